/*
 * Connects to one classic Bluetooth peer over an RFCOMM socket, sends it a fixed series of byte
 * sequences, then reads its output on a background executor. A broadcast receiver, registered by
 * init(), watches discovery and adapter state; when scan() finds a device whose address equals the
 * stored MAC, it connects on a new thread, while reallyConnect() connects to that MAC directly on
 * the caller's thread. Both go through connetBtDevice(): stop discovery, build a socket, connect,
 * send the commands, start the reader, then open the condition variable. reallyDisConnect() stops
 * the reader and closes the socket, and destroy() unregisters the receiver. The socket, read
 * buffer and read flag are shared by the caller, the connecting thread and the reader.
 */
package com.qx.wz.deviceadapter.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.ConditionVariable;
import android.util.Log;

import com.qx.wz.bizutils.BLog;
import com.qx.wz.xutils.HexDump;
import com.qx.wz.xutils.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Implements the reallyConnect, reallyDisConnect and reallyWriteData hooks of BaseBtDeviceAdapter
 * on top of one BluetoothSocket.
 */
public class YunZhuoBtDeviceAdapter extends BaseBtDeviceAdapter {

    private static final String TAG = "YunZhuoBtDeviceAdapter";
    private static final String MODULE = "YUNZHUO";
    private static final int STATUS_CODE = 6301;
    private static final String DEFAULT_TARGET_NAME = "T12";
    /**
     * Service UUID used by both the insecure and the secure socket attempts.
     */
    private static final UUID MY_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /**
     * Volatile so the unsynchronized first check in getInstance sees a fully built instance.
     */
    private static volatile YunZhuoBtDeviceAdapter sInstance;
    public BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    private Context mContext;
    private BluetoothSocket mClientSocket;
    private BtBroadcastReceiver mReceive = new BtBroadcastReceiver();
    /**
     * Only the MAC takes part in matching found devices; the name is stored but not compared.
     */
    private String mTargetBleName = "";
    private String mTargetBleMac = "";

    /**
     * Runs the single reader task; shutdownNow() in stopIoManager closes it for good, so
     * startIoManager replaces it.
     */
    private ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    /**
     * Each read takes at most 4096 bytes into this array.
     */
    private final ByteBuffer mReadBuffer = ByteBuffer.allocate(4096);
    private final ByteBuffer mWriteBuffer = ByteBuffer.allocate(64);
    private volatile boolean readRunning = false;

    /**
     * Opened after a successful connect and command send, which releases any thread blocked on it.
     */
    private final ConditionVariable mBtCond = new ConditionVariable();

    /**
     * Hex strings turned into bytes by StringUtil.Strings2Bytes in sendCommands; the send order is
     * 10, 15, 22, 23, 13, not the numeric order of the names.
     */
    private String[] cmd10_str = new String[]{"B5", "62", "06", "01", "08", "00", "02", "15", "00", "01", "00", "01", "00", "00", "28", "4E"};
    private String[] cmd13_str = new String[]{"B5", "62", "06", "00", "14", "00", "01", "00", "00", "00", "D0", "08", "00", "00", "00", "C2", "01", "00", "07", "00", "03", "00", "00", "00", "00", "00", "C0", "7E"};
    private String[] cmd15_str = new String[]{"B5", "62", "06", "3E", "34", "00", "00", "00", "20", "06", "00", "08", "10", "00", "01", "00", "01", "01", "01", "01", "03", "00", "00", "00", "01", "01", "03", "08", "10", "00", "01", "00", "01", "01", "04", "00", "08", "00", "00", "00", "01", "01", "05", "00", "03", "00", "00", "00", "01", "01", "06", "08", "0E", "00", "00", "00", "01", "01", "14", "E1"};
    private String[] cmd22_str = new String[]{"B5", "62", "06", "01", "03", "00", "01", "06", "01", "12", "4F"};
    private String[] cmd23_str = new String[]{"B5", "62", "06", "31", "20", "00", "00", "01", "00", "00", "32", "00", "00", "00", "40", "42", "0F", "00", "40", "42", "0F", "00", "00", "00", "00", "00", "A0", "86", "01", "00", "00", "00", "00", "00", "F7", "00", "00", "00", "CA", "B6"};


