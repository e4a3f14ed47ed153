/*
 * Runs a location service whose state changes on a dedicated worker thread. The public init,
 * requestLocationUpdates, removeUpdates, setPositionMode, sendData and close methods only post
 * messages, and mWorkspaceHandlerCallback runs the matching do or handle method in queue order on
 * that thread. Each listener is wrapped in a Receiver, and each of its requests becomes an
 * UpdateRecord, indexed both in that receiver and in mRecordsByProvider by provider name.
 * NlpBizCenter reports fixes and status codes through QxLocationInnerListener, which posts them
 * back to the worker. There each fix is checked per record for time, distance, remaining updates
 * and expiry before it reaches the listener. mState keeps requests and removals from running
 * before init, and close returns the service to STATE_NONE.
 */
package com.qx.wz.nlp.location;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.qx.wz.biznet.util.ServerTimeUtil;
import com.qx.wz.bizutils.BLog;
import com.qx.wz.bizutils.CloudLogUtil;
import com.qx.wz.bizutils.PLog;
import com.qx.wz.cloudlog.InitParams;
import com.qx.wz.cloudlog.utils.CommonUtil;
import com.qx.wz.common.bean.QxLocation;
import com.qx.wz.common.code.QxSdkStatus;
import com.qx.wz.common.code.SdkType;
import com.qx.wz.common.code.SoStatus;
import com.qx.wz.common.config.Config;
import com.qx.wz.nlp.bll.NlpBizCenter;
import com.qx.wz.nlp.utils.MathUtil;
import com.qx.wz.xutils.NetUtil;
import com.qx.wz.xutils.SharedUtil;
import com.qx.wz.xutils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 服务端, 负责控制对位置更新请求的实际服务, 管理位置源, 处理客户
 * 端请求并向所有监听器发送回调
 */
public class NlpLocationManagerService {

    private static final String TAG = "NLPLMS";
    
    private static final long NANOS_PER_MILLI = 1000000;
    
    /**
     * Message codes for the worker handler. Codes 20 to 24 cover lifecycle and requests, 25 to 28
     * carry events coming back from the core, and 29 and 30 forward client settings and data.
     */
    private static final int MSG_INIT = 20;
    private static final int MSG_REQUEST_LOCATION_UPDATES = 21;
    private static final int MSG_REMOVE_UPDATES = 22;
    private static final int MSG_CLOSE = 23;
    private static final int MSG_TRACK_RESULT = 24;

    private static final int MSG_LOCATION_CHANGED = 25;
    private static final int MSG_STATUS_CHANGED = 26;
    private static final int MSG_NMEA_CHANGED = 27;
    private static final int MSG_NETWORK_UNAVAILABLE = 28;

    private static final int MSG_SET_POSITION_MODE = 29;
    private static final int MSG_SEND_DATA = 30;

    /**
     * STATE_NONE is the only state the code tests. It means init has not run, or close has undone
     * it. The other three values only record the last operation.
     */
    private static final int STATE_NONE = 10;
    private static final int STATE_INITIALIZED = 11;
    private static final int STATE_UPDATE = 12;
    private static final int STATE_REMOVE_UPDATE = 13;

    /**
     * A delay of zero makes sendMessageDelayed behave like an immediate send. Messages are still
     * handled one at a time, in posting order, on the worker thread.
     */
    private static final int WORK_DELAY_TIME = 0;

    /**
     * Tolerance in milliseconds taken off a request's fastest interval. A fix that arrives
     * slightly early is therefore still delivered.
     */
    private static final int MAX_PROVIDER_SCHEDULING_JITTER_MS = 100;
    
    /**
     * Core engine. initBizProcessor fetches it from NlpBizCenter.getInstance, and doClose closes
     * it and sets it back to null so the next init fetches it again.
     */
    private NlpBizCenter mBizCenter;

    /**
     * Set by doInit. Status and NMEA handling read the provider name and context from it, so those
     * paths expect init to have run.
     */
    private Options mOptions;

    /**
     * Receivers keyed by listener object. getReceiverLocked makes repeated requests from the same
     * listener share one Receiver.
     */
    private final HashMap<Object, Receiver> mReceivers =
            new HashMap<Object, Receiver>();

    /**
     * Records from all receivers, grouped by provider name. Location delivery and interval merging
     * read from this map.
     */
    private final HashMap<String, ArrayList<UpdateRecord>> mRecordsByProvider =
            new HashMap<String, ArrayList<UpdateRecord>>();

    /**
     * Guards delivery, removal and receiver death. Callers of the Locked methods take it first.
     */
    private final Object mLock = new Object();

    /**
     * Used when a client passes a null request, so every one of those clients shares this single
     * instance.
     */
    private static final ServiceRequest DEFAULT_SERVICE_REQUEST = new ServiceRequest();

    private int mState = STATE_NONE;

    /**
     * Tracking flags. mIsNeedActiveTrack is cleared only by a successful track result, and
     * mIsTracking marks a track attempt still in progress.
     */
    private volatile boolean mIsNeedActiveTrack = true;
    private volatile boolean mIsTracking = false;


