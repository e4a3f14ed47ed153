/*
 * Manages one TCP connection to a Wi-Fi device and hands its streams to the BaseIOManager reader
 * and writer. init() opens the socket from a WifiDeviceOption, preferring a socket bound to the
 * network reported by QxNetworkMonitor on Android 5.0 and later, falling back to an unbound one,
 * and retrying with one-second pauses. On success it passes the socket's input and output streams
 * to the base class and starts data recording. close() tears this down again, ending with stopped
 * read and write threads. The socket, retry counter and isConnected flag are plain fields written
 * by init and close.
 */
package com.qx.wz.deviceadapter.wifi;

import android.net.Network;
import android.os.Build;

import com.qx.wz.bizutils.BLog;
import com.qx.wz.deviceadapter.BaseIOManager;
import com.qx.wz.xutils.ObjectUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;

public class WifiIOManager extends BaseIOManager {
  private static final String TAG = "WifiIOManager";
  private static final boolean DEBUG = false;
  private Socket mSocket;
  /**
   * Set true only after openSocket returned a socket; cleared by a failed init and by closeSocket.
   */
  private boolean isConnected = false;
  /**
   * Counts failed unbound connect attempts; reset to zero at the start of each init.
   */
  private int trySocketCount = 0;

  /**
   * Last network read from QxNetworkMonitor; volatile, so a write here is visible to any thread
   * that reads it.
   */
  private volatile Network network;

  @Override
  public void close() {
    // Base teardown runs first, then the socket is closed and recording is ended.
    super.close();
    BLog.w(TAG, " ##  close ## ");
    closeSocket();
    deInitRecordData();
  }

