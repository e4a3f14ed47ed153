/*
 * Drives one Bluetooth LE device connection for the AbDeviceAdapter framework: scan for a target
 * by MAC or name, connect over GATT, discover services, request an MTU, run setup steps, enable
 * notifications, then stream notification payloads into handleRawData and split outgoing data into
 * chunked characteristic writes. Most steps run as messages on a private HandlerThread, and each
 * one arms a timeout message that the next GATT callback cancels. reallyConnect blocks its caller
 * on a ConditionVariable until the MTU callback, a timeout, a scan setup failure, disconnect or
 * destroy opens it. Outgoing writes go through a single-thread executor and a shared chunk queue.
 */
package com.qx.wz.deviceadapter.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.qx.wz.bizutils.BLog;
import com.qx.wz.deviceadapter.internal.AbDeviceAdapter;
import com.qx.wz.xutils.HexDump;
import com.qx.wz.xutils.StringUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BaseBtDeviceAdapter_bak extends AbDeviceAdapter {
    protected String mTargetModule = "";
    protected String mTargetName = "";
    protected String mTargetMac = "";

    /**
     * Set by the constructor or resetDeviceOption; handleRawData reads its data source to choose
     * between passing payloads through and parsing them.
     */
    private BtDeviceOption mBtDeviceOption;
    /**
     * Chosen by the scan callback on the binder thread and read by the handler thread in
     * finishScanAndConnect, hence volatile.
     */
    private volatile BluetoothDevice mTargetDevice = null;

    private static final String TAG = "BaseBtDeviceAdapter";
    /**
     * Message codes for mBtHandler; the timeout codes are posted when a step starts and removed
     * when its callback arrives.
     */
    private static final int MSG_SCAN_TIMEOUT = 1;
    private static final int MSG_CONNECT_TIMEOUT = 2;
    private static final int MSG_DISCOVER_SERVICE_TIMEOUT = 3;
    private static final int MSG_SET_NOTIFY_TIMEOUT = 4;
    private static final int MSG_BLE_SCAN = 5;
    private static final int MSG_STOP_SCAN_AND_CONNECT = 6;
    private static final int MSG_REBOOT_SYSTEM_BT = 7;
    private static final int MSG_START_MAIN_TASK = 8;
    private static final int MSG_HANDLE_RAW_DATA = 9;

    /**
     * Timeouts in milliseconds; the timeout handlers divide by 1000 to show seconds, so 50000
     * appears as 50s.
     */
    private static final int SCAN_WAIT_TIME = 50000;
    private static final int CONNECT_WAIT_TIME = 20000;
    private static final int DISCOVER_WAIT_TIME = 20000;
    private static final int SET_NOTIFY_WAIT_TIME = 20000;
    private static final int SCAN_REBOOT_STSTEM_BT_WAIT_TIME = 8000;

    /**
     * Chunk length used by parseRtcmData; must stay positive because it is used as a divisor.
     */
    private int WRITE_SIZE = 200;
    /**
     * State order matters: code compares with < and >=, so any value from STATE_DISCOVERED upward
     * counts as ready for writes and as a successful connect.
     */
    private static final int STATE_NULL = 0;
    private static final int STATE_DISCONNECTED = 1;
    private static final int STATE_CLOSED = 2;
    private static final int STATE_INITED = 3;
    private static final int STATE_SCANING = 4;
    private static final int STATE_SCANED = 5;
    private static final int STATE_CONNECTED = 6;
    private static final int STATE_DISCOVERED = 7;
    private static final int STATE_TRANSFERING = 8;

    private int mBleState = STATE_NULL;
    /**
     * Status code sent with every progress message through onStatusChangedToUser and
     * onStatusChanged.
     */
    private int STATUS_CODE = 6301;
    private int MAX_MTU = 253;
    private Context mContext;
    /**
     * When true, reallyConnect refuses to start. It is set by a disabled or missing adapter, by
     * every timeout, and by a Bluetooth-off broadcast, and cleared by initBle with the adapter on
     * or by the Bluetooth-on broadcast, which then calls connect().
     */
    private boolean mIsConnectPending = false;
    private BtBroadcastReceiver mReceive = new BtBroadcastReceiver();
    /**
     * Blocks the thread in reallyConnect while the handler thread and GATT callbacks work through
     * scan, connect and discovery.
     */
    private final ConditionVariable mBtCond = new ConditionVariable();
    protected Handler mBtHandler;

    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothLeScanner mBluetoothLeScanner;
    private BluetoothGatt mBluetoothGatt;

    private static volatile BaseBtDeviceAdapter_bak sInstance = null;

    private BluetoothGattService mBluetoothGattService;
    /**
     * Static, so the UUIDs set through the setters below are shared by every instance of this
     * class.
     */
    private static UUID UUID_FW_SERVICE = null;
    private static UUID UUID_VERSION = null;
    private static UUID UUID_SERVICE = null;
    private static UUID UUID_CONFIG = null;
    private static UUID UUID_NOTITY = null;
    private static UUID UUID_WRITE = null;
    private static UUID UUID_DESC_CCCD = null;

    private byte[] mWritingdata;

    /**
     * Set while the send task drains the queue; reallyWriteData drops new data while it is true.
     */
    private static volatile boolean mWriting = false;
    private ExecutorService mSendThread;

    /**
     * Uptime of the last notification, used only to log irregular gaps; zero means none has
     * arrived yet.
     */
    private long lastedupdate = 0;

    public void setStatusCode(int statuscode) {
        this.STATUS_CODE = statuscode;
    }

    public void setWriteSize(int size) {
        this.WRITE_SIZE = size;
    }

    public void setMaxMtu(int size) {
        this.MAX_MTU = size;
    }

    /**
     * Filled by parseRtcmData and drained in the same task on mSendThread, and cleared in that
     * task's finally block.
     */
    private volatile Queue<byte[]> mSendQueue = new LinkedList<>();

    public BaseBtDeviceAdapter_bak(BtDeviceOption deviceOption) {
        super(deviceOption);
        // With a null option, mContext stays null, so the broadcast receiver is never registered
        // or unregistered.
        if (null != deviceOption) {
            this.mContext = deviceOption.getContext();
            this.mBtDeviceOption = deviceOption;
        }
    }

    public void resetDeviceOption(BtDeviceOption deviceOption) {
        super.resetDeviceOption(deviceOption);
        if (null != deviceOption) {
            this.mContext = deviceOption.getContext();
            this.mBtDeviceOption = deviceOption;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void init() {
        // Order matters: initBle sets the adapter state that reallyConnect checks, and the
        // receiver is registered last so that the Bluetooth-on broadcast from an enable() in
        // initBle can trigger connect().
        preInit();
        initBle();
        initHandler();
        mSendThread = Executors.newSingleThreadExecutor();
        registerBluetoothReceiver();
    }

    protected void preInit() {
        // Passes the current target name and MAC back through the public setters.
        setTargetName(mTargetName);
        setTargetMac(mTargetMac);
    }

    public void setTargetMac(String mTargetMac) {
        this.mTargetMac = mTargetMac;
    }

    public void setTargetName(String mTargetName) {
        this.mTargetName = mTargetName;
    }

    private void initHandler() {
        BLog.w(TAG, "initHandler mBtHandler：" + mBtHandler);
        // Creates the handler thread only once; destroy's closeHandler quits its looper and sets
        // mBtHandler to null, so a later init builds a new one.
        if (this.mBtHandler == null) {
            HandlerThread ht = new HandlerThread(TAG);
            ht.start();
            this.mBtHandler = new Handler(ht.getLooper(), mCallback);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void initBle() {
        BLog.w(TAG, "initBle mBleState == " + mBleState);
        if (mBluetoothAdapter == null) mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        if (mBluetoothAdapter != null) {
            // When the adapter is off, it is switched on and the connect is marked pending, so the
            // STATE_ON broadcast later calls connect() instead of reallyConnect running at once.
            if (!mBluetoothAdapter.isEnabled()) {
                onStatusChangedToUser(STATUS_CODE, "bt enabling");
                mBluetoothAdapter.enable();
                mIsConnectPending = true;
            } else {
                mIsConnectPending = false;
            }
            mBleState = STATE_INITED;
        } else {
            mIsConnectPending = true;
            mBleState = STATE_NULL;
            onStatusChangedToUser(STATUS_CODE, "System bt Error");
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        BLog.w(TAG, "destroy ");

        // Opens the condition first so that a thread blocked in reallyConnect wakes before the
        // handler is shut down.
        mBtCond.open();

        closeBle();
        closeHandler();
        if (mSendThread != null) {
            mSendThread.shutdownNow();
        }
        unregisterBluetoothReceiver();
    }

    private void closeBle() {
        BLog.w(TAG, "closeBle ");
        if (mBluetoothGatt != null) {
            mBluetoothGatt.disconnect();
            mBluetoothGatt.close();
        }
        if (mBluetoothGattService != null) {
            mBluetoothGattService = null;
        }
        // STATE_CLOSED is below STATE_INITED, so GATT callbacks that arrive after this return
        // early.
        mBleState = STATE_CLOSED;
    }

    private void closeHandler() {
        BLog.w(TAG, "closeHandler mBtHandler：" + mBtHandler);
        if (this.mBtHandler != null) {
            // Drops any pending timeout or step messages before the looper quits; after this,
            // sendMessageDelayed does nothing because mBtHandler is null.
            mBtHandler.removeCallbacksAndMessages(null);
            mBtHandler.getLooper().quit();
            mBtHandler = null;
        }
    }

    private void disconnectBle() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.disconnect();
            mBluetoothGatt.close();
        }

        // Clearing the target lets the next scan result pick a device again.
        if (mTargetDevice != null) mTargetDevice = null;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected boolean reallyConnect() {
        boolean result = false;
        if (mBleState == STATE_NULL || mIsConnectPending) {
            BLog.w(TAG,
                    "reallyConnect fail:: " + " mIsConnectPending: " + mIsConnectPending + " mBleState: " + mBleState);
            result = false;
        } else {
            // Closes the condition before posting the scan so that the later block() waits for
            // this attempt, not for an older open().
            if (mBtCond != null) {
                mBtCond.close();
            }
            sendMessageDelayed(MSG_BLE_SCAN, null, 0);
            if (mBtCond != null) {
                // Waits until onMtuChanged or a failure path opens the condition. The result is
                // read from the state at that moment: after onMtuChanged the state is
                // STATE_DISCOVERED, so this returns true before notifications are set up.
                mBtCond.block();
            }
            result = (mBleState >= STATE_DISCOVERED);
        }
        return result;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected boolean reallyDisConnect() {
        BLog.w(TAG, "reallyDisConnect");
        stopScanBleDevice();
        disconnectBle();
        return true;
    }

    @Override
    protected boolean reallyWriteData(byte[] data) {
        // The write is queued on the single send thread and the method returns true straight away,
        // so the result only means the task was submitted; the checks below decide later whether
        // anything is sent.
        mSendThread.submit(new Runnable() {
            @Override
            public void run() {
                // Data arriving while a send is in progress, before discovery, or while chunks are
                // still queued is dropped, not buffered.
                if (mWriting) return;

                if (mBleState < STATE_DISCOVERED) return;

                if (data == null) return;

                if (mSendQueue != null && 0 != mSendQueue.size()) return;

                try {
                    mWriting = true;
                    parseRtcmData(data);
                    BLog.w(TAG, "reallyWriteData  mSendQueue size ==: " + mSendQueue.size());
                    if (mSendQueue != null && mSendQueue.size() > 0) {
                        // Each chunk is followed by a 100 ms pause before the next write is
                        // issued.
                        while (mSendQueue.size() > 0) {
                            byte[] sendData = mSendQueue.poll();
                            writeCharacteristic(sendData);
                            sleep(100);
                        }
                    }
                } catch (Exception e) {
                    BLog.w(TAG, "reallyWriteData Exception e : " + e.toString());
                } finally {
                    // Clearing in finally means chunks left over after an exception are discarded
                    // and the next call starts with an empty queue.
                    mWriting = false;
                    mSendQueue.clear();
                }
                BLog.w(TAG, "reallyWriteData  end ==: ");
            }
        });
        return true;
    }

    /**
     * Splits data into WRITE_SIZE chunks and appends them to mSendQueue. Example with WRITE_SIZE
     * 200 and 450 bytes: splitSize 2 and subSize 50 give chunks of 200, 200 and 50. With exactly
     * 400 bytes there is no tail chunk, and data of 200 bytes or fewer is queued whole as the same
     * array. Empty or null input queues nothing.
     */
    private void parseRtcmData(byte[] data) {
        if (data == null || data.length == 0) {
            return;
        }
        if (data.length > WRITE_SIZE) {
            // A WRITE_SIZE of zero makes this division throw ArithmeticException, which
            // reallyWriteData's catch logs.
            int splitSize = data.length / WRITE_SIZE;
            int subSize = data.length % WRITE_SIZE;
            int index = 0;
            for (int i = 0; i < splitSize; i++) {
                byte[] subBytes = new byte[WRITE_SIZE];
                System.arraycopy(data, index, subBytes, 0, WRITE_SIZE);
                index = index + WRITE_SIZE;
                mSendQueue.offer(subBytes);
            }

            if (subSize > 0) {
                byte[] subBytes = new byte[subSize];
                System.arraycopy(data, index, subBytes, 0, subSize);
                mSendQueue.offer(subBytes);
            }
        } else {
            mSendQueue.offer(data);
        }
    }

    @Override
    public void parseRawData(byte[] data, int type) {
        super.parseRawData(data, type);
    }

    @Override
    public void handleRawData(byte[] data) {
        // data source 1 is passed through as is, everything else is parsed
        if (mBtDeviceOption != null && mBtDeviceOption.getDataSource() == 1) {
            onDataChanged(data, 1);
        } else {
            parseRawData(data, 2);
        }
    }

    /**
     * A null mBtHandler, before init or after destroy, makes posting a no-op.
     */
    private void sendMessageDelayed(int what, Object obj, int delay) {
        if (mBtHandler != null) {
            Message msg = Message.obtain();
            msg.what = what;
            msg.obj = obj;
            // Only one message of each kind other than MSG_HANDLE_RAW_DATA is ever queued, so a
            // newer one replaces any still waiting. Notification payloads are all queued and
            // handled in order.
            if (what != MSG_HANDLE_RAW_DATA) {
                mBtHandler.removeMessages(what);
            }
            mBtHandler.sendMessageDelayed(msg, delay);
        }
    }

    /**
     * Runs on the HandlerThread, so scan start, connect, setup and payload handling are serialized
     * there. Each timeout case reports a status, marks the connect pending and opens the
     * condition, so reallyConnect returns false.
     */
    private Handler.Callback mCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_BLE_SCAN:
                    startScanBleDevice();
                    break;
                case MSG_STOP_SCAN_AND_CONNECT:
                    finishScanAndConnect();
                    break;
                case MSG_REBOOT_SYSTEM_BT:
                    rebootSystemBT();
                    break;
                case MSG_START_MAIN_TASK:
                    mainTask();
                    break;
                case MSG_HANDLE_RAW_DATA:
                    byte[] raw_data = (byte[]) msg.obj;
                    handleRawData(raw_data);
                    break;
                case MSG_SCAN_TIMEOUT:
                    BLog.w(TAG, "handleMessage: MSG_SCAN_TIMEOUT: " + SCAN_WAIT_TIME);
                    // Scan timeout is also reached when both target name and MAC are empty,
                    // because startScanBleDevice arms the timeout before checking the filters.
                    stopScanBleDevice();

                    onStatusChanged(STATUS_CODE, "bt scan timeout(" + SCAN_WAIT_TIME / 1000 + "s)");
                    mIsConnectPending = true;
                    if (mBtCond != null) {
                        mBtCond.open();
                    }
                    break;
                case MSG_CONNECT_TIMEOUT:
                    BLog.w(TAG, "handleMessage: MSG_CONNECT_TIMEOUT: " + CONNECT_WAIT_TIME);
                    // Drops the GATT link and clears the target, so a later scan can select a
                    // device again.
                    disconnectBle();

                    onStatusChanged(STATUS_CODE, "bt connect timeout(" + CONNECT_WAIT_TIME / 1000 + "s)");
                    mIsConnectPending = true;
                    if (mBtCond != null) {
                        mBtCond.open();
                    }
                    break;
                case MSG_DISCOVER_SERVICE_TIMEOUT:
                    BLog.w(TAG, "handleMessage: MSG_DISCOVER_SERVICE_TIMEOUT: " + DISCOVER_WAIT_TIME);

                    onStatusChanged(STATUS_CODE,
                            "bt discover service timeout(" + DISCOVER_WAIT_TIME / 1000 + "s)");
                    mIsConnectPending = true;
                    if (mBtCond != null) {
                        mBtCond.open();
                    }
                    break;
                case MSG_SET_NOTIFY_TIMEOUT:
                    BLog.w(TAG, "handleMessage: MSG_SET_NOTIFY_TIMEOUT: " + SET_NOTIFY_WAIT_TIME);

                    onStatusChanged(STATUS_CODE,
                            "bt set notify timeout(" + SET_NOTIFY_WAIT_TIME / 1000 + "s)");
                    mIsConnectPending = true;
                    if (mBtCond != null) {
                        mBtCond.open();
                    }
                    break;
            }
            // Returning false has no effect here because the Handler was created without a
            // handleMessage override.
            return false;
        }
    };

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void stopScanBleDevice() {
        BLog.w(TAG, "stopScanBleDevice mBleState ：" + mBleState);
        if (mBleState == STATE_SCANING) {
            if (null != mBtHandler) {
                mBtHandler.removeMessages(MSG_REBOOT_SYSTEM_BT);
                mBtHandler.removeMessages(MSG_SCAN_TIMEOUT);
            }

            if (mBluetoothLeScanner != null && mBluetoothAdapter != null
                    && mBluetoothAdapter.isEnabled()) {
                mBluetoothLeScanner.stopScan(mScanCallback);
                onStatusChangedToUser(STATUS_CODE, "bt stoped scan.");
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void startScanBleDevice() {
        BLog.w(TAG, "startScanBleDevice mTargetName: " + mTargetName);
        BLog.w(TAG, "startScanBleDevice  mTargetMac ==: " + mTargetMac);

        // Returns without opening the condition when the adapter is missing or off.
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) return;

        if (mBluetoothLeScanner == null) {
            mBluetoothLeScanner = mBluetoothAdapter.getBluetoothLeScanner();
            if (mBluetoothLeScanner == null) {
                if (mBtCond != null) {
                    mBtCond.open();
                }
                onStatusChangedToUser(STATUS_CODE, "bt scanner is null");
                return;
            }
        }

        // The timeout is armed before the filters are built, so every path past this point ends
        // either with a found device or with MSG_SCAN_TIMEOUT.
        sendMessageDelayed(MSG_SCAN_TIMEOUT, null, SCAN_WAIT_TIME);
        mBleState = STATE_SCANING;

        // Clearing the target lets onScanResult accept the first matching device of this scan.
        mTargetDevice = null;
        List<ScanFilter> filters = new ArrayList<>();

        try {
            // MAC wins over name: when both are set, only the address filter is used.
            if (StringUtil.isNotBlank(mTargetMac)) {
                filters.add(new ScanFilter.Builder().setDeviceAddress(mTargetMac).build());
            } else if (StringUtil.isNotBlank(mTargetName)) {
                filters.add(new ScanFilter.Builder().setDeviceName(mTargetName).build());
            }
        } catch (Exception e) {
            stopScanBleDevice();
            onStatusChangedToUser(STATUS_CODE, "invalid device address or name");
            if (mBtCond != null) {
                mBtCond.open();
            }
            return;
        }
        if (filters.size() > 0) {
            onStatusChangedToUser(63011, "bt start scan...");
            mBluetoothLeScanner.startScan(filters,
                    new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(), mScanCallback);
        } else {
            onStatusChangedToUser(63011, "bt name and mac both empty!");
        }
    }

    /**
     * Scan callbacks arrive on a binder thread; once a device is picked, the connect work is
     * handed to the handler thread through MSG_STOP_SCAN_AND_CONNECT.
     */
    private ScanCallback mScanCallback = new ScanCallback() {
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            BLog.w(TAG, "onScanResult mBleState : " + mBleState);
            // 判断是否进入连接状态
            if (mBleState >= STATE_SCANED) {
                stopScanBleDevice();
                return;
            }

            if (result != null && result.getDevice() != null && mTargetDevice == null) {
                BLog.w(TAG, "onScanResult device NAME : " + result.getDevice().getName() + "  MAC: "
                        + result.getDevice().getAddress() + "  RSSI: " + result.getRssi());
                onStatusChangedToUser(STATUS_CODE,
                        "find device: " + result.getDevice().getAddress() + "RSSI: " + result.getRssi());

                // Checks the address first, then the name; mTargetName starts as an empty string,
                // so the name check does not throw when no name was set, and devices that match
                // neither are ignored.
                if (result.getDevice().getAddress().equals(mTargetMac)) {
                    mTargetDevice = result.getDevice();
                } else if (mTargetName.equals(result.getDevice().getName())) {
                    if (mTargetDevice == null) {
                        mTargetDevice = result.getDevice();
                    }
                } else {
                    return;
                }

                // After the first match, mTargetDevice is set, so duplicate results for the same
                // device fail the null check above and are skipped.
                if (mTargetDevice != null) {
                    stopScanBleDevice();
                    sendMessageDelayed(MSG_STOP_SCAN_AND_CONNECT, null, 0);
                }
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            onStatusChangedToUser(STATUS_CODE, "bt scan failed.");
            Log.w(TAG, "onScanFailed  errorCode : " + errorCode);
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            Log.w(TAG, "onBatchScanResults ");
        }
    };

    private void finishScanAndConnect() {
        // Setting STATE_SCANED before stopScanBleDevice turns that call into a no-op, since the
        // scan was already stopped in onScanResult.
        this.mBleState = STATE_SCANED;
        if (mTargetDevice != null) {
            onStatusChangedToUser(STATUS_CODE, "bt  find target bluetooth: " + this.mTargetName);
            stopScanBleDevice();
            onStatusChangedToUser(STATUS_CODE, "bt  start connect: " + this.mTargetDevice.getAddress());
            // Cancelled by onConnectionStateChange when the link reports STATE_CONNECTED;
            // otherwise it fires after 20 s and ends the attempt.
            sendMessageDelayed(MSG_CONNECT_TIMEOUT, null, CONNECT_WAIT_TIME);
            BLog.w(TAG, "start connect device: " + this.mTargetDevice.getName() + "    mac: "
                    + this.mTargetDevice.getAddress());

            // autoConnect is false, so the stack makes one direct connection attempt; the
            // callbacks below continue the sequence.
            mBluetoothGatt = mTargetDevice.connectGatt(this.mContext, false, mGattCallback);
            onReportDeviceId(this.mTargetDevice.getAddress());
        }
    }

    /**
     * GATT callbacks run on a binder thread. Each step cancels the previous timeout and starts the
     * next: connect, then discovery, then MTU, then the main task and notifications.
     */
    final private BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Ignores callbacks after closeBle or before init, since those states are below
            // STATE_INITED.
            if (mBleState < STATE_INITED) return;

            BLog.w(TAG, "onConnectionStateChange  status: " + status + "  newState : " + newState);

            if (newState == BluetoothProfile.STATE_CONNECTED) {
                BLog.w(TAG, "onConnectionStateChange  newState : " + "已经连接");
                mBleState = STATE_CONNECTED;
                onStatusChangedToUser(STATUS_CODE, "bt CONNECTED");
                if (mBtHandler != null) {
                    mBtHandler.removeMessages(MSG_CONNECT_TIMEOUT);
                }
                sendMessageDelayed(MSG_DISCOVER_SERVICE_TIMEOUT, null, DISCOVER_WAIT_TIME);
                // Uses the field, not the gatt parameter; both refer to the connection created in
                // finishScanAndConnect.
                mBluetoothGatt.discoverServices();

            } else if (newState == BluetoothProfile.STATE_CONNECTING) {
                onStatusChangedToUser(STATUS_CODE, "bt CONNECTING");
                BLog.w(TAG, "onConnectionStateChange  newState : " + "正在连接");

            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                mBleState = STATE_DISCONNECTED;
                onStatusChangedToUser(STATUS_CODE, "bt DISCONNECTED, status: " + status);
                BLog.w(TAG, "onConnectionStateChange  newState : " + "断开连接  status : " + status);
                // Closes the GATT and clears the target on every disconnect; the state stays
                // STATE_DISCONNECTED, so later writes are refused.
                disconnectBle();
                // Only these four status values trigger a new scan after 100 ms; any other
                // disconnect status leaves the adapter idle until connect is called again.
                if (status == 8 || status == 19 || status == 133 || status == 22) {// 断开连接错误码汇总
                    sendMessageDelayed(MSG_BLE_SCAN, null, 100);
                }

            } else if (newState == BluetoothProfile.STATE_DISCONNECTING) {
                onStatusChangedToUser(STATUS_CODE, "bt DISCONNECTING");
                BLog.w(TAG, "onConnectionStateChange  newState : " + "正在断开连接");
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (mBleState < STATE_INITED || gatt == null) return;
            // On a non-success status, the discovery timeout stays armed and fires after 20 s,
            // which ends reallyConnect with false.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                mBleState = STATE_DISCOVERED;
                if (mBtHandler != null) {
                    mBtHandler.removeMessages(MSG_DISCOVER_SERVICE_TIMEOUT);
                }

                onStatusChangedToUser(STATUS_CODE, "bt ServicesDiscovered");
                // The MTU request is issued from here, inside the log call, and its callback
                // onMtuChanged continues the sequence.
                BLog.w(TAG, "onServicesDiscovered requestMtu  result : " + requestMtu());

                // mBluetoothGattService stays unset when UUID_SERVICE is null or the device lacks
                // that service; setNotify, writeConfig and writeCharacteristic then skip their
                // GATT calls.
                if (UUID_SERVICE != null) {
                    mBluetoothGattService = gatt.getService(UUID_SERVICE);

                    if (null != mBluetoothGattService) {
                        BLog.w(TAG, "onServicesDiscovered 发现指定的服务");
                        for (BluetoothGattCharacteristic chara : mBluetoothGattService.getCharacteristics()) {
                            BLog.w(TAG, "onServicesDiscovered chara: " + chara.getUuid());
                        }
                    }
                } else {
                    BLog.w(TAG, "onServicesDiscovered  UUID_SERVICE is NULL!");
                }

            } else {
                onStatusChangedToUser(STATUS_CODE, "bt ServicesDiscovered" + " - status ：" + status);
                BLog.w(TAG, "没有发现服务: " + status);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
            // Only a read of the version characteristic is reported; other reads are ignored.
            if (null != characteristic && null != UUID_VERSION) {
                if (UUID_VERSION.equals(characteristic.getUuid())) {
                    String version = HexDump.bytes2String(characteristic.getValue(), 0, characteristic.getValue().length);
                    onStatusChangedToUser(STATUS_CODE, "FW version: " + version);
                    BLog.w(TAG, "onCharacteristicRead fw version  ==: " + version);
                }
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            // Measures the time since the previous notification; the first one leaves timegap at
            // 0.
            long timegap = 0;
            if (lastedupdate == 0) {
                lastedupdate = SystemClock.uptimeMillis();
            } else {
                timegap = SystemClock.uptimeMillis() - lastedupdate;
                lastedupdate = SystemClock.uptimeMillis();
            }

            BLog.w(TAG, "onCharacteristicChanged  getValue ==: " + HexDump.dumpHexString(characteristic.getValue()));
            // Logs only gaps outside 900 to 1100 ms. For example, gaps of 1000 are silent, while
            // 1200 or the first notification's 0 are logged.
            if (timegap >= 1100 || timegap <= 900) {
                BLog.w(TAG, "onCharacteristicChanged  timegap ==: " + timegap);
                BLog.w(TAG, "onCharacteristicChanged  getVal.length ==: " + characteristic.getValue().length);
            }

            // The first notification proves notifications are enabled, so it cancels the
            // set-notify timeout; later ones skip this check.
            if (mBleState != STATE_TRANSFERING) {
                if (mBtHandler != null) {
                    mBtHandler.removeMessages(MSG_SET_NOTIFY_TIMEOUT);
                }
            }
            mBleState = STATE_TRANSFERING;

            // The payload is handed to the handler thread, where MSG_HANDLE_RAW_DATA messages are
            // never deduplicated and so are processed in arrival order.
            if (null != characteristic)
                sendMessageDelayed(MSG_HANDLE_RAW_DATA, characteristic.getValue(), 0);
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorRead(gatt, descriptor, status);
            BLog.w(TAG, "onDescriptorRead  status ==: " + status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            BLog.w(TAG, "onDescriptorWrite  status ==: " + status);
        }

        @Override
        public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
            super.onReliableWriteCompleted(gatt, status);
            BLog.w(TAG, "onReliableWriteCompleted  status ==: " + status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            super.onMtuChanged(gatt, mtu, status);
            // Opens the condition before the state check, so a blocked reallyConnect returns even
            // if the adapter was closed meanwhile.
            if (mBtCond != null) {
                mBtCond.open();
            }

            if (mBleState < STATE_INITED) return;

            BLog.w(TAG, "onMtuChanged   mtu ==: " + mtu + "  status: " + status);
            // The main task is posted so that the setup writes run on the handler thread instead
            // of the binder thread.
            sendMessageDelayed(MSG_START_MAIN_TASK, null, 0);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            super.onReadRemoteRssi(gatt, rssi, status);
            BLog.w(TAG, "onReadRemoteRssi  status ==: " + status);
        }

    };

    /**
     * Runs after the MTU exchange, as three GATT steps in sequence: firmware read, configuration,
     * then notification enable. readFwVersion and setConfigs return false in this class; when one
     * returns true, a 100 ms pause separates it from the next request.
     */
    private void mainTask() {

        boolean isFinishTask = readFwVersion(mBluetoothGatt);
        if (isFinishTask) {
            sleep(100);
        }

        isFinishTask = setConfigs();
        if (isFinishTask) {
            sleep(100);
        }

        setNotify();
    }

    /**
     * Adds the bytes from index 1 up to the second-to-last, leaving out the first and last bytes.
     * Example: {0x24, 0x01, 0x02, 0x0A} sums 0x01 and 0x02 into 3.
     */
    private byte makeCheckSum(byte[] data) {
        byte sum = 0;
        for (int i = 1; i < data.length - 1; i++) {
            sum = (byte) ((byte) (sum + data[i]) % 255);
        }
        return sum;
    }

    public boolean readFwVersion(BluetoothGatt gatt) {
        return false;
    }

    public boolean setConfigs() {
        return false;
    }

    public void setUuidService(UUID uuid) {
        UUID_SERVICE = uuid;
    }

    public void setUuidFwService(UUID uuid) {
        UUID_FW_SERVICE = uuid;
    }

    public void setUuidVersion(UUID uuid) {
        UUID_VERSION = uuid;
    }

    public void setUuidConfig(UUID uuid) {
        UUID_CONFIG = uuid;
    }

    public void setUuidNotity(UUID uuid) {
        UUID_NOTITY = uuid;
    }

    public void setUuidWrite(UUID uuid) {
        UUID_WRITE = uuid;
    }

    public void setUuidDescCccd(UUID uuid) {
        UUID_DESC_CCCD = uuid;
    }

    /**
     * Returns true whenever both UUIDs are set, even when the service or GATT is missing and
     * nothing is written. Otherwise it enables local notification, writes the CCCD descriptor and
     * arms a 20 s timeout that the first notification cancels.
     */
    public boolean setNotify() {
        BLog.w(TAG, "setNotify");
        if (UUID_NOTITY != null && UUID_DESC_CCCD != null) {
            if (mBluetoothGattService != null && mBluetoothGatt != null) {
                BluetoothGattCharacteristic characteristic = mBluetoothGattService.getCharacteristic(UUID_NOTITY);
                mBluetoothGatt.setCharacteristicNotification(characteristic, true);
                BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID_DESC_CCCD);
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                sendMessageDelayed(MSG_SET_NOTIFY_TIMEOUT, null, SET_NOTIFY_WAIT_TIME);
                onStatusChanged(STATUS_CODE, "setNotify begin...");
                mBluetoothGatt.writeDescriptor(descriptor);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Writes data to the configuration characteristic and returns the result of starting the GATT
     * write. It returns false when data or UUID_CONFIG is missing or there is no service or
     * connection.
     */
    public boolean writeConfig(byte[] data) {
        BLog.w(TAG, "writeConfig");
        if (data != null && UUID_CONFIG != null) {
            if (mBluetoothGattService == null || mBluetoothGatt == null) {
                return false;
            } else {
                BluetoothGattCharacteristic config = mBluetoothGattService
                        .getCharacteristic(UUID_CONFIG);
                config.setValue(data);
                return mBluetoothGatt.writeCharacteristic(config);
            }

        } else {
            return false;
        }
    }

    /**
     * An interrupt, such as the one from shutdownNow in destroy, is caught and printed, and the
     * caller continues.
     */
    protected void sleep(long time) {
        try {
            Thread.sleep(time);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Refuses writes before service discovery and for null or empty data; otherwise it returns
     * whether the GATT write to UUID_WRITE was started.
     */
    protected boolean writeCharacteristic(byte[] data) {
        if (mBleState < STATE_DISCOVERED) {
            return false;
        } else {
            if (data == null || data.length == 0) {
                return false;
            } else {
                BLog.w(TAG, "writeCharacteristic  data size==: " + data.length);
                if (null == this.mBluetoothGattService || null == mBluetoothGatt) {
                    return true;
                }
                BluetoothGattCharacteristic gpggaChara =
                        this.mBluetoothGattService.getCharacteristic(UUID_WRITE);
                gpggaChara.setValue(data);
                this.mWritingdata = data;

                BLog.w(TAG, "writeCharacteristic  mWritingdata==: " + mWritingdata);
                return mBluetoothGatt.writeCharacteristic(gpggaChara);
            }
        }
    }

    private boolean requestMtu() {
        // requestMtu exists from API 21 on, hence the version check.
        if (mBluetoothGatt != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            BLog.w(TAG, "requestMtu MAX_MTU = " + MAX_MTU);
            onStatusChanged(STATUS_CODE, "requestMtu: " + MAX_MTU);
            return mBluetoothGatt.requestMtu(MAX_MTU);
        } else {
            return false;
        }
    }

    @Override
    public void disconnect() {
        // Opens the condition before the base disconnect so that a thread blocked in reallyConnect
        // is released first.
        mBtCond.open();
        super.disconnect();
        mBleState = STATE_DISCONNECTED;
    }

    /**
     * Runs on the handler thread, so the 100 ms pause between disable and enable also blocks other
     * messages for that time. Does nothing when the adapter is already off.
     */
    private void rebootSystemBT() {
        if (null != BaseBtDeviceAdapter_bak.this.mBluetoothAdapter) {
            stopScanBleDevice();

            if (mBluetoothAdapter.isEnabled()) {
                mBluetoothAdapter.disable();
                BLog.w(TAG, "rebootSystemBT system bt disabled: ");

                sleep(100);

                mBluetoothAdapter.enable();
                BLog.w(TAG, "rebootSystemBT system bt enabled: ");
            }
        }
    }


    private void unregisterBluetoothReceiver() {
        BLog.w(TAG, "unregisterBluetoothReceiver");
        if (mReceive != null && mContext != null) {
            try {
                mContext.unregisterReceiver(mReceive);
            } catch (IllegalArgumentException e) {
                BLog.w(TAG, "unregisterBluetoothReceiver: " + e.toString());
            }
            // Nulling the receiver lets registerBluetoothReceiver create a fresh one on the next
            // init.
            mReceive = null;
        }
    }

    private void registerBluetoothReceiver() {
        BLog.w(TAG, "registerBluetoothReceiver");
        if (mReceive == null)
            mReceive = new BtBroadcastReceiver();

        // Only ACTION_STATE_CHANGED is acted on by the receiver; the other registered actions fall
        // through to the default branch.
        IntentFilter filters = new IntentFilter();
        filters.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filters.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filters.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        filters.addAction("android.bluetooth.BluetoothAdapter.STATE_OFF");
        filters.addAction("android.bluetooth.BluetoothAdapter.STATE_ON");
        if (mContext != null) {
            mContext.registerReceiver(mReceive, filters);
        }
    }

    /**
     * Ties the BLE link to the host adapter power state: going off marks the connect pending and
     * disconnects, and coming back on reconnects only if a connect was pending.
     */
    private class BtBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    int state = intent.getIntExtra(
                            BluetoothAdapter.EXTRA_STATE,
                            0);
                    switch (state) {
                        case BluetoothAdapter.STATE_OFF:
                            mIsConnectPending = true;
                            BLog.w(TAG, "host bt set off ,Ble connect pending...");
                            onStatusChangedToUser(STATUS_CODE, "Host bt set off!");
                            disconnect();
                            break;
                        case BluetoothAdapter.STATE_ON:
                            // Cleared before connect() so that reallyConnect's pending check lets
                            // the new attempt through.
                            if (mIsConnectPending) {
                                onStatusChangedToUser(STATUS_CODE,
                                        "Host bt on! pending : " + mIsConnectPending);
                                BLog.w(TAG, "host bt set on ,Ble restart from pending...");
                                mIsConnectPending = false;
                                connect();
                            } else {
                                BLog.w(TAG, "host bt set on ,no pending,so no need reconnect ble...");
                            }
                            break;

                        default:
                            break;
                    }

                    break;

                default:
                    break;
            }

        }
    }

}
