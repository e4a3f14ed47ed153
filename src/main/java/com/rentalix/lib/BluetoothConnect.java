/*
 * Carries request/response calls to a Bluetooth device over an RFCOMM serial socket as CRLF-ended
 * JSON lines. connect opens the socket, installs BluetoothInvoker in the shared InvokeHelper, and
 * starts run as a reader thread. The reader splits incoming bytes with LineParser and stores each
 * parsed SerialAIDLData in pendingResponses by serial ID. invokeMethod sends a request with a
 * fresh serial ID, then waits on readLock for the reader to post the matching reply. An
 * IOException on either side calls unConnect.
 */
package com.rentalix.lib;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import com.google.gson.Gson;
import com.rentalix.aidl.AIDLData;
import com.rentalix.aidl.IMConnect;
import com.rentalix.aidl.IMConnectListener;
import com.rentalix.aidl.IMInvoker;
import com.rentalix.aidl.bean.SerialAIDLData;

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

public class BluetoothConnect implements IMConnect, Runnable {
    // 串口服务 (SPP) UUID
    private static final UUID SERIAL_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    // 连接对象
    private BluetoothDevice device;
    private BluetoothSocket socket;

    public InvokeHelper invokeHelper = new InvokeHelper();
    private AtomicBoolean connected = new AtomicBoolean(false);
    private IMConnectListener listener;
    private IMInvoker invoker = new BluetoothInvoker();

    /**
     * Serializes socket writes and doubles as the reader's 10 ms sleep, which a sender's notify
     * cuts short.
     */
    private final Object writeLock = new Object();
    /**
     * Guards pendingResponses and signals waiting invokers when replies arrive.
     */
    private final Object readLock = new Object();
    private HashMap<Long, SerialAIDLData> pendingResponses = new HashMap<>();
    private final AtomicLong lastSerialID = new AtomicLong();

    public BluetoothConnect(BluetoothDevice device) {
        this.device = device;
    }

    /**
     * CAS loop giving strictly rising IDs from the clock: if last is 5000 and the clock still
     * reads 5000, the next ID is 5001.
     */
    private long nextSerialID() {
        while (true) {
            long last = lastSerialID.get();
            long next = Math.max(System.currentTimeMillis(), last + 1);
            if (lastSerialID.compareAndSet(last, next))
                return next;
        }
    }

    @Override
    public void connect() throws Exception {
        socket = device.createRfcommSocketToServiceRecord(SERIAL_UUID);
        try {
            // On failure the socket is closed and the error rethrown, leaving connected false and
            // no reader thread.
            socket.connect();
        } catch (Exception e) {
            socket.close();
            throw e;
        }
        // connected must be true before the thread starts, or run would see false and exit at
        // once.
        connected.set(true);
        invokeHelper.setInvoker(invoker);
        Thread thread = new Thread(this);
        thread.start();
        if (listener != null)
            listener.connected();
    }

    @Override
    public boolean getConnectState() {
        return connected.get();
    }

    @Override
    public InvokeHelper getIMInvoke() {
        return invokeHelper;
    }

