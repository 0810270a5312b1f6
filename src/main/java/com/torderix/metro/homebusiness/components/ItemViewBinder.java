/*
 * Contract that BinderAdapter relies on: createViewHolder builds a holder for a view type, and
 * bind then fills it with one item, its position and the list's item count.
 */
package com.torderix.metro.homebusiness.components;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public interface ItemViewBinder<T, VH extends RecyclerView.ViewHolder> {

    VH createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType);

    void bind(T t, VH vh, int position, int count);
}
