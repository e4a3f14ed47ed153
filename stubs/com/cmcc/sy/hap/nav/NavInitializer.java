package com.cmcc.sy.hap.nav;

import android.content.ContentResolver;

/**
 * Stand-in for the China Mobile positioning SDK's NavInitializer (vendor SDK, not published):
 * keeps the content resolver the SDK is started with.
 */
public class NavInitializer {
    static ContentResolver s_resolver;

    public static void init(ContentResolver resolver) {
        s_resolver = resolver;
    }
}
