/*
 * Holds text commands sent to a device, each ending in CR LF. Entries with %s are String.format
 * templates, and those ending in *%s take a checksum last, which TxLinkCode gets by formatting
 * once with an empty checksum.
 */
package com.prirara.lib.hcy.command;

public interface CarCommand {

    String DIRECT_LINK_OME1 = "#car,,set,device.directlink.oem1\r\n";

    String GET_DEVICE_INFO = "#sic,,get,device.info\r\n";
    String SET_RESTART_SOFTWARE = "#car,,set,gnss.reset.software\r\n";
    String SET_NMEA_GGA = "#car,,set,gnss.nmea.gga,%s\r\n";
    String SET_NMEA_GSA = "#car,,set,gnss.nmea.gsa,%s\r\n";
    String SET_NMEA_GSV = "#car,,set,gnss.nmea.gsv,%s\r\n";

    // 固件升级命令
    String UPDATE_START = "#PTAX,UPDATE,START,%s,%s,%s*%s\r\n";
    String UPDATE_WRITE = "#PTAX,UPDATE,DATA,%s,%s,%s*%s\r\n";
    String UPDATE_END = "#PTAX,UPDATE,END,%s*%s\r\n";

    // OEM升级 固件启动命令
    String QX_UPDATE_START = "#PTAX,UPDATE,OEM,START,%s,%s,%s*%s\r\n";
    // 固件写入命令
    String QX_UPDATE_WRITE = "#PTAX,UPDATE,OEM,DATA,%s,%s,%s*%s\r\n";
    // 固件提交命令
    String QX_UPDATE_END = "#PTAX,UPDATE,OEM,END,%s*%s\r\n";
    // 退出系统控制台
    String EXIT = "EXIT=\r\n";
    // 链接码
    String LINK_CODE = "$LINKCODE,1,%s*%s\r\n";
}
