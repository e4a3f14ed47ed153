/*
 * Serial link to a GNSS receiver on a fixed port path at 115200 baud. Opening runs on a new
 * thread: it switches a sysfs enable on, waits, opens the port through ComChannel and, if
 * connected, sends a fixed list of configuration text commands. close() closes the port and then
 * switches the enable off.
 */
package com.melvilor.device.io;

import com.melvilor.device.command.DeviceLinkType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class GnssSerialIo extends ComChannel
{
  /**
   * Serializes the port-opening threads so that two open() calls cannot run openPort() at the same
   * time.
   */
  private Object lock = new Object();

  public GnssSerialIo()
  {
    devicePath = "/dev/ttyS1";
    baudRate = 115200;
  }

  /**
   * Writes "1" or "0" to a sysfs switch; an IOException is only printed.
   */
  protected void setIoctrEnable(boolean bEable)
  {
    File strIoctrEablePath = new File("/sys/class/gnss_rtk/ioctr_en");
    try (OutputStream fs = new FileOutputStream(strIoctrEablePath))
    {
      fs.write((bEable ? "1" : "0").getBytes());
      fs.flush();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
  }

  @Override
  public void open()
  {
    if (devicePath.isEmpty())
    {
      return;
    }

    // open() returns at once. The listener hears failure from here only when openPort() throws.
    new Thread(new Runnable()
    {
      @Override
      public void run()
      {
        synchronized (lock)
        {
          try
          {
            openPort();
          }
          catch (Exception e)
          {
            if (null != listener)
            {
              listener.onConnectResult(false);
            }
          }
        }
      }
    }).start();
  }

  @Override
  public void close()
  {
    super.close();

    setIoctrEnable(false);
  }

  @Override
  public DeviceLinkType getType()
  {
    return DeviceLinkType.COM_YAO_YOU;
  }

  @Override
  protected void openPort()
  {
    setIoctrEnable(true);

    try
    {
      // The port is opened 500 ms after the enable is switched on.
      Thread.sleep(500);
    }
    catch (InterruptedException e)
    {
      e.printStackTrace();
    }

    super.openPort();

    if (isConnected())
    {
      List<String> cmdList = new ArrayList<>();
      cmdList.add("Config com1 115200\r\n");
      cmdList.add("GPGGA com1 1\r\n");
      cmdList.add("GPGSV com1 5\r\n");
      cmdList.add("GPGSA com1 1\r\n");
      cmdList.add("GPGST com1 1\r\n");
      cmdList.add("GPZDA com1 1\r\n");
      // Each of the six commands waits 500 ms before it is sent, so configuration takes about
      // three seconds on the opening thread.
      for (int i = 0; i < cmdList.size(); ++i)
      {
        try
        {
          Thread.sleep(500);
        }
        catch (InterruptedException e)
        {
          e.printStackTrace();
        }
        sendText(cmdList.get(i));
      }
    }
  }


  /**
   * The address is ignored; the path and baud rate come from the constructor.
   */
  @Override
  public boolean parseAddress(String address2)
  {
    return true;
  }
}
