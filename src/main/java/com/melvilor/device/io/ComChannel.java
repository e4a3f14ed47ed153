/*
 * Drives a serial device through SerialPort. parseAddress sets the device path and baud rate, and
 * open connects the port. It then starts a reader thread that hands incoming bytes to the receiver
 * and a writer thread that drains a queue filled by writeBytes. Both threads re-read the shared
 * stream fields on each pass, so reconnect can swap in new streams without restarting them. close
 * interrupts the threads and nulls the port, which also ends the writer loop through isConnected.
 */
package com.melvilor.device.io;

import com.melvilor.base.AppUtils;
import com.melvilor.base.DebugFileManager;
import com.melvilor.device.command.DeviceLinkType;
import com.melvilor.serialportlib.SerialPort;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ComChannel extends AbstractDeviceIo
{
	private WriteThread	writeThread;

	protected SerialPort	serialPort = null;

	protected InputStream		 inputStream	 = null;
	protected OutputStream		 outputStream	 = null;

	protected String	devicePath	= "";
	protected int		baudRate	= 57600;

	// 读数据处理线程
	SerialReaderThread	readThread	= null;

	/**
	 * The reader thread fetches bytes through this hook, so subclasses can change how reads
	 * happen.
	 */
	protected int readBytes(byte[] data) throws IOException
	{
		return inputStream.read(data);
	}

	protected void writeBytes(byte[] data, int offset, int length) throws IOException
	{
		outputStream.write(data, offset, length);
	}

	@Override
	public void open()
	{
		// With no device path, open returns without creating a port or calling the listener.
		if (devicePath.isEmpty())
			return;

		openPort();
	}

	@Override
	public void close()
	{
		// 通知断开
		if (null != this.listener && this.serialPort != null)
		{
			listener.onDisconnected();
		}

		// 退出线程
		if (null != readThread)
		{
			readThread.interrupt();
			readThread = null;
		}

		// 退出写线程
		if (null != writeThread)
		{
			writeThread.interrupt();
			writeThread = null;
		}

		try
		{
			if (null != this.inputStream)
			{
				this.inputStream.close();
				this.inputStream = null;
			}

			if (null != this.outputStream)
			{
				this.outputStream.close();
				this.outputStream = null;
			}
		} catch (IOException e)
		{
			e.printStackTrace();
		}

		// Any exception here is ignored, including the one from a null port on a repeated close.
		try
		{
			this.serialPort.close();
		} catch (Exception e)
		{
		}

		// A null port makes isConnected false, which stops the writer loop.
		this.serialPort = null;
	}

	@Override
	protected boolean reconnect()
	{
		// Waits 500 ms, closes the streams and port, waits 2 s, then connects the same SerialPort
		// again. On success the fresh streams land in the fields both threads read.
		try
		{
			Thread.sleep(500);

		} catch (InterruptedException e)
		{
			e.printStackTrace();
		}

		try
		{
			this.inputStream.close();
			this.outputStream.close();
		} catch (IOException e)
		{
			e.printStackTrace();
		}

		try
		{
			this.serialPort.close();
		} catch (Exception e)
		{
		}

		try
		{
			Thread.sleep(2000);

		} catch (InterruptedException e)
		{
			e.printStackTrace();
		}

		if (null != this.serialPort)
		{
			boolean isConnected = this.serialPort.connect();
			if (isConnected)
			{
				logDebug("reconnect success");
				inputStream = this.serialPort.getInputStream();
				outputStream = this.serialPort.getOutputStream();
				return true;
			}
		}

		logDebug("reconnect failed");
		return false;
	}

	@Override
	public String getAddress()
	{
		// Strips the five-character "/dev/" prefix that parseAddress adds: "/dev/ttyS1" at 9600
		// gives "ttyS1|9600".
		return devicePath.substring(5) + "|" + baudRate;
	}

	@Override
	public DeviceLinkType getType()
	{
		return DeviceLinkType.COM;
	}

	@Override
	public boolean isConnected()
	{
		return serialPort != null;
	}

	@Override
	public void logDebug(String deviceInfo)
	{
		DebugFileManager.writeLogLine ("debug_com.txt", deviceInfo);
	}

	// 异步发送数据
	@Override
	public boolean writeBytes(int length, byte[] data)
	{
		// Copies the first length bytes so the caller may reuse data. Returns false when not open,
		// when length is 0 or less, when there is no writer or it is interrupted, or when the
		// queue refuses the chunk. A length past data's end is logged and also gives false.
		if (null == this.outputStream)
			return false;

		if (length > 0)
		{
			try
			{
				byte[] t = new byte[length];
				System.arraycopy(data, 0, t, 0, length);

				if (null != writeThread)
				{
					if (writeThread.isInterrupted())
						return false;

					return writeThread.enqueue(t);
				}

			} catch (Exception e)
			{
				logDebug("sendData:" + e.toString());
			}

		}

		return false;
	}

	@Override
	public boolean parseAddress(String deviceInfo)
	{
		String[] parts = deviceInfo.split("\\|"); // 根据 "|" 分割字符串

		// "ttyS1|9600" sets devicePath "/dev/ttyS1" and baudRate 9600. A non-numeric rate throws
		// NumberFormatException from Integer.valueOf, which is not caught here.
		if (parts.length == 2 && parts[0].length() > 0 && parts[1].length() > 0)
		{
			this.devicePath = "/dev/" + parts[0];
			this.baudRate = Integer.valueOf(parts[1]);
			return true;
		}

		return false;
	}

	protected void openPort()
	{
		// 打开串口
		serialPort = new SerialPort(devicePath, baudRate, 0);

		// On failure the port is nulled so isConnected is false, and the listener gets false.
		boolean isConnected = this.serialPort.connect();
		if (isConnected)
		{
			inputStream = this.serialPort.getInputStream();
			outputStream = this.serialPort.getOutputStream();

			readThread = new SerialReaderThread();
			readThread.start();

			// 启动写线程
			if (null != writeThread)
			{
				// Any earlier writer is stopped so only one thread drains the queue.
				writeThread.interrupt();
				writeThread = null;
			}

			writeThread = new WriteThread();
			writeThread.start();

			if (null != listener)
				listener.onConnectResult(true);

		} else
		{
			serialPort = null;
			if (null != listener)
				listener.onConnectResult(false);
		}
	}

	/**
	 * Pause in ms after each queued write; 0 sends chunks back to back.
	 */
	protected int getWriteDelay()
	{
		return 0;
	}

	// 读数据查询间隔, 避免CPU占用过高
	protected int getReadPollDelay()
	{
		return 5;
	}

	protected class WriteThread extends Thread
	{
		List<byte[]> pending = new ArrayList<byte[]>();
		Object lock = new Object();

		public void clear()
		{
			synchronized (lock)
			{
				pending.clear();
			}
		}

		boolean enqueue(byte[] data)
		{
			synchronized (lock)
			{
				// Holds at most 601 chunks, because an add is refused only once more than 600 are
				// waiting.
				if (pending.size() > 600)
					return false;

				if (null == data || data.length == 0)
					return false;

				pending.add(data);
				return true;
			}
		}

		@Override
		public void run()
		{
			// An interrupt during a 10 ms idle sleep also ends the loop.
			while(isConnected() && !this.isInterrupted())
			{
				if (null == outputStream)
				{
					try
					{
						Thread.sleep(10);
					} catch (InterruptedException e)
					{
						e.printStackTrace();
						break;
					}
					continue;
				}

				if (pending.size() <= 0)
				{
					try
					{
						Thread.sleep(10);
					} catch (InterruptedException e)
					{
						e.printStackTrace();
						break;
					}
					continue;
				}

				byte[] t = null;
				// The head is taken under the lock so it cannot race with enqueue or clear.
				synchronized (lock)
				{
					if (pending.size() > 0)
					{
						t = pending.get(0);
						pending.remove(0);
					}
				}

				try
				{
					if (null != outputStream && null != t && t.length > 0)
					{
						writeBytes(t, 0, t.length);

						int delayTime = getWriteDelay();
						if (delayTime > 0)
						{
							try
							{
								Thread.sleep(delayTime);
							} catch (InterruptedException e)
							{
								e.printStackTrace();
							}
						}

					}
				} catch (IOException e)
				{
					// 写入失败
					logDebug(String.format("write(%s) IOException:%s", new String(t, 0, t.length), e.toString()));

					// If AppUtils.checkAppState is true, a successful reconnect drops the queued
					// chunks and a failed one closes the channel. Otherwise the loop moves on to
					// the next chunk.
					if (AppUtils.checkAppState())
					{
						if (reconnect())
						{
							clear();
						} else
						{
							close();
							break;
						}
					}
				}
			}
		}

	}

	class SerialReaderThread extends Thread
	{
		@Override
		public void run()
		{
			// One buffer is reused for every read, so the receiver must copy any bytes it keeps.
			byte[] buffer = new byte[1024];

			while (!isInterrupted())
			{
				IOException readError;
				try
				{
					if (null == inputStream)
					{
						break;
					}

					try
					{
						// read is called only when bytes are waiting; an empty stream or an error
						// here sleeps getReadPollDelay ms and retries.
						if (inputStream.available() <= 0)
						{
							Thread.sleep(getReadPollDelay());
							continue;
						}
					} catch (InterruptedException | IOException e)
					{
						try
						{
							Thread.sleep(getReadPollDelay());
						} catch (InterruptedException ie)
						{
							break;
						}
						continue;
					}

					try
					{
						// 读取数据
						int size = readBytes(buffer);

						// A size of 0 or less, such as -1 at end of stream, closes the channel.
						if (size > 0 && size <= buffer.length)
						{
							// 接收到数据
							if (null != receiver)
							{
								receiver.onReceiverCallBack(size, buffer);
							}
							continue;
						}

						logDebug("read error:" + size);

						close();
						break;
					} catch (IOException e)
					{
						readError = e;
					}
				} catch (Exception ex)
				{
					logDebug("reconnect Exception" + ex.toString());

					// 断开连接
					close();
					break;
				}

				// After a read IOException with AppUtils.checkAppState true, a failed reconnect
				// closes the channel. Otherwise reading continues.
				logDebug("read IOException disconnect(com)." + readError.toString());

				if (AppUtils.checkAppState() && !reconnect())
				{
					close();
					break;
				}
			}
		}
	}
}
