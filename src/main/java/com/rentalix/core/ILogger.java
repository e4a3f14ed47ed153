/*
 * Logging contract with debug, error, warning, verbose, info and wtf levels, each taking a message
 * plus optional arguments, along with JSON, XML and raw priority/tag output.
 */
package com.rentalix.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface ILogger {

    void d(@NonNull String message, @Nullable Object... args);

    void d(@Nullable Object obj);

    void e(@NonNull String message, @Nullable Object... args);

    /**
     * Error variant that also carries a Throwable next to the message.
     */
    void e(@Nullable Throwable throwable,@NonNull String message,  @Nullable Object... args);

    void w(@NonNull String message, @Nullable Object... args);

    void v(@NonNull String message, @Nullable Object... args);

    void i(@NonNull String message, @Nullable Object... args);

    void json(@Nullable String json);

    void xml(@Nullable String xml);

    void log(int priority, @Nullable String tag, @Nullable String message, @Nullable Throwable throwable);

    void wtf(@NonNull String message, @Nullable Object... args);
}
