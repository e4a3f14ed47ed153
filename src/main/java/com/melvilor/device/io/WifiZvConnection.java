/*
 * A TCP client over Wi-Fi with a fixed host and port that opens only while the device is on the
 * Wi-Fi network named in the address. Readiness checks and packet reads are passed to
 * DeviceCommand.createDefault(). The read timeout is 4000 ms. reconnect() drops the socket and
 * retries with polling, driven by the shared socket and connectState fields.
 */
package com.melvilor.device.io;

import com.melvilor.device.command.DeviceCommand;
import com.melvilor.device.command.DeviceLinkType;
import com.melvilor.device.connect.WifiConnectHelper;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class WifiZvConnection extends WifiTcpClient
{
    protected String deviceName = "";

    @Override
    public boolean parseAddress(String strAddress)
    {
        // Only the text before the first '|' is kept as the network name; host and port are fixed.
        String [] addressGroup = strAddress.split("\\|");

        if(addressGroup != null && addressGroup.length >= 1)
        {
            deviceName = addressGroup[0];
        }

        host = "192.168.4.1";
        port = 3333;

        return true;
    }

    @Override
    public void open()
    {
        // If the current Wi-Fi network is not deviceName, notifyStatus(false) reports the failure
        // and no socket is opened.
        if(WifiConnectHelper.isCurrentSsid(deviceName, true))
        {
            super.open();
        }
        else
        {
            this.notifyStatus(false);
        }
    }

    @Override
    protected boolean checkReady()
    {
        // Readiness comes from the default DeviceCommand instance, not from the socket.
        return DeviceCommand.createDefault().isSupported();
    }

    @Override
    protected byte[] readPacket()
    {
        // Packets are taken from the default DeviceCommand instance, which is passed -1.
        return DeviceCommand.createDefault().getPacket(-1);
    }

    @Override
    public String getAddress()
    {
        return deviceName;
    }

    @Override
    public DeviceLinkType getType()
    {
        return DeviceLinkType.WIFI_ZV;
    }

    @Override
    protected int getReadTimeout()
    {
        // Replaces the base class's read timeout with 4000 ms.
        return 4000;
    }
    /**
     * Closes the current socket and streams, then polls until a new socket is connected (true),
     * the poll budget runs out, or the socket field becomes null (false); every exit leaves
     * connectState at -1.
     */
    @Override
    protected boolean reconnect()
    {
        try
        {
            if (socket != null)
                socket.close();
        }
        catch (Exception e1)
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

        // poll every 50 ms; a reconnect is tried every 80 polls while the socket is still set
        int count = 10 * 60 * 60;
        // Starting at 10, the first attempt comes on the tenth pass, about 450 ms in.
        int wifiCount = 10;
        while (socket != null)
        {
            wifiCount--;
            if (wifiCount <= 0)
            {
                wifiCount = 80;

                // Attempts happen only while connectState is negative; after a failed attempt sets
                // it to 0, no further attempt is made until something else sets it back below
                // zero.
                if (connectState < 0)
                {
                    this.logDebug("IOException reConnect");

                    try
                    {
                        Socket reConnectedSocket = new Socket();
                        // The connect can block for up to 3 s, which the poll count does not
                        // account for.
                        reConnectedSocket.connect(new InetSocketAddress(host, port), 3000);

                        // The socket field is checked again because it may have been cleared while
                        // the connect was blocked.
                        if (socket != null)
                        {
                            socket = reConnectedSocket;
                            connectState = 1;
                        }
                        else
                        {
                            // closed meanwhile, discard the new socket
                            reConnectedSocket.close();
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();

                        if (socket != null)
                        {
                            connectState = 0;
                            new Thread(waitNetworkTask).start();
                        }
                    }
                }


                // connectState is 1 only right after a successful connect above, so this step
                // takes the new socket's streams and reports success.
                if (socket != null && connectState == 1)
                {
                    try
                    {
                        inputStream = socket.getInputStream();
                        outputStream = socket.getOutputStream();
                        this.connectState = -1;
                        return true;
                    }
                    catch (Exception e)
                    {
                        this.logDebug("reconnect failed:" + e.toString());
                        this.connectState = -1;
                        return false;
                    }
                }
            }

            count--;
            // While connectState is 0, the loop keeps sleeping even after count runs out, ending
            // only when the socket becomes null or an attempt succeeds.
            if ((count > 0) || (connectState == 0))
            {
                try
                {
                    Thread.sleep(50);
                }
                catch (InterruptedException e)
                {
                }
                continue;
            }

            this.connectState = -1;
            return false;
        }

        this.connectState = -1;
        return false;
    }
}
