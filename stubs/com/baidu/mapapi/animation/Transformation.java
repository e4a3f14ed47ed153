package com.baidu.mapapi.animation;

/**
 * Stand-in for the Baidu Map SDK's Transformation (vendor SDK, not served):
 * moves a marker along positions (its animator is comapi.a.l_2).
 */
public class Transformation extends Animation {
}
