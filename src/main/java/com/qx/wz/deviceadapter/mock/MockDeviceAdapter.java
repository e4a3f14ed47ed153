/*
 * Simulates a device connection without real hardware: init moves the adapter to an initialized
 * state and starts a background HandlerThread whose callback handles connect, scan and timeout
 * messages. reallyConnect posts a connect message to that thread and blocks on a ConditionVariable
 * until the callback starts a MockIOManager and reopens it, or until a timeout message opens it.
 * Data from MockIOManager flows through qxDeviceListener to the adapter's listener, while writes
 * go straight to MockIOManager. init must run before reallyConnect, and destroy releases any
 * blocked caller before shutting the handler thread down.
 */
package com.qx.wz.deviceadapter.mock;

import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.os.Build;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import androidx.annotation.RequiresApi;

import com.qx.wz.bizutils.PLog;
import com.qx.wz.common.bean.QxLocation;
import com.qx.wz.deviceadapter.QxDeviceListener;
import com.qx.wz.deviceadapter.internal.AbDeviceAdapter;

public class MockDeviceAdapter extends AbDeviceAdapter {
    private static final String TAG = "MockDeviceAdapter";

    /**
     * 搜索目标设备状态机
     */
    private static final int STATE_NULL = 0;        //空状态
    private static final int STATE_DISCONNECTED = 1; //未连接 |scan 超时 | 系统 bluetooth 关闭 ｜ error｜disconnect
    private static final int STATE_CLOSED = 2;      //资源释放
    private static final int STATE_INITED = 3;      // 已初始化
    private static final int STATE_SCANING = 4;     //正在搜索目标设备
    private static final int STATE_SCANED = 5;      // find target
    private static final int STATE_CONNECTED = 6;   //已连接
    private static final int STATE_DISCOVERED = 7;  // 发现目标设备
    private static final int STATE_TRANSFERING = 8; //正在传输

    /**
     * 搜索设备等待时间
     */
    private static final int SCAN_WAIT_TIME = 50 * 1000;                               //搜索设备等待时间
    private static final int SCAN_REBOOT_STSTEM_BT_WAIT_TIME = 8 * 1000;                    //定时重启系统bluetooth超时时间
    private static final int CONNECT_WAIT_TIME = 20 * 1000;
    private static final int DISCOVER_WAIT_TIME = 20 * 1000;
    private static final int SET_NOTIFY_WAIT_TIME = 20 * 1000;

    /**
     * 消息类型
     */
    private static final int MSG_SCAN_TIMEOUT = 1;
    private static final int MSG_CONNECT_TIMEOUT = 2;
    private static final int MSG_DISCOVER_SERVICE_TIMEOUT = 3;
    private static final int MSG_SET_NOTIFY_TIMEOUT = 4;
    private static final int MSG_START_SCAN = 5;
    private static final int MSG_STOP_SCAN = 6;
    private static final int MSG_CONNECT = 7;
    private static final int MSG_REBOOT_SYSTEM_BT = 8;
    private static final int MSG_START_MAIN_TASK = 9;
    private static final int MSG_HANDLE_RAW_DATA = 10;
    private static final int MSG_START_WIFI_IO = 11;

    /**
     * Target name and MAC start empty and are only replaced through setTargetName and
     * setTargetMac; preInit re-applies the current values.
     */
    protected String mTargetModule = "";
    protected String mTargetBleName = "";       // 目标设备的 名称
    protected String mTargetBleMac = "";
    /**
     * Created by initHandler and set back to null by closeHandler; every message send checks it,
     * so messages sent before init or after destroy are dropped.
     */
    protected Handler mMockHandler;         //read write thread

    private Context mContext;

    private int WRITE_SIZE = 200;
    private MockIOManager mMockIOManager; //读写数据  io

    /**
     * 设备状态机
     */
    private int mMockState = STATE_NULL;
    /**
     * The code passed with every timeout and scan-finished status message; setStatusCode can
     * replace the 6301 default.
     */
    private int STATUS_CODE = 6301;
    private int MAX_MTU = 253;
    private byte[] mWritingdata;
    private static volatile boolean mWriting = false;

