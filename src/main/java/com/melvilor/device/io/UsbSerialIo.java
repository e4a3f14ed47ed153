/*
 * Opens a USB serial device picked by its device name and baud rate, parsed from "name|baud".
 * open() runs openDriver on a background thread under lock. openDriver looks for the device with
 * the default prober, then with a custom probe table. If permission is missing, it asks for it by
 * broadcast, and the receiver calls openDriver again once permission is granted. It then opens and
 * configures the first port and starts a read thread that feeds the receiver. Each attempt ends in
 * onConnectResult, and close() stops the reader and releases the port and connection.
 */
package com.melvilor.device.io;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;

import com.melvilor.base.AppUtils;
import com.melvilor.device.command.DeviceLinkType;
import com.qx.wz.deviceadapter.usb.usbserial.driver.CdcAcmSerialDriver;
import com.qx.wz.deviceadapter.usb.usbserial.driver.ProbeTable;
import com.qx.wz.deviceadapter.usb.usbserial.driver.UsbSerialDriver;
import com.qx.wz.deviceadapter.usb.usbserial.driver.UsbSerialPort;
import com.qx.wz.deviceadapter.usb.usbserial.driver.UsbSerialProber;

import java.io.IOException;
import java.util.List;

public class UsbSerialIo extends AbstractDeviceIo
{
	/**
	 * The same action string is used for the PendingIntent and for the filter, so the receiver
	 * matches the permission reply.
	 */
	private static final String INTENT_ACTION_GRANT_USB = "com.android.USB_PERMISSION";
	/**
	 * Serialises openDriver calls made from open(); the permission receiver calls openDriver
	 * without taking it.
	 */
	private Object lock = new Object();
	
	private UsbSerialPort	port = null;
	private UsbDeviceConnection connection = null;
	
	protected String deviceName 	= "";
	/**
	 * Used until parseAddress sets a value.
	 */
	protected int baudRate = 115200;
	
	UsbReadThread readThread = null;

	protected void openDriver() {
        UsbManager usbManager = (UsbManager) AppUtils.context.getSystemService(Context.USB_SERVICE);
        // Drivers are matched to deviceName by device name, ignoring case.
        List<UsbSerialDriver> listUsbDriver = UsbSerialProber.getDefaultProber().findAllDrivers(usbManager);
        if (listUsbDriver == null) {
	        IoListener listener = this.listener;
	        if (null != listener) {
		        listener.onConnectResult(false);
	        }
        }

        UsbSerialDriver driver = null;
        if (listUsbDriver != null) {
            for (int inc = 0; inc < listUsbDriver.size(); inc++) {
                if (listUsbDriver.get(inc).getDevice().getDeviceName().equalsIgnoreCase(deviceName)) {
                    driver = listUsbDriver.get(inc);
                    break;
                }
            }
        }
        
        // 特殊驱动
        if( driver == null )
        {
			// The custom table maps the listed vendor and product id pairs to the CDC-ACM driver,
			// so those devices are found when the default lookup matched nothing.
			ProbeTable customTable = new ProbeTable();
			customTable.addProduct(0x303a, 0x4001, CdcAcmSerialDriver.class);
			customTable.addProduct(0x303a, 0x4002, CdcAcmSerialDriver.class);
			customTable.addProduct(0x303a, 0x4003, CdcAcmSerialDriver.class);
			UsbSerialProber prober = new UsbSerialProber(customTable);
			List<UsbSerialDriver> listUsbDriverCMS = prober.findAllDrivers(usbManager);
			if (listUsbDriverCMS != null) {
				for (int inc = 0; inc < listUsbDriverCMS.size(); inc++) {
					if (listUsbDriverCMS.get(inc).getDevice().getDeviceName().equalsIgnoreCase(deviceName)) {
						driver = listUsbDriverCMS.get(inc);
						break;
					}
				}
			}
        }

        // A driver that has no ports falls through to the failure report at the end.
        if (driver != null && driver.getPorts().size() > 0) {
            // Without permission, the method registers the receiver, requests permission and
            // returns; the result is reported later from onReceive.
            if(!usbManager.hasPermission(driver.getDevice())) {
                UsbPermissionReceiver usbPermissionReceiver = new UsbPermissionReceiver();
                Intent intent = new Intent(INTENT_ACTION_GRANT_USB);

                PendingIntent pendingIntent = PendingIntent.getBroadcast(AppUtils.context, 0, intent, 0);

                IntentFilter filter = new IntentFilter(INTENT_ACTION_GRANT_USB);
                AppUtils.context.registerReceiver(usbPermissionReceiver, filter);
                usbManager.requestPermission(driver.getDevice(), pendingIntent);
                return;
            }

            connection = usbManager.openDevice(driver.getDevice());
            // openDevice gives null when the device cannot be opened, which is reported as
            // failure.
            if (connection == null) {
		        IoListener listener = this.listener;
		        if (null != listener) {
			        listener.onConnectResult(false);
		        }
				return;
            }

			// Only the first port is used.
			port = driver.getPorts().get(0);

			try {
				port.open(connection);
				// The line is set to the baudRate parsed from the address, 8N1.
				port.setParameters(baudRate, 8, 1, UsbSerialPort.PARITY_NONE);
			} catch (IOException e) {
		        IoListener listener = this.listener;
		        if (null != listener) {
			        listener.onConnectResult(false);
		        }
		        // close() releases the port and connection and clears both fields.
		        close();
				return;
			}

			// The read thread starts only once the port is configured, and success is reported
			// after it has started.
			readThread = new UsbReadThread();
			readThread.start();

            IoListener listener = this.listener;
            if (null != listener) {
                listener.onConnectResult(true);
            }
            return;
        }
        IoListener listener = this.listener;
        if (null != listener) {
            listener.onConnectResult(false);
        }
    }

