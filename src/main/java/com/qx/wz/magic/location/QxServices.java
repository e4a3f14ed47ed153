/*
 * Holds one service-type constant and a lookup that returns null for every type.
 */
package com.qx.wz.magic.location;

public class QxServices {

    public static final byte SERVICE_RTD = 0x00;


    public static Object getService(int type) {
        return null;
    }

}
