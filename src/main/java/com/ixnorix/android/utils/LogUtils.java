/*
 * Wraps android.util.Log behind one process-wide switch that is off by default. Every level
 * method, alias and stack dump logs only after setIsLog(true), and returns 0 otherwise. dLstr
 * splits long messages into 3000-character pieces, and the printStackTrace variants log the
 * current thread's frames with their index. f is separate: it appends timestamped lines to
 * appstore.log on external storage regardless of the switch, deleting the file once a day has
 * passed.
 */
package com.ixnorix.android.utils;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Log输出控制
 * 
 */
public class LogUtils {
    /** 日志输出等级 */
    public static final int LEVEL_1 = 1;
    public static final int LEVEL_2 = 2;
    public static final int LEVEL_3 = 3;
    public static final int LEVEL_4 = 4;
    public static final int LEVEL_5 = 5;
    public static final int LEVEL_6 = 6;
    public static final int LEVEL_7 = 7;

    /** 是否输出日志, 默认为不输出 */
    private static boolean logEnabled = false;

    /**
     * 获得ISLOG状态
     * 
     * @return ISLOG
     */
    public static boolean isLog() {
        return logEnabled;
    }

    /**
     * 设置ISLOG状态
     * 
     * @param flag ISLOG,默认为false
     */
    public static void setIsLog(boolean flag) {
        logEnabled = flag;
    }

    public static int e(String tag, String msg) {
        // Returns Log's own result when logging is enabled and 0 when disabled.
        return logEnabled ? Log.e(tag, msg) : 0;
    }

    public static int e(String tag, String msg, Throwable tr) {
        return logEnabled ? Log.e(tag, msg, tr) : 0;
    }

    public static int w(String tag, String msg) {
        return logEnabled ? Log.w(tag, msg) : 0;
    }

    public static int w(String tag, String msg, Throwable tr) {
        return logEnabled ? Log.w(tag, msg, tr) : 0;
    }

    public static int i(String tag, String msg) {
        return logEnabled ? Log.i(tag, msg) : 0;
    }

    public static int i(String tag, String msg, Throwable tr) {
        return logEnabled ? Log.i(tag, msg, tr) : 0;
    }

    public static int d(String tag, String msg) {
        return logEnabled ? Log.d(tag, msg) : 0;
    }

    public static int d(String tag, String msg, Throwable tr) {
        return logEnabled ? Log.d(tag, msg, tr) : 0;
    }

    public static int v(String tag, String msg) {
        return logEnabled ? Log.v(tag, msg) : 0;
    }

    public static int v(String tag, String msg, Throwable tr) {
        return logEnabled ? Log.v(tag, msg, tr) : 0;
    }

    public static int debug(String tag, String msg) {
        return d(tag, msg);
    }

    public static int debug(String tag, String msg, Throwable tr) {
        return d(tag, msg, tr);
    }

    public static int info(String tag, String msg) {
        return i(tag, msg);
    }

    public static int warn(String tag, String msg) {
        return w(tag, msg);
    }

    public static int error(String tag, String msg) {
        return e(tag, msg);
    }

    public static int error(String tag, String msg, Throwable tr) {
        return e(tag, msg, tr);
    }

    /**
     * 分段输出长日志，每段最多3000字
     */
    public static int dLstr(String tag, String msg) {
        if (logEnabled) {
            return debugChunks(tag, msg);
        } else {
            return 0;
        }
    }

    /**
     * Requires a non-null msg. For example, 7000 characters go out as pieces 0–3000, 3000–6000 and
     * 6000–7000, and the result of the last piece is returned; an empty message logs nothing and
     * returns 0.
     */
    private static int debugChunks(String tag, String msg) {
        int total = msg.length();
        int maxLength = 3000;

        int index = 0;
        int len;
        int result = 0;
        len = total > maxLength ? maxLength : total;
        while (index < len) {

            result = Log.d(tag, msg.substring(index, len));
            index = len;
            // The next end is one full chunk ahead, or the message end when less than a chunk
            // remains.
            len = total - len > maxLength ? len + maxLength : total;
        }
        return result;
    }

