/*
 * Specializes the camera stakeout screen for GEO devices, which stream camera images over a
 * separate socket, with commands built only for mode 1. createEnterCommand and createModeCommand
 * build the camera enable and disable commands. createArConvert sets up a heading arrow projector
 * from the device's optical center and install offset. startStreaming parses the socket stream
 * into checksummed JPEG frames for showJpegFrame, and stopCameraStream disables the camera in mode
 * 1, then closes and discards the channel.
 */
package com.melvilor.survey.ar;

import com.singular.survey.R;
import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.ByteUtils;
import com.melvilor.base.Checksum;
import com.melvilor.base.TextFormat;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.command.DeviceType;
import com.melvilor.device.command.GnssReceiverCommandHandler;
import com.melvilor.device.io.IoCallback;
import com.melvilor.device.io.ReceiveCallback;
import com.melvilor.device.io.TcpSocketIo;
import com.melvilor.lineroadlib.tagStakeResult;

public class CameraStakeoutActivity_Geo extends CameraStakeoutActivity
{
	/**
	 * Closed and set to null by stopCameraStream; resumeReceiving opens it only while it exists
	 * and is disconnected.
	 */
	private TcpSocketIo deviceChannel = new ArSensorChannel();
	/**
	 * Holds socket bytes across callbacks until a whole frame is present.
	 */
	private ByteBufferReader receiveBuffer = new ByteBufferReader(960 * 1024);
	
	@Override
	protected void stopCameraStream()
	{
        if (currentMode == 1)
        {
        	DeviceConnectionManager.getInstance().sendString("SET,DEVICE.AR.CAMERA.ENABLE,NO\r\n");
        }

        if (deviceChannel != null)
        {
            deviceChannel.close();
            deviceChannel = null;
        }
	}
	
	@Override
	protected void resumeReceiving()
	{
		if (deviceChannel != null && !deviceChannel.isConnected())
		{
			deviceChannel.open();
		}
	}

	@Override
	protected void resetOverlay()
	{
        // Resetting the overlay here only forces the photo panel to redraw.
        DrawPanelCameraView drawPanelCameraView = findViewById(R.id.drawPanelPhotoView);
        drawPanelCameraView.invalidate();
	}

	@Override
	protected ArViewBase createArConvert(DeviceType deviceModel)
	{
        if (deviceModel == DeviceType.TYPE_GEO)
        {
            HeadingArrowProjector projector = new HeadingArrowProjector();
            
            // These defaults apply when the command handler is not a GnssReceiverCommandHandler;
            // both are '|'-separated strings handed to the projector.
            String strOptCenter = "342|615";
            String strInstallOffset = "0.0|47.83|-53.3";
            if (DeviceCommandBase.getInstance() instanceof GnssReceiverCommandHandler)
            {
            	strOptCenter = ((GnssReceiverCommandHandler) DeviceCommandBase.getInstance()).optCenter;
            	strInstallOffset = ((GnssReceiverCommandHandler) DeviceCommandBase.getInstance()).installOffset;
            }

            projector.setLayoutConfig(strOptCenter, strInstallOffset);
            
            return projector;
        }

		return null;
	}

	@Override
	protected CommandItem createModeCommand(int cameraMode)
	{
		// Only mode 1 gets a command; every other mode yields null.
		if (cameraMode != 1)
        {
			return null;
        }

		CommandItem commandItem = new CommandItem();
		commandItem.command = "SET,DEVICE.AR.CAMERA.ENABLE,NO";
		commandItem.responseHeader = TextFormat.format2("@GNSS,%s,OK", commandItem.command);
		commandItem.description = getString(R.string.SYS_BASE_INITIALIZE);
		commandItem.sendMode = 5;
		commandItem.waitMode = 9;

		return commandItem;
	}

	@Override
	protected CommandItem createEnterCommand(int cameraMode)
	{
		if (cameraMode != 1)
        {
			return null;
        }
		
		CommandItem commandItem = new CommandItem();
		commandItem.command = "SET,DEVICE.AR.CAMERA.ENABLE,YES";
		commandItem.responseHeader = TextFormat.format2("@GNSS,%s,OK", commandItem.command);
		commandItem.description = getString(R.string.SYS_BASE_INITIALIZE);
		commandItem.sendMode = 5;
		commandItem.waitMode = 9;

		return commandItem;
	}

