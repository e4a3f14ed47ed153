package com.belretec.coords;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import java.util.Arrays;
import java.util.HashMap;

import com.belretec.manage.DeviceController;

/**
 * @brief This is a class for incoming data from the total station (machine for survey), parts of it
 *
 */

public class SimpleDecoder implements Decoder2 {
    public static volatile SimpleDecoder instance;
    // buffer for storing the content of the input stream
    public String buffer = "";

    // The instance of a helping class for parsing and format messages from machine
    public CoordinateConverter2 converter = null;

    // The elements of the last decoded message
    public String[] decodedData;

    public int dataType = 0;


    public SimpleDecoder() {
        this.converter = new CoordinateConverter2();
    }
    /**
     * Singleton access method
     */
    public static SimpleDecoder getInstance() {
        if (instance == null) {

            // To make thread safe
            synchronized (SimpleDecoder.class) {

                // check again as multiple threads
                // can reach above step
                if (instance ==null) {
                    instance = new SimpleDecoder();
                }

            }

        }
        return instance;
    }
    /* Called when the message from machine is received. The complete lines in the buffer are
     * parsed and the decoded elements are returned by their data type.
     */
    @Override
    public HashMap<Integer, String[]> decode( int cnt, byte[] inBuffer) {

        String inStr = new String(inBuffer, 0, cnt);

        // Container
        HashMap<Integer, String[]> foundData = new HashMap<>();
        if (inStr.isEmpty() || inStr.equalsIgnoreCase("")) return null;

        // Cleanup of old data
        if (buffer.length() > 1028)
            buffer = "";

        if (inStr.compareTo("") == 0)
            inStr = "";

        // Concatenation of the previous unmatched data with the new ones
        buffer += inStr;
        if(DeviceController.getInstance(null).isDebug()){
            Log.e("data",buffer);
        }
        if (buffer.contains("<") || buffer.contains("?") || buffer.contains("")) {
            int[] indices = {
                    buffer.indexOf("<"),
                    buffer.indexOf("?"),
                    buffer.indexOf("")
            };
            Arrays.sort(indices);
            for(int i =0; i<indices.length ;i++){
                int tempIndex = indices[i];
                if(tempIndex != -1){
                    buffer = buffer.substring(tempIndex);
                    break;
                }
            }
        }

        String[] command = buffer.split("\r\n");
        for (int i = 0; i < command.length; i++) {
            String str = command[i];
            decodedData = null;

                int[] indices = {
                        str.indexOf("<"),
                        str.indexOf("?"),
                        str.indexOf("")
                };
                Arrays.sort(indices);
                for(int idx =0; idx<indices.length ;idx++){
                    int tempIndex = indices[idx];
                    if(tempIndex != -1){
                        str = str.substring(tempIndex);
                        break;
                    }
                }

                if (str.contains("<")) {
                    str = str.substring(str.indexOf("<"));

                    if (str.startsWith("<")) {
                        if (str.length() > 24) {

                            dataType = 0;
                            decodedData = converter.getAngleParts(0, str);

                        } else {            // incomplete message, drop it
                            buffer = buffer.replace(str, "");
                        }
                    }
                }else if(str.contains("?")) {
					str = str.substring(str.indexOf("?"));
					if (str.indexOf("?", 2) != -1) {
						continue;
					}else
                    if (str.startsWith("?")) {
                        if (str.length() >= 48) {

                            dataType = 1;
                            decodedData = converter.getDistanceParts(0, str);

                        } else {            // incomplete message, drop it
                            buffer = buffer.replace(str, "");
                        }
                    }
                }else if (str.contains("")) {
                    str = str.substring(str.indexOf(""));
                    if (str.startsWith("")) {
                        if (str.length() >= 41) {

                            dataType = 2;
                            decodedData = converter.getCoordParts(0, str,1);

                        } else {            // incomplete message, drop it
                            buffer = buffer.replace(str, "");
                        }
                    }
                }

                if (decodedData != null) {
                    DeviceController.getInstance(null).getDataListener().onFields(dataType, decodedData);
                    buffer = buffer.replace(str, "");

                    foundData.put(dataType, decodedData);
                }

        }
        return foundData;
    }


    /** Get the type of data returned by a decoder: angles (0), distances (1) or coordinates (2).
     * Call this method after the decode method, it may return different values
     * specifying the data decoded in the last incoming message from the total station.
     */
    @Override
    public int getDataType() {
        return dataType;
    }

    @Deprecated
    @Override
    public MutableLiveData<String> getLiveData() {
        return null;
    }

}
