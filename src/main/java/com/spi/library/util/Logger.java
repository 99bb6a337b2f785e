/*
 * Every level method ends in the synchronized write, so lines from different threads are written
 * whole and one at a time; debug and log are other names for d. Each call opens the file in append
 * mode and closes it again, so nothing waits in a buffer between calls.
 */
package com.spi.library.util;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import commonlibrary.application.BaseApplication;

/**
 * Logs to logcat and appends each line to files/wsm.log, which LogActivity shows and uploads.
 */
public class Logger {
    public static final String LOG_FILE = "wsm.log";

    public static void verbose(String tag, String msg) {
        write(Log.VERBOSE, tag, msg);
    }

    public static void d(String tag, String msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void info(String tag, String msg) {
        write(Log.INFO, tag, msg);
    }

    public static void warn(String tag, String msg) {
        write(Log.WARN, tag, msg);
    }

    public static void error(String tag, String msg) {
        write(Log.ERROR, tag, msg);
    }

    private static synchronized void write(int priority, String tag, String msg) {
        // String.valueOf writes a null message as "null".
        Log.println(priority, tag, String.valueOf(msg));
        BaseApplication app = BaseApplication.getInstance();
        // Before the application object exists, the line goes to logcat only.
        if (app == null) {
            return;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        try (FileWriter writer = new FileWriter(new File(app.getFilesDir(), LOG_FILE), true)) {
            // The letter is the level's offset from VERBOSE: DEBUG is VERBOSE plus one, giving
            // 'D'.
            writer.write(time + " " + "VDIWE".charAt(priority - Log.VERBOSE) + "/" + tag + ": " + msg + "\n");
        } catch (IOException e) {
            // A failed write is reported to logcat only and the caller carries on.
            Log.w("Logger", e);
        }
    }
}