    /**
     * Single callback object handed to NlpBizCenter. It turns engine callbacks into worker
     * messages.
     */
    private QxLocationInnerListener qxLocationInnerListener = new QxLocationInnerListener();
    /**
     * workspace handler 的回调, 在HandlerThread的Looper上按顺序处理各类消息,
     * 不占用主线程。
     */
    private Handler.Callback mWorkspaceHandlerCallback = new Handler.Callback() {
        //专门用来处理事件的
        @Override
        public boolean handleMessage(Message msg) {
            // Runs on the worker thread's Looper, so all the do and handle methods below run one
            // after another and never overlap each other.
            switch (msg.what) {
                case MSG_INIT: {
                    doInit((Options) msg.obj);
                    break;
                }
                case MSG_REQUEST_LOCATION_UPDATES: {
                    // Unpacks the two-element list built by requestLocationUpdates: the request at
                    // index 0 and the listener at index 1.
                    List<Object> objectList = (List<Object>) msg.obj;
                    ServiceRequest request = (ServiceRequest) objectList.get(0);
                    final NlpLocationListener listener = (NlpLocationListener) objectList.get(1);
                    doRequestLocationUpdates(request, listener);
                    break;
                }
                case MSG_REMOVE_UPDATES: {
                    doRemoveUpdates((NlpLocationListener) msg.obj);
                    break;
                }
                case MSG_CLOSE: {
                    doClose();
                    break;
                }
                case MSG_TRACK_RESULT: {
                    doHandleTrackResult(msg);
                    break;
                }
                case MSG_LOCATION_CHANGED:
                    // arg1 equal to 1 is read as a listener flag. Message.obtain(handler, what,
                    // obj) in the inner listener leaves arg1 at 0.
                    handleLocationChanged((QxLocation) msg.obj, msg.arg1 == 1);
                    break;
                case MSG_STATUS_CHANGED:
                    // Unwraps the bundle built by QxLocationInnerListener.onStatusChanged: an int
                    // under "status" and the core's own bundle under "extras".
                    Bundle bundles = (Bundle)msg.obj;
                    int status = bundles.getInt("status");
                    Bundle extras = bundles.getBundle("extras");
                    handleStatusChanged(status, extras);
                    break;
                case MSG_NMEA_CHANGED:
                    String nmea = (String) msg.obj;
                    handleNmeaChanged(nmea);
                    break;
                case MSG_NETWORK_UNAVAILABLE: {
                    // Posted by doInit when no network is connected. It only records the condition
                    // in the cloud and local logs.
                    CloudLogUtil.saveAlways("71000", null);
                    BLog.e("71000", "QxLocationManagerService");
                    break;
                }
                case MSG_SET_POSITION_MODE:
                    // Keys must match those written by setPositionMode.
                    Bundle tempBundle = (Bundle) msg.obj;
                    int mode = tempBundle.getInt("mode");
                    int freq = tempBundle.getInt("freq");
                    doSetPositionMode(mode, freq);
                    break;
                case MSG_SEND_DATA:
                    Object objData = msg.obj;
                    // A null or non-Bundle payload is ignored rather than handed to the engine.
                    if (objData != null && objData instanceof Bundle) {
                        final Bundle sendData = (Bundle) objData;
                        doSendData(sendData);
                    }
                    break;
                default:
                    break;
            }
            // Returning false lets the Handler go on to its own handleMessage. The plain Handler
            // built in the constructor adds nothing there.
            return false;
        }
    };

    /**
     * 新建工作者线程，工作者线程是为了保证在服务器的主线程里面不执行耗时的任务
     */
    private HandlerThread mHandlerThread = null;

    /**
     * Read into a local before each use. A field read once cannot change between the null check
     * and the send.
     */
    private volatile Handler mWorkspaceHandler;

    /**
     * Installs a process-wide wrapper around the current default handler, so uncaught exceptions
     * are logged and then passed on.
     */
    private void setupDefaultUncaughtExceptionHandler() {
        Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        WrapperExceptionHandler wrapperead = new WrapperExceptionHandler(defaultHandler);
        Thread.setDefaultUncaughtExceptionHandler(wrapperead);
    }

    /**
     * Chains to the handler that was installed before it, so any existing crash handling still
     * runs after the log entry.
     */
    private static class WrapperExceptionHandler implements Thread.UncaughtExceptionHandler {

        private Thread.UncaughtExceptionHandler mDefaultHandler;

