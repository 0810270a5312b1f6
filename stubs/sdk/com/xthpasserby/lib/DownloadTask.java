// Stand-in for com.xthpasserby.lib.DownloadTask (SimpleDownloader, not served by any registry):
// downloads one URL into a file on a background thread with HttpURLConnection and reports
// progress and status on the main thread.
package com.xthpasserby.lib;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadTask {

    public interface ITaskStatusListener {
        void onStatusChange(DownloadStatus newStatus);

        /**
         * percent 0-100.
         */
        void onProgress(int percent);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String url;
    private final String filePath;
    private final String fileName;
    private final List<ITaskStatusListener> listeners = new CopyOnWriteArrayList<>();
    private volatile DownloadStatus status = DownloadStatus.WAITING;
    private volatile boolean cancelled;
    /**
     * Bytes per second over the last second of transfer.
     */
    private volatile int speed;

    DownloadTask(String url, String filePath, String fileName) {
        this.url = url;
        this.filePath = filePath;
        this.fileName = fileName;
    }

    public void addTaskStatusListenerOnMainThread(ITaskStatusListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeTaskStatusListener(ITaskStatusListener listener) {
        listeners.remove(listener);
    }

    public DownloadStatus getStatus() {
        return status;
    }

    public int getSpeed() {
        return speed;
    }

    public File getFile() {
        return new File(filePath, fileName);
    }

    public void start() {
        if (status == DownloadStatus.DOWNLOADING) {
            return;
        }
        cancelled = false;
        setStatus(DownloadStatus.DOWNLOADING);
        new Thread(this::download, "SimpleDownloader").start();
    }

    public void cancel() {
        cancelled = true;
    }

    private void download() {
        HttpURLConnection conn = null;
        File target = getFile();
        File part = new File(filePath, fileName + ".part");
        try {
            File dir = new File(filePath);
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IllegalStateException("cannot create " + dir);
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IllegalStateException("HTTP " + code);
            }
            long total = conn.getContentLengthLong();
            long done = 0;
            long windowStart = System.currentTimeMillis();
            long windowBytes = 0;
            int lastPercent = -1;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    if (cancelled) {
                        break;
                    }
                    out.write(buffer, 0, len);
                    done += len;
                    windowBytes += len;
                    long now = System.currentTimeMillis();
                    if (now - windowStart >= 1000) {
                        speed = (int) (windowBytes * 1000 / (now - windowStart));
                        windowStart = now;
                        windowBytes = 0;
                    }
                    if (total > 0) {
                        int percent = (int) (done * 100 / total);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            postProgress(percent);
                        }
                    }
                }
            }
            if (cancelled) {
                part.delete();
                setStatus(DownloadStatus.CANCEL);
                return;
            }
            if (target.exists()) {
                target.delete();
            }
            if (!part.renameTo(target)) {
                throw new IllegalStateException("cannot write " + target);
            }
            postProgress(100);
            setStatus(DownloadStatus.SUCCESS);
        } catch (Exception e) {
            part.delete();
            setStatus(DownloadStatus.FAILURE);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void postProgress(final int percent) {
        MAIN.post(() -> {
            for (ITaskStatusListener l : listeners) {
                l.onProgress(percent);
            }
        });
    }

    private void setStatus(final DownloadStatus newStatus) {
        status = newStatus;
        MAIN.post(() -> {
            for (ITaskStatusListener l : listeners) {
                l.onStatusChange(newStatus);
            }
        });
    }
}
