/*
 * Holds fixed command sequences as public static string arrays, each element a two-character
 * token, for other code to send to a device. The class only stores them and does not format,
 * validate or send them.
 */
package com.qx.wz.deviceadapter.usb.usbserial.driver;

public class Command {

    /*********************UBLOX************************************/
    public static String[] cmd10_str = {
            "B5", "62", "06", "01", "08", "00","02", "15", "00", "01","00", "01","00", "00", "28", "4E",
    };

    public static String[] cmd22_str = {
            "B5", "62", "06", "01", "03", "00","01", "06", "01", "12", "4F",
    };

    public static String[] cmd23_str = {
            "B5", "62", "06", "31", "20", "00","00", "01", "00", "00","32", "00", "00", "00","40", "42", "0F", "00", "40", "42", "0F", "00", "00", "00", "00", "00", "A0", "86", "01", "00","00","00","00","00", "F7", "00",  "00",  "00",  "CA",  "B6"
    };


    public static String[] cmd13_str = {
            "B5", "62", "06","00","14","00","01","00","00", "00", "D0", "08","00", "00", "00", "C2", "01", "00", "07", "00", "03", "00", "00", "00", "00", "00", "C0", "7E"         //串口1配置115200
    };

    /**
     * None of these fields is final, so a change made by any caller is visible to every later user
     * of the same array.
     */
    public static String[] cmd15_str = {
            "B5", "62", "06", "3E", "34", "00","00", "00", "20", "06","00", "08", "10", "00", "01","00","01","01", "01","01", "03", "00", "00", "00", "01","01", "03", "08", "10", "00", "01","00","01","01", "04", "00", "08", "00", "00", "00", "01","01", "05", "00", "03", "00", "00","00","01","01",  "06", "08", "0E", "00",  "00",  "00",  "01",  "01",  "14",  "E1"
    };



}
