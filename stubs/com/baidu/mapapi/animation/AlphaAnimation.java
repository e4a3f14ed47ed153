package com.baidu.mapapi.animation;

/**
 * Stand-in for the Baidu Map SDK's AlphaAnimation (vendor SDK, not served):
 * fades a marker (its animator is comapi.a.a).
 */
public class AlphaAnimation extends Animation {
}