    @Override
    public void run() {
        // One parser for the thread's whole life, so a line split across reads is joined.
        LineParser parser = new LineParser();
        while (connected.get()) {
            try {
                InputStream inputStream = socket.getInputStream();
                int available;
                List<String> out = new ArrayList<>();
                // Reads only what available() reports, so the thread does not park in read and can
                // see connected turn false.
                while ((available = inputStream.available()) > 0) {
                    byte[] packetBytes = new byte[available];
                    inputStream.read(packetBytes);
                    out.addAll(parser.parse(packetBytes, available));
                }
                if (out.size() > 0) {
                    Gson gson = new Gson();
                    synchronized (readLock) {
                        for (String s : out) {
                            try {
                                SerialAIDLData serialAIDLData = gson.fromJson(s, SerialAIDLData.class);
                                pendingResponses.put(serialAIDLData.getSerialID(), serialAIDLData);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        List<Long> needRemove = new ArrayList<>();
                        // IDs are send times in milliseconds, so a reply whose ID is over 2000 ms
                        // behind the clock is dropped, e.g. ID 10000 at time 12001.
                        for (Long key: pendingResponses.keySet()) {
                            if (System.currentTimeMillis() - key > 2000)
                                needRemove.add(key);
                        }
                        for (Long key: needRemove) {
                            pendingResponses.remove(key);
                        }
                        // Wakes all waiting invokers; each looks up only its own ID.
                        readLock.notifyAll();
                    }
                }
                synchronized (writeLock) {
                    writeLock.wait(10);
                }
            } catch (Exception e) {
                // Only an IOException ends the connection; other errors are logged and polling
                // goes on.
                if (e instanceof IOException) {
                    unConnect();
                }
                e.printStackTrace();
            }
        }
    }

    /**
     * Splits bytes into lines ending at CR or LF, keeping the unterminated tail in buffer, one
     * char per byte, for the next call.
     */
    public class LineParser {
        public char[] buffer = new char[1024];
        public int bufferLength = 0;

        public List<String> parse(byte[] in, int readSize) {
            if (readSize == -1) {
                return new ArrayList<>();
            } else {
                // Example: tail "ab" plus read "c\r\nd" gives "abc"; the LF yields an empty line
                // that is skipped, and "d" stays with bufferLength 1.
                int totalLength = bufferLength + readSize;
                byte[] copy = new byte[totalLength];
                if (bufferLength > 0) {
                    for (int i = 0; i < bufferLength; i++) {
                        copy[i] = (byte) buffer[i];
                    }
                }
                System.arraycopy(in, 0, copy, bufferLength, readSize);
                List<String> out = new ArrayList<>();
                StringBuffer line = new StringBuffer();
                for (int i = 0; i < totalLength; i++) {
                    if (copy[i] == '\r' || copy[i] == '\n') {
                        // line holds every byte since the last terminator, so the line starts
                        // line.length() bytes back and is decoded as UTF-8 from copy.
                        String lineString = new String(copy, i - line.length(), line.length(), StandardCharsets.UTF_8);
                        line = new StringBuffer();
                        if (!lineString.isEmpty())
                            out.add(lineString);
                    } else {
                        char c = (char) copy[i];
                        line.append(c);
                    }
                }
                int lastLen = line.length();
                // The buffer grows for a long tail and is never shrunk.
                if (lastLen > buffer.length)
                    buffer = new char[lastLen];
                bufferLength = lastLen;
                line.getChars(0, lastLen, buffer, 0);
                return out;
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
            // Clearing connected first stops the reader loop; the helper reset sends later calls
            // to DefaultInvoker.
            connected.set(false);
            invokeHelper.reset();
            if (listener != null)
                listener.disConnected();
            if (socket != null)
                socket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public class BluetoothInvoker implements IMInvoker {

        private BluetoothInvoker() {
        }

        @Override
        public AIDLData invokeMethod(AIDLData request) throws Exception {
            AIDLData result = new AIDLData();
            try {
                Gson gson = new Gson();
                SerialAIDLData proxyData = new SerialAIDLData(request, nextSerialID());
                synchronized (writeLock) {
                    // Written under writeLock so lines from concurrent callers don't interleave;
                    // the CRLF ending matches how LineParser splits.
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));
                    String sendJson = gson.toJson(proxyData);
                    Log.e("client", "send" + sendJson);
                    writer.write(sendJson + "\r\n");
                    writer.flush();
                    // Wakes the reader from its 10 ms wait so it checks for the reply sooner.
                    writeLock.notify();
                }
                int total = 0;
                synchronized (readLock) {
                    // Waits in 10 ms steps that are counted, not timed, up to 100 steps; wait
                    // releases readLock so the reader can store the reply.
                    while (total < 1000) {
                        SerialAIDLData serialAIDLData = pendingResponses.get(proxyData.getSerialID());
                        if (serialAIDLData != null) {
                            result = serialAIDLData.getAidlData();
                            pendingResponses.remove(proxyData.getSerialID());
                            break;
                        } else {
                            readLock.wait(10);
                            total += 10;
                        }
                    }
                }
                // After 100 empty steps the result is the fresh AIDLData, marked unsuccessful.
                if (total >= 1000)
                    result.success = false;
                return result;
            } catch (Exception e) {
                e.printStackTrace();
                result.success = false;
                // Errors are reported through success false instead of being thrown; an
                // IOException also drops the connection.
                if (e instanceof IOException) {
                    connected.set(false);
                    unConnect();
                }
                return result;
            }
        }
    }
}
