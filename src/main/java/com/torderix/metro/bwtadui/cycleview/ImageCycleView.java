/*
 * A banner that pages through adverts in a ViewPager with dot indicators, an optional bottom line
 * and a close button, and leaves timing, clicks, closing and show logging to a BannerPresenter it
 * creates itself. A fetch is started by setSpaceId, or by checkAttached when a space code is set.
 * The presenter answers through showCycleView or showSingleView, which rebuild pages, indicators
 * and adapter in setImageResources. Touches and page-scroll states start and stop the presenter's
 * cycle timer. Each page selection moves the indicator and reports every advert id to onShow at
 * most once until the next setSpaceId. A default resource id or URL is shown as a one-item list.
 * Corner, radius and line settings only take effect on the next list shown.
 */
package com.torderix.metro.bwtadui.cycleview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.torderix.metro.bwtadui.R;
import com.torderix.metro.bwtadui.api.entity.AdvertInfo;
import com.torderix.metro.bwtadui.business.banner.BannerContract;
import com.torderix.metro.bwtadui.business.banner.BannerPresenter;
import com.torderix.metro.bwtadui.data.BwtAdvertSpUtil;
import com.torderix.metro.sharedata.CityManager;
import com.torderix.metro.tools.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 无线轮播、指示器、可定时滚动
 */
@Deprecated
public class ImageCycleView extends LinearLayout implements BannerContract.View {
    /**
     * 图片轮播视图
     */
    private ViewPager mAdvPager = null;
    /**
     * 图片滚动当前图片下标
     */
    private int mCurrentPosition = 0;
    /**
     * 滚动图片指示器—视图数组
     */
    private ImageView[] mIndicators = null;
    /**
     * 图片轮播指示器控件
     */
    private LinearLayout mGroup;
    /**
     * 上下文
     */
    private Context mContext;

    /**
     * 暂停 使用PagerAdater缓存机制，导致前一次的页面在后页面中，多次滚动onPageSelected 会重复走同一页面的统计
     */
    private boolean mPause;

    /**
     * 组装图片视图组,是图片轮播滚动、指示器滚动的主要数据来源
     */
    private ArrayList<View> mImageViews = new ArrayList<View>();

    /**
     * Created in checkAttached and cleared only by destory; most public setters do nothing while
     * it is null.
     */
    private BannerContract.Presenter mPresenter;

    private View mLineView;

    private int mLinePosition;
    private int mLineColor;
    private int mLineHeght;
    /**
     * Advertisement ids already passed to onShow; setSpaceId clears it, so each id is logged at
     * most once per load of a space code.
     */
    private List<String> mOnEvent = new ArrayList<>();

    /**
     * 本地使用默认图片
     */
    private AdvertInfo mDefaultInfo;
    /**
     * 使用默认本地图库
     */
    private int mDefaultId;
    /**
     * 是否设置圆角
     */
    private boolean mYuanjiao;
    /**
     * 轮播 SpaceCode
     */
    private String mSpaceCode = "";

    /**
     * The list last passed to showCycleView, which the page listener reads for show logging.
     */
    private List<AdvertInfo> mAdvertInfos = new ArrayList<>();


    /**
     * Copy of the displayed list that drives page count, indicators and click lookups.
     */
    private List<AdvertInfo> mLocalInfos = new ArrayList<>();

    /**
     * 是否需要可关闭的
     */
    private boolean mNeedAutoClose;

    /**
     * Becomes true when setSpaceId has already requested adverts, so checkAttached does not fetch
     * a second time.
     */
    private boolean mGetData;

    private ImageView mCloseButton;


    public boolean isNeedAutoClose() {
        return mNeedAutoClose;
    }

    public void setNeedAutoClose(boolean needAutoClose) {
        this.mNeedAutoClose = needAutoClose;
    }

    /**
     * 是否展示线段
     */
    private boolean mLineShow = false;


