/*
 * Provides correction data through the KplSDKManager service instead of a socket, behind the same
 * NtripConnection2 interface as the other modes. connect checks the device id and the current
 * state, reports connecting, then startSdk sets up the SDK singleton and starts it. The SDK
 * reports back through onAuth, which turns the result code into success or failure, and through
 * onData, which forwards correction bytes to the listener. GGA text goes out through sendString or
 * sendBytes only while running is true. Every state change is stored in networkState and then
 * passed to the listener.
 */
package com.melvilor.device.ntrip;

import android.app.Activity;
import android.net.Network;

import com.dorletix.sdk.core.IKplSDKCallback;
import com.dorletix.sdk.core.KplSDKManager;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceCommand;
import com.melvilor.device.command.DeviceCommandBase;
import app.device.config.CoordinateSystem;

public class KplSdkNtripClient extends NtripConnection2 implements IKplSDKCallback
{
	private static KplSdkNtripClient instance = null;
	
	/**
	 * Read only when startSdk runs, so a change made through setCoordinateSystem takes effect at
	 * the next connect.
	 */
	private CoordinateSystem  coordType = CoordinateSystem.TYPE_CGCS2000;
	
	/**
	 * True from a successful SDK start until disconnect or a failed authorization. isConnected
	 * returns it, so it is already true before onAuth reports success.
	 */
	private boolean running = false;
	
	public static KplSdkNtripClient getInstance()
	{
		if(null == instance)
		{
			instance = new KplSdkNtripClient();
		}
		return instance;
	}
	
	private void startSdk()
	{
		Activity activity = AppUtils.activity;
		KplSDKManager.getInstance(activity).setDeviceId(getDeviceId());
		
		DeviceCommand deviceCommand = DeviceCommand.createDefault();
		// For a TX command type the device type is fixed to "h401". Any other type uses the type
		// stored in the connected device's info.
		if (deviceCommand.getType() == CommandType.TYPE_COMMAND_TX)
		{
			KplSDKManager.getInstance(activity).setDeviceType("h401");
		}
		else
		{
			KplSDKManager.getInstance(activity).setDeviceType(DeviceCommandBase.getInstance().deviceInfo.deviceType);
		}
		
		// The frame is the geodetic code of coordType, which setCoordinateSystem may have changed since
		// the last start.
		KplSDKManager.getInstance(activity).setFrame(""+coordType.getGeodeticCode());
		KplSDKManager.getInstance(activity).setKey("YOUR_KPL_SDK_KEY");
		KplSDKManager.getInstance(activity).setSecret("YOUR_KPL_SDK_SECRET");
		KplSDKManager.getInstance(activity).setKplSDKCallback(this);

		// A result other than 1 counts as a failed init: the state becomes failed, the listener is
		// told and a message is shown. The SDK is not started and running stays false.
		int ret = KplSDKManager.getInstance(activity).init();
		if(ret != 1){
			networkState = NtripNetworkState.NETWORK_STATE_CONNECT_FAILLD;
			if(null != listener)
			{
				listener.onStateChanged(networkState);
			}
			
			showMessage(AppUtils.getStringRes(R.string.SYS_FS_INTI_ERROR));
			return;
		}

		KplSDKManager.getInstance(activity).start();
		running = true;
	}

	private String getDeviceId()
	{
		return DeviceCommandBase.getInstance().deviceInfo.deviceId;
	}
	
	@Override
	public void connectNetwork(Network network)
	{
	}

	@Override
	public NtripMode getMode()
	{
		return NtripMode.MODE_KPL_SDK;
	}

