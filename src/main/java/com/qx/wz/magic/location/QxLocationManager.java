/*
 * Runs a single location manager that forwards each public call as a Message to its own handler
 * thread, which creates the location service and listener map, applies options, registers and
 * removes listeners, sets the position mode and closes. All work runs in queue order on that one
 * thread, so MSG_OPEN, posted by the constructor, is handled before anything else. init must come
 * before requests, because requests read the provider and context that doInit stores. Each
 * listener is wrapped in a ListenerTransport, which holds it weakly and reposts every callback to
 * a chosen Looper, by default the main one.
 */
package com.qx.wz.magic.location;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.RequiresPermission;

import com.qx.wz.bizutils.BLog;
import com.qx.wz.bizutils.CloudLogUtil;
import com.qx.wz.bizutils.PLog;
import com.qx.wz.common.bean.QxLocation;
import com.qx.wz.common.config.Config;
import com.qx.wz.magic.datacenter.QxLocationManagerService;
import com.qx.wz.magic.receiver.QxReceiver;
import com.qx.wz.magic.util.SdkUtil;
import com.qx.wz.xutils.ObjectUtil;
import com.qx.wz.xutils.StringUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QxLocationManager {

    public static final int SOURCE_RAW_DATA = 0x01;
    public static final int SOURCE_HIGH_ACCURACY = 0x02;

    public static final int QXWZ_POS_MODE_RTK = 0x01;
    public static final int QXWZ_POS_MODE_RTK_DR = 0x02;
    public static final int QXWZ_POS_MODE_CHIP = 0x03;

    public static final int QXWZ_REPORT_FREQ_0_1_HZ = 0x01;
    public static final int QXWZ_REPORT_FREQ_0_2_HZ = 0x02;
    public static final int QXWZ_REPORT_FREQ_1_HZ = 0x03;
    public static final int QXWZ_REPORT_FREQ_5_HZ = 0x04;
    public static final int QXWZ_REPORT_FREQ_10_HZ = 0x05;

    public static final int APPLY_SCENE_ANYWHERE = 0x00;
    public static final int APPLY_SCENE_AUTOROOF = 0x01;

    public static final int APPLY_SCENE_AUTOINSIDE = 0x02;

    public static final int APPLY_SCENE_BIKE = 0x03;
    public static final int APPLY_SCENE_CAMERA = 0x04;
    public static final int APPLY_SCENE_WATCH = 0x05;

    public static final String TYPE_GLP = "QXGLP";

    public static final String DEVICE_PROVIDER = "device";
    public static final String MOCK_PROVIDER = "mock";
    public static final String COMMON_PROVIDER = "common";

    public static final String GPS_PROVIDER = "gps";

    public static final String GNSS_PROVIDER = "gnss";

    public static final String RECEIVER_PROVIDER = "receiver";

    public static final String KEY_BTNAME = "BTNAME";
    public static final String KEY_BTMAC = "BTMAC";
    public static final String KEY_IP = "IP";
    public static final String KEY_SSID = "SSID";
    public static final String KEY_PORT = "PORT";
    public static final String KEY_MODULE = "MODULE";

    public static final int CONNECT_MOCK = 0x00;
    public static final int CONNECT_USB = CONNECT_MOCK + 0x01; // 0x01
    public static final int CONNECT_BLE = CONNECT_USB + 0x01;  // 0x02
    public static final int CONNECT_WIFI = CONNECT_BLE + 0x01; // 0x03
    public static final int CONNECT_INTERNAL_SERIAL = CONNECT_WIFI + 0x01; // 0x04
    public static final int CONNECT_BT_CLASSIC = CONNECT_INTERNAL_SERIAL + 0x01; // 0x05

    public static final String MODULE_GMOUSE = "GMOUSE";
    public static final String MODULE_MC120A = "MC120A";
    public static final String MODULE_MC120M = "MC120M";
    public static final String MODULE_YUNZHUO = "YUNZHUO";
    public static final String MODULE_RECEIVER = "RECEIVER";
    public static final String MODULE_BEIJIA = "BEIJIA";


    /**
     * Module codes for getQxService. Only RECEIVER yields a service; any other value returns null.
     */
    public static final int RECEIVER = 0;
    public static final int DR = 1;
    public static final int RTDDR = 2;

    /**
     * Message codes handled by ForwardCallback. Each is one more than the previous, starting at
     * 100.
     */
    private static final int MSG_OPEN = 100;
    private static final int MSG_INIT = MSG_OPEN + 1;
    private static final int MSG_REQUEST_LOCATION_UPDATES = MSG_INIT + 1;
    private static final int MSG_REMOVE_UPDATES = MSG_REQUEST_LOCATION_UPDATES + 1;
    private static final int MSG_CLOSE = MSG_REMOVE_UPDATES + 1;
    private static final int MSG_SET_POSITION_MODE = MSG_CLOSE + 1;
    private static final int MSG_GET_SERVICE = MSG_SET_POSITION_MODE + 1;

    /**
     * Bit flags: RTD is 1, DR is 2 and their OR is 3. getQxLocationService compares whole values,
     * so 3 matches only the combined case.
     */
    public static int SERVICE_RTD = 1 << 0x00;
    public static int SERVICE_DR = 1 << 0x01;
    public static int SERVICE_RTD_DR = SERVICE_RTD | SERVICE_DR;

    /**
     * Maps each caller listener to its transport. It is created in doOpen and locked on itself by
     * the forward thread and by ListenerTransport.onStatusChanged, which may run on another
     * thread.
     */
    private static HashMap<QxLocationListener, ListenerTransport> mListeners;

    private Context mContext;
    private String mProvider;
    private QxLocationManagerService mQxService;
    private Handler mForwardHandler;

    /**
     * volatile lets the double-checked lock in getInstance publish a fully constructed instance to
     * other threads.
     */
    private static volatile QxLocationManager sInstance;

    /**
     * The lock is taken only while no instance exists. The second check stops two racing threads
     * from each building a manager and starting a second handler thread.
     */
    public static QxLocationManager getInstance() {
        if (sInstance == null) {
            synchronized (QxLocationManager.class) {
                if (sInstance == null) {
                    sInstance = new QxLocationManager();
                }
            }
        }
        return sInstance;
    }

    private QxLocationManager() {
        HandlerThread thread = new HandlerThread("qx-location-manager");
        thread.start();
        mForwardHandler = new Handler(thread.getLooper(), new ForwardCallback());
        // Posting MSG_OPEN here, before getInstance returns, means doOpen runs ahead of every
        // message any caller posts later, since the looper handles messages in order.
        Message.obtain(mForwardHandler, MSG_OPEN).sendToTarget();

    }

    /**
     * The service is created only once, but the listener map is replaced on every call.
     */
    private void doOpen() {
        if (mQxService == null) {
            mQxService = new QxLocationManagerService();
        }

        mListeners = new HashMap<>();
    }

    /**
     * Initializes the location manager with the given options.
     */
    @RequiresPermission(allOf = {android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void init(Options options) {
        // Runs on the caller's thread before the logging below, so the log line already shows the
        // resolved sJavaLogFolder.
        initFolderPath(options);
        // Fills in the device id and a default provider, so an empty provider passes checkOptions.
        Options realOptions = resetOptionsIfNeed(options);
        Config.sIsDebug = false;
        SdkUtil.GLOBAL_SDK_STATUS = 0;
        BLog.w("qxsdk", "version: 1.0.0.REC" +
                "," + "buildtime: 20220720-150141" +
                ",isDebug: false" +
                ",tag: 01a43cb0892e935425101c11ec4cedfbedcfe6d7" +
                " , sJavaLogFolder: " + Config.sJavaLogFolder);
        PLog.e("qxsdk", "version: 1.0.0.REC" +
                "," + "buildtime: 20220720-150141" +
                ",isDebug: false" +
                ",tag: 01a43cb0892e935425101c11ec4cedfbedcfe6d7");
        BLog.w("qxsdk", "init,BuildConfig" +
                ", mSerialPath:" + realOptions.getSerialPath() +
                " module:RECEIVER"
                + " ic:EXAMPLECHIP" + " sIsQxGlp: " + Config.sIsQxGlp);
        PLog.e("qxsdk", "init,BuildConfig" +
                ", mSerialPath:" + realOptions.getSerialPath() +
                " module:RECEIVER"
                + " ic:EXAMPLECHIP" + " sIsQxGlp: " + Config.sIsQxGlp);
        CloudLogUtil.saveAlways("11000",
                "options: " + realOptions +
                        ",version: 1.0.0.REC" +
                        "," + "buildtime: 20220720-150141" +
                        ",tag: 01a43cb0892e935425101c11ec4cedfbedcfe6d7");
        PLog.e("11000", "options: " + realOptions);
        if (!ObjectUtil.isNull(mForwardHandler)) {
            // The options are checked here before they go to the handler thread, so an invalid
            // provider throws to the caller of init.
            checkOptions(realOptions);
            // doInit runs checkOptions again on the forward thread before it stores the context
            // and provider that later requests use.
            Message.obtain(mForwardHandler, MSG_INIT, realOptions).sendToTarget();
        } else {
            new IllegalStateException("QxLocationManager has been closed");
        }
    }

    /**
     * Register QxLocationListener to obtain location information
     **/
    public void requestLocationUpdates(QxLocationListener listener, Object extra) {
        // Uses minTime 1000 and minDistance 0. The overloads below then pass a null looper, which
        // later becomes the main looper, and singleshot false.
        requestLocationUpdates(1000, 0.0f, listener);
    }

    /**
     * Register QxLocationListener to obtain location information
     **/
    public void requestLocationUpdates(long minTime, float minDistance, QxLocationListener listener) {
        requestLocationUpdates(minTime, minDistance, listener, null);
    }

    public void requestLocationUpdates(long minTime, float minDistance, QxLocationListener listener, Looper looper) {
        requestLocationUpdates(minTime, minDistance, listener, looper, false);
    }

    public void requestLocationUpdates(long minTime, float minDistance, QxLocationListener listener, Looper looper,
                                       boolean singleshot) {
        CloudLogUtil.saveAlways("11002",
                "minTime: " + minTime +
                        " minDistance: " + minDistance +
                        " listener: " + listener +
                        " looper: " + looper +
                        " singleshot: " + singleshot);
        BLog.e("11002",
                "minTime: " + minTime +
                        " minDistance: " + minDistance +
                        " listener: " + listener +
                        " looper: " + looper +
                        " singleshot: " + singleshot);
        if (!ObjectUtil.isNull(mForwardHandler)) {
            // The order here must match the indexes that ForwardCallback reads back: time,
            // distance, listener, looper, singleshot. Reordering would break its casts.
            List<Object> params = new ArrayList<>(5);
            params.add(minTime);
            params.add(minDistance);
            params.add(listener);
            params.add(looper);
            params.add(singleshot);
            Message.obtain(mForwardHandler, MSG_REQUEST_LOCATION_UPDATES, params).sendToTarget();
        } else
            new IllegalStateException("QxLocationManager has been closed");
    }

    /**
     * Remove the listener to stop obtaining location information
     **/
    public void removeUpdates(QxLocationListener listener) {
        CloudLogUtil.saveAlways("11004",
                "listener: " + listener);
        BLog.e("11004", "listener: " + listener);
        if (ObjectUtil.isNull(mForwardHandler)) {
            new IllegalStateException("QxLocationManager has been closed");
        } else {
            // Removal is queued, so a request posted earlier is applied before this remove, never
            // after it.
            Message.obtain(mForwardHandler, MSG_REMOVE_UPDATES, listener).sendToTarget();
        }
    }

    public void setPositionMode(int mode, int freq) {
        if (ObjectUtil.isNull(mForwardHandler)) {
            new IllegalStateException("QxLocationManager has been closed");
        } else {
            // mode and freq are not checked here. They travel under the keys "mode" and "freq",
            // which ForwardCallback reads.
            Bundle bundle = new Bundle();
            bundle.putInt("mode", mode);
            bundle.putInt("freq", freq);
            Message.obtain(mForwardHandler, MSG_SET_POSITION_MODE, bundle).sendToTarget();
        }
    }

    /**
     * Returns a new object on each call. Only the exact values 1, 2 and 3 pick a type; any other
     * value, such as 0 or 4, gets the default QxRtd.
     */
    public Object getQxLocationService(int serviceType) {
        if (serviceType == SERVICE_RTD) {
            return new QxRtd();
        } else if (serviceType == SERVICE_DR) {
            return new QxDr();
        } else if (serviceType == SERVICE_RTD_DR) {
            return new QxDrRtd();
        } else {
            return getDefaultLocationService();
        }
    }

    private Object getDefaultLocationService() {
        return new QxRtd();
    }

    /**
     * Returns null until doInit has set mContext and again after doClose clears it. mContext is
     * read here on the caller's thread but written on the forward thread.
     */
    public Object getQxService(int module) {
        if (ObjectUtil.isNull(mContext))
            return null;

        if (module == RECEIVER) {
            return (QxReceiver) QxFactory.getQxService(RECEIVER, mContext.getApplicationContext());
        }

        return null;
    }

    /**
     * Stop obtaining location
     */
    public void close() {
        CloudLogUtil.saveAlways("11006", null);
        BLog.e("11006", "close");
        if (ObjectUtil.isNull(mForwardHandler)) {
            new IllegalStateException("QxLocationManager has been closed");
        } else {
            // doClose closes the service, clears the listeners and drops the context. The forward
            // thread and mQxService stay, so a later init posts to the same thread and reuses the
            // same service.
            Message.obtain(mForwardHandler, MSG_CLOSE).sendToTarget();
        }
    }

    /**
     * Runs on the forward thread. A null listener or a cleared context is reported as a stack
     * trace with no throw. A listener that was never registered sends nothing to the service.
     */
    private void doRemoveUpdates(QxLocationListener listener) {
        BLog.e("11005",
                "listener: " + listener);
        if (ObjectUtil.isNull(listener)) {
            new IllegalArgumentException("listener == null").printStackTrace();
            return;
        }
        if (ObjectUtil.isNull(mContext)) {
            new IllegalStateException("QxLocationManager already closed").printStackTrace();
            return;
        }

        // The package name goes with the transport, not the caller's listener, because the service
        // was given the transport at registration.
        String packageName = mContext.getPackageName();
        ListenerTransport transport = null;
        synchronized (mListeners) {
            transport = mListeners.remove(listener);
        }
        if (transport == null)
            return;
        if (!ObjectUtil.isNull(mQxService))
            mQxService.removeUpdates(transport, packageName);
    }

    /**
     * Sets the global Config log paths. A type equal to "QXGLP" marks GLP mode. For example,
     * logPath "/x" with package "a.b" gives "/x/a.b/asdk_log", while GLP mode without a logPath
     * leaves out the package part. Any exception is caught here, and init goes on with whatever
     * Config values were already set.
     */
    private void initFolderPath(Options options) {
        if (options != null) {
            try {
                Config.sIsQxGlp = TYPE_GLP.equals(options.getType());
                if (!StringUtil.isBlank(options.getLogPath())) {
                    Config.sLogFolder = options.getLogPath();
                    Config.sJavaLogFolder = Config.sLogFolder + File.separator + options.getContext().getPackageName() + File.separator + "asdk_log";
                } else {
                    if (Config.sIsQxGlp) {
                        Config.setRootPath();
                        Config.sLogFolder = SdkUtil.getLogPath();
                        Config.sJavaLogFolder = Config.sLogFolder + File.separator + "asdk_log";
                    } else {
                        Config.setRootPath();
                        Config.sLogFolder = SdkUtil.getLogPath();
                        Config.sJavaLogFolder = Config.sLogFolder + File.separator + options.getContext().getPackageName() + File.separator + "asdk_log";
                    }
                }
            } catch (Exception ex) {

            }
        }
    }

    /**
     * generate default options if need
     */
    private Options resetOptionsIfNeed(Options options) {
        // Changes the given object in place and returns it, or returns null for null. The device
        // id is replaced by the one that SdkUtil.getAutoDeviceId derives from the application
        // context and the given id.
        if (options != null) {
            String deviceid = SdkUtil.getAutoDeviceId(options.getContext().getApplicationContext(), options.getDeviceId());
            options.setDeviceId(deviceid);
            if (StringUtil.isBlank(options.getProvider())) {
                options.setProvider(RECEIVER_PROVIDER);
            }
        }
        return options;
    }

    /**
     * The provider must equal one of six constants. Calling equals on the constant side makes a
     * null provider fail with "illegal provider null" rather than a NullPointerException.
     */
    private void checkOptions(Options options) {
        ObjectUtil.checkNonNull(options, "options == null");
        String provider = options.getProvider();
        if (!(DEVICE_PROVIDER.equals(provider)
                || GPS_PROVIDER.equals(provider)
                || MOCK_PROVIDER.equals(provider)
                || GNSS_PROVIDER.equals(provider)
                || COMMON_PROVIDER.equals(provider)
                || RECEIVER_PROVIDER.equals(provider))) {
            throw new IllegalArgumentException("illegal provider " + provider);
        }
    }

    /**
     * Reuses an existing transport, so a listener registered again keeps its first looper and the
     * new looper is ignored. The put is repeated even when nothing changed.
     */
    private ListenerTransport wrapListener(QxLocationListener listener, Looper looper) {
        synchronized (mListeners) {
            ListenerTransport transport = mListeners.get(listener);
            if (transport == null)
                transport = new ListenerTransport(listener, looper);
            mListeners.put(listener, transport);
            return transport;
        }
    }

    /**
     * Stands between the service and the caller's listener. Each callback is copied into a Message
     * on mListenerHandler, so the listener runs on that handler's looper, not on the service's
     * thread. The weak reference means the transport alone does not keep the listener alive.
     */
    private static final class ListenerTransport implements QxLocationListener {

        /**
         * what values for messages passed from the callback methods below to _handleMessage.
         */
        private static final int TYPE_LOCATION_CHANGED = 0x01;
        private static final int TYPE_STATUS_CHANGED = 0x02;
        private static final int TYPE_PROVIDER_ENABLED = 0x03;
        private static final int TYPE_PROVIDER_DISABLED = 0x04;
        private static final int TYPE_NMEA_CHANGED = 0x05;

        private final Handler mListenerHandler;
        private WeakReference<QxLocationListener> mListener;

        ListenerTransport(QxLocationListener listener, Looper looper) {
            this.mListener = new WeakReference<>(listener);
            // The no-argument Handler binds to the constructing thread's looper. Transports made
            // by wrapListener always get a non-null looper.
            if (looper != null) {
                mListenerHandler = new ListenerHandler(looper) {
                    @Override
                    public void handleMessage(Message msg) {
                        _handleMessage(msg);
                    }
                };
            } else {
                mListenerHandler = new ListenerHandler() {
                    @Override
                    public void handleMessage(Message msg) {
                        _handleMessage(msg);
                    }
                };
            }
        }

        private void _handleMessage(Message msg) {
            // get() returns null once the listener has been collected, and the message is then
            // dropped.
            QxLocationListener listener = mListener.get();
            if (listener == null)
                return;
            // Messages with any other what value are dropped without a callback.
            switch (msg.what) {
                case TYPE_LOCATION_CHANGED:
                    QxLocation location = (QxLocation) msg.obj;
                    listener.onLocationChanged(location);
                    break;

                case TYPE_NMEA_CHANGED:
                    String nmea = (String) msg.obj;
                    listener.onNmeaReceived(nmea);
                    break;

                case TYPE_STATUS_CHANGED:
                    Bundle bundle = (Bundle) msg.obj;
                    // Unpacks the bundle built in onStatusChanged. extras is null when the service
                    // passed none.
                    int status = bundle.getInt("status");
                    Bundle extras = bundle.getBundle("extras");
                    listener.onStatusChanged(status, extras);
                    break;
            }
        }

        @Override
        public final void onLocationChanged(QxLocation location) {
            // The pooled Message is queued on the listener's looper, and the location is carried
            // unchanged in obj.
            Message msg = Message.obtain();
            msg.what = TYPE_LOCATION_CHANGED;
            msg.obj = location;
            mListenerHandler.sendMessage(msg);
        }

        @Override
        public final void onStatusChanged(int status, Bundle extras) {
            // status 8000 with "removelistener" set asks to drop this listener
            if (status == 8000 && extras != null) {
                if (extras.getBoolean("removelistener") == true) {
                    synchronized (mListeners) {
                        // The key comes from the weak reference. If the listener was already
                        // collected, get() returns null and nothing matches, because requests with
                        // a null listener are refused. The status itself is not passed on.
                        mListeners.remove(mListener.get());
                    }
                    return;
                }
            }
            Message msg = Message.obtain();
            msg.what = TYPE_STATUS_CHANGED;
            // A fresh bundle carries status and extras together in the single obj field.
            Bundle bundle = new Bundle();
            bundle.putInt("status", status);
            if (extras != null)
                bundle.putBundle("extras", extras);
            msg.obj = bundle;
            mListenerHandler.sendMessage(msg);
        }

        @Override
        public final void onNmeaReceived(String nmea) {
            Message msg = Message.obtain();
            msg.what = TYPE_NMEA_CHANGED;
            msg.obj = nmea;
            mListenerHandler.sendMessage(msg);
        }
    }

    /**
     * Runs every queued command on the forward thread. Returning false makes Handler also call its
     * own handleMessage, which does nothing for a plain Handler.
     */
    private final class ForwardCallback implements Handler.Callback {

        @SuppressWarnings("unchecked")
        @Override
        public final boolean handleMessage(android.os.Message msg) {

            switch (msg.what) {
                case MSG_OPEN:
                    doOpen();
                    break;
                case MSG_INIT:
                    doInit((Options) msg.obj);
                    break;
                case MSG_REQUEST_LOCATION_UPDATES:
                    List<Object> params = (List<Object>) msg.obj;
                    // These casts unbox the Long, Float and Boolean that autoboxing created in
                    // requestLocationUpdates.
                    long minTime = (long) params.get(0);
                    float minDistance = (float) params.get(1);
                    QxLocationListener listener = (QxLocationListener) params.get(2);
                    Looper looper = (Looper) params.get(3);
                    boolean singleshot = (boolean) params.get(4);
                    doRequestLocationUpdates(minTime, minDistance, listener, looper, singleshot);
                    break;
                case MSG_REMOVE_UPDATES:
                    doRemoveUpdates((QxLocationListener) msg.obj);
                    break;
                case MSG_CLOSE:
                    doClose();
                    break;

                case MSG_SET_POSITION_MODE:
                    Bundle bundle = (Bundle) msg.obj;
                    int mode = bundle.getInt("mode");
                    int freq = bundle.getInt("freq");
                    doSetPositionMode(mode, freq);
                    break;
            }
            return false;
        }
    }

    /**
     * mQxService already exists here, because doOpen ran first on this thread. The stored context
     * and provider feed getQxService and every later request.
     */
    private void doInit(Options options) {
        PLog.e("11001", "options: " + options);
        checkOptions(options);
        mContext = options.getContext();
        mProvider = options.getProvider();
        mQxService.init(options);
    }

    /**
     * The service is closed before the listener map is cleared, and mContext is dropped last.
     * After that, doRemoveUpdates and getQxService treat the manager as closed.
     */
    private void doClose() {
        BLog.e("11007", "doClose");

        if (mQxService != null)
            mQxService.close();
        synchronized (mListeners) {
            mListeners.clear();
        }
        mContext = null;
    }

    private void doRequestLocationUpdates(long minTime, float minDistance, QxLocationListener listener, Looper looper,
                                          boolean singleshot) {
        BLog.e("11003",
                "minTime: " + minTime +
                        " minDistance: " + minDistance +
                        " listener: " + listener +
                        " looper: " + looper +
                        " singleshot: " + singleshot);
        if (ObjectUtil.isNull(listener)) {
            new IllegalArgumentException("listener == null").printStackTrace();
            return;
        }
        // A new listener is refused once 20 are registered. The request is logged and dropped
        // without throwing.
        if (mListeners.size() >= 20 && !mListeners.containsKey(listener)) {
            new IllegalStateException("the maximum of QxLocationListener is 20").printStackTrace();
            return;
        }
        Looper dispathLooper;
        if (looper != null) {
            dispathLooper = looper;
        } else {
            // With no looper given, callbacks are delivered on the main thread.
            dispathLooper = Looper.getMainLooper();
        }
        ListenerTransport transport = wrapListener(listener, dispathLooper);
        // Built from the provider that the latest doInit stored, not from anything passed in this
        // request.
        ServiceRequest request = ServiceRequest.createFromServiceProvider(mProvider, minTime,
                minDistance, null, singleshot);
        if (!ObjectUtil.isNull(mQxService))
            mQxService.requestLocationUpdates(request, transport);
    }

    private void doSetPositionMode(int mode, int freq) {
        if (!ObjectUtil.isNull(mQxService))
            mQxService.setPositionMode(mode, freq);
    }

    /**
     * A plain Handler subclass with both constructors. ListenerTransport overrides handleMessage
     * in anonymous subclasses to reach _handleMessage.
     */
    private static class ListenerHandler extends Handler {
        public ListenerHandler() {
            super();
        }

        public ListenerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

}