	@Override
	protected void startStreaming()
	{
		// The secondary link is used only when no primary link is reported; no link at all, or a
		// PDA link, falls back to the base class streaming.
		DeviceType deviceType = DeviceCommandBase.getInstance().getPrimaryLinkType();
		if (deviceType == DeviceType.TYPE_NULL)
		{
			deviceType = DeviceCommandBase.getInstance().getSecondaryLinkType();
		}
		
        if (deviceType == DeviceType.TYPE_NULL || deviceType == DeviceType.TYPE_PDA)
        {
            super.startStreaming();
            return;
        }
        
        deviceChannel.parseAddress(DeviceCommandBase.getInstance().getSerialPrefix());

        deviceChannel.setListener(new IoCallback()
        {
			@Override
			public void onConnectResult(boolean result)
			{
				uiHandler.sendEmptyMessage(result ? 18 : 19);
			}

			@Override
			public void onDisconnected()
			{
			}
        });
        
        // Frames consist of sync bytes CC 33 DD 44, a little-endian payload length at offset 12,
        // the JPEG payload from offset 20, and then a 4-byte little-endian checksum. Bytes 4 to 11
        // and 16 to 19 are not examined.
        deviceChannel.setReceiver(new ReceiveCallback()
        {
			private byte[] frameBuffer = null;
			@Override
			public void onReceiverCallBack(int receiveLength, byte[] receiveBuffer)
			{
				if (currentMode <= 0)
				{
					CameraStakeoutActivity_Geo.this.receiveBuffer.reset();
					return;
				}
				
                CameraStakeoutActivity_Geo.this.receiveBuffer.append(receiveBuffer, receiveLength);

                // Need more than 24 bytes before parsing a header
                while (CameraStakeoutActivity_Geo.this.receiveBuffer.available() > 24)
                {
                    // Check 0xCC 0x33 0xDD 0x44 sync pattern
                    if ((CameraStakeoutActivity_Geo.this.receiveBuffer.byteAt(0) & 0xFF) != 0xCC
                            || (CameraStakeoutActivity_Geo.this.receiveBuffer.byteAt(1) & 0xFF) != 0x33
                            || (CameraStakeoutActivity_Geo.this.receiveBuffer.byteAt(2) & 0xFF) != 0xDD
                            || (CameraStakeoutActivity_Geo.this.receiveBuffer.byteAt(3) & 0xFF) != 0x44)
                    {
                    	CameraStakeoutActivity_Geo.this.receiveBuffer.skip(1);
                        continue;
                    }

                    // Read length (4 bytes at offset 12, little-endian)
                    int nLength = (CameraStakeoutActivity_Geo.this.receiveBuffer.byteAt(15) << 24) & 0xFF000000 |
                    				(CameraStakeoutActivity_Geo.this.receiveBuffer.byteAt(14) << 16) & 0x00FF0000 |
                    				(CameraStakeoutActivity_Geo.this.receiveBuffer.byteAt(13) << 8) & 0x0000FF00 |
                    				(CameraStakeoutActivity_Geo.this.receiveBuffer.byteAt(12) & 0xFF);

                    if (nLength < 0 || nLength > 456 * 1024)
                    {
                        // Invalid frame length, skip the sync pattern and continue scanning
                    	CameraStakeoutActivity_Geo.this.receiveBuffer.skip(4);
                        continue;
                    }
                    
                    // Example: nLength 5000 needs 5024 bytes, with the image at 20 to 5019 and the
                    // checksum at 5020 to 5023.
                    int nStartValue = nLength + 24;
                    if (CameraStakeoutActivity_Geo.this.receiveBuffer.available() < nStartValue)
                    {
	                    // Wait full frame
	                    break;
                    }
                    
                    // frameBuffer only grows and is reused across frames.
                    if (frameBuffer == null || frameBuffer.length < nStartValue)
                    {
                    	frameBuffer = new byte[nStartValue];
                    }
                    // Read frame data
                    CameraStakeoutActivity_Geo.this.receiveBuffer.readBytes(frameBuffer, nStartValue);
                    
                    // The checksum covers only the payload; on a mismatch the frame's bytes are
                    // already consumed, so the frame is dropped and scanning continues.
                    int nCRC = (int) Checksum.computeChecksum(frameBuffer, 20, nLength);
                    int nCRC_Receive = ByteUtils.readIntLE(frameBuffer, 20 + nLength);
                    if (nCRC_Receive != nCRC)
                    {
                    	continue;
                    }

                    // Every frame is shown with a fixed heading of 90.0 instead of a device angle
                    // limit.
                    float heading = 90.0f;
					showJpegFrame(frameBuffer, 20, nLength, heading, -1);
				}
			}
        });
            
        // Message 16 is posted right after the receiver is installed; the channel is not opened
        // directly here.
        uiHandler.sendEmptyMessage(16);
	}

	/**
	 * With the empty body, a stake result produces no pose update from this class.
	 */
	@Override
	protected void updateArPose(tagStakeResult stakeResult)
	{
	}
}
