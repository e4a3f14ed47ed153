/*
 * Sends and receives datagrams with the host and port set through setServer over one unconnected
 * DatagramSocket. connect() creates the socket on a background thread and connectNetwork() creates
 * it bound to an Android Network; on success each starts a SendThread and a ReceiveThread where
 * needed, reports to ioHandler and notifies the listener. sendBytes places a payload in
 * SendThread's single pending slot, and ReceiveThread passes each datagram it receives to the
 * listener. disconnect() interrupts both threads, closes the socket and reports the disconnected
 * state.
 */
package com.melvilor.device.ntrip;

import android.net.Network;
import android.os.Build;

import androidx.annotation.RequiresApi;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

public class NtripUdpClient extends NtripConnection2 {
	
	protected String host = "";
	protected int port = 0;
	
	private DatagramSocket socket = null;
	private ReceiveThread receiveThread = null;	
	private SendThread sendThread = null;
	
	private void openSocket()
	{
		// Closing a previous socket makes a receive() blocked on it throw.
		if (this.socket != null)
		{
			this.socket.close();
		}
		try
		{
			// The socket binds to a free local port and is never connected, so every outgoing
			// packet names host and port itself.
			this.socket = new DatagramSocket();
			
			this.networkState = NtripNetworkState.NETWORK_STATE_CONNECT_SUCCEED;
					
		}
		catch (IOException e)
		{
			// A SocketException from binding is an IOException, so it lands here: the state stays
			// connecting and connectTimeoutTask is started.
			this.networkState = NtripNetworkState.NETWORK_STATE_CONNECT_ING;
			e.printStackTrace();
			new Thread(this.connectTimeoutTask).start();
			return;
		}
		catch (Exception e)
		{
			this.networkState = NtripNetworkState.NETWORK_STATE_CONNECT_FAILLD;
			e.printStackTrace();
			if (this.ioHandler != null)
			{
				this.ioHandler.onConnectResult(false);
			}
		}
		
		// A thread is kept when one exists and is not interrupted; disconnect() nulls both fields,
		// so a reconnect makes new ones.
		if (this.sendThread ==null || this.sendThread.isInterrupted())
		{
			this.sendThread = new SendThread();
			this.sendThread.start();
		}
		
		if (this.receiveThread ==null || this.receiveThread.isInterrupted())
		{
			this.receiveThread = new ReceiveThread();
			this.receiveThread.start();
		}
		
		if (this.ioHandler != null)
		{
			this.ioHandler.onConnectResult(true);
		}
		
		if (this.listener != null)
		{
			this.listener.onStateChanged(this.networkState);
		}
	}	
	
	@Override
	public void connect() {
		if (NtripNetworkState.NETWORK_STATE_CONNECT_ING == this.networkState)
		{
			return ;
		}
		
		this.networkState = NtripNetworkState.NETWORK_STATE_CONNECT_ING;
		
		if (this.listener != null)
		{
			this.listener.onStateChanged(this.networkState);	
		}
		
		new Thread(new Runnable() {
			
			@Override
			public void run() 
			{ 
				openSocket();
			}
		}).start();
	}