    /**
     * Set true by any timeout message and back to false by MSG_CONNECT, reallyDisConnect or
     * destroy; while true, reallyConnect refuses to start.
     */
    private boolean mIsConnectPending = false;

    /**
     * Closed by reallyConnect before posting MSG_CONNECT and opened by resumeThread or a timeout
     * message, it makes the connecting thread wait for the handler thread.
     */
    private final ConditionVariable mBtCond = new ConditionVariable();

    private MockDeviceOption mMockDeviceOption;

    private long lastedupdate = 0;

    public MockDeviceAdapter(MockDeviceOption deviceOption) {
        super(deviceOption);
        // A null option leaves context and mock option null, in which case handleRawData takes the
        // parse path and incoming listener data is dropped.
        if (deviceOption != null) {
            mContext = deviceOption.getContext();
            mMockDeviceOption = deviceOption;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void init() {
        // Order matters: initMock sets the state reallyConnect checks, and initHandler creates the
        // thread its connect message needs.
        preInit();
        initMock();
        initHandler();
    }

    public void setTargetName(String targetBleName) {
        mTargetBleName = targetBleName;
    }

    public void setTargetMac(String targetBleMac) {
        mTargetBleMac = targetBleMac;
    }

    @Override
    public void destroy() {
        super.destroy();
        PLog.w(TAG, "destroy ");
        mIsConnectPending = false;
        // Opening the condition before closing the handler frees any thread still blocked in
        // reallyConnect, whose MSG_CONNECT would otherwise never be handled.
        resumeThread();
        closeHandler();
    }

    @Override
    public void handleRawData(byte[] bytes) {
        // With data source 1 the bytes go to the data listener unchanged; any other source, or no
        // mock option, sends them to parseRawData.
        if (mMockDeviceOption!=null && mMockDeviceOption.getDataSource() == 1){
            onDataChanged(bytes,1);
        }else {
            parseRawData(bytes, 2);
        }
    }

    @Override
    public void parseRawData(byte[] buffer, int bufferSize) {
        super.parseRawData(buffer, bufferSize);
    }

    @Override
    public void disconnect() {
        super.disconnect();
        mMockState = STATE_DISCONNECTED;
    }

    public boolean readFwVersion(BluetoothGatt gatt) {
        return false;
    }

    public boolean setConfigs() {
        return false;
    }

    @Override
    protected boolean reallyWriteData(byte[] data) {
        if (mMockIOManager!=null){
            mMockIOManager.write(data);
        }
        return true;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected boolean reallyConnect() {
        // Refuses before init (state still STATE_NULL) and after a timeout has left a connect
        // pending; reallyDisConnect clears the pending flag.
        if (mMockState == STATE_NULL || mIsConnectPending) {
            PLog.w(TAG, "reallyConnect fail , mMockState: " + mMockState);
            return false;
        }
        // MSG_CONNECT is posted to the handler thread, and this thread then blocks on mBtCond until
        // that handler calls resumeThread after starting IO.
        mBtCond.close();
        sendMessageDelayed(MSG_CONNECT, null, 0);
        mBtCond.block(); //线程互斥操作
        PLog.w(TAG, "reallyConnect mMockIOManager : " + mMockIOManager);
        // The result comes from MockIOManager after the handler has run; if a timeout opened the
        // condition instead and no manager was ever made, this is false.
        return mMockIOManager!=null && mMockIOManager.isConnected();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected boolean reallyDisConnect() {
        PLog.w(TAG, "reallyDisConnect");
        // Clearing the flag lets the next reallyConnect proceed, and resumeThread releases any
        // caller still blocked in reallyConnect.
        mIsConnectPending = false;
        stopScanMockDevice();
        stopMockIO();
        resumeThread();
        return true;
    }

    public void setWriteSize(int mWmSize) {
        WRITE_SIZE = mWmSize;
    }

    /**
     * 处理 mock 线程的消息
     */
    private Handler.Callback mCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Runs on the mock HandlerThread, so messages are handled one at a time in queue
            // order.
            switch (msg.what) {
                case MSG_START_MAIN_TASK:
                    mainTask();
                    break;
                case MSG_HANDLE_RAW_DATA:
                    byte[] data = (byte[]) msg.obj;
                    handleRawData(data);
                    break;
                // Each of the four timeout cases logs, reports STATUS_CODE with the wait in
                // seconds (50000 ms shows as 50s), marks a connect as pending and opens the
                // condition so a blocked reallyConnect returns.
                case MSG_SCAN_TIMEOUT:
                    PLog.w(TAG, "handleMessage: MSG_SCAN_TIMEOUT: " + SCAN_WAIT_TIME);
                    stopScanMockDevice();
                    onStatusChanged(STATUS_CODE, "bt scan timeout(" + (SCAN_WAIT_TIME / 1000) + "s)");
                    mIsConnectPending = true;
                    if (mBtCond != null) {
                        mBtCond.open();
                    }
                    break;
                case MSG_CONNECT_TIMEOUT:
                    PLog.w(TAG, "handleMessage: MSG_CONNECT_TIMEOUT: " + CONNECT_WAIT_TIME);
                    onStatusChanged(STATUS_CODE, "bt connect timeout(" + (CONNECT_WAIT_TIME / 1000) + "s)");
                    mIsConnectPending = true;
                    if (mBtCond != null) {
                        mBtCond.open();
                    }
                    break;
                case MSG_DISCOVER_SERVICE_TIMEOUT:
                    PLog.w(TAG, "handleMessage: MSG_DISCOVER_SERVICE_TIMEOUT: " + DISCOVER_WAIT_TIME);
                    onStatusChanged(STATUS_CODE, "bt discover service timeout(" + (DISCOVER_WAIT_TIME / 1000) + "s)");
                    mIsConnectPending = true;
                    if (mBtCond != null) {
                        mBtCond.open();
                    }
                    break;
                case MSG_SET_NOTIFY_TIMEOUT:
                    PLog.w(TAG, "handleMessage: MSG_SET_NOTIFY_TIMEOUT: " + SET_NOTIFY_WAIT_TIME);
                    onStatusChanged(STATUS_CODE, "bt set notify timeout(" + (SET_NOTIFY_WAIT_TIME / 1000) + "s)");
                    mIsConnectPending = true;
                    if (mBtCond != null) {
                        mBtCond.open();
                    }
                    break;
                case MSG_START_SCAN:
                    startScanMockDevice();
                    break;
                case MSG_START_WIFI_IO:
                    //start wifi
                    startMockIO();
                    resumeThread();
                    break;                
                // Clears the pending flag, starts or restarts IO, then wakes the thread blocked in
                // reallyConnect; resumeThread must follow startMockIO so the caller sees the
                // connected state.
                case MSG_CONNECT:
                    mIsConnectPending = false;
                    startMockIO();
                    resumeThread();
                    break;
                case MSG_STOP_SCAN:
                    finishScan();
                default:
                    break;
            }
            // Returning false lets the Handler's own handleMessage run too, which for a plain
            // Handler does nothing.
            return false;
        }
    };

    private void closeHandler() {

        PLog.w(TAG, "closeHandler mMockHandler：" + mMockHandler);

        if (mMockHandler != null) {
            // Pending timeouts and connects are dropped before the looper quits, and nulling the
            // field turns later sends into no-ops.
            mMockHandler.removeCallbacksAndMessages(null);
            mMockHandler.getLooper().quit();
            mMockHandler = null;
        }
    }

    private void finishScan() {
        mMockState = STATE_SCANED;
        onStatusChangedToUser(STATUS_CODE, "Mock find target: ");
    }

    /**
     * 初始化 handler
     */
    private void initHandler() {
        PLog.w(TAG, "initHandler mMockHandler：" + mMockHandler);
        // Repeated init calls reuse the existing thread rather than starting another.
        if (mMockHandler == null) {
            HandlerThread ht = new HandlerThread(TAG);
            ht.start();
            mMockHandler = new Handler(ht.getLooper(), mCallback);
        }
    }

    /**
     * 置为已初始化状态
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void initMock() {
        mMockState = STATE_INITED;
    }

    public void setStatusCode(int code) {
        STATUS_CODE = code;
    }

    public void setMaxMtu(int mtu) {
        MAX_MTU = mtu;
    }

    /**
     * Adds every byte except the first and last, casting to byte and taking % 0xff after each
     * addition; for {0x7E, 0x01, 0x02, 0x7E} the result is 3.
     */
    private byte makeCheckSum(byte[] bytes) {
        byte sum = (byte) 0;
        for (int i = 1; i < bytes.length - 1; i++) {
            sum = (byte) ((byte) (sum + bytes[i]) % 0x00ff);
        }
        return sum;
    }

    /**
     * Removing queued messages of the same type first keeps at most one of each type pending, so
     * posting MSG_SCAN_TIMEOUT again restarts its 50 s timer instead of adding a second one.
     */
    private void sendMessageDelayed(int messageType, Object objData, int dealy) {
        if (mMockHandler != null) {
            Message msg = Message.obtain();
            msg.what = messageType;
            msg.obj = objData;
            mMockHandler.removeMessages(messageType);
            mMockHandler.sendMessageDelayed(msg, dealy);
        }
    }

    private void startMockIO() {
        // The manager is created once and reused; each call re-initializes it with the current
        // option and listener before reading.
        if (mMockIOManager == null) {
            mMockIOManager = new MockIOManager();
        }           
        mMockIOManager.init(mMockDeviceOption);
        mMockIOManager.setListener(qxDeviceListener);
        mMockIOManager.read();
        PLog.w(TAG, "startMockIO mMockIOManager.isConnected() :" + mMockIOManager.isConnected());

    }

    private void stopMockIO() {
        PLog.w(TAG, "stopMockIO");
        if (mMockIOManager != null) {
            mMockIOManager.close();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void startScanMockDevice() {
        PLog.w(TAG, "startScanBleDevice");
        // No scan work happens here; only the 50 s timeout is armed, and stopScanMockDevice
        // cancels it while the state is STATE_SCANING.
        sendMessageDelayed(MSG_SCAN_TIMEOUT, null, SCAN_WAIT_TIME);
        mMockState = STATE_SCANING;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void stopScanMockDevice() {
        PLog.w(TAG, "stopScanMockDevice ："+mMockState);
        if (mMockState == STATE_SCANING) {
            if (mMockHandler != null) {
                mMockHandler.removeMessages(MSG_REBOOT_SYSTEM_BT);
                mMockHandler.removeMessages(MSG_SCAN_TIMEOUT);
            }
        }
    }

    private void mainTask(){
        //存放一些 mocktask
    }

    /**
     * Opening when no thread waits has no effect beyond leaving the condition open until the next
     * close in reallyConnect.
     */
    public void resumeThread() {
        if (mBtCond != null) {
            mBtCond.open();
        }
    }

    protected void preInit() {
        setTargetName(mTargetBleName);
        setTargetMac(mTargetBleMac);
    }

    protected void sleep(long time) {
        try {
            Thread.sleep(time);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same rule as the constructor: a null option keeps the previous context and mock option.
     */
    public void resetDeviceOption(MockDeviceOption deviceOption) {
        super.resetDeviceOption(deviceOption);
        if (deviceOption != null) {
            mContext = deviceOption.getContext();
            mMockDeviceOption = deviceOption;
        }
    }

    private QxDeviceListener qxDeviceListener = new QxDeviceListener() {
        @Override
        public void onDataChanged(byte[] data, int dataSource) {
            // Drops data when no listener or mock option is set, and when the array is null or
            // empty; the forwarded source is the option's data source, not the one passed in.
            if (mListener != null && mMockDeviceOption!=null){
                if (data != null && data != null && data.length > 0) {

                    mListener.onDataChanged(data, mMockDeviceOption.getDataSource());
                }
            }
        }

        @Override
        public void onNmeaChanged(String nmea, boolean valid) {
            if (mListener != null)
                mListener.onNmeaChanged(nmea, valid);
        }

        @Override
        public void onStatusChanged(int code, String msg) {

            if (mListener!=null){
                mListener.onStatusChanged(code,msg);
            }

        }

        // Location and device-id callbacks from MockIOManager are ignored.
        @Override
        public void onLocationChanged(QxLocation loc) {

        }

        @Override
        public void onReportDeviceId(String deviceId) {

        }
    };

}