    public static void getTraces(String tag) {
        // The exception is never thrown; it only carries the caller's stack so that Log.w prints
        // it.
        Exception ex = new Exception(tag);
        w(tag, tag, ex);
    }

    /**
     * 输出所有栈帧方法
     */
    public static void printStackTrace(String tag) {
        // Each line is "index:frame", so an index can be passed to the range variants below.
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        for (int i = 0; i < elements.length; i++) {
            String str = i + ":" + elements[i];
            LogUtils.d(tag, str);
        }
    }

    /**
     * 输出某一范围的调用栈帧数据
     * 
     * @param start 从第几层调用开始输出
     * @param end 到第几层开始结束
     */
    public static void printStackTrace(String tag, int start, int end) {
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        // end is inclusive when in range and clamped to the last frame otherwise. For example,
        // with 10 frames, (2, 4) logs frames 2 to 4 and (2, 50) logs 2 to 9; a start of 10 or more
        // logs "index invalid".
        if (start < elements.length) {
            if (end < elements.length) {
                end = end + 1;
            } else {
                end = elements.length;
            }
            for (int i = start; i < end; i++) {
                String str = i + ":" + elements[i];
                LogUtils.d(tag, str);
            }
        } else {
            LogUtils.d(tag, "index invalid");
        }
    }

    /**
     * 从某一层开始输出调用栈帧数据
     * 
     * @param start 从第几层调用开始输出
     */
    public static void printStackTrace(String tag, int start) {
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        // Logs from start to the last frame; a start past the end logs "index invalid".
        if (start < elements.length) {
            for (int i = start; i < elements.length; i++) {
                String str = i + ":" + elements[i];
                LogUtils.d(tag, str);
            }
        } else {
            LogUtils.d(tag, "index invalid");
        }
    }

    /**
     * Formatting state shared across calls to f; f being synchronized keeps two writers from using
     * now at the same time.
     */
    static final byte[] separatorBytes = " ".getBytes();
    static final Date now = new Date();
    static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
    static long lastCleanTime = 0;

    /**
     * 将信息追加记录在外部存储的appstore.log中，文件超过一天则重建
     * 
     */
    public static synchronized void f(final String tag, final String text) {
        OutputStream stream = null;
        File file;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            final String logPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separatorChar
                    + "appstore.log";
            file = new File(logPath);
            // On the first call the clean clock starts at the file's last-modified time, so a file
            // already more than a day old is deleted by that call, for example one modified 30
            // hours earlier.
            if (0 >= lastCleanTime) {
                if (null != file && file.exists()) {
                    lastCleanTime = file.lastModified();
                } else {
                    lastCleanTime = System.currentTimeMillis();
                }
            }
            // The limit is 24 hours in milliseconds. After a deletion the clock restarts, so
            // deletions are at least a day apart.
            if (24L * 60L * 60L * 1000L < (System.currentTimeMillis() - lastCleanTime) && file.exists()) {
                file.delete();
                lastCleanTime = System.currentTimeMillis();
            }
            if (null == stream) {
                try {
                    // The file is opened in append mode and closed after each line, so each call
                    // costs one open and one close.
                    stream = new FileOutputStream(logPath, true);
                } catch (final FileNotFoundException e) {
                    // A failed open leaves stream null, and nothing is written.
                    e(tag, "", e);
                }
            }
        }

        if (null != stream) {
            try {
                // Line layout is time, space, tag, space, text, newline; an empty tag drops both
                // the time and the tag but keeps the spaces.
                if (!TextUtils.isEmpty(tag)) {
                    now.setTime(System.currentTimeMillis());
                    stream.write(dateFormat.format(now).getBytes());
                }
                stream.write(separatorBytes);
                if (!TextUtils.isEmpty(tag)) {
                    stream.write(tag.getBytes());
                }
                stream.write(separatorBytes);
                if (!TextUtils.isEmpty(text)) {
                    stream.write(text.getBytes());
                }
                stream.write("\n".getBytes());
            } catch (final IOException e) {
                e(tag, "", e);
            } finally {
                try {
                    // Closed in finally so that a failed write still releases the file.
                    stream.close();
                } catch (final IOException e) {
                    e(tag, "", e);
                }
            }

        }
    }
}
