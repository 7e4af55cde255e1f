/*
 * Wraps android.util.Log with one static method per level. Each method builds its final text
 * through the private format helper and passes it to the matching Log call. The class keeps no
 * state of its own.
 */
package com.drametix.lib.util.diagnostics;

import android.util.Log;

import java.util.IllegalFormatException;
import java.util.Locale;

/**
 * Logging facade of the library over android.util.Log. Every call takes a tag and a message that is
 * a String.format pattern when arguments follow; without arguments the message is logged as it is,
 * so text that already went through String.format or holds a '%' is not formatted twice. The error
 * calls may carry the Throwable that caused them, and info calls may carry a detail level (7 to 9
 * in the callers), which is kept in front of the message.
 */
public class UniLog {

    /**
     * The constructor is private so that the class cannot be instantiated; it holds only static
     * methods.
     */
    private UniLog() {
    }

    public static void d(String tag, String format, Object... args) {
        Log.d(tag, format(format, args));
    }

    public static void i(String tag, String format, Object... args) {
        Log.i(tag, format(format, args));
    }

    public static void i(String tag, int level, String format, Object... args) {
        // The level goes in front as given: level 7 with "open %s" and "COM1" logs "[7] open
        // COM1".
        Log.i(tag, "[" + level + "] " + format(format, args));
    }

    public static void w(String tag, String format, Object... args) {
        Log.w(tag, format(format, args));
    }

    public static void e(String tag, String format, Object... args) {
        Log.e(tag, format(format, args));
    }

    public static void e(String tag, Throwable throwable, String format, Object... args) {
        // Passing the throwable to Log.e makes logcat print its stack trace after the message.
        Log.e(tag, format(format, args), throwable);
    }

    /**
     * A pattern that does not match its arguments is logged with the arguments appended, since a
     * log call must not throw into the code that logs.
     */
    private static String format(String format, Object... args) {
        if (format == null) {
            // A null pattern logs the text "null" instead of throwing a NullPointerException
            // inside the logger.
            return "null";
        }
        if (args == null || args.length == 0) {
            return format;
        }
        try {
            return String.format(Locale.US, format, args);
        } catch (IllegalFormatException e) {
            // Pattern "%d tags" with the argument "x" throws, so the logged text becomes "%d tags,
            // x".
            StringBuilder sb = new StringBuilder(format);
            for (Object arg : args) {
                sb.append(", ").append(arg);
            }
            return sb.toString();
        }
    }
}
