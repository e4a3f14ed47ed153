/*
 * Wi-Fi TCP link whose reconnect replaces a dropped socket. It tries plain connects first, and if
 * one throws, it waits for a Wi-Fi Network through waitNetworkTask and binds the socket to it.
 * connectState is shared between reconnect's polling loop and connectSocketOnNetwork, which that
 * task calls from another thread. reconnect takes up a socket only once the state is 1. On
 * success, any queued writes are dropped and the command's extra text is queued first.
 */
package com.melvilor.device.io;

import android.net.Network;
import android.os.Build;

import app.device.control.EventDispatcher;

import com.melvilor.base.AppUtils;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceLinkType;
import com.melvilor.device.location.LocationManager2;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class WifiTcpClient extends TcpSocketIo
{
    /**
     * -1 idle, 0 waiting for waitNetworkTask, 1 new socket connected, by the plain reconnect or
     * bound and connected by connectSocketOnNetwork.
     */
    protected int connectState = -1;

    public WifiTcpClient()
    {

    }

    @Override
    protected boolean reconnect()
    {
        boolean bConnected = false;

        // Gives up at once while the app is exiting, before any socket is touched.
        if (AppUtils.isExiting())
        {
            return false;
        }

        // For this command type, session state, device defaults and the overlay are reset before
        // reconnecting.
        if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_QUECTEL)
        {
            LocationManager2.getInstance().resetSession();
            DeviceCommandBase.getInstance().initDefaults();
            EventDispatcher.postOverlayClear();
        }

        try
        {
            socket.close();
        }
        catch (Exception e)
        {

        }

        try
        {
            inputStream.close();
            outputStream.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        // The loop ticks every 50 ms. The first connect attempt comes after 20 ticks (about 1 s),
        // later attempts every 40 ticks (about 2 s), and the 600-tick limit (about 30 s) does not
        // end the loop while connectState is 0.
        int timeOutCycleCount = 600;
        int reconnectCycleCount = 20;

        // A null socket ends the loop. The same null check below keeps a newly connected socket
        // from being stored once socket is null.
        while (null != socket)
        {
            --reconnectCycleCount;
            if (reconnectCycleCount <= 0)
            {
                reconnectCycleCount = 40;

                if (connectState < 0)
                {
                    logDebug("IOException reConnect");
                    try
                    {
                        Socket tempSocket = new Socket();

                        tempSocket.connect(new InetSocketAddress(host, port), 3 * 1000);

                        // If socket became null during the 3 s connect, the new socket is closed
                        // instead of stored.
                        if (socket != null)
                        {
                            socket = tempSocket;
                            connectState = 1;
                        }
                        else
                        {
                            tempSocket.close();
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();

                        // A failed plain connect switches to waiting for a network. No plain
                        // attempt is made while connectState is 0.
                        if (socket != null)
                        {
                            connectState = 0;
                            new Thread(waitNetworkTask).start();
                        }
                    }
                }

                if (null != socket && connectState == 1)
                {
                    try
                    {
                        inputStream = socket.getInputStream();
                        outputStream = socket.getOutputStream();
                        bConnected = true;
                    }
                    catch (Exception e)
                    {
                        logDebug("reconnect failed:" + e.toString());
                    }
                    break;
                }
            }

            --timeOutCycleCount;
            if (timeOutCycleCount <= 0 && connectState != 0)
            {
                break;
            }

            try
            {
                Thread.sleep(50);
            }
            catch (InterruptedException e)
            {

            }
        }

        // Reset so the next reconnect starts with a plain connect and connectSocketOnNetwork goes
        // back to the base behaviour.
        connectState = -1;

        if (bConnected && !AppUtils.isExiting())
        {
            try
            {
                // Pending writes are cleared so the extra text is the first thing sent on the new
                // connection. An exception here still counts as connected.
                String strExtra = DeviceCommand2.getInstance().getExtra();
                if (null != strExtra && !strExtra.isEmpty())
                {
                    if (null != this.writeThread)
                    {
                        this.writeThread.clearQueue();
                        this.writeThread.enqueue(strExtra.getBytes());
                    }
                }
            }
            catch (Exception e)
            {
                return true;
            }
        }

        return bConnected;
    }

    @Override
    public DeviceLinkType getType()
    {
        return DeviceLinkType.WIFI_TCP;
    }

    @Override
    public void connectSocketOnNetwork(Network network)
    {
        // With no reconnect waiting (state below 0), the base behaviour is used. Otherwise the
        // socket is bound to the given network on API 21 and later and connected with a 3 s
        // timeout. The state becomes 1 on success, or -1 on failure so reconnect goes back to
        // plain connects.
        if (connectState < 0)
        {
            super.connectSocketOnNetwork(network);
        }
        else
        {
            try
            {
                Socket tempSocket = new Socket();
                if (Build.VERSION.SDK_INT >= 21)
                {
                    network.bindSocket(tempSocket);
                }
                tempSocket.connect(new InetSocketAddress(host, port), 3 * 1000);
                if (socket != null)
                {
                    socket = tempSocket;
                    connectState = 1;
                }
                else
                {
                    tempSocket.close();
                    connectState = -1;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                connectState = -1;
            }
        }
    }

    @Override
    protected boolean isWifiMode()
    {
        return true;
    }

    @Override
    protected int getReadTimeout()
    {
        return 0;
    }
}
