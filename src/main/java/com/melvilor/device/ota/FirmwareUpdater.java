/*
 * Runs a BLE firmware update as a chain of callbacks on `BleOtaDevice`. `startUpgrade` opens the
 * device on a background thread, retrying failed connections, and on connect requests image info.
 * `onImageInfo` picks the base address, loads a .bin or .hex file into `imageBuffer`, checks its
 * length against the hardware revision and asks the device to erase blocks. `onEraseDone` starts
 * the transfer, `sendNextBlock` writes data packets chunk by chunk, `onProgress` then writes ack
 * packets over the same image and reads status, `onVerifyDone` sends finish, and `onFinish`
 * reports success. `retryCount` is both the reconnect counter and a phase marker that decides
 * whether a disconnect ends the task.
 */
package com.melvilor.device.ota;

import android.content.Context;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.io.AbstractDeviceIo;
import com.melvilor.device.io.BleAllyNavDevice;
import com.melvilor.device.io.BleOtaDevice;
import com.melvilor.device.io.IoListener;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

public class FirmwareUpdater extends OtaTask implements OtaCallback
{
	private BleOtaDevice	device = null;
	
	private ByteBuffer 		imageBuffer = null;
	
	/**
	 * -1 while connected, 0 to 2 while connecting or retrying, and reset to 0 after verification
	 * so the later disconnect is not reported.
	 */
	private int				retryCount = -1;
	
	public FirmwareUpdater(Context context)
	{
		device = new BleOtaDevice(context);
	}
	
	 /**
	  * Reads bytes 4 to 7 as a little-endian length by absolute index. Revision A accepts lengths
	  * above 0x38000 or strictly between 0x4000 and 0x10000; revision B accepts lengths below
	  * 0x38000. For example, 0x24000 passes for B but fails for A.
	  */
	 private boolean isImageValid(ImageInfo info, ByteBuffer image) 
	 {
		 if (image.capacity() < 8) 
		 {
		     return false;
		 }
		 
		 int imageLength = ByteUtil.readIntLe(new byte[] {image.get(4), image.get(5), image.get(6), image.get(7)}, 0);
	     if (info.getRevision() == HardwareRevision.A && imageLength > 0x38000) 
	     {
	    	 return true;
	     }
	     if (info.getRevision() == HardwareRevision.B && imageLength < 0x38000) 
	     {
	    	 return true;
	     }
	     if (info.getRevision() == HardwareRevision.A && imageLength > 0x4000 && imageLength < 0x10000) 
	     {
	    	 return true;
	     }
	     return false;
	 }
	
	@Override
	public void onEraseDone(final int nextBaseAddress, final boolean success)
	{
		// A failed erase reports a message and stops the chain, with no further device calls.
		if(!success)
		{
			if(callback != null) callback.onMessage("Erase failed!");
			return;
		}
		
		if(callback != null) callback.onProgress("Send firmware", 0);
		
		sendNextBlock(nextBaseAddress, 0);
	}
	
	@Override
	public void sendNextBlock(int nextBaseAddress, int offset) 
	{
		// Cancellation is checked before each chunk and reported through `onFinish`, not as an
		// error.
		if (cancelled) 
		{
			if(callback != null) callback.onFinish();
			
		  	return;
		}
		byte[] image = imageBuffer.array();
		
	    // After the last data chunk, the verify pass starts again from offset 0 through
	    // `onProgress`.
	    if (offset >= image.length)
	    {
	    	if(callback != null) callback.onProgress("Verify firmware", 0);
	    	
	    	onProgress(nextBaseAddress, 0);
	    } 
	    else
	    {
	        int chunkLength = OtaPacketBuilder.chunkLength(image, offset);
	        
	        byte[] block = OtaPacketBuilder.buildDataPacket(nextBaseAddress + offset, image, offset);
	        
	        offset += chunkLength;
	        
	        // The device gets the advanced offset, which is where the next chunk starts. Example:
	        // with a 1000-byte image and a first chunk of 240 bytes, progress reads 24.
	        device.writeBlock(offset, block);
	        
	        if(callback != null) callback.onProgress("Send firmware", (offset * 100) / image.length);
	    }
	}
	
