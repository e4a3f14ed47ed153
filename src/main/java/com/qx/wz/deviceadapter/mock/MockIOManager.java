/*
 * Simulates a device connection for the adapter layer. init picks a mode from MockDeviceOption:
 * type 0 marks the link connected, and type 1 is connected only if the configured file opens. In
 * type 0, read starts a background thread that repeatedly fetches broadcast frames from
 * MockReceiverSR6, and write turns each command into a feedback frame from the same helper. Both
 * paths pass bytes through sendData to a Handler on a dedicated HandlerThread, so listener calls
 * happen only on that thread. init must run before read, write or sendData, and close stops the
 * generator loop and the thread.
 */
package com.qx.wz.deviceadapter.mock;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.qx.wz.bizutils.PLog;
import com.qx.wz.deviceadapter.BaseIOManager;
import com.qx.wz.deviceadapter.QxDeviceListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.Queue;

public class MockIOManager extends BaseIOManager {
    private static final String TAG = "MockIOManager";
    private static final boolean DEBUG = false;
    private static final int MSG_SEND_DATA = 0;
    /**
     * Volatile because the generator thread started by read checks it through isConnected() while
     * close and setConnected change it from other threads.
     */
    private volatile boolean isConnected = false;
    private int trySocketCount = 0;
    private FileInputStream mFileInputStream;
    private QxDeviceListener mListener;
    private final ByteBuffer mReadBuffer = ByteBuffer.allocate(1024 * 4);
    /**
     * Filled by MockReceiverSR6 and drained inside the same locked block of the generator loop
     * whenever a handler exists.
     */
    private volatile Queue<byte[]> mReadQueue = new LinkedList<>();
    private MockDeviceOption mMockDeviceOption;

    @Override
    public void close() {
        isConnected = false;
        if (mWorkspaceHandler != null) {
            mWorkspaceHandler.removeCallbacksAndMessages(null);
            // Quitting the looper ends the HandlerThread, and nulling the field makes the next
            // init start a new one.
            mWorkspaceHandler.getLooper().quit();
            mHandlerThread = null;
        }
        closeFileStream();
    }

    private void closeFileStream() {
        if (mFileInputStream != null) {
            try {
                mFileInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mFileInputStream = null;
        }
    }

    private enum State {
        STOPPED, RUNNING, STOPPING
    }

    private HandlerThread mHandlerThread = null;
    private volatile Handler mWorkspaceHandler;

    public void init(MockDeviceOption mockDeviceOption) {
        PLog.i(TAG, "init,option : " + mockDeviceOption.toString());
        mMockDeviceOption = mockDeviceOption;
        // Releases a stream left by an earlier init, so switching to type 0 or reopening a file
        // does not keep the old file open.
        closeFileStream();
        {
            // mock type 0: generated data, mock type 1: data read from a file
            if (mockDeviceOption.getMockType() == 0) {
                isConnected = true;
            } else {
                if (mMockDeviceOption.getMockType() == 1) {
                    try {
                        File file = new File(mMockDeviceOption.getPath() + File.separator + mMockDeviceOption.getFileName());
                        mFileInputStream = new FileInputStream(file);
                        isConnected = true;
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        isConnected = false;
                    }
                } else {
                    isConnected = false;
                }
            }
            // The handler thread is created when missing and reused by later init calls until
            // close quits it, while each init builds a new Handler on its looper.
            if (mHandlerThread == null) {
                mHandlerThread = new HandlerThread("mock-io");
                mHandlerThread.start();
            }
            mWorkspaceHandler = new Handler(mHandlerThread.getLooper(), mWorkspaceHandlerCallback);
        }
    }

    public boolean isConnected() {
        return isConnected;
    }


    @Override
    public synchronized void read() {
        // Only mock type 0 produces data here; for any other type read starts nothing.
        if (mMockDeviceOption.getMockType() == 0) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    while (isConnected()) {
                        {
                            if ("QX".equals(mMockDeviceOption.getModule())) {
                                // Locks the same monitor as the synchronized write, so a batch of
                                // broadcast frames and a write feedback frame are never queued
                                // interleaved.
                                synchronized (MockIOManager.this) {

                                    MockReceiverSR6.getBroadcastData1HZ(mReadQueue, mMockDeviceOption);
                                    if (mWorkspaceHandler != null) {
                                        while (mReadQueue.size() > 0) {
                                            byte[] msgStr = mReadQueue.poll();
                                            sendData(msgStr);
                                        }
                                    }
                                }
                            }
                        }
                        try {
                            // Waits between batches. An interrupt is only logged, so the loop ends
                            // only when isConnected turns false.
                            Thread.sleep(mMockDeviceOption.getPostionFreq());
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, "getBroadcastData1HZ").start();

            PLog.w(TAG, "isConnected:" + isConnected());

        }
    }


    public void setConnected(boolean connected) {
        isConnected = connected;
    }

    @Override
    public synchronized void write(byte[] src) {
        if (mMockDeviceOption.getMockType() == 0) {
            {

                byte[] data = null;
                PLog.w(TAG, "write mMockDeviceOption.getModule()：" + mMockDeviceOption.getModule());
                // Only the QX and GEO modules get feedback; for any other module, or when the
                // helper returns null, nothing is sent.
                if ("QX".equals(mMockDeviceOption.getModule()) || "GEO".equals(mMockDeviceOption.getModule())) {
                    data = MockReceiverSR6.getMockReceiverSr6Feedback(src);
                }
                if (data != null) {
                    PLog.w(TAG, "write mMockDeviceOption.result" + new String(data));
                    sendData(data);

                }
            }
        }
    }

    private void sendData(byte[] data) {
        if (data != null) {
            // Message.obtain leaves what at 0, which equals MSG_SEND_DATA, so the callback accepts
            // the message; mWorkspaceHandler must already have been set by init.
            Message send = Message.obtain();
            send.obj = data;
            mWorkspaceHandler.sendMessage(send);
        }

    }

    private Handler.Callback mWorkspaceHandlerCallback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_SEND_DATA) {
                byte[] data = (byte[]) msg.obj;
                getListener().onDataChanged(data, 1);
            }
            // Returning true marks every message as handled, including ones with other what
            // values, which are ignored.
            return true;
        }
    };

}
