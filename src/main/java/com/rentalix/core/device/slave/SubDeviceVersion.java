package com.rentalix.core.device.slave;

/**
 * 子设备版本号
 *
 */

public interface SubDeviceVersion {

    /**
     * @brief 子设备的类
     */
    int subDeviceDefine();

}
