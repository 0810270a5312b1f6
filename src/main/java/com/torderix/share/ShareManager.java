/*
 * Each public method maps its target platform to a SHARE_MEDIA value and passes the content to
 * ShareUtil, with the caller's listener wrapped so the UMeng callbacks report the platform as its
 * enum name. The board methods first show a bottom dialog; picking a platform runs the same web
 * share, and closing it without a pick reports onCancel. Text and image shares take a media name
 * string, and any name other than the Moments and QQ constants falls back to WeChat.
 */
package com.torderix.share;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.torderix.R;
import com.torderix.share.util.ShareUtil;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Shares for the H5 and RN bridges: a web page, text or an image to WeChat, WeChat Moments or QQ,
 * either straight to one platform or through the share board where the user picks one. Results
 * come back through {@link TordeRixShareListener} with the platform's name.
 */
public class ShareManager {

    /** Media type names the bridges pass to shareText/shareImage. */
    public static final String MEDIA_WEIXIN = "微信";
    /**
     * Matched by toMedia with a case-sensitive equals.
     */
    public static final String MEDIA_WEIXIN_CIRCLE = "微信朋友圈";
    public static final String MEDIA_QQ = "QQ";

    /**
     * platform is the SHARE_MEDIA enum name, such as WEIXIN, or "" when no media is known, as in
     * the board's cancel.
     */
    public interface TordeRixShareListener {
        void onResult(String platform);

        void onError(String platform, Throwable throwable);

        void onCancel(String platform);
    }

    /**
     * The activity used for every share and for the board dialog.
     */
    private final Activity mActivity;

    public ShareManager(Activity activity) {
        mActivity = activity;
    }

    /**
     * Each target has two overloads: the image as a drawable resource id, or as a String passed on
     * to ShareUtil.
     */
    public void shareToWeiXin(String title, String desc, String url, int imgResId, TordeRixShareListener listener) {
        ShareUtil.shareWeb(mActivity, SHARE_MEDIA.WEIXIN, title, desc, url, imgResId, wrap(listener));
    }

    public void shareToWeiXin(String title, String desc, String url, String image, TordeRixShareListener listener) {
        ShareUtil.shareWeb(mActivity, SHARE_MEDIA.WEIXIN, title, desc, url, image, wrap(listener));
    }

    public void shareToWeiXinCircle(String title, String desc, String url, int imgResId, TordeRixShareListener listener) {
        ShareUtil.shareWeb(mActivity, SHARE_MEDIA.WEIXIN_CIRCLE, title, desc, url, imgResId, wrap(listener));
    }

    public void shareToWeiXinCircle(String title, String desc, String url, String image, TordeRixShareListener listener) {
        ShareUtil.shareWeb(mActivity, SHARE_MEDIA.WEIXIN_CIRCLE, title, desc, url, image, wrap(listener));
    }

    public void shareToQQ(String title, String desc, String url, int imgResId, TordeRixShareListener listener) {
        ShareUtil.shareWeb(mActivity, SHARE_MEDIA.QQ, title, desc, url, imgResId, wrap(listener));
    }

    public void shareToQQ(String title, String desc, String url, String image, TordeRixShareListener listener) {
        ShareUtil.shareWeb(mActivity, SHARE_MEDIA.QQ, title, desc, url, image, wrap(listener));
    }

    /**
     * mediaType picks the platform through toMedia; null or unknown names share to WeChat.
     */
    public void shareText(String text, String mediaType, TordeRixShareListener listener) {
        ShareUtil.shareText(mActivity, toMedia(mediaType), text, wrap(listener));
    }

    public void shareImage(String image, String mediaType, TordeRixShareListener listener) {
        ShareUtil.shareImage(mActivity, toMedia(mediaType), image, wrap(listener));
    }

    public void shareImage(Bitmap bitmap, String mediaType, TordeRixShareListener listener) {
        ShareUtil.shareImage(mActivity, toMedia(mediaType), bitmap, wrap(listener));
    }

    /**
     * The listener is used twice: wrapped for the share result, and unwrapped for the board's
     * cancel report.
     */
    public void showBwtShareBoard(String title, String desc, String url, int imgResId, TordeRixShareListener listener) {
        showBoard(media -> ShareUtil.shareWeb(mActivity, media, title, desc, url, imgResId, wrap(listener)), listener);
    }

    public void showBwtShareBoard(String title, String desc, String url, String image, TordeRixShareListener listener) {
        showBoard(media -> ShareUtil.shareWeb(mActivity, media, title, desc, url, image, wrap(listener)), listener);
    }

    /**
     * Lets the board run either image form of the web share once a platform is picked.
     */
    private interface BoardAction {
        void share(SHARE_MEDIA media);
    }

    /**
     * The share board: WeChat, Moments and QQ. Closing it without a choice reports a cancel.
     */
    private void showBoard(BoardAction action, TordeRixShareListener listener) {
        final Dialog dialog = new Dialog(mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.share_board_dialog);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            // Full width and as tall as the content, shown at the bottom of the screen.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // A one-element array, so the click lambda can record a pick that the dismiss listener
        // later reads.
        final boolean[] chosen = {false};
        View.OnClickListener click = v -> {
            SHARE_MEDIA media = null;
            int id = v.getId();
            // Any other view id, such as the cancel button, leaves media null and only closes the
            // board.
            if (id == R.id.share_board_wechat) {
                media = SHARE_MEDIA.WEIXIN;
            } else if (id == R.id.share_board_wechat_circle) {
                media = SHARE_MEDIA.WEIXIN_CIRCLE;
            } else if (id == R.id.share_board_qq) {
                media = SHARE_MEDIA.QQ;
            }
            if (media != null) {
                // Set before dismiss, so the dismiss listener sees the pick and reports no cancel.
                chosen[0] = true;
                dialog.dismiss();
                // The share starts after the board is dismissed.
                action.share(media);
            } else {
                dialog.dismiss();
            }
        };
        dialog.findViewById(R.id.share_board_wechat).setOnClickListener(click);
        dialog.findViewById(R.id.share_board_wechat_circle).setOnClickListener(click);
        dialog.findViewById(R.id.share_board_qq).setOnClickListener(click);
        dialog.findViewById(R.id.share_board_cancel).setOnClickListener(click);
        // Runs however the board closes, including the cancel button and the back key, so all of
        // these report a cancel when nothing was picked.
        dialog.setOnDismissListener(d -> {
            // A null listener gets no cancel report.
            if (!chosen[0] && listener != null) {
                listener.onCancel("");
            }
        });
        dialog.show();
    }

    private static SHARE_MEDIA toMedia(String mediaType) {
        // Example: "QQ" gives QQ, while "qq" or null gives WEIXIN.
        if (MEDIA_WEIXIN_CIRCLE.equals(mediaType)) {
            return SHARE_MEDIA.WEIXIN_CIRCLE;
        } else if (MEDIA_QQ.equals(mediaType)) {
            return SHARE_MEDIA.QQ;
        }
        return SHARE_MEDIA.WEIXIN;
    }

    private static UMShareListener wrap(final TordeRixShareListener listener) {
        if (listener == null) {
            // Without a listener, ShareUtil is given null.
            return null;
        }
        return new UMShareListener() {
            // The start of a share is not reported to the caller.
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                listener.onResult(name(share_media));
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                listener.onError(name(share_media), throwable);
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                listener.onCancel(name(share_media));
            }
        };
    }

    private static String name(SHARE_MEDIA media) {
        // A null media is reported as "".
        return media == null ? "" : media.name();
    }
}
