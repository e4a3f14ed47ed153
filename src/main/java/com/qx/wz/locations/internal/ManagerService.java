/*
 * Runs a location SDK controller that takes calls from any thread, queues them as messages on a
 * private "work-thread" handler, and serialises init, device-adapter, device-id, RTCM and shutdown
 * work there. Public methods only build messages, and the matching do* methods on the work thread
 * change state, the device adapter and the active IRtcm. Device and RTCM callbacks are queued in
 * turn on a listener handler, created at init on the options' looper or the main looper, which
 * calls the QxLocationSListener. mCurrentState starts at STATE_NONE, and init must be queued
 * before connect, setDeviceAdapter, setDeviceId or sendGga take effect. close quits the work
 * thread for good.
 */
package com.qx.wz.locations.internal;

import android.net.LinkProperties;
import android.net.Network;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.qx.wz.bizutils.BLog;
import com.qx.wz.bizutils.CloudLogUtil;
import com.qx.wz.bizutils.PLog;
import com.qx.wz.brtcm.IRtcm;
import com.qx.wz.brtcm.MountPoint;
import com.qx.wz.brtcm.Option;
import com.qx.wz.brtcm.RtcmFactory;
import com.qx.wz.brtcm.RtcmListener;
import com.qx.wz.brtcm.ntrip.RtcmSnippet;
import com.qx.wz.cloudlog.InitParams;
import com.qx.wz.cloudlog.utils.CommonUtil;
import com.qx.wz.common.bean.QxLocation;
import com.qx.wz.common.bean.QxRtcmAccount;
import com.qx.wz.common.code.QxSdkStatus;
import com.qx.wz.common.code.SdkType;
import com.qx.wz.deviceadapter.DeviceAdapter;
import com.qx.wz.deviceadapter.QxDeviceListener;
import com.qx.wz.locations.Options;
import com.qx.wz.locations.QxLocationSListener;
import com.qx.wz.loggerx.BLogger;
import com.qx.wz.loggerx.Logger;
import com.qx.wz.track.TrackThread;
import com.qx.wz.xutils.ObjectUtil;
import com.qx.wz.xutils.SharedUtil;
import com.qx.wz.xutils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 定位SDK管理控制器
 * 管理定位SDK外部设备、网络模型、跟踪线程、回调接口
 */
public final class ManagerService {

  /**
   * The volatile handler, listener, adapter and RTCM fields are read from caller, device and RTCM
   * threads, while doClose on the work thread sets them to null. Readers copy a field into a local
   * first so that a null check and the call that follows see the same object.
   */
  private static final String TAG = "ManagerService";
  private Options mOptions;
  private volatile Handler mWorkHandler;
  private volatile Handler mListenerHandler;
  private volatile QxLocationSListener mLocationSListener;
  private volatile DeviceAdapter mDeviceAdapter;
  private volatile IRtcm mRtcm;
  /**
   * Holds the device id in use; an empty string means none, and the literal "QXSDKAUTO" lets
   * onReportDeviceId replace it with the id the device reports.
   */
  private String mCurrentDeviceId = "";
  /**
   * Set by doSaveTrack and reset only by doClose, so at most one TrackThread is started per
   * init/close cycle.
   */
  private boolean mIsTracking;

  private static final String WORK_THREAD_NAME = "work-thread";
  /**
   * Created and started once, in the constructor; doClose quits its looper and sets it to null,
   * and nothing restarts it.
   */
  HandlerThread mWorkThread;

  /**
   * Read and written only on the work thread. doInit sets INITIALIZED, doConnect sets CONNECTED,
   * doDisconnect sets DISCONNECTED and doClose sets NONE again. Every do* method that checks the
   * state refuses work only while it is STATE_NONE.
   */
  private int mCurrentState = STATE_NONE;
  private static final int STATE_NONE = 300;
  private static final int STATE_INITIALIZED = 301;
  private static final int STATE_CONNECTING = 302;
  private static final int STATE_CONNECTED = 303;
  private static final int STATE_DISCONNECTED = 304;
  /**
   * The thread starts here, before init, so calls made at once are only queued. Because one looper
   * handles them in FIFO order, init followed at once by connect still runs doInit first.
   */
  public ManagerService() {
    mWorkThread = new HandlerThread(WORK_THREAD_NAME);
    mWorkThread.start();
    mWorkHandler = new Handler(mWorkThread.getLooper(), new WorkHandlerCallback());
  }

  public final void init(Options options) {
    // Logs the options on every call. Nothing is deduplicated, so a second init is queued too, and
    // doInit answers it by broadcasting LH_MSG_INITIALIZED.
    CloudLogUtil.saveAlways("10200", "options: " + options);
    PLog.e("10200", "options: " + options);
    // mWorkHandler is null only after doClose, so this branch reports the closed-SDK status and
    // drops the call.
    if (ObjectUtil.isNull(mWorkHandler)) {
      QxSdkStatus status = QxSdkStatus.QXWZ_STATUS_LOCATIONS_SDK_CLOSED;
      new IllegalStateException(status.toString()).printStackTrace();
      Logger.e(status.toString());
      return;
    }
    Message.obtain(mWorkHandler, WH_MSG_INIT, options).sendToTarget();
  }

  public final void connect() {
    CloudLogUtil.saveAlways("10204", null);
    BLog.e("10204", "connect");
    if (ObjectUtil.isNull(mWorkHandler)) {
      QxSdkStatus status = QxSdkStatus.QXWZ_STATUS_LOCATIONS_SDK_CLOSED;
      new IllegalStateException(status.toString()).printStackTrace();
      Logger.e(status.toString());
      return;
    }
    // 这个connect消息可能会连续发送两次，需要保证只响应一次
    mWorkHandler.removeMessages(WH_MSG_CONNECT);
    Message.obtain(mWorkHandler, WH_MSG_CONNECT).sendToTarget();
  }

