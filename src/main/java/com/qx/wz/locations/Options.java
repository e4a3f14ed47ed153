/*
 * Holds the settings handed to the location service as an immutable value: every field is final,
 * copied once from a Builder, and only read back through getters. The Builder starts with the main
 * looper, a default mountpoint name, point 8001 and internal RTCM on, and each setter replaces one
 * field. Most setters pass their input through require-style checks from StringUtil or ObjectUtil.
 * build() adds no checks of its own, so the context, keys, device fields and listener stay null if
 * their setters were never called.
 */
package com.qx.wz.locations;

import android.content.Context;
import android.os.Looper;

import com.qx.wz.xutils.ObjectUtil;
import com.qx.wz.xutils.StringUtil;

public final class Options {
    private final Context mContext;
    private final String mAppKey;
    private final String mAppSecret;
    private final String mDeviceType;
    private final String mDeviceId;
    private final QxLocationSListener mQxLocationSListener;
    private final Looper mLooper;
    private final String mountpoint;
    private final boolean isUseInternalRtcm;


    /**
     * Numeric companion to the mountpoint name; it is set through the int overload of
     * Builder.mountpoint and read back by getPoint.
     */
    private final int mPoint;

    /**
     * Copies the builder's values at this moment, so later setter calls on the same Builder do not
     * reach an Options already built.
     */
    private Options(Builder builder) {
        mContext = builder.mContext;
        mAppKey = builder.mAppKey;
        mAppSecret = builder.mAppSecret;
        mDeviceType = builder.mDeviceType;
        mDeviceId = builder.mDeviceId;
        isUseInternalRtcm = builder.mIsUseInternalRtcm;
        mLooper = builder.mLooper;
        mQxLocationSListener = builder.mQxLocationSListener;
        mountpoint = builder.mountpoint;
        mPoint = builder.mPoint;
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

    public final Looper getLooper() {
        return mLooper;
    }

    public final String getMountpoint() {
        return mountpoint;
    }

    public final int getPoint() {
        return mPoint;
    }

    public final QxLocationSListener getQxLocationSListener() {
        return mQxLocationSListener;
    }

    public final boolean isUseInternalRtcm() {
        return isUseInternalRtcm;
    }

    @Override
    public final String toString() {
        // the secret is masked because this text is written to the logs
        return "Options{context=" + this.mContext + ", appKey='" + this.mAppKey + '\'' + ", appSecret='***'" + ", deviceType='" + this.mDeviceType + '\'' + ", deviceId='" + this.mDeviceId + '\'' + ", qxLocationSListener=" + this.mQxLocationSListener + ", looper=" + this.mLooper + ", mountpoint=" + this.mountpoint + ", point=" + this.mPoint + ", isUseInternalRtcm=" + this.isUseInternalRtcm + '}';
    }

    /**
     * Mutable and unsynchronized; each setter returns the builder so calls chain, and one builder
     * can build several Options.
     */
    public static class Builder {

        private Context mContext;
        private String mAppKey;
        private String mAppSecret;
        private String mDeviceType;
        private String mDeviceId;
        private Looper mLooper;
        private QxLocationSListener mQxLocationSListener;
        private String mountpoint;
        private int mPoint;
        private boolean mIsUseInternalRtcm;

        {
            // Instance initializer runs before any setter, so these defaults hold unless
            // overwritten: the main looper, the mountpoint text, point 8001 and internal RTCM
            // enabled.
            this.mLooper = Looper.getMainLooper();
            this.mountpoint = "RTCM32_GGB";
            this.mPoint = 8001;
            this.mIsUseInternalRtcm = true;
        }

        public Builder appKey(String appKey) {
            // Checked through StringUtil.requireNotBlank with the message "appKey is blank";
            // appSecret and deviceType go through the same check, while deviceId is stored
            // unchecked.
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
            // Keeps the application context derived from the argument rather than the argument
            // itself, so an Options does not hold on to an Activity; the argument goes through
            // requireNonNull first.
            mContext = ObjectUtil.requireNonNull(context, "context == null").getApplicationContext();
            return this;
        }

        public Builder deviceId(String deviceId) {
            mDeviceId = deviceId;
            return this;
        }

        public Builder deviceType(String deviceType) {
            mDeviceType = StringUtil.requireNotBlank(deviceType, "deviceType is blank");
            return this;
        }

        public Builder isUseInternalRtcm(boolean isUseInternalRtcm) {
            mIsUseInternalRtcm = isUseInternalRtcm;
            return this;
        }

        public Builder looper(Looper looper) {
            // A null looper is ignored and leaves the previous value, the main looper by default,
            // in place.
            if (ObjectUtil.isNull(looper)) {
                return this;
            }
            mLooper = looper;
            return this;
        }

        public Builder mountpoint(String mountpoint) {
            this.mountpoint = ObjectUtil.requireNonNull(mountpoint, "mountpoint == null");
            return this;
        }

        public Builder qxLocationSListener(QxLocationSListener qxLocationSListener) {
            mQxLocationSListener = ObjectUtil.requireNonNull(qxLocationSListener, "qxLocationSListener == null");
            return this;
        }

        /**
         * Overload of mountpoint taking an int; it sets the point value, not the mountpoint name.
         */
        public Builder mountpoint(int point) {
            mPoint = point;
            return this;
        }
    }
}
