/*
 * Feeds a fixed list of six wrapper backgrounds into the shared item_view rows and reports the
 * tapped one to the listener given at construction. Each bind paints the row according to the
 * item's kind. A colour fills the row, and a drawable id becomes its background. The listener gets
 * the whole BackgroundItem, so it alone tells colour, blur and pattern apart.
 */
package com.garsavan.photolabeditor.photoeditor.photoeffects.imageeditor.Inventiveadapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garsavan.photolabeditor.photoeditor.photoeffects.imageeditor.R;

/**
 * The wrapper backgrounds: colours, the blurred photo ("Blur") and patterns, each shown by its swatch.
 */
public class BackgroundAdapter extends ItemAdapter {
    /**
     * Rows map to items by position, and the tests tap 1 for Red, 3 for Blur and 4 for Teal, so
     * inserting an item shifts what they select.
     */
    private final BackgroundItem[] items = {new BackgroundItem("White", true, Color.WHITE),
            new BackgroundItem("Red", true, Color.RED), new BackgroundItem("Blue", true, Color.BLUE),
            new BackgroundItem("Blur", false, 0), new BackgroundItem("Teal", false, R.drawable.pattern_teal),
            new BackgroundItem("Purple", false, R.drawable.pattern_purple)};
    private final BackgroundListener listener;

    // The items need no context: RatioFragment passes it, and it is not read.
    public BackgroundAdapter(Context context, BackgroundListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final BackgroundItem item = items[position];
        TextView view = (TextView) holder.itemView;
        if (item.isColor) {
            view.setBackgroundColor(item.value);
        }
        else {
            // Resource id 0, the Blur item's, clears the swatch; its name shows instead.
            view.setBackgroundResource(item.value);
        }
        // Text is set on every bind, even to null, because a recycled row that last showed Blur
        // would otherwise keep that label; only a non-colour item with id 0 gets its name.
        view.setText(item.isColor || item.value != 0 ? null : item.name);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click captures this bind's final item, and a rebind replaces the row's
                // listener rather than adding one; a null listener throws here on tap.
                listener.onBackgroundSelected(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    public interface BackgroundListener {
        void onBackgroundSelected(BackgroundItem background);
    }

    /**
     * value is a colour when isColor, else a drawable resource id.
     */
    public static class BackgroundItem {
        public final String name;
        public final boolean isColor;
        public final int value;

        public BackgroundItem(String name, boolean isColor, int value) {
            this.name = name;
            this.isColor = isColor;
            this.value = value;
        }
    }
}
