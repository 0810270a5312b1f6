/*
 * Generic RecyclerView adapter that hands holder creation and binding to a single ItemViewBinder,
 * passing each item with its position and the list size.
 */
package com.torderix.business.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class BinderAdapter extends RecyclerView.Adapter {
    private final ItemViewBinder itemViewBinder;
    private List<?> data;

    public BinderAdapter(List<?> data, ItemViewBinder itemViewBinder) {
        super();
        this.data = data;
        this.itemViewBinder = itemViewBinder;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return itemViewBinder.createViewHolder(LayoutInflater.from(parent.getContext()), parent, viewType);
    }

    @SuppressWarnings({"unchecked", "RawUse"})
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Raw types leave the item unchecked, so the list's elements must match the binder's data
        // type or bind fails with ClassCastException.
        itemViewBinder.bind(data.get(position), viewHolder, position, data.size());
    }

    @Override
    public int getItemCount() {
        // A null list gives zero items, so binding is never reached with null data.
        return data == null ? 0 : data.size();
    }
}