        public WrapperExceptionHandler(Thread.UncaughtExceptionHandler defaultHandler) {
            mDefaultHandler = defaultHandler;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable ex) {

            // Logs before delegating, because the previous handler may end the process.
            CloudLogUtil.saveOnlyOneException("71001", ex);
            BLog.e("71001", ex.getMessage());

            // 继续执行程序的原异常处理
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    /**
     * The thread must be started before getLooper. HandlerThread.getLooper waits for a running
     * thread's Looper and returns null for a thread not yet started.
     */
    public NlpLocationManagerService() {
        mHandlerThread = new HandlerThread("qxlms-workspace");
        mHandlerThread.start();
        mWorkspaceHandler = new Handler(mHandlerThread.getLooper(), mWorkspaceHandlerCallback);
    }

    /**
     * NlpLocationManager的状态发生变化时的回调
     */
    private void broadcastStatus(QxSdkStatus qxSdkStatus) {
        if (mRecordsByProvider == null || mRecordsByProvider.size() == 0) {
            return;
        }
        String provider = mOptions.getProvider();
        ArrayList<UpdateRecord> records = mRecordsByProvider.get(provider);
        for (UpdateRecord r : records) {
            Receiver receiver = r.mReceiver;
            Bundle extras = new Bundle();
            extras.putString("message", qxSdkStatus.getMessage());
            receiver.callStatusChangedLocked(provider, qxSdkStatus.getCode(), extras);
        }
    }

    /**
     * A null listener is reported only by printing a stack trace, and null is returned. Any other
     * listener yields its existing Receiver or a new registered one.
     */
    private Receiver checkListenerLocked(NlpLocationListener listener, int pid,
                                         int uid, String packageName) {

        if (listener == null) {
            new IllegalArgumentException("need either listener or intent")
                    .printStackTrace();
            return null;
        }

        return getReceiverLocked(listener, pid, uid, packageName);
    }

    /**
     * mRecordsByProvider: provider name ——> updateRecord列表
     * mReceivers: 监听器 ——> Receiver
     */
    private void clearReceivers() {
        if (mBizCenter != null) {
            mBizCenter.removeLocationUpdate();
        }
        mReceivers.clear();
        mRecordsByProvider.clear();
    }

    /**
     * Bridges engine callbacks onto the worker thread. Both methods remove any still-queued
     * message of the same kind before posting, so a burst of callbacks collapses to the newest
     * one.
     */
    private class QxLocationInnerListener implements NlpLocationListener {

        @Override
        public void onLocationChanged(final QxLocation location) {

            final Handler workspaceHandler = mWorkspaceHandler;
            if (workspaceHandler == null) {
                new IllegalStateException("QxLocationManager already closed").printStackTrace();
                return;
            }

            // Discards an unprocessed older fix, so a slow consumer sees only the latest location.
            workspaceHandler.removeMessages(MSG_LOCATION_CHANGED);

            Message m = Message.obtain(workspaceHandler, MSG_LOCATION_CHANGED, location);
            m.sendToTarget();
        }

        @Override
        public void onStatusChanged(final int status, final Bundle bundle) {
            final Handler workspaceHandler = mWorkspaceHandler;
            // Reads the message from the bundle before the handler check, so the bundle is
            // expected to be non-null.
            BLog.e("qxsdk", "status: " + status + " message: " + bundle.getString("message"));
            if (workspaceHandler == null) {
                new IllegalStateException("QxLocationManager already closed").printStackTrace();
                return;
            }

            workspaceHandler.removeMessages(MSG_STATUS_CHANGED);

            // Wraps the code and the engine's bundle together, because a Message carries only one
            // obj.
            Bundle statusBundles = new Bundle();
            statusBundles.putInt("status", status);
            statusBundles.putBundle("extras", bundle);
            Message m = Message.obtain(workspaceHandler, MSG_STATUS_CHANGED, statusBundles);
            m.sendToTarget();
        }

    }

    /**
     * Does nothing before init. Otherwise it tears down in order: receivers and engine updates
     * first, then the engine itself, then cloud logging, and finally the state.
     */
    private void doClose() {
        BLog.e("11111", "doClose");

        if (mState == STATE_NONE) {
            new IllegalStateException("init should be called first").printStackTrace();
            return;
        }

        clearReceivers();

        //负责业务逻辑运算
        if(mBizCenter!=null){
            mBizCenter.close();
            mBizCenter = null;
        }

        // Reset so a later init can start tracking again.
        mIsNeedActiveTrack = true;
        CloudLogUtil.close();

        updateState(STATE_NONE);
    }

    /**
     * A second init is refused until close has run. The network check only queues a log message;
     * initialisation goes ahead without a connection.
     */
    private void doInit(Options op) {
        CloudLogUtil.saveAlways("11101", null);
        PLog.e("11101", "options: " + op);

        if (mState != STATE_NONE) {
            new IllegalStateException("QxLocationManager already initialized").printStackTrace();
            return;
        }

        if (!NetUtil.isNetConnected(op.getContext())) {
            // Queued on this same worker, so it is handled only after doInit returns.
            Message.obtain(mWorkspaceHandler, MSG_NETWORK_UNAVAILABLE).sendToTarget();
        }

        // Must be set before initBizProcessor, which reads the context, keys and device fields
        // from mOptions.
        mOptions = op;

        initBizProcessor();
        updateState(STATE_INITIALIZED);
    }

    /**
     * For a listener that was never registered, checkListenerLocked creates and stores a new
     * Receiver, and removeUpdatesLocked removes it again. mReceivers ends as it began, apart from
     * the engine stop when the map becomes empty.
     */
    private void doRemoveUpdates(NlpLocationListener listener) {
        if(mState==STATE_NONE){
            new IllegalStateException("init should be called first").printStackTrace();
            return;
        }

        synchronized (mLock) {
            removeUpdatesLocked(checkListenerLocked(listener, 0, 0, null));
            // Set even when other receivers still hold requests. Nothing reads this value except
            // the STATE_NONE checks.
            updateState(STATE_REMOVE_UPDATE);
        }
    }

    private void doRequestLocationUpdates(ServiceRequest request, NlpLocationListener listener) {
        if(mState == STATE_NONE){
            new IllegalStateException("init should be called first").printStackTrace();
            return;
        }

        // Called without mLock, unlike the removal and delivery paths.
        requestLocationUpdatesLocked(request, checkListenerLocked(listener, 0, 0, null), 0, 0, null);
        updateState(STATE_UPDATE);
    }

    /**
     * Hands client data straight to the engine. Before init, or after close, mBizCenter is null
     * and the data is dropped.
     */
    private void doSendData(Bundle sendData) {
        if (mBizCenter != null) {
            mBizCenter.setData(sendData);
        }
    }

    private void doSetPositionMode(int mode, int freq) {

    }

    /**
     * 添加、更新定位请求
     * NlpLocationManagerService的核心函数
     */
    private void requestLocationUpdatesLocked(ServiceRequest request, Receiver receiver,
                                              int pid, int uid, String packageName) {

        if (request == null) {
            // A null request falls back to the shared default, so the provider name comes from
            // that default.
            request = DEFAULT_SERVICE_REQUEST;
        }
        String name = request.getProvider();
        UpdateRecord record = new UpdateRecord(name, request, receiver);
        UpdateRecord old = receiver.mUpdateRecords.put(name, record);

        if (old != null) {
            // Only removes the old record from the provider list, leaving the receiver registered.
            // Its map entry has already been overwritten by put.
            old.disposeLocked(false);
        }

        if (mBizCenter != null) {
            // The merged interval is set on this new ServiceRequest built from the request, not on
            // the request stored in the record. Later merges therefore still see each client's own
            // interval.
            ServiceRequest one = new ServiceRequest(request);
            one.setInterval(getIntervalTime(one.getProvider(), one.getInterval()));

            mBizCenter.requestLocationUpdate(one);
        }
    }

    /**
     * Returns MathUtil.getMoreBigDiv over the intervals of every record of the provider, including
     * the one just added. The time argument is used only when the provider has no records or the
     * computation throws.
     */
    private long getIntervalTime(String provider, long time) {

        try {
            ArrayList<UpdateRecord> records = mRecordsByProvider.get(provider);

            if (records == null || records.size() == 0) {
                return time;
            }

            BLog.d(TAG, "getIntervalTime size:" + records.size());

            ArrayList<Long> temp = new ArrayList<>();
            for (UpdateRecord record:records) {

                // Records without a request are skipped, so the list passed on may be shorter than
                // the record list.
                if (record == null || record.mRequest == null) {
                    continue;
                }

                ServiceRequest request = record.mRequest;
                temp.add(request.getInterval());
            }

            long moreBigDiv = MathUtil.getMoreBigDiv(temp, temp.size());

            BLog.d(TAG, "getIntervalTime time:" + moreBigDiv);

            return moreBigDiv;
        } catch (Exception e){
            BLog.e(TAG, e.toString());
        }

        return time;
    }

    /**
     * Lookup and insertion are keyed by the listener itself. Receiver.equals and hashCode also
     * delegate to that listener.
     */
    private Receiver getReceiverLocked(NlpLocationListener listener, int pid,
                                       int uid, String packageName) {
        Receiver r = mReceivers.get(listener);

        if (r == null) {
            r = new Receiver(listener, pid, uid, packageName);
            mReceivers.put(listener, r);
        }

        return r;
    }

    /**
     * Returns true for any provider name.
     */
    public boolean isProviderEnabled(String provider) {
        return true;
    }

    private void logConcernedLocation(QxLocation location) {

        // Bundle.getInt returns 0 when "flag" is absent. Only fixes with a non-zero flag go to the
        // cloud log, while every fix, including null, goes to the local log.
        if (location != null && location.getExtras() != null) {
            int flag = location.getExtras().getInt("flag");
            if (flag != 0) {
                CloudLogUtil.saveOnlyOne("11115", location.toString());
            }
        }

        BLog.e("11115", location == null ? null : location.toString());
    }

    private void logConcernedStatus(int status) {
    }

    //核心导航服务库定位数据的处理
    private void handleLocationChanged(QxLocation location, boolean hasListener) {

        logConcernedLocation(location);

        synchronized (mLock) {
            handleLocationChangedLocked(location,hasListener);
        }
    }
    /**
     * 核心导航服务库定位数据的处理
     */
    private void handleLocationChangedLocked(QxLocation location, boolean hasListener) {
        // The provider comes from the fix itself, so a fix reaches only the records registered for
        // that provider name.
        if (mRecordsByProvider == null || mRecordsByProvider.size() == 0) {
            return;
        }

        if (location == null) {
            return;
        }

        String provider = location.getProvider();
        ArrayList<UpdateRecord> records = mRecordsByProvider.get(provider);

        if (records == null || records.size() == 0) {
            return;
        }

        // Expired records are collected and disposed after the loop. disposeLocked removes entries
        // from the same records list, and doing that while iterating it would break the iteration.
        ArrayList<UpdateRecord> deadUpdateRecords = null;
        for (UpdateRecord r : records) {
            Receiver receiver = r.mReceiver;

            if (shouldBroadcastSafe(location, r.mLastFixBroadcast, r)) {

                // Only delivered fixes are stored, so the time and distance checks always measure
                // from the last fix the listener actually got.
                r.mLastFixBroadcast = location;

                receiver.callLocationChangedLocked(location);
                // 单次更新
                r.mRequest.decrementNumUpdates();
            }

            // Checked even when nothing was delivered, so a request that has expired is dropped on
            // the next fix for its provider.
            if (r.mRequest.getNumUpdates() <= 0
                    || r.mRequest.getExpireAt() < SystemClock.elapsedRealtime()) {
                if (deadUpdateRecords == null) {
                    deadUpdateRecords = new ArrayList<>();
                }

                deadUpdateRecords.add(r);
            }
        }

        if (deadUpdateRecords != null) {
            for (UpdateRecord r : deadUpdateRecords) {
                // Passing true also removes the whole receiver. When it was the last one,
                // removeReceiver tells the engine to stop updates.
                r.disposeLocked(true);

                Bundle extras = new Bundle();
                extras.putBoolean("removelistener", true);
                // Status code 8000 with "removelistener" set to true is sent directly to the
                // listener, telling the client its registration has ended.
                r.mReceiver.mListener.onStatusChanged(8000, extras);
            }
        }
    }

    /**
     * The first fix for a record always passes. Later fixes must pass every check. For example,
     * with a fastest interval of 1000 ms, fixes at least 900 ms newer than the last delivered one
     * are kept and an 850 ms gap is dropped.
     */
    private static boolean shouldBroadcastSafe(QxLocation loc, QxLocation lastLoc,
                                               UpdateRecord record) {
        long now = SystemClock.elapsedRealtime();

        if(lastLoc == null){
            return true;
        }

        long minTime = record.mRequest.getFastestInterval();
        // The gap uses the fixes' own timestamps. Expiry is compared with
        // SystemClock.elapsedRealtime instead.
        long delta = (loc.getTime() - lastLoc.getTime());

        if (delta < minTime - MAX_PROVIDER_SCHEDULING_JITTER_MS) {
            return false;
        }

        double minDistance = record.mRequest.getSmallestDisplacement();
        // A distance of zero or less turns the distance check off. With 10 m, a fix exactly 10 m
        // from the last one is still rejected, because the comparison is <=.
        if (minDistance > 0.0) {
            if (loc.distanceTo(lastLoc) <= minDistance) {
                return false;
            }
        }

        // These checks block delivery for spent or expired requests. The caller's loop then
        // disposes such records.
        if (record.mRequest.getNumUpdates() <= 0) {
            return false;
        }

        if (record.mRequest.getExpireAt() < now) {
            return false;
        }

        // A passing fix is logged with every value the checks used, so a delivery decision can be
        // reconstructed from the log.
        CloudLogUtil.saveOnlyOne("11106",
                "loc: " + loc +
                        " lastLoc: " + lastLoc +
                        " record: " + record +
                        " minTime: " + minTime +
                        " delta: " + delta +
                        " minDistance: " + minDistance +
                        "loc.distanceTo(lastLoc): " + loc.distanceTo(lastLoc) +
                        "record.mRequest.getNumUpdates(): " + record.mRequest.getNumUpdates() +
                        "record.mRequest.getExpireAt(): " + record.mRequest.getExpireAt() +
                        " now: " + now);

        BLog.e("11106",
                "loc: " + loc +
                        " lastLoc: " + lastLoc +
                        " record: " + record +
                        " minTime: " + minTime +
                        " delta: " + delta +
                        " minDistance: " + minDistance +
                        "loc.distanceTo(lastLoc): " + loc.distanceTo(lastLoc) +
                        "record.mRequest.getNumUpdates(): " + record.mRequest.getNumUpdates() +
                        "record.mRequest.getExpireAt(): " + record.mRequest.getExpireAt() +
                        " now: " + now +
                        " provider: " + record.mRequest.getProvider());
        return true;
    }

    private void handleNmeaChanged(String nmea) {
        synchronized (mLock) {
            handleNmeaChangedLocked(nmea);
        }
    }

    /**
     * Looks up records for the provider set in the options rather than one from the data, so
     * mOptions must be set.
     */
    private void handleNmeaChangedLocked(String nmea) {
        if (mRecordsByProvider == null || mRecordsByProvider.size() == 0) {
            return;
        }
        String provider = mOptions.getProvider();
        ArrayList<UpdateRecord> records = mRecordsByProvider.get(provider);
        for (UpdateRecord r : records) {
            Receiver receiver = r.mReceiver;
            receiver.callNmeaChangedLocked(nmea);
        }
    }

    /**
     * os核心sdk状态变化时产生回调
     */
    private void handleStatusChanged(int status, Bundle extras) {


        // Logs the raw code locally before any filtering or delivery.
        logConcernedStatus(status);
        Log.w(TAG,"handleStatusChanged status "+status);
        if ((status < QxSdkStatus.QXWZ_STATUS_DEVICE_INITIAL.getCode()
                || status > QxSdkStatus.QXWZ_STATUS_DEVICE_CONNECT_FAIL_DISCONNECT.getCode())
                && NetUtil.isNetConnected(mOptions.getContext())
                && status >= SoStatus.QXWZ_SDK_STATUS_AUTH_PARAM_ERROR.getCode()) {
            SoStatus.QXWZ_SDK_STATUS_AUTH_NO_RTK_PERMISSION.getCode();
        }

        // Delivery happens under mLock, like fix delivery, so it does not interleave with
        // removals.
        synchronized (mLock) {
            handleStatusChangedLocked(status, extras);
        }
    }

    /**
     * Every receiver of the configured provider gets the same extras bundle that came from the
     * engine.
     */
    private void handleStatusChangedLocked(int status, Bundle extras) {
        if (mRecordsByProvider == null || mRecordsByProvider.size() == 0) {
            return;
        }

        String provider = mOptions.getProvider();
        ArrayList<UpdateRecord> records = mRecordsByProvider.get(provider);
        for (UpdateRecord r : records) {
            Receiver receiver = r.mReceiver;
            receiver.callStatusChangedLocked(provider, status, extras);
        }
    }

    /**
     * Starts a tracking attempt only when a device id is set, tracking is still needed, no attempt
     * is running, init has run and a network is connected. doHandleTrackResult later clears
     * mIsTracking.
     */
    private void handleTrackAsyncIfNeed(){
        if(StringUtil.isBlank(mOptions.getDeviceId())){
            return;
        }

        if(mIsNeedActiveTrack && !mIsTracking && mState!=STATE_NONE){
            if(NetUtil.isNetConnected(mOptions.getContext())){
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                    SharedUtil.getPreferInt(mOptions.getContext(), "IS_HIGH_ACCURACY", -1);
                }

                // Set before logging, so a second call cannot start a parallel attempt until a
                // result arrives.
                mIsTracking = true;

                CloudLogUtil.saveAlways("11112", null);
                BLog.e("11112", "track");
            }
        }
    }

