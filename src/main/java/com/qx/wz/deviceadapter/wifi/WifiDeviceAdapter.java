/*
 * Adapts a Wi-Fi network link to the AbDeviceAdapter lifecycle. init gets the system WifiManager,
 * starts a HandlerThread whose callback does the work, and registers a receiver for network, Wi-Fi
 * power and scan-result broadcasts. reallyConnect blocks its caller on a ConditionVariable while
 * the handler thread joins the network named by the option's SSID and starts a WifiIOManager, then
 * reopens the condition. IO events come back through an inner QxDeviceListener to the base
 * listener, and broadcasts become connect-recovery, connect-lost or power-off statuses. destroy
 * releases any waiting caller, quits the handler thread and unregisters the receiver.
 */
package com.qx.wz.deviceadapter.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import androidx.annotation.RequiresApi;

import com.qx.wz.bizutils.BLog;
import com.qx.wz.common.bean.QxLocation;
import com.qx.wz.common.code.QxSdkStatus;
import com.qx.wz.deviceadapter.QxDeviceListener;
import com.qx.wz.deviceadapter.internal.AbDeviceAdapter;

import java.util.List;

public class WifiDeviceAdapter extends AbDeviceAdapter {
    private static final String TAG = "WifiDeviceAdapter";

    /**
     * Target fields start as empty strings and are changed only through setTargetName and
     * setTargetMac; preInit hands them to those setters again.
     */
    protected String mTargetModule = "";
    protected String mTargetBleName = "";
    protected String mTargetBleMac = "";

    //默认的 mtu size
    private int WRITE_SIZE = 200;
    private static final int SCAN_REBOOT_STSTEM_BT_WAIT_TIME = 8000; // 重启scan 时间
    private static final int SCAN_WAIT_TIME = 50000; // scan 时间50s
    private static final int CONNECT_WAIT_TIME = 20000; // 连接 时间20s
    private static final int DISCOVER_WAIT_TIME = 20000; // 发现服务 时间20s
    private static final int SET_NOTIFY_WAIT_TIME = 20000;// 设置通知 时间20s

    private static final int STATE_NULL = 0;
    private static final int STATE_DISCONNECTING = 1;
    private static final int STATE_DISCONNECTED = 2;
    private static final int STATE_CLOSED = 3;
    private static final int STATE_INITED = 4;
    private static final int STATE_SCANING = 5;
    private static final int STATE_SCANED = 6;
    private static final int STATE_CONNECTING = 7;
    private static final int STATE_CONNECTED = 8;
    private static final int STATE_DISCOVERED = 9;
    private static final int STATE_TRANSFERING = 10;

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
     * Holds one of the STATE_ constants and is read and written from both the caller thread and
     * the handler thread. reallyConnect refuses while it is STATE_NULL, and the receiver uses
     * STATE_CONNECTING to hold back connect-lost reports.
     */
    private int mWifiState = STATE_NULL;

    /**
     * Code attached to every status message this class builds itself, including scan results and
     * timeouts; setStatusCode replaces it.
     */
    private int STATUS_CODE = 6301;
    private int MAX_MTU = 253;
    /**
     * Set true when a connect attempt cannot go ahead, fails or times out, and false when an
     * attempt starts or on disconnect or destroy; the shown code only logs it.
     */
    private boolean mIsConnectPending = false; // 连接请求标志位

    private static volatile boolean mWriting = false;
    private byte[] mWritingdata;
    private Context mContext;
    private WifiDeviceOption mWifiDeviceOption;
    private WifiIOManager mWifiIOManager;
    protected Handler mWifiHandler;

    private WifiManager mWifiManager;

    private NetworkConnectChangedReceiver mReceive = null;

    /**
     * Used as a one-shot gate: reallyConnect closes it and blocks, and the handler thread or a
     * disconnect or destroy opens it.
     */
    private final ConditionVariable mBtCond = new ConditionVariable();
    private long lastedupdate = 0;

    /**
     * The option is kept both in the base class and here as the typed WifiDeviceOption; a null
     * option leaves mContext and mWifiDeviceOption null.
     */
    public WifiDeviceAdapter(WifiDeviceOption adapterOption) {
        super(adapterOption);
        if (adapterOption != null) {
            mContext = adapterOption.getContext();
            mWifiDeviceOption = adapterOption;
        }
    }

