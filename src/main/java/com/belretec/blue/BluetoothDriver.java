package com.belretec.blue;

import com.belretec.device.ConnectionListener;
import com.belretec.device.RawDataListener;
import com.belretec.transport.Channel;
import com.belretec.transport.DataSink;
import com.belretec.transport.DeviceDriver;
import com.belretec.transport.LinkListener;

/**
 * The Bluetooth SPP link as a DeviceDriver: the work is done by a BlueConnection, whose receiver
 * feeds the sink and whose connection events go to the LinkListener.
 */
public class BluetoothDriver extends DeviceDriver {
    public BlueConnection connection = new BlueConnection();
    public LinkListener listener = null;
    public DataSink sink = null;

    /**
     * Takes "name|address", as BlueConnection.setDeviceInfo does.
     */
    @Override
    public boolean setTarget(String address) {
        return connection.setDeviceInfo(address);
    }

    @Override
    public void open() {
        connection.setReceiver(new RawDataListener() {
            @Override
            public void onData(int length, byte[] data) {
                if (sink != null) {
                    sink.onData(length, data);
                }
            }
        });
        connection.setListener(new ConnectionListener() {
            @Override
            public void onConnectionChanged(boolean connected) {
                if (listener != null) {
                    listener.onConnectionChanged(connected);
                }
            }

            @Override
            public void onSendStateChanged(SendState sendState) {
            }

            @Override
            public void onStateChanged(BlueState blueState) {
            }

            @Override
            public void onClosed() {
                if (listener != null) {
                    listener.onDisconnect();
                }
            }
        });
        connection.connect();
    }

    @Override
    public void close() {
        connection.disconnect();
    }

    @Override
    public boolean write(int length, byte[] data) {
        return connection.send(length, data);
    }

    @Override
    public void setListener(LinkListener linkListener) {
        this.listener = linkListener;
    }

    @Override
    public void setSink(DataSink dataSink) {
        this.sink = dataSink;
    }

    @Override
    public void reset() {
        listener = null;
        sink = null;
    }

    @Override
    public String getName() {
        return connection.getDeviceInfo();
    }

    @Override
    public boolean isReady(int i) {
        return connection.isReady(i);
    }

    @Override
    public int getDataType() {
        return 0;
    }

    @Override
    public String[] getResult() {
        return new String[0];
    }

    @Override
    public Channel.Kind getKind() {
        return Channel.Kind.BLUETOOTH;
    }
}
