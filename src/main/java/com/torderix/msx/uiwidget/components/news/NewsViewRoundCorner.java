/*
 * Shows a rounded-corner news module from a ModuleGroupV3: a title, a More link, a divider and a
 * list of NewsEntity rows. setData fills the list the adapter holds and reads the More URL from
 * the group's remark as JSON. It then sets the visibility of the title, the More link and the
 * divider. The view hides itself when the group is null or has no news. More taps route to that
 * URL through Router, and row taps go to a listener on the binder.
 */
package com.torderix.msx.uiwidget.components.news;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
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
 * 公告 - 样式为圆角
 */
public class NewsViewRoundCorner extends FrameLayout implements View.OnClickListener {

    private final static String TAG = "NewsViewRoundCorner";

    private TextView mTvTitle;
    private TextView mTvMore;
    private View mViewDivider;
    private RecyclerView mRecyclerView;
    private Context mContext;
    private BinderAdapter mAdapter;
    private NewsViewRoundCornerBinder mViewBinder;
    private final Gson mGson = new Gson();

    /**
     * Null or empty means no More link; only setData sets it.
     */
    private String mMorePageUrl;

    /**
     * The adapter holds this same list, so it is refilled in place.
     */
    private final List<NewsEntity> data = new ArrayList<>();

    public NewsViewRoundCorner(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public NewsViewRoundCorner(@NonNull Context context) {
        this(context, null);
    }

    public NewsViewRoundCorner(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.uibiz_news_round_corner_module, this);
        mRecyclerView = findViewById(R.id.uibiz_rv_news);
        mTvTitle = findViewById(R.id.uibiz_tv_news_title);
        mTvMore = findViewById(R.id.uibiz_tv_more);
        mViewDivider = findViewById(R.id.view_divider);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mViewBinder = new NewsViewRoundCornerBinder();
        mAdapter = new BinderAdapter(data, mViewBinder);
        mRecyclerView.setAdapter(mAdapter);
        mTvMore.setOnClickListener(this);
    }

    public void setData(ModuleGroupV3 moduleGroup) {
        data.clear();
        // Clears and notifies before the early returns, so a hidden view drops its old rows too.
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
        // The remark is read as JSON for NewsMoreEntity. A parse failure is only logged, and
        // mMorePageUrl is left empty, as it is when the remark is empty.
        mMorePageUrl = "";
        if (!TextUtils.isEmpty(moduleGroup.getRemark())) {
            try {
                NewsMoreEntity entity = mGson.fromJson(moduleGroup.getRemark(), NewsMoreEntity.class);
                mMorePageUrl = entity == null ? "" : entity.getMorePageUrl();
            } catch (Exception e) {
                Logger.d(TAG, "NewsView", "setData", "getMorePageUrl error!");
            }
        }

        // With no group name the title is hidden but keeps its old text; it shows again only on a
        // later call with a name.
        if (TextUtils.isEmpty(moduleGroup.getGroupName())) {
            mTvTitle.setVisibility(GONE);
        } else {
            mTvTitle.setText(moduleGroup.getGroupName());
            mTvTitle.setVisibility(VISIBLE);
        }

        // Shown only when the remark gave a non-empty URL.
        if (TextUtils.isEmpty(mMorePageUrl)) {
            mTvMore.setVisibility(View.GONE);
        } else {
            mTvMore.setVisibility(View.VISIBLE);
        }

        // The divider shows when at least one of title and More is visible; e.g. a name with no
        // URL still shows it, and neither hides it. This check must run after both visibilities
        // above are set.
        if (mTvTitle.getVisibility() == GONE && mTvMore.getVisibility() == GONE) {
            mViewDivider.setVisibility(GONE);
        } else {
            mViewDivider.setVisibility(VISIBLE);
        }

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setShowMore(boolean isShow) {
        // Changes only the More link: the divider keeps the state the last setData computed, and
        // the next setData resets More from the URL.
        mTvMore.setVisibility(isShow ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.uibiz_tv_more) {
            Router.getInstance().buildWithUrl(mMorePageUrl).navigation();
        }
    }

    @Deprecated
    public void setOnMoreClicklistener(OnClickListener listener) {
        mTvMore.setOnClickListener(listener);
    }

    public void setOnListItemClickListener(OnListItemClickListener listener) {
        // Row taps are handled by the binder, which receives this listener.
        if (mViewBinder != null) {
            mViewBinder.setOnListItemClickListener(listener);
        }
    }

}
