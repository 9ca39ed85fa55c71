/*
 * Shows six fixed aspect ratios as width:height labels such as 16:9 and passes the tapped
 * AspectRatio to a listener. The listener is read only at tap time, not at bind time. So
 * setListener must run before the first tap, or the click throws.
 */
package com.garsavan.photolabeditor.photoeditor.photoeffects.imageeditor.Inventiveadapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import common.ratio.model.AspectRatio;

/**
 * The ratios to frame the photo in, each shown by its label.
 */
public class RatioAdapter extends ItemAdapter {
    /**
     * Positions 4 and 5 are 16:9 and 9:16, the two the tests tap to resize the wrapper.
     */
    private final AspectRatio[] ratios = {new AspectRatio(1, 1), new AspectRatio(4, 5), new AspectRatio(3, 4),
            new AspectRatio(4, 3), new AspectRatio(16, 9), new AspectRatio(9, 16)};
    private RatioListener listener;

    // RatioFragment passes true; the list has one look, so the flag is not read.
    public RatioAdapter(boolean flag) {
    }

    public void setListener(RatioListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final AspectRatio ratio = ratios[position];
        ((TextView) holder.itemView).setText(ratio.getWidth() + ":" + ratio.getHeight());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRatioSelected(ratio);
            }
        });
    }

    @Override
    public int getItemCount() {
        return ratios.length;
    }

    public interface RatioListener {
        void onRatioSelected(AspectRatio ratio);
    }
}
