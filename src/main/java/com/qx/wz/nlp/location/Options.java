/*
 * Carries the setup values that the manager's init consumes. A Builder collects them, build copies
 * them into a new Options, and newBuilder copies an existing instance back into a Builder, so a
 * variant can be derived without changing the original. The app key, secret, device type, device
 * id and provider go through StringUtil.requireNotBlank with a message naming the field, and the
 * context through ObjectUtil.requireNonNull, at the moment each setter is called. Log path, serial
 * path, type and scenario are stored as given. The provider is the only value that can change
 * after build, through setProvider.
 */
package com.qx.wz.nlp.location;

import android.content.Context;

import com.qx.wz.xutils.ObjectUtil;
import com.qx.wz.xutils.StringUtil;

public final class Options {

    private Context mContext;
    private String mAppKey;
    private String mAppSecret;
    private String mDeviceType;
    private String mDeviceId;
    /**
     * Starts as "network" when built from a fresh Builder unless provider() changed it; the
     * manager caches this value in doInit and uses it for every later request.
     */
    private String mProvider;
    private String mSerialPath;
    private String mLogPath;
    private String mType;
    private int mScenario;

    /**
     * Copies all ten Builder fields, so setter calls made on the Builder after build do not reach
     * this instance.
     */
    private Options(Builder builder) {
        mContext = builder.mContext;
        mAppKey = builder.mAppKey;
        mAppSecret = builder.mAppSecret;
        mDeviceType = builder.mDeviceType;
        mDeviceId = builder.mDeviceId;
        mSerialPath = builder.mSerialPath;
        mLogPath = builder.mLogPath;
        mType = builder.mType;
        mScenario = builder.mScenario;
        mProvider = builder.mProvider;
    }

    public final String getAppKey() {
        return mAppKey;
    }

    public final String getAppSecret() {
        return mAppSecret;
    }

    public final Context getContext() {
        return mContext;
    }

    public final String getDeviceId() {
        return mDeviceId;
    }

    public final String getDeviceType() {
        return mDeviceType;
    }

    public final String getLogPath() {
        return mLogPath;
    }

    public final int getScenario() {
        return mScenario;
    }

    public final String getSerialPath() {
        return mSerialPath;
    }

    public final String getType() {
        return mType;
    }

    /**
     * The new Builder is seeded with every current value, including a provider replaced through
     * setProvider, so a modified copy can be built from it.
     */
    public final Builder newBuilder() {
        return new Builder(this);
    }

    public final String getProvider() {
        return mProvider;
    }

    /**
     * Unlike Builder.provider, this applies no blank check, so whatever string is passed is
     * stored.
     */
    public final void setProvider(String provider) {
        mProvider = provider;
    }

    @Override
    public final String toString() {
        // The secret is printed as *** when set and as null when absent, while all other fields
        // appear as they are; the manager writes this string to its logs during init.
        return "Options{" +
                "mContext=" + mContext +
                ", mAppKey='" + mAppKey + '\'' +
                ", mAppSecret='" + (mAppSecret == null ? null : "***") + '\'' +
                ", mDeviceType='" + mDeviceType + '\'' +
                ", mDeviceId='" + mDeviceId + '\'' +
                ", mProvider='" + mProvider + '\'' +
                ", mSerialPath='" + mSerialPath + '\'' +
                ", mLogPath='" + mLogPath + '\'' +
                ", mType='" + mType + '\'' +
                ", mScenario='" + mScenario + '\'' +
                '}';
    }


    /**
     * Fields start null or zero except mProvider; each setter returns this so calls can be chained
     * before build.
     */
    public static class Builder {
        private Context mContext;
        private String mAppKey;
        private String mAppSecret;
        private String mDeviceType;
        private String mDeviceId;
        /**
         * Same string as QxNlpLocationManager.NETWORK_PROVIDER, used when provider() is never
         * called.
         */
        private String mProvider = "network";
        private String mSerialPath;
        private String mLogPath;
        private String mType;
        private int mScenario;

        public Builder() {
        }

        /**
         * Copy path used by newBuilder; it reads the private fields of the given Options directly.
         */
        public Builder(Options options) {
            mContext = options.mContext;
            mAppKey = options.mAppKey;
            mAppSecret = options.mAppSecret;
            mDeviceType = options.mDeviceType;
            mDeviceId = options.mDeviceId;
            mProvider = options.mProvider;
            mSerialPath = options.mSerialPath;
            mLogPath = options.mLogPath;
            mType = options.mType;
            mScenario = options.mScenario;
        }

        public Builder appKey(String appKey) {
            mAppKey = StringUtil.requireNotBlank(appKey, "appKey is blank");
            return this;
        }

        public Builder appSecret(String appSecret) {
            mAppSecret = StringUtil.requireNotBlank(appSecret, "appSecret is blank");
            return this;
        }

        public Options build() {
            return new Options(this);
        }

        public Builder context(Context context) {
            // The null check runs before getApplicationContext, and only the application context
            // is stored, so an Activity passed in is not kept by the Options.
            mContext = ObjectUtil.requireNonNull(context, "context == null").getApplicationContext();
            return this;
        }

        public Builder deviceId(String deviceId) {
            mDeviceId = StringUtil.requireNotBlank(deviceId, "deviceId is blank");
            return this;
        }

        public Builder deviceType(String deviceType) {
            mDeviceType = StringUtil.requireNotBlank(deviceType, "deviceType is blank");
            return this;
        }

        /**
         * Not validated; when blank, initFolderPath in the manager falls back to an "nlp" folder
         * under external storage.
         */
        public Builder logPath(String logPath) {
            mLogPath = logPath;
            return this;
        }

        public Builder provider(String provider) {
            mProvider = StringUtil.requireNotBlank(provider, "provider is blank");
            return this;
        }

        /**
         * Stored as given with no range check.
         */
        public Builder scenario(int scenario) {
            mScenario = scenario;
            return this;
        }

        /**
         * Not validated; the manager only logs it during init.
         */
        public Builder serialPath(String serialPath) {
            mSerialPath = serialPath;
            return this;
        }

        public Builder type(String type) {
            mType = type;
            return this;
        }
    }
}
