/*
 * Keeps one lazily created TCP client that uploads queued piling records and periodic GNSS
 * position reports in framed packets, and parses the frames the server sends back. Outgoing frames
 * are 0x68, a big-endian length, a command byte, the content, and the trailer 0xA5 0x5A. Queued
 * records go out one at a time: the head is sent, ackState marks it as awaiting an ACK, and the
 * ACK removes it and sends the next. pulse must be called repeatedly from outside; it resends the
 * queue head after a disconnect and paces location reports.
 */
package com.melvilor.survey.piling;

import com.melvilor.base.AppIdType;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.ByteUtils;
import com.melvilor.base.StringUtils;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.device.io.TcpSocketIo;
import com.melvilor.device.io.IoListener;
import com.melvilor.device.io.ReceiverCallback;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.PilingStakeoutConfig;
import com.melvilor.setting.coordsystem.CoordSystemController;
import com.melvilor.software.SoftwareLicense;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import app.cad.element.PilingPointEntity;
import app.device.control.NetworkEventDispatcher;

import org.json.JSONObject;

public class PilingSocketClient
{
	private static PilingSocketClient instance = null;
	private TcpSocketIo	socketClient;
	
	/**
	 * Location reports go out on every eighth pulse, starting with the first.
	 */
	private int				locationReportCountdown = 0;	// GNSS 状态上送包倒计时
	private byte[]		    pendingPacket			= null;	// 等待之前建立通信信道之后再发送的待发包
	/**
	 * A disconnect clears the awaiting-ACK state so the next pulse resends the unacknowledged head
	 * record. When a connection succeeds, the frame stored while it was down is written.
	 */
	private IoListener	    connectionListener 		= new IoListener()
	{
		@Override
		public void onDisconnected()
		{
			ackState = -1;
		}

		@Override
		public void onConnectResult(boolean success)
		{
			if (success)
			{
				if (pendingPacket != null)
				{
					socketClient.writeBytes(pendingPacket.length, pendingPacket);
				}
			}
		}
		
	};
	/**
	 * Appends incoming bytes and extracts as many complete items as are buffered. An item is
	 * either a 4-byte ACK marker or a 0x68 frame. Any other leading byte is dropped one at a time
	 * until a recognised start appears.
	 */
	private ReceiverCallback	dataReceiver = new ReceiverCallback()
	{
		@Override
		public void onReceiverCallBack(int length, byte[] bytes)
		{
			receiveBuffer.append(bytes, length);
			while(receiveBuffer.available() >= 4)
			{
				if (receiveBuffer.byteAt(0) == 0x63 && receiveBuffer.byteAt(1) == 0x61 &&
					receiveBuffer.byteAt(2) == 0x63 && receiveBuffer.byteAt(3) == 0x6B)
				{
					// ACK
					receiveBuffer.skip(4);
					if (ackState == 1)
					{
						synchronized(pendingMessages)
						{
							if (pendingMessages.size() > 0)
							{
								pendingMessages.remove(0);
							}
						}
						ackState = -1;
						
						sendNextPending();
					}
					continue;
				}

				if (receiveBuffer.byteAt(0) == 0x68)
				{
					// 68 0012 2D.... a5 5a
					if (receiveBuffer.available() < 6)
					{
						break;
					}
					// The length field counts the command byte plus the content, so the whole
					// frame is 5 + contentLen bytes. For example, a length of 11 means 16 bytes.
					int contentLen =  (short)(((int)receiveBuffer.byteAt(1) << 8 & 0xFF00) | ((int)receiveBuffer.byteAt(2) & 0xFF));

					// An incomplete frame stays buffered and the loop waits for more data.
					if (receiveBuffer.available() < 5 + contentLen)
					{
						break;
					}

					byte[] singleReport = new byte[5 + contentLen];
					receiveBuffer.readBytes(singleReport, singleReport.length);

					if (singleReport[3] == 0x2D)
					{
						// The JSON text begins after the command byte and is one byte shorter than
						// contentLen. Malformed JSON is silently ignored.
						String strParam = new String(singleReport, 4, contentLen-1);
						try
						{
							JSONObject j = new JSONObject(strParam);
							NetworkEventDispatcher.postToken(j.getString("wxpay"));
						}
						catch (Exception e)
						{

						}
					}
					else if (singleReport[3] == 6)
					{
						String strParam = new String(singleReport, 4, contentLen-1);
						try
						{
							JSONObject j = new JSONObject(strParam);
							NetworkEventDispatcher.postCode(j.getInt("error"), j.getString("msg"));

						}
						catch (Exception e)
						{

						}
					}
				}
				else
				{
					receiveBuffer.skip(1);
				}
			};

		}
	};

