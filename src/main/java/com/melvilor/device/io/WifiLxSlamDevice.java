/*
 * Wi-Fi link whose open only checks that the current network SSID matches the stored address and
 * reports the result through notifyStatus. It does not call the inherited open. parseAddress
 * stores the text before the first '|' as that address.
 */
package com.melvilor.device.io;

import com.melvilor.device.command.DeviceLinkType;
import com.melvilor.device.connect.WifiConnectHelper;

public class WifiLxSlamDevice extends WifiTcpClient{
    protected String    wifiAddress = "";


    @Override
    public void open() {
        // A mismatch reports false and returns early, so notifyStatus(true) is reached only when
        // the SSID matches.
        if(!WifiConnectHelper.isCurrentSsid(this.wifiAddress, true))
        {
            //被连接设备WIFI热点未开启
            notifyStatus(false);
            return;
        }

        notifyStatus(true);
    }

    // 返回地址字符串
    @Override
    public String getAddress() {
        return wifiAddress;
    }

    //  获取链接类型
    @Override
    public DeviceLinkType getType()
    {
        return DeviceLinkType.WIFI_LX_SLAM;
    }

    //  解析地址
    @Override
    public boolean parseAddress(String strServerAddress)
    {
        // split always yields at least one element, so "ssid|extra" stores "ssid" and "" stores
        // "". A null argument throws, and the method returns true in every other case.
        String[] fields = strServerAddress.split("\\|");
        if(null != fields && fields.length >= 1)
        {
            this.wifiAddress = fields[0];
        }

        return true;
    }
}
