/*
 * Wraps the Umeng ShareAction builder to share plain text, a web link with a thumbnail, or an
 * image taken from a string source or a Bitmap to one chosen platform. Each web and image method
 * builds a UMImage or UMWeb and then starts the share with one of two callbacks. With no listener,
 * it shows toasts for success, failure and cancel. With a listener, it forwards all four events to
 * it. The string-thumbnail shareWeb falls back to shareImage when both title and subtitle are
 * empty, and isEmpty supplies the title and subtitle defaults.
 */
package com.torderix.share.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import com.torderix.metro.logger.Logger;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareUtil {


    /**
     * Unlike the other methods, the listener is handed to ShareAction as is: it is not wrapped,
     * and no toast fallback is added when it is null.
     */
    public static void shareText(Activity context, SHARE_MEDIA shareMedia, String msg, UMShareListener listener) {
        new ShareAction(context).setPlatform(shareMedia)//传入平台
                .withText(msg)//分享内容
                .setCallback(listener)//回调监听器
                .share();
    }

    /**
     * Shares a link card whose thumbnail is the drawable resource imgResId; title and subtitle get
     * defaults before the share starts.
     */
    public static void shareWeb(final Activity activity, SHARE_MEDIA shareMedia, String title, String subTitle, String url, int imgResId, final UMShareListener listener) {
        UMImage image = new UMImage(activity, imgResId);
        UMWeb web = new UMWeb(url);
        //EMPTY,空串不显示,src也可以是资源ID
        UMImage thumb = new UMImage(activity, "");
        web.setThumb(image);  //缩略图
        // A blank, null or "null" subtitle becomes a single space rather than an empty string.
        subTitle = isEmpty(subTitle) ? " " : subTitle;
        web.setDescription(subTitle);//描述
        // A missing title falls back to the app's package name, e.g. com.example.app.
        title = isEmpty(title) ? activity.getApplication().getPackageName() : title;
        web.setTitle(title);//标题
        // Without a listener, the outcome is reported through toasts; otherwise every event goes
        // on to the caller's listener.
        if (listener == null) {
            new ShareAction(activity).withMedia(web)
                    .setPlatform(shareMedia)
                    .setCallback(new UMShareListener() {
                        // Start is ignored in the toast path; nothing appears until a result,
                        // error or cancel arrives.
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {
                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                            // Each toast is shown only while the activity still returns a base
                            // context.
                            if (activity.getBaseContext() != null) {
                                Toast.makeText(activity.getBaseContext(), "分享成功", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                            // The failure is logged before the toast text is chosen, with an empty
                            // detail when no throwable is passed.
                            Logger.w("w", ShareUtil.class.getName(), "toShare", "分享失败：" +
                                    (throwable != null ? throwable.getMessage() : ""));
                            String errorStr = "分享失败";

                            // The default failure text is replaced by the not-installed text only
                            // when the message contains "2008"; a null or empty message keeps the
                            // default.
                            String tempMsg = throwable.getMessage();
                            if (!TextUtils.isEmpty(tempMsg)) {
                                if (tempMsg.contains("2008")) {
                                    errorStr = "没有安装应用，分享失败";
                                }
                            }
                            if (activity.getBaseContext() != null) {
                                Toast.makeText(activity.getBaseContext(), errorStr, Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {
                            // Cancel has its own toast, distinct from the failure one, so a user
                            // who backs out does not see an error.
                            if (activity.getBaseContext() != null) {
                                Toast.makeText(activity.getBaseContext(), "分享已取消", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }).share();
        } else {
            // Forwarding path: the wrapper adds only error logging and passes each event unchanged
            // to the caller's listener.
            new ShareAction(activity).withMedia(web)
                    .setPlatform(shareMedia)
                    .setCallback(new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {
                            listener.onStart(share_media);
                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                            listener.onResult(share_media);
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                            Logger.w("w", ShareUtil.class.getName(), "toShare", "分享失败：" +
                                            (throwable != null ? throwable.getMessage() : ""));
                            listener.onError(share_media, throwable);
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {
                            listener.onCancel(share_media);
                        }
                    }).share();
        }

    }

    /**
     * Mirrors the resource-thumbnail variant, but the thumbnail is a string handed to UMImage, and
     * neither callback path logs failures.
     */
    public static void shareWeb(final Activity activity, SHARE_MEDIA shareMedia, String title, String subTitle, String url, String thumb, final UMShareListener listener) {
        // This test uses TextUtils.isEmpty, so only null or "" count as empty here. With both
        // empty, the call becomes an image share of thumb and url is ignored. For example, title "
        // " and subtitle null take the web path and end with the package name as title and " " as
        // subtitle.
        if ((TextUtils.isEmpty(title)) && (TextUtils.isEmpty(subTitle))) {
            shareImage(activity, shareMedia, thumb, listener);
        } else {
            // thumb is passed to UMImage exactly as given, with no empty check in this branch.
            UMImage image = new UMImage(activity, thumb);
            UMWeb web = new UMWeb(url);
            web.setThumb(image);  //缩略图
            subTitle = isEmpty(subTitle) ? " " : subTitle;
            web.setDescription(subTitle);//描述
            title = isEmpty(title) ? activity.getApplication().getPackageName() : title;
            web.setTitle(title);//标题
            // The listener choice matches the resource variant: toasts when null, plain forwarding
            // otherwise.
            if (listener == null) {
                new ShareAction(activity).withMedia(web)
                        .setPlatform(shareMedia)
                        .setCallback(new UMShareListener() {
                            @Override
                            public void onStart(SHARE_MEDIA share_media) {
                            }

                            @Override
                            public void onResult(SHARE_MEDIA share_media) {
                                if (activity.getBaseContext() != null) {
                                    Toast.makeText(activity.getBaseContext(), "分享成功", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                String errorStr = "分享失败";

                                // Same "2008" test as in the resource variant picks between the
                                // two failure texts.
                                String tempMsg = throwable.getMessage();
                                if (!TextUtils.isEmpty(tempMsg)) {
                                    if (tempMsg.contains("2008")) {
                                        errorStr = "没有安装应用，分享失败";
                                    }
                                }
                                if (activity.getBaseContext() != null) {
                                    Toast.makeText(activity.getBaseContext(), errorStr, Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA share_media) {
                                if (activity.getBaseContext() != null) {
                                    Toast.makeText(activity.getBaseContext(), "分享已取消", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }).share();
            } else {
                // Each event is passed through unchanged, with no logging added.
                new ShareAction(activity).withMedia(web)
                        .setPlatform(shareMedia)
                        .setCallback(new UMShareListener() {
                            @Override
                            public void onStart(SHARE_MEDIA share_media) {
                                listener.onStart(share_media);
                            }

                            @Override
                            public void onResult(SHARE_MEDIA share_media) {
                                listener.onResult(share_media);
                            }

                            @Override
                            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                listener.onError(share_media, throwable);
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA share_media) {
                                listener.onCancel(share_media);
                            }
                        }).share();
            }
        }
    }

    /**
     * Returns true for null, whitespace-only text, or exactly "null". The "null" test is
     * case-sensitive and runs on the untrimmed string: "  " and "null" count as empty, but " null
     * " and "NULL" do not.
     */
    public static boolean isEmpty(String str) {
        if (str == null || str.trim().equals("") || str.equals("null")) {
            return true;
        }
        return false;
    }

    /**
     * The same string source builds both the shared image and its thumbnail, so the preview shows
     * the picture being shared.
     */
    public static void shareImage(final Activity activity, SHARE_MEDIA shareMedia, String thumb, final UMShareListener listener) {

        UMImage image = new UMImage(activity, thumb);
        UMImage thumbImgPath = new UMImage(activity, thumb);
        image.setThumb(thumbImgPath);  //缩略图
        // In the no-listener branch, toasts cover success, failure and cancel; failures are not
        // logged.
        if (listener == null) {
            new ShareAction(activity).withMedia(image)
                    .setPlatform(shareMedia)
                    .setCallback(new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {
                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                            if (activity.getBaseContext() != null) {
                                Toast.makeText(activity.getBaseContext(), "分享成功", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                            String errorStr = "分享失败";

                            // The failure text depends only on the throwable's message, checked
                            // for "2008" as in the web variants.
                            String tempMsg = throwable.getMessage();
                            if (!TextUtils.isEmpty(tempMsg)) {
                                if (tempMsg.contains("2008")) {
                                    errorStr = "没有安装应用，分享失败";
                                }
                            }
                            if (activity.getBaseContext() != null) {
                                Toast.makeText(activity.getBaseContext(), errorStr, Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {
                            if (activity.getBaseContext() != null) {
                                Toast.makeText(activity.getBaseContext(), "分享已取消", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }).share();
        } else {
            // Forwarding branch for the string-source image share; each callback delegates
            // directly to the listener.
            new ShareAction(activity).withMedia(image)
                    .setPlatform(shareMedia)
                    .setCallback(new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {
                            listener.onStart(share_media);
                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                            listener.onResult(share_media);
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                            listener.onError(share_media, throwable);
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {
                            listener.onCancel(share_media);
                        }
                    }).share();
        }
    }

    /**
     * The Bitmap variant sets no separate thumbnail on the image; otherwise its callbacks match
     * the string-source shareImage.
     */
    public static void shareImage(final Activity activity, SHARE_MEDIA shareMedia, Bitmap bitmap, final UMShareListener listener) {

        UMImage image = new UMImage(activity, bitmap);
        // With a null listener, the toast callbacks below are used, so the caller still gets
        // visible feedback for the bitmap share.
        if (listener == null) {
            new ShareAction(activity).withMedia(image)
                    .setPlatform(shareMedia)
                    .setCallback(new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {
                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                            if (activity.getBaseContext() != null) {
                                Toast.makeText(activity.getBaseContext(), "分享成功", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                            String errorStr = "分享失败";

                            // Only a non-empty message containing "2008" switches the toast to the
                            // not-installed text; any other message gives the generic failure
                            // text.
                            String tempMsg = throwable.getMessage();
                            if (!TextUtils.isEmpty(tempMsg)) {
                                if (tempMsg.contains("2008")) {
                                    errorStr = "没有安装应用，分享失败";
                                }
                            }
                            if (activity.getBaseContext() != null) {
                                Toast.makeText(activity.getBaseContext(), errorStr, Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {
                            if (activity.getBaseContext() != null) {
                                Toast.makeText(activity.getBaseContext(), "分享已取消", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }).share();
        } else {
            // Forwarding path for the bitmap share; no logging or toasts are added, so the
            // caller's listener handles all feedback.
            new ShareAction(activity).withMedia(image)
                    .setPlatform(shareMedia)
                    .setCallback(new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {
                            listener.onStart(share_media);
                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                            listener.onResult(share_media);
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                            listener.onError(share_media, throwable);
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {
                            listener.onCancel(share_media);
                        }
                    }).share();
        }
    }
}
