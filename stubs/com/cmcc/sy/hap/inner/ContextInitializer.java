package com.cmcc.sy.hap.inner;

import android.content.Context;

/**
 * Stand-in for the China Mobile positioning SDK's ContextInitializer (vendor SDK, not published):
 * keeps the application context the SDK's provider hands it.
 */
public class ContextInitializer {
    private static Context s_context;

    public static void init(Context context) {
        s_context = context;
    }

    public static Context getContext() {
        return s_context;
    }
}
