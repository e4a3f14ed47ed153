/*
 * Runs a USB serial receiver as a device adapter: it finds a serial port, gets USB permission,
 * opens the port on a worker thread and hands it to a UsbIOManager, with this adapter as callback.
 * The base class drives reallyConnect, reallyDisConnect and reallyWriteData. A registered
 * broadcast receiver tracks attach, detach and permission answers and sets the state those methods
 * read. mUsbCond links reallyConnect, which blocks while permission is pending, to the receiver
 * and disconnect(), which wake it. When a connect cannot finish, mIsConnectPending is set, and the
 * next attach of a usable device calls connect() again. parseRawData turns raw bytes into NMEA
 * broadcasts and paired GGA/RMC locations.
 */
package com.qx.wz.deviceadapter.usb;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.os.ConditionVariable;
import android.os.Message;
import android.util.Log;

import com.qx.wz.bizutils.BLog;
import com.qx.wz.bizutils.CloudLogUtil;
import com.qx.wz.common.bean.QxLocation;
import com.qx.wz.common.code.QxSdkStatus;
import com.qx.wz.deviceadapter.internal.AbDeviceAdapter;
import com.qx.wz.deviceadapter.usb.usbserial.driver.Command;
import com.qx.wz.deviceadapter.usb.usbserial.driver.UsbSerialDriver;
import com.qx.wz.deviceadapter.usb.usbserial.driver.UsbSerialPort;
import com.qx.wz.deviceadapter.usb.usbserial.driver.UsbSerialProber;
import com.qx.wz.deviceadapter.util.DeviceUtils;
import com.qx.wz.loggerx.Logger;
import com.qx.wz.xutils.StringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class UsbDeviceAdapter extends AbDeviceAdapter {

    /**
     * Read by OpenPortThread for the baud rates and by isMC120M for the module name.
     */
    public UsbDeviceOption mUsbDeviceOption;
    private final Context mContext;
    private UsbDeviceConnection mConnection;
    private String TAG = "UsbDeviceAdapter";
    private UsbIOManager mSerialIoManager;
    private UsbManager mUsbManager = null;
    /**
     * reallyConnect closes and blocks on this while a permission request is open. The permission
     * broadcast (granted or denied), disconnect() and init() open it again.
     */
    private final ConditionVariable mUsbCond = new ConditionVariable();

    /**
     * The port in use. It stays null until a probe finds one, an attach broadcast can replace it,
     * and closePort clears it.
     */
    private UsbSerialPort mSPort = null;
    /**
     * Set when a connect attempt stops for lack of port, manager, permission or connection, or
     * when a disconnect follows a detach. The attach broadcast reconnects only while it is true.
     */
    private boolean mIsConnectPending = false;
    /**
     * Guards registerReceiver so the receiver is registered once until unregisterUsbStateListener
     * clears the flag.
     */
    private boolean mInit;
    private static final int STATUS_CODE = 603;
    private final int DEVICESTATE_NORMAL = 0; // 正常状态
    private final int DEVICESTATE_ATTACHED = 1; // 设备插入
    private final int DEVICESTATE_DETACHED = 2; // 设备拔出
    private final int DEVICESTATE_PERMISSION_AUTHORITY = 3; // 权限检验

    /**
     * Of these states, only DETACHED is read back, in reallyDisConnect.
     */
    private int mDeviceState = DEVICESTATE_NORMAL;
    /**
     * Set by disconnect() and cleared by connect(). OpenPortThread polls it between commands and
     * before starting I/O, so a disconnect stops a setup that is still running.
     */
    private boolean isInterrupted = false;
    private int mDataSource;

    /**
     * Holds the latest port-opening thread so destroy() can interrupt it.
     */
    private OpenPortThread mOpenPortThread = null;

    public UsbDeviceAdapter(UsbDeviceOption deviceOption) {
        super(deviceOption);
        DEVICENAME = "magic_usb";
        mUsbDeviceOption = deviceOption;
        mContext = deviceOption.getContext();
        mDataSource = deviceOption.getDataSource();
        // Without a context the manager stays null, and reallyConnect checks for that before
        // opening a device.
        if (mContext != null) {
            mUsbManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
        }
    }


    /**
     * mSPort is cleared even when close() throws, so the next reallyConnect probes for a port
     * again.
     */
    private void closePort() {
        if (mSPort != null) {
            try {
                mSPort.close();
            } catch (IOException e) {
                Logger.e("closePort Error : " + e.getMessage());
            }
            mSPort = null;
        }

    }

    private boolean hasPermission(final UsbDevice device) {
        return mUsbManager.hasPermission(device);
    }

    /**
     * Opening runs on its own thread, which keeps port setup and up to 3000 ms of MC120M command
     * pauses off the caller.
     */
    private void openPort() {
        mOpenPortThread = new OpenPortThread();
        mOpenPortThread.start();
    }

    private void registerUsbStateListener() {
        if (mInit) {
            return;
        }
        mInit = true;
        final IntentFilter usbintentFilter = new IntentFilter();
        // This action and the permission action below are custom. The permission action matches
        // the Intent built in requestPermiss.
        usbintentFilter.addAction("com.qx.wz.locations.ACTION_USB_DEVICE_ATTACHED");
        usbintentFilter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        usbintentFilter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        usbintentFilter.addAction("com.qx.wz.locations.usb.UsbReceiver.USB_PERMISSION");
        usbintentFilter.addAction(UsbManager.ACTION_USB_ACCESSORY_ATTACHED);
        usbintentFilter.addAction(UsbManager.ACTION_USB_ACCESSORY_DETACHED);
        mContext.registerReceiver(mUsbStateListener, usbintentFilter);
    }

    /**
     * Sends five commands in a fixed order, each followed by a pause (4 × 500 ms + 1000 ms = 3000
     * ms). An isInterrupted check after each of the first four pauses returns early and skips the
     * "sent" status. The write results are not checked.
     */
    private void sendCommandsForMC120M() {
        if(isMC120M()) {
            QxSdkStatus status = QxSdkStatus.QXWZ_STATUS_DEVICE_SENDING_COMMAND;
            onStatusChangedToUser(status.getCode(), status.getMessage());

            try {
                reallyWriteData(StringUtil.Strings2Bytes(Command.cmd10_str));
                Thread.sleep(500);
                if(isInterrupted){
                    return; //直接终止命令发送
                }
                reallyWriteData(StringUtil.Strings2Bytes(Command.cmd15_str));
                Thread.sleep(500);
                if(isInterrupted){
                    return; //直接终止命令发送
                }
                reallyWriteData(StringUtil.Strings2Bytes(Command.cmd22_str));
                Thread.sleep(500);
                if(isInterrupted){
                    return; //直接终止命令发送
                }
                reallyWriteData(StringUtil.Strings2Bytes(Command.cmd23_str));
                Thread.sleep(500);
                if(isInterrupted){
                    return; //直接终止命令发送
                }
                reallyWriteData(StringUtil.Strings2Bytes(Command.cmd13_str));
                Thread.sleep(1000);

            } catch (InterruptedException e) {
                e.printStackTrace();
                // Restores the interrupt flag so that OpenPortThread's isInterrupted() check after
                // this call sees it and stops.
                Thread.currentThread().interrupt();
                return;
            }

            QxSdkStatus mStatus = QxSdkStatus.QXWZ_STATUS_DEVICE_SENDED_COMMAND;
            onStatusChangedToUser(mStatus.getCode(), mStatus.getMessage());
        }
    }

    /**
     * Reuses an existing manager but rebinds its listener, port and callback on every start,
     * because mSPort may have changed since the last connect. startLoop is called before start.
     */
    private void startIoManager() {
        if (mSerialIoManager == null) {
            mSerialIoManager = new UsbIOManager(mSPort, mListener);
        }
        mSerialIoManager.setListener(mListener);
        mSerialIoManager.setDriver(mSPort);
        mSerialIoManager.setCallback(this);
        mSerialIoManager.startLoop();
        mSerialIoManager.start();
    }

    private void stopIoManager() {
        if (mSerialIoManager != null) {
            mSerialIoManager.stopLoop();
            // Dropping the reference makes the next startIoManager build a new manager.
            mSerialIoManager = null;
        }
    }

    private void unregisterUsbStateListener() {
        // Clearing the flag lets a later init() register the receiver again.
        mInit = false;
        mContext.unregisterReceiver(mUsbStateListener);
    }


    @Override
    public void connect() {
        // Clears a flag left by an earlier disconnect, which would otherwise stop the new
        // OpenPortThread at its first check.
        isInterrupted = false;
        super.connect();
    }

    @Override
    public void destroy() {
        super.destroy();
        unregisterUsbStateListener();

        // Interrupting the thread ends any command pause in sendCommandsForMC120M through
        // InterruptedException.
        if (mOpenPortThread != null) {
            mOpenPortThread.interrupt();
            mOpenPortThread = null;
        }

        if (mUsbCond != null) {
            mUsbCond.close();
        }

        if (mConnection != null) {
            mConnection.close();
            mConnection = null;
        }
    }

    @Override
    public void disconnect() {
        // The flag is set before the condition is opened. A reallyConnect blocked on permission
        // then wakes, sees no permission and fails, and a running OpenPortThread stops at its next
        // check.
        isInterrupted = true;
        if (mUsbCond != null) {
            mUsbCond.open();
        }
        super.disconnect();
    }

    /**
     * With a null device, probes every attached device and collects all their ports. With a
     * device, probes only that one. Returns the first port found, or null; for example, one driver
     * with two ports yields port 0.
     */
    public UsbSerialPort findUsbDriver(UsbDevice device) {
        UsbSerialPort sPort;

        List<UsbSerialPort> ports = new ArrayList<>();
        if (device == null) {
            final List<UsbSerialDriver> drivers = UsbSerialProber.getDefaultProber().findAllDrivers(mUsbManager);

            for (final UsbSerialDriver driver : drivers) {
                final List<UsbSerialPort> portlist = driver.getPorts();
                // Logs, for example, "+ driver: 2 ports", or "port" when the count is 1.
                Logger.w(String.format("+ %s: %s port%s", driver, Integer.valueOf(portlist.size()),
                        portlist.size() == 1 ? "" : "s"));
                ports.addAll(portlist);
            }
        } else {
            final UsbSerialDriver driver = UsbSerialProber.getDefaultProber().probeDevice(device);
            if (driver != null) {
                ports = driver.getPorts();
            }
        }
        // ports may hold the probed driver's own list, so it is checked for null as well as empty.
        if (ports != null && ports.size() > 0) {
            sPort = ports.get(0);
        } else {
            sPort = null;
        }
        Log.w("qxsdk", "findUsbDriver,sPort: " + sPort);
        BLog.e("qxsdk", "findUsbDriver,sPort:" + sPort);
        return sPort;
    }

    @Override
    public void init() {
        // Registration is skipped if already done. The state is reset, and the condition is left
        // open so nothing blocks until a permission request closes it.
        registerUsbStateListener();
        mDeviceState = DEVICESTATE_NORMAL;
        mIsConnectPending = false;
        if (mUsbCond != null) {
            mUsbCond.open();
        }
        QxSdkStatus status = QxSdkStatus.QXWZ_STATUS_DEVICE_INITIAL;
        onStatusChangedToUser(status.getCode(), status.getMessage());
    }

    public boolean isMC120M() {
        return null != mUsbDeviceOption && "MC120M".equals(mUsbDeviceOption.getModule());
    }

    @Override
    public void parseRawData(byte[] mmemRawData, int length) {
        // Every split sentence is broadcast first. A location is built only when at least two
        // sentences could be paired, and the paired list is cleared after use. The length argument
        // is not used.
        List<String> nmeals = DeviceUtils.splitToNmeaStrings(mmemRawData);
        if (nmeals != null) {
            broadcastNmeas(nmeals, true);
            List<String> pairedGgaAndRmc = DeviceUtils.syncGgaAndRmc(nmeals);
            if (pairedGgaAndRmc != null &&  pairedGgaAndRmc.size() >= 2) {
                QxLocation qxLocation = DeviceUtils.transferLocationFromNmeas(pairedGgaAndRmc);
                if(qxLocation != null){
                    onLocationChanged(qxLocation);
                }else{
                    BLog.e(STATUS_CODE, TAG+"invalid qxLocation : " + qxLocation);
                }
                pairedGgaAndRmc.clear();
            }
        }
    }

    /**
     * Returning true means port opening has been started on OpenPortThread, not that the port is
     * open. A failure there clears mIsConnectPending instead of reporting back.
     */
    @Override
    protected boolean reallyConnect() {
        if (mSPort == null) {
            mSPort = findUsbDriver(null);
        }
        if (mSPort == null) {
            mIsConnectPending = true;
            Log.w(TAG, "reallyConnect fail, Because mSPort is null ! ");
            BLog.e("qxsdk", "reallyConnect fail, Because mSPort is null ! ");
            return false;
        }
        final UsbDevice device = mSPort.getDriver().getDevice();

        if (device != null) {
            if (mUsbManager == null) {
                mIsConnectPending = true;
                Log.w(TAG, "reallyConnect fail,Because mUsbManager is null ! ");
                return false;
            }
            if (!hasPermission(device)) {
                // Requests permission, then closes and blocks on the condition until the
                // permission broadcast or disconnect() opens it. Permission is checked again
                // afterwards, because a denial also wakes the wait.
                requestPermiss(device);
                if (mUsbCond != null) {
                    mUsbCond.close();
                    mUsbCond.block();
                }

                if (!hasPermission(device)) {
                    mIsConnectPending = true;
                    // mPendingReason is inherited; 101 marks a missing USB permission.
                    mPendingReason = 101;
                    Log.e(TAG, "reallyConnect fail！Because usb permission is not be granted!");
                    return false;
                }
            }
            // Permission is in place here. A null connection marks the connect as pending so that
            // a later attach retries it.
            mConnection = mUsbManager.openDevice(device);
            if (mConnection == null) {
                Log.w(TAG, "reallyConnect fail, mConnection is null ！");
                mIsConnectPending = true;
                return false;
            }
            openPort();
        }
        return true;
    }

    @Override
    protected boolean reallyDisConnect() {
        stopIoManager();
        closePort();
        // A disconnect caused by a detach leaves the connect pending, so plugging the device back
        // in reconnects it. Any other disconnect clears it.
        if (mDeviceState == DEVICESTATE_DETACHED) {
            mIsConnectPending = true;
        } else {
            mIsConnectPending = false;
        }
        return true;
    }

    @Override
    protected boolean reallyWriteData(byte[] data) {
        if (mSPort != null) {
            try {
                // Waits up to 2000 ms. With no port, nothing is written and true is still
                // returned, and only an IOException returns false.
                mSPort.write(data, 2000);
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    @Override
    protected void recieverMessage(final Message msg) {
        // Passes messages to the base class unchanged.
        super.recieverMessage(msg);
    }

    //===============================Internal==============================
    void requestPermiss(final UsbDevice device) {

        // The broadcast is limited to this package and uses the custom action the receiver listens
        // for, so the user's answer comes back through onReceive.
        final Intent intent = new Intent("com.qx.wz.locations.usb.UsbReceiver.USB_PERMISSION");
        intent.setPackage(mContext.getPackageName());
        final PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, 0, intent, 0);
        mUsbManager.requestPermission(device, pendingIntent);
    }

    //================================Receiver ==============================
    final BroadcastReceiver mUsbStateListener = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            UsbDevice usbDevice;
            if (intent == null) {
                return;
            }
            final String action = intent.getAction();
            // The device extra is read once and used by the attach and detach branches.
            usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            if (action.equals("com.qx.wz.locations.ACTION_USB_DEVICE_ATTACHED")
                    || action.equals(UsbManager.ACTION_USB_DEVICE_ATTACHED)) {
                usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                // With no current port, the new device is probed. With a port, it is replaced only
                // if the new device has a serial driver. Otherwise the attach is ignored.
                if (mSPort == null) {
                    mSPort = findUsbDriver(usbDevice);// 找到新插入的usb设备对应的sPort
                } else if (findUsbDriver(usbDevice) != null) {
                    mSPort = findUsbDriver(usbDevice);// 否则mSPort更新为最新插入的usb设备
                } else {
                    return;
                }
                if (mSPort != null) {
                    QxSdkStatus status = QxSdkStatus.QXWZ_STATUS_USB_DEVICE_ATTACHED;
                    onStatusChangedToUser(status.getCode(), status.getMessage());
                    mDeviceState = DEVICESTATE_ATTACHED;
                    // For example, after a detach set the pending flag, replugging reaches this
                    // point and reconnects.
                    if (mIsConnectPending) {// 检测到设备是否需要去连接
                        connect();
                    }
                }
            } else if (action.equals(UsbManager.ACTION_USB_DEVICE_DETACHED)) {
                // 先判断是否与mSport是同一个设备，暂时用设备名作为判断条件，有待改进
                if (usbDevice == null || mSPort == null || usbDevice.getDeviceName() == null
                        || !usbDevice.getDeviceName().equals(mSPort.getDriver().getDevice().getDeviceName())) {
                    return;
                }
                // Reached only when the detached device has the same device name as the current
                // port's device. Detaches of other USB devices return above.
                QxSdkStatus status = QxSdkStatus.QXWZ_STATUS_USB_DEVICE_DETACHED;
                onStatusChangedToUser(status.getCode(), status.getMessage());
                mDeviceState = DEVICESTATE_DETACHED;
                BLog.w("111111", TAG + "ACTION_USB_DEVICE_DETACHED ");
                // Teardown runs only while connected. closePort clears mSPort, so the next attach
                // probes the new device.
                if (isConnected()) {
                    deviceLoseConnect();
                    stopIoManager();
                    closePort();
                }
            } else if (action.equals("com.qx.wz.locations.usb.UsbReceiver.USB_PERMISSION")) {
                intent.getParcelableExtra("device");
                final boolean hasPermission = intent.getBooleanExtra(
                        UsbManager.EXTRA_PERMISSION_GRANTED, false);
                // Both answers open the condition so a blocked reallyConnect resumes. Its second
                // hasPermission check decides the outcome.
                if (hasPermission) {
                    if (mUsbCond != null) {
                        mUsbCond.open();
                    }
                } else {
                    QxSdkStatus status = QxSdkStatus.QXWZ_STATUS_DEVICE_NO_USB_PERMISS;
                    onStatusChangedToUser(status.getCode(), status.getMessage());
                    CloudLogUtil.saveAlways("70300", null);
                    BLog.e("70300", "NO_USB_PERMISSION");
                    if (mUsbCond != null) {
                        mUsbCond.open();
                    }
                }
            }
        }
    };





    private class OpenPortThread extends Thread {
        public OpenPortThread() {
        }

        @Override
        public void run() {
            // A local copy keeps the whole setup on one port, even if the receiver replaces mSPort
            // meanwhile.
            final UsbSerialPort sPort = mSPort;
            if (sPort != null && mConnection != null) {
                if (mUsbDeviceOption == null) {
                    // Clearing the pending flag here means an attach will not retry this connect.
                    mIsConnectPending = false;
                    Log.w(TAG, "reallyConnect fail, Because mUsbDeviceOption is null ！");
                    return;
                }
                try {
                    //open port
                    sPort.open(mConnection);


                    // 8 data bits, 1 stop bit, no parity
                    sPort.setParameters(mUsbDeviceOption.getDefaultBaudRate(), 8, 1, 0);

                    //set params
                    sendCommandsForMC120M();
                    // Checks both the thread's interrupt (from destroy) and the adapter flag (from
                    // disconnect). Either one stops setup before I/O starts.
                    if (Thread.currentThread().isInterrupted() || UsbDeviceAdapter.this.isInterrupted) {
                        return;
                    }

                    // The port is set up at the default rate for the commands and changed
                    // afterwards only if the real rate differs. For example, with a default of
                    // 9600 and a real rate of 115200, the commands go out at 9600 and I/O runs at
                    // 115200.
                    if (mUsbDeviceOption.getDefaultBaudRate() != mUsbDeviceOption.getRealBaudRate()) {
                        sPort.setParameters(mUsbDeviceOption.getRealBaudRate(), 8, 1, 0);
                    }
                    startIoManager();
                } catch (final IOException e) {
                    e.printStackTrace();
                    // A failed open or setup clears the pending flag, so an attach will not retry
                    // it.
                    mIsConnectPending = false;
                }
            } else {
                mIsConnectPending = false;
            }
        }
    }
}