    /**
     * With a null option, mContext stays null, which turns receiver registration and
     * unregistration into no-ops.
     */
    public YunZhuoBtDeviceAdapter(BtDeviceOption option) {
        super(option);
        if (option != null) {
            if (option != null) {
                this.mContext = option.getContext();
            }
            Bundle bundle = option.getExtra();
            if (bundle != null) {
                // The name is null when its key is absent from the bundle; the MAC falls back to
                // empty so the equals in ACTION_FOUND has a value to compare.
                this.mTargetBleName = bundle.getString("BTNAME");
                this.mTargetBleMac = bundle.getString("BTMAC", "");
            }
        }
    }

    /**
     * Double-checked locking: only the first call builds the instance from its option and returns
     * it without a reset; every later call keeps the same object and passes the new option to
     * resetDeviceOption.
     */
    public static YunZhuoBtDeviceAdapter getInstance(BtDeviceOption option) {
        if (sInstance == null) {
            synchronized (YunZhuoBtDeviceAdapter.class) {
                if (sInstance == null) {
                    sInstance = new YunZhuoBtDeviceAdapter(option);
                    return sInstance;
                }
            }
        }
        sInstance.resetDeviceOption(option);
        return sInstance;
    }


    /**
     * 返回支持的设备
     *
     * @return
     */
    public static Map<String, String[]> getSupportedDevices() {
        // LinkedHashMap keeps insertion order; the map holds the single entry MODULE mapped to an
        // array with DEFAULT_TARGET_NAME.
        Map<String, String[]> result = new LinkedHashMap<>();
        result.put(MODULE, new String[]{DEFAULT_TARGET_NAME});
        return result;
    }

    @Override
    public void init() {
        if (!mBluetoothAdapter.isEnabled()) {
            // enable() returns before the adapter is on, so the receiver is registered while the
            // adapter may still be starting.
            mBluetoothAdapter.enable();
        }
        registerBluetoothReceiver();
    }

