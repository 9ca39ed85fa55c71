/*
 * Lists six border colours as hex strings in the shared item_view rows and hands the tapped
 * string, unparsed, to the ColorListener. Each bind parses its string with Color.parseColor into
 * the row background, so a malformed entry throws at bind time. Only position 0 carries text, the
 * none label from resources.
 */
package com.garsavan.photolabeditor.photoeditor.photoeffects.imageeditor.Inventiveadapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garsavan.photolabeditor.photoeditor.photoeffects.imageeditor.R;
import com.garsavan.photolabeditor.photoeditor.photoeffects.imageeditor.listeners.ColorListener;

/**
 * The border colours, the first of them none.
 */
public class BorderAdapter extends ItemAdapter {
    private final String[] colors = {"#00000000", "#FFFFFF", "#F44336", "#4CAF50", "#2196F3", "#FFEB3B"};
    private final ColorListener listener;

    // RatioFragment passes the context and true; the items need neither, so they are not read.
    public BorderAdapter(Context context, ColorListener listener, boolean flag) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final String color = colors[position];
        TextView view = (TextView) holder.itemView;
        view.setBackgroundColor(Color.parseColor(color));
        // The other positions set null so that a recycled row rebound from position 0 loses the
        // none label.
        view.setText(position == 0 ? view.getContext().getString(R.string.none) : null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onColorSelected(color);
            }
        });
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }
}
