/*
 * Connects a pair of byte streams to a QxDeviceListener. init stores the streams, builds a read
 * task and starts a HandlerThread whose handler carries out each write. read() then submits the
 * task to a two-thread pool, where it loops over doRead with a sleep gap and passes each chunk to
 * onDataChanged. Each direction has a consecutive-failure counter that feeds isIoNormal and, past
 * a threshold, a status callback. When saving is enabled, initRecordData opens a file and a work
 * thread that append timestamped read chunks. close shuts down the pool, then the read side with
 * its recording, then the write side.
 */
package com.qx.wz.deviceadapter;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.qx.wz.bizutils.BLog;
import com.qx.wz.bizutils.PLog;
import com.qx.wz.common.code.QxSdkStatus;
import com.qx.wz.deviceadapter.option.DeviceOption;
import com.qx.wz.deviceadapter.util.BuildInfo;
import com.qx.wz.xutils.HexDump;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BaseIOManager {
    private static final String TAG = "BaseIOManager";
    private static final boolean DEBUG = false;
    private static final int READ_TIMEOUT = 3000;

    private final static int MSG_SEND_DATA = 0;
    private final static int MSG_SAVE_WRITE_DATA = 1;
    private final static int MSG_SAVE_READ_DATA = 2;
    private final static int MSG_MONITER_READ_DATA = 3;
    private static final long LOG_DATA_SIZE = 5 * 100 * 1024 * 1024;    //500M数据。
    /**
     * Every read fills the backing array from index 0, so a chunk holds at most 4096 bytes; only
     * the read loop touches this buffer.
     */
    private final ByteBuffer mReadBuffer = ByteBuffer.allocate(4096);
    private volatile Queue<byte[]> mSendQueue = new LinkedList<byte[]>();
    /** Streams, threads and handlers used for reading and writing. */
    private InputStream mInputStream;
    private OutputStream mOutputStream;
    private HandlerThread mWriteThread;
    private QxDeviceListener mListener;
    private HandlerThread mWorkThread;
    private ExecutorService mExecutorService;
    private FileOutputStream mFileOutputStreamForRead;
    private FileOutputStream mFileOutputStreamForWrite;
    private readThread mReadThread;
    private Handler mWriteHandler;
    private Handler mHandler;
    /**
     * Starts as DEBUG, which is false, so recording stays off until setSupportSaveData(true);
     * doRead, saveReadData and initRecordData all check it.
     */
    private boolean isSupportSaveData = DEBUG;
    private DeviceOption mDeviceOption;
    /**
     * Both counters go back to 0 on a successful operation, and isIoNormal reports false while
     * either is nonzero.
     */
    private int readFailCount = 0;
    private int writeFailCount = 0;


    /**
     * Runs on the write thread's looper, so writes happen one at a time in send order; returning
     * true marks the message consumed.
     */
    private Handler.Callback mHandlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_SEND_DATA) {
                byte[] data = (byte[]) msg.obj;
                doWrite(data);
            }
            return true;
        }
    };

    /**
     * read() rebuilds this pool if close has shut it down and nulled it.
     */
    public BaseIOManager() {
        mExecutorService = Executors.newFixedThreadPool(2);
    }
    /**
     * write
     *
     * @param data
     */
    public synchronized void write(byte[] data) {
        // Null or empty data is ignored; the array is queued by reference, so the caller should
        // not change it before the write thread has written it.
        if (data == null || data.length == 0) {
            return;
        }
        // Before setWriteThread has run there is no handler and the data is dropped without
        // notice.
        if (mWriteHandler != null) {
            Message message = Message.obtain();
            message.what = MSG_SEND_DATA;
            message.obj = data;
            mWriteHandler.sendMessage(message);
        }
    }

    /**
     * setListener
     *
     * @param listener
     */
    public synchronized void setListener(QxDeviceListener listener) {
        mListener = listener;
    }

    /**
     * get current listener
     */
    public synchronized QxDeviceListener getListener() {
        return mListener;
    }

    /**
     * Continuously reads from the input stream until {@link #stop()} is
     * called.
     */
    public class readThread implements Runnable {
        /**
         * Moves from STOPPED to RUNNING in run, from RUNNING to STOPPING in stop, and back to
         * STOPPED in run's finally block.
         */
        private State mState = State.STOPPED;
        public readThread(InputStream is) {
            // Overwrites the outer input stream, so doRead reads from whichever stream was last
            // given to a readThread or to init.
            mInputStream = is;
        }

        private synchronized State getState() {
            return mState;
        }

        public void reading() {
            doRead();
        }

        @Override
        public void run() {
            // The check and the set happen under the monitor, so a second submit of the same task
            // returns at once instead of running a second loop over the shared buffer.
            synchronized (this) {
                if (getState() != State.STOPPED) {
                    return;
                }
                mState = State.RUNNING;
            }
            Log.i(TAG, "Running ..READ_SERIAL_TIME_GAP == " + BuildInfo.READ_SERIAL_TIME_GAP);
            try {
                // The loop ends when stop has set STOPPING, which is seen on the next pass, or on
                // an exception such as an interrupt during sleep; doRead absorbs IOException
                // itself, so stream errors do not end it.
                while (true) {
                    if (getState() != State.RUNNING) {
                        Log.w(TAG, "Stopping mState=" + getState());
                        break;
                    }
                    reading();
                    Thread.sleep(BuildInfo.READ_SERIAL_TIME_GAP);
                }
            } catch (Exception e) {
                // any error ends the read loop
                Log.w(TAG, "read loop ended: " + e.toString());
            } finally {
                // Resetting to STOPPED here is what lets read() submit the task again.
                synchronized (this) {
                    mState = State.STOPPED;
                    Log.i(TAG, "Stopped.");
                }

            }
        }

        public synchronized void setState(State state) {
            this.mState = state;
        }

        /**
         * Only a RUNNING task changes state, and only to STOPPING; a read already in progress is
         * not interrupted.
         */
        public synchronized void stop() {
            Log.i(TAG, "Stop requested readThread getState(): " + getState());
            if (getState() == State.RUNNING) {
                mState = State.STOPPING;
            }
        }
    }

    private enum State {
        STOPPED, RUNNING, STOPPING
    }

    public class writeThread extends HandlerThread {


        /**
         * Constructing one stores the stream in the outer output field that doWrite uses.
         */
        public writeThread(OutputStream os) {
            super("baseio-write");
            mOutputStream = os;
        }
    }

    /**
     * Reads one chunk from the input stream and forwards it to the listener.
     */
    public void doRead() {
        // If read returns 10, bytes 0 to 9 are copied into a new array and delivered with source
        // type 0; a result of 0 or -1 delivers nothing. The first 1000 consecutive IOExceptions
        // only raise the counter to 1000, and from the 1001st on each failure reports
        // DEVICE_READ_FAIL without counting further.
        int read;
        try {
            read = mInputStream.read(mReadBuffer.array());
            readFailCount = 0;
        }  catch (IOException e) {
            if(readFailCount >= 1000){
                getListener().onStatusChanged(QxSdkStatus.QXWZ_SDK_STATUS_DEVICE_READ_FAIL.getCode(), QxSdkStatus.QXWZ_SDK_STATUS_DEVICE_READ_FAIL.getMessage());
                return;
            }
            readFailCount++;
            BLog.w(TAG, "readThread readFailCount： " + readFailCount+ " exception: " + e.toString());
            return;
        }
        if (read > 0) {
            final byte[] data = new byte[read];
            // Reading into the array leaves the position at 0, so get copies from the start; clear
            // then rewinds the position that get advanced, or the next chunk would be copied from
            // the wrong offset.
            mReadBuffer.get(data, 0, read);
            mReadBuffer.clear();
            if (getListener() != null){
                getListener().onDataChanged(data,0);
                // A chunk is recorded only when a listener exists, as
                // "[++elapsedRealtime++][++yyyyMMddHHmmss++]" followed by the bytes decoded with
                // the default charset.
                if (isSupportSaveData()) {
                    Date currentTime = new Date(System.currentTimeMillis());
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
                    String dateString = formatter.format(currentTime);
                    dateString = "[++" + SystemClock.elapsedRealtime() + "++]" + "[++" + dateString + "++]" + (new String(data));
                    saveReadData(dateString);
                }
            }
        }
    }

    /**
     * Runs on the recording work thread. Returning false lets Handler go on to its own
     * handleMessage after this callback.
     */
    private class IoCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SAVE_READ_DATA:
                    String content_read = (String) msg.obj;
                    Log.w(TAG, "MSG_SAVE_READ_DATA content: " + content_read);
                    if (mFileOutputStreamForRead != null) {
                        try {
                            mFileOutputStreamForRead.write(content_read.getBytes());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case MSG_MONITER_READ_DATA:
                    getListener().onStatusChanged(QxSdkStatus.QXWZ_SDK_STATUS_DEVICE_CONNECT_TIMEOUT.getCode(), QxSdkStatus.QXWZ_SDK_STATUS_DEVICE_CONNECT_TIMEOUT.getMessage());
                    break;
            }
            return false;
        }
    }

    /**
     * Runs on the write thread; success resets the counter even when no stream is set. Failures 1
     * through 7 raise the counter to 7, and from the 8th consecutive failure on each one reports
     * DEVICE_WRITE_FAIL to a non-null listener.
     */
    public void doWrite(byte[] data) {
        try {
            if (mOutputStream != null) {
                PLog.dd("QxCommand", new String(data));
                mOutputStream.write(data);
                mOutputStream.flush();
            }
            writeFailCount = 0;
        }  catch (IOException e) {
            e.printStackTrace();

            if(writeFailCount > 6){
                QxDeviceListener listener = getListener();
                if (listener != null) {
                    listener.onStatusChanged(QxSdkStatus.QXWZ_SDK_STATUS_DEVICE_WRITE_FAIL.getCode(), QxSdkStatus.QXWZ_SDK_STATUS_DEVICE_WRITE_FAIL.getMessage());
                }
                return;
            }
            writeFailCount++;
            BLog.w(TAG, "doWrite data： " + HexDump.dumpHexString(data));
            BLog.w(TAG, "doWrite writeFailCount： " + writeFailCount+ " exception: " + e.toString());
        }
    }

    /**
     * init
     *
     * @param inputStream
     * @param outputStream
     */
    public void init(InputStream inputStream, OutputStream outputStream) {
        // Also resets readFailCount through setReadThread; reading does not begin until read() is
        // called.
        this.mInputStream = inputStream;
        this.mOutputStream = outputStream;
        setReadThread(new readThread(inputStream));
        setWriteThread();
    }

    /**
     * Submits the task only while it is STOPPED, so repeated calls do not start extra loops; a
     * rejected submit is logged.
     */
    public void read() {
        synchronized (this) {
            if (mReadThread != null) {
                Log.w(TAG, "read. mReadThread.getState():" + mReadThread.getState());
                Log.w(TAG, "read. mExecutorService：" + mExecutorService);
                if (mReadThread.getState() == State.STOPPED) {
                    if (mExecutorService == null) {
                        mExecutorService = Executors.newFixedThreadPool(2);
                    }
                    if (mExecutorService != null) {
                        try {
                            mExecutorService.submit(mReadThread);
                        } catch (Exception e) {
                            Log.w(TAG, "mExecutorService.submit error:" + e.toString());
                        }
                    }
                }
            }
        }
    }

    /**
     * save read data
     */
    public void saveReadData(String content) {
        // Depends on mHandler having been created by initRecordData.
        if (isSupportSaveData()) {
            Message.obtain(mHandler, MSG_SAVE_READ_DATA, content).sendToTarget();
        }
    }

    /**
     * save write data
     */
    public void saveWriteData(String content) {
        if (isSupportSaveData()) {
            Message.obtain(mHandler, MSG_SAVE_WRITE_DATA, content).sendToTarget();
        }
    }

    /**
     * A thread may be started only once, so between calls to stopWriteThread this should run once;
     * getLooper waits until the new looper is ready.
     */
    public void setWriteThread() {
        if(mWriteThread == null){
            mWriteThread = new HandlerThread("write-thread");
        }
        if (mWriteThread != null) {
            mWriteThread.start();
            mWriteHandler = new Handler(mWriteThread.getLooper(), mHandlerCallback);
        }
    }

    public void setReadThread(readThread readThread) {
        this.mReadThread = readThread;
        readFailCount = 0;
    }

    public void setSupportSaveData(boolean supportSaveData) {
        isSupportSaveData = supportSaveData;
    }

    public boolean isSupportSaveData() {
        return isSupportSaveData;
    }

    /**
     * Recording is shut down first; the stream is then closed and a stop is requested, so the loop
     * exits on its next pass.
     */
    public void stopReadThread() {
        BLog.w(TAG, "stopReadThread.");
        deInitRecordData();
        if (mInputStream != null) {
            try {
                mInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (mReadThread != null) {
            mReadThread.stop();
        }
    }

    /**
     * Queued writes are discarded, and the thread field is nulled so the next setWriteThread
     * creates a fresh thread.
     */
    public void stopWriteThread() {
        BLog.w(TAG, "stopWriteThread.");
        if (mOutputStream != null) {
            try {
                mOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (mWriteHandler != null) {
            mWriteHandler.removeCallbacksAndMessages(null);
            mWriteHandler.getLooper().quit();
            mWriteThread = null;
        }
    }

    /**
     * shutdownNow interrupts the pool threads, which breaks the read loop out of its sleep.
     */
    public void close() {
        if (mExecutorService != null) {
            mExecutorService.shutdownNow();
            mExecutorService = null;
        }
        stopReadThread();
        stopWriteThread();
    }

    /**
     * init record data
     */
    public void initRecordData(String path, String savingPrefix) {
        // Opening FileOutputStream on path/savingPrefix replaces any earlier contents; the same
        // start-once rule as setWriteThread applies to the work thread.
        if (isSupportSaveData()) {
            Log.w(TAG, "initRecordData:" + mHandler);
            if (mWorkThread == null) {
                mWorkThread = new HandlerThread(TAG);
            }
            mWorkThread.start();
            if (mHandler == null) {
                mHandler = new Handler(mWorkThread.getLooper(), new IoCallback());
            }
            File fileForRead = new File(path + File.separator + savingPrefix);
            try {
                mFileOutputStreamForRead = new FileOutputStream(fileForRead);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                if (mFileOutputStreamForRead != null) {
                    try {
                        mFileOutputStreamForRead.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * de init record data
     */
    public void deInitRecordData() {
        // Acts only when a work thread exists; it closes the file, drops queued records and quits
        // the looper, and mHandler is nulled so initRecordData builds a new one.
        if (mWorkThread != null) {
            if (mFileOutputStreamForRead != null) {
                try {
                    mFileOutputStreamForRead.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
                mHandler.getLooper().quit();
                mHandler = null;
            }
            if (mWorkThread != null) {
                mWorkThread.quit();
                mWorkThread = null;
            }
        }
        Log.w(TAG, "deInitRecordData:" + mHandler);
    }

    /**
     * is io normal
     */
    public boolean isIoNormal() {
        // A single failed read followed by a successful one resets readFailCount to 0, so this
        // returns true again.
        if(readFailCount != 0 || writeFailCount != 0){
            BLog.w(TAG, "readFailCount :" + readFailCount + "  writeFailCount: " + writeFailCount);
            return false;
        }
        return true;
    }

}
