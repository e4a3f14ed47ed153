/*
 * Names two BDS data formats and pairs each with the int code that getValue returns, 0 or 1.
 */
package com.melvelia.sdk.types;

public enum BdsFormat {
    /**
     * 北斗数据格式自定义格式
     */
    QXWZ_SDK_BDS3_FORMAT_QX(0x00),

    /**
     * 北斗数据格式北斗标准格式
     */
    QXWZ_SDK_BDS3_FORMAT_STD(0x01);

    private int value;

    BdsFormat(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
