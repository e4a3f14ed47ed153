/*
 * Base class for device links: subclasses supply open, close, writeBytes, getAddress, getType,
 * isConnected and parseAddress, while this class keeps the listener and receiver callbacks and
 * numbers each instance. sendText turns a command string into bytes through decodeHex and passes
 * them to the subclass's writeBytes. The reconnect, checkReady and readPacket hooks return false
 * or null here, and only subclasses that override them give them a use.
 */
package com.melvilor.device.io;

import android.util.Log;

import com.melvilor.device.command.DeviceLinkType;

import java.io.UnsupportedEncodingException;

public abstract class AbstractDeviceIo implements DeviceIo
{
    /**
     * Counter shared by every instance of every subclass; the constructor bumps it and copies the
     * new value into instanceId.
     */
    private static int instanceCount = 0;

    protected int instanceId = 0;

    public AbstractDeviceIo()
    {
        instanceCount++;
        // The counter is incremented before it is copied, so the first instance gets id 1 and the
        // field's 0 default is never kept.
        instanceId = instanceCount;
    }

    protected IoListener listener = null;
    protected ReceiverCallback receiver = null;

    public abstract void open();
    public abstract void close();
    public abstract String getAddress();
    public abstract DeviceLinkType getType();

    protected boolean reconnect()
    {
        return false;
    }

    protected boolean checkReady()
    {
        return false;
    }

    public AbstractDeviceIo getDelegate()
    {
        return this;
    }

    public abstract boolean isConnected();

    public boolean isAvailable()
    {
        return true;
    }

    public ReceiverCallback getReceiver()
    {
        return receiver;
    }

    public int getInstanceId()
    {
        return instanceId;
    }

    protected byte [] readPacket()
    {
        return null;
    }

    public void logDebug(String strLog)
    {
        Log.d("debugd", "lodDebug: " + strLog);
    }

    public void setListener(IoListener listener)
    {
        this.listener = listener;
    }

    public void setReceiver(ReceiverCallback receiverCallback)
    {
        this.receiver = receiverCallback;
    }

    public void clearReceiver()
    {
        this.receiver = null;
    }

    public abstract boolean writeBytes(int nSize, byte[] pByteData);

    /**
     * Accepts two hex text forms, "XXH" for one byte and space-separated two-digit groups, and
     * returns the input unchanged for anything else; it returns null only for a malformed group.
     */
    public static byte[] decodeHex(byte[] byBuffer)
    {
        if(byBuffer==null)
        {
            return null;
        }

        int nSize = byBuffer.length;
        // Trailing CR, LF and spaces are trimmed, but the length never drops below 2.
        while(nSize > 2)
        {
            if(byBuffer[nSize-1]=='\n'
                    || byBuffer[nSize-1]=='\r'
                    || byBuffer[nSize-1]==' ')
            {
                nSize--;
            }
            else {
                break;
            }
        }

        // For example "1AH\r\n" trims to length 3 and yields the single byte 0x1A; if the two
        // characters are not hex, the original buffer is returned unchanged.
        if(nSize==3&&byBuffer[2]=='H')
        {
            try
            {
                byte[] outBuffer = new byte[1];
                outBuffer[0] = (byte)Integer.parseInt(new String(byBuffer, 0, 2), 16);
                return outBuffer;
            }
            catch(Exception ex)
            {
                return byBuffer;
            }
        }
        else if(nSize>=5&&byBuffer[2]==' ')
        {
            // Requires spaces at index 5 and index 8 as well, so "AA BB CC" is decoded but "AAB
            // BC" comes back unchanged as plain text.
            if(nSize > 5&&byBuffer[5]!=' ')
            {
                return byBuffer;
            }

            if(nSize > 8&&byBuffer[8]!=' ')
            {
                return byBuffer;
            }

            String strData = new String(byBuffer, 0, nSize);
            String[] strSubData = strData.split(" ");
            // For example "AA BB CC\n" trims to 8 bytes and gives {0xAA, 0xBB, 0xCC}; a group that
            // is not exactly two characters, such as the "C" in "AA BB C", makes the whole result
            // null.
            byte[] result = new byte[strSubData.length];

            for(int i = 0; i < strSubData.length; i++)
            {
                if(strSubData[i].length() != 2)
                {
                    return null;
                }

                try
                {
                    result[i] = (byte)Integer.parseInt(strSubData[i], 16);

                }
                catch(Exception ex)
                {
                    return null;
                }
            }

            return result;
        }

        return byBuffer;
    }

    public boolean sendText(String strCmd)
    {
        byte[] pData = null;
        try
        {
            // Plain text passes through as its GB18030 bytes; if the encoding is unavailable,
            // pData stays null and the method returns false without writing.
            pData = decodeHex(strCmd.getBytes("GB18030"));
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }

        if(pData==null)
        {
            return false;
        }

        return this.writeBytes(pData.length, pData);
    }

    public abstract boolean parseAddress(String strAddress);
}
