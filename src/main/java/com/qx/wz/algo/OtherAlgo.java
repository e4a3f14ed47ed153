package com.qx.wz.algo;

import com.qx.wz.algo.bean.Angle;
import com.qx.wz.algo.bean.Compass;
import com.qx.wz.algo.bean.Dms;
import com.qx.wz.algo.bean.xyh;

/**
 * Base type for navigation and angle conversions; the shown bodies return null or 0.
 */
public class OtherAlgo {
    /**
     * 罗盘导航
     *
     * @param sPoint 起点
     * @param ePoint 视点
     */
    public Compass navigation(xyh sPoint, xyh ePoint) {
        return null;
    }

    /**
     * 角度单位转换
     *
     * @param d 输入角度，单位 :   度
     */
    public Angle angleTransfor(double d) {
        // Converts decimal degrees to degrees-minutes-seconds first and delegates; with this
        // class's ddd2Dms that passes null to the Dms overload.
        return angleTransfor(ddd2Dms(d));
    }

    /**
     * 角度单位转换
     *
     * @param dms 输入角度，单位 :   度分秒
     * @return Angle对象，角度，都在Angle对象中
     */
    public Angle angleTransfor(Dms dms) {
        return null;
    }

    /**
     * 度表示法转换为度、分、秒表示法
     *
     * @param d 输入角度，单位 ：度
     */
    public Dms ddd2Dms(double d) {
        return null;
    }

    /**
     * 度、分、秒表示法转换为度表示法
     *
     * @param dms 输入：输入角度，单位 ：度、分、秒的数据格式
     * @return 输出角度，单位 ：度
     */
    public double Dms2Ddd(Dms dms) {
        return 0;
    }

    /**
     * 角度单位转换
     */
    public Angle angleTransfors(double d) {
        return null;
    }

    /**
     * 角度单位转换
     */
    public Angle angleTransfor_d_ms(double d) {
        return null;
    }

}
