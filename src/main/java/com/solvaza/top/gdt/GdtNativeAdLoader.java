/*
 * Loads native express template ads from the GDT SDK for one position and relays their lifecycle
 * to the host's native listener. loadAdObject builds a NativeExpressAD with this class as its
 * listener, and the SDK answers through onADLoaded or onNoAD, which pass success or failure up the
 * platform chain through handleAdLoaderCallback. Loaded views are kept in nativeMap, each paired
 * with a GdtNativeAdInfo, and every later SDK callback uses that map to find the info it hands to
 * the host. renderView then delivers the whole set and sets hasStrategy, and release tears the map
 * down so later callbacks skip the listener.
 */
package com.solvaza.top.gdt;

import android.content.Context;
import android.view.ViewGroup;

import com.solvaza.top.AdUtil;
import com.solvaza.top.ad.adapter.AdapterAdLoaderCallback;
import com.solvaza.top.ad.adapter.AdapterNativeAdLoader;
import com.solvaza.top.ad.bean.NativeAdInfo;
import com.solvaza.top.api.ApiManager;
import com.solvaza.top.api.bean.PosInfoBean;
import com.solvaza.top.util.ALog;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 广点通 原生模板广告
 */
public class GdtNativeAdLoader extends AdapterNativeAdLoader implements NativeExpressAD.NativeExpressADListener {
    private NativeExpressAD nativeExpressAD;
    private String thirdPosId;
    /**
     * Keyed by the SDK view because the click, exposure, close and render callbacks receive only
     * the view; get returns null for a view not in the current batch.
     */
    private HashMap<NativeExpressADView, GdtNativeAdInfo> nativeMap;
    private GdtReport gdtReport;
    /**
     * Both flags are shared by every view in nativeMap and are never reset in this class, so the
     * host's expose and click callbacks fire at most once per loader, while the GdtReport calls
     * run on every event.
     */
    private boolean mIsDisplay;//曝光标记
    private boolean mIsClick;//点击标记
    /**
     * Set only by renderView; until then onNoAD does not notify the host listener and only moves
     * the chain on.
     */
    private boolean hasStrategy;//标识策略请求返回

    @Override
    protected void adClick() {

    }

