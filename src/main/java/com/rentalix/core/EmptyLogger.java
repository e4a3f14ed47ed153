/*
 * A logger that discards everything: every ILogger method has an empty body, so messages, objects,
 * JSON, XML and throwables all go nowhere.
 */
package com.rentalix.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Fits wherever an ILogger is required but no output is wanted; callers still build their
 * arguments and varargs arrays before each call.
 */
public class EmptyLogger implements ILogger {
    @Override
    public void d(@NonNull String message, @Nullable Object... args) {

    }

    @Override
    public void d(@Nullable Object obj) {

    }

    @Override
    public void e(@NonNull String message, @Nullable Object... args) {

    }

    @Override
    public void e(@Nullable Throwable throwable,@NonNull String message,  @Nullable Object... args) {

    }

    @Override
    public void w(@NonNull String message, @Nullable Object... args) {

    }

    @Override
    public void v(@NonNull String message, @Nullable Object... args) {

    }

    @Override
    public void i(@NonNull String message, @Nullable Object... args) {

    }

    @Override
    public void json(@Nullable String json) {

    }

    @Override
    public void xml(@Nullable String xml) {

    }

    @Override
    public void log(int priority, @Nullable String tag, @Nullable String message, @Nullable Throwable throwable) {

    }

    @Override
    public void wtf(@NonNull String message, @Nullable Object... args) {

    }
}
