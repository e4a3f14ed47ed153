/*
 * Options holds the location service settings: credentials, device identity, serial and log paths,
 * provider, scenario, data source, connection and baud-rate values, and an optional Bundle of
 * extras. An Options can only be created through Builder.build(), which copies every builder field
 * into the private constructor. newBuilder() works the other way, seeding a Builder from an
 * existing instance so that a changed copy can be built. Some builder setters check their input
 * when called, but build() performs no checks, so any field that is never set stays null or 0. A
 * few setters on Options itself can still change the key, secret, device type, device id and
 * provider after it is built.
 */
package com.qx.wz.magic.location;

import android.content.Context;
import android.os.Bundle;

import com.qx.wz.xutils.ObjectUtil;
import com.qx.wz.xutils.StringUtil;

public final class Options {
    private Context mContext;
    private String mAppKey;
    private String mAppSecret;
    private String mDeviceType;
    private String mDeviceId;
    private String mProvider;
    private String mSerialPath;
    private String mLogPath;
    private String mType;
    private int mScenario;
    private int mDataSource;
    private Bundle mExtra;
    private int mConnect;
    private int mDefaultBaudRate;
    private int mRealBaudRate;
    private String mModule;

    /**
     * Reachable only from Builder.build(); references are assigned as they are, so mExtra is the
     * same Bundle object the builder held.
     */
    private Options(Builder builder) {
        this.mContext = builder.mContext;
        this.mAppKey = builder.mAppKey;
        this.mAppSecret = builder.mAppSecret;
        this.mDeviceType = builder.mDeviceType;
        this.mDeviceId = builder.mDeviceId;
        this.mSerialPath = builder.mSerialPath;
        this.mLogPath = builder.mLogPath;
        this.mType = builder.mType;
        this.mScenario = builder.mScenario;
        this.mProvider = builder.mProvider;
        this.mDataSource = builder.mDataSource;
        this.mExtra = builder.mExtra;
        this.mConnect = builder.mConnect;
        this.mDefaultBaudRate = builder.mDefaultBaudRate;
        this.mRealBaudRate = builder.mRealBaudRate;
        this.mModule = builder.mModule;
    }


    public static class Builder {
        private Context mContext;
        private String mAppKey;
        private String mAppSecret;
        private String mDeviceType;
        private String mDeviceId;
        private String mSerialPath;
        private String mLogPath;
        private String mType;
        private int mScenario;
        /**
         * Set to 1 when dataSource() is never called; a Builder made from an existing Options
         * takes that instance's value instead.
         */
        private int mDataSource = 1;
        private Bundle mExtra;
        private int mConnect;
        private int mDefaultBaudRate;
        private int mRealBaudRate;
        private String mModule;

        /**
         * Set to an empty string, not null, when provider() is never called, even though
         * provider() itself refuses blank input.
         */
        private String mProvider = "";

        public Builder() {
        }

        public Builder context(Context val) {
            // Keeps the application context rather than the argument, so a short-lived context
            // such as an Activity is not retained by Options.
            mContext = ObjectUtil.requireNonNull(val, "context == null").getApplicationContext();
            return this;
        }

        public Builder appKey(String val) {
            // appKey, appSecret, deviceType, deviceId and provider are checked with
            // requireNotBlank when set; the other string setters store whatever they receive, null
            // included.
            mAppKey = StringUtil.requireNotBlank(val, "appKey is blank");
            return this;
        }

        public Builder appSecret(String val) {
            mAppSecret = StringUtil.requireNotBlank(val, "appSecret is blank");
            return this;
        }

        public Builder deviceType(String val) {
            mDeviceType = StringUtil.requireNotBlank(val, "deviceType is blank");
            return this;
        }

        public Builder deviceId(String val) {
            mDeviceId = StringUtil.requireNotBlank(val, "deviceId is blank");
            return this;
        }


        public Builder serialPath(String val) {
            mSerialPath = val;
            return this;
        }

        public Builder logPath(String val) {
            mLogPath = val;
            return this;
        }

        public Builder type(String val) {
            mType = val;
            return this;
        }

        public Builder scenario(int val) {
            mScenario = val;
            return this;
        }

        public Builder provider(String val) {
            this.mProvider = StringUtil.requireNotBlank(val, "provider is blank");
            return this;
        }

        public Builder dataSource(int val) {
            mDataSource = val;
            return this;
        }

