/*
 * NTRIP client over a TCP socket. Once the socket connects, it sends an HTTP/1.0 GET with Basic
 * authorization for a mount point, or for the source table. It then watches the reply for a fixed
 * six-byte marker. Until the marker is seen, incoming bytes are buffered and scanned; after that,
 * and always in source-table mode, they go straight to the receiver. The authorized flag is
 * cleared on each new request, close and disconnect, and the listener gets onConnectResult(true)
 * when the marker arrives.
 */
package com.melvilor.device.io;

import android.util.Base64;

import com.melvilor.base.AppUtils;
import com.melvilor.base.GeoMath;
import com.melvilor.base.StringUtils;
import com.melvilor.device.command.DeviceLinkType;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class NtripClient extends TcpSocketIo
{
    private boolean authorized = false;
    private boolean sourceTableMode = false;

    protected String mountPoint = "";
    protected String userName = "";
    protected String password = "";

    public NtripClient()
    {
        super();

    }

    /**
     * Credentials are joined as user:password and Base64-encoded without line wraps; for example,
     * user u and password p give "Basic dTpw". The request ends with a blank line, and authorized
     * is reset so an earlier session's state is not reused.
     */
    private void sendRequest()
    {
        authorized = false;
        String strUserName = userName;
        String strPassword = password;
        String strAutorization = strUserName + ":" + strPassword;
        String strMountPoint = mountPoint;
        String b = Base64.encodeToString(strAutorization.getBytes(),Base64.NO_WRAP);

        String request = sourceTableMode ? "GET / HTTP/1.0\r\n" : "GET /" + strMountPoint + " HTTP/1.0\r\n";

        request += StringUtils.format2("User-Agent: NTRIP %s/%s\r\n", AppUtils.getAppInfo().getAppName(), AppUtils.getVersionName());
        request += "Accept: */*\r\n";
        request += "Connection: close\r\n";
        request += "Authorization: Basic ";
        request += b;
        request += "\r\n\r\n";

        sendText(request);
    }

    /**
     * True only while the base socket is connected and the reply marker has been seen.
     */
    public boolean isAuthorized()
    {
        if (!super.isConnected())
        {
            return false;
        }

        return authorized;
    }

    /**
     * 连接查询源列表
     *
     */
    public void connectForSourceTable()
    {
        // close() runs before the flag is set and the socket reopened. Only parseAddress turns
        // source-table mode off again.
        close();

        sourceTableMode = true;

        super.open();
    }

    @Override
    public void close()
    {
        authorized = false;
        super.close();
    }

    /**
     * Replaces the socket with a new one, connected without a timeout, and sends the request
     * again. Returns false only if the new connect or the stream setup throws.
     */
    @Override
    protected boolean reconnect()
    {
        try
        {
            inputStream.close();
            outputStream.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        // 关闭Socket
        try
        {
            Socket socketTemp = socket;
            socketTemp.close();
        }
        catch (Exception e)
        {

        }

        try
        {
            socket = new Socket();
            socket.connect(new InetSocketAddress(host, port));
            inputStream = socket.getInputStream();
            outputStream = socket.getOutputStream();
        }
        catch (Exception e)
        {
            return false;
        }

        sendRequest();
        return true;
    }

    @Override
    protected void notifyStatus(boolean status)
    {
        // A successful socket connect is not reported yet; the listener hears true only when the
        // reply marker arrives in onReceiverCallBack.
        if (status)
        {
            sendRequest();
        }
        else
        {
            if (null != listener)
            {
                listener.onConnectResult(false);
            }
        }
    }

    @Override
    protected void notifyClosed()
    {
        // Each disconnect is passed to the listener, whether or not the session was authorized.
        authorized = false;
        if (null != listener)
        {
            listener.onDisconnected();
        }
    }

    @Override
    public String getAddress()
    {
        // Uses the same colon-separated order that parseAddress reads, password included, so the
        // string can be parsed back.
        return StringUtils.format2("%s:%d:%s:%s:%s", host, port, mountPoint, userName, password);
    }

    @Override
    public DeviceLinkType getType()
    {
        return DeviceLinkType.NETWORK_NTRIP_CLINT;
    }

    /**
     * Collects reply bytes across reads until the marker is found. The onReceiverCallBack
     * parameter named buffer shadows this field, so the field is reached as this.buffer.
     */
    private com.melvilor.base.ByteBufferReader buffer = new com.melvilor.base.ByteBufferReader();
    @Override
    protected void onReceiverCallBack(int readCount, byte[] buffer)
    {
        if (sourceTableMode)
        {
            if (null != receiver)
            {
                receiver.onReceiverCallBack(readCount, buffer);
            }

            return;
        }

        if (authorized)
        {
            if (null != receiver)
            {
                receiver.onReceiverCallBack(readCount, buffer);
            }

            return;
        }

        try
        {
            this.buffer.append(buffer, readCount);

            // Slides forward one byte at a time. The test needs more than 6 bytes, so a marker
            // that ends exactly at the end of the data waits for at least one more byte.
            while (this.buffer.available() > 6)
            {
                if (50 == this.buffer.byteAt(0) && 48 == this.buffer.byteAt(1) && 48 == this.buffer.byteAt(2) &&
                        32 == this.buffer.byteAt(3) && 79 == this.buffer.byteAt(4) && 75 == this.buffer.byteAt(5))
                {
                    authorized = true;

                    if (null != listener)
                    {
                        listener.onConnectResult(true);
                    }

                    // Bytes left after the match are passed on to the receiver.
                    this.buffer.skip(6);
                    int rest = this.buffer.available();
                    if (rest > 0)
                    {
                        byte[] data = new byte[rest];
                        this.buffer.readBytes(data, rest);
                        if (null != receiver)
                        {
                            receiver.onReceiverCallBack(rest, data);
                        }
                    }
                    break;
                }

                this.buffer.skip(1);
            }
        }
        catch (Exception e)
        {

        }

        // A complete reply line that arrives before authorization without the reply ends the
        // connection as a failure.
        if (!authorized && containsLineEnd(buffer, readCount))
        {
            // 关闭Socket
            try
            {
                if (null != this.socket)
                {
                    this.socket.close();
                    this.socket = null;
                }
            }
            catch (Exception e)
            {

            }

            this.close();

            if (null != listener)
            {
                listener.onConnectResult(false);
            }
        }
    }

    @Override
    public boolean parseAddress(String strText)
    {
        sourceTableMode = false;
        // For example, h:2101:MP:u sets port 2101, mount MP, user u and an empty password, and
        // clears source-table mode.
        String[] strAttribute = strText.split(":");
        // Format host:port:mount:user[:password]; with fewer than 4 fields nothing changes and
        // false is returned.
        if (strAttribute.length >= 4)
        {
            host = strAttribute[0];
            port = GeoMath.parseInt(strAttribute[1]);
            mountPoint = strAttribute[2];
            userName = strAttribute[3];

            if (strAttribute.length >= 5)
            {
                password = strAttribute[4];
            }
            else
            {
                password = "";
            }
        }

        return strAttribute.length >= 4;
    }

    @Override
    protected int getReadTimeout()
    {
        return 0;
    }
}
