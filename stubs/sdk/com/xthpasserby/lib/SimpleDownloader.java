// Stand-in for com.xthpasserby.lib.SimpleDownloader (not served by any registry): builds download
// tasks that really fetch a URL over HTTP(S) into a file.
package com.xthpasserby.lib;

import android.content.Context;

public class SimpleDownloader {

    private static final SimpleDownloader INSTANCE = new SimpleDownloader();
    private static Context sContext;

    public static void init(Context context) {
        sContext = context == null ? null : context.getApplicationContext();
    }

    public static SimpleDownloader getInstance() {
        return INSTANCE;
    }

    static Context getContext() {
        return sContext;
    }

    /**
     * Starts a task description for the URL.
     */
    public Builder url(String url) {
        return new Builder(url);
    }

    public static class Builder {
        private final String url;
        private String filePath;
        private String fileName;
        private DownloadTask.ITaskStatusListener listener;

        Builder(String url) {
            this.url = url;
        }

        /**
         * Folder the file is saved in (created when missing); the app's cache folder by default.
         */
        public Builder filePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        /**
         * Name of the saved file; the last part of the URL by default.
         */
        public Builder fileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        /**
         * Listener called on the main thread.
         */
        public Builder setTaskStatusChangeListener(DownloadTask.ITaskStatusListener listener) {
            this.listener = listener;
            return this;
        }

        public DownloadTask buildTask() {
            String dir = filePath;
            if (dir == null && sContext != null) {
                dir = sContext.getCacheDir().getAbsolutePath();
            }
            String name = fileName;
            if (name == null || name.isEmpty()) {
                String path = url == null ? "" : url.replaceAll("[?#].*$", "");
                name = path.substring(path.lastIndexOf('/') + 1);
                if (name.isEmpty()) {
                    name = "download";
                }
            }
            DownloadTask task = new DownloadTask(url, dir, name);
            if (listener != null) {
                task.addTaskStatusListenerOnMainThread(listener);
            }
            return task;
        }
    }
}
