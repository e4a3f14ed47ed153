/*
 * Base for device adapters that runs connect, disconnect, write, destroy, retry and raw-data work
 * on one background HandlerThread. Public calls only post message codes, and mCallback runs the
 * matching do* method on that thread, which calls the subclass's reallyConnect, reallyDisConnect
 * or reallyWriteData and reports status codes to the registered listener. mStatus tracks
 * connected, disconnected or connecting, while the retry fields and the CONNECTFAIL timeout decide
 * what follows a failed connect, according to the DeviceOption fail action. The constructor or
 * resetDeviceOption must create the handler before anything can be posted. After DESTROY, posts
 * are dropped until resetDeviceOption builds a new handler.
 */
package com.qx.wz.deviceadapter.internal;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.qx.wz.bizutils.BLog;
import com.qx.wz.bizutils.CloudLogUtil;
import com.qx.wz.common.bean.QxLocation;
import com.qx.wz.common.code.QxSdkStatus;
import com.qx.wz.deviceadapter.DeviceAdapter;
import com.qx.wz.deviceadapter.QxDeviceListener;
import com.qx.wz.deviceadapter.option.DeviceOption;
import com.qx.wz.xutils.ObjectUtil;

import java.util.List;

public abstract class AbDeviceAdapter implements DeviceAdapter, QxDeviceListener {

    /**
     * Null once closeHandler has run; every post path checks it, so calls made after destroy are
     * silently ignored.
     */
    protected Handler mHandler;
    protected QxDeviceListener mListener;
    protected String DEVICENAME = "AbDeviceAdapter";
    /**
     * Codes for the worker thread; any other code reaches recieverMessage, so subclasses can add
     * their own.
     */
    protected final int CONNECT = 0x01;
    protected final int DISCONNECT = 0x02;
    protected final int WRITEDATA = 0x03;
    protected final int CONNECTING = 0x04;
    protected final int LOSTANDRETRY = 0x05;
    protected final int CONNECTFAIL = 0x06;
    protected final int DESTROY = 0x07;
    protected final int MSG_HANDLE_RAW_DATA = 0x08;

    // 1: 已连接, 2: 已断开, 4: 连接中
    protected volatile int mStatus = 2;
    protected DeviceOption mDefaultOption;

    /**
     * Retry attempts counted in count mode; cleared by resetTryAttr and doDisConnect.
     */
    protected volatile int mCurConnectCount = 0;
    protected volatile boolean mCurIsRetrying = false;

    protected final int REASON_NONE = 0;
    protected final int REASON_NO_USB = 100;
    protected final int REASON_NO_USB_PERMISSION = 101;
    /**
     * Read only after a failed reallyConnect, so a value set during that call decides whether a
     * no-USB-permission status follows the failure.
     */
    protected int mPendingReason = REASON_NONE;
    /** Marks the CONNECT messages scheduled by a retry, so a disconnect can remove only those. */
    private final Object mRetryConnectToken = new Object();

    /**
     * Synchronized with the post methods, so a post either lands before teardown or sees the null
     * handler. Pending messages are removed before the looper quits, so none of them run.
     */
    private synchronized void closeHandler(){
        BLog.e("12003", "AbDeviceAdapter   closeHandler mHandler: " + mHandler);
        if(mHandler != null){
            mHandler.removeCallbacksAndMessages(null);
            mHandler.getLooper().quit();
            mHandler = null;
        }
    }

