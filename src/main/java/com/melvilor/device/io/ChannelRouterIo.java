/*
 * Wraps one inner transport (Bluetooth, WLT Bluetooth, TCP or NTRIP client) and carries text over
 * it in a small framed format. parseAddress picks or rebuilds the inner channel from a
 * "code:address" string and registers this object as that channel's receiver. Incoming bytes
 * therefore arrive at onReceiverCallBack, which reassembles them into frames, checks them,
 * un-rotates them and hands them to deliverText. Outgoing bytes go through writeBytes, which wraps
 * them in the same frame. open starts a keepalive thread for NTRIP links, and open and close share
 * keepaliveGeneration and lastActivityMillis with that thread to end it and to time its empty
 * frames.
 */
package com.melvilor.device.io;

import android.content.Context;
import android.util.Log;

import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.device.command.DeviceLinkType;
import com.melvilor.device.tps.command.TpsCommand;

public class ChannelRouterIo extends AbstractDeviceIo implements ReceiverCallback
{
	private Context				context = null;
	
	/**
	 * Set only by parseAddress and null until a recognised link type has been parsed; while it is
	 * null, most methods do nothing or return false or an empty string.
	 */
	private AbstractDeviceIo  innerChannel = null;
	
	/**
	 * Time of the last writeBytes call or open; the keepalive thread measures silence against it.
	 */
	private long										lastActivityMillis = -1;
	/**
	 * Incremented by each open and close; a keepalive thread runs only while this still equals the
	 * value it captured, so older threads stop at their next check.
	 */
	private volatile int								keepaliveGeneration = 0;
	
	/**
	 * Reused scratch space for one frame; it only grows, sized to the largest frame seen so far.
	 */
	private byte[] frameBuffer = null;

	private ByteBufferReader  parser = new ByteBufferReader();

	public ChannelRouterIo(Context context)
	{
		super();
		
		this.context = context;
	}

	
	/**
	 * XOR of the first len bytes; over header plus payload, the result is the frame's trailing
	 * byte.
	 */
	public static byte xorChecksum(byte[] buf, int len) 
	{
		byte checksum = 0;
		for (int i = 0; i < len; ++i) 
		{
			checksum ^= buf[i];
		}
		return checksum;
	}	
	
	// 右旋：将每字节循环右移 k 位（按 8 位无符号处理）
	public static byte[] rotateRight(int format, byte[] buf, int off, int len)
	{
		// Only the low 4 bits select a shift schedule, and any other format leaves the bytes
		// unchanged; the buffer is changed in place and also returned. For format 2 the shifts for
		// i = 0, 1, 2, 3 are 4, 5, 6, 1, so 0x81 at i = 0 becomes 0x18.
		switch(format & 0xF)
		{
		case 1:
			// Format1: k = (i%11)%6 + 1
			for (int i = 0; i < len; ++i) 
			{
				int k = (i % 11) % 6 + 1;
				int b = buf[off + i] & 0xFF;
				buf[off + i] = (byte) (((b >> k) | ((b << (8 - k)) & 0xFF)) & 0xFF);
			}
			break;

		case 2:
			// Format2: k = ((i+3)%17)%6 + 1
			for (int i = 0; i < len; ++i)
			{
				int k = ((i + 3) % 17) % 6 + 1;
				int b = buf[off + i] & 0xFF;
				buf[off + i] = (byte) (((b >> k) | ((b << (8 - k)) & 0xFF)) & 0xFF);
			}
			break;

		default:
			break;
		}
		return buf;
	}

	// 左旋：将每字节循环左移 k 位（与上面的右旋互为逆运算）
	public static byte[] rotateLeft(int format, byte[] buf, int off, int len)
	{
		// Uses the same k schedule as rotateRight, so applying rotateLeft after rotateRight with
		// the same format, offset and length restores the bytes for formats 1 and 2.
		switch(format & 0xF)
		{
		case 1:
			// Format1: k = (i%11)%6 + 1
			for (int i = 0; i < len; ++i) 
			{
				int k = (i % 11) % 6 + 1;
				int b = buf[off + i] & 0xFF;
				buf[off + i] = (byte) (((b << k) & 0xFF) | (b >> (8 - k)));
			}
			break;

		case 2:
			// Format2: k = ((i+3)%17)%6 + 1
			for (int i = 0; i < len; ++i)
			{
				int k = ((i + 3) % 17) % 6 + 1;
				int b = buf[off + i] & 0xFF;
				buf[off + i] = (byte) (((b << k) & 0xFF) | (b >> (8 - k)));
			}
			break;

		default:
			break;
		}		
		return buf;
	}

	protected void deliverText(String text) 
	{
		// With a receiver, the text is re-terminated with CRLF and passed on as bytes in the
		// platform charset; without one, it goes straight to TpsCommand's line parser.
		if (null != this.receiver)
		{
			byte[] inputBuf = (text + "\r\n").getBytes();
			this.receiver.onReceiverCallBack(inputBuf.length, inputBuf);
		}
		else
		{
			TpsCommand.getInstance().parseLine(text);
		}
	}
	
	
	
