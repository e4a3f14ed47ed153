package com.qx.wz.device.device.geo.cmd.gps;

import com.qx.wz.device.device.geo.cmd.CMD;
import com.qx.wz.device.device.geo.cmd.CMDTYPE;

/**
 * 设置基准站的位置，适用于基站模式
 * @Param CMDTYPE    设置,获取
 * @Param REPEAT  ,SINGLE 持续解算站点坐标，单次解算站点坐标
 * @Param LOT 经度
 * @Param LAT 纬度
 * @Param HGH 高程
 */
public class BasePosition extends CMD{

    private static final String PROT = "GPS.BASE.POSITION";
    public static final String SINGLE = "SINGLE";
    public static final String REPEAT = "REPEAT";

    private double lot;
    private double lat;
    private double hgh;
    private String baseType;


    /**
     * The base type and coordinates are stored, but the command text never includes them.
     */
    public BasePosition(CMDTYPE cmdType, String baseType, double lot, double lat, double hgh) {
        this.cmdType = cmdType;
        this.baseType = baseType;
        this.lot = lot;
        this.lat = lat;
        this.hgh = hgh;
    }

    @Override
    public String getCmdStr() {
        // Every instance yields an empty string, whatever the type or coordinates.
        return "";
    }
}
