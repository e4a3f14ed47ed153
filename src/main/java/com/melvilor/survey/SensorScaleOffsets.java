/*
 * Holds process-wide X and Y scale factors and offsets, which default to identity (scale 1, offset
 * 0).
 */
package com.melvilor.survey;

/**
 * 传感器校准后的缩放和偏移值
 */
public class SensorScaleOffsets {
    
    public static float scaleX = 1.0f;  // X轴缩放系数
    
    public static float scaleY = 1.0f;  // Y轴缩放系数
    
    public static float offsetX = 0.0f; // X轴偏移值
    
    public static float offsetY = 0.0f; // Y轴偏移值
    
    
}
