/*
 * Decodes text chunks from a measuring instrument into angle (0), distance (1) and coordinate (2)
 * field arrays, using the buffer, converter, decodedData and dataType fields inherited from
 * SentenceDecoder. Each call appends the chunk to buffer, trims it to the earliest of seven marker
 * literals, splits it into CRLF lines and classifies each line by its markers and a minimum
 * length. Decoded lines go to the DeviceController data listener and are removed from buffer,
 * while some unfinished lines stay buffered for the next chunk, so calls must arrive in stream
 * order on one instance.
 */
package com.belretec.coords;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import com.belretec.manage.DeviceController;

public class ExtendedDecoder extends SentenceDecoder {

    /* Called when the message from machine is received. The complete lines in the buffer are
     * parsed and the decoded elements are returned by their data type.
     */
    @Override
    public HashMap<Integer, String[]> decode(int cnt, byte[] inBuffer) {

        String inStr = new String(inBuffer, 0, cnt);

        // Container
        HashMap<Integer, String[]> foundData = new HashMap<>();

        // Cleanup of old data
        if (buffer.length() > 1028)
            buffer = "";

        if (inStr.compareTo("") == 0)
            inStr = "";

        // Concatenation of the previous unmatched data with the new ones
        buffer += inStr;

        // If none of the seven markers occurs, an empty map is returned and the appended text
        // stays buffered.
        if (buffer.contains("") || buffer.contains("") ||
                buffer.contains("") || buffer.contains("")
                || buffer.contains("") || buffer.contains("") || buffer.contains("")) {
            // Absent markers give -1 and sort to the front, so the loop cuts buffer at the
            // smallest real index. Example: {-1, 12, 5, -1, -1, -1, -1} sorts to five -1 entries
            // followed by 5 and 12, and buffer then starts at position 5.
            int[] indices = {
                    buffer.indexOf(""),
                    buffer.indexOf(""),
                    buffer.indexOf(""),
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
        } else {
            return foundData;
        }

        if(DeviceController.getInstance(null).isDebug()){
            Log.e("",buffer);
        }


        buffer = buffer.replaceAll("", "");
        // A trailing fragment without CRLF becomes the last element and is parsed as well.
        String[] command = buffer.split("\r\n");
        for (int i = 0; i < command.length; i++) {
            String str = command[i];
            decodedData = null;

            if (str.compareToIgnoreCase("") != 0) {    // not empty line
                int[] indices = {
                        str.indexOf(""),
                        str.indexOf(""),
                        str.indexOf(""),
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

                if (str.contains("") || str.contains("")) {
                    // Short angle lines are removed from buffer, not kept for completion.
                    if (str.length() >= 25) {
                        dataType = 0;
                        String[] parts = str.split("");
                        if (parts.length >= 3) {
                            String code = parts[0].replace("", "").replace("", "");
                            String code1 = parts[1];
                            // The fifth character of the third field selects the angle unit.
                            String code2 = parts[2].substring(4,5);
                            // A 7-character first value selects 1 and any other length selects 2,
                            // so a 9-character value gives 2.
                            int type = code.length() == 7 ? 1:2;
                            int format = converter.angleUnitIndex(code2);
                            decodedData = new String[]{
                                    converter.parseCoordinate(type,format,code),
                                    converter.parseCoordinate(type,format,code1)
                            };
                        }
                    } else {            // incomplete message, drop it
                        buffer = buffer.replace(str, "");
                    }
                }else if (str.contains("") || str.contains("") || str.contains("")) {
                    // Distance lines under 48 characters are neither decoded nor removed, so they
                    // stay in buffer and a later chunk can complete them.
                    if (str.length() >= 48) {

                        dataType = 1;
                        String[] parts = splitFields(str);
                        if (parts.length >= 4) {
                            String code = parts[0].split("")[0];
                            // code1 is the second field without its sign and its last character,
                            // and that last character (code3) is its angle unit; "+1234567u" gives
                            // "1234567" and "u".
                            String code1 = parts[1].substring(1,parts[1].length()-1);

                            String code2 = parts[0].split("")[1];
                            String code4 = parts[2].split("")[0];
                            // The character just after the first value inside the first field is
                            // taken as the distance unit.
                            String distUnit = parts[0].substring(code.length(),code.length()+1);
                            String code3 = parts[1].substring(parts[1].length()-1,parts[1].length());
                            int heightType = str.contains("") ? 2 : 1;

                            int format1 = code2.length() == 7 ? 1:2;
                            int type1 = converter.angleUnitIndex(code3);
                            String north = converter.parseCoordinate(format1,type1,code2);
                            String east = converter.parseCoordinate(format1,type1,code1);
                            decodedData = new String[]{
                                    north,
                                    east
                            };
                            // The angle pair is sent to the listener as type 0 before decodedData
                            // is replaced, so one distance line makes two listener calls, type 0
                            // here and type 1 after the branches, while foundData gets only type
                            // 1.
                            if(DeviceController.getInstance(null).getDataListener() != null){
                                DeviceController.getInstance(null).getDataListener().onFields(0, decodedData);
                            }

                            // The result always has three slots; the leading marker decides
                            // whether the blank slot is last or first and in which order code and
                            // code4 appear.
                            if(str.startsWith("")){
                                String height1 = converter.formatCoordinateSafe(heightType, converter.distanceUnitIndex(distUnit), code4, 0);
                                String altitude1 = converter.formatCoordinateSafe(heightType, converter.distanceUnitIndex(distUnit), code, 0);

                                decodedData = new String[]{
                                        height1,
                                        altitude1,
                                        ""
                                };
                            }else {
                                String height1 = converter.formatCoordinateSafe(heightType, converter.distanceUnitIndex(distUnit), code, 0);
                                String altitude1 = converter.formatCoordinateSafe(heightType, converter.distanceUnitIndex(distUnit), code4, 0);
                                decodedData = new String[]{
                                        "",
                                        height1,
                                        altitude1
                                };

                            }
                        } else {            // incomplete message, drop it
                            buffer = buffer.replace(str, "");
                        }
                    }
                }else if ((str.contains("") || str.contains("")) && str.length() >= 41) {
                    // Coordinate lines under 41 characters are neither decoded nor removed.
                    dataType = 2;
                    String[] parts = splitFields(str);
                    if (parts.length >= 3) {
                        String first = parts[0];
                        String second = parts[1];
                        // The third field's last character is split off as the unit shared by all
                        // three values; "+00012.345u" gives "+00012.345" and "u".
                        String third = parts[2].substring(0, parts[2].length() - 1);
                        String unit = parts[2].substring(third.length(), third.length() + 1);
                        int type = str.contains("") ? 2 : 1;
                        decodedData = new String[]{
                                converter.formatCoordinateSafe(type, converter.distanceUnitIndex(unit), first, 0),
                                converter.formatCoordinateSafe(type, converter.distanceUnitIndex(unit), second, 0),
                                converter.formatCoordinateSafe(type, converter.distanceUnitIndex(unit), third, 0)
                        };
                    }
                }

                if (decodedData != null) {
                    if(DeviceController.getInstance(null).getDataListener() != null){
                        DeviceController.getInstance(null).getDataListener().onFields(dataType, decodedData);
                    }
                    buffer = buffer.replace(str, "");

                    // A later line of the same type overwrites an earlier one, so the map keeps
                    // the last array per type.
                    foundData.put(dataType, decodedData);
                }

            } else {        // empty line
                buffer = buffer.replace(str, "");
            }
        }
        return foundData;
    }

    /**
     * Splits at each plus or minus sign, keeping the sign at the start of its field and dropping
     * anything before the first sign. Example: "ab+12-3+4" gives "+12", "-3", "+4"; input with no
     * sign gives an empty array.
     */
    public  String[] splitFields(String input) {
        List<String> results = new ArrayList<>();
        StringBuilder currentField = new StringBuilder();
        boolean inField = false;

        for (char c : input.toCharArray()) {
            // Check if we're at the start of a new field
            if (c == '+' || c == '-') {
                if (currentField.length() > 0) {
                    results.add(currentField.toString());
                    currentField.setLength(0);
                }
                inField = true;
            }

            if (inField) {
                currentField.append(c);
            }
        }

        // Add the last field if not empty
        if (currentField.length() > 0) {
            results.add(currentField.toString());
        }

        return results.toArray(new String[0]);
    }
}
