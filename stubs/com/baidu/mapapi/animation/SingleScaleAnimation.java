package com.baidu.mapapi.animation;

/**
 * Stand-in for the Baidu Map SDK's SingleScaleAnimation (vendor SDK, not served):
 * scales a marker on one axis (its animator is comapi.a.j_2).
 */
public class SingleScaleAnimation extends Animation {
}