    /**
     * 连接失败的action
     */
    private void connectFailAction(){
        // 0 only reports, 1 starts the retry loop, 2 reports waiting for attach, and 3 reports
        // then queues a disconnect. Any other value does nothing.
        switch (mDefaultOption.getFirstConnectFailAction()){
            case 0:
                onStatusChangedToUser(QxSdkStatus.QXWZ_STATUS_DEVICE_CONNECT_FAIL_DO_NOTHING.getCode(),QxSdkStatus.QXWZ_STATUS_DEVICE_CONNECT_FAIL_DO_NOTHING.getMessage());
                break;
            case 1:
                tryConnect();
                break;
            case 2:
                onStatusChangedToUser(QxSdkStatus.QXWZ_STATUS_DEVICE_CONNECT_FAIL_WAITING_DEVICE_ATTACH.getCode(),QxSdkStatus.QXWZ_STATUS_DEVICE_CONNECT_FAIL_WAITING_DEVICE_ATTACH.getMessage());
                break;
            case 3:
                onStatusChangedToUser(QxSdkStatus.QXWZ_STATUS_DEVICE_CONNECT_FAIL_DISCONNECT.getCode(),QxSdkStatus.QXWZ_STATUS_DEVICE_CONNECT_FAIL_DISCONNECT.getMessage());
                // Only posts DISCONNECT, so it runs after the current message finishes.
                disconnect();
                break;
        }
    }

    /**
     * Builds a thread only when none exists, so resetDeviceOption on a live adapter keeps the
     * current thread and its queue.
     */
    private void initHandler(){
        BLog.e("12003", "AbDeviceAdapter   initHandler mHandler-old: " + mHandler);
        if(mHandler == null){
            HandlerThread thread = new HandlerThread(DEVICENAME);
            thread.start();
            mHandler = new Handler(thread.getLooper(), mCallback);
        }
        BLog.e("12003", "AbDeviceAdapter   initHandler mHandler-new: " + mHandler);
    }

    @Override
    public void onDataChanged(byte[] buffer, int dataSource) {
        if(mListener != null){
            mListener.onDataChanged(buffer, dataSource);
        }
    }

    /**
     * A null list is ignored. Each entry is forwarded in order with the same isGGA flag.
     */
    public void broadcastNmeas(List<String> nmeas, boolean isGGA){
        if(nmeas == null){return;}
        for(int i = 0; i < nmeas.size(); i++){
            onNmeaChanged(nmeas.get(i), isGGA);
        }
    }

    @Override
    public void onNmeaChanged(String nmea, boolean isGGA) {
        if(mListener != null){
            mListener.onNmeaChanged(nmea, isGGA);
        }
    }

    @Override
    public void onLocationChanged(QxLocation qxLocation) {
        if(mListener != null){
            mListener.onLocationChanged(qxLocation);
        }
    }

    @Override
    public void onReportDeviceId(String deviceId) {
       if(mListener != null){
           mListener.onReportDeviceId(deviceId);
       }
    }

    @Override
    public void onStatusChanged(int code, String msg) {
        onStatusChangedToUser(code, msg);
    }

    protected void onStatusChangedToUser(int code, String msg) {
        if(mListener != null){
            mListener.onStatusChanged(code, msg);
        }
    }

    @Override
    public void setListener(QxDeviceListener listener) {
        mListener = listener;
    }

    /**
     * Removes every pending message with this code, including retry CONNECTs posted with the
     * token, so repeated calls collapse into one queued message.
     */
    protected synchronized void setHandlerMessage(int what){
        if(mHandler != null){
            mHandler.removeMessages(what);
            mHandler.sendEmptyMessage(what);
        }
    }

    /**
     * No de-duplication here, so queued writes all run in order.
     */
    protected synchronized void setHandlerMessage(Message msg){
        if(mHandler != null){
            mHandler.sendMessage(msg);
        }
    }

    // 内部的接口方法
    protected abstract boolean reallyConnect(); // 真正去连接设备
    protected abstract boolean reallyDisConnect(); // 真正去断开设备
    protected abstract boolean reallyWriteData(byte[] data); // 真正去写数据

    @Override
    public boolean isConnected() {
        // Connecting (4) does not count as connected.
        return mStatus == 1;
    }

    @Override
    public void connect() {
        // Passing null to connect(DeviceOption) keeps the current option.
        connect(mDefaultOption);
    }

