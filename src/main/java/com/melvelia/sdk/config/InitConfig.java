package com.melvelia.sdk.config;

import com.melvelia.sdk.types.KeyType;

/**
 * Account part of the SDK configuration: the key type, the app key and secret, and the device the
 * corrections are requested for. The worker thread hands these values to native init.
 */
public class InitConfig {
    public final InitParams2 params;

    public InitConfig(InitParams2 params) {
        this.params = params;
    }

    public static class InitParams2 {
        public KeyType keyType;
        public String appKey;
        public String appSecret;
        public String deviceId;
        public String deviceType;
    }
}
