package com.torderix.metro.logger;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.torderix.metro.base.CoreTestSupport;
import com.torderix.metro.basebiz.CommBizManager;
import com.torderix.metro.basebiz.CommBizModule;
import com.torderix.metro.lanuch.StartTestSupport;
import com.torderix.metro.tools.CommonUtil;
import com.torderix.metro.sharedata.event.EnterBackgroundEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import backend.BackendServer;
import backend.CoreEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * With file logging on (as BaseModule sets it up when log/printLog is "true"), log lines
 * land in the app's applog folder — DEBUG lines stay out — and the files are zipped for upload; when the
 * app goes to the background in a release build the zipped logs are uploaded.
 */
@RunWith(RobolectricTestRunner.class)
public class FileLoggerTest {

    private static String readAll(File dir) throws Exception {
        StringBuilder all = new StringBuilder();
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.getName().endsWith(".log")) {
                    all.append(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
                }
            }
        }
        return all.toString();
    }

    @Test
    public void linesLandInTheLogFolderAndAreZippedForUpload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String dir = CommonUtil.getOwnCacheDirectory(app, "applog");
        // plenty of free space on the log folder's disk
        ShadowStatFs.registerStats(dir, 100_000, 90_000, 90_000);
        Logger.init(new LoggerConfig.Builder(app)
                .fileLogger(true)
                .fileDirectory(dir)
                .setDebug(false)
                .build());

        Logger.i("CoreTest", "core file log line one");
        Logger.d("CoreTest", "core debug line stays out");
        Logger.e("CoreTest", "core file log line two");

        File folder = new File(dir);
        CoreTestSupport.await("both lines in the log file", 10000, () -> {
            try {
                String text = readAll(folder);
                return text.contains("core file log line one") && text.contains("core file log line two");
            } catch (Exception e) {
                return false;
            }
        });
        assertFalse(readAll(folder).contains("core debug line stays out"));

        List<File> zips = Logger.getLogFiles();
        assertNotNull(zips);
        assertFalse(zips.isEmpty());
        for (File zip : zips) {
            assertTrue(zip.getName(), zip.getName().endsWith(".zip"));
            assertTrue(zip.length() > 0);
        }
        assertEquals(folder.getAbsolutePath(), new File(dir).getAbsolutePath());
    }

    private static boolean folderHolds(File folder, String text) {
        try {
            return readAll(folder).contains(text);
        } catch (Exception e) {
            return false;
        }
    }

    @Test
    public void goingToTheBackgroundInAReleaseBuildUploadsTheZippedLogs() {
        BackendServer.ensureStarted();
        CoreEndpoints.reset();
        Application app = RuntimeEnvironment.getApplication();
        String dir = CommonUtil.getOwnCacheDirectory(app, "applog");
        ShadowStatFs.registerStats(dir, 100_000, 90_000, 90_000);
        // the app's start has set the file logger up (log/printLog is "true")
        Logger.i("CoreTest", "core line before the background");
        CoreTestSupport.await("the line in the log folder", 10000, () -> folderHolds(new File(dir), "core line before the background"));

        // the rear init starts the common-business module once the user has agreed
        CommBizModule module = new CommBizModule();
        module.init(app);
        try {
            // Earlier tests' apps left their modules on the event bus: they would answer first, with
            // their own app's stored upload time (today), and this app's logs would stay put.
            StartTestSupport.dropEarlierCommBizModules(app);
            // The manager keeps this process's last upload time: logs go up once a day.
            Field last = CommBizManager.class.getDeclaredField("uploadLogTime");
            last.setAccessible(true);
            last.setLong(CommBizManager.getInstance(), 0L);
            // what BaseApplication posts when the last page stops
            EventBus.getDefault().post(new EnterBackgroundEvent());
            CoreTestSupport.await("the zipped logs uploaded", 15000, () -> !CoreEndpoints.receivedLogFiles().isEmpty());
            for (String name : CoreEndpoints.receivedLogFiles()) {
                assertTrue(name, name.endsWith(".zip"));
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        } finally {
            EventBus.getDefault().unregister(module);
        }
    }
}
