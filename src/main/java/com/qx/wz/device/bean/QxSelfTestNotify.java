package com.qx.wz.device.bean;

import com.qx.wz.magic.receiver.bean.Device;

public class QxSelfTestNotify extends Device.SelfTest.Notify {
}
