/*
 * Renders a native ad and places its view in one of three hosts: directly in a container, inside a
 * swipe-to-close layout, or in a dialog over an activity. Every path renders first and then
 * detaches the ad view from any earlier parent. Popup helpers are kept in a map keyed by ad.
 * Platform callbacks find a popup through getsNativeAdPopHelper and call gdtDismiss or
 * gdtAutoClose. Dismissing or detaching the popup removes its entry and cancels any pending auto
 * close.
 */
package com.solvaza.top;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.solvaza.top.ad.bean.NativeAdInfo;
import com.solvaza.top.view.SlideLRLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * Places native ads: in a container, in a container that a side swipe closes, or in a popup.
 */
public class AdUtil {

    /**
     * A popup closes by itself this long after it was seen.
     */
    private static final long POP_AUTO_CLOSE_MS = 5000L;

    /**
     * Keyed by the ad object through its equals and hashCode. A second popup for the same ad
     * replaces the earlier entry.
     */
    private static final Map<NativeAdInfo, NativeAdPopHelper> sPopHelpers = new HashMap<>();

    public static void showNaiveAd(ViewGroup container, NativeAdInfo adInfo) {
        if (container == null || adInfo == null) {
            return;
        }
        // Clearing first means repeated calls leave a single ad. The container is made visible
        // even when the ad has no view.
        container.removeAllViews();
        adInfo.render();
        View adView = adInfo.getAdView();
        if (adView != null) {
            // The view is detached first because addView throws IllegalStateException for a child
            // that still has a parent.
            detach(adView);
            container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        container.setVisibility(View.VISIBLE);
    }

    /**
     * @param bgColor background behind the ad, e.g. "#ffffff"
     */
    public static void showNaiveAdSlideClose(ViewGroup container, String bgColor, NativeAdInfo adInfo, NativeAdListener listener) {
        if (container == null || adInfo == null) {
            return;
        }
        SlideLRLayout slideLayout = new SlideLRLayout(container.getContext());
        try {
            // parseColor throws on a null or malformed string, and the catch then leaves the
            // layout's default background.
            slideLayout.setBackgroundColor(Color.parseColor(bgColor));
        } catch (Exception ignored) {
            // keeps the default background
        }
        // This method only forwards the swipe close to the listener along with the ad. The
        // listener may be null.
        slideLayout.setOnSlideCloseListener(() -> {
            if (listener != null) {
                listener.onAdClose(adInfo);
            }
        });
        adInfo.render();
        View adView = adInfo.getAdView();
        if (adView != null) {
            detach(adView);
            slideLayout.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // The old content is cleared only after the new layout is fully built.
        container.removeAllViews();
        container.addView(slideLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        container.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the ad in a popup over the activity.
     */
    public static void showNativeAdConvenient(Activity activity, NativeAdInfo adInfo, NativeAdListener listener) {
        // No popup is created for a finishing activity.
        if (activity == null || activity.isFinishing() || adInfo == null) {
            return;
        }
        NativeAdPopHelper helper = new NativeAdPopHelper(activity, adInfo, listener);
        // The entry is stored before show, so callbacks fired while the popup is shown can already
        // find the helper.
        sPopHelpers.put(adInfo, helper);
        helper.show();
    }

    public static NativeAdPopHelper getsNativeAdPopHelper(NativeAdInfo adInfo) {
        return adInfo == null ? null : sPopHelpers.get(adInfo);
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * The popup of one native ad.
     */
    public static class NativeAdPopHelper {
        private final Dialog mDialog;
        private final NativeAdInfo mAdInfo;
        private final NativeAdListener mListener;
        /**
         * Bound to the main looper, so the delayed close runs on the UI thread, where the dialog
         * is touched.
         */
        private final Handler mHandler = new Handler(Looper.getMainLooper());

        NativeAdPopHelper(Activity activity, NativeAdInfo adInfo, NativeAdListener listener) {
            mAdInfo = adInfo;
            mListener = listener;
            mDialog = new Dialog(activity);
            FrameLayout content = new FrameLayout(activity);
            adInfo.render();
            View adView = adInfo.getAdView();
            if (adView != null) {
                detach(adView);
                content.addView(adView);
            }
            // Cleanup runs both here and in the dismiss listener, so the map entry and timer go
            // whichever way the popup ends, for example when its window is torn down without a
            // dismiss.
            content.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // Passing null removes every pending runnable of this handler, which includes
                    // the auto close.
                    mHandler.removeCallbacksAndMessages(null);
                    sPopHelpers.remove(mAdInfo);
                }
            });
            mDialog.setContentView(content);
            mDialog.setOnDismissListener(d -> {
                mHandler.removeCallbacksAndMessages(null);
                sPopHelpers.remove(mAdInfo);
            });
        }

        void show() {
            mDialog.show();
        }

        /**
         * The platform closed the ad: the popup goes too.
         */
        public void gdtDismiss() {
            // The isShowing guard makes repeated or late calls do nothing.
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }

        /**
         * The ad was seen: the popup closes by itself after a while.
         */
        public void gdtAutoClose() {
            // Cancels any earlier timer, so a repeated exposure restarts the 5-second count
            // instead of stacking closes.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.postDelayed(() -> {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                    // The listener hears onAdClose only on this automatic path. gdtDismiss and a
                    // user dismiss do not call it from here.
                    if (mListener != null) {
                        mListener.onAdClose(mAdInfo);
                    }
                }
            }, POP_AUTO_CLOSE_MS);
        }
    }
}
