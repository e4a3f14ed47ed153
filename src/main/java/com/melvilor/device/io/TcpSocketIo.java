/*
 * TCP client that moves bytes in both directions on two threads. ReceiveThread polls inputStream
 * and forwards data to receiver. SendThread writes the queue filled by writeBytes to outputStream,
 * and when idle with checkReady() true it sends data from readPacket instead. A connection is made
 * either directly by connectSocket or through connectSocketOnNetwork with a specific Android
 * Network; both paths end in setupStreams. The connecting flag marks an attempt in progress,
 * sSettings caches host-to-IP mappings outside WiFi mode, and read silence or I/O failure calls
 * reconnect() before closing.
 */
package com.melvilor.device.io;

import android.net.Network;
import android.os.Build;

import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.device.command.DeviceLinkType;
import com.melvilor.device.connect.WifiConnectHelper;
import com.melvilor.device.ntrip.CellularNetworkHelper;
import com.melvilor.device.ntrip.WifiNetworkHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * TCP客户端IO类，基于Socket实现
 */
public class TcpSocketIo extends NetworkWaitBase {
    /**
     * 连接地址
     */
    protected String host = "192.168.10.1";
    /**
     * 端口号
     */
    protected int port = 9000;
    /**
     * Socket对象
     */
    protected Socket socket = null;
    /**
     * 输入流
     */
    protected InputStream inputStream = null;
    /**
     * 输出流
     */
    protected OutputStream outputStream = null;
    /**
     * 同步对象
     */
    protected Object lock = new Object();
    /**
     * 接收线程
     */
    protected ReceiveThread receiveThread = null;
    /**
     * 发送线程
     */
    protected SendThread writeThread;

    /**
     * 初始化输入输出流并启动接收/发送线程
     */
    protected void setupStreams() {
        // With a null socket, the method only reports isConnected(), which is then false.
        if (socket != null) {
            try {
                inputStream = socket.getInputStream();
                outputStream = socket.getOutputStream();

                receiveThread = new ReceiveThread();
                receiveThread.start();

            } catch (IOException e) {
                // If the streams cannot be obtained, the socket is closed and cleared, failure is
                // reported, and no threads are left running from this call.
                try {
                    if (socket != null) socket.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                socket = null;
                e.printStackTrace();
                notifyStatus(false);
                return;
            }

            // Any previous SendThread is interrupted before a new one replaces it. If the socket
            // is not connected it is closed instead, and the notifyStatus below then reports
            // false.
            if (socket != null && socket.isConnected()) {
                if (writeThread != null) {
                    writeThread.interrupt();
                    writeThread = null;
                }
                writeThread = new SendThread();
                writeThread.start();
            } else {
                if (socket != null && !socket.isClosed()) {
                    try {
                        socket.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        notifyStatus(isConnected());
    }

    /**
     * 是否正在连接
     */
    public boolean isConnecting() {
        return connecting;
    }

    /**
     * 连接Socket
     * @param address 地址
     * @param port 端口
     * @param taskForWifi 是否使用地址映射，连接失败时转入等待网络任务
     */
    protected boolean connectSocket(String address, int port, boolean taskForWifi) {
        // Returns false only when the attempt was handed to waitNetworkTask. A true result means
        // the attempt is finished, whether or not it succeeded.
        boolean result = false;
        try {
            socket = new Socket();
            // Outside WiFi mode, a cached IP from sSettings replaces the host name when this call
            // may fall back to the wait task.
            if (taskForWifi && !isWifiMode()) {
                String mappingHost = sSettings.get(address);
                if (mappingHost != null && !mappingHost.isEmpty()) {
                    address = mappingHost;
                }
            }
            socket.connect(new InetSocketAddress(address, port), 3000);
            result = true;
            // Success, or an exception other than UnknownHostException or IOException, clears
            // taskForWifi. Only those two failures can fall through to the wait task.
            taskForWifi = false;
        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            taskForWifi = false;
        }

        if (!result && socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
            }
            socket = null;
        }

        // 如果是异步连接任务，则不在此处设置流
        if(taskForWifi) {
            // The failed socket has already been closed at this point. Because open()'s runnable
            // returns on false, connecting stays true while waitNetworkTask takes over.
            Thread th = new Thread(waitNetworkTask);
            th.start();
            return false;
        }
        if (result) {
            setupStreams();
        } else {
            // 连接失败处理
            notifyStatus(false);
        }
        return true;
    }

    @Override
    public void open() {
        if (host == null) {
            notifyStatus(false);
            return;
        }

        // Opening during an attempt in progress reports true at once rather than starting a second
        // attempt.
        if (connecting) {
            notifyStatus(true);
            return;
        }

        // 根据是否WiFi模式采取不同连接方式
        if (isWifiMode() == WifiConnectHelper.wifiConnectFlag && isTerminalConnected()) {
            connecting = true;
            Thread th = new Thread(waitNetworkTask);
            th.start();
            return;
        }

        // 异步连接
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    connecting = true;
                    if(!connectSocket(host, port, true))
                        return;

                    connecting = false;
                }
            }
        });
        th.start();
    }