	@Override
	public void connect()
	{
		if (isConnected())
			return;

		if (NtripNetworkState.NETWORK_STATE_CONNECT_ING == networkState)
			return;
		
		String deviceId = getDeviceId();
		// Ids shorter than five characters return without any state change or listener call, so
		// the caller is left in its previous state.
		if (deviceId.length()<5)
			return;

		if (null == AppUtils.activity || deviceId.length() <= 0)
		{
			networkState = NtripNetworkState.NETWORK_STATE_CONNECT_FAILLD;
			if(null != listener)
			{
				listener.onStateChanged(networkState);
			}
			return;
		}
		// Reported before startSdk, so a second connect while the SDK starts returns at the
		// connecting check.
		networkState = NtripNetworkState.NETWORK_STATE_CONNECT_ING;
		if(null != listener)
		{
			listener.onStateChanged(networkState);
		}	
		startSdk();
	}

	@Override
	public boolean isConnected()
	{
		return running;
	}

	@Override
	public void disconnect()
	{
		// The SDK is stopped only if it was running. Any stop error is ignored.
		if (running)
		{
			running = false;
			try{
				KplSDKManager.getInstance(AppUtils.activity).stop(1);
			}
			catch (Exception e){
			
			}
		}

		// Disconnect success is reported even when nothing was running.
		networkState = NtripNetworkState.NETWORK_STATE_DISCONNECT_SUCCEED;
		if(null != listener)
		{
			listener.onStateChanged(networkState);
		}
	}

	@Override
	public boolean sendString(String gga)
	{		
		int count = gga.length();
		if (count <= 0)
		{
			return false;
		}
		
		if (running)
		{
			KplSDKManager.getInstance(AppUtils.activity).sendGga(gga);
		}

		return true;
	}

	@Override
	public boolean sendBytes(byte[] data)
	{
		if (null == data || data.length <= 0)
		{
			return false;
		}
		
		if (running)
		{
			// The bytes are turned into text with the platform default charset and sent through
			// the same GGA call as sendString.
			KplSDKManager.getInstance(AppUtils.activity).sendGga(new String(data));
		}

		return true;
	}

	// 错误信息提示
	private void showMessage(String info)
	{
		AppUtils.showMessage(info, true);
	}
	
	@Override
	public void onStatus(int status)
	{
	
	}
	
	@Override
	public void onAuth(int code)
	{
		String errMessage = "";
		// Assumed to succeed first, then overwritten below when the code maps to an error message.
		networkState = NtripNetworkState.NETWORK_STATE_CONNECT_SUCCEED;
		switch (code)
		{
		// 1000 is the only code that leaves the message empty, so only it keeps the connection and
		// the success state.
		case 1000:
			break;
		case 1001:
			errMessage = "App 认证失败";
			break;
		case 1002:
			errMessage = "绑定失败";
			break;
		case 1003:
			errMessage = "账号未激活";
			break;
		case 1004:
			errMessage = "账号已过期,请续费";
			break;
		case 1005:
			errMessage = "账号数不够,请扩容";
			break;
		case 2001:
			errMessage = "鉴权参数不全";
			break;
		case 2002:
			errMessage = "非法GGA";
			break;
		case 2003:
			errMessage = "非法坐标框架";
			break;
		default:
			// Any code without its own case gets a generic message with the number put in, for
			// example 3005.
			errMessage = TextFormat.format2("鉴权失败--%d", code);
			break;
		}
		if (!errMessage.isEmpty())
		{
			showMessage(errMessage);
			
			// A failed authorization stops the SDK and clears running, so later GGA sends are
			// skipped until the next connect.
			running = false;
			KplSDKManager.getInstance(AppUtils.activity).stop(1);
			networkState = NtripNetworkState.NETWORK_STATE_CONNECT_FAILLD;
		}
		
		if(null != listener)
		{
			listener.onStateChanged(networkState);
		}
	}

	@Override
	public void onData(byte[] bytes, int length)
	{
		if(null != listener)
		{
			listener.onDataReceived(length, bytes);
		}
	}

	@Override
	public void setCoordinateSystem(CoordinateSystem coordSystem)
	{
		coordType = coordSystem;
	}
}
