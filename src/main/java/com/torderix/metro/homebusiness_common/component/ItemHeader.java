/*
 * Renders the title row shared by the grid sections: an icon loaded with Glide, a title, and an
 * optional "more" link that routes to a URL when tapped. The grids call setTitleData and
 * setTitleTextColor, and call setMoreData only when their remark supplies a more title or URL.
 */
package com.torderix.metro.homebusiness_common.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;

import com.bumptech.glide.Glide;
import com.torderix.metro.homebusiness_common.R;
import com.torderix.router.Router;
import com.google.android.material.imageview.ShapeableImageView;

public class ItemHeader extends LinearLayout {
    private ShapeableImageView siv;
    private TextView titleTv;
    private TextView moreTv;
    /**
     * Kept for Glide loads and router navigation after construction.
     */
    private Context context;

    public ItemHeader(Context context) {
        super(context);
        init(context, null);
    }

    public ItemHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ItemHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        inflate(context, R.layout.business_item_header, this);
        siv = findViewById(R.id.icon);
        titleTv = findViewById(R.id.title_tv);
        moreTv = findViewById(R.id.more_tv);
    }

    /**
     * Takes a color resource id, not a color value, and resolves it against this view's resources.
     */
    public void setTitleTextColor(@ColorRes int id) {
        titleTv.setTextColor(getResources().getColor(id));
    }

    public void setTitleData(String name, String url) {
        titleTv.setText(name);
        Glide.with(context).load(url).placeholder(R.mipmap.album_ic_default).into(siv);
    }

    /**
     * Each call replaces the previous click listener. The URL is captured as given and handed to
     * the router only when the link is tapped.
     */
    public void setMoreData(String name, String url) {
        moreTv.setOnClickListener(v -> {
            Router.getInstance().buildWithUrl(url)
                    .navigation(context);
        });
        moreTv.setText(name);
    }
}
