/*
 * Collects GPS fixes through LocationRequst and keeps the latest one in a TimeOutDataBean for
 * polling. init builds the bean, a main-looper handler and the request. Each onLocationChanged
 * callback converts the platform fix into the collector's Location and records when it arrived.
 * start and stop post the request's start and stop to the main thread, and getData returns nothing
 * while the GPS provider is disabled.
 */
package com.qx.wz.collect.dal;

import android.content.Context;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.qx.wz.collect.CollectConfig;
import com.qx.wz.collect.dal.bean.TimeOutDataBean;
import com.qx.wz.collect.dal.location.LocationOptions;
import com.qx.wz.collect.dal.location.LocationRequst;
import com.qx.wz.collect.data.Location;

public class GlpModel extends ManagerModel<LocationManager, Location> implements LocationRequst.LocationRequstListener {

    Handler handler;
    private LocationRequst locationRequst;

    private Location mLocation;

    private TimeOutDataBean<Location> dataBean;

    private final String provider = LocationManager.GPS_PROVIDER;

    protected GlpModel(Context context, LocationManager manager, long minTime) {
        super(context, manager);
    }

    @Override
    public void onLocationChanged(android.location.Location location) {

        mLocation = new Location();
        mLocation.vaild = 1;
        mLocation.lat = location.getLatitude();
        mLocation.lon = location.getLongitude();
        mLocation.speed = location.getSpeed();
        // Platform time is in milliseconds and is stored in whole seconds, so 1500 becomes 1.
        mLocation.timestamp = location.getTime() / 1000;
        // The satellite count comes from the request object, not from the fix.
        mLocation.nsat = locationRequst.getSatelliteCount();

        mLocation.alt = (float) location.getAltitude();
        mLocation.heading = location.getBearing();
        mLocation.acc = location.getAccuracy();

        dataBean.setData(mLocation);
        dataBean.setLastUpdateTime(System.currentTimeMillis());
    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {
        // Only the local copy is cleared; getData hides the stored fix by checking the provider
        // instead.
        mLocation = null;
    }

    @Override
    public void onSatelliteStatusChanged(Object o) {

    }

    @Override
    public void start() {
        // Posting to the main looper makes startRequest run on the main thread, whatever thread
        // calls start.
        handler.post(new Runnable() {
            @Override
            public void run() {
                locationRequst.startRequest();
            }
        });
    }

    @Override
    public void stop() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                locationRequst.stopRequest();
            }
        });
    }

    @Override
    public Location getData() {

        // Checked on every poll, so a disabled GPS yields null even when a recent fix is stored.
        if (!manager.isProviderEnabled(provider))
            return null;
        if (dataBean == null)
            return null;

        // The bean's timeout was set from CollectConfig.TIME_OUT_GPS in init.
        return dataBean.getValidData();
    }

    /**
     * Runs inside the super constructor. The fields it sets have no initializers, so the values
     * assigned here survive construction.
     */
    @Override
    public void init(Context context, LocationManager manager) {
        super.init(context, manager);
        dataBean = new TimeOutDataBean<>();
        dataBean.setTimeOut(CollectConfig.TIME_OUT_GPS.getValue());
        handler = new Handler(Looper.getMainLooper());
        locationRequst = new LocationRequst(new LocationOptions.Builder()
                .locationRequstListener(this)
                .minTime(CollectConfig.MODEL_GPS_INTERVAL_TIME.getValue())
                .locationManager(manager)
                .provider(LocationManager.GPS_PROVIDER)
                .build());
    }

    @Override
    public void onFirstFix(int ttffMills) {

    }

    @Override
    public void onNmeaMessage(String message, long timestamp) {
    }

    protected GlpModel(Context context) {
        super(context, Context.LOCATION_SERVICE);
    }
}
