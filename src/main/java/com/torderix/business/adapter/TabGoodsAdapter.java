/*
 * Feeds a RecyclerView with a mixed feed of ad banners, news and tweet tickers, culture strips, ad
 * menus, brand cards, marketing cards, goods cards and nearby shops, and can add one load-more
 * footer row after them. getItemViewType asks each GoodsModelGroupData row for
 * typeInRecommendGoods(), onCreateViewHolder turns that type into a holder, and onBindViewHolder
 * passes the row to the holder's bindData. The footer position instead gets the shared loadingData
 * row. The footer's status lives in loadingData: updateLoad writes it, while isLoading and the
 * LoadHolder (through updateStatusListener) read it. Clicks go to Router and are reported through
 * clickUmeng and clickEvent, and the static isVisibleToUser flag is shared by every adapter
 * instance and passed along with banner reports.
 */
package com.torderix.business.adapter;

import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.torderix.business.BwtBusinessManger;
import com.torderix.business.BwtBusinessModule;
import com.torderix.business.adapter.viewHolder.EmptyHolder;
import com.torderix.business.adapter.viewHolder.LoadHolder;
import com.torderix.business.adapter.viewHolder.NewGoodsHolder;
import com.torderix.business.adapter.viewHolder.RecommendMarketingImgHolder;
import com.torderix.business.adapter.viewHolder.ReportProxyHolder;
import com.torderix.business.adapter.viewHolder.WeiboHolder;
import com.torderix.business.adapter.viewHolder.WeiboNewsHolder;
import com.torderix.business.model.AdBannerItemData;
import com.torderix.business.model.AdBannerItemModel;
import com.torderix.business.model.AdMenuItemData;
import com.torderix.business.model.BaseGoodsItemData;
import com.torderix.business.model.BrandItemData;
import com.torderix.business.model.BrandsItemData;
import com.torderix.business.model.CulturalDetails;
import com.torderix.business.model.CulturalItemData;
import com.torderix.business.model.GoodsItemData;
import com.torderix.business.model.GoodsModelGroupData;
import com.torderix.business.model.LoadData;
import com.torderix.business.model.MarketingItemData;
import com.torderix.business.model.NearByShopData;
import com.torderix.business.model.NewsDetail;
import com.torderix.business.model.NewsItemData;
import com.torderix.business.model.TweetData;
import com.torderix.business.model.TweetItemData;
import com.torderix.business.utils.CollectionsWrapper;
import com.torderix.business.utils.ReportUtils;
import com.torderix.business.utils.RoundedCornersTransform;
import com.torderix.business.utils.ToolBox;
import com.torderix.businesslib.R;
import com.torderix.metro.base.trace.TraceManager;
import com.torderix.metro.basebiz.api.Util;
import com.torderix.metro.eventtracking.BwtTraceManager;
import com.torderix.metro.eventtracking.entity.EventUploadType;
import com.torderix.metro.sharedata.CityManager;
import com.torderix.msx.uiwidget.components.banner.BwtCommBanner;
import com.torderix.msx.uiwidget.components.notice.NoticeClickListener;
import com.torderix.msx.uiwidget.components.notice.NoticeModel;
import com.torderix.msx.uiwidget.components.notice.ScrollNoticeView2;
import com.torderix.router.Router;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabGoodsAdapter extends RecyclerView.Adapter<TabGoodsAdapter.BaseRecommendGoodsHolder> {
    private static final String TAG = "TabGoodsAdapter";
    /**
     * When true, getItemCount adds one footer row after the data, but only while there is at least
     * one data row. The two-argument constructor sets it to whether a scroll listener was
     * supplied.
     */
    public boolean isLoadView = false;
    /**
     * Holds the single row bound at the footer position. Only the two-argument constructor gives
     * it a LoadData. updateLoad, isLoading and updateStatusListener all go through
     * loadingData.loadData.mStatus.
     */
    private GoodsModelGroupData loadingData = new GoodsModelGroupData();
    /**
     * Taken from the owner passed to the constructor. onCreateViewHolder registers both banner
     * holder types on it as observers.
     */
    private final Lifecycle lifecycle;
    /**
     * Rows in display order. Adapter position i binds mDataList.get(i), except the footer
     * position, which equals the list size.
     */
    public List<GoodsModelGroupData> mDataList;
    /**
     * Handed unchanged to every LoadHolder that onCreateViewHolder creates.
     */
    public LoadHolder.UpPullOnScrollListener listener;
    /**
     * Static, so a call to setVisibleToUser on any adapter instance changes the value every
     * instance and every banner holder reads when reporting exposure and clicks.
     */
    public static boolean isVisibleToUser = false;
    /**
     * Read only when a goods holder is created and passed into its ReportProxyHolder. Holders
     * created before a later setTabTitle call keep the title they were given.
     */
    public String tabTitle;
    /**
     * In the code shown, this flag only decides whether the footer status reads and writes are
     * logged.
     */
    public boolean isRecommendTab = true;
    /**
     * The LoadHolder calls this to read the current footer status. The method always returns
     * loadingData.loadData.mStatus, and it logs the read only for non-recommend tabs.
     */
    public LoadHolder.UpdateStatusListener updateStatusListener = () -> {
        if (!isRecommendTab) {
            Log.d("LoadHolder", this + "获取");
            Log.d("LoadHolder", loadingData.loadData.mStatus + " ===updateLoad 获取LoadHolder status: " + LoadData.STATUS_MAP.get(loadingData.loadData.mStatus));
        }
        return loadingData.loadData.mStatus;
    };

    /**
     * Affects only holders created after this call, because onCreateViewHolder copies the current
     * title into each ReportProxyHolder.
     */
    public void setTabTitle(String title) {
        tabTitle = title;
    }

    /**
     * Builds an adapter without a footer. loadingData.loadData is left as the default
     * GoodsModelGroupData provides, because only the other constructor assigns it.
     */
    public TabGoodsAdapter(LifecycleOwner viewOwner) {
        this.lifecycle = viewOwner.getLifecycle();
        mDataList = new ArrayList<>();
        isLoadView = false;
    }

    /**
     * Builds an adapter whose footer depends on the listener. With a null listener there is no
     * footer row, exactly as with the one-argument constructor.
     */
    public TabGoodsAdapter(LifecycleOwner viewOwner, LoadHolder.UpPullOnScrollListener listener) {
        this.lifecycle = viewOwner.getLifecycle();
        mDataList = new ArrayList<>();
        this.listener = listener;
        isLoadView = listener != null;
        // LOADING is the value isLoading reports as loading, so the footer starts in the loading
        // state.
        loadingData.loadData = new LoadData(LoadData.LOADING);
    }

    /**
     * Writes the static field, so the new visibility holds for all adapter instances, not just
     * this one.
     */
    public void setVisibleToUser(boolean visibleToUser) {
        TabGoodsAdapter.isVisibleToUser = visibleToUser;
    }

    /**
     * Replaces all rows and redraws. A null argument is ignored and the current rows stay.
     */
    public void setNewDataList(List<GoodsModelGroupData> dataList) {
        if (dataList == null) {
            return;
        }
        List<GoodsModelGroupData> rows = new ArrayList<>(dataList);
        mDataList.clear();
        if (!CollectionsWrapper.isEmpty(rows)) {
            mDataList.addAll(rows);
        }
        // From here on, the adapter holds the caller's list object itself. getData, addDataList
        // and mDataList readers then work on that same list.
        this.mDataList = dataList;
        // A full refresh is used because the row count, the row types and the footer's presence
        // can all change at once.
        notifyDataSetChanged();
    }

    /**
     * Returns the live list rather than a copy, so changes made through it need a matching notify
     * call.
     */
    public List<GoodsModelGroupData> getData() {
        return mDataList;
    }

    /**
     * Appends rows and tells the RecyclerView about only the inserted range. Example: with 10
     * rows, adding 5 calls notifyItemRangeInserted(10, 5), and a footer that sat at position 10
     * moves to 15. An empty list changes nothing.
     */
    public void addDataList(List<GoodsModelGroupData> dataList) {
        if (!CollectionsWrapper.isEmpty(dataList)) {
            int oldSize = mDataList.size();
            mDataList.addAll(dataList);
            notifyItemRangeInserted(oldSize, mDataList.size() - oldSize);
        }
    }

    /**
     * Maps each view type to a holder by checking the types in order, and any unknown type falls
     * through to EmptyHolder. Goods types are wrapped in a ReportProxyHolder with "member_list"
     * and the current tabTitle, and marketing types with "member_activity". onBindViewHolder then
     * calls bindData on the proxy.
     */
    @Override
    public BaseRecommendGoodsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == BaseGoodsItemData.TYPE_AD_BANNER) {
            RecommendAdBannerHolder holder = new RecommendAdBannerHolder(getInflate(parent, R.layout.home_business_item_recommend_ad_banner_layout));
            // Both banner holders implement LifecycleObserver. They are added to the owner's
            // lifecycle here only when a lifecycle was obtained.
            if (lifecycle != null) {
                lifecycle.addObserver(holder);
            }
            return holder;
        } else if (viewType == BaseGoodsItemData.TYPE_FULL_BANNER) {
            AdBannerHolder holder = new AdBannerHolder(getInflate(parent, R.layout.home_business_item_goods_ad_banner_layout));
            if (lifecycle != null) {
                lifecycle.addObserver(holder);
            }
            return holder;
        } else if (viewType == BaseGoodsItemData.TYPE_TOP_NEWS) {
            // TYPE_TOP_NEWS and TYPE_TWEET use the same layout but different holders, which read
            // news data and tweet data respectively.
            return new RecommendTopNewsHolder(getInflate(parent, R.layout.home_business_item_recommend_weibo_hot_layout));
        } else if (viewType == BaseGoodsItemData.TYPE_CULTURAL) {
            return new RecommendCultureHolder(getInflate(parent, R.layout.home_business_item_recommend_cultural_layout));
        } else if (viewType == BaseGoodsItemData.TYPE_AD_MENU) {
            return new RecommendAdMenuHolder(getInflate(parent, R.layout.home_business_item_recommend_ad_menu_layout));
        } else if (viewType == BaseGoodsItemData.TYPE_BRAND) {
            return new BrandHolder(getInflate(parent, R.layout.home_business_item_brand_layout));
        } else if (viewType == BaseGoodsItemData.TYPE_MARKETING) {
            RecommendMarketingHolder holder = new RecommendMarketingHolder(getInflate(parent, R.layout.home_business_item_recommend_markting_layout));
            return new ReportProxyHolder(holder, viewType, "member_activity");
        } else if (viewType == BaseGoodsItemData.TYPE_MARKETING_IMG) {
            RecommendMarketingImgHolder holder = new RecommendMarketingImgHolder(getInflate(parent, RecommendMarketingImgHolder.LAYOUT));
            return new ReportProxyHolder(holder, viewType, "member_activity");
        } else if (viewType == BaseGoodsItemData.TYPE_BRAND_LIST) {
            return new BrandListHolder(getInflate(parent, R.layout.home_business_item_brands_layout));
        } else if (viewType == BaseGoodsItemData.TYPE_GOODS_HORIZONTAL) {
            // BwtBusinessModule.isNewGoodType() is read when a holder is created. Holders that
            // already exist keep the layout they were built with if the flag changes later.
            if (!BwtBusinessModule.isNewGoodType()) {
                CommonGoodsHolder holder = new CommonGoodsHolder(getInflate(parent, R.layout.home_business_item_common_goods_horizontal_layout), viewType);
                return new ReportProxyHolder(holder, viewType, "member_list", tabTitle);
            } else {
                NewGoodsHolder holder = new NewGoodsHolder(getInflate(parent, R.layout.home_business_item_new_goods_horizontal_layout));
                return new ReportProxyHolder(holder, viewType, "member_list", tabTitle);
            }
        } else if (viewType == BaseGoodsItemData.TYPE_NEAR_BY_SHOP) {
            return new NearByShopHolder(getInflate(parent, R.layout.home_business_item_near_by_shop_layout));
        } else if (viewType == BaseGoodsItemData.TYPE_TWEET) {
            return new TweetsHolder(getInflate(parent, R.layout.home_business_item_recommend_weibo_hot_layout));
        } else if (viewType == BaseGoodsItemData.TYPE_WEIBO) {
            return new WeiboHolder(getInflate(parent, R.layout.home_business_item_weibo_hot_news));
        } else if (viewType == BaseGoodsItemData.TYPE_WEIBO_NEWS) {
            return new WeiboNewsHolder(getInflate(parent, R.layout.home_business_item_recommend_weibo_hot_list_layout));
        } else if (viewType == BaseGoodsItemData.TYPE_GOODS) {
            // Uses the same old-or-new choice as the horizontal type but with vertical layouts.
            // The viewType passed into CommonGoodsHolder decides its image sizing and subtitle
            // handling.
            if (!BwtBusinessModule.isNewGoodType()) {
                CommonGoodsHolder holder = new CommonGoodsHolder(getInflate(parent, R.layout.home_business_item_common_goods_vertical_layout), viewType);
                return new ReportProxyHolder(holder, viewType, "member_list", tabTitle);
            } else {
                NewGoodsHolder holder = new NewGoodsHolder(getInflate(parent, R.layout.home_business_item_new_goods_vertical_layout));
                return new ReportProxyHolder(holder, viewType, "member_list", tabTitle);
            }
        } else if (viewType == BaseGoodsItemData.LOAD_VIEW) {
            // The footer holder gets the scroll listener and updateStatusListener, so it can read
            // the status kept in loadingData.
            return new LoadHolder(getInflate(parent, R.layout.home_business_item_load_layout), listener, updateStatusListener);
        } else {
            return new EmptyHolder(getInflate(parent, R.layout.home_business_item_empty_layout));
        }
    }

    /**
     * attachToRoot is false because the RecyclerView attaches item views itself. The parent is
     * still passed so the inflated view gets layout params from the parent's LayoutManager, which
     * AdBannerHolder relies on.
     */
    private View getInflate(ViewGroup parent, int layout) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
    }

    /**
     * Position equals mDataList.size() only at the footer row. Example: with 20 rows and the
     * footer on, position 20 binds loadingData and positions 0 to 19 bind their own rows.
     */
    @Override
    public void onBindViewHolder(BaseRecommendGoodsHolder holder, int position) {
        if (mDataList.size() == position) {
            holder.bindData(loadingData, position);
        } else {
            holder.bindData(mDataList.get(position), position);
        }
    }


    /**
     * Adds the footer only if it is enabled and at least one row exists. Example: 0 rows gives 0
     * even with isLoadView on, and 8 rows with the footer gives 9.
     */
    @Override
    public int getItemCount() {
        if (mDataList == null) {
            return 0;
        }
        return mDataList.size() + (mDataList.size() > 0 && isLoadView ? 1 : 0);
    }

    /**
     * With the footer on, the last position is LOAD_VIEW. Example: with 8 rows the count is 9, so
     * position 8 is the footer. Every other position asks its row for its type.
     */
    @Override
    public int getItemViewType(int position) {
        if (mDataList == null) {
            return 0;
        }

        if (isLoadView && getItemCount() > 0 && position == getItemCount() - 1) {
            return BaseGoodsItemData.LOAD_VIEW; // 在数据最后加了一个加载更多的viewType
        } else {
            return mDataList.get(position).typeInRecommendGoods();
        }
    }


    /**
     * Full-width ad carousel whose height follows the ad space's height-to-width ratio. It reports
     * an exposure for each page shown and a click when a page is tapped.
     */
    public static class AdBannerHolder extends BaseRecommendGoodsHolder<GoodsModelGroupData> implements LifecycleObserver {

        private BwtCommBanner adBannerView;
        private AdBannerItemModel adBanner;

        AdBannerHolder(View itemView) {
            super(itemView);

            adBannerView = itemView.findViewById(R.id.banner_ad);
            // Turns off nested scrolling on the banner's inner RecyclerView, so that list does not
            // join in the outer feed's nested scrolling.
            adBannerView.getRecyclerView().setNestedScrollingEnabled(false);
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            // The layout params come from the parent LayoutManager at inflation. In a staggered
            // grid the banner is made to span every column, and other managers leave the params
            // unchanged.
            if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(true);
            }
        }

        /**
         * Nothing is bound when the row has no banner model or the model has no advertisements.
         * The ad space code is stored as the banner view's tag before the pages are bound.
         */
        @Override
        public void bindData(GoodsModelGroupData mData, int position) {
            this.mData = mData;
            AdBannerItemModel adBanner = mData.adBanner;
            if (adBanner == null) {
                return;
            }
            List<AdBannerItemData> list = adBanner.advertisements;
            if (CollectionsWrapper.isEmpty(list)) {
                return;
            }
            adBannerView.setTag(adBanner.adspaceCode);
            bindData(list, adBanner.adspaceCode);
            setHeight(adBanner.adspaceHigh, adBanner.adspaceWide);
        }


        /**
         * Skips resizing when either dimension is 0, which also avoids dividing by zero. The work
         * is posted so the banner has a measured width first. Example: high 200, wide 750 and a
         * measured width of 1080 give a height of 288.
         */
        private void setHeight(int adspaceHigh, int adspaceWide) {
            if (adspaceHigh != 0 && adspaceWide != 0) {
                adBannerView.post(() -> {
                    ViewGroup.LayoutParams layoutParams = adBannerView.getLayoutParams();
                    layoutParams.height = (int) (((double) adspaceHigh / adspaceWide) * adBannerView.getMeasuredWidth());
                    adBannerView.setLayoutParams(layoutParams);
                });
            }
        }

        /**
         * Builds a view binder from the image layout and 8 dp converted to pixels, then wires the
         * click and scroll listeners, and only then hands the data to the banner. Each bind
         * replaces the listeners set by the previous bind on this recycled holder.
         */
        public void bindData(List<AdBannerItemData> data, String adSpaceCode) {
            final AdGoodsBannerViewBinder viewBinder = new AdGoodsBannerViewBinder(R.layout.home_business_item_goods_ad_banner_image_layout,
                    ToolBox.dip2px(itemView.getContext(), 8));
            viewBinder.setBannerListener(new AdGoodsBannerViewBinder.AdBannerListener() {
                @Override
                public void onClick(int position) {
                    // The position passed to onClick indexes the same list given to setData, so
                    // the click is reported with that page's advertisement and material ids.
                    AdBannerItemData adBannerItemData = data.get(position);
                    ReportUtils.reportHomeClick(isVisibleToUser, adSpaceCode,
                            adBannerItemData.advertisementId,
                            adBannerItemData.adMaterielId);
                    String appJumpLink = adBannerItemData.jumpLink;
                    // The click is always reported, but navigation happens only when the page has
                    // a non-empty jumpLink.
                    if (!TextUtils.isEmpty(appJumpLink)) {
                        Router.getInstance().buildWithUrl(appJumpLink)
                                .navigation(itemView.getContext());
                    }
                }
            });
            // A one-element array lets the anonymous scroll listener change the index, since
            // captured locals must be effectively final. It starts at 0 so the first page is
            // counted before any scroll happens.
            final int[] mCurIndex = {0};
            // Reports the exposure of the first page right away. Any exception from the lookup or
            // the report is logged under the tag RecommendAdBannerHolder instead of being thrown.
            try {
                AdBannerItemData adBannerItemData = data.get(mCurIndex[0]);
                ReportUtils.reportHomeExposure(isVisibleToUser, adSpaceCode,
                        adBannerItemData.advertisementId,
                        adBannerItemData.adMaterielId);
            } catch (Exception e) {
                Log.e("RecommendAdBannerHolder", "bindData: ", e);
            }
            adBannerView.setBannerScrollListener(new BwtCommBanner.OnBannerScrollListener() {
                @Override
                public void onScrollChange(int oldIndex, int newIndex) {
                    // Each page change reports one exposure for the page that is now showing.
                    mCurIndex[0] = newIndex;
                    AdBannerItemData adBannerItemData = data.get(newIndex);
                    ReportUtils.reportHomeExposure(isVisibleToUser, adSpaceCode,
                            adBannerItemData.advertisementId,
                            adBannerItemData.adMaterielId);
                }

                @Override
                public void onScrolled(int position, float offset, int offsetPixels) {

                }
            });

            adBannerView.setData(data, viewBinder);

        }
    }

    /**
     * Ad carousel for the recommend feed. It follows the same click and exposure flow as
     * AdBannerHolder, but without the ratio-based height or the full-span setting.
     */
    public static class RecommendAdBannerHolder extends BaseRecommendGoodsHolder<GoodsModelGroupData> implements LifecycleObserver {

        private BwtCommBanner adBannerView;
        private AdBannerItemModel adBanner;

        RecommendAdBannerHolder(View itemView) {
            super(itemView);

            adBannerView = itemView.findViewById(R.id.banner_ad);
            adBannerView.getRecyclerView().setNestedScrollingEnabled(false);
        }

        @Override
        public void bindData(GoodsModelGroupData mData, int position) {
            this.mData = mData;
            // Binds only when the row's recommendType is TYPE_AD_BANNER. Otherwise mData is stored
            // but the views are left as they were.
            if (mData.recommendType == BaseGoodsItemData.TYPE_AD_BANNER) {
                adBanner = mData.adBanner;
                if (adBanner == null) {
                    return;
                }
                List<AdBannerItemData> list = adBanner.advertisements;
                // Only a null list is rejected here, so an empty list still goes on. The
                // first-page exposure lookup then fails inside the try block and is only logged.
                if (list == null) {
                    return;
                }
                adBannerView.setTag(adBanner.adspaceCode);
                bindData(list, adBanner.adspaceCode);
            }
        }

        public void bindData(List<AdBannerItemData> data, String adSpaceCode) {

            final AdRecommendBannerViewBinder viewBinder = new AdRecommendBannerViewBinder(R.layout.home_business_item_recommend_ad_banner_image_layout,
                    ToolBox.dip2px(itemView.getContext(), 8));
            viewBinder.setBannerListener(new AdRecommendBannerViewBinder.AdBannerListener() {
                @Override
                public void onClick(int position) {
                    AdBannerItemData adBannerItemData = data.get(position);
                    ReportUtils.reportHomeClick(isVisibleToUser, adSpaceCode,
                            adBannerItemData.advertisementId,
                            adBannerItemData.adMaterielId);
                    String appJumpLink = adBannerItemData.jumpLink;
                    if (!TextUtils.isEmpty(appJumpLink)) {
                        Router.getInstance().buildWithUrl(appJumpLink)
                                .navigation(itemView.getContext());
                    }
                }
            });
            final int[] mCurIndex = {0};
            try {
                AdBannerItemData adBannerItemData = data.get(mCurIndex[0]);
                ReportUtils.reportHomeExposure(isVisibleToUser, adSpaceCode,
                        adBannerItemData.advertisementId,
                        adBannerItemData.adMaterielId);
            } catch (Exception e) {
                Log.e("RecommendAdBannerHolder", "bindData: ", e);
            }
            adBannerView.setBannerScrollListener(new BwtCommBanner.OnBannerScrollListener() {
                @Override
                public void onScrollChange(int oldIndex, int newIndex) {
                    mCurIndex[0] = newIndex;
                    AdBannerItemData adBannerItemData = data.get(newIndex);
                    ReportUtils.reportHomeExposure(isVisibleToUser, adSpaceCode,
                            adBannerItemData.advertisementId,
                            adBannerItemData.adMaterielId);
                }

                @Override
                public void onScrolled(int position, float offset, int offsetPixels) {

                }
            });

            adBannerView.setData(data, viewBinder);

        }
    }

    /**
     * Metro news ticker. A fixed heading sits above a scrolling list of news titles, and the
     * author and date line follows whichever item is currently shown.
     */
    public static class RecommendTopNewsHolder extends BaseRecommendGoodsHolder<GoodsModelGroupData> {
        private final TextView tvTopNewsName;
        private final TextView tvTopNewsPublishTime;
        private final ScrollNoticeView2 scrollNoticeView;
        private final ImageView nextIv;
        private final LinearLayout topLinearLayout;

        RecommendTopNewsHolder(View itemView) {
            super(itemView);
            tvTopNewsName = itemView.findViewById(R.id.tv_top_news_name);
            tvTopNewsPublishTime = itemView.findViewById(R.id.tv_top_news_publish_time);
            scrollNoticeView = itemView.findViewById(R.id.scroll_notice_view);
            nextIv = itemView.findViewById(R.id.tv_top_news_next);
            topLinearLayout = itemView.findViewById(R.id.tv_top_news_ll);
        }

        @Override
        public void bindData(GoodsModelGroupData mData, int position) {
            this.mData = mData;
            if (mData.recommendType == BaseGoodsItemData.TYPE_TOP_NEWS) {
                NewsItemData newsItemData = mData.news;
                if (newsItemData == null) {
                    return;
                }
                bindData(newsItemData);
            }
        }


        public void bindData(NewsItemData data) {
            // Fixed heading text meaning "metro news".
            tvTopNewsName.setText("地铁资讯");
            // The arrow shows only when the news has a jump URL. The manager flag on the next line
            // can hide it anyway, and because the header click checks the arrow's visibility,
            // hiding it also turns off header navigation.
            nextIv.setVisibility(data.isJumpUrlEmpty() ? View.GONE : View.VISIBLE);
            if (!BwtBusinessManger.getInstance().isShowTopNewsNextArrow())
                nextIv.setVisibility(View.GONE);
            List<NewsDetail> newsDetailList = data.newsDetails;
            if (CollectionsWrapper.isEmpty(newsDetailList)) {
                return;
            }

            // Notices are built in the same order as newsDetailList, so the positions the ticker
            // reports index straight into that list.
            List<NoticeModel> models = convertNoticeList(newsDetailList);
            scrollNoticeView.setNotices(models);
            // Before the ticker reports any item, the first detail fills the author and date line.
            NewsDetail newsDetail = newsDetailList.get(0);
            String publishDate = getReleaseTime(newsDetail);
            tvTopNewsPublishTime.setText(String.format("%s %s", newsDetail.newsAuthor, publishDate));
            scrollNoticeView.setDuration(5000);
            scrollNoticeView.startPlaying();//开始自动播放
            scrollNoticeView.setOnNoticeClickListener(new NoticeClickListener() {
                @Override
                public void onClick(int position) {
                    // Every item click is reported with the bound row. Navigation and the
                    // "metro_information" statistic happen only when the item has a non-empty
                    // appContentUrl.
                    clickUmeng(RecommendTopNewsHolder.this.mData);
                    String itemClickUrl = newsDetailList.get(position).appContentUrl;
                    if (!TextUtils.isEmpty(itemClickUrl)) {
                        Util.addStatistics("metro_information");
                        Router.getInstance().buildWithUrl(itemClickUrl).navigation(itemView.getContext());
                    }
                }

                @Override
                public void onShowCurrent(int position) {
                    setPublicContent(newsDetailList.get(position));
                }

                private void setPublicContent(NewsDetail newsDetail) {
                    String publishDate = getReleaseTime(newsDetail);
                    tvTopNewsPublishTime.setText(String.format("%s %s", newsDetail.newsAuthor, publishDate));
                }
            });
            scrollNoticeView.startPlaying();//开始自动播放
            // The header opens the news jump target with buildWithName rather than buildWithUrl.
            // It does so only while a jump URL exists and the arrow is visible.
            topLinearLayout.setOnClickListener(v -> {
                if (!data.isJumpUrlEmpty() && nextIv.getVisibility() == View.VISIBLE) {
                    Router.getInstance().buildWithName(data.mJumpUrl).navigation(itemView.getContext());
                    clickUmeng(mData);
                }
            });
        }

        /**
         * Turns each detail into a NoticeModel with its title and content. The result keeps the
         * input order, and an empty input gives an empty list.
         */
        private List<NoticeModel> convertNoticeList(List<NewsDetail> list) {
            List<NoticeModel> noticeModels = new ArrayList<>();
            if (CollectionsWrapper.isEmpty(list)) {
                return noticeModels;
            }
            NoticeModel noticeModel;
            for (NewsDetail detail : list) {
                noticeModel = new NoticeModel();
                noticeModel.content = detail.newsContent;
                noticeModel.title = detail.newsTitle;
                noticeModels.add(noticeModel);
            }
            return noticeModels;
        }

        /**
         * Keeps only the text before the first space of releaseTime, so "dayPart timePart" becomes
         * "dayPart". An empty or null time gives "".
         */
        private String getReleaseTime(NewsDetail newsDetail) {
            String time = newsDetail.releaseTime;
            if (TextUtils.isEmpty(time)) {
                return "";
            }

            return time.substring(0, time.indexOf(" "));
        }

        /**
         * Collects the news titles in list order, and gives an empty list for empty input.
         */
        List<String> convertScrollViewData(List<NewsDetail> list) {
            List<String> titleList = new ArrayList<>();
            if (CollectionsWrapper.isEmpty(list)) {
                return titleList;
            }

            for (NewsDetail detail : list) {
                titleList.add(detail.newsTitle);
            }

            return titleList;
        }
    }

    /**
     * Culture category strip that shows the category name and up to three icon-and-label cells. A
     * tap anywhere on the strip opens the category link.
     */
    public static class RecommendCultureHolder extends BaseRecommendGoodsHolder<GoodsModelGroupData> {

        private LinearLayout culturalCellParent;
        private TextView tvCulturalName;

        RecommendCultureHolder(View itemView) {
            super(itemView);
            tvCulturalName = itemView.findViewById(R.id.tv_cultural_name);
            culturalCellParent = itemView.findViewById(R.id.linear_cultural_cell_parent);
        }

        @Override
        public void bindData(GoodsModelGroupData mData, int position) {
            this.mData = mData;
            // Binds only TYPE_CULTURAL rows that carry cultural data.
            if (mData.recommendType == BaseGoodsItemData.TYPE_CULTURAL) {
                CulturalItemData data = mData.cultural;
                if (data == null) {
                    return;
                }
                bindData(data);
            }
        }

        public void bindData(CulturalItemData data) {

            List<CulturalDetails> details = data.culturalDetails;
            if (CollectionsWrapper.isEmpty(details)) {
                return;
            }
            if (CollectionsWrapper.isEmpty(details)) {
                return;
            }
            tvCulturalName.setText(data.cateName);
            // There is a single listener on the parent layout, so every cell opens the category's
            // appJumpLink, not a link for the tapped item. The "metro_shop" statistic is added
            // only when that link is non-empty.
            culturalCellParent.setOnClickListener(v -> {
                clickUmeng(mData);
                String appJumpLink = data.appJumpLink;
                if (!TextUtils.isEmpty(appJumpLink)) {
                    Util.addStatistics("metro_shop");
                    Router.getInstance().buildWithUrl(appJumpLink)
                            .navigation(itemView.getContext());
                }
            });
            // Clears the cells from an earlier bind, so a recycled holder does not keep adding
            // cells.
            culturalCellParent.removeAllViews();
            if (details.size() > 3) {
                //最多3个
                details = details.subList(0, 3);
            }

            CulturalDetails culturalDetails;
            for (int i = 0; i < details.size(); i++) {
                culturalDetails = details.get(i);
                LinearLayout childView = (LinearLayout) LayoutInflater.from(itemView.getContext()).inflate(R.layout.home_business_item_cultural_cell_layout, culturalCellParent, false);
                ImageView imageCulture = childView.findViewById(R.id.image_cultural_cell);
                // The cell image side is one third of this size. Example: with a 1080 px display,
                // and if dip2px gave 30 for 10 dp and 120 for 40 dp, size is (1080 - 90) / 2 - 120
                // = 375, so each image is 125 px square.
                int size = (ToolBox.getDisplayWith() - ToolBox.dip2px(itemView.getContext(), 10) * 3) / 2 - ToolBox.dip2px(itemView.getContext(), 40);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size / 3, size / 3);
                imageCulture.setLayoutParams(layoutParams);
                TextView textView = childView.findViewById(R.id.tv_cultural_cell_name);
                ((RequestBuilder) Glide.with(itemView)
                        .load(culturalDetails.icons)
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(ToolBox.dip2px(itemView.getContext(), 8))))
                        .placeholder(R.drawable.home_business_place_holder_shape_gray_8dp))
                        .into(imageCulture);

                // The trimmed title is cut to 3 characters followed by "...", so "abcdef" shows as
                // "abc..." and "abc" stays as it is.
                String title = culturalDetails.title.trim();
                if (title.length() > 3) {
                    title = title.substring(0, 3) + "...";
                }
                textView.setText(title);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) childView.getLayoutParams();
                // Each cell except the last gets a 6 dp right margin, which leaves gaps only
                // between cells.
                if (i != details.size() - 1) {
                    params.rightMargin = ToolBox.dip2px(itemView.getContext(), 6);
                }
                culturalCellParent.addView(childView, params);
            }
        }
    }

    /**
     * Goods card in a vertical (TYPE_GOODS) or horizontal (TYPE_GOODS_HORIZONTAL) style. It shows
     * the image, sales, title, gift and points labels, prices, subtitle and distance, and a tap
     * opens the goods page.
     */
    public static class CommonGoodsHolder extends BaseRecommendGoodsHolder<GoodsModelGroupData> {
        private ImageView imageGoodsPic;
        private TextView tvGoodsDistance;
        private TextView tvGoodsSales;
        private TextView tvGoodsName;
        private LinearLayout llGoodsLabel;
        private TextView tvGoodsLabel;
        private LinearLayout llGoodsLabel2;
        private TextView tvGoodsLabel2;
        private LinearLayout labelParent;
        private FrameLayout frameGoodsSaleInfoParent;
        private TextView tvGoodsBreakPrice;
        private TextView tvGoodsDiscount;
        private TextView tvGoodsOriginPrice;
        private TextView tvGoodsSubTitle;
        private int mGoodsStyle;

        public CommonGoodsHolder(View itemView, int goodsStyle) {
            super(itemView);

            imageGoodsPic = itemView.findViewById(R.id.image_goods_pic);
            tvGoodsDistance = itemView.findViewById(R.id.tv_goods_distance);
            tvGoodsSales = itemView.findViewById(R.id.tv_goods_sales);
            tvGoodsName = itemView.findViewById(R.id.tv_shop_title);
            tvGoodsLabel = itemView.findViewById(R.id.tv_goods_label);
            llGoodsLabel = itemView.findViewById(R.id.ll_goods_label);
            tvGoodsLabel2 = itemView.findViewById(R.id.tv_goods_label_content);
            llGoodsLabel2 = itemView.findViewById(R.id.ll_goods_label_content);
            labelParent = itemView.findViewById(R.id.ll_label_parent);

            frameGoodsSaleInfoParent = itemView.findViewById(R.id.frame_goods_sale_info_parent);

            tvGoodsBreakPrice = itemView.findViewById(R.id.tv_goods_break_price);
            tvGoodsDiscount = itemView.findViewById(R.id.tv_goods_discount);
            tvGoodsOriginPrice = itemView.findViewById(R.id.tv_goods_origin_price);

            tvGoodsSubTitle = itemView.findViewById(R.id.tv_goods_subtitle);

            mGoodsStyle = goodsStyle;
            // In the vertical style the image height is fixed at construction to half of the
            // display width minus 30 dp. Example: 1080 px with 30 dp as 90 px gives 495 px.
            if (mGoodsStyle == BaseGoodsItemData.TYPE_GOODS) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageGoodsPic.getLayoutParams();
                layoutParams.height = (ToolBox.getDisplayWith() - ToolBox.dip2px(30)) / 2;
                imageGoodsPic.setLayoutParams(layoutParams);
            }
        }

        @Override
        public void bindData(GoodsModelGroupData mData, int position) {
            this.mData = mData;
            GoodsItemData data = mData.goods;
            if (data == null) {
                return;
            }
            bindData(data);
        }

        /**
         * Every optional view is hidden first and shown again only when its data is present.
         * Holders are recycled, so without this, values from a previous row would stay on screen.
         */
        public void bindData(GoodsItemData mData) {
            // The image loads only when an icon URL exists. The two styles use different corner
            // flags and placeholders to match their card shape.
            if (!TextUtils.isEmpty(mData.icon)) {
                RoundedCornersTransform transform = new RoundedCornersTransform(itemView.getContext(), ToolBox.dip2px(itemView.getContext(), 8));
                if (mGoodsStyle == BaseGoodsItemData.TYPE_GOODS) {
                    transform.setNeedCorner(true, true, false, false);
                    ((RequestBuilder) Glide.with(itemView)
                            .load(mData.icon)
                            .transform(transform).placeholder(R.drawable.home_business_bg_shape_top_gray_8dp))
                            .into(imageGoodsPic);
                } else {
                    transform.setNeedCorner(true, false, true, false);
                    ((RequestBuilder) Glide.with(itemView)
                            .load(mData.icon)
                            .transform(transform).placeholder(R.drawable.home_business_bg_shape_left_gray_8dp))
                            .into(imageGoodsPic);
                }
            }

            String accessNum = mData.accessNum;
            tvGoodsSales.setVisibility(View.GONE);
            // Sales are shown only when accessNum is non-empty and not the exact string "0". The
            // prefix means "sold".
            if (!TextUtils.isEmpty(accessNum) && !TextUtils.equals("0", accessNum)) {
                tvGoodsSales.setText(String.format("已售%s", accessNum));
                tvGoodsSales.setVisibility(View.VISIBLE);
            }

            tvGoodsName.setText(mData.title);
            llGoodsLabel.setVisibility(View.GONE);
            String marketingGiftId = mData.marketingGiftTitle;
            if (!TextUtils.isEmpty(marketingGiftId)) {
                llGoodsLabel.setVisibility(View.VISIBLE);
                // Removes every gift character from the gift title before showing it in the first
                // label.
                String title = marketingGiftId.replace("赠", "");
                tvGoodsLabel.setText(title);
            }

            llGoodsLabel2.setVisibility(View.GONE);
            int pointsSend = mData.pointsSend;
            // The points label appears only for a positive pointsSend. The value is formatted by
            // ToolBox.percentFloatString with 100 and 2, and the suffix names the points unit.
            if (pointsSend > 0) {
                llGoodsLabel2.setVisibility(View.VISIBLE);
                tvGoodsLabel2.setText(String.format("%s乐豆", ToolBox.percentFloatString(pointsSend, 100, 2)));
            }

            String price = mData.price;
            // A price counts as present when it is non-empty and not exactly "0", so "0.0" still
            // counts. Only price uses price, only market price uses marketPrice, neither shows
            // "0", and both show the deal price next to a struck-through original price.
            boolean hasPrice = !TextUtils.isEmpty(price) && !TextUtils.equals("0", price);
            String marketPrice = mData.marketPrice;
            boolean hasMarketPrice = !TextUtils.isEmpty(marketPrice) && !TextUtils.equals("0", marketPrice);
            String discount = mData.discount;
            if (hasPrice && !hasMarketPrice) {
                //现只有price，保留两位小数，12sp
                setPrice(price);
            } else if (!hasPrice && hasMarketPrice) {
                // 只有市场价 设置price
                setPrice(marketPrice);
            } else if (!hasMarketPrice && !hasPrice) {
                // 什么都没有 展示0
                setPrice("0");
            } else {
                //全都有
                tvGoodsBreakPrice.setVisibility(View.VISIBLE);
                tvGoodsOriginPrice.setVisibility(View.VISIBLE);
                // A non-numeric price or market price throws NumberFormatException. The exception
                // is caught and printed here, and the rest of this card's binding continues.
                try {
                    tvGoodsDiscount.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(discount)) {
                        tvGoodsDiscount.setVisibility(View.VISIBLE);
                        // The discount text gets a suffix meaning "off" and is shown only when
                        // discount is non-empty.
                        tvGoodsDiscount.setText(String.format("%s折", discount));
                    }

                    tvGoodsBreakPrice.setText(String.format("￥%s", ToolBox.percentFloatString(Float.parseFloat(price), 100, 2)));
                    ToolBox.changeSizeAndColorInTv(tvGoodsBreakPrice, 12, 0, 1);
                    tvGoodsOriginPrice.setText(String.format("￥%s", ToolBox.percentFloatString(Float.parseFloat(marketPrice), 100, 2)));
                    // setFlags replaces all of the paint's flags with just strike-through and
                    // anti-alias.
                    tvGoodsOriginPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            tvGoodsSubTitle.setVisibility(View.GONE);
            // Only the horizontal style shows a subtitle. The vertical style always keeps it
            // hidden.
            if (mGoodsStyle == BaseGoodsItemData.TYPE_GOODS_HORIZONTAL) {
                String subTitle = mData.subTitle;
                if (!TextUtils.isEmpty(subTitle)) {
                    tvGoodsSubTitle.setText(subTitle);
                    tvGoodsSubTitle.setVisibility(View.VISIBLE);
                }
            }

            // A distance of 0 or less hides the distance text. Otherwise ToolBox.convertDistance
            // formats it after a prefix meaning "from you".
            if (mData.distance <= 0L) {
                tvGoodsDistance.setVisibility(View.GONE);
            } else {
                tvGoodsDistance.setVisibility(View.VISIBLE);
                tvGoodsDistance.setText(String.format("距您%s", ToolBox.convertDistance(mData.distance)));
            }

            frameGoodsSaleInfoParent.setVisibility(View.VISIBLE);
            // The whole sale-info area is hidden when there is neither a distance nor a sales
            // count. This uses the same tests as the two checks above.
            if (mData.distance <= 0L && (TextUtils.isEmpty(accessNum) || TextUtils.equals(accessNum, "0"))) {
                frameGoodsSaleInfoParent.setVisibility(View.GONE);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Inside this listener the parameter mData is the goods item. The qualified
                    // field gives the row, so the report goes through the goods branch of
                    // clickUmeng.
                    clickUmeng(CommonGoodsHolder.this.mData);
                    String appGoodsUrl = mData.appGoodsUrl;
                    if (!TextUtils.isEmpty(appGoodsUrl)) {
                        Router.getInstance().buildWithUrl(appGoodsUrl)
                                .navigation(itemView.getContext());
                    }

                    // Calls the onClickItemTrack hook after navigation. In
                    // BaseRecommendGoodsHolder that hook has an empty body.
                    onClickItemTrack(v);
                }
            });
        }

        /**
         * Used when only one price applies. It hides the original price and the discount, and
         * shows the given price in the deal price view.
         */
        private void setPrice(String price) {
            tvGoodsOriginPrice.setVisibility(View.GONE);
            tvGoodsDiscount.setVisibility(View.GONE);
            tvGoodsBreakPrice.setVisibility(View.VISIBLE);

            tvGoodsBreakPrice.setText(String.format("￥%s", ToolBox.percentFloatString(Float.parseFloat(price), 100, 2)));
            ToolBox.changeSizeAndColorInTv(tvGoodsBreakPrice, 12, 0, 1);
        }

    }

    /**
     * A "more" label above a five-column grid of brands. Each bind sets a new BrandListAdapter on
     * the grid.
     */
    public static class BrandListHolder extends BaseRecommendGoodsHolder<GoodsModelGroupData> {

        private TextView tvMore;
        private RecyclerView rvBrandList;

        BrandListHolder(View itemView) {
            super(itemView);

            rvBrandList = itemView.findViewById(R.id.rv_brands_list);
            tvMore = itemView.findViewById(R.id.tv_more);
            rvBrandList.setNestedScrollingEnabled(false);
            rvBrandList.setLayoutManager(new GridLayoutManager(itemView.getContext(), 5));
        }

        @Override
        public void bindData(GoodsModelGroupData mData, int position) {
            // A null row, missing brand data, or an empty brand list stops binding. The "more"
            // label is updated before the emptiness check.
            if (mData == null) {
                return;
            }
            BrandsItemData brandsData = mData.brands;

            if (brandsData == null) {
                return;
            }
            tvMore.setVisibility(brandsData.isHasMore ? View.VISIBLE : View.GONE);

            if (CollectionsWrapper.isEmpty(brandsData.list)) {
                return;
            }
            rvBrandList.setAdapter(new BrandListAdapter(brandsData.list));
        }
    }

    /**
     * Brand card with a background image, a round avatar, the name, and the distance to the
     * nearest store. Below these are goods rows that are built by hand on each bind.
     */
    public static class BrandHolder extends BaseRecommendGoodsHolder<GoodsModelGroupData> {

        private LinearLayout brandParent;
        private ImageView imageBrandBg;
        private TextView tvBrandName;
        private TextView tvNearStore;
        private ImageView imageBrandAvatar;
        private FrameLayout flBrandParent;

        public BrandHolder(View itemView) {
            super(itemView);

            brandParent = itemView.findViewById(R.id.linear_brand_parent);
            imageBrandBg = itemView.findViewById(R.id.image_brand_bg);
            tvBrandName = itemView.findViewById(R.id.tv_brand_name);
            tvNearStore = itemView.findViewById(R.id.tv_near_store);
            imageBrandAvatar = itemView.findViewById(R.id.image_brand_avatar);
            flBrandParent = itemView.findViewById(R.id.fl_brand_parent);
        }

        @Override
        public void bindData(GoodsModelGroupData mData, int position) {
            this.mData = mData;
            bindData(mData.brand);
        }

        /**
         * Loads the background with the corner flags and the avatar cropped to a circle. Then it
         * rebuilds the goods rows and sets the card's click handler.
         */
        public void bindData(BrandItemData mData) {
            RoundedCornersTransform transform = new RoundedCornersTransform(itemView.getContext(), ToolBox.dip2px(itemView.getContext(), 8));
            transform.setNeedCorner(true, true, false, false);
            ((RequestBuilder) Glide.with(itemView.getContext())
                    .load(mData.backgroundImg)
                    .transform(transform)
                    .placeholder(R.drawable.home_business_place_holder_shape_gray_8dp))
                    .into(imageBrandBg);
            ((RequestBuilder) Glide.with(itemView.getContext())
                    .load(mData.icon).transform(new CircleCrop())
                    .placeholder(R.drawable.home_business_bg_shape_gray_circle))
                    .into(imageBrandAvatar);

            tvBrandName.setText(mData.name);
            tvNearStore.setVisibility(View.GONE);
            // The nearby-store line appears only for a positive distance, formatted by
            // ToolBox.convertDistance after a label meaning "nearby store".
            if (mData.distance > 0) {
                tvNearStore.setVisibility(View.VISIBLE);
                tvNearStore.setText(String.format("附近门店 %s", ToolBox.convertDistance(mData.distance)));
            }

            List<GoodsItemData> dataGoodsList = mData.goodsList;
            // Child 0 of brandParent is taken as the title view. It is kept and re-added while
            // every other child from the previous bind is removed, so the layout must keep the
            // title first.
            View titleView = brandParent.getChildAt(0);
            brandParent.removeAllViews();
            brandParent.addView(titleView);
            if (CollectionsWrapper.isEmpty(dataGoodsList)) {
                return;
            }

            for (GoodsItemData mDataGoodObject : dataGoodsList) {
                // The index decides the divider. Every goods row except the last one gets a
                // divider below its content.
                int index = dataGoodsList.indexOf(mDataGoodObject);
                View view = createGoodsItemView((ViewGroup) itemView, mDataGoodObject, index != dataGoodsList.size() - 1);
                brandParent.addView(view);
            }

            // Tapping the card area reports and navigates only when the brand has a non-empty
            // appStoreUrl.
            flBrandParent.setOnClickListener(v -> {
                if (!TextUtils.isEmpty(mData.appStoreUrl)) {
                    clickUmeng(this.mData);
                    Router.getInstance().buildWithUrl(mData.appStoreUrl).navigation(itemView.getContext());
                }
            });
        }

        /**
         * Inflates one goods row with itemView as the parent for layout params, without attaching
         * it, and fills in its image, sales, title, prices and labels. When asked, it also adds a
         * 1 dp divider with 22 dp side margins inside the row's own layout.
         */
        private View createGoodsItemView(ViewGroup parent, GoodsItemData itemData, boolean showDivider) {
            View goodView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_business_item_brand_goods_layout, parent, false);
            ImageView mGoodsImg = goodView.findViewById(R.id.image_goods_pic);
            LinearLayout llBrandGoodsParent = goodView.findViewById(R.id.ll_brand_goods_parent);

            TextView tvGoodsSales = goodView.findViewById(R.id.tv_goods_sales);
            TextView tvGoodsTitle = goodView.findViewById(R.id.tv_shop_title);
            TextView tvGoodsLabel = goodView.findViewById(R.id.tv_goods_label);
            LinearLayout llGoodsLabel1 = goodView.findViewById(R.id.ll_goods_label);
            TextView tvGoodsLabel2 = goodView.findViewById(R.id.tv_goods_label2);
            LinearLayout llGoodsLabel2 = goodView.findViewById(R.id.ll_goods_label2);

            TextView tvBreakPrice = goodView.findViewById(R.id.tv_goods_break_price);
            TextView tvGoodsPriceDiscount = goodView.findViewById(R.id.tv_goods_discount);
            TextView tvOriginPrice = goodView.findViewById(R.id.tv_goods_origin_price);
            View divider = new View(parent.getContext());
            divider.setBackgroundColor(parent.getContext().getResources().getColor(R.color.color_f3f4f8));
            if (showDivider) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ToolBox.dip2px(1));
                lp.leftMargin = ToolBox.dip2px(22);
                lp.rightMargin = ToolBox.dip2px(22);
                llBrandGoodsParent.addView(divider, lp);
            }

            ((RequestBuilder) Glide.with(itemView)
                    .load(itemData.icon)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(ToolBox.dip2px(parent.getContext(), 8))))
                    .placeholder(R.drawable.home_business_place_holder_shape_gray_8dp))
                    .into(mGoodsImg);
            String accessNum = itemData.accessNum;
            tvGoodsSales.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(accessNum) && !TextUtils.equals("0", accessNum)) {
                // Same sales rule as CommonGoodsHolder: the count shows only when non-empty and
                // not "0". Here the text also carries a trailing unit.
                tvGoodsSales.setText(String.format("已售%s份", accessNum));
                tvGoodsSales.setVisibility(View.VISIBLE);
            }
            tvGoodsTitle.setText(itemData.title);

            String goodsPrice = itemData.price;
            // Uses the same four price cases as CommonGoodsHolder, with this row's own text views
            // passed to the local setPrice.
            boolean hasPrice = !TextUtils.isEmpty(goodsPrice) && !TextUtils.equals("0", goodsPrice);
            String marketPrice = itemData.marketPrice;
            boolean hasMarketPrice = !TextUtils.isEmpty(marketPrice) && !TextUtils.equals("0", marketPrice);
            String discount = itemData.discount;
            if (hasPrice && !hasMarketPrice) {
                //现只有price，保留两位小数，12sp
                setPrice(tvBreakPrice, tvGoodsPriceDiscount, tvOriginPrice, goodsPrice);
            } else if (!hasPrice && hasMarketPrice) {
                // 只有市场价 设置price
                setPrice(tvBreakPrice, tvGoodsPriceDiscount, tvOriginPrice, marketPrice);
            } else if (!hasMarketPrice && !hasPrice) {
                // 什么都没有 展示0
                setPrice(tvBreakPrice, tvGoodsPriceDiscount, tvOriginPrice, "0");
            } else {
                //全都有
                tvBreakPrice.setVisibility(View.VISIBLE);
                tvOriginPrice.setVisibility(View.VISIBLE);
                try {
                    tvGoodsPriceDiscount.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(discount)) {
                        tvGoodsPriceDiscount.setVisibility(View.VISIBLE);
                        tvGoodsPriceDiscount.setText(String.format("%s折", discount));
                    }
                    tvBreakPrice.setText(String.format("￥%s", ToolBox.percentFloatString(Float.parseFloat(goodsPrice), 100, 2)));
                    ToolBox.changeSizeAndColorInTv(tvBreakPrice, 12, 0, 1);
                    tvOriginPrice.setText(String.format("￥%s", ToolBox.percentFloatString(Float.parseFloat(marketPrice), 100, 2)));
                    tvOriginPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The gift label follows the gift title, with every gift character removed. When there
            // is no title the label is hidden.
            String marketingGiftTitle = itemData.marketingGiftTitle;
            if (!TextUtils.isEmpty(marketingGiftTitle)) {
                llGoodsLabel1.setVisibility(View.VISIBLE);
                String title = marketingGiftTitle.replace("赠", "");
                tvGoodsLabel.setText(title);
            } else {
                llGoodsLabel1.setVisibility(View.GONE);
            }
            int pointsSend = itemData.pointsSend;
            llGoodsLabel2.setVisibility(View.GONE);
            if (pointsSend > 0) {
                llGoodsLabel2.setVisibility(View.VISIBLE);
                tvGoodsLabel2.setText(String.format("%s乐豆", ToolBox.percentFloatString(pointsSend, 100, 2)));
            }

            goodView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String appGoodsUrl = itemData.appGoodsUrl;
                    if (!TextUtils.isEmpty(appGoodsUrl)) {
                        // The click is reported with the brand holder's bound row, not this goods
                        // item. Both the report and the navigation happen only when the item has
                        // an appGoodsUrl.
                        clickUmeng(mData);
                        Router.getInstance().buildWithUrl(appGoodsUrl)
                                .navigation(itemView.getContext());
                    }

                }
            });

            return goodView;
        }

        /**
         * Like CommonGoodsHolder.setPrice, but it works on the text views passed in, because each
         * goods row has its own.
         */
        private void setPrice(TextView tvBreakPrice, TextView tvGoodsPriceDiscount, TextView tvOriginPrice, String price) {
            tvOriginPrice.setVisibility(View.GONE);
            tvGoodsPriceDiscount.setVisibility(View.GONE);
            tvBreakPrice.setVisibility(View.VISIBLE);
            tvBreakPrice.setText(String.format("￥%s", ToolBox.percentFloatString(Float.parseFloat(price), 100, 2)));
            ToolBox.changeSizeAndColorInTv(tvBreakPrice, 12, 0, 1);
        }

    }

    /**
     * Single image tile that reports the tap and routes to its URL.
     */
    public static class RecommendAdMenuHolder extends BaseRecommendGoodsHolder<GoodsModelGroupData> {

        private ImageView imageAdMenu;

        RecommendAdMenuHolder(View itemView) {
            super(itemView);

            imageAdMenu = itemView.findViewById(R.id.image_ad_menu);
        }

        @Override
        public void bindData(GoodsModelGroupData mData, int position) {
            this.mData = mData;
            // Binds only TYPE_AD_MENU rows that carry menu data.
            if (mData.recommendType == BaseGoodsItemData.TYPE_AD_MENU) {
                AdMenuItemData data = mData.menu;
                if (data == null) {
                    return;
                }
                bindData(data, position);
            }
        }

        public void bindData(AdMenuItemData data, int position) {
            RoundedCornersTransform transform = new RoundedCornersTransform(itemView.getContext(), ToolBox.dip2px(itemView.getContext(), 8));
            transform.setNeedCorner(true, true, true, true);
            ((RequestBuilder) Glide.with(itemView)
                    .load(data.itemIcon)
                    .transform(transform)
                    .placeholder(R.drawable.home_business_place_holder_shape_gray_8dp))
                    .into(imageAdMenu);
            // A tap is always reported through clickUmeng and through TraceManager with the menu's
            // functionCode. Navigation happens only when routeUrl is non-empty.
            imageAdMenu.setOnClickListener(v -> {
                clickUmeng(mData);
                TraceManager.getInstance().onEvent(data.functionCode);
                String url = data.routeUrl;
                if (!TextUtils.isEmpty(url)) {
                    Router.getInstance().buildWithUrl(url).navigation(itemView.getContext());
                }
            });
        }
    }

    /**
     * Marketing card: an image whose height follows a width-to-height scale, with an optional
     * title and subtitle below it.
     */
    public static class RecommendMarketingHolder extends BaseRecommendGoodsHolder<GoodsModelGroupData> {

        private ImageView imageGoodsPic;
        private TextView tvGoodsTitle;
        private TextView tvGoodsSubTitle;

        RecommendMarketingHolder(View itemView) {
            super(itemView);

            imageGoodsPic = itemView.findViewById(R.id.image_goods_pic);
            tvGoodsTitle = itemView.findViewById(R.id.tv_shop_title);
            tvGoodsSubTitle = itemView.findViewById(R.id.tv_goods_subtitle);

        }

        @Override
        public void bindData(GoodsModelGroupData mData, int position) {
            this.mData = mData;
            // Binds only TYPE_MARKETING rows that carry marketing data.
            if (mData.recommendType == BaseGoodsItemData.TYPE_MARKETING) {
                MarketingItemData data = mData.marketing;
                if (data == null) {
                    return;
                }
                bindData(data);
            }
        }

        public void bindData(MarketingItemData data) {
            String scale = data.scale;

            // A null or unparsable scale falls back to 1, so the image is then as tall as the
            // half-width column.
            float scale2;
            try {
                if (scale != null) {
                    scale2 = Float.parseFloat(scale);
                } else {
                    scale2 = 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
                scale2 = 1;
            }
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageGoodsPic.getLayoutParams();
            // The base width is divided by 2 in integers before the float division. Example: 1080
            // px with 30 dp as 90 px gives 495, and a scale of "1.5" makes the image 330 px tall.
            layoutParams.height = (int) ((ToolBox.getDisplayWith() - ToolBox.dip2px(30)) / 2 / scale2);
            imageGoodsPic.setLayoutParams(layoutParams);
            RoundedCornersTransform transform = new RoundedCornersTransform(itemView.getContext(), ToolBox.dip2px(itemView.getContext(), 8));
            transform.setNeedCorner(true, true, false, false);
            String title = data.title;
            if (TextUtils.isEmpty(title)) {
                tvGoodsTitle.setVisibility(View.GONE);
            } else {
                tvGoodsTitle.setVisibility(View.VISIBLE);
                tvGoodsTitle.setText(title);
            }
            String subTitle = data.subTitle;

            if (TextUtils.isEmpty(subTitle)) {
                tvGoodsSubTitle.setVisibility(View.GONE);
            } else {
                tvGoodsSubTitle.setText(subTitle);
                tvGoodsSubTitle.setVisibility(View.VISIBLE);
            }
            // With no visible title or subtitle the image is the whole card, so all four corners
            // are rounded instead of only the flags set above.
            if (tvGoodsSubTitle.getVisibility() == View.GONE && tvGoodsTitle.getVisibility() == View.GONE) {
                transform.setNeedCorner(true, true, true, true);
            }

            ((RequestBuilder) Glide.with(itemView)
                    .load(data.icon)
                    .transform(transform)
                    .placeholder(R.drawable.home_business_bg_shape_top_gray_8dp))
                    .into(imageGoodsPic);
            // Reporting and navigation happen only when the marketing item has a non-empty
            // appGoodsUrl.
            itemView.setOnClickListener(v -> {
                String appGoodsUrl = data.appGoodsUrl;
                if (!TextUtils.isEmpty(appGoodsUrl)) {
                    clickUmeng(mData);
                    Router.getInstance().buildWithUrl(appGoodsUrl).navigation(itemView.getContext());
                }
            });
        }

    }

    /**
     * Nearby shop card with the shop front image, name, business district, distance, an optional
     * discount message, and a nested list of the shop's items.
     */
    public static class NearByShopHolder extends BaseRecommendGoodsHolder<GoodsModelGroupData> {
        private final ImageView imageGoodsPic;
        private final TextView tvShopTitle;
        private final TextView tvBusinessDistrict;
        private final TextView tvDistance;
        private final LinearLayout llDiscountMsg;
        private final TextView tvDiscountMsg;
        private final RecyclerView rvShop;

        NearByShopHolder(View itemView) {
            super(itemView);

            imageGoodsPic = itemView.findViewById(R.id.image_goods_pic);
            tvShopTitle = itemView.findViewById(R.id.tv_shop_title);
            tvBusinessDistrict = itemView.findViewById(R.id.tv_businessDistrict);
            tvDistance = itemView.findViewById(R.id.tv_distance);
            llDiscountMsg = itemView.findViewById(R.id.ll_discountMsg);
            tvDiscountMsg = itemView.findViewById(R.id.tv_discount_msg);
            rvShop = itemView.findViewById(R.id.rv_shop);

        }

        @Override
        public void bindData(GoodsModelGroupData mData, int position) {
            this.mData = mData;
            // The nearbyShop data is passed on without a null check.
            NearByShopData data = mData.nearbyShop;
            bindData(data, position);
        }

        public void bindData(NearByShopData mData, int position) {

            // Reports the holder's row and opens the shop page only when appShopUrl is non-empty.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String appShopUrl = mData.appShopUrl;
                    if (!TextUtils.isEmpty(appShopUrl)) {
                        clickUmeng(NearByShopHolder.this.mData);

                        Router.getInstance().buildWithUrl(appShopUrl)
                                .navigation(itemView.getContext());
                    }

                }
            });

            RoundedCornersTransform transform = new RoundedCornersTransform(itemView.getContext(), ToolBox.dip2px(itemView.getContext(), 4));
            transform.setNeedCorner(true, true, true, true);
            ((RequestBuilder) Glide.with(itemView)
                    .load(mData.facadeOfShopPicUrl)
                    .transform(transform)
                    .placeholder(R.drawable.home_business_place_holder_shape_gray_8dp))
                    .into(imageGoodsPic);

            tvShopTitle.setText(mData.merchantName);
            tvBusinessDistrict.setText(mData.businessDistrict);
            // The distance is formatted by ToolBox.convertDistanceWithAccuracy with an accuracy of
            // 1.
            tvDistance.setText(ToolBox.convertDistanceWithAccuracy(mData.distance, 1));

            if (!TextUtils.isEmpty(mData.discountMsg)) {
                llDiscountMsg.setVisibility(View.VISIBLE);
                tvDiscountMsg.setText(mData.discountMsg);
            } else {
                llDiscountMsg.setVisibility(View.GONE);
            }
            // Each bind sets a new LinearLayoutManager and a new adapter on the nested list, built
            // from the shop's items.
            rvShop.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            rvShop.setAdapter(new NearBuyDiscountListAdapter(mData.items));
        }
    }

    /**
     * Tweet ticker that shares its layout with the top-news holder. The heading and the line under
     * it are chosen by the jump URL and by two BwtBusinessManger flags.
     */
    public static class TweetsHolder extends BaseRecommendGoodsHolder<GoodsModelGroupData> {
        private final TextView tvTopNewsName;
        private final TextView tvTopNewsPublishTime;
        private final ScrollNoticeView2 scrollNoticeView;
        private final ImageView nextIv;
        private final LinearLayout topLinearLayout;

        TweetsHolder(View itemView) {
            super(itemView);
            tvTopNewsName = itemView.findViewById(R.id.tv_top_news_name);
            tvTopNewsPublishTime = itemView.findViewById(R.id.tv_top_news_publish_time);
            scrollNoticeView = itemView.findViewById(R.id.scroll_notice_view);
            nextIv = itemView.findViewById(R.id.tv_top_news_next);
            topLinearLayout = itemView.findViewById(R.id.tv_top_news_ll);
        }

        @Override
        public void bindData(GoodsModelGroupData mData, int position) {
            this.mData = mData;
            // Binds only TYPE_TWEET rows that carry tweet data.
            if (mData.recommendType == BaseGoodsItemData.TYPE_TWEET) {
                TweetData newsItemData = this.mData.tweet;
                if (newsItemData == null) {
                    return;
                }
                bindData(newsItemData);
            }
        }


        public void bindData(TweetData mData) {
            List<TweetItemData> list = mData.tweets;
            if (CollectionsWrapper.isEmpty(list)) {
                return;
            }
            // The arrow needs both the manager flag and a jump URL. As in the news holder, the
            // header click also checks that the arrow is visible.
            if (BwtBusinessManger.getInstance().isShowTOUTIAONext()) {
                nextIv.setVisibility(!mData.isJumpUrlEmpty() ? View.VISIBLE : View.GONE);
            } else {
                nextIv.setVisibility(View.GONE);
            }

            List<NoticeModel> models = convertNoticeList(list);
            scrollNoticeView.setNotices(models);
            TweetItemData tweet = list.get(0);
            String title;
            // A jump URL selects the fixed heading meaning "metro headlines". Without one, the
            // heading means "metro news".
            if (!TextUtils.isEmpty(mData.mJumpUrl)) {
                title = "地铁头条";
            } else {
                title = "地铁资讯";
            }
            // Read once per bind and captured by the listener below. When it is set, the heading
            // is the first tweet's account title and the line below shows the current tweet's
            // brief.
            boolean isDynamicTitle = BwtBusinessManger.getInstance().isTweetTitleDynamic();
            if (isDynamicTitle) {
                tvTopNewsName.setText(tweet.getLifeAccountTitle());
            } else {
                tvTopNewsName.setText(title);
            }
            String publishDate = getReleaseTime(tweet);
            if (isDynamicTitle) {
                tvTopNewsPublishTime.setText(String.format("%s %s", tweet.getLifeAccountBrief(), publishDate));
            } else {
                tvTopNewsPublishTime.setText(String.format("%s %s", tweet.getLifeAccountTitle(), publishDate));
            }
            // Notices follow the order of the tweets list, so the positions passed to the listener
            // index into it.
            scrollNoticeView.setDuration(5000);
            scrollNoticeView.clearFocus();
            scrollNoticeView.startPlaying();//开始自动播放
            scrollNoticeView.setOnNoticeClickListener(new NoticeClickListener() {
                @Override
                public void onClick(int position) {
                    // Each item click is reported with the row. An item with a URL also adds the
                    // "metro_information" statistic and the "c_click_home_headline" action before
                    // navigating.
                    clickUmeng(TweetsHolder.this.mData);
                    String itemClickUrl = list.get(position).getUrl();
                    if (!TextUtils.isEmpty(itemClickUrl)) {
                        Util.addStatistics("metro_information");
                        clickUmeng("c_click_home_headline", null);
                        Router.getInstance().buildWithUrl(itemClickUrl).navigation(itemView.getContext());
                    }
                }

                @Override
                public void onShowCurrent(int position) {
                    setPublicContent(list.get(position));
                }

                private void setPublicContent(TweetItemData newsDetail) {
                    String publishDate = getReleaseTime(newsDetail);
                    if (isDynamicTitle) {
                        tvTopNewsPublishTime.setText(String.format("%s %s", newsDetail.getLifeAccountBrief(), publishDate));
                    } else {
                        // In the fixed-title mode this line always uses the first tweet's account
                        // title. Only the date follows the current item.
                        tvTopNewsPublishTime.setText(String.format("%s %s", tweet.getLifeAccountTitle(), publishDate));
                    }
                }
            });
            scrollNoticeView.startPlaying();//开始自动播放
            // The header sends the headline action and opens mJumpUrl with buildWithName. It does
            // so only while a jump URL exists and the arrow is visible.
            topLinearLayout.setOnClickListener(v -> {
                if (!mData.isJumpUrlEmpty() && nextIv.getVisibility() == View.VISIBLE) {
                    clickUmeng("c_click_home_headline", null);

                    Router.getInstance().buildWithName(mData.mJumpUrl).navigation(itemView.getContext());
                }
            });
        }

        /**
         * Uses each tweet's brief as the notice content and its title as the notice title, keeping
         * list order. Empty input gives an empty list.
         */
        private List<NoticeModel> convertNoticeList(List<TweetItemData> list) {
            List<NoticeModel> noticeModels = new ArrayList<>();
            if (CollectionsWrapper.isEmpty(list)) {
                return noticeModels;
            }
            NoticeModel noticeModel;
            for (TweetItemData detail : list) {
                noticeModel = new NoticeModel();
                noticeModel.content = detail.getBrief();
                noticeModel.title = detail.getTitle();
                noticeModels.add(noticeModel);
            }
            return noticeModels;
        }

        /**
         * Keeps the text of getPublishTime() before its first space, the same way the news holder
         * does. An empty or null time gives "".
         */
        private String getReleaseTime(TweetItemData newsDetail) {
            String time = newsDetail.getPublishTime();
            if (TextUtils.isEmpty(time)) {
                return "";
            }

            return time.substring(0, time.indexOf(" "));
        }
    }

    /**
     * Base for every holder this adapter creates. Subclasses store the bound row in mData inside
     * bindData, and their click handlers pass it to clickUmeng.
     */
    public abstract static class BaseRecommendGoodsHolder<T extends BaseGoodsItemData> extends RecyclerView.ViewHolder {
        protected T mData;

        protected BaseRecommendGoodsHolder(View itemView) {
            super(itemView);
        }

        public abstract void bindData(T mData, int position);

        /**
         * Empty hook that CommonGoodsHolder calls after an item click.
         */
        public void onClickItemTrack(View v) {

        }

        /**
         * Empty hook that takes tracking data from ReportProxyHolder.
         */
        public void setTrackingEventData(ReportProxyHolder.TrackingEventData trackingEventData) {
        }
    }

    /**
     * Reports a row click. If the row's marketing data has a clickBuried id, that id is sent first
     * as an action event. A null row reports nothing. After that, goods data wins over marketing
     * data: goods send "member_list" and marketing sends "member_activity".
     */
    public static void clickUmeng(GoodsModelGroupData mData) {
        if (mData != null && mData.marketing!= null && !TextUtils.isEmpty(mData.marketing.clickBuried)){
            clickUmeng(mData.marketing.clickBuried,null);
        }

        if (mData == null) {
            return;
        }
        String tabTitle = mData.tabTitle;
        if (mData.goods != null) {
            Map<String, String> map = new HashMap<>();
            // The city id is turned into a string by concatenation. Title and goodsId are added
            // only when they are non-empty.
            map.put("cityId", "" + CityManager.getCurrCityId());
            if (!TextUtils.isEmpty(tabTitle)) {
                map.put("title", tabTitle);
            }
            if (!TextUtils.isEmpty(mData.goods.id)) {
                map.put("goodsId", mData.goods.id);
            }
            clickEvent("member_list", map);
        } else if (mData.marketing != null) {
            Map<String, String> map = new HashMap<>();
            map.put("cityId", "" + CityManager.getCurrCityId());
            // The "marketing" key is always present. It stays "" unless the item has a promote
            // name.
            map.put("marketing", "");
            if (!TextUtils.isEmpty(mData.marketing.itemMarketingPromoteName)) {
                map.put("marketing", mData.marketing.itemMarketingPromoteName);
            }
            if (!TextUtils.isEmpty(tabTitle)) {
                map.put("title", tabTitle);
            }
            clickEvent("member_activity", map);
        }
    }

    /**
     * Passes the event id and map straight to TraceManager.onActionEvent. The callers in this
     * class pass null for the map.
     */
    public static void clickUmeng(String eventId, Map<String, String> map) {
        TraceManager.onActionEvent(eventId, map);
    }

    /**
     * Prefixes the id, so "member_list" is sent as "c_click_member_list", with cumulative upload.
     */
    public static void clickEvent(String eventId, Map<String, String> map) {
        BwtTraceManager.addEvent("c_click_" + eventId, EventUploadType.cumulative, map);
    }

    /**
     * Does nothing while the adapter has no rows. Otherwise it stores the status in loadingData
     * without any notify call, and the LoadHolder reads the stored value through
     * updateStatusListener.
     */
    public void updateLoad(int status) {
        if (getItemCount() <= 0) return;
        if (!isRecommendTab) {
            Log.d("LoadHolder", this + "设置");
            Log.d("LoadHolder", loadingData.loadData.mStatus + " ===updateLoad 设置LoadHolder status: " + LoadData.STATUS_MAP.get(status));
        }
        loadingData.loadData.mStatus = status;
    }

    /**
     * True only when the stored status equals LoadData.LOADING. Any exception while reading it,
     * for example when loadData was never created, is logged and treated as not loading.
     */
    public boolean isLoading() {
        try {
            return loadingData.loadData.mStatus == LoadData.LOADING;
        } catch (Exception e) {
            Log.e(TAG, "getLoadStatus: ", e);
            return false;
        }
    }
}