        public Builder extra(Bundle val) {
            mExtra = val;
            return this;
        }

        public Builder connect(int val) {
            mConnect = val;
            return this;
        }

        public Builder defaultBaudRate(int val) {
            mDefaultBaudRate = val;
            return this;
        }

        public Builder realBaudRate(int val) {
            mRealBaudRate = val;
            return this;
        }

        public Builder module(String val) {
            this.mModule = val;
            return this;
        }

        /**
         * Used by newBuilder(). It copies fields without rerunning the blank checks, so values set
         * through Options' own setters carry over unchecked.
         */
        public Builder(Options options) {
            this.mContext = options.mContext;
            this.mAppKey = options.mAppKey;
            this.mAppSecret = options.mAppSecret;
            this.mDeviceType = options.mDeviceType;
            this.mDeviceId = options.mDeviceId;
            this.mProvider = options.mProvider;
            this.mSerialPath = options.mSerialPath;
            this.mLogPath = options.mLogPath;
            this.mType = options.mType;
            this.mDataSource = options.mDataSource;
            this.mScenario = options.mScenario;
            this.mExtra = options.mExtra;
            this.mConnect = options.mConnect;
            this.mDefaultBaudRate = options.mDefaultBaudRate;
            this.mRealBaudRate = options.mRealBaudRate;
            this.mModule = options.mModule;
        }

        /**
         * Adds no validation of its own: a field such as context or appKey that was never set
         * reaches Options as null.
         */
        public Options build() {
            return new Options(this);
        }
    }

    /**
     * Changing the returned Builder and calling build() gives a new Options while this one keeps
     * its values, apart from the Bundle, which both share.
     */
    public final Builder newBuilder() {
        return new Builder(this);
    }

    public final String getAppKey() {
        return mAppKey;
    }

    public final String getAppSecret() {
        return mAppSecret;
    }


    public final String getDeviceType() {
        return mDeviceType;
    }

    public final String getDeviceId() {
        return mDeviceId;
    }

    public final String getSerialPath() {
        return mSerialPath;
    }

    public final String getLogPath() {
        return mLogPath;
    }

    public final int getScenario() {
        return mScenario;
    }

    public final String getProvider() {
        return mProvider;
    }

    public final int getDataSource() {
        return mDataSource;
    }

    public final int getConnect() {
        return mConnect;
    }

    public final Bundle getExtra() {
        return mExtra;
    }

    public final Context getContext() {
        return mContext;
    }

    public final String getType() {
        return mType;
    }

    public final int getdefaultBaudRate() {
        return mDefaultBaudRate;
    }

    public final int getRealBaudRate() {
        return mRealBaudRate;
    }

    public final String getModule() {
        return mModule;
    }

    /**
     * These setters, unlike their Builder counterparts, apply no blank check, so any value
     * including null is stored.
     */
    public final void setAppKey(String val) {
        mAppKey = val;
    }

    public final void setAppSecret(String val) {
        mAppSecret = val;
    }


    public final void setDeviceType(String val) {
        mDeviceType = val;
    }


    public final void setDeviceId(String val) {
        mDeviceId = val;
    }

    public final void setProvider(String val) {
        mProvider = val;
    }

    /**
     * Prints every field; the secret appears as the text null when unset, and Context and Bundle
     * use their own toString output.
     */
    @Override
    public final String toString() {
        // The app secret is masked in the output.
        return "Options{" +
                "mContext=" + mContext +
                ", mAppKey=\'" + mAppKey + '\'' +
                ", mAppSecret=\'" + (mAppSecret == null ? null : "***") + '\'' +
                ", mDeviceType=\'" + mDeviceType + '\'' +
                ", mDeviceId=\'" + mDeviceId + '\'' +
                ", mSerialPath=\'" + mSerialPath + '\'' +
                ", mProvider=\'" + mProvider + '\'' +
                ", mLogPath=\'" + mLogPath + '\'' +
                ", mType=\'" + mType + '\'' +
                ", mScenario=" + mScenario +
                ", mDataSource=" + mDataSource +
                ", mExtra=" + mExtra +
                ", mConnect=" + mConnect +
                ", mDefaultBaudRate=" + mDefaultBaudRate +
                ", mRealBaudRate=" + mRealBaudRate +
                ", mModule=\'" + mModule + '\'' +
                '}';
    }
}