	/**
	 * Checks the port, while isConnected() checks the connection. openDriver sets the connection
	 * first.
	 */
	public boolean isOpen() {
		return port != null;
	}
	
	@Override
	public void	open()
	{
		// An empty name means parseAddress never succeeded. In that case nothing is started and
		// nothing is reported.
		if (this.deviceName.isEmpty()) {
			return;
		}

		new Thread(new Runnable() {
			@Override
			public void run() {
				synchronized (lock) {
					try {
						openDriver();
					} catch (Exception e) {
						// Exceptions that openDriver throws, for example from the driver lookup,
						// are reported as failure.
						IoListener listener = UsbSerialIo.this.listener;
				        if (null != listener) {
					        listener.onConnectResult(false);
				        }
					}
				}
			}
		}).start();
	}
	
	@Override
	public void	close()
	{
		// The read loop also stops on its own once port is null.
		if (null != readThread) {
			readThread.interrupt();
			readThread = null;
		}
		try {
			if( null != port )
			{
				port.close();
				port = null;
			}
			if( null != connection )
			{
				connection.close();
				connection = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String getAddress()
	{
		// For example "dev1|9600", the same shape parseAddress accepts.
		return deviceName + "|" + baudRate;
	}

	@Override
	public DeviceLinkType getType()
	{
		return DeviceLinkType.USB;
	}

	@Override
	public boolean isConnected() {
		// Reports the USB connection, not the serial port.
		return connection != null;
	}

	@Override
	public boolean writeBytes(int nLength, byte[] send_buffer)
	{
		if( port == null )
			return false;
		try
		{
			byte[] byteSend = new byte[nLength];
	        System.arraycopy(send_buffer, 0, byteSend, 0, nLength);
			// The write uses a 1000 ms timeout; an IOException returns false.
			port.write(byteSend, 1000);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			logError(e.toString());
			return false;
		}
	}

	@Override
	public boolean parseAddress(String address) {
		// Both parts must be non-empty: "dev1|9600" sets deviceName "dev1" and baudRate 9600. A
		// non-numeric baud such as "dev1|fast" throws from Integer.valueOf after deviceName has
		// already been set.
		String[] buff = address.split("\\|");
		if( buff.length == 2 && buff[0].length() > 0 && buff[1].length() > 0)
		{
			deviceName = buff[0];
			baudRate = Integer.valueOf(buff[1]);
			return true;
		}
		return false;
	}

	private void logError(String error)
	{
	}
	
	/**
	 * Acts only on this class's action and on the configured device name. It unregisters itself on
	 * a match, so a broadcast for another device leaves it registered.
	 */
	private class UsbPermissionReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			if (INTENT_ACTION_GRANT_USB.equals(action))
			{
				synchronized (this)
				{
					UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
					if (device.getDeviceName().equals(deviceName))
					{
						AppUtils.context.unregisterReceiver(this);
						// If granted, openDriver runs on the thread that delivers the broadcast;
						// if denied, failure is reported.
						boolean ret = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false);
						if (ret)
						{
							openDriver();
						}
						else
						{
							IoListener listener = UsbSerialIo.this.listener;
							if (null != listener) {
								listener.onConnectResult(false);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Each read waits at most 1000 ms for up to 1024 bytes, so the loop sees an interrupt or a
	 * cleared port within about a second.
	 */
	class UsbReadThread extends Thread {
		int bufferSize = 1024;
		byte[] buffer = new byte[bufferSize];
		int lastReadCount = -1;

		public void run() {
			while (!isInterrupted()) {
				try {
					if (null == port) {
						break;
					}
					lastReadCount = port.read(buffer, 1000);
					// A count of 0 means the timeout passed with no data. Positive counts are
					// forwarded with the shared buffer, which the next read reuses.
					if (lastReadCount > 0 && lastReadCount <= buffer.length) {
						ReceiverCallback receiver = UsbSerialIo.this.receiver;
						if (null != receiver) {	
							receiver.onReceiverCallBack(lastReadCount, buffer);
						}
					}
				} catch (Exception e) {
					// Any exception reports a disconnect and ends the thread. close() is not
					// called here, so the port and connection stay set until the owner closes.
					IoListener listener = UsbSerialIo.this.listener;
					if (null != listener) {
						listener.onDisconnected();
					}
					return;
				}
			}
		}
	}
	
}
