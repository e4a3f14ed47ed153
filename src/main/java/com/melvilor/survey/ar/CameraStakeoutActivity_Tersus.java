/*
 * Drives a camera stakeout screen against a device reached over one TCP control link and two UDP
 * streams. setupConnection wires the listeners and receivers and opens the TCP link. startSession
 * then sends the phone's Wi-Fi IPv4 address and opens both UDP channels. createEnterCommand asks
 * the device to start a stream and starts the preview, and releaseSession stops and closes
 * everything. Framed TCP replies carrying poses, pole offsets and matrices are kept in fields and
 * pushed into a LoftCameraProjector, and createArConvert seeds a new projector from the same
 * fields. Mode 2 decodes video from the data channel in landscape; mode 1 decodes from the command
 * channel in portrait.
 */
package com.melvilor.survey.ar;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Message;

import com.singular.survey.R;
import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.ByteUtils;
import com.melvilor.base.widget.CustomSurfaceView;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceType;
import com.melvilor.device.io.IoListener;
import com.melvilor.device.io.NetworkUdpChannel;
import com.melvilor.device.io.ReceiverCallback;
import com.melvilor.device.io.TcpSocketIo;
import com.melvilor.survey.photo.tersus.TersusPhotoCamera;

import java.util.Arrays;

public class CameraStakeoutActivity_Tersus extends CameraStakeoutActivity
{
    /**
     * Opened by connectDevice and set to null by releaseSession, so every write first checks it
     * for null.
     */
    private TcpSocketIo deviceConnection = new ArSensorChannel();

    private TersusPhotoCamera photoCamera = null;

	private NetworkUdpChannel commandChannel = new TersusStreamChannel();
    private NetworkUdpChannel dataChannel = new TersusStreamChannel();
    /**
     * Collects TCP bytes across callbacks so that a frame split over several reads is put back
     * together before it is parsed.
     */
    private ByteBufferReader	frameBuffer 		=  new ByteBufferReader(65536);

	/**
	 * Filled from offset 124 of a status-0 reply. In mode 2, a value of 0 selects a 1200-row frame
	 * height and any other value selects 1080.
	 */
	private int deviceMode = 0;
	private double[] positionOffset = null;
	private double[] attitudeOffset = null;
	/**
	 * The A arrays come from matrix messages with uuid 2 and the B arrays from uuid 1. The
	 * projector's mirrored state picks which pair is used.
	 */
	private double[] rotationMatrixA = null;
	private double[] rotationMatrixB = null;
	private double[] transformA = null;
	private double[] transformB = null;
	/**
	 * Makes message 255 go out only once for each preview start.
	 */
	private boolean previewStarted = false;

	/**
	 * Builds the 24-byte stream switch command: header, type 3 and payload length 12, then the
	 * enable flag, command id 10 and payloadCode, all as little-endian ints. Callers pass 1 for
	 * mode 2 and 2 for every other mode.
	 */
	private byte[] buildCommandHeader(boolean enable, int payloadCode)
	{
		byte[] data = new byte[24];
		int commandHeader = 0xABCDEFCC; // 帧头
		int payloadSize = 12;           // enable(int) + id(int) + code(int)
		int commandId = 10;

		// Written little-endian, the header goes out as the bytes CC EF CD AB, which are the same
		// four bytes the receiver scans for.
		ByteUtils.writeIntLE(commandHeader, data, 0);
		ByteUtils.writeIntLE(3, data, 4);
		ByteUtils.writeIntLE(payloadSize, data, 8);
		ByteUtils.writeIntLE(enable ? 1 : 0, data, 12);
		ByteUtils.writeIntLE(commandId, data, 16);
		ByteUtils.writeIntLE(payloadCode, data, 20);

		return data;
	}

