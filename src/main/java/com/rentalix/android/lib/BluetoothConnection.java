/*
 * Sends method calls over a Bluetooth RFCOMM socket as one JSON line each and matches replies to
 * calls by serial ID. connect opens the socket, installs SyncInvoker on the shared
 * RemoteMethodInvoker and starts run on a new thread. run drains incoming bytes, splits them into
 * lines with LineParser, parses each line and stores it in pendingResponses under receiveLock.
 * SyncInvoker writes a request under sendLock, then polls pendingResponses under receiveLock until
 * its ID appears or about one second passes. An IOException on either side calls unConnect, which
 * clears connected and so ends the reader loop.
 */
package com.rentalix.android.lib;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import com.google.gson.Gson;
import com.rentalix.android.aidl.AIDLData;
import com.rentalix.android.aidl.IMConnect;
import com.rentalix.android.aidl.IMConnectListener;
import com.rentalix.android.aidl.IMInvoker;
import com.rentalix.android.aidl.bean.SerialAIDLData;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 远程连接返回消息处理
 */
public class BluetoothConnection implements IMConnect, Runnable {
    /**
     * Service record UUID passed to createRfcommSocketToServiceRecord in connect.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    public RemoteMethodInvoker invokeHelper = new RemoteMethodInvoker();

    private IMConnectListener listener;

    private AtomicBoolean connected = new AtomicBoolean(false);
    private IMInvoker invoker = new SyncInvoker();
    private BluetoothDevice device;
    private BluetoothSocket socket;
    private final Object sendLock = new Object();
    private final Object receiveLock = new Object();
    /**
     * Replies waiting for their caller, keyed by serial ID. Both the reader and the callers touch
     * it only under receiveLock, and run drops entries older than two seconds.
     */
    private HashMap<Long, SerialAIDLData> pendingResponses = new HashMap<>();
    private final AtomicLong lastSerialID = new AtomicLong();

    /**
     * Returns the larger of the current time in milliseconds and the previous ID plus one, so IDs
     * rise strictly. With last 1000 and now 1000 it returns 1001; with now 1005 it returns 1005.
     * compareAndSet retries if another thread took an ID in between.
     */
    private long nextSerialID() {
        long now = System.currentTimeMillis();
        while (true) {
            long last = lastSerialID.get();
            long next = Math.max(now, last + 1);
            if (lastSerialID.compareAndSet(last, next)) {
                return next;
            }
        }
    }

    public BluetoothConnection(BluetoothDevice device) {
        this.device = device;
    }

    public static Object getSendLock(BluetoothConnection connection) {
        return connection.sendLock;
    }

    public static BluetoothSocket getSocket(BluetoothConnection connection) {
        return connection.socket;
    }

    public static Object getReceiveLock(BluetoothConnection connection) {
        return connection.receiveLock;
    }

    public static HashMap getPendingResponses(BluetoothConnection connection) {
        return connection.pendingResponses;
    }

    public static AtomicBoolean getConnected(BluetoothConnection connection) {
        return connection.connected;
    }

    @Override
    public void connect() throws Exception {
        // If connect fails, the socket is closed and the exception rethrown, leaving connected
        // false and no reader thread started.
        socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
        try {
            socket.connect();
        } catch (Exception e) {
            socket.close();
            throw e;
        }
        // connected must be true before the thread starts, because run loops only while it holds.
        connected.set(true);
        invokeHelper.setInvoker(invoker);

        new Thread(this).start();

        if (listener != null) {
            listener.connected();
        }
    }

    @Override
    public boolean getConnectState() {
        return connected.get();
    }

    @Override
    public RemoteMethodInvoker getIMInvoke() {
        return invokeHelper;
    }

