/*
 * Extends SentenceDecoder's decode so that, when the superclass returns no entries, the code works
 * directly on the inherited text buffer. A frame wrapped by startMarker and endMarker is cut out
 * whole and posted to liveData, which getLiveData exposes. Otherwise the buffer is split into CRLF
 * lines, and each line is scanned for two kinds of record: one gives two converted coordinates
 * under key 0, and the other gives one converted value under key 1. Each result goes to the
 * DeviceController data listener, is removed from the buffer and is put into the returned map,
 * while the inherited buffer, type and resultArr fields carry state between calls.
 */
package com.belretec.coords;

import androidx.lifecycle.MutableLiveData;

import com.belretec.manage.DeviceController;

import java.util.Arrays;
import java.util.HashMap;

public class MarkedTextParser extends SentenceDecoder {
    /**
     * Delimiters of a free-form frame; both default to empty and are public, so the owner sets
     * them before data arrives.
     */
    public String startMarker = "";
    public String endMarker = "";

    /**
     * Receives each complete marked frame through postValue, so observers get it on the main
     * thread even when decode runs on another thread.
     */
    public MutableLiveData<String> liveData = new MutableLiveData<>();


    @Override
    public HashMap<Integer, String[]> decode(int length, byte[] bs) {
        int searchStart;
        String result = "";

        // Local parsing below runs only when the superclass map is empty; a non-empty map is
        // returned unchanged.
        HashMap<Integer, String[]> dataMap = super.decode(length, bs);
        if (dataMap.size() <= 0) {
            // drop everything before the earliest known frame start
            if (buffer.contains("") || buffer.contains("")) {
                // Sorting puts an absent position (-1) first, so the loop skips it and trims to
                // the earliest one present, e.g. {-1, 7} cuts the buffer at index 7.
                int[] searchPositions = {buffer.indexOf(""), buffer.indexOf("")};
                Arrays.sort(searchPositions);
                for (int i = 0; i < searchPositions.length; i++) {
                    searchStart = searchPositions[i];
                    if (searchStart != -1) {
                        buffer = buffer.substring(searchStart);
                        break;
                    }
                }
            }

            if (buffer.contains(startMarker)) {
                buffer = buffer.substring(buffer.indexOf(startMarker));
                if(buffer.contains(endMarker)) {
                    // Keeps the frame up to and including the end marker, so any text after it in
                    // the same buffer is dropped with it.
                    buffer = buffer.substring(0, buffer.indexOf(endMarker) + endMarker.length());
                    liveData.postValue(buffer);
                    buffer = "";
                }
                // Returns null whenever the start marker is present, complete frame or not; an
                // incomplete frame stays buffered for the next call.
                return null;
            } else {
                buffer = buffer.replaceAll("", "");
            }

            String[] lines = buffer.split("\r\n");

            for (String line : lines) {

                if (!line.contains("")) {
                    int[] dataStart = {line.indexOf(""), line.indexOf("")};
                    Arrays.sort(dataStart);
                    for (int i = 0; i < dataStart.length; i++) {
                        int begin = dataStart[i];
                        if (begin != -1) {
                            line = line.substring(begin);
                            break;
                        }
                    }
                    if (line.contains("")) {
                        line = line.substring(line.indexOf(""));
                        if (line.startsWith("")) {
                            type = 0;
                            String[] fields = line.split("");

                            if (fields.length >= 6) {
                                // The fourth character of the header field picks the factor for
                                // convertCoordinate: 0 becomes 1, 1 becomes 3, 2 stays 2, and
                                // other digits pass through unchanged; a non-digit throws
                                // NumberFormatException out of decode.
                                int factor = Integer.parseInt(fields[0].substring(3, 4));
                                if (factor == 0) {
                                    factor = 1;
                                } else if (factor == 1) {
                                    factor = 3;
                                } else if (factor == 2) {
                                    factor = 2;
                                }

                                String longitude = ValueConverter.convertCoordinate(1, factor, fields[4]) + "";
                                String latitude = ValueConverter.convertCoordinate(1, factor, fields[5]) + "";

                                result = longitude + "" + latitude;
                                resultArr = result.split("");
                            }
                        }
                    }
                    if (line.contains("")) {
                        line = line.substring(line.indexOf(""));
                        if (line.startsWith("")) {
                            type = 1;
                            String[] fields = line.split("");

                            if (fields.length >= 7) {
                                // The third character of the header is the factor for
                                // convertValue, applied to fields[4]; at least seven fields are
                                // required.
                                int factor = Integer.parseInt(fields[0].substring(2, 3));
                                String data = fields[4] + "";
                                float mode = ValueConverter.convertValue(factor, data);
                                result = mode + "";
                                resultArr = result.split("");
                            }
                        }
                    }
                    // resultArr is inherited and not cleared here, so once set it stays non-null
                    // for later lines and later calls.
                    if (resultArr != null) {
                        if (DeviceController.getInstance(null).getDataListener() != null) {
                            DeviceController.getInstance(null).getDataListener().onFields(type, resultArr);
                        }
                        // Removing the consumed line keeps it from being parsed again on the next
                        // call.
                        buffer = buffer.replace(line, "");
                        dataMap.put(type, resultArr);
                    }
                } else {
                    // Lines holding the excluded marker are dropped from the buffer unparsed.
                    buffer = buffer.replace(line, "");
                }
            }
        }
        return dataMap;
    }

    @Override
    public MutableLiveData<String> getLiveData() {
        return liveData;
    }
}
