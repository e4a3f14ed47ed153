/*
 * Carries the inputs for request signing: app credentials, device and SDK identifiers, API name,
 * signing path, timestamp and a parameter map. Instances come only from Builder.build, which
 * passes the builder to the private constructor that copies each field. api, signPath, timestamp
 * and params can still be changed afterwards through setters. SignUtil.buildSignature reads the
 * key, secret, timestamp, signing path and params from it.
 */
package com.qx.wz.sign;

import android.content.Context;

import java.util.Map;

public class SignOptions {
    private Context mContext;
    private String mAppKey;
    private String mAppSecret;
    private String mDeviceType;
    private String mDeviceId;
    private String mSdkType;
    private String mApi;
    private String mSignPath;
    private String mTimestamp;
    /**
     * Only the reference is stored, so later changes to the caller's map are visible when signing.
     */
    private Map<String, String> mParams;

    public String getApi() {
        return mApi;
    }

    public void setApi(String api) {
        mApi = api;
    }

    public String getAppKey() {
        return mAppKey;
    }

    public String getAppSecret() {
        return mAppSecret;
    }

    public Context getContext() {
        return mContext;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public String getDeviceType() {
        return mDeviceType;
    }

    public Map<String, String> getParams() {
        return mParams;
    }

    /**
     * Replaces the map reference; null is accepted, and buildSignature then signs with an empty
     * map.
     */
    public void setmParams(Map<String, String> params) {
        this.mParams = params;
    }

    public String getSdkType() {
        return mSdkType;
    }

    public String getSignPath() {
        return mSignPath;
    }

    public void setSignPath(String signPath) {
        this.mSignPath = signPath;
    }

    public String getTimestamp() {
        return mTimestamp;
    }

    public void setTimestamp(String timestamp) {
        this.mTimestamp = timestamp;
    }

    /**
     * Copies field by field and leaves the builder unchanged, so one builder can produce several
     * options objects that share the same params map.
     */
    private SignOptions(Builder builder) {
        this.mContext = builder.mContext;
        this.mAppKey = builder.mAppKey;
        this.mAppSecret = builder.mAppSecret;
        this.mDeviceType = builder.mDeviceType;
        this.mDeviceId = builder.mDeviceId;
        this.mSdkType = builder.mSdkType;
        this.mApi = builder.mApi;
        this.mSignPath = builder.mSignPath;
        this.mTimestamp = builder.mTimestamp;
        this.mParams = builder.mParams;
    }

    /**
     * Each setter returns the builder for chaining and none validates its argument; blank
     * credentials are rejected later, in SignUtil.buildSignature.
     */
    public static class Builder {
        private Context mContext;
        private String mAppKey;
        private String mAppSecret;
        private String mDeviceType;
        private String mDeviceId;
        private String mSdkType;
        private String mApi;
        private String mSignPath;
        private String mTimestamp;
        private Map<String, String> mParams;

        public Builder api(String api) {
            this.mApi = api;
            return this;
        }

        /**
         * Stores the application context so the options do not keep an Activity alive; a null
         * context is ignored and any earlier value stays.
         */
        public Builder context(Context context) {
            if (context != null) {
                this.mContext = context.getApplicationContext();
            }
            return this;
        }

        public Builder appKey(String appkey) {
            this.mAppKey = appkey;
            return this;
        }

        public Builder appSecret(String appSecret) {
            this.mAppSecret = appSecret;
            return this;
        }

        public Builder deviceType(String deviceType) {
            this.mDeviceType = deviceType;
            return this;
        }

        public Builder deviceId(String deviceId) {
            this.mDeviceId = deviceId;
            return this;
        }

        public Builder sdkType(String sdkType) {
            this.mSdkType = sdkType;
            return this;
        }

        public Builder params(Map<String, String> params) {
            this.mParams = params;
            return this;
        }

        public Builder signPath(String signPath) {
            this.mSignPath = signPath;
            return this;
        }

        public Builder timestamp(String timestamp) {
            this.mTimestamp = timestamp;
            return this;
        }

        /**
         * Nothing is checked here, and fields that were never set stay null.
         */
        public SignOptions build() {
            return new SignOptions(this);
        }

    }
}
