/*
 * Loads and saves the antenna height object in SharedUtil storage under KEY_ANTENN_HEIGHT_OBJ. A
 * first read with nothing stored builds a default with height 2, type HEIGHT_TYPE_GANGAO and the
 * matching title, then saves it so later reads return the stored object.
 */
package com.qx.wz.sdk.util;

import com.qx.wz.device.bean.AntennaHeight;

public class DeviceConfigUtil {

    public final static String KEY_ANTENN_HEIGHT = "QX_KEY_ANTENN_HEIGHT";
    public final static String KEY_ANTENN_HEIGHT_OBJ = "KEY_ANTENN_HEIGHT_OBJ";

    //获取天线高的高度类型和数值
    public static AntennaHeight getAntennHeightObj() {
        AntennaHeight antennaHeight = SharedUtil.getObj(KEY_ANTENN_HEIGHT_OBJ,AntennaHeight.class);
        if (antennaHeight == null) {
            antennaHeight= new AntennaHeight();
            antennaHeight.setHeight(2);  //默认的高度
            antennaHeight.setType(AntennaHeight.HEIGHT_TYPE_GANGAO);
            antennaHeight.setTitle(AntennaUtil.getCurrentHeightTitle(antennaHeight.getType()));
            setAntennHeightObj(antennaHeight);
        }
        return antennaHeight;
    }

    public static void setAntennHeightObj(AntennaHeight antennaHeight) {
        SharedUtil.setObj(KEY_ANTENN_HEIGHT_OBJ,antennaHeight);
    }

}
