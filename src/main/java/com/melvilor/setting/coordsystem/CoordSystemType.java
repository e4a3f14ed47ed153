/*
 * Maps coordinate system types to integer codes and looks a type up by its code. Each constant
 * either takes an explicit code or counts on from the previous one.
 */
package com.melvilor.setting.coordsystem;

/**
 * 坐标系统类型的枚举定义
 */
public enum CoordSystemType {
    SYSTEM_TYPE_LOCAL(0),  // 本地坐标系统
    SYSTEM_TYPE_RTCM;      // RTCM 坐标系统

    /** 当前枚举值的编码 */
    private final int code;

    /** 从给定编码值获取对应的枚举实例，若不存在则返回 SYSTEM_TYPE_LOCAL */
    public static CoordSystemType fromCode(int code) {
        CoordSystemType[] values = CoordSystemType.class.getEnumConstants();
        // Fast path when a code equals its position, so fromCode(1) returns RTCM at once. An
        // unknown code such as 7 misses the scan and falls back to LOCAL.
        if (code < values.length && code >= 0 && values[code].code == code)
            return values[code];
        for (CoordSystemType value : values) {
            if (value.code == code)
                return value;
        }
        return SYSTEM_TYPE_LOCAL;
    }

    public int getCode() {
        return code;
    }

    /** 取自增的编码值 */
    CoordSystemType() {
        // Enum constructors may not read the enum's own static fields, so the running counter
        // lives in a nested class. LOCAL(0) leaves it at 1, which RTCM takes.
        code = CodeCounter.nextCode++;
    }

    /**
     * 构造函数
     * @param optionalCode 指定的编码值，后续枚举值从其下一个值开始自增
     */
    CoordSystemType(final int optionalCode) {
        code = optionalCode;
        CodeCounter.nextCode = code + 1;
    }

    /** 内部计数器：用于自动分配枚举编码 */
    private static class CodeCounter {
        private static int nextCode = 0;
    }

    public int getValue() {
        return getCode();
    }
}
