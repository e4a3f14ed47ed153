/*
 * Connects to a correction-data service through `NtripSdkManager` in two stages. `connect()` marks
 * the state as connecting and calls `requestMountInfo()`, which asks an HTTP endpoint for logon
 * credentials keyed by the device serial. The asynchronous reply, or a network failure, then calls
 * `connectTersus()`. That method builds the SDK client once, sets its source node and server port
 * from `nodeType` and `datumType`, and starts it. Received bytes and state changes go to the
 * inherited `listener`, and `networkState` and the volatile flags are shared between the caller,
 * the HTTP callback thread and the SDK callback.
 */
package com.melvilor.device.ntrip;

import android.net.Network;
import android.util.Base64;

import com.cmcc.sy.hap.sdk.ServerPortEnum;
import com.cmcc.sy.hap.sdk.SourceNodeEnum;
import com.melvilor.base.AppUtils;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.io.ReceiverCallback;
import com.melvilor.software.settings.CorsParamConfig;

import app.device.config.CoordinateSystem;
import app.device.config.RtcmNodeType;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class TersusNtripClient extends NtripConnection2
{
	/**
	 * Created on the first `connectTersus` and then kept, so its receiver and state listener are
	 * installed only once across reconnects.
	 */
	private NtripSdkManager tersusClient = null;
	
	/**
	 * Default used until `setNodeType` is called; it is read on each `connectTersus`, so a change
	 * only applies at the next connection.
	 */
	private RtcmNodeType	nodeType = RtcmNodeType.TYPE_NODE_11;
	
	private CoordinateSystem	datumType = CoordinateSystem.TYPE_CGCS2000;
	
	/**
	 * Set after `start()`; it gates sends and makes state callbacks that arrive after
	 * `disconnect()` or a rejected logon be dropped.
	 */
	private volatile boolean			connected = false;
	
	/**
	 * Stops a second HTTP lookup while one is pending; both HTTP callbacks clear it.
	 */
	private volatile boolean		requestingMountInfo = false;
	
	private String getSeqName()
	{
		return DeviceCommandBase.getInstance().deviceInfo.serialNumber;
	}
	
	private void showMessage(final String info)
	{
		AppUtils.showToast(info, true);
	}
	
	/**
	 * Runs on the HTTP callback thread; being synchronized, it cannot interleave with `connect()`
	 * or `disconnect()`.
	 */
	private synchronized void connectTersus()
	{
		// A reply that arrives after disconnect() does not open the session.
		if (NtripNetworkState.NETWORK_STATE_CONNECT_ING != networkState)
		{
			return;
		}
		
		if (null == this.tersusClient)
		{
			this.tersusClient = new NtripSdkManager();    
			this.tersusClient.setReceiver(new ReceiverCallback()
			{
				@Override
				public void onReceiverCallBack(int dwSize, byte[] bBuffer) 
				{
					// Only non-empty buffers reach the listener.
					if (dwSize > 0 && bBuffer != null)
					{
						if (null != listener)
						{
							listener.onDataReceived(dwSize, bBuffer);
						}
					}
				}
			});    
			//设置本地状态监听器
			this.tersusClient.setStateListener(new NtripSdkManager.StateListener()
			{
				@Override
				public void onStateChanged(int state) 
				{
					if (!connected)
					{
						return;
					}
					switch (state) 
					{
						// logon succeeded
						case 2001:
							networkState = NtripNetworkState.NETWORK_STATE_LOGON_SUCCEED;	
							
							break;
						// reconnecting
						case 1001:
						case 3001:
							showMessage(NtripSdkManager.getErrorMessage(state));
							networkState = NtripNetworkState.NETWORK_STATE_RECONNECT;
							break;
						// logon rejected
						case 3002:
						case 3003:
						case 3008:
						case 3009:
						case 3016:
						case 3017:
						case 3018:
						case 3019:
						case 3020:
							// Clearing the flag before `stop()` makes any state events fired while
							// stopping fall into the early return above.
							connected = false;
							networkState = NtripNetworkState.NETWORK_STATE_LOGON_FAILLD;
							tersusClient.stop();
							
							// In local-only mode the rejection shows as a warning; otherwise
							// auto-connect is turned off in the settings before the message is
							// shown.
							if (DeviceConnectionManager.getInstance().isLocalOnly())
							{
								AppUtils.showWarning(NtripSdkManager.getErrorMessage(state), true);
							}
							else
							{
								CorsParamConfig.getInstance().setAutoConnect(false);
								showMessage(NtripSdkManager.getErrorMessage(state));
							}							
							break;
						// closed
						case 3007:
							networkState = NtripNetworkState.NETWORK_STATE_DISCONNECT_SUCCEED;
							break;
					}
					// Codes without a case still notify the listener, passing the unchanged
					// `networkState`.
					if (null != listener)
					{
						listener.onStateChanged(networkState);
					}					
				}
			});			
		}
		
		// Stops a running session so the node, port and credentials set below take effect on
		// `start()`.
		if (connected)
		{
			this.tersusClient.stop();
			connected = false;
		}
		// Any type other than nodes 1, 3, 4 and 9, including `TYPE_NODE_11`, maps to `NODE11`.
		if(nodeType == RtcmNodeType.TYPE_NODE_1)
		{
			tersusClient.setSourceNode(SourceNodeEnum.NODE1);
		}
		else if(nodeType == RtcmNodeType.TYPE_NODE_3)
		{
			tersusClient.setSourceNode(SourceNodeEnum.NODE3);
		}
		else if(nodeType == RtcmNodeType.TYPE_NODE_4)
		{
			tersusClient.setSourceNode(SourceNodeEnum.NODE4);
		}
		else if(nodeType == RtcmNodeType.TYPE_NODE_9)
		{
			tersusClient.setSourceNode(SourceNodeEnum.NODE9);
		}
		else
		{
			tersusClient.setSourceNode(SourceNodeEnum.NODE11);
		}
		
		// A datum type without a case leaves the server port as it already was on the client.
		switch (datumType)
		{
			case TYPE_CGCS2000:
				tersusClient.setServerPort(ServerPortEnum.CMCC_PORT_A);
				break;
				
			case TYPE_WGS84:
				tersusClient.setServerPort(ServerPortEnum.CMCC_PORT_B);
				break;

			case TYPE_ITRF2008:
				tersusClient.setServerPort(ServerPortEnum.CMCC_PORT_C);
				break;

			case TYPE_CGCS2000_2:
				tersusClient.setServerPort(ServerPortEnum.CMCC_PORT_D);
				break;

			default:
				break;
		}

		String sNmeaDeviceId = "TRS" + getSeqName();

		// `mountUser` is non-empty only when the HTTP reply decoded into at least two
		// '@'-separated fields; otherwise only the device ID is sent.
		if(!mountUser.isEmpty())
		{
			tersusClient.setTimeUserInfo(mountUser, mountPassword, sNmeaDeviceId);
		}
		else
		{
			tersusClient.setDeviceId(sNmeaDeviceId);
		}		
		tersusClient.start();	
		
		connected = true;
		// `CONNECT_SUCCEED` is reported right after `start()`, before the SDK reports logon
		// success with its own state code.
		networkState	= NtripNetworkState.NETWORK_STATE_CONNECT_SUCCEED;
		
		if (null != listener)
		{
			listener.onStateChanged(networkState);
		}
	}
	
	@Override
	public synchronized void connect()
	{
		// A second call while connected or while a lookup is pending does nothing.
		if (isConnected())
		{
			return;
		}
		if(NtripNetworkState.NETWORK_STATE_CONNECT_ING == networkState)
		{
			return;
		}
		
		String sNmeaDeviceId = "TRS" + getSeqName();
		// The prefix has three characters, so this needs a serial of at least two characters. For
		// example, serial "7" gives "TRS7", which has length 4, and the method returns without
		// changing state.
		if(sNmeaDeviceId.length() < 5)
		{
			return;
		}

		if (null == AppUtils.appContext || sNmeaDeviceId.length() <=0)
		{
			networkState = NtripNetworkState.NETWORK_STATE_CONNECT_FAILLD;
			if (null != listener)
			{
				listener.onStateChanged(networkState);
			}
			return;
		}
		
		// 获取挂载点信息并连接
		networkState	= NtripNetworkState.NETWORK_STATE_CONNECT_ING;
		if (null != listener)
		{
			listener.onStateChanged(networkState);
		}
		// No session is opened here; `connectTersus` runs later from the HTTP callback.
		this.requestMountInfo();
	}

	@Override
	public synchronized void disconnect()
	{
		// Leaving `CONNECT_ING` below makes a lookup reply that arrives later return early in
		// `connectTersus`. `DISCONNECT_SUCCEED` is reported even if nothing was connected.
		if (connected)
		{
			connected = false;
			if (null != this.tersusClient)
			{
				this.tersusClient.stop();
			}
		}
		
		networkState	= NtripNetworkState.NETWORK_STATE_DISCONNECT_SUCCEED;
		if (null != listener)
		{
			listener.onStateChanged(networkState);
		}
	}

	@Override
	public NtripMode getMode()
	{
		return NtripMode.MODE_TERSUS;
	}

	@Override
	public boolean isConnected()
	{
		return this.connected;
	}

	@Override
	public boolean sendString(String strBuffer)
	{
		// Returns true even when not connected, in which case the text is dropped.
		if (strBuffer.length() <= 0)
		{
			return false;
		}
		
		if (this.connected)
		{
			this.tersusClient.sendGga(strBuffer);
		}

		return true;
	}

	@Override
	public boolean sendBytes(byte[] byBuffer)
	{
		if (null == byBuffer || byBuffer.length <= 0)
		{
			return false;
		}

		if (this.connected)
		{
			// The bytes are decoded with the platform default charset and sent as GGA text.
			this.tersusClient.sendGga(new String(byBuffer));
		}

		return true;
	}

	@Override
	public void connectNetwork(Network network)
	{
	}

	@Override
	public void setNodeType(RtcmNodeType type)
	{
		nodeType = type;
	}

	@Override
	public void setCoordinateSystem(CoordinateSystem coordinateSystem)
	{
		datumType = coordinateSystem;
	}

	private String mountUser = "";
	private String mountPassword = "";
	
	/**
	 * Old credentials are cleared first, so a failed or malformed reply falls back to a logon with
	 * the device ID only.
	 */
	public void requestMountInfo()
	{
		if(requestingMountInfo) return;
		requestingMountInfo = true;
		mountUser = "";
		mountPassword = "";
		
		String sNmeaDeviceId		= "TRS" + getSeqName();	
		String url = "http://ntrip-auth.example/cmcc.php?seq=" + sNmeaDeviceId;
		Request request = new Request.Builder()
				.url(url)
				.build();
		OkHttpClient okHttpClient = new OkHttpClient();
		Call call = okHttpClient.newCall(request);
		call.enqueue(new Callback() 
		{
			@Override
			public void onFailure(Call call, IOException e) 
			{
				// A network failure still goes on to connect, without credentials.
				requestingMountInfo = false;
				connectTersus();
			}
			@Override
			public void onResponse(Call call, Response response)throws IOException 
			{
				requestingMountInfo = false;
				if (response.isSuccessful())
				{
					String responseData = response.body().string();
					if(!responseData.isEmpty())
					{
						String message = "";
						try 
						{
							// A decode error is swallowed and leaves `message` empty, which splits
							// into one field, so no credentials are set. For example, decoded
							// "u@p" gives user "u" and password "p"; with "u@p@x" the third field
							// is ignored.
							message = new String(Base64.decode(responseData, Base64.NO_WRAP));
						}
						catch (Exception e) 
						{
						}
						
						String[] texts = message.split("@");
						if(texts.length >= 2)
						{
							mountUser = texts[0];
							mountPassword = texts[1];
						}
					}
					
					connectTersus();
				} 
				else
				{// 回调服务器错误
					// A non-success HTTP status reports `CONNECT_FAILLD` and never calls
					// `connectTersus`.
					response.close();
					showMessage("服务器错误!");
					networkState = NtripNetworkState.NETWORK_STATE_CONNECT_FAILLD;
					if (null != listener)
					{
						listener.onStateChanged(networkState);
					}
				}
			}
		});
	}
}
