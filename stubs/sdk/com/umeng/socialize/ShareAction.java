// Stand-in for the UMeng share SDK (com.umeng.socialize), which no registry serves. share() hands the
// content to the platform's app (WeChat com.tencent.mm, QQ com.tencent.mobileqq) as an ACTION_SEND intent
// addressed to that package: text in EXTRA_TEXT; a web page as EXTRA_SUBJECT = title and EXTRA_TEXT =
// "description\nurl"; an image as EXTRA_STREAM (URL, file path, drawable resource, or a bitmap saved under
// the cache and passed through the FileProvider set with PlatformConfig.setWXFileProvider). Errors as the
// SDK reports them: no platform or no content; platform key not configured; "2008" when the app is not
// installed. The result is delivered on the main looper after onStart.
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class ShareAction {

    private final Activity activity;
    private SHARE_MEDIA platform;
    private String text;
    private UMWeb web;
    private UMImage image;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        final Handler handler = new Handler(Looper.getMainLooper());
        if (platform == null) {
            handler.post(() -> error(new Throwable("2001 没有指定分享平台")));
            return;
        }
        if (!PlatformConfig.isConfigured(platform)) {
            handler.post(() -> error(new Throwable("2003 " + platform + " 未配置appId")));
            return;
        }
        if (!UMShareAPI.isInstalled(activity, platform)) {
            handler.post(() -> error(new Throwable("2008 没有安装应用")));
            return;
        }
        final Intent intent;
        try {
            intent = buildIntent();
        } catch (Exception e) {
            handler.post(() -> error(new Throwable("2004 分享内容错误：" + e.getMessage())));
            return;
        }
        if (intent == null) {
            handler.post(() -> error(new Throwable("2004 没有分享内容")));
            return;
        }
        if (listener != null) {
            listener.onStart(platform);
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            handler.post(() -> error(new Throwable("2008 没有安装应用")));
            return;
        }
        // onResult is posted as soon as the target app has been launched, before the user has
        // shared or cancelled there, unlike UMeng, which reports the result when the platform's
        // app returns to the caller.
        handler.post(() -> {
            if (listener != null) {
                listener.onResult(platform);
            }
        });
    }

    private void error(Throwable throwable) {
        if (listener != null) {
            listener.onError(platform, throwable);
        }
    }

    private Intent buildIntent() throws Exception {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(platform.getTargetPackage());
        if (web != null) {
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, web.getTitle());
            String description = web.getDescription() == null ? "" : web.getDescription();
            intent.putExtra(Intent.EXTRA_TEXT, description + "\n" + web.toUrl());
            if (web.getThumbImage() != null) {
                Uri thumb = imageUri(web.getThumbImage());
                if (thumb != null) {
                    intent.putExtra(Intent.EXTRA_STREAM, thumb);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
            }
            return intent;
        }
        if (image != null) {
            Uri uri = imageUri(image);
            if (uri == null) {
                return null;
            }
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            return intent;
        }
        if (!TextUtils.isEmpty(text)) {
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, text);
            return intent;
        }
        return null;
    }

    private Uri imageUri(UMImage img) throws Exception {
        if (img.getBitmap() != null) {
            File dir = new File(activity.getCacheDir(), "umeng_share");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, "share_" + System.currentTimeMillis() + ".png");
            try (OutputStream out = new FileOutputStream(file)) {
                img.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            String authority = PlatformConfig.getWXFileProvider();
            return TextUtils.isEmpty(authority) ? Uri.fromFile(file)
                    : FileProvider.getUriForFile(activity, authority, file);
        }
        if (img.getResId() != 0) {
            return new Uri.Builder().scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                    .authority(activity.getPackageName())
                    .appendPath(String.valueOf(img.getResId())).build();
        }
        String source = img.getSource();
        if (TextUtils.isEmpty(source)) {
            return null;
        }
        if (source.startsWith("/")) {
            return Uri.fromFile(new File(source));
        }
        return Uri.parse(source);
    }
}
