/*
 * Replays a recorded capture file as if it were live device input. parseAddress stores the file
 * path; open starts a ReadThread that calls readFrame in a loop. readFrame streams the file into a
 * ByteBufferReader, finds ">>>" records, waits out each record's recorded delay and copies the
 * payload out for the receiver, while skipping "<<<" records. When readFrame reports end of data,
 * the thread calls close(), which signals onDisconnected; writes are accepted and dropped.
 */
package com.melvilor.device.io;

import com.melvilor.base.ByteBufferReader;
import com.melvilor.device.command.DeviceLinkType;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class DebugFileConnection extends AbstractDeviceIo
{
    private String filePath = "";

    /**
     * A non-null readThread is what isConnected reports, and readFrame returns -1 when it is null.
     */
    private ReadThread readThread = null;
    private ByteBufferReader buffer = new ByteBufferReader();
    private FileInputStream fileStream = null;


    /**
     * Returns the number of payload bytes copied into byBuffer, or -1 when there is no thread, the
     * data has run out, or an incomplete record cannot be finished.
     */
    private int readFrame(byte[] byBuffer)
    {
        if(this.readThread==null)
        {
            return -1;
        }

        // Each call that finds the stream null opens the file again from its start; if the buffer
        // is empty at that moment, the first record returned skips its recorded delay.
        boolean b_last_index = false;

        if(this.fileStream==null)
        {
            b_last_index = (this.buffer.available() <= 0);

            try
            {
                this.fileStream = new FileInputStream(this.filePath);
            }
            catch (IOException e1)
            {
                e1.printStackTrace();
                this.fileStream = null;
            }
        }

        while(true)
        {
            // Tops up the buffer with at most one 8196-byte read per pass while under 8196 bytes
            // are buffered; at end of file the stream is closed and nulled.
            if(this.buffer.available()<8196 && this.fileStream!=null)
            {
                byte[] sptData = new byte[8196];

                try
                {
                    int n = this.fileStream.read(sptData);
                    if(n!=-1)
                    {
                        this.buffer.append(sptData, n);
                    }
                    else
                    {
                        this.fileStream.close();
                        this.fileStream = null;
                    }

                }
                catch (IOException e1)
                {
                    e1.printStackTrace();
                }
            }


            // Fewer than 8 buffered bytes ends the call with -1, which ReadThread treats as end of
            // data.
            if(this.buffer.available()<8)
            {
                return -1;
            }

            if(this.buffer.byteAt(0) == '>' && this.buffer.byteAt(1) == '>' && this.buffer.byteAt(2) == '>')
            {
                // Record header: marker bytes at 0 to 2, big-endian payload size at 5 and 6, and
                // big-endian delay in milliseconds at 7 and 8. For example, size bytes 0x01, 0x2C
                // mean 300, so 310 bytes must be buffered.
                short nDataSize = (short)((this.buffer.byteAt(5)<<8)&0xFF00 | (this.buffer.byteAt(6)&0x00FF));
                // The check needs the 10 header bytes that the skip below removes, plus the
                // payload.
                if(this.buffer.available() >= 10 + nDataSize)
                {
                    // delay send
                    short nDelayMillSecond = (short)((this.buffer.byteAt(7)<<8)&0xFF00 | (this.buffer.byteAt(8)&0x00FF));

                    // skip header
                    this.buffer.skip(8+2);

                    // Only delays from 11 to 5000 ms are honoured, and the thread sleeps 2 ms
                    // less; delay bytes 0x00, 0x64 give 100, so it sleeps 98 ms.
                    if(!b_last_index && nDelayMillSecond > 10 && nDelayMillSecond <= 5000)
                    {
                        try
                        {
                            Thread.sleep(nDelayMillSecond - 2);
                        }
                        catch (InterruptedException e)
                        {
                            e.printStackTrace();
                        }
                    }

                    return this.buffer.readBytes(byBuffer, nDataSize);
                }
                else if(this.fileStream == null)
                {
                    // An unfinished record with the file already exhausted can never complete, so
                    // the call ends; otherwise the loop reads more.
                    return -1;
                }
                continue;
            }

            // skip a '<<<' record
            if(this.buffer.byteAt(0) == '<' && this.buffer.byteAt(1) == '<' && this.buffer.byteAt(2) == '<')
            {
                short nDataSize = (short)((this.buffer.byteAt(5)<<8)&0xFF00 | (this.buffer.byteAt(6)&0x00FF));
                // "<<<" records are dropped whole: the 10 header bytes plus their payload.
                this.buffer.skip(10+nDataSize);
                continue;
            }

            // Any byte that does not start a marker is dropped one at a time until the data lines
            // up with a record again.
            this.buffer.skip(1);
        }
    }


    class ReadThread extends Thread
    {
        @Override
        public void run()
        {
            // 4096 - 10 = 4086 bytes, the largest payload the thread passes on.
            int nDataSize = 4096 - 10;
            byte[] byBuffer = new byte[nDataSize];

            while(!this.isInterrupted() )
            {
                int nReadSize = readFrame(byBuffer);
                // A result of 0, or one larger than the buffer, is not delivered: the thread
                // sleeps 1 s and tries again, and only a negative result ends playback.
                if (nReadSize <= 0 || nReadSize > nDataSize)
                {
                    try
                    {
                        // end of data
                        if (nReadSize < 0)
                        {
                            // close() interrupts this same thread and clears readThread; break
                            // leaves the loop at once rather than waiting for the next interrupt
                            // check.
                            close();

                            break;
                        }

                        Thread.sleep(1000);
                    }
                    catch (Exception e)
                    {
                    }
                }
                else
                {
                    if(receiver!=null)
                    {
                        receiver.onReceiverCallBack(nReadSize, byBuffer);
                    }
                }
            }
        }
    }

    @Override
    public void open()
    {
        // While a replay thread is running, open does nothing, so a second open does not restart
        // playback.
        if (readThread != null)
        {
            return;
        }

        if (fileStream != null)
        {
            try
            {
                fileStream.close();
            }
            catch (IOException e1)
            {
                e1.printStackTrace();
            }
            fileStream = null;
        }

        // The stream is closed and the buffer emptied so that a new replay starts at the beginning
        // of the file.
        buffer.reset();

        File file = new File(this.filePath);
        // A missing file reports a failed connect, and no thread is started.
        if (!file.exists())
        {
            if (this.listener != null)
                this.listener.onConnectResult(false);
        }
        else
        {
            readThread = new ReadThread();

            readThread.start();

            if (this.listener != null)
                this.listener.onConnectResult(true);
        }
    }


    @Override
    public void close()
    {
        // onDisconnected fires only when a thread was running, so repeated close calls report the
        // disconnect only once.
        if (this.readThread != null)
        {
            this.readThread.interrupt();
            this.readThread = null;

            if (this.listener != null)
                this.listener.onDisconnected();
        }

        if (fileStream != null)
        {
            try
            {
                fileStream.close();
            }
            catch (IOException e1)
            {
                e1.printStackTrace();
            }
            fileStream = null;
        }

    }


    @Override
    public String getAddress()
    {
        return this.filePath;
    }

    @Override
    public DeviceLinkType getType()
    {
        return DeviceLinkType.DEBUG;
    }

    @Override
    public boolean isConnected()
    {
        return (this.readThread != null);
    }

    @Override
    public boolean writeBytes(int nSize, byte[] pByteData)
    {
        // Writes are discarded and always reported as successful.
        return true;
    }

    @Override
    public boolean parseAddress(String strAddress)
    {
        this.filePath = strAddress;

        return true;
    }

    @Override
    public AbstractDeviceIo getDelegate()
    {
        // Returns null, whereas the base class returns this.
        return null;
    }
}
