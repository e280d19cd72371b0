/*
 * Wraps android.util.Log so each level can be silenced: LOG_ENABLED gates every method, and each
 * level also has its own flag, all set to true here. longInfo splits long text into several debug
 * entries. getLogs reads the current logcat buffer and returns the matching lines as one string.
 * Only static members exist, and the constructor is private.
 */
package com.mimelix.musicslideshow.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogConfig {

    /**
     * Master switch checked by every log method; the per-level flags below matter only while it is
     * true.
     */
    private static boolean LOG_ENABLED = true;
    private static boolean DEBUG_LOG_ENABLED = true;
    private static boolean ERROR_LOG_ENABLED = true;
    private static boolean INFO_LOG_ENABLED = true;
    private static boolean VERBOSE_LOG_ENABLED = true;
    private static boolean WARN_LOG_ENABLED = true;

    private LogConfig() {}

    public static void longInfo(String TAG, String str) {

        if (!LOG_ENABLED || !DEBUG_LOG_ENABLED) {
            return;
        }

        // Recursion splits the text into 4000-character debug entries: 9000 characters log as
        // 4000, 4000, then 1000. Null text throws.
        if (str.length() > 4000) {
            LogConfig.logD(TAG, str.substring(0, 4000));
            LogConfig.longInfo(TAG, str.substring(4000));
        }
        else
            LogConfig.logD(TAG, str);
    }

    public static void logD(String TAG, String LOG_MESSAGE) {

        if (LOG_ENABLED && DEBUG_LOG_ENABLED) {
            Log.d(TAG, LOG_MESSAGE);
        }
    }

    public static void logD(String TAG, String LOG_MESSAGE, Throwable THROWABLE) {

        if (LOG_ENABLED && DEBUG_LOG_ENABLED) {
            Log.d(TAG, LOG_MESSAGE, THROWABLE);
        }
    }

    public static void logE(String TAG, String LOG_MESSAGE) {

        if (LOG_ENABLED && ERROR_LOG_ENABLED) {
            Log.e(TAG, LOG_MESSAGE);
        }
    }

    public static void logE(String TAG, String LOG_MESSAGE, Throwable THROWABLE) {

        if (LOG_ENABLED && ERROR_LOG_ENABLED) {
            Log.e(TAG, LOG_MESSAGE, THROWABLE);
        }
    }

    public static void logI(String TAG, String LOG_MESSAGE) {

        if (LOG_ENABLED && INFO_LOG_ENABLED) {
            Log.i(TAG, LOG_MESSAGE);
        }
    }

    public static void logI(String TAG, String LOG_MESSAGE, Throwable THROWABLE) {

        if (LOG_ENABLED && INFO_LOG_ENABLED) {
            Log.i(TAG, LOG_MESSAGE, THROWABLE);
        }
    }

    public static void logV(String TAG, String LOG_MESSAGE) {

        if (LOG_ENABLED && VERBOSE_LOG_ENABLED) {
            Log.v(TAG, LOG_MESSAGE);
        }
    }

    public static void logV(String TAG, String LOG_MESSAGE, Throwable THROWABLE) {

        if (LOG_ENABLED && VERBOSE_LOG_ENABLED) {
            Log.v(TAG, LOG_MESSAGE, THROWABLE);
        }
    }

    public static void logW(String TAG, String LOG_MESSAGE) {

        if (LOG_ENABLED && WARN_LOG_ENABLED) {
            Log.w(TAG, LOG_MESSAGE);
        }
    }

    public static void logW(String TAG, String LOG_MESSAGE, Throwable THROWABLE) {

        if (LOG_ENABLED && WARN_LOG_ENABLED) {
            Log.w(TAG, LOG_MESSAGE, THROWABLE);
        }
    }

    public static String getLogs() {

        BufferedReader br = null;
        String logStr = null;
        try {
            // The -d flag dumps the buffer and exits, so the read loop ends; -v long sets the
            // output format.
            Process mLogcatProc = Runtime.getRuntime().exec("logcat -d -v long");
            br = new BufferedReader(new InputStreamReader(mLogcatProc.getInputStream()));

            String line;
            StringBuilder log = new StringBuilder();
            String separator = System.getProperty("line.separator");
            while ((line = br.readLine()) != null) {
                // Keeps lines that contain the bracketed tag literal or the word Exception; the
                // stamped time is when getLogs ran, not when the line was logged.
                if (line.contains("[ GeoQpons ]") || line.contains("Exception")) {
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MMM/yyyy HH:mm:ss");
                    Date resultdate = new Date();
                    log.append(sdf.format(resultdate)).append(" : ").append(line).append("\n");
                }
            }
            logStr = log.toString();
        }
        catch (IOException e) {
        }
        finally {
            if (br != null) {
                try {
                    br.close();
                }
                catch (IOException e) {
                }
            }

        }
        // Null is returned if starting or reading logcat throws an IOException.
        return logStr;
    }
}
