package com.torderix.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.torderix.metro.lanuch.LanuchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): starts the app as Android would — the manifest's Application, then the
 * launcher activity — with the backend stand-in running, agrees to the privacy dialog, follows each page
 * the app opens (intro, main tab) and saves a PNG of each screen to target/screens/.
 * Run: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    private final File dir = new File("target/screens");
    private int shot;

    @Test
    public void start() throws Exception {
        BackendServer.ensureStarted();
        dir.mkdirs();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity activity = Robolectric.buildActivity(LanuchActivity.class, launch).setup().get();
        idle();
        save(activity.getWindow().getDecorView(), activity.getClass().getSimpleName());
        Dialog privacy = ShadowDialog.getLatestDialog();
        if (privacy != null && privacy.isShowing()) {
            save(privacy.getWindow().getDecorView(), "privacy-dialog");
            privacy.findViewById(com.solvaza.privacy.R.id.login_btn_agree).performClick();
            idle();
            // the first-install permission dialog follows; "not now" goes on without asking the system
            Dialog permissions = ShadowDialog.getLatestDialog();
            if (permissions != null && permissions != privacy && permissions.isShowing()) {
                save(permissions.getWindow().getDecorView(), "permission-dialog");
                permissions.findViewById(com.solvaza.privacy.R.id.btn_disagree).performClick();
                idle();
            }
        }
        for (int i = 0; i < 4; i++) {
            Intent next = nextStarted(activity);
            if (next == null || next.getComponent() == null) {
                break;
            }
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, next).setup().get();
            settle(); // the page's network answers arrive on the main looper
            save(activity.getWindow().getDecorView(), type.getSimpleName());
            View skip = activity.findViewById(com.torderix.metro.R.id.tv_skip);
            if (skip != null && skip.getVisibility() == View.VISIBLE) {
                skip.performClick();
                idle();
            }
        }
        System.out.println("AppStart: " + shot + " screens in " + dir.getAbsolutePath());
    }

    /** The next activity the app starts (the splash and the network answer on the main looper): waits up to 15 s. */
    private static Intent nextStarted(Activity activity) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return next;
    }

    private static void settle() throws InterruptedException {
        for (long end = System.currentTimeMillis() + 6000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
    }

    private static void idle() {
        ShadowLooper.idleMainLooper();
    }

    private void save(View root, String name) throws Exception {
        int w = root.getWidth() > 0 ? root.getWidth() : 1080, h = root.getHeight() > 0 ? root.getHeight() : 1920;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(dir, String.format("%02d-%s.png", ++shot, name)))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
