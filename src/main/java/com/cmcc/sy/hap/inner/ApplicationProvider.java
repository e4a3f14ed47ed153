/*
 * Captures the application Context when Android creates this content provider and hands it to
 * ContextInitializer and NavInitializer; the provider serves no data. onCreate stores the Context
 * in a static field that getAppContext returns, so the getter returns null until onCreate has run.
 * The query, insert, update, delete and getType methods answer every request with 0 or null.
 */
package com.cmcc.sy.hap.inner;

import android.annotation.SuppressLint;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * hap内部组件，用于获取Context
 */
public class ApplicationProvider extends ContentProvider {
    /**
     * Static so that any code in the process can reach the Context through getAppContext without
     * holding a provider instance.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context appContext;

    /**
     * 获取应用上下文
     *
     * @return Context
     */
    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        // No rows are ever stored, so every delete reports 0 affected rows.
        return 0;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {

        return null;
    }

    @Override
    public boolean onCreate() {
        // The assignment happens inside the argument, so appContext is already set when the next
        // line reads getAppContext().
        ContextInitializer.init(appContext = getContext());
        // Runs after the Context is stored, because it reaches the ContentResolver through
        // getAppContext().
        com.cmcc.sy.hap.nav.NavInitializer.init(getAppContext().getContentResolver());
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {

        return null;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {

        return 0;
    }
}
