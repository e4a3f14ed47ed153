/*
 * Common contract for the byte links RemoteDeviceAgent drives: connect first, then poll available
 * and read, write replies, and close to release the link.
 */
package com.rentalix.serial.communicate;

import android.os.Parcelable;

import java.io.IOException;

public interface IODevice extends Parcelable {
    int read(byte[] bts) throws IOException;
    void write(byte[] bts) throws IOException;
    int available() throws IOException;
    void close();
    boolean connect() throws IllegalAccessException, NoSuchMethodException;

}