	@Override
	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
	public void connectNetwork(Network network) {
		try
		{
			this.socket = new DatagramSocket();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				network.bindSocket(this.socket);  // binds this socket
			}
			this.networkState = NtripNetworkState.NETWORK_STATE_CONNECT_SUCCEED;
			
		}
		catch (SocketException e)
		{        	
			e.printStackTrace();
			// A creation or bind failure closes the socket and reports failure to both ioHandler
			// and the listener.
			if (this.socket != null)
			{
				this.socket.close();
			}
			this.networkState = NtripNetworkState.NETWORK_STATE_CONNECT_FAILLD;
			if (this.ioHandler != null)
			{
				this.ioHandler.onConnectResult(false);
			}
			if (this.listener != null)
			{
				this.listener.onStateChanged(this.networkState);
			}
			return ;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Other failures release CellularNetworkHelper and report only to ioHandler, leaving
			// networkState and the listener as they were.
			CellularNetworkHelper.getInstance().release();
			if (this.ioHandler != null)
			{
				this.ioHandler.onConnectResult(false);
			}
			return ;
		}
		try
		{
			//如果socket.connect了，那么write时不能指定host，否则发而不到，提示此地址不可访问，此地址将忽略
			//不connect时，写入则指定目标
			if (false == this.socket.isClosed())
			{
				if (this.sendThread ==null || this.sendThread.isInterrupted())
				{
					this.sendThread = new SendThread();
					this.sendThread.start();
				}
				
				if (this.receiveThread ==null || this.receiveThread.isInterrupted())
				{
					this.receiveThread = new ReceiveThread();
					this.receiveThread.start();
				}
				
				if (this.ioHandler != null)
				{
					this.ioHandler.onConnectResult(true);
				}
			}
			else if(this.socket.isClosed())
			{
				this.socket.close();
			}
			
		}
		catch (Exception e)
		{
			this.networkState = NtripNetworkState.NETWORK_STATE_CONNECT_FAILLD;
		}
		
		
		if (this.listener != null)
		{
			this.listener.onStateChanged(this.networkState);
		}
	}
	
	@Override
	public void disconnect() {

		// Interrupting does not wake a blocked receive(); closing the socket below does, and the
		// loop then sees socket null and ends.
		if (this.receiveThread != null)
		{
			this.receiveThread.interrupt();
			this.receiveThread = null;					
		}	
		
		if (this.sendThread != null)
		{
			this.sendThread.interrupt();
			this.sendThread = null;					
		}	
		
		if (this.socket != null)
		{
			this.socket.close();
			this.socket = null;
		}
		if (this.ioHandler != null)
		{
			this.ioHandler.onDisconnected();
		}
		
		this.networkState = NtripNetworkState.NETWORK_STATE_DISCONNECT_SUCCEED;
		if (this.listener != null)
		{
			this.listener.onStateChanged(this.networkState);	
		}
		
	}

	private class ReceiveThread extends Thread{
		
		public void run()
		{
			// Datagrams longer than 4096 bytes are cut to the buffer size.
			byte buffer[] = new byte[4096];
			DatagramPacket packet;
			
			try
			{
				// Address and port here are only starting values that receive() overwrites with
				// the sender's; if host cannot be resolved the thread ends without receiving.
				packet = new DatagramPacket(buffer, buffer.length, InetAddress.getByName(host), port);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				return ;
			}
			
			while (socket != null && socket.isBound() && ! isInterrupted())
			{
				try 
				{
					// getData returns the whole reused buffer, so only its first getLength bytes
					// belong to this datagram.
					socket.receive(packet);
					if (packet.getLength() > 0)
					{
						if (listener != null)
						{
							networkState = NtripNetworkState.NETWORK_STATE_RXD;
							listener.onStateChanged(networkState);
							listener.onDataReceived(packet.getLength(), packet.getData());
						}
					}
					else
					{					
						// An empty datagram is handled as the server going away: the socket is
						// closed and the thread ends.
						if (false == socket.isClosed())
						{
							socket.close();
							
							if (listener != null)
							{
								networkState = NtripNetworkState.NETWORK_STATE_SERVER_DISCONNECT;
								listener.onStateChanged(networkState);
							}
						}
						break;
					}
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}		
				catch (Exception e)
				{
					e.printStackTrace();
				}								
			}
			return ;
		}
	}
	
	private class SendThread extends Thread{
		Object lock = new Object();
		/**
		 * A single slot: two sendBytes calls before the thread sends leave only the second
		 * payload, so the first is never sent.
		 */
		volatile DatagramPacket dnNextPacket;

        void enqueuePacket(byte[] packetData)
        {
        	synchronized (this.lock)
    		{
        		try 
        		{
					// host is resolved on each call; if that fails the slot keeps whatever it held
					// before.
					dnNextPacket = new DatagramPacket(packetData, packetData.length, InetAddress.getByName(host), port);
				} 
        		catch (UnknownHostException e) 
				{
        			e.printStackTrace();
				} 
        		catch (Exception ee) 
				{
				}
    		}
        }
        
        public void run()
        {
			while (!isInterrupted())
			{
				if (dnNextPacket != null)
				{
					if (socket != null && socket.isBound())
					{
						synchronized (this.lock)
						{
							try 
							{
								socket.send(dnNextPacket);
								// A failed send leaves the packet in the slot, so it is retried on
								// the next pass.
								dnNextPacket = null;
							} 
							catch (IOException e) 
							{
								e.printStackTrace();
							}                    		
						}
					}
					else
					{
						// disconnect() interrupts the thread stored in sendThread; when that is
						// this thread, the loop ends.
						disconnect();
					}
				}
			}
        }
	}
	
	@Override
	public NtripMode getMode() {
		return NtripMode.MODE_UDP;
	}
	
	@Override
	public boolean isConnected()
	{
		if (this.socket != null)
		{
			return 	!this.socket.isClosed();
		}
		
		return false;
	}

	@Override
	public boolean sendString(String data) 
	{
		return false;
	}

	@Override
	public boolean sendBytes(byte[] command) 
	{
		// true means the payload is waiting in the slot, not that it has been sent.
		if (this.sendThread != null && ! this.sendThread.isInterrupted())
	    {
			this.sendThread.enqueuePacket(command);
			return true;
		}
		return false;
	}

	@Override
	public void setServer(String strHost, int nPort) {
		this.host = strHost;
		this.port = nPort;
	}
}
