/*
 * Carries one boolean NTRIP flag, false until setNtrip_1021_1022 changes it.
 */
package com.qx.wz.device.bean;

/**
 * ntrip 信息
 */
public class NtripExtra{

    /**
     * 是否开启1021,1022  默认false
     */
    private boolean ntrip_1021_1022 = false;

    public boolean isNtrip_1021_1022() {
        return ntrip_1021_1022;
    }

    public void setNtrip_1021_1022(boolean ntrip_1021_1022) {
        this.ntrip_1021_1022 = ntrip_1021_1022;
    }


}
