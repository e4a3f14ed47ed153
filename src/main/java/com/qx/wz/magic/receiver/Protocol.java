package com.qx.wz.magic.receiver;

import com.qx.wz.magic.receiver.bean.BaseStation;
import com.qx.wz.magic.receiver.bean.Device;
import com.qx.wz.magic.receiver.bean.Gnss;
import com.qx.wz.magic.receiver.bean.GnssRtcm;
import com.qx.wz.magic.receiver.bean.Imu;
import com.qx.wz.magic.receiver.bean.Ionoinhi;
import com.qx.wz.magic.receiver.bean.Link;
import com.qx.wz.magic.receiver.bean.Occr;
import com.qx.wz.magic.receiver.bean.Ota;
import com.qx.wz.magic.receiver.bean.Ots;
import com.qx.wz.magic.receiver.bean.Record;

/**
 * Receiver command ids. The code goes with each command to the native layer (Asdk.sendCommand)
 * and comes back in CmdResult.getCmdId(); the object is a sample of the bean that parses the
 * reply (ReceiverDataProvider.handleCmdResult dispatches on its type). Codes are numbered by
 * group: 1xx device, 2xx GNSS, 3xx IMU, 4xx link, 5xx Wi-Fi, 6xx base station, 7xx record,
 * 8xx OTS, 9xx OTA, 10xx OCCR, 11xx ionosphere, 12xx OEM, 13xx full command. Group queries
 * (QX_DEV, QX_GNSS, QX_WIFI) and pass-through commands have no bean.
 */
public enum Protocol {
    QX_DEV(100, null),
    QX_DEV_ACTIVE_STATUS(101, new Device()),
    QX_DEV_ANTENNA(102, new Device()),
    QX_DEV_BATTERY(103, new Device()),
    QX_DEV_CAP(104, new Device()),
    QX_DEV_DOWNLOAD(105, new Device()),
    QX_DEV_EVENT_STATUS(106, new Device()),
    QX_DEV_FEATURE(107, new Device()),
    QX_DEV_INFO(108, new Device()),
    QX_DEV_OTA_FIRMWARE(109, new Device()),
    QX_DEV_OTA_UPDATE(110, new Device()),
    QX_DEV_PWROFF(111, new Device()),
    QX_DEV_REBOOT(112, new Device()),
    QX_DEV_REGISTER(113, new Device()),
    QX_DEV_REGREPORT(114, new Device()),
    QX_DEV_REGVALID(115, new Device()),
    QX_DEV_RESET(116, new Device()),
    QX_DEV_SELFTEST(117, new Device()),
    QX_DEV_SELFTEST_NOTIFY(118, new Device()),
    QX_DEV_STATUS(119, new Device()),
    QX_DEV_TRANSPARENT(120, new Device()),
    QX_DEV_WORKMODE(121, new Device()),
    QX_GNSS(200, null),
    QX_GNSS_CLEAR(201, new Gnss()),
    QX_GNSS_CUTANGLE(202, new Gnss()),
    QX_GNSS_NMEA(203, new Gnss()),
    QX_GNSS_PDOPTHRESHOLD(204, new Gnss()),
    QX_GNSS_POSITION(205, new Gnss()),
    QX_GNSS_RTCM_1021(206, new GnssRtcm()),
    QX_GNSS_SATELLITE(207, new Gnss()),
    QX_GNSS_SENDDATA(208, new Gnss()),
    QX_GNSS_SYSTEM(209, new Gnss()),
    QX_IMU_CALI(300, new Imu()),
    QX_IMU_MODE(301, new Imu()),
    QX_IMU_REPORT(302, new Imu()),
    QX_IMU_STATUS(303, new Imu()),
    QX_IMU_WORK(304, new Imu()),
    QX_LINK_AUTH_CHALLENGE(400, new Link()),
    QX_LINK_AUTH_HELLO(401, new Link()),
    QX_LINK_CURRENT(402, new Link()),
    QX_LINK_NETWORK_COORD(403, new Link()),
    QX_LINK_NETWORK_DIAL(404, new Link()),
    QX_LINK_NETWORK_FINDCM(405, new Link()),
    QX_LINK_NETWORK_FINDCM_ACTIVE(406, new Link()),
    QX_LINK_NETWORK_FINDCM_AUDIT(407, new Link()),
    QX_LINK_NETWORK_STATUS(408, new Link()),
    QX_LINK_OPTION_SETTING(409, new Link()),
    QX_LINK_RADIO_CHLIST(410, new Link()),
    QX_LINK_RADIO_POWER(411, new Link()),
    QX_LINK_RADIO_SETTING(412, new Link()),
    QX_LINK_RADIO_STATUS(413, new Link()),
    QX_LINK_TYPEC_NMEA(414, new Link()),
    QX_LINK_TYPEC_NMEA_CAP(415, new Link()),
    QX_LINK_TYPEC_SETTING(416, new Link()),
    QX_LINK_WIFI_AUTH(417, new Link()),
    QX_WIFI(500, null),
    QX_WIFI_SETTING(501, new Link()),
    QX_WIFI_STATUS(502, new Link()),
    QX_BASESTATION_ADVANCED(600, new BaseStation()),
    QX_BASESTATION_MODE(601, new BaseStation()),
    QX_BASESTATION_MOVEDWARN(602, new BaseStation()),
    QX_BASESTATION_POSITION(603, new BaseStation()),
    QX_BASESTATION_POWER(604, new BaseStation()),
    QX_RECORD_POINT(700, new Record()),
    QX_RECORD_STATUS(701, new Record()),
    QX_OTS_GNSS_RECORD_SWITCH(800, new Ots()),
    QX_OTS_LOG_UPLOAD(801, new Ots()),
    QX_OTS_STATUS(802, new Ots()),
    QX_OTS_UPLOAD_FINISH(803, new Ots()),
    QX_OTS_UPLOAD_GETADDR(804, new Ots()),
    QX_OTA_APP_FIRMWARE(900, new Ota()),
    QX_OTA_UPDATE2(901, new Ota()),
    QX_OTA_UPDATE_ASK(902, new Ota()),
    QX_OTA_UPDATE_INFO(903, new Ota()),
    QX_OCCR_AVAILTIME(1000, new Occr()),
    QX_OCCR_CLOSE(1001, new Occr()),
    QX_OCCR_FILE_GETDATA(1002, new Occr()),
    QX_OCCR_FILE_GETNAME(1003, new Occr()),
    QX_OCCR_OPEN(1004, new Occr()),
    QX_OCCR_POINT_START(1005, new Occr()),
    QX_OCCR_POINT_STOP(1006, new Occr()),
    QX_OCCR_RESOLVE_QUERY(1007, new Occr()),
    QX_OCCR_RESOLVE_START(1008, new Occr()),
    QX_OCCR_RESOLVE_STOP(1009, new Occr()),
    QX_IONOINHI_PARAM(1100, new Ionoinhi()),
    QX_IONOINHI_STATE(1101, new Ionoinhi()),
    QX_OEM_GNSS_SENDDATA(1200, null),
    QX_FULL_CMD(1300, null);

    private final int code;
    private final Object object;

    Protocol(int code, Object object) {
        this.code = code;
        this.object = object;
    }

    public int getCode() {
        return code;
    }

    public Object getObject() {
        return object;
    }

    /**
     * The command with this code, or null when none has it.
     */
    public static Protocol getProtocol(int code) {
        for (Protocol protocol : values()) {
            if (protocol.code == code) {
                return protocol;
            }
        }
        return null;
    }
}
