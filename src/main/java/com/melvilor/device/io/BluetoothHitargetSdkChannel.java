/*
 * A Bluetooth link whose address string is "name|address" and whose outgoing bytes pass through a
 * bounded queue. writeBytes copies the caller's bytes into SendThread's queue. While isConnected
 * holds and the thread isn't interrupted, the thread takes the oldest queued packet. When the
 * queue is empty, it asks DeviceCommand's default instance for one through readPacket. If nothing
 * is queued and checkReady reports false, it sleeps 10 ms per pass instead of spinning.
 */
package com.melvilor.device.io;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.melvilor.base.TextFormat;
import com.melvilor.device.command.DeviceCommand;
import com.melvilor.device.command.DeviceLinkType;
import com.melvilor.nmeaparse.tagGnssLocationItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class BluetoothHitargetSdkChannel extends AbstractDeviceIo {
	/**
	 * parseAddress fills these two fields, and getAddress joins them again with "|".
	 */
	String deviceName = "";
	String deviceAddress = "";
	
	private boolean connected = false;
	
	protected SendThread sendThread = null;
	
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	private tagGnssLocationItem locationItem = new tagGnssLocationItem();
	
	protected class SendThread extends Thread
	{		
		/**
		 * A FIFO shared by writers and the send loop; every add, remove and clear happens under
		 * lock.
		 */
		List<byte[]> queue = new ArrayList<>();
		
		Object lock = new Object();
		
		public void clearQueue()
		{
			synchronized(lock)
			{
				queue.clear();
			}
		}
		
		boolean enqueue(byte[] bytes)
		{
			synchronized(lock)
			{
				// The size check comes first: once more than 600 packets wait, each new one is
				// refused with false, so the queue peaks at 601.
				if (queue.size() > 600)
				{
					return false;
				}
				
				// Null and zero-length arrays are refused, so the queue never holds an empty
				// packet.
				if (null == bytes || 0 == bytes.length)
				{
					return false;
				}
				
				queue.add(bytes);
				
				return true;
			}
		}

		@Override
		public void run()
		{
			while(isConnected() && !isInterrupted())
			{
				// This size read without the lock is only a hint. The head is taken again under
				// lock below, and if clearQueue emptied the queue in between, bytes just stays
				// null.
				if (queue.size() <= 0 && !checkReady())
				{
					try
					{
						sleep(10);
					} catch (InterruptedException e)
					{
						e.printStackTrace();
					}
					continue;
				}
				
				byte[] bytes = null;
				synchronized(lock)
				{
					if (queue.size() > 0)
					{
						bytes = queue.get(0);
						queue.remove(0);
					}
				}
				
				// fall back to a packet from the SDK when nothing is queued
				if (null == bytes)
				{
					// The fallback packet is read only when the queue gave nothing, so queued
					// writes always go first.
					bytes = readPacket();
				}
				
				if (null != bytes)
				{
					try
					{
						// the packet is currently not written anywhere
					} catch (Exception ex)
					{
						logDebug("write IOException:" + ex.toString());
						reconnect();
					}
				}
			}
		}
	}
	
	@Override
	protected boolean checkReady()
	{
		return DeviceCommand.createDefault().isSupported();
	}
	
	@Override
	public String getAddress()
	{
		return TextFormat.format2("%s|%s", deviceName, deviceAddress);
	}
	
	@Override
	public DeviceLinkType getType()
	{
		return DeviceLinkType.BLUETOOTH_HITARGET_SDK;
	}
	
	@Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public boolean parseAddress(String strAddress2)
    {
    	// split takes a regex, so the bar is escaped. "Gps|00:11:22:33:44:55" yields two parts.
    	// "Gps|" yields one, because trailing empty parts are dropped, so it returns false and
    	// keeps the old fields.
    	String[] items = strAddress2.split("\\|");

        if (items.length == 2)
        {            
            deviceName = items[0];
            deviceAddress = items[1];
            
            return true;
        }        
        return false;
    }
    
    @Override
    public void open()
    {      
    }
    
    protected void connectToDevice()
    {
        // With no address, the failure is reported to listener at once, before any adapter lookup.
        if (deviceAddress.isEmpty())
        {
        	if (null != listener)
        	{
        		listener.onConnectResult(false);
        	}
        	return;
        }
        
        BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
        // Get the BLuetoothDevice object
        BluetoothDevice device = mAdapter.getRemoteDevice(deviceAddress);        
    }
    
    @Override
    public void close()
    {
    }

	@Override
	public boolean writeBytes(int nCount, byte[] bytes)
	{
		try
		{
			// Copies the first nCount bytes so the queue owns its own array. An nCount beyond
			// bytes.length throws inside the try and ends as false. An nCount of 0 gives an empty
			// array, which enqueue refuses.
			byte[] sendBytes = new byte[nCount];
			System.arraycopy(bytes, 0, sendBytes, 0, nCount);

			// Without a running send thread nothing is queued, and the write reports false.
			if (null != sendThread && !sendThread.isInterrupted())
			{
				return sendThread.enqueue(sendBytes);
			}
			
		} catch (Exception e)
        {
             logDebug("sendData:" + e.toString());
		}
	    return false;
	}
	
	@Override
	protected byte[] readPacket()
	{
		// SendThread calls this only when its queue is empty.
		return DeviceCommand.createDefault().getPacket(800);
	}
}
