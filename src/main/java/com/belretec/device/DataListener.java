/*
 * Receives decoded fields by data type, plus raw bytes read and written.
 */
package com.belretec.device;

public interface DataListener {
    void onFields(int dataType, String[] fields);

    void onBytesRead(byte[] data, int length);

    void onBytesWritten(byte[] data, int length);
}
