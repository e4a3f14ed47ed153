/*
 * Connects to a GNSS module over an on-board serial port and turns its NMEA output into location
 * updates. A port object is picked by probing on the module and IC named in the options and
 * configured through init. On connect it is opened on a separate thread while the caller waits on
 * a condition variable. Once the port reports an open descriptor, a SerialIOManager runs on a
 * single-thread executor, reads the port in a loop and hands raw bytes back to this adapter.
 * parseRawData splits them into sentences, broadcasts them and builds a location from a synced
 * GGA/RMC set, and disconnecting stops the reader before closing the port.
 */
package com.qx.wz.deviceadapter.internalserial;

import android.os.ConditionVariable;
import android.os.Message;
import android.util.Log;

import com.qx.wz.bizutils.BLog;
import com.qx.wz.common.bean.QxLocation;
import com.qx.wz.common.code.QxSdkStatus;
import com.qx.wz.deviceadapter.internal.AbDeviceAdapter;
import com.qx.wz.deviceadapter.usb.UsbDeviceOption;
import com.qx.wz.deviceadapter.util.DeviceUtils;
import com.qx.wz.loggerx.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class InternalSerialAdapter extends AbDeviceAdapter {

    private static final int STATUS_CODE = 6303;
    private static final String TAG = "InternalSerialAdapter";
    private ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    /**
     * Static, so one port is shared by every instance of this adapter; each constructor call
     * replaces it with a newly probed port, which may be null.
     */
    private static InternalSerialPort mSPort;
    private SerialIOManager mSerialIoManager;
    private UsbDeviceOption mUsbDeviceOption;
    /**
     * Opened by OpenThread and by disconnect; reallyConnect closes it and then blocks on it while
     * the port opens.
     */
    private final ConditionVariable mUsbCond = new ConditionVariable();

    static {
        try {
            System.loadLibrary("Aserial");
        } catch (Throwable e) {
            // A load failure is only logged, so the class still initializes and adapters can still
            // be constructed.
            Log.w(TAG, "Aserial.so is not exist,or loadLibrary fail! \n" + e.getMessage());
        }
        mSPort = null;
    }

    public InternalSerialAdapter(UsbDeviceOption mUsbDeviceOption) {
        super(mUsbDeviceOption);
        this.DEVICENAME = "magic_internalSerial";
        this.mUsbDeviceOption = mUsbDeviceOption;

        // The port is probed at construction; a null result is probed again in reallyConnect.
        mSPort = findSerialPort();
    }

    private void closePort() {
        if (mSPort != null) {
            try {
                mSPort.close();
            } catch (IOException e) {
                Logger.e("closePort Error : " + e.getMessage());
            }
        }
    }

    private InternalSerialPortImpl findSerialPort() {
        List<InternalSerialPortImpl> serialPortList = new ArrayList<>();
        InternalSerialPortImpl sPort = null;
        final InternalSerialProber findPort = InternalSerialProber.getDefaultProber();
        // findAllPorts always returns exactly one element, which is null when no port class
        // matches, so sPort can still be null after this.
        serialPortList = findPort.findAllPorts(mUsbDeviceOption.getModule(), mUsbDeviceOption.getIC());
        if (serialPortList.size() > 0) {
            sPort = serialPortList.get(0);
        }
        Log.w(TAG, "findSerialPort sPort == " + sPort + " UsbDeviceOption: " + mUsbDeviceOption.toString());
        return sPort;
    }

    private void startIoManager() {
        if (mSPort != null) {
            mSerialIoManager = new SerialIOManager(mSPort, mListener);
            mSerialIoManager.setCallback(this);
            // The executor is single-threaded and is shut down in stopIoManager, so a new one is
            // created here when the previous one was shut down.
            if (mExecutor.isShutdown()) {
                mExecutor = Executors.newSingleThreadExecutor();
            }
            mExecutor.submit(mSerialIoManager);
        }
    }

    private void stopIoManager() {
        if (mSerialIoManager != null) {
            // stop only flags the loop; shutdownNow below interrupts the executor thread, so a
            // Thread.sleep in the loop ends at once instead of waiting out the gap.
            mSerialIoManager.stop();
            mSerialIoManager = null;
        }
        if (mExecutor != null) {
            mExecutor.shutdownNow();
        }
    }

    @Override
    public void connect() {
        super.connect();
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public void disconnect() {
        if (mUsbCond != null) {
            // Opening the condition releases a reallyConnect that is still blocked waiting for
            // OpenThread.
            mUsbCond.open();
        }
        super.disconnect();
    }

    @Override
    public void init() {

        if (mSPort != null) {

            mSPort.setListener(mListener);

            // Copies the path and baud rates from the options into the port before any open;
            // nothing is reported when no port was found.
            mSPort.init(mUsbDeviceOption);

            onStatusChangedToUser(QxSdkStatus.QXWZ_STATUS_DEVICE_INITIAL.getCode(), QxSdkStatus.QXWZ_STATUS_DEVICE_INITIAL.getMessage());
        }
    }

    @Override
    public void parseRawData(byte[] data, int dataLen) {
        // The data is split into NMEA sentences, which are broadcast first; a location is built
        // only when the synced GGA/RMC list holds at least two sentences.
        List<String> splitToNmeaStrings = DeviceUtils.splitToNmeaStrings(data);
        if (splitToNmeaStrings != null) {
            broadcastNmeas(splitToNmeaStrings, true);
            List<String> ggarmcList = DeviceUtils.syncGgaAndRmc(splitToNmeaStrings);
            BLog.e(STATUS_CODE, "InternalSerialAdapter ggarmc size: " + ggarmcList.size());
            if (ggarmcList != null && ggarmcList.size() >= 2) {
                QxLocation qxLocation = DeviceUtils.transferLocationFromNmeas(ggarmcList);
                if (qxLocation != null) {
                    onLocationChanged(qxLocation);
                } else {
                    BLog.e(STATUS_CODE, "InternalSerialAdapter" + "invalid qxLocation : " + qxLocation);
                }
                ggarmcList.clear();
            }
        }
    }

    @Override
    protected boolean reallyConnect() {
        boolean isEnable = false;
        if (mSPort == null) {
            // A port not found at construction is probed again and set up as init does, so a later
            // connect can succeed once a port class matches.
            mSPort = findSerialPort();
            if (mSPort == null) {
                Log.e(TAG, "reallyConnect fail, because mSPort is null !");
                return false;
            }
            mSPort.setListener(mListener);
            mSPort.init(mUsbDeviceOption);
        }

        // The port is opened on its own thread while this thread blocks on the condition variable,
        // which the open thread releases whether or not open succeeds.
        // close() must come before the open thread starts; an earlier open() left from a previous
        // run would otherwise let block() return at once.
        mUsbCond.close();
        new OpenThread().start();

        mUsbCond.block();

        // False when neither open nor realOpen left a descriptor; the reader is then not started
        // and the connect fails.
        if (!mSPort.isSerialEnable()) {
            return isEnable;
        }

        isEnable = true;
        startIoManager();
        return isEnable;
    }

    @Override
    protected boolean reallyDisConnect() {
        // The reader is told to stop and its thread interrupted before the port, and with it the
        // descriptor, is closed.
        stopIoManager();
        closePort();
        return true;
    }

    @Override
    protected boolean reallyWriteData(byte[] data) {
        if (mSPort != null) {
            try {
                // The second argument is a timeout in milliseconds; only an IOException thrown
                // here makes this method return false.
                mSPort.write(data, 2000);
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    @Override
    protected void recieverMessage(Message message) {
        super.recieverMessage(message);
    }

    /**
     * Each connect attempt starts a new thread that opens the port currently held in mSPort.
     */
    private class OpenThread extends Thread {

        public OpenThread() {
        }

        @Override
        public void run() {
            try {
                mSPort.open();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mUsbCond.open();
        }
    }
}
