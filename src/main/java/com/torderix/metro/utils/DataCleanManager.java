/*
 * Measures and empties the app's two cache folders. The size comes from walking both trees and
 * adding up file lengths, so getCacheSize and hasCache each do a full walk. Clearing deletes from
 * the bottom up, so each folder is emptied before its own delete. A null context gives a size of 0
 * and makes clearing do nothing.
 */
package com.torderix.metro.utils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存清理: the size of the app's internal and external cache folders, whether they hold
 * anything, and emptying them.
 */
public class DataCleanManager {

    /** Total size of both caches as text ("0K", "12.5KB", "3.21MB", …). */
    public static String getCacheSize(Context context) {
        return formatSize(cacheBytes(context));
    }

    public static boolean hasCache(Context context) {
        return cacheBytes(context) > 0;
    }

    /** Empties the internal and external cache folders (the folders themselves stay). */
    public static void clearIntExtCache(Context context) {
        if (context == null) {
            return;
        }
        deleteChildren(context.getCacheDir());
        deleteChildren(context.getExternalCacheDir());
    }

    private static long cacheBytes(Context context) {
        if (context == null) {
            return 0;
        }
        return folderSize(context.getCacheDir()) + folderSize(context.getExternalCacheDir());
    }

    private static long folderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        // listFiles returns null on an I/O error, so an unreadable folder counts as 0 bytes.
        if (children != null) {
            for (File child : children) {
                size += folderSize(child);
            }
        }
        return size;
    }

    private static void deleteChildren(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // Children go first because File.delete fails on a non-empty folder; a failed
                // delete is ignored and that entry stays.
                deleteChildren(child);
            }
            child.delete();
        }
    }

    /**
     * Examples: 1023 bytes is under one kilobyte and gives "0K"; 2048 bytes is 2.00 after scaling
     * and strips to "2KB"; 1572864 bytes gives "1.5MB".
     */
    static String formatSize(long bytes) {
        double kilo = bytes / 1024d;
        if (kilo < 1) {
            return "0K";
        }
        double mega = kilo / 1024d;
        if (mega < 1) {
            return new BigDecimal(kilo).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString() + "KB";
        }
        double giga = mega / 1024d;
        if (giga < 1) {
            return new BigDecimal(mega).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString() + "MB";
        }
        return new BigDecimal(giga).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString() + "GB";
    }
}
