/*
 * Checks the cache helper against Robolectric's application. Clearing leaves no cache and a size
 * of "0K". A 3 KB file two folders deep counts as cache. Clearing again removes the file but keeps
 * the cache folder.
 */
package com.torderix.metro.utils;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The settings page's cache row: size of the caches, and clearing them.
 */
@RunWith(RobolectricTestRunner.class)
public class DataCleanManagerTest {

    @Test
    public void cacheSizeIsShownAndClearingEmptiesBothCaches() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Clearing first makes the "3KB" below come from exactly the one file written here.
        DataCleanManager.clearIntExtCache(app);
        assertFalse(DataCleanManager.hasCache(app));
        assertEquals("0K", DataCleanManager.getCacheSize(app));

        File nested = new File(app.getCacheDir(), "img/a");
        nested.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(nested, "pic.bin"))) {
            // 3 * 1024 bytes gives "3KB", and only if the size is summed through the nested img/a
            // folders.
            out.write(new byte[3 * 1024]);
        }
        assertTrue(DataCleanManager.hasCache(app));
        assertEquals("3KB", DataCleanManager.getCacheSize(app));

        DataCleanManager.clearIntExtCache(app);
        assertFalse(DataCleanManager.hasCache(app));
        assertTrue(app.getCacheDir().exists());
    }

    @Test
    public void sizesAreWrittenInTheirUnit() {
        // 500 bytes is below one kilobyte and shows as "0K". 1536 / 1024 = 1.5 gives "1.5KB".
        // Whole values drop their decimals, as in "2MB".
        assertEquals("0K", DataCleanManager.formatSize(500));
        assertEquals("1.5KB", DataCleanManager.formatSize(1536));
        assertEquals("2MB", DataCleanManager.formatSize(2L * 1024 * 1024));
        assertEquals("1.25GB", DataCleanManager.formatSize((long) (1.25 * 1024 * 1024 * 1024)));
    }
}
