/*
 * Opens a TCP socket to the host and port set through setServer and moves data between it and the
 * listener. connect() reports a connecting state, then either starts connectTimeoutTask or
 * connects on a background thread using any address cached in NetworkWaitBase.sSettings;
 * connectNetwork() connects through a given Android Network and fills that cache. After a
 * successful connect both paths replace the reader and writer threads, report to ioHandler and
 * push networkState to the listener. The threads, disconnect() and closeStreams() share the socket
 * and stream fields, and a read or write error normally closes the socket from the thread that hit
 * it.
 */
package com.melvilor.device.ntrip;

import android.net.Network;
import android.os.Build;

import com.melvilor.base.DebugFileManager;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.device.io.NetworkWaitBase;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * TCP transport for an NTRIP connection. Data is written to the socket only by WriteThread, which
 * drains a queue filled by sendString. ReadThread hands every received chunk to the listener. host
 * and port must be set through setServer before connect.
 */
public class NtripTcpClient2 extends NtripConnection2 {
	
	protected String host = "";
	protected int port = 0;
	
	/**
	 * Set only once a socket connects, and set back to null by closeStreams; ReadThread treats a
	 * null input stream as a closed connection.
	 */
	private InputStream inputStream;
	private OutputStream outputStream;
	private Socket socket = null;
	private ReadThread readThread;	//streamIn socket读取数据
	private WriteThread writeThread;	//streamOut socket写数据

