/*
 * Gives a connected Bluetooth socket's input and output streams to BaseIOManager and starts
 * recording to the option's path and file name; close also ends that recording.
 */
package com.qx.wz.deviceadapter.bluetooth;

import android.bluetooth.BluetoothSocket;

import com.qx.wz.deviceadapter.BaseIOManager;
import com.qx.wz.deviceadapter.option.DeviceOption;

import java.io.IOException;

public class ClassicBtIOManager extends BaseIOManager {

  private static final boolean DEBUG = false;
  private static final String TAG = "ClassicBtIOManager";
  BluetoothSocket mClientSocket;

  @Override
  public void close() {
    super.close();
    deInitRecordData();
  }

  /**
   * If opening a stream throws, the error is printed and neither the streams nor recording are set
   * up. deviceOption must be non-null whenever the socket is.
   */
  public void init(BluetoothSocket clientSocket, DeviceOption deviceOption) {
    mClientSocket = clientSocket;
    if (mClientSocket != null) {
      try {
        super.init(mClientSocket.getInputStream(), mClientSocket.getOutputStream());
        initRecordData(deviceOption.getPath(), deviceOption.getFileName());
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }
}