  public final void disconnect() {
    // Pending disconnect requests are removed before the new one is posted, so several calls in a
    // row lead to a single doDisconnect.
    CloudLogUtil.saveAlways("10210", null);
    BLog.e("10210", "ManagerService disconnect");
    if (ObjectUtil.isNull(mWorkHandler)) {
      QxSdkStatus status = QxSdkStatus.QXWZ_STATUS_LOCATIONS_SDK_CLOSED;
      new IllegalStateException(status.toString()).printStackTrace();
      Log.e(TAG, status.toString());
      return;
    }
    mWorkHandler.removeMessages(WH_MSG_DISCONNECT);
    Message.obtain(mWorkHandler, WH_MSG_DISCONNECT).sendToTarget();
  }

  public final void sendRawData(byte[] data, int len) {
    if (ObjectUtil.isNull(mWorkHandler)) {
      QxSdkStatus status = QxSdkStatus.QXWZ_STATUS_LOCATIONS_SDK_CLOSED;
      new IllegalStateException(status.toString()).printStackTrace();
      Logger.e(status.toString());
      return;
    }
    // The array and length go into a Bundle under the keys "data" and "len", and the work-thread
    // callback reads back exactly these keys.
    Bundle b = new Bundle();
    b.putByteArray("data", data);
    b.putInt("len", len);
    Message.obtain(mWorkHandler, WH_MSG_SEND_RAW_DATA, b).sendToTarget();
  }

  /**
   * Copies the volatile adapter into a local so that a doClose racing on the work thread cannot
   * null it between the check and writeData. Throws NullPointerException if rtcmData is null,
   * because its length is logged first.
   */
  private void writeRtcmDataToDevice(byte[] rtcmData) {
    Logger.w("writeRtcmDataToDevice rtcmData: " + rtcmData.length);
    DeviceAdapter deviceAdapter = mDeviceAdapter;
    if (ObjectUtil.nonNull(deviceAdapter)) {
      Logger.w("real writeRtcmDataToDevice");
      deviceAdapter.writeData(rtcmData);
    }
  }

  /**
   * 关闭SDK
   */
  public final void close() {
    // Only queues WH_MSG_CLOSE; the teardown itself runs in doClose on the work thread, so callers
    // return before the SDK is shut down.
    CloudLogUtil.saveAlways("10212", null);
    BLog.e("10212", "ManagerService close");
    if (ObjectUtil.isNull(mWorkHandler)) {
      QxSdkStatus status = QxSdkStatus.QXWZ_STATUS_LOCATIONS_SDK_CLOSED;
      new IllegalStateException(status.toString()).printStackTrace();
      Logger.e(status.toString());
      return;
    }
    // Earlier close requests still queued are dropped, so repeated calls produce one doClose.
    mWorkHandler.removeMessages(WH_MSG_CLOSE);
    Message.obtain(mWorkHandler, WH_MSG_CLOSE).sendToTarget();
  }

  public final void sendGga(String gga) {
    if (ObjectUtil.isNull(mWorkHandler)) {
      QxSdkStatus status = QxSdkStatus.QXWZ_STATUS_LOCATIONS_SDK_CLOSED;
      new IllegalStateException(status.toString()).printStackTrace();
      Logger.e(status.toString());
      return;
    }
    // The GGA string is queued as is. doSendGga checks its format and drops it unless an RTCM
    // session exists and has started.
    Message.obtain(mWorkHandler, WH_MSG_SEND_GGA, gga).sendToTarget();
  }

  public final void startRtcm(Option option) {
    if (ObjectUtil.isNull(mWorkHandler)) {
      return;
    }
    if (ObjectUtil.isNull(option)) {
      return;
    }
    // A start still pending is cancelled and the new one is delayed 3000 ms, so rapid calls
    // collapse into the last one. For example, calls at t=0 s and t=1 s start only once, at t=4 s,
    // with the second option.
    mWorkHandler.removeMessages(WH_MSG_START_RTCM);
    Message message = Message.obtain();
    message.what = WH_MSG_START_RTCM;
    message.obj = option;
    mWorkHandler.sendMessageDelayed(message, 3000);
  }

  public final void getOssInfo(Option option) {
    if (ObjectUtil.isNull(mWorkHandler)) {
      return;
    }
    if (ObjectUtil.isNull(option)) {
      return;
    }
    // Unlike startRtcm, this is sent without delay. Only a request not yet handled is replaced.
    mWorkHandler.removeMessages(WH_MSG_GET_OSS_INFO);
    Message message = Message.obtain();
    message.what = WH_MSG_GET_OSS_INFO;
    message.obj = option;
    mWorkHandler.sendMessage(message);
  }

  public final void stopRtcm(Option option) {
    if (ObjectUtil.isNull(mWorkHandler)) {
      return;
    }
    // Not deduplicated. The option object rides along on the message, but the work-thread case
    // calls doStopRtcm, which stops whatever mRtcm holds.
    Message.obtain(mWorkHandler, WH_MSG_STOP_RTCM, option).sendToTarget();
  }

  public final void setDeviceAdapter(DeviceAdapter deviceAdapter) {
    CloudLogUtil.saveAlways("10202", null);
    PLog.e("10202", "deviceAdapter: " + deviceAdapter);
    if (ObjectUtil.isNull(mWorkHandler)) {
      QxSdkStatus status = QxSdkStatus.QXWZ_STATUS_LOCATIONS_SDK_CLOSED;
      new IllegalStateException(status.toString()).printStackTrace();
      Logger.e(status.toString());
      return;
    }
    // A null adapter is still queued; doSetDeviceAdapter turns it into the null-adapter status
    // broadcast.
    Message.obtain(mWorkHandler, WH_MSG_SET_DEVICE_ADAPTER, deviceAdapter).sendToTarget();
  }

  private void doSaveTrack() {
    Logger.e("doSaveTrack: " + mIsTracking);
    // Guarded by mIsTracking, so repeated calls after the first do nothing until doClose clears
    // the flag. mOptions must already be set by doInit, or the getters below dereference null.
    if (mIsTracking == false) {
      mIsTracking = true;
      int trackType = 0;
      // The work handler is handed to the TrackThread. Track results on this handler arrive as
      // WH_MSG_TRACK_RESULT with a Boolean and are handled by doTrackResult.
      new TrackThread(mOptions.getContext(),
          mOptions.getAppKey(),
          mOptions.getAppSecret(),
          mCurrentDeviceId,
          mOptions.getDeviceType(),
          "3.0.2",
          SdkType.ANDROID_LOCATIONS_SDK,
          CommonUtil.getGlobalTrackId(),
          trackType,
          mWorkHandler).start();
    }
  }

