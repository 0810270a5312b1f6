package com.torderix.metro.lanuch.intro;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvaza.privacy.PermissionManager;
import com.solvaza.privacy.policy.AgreementPopDialog;
import com.torderix.metro.R;
import com.torderix.metro.R2;
import com.torderix.metro.base.BaseActivity;
import com.torderix.metro.base.BaseApplication;
import com.torderix.metro.lanuch.StartUpManager;
import com.torderix.metro.tools.DensityUtil;
import com.torderix.metro.tools.PermissionUtil;
import com.torderix.metro.tools.SPUtil;
import com.torderix.metro.tools.ToastUtil;
import com.torderix.metro.usermanager.LoginConstants;
import com.facebook.drawee.view.SimpleDraweeView;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页页面
 */

public class NanJingIntroActivity extends BaseActivity implements IntroContract.View {

    @BindView(R2.id.tv_skip)
    TextView mTvSkip;
    private Disposable mDisposable;
    private IntroContract.Presenter mPresenter;
    @BindView(R2.id.vp)
    ViewPager mVp;
    @BindView(R2.id.ll_indicator)
    LinearLayout mllIndicator;
    private List<View> mListViews;
    /**
     * Replaced in initIndicator with one view per page; onPageSelected indexes into it by page
     * position.
     */
    private View[] mIndicator_imgs = new View[4];

    /**
     * Overwritten in initUI by the configured image count, which can be 0.
     */
    private int mPages = 4;

    public String mSchemeUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new IntroPresenter(this);
        mPresenter.attachView(this);
        // Must be set before initUI, because initViewPager builds every page URI from this prefix.
        mSchemeUri = "res://" + getPackageName() + "/";
        initUI();

