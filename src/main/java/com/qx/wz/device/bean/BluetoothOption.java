package com.qx.wz.device.bean;

import com.qx.wz.magic.receiver.bean.Options;

/**
 * 蓝牙参数描述类
 */

public class BluetoothOption extends Options.Bluetooth {
}
