/*
 * Holds five integer values read together, as plain public fields with no logic.
 */
package com.rentalix.core.bean.angle;

/**
 * 读取所有集总角度数据
 */
public class AllVaValue {
    public int mValue0;
    public int mValue1;
    public int mValue2;
    public int mValue3;
    public int mValue4;
}
