/*
 * Declares an empty type with no fields and no methods.
 */
package com.qx.wz.device.bean;

public class QxLinkTypeCNmea {
}
