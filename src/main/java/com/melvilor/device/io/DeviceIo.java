package com.melvilor.device.io;

import com.melvilor.device.command.DeviceLinkType;

/**
 * A device link as the screens hold it (the link the connection manager uses); every link type
 * (AbstractDeviceIo) is one.
 */
public interface DeviceIo
{
    String getAddress();

    DeviceLinkType getType();

    boolean isConnected();

    boolean isAvailable();

    boolean writeBytes(int nSize, byte[] pByteData);

    void close();

    void open();

    boolean parseAddress(String strAddress);

    boolean sendText(String strCmd);

    void setReceiver(ReceiverCallback receiverCallback);

    ReceiverCallback getReceiver();

    void setListener(IoListener listener);
}
