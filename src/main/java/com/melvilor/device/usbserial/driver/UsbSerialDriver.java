package com.melvilor.device.usbserial.driver;

import android.hardware.usb.UsbDevice;

import com.qx.wz.deviceadapter.usb.usbserial.driver.UsbSerialPort;

import java.util.List;

/**
 * 用于处理同一USB设备上的一个或多个{@link UsbSerialPort}的驱动程序接口
 */
public interface UsbSerialDriver {

  /**
   * 返回此驱动程序支持的设备。
   *
   * @return the backing device
   */
  UsbDevice getDevice();

  /**
   * 返回此驱动程序管理的所有可用串口。
   *
   * @return a list of ports
   */
  List<UsbSerialPort> getPorts();

}
