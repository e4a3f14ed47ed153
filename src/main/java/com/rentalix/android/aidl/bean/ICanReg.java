package com.rentalix.android.aidl.bean;

import java.io.Serializable;

/**
 * @desc aidl服务间传输数据时，序列化使用标志
 */
public interface ICanReg extends Serializable {
}
