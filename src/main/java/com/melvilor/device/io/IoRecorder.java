/*
 * Listens as a Bluetooth RFCOMM server and serves one client at a time. open registers the service
 * and reports success as soon as listening starts. A thread then blocks in accept, wires the
 * client's streams to new read and write threads, and idles while that client socket is set.
 * handleReadError drops the client and clears socket, so the loop accepts the next one; close also
 * stops the server socket and reports the disconnect.
 */
package com.melvilor.device.io;

import android.bluetooth.BluetoothServerSocket;
import android.content.Context;
import android.util.Log;

import com.melvilor.device.command.DeviceLinkType;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.UUID;

public class IoRecorder extends BluetoothChannel
{

	protected BluetoothServerSocket serverSocket = null;

	/**
	 * Reads the server socket's private mChannel field by reflection, returning -1 when the field
	 * is absent or unreadable.
	 */
	public int getChannel(BluetoothServerSocket serverSocket)
	{

		Class<?> clazz = serverSocket.getClass();
		Field[] fs = clazz.getDeclaredFields();
		int channel = -1;
		for (Field f : fs)
		{
			if (f.getName().equals("mChannel"))
			{
				f.setAccessible(true);
				try
				{
					channel = f.getInt(serverSocket);
				} catch (IllegalArgumentException e)
				{
					e.printStackTrace();
				} catch (IllegalAccessException e)
				{
					e.printStackTrace();
				}
				f.setAccessible(false);
			}
		}
		return channel;
	}

	public boolean isListening()
	{
		return serverSocket != null;
	}

	public IoRecorder()
	{
		super(null);
	}

	public IoRecorder(Context context)
	{
		super(context);
	}

	@Override
	protected boolean reconnect()
	{
		return false;
	}

	@Override
	public void open()
	{
		// Registers the name "btspp" with the standard Serial Port Profile UUID. Any exception
		// leaves serverSocket null, which the check below reports as a failed connect.
		try
		{
			// 创建一个蓝牙服务器 参数分别：服务器名称、UUID

			serverSocket = adapter.listenUsingRfcommWithServiceRecord("btspp", UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
		} catch (SecurityException e)
		{
			e.printStackTrace();
		} catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		} catch (Exception e)
		{
			e.toString();
		}
		if (null == serverSocket)
		{
			if (listener != null)
				listener.onConnectResult(false);

			return;
		}

		new Thread(new Runnable()
		{

			@Override
			public void run()
			{
				try
				{
					// Success is reported when listening begins, before any client connects.
					if (listener != null)
						listener.onConnectResult(true);

					while (true)
					{
						if (serverSocket == null)
						{
							break;
						}
						// While a client is attached the loop idles in 500 ms steps.
						if (socket != null)
						{
							try
							{
								Thread.sleep(500);
							} catch (InterruptedException e)
							{
								e.printStackTrace();
							}
							continue;
						}

						socket = serverSocket.accept(); // 阻塞等待客户端连接
						try
						{
							Log.e("debug", "蓝牙连接成功");
							inputStream = socket.getInputStream(); // 得到蓝牙数据输入流
							outputStream = socket.getOutputStream(); // 得到蓝牙数据输出流
							readThread = new ReadThread();
							readThread.start();

							if (null != writeThread)
							{
								writeThread.interrupt();
								writeThread = null;
							}
							writeThread = new WriteThread();
							writeThread.start();

						} catch (IOException e)
						{
							// If the streams cannot be obtained, the client is closed and cleared
							// so the loop accepts again.
							try
							{
								if (socket != null)
									socket.close();

								if (inputStream != null)
									inputStream.close();

								if (outputStream != null)
									outputStream.close();

							} catch (IOException e1)
							{
								e1.printStackTrace();
							}
							socket = null;
							inputStream = null; // 发现错误之后就关闭socket并且将socket,inputStream置为空
							outputStream = null;
							e.printStackTrace();

						}

					}
				} catch (Exception e)
				{
					// Accept failed without close(): stop listening and report the disconnect.
					if (serverSocket != null)
						close();
				}

			}
		}).start();

	}

	@Override
	public void close()
	{
		if (serverSocket != null)
		{
			// Cleared before closing, so the accept thread that the close wakes does not close again.
			BluetoothServerSocket closing = serverSocket;
			serverSocket = null;
			try
			{
				closing.close();

			} catch (IOException e)
			{
				e.printStackTrace();
			} catch (Exception e)
			{
			}
			handleReadError();

			if (null != listener)
				listener.onDisconnected();
		}
	}

	@Override
	public DeviceLinkType getType()
	{
		return DeviceLinkType.BLUETOOTH_SERVER;
	}

	@Override
	protected void handleReadError()
	{
		// Stops both threads before closing the client socket and streams, then clears socket for
		// the accept loop.
		if (null != readThread)
		{
			readThread.interrupt();
			readThread = null;
		}

		if (null != writeThread)
		{
			writeThread.interrupt();
			writeThread = null;
		}

		if (null != socket)
		{
			try
			{
				socket.close();

				if (null != inputStream)
				{
					inputStream.close();
				}

				if (null != outputStream)
				{
					outputStream.close();
				}

			} catch (IOException e)
			{
				e.printStackTrace();
			} catch (Exception e)
			{
			}
			inputStream = null;
			outputStream = null;
			socket = null;
		}

	}
}
