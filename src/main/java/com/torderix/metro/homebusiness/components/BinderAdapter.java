/*
 * RecyclerView adapter that hands both holder creation and binding to one ItemViewBinder, so the
 * binder decides the layout and content while this class only supplies the list and its size.
 */
package com.torderix.metro.homebusiness.components;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class BinderAdapter extends RecyclerView.Adapter {

    private List<?> data;
    private final ItemViewBinder itemViewBinder;


    public BinderAdapter(List<?> data, ItemViewBinder itemViewBinder) {
        this.data = data;
        this.itemViewBinder = itemViewBinder;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return itemViewBinder.createViewHolder(LayoutInflater.from(parent.getContext()), parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The binder also gets the position and the total count, so it can vary a row by its place
        // in the list.
        itemViewBinder.bind(data.get(position), holder,position,getItemCount());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return data == null ? 0 : data.size();
    }


}
