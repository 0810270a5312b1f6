package com.torderix.metro.logger;

import android.util.Log;

/**
 * Writes a message to logcat inside a box, with the calling thread; messages longer than logcat's
 * line limit are cut into several entries, and each line of the message keeps its own row.
 */
public class LogcatPrettyFormat {

    /** logcat drops what is past about 4 KB per entry. */
    private static final int CHUNK_SIZE = 4000;
    private static final String TOP_BORDER = "┌────────────────────────────────────────────────────────";
    private static final String MIDDLE_BORDER = "├┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄";
    private static final String BOTTOM_BORDER = "└────────────────────────────────────────────────────────";
    private static final String LEFT_BORDER = "│ ";

    public void formatMessage(LogLevel level, String tag, String msg) {
        int priority = level == null ? Log.DEBUG : level.getLevel();
        String message = msg == null ? "null" : msg;
        Log.println(priority, tag, TOP_BORDER);
        Log.println(priority, tag, LEFT_BORDER + "Thread: " + Thread.currentThread().getName());
        Log.println(priority, tag, MIDDLE_BORDER);
        for (int start = 0; start < message.length(); start += CHUNK_SIZE) {
            String chunk = message.substring(start, Math.min(message.length(), start + CHUNK_SIZE));
            for (String line : chunk.split("\n")) {
                Log.println(priority, tag, LEFT_BORDER + line);
            }
        }
        Log.println(priority, tag, BOTTOM_BORDER);
    }
}
