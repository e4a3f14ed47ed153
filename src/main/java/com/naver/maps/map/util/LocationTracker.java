/*
 * Delivers location updates from Google Play services, optionally stamped with a bearing from the
 * device sensors, to the listener given to a(). a stores the listener and, unless updates are
 * already active, runs startLocationRequest either directly or through the DeferredRunner. That
 * runnable either starts updates or asks the host Activity or Fragment for permissions; in the
 * second case the host must pass the result to onRequestPermissionsResult. FusedLocationCallback
 * and CompassSensor report back through updateLocation and updateBearing, and both funnel into
 * notifyListener. The shared state is active, updatesContext, lastLocation and bearing.
 */
package com.naver.maps.map.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;
import androidx.fragment.app.Fragment;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.naver.maps.map.g;

import java.lang.ref.WeakReference;

/**
 * <code>네이버 지도</code>에서 사용할 현재 위치 추적 기능을 제공하는 클래스입니다.
 * <p>
 * 구글 플레이 서비스 API와 단말의 센서를 사용하여 사용자의 현재 위치를 추적하고 방향이 바뀐 경우 이를 알려줍니다.
 *
 * @see g
 */
@UiThread
@com.naver.maps.map.internal.c
public class LocationTracker implements g {

    /**
     * Holding either permission is enough for hasLocationPermission, but both are requested
     * together when neither is held.
     */
    private static final String[] LOCATION_PERMISSIONS = {
            android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.ACCESS_COARSE_LOCATION,
    };

    @NonNull
    private final FusedLocationCallback locationCallback;

    /**
     * Exactly one of activityRef and fragmentRef is non-null, depending on which constructor was
     * used. Once the host has been garbage collected, getContext returns null and permission
     * requests are skipped.
     */
    @Nullable
    private final WeakReference<Activity> activityRef;
    @Nullable
    private final WeakReference<Fragment> fragmentRef;

    @NonNull
    private final CompassSensor sensorListener;

    /**
     * This code is sent with every permission request and matched in onRequestPermissionsResult.
     */
    private final int requestCode;

    /**
     * active becomes true only after startUpdates obtains a context, and false in stopUpdates. It
     * gates a(), deactivate() and the immediate sensor switch in setCompassEnabled.
     */
    private boolean active;

    /**
     * stopUpdates reads this saved application context instead of calling getContext, so updates
     * can be stopped even after the host has been collected.
     */
    @Nullable
    private Context updatesContext;

    @Nullable
    private DeferredRunner deferredRunner;

    /**
     * The stored Location itself is changed by setBearing in notifyListener, so getLastLocation
     * returns it with the latest bearing applied.
     */
    @Nullable
    private Location lastLocation;
    @Nullable
    private g.a listener;

    private boolean compassEnabled;
    /**
     * NaN means no compass reading. The field is reset to NaN whenever the sensors are
     * unregistered so that an old heading is never applied.
     */
    private float bearing = Float.NaN;


    /**
     * Fragment로부터 <code>LocationTracker</code>를 생성합니다.
     * @param fragment 현재 위치 정보를 요청하는 프래그먼트
     * @param requestCode 퍼미션 요청에 필요한 requestCode
     */
    public LocationTracker(@NonNull Fragment fragment, int requestCode) {
        // Both helpers receive this tracker and call its private updateLocation and updateBearing.
        this.locationCallback = new FusedLocationCallback(this);
        this.sensorListener = new CompassSensor(this);
        this.activityRef = null;
        this.fragmentRef = new WeakReference<>(fragment);
        this.requestCode = requestCode;
    }

    /**
     * Activity로부터 <code>LocationTracker</code>를 생성합니다.
     * @param activity 현재 위치 정보를 요청하는 액티비티
     * @param requestCode 퍼미션 요청에 필요한 requestCode
     */
    public LocationTracker(@NonNull Activity activity, int requestCode) {
        this.locationCallback = new FusedLocationCallback(this);
        this.sensorListener = new CompassSensor(this);
        this.activityRef = new WeakReference<>(activity);
        this.fragmentRef = null;
        this.requestCode = requestCode;
    }


    @NonNull
    private final Runnable startLocationRequest = new Runnable() {
        @Override
        public void run() {
            // When the host is gone, no branch acts and active stays false until a() is called
            // again.
            if (hasLocationPermission()) {
                startUpdates();
            } else if (activityRef != null) {
                Activity activity = activityRef.get();
                if (activity != null) {
                    ActivityCompat.requestPermissions(
                            activity, LOCATION_PERMISSIONS, requestCode);
                }
            } else if (fragmentRef != null) {
                Fragment fragment = fragmentRef.get();
                if (fragment != null) {
                    fragment.requestPermissions(LOCATION_PERMISSIONS, requestCode);
                }
            }
        }
    };

