package com.belretec.coords;

import androidx.lifecycle.MutableLiveData;

import java.util.HashMap;

public interface Decoder2 {

    public HashMap<Integer, String[]> decode(int cnt, byte[] inBuffer);

    /** Get the type of data returned by a decoder: angles (0), distances (1) or coordinates (2).
     * Call this method after the decode method, it may return different values
     * specifying the data decoded in the last incoming message from the total station.
     */
    public int getDataType();

    public MutableLiveData<String> getLiveData();
}
