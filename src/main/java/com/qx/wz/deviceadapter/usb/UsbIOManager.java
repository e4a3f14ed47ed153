/*
 * Runs a background thread that keeps reading from a USB serial port, hands each non-empty chunk
 * to the adapter's handleRawData, and reports long runs of empty reads to a listener. A small
 * state machine, guarded by the object's lock, controls the loop: run moves STOPPED to RUNNING,
 * stopLoop asks for STOPPING, and on exit the loop resets to STOPPED. startLoop only turns a
 * pending STOPPING back into RUNNING, so it cannot restart a loop that has already ended. The
 * callback must be set before the thread starts.
 */
package com.qx.wz.deviceadapter.usb;

import android.util.Log;

import com.qx.wz.common.code.QxSdkStatus;
import com.qx.wz.common.config.Config;
import com.qx.wz.deviceadapter.QxDeviceListener;
import com.qx.wz.deviceadapter.usb.usbserial.driver.UsbSerialPort;
import com.qx.wz.deviceadapter.util.BuildInfo;

import java.io.File;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class UsbIOManager extends Thread {
    private static final String TAG = UsbIOManager.class.getSimpleName();
    private enum State {
        STOPPED,
        RUNNING,
        STOPPING,
    }

    // usb read buffer
    private final ByteBuffer mReadBuffer = ByteBuffer.allocate(4096);

    private UsbSerialPort mDriver;
    private UsbDeviceAdapter mCallback;
    private QxDeviceListener mListener;

    /**
     * Counts consecutive reads that returned no data; any successful read resets it, and it stops
     * growing at 10000.
     */
    private int mReadEmptyCount = 0;
    /**
     * Read and written only under this object's lock, so the reader thread sees stop requests made
     * from other threads.
     */
    private State mState = State.STOPPED;

    public UsbIOManager(UsbSerialPort driver) {
        this(driver, null);
    }

    public UsbIOManager(UsbSerialPort driver, QxDeviceListener listener) {
        mDriver = driver;
        mListener = listener;
    }

    private String getDate() {
        Date currentTime = Calendar.getInstance(Locale.CHINA).getTime();
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd :HH:mm:ss");
        return df.format(currentTime);
    }

    private synchronized State getIOState() {
        return mState;
    }

    /**
     * 读取一次串口数据
     */
    private void step() throws IOException {
        QxDeviceListener listener = getListener();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HHmmss");
        Date nowTime = new Date(Config.sBootTime);
        String nowTimes = sdf.format(nowTime);

        // Dereferences mCallback before any null check, so a missing callback throws here and ends
        // the run loop.
        String rawDataPath = Config.sJavaLogFolder + File.separator + "Raw_data_" + mCallback.mUsbDeviceOption.getModule() + "_" + nowTimes + ".log";

        // Blocks for up to 1000 ms while filling the buffer's backing array from index 0; a result
        // of zero or less is handled as an empty read.
        final int len = mDriver.read(mReadBuffer.array(), 1000);
        if (len > 0) {
            byte[] bytearray = new byte[len];
            if (mCallback != null) {
                // The buffer is cleared after every successful read, so its position is 0 here and
                // this copies exactly the bytes just read.
                mReadBuffer.get(bytearray, 0, len);

                mCallback.handleRawData(bytearray);
            }
            mReadEmptyCount = 0;
            ((Buffer) mReadBuffer).clear();
        } else {
            // read timeout, device power off?
            if (mReadEmptyCount < 10000) {
                mReadEmptyCount++;
                // Reports start on the 101st consecutive empty read; once the count reaches 10000
                // the outer check fails, so the status and the log stay quiet until data arrives
                // again.
                if (mReadEmptyCount > 100) {
                    if (listener != null) {
                        listener.onStatusChanged(QxSdkStatus.QXWZ_STATUS_READ_DATA_EMPTY.getCode(), QxSdkStatus.QXWZ_STATUS_READ_DATA_EMPTY.getMessage() + ",count: " + mReadEmptyCount + "+");
                    }

                    Log.w("qxsdk", "step read error,device may be power down? ReadEmptyCount= " + mReadEmptyCount + " date: " + getDate());
                }
            }
        }
    }

    /**
     * start or resume the thread
     */
    public synchronized void startLoop() {
        if(getIOState()==State.STOPPING){
            Log.i(TAG, "start requested");
            mState = State.RUNNING;
        }
    }

    /**
     * pause the thread
     */
    public synchronized void stopLoop() {
        if (getIOState() == State.RUNNING) {
            Log.i(TAG, "Stop requested");
            mState = State.STOPPING;
        }
    }

    @Override
    public void run() {
        synchronized (this) {
            // A second call to run while the loop is active returns at once instead of starting a
            // parallel reader.
            if (getIOState() != State.STOPPED) {
                return ;
            }
            mState = State.RUNNING;
        }
        Log.i(TAG, "Running ..READ_SERIAL_TIME_GAP == "+ BuildInfo.READ_SERIAL_TIME_GAP);
        try {
            while (true) {
                // A stop request takes effect only here, after the current read and sleep have
                // finished.
                if (getIOState() != State.RUNNING) {
                    Log.i(TAG, "Stopping mState=" + getIOState());
                    break;
                }
                step();
                sleep(BuildInfo.READ_SERIAL_TIME_GAP);
            }
        } catch (Exception e) {
            Log.w(TAG, "Run ending due to exception: " + e.getMessage(), e);
            QxDeviceListener listener = getListener();
            // A stop closes the port under a pending read, so only an unrequested end is reported.
            if (listener != null && getIOState() == State.RUNNING) {
                listener.onStatusChanged(QxSdkStatus.QXWZ_STATUS_READ_DATA_EMPTY.getCode(), QxSdkStatus.QXWZ_STATUS_READ_DATA_EMPTY.getMessage() + ", " + e.getMessage());
            }
        } finally {
            // Every exit, normal or by exception, returns the state to STOPPED.
            synchronized (this) {
                mState = State.STOPPED;
                Log.i(TAG, "Stopped.");
            }
        }
    }

    public synchronized void setDriver(UsbSerialPort driver) {
        mDriver = driver;
    }


    public synchronized void setCallback(UsbDeviceAdapter callback) {
        mCallback = callback;
    }


    public synchronized void setListener(QxDeviceListener listener) {
        mListener = listener;
    }

    public synchronized QxDeviceListener getListener() {
        return mListener;
    }

}
