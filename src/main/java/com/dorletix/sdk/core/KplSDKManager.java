/*
 * Singleton that drives the native SDK. Setters store credentials and the callback. init builds a
 * config, creates the worker HandlerThread once, opens a TCP socket, resolves the host, and then
 * posts native init. Each public call posts a message and blocks on its own KplLock until
 * RtcmService runs the native function and notifies, or until 30 s pass. The intended order is
 * setters, then init, then start and sendGga, then stop. start, sendGga and stop return -4 while
 * no worker handler exists.
 */
package com.dorletix.sdk.core;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.dorletix.sdk.configs.AccountInfo;
import com.dorletix.sdk.configs.SDKConfig;

public class KplSDKManager implements IKplSDKManager {

	private final String TAG = "KplSDKManager";
	private static final int MSG_INIT = 0x00;
	private static final int MSG_START = 0x01;
	private static final int MSG_SEND_GGA = 0x04;
	private static final int MSG_STOP = 0x03;

	/*for JNI configurations.*/
	private String key;
	private String secret;
	private String deviceId;
	private String deviceType;
	private String frame;
	private String hostIp;

	private Context context;
	/**
	 * Set by init; start passes it to native start through arg1.
	 */
	private int socketFd;

	private IKplSDKCallback iKplSDKCallback;
	private HandlerThread workerThread;
	private Handler rtcmService;

	private static KplSDKManager instance;

	private KplLock initLock;
	private KplLock startLock;
	private KplLock stopLock;
	private KplLock sendGgaLock;

	// private constructor.
	private KplSDKManager(final Context context) {
		this.context = context;
		initLock = new KplLock("init");
		startLock = new KplLock("start");
		stopLock = new KplLock("stop");
		sendGgaLock = new KplLock("sendGga");
	}

	/**
	 * Only the first context is kept; later calls return the same instance whatever context they
	 * pass.
	 */
	public static synchronized KplSDKManager getInstance(final Context context) {
		if (instance == null) {
			instance = new KplSDKManager(context);
		}
		return instance;
	}

	/**
	 * The caller holds the lock before sending, and the handler needs the same monitor to store
	 * ret and notify, so it can't notify before the caller waits. The method returns -1 on a
	 * timeout or interrupt, -4 if the queue refuses the message, and otherwise the native result.
	 */
	private int invokeNativeMethodSync(final Message message, final KplLock lock) {
		synchronized (lock) {
			// A wait that times out without a result reports -1.
			lock.ret = -1;
			// A message sent after stop has quit the looper is not delivered.
			if (!message.getTarget().sendMessage(message)) {
				return -4;
			}
			try {
				// 30000 ms is 30 s; if the native call runs longer, the caller gets -1 and the
				// late result only lands in ret.
				lock.wait(30000);
			} catch (final InterruptedException e) {
				lock.ret = -1;
			}

			return lock.ret;
		}
	}

	private class RtcmService extends Handler {
		public RtcmService(final Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(final Message message) {
			switch (message.what) {
			case MSG_INIT:
				// obj is the SDKConfig built by init; hostIp was set by init before this message
				// was posted.
				final SDKConfig config = (SDKConfig) message.obj;
				synchronized (initLock) {
					final AccountInfo account = config.getAccountInfo();
					initLock.ret = JNIWrapper.initSDK(account.getKey(), account.getSecret(),
							account.getDeviceId(), account.getDeviceType(), account.getFrame(), hostIp,
							config.getKplSDKCallback());
					initLock.notify();
				}
				break;
			case MSG_START:
				synchronized (startLock) {
					final int socket = message.arg1;
					startLock.ret = JNIWrapper.start(socket);
					startLock.notify();
				}
				break;

			case MSG_STOP:
				// stop boxes reason into obj, so it is unboxed from an Integer here.
				final int reason = (Integer) message.obj;
				synchronized (stopLock) {
					stopLock.ret = JNIWrapper.stop(reason);
					stopLock.notify();
				}

				break;
			case MSG_SEND_GGA:
				final String gga = (String) message.obj;
				synchronized (sendGgaLock) {
					// The length passed is the Java char count of gga.
					sendGgaLock.ret = JNIWrapper.sendGga(gga, gga.length());
					sendGgaLock.notify();
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public final String getSDKVersion() {
		return "1.0.0";
	}

	@Override
	public final int init() {
		// The builders throw here unless all five setters and setKplSDKCallback ran first.
		final SDKConfig config = SDKConfig.builder()
				.setAccountInfo(AccountInfo.builder()
						.setDeviceId(this.deviceId)
						.setDeviceType(deviceType)
						.setFrame(frame)
						.setKey(key)
						.setSecret(secret)
						.build())
				.setKplSDKCallback(iKplSDKCallback)
				.build();
		if (config == null) {
			throw new RuntimeException("SDK config can not be null.");
		}

		// The worker is reused by later init calls until stop clears rtcmService.
		if (rtcmService == null) {
			workerThread = new HandlerThread("rtcm_service");
			workerThread.start();
			rtcmService = new RtcmService(workerThread.getLooper());
		}

		socketFd = JNIWrapper.createTcpSocket();
		Log.i(TAG, "Created socketFd = " + socketFd);
		// Both failure codes (-5 for the socket, -6 for resolution) return after the worker
		// already exists.
		if (socketFd < 0) {
			Log.e(TAG, "Failed to create TCP socket");
			return -5;
		} else {
			// The worker reads hostIp during MSG_INIT, so it must be set before that message is
			// posted.
			hostIp = NetworkUtil.resolveDomainUsingPreferredNetwork(context, socketFd);
			if (hostIp == null) {
				Log.e(TAG, "Failed to resolve domain");
				return -6;
			}
		}

		return invokeNativeMethodSync(rtcmService.obtainMessage(MSG_INIT, config), initLock);
	}

	@Override
	public int start() {
		// Reading the field once keeps the handler non-null between the check and its use, even if
		// stop clears the field meanwhile.
		final Handler handler = rtcmService;
		if (handler == null) {
			return -4;
		}

		final Message message = handler.obtainMessage(MSG_START);
		message.arg1 = socketFd;
		return invokeNativeMethodSync(message, startLock);
	}

	@Override
	public int sendGga(final String gga) {
		final Handler handler = rtcmService;
		if (handler == null) {
			return -4;
		}

		return invokeNativeMethodSync(handler.obtainMessage(MSG_SEND_GGA, gga), sendGgaLock);
	}

	@Override
	public int stop(final int reason) {
		final Handler handler = rtcmService;
		if (handler == null) {
			return -4;
		}

		// Waits for native stop before quitting the looper; quitting first would make the send
		// fail and return -4.
		final int ret = invokeNativeMethodSync(handler.obtainMessage(MSG_STOP, reason), stopLock);

		if (workerThread != null) {
			workerThread.getLooper().quit();
		}

		// Drops queued messages; with rtcmService null, later start, sendGga and stop return -4
		// until init runs again.
		handler.removeCallbacksAndMessages(null);
		rtcmService = null;

		return ret;
	}

	public void setKey(final String key) {
		this.key = key;
	}

	public void setSecret(final String secret) {
		this.secret = secret;
	}

	public void setDeviceId(final String deviceId) {
		this.deviceId = deviceId;
	}

	public void setDeviceType(final String deviceType) {
		this.deviceType = deviceType;
	}

	public void setFrame(final String frame) {
		this.frame = frame;
	}

	public void setKplSDKCallback(final IKplSDKCallback callback) {
		this.iKplSDKCallback = callback;
	}
}
