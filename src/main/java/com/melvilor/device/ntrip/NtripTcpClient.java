/*
 * Sends base-station correction data to an NTRIP caster through the NtripServer connection, with
 * accessors for host, port, mount point and password. After a successful connect it sends the
 * SOURCE handshake and tells the listener the result. writeBytes then passes data through only
 * while authorized and while the device is in Base work mode.
 */
package com.melvilor.device.ntrip;

import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.io.NtripServer;
import app.device.config.WorkMode2;
import app.device.control.EventDispatcher;

public class NtripTcpClient extends NtripServer
{
	private static NtripTcpClient instance = null;

	public static NtripTcpClient getInstance()
	{
		if(null == instance)
		{
			instance = new NtripTcpClient();
		}
		return instance;
	}
	
	public NtripTcpClient()
	{
		super();
	}

	public String getServerHost()
	{
		return host;
	}

	public String getMountPoint()
	{
		return mountPoint;
	}

	public String getPassword()
	{
		return password;
	}

	public int getPort()
	{
		return port;
	}

	public void setServerHost(String host)
	{
		this.host = host;
	}

	public void setMountPoint(String mountPoint)
	{
		this.mountPoint = mountPoint;
	}

	public void setPassword(String password)
	{
		this.password = password;
	}

	public void setPort(int port)
	{
		this.port = port;
	}

	@Override
	protected void notifyStatus(boolean result)
	{
		if(result) {
			// authorized is cleared before the handshake, so writeBytes holds back data until the
			// caster's reply is accepted.
			authorized = false;
			// The password goes first in the SOURCE line, followed by the mount point after a
			// slash, then an agent header built from the app name and version.
			String str = TextFormat.format2("SOURCE %s /%s\r\nSource-Agent: NTRIP %s/%s\r\n\r\n", password, mountPoint, AppUtils.getAppId().getName(), AppUtils.getAppVersion());
			byte[] strBytes = str.getBytes();
			// Written through the parent's writeBytes, because this class's override would refuse
			// it while authorized is false.
			super.writeBytes(strBytes.length, strBytes);
		}

		if(null != listener)
		{
			// The listener is told the result after the handshake has been sent, for success and
			// failure alike.
			listener.onConnectResult(result);
		}
	}
	@Override
    public boolean writeBytes(int length, byte[] data)
    {
        if (!authorized)
        {
            return false;
        }

        // Data is dropped unless the device is working as a base station.
        if (WorkMode2.Base != DeviceCommandBase.getInstance().workState.workMode)
            return false;
       // When the connection is not local-only, an event carrying the byte count is posted before
       // the data is forwarded.
       if (!DeviceConnectionManager.getInstance().isLocalOnly())
       {
		   EventDispatcher.postPointSelect(length, WorkMode2.Base, false);
	   }

        return super.writeBytes(length, data);
    }
}