	@Override
	public boolean isAvailable() 
	{
		return false;
	}

	@Override
	public void open() 
	{
		if (null != this.innerChannel)
		{
			// Captured before opening so the thread below can tell whether a later open or close
			// has superseded it.
			final int generation = ++keepaliveGeneration;
			lastActivityMillis = System.currentTimeMillis();
			
			this.innerChannel.open();
			
			// Only NTRIP links get the keepalive thread.
			if(this.innerChannel.getType() == DeviceLinkType.NETWORK_NTRIP_CLINT)
			{
				new Thread(new Runnable()
				{
					@Override
					public void run()
					{
						try
						{
							// delay start inners calls
							Thread.sleep(600);
						}
						catch (InterruptedException e)
						{
							e.printStackTrace();
						}
							
						// The keepalive loop ends when close or a later open advances keepaliveGeneration. Each
						// writeBytes call refreshes lastActivityMillis, so an empty frame goes out
						// about every 5 seconds of silence.
						while(generation == keepaliveGeneration)
						{
							// 超过 5 秒无发送时发一个空帧保活
							if(System.currentTimeMillis() - lastActivityMillis > 5000)
							{
								// A zero-length call yields a 6-byte frame, a header with length 0
								// plus the checksum; onReceiverCallBack delivers nothing for such
								// frames.
								writeBytes(0, null);
							}
							try
							{
								Thread.sleep(500);
							}
							catch (InterruptedException e)
							{
								e.printStackTrace();
							}
						}
					
					}
				}).start();			
			}
		}
		else
		{
			// Without an inner channel, open reports failure at once.
			if (null != this.listener)
			{
				listener.onConnectResult(false);
			}
		}
	}

	@Override
	public void close() 
	{
		if (null != this.innerChannel)
		{
			++keepaliveGeneration;
			this.innerChannel.close();
		}
	}

	@Override
	public String getAddress() 
	{
		if (null != this.innerChannel)
		{
			// Maps the inner client type to its matching server code, giving "code:innerAddress",
			// the form parseAddress reads back; any other type gives an empty string.
			switch(this.innerChannel.getType())
			{
				case BLUETOOTH:
					return TextFormat.format2("%d:%s", DeviceLinkType.BLUETOOTH_SERVER.getCode(), this.innerChannel.getAddress());

				case BLUETOOTH_WLT:
					return TextFormat.format2("%d:%s", DeviceLinkType.BLUETOOTH_WLT_SERVER.getCode(), this.innerChannel.getAddress());
	
				case WIFI_TCP:
					return TextFormat.format2("%d:%s", DeviceLinkType.TCP_SERVER.getCode(), this.innerChannel.getAddress());
				
				case NETWORK_NTRIP_CLINT:
					return TextFormat.format2("%d:%s", DeviceLinkType.NETWORK_NTRIP_SERVER.getCode(), this.innerChannel.getAddress());

				default:
					break;
			}
		}
		
		return "";
	}

	@Override
	public DeviceLinkType getType() 
	{
		return DeviceLinkType.REMOTE_SHARED;
	}

	@Override
	public boolean isConnected()
	{
		if (null != this.innerChannel)
		{
			return this.innerChannel.isConnected();
		}
	
		return false;
	}

	@Override
	public void setReceiver(ReceiverCallback receiver)
	{
		if (isAvailable())
		{
			this.receiver = receiver;
		}
	}

	@Override
	public void clearReceiver()
	{
		this.receiver = null;
	}

	@Override
	public void setListener(IoListener listener)
	{
		if(null != innerChannel)
		{
			innerChannel.setListener(listener);
		}
		
		this.listener = listener;
	}

	@Override
	public boolean writeBytes(int nDataLength, byte[] DataToWrite) 
	{
		// Stamped even when no inner channel exists, which still resets the keepalive timer.
		lastActivityMillis = System.currentTimeMillis();
		
		if (null != this.innerChannel)
		{
			// Frame layout: two marker bytes, a format byte, a big-endian data length in bytes
			// 3-4, then the data and one XOR byte. For 3 data bytes nPayloadLength is 8 and 9
			// bytes are written, with the checksum at index 8. Only the low 16 bits of the length
			// fit in the header.
			int nPayloadLength = nDataLength + 5;

			byte[] payloadBuf = new byte[nPayloadLength + 1];

			payloadBuf[0] = 0x54;
			payloadBuf[1] = 0x53; // 'T','S'
			payloadBuf[2] = (byte) 0x02; // format
			payloadBuf[3] = (byte)((nDataLength & 0xFF00) >> 8);
			payloadBuf[4] = (byte)(nDataLength & 0xFF);
			
			if (nDataLength > 0)
			{
				// rotateRight changes DataToWrite in place before the copy, so the caller's array
				// holds the rotated bytes afterwards.
				System.arraycopy(rotateRight(2, DataToWrite, 0, nDataLength), 0, payloadBuf, 5, nDataLength);
			}

			payloadBuf[nPayloadLength] = xorChecksum(payloadBuf, nPayloadLength);
			
			
			return this.innerChannel.writeBytes(nPayloadLength + 1, payloadBuf);
		}
		
		return false;
	}
	
