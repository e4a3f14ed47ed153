/*
 * Passes platform GPS fixes and NMEA sentences directly to the LocationCallback given in init,
 * with no Asdk processing. init stores the options and callback and fetches the LocationManager;
 * requestLocationUpdate registers this class and its NMEA listener, removeLocationUpdate
 * unregisters both, and close unregisters before dropping the manager. Each fix is wrapped in a
 * QxLocation stamped with the provider name "mock".
 */
package com.qx.wz.magic.datacenter.provider;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.OnNmeaMessageListener;
import android.os.Bundle;

import com.qx.wz.common.bean.QxLocation;
import com.qx.wz.loggerx.Logger;
import com.qx.wz.magic.location.Options;
import com.qx.wz.xutils.ObjectUtil;

public final class MockLocationProvider extends AbLocationProvider implements LocationListener {
    /**
     * Single instance created lazily by getInstance with double-checked locking.
     */
    private static volatile MockLocationProvider sInstance;
    private LocationManager mLocationManager;
    /**
     * Name stamped on every QxLocation, although updates are requested from GPS_PROVIDER.
     */
    private String mMyProvider = "mock";

    private MockLocationProvider() {
    }

    public static MockLocationProvider getInstance() {
        if (sInstance == null) {
            synchronized (MockLocationProvider.class) {
                if (sInstance == null) {
                    sInstance = new MockLocationProvider();
                }
            }
        }
        return sInstance;
    }

    @Override
    public final void init(Builder builder) {
        Logger.d("MockLocationProvider init");
        Options options = builder.options;
        // With null options the fields keep their earlier values, so mContext must already be set
        // or the manager lookup below throws.
        if (options != null) {
            mContext = options.getContext();
            mAppKey = options.getAppKey();
            mAppSecret = options.getAppSecret();
            mDeviceId = options.getDeviceId();
            mDeviceType = options.getDeviceType();
            mSerialPath = options.getSerialPath();
            mLogPath = options.getLogPath();
            mType = options.getType();
            mScenario = options.getScenario();
        }
        mLocationCallback = builder.locationCallback;

        // Fetched once from the application context and kept until close clears it.
        if (mLocationManager == null) {
            mLocationManager = (LocationManager) mContext.getApplicationContext()
                    .getSystemService(Context.LOCATION_SERVICE);
        }
    }

    @Override
    public final void requestLocationUpdate() {
        Logger.d("MockLocationProvider requestLocationUpdate mLocationManager == " + mLocationManager);
        if (mLocationManager != null) {
            // A fix at most every 1000 ms with no minimum distance.
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0, this);
            if (mOnNmeaMessageListener != null) {
                mLocationManager.addNmeaListener(mOnNmeaMessageListener);
            }
        }
    }

    @Override
    public final void removeLocationUpdate() {
        Logger.d("MockLocationProvider removeLocationUpdate");
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(this);
            if (mOnNmeaMessageListener != null) {
                mLocationManager.removeNmeaListener(mOnNmeaMessageListener);
            }
        }
    }

    @Override
    public final void updateNetState(int connect) {
        // Only logged; the network state has no effect on this provider.
        Logger.d("MockLocationProvider updateNetState: " + connect);
    }

    @Override
    public void setPostionMode(int mode, int value) {
    }

    /**
     * Only logs its arguments; nothing reaches mLocationCallback.
     */
    private void reportLocation(int flags, double latitude, double longitude, double altitude, float speed, float bearing,
                                float accuracy, long timestamp) {
        Logger.d("reportLocation: flag:" + flags +
                " latitude: " + latitude + " longitude: " + longitude + " altitude: " + altitude +
                " speed: " + speed + " bearing: " + bearing + " accuracy: " + accuracy + " timestamp: " + timestamp);
    }

    private void reportStatus(int status) {
        if (ObjectUtil.nonNull(mLocationCallback)) {
            // Status is relayed with a null error message.
            mLocationCallback.onStatusChanged(status, null);
        }
    }

    private void reportNmea(String s) {
        if (ObjectUtil.nonNull(mLocationCallback)) {
            mLocationCallback.onNmeaChanged(s);
        }
    }

    private void reportDeviceId(String s) {
        if (ObjectUtil.nonNull(mLocationCallback)) {
            mLocationCallback.onDeviceIdReceived(s);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Builds a QxLocation from the platform fix, sets the provider "mock" and an extras Bundle
        // with flag 0, and hands it to the callback.
        QxLocation qxLocation = new QxLocation(location);
        qxLocation.setProvider(mMyProvider);
        Bundle bundle = new Bundle();
        bundle.putInt("flag", 0);
        qxLocation.setExtras(bundle);
        mLocationCallback.onLocationChanged(qxLocation);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        if (ObjectUtil.nonNull(mLocationCallback)) {
            // Relays the platform status code with an empty error text; the provider name and
            // extras are dropped.
            mLocationCallback.onStatusChanged(status, "");
        }
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public final void close() {
        Logger.d("MockLocationProvider close");
        // Listeners are removed before the manager is dropped, because their removal goes through
        // the manager reference.
        removeLocationUpdate();
        if (mLocationManager != null) {
            mLocationManager = null;
        }
    }

    /**
     * Forwards every sentence unfiltered and unparsed, unlike GpsLocationProvider, which withholds
     * GGA, RMC and ACCUR sentences.
     */
    private OnNmeaMessageListener mOnNmeaMessageListener = new OnNmeaMessageListener() {
        @Override
        public void onNmeaMessage(String nmea, long timestamp) {
            if (ObjectUtil.nonNull(mLocationCallback)) {
                mLocationCallback.onNmeaChanged(nmea);
            }
        }
    };
}
