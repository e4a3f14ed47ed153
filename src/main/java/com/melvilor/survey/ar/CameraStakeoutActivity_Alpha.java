/*
 * Specializes the camera stakeout screen for devices that stream camera images over a separate
 * socket. The overridden hooks build the camera start, stop and IMU commands, choose an AR
 * projector for the connected device model, and turn the incoming bytes into JPEG frames for
 * showJpegFrame. createEnterCommand stores the camera resolution that displayBitmap uses to scale
 * the remote projector; until it runs, the default 1080 is used. startStreaming picks one of three
 * frame parsers by link type, and each one appends to the shared receiveBuffer and discards it
 * while currentMode is not positive. stopCameraStream sends the matching stop command, turns the
 * IMU stream off if buildInitCommands turned it on, then closes and discards the channel.
 */
package com.melvilor.survey.ar;

import android.graphics.Bitmap;

import com.fmi.theia.LibARCore;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.ByteUtils;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.TextFormat;
import com.melvilor.device.command.AlphaDeviceProtocol;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandResponseHandler;
import com.melvilor.device.command.CommandType2;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.command.DeviceType;
import com.melvilor.device.command.DeviceType3;
import com.melvilor.device.io.IoCallback;
import com.melvilor.device.io.ReceiveCallback;
import com.melvilor.device.io.TcpSocketIo;
import com.melvilor.project.ProjectManager;

import java.util.ArrayList;

public class CameraStakeoutActivity_Alpha extends CameraStakeoutActivity
{
	/**
	 * Shorter side of the active camera resolution, taken from the device camera config in
	 * createEnterCommand; displayBitmap divides the view's shorter side by it.
	 */
	private float                     minDimension = 1080.0F;
	/**
	 * Longer side of the same resolution, recorded together with minDimension.
	 */
	private float                     maxDimension = 1920.0F;
	/**
	 * Socket channel for the image stream; stopCameraStream closes it and sets it to null, after
	 * which resumeReceiving does nothing.
	 */
	private TcpSocketIo               deviceChannel = new ArSensorChannel();
	/**
	 * Shared by all three receivers in startStreaming; holds socket bytes across callbacks until a
	 * whole frame is present.
	 */
	private ByteBufferReader          receiveBuffer = new ByteBufferReader(960 * 1024);
	/**
	 * Set by buildInitCommands when it queues the IMU on command, so that stopCameraStream knows
	 * to send the matching off command.
	 */
	private boolean                   imuEnabled = false;
	