	@Override
	public void onReceiverCallBack(int nDataLength, byte[] DataToRead) 
	{
		try
		{			
			parser.append(DataToRead, nDataLength);

			// More than 5 bytes must be buffered before the header fields can be read.
			while(parser.available() > 5)
			{
				// Dropping one byte at a time until the two marker bytes line up resyncs the
				// stream after stray bytes.
				if(parser.byteAt(0) != 0x54 || parser.byteAt(1) != 0x53)
				{
					parser.skip(1);
					continue;
				}
				
				int nFormat = parser.byteAt(2) & 0xFF;
				int nPayloadLength = ((parser.byteAt(3) & 0xFF) << 8) | (parser.byteAt(4) & 0xFF);
				
				// An incomplete frame stays buffered, and parsing resumes when the next chunk is
				// appended.
				if(parser.available() < nPayloadLength + 5 + 1)
				{
					return;
				}
				
				if (null == frameBuffer 
						|| frameBuffer.length < nPayloadLength + 5 + 1)
				{
					frameBuffer = new byte[nPayloadLength + 5 + 1];
				}
				
				parser.readBytes(frameBuffer, nPayloadLength + 5 + 1);

				// check sum
				byte nCheckSum = xorChecksum(frameBuffer, nPayloadLength + 5);
				// A failed checksum discards the frame already consumed and ends this pass; the
				// remaining buffered bytes are parsed on the next call.
				if(nCheckSum != frameBuffer[nPayloadLength + 5])
				{
					return;
				}
				
				
				if (nPayloadLength > 0)
				{
					// Decodes with the format byte taken from the frame itself, so formats 1 and 2
					// are both accepted although writeBytes always sends 2.
					DataToRead = rotateLeft(nFormat, frameBuffer, 5, nPayloadLength);
					deliverText(new String(DataToRead, 5, nPayloadLength));
				}

			}
		}
		catch(Exception e)
		{
			e.toString();
		}
	}


	@Override
	public boolean parseAddress(String strAddress) 
	{
		// With no colon there is no type code, and nothing changes.
		if(strAddress.indexOf(':') < 0)
		{
			return false;
		}
		
		DeviceLinkType serverType = DeviceLinkType.fromCode(GeoMath.parseInt(strAddress.substring(0, strAddress.indexOf(':'))));
		String innerAddress = strAddress.substring(strAddress.indexOf(':') + 1);

		DeviceLinkType type = DeviceLinkType.UNKNOWN;
		switch(serverType)
		{
			case BLUETOOTH_SERVER:
				type = DeviceLinkType.BLUETOOTH;
				break;

			case BLUETOOTH_WLT_SERVER:
				type = DeviceLinkType.BLUETOOTH_WLT;
				break;

			case TCP_SERVER:
				type = DeviceLinkType.WIFI_TCP;
				break;

			case NETWORK_NTRIP_SERVER:
				type = DeviceLinkType.NETWORK_NTRIP_CLINT;
				break;

			default:
				break;

		}
		
		Log.d("debugd", serverType.toString() + ": " + type.toString());
		
		// An existing inner channel of the same type is kept and only re-addressed. Otherwise the
		// old one is detached from the listener and receiver and closed before it is replaced.
		if(null == this.innerChannel || this.innerChannel.getType() != type)
		{
			if (null != this.innerChannel)
			{
				this.innerChannel.setListener(null);
				this.innerChannel.clearReceiver();
				this.innerChannel.close();
			}
			
			switch(type)
			{
				case BLUETOOTH:
					this.innerChannel = new BluetoothChannel(context);
					break;

				case BLUETOOTH_WLT:
					this.innerChannel=  new BluetoothWltDevice(context);
					break;

				case WIFI_TCP:
					this.innerChannel = new WifiTcpClient();
					break;

				case NETWORK_NTRIP_CLINT:
					this.innerChannel = new NtripClient();
					break;

				default:
					// An unrecognised code leaves no inner channel, so the method returns false.
					this.innerChannel = null;
					break;
			}
			
			if (null != this.innerChannel)
			{
				// Registering this object as the receiver routes all inner traffic through
				// onReceiverCallBack for unframing.
				this.innerChannel.setReceiver(this);
				this.innerChannel.setListener(this.listener);
			}
		}
		
		if(null != this.innerChannel)
		{
			this.innerChannel.parseAddress(innerAddress);
			return true;
		}
		
		return false;
	}

}
