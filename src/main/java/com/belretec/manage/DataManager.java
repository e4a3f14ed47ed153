package com.belretec.manage;

import android.content.Context;

import com.belretec.parser.BluetoothParser;
import com.belretec.parser.DataHandler;
import com.belretec.parser.GpsParser;
import com.belretec.parser.LocalParser;
import com.belretec.parser.RfidParser;
import com.belretec.parser.SerialParser;
import com.belretec.parser.TcpParser;
import com.belretec.parser.WifiParser;

import java.util.HashMap;

public class DataManager {
    public static volatile DataManager instance;
    public static int dataType;
    public static WifiParser serialParser;
    public static BluetoothParser bluetoothParser;
    public static TcpParser tcpParser;
    public static SerialParser wifiParser;
    public static LocalParser localParser;
    public static RfidParser rfidParser;
    public static GpsParser gpsParser;

    public HashMap<Integer, String[]> results = new HashMap<>();


    public static DataManager getInstance(int type, Context context) {
        if (instance == null) {
            synchronized (DataManager.class) {
                if (instance == null) {
                    instance = new DataManager();
                    serialParser = new WifiParser();
                    bluetoothParser = new BluetoothParser();
                    tcpParser = new TcpParser();
                    wifiParser = new SerialParser();
                    localParser = new LocalParser();
                    rfidParser = new RfidParser();
                    gpsParser = new GpsParser();
                    dataType = type;
                }
            }
        }
        return instance;
    }

    public HashMap<Integer, String[]> decode(int length, byte[] buf) {
        FileLogger.writeBytes("raw_data.txt", "", buf, length);

        if (ConnectionController.getInstance(null).getDataListener() != null) {
            ConnectionController.getInstance(null).getDataListener().onSentData(buf, length);
        }
        try {
            switch (dataType) {
                case 0:
                    results = serialParser.parse(length, buf);
                    break;
                case 1:
                    results = bluetoothParser.parse(length, buf);
                    break;
                case 2:
                case 3:
                    results = tcpParser.parse(length, buf);
                    break;
                case 4:
                    results = wifiParser.parse(length, buf);
                    break;
                case 5:
                    results = localParser.parse(length, buf);
                    break;
                case 6:
                    results = rfidParser.parse(length, buf);
                    break;
                case 7:
                    gpsParser.parse(length, buf);
                    break;
                default:
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
            FileLogger.writeText("exception.txt", "", e.toString());
            return null;
        }
        return results;
    }

    public String[] getCurrentResult() {
        if (results != null) {
            return results.get(getDataType());
        } else {
            return null;
        }
    }

    public DataHandler getParser() {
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
