/*
 * Drives the MC120M internal serial port: it advertises one module/IC pair, configures a 9600
 * default and 115200 real baud rate, and in sendCommands writes five fixed byte commands to the
 * port with pauses between them. Listener status events bracket that sequence: "sending" before
 * the first write, and "sent" only after all five writes and pauses finish.
 */
package com.qx.wz.deviceadapter.internalserial.mc120m;

import com.qx.wz.common.code.QxSdkStatus;
import com.qx.wz.deviceadapter.QxDeviceListener;
import com.qx.wz.deviceadapter.internalserial.InternalSerialPortImpl;
import com.qx.wz.xutils.StringUtil;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public class MC120MInternalSerialPort extends InternalSerialPortImpl {

    static final int REAL_BAUDRATE    = 115200;
    static final int DEFAULT_BAUDRATE = 9600;
    static final String MODULE        = "MC120M";
    static final String IC_UBLOX      = "UBLOX";
    private static String SERIAL_PATH = "/dev/ttyMT0";

    final String TAG = MC120MInternalSerialPort.class.getName();

    /**
     * Each of the five command arrays below is held as hex text and turned into bytes by
     * StringUtil.Strings2Bytes when written; the order of sending is set in sendCommands, not by
     * the numbers in the names.
     */
    private String[] cmd10_str = {
        "B5", "62", "06", "01", "08", "00", "02", "15", "00", "01", "00", "01", "00", "00", "28",
        "4E"
    };

    private String[] cmd13_str = {
        "B5", "62", "06", "00", "14", "00", "01", "00", "00", "00", "D0", "08", "00", "00", "00",
        "C2", "01", "00", "07", "00", "03", "00", "00", "00", "00", "00", "C0", "7E"
    };

    private String[] cmd15_str = {
        "B5", "62", "06", "3E", "34", "00", "00", "00", "20", "06", "00", "08", "10", "00", "01",
        "00", "01", "01", "01", "01", "03", "00", "00", "00", "01", "01", "03", "08", "10", "00",
        "01", "00", "01", "01", "04", "00", "08", "00", "00", "00", "01", "01", "05", "00", "03",
        "00", "00", "00", "01", "01", "06", "08", "0E", "00", "00", "00", "01", "01", "14", "E1"
    };

    private String[] cmd22_str = {
        "B5", "62", "06", "01", "03", "00", "01", "06", "01", "12", "4F"
    };
    private String[] cmd23_str = {
        "B5", "62", "06", "31", "20", "00", "00", "01", "00", "00", "32", "00", "00", "00", "40",
        "42", "0F", "00", "40", "42", "0F", "00", "00", "00", "00", "00", "A0", "86", "01", "00",
        "00", "00", "00", "00", "F7", "00", "00", "00", "CA", "B6"
    };

    public static Map<String, String[]> getSupportedDevices(){

        Map<String, String[]> devices = new LinkedHashMap<>();

        devices.put("MC120M", new String[]{ "UBLOX" });
        return devices;

    }

    @Override
    public void open() throws IOException {
        super.open();
    }

    @Override
    public void sendCommands(){

        if(getListener() != null){
            getListener().onStatusChanged(QxSdkStatus.QXWZ_STATUS_DEVICE_SENDING_COMMAND.getCode(), QxSdkStatus.QXWZ_STATUS_DEVICE_SENDING_COMMAND.getMessage());
        }

        // Commands go out in the order 10, 15, 22, 23, 13, with a 500 ms pause after each except
        // 1000 ms after cmd23, so the sequence blocks the caller for at least 3 seconds (4 × 500 +
        // 1000).
        try {
            write(StringUtil.Strings2Bytes(cmd10_str),1000);
            Thread.sleep(500);
            write(StringUtil.Strings2Bytes(cmd15_str),1000);
            Thread.sleep(500);
            write(StringUtil.Strings2Bytes(cmd22_str),1000);
            Thread.sleep(500);
            write(StringUtil.Strings2Bytes(cmd23_str),1000);
            Thread.sleep(1000);
            write(StringUtil.Strings2Bytes(cmd13_str),1000);
            Thread.sleep(500);

            if(getListener() != null){
                getListener().onStatusChanged(QxSdkStatus.QXWZ_STATUS_DEVICE_SENDED_COMMAND.getCode(), QxSdkStatus.QXWZ_STATUS_DEVICE_SENDED_COMMAND.getMessage());
            }

        } catch (IOException e) {
            // A failed write ends the sequence here, so the remaining commands are skipped and no
            // "sent" status reaches the listener.
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setConfig() {
        // Base configuration first, then the two rates override it: 9600 as default and 115200 as
        // real.
        super.setConfig();
        setDefaultBaudrate(DEFAULT_BAUDRATE);
        setRealBaudrate(REAL_BAUDRATE);
    }
    
}
