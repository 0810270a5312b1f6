/*
 * Picks a splash advert for an ad space, shows it with a skip countdown, and leaves by calling the
 * listener's toNext. getAdverts is the entry point. It keeps the exit delay within 1 to 5 seconds,
 * then loads the advert's cached image or a random built-in splash picture, and falls back to a
 * delayed exit whenever nothing can be shown or an exception is thrown. The countdown is driven by
 * mRunnable and mHandler: each tick lowers mSec, and the handler redraws the skip label and
 * reposts itself until mSec reaches 0. onPause and onResume stop and restart it. detachView nulls
 * the handler, after which delayToNext and the countdown do nothing.
 */
package com.torderix.metro.bwtadui.business.splash;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.torderix.metro.basebiz.CommBizManager;
import com.torderix.metro.bwtadui.TorderixAdManager;
import com.torderix.metro.bwtadui.api.entity.AdvertInfo;
import com.torderix.metro.bwtadui.cycleview.SplashView;
import com.torderix.metro.bwtadui.data.BwtAdvertDataHelper;
import com.torderix.metro.bwtadui.utils.BwtAdSplashUtil;
import com.torderix.metro.sharedata.CityManager;
import com.torderix.metro.tools.CommonUtil;
import com.torderix.router.Router;

public class SplashPresenter extends SplashContract.Presenter {

    private static final String TAG = "SplashPresenter";

    private Context mContext;

    /**
     * Seconds left on the countdown. getAdverts overwrites it with the advert's auto-close
     * seconds, and each tick of mRunnable lowers it by one; onResume does not reset it, so a
     * countdown paused at 3 resumes from 3.
     */
    private int mSec = 5;

    /**
     * Seconds before mNextRunnable fires; getAdverts keeps it in the range 1 to 5.
     */
    private int mDelayTime = 1;

    private AdvertInfo mAdvertInfo;

    private SplashView.OnGoToNextListener mListener;

    /**
     * Set once a click has opened the advert's link, so the next onResume after a pause leaves the
     * splash instead of resuming the countdown.
     */
    private boolean mHasClickDetail = false;

    /**
     * Set by onPause and cleared by onResume, so onResume only acts when it follows a pause.
     */
    private boolean mStop = false;

    public SplashPresenter(Context context) {
        mContext = context;
    }

    @Override
    public void attachView(SplashContract.View view) {
        super.attachView(view);
    }

    @Override
    public void detachView() {
        super.detachView();
        mContext = null;
        // The countdown is cancelled, then every callback and queued message is cleared and the
        // handler dropped; mRunnable, the handler's own repost and delayToNext all check mHandler
        // for null, so no later tick or exit is scheduled.
        stopTimer();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        mHandler = null;
    }

    @Override
    public void onResume() {
        // Nothing is resumed until getAdverts has loaded an advert and stored a listener.
        if (mAdvertInfo != null && mListener != null) {
            if (mStop) {
                mStop = false;
                if (mHasClickDetail) {
                    toNext();
                } else {
                    // With positive auto-close seconds the countdown restarts from the current
                    // mSec; otherwise the plain skip label is shown and the exit is scheduled
                    // after mDelayTime.
                    if (mAdvertInfo.getAutoCloseSecond() > 0) {
                        startTimerTask();
                    } else {
                        if (getView() != null) {
                            getView().showSkipView("跳过广告");
                        }
                        delayToNext();
                    }
                }
            }
        }
    }

    @Override
    public void onPause() {
        mStop = true;
        stopTimer();
    }

