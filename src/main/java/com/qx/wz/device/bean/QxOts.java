/*
 * Subclass of Ots that adds no members, so it behaves exactly like Ots.
 */
package com.qx.wz.device.bean;

import com.qx.wz.magic.receiver.bean.Ots;

public class QxOts extends Ots {
}
