// Stand-in for the Luban image-compression library (top.zibin.luban), which no registry serves here.
// Compresses each image for real: an image no larger than ignoreBy KB is returned as it is; otherwise it is
// decoded with a power-of-two sample size that brings its long side to at most 1280 px and written as a
// JPEG (quality 60) under <cache>/luban_disk_cache. get() works on the calling thread; launch() works on a
// background thread and reports on the main thread.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class Luban {

    private static final int MAX_LONG_SIDE = 1280;
    private static final int QUALITY = 60;

    private final Context context;
    private final List<File> sources = new ArrayList<>();
    private int ignoreKb = 100;
    private OnCompressListener listener;

    private Luban(Context context) {
        this.context = context;
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban load(File file) {
        if (file != null) {
            sources.add(file);
        }
        return this;
    }

    public Luban load(String path) {
        if (path != null) {
            sources.add(new File(path));
        }
        return this;
    }

    public Luban ignoreBy(int kb) {
        this.ignoreKb = kb;
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        this.listener = listener;
        return this;
    }

    public List<File> get() throws IOException {
        List<File> result = new ArrayList<>();
        for (File source : sources) {
            result.add(compress(source));
        }
        return result;
    }

    public void launch() {
        final Handler main = new Handler(Looper.getMainLooper());
        // With no sources this stub posts an IllegalArgumentException to onError on the main
        // thread, where Luban calls onError at once with a NullPointerException.
        if (sources.isEmpty()) {
            main.post(() -> {
                if (listener != null) {
                    listener.onError(new IllegalArgumentException("image file cannot be null"));
                }
            });
            return;
        }
        for (final File source : sources) {
            // Each file gets its own thread, so results can arrive in any order, unlike Luban,
            // which compresses one file after another on AsyncTask's serial executor.
            new Thread(() -> {
                main.post(() -> {
                    if (listener != null) {
                        listener.onStart();
                    }
                });
                try {
                    final File out = compress(source);
                    main.post(() -> {
                        if (listener != null) {
                            listener.onSuccess(out);
                        }
                    });
                } catch (final Exception e) {
                    main.post(() -> {
                        if (listener != null) {
                            listener.onError(e);
                        }
                    });
                }
            }, "Luban").start();
        }
    }

    private File compress(File source) throws IOException {
        if (!source.exists()) {
            throw new IOException("file not found: " + source);
        }
        if (source.length() <= ignoreKb * 1024L) {
            return source;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getAbsolutePath(), bounds);
        int longSide = Math.max(bounds.outWidth, bounds.outHeight);
        if (longSide <= 0) {
            throw new IOException("not an image: " + source);
        }
        int sample = 1;
        while (longSide / sample > MAX_LONG_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        // The bitmap is written without turning it by the JPEG's EXIF orientation, unlike Luban,
        // which rotates it.
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IOException("cannot decode: " + source);
        }
        File dir = new File(context.getCacheDir(), "luban_disk_cache");
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File out = new File(dir, System.currentTimeMillis() + "_" + source.getName().replaceAll("\\.[^.]*$", "") + ".jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, os);
        } finally {
            bitmap.recycle();
        }
        return out;
    }
}
