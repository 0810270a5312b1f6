/*
 * Shows a trending-topics card. It has a vertical pager that advances through news items every
 * five seconds, a title that opens the full hot list, and an optional linked goods row. bindData
 * first cancels everything the previous bind scheduled. It then posts pendingSetup to the pager,
 * which installs the adapter and starts the autoAdvance loop on the shared handler. The attach
 * listener restarts that loop when the view is attached again and clears the handler when it is
 * detached, so the timer ticks only while the card is in a window.
 */
package com.torderix.business.adapter.viewHolder;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.torderix.business.adapter.TabGoodsAdapter;
import com.torderix.business.adapter.WeiboTopItemAdapter;
import com.torderix.business.model.GoodsModelGroupData;
import com.torderix.business.model.WeiboData;
import com.torderix.business.utils.CollectionsWrapper;
import com.torderix.business.utils.WeiBoUtils;
import com.torderix.business.views.WeiBoHotListActivity;
import com.torderix.business.widget.OnItemClickListener;
import com.torderix.businesslib.R;
import com.torderix.metro.base.trace.TraceManager;
import com.torderix.router.Router;

import java.util.List;

public class WeiboHolder extends TabGoodsAdapter.BaseRecommendGoodsHolder<GoodsModelGroupData> {

    private ViewPager2 viewpagerWeiboNews;
    private TextView weiboGoodsContent;
    private View llGoodsContentContainer;
    private final View tvHotTitle;
    /**
     * Created on the constructing thread's looper; every timer post uses it, so one
     * removeCallbacksAndMessages(null) stops them all.
     */
    private final Handler handler = new Handler();
    private Runnable pendingSetup;
    private Runnable autoAdvance;

    public WeiboHolder(View itemView) {
        super(itemView);
        viewpagerWeiboNews = itemView.findViewById(R.id.viewpager_weibo_news);
        weiboGoodsContent = itemView.findViewById(R.id.weibo_goods_content);
        llGoodsContentContainer = itemView.findViewById(R.id.ll_goods_content_container);
        tvHotTitle = itemView.findViewById(R.id.tv_hot_title);
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Removing the tick first keeps only one pending tick, even if the view is
                // attached again before the last tick ran.
                if (autoAdvance != null) {
                    handler.removeCallbacks(autoAdvance);
                    handler.postDelayed(autoAdvance, 5 * 1000);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                handler.removeCallbacksAndMessages(null);
            }
        });
    }

    @Override
    public void bindData(GoodsModelGroupData mData, int position) {
        this.mData = mData;
        // Clearing here stops the earlier row's loop and setup from moving the pager after it has
        // been bound to other data.
        handler.removeCallbacksAndMessages(null);
        autoAdvance = null;
        if (pendingSetup != null) {
            viewpagerWeiboNews.removeCallbacks(pendingSetup);
            pendingSetup = null;
        }
        WeiboData weibo = mData.weibo;
        if (weibo == null) {
            return;
        }

        // The title listener reads this.mData when clicked, so it always reports the row currently
        // bound.
        tvHotTitle.setOnClickListener(v -> {
            TabGoodsAdapter.clickUmeng(this.mData);
            TraceManager.getInstance().onEvent("weibo_Home_Page");
            Context context = itemView.getContext();
            context.startActivity(new Intent(context, WeiBoHotListActivity.class));
        });
        viewpagerWeiboNews.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        List<WeiboData.News> news = weibo.getNews();
        if (!CollectionsWrapper.isEmpty(news)) {
            // A row with no news hides the whole card, including the title and goods row.
            itemView.setVisibility(View.VISIBLE);
            // Setup is kept in pendingSetup before posting, so a quick rebind can cancel it before
            // it runs.
            pendingSetup = new Runnable() {
                @Override
                public void run() {
                    WeiboTopItemAdapter weiboTopItemAdapter = new WeiboTopItemAdapter(news);
                    weiboTopItemAdapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            WeiBoUtils.doWeiBoClick(view.getContext(), news.get(position), "weibo_image text");
                        }
                    });
                    viewpagerWeiboNews.setAdapter(weiboTopItemAdapter);
                    // The index wraps to 0 at news.size(). With 3 items the pager shows 0, 1, 2,
                    // 0… every 5000 ms while attached, until the next bind clears the handler.
                    Runnable singleRunnable = new Runnable() {
                        int index = 0;

                        @Override
                        public void run() {
                            if (index >= news.size()) {
                                index = 0;
                            }
                            viewpagerWeiboNews.setCurrentItem((index++));
                            handler.postDelayed(this, 5 * 1000);
                        }
                    };
                    autoAdvance = singleRunnable;
                    handler.postDelayed(singleRunnable, 5 * 1000);
                }
            };
            viewpagerWeiboNews.post(pendingSetup);

        } else {
            itemView.setVisibility(View.GONE);
        }

        // The goods row's visibility depends only on hotItem, separate from the news pager; its
        // click acts only when the URL is non-empty.
        final WeiboData.HotItem hotItem = weibo.getHotItem();
        if (hotItem == null) {
            llGoodsContentContainer.setVisibility(View.GONE);
        } else {
            llGoodsContentContainer.setVisibility(View.VISIBLE);
            weiboGoodsContent.setText(hotItem.getTitle());
            llGoodsContentContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = hotItem.getUrl();
                    if (!TextUtils.isEmpty(url)) {
                        TraceManager.getInstance().onEvent("weibo_Merchandise");
                        Router.getInstance().buildWithUrl(url).navigation(itemView.getContext());
                    }
                }
            });
        }
    }
}
