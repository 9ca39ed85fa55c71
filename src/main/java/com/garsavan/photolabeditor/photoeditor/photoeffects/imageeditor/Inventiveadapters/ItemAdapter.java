/*
 * Builds every row for the ratio, background and border lists as a plain holder over a freshly
 * inflated item_view. The row is not attached to the parent, because RecyclerView adds it itself.
 * There is one view type, and subclasses cast the root to TextView, so the layout must keep a
 * TextView there.
 */
package com.garsavan.photolabeditor.photoeditor.photoeffects.imageeditor.Inventiveadapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garsavan.photolabeditor.photoeditor.photoeffects.imageeditor.R;

/**
 * What the ratio, background and border lists share: each item is a swatch or a word in item_view.
 */
abstract class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view, parent, false)) {
        };
    }
}