	@Override
	public void onVerifyDone(final boolean success)
	{
		if(!success)
		{
			if(callback != null) callback.onMessage("Verify failed");
			return;
		}
		// Setting it to 0 makes the listener ignore the disconnect that follows `sendFinish`.
		retryCount = 0;
		device.sendFinish();
	}
	
	@Override
	public void onImageInfo(final ImageInfo imageInfo)
	{
		if(null == imageInfo)
		{
			if(callback != null) callback.onMessage("ImageInfo is NULL");
			return;
		}
		
		int nextBaseAddress;
		
	    // Revision A takes its start address from the device; revision B reads the erase start
	    // from the image file.
	    if (imageInfo.getRevision() == HardwareRevision.A) 
	    {
	    	nextBaseAddress = imageInfo.getStartAddress();
	    } 
	    else if (imageInfo.getRevision() == HardwareRevision.B) 
	    {
	    	try
	    	{
	    		nextBaseAddress = ImageFileLoader.readEraseStart(new File(filePath));
	    	} 
	    	catch (IOException e)
	    	{
	    		if(callback != null) callback.onMessage("Failed to parse erase start address");
				return;
			}
	    }
	    else
	    {
	    	if(callback != null) callback.onMessage("Current ImageInfo illegal");
			return;
	    }
	    
	    // Load the image file
	    if(callback != null) callback.onProgress("Parse file", 0);
	    
	    imageBuffer = null;
	    try
	    {
	    	// The extension check ignores case; any other extension leaves the buffer null and
	    	// ends with "Parse file failed".
	    	if(filePath.toUpperCase().endsWith(".BIN"))
	    	{
	    		imageBuffer = ImageFileLoader.loadBin(new File(filePath));
	    	}
	    	else if(filePath.toUpperCase().endsWith(".HEX"))
		    {
	    		imageBuffer = ImageFileLoader.loadHex(new File(filePath));
	    	}
	    }
	    catch (Exception e)
	    {
	    	imageBuffer = null;
		} 
	    
	    if(null == imageBuffer)
	    {
	    	if(callback != null) callback.onMessage("Parse file failed");
			return;
	    }
	    
	    int imageLength = imageBuffer.capacity();
	    
	    if (!isImageValid(imageInfo, imageBuffer))
	    {
	    	if(callback != null) callback.onMessage("Image file is illegal!");
			return;
	    }
	    
	    if(callback != null) callback.onProgress("start erase block", 0);
	    
	    // Erase the blocks that will contain the new image
	    int blockSize = imageInfo.getBlockSize();
	    // Rounds up: 100000 bytes with 4096-byte blocks gives 25 blocks.
	    int blockCount = (imageLength + blockSize - 1) / blockSize;
	    
	    // The erase result comes back through `onEraseDone`.
	    device.sendReadBlock(nextBaseAddress, blockCount);
	}
	
	@Override
	public void onFinish()
	{
		if (callback != null)
	    {
			callback.onUpdateSucceeded();
	    }
	}
	
	@Override
	public void onProgress(int nextBaseAddress, int offset)
	{
		if (cancelled) 
		{
			if(callback != null) callback.onFinish();
			
		  	return;
		}
		// Mirrors `sendNextBlock` but uses remaining-chunk lengths, ack packets and
		// `writeLastBlock`.
		byte[] image = imageBuffer.array();
		
	    if (offset >= image.length) 
	    {	       
	    	try
	    	{
	    		// Blocks the calling thread for one second before the status read.
	    		Thread.sleep(1000);
			}
	    	catch (InterruptedException e)
	    	{
				e.printStackTrace();
			}
	    	device.readStatus();
	    } 
	    else
	    {
	        int chunkLength = OtaPacketBuilder.remainingChunkLength(image, offset);
	        
	        byte[] block = OtaPacketBuilder.buildAckPacket(nextBaseAddress + offset, image, offset);
	        
	        offset += chunkLength;
	        
	        device.writeLastBlock(offset, block);
	        
	        if(callback != null) callback.onProgress("Verify firmware", (offset * 100) / image.length);
	    }
	}
	
