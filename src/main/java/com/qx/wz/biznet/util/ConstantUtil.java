/*
 * String constants for request parameter keys, parameter values and a header key, grouped into
 * nested classes. The class itself cannot be instantiated.
 */
package com.qx.wz.biznet.util;

import android.os.Build;

public final class ConstantUtil {
    private ConstantUtil() {
        // Throwing here, not just keeping the constructor private, also stops instantiation
        // through reflection.
        throw new IllegalStateException("No instance!");
    }

    public static final class Param {
        public static final class Key {
            public static final String APP_NAME = "app_name";

            public static final String APP_VERSION = "app_version";

            public static final String OS_VERSION = "os_version";

            public static final String TIMESTAMP = "timestamp";
        }

        public static final class Value {
            public static final String ANDROID = "android";

            public static final String QXWZ = "QXWZSDK";

            /**
             * These Build fields are read once, when Value is first loaded, so they describe the
             * device running the code.
             */
            public static final String DEVICE_TYPE = Build.DEVICE;

            public static final String OS_VERSION = Build.VERSION.RELEASE;
        }
    }

    public static final class Header {
        public static final class Key {
            public static final String SIGN = "_sign";
        }
    }
}
