/*
 * Runs a device channel through the same manager as the WLT server channel, but incoming data
 * comes through the b method of the callback given to H, and connection state comes through the b
 * method of the callback given to E. Incoming bytes are read as Base64 text and decoded for the
 * receiver. Outgoing bytes go out as one Base64 line ending in CRLF. A "name|address" pair must be
 * stored through setConfig before open(), because the connect callback passes address to A.
 */
package com.melvilor.device.io;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.belretec.manage.ControlManager;
import com.melvilor.device.command.DeviceType;

public class BluetoothWt41Channel extends BaseDeviceChannel
{
	private Context	context = null;
	
	private String	deviceName = "";
	/**
	 * Empty until setConfig succeeds; deviceName is only stored and returned by getConfigString.
	 */
	private String 	address = "";
	
	private boolean isConnected = false;
	
	public BluetoothWt41Channel(Context context)
	{
		super();
		this.context = context;
	}
	
	@Override
	public void open()
	{
		com.belretec.manage.b.u(context).H(new com.belretec.e.b()
		{
			
			@Override
			public void c(byte[] bytes, int offset) 
			{
			}
			
			@Override
			public void a(int recCanId, String[] strValue) 
			{
			}
			
			@Override
			public void b(byte[] bytes, int offset) 
			{
				// received data arrives as Base64 text
				if (null != receiver)
				{
					try 
					{
						// The first offset bytes are decoded with the platform default charset to
						// form the Base64 text.
						String data = new String(bytes, 0, offset);
						byte[] decode = Base64.decode(data, Base64.NO_WRAP);
						
						receiver.onReceiverCallBack(decode.length, decode);
					}
					catch (Exception e) 
					{
					}
				}
			}
		});

		com.belretec.manage.b.u(context).E(2, new com.belretec.e.a() 
		{
			@Override
			public void b(boolean bl) 
			{
				// The flag follows each value E reports, so a false report marks the channel
				// disconnected without going through close().
				isConnected = bl;
				if (isConnected) 
				{
					try {
						// Waits one second on the callback's thread before A; an interrupt is only
						// printed, and A still runs.
						Thread.sleep(1000);
					} 
					catch (InterruptedException e) 
					{
						e.printStackTrace();
					}

					try{
						com.belretec.manage.b.u(context).A(address);
					}
					catch(Exception e){
						Log.d("debugd", "Exception: " + e.toString());
					}
				}
				if (null != listener)
				{
					// Called for every report, true or false, after A has been tried.
					listener.onStateChanged(isConnected);
				}
			}
			
			@Override
			public void a(com.belretec.blue.a callback) 
			{
			}
			
			@Override
			public void c() 
			{
			}
			
			@Override
			public void d(com.belretec.blue.c error) 
			{
			}
		});	
	}

	@Override
	public void close() 
	{
		if (isConnected)
		{
			isConnected = false;
			
			com.belretec.manage.b.u(context).C();
			com.belretec.manage.b.u(context).N(null);
			
			if (null != listener)
			{
				listener.onClosed();
			}
		}
	}

	@Override
	public String getConfigString() 
	{
		// The inverse of setConfig; for example, "WT41_A" and "00:11" give "WT41_A|00:11".
		return String.format("%s|%s", deviceName, address);
	}

	@Override
	public boolean setConfig(String strConfig) 
	{
		// Splits on a literal pipe and ignores extra fields; "name" and "name|" both split to one
		// element, because trailing empty strings are dropped, so both return false and keep the
		// old values.
		String[] str = strConfig.split("\\|");
		if (str.length >= 2)
		{
			deviceName = str[0];
			address = str[1]; 
			return true;
		}
		return false;
	}

	@Override
	public DeviceType getDeviceType() 
	{
		return DeviceType.BLUETOOTH_WT41;
	}

	@Override
	public boolean isConnected() 
	{
		return isConnected;
	}

	@Override
	public boolean sendData(int length, byte[] buff) 
	{
		// Same encoding as the WLT server channel; nothing is sent while disconnected or when
		// length is 0 or less.
		if (isConnected && length > 0)
		{
			try 
			{
				String strCommand = Base64.encodeToString(buff, 0, length, Base64.NO_WRAP) + "\r\n";
				
				com.belretec.manage.b.u(ControlManager.p).K(strCommand);
				return true;
			} 
			catch (Exception e) 
			{
			}
		}
		return false;
	}
}
