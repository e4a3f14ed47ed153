package com.rentalix.aidl.bean;

/**
 * 标记顶层接口，标记一个数据类型
 */
public interface ICanReg {


}
