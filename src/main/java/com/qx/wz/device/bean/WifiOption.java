/*
 * Gives Options.Wifi a name in this package without adding fields or behavior.
 */
package com.qx.wz.device.bean;

import com.qx.wz.magic.receiver.bean.Options;

public class WifiOption extends Options.Wifi {
}
