/*
 * Finds a target Bluetooth device by classic discovery, tracks a numeric connection state, and
 * times scan, connect and service-discovery steps with delayed messages on a private handler
 * thread. init runs preInit, gets the system adapter (asking to enable it if it is off), starts
 * the handler thread and registers the broadcast receiver; destroy undoes these in reverse.
 * startScan clears the found device, sets the scanning flag, starts discovery and arms a timeout.
 * The receiver matches found devices by MAC or name, cancels discovery, and on the finished
 * broadcast hands the device to startConnectBt or reports it was not found. Timeout messages
 * report a status, mark a connect as pending and open the condition variable that pauseThread
 * waits on. The protected hooks preInit, reallyConnect, reallyDisConnect and reallyWriteData do
 * nothing or return false here and can be overridden.
 */
package com.qx.wz.deviceadapter.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.BluetoothLeScanner;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.qx.wz.bizutils.BLog;
import com.qx.wz.common.code.QxSdkStatus;
import com.qx.wz.deviceadapter.internal.AbDeviceAdapter;
import com.qx.wz.xutils.StringUtil;

import java.util.concurrent.ExecutorService;

public class BaseBtDeviceAdapter extends AbDeviceAdapter {
    private static final String TAG = "BaseBtDeviceAdapter";
    private static volatile BaseBtDeviceAdapter sInstance;
    /**
     * Target identity from the option extras "BTNAME" and "BTMAC"; blank values become "" so later
     * equals calls never see null.
     */
    protected String mTargetModule = "";
    protected String mTargetName = "";
    protected String mTargetMac = "";
    private volatile BluetoothDevice mTargetDevice = null;
    /**
     * Set while a discovery started by startScan runs, so found and finished broadcasts of other
     * apps' discoveries are ignored.
     */
    private volatile boolean mScanning = false;
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothLeScanner mBluetoothLeScanner;
    private Context mContext;
    private BluetoothGatt mBluetoothGatt;
    private BluetoothGattService mBluetoothGattService;
    private byte[] mWritingdata;
    private static volatile boolean mWriting;
    private ExecutorService mSendThread;
    private int WRITE_SIZE = 200;
    /**
     * Holds one of the STATE_ constants below; changed through setState, except initBt and
     * startConnectBt, which assign it directly and so skip setState's timeout clearing.
     */
    private int mBtState = STATE_NULL;

    /**
     * Timeout lengths in milliseconds, as Handler.sendMessageDelayed expects; the status text
     * divides by 1000, so the scan timeout reads "bt scan timeout(50s)".
     */
    private static final int SCAN_WAIT_TIME = 50000;
    private static final int CONNECT_WAIT_TIME = 20000;
    private static final int DISCOVER_WAIT_TIME = 20000;
    private static final int SET_NOTIFY_WAIT_TIME = 20000;

    /**
     * Adapter states in rising order from NULL (0) to TRANSFERING (9); isConnected treats only
     * CONNECTED (7) as connected.
     */
    public static final int STATE_NULL = 0;
    public static final int STATE_DISCONNECTED = 1;
    public static final int STATE_CLOSED = 2;
    public static final int STATE_INITED = 3;
    public static final int STATE_SCANING = 4;
    public static final int STATE_SCANED = 5;
    public static final int STATE_CONNECTING = 6;
    public static final int STATE_CONNECTED = 7;
    public static final int STATE_DISCOVERED = 8;
    public static final int STATE_TRANSFERING = 9;

    private BtBroadcastReceiver mReceive = new BtBroadcastReceiver();

    /**
     * Handler的 ：用于对事务进行计时
     */
    protected Handler mBtHandler;
    /**
     * what codes for mBtHandler; only the four timeouts and MSG_START_SCAN, MSG_STOP_SCAN and
     * MSG_START_MAIN_TASK have cases in mCallback.
     */
    private static final int MSG_SCAN_TIMEOUT = 1;
    private static final int MSG_CONNECT_TIMEOUT = 2;
    private static final int MSG_DISCOVER_SERVICE_TIMEOUT = 3;
    private static final int MSG_SET_NOTIFY_TIMEOUT = 4;
    private static final int MSG_START_SCAN = 5;
    private static final int MSG_STOP_SCAN = 6;
    private static final int MSG_START_CONNECT = 7;
    private static final int MSG_STOP_CONNECT = 8;
    private static final int MSG_REBOOT_SYSTEM_BT = 9;
    private static final int MSG_START_MAIN_TASK = 10;
    private static final int MSG_HANDLE_RAW_DATA = 11;

