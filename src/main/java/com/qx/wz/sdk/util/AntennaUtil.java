/*
 * Builds antenna-height labels from string resources, and saves a moving-station antenna height
 * through DeviceConfigUtil before sending it to the device.
 */
package com.qx.wz.sdk.util;

import com.qx.wz.device.QxDeviceManager;
import com.qx.wz.device.bean.AntennaHeight;
import com.qx.wz.device.bean.QxAntenna;
import com.qx.wz.sdk.R;
import com.qx.wz.sdk.Static;
import com.qx.wz.sdk.bean.BaseStationType;

import java.math.BigDecimal;

public class AntennaUtil {

    public static String getAntennaHType(int antennaHeightType)
    {
        // HEIGHT_TYPE_DAOCEPIAN gets the to-mark label; HEIGHT_TYPE_GANGAO and any other type get
        // the pole-height label.
        if (antennaHeightType == AntennaHeight.HEIGHT_TYPE_GANGAO)
        {
            return Static.CONTEXT.getString(R.string.qx_txt_pole_height);
        }
        else if (antennaHeightType == AntennaHeight.HEIGHT_TYPE_DAOCEPIAN)
        {
            return  Static.CONTEXT.getString(R.string.qx_txt_to_mark);
        }
        else
        {
            return Static.CONTEXT.getString(R.string.qx_txt_pole_height);
        }
    }

    public static String getCurrentHeightTitle(int antennaHeightType)
    {
        // The label followed by the meter unit in parentheses.
        return getAntennaHType(antennaHeightType) + "("  + Static.CONTEXT.getString(R.string.qx_unit_meter) + ")";
    }

    /**
     * 更新天线高
     * */
    public static void updateMovingStationAntennaHeight(AntennaHeight antennaHeight) {
        DeviceConfigUtil.setAntennHeightObj(antennaHeight);

        QxAntenna qxAntenna = new QxAntenna();
        qxAntenna.setMode(BaseStationType.MOVING_STATION.getCode());
        // The height in thousandths as an int: String.valueOf keeps the decimal text, so 1.8
        // becomes exactly 1800 rather than a binary-double expansion; digits past the third
        // decimal are truncated, so 1.2345 gives 1234.
        qxAntenna.setHeight(new BigDecimal(String.valueOf(antennaHeight.getHeight())).movePointRight(3).intValue());
        qxAntenna.setMeasumentType(antennaHeight.getType());
        qxAntenna.setExt(0);
        QxDeviceManager.getInstance().getNoCacheSendHandler().setQxDevAntenna(qxAntenna);
    }
}
