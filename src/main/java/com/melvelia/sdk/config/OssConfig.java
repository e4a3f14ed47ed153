package com.melvelia.sdk.config;

/**
 * Object storage endpoint and bucket the SDK uploads user files to.
 */
public class OssConfig {
    public final OssConfigParams params;

    public OssConfig(OssConfigParams params) {
        this.params = params;
    }

    public static class OssConfigParams {
        public String endpoint;
        public String bucket;
    }
}