    @Override
    public void close() {
        // Disconnect is reported first, and only when a socket exists. Threads are interrupted
        // before the socket and streams close, and an exception in one close skips the closes
        // after it.
        connecting = false;
        if (socket != null) {
            notifyClosed();
        }
        if (receiveThread != null) {
            receiveThread.interrupt();
            receiveThread = null;
        }
        if (writeThread != null) {
            writeThread.interrupt();
            writeThread = null;
        }
        try {
            if (socket != null) {
                socket.close();
                socket = null;
            }
            if (inputStream != null) {
                inputStream.close();
                inputStream = null;
            }
            if (outputStream != null) {
                outputStream.close();
                outputStream = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通知连接结果
     * @param result 是否成功
     */
    protected void notifyStatus(boolean result) {
        if(listener != null)
            listener.onConnectResult(result);
    }

    /**
     * 通知连接关闭
     */
    protected void notifyClosed() {
        if(listener != null)
            listener.onDisconnected();
    }

    /**
     * 获取地址字符串
     */
    @Override
    public String getAddress() {
        // Gives "host:port", the same form parseAddress reads back.
        return TextFormat.format2("%s:%d", host, port);
    }

    /**
     * 获取设备连接类型
     */
    @Override
    public DeviceLinkType getType() {
        return DeviceLinkType.NETWORK_TCP;
    }

    /**
     * 判断是否已连接
     */
    @Override
    public boolean isConnected() {
        // Connected means a socket exists and is not closed; socket.isConnected() is not checked.
        boolean result = false;
        if(socket != null)
        {
            boolean sIsClosed = true;
            try {
                sIsClosed = socket.isClosed();
            } catch (Exception e) {
                return false;
            }

            if(!sIsClosed)
                result = true;
        }

        return result;
    }

    /**
     * 回调接收数据
     * @param length 数据长度
     * @param value 数据内容
     */
    protected void onReceiverCallBack(int length, byte[] value) {
        if(receiver != null)
            receiver.onReceiverCallBack(length, value);
    }

    /**
     * 写入数据
     * @param length 数据长度
     * @param value 数据内容
     */
    @Override
    public boolean writeBytes(int length, final byte[] value) {
        if (outputStream == null)
            return false;

        // The copy keeps later reuse of the caller's buffer from altering queued data. False is
        // returned when there are no streams, no live SendThread, or the queue refuses the data.
        byte[] msg = new byte[length];
        System.arraycopy(value, 0, msg, 0, length);

        if(writeThread == null || writeThread.isInterrupted())
            return false;

        return writeThread.enqueue(msg);
    }

    /**
     * 解析地址
     * @param address 地址字符串
     */
    @Override
    public boolean parseAddress(String address) {
        String[] params = address.split(":");
        if (params.length == 2) {
            host = params[0];
            port = GeoMath.parseInt(params[1]);
        }
        return true;
    }

    /**
     * 在指定网络上建立连接
     * @param network 可用网络
     */
    @Override
    public void connectSocketOnNetwork(Network network) {
        int sdkInt = Build.VERSION.SDK_INT;
        // Ignored unless an attempt is in progress. On API 21 and above, the socket is bound to
        // the given Network.
        if (!connecting)
            return;

        socket = new Socket();
        if (sdkInt >= 21) {
            try {
                network.bindSocket(socket);
            } catch (Exception e) {
                e.printStackTrace();
                // A bind failure calls release() on the WiFi or cellular helper that matches the
                // mode, then ends the attempt as failed.
                if (isWifiMode()) {
                    WifiNetworkHelper.getInstance().release();
                } else {
                    CellularNetworkHelper.getInstance().release();
                }
                notifyStatus(false);
                connecting = false;
                return;
            }
        }

        boolean connected = false;
        try {
            if (!isWifiMode()) {
                // 优先使用已缓存的解析地址
                String mappingHost = sSettings.get(host);
                if (mappingHost != null && !mappingHost.isEmpty()) {
                    try {
                        socket.connect(new InetSocketAddress(mappingHost, port));
                        connected = true;
                    } catch (Exception e) {
                        // A failed connect leaves that socket unusable, so a fresh one is created
                        // and bound before the resolution path below.
                        socket = new Socket();
                        if (sdkInt >= 21) {
                            try {
                                network.bindSocket(socket);
                            } catch (Exception e1) {
                            }
                        }
                    }
                }
            }
            if (!connected) {
                try {
                    // The name is resolved through the given Network. On UnknownHostException the
                    // plain host string is connected instead. These connects set no timeout,
                    // unlike the 3000 ms in connectSocket.
                    InetAddress address = network.getByName(host);
                    socket.connect(new InetSocketAddress(address, port));
                    // 缓存解析得到的IP地址
                    if (!host.equals(address.getHostAddress())) {
                        sSettings.put(host, address.getHostAddress());
                    }
                } catch (UnknownHostException e) {
                    socket.connect(new InetSocketAddress(host, port));
                }
                connected = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Any failure closes and clears the socket, reports false and clears connecting.
        if (!connected) {
            try {
                if (socket != null) socket.close();
            } catch (IOException e) {
            }
            socket = null;
            notifyStatus(false);
            connecting = false;
            return;
        }
        setupStreams();
        // connecting is cleared only after setupStreams, so an open() call made meanwhile reports
        // true.
        connecting = false;
    }

    /** True when the first count bytes hold a line end (LF). */
    protected static boolean containsLineEnd(byte[] data, int count) {
        for (int i = 0; i < count; i++) {
            if (10 == data[i]) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean isWifiMode() {
        // Plain TCP never counts as WiFi mode, so the sSettings mapping paths always apply here
        // unless a subclass overrides this.
        return false;
    }

    /**
     * Defaults are 10 s of read silence before a reconnect, a 1024-byte read buffer, a 5 ms idle
     * poll and no pause after each write.
     */
    protected int getReadTimeout() {
        return 10 * 1000;
    }

    protected int getBufferSize() {
        return 1024;
    }

    protected int getPollInterval() {
        return 5;
    }

    protected int getWriteDelay() {
        return 0;
    }

    /**
     * 接收线程类
     */
    public class ReceiveThread extends Thread {
        ReceiveThread() {
        }

        @Override
        public void run() {
            int nReceiveLength = 0;
            int bufferSize = getBufferSize();
            byte[] lenbuf = new byte[bufferSize];
            // tickCount holds the time data last arrived. It becomes -1 after a reconnect, and
            // values of 0 or less switch off both the silence timeout and reconnects on failed
            // reads.
            long tickCount = System.currentTimeMillis();

            // This thread holds lock until it ends, which blocks open()'s background connect.
            synchronized (lock) {
                while (!isInterrupted()) {
                    if (inputStream == null) {
                        close();
                        break;
                    }

                    try {
                        // Polling available() instead of blocking in read means an interrupt is
                        // noticed within one poll interval and silence can be timed. Example: with
                        // the defaults, 10,000 ms without data triggers one reconnect(), and the
                        // timeout stays off until a later read succeeds.
                        int available = inputStream.available();
                        if (available <= 0) {
                            if (getReadTimeout() <= 0 || tickCount <= 0 || System.currentTimeMillis() - tickCount <= getReadTimeout()) {
                                Thread.sleep(getPollInterval());
                            } else {
                                if (!reconnect()) {
                                    close();
                                    break;
                                }
                                tickCount = -1;
                            }
                            continue;
                        }
                    } catch (InterruptedException e) {
                        interrupt();
                        break;
                    } catch (Exception e) {
                        // An exception from available() leads to a reconnect; if that fails,
                        // the IO is closed and this thread ends. After close() has interrupted
                        // this thread, it ends without a reconnect.
                        if (isInterrupted()) {
                            break;
                        }
                        if (!reconnect()) {
                            close();
                            break;
                        }
                        tickCount = -1;
                        continue;
                    }

                    try {
                        nReceiveLength = inputStream.read(lenbuf);
                        // A read of 0 or less, or one larger than the buffer, counts as a failure.
                        // After a reconnect, such failures are ignored rather than retried.
                        if (nReceiveLength <= 0 || nReceiveLength > bufferSize) {
                            if (tickCount > 0 && !reconnect()) {
                                close();
                                break;
                            }
                        } else {
                            tickCount = System.currentTimeMillis();
                            onReceiverCallBack(nReceiveLength, lenbuf);
                        }
                    } catch (Exception e) {
                        if (tickCount > 0 && !reconnect()) {
                            close();
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * 发送线程类
     */
    protected class SendThread extends Thread {
        List<byte[]> queue = new ArrayList<>();
        private Object queueLock = new Object();

        public void clearQueue() {
            synchronized (queueLock) {
                queue.clear();
            }
        }

        public boolean enqueue(byte[] value) {
            synchronized (queueLock) {
                // More than 600 waiting entries, or a null or empty array, makes enqueue refuse
                // the data.
                if (queue.size() > 600)
                    return false;

                if (value == null || value.length == 0)
                    return false;

                queue.add(value);

                return true;
            }
        }

        @Override
        public void run() {
            // The loop runs while the socket is open. It sleeps 5 ms when there is no socket, or
            // when the queue is empty and checkReady() is false.
            while (isConnected() && !isInterrupted()) {
                if(socket == null || (queue.size() <= 0 && !checkReady()))
                {
                    try {
                        Thread.sleep(5);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    continue;
                }

                byte[] data = null;
                synchronized (queueLock) {
                    if (queue.size() > 0) {
                        data = queue.get(0);
                        queue.remove(0);
                    }
                }
                // With an empty queue and checkReady() true, readPacket supplies the data. A null
                // result sends nothing.
                if(data == null)
                    data = readPacket();

                try {
                    if (!socket.isClosed() && data != null && data.length > 0) {
                        outputStream.write(data);
                        outputStream.flush();

                        if (getWriteDelay() > 0) {
                            try {
                                Thread.sleep(getWriteDelay());
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    // After a successful reconnect() the loop continues, but the data that failed
                    // was already removed from the queue and is not sent again. If reconnect()
                    // fails, the IO is closed.
                    if(reconnect())
                        continue;
                    close();
                    break;
                }
            }
        }
    }
}
