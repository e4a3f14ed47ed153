/*
 * Serves as an IODevice over a serial port. The constructor stores the device file and line
 * settings, connect opens a SerialPort with them, and read, write and available use that port's
 * streams. All three throw IOException until connect has succeeded once. The Parcelable part
 * carries only the settings, so a copy unparceled elsewhere opens its own port when connect is
 * called.
 */
package com.rentalix.serial.communicate;

import android.os.Parcel;
import android.os.Parcelable;

import com.rentalix.core.jni.SerialPort;

import java.io.File;
import java.io.IOException;

public class SerialPortCommunicate implements IODevice, Parcelable {

    private File device;
    private int baudrate;
    /**
     * Passed unchanged to the SerialPort constructor together with baudrate and data_Check; their
     * meaning is defined there.
     */
    private int data_Postition;
    private int data_Stop_Position;
    private char data_Check;
    private SerialPort serialPort;

    public SerialPortCommunicate(File device, int baudrate, int data_Postition, int data_Stop_Position, char data_Check) {
        this.device = device;
        this.baudrate = baudrate;
        this.data_Postition = data_Postition;
        this.data_Stop_Position = data_Stop_Position;
        this.data_Check = data_Check;
    }

    @Override
    public int available() throws IOException {
        if (serialPort == null) {
            throw new IOException();
        }
        return serialPort.getInputStream().available();
    }

    @Override
    public void close() {
        // Errors while closing are printed and swallowed, so connect can always go on to reopen
        // the port.
        try {
            if(serialPort != null) serialPort.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public boolean connect() {
        try {
            // Closes any earlier port before opening a new one, so repeated connect calls replace
            // the port.
            close();
            serialPort = new SerialPort(device,
                    baudrate, data_Postition, data_Stop_Position, data_Check);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public int read(byte[] bts) throws IOException {
        if (serialPort == null) {
            throw new IOException();
        }
        return serialPort.getInputStream().read(bts);
    }


    @Override
    public void write(byte[] buffer) throws IOException {
        if (serialPort == null) {
            throw new IOException();
        }
        serialPort.getOutputStream().write(buffer);
    }


    /////////////////////////////
    /// PARCELABLE IMPLEMENTS ///
    /////////////////////////////

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // device must be non-null here because getPath is called on it. The order (path, baudrate,
        // data_Postition, data_Stop_Position, data_Check) must match the Parcel constructor.
        dest.writeString(device.getPath());
        dest.writeInt(baudrate);
        dest.writeInt(data_Postition);
        dest.writeInt(data_Stop_Position);
        // The char is written as an int and cast back to a char when read, so 'N' travels as 78.
        dest.writeInt(data_Check);
    }

    protected SerialPortCommunicate(Parcel in) {
        device = new File(in.readString());
        baudrate = in.readInt();
        data_Postition = in.readInt();
        data_Stop_Position = in.readInt();
        data_Check = (char)in.readInt();
    }

    public static final Creator<SerialPortCommunicate> CREATOR = new Creator<SerialPortCommunicate>() {
        @Override
        public SerialPortCommunicate createFromParcel(Parcel in) {
            return new SerialPortCommunicate(in);
        }

        @Override
        public SerialPortCommunicate[] newArray(int size) {
            return new SerialPortCommunicate[size];
        }
    };
}