	/**
	 * -1 means no record is awaiting acknowledgement; 1 means the queue head has been sent and is
	 * unconfirmed.
	 */
	private int ackState;

	private ByteBufferReader receiveBuffer;
	// 打桩过程记录缓存池
	private ArrayList<String>	pendingMessages;

	/**
	 * Returns null when no instance exists yet and the app id is not a piling app. The listener
	 * and receiver are attached once, at creation.
	 */
	public static PilingSocketClient getInstance() 
	{
		if (null == instance && AppUtils.getAppId().isPiling())
		{
			instance = new PilingSocketClient();
			
			if (AppUtils.getAppId() == AppIdType.APP_ID_PILING_SUNNAV)
			{
				instance.socketClient.parseAddress("www.piling-server.example:8008"); 
			}
			
			instance.socketClient.setListener(instance.connectionListener);
			instance.socketClient.setReceiver(instance.dataReceiver);
		}
		return instance;
	}

	public static void disconnect()
	{
		if (instance == null)
		{
			return ;
		}
		
		instance.socketClient.close();
	}
	
	public PilingSocketClient()
	{
		socketClient = new TcpSocketIo();
		locationReportCountdown = 0;
		pendingPacket = null;
		ackState = -1;

		receiveBuffer = new ByteBufferReader();
		// 打桩过程记录缓存池
		pendingMessages = new ArrayList<>();
	}

	/**
	 * A payload of 10 bytes produces a 16-byte frame with length field 11. While disconnected,
	 * only the most recent frame is kept for sending after connect; an earlier unsent one is
	 * replaced.
	 */
	private void sendPacket(byte commandId, byte[] payload)
	{
		int packetLen = 6 + payload.length;

		byte[] send = new byte[packetLen];
		
		// 报头
		send[0] = 0x68;
		ByteUtils.writeShortBE((short)(1 + payload.length), send, 1);
		// 命令ID
		send[3] = commandId;
		// 内容
		System.arraycopy(payload, 0, send, 4, payload.length);
		// 报尾
		send[4 + payload.length] = (byte)0xA5;
		send[5 + payload.length] = 0x5A;

		if (!socketClient.isConnected())
		{
			pendingPacket = send;
			socketClient.open();
		}
		else
		{
			pendingPacket = null;
			socketClient.writeBytes(packetLen, send);
		}
	}

	public static void pulse()
	{
		if (instance == null)
		{
			return ;
		}
		
		instance.sendNextPending();
		instance.reportLocation();
	}
	
	// 上送 GNSS 状态
	private void reportLocation()
	{
		// The counter goes down on each call and a report goes out only when it drops below zero,
		// after which it is reset to 7.
		if (--locationReportCountdown >= 0)
		{
			return ;
		}
		
		locationReportCountdown = 7;
		if (LocationManager2.getInstance().isLocationValid())
		{
			tagBLHCoord currentBLH = LocationManager2.getInstance().getRecord().getBlhCoord();

			String strParam = StringUtils.format2(
				"{\"code\":\"%s\", \"lng\":%.10f, \"lat\":%.10f, \"gpsStatus\":%d}", 
				SoftwareLicense.getInstance().getProductName(), 
				currentBLH.getLongitude(), 
				currentBLH.getLatitude(), 
				LocationManager2.getInstance().getRecord().getSolutionType().getValue());

			sendPacket((byte)0x2B, strParam.getBytes());
		}
	}
	
	/**
	 * Sends only when nothing is awaiting acknowledgement, so at most one record is in flight. The
	 * head is removed only by the ACK handler.
	 */
	private void sendNextPending()
	{
		if (pendingMessages.size() > 0 && ackState < 0)
		{
			ackState = 1;
			synchronized(pendingMessages)
			{
				sendPacket((byte)0x2C, pendingMessages.get(0).getBytes());
			}
		}

	}