    /**
     * Pending messages are removed before the looper quits so no queued timeout or connect runs
     * afterwards. Nulling the field lets initHandler build a fresh thread and makes
     * sendMessageDelayed drop later messages.
     */
    private void closeHandler() {
        BLog.w(TAG,"closeHandler mWifiHandler："+mWifiHandler + getExtras());
        if (mWifiHandler != null) {
            mWifiHandler.removeCallbacksAndMessages(null);
            mWifiHandler.getLooper().quit();
            mWifiHandler = null;
        }
    }

    /**
     * Asks the system to leave its current network and marks the adapter closed; the WifiManager
     * reference itself is kept.
     */
    private void closeWifi() {
        BLog.w(TAG,"closeWifi "  + getExtras());
        if (mWifiManager != null) {
            mWifiManager.disconnect();
        }
        mWifiState = STATE_CLOSED;
    }

    /**
     * Reached through MSG_STOP_SCAN; reports whatever scan results WifiManager holds at that
     * moment as a user status.
     */
    private void finishScan() {
        mWifiState = STATE_SCANED;
        onStatusChangedToUser(STATUS_CODE, "wifi  find target: " + mWifiManager.getScanResults() + getExtras());
    }

    /**
     * Appends pid, tid and uid to log lines, so entries from the caller thread and from the
     * handler thread show different tids.
     */
    private String getExtras(){
        return  "  getExtras  "+ android.os.Process.myPid()+"-"+android.os.Process.myTid()+"-"+android.os.Process.myUid();
    }

    /**
     * A handler that already exists is reused, so repeated init calls share one thread; every
     * message is dispatched to mCallback on that thread, one at a time.
     */
    private void initHandler() {
        BLog.w(TAG,"initHandler mWifiHandler："+ mWifiHandler+ getExtras());
        if (mWifiHandler == null) {
            HandlerThread handlerThread = new HandlerThread(TAG);
            handlerThread.start();
            mWifiHandler = new Handler(handlerThread.getLooper(), mCallback);
        }
    }

    /**
     * Needs mContext, so a null option at construction makes this fail. The state becomes INITED
     * whenever a WifiManager exists, even with Wi-Fi off; then only the pending flag records the
     * power state.
     */
    @RequiresApi(api = 21)
    private void initWifi() {
        QxNetworkMonitor.init(mContext);
        BLog.w(TAG,"initWifi mWifiState == "+mWifiState+ getExtras());
        mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        if (mWifiManager != null) {
            boolean wifiEnabled = getWifiEnabled();

            BLog.w(TAG,"initWifi mWifiState getWifiEnabled()== "+wifiEnabled+ getExtras());

            if(!wifiEnabled){
                mIsConnectPending = true;
            }else {
                mIsConnectPending = false;
            }
            mWifiState = STATE_INITED;
        }else {
            // Without a WifiManager the state stays NULL, so every later reallyConnect returns
            // false at once.
            mIsConnectPending =true;
            mWifiState = STATE_NULL;
            onStatusChangedToUser(STATUS_CODE, "System wifi Error"+ getExtras());
        }
    }

    /**
     * Adds bytes from index 1 to length-2, skipping the first and last byte. Each partial sum is
     * cast back to byte, so it wraps at 8 bits: {0x24, 1, 2, 3, 0} gives 1, 3, 6 and returns 6.
     * Arrays shorter than three bytes return 0.
     */
    private byte makeCheckSum(byte[] data) {
        byte result = 0;
        for (int i = 1; i < data.length - 1; i++) {
            result = (byte) ((byte) (result + data[i]) % 255);
        }
        return result;
    }

    /**
     * The receiver object is reused, but each call registers it again. With a null context nothing
     * is registered, and mReceive is still set.
     */
    private void registerWifiReceiver() {
        BLog.w(TAG,"registerWifiReceiver"+ getExtras());
        if (mReceive == null) {
            mReceive = new NetworkConnectChangedReceiver();
        }

        if (mContext != null) {
            IntentFilter mIntentFilter = new IntentFilter();
            mIntentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            mIntentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            mIntentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
            mContext.registerReceiver(mReceive, mIntentFilter);
        }

    }

    /**
     * Removing earlier messages with the same id first keeps at most one of each pending, so a
     * second scan timeout restarts the 50 s wait instead of adding a second one.
     */
    private void sendMessageDelayed(int msgId, Object obj, int delayed) {
        if (mWifiHandler != null) {
            Message message = Message.obtain();
            message.what = msgId;
            message.obj = obj;
            mWifiHandler.removeMessages(msgId);
            mWifiHandler.sendMessageDelayed(message, delayed);
        }
    }

