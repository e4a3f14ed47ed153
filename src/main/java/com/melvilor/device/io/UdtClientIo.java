/*
 * Connects to a device over UDT with the udt library's UDTClient. open() runs connectSocket on a
 * new thread under lock. On success, a reader thread forwards incoming bytes to the receiver, and
 * a writer thread drains a queue that writeBytes fills. close() interrupts both threads, drops the
 * streams and shuts the client down. isConnected() only checks that a client exists, and the
 * writer loop uses that same check to decide when to stop.
 */
package com.melvilor.device.io;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import udt.UDPEndPoint;
import udt.UDTClient;
import udt.UDTInputStream;
import udt.UDTOutputStream;

import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.device.command.DeviceLinkType;

public class UdtClientIo extends AbstractDeviceIo {
	/**
	 * The reader thread holds this lock for its whole run, so a connect started while a reader
	 * runs waits until that reader exits.
	 */
	protected Object				lock			= new Object();

	protected String				host			= "192.168.10.1";
	protected int					port			= 9000;

	protected UDTClient				client			= null;

	protected UDTInputStream				inputStream		= null;
	protected UDTOutputStream					outputStream	= null;

	protected ReaderThread			readerThread	= null;
	
    private WriterThread writerThread;

	/**
	 * Set before the connect thread starts and cleared after connectSocket returns.
	 */
	private boolean connecting = false;

	@Override
	public void open() {
		// 地址未配置
		if (null == host) {
			notifyState(false);
			return;
		}

		// A repeated open() during an attempt reports true at once without starting another
		// attempt, even though the first attempt may still fail.
		if (connecting) {
			notifyState(true);
			return;
		}
		connecting = true;

		new Thread(new Runnable() {
			@Override
			public void run() {
				synchronized (lock) {
					connectSocket();
					connecting = false;
				}
			}
		}).start();
	}

