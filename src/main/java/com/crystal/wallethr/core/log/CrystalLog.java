package com.crystal.wallethr.core.log;

import android.util.Log;

/**
 * Drop-in for android.util.Log that also writes every call to the Logger listeners; the return
 * values are those of android.util.Log.
 */
public class CrystalLog {

    /**
     * Will be logged as LogEntry.LogLevel.VERBOSE
     * @param tag
     * @param message
     * @return
     */
    public static int v(String tag, String message){
        // Listeners are written first, so a listener that throws also stops the logcat line.
        Logger.write(tag, message, LogEntry.LogLevel.VERBOSE);
        return Log.v(tag, message);
    }

    /**
     * Will be logged as LogEntry.LogLevel.VERBOSE
     * @param tag
     * @param message
     * @param throwable
     * @return
     */
    public static int v(String tag, String message, Throwable throwable){
        // The Logger listeners receive the message, then the throwable and each stack frame as
        // separate entries.
        Logger.write(tag, message, LogEntry.LogLevel.VERBOSE, throwable);
        return Log.v(tag, message, throwable);
    }

    /**
     * Will be logged as LogEntry.LogLevel.DEBUG
     * @param tag
     * @param message
     * @return
     */
    public static int d(String tag, String message){
        Logger.write(tag, message, LogEntry.LogLevel.DEBUG);
        return Log.d(tag, message);
    }

    /**
     * Will be logged as LogEntry.LogLevel.DEBUG
     * @param tag
     * @param message
     * @param throwable
     * @return
     */
    public static int d(String tag, String message, Throwable throwable){
        Logger.write(tag, message, LogEntry.LogLevel.DEBUG, throwable);
        return Log.d(tag, message, throwable);
    }

    /**
     * Will be logged as LogEntry.LogLevel.INFO
     * @param tag
     * @param message
     * @return
     */
    public static int i(String tag, String message){
        Logger.write(tag, message, LogEntry.LogLevel.INFO);
        return Log.i(tag, message);
    }

    /**
     * Will be logged as LogEntry.LogLevel.INFO
     * @param tag
     * @param message
     * @param throwable
     * @return
     */
    public static int i(String tag, String message, Throwable throwable){
        Logger.write(tag, message, LogEntry.LogLevel.INFO, throwable);
        return Log.i(tag, message, throwable);
    }

    /**
     * Will be logged as LogEntry.LogLevel.WARN
     * @param tag
     * @param message
     * @return
     */
    public static int w(String tag, String message){
        Logger.write(tag, message, LogEntry.LogLevel.WARN);
        return Log.w(tag, message);
    }

    /**
     * Will be logged as LogEntry.LogLevel.WARN
     * @param tag
     * @param message
     * @param tr
     * @return
     */
    public static int w(String tag, String message, Throwable tr){
        Logger.write(tag, message, LogEntry.LogLevel.WARN, tr);
        return Log.w(tag, message, tr);
    }

    /**
     * Will be logged as LogEntry.LogLevel.WARN. In Message section, it will have empty string
     * @param tag
     * @param tr
     * @return
     */
    public static int w(String tag, Throwable tr){
        // Listeners get an empty message entry followed by the throwable and its stack frames.
        Logger.write(tag, "", LogEntry.LogLevel.WARN, tr);
        return Log.w(tag, tr);
    }

    /**
     * Will be logged as LogEntry.LogLevel.ERROR
     * @param tag
     * @param message
     * @return
     */
    public static int e(String tag, String message){
        Logger.write(tag, message, LogEntry.LogLevel.ERROR);
        return Log.e(tag, message);
    }

    /**
     * Will be logged as LogEntry.LogLevel.ERROR
     * @param tag
     * @param message
     * @param tr
     * @return
     */
    public static int e(String tag, String message, Throwable tr){
        Logger.write(tag, message, LogEntry.LogLevel.ERROR, tr);
        return Log.e(tag, message, tr);
    }
}
