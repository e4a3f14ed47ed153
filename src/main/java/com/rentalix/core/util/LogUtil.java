/*
 * Static logging front end that forwards every call to one replaceable ILogger held in a public
 * static field. Until setPrinter runs, output goes to an EmptyLogger. After setPrinter, every
 * later call from any class uses the new printer. Each method only delegates, so formatting,
 * filtering and output are up to the installed logger.
 */
package com.rentalix.core.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rentalix.core.EmptyLogger;
import com.rentalix.core.ILogger;

public class LogUtil {
   public static ILogger printer = new EmptyLogger();

    public static void setPrinter(ILogger printer) {
        LogUtil.printer = printer;
    }

    public static void d(@Nullable Object message) {
        printer.d(message);
    }

    public static void d(@NonNull String message, @Nullable Object... args) {
        printer.d(message, args);
    }

    public static void e(@NonNull String message, @Nullable Object... args) {
        // This overload has no throwable, so it passes null as the throwable to the printer's e.
        printer.e(null, message, args);
    }

    public static void e(@Nullable Throwable throwable, @NonNull String message, @Nullable Object... args) {
        printer.e(throwable, message, args);
    }

    public static void w(@NonNull String message, @Nullable Object... args) {
        printer.w(message, args);
    }

    public static void i(@NonNull String message, @Nullable Object... args) {
        printer.i(message, args);
    }

    public static void v(@NonNull String message, @Nullable Object... args) {
        printer.v(message, args);
    }

    public static void wtf(@NonNull String message, @Nullable Object... args) {
        printer.wtf(message, args);
    }

    /**
     * Formats the given json content and print it
     */
    public static void json(@Nullable String json) {
        printer.json(json);
    }

    public static void xml(@Nullable String xml) {
        printer.xml(xml);
    }
    /**
     * Passes priority, tag, message and throwable through unchanged; all but priority may be null.
     */
    public static void log(int priority, @Nullable String tag, @Nullable String message, @Nullable Throwable throwable) {
        printer.log(priority, tag, message, throwable);
    }
}