    /**
     * Calls setWifiEnabled only when the current power state differs from the one asked for.
     */
    private void setWifiEnabled(boolean enable) {
        if (mWifiManager != null) {
            if (enable) {
                if (!mWifiManager.isWifiEnabled()) {
                    mWifiManager.setWifiEnabled(true);
                }
            } else {
                if (mWifiManager.isWifiEnabled()) {
                    mWifiManager.setWifiEnabled(false);
                }
            }
        }
    }

    /**
     * Does not request a system scan. When Wi-Fi is on it arms the SCAN_WAIT_TIME timeout and
     * marks the state as scanning; ConnectWifi later reads the results WifiManager already holds.
     */
    @RequiresApi(api = 21) private void startScanWifiDevice() {
        BLog.w(TAG, "startScanBleDevice" + getExtras());
        if (mWifiManager != null) {
            if (mWifiManager.isWifiEnabled()) {
                sendMessageDelayed(MSG_SCAN_TIMEOUT, null, SCAN_WAIT_TIME);
                mWifiState = STATE_SCANING;
            }
        }
    }

    /**
     * Synchronized with stopWifiIO so the IO manager is not built and closed at the same time. An
     * existing manager is re-initialised with the current option and listener, and read and
     * write(null) start only if it reports a connection.
     */
    private synchronized void startWifiIO() {
        BLog.w(TAG,"reallyConnect ## startWifiIO() ##");
        if (mWifiIOManager == null) {
            mWifiIOManager = new WifiIOManager();
        }
        mWifiIOManager.init(mWifiDeviceOption);
        mWifiIOManager.setListener(qxDeviceListener);

        BLog.w(TAG,"startWifiIO mWifiIOManager.isConnected() :"+mWifiIOManager.isConnected()+ getExtras());

        if (mWifiIOManager.isConnected()) {
            mWifiIOManager.read();
            mWifiIOManager.write(null);
        }
    }

    /**
     * Acts only while scanning: it cancels the reboot and scan-timeout messages and reports a stop
     * if Wi-Fi is still on. It leaves mWifiState unchanged.
     */
    @RequiresApi(api = 21)
    private void stopScanWifiDevice() {
        BLog.w(TAG,"stopScanWifiDevice ："+ mWifiState+ getExtras());
        if (mWifiState == STATE_SCANING) {
            if (mWifiHandler != null) {
                mWifiHandler.removeMessages(MSG_REBOOT_SYSTEM_BT);
                mWifiHandler.removeMessages(MSG_SCAN_TIMEOUT);
            }
            if(mWifiManager == null){
                return;
            }
            if(mWifiManager.isWifiEnabled()){
                onStatusChangedToUser(STATUS_CODE, "bt stoped scan." + getExtras());
            }
        }
    }

    /**
     * Nulling the manager makes the next startWifiIO build a new one and makes reallyConnect's
     * final check fail.
     */
    private synchronized void stopWifiIO() {
        BLog.w(TAG,"stopWifiIO" + getExtras());
        if (mWifiIOManager != null) {
            mWifiIOManager.close();
            mWifiIOManager = null;
        }
    }

    /**
     * Unregisters through mContext, which resetDeviceOption may have replaced since registration;
     * nulling mReceive makes a second call do nothing.
     */
    private void unregisterWifiReceiver() {
        BLog.w(TAG,"unregisterWifiReceiver"+ getExtras());
        if (mReceive != null) {
            mContext.unregisterReceiver(mReceive);
            mReceive = null;
        }
    }

    /**
     * Runs on the handler thread for MSG_CONNECT. It picks the scan result matching the option's
     * SSID and asks WifiUtil to join it; the boolean decides whether IO is started.
     */
    public boolean ConnectWifi() {
        List<ScanResult> list = mWifiManager.getScanResults();
        SimpleWifiBean targetWifi = WifiUtil.FilterTargetWifi(mContext, list,mWifiDeviceOption.getSSID());
        return WifiUtil.connectTargetWifi(mContext, targetWifi,mWifiDeviceOption);
    }

    /**
     * resumeThread runs before closeHandler so a caller blocked in reallyConnect is released; once
     * the looper quits, no MSG_CONNECT would be handled to open the gate.
     */
    @Override
    public void destroy() {
        super.destroy();
        BLog.w(TAG, "destroy " + getExtras());
        mIsConnectPending = false;
        resumeThread();
        closeHandler();
        unregisterWifiReceiver();
    }

