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
public class SentenceDecoder implements Decoder2 {
    public static volatile SentenceDecoder instance;
    // buffer for storing the content of the input stream
    public String buffer = "";

    // The instance of a helping class for parsing and format messages from machine
    public CoordinateConverter2 converter = null;

    // The elements of the last decoded message
    public String[] decodedData;

    public int dataType = 0;


    public SentenceDecoder() {
        this.converter = new CoordinateConverter2();
    }
    /**
     * Singleton access method
     */
    public static SentenceDecoder getInstance() {
        if (instance == null) {

            // To make thread safe
            synchronized (SentenceDecoder.class) {

                // check again as multiple threads
                // can reach above step
                if (instance ==null) {
                    instance = new SentenceDecoder();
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
        decodedData = null;

        // Cleanup of old data
        if (buffer.length() > 1028)
            buffer = "";

        if (inStr.compareTo("") == 0)
            inStr = "";

        // Concatenation of the previous unmatched data with the new ones
        buffer += inStr;

        if (buffer.contains("") || buffer.contains("") || buffer.contains("")
                || buffer.contains("")) {
            int[] indices = {
                    buffer.indexOf(""),
                    buffer.indexOf(""),
                    buffer.indexOf(""),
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


        if(DeviceController.getInstance(null).isDebug()){
            Log.e("",buffer);
        }



        String[] positions = buffer.split("");
        Boolean flag = false;
        if(buffer.contains("")){
            if(!buffer.contains("\r\n") || positions.length<7){
                return null;
            }
            String temp = positions[6];
            String[] split = temp.split("");
            if(split.length == 2){
                String s2 = split[1];
                if(s2.length()>=3){
                    flag = true;
                }
            }
        }

        buffer = buffer.replaceAll("", "");
        String[] command = buffer.split("\r\n");
        for (int i = 0; i < command.length; i++) {
            String str = command[i];
            decodedData = null;
            if (str.compareToIgnoreCase("") != 0) {    // not empty line
                int[] indices = {
                        str.indexOf(""),
                        str.indexOf(""),
                        str.indexOf(""),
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

                if (str.contains("")) {
                    str = str.substring(str.indexOf(""));

                    if (str.startsWith("")) {
                        if (str.length() >= 25) {

                            dataType = 0;
                            decodedData = converter.getAngleParts(1, str);

                            if(DeviceController.getInstance(null).isAngleStreaming())DeviceController.getInstance(null).sendText("");

                        } else {            // incomplete message, drop it
                            buffer = buffer.replace(str, "");
                        }
                    }
                }else if(str.contains("")) {
                    str = str.substring(str.indexOf(""));
                    if (str.substring(2).contains("")) {
                        buffer = buffer.replace(str, "");
                        continue;
                    }else
                    if (str.startsWith("")) {
                        if (str.length() >= 48) {

                            dataType = 1;
                            decodedData = converter.getDistanceParts(1, str);
                            if(DeviceController.getInstance(null).isTrackingActive()) DeviceController.getInstance(null).sendText("");
                            else DeviceController.getInstance(null).sendText("");

                        } else {            // incomplete message, drop it
                            buffer = buffer.replace(str, "");
                        }
                    }
                }else if(str.contains("")) {
                    str = str.substring(str.indexOf(""));
                    if (str.substring(2).contains("")) {
                        continue;
                    }else
                    if (str.startsWith("")) {
                        if (str.length() >= 57) {

                            dataType = 1;
                            decodedData = converter.getDistanceParts(1, str);
                            if(DeviceController.getInstance(null).isTrackingActive()) DeviceController.getInstance(null).sendText("");
                            else DeviceController.getInstance(null).sendText("");

                        } else {            // incomplete message, drop it
                            buffer = buffer.replace(str, "");
                        }
                    }
                }else if (str.contains("")) {
                    str = str.substring(str.indexOf(""));
                    if (str.startsWith("")) {
                        if(flag){
                            dataType = 2;
                            decodedData = converter.getCoordParts(1, str,1);
                        }else buffer = buffer.replace(str, "");
                    }
                }

                if (decodedData != null) {
                    if(DeviceController.getInstance(null).getDataListener() != null){
                        DeviceController.getInstance(null).getDataListener().onFields(dataType, decodedData);
                    }
                    buffer = buffer.replace(str, "");

                    foundData.put(dataType, decodedData);
                }

            } else {        // empty line
                buffer = buffer.replace(str, "");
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

    @Override
    public MutableLiveData<String> getLiveData() {
        return null;
    }

}
