/*
 * Base for an NTRIP link: subclasses supply connecting, sending and disconnecting, while the base
 * holds the connection state, the state listener and the IO callback they share. The setters for
 * node type, server and coordinate system, and the timer tick, do nothing here, so only subclasses
 * that override them react. connectTimeoutTask turns a connection still in the connecting state
 * into a failure, telling the IO callback before the listener.
 */
package com.melvilor.device.ntrip;

import android.net.Network;

import app.device.config.CoordinateSystem;
import app.device.config.RtcmNodeType;
import com.melvilor.device.io.IoCallback;

public abstract class NtripConnection2 {

  public boolean isConnecting() {
    return networkState == NtripNetworkState.NETWORK_STATE_CONNECT_ING;
  }

  protected NtripNetworkState networkState = NtripNetworkState.NETWORK_STATE_NULL;
  protected NtripConnectionListener listener = null;
  protected IoCallback ioHandler = null;

  public void setIoHandler(IoCallback p) {
    ioHandler = p;
  }

  public void setListener(NtripConnectionListener p) {
    listener = p;
  }

  public abstract void connect();

  public abstract void connectNetwork(Network network);

  public abstract void disconnect();

  public abstract boolean isConnected();

  public abstract boolean sendString(String strData);

  public abstract boolean sendBytes(byte[] data);

  public abstract NtripMode getMode();

  public void setNodeType(RtcmNodeType rtcmNodeType) {}

  public void setServer(String host, int port) {}

  public void setCoordinateSystem(CoordinateSystem item) {}

  public void onTimerTick() {}
  
  // Waits up to 3 s for a network, connects over it, and reports failure if still connecting
  protected Runnable connectTimeoutTask = new Runnable() {

    @Override
    public void run() {
      {
        long startTime = System.currentTimeMillis();
        // Each pass without a network requests one and sleeps 200 ms, giving about 15 tries before
        // the loop ends.
        while (System.currentTimeMillis() - startTime < 3000) {
          if (CellularNetworkHelper.getInstance().getNetwork() == null) {
            CellularNetworkHelper.getInstance().requestNetwork();
            try {
              Thread.sleep(200);
            } catch (Exception e) {
              e.printStackTrace();
            }
          } else {
            connectNetwork(CellularNetworkHelper.getInstance().getNetwork());
            break;
          }
        }
      }

      // This check runs after connectNetwork returns or the loop times out, so connectNetwork must
      // move the state out of connecting or the link is reported as failed.
      if (networkState == NtripNetworkState.NETWORK_STATE_CONNECT_ING) {
        networkState = NtripNetworkState.NETWORK_STATE_CONNECT_FAILLD;

        if (ioHandler != null) {
          ioHandler.onConnectResult(false);
        }

        if (listener != null) {
          listener.onStateChanged(networkState);
        }
      }
    }
  };

}
