/*
 * Routes received byte buffers to one of several parsers chosen by dataType and keeps the last
 * result map. getInstance creates all parsers together and fixes dataType only on first creation;
 * release clears them, so the next getInstance rebuilds with a new type. decode logs each raw
 * buffer, forwards it to the controller's DataListener, then stores the parser output in results.
 * getCurrentResult and getLatestResult look results up by the active parser's own data type.
 */
package com.belretec.manage;

import android.content.Context;

import com.belretec.coords.Decoder2;
import com.belretec.coords.ExtendedDecoder;
import com.belretec.coords.NumericFrameParser;
import com.belretec.coords.RegexLineParser;
import com.belretec.coords.SentenceDecoder;
import com.belretec.coords.SimpleDecoder;
import com.belretec.coords.TimedFrameParser;

import java.util.HashMap;

public class DataManager {
    public static volatile DataManager instance;
    /**
     * Set only when the singleton is created; later getInstance calls ignore their type argument.
     */
    public static int dataType;
    public static SimpleDecoder serialParser;
    public static SentenceDecoder bluetoothParser;
    public static RegexLineParser tcpParser;
    public static SimpleDecoder wifiParser;
    public static ExtendedDecoder localParser;
    public static NumericFrameParser rfidParser;
    public static TimedFrameParser gpsParser;

    /**
     * Last parser output keyed by data type; each successful decode replaces it, except for type
     * 7.
     */
    public HashMap<Integer, String[]> results = new HashMap<>();


    public static DataManager getInstance(int type, Context context) {
        if (instance == null) {
            synchronized (DataManager.class) {
                if (instance == null) {
                    instance = new DataManager();
                    serialParser = new SimpleDecoder();
                    bluetoothParser = new SentenceDecoder();
                    tcpParser = new RegexLineParser();
                    wifiParser = new SimpleDecoder();
                    localParser = new ExtendedDecoder();
                    rfidParser = new NumericFrameParser();
                    gpsParser = new TimedFrameParser();
                    dataType = type;
                }
            }
        }
        return instance;
    }

    /**
     * Types 2 and 3 share the regex parser. Type 7 decodes without storing, so the previous
     * results are returned, and unknown types also return the prior map. Any exception is logged
     * to exception.txt and null is returned, with results left as they were.
     */
    public HashMap<Integer, String[]> decode(int length, byte[] buf) {
        LogWriter.writeBytes("raw_data.txt", "", buf, length);

        // getInstance(null) returns the existing controller; if none exists yet, it builds one
        // with a null context.
        if (ConnectionController.getInstance(null).getDataListener() != null) {
            ConnectionController.getInstance(null).getDataListener().onSentData(buf, length);
        }
        try {
            switch (dataType) {
                case 0:
                    results = serialParser.decode(length, buf);
                    break;
                case 1:
                    results = bluetoothParser.decode(length, buf);
                    break;
                case 2:
                case 3:
                    results = tcpParser.decode(length, buf);
                    break;
                case 4:
                    results = wifiParser.decode(length, buf);
                    break;
                case 5:
                    results = localParser.decode(length, buf);
                    break;
                case 6:
                    results = rfidParser.decode(length, buf);
                    break;
                case 7:
                    gpsParser.decode(length, buf);
                    break;
                default:
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
            LogWriter.write("exception.txt", "", e.toString());
            return null;
        }
        return results;
    }

    /**
     * Looks results up under the active parser's data-type key; getLatestResult does the same
     * lookup.
     */
    public String[] getCurrentResult() {
        if (results != null) {
            return results.get(getDataType());
        } else {
            return null;
        }
    }

    /**
     * Types 2 and 3, and unknown types, return null here.
     */
    public Decoder2 getParser() {
        switch (dataType) {
            case 0:
                return serialParser;
            case 1:
                return bluetoothParser;
            case 4:
                return wifiParser;
            case 5:
                return localParser;
            case 6:
                return rfidParser;
            case 7:
                return gpsParser;
            default:
                return null;
        }
    }

    /**
     * 获取最新的数据
     */
    public String[] getLatestResult() {
        if (results != null) {
            return results.get(getDataType());
        } else {
            return null;
        }
    }


    /**
     * Reports the parser's own data-type code, not dataType itself; types 2, 3 and unknown types
     * give 0, which then serves as the results key.
     */
    public int getDataType() {
        switch (dataType) {
            case 0:
                return serialParser.getDataType();
            case 1:
                return bluetoothParser.getDataType();
            case 4:
                return wifiParser.getDataType();
            case 5:
                return localParser.getDataType();
            case 6:
                return rfidParser.getDataType();
            case 7:
                return gpsParser.getDataType();
            default:
                return 0;
        }
    }

    /**
     * Drops the singleton and all parsers; dataType keeps its value until the next creation in
     * getInstance overwrites it.
     */
    public void release() {
        instance = null;
        serialParser = null;
        bluetoothParser = null;
        wifiParser = null;
        tcpParser = null;
        localParser = null;
        rfidParser = null;
        gpsParser = null;
    }
}