    @Override
    public void disconnect() {
        super.disconnect();
    }

    public boolean getWifiEnabled() {
        if( mWifiManager != null){
           return mWifiManager.isWifiEnabled();
        }
        return false;
    }

    /**
     * A data source of 1 sends bytes straight to onDataChanged tagged 1; any other value, or no
     * option, parses them with source 2.
     */
    @Override
    public void handleRawData(byte[] data) {
        if((mWifiDeviceOption != null) && (mWifiDeviceOption.getDataSource() == 1)){
            onDataChanged(data, 1);
        }else {
            parseRawData(data, 2);
        }
    }
    /**
     * Order matters: initWifi needs the context and sets the state reallyConnect checks, and the
     * handler must exist before reallyConnect sends MSG_CONNECT. The receiver comes last because
     * its callbacks read mWifiDeviceOption and mWifiState.
     */
    @Override
    @RequiresApi(api = 21) public void init() {
        preInit();
        initWifi();
        initHandler();
        registerWifiReceiver();
    }

    /**
     * Reports false when no IO manager exists, for example after stopWifiIO or before the first
     * successful connect.
     */
    public boolean isIoNormal() {
        BLog.w(TAG,"reallyConnect ## isIoNormal() ##");
        if (mWifiIOManager != null) {
            return mWifiIOManager.isIoNormal();
        }
        return false;
    }

    @Override
    public void parseRawData(byte[] data,int dataSource) {
        super.parseRawData(data,dataSource);
    }

    /**
     * Passes the current target name and MAC through the public setters, so a subclass overriding
     * them sees the values during init.
     */
    protected void preInit() {
        setTargetName(mTargetBleName);
        setTargetMac(mTargetBleMac);
    }

    @RequiresApi(api = 21)
    @Override
    protected boolean reallyConnect() {
        BLog.w(TAG,"reallyConnect ## reallyConnect() ##");
        // STATE_NULL means init has not run or initWifi found no WifiManager.
        if(mWifiState == STATE_NULL){
            BLog.w(TAG,"reallyConnect fail , mWifiState: "+ mWifiState+ " mIsConnectPending:"+mIsConnectPending+ getExtras());
            return false;
        }

        boolean wifiEnabled = getWifiEnabled();

        if(!wifiEnabled){
            BLog.w(TAG,"reallyConnect getWifiEnabled : false " + getExtras());
            return false;
        }

        mWifiState = STATE_CONNECTING;
        // The join itself runs on the handler thread. If mWifiHandler is null, sendMessageDelayed
        // drops the message and the wait below never returns.
        mBtCond.close();
        sendMessageDelayed(MSG_CONNECT, null, 0);
        mBtCond.block();

        // Success depends on the IO manager's state after the gate opens, not on the join result.
        // A join that worked but left IO unconnected, or a gate opened by disconnect, destroy or a
        // timeout, ends as DISCONNECTED with false.
        if(mWifiIOManager != null && mWifiIOManager.isConnected()){
            BLog.w(TAG,"reallyConnect isConnected : true" + getExtras());
            mWifiState = STATE_CONNECTED;
        }else {
            BLog.w(TAG,"reallyConnect isConnected : false" + getExtras());
            mWifiState = STATE_DISCONNECTED;
            return false;
        }

        return true;
    }

    @Override
    @RequiresApi(api = 21) protected boolean reallyDisConnect() {
        BLog.w(TAG,"reallyDisConnect");
        mWifiState = STATE_DISCONNECTING;
        mIsConnectPending = false;
        stopScanWifiDevice();
        stopWifiIO();
        resumeThread();

        mWifiState = STATE_DISCONNECTED;

        return true;
    }

    /**
     * Reports true even with no IO manager, in which case the bytes are dropped.
     */
    @Override
    protected boolean reallyWriteData(byte[] data) {
        if (mWifiIOManager != null) {
            mWifiIOManager.write(data);
        }
        return true;
    }

    /**
     * A null option keeps this class's previous context and option.
     */
    public void resetDeviceOption(WifiDeviceOption option){
        super.resetDeviceOption(option);
        if(option != null){
            mContext = option.getContext();
            mWifiDeviceOption = option;
        }
    }

