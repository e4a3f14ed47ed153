/*
 * Builds one demo bean for each device query type (active status, channel list, device
 * capabilities, registration validity) by passing a JSON text fixed in the method to
 * JsonUtil.fromJson; nothing is kept between calls.
 */
package com.qx.wz.device.geo.mock;

import com.qx.wz.device.bean.QxActiveStatus;
import com.qx.wz.device.bean.QxChList;
import com.qx.wz.device.bean.QxDeviceCap;
import com.qx.wz.device.bean.QxRegValid;

import com.qx.wz.xutils.JsonUtil;

public class MockUtil {

    public static QxActiveStatus getGeoActiveStatus() {
        return JsonUtil.fromJson("", QxActiveStatus.class);
    }

    public static QxChList getGeoChList() {
        return JsonUtil.fromJson("", QxChList.class);
    }


    public static QxDeviceCap getGeoDeviceCap() {
        return JsonUtil.fromJson("", QxDeviceCap.class);
    }


    public static QxRegValid getGeoRegValid() {
        return JsonUtil.fromJson("", QxRegValid.class);
    }
}
