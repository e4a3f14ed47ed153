/*
 * Holds the action and name strings from the receiver library's Ota.Update.Ask message, copied
 * once at construction and changeable through setters.
 */
package com.qx.wz.device.bean;

import com.qx.wz.magic.receiver.bean.Ota;

public class QxOtaUpdateAsk {
    private String unknown_cmd_action;
    private String unknown_cmd_name;

    /**
     * ask must be non-null, because both getters are called on it without a check. There is no
     * no-argument constructor, so every instance starts from an Ask.
     */
    public QxOtaUpdateAsk(Ota.Update.Ask ask) {
        this.unknown_cmd_action = ask.getUnknown_cmd_action();
        this.unknown_cmd_name = ask.getUnknown_cmd_name();
    }
    public String getUnknown_cmd_action() {
        return unknown_cmd_action;
    }

    public String getUnknown_cmd_name() {
        return unknown_cmd_name;
    }

    public void setUnknown_cmd_action(String unknown_cmd_action) {
        this.unknown_cmd_action = unknown_cmd_action;
    }

    public void setUnknown_cmd_name(String unknown_cmd_name) {
        this.unknown_cmd_name = unknown_cmd_name;
    }
}
