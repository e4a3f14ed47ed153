package com.melvelia.sdk.config;

import android.os.Looper;

import com.melvelia.sdk.core.IRtcmSDKCallback;
import com.melvelia.sdk.types.BdsFormat;

/**
 * Whole SDK configuration passed to RtcmSDKManager.init: the account, the callback and the looper
 * it runs on, and the optional server, OSS and BDS settings (null leaves the native defaults).
 */
public class InitConfig2 {
    public final SdkConfigParts params;

    public InitConfig2(SdkConfigParts params) {
        this.params = params;
    }

    public static class SdkConfigParts {
        public InitConfig sdkAccount;
        public IRtcmSDKCallback callback;
        /**
         * Callbacks are delivered on this looper; the main looper unless set.
         */
        public Looper callbackLooper = Looper.getMainLooper();
        public ServerConfig2 serverConfig;
        public OssConfig ossConfig;
        public BdsFormat bdsFormat;
    }
}