	@Override
	public void close()
	{
		device.close();
	}
	
	@Override
	public void restartDevice()
	{
		// Only a `BleAllyNavDevice` connection is pinged; any other connection gets nothing.
		AbstractDeviceIo deviceIO = DeviceConnectionManager.getInstance().getDeviceIo();
		if(deviceIO instanceof BleAllyNavDevice)
		{
			((BleAllyNavDevice)deviceIO).sendPing();
		}
	}

	@Override
	public void startUpgrade(final String filePath, OtaCallback2 callback)
	{
		// Each call replaces the callback and clears any earlier cancellation.
		this.callback = callback;
		this.cancelled = false;
		AbstractDeviceIo deviceIo = DeviceConnectionManager.getInstance().getDeviceIo();
		// Without a current device connection the OTA device is never opened.
		if (null == deviceIo)
		{// 获取设备失败
			if(this.callback != null)
		    {
				this.callback.onMessage("Device Connection failed!");
		    }
			return;
		}
		
		if(this.callback != null) this.callback.onProgress(AppUtils.getStringRes(R.string.string_prompt_connecting), 0);
		
		this.retryCount = 0;
		this.filePath = filePath;

		// Closes any previous session, then targets the address of the device that is currently
		// connected.
		device.close();
		device.parseAddress(deviceIo.getAddress());
	    device.setCallback(this);
	    device.setListener(new IoListener()
	    {				
			@Override
			public void onDisconnected() 
			{
				// Disconnects while connecting, retrying or after verification are ignored; only a
				// disconnect while `retryCount` is -1 ends the task through `onFinish`.
				if(retryCount >= 0)
				{
					return;
				}
				
				if(FirmwareUpdater.this.callback != null) FirmwareUpdater.this.callback.onFinish();
			}
			
			@Override
			public void onConnectResult(boolean connected_) 
			{
				if(connected_)
			    {
					retryCount = -1;	
					if(FirmwareUpdater.this.callback != null) FirmwareUpdater.this.callback.onProgress(AppUtils.getStringRes(R.string.string_prompt_connecting), 80);
					try
					{
						// Blocks the connect callback for one second before requesting image info.
						Thread.sleep(1000);
					}
					catch (InterruptedException e1)
					{
						e1.printStackTrace();
					}
					
					if(FirmwareUpdater.this.callback != null) FirmwareUpdater.this.callback.onProgress("Get ImageInfo", 0);
					device.requestImageInfo();
			    }
			    else
			    {
			    	// Trace: the first failure raises `retryCount` from 0 to 1 with progress 30,
			    	// the second raises it to 2 with progress 60, and the third gives up. A
			    	// failure after having connected (-1) gives up at once.
			    	if(retryCount < 0 || retryCount >= 2 || cancelled)
			    	{// 获取设备失败
			    		if(FirmwareUpdater.this.callback != null)
			    	    {
			    			FirmwareUpdater.this.callback.onMessage("Device Connection failed!");
			    	    }
			    		return;
			    	}
			    				    	
			    	retryCount++;
			    	if(FirmwareUpdater.this.callback != null) FirmwareUpdater.this.callback.onProgress(AppUtils.getStringRes(R.string.string_prompt_connecting), retryCount * 30);
			    	
			    	new Thread(new Runnable() 
		    		{
						@Override
						public void run() 
						{
							device.close();
					    	try
							{
								// Each retry closes the device and waits three seconds on its own
								// thread before reopening.
								Thread.sleep(3000);
							}
							catch (InterruptedException e1) 
							{
								e1.printStackTrace();
							}
							device.open();
						}
					}).start();
			    }	
			}
		});

		
		// The connection result arrives through the listener set above.
		new Thread(new Runnable() 
		{
			@Override
			public void run() 
			{
				device.open();
			}
		}).start();
	}
}
