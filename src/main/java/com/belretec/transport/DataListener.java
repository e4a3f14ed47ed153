/*
 * Callbacks for data traffic; DataManager.decode calls onSentData with each received buffer.
 */
package com.belretec.transport;

public interface DataListener {
    void onRawData(byte[] data, int length);

    void onResult(int dataType, String[] values);

    void onSentData(byte[] data, int length);
}
