/*
 * Appends each read to buffer and looks for three kinds of text record: a space-separated block
 * carrying elevation and two angles, and two fixed 16-character records carrying x and y.
 * Elevation goes to the data listener as type 1 and the angles as type 0. x is kept with its
 * arrival time and sent with y only if y arrives within 2500 ms. An incomplete fixed record
 * returns early so it can finish on a later call, and past 128 characters the buffer is trimmed to
 * the earliest known record start or cleared; decode always returns null and getDataType always 0.
 */
package com.belretec.coords;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.belretec.manage.DeviceController;

import java.util.Arrays;
import java.util.HashMap;

public class TimedFrameParser implements Decoder2 {
    public String buffer = "";
    /**
     * Persist across calls so a pair can span two reads; NaN marks no pending value.
     */
    public double x = Double.NaN;
    public double y = Double.NaN;


    /**
     * Arrival time of the latest x, checked when y is decoded.
     */
    public long saveTime = 0L;

    @Override
    public HashMap<Integer, String[]> decode(int length, byte[] bs) {
        buffer += new String(bs, 0, length);

        double pitch = Double.NaN;
        double roll = Double.NaN;

        if (buffer.contains("") && buffer.contains("")) {
            // The block runs from the start marker to three characters past the end marker's
            // position.
            String msg = buffer.substring(buffer.indexOf(""), buffer.indexOf("") + 3);
            Log.e("TAG", msg + "");

            String[] arr = msg.split(" ");
            buffer = buffer.replace(msg, "");
            for (int i = 0; i < arr.length; i++) {
                if (arr[i].contains("")) {
                    // Digits are scaled by 10000, e.g. 1234567 gives 123.4567, and elevation fills
                    // the middle slot with the outer two left blank.
                    double elevation = Integer.parseInt(arr[i].replace("", "")) / 10000.0;
                    DeviceController.getInstance(null).getDataListener().onFields(1, new String[]{"", "" + elevation, ""});
                }
                if (arr[i].contains("") || arr[i].contains("")) {
                    // Only the first eight remaining characters are parsed; a shorter token throws
                    // StringIndexOutOfBoundsException out of decode.
                    pitch = Integer.parseInt(arr[i].replace("", "").replace("", "").substring(0, 8));
                }
                if (arr[i].contains("") || arr[i].contains("")) {
                    roll = Integer.parseInt(arr[i].replace("", "").replace("", "").substring(0, 8));
                }
            }
            if (!Double.isNaN(pitch) && !Double.isNaN(roll)) {
                // Roll precedes pitch, and both must come from the same block.
                DeviceController.getInstance(null).getDataListener().onFields(0, new String[]{roll + "", pitch + ""});
            }
        }

        if (buffer.contains("") || buffer.contains("")) {
            int index = buffer.indexOf("");
            if (index == -1) {
                index = buffer.indexOf("");
            }
            if (buffer.length() >= index + 16) {
                String msg = buffer.substring(index, index + 16);
                Log.e("TAG", msg + "");

                // The value is characters 9 to 15 of the 16-character record, e.g. a record ending
                // in "0012345" gives 12345.
                x = Integer.parseInt(msg.substring(9, 16));
                buffer = buffer.replace(msg, "");
                saveTime = System.currentTimeMillis();
            } else {
                // Returning leaves the partial record in buffer and skips the y and trimming steps
                // until more data arrives.
                return null;
            }
        }

        if (buffer.contains("") || buffer.contains("")) {
            int index = buffer.indexOf("");
            if (index == -1) {
                index = buffer.indexOf("");
            }
            if (buffer.length() >= index + 16) {
                String msg = buffer.substring(index, index + 16);
                Log.e("TAG", msg + "");
                y = Integer.parseInt(msg.substring(9, 16));
                // only pair with an x value received shortly before
                if ((System.currentTimeMillis() - saveTime) < 2500) {
                    DeviceController.getInstance(null).getDataListener().onFields(0, new String[]{y + "", x + ""});
                    x = Double.NaN;
                    y = Double.NaN;
                }
                buffer = buffer.replace(msg, "");
            } else {
                return null;
            }
        }

        if (buffer.length() > 128) {
            // Absent positions sort first as -1 and are skipped, e.g. {-1, 40, 90} cuts the buffer
            // at 40.
            int[] searchPositions = {buffer.indexOf(""), buffer.indexOf(""), buffer.indexOf("")};
            Arrays.sort(searchPositions);
            boolean found = false;
            for (int i = 0; i < searchPositions.length; i++) {
                int searchStart = searchPositions[i];
                if (searchStart != -1) {
                    buffer = buffer.substring(searchStart);
                    found = true;
                    break;
                }
            }
            if (!found) {
                buffer = "";
            }
            return null;
        }

        return null;
    }

    @Override
    public MutableLiveData<String> getLiveData() {
        return null;
    }

    @Override
    public int getDataType() {
        return 0;
    }
}
