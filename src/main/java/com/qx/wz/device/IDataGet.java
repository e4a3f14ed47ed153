package com.qx.wz.device;

import com.qx.wz.device.annotion.AttrName;

/**
 * Receives data pushed by a device.
 */
public interface IDataGet {

    /**
     * 数据变动的回调
     * @param type
     * @param obj
     */
    void onDataChanged(AttrName type, Object obj);
}