    @Override
    public void loadAdObject(PosInfoBean posInfo, AdapterAdLoaderCallback callback) {
        super.loadAdObject(posInfo, callback);
        ApiManager.requestNativeKeen(mAd.getPosId());

        thirdPosId = posInfo.getThirdPosId();//资源位请求返回
        ALog.i(TAG, "thirdPosId:" + thirdPosId);
        try {
            Context context = mNativeAd.getContext();
            //ADSize.FULL_WIDTH 占全屏宽，ADSize.AUTO_HEIGHT 高度自适应
            nativeExpressAD = new NativeExpressAD(context, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), thirdPosId, this);
            // Asks for as many ads as the host's native object requests; results arrive
            // asynchronously in onADLoaded or onNoAD.
            nativeExpressAD.loadAD(mNativeAd.getNativeAdCount());

            //上报 广告请求
            gdtReport = new GdtReport(posInfo);
            gdtReport.setScenes(mNativeAd.getScenes());
            gdtReport.reportRequest();
        } catch (Throwable throwable) {
            //一个广告平台请求不到，调用下一个广告平台请求广告
            handleAdLoaderCallback(false);
        }
    }

    @Override
    public void onADClicked(NativeExpressADView adView) {
        try {
            if (mNativeAd != null && mNativeAd.getAdListener() != null && nativeMap != null) {
                if (!mIsClick) {
                    mIsClick = true;
                    mNativeAd.getAdListener().onAdClick(nativeMap.get(adView));
                }
            }
            if (mNativeAd != null && mNativeAd.getAdListener() != null && nativeMap != null) {
                if (!mIsClick) {
                    mIsClick = true;
                    mNativeAd.getAdListener().onAdClick(nativeMap.get(adView), null);
                }
            }
            //上报 广告点击
            if (mAd != null && gdtReport != null) {
                ALog.d(TAG, "gdt click");
                // The click report is sent for every click, independent of the one-shot listener
                // notification above.
                gdtReport.clickReport(mAd.getPosId());
            }
        } catch (Throwable throwable) {
        }
    }

    @Override
    public void onADClosed(NativeExpressADView adView) {
        if (mNativeAd != null && mNativeAd.getAdListener() != null) {
            if (nativeMap != null) {
                NativeAdInfo nativeAdInfo = nativeMap.get(adView);
                mNativeAd.getAdListener().onAdClose(nativeAdInfo);
                // Closing also dismisses any pop helper that AdUtil has bound to this ad info.
                if (AdUtil.getsNativeAdPopHelper(nativeAdInfo) != null) {
                    AdUtil.getsNativeAdPopHelper(nativeAdInfo).gdtDismiss();
                }
            }
        }
        // 收回 SlideLRLayout的transparentChild
        notifySlideLRLayout2HideChild(adView);
    }

    @Override
    public void onADExposure(NativeExpressADView adView) {//广告曝光的回调
        try {
            ALog.d(TAG, "onADExposure");
            if (mNativeAd != null && mNativeAd.getAdListener() != null && nativeMap != null) {
                if (!mIsDisplay) {
                    mIsDisplay = true;
                    mNativeAd.getAdListener().onAdExpose(nativeMap.get(adView));
                }
                //onAdExpose 回调后才处理弹窗自动消失
                if (AdUtil.getsNativeAdPopHelper(nativeMap.get(adView)) != null) {
                    AdUtil.getsNativeAdPopHelper(nativeMap.get(adView)).gdtAutoClose();
                }
            }
            //上报 广告显示
            if (gdtReport != null) {
                gdtReport.displayReport();
            }
        } catch (Throwable throwable) {
        }
    }

    @Override
    public void onADLeftApplication(NativeExpressADView adView) {
    }

    @Override
    public void onADLoaded(final List<NativeExpressADView> adList) {
        try {
            if (nativeMap == null) {
                //map保存一对多的广告
                nativeMap = new HashMap<>();
            }
            // Each load replaces the previous batch, so callbacks for views from an earlier load
            // find no entry.
            nativeMap.clear();
            for (NativeExpressADView nativeExpressADView : adList) {//可能为多个广告
                GdtNativeAdInfo gdtNativeAdInfo = new GdtNativeAdInfo(nativeExpressADView, thirdPosId);
                nativeMap.put(nativeExpressADView, gdtNativeAdInfo);
            }
            // Success is signalled to the chain before the load report; the ads reach the host
            // only later, in renderView.
            handleAdLoaderCallback(true);
            //上报 广告加载
            if (gdtReport != null) {
                gdtReport.reportLoaded();
            }
        } catch (Throwable throwable) {
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        ALog.d(TAG, "gdt" + " errorCode:" + adError.getErrorCode() + ",errorMsg:" + adError.getErrorMsg());
        if (hasStrategy) {//表示策略已经请求成功了
            if (mNativeAd != null && mNativeAd.getAdListener() != null) {
                // Wraps the SDK error as code 201, with the SDK message and code joined by a
                // comma.
                final com.solvaza.top.exception.AdError adError2 = new com.solvaza.top.exception.AdError(201, adError.getErrorMsg() + "," + adError.getErrorCode());
                mNativeAd.getAdListener().onAdFailed(adError2);
            }
        }
        //一个广告平台请求不到，调用下一个广告平台请求广告
        handleAdLoaderCallback(false);
    }

    @Override
    public void onRenderFail(NativeExpressADView adView) {
        if (mNativeAd != null && mNativeAd.getAdListener() != null && nativeMap != null) {
            com.solvaza.top.exception.AdError adError = new com.solvaza.top.exception.AdError(201, "gdt render fail");
            // A render failure goes to the host only; it does not advance the platform chain or
            // send a report.
            mNativeAd.getAdListener().onRenderFailed(nativeMap.get(adView), adError);
        }
    }

    @Override
    public void onRenderSuccess(NativeExpressADView adView) {

    }

    @Override
    public void release() {
        super.release();
        try {
            if (nativeMap != null) {
                for (GdtNativeAdInfo nativeAdInfo : nativeMap.values()) {
                    nativeAdInfo.release();
                }
                nativeMap.clear();
                // With the map null, every callback that checks nativeMap skips the host listener,
                // and a later onADLoaded would build a fresh map.
                nativeMap = null;
            }
            nativeExpressAD = null;
        } catch (Throwable throwable) {
        }
    }

    @Override
    public void renderView() {
        super.renderView();
        // Set before delivery, so an onNoAD that arrives after this point is forwarded to the host
        // as onAdFailed.
        hasStrategy = true;//标志 策略请求已返回
        if (mNativeAd != null && mNativeAd.getAdListener() != null && null != nativeMap) {
            //需要传递一个list
            List<NativeAdInfo> list = new ArrayList<>(nativeMap.values());
            mNativeAd.getAdListener().onAdReceive(list);
        }
    }

    /**
     * 收回 SlideLRLayout的transparentChild
     */
    private void notifySlideLRLayout2HideChild(NativeExpressADView nativeExpressADView) {
        if (nativeExpressADView != null) {
            try {
                ViewGroup parent = (ViewGroup) nativeExpressADView.getParent();
                if (parent != null) {
                    // 在方法内反射包
                    Class<?> aClass = Class.forName("com.solvaza.top.view.SlideLRLayout");
                    if (aClass != null) {
                        if (aClass.isInstance(parent)) {
                            // The no-argument hideChild is made accessible and invoked only when
                            // the ad's direct parent is that layout.
                            Method declaredMethod = aClass.getDeclaredMethod("hideChild");
                            declaredMethod.setAccessible(true);
                            declaredMethod.invoke(parent);
                        }
                    }
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }


}
