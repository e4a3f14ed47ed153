/*
 * Sends one UDP datagram from a new thread. sendMessage stores the text and starts the thread; run
 * encodes the text as GB18030 and sends it through a fresh socket to the configured address and
 * port. A Thread can be started only once, so each instance sends one message, and address and
 * port must be set before sendMessage.
 */
package com.melvilor.cloud;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;

public class MulticastSender extends Thread 
{
    // 广播的目的地址
    private String	address	= "255.255.255.255";
    
    // 广播端口
    private int		port	= 9990;
    
    // 广播消息
    private String	message	= "";

    /**
     * send UDP packet
     */
    public void sendMessage(final String message) 
    {
        this.message = message;

        // A second call on the same instance throws IllegalThreadStateException, because start may
        // run only once per Thread.
        start();
    }

    /**
     * set destination port
     */
    public void setPort(int port) 
    {
        this.port = port;
    }

    /**
     * set the destination ip
     */
    public void setAddress(String address) 
    {
        this.address = address;
    }

    @Override
    public void run() 
    {
        try 
        {
            byte[] buf;
            try 
            {
                // The receiver must decode with the same charset. If the charset is unsupported,
                // the thread ends without sending.
                buf = message.getBytes("GB18030");

            }
            catch (UnsupportedEncodingException e) 
            {
                e.printStackTrace();
                return;
            }

            MulticastSocket ms = new MulticastSocket();
            try 
            {
                InetAddress ia = InetAddress.getByName(address);
                DatagramPacket dp = new DatagramPacket(buf, buf.length, ia, port);
                
                // The socket is closed whether or not send throws.
                ms.send(dp);
            }
            finally 
            {
                ms.close();
            }
        } 
        catch (IOException e) 
        {
            e.printStackTrace();
        }
    }
}
