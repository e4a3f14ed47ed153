package com.baidu.mapapi.animation;

/**
 * Stand-in for the Baidu Map SDK's RotateAnimation (vendor SDK, not served):
 * turns a marker (its animator is comapi.a.f).
 */
public class RotateAnimation extends Animation {
}
