/*
 * NTRIP server-side link. Once the TCP socket connects, it announces itself with a SOURCE line
 * carrying the password and mount point, then waits for the same six-byte reply marker as
 * NtripClient. Before the marker, replies are buffered and scanned; after it, received bytes go
 * straight to the receiver. onDisconnected is sent only for a session that had been authorized.
 */
package com.melvilor.device.io;

import com.melvilor.base.AppUtils;
import com.melvilor.base.GeoMath;
import com.melvilor.base.StringUtils;
import com.melvilor.device.command.DeviceLinkType;

public class NtripServer extends TcpSocketIo
{
	protected boolean authorized = false;
	protected String mountPoint = "";
	protected String password = "";

	public NtripServer()
    {
		super();
	}

	public boolean isAuthorized()
    {
		if(!super.isConnected())
        {
			return false;
		}

		return authorized;
	}

	@Override
	public void close()
    {
		super.close();
		authorized = false;
	}

	@Override
	protected void notifyStatus(boolean status)
    {
		if(status)
        {
			authorized = false;
			// Sent raw through writeBytes, with the password before the mount path and a blank
			// line ending the header.
			String strMessageText = StringUtils.format2("SOURCE %s /%s\r\nSource-Agent: NTRIP %s/%s\r\n\r\n", password, mountPoint, AppUtils.getAppInfo().getAppName(), AppUtils.getVersionName());
			byte[] strMessage = strMessageText.getBytes();

			super.writeBytes(strMessage.length, strMessage);
		}
        else
        {
			if(null != listener)
            {
				listener.onConnectResult(false);
			}
		}
	}

	@Override
	protected void notifyClosed()
    {
		// Only an authorized session produces onDisconnected; a close during the handshake does
		// not.
		if(authorized)
        {
			authorized = false;
			if(null != listener)
            {
				listener.onDisconnected();
			}
		}
	}

	@Override
	public String getAddress()
    {
		return StringUtils.format2("%s:%d:%s:%s", host, port, mountPoint, password);
	}

	@Override
	public DeviceLinkType getType()
    {
		return DeviceLinkType.NETWORK_NTRIP_SERVER;
	}

    private com.melvilor.base.ByteBufferReader buffer = new com.melvilor.base.ByteBufferReader();
	@Override
	protected void onReceiverCallBack(int readCount, byte[] buffer)
    {
		if(authorized)
        {
			if(null != receiver)
            {
				receiver.onReceiverCallBack(readCount, buffer);
			}

			return;
		}

		try {
			this.buffer.append(buffer, readCount);

			// Scans one byte at a time, and needs more than 6 bytes in the buffer before it tests
			// for the marker.
			while (this.buffer.available() > 6) {
				if (50 == this.buffer.byteAt(0) && 48 == this.buffer.byteAt(1) && 48 == this.buffer.byteAt(2) &&
						32 == this.buffer.byteAt(3) && 79 == this.buffer.byteAt(4) && 75 == this.buffer.byteAt(5)) {
					authorized = true;

					if (null != listener) {
						listener.onConnectResult(true);
					}

					this.buffer.skip(6);
					break;
				}

				this.buffer.skip(1);
			}
		}
		catch (Exception e)
		{

		}

		// Only a complete reply line without the "200 OK" ends the connection as a failure.
		if(!authorized && containsLineEnd(buffer, readCount))
        {
			// 关闭Socket
			try
			{
				if(null != this.socket)
				{
					this.socket.close();
					this.socket = null;
				}
			}
			catch(Exception e)
			{

			}

			this.close();

			if(null != listener)
			{
				listener.onConnectResult(false);
			}
		}
	}

	@Override
	public boolean parseAddress(String strText)
    {
		// Needs at least host:port:mount, with an optional fourth password field. Fewer fields
		// leave the old values unchanged, and true is returned in every case.
		String[] strAttribute = strText.split(":");
		if(strAttribute.length >= 3)
        {
			host = strAttribute[0];
			port = GeoMath.parseInt(strAttribute[1]);
			mountPoint = strAttribute[2];

			if(strAttribute.length >= 4)
            {
				password = strAttribute[3];
			}
            else
            {
				password = "";
			}
		}
		
		return true;
	}

	@Override
	protected int getReadTimeout()
    {
		return 0;
	}
}
