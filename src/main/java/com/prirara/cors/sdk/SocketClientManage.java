/*
 * Keeps one TCP connection to a host and port set by setNetworkParameter, and reports what happens
 * to it through one SocketConnectListener. connect opens either a plain socket or one made by an
 * Android Network's socket factory, then starts a reader thread that hands each received chunk to
 * the listener. sendData writes lines from a shared cached executor, while close and
 * serverDisconnected end the connection. The caller's thread, the executor and the reader all
 * share the socket, its streams, the run flag and the last state, so the parameters and the
 * listener must be set before connect.
 */
package com.prirara.cors.sdk;

import android.net.Network;
import android.os.Build;

import com.prirara.cors.sdk.util.ExecutorsHolder;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class SocketClientManage {
    private static final String TAG = SocketClientManage.class.getSimpleName();
    private String mIP = "";
    private int mPort = 0;
    private Socket mSocketClient = null;
    private OutputStream mOutputStream;
    private InputStream mInputStream;
    /**
     * Volatile because the reader thread polls it while other threads clear it to stop that loop.
     */
    private volatile boolean mRunTrue = true;
    /**
     * Last state sent to the listener; the calling thread, the executor and the reader thread all
     * write it.
     */
    private NetworkState mLastNetworkState = NetworkState.NETWORK_STATE_NULL;


    private SocketConnectListener mConnectListener = null;

    /**
     * Receives every state change and every received chunk this class produces.
     */
    interface SocketConnectListener {
        void onConnectStatusCallBack(NetworkState NetState);

        void onReceiverCallBack(int size, byte[] receiverBuf);

    }

    public void setSocketConnectListener(SocketConnectListener connectListener) {
        mConnectListener = connectListener;
    }

    public void setNetworkParameter(String ip, int port) {
        mIP = ip;
        mPort = port;
    }

    /**
     * 负责核实网络连接
     */
    public void connect(boolean network, Network networkDao) {
        mLastNetworkState = NetworkState.NETWORK_STATE_CONNECT_ING;
        try {
            // A given Network routes the socket over that interface, and its factory returns a
            // socket already connected with no explicit timeout; below Lollipop no socket is made
            // here, so the field keeps its earlier value.
            if (network && networkDao != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mSocketClient = networkDao.getSocketFactory().createSocket(mIP, mPort);
                }
            } else {
                mSocketClient = new Socket();
                mSocketClient.connect(new InetSocketAddress(mIP, mPort), 10000);//10 秒超时
            }
            // Any failure here or above, including a null socket, lands in the catch and is
            // reported as CONNECT_FAILLD.
            mInputStream = mSocketClient.getInputStream();
            mOutputStream = mSocketClient.getOutputStream();
            mLastNetworkState = NetworkState.NETWORK_STATE_CONNECT_SUCCEED;
        } catch (Exception e) {
            mLastNetworkState = NetworkState.NETWORK_STATE_CONNECT_FAILLD;
            TXLog.e(TAG, "连接异常：" + e.getMessage(), e);
        }
        // The listener hears the outcome once, before the reader starts, so it sees the connect
        // result before any received data.
        if (mConnectListener != null) {
            mConnectListener.onConnectStatusCallBack(mLastNetworkState);
        }
        if (mSocketClient != null && mSocketClient.isConnected()) {
            // A previous close or server disconnect cleared this flag; without resetting it the
            // new reader would exit at once.
            mRunTrue = true;
            new Thread(runReceive).start();
        }
    }

    /**
     * 若socket是开的，那么它一定是连上的
     */
    public void close() {
        if (mSocketClient == null) {
            return;
        }
        if (mSocketClient.isClosed() || mSocketClient.isConnected()) {
            try {
                // Clearing the flag and nulling the field makes the reader's blocked read fail
                // without a server-disconnect report, because its catch sees the flag down and the
                // socket replaced.
                mRunTrue = false;
                // Closing the socket also closes its streams, which ends the reader's blocking
                // read.
                mSocketClient.close();
                mInputStream.close();
                mOutputStream.close();
                mSocketClient = null;
                mLastNetworkState = NetworkState.NETWORK_STATE_DISCONNECT_SUCCEED;
                mConnectListener.onConnectStatusCallBack(mLastNetworkState);
            } catch (Exception e) {
                TXLog.e(TAG, "断开连接异常：" + e.getMessage(), e);
            }
        }
    }

    public void sendData(final String data) {
        //只有连上服务器时才能调用到此函数
        if (mSocketClient != null && mOutputStream != null) {
            // The task reads the socket and stream fields when it runs, not when it is queued, so
            // a close in between makes it fail inside the try and only log.
            ExecutorsHolder.getGlobalCachedExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (mSocketClient.isConnected()) {
                            mOutputStream.write(data.getBytes());
                            // Each message is ended with CR LF, and getBytes uses the platform
                            // default charset.
                            mOutputStream.write("\r\n".getBytes());
                            mOutputStream.flush();
                            // A finished send reports TXD, and a send on an unconnected socket
                            // reports NETWORK_STATE_NULL.
                            mLastNetworkState = NetworkState.NETWORK_STATE_TXD;
                        } else {
                            mLastNetworkState = NetworkState.NETWORK_STATE_NULL;
                        }
                        if (mConnectListener != null) {
                            mConnectListener.onConnectStatusCallBack(mLastNetworkState);
                        }
                    } catch (Exception e) {
                        TXLog.e(TAG, "发送数据异常：" + e.getMessage(), e);
                    }
                }
            });
        }
    }

    Runnable runReceive = new Runnable() {
        @Override
        public void run() {
            // The reader remembers which socket it serves; once the field is replaced or cleared,
            // the loop stops after its current read, so a reader from an earlier connection does
            // not keep running alongside a new one.
            final Socket own = mSocketClient;
            byte[] readBuf = new byte[8192];
            while (mRunTrue && mSocketClient == own) {
                try {
                    int size = mInputStream.read(readBuf); // 此句代码是阻塞函数
                    if (size > 0) {//正常接收数据
                        // Only the bytes read are copied, so the listener gets an array exactly
                        // size long; for example, a 300-byte read into the 8192-byte buffer yields
                        // a 300-byte array.
                        byte[] receiver_buf = new byte[size];
                        System.arraycopy(readBuf, 0, receiver_buf, 0, size);
                        mConnectListener.onReceiverCallBack(size, receiver_buf);
                    } else {
                        if (mSocketClient != null && !mSocketClient.isClosed()) {
                            serverDisconnected();
                        }
                    }
                } catch (Exception e) {
                    // An exception while this reader's socket is still the open one ends the loop
                    // and is reported as a server disconnect.
                    TXLog.e(TAG, "Cors接收数据异常：" + e.getMessage(), e);
                    if (mRunTrue && mSocketClient == own) {
                        serverDisconnected();
                    }
                }
            }
        }
    };

    private void serverDisconnected() {
        // Clearing the flag first makes the reader loop exit on its next check.
        mRunTrue = false;
        try {
            if (mSocketClient != null) {
                mSocketClient.close();
            }
        } catch (Exception ignored) {
        }
        mSocketClient = null;
        mLastNetworkState = NetworkState.NETWORK_STATE_SERVER_DISCONNECT;
        if (mConnectListener != null) {
            mConnectListener.onConnectStatusCallBack(mLastNetworkState);
        }
    }
}
