/*
 * Drives a serial device through the DeviceDriver interface. setTarget parses a "path:rate"
 * string, and open then connects the port, takes its streams, starts a polling reader thread and
 * reports success or failure to the LinkListener. Bytes that arrive are handed to the DataSink on
 * the reader thread, while write and sendString push bytes out through the output stream. close
 * interrupts the reader, closes and clears both streams, and disconnects the port. reset drops
 * only the two callbacks.
 */
package com.belretec.bluetooth;

import android.os.SystemClock;
import android.util.Log;

import android_serialport_api.SerialPort;

import com.belretec.transport.Channel;
import com.belretec.transport.DataSink;
import com.belretec.transport.DeviceDriver;
import com.belretec.transport.LinkListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Executors;

public class SerialPortTransport extends DeviceDriver {
    public SerialPort serialPort;
    public InputStream inputStream = null;
    public OutputStream outputStream = null;
    public LinkListener listener = null;
    public DataSink dataListener = null;

    /**
     * A new reader is created on each successful open, and close clears it.
     */
    public ReadThread readThread;
    /**
     * These defaults apply when setTarget is never called or is rejected.
     */
    public String devicePath = "/dev/ttyS0";
    public int baudRate = 115200;

    public SerialPortTransport() {
        Executors.newSingleThreadExecutor();
    }

    /**
     * Returns the input stream of the given transport, used by the read thread.
     */
    public static InputStream getInputStream(SerialPortTransport transport) {
        return transport.inputStream;
    }

    @Override
    public void open() {
        // Uses whatever devicePath and baudRate hold now, so setTarget must run before open to
        // change them.
        serialPort = new SerialPort(devicePath, baudRate);
        // On failure no reader is started and the streams are left as they were; the listener only
        // hears false.
        boolean isOpen = serialPort.connect();
        if (isOpen) {
            this.inputStream = serialPort.getInputStream();
            this.outputStream = serialPort.getOutputStream();
            // The reader starts after both streams are assigned, because it returns at once if
            // inputStream is null.
            readThread = new ReadThread();
            readThread.start();
            if (listener != null) {
                listener.onConnectionChanged(true);
            }
        } else {
            if (listener != null) {
                listener.onConnectionChanged(false);
            }
        }
    }

    @Override
    public void close() {
        if (readThread != null) {
            // The reader stops when it next checks isInterrupted. Closing the stream below can
            // also end it through its exception branch.
            readThread.interrupt();
            readThread = null;
        }
        try {
            if (inputStream != null) {
                inputStream.close();
                // Clearing the field also makes the reader return at its null check.
                inputStream = null;
            }
            if (outputStream != null) {
                outputStream.close();
                outputStream = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (serialPort != null) {
            serialPort.disconnect();
        }
    }

    @Override
    public String getName() {
        // An empty path yields null; otherwise the name has the same "path:rate" form as
        // setTarget.
        if (devicePath.length() == 0) {
            return null;
        }
        // Example: "/dev/ttyS0:115200", the same form setTarget accepts.
        return String.format("%s:%s", this.devicePath, this.baudRate);
    }

    @Override
    public boolean isReady(int i) {
        return false;
    }

    @Override
    public void setListener(LinkListener linkListener) {
        this.listener = linkListener;
    }

    @Override
    public void setSink(DataSink dataSink) {
        this.dataListener = dataSink;
    }

    /**
     * 写成功返回true，失败返回false
     */
    @Override
    public boolean write(int n, byte[] buffer) {
        if (outputStream != null) {
            try {
                // Sends the first n bytes, so n must not exceed buffer.length.
                outputStream.write(buffer, 0, n);
                outputStream.flush();
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("error", String.valueOf(e.getMessage()));
            }
        }
        return false;
    }

    /**
     * Parses "devicePath:baudRate" and stores both values.
     */
    @Override
    public boolean setTarget(String args) {
        // For example, "/dev/ttyS1:9600" splits into two parts. The rate is parsed before the path
        // is stored, so "/dev/ttyS1:fast" leaves both fields unchanged and returns false. A path
        // with another colon gives more than two parts and is rejected.
        final String[] pp = args.split(":");
        if (pp.length == 2 && pp[0].length() > 0 && pp[1].length() > 0) {
            try {
                this.baudRate = Integer.parseInt(pp[1]);
                this.devicePath = pp[0];
                return true;
            } catch (NumberFormatException ignored) {
            }
        }
        return false;
    }

    @Override
    public void reset() {
        // Only the callbacks are dropped; the port, the streams and the reader are left as they
        // are.
        listener = null;
        dataListener = null;
    }

    public boolean sendString(String data) {
        if (outputStream == null) {
            return false;
        }
        // getBytes encodes with the platform default charset, which is UTF-8 on Android.
        byte[] buffer = data.getBytes();
        int n = buffer.length;
        return write(n, buffer);
    }

    public class ReadThread extends Thread {
        @Override
        public void run() {
            // One buffer is reused for every read, so the next read overwrites it. A sink that
            // keeps data must copy the first size bytes.
            byte[] buffer = new byte[1024];
            while (!isInterrupted()) {
                int size = 1024;
                try {
                    if (getInputStream(SerialPortTransport.this) == null) return;

                    // Polls available() instead of blocking in read, sleeping 20 ms when nothing
                    // is waiting, so the interrupt check runs between reads.
                    if (getInputStream(SerialPortTransport.this).available() > 0) {
                        size = getInputStream(SerialPortTransport.this).read(buffer);
                        if (size > 0 && size <= 1024) {
                            if (dataListener != null) {
                                dataListener.onData(size, buffer);
                            }
                        } else if (size == -1) {
                            if (listener != null) {
                                listener.onDisconnect();
                            }
                            break;
                        }
                    } else {
                        SystemClock.sleep(20);
                    }
                } catch (Exception e) {
                    if (listener != null) {
                        listener.onDisconnect();
                    }
                    break;
                }
            }
        }
    }



    /**
     * These return fixed values: an empty array, a null kind and a data type of 0.
     */
    @Override
    public String[] getResult() {
        return new String[0];
    }

    @Override
    public Channel.Kind getKind() {
        return null;
    }

    @Override
    public int getDataType() {
        return 0;
    }
}
