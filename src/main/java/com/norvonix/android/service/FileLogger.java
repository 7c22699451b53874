/*
 * Sends each message to Android's logcat at the chosen level and also appends a timestamped copy
 * to a log file in the root of external storage. In buffering mode, lines collect in memory and
 * are written once the buffer grows past MAX_BUFFER_SIZE characters or when stop() is called;
 * otherwise each line is appended to the file at once. developerLog and stop synchronize on the
 * logger, so appends and flushes from different threads do not interleave. A buffering logger
 * needs stop() at the end, or its last lines never reach the file.
 */
package com.norvonix.android.service;

import android.os.Environment;
import android.util.Log;

import com.norvonix.android.util.AndroidUtil;

import java.text.SimpleDateFormat;

public class FileLogger {

    /**
     * SimpleDateFormat is not thread-safe, so it is used only inside the synchronized
     * developerLog.
     */
    private final SimpleDateFormat sdf;
    private final static int MAX_BUFFER_SIZE = 1000000;

    private StringBuilder buffer;
    private final String fileName;
    private final String dir;
    private final String tag;
    private final boolean isBuffering;

    public FileLogger(String tag, String fileName, boolean isBuffering) {
        this.tag = tag;
        // The creation time in milliseconds is appended, so loggers with the same base name
        // created at different moments write to separate files.
        this.fileName = fileName + "_" + System.currentTimeMillis() + ".log";
        this.isBuffering = isBuffering;
        this.dir = Environment.getExternalStorageDirectory().getAbsolutePath();
        this.buffer = new StringBuilder();
        this.sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    }

    public void i(String text) {
        log(LogLevel.INFO, text);
    }

    public void i(String text, Throwable t) {
        log(LogLevel.INFO, text, t);
    }

    public void e(String text) {
        log(LogLevel.ERROR, text);
    }

    public void e(String text, Throwable t) {
        log(LogLevel.ERROR, text, t);
    }

    public void d(String text) {
        log(LogLevel.DEBUG, text);
    }

    public void d(String text, Throwable t) {
        log(LogLevel.DEBUG, text, t);
    }

    public void w(String text) {
        log(LogLevel.WARN, text);
    }

    public void w(String text, Throwable t) {
        log(LogLevel.WARN, text, t);
    }

    public void log(LogLevel level, String text) {
        switch (level) {
            case DEBUG:
                Log.d(tag, text);
                break;
            case INFO:
                Log.i(tag, text);
                break;
            case WARN:
                Log.w(tag, text);
                break;
            case ERROR:
                Log.e(tag, text);
                break;
        }
        // The file line carries no level, only the timestamp that developerLog adds.
        developerLog(text);
    }

    public void log(LogLevel level, String text, Throwable t) {
        switch (level) {
            case DEBUG:
                Log.d(tag, text, t);
                break;
            case INFO:
                Log.i(tag, text, t);
                break;
            case WARN:
                Log.w(tag, text, t);
                break;
            case ERROR:
                Log.e(tag, text, t);
                break;
        }
        // Logcat gets the throwable directly, while the file gets the message followed by the
        // stack trace on the next line.
        developerLog(text + "\n" + Log.getStackTraceString(t));
    }

    public enum LogLevel {
        DEBUG,
        INFO,
        ERROR,
        WARN
    }

    private synchronized void developerLog(String logText) {
        logText = sdf.format(System.currentTimeMillis()) + " \t" + logText + "\n";
        if (isBuffering) {
            buffer.append(logText);
            // A non-forced dump writes only if the buffer is now over the limit.
            dump(false);
        } else {
            AndroidUtil.writeToFile(logText, dir, fileName, true);
        }
    }

    /**
     * Called only from synchronized methods, so the buffer is read and reset while the logger's
     * lock is held.
     */
    private void dump(boolean alwaysDump) {
        // The check is strictly greater, so a buffer of exactly MAX_BUFFER_SIZE characters waits
        // for the next line before it is written.
        if (isBuffering && (alwaysDump || buffer.length() > MAX_BUFFER_SIZE)) {
            AndroidUtil.writeToFile(buffer.toString(), dir, fileName, true);
            buffer.delete(0, buffer.length());
            buffer = new StringBuilder();
        }
    }

    public synchronized void stop() {
        dump(true);
    }
}
