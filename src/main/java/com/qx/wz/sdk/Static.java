package com.qx.wz.sdk;

import android.content.Context;

/**
 * The application context the SDK's screens and utilities use, set once by init.
 */
public final class Static {

    public static Context CONTEXT;

    private Static() {
        throw new IllegalStateException("No instance!");
    }

    public static void init(Context context) {
        CONTEXT = context.getApplicationContext();
    }
}