    /**
     * Configures cloud logging from the current options with the global track id and an upload
     * limit of 20. mOptions must already be set.
     */
    private void initCloudLog(){
        CloudLogUtil.saveAlways("11102", null);
        PLog.e("11102", "options: " + mOptions);
        CloudLogUtil.setNeedCloudLog(true);
        InitParams params = new InitParams.Builder()
                .setContext(mOptions.getContext())
                .setAppKey(mOptions.getAppKey())
                .setAppSecret(mOptions.getAppSecret())
                .setDeviceId(mOptions.getDeviceId())
                .setTrackId(CommonUtil.getGlobalTrackId())
                .setSdkType(SdkType.ANDROID_MAGIC_SDK)
                .setLimit(20)
                .bulid();

        CloudLogUtil.init(params);
    }

    /**
     * Reuses the engine instance kept across calls. Only the first call after construction or
     * close fetches the singleton. The engine reports fixes and status through
     * qxLocationInnerListener.
     */
    private void initBizProcessor(){
        CloudLogUtil.saveAlways("11103", null);
        PLog.e("11103", "options: " + mOptions);
        if (mBizCenter == null) {
            BLog.d(TAG, "mBizProcessor null");
            mBizCenter = NlpBizCenter.getInstance();
        }

        if (mBizCenter != null && mOptions != null) {
            mBizCenter.init(new NlpBizCenter.Builder()
                    .context(mOptions.getContext())
                    .appKey(mOptions.getAppKey())
                    .appSecret(mOptions.getAppSecret())
                    .deviceId(mOptions.getDeviceId())
                    .deviceType(mOptions.getDeviceType())
                    .qxLocationListener(qxLocationInnerListener));
        }
    }

