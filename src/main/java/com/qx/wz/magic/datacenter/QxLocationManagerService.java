/*
 * Manages location-update subscriptions by moving every public call and every callback from a
 * BizProcessor onto one background HandlerThread, where a Handler.Callback dispatches each message
 * by its code. init must run first: doInit moves mState from STATE_NONE to STATE_INITIALIZED and
 * builds the BizProcessor, whose inner listener posts fixes, status, NMEA and network events back
 * as messages. requestLocationUpdates keeps one Receiver per listener in mReceivers and one
 * UpdateRecord per provider in mRecordsByProvider. Each fix goes to the records of its own
 * provider, filtered by interval, distance, remaining updates and expiry. close drops pending
 * work, clears receivers, closes the processor and returns mState to STATE_NONE, so init can run
 * again.
 */
package com.qx.wz.magic.datacenter;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;

import com.qx.wz.biznet.util.ServerTimeUtil;
import com.qx.wz.bizutils.BLog;
import com.qx.wz.bizutils.CloudLogUtil;
import com.qx.wz.bizutils.PLog;
import com.qx.wz.cloudlog.InitParams;
import com.qx.wz.cloudlog.utils.CommonUtil;
import com.qx.wz.common.bean.QxLocation;
import com.qx.wz.common.code.QxSdkStatus;
import com.qx.wz.common.code.SdkType;
import com.qx.wz.common.config.Config;
import com.qx.wz.magic.location.Options;
import com.qx.wz.magic.location.QxLocationListener;
import com.qx.wz.magic.location.ServiceRequest;
import com.qx.wz.track.TrackThread;
import com.qx.wz.xutils.NetUtil;
import com.qx.wz.xutils.SharedUtil;
import com.qx.wz.xutils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QxLocationManagerService {

	private static final String TAG = "ManagerService";
	
	/**
	 * Tolerance subtracted from the fastest interval in shouldBroadcastSafe: with an interval of
	 * 1000 ms, a fix 600 ms after the last delivered one passes (600 >= 500) and one 400 ms after
	 * is dropped.
	 */
	private static final int MAX_PROVIDER_SCHEDULING_JITTER_MS = 500;
	private static final long NANOS_PER_MILLI = 1000000L;

	/**
	 * Used in place of a null request; the same instance goes into every record built from a null
	 * request, so any state it carries is shared among them.
	 */
	private static final ServiceRequest DEFAULT_SERVICE_REQUEST = new ServiceRequest();
	/**
	 * Zero delay: messages are queued without waiting but still run one at a time, in queue order,
	 * on the worker thread.
	 */
	private static final int WORK_DELAY_TIME = 0;
	
	/**
	 * Keyed by the listener object itself, because Receiver.mKey is the listener, so repeated
	 * requests with one listener reuse one Receiver.
	 */
	private final HashMap<Object, Receiver> mReceivers = new HashMap<>();
	/**
	 * Provider name to the records that receive that provider's events; an UpdateRecord adds
	 * itself in its constructor and disposeLocked takes it out.
	 */
	private final HashMap<String, ArrayList<UpdateRecord>> mRecordsByProvider = new HashMap<>();
	/**
	 * Guards the two maps in removal and event fan-out, including binderDied, which is not called
	 * through the worker queue.
	 */
	private final Object mLock = new Object();
	/**
	 * Written only through updateState; the do* methods check it against STATE_NONE to reject
	 * calls made before init or after close.
	 */
	private int mState = STATE_NONE;
	/**
	 * Read by handleTrackAsyncIfNeed and written by doHandleTrackResult; volatile because a
	 * TrackThread runs beside the worker thread.
	 */
	private volatile boolean mIsNeedActiveTrack = true;
	private volatile boolean mIsTracking = false;

	private BizProcessor mBizProcessor;
	private Options mOptions;

	/**
	 * Runs on the worker thread, so the do* and handle* methods it calls run one after another,
	 * never in parallel with each other.
	 */
	private Handler.Callback mWorkspaceHandlerCallback = new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_INIT:
					doInit((Options) msg.obj);
					break ;
				case MSG_REQUEST_LOCATION_UPDATES:
					// The list is built by requestLocationUpdates with the request at index 0 and
					// the listener at index 1.
					List<Object> objects = (List<Object>) msg.obj;
					ServiceRequest serviceRequest = (ServiceRequest) objects.get(0);
					QxLocationListener listener = (QxLocationListener) objects.get(1);
					doRequestLocationUpdates(serviceRequest, listener);
					break ;
				case MSG_REMOVE_UPDATES:
					QxLocationListener qxLocationListener = (QxLocationListener) msg.obj;
					doRemoveUpdates(qxLocationListener);
					break ;
				case MSG_CLOSE:
					doClose();
					break ;
				case MSG_TRACK_RESULT:
					doHandleTrackResult(msg);
					break ;
				case MSG_LOCATION_CHANGED:
					// onInternalLocationChanged never sets arg1, so fixes posted from it are
					// handled with passive false.
					handleLocationChanged((QxLocation) msg.obj, (msg.arg1 == 1));
					break ;
				case MSG_STATUS_CHANGED:
					Bundle bundle = (Bundle) msg.obj;
					// Keys must match those written by onInternalStatusChanged.
					int status = bundle.getInt("status");
					Bundle extras = bundle.getBundle("extras");
					handleStatusChanged(status, extras);
					break ;
				case MSG_NMEA_CHANGED:
					String nmea = (String) msg.obj;
					handleNmeaChanged(nmea);
					break ;
				case MSG_NETWORK_UNAVAILABLE:
					CloudLogUtil.saveAlways("71000", null);
					BLog.e("71000", "QxLocationManagerService");
					break ;
                case MSG_SET_POSITION_MODE:
                    Bundle positionBundle = (Bundle) msg.obj;
                    // Keys must match those written by setPositionMode.
                    int mode = positionBundle.getInt("mode");
					int freq = positionBundle.getInt("freq");
                    doSetPositionMode(mode, freq);
                    break ;
				default:break;
			}
			return false;
		}
	};
	
	private HandlerThread mHandlerThread = null;
	/**
	 * Public methods copy this field into a local before the null check, so each uses one
	 * consistent value.
	 */
	private volatile Handler mWorkspaceHandler;

    private static final int STATE_NONE = 10;
    private static final int STATE_INITIALIZED = 11;
    private static final int STATE_UPDATE = 12;
    private static final int STATE_REMOVE_UPDATE = 13;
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
    
	public QxLocationManagerService() {

		// The field is always null at construction, so each instance starts its own worker thread.
		if (mHandlerThread == null) {
			mHandlerThread = new HandlerThread("qxlms-workspace");
			mHandlerThread.start();
		}

		// getLooper blocks until the new thread has prepared its Looper, so the handler is usable
		// as soon as the constructor returns.
		mWorkspaceHandler = new Handler(mHandlerThread.getLooper(), mWorkspaceHandlerCallback);

	}
	
	/**
	 * 执行初始化
	 * 
	 * @param options
	 */
	private void doInit(Options options) {
		CloudLogUtil.saveAlways("11101", null);
		PLog.e("11101", "options: " + options);
		// A second init without close is only logged; the existing options and processor stay in
		// place.
		if (mState != STATE_NONE) {
			new IllegalStateException("QxLocationManager already initialized").printStackTrace();
			return;
		}


		// No network does not stop init; the queued notice runs on this same thread only after
		// doInit returns.
		if (!NetUtil.isNetConnected(options.getContext())) {
			Message.obtain(mWorkspaceHandler, MSG_NETWORK_UNAVAILABLE).sendToTarget();
		}

		// Must be assigned before initServerTime and initBizProcessor, which both read mOptions.
		mOptions = options;
		mIsNeedActiveTrack = true;

		// 初始化服务器时间
		initServerTime();
		
		// Each doInit wraps whatever default handler is installed at that moment.
		setupDefaultUncaughtExceptionHandler();

		initBizProcessor();

		// Set last, so the state reads as initialized only after the processor exists.
		updateState(STATE_INITIALIZED);
	}

	/**
	 * 执行请求位置数据更新
	 * 
	 * @param request
	 *            服务请求
	 * @param listener
	 *            回调接口
	 */
	private void doRequestLocationUpdates(ServiceRequest request, QxLocationListener listener) {
		if (mState == STATE_NONE) {
			new IllegalStateException("init should be called first").printStackTrace();
			return;
		}

		// Zero pid and uid and a null package name are stored on the Receiver and only show up in
		// UpdateRecord.toString.
		requestLocationUpdatesLocked(request, checkListenerLocked(listener, 0, 0, null), 0, 0, null);
		updateState(STATE_UPDATE);
	}
	
	/**
	 * 执行取消请求位置数据更新
	 * 
	 * @param listener
	 *            回调接口
	 */
	private void doRemoveUpdates(QxLocationListener listener) {
		if (mState == STATE_NONE) {
			new IllegalStateException("init should be called first").printStackTrace();
			return;
		}
		
		synchronized (mLock) {
			// The state becomes STATE_REMOVE_UPDATE even when the listener was never registered.
			removeUpdatesLocked(checkListenerLocked(listener, 0, 0, null));
			updateState(STATE_REMOVE_UPDATE);
		}
	}
	
	/**
	 * 执行退出
	 */
	private void doClose() {
		BLog.e("11111", "doClose");
		if (mState == STATE_NONE) {
			new IllegalStateException("init should be called first").printStackTrace();
			return;
		}

		// Stops processor updates before the receiver and record maps are emptied.
		clearReceivers();
		
		if (mBizProcessor != null) {
			mBizProcessor.close();
			// Nulled so do* calls made before the next init skip the processor; doInit builds a
			// new one.
			mBizProcessor = null;
		}

        mIsNeedActiveTrack = true;

		CloudLogUtil.close();
		
		// Back to STATE_NONE, which is the only state in which doInit proceeds.
		updateState(STATE_NONE);
	}

    private void doSetPositionMode(int mode, int freq) {
    	// Before init or after close there is no processor, and the mode is dropped.
    	if (mBizProcessor != null) {
    		mBizProcessor.setPositionMode(mode, freq);
		}
    }

	/**
	 * msg.obj must be a Boolean. True clears mIsNeedActiveTrack so no further attempt starts;
	 * false keeps it set so a later attempt can retry. mIsTracking is cleared in both cases.
	 */
	public boolean doHandleTrackResult(Message msg) {
		if ((boolean)(msg.obj)) {
            mIsNeedActiveTrack = false;
            CloudLogUtil.saveAlways("11114", Config.RESULT_MESSAGE);
            BLog.e("11114", Config.RESULT_MESSAGE);
		} else {
            mIsNeedActiveTrack = true;
		}
		mIsTracking = false;
		return false;
	}

    /**
     * Lock on mLock must be held before calling this method.
     */
    private Receiver getReceiverLocked(QxLocationListener listener, int pid, int uid, String packageName) {
        // The lookup uses the listener's equals and hashCode, so a listener seen before returns
        // its existing Receiver.
        Receiver receiver = mReceivers.get(listener);
        if (receiver == null) {
            receiver = new Receiver(listener, pid, uid, packageName);
            mReceivers.put(listener, receiver);

        }

        return receiver;
    }

    /**
     * Lock on mLock must be held before calling this method.
     */
    private Receiver checkListenerLocked(QxLocationListener listener, int pid, int uid, String packageName) {
        // A null listener is only logged, and null is returned to the caller.
        if (listener == null) {
            new IllegalArgumentException("need either listener or intent").printStackTrace();
            return null;
        }

        return getReceiverLocked(listener, pid, uid, packageName);
    }

    private void requestLocationUpdatesLocked(ServiceRequest request, Receiver receiver, int pid, int uid, String packageName) {
        if (request == null) request = DEFAULT_SERVICE_REQUEST;

        String name = request.getProvider();
        // Building the record already adds it to mRecordsByProvider under this provider name.
        UpdateRecord record = new UpdateRecord(name, request, receiver);

        // At most one record per provider per receiver: if the same listener asks twice for one
        // provider, the old record is taken out of the provider list, but the receiver stays
        // registered.
        UpdateRecord oldRecord = receiver.mUpdateRecords.put(name, record);
        if (oldRecord != null) {
            oldRecord.disposeLocked(false);
        }

		if (mBizProcessor != null) {
			// Called on every request, including repeat requests from a listener already
			// registered.
			mBizProcessor.requestLocationUpdate();
		}
    }

    private void removeUpdatesLocked(Receiver receiver) {

        // A receiver that is no longer in mReceivers has nothing to dispose.
        if (removeReceiver(receiver) == null) return;

        if (receiver.mUpdateRecords != null) {
            for (UpdateRecord record : receiver.mUpdateRecords.values()) {
                // false because the receiver was just removed above.
                record.disposeLocked(false);
            }
        }
    }

    /**
     * Lock on mLock must be held for the entire duration of this call.
     */
	private Receiver removeReceiver(Receiver receiver) {
		// Looked up by the listener key, so any Receiver holding the same listener matches.
		Receiver removed = mReceivers.remove(receiver.mKey);
		CloudLogUtil.saveAlways("11109", "result: " + removed);
		BLog.e("11109", "result: " + removed);
		if (removed != null) {

			// When the last receiver is gone, the processor is told to stop sending updates.
			if (mReceivers.size() == 0) {
				if (mBizProcessor != null) {
					mBizProcessor.removeLocationUpdate();
				}
				
			}

			return removed;
		}

		return null;
	}

    /**
     * Both maps are dropped wholesale, without disposing records one at a time.
     */
    private void clearReceivers() {
        if (mBizProcessor != null) {
            mBizProcessor.removeLocationUpdate();
        }
        mReceivers.clear();
        mRecordsByProvider.clear();
    }

	private void handleLocationChanged(QxLocation location, boolean passive) {

		logConcernedLocation(location);

		synchronized (mLock) {
			handleLocationChangedLocked(location, passive);
		}
	}

	private void handleLocationChangedLocked(QxLocation location, boolean passive) {
		if (mRecordsByProvider == null || mRecordsByProvider.size() == 0) return;
		if (location == null) return;

		// The fix's own provider selects the records; records filed under other providers get
		// nothing.
		String provider = location.getProvider();
		ArrayList<UpdateRecord> records = mRecordsByProvider.get(provider);
		if (records == null || records.size() == 0) return;

        // Dead records are disposed after the loop because disposeLocked removes them from this
        // same list, and removing during the for-each would throw ConcurrentModificationException.
        ArrayList<UpdateRecord> deadUpdateRecords = null;

        QxLocation lastLocation = location;
        for (UpdateRecord record : records) {
            Receiver receiver = record.mReceiver;

			QxLocation recordLastLocation = record.mLastFixBroadcast;

            // Compared with this record's last delivered fix, so each record is throttled on its
            // own.
            if (shouldBroadcastSafe(lastLocation, recordLastLocation, record)) {
                record.mLastFixBroadcast = lastLocation;
                receiver.callLocationChangedLocked(lastLocation);

                // Counted only when a fix is actually delivered.
                record.mRequest.decrementNumUpdates();
            }

            // Collect the record for removal once its numUpdates is used up or it has expired.
            if (record.mRequest.getNumUpdates() <= 0
                    || record.mRequest.getExpireAt() < SystemClock.elapsedRealtime()) {
                if (deadUpdateRecords == null) {
                    deadUpdateRecords = new ArrayList<>();
                }
                deadUpdateRecords.add(record);
            }
        }

        if (deadUpdateRecords != null) {
            for (UpdateRecord record : deadUpdateRecords) {
                // true also removes the receiver from mReceivers, which stops processor updates if
                // it was the last one.
                record.disposeLocked(true);

                Bundle bundle = new Bundle();
                bundle.putBoolean("removelistener", true);
                // The listener is told it was dropped through status code 8000 with removelistener
                // set to true.
                record.mReceiver.mListener.onStatusChanged(8000, bundle);
            }
        }
	}

	/**
	 * Example: fastestInterval 1000, smallestDisplacement 10, one update left, not expired. A fix
	 * 700 ms and 12 m after the last one passes the time check (700 >= 500) and the distance check
	 * (12 > 10), so it is delivered. The first fix for a record always passes.
	 */
	private boolean shouldBroadcastSafe(QxLocation loc, QxLocation lastLoc, UpdateRecord record) {

        long now = SystemClock.elapsedRealtime();

        if (lastLoc == null) {
            return true;
        }

        // Check whether sufficient time has passed
        long minTime = record.mRequest.getFastestInterval();
        // The delta uses the fixes' own timestamps, while expiry below uses elapsedRealtime, so
        // getExpireAt must be in that time base.
        long delta = (loc.getTime() - lastLoc.getTime());

        // With a fastest interval of 0 the threshold is -500 ms, so any fix passes unless it is
        // more than 500 ms older than the last one delivered.
        if (delta < minTime - MAX_PROVIDER_SCHEDULING_JITTER_MS) {
            return false;
        }

        // Check whether sufficient distance has been traveled
        double minDistance = record.mRequest.getSmallestDisplacement();
        if (minDistance > 0.0) {
            // The distance must strictly exceed the minimum; a value of 0 or less turns this check
            // off.
            if (loc.distanceTo(lastLoc) <= minDistance) {
                return false;
            }
        }

        // Check whether the request.numUpdates is greater than 0.
        if (record.mRequest.getNumUpdates() <= 0) {
            return false;
        }

        // Check whether the request.expireAt is less than now.
        if (record.mRequest.getExpireAt() < now) {
            return false;
        }

        CloudLogUtil.saveOnlyOne("11106", "loc: " + loc + " lastLoc: " + lastLoc + " record: " + record + " minTime: " + minTime + " delta: " + delta + " minDistance: " + minDistance
                + "loc.distanceTo(lastLoc): " + loc.distanceTo(lastLoc) + "record.mRequest.getNumUpdates(): " + record.mRequest.getNumUpdates() + "record.mRequest.getExpireAt(): " + record.mRequest.getExpireAt() + " now: " + now);

        return true;
	}

	private void handleStatusChanged(int status, Bundle extras) {
		logConcernedStatus(status);

		synchronized (mLock) {
			handleStatusChangedLocked(status, extras);
		}
	}

	private void handleStatusChangedLocked(int status, Bundle extras) {
		if (mRecordsByProvider == null || mRecordsByProvider.size() == 0) return;
		// Status and NMEA go to records under mOptions.getProvider(), not to a provider taken from
		// the event.
		String provider = mOptions.getProvider();
		ArrayList<UpdateRecord> records = mRecordsByProvider.get(provider);
		if (records == null) return;

		for (UpdateRecord record : records) {
			record.mReceiver.callStatusChangedLocked(provider, status, extras);
		}
	}

	private void handleNmeaChanged(String nmea) {
		synchronized (mLock) {
			handleNmeaChangedLocked(nmea);
		}
	}

	private void handleNmeaChangedLocked(String nmea) {
		if (mRecordsByProvider == null || mRecordsByProvider.size() == 0) return;
		String provider = mOptions.getProvider();
		ArrayList<UpdateRecord> records = mRecordsByProvider.get(provider);
		if (records == null) return;

		for (UpdateRecord record : records) {
			record.mReceiver.callNmeaChangedLocked(nmea);
		}
	}

	/**
	 * 更新状态
	 * 
	 * @param state
	 */
	private void updateState(int state) {
		this.mState = state;
	}

	private void initServerTime() {
		// Runs on its own thread and is not waited for, so init goes on before server time is
		// ready.
		new Thread(new Runnable() {
			@Override
			public void run() {
				ServerTimeUtil.init(mOptions.getContext(), "10000");
			}
		}).start();
	}

	private void initBizProcessor() {
		CloudLogUtil.saveAlways("11103", null);
		PLog.e("11103", "options: " + mOptions);
		// The inner listener receives the processor's callbacks and re-posts them as messages on
		// the worker queue.
		mBizProcessor = new BizProcessor.Builder().options(mOptions).qxLocationListener(new QxLocationInnerListener()).create();
	}

    /**
     * Turns cloud logging on and sets it up with the credentials and device id from mOptions and a
     * limit of 20.
     */
    private void initCloudLog() {
		CloudLogUtil.saveAlways("11102", null);
		PLog.e("11102", "options: " + mOptions);
		CloudLogUtil.setNeedCloudLog(true);

		CloudLogUtil.init(new InitParams.Builder()
				.setContext(mOptions.getContext())
				.setAppKey(mOptions.getAppKey())
				.setAppSecret(mOptions.getAppSecret())
				.setDeviceId(mOptions.getDeviceId())
				.setTrackId(CommonUtil.getGlobalTrackId())
				.setSdkType(SdkType.ANDROID_MAGIC_SDK)
				.setLimit(20)
				.bulid());
	}

    private void setupDefaultUncaughtExceptionHandler() {
		// The wrapper keeps the previous handler and passes each crash on to it after logging.
		Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		WrapperExceptionHandler exceptionHandler = new WrapperExceptionHandler(defaultHandler);
		Thread.setDefaultUncaughtExceptionHandler(exceptionHandler);
	}
	
    public void init(Options options) {
		CloudLogUtil.saveAlways("11100", "options: " + options);
		PLog.e("11100", "options: " + options);

		Handler handler = mWorkspaceHandler;
		if (handler == null) {
			new IllegalStateException("QxLocationManager already closed").printStackTrace();
			return;
		}

		// A queued init that has not run yet is dropped, so only the latest options are applied.
		handler.removeMessages(MSG_INIT);
		Message msg = Message.obtain();
		msg.what = MSG_INIT;
		msg.obj = options;
		handler.sendMessageDelayed(msg, WORK_DELAY_TIME);
    }
    
	public boolean isProviderEnabled(String provider) {
		// Reports every provider as enabled, whatever name is given.
		return true;
	}

    public void requestLocationUpdates(ServiceRequest request, QxLocationListener listener) {
		CloudLogUtil.saveAlways("11104", "request: " + request + " listener: " + listener);
		BLog.e("11104", "request: " + request + " listener: " + listener);

		Handler handler = mWorkspaceHandler;
		if (handler == null) {
			new IllegalStateException("QxLocationManager already closed").printStackTrace();
			return;
		}
		// Request and listener travel in a single list; the callback unpacks them by index.
		List<Object> objects = new ArrayList<>(2);
		objects.add(request);
		objects.add(listener);
		Message msg = Message.obtain();
		msg.what = MSG_REQUEST_LOCATION_UPDATES;
		msg.obj = objects;
		handler.sendMessageDelayed(msg, WORK_DELAY_TIME);
    }
    
    public void removeUpdates(QxLocationListener listener, String deviceType) {
		CloudLogUtil.saveAlways("11107", null);
		BLog.e("11107", "listener: " + listener);
		Handler handler = mWorkspaceHandler;
		if (handler == null) {
			new IllegalStateException("QxLocationManager already closed").printStackTrace();
			return;
		}
		Message msg = Message.obtain();
		msg.what = MSG_REMOVE_UPDATES;
		// Only the listener goes into the message; deviceType is not passed on.
		msg.obj = listener;
		handler.sendMessageDelayed(msg, WORK_DELAY_TIME);
    }
    
    public void close() {
		CloudLogUtil.saveAlways("11110", null);
		BLog.e("11110", "close");
		Handler handler = mWorkspaceHandler;
		if (handler == null) {
			new IllegalStateException("QxLocationManager already closed").printStackTrace();
			return;
		}
		// Drops every pending message, including queued requests and fixes, so close is the next
		// thing to run.
		handler.removeCallbacksAndMessages(null);
		Message msg = Message.obtain();
		msg.what = MSG_CLOSE;
		
		handler.sendMessageDelayed(msg, WORK_DELAY_TIME);
    }

    public void setPositionMode(int mode, int freq) {
        Handler handler = mWorkspaceHandler;
        if (handler == null) {
            new IllegalStateException("QxLocationManager already closed").printStackTrace();
            return;
        }
        // A pending mode change that has not run yet is replaced by this one.
        handler.removeMessages(MSG_SET_POSITION_MODE);

        Bundle bundle = new Bundle();
        bundle.putInt("mode", mode);
        bundle.putInt("freq", freq);

        Message.obtain(handler, MSG_SET_POSITION_MODE, bundle).sendToTarget();
    }

	/**
	 * Sends one status code and message to every record under the configured provider, each with
	 * its own extras Bundle.
	 */
	private void broadcastStatus(QxSdkStatus status) {
		if (mRecordsByProvider == null || mRecordsByProvider.size() == 0) return;
		String provider = mOptions.getProvider();
		ArrayList<UpdateRecord> records = mRecordsByProvider.get(provider);
		if (records == null) return;

		for (UpdateRecord record : records) {
			Receiver receiver = record.mReceiver;
			Bundle extras = new Bundle();
			extras.putString("message", status.getMessage());

			receiver.callStatusChangedLocked(provider, status.getCode(), extras);
		}
	}
	
	private void logConcernedLocation(QxLocation location) {

	}

	private void logConcernedStatus(int status) {

	}

	/**
	 * 尝试激活
	 */
	private void handleTrackAsyncIfNeed() {
		// No activation attempt is made without a device id.
		if (StringUtil.isBlank(mOptions.getDeviceId())) {
			return;
		}

		// 如果未激活、允许激活, 则尝试在线激活
        // 如果未初始化, 则不允许激活
		// 网络不可用, 则不允许激活
		if (mIsNeedActiveTrack && !mIsTracking && mState != STATE_NONE && NetUtil.isNetConnected(mOptions.getContext())) {

		    // 是否是高精度模式
            int isHighAccuracy = 0;
            // N 及以上系统才读取高精度模式设置
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // -1 when the preference is absent; below Android N the value stays 0.
                isHighAccuracy = SharedUtil.getPreferInt(mOptions.getContext(), "IS_HIGH_ACCURACY", -1);
            }

			// Set before the thread starts so a second call does not launch another attempt;
			// doHandleTrackResult clears it.
			mIsTracking = true;
			// The worker handler is passed to TrackThread, and MSG_TRACK_RESULT on that handler is
			// handled by doHandleTrackResult.
			new TrackThread(mOptions.getContext(), mOptions.getAppKey(), mOptions.getAppSecret(), mOptions.getDeviceId(), mOptions.getDeviceType(), "1.0.0.REC", SdkType.ANDROID_MAGIC_SDK, CommonUtil.getGlobalTrackId(), isHighAccuracy , mWorkspaceHandler).start();
            CloudLogUtil.saveAlways("11112", null);
            BLog.e("11112", "track");
		}
	}
	
	/**
	 * Bridges BizProcessor callbacks onto the worker thread: fixes, status and NMEA become
	 * messages, network loss becomes MSG_NETWORK_UNAVAILABLE, and a new device id rebuilds
	 * mOptions directly.
	 */
	private class QxLocationInnerListener implements WrapperQxLocationListener {

		@Override
		public void onInternalDeviceIdReceived(String deviceId) {
			if (StringUtil.isBlank(deviceId)) {
				return ;
			}
			
			// The rebuilt options replace mOptions, so later work uses the new device id.
			mOptions = mOptions.newBuilder().deviceId(deviceId).build();

		}
		
		@Override
		public void onInternalLocationChanged(QxLocation location) {
			Handler handler = mWorkspaceHandler;
			if (handler == null) {
				new IllegalStateException("QxLocationManager already closed").printStackTrace();
				return;
			}

			// Only the newest fix not yet handled is kept; older queued fixes are dropped.
			handler.removeMessages(MSG_LOCATION_CHANGED);

			Message msg = Message.obtain(handler, MSG_LOCATION_CHANGED, location);
			msg.sendToTarget();
		}
		
		@Override
		public void onInternalStatusChanged(int status, Bundle extras) {
			Handler handler = mWorkspaceHandler;
			BLog.e("qxsdk", "status: " + status + " message: " + extras.getString("message"));
			if (handler == null) {
				new IllegalStateException("QxLocationManager already closed").printStackTrace();
				return;
			}

			// A queued status not yet handled is replaced, even if it carries a different code.
			handler.removeMessages(MSG_STATUS_CHANGED);

			Bundle bundle = new Bundle();
			bundle.putInt("status", status);
			bundle.putBundle("extras", extras);
			Message msg = Message.obtain(handler, MSG_STATUS_CHANGED, bundle);
			msg.sendToTarget();
		}
		
		@Override
		public void onInternalNetworkChanged(NetUtil.ConnectStatus connectStatus) {
			// Connected states are only logged; only the two disconnected states post a message.
			switch (connectStatus) {
			case WIFI:
			case MOBILE:
				CloudLogUtil.saveAlways("11113", "connectStatus: " + connectStatus);
				BLog.e("11113", "connectStatus: " + connectStatus);
				break;
			case NO_CONNECTED:
			case NO_NETWORK:
				Handler handler = mWorkspaceHandler;
				if (handler == null) {
					new IllegalStateException("QxLocationManager already closed").printStackTrace();
					return;
				}
				Message.obtain(handler, MSG_NETWORK_UNAVAILABLE).sendToTarget();
				break;
			default:
				break;
			}
		}
		
		@Override
		public void onInternalNmeaReceived(String nmea) {
			Handler handler = mWorkspaceHandler;
			if (handler == null) {
				new IllegalStateException("QxLocationManager already closed").printStackTrace();
				return;
			}

			// NMEA is not coalesced, so every sentence is queued and delivered in order.
			Message msg = Message.obtain(handler,MSG_NMEA_CHANGED, nmea);
			msg.sendToTarget();
		}
	} 
	
	/**
	 * One per listener. Equality and hash come from the listener key, so two Receivers for the
	 * same listener count as equal.
	 */
	private final class Receiver implements IBinder.DeathRecipient {

		final QxLocationListener mListener;
		final Object mKey;

		/**
		 * Provider name to this receiver's record; a new request for a provider replaces the old
		 * record.
		 */
		final HashMap<String, UpdateRecord> mUpdateRecords = new HashMap<>();

		final int mUid;
		final int mPid;
		final String mPackageName;

		Receiver(QxLocationListener listener, int pid, int uid, String packageName) {
			mListener = listener;
			mKey = listener;

			mUid = uid;
			mPid = pid;
			mPackageName = packageName;
		}
		
		@Override
		public final void binderDied() {
	            // Takes mLock itself because it is not called through the worker queue.
	            synchronized (mLock) {
	                    removeUpdatesLocked(this);
	                }
		}
		
		@Override
		public final boolean equals(Object otherObj) {
			if (otherObj instanceof Receiver) {
				return mKey.equals(((Receiver) otherObj).mKey);
			}
			return false;
		}
		
		@Override
		public final int hashCode() {
			return mKey.hashCode();
		}
		
		@Override
		public final String toString() {
			StringBuilder s = new StringBuilder();
			s.append("Reciever[");
			s.append(Integer.toHexString(System.identityHashCode(this)));
			if (mListener != null) s.append(" listener");
			else s.append(" intent");
			for (String p : mUpdateRecords.keySet()) {
				s.append(" ").append(mUpdateRecords.get(p).toString());
			}
			s.append("]");
			return s.toString();
		}
		
		public final QxLocationListener getListener() {
			// Throws rather than return null when there is no listener.
			if (mListener != null) {
				return mListener;
			}
			
			throw new IllegalStateException("Request for non-existent listener");
		}
		
		public final boolean callLocationChangedLocked(QxLocation location) {
			if (mListener != null) {
				// Locks on this Receiver so calls into one listener do not overlap.
				synchronized (this) {
					mListener.onLocationChanged(location);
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
		
		public final boolean callNmeaChangedLocked(String nmea) {
			if (mListener != null) {
				synchronized (this) {
					mListener.onNmeaReceived(nmea);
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

		public final boolean isListener() {
			return mListener != null;
		}
		
	}
	
	private class UpdateRecord {
		final String mProvider;
		final Receiver mReceiver;
		final ServiceRequest mRequest;

		/**
		 * Null until the first fix is delivered, which is why shouldBroadcastSafe lets the first
		 * fix through.
		 */
		QxLocation mLastFixBroadcast;
		long mLastStatusBroadcast;

		UpdateRecord(String provider, ServiceRequest request, Receiver receiver) {
			mProvider = provider;
			mReceiver = receiver;
			mRequest = request;

			// Registers itself at construction. UpdateRecord keeps identity equality, so a new
			// record is never already in the list and is always added.
			ArrayList<UpdateRecord> records = mRecordsByProvider.get(provider);

			if (records == null) {
				records = new ArrayList<>();
			}

			if (!records.contains(this)) {
				records.add(this);

				mRecordsByProvider.put(provider, records);
			}
		}

        /**
         * Removes this record from mRecordsByProvider.
         *
         * @param removeReceiver whether the receiver is also removed from mReceivers.
         */
        void disposeLocked(boolean removeReceiver) {
            // Takes the record out of its provider's list; it stays in its receiver's
            // mUpdateRecords.
            ArrayList<UpdateRecord> records = mRecordsByProvider.get(mProvider);
            if (records != null) {
                records.remove(this);
            }

            if (removeReceiver && mReceiver != null) {
                // May stop processor updates if this was the last receiver.
                removeReceiver(mReceiver);
            }
        }

		@Override
		public String toString() {
			return "UpdateRecord[" + mProvider + " " + mReceiver.mPackageName + "(" + mReceiver.mUid + ") " + mRequest + "]";
		}
		
	}
	
	/**
	 * Logs each uncaught throwable to cloud log and logcat, then passes it to the handler that was
	 * installed before.
	 */
	private static class WrapperExceptionHandler implements Thread.UncaughtExceptionHandler {

		private Thread.UncaughtExceptionHandler mDefaultHandler;
		
		public WrapperExceptionHandler(Thread.UncaughtExceptionHandler defaultHandler) {
			mDefaultHandler = defaultHandler;
		}
		
		@Override
		public void uncaughtException(Thread t, Throwable e) {

			CloudLogUtil.saveOnlyOneException("71001", e);
			BLog.e("71001", e.getMessage());
			mDefaultHandler.uncaughtException(t, e);
		
		}
		
	}
	
}
