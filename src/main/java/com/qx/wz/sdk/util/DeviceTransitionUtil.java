/*
 * Converts a DeviceConfig of integer codes into a DeviceInfo of device enums in one pass, matching
 * each code against the getCode() value of the sdk bean enums. The work mode decides which
 * coordinate-system field is read and whether NTRIP settings are copied. The stored antenna height
 * comes from DeviceConfigUtil, which saves a default the first time it is read. Codes that match
 * no branch leave that DeviceInfo field as constructed, except task and measure modes, which fall
 * back to LONG_ENDURANCE and ALTITUDE_HEIGHT.
 */
package com.qx.wz.sdk.util;

import android.net.Network;

import com.qx.wz.device.bean.CoordSystem;
import com.qx.wz.device.bean.DeviceInfo;
import com.qx.wz.device.enumeration.DeviceDiffMode;
import com.qx.wz.device.enumeration.DeviceWorkMode;
import com.qx.wz.device.enumeration.StartUpType;
import com.qx.wz.device.enumeration.TaskMode;
import com.qx.wz.loggerx.BLogger;
import com.qx.wz.sdk.bean.BaseStationType;
import com.qx.wz.sdk.bean.DeviceConfig;
import com.qx.wz.sdk.bean.MeasureMode;
import com.qx.wz.sdk.bean.StationCoordinateType;
import com.qx.wz.sdk.bean.StationWorkMode;

