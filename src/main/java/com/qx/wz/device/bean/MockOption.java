package com.qx.wz.device.bean;

import com.qx.wz.magic.receiver.bean.Options;

/**
 * 模拟数据参数描述类
 */

public class MockOption extends Options.Mock {

}
