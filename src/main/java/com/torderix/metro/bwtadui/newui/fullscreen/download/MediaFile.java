/*
 * Decides whether a path is a video by matching the text after its last dot, ignoring case,
 * against a fixed extension list.
 */
package com.torderix.metro.bwtadui.newui.fullscreen.download;

import java.util.Locale;

/**
 * Media type of a file, told by its extension.
 */
public class MediaFile {

    private static final String[] VIDEO_EXTENSIONS = {"mp4", "m4v", "3gp", "3gpp", "3g2", "webm", "mkv", "avi", "mov", "ts", "flv", "wmv"};

    public static boolean isVideoFileType(String path) {
        if (path == null) {
            return false;
        }
        int dot = path.lastIndexOf('.');
        // No dot, or one at the very end as in "clip.", returns false.
        if (dot < 0 || dot == path.length() - 1) {
            return false;
        }
        // Locale.ROOT makes the lowercasing independent of the device locale.
        String extension = path.substring(dot + 1).toLowerCase(Locale.ROOT);
        for (String video : VIDEO_EXTENSIONS) {
            if (video.equals(extension)) {
                return true;
            }
        }
        return false;
    }
}
