package com.baidu.mapapi.animation;

/**
 * Stand-in for the Baidu Map SDK's ScaleAnimation (vendor SDK, not served):
 * scales a marker on both axes (its animator is comapi.a.h).
 */
public class ScaleAnimation extends Animation {
}
