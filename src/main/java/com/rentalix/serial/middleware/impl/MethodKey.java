/*
 * Holds one public string constant, MEA_START, for code that refers to a method by key.
 */
package com.rentalix.serial.middleware.impl;

/**
 * 存储需要做绑定处理的方法签名
 */
public class MethodKey {
    public static final String MEA_START = "meastart";
}
