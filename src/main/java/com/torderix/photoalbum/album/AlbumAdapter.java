/*
 * Binds each AlbumBean to a row showing its name, its picture count and a square cover taken from
 * its first picture. An entry with an empty folder name reads the shared MyBimp.AblumBitmap
 * instead of its own set and shows the all-photos label.
 */
package com.torderix.photoalbum.album;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torderix.R;
import com.torderix.photoalbum.bean.AlbumBean;
import com.torderix.photoalbum.bean.ImageBean;
import com.torderix.photoalbum.util.MyBimp;

import java.io.File;
import java.util.List;

/**
 * The folder list of the album popup: cover, name and picture count of each folder. The entry
 * without a folder name stands for all photos.
 */
public class AlbumAdapter extends BeanListAdapter<AlbumBean> {

    private final int mCoverSize;
    private final ListView mListView;

    /**
     * coverSize is the cover's width and height in pixels, applied to every row and also used as
     * Glide's decode size.
     */
    public AlbumAdapter(Context context, int coverSize, ListView listView) {
        super(context, R.layout.album_item_dir);
        mCoverSize = coverSize;
        mListView = listView;
    }

    public void setData(List<AlbumBean> data) {
        setBeans(data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so every view below is set again on each bind, not only when the row
        // is inflated.
        if (convertView == null) {
            convertView = inflateRow(parent);
        }
        AlbumBean bean = getItem(position);
        List<ImageBean> images = TextUtils.isEmpty(bean.getFolderName()) ? MyBimp.AblumBitmap : bean.getSets();
        String name = TextUtils.isEmpty(bean.getFolderName())
                ? mContext.getString(R.string.album_all_photo) : bean.getFolderName();
        ((TextView) convertView.findViewById(R.id.tv_dir_name)).setText(name);
        ((TextView) convertView.findViewById(R.id.tv_dir_count))
                .setText(mContext.getString(R.string.album_dir_count, images.size()));
        ImageView cover = convertView.findViewById(R.id.iv_dir_cover);
        cover.getLayoutParams().width = mCoverSize;
        cover.getLayoutParams().height = mCoverSize;
        // A folder with no pictures clears the cover; otherwise a recycled row would still show
        // the cover it was last given.
        if (!images.isEmpty()) {
            Glide.with(mContext).load(new File(images.get(0).getPath())).override(mCoverSize, mCoverSize).centerCrop().into(cover);
        } else {
            cover.setImageDrawable(null);
        }
        return convertView;
    }
}
