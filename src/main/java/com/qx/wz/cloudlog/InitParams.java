/*
 * Holds the settings for CloudLogManager.init and is built through the nested Builder. Each setter
 * stores one value and returns the builder for chaining, and bulid copies all seven fields into a
 * new instance that has no setters. Values that are never set keep the Java defaults of null or 0,
 * and the manager reacts to some of them: a limit of 0 or less means batches of 20, and the key,
 * secret, device id and context go through the uploader's argument checks.
 */
package com.qx.wz.cloudlog;

import android.content.Context;

import com.qx.wz.common.code.SdkType;

public final class InitParams {
    private String appKey;
    private String appSecret;
    private String deviceId;
    /**
     * Only stored logs whose tid equals this value are uploaded. The manager deletes the others.
     */
    private long trackId;
    private Context context;
    /**
     * The maximum number of rows read per upload pass. Zero or a negative value falls back to 20
     * in CloudLogManager.doUpload.
     */
    private int limit;


    public final String getAppKey() {
        return appKey;
    }

    public final String getAppSecret() {
        return appSecret;
    }

    public final Context getContext() {
        return context;
    }

    public final String getDeviceId() {
        return deviceId;
    }

    public final int getLimit() {
        return limit;
    }

    public final SdkType getSdkType() {
        return sdkType;
    }

    public final long getTrackId() {
        return trackId;
    }

    private SdkType sdkType;

    private InitParams(InitParams.Builder builder) {
        this.context = builder.context;
        this.appKey = builder.appKey;
        this.appSecret = builder.appSecret;
        this.deviceId = builder.deviceId;
        this.trackId = builder.trackId;
        this.sdkType = builder.sdkType;
        this.limit = builder.limit;

    }

    public static final class Builder {
        private String appKey;
        private String appSecret;
        private String deviceId;
        private long trackId;
        private Context context;
        private int limit;
        private SdkType sdkType;

        /**
         * Can be called more than once. Each call copies the builder's current values into a
         * separate InitParams, so later setter calls do not change instances that were already
         * built.
         */
        public final InitParams bulid() {
            return new InitParams(this);
        }

        public final InitParams.Builder setAppKey(String value) {
            this.appKey = value;
            return this;
        }

        public final InitParams.Builder setAppSecret(String value) {
            this.appSecret = value;
            return this;
        }

        public final InitParams.Builder setContext(Context value) {
            this.context = value;
            return this;
        }

        public final InitParams.Builder setDeviceId(String value) {
            this.deviceId = value;
            return this;
        }

        public final InitParams.Builder setLimit(int value) {
            this.limit = value;
            return this;
        }

        public final InitParams.Builder setSdkType(SdkType value) {
            this.sdkType = value;
            return this;
        }

        public final InitParams.Builder setTrackId(long value) {
            this.trackId = value;
            return this;
        }
    }
}
