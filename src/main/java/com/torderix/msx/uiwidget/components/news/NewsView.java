/*
 * Shows a news module from a ModuleGroupV3: a title and subtitle, up to two extra title tabs, a
 * More link and a list of NewsEntity rows. setData fills the list the adapter holds and reads the
 * More URL and tabs from the group's remark as JSON. It then sets the title and More visibility.
 * Taps on More and on the tabs navigate through Router with URLs from that remark, and row taps go
 * to a listener set on the binder. The whole view hides when the group is null or has no news.
 */
package com.torderix.msx.uiwidget.components.news;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torderix.metro.basebiz.api.entity.ModuleGroupV3;
import com.torderix.metro.basebiz.api.entity.NewsEntity;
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
 * 公告
 */
public class NewsView extends FrameLayout implements View.OnClickListener {

    private final static String TAG = "NewsView";

    private TextView mTvTitle;
    private TextView mTvSubTitle;
    private TextView mTvMore;
    private RecyclerView mRecyclerView;
    private Context mContext;
    private BinderAdapter mAdapter;
    private NewsViewBinder mViewBinder;
    private LinearLayout mLLOtherTabs;
    private Gson mGson = new Gson();

    /**
     * Null until setData first shows news; empty means no More link.
     */
    private String mMorePageUrl;

    /**
     * The adapter was built with this same list, so its contents are replaced in place and the
     * field is never reassigned.
     */
    private final List<NewsEntity> data = new ArrayList<>();

    public NewsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public NewsView(@NonNull Context context) {
        this(context, null);
    }

    public NewsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.uibiz_news_module, this);
        mRecyclerView = findViewById(R.id.uibiz_rv_news);
        mTvTitle = findViewById(R.id.uibiz_tv_news_title);
        mTvSubTitle = findViewById(R.id.uibiz_tv_news_subtitle);
        mTvMore = findViewById(R.id.uibiz_tv_more);
        mLLOtherTabs = findViewById(R.id.uibiz_ll_news_other_tabs);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mViewBinder = new NewsViewBinder();
        mAdapter = new BinderAdapter(data, mViewBinder);
        mRecyclerView.setAdapter(mAdapter);
        mTvMore.setOnClickListener(this);
    }

    public void setData(ModuleGroupV3 moduleGroup) {
        data.clear();
        // Clears and notifies before the early returns, so a hidden view also drops its old rows.
        mAdapter.notifyDataSetChanged();
        if (moduleGroup == null) {
            setVisibility(GONE);
            return;
        }
        if (moduleGroup.getBizNews() == null || moduleGroup.getBizNews().size() < 1) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        data.addAll(moduleGroup.getBizNews());
        // Old tabs are removed before new ones are added, so repeated calls do not stack tabs.
        mLLOtherTabs.removeAllViews();
        mMorePageUrl = "";
        if (!TextUtils.isEmpty(moduleGroup.getRemark())) {
            // The remark is read as JSON for NewsMoreEntity. If parsing fails, the error is only
            // logged and mMorePageUrl is left empty, as it is when the remark is empty.
            try {
                NewsMoreEntity moreEntity = mGson.fromJson(moduleGroup.getRemark(), NewsMoreEntity.class);
                mMorePageUrl = moreEntity == null ? "" : moreEntity.getMorePageUrl();
                if (moreEntity != null && moreEntity.getOtherTabs() != null && moreEntity.getOtherTabs().size() > 0) {
                    setTitleTabs(moreEntity.getOtherTabs());
                }
            } catch (Exception e) {
                Logger.d(TAG, "NewsView", "setData", "getMorePageUrl error!");
            }
        }

        // With no group name the title text is cleared and both title and subtitle hide; with a
        // name the subtitle shows even when its own text is empty.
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

        // Visibility is re-derived from the text just set, so the title shows only when its text
        // is non-empty.
        if (TextUtils.isEmpty(mTvTitle.getText().toString())) {
            mTvTitle.setVisibility(View.GONE);
        } else {
            mTvTitle.setVisibility(View.VISIBLE);
        }

        // The More link follows the parsed URL and shows only when it is non-empty.
        if (TextUtils.isEmpty(mMorePageUrl)) {
            mTvMore.setVisibility(View.GONE);
        } else {
            mTvMore.setVisibility(View.VISIBLE);
        }

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 标题右边两个其他 tab
     */
    private void setTitleTabs(List<NewsMoreEntity.OtherTab> list) {
        // Adds tabs in list order and stops once the container holds two; e.g. a list of three
        // tabs shows only the first two. setData empties the container first, so the count starts
        // at zero.
        for (NewsMoreEntity.OtherTab tab : list) {
            TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.uibiz_news_title_tab, mLLOtherTabs, false);
            tv.setText(tab.getTitle());
            // Each tab's click navigates to that tab's own URL, captured with the tab.
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Router.getInstance().buildWithUrl(tab.getUrl()).navigation();
                }
            });
            mLLOtherTabs.addView(tv);
            if (mLLOtherTabs.getChildCount() >= 2) {
                break;
            }
        }
    }

    public void setShowMore(boolean isShow) {
        // Overrides the More visibility that setData derived from the URL; the next setData sets
        // it again.
        mTvMore.setVisibility(isShow ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.uibiz_tv_more) {
            // Uses the URL read from the remark in the most recent setData that showed news.
            Router.getInstance().buildWithUrl(mMorePageUrl).navigation();
        }
    }

    @Deprecated
    public void setOnMoreClicklistener(OnClickListener listener) {
        mTvMore.setOnClickListener(listener);
    }

    public void setOnListItemClickListener(OnListItemClickListener listener) {
        // Row taps are handled by the binder, so the listener is passed on to it.
        if (mViewBinder != null) {
            mViewBinder.setOnListItemClickListener(listener);
        }
    }
}
