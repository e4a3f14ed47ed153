/*
 * A UDP link configured as "host:localPort[:remotePort]". open binds a receiving socket on a
 * background thread, then starts ReceiveThread, which forwards each datagram to receiver. It also
 * starts SendThread, which drains a bounded queue filled by writeBytes and sends to
 * host:remotePort from a separate socket. The receiving socket is the connection state:
 * isConnected checks it and SendThread stops once it is gone. close, called by a user or by
 * ReceiveThread on error or timeout, notifies listener, interrupts both threads and closes that
 * socket.
 */
package com.melvilor.device.io;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.melvilor.base.AppUtils;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.device.command.DeviceLinkType;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class NetworkUdpChannel extends AbstractDeviceIo {
	/**
	 * The opening thread holds this lock while setting up, and ReceiveThread holds it for its
	 * whole loop, so a later open thread waits at its synchronized block until that loop ends.
	 */
	private Object lock = new Object();
	
	protected String host = "localhost";
	protected int localPort = 46434; // 定义本地端口
	protected int remotePort = 46435; // 定义远端端口 
	
	private DatagramSocket socket = null;
    private ReceiveThread   receiveThread   = null;
    private SendThread      sendThread;
    
    /**
     * Set while the open thread runs, so a repeated open during setup returns at once; it is read
     * without the lock.
     */
    boolean starting = false;
    
	/**
     * 发送线程
     */
    private class SendThread extends Thread {
	    List<byte[]> queue = new ArrayList<>();
		private Object lock = new Object();
		
		boolean enqueue(byte[] bytes)
		{
			synchronized(lock)
			{
				// New packets are refused once more than 600 wait, so at most 601 are queued; null
				// and empty arrays are refused too.
				if (queue.size() > 600)
				{
					return false;
				}
				
				if (null == bytes || 0 == bytes.length)
				{
					return false;
				}
				queue.add(bytes);
				
				return true;
			}
		}
    	
        public void run() {
        	DatagramSocket datagramSocket = null;
        	InetAddress serverAddress = null;
            try {
            	// This socket is unbound, takes a system-chosen port and is separate from the
            	// receiving socket; if the host lookup fails, the thread ends before sending
            	// anything.
            	datagramSocket = new DatagramSocket();
				serverAddress = InetAddress.getByName(host);
            } catch (Exception e) {
                if (null != datagramSocket) {
                    datagramSocket.close();
                }
                return;
            }

			// The loop runs only while the receiving socket exists, so close or a receive error
			// also stops sending; this socket is closed on exit.
			while (isConnected() && !isInterrupted()) {
				if (queue.size() > 0) {
					byte[] bytes = null;
					synchronized (lock) {
						if (queue.size() > 0) {
							bytes = queue.get(0);
							queue.remove(0);
						}
					}

					// A failed send drops that packet, and the loop goes on with the next one.
					try {
						if (bytes != null && bytes.length > 0) {
							DatagramPacket packet = new DatagramPacket(
									bytes, bytes.length, serverAddress, remotePort);
							
							packet.setData(bytes, 0, bytes.length);
							
							datagramSocket.send(packet);
						}
					} catch (Exception ex) {
					}

				} else {
					try {
						sleep(20);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			datagramSocket.close();
        }
    }
    
    /**
     * addressType is a bit set: 2 adds the Wi-Fi IPv4 address, and 1 adds every other non-loopback
     * IPv4 address of any interface, without duplicates.
     */
    private ArrayList<String> getLocalAddresses(int addressType) {
        ArrayList<String> localAddressList = new ArrayList<>();
        
        String wifiIpv4 = "";
        
        {
			Context context = AppUtils.appContext.getApplicationContext();
			WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE); 
		    WifiInfo wifiInfo = null;           
		    if (wifiManager != null)
		    {
			    // 获取wifi信息
			    wifiInfo = wifiManager.getConnectionInfo();
		    }
		    
		    
			if (null != wifiInfo)
		    {
		        //Get connected WIFI ip
			    int i_GetWifiIp = wifiInfo.getIpAddress();
			    // 0 means there is no Wi-Fi address, so nothing is added.
			    if (i_GetWifiIp != 0)
			    {
			        // 可以获取到wifi的ip的情况
		        	int part1 = i_GetWifiIp & 0x0FF;
		        	int part2 = (i_GetWifiIp >> 8) & 0x0FF;
		        	int part3 = (i_GetWifiIp >> 16) & 0x0FF;
		        	int part4 = (i_GetWifiIp >> 24) & 0x0FF;

		        	wifiIpv4 = TextFormat.format2("%d.%d.%d.%d" , part1, part2, part3, part4);
		        	
			        if ((addressType & 2) > 0)
			        {
			        	localAddressList.add(wifiIpv4);
			        }
			    }
		    }
        }

        if ((addressType & 1) > 0)
        {
            Enumeration<NetworkInterface> niList;
            try {
                niList = NetworkInterface.getNetworkInterfaces();
            } catch (SocketException e) {
                e.printStackTrace();
                return localAddressList;
            }

            while (niList.hasMoreElements()) {
                NetworkInterface ni = niList.nextElement();

                Enumeration<InetAddress> ipList = ni.getInetAddresses();
                while (ipList.hasMoreElements()) {
                    InetAddress ip = ipList.nextElement();
                    if (!ip.isLoopbackAddress() && ip instanceof Inet4Address) {
                        String ipAddress = ip.getHostAddress();

                        // The Wi-Fi address is skipped here even when bit 2 is clear, so with
                        // addressType 1 it never appears in the list.
                        if (!localAddressList.contains(ipAddress) && !ipAddress.equals(wifiIpv4)) {
                            localAddressList.add(ipAddress);
                        }
                    }
                }
            }
        }
        
        return localAddressList;
    }
    
    protected int getReadTimeout()
    {
        // 0 disables the idle check in ReceiveThread; a positive value is compared with
        // differences of System.currentTimeMillis, in milliseconds.
        return 0;
    }
    
    protected int getBufferSize()
    {
        // Datagrams longer than this are truncated by receive.
        return 1024;
    }

    /** The port the receiving socket binds; 0 lets the system choose one. */
    protected int getLocalPort()
    {
        return localPort;
    }

	protected int getSocketBufferSize() {
        // A value that isn't positive keeps the system's receive buffer size.
        return -1;
    }

	class ReceiveThread extends Thread {

        @Override
        public void run() {

            final int buffSize = getBufferSize();

			byte buf[] = new byte[buffSize]; // 定义接收网络数据的字节数组
            
            // One buffer serves every receive, and receiver gets that same array. Only the first
            // count bytes are valid, and they must be copied before the next datagram overwrites
            // them.
            DatagramPacket packet = new DatagramPacket(buf, buffSize);

			long  lastRevTime = System.currentTimeMillis();
            
            synchronized(lock) {
				while (!this.isInterrupted()) {
					try {
						if (null != socket) {
							// The idle check only runs between datagrams, since receive blocks
							// without a socket timeout. lastRevTime is taken before each receive,
							// so with a 5000 ms timeout a datagram that arrives after 6000 ms is
							// still delivered, and the link closes on the next pass.
							if (0 < getReadTimeout()
								&& (System.currentTimeMillis() - lastRevTime) > getReadTimeout()) {
								close();
								break;
							}
							else {
                                lastRevTime = System.currentTimeMillis();

                                socket.receive(packet);
                                
								// 发送数据
								if (packet.getLength() > 0) {
									if (null != receiver) {
										receiver.onReceiverCallBack(
												packet.getLength(), packet.getData());
									}
								}
							}
						} 
                        else {
							close();
							break;
						}
					} catch (IOException e) {
						// An outside close interrupts this thread but mainly ends it by closing
						// the socket: receive then throws SocketException, an IOException. This
						// second close finds socket null and notifies nobody.
						close();
						break;
					}
				}
			}
         }
    }
    
    @Override
    public void open()
    {
		if (null == host)
			return;

		if (starting)
		{
			return;
		}

		new Thread(new Runnable() {
			@Override
			public void run() {
				synchronized (lock) {
					starting = true;

					try {
						InetAddress serAddr = null;
						if ( !host.equals("localhost") && !host.equals("127.0.0.1")) {
							ArrayList<String> addressList = getLocalAddresses(2);
							if (addressList.size() > 0) {
								serAddr = InetAddress.getByName(addressList.get(0));
							}
						} else {
							serAddr = InetAddress.getByName(host);
						}

						if (null == serAddr) {
							if (null != listener) {
								listener.onConnectResult(false);
							}

							starting = false;
							return;
						}

						// Binding a port already in use throws a SocketException, which the catch
						// below reports as a failed connect.
						socket = new DatagramSocket(getLocalPort(), serAddr);

						// The receive buffer is raised only when a positive size is asked for and
						// the current one is smaller.
						if (getSocketBufferSize() > 0
							&& socket.getReceiveBufferSize() < getSocketBufferSize()) {
							socket.setReceiveBufferSize(getSocketBufferSize());
						}

						receiveThread = new ReceiveThread();
						receiveThread.start();
					} catch (IOException e) {
						if (null != socket) {
							socket.close();
						}
						socket = null;
						e.printStackTrace();

						if (null != listener) {
							listener.onConnectResult(false);
						}

						starting = false;
						return;
					}

					// Sending starts only after receiving is set up, and success is reported once
					// both threads run.
					sendThread = new SendThread();
					sendThread.start();

					if (null != listener) {
						listener.onConnectResult(true);
					}

					starting = false;
				}
			}
		}).start();
    }

    @Override
    public void close() {
		// listener is told only while the socket still exists, so a second close is silent.
		if (null != listener && null != socket) {
			listener.onDisconnected();
 		}
		
		if ( null != receiveThread ) {
			receiveThread.interrupt();
			receiveThread = null;
		}

		if ( null != sendThread ) {
			sendThread.interrupt();
			sendThread = null;
		}
		
		try {
			if ( null != socket) {
				socket.close();
				socket = null;
			}
       	}
        catch (Exception ex) {
			ex.printStackTrace();
		}
	}
    
	@Override
	public String getAddress() {
		return TextFormat.format2("%s:%d:%d", host, localPort, remotePort);
	}

	@Override
	public DeviceLinkType getType() {
		return DeviceLinkType.NETWORK_UDP;
	}
	
	@Override
	public boolean isConnected() {
		return null != socket;
	}
	
	@Override
    public boolean writeBytes(int nCount, byte[] bytes) {
		// Without a socket nothing is queued, so writes made before open finishes are refused.
		if (null == socket)
        {
            return false;
        }
		
		// The queue gets its own copy of the first nCount bytes; an nCount above bytes.length
		// throws here.
		byte[] sendBytes = new byte[nCount];
		System.arraycopy(bytes, 0, sendBytes, 0, nCount);

		if (null != sendThread && !sendThread.isInterrupted()) {
			return sendThread.enqueue(sendBytes);
		}

		return false;
    }

	@Override
	public boolean parseAddress(String strAddress2) {
		String[] items = strAddress2.split(":");

        if (items.length >= 2)
        {
            host = items[0].trim();

			localPort = GeoMath.parseInt(items[1].trim());

			if (items.length >= 3) {
				remotePort = GeoMath.parseInt(items[2].trim());
			}
			else {
				remotePort = localPort;
			}
        }       
        
        return true;
	}
}
