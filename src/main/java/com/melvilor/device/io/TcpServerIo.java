/*
 * Acts as a TCP server link. open binds a ServerSocket on port from a background thread, then
 * accepts one client at a time and polls every 500 ms while a client is attached. Each accepted
 * client gets a ReceiveThread, which passes incoming bytes to receiver, and a SendThread, which
 * drains the queue that writeBytes fills. closeStreams stops both threads and clears the client
 * socket and streams, which lets the accept loop take the next client. close also closes the
 * server socket, which ends that loop.
 */
package com.melvilor.device.io;

import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.device.command.DeviceLinkType;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public class TcpServerIo extends AbstractDeviceIo {

    /**
     * Orders the accept thread's stream setup against ReceiveThread, which holds this lock for its
     * entire run.
     */
    private Object lock = new Object();
    private ServerSocket serverSocket = null;  // socket对象
    /**
     * Set by parseAddress and read once when open's thread starts.
     */
    protected int port = 9000;

    private Socket clientSocket = null;

    private InputStream inputStream = null;
    private OutputStream outputStream = null;
    
    ReceiveThread receiveThread = null;
    private SendThread sendThread;
    
    /**
     * Set by open and cleared when the accept thread exits or fails to bind, so a second open
     * while listening does nothing.
     */
    boolean listening = false;

    /**
     * Idle timeout in milliseconds for ReceiveThread, where 0 disables it. A subclass can override
     * it to drop silent clients.
     */
    protected int getReadTimeout()
    {
        return 0;
    }

    /**
     * Pause in milliseconds after each SendThread write, where 0 means none.
     */
    protected int getWriteDelay()
    {
        return 0;
    }
    
    /**
     * Runs from close, from ReceiveThread itself and after read failures. Each step checks for
     * null, so a second call finds nothing left to do. Clearing clientSocket is what lets the
     * accept loop take a new client.
     */
    private void closeStreams() {
        if (null != receiveThread) {
            receiveThread.interrupt();
            receiveThread = null;
        }

        if (null != sendThread) {
            sendThread.interrupt();
            sendThread = null;
        }

        // Closing the socket also makes a blocked read in ReceiveThread fail, which ends that
        // thread.
        try {
            if (null != clientSocket) {
                clientSocket.close();
                clientSocket = null;
            }

            if (null != inputStream) {
                inputStream.close();
                inputStream = null;
            }

            if (null != outputStream) {
                outputStream.close();
                outputStream = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public boolean isServerOpen() {
        return (serverSocket != null);
    }

    @Override
    public void open()
    {
        if (listening)
        {
            return;
        }
        listening = true;

        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                
                // Because the port is read here, a parseAddress made after open only takes effect
                // on the next open.
                int localPort = TcpServerIo.this.port;

                try
                {
                    //创建服务器套接字并提供端口号
                    serverSocket = new ServerSocket(localPort);
                } catch (Exception e)
                {
                    e.printStackTrace();
                    if (null != listener)
                    {
                        listener.onConnectResult(false);
                    }
                    // If binding fails, for example because the port is in use, listening is
                    // cleared so open can be tried again.
                    listening = false;
                    return;
                }

                // 通知连接成功
                if (null != listener)
                {
                    // Success is reported once the port is bound, before any client connects.
                    listener.onConnectResult(true);
                }

                //------------等待连接---------------
                while (null != serverSocket)
                {
                    // While a client is attached, no other is accepted; the loop just sleeps and
                    // rechecks.
                    if (null != clientSocket)
                    {
                        // 延时
                        try
                        {
                            Thread.sleep(500);
                        } catch (InterruptedException e)
                        {
                            e.printStackTrace();
                        }
                        continue;
                    }

                    try
                    {
                        // accept blocks until a client connects. When close closes the server
                        // socket, accept throws, and the continue rechecks serverSocket so the
                        // loop ends once close has set it to null.
                        clientSocket = serverSocket.accept();
                    } catch (Exception e) {
                        e.printStackTrace();
                        continue;
                    }

                    //-------------获取输入输出流---------
                    synchronized (lock) {
                        // This block runs inside lock, so the new ReceiveThread cannot start
                        // reading until the SendThread is also set up and the block exits.
                        try {
                            inputStream = clientSocket.getInputStream();
                            outputStream = clientSocket.getOutputStream();

                            receiveThread = new ReceiveThread();
                            receiveThread.start();

                        } catch (IOException e) {
                            try {
                                if (clientSocket != null) {
                                    clientSocket.close();
                                }
                            } catch (IOException e1) {
                                e1.printStackTrace();
                            }
                            clientSocket = null;
                            e.printStackTrace();
                            continue;
                        }

                        if (true == clientSocket.isConnected())
                        {

                            // Any earlier SendThread is interrupted and replaced, so the new
                            // client's data goes through a fresh thread.
                            if (sendThread != null) {
                                sendThread.interrupt();
                                sendThread = null;
                            }

                            sendThread = new SendThread();
                            sendThread.start();
                        } else if (!clientSocket.isClosed()) {
                            try {
                                clientSocket.close();
                            } catch (IOException e2) {
                            }
                        }
                    }
                }
                
                listening = false;
            }
        });
        thread.start();

    }

    @Override
    public void close()
    {

        // Notifies only while the server socket is still open, so a second close does not notify
        // again.
        if (null != listener && null != serverSocket)
        {
            listener.onDisconnected();
        }

        try
        {
            if (null != serverSocket)
            {
                serverSocket.close();
                serverSocket = null;
            }

        } catch (Exception e)
        {
            e.printStackTrace();
        }
        closeStreams();
    }

    @Override
    public String getAddress()
    {
        return TextFormat.format2("%d", port);
    }

    @Override
    public DeviceLinkType getType()
    {
        return DeviceLinkType.TCP_SERVER;
    }

    /**
     * Returns true whenever the server socket is open, even with no client. SendThread loops on
     * this together with its own interrupt flag.
     */
    @Override
    public boolean isConnected()
    {
        if (null != serverSocket)
        {
            return true;
        }

        if (null != clientSocket)
        {
            try
            {
                return !clientSocket.isClosed();
            } catch (Exception e)
            {
            }
        }

        return false;
    }
    
    /**
     * Returns false when there is no client stream, the send thread is missing or interrupted, or
     * the queue refuses the data. The first length bytes are copied, so the caller may reuse
     * buffer, and a length of 0 is refused by enqueue.
     */
    @Override
    public boolean writeBytes(int length, byte[] buffer)
    {
        if (null == outputStream)
            return false;
        
        byte[] sendBuffer = new byte[length];
        System.arraycopy(buffer, 0, sendBuffer, 0, length);
        
        if (null == sendThread || sendThread.isInterrupted())
            return false;
        
        return sendThread.enqueue(sendBuffer);
    }

    /**
     * Takes the port as a decimal string and returns true; the next open uses it.
     */
    @Override
    public boolean parseAddress(String addressString) {
        port= GeoMath.parseInt(addressString);
        
        return true;
    }
    
    /**
     * Stops and calls closeStreams on end of stream, a read error, a missing stream or the idle
     * timeout.
     */
    class ReceiveThread extends Thread {

        @Override
        public void run()
        {
            byte[] buffer = new byte[1024];
            long lastActive = System.currentTimeMillis();
            synchronized (lock)
            {
                while (!isInterrupted())
                {
                    try
                    {
                        if (null == inputStream)
                        {
                            closeStreams();
                            break;
                        }

                        try
                        {
                            // With an idle timeout, polls available() every 100 ms instead of
                            // blocking in read(), so the timeout is noticed; otherwise read() blocks
                            // until data, end of stream or the socket is closed.
                            if (getReadTimeout() > 0 && inputStream.available() <= 0)
                            {
                                // For example, with a 5000 ms timeout and nothing available, the
                                // client is closed once more than 5000 ms have passed since
                                // lastActive.
                                if ((System.currentTimeMillis() - lastActive) > getReadTimeout())
                                {
                                    closeStreams();
                                    break;
                                }

                                Thread.sleep(100);
                                continue;
                            }
                        } catch (Exception e)
                        {
                            continue;
                        }

                        // Refreshed just before each read, so the idle timeout counts from the
                        // last time data was seen.
                        lastActive = System.currentTimeMillis();
                        int length = inputStream.read(buffer);
                        // A result of -1 means end of stream, which here is treated as the client
                        // having disconnected.
                        if (length <= 0 || length > 1024)
                        {
                            closeStreams();
                            break;
                        }

                        if (null != receiver)
                        {
                            // The receiver gets the shared 1024-byte buffer and must use the bytes
                            // before returning, since the next read overwrites them.
                            receiver.onReceiverCallBack(length, buffer);
                        }
                    } catch (IOException e1)
                    {
                        closeStreams();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Owns the outgoing queue for one client. writeBytes adds to the back and run writes from the
     * front, one array per write.
     */
    private class SendThread extends Thread {

        List<byte[]>            queue = new ArrayList<byte[]>();
        private Object            queueLock = new Object();

        boolean enqueue(byte[] command) {
            synchronized (queueLock) {
                // At most 601 entries are held, because an add is refused once the queue already
                // has more than 600.
                if (queue.size() > 600)
                    return false;

                if (null == command || command.length == 0)
                    return false;

                queue.add(command);
            }
            return true;
        }

        @Override
        public void run()
        {
            while (TcpServerIo.this.isConnected() && !isInterrupted())
            {
                byte[] buffer = null;
                // The unlocked size check is only a hint; the size is tested again under queueLock
                // before anything is removed.
                if (null != clientSocket && queue.size() > 0)
                {
                    synchronized (queueLock) {
                        if (queue.size() > 0) {
                            buffer = queue.get(0);
                            queue.remove(0);
                        }
                    }
                    
                    try
                    {
                        if (!clientSocket.isClosed() && null != buffer && buffer.length > 0)
                        {
                            outputStream.write(buffer);
                            outputStream.flush();

                            // Spaces consecutive writes by getWriteDelay milliseconds.
                            if (getWriteDelay() > 0)
                            {
                                try
                                {
                                    Thread.sleep(getWriteDelay());
                                } catch (InterruptedException e)
                                {
                                    e.printStackTrace();
                                    // Catching InterruptedException clears the interrupt flag, so
                                    // interrupt() sets it again for the loop condition to see.
                                    interrupt();
                                }
                            }
                        }
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                        try
                        {
                            // On a write failure the client socket and streams are closed here,
                            // and a blocked read in ReceiveThread then fails.
                            if (!clientSocket.isClosed())
                            {
                                clientSocket.close();
                                if (null != inputStream)
                                {
                                    inputStream.close();
                                    inputStream = null;
                                }
        
                                if (null != outputStream)
                                {
                                    outputStream.close();
                                    outputStream = null;
                                }
                            }
                        } catch (Exception e2)
                        {
                            e2.printStackTrace();
                        }
                    }
                }
                else
                {
                    // 延时
                    try
                    {
                        // Idle poll while there is no client or nothing is queued.
                        Thread.sleep(50);
                    } catch (InterruptedException e)
                    {
                        e.printStackTrace();
                        // Re-interrupts so that an interrupt from closeStreams during this sleep
                        // still stops the loop.
                        interrupt();
                    }
                }
            }
        }
    };
}
