/*
 * Declares a type with no fields, constructors or methods of its own.
 */
package com.qx.wz.device.bean;

public class QxRtcm {
}
