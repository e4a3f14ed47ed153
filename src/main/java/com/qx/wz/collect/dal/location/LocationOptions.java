package com.qx.wz.collect.dal.location;

import android.location.LocationManager;

/**
 * What a LocationRequst asks the platform for: provider, minimum interval (ms) and distance (m),
 * and who hears the results.
 */
public final class LocationOptions {
    private final LocationManager locationManager;
    private final String provider;
    private final long minTime;
    private final float minDistance;
    private final LocationRequst.LocationRequstListener listener;

    private LocationOptions(Builder builder) {
        this.locationManager = builder.locationManager;
        this.provider = builder.provider;
        this.minTime = builder.minTime;
        this.minDistance = builder.minDistance;
        this.listener = builder.listener;
    }

    public LocationManager getLocationManager() {
        return locationManager;
    }

    public String getProvider() {
        return provider;
    }

    public long getMinTime() {
        return minTime;
    }

    public float getMinDistance() {
        return minDistance;
    }

    public LocationRequst.LocationRequstListener getListener() {
        return listener;
    }

    public static class Builder {
        private LocationManager locationManager;
        private String provider = LocationManager.GPS_PROVIDER;
        private long minTime = 1000;
        private float minDistance;
        private LocationRequst.LocationRequstListener listener;

        public Builder locationManager(LocationManager locationManager) {
            this.locationManager = locationManager;
            return this;
        }

        public Builder provider(String provider) {
            this.provider = provider;
            return this;
        }

        public Builder minTime(long minTime) {
            this.minTime = minTime;
            return this;
        }

        public Builder minDistance(float minDistance) {
            this.minDistance = minDistance;
            return this;
        }

        public Builder locationRequstListener(LocationRequst.LocationRequstListener listener) {
            this.listener = listener;
            return this;
        }

        public LocationOptions build() {
            return new LocationOptions(this);
        }
    }
}
