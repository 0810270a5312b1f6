/*
 * Holds the logging setup built by Builder: an application Context and an InnerLogger that repeats
 * each call to every registered ILogger. Loggers are registered in a fixed order: those passed to
 * addLogger come first, then a ConsoleLogger when debug is on, then a FileLogger when file logging
 * is enabled with a directory. The debug flag is pushed to all of them last. getFileLogDir exposes
 * the file logger's directory to Logger.getLogFiles, and a static bound on log file size is shared
 * by every config.
 */
package com.torderix.metro.logger;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.torderix.metro.logger.base.IFileLogger;
import com.torderix.metro.logger.base.ILogger;
import com.torderix.metro.logger.logger.ConsoleLogger;
import com.torderix.metro.logger.logger.FileLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 主配置日志类
 */
public class LoggerConfig {

    /**
     * Default is 2 MiB, that is 2 * 1024 * 1024 = 2,097,152 bytes; the field is static, so one
     * value applies to every config.
     */
    public static long LOG_FILE_MAX_SIZE = 2 * 1024 * 1024;

    private Context mApplicationContext;
    private InnerLogger mInnerLogger = new InnerLogger();

    private LoggerConfig(Builder builder) {
        mApplicationContext = builder.applicationContext;
        if (builder.loggerList != null) {
            for (ILogger logger : builder.loggerList) {
                mInnerLogger.addLogger(logger);
            }
        }
        // Both the flag and a non-empty directory are needed; without the FileLogger,
        // getFileLogDir returns null and so Logger.getLogFiles returns null.
        if (builder.enableFileLogger && !TextUtils.isEmpty(builder.fileDirectory)) {
            FileLogger fileLogger = new FileLogger(mApplicationContext);
            fileLogger.setLogDirectory(builder.fileDirectory);
            mInnerLogger.addLogger(fileLogger);
        }
        // Runs after all loggers are added so that the FileLogger receives the flag too.
        mInnerLogger.setDebug(builder.debug);
    }

    public static long getLogFileMaxSize() {
        return LOG_FILE_MAX_SIZE;
    }

    /**
     * Values outside 2 MiB to 10 MiB inclusive are refused with a debug log and leave the size
     * unchanged: 1,000,000 keeps 2,097,152, while 5 * 1024 * 1024 is stored.
     */
    public static void setLogFileMaxSize(long fileSize) {
        if (fileSize < 2 * 1024 * 1024) {
            // This message goes through Logger, so it is dropped when Logger has not been
            // initialized.
            Logger.d("zipFile", LoggerConfig.class.getName(), "getLogFileMaxSize", "-->日志文件大小不能小于2M");
            return;
        }
        if (fileSize > 10 * 1024 * 1024) {
            Logger.d("zipFile", LoggerConfig.class.getName(), "getLogFileMaxSize", "-->日志文件大小不能大于10M");
            return;
        }
        LOG_FILE_MAX_SIZE = fileSize;
    }

    public Context getContext() {
        return mApplicationContext;
    }

    public ILogger getLogger() {
        return mInnerLogger;
    }

    public String getFileLogDir() {
        IFileLogger logger = mInnerLogger.getFileLogger();
        if (logger == null) {
            return null;
        }
        return logger.logDirectory();
    }

    class InnerLogger implements ILogger {
        private List<ILogger> loggerList;

        /**
         * Returns the first IFileLogger in registration order, so one passed to Builder.addLogger
         * wins over the built-in FileLogger.
         */
        public IFileLogger getFileLogger() {
            if (loggerList != null && !loggerList.isEmpty()) {
                for (ILogger logger : loggerList) {
                    if (logger instanceof IFileLogger) {
                        return (IFileLogger) logger;
                    }
                }
            }
            return null;
        }

        public void addLogger(ILogger logger) {
            if (loggerList == null) {
                loggerList = new ArrayList<ILogger>();
            }
            loggerList.add(logger);
        }

        @Override
        public void d(String tag, String msg) {
            if (loggerList != null) {
                for (ILogger logger : loggerList) {
                    logger.d(tag, msg);
                }
            }
        }

        @Override
        public void setDebug(boolean debug) {
            if (loggerList != null) {
                for (ILogger logger : loggerList) {
                    logger.setDebug(debug);
                }
            }
        }

        @Override
        public void v(String tag, String msg) {
            if (loggerList != null) {
                for (ILogger logger : loggerList) {
                    logger.v(tag, msg);
                }
            }
        }

        @Override
        public void i(String tag, String msg) {
            if (loggerList != null) {
                for (ILogger logger : loggerList) {
                    logger.i(tag, msg);
                }
            }
        }

        @Override
        public void w(String tag, String msg) {
            if (loggerList != null) {
                for (ILogger logger : loggerList) {
                    logger.w(tag, msg);
                }
            }
        }

        @Override
        public void e(String tag, String msg) {
            if (loggerList != null) {
                for (ILogger logger : loggerList) {
                    logger.e(tag, msg);
                }
            }
        }

        @Override
        public void e(String tag, Throwable t) {
            if (loggerList != null) {
                for (ILogger logger : loggerList) {
                    logger.e(tag, t);
                }
            }
        }

        /**
         * Reports true regardless of the debug flag passed to setDebug.
         */
        @Override
        public boolean isDebugEnable() {
            return true;
        }
    }

    public static class Builder {
        private boolean debug;
        private Context applicationContext;
        private List<ILogger> loggerList;
        private boolean enableFileLogger;
        private String fileDirectory;

        public Builder(Context context) {
            // The context must be non-null; only its application context is kept.
            this.applicationContext = context.getApplicationContext();
        }

        public Builder addLogger(ILogger logger) {
            if (loggerList == null) {
                loggerList = new ArrayList<ILogger>();
            }
            loggerList.add(logger);
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder fileLogger(boolean enable) {
            this.enableFileLogger = enable;
            return this;
        }

        public Builder fileDirectory(String fileDirectory) {
            // Null or empty paths are rejected at once; a failed mkdirs is only logged, and the
            // path is still kept.
            if (TextUtils.isEmpty(fileDirectory)) {
                throw new IllegalArgumentException("Unexpected path");
            }
            File file = new File(fileDirectory);
            if (!file.exists()) {
                boolean mkdirs = file.mkdirs();
                if (!mkdirs) {
                    Log.e("Logger", "Make dir fail, please check permission.");
                }
            }
            this.fileDirectory = fileDirectory;
            return this;
        }

        public LoggerConfig build() {
            if (debug) {
                // The ConsoleLogger is appended after the loggers added so far, which places it
                // behind them and ahead of the FileLogger.
                addLogger(new ConsoleLogger());
            }
            return new LoggerConfig(this);
        }
    }

}
