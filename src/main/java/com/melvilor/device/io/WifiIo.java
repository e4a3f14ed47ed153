/*
 * Wi-Fi TCP link that opens only while the phone is on a given SSID. The address string supplies
 * the SSID, and the host and port are fixed.
 */
package com.melvilor.device.io;

import com.melvilor.device.command.DeviceLinkType;
import com.melvilor.device.connect.WifiConnectHelper;

/**
 * 连接Wifi
 * 
 */
public class WifiIo extends WifiTcpClient
{
  protected String ssid = "";

  @Override
  public void open()
  {
    if (!WifiConnectHelper.isCurrentSsid(ssid, true))
    {
      // Not on the expected network, so failure is reported without trying TCP.
      notifyStatus(false);
      return;
    }
    
    super.open();
  }
  
  @Override
  public String getAddress()
  {
    return this.ssid;
  }
  
  @Override
  public DeviceLinkType getType()
  {
    return DeviceLinkType.WIFI_TERSUS;
  }

  @Override
  public boolean parseAddress(String address)
  {
    // Only the text before the first bar is used; a string with no bar becomes the whole SSID. For
    // example, "Net|x" gives "Net".
    String[] addressArray = address.split("\\|");
    if (addressArray != null && addressArray.length >= 1)
    {
      this.ssid = addressArray[0];
    }

    this.host = "192.168.2.1";
    this.port = 8777;
    return true;
  }
}