    private void connetBtDevice(BluetoothDevice device) {
        Log.v(TAG, "connetBtDevice mTargetBleMac : " + mTargetBleMac);
        // reallyConnect passes null, so the device is built from the stored MAC; the ACTION_FOUND
        // path passes the device it found.
        if (device == null){
            device = mBluetoothAdapter.getRemoteDevice(mTargetBleMac);
        }
        // Discovery is stopped before connecting because a running scan slows down an RFCOMM
        // connect.
        cancelScan();
        sleep(200);
        // Both socket factories can yield null, in which case there is nothing to connect.
        mClientSocket = getBluetoothSocket(device);
        if (mClientSocket == null) {
            return;
        }
        try {
            // Blocks until the link is up or throws IOException.
            mClientSocket.connect();
            sleep(200);
            // The commands go out before the reader starts, so the connecting thread spends
            // 500+500+500+1000+500 = 3000 ms in sendCommands before any reply is read here.
            sendCommands();
            startIoManager();
            if (mBtCond != null) {
                mBtCond.open();
            }
        } catch (IOException e) {
            e.printStackTrace();
            try {
                // The closed socket stays in mClientSocket, so later isConnected() checks return
                // false instead of finding null.
                mClientSocket.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            return;
        }
    }

    /**
     * Tries an insecure socket first and falls back to a secure one; null comes back only when
     * both throw.
     */
    private BluetoothSocket getBluetoothSocket(BluetoothDevice device) {
        try {
            Log.v(TAG, "Create Insecure socket");
            return device.createInsecureRfcommSocketToServiceRecord(MY_UUID);
        } catch (IOException e) {
            Log.v(TAG, "Create Insecure socket failed");
            e.printStackTrace();
            try {
                Log.v(TAG, "Create Secure socket");
                return device.createRfcommSocketToServiceRecord(MY_UUID);
            } catch (Exception e1) {
                Log.v(TAG, "Create Secure socket failed");
                e1.printStackTrace();
                return null;
            }
        }
    }

    public void cancelScan() {
        // Cancels only an active discovery, so calling it when idle does nothing.
        if (mBluetoothAdapter.isDiscovering()) {
            Log.w(TAG, " cancelScan: ");
            mBluetoothAdapter.cancelDiscovery();
        }
    }

    public void scan() {
        // A disabled adapter makes scan a no-op; otherwise any running discovery is restarted, and
        // results arrive as ACTION_FOUND broadcasts.
        if (!mBluetoothAdapter.isEnabled()) {
            return;
        }
        cancelScan();
        Log.w(TAG, "scan startDiscovery: ");
        mBluetoothAdapter.startDiscovery();
    }

    /**
     * ACL connect and disconnect actions pass the filter but match no case here, so they are
     * ignored.
     */
    private class BtBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            String action = intent.getAction();
            switch (action) {

                case BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED:
                    // A missing extra reads as 0, which equals
                    // BluetoothProfile.STATE_DISCONNECTED; every known state is only logged.
                    int bluetoothState = intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, 0);
                    Log.w(TAG, "ACTION_CONNECTION_STATE_CHANGED: bluetoothState : " + bluetoothState);
                    switch (bluetoothState) {
                        case BluetoothProfile.STATE_DISCONNECTING:
                            Log.i(TAG, "STATE_DISCONNECTING");
                            return;
                        case BluetoothProfile.STATE_CONNECTING:
                            Log.i(TAG, "STATE_CONNECTING");
                            return;
                        case BluetoothProfile.STATE_DISCONNECTED:
                            Log.i(TAG, "STATE_DISCONNECTED");
                            return;
                        case BluetoothProfile.STATE_CONNECTED:
                            Log.i(TAG, "STATE_CONNECTED");
                            return;
                        default:
                            Log.i(TAG, "DEFAULT");
                            break;
                    }
                    break;
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // A missing extra reads as 0, which is not STATE_OFF, so only a real
                    // switch-off reports the status and disconnects.
                    int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    if (blueState == BluetoothAdapter.STATE_OFF) {
                        BLog.w(TAG, "host bt set off ,Ble connect pending...");
                        onStatusChangedToUser(STATUS_CODE, "Host bt set off!");
                        disconnect();
                    }
                    break;
                case BluetoothDevice.ACTION_FOUND:
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    if (device != null) {
                        Log.w(TAG, "ACTION_FOUND device : " + device.toString());
                        // Connects only to the device whose address equals the stored MAC; the
                        // connect, the command pauses and the socket setup run on their own
                        // thread so they do not block the receiver's thread.
                        if (mTargetBleMac.equals(device.getAddress())) {
                            final BluetoothDevice target = device;
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    connetBtDevice(target);
                                }
                            }).start();
                        }
                    }
                    break;
                case BluetoothAdapter.ACTION_DISCOVERY_STARTED:
                    Log.w(TAG, "ACTION_DISCOVERY_STARTED : ");
                    break;
                case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:
                    Log.w(TAG, "ACTION_DISCOVERY_FINISHED: ");
                    break;
            }
        }
    }

    @Override
    public void destroy() {
        // Only unregisters the receiver; it leaves the socket and the reader as they are.
        unregisterBluetoothReceiver();
    }

    @Override
    protected boolean reallyConnect() {
        // Reports whether the socket ended up connected.
        connetBtDevice(null);
        // After a failed connect this is false because the field holds a closed socket, and false
        // also when no socket could be created.
        return mClientSocket != null && mClientSocket.isConnected();
    }

    @Override
    protected boolean reallyDisConnect() {
        cancelScan();
        // The flag is cleared first so the loop stops; closing the socket then aborts a read()
        // blocked in the reader, which exits through its IOException branch.
        stopIoManager();
        if (mClientSocket != null && mClientSocket.isConnected()) {
            try {
                mClientSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Returns true whether or not there was an open socket to close.
        return true;
    }

    /**
     * 通过蓝牙 socket 写入数据
     *
     * @param data
     * @return
     */
    @Override
    protected boolean reallyWriteData(byte[] data) {
        if (mClientSocket != null) {
            try {
                // Writes the whole array in one call; an IOException from a closed socket is
                // caught below.
                mClientSocket.getOutputStream().write(data);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.e(TAG, "clientSocket is NULL");
        }
        // Returns false when there is no socket or the write failed.
        return false;
    }

    private void startIoManager() {
        // The flag is set before the task is submitted so the loop's first check passes.
        readRunning = true;
        if (mExecutor.isShutdown()) {
            mExecutor = Executors.newSingleThreadExecutor();
        }
        mExecutor.submit(new readThread());
    }

    private void stopIoManager() {
        Log.w(TAG, "stopIoManager readRunning: " + readRunning);
        readRunning = false;
        if (mExecutor != null) {
            // shutdownNow() leaves this executor permanently closed, so startIoManager() creates
            // a new one when it starts the reader again.
            mExecutor.shutdownNow();
        }
    }

    /**
     * Reads in a loop and hands every chunk to onDataChanged with 1 as the second argument.
     */
    private class readThread implements Runnable {

        @Override
        public void run() {
            /*  数据读取线程 */
            try {
                InputStream inputStream = mClientSocket.getInputStream();
                byte[] data = null;
                int len;
                // readRunning is a volatile field written from another thread; the loop also blocks
                // inside read(), so clearing the flag alone does not end it until data arrives or
                // the socket is closed.
                while (readRunning) {
                    long start_time = System.currentTimeMillis();
                    Log.w(TAG, "readThread start_time: " + start_time);
                    // Reads straight into the backing array, which does not move the buffer
                    // position.
                    len = inputStream.read(mReadBuffer.array());
                    long read_time = System.currentTimeMillis() - start_time;
                    Log.w(TAG, "readThread" + " read time gap : " + read_time + " read len : " + len);
                    data = new byte[len];
                    // Position is still 0, so this copies exactly the bytes read: a read of 37
                    // fills data with bytes 0 to 36, and clear() then resets the position for the
                    // next pass.
                    mReadBuffer.get(data, 0, len);
                    onDataChanged(data, 1);
                    ((Buffer) mReadBuffer).clear();
                    Log.w(TAG, "readThread data: " + HexDump.dumpHexString(data));

                }
            } catch (IOException e) {
                // Also reached when reallyDisConnect closes the socket during a blocked read, so a
                // normal disconnect reports this status too.
                onStatusChanged(STATUS_CODE, "bt read error");
                Log.w(TAG, "readThread IOException: " + e.toString());
                e.printStackTrace();
            }
        }
    }

    private void registerBluetoothReceiver() {
        BLog.w(TAG, "registerBluetoothReceiver");
        // unregisterBluetoothReceiver nulls the receiver, so a fresh one is created when init runs
        // after destroy.
        if (mReceive == null) {
            mReceive = new BtBroadcastReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        filter.addAction(BluetoothDevice.ACTION_FOUND);   //扫描发现设备
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);  //开始扫描
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED); //结束扫描
        filter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction("android.bluetooth.BluetoothAdapter.STATE_OFF");
        filter.addAction("android.bluetooth.BluetoothAdapter.STATE_ON");
        if (mContext != null) {
            mContext.registerReceiver(mReceive, filter);
        }
    }

    private void unregisterBluetoothReceiver() {
        BLog.w(TAG, "unregisterBluetoothReceiver");
        if (mReceive != null) {
            // Unregistering twice is prevented by nulling the receiver; mContext is checked as in
            // registration.
            if (mContext != null) {
                mContext.unregisterReceiver(mReceive);
            }
            // Nulling the receiver means a second destroy skips unregisterReceiver, which would
            // throw for a receiver that is not registered.
            mReceive = null;
        }
    }

    /**
     * Sends the five sequences with pauses between them, 3000 ms in all; a failed write only
     * returns false from reallyWriteData and the rest are still sent, while an interrupted sleep
     * skips the remaining ones through the catch.
     */
    public void sendCommands(){
        int cmd10_sleep = 500;
        int cmd15_sleep = 500;
        int cmd22_sleep = 500;
        int cmd23_sleep = 1000;
        int cmd13_sleep = 500;
        try {
            reallyWriteData(StringUtil.Strings2Bytes(cmd10_str));
            Thread.sleep(cmd10_sleep);
            reallyWriteData(StringUtil.Strings2Bytes(cmd15_str));
            Thread.sleep(cmd15_sleep);
            reallyWriteData(StringUtil.Strings2Bytes(cmd22_str));
            Thread.sleep(cmd22_sleep);
            reallyWriteData(StringUtil.Strings2Bytes(cmd23_str));
            Thread.sleep(cmd23_sleep);
            reallyWriteData(StringUtil.Strings2Bytes(cmd13_str));
            Thread.sleep(cmd13_sleep);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
