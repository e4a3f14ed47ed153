/*
 * Gives this bean package its own named subtype of com.qx.wz.brtcm.Option, adding nothing to it.
 */
package com.qx.wz.device.bean;

public class RtcmOption extends com.qx.wz.brtcm.Option {
}
