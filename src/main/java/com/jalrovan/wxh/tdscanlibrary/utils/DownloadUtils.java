/*
 * Downloads one file by HTTP GET on a new background thread and saves it in a TDScan folder under
 * the app's internal files directory. downLoad stores the Context in a static field first, because
 * FileUtils reads it to find the files directory. Nothing is returned to the caller. Success and
 * HTTP failure are written to the crash log, and exceptions are only printed.
 */
package com.jalrovan.wxh.tdscanlibrary.utils;

import android.content.Context;

import com.jalrovan.wxh.tdscanlibrary.other.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Description : 文件下载工具类
 */
public class DownloadUtils {

    /**
     * Shared by every call; FileUtils uses the Context from the latest downLoad.
     */
    public static Context mContext;

    /**
     * 在后台线程中下载文件
     */
    public static void downLoad(Context context, final String path, String savePath){
        mContext = context;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(path);
                    HttpURLConnection conn = (HttpURLConnection) url
                            .openConnection();
                    // 5 * 1000 ms, so a stalled connect or read gives up after five seconds and
                    // lands in the catch below.
                    conn.setReadTimeout(5 * 1000);
                    conn.setConnectTimeout(5 * 1000);
                    conn.setRequestProperty("Charset", "UTF-8");
                    conn.setRequestMethod("GET");
                    // Any other status saves nothing. Both branches log a URL rebuilt from
                    // Constant rather than from path, which matches path when the call comes from
                    // TDScan.downloadBuildingFile.
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream inputStream = conn.getInputStream();
                        FileOutputStream fileOutputStream = null;
                        try {
                            // The stream is opened without append, so an existing file of the same
                            // name is overwritten from the start.
                            if (inputStream != null) {
                                /* 创建byte数组 */
                                byte[] data = new byte[1024];
                                /* 创建文件对象 */
                                FileUtils fileUtils = new FileUtils();
                                /* 创建文件写入流 */
                                fileOutputStream = new FileOutputStream(fileUtils.createFile(savePath));
                                int len;
                                // Copies in 1024-byte chunks until read returns -1 at the end of
                                // the stream.
                                while ((len = inputStream.read(data)) != -1) {
                                    fileOutputStream.write(data, 0, len);
                                }
                            }
                            if (fileOutputStream != null) {
                                fileOutputStream.flush();
                            }
                        } finally {
                            // The nested finally blocks close the output, then the input, then
                            // disconnect, and each step still runs when an earlier close throws.
                            try {
                                if (fileOutputStream != null) {
                                    fileOutputStream.close();
                                }
                            } finally {
                                if (inputStream != null) {
                                    inputStream.close();
                                }
                                conn.disconnect();
                            }
                        }
                        // 记录日志
                        LogToFileUtils.crash(String.format("下载Building CSV文件成功 ，url = %s/building_%s.csv", Constant.CSVDownloadUrl, Constant.BuildingId));
                    } else {
                        // 记录日志
                        LogToFileUtils.crash(String.format("下载Building CSV文件出错 ，url = %s/building_%s.csv", Constant.CSVDownloadUrl, Constant.BuildingId));
                        conn.disconnect();
                    }
                } catch (Exception e){
                    // Timeouts, bad URLs and I/O errors end here; nothing is written to the log
                    // file and no retry happens.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public static class FileUtils {
        private String path;

        public FileUtils() {
            // Makes the folder on construction so the File from createFile can be opened for
            // writing; createFile itself creates nothing on disk.
            path = mContext.getFilesDir().getPath() + "/TDScan/";
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
        }

        public File createFile(String FileName) {
            return new File(path, FileName);
        }
    }
}
