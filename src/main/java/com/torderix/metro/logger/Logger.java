/*
 * Static logging facade over a single instance that init creates from a LoggerConfig. Every public
 * logging method checks that this instance and its config exist, then forwards to the config's
 * combined ILogger, so before init all calls are silently dropped. getLogFiles turns the .log
 * files in the file logger's directory into .zip archives, prunes surplus files and returns the
 * zips for upload. The aysnGetLogFiles variants run the same work on ThreadUtil's single pool and
 * pass the result to a ZipLogCallBack.
 */
package com.torderix.metro.logger;

import com.torderix.metro.logger.base.ILogger;
import com.torderix.metro.logger.utils.MsgParamsUtil;
import com.torderix.metro.logger.utils.Utils;
import com.torderix.metro.tools.ThreadUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 主日志管理类
 */
public class Logger {

    /**
     * Tag used by the one-argument d overload.
     */
    private static final String defaultTag = "BwtLogger";

    public static void init(LoggerConfig config) {
        // Each call replaces the previous instance, so later logging goes to the newest config's
        // loggers.
        INSTANCE = new Logger(config);
    }

    private static Logger INSTANCE;

    private LoggerConfig mConfig;


    private Logger(LoggerConfig mConfig) {
        this.mConfig = mConfig;
    }

    /**
     * Dereferences INSTANCE without a check; callers must test INSTANCE and mConfig first, as
     * every caller in this class does.
     */
    private static ILogger getLogger() {
        return INSTANCE.mConfig.getLogger();
    }

    /**
     * 打印详细的log
     */
    public static void v(String tag, String msg) {
        if (null != INSTANCE && null != INSTANCE.mConfig) {
            getLogger().v(tag, msg);
        }
    }

    /**
     * 打印调试的log
     */
    public static void d(String tag, String msg) {
        if (null != INSTANCE && null != INSTANCE.mConfig) {
            getLogger().d(tag, msg);
        }
    }

    /**
     * 打印调试信息
     */
    public static void d(String msg) {
        if (null != INSTANCE && null != INSTANCE.mConfig) {
            getLogger().d(defaultTag, msg);
        }
    }

    /**
     * 打印普通的log
     */
    public static void i(String tag, String msg) {
        if (null != INSTANCE && null != INSTANCE.mConfig) {
            getLogger().i(tag, msg);
        }
    }

    /**
     * 打印警告的log
     */
    public static void w(String tag, String msg) {
        if (null != INSTANCE && null != INSTANCE.mConfig) {
            getLogger().w(tag, msg);
        }
    }

    /**
     * 打印错误的log
     */
    public static void e(String tag, String msg) {
        if (null != INSTANCE && null != INSTANCE.mConfig) {
            getLogger().e(tag, msg);
        }
    }

    /**
     * 打印包含异常信息的log
     */
    public static void e(String tag, Throwable t) {
        if (null != INSTANCE && null != INSTANCE.mConfig) {
            getLogger().e(tag, t);
        }
    }

    /**
     * Logs at error level through the e path of the combined logger.
     */
    public static void h(String tag, String msg) {
        if (null != INSTANCE && null != INSTANCE.mConfig) {
            getLogger().e(tag, msg);
        }
    }

    /**
     * The deprecated four-argument overloads ignore name and method and fold tag into the message
     * with a full-width colon; h and v keep the caller's tag, while d, i, w and e replace it with
     * their own letter, so d("Net", "Cls", "m", "x") logs tag "d" with message "Net：x".
     */
    @Deprecated
    public static void h(String tag, String name, String method, String msg) {
        if (null != INSTANCE && null != INSTANCE.mConfig) {
            h(tag, tag + "：" + msg);
        }
    }

    @Deprecated
    public static void v(String tag, String name, String method, String msg) {
        if (null != INSTANCE && null != INSTANCE.mConfig) {
            v(tag, tag + "：" + msg);
        }
    }

    @Deprecated
    public static void d(String tag, String name, String method, String msg) {
        if (null != INSTANCE && null != INSTANCE.mConfig) {
            d("d", tag + "：" + msg);
        }
    }

    @Deprecated
    public static void i(String tag, String name, String method, String msg) {
        if (null != INSTANCE && null != INSTANCE.mConfig) {
            i("i", tag + "：" + msg);
        }
    }

    @Deprecated
    public static void w(String tag, String name, String method, String msg) {
        if (null != INSTANCE && null != INSTANCE.mConfig) {
            w("w", tag + "：" + msg);
        }
    }

    @Deprecated
    public static void e(String tag, String name, String method, String msg) {
        if (null != INSTANCE && null != INSTANCE.mConfig) {
            e("e", tag + "：" + msg);
        }
    }

    /**
     * 以"debug"为tag打印log，方便过滤查看
     */
    public static void debugLog(String msg) {
        if (null != INSTANCE && null != INSTANCE.mConfig) {
            getLogger().d("debug", msg);
        }
    }

