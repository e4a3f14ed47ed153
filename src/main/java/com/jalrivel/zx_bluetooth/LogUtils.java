/*
 * Static logger that writes each message to logcat when debug output is on and appends it to a
 * per-day text file when file output is on, with the two switches set independently. init sets the
 * directory, tag and both switches; until then messages use the default tag and directory with
 * both switches off. cleanOldLogs walks the directory and deletes log files last modified ten or
 * more calendar days ago, and removes directories that are empty. Every level method funnels into
 * log, which picks the logcat call and the one-letter level code.
 */
package com.jalrivel.zx_bluetooth;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogUtils {

    // 日志文件
    private static String logDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "LogUtils";
    /**
     * Controls only logcat output; file writing depends on fileEnabled alone.
     */
    private static boolean debugEnabled = false;
    private static boolean fileEnabled = false;
    /**
     * Age in whole calendar days at which cleanOldLogs deletes a file.
     */
    private static final int MAX_LOG_DAYS = 10;
    private static String tag = "LogUtils";
    private static Context appContext;
    /**
     * Logs go into a "log" subfolder of the given path, not into the path itself.
     */
    protected static void configure(String path, String tag) {
        LogUtils.logDirectory = path + File.separator + "log";
        LogUtils.tag = tag;
    }

    /**
     * 初始化，请根据项目进行配置
     *
     * @param path     日志路径
     * @param tag      日志TAG
     * @param debug    日志开关
     * @param fileLogs 是否开启文件日志
     */
    protected static void init(String path, String tag, boolean debug, boolean fileLogs) {
        configure(path, tag);
        debugEnabled = debug;
        fileEnabled = fileLogs;
    }

    protected static void setDebugEnabled(boolean debugEnabled) {
        LogUtils.debugEnabled = debugEnabled;
    }

    protected static void setFileEnabled(boolean fileEnabled) {
        LogUtils.fileEnabled = fileEnabled;
    }
    /**
     * Each level carries the one-letter code written into file lines.
     */
    enum LogLevel {
        WARN("W"),
        VERBOSE("V"),
        DEBUG("D"),
        INFO("I"),
        ERROR("E");

        private String code;

        LogLevel(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }
    }

    /**
     * 日志等级Error
     *
     * @param msg 消息体
     */
    public static void error(String msg) {
        log(tag, LogLevel.ERROR, msg);
    }

    /**
     * 日志等级Error
     *
     * @param tag 日志TAG
     * @param msg 消息体
     */
    public static void error(String tag, String msg) {
        log(tag, LogLevel.ERROR, msg);
    }

    /**
     * 日志等级Info
     *
     * @param msg 消息体
     */
    public static void info(String msg) {
        log(tag, LogLevel.INFO, msg);
    }

    /**
     * 日志等级Info
     *
     * @param tag 日志TAG
     * @param msg 消息体
     */
    public static void info(String tag, String msg) {
        log(tag, LogLevel.INFO, msg);
    }

    /**
     * The tag argument shadows the static field, so the two-argument methods log under the
     * caller's tag.
     */
    private static void log(String tag, LogLevel priority, String msg) {
        if (debugEnabled) {
            switch (priority) {
                case ERROR:
                    Log.e(tag, msg);
                    break;
                case INFO:
                    Log.i(tag, msg);
                    break;
                case DEBUG:
                    Log.d(tag, msg);
                    break;
                case VERBOSE:
                    Log.v(tag, msg);
                    break;
                case WARN:
                    Log.w(tag, msg);
                    break;
            }
        }

        // Uses the level's code, so an INFO message is written with "I".
        if (fileEnabled) {
            writeToFile(tag, priority.getCode(), msg);
        }

    }

    /**
     * @param priority 日志等级
     * @param tag      日志TAG
     * @param msg      消息体
     */
    private static synchronized void writeToFile(String tag, String priority, String msg) {
        // synchronized so that lines from concurrent threads are appended one at a time to the
        // same daily file.
        File file;
        RandomAccessFile raf = null;
        try {
            file = new File(logDirectory);
            if (!file.exists()) {
                file.mkdirs();
            }
            SimpleDateFormat fileLogFormat = new SimpleDateFormat("yyyy-MM-dd");
            // One file per local calendar day, named by the date plus "_log.txt"; the first write
            // of a day creates it.
            file = new File(logDirectory + File.separator + fileLogFormat.format(System.currentTimeMillis()) + "_log.txt");
            if (!file.exists()) {
                file.createNewFile();
            }
            raf = new RandomAccessFile(file, "rw");
            raf.seek(raf.length()); //The pointer sets to the tail of the log.
            // Each line reads: timestamp, pid/tid/package name, level code/tag, colon, then the
            // message.
            fileLogFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            String time = fileLogFormat.format(System.currentTimeMillis());
            raf.write((time
                    + " " + android.os.Process.myPid()
                    + "/" + android.os.Process.myTid()
                    + "/" + AppContextHolder.getContext().getPackageName()
                    + " " + priority
                    + "/" + tag
                    + ": " + msg
                    + "\n"
            ).getBytes());
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Uses the current logDirectory, so it should run after init to clean the configured folder.
     */
    protected static void cleanOldLogs() {

        File dir = new File(logDirectory);
        if (!dir.exists()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null || files.length <= 0) {
            return;
        }
        for (File file : files) {
            deleteExpired(file);
        }
    }

    /**
     * Recursive: an empty directory is deleted, a non-empty one has its contents checked, and a
     * directory emptied in this pass stays until a later call.
     */
    private static void deleteExpired(File f) {
        if (f.isDirectory()) {
            File[] files = f.listFiles();
            if (files == null || files.length == 0) {
                f.delete();
            } else {
                for (File file : files) {
                    deleteExpired(file);
                }
            }
        } else {
            SimpleDateFormat fileLogFormat = new SimpleDateFormat("yyyy-MM-dd");
            try {
                // Format and parse truncate both times to local midnight, so the age counts
                // calendar days rather than elapsed hours.
                Date date = fileLogFormat.parse(fileLogFormat.format(new Date(f.lastModified())));
                Date date2 = fileLogFormat.parse(fileLogFormat.format(new Date(System.currentTimeMillis())));
                // Divides by 86400000 ms; for example, a file last changed ten calendar days ago
                // gives 10 and is deleted, while nine days gives 9 and the file is kept.
                long days = (date2.getTime() - date.getTime()) / (1000 * 24 * 60 * 60);
                if (days >= MAX_LOG_DAYS) {
                    f.delete();
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 日志等级Verbose
     *
     * @param msg 消息体
     */
    public static void verbose(String msg) {

        log(tag, LogLevel.VERBOSE, msg);
    }

    /**
     * 日志等级Verbose
     *
     * @param tag 日志TAG
     * @param msg 消息体
     */
    public static void verbose(String tag, String msg) {

        log(tag, LogLevel.VERBOSE, msg);
    }

    /**
     * 日志等级Warning
     *
     * @param msg 消息体
     */
    public static void warn(String msg) {

        log(tag, LogLevel.WARN, msg);
    }

    /**
     * 日志等级Warning
     *
     * @param tag 日志TAG
     * @param msg 消息体
     */
    public static void warn(String tag, String msg) {

        log(tag, LogLevel.WARN, msg);
    }

    /**
     * 日志等级DEBUG
     *
     * @param msg 消息体
     */
    public static void debug(String msg) {

        log(tag, LogLevel.DEBUG, msg);
    }

    /**
     * 日志等级DEBUG
     *
     * @param tag 日志TAG
     * @param msg 消息体
     */
    public static void debug(String tag, String msg) {

        log(tag, LogLevel.DEBUG, msg);
    }

    /**
     * Finds the first stack frame that is not native, not in Thread and not in LogUtils, and
     * formats its thread, class, method, file and line; it returns null when no such frame exists.
     */
    private static String getCallerInfo() {
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        if (elements == null) {
            return null;
        }
        for (StackTraceElement stackTraceElement : elements) {
            // ignore native methods
            if (stackTraceElement.isNativeMethod()) {
                continue;
            }

            // ignore java thread methods
            if (stackTraceElement.getClassName().equals(Thread.class.getName())) {
                continue;
            }

            if (stackTraceElement.getClassName().equals(LogUtils.class.getName())) {
                continue;
            }
            String callerInfo = "[ Thread:" + Thread.currentThread().getName()
                    + ", " + "at "
                    + stackTraceElement.getClassName()
                    + "." + stackTraceElement.getMethodName()
                    + "(" + stackTraceElement.getFileName()
                    + ":" + stackTraceElement.getLineNumber()
                    + ")" + " ]";
            return callerInfo;
        }
        return null;
    }
}
