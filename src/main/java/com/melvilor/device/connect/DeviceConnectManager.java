/*
 * Keeps one shared device link and tracks its state as FAIL, CONNECTING or SUCCESS. openConnection
 * must be called first: it creates the TiltBleDevice on first use, attaches the state listener and
 * the receive forwarder, and passes the address. connect and disconnect then open and close the
 * link. Link callbacks update the state and post results through EventDispatcher, and incoming
 * data goes to whichever receive callback is set at that moment.
 */
package com.melvilor.device.connect;

import app.device.control.EventDispatcher;
import com.melvilor.base.AppUtils;
import com.melvilor.device.io.IoListener;
import com.melvilor.device.io.IoCallback.ConnectResult;
import com.melvilor.device.io.ReceiverCallback;
import com.melvilor.device.io.DeviceIo;
import com.melvilor.device.io.TiltBleDevice;

public class DeviceConnectManager {

  private static DeviceConnectManager instance = null;

  /**
   * Creates the shared instance on the first call and returns that same object on later calls.
   */
  public static DeviceConnectManager getInstance() {
    if (instance == null) {
      instance = new DeviceConnectManager();
    }
    return instance;
  }


  private IoListener connectStateListener = new IoListener() {
    @Override
    public void onConnectResult(boolean success) {
      // A result that arrives while not CONNECTING, for example after disconnect() has already set
      // FAIL, is not reported; the link is closed instead.
      if (connectState != ConnectResult.CONNECTING) {
        disconnect();
      }
      else {
        // Only a result for a pending connect() moves the state to SUCCESS or FAIL and gets
        // posted.
        connectState = success ? ConnectResult.SUCCESS : ConnectResult.FAIL;

        EventDispatcher.postConnectResult(success);
      }
    }

    @Override
    public void onDisconnected() {
      // disconnect() sets FAIL before closing, so only a link that drops by itself is reported.
      // Returning to FAIL lets connect() be called again.
      boolean dropped = connectState != ConnectResult.FAIL;
      connectState = ConnectResult.FAIL;

      if (dropped) {
        EventDispatcher.postConnectResult(false);
      }
    }
  };

  private ReceiverCallback receiveCallback = null;

  /**
   * Registered once with the link by openConnection, this forwarder reads receiveCallback on every
   * packet, so setReceiveCallback and clearReceiveCallback take effect without touching the link;
   * packets that arrive while no callback is set are dropped.
   */
  private ReceiverCallback receiveForwarder = new ReceiverCallback() {
    @Override
    public void onReceiverCallBack(int data_type, byte[] buffer) {
      if (receiveCallback != null) {
        receiveCallback.onReceiverCallBack(data_type, buffer);
      }
    }
  };

  /**
   * Starts at FAIL, the only state from which connect() goes ahead.
   */
  private ConnectResult connectState = ConnectResult.FAIL;

  private DeviceIo connection = null;

  public boolean connect() {
    if (connection == null) {
      return false;
    }

    // Refuses while CONNECTING or SUCCESS, so a second connect() does not open the link again.
    if (ConnectResult.FAIL != getConnectState()) {
      return false;
    }

    connectState = ConnectResult.CONNECTING;

    connection.open();

    return true;
  }

  public boolean disconnect() {
    if (null == connection) {
      return false;
    }

    // Setting FAIL before close() makes the following onDisconnected treat the drop as requested
    // and post nothing.
    connectState = ConnectResult.FAIL;

    connection.close();

    return true;
  }

  public ConnectResult getConnectState() {
    return connectState;
  }

  public void setReceiveCallback(ReceiverCallback callback) {
    receiveCallback = callback;
  }


  public boolean sendData(int data_type, byte[] buffer) {
    if (connection == null) {
      return false;
    }

    return connection.writeBytes(data_type, buffer);
  }


  public boolean sendText(String data) {
    if (connection == null || data == null || data.isEmpty()) {
      return false;
    }

    return connection.sendText(data);
  }

  /**
   * An existing link is reused, so calling this again only re-attaches the listener and forwarder
   * and passes the new address.
   */
  public void openConnection(String address) {
    if (connection == null) {
      connection = new TiltBleDevice(AppUtils.appContext);
    }

    connection.setListener(connectStateListener);

    //接收消息
    connection.setReceiver(receiveForwarder);

    connection.parseAddress(address);
  }

  public void clearReceiveCallback() {
    receiveCallback = null;
  }
}
