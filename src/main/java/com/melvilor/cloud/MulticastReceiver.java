/*
 * Receives UDP datagrams from a multicast group on its own thread and hands each one to a
 * DataListener. Address, port and listener are set before startListening starts the thread. run
 * opens the socket, joins the group and loops on receive until stopListening closes the socket and
 * clears the field. The socket field doubles as the listening flag, so isListening stays false
 * until run has created the socket.
 */
package com.melvilor.cloud;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;

public class MulticastReceiver extends Thread 
{
    private String			socketAddress	= "224.0.0.1";
    private int				port			= 9990;							// default port

    private volatile MulticastSocket	socket			= null;

    private volatile boolean	stopped			= false;

    private DataListener	listener		= null;

    public void startListening() 
    {
        // This guard depends on the socket field, which only run assigns.
        if (isListening()) 
        {
            return;
        }

        start();
    }

    public void stopListening() 
    {
        // The flag is set before closing so that run can discard a socket it opens after this
        // call. Closing makes a blocked receive throw, and clearing the field ends the loop.
        stopped = true;
        if (null != socket) 
        {
            try 
            {
                socket.close();
            } 
            catch (Exception e) 
            {
            }

            socket = null;
        }
    }

    public int getPort() 
    {
        return port;
    }

    public boolean isListening() 
    {
        return socket != null;
    }

    /**
     * message listener
     */
    public void setListener(DataListener l) 
    {
        listener = l;
    }

    /**
     * set listen port
     */
    public void setPort(int port) 
    {
        this.port = port;
    }

    /**
     * set listen address, default 224.0.0.1
     */
    public void setAddress(String address) 
    {
        this.socketAddress = address;
    }

    @Override
    public void run() 
    {
        InetAddress address = null;

        byte[] buf = new byte[1024];
        try 
        {
            address = InetAddress.getByName(socketAddress);
            socket = new MulticastSocket(port);
            socket.joinGroup(address);
        } 
        catch (Exception e1) 
        {
            e1.printStackTrace();
        }

        // Checks the stop flag again after opening, so a stopListening that ran while the socket
        // was being created still closes it.
        MulticastSocket created = socket;
        if (stopped && null != created)
        {
            created.close();
            socket = null;
        }

        // If creating the socket failed, the field stays null and the thread ends at once.
        while (socket != null) 
        {
            DatagramPacket packet = null;

            try 
            {
                packet = new DatagramPacket(buf, buf.length);

                // stopListening can clear the field between the loop test and this line.
                if (null != socket)
                {
                    socket.receive(packet);
                }
            } 
            catch (Exception e) 
            {
                e.printStackTrace();
                packet = null;
            }

            if (packet != null && packet.getAddress() != null) 
            {
                if (listener != null) 
                {
                    String ip = packet.getAddress().toString();
                    ip = ip.length() > 0 ? ip.substring(1) : ip;

                    // Every packet reuses the same 1024-byte buffer, so the listener must copy the
                    // bytes before returning. Longer datagrams are cut to 1024 bytes.
                    listener.onPacketReceived(ip, buf, packet.getLength());
                }
            }
        }
    }

    /**
     * Called on the receiver thread, not on the caller's thread.
     */
    public interface DataListener 
    {
        public void onPacketReceived(final String ip, byte[] buffer, int length);
    }
}