    @Override
    public void connect(DeviceOption deviceOption) {
        CloudLogUtil.saveAlways("12001", "deviceOption: " + deviceOption);
        BLog.e("12001", "AbDeviceAdapter  connect deviceOption: "+deviceOption);
        if(deviceOption != null){
            mDefaultOption = deviceOption;
        }
        BLog.e("12001", "AbDeviceAdapter  connect  mHandler: "+mHandler);
        setHandlerMessage(CONNECT);
    }

    @Override
    public void writeData(byte[] data) {
        // Checked on the caller's thread, so the link can still drop before WRITEDATA runs.
        // Rejected writes report failure at once instead of being queued.
        if(data == null || data.length == 0 || !isConnected()){
            onStatusChangedToUser(QxSdkStatus.QXWZ_STATUS_WRITE_DEVICE_FAILURE.getCode(),QxSdkStatus.QXWZ_STATUS_WRITE_DEVICE_FAILURE.getMessage());
            return;
        }
        Message msg = Message.obtain();
        msg.what = WRITEDATA;
        msg.obj = data;
        setHandlerMessage(msg);
    }

    @Override
    public void disconnect() {
        CloudLogUtil.saveAlways("12003", null);
        BLog.e("12003", "AbDeviceAdapter   disconnect  mHandler: " + mHandler);
        setHandlerMessage(DISCONNECT);
    }

    @Override
    public void destroy() {
        BLog.w("12004", "AbDeviceAdapter  destroy");
        setHandlerMessage(DESTROY);
    }

    public void resetDeviceOption(DeviceOption deviceOption){
        // Runs before the option is set, so an adapter whose thread was closed by destroy gets a
        // new one.
        initHandler();
        mDefaultOption =  ObjectUtil.requireNonNull(deviceOption, "resetDeviceOption deviceOption == null");
        CloudLogUtil.saveAlways("12000", "resetDeviceOption deviceOption: " + deviceOption + " adapter: " + getClass().getSimpleName());
        BLog.w("12000", "resetDeviceOption deviceOption: " + deviceOption + " adapter: "+getClass().getSimpleName());
    }

    /**
     * 设备插入之后执行的操作
     */
    protected void onDeviceAttach() {
        // Harmless while connected or connecting, because doConnect ignores it then.
        setHandlerMessage(CONNECT);
    }

    /**
     * 连接设备
     */
    protected boolean doConnect(){
        BLog.w("12002", "AbDeviceAdapter  doConnect mStatus: "+mStatus);
        // Returns false without any status change, so duplicate CONNECTs have no effect.
        if(mStatus == 1 || mStatus == 4){
            return false;
        }
        // Set before the blocking reallyConnect call, so a CONNECT that arrives meanwhile is
        // refused.
        mStatus = 4;
        mPendingReason = REASON_NONE;
        QxSdkStatus statusCode = QxSdkStatus.QXWZ_STATUS_DEVICE_CONNECTING;
        onStatusChangedToUser(statusCode.getCode(),statusCode.getMessage());
        CloudLogUtil.saveAlways("12100", statusCode.getCode());
        BLog.e("12100", statusCode);
        // On success, resetTryAttr ends any retry loop and cancels a pending CONNECTFAIL timeout.
        if(reallyConnect()){
            mStatus = 1;
            resetTryAttr();
            statusCode = QxSdkStatus.QXWZ_STATUS_DEVICE_CONNECT_SUCESS;
            onStatusChangedToUser(statusCode.getCode(),statusCode.getMessage());
            CloudLogUtil.saveAlways("12101", statusCode.getCode());
            BLog.e("12101", statusCode);
            return true;
        }else{
            mStatus = 2;
            statusCode = QxSdkStatus.QXWZ_STATUS_DEVICE_CONNECT_FAIL;
            onStatusChangedToUser(statusCode.getCode(),statusCode.getMessage());
            CloudLogUtil.saveAlways("12103", "connectFailAction: " + mDefaultOption.getFirstConnectFailAction());
            BLog.e("12103", "connectFailAction: " + mDefaultOption.getFirstConnectFailAction());
            // The fail action runs before the permission status. Listeners therefore see
            // CONNECT_FAIL, then the action's status, then the no-permission status.
            connectFailAction();
            if(mPendingReason == REASON_NO_USB_PERMISSION){
                statusCode = QxSdkStatus.QXWZ_STATUS_DEVICE_NO_USB_PERMISS;
                onStatusChangedToUser(statusCode.getCode(),statusCode.getMessage());
            }
        }
        return false;
    }