    /**
     * Opens mBtCond and releases the thread waiting on it in reallyConnect; it stays open until the
     * next reallyConnect closes it.
     */
    public void resumeThread() {
        if (mBtCond != null) {
            mBtCond.open();
        }
    }

    public void setMaxMtu(int maxMtu) {
        MAX_MTU = maxMtu;
    }

    public void setStatusCode(int code) {
        STATUS_CODE = code;
    }

    public void setTargetMac(String mac) {
        mTargetBleMac = mac;
    }

    public void setTargetName(String name) {
        mTargetBleName = name;
    }

    public void setWriteSize(int length) {
        WRITE_SIZE = length;
    }

    /**
     * An interrupt ends the sleep early; the exception is only printed.
     */
    protected void sleep(long mills) {
        try {
            Thread.sleep(mills);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void mainTask() {

    }

    /**
     * Translates system Wi-Fi broadcasts into device statuses, comparing the connected SSID with
     * the option's SSID.
     */
    class NetworkConnectChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case WifiManager.NETWORK_STATE_CHANGED_ACTION:    // 网络状态改变
                    NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                    if (info != null) {
                        boolean isWifiConnected = info.isConnected();
                        WifiManager systemService = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                        WifiInfo connectionInfo = systemService.getConnectionInfo();
                        // getConnectionInfo usually returns the SSID in quotes, so both the raw
                        // and the unquoted form are compared: "\"lab\"" matches an option SSID of
                        // lab.
                        String ssid = connectionInfo.getSSID();
                        if(isWifiConnected){
                            if(mWifiDeviceOption.getSSID().equals(ssid) || mWifiDeviceOption.getSSID().equals(ssid.replaceAll("\"",""))){
                                BLog.w(TAG,"NETWORK_STATE_CHANGED isWifiConnected ："+isWifiConnected);
                                onStatusChanged(QxSdkStatus.QXWZ_SDK_STATUS_DEVICE_CONNECT_RECOVERY.getCode(), QxSdkStatus.QXWZ_SDK_STATUS_DEVICE_CONNECT_RECOVERY.getMessage());
                            }
                        }else{
                            // A disconnect counts as power-off when Wi-Fi is disabled; otherwise
                            // it is treated as a switch to another network.
                            if(!getWifiEnabled()){
                                BLog.w(TAG, "wifi is power off now......");
                                onStatusChanged(QxSdkStatus.QXWZ_SDK_STATUS_DEVICE_WIFI_POWEROFF.getCode(),QxSdkStatus.QXWZ_SDK_STATUS_DEVICE_WIFI_POWEROFF.getMessage());
                            }else{
                                BLog.w(TAG,"wifi is changed  mWifiDeviceOption.getSSID()："+mWifiDeviceOption.getSSID() + "  ssid："+ssid);
                                // Held back while this adapter is joining, so its own network
                                // change during connect is not reported as connect lost.
                                if(mWifiState != STATE_CONNECTING){
                                    if( !(mWifiDeviceOption.getSSID().equals(ssid)) && !(mWifiDeviceOption.getSSID().equals(ssid.replaceAll("\"","")))){
                                        BLog.w(TAG, "wifi is changed  now......");
                                        onStatusChanged(QxSdkStatus.QXWZ_SDK_STATUS_DEVICE_CONNECT_LOST.getCode(),QxSdkStatus.QXWZ_SDK_STATUS_DEVICE_CONNECT_LOST.getMessage());
                                    }
                                }
                            }
                        }
                    }
                    break;
                case WifiManager.WIFI_STATE_CHANGED_ACTION:
                    int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1);
                    BLog.w(TAG,"wifiState:"+wifiState);
                    // Only DISABLING raises a status; the other power states are just logged.
                    if (wifiState == WifiManager.WIFI_STATE_DISABLING) {
                        onStatusChanged(QxSdkStatus.QXWZ_SDK_STATUS_DEVICE_WIFI_POWEROFF.getCode(), QxSdkStatus.QXWZ_SDK_STATUS_DEVICE_WIFI_POWEROFF.getMessage());
                        BLog.w(TAG,"wifiState:WIFI_STATE_DISABLING");
                    } else if (wifiState == WifiManager.WIFI_STATE_DISABLED) {
                        BLog.w(TAG,"wifiState:WIFI_STATE_DISABLED");
                    } else if (wifiState == WifiManager.WIFI_STATE_ENABLING) {
                        BLog.w(TAG,"wifiState:WIFI_STATE_ENABLING");
                    } else if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
                        BLog.w(TAG,"wifiState:WIFI_STATE_ENABLED");
                    } else if (wifiState == WifiManager.WIFI_STATE_UNKNOWN) {
                        BLog.w(TAG,"wifiState:WIFI_STATE_UNKNOWN");
                    }
                    break;

