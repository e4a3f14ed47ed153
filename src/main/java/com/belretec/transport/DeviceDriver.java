/*
 * Contract for a link driver. setTarget takes an address string, and open and close manage the
 * link. write takes a length and a buffer, while setSink and setListener attach receivers for
 * incoming bytes and link events.
 */
package com.belretec.transport;

public abstract class DeviceDriver {
    public abstract void close();

    public abstract int getDataType();

    public abstract String getName();

    public abstract String[] getResult();

    public abstract boolean isReady(int i);

    public abstract void open();

    public abstract void reset();

    public abstract void setListener(LinkListener linkListener);

    public abstract void setSink(DataSink dataSink);

    public abstract boolean write(int length, byte[] data);

    public abstract boolean setTarget(String address);

    public abstract Channel.Kind getKind();
}
