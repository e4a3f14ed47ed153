/*
 * Keeps a single baud rate read from, and written back to, a Link.TypeC.Setting; a null setting
 * leaves it at 0.
 */
package com.qx.wz.device.bean;

import com.qx.wz.magic.receiver.bean.Link;

public class QxTypeCSetting {
    private int buadrate;

    public QxTypeCSetting() {
    }

    public QxTypeCSetting(Link.TypeC.Setting setting){
        if(setting!=null){
            buadrate = setting.getBuadrate();
        }
    }

    public int getBuadrate(){
        return buadrate;
    }

    public void setBuadrate(int baudrate) {
        this.buadrate = baudrate;
    }

    @Override
    public String toString() {
        // Prints only the number, so a rate of 115200 gives the string 115200 with no label.
        return String.valueOf(buadrate);
    }

    public Link.TypeC.Setting getSetting(){
        Link.TypeC.Setting setting = new Link.TypeC.Setting();
        setting.setBuadrate(getBuadrate());
        return setting;
    }
}
