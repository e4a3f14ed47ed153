/*
 * Subclasses AttrHandler without adding or overriding any member, so its instances behave exactly
 * as AttrHandler.
 */
package com.qx.wz.device.annotion;

import com.qx.wz.device.AttrHandler;

public class AttrHandlerReflect extends AttrHandler {
}
