/*
 * Uses the phone's own GPS through LocationManager as a device link. startLocationUpdates()
 * registers a location listener and, on Android 7.0 and later, an NMEA listener. NMEA sentences
 * reach the receiver as bytes, and positions go to DeviceConnectionManager only until the first
 * NMEA sentence arrives. The GPS provider being switched on or off is reported to the connection
 * listener, and close() removes both listeners and resets the state.
 */
package com.melvilor.device.io;

import android.content.Context;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.OnNmeaMessageListener;
import android.os.Build;
import android.os.Bundle;

import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.command.DeviceLinkType;

public class ContextIoBase extends AbstractDeviceIo {
    protected Context context = null;
    protected boolean running = false;

    protected LocationManager locationManager = null;
    protected LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {
                // Once any NMEA sentence has arrived, fixes are dropped so NMEA is the single
                // source; close() and startLocationUpdates() reset the flag.
                if (nmeaReceived) {
                    return;
                }
                DeviceConnectionManager.getInstance().inputLocation(location);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
            // Connect or disconnect is reported from the GPS provider's state, whatever provider
            // name the callback gives.
            if (locationManager != null) {
                if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    listener.onConnectResult(true);
                }
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            if (locationManager != null) {
                if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    listener.onDisconnected();
                }
            }
        }
    };
    /**
     * Set only on Android 7.0 and later by startLocationUpdates(), and cast to
     * OnNmeaMessageListener where used.
     */
    protected Object nmeaListener;
    /**
     * Shared by the NMEA callbacks and locationListener; while true, locationListener ignores
     * fixes.
     */
    protected boolean nmeaReceived = false;
    GpsStatus.NmeaListener legacyNmeaListener = new GpsStatus.NmeaListener() {
        @Override
        public void onNmeaReceived(long timestamp, String nmea) {
            nmeaReceived = true;
            if (null != receiver) {
                byte[] bytes = nmea.getBytes();
                receiver.onReceiverCallBack(bytes.length, bytes);
            }
        }
    };

    public ContextIoBase(Context context) {
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public void open() {
        if (locationManager == null) {
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager == null) {
                if (listener != null) {
                    listener.onConnectResult(false);
                }
            }
        }

        // 开始监听位置信息和NMEA数据
        if (startLocationUpdates()) {
            if (listener != null) {
                listener.onConnectResult(true);
            }
        } else {
            running = false;
            if (listener != null) {
                listener.onConnectResult(false);
            }
        }
    }

    @Override
    public void close() {
        if (locationManager != null) {
            // 注销NMEA监听
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // 7.0以上
                locationManager.removeNmeaListener((OnNmeaMessageListener) nmeaListener);
            }

            //去掉定位监听
            locationManager.removeUpdates(locationListener);
        }

        running = false;
        nmeaReceived = false;
        if (listener != null) {
            listener.onDisconnected();
        }
    }

    @Override
    public DeviceLinkType getType() {
        return DeviceLinkType.LOCAL;
    }

    @Override
    public AbstractDeviceIo getDelegate() {
        // Returns null for this class's own LOCAL type, and the object itself for a subclass whose
        // getType() differs.
        return getType() == DeviceLinkType.LOCAL ? null : this;
    }

    @Override
    public boolean isConnected() {
        // running is set by startLocationUpdates() and cleared by close() or by a failed open().
        return running;
    }

    @Override
    public boolean writeBytes(int iSize, byte[] bBuffer) {
        return false;
    }

    @Override
    public boolean parseAddress(String strAddress) {
        return false;
    }

    @Override
    public String getAddress() {
        return "";
    }

    //开始监听  
    protected boolean startLocationUpdates() {
        // Returns false, registering nothing, when the GPS provider is off; it also returns false
        // when the request throws a SecurityException (missing location permission).
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            nmeaReceived = false;

            // A minimum time and distance of 0 ask for every update the provider gives. running
            // becomes true before the NMEA listener is added, so before 7.0 the link counts as
            // open with location updates only.
            try {
                //监听位置状态
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);

                running = true;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    //7.0以上
                    nmeaListener = new OnNmeaMessageListener() {
                        @Override
                        public void onNmeaMessage(final String message, long timestamp) {
                            nmeaReceived = true;
                            if (null != receiver) {
                                byte[] bytes = message.getBytes();
                                receiver.onReceiverCallBack(bytes.length, bytes);
                            }
                        }
                    };
                    // 注册Nmea监听器
                    locationManager.addNmeaListener((OnNmeaMessageListener) nmeaListener);
                }
                return true;
            } catch (SecurityException e) {
                //没有打开权限会报错
                return false;
            }
        }

        return false;
    }
}
