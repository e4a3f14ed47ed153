/*
 * Process-wide singleton that moves every client call onto one background HandlerThread. Public
 * methods log the call, pack their arguments into a Message and post it; ForwardCallback then runs
 * the matching private do* method on that thread, and those methods call
 * NlpLocationManagerService. The constructor queues MSG_OPEN before any caller can post, so the
 * service and listener map exist before later messages are handled, because one looper runs its
 * messages in order. Each client listener is wrapped in a ListenerTransport stored in the static
 * mListeners map; the service calls the transport, which reposts to the client's looper. Requests
 * read mProvider and removals read mContext, both set by doInit, so init should be handled first.
 */
package com.qx.wz.nlp.location;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.annotation.RequiresPermission;

import com.qx.wz.bizutils.BLog;
import com.qx.wz.bizutils.CloudLogUtil;
import com.qx.wz.bizutils.PLog;
import com.qx.wz.common.bean.QxLocation;
import com.qx.wz.common.config.Config;
import com.qx.wz.xutils.ObjectUtil;
import com.qx.wz.xutils.StringUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QxNlpLocationManager {
    private static final int MSG_REQUEST_LOCATION_UPDATES = 102;
    private static final int MSG_REQUEST_LOCATION_UPDATES_BY_OPTIONS = 103;
    private static final int MSG_REMOVE_UPDATES = 104;
    private static final int MSG_CLOSE = 105;
    private static final int MSG_SET_POSITION_MODE = 106;
    private static final int MSG_SEND_DATA = 107;
    /**
     * MSG_OPEN is the first message ever posted, from the constructor; all codes only need to be
     * distinct within ForwardCallback.
     */
    private static final int MSG_OPEN = 100;
    private static final int MSG_INIT = 101;
    public static final String TYPE_GLP = "QXGLP";
    public static final String NETWORK_PROVIDER = "network";
    public static final String GPS_PROVIDER = "gps";
    public static final String MOCK_PROVIDER = "mock";
    public static final String DEVICE_PROVIDER = "device";
    private Context mContext;
    private String mProvider;

    /**
     * Keyed by the client listener. It is created in doOpen and locked around its get, put, remove
     * and clear calls, because ListenerTransport.onStatusChanged also removes entries from it.
     */
    private static HashMap<NlpLocationListener, ListenerTransport> mListeners;
    private NlpLocationManagerService mQxService;
    private static final String TAG = "NLPLM";
    /**
     * volatile so the double-checked lock in getInstance does not hand out a partly built
     * instance.
     */
    private static volatile QxNlpLocationManager sInstance;
    /**
     * Bound to the background thread's looper; all state changes are routed through it.
     */
    private Handler mForwardHandler;

    /**
     * Starts the thread and queues the open step before returning, so it is handled ahead of
     * anything a caller posts afterwards.
     */
    private QxNlpLocationManager() {
        HandlerThread sendDataThread = new HandlerThread("nlp-location-manager");
        sendDataThread.start();
        mForwardHandler = new Handler(sendDataThread.getLooper(), new ForwardCallback());
        Message.obtain(mForwardHandler, MSG_OPEN).sendToTarget();
    }

    private void checkOptions(Options options) {
        ObjectUtil.checkNonNull(options, "options == null");
    }

    /**
     * Closes the service and empties the map without notifying the transports. Clearing mContext
     * makes later removeUpdates calls print a state error and return. mQxService, mProvider and
     * the thread are kept.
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

    /**
     * Caches the context and provider that the later removal and request paths read, then hands
     * the whole Options to the service.
     */
    private void doInit(Options options) {
        PLog.e("11001", "options: " + options);
        checkOptions(options);

        this.mContext = options.getContext();
        this.mProvider = options.getProvider();

        mQxService.init(options);
    }

    /**
     * Runs once, from the constructor's message, and builds a fresh listener map.
     */
    private void  doOpen() {
        if (mQxService == null) {
            mQxService = new NlpLocationManagerService ();
        }
        mListeners = new HashMap<>();
    }

    /**
     * Takes the transport out of the map under the lock, then asks the service to drop it, passing
     * the app's package name.
     */
    private void doRemoveUpdates(NlpLocationListener listener) {
        BLog.e("11005", "listener: " + listener);
        if (ObjectUtil.isNull(listener)) {
            new IllegalArgumentException("listener == null").printStackTrace();
            return;
        }
        if (mContext == null) {
            new IllegalStateException("QxNlpLocationManager already closed").printStackTrace();
            return;
        }

        String packageName = mContext.getPackageName();
        ListenerTransport transport = null;
        synchronized (mListeners) {
            transport = mListeners.remove(listener);
        }

        // A listener that was never registered, or that was already dropped by a removelistener
        // status, has no transport, so nothing is sent to the service.
        if (transport != null) {
            if (mQxService != null) {
                mQxService.removeUpdates(transport, packageName);
            }
        }
    }

    /**
     * Handles the plain-argument request; it passes null options to ServiceRequest, unlike the
     * RequestOptions path.
     */
    private void doRequestLocationUpdates(long minTime, float minDistance,
                                              NlpLocationListener listener, Looper looper, boolean singleShot) {
        BLog.e("11003", "minTime: " + minTime +
                " minDistance: " + minDistance +
                " listener: " + listener +
                " looper: " + looper +
                " singleshot: " + singleShot);
        if (ObjectUtil.isNull(listener)) {
            new IllegalArgumentException("listener == null").printStackTrace();
            return;
        }
        // A new listener is refused once 20 are registered. Errors are only printed, never thrown.
        if (mListeners.size() >= 20 && !mListeners.containsKey(listener)) {
            new IllegalStateException("the maximum of NlpLocationListener is 20").printStackTrace();
            return;
        }
        // A null looper means the client callbacks run on the main thread.
        if (looper == null) {
            looper = Looper.getMainLooper();
        }


        // Re-requesting with a listener that is already registered reuses its transport, so the
        // first looper stays in effect. For example, a request on looper A followed by one on
        // looper B still delivers on A.
        ListenerTransport transport = wrapListener(listener, looper);
        ServiceRequest request = ServiceRequest.createFromServiceProvider(mProvider, minTime, minDistance, null, singleShot);
        if (mQxService != null) {
            mQxService.requestLocationUpdates(request, transport);
        }
    }

    private void doSendData(Bundle bundle) {
        mQxService.sendData(bundle);
    }

    private void doSetPositionMode(int mode, int freq) {
        if (mQxService != null) {
            mQxService.setPositionMode(mode, freq);
        }
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two racing threads from each building an instance and starting its own
     * thread.
     */
    public static QxNlpLocationManager getInstance() {
        if (sInstance == null) {
            synchronized (QxNlpLocationManager.class) {
                if (sInstance == null) {
                    sInstance = new QxNlpLocationManager();
                }
            }
        }

        return sInstance;
    }

    /**
     * Runs synchronously on the caller's thread, before the init message is posted. Example: log
     * path "/sdcard/x" and package "a.b" give sJavaLogFolder "/sdcard/x/a.b/". Any exception is
     * swallowed, so a null context leaves sLogFolder updated but sJavaLogFolder unchanged.
     */
    private void initFolderPath(Options options) {
        try {
            if (options != null) {
                if (!StringUtil.isBlank(options.getLogPath())) {
                    Config.sLogFolder = options.getLogPath();
                    Config.sJavaLogFolder = Config.sLogFolder + File.separator + options.getContext().getPackageName() + File.separator;
                } else {
                    Config.sLogFolder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/nlp";
                    Config.sJavaLogFolder = Config.sLogFolder + File.separator + options.getContext().getPackageName() + File.separator;
                }

            }
        } catch (Exception ex) {
        }
    }

    /**
     * The entry is always written back under the same key: a new transport is added, and an
     * existing one is kept with its original looper.
     */
    private ListenerTransport wrapListener(NlpLocationListener listener, Looper looper) {
        synchronized (mListeners) {
            ListenerTransport transport = mListeners.get(listener);
            if (transport == null) {
                transport = new ListenerTransport(listener, looper);
            }

            mListeners.put(listener, transport);
            return transport;
        }
    }

    /**
     * Only posts MSG_CLOSE; the close runs later on the background thread, after any messages
     * already queued.
     */
    public void close() {
        CloudLogUtil.saveAlways("11006", null);
        BLog.e("11006", "close");
        Handler forwardHandler = this.mForwardHandler;
        if (ObjectUtil.isNull(forwardHandler)) {
            return;
        }
        Message.obtain(forwardHandler, MSG_CLOSE).sendToTarget();
    }

    @RequiresPermission(allOf = {android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void init(Options options) {

        // Folder setup, the sIsDebug reset and the logging below all run on the caller's thread;
        // only the service init waits for the background thread.
        initFolderPath(options);
        Config.sIsDebug = false;
        Log.w("qxsdk", "version: 1.0,buildtime: 20220720-150145" +
                ",isDebug: false,tag: 01a43cb0892e935425101c11ec4cedfbedcfe6d7 , sJavaLogFolder: " + Config.sJavaLogFolder);
        BLog.e("qxsdk", "version: 1.0,buildtime: 20220720-150145" +
                ",isDebug: false,tag: 01a43cb0892e935425101c11ec4cedfbedcfe6d7");
        Log.w("qxsdk", "init,BuildConfig, mSerialPath:" + options.getSerialPath() + " sIsQxGlp: " + Config.sIsQxGlp);
        BLog.e("qxsdk", "init,BuildConfig, mSerialPath:" + options.getSerialPath() + " sIsQxGlp: " + Config.sIsQxGlp);
        CloudLogUtil.saveAlways("11000", "options: " + options + ",version: 1.0,buildtime: 20220720-150145,tag: 01a43cb0892e935425101c11ec4cedfbedcfe6d7");
        PLog.e("11000", "options: " + options);
        Handler forwardHandler = this.mForwardHandler;
        if (ObjectUtil.isNull(forwardHandler)) {
            new IllegalStateException("QxNlpLocationManager has been closed").printStackTrace();
            return;
        }
        // The Options object itself travels in the message and is read when doInit runs.
        Message.obtain(forwardHandler, MSG_INIT, options).sendToTarget();
    }

    public void removeUpdates(NlpLocationListener listener) {
        CloudLogUtil.saveAlways("11004", "listener: " + listener);
        BLog.e("11004", "listener: " + listener);
        Handler forwardHandler = this.mForwardHandler;
        if (ObjectUtil.isNull(forwardHandler)) {
            return;
        }
        Message.obtain(forwardHandler, MSG_REMOVE_UPDATES, listener).sendToTarget();
    }

    /**
     * The listener and options travel as a two-element list, read back by index in
     * ForwardCallback. The listener is not checked until the background thread handles the
     * message.
     */
    public void requestLocationUpdates(NlpLocationListener listener, RequestOptions requestOptions) {
        Handler forwardHandler = this.mForwardHandler;
        if (ObjectUtil.isNull(requestOptions)) {
            new IllegalStateException("requestOptions is null!").printStackTrace();
            return;
        }
        if (ObjectUtil.isNull(forwardHandler)) {
            return;
        }

        List<Object> objects = new ArrayList<>(2);
        objects.add(listener);
        objects.add(requestOptions);

        Message.obtain(forwardHandler, MSG_REQUEST_LOCATION_UPDATES_BY_OPTIONS, objects).sendToTarget();
    }

    /**
     * Pending MSG_SEND_DATA messages are removed before posting, so only the last bundle sent
     * before the thread gets to them is delivered. For example, three quick calls while the thread
     * is busy deliver only the third.
     */
    public void sendData(Bundle bundle) {
        Handler forwardHandler = this.mForwardHandler;
        if (ObjectUtil.isNull(forwardHandler)) {
            new IllegalStateException("QxNlpLocationManager has been closed").printStackTrace();
            return;
        }
        forwardHandler.removeMessages(MSG_SEND_DATA);
        Message.obtain(forwardHandler, MSG_SEND_DATA, bundle).sendToTarget();
    }

    /**
     * Null looper, so callbacks go to the main thread.
     */
    public void requestLocationUpdates(long minTime, float minDistance,
                                       NlpLocationListener listener) {
        requestLocationUpdates(minTime, minDistance, listener, null);
    }

    /**
     * Requests continuous updates, with singleShot false.
     */
    public void requestLocationUpdates(long minTime, float minDistance,
                                       NlpLocationListener listener, Looper looper) {
        requestLocationUpdates(minTime, minDistance, listener, looper, false);

    }

    /**
     * Reads the looper, interval, distance and single-shot flag from the options, using 1000 and 0
     * when the options are absent, and attaches the options to the request so the service can see
     * their other fields.
     */
    private void doRequestLocationUpdates(NlpLocationListener listener, RequestOptions requestOptions) {
        boolean singleShot = false;
        if (ObjectUtil.isNull(listener)) {
            new IllegalArgumentException("listener == null").printStackTrace();
            return;
        }
        if (mListeners.size() >= 20 && !mListeners.containsKey(listener)) {
            new IllegalStateException("the maximum of NlpLocationListener is 20").printStackTrace();
            return;
        }
        long minTime;
        Looper looper = null;
        float minDistance;
        if (requestOptions != null) {
             looper = requestOptions.getLooper();
             minTime = requestOptions.getMinTime();
             minDistance = requestOptions.getMinDistance();
             singleShot = requestOptions.isSingleShot();
        } else {
             minTime = 1000;
             minDistance = 0;
        }

       // Same main-looper fallback as the plain-argument path.
       if (looper == null) {
            looper = Looper.getMainLooper();
        }

        ListenerTransport transport = wrapListener(listener, looper);
        ServiceRequest request = ServiceRequest.createFromServiceProvider(mProvider, minTime, minDistance, requestOptions, singleShot);
        request.requestOptions = requestOptions;
        if (mQxService != null) {
            mQxService.requestLocationUpdates(request, transport);
        }
    }

    /**
     * The five arguments go into a list whose order must match the indexes read in
     * ForwardCallback's MSG_REQUEST_LOCATION_UPDATES case. The long, float and boolean are
     * autoboxed here and cast back there.
     */
    public void requestLocationUpdates(long minTime, float minDistance,
                                       NlpLocationListener listener, Looper looper, boolean singleShot) {
        CloudLogUtil.saveAlways("11002", "minTime: " + minTime +
                " minDistance: " + minDistance +
                " listener: " + listener +
                " looper: " + looper +
                " singleshot: " + singleShot);
        BLog.e("11002",  "minTime: " + minTime +
                " minDistance: " + minDistance +
                " listener: " + listener +
                " looper: " + looper +
                " singleshot: " + singleShot);
        Handler forwardHandler = this.mForwardHandler;
        if (ObjectUtil.isNull(forwardHandler)) {
            new IllegalStateException("QxNlpLocationManager has been closed").printStackTrace();
            return;
        }
        List<Object> objects = new ArrayList<>(4 + 1);
        objects.add(minTime);
        objects.add(minDistance);
        objects.add(listener);
        objects.add(looper);
        objects.add(singleShot);

        Message.obtain(forwardHandler, MSG_REQUEST_LOCATION_UPDATES, objects).sendToTarget();
    }

    /**
     * Plain Handler subclass; ListenerTransport builds anonymous subclasses of it that route
     * handleMessage to the transport.
     */
    private static class ListenerHandler extends Handler {
        public ListenerHandler(Looper loop) {
            super(loop);
        }

        /**
         * Binds to the looper of the thread that constructs it.
         */
        public ListenerHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    /**
     * Every private do* method is called only from here, so they all run one at a time on the
     * background thread.
     */
    private final class ForwardCallback implements Handler.Callback {
        private ForwardCallback() {
        }

        @Override
        public final boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_OPEN: {
                    doOpen();
                    break;
                }
                case MSG_INIT: {
                    Options options = (Options) msg.obj;
                    doInit(options);
                    break;
                }
                case MSG_REQUEST_LOCATION_UPDATES: {
                    // Casts back the list built in the five-argument requestLocationUpdates; the
                    // index order must match the order in which the values were added there.
                    List<Object> objects = (List<Object>) msg.obj;
                    long minTime = (long) objects.get(0);
                    float minDistance = (float) objects.get(1);
                    NlpLocationListener listener = (NlpLocationListener) objects.get(2);
                    Looper realLooper = (Looper) objects.get(3);
                    boolean isSingleShot = (boolean) objects.get(4);

                    doRequestLocationUpdates(minTime, minDistance, listener, realLooper, isSingleShot);
                    break;
                }
                case MSG_REQUEST_LOCATION_UPDATES_BY_OPTIONS: {
                    List<Object> objects = (List<Object>) msg.obj;
                    NlpLocationListener listener = (NlpLocationListener) objects.get(0);
                    RequestOptions requestOptions = (RequestOptions) objects.get(1);
                    doRequestLocationUpdates(listener, requestOptions);
                    break;
                }
                case MSG_REMOVE_UPDATES: {
                    NlpLocationListener listener = (NlpLocationListener) msg.obj;
                    doRemoveUpdates(listener);
                    break;
                }
                case MSG_CLOSE: {
                    doClose();
                    break;
                }
                case MSG_SET_POSITION_MODE: {
                    Bundle modeData = (Bundle) msg.obj;
                    // Missing mode or freq keys read as 0, because Bundle.getInt defaults to 0.
                    int mode = modeData.getInt("mode");
                    int freq = modeData.getInt("freq");
                    doSetPositionMode(mode, freq);
                    break;
                }
                case MSG_SEND_DATA: {
                    Object obj = msg.obj;
                    // Anything other than a Bundle, including null, is dropped without a service
                    // call.
                    if (obj != null && obj instanceof Bundle) {
                        Bundle bundle = (Bundle) obj;
                        doSendData(bundle);
                    }
                    break;
                }
            }
            // Returning false lets the Handler's own handleMessage run as well; for this Handler
            // that method does nothing.
            return false;
        }
    }

    /**
     * The service receives this transport in place of the client listener. Each callback becomes a
     * Message on the client's looper, so the client's methods run on that thread. It holds the
     * client only weakly, but while the client is registered mListeners holds it strongly as a
     * key.
     */
    private static final class ListenerTransport
            implements NlpLocationListener {
        private static final int TYPE_LOCATION_CHANGED = 1;
        private static final int TYPE_STATUS_CHANGED = 2;
        private static final int TYPE_PROVIDER_ENABLED = 3;
        private static final int TYPE_PROVIDER_DISABLED = 4;
        private static final int TYPE_NMEA_CHANGED = 5;
        private final Handler mListenerHandler;
        private WeakReference<NlpLocationListener> mListener;

        ListenerTransport(NlpLocationListener listener, Looper looper) {
            mListener = new WeakReference<>(listener);
            if (looper == null) {
                // With no looper, the handler binds to the looper of the constructing thread.
                this.mListenerHandler = new ListenerHandler() {
                    @Override
                    public void handleMessage(Message msg) {
                        ListenerTransport.this._handleMessage(msg);
                    }
                };
            } else {
                this.mListenerHandler = new ListenerHandler(looper) {
                    @Override
                    public void handleMessage(Message msg) {
                        ListenerTransport.this._handleMessage(msg);
                    }
                };
            }

        }

        private void _handleMessage(Message msg) {
            // get() returns null once the listener has been collected, so delivery after that
            // point is skipped.
            NlpLocationListener listener = mListener.get();
            if (listener == null)
                return;
            switch (msg.what) {
                case TYPE_LOCATION_CHANGED: {
                    QxLocation location = (QxLocation) msg.obj;
                    listener.onLocationChanged(location);
                    break;
                }
                case TYPE_STATUS_CHANGED: {
                    // Unpacks the Bundle built in onStatusChanged; extras is null when the service
                    // gave none.
                    Bundle bundle = (Bundle) msg.obj;
                    int status = bundle.getInt("status");
                    Bundle extras = bundle.getBundle("extras");
                    listener.onStatusChanged(status, extras);
                    break;
                }
                case TYPE_PROVIDER_ENABLED: {
                    break;
                }
                case TYPE_PROVIDER_DISABLED: {
                    break;
                }
                case TYPE_NMEA_CHANGED: {
                    Object obj = msg.obj;
                    break;
                }
            }
        }

        @Override
        public final void onLocationChanged(QxLocation location) {
            // Posted rather than called directly, so the client sees the fix on its own looper.
            Message msg = Message.obtain();
            msg.what = TYPE_LOCATION_CHANGED;
            msg.obj = location;
            mListenerHandler.sendMessage(msg);
        }

        @Override
        public final void onStatusChanged(int status, Bundle extras) {
            // Status 8000 with removelistener set true in the extras is a removal signal: the
            // client's map entry is dropped and the client is not called. The service is not told,
            // since it sent the signal itself.
            if (status == 8000 && extras != null &&
                    extras.getBoolean("removelistener")) {
                synchronized (mListeners) {
                    mListeners.remove(mListener.get());
                }
            } else {

                Message msg = Message.obtain();
                msg.what = TYPE_STATUS_CHANGED;

                // Status and extras are wrapped together because a Message carries only one
                // object.
                Bundle bundle = new Bundle();
                bundle.putInt("status", status);
                if (extras != null) {
                    bundle.putBundle("extras", extras);
                }

                msg.obj = bundle;
                mListenerHandler.sendMessage(msg);
            }
        }
    }
}
