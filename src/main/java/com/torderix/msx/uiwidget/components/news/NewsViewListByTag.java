/*
 * Shows news grouped by tag: a title header, a More link and a list of NewsTagWithListEntity rows,
 * each with its own "more" action. setMenuData clears the rows and sets the header text and More
 * target. setNewsData then fills the rows the adapter holds. By default a row's "more" tap routes
 * to that row's recommend jump URL. The header More routes to the URL read from the group's
 * remark.
 */
package com.torderix.msx.uiwidget.components.news;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torderix.metro.basebiz.api.entity.ModuleGroupV3;
import com.torderix.metro.basebiz.api.entity.NewsTagWithListEntity;
import com.torderix.metro.logger.Logger;
import com.torderix.msx.uiwidget.R;
import com.torderix.msx.uiwidget.components.BinderAdapter;
import com.torderix.msx.uiwidget.components.OnListItemClickListener;
import com.torderix.msx.uiwidget.entity.NewsMoreEntity;
import com.torderix.router.Router;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:根据不同类别组合展示新闻
 */
public class NewsViewListByTag extends FrameLayout implements View.OnClickListener {

    private final static String TAG = "NewsViewListByTag";

    private TextView mTvTitle;
    private TextView mTvSubTitle;
    private TextView mTvMore;
    private RecyclerView mRecyclerView;
    private BinderAdapter mAdapter;
    private NewsViewListByTagBinder mViewBinder;
    private Gson mGson = new Gson();

    private RelativeLayout mRlTitle;
    /**
     * Null until setMenuData runs with a non-null group; after such a call it is not empty,
     * because of the fallback route.
     */
    private String mMorePageUrl;

    /**
     * Shared with the adapter, so setNewsData refills it in place.
     */
    private final List<NewsTagWithListEntity> mData = new ArrayList<>();

    public NewsViewListByTag(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public NewsViewListByTag(@NonNull Context context) {
        this(context, null);
    }

    public NewsViewListByTag(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.uibiz_news_list_by_tag_module, this);
        mRlTitle = findViewById(R.id.uibiz_rl_title);
        mTvTitle = findViewById(R.id.uibiz_tv_news_title);
        mTvSubTitle = findViewById(R.id.uibiz_tv_news_subtitle);
        mTvMore = findViewById(R.id.uibiz_tv_more);
        mRecyclerView = findViewById(R.id.uibiz_rv_news);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mViewBinder = new NewsViewListByTagBinder();
        mAdapter = new BinderAdapter(mData, mViewBinder);
        mRecyclerView.setAdapter(mAdapter);
        mTvMore.setOnClickListener(this);
        // Default handler for a row's own "more" action. The position indexes mData, so it must
        // match the adapter's current rows. setItemMoreClickListener replaces this handler.
        mViewBinder.setOnItemMoreClickListener(new OnListItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Router.getInstance().buildWithUrl(mData.get(position).getRecommendJumpUrl()).navigation(getContext());
            }
        });
    }

    /**
     * 设置标题等相关数据
     */
    public void setMenuData(ModuleGroupV3 moduleGroup) {
        // This call empties the row list. Call setNewsData after it to show rows.
        mData.clear();
        mAdapter.notifyDataSetChanged();
        // A null group returns after clearing the rows, keeping the previous title and More
        // target.
        if (moduleGroup == null) {
            return;
        }

        // The More target falls back to "BWTNewsMorePage" when the remark is empty, can't be
        // parsed or gives no URL, so the More link always has a route.
        if (!TextUtils.isEmpty(moduleGroup.getRemark())) {
            try {
                // Reset inside the try so that a parse failure yields the fallback instead of a
                // URL from an earlier call.
                mMorePageUrl = "";
                NewsMoreEntity entity = mGson.fromJson(moduleGroup.getRemark(), NewsMoreEntity.class);
                mMorePageUrl = entity == null ? "" : entity.getMorePageUrl();
            } catch (Exception e) {
                Logger.d(TAG, "NewsViewWithType", "setData", "getMorePageUrl error!");
            }
            if (TextUtils.isEmpty(mMorePageUrl)) {
                mMorePageUrl = "BWTNewsMorePage";
            }
        } else {
            mMorePageUrl = "BWTNewsMorePage";
        }

        // With no group name the title text is cleared and both title and subtitle hide; otherwise
        // both show, the subtitle even when its own text is empty.
        if (TextUtils.isEmpty(moduleGroup.getGroupName())) {
            mTvTitle.setText("");
            mTvTitle.setVisibility(GONE);
            mTvSubTitle.setVisibility(GONE);
        } else {
            mTvTitle.setVisibility(VISIBLE);
            mTvSubTitle.setVisibility(VISIBLE);
            mTvTitle.setText(moduleGroup.getGroupName());
            mTvSubTitle.setText(moduleGroup.getSubGroupName());
        }

        // Title visibility is then taken from the text, so an empty name stays hidden.
        if (TextUtils.isEmpty(mTvTitle.getText().toString())) {
            mTvTitle.setVisibility(View.GONE);
        } else {
            mTvTitle.setVisibility(View.VISIBLE);
        }

    }

    public void setNewsData(List<NewsTagWithListEntity> list) {
        mData.clear();
        // A null or empty list leaves the rows empty.
        if (list != null && !list.isEmpty()) {
            mData.addAll(list);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 是否显示跳转更多的入口
     */
    public void setShowMore(boolean isShow) {
        // setMenuData does not touch the More link's visibility; only this method changes it.
        mTvMore.setVisibility(isShow ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.uibiz_tv_more) {
            onMoreClick();
        }
    }

    private void onMoreClick() {
        // Opens the target set by the last setMenuData with a non-null group.
        Router.getInstance().buildWithUrl(mMorePageUrl).navigation();
    }

    public String getMorePageUrl() {
        return mMorePageUrl;
    }

    /**
     * 设置item 上跳转更多
     */
    public void setItemMoreClickListener(OnListItemClickListener listener) {
        if (mViewBinder != null) {
            // Replaces the default handler installed in init that routes to the row's recommend
            // jump URL.
            mViewBinder.setOnItemMoreClickListener(listener);
        }
    }

    /**
     * 设置item上跳转跳转相关详情
     */
    public void setNewsItemClickListener(OnListItemClickListener listener) {
        if (mViewBinder != null) {
            // Taps that open a row's details reach this listener through the binder.
            mViewBinder.setOnListItemClickListener(listener);
        }
    }

}