    private int STATUS_CODE = 6303;
    private BtDeviceOption mBtDeviceOption;

    /**
     * Set true when Bluetooth is off, enabling, missing or a step timed out; set false only when
     * initBt finds the adapter already enabled.
     */
    private boolean mIsConnectPending = false;

    /**
     * Shared by pauseThread and resumeThread: a caller blocked in pauseThread wakes when a
     * timeout, disconnect or destroy opens it.
     */
    private final ConditionVariable mBtCond = new ConditionVariable();

    public BaseBtDeviceAdapter(BtDeviceOption option) {
        super(option);
        if (option != null) {
            mContext = option.getContext();
            mBtDeviceOption = option;
            Bundle extras = option.getExtra();
            if (extras != null) {
                // Missing keys give null from getString, which the isNotBlank checks below turn
                // into "".
                mTargetName = extras.getString("BTNAME");
                mTargetMac = extras.getString("BTMAC");
                mTargetName = StringUtil.isNotBlank(mTargetName) ? mTargetName : "";
                mTargetMac = StringUtil.isNotBlank(mTargetMac) ? mTargetMac : "";
            }
        }
    }

    /**
     * Receives the system Bluetooth broadcasts.
     */
    private class BtBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // Default 0 matches neither STATE_OFF nor STATE_ON, so a broadcast without the
                    // extra reports nothing.
                    int btState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    if (btState == BluetoothAdapter.STATE_OFF) {
                        // Bluetooth turned off mid-session is reported to the user and leaves a
                        // connect pending.
                        mIsConnectPending = true;
                        onStatusChangedToUser(QxSdkStatus.QXWZ_SDK_STATUS_DEVICE_WIFI_POWEROFF.getCode(), QxSdkStatus.QXWZ_SDK_STATUS_DEVICE_WIFI_POWEROFF.getMessage());
                    } else if (btState == BluetoothAdapter.STATE_ON) {
                        onStatusChangedToUser(QxSdkStatus.QXWZ_SDK_STATUS_DEVICE_CONNECT_RECOVERY.getCode(), QxSdkStatus.QXWZ_SDK_STATUS_DEVICE_CONNECT_RECOVERY.getMessage());
                    }
                    break;

                case BluetoothDevice.ACTION_FOUND: {
                    if (!mScanning) {
                        break;
                    }
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    // Cleared in startScan, so a device found after the target keeps it.
                    if (device != null) {
                        BLog.w(TAG, "ACTION_FOUND device.getAddress() : " + device.getAddress() + " device.getName()：" + device.getName());
                        // Matching is by MAC, or by name when no MAC is set.
                        if (StringUtil.isBlank(mTargetMac) ? mTargetName.equals(device.getName()) : device.getAddress().equals(mTargetMac)) {
                            mTargetDevice = device;
                            // stopScan cancels discovery; the finished broadcast that follows
                            // still sees mScanning true and goes on to connect to this device.
                            stopScan();
                        }
                    }
                    break;
                }

                case BluetoothAdapter.ACTION_DISCOVERY_FINISHED: {
                    BLog.w(TAG, "ACTION_DISCOVERY_FINISHED: ");
                    if (!mScanning) {
                        break;
                    }
                    // Cleared before acting so a second finished broadcast for the same scan is
                    // ignored.
                    mScanning = false;
                    if (mTargetDevice != null) {
                        startConnectBt(mTargetDevice);
                    } else {
                        onStatusChanged(STATUS_CODE, "bt device not found");
                    }
                    break;
                }

                case BluetoothAdapter.ACTION_DISCOVERY_STARTED:
                    BLog.w(TAG, "ACTION_DISCOVERY_STARTED : ");
                    break;