public class DeviceTransitionUtil {
    /**
     * deviceConfig2Info
     * 设备配置转换为设备信息
     * @param deviceConfig
     * @param network
     * @return
     */
    public static DeviceInfo deviceConfig2Info(DeviceConfig deviceConfig, Network network) {
        BLogger.d("DeviceConfig : " + deviceConfig + " network : " + network);
        // deviceConfig must not be null, or reading deviceType below throws NullPointerException.
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setNetwork(network);
        //Device Work Mode
        if (deviceConfig.deviceType == BaseStationType.MOVING_STATION.getCode()) {
            deviceInfo.setDeviceWorkMode(DeviceWorkMode.MOVING_STATION);
        } else if (deviceConfig.deviceType == BaseStationType.REFERENCE_STATION.getCode()) {
            deviceInfo.setDeviceWorkMode(DeviceWorkMode.REFERENCE_STATION);
        } else if (deviceConfig.deviceType == BaseStationType.STATIC_STATION.getCode()) {
            deviceInfo.setDeviceWorkMode(DeviceWorkMode.STATIC_STATION);
        }
        //AntennaHeight
        deviceInfo.setHeight(DeviceConfigUtil.getAntennHeightObj().getHeight());
        //CoordSystem pre-detect
        int coordSystem = -1;
        // coordSystem starts at -1 and is set only for THIN_HAND (mobileCoorSys) and for
        // STAR_MOMENT and STAR_STATION (hostCoorSys); the two radio modes keep -1.
        if (deviceConfig.workMode == StationWorkMode.THIN_HAND.getCode()) {
            deviceInfo.setDeviceDiffMode(DeviceDiffMode.THIN_HAND);
            coordSystem = deviceConfig.mobileCoorSys;
            //deviceConfig -> deviceInfo parameters, used in connecting network
            deviceInfo.ntripType = deviceConfig.ntripType;
            deviceInfo.ntripName = deviceConfig.ntripName;
            deviceInfo.ntripHost = deviceConfig.ntripHost;
            deviceInfo.ntripPort = deviceConfig.ntripPort;
            deviceInfo.ntripMount = deviceConfig.ntripMount;
            deviceInfo.ntripBaseType = deviceConfig.ntripBaseType;
            deviceInfo.ntripAccount = deviceConfig.ntripAccount;
            deviceInfo.ntripPwd = deviceConfig.ntripPwd;
            deviceInfo.ntrip1021_1022 = deviceConfig.ntrip1021_1022;
            // Only THIN_HAND copies the connection type; STAR_MOMENT copies the same NTRIP fields
            // without it.
            deviceInfo.setConnectType(deviceConfig.connectType);//connection type

        } else if (deviceConfig.workMode == StationWorkMode.STAR_MOMENT.getCode()) {
            deviceInfo.setDeviceDiffMode(DeviceDiffMode.STAR_MOMENT);
            coordSystem = deviceConfig.hostCoorSys;
            deviceInfo.ntripType = deviceConfig.ntripType;
            deviceInfo.ntripName = deviceConfig.ntripName;
            deviceInfo.ntripHost = deviceConfig.ntripHost;
            deviceInfo.ntripPort = deviceConfig.ntripPort;
            deviceInfo.ntripMount = deviceConfig.ntripMount;
            deviceInfo.ntripBaseType = deviceConfig.ntripBaseType;
            deviceInfo.ntripAccount = deviceConfig.ntripAccount;
            deviceInfo.ntripPwd = deviceConfig.ntripPwd;
            deviceInfo.ntrip1021_1022 = deviceConfig.ntrip1021_1022;
        } else if (deviceConfig.workMode == StationWorkMode.RADIO_STATION_INNER.getCode()) {
            deviceInfo.setDeviceDiffMode(DeviceDiffMode.RADIO_STATION_INNER);
        } else if (deviceConfig.workMode == StationWorkMode.RADIO_STATION_OUTER.getCode()) {
            deviceInfo.setDeviceDiffMode(DeviceDiffMode.RADIO_STATION_OUTER);
        } else if (deviceConfig.workMode == StationWorkMode.STAR_STATION.getCode()) {
            deviceInfo.setDeviceDiffMode(DeviceDiffMode.STAR_STAION);
            coordSystem = deviceConfig.hostCoorSys;
        }

        // Maps the chosen code to ITRF2008, WGS84 or CGCS2000; any other value leaves the
        // coordinate system unset by this method.
        if (coordSystem == StationCoordinateType.ITRF2008.getCode()) {
            deviceInfo.setCoordSystem(CoordSystem.ITRF2008);
        } else if (coordSystem == StationCoordinateType.QXWZ_84.getCode()) {
            deviceInfo.setCoordSystem(CoordSystem.WGS84);
        } else if (coordSystem == StationCoordinateType.QXWZ_2000.getCode()) {
            deviceInfo.setCoordSystem(CoordSystem.CGCS2000);
        }

        //radio
        deviceInfo.setRadioProtocol(deviceConfig.radioProtocolCode);
        // Radio settings are copied whatever the work mode.
        deviceInfo.setRadioFrequency(deviceConfig.radioFrequency);
        deviceInfo.setRadioBaudrate(deviceConfig.radioBaudrate);
        //start mode
        if (deviceConfig.startMode == StartUpType.AUTO.getCode()) {
            deviceInfo.setStartMode(StartUpType.AUTO);
        } else if (deviceConfig.startMode == StartUpType.MANUAL.getCode()) {
            deviceInfo.setStartMode(StartUpType.MANUAL);
            String template = "Base Station MANUAL: x = %.10f, y = %.10f, z = %.10f, B = %.10f, L = %.10f, H = %.10f";
            String msg = String.format(template, deviceConfig.localNorth, deviceConfig.localEast,
                    deviceConfig.localHeight, deviceInfo.getB(), deviceInfo.getL(), deviceInfo.getH());
        }
        // Local height is copied for both start modes and for unmatched codes.
        deviceInfo.setLocalHeight(deviceConfig.localHeight);
        //Task Mode
        if (deviceConfig.taskMode == TaskMode.LONG_DISTANCE.getCode()) {
            // Any task code other than LONG_DISTANCE becomes LONG_ENDURANCE.
            deviceInfo.setTaskMode(TaskMode.LONG_DISTANCE);
        } else {
            deviceInfo.setTaskMode(TaskMode.LONG_ENDURANCE);
        }
        //Measure
        if (deviceConfig.measureMode == MeasureMode.TILT_HEIGHT.getCode()) {
            // The sdk MeasureMode supplies the code and the device enum of the same name is
            // written, hence the qualified name; the antenna height copied matches the chosen
            // mode.
            deviceInfo.setMeasureMode(com.qx.wz.device.enumeration.MeasureMode.TILT_HEIGHT);
            //Antenna Height Value
            deviceInfo.setAntennaHeight(deviceConfig.antennaTiltHeight);
        } else {
            // Every non-tilt code, unknown ones included, becomes ALTITUDE_HEIGHT with the
            // altitude height value.
            deviceInfo.setMeasureMode(com.qx.wz.device.enumeration.MeasureMode.ALTITUDE_HEIGHT);
            //Antenna Height Value
            deviceInfo.setAntennaHeight(deviceConfig.antennaAltitudeHeight);
        }

        //Height Angel
        deviceInfo.setCutAngel((int) deviceConfig.heightAngle);

        //station name
        deviceInfo.setPointName(deviceConfig.pointName);
        // The collection gap is copied as is, while the height angle above is cut to an int, so
        // 15.9 becomes 15.
        deviceInfo.setCollectionGap(deviceConfig.collectionGap);
        BLogger.d("DeviceConfig :  deviceInfo : " + deviceInfo);
        return deviceInfo;
    }

}
