/*
 * Shows a home-page information card. It fetches one page of recommendations and binds each
 * returned group into its own section: an ad banner, a row of at most three cultural cells, or a
 * scrolling notice strip with a header line. request() runs from init, again on each
 * "BWTBusinessHomeRefresh" CommBizEvent, and again on reattach when detaching cut off an
 * unfinished fetch. The whole card hides itself when the call fails or when no group could be
 * bound. A VisibilityHandler fed by the window and visibility callbacks toggles notice scrolling
 * and the isVisibleToUser flag that ad exposure and click reports carry.
 */
package com.torderix.metro.homebusiness_common.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.torderix.business.BwtBusinessManger;
import com.torderix.business.adapter.AdRecommendBannerViewBinder;
import com.torderix.business.api.ApiErrorConsumer;
import com.torderix.business.api.BusinessApi;
import com.torderix.business.model.AdBannerItemData;
import com.torderix.business.model.AdBannerItemModel;
import com.torderix.business.model.BaseGoodsItemData;
import com.torderix.business.model.CulturalDetails;
import com.torderix.business.model.CulturalItemData;
import com.torderix.business.model.GoodsModelGroupData;
import com.torderix.business.model.NewsDetail;
import com.torderix.business.model.NewsItemData;
import com.torderix.business.model.RecommendGoodsResponse;
import com.torderix.business.model.TweetData;
import com.torderix.business.model.TweetItemData;
import com.torderix.business.utils.CollectionsWrapper;
import com.torderix.business.utils.ReportUtils;
import com.torderix.business.utils.ToolBox;
import com.torderix.metro.base.mvp.consumer.BaseApiResultConsumer;
import com.torderix.metro.basebiz.api.Util;
import com.torderix.metro.bwtadui.newui.fullscreen.VisibilityHandler;
import com.torderix.metro.homebusiness_common.R;
import com.torderix.metro.sharedata.event.CommBizEvent;
import com.torderix.metro.sharedata.model.BaseResponse;
import com.torderix.msx.uiwidget.components.banner.BwtCommBanner;
import com.torderix.msx.uiwidget.components.notice.NoticeClickListener;
import com.torderix.msx.uiwidget.components.notice.NoticeModel;
import com.torderix.msx.uiwidget.components.notice.ScrollNoticeView2;
import com.torderix.router.Router;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MetroInfoView extends LinearLayout {
    private static final String TAG = "MetroInfoView";
    private LinearLayout culturalCellParent;
    private TextView tvCulturalName;
    private TextView tvTopNewsName;
    private BwtCommBanner adBannerView;
    private TextView tvTopNewsPublishTime;
    private ScrollNoticeView2 scrollNoticeView;
    private ImageView nextIv;
    private LinearLayout topLinearLayout;

    public MetroInfoView(Context context) {
        super(context);
        init(context, null);
    }

    public MetroInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MetroInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * The in-flight fetch. It is disposed before each new request, so a late response from an
     * older call cannot overwrite newer content, and it is also disposed on detach.
     */
    private Disposable recommendGoodsDisposable;
    /**
     * Set when onDetachedFromWindow cancels an unfinished fetch, so that onAttachedToWindow issues
     * it again.
     */
    private boolean requestPending;
    private VisibilityHandler mExposureHandler;
    private void init(Context context, @Nullable AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.hp_home_newui_container_metro_info, this);

        // recommendTypes is passed to the API in request(), so it must be filled before the call
        // below. Its field initializer has already run by the time init executes, so the list is
        // not null here.
        recommendTypes.add(BaseGoodsItemData.TYPE_AD_BANNER);
        recommendTypes.add(BaseGoodsItemData.TYPE_CULTURAL);
        recommendTypes.add(BaseGoodsItemData.TYPE_TWEET);


        adBannerView = findViewById(com.torderix.businesslib.R.id.banner_ad);
        // Turns off nested scrolling on the banner's list, so it does not take part in the
        // parent's nested scroll.
        adBannerView.getRecyclerView().setNestedScrollingEnabled(false);
        mExposureHandler = new VisibilityHandler(this);
        // The handler reports when the card becomes shown or hidden. show starts notice rotation
        // and sets the flag used by ad reports; hide stops rotation and clears the flag.
        mExposureHandler.setExposureCallback(new VisibilityHandler.IExposureCallback() {
            @Override
            public void show() {
                isVisibleToUser = true;
                scrollNoticeView.startPlaying();
                Log.e(TAG, "show: ------------------------------------");
            }

            @Override
            public void hide() {
                isVisibleToUser = false;
                scrollNoticeView.stopPlaying();
                Log.e(TAG, "hide:  ------------------------------------");
            }
        });
        request();
        tvCulturalName = findViewById(com.torderix.businesslib.R.id.tv_cultural_name);
        culturalCellParent = findViewById(com.torderix.businesslib.R.id.linear_cultural_cell_parent);

        tvTopNewsName = findViewById(com.torderix.businesslib.R.id.tv_top_news_name);
        tvTopNewsPublishTime = findViewById(com.torderix.businesslib.R.id.tv_top_news_publish_time);
        scrollNoticeView = findViewById(com.torderix.businesslib.R.id.scroll_notice_view);
        nextIv = findViewById(com.torderix.businesslib.R.id.tv_top_news_next);
        topLinearLayout = findViewById(com.torderix.businesslib.R.id.tv_top_news_ll);

        // Registered here, and re-registered on attach only if detach removed it, so the view is
        // never subscribed twice.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void BWTBusinessHomeRefresh(CommBizEvent event) {
        String key = event.key;
        if (TextUtils.equals("BWTBusinessHomeRefresh", key)) {
            request();
        }
    }

    List<Integer> recommendTypes = new ArrayList<>();

    /**
     * Disposes the previous subscription first, so only the latest call can bind data. It asks for
     * page 1 of the types in recommendTypes.
     */
    private void request() {
        if (recommendGoodsDisposable != null) {
            recommendGoodsDisposable.dispose();
        }
        recommendGoodsDisposable = BusinessApi.getRecommendGoodsList(1, recommendTypes)
                .subscribe(new BaseApiResultConsumer<BaseResponse<RecommendGoodsResponse>>() {
                    @Override
                    protected void handleResult(BaseResponse<RecommendGoodsResponse> result) throws Exception {
                        super.handleResult(result);
                        // A null or unsuccessful response hides the whole card and leaves the
                        // current section content untouched.
                        boolean isSuccess = result != null && result.isSuccessfull();
                        if (!isSuccess) {
                            setVisibility(View.GONE);
                            return;
                        }
                        List<GoodsModelGroupData> recommendGoodsResponseList = result.getResult().dataList;
                        setVisibility(recommendGoodsResponseList.size() > 0 ? VISIBLE : GONE);
                        boolean isShow = false;
                        for (GoodsModelGroupData recommendGoodsResponse : recommendGoodsResponseList) {
                            if (recommendGoodsResponse.recommendType == BaseGoodsItemData.TYPE_AD_BANNER) {
                                AdBannerItemModel adBannerResponse = recommendGoodsResponse.adBanner;
                                if (adBannerResponse == null)
                                    continue;
                                List<AdBannerItemData> itemDataList = adBannerResponse.advertisements;
                                if (itemDataList == null)
                                    continue;
                                // Keeps the ad space code on the banner view as its tag.
                                adBannerView.setTag(adBannerResponse.adspaceCode);
                                bindBannerData(itemDataList, adBannerResponse.adspaceCode);
                                isShow = true;
                            } else if (recommendGoodsResponse.recommendType == BaseGoodsItemData.TYPE_CULTURAL) {
                                CulturalItemData culturalData = recommendGoodsResponse.cultural;
                                if (culturalData == null)
                                    continue;
                                bindCultureData(culturalData);
                                isShow = true;
                            } else if (recommendGoodsResponse.recommendType == BaseGoodsItemData.TYPE_TOP_NEWS) {
                                NewsItemData newsData = recommendGoodsResponse.news;
                                if (newsData == null)
                                    continue;
                                bindNewsDataForType2(newsData);
                                isShow = true;
                            } else if (recommendGoodsResponse.recommendType == BaseGoodsItemData.TYPE_TWEET) {
                                TweetData news = recommendGoodsResponse.tweet;
                                if (news == null)
                                    continue;
                                bindNewsDataForType11(news);
                                isShow = true;
                            }

                        }
                        setVisibility(isShow ? VISIBLE : GONE);
                    }
                }, new ApiErrorConsumer<Throwable>(getContext(), null) {
                    @Override
                    protected void handleError(Throwable error, boolean isApiThrowableException) throws Exception {
                        super.handleError(error, isApiThrowableException);
                        setVisibility(GONE);
                    }


                });
    }

    /**
     * Binds the tweet group into the notice strip. Empty or null tweets return early and leave the
     * previous content in place. The arrow shows only when the feature flag is on and the group
     * has a jump URL, and the header click at 370 navigates only while the arrow is visible.
     */
    private void bindNewsDataForType11(TweetData data) {
        List<TweetItemData> tweets = data.tweets;
        if (CollectionsWrapper.isEmpty(tweets))
            return;
        if (BwtBusinessManger.getInstance().isShowTOUTIAONext()) {
            nextIv.setVisibility(data.isJumpUrlEmpty() ? GONE : VISIBLE);
        } else {
            nextIv.setVisibility(GONE);
        }

        List<NoticeModel> notices = convertNoticeList2(tweets);
        // Rotation is stopped before the notices are replaced and restarted at 369 once the click
        // and show listeners are in place.
        scrollNoticeView.stopPlaying();
        scrollNoticeView.setNotices(notices);
        TweetItemData o = tweets.get(0);
        // When dynamic, the header shows the first tweet's account title and the publish line
        // shows its brief. Otherwise the header uses a fixed string and the publish line shows the
        // account title. The publish line is formatted as "text date".
        boolean tweetTitleDynamic = BwtBusinessManger.getInstance().isTweetTitleDynamic();
        if (tweetTitleDynamic) {
            tvTopNewsName.setText(o.getLifeAccountTitle());
        } else {
            tvTopNewsName.setText("\u5730\u94c1\u8d44\u8baf");
        }
        String releaseTime = getReleaseTime(o);
        if (tweetTitleDynamic) {
            tvTopNewsPublishTime.setText(String.format("%s %s", o.getLifeAccountBrief(), releaseTime));
        } else {
            tvTopNewsPublishTime.setText(String.format("%s %s", o.getLifeAccountTitle(), releaseTime));
        }

        scrollNoticeView.setDuration(5000);
        scrollNoticeView.clearFocus();
        scrollNoticeView.setOnNoticeClickListener(new NoticeClickListener() {
            @Override
            public void onClick(int pos) {
                // pos indexes tweets directly; this works because convertNoticeList2 builds one
                // notice per tweet in the same order. An empty URL ignores the click and records
                // no statistic.
                String appUrl = tweets.get(pos).getUrl();
                if (!TextUtils.isEmpty(appUrl)) {
                    Util.addStatistics("metro_information");
                    Router.getInstance().buildWithUrl(appUrl).navigation(getContext());

                }
            }

            @Override
            public void onShowCurrent(int pos) {
                // Called as the strip rotates, so the publish line follows the notice currently
                // shown.
                setPublicContent(tweets.get(pos));
            }

            private void setPublicContent(TweetItemData news) {
                String releaseTime = getReleaseTime(news);
                if (tweetTitleDynamic) {
                    tvTopNewsPublishTime.setText(String.format("%s %s", news.getLifeAccountBrief(), releaseTime));
                } else {
                    tvTopNewsPublishTime.setText(String.format("%s %s", o.getLifeAccountTitle(), releaseTime));
                }
            }
        });
        scrollNoticeView.startPlaying();
        topLinearLayout.setOnClickListener(view->{
            if (nextIv.getVisibility()==VISIBLE){
                Router.getInstance().buildWithName(data.mJumpUrl).navigation(getContext());
            }
        });
    }

    /**
     * Binds the news group into the same notice strip. The header title and arrow are set before
     * the empty check, so they change even when the list is empty. Item clicks route by URL, while
     * the header click routes by name with mJumpUrl.
     */
    public void bindNewsDataForType2(NewsItemData newsData) {
        tvTopNewsName.setText("\u5730\u94c1\u8d44\u8baf");
        nextIv.setVisibility(newsData.isJumpUrlEmpty() ? GONE : VISIBLE);
        List<NewsDetail> newsDetailList = newsData.newsDetails;
        if (CollectionsWrapper.isEmpty(newsDetailList))
            return;
        List<NoticeModel> notices = convertNoticeList(newsDetailList);
        scrollNoticeView.setNotices(notices);
        NewsDetail o = newsDetailList.get(0);
        String releaseTime = getReleaseTime(o);
        tvTopNewsPublishTime.setText(String.format("%s %s", o.newsAuthor, releaseTime));

        scrollNoticeView.setDuration(5000);
        scrollNoticeView.startPlaying();
        scrollNoticeView.setOnNoticeClickListener(new NoticeClickListener() {
            @Override
            public void onClick(int pos) {
                String appUrl = newsDetailList.get(pos).appContentUrl;
                if (!TextUtils.isEmpty(appUrl)) {
                    Util.addStatistics("metro_information");
                    Router.getInstance().buildWithUrl(appUrl).navigation(getContext());
                }
            }

            @Override
            public void onShowCurrent(int pos) {
                // Rotation drives the publish line, author and date, from the detail at the shown
                // position.
                setPublicContent(newsDetailList.get(pos));
            }

            private void setPublicContent(NewsDetail news) {
                String releaseTime = getReleaseTime(news);
                tvTopNewsPublishTime.setText(String.format("%s %s", news.newsAuthor, releaseTime));
            }
        });
        scrollNoticeView.startPlaying();
        topLinearLayout.setOnClickListener(view->{
           if (!newsData.isJumpUrlEmpty()){
               Router.getInstance().buildWithName(newsData.mJumpUrl).navigation(getContext());
           }
        });
    }

    /**
     * Builds one cell per cultural item under culturalCellParent. An empty list returns early and
     * keeps the old cells. Otherwise the old cells are cleared first, so a refetch does not stack
     * duplicates. One click listener on the parent covers the whole row and opens appJumpLink.
     */
    private void bindCultureData(CulturalItemData cultureData) {
        List<CulturalDetails> culturalDetails = cultureData.culturalDetails;
        if (CollectionsWrapper.isEmpty(culturalDetails))
            return;
        if (CollectionsWrapper.isEmpty(culturalDetails))
            return;
        tvCulturalName.setText(cultureData.cateName);
        culturalCellParent.setOnClickListener(v -> {
            String jumpLink = cultureData.appJumpLink;
            if (!TextUtils.isEmpty(jumpLink)) {
                Util.addStatistics("metro_shop");
                Router.getInstance().buildWithUrl(jumpLink).navigation(getContext());
            }
        });
        culturalCellParent.removeAllViews();
        int size = culturalDetails.size();
        // at most three cells are shown
        if (size > 3) {
            // subList only narrows the local reference to the first three items; the group's own
            // list is not reassigned.
            culturalDetails = culturalDetails.subList(0, 3);
        }
        for (int i = 0; i < culturalDetails.size(); i++) {
            CulturalDetails detail = culturalDetails.get(i);
            LinearLayout culturalCellLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(com.torderix.businesslib.R.layout.home_business_item_cultural_cell_layout, culturalCellParent, false);
            ImageView imgCulturalCellImage = culturalCellLayout.findViewById(com.torderix.businesslib.R.id.image_cultural_cell);
            // cellWidth = (screen width − 3×10dp)/2 − 40dp, and the image is a square cellWidth/3
            // on each side. For example, at 1080px with 3px per dp: (1080 − 90)/2 − 120 = 375,
            // giving a 125px image.
            int cellWidth = (ToolBox.getDisplayWith() - ToolBox.dip2px(getContext(), 10) * 3) / 2
                    - ToolBox.dip2px(getContext(), 40);
            imgCulturalCellImage.setLayoutParams(new LinearLayout.LayoutParams(cellWidth / 3, cellWidth / 3));
            TextView tvCulturalCellName = culturalCellLayout.findViewById(com.torderix.businesslib.R.id.tv_cultural_cell_name);
            // Glide loads the icon with 8dp rounded corners and shows a gray placeholder until it
            // loads.
            Glide.with(getContext()).load(detail.icons)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(ToolBox.dip2px(getContext(), 8))))
                    .placeholder(com.torderix.businesslib.R.drawable.home_business_place_holder_shape_gray_8dp).into(imgCulturalCellImage);
            // The trimmed title is cut to three characters plus "..." when longer, so "abcdef"
            // becomes "abc..."; a title of three characters or fewer is kept whole.
            String title = detail.title.trim();
            if (title.length() > 3) {
                title = title.substring(0, 3) + "...";
            }
            tvCulturalCellName.setText(title);
            // The cell was inflated with culturalCellParent as its parent but not attached, so its
            // params are LinearLayout.LayoutParams and the cast holds. Every cell except the last
            // gets a 6dp right margin.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) culturalCellLayout.getLayoutParams();
            if (i != culturalDetails.size() - 1) {
                layoutParams.rightMargin = ToolBox.dip2px(getContext(), 6);
            }
            culturalCellParent.addView(culturalCellLayout, layoutParams);

        }
    }

    /**
     * Creates a new 8dp-radius binder on each bind. A click reports the item with the current
     * visibility flag, then navigates only if jumpLink is non-empty.
     */
    public void bindBannerData(List<AdBannerItemData> data, String adSpaceCode) {
        AdRecommendBannerViewBinder mViewBinder = new AdRecommendBannerViewBinder(com.torderix.businesslib.R.layout.home_business_item_recommend_ad_banner_image_layout,
                ToolBox.dip2px(getContext(), 8));
        mViewBinder.setBannerListener(new AdRecommendBannerViewBinder.AdBannerListener() {

            @Override
            public void onClick(int position) {
                AdBannerItemData adBannerItemData = data.get(position);
                ReportUtils.reportHomeClick(isVisibleToUser, adSpaceCode, adBannerItemData.advertisementId, adBannerItemData.adMaterielId);
                String bannerClickAct = adBannerItemData.jumpLink;
                if (!TextUtils.isEmpty(bannerClickAct)) {
                    Router.getInstance().buildWithUrl(bannerClickAct).navigation(getContext());
                }
            }

        });
        // The single-element array lets the anonymous listener write the current index. The first
        // item's exposure is reported at bind time, before any scroll callback. On an empty list,
        // get(0) throws and the exception is only logged.
        final int[] mCurIndex = {0};
        try {
            AdBannerItemData firstData = data.get(mCurIndex[0]);
            ReportUtils.reportHomeExposure(isVisibleToUser, adSpaceCode, firstData.advertisementId, firstData.adMaterielId);
        } catch (Exception e) {
            Log.e("RecommendAdBannerHolder", "bindData: ", e);
        }
        adBannerView.setBannerScrollListener(new BwtCommBanner.OnBannerScrollListener() {
            @Override
            public void onScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onScrollChange(int prePosition, int position) {
                // Each page change reports exposure for the newly shown position, using the
                // visibility flag as it stands at that moment.
                mCurIndex[0] = position;
                AdBannerItemData adBannerItemData = data.get(position);
                ReportUtils.reportHomeExposure(isVisibleToUser, adSpaceCode, adBannerItemData.advertisementId, adBannerItemData.adMaterielId);
            }
        });
        adBannerView.setData(data, mViewBinder);
    }

    /**
     * Builds one notice per news item, in list order, so notice positions match list indexes in
     * the click and show callbacks. A null or empty input gives an empty list.
     */
    private List<NoticeModel> convertNoticeList(List<NewsDetail> newsList) {
        List<NoticeModel> mNotices = new ArrayList<>();
        if (CollectionsWrapper.isEmpty(newsList)) {
            return mNotices;
        }
        for (NewsDetail item : newsList) {
            NoticeModel noticeItem = new NoticeModel();
            noticeItem.content = item.newsContent;
            noticeItem.title = item.newsTitle;
            mNotices.add(noticeItem);
        }
        return mNotices;
    }

    /**
     * The same mapping for tweets: brief becomes the content and title the title, kept in the same
     * order.
     */
    private List<NoticeModel> convertNoticeList2(List<TweetItemData> newsList) {
        List<NoticeModel> mNotices = new ArrayList<>();
        if (CollectionsWrapper.isEmpty(newsList)) {
            return mNotices;
        }
        for (TweetItemData item : newsList) {
            NoticeModel mNoticeItem = new NoticeModel();
            mNoticeItem.content = item.getBrief();
            mNoticeItem.title = item.getTitle();
            mNotices.add(mNoticeItem);
        }
        return mNotices;
    }

    /**
     * Keeps the text before the first space. For example, "p q" yields "p"; a value with no space
     * is returned whole; null or empty yields "".
     */
    private String getReleaseTime(NewsDetail newsDetail) {
        String releaseTime = newsDetail.releaseTime;
        if (!TextUtils.isEmpty(releaseTime)) {
            int end = releaseTime.indexOf(" ");
            return end < 0 ? releaseTime : releaseTime.substring(0, end);
        }
        return "";
    }

    private String getReleaseTime(TweetItemData newsDetail) {
        String time = newsDetail.getPublishTime();
        if (!TextUtils.isEmpty(time)) {
            int end = time.indexOf(" ");
            return end < 0 ? time : time.substring(0, end);
        }
        return "";
    }

    /**
     * Written by the exposure callbacks and passed with every ad exposure and click report.
     */
    boolean isVisibleToUser = false;


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mExposureHandler.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (requestPending) {
            requestPending = false;
            request();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mExposureHandler.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        if (recommendGoodsDisposable != null && !recommendGoodsDisposable.isDisposed()) {
            recommendGoodsDisposable.dispose();
            requestPending = true;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        mExposureHandler.onWindowFocusChanged(hasWindowFocus);
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        mExposureHandler.onVisibilityAggregated(isVisible);
    }
}
