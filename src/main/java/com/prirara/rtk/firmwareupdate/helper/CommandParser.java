/*
 * Turns text replies from the device into result objects. Each parse method splits the reply into
 * fields, checks the command name in field 2 and reads values from fixed positions. It returns
 * null when the reply is too short or names another command. The three update reply parsers skip
 * splitting and only look for an uppercase OK.
 */
package com.prirara.rtk.firmwareupdate.helper;

import command.AppVersionInfo;
import command.DeviceInfo2;
import command.RegisterInfo;
import command.SnInfo;
import reply.DataResponse;
import reply.EndResponse;
import reply.StartResponse;

/**
 * 指令响应解析工具类
 */
public class CommandParser {
    /**
     * Needs at least five fields, as splitResponse guarantees; case is ignored, so OK, ok or Ok in
     * field 3 or 4 all count.
     */
    public static boolean isOk(String[] resultArr){
        if (resultArr[3].compareToIgnoreCase("ok") == 0 || resultArr[4].compareToIgnoreCase("ok") == 0) {
            return true;
        }
        return false;
    }
    public static String[] splitResponse(String response) {
        // ',,' is tried before ',', so a double comma is one separator, not an empty field:
        // "#sic,,get,device.info,OK,X*Y" gives [#sic, get, device.info, OK, X, Y], and trailing
        // empty fields are dropped by split.
        String[] resultArr = response.split("\r|,,|,|\\||\\*");
        if(resultArr.length < 5){
            return null;
        }
        return resultArr;
    }

    /**
     * Same separators without the pipe, and no minimum field count, so callers must check the
     * length themselves.
     */
    public static String[] splitCommand(String response) {
        return response.split("\r|,,|,|\\*");
    }

    /**
     * 解析 DEVICE.INFO.APP_VER 响应
     */
    public static AppVersionInfo parseAppVersion(String response) {
        String[] resultArr = splitResponse(response);
        if(resultArr == null) return null;
        if (resultArr[2].compareToIgnoreCase("DEVICE.INFO.APP_VER") == 0) {
            AppVersionInfo appVersionInfo = new AppVersionInfo();
            appVersionInfo.setFirmwareVer(resultArr[4]);
            return appVersionInfo;
        }
        return null;
    }

    /**
     * 解析 device.info 响应
     */
    public static DeviceInfo2 parseDeviceInfo(String response) {
        String[] resultArr = splitResponse(response);
        if(resultArr == null) return null;
        if (resultArr[2].compareToIgnoreCase("device.info") == 0) {
            DeviceInfo2 deviceInfo = new DeviceInfo2();
            deviceInfo.setVerified(isOk(resultArr));
            // Field 5 is only read when present, so a five-field reply leaves the serial number
            // unset.
            if (resultArr.length > 5) deviceInfo.setSn(resultArr[5]);
            return deviceInfo;
        }
        return null;
    }

    /**
     * 解析 device.info.sn 响应
     */
    public static SnInfo parseSnInfo(String response) {
        String[] resultArr = splitResponse(response);
        if(resultArr == null) return null;
        if (resultArr[2].compareToIgnoreCase("device.info.sn") == 0){
            SnInfo snInfo = new SnInfo();
            snInfo.setSn(resultArr[4]);
            return snInfo;
        }
        return null;
    }

    /**
     * 解析 device.regi 响应
     */
    public static RegisterInfo parseRegister(String response) {
        String[] resultArr = splitResponse(response);
        if(resultArr == null) return null;
        if (resultArr[2].compareToIgnoreCase("device.regi") == 0){
            // Re-split for the payload: here a pipe only separates when it follows a comma, and
            // fields 4 to 6 hold serial, code and date.
            resultArr = response.split("\r|,,|,|,\\||\\*");
            if(resultArr.length < 7) return null;
            RegisterInfo registerInfo = new RegisterInfo();
            registerInfo.setRegSn(resultArr[4]);
            registerInfo.setRegCode(resultArr[5]);
            registerInfo.setRegDate(resultArr[6]);
            return registerInfo;
        }
        return null;
    }

    public static EndResponse parseEndResponse(String response) {
        EndResponse endResponse = new EndResponse();
        // Matches uppercase OK anywhere in the text, unlike isOk; the result is never null, only
        // left unverified.
        if (response.contains("OK")) {
            endResponse.setVerified(true);
        }
        return endResponse;
    }

    public static StartResponse parseStartResponse(String response) {
        StartResponse endResponse = new StartResponse();
        if (response.contains("OK")) {
            endResponse.setVerified(true);
        }
        return endResponse;
    }


    public static DataResponse parseDataResponse(String response) {
        DataResponse endResponse = new DataResponse();
        if (response.contains("OK")) {
            endResponse.setVerified(true);
        }
        return endResponse;
    }
}
