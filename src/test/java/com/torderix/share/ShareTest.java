/*
 * Checks that ShareUtil and ShareManager turn a share request into an ACTION_SEND intent, which
 * Robolectric records as the activity's next started activity. The outcome is reported through
 * either a UMShareListener or ShareManager.TordeRixShareListener. setUp installs only the WeChat
 * package, so WeChat shares have an app to go to while QQ shares find none and must report an
 * error or show a toast. Results are collected in lists and waited on with
 * BasebizTestSupport.await, because the listener can be called after the share call has returned.
 */
package com.torderix.share;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.torderix.metro.basebiz.BasebizTestSupport;
import com.torderix.share.util.ShareUtil;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Text, web-page and image shares reach the share SDK with their content; a platform whose
 * app is missing reports the "2008" error.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    private Activity activity;
    /**
     * Holds the platform names from onResult, plus "cancel" for each onCancel, in call order.
     * Tests read the first entry.
     */
    private final List<String> results = new ArrayList<>();
    /**
     * Holds the throwables from onError. The platform name is dropped because only the message is
     * checked.
     */
    private final List<Throwable> errors = new ArrayList<>();

    private final ShareManager.TordeRixShareListener listener = new ShareManager.TordeRixShareListener() {
        @Override
        public void onResult(String platform) {
            results.add(platform);
        }

        @Override
        public void onError(String platform, Throwable throwable) {
            errors.add(throwable);
        }

        @Override
        public void onCancel(String platform) {
            results.add("cancel");
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlatformConfig.setWeixin("wx-test-app", "wx-test-secret");
        // QQ is configured here but, unlike WeChat below, never installed.
        PlatformConfig.setQQZone("qq-test-app", "qq-test-secret");
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = "com.tencent.mm";
        // Installing the WeChat package lets WeChat shares proceed, while QQ shares fail as
        // missing.
        shadowOf(activity.getPackageManager()).installPackage(wechat);
    }

    /**
     * Takes the next recorded start and fails unless one exists and its action is ACTION_SEND.
     * Each call consumes one entry.
     */
    private Intent nextShare() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertTrue(intent != null && Intent.ACTION_SEND.equals(intent.getAction()));
        return intent;
    }

    @Test
    public void textShareReachesWeChat() {
        final List<SHARE_MEDIA> done = new ArrayList<>();
        ShareUtil.shareText(activity, SHARE_MEDIA.WEIXIN, "一起坐地铁", new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA media) {
            }

            @Override
            public void onResult(SHARE_MEDIA media) {
                done.add(media);
            }

            @Override
            public void onError(SHARE_MEDIA media, Throwable throwable) {
            }

            @Override
            public void onCancel(SHARE_MEDIA media) {
            }
        });
        Intent intent = nextShare();
        assertEquals("com.tencent.mm", intent.getPackage());
        assertEquals("一起坐地铁", intent.getStringExtra(Intent.EXTRA_TEXT));
        // Waits up to 1000 ms because onResult can arrive after the intent has already been
        // recorded.
        BasebizTestSupport.await("the share result", 1000, () -> !done.isEmpty());
        assertEquals(SHARE_MEDIA.WEIXIN, done.get(0));
    }

    @Test
    public void webPageShareCarriesTitleDescriptionAndUrl() {
        new ShareManager(activity).shareToWeiXinCircle("乘车优惠", "本周乘车享折扣", "https://m.example/act", "", listener);
        Intent intent = nextShare();
        assertEquals("乘车优惠", intent.getStringExtra(Intent.EXTRA_SUBJECT));
        // The description and URL are joined with a newline into EXTRA_TEXT, while the title goes
        // to EXTRA_SUBJECT.
        assertEquals("本周乘车享折扣\nhttps://m.example/act", intent.getStringExtra(Intent.EXTRA_TEXT));
        BasebizTestSupport.await("the share result", 1000, () -> !results.isEmpty());
        // A WeChat moments share reports its platform as "WEIXIN_CIRCLE".
        assertEquals("WEIXIN_CIRCLE", results.get(0));
    }

    @Test
    public void blankTitleBecomesThePackageName() {
        // The literal string "null" counts as a blank title, so the subject falls back to the
        // app's package name.
        new ShareManager(activity).shareToWeiXin("null", "desc", "https://m.example/a", "https://m.example/a.png", listener);
        assertEquals(activity.getPackageName(), nextShare().getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void imageShareCarriesTheImage() {
        new ShareManager(activity).shareImage("https://m.example/poster.png", ShareManager.MEDIA_WEIXIN, listener);
        Intent intent = nextShare();
        assertEquals("image/*", intent.getType());
        assertEquals(Uri.parse("https://m.example/poster.png"), intent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void missingAppReports2008() {
        // QQ has no installed app, so no intent is started and onError carries a message
        // containing "2008".
        new ShareManager(activity).shareToQQ("t", "d", "https://m.example/a", "", listener);
        BasebizTestSupport.await("the share error", 1000, () -> !errors.isEmpty());
        assertTrue(errors.get(0).getMessage().contains("2008"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void missingAppWithoutListenerShowsToast() {
        // With a null listener, the same failure surfaces as a toast instead.
        ShareUtil.shareWeb(activity, SHARE_MEDIA.QQ, "t", "d", "https://m.example/a", "https://m.example/a.png", null);
        BasebizTestSupport.await("the toast", 1000, () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("没有安装应用，分享失败", ShadowToast.getTextOfLatestToast());
    }
}
