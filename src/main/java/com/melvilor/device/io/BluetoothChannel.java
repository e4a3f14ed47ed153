/*
 * Classic Bluetooth RFCOMM link to a device given as "name|address". open() connects on a
 * background thread with up to three attempts, then starts a ReadThread that hands received bytes
 * to the receiver and a WriteThread that drains a queue of outgoing packets. When that queue is
 * empty and checkReady() allows it, the WriteThread asks the default command for a polling packet
 * instead. Both threads share the socket and stream fields, and on an I/O failure either one calls
 * reconnectIfCurrent, which skips reconnecting when the failed socket was already replaced.
 * close() stops both threads, closes the socket and streams and reports onDisconnected.
 */
package com.melvilor.device.io;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import com.melvilor.base.AppUtils;
import com.melvilor.base.DebugFileManager;
import com.melvilor.base.TextFormat;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceCommand;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.command.DeviceLinkType;
import com.melvilor.device.location.LocationManager2;
import app.device.control.EventDispatcher;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class BluetoothChannel extends AbstractDeviceIo {
	protected Context						context = null;
	/**
	 * Held by the connect thread in open() and for the whole life of a ReadThread, so a new
	 * connect waits until the running read loop has ended.
	 */
	protected Object				 		connectLock = new Object();
	/**
	 * Serialises reconnect attempts started by the read and write threads.
	 */
	private final Object					reconnectLock = new Object();
	protected BluetoothAdapter 				adapter = BluetoothAdapter.getDefaultAdapter();			///拿到蓝牙适配器
	/**
	 * Non-null means connected for isConnected() and WriteThread; replaced by reconnect() and set
	 * to null by close().
	 */
	protected BluetoothSocket 				socket = null;											///拿到蓝牙socket
	/**
	 * name and address are set only by parseAddress and read by open(), reconnect() and
	 * getAddress().
	 */
	private String							name = "";
	private String							address = "";

	protected ReadThread					readThread = null;
	protected WriteThread					writeThread = null;
	protected InputStream            		inputStream = null;										///拿到输入数据流
	protected OutputStream           		outputStream = null;									///拿到输出流数据
	
	public BluetoothChannel(Context context) {
		this.context = context;
	}

	/**
	 * Pause in milliseconds after each write: 130 when the default command type is ALPHA and
	 * sending isn't blocked, otherwise 0, and then WriteThread skips the sleep.
	 */
	protected int getWriteDelay() {
		if (DeviceCommand.createDefault().getType() == CommandType.TYPE_COMMAND_ALPHA
				&& !DeviceConnectionManager.getInstance().isSendBlocked()) {
			return 130;
		}

		return 0;
	}

	@Override
	public void open() {
		// An empty address, or one with no ':', is reported as a failed connect at once, without
		// starting a thread.
		if (this.address.length() == 0 || !this.address.contains(":")) {
			if (this.listener != null) {
				this.listener.onConnectResult(false);
			}

			return;
		}

		this.logDebug("start connecting....:" + this.getType().toString());

		// 连接建立之前的先配对
		try {
			// getRemoteDevice can throw for a malformed address; that is caught at the end, only
			// logged, and no connect result is reported.
			final BluetoothDevice device = this.adapter.getRemoteDevice(this.address);

			new Thread(new Runnable() {

				@Override
				public void run() {
					logDebug("thread connect start...");

					synchronized (connectLock) {

						try {
							socket = createSocket(device);

							if (socket != null) {

								long lConnectTime = System.currentTimeMillis();

								boolean bConnectResult = false;

								try {
									// 如果没有配对成功就尝试配对
									if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
										// 开始配对
										logDebug("bluetooth pair....");

										// For an unbonded device, discovery runs for about one
										// second and is then cancelled before the connect.
										adapter.startDiscovery();

										try {
											Thread.sleep(1000);
										} catch (InterruptedException e) {

										}

										adapter.cancelDiscovery();
									}

									logDebug("bluetooth connecting....");

									socket.connect();

									bConnectResult = true;
								} catch (Exception e) {

									logDebug("connect failed...." + e.toString());

									try {
										socket.close();
									} catch (Exception e2) {
										e2.printStackTrace();
									}
								}

								// 第二次尝试
								if (!bConnectResult) {
									try {
										// Each retry waits a second and builds a fresh socket,
										// because the failed one was closed.
										Thread.sleep(1000);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}

									try {
										socket = createSocket(device);
										socket.connect();

										bConnectResult = true;
									} catch (Exception e) {

										logDebug("connect2 failed...." + e.toString());

										try {
											socket.close();
										} catch (Exception e2) {
											e2.printStackTrace();
										}
									}
								}

								// 第三次尝试
								if (!bConnectResult) {
									try {
										Thread.sleep(1000);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}

									try {
										socket = createSocket(device);
										socket.connect();

										bConnectResult = true;
									} catch (Exception e) {

										logDebug("connect3 failed...." + e.toString());

										try {
											socket.close();
										} catch (Exception e2) {
											e2.printStackTrace();
										}
									}
								}

								if (!bConnectResult) {
									socket = null;

									// 连接失败时补足约6秒的等待
									try {
										// Pads failures to about six seconds from the start: after
										// 3200 ms the thread sleeps 2800 ms more; once 5000 ms or
										// more have passed, no wait is added.
										long lDiff = System.currentTimeMillis() - lConnectTime;
										if (lDiff < 5000) {
											Thread.sleep(6000 - lDiff);
										}
									} catch (InterruptedException e) {
										e.printStackTrace();
									}

									if (listener != null) {
										listener.onConnectResult(false);
									}

									return;
								}

								try {
									// 拿到输入数据流
									inputStream = socket.getInputStream();
									// 拿到输出流数据
									outputStream = socket.getOutputStream();

									// The ReadThread blocks on connectLock, which this thread
									// still holds, so it starts reading only after this block
									// finishes.
									readThread = new ReadThread();
									readThread.start();												// 开线程读取数据

									logDebug("start readThread....");

									// Interrupts any WriteThread left from an earlier connection
									// before a new one is started on the new stream.
									if (writeThread != null) {
										writeThread.interrupt();
										writeThread = null;
									}

									// 使用写线程写数据
									writeThread = new WriteThread();

									writeThread.start();

									if (listener != null) {
										try {
											// Waits 150 ms, then reports socket.isConnected()
											// rather than a plain true.
											Thread.sleep(150);
										} catch (InterruptedException e1) {
										}

										listener.onConnectResult(socket.isConnected());
									}

									logDebug("connect succeed.");

								} catch (Exception e) {

									// If the streams or threads fail to start, the socket and
									// streams are closed and cleared and failure is reported.
									try {
										if (socket != null) {
											socket.close();
										}

										if (inputStream != null) {
											inputStream.close();
										}

										if (outputStream != null) {
											outputStream.close();
										}
									} catch (Exception e1) {
										e1.printStackTrace();
									}

									logDebug("start ReadThread failed....");

									socket = null;
									inputStream = null;
									outputStream = null;

									e.printStackTrace();

									if (listener != null) {
										listener.onConnectResult(false);
									}

									return;
								}

							} else {
								logDebug("create socket failed....");

								if (listener != null) {
									listener.onConnectResult(false);
								}
							}
						} catch (Exception e) {
							logDebug("connect Exception:" + e.toString());

							// close() reports onDisconnected only when a socket was set, so the
							// failed connect result is reported here as well.
							close();

							if (listener != null) {
								listener.onConnectResult(false);
							}
						}
					}
				}
			}).start();

		} catch (Exception e) {
			logDebug("Exception:" + e.toString());
		}
	}

	@Override
	public void close() {
		// Interrupts and drops both worker threads first; clearing socket below also makes
		// WriteThread's loop end through isConnected().
		if (readThread != null) {
			readThread.interrupt();
			readThread = null;
		}
		
		if (writeThread != null) {
			writeThread.interrupt();
			writeThread = null;
		}

		// onDisconnected is reported only when a socket existed, so a second close() reports
		// nothing.
		if (this.socket != null) {
			try {
				this.socket.close();

				if (this.inputStream != null) {
					this.inputStream.close();
				}

				if (this.outputStream != null) {
					this.outputStream.close();
				}

				
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
			}

			this.inputStream = null;
			this.outputStream = null;
			this.socket = null;

			if (this.listener != null) {
				this.listener.onDisconnected();

				logDebug("connect disConnect!");
			}
		}
	}
	
	/**
	 * Read failures end the link; subclasses can override this.
	 */
	protected void handleReadError() {
		close();
	}

	/**
	 * Runs reconnect() only if failedSocket is still the current socket. If another thread already
	 * replaced it, the method returns whether a socket now exists, so a thread failing on an
	 * already replaced socket doesn't reconnect again.
	 */
	private boolean reconnectIfCurrent(BluetoothSocket failedSocket) {
		synchronized (reconnectLock) {
			if (this.socket != failedSocket) {
				return this.socket != null;
			}

			return reconnect();
		}
	}
	
	@Override
	protected boolean reconnect() {
		// Returns false at once when reconnecting is turned off in AppUtils; the read path then
		// closes the link.
		if (AppUtils.isReconnectDisabled()) {
			return false;
		}

		// For the QUECTEL command type, the location session and command defaults are reset and
		// the overlay cleared before reconnecting.
		if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_QUECTEL) {
			LocationManager2.getInstance().resetSession();
				
			DeviceCommandBase.getInstance().initDefaults();

			EventDispatcher.postOverlayClear();
		}

		try {
			// The old socket and streams are closed first; the socket field stays set, which keeps
			// the retry loop below running.
			this.socket.close();

			this.inputStream.close();
			this.outputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		BluetoothSocket newSocket = null;

		// 总共最多循环600次，每隔若干次尝试重连一次
		int nLoopCount = 600;
		int nTcpConnectTimeOut = 20;
		// Runs while socket is non-null (close() from another thread ends it), for at most 600
		// passes of 50 ms, about 30 s. The first attempt is on pass 20 (about 1 s), then every 40
		// passes (about 2 s): passes 20, 60, and so on up to 580, 15 attempts in all.
		while (this.socket != null) {
			nTcpConnectTimeOut--;
			if (nTcpConnectTimeOut <= 0) {
				nTcpConnectTimeOut = 40;

				boolean bConnected = false;
				try {
					this.logDebug("IOException reConnect");

					final BluetoothDevice device = this.adapter.getRemoteDevice(address);

					newSocket = this.createSocket(device);

					if (newSocket != null) {
						newSocket.connect();

						bConnected = true;
					}
				} catch (Exception e) {
					this.logDebug("reconnect failed:" + e.toString());

					if (newSocket != null) {
						try {
							newSocket.close();
						} catch (Exception e2) {
						}

						newSocket = null;
					}
				}

				if (bConnected) {
					// If close() cleared the socket while this connect ran, the new socket is
					// discarded and the method returns false.
					if (this.socket == null) {
						// 本地连接对象已关闭
						try {
							newSocket.close();
						} catch (Exception e2) {
						}

						newSocket = null;
					}
					break;
				}
			}

			nLoopCount--;
			if (nLoopCount <= 0) {
				break;
			}

			try {
				Thread.sleep(50);
			} catch (InterruptedException e1) {
			}
		}

		if (newSocket != null) {
			this.logDebug("reconnect success");

			// Swaps in the new socket and streams; ReadThread reads the inputStream field again on
			// its next pass.
			this.socket = newSocket;
			
			try {
				this.inputStream = newSocket.getInputStream();

				this.outputStream = this.socket.getOutputStream();
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				// When DeviceCommand2 has a non-empty extra string, pending writes are dropped and
				// that string is queued as the first data sent on the new link.
				if (!AppUtils.isReconnectDisabled()) {
					String strExtra = DeviceCommand2.getInstance().getExtra();
					if (strExtra != null && !strExtra.isEmpty()) {
						if (writeThread != null) {
							writeThread.clearQueue();
							writeThread.enqueue(strExtra.getBytes());
						}
					}
				}
			} catch (Exception e) {
			}

			return true;
		}

		return false;
	}
	
	@Override
	protected boolean checkReady() {
		// WriteThread asks for a polling packet only when this returns true: not while sending is
		// blocked, and only if the default command is supported.
		if (DeviceConnectionManager.getInstance().isSendBlocked()) {
			return false;
		}

		if (!DeviceCommand.createDefault().isSupported()) {
			return false;
		}

		return true;
	}
	
	
	@Override
	public String getAddress() {
		// Returns "name|address", the form parseAddress reads, or "" before an address is set.
		if (this.address.length() == 0) {
			return "";
		}
				
		return TextFormat.format2("%s|%s", name, address);
	}
	
	@Override
	public DeviceLinkType getType() {
		return DeviceLinkType.BLUETOOTH;
	}
	
	@Override
	public boolean isConnected() {
		// Reports that a socket object is held, not the socket's own isConnected(), so it stays
		// true while reconnect() retries.
		return (this.socket != null);
	}
	
	@Override
	protected byte[] readPacket() {
		// Asks the default command for the packet WriteThread sends when its queue is empty.
		return DeviceCommand.createDefault().getPacket(-1);
	}
	
	@Override
	public boolean writeBytes(int iSize, byte[] bBuffer) {
		// Copies the first iSize bytes, so later changes to bBuffer don't touch the queued data.
		// An iSize larger than bBuffer makes arraycopy throw, which is caught and returns false.
		// The method also returns false with no stream, no running WriteThread or a full queue.
		if (this.outputStream == null || iSize <= 0) {
			return false;
		}

		try {
			byte[] bSendBuffer = new byte[iSize];
			System.arraycopy(bBuffer, 0, bSendBuffer, 0, iSize);

			if (writeThread != null && !writeThread.isInterrupted()) {
				return writeThread.enqueue(bSendBuffer);
			}

		} catch (Exception e) {
			this.logDebug("sendData:" + e.toString());

			return false;
		}

		return false;
	}


	@Override
	public boolean parseAddress(String strAddress) {
		// Expects exactly two '|'-separated parts: "a|b" sets name a and address b. "a|b|c"
		// returns false, and so does "a|" because split drops the trailing empty part; both fields
		// are then left unchanged.
		String[] strTokens = strAddress.split("\\|");
		if (strTokens.length == 2) {
			this.name = strTokens[0];
			this.address = strTokens[1];
			return true;
		}
		return false;
	}
	
	class ReadThread extends Thread {
		
		@Override
		public void run() {
			// One buffer is reused for every read of up to 1024 bytes, so the receiver must copy
			// what it keeps before the next read.
			byte[] buffer = new byte[1024];
			
			// 一次读取的字节数
			int bytes;

			logDebug("ReadThread: start");

			// Holds connectLock until the loop ends, so open() can't begin a new connect while
			// this thread is reading.
			synchronized (BluetoothChannel.this.connectLock) {

				while (!isInterrupted()) {
					// Remembers the socket in use before reading, so a failure is checked against
					// the socket that actually failed.
					BluetoothSocket readSocket = socket;

					try {
						// 读取数据
						if (inputStream == null) {
							break;
						}
						 
						bytes = inputStream.read(buffer);
						// A read of 0 or -1 (end of stream) closes the link without trying to
						// reconnect.
						if (bytes <= 0 || bytes > 1024) {
							logDebug("read error disconnect(device).");

							handleReadError();
							break;
						}
						
						try {
							if (receiver != null) {
								receiver.onReceiverCallBack(bytes, buffer);
							}
						} catch (Exception e) {
							// Exceptions from the receiver go to a daily log file named
							// yyyyMMdd_error.log and don't stop reading.
							String strFileTime = TextFormat.formatDate("yyyyMMdd", new Date(System.currentTimeMillis()));
							DebugFileManager.writeLogLine(strFileTime + "_error.log", e.toString());
						}
						
						if (bytes <= 0) {
							try {
								Thread.sleep(20);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					} catch (IOException e) {
						logDebug("read IOException disconnect(device)." + e.toString());
						
						// An IOException goes through reconnectIfCurrent: on success the loop
						// continues on the new stream, otherwise the link is closed.
						if (!reconnectIfCurrent(readSocket)) {
							handleReadError();
							break;
						}
					} catch (Exception e) {
						logDebug("read Exception disconnect(device)." + e.toString());

						handleReadError();
						break;
					}
				}
			}

			logDebug("ReadThread: end");
		}
	}
	
	/**
	 * Empty body: every logDebug message in this class is discarded unless a subclass overrides
	 * it.
	 */
	@Override
	public void logDebug(String strMessage) {
	}


	/**
	 * 创建ClientSocket
	 *
	 * @param device
	 */
	protected BluetoothSocket createSocket(BluetoothDevice device) {
		// Returns null if the RFCOMM socket can't be created; open() then reports failure, and
		// reconnect() just waits for its next attempt.
		BluetoothSocket tmpSocket = null;
		try {
			tmpSocket = device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
		} catch (IOException e) {

		}
		return tmpSocket;
	}

	protected class WriteThread extends Thread {
		/**
		 * FIFO of outgoing packets guarded by queueLock.
		 */
		List<byte[]>		pendingWrites = new ArrayList<byte[]>();
		Object           	queueLock = new Object();
		
		public void clearQueue() {
			synchronized (queueLock) {
				pendingWrites.clear();
			}
		}

		/**
		 * Returns false without queuing for null or empty data, or while more than 600 entries
		 * wait; otherwise it appends at the tail.
		 */
		boolean enqueue(byte[] vData) {
			synchronized (queueLock) {
				if (pendingWrites.size() > 600) {
					return false;
				}

				if (vData == null || vData.length == 0) {
					return false;
				}

				pendingWrites.add(vData);
			}

			return true;
		}

		@Override
		public void run() {
			while (isConnected() && !isInterrupted()) {

				// Idles in 10 ms steps while there is no socket, or while the queue is empty and
				// checkReady() says no polling packet should be sent.
				if (socket == null || (pendingWrites.size() <= 0 && !checkReady())) {
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					continue;
				}

				byte[] vData = null;
		        // Takes the oldest queued packet; if there is none, a polling packet from
		        // readPacket() is sent instead.
		        synchronized (queueLock) {
		        	if (pendingWrites.size() > 0) {
			        	vData = pendingWrites.get(0);
		        		pendingWrites.remove(0);
		        	}
				}
		        
		        if (vData == null) {
		        	vData = readPacket();
		        }

				// writeSocket records the socket used for this write so reconnectIfCurrent can
				// tell whether it was already replaced.
				BluetoothSocket writeSocket = socket;
				try {
					// A null or empty packet is skipped without writing.
					if (socket.isConnected() && vData != null && vData.length > 0) {
						outputStream.write(vData);
						outputStream.flush();

						if (getWriteDelay() > 0) {
							try {
								Thread.sleep(getWriteDelay());
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				} catch (Exception e) {
					logDebug("write IOException:" + e.toString());
					
					// A write error runs reconnect() on this thread unless the socket was already
					// replaced, and the loop goes on afterwards.
					reconnectIfCurrent(writeSocket);
				}
			}
		}
	}
}
