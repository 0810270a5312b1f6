/*
 * Shows a news module made of a header, a horizontal strip of tag chips and a vertical news list.
 * init inflates the layout and wires a BinderAdapter over the final tags and news lists; the
 * setters refill those lists in place and then notify the adapters. The selected tag lives in
 * mCurTag and in each tag's selected flag. A chip click and setTags both keep these two in step.
 * setMenuData fills the header and works out the "more" link that onClick opens through Router.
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

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torderix.metro.basebiz.api.entity.ModuleGroupV3;
import com.torderix.metro.basebiz.api.entity.NewsEntity;
import com.torderix.metro.basebiz.api.entity.NewsTagEntity;
import com.torderix.metro.logger.Logger;
import com.torderix.metro.sharedata.CityManager;
import com.torderix.msx.uiwidget.R;
import com.torderix.msx.uiwidget.components.BinderAdapter;
import com.torderix.msx.uiwidget.components.OnListItemClickListener;
import com.torderix.msx.uiwidget.entity.NewsMoreEntity;
import com.torderix.router.Router;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class NewsViewWithTag extends FrameLayout implements View.OnClickListener {
    private static final String TAG = "NewsViewWithTag";

    /**
     * These view fields are looked up once in init and reused by every setter.
     */
    private RelativeLayout mRlTitle;
    private TextView mTvTitle;
    private TextView mTvSubTitle;
    private TextView mTvMore;
    private RecyclerView mRvTag;
    private RecyclerView mRecyclerView;

    private Gson mGson = new Gson();
    /**
     * Router URL opened by the "more" button; set only by setMenuData, so before that call it is
     * null.
     */
    private String mMorePageUrl;
    /**
     * Only stored and returned by its getter and setter; nothing else in this view reads it.
     */
    private String mCityCode;
    private BinderAdapter mTagAdapter;
    private BinderAdapter mContentAdapter;
    private NewsTagBinder mTagBinder;
    private NewsViewWithTagBinder mNewsBinder;

    /**
     * The same list instances are handed to the adapters in init. Callers' lists are copied into
     * them, never assigned, and each change is followed by notifyDataSetChanged.
     */
    private final List<NewsTagEntity> tags = new ArrayList<>();
    private final List<NewsEntity> news = new ArrayList<>();

    /**
     * The selected tag, or null when there are no tags. getCurTagId reads it.
     */
    private NewsTagEntity mCurTag;
    private OnListItemClickListener mTagClickListener;


    public NewsViewWithTag(Context context) {
        this(context, null);
    }

    public NewsViewWithTag(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewsViewWithTag(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.uibiz_news_with_tag_module, this);
        mRlTitle = findViewById(R.id.uibiz_rl_title);
        mTvTitle = findViewById(R.id.uibiz_tv_news_title);
        mTvSubTitle = findViewById(R.id.uibiz_tv_news_subtitle);
        mTvMore = findViewById(R.id.uibiz_tv_more);
        mRvTag = findViewById(R.id.uibiz_rv_tag);
        mRecyclerView = findViewById(R.id.uibiz_rv_news);

        mRvTag.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        mTagBinder = new NewsTagBinder();
        // On a chip click, marks only the tag at the clicked position as selected and makes it
        // current. It then tells the outside listener and redraws the chips. A position outside
        // the list clears every flag and leaves mCurTag unchanged.
        mTagBinder.setOnListItemClickListener(new OnListItemClickListener() {
            @Override
            public void onItemClick(int position) {
                for (int i = 0; i < tags.size(); i++) {
                    NewsTagEntity tag = tags.get(i);
                    if (position == i) {
                        tag.setSelected(true);
                        mCurTag = tag;
                    } else {
                        tag.setSelected(false);
                    }
                }
                if (mTagClickListener != null) {
                    mTagClickListener.onItemClick(position);
                }
                mTagAdapter.notifyDataSetChanged();
            }
        });
        mTagAdapter = new BinderAdapter(tags, mTagBinder);
        mRvTag.setAdapter(mTagAdapter);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mNewsBinder = new NewsViewWithTagBinder();
        mContentAdapter = new BinderAdapter(news, mNewsBinder);
        mRecyclerView.setAdapter(mContentAdapter);

        mTvMore.setOnClickListener(this);

        // For this one city id the header loses its background, padding and the compound drawables
        // on "more", and the news list gets its own background instead.
        if (3201 == CityManager.getCurrCityId()) {
            mRlTitle.setBackground(null);
            mRlTitle.setPadding(0, 0, 0, 0);
            mTvMore.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            mTvMore.setCompoundDrawablePadding(0);
            mRecyclerView.setBackgroundResource(R.drawable.bg_news);
        }
    }

    public void setTagShow(boolean visible) {
        mRvTag.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * A null or empty list leaves no tags, and restoreCurTag then sets mCurTag to null.
     */
    public void setTags(List<NewsTagEntity> tags) {
        this.tags.clear();
        if (tags != null && !tags.isEmpty()) {
            this.tags.addAll(tags);
        }
        restoreCurTag();
        mTagAdapter.notifyDataSetChanged();
    }

    /**
     * Keeps the selection across a refresh by matching tagId. For example, if tag "b" was current
     * and the new list is [a, b, c], the new "b" object becomes current and selected while a and c
     * are cleared. If no tagId matches, or nothing was current, the first tag is chosen. In that
     * case the other tags' flags are not cleared here.
     */
    private void restoreCurTag() {
        if (tags.isEmpty()) {
            mCurTag = null;
            return;
        }

        boolean find = false;
        if (mCurTag != null) {
            for (int i = 0; i < tags.size(); i++) {
                NewsTagEntity tag = tags.get(i);
                if (TextUtils.equals(mCurTag.getTagId(), tag.getTagId())) {
                    mCurTag = tag;
                    mCurTag.setSelected(true);
                    find = true;
                } else {
                    tag.setSelected(false);
                }
            }
        }

        if (!find) {
            mCurTag = tags.get(0);
            mCurTag.setSelected(true);
        }
    }

    /**
     * The news list is emptied first, even when group is null. A null group returns before the
     * header or the "more" button are touched.
     */
    public void setMenuData(@Nullable ModuleGroupV3 group) {
        news.clear();
        mContentAdapter.notifyDataSetChanged();
        boolean hasMoreEntrance;
        if (group == null) {
            return;
        }
        String remark = group.getRemark();
        // The remark is parsed as JSON for the more-page URL. The button is shown only if parsing
        // succeeds and gives a non-empty URL. Otherwise the URL falls back to the fixed route name
        // and the button is hidden. If parsing throws, mMorePageUrl keeps its earlier value.
        if (!TextUtils.isEmpty(remark)) {
            try {
                NewsMoreEntity newsMoreEntity = mGson.fromJson(remark, NewsMoreEntity.class);
                mMorePageUrl = (newsMoreEntity == null) ? "" : newsMoreEntity.getMorePageUrl();
                hasMoreEntrance = true;
            } catch (Exception e) {
                Logger.d(TAG, "NewsViewWithType", "setData", "getMorePageUrl error!");
                hasMoreEntrance = false;
            }

            if (TextUtils.isEmpty(mMorePageUrl)) {
                mMorePageUrl = "BWTNewsMorePage";
                hasMoreEntrance = false;
            }
        } else {
            hasMoreEntrance = false;
            mMorePageUrl = "BWTNewsMorePage";
        }

        mTvMore.setVisibility(hasMoreEntrance ? VISIBLE : GONE);
        // A group name shows both title lines. When it is empty the title text is cleared and both
        // lines are hidden.
        if (TextUtils.isEmpty(group.getGroupName())) {
            mTvTitle.setText("");
            mTvTitle.setVisibility(GONE);
            mTvSubTitle.setVisibility(GONE);
        } else {
            mTvTitle.setVisibility(VISIBLE);
            mTvSubTitle.setVisibility(VISIBLE);
            mTvTitle.setText(group.getGroupName());
            mTvSubTitle.setText(group.getSubGroupName());
        }

        // The title's visibility ends up following the text that is actually set, even when a
        // non-empty group name has been set.
        if (TextUtils.isEmpty(mTvTitle.getText().toString())) {
            mTvTitle.setVisibility(GONE);
        } else {
            mTvTitle.setVisibility(VISIBLE);
        }
    }

    public void setNewsData(@Nullable List<NewsEntity> news) {
        this.news.clear();
        if (news != null && !news.isEmpty()) {
            this.news.addAll(news);
        }
        mContentAdapter.notifyDataSetChanged();
    }

    public String getCurTagId() {
        return mCurTag == null ? "" : mCurTag.getTagId();
    }

    /**
     * Overrides the visibility that setMenuData chose for the "more" button. Whichever of the two
     * runs last wins.
     */
    public void setShowMore(boolean b) {
        mTvMore.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.uibiz_tv_more) {
            Router.getInstance().buildWithUrl(mMorePageUrl).navigation();
        }
    }

    public void setNewsTagItemClickListener(OnListItemClickListener listener) {
        this.mTagClickListener = listener;
    }

    /**
     * The listener goes to the news binder, which reports the clicked position within the news
     * list.
     */
    public void setNewsItemClickListener(OnListItemClickListener listener) {
        if (mNewsBinder != null) {
            mNewsBinder.setOnListItemClickListener(listener);
        }
    }

    public String getmCityCode() {
        return mCityCode;
    }

    public void setmCityCode(String mCityCode) {
        this.mCityCode = mCityCode;
    }
}
