/*
 * Accumulates incoming text in buffer, splits it into CRLF lines, and uses an alternation of start
 * flags to cut each line into frames between successive flag matches. Each frame longer than eight
 * characters is removed from buffer and passed as bytes to the DeviceController listener's
 * onBytesRead. The returned map is always empty. getInstance provides one shared instance, and
 * decode updates buffer without any lock.
 */
package com.belretec.coords;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.belretec.manage.DeviceController;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexLineParser implements Decoder2 {
    /**
     * volatile lets the double-checked creation in getInstance publish a fully built object to
     * other threads.
     */
    public static volatile RegexLineParser instance;
    public String buffer = "";
    public int type = 0;

    public RegexLineParser() {
        new CoordinateConverter2();
    }

    public static RegexLineParser getInstance() {
        if (instance == null) {
            synchronized (RegexLineParser.class) {
                if (instance == null) {
                    instance = new RegexLineParser();
                }
            }
        }
        return instance;
    }

    @Override
    public HashMap<Integer, String[]> decode(int length, byte[] bs) {
        String data = new String(bs, 0, length);
        HashMap<Integer, String[]> dataMap = new HashMap<>();
        // Clears the buffer before appending once it holds more than 1028 characters, which bounds
        // its growth when no frames are removed.
        if (buffer.length() > 1024 + 4) {
            buffer = "";
        }
        if (DeviceController.getInstance(null).isDebug()) {
            Log.e("data", data);
        }
        buffer += data;

        String[] lines = buffer.split("\r\n");

        try {
            for (String line : lines) {
                String[] startFlags = {"", "", "", ""};

                // The flags are joined with '|' and compiled as a regex, so each one is a regex
                // alternative.
                Pattern startPattern = Pattern.compile(String.join("|", startFlags));

                Matcher matcher = startPattern.matcher(line);

                int startIndex = -1;
                int endIndex;
                // A frame runs from one match to the next; a terminator resets startIndex so the
                // next match opens a new frame, and any other match becomes the next frame's
                // start.
                while (matcher.find()) {
                    String content = "";
                    if (startIndex != -1) {
                        // a terminator match keeps its two characters in the frame
                        endIndex = matcher.start() + (matcher.group().compareTo("") == 0 ? 2 : 0);
                        content = line.substring(startIndex, endIndex);
                        if (content.length() > 8) {
                            if (matcher.group().compareTo("") == 0) {
                                startIndex = -1;
                            } else {
                                startIndex = endIndex;
                            }
                        } else {
                            // A frame of eight characters or fewer is skipped but keeps its start,
                            // so the next match extends the same frame.
                            continue;
                        }
                    } else {
                        int index = matcher.start();
                        startIndex = index;

                        // The first match only sets the start; if no further match follows,
                        // content stays empty and the listener gets a zero-length read.
                        if (matcher.find()) {
                            endIndex = matcher.start() + (matcher.group().compareTo("") == 0 ? 2 : 0);
                            content = line.substring(startIndex, endIndex);
                            if (content.length() > 8) {
                                if (matcher.group().compareTo("") == 0) {
                                    startIndex = -1;
                                } else {
                                    startIndex = endIndex;
                                }
                            } else {
                                continue;
                            }
                        }
                    }

                    // Removing the delivered frame from buffer keeps it from being sent again,
                    // while an unfinished tail stays for the next call.
                    buffer = buffer.replace(content, "");

                    DeviceController.getInstance(null).getDataListener().onBytesRead(content.getBytes(), content.getBytes().length);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("error", e.getMessage());
        }

        return dataMap;
    }


    @Override
    public MutableLiveData<String> getLiveData() {
        return null;
    }

    @Override
    public int getDataType() {
        return type;
    }
}
