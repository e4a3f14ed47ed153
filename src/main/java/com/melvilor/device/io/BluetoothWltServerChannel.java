/*
 * Bridges a device channel onto the manager returned by com.belretec.manage.b.u. open() first
 * passes N a callback whose a method Base64-decodes each text message and hands the bytes to the
 * receiver. It then starts a thread that sets the connected flag and passes E a callback whose b
 * method sends three settings lines and an optional name. sendData writes outgoing bytes as one
 * Base64 line ending in CRLF. close() calls C and N(null) only while the flag is set, so a second
 * close() does not notify the listener again.
 */
package com.melvilor.device.io;

import android.content.Context;
import android.os.SystemClock;
import android.util.Base64;
import android.util.Log;

import com.belretec.manage.ControlManager;
import com.belretec.bluetooth.BluetoothBeanInfo;
import com.melvilor.device.command.DeviceType;
import com.melvilor.device.tps.command.TpsCommandContext;

public class BluetoothWltServerChannel extends BaseDeviceChannel
{
	protected Context	context		= null;
	
	/**
	 * The only connection state: set true on the open thread before E is called, set false only by
	 * close(), and read by both isSessionActive() and isConnected().
	 */
	private boolean isConnected = false;
	
	public BluetoothWltServerChannel(Context context)
	{
		super();
		this.context = context;
	}
	
	public boolean isSessionActive()
	{
		return isConnected;
	}
	
	@Override
	public void open()
	{
		com.belretec.manage.b.u(context).N(new com.belretec.manage.b.c(){
			@Override
			public void b(String message) 
			{
			}
			
			@Override
			public void a(String message) 
			{
				Log.i("wt41", "otherMessage\uff1a" + message);
				
				// received data arrives as Base64 text
				if (null != receiver)
				{
					try 
					{
						// A malformed string makes decode throw IllegalArgumentException, which
						// the empty catch swallows, so that message is dropped and the receiver is
						// not called.
						byte[] decode = Base64.decode(message, Base64.NO_WRAP);
						
						receiver.onReceiverCallBack(decode.length, decode);
					}
					catch (Exception e) 
					{
					}
				}
			}
			
			@Override
			public void c(BluetoothBeanInfo bluetoothinfo) {
			}
		});

		Thread thread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					// Set before E runs, so the listener below reports true even if E throws; only
					// a close() in between changes it.
					isConnected = true;
					
					com.belretec.manage.b.u(context).E(2, new com.belretec.e.a() 
					{
						@Override
						public void b(boolean bl) 
						{
							// Skips the setup lines if close() has already cleared the flag by the
							// time E's callback runs.
							if (isConnected) 
							{
								
								// The waits add up to 400 + 10 + 10 + 10 = 430 ms, blocking
								// whichever thread calls b.
								SystemClock.sleep(400);
								com.belretec.manage.b.u(ControlManager.p).K("SET PROFILE SPP ON\r\n");
								SystemClock.sleep(10);
								
								com.belretec.manage.b.u(ControlManager.p).K("SET BT SSP 3 0\r\n");
								SystemClock.sleep(10);
								
								com.belretec.manage.b.u(ControlManager.p).K("SET BT POWER 19 19 19\r\n");
								SystemClock.sleep(10);
								

								String strName = getConfigString();
								if(0 < strName.length())
								{
									com.belretec.manage.b.u(context).I(strName);
								}
								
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
				catch(Exception e)
				{
					Log.d("debugd", "Exception: " + e.toString());
				}
				
				if (null != listener)
				{
					// Runs on the worker thread, not on the thread that called open().
					listener.onStateChanged(isConnected);
				}
			}
		});
		
		thread.start();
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
		// Read from the shared TpsCommandContext on every call, so a changed name takes effect at
		// the next connect; name must not be null, or isEmpty throws.
		String name = TpsCommandContext.getInstance().deviceInfo.name;
		
		if (name.isEmpty())
		{
			return "";
		}
		
		return "WT41_" + name;
	}

	@Override
	public boolean setConfig(String strConfig)
	{
		// No setting can be stored; every input returns false.
		return false;
	}

	@Override
	public DeviceType getDeviceType() 
	{
		return DeviceType.BLUETOOTH_WLT_SERVER;
	}

	@Override
	public boolean isConnected() 
	{
		return isConnected;
	}

	@Override
	public boolean sendData(int length, byte[] buff) 
	{
		// Only the first length bytes of buff are encoded; for example, {1, 2, 3} with length 3
		// becomes "AQID\r\n".
		if (isConnected && length > 0)
		{
			try 
			{
				String strCommand = Base64.encodeToString(buff, 0, length, Base64.NO_WRAP) + "\r\n";
				com.belretec.manage.b.u(ControlManager.p).K(strCommand);
				
				// True only means K returned without throwing.
				return true;
			} 
			catch (Exception e) 
			{
			}
		}
		return false;
	}
}
