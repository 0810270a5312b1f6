/*
 * Contract for pluggable row binding: build a holder, then fill it with one item, its position and
 * the total item count.
 */
package com.torderix.business.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 字面意思也很好理解，将数据填进viewholder
 */
public interface ItemViewBinder<T, VH extends RecyclerView.ViewHolder> {
    VH createViewHolder(LayoutInflater inflater ,ViewGroup parent, int viewType);
    void bind(T data, VH viewHolder, int position, int count);
}
