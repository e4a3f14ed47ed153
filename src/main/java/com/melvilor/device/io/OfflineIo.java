/*
 * Simulated link with no hardware: open and close only flip a flag and report to the listener, and
 * every write is refused.
 */
package com.melvilor.device.io;

import com.melvilor.device.command.DeviceLinkType;

/**
 * 离板仿真
 * 
 */
public class OfflineIo extends AbstractDeviceIo
{
  private boolean opened = false;
  
  /**
   * 打开设备
   */
  @Override
  public void open()
  {
    this.opened = true;
    if (listener != null)
    {
      listener.onConnectResult(true);
    }
  }
  
  /**
   * 关闭设备
   */
  @Override
  public void close()
  {
    this.opened = false;
    if (listener != null)
    {
      listener.onDisconnected();
    }
  }

  /**
   * 发送数据
   * 
   * @param length 数据长度
   * @param data 数据
   */
  @Override
  public boolean writeBytes(int length, byte[] data)
  {
    // Always false, so callers see no write as sent.
    return false;
  }
  
  /**
   * 设备类型
   */
  @Override
  public DeviceLinkType getType()
  {
    return DeviceLinkType.OFFLINE;
  }
  
  /**
   * 是否已经连接
   */
  @Override
  public boolean isConnected()
  {
    return this.opened;
  }
  
  /**
   * 连接串
   */
  @Override
  public String getAddress()
  {
    return "";
  }
  
  /**
   * 解析地址
   * 
   * @param address 地址
   */
  @Override
  public boolean parseAddress(String address)
  {
    // No address format is accepted; the link needs none.
    return false;
  }
}
