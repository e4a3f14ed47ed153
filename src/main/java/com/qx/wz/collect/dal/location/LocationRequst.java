package com.qx.wz.collect.dal.location;

import android.annotation.SuppressLint;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.OnNmeaMessageListener;
import android.os.Bundle;

/**
 * Platform location updates of one provider, with the satellite status (count of satellites used
 * in the fix) and NMEA, handed to a LocationRequstListener. Start and stop on a looper thread.
 */
public class LocationRequst implements LocationListener {

    public interface LocationRequstListener {
        void onLocationChanged(Location location);

        void onProviderEnabled(String provider);

        void onProviderDisabled(String provider);

        void onSatelliteStatusChanged(Object status);

        void onFirstFix(int ttffMills);

        void onNmeaMessage(String message, long timestamp);
    }

    private final LocationOptions mOptions;
    private volatile int mSatelliteCount;

    private final GnssStatus.Callback mGnssCallback = new GnssStatus.Callback() {
        @Override
        public void onSatelliteStatusChanged(GnssStatus status) {
            int used = 0;
            for (int i = 0; i < status.getSatelliteCount(); i++) {
                if (status.usedInFix(i)) {
                    used++;
                }
            }
            mSatelliteCount = used;
            if (mOptions.getListener() != null) {
                mOptions.getListener().onSatelliteStatusChanged(status);
            }
        }

        @Override
        public void onFirstFix(int ttffMillis) {
            if (mOptions.getListener() != null) {
                mOptions.getListener().onFirstFix(ttffMillis);
            }
        }
    };

    private final OnNmeaMessageListener mNmeaListener = new OnNmeaMessageListener() {
        @Override
        public void onNmeaMessage(String message, long timestamp) {
            if (mOptions.getListener() != null) {
                mOptions.getListener().onNmeaMessage(message, timestamp);
            }
        }
    };

    public LocationRequst(LocationOptions options) {
        this.mOptions = options;
    }

    /**
     * Satellites used in the last fix.
     */
    public int getSatelliteCount() {
        return mSatelliteCount;
    }

    /**
     * Starts the updates; without location permission nothing is started.
     */
    @SuppressLint("MissingPermission")
    public void startRequest() {
        LocationManager manager = mOptions.getLocationManager();
        if (manager == null) {
            return;
        }
        try {
            manager.requestLocationUpdates(mOptions.getProvider(), mOptions.getMinTime(), mOptions.getMinDistance(), this);
            manager.registerGnssStatusCallback(mGnssCallback);
            manager.addNmeaListener(mNmeaListener);
        } catch (SecurityException | IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    public void stopRequest() {
        LocationManager manager = mOptions.getLocationManager();
        if (manager == null) {
            return;
        }
        manager.removeUpdates(this);
        manager.unregisterGnssStatusCallback(mGnssCallback);
        manager.removeNmeaListener(mNmeaListener);
    }

    @Override
    public void onLocationChanged(Location location) {
        if (mOptions.getListener() != null) {
            mOptions.getListener().onLocationChanged(location);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
        if (mOptions.getListener() != null) {
            mOptions.getListener().onProviderEnabled(provider);
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
        if (mOptions.getListener() != null) {
            mOptions.getListener().onProviderDisabled(provider);
        }
    }
}
