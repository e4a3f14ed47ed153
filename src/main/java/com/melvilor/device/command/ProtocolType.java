/*
 * Numbers protocol types with a running counter. An explicit value sets the counter to value + 1,
 * and each constant without one takes the next number. So TYPE_NULL is -1, TYPE_FMI 0, TYPE_POLE 1
 * and so on up to TYPE_GEOSUN at 11. fromValue maps a number back and falls back to TYPE_NULL.
 */
package com.melvilor.device.command;

public enum ProtocolType {
    TYPE_NULL(-1),
    TYPE_FMI(0),
    TYPE_POLE,
    TYPE_UNICORE,
    TYPE_TERSUS,
    TYPE_COMNAV,
    TYPE_GEO,
    TYPE_JMS,
    TYPE_HI_TARGET,
    TYPE_ALLYNAV,
    TYPE_ALLYNAV_V2,
    TYPE_GREEN,
    TYPE_GEOSUN;
    private final int value;
    public int getValue() {
        return value;
    }

    //设置初始值
    private static class ValueCounter{
        private static int nextValue = 0;
    }
    ProtocolType() {
        this.value = ValueCounter.nextValue++;
    }
    ProtocolType(int value) {
        this.value = value;
        ValueCounter.nextValue = value + 1;
    }

    public static ProtocolType fromValue(int value) {
        ProtocolType[] values = ProtocolType.class.getEnumConstants();
        //针对连续赋值的常规情况做一次性优化
        if(value < values.length && value >= 0 && values[value].value == value)
            return values[value];
        // A linear scan on the stored value; unknown numbers such as 12 or -5 return TYPE_NULL.
        for (ProtocolType iter : values) {
            if (iter.value == value)
                return iter;
        }
        return TYPE_NULL;
    }
}