  public final QxLocationSListener getLocationSListener() {
    return mLocationSListener;
  }

  public final void setDeviceId(String deviceId) {
    CloudLogUtil.saveAlways("10216", "deviceId: " + deviceId);
    PLog.e("10216", "deviceId: " + deviceId);
    if (ObjectUtil.isNull(mWorkHandler)) {
      QxSdkStatus status = QxSdkStatus.QXWZ_STATUS_LOCATIONS_SDK_CLOSED;
      new IllegalStateException(status.toString()).printStackTrace();
      Logger.e(status.toString());
      return;
    }
    // The id is only queued. Blank ids and ids equal to the current one are rejected later, in
    // doSetDeviceId.
    Message.obtain(mWorkHandler, WH_MSG_SET_DEVICE_ID, deviceId).sendToTarget();
  }

  public final String getQxNorsCapInfo() {
    // Returns an empty string while no RTCM session is active, for example before the delayed
    // startRtcm has run or after a stop.
    return mRtcm != null ? mRtcm.getNorsCapInfo() : "";
  }

  /**
   * Returns the active session's account, or null when the SDK is closed or no RTCM session
   * exists. It runs on the caller's thread and is not queued.
   */
  public final QxRtcmAccount getRtcmAccount() {
    if (ObjectUtil.isNull(mWorkHandler)) {
      QxSdkStatus status = QxSdkStatus.QXWZ_STATUS_LOCATIONS_SDK_CLOSED;
      new IllegalStateException(status.toString()).printStackTrace();
      Logger.e(status.toString());
      return null;
    }
    // A local copy of the volatile field keeps the null check and getRtcmAccount on the same
    // session, even if doStopRtcm clears mRtcm at the same moment.
    IRtcm rtcm = mRtcm;
    if (ObjectUtil.isNull(rtcm)) {
      QxSdkStatus sdkClosedStatus = QxSdkStatus.QXWZ_STATUS_LOCATIONS_SDK_CLOSED;
      QxSdkStatus notUseInternalRtcmStatus = QxSdkStatus.QXWZ_STATUS_NOT_USE_INTERNAL_RTCM;
      QxSdkStatus nullDeviceIdStatus = QxSdkStatus.QXWZ_STATUS_NULL_DEVICE_ID;
      new IllegalStateException(sdkClosedStatus.toString()
          + " or " + notUseInternalRtcmStatus.toString()
          + " or " + nullDeviceIdStatus.toString()).printStackTrace();
      Logger.e(sdkClosedStatus.toString()
          + " or " + notUseInternalRtcmStatus.toString()
          + " or " + nullDeviceIdStatus.toString());
      return null;
    }
    return rtcm.getRtcmAccount();
  }

  public final DeviceAdapter getDeviceAdapter() {
    if (ObjectUtil.isNull(mWorkHandler)) {
      QxSdkStatus status = QxSdkStatus.QXWZ_STATUS_LOCATIONS_SDK_CLOSED;
      new IllegalStateException(status.toString()).printStackTrace();
      Logger.e(status.toString());
      return null;
    }
    // Read directly on the caller's thread, so it may return null before the queued
    // setDeviceAdapter has run.
    return mDeviceAdapter;
  }

  /**
   * 绑定rtcm地址和手机的某个wifi网络和运营商绑定一起
   */
  public final void bindNtripSocket(Network network, LinkProperties lp, Map<String, Object> options) {
    // Captures the handler once so that a concurrent close cannot null it between the check and
    // the send.
    Handler workHandler = mWorkHandler;
    if (ObjectUtil.isNull(workHandler)) {
      QxSdkStatus status = QxSdkStatus.QXWZ_STATUS_LOCATIONS_SDK_CLOSED;
      new IllegalStateException(status.toString()).printStackTrace();
      Logger.e(status.toString());
      return;
    }
    // The list order matters: the work-thread case reads network at index 0, link properties at
    // index 1 and options at index 2. Null entries are kept, so the positions never shift.
    List<Object> list = new ArrayList<>(3);
    list.add(network);
    list.add(lp);
    list.add(options);
    PLog.w("ManagerService", "bindNtripSocket  network  " + network);
    Message.obtain(workHandler, WH_MSG_BIND_NTRIP_SOCKET, list).sendToTarget();
  }

  private void updateState(int state) {
    mCurrentState = state;
  }

  private void closeDevice() {
    BLog.w("11111", "ManagerService closeDevice  mDeviceAdapter: " + mDeviceAdapter);
    // Only disconnects an adapter that reports itself connected, but always destroys it.
    // mDeviceAdapter itself is cleared later by doClose.
    if (ObjectUtil.nonNull(mDeviceAdapter)) {
      if (mDeviceAdapter.isConnected()) {
        mDeviceAdapter.disconnect();
      }
      mDeviceAdapter.destroy();
    }
  }

  /**
   * Wraps the process default handler so that each uncaught exception on any thread is logged once
   * to cloud log under 70101 and then handed to the previous handler.
   */
  private static class WrapperExceptionHandler implements Thread.UncaughtExceptionHandler {

    private Thread.UncaughtExceptionHandler mDefaultHandler;

    public WrapperExceptionHandler(Thread.UncaughtExceptionHandler handler) {
      mDefaultHandler = handler;
    }

    @Override public void uncaughtException(Thread t, Throwable e) {
      CloudLogUtil.saveOnlyOneException("70101", e);
      BLog.e("70101", "Thread : " + t.getName() + " " + e);
      // Delegating keeps the platform's normal crash handling after the SDK has logged the
      // throwable.
      mDefaultHandler.uncaughtException(t, e);
    }
  }

  /**
   * 设置定位SDK异常捕获
   */
  private void setupDefaultUncaughtExceptionHandler() {
    // Process-wide. It runs on the first doInit of each ManagerService, so several instances each
    // add one more wrapper around the previous default handler.
    Thread.setDefaultUncaughtExceptionHandler(new WrapperExceptionHandler(Thread.getDefaultUncaughtExceptionHandler()));
  }