    public ImageCycleView(Context context) {
        super(context);
        this.mContext = context;
        init();

    }

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.bwtad_cycle_view, this);
        mLineView = findViewById(R.id.v_line);
        mAdvPager = (ViewPager) findViewById(R.id.adv_pager);
        mAdvPager.addOnPageChangeListener(new GuidePageChangeListener());
        // Any touch other than ACTION_UP or ACTION_CANCEL stops auto-cycling, and ACTION_UP or
        // ACTION_CANCEL restarts it. Returning false lets the ViewPager still handle the swipe.
        mAdvPager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() != MotionEvent.ACTION_UP && event.getAction() != MotionEvent.ACTION_CANCEL) {
                    if (mPresenter != null) {
                        mPresenter.stopCycleTimeTask();
                    }
                } else if (mPresenter != null) {
                    mPresenter.startCycleTimeTask();
                }
                return false;
            }
        });

        mGroup = (LinearLayout) findViewById(R.id.viewGroup);
        mCloseButton = findViewById(R.id.iv_banner_close);

        // The field initialiser for mSpaceCode has already run here, so this call only creates and
        // attaches the presenter; no fetch happens until a space code is set.
        mGetData = false;
        checkAttached();
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-attaching recreates the presenter if destory dropped it, and fetches only when a
        // space code exists and setSpaceId has not already fetched.
        checkAttached();

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * 是否有分割线
     *
     * @param hight
     * @param color
     */
    public void setLine(int hight, int color) {
        // A color of 0 leaves the line settings unchanged, so once shown the line cannot be turned
        // off through this method.
        if (color != 0) {
            this.mLineShow = true;
            this.mLineHeght = hight;
            this.mLineColor = color;
        }
    }

    /**
     * 设置广告位编码ID
     *
     * @param spaceId
     */

    public void setSpaceId(String spaceId) {
        mSpaceCode = spaceId;
        if (mPresenter != null) {
            // The presenter is only asked for data when it exists; otherwise the stored space code
            // is fetched later by checkAttached.
            mGetData = true;
            mOnEvent.clear();
            mPresenter.getAdverts(mSpaceCode);
        }
    }

    /**
     * 当前页面onResume
     */
    public void onResume() {
        // Clearing mPause lets the page listener log shows again.
        mPause = false;
        if (mPresenter != null) {
            mPresenter.onResume();
        }
    }

    /**
     * 当前页面onPause
     */
    public void onPause() {
        mPause = true;
        if (mPresenter != null) {
            mPresenter.onPause();
        }
    }

    /**
     * 显示banners
     *
     * @param advertList
     */
    @Override
    public void showCycleView(List<AdvertInfo> advertList) {
        mAdvertInfos = advertList;
        setImageResources(advertList);
    }

    /**
     * 拿到单个banner
     *
     * @param info
     */
    @Override
    public void showSingleView(AdvertInfo info) {
        // A null advert is ignored and the current pages stay.
        if (info != null) {
            List<AdvertInfo> list = new ArrayList<>();
            list.add(info);
            showCycleView(list);
        }
    }

    /**
     * 初始化线段 这里是固定高度的
     *
     * @param isReset
     */
    private void initLine(boolean isReset) {
        if (!mLineShow) {
            return;
        }
        // lineWidth holds the line's thickness in pixels converted from mLineHeght dp.
        int lineWidth = DensityUtil.dp2px(mContext, mLineHeght);
        // The pager gets this view's layout-param height minus the line; for example, a height of
        // 300 px and a 1 dp line at density 3 leave 297 px for the pager.
        int viewHeight = getLayoutParams().height;
        RelativeLayout.LayoutParams vpLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, viewHeight - lineWidth);
        RelativeLayout.LayoutParams lineLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, lineWidth);
        mAdvPager.setLayoutParams(vpLayout);
        lineLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mLineView.setLayoutParams(lineLayout);
        mLineView.setBackgroundColor(mLineColor);
    }

    /**
     * 数据集合刷新轮播内容
     *
     * @param imageIdList
     */
    public void setImageResources(List<AdvertInfo> imageIdList) {
        initLine(false);
        mLocalInfos = new ArrayList<>();
        // Elements are copied so later changes to the caller's list do not alter pages; the list
        // needs at least one element because get(0) is read next.
        mLocalInfos.addAll(imageIdList);
        if (mPresenter != null) {
            mPresenter.checkNeedClose(mLocalInfos.get(0));
        }
        mGroup.setVisibility(View.VISIBLE);
        mAdvPager.setVisibility(View.VISIBLE);
        //清除所有子视图
        mGroup.removeAllViews();
        //创建指示器
        createIndicators();
        //创建轮播条目View
        createBanners();
        // The presenter is told the page count before cycling starts.
        if (mPresenter != null) {
            mPresenter.setImageSize(mImageViews.size());
        }
        ImageCycleAdapter adapter = new ImageCycleAdapter(mImageViews, mLocalInfos);
        mAdvPager.setAdapter(adapter);
        mAdvPager.setCurrentItem(0);
        // Auto-cycling starts only for two or more adverts; a single advert stays static.
        if (hasMore()) {
            if (mPresenter != null) {
                mPresenter.startCycleTimeTask();
            }

        }
    }

    /**
     * 是否大于1条数据
     *
     * @return
     */
    private boolean hasMore() {
        return 1 < getSize();
    }

    /**
     * 获取条数
     *
     * @return
     */
    private int getSize() {
        return mLocalInfos == null ? 0 : mLocalInfos.size();
    }

    /**
     * 创建轮播条目
     */
    private void createBanners() {
        mImageViews.clear();
        int size = getSize();
        for (int x = 0; x < size; x++) {
            AdvertInfo item = mLocalInfos.get(x);
            View imageView = buildItemView(item.getResourceUploadPatch(), mYuanjiao);
            // 给每个图片设置监听
            mImageViews.add(imageView);
            // The index is captured per item and checked against the current size on click, since
            // mLocalInfos can be replaced by a later list.
            int position = x;
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position < getSize()) {
                        AdvertInfo aInfo = mLocalInfos.get(position);
                        if (mPresenter != null) {
                            mPresenter.onClick(aInfo);
                        }
                    }
                }
            });
        }
    }

    /**
     * 创建指示器
     */
    private void createIndicators() {
        // A single advert gets no dots, and mIndicators is left as it was.
        if (hasMore()) {
            mIndicators = new ImageView[getSize()];
            for (int x = 0; x < getSize(); x++) {
                mIndicators[x] = createIndicator();
                if (x == 0) {
                    mIndicators[x].setBackgroundResource(R.mipmap.bwtad_ic_cycview_choosed);
                } else {
                    mIndicators[x].setBackgroundResource(R.mipmap.bwtad_ic_cycview_unchoosed);
                }
                mGroup.addView(mIndicators[x]);
            }
        }
    }

    /**
     * 创建单个指示器
     *
     * @return 视图
     */
    private ImageView createIndicator() {
        ImageView imageView = new ImageView(mContext);
        // Each dot is 5 dp square with 2 dp margins on both sides.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dp2px(mContext, 5), DensityUtil.dp2px(mContext, 5));
        params.setMargins(DensityUtil.dp2px(mContext, 2), 0, DensityUtil.dp2px(mContext, 2), 0);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setLayoutParams(params);
        return imageView;
    }

    /**
     * 设置ViewPager选中位置
     *
     * @param position
     * @param scroll
     */
    @Override
    public void setCurrentItem(int position, boolean scroll) {
        mAdvPager.setCurrentItem(position, scroll);
    }

    /**
     * 滚动，设置指示器
     *
     * @param currentPosition 图片下标
     */
    private void setIndicator(int currentPosition) {
        for (int x = 0; x < mIndicators.length; x++) {
            mIndicators[x].setBackgroundResource(R.mipmap.bwtad_ic_cycview_unchoosed);
        }
        // A position outside the dots leaves every dot unselected.
        if (mIndicators.length > currentPosition && currentPosition > -1) {
            mIndicators[currentPosition].setBackgroundResource(R.mipmap.bwtad_ic_cycview_choosed);
        }
    }


    @Override
    public void showCloseButton(final String spaceCode) {
        // Shows the banner and its close button; a tap hides the banner and passes the current
        // city id and this space code to BwtAdvertSpUtil.addCloseSpaceCode.
        setVisibility(View.VISIBLE);
        mCloseButton.setVisibility(View.VISIBLE);
        mCloseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(View.GONE);
                //添加已经被关闭的id
                BwtAdvertSpUtil.addCloseSpaceCode(mContext, CityManager.getCurrCityId(), spaceCode);
            }
        });
    }

    @Override
    public void closeBanner() {
        // The presenter's request to hide only takes effect after setNeedAutoClose(true).
        if (mNeedAutoClose) {
            setVisibility(View.GONE);
        }
    }

    private void destory() {
        // The presenter is detached and dropped; a later checkAttached, for example on re-attach,
        // creates a fresh one.
        if (mPresenter != null) {
            mPresenter.detachView();
            mPresenter.onDestory();
            mPresenter = null;
        }
    }

    private void checkAttached() {
        if (mPresenter == null) {
            mPresenter = new BannerPresenter(mContext);
            mPresenter.attachView(this);
        }
        if (mPresenter != null && !TextUtils.isEmpty(mSpaceCode) && !mGetData) {
            mPresenter.getAdverts(mSpaceCode);
        }
    }

    /**
     * 使用默认本地
     *
     * @param rId 本地图片ID
     */
    public void setDefaultImage(int rId) {
        if (rId <= 0) {
            return;
        }
        mDefaultInfo = new AdvertInfo();
        this.mDefaultId = rId;
        // Builds an android.resource URI from the package name and id, and mDefaultId also becomes
        // the placeholder and error image in buildItemView.
        String showurl = "android.resource://" + mContext.getPackageName() + "/" + rId;
        mDefaultInfo.setResourceUploadPatch(showurl);

        showSingleView(mDefaultInfo);
    }


    /**
     * 网络图片
     *
     * @param url 图片地址
     */
    public void setDefaultImage(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        mDefaultInfo = new AdvertInfo();
        if (!url.startsWith("http://") && !url.startsWith("https://")) {

            if (url.startsWith("res")) {
                mDefaultInfo.setResourceUploadPatch(url);
            } else {
                mDefaultInfo.setResourceUploadPatch("http://" + url);
            }
        } else {
            mDefaultInfo.setResourceUploadPatch(url);
        }
        showSingleView(mDefaultInfo);
    }

    public View buildItemView(String url, boolean yuanjiao) {
        RequestOptions options = new RequestOptions();
        // Placeholder and error images are set only when a default resource id was given through
        // setDefaultImage(int).
        if (mDefaultId > 0) {
            options.placeholder(mDefaultId).error(mDefaultId);
        }
        Transformation transformation = null;
        if (yuanjiao) {
            // The corner radius is mRadius in dp. mYuanjiao is read when items are built, so
            // setyuanJiao only affects lists shown after it.
            transformation = new MultiTransformation<>(new CenterCrop(), new RoundedCorners(DensityUtil.dp2px(mContext, mRadius)));
        } else {
            transformation = new CenterCrop();
        }
        // ViewFactory.getImageView builds the page view from the URL, the crop or rounded-crop
        // transformation and the options.
        return ViewFactory.getImageView(mContext, url, transformation, options);
    }


    public void setClosedAble(boolean bool) {
        // Forwarded to the presenter and ignored while no presenter exists.
        if (mPresenter != null) {
            mPresenter.setCloseAble(bool);
        }
    }


    public void setIsWheel(boolean isWheel) {
        // Forwarded to the presenter and ignored while no presenter exists.
        if (mPresenter != null) {
            mPresenter.setWheel(isWheel);
        }
    }

    /**
     * 是否圆角
     *
     * @param yuanjiao
     */
    public void setyuanJiao(boolean yuanjiao) {
        mYuanjiao = yuanjiao;
    }

    /**
     * 圆角半径
     *
     * @param radius
     */
    public void setRadius(int radius) {
        mRadius = radius;
    }

    public void startImageCycle() {
        if (mPresenter != null) {
            mPresenter.startCycleTimeTask();
        }
    }

    public void pushImageCycle() {
        if (mPresenter != null) {
            mPresenter.stopCycleTimeTask();
        }
    }

    /**
     * Default corner radius in dp, used only when rounding is on.
     */
    private int mRadius = 5;

    public void setNoTouchListener() {
        // After this, touches no longer stop or restart auto-cycling.
        mAdvPager.setOnTouchListener(null);
    }

    /***********************************内部类************************************/

    private class ImageCycleAdapter extends PagerAdapter {

        /**
         * 图片视图缓存列表
         */
        private ArrayList<View> mImageViewCacheList;

        /**
         * 轮播视图数组
         */
        private ArrayList<View> views = new ArrayList<View>();

        private List<AdvertInfo> mAdvertInfos = new ArrayList<>();

        /**
         * 构造函数
         */
        public ImageCycleAdapter(ArrayList<View> views, List<AdvertInfo> list) {
            this.mAdvertInfos = list;
            this.views = views;
            mImageViewCacheList = new ArrayList<View>();
        }


        @Override
        public int getCount() {
            // One page per built item view; the count does not grow beyond the list.
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = views.get(position);
            // The same View objects are reused across rebuilds, so any parent is removed first;
            // ViewGroup.addView throws if the child still has a parent.
            container.removeView(view);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            //先把View移除
            View view = (View) object;
            container.removeView(view);
            // Removed views are kept in mImageViewCacheList; instantiateItem takes its views from
            // the views list.
            mImageViewCacheList.add(view);
        }

    }

    /**
     * 轮播滚动监听器
     *
     */
    private final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
            // State 1 is dragging, 0 is idle and 2 is settling. Dragging returns early; idle
            // records the release time and snaps to mCurrentPosition without animation. Both idle
            // and settling then clear the scrolling flag.
            if (state == 1) {//开始滚动了
                if (mPresenter != null) {
                    mPresenter.setIsScrolling(true);
                }
                return;
            } else if (state == 0) {
                if (mPresenter != null) {
                    mPresenter.setReleaseTime(System.currentTimeMillis());
                }
                mAdvPager.setCurrentItem(mCurrentPosition, false);

            }
            if (mPresenter != null) {
                mPresenter.setIsScrolling(false);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            int count = mImageViews.size();
            mCurrentPosition = position;
            // Out-of-range positions wrap: with 3 pages, position 3 becomes 0 and -1 becomes 2.
            // Those wrapped positions then skip show logging.
            if (position < 0) {
                mCurrentPosition = count - 1;
            } else if (position >= count) {
                mCurrentPosition = 0;
            }
            if (mPresenter != null) {
                mPresenter.setCurrentPosition(mCurrentPosition);
            }
            //更新指示器
            setIndicator(mCurrentPosition);
            //收集展示日志
            if (position >= count || position < 0) {
                return;
            }
            // mAdvertInfos can differ from the page list, so the index is bounded before use.
            if (position < mAdvertInfos.size()) {
                AdvertInfo advertInfo = mAdvertInfos.get(position);
                // Logs an advert only while the host is not paused and only the first time its id
                // is seen; the id is recorded only when a presenter exists to receive it.
                if (!mOnEvent.contains(advertInfo.getAdvertisementId()) && !mPause) {
                    if (mPresenter != null) {
                        mOnEvent.add(advertInfo.getAdvertisementId());
                        mPresenter.onShow(advertInfo);
                    }
                }
            }
        }

    }

}
