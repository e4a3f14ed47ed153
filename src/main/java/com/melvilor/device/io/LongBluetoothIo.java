/*
 * Adapts a long-range Bluetooth channel from LongBluetoothRepository to the device IO interface,
 * picking the channel by getBluetoothType(), which subclasses override. open() fetches the
 * channel, registers the listener and renames the local side to the TpsCommand address. It then
 * opens the channel on a background thread and reports isInitialized() through onConnectResult.
 * Incoming data reaches the receiver as raw bytes or as Base64 text, depending on the type, and
 * writeBytes makes the same choice when sending.
 */
package com.melvilor.device.io;

import android.util.Base64;
import android.util.Log;

import com.rentalix.bluetooth.base.core.ILongBluetooth;
import com.rentalix.bluetooth.base.core.LongBluetoothListener;
import com.rentalix.bluetooth.base.core.LongBluetoothRepository;
import com.rentalix.bluetooth.base.emmu.LongBluetoothType;
import com.melvilor.device.command.DeviceLinkType;
import com.melvilor.device.tps.command.TpsCommand;

public class LongBluetoothIo extends AbstractDeviceIo {

	/**
	 * Volatile, so the background open and close threads see assignments made on the caller's
	 * thread.
	 */
	private volatile ILongBluetooth bluetooth = null;

	/**
	 * Any type other than XTTOTALSTATION exchanges raw byte frames in both directions.
	 */
	protected LongBluetoothType getBluetoothType() {
		return LongBluetoothType.WLTTOTALSTATION;
	}

	/**
	 * This is the value open() reports as the connect result once the library open has returned.
	 */
	public boolean isInitialized() {
		return bluetooth != null && bluetooth.isInitialized();
	}

	private LongBluetoothListener bluetoothListener = new LongBluetoothListener() {
		@Override
		public void onOpen() {
		}

		@Override
		public void onClose() {
		}

		@Override
		public void onMessage(@org.jetbrains.annotations.NotNull byte[] msg) {
			// Raw frames are ignored for XTTOTALSTATION, so for any given type only one of the two
			// callbacks feeds the receiver.
			if (null != receiver && getBluetoothType() != LongBluetoothType.XTTOTALSTATION) {
				receiver.onReceiverCallBack(msg.length, msg);
			}
		}

		@Override
		public void onStringMessage(@org.jetbrains.annotations.NotNull String msg) {
			if (null != receiver && getBluetoothType() == LongBluetoothType.XTTOTALSTATION) {
				// The text is Base64 with no line wrapping, and the decoded bytes are passed on;
				// for example "QUJD" becomes the 3 bytes "ABC".
				byte[] buff = Base64.decode(msg, Base64.NO_WRAP);
				receiver.onReceiverCallBack(buff.length, buff);
			}
		}

		@Override
		public void onDisconnect() {
		}
	};

	@Override
	public void open() {
		this.bluetooth = LongBluetoothRepository.getInstance().getILongBluetooth(getBluetoothType());
		// A null from the repository means no channel exists for this type, so failure is reported
		// without starting a thread.
		if (null == bluetooth) {
			IoListener listener = this.listener;
			if (null != listener) {
				listener.onConnectResult(false);
			}
			return;
		}
		bluetooth.registerListener(bluetoothListener);

		// 重设连接名称
		try {
			// Renaming errors are swallowed so that opening still goes ahead.
			bluetooth.changeLocalName(getAddress());
		} catch (Exception e) {

		}

		// The library open runs on its own thread. The result comes from isInitialized()
		// afterwards, not from whether open threw.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					bluetooth.open();
				} catch (Exception e) {
					Log.d("debugd", "Exception: " + e.toString());
				}
				IoListener listener = LongBluetoothIo.this.listener;
				if (null != listener) {
					listener.onConnectResult(isInitialized());
				}
			}
		}).start();
	}

	@Override
	public void close() {

		// The local copy lets the thread close this channel after the field is cleared. A second
		// close() sees null and returns at once.
		final ILongBluetooth bt = bluetooth;
		if (null == bt) {
			return;
		}
		bluetooth = null;

		// Closing runs off the caller's thread; the field is cleared at once and listeners told only
		// after the library close returns.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// If close throws, unregistering is skipped, but onDisconnected is still sent
					// below.
					bt.close();
					bt.unregisterListener(bluetoothListener);
				} catch (Exception e) {

				}

				IoListener listener = LongBluetoothIo.this.listener;
				if (null != listener) {
					listener.onDisconnected();
				}
			}
		}).start();

	}

	@Override
	public String getAddress() {
		// The address is read from the shared TpsCommand data, and open() also uses it as the
		// local name.
		return TpsCommand.getInstance().tpsData.address;
	}

	@Override
	public DeviceLinkType getType() {
		return DeviceLinkType.BLUETOOTH_WLT_SERVER;
	}

	@Override
	public boolean isConnected() {
		return null != this.bluetooth && bluetooth.isConnected();
	}

	@Override
	public boolean writeBytes(int nLength, byte[] buff) {
		// With no channel, or a length of zero or less, nothing is written.
		if (null == this.bluetooth || nLength <= 0) {
			return false;
		}

		byte[] buffSocket = null;

		// 包装为字符串
		if (getBluetoothType() == LongBluetoothType.XTTOTALSTATION) {
			// For example, nLength 3 with "ABC" encodes to "QUJD", and with CRLF appended 6 bytes
			// are sent.
			String strBase64 = Base64.encodeToString(buff, 0, nLength, Base64.NO_WRAP);
			strBase64 += "\r\n";
			buffSocket = strBase64.getBytes();
		} else {
			// Exactly nLength bytes are copied, so the rest of a larger caller buffer is not sent.
			buffSocket = new byte[nLength];
			System.arraycopy(buff, 0, buffSocket, 0, nLength);
		}

		// True means the data was handed to the library; the library does not report a write
		// failure back here.
		bluetooth.write(buffSocket);
		return true;
	}

	@Override
	public boolean parseAddress(String deviceHost) {
		// Always false, because the address comes from TpsCommand rather than from a parsed
		// string.
		return false;
	}
}