  /**
   * Codes for messages handled on the work thread. They are kept apart from the 200-range LH_MSG
   * codes that go to the listener handler.
   */
  private static final int WH_MSG_INIT = 100;
  private static final int WH_MSG_TRACK_RESULT = 24;
  private static final int WH_MSG_SET_DEVICE_ADAPTER = 101;
  private static final int WH_MSG_SET_DEVICE_ID = 102;
  private static final int WH_MSG_SEND_GGA = 103;
  private static final int WH_MSG_CLOSE = 104;
  private static final int WH_MSG_STOP_RTCM_AND_NOTIFY = 105;
  private static final int WH_MSG_CONNECT = 106;
  private static final int WH_MSG_DISCONNECT = 107;
  private static final int WH_MSG_SEND_RAW_DATA = 108;
  private static final int WH_MSG_START_RTCM = 109;
  private static final int WH_MSG_STOP_RTCM = 110;
  private static final int WH_MSG_BIND_NTRIP_SOCKET = 111;
  private static final int WH_MSG_GET_OSS_INFO = 112;
  /**
   * Runs on the work thread, one message at a time, so the do* methods never run at the same time
   * and can touch mCurrentState and mRtcm without locks.
   */
  private final class WorkHandlerCallback implements Handler.Callback {

    @Override public final boolean handleMessage(Message msg) {
      switch (msg.what) {
        case WH_MSG_INIT:
          doInit((Options) msg.obj);
          break;
        // The Boolean is unboxed when passed to doTrackResult, so a null obj would throw on the
        // work thread.
        case WH_MSG_TRACK_RESULT:
          doTrackResult((Boolean) msg.obj);
          break;
        case WH_MSG_CONNECT:
          doConnect();
          break;
        case WH_MSG_DISCONNECT:
          doDisconnect();
          break;
        case WH_MSG_SET_DEVICE_ADAPTER:
          DeviceAdapter deviceAdapter = (DeviceAdapter) msg.obj;
          doSetDeviceAdapter(deviceAdapter);
          break;
        case WH_MSG_SET_DEVICE_ID:
          doSetDeviceId((String) msg.obj);
          break;
        case WH_MSG_SEND_RAW_DATA:
          Bundle bundle = (Bundle) msg.obj;
          byte[] data = bundle.getByteArray("data");
          int len = bundle.getInt("len");
          doSendRawData(data, len);
          break;
        case WH_MSG_SEND_GGA:
          doSendGga((String) msg.obj);
          break;
        case WH_MSG_CLOSE:
          doClose();
          break;
        // Stops RTCM, clears the current device id so a new setDeviceId is accepted, and reports
        // the timeout status to the listener.
        case WH_MSG_STOP_RTCM_AND_NOTIFY:
          doStopRtcm();
          mCurrentDeviceId = "";
          QxSdkStatus status = QxSdkStatus.QXWZ_STATUS_STOP_INTERNAL_RTCM_AFTER_DEVICE_DISCONNECTED_TIME_OUT;
          broadcastStatus(status);
          CloudLogUtil.saveAlways("10213", status.getCode());
          BLog.e("10213", status);
          break;
        case WH_MSG_START_RTCM:
          Option option = (Option) msg.obj;
          doSartRtcm(option);
          break;
        case WH_MSG_STOP_RTCM:
          doStopRtcm();
          break;
        case WH_MSG_BIND_NTRIP_SOCKET:
          // On devices below Lollipop the bind request is dropped without any callback.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (ObjectUtil.nonNull(msg) && ObjectUtil.nonNull(msg.obj)) {
              List<Object> list = (List<Object>) msg.obj;
              Network network = null;
              LinkProperties linkProperties = null;
              Map<String, Object> options = null;
              if (ObjectUtil.nonNull(list.get(0))) {
                network = (Network) list.get(0);
              }
              if (ObjectUtil.nonNull(list.get(1))) {
                linkProperties = (LinkProperties) list.get(1);
              }
              if (ObjectUtil.nonNull(list.get(2))) {
                options = (Map<String, Object>) list.get(2);
              }
              // This reaches the RTCM layer only if a session already exists. A bind handled
              // before the delayed start has created mRtcm is dropped.
              doBindNtripSocket(network, linkProperties, options);
            }
          }
          break;
        case WH_MSG_GET_OSS_INFO:
          // Reuses the option variable declared in the start-RTCM case, which is allowed because
          // all cases of a switch share one scope.
          option = (Option) msg.obj;
          doGetOssInfo(option);
          break;
      }
      // Returning false lets Handler.handleMessage run afterwards, which does nothing for a plain
      // Handler, so each message is handled only here.
      return false;
    }
  }

  /**
   * Runs on the work thread. Any Throwable, including one from CloudLogUtil.init, is caught and
   * logged so the work thread's looper keeps running.
   */
  private void doTrackResult(boolean isSuccess) {
    Logger.e("doTrackResult: " + isSuccess);
    try {
      if (isSuccess) {
        // Cloud logging is set up only after a successful track result, with parameters taken from
        // mOptions at that moment.
        CloudLogUtil.init(buildInitParams());
        QxSdkStatus status = QxSdkStatus.QXWZ_STATUS_CREATE_TRACK_SUCESS;
        Logger.e(status.toString()
            + SharedUtil.getPreferStr(mOptions.getContext(), "resultMessage"));
        CloudLogUtil.saveAlways(status.getCode() + "",
            status.getMessage() + SharedUtil.getPreferStr(mOptions.getContext(), "resultMessage"));
      } else {
        Logger.e(QxSdkStatus.QXWZ_STATUS_CREATE_TRACK_FAILURE.toString());
      }
    } catch (Throwable e) {
      Logger.e("doTrackResult failed: " + e);
    }
  }

  private InitParams buildInitParams() {
    // Uses the device id from the init options, not mCurrentDeviceId, so ids set later through
    // setDeviceId or device reports are not used here.
    return new InitParams.Builder()
        .setContext(mOptions.getContext())
        .setAppKey(mOptions.getAppKey())
        .setDeviceId(mOptions.getDeviceId())
        .setAppSecret(mOptions.getAppSecret())
        .setTrackId(CommonUtil.getGlobalTrackId())
        .setSdkType(SdkType.ANDROID_LOCATIONS_SDK)
        .setLimit(20).bulid();
  }

  private static final int LH_MSG_INITIALIZED = 200;
  private static final int LH_MSG_SET_NULL_DEVICE_ADAPTER = 201;
  private static final int LH_MSG_SET_NULL_DEVICE_ID = 202;

  private static final int LH_MSG_DEVICE_ON_STATUS_CHANGED = 206;
  private static final int LH_MSG_DEVICE_ON_DATA_CHANGED = 207;
  private static final int LH_MSG_DEVICE_ON_LOCATION_CHANGED = 211;
  private static final int LH_MSG_DEVICE_ON_NMEA_CHANGED = 212;
  private static final int LH_MSG_DEVICE_ON_SOURCETABLE_CHANGED = 213;
  private static final int LH_MSG_SET_DEVICE_ID_SUCCESS = 210;
  /**
   * Runs on the looper chosen in doInit, so all status, NMEA, location and device-data callbacks
   * queued here reach the QxLocationSListener on that one thread.
   */
  private class ListenerHandlerCallback implements Handler.Callback {

    @Override public boolean handleMessage(Message msg) {
      switch (msg.what) {
        case LH_MSG_DEVICE_ON_STATUS_CHANGED:
          broadcastStatus(msg.arg1, (String) msg.obj);
          BLog.e("10208", String.format("%s %s", msg.arg1, msg.obj));
          CloudLogUtil.saveOnlyOne("10208", String.format("%s %s", msg.arg1, msg.obj));
          break;
        case LH_MSG_DEVICE_ON_DATA_CHANGED:
          // The list holds the byte array at index 0 and the autoboxed length at index 1, in the
          // order DeviceListener.onDataChanged builds it.
          List<Object> list = (List<Object>) msg.obj;
          byte[] data = (byte[]) list.get(0);
          int len = (Integer) list.get(1);
          broadcastDeviceData(data, len);
          break;
        case LH_MSG_INITIALIZED:
          broadcastStatus(QxSdkStatus.QXWZ_STATUS_LOCATIONS_INITIALIZED);
          break;
        case LH_MSG_SET_DEVICE_ID_SUCCESS:
          broadcastStatus(QxSdkStatus.QXWZ_STATUS_SET_DEVICEID_SUCCESS);
          BLog.e("10215", QxSdkStatus.QXWZ_STATUS_SET_DEVICEID_SUCCESS);
          CloudLogUtil.saveOnlyOne("10215", null);
          break;
        case LH_MSG_DEVICE_ON_LOCATION_CHANGED:
          broadcastDeviceLocation((QxLocation) msg.obj);
          break;
        case LH_MSG_DEVICE_ON_NMEA_CHANGED:
          broadcastDeviceNmea((String) msg.obj);
          break;
        case LH_MSG_SET_NULL_DEVICE_ADAPTER:
          broadcastStatus(QxSdkStatus.QXWZ_STATUS_LOCATIONS_NULL_DEVICE_ADAPTER);
          break;
        case LH_MSG_SET_NULL_DEVICE_ID:
          broadcastStatus(QxSdkStatus.QXWZ_STATUS_NULL_DEVICE_ID);
          CloudLogUtil.saveOnlyOne("70102", null);
          BLog.e("70102", "NULL_DEVICE_ID");
          break;
        // The RTCM-side codes are declared near the end of the class; switch cases may use
        // constants declared later in the class.
        case LH_MSG_NULL_RTCM_SNIPPET:
          broadcastStatus(QxSdkStatus.QXWZ_STATUS_NULL_RTCM_SNIPPET);
          CloudLogUtil.saveOnlyOne("70100", null);
          BLog.e("70100", "NULL_RTCM_SNIPPET");
          break;
        case LH_MSG_EMPTY_RTCM_DATA:
          broadcastStatus(QxSdkStatus.QXWZ_STATUS_EMPTY_RTCM_DATA);
          CloudLogUtil.saveOnlyOne("70103", null);
          BLog.e("70103", "EMPTY_RTCM_DATA");
          break;
        case LH_MSG_RTCM_ON_STATUS_CHANGED:
          broadcastStatus(msg.arg1, (String) msg.obj);
          break;
        case LH_MSG_NOT_USE_INTERNAL_RTCM:
          broadcastStatus(QxSdkStatus.QXWZ_STATUS_NOT_USE_INTERNAL_RTCM);
          break;
        case LH_MSG_INVALID_GGA_FORMAT:
          broadcastStatus(QxSdkStatus.QXWZ_STATUS_INVALID_GGA_FORMAT);
          break;
        default:
      }
      return false;
    }
  }

  private void doInit(Options options) {
    // Any init after the first only re-broadcasts the initialized status; the new options are
    // ignored until doClose returns the state to STATE_NONE.
    if (mCurrentState != STATE_NONE) {
      Message.obtain(mListenerHandler, LH_MSG_INITIALIZED).sendToTarget();
      return;
    }
    setupDefaultUncaughtExceptionHandler();
    Logger.e("doInit: " + options);
    // Checks that options is not null via ObjectUtil.checkNonNull before any of its fields are
    // read.
    checkOptions(options);
    {
      Looper looper = options.getLooper();
      // With no looper in the options, callbacks are delivered on the main thread.
      if (looper == null) {
        mListenerHandler = new Handler(Looper.getMainLooper(), new ListenerHandlerCallback());
      } else {
        mListenerHandler = new Handler(looper, new ListenerHandlerCallback());
      }
    }
    mLocationSListener = options.getQxLocationSListener();
    mOptions = options;
    if (options != null) {
      // A device id given in the options becomes the current id, so a later setDeviceId with the
      // same value is rejected as a repeat.
      mCurrentDeviceId = options.getDeviceId();
    }
    // Only now do the other do* methods accept work. A first init does not broadcast
    // LH_MSG_INITIALIZED; it only logs the initial-success status.
    updateState(STATE_INITIALIZED);
    QxSdkStatus status = QxSdkStatus.QXWZ_STATUS_LOCATIONS_INITIAL_SUCCESS;
    CloudLogUtil.saveAlways("10206", status.getCode());
    BLog.e("10206", status);
  }

  /**
   * Called from the adapter's own threads. Each callback either posts to the listener handler or
   * re-enters the public API, which queues onto the work thread.
   */
  private class DeviceListener implements QxDeviceListener {

    @Override public void onStatusChanged(int code, String reason) {
      final Handler listenerHandler = mListenerHandler;
      if (ObjectUtil.nonNull(listenerHandler)) {
        Message message = Message.obtain();
        message.what = LH_MSG_DEVICE_ON_STATUS_CHANGED;
        message.arg1 = code;
        message.obj = reason;
        listenerHandler.sendMessage(message);
      }
      final Handler woHandler = mWorkHandler;
      if (ObjectUtil.isNull(woHandler)) {
        return;
      }
    }

    @Override public void onDataChanged(byte[] data, int len) {
      final Handler listenerHandler = mListenerHandler;
      if (ObjectUtil.nonNull(listenerHandler)) {
        List<Object> list = new ArrayList<>(2);
        list.add(data);
        list.add(len);
        Message.obtain(listenerHandler, LH_MSG_DEVICE_ON_DATA_CHANGED, list)
            .sendToTarget();
      }
    }

    @Override public void onReportDeviceId(final String deviceId) {
      // Auto mode: only when the current id is the literal "QXSDKAUTO" and the report is not
      // blank. Once doSetDeviceId stores the reported id, the current id is no longer "QXSDKAUTO",
      // so later reports are ignored.
      if ("QXSDKAUTO".equals(mCurrentDeviceId) && StringUtil.isNotBlank(deviceId)) {
        setDeviceId(deviceId);
      }
    }

    @Override public void onLocationChanged(QxLocation location) {
      final Handler listenerHandler = mListenerHandler;
      if (ObjectUtil.nonNull(listenerHandler)) {
        Message.obtain(listenerHandler, LH_MSG_DEVICE_ON_LOCATION_CHANGED, location)
            .sendToTarget();
      }
    }

    /**
     * Every sentence goes to the listener. A copy is also queued as GGA input for RTCM when the
     * adapter asks for it, internal RTCM is enabled and the text contains "GGA", for example a
     * "$GPGGA" sentence.
     */
    @Override public void onNmeaChanged(String nmea, boolean shouldSendGga) {
      final Handler listenerHandler = mListenerHandler;
      if (ObjectUtil.nonNull(listenerHandler)) {
        Message.obtain(listenerHandler, LH_MSG_DEVICE_ON_NMEA_CHANGED, nmea)
            .sendToTarget();
      }
      if (shouldSendGga) {
        // mOptions is not volatile and is set to null by doClose, so this check can see null
        // during shutdown and then skips the GGA.
        if (mOptions != null && mOptions.isUseInternalRtcm()) {
          if (nmea != null && nmea.contains("GGA")) {
            sendGga(nmea);
          }
        }
      }
    }
  }

  private void broadcastDeviceData(byte[] data, int len) {
    QxLocationSListener locationSListener = mLocationSListener;
    if (ObjectUtil.nonNull(locationSListener)) {
      locationSListener.onDeviceDataChanged(data, len);
    }
  }

  private void broadcastDeviceLocation(QxLocation location) {
    QxLocationSListener locationSListener = mLocationSListener;
    if (ObjectUtil.nonNull(locationSListener)) {
      locationSListener.onLocationChanged(location);
    }
  }

  private void broadcastDeviceNmea(String nmea) {
    QxLocationSListener locationSListener = mLocationSListener;
    if (ObjectUtil.nonNull(locationSListener)) {
      locationSListener.onNmeaChanged(nmea);
    }
  }

  private void broadcastSourceTable(List<MountPoint> sourceTable) {
    ObjectUtil.nonNull(mLocationSListener);
  }

  /**
   * RTCM status changes are queued to the listener handler, while RTCM data is delivered on the
   * RTCM thread itself.
   */
  private class QxRtcmListener implements RtcmListener {

    @Override public void onStatusChanged(int code, String text) {
      BLogger.d("RtcmListener-onStatusChanged code: " + code + " message: " + text);
      final Handler listenerHandler = mListenerHandler;
      if (ObjectUtil.nonNull(listenerHandler)) {
        Message message = Message.obtain();
        message.what = LH_MSG_RTCM_ON_STATUS_CHANGED;
        message.arg1 = code;
        message.obj = text;
        listenerHandler.sendMessage(message);
      }
    }

    /**
     * A null snippet and a null or empty buffer each become their own status broadcast, and
     * neither reaches onDeviceDataChanged.
     */
    @Override public void onRtcmDataChanged(RtcmSnippet snippet) {
      if (ObjectUtil.isNull(snippet)) {
        final Handler listenerHandler = mListenerHandler;
        if (ObjectUtil.nonNull(listenerHandler)) {
          Message.obtain(listenerHandler, LH_MSG_NULL_RTCM_SNIPPET).sendToTarget();
        }
        return;
      }
      byte[] data = snippet.getBuffer();
      if (ObjectUtil.isNull(data) || data.length == 0) {
        final Handler listenerHandler = mListenerHandler;
        if (ObjectUtil.nonNull(listenerHandler)) {
          Message.obtain(listenerHandler, LH_MSG_EMPTY_RTCM_DATA).sendToTarget();
        }
        return;
      }
      // Calls the listener directly on the calling RTCM thread rather than through
      // mListenerHandler.
      broadcastDeviceData(data, 5);
    }

    @Override public void onSourceTableChanaged(List<MountPoint> sourceTable) {
      final Handler listenerHandler = mListenerHandler;
      if (ObjectUtil.nonNull(listenerHandler)) {
        Message message = Message.obtain();
        message.what = LH_MSG_DEVICE_ON_SOURCETABLE_CHANGED;
        message.obj = sourceTable;
        listenerHandler.sendMessage(message);
      }
    }
  }

  /**
   * Before init this logs the not-initialised status and changes nothing. Otherwise it ends in
   * STATE_CONNECTED even when no adapter is set, because the last update does not depend on the
   * adapter.
   */
  private void doConnect() {
    BLog.w("10205", "doConnect mDeviceAdapter: " + mDeviceAdapter);
    BLog.w("10205", "doConnect mCurrentState: " + mCurrentState);
    if (mCurrentState == STATE_NONE) {
      QxSdkStatus sdkClosedStatus = QxSdkStatus.QXWZ_STATUS_LOCATIONS_SDK_CLOSED;
      QxSdkStatus notInitialStatus = QxSdkStatus.QXWZ_STATUS_LOCATIONS_NOT_INITIAL;
      new IllegalStateException(sdkClosedStatus.toString()
          + "or " + notInitialStatus.toString()).printStackTrace();
      Log.e(TAG, notInitialStatus.toString());
      return;
    }
    if (ObjectUtil.nonNull(mDeviceAdapter)) {
      // Starts the adapter's connection only when the state is not already STATE_CONNECTING.
      if (mCurrentState != STATE_CONNECTING) {
        updateState(STATE_CONNECTING);
        mDeviceAdapter.connect();
      }
    }
    updateState(STATE_CONNECTED);
  }

  private void doDisconnect() {
    BLog.w("10211", "ManagerService  doDisconnect mDeviceAdapter: " + mDeviceAdapter + " mCurrentState: " + mCurrentState);
    if (mCurrentState == STATE_NONE) {
      QxSdkStatus sdkClosedStatus = QxSdkStatus.QXWZ_STATUS_LOCATIONS_SDK_CLOSED;
      QxSdkStatus notInitialStatus = QxSdkStatus.QXWZ_STATUS_LOCATIONS_NOT_INITIAL;
      new IllegalStateException(sdkClosedStatus.toString()
          + "or " + notInitialStatus.toString()).printStackTrace();
      Log.e(TAG, notInitialStatus.toString());
      return;
    }
    // The adapter is disconnected but kept, so a later connect reuses it. doStopRtcm then ends any
    // RTCM session as well.
    if (ObjectUtil.nonNull(mDeviceAdapter)) {
      BLog.w("10211", "ManagerService  real disconnectDevice mDeviceAdapter == " + mDeviceAdapter.toString());
      mDeviceAdapter.disconnect();
    }
    doStopRtcm();
    updateState(STATE_DISCONNECTED);
  }

  private void doClose() {
    BLog.w("10213", "ManagerService  doClose");
    // Quitting first discards messages still queued behind this one, such as a pending delayed
    // start-RTCM. This doClose call still runs to the end on the work thread.
    if (mWorkThread != null) {
      mWorkThread.getLooper().quit();
      mWorkThread = null;
    }
    // With mWorkHandler null, every public method that checks it reports the closed-SDK status
    // from now on. The instance cannot be restarted, since only the constructor creates a work
    // thread.
    if (mWorkHandler != null) {
      mWorkHandler.removeCallbacksAndMessages(null);
      mWorkHandler = null;
    }
    // If init never ran, the thread is already stopped and nothing else is released.
    if (mCurrentState == STATE_NONE) {
      QxSdkStatus sdkClosedStatus = QxSdkStatus.QXWZ_STATUS_LOCATIONS_SDK_CLOSED;
      QxSdkStatus notInitialStatus = QxSdkStatus.QXWZ_STATUS_LOCATIONS_NOT_INITIAL;
      new IllegalStateException(sdkClosedStatus.toString()
          + "or " + notInitialStatus.toString()).printStackTrace();
      Logger.e(notInitialStatus.toString());
      return;
    }
    closeDevice();
    doStopRtcm();
    CloudLogUtil.close();
    // Drops device and RTCM callbacks still queued, so none reach the listener after close.
    mListenerHandler.removeCallbacksAndMessages(null);
    mWorkHandler = null;
    mListenerHandler = null;
    mLocationSListener = null;
    mOptions = null;
    mDeviceAdapter = null;
    mRtcm = null;
    mCurrentDeviceId = "";
    mIsTracking = false;
    // Sets the state back to STATE_NONE, and mIsTracking was cleared above, but no further work
    // messages can arrive on this instance.
    updateState(STATE_NONE);
  }

  private void doSendRawData(byte[] data, int len) {
    if (mCurrentState == STATE_NONE) {
      QxSdkStatus sdkClosedStatus = QxSdkStatus.QXWZ_STATUS_LOCATIONS_SDK_CLOSED;
      QxSdkStatus notInitialStatus = QxSdkStatus.QXWZ_STATUS_LOCATIONS_NOT_INITIAL;
      new IllegalStateException(sdkClosedStatus.toString()
          + "or " + notInitialStatus.toString()).printStackTrace();
      Log.e(TAG, notInitialStatus.toString());
      return;
    }
    // Writes the whole array to the adapter when it has at least one byte. Null or empty data is
    // dropped without a status.
    if (ObjectUtil.nonNull(mDeviceAdapter)) {
      if (data != null && data.length > 0) {
        mDeviceAdapter.writeData(data);
      }
    }
  }

  private void doSendGga(String gga) {
    if (mCurrentState == STATE_NONE) {
      QxSdkStatus status = QxSdkStatus.QXWZ_STATUS_LOCATIONS_NOT_INITIAL;
      new IllegalStateException(status.toString()).printStackTrace();
      Logger.e(status.toString());
      return;
    }
    // Without an RTCM session the GGA is dropped quietly, without a format check or status.
    if (ObjectUtil.isNull(mRtcm)) {
      return;
    }
    // Only a sentence that GgaUtil accepts is used; any other text produces the invalid-GGA-format
    // status on the listener handler.
    if (!GgaUtil.isGgaSentence(gga)) {
      Message.obtain(mListenerHandler, LH_MSG_INVALID_GGA_FORMAT).sendToTarget();
      return;
    }
    // A session created but not yet started ignores the GGA, so nothing is sent until startRtcm
    // has taken effect.
    if (mRtcm.isStarted()) {
      mRtcm.sendGga(gga);
    }
  }

  private void doSetDeviceAdapter(DeviceAdapter deviceAdapter) {
    if (mCurrentState == STATE_NONE) {
      QxSdkStatus status = QxSdkStatus.QXWZ_STATUS_LOCATIONS_NOT_INITIAL;
      new IllegalStateException(status.toString()).printStackTrace();
      Logger.e(status.toString());
      return;
    }
    if (ObjectUtil.isNull(deviceAdapter)) {
      Message.obtain(mListenerHandler, LH_MSG_SET_NULL_DEVICE_ADAPTER).sendToTarget();
      return;
    }
    // The adapter gets a new DeviceListener and is initialised here, but it connects only when
    // doConnect runs.
    mDeviceAdapter = deviceAdapter;
    mDeviceAdapter.setListener(new DeviceListener());
    mDeviceAdapter.init();
    QxSdkStatus status = QxSdkStatus.QXWZ_STATUS_DEVICEADAPTER_TYPE;
    BLog.e("10207", status.toString() + " " + mDeviceAdapter.getClass().getSimpleName());
    CloudLogUtil.saveAlways("10207", status.getCode() + " " + mDeviceAdapter.getClass().getSimpleName());
  }

  private void doSetDeviceId(String deviceId) {
    BLog.w("10217", "deviceId: " + deviceId);
    if (mCurrentState == STATE_NONE) {
      QxSdkStatus status = QxSdkStatus.QXWZ_STATUS_LOCATIONS_NOT_INITIAL;
      new IllegalStateException(status.toString()).printStackTrace();
      Logger.e(status.toString());
      return;
    }
    // Null, empty or whitespace-only ids produce the null-device-id status and keep the current
    // id.
    if (StringUtil.isBlank(deviceId)) {
      Message.obtain(mListenerHandler, LH_MSG_SET_NULL_DEVICE_ID).sendToTarget();
      Logger.e(QxSdkStatus.QXWZ_STATUS_SET_DEVICEID_FAILURE.toString()
          + "deviceId:" + deviceId + " mPrevDeviceId:" + mCurrentDeviceId);
      return;
    }
    // Repeating the current id only logs a failure and broadcasts nothing. For example, options
    // with id "A" followed by setDeviceId("A") lead to no success callback.
    if (deviceId.equals(mCurrentDeviceId)) {
      Logger.e(QxSdkStatus.QXWZ_STATUS_SET_DEVICEID_FAILURE.toString()
          + "deviceId:" + deviceId + " mPrevDeviceId:" + mCurrentDeviceId);
      return;
    }
    mCurrentDeviceId = deviceId;
    // Success is reported only after the new id is stored, so the listener never sees success for
    // an id that was not kept.
    Message.obtain(mListenerHandler, LH_MSG_SET_DEVICE_ID_SUCCESS).sendToTarget();
  }

  private void doBindNtripSocket(Network network, LinkProperties lp, Map<String, Object> options) {
    PLog.w("ManagerService", "doBindNtripSocket: " + mRtcm + "  " + network);
    // Only the active session is bound; there is no queueing for a session started later.
    if (ObjectUtil.nonNull(mRtcm)) {
      mRtcm.bindNtripSocket(network, lp, options);
      Logger.w("real doBindNtripSocket");
    }
  }

  /**
   * 开始差分
   */
  private void doSartRtcm(Option option) {
    // A null option is logged and ignored, and any current session keeps running.
    if (option == null) {
      BLog.w("ManagerService", "startRtcm option： " + option);
      return;
    }
    BLog.w("ManagerService", "startRtcm option： " + option.toString());
    // stop the previous rtcm before replacing it
    if (ObjectUtil.nonNull(mRtcm)) {
      doStopRtcm();
    }
    // The factory picks the implementation from the option's RTCM type. Each start attaches a new
    // QxRtcmListener whose callbacks feed the listener handler.
    mRtcm = RtcmFactory.getRealRtcm(option.getRtcmType());
    mRtcm.startRtcm(option, new QxRtcmListener());
  }

  private void doGetOssInfo(Option option) {
    // Both the option and the listener it carries are required, because results go to that
    // listener rather than to QxLocationSListener.
    if (option == null || option.getRtcmListener() == null) {
      BLog.w("ManagerService", "doGetOssInfo option： " + option);
      return;
    }
    // Uses a separate IRtcm that is not stored in mRtcm, so doStopRtcm and close do not stop it.
    IRtcm getOssRtcm = RtcmFactory.getCapRtcmOss();
    getOssRtcm.startRtcm(option, option.getRtcmListener());
  }

  /**
   * Stops and closes the session, then clears mRtcm. Calling it with no session does nothing, so
   * the stop, disconnect and close paths can all call it.
   */
  private void doStopRtcm() {
    Logger.w("stopRtcm: " + mRtcm);
    if (ObjectUtil.nonNull(mRtcm)) {
      mRtcm.stop();
      mRtcm.close();
      mRtcm = null;
      Logger.w("real stopRtcm");
    }
  }

  /**
   * Copies the volatile listener into a local so that a close racing on the work thread cannot
   * null it between the check and the call.
   */
  private void broadcastStatus(int code, String status) {
    QxLocationSListener locationSListener = mLocationSListener;
    if (ObjectUtil.nonNull(locationSListener)) {
      locationSListener.onStatusChanged(code, status);
    }
  }

  private void broadcastStatus(QxSdkStatus status) {
    // A null status is ignored; otherwise its code and message go to the listener.
    if (ObjectUtil.isNull(status)) {
      return;
    }
    broadcastStatus(status.getCode(), status.getMessage());
  }

  /**
   * Listener-handler codes for RTCM and GGA problems, in the same 200 range as the device-side
   * codes above.
   */
  private static final int LH_MSG_EMPTY_RTCM_DATA = 204;
  private static final int LH_MSG_NULL_RTCM_SNIPPET = 203;
  private static final int LH_MSG_RTCM_ON_STATUS_CHANGED = 205;
  private static final int LH_MSG_NOT_USE_INTERNAL_RTCM = 208;
  private static final int LH_MSG_INVALID_GGA_FORMAT = 209;

  private void checkOptions(Options options) {
    // Called before options.getLooper() is read in doInit, so the null-options status is used as
    // the message for a null value.
    ObjectUtil.checkNonNull(options, QxSdkStatus.QXWZ_STATUS_NULL_OPTIONS.toString());
  }
}