    @Override
    public void onClick() {
        // A missing advert or an empty link makes the click do nothing: no stats, and
        // mHasClickDetail stays false.
        String link = mAdvertInfo == null ? "" : mAdvertInfo.getJumpLink();
        if (!TextUtils.isEmpty(link)) {
            mHasClickDetail = true;
            onClickStats();
            // A link without "://" is treated as a router name; a link with a scheme is compared
            // with each registered scheme prefix before falling back to router URL navigation.
            if (!link.contains("://")) {
                Router.getInstance().buildWithName(link).navigation(mContext);
            } else {
                String[] keys = CommBizManager.getmSchemePackage().keySet().toArray(new String[]{});
                for (String key : keys) {
                    // On the first prefix match, the link is opened with ACTION_VIEW only if the
                    // key's package is installed; either way the method returns, so a matched link
                    // never reaches router navigation.
                    if (link.startsWith(CommBizManager.getmSchemePackage().get(key))) {
                        if (CommonUtil.checkApkExist(mContext, key)) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                            mContext.startActivity(intent);
                        }
                        return;
                    }
                }
                Router.getInstance().buildWithUrl(link).navigation(mContext);
            }
        }
    }


    /**
     * 展示时统计
     */
    private void onShowStats() {
        if (mAdvertInfo == null) return;
        TorderixAdManager.getInstance().addLogs("c_show_splash_screen_ad", mAdvertInfo.getAdspaceCode(), mAdvertInfo.getAdvertisementId(), mAdvertInfo.getAdMaterielId());
    }

    /**
     * 点击时统计
     */
    private void onClickStats() {
        if (mAdvertInfo == null) return;
        TorderixAdManager.getInstance().addLogs("c_click_splash_screen_ad", mAdvertInfo.getAdspaceCode(), mAdvertInfo.getAdvertisementId(), mAdvertInfo.getAdMaterielId());
    }


    @Override
    public void getAdverts(String adSpaceId, int delayToNext, SplashView.OnGoToNextListener listener) {
        try {
            // For example, a requested delay of 0 or 9 becomes 1 and a delay of 3 stays 3.
            mDelayTime = (delayToNext < 1 || delayToNext > 5) ? 1 : delayToNext;
            mListener = listener;
            // For a current city id of 86 or less, no advert is loaded and only the delayed exit
            // is scheduled.
            if (CityManager.getCurrCityId() <= 86) {
                delayToNext();
                return;
            }
            mAdvertInfo = BwtAdvertDataHelper.getSplashAdvert(mContext, adSpaceId);
            if (mAdvertInfo == null || TextUtils.isEmpty(mAdvertInfo.getResourceUploadPatch())) {
                //有默认路径
                if (TorderixAdManager.getInstance().getSplashPics() != null && TorderixAdManager.getInstance().getSplashPics().length > 0) {
                    if (getView() != null) {
                        // Math.random() is in [0, 1), so the cast gives an index from 0 to length
                        // minus 1; with 3 pictures a value of 0.7 picks index 2.
                        int random = (int) (Math.random() * TorderixAdManager.getInstance().getSplashPics().length);
                        if (random < TorderixAdManager.getInstance().getSplashPics().length) {
                            getView().showSingleImg(TorderixAdManager.getInstance().getSplashPics()[random]);
                        }
                    }
                    delayToNext();
                } else {
                    //没有数据和默认路径，直接跳转
                    delayToNext();
                }
                return;
            }
            // The countdown length comes from the advert, so startTimerTask later ticks down from
            // this value.
            mSec = mAdvertInfo.getAutoCloseSecond();
            BwtAdSplashUtil.loadCacheSplash(mContext, mAdvertInfo, new BwtAdSplashUtil.OnSplashListener() {
                @Override
                public void load(boolean isExist, String imagePath, String imageExtra) {
                    if (isExist) {
                        if (TextUtils.isEmpty(imagePath)) {
                            delayToNext();
                        } else {
                            if (getView() != null) {
                                getView().showSingleImg(imagePath, imageExtra);
                            }
                            onShowStats();
                            // The plain skip label is shown for user-closable adverts or ones with
                            // no auto-close seconds; when seconds are positive, startTimerTask
                            // immediately replaces it with the counting label.
                            if (mAdvertInfo.getAutoUserCloseType() || mAdvertInfo.getAutoCloseSecond() <= 0) {
                                if (getView() != null) {
                                    getView().showSkipView("跳过广告");
                                }
                            }
                            if (mAdvertInfo.getAutoCloseSecond() > 0) {
                                startTimerTask();
                            } else {
                                if (getView() != null) {
                                    getView().showSkipView("跳过广告");
                                }
                                delayToNext();
                            }
                        }
                    } else {
                        delayToNext();
                    }
                }
            });
            return;
        } catch (Exception e) {
            // Any failure while loading still leaves the splash after the delay, so the user is
            // never stuck on it.
            delayToNext();
            e.printStackTrace();
        }
    }

    @Override
    public void toNext() {
        if (mListener != null) {
            mListener.toNext();
        }
    }

    /**
     * Kept separate from mRunnable, so delayToNext can cancel and repost its own pending exit
     * without touching the countdown.
     */
    private final Runnable mNextRunnable = new Runnable() {
        @Override
        public void run() {
            if (mListener != null) {
                mListener.toNext();
            }
        }
    };

    @Override
    public void delayToNext() {
        if (mHandler == null) return;
        // Removing first leaves at most one pending exit, and a repeat call restarts the full
        // delay.
        mHandler.removeCallbacks(mNextRunnable);
        mHandler.postDelayed(mNextRunnable, mDelayTime * 1000);

    }


    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // The decrement happens before the message is sent, so the handler shows the
            // already-lowered value.
            mSec--;
            if (mHandler != null) {
                mHandler.sendEmptyMessage(1);
            }
        }
    };

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Trace for mSec = 3: startTimerTask shows 3, one second later the label shows 2, then
            // 1, then 0, and at 0 toNext is called instead of reposting, about 3 seconds after the
            // start.
            if (msg.what == 1) {
                if (getView() != null) {
                    getView().showSkipView("跳过广告 " + mSec);
                }
                if (mSec <= 0) {
                    if (mListener != null) {
                        mListener.toNext();
                    }
                } else {
                    if (mHandler != null) {
                        mHandler.postDelayed(mRunnable, 1000);
                    }
                }
            }
        }

    };

    private void startTimerTask() {
        // With no seconds left, for example after a pause at 0, the method goes on at once instead
        // of showing the countdown.
        if (mSec <= 0) {
            if (mListener != null) {
                mListener.toNext();
            }
            return;
        }
        if (getView() != null) {
            getView().showSkipView("跳过广告 " + mSec);
        }
        if (mHandler != null) {
            mHandler.postDelayed(mRunnable, 1000);
        }
    }

    private void stopTimer() {
        if (mHandler != null) {
            // Only the countdown is cancelled; a pending mNextRunnable posted by delayToNext stays
            // scheduled.
            mHandler.removeCallbacks(mRunnable);
        }
    }

}
