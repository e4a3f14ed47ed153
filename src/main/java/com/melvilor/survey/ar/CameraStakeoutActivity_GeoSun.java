/*
 * Receives camera images with pose data from a networked device and shows them through a
 * LayoutArProjector. startCapture creates the TCP channel, loads camera info for LayoutProjection,
 * installs the receive callbacks and posts message 16. connect opens each channel to the address
 * from getSerialPrefix and schedules message 31, and sendKeepAlive writes a 3-byte payload and
 * schedules it again every 3 s. Both callbacks share receiveBuffer and resynchronise on a 4-byte
 * header followed by a little-endian length at offsets 16 to 19. TCP records carry position and
 * quaternion before the JPEG; UDP records are chunks put together into one image. Command 0x45
 * switches the device camera, with the second byte 1 to open and 0 to close.
 */
package com.melvilor.survey.ar;

import com.example.layoutprojection.LayoutProjection;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.ByteUtils;
import com.melvilor.base.DebugFileManager;
import com.melvilor.base.TextFormat;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.command.DeviceType;
import com.melvilor.device.command.PointList;
import com.melvilor.device.io.NetworkUdpChannel;
import com.melvilor.device.io.ReceiveCallback;
import com.melvilor.device.io.TcpSocketIo;
import com.melvilor.project.ProjectManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class CameraStakeoutActivity_GeoSun extends CameraStakeoutActivity
{
	@Override
	protected void sendKeepAlive()
	{
		// Each open channel gets the same payload and schedules message 31 in 3 s, so keep-alives
		// continue while a channel object exists.
		if (tcpChannel != null)
		{
			tcpChannel.writeBytes(keepAliveBytes.length, keepAliveBytes);
			uiHandler.sendEmptyMessageDelayed(31, 3000);
		}
		
		if (udpChannel != null)
		{
			udpChannel.writeBytes(keepAliveBytes.length, keepAliveBytes);
			uiHandler.sendEmptyMessageDelayed(31, 3000);
		}
	}
	
	@Override
	protected void closeCamera()
	{
		// Channels are closed and nulled, which stops sendKeepAlive from scheduling again.
		if (tcpChannel != null)
		{
			tcpChannel.close();
			tcpChannel = null;
		}
		
		if (udpChannel != null)
		{
			udpChannel.close();
			udpChannel = null;
		}

		// Sends the close form of command 0x45: first byte 1 for mode 2 and 4 otherwise, second
		// byte 0.
		if (currentMode > 0)
		{
			byte[] bytes = new byte[2];
			bytes[0] = (byte)((currentMode==2) ?  1 : 4);
			bytes[1] = 0;
			DebugFileManager.writelnDebugLog(AppUtils.CollectionUtil2.replace("Debug","AR").replace(".dbg", ".txt"), 
					TextFormat.format2("CloseCamera: %d", bytes[0]));
			
			DeviceConnectionManager.getInstance().sendString(PointList.buildCommand((byte)0x45, bytes));
		}
	}
	
	@Override
	protected void connect()
	{
		// Only an existing, unconnected channel is reopened; its address is parsed again from the
		// serial prefix and the first keep-alive follows 500 ms later.
		if (tcpChannel != null && !tcpChannel.isConnected())
		{
			DebugFileManager.writelnDebugLog(AppUtils.CollectionUtil2.replace("Debug","AR").replace(".dbg", ".txt"), 
					TextFormat.format2("TCP connect: %s", DeviceCommandBase.getInstance().getSerialPrefix()));

			tcpChannel.parseAddress(DeviceCommandBase.getInstance().getSerialPrefix());		
			tcpChannel.open();
			
			uiHandler.sendEmptyMessageDelayed(31, 500);
		}

		if (udpChannel != null && !udpChannel.isConnected())
		{
			DebugFileManager.writelnDebugLog(AppUtils.CollectionUtil2.replace("Debug","AR").replace(".dbg", ".txt"), 
					TextFormat.format2("UDP connect: %s", DeviceCommandBase.getInstance().getSerialPrefix()));
			udpChannel.parseAddress(DeviceCommandBase.getInstance().getSerialPrefix());		
			udpChannel.open();
			
			uiHandler.sendEmptyMessageDelayed(31, 500);
		}
	}

	@Override
	protected void disconnect()
	{
		// Unlike closeCamera, the channel objects are kept so connect can reopen them.
		if (tcpChannel != null)
		{
			tcpChannel.close();
		}
		
		if (udpChannel != null)
		{
			udpChannel.close();
		}
	}
	
	@Override
	protected ArViewBase createArConvert(DeviceType deviceType)
	{
		if (deviceType == DeviceType.TYPE_GEOSUN)
		{
			DrawPanelCameraView drawPanelCamera = (DrawPanelCameraView) findViewById(R.id.drawPanelPhotoView);
			// Mode 2 sets 400 as the first padding value of the photo view and mirrors the
			// projector; other modes use 0 and no mirroring.
			int cropPixel = (currentMode == 2) ? 400 : 0;
			drawPanelCamera.setImagePadding(cropPixel, 0, 0, 0);
			
			ArViewBase arViewBase = new LayoutArProjector();
			arViewBase.setMirrored((currentMode == 2));
			return arViewBase;
		}
		return null;
	}
	
	@Override
	protected CommandItem createModeCommand(int mode)
	{
		// Same payload as closeCamera; the reply is matched by the "@GS0145;" prefix.
		if (mode > 0)
		{
			byte[] bytes = new byte[2];
			bytes[0] = (byte)((mode==2) ?  1 : 4);
			bytes[1] = 0;
			DebugFileManager.writelnDebugLog(AppUtils.CollectionUtil2.replace("Debug","AR").replace(".dbg", ".txt"), 
					TextFormat.format2("CloseCamera: %d", bytes[0]));
			
			CommandItem commandItem = new CommandItem();
			commandItem.command = PointList.buildCommand((byte)0x45, bytes);
			commandItem.responseHeader = "@GS0145;";
			commandItem.description = getString(R.string.SYS_BASE_INITIALIZE);	// 关闭相机
			commandItem.sendMode = 5;
			commandItem.waitMode = 9;
			return commandItem;
		}
		return null;
	}
	
	@Override
	protected CommandItem createEnterCommand(int mode)
	{
		// Same layout as createModeCommand, but the second byte 1 opens the camera.
		if (mode > 0)
		{
			byte[] bytes = new byte[2];
			bytes[0] = (byte)((mode==2) ?  1 : 4);
			bytes[1] = 1;
			DebugFileManager.writelnDebugLog(AppUtils.CollectionUtil2.replace("Debug","AR").replace(".dbg", ".txt"), 
					TextFormat.format2("OpenCamera: %d", bytes[0]));
			
			CommandItem commandItem = new CommandItem();
			commandItem.command = PointList.buildCommand((byte)0x45, bytes);
			commandItem.responseHeader = "@GS0145;";
			commandItem.description = getString(R.string.SYS_BASE_INITIALIZE);	// 打开相机
			commandItem.sendMode = 5;
			commandItem.waitMode = 9;
			return commandItem;
		}
		return null;
	}
	
	/**
	 * Channel with no header, a 0x010000 = 65536-byte receive buffer and a 0x100000 = 1048576-byte
	 * send buffer.
	 */
	protected class GeoSunSocketChannel extends NetworkUdpChannel
	{
		@Override
		protected int getHeaderLength()
		{
			return 0;
		}
		
		@Override
		protected int getReceiveBufferSize() 
		{
			return 0x010000;
		}

		@Override
		protected int getSendBufferSize() 
		{
			return 0x100000;
		}
	}
	
	@Override
	protected int getRetryIntervalMs()
	{
		return 200;
	}

	private TcpSocketIo tcpChannel = null;
	private NetworkUdpChannel udpChannel = null;

	/**
	 * 0x080000 = 524288 bytes, shared by the TCP and UDP callbacks.
	 */
	private ByteBufferReader receiveBuffer = new ByteBufferReader(0x080000);

	private byte[] keepAliveBytes = {'S','U','B'};
	
	@Override
	protected void startCapture()
	{
		DeviceType deviceType = DeviceCommandBase.getInstance().getPrimaryLinkType();
		if (deviceType == DeviceType.TYPE_NULL)
		{
			deviceType = DeviceCommandBase.getInstance().getSecondaryLinkType();
		}
		
		if (deviceType == DeviceType.TYPE_NULL || deviceType == DeviceType.TYPE_PDA)
		{
			super.startCapture();
			return;
		}
	
		tcpChannel = new ArSensorChannel();
		
		// The camera info file in the project config directory is loaded before any frame can
		// arrive.
		LayoutProjection.init(ProjectManager.getInstance().getConfigDir() + "/camerainfo.ini");

		// Logging runs only when CollectionUtil2 is non-empty; the same string, edited, names the
		// log file.
		if (!AppUtils.CollectionUtil2.isEmpty())
		{
			String strInfo = TextFormat.format2("init:%s", ProjectManager.getInstance().getConfigDir() + "/camerainfo.ini");
			DebugFileManager.writelnDebugLog(AppUtils.CollectionUtil2.replace("Debug","AR").replace(".dbg", ".txt"), strInfo);
		}

		if (tcpChannel != null)
		{
			tcpChannel.setReceiver(new ReceiveCallback() {
				private byte[]	frameBuffer = null;
				private byte[]	header = {0x47, 0x45, 0x50, 0x4A};
				
				@Override
				public void onReceiverCallBack(int dataLength, byte[] recBytes) 
				{
					receiveBuffer.append(recBytes, dataLength);
					
					// More than 20 bytes are needed to read the 4-byte header and the length at
					// offsets 16 to 19.
					while (receiveBuffer.available() > 20)
					{
						// Not at a header: drop one byte and test again until the buffer lines up.
						if (receiveBuffer.byteAt(0) != 0x47 || receiveBuffer.byteAt(1) != 0x45 || receiveBuffer.byteAt(2) != 0x50 || receiveBuffer.byteAt(3) != 0x4A)
						{
							receiveBuffer.skip(1);
							continue;
						}
						
						// Little-endian 32-bit length; bytes 00 10 00 00 give 4096.
						int frameLength = (receiveBuffer.byteAt(16) & 0xFF) + ((receiveBuffer.byteAt(17) & 0xFF) << 8) + 
								((receiveBuffer.byteAt(18) & 0xFF) << 16) + ((receiveBuffer.byteAt(19) & 0xFF) << 24);
						
						// Lengths below 64 or above 466944 are rejected by dropping only the 4
						// header bytes and searching again.
						if (frameLength < 64 || frameLength > 466944)
						{
							if (!AppUtils.CollectionUtil2.isEmpty())
							{
								String strInfo = TextFormat.format2("image length error: %d", frameLength);
								DebugFileManager.writelnDebugLog(AppUtils.CollectionUtil2.replace("Debug","AR").replace(".dbg", ".txt"), strInfo);
							}
							
							receiveBuffer.skip(4);
							continue;
						}

						// A record is a 20-byte prefix, 24 more bytes, then frameLength bytes;
						// break and wait until it is all buffered.
						if (receiveBuffer.available() < (frameLength + 20 + 24))
						{
							break;
						}
						
						// If the header pattern appears again, searching from offset 20, before
						// frameLength, the bytes before it are dropped and parsing restarts there.
						int nImageDataStart = receiveBuffer.indexOfBytes(20, header);
						if (nImageDataStart > 0 && nImageDataStart < frameLength)
						{
							if (!AppUtils.CollectionUtil2.isEmpty())
							{
								String strInfo = TextFormat.format2("image data error: %d", nImageDataStart);
								DebugFileManager.writelnDebugLog(AppUtils.CollectionUtil2.replace("Debug","AR").replace(".dbg", ".txt"), strInfo);
							}
							
							receiveBuffer.skip(nImageDataStart);
							continue;
						}
						
						if (frameBuffer == null || frameBuffer.length < (frameLength + 20 + 24))
						{
							frameBuffer = new byte[frameLength + 20 + 24];
						}
						
						receiveBuffer.readBytes(frameBuffer, frameLength + 20 + 24);
						
						// The double at 44 is read but not kept; position doubles sit at 52, 60
						// and 68, quaternion doubles at 76 to 100.
						ByteUtils.readDoubleLE(frameBuffer, 44);
						double[] xyz = new double[3];
						xyz[0] = ByteUtils.readDoubleLE(frameBuffer, 52);
						xyz[1] = ByteUtils.readDoubleLE(frameBuffer, 60);
						xyz[2] = ByteUtils.readDoubleLE(frameBuffer, 68);
						double[] quat = new double[4];
						quat[0] = ByteUtils.readDoubleLE(frameBuffer, 76);
						quat[1] = ByteUtils.readDoubleLE(frameBuffer, 84);
						quat[2] = ByteUtils.readDoubleLE(frameBuffer, 92);
						quat[3] = ByteUtils.readDoubleLE(frameBuffer, 100);
						
						// The pose is applied only when the current projector is a
						// LayoutArProjector.
						if (arCameraConvert instanceof LayoutArProjector)
						{
							((LayoutArProjector)arCameraConvert).setOriginAndQuat(xyz, quat);
						}
						
						// The JPEG begins at 108 = 44 + 64, after eight 8-byte doubles, so its
						// length is frameLength - 64.
						showJpegFrame(frameBuffer, 76 + 32, frameLength - 64, 0.0f, -1);
					}
				}
			});
		}

		if (udpChannel != null)
		{
			udpChannel.setReceiver(new ReceiveCallback()
			{
				private byte[]	frameBuffer = null;

				@Override
				public void onReceiverCallBack(int dataLength, byte[] recBytes)
				{
					// In debug, each datagram's size is logged and its raw bytes appended to an
					// image file; write errors are ignored.
					if (!AppUtils.CollectionUtil2.isEmpty())
					{
						String strInfo = TextFormat.format2("UDP Receiver: %d", dataLength);
						DebugFileManager.writelnDebugLog(AppUtils.CollectionUtil2.replace("Debug","AR").replace(".dbg", ".txt"), strInfo);

						// 存入接收数据到临时文件
						File file1 = new File(TextFormat.format2("%s/%s", ProjectManager.getInstance().getDebugDir(), AppUtils.CollectionUtil2.replace("Debug","Image").replace(".dbg", ".txt")));
						try
						{
							FileOutputStream outStream = new FileOutputStream(file1, true);
							outStream.write(recBytes, 0, dataLength);
							outStream.close();
						}
						catch (Exception e)
						{
						}
					}

					receiveBuffer.append(recBytes, dataLength);

					while (receiveBuffer.available() > 20)
					{
						if (receiveBuffer.byteAt(0) != 0x47 || receiveBuffer.byteAt(1) != 0x45 || receiveBuffer.byteAt(2) != 0x50 || receiveBuffer.byteAt(3) != 0x4A)
						{
							receiveBuffer.skip(1);
							continue;
						}

						int frameLength = (receiveBuffer.byteAt(16) & 0xFF) + ((receiveBuffer.byteAt(17) & 0xFF) << 8) + ((receiveBuffer.byteAt(18) & 0xFF) << 16) + ((receiveBuffer.byteAt(19) & 0xFF) << 24);

						// Unlike TCP, any positive length up to 466944 is accepted.
						if (frameLength <= 0 || frameLength > 466944)
						{
							receiveBuffer.skip(4);
							continue;
						}

						if (receiveBuffer.available() < (frameLength + 20 + 24))
						{
							break;
						}

						if (frameBuffer == null || frameBuffer.length < (frameLength + 20 + 24))
						{
							frameBuffer = new byte[frameLength + 20 + 24];
						}

						receiveBuffer.readBytes(frameBuffer, frameLength + 20 + 24);

						// Little-endian ints at offsets 4, 8 and 12 give timestamp, total chunks
						// and chunk index.
						int timestamp = ByteUtils.readIntLE(frameBuffer, 4);
						int totalChunks = ByteUtils.readIntLE(frameBuffer, 8);
						int chunkIndex = ByteUtils.readIntLE(frameBuffer, 12);
						
						// 追加数据
						ImageChunk imageChunk = new ImageChunk();
						imageChunk.timestamp = timestamp;
						imageChunk.totalChunks = totalChunks;
						imageChunk.chunkIndex = chunkIndex;
						imageChunk.chunkLength = frameLength;
						imageChunk.data = new byte[frameLength];
						System.arraycopy(frameBuffer, 20 + 24, imageChunk.data, 0, frameLength);
						
						// Chunk 0 starts a new image and drops any partial one.
						if (imageChunk.chunkIndex == 0)
						{
							// 新的图片帧，从零开始
							imageChunks.clear();
						}
						
						imageChunks.add(imageChunk);

						// At totalChunks entries the image is built only if the last chunk has the
						// final index; the list is cleared either way. With 3 chunks, if chunk 1
						// is lost, 0 and 2 wait until the next chunk 0 clears them.
						if (imageChunks.size() >= imageChunk.totalChunks)
						{
							// 数据帧完整，重组图片
							if ((imageChunk.chunkIndex + 1) == imageChunk.totalChunks)
							{
								// 计算图片数据长度，并追加
								int imageDataLength = 0;
								for (int i = 0; i < imageChunks.size(); i++)
								{
									imageDataLength += imageChunks.get(i).chunkLength;
								}
								
								byte[] imageData = new byte[imageDataLength];
								int offset = 0;
								// Chunks are joined in arrival order, not sorted by chunkIndex.
								for (int i = 0; i < imageChunks.size(); i++)
								{
									ImageChunk chunkTemp = imageChunks.get(i);
									System.arraycopy(chunkTemp.data, 0, imageData, offset, chunkTemp.chunkLength);
									offset += chunkTemp.chunkLength;
								}

								// The first 64 bytes of the joined data are skipped, the same
								// amount TCP frames skip for pose.
								showJpegFrame(imageData, 64, imageDataLength - 64, 0.0f, -1);
							}

							imageChunks.clear();
						}
					}
				}
			});
		}
		
		// Posted at once; channels open later in connect.
		uiHandler.sendEmptyMessage(16);
	}
	
	/**
	 * One received UDP chunk: its header fields and a private copy of its payload.
	 */
	class ImageChunk
	{
		int			timestamp = 0;
		int			totalChunks = 0;
		int			chunkIndex = 0;
		int			chunkLength = 0;
		public byte[]	data = null;
	};
	
	/**
	 * Chunks of the image being built, used only by the UDP callback.
	 */
	private ArrayList<ImageChunk> imageChunks = new ArrayList<ImageChunk>();

}
