/*
 * Mutable holder for a single int in its public field mVaule.
 */
package com.rentalix.core.util;

/**
 * 1 深度内容存储类
 * */
public class OneDepthRegisterValue {
    public int mVaule;
}
