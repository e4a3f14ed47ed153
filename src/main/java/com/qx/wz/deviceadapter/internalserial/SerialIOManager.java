/*
 * Read loop that runs on an executor thread, pulls bytes from an InternalSerialPort and passes
 * each nonempty chunk to the adapter's handleRawData. A small state machine guarded by this
 * object's lock lets run start only from STOPPED and lets stop ask a running loop to end at its
 * next check. Long runs of empty reads are counted and reported to the listener as read-data-empty
 * statuses.
 */
package com.qx.wz.deviceadapter.internalserial;

import android.util.Log;

import com.qx.wz.common.code.QxSdkStatus;
import com.qx.wz.deviceadapter.QxDeviceListener;
import com.qx.wz.deviceadapter.util.BuildInfo;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SerialIOManager implements Runnable {

    private static final String TAG = SerialIOManager.class.getSimpleName();

    private static final boolean DEBUG = true;

    private enum State {
        STOPPED,
        RUNNING,
        STOPPING
    }

    /**
     * 4 KiB; each step reads at most this many bytes straight into the backing array.
     */
    private final ByteBuffer mReadBuffer = ByteBuffer.allocate(1024 * 4);

    private final ByteBuffer mWriteBuffer = ByteBuffer.allocate(64);

    private InternalSerialAdapter mCallback;

    /**
     * Number of consecutive reads that returned no data; reset to 0 whenever data arrives.
     */
    private int mReadEmptyCount;

    private final InternalSerialPort mDriver;

    private QxDeviceListener mListener;

    private State mState = State.STOPPED;

    public SerialIOManager(InternalSerialPort driver) {
        this(driver, null);
        mReadEmptyCount = 0;
    }

    public SerialIOManager(InternalSerialPort driver, QxDeviceListener tListener) {
        mDriver = driver;
        this.mListener = tListener;
    }

    private String getDate() {
        Calendar cal = Calendar.getInstance(Locale.CHINA);
        Date date = cal.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd :HH:mm:ss");
        return sdf.format(date);
    }

    private synchronized State getState() {
        return mState;
    }

    //!!invoked from background thread
    private void step() throws IOException {

        // read fills the backing array directly, so the buffer position stays 0 and the get below
        // copies the first len bytes.
        final int len = mDriver.read(mReadBuffer.array(), 1000);

        if (len > 0) {
            // Data is forwarded whenever a callback is set, whether or not a listener is set.
            if (mCallback != null) {
                final byte[] data = new byte[len];
                mReadBuffer.get(data, 0, len);
                mCallback.handleRawData(data);
            }

            mReadEmptyCount = 0;

            // clear resets the position that get advanced by len, so the next copy starts at 0
            // again.
            mReadBuffer.clear();
        } else {
            // once the counter reaches its cap, nothing more is reported
            if (mReadEmptyCount < 10000) {
                mReadEmptyCount++;

                // Example: the 101st consecutive empty read is the first one reported, and each
                // step reports again until the count reaches 10000.
                if (mReadEmptyCount > 100) {

                    if (mListener != null) {
                        String msg = QxSdkStatus.QXWZ_STATUS_READ_DATA_EMPTY.getMessage();
                        mListener.onStatusChanged(QxSdkStatus.QXWZ_STATUS_READ_DATA_EMPTY.getCode(), msg + ",count: " + mReadEmptyCount + "+");
                    }
                    Log.w("qxsdk", "step read error,device point may lost, ReadEmptyCount= " + mReadEmptyCount + " date: " + getDate());
                }
            }
        }
    }

    public synchronized QxDeviceListener getListener() {
        return mListener;
    }

    @Override
    public void run() {
        synchronized (this) {

            // A second run of the same instance, or one started after stop but before the loop
            // ended, returns at once.
            if (getState() != State.STOPPED) {
                return;
            }
            mState = State.RUNNING;
        }

        Log.i(TAG, "Running ..READ_SERIAL_TIME_GAP == " + BuildInfo.READ_SERIAL_TIME_GAP);
        try {
            for (; ; ) {
                // stop takes effect only here, so after stop is called the loop can still finish a
                // step and its sleep.
                if (getState() != State.RUNNING) {
                    Log.i(TAG, "Stopping mState=" + getState());
                    break;
                }

                step();

                Thread.sleep(BuildInfo.READ_SERIAL_TIME_GAP);
            }
        } catch (Exception e) {
            // Reached on an IOException from step or an InterruptedException from sleep, as when
            // the executor is shut down with shutdownNow.
            Log.w(TAG, "Run ending due to exception: " + e.getMessage(), e);
            getListener();
        } finally {
            synchronized (this) {
                // Set in finally so a later run on this instance can start again.
                mState = State.STOPPED;
                Log.i(TAG, "Stopped.");
            }
        }
    }

    public synchronized void setCallback(InternalSerialAdapter callback) {
        mCallback = callback;
    }

    public synchronized void setListener(QxDeviceListener listener) {
        mListener = listener;
    }

    public synchronized void stop() {
        // Calling stop while STOPPED or STOPPING does nothing.
        if (getState() == State.RUNNING) {
            Log.i(TAG, "Stop requested");
            mState = State.STOPPING;
        }
    }

    public void writeAsync(byte[] data) {
        synchronized (mWriteBuffer) {
            mWriteBuffer.put(data);
        }
    }

}