	/**
	 * Returns null when Wi-Fi is off, the manager is missing or any exception is thrown, and
	 * startSession then skips the announce.
	 */
	private byte[] buildIpAnnouncePacket()
	{
		byte[] ipBytes = null;
		try
		{
			WifiManager wifiManager = (WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			if (wifiManager != null && wifiManager.isWifiEnabled())
			{
				int ipAddress = wifiManager.getConnectionInfo().getIpAddress();
				String ipString = (ipAddress & 0xFF)
						+ "." + ((ipAddress >> 8) & 0xFF)
						+ "." + ((ipAddress >> 16) & 0xFF)
						+ "." + ((ipAddress >> 24) & 0xFF);
				ipBytes = ipString.getBytes();
			}
		}
		catch (Exception ignored)
		{
			ipBytes = null;
		}

		if (null == ipBytes)
		{
			return null;
		}

		// 44 bytes is the 12-byte header plus the 32-byte payload. A dotted IPv4 string has at
		// most 15 characters, so it fits in the 16 bytes from offset 20, and the fresh array
		// leaves the unused bytes zero.
		byte[] data = new byte[44];
		int commandHeader = 0xABCDEFCC; // 帧头
		int payloadSize = 32;           // 两个 int + IP 字符串(16 字节) + 两个端口
		int commandId = 2;

		ByteUtils.writeIntLE(commandHeader, data, 0);
		ByteUtils.writeIntLE(0, data, 4);
		ByteUtils.writeIntLE(payloadSize, data, 8);
		ByteUtils.writeIntLE(commandId, data, 12);
		ByteUtils.writeIntLE(2, data, 16);
		System.arraycopy(ipBytes, 0, data, 20, ipBytes.length);
		// These are the same port numbers that appear in the UDP address strings in
		// setupConnection.
		ByteUtils.writeIntLE(49021, data, 36);
		ByteUtils.writeIntLE(49011, data, 40);

		return data;
	}

	/**
	 * Creates a new camera on each call. Mode 2 decodes 1920 wide at rotation 0, and other modes
	 * decode 1080x1920 rotated 90. Each decoded frame selects the projector pose for its frame
	 * index, sends 255 on the first frame and then sends -1 for every frame.
	 */
	private void startPhotoPreview(int mode)
	{
		previewStarted = false;
		photoCamera = new TersusPhotoCamera();
		photoCamera.setFrameCallback(new TersusPhotoCamera.FrameCallback() {
			@Override
			public void onFrame(long frameIndex)
			{
				if (arCameraConvert instanceof LoftCameraProjector)
				{
					((LoftCameraProjector)arCameraConvert).selectPoseByTime(frameIndex);
				}

				if (!previewStarted)
				{
					previewStarted = true;
					uiHandler.sendEmptyMessage(255);
				}
				uiHandler.sendEmptyMessage(-1);
			}
		});

		DrawPanelCameraView photoView = findViewById(R.id.drawPanelPhotoView);
		// Stays at zero size until message 255 sets the real frame size.
		photoView.setImageSize(0, 0);

		CustomSurfaceView previewView = findViewById(R.id.previewCameraView);
		if (2 == mode)
		{
			photoCamera.start(1920, (deviceMode == 0) ? 1200 : 1080, 0, previewView.getHolder().getSurface());
		}
		else
		{
			photoCamera.start(1080, 1920, 90, previewView.getHolder().getSurface());
		}
	}

	@Override
	protected void clearState()
	{
	}

	@Override
	protected void releaseSession()
	{
        // The UDP channels are closed first. The stop command then uses the same code that
        // createEnterCommand sent, and the TCP link is closed last.
        commandChannel.close();
        dataChannel.close();
        
        commandChannel = null;
        dataChannel = null;

		byte[] streamOff = buildCommandHeader(false, (currentMode == 2) ? 1 : 2);
		if (null != streamOff && null != deviceConnection)
		{
			deviceConnection.writeBytes(streamOff.length, streamOff);
		}
		if (deviceConnection != null)
		{
			deviceConnection.close();
			deviceConnection = null;
		}
		// Called only to release the photo camera when currentMode is above 0; its return value is
		// not used.
		createModeCommand(currentMode);
	}

    @Override
    protected void connectDevice()
    {
        // Opens the link only when it is not already connected, so calling this again leaves a
        // live link alone.
        if (null != this.deviceConnection && !this.deviceConnection.isConnected())
        {
            this.deviceConnection.open();
        }
    }


	@Override
	protected void startSession()
	{
		// The announce is written before the UDP channels open. If there is no address, the write
		// is skipped but the channels still open.
		byte[] announce = buildIpAnnouncePacket();
		if (null != announce && null != deviceConnection)
		{
			deviceConnection.writeBytes(announce.length, announce);
		}

        dataChannel.open();
        commandChannel.open();
	}

	@Override
	protected CommandItem createModeCommand(int modeIndex)
	{
		// Mode 0 keeps the current camera.
		if (modeIndex > 0 && null != photoCamera)
		{
			photoCamera.release();
			photoCamera = null;
		}

		return null;
	}

	@Override
	protected CommandItem createEnterCommand(int modeIndex)
	{
		// Always returns null; all of its work is done through side effects.
		if (modeIndex > 0)
		{
			byte[] enterStream = buildCommandHeader(true, (2 == modeIndex) ? 1 : 2);
			if (null != enterStream && null != deviceConnection)
			{
				deviceConnection.writeBytes(enterStream.length, enterStream);
			}

			startPhotoPreview(modeIndex);
		}

		return null;
	}

	@Override
	protected void setupConnection()
	{
		// Falls back to the secondary link type. A missing type or TYPE_PDA hands setup to the
		// base class.
		DeviceType deviceType = DeviceCommandBase.getInstance().getPrimaryLinkType();
		if (deviceType == DeviceType.TYPE_NULL)
		{
			deviceType = DeviceCommandBase.getInstance().getSecondaryLinkType();
		}
		if (deviceType != DeviceType.TYPE_NULL && deviceType != DeviceType.TYPE_PDA)
		{
			deviceConnection.parseAddress(DeviceCommandBase.getInstance().getSerialPrefix());
			deviceConnection.setListener(new IoListener() {

				@Override
				public void onConnectResult(boolean bSuccess)
				{
					// Sends 18 on success and 19 on failure.
					uiHandler.sendEmptyMessage((bSuccess) ? 18 : 19);
				}

				@Override
				public void onDisconnected()
				{
				}
			});
			deviceConnection.setReceiver(new ReceiverCallback() {

				// Reused between frames and replaced only when a longer frame arrives, so it can
				// hold old bytes after the current frame. Parsing reads only offsets inside the
				// frame.
				private byte[] packetBuffer = null;
				@Override
				public void onReceiverCallBack(int nLength, byte[] buffer)
				{
					frameBuffer.append(buffer, nLength);

					// 帧头 CC EF CD AB，偏移 8 处为小端负载长度
					while (frameBuffer.available() >= 12)
					{
						// On a header mismatch, dropping one byte lets the scan find a header at
						// any offset.
						if (((frameBuffer.byteAt(0) & 0xff) != 0xCC) ||
							((frameBuffer.byteAt(1) & 0xff) != 0xEF) ||
							((frameBuffer.byteAt(2) & 0xff) != 0xCD) ||
							((frameBuffer.byteAt(3) & 0xff) != 0xAB))
						{
							frameBuffer.skip(1);
							continue;
						}

						// Little-endian length at offset 8. For example, bytes 10 00 00 00 give
						// 16, so the whole frame is 28 bytes.
						int payloadLen = ((frameBuffer.byteAt(11) << 24) & 0xff000000) |
							((frameBuffer.byteAt(10) << 16) & 0x00ff0000) |
							((frameBuffer.byteAt(9) << 8) & 0x0000ff00) |
							(frameBuffer.byteAt(8) & 0x000000ff);

						// A set top bit makes the value negative, and the upper bound keeps
						// payloadLen + 12 from overflowing.
						if (payloadLen < 0 || payloadLen > Integer.MAX_VALUE - 12)
						{
							frameBuffer.skip(1);
							continue;
						}

						// Leaves the partial frame in frameBuffer until the next callback adds the
						// rest.
						if (frameBuffer.available() < payloadLen + 12)
						{
							break;
						}

						if (null == packetBuffer || packetBuffer.length < 12 + payloadLen)
						{
							packetBuffer = new byte[12 + payloadLen];
						}

						frameBuffer.readBytes(packetBuffer, 12 + payloadLen);

						// 按消息类型解析
						int messageId = ByteUtils.readIntLE(packetBuffer, 4);
						// The type is the second int of the header, in the same place where
						// outgoing commands put 3 or 0.
						switch (messageId)
						{
							case 0x00000003:
							{
								// A status-0 reply carries fixed-width strings and, at offset 124,
								// the deviceMode; it then sends message 16.
								int status = ByteUtils.readIntLE(packetBuffer, 12);
								int r1 = ByteUtils.readIntLE(packetBuffer, 16);
								int r2 = ByteUtils.readIntLE(packetBuffer, 20);
								int modeType = ByteUtils.readIntLE(packetBuffer, 24);
								if (0 == status)
								{
									String timeInfo = ByteUtils.readCString(packetBuffer, 28, 24);
									String verInfo = ByteUtils.readCString(packetBuffer, 52, 8);
									String osVer = ByteUtils.readCString(packetBuffer, 60, 64);
									deviceMode = ByteUtils.readIntLE(packetBuffer, 124);

									uiHandler.sendEmptyMessage(16);
								}
								else if (3 == status)
								{
									int cameraIndex = ByteUtils.readIntLE(packetBuffer, 28);
								}
								break;
							}

							case 0x00000004:
							{
								int cameraCount = ByteUtils.readIntLE(packetBuffer, 12);
								if (cameraCount == 7)
								{

									int jpegLen1 = ByteUtils.readIntLE(packetBuffer, 16);
									int jpegLen2 = ByteUtils.readIntLE(packetBuffer, 20);
								}
								break;
							}

							case 0x00000006:
							case 0x00000008:
							{
								int r1 = ByteUtils.readIntLE(packetBuffer, 12);
								int jpegLen = ByteUtils.readIntLE(packetBuffer, 16);
								// The limit is the payload minus the two ints at 12 and 16, so the
								// copy stays inside the frame. A payload of 100 allows up to 92
								// bytes.
								if (jpegLen < 0 || jpegLen > payloadLen - 8)
								{
									break;
								}
								byte[] jpegData = Arrays.copyOfRange(packetBuffer, 20, 20 + jpegLen);
								break;
							}

							case 0x00000009: // 位姿
							{
								// Translation is read from bytes 24–47 and rotation from bytes
								// 48–71. A pose is kept only when its uuid matches the active
								// camera: 1 when mirrored, 2 when not.
								int arUuid = ByteUtils.readIntLE(packetBuffer, 12);
								long frameIndex = ByteUtils.readLongLE(packetBuffer, 16);
								int dataOffset = 24;

								double[] translation = new double[3];
								for (int i = 0; i < 3; i++)
								{
									translation[i] = ByteUtils.readDoubleLE(packetBuffer, dataOffset);
									dataOffset += 8;
								}

								double[] rotation = new double[3];
								for (int i = 0; i < 3; i++)
								{
									rotation[i] = ByteUtils.readDoubleLE(packetBuffer, dataOffset);
									dataOffset += 8;
								}

								if (arCameraConvert instanceof LoftCameraProjector)
								{
									int deviceIndex = arCameraConvert.isMirrored() ? 1 : 2;
									if (deviceIndex == arUuid)
									{
										((LoftCameraProjector)arCameraConvert).addPose(frameIndex, translation, rotation);
									}
								}
								break;
							}

							case 0x0000000A:
							{
								double[] attitudeOffsetTemp = new double[3];
								int dataOffset = 12;
								for (int i = 0; i < 3; i++)
								{
									attitudeOffsetTemp[i] = ByteUtils.readDoubleLE(packetBuffer, dataOffset);
									dataOffset += 8;
								}

								// Also kept in a field so that a projector created later by
								// createArConvert gets it.
								attitudeOffset = attitudeOffsetTemp;
								if (arCameraConvert instanceof LoftCameraProjector)
								{
									((LoftCameraProjector)arCameraConvert).setPoleAxes(attitudeOffset);
								}
								break;
							}

							case 0x0000000B:
							{
								double[] positionOffsetTemp = new double[3];
								int dataOffset = 12;
								for (int i = 0; i < 3; i++)
								{
									positionOffsetTemp[i] = ByteUtils.readDoubleLE(packetBuffer, dataOffset);
									dataOffset += 8;
								}

								positionOffset = positionOffsetTemp;
								if (arCameraConvert instanceof LoftCameraProjector)
								{
									((LoftCameraProjector)arCameraConvert).setPoleOrigin(positionOffset);
								}
								break;
							}

							case 0x0000000C: // 3x3 矩阵 & 4x4 矩阵
							{
								// The 9 doubles start at 28 and the 16 doubles start at 100 (28 +
								// 72), ending at 228. Any uuid other than 1 or 2 stores nothing,
								// but the stored pair is still applied.
								int uuid = ByteUtils.readIntLE(packetBuffer, 12);
								int arIndex = ByteUtils.readIntLE(packetBuffer, 16);
								int reserved = ByteUtils.readIntLE(packetBuffer, 20);
								int matrixSize = ByteUtils.readIntLE(packetBuffer, 24);

								double[] rotationMatrix = new double[9];
								double[] transformMatrix = new double[16];
								int dataOffset = 28;
								for (int i = 0; i < 9; i++)
								{
									rotationMatrix[i] = ByteUtils.readDoubleLE(packetBuffer, dataOffset);
									dataOffset += 8;
								}

								for (int i = 0; i < 16; i++)
								{
									transformMatrix[i] = ByteUtils.readDoubleLE(packetBuffer, dataOffset);
									dataOffset += 8;
								}

								if (2 == uuid)
								{
									rotationMatrixA = rotationMatrix;
									transformA = transformMatrix;
								}
								else if (1 == uuid)
								{
									rotationMatrixB = rotationMatrix;
									transformB = transformMatrix;
								}
								if (arCameraConvert instanceof LoftCameraProjector)
								{
									((LoftCameraProjector)arCameraConvert).setCameraIntrinsics(arCameraConvert.isMirrored() ? rotationMatrixB : rotationMatrixA);
									((LoftCameraProjector)arCameraConvert).setCameraRotation(arCameraConvert.isMirrored() ? transformB : transformA);
								}
								break;
							}

							default:
								break;
						}
					}

				}
			});
			
            // Both device addresses are fixed, whatever serial prefix was parsed for TCP.
            commandChannel.parseAddress("192.168.2.1:49011:49012");
            dataChannel.parseAddress("192.168.2.1:49021:49022");

            commandChannel.setReceiver(new ReceiverCallback() {
                
                @Override
                public void onReceiverCallBack(int nLength, byte[] buffer)
                {
                	// Only mode 1 takes video from this channel; mode 2 uses dataChannel.
                	if (currentMode != 1)
                	{
                		return;
                	}
                	
					if (photoCamera != null)
					{
						photoCamera.feedData(buffer, nLength);
					}
                }
            });
            
            dataChannel.setReceiver(new ReceiverCallback() {
                
                @Override
                public void onReceiverCallBack(int nLength, byte[] buffer)
                {
                	if (currentMode != 2)
                	{
                		return;
                	}
                	
					if (photoCamera != null)
					{
						photoCamera.feedData(buffer, nLength);
					}
                }
            });

            // Only the TCP link is opened here; the UDP channels open in startSession.
            connectDevice();
		}
		else
		{
			super.setupConnection();
		}
	}

	@Override
	protected ArViewBase createArConvert(DeviceType deviceType)
	{
		// Any other device type gets null.
		if (deviceType == DeviceType.TYPE_TERSUS)
		{
			LoftCameraProjector converter = new LoftCameraProjector();

			String version = DeviceCommandBase.getInstance().deviceInfo.versionString;
			// Takes the fifth dot-separated part and drops any suffix after a '-' that is not at
			// the start. Strings are compared by character, so "20251201-b" becomes "20251201",
			// which is greater than "20251104" and so returns true.
			String[] versions = version.split("\\.");
			if (versions != null && versions.length > 4)
			{
				String arVersion = versions[4];
				if (arVersion.indexOf('-') > 0)
				{
					arVersion = arVersion.substring(0, arVersion.indexOf('-'));
				}

				converter.setMirrored2(arVersion.compareTo("20251104") > 0);
			}
			// Mirroring follows mode 2, so mode 2 picks the B matrices and every other mode picks
			// A, the same way the matrix message handler picks them.
			converter.setMirrored(currentMode == 2);

			converter.setCameraIntrinsics(currentMode == 2 ? rotationMatrixB : rotationMatrixA);
			converter.setCameraRotation(currentMode == 2 ? transformB : transformA);
			converter.setPoleAxes(attitudeOffset);
			converter.setPoleOrigin(positionOffset);

            return converter;
		}
        
        return null;
	}

	@Override
	protected void restartPreview()
	{
		super.restartPreview();

		DrawPanelCameraView photoView = findViewById(R.id.drawPanelPhotoView);
		photoView.setBackgroundColor(0);

		// The preview restarts only if a camera exists. The calling thread waits 100 ms between
		// release and restart.
		if (photoCamera != null)
		{
			photoCamera.release();
			try
			{
				Thread.sleep(100);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
			startPhotoPreview(currentMode);
		}
	}

	@Override
	protected void handleExtraMessage(Message message)
	{

		// Mode 2 shows a centered landscape frame with no fit scaling, and other modes scale a
		// portrait 1080x1920 frame to fit. The preview view copies the photo view's fit setting.
		if (message.what == 255)
		{
			CustomSurfaceView previewView = (CustomSurfaceView)findViewById(R.id.previewCameraView);
			DrawPanelCameraView photoView = (DrawPanelCameraView)findViewById(R.id.drawPanelPhotoView);

			if (currentMode == 2)
			{
				photoView.setImageSize(1920, (deviceMode == 0) ? 1200 : 1080);
				photoView.setScaleToFit(false);
				photoView.setCentered(true);

				previewView.setKeepRatio(photoView.isScaleToFit());
				previewView.fitToRatio(1920, (deviceMode == 0) ? 1200 : 1080);
			}
			else
			{
				photoView.setImageSize(1080, 1920);
				photoView.setScaleToFit(true);
				photoView.setCentered(true);

				previewView.setKeepRatio(photoView.isScaleToFit());
				previewView.fitToRatio(1080, 1920);
			}
		}
	}

	/**
	 * UDP channel with a read timeout of 0, a 65536-byte packet buffer and a 1048576-byte socket
	 * buffer.
	 */
	protected class TersusStreamChannel extends NetworkUdpChannel
	{
		@Override
		protected int getReadTimeout()
		{
			return 0;
		}

		@Override
		protected int getPacketBufferSize()
		{
			return 65536;
		}

		@Override
		protected int getSocketBufferSize()
		{
			return 1048576;
		}
	}
}
