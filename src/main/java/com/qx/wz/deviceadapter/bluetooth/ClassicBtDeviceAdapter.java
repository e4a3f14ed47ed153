/*
 * Adapts a classic Bluetooth device over an RFCOMM socket on the Serial Port Profile UUID.
 * Connecting resolves the device and opens an insecure socket, falling back to a secure one. On
 * success it sets state 7 and starts a ClassicBtIOManager on the socket streams. The manager
 * reports through an inner listener that forwards status, NMEA and raw data to mListener.
 * Disconnecting stops the manager before closing the socket.
 */
package com.qx.wz.deviceadapter.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.ConditionVariable;
import android.util.Log;

import com.qx.wz.bizutils.BLog;
import com.qx.wz.common.bean.QxLocation;
import com.qx.wz.common.code.QxSdkStatus;
import com.qx.wz.deviceadapter.BaseIOManager;
import com.qx.wz.deviceadapter.QxDeviceListener;
import com.qx.wz.xutils.StringUtil;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class ClassicBtDeviceAdapter extends BaseBtDeviceAdapter {
  private static final String TAG = "ClassicBtDeviceAdapter";
  private static final String MODULE = "Classic";
  private static final String DEFAULT_TARGET_NAME = "Classic";
  private static final int STATUS_CODE = 6301;
  private static final UUID MY_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
  public BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
  private BluetoothSocket mClientSocket;
  private ClassicBtIOManager mClassicBtIOManager;
  private static volatile ClassicBtDeviceAdapter sInstance;
  private final ConditionVariable mBtCond = new ConditionVariable();

  /**
   * Listener handed to the IO manager. Locations and device ids are dropped. Raw data is reported
   * with mDefaultOption's data source instead of the one passed in. A socket-close status triggers
   * no reconnect.
   */
  private QxDeviceListener qxDeviceListener = new QxDeviceListener(){

    @Override
    public void onLocationChanged(QxLocation location) {
      //don't report location
    }

    @Override
    public void onStatusChanged(int code, String msg) {
      if (mListener != null) {
        mListener.onStatusChanged(code,msg);
      }
      if (code == QxSdkStatus.QXWZ_SDK_STATUS_DEVICE_SOCKET_CLOSE.getCode()) {
        //Classic no reconnection now
      }
    }

    @Override
    public void onReportDeviceId(String id) {
      //don't report id
    }

    @Override
    public void onNmeaChanged(String nmea, boolean changed) {
      if (mListener != null) {
        mListener.onNmeaChanged(nmea, changed);
      }
    }

    @Override
    public void onDataChanged(byte[] data, int dataSource) {
      //dataSource 取自 mDefaultOption
      if (mListener != null && mDefaultOption != null) {
        mListener.onDataChanged(data, mDefaultOption.getDataSource());
      }
    }
  };
  /**
   * Blocking connect. A null device is resolved from mTargetMac; if that is blank too, the
   * not-found status is reported and false returned. A null socket returns false without any
   * status. An IOException closes the socket and reports connect-fail. resumeThread runs in the
   * finally block on every path that enters the try.
   */
  private boolean connetBtDevice(BluetoothDevice device) {
    boolean result = true;
    BLog.w(TAG,"connetBtDevice mTargetMac : " + mTargetMac);
    BluetoothDevice btDevice = device;
    if (device == null && StringUtil.isNotBlank(mTargetMac)) {
      btDevice = mBluetoothAdapter.getRemoteDevice(mTargetMac);
    }
    if (btDevice == null) {
      QxSdkStatus errorStatus = QxSdkStatus.QXWZ_SDK_STATUS_DEVICE_NOT_FOUND;
      onStatusChanged(errorStatus.getCode(),errorStatus.getMessage());
      return false;
    }
    try {
      mClientSocket = getBluetoothSocket(btDevice);
      if (mClientSocket == null) {
        return false;
      }
      mClientSocket.connect();
      setState(7);
      startIoManager();
    } catch (IOException e) {
      if (mClientSocket != null) {
        try {
          mClientSocket.close();
        } catch (IOException closeException) {
          closeException.printStackTrace();
        }
      }
      QxSdkStatus errorStatus = QxSdkStatus.QXWZ_SDK_STATUS_DEVICE_CONNECT_FAIL;
      onStatusChanged(errorStatus.getCode(),errorStatus.getMessage());
      e.printStackTrace();
      return false;
    }finally {
      resumeThread();
    }

    return result;
  }

  /**
   * Tries an insecure RFCOMM socket first, and a secure one only if that throws IOException;
   * returns null when both fail.
   */
  private BluetoothSocket getBluetoothSocket(BluetoothDevice device) {
    BluetoothSocket socket = null;
    try {
      BLog.w(TAG,"Create Insecure socket");
      socket = device.createInsecureRfcommSocketToServiceRecord(MY_UUID);
    } catch (IOException ignore) {
      BLog.w(TAG,"Create Insecure socket failed");
      ignore.printStackTrace();
      try {
        BLog.w(TAG,"Create Secure socket");
        socket = device.createRfcommSocketToServiceRecord(MY_UUID);
      } catch (Exception e) {
        BLog.w(TAG,"Create Secure socket failed");
        e.printStackTrace();
      }
    }
    return socket;
  }

  public ClassicBtDeviceAdapter(BtDeviceOption option) {
    super(option);
  }

  public static ClassicBtDeviceAdapter getInstance(BtDeviceOption option) {
    if (sInstance == null) {
      synchronized(ClassicBtDeviceAdapter.class) {
        if (sInstance == null) {
          sInstance = new ClassicBtDeviceAdapter(option);
          return sInstance;
        }
      }
    }

    sInstance.resetDeviceOption(option);
    return sInstance;
  }

  public static Map<String, String[]> getSupportedDevices() {
    Map<String, String[]> devices = new LinkedHashMap();
    devices.put(MODULE, new String[]{DEFAULT_TARGET_NAME});
    return devices;
  }

  /**
   * Synchronized with stopIoManager, so starting and stopping cannot interleave. An existing
   * manager is reused: it is rebound to the current socket and given the inner listener. Then its
   * read starts before write(null) is called.
   */
  private synchronized void startIoManager() {
    BLog.w(TAG,"startIoManager  mClientSocket: " + mClientSocket);
    if (mClassicBtIOManager == null) {
      mClassicBtIOManager = new ClassicBtIOManager();
    }
    if (mClientSocket != null) {
      mClassicBtIOManager.init(mClientSocket,mDefaultOption);
      mClassicBtIOManager.setListener(qxDeviceListener);
      mClassicBtIOManager.read();
      mClassicBtIOManager.write(null);
    }
  }
  /**
   * Closing and dropping the manager makes the next startIoManager build a new one.
   */
  private synchronized void stopIoManager() {
    BLog.w(TAG,"stopIoManager : ");
    if (mClassicBtIOManager != null) {
      mClassicBtIOManager.close();
      mClassicBtIOManager = null;
    }
  }

  @Override
  public void destroy() {
    super.destroy();
  }


  @Override
  public void init() {
    super.init();
  }

  public boolean isIoNormal() {
    if (mClassicBtIOManager != null) {
      return mClassicBtIOManager.isIoNormal();
    }
    return false;
  }

  /**
   * 真正连接蓝牙设备
   */
  @Override
  protected boolean reallyConnect() {
    // Passes null, so connetBtDevice resolves the device from mTargetMac.
    return startConnectBt(null);
  }

  /**
   * 实际断开蓝牙连接
   */
  @Override
  protected boolean reallyDisConnect() {
    // The IO manager is stopped before the socket is closed. The socket is closed only while it
    // still reports connected. The method always returns true.
    super.reallyDisConnect();
    stopScan();
    stopIoManager();
    Log.w(TAG,"reallyDisConnect mClientSocket: " + mClientSocket);
    if (mClientSocket != null && mClientSocket.isConnected()) {
      try {
        mClientSocket.close();
      } catch (IOException e) {
        e.printStackTrace();
      }

    }
    disconnectBt();
    return true;
  }


  /**
   * 真正写入数据
   */
  @Override
  protected boolean reallyWriteData(byte[] data) {
    // Returns true even when no manager exists; in that case the data is not written.
    if (mClassicBtIOManager != null) {
      mClassicBtIOManager.write(data);
    }
    return true;
  }

  @Override
  public boolean startConnectBt(BluetoothDevice device) {
    super.startConnectBt(device);
    return connetBtDevice(device);
  }

}