    private void updateBearing(float bearing) {
        // The check uses the raw difference, so moving from 179 to -179 degrees counts as 358 and
        // is accepted. The first reading after NaN is always accepted.
        if (!Float.isNaN(this.bearing) && Math.abs(this.bearing - bearing) < 2) {
            // 값 변화가 2도 미만인 경우 변경을 무시합니다.
            return;
        }
        this.bearing = bearing;
        notifyListener();
    }

    private void updateLocation(@Nullable Location location) {
        // A null location is stored, and notifyListener then skips notifying.
        this.lastLocation = location;
        notifyListener();
    }

    @Nullable
    private Context getContext() {
        // The fragment takes priority, and a detached fragment's context may be null. The
        // application context is returned so that updatesContext does not hold the host.
        Context context;
        if (fragmentRef != null) {
            Fragment fragment = fragmentRef.get();
            if (fragment == null) {
                return null;
            }
            context = fragment.getContext();
        } else if (activityRef != null) {
            context = activityRef.get();
        } else {
            return null;
        }
        if (context == null) {
            return null;
        }
        return context.getApplicationContext();
    }

    private boolean hasLocationPermission() {
        Context context = getContext();
        if (context == null) {
            return false;
        }
        for (String perm : LOCATION_PERMISSIONS) {
            if (PermissionChecker.checkSelfPermission(context, perm) ==
                    PermissionChecker.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * If no context is available, the method returns without starting anything, and active stays
     * false.
     */
    private void startUpdates() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        locationCallback.startLocationUpdates(context);
        if (compassEnabled) {
            sensorListener.registerSensors(context);
        }
        updatesContext = context;
        active = true;
    }

    private void stopUpdates() {
        Context context = updatesContext;
        if (context == null) {
            return;
        }
        locationCallback.stopLocationUpdates(context);
        // Sensors are registered only while compassEnabled is true, because setCompassEnabled
        // switches them immediately while active. The same flag therefore decides whether to
        // unregister them here.
        if (compassEnabled) {
            sensorListener.unregisterSensors(context);
            bearing = Float.NaN;
        }
        active = false;
    }

    private void notifyListener() {
        if (listener != null && lastLocation != null) {
            // A bearing is applied only when a compass reading exists; otherwise the Location
            // keeps whatever bearing it already had.
            if (!Float.isNaN(bearing)) {
                lastLocation.setBearing(bearing);
            }
            listener.onLocationChanged(lastLocation);
        }
    }

    @Override
    public void a(@NonNull g.a listener) {
        this.listener = listener;
        // When updates are already running, only the listener is replaced and no new request is
        // made.
        if (!active) {
            if (deferredRunner == null) {
                startLocationRequest.run();
            } else {
                // The runner decides when, and whether, the start routine runs.
                deferredRunner.run(startLocationRequest);
            }
        }
    }

    @Override
    public void deactivate() {
        if (active) {
            stopUpdates();
        }
        // Clearing the listener makes notifyListener ignore any callbacks that arrive afterwards.
        this.listener = null;
    }

    /**
     * {@code DeferredRunner}를 설정합니다.
     * <p>
     * 설정되어 있으면 위치 정보 요청 작업을 바로 실행하지 않고 이 러너에 넘깁니다.
     *
     * @param deferredRunner {@code DeferredRunner} 객체
     */
    public void setDeferredRunner(@Nullable DeferredRunner deferredRunner) {
        this.deferredRunner = deferredRunner;
    }

    /**
     * <code>DeferredRunner</code> 객체가 설정되어 있으면 리턴합니다.
     *
     * @return <code>DeferredRunner</code> 객체
     */
    @Nullable
    public DeferredRunner getDeferredRunner() {
        return deferredRunner;
    }

    /**
     * 마지막으로 갱신한 위치정보를 리턴합니다.
     *
     * @return <code>Location</code> 객체
     */
    @Nullable
    public Location getLastLocation() {
        return lastLocation;
    }

    /**
     * 현재 위치 업데이트를 진행중인지 여부를 리턴합니다.
     *
     * @return 요청중이면 <code>true</code>
     */
    public boolean isActive() {
        return active;
    }

    /**
     * 단말 방향으로 위치정보를 설정할지 여부를 설정합니다.
     * <p>
     * 이 설정값이 <code>true</code>이면 <code>LocationTracker</code>는 위치정보를 요청할 때
     * {@link SensorManager}를 통해 단말의 가속도 센서와 자기장 센서를 요청하고, 단말이 회전한 경우
     * {@link #getLastLocation()}시 {@link Location}의 bearing에 변경된 단말의 방향값을
     * 포함해서 결과로 반환합니다.
     * <p>
     * 이 설정값은 현재 위치 업데이트가 실행중이더라도 즉시 반영됩니다.
     * <p>
     * 기본값은 <code>false</code>입니다.
     *
     * @param compassEnabled 단말 방향으로 위치정보를 설정할지 여부
     */
    public void setCompassEnabled(boolean compassEnabled) {
        if (this.compassEnabled == compassEnabled) {
            return;
        }
        this.compassEnabled = compassEnabled;
        // While active, the sensors are switched immediately using a freshly fetched context. If
        // that context is null, the flag still changes but no sensor call is made.
        if (active) {
            Context context = getContext();
            if (context == null) {
                return;
            }
            if (compassEnabled) {
                sensorListener.registerSensors(context);
            } else {
                sensorListener.unregisterSensors(context);
                bearing = Float.NaN;
            }
        }
    }

    /**
     * 단말 방향으로 위치정보를 설정할지 여부를 반환합니다.
     *
     * @return 단말 방향으로 위치정보를 요청하면 <code>true</code>
     * @see #setCompassEnabled(boolean)
     */
    public boolean isCompassEnabled() {
        return compassEnabled;
    }

    /**
     * 퍼미션 요청 결과를 처리합니다. 모든 퍼미션이 허용되었으면 위치 업데이트를 시작합니다.
     *
     * @return 이 객체의 requestCode와 일치하면 <code>true</code>
     */
    public boolean onRequestPermissionsResult(int requestCode,
                                              @NonNull String[] permissions,
                                              @NonNull int[] grantResults) {
        // Returning false lets the host pass codes that belong to other requests elsewhere.
        if (requestCode != this.requestCode) {
            return false;
        }
        // An empty grantResults means the request was interrupted, so nothing starts.
        if (grantResults.length == 0) {
            return true;
        }
        // Every returned result must be granted, whereas hasLocationPermission accepts either
        // permission.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        // Updates start here even if no listener is set; notifyListener just stays silent until
        // one is.
        startUpdates();
        return true;
    }


    /**
     * 위치 정보 요청을 시작할 때 실제 시작 루틴을 callback으로 받습니다.
     */
    @UiThread
    @com.naver.maps.map.internal.c
    public interface DeferredRunner {
        /**
         * 전달받은 작업을 원하는 시점에 실행합니다.
         *
         * @param action 실행할 작업
         */
        void run(@NonNull Runnable action);
    }

    @UiThread
    private static class FusedLocationCallback extends LocationCallback {

        @NonNull
        private final LocationTracker tracker;

        @Nullable
        private GoogleApiClient apiClient;

        private FusedLocationCallback(@NonNull LocationTracker tracker) {
            this.tracker = tracker;
        }

        @SuppressLint("MissingPermission")
        private void startLocationUpdates(@NonNull final Context context) {
            // onConnected checks apiClient because stopLocationUpdates may have cleared it before
            // the connection finished. Updates are requested at high accuracy with a 1000 ms
            // interval.
            GoogleApiClient.ConnectionCallbacks connectionCallbacks = new GoogleApiClient.ConnectionCallbacks() {
                @Override
                public void onConnected(@Nullable Bundle bundle) {
                    if (apiClient == null) {
                        return;
                    }
                    LocationRequest request = new LocationRequest();
                    request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                    request.setInterval(1000);
                    request.setFastestInterval(1000);
                    LocationServices.getFusedLocationProviderClient(context)
                            .requestLocationUpdates(request, FusedLocationCallback.this, null);
                }

                @Override
                public void onConnectionSuspended(int i) {
                }
            };
            // Any previous client is disconnected first, so repeated starts do not leave two
            // clients connected.
            if (apiClient != null) {
                apiClient.disconnect();
            }
            apiClient = new GoogleApiClient.Builder(context)
                    .addConnectionCallbacks(connectionCallbacks)
                    .addApi(LocationServices.API)
                    .build();
            apiClient.connect();
        }

        private void stopLocationUpdates(@NonNull Context context) {
            if (apiClient != null) {
                apiClient.disconnect();
                apiClient = null;
            }
            // Removal is requested even when no client exists, which covers stops that happen
            // after the client has already been cleared.
            LocationServices.getFusedLocationProviderClient(context)
                    .removeLocationUpdates(this);
        }

        @Override
        public void onLocationResult(LocationResult locationResult) {
            tracker.updateLocation(locationResult.getLastLocation());
        }
    }

    @UiThread
    private static class CompassSensor implements SensorEventListener {

        /**
         * These arrays are allocated lazily, and null means there has been no reading of that type
         * since the last unregister.
         */
        @Nullable
        private float[] accelerometerValues, magneticValues;

        @NonNull
        private final HeadingSmoother smoother;
        @NonNull
        private final LocationTracker tracker;

        @NonNull
        private final float[] rotationMatrix;
        @NonNull
        private final float[] inclinationMatrix;
        @NonNull
        private final float[] orientation;

        public CompassSensor(@NonNull LocationTracker tracker) {
            this.tracker = tracker;
            this.smoother = new HeadingSmoother();

            // These buffers are reused for every event; each 3x3 matrix is stored as 9 floats.
            this.rotationMatrix = new float[9];
            this.inclinationMatrix = new float[9];
            this.orientation = new float[3];
        }

        private void registerSensors(@NonNull Context context) {
            SensorManager sensorManager =
                    (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            if (sensorManager == null) {
                return;
            }
            Sensor accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            Sensor magneticFieldSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

            sensorManager.registerListener(this, accelerometerSensor, SensorManager.SENSOR_DELAY_GAME);
            sensorManager.registerListener(this, magneticFieldSensor, SensorManager.SENSOR_DELAY_GAME);
        }

        private void unregisterSensors(@NonNull Context context) {
            SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            if (sensorManager != null) {
                sensorManager.unregisterListener(this);
            }
            // Clearing the readings stops an old value of one sensor from being paired with a new
            // value of the other after re-registration.
            accelerometerValues = null;
            magneticValues = null;
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
            // do nothing
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            float[] values;
            switch (event.sensor.getType()) {
                case Sensor.TYPE_ACCELEROMETER:
                    if (accelerometerValues == null) {
                        accelerometerValues = new float[3];
                    }
                    values = accelerometerValues;
                    break;
                case Sensor.TYPE_MAGNETIC_FIELD:
                    if (magneticValues == null) {
                        magneticValues = new float[3];
                    }
                    values = magneticValues;
                    break;
                default:
                    return;
            }
            values[0] = event.values[0];
            values[1] = event.values[1];
            values[2] = event.values[2];

            // A heading needs one reading from each sensor.
            if (accelerometerValues == null || magneticValues == null) {
                return;
            }
            if (!SensorManager.getRotationMatrix(rotationMatrix,
                                                 inclinationMatrix,
                                                 accelerometerValues,
                                                 magneticValues)) {
                // When getRotationMatrix returns false, this event produces no bearing.
                return;
            }
            // orientation[0] is the azimuth in radians. It is smoothed first and only then
            // converted to degrees for updateBearing.
            SensorManager.getOrientation(rotationMatrix, orientation);
            tracker.updateBearing((float) Math.toDegrees(
                    smoother.averageHeading(orientation[0])));
        }

        /**
         * Keeps a ring of the last 40 headings and returns their circular mean.
         */
        private static class HeadingSmoother {
            private static final int SAMPLE_SIZE = 40;

            private final double[] cosSamples = new double[SAMPLE_SIZE];
            private final double[] sinSamples = new double[SAMPLE_SIZE];

            private int count = 0;
            private int index = 0;

            private double averageHeading(float heading) {
                // Averaging sines and cosines handles the wrap-around. For example, π−0.1 and
                // −π+0.1 have sines that cancel and cosines near −1, so their mean is π rather
                // than 0.
                cosSamples[index] = Math.cos(heading);
                sinSamples[index++] = Math.sin(heading);

                if (index == SAMPLE_SIZE) {
                    index = 0;
                }
                // Until 40 samples exist, only slots 0 to count−1 are summed, and these are
                // exactly the slots filled so far.
                if (count < SAMPLE_SIZE) {
                    count++;
                }

                double sumCos = 0.0d;
                double sumSin = 0.0d;
                for (int i = 0; i < count; i++) {
                    sumCos += cosSamples[i];
                    sumSin += sinSamples[i];
                }
                // The result is in radians, in the range [−π, π].
                return Math.atan2(sumSin / count, sumCos / count);
            }
        }
    }
}