	@Override
	public void close() {
		// Listeners hear of the disconnect before teardown, and only when a client existed.
		if (null != client) {
			notifyDisconnected();
		}

		// Interrupting ends each loop at its next isInterrupted() check.
		if (null != readerThread) {
			readerThread.interrupt();
			readerThread = null;
		}
		
	    if (null != writerThread) {
	    	writerThread.interrupt();
	    	writerThread = null;
	    }

		try {
			inputStream = null;
			outputStream = null;
			if (null != client) {
				client.shutdown();
				client = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void notifyState(boolean isConnect) {
		IoListener listener = this.listener;
		if (null != listener) {
			listener.onConnectResult(isConnect);
		}
	}

	protected void notifyDisconnected() {
		IoListener listener = this.listener;
		if (null != listener) {
			listener.onDisconnected();
		}
	}

	@Override
	public String getAddress() {
		return TextFormat.format2("%s:%d", host, port);
	}

	@Override
	public DeviceLinkType getType() {
		return DeviceLinkType.NETWORK_UDT;
	}

	@Override
	public boolean isConnected() {
		// True from the moment connectSocket assigns the client, which is before client.connect()
		// has returned.
		return null != client;
	}

	protected void onReceiverCallBack(int nLength, byte[] buff) {
		ReceiverCallback receiver = this.receiver;
		if (receiver != null) {
			receiver.onReceiverCallBack(nLength, buff);
		}
	}

	@Override
	public boolean writeBytes(int nLength, byte[] buff) {
		if (null == outputStream) {
			return false;
		}

		// The first nLength bytes are copied so the caller can reuse its buffer after queuing.
		byte[] byteSend = new byte[nLength];
	    System.arraycopy(buff, 0, byteSend, 0, nLength);
		// True means queued, not sent; the write happens later on the writer thread. A full queue
		// or empty data returns false.
		if (writerThread != null && !writerThread.isInterrupted()) {            
	    	return writerThread.enqueue(byteSend);
	    }
	    return false;
	}

	@Override
	public boolean parseAddress(String deviceHost) {
		String[] ip = deviceHost.split(":");
		if (ip.length == 2) {
			host = ip[0];
			port = GeoMath.parseInt(ip[1]);
		}
		return true;
	}

	protected void connectSocket() {
		try {
			// The local UDP endpoint binds to the same port number as the remote.
			UDPEndPoint endPoint = new UDPEndPoint(port);
			client = new UDTClient(endPoint);
			client.connect(host, port);
			inputStream = client.getInputStream();
			outputStream = client.getOutputStream();

			// The threads start only after the streams are set, because the reader closes the link
			// when it finds no input stream.
			readerThread = new ReaderThread();
			readerThread.start();

	        writerThread = new WriterThread();
	        writerThread.start();

			notifyState(true);
		} catch (Exception e) {
			Log.d("debugd", "Exception:" + e.toString());
			// On failure the client is shut down and the field cleared, so isConnected() returns
			// false afterwards.
			try {
				outputStream = null;
				inputStream = null;
				if (null != client) {
					client.shutdown();
				}
			} catch (Exception e1) {
			}
			client = null;
			notifyState(false);
		}
	}

	protected int getBufferSize() {
		// 65536 bytes by default; subclasses can override this to change the reader's buffer.
		return 64 * 1024;
	}

    /**
     * Holds a list guarded by queueLock. Each pass takes the head, then writes and flushes it
     * outside the lock.
     */
    private class WriterThread extends Thread {
        List<byte[]> queue = new ArrayList<>();

        private Object queueLock = new Object();

        boolean enqueue(byte[] buffer) {
            synchronized (queueLock) {
                // A size above 600 rejects the buffer, so at most 601 buffers can be pending.
                if (queue.size() > 600) {
                    return false;
                }

                if (buffer == null || buffer.length == 0) {
                    return false;
                }
                queue.add(buffer);
                return true;
            }
        }
        @Override
        public void run() {
            while (isConnected() && !isInterrupted()) {
                byte[] data = null;
                // The size is checked here without the lock, then again under queueLock before
                // removing, so an emptied queue is handled.
                if (null != client && queue.size() > 0) {

                    synchronized (queueLock) {
                        if (queue.size() > 0) {
                            data = queue.get(0);
                            queue.remove(0);
                        }
                    }

                    // A failed write drops that buffer, and the loop goes on with the next one.
                    try {

                        if (null != data && data.length > 0) {
                            outputStream.write(data);
                            outputStream.flush();
                        }
                    } catch (Exception e) {
                    }
                }
                else {
                    // Waits 5 ms between polls while idle.
                    try {
                        Thread.sleep(5);

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

	/**
	 * Polls the input stream and passes each chunk it reads to the receiver. If a read fails, it
	 * uses the inherited reconnect() and closes the link when that returns false.
	 */
	class ReaderThread extends Thread {
		public void run() {
			int nSizeBuffer = getBufferSize();
			byte[] buffer = new byte[nSizeBuffer];
			synchronized (lock) {
				while (!isInterrupted()) {
					try {
						InputStream stream = inputStream;
						if (null == stream) {
							// Reached when close() has cleared the stream; calling close() again
							// interrupts this thread.
							close();
							return;
						}

						try {
							// No data available means the loop goes round again without reading.
							if (stream.available() <= 0)
								continue;

						} catch (Exception e) {
							continue;
						}

						// The receiver gets the same buffer array every time, so it must use the
						// data before returning, because the next read overwrites it.
						int nRead = stream.read(buffer);
						if (nRead > 0 && nRead <= nSizeBuffer) {
							onReceiverCallBack(nRead, buffer);
							continue;
						}

						// A read of 0 or less, like an IOException, goes to reconnect().
						if (!reconnect()) {
							close();
							return;
						}
					} catch (IOException e) {
						if (!reconnect()) {
							close();
							break;
						}
					}
				}
			}
		}
	}

}