	public void sendDeviceCode()
	{
		String strParam = StringUtils.format2(
			"{\"code\":\"%s\"}",
			SoftwareLicense.getInstance().getProductName());

		sendPacket((byte)0x2D, strParam.getBytes());
	}
	
	// 将一条打桩记录加入待上送的队列
	public void queuePilingRecord(PilingPointEntity data)
	{
		// 开始打桩时间（0 表示没有该字段，否则为毫秒时间戳）
		long startStamp = 0;
		// 结束打桩时间（0 表示没有该字段，否则为毫秒时间戳）
		long endStamp = 0;
		// 打桩状态：0 普通桩，1 打桩中间点，2 打桩完成
		int status = 0;
		
		// Bit 0x40 is tested before 0x20, so a point with both set counts as complete. A time that
		// fails to parse leaves its stamp at 0.
		if ((data.flags & 0x40) == 0x40)
		{
			// 打桩内容完成
			status = 2;
			// 解析开始时间和结束时间
			SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
			try
			{
				startStamp = s.parse(data.piling.startTime).getTime();
				endStamp = s.parse(data.piling.endTime).getTime();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}


		}
		else if ((data.flags & 0x20) == 0x20)
		{
			// 打桩中间点
			status = 1;
			SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
			try
			{
				startStamp = s.parse(data.piling.startTime).getTime();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}

		}
		
		// 模式：BIT0~BIT7: 桩模式
		int type = PilingStakeoutConfig.getInstance().getPilingType();
		// 角度
		double pilingAngle = PilingStakeoutConfig.getInstance().getPilingAzimuth();
		// 长度
		double pilingLength = PilingStakeoutConfig.getInstance().getPilingLength();

		// A non-negative per-record solution type replaces the configured mode, angle and length.
		// In that case the record's longitude field supplies the angle, its latitude field the
		// length, and only the low 8 bits of the type are used.
		if (data.piling.solutionType >= 0)
		{
			type = data.piling.solutionType & 0xFF;
			pilingAngle = data.piling.longitude;
			pilingLength = data.piling.latitude;
		}


		// The design north, east and height of the point are converted to geodetic coordinates for
		// the lng, lat and altitude fields.
		tagBLHCoord blh = CoordSystemController.getInstance().nehToBlh(data.x, data.y, data.z);
		
		// 格式：code：软件标识，project：工程名，pointName：桩编号，pointCode：设计桩号，lng，lat，altitude：经纬度及高程，north，east，height：成果坐标及高程，status：打桩状态，model：桩模式，angle：角度，length：长度，startStamp：开始打桩时间，endStamp：结束打桩时间，northOffset：桩的北坐标偏移，eastOffset：桩的东坐标偏移
		String strParam = StringUtils.format2(
			"{\"code\":\"%s\", \"project\":\"%s\", \"pointName\":\"%s\", \"pointCode\":\"%s\", \"lng\":%.10f, \"lat\":%.10f, \"altitude\":%.4f, \"north\":%.4f, \"east\":%.4f, \"height\":%.4f, \"status\":%d, \"model\":%d, \"angle\":%s, \"length\":%s, \"startStamp\":%d, \"endStamp\":%d, \"northOffset\":%.4f, \"eastOffset\":%.4f}", 
			SoftwareLicense.getInstance().getProductName(), 
			ProjectManager.getInstance().getProjectName(), 
			data.pointName, 
			data.symbolName, 
			blh.getLongitude(), 
			blh.getLatitude(), 
			blh.getAltitude(), 
			data.x, 
			data.y, 
			data.z, 
			status, 
			type, 
			StringUtils.formatDecimals(pilingAngle, 8, true),
			StringUtils.formatWithPrecision(pilingLength, true),
			startStamp, 
			endStamp, 
			data.piling.northOffset, 
			data.piling.eastOffset);
		
		// The queue is also changed from the receive callback, so additions are made under its
		// lock.
		synchronized(pendingMessages)
		{
			pendingMessages.add(strParam);
		}
	}
}
