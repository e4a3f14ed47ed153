/*
 * Mutable holder of per-request settings for QxNlpLocationManager.requestLocationUpdates. The
 * manager reads the looper, interval, distance and single-shot flag, and also attaches the whole
 * object to the ServiceRequest it sends to the service. With no setter called, a request gets an
 * interval of 1000, distance 0, main-thread delivery and continuous updates. Setters store values
 * without validation.
 */
package com.qx.wz.nlp.location;

import android.os.Bundle;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class RequestOptions {

    private long minTime = 1000;                    // 最小间隔时间
    private float minDistance = 0;                  // 最小间隔距离
    private NlpLocationListener listener;           // 回调监听器
    /**
     * Left null, the manager delivers callbacks on the main looper.
     */
    @Nullable
    private Looper looper = null;
    /**
     * When true, the request is sent to the service with its single-shot flag set.
     */
    private boolean singleShot = false;             // 单次定位
    private boolean enableAddress = false;          // 是否解析地址信息
    private int locationProvider;                   // 定位提供者
    private int locationMode;                       // 定位模式
    private Bundle extra;                           // 扩展参数

    public RequestOptions() {

    }

    public final Bundle getExtra() {
        return extra;
    }

    public final NlpLocationListener getListener() {
        return listener;
    }

    public final int getLocationMode() {
        return locationMode;
    }

    public final int getLocationProvider() {
        return locationProvider;
    }

    /**
     * May be null; the manager replaces null with the main looper.
     */
    @Nullable
    public final Looper getLooper() {
        return looper;
    }

    public final float getMinDistance() {
        return minDistance;
    }

    public final long getMinTime() {
        return minTime;
    }

    public final boolean isEnableAddress() {
        return enableAddress;
    }

    public final boolean isSingleShot() {
        return singleShot;
    }

    public final void setEnableAddress(boolean enableAddress) {
        this.enableAddress = enableAddress;
    }

    public final void setExtra(Bundle extra) {
        this.extra = extra;
    }

    public final void setListener(NlpLocationListener listener) {
        this.listener = listener;
    }

    public final void setLocationMode(int locationMode) {
        this.locationMode = locationMode;
    }

    public final void setLocationProvider(int locationProvider) {
        this.locationProvider = locationProvider;
    }

    public final void setLooper(@Nullable Looper looper) {
        this.looper = looper;
    }

    /**
     * No range check; 0 is the default.
     */
    public final void setMinDistance(float minDistance) {
        this.minDistance = minDistance;
    }

    /**
     * No range check; the value reaches ServiceRequest as given.
     */
    public final void setMinTime(long minTime) {
        this.minTime = minTime;
    }

    public final void setSingleShot(boolean singleShot) {
        this.singleShot = singleShot;
    }

    @NonNull
    @Override
    public final String toString() {
        // Lists every field except extra.
        return "RequestOptions{" +
                "minTime=" + minTime +
                ", minDistance=" + minDistance +
                ", listener=" + listener +
                ", looper=" + looper +
                ", singleShot=" + singleShot +
                ", enableAddress=" + enableAddress +
                ", locationProvider=" + locationProvider +
                ", locationMode=" + locationMode +
                '}';
    }

}
