/*
 * Static helpers for the file logger: choosing a log directory, checking free space, picking or
 * creating the current .log file and appending to it, deleting old files, sorting by age and
 * zipping logs, plus date, version and stack-trace formatting. writeLog is the main path. It calls
 * createLogFile, which reuses the first .log file still under the size limit or creates a new
 * timestamped one, and then appends the message as one line.
 */
package com.torderix.metro.logger.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.torderix.metro.logger.Logger;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class Utils {

  private Utils() {
  }

  /**
   * 如果不是网络堆栈，直接将堆栈打印到字符串并返回
   */
  public static String getStackTraceString(Throwable tr) {
    // Walks the whole cause chain. If any cause is an UnknownHostException, the trace is dropped
    // and an empty string is returned; otherwise the outer throwable's full trace is printed into
    // a string.
    if (tr == null) {
      return "";
    }
    Throwable t = tr;
    while (t != null) {
      if (t instanceof UnknownHostException) {
        return "";
      }
      t = t.getCause();
    }
    StringWriter sw = new StringWriter();
    PrintWriter pw = new PrintWriter(sw);
    tr.printStackTrace(pw);
    pw.flush();
    return sw.toString();
  }

  public static <T> T checkNotNull(T value) {
    if (value == null) {
      throw new NullPointerException();
    }
    return value;
  }

  /**
   * 根据路径删除文件
   */
  public static boolean deleteFile(File file) {
    // Returns false for a null or missing file without trying to delete it; otherwise returns the
    // result of File.delete.
    if (file == null) {
      return false;
    }
    if (!file.exists()) {
      return false;
    }
    return file.delete();
  }

  public static String getCurrDate(String pattern) {
    // A new formatter is made on each call and uses the default locale and time zone.
    SimpleDateFormat sdf = new SimpleDateFormat(pattern);
    Calendar calendar = Calendar.getInstance();
    return sdf.format(calendar.getTime());
  }

  /**
   * 获取当前日期
   *
   * @return 日期 yyyy-MM-dd
   */
  public static String getTodayData() {
    Date date = new Date();
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    return format.format(date.getTime());
  }

  /**
   * 获取当前应用版本号
   */
  public static String getVersion(Context context) {
    // Any exception, including one from a null context, is caught and turned into an empty string.
    try {
      PackageManager pkgManager = context.getPackageManager();
      PackageInfo pInfo = pkgManager.getPackageInfo(context.getPackageName(), 0);
      return pInfo.versionName;
    } catch (Exception e) {
      e.printStackTrace();
      return "";
    }
  }

  /**
   * Unlike getVersion, this catches only NameNotFoundException; other exceptions, such as one from
   * a null context, propagate to the caller.
   */
  public static String getAppVersionName(Context context) {
    String versionName = "";
    try {
      // ---get the package info---
      PackageManager pm = context.getApplicationContext().getPackageManager();
      PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
      versionName = pi.versionName;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return versionName;
  }

  /**
   * 判断Android系统版本
   */
  public static String transformSystemVersionToName(int version) {
    // Maps API levels 16 to 28 to names; any other level falls to the default, so 30 gives "New
    // Version:30" and 15 gives "New Version:15".
    switch (version) {
      case 16:
        return "Jelly Bean 4.1";

      case 17:
        return "Jelly Bean 4.2";

      case 18:
        return "Jelly Bean 4.3";

      case 19:
        return "KitKat 4.4";

      case 20:
        return "KitKat Wear 4.4W";

      case 21:
        return "Lollipop 5.0";

      case 22:
        return "Lollipop 5.1";

      case 23:
        return "Marshmallow 6.0";

      case 24:
        return "Nougat 7.0";

      case 25:
        return "Nougat 7.1.1";

      case 26:
        return "Oreo 8.0";

      case 27:
        return "Oreo 8.1";

      case 28:
        return "P 9.0";

      default:
        return "New Version:" + version;
    }
  }

  /**
   * Returns the absolute difference in milliseconds, so argument order does not matter: two dates
   * 5000 ms apart give 5000 either way.
   */
  public static long getDistanceDates(Date date1, Date date2) {
    Calendar cal = Calendar.getInstance();
    cal.setTime(date1);
    long time1 = cal.getTimeInMillis();
    cal.setTime(date2);
    long time2 = cal.getTimeInMillis();
    return Math.abs((time2 - time1));
  }

  private static final String END_NAME_WITH_LOG = ".log";
  private static final String END_NAME_WITH_ZIP = ".zip";

  /**
   * 取得日志目录
   */
  public static String getLogDir(Context mContext, String logDirName) {
    // Prefers a logDirName folder under the external cache dir when storage is mounted and write
    // permission is granted. If that folder is unavailable or cannot be created, it falls back to
    // the internal cache dir. The path is returned even if the final mkdirs fails.
    if (mContext == null) {
      return "";
    }

    File file = null;
    if (!Environment.MEDIA_MOUNTED.equals(
        Environment.getExternalStorageState())
        || !hasExternalStoragePermission(mContext)) {
      file = null;
    } else {
      file = new File(mContext.getExternalCacheDir(), logDirName);
    }

    if (file == null || (!file.exists() && !file.mkdirs())) {
      file =
          new File(mContext.getCacheDir().getAbsolutePath(), logDirName);
    }

    if (!file.exists()) {
      file.mkdirs();
    }
    return file.getAbsolutePath();
  }

  private static boolean hasExternalStoragePermission(Context context) {
    return context.checkCallingOrSelfPermission(
        "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
  }

  /**
   * 文件最后修改时间距今超过time秒时删除该文件
   */
  public static void deleteTimeOutFile(File file, long time) {
    // time is in seconds and the comparison is strictly greater: a file last modified 3600 s ago
    // is deleted when time is 1800 but kept when time is 3600.
    long lastModified = file.lastModified();

    Calendar tempCal = Calendar.getInstance();
    tempCal.setTimeInMillis(lastModified);
    Date tempDate = tempCal.getTime();

    Date nowDate = new Date();

    long sumTime = getDistanceDates(nowDate, tempDate) / 1000;
    if (sumTime > time) {
      file.delete();
    }
  }

  public static boolean isCanWriteSDCard(String path, long fileMaxSize) {
    //路径为空则不可写
    if (TextUtils.isEmpty(path)) {
      return false;
    }
    boolean result = false;
    //判断sdCard的剩余空间是否大于fileMaxSize
    try {
      // StatFs throws IllegalArgumentException for an unusable path, which is treated as not
      // writable. Free space must strictly exceed the limit, so space exactly equal to it returns
      // false.
      StatFs statFs = new StatFs(path);
      if (statFs.getAvailableBytes() > fileMaxSize) {
        result = true;
      }
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
    }
    return result;
  }

  /**
   * Returns -1 for a null, missing or non-regular file.
   */
  public static long getFileSize(File file) {
    if (file == null) return -1;
    if (!file.exists() || !file.isFile()) return -1;
    return file.length();
  }

  /**
   * A null argument is ignored, and an IOException on close is printed, not thrown.
   */
  public static void closeIO(Closeable io) {
    if (io != null) {
      try {
        io.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  public static List<File> orderByDate(List<File> files) {
    // Sorts the given list in place, newest first. A file modified at 200 ms comes before one at
    // 100 ms because a positive difference returns -1.
    Collections.sort(files, new Comparator<File>() {
      public int compare(File file, File newFile) {
        long diff = file.lastModified() - newFile.lastModified();
        if (diff > 0)
          return -1;
        else if (diff == 0)
          return 0;
        else
          return 1;
      }

      public boolean equals(Object obj) {
        return true;
      }
    });

    return files;
  }

  public static List<File> deleteExpiredFile(File[] files) {
    List<File> resultFiles = new ArrayList<>();
    // Seven days: 168 hours, or 604,800,000 ms.
    long expiredHours = 24 * 7;
    long expiredTime = expiredHours * 60 * 60 * 1000;
    for (File file : files) {
      //文件的最后修改时间：
      long lastModifiedTime = file.lastModified();
      //得到的文件已经存在的时间：
      long existTime = (System.currentTimeMillis() - lastModifiedTime);
      // Files at least seven days old are deleted. The rest, including any with a future
      // timestamp, are returned in input order.
      if (existTime >= expiredTime) {
        file.delete();
      } else {
        resultFiles.add(file);
      }
    }
    return resultFiles;
  }

  /**
   * Zips all sources into one archive in dirLogfile, named by DateUtil.getCurrDate with a pattern
   * down to milliseconds plus .zip, and returns that file name rather than a full path. Returns
   * null for a null or empty list, or on any IOException, in which case the partial archive is
   * deleted.
   */
  public static String zipFiles(String dirLogfile, List<File> srcFiles) {
    String zipFileName = null;
    if (srcFiles == null || srcFiles.isEmpty()) {
      return null;
    }
    byte[] buffer = new byte[1024];
    String currDate = DateUtil.getCurrDate("yyyyMMddHHmmssSSS");
    zipFileName = currDate + END_NAME_WITH_ZIP;
    File zipFile = new File(dirLogfile, zipFileName);
    ZipOutputStream out = null;
    FileInputStream in = null;
    try {
      out = new ZipOutputStream(new FileOutputStream(zipFile));
      for (File srcFile : srcFiles) {
        in = new FileInputStream(srcFile);
        // Entries use the bare file name, so two sources with the same name make ZipOutputStream
        // throw, and the whole call then returns null.
        out.putNextEntry(new ZipEntry(srcFile.getName()));
        int len;
        while ((len = in.read(buffer)) > 0) {
          out.write(buffer, 0, len);
        }
        out.closeEntry();
        // in is closed and cleared after each file, so the error path closes only a stream that is
        // still open.
        in.close();
        in = null;
      }
      out.close();
    } catch (IOException e) {
      closeIO(in);
      closeIO(out);
      zipFile.delete();
      return null;
    }

    return zipFileName;
  }

  /**
   * Single-file variant: a null, missing or empty file, or an empty directory path, is skipped. On
   * failure the partial archive is deleted and the error goes to Logger.d; the caller gets no
   * result either way.
   */
  public static void zipFile(String dirLogfile, File file) {
    if (file == null || !file.exists() || file.length() == 0) {
      return;
    }

    if (TextUtils.isEmpty(dirLogfile)) {
      return;
    }

    byte[] buffer = new byte[1024];
    String currDate = DateUtil.getCurrDate("yyyyMMddHHmmssSSS");
    String zipFileName = currDate + END_NAME_WITH_ZIP;
    File zipFile = new File(dirLogfile, zipFileName);
    ZipOutputStream out = null;
    FileInputStream in = null;
    try {
      out = new ZipOutputStream(new FileOutputStream(zipFile));
      in = new FileInputStream(file);
      out.putNextEntry(new ZipEntry(file.getName()));
      int len;
      while ((len = in.read(buffer)) > 0) {
        out.write(buffer, 0, len);
      }
      out.closeEntry();
      in.close();
      out.close();
    } catch (FileNotFoundException e) {
      closeIO(out);
      zipFile.delete();
      Logger.d("zipFile", Logger.class.getName(), "zipFile",
          "-->日志文件压缩失败:" + e.getMessage());
    } catch (IOException e) {
      closeIO(in);
      closeIO(out);
      zipFile.delete();
      Logger.d("zipFile", Logger.class.getName(), "zipFile",
          "-->日志文件压缩失败:" + e.getMessage());
    }
  }

  /**
   * Appends the message plus a line separator in append mode. If no usable file is found it
   * returns early, and any exception is printed and swallowed.
   */
  public static void writeLog(String message, File logFileDir, long maxFileSize) {
    PrintWriter pw = null;
    try {
      File logFile = createLogFile(logFileDir, maxFileSize);
      if (logFile == null) {
        return;
      }
      FileWriter fw = new FileWriter(logFile, true);
      BufferedWriter bw = new BufferedWriter(fw);
      pw = new PrintWriter(bw);

      pw.println(message);
      pw.close();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      // Covers the case where an exception skips pw.close; closing a PrintWriter that is already
      // closed has no effect.
      closeIO(pw);
    }
  }

  public static File createLogFile(File logFileDir, long maxFileSize) {
    // Returns null unless logFileDir is an existing directory.
    if (logFileDir == null || !logFileDir.isDirectory() || !logFileDir.exists()) {
      return null;
    }

    File file = null;
    File[] files = logFileDir.listFiles();
    if (files != null) {
      // Takes the first .log entry, in listFiles order, that is still under maxFileSize. With a
      // limit of 1000 bytes, a 1200-byte a.log is skipped and a 300-byte b.log is chosen.
      for (File f : files) {
        long fileSize = Utils.getFileSize(f);
        if (fileSize < maxFileSize && f.getName().endsWith(END_NAME_WITH_LOG)) {
          file = f;
          break;
        }
      }
    }

    if (file == null) {
      file = new File(logFileDir, getLogFileName());
      if (!file.exists()) {
        try {
          // A failed create is only printed; the File is still returned, and the later FileWriter
          // tries to create it again.
          file.createNewFile();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }

    return file;
  }

  /**
   * The name is the local time to the second, a dash, the epoch milliseconds and .log, taken from
   * two separate clock reads.
   */
  public static String getLogFileName() {
    SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(System.currentTimeMillis());
    StringBuilder fileNameBuilder = new StringBuilder(formatter.format(calendar.getTime()));
    fileNameBuilder.append("-").append(System.currentTimeMillis());
    fileNameBuilder.append(END_NAME_WITH_LOG);
    return fileNameBuilder.toString();
  }
}
