/*
 * Exposes the SLAM control calls as static methods whose bodies are empty, so the setters, start,
 * stop, reset, feed and export calls change no state. The four boolean queries always return
 * false, so callers see SLAM as never ready, never initialized and never tracking, and every
 * processData call returns false.
 */
package com.melvilor.slam;

import android.app.Activity;
import android.content.Context;

import com.melvilor.coordconvert.tagNEhCoord;

/**
 * SLAM interface stub; all calls are no-ops.
 */
public class SlamBridge {

    public static void setSlamParams(double value, long timestamp, float x, float y) {
    }

    public static void stopSlam() {
    }

    public static void setRecording(boolean enable) {
    }

    public static void attachActivity(Activity activity) {
    }

    public static boolean isSlamReady() {
        return false;
    }

    public static boolean isInitialized() {
        return false;
    }

    public static boolean isTracking() {
        return false;
    }

    public static void setEnabled(boolean active) {
    }

    /**
     * Returns false for every type and buffer, including a null or empty one, because the
     * arguments are never read.
     */
    public static boolean processData(int type, byte[] data) {
        return false;
    }

    public static void saveSolution(String sessionId, double lat, double lon, double ecefH,
                                    double azimuth, double pitch, double roll, double baseDist) {
    }

    public static void feedPosition(double time, long timestamp, byte[] data) {
    }

    public static void addRtkPosition(String gga, long timestamp, double latitude, double longitude, double height,
                                      double north, double east, double elevation) {
    }

    public static void setOffset(double x, double y, double z) {
    }

    public static void startService(Context context) {
    }

    public static void updateTime(double time, long timestamp) {
    }

    public static void resetSlam() {
    }

    public static void exportPoint(String sessionId, tagNEhCoord coord) {
    }
}
