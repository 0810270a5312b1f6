/*
 * Shows album pictures as square grid cells and handles taps in one of two modes fixed at
 * construction. In head-image mode a tap stores the picture's path with TorderixAlbum and ends the
 * hosting activity with RESULT_OK. Otherwise a tap flips the bean's ticked state, tells the
 * selected listener and redraws, with the count listener supplying how many pictures are already
 * ticked.
 */
package com.torderix.photoalbum.album;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.torderix.R;
import com.torderix.metro.tools.ToastUtil;
import com.torderix.photoalbum.TorderixAlbum;
import com.torderix.photoalbum.bean.ImageBean;
import com.torderix.photoalbum.util.MyBimp;

import java.io.File;
import java.util.List;

/**
 * The picture grid. In feedback mode a tap ticks or unticks a picture (at most
 * {@link MyBimp#MAX_SELECT}); in head-image mode a tap chooses the picture and closes the page.
 */
public class PicSelectAdapter extends BeanListAdapter<ImageBean> {

    private final GridView mGridView;
    private final int mWidth;
    private final int mAction;
    private final BwtPicSelectActivity.OnImageSelectedCountListener mCountListener;
    private BwtPicSelectActivity.OnImageSelectedListener mSelectedListener;

    /**
     * Without an action the adapter works in ACTION_SUGGSTION mode, where pictures can be ticked.
     */
    public PicSelectAdapter(Context context, GridView gridView, int width,
                            BwtPicSelectActivity.OnImageSelectedCountListener countListener) {
        this(context, gridView, width, BwtPicSelectActivity.ACTION_SUGGSTION, countListener);
    }

    public PicSelectAdapter(Context context, GridView gridView, int width, int action,
                            BwtPicSelectActivity.OnImageSelectedCountListener countListener) {
        super(context, R.layout.album_item_pic_select);
        mGridView = gridView;
        mWidth = width;
        mAction = action;
        mCountListener = countListener;
    }

    public void setmImageBeans(List<ImageBean> imageBeans) {
        setBeans(imageBeans);
    }

    public void setOnImageSelectedListener(BwtPicSelectActivity.OnImageSelectedListener listener) {
        mSelectedListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The square size is set only when a row is inflated; recycled rows keep the one they
        // already have.
        if (convertView == null) {
            convertView = inflateRow(parent);
            convertView.setLayoutParams(new AbsListView.LayoutParams(mWidth, mWidth));
        }
        final ImageBean bean = getItem(position);
        ImageView picView = convertView.findViewById(R.id.iv_pic);
        ImageView checkView = convertView.findViewById(R.id.iv_check);
        Glide.with(mContext).load(new File(bean.getPath())).override(mWidth, mWidth).centerCrop().into(picView);
        if (mAction == BwtPicSelectActivity.ACTION_HEAD_IMG) {
            checkView.setVisibility(View.GONE);
        } else {
            checkView.setVisibility(View.VISIBLE);
            checkView.setSelected(bean.isChecked());
        }
        // The click listener is set again on every bind because a recycled row may now show a
        // different bean.
        convertView.setOnClickListener(v -> onItemClick(bean));
        return convertView;
    }

    private void onItemClick(ImageBean bean) {
        if (mAction == BwtPicSelectActivity.ACTION_HEAD_IMG) {
            TorderixAlbum.setSinglePath(bean.getPath());
            // If the context is not an activity the path is still stored, but no result is set and
            // the page stays open.
            if (mContext instanceof Activity) {
                ((Activity) mContext).setResult(Activity.RESULT_OK);
                ((Activity) mContext).finish();
            }
            return;
        }
        // The limit applies only to ticking, and only when a count listener exists; with
        // MAX_SELECT 3 and three already ticked, a fourth tap shows the toast, while unticking is
        // always allowed.
        if (!bean.isChecked() && mCountListener != null
                && mCountListener.getImageSelectedCount() >= MyBimp.MAX_SELECT) {
            ToastUtil.showMessage(mContext, mContext.getString(R.string.album_select_max, MyBimp.MAX_SELECT));
            return;
        }
        bean.setChecked(!bean.isChecked());
        if (mSelectedListener != null) {
            mSelectedListener.notifyChecked();
        }
        // Redraws the grid so the tapped cell's check mark follows its new state.
        notifyDataSetChanged();
    }
}