    /**
     * 设备断开之后执行的操作
     */
    protected void deviceLoseConnect(){
        // Status changes at once on the caller's thread. The fail action runs later, on the worker
        // thread.
        mStatus = 2;
        setHandlerMessage(LOSTANDRETRY);
    }

    /**
     * 释放所有的资源
     */
    protected void doDestroy(){
        CloudLogUtil.saveAlways("12004", null);
        BLog.w("12004", "AbDeviceAdapter  doDestroy");
        closeHandler();
    }

    /**
     * 断开设备
     */
    protected void doDisConnect(Message msg){
        BLog.w("12004", "AbDeviceAdapter  doDisConnect");
        mStatus = 2;
        // Any retry in progress is ended, and a retry CONNECT already scheduled 500 ms ahead is
        // removed from the queue; a CONNECT the caller queued after this disconnect stays.
        if(mHandler != null){
            mHandler.removeMessages(CONNECT, mRetryConnectToken);
        }
        mCurConnectCount = 0;
        mCurIsRetrying = false;
        QxSdkStatus statusCode = QxSdkStatus.QXWZ_STATUS_DEVICE_DISCONNECT;
        onStatusChangedToUser(statusCode.getCode(),statusCode.getMessage());
        // The listener hears of the disconnect before the subclass actually closes the device.
        boolean result = reallyDisConnect();
        CloudLogUtil.saveAlways("12102", statusCode.getCode()+" result: "+result);
        BLog.e("12102",statusCode.toString()+" result: "+result);
    }

    /**
     * 写数据
     */
    protected void doWrite(byte[] obj){
        reallyWriteData(obj);
    }

    /**
     * 开始重试连接设备
     */
    protected void tryConnect() {
        // Count-mode trace with tryConnectCount 3 and disconnectTime -1. The first failure sets
        // the retry flag and schedules a CONNECT. Retry failures then raise the count to 1, then
        // 2, each scheduling another CONNECT. The third retry failure reaches 3 and disconnects.
        // In time mode, the first call arms a CONNECTFAIL timeout of disconnectTime ms, and
        // retries continue every 500 ms until that timeout or a success.
        QxSdkStatus statusCode = QxSdkStatus.QXWZ_STATUS_DEVICE_RECONNECTING;
        onStatusChangedToUser(statusCode.getCode(),statusCode.getMessage());
        if(mCurIsRetrying){
            if(mDefaultOption.getDisconnectTime() >= 0){
                connectWithTime();
            }else{
                connectWithCount();
            }
        }else{
            mCurIsRetrying = true;
            if(mDefaultOption.getDisconnectTime() >= 0){
                if(mHandler != null){
                    mHandler.sendEmptyMessageDelayed(CONNECTFAIL, mDefaultOption.getDisconnectTime());
                }
            }
        }
        // Checked again because connectWithCount may have ended the loop through
        // connectFailDisConnect.
        if(mCurIsRetrying){
            if(mHandler != null){
                // The token lets doDisConnect drop only retry CONNECTs and keep those the caller
                // queued.
                mHandler.sendMessageDelayed(mHandler.obtainMessage(CONNECT, mRetryConnectToken), 500);
            }
        }
    }

    /**
     * 重试连接 次数
     */
    protected void connectWithCount(){
        mCurConnectCount++;
        // A limit of 0 or less stops at the first retry failure, because the count is already 1.
        if(mCurConnectCount >= mDefaultOption.getTryConnectCount()){
            connectFailDisConnect();
        }
    }

