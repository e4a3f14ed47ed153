/*
 * Wraps a TCP client socket as an IODevice, reached by a host string and a port. connect() must
 * succeed before available(), read() or write() are called, because each of these throws
 * IOException while no socket is open. As a Parcelable it carries only the port and ip, never the
 * socket, so an instance rebuilt from a Parcel starts disconnected and must call connect() again.
 */
package com.rentalix.serial.communicate;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

public class SocketCom implements IODevice, Parcelable{
    private Socket socket = null;
    private String ip;
    private int port;
    public static final Parcelable.Creator<SocketCom> CREATOR = new Parcelable.Creator<SocketCom>() {
        @Override
        public SocketCom createFromParcel(Parcel in) {
            return new SocketCom(in);
        }
        @Override
        public SocketCom[] newArray(int size) {
            return new SocketCom[size];
        }
    };
    /**
     * Reads port and then ip, the same order writeToParcel writes them; changing the order on
     * either side breaks unparcelling.
     */
    protected SocketCom(Parcel in) {
        this.port = in.readInt();
        this.ip = in.readString();
    }
    public SocketCom(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    public int available() throws IOException {
        if (socket == null)
            throw new IOException();
        return socket.getInputStream().available();
    }
    /**
     * If socket.close() throws, the exception is printed and the field keeps the old socket.
     */
    public void close() {
        if (socket != null) {
            try {
                socket.close();
                socket = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Closes any open socket first, then resolves ip and opens a blocking connection. Any
     * exception is printed and the method returns false, with no new socket stored.
     */
    public boolean connect(){
        close();
        try {
            InetAddress serverAddr =InetAddress.getByName(ip);
            socket = new Socket(serverAddr, port);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    public int read(byte[] buffer) throws IOException {
        if (socket == null)
            throw new IOException();
        return socket.getInputStream().read(buffer);
    }
    public void write(byte[] buffer) throws IOException {
        if (socket == null)
            throw new IOException();
        socket.getOutputStream().write(buffer);
    }
    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(port);
        dest.writeString(ip);
    }

}
