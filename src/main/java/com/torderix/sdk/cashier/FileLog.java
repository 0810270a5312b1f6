package com.torderix.sdk.cashier;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The cashier's log file (files/cashier/cashier.log), on unless the caller passes openFileLog=false.
 */
public class FileLog {
    private static File sFile;

    public static synchronized void init(Context context, boolean enabled) {
        if (!enabled || context == null) {
            sFile = null;
            return;
        }
        File dir = new File(context.getFilesDir(), "cashier");
        if (!dir.exists() && !dir.mkdirs()) {
            sFile = null;
            return;
        }
        sFile = new File(dir, "cashier.log");
    }

    public static synchronized void write(String level, String event, String msg) {
        if (sFile == null) {
            return;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA).format(new Date());
        try (FileWriter writer = new FileWriter(sFile, true)) {
            writer.write(time + " " + level + " " + event + ": " + msg + "\n");
        } catch (IOException e) {
            // a log line that can't be written is dropped
        }
    }
}