    /**
     * 在后台线程中获取服务器的时间
     */
    private void initServerTime() {
        // Runs on its own short-lived thread, not on the worker, so a slow time request does not
        // hold up queued messages.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ServerTimeUtil.init(mOptions.getContext(), "10000");
            }
        }).start();
    }

    /**
     * Removes by the listener key. Returns null if the receiver was not registered, and asks the
     * engine to stop updates once no receivers remain.
     */
    private Receiver removeReceiver(Receiver receiver) {
        Receiver old = mReceivers.remove(receiver.mKey);

        CloudLogUtil.saveAlways("11109", "result: " + old);
        BLog.e("11109", "result: " + old);

        if (old == null) {
            return null;
        }
        if (mReceivers.size() == 0) {
            if (mBizCenter != null) {
                mBizCenter.removeLocationUpdate();
            }
        }
        return old;
    }

    /**
     * The receiver is removed first, and each record is then disposed with false. This takes
     * records out of the provider lists without calling removeReceiver a second time.
     */
    private void removeUpdatesLocked(Receiver receiver) {
        if (removeReceiver(receiver) == null) {
            return;
        }
        HashMap<String, UpdateRecord> records = receiver.mUpdateRecords;
        if (records != null) {
            Iterator<UpdateRecord> recordsIterator = records.values().iterator();
            while (recordsIterator.hasNext()) {
                UpdateRecord record = recordsIterator.next();
                record.disposeLocked(false);
            }
        }

    }

    /**
     * Wraps one listener. All of the listener's requests live in mUpdateRecords, keyed by
     * provider, so one receiver holds at most one record per provider.
     */
    private final class Receiver implements IBinder.DeathRecipient {

        final NlpLocationListener mListener;
        final Object mKey;

        final HashMap<String, UpdateRecord> mUpdateRecords = new
                HashMap<String, UpdateRecord>();
        final int mPid;
        final int mUid;
        final String mPackageName;

        Receiver(NlpLocationListener listener, int pid, int uid, String packageName) {
            mListener = listener;
            mKey = listener;
            mUid = uid;
            mPid = pid;
            mPackageName = packageName;
        }

        /**
         * If notified through the binder death mechanism, it drops this receiver's requests under
         * the service lock.
         */
        @Override
        public final void binderDied() {
            synchronized (mLock) {
                removeUpdatesLocked(this);
            }
        }

        /**
         * The lock on the receiver keeps calls into one listener from overlapping. The result is
         * true whether or not a listener is set.
         */
        public final boolean callLocationChangedLocked(QxLocation location) {
            if (mListener != null) {
                synchronized (this) {
                    mListener.onLocationChanged(location);
                }
            }
            return true;
        }

        public final boolean callNmeaChangedLocked(String nmea) {
            if (mListener != null) {
                synchronized (this) {
                }
            }
            return true;
        }

        public final boolean callProviderEnabledLocked(String provider, boolean enabled) {
            if (mListener != null) {
                synchronized (this) {
                }
            }
            return true;
        }

        public final boolean callStatusChangedLocked(String provider, int status, Bundle extras) {
            if (mListener != null) {
                synchronized (this) {
                    mListener.onStatusChanged(status, extras);
                }
            }
            return true;
        }

        /**
         * Equality and hashing use the listener key, matching the keys used in mReceivers.
         */
        @Override
        public final boolean equals(Object otherObj) {
            if (otherObj instanceof Receiver) {
                return mKey.equals(((Receiver) otherObj).mKey);
            }
            return false;
        }

        public final NlpLocationListener getListener() {
            if (mListener != null) {
                return mListener;
            }
            throw new IllegalStateException("Request for non-existent listener");
        }

        @Override
        public final int hashCode() {
            return mKey.hashCode();
        }

        public final boolean isListener() {
            return mListener != null;
        }

        @Override
        public final String toString() {
            StringBuilder s = new StringBuilder();
            s.append("Reciever[");
            s.append(Integer.toHexString(System.identityHashCode(this)));
            if (mListener != null) {
                s.append(" listener");
            } else {
                s.append(" intent");
            }
            Iterator<String> it = mUpdateRecords.keySet().iterator();
            while (it.hasNext()) {
                String key = it.next();
                s.append(" ");
                s.append(mUpdateRecords.get(key).toString());
            }
            s.append("]");
            return s.toString();
        }
    }

    /**
     * One request from one receiver for one provider. It is reachable both from its receiver's map
     * and from the provider's list in mRecordsByProvider.
     */
    private class UpdateRecord {
        final String mProvider;
        final Receiver mReceiver;
        final ServiceRequest mRequest;
        /**
         * Last fix delivered for this record, used by shouldBroadcastSafe. It stays null until the
         * first delivery, which always passes.
         */
        QxLocation mLastFixBroadcast;
        long mLastStatusBroadcast;

        /**
         * provider: provider name
         * request: 定位请求的描述
         * receiver: listener
         */
        UpdateRecord(String provider, ServiceRequest
                request, Receiver receiver) {
            mProvider = provider;
            mReceiver = receiver;
            mRequest = request;

            // Creating a record registers it right away. Building one outside the lock changes the
            // shared provider map.
            ArrayList<UpdateRecord> records = mRecordsByProvider.get(provider);
            if (records == null) {
                records = new ArrayList<UpdateRecord>();
            }

            if (!records.contains(this)) {
                records.add(this);
                mRecordsByProvider.put(provider, records);
            }
        }

        /**
         * Always removes the record from its provider list. Passing true also unregisters the
         * whole receiver, together with all its other records.
         */
        void disposeLocked(boolean removeReceiver) {
            ArrayList<UpdateRecord> records = mRecordsByProvider.get(mProvider);

            if (records != null) {
                records.remove(this);
            }
            if (!removeReceiver) {
                return;  // the caller will handle the rest
            }
            final Receiver receiver = mReceiver;
            if (receiver != null) {
                removeReceiver(receiver);
            }

        }

        @Override
        public String toString() {
            return "UpdateRecord[" + mProvider
                    + " " + mReceiver.mPackageName + "(" + mReceiver.mUid + ") "
                    + mRequest + "]";
        }
    }

    /**
     * Drops every pending message, including queued inits, requests and events, before posting the
     * close. Work queued earlier is then never run.
     */
    public void close() {
        CloudLogUtil.saveAlways("11110", null);
        BLog.e("11110", "close");
        Handler workspaceHandler = mWorkspaceHandler;

        if (workspaceHandler == null) {
            new IllegalStateException("QxLocationManager already closed").printStackTrace();
            return;
        }

        workspaceHandler.removeCallbacksAndMessages(null);

        Message msg = Message.obtain();
        msg.what = MSG_CLOSE;
        workspaceHandler.sendMessageDelayed(msg, WORK_DELAY_TIME);
    }

    /**
     * A true result stops further tracking. A false result leaves tracking needed so a later
     * attempt can run. In both cases the running attempt is over, so mIsTracking is cleared.
     */
    public boolean doHandleTrackResult(Message msg) {
        // msg.obj must be a non-null Boolean for the unboxing here.
        boolean result = (Boolean) msg.obj;
        if(result){
            mIsNeedActiveTrack = false;
            CloudLogUtil.saveAlways("11114", Config.RESULT_MESSAGE);
            BLog.e("11114", Config.RESULT_MESSAGE);
        }else{
            mIsNeedActiveTrack = true;
        }
        mIsTracking = false;
        return false;
    }

    public void init(Options op) {
        CloudLogUtil.saveAlways("11100", "options: " + op);
        PLog.e("11100", "options: " + op);
        Handler workspaceHandler = mWorkspaceHandler;

        if (workspaceHandler == null) {
            new IllegalStateException("QxLocationManager already closed").printStackTrace();
            return;
        }

        // Only the latest init queued before the worker reaches it is kept. Any earlier pending
        // init is discarded.
        workspaceHandler.removeMessages(MSG_INIT);

        Message msg = Message.obtain();
        msg.what = MSG_INIT;
        msg.obj = op;
        workspaceHandler.sendMessageDelayed(msg, WORK_DELAY_TIME);
    }

    public void removeUpdates(NlpLocationListener listener, String packageName) {
        CloudLogUtil.saveAlways("11107", null);
        BLog.e("11107", "listener: " + listener);
        Handler workspaceHandler = mWorkspaceHandler;

        if (workspaceHandler == null) {
            new IllegalStateException("QxLocationManager already closed").printStackTrace();
            return;
        }

        // Earlier queued removals are kept, so each call is processed in turn.
        Message msg = Message.obtain();
        msg.what = MSG_REMOVE_UPDATES;
        msg.obj = listener;
        workspaceHandler.sendMessageDelayed(msg, WORK_DELAY_TIME);
    }

    public void requestLocationUpdates(ServiceRequest request, NlpLocationListener listener) {
        CloudLogUtil.saveAlways("11104", "request: " + request +
                " listener: " + listener);
        BLog.e("11104", "request: " + request +
                " listener: " + listener);
        final Handler workspaceHandler = mWorkspaceHandler;

        if (workspaceHandler == null) {
            new IllegalStateException("QxLocationManager already closed").printStackTrace();
            return;
        }
        // Order matters: the handler reads the request at index 0 and the listener at index 1.
        List<Object> list = new ArrayList<Object>(2);
        list.add(request);
        list.add(listener);

        Message msg = Message.obtain();
        msg.what = MSG_REQUEST_LOCATION_UPDATES;
        msg.obj = list;
        workspaceHandler.sendMessageDelayed(msg, WORK_DELAY_TIME);
    }


    public void setPositionMode(int mode, int freq) {
        Handler workspaceHandler = mWorkspaceHandler;

        if (workspaceHandler == null) {
            new IllegalStateException("QxLocationManager already closed").printStackTrace();
            return;
        }

        // Keeps only the newest pending mode and frequency pair.
        workspaceHandler.removeMessages(MSG_SET_POSITION_MODE);

        Bundle data = new Bundle();
        data.putInt("mode", mode);
        data.putInt("freq", freq);
        Message.obtain(workspaceHandler, MSG_SET_POSITION_MODE, data).sendToTarget();
    }

    public void sendData(Bundle data) {
        Handler workspaceHandler = mWorkspaceHandler;

        if (workspaceHandler == null) {
            new IllegalStateException("QxLocationManager already closed").printStackTrace();
            return;
        }

        // Only the newest pending bundle is handed to the engine. Data sent faster than the worker
        // handles it is dropped.
        workspaceHandler.removeMessages(MSG_SEND_DATA);
        Message.obtain(workspaceHandler, MSG_SEND_DATA, data).sendToTarget();
    }

    /**
     * Writes happen only on the worker thread, through the do methods.
     */
    private void updateState(int state) {
        mState = state;
    }
}
