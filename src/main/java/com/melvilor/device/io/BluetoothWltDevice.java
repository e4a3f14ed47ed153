package com.melvilor.device.io;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.melvilor.base.StringUtils;
import com.melvilor.device.command.DeviceLinkType;

public class BluetoothWltDevice extends AbstractDeviceIo implements IoListener, ReceiveCallback {
	private WifiTcpClient				tcpClient				= new WifiTcpClient();
	
	private Context						context					= null;
	
	private String						deviceName 				= "";
	private String						deviceCode				= "";
	
	/**
	 * True from open() until the handshake reply, a failure, a disconnect or close(); it decides
	 * how received data and disconnects are routed.
	 */
	private boolean						serviceStarting	= false;
	
	// 0: 通知服务启动, 1: 连接本地服务端口
	private Handler						handler					= new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			// Message 0 broadcasts Start to the service package; only when that succeeds does it
			// schedule message 1, which opens the socket after 200 ms, because the break in the
			// catch skips the scheduling.
			case 0:
				try {
					Intent broadIntent = new Intent("com.xbluetooth.request.service");
					broadIntent.setPackage("com.xbluetooth.service");
					broadIntent.putExtra("Command", "Start");
					context.sendBroadcast(broadIntent);
				} catch (Exception e) {
					// 启动服务失败
					serviceStarting	= false;
					
					if (listener != null)
					{
						listener.onConnectResult(false);
					}
					break;
				}

				handler.sendEmptyMessageDelayed(1, 200);
				break;
			case 1:
				tcpClient.open();
				break;

			default:
				break;
			}
		}
	};
	
	public BluetoothWltDevice(Context context)
	{
		this.context = context;
		
		// The service is reached on loopback port 7561; this address goes to the socket client,
		// not to this class's own parseAddress.
		tcpClient.parseAddress("127.0.0.1:7561");
		tcpClient.setListener(this);
		tcpClient.setReceiver(this);
	}
	
	@Override
	public DeviceLinkType getType()
	{
		return DeviceLinkType.BLUETOOTH_WLT;
	}
	
	@Override
	public boolean isConnected()
	{
		if (serviceStarting)
		{
			return false;
		}

		return tcpClient.isConnected();
	}
	
	@Override
	public void onReceiverCallBack(int nLen, byte[] buffer) 
	{
		// The first data received while starting ends the start phase whatever it holds; a reply
		// not starting with "Connect:", or holding neither "OK" nor "Error", reports no result to
		// the listener.
		if (serviceStarting)
		{// 收到结果
			serviceStarting = false;
			
			String strMessage = new String(buffer, 0, nLen);
			if (strMessage.indexOf("Connect:") == 0)
			{
				if (listener != null)
				{
					// "OK" must appear after the prefix, e.g. "Connect:OK" finds it at index 8.
					if (strMessage.indexOf("OK") > 0)
					{
						listener.onConnectResult(true);
					}
					else
					if (strMessage.indexOf("Error") > 0)
					{
						listener.onConnectResult(false);
						close();
					}
				}
			}
			return;
		}

		if (receiver != null)
		{
			receiver.onReceiverCallBack(nLen, buffer);
		}
	}
	
	@Override
	public void open() 
	{
		if (serviceStarting)
		{
			return;
		}
		
		serviceStarting = true;
		
		
		try {
			// Launch failures are ignored; the Start broadcast is still scheduled 300 ms later.
			Intent LaunchIntent = context.getPackageManager().getLaunchIntentForPackage("com.xbluetooth.service");
			context.startActivity(LaunchIntent);
		} catch (Exception e) {
		}
		
		handler.sendEmptyMessageDelayed(0, 300);
	}
	
	@Override
	public void close()
	{
		// Removing both pending messages keeps a start already in progress from reopening the
		// socket after close.
		handler.removeMessages(0);
		handler.removeMessages(1);
		serviceStarting = false;
		
		try {
			Intent broadIntent = new Intent("com.xbluetooth.request.service");
			broadIntent.setPackage("com.xbluetooth.service");
			broadIntent.putExtra("Command", "Stop");
			context.sendBroadcast(broadIntent);
		} catch (Exception e) {
		}

		tcpClient.close();
	}
	
	@Override
	public boolean parseAddress(String strAddress) 
	{
		// split takes a regex, so the pipe is escaped; "Pen|1234" gives name "Pen" and code
		// "1234", while "a|b|c" returns false and leaves both fields unchanged.
		String[] strlist = strAddress.split("\\|");
		if (strlist.length == 2)
		{
			deviceName = strlist[0];
			deviceCode = strlist[1];
			return true;
		}
		
		return false;
	}
	
	@Override
	public boolean writeBytes(int nByteCount, byte[] buffer) 
	{
		return tcpClient.writeBytes(nByteCount, buffer);
	}
	
	@Override
	public String getAddress()
	{
		return StringUtils.format2("%s|%s", deviceName, deviceCode);
	}
	
	@Override
	public void onConnectResult(boolean bSuccess) 
	{
		if (serviceStarting)
		{
			if (bSuccess)
			{
				// The socket is up, so the service is asked to connect to the device named by
				// getAddress(), in the same "name|code" form.
				String strCommand = StringUtils.format2("Connect:%s\r\n", getAddress());
				byte[] buffer = strCommand.getBytes();
				writeBytes(buffer.length, buffer);
			}
			else
			{
				serviceStarting = false;
				
				if (listener != null)
				{
					listener.onConnectResult(false);
					close();
				}
			}
		}
	}
	
	@Override
	public void onDisconnected() 
	{
		// Disconnects during the start phase are not passed on as disconnects; they reach the
		// listener as onConnectResult(false).
		if (serviceStarting)
		{
			serviceStarting = false;
			
			if (listener != null)
			{
				listener.onConnectResult(false);
			}
			close();
		}
		else
		{
			if (listener != null)
			{
				listener.onDisconnected();
			}
		}
	}
}