    /**
     * 格式化xml字符串
     */
    public static void xml(String tag, String xml) {
        if (null != INSTANCE && null != INSTANCE.mConfig) {
            getLogger().d(tag, MsgParamsUtil.buildXmlMessage(xml));
        }
    }

    /**
     * 格式化json字符串
     */
    public static void json(String tag, String json) {
        if (null != INSTANCE && null != INSTANCE.mConfig) {
            getLogger().d(tag, MsgParamsUtil.buildJsonMessage(json));
        }
    }

    /**
     * 异步获取日志文件
     */
    public static void aysnGetLogFiles(final ZipLogCallBack zipLogCallBack) {
        // The task reads the files on the pool's thread, and onSuccess receives null when
        // getLogFiles finds nothing, so callbacks must handle null.
        ThreadUtil.getSinglePool().execute(new Runnable() {
            @Override
            public void run() {
                List<File> files = getLogFiles();
                if (null != zipLogCallBack) {
                    zipLogCallBack.onSuccess(files);
                }
            }
        });
    }

    /**
     * 异步获取日志文件
     *
     * @param maxUploadZipNumber 文件数量，可自行配置
     */
    public static void aysnGetLogFiles(final ZipLogCallBack zipLogCallBack, final int maxUploadZipNumber) {
        ThreadUtil.getSinglePool().execute(new Runnable() {
            @Override
            public void run() {
                List<File> files = getLogFiles(maxUploadZipNumber);
                if (null != zipLogCallBack) {
                    zipLogCallBack.onSuccess(files);
                }
            }
        });
    }

    /**
     * 默认返回的最大zip文件数量
     */
    private static final int mDefaultMaxUploadZip = 3;

    /**
     * 获取日志文件,此方法可用于上传日志使用
     */
    public static List<File> getLogFiles() {
        return getLogFiles(mDefaultMaxUploadZip);
    }

    /**
     * 获取日志文件,此方法可用于上传日志使用
     *
     * @param maxUploadZipNumber 文件数量
     */
    public static List<File> getLogFiles(int maxUploadZipNumber) {
        // Returns null before init, when no IFileLogger is registered, or when the directory is
        // missing, unlistable or empty.
        if (null == INSTANCE || null == INSTANCE.mConfig) {
            return null;
        }
        String fileLogDir = INSTANCE.mConfig.getFileLogDir();
        if (fileLogDir == null) {
            return null;
        }
        File fileDir = new File(fileLogDir);
        File[] files = fileDir.listFiles();
        if (files == null || files.length == 0) {
            return null;
        }
        // 先删除过期的日志文件
        List<File> listFile = Utils.deleteExpiredFile(files);
        // Null or empty after expiry pruning means there are no candidates, and this is reported
        // as null rather than as an empty list.
        if (null == listFile || listFile.isEmpty()) {
            return null;
        }
        // Sorting only matters when some files must be dropped, so it is skipped when the count
        // fits the limit.
        if (listFile.size() > maxUploadZipNumber) {
            listFile = Utils.orderByDate(listFile);
        }
        int fileCount = 0;
        int zipFileCount = 0;
        List<File> zipFiles = new ArrayList<>();
        for (File file : listFile) {
            // Only .log files are archived in this pass; existing .zip files are handled by the
            // second pass.
            if (!file.getName().endsWith(".log")) {
                continue;
            }
            // Empty logs are deleted rather than zipped and do not count toward the limit.
            if (file.length() == 0) {
                file.delete();
                continue;
            }
            // Once the limit is reached, remaining .log files are deleted unzipped: with a limit
            // of 3 and five non-empty logs, the first three in iteration order are zipped and the
            // last two are lost.
            if (fileCount >= maxUploadZipNumber) {
                file.delete();
                continue;
            }
            fileCount++;
            // The archive is written into the log directory itself, which is why the directory is
            // listed again below; the source .log is removed once zipping returns.
            Utils.zipFile(fileLogDir, file);
            file.delete();
        }
        List<File> zipFileList = new ArrayList<>();
        files = fileDir.listFiles();
        if (null == files) {
            return null;
        }
        // The zip count includes archives left by earlier calls, so old and new zips share the
        // same limit, and zips beyond it are deleted.
        List<File> _listFile = Utils.deleteExpiredFile(files);
        if (null != _listFile) {
            for (File file : _listFile) {
                if (!file.getName().endsWith(".zip")) {
                    continue;
                }
                if (zipFileCount >= maxUploadZipNumber) {
                    file.delete();
                    continue;
                }
                zipFileCount++;
                zipFileList.add(file);
            }
        }
        // A limit of 0 or less deletes every listed .log and .zip file and returns an empty list.
        return zipFileList;
    }

}
