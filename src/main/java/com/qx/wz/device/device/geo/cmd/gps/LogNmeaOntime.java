package com.qx.wz.device.device.geo.cmd.gps;

import com.qx.wz.device.device.geo.cmd.CMD;

/**
 * @msgType : 日志类型：
        GPRMC	推荐定位信息，包含位置信息以及磁场变量
        GPGSA	当前卫星信息,包含位置信息以及卫星信息
        GPGSV	可见卫星信息，卫星ID,仰角，方位角，信噪比，这些信息
        GPGGA	GPS定位信息，位置信息，参与定位的卫星数量、
        GPVTG	实际航迹航向和地面速度
        GPGRS	一般没有，有些设备才有
        GPGST	GNSS伪距误差统计信息。
        GPZDA	UTC时间，日期，时区。
        GPGBS	卫星失效报警。
        GPHDT	航向。
 *
 * @triggerValue : 每周内的毫秒数/等待的秒数
                   单位：每周内的毫秒数          或          等待的秒数
                   单位名称：D/w/r;             TIMER;        TRIGGER/DELAY/PHASE
          ONCE: 一次输出
          ONMATCH: 等待 value (s).
          ONTIME: 按指定时间间隔 period 输出
        ONNEW: 检测到 NMEA 信息中的位置改变
        ONCHANGED: x米
 */
public class LogNmeaOntime extends CMD {
    public static final String PROT = "LOG";
    private String msgType = "";
    private String triggerValue = "";


    /**
     * No type is set, and the command string never uses a type prefix.
     */
    public LogNmeaOntime(String msgType, String triggerValue) {
        this.msgType = msgType;
        this.triggerValue = triggerValue;
    }

    @Override
    public String getCmdStr() {
        // The text is always "LOG,<msgType>,ONTIME,<triggerValue>" with no type prefix. For
        // example, GPGGA and 1 give "LOG,GPGGA,ONTIME,1".
        return PROT + "," + msgType + ",ONTIME," + triggerValue;
    }
}
