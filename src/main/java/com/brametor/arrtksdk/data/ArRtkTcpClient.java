/*
 * Opens a TCP socket and runs a background thread that reads whatever data is available and keeps
 * the latest message as a string. Outgoing strings are framed with a four-byte big-endian length
 * prefix. connect must run before send or getData. The reader thread and callers share mData and
 * syncDataFlag, and the volatile flag is written after mData so callers see the new string. close
 * interrupts the reader and closes the socket.
 */
package com.brametor.arrtksdk.data;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

/*****************************************************
* Establish the network connection and obtain the data stream.
*****************************************************/
public class ArRtkTcpClient {


    // TCP
    private volatile boolean _isConnected = false;
    /**
     * Set true only after connect fully succeeds. It is cleared by close or by a reader error.
     */
    private Socket mSocket;
    private SocketAddress mSocketAddress;
    private OutputStream mOutputStream;
    private InputStream mInputStream;
    private ReadThread mReadThread;
    private String ip;
    private int port;
    /**
     * Becomes true on the first message or on a reader error. Nothing shown resets it, so every
     * getData call after that returns at once with the latest mData.
     */
    private volatile boolean syncDataFlag=false;
    private static final String TAG = "TcpClient";
    private String mData;


    public ArRtkTcpClient(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    /**
     * Polls available() every 10 ms. The bytes after the length prefix are stored in mData.
     */
    private class ReadThread extends Thread {
        /**
         * Each pass either reads once or sleeps 10 ms. Each read is treated as one message,
         * whether it holds part of a message or several.
         */
        @Override
        public void run() {
            super.run();
            while (!isInterrupted()) {
                try {
                    if (mInputStream == null) {
                        return;
                    }

                    int size =mInputStream.available();
                    if(size>0){
                        byte[] buffer = new byte[31024];
                        int len = mInputStream.read(buffer);

                        if(len >0){
                            byte[] length=new byte[4];
                            System.arraycopy(buffer,0,length,0,4);
                            byte[] bytes=new byte[31020];
                            System.arraycopy(buffer,4,bytes,0,31020);
                            Log.d(TAG, "ReadThread: read "+ String.format("%d bytes.",len));
                            // Parses the prefix as a big-endian length and clamps it between 0 and
                            // the bytes actually read after the prefix. A prefix of 100 with len
                            // 60 decodes 56 bytes using the default charset.
                            mData = new String(buffer, 4, Math.max(0, Math.min(byteArrayToInt(length), len - 4)));
                            syncDataFlag=true;
                        }
                    }else{
                        Thread.sleep(10);
                    }
                } catch (Throwable e) {
                    System.out.println(e.getMessage());
                    _isConnected = false;
                    syncDataFlag = true;
                    break;
                }

            }
        }
    }

    /**
     * Big-endian, e.g. {0,0,1,2} gives 258.
     */
    private int byteArrayToInt(byte[] byteArray) {
        int result = 0;
        for (int i = 0; i < 4; i++) {
            int byteValue = byteArray[i];
            int shiftAmount = (3 - i) * 8;
            result += (byteValue & 0xFF) << shiftAmount;
        }
        return result;
    }

    /**
     * After the interrupt, the reader stops at its next loop check or sleep. mSocket is set to
     * null, so a second close skips the socket step.
     */
    public void close() {
        if (mReadThread != null) {
            mReadThread.interrupt();
        }
        if (mSocket != null) {
            try {
                mSocket.close();
                mSocket = null;
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        this._isConnected = false;
    }

    /**
     * Waits up to 10 s to connect. On failure it only logs: the flag stays false, and with no
     * streams assigned a later send fails inside its own catch.
     */
    public void connect(){
        try {
            Log.d(TAG, "connect: start");
            mSocket = new Socket();
            mSocket.setKeepAlive(true);
            mSocketAddress = new InetSocketAddress(ip, port);
            mSocket.connect(mSocketAddress, 10000);
            mOutputStream = mSocket.getOutputStream();
            mInputStream = mSocket.getInputStream();
            mReadThread = new ReadThread();
            mReadThread.start();
            this._isConnected = true;
            Log.d(TAG, "connect: start");
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, "connect: " + e);
            Log.d(TAG, "connect: fail");
        }
     }

    public boolean isConnected() {
        return _isConnected;
    }

    /**
     * Sends the string's default-charset bytes after their length as four big-endian bytes. For
     * example, a 2-byte payload is preceded by 00 00 00 02. Any exception is logged and not
     * rethrown.
     */
    public void send(String str){
        try {
            byte[] bytes = str.getBytes();
            byte[] a=intToByteArray(bytes.length);
            byte[] wrttenBytes=new byte[a.length+bytes.length];
            System.arraycopy(a,0,wrttenBytes,0,a.length);
            System.arraycopy(bytes,0,wrttenBytes,a.length,bytes.length);
            mOutputStream.write(wrttenBytes);
            Log.d(TAG, "SyncScenarioEngine: write end");
        }catch (Exception e){
            Log.e(TAG, "connect: " + e);
        }
    }
    /**
     * The inverse of byteArrayToInt, e.g. 258 gives {0,0,1,2}.
     */
    private byte[] intToByteArray( int value ) {
        byte[] b = new byte[4];
        for (int i = 0; i < b.length; i++) {
            int offset = (b.length - 1 - i) * 8;
            b[i] = (byte) ((value >> offset) & 0xFF);
        }
        return b;
    }

    /**
     * Polls every 500 ms. It returns null if the flag was set by a reader error before any message
     * arrived.
     */
    public String getData() throws InterruptedException {
        while(syncDataFlag==false)
            Thread.sleep(500);

        return mData;
    }



}
