/*
 * Holds a geographic point (longitude, latitude, altitude) together with projection results keyed
 * by camera ID. getResult creates results on demand, and getResults and setResults are shortcuts
 * for the key camera0.
 */
package com.brisarex.lib.entities;

import java.util.HashMap;
import java.util.Map;

public class ArPoint {

    private double longitude;
    private double latitude;
    private double altitude;
    private Map<String, Result> cameraResults;

    public ArPoint(double longitude, double latitude, double altitude) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.altitude = altitude;
        this.cameraResults = new HashMap<>();
    }

    /**
     * 获取所有已存储的相机结果
     * @return 相机ID到Result的映射
     */
    public Map<String, Result> getAllResults() {
        // Returns the live map, so changes made through it are seen by getResult and the other way
        // round.
        return cameraResults;
    }

    public double getAltitude() {
        return altitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * 获取指定相机的结果
     * @param cameraId 相机ID
     * @return 该相机的Result对象，如果不存在则创建并返回
     */
    public Result getResult(String cameraId) {
        // An unknown ID gets a fresh Result stored before it is returned, so later calls share
        // that object. An ID already mapped to null, as after setResults(null), still returns
        // null.
        if (!cameraResults.containsKey(cameraId)) {
            cameraResults.put(cameraId, new Result());
        }
        return cameraResults.get(cameraId);
    }

    /**
     * 获取默认相机的结果（camera0）
     * @return 默认相机的Result对象
     */
    public Result getResults() {
        return getResult("camera0");
    }

    public boolean isValid() {
        // Bounds are inclusive and altitude is not checked; NaN fails, because every comparison
        // with it is false.
        return longitude >= -180 && longitude <= 180 &&
               latitude >= -90 && latitude <= 90;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * 设置默认相机的结果（camera0）
     * @param results Result对象
     */
    public void setResults(Result results) {
        // Replaces any earlier camera0 Result, including one that getResults created.
        this.cameraResults.put("camera0", results);
    }

    @Override
    public String toString() {
        return String.format("ArPoint{lon=%.8f, lat=%.8f, alt=%.3f}",
                longitude, latitude, altitude);
    }

    public static class Result {
        /**
         * Both coordinates and the flag stay at -1 until a caller sets them.
         */
        private int[] loftProjectedCoordinate = new int[]{-1, -1}; // 投影坐标
        private int flag = -1;

        public int getFlag() {
            return flag;
        }

        public int[] getLoftProjectedCoordinate() {
            return loftProjectedCoordinate;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public void setLoftProjectedCoordinate(int[] loftProjectedCoordinate) {
            this.loftProjectedCoordinate = loftProjectedCoordinate;
        }

        @Override
        public String toString() {
            // Reads indexes 0 and 1, so a stored coordinate array needs at least two elements.
            return String.format("Result{loftUV=[%d,%d], flag=%d}",
                    loftProjectedCoordinate[0], loftProjectedCoordinate[1], flag);
        }
    }
}