                case WifiManager.SCAN_RESULTS_AVAILABLE_ACTION:
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Runs every message one at a time on the HandlerThread; returning false also lets the
     * Handler's own handleMessage run.
     */
    private Handler.Callback mCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_START_SCAN:
                    startScanWifiDevice();
                    break;

                case MSG_STOP_SCAN:
                    finishScan();
                    break;

                // Each timeout reports a status, marks the connect as pending and opens the gate
                // so a blocked reallyConnect returns instead of waiting forever.
                case MSG_SCAN_TIMEOUT:
                    BLog.w(TAG, "handleMessage: MSG_SCAN_TIMEOUT: 50000" + getExtras());
                    stopScanWifiDevice();
                    onStatusChanged(STATUS_CODE, "bt scan timeout(50s)");
                    mIsConnectPending = true;
                    if (mBtCond != null) {
                        mBtCond.open();
                    }
                    break;

                case MSG_CONNECT_TIMEOUT:
                    BLog.w(TAG, "handleMessage: MSG_CONNECT_TIMEOUT: 20000" + getExtras());
                    onStatusChanged(STATUS_CODE, "bt connect timeout(20s)");
                    mIsConnectPending = true;
                    if (mBtCond != null) {
                        mBtCond.open();
                    }
                    break;

                case MSG_DISCOVER_SERVICE_TIMEOUT:
                    BLog.w(TAG, "handleMessage: MSG_DISCOVER_SERVICE_TIMEOUT: 20000" + getExtras());
                    onStatusChanged(STATUS_CODE, "bt discover service timeout(20s)");
                    mIsConnectPending = true;
                    if (mBtCond != null) {
                        mBtCond.open();
                    }
                    break;

                case MSG_SET_NOTIFY_TIMEOUT:
                    BLog.w(TAG, "handleMessage: MSG_SET_NOTIFY_TIMEOUT: 20000" + getExtras());
                    onStatusChanged(STATUS_CODE, "bt set notify timeout(20s)");
                    mIsConnectPending = true;
                    if (mBtCond != null) {
                        mBtCond.open();
                    }
                    break;

                case MSG_START_MAIN_TASK:
                    mainTask();
                    break;

                case MSG_HANDLE_RAW_DATA:
                    byte[] data = (byte[]) msg.obj;
                    handleRawData(data);
                    break;
                // Starts IO and then releases any caller waiting on the gate.
                case MSG_START_WIFI_IO:
                    startWifiIO();
                    resumeThread();
                    break;

                case MSG_CONNECT:
                    // Pending is cleared before the join and set again only if ConnectWifi reports
                    // failure.
                    mIsConnectPending = false;
                    boolean netStatus = ConnectWifi();
                    BLog.w(TAG,"ConnectWifi result: "+netStatus+ getExtras());
                    if(netStatus){
                        startWifiIO();
                    }else {
                        mIsConnectPending = true;
                    }
                    // wake up reallyConnect(), which waits on mBtCond
                    resumeThread();
                    break;

                default:
                    break;
            }
            return false;
        }
    };
    /**
     * Forwards IO manager events to the base mListener. Data is re-tagged with the option's data
     * source and the length argument is discarded; location and device-id events go nowhere.
     */
    private QxDeviceListener qxDeviceListener = new QxDeviceListener() {
        @Override
        public void onDataChanged(byte[] data, int len) {
            if (mListener != null && mWifiDeviceOption != null) {
                mListener.onDataChanged(data, mWifiDeviceOption.getDataSource());
            }
        }

        @Override
        public void onLocationChanged(QxLocation location) {

        }

        @Override
        public void onNmeaChanged(String nmea, boolean isHphpPos) {
            if (mListener != null) {
                mListener.onNmeaChanged(nmea, isHphpPos);
            }
        }

        @Override
        public void onReportDeviceId(String deviceId) {

        }

        @Override
        public void onStatusChanged(int statusCode, String msg) {
            if (mListener != null) {
                mListener.onStatusChanged(statusCode, msg);
            }
        }
    };

    /**
     * Always reports false; nothing is configured.
     */
    public boolean setConfigs(){
        return false;
    }
}