    /**
     * 重试连接 时间
     */
    protected void connectWithTime(){

    }

    /**
     * 尝试连接失败 断开流程
     */
    protected void connectFailDisConnect() {
        // Clears the retry flag first, so the tryConnect that triggered this schedules no further
        // CONNECT.
        resetTryAttr();
        QxSdkStatus status = QxSdkStatus.QXWZ_STATUS_DEVICE_SDK_REQUEST_DISCONNECT;
        onStatusChangedToUser(status.getCode(), status.getMessage());
        disconnect();
    }

    /**
     * 重置尝试连接属性
     */
    protected void resetTryAttr(){
        mCurIsRetrying = false;
        mCurConnectCount = 0;
        if(mHandler != null){
            mHandler.removeMessages(CONNECTFAIL);
        }
    }

    /**
     * 丢失设备 连接失败
     */
    protected void lostDevice(){
        // A lost link is handled like a failed first connect.
        connectFailAction();
        //当收到连接失败回调，如果action为等待 且设置了时间延时处理
        if(mDefaultOption.getFirstConnectFailAction() == 2 && mHandler != null && mDefaultOption.getDisconnectTime() >= 0){
            mHandler.sendEmptyMessageDelayed(CONNECTFAIL, mDefaultOption.getDisconnectTime());
        }
    }

    /**
     * Runs on the HandlerThread, so the do* methods never overlap with each other.
     */
    private Handler.Callback mCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case CONNECT:
                    doConnect();
                    break;
                case DISCONNECT:
                    doDisConnect(msg);
                    break;
                case DESTROY:
                    doDestroy();
                    break;
                case WRITEDATA:
                    doWrite((byte[]) msg.obj);
                    break;
                case LOSTANDRETRY:
                    lostDevice();
                    break;
                case CONNECTFAIL:
                    connectFailDisConnect();
                    break;
                case MSG_HANDLE_RAW_DATA:
                    byte[] rawbuffer = (byte[]) msg.obj;
                    // Data source 2 goes to parseRawData. Anything else, or a null option, is
                    // forwarded as source 1.
                    if(mDefaultOption != null && mDefaultOption.getDataSource() == 2){
                        parseRawData(rawbuffer, mDefaultOption.getDataSource());
                    }else{
                        onDataChanged(rawbuffer, 1);
                    }
                    break;
                default:
                    // Unhandled codes go to the subclass hook, which does nothing by default.
                    recieverMessage(msg);
                    break;
            }
            return false;
        }
    };

    protected void recieverMessage(Message msg){

    }

    /**
     * Empty by default, so raw data for source 2 is dropped unless a subclass overrides this.
     */
    public void parseRawData(byte[] rawdata, int dataSource){}

    /**
     * Any unprocessed buffer still queued is removed, so the worker handles only the newest one
     * and older buffers are lost.
     */
    public synchronized void handleRawData(byte[] rawdata){
        if(mHandler != null){
            mHandler.removeMessages(MSG_HANDLE_RAW_DATA);
            Message msg = Message.obtain(mHandler, MSG_HANDLE_RAW_DATA, rawdata);
            msg.sendToTarget();
        }
    }


    private static final String TAG = "AbDeviceAdapter";

    /**
     * A subclass's own DEVICENAME assignment runs only after this constructor, so the thread
     * created here takes this class's default name.
     */
    public AbDeviceAdapter(DeviceOption deviceOption) {
        initHandler();
        mDefaultOption = ObjectUtil.requireNonNull(deviceOption, "deviceOption == null");
        CloudLogUtil.saveAlways("12000", "deviceOption: " + deviceOption + " adapter: " + getClass().getSimpleName());
        BLog.w("12000", "deviceOption: " + deviceOption + " adapter: "+getClass().getSimpleName());
    }

    private static final boolean MOCK_SUPPORT = false;
}
