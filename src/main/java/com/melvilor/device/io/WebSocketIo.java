package com.melvilor.device.io;

import java.net.URI;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.device.command.DeviceLinkType;

public class WebSocketIo extends AbstractDeviceIo {

	protected WebSocketClient	socket = null;
	
	protected String host = "192.168.0.1";
	protected int port = 9090;
	
	@Override
	public synchronized void	open()
	{
		try {

			URI uri = URI.create(TextFormat.format2("ws://%s:%d", host, port));
			socket = new WebSocketClient(uri) {
				@Override
				public void onOpen( ServerHandshake handshakedata ) {
					onSocketOpen();
			  	}
	
			  	@Override
			  	public void onMessage( String message ) {
					onSocketMessage(message);
				}
	
				@Override
				public void onClose( int code, String reason, boolean remote ) {
					// A close of the current socket, local or remote, goes through close(), which
					// clears the socket and tells listeners.
					synchronized (WebSocketIo.this) {
						// The identity check stops a late callback from a socket that a newer
						// open() replaced from closing the new one.
						if (WebSocketIo.this.socket == this)
							WebSocketIo.this.close();
					}
				}
	
				@Override
				public void onError( Exception ex ) {
					ex.printStackTrace();
				}
			};
			
			// connect() returns without waiting for the handshake, and success is reported later
			// from onOpen.
			socket.connect();
			
		} catch (Exception e) {
			// Only exceptions thrown while building or starting the client are reported as failure
			// here.
			e.printStackTrace();
			socket = null;
			if (null != this.listener)
				this.listener.onConnectResult(false);
		}
	}
	
	@Override
	public void	close()
	{
		// The socket is taken and cleared under the lock but closed outside it: the library calls
		// onClose while holding its own lock, and onClose takes this one.
		WebSocketClient current;
		synchronized (this) {
			current = socket;
			socket = null;
		}
		if (null != current) {
		
			try {
				current.close();
			} catch (Exception e) {
			}
			
			// Only a call that actually took a socket notifies, so repeated close() calls send
			// onDisconnected once.
			if (null != this.listener)
				this.listener.onDisconnected();
		}
	}

	@Override
	public String getAddress()
	{
		return TextFormat.format2("%s:%d", host, port);
	}

	@Override
	public DeviceLinkType getType()
	{
		return DeviceLinkType.WEB_SOCKET;
	}

	@Override
	public boolean isConnected() {
		// True from open() until close(), even before the handshake; the writes check isOpen()
		// separately.
		return null != socket;
	}	
	
	@Override
	public boolean writeBytes(int nLength, byte[] send_buffer)
	{
        // Before the handshake, or after the socket closes, nothing is sent.
        if (null == socket || !socket.isOpen()) {
			return false;
        }
        
		byte[] byteSend = new byte[nLength];
		System.arraycopy(send_buffer, 0, byteSend, 0, nLength);
		socket.send(byteSend); 
        return true;
    }	
    	
    
	@Override
	public boolean sendText(String szText)
	{
        if (null == socket || !socket.isOpen()) {
			return false;
        }
        
		socket.send(szText); 
        return true;
	}

	@Override
	public boolean parseAddress(String ipcomm) {
		
		String[] ip = ipcomm.split(":");
		if(ip.length ==2)
		{
			host = ip[0];
			port = GeoMath.parseInt(ip[1]);
			return true;
		}
		return false;
	}

	
	protected void onSocketOpen()
	{
		if (null == this.listener) {
			return;
		}

		this.listener.onConnectResult(true);
	}

	protected void onSocketMessage(String message)
	{
		if (this.receiver != null) {
			// The text is converted with the platform default charset.
			byte[] buff = message.getBytes();
			this.receiver.onReceiverCallBack(buff.length, buff);
		}
	}

}
