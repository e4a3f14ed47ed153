/*
 * Turns a binary read into text by rendering the bytes as space-separated hex through
 * RtkMessageCodec and converting each token back with hexToChar. Everything after the first '*' is
 * split into tokens of the form code plus signed number. A code's first two digits choose the
 * target field, and its last digit chooses the conversion applied through converter. The codes
 * present pick type 0 (21/22), 1 (31/32/33) or 2 (81/82/83). When every field of that type is
 * filled, the values go into the returned map and to the DeviceController data listener; type
 * persists between calls and is reported by getDataType.
 */
package com.belretec.coords;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.belretec.manage.DeviceController;
import com.belretec.manage.RtkMessageCodec;

import java.util.HashMap;

public class NumericFrameParser implements Decoder2 {
    /**
     * Keeps its last value when a frame matches none of the three code sets, so the final dispatch
     * then uses the previous frame's type.
     */
    public int type = 0;
    public CoordinateConverter2 converter = new CoordinateConverter2();

    @Override
    public HashMap<Integer, String[]> decode(int length, byte[] bs) {
        HashMap<Integer, String[]> dataMap = new HashMap<>();

        String data = RtkMessageCodec.bytesToHex(bs, length);

        String msg = "";
        String[] dataArr = data.split(" ");
        for (String string : dataArr) {
            msg += (RtkMessageCodec.hexToChar(string));
        }
        if (DeviceController.getInstance(null).isDebug()) {
            Log.e("data", data);
            Log.e("data", msg);
        }

        // type 0: codes 21/22, type 1: codes 31/32/33, type 2: codes 81/82/83
        String x0 = "";
        String y0 = "";
        String x1 = "";
        String y1 = "";
        String order = "";
        String x2 = "";
        String y2 = "";
        String h2 = "";
        if (msg.contains("*")) {
            msg = msg.substring(msg.indexOf("*") + 1);
            // The leading space in " 22", " 32" and so on requires that code to follow another
            // token rather than open the text after '*'.
            if (msg.contains("21") && msg.contains(" 22")) {
                type = 0;
            } else if (msg.contains("31") && msg.contains(" 32") && msg.contains(" 33")) {
                type = 1;
            } else if (msg.contains("81") && msg.contains(" 82") && msg.contains(" 83")) {
                type = 2;
            }

            dataArr = msg.split("\\ ");

            for (int i = 0; i < dataArr.length; i++) {
                // Splits on '+' first and falls back to '-', so both signs give code and digits; a
                // token with neither sign leaves one element, and reading singleArr[1] then throws
                // out of decode.
                String[] singleArr = dataArr[i].split("\\+");
                if (singleArr.length <= 1) {
                    singleArr = dataArr[i].split("-");
                }
                if (singleArr[0].startsWith("21") || singleArr[0].startsWith("22")) {
                    // Holds the code's last character as a char value, compared below with digit
                    // characters.
                    int index = singleArr[0].charAt(singleArr[0].length() - 1);
                    // For codes 21/22 the number's last character is dropped before parsing.
                    String number = singleArr[1].substring(0, singleArr[1].length() - 1);
                    double num = Integer.parseInt(number);
                    if (index == '3') {
                        num = Double.parseDouble(number) / 10000;
                    } else if (index == '4') {
                        // Case '4' reads degrees-minutes-seconds with integer division, e.g.
                        // 1234530 gives dd 123, mm 45, ss 30, so num is 123 + 0.75 + 0.008333 =
                        // 123.758333; '3' just divides by 10000.
                        double dd = Integer.parseInt(number) / 10000;
                        double mm = (Integer.parseInt(number) % 10000) / 100;
                        double ss = (Integer.parseInt(number) % 10000) % 100;
                        num = dd + (mm / 60.0) + (ss / 3600.0);
                    } else if (index == '2') {
                        num = converter.convertUnits(num / 10000, 1);
                    } else if (index == '5') {
                        num = converter.convertUnits(num / 10000, 2);
                    }else {
                        // Any last digit other than 2 to 5 yields -1, which leaves the field empty
                        // so no result is sent.
                        num = -1;
                    }

                    if (singleArr[0].startsWith("21")) {
                        if (num != -1) {
                            x0 = num + "";
                        } else {
                            x0 = "";
                        }
                    } else if (singleArr[0].startsWith("22")) {
                        if (num != -1) {
                            y0 = num + "";
                        } else {
                            y0 = "";
                        }
                    }
                } else if (singleArr[0].startsWith("31") || singleArr[0].startsWith("32") || singleArr[0].startsWith("33") || singleArr[0].startsWith("81") || singleArr[0].startsWith("82") || singleArr[0].startsWith("83")) {
                    int index = singleArr[0].charAt(singleArr[0].length() - 1);
                    // Here the whole second part is parsed, with no trailing character dropped.
                    double num = Integer.parseInt(singleArr[1]);
                    if (index == '0') {
                        // '0' divides by 1000, e.g. 12345 gives 12.345; '1' also divides by 1000
                        // and then passes through convertElevation with selector 2; other digits
                        // give NaN, which empties the field.
                        num = num / 1000;
                    } else if (index == '1') {
                        num = num / 1000;
                        num = converter.convertElevation(num, 2);
                    }else {
                        num = Double.NaN;
                    }
                    // The split on '-' drops the sign, so it is reapplied here; the 21/22 branch
                    // above does not negate.
                    if (dataArr[i].contains("-")) {
                        num = -num;
                    }

                    if (singleArr[0].startsWith("31")) {
                        if (!Double.isNaN(num)) {
                            x1 = num + "";
                        } else {
                            x1 = "";
                        }
                    } else if (singleArr[0].startsWith("32")) {
                        if (!Double.isNaN(num)) {
                            y1 = num + "";
                        } else {
                            y1 = "";
                        }
                    } else if (singleArr[0].startsWith("33")) {
                        if (!Double.isNaN(num)) {
                            order = num + "";
                        } else {
                            order = "";
                        }
                    } else if (singleArr[0].startsWith("81")) {
                        if (!Double.isNaN(num)) {
                            x2 = num + "";
                        } else {
                            x2 = "";
                        }
                    } else if (singleArr[0].startsWith("82")) {
                        if (!Double.isNaN(num)) {
                            y2 = num + "";
                        } else {
                            y2 = "";
                        }
                    } else if (singleArr[0].startsWith("83")) {
                        if (!Double.isNaN(num)) {
                            h2 = num + "";
                        } else {
                            h2 = "";
                        }
                    }
                }

            }
        }

        // If any field of the chosen type is empty, nothing is put in the map and the listener is
        // not called.
        if (type == 0) {
            if (!x0.isEmpty() && !y0.isEmpty()) {
                dataMap.put(type, new String[]{x0, y0});
                // The listener receives y0 before x0, the reverse of the map's order.
                DeviceController.getInstance(null).getDataListener().onFields(type, new String[]{y0, x0});
            }
        } else if (type == 1) {
            if (!x1.isEmpty() && !y1.isEmpty() && !order.isEmpty()) {
                // Type 1 is stored and sent as y1, order, x1, in that order.
                dataMap.put(type, new String[]{y1, order, x1});
                DeviceController.getInstance(null).getDataListener().onFields(type, new String[]{y1, order, x1});
            }
        } else if (type == 2) {
            if (!x2.isEmpty() && !y2.isEmpty() && !h2.isEmpty()) {
                dataMap.put(type, new String[]{x2, y2, h2});
                DeviceController.getInstance(null).getDataListener().onFields(type, new String[]{x2, y2, h2});
            }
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
