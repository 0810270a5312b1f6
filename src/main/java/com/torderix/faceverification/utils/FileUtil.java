package com.torderix.faceverification.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the face SDK's licence and model files out of the assets, where native code can open
 * them by path.
 */
public class FileUtil {

    private static final String TAG = "FileUtil";

    /**
     * Copies asset {@code name} to {@code destDir}/{@code name}.
     *
     * @return the copy's absolute path, or null when the asset can't be read or the copy fails
     */
    public static String copyAssetsToFile(Context context, String name, String destDir) {
        File dir = new File(destDir);
        if (!dir.exists() && !dir.mkdirs()) {
            Log.e(TAG, "can't create " + destDir);
            return null;
        }
        File dest = new File(dir, name);
        try (InputStream in = context.getAssets().open(name);
             OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
            return dest.getAbsolutePath();
        } catch (IOException e) {
            Log.e(TAG, "copy " + name + " failed: " + e.getMessage());
            dest.delete();
            return null;
        }
    }
}
