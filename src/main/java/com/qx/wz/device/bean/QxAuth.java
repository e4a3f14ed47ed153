/*
 * Gives the library's Wi-Fi Auth type a no-argument subclass in this package.
 */
package com.qx.wz.device.bean;

import com.qx.wz.magic.receiver.bean.Link;

public class QxAuth extends Link.Wifi.Auth {
    public QxAuth() {
    }
}