	@Override
	protected void stopCameraStream()
	{
        // The stop command matches the start command chosen in createEnterCommand: mode 2 uses the
        // big camera when a sensor type is reported and the small one otherwise, and mode 1 uses
        // the AR camera.
        if (currentMode == 2)
        {
            if (DeviceCommandBase.getInstance().getSensorType() != CommandType2.TYPE_NULL)
            {
            	DeviceConnectionManager.getInstance().sendString("SET,BIGCAMERA.STOP\r\n");
            }
            else
            {
            	DeviceConnectionManager.getInstance().sendString("SET,SMALLCAMERA.STOP\r\n");
            }
        }
        else if (currentMode == 1)
        {
        	DeviceConnectionManager.getInstance().sendString("SET,ARCAMERA.STOP\r\n");
        }

        if (imuEnabled)
        {
            try
            {
                // Blocks the calling thread for one second after the camera stop before the IMU
                // stream is switched off.
                Thread.sleep(1000);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
            
            DeviceConnectionManager.getInstance().sendString("SET,IMU.FMIA,OFF\r\n");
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
		// Opens the channel only while it still exists and is not connected, so repeated calls do
		// not reopen a live socket.
		if (deviceChannel != null && !deviceChannel.isConnected())
		{
			deviceChannel.open();
		}
	}
	
	@Override
	protected void displayBitmap(Bitmap bitmap, float orientaionHeading, int nFlushCount)
	{
        super.displayBitmap(bitmap, orientaionHeading, nFlushCount);
        if (arCameraConvert instanceof RemoteArProjector)
        {
            DrawPanelCameraView drawPanelCameraView = findViewById(R.id.drawPanelPhotoView);
            // Example: a 540 x 960 view with minDimension 1080 gives scale 0.5, applied equally to
            // both axes with no offset.
            float scale = Math.min(drawPanelCameraView.getImageWidth(), drawPanelCameraView.getImageHeight()) / minDimension;
            arCameraConvert.setTransform(scale, scale, 0, 0);
        }
	}

	@Override
	protected void resetOverlay()
	{
		// Only the remote projector has a remap key; it is set to "-1", and other projector types
		// are left as they are.
		if (arCameraConvert instanceof RemoteArProjector)
        {
        	((RemoteArProjector) arCameraConvert).setRemapKey("-1");
        }
	}

	@Override
	protected void scheduleDelayedStart()
	{
		// Only a WAR primary link gets message 16 here, posted after 500 ms; other link types
		// schedule nothing.
		if (DeviceCommandBase.getInstance().getPrimaryLinkType() == DeviceType.TYPE_WAR)
		{
            uiHandler.sendEmptyMessageDelayed(16, 500);
		}
	}

	@Override
	protected ArViewBase createArConvert(DeviceType deviceModel)
	{
        // Each supported device model gets its own projector, mirrored in mode 2; any model not
        // listed here gets null.
        if (deviceModel == DeviceType.TYPE_WAR)
        {
        	final ArCommandProjector projector = new ArCommandProjector();
        	// The heading comes from angle limit 1 in mode 2 and angle limit 0 otherwise, the same
        	// index the WAR and ALPHA receivers use for each frame.
        	projector.setHeading(DeviceCommandBase.getInstance().getAngleLimit((currentMode == 2) ? 1 : 0));
        	projector.setMirrored(currentMode == 2);
        	return projector;
        }
        else if (deviceModel == DeviceType.TYPE_ALPHA)
        {
            ArLibView arview = new ArLibView();
            arview.setHeading(DeviceCommandBase.getInstance().getAngleLimit((currentMode == 2) ? 1 : 0));
            arview.setMirrored(currentMode == 2);
            
            // The cast requires the command handler to be an AlphaDeviceProtocol; mode 2 loads the
            // big camera's calibration text and file, and other modes load the default ones.
            if (currentMode == 2)
            {
                arview.setCalibText(((AlphaDeviceProtocol) DeviceCommandBase.getInstance()).bigCalibText);
                arview.loadCalibration(((AlphaDeviceProtocol) DeviceCommandBase.getInstance()).bigCalibFile);
            }
            else
            {
            	arview.setCalibText(((AlphaDeviceProtocol) DeviceCommandBase.getInstance()).calibText);
            	arview.loadCalibration(((AlphaDeviceProtocol) DeviceCommandBase.getInstance()).calibFile);
            }
            
            return arview;
        }
        else if (deviceModel == DeviceType.TYPE_FMI)
        {
        	// The remote projector gets no heading or calibration here; its scale is set later in
        	// displayBitmap.
        	RemoteArProjector arView = new RemoteArProjector();
        	arView.setMirrored(currentMode == 2);

            return arView;
        }

		return null;
	}

	@Override
	protected CommandItem createModeCommand(int cameraMode)
	{
        // Modes zero and below produce no command.
        if (cameraMode <= 0)
        {
            return null;
        }
        
        CommandItem commandItem = new CommandItem();
        if (cameraMode == 1)
        {
            commandItem.command = "SET,ARCAMERA.STOP";
        }
        else
        {
            if (DeviceCommandBase.getInstance().getSensorType() != CommandType2.TYPE_NULL)
            {
                commandItem.command = "SET,BIGCAMERA.STOP";
            }
            else
            {
                commandItem.command = "SET,SMALLCAMERA.STOP";
            }
        }
        // The expected reply echoes the command, e.g. "@GNSS,SET,ARCAMERA.STOP,OK".
        commandItem.responseHeader = TextFormat.format2("@GNSS,%s,OK", commandItem.command);
        commandItem.description = getString(R.string.SYS_BASE_INITIALIZE);
        commandItem.sendMode = 5;
        commandItem.waitMode = 9;

        return commandItem;
	}

	@Override
	protected CommandItem createEnterCommand(int cameraMode)
	{
        if (cameraMode <= 0)
        {
            return null;
        }
        
        // The chosen config string is split on '|', and its first two fields are read as the image
        // dimensions.
        DelimitedRecord deviceResult = new DelimitedRecord();
        if (cameraMode == 2)
        {
            
            if (DeviceCommandBase.getInstance().getSensorType() != CommandType2.TYPE_NULL)
            {
            	deviceResult.split(((AlphaDeviceProtocol) DeviceCommandBase.getInstance()).bigCameraConfig, "\\|");
            }
            else
           {
            	deviceResult.split(((AlphaDeviceProtocol) DeviceCommandBase.getInstance()).smallCameraConfig, "\\|");
            }
        }
        else
        {
        	deviceResult.split(((AlphaDeviceProtocol) DeviceCommandBase.getInstance()).arCameraConfig, "\\|");
        }
        
        // Example: a config starting "1920|1080" gives minDimension 1080 and maxDimension 1920;
        // the order of the two fields does not matter.
        minDimension = Math.min(deviceResult.getInt(0), deviceResult.getInt(1));
        maxDimension = Math.max(deviceResult.getInt(0), deviceResult.getInt(1));

        CommandItem commandItem = new CommandItem();
        if (cameraMode == 1)
        {
            commandItem.command = "SET,ARCAMERA.START";
        }
        else
        {
            if (DeviceCommandBase.getInstance().getSensorType() != CommandType2.TYPE_NULL)
            {
                commandItem.command = "SET,BIGCAMERA.START";
            }
            else
            {
                commandItem.command = "SET,SMALLCAMERA.START";
            }
        }
        commandItem.responseHeader = TextFormat.format2("@GNSS,%s,OK", commandItem.command);
        commandItem.description = getString(R.string.SYS_BASE_INITIALIZE);
        commandItem.sendMode = 5;
        commandItem.waitMode = 9;

        return commandItem;
	}

	@Override
	protected ArrayList<CommandItem> buildInitCommands()
	{
		final ArrayList<CommandItem> itemList = new ArrayList<>();

		// The IMU on command is added only for an FMI-type device and only while imuEnabled is
		// false; otherwise the returned list is empty.
		if (!imuEnabled && DeviceCommandBase.getInstance().getFmiType() == DeviceType3.TYPE_FMI)
        {
            // The flag is set when the command is built, before the device has answered it.
            imuEnabled = true;
            
            CommandItem commandItem = new CommandItem();
            
            commandItem.command = "SET,IMU.FMIA,ON";
            commandItem.responseHeader = TextFormat.format2("@GNSS,%s,OK", commandItem.command);
            commandItem.description = getString(R.string.SYS_BASE_INITIALIZE);
            commandItem.sendMode = 3;
            commandItem.waitMode = 2;

            itemList.add(commandItem);
        }
		
		return itemList;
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

        // The channel address is parsed from the device's serial prefix before any callbacks are
        // installed.
        deviceChannel.parseAddress(DeviceCommandBase.getInstance().getSerialPrefix());
        
        deviceChannel.setListener(new IoCallback()
        {
			@Override
			public void onConnectResult(boolean result)
			{
				// A successful connect posts message 18 and a failed one posts 19 to the UI
				// handler; disconnects are ignored.
				uiHandler.sendEmptyMessage(result ? 18 : 19);
			}

			@Override
			public void onDisconnected()
			{
			}
        });

        if (deviceType == DeviceType.TYPE_WAR)
        {
        	// WAR frames consist of "@@@", a 4-byte little-endian payload length and the payload.
        	// The last 33 bytes of the payload are an AR trailer that follows the JPEG image.
        	deviceChannel.setReceiver(new ReceiveCallback()
            {
                private byte[] frameBuffer = null;
                @Override
                public void onReceiverCallBack(int receiveLength, byte[] receiveBuffer)
                {
                    // With no camera mode, buffered bytes are reset so a stale partial frame does
                    // not join later data.
                    if (currentMode <= 0)
                    {
                    	CameraStakeoutActivity_Alpha.this.receiveBuffer.reset();
                        return;
                    }

                    CameraStakeoutActivity_Alpha.this.receiveBuffer.append(receiveBuffer, receiveLength);

                    // Need at least 20 bytes before parsing a header
                    while (CameraStakeoutActivity_Alpha.this.receiveBuffer.available() >= 20)
                    {
                        // Check @@@ sync pattern
                        if ((CameraStakeoutActivity_Alpha.this.receiveBuffer.byteAt(0) & 0xFF) != '@' ||
                        		(CameraStakeoutActivity_Alpha.this.receiveBuffer.byteAt(1) & 0xFF) != '@' ||
                        		(CameraStakeoutActivity_Alpha.this.receiveBuffer.byteAt(2) & 0xFF) != '@')
                        {
                        	// Slides forward one byte at a time until the buffer starts with the
                        	// sync pattern.
                        	CameraStakeoutActivity_Alpha.this.receiveBuffer.skip(1);
                            continue;
                        }

                        // Read length (4 bytes at offset 3, little-endian)
                        int nLength = (CameraStakeoutActivity_Alpha.this.receiveBuffer.byteAt(6) << 24) & 0xFF000000 |
                        				(CameraStakeoutActivity_Alpha.this.receiveBuffer.byteAt(5) << 16) & 0x00FF0000 |
                        				(CameraStakeoutActivity_Alpha.this.receiveBuffer.byteAt(4) << 8) & 0x0000FF00 |
                        				(CameraStakeoutActivity_Alpha.this.receiveBuffer.byteAt(3) & 0xFF);

                        // A byte of 0x80 or more at offset 6 makes nLength negative; that case and
                        // lengths above 456 KiB are both rejected here.
                        if (nLength < 0 || nLength > 456 * 1024)
                        {
                            // Invalid frame length, skip the sync bytes and continue scanning
                        	CameraStakeoutActivity_Alpha.this.receiveBuffer.skip(3);
                            continue;
                        }

                        // A zero length is an empty frame: its 7-byte header is dropped and the
                        // search goes on.
                        if (nLength <= 0)
                        {
                            CameraStakeoutActivity_Alpha.this.receiveBuffer.skip(7);
                            continue;
                        }

                        // The full frame is the 7-byte header plus the payload, e.g. nLength 10033
                        // needs 10040 buffered bytes.
                        if (CameraStakeoutActivity_Alpha.this.receiveBuffer.available() < nLength + 7)
                        {
	                        // Wait full frame
	                        break;
                        }
                        

                        // frameBuffer only grows, so it can be longer than the current frame;
                        // later reads use nLength, not the array size.
                        if (frameBuffer == null || frameBuffer.length < nLength + 7)
                        {
                        	frameBuffer = new byte[nLength + 7];
                        }
                        // Read frame data
                        CameraStakeoutActivity_Alpha.this.receiveBuffer.readBytes(frameBuffer, nLength + 7);
                        
                        if (nLength < 33)
                        {
                            // Frame too short to hold the AR trailer
                            continue;
                        }

                        // nOffset is where the 33-byte trailer starts. For example, nLength 10033
                        // gives 10007, so the JPEG occupies bytes 7 to 10006. The trailer must
                        // begin with 'A', 'R', 0; x, y, bounds x and bounds y follow at +7, +11,
                        // +15 and +19, and the angle is at +27.
                        int nOffset = nLength - 33 + 7;
                            
                        if (frameBuffer[nOffset] == 'A' &&
                        		frameBuffer[nOffset + 1] == 'R' &&
                        		frameBuffer[nOffset + 2] == 0)
                        {
                        	// Parse coordinates (all little-endian 4-byte values)
	                        int x =		ByteUtils.readIntLE(frameBuffer, nOffset + 7);
	                        int y =		ByteUtils.readIntLE(frameBuffer, nOffset + 11);
	                        int bpX =	ByteUtils.readIntLE(frameBuffer, nOffset + 15);
	                        int bpY =	ByteUtils.readIntLE(frameBuffer, nOffset + 19);
	
	                        // Parse rotation angle (little-endian, unit value * 0.001 radians)
	                        double angle = ByteUtils.readIntLE(frameBuffer, nOffset + 27) * 0.001 * 180.0 / Math.PI;
	
	                        // Only an ArCommandProjector receives the trailer values; the angle,
	                        // sent in thousandths of a radian, has been converted to degrees, e.g.
	                        // 1571 gives about 90.0.
	                        if (arCameraConvert instanceof ArCommandProjector)
	                        {
	                        	((ArCommandProjector)arCameraConvert).setBoundsPosition(bpX, bpY);
	                        	((ArCommandProjector)arCameraConvert).setPixelPosition(x, y);
	                        	((ArCommandProjector)arCameraConvert).setFixedValue(angle);
	                        }
                        }

                        float heading = DeviceCommandBase.getInstance().getAngleLimit((currentMode == 2) ? 1 : 0);
                        // The image is shown whether or not the trailer began with "AR"; passing
                        // nLength - 33 as the length cuts the trailer off.
                        showJpegFrame(frameBuffer, 7, nLength - 33, heading, -1);
                    }
                }
            });
        	
        	// WAR opens the channel directly; the other two branches post message 16 instead after
        	// installing their receiver.
        	resumeReceiving();
        }
        else if (deviceType == DeviceType.TYPE_ALPHA)
        {
        	// ALPHA frames use the same "@@@" header and 7-byte layout as WAR, but the length is
        	// big-endian and the whole payload is the JPEG image.
        	deviceChannel.setReceiver(new ReceiveCallback()
            {
				private byte[] frameBuffer = null;
				@Override
				public void onReceiverCallBack(int receiveLength, byte[] receiveBuffer)
				{
					if (currentMode <= 0)
					{
                        CameraStakeoutActivity_Alpha.this.receiveBuffer.reset();
						return;
					}
					
	                CameraStakeoutActivity_Alpha.this.receiveBuffer.append(receiveBuffer, receiveLength);

	                // Need at least 20 bytes before parsing a header
	                while (CameraStakeoutActivity_Alpha.this.receiveBuffer.available() >= 20)
	                {
	                    // Check @@@ sync pattern
	                    if ((CameraStakeoutActivity_Alpha.this.receiveBuffer.byteAt(0) & 0xFF) != '@' ||
	                    		(CameraStakeoutActivity_Alpha.this.receiveBuffer.byteAt(1) & 0xFF) != '@' ||
	                    		(CameraStakeoutActivity_Alpha.this.receiveBuffer.byteAt(2) & 0xFF) != '@')
	                    {
	                    	CameraStakeoutActivity_Alpha.this.receiveBuffer.skip(1);
	                        continue;
	                    }

	                    // Read length (4 bytes at offset 3, big-endian)
	                    int nLength = (CameraStakeoutActivity_Alpha.this.receiveBuffer.byteAt(3) << 24) & 0xFF000000 |
	                    				(CameraStakeoutActivity_Alpha.this.receiveBuffer.byteAt(4) << 16) & 0x00FF0000 |
	                    				(CameraStakeoutActivity_Alpha.this.receiveBuffer.byteAt(5) << 8) & 0x0000FF00 |
	                    				(CameraStakeoutActivity_Alpha.this.receiveBuffer.byteAt(6) & 0xFF);

	                    // Big-endian example: bytes 00 00 27 10 at offsets 3 to 6 give 10000. A
	                    // byte of 0x80 or more at offset 3 gives a negative length, which is
	                    // rejected like lengths above 456 KiB.
	                    if (nLength < 0 || nLength > 456 * 1024)
	                    {
	                        // Invalid frame length, skip the sync bytes and continue scanning
	                    	CameraStakeoutActivity_Alpha.this.receiveBuffer.skip(3);
	                        continue;
	                    }

	                    if (nLength <= 0)
	                    {
	                    	CameraStakeoutActivity_Alpha.this.receiveBuffer.skip(7);
	                        continue;
	                    }

	                    if (CameraStakeoutActivity_Alpha.this.receiveBuffer.available() < nLength + 7)
	                    {
	                        // Wait full frame
	                        break;
	                    }
	                    

	                    if (frameBuffer == null || frameBuffer.length < nLength + 7)
	                    {
	                    	frameBuffer = new byte[nLength + 7];
	                    }
	                    // Read frame data
	                    CameraStakeoutActivity_Alpha.this.receiveBuffer.readBytes(frameBuffer, nLength + 7);
	                        
                        float heading = DeviceCommandBase.getInstance().getAngleLimit((currentMode == 2) ? 1 : 0);
						// There is no trailer here, so all nLength bytes after the header are
						// passed to the display.
						showJpegFrame(frameBuffer, 7, nLength, heading, -1);
					}
				}
            });
            uiHandler.sendEmptyMessage(16);
        }
        else
        {
            // An empty log path is handed to LibARCore when no debug file is set. Otherwise the
            // debug file name is rewritten in the project debug directory, e.g. "Debug_1.dbg"
            // becomes "Lib_AR_1.txt".
            String strDbgFile = "";
            if (!AppUtils.debugFilePath.isEmpty())
            {
                strDbgFile = ProjectManager.getInstance().getDebugDir() + "/" + AppUtils.debugFilePath.replace("Debug", "Lib_AR").replace(".dbg", ".txt");
            }
            LibARCore.getInstance().setLogFile(strDbgFile);

        	// This receiver handles two framings. Until a chunk starts with "@@@", each image is
        	// preceded by a 4-byte big-endian length, either sent as its own 4-byte chunk or read
        	// from the buffer. After that, frames carry the "@@@" header.
        	deviceChannel.setReceiver(new ReceiveCallback() {
            	// Becomes true once any chunk begins with "@@@" and stays true for the rest of
            	// this receiver's life.
            	private boolean received = false;
            	private byte[] headerBuffer = new byte[11];
            	private byte[] content = null;
	            // Byte length of the image being assembled; 0 means no length has been read yet,
	            // and -1 marks a rejected length.
	            private int nFrameIndex = 0;
            	// Captured once when the receiver is created; together with mode 2 it means an
            	// 11-byte block follows each image.
            	private boolean head = (DeviceCommandBase.getInstance().getSensorType() != CommandType2.TYPE_NULL);
	            @Override
	            public void onReceiverCallBack(int receiveLength, byte[] receiveBuffer)
	            {
	            	// 消息命令接收完毕后, 再进行处理
	            	if (currentMode <= 0 || CommandResponseHandler.getInstance().getQueueSize() > 0)
	            	{
                        // Data that arrives while command replies are still queued is discarded,
                        // not buffered.
                        CameraStakeoutActivity_Alpha.this.receiveBuffer.reset();
	            		return;
	            	}
	            	
	            	if (receiveLength >= 3 && receiveBuffer[0] == '@' && receiveBuffer[1] == '@' && receiveBuffer[2] == '@')
	            	{
	            		received = true;
	            	}
	            	// A lone 4-byte chunk in length-prefix mode is the length of the next image;
	            	// clearing the buffer makes the image bytes that follow start at offset 0.
	            	if (!received && receiveLength == 4)
	            	{
	            		nFrameIndex = (receiveBuffer[0] << 24) & 0xFF000000 | (receiveBuffer[1] << 16) & 0x00FF0000 |
                                (receiveBuffer[2] << 8) & 0x0000FF00 | (receiveBuffer[3] & 0xFF);
	            		CameraStakeoutActivity_Alpha.this.receiveBuffer.reset();
	            	}
	            	else
	            	{
                        CameraStakeoutActivity_Alpha.this.receiveBuffer.append(receiveBuffer, receiveLength);

                        // Runs only while at least 20 bytes are buffered, so the tail of a frame
                        // shorter than that waits for the next callback.
                        while (CameraStakeoutActivity_Alpha.this.receiveBuffer.available() >= 20)
		            	{
		            		if (received)
	            			{
	            				if ((CameraStakeoutActivity_Alpha.this.receiveBuffer.byteAt(0) & 0xFF) != '@' ||
	            						(CameraStakeoutActivity_Alpha.this.receiveBuffer.byteAt(1) & 0xFF) != '@' ||
	            						(CameraStakeoutActivity_Alpha.this.receiveBuffer.byteAt(2) & 0xFF) != '@')
		                        {
	                                CameraStakeoutActivity_Alpha.this.receiveBuffer.skip(1);
		                            continue;
		                        }
		            		}
		            		
		            		if (received)
		            		{
				            	// 初步检查帧头
		                        nFrameIndex =
                                        (CameraStakeoutActivity_Alpha.this.receiveBuffer.byteAt(3) << 24) & 0xFF000000 |
                                                (CameraStakeoutActivity_Alpha.this.receiveBuffer.byteAt(4) << 16) & 0x00FF0000 |
                                                (CameraStakeoutActivity_Alpha.this.receiveBuffer.byteAt(5) << 8) & 0x0000FF00 |
                                                (CameraStakeoutActivity_Alpha.this.receiveBuffer.byteAt(6) & 0xFF);
				            	// A bad length drops the three sync bytes and the first length
				            	// byte, and the scan resumes.
				            	if (nFrameIndex < 0 || nFrameIndex > 456 * 1024)
				            	{
                                    CameraStakeoutActivity_Alpha.this.receiveBuffer.skip(4);
				            		continue;
				            	}

                                // In mode 2 with head set, the wait covers the 7-byte header, the
                                // image and the 11-byte block, i.e. 18 bytes beyond the image;
                                // otherwise it covers only the 7-byte header.
                                if (CameraStakeoutActivity_Alpha.this.receiveBuffer.available() < nFrameIndex +
                                        ((CameraStakeoutActivity_Alpha.this.currentMode == 2 && head) ? 18 : 7))
                                {
                                    break;
                                }
                                // Drop the 7-byte header
                                CameraStakeoutActivity_Alpha.this.receiveBuffer.skip(7);
		            		}
		            		else
		            		{
		            			// Reads the length from the buffer only if a 4-byte chunk has not
		            			// already supplied one.
		            			if (nFrameIndex == 0)
		            			{
			                        nFrameIndex =
                                            (CameraStakeoutActivity_Alpha.this.receiveBuffer.byteAt(0) << 24) & 0xFF000000 |
                                                    (CameraStakeoutActivity_Alpha.this.receiveBuffer.byteAt(1) << 16) & 0x00FF0000 |
                                                    (CameraStakeoutActivity_Alpha.this.receiveBuffer.byteAt(2) << 8) & 0x0000FF00 |
                                                    (CameraStakeoutActivity_Alpha.this.receiveBuffer.byteAt(3) & 0xFF);
                                    CameraStakeoutActivity_Alpha.this.receiveBuffer.skip(4);
			                        if (nFrameIndex < 0 || nFrameIndex > 456 * 1024)
			                        {
			                        	// After this, the next pass clears the whole buffer;
			                        	// parsing restarts only when a 4-byte chunk or an "@@@"
			                        	// header supplies a new length.
			                        	nFrameIndex = -1;
			                        	continue;
			                        }
		            			}
			                        
		                        if (nFrameIndex < 0)
		                        {
                                    CameraStakeoutActivity_Alpha.this.receiveBuffer.reset();
		                        	break;
		                        }

                                if (CameraStakeoutActivity_Alpha.this.receiveBuffer.available() < nFrameIndex +
                                        ((CameraStakeoutActivity_Alpha.this.currentMode == 2 && head) ? 11 : 0))
                                {
                                    break;
                                }
		            		}
							            		
				            // 帧数据存放
				            if (content == null || content.length < nFrameIndex)
				            {
				            	// content only grows, and only its first nFrameIndex bytes are
				            	// passed on.
				            	content = new byte[nFrameIndex];
				            }

                            CameraStakeoutActivity_Alpha.this.receiveBuffer.readBytes(content, nFrameIndex);
				            
	                        if (currentMode == 2 && head)
	                        {
                                // Consumes the 11-byte block after the image so that the next
                                // frame starts at the front of the buffer.
                                CameraStakeoutActivity_Alpha.this.receiveBuffer.readBytes(headerBuffer, headerBuffer.length);
	                        }
				            
	                        // In mode 2 the heading uses angle limit 2 when a sensor type is
	                        // reported and 1 otherwise; other modes use index 0.
	                        float fHeadingAngle = (currentMode == 2)
                                    ? DeviceCommandBase.getInstance().getAngleLimit(
                                            DeviceCommandBase.getInstance().getSensorType() != CommandType2.TYPE_NULL ? 2 : 1)
                                    : DeviceCommandBase.getInstance().getAngleLimit(0);
				            
							showJpegFrame(content, 0, nFrameIndex, fHeadingAngle, -1);
				            // Resetting to 0 makes the length-prefix path read a fresh length for
				            // the next image.
				            nFrameIndex = 0;
		            	}
	            	}
	            }
            });
	            
            uiHandler.sendEmptyMessage(16);
        }
	}
}
