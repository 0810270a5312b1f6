/*
 * A classic-style load-more footer that inflates its own layout into the arrow, progress and title
 * views inherited from ClassicsAbstract. It swaps the title text as the layout reports state
 * changes and finish results. The mNoMoreData flag gates both paths: while it is true, only
 * setNoMoreData changes the title, and the no-more-data text stays in place.
 */
package com.torderix.business.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torderix.businesslib.R;
import com.scwang.smart.refresh.classics.ClassicsAbstract;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

public class TorderixRefreshFooter extends ClassicsAbstract<TorderixRefreshFooter> implements RefreshFooter {

    public static String REFRESH_FOOTER_PULLING = "上拉加载更多";
    public static String REFRESH_FOOTER_RELEASE = "释放立即加载";
    public static String REFRESH_FOOTER_LOADING = "加载中...";
    public static String REFRESH_FOOTER_REFRESHING = "正在刷新...";
    public static String REFRESH_FOOTER_FINISH = "加载完成";
    public static String REFRESH_FOOTER_FAILED = "加载失败";
    public static String REFRESH_FOOTER_NOTHING = "到底了...";


    //<editor-fold desc="属性">
    protected String mTextPulling = "上拉加载更多";
    protected String mTextRelease = "释放立即加载";
    protected String mTextLoading = "加载中...";
    protected String mTextRefreshing = "正在刷新...";
    protected String mTextFinish = "加载完成";
    protected String mTextFailed = "加载失败";
    protected String mTextNothing = "到底了...";
    /**
     * Set only through setNoMoreData; while true, onStateChanged and onFinish leave the title
     * untouched.
     */
    protected boolean mNoMoreData = false;
    //</editor-fold>

    //<editor-fold desc="构造方法">

    public TorderixRefreshFooter(Context context, AttributeSet attrs)  {
        super(context, attrs, 0);
        // Inflates into this view, so the layout must define all three ids. Otherwise findViewById
        // returns null and setText fails on the next line.
        View.inflate(context, R.layout.home_business_refresh_footer_layout, this);
        mArrowView = (ImageView) findViewById(R.id.srl_classics_arrow);
        mProgressView = (ImageView) findViewById(R.id.srl_classics_progress);
        mTitleText = (TextView) findViewById(R.id.srl_classics_title);
        // In the layout editor preview the footer shows the loading text with the spinner visible.
        // At runtime it starts with the pull text and the spinner hidden.
        mTitleText.setText(isInEditMode() ? mTextLoading : mTextPulling);
        if (isInEditMode()) {
            mArrowView.setVisibility(GONE);
        } else {
            mProgressView.setVisibility(GONE);
        }
    }

    public TorderixRefreshFooter(Context context) {
        this(context, null);
    }
    //</editor-fold>

    //<editor-fold desc="RefreshFooter">
    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        // The superclass runs first, and then the title is overwritten. The return value is how
        // long the finished state is held: mFinishDuration normally, or 0 when there is no more
        // data, so the footer is not held showing a finish text it never set.
        super.onFinish(layout, success);
        if (!mNoMoreData) {
            mTitleText.setText(success ? mTextFinish : mTextFailed);
            return mFinishDuration;
        }
        return 0;
    }

    @Override
    @Deprecated
    public void setPrimaryColors(int... colors) {
        // Colors are forwarded only for the FixedBehind spinner style; for every other style they
        // are ignored.
        if (mSpinnerStyle == SpinnerStyle.FixedBehind) {
            super.setPrimaryColors(colors);
        }
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // Acts only on a real change, so calling it twice with true does not reset the text or the
        // arrow. It always returns true.
        if (mNoMoreData != noMoreData) {
            mNoMoreData = noMoreData;
            ImageView arrowView = mArrowView;
            if (noMoreData) {
                mTitleText.setText(mTextNothing);
                arrowView.setVisibility(GONE);
            } else {
                mTitleText.setText(mTextPulling);
                arrowView.setVisibility(VISIBLE);
            }
        }
        return true;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

        // Maps states to text: None and PullUpToLoad show the pull text, Loading and LoadReleased
        // show the loading text, ReleaseToLoad shows the release text, and Refreshing shows the
        // refreshing text. Any other state keeps the current title.
        if (!mNoMoreData) {
            switch (newState) {
                case None:
                case PullUpToLoad:
                    mTitleText.setText(mTextPulling);
                    break;
                case Loading:
                case LoadReleased:
                    mTitleText.setText(mTextLoading);
                    break;
                case ReleaseToLoad:
                    mTitleText.setText(mTextRelease);
                    break;
                case Refreshing:
                    mTitleText.setText(mTextRefreshing);
                    break;
                default:
                    break;
            }
        }
    }
    //</editor-fold>

}
