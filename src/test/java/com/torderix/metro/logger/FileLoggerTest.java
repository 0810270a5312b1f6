package com.torderix.metro.logger;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.torderix.metro.base.CoreTestSupport;
import com.torderix.metro.tools.CommonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Job 4: with file logging on (as BaseModule sets it up when log/printLog is "true"), log lines
 * land in the app's applog folder — DEBUG lines stay out — and the files are zipped for upload.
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
}