	/**
	 * 关闭输入、输出流
	 */
	private void closeStreams() {
		try
		{
			if (inputStream != null)
			{
				inputStream.close();
				inputStream = null;
			}
			if (outputStream != null)
			{
				outputStream.close();
				outputStream = null;
			}
		}
		catch (NullPointerException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Blocking connect that runs on a worker thread started by connect(). If sSettings holds a
	 * cached address for host, that address is used instead of resolving the name again.
	 */
	private void connectSocket() {
		try
		{
			// Old threads are interrupted and the old socket closed before a new Socket is made;
			// the close is what makes a ReadThread blocked in read() throw and leave.
			if (this.readThread != null) this.readThread.interrupt();
			if (this.writeThread != null) this.writeThread.interrupt();
			if (this.socket != null && !this.socket.isClosed())
			{
				try { this.socket.close(); } catch (Exception ce) {}
			}
			this.socket = new Socket();

			// An entry saved by connectNetwork wins; with no entry or an empty one, the name in
			// host is connected to directly.
			String   strIp = NetworkWaitBase.sSettings.get(host);
			if(strIp == null || strIp.isEmpty())
			{
				strIp = host;
			}
			// Socket.connect reports an unresolvable name as UnknownHostException and a timeout
			// after 3000 ms as an IOException, both handled just below.
			this.socket.connect(new InetSocketAddress(strIp, port), 3 * 1000);

			
			inputStream = this.socket.getInputStream();
			outputStream = this.socket.getOutputStream();

			this.networkState = NtripNetworkState.NETWORK_STATE_CONNECT_SUCCEED;
		}
		catch (UnknownHostException e)
		{
			this.networkState = NtripNetworkState.NETWORK_STATE_CONNECT_ING;
			e.printStackTrace();
			new Thread(this.connectTimeoutTask).start();
			return;
		}
		catch (IOException e)
		{
			this.networkState = NtripNetworkState.NETWORK_STATE_CONNECT_ING;
			e.printStackTrace();
			new Thread(this.connectTimeoutTask).start();
			return;
		}
		catch (Exception e)
		{
			// Any other exception records failure and tells ioHandler, then falls through to the
			// check below, where the unconnected socket is closed and the listener receives the
			// failed state.
			this.networkState = NtripNetworkState.NETWORK_STATE_CONNECT_FAILLD;
			e.printStackTrace();
			if (this.ioHandler != null)
			{
				this.ioHandler.onConnectResult(false);
			}
		}
		try
		{
			if (true == this.socket.isConnected())
			{
				if (this.readThread != null)
				{
					this.readThread.interrupt();
					this.readThread = null;					
				}	
				
				this.readThread = new ReadThread();
				this.readThread.start();
				
				if (this.writeThread != null)
				{
					this.writeThread.interrupt();
					this.writeThread = null;					
				}	
				
				try
				{
					this.writeThread = new WriteThread();
					this.writeThread.start();
				}
				catch (Exception e)
				{
					if (this.ioHandler != null)
					{
						this.ioHandler.onConnectResult(false);
					}
					// disconnect() also stops the reader started above and reports the
					// disconnected state; the return skips the final listener call.
					disconnect();
					return;
				}
								
				// onConnectResult(true) comes only after both threads have been started, so a
				// sendString made from that callback finds a live writer.
				if (this.ioHandler != null)
				{
					this.ioHandler.onConnectResult(true);
				}
				
			}
			else
			{
				if (false == this.socket.isClosed())
				{
					try
					{
						this.socket.close();
					}
					catch (Exception e) {}
				}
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
	public void connect() {

		// Calls made while an attempt is in progress are ignored; since the I/O failure path in
		// connectSocket leaves this state in place, later calls also return here until the state
		// changes elsewhere.
		if (NtripNetworkState.NETWORK_STATE_CONNECT_ING == this.networkState)
		{
			return ;
		}
		
		this.networkState = NtripNetworkState.NETWORK_STATE_CONNECT_ING;
		
		if (this.listener != null)
		{
			this.listener.onStateChanged(this.networkState);	
		}
		
		// When NetworkWaitBase.isTerminalConnected() returns true, no socket is opened here and
		// only connectTimeoutTask runs.
		if (NetworkWaitBase.isTerminalConnected())
		{
			new Thread(this.connectTimeoutTask).start();
		}
		else 
		{
			new Thread(new Runnable() {
				
				@Override
				public void run() 
				{ 
					connectSocket();
				}
			}).start();
		}
		
	}
	
	@Override
	public void connectNetwork(Network network)
	{
		int version=Build.VERSION.SDK_INT;
	    socket =new Socket();
	    if (version>=21) {
	        try {
	            network.bindSocket(socket);
	        } catch (Exception e) {
	            e.printStackTrace();
	            // A bind failure releases CellularNetworkHelper and reports to ioHandler only;
	            // networkState and the listener are left unchanged.
	            CellularNetworkHelper.getInstance().release();
	            if (this.ioHandler != null)
	            {
	                this.ioHandler.onConnectResult(false);
	            }
	            return;
	        }
	    }
		try
		{
		    boolean ret=false;

        	// The cached address is tried first, with no timeout, so this call blocks until the
        	// connect succeeds or fails.
        	String strIp = NetworkWaitBase.sSettings.get(host);
            if(strIp != null && !strIp.isEmpty())
            {
                try
                {
                    socket.connect(new InetSocketAddress(strIp, port));
                    ret=true;
                }
                catch (Exception e)
                {
                    ret=false;
                    socket = new Socket();
                    if (version>=21) {
                        try {
                            network.bindSocket(socket);
                        } catch (Exception ne) {}
                    }
                }
            }

        	if(!ret)
        	{
                try
                {
                    InetAddress     address = network.getByName(host);
                    socket.connect(new InetSocketAddress(address, port));

                    //保存ip地址数据
                    if(!host.equals(address.getHostAddress()))
                    {
                        NetworkWaitBase.sSettings.put(host, address.getHostAddress());
                    }
                }
                catch (UnknownHostException e)
                {
                    // If the network cannot resolve the name, this connect uses InetSocketAddress,
                    // which resolves through the default resolver.
                    socket.connect(new InetSocketAddress(host, port));
                }
            }

		    // Any failure above jumps to the catch, which reports false to ioHandler; the check
		    // below then finds the socket unconnected and closes it.
		    inputStream = socket.getInputStream();
		    outputStream = socket.getOutputStream();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			if (this.ioHandler != null)
			{
				this.ioHandler.onConnectResult(false);
			}
		}
		try
		{
			if (true == socket.isConnected())
			{
				if (this.readThread != null)
				{
					this.readThread.interrupt();
					this.readThread = null;
				}	

				this.readThread = new ReadThread();
				this.readThread.start();

				if (this.writeThread != null)
				{
					this.writeThread.interrupt();
					this.writeThread = null;
				}

				this.writeThread = new WriteThread();
				this.writeThread.start();
				
				if (this.ioHandler != null)
				{
					this.ioHandler.onConnectResult(true);
				}
				
				this.networkState = NtripNetworkState.NETWORK_STATE_CONNECT_SUCCEED;
				
			}
			else
			{
				if (false == socket.isClosed())
				{
					try
					{
						socket.close();
					}
					catch (Exception e) {}
				}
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
		// Fields are cleared before the socket is closed, so a read exception caused by that close
		// finds readThread null and reports SERVER_DISCONNECT instead of returning quietly.
		if (this.readThread != null)
		{
			this.readThread.interrupt();
			this.readThread = null;					
		}	
		
		if (this.writeThread != null)
		{
			this.writeThread.interrupt();
			this.writeThread = null;					
		}	
		
		closeStreams();
		
		if (this.socket != null && !this.socket.isClosed())
		{
			try 
			{
				socket.close();
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			socket = null;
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

	private class ReadThread extends Thread{
		
		public void run()
		{
			int bytes = 0;
			// Buffer size is chosen once from DeviceCommand2's command type: 800 for HiTarget
			// types, 500 for ALPHA, 2048 for K6 and 4096 otherwise; a later type change does not
			// resize it.
			byte buffer[] = new byte[4096];
			if(DeviceCommand2.getInstance().getCommandType().isHiTarget())
			{
				buffer = new byte[800];
			}
			else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALPHA)
			{
				buffer = new byte[500];
			}
			else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_GOOD_SURVEY_K6)
			{
				buffer = new byte[2048];
			}

			// isConnected() only checks that the socket is not closed, so the loop stops once any
			// path closes it.
			while (isConnected() && !isInterrupted())
			{
				try 
				{
					bytes = 0;
					if (inputStream != null)
					{
						// read blocks until data, end of stream or an error; the same array goes
						// to the listener every time, and only its first bytes entries are new.
						bytes = inputStream.read(buffer);
					}

					if (bytes > 0)
					{
						networkState = NtripNetworkState.NETWORK_STATE_RXD;
						
						if (listener != null)
						{
							listener.onStateChanged(networkState);
							listener.onDataReceived(bytes, buffer);
						}
					}
					else
					{
						// read returns -1 when the server ends the stream, and bytes stays 0 when
						// inputStream is null; both are handled as a server disconnect.
						if (isInterrupted() && readThread != null) break;
						if (socket != null && !socket.isClosed())
						{
							socket.close();
							closeStreams();
						}
						networkState = NtripNetworkState.NETWORK_STATE_SERVER_DISCONNECT;
						if (listener != null)
						{
							listener.onStateChanged(networkState);
						}
						break;
					}
				}
				catch (Exception e)
				{
					// Any read error other than an interrupt seen while readThread is set closes
					// the socket and streams and reports SERVER_DISCONNECT.
					if (isInterrupted() && readThread != null) return;
					if (socket != null && !socket.isClosed())
					{
						try 
						{
							socket.close();
						} 
						catch (Exception e1) {
							e1.printStackTrace();
						}
						closeStreams();
					}
					networkState = NtripNetworkState.NETWORK_STATE_SERVER_DISCONNECT;
					if (listener != null)
					{
						listener.onStateChanged(networkState);
					}
					e.printStackTrace();
					return ;
				}
				
			}
			return ;
		}
	}

    private class WriteThread extends Thread {

        /**
         * Only this thread removes entries, so the unlocked size check below cannot see an item
         * that is gone by the time the lock is taken.
         */
        List<String> queue = new ArrayList<String>();
        Object lock = new Object();

        void enqueue(String data)
        {
            synchronized (this.lock) {
                this.queue.add(data);
            }
        }

        public void run()
        {
            // When the queue is empty the thread sleeps 200 ms, so a queued string may wait that
            // long before it is written.
            while (isConnected() && !isInterrupted())
            {
                if(this.queue.size() > 0)
                {
                    String data = "";
                    synchronized (this.lock) {
                        data = this.queue.get(0);
                        this.queue.remove(0);
                    }

                    try
                    {
                        if (socket != null && !socket.isClosed())
                        {
                            byte[] buffer = data.getBytes();
                            outputStream.write(buffer);
                            outputStream.flush();
                            networkState = NtripNetworkState.NETWORK_STATE_TXD;
                            if (listener != null)
                            {
                                listener.onStateChanged(networkState);
                            }
                        }
                        else
                        {
                            // With the socket closed the string is dropped and NULL is reported;
                            // the loop then ends because isConnected() is false.
                            networkState = NtripNetworkState.NETWORK_STATE_NULL;
                            if (listener != null)
                            {
                                listener.onStateChanged(networkState);
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        if (isInterrupted()) return;
                        if (socket != null && !socket.isClosed())
                        {
                            try
                            {
                                socket.close();
                            }
                            catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            closeStreams();
                        }
                        networkState = NtripNetworkState.NETWORK_STATE_SERVER_DISCONNECT;
                        if (listener != null)
                        {
                            listener.onStateChanged(networkState);
                        }
                        e.printStackTrace();
                        return;
                    }
                }
                else
                {
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return;
                    }
                }
            }
        }
    }
	
	@Override
	public NtripMode getMode() {
		return NtripMode.MODE_TCP;
	}
	
	@Override
	public boolean isConnected()
	{
		if (this.socket != null)
		{
			try
			{
				return 	 ! this.socket.isClosed();
			}
			catch (Exception e)
			{
				return false;
			}
		}
		
		return false;
	}
	
	@Override
	public boolean sendBytes(byte[] command) 
	{
		return false;
	}


	@Override
	public boolean sendString(String data) {
		// Every string is logged through DebugFileManager before the checks, including ones then
		// refused.
		DebugFileManager.writeDebugMessage(data);
		try     //防止writeThread不存在时，报空指针
        {
        	// false when no writer is running, such as before a connect succeeds or after a write
        	// error ended WriteThread.
        	if (this.writeThread != null && this.writeThread.isAlive() && ! this.writeThread.isInterrupted())
		    {
        		this.writeThread.enqueue(data);				
				return true;
			}
        }
        catch (Exception e)
        {
        	
        }
		return false;
	}

	@Override
	public void setServer(String strHost, int nPort) {
		this.host = strHost;
		this.port = nPort;
	}
}
