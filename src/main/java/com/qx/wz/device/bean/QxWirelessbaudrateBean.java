/*
 * Holds three string lists taken from a Device.RADIOBean.WirelessbaudrateBean under the fields
 * TRANSEOT, TRIMTALK and TRIMMK3. The constructor stores the source's list references directly, so
 * both objects see later changes to those lists; a null source leaves all three null.
 */
package com.qx.wz.device.bean;

import com.qx.wz.magic.receiver.bean.Device;

import java.util.List;

public class QxWirelessbaudrateBean {
    private List<String> TRANSEOT;
    private List<String> TRIMTALK;
    private List<String> TRIMMK3;

    public QxWirelessbaudrateBean() {
    }
    public QxWirelessbaudrateBean(Device.RADIOBean.WirelessbaudrateBean bean){
        if(bean==null){
            return;
        }
        TRANSEOT = bean.getTRANSEOT();
        TRIMTALK = bean.getTRIMTALK();
        TRIMMK3 = bean.getTRIMMK3();
    }

    public List<String> getTRANSEOT() {
        return TRANSEOT;
    }

    public List<String> getTRIMMK3() {
        return TRIMMK3;
    }

    public List<String> getTRIMTALK() {
        return TRIMTALK;
    }

    public void setTRANSEOT(List<String> TRANSEOT) {
        this.TRANSEOT = TRANSEOT;
    }

    public void setTRIMMK3(List<String> TRIMMK3) {
        this.TRIMMK3 = TRIMMK3;
    }

    public void setTRIMTALK(List<String> TRIMTALK) {
        this.TRIMTALK = TRIMTALK;
    }
}