  private void closeSocket() {

    try {
      BLog.w(TAG, " ##  closeSocket ## ");
      if (mSocket != null) {
        if (!mSocket.isClosed()) {
          try {
            // Each direction is half-closed first; a failure here is only printed, and close()
            // still runs.
            mSocket.shutdownInput();
            mSocket.shutdownOutput();
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
        mSocket.close();
        mSocket = null;
        BLog.w(TAG, " ##  closeSocket ## success! " + getExtras());
      }
    } catch (IOException e) {
      BLog.w(TAG, " ##  closeSocket ## IOException! " + getExtras());
      e.printStackTrace();
    } finally {
      // Runs even when close throws, and also when there was no socket, so the flag is cleared and
      // both threads are stopped in every case.
      isConnected = false;
      stopReadThread();
      stopWriteThread();
    }

  }

  public void init(WifiDeviceOption wifiDeviceOption) {
    trySocketCount = 0;
    BLog.w(TAG, " WifiIOManager init:  " + getExtras() + "  " + wifiDeviceOption);
    // Blocks until connected or until the retries run out; null means failure.
    mSocket = openSocket(wifiDeviceOption);

    BLog.w(TAG, " WifiIOManager openSocket end:  " + getExtras());

    if (mSocket == null) {
      BLog.w(TAG, " openSocket result fail! " + getExtras());
      isConnected = false;
    } else {
      BLog.w(TAG, " openSocket result success! " + getExtras());
      isConnected = true;

      try {
        InputStream inputStream = mSocket.getInputStream();
        OutputStream outputStream = mSocket.getOutputStream();
        // The streams go to the base class before recording starts, and recording uses the path
        // and file name from the option.
        super.init(inputStream, outputStream);

        initRecordData(wifiDeviceOption.getPath(), wifiDeviceOption.getFileName());
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  private Socket initSocketParam(Socket socket) throws SocketException {
    if (socket != null) {
      socket.setTcpNoDelay(true);// TCP不延迟
      socket.setReceiveBufferSize(64 * 1024 * 1024);//TCP接收缓冲区大小为64M
      socket.setSendBufferSize(64 * 1024 * 1024);//TCP发送缓冲区大小为64M
      socket.setKeepAlive(true);//开启保持活动状态的套接字
      // A zero timeout lets reads block with no limit.
      socket.setSoTimeout(0);
    }
    return socket;
  }

  private Socket openSocket(WifiDeviceOption wifiDeviceOption) {
    Socket socket;

    InetSocketAddress inetSocketAddress;

    while (true) {
      BLog.w(TAG, " ##openSocket##   start ");

      // Creates the network monitor from the option's context when no instance exists yet.
      if (ObjectUtil.isNull(QxNetworkMonitor.getInstance())) {
        QxNetworkMonitor.init(wifiDeviceOption.getContext());
      }

      network = QxNetworkMonitor.getInstance().getNetwork();
      socket = null;

      if (ObjectUtil.nonNull(mSocket)) {
        BLog.w(TAG, " ##openSocket##  network = " + network+ "   mSocket " + mSocket+ "   isConnected " + mSocket.isConnected() + getExtras()
            +"getIp : "+wifiDeviceOption.getIp() +"getPort:  "+wifiDeviceOption.getPort());
      }else {
        BLog.w(TAG, " ##openSocket##  network = " + network+ "   mSocket " + mSocket+ getExtras()
            +"getIp : "+wifiDeviceOption.getIp() +"getPort:  "+wifiDeviceOption.getPort());
      }

      try {
        // An earlier socket that is still connected is closed before reconnecting; the field keeps
        // the closed object until init overwrites it.
        if (mSocket != null && mSocket.isConnected()) {
          mSocket.close();

          BLog.e(TAG, " ##openSocket## mSocket: " + mSocket.toString() + getExtras());
        }

        BLog.w(TAG, " ##openSocket##  = " + network +"   " + (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)+ "   mSocket " + mSocket + getExtras());
        // Prefer binding the socket to the monitored network when available
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
            && ObjectUtil.nonNull(network)) {
          try {
            inetSocketAddress = new InetSocketAddress(wifiDeviceOption.getIp(), wifiDeviceOption.getPort());
            socket = new Socket();
            network.bindSocket(socket);
            socket.connect(inetSocketAddress,1000);
            BLog.w(TAG, " ##openSocket## doBind  = " + network+ "  success " + getExtras()
                +"getIp : "+wifiDeviceOption.getIp() +"getPort:  "+wifiDeviceOption.getPort());
            return socket;
          } catch (Exception e) {
            BLog.w(TAG, " ##openSocket## doBind  = " + network+ "  error " + getExtras());
            closeQuietly(socket);
            e.printStackTrace();
          }
        }

        BLog.w(TAG, "##openSocket## create start 0   " + getExtras());
        // InetSocketAddress throws IllegalArgumentException for a port outside 0–65535, such as
        // the builder's default of -1, and the generic catch below turns that into an immediate
        // null.
        inetSocketAddress = new InetSocketAddress(wifiDeviceOption.getIp(), wifiDeviceOption.getPort());
        BLog.w(TAG, "##openSocket## create start 1   " + getExtras());
        socket = new Socket();
        BLog.w(TAG, "##openSocket## create start 2   " + getExtras());
        socket.connect(inetSocketAddress,1000);
        BLog.w(TAG, "##openSocket## create start 3   " + getExtras() +"getIp : "+wifiDeviceOption.getIp() +"getPort:  "+wifiDeviceOption.getPort());
        break;
      } catch (IOException e) {
        BLog.e(TAG, " openSocket IOException fail --> " + e.toString() + getExtras());
        closeQuietly(socket);
        BLog.e(TAG, " openSocket IOException trySocketCount --> " + trySocketCount + getExtras());
        // Trace: at counts 0, 1, 2 and 3 it sleeps and retries, and at count 4 it gives up, so the
        // unbound connect runs at most five times per init.
        if (trySocketCount > 3) {
          socket = null;
          break;
        }
        try {
          Thread.sleep(1000);
        } catch (InterruptedException e0) {
          e0.printStackTrace();
          // Restores the interrupt flag and stops retrying with a null result.
          Thread.currentThread().interrupt();
          socket = null;
          break;
        }


        trySocketCount++;
      } catch (Exception e) {
        BLog.e(TAG, " openSocket Exception fail --> " + e.toString() + getExtras());
        closeQuietly(socket);
        socket = null;
        e.printStackTrace();
        break;
      }

    }

    return socket;
  }

  private static void closeQuietly(Socket socket) {
    if (socket != null) {
      try {
        socket.close();
      } catch (IOException ignored) {
      }
    }
  }

  public boolean isConnected() {
    return isConnected;
  }

  /**
   * Adds the process, thread and user ids to log lines, so entries from different threads or
   * processes can be told apart.
   */
  private String getExtras() {
    return "  getExtras  " + android.os.Process.myPid() + "-" +
        android.os.Process.myTid() + "-" +
        android.os.Process.myUid();
  }
}