        checkAgreementDialog();
    }

    /**
     * Returns early with a toast when the application has no helper. Otherwise the privacy dialog
     * appears only when the agreement flag in the login preferences file is false, and false is
     * also the default when the key is absent.
     */
    private void checkAgreementDialog() {
        BaseApplication application = BaseApplication.getINSTANCE();
        if (application.getHelper() == null) {
            ToastUtil.showMessage(this, "请继承BaseApplication");
            return;
        }

        boolean agreement = SPUtil.getBoolean(this, LoginConstants.LOGIN_SP_FILE_NAME,
                LoginConstants.LOGIN_SP_AGREEMENT_KEY_NEW, false);
        if (!agreement) {
            PermissionManager.INSTANCE.showPrivacyDialog(this, new AgreementPopDialog.OnAgreeListener() {
                @Override
                public void clickAgree() {

                }

                @Override
                public void clickDisagree() {
                }
            }, new AgreementPopDialog.OnPrivacyClickListener() {
                @Override
                public void yhxyClick() {

                }

                @Override
                public void ysxyClick() {

                }
            });
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.startup_activity_intro_nanjing;
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.startup_intro_title);
    }

    private void initUI() {
        // With 3 configured images this gives 3 indicators and 3 pages, and the third page carries
        // the enter button.
        mPages = StartUpManager.getIntroImageResource().length;
        initIndicator(mPages);
        initViewPager(mPages);

        // Also hides the skip text when configured off; initIndicator may already have hidden it
        // for fewer than two pages.
        if (!StartUpManager.isShowTopSkip()) {
            mTvSkip.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        PermissionUtil.requestPermissionsResult(this, requestCode, permissions, grantResults, new PermissionUtil.PermissionGrant() {
            @Override
            public void onPermissionGranted(int requestCode, boolean isPermissionGranted) {
            }
        }, true);

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDisposable != null) {
            mDisposable.dispose();
            mDisposable = null;
        }
        // Detaching lets the presenter drop its reference to this view once the screen is gone.
        if (null != mPresenter) {
            mPresenter.detachView();
        }
    }

    @OnClick(R2.id.tv_skip)
    public void onClick() {
        mPresenter.toNextPage();
    }

    /**
     * Worked cases: 0 configured images gives 4 indicators to match the 4 built-in pages. 1 image
     * hides both the indicator row and the top skip text. 3 images give 3 indicators with only the
     * first visible.
     */
    private void initIndicator(int pages) {
        if (StartUpManager.getIntroImageResource().length <= 0) {
            pages = 4;
        }

        if (pages < 2) {
            //只有一页无需添加指示器布局
            mllIndicator.setVisibility(View.GONE);
            mTvSkip.setVisibility(View.GONE);
        } else {
            mIndicator_imgs = new View[pages];
            for (int i = 0; i < pages; i++) {
                View imageView = new View(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dp2px(this, 14), DensityUtil.dp2px(this, 4));
                imageView.setLayoutParams(params);
                mIndicator_imgs[i] = imageView;
                mIndicator_imgs[i].setBackgroundResource(R.drawable.startup_intro_indicator_bg);
                // Only the current page's bar is visible; the others are INVISIBLE rather than
                // GONE, so they keep their space and the row width stays fixed.
                if (i == 0) {
                    mIndicator_imgs[i].setVisibility(View.VISIBLE);
                } else {
                    mIndicator_imgs[i].setVisibility(View.INVISIBLE);
                }
                mllIndicator.setBackgroundResource(R.drawable.startup_intro_indicator_layout_bg);
                mllIndicator.addView(mIndicator_imgs[i]);
            }
        }
    }

    /**
     * With configured images, every page except the last is a plain image, and the last one
     * inflates the layout with the enter button. With a single image, that page is also the last,
     * so it gets the button layout.
     */
    private void initViewPager(int pages) {
        mListViews = new ArrayList<>();
        if (StartUpManager.getIntroImageResource().length > 0) {
            for (int i = 0; i < pages; i++) {
                if (i != pages - 1) {
                    //初始化图片导航页
                    SimpleDraweeView simpleDraweeView = new SimpleDraweeView(this);
                    simpleDraweeView.setImageURI(Uri.parse(mSchemeUri + StartUpManager.getIntroImageResource()[i]));
                    mListViews.add(simpleDraweeView);
                } else {
                    //初始化带按钮的导航页
                    View viewLast = getLayoutInflater().inflate(R.layout.startup_activity_intro_nanjing_4, null);
                    SimpleDraweeView sdv = viewLast.findViewById(R.id.sdv_main);
                    sdv.setImageURI(Uri.parse(mSchemeUri + StartUpManager.getIntroImageResource()[i]));
                    ImageView imageButton = viewLast.findViewById(R.id.tv_main_skip);
                    // Only a positive id replaces the button image; 0, the unset default, keeps
                    // the image defined in the layout.
                    if(StartUpManager.getSkipImageResource() > 0){
                        imageButton.setImageResource(StartUpManager.getSkipImageResource());
                    }
                    imageButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mPresenter.toNextPage();
                        }
                    });
                    mListViews.add(viewLast);
                }
            }
        } else {
            // Fallback for an empty image array: three plain guide pages plus a fourth page with
            // the enter button, matching the four indicators created in initIndicator.
            SimpleDraweeView page1 = new SimpleDraweeView(this);
            page1.setImageURI(Uri.parse(mSchemeUri + R.mipmap.startup_guide_1));
            SimpleDraweeView page2 = new SimpleDraweeView(this);
            page2.setImageURI(Uri.parse(mSchemeUri + R.mipmap.startup_guide_2));
            SimpleDraweeView page3 = new SimpleDraweeView(this);
            page3.setImageURI(Uri.parse(mSchemeUri + R.mipmap.startup_guide_3));
            //初始化带按钮的导航页
            View viewB = getLayoutInflater().inflate(R.layout.startup_activity_intro_nanjing_4, null);
            SimpleDraweeView sdv2 = viewB.findViewById(R.id.sdv_main);
            sdv2.setImageURI(Uri.parse(mSchemeUri + R.mipmap.startup_guide_4));
            viewB.findViewById(R.id.tv_main_skip).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.toNextPage();
                }
            });
            mListViews.add(page1);
            mListViews.add(page2);
            mListViews.add(page3);
            mListViews.add(viewB);
        }

        mVp.setAdapter(new MyPagerAdapter(mListViews));
        mVp.setCurrentItem(0);
        // Keeps up to three pages on each side of the current one attached, so with four pages
        // none of them is ever destroyed while swiping.
        mVp.setOffscreenPageLimit(3);
        mVp.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * Pages are built ahead of time. instantiateItem adds the prebuilt view and returns that same
     * view as the page key, which is why isViewFromObject can compare by identity, and destroyItem
     * just removes the view again.
     */
    public class MyPagerAdapter extends PagerAdapter {
        public List<View> mListViews;

        public MyPagerAdapter(List<View> mListViews) {
            this.mListViews = mListViews;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(mListViews.get(position));// 删除页卡
        }

        @Override
        public Object instantiateItem(View container, int position) {  //这个方法用来实例化页卡
            ((ViewPager) container).addView(mListViews.get(position));//添加页卡
            return mListViews.get(position);
        }

        @Override
        public int getCount() {
            return mListViews.size();//返回页卡的数量
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void startUpdate(View container) {
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        /**
         * Returns no state, so the pager restores nothing; pages are rebuilt from StartUpManager
         * each time onCreate runs.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            //获取滑到第几页
            if (arg0 < 5) {
                // All bars are hidden first, then the selected one is shown. For example, landing
                // on page 2 of 4 leaves bar 2 visible and bars 0, 1 and 3 invisible.
                for (int i = 0; i < mIndicator_imgs.length; i++) {
                    mIndicator_imgs[i].setVisibility(View.INVISIBLE);
                }
                mIndicator_imgs[arg0].setVisibility(View.VISIBLE);
            }
        }
    }

}
