package com.torderix.photoalbum.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The album's list adapters: a list of beans (none is an empty list), a row of one layout each.
 */
abstract class BeanListAdapter<T> extends BaseAdapter {

    protected final Context mContext;
    private final int mLayoutId;
    private List<T> mBeans = new ArrayList<>();

    BeanListAdapter(Context context, int layoutId) {
        mContext = context;
        mLayoutId = layoutId;
    }

    void setBeans(List<T> beans) {
        mBeans = beans == null ? new ArrayList<>() : beans;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mBeans.size();
    }

    @Override
    public T getItem(int position) {
        return mBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** A new row of the adapter's layout. */
    View inflateRow(ViewGroup parent) {
        return LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
    }
}