    @Override
    public void run() {
        LineParser parser = new LineParser();
        while (connected.get()) {
            try {
                InputStream inputStream = socket.getInputStream();
                List<String> datas = new ArrayList<>();
                while (true) {
                    // Reads only what available reports, without blocking. When nothing is pending
                    // the inner loop ends, so each pass handles only the bytes already received.
                    int count = inputStream.available();
                    if (count > 0) {
                        byte[] buf = new byte[count];
                        inputStream.read(buf);
                        datas.addAll(parser.parseLines(buf, count));
                    } else {
                        break;
                    }
                }

                if (datas.size() > 0) {
                    Gson gson = new Gson();
                    synchronized (receiveLock) {
                        for (String data : datas) {
                            try {
                                SerialAIDLData receive = gson.fromJson(data, SerialAIDLData.class);
                                // Responses are keyed by the serial ID, which is the send time in
                                // milliseconds, raised where needed so that each request has its
                                // own key.
                                pendingResponses.put(receive.getSerialID(), receive);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        //清除老数据
                        List<Long> removeIds = new ArrayList<>();
                        // Age is judged by treating the ID as a send time in milliseconds. A reply
                        // whose request is over 2000 ms old is removed even if no caller took it.
                        for (Long id : pendingResponses.keySet()) {
                            if (System.currentTimeMillis() - id > 2000) {
                                removeIds.add(id);
                            }
                        }

                        for (Long id : removeIds) {
                            pendingResponses.remove(id);
                        }

                        // Wakes every caller waiting in SyncInvoker so each can check for its own
                        // ID.
                        receiveLock.notifyAll();
                    }
                }

                synchronized (sendLock) {
                    // Pauses up to 10 ms between polls. SyncInvoker calls notify on sendLock after
                    // writing, which ends this wait early so the reply is read sooner.
                    sendLock.wait(10);
                }

            } catch (Exception e) {
                // Only IOException closes the connection; other exceptions are printed and the
                // loop continues.
                if (e instanceof IOException) {
                    // 在读取时出现异常,说明接收出现问题,需要关闭连接
                    unConnect();
                }

                e.printStackTrace();
            }
        }
    }

    @Override
    public void setIMConnectListener(IMConnectListener listener) {
        this.listener = listener;
    }

    @Override
    public void unConnect() {
        try {
            // Clearing the flag first stops run after its current pass; the socket is closed last.
            connected.set(false);
            invokeHelper.reset();
            if (listener != null) {
                listener.disConnected();
            }

            if (socket != null)
                socket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public class SyncInvoker implements IMInvoker {
        private SyncInvoker() {
        }

        @Override
        public AIDLData invokeMethod(AIDLData data) throws Exception {
            AIDLData aidlData = new AIDLData();

            try {
                Gson gson = new Gson();
                SerialAIDLData send = new SerialAIDLData(data, nextSerialID());
                // sendLock keeps writes from several threads from interleaving on the socket
                // stream.
                synchronized (getSendLock(BluetoothConnection.this)) {
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(getSocket(BluetoothConnection.this).getOutputStream()));
                    String sendStr = gson.toJson(send);
                    Log.e("client", "send" + sendStr);
                    // Output from a plain Gson instance is a single line, and the CR LF marks
                    // where it ends for the peer's line splitting.
                    writer.write(sendStr + "\r\n");
                    writer.flush();
                    getSendLock(BluetoothConnection.this).notify();
                }

                // 等待结果返回
                long usedTime = 0;
                synchronized (getReceiveLock(BluetoothConnection.this)) {
                    // Waits in 10 ms steps for up to 1000 ms of counted time. wait releases
                    // receiveLock, so run can store replies meanwhile. Each wake-up counts 10 ms
                    // even when notifyAll ends the wait early, so the real wait can be shorter
                    // than one second.
                    while (usedTime < 1000) {
                        SerialAIDLData result = (SerialAIDLData) getPendingResponses(BluetoothConnection.this).get(send.getSerialID());
                        if (result != null) {
                            aidlData = result.getAidlData();
                            getPendingResponses(BluetoothConnection.this).remove(send.getSerialID());
                            break;
                        } else {
                            getReceiveLock(BluetoothConnection.this).wait(10);
                            usedTime += 10;
                        }
                    }
                }

                // On timeout this returns a new AIDLData with success false. A reply that arrives
                // later stays in pendingResponses until run drops it after 2000 ms.
                if (usedTime >= 1000) {
                    aidlData.success = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                aidlData.success = false;
                if (e instanceof IOException) {
                    // 在读取时出现异常,说明接收出现问题,需要关闭连接
                    getConnected(BluetoothConnection.this).set(false);
                    BluetoothConnection.this.unConnect();
                }
            }
            return aidlData;
        }
    }

    public class LineParser {
        public char[] buffer = new char[1024];
        public int bufferLength = 0;

        public LineParser() {
        }

        public List<String> parseLines(byte[] buffer, int length) {
            // A length of -1 returns no lines and keeps any held partial line.
            if (length == -1) {
                return new ArrayList<>();
            }

            byte[] newBuffer = new byte[bufferLength + length];
            if (bufferLength > 0) {
                for (int i = 0; i < bufferLength; i++) {
                    // Bytes go through char and back to byte, which is exact because each char
                    // came from a single byte. Complete lines are decoded as UTF-8 from the bytes.
                    newBuffer[i] = (byte) this.buffer[i];
                }
            }

            System.arraycopy(buffer, 0, newBuffer, bufferLength, length);

            List<String> strList = new ArrayList<>();
            StringBuffer strBuffer = new StringBuffer();
            // Each byte is appended as one char, so strBuffer's length equals the line's byte
            // count and locates the line's start in newBuffer. For "ab\r\ncd" it returns "ab",
            // skips the empty piece between \r and \n, and keeps "cd" for the next call.
            for (int i = 0; i < newBuffer.length; i++) {
                if (newBuffer[i] == '\r' || newBuffer[i] == '\n') {
                    String str = strBuffer.toString();
                    strBuffer = new StringBuffer();
                    if (!str.isEmpty()) {
                        strList.add(new String(newBuffer, i - str.length(), str.length(), StandardCharsets.UTF_8));
                    }

                    continue;
                }

                strBuffer.append((char) newBuffer[i]);
            }

            int strBufferLength = strBuffer.length();
            // A trailing partial line is kept for the next read; the buffer grows when the line is
            // longer than it.
            if (strBufferLength > this.buffer.length) {
                this.buffer = new char[strBufferLength];
            }
            //记录剩余的数据
            bufferLength = strBufferLength;
            strBuffer.getChars(0, strBufferLength, this.buffer, 0);

            return strList;
        }
    }
}
