/*
 * Holds the list of link settings taken from the receiver library's Link.Settings message.
 */
package com.qx.wz.device.bean;

import com.qx.wz.magic.receiver.bean.Link;

import java.util.ArrayList;

public class QxLinkSetting extends Status {
    private ArrayList<Link.LinkSetting> settings;

    /**
     * set must be non-null, because getSettings is called on it without a check. The returned list
     * reference is stored as is, so later changes to that list show through getSettings.
     */
    public QxLinkSetting(Link.Settings set) {
        settings = set.getSettings();
    }
    public ArrayList<Link.LinkSetting> getSettings() {
        return settings;
    }

    public void setSettings(ArrayList<Link.LinkSetting> settings) {
        this.settings = settings;
    }

    @Override
    public String toString() {
        return "QxLinkSetting{" +
                "settings=" + settings +
                '}';
    }
}