                case BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED: {
                    int bluetoothState = intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, BluetoothAdapter.STATE_DISCONNECTED);
                    BLog.w(TAG, "ACTION_CONNECTION_STATE_CHANGED: bluetoothState : " + bluetoothState);
                    // Connection state changes are only logged; no state or status changes here.
                    switch (bluetoothState) {
                        case BluetoothAdapter.STATE_CONNECTED:
                            BLog.w(TAG, "STATE_CONNECTED");
                            break;
                        case BluetoothAdapter.STATE_CONNECTING:
                            BLog.w(TAG, "STATE_CONNECTING");
                            break;
                        case BluetoothAdapter.STATE_DISCONNECTED:
                            BLog.w(TAG, "STATE_DISCONNECTED");
                            break;
                        case BluetoothAdapter.STATE_DISCONNECTING:
                            BLog.w(TAG, "STATE_DISCONNECTING");
                            break;
                        default:
                            BLog.w(TAG, "DEFAULT");
                            break;
                    }
                    break;
                }
            }
        }
    }

    /**
     * Handles the timeout and scan messages on the handler thread.
     */
    private Handler.Callback mCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Each timeout case first reports why, then sets the pending flag and opens
                // mBtCond so a thread blocked in pauseThread can continue; the scan case also
                // cancels discovery.
                case MSG_SCAN_TIMEOUT:
                    BLog.w(TAG, "handleMessage: MSG_SCAN_TIMEOUT: " + SCAN_WAIT_TIME);
                    stopScan();
                    onStatusChanged(STATUS_CODE, "bt scan timeout(" + SCAN_WAIT_TIME / 1000 + "s)");
                    mIsConnectPending = true;
                    resumeThread();
                    break;

                case MSG_CONNECT_TIMEOUT:
                    BLog.w(TAG, "handleMessage: MSG_CONNECT_TIMEOUT: " + CONNECT_WAIT_TIME);
                    onStatusChanged(STATUS_CODE, "bt connect timeout(" + CONNECT_WAIT_TIME / 1000 + "s)");
                    mIsConnectPending = true;
                    resumeThread();
                    break;

                case MSG_DISCOVER_SERVICE_TIMEOUT:
                    BLog.w(TAG, "handleMessage: MSG_DISCOVER_SERVICE_TIMEOUT: " + DISCOVER_WAIT_TIME);
                    onStatusChanged(STATUS_CODE, "bt discover service timeout(" + DISCOVER_WAIT_TIME / 1000 + "s)");
                    mIsConnectPending = true;
                    resumeThread();
                    break;

                case MSG_SET_NOTIFY_TIMEOUT:
                    BLog.w(TAG, "handleMessage: MSG_SET_NOTIFY_TIMEOUT: " + SET_NOTIFY_WAIT_TIME);
                    onStatusChanged(STATUS_CODE, "bt set notify timeout(" + SET_NOTIFY_WAIT_TIME / 1000 + "s)");
                    mIsConnectPending = true;
                    resumeThread();
                    break;

                case MSG_START_SCAN:
                    startScan();
                    break;

                case MSG_STOP_SCAN:
                    stopScan();
                    break;

                case MSG_START_MAIN_TASK:
                    mainTask();
                    break;

                default:

                    break;
            }
            // Returning false lets Handler.handleMessage run as well after this callback.
            return false;
        }
    };


    private void initBt() {
        BLog.w(TAG, "initBt mBtState == " + mBtState);
        // The system adapter is fetched once and kept; on devices without Bluetooth
        // getDefaultAdapter returns null and the else branch reports an error.
        if (mBluetoothAdapter == null) {
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        if (mBluetoothAdapter != null) {
            if (!mBluetoothAdapter.isEnabled()) {
                onStatusChangedToUser(STATUS_CODE, "bt enabling");
                // enable() only requests power-on, so the adapter may still be off when init
                // returns; startScan checks isEnabled again and refuses until it is on.
                mBluetoothAdapter.enable();
                mIsConnectPending = true;
            } else {
                mIsConnectPending = false;
            }
            mBtState = STATE_INITED;
        } else {
            mIsConnectPending = true;
            setState(STATE_NULL);
            onStatusChangedToUser(STATUS_CODE, "System bt Error");
        }
    }

    private void initHandler() {
        BLog.w(TAG, "initHandler mBtHandler：" + mBtHandler);
        // Created only once; closeHandler quits the looper and nulls the field, so init after
        // destroy starts a fresh thread.
        if (mBtHandler == null) {
            HandlerThread handlerThread = new HandlerThread(TAG);
            handlerThread.start();
            mBtHandler = new Handler(handlerThread.getLooper(), mCallback);
        }
    }

    private void registerBluetoothReceiver() {
        BLog.w(TAG, "registerBluetoothReceiver");
        // unregisterBluetoothReceiver nulls mReceive, so a new receiver is built when init runs
        // again after destroy.
        if (mReceive == null) {
            mReceive = new BtBroadcastReceiver();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        intentFilter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        intentFilter.addAction("android.bluetooth.BluetoothAdapter.STATE_OFF");
        intentFilter.addAction("android.bluetooth.BluetoothAdapter.STATE_ON");
        // Without a context nothing is registered and no scan or state broadcast will reach the
        // receiver.
        if (mContext != null) {
            mContext.registerReceiver(mReceive, intentFilter);
        }
    }

    private void unregisterBluetoothReceiver() {
        BLog.w(TAG, "unregisterBluetoothReceiver");
        if (mReceive != null) {
            if (mContext != null) {
                // Only reached when mReceive is non-null, and it is nulled right after, so a
                // second destroy does not unregister twice.
                mContext.unregisterReceiver(mReceive);
            }
            mReceive = null;
        }
    }

    private void closeBt() {
        BLog.w(TAG, "closeBt ");
        setState(STATE_CLOSED);
    }

    private void closeHandler() {
        BLog.w(TAG, "closeHandler mBtHandler：" + mBtHandler);
        if (mBtHandler != null) {
            // Drops every pending timeout before the looper quits, so none fires after destroy.
            mBtHandler.removeCallbacksAndMessages(null);
            mBtHandler.getLooper().quit();
            mBtHandler = null;
        }
    }


    /**
     * Client CallBack APIs
     */
    @Override
    public void init() {
        // Order matters: the handler must exist before any scan so its timeout can be posted, and
        // the receiver is registered last.
        preInit();
        initBt();
        initHandler();
        registerBluetoothReceiver();
    }

    @Override
    public void destroy() {
        super.destroy();
        BLog.w(TAG, "destroy ");
        // Wakes any thread blocked in pauseThread before the handler that would otherwise wake it
        // is torn down.
        resumeThread();
        closeBt();
        closeHandler();
        unregisterBluetoothReceiver();
    }

    @Override
    public void disconnect() {
        super.disconnect();
        // Releases a thread waiting in pauseThread, then marks the adapter disconnected.
        resumeThread();
        setState(STATE_DISCONNECTED);
    }

    public void resetDeviceOption(BtDeviceOption option) {
        super.resetDeviceOption(option);
        if (option != null) {
            mContext = option.getContext();
            mBtDeviceOption = option;
        }
    }

    @Override
    public boolean isConnected() {
        Log.w(TAG, "isConnected getState == " + getState());
        return getState() == STATE_CONNECTED;
    }

    @Override
    public void handleRawData(byte[] data) {
        // Data source 1 is passed to listeners unparsed with type 1; any other source, or no
        // option, is parsed with source type 2.
        if (mBtDeviceOption != null && mBtDeviceOption.getDataSource() == 1) {
            onDataChanged(data, 1);
        } else {
            parseRawData(data, 2);
        }
    }

    @Override
    public void parseRawData(byte[] data, int sourceType) {
        super.parseRawData(data, sourceType);
    }

    /**
     * BTDEVICE Operation CallBack APIs
     */

    public void disconnectBt() {
        // Clearing the flag makes the receiver ignore later found and finished broadcasts from a
        // scan still in progress.
        mScanning = false;
        if (mTargetDevice != null) {
            mTargetDevice = null;
        }
        setState(STATE_DISCONNECTED);
    }

    public void setTargetName(String name) {
        mTargetName = name;
    }

    public void setTargetMac(String mac) {
        mTargetMac = mac;
    }

    public boolean startConnectBt(BluetoothDevice device) {
        // Arms the connect timeout; if setState(STATE_CONNECTED) is not called within 20 s,
        // MSG_CONNECT_TIMEOUT reports "bt connect timeout(20s)".
        mBtState = STATE_SCANING;
        setConnectTimeout(CONNECT_WAIT_TIME);
        return true;
    }

    /**
     * Condition APIs
     */
    public void pauseThread() {
        if (mBtCond != null) {
            // Closing first means an earlier open does not let this call pass straight through;
            // block waits until resumeThread opens it. Calling this on the handler thread would
            // keep the timeout messages that open it from running.
            mBtCond.close();
            mBtCond.block();
        }
    }

    public void resumeThread() {
        if (mBtCond != null) {
            mBtCond.open();
        }
    }

    public int getState() {
        return mBtState;
    }

    /**
     * 核心流程
     */
    private void mainTask() {
    }

    public void setState(int state) {
        Log.w(TAG, "setState state == " + state);
        mBtState = state;
        // Reaching SCANED cancels the scan timeout and reaching CONNECTED cancels the connect
        // timeout; other states leave pending timeouts in place.
        if (mBtState == STATE_SCANED) {
            removeMessageDelayed(MSG_SCAN_TIMEOUT);
        }
        if (mBtState == STATE_CONNECTED) {
            removeMessageDelayed(MSG_CONNECT_TIMEOUT);
        }
    }

    public boolean startScan() {
        BLog.w(TAG, "startScan mTargetName: " + mTargetName + " mTargetMac" + mTargetMac);
        // At least one of MAC or name must be set; discovery matches on name only without a MAC.
        if (StringUtil.isBlank(mTargetMac)) {
            if (StringUtil.isBlank(mTargetName)) {
                onStatusChangedToUser(STATUS_CODE, "Bt mac && name both empty!");
                return false;
            }
        }
        // Cleared so a device from an earlier scan cannot be connected to if this scan finds
        // nothing.
        mTargetDevice = null;
        // Treated as disabled if initBt never found a system adapter.
        boolean isReady = mBluetoothAdapter != null && mBluetoothAdapter.isEnabled();
        if (!isReady) {
            onStatusChangedToUser(STATUS_CODE, "Bt is disable");
            return false;
        } else {
            // Cancels any discovery already running before starting a new one; mScanning is set
            // only after, so the receiver counts broadcasts from this scan.
            stopScan();
            BLog.w(TAG, " startDiscovery: ");
            setState(STATE_SCANING);
            mScanning = true;
            mBluetoothAdapter.startDiscovery();
            // If no match arrives within 50 s, MSG_SCAN_TIMEOUT stops the scan and reports the
            // timeout.
            setScanTimeout(SCAN_WAIT_TIME);
            return true;
        }
    }

    public void stopScan() {
        BLog.w(TAG, "stopScan mBtState ：" + mBtState);
        if (mBtHandler != null) {
            // Called both on a match and on timeout; removing the scan timeout here keeps a match
            // from later also reporting a timeout.
            mBtHandler.removeMessages(MSG_SCAN_TIMEOUT);
        }
        boolean isReady = mBluetoothAdapter.isDiscovering();
        if (isReady) {
            BLog.w(TAG, " stopScan: ");
            mBluetoothAdapter.cancelDiscovery();
        }
        // Reports the find only when the receiver set mTargetDevice; a timeout or a stop before a
        // match skips this message.
        if (mTargetDevice != null) {
            onStatusChangedToUser(STATUS_CODE, "bt  find target bluetooth: " + mTargetName);
        }
        setState(STATE_SCANED);
    }

    protected void preInit() {

    }

    @Override
    protected boolean reallyWriteData(byte[] data) {
        return false;
    }

    @Override
    protected boolean reallyConnect() {
        return false;
    }

    @Override
    protected boolean reallyDisConnect() {
        return false;
    }

    /**
     * An interrupt is only printed; the sleep ends early and the interrupt flag stays cleared.
     */
    protected void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public boolean readFwVersion(BluetoothGatt gatt) {
        return false;
    }

    /**
     * Handler Message APIs
     */

    private void sendMessageDelayed(int what, Object obj, int delayMillis) {
        if (mBtHandler != null) {
            Message msg = Message.obtain();
            msg.what = what;
            msg.obj = obj;
            // Any pending message with the same code is removed first, so only one timeout of each
            // kind is pending and re-arming restarts its clock: arming the 50 s scan timeout twice
            // 10 s apart makes it fire 50 s after the second call.
            mBtHandler.removeMessages(what);
            mBtHandler.sendMessageDelayed(msg, delayMillis);
        }
    }

    private void removeMessageDelayed(int msgCode) {
        if (mBtHandler != null) {
            mBtHandler.removeMessages(msgCode);
        }
    }

    /**
     * Before init and after destroy mBtHandler is null, so these setters silently arm nothing.
     */
    public void setScanTimeout(int timeOut) {
        sendMessageDelayed(MSG_SCAN_TIMEOUT, null, timeOut);
    }

    public void setConnectTimeout(int timeOut) {
        sendMessageDelayed(MSG_CONNECT_TIMEOUT, null, timeOut);
    }

    public void setDiscoveryTimeout(int timeOut) {
        sendMessageDelayed(MSG_DISCOVER_SERVICE_TIMEOUT, null, timeOut);
    }

}
