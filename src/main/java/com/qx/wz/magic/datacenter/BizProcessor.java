package com.qx.wz.magic.datacenter;

import android.location.LocationManager;
import android.os.Bundle;

import com.qx.wz.bizutils.BLog;
import com.qx.wz.common.bean.QxLocation;
import com.qx.wz.magic.datacenter.provider.AbLocationProvider;
import com.qx.wz.magic.datacenter.provider.CommonLocationProvider;
import com.qx.wz.magic.datacenter.provider.DeviceLocationProvider;
import com.qx.wz.magic.datacenter.provider.GpsLocationProvider;
import com.qx.wz.magic.datacenter.provider.LocationCallback;
import com.qx.wz.magic.datacenter.provider.MockLocationProvider;
import com.qx.wz.magic.location.Options;
import com.qx.wz.xutils.NetUtil;
import com.qx.wz.xutils.network.NetworkChangedCallback;
import com.qx.wz.xutils.network.NetworkManager;

/**
 * Runs the location provider the options ask for and relays its output to the service:
 * provider "gps" uses the phone's GNSS (GpsLocationProvider), "mock" the phone's fixes as they are
 * (MockLocationProvider); otherwise data source 2 takes the receiver's own solution over its link
 * (CommonLocationProvider) and any other data source the receiver's raw data (DeviceLocationProvider).
 */
public class BizProcessor {
    private static final String TAG = "BizProcessor";
    private static final String MOCK_PROVIDER = "mock";

    private final Options mOptions;
    private final WrapperQxLocationListener mListener;
    private AbLocationProvider mProvider;

    private final LocationCallback mLocationCallback = new LocationCallback() {
        @Override
        public void onLocationChanged(QxLocation location) {
            mListener.onInternalLocationChanged(location);
        }

        @Override
        public void onNmeaChanged(String nmea) {
            mListener.onInternalNmeaReceived(nmea);
        }

        @Override
        public void onStatusChanged(int status, String errMsg) {
            Bundle extras = new Bundle();
            extras.putString("message", errMsg);
            mListener.onInternalStatusChanged(status, extras);
        }

        @Override
        public void onDeviceIdReceived(String id) {
            mListener.onInternalDeviceIdReceived(id);
        }
    };

    private final NetworkChangedCallback mNetworkCallback = new NetworkChangedCallback() {
        @Override
        public void onNetworkChanged(boolean netWorkEnable) {
            NetUtil.ConnectStatus status = NetUtil.getConnectStatus(mOptions.getContext());
            AbLocationProvider provider = mProvider;
            if (provider != null) {
                provider.updateNetState(toNetworkType(status));
            }
            mListener.onInternalNetworkChanged(status);
        }
    };

    private BizProcessor(Builder builder) {
        this.mOptions = builder.options;
        this.mListener = builder.listener;
        BLog.w("11200", TAG + " init");
        mProvider = selectProvider(mOptions);
        BLog.w("11201", TAG + " provider: " + mProvider.getClass().getSimpleName());
        mProvider.init(new AbLocationProvider.Builder().options(mOptions).locationCallback(mLocationCallback));
        if (mOptions.getContext() != null) {
            NetworkManager.init(mOptions.getContext());
            NetworkManager.getIntance().registerCallback(mNetworkCallback);
        }
    }

    static AbLocationProvider selectProvider(Options options) {
        String provider = options.getProvider();
        if (LocationManager.GPS_PROVIDER.equals(provider)) {
            return GpsLocationProvider.getInstance();
        }
        if (MOCK_PROVIDER.equals(provider)) {
            return MockLocationProvider.getInstance();
        }
        if (options.getDataSource() == 2) {
            return CommonLocationProvider.getInstance();
        }
        return DeviceLocationProvider.getInstance();
    }

    static int toNetworkType(NetUtil.ConnectStatus status) {
        switch (status) {
            case WIFI:
                return AbLocationProvider.NETWORK_TYPE_WIFI;
            case MOBILE:
                return AbLocationProvider.NETWORK_TYPE_GSM;
            case NO_CONNECTED:
            case NO_NETWORK:
                return AbLocationProvider.NETWORK_TYPE_NO_NETWORK;
            default:
                return AbLocationProvider.NETWORK_TYPE_UNKNOWN;
        }
    }

    public void setPositionMode(int mode, int freq) {
        if (mProvider != null) {
            mProvider.setPostionMode(mode, freq);
        }
    }

    public void requestLocationUpdate() {
        BLog.w("11203", TAG + " requestLocationUpdate");
        if (mProvider != null) {
            mProvider.requestLocationUpdate();
        }
    }

    public void removeLocationUpdate() {
        BLog.w("11204", TAG + " removeLocationUpdate");
        if (mProvider != null) {
            mProvider.removeLocationUpdate();
        }
    }

    public void close() {
        BLog.w("11205", TAG + " close");
        NetworkManager.getIntance().unregisterCallback(mNetworkCallback);
        if (mProvider != null) {
            mProvider.close();
            mProvider = null;
        }
    }

    public static class Builder {
        private Options options;
        private WrapperQxLocationListener listener;

        public Builder options(Options options) {
            this.options = options;
            return this;
        }

        public Builder qxLocationListener(WrapperQxLocationListener listener) {
            this.listener = listener;
            return this;
        }

        public BizProcessor create() {
            if (options == null || listener == null) {
                throw new IllegalArgumentException("options and qxLocationListener are required");
            }
            return new BizProcessor(this);
        }
    }
}
