/*
 * Requests and shows a GDT splash ad inside the host's container and maps the SDK's splash
 * callbacks onto the shared loader's listener hooks. startRequestAd builds the SplashAD and either
 * fetches and shows at once, when the host asked for immediate display, or only fetches, in which
 * case renderView shows it later. onADLoaded and onNoAD report success or failure to the platform
 * chain. onADTick tracks the remaining whole seconds, which onADDismissed uses to tell a skip from
 * a natural end.
 */
package com.solvaza.top.gdt;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.solvaza.top.SplashAd;
import com.solvaza.top.SplashAdListener;
import com.solvaza.top.ad.adapter.AdapterAdLoaderCallback;
import com.solvaza.top.ad.adapter.AdapterAdLoaderImp;
import com.solvaza.top.ad.bean.AdInfo;
import com.solvaza.top.ad.bean.BasicAdInfoIpl;
import com.solvaza.top.api.bean.PosInfoBean;
import com.solvaza.top.util.ALog;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

/**
 * gdt第三方开屏
 */
public class GdtSplashAdLoader extends AdapterAdLoaderImp<AdInfo, SplashAdListener, SplashAd> implements SplashADListener {
    private SplashAD mSplashAd;
    /**
     * Counts renderView calls; nothing in this class reads it.
     */
    private int call_showAdObject_flag = 0;//统计方法调用次数
    private boolean mIsClick;//点击标记
    /**
     * Last whole second reported by onADTick; it starts at 0, so a dismiss before any tick is not
     * reported as a skip.
     */
    private long mSecondUntilFinished;
    private GdtReport gdtReport;

    @Override
    protected AdInfo createAdInfo() {
        return new BasicAdInfoIpl(mPosInfo, this);
    }

    private void renderAd() {
        try {
            RelativeLayout rl = mAd.getContainer();//外部传递的容器
            if (rl != null) {
                // Visibility is forced on both the container and its parent; a container with no
                // parent is left untouched.
                ViewGroup viewGroup = (ViewGroup) rl.getParent();
                if (viewGroup == null) {
                    return;
                }
                if (viewGroup.getVisibility() != View.VISIBLE) {
                    viewGroup.setVisibility(View.VISIBLE);//父容器要显示
                }
                if (rl.getVisibility() != View.VISIBLE) {
                    rl.setVisibility(View.VISIBLE);//开发者容器要显示 保险机制
                }
            }
        } catch (Throwable throwable) {
        }
    }

    @Override
    public void onADClicked() {//点击
        //上报 广告点击
        if (mAd != null && gdtReport != null) {
            ALog.d(TAG, "gdt click");
            gdtReport.clickReport(mAd.getPosId());
        }
        mIsClick = true;
        onAdClickListener();
    }

    @Override
    public void onADDismissed() {
        //点击后的关闭，不要skip 回调
        if (mSecondUntilFinished > 0 && !mIsClick) {
            if (mAd != null && mAd.getAdListener() != null) {
                mAd.getAdListener().onAdSkip(mAdInfo);
            }
        }
        onAdCloseListener();
        try {
            RelativeLayout rl = mAd.getContainer();//外部传递的容器
            if (rl != null) {
                ViewGroup viewGroup = (ViewGroup) rl.getParent();
                if (viewGroup == null) {
                    return;
                }
                // Clears the container's parent, removing the container itself and any sibling
                // views, after the close listener has run.
                viewGroup.removeAllViews();
            }
        } catch (Throwable throwable) {//需要容错
        }
    }

    @Override
    public void onADExposure() {//广告曝光
        //上报 广告显示
        if (gdtReport != null) {
            gdtReport.displayReport();
        }
        onAdExposeListener();
    }

    @Override
    public void onADLoaded(long l) {
        try {
            // The chain is told of success before the receive and ready hooks fire.
            handleAdLoaderCallback(true);
            //上报 广告加载
            if (gdtReport != null) {
                gdtReport.reportLoaded();
            }
            onAdReceiveListener();//收到广告
            onAdReadyListener();
        } catch (Throwable throwable) {
        }
    }

    @Override
    public void onADPresent() {
    }

    @Override
    public void onADTick(long millisUntilFinished) {
        // Integer division drops the fraction: 4300 ms and 4100 ms both give 4, so the second tick
        // returns early and the host sees each second once.
        long secondUntilFinished = millisUntilFinished / 1000;
        if (secondUntilFinished == mSecondUntilFinished) {//相同秒剩余时间内
            return;
        }
        mSecondUntilFinished = secondUntilFinished;

        if (mAd != null && mAd.getAdListener() != null) {
            mAd.getAdListener().onAdTick(secondUntilFinished);
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        try {
            ALog.e("gdt", adError.getErrorMsg() + "");
            //一个广告平台请求不到，调用下一个广告平台请求广告
            handleAdLoaderCallback(false);
        } catch (Throwable throwable) {
        }
    }

    @Override
    public void release() {
        super.release();
        if (mSplashAd != null) {
            mSplashAd = null;
        }
        gdtReport = null;
    }

    @Override
    public void renderView() {
        call_showAdObject_flag++;
        super.renderView();
        try {
            // No SplashAD exists if the request threw or was refused after release, so there is
            // nothing to show.
            if (mSplashAd == null) return;

            RelativeLayout rl = mAd.getContainer();//外部传递的容器
            if (rl != null && isShowAd()) {
                renderAd();//容器显示

                // When isShow was set, fetchAndShowIn in startRequestAd already renders into the
                // container, so showAd runs only for fetch-only requests.
                if (!mAd.isShow()) {//是否显示过，保险机制
                    mSplashAd.showAd(rl);//广点通渲染方法
                }
            }
        } catch (Throwable throwable) {
        }
    }

    @Override
    protected void startRequestAd(PosInfoBean posInfo, AdapterAdLoaderCallback adCallback) {
        super.startRequestAd(posInfo, adCallback);
        try {
            // A released loader reports failure with code 501 through the listener and returns
            // without advancing the chain or creating a SplashAD.
            if (mIsReleased) {
                onAdFailedListener(new com.solvaza.top.exception.AdError(501, "ad object already called released()"));
                return;
            }
            String thirdPosId = posInfo.getThirdPosId();//资源位请求返回
            ALog.i(TAG, "thirdPosId:" + thirdPosId);
            // Needs an Activity; any other Context throws here, no request is sent, and the
            // chain moves on to the next platform.
            Activity context = (Activity) getContext();
            mSplashAd = new SplashAD(context, thirdPosId, this);
            //自动渲染
            if (mAd.isShow()) {
                mSplashAd.fetchAndShowIn(mAd.getContainer());
            } else {
                mSplashAd.fetchAdOnly();
            }

            //上报 广告请求
            gdtReport = new GdtReport(posInfo);
            gdtReport.setScenes(mAd.getScenes());
            if (gdtReport != null) {
                gdtReport.reportRequest();
            }
        } catch (Throwable throwable) {
            ALog.e(TAG, throwable + "");
            //一个广告平台请求不到，调用下一个广告平台请求广告
            handleAdLoaderCallback(false);
        }
    }
}
