/*
 * Serves as an IODevice over an RFCOMM Bluetooth server socket. connect listens on the default
 * adapter, blocks in accept until one remote device connects, and keeps that socket and its output
 * stream for read, write and available. available also checks the link through an isConnected
 * method looked up on BluetoothDevice by reflection during connect. The Parcelable part carries no
 * state, so a copy unparceled elsewhere has no socket until connect is called on it.
 */
package com.rentalix.serial.communicate;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.UUID;

public class BluetoothCommunicate implements IODevice, Parcelable {

	private static final String NAME_SECURE = "Bluetooth Secure";
	/**
	 * Fixed service UUID under which the server record is registered; the remote side must connect
	 * using the same UUID.
	 */
	private static final UUID UUID_OTHER_DEVICE = UUID
			.fromString("00001101-0000-1000-8000-00805F9B34FB");

	/**
	 * Set during connect and left null if the reflective lookup fails; in that case available
	 * relies only on socket being non-null.
	 */
	private Method connectCheckMethod;
	private BluetoothSocket socket;
	private OutputStream outputStream;

	public BluetoothCommunicate() {
		super();
	}

	@Override
	public int available() throws IOException {
		// Starts as true, so a missing reflected method or a failed invoke does not by itself
		// raise an error.
		boolean connected = true;
		if (connectCheckMethod != null && socket != null)
			try {
				connected = (Boolean) connectCheckMethod.invoke(socket.getRemoteDevice());
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		// Throws rather than returning a count, so the RemoteDeviceAgent read loop ends with an
		// IOException, which its retry treats as a reason to reconnect.
		if (socket == null || !connected) {
			throw new IOException();
		}
		return socket.getInputStream().available();
	}

	@Override
	public void close() {
		if (socket != null)
			try {
				socket.close();
				// Cleared only after a successful close. write also checks socket, so it does
				// nothing while socket is null.
				socket = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
	}


	@Override
	public boolean connect() throws IllegalAccessException {
		// Drops any previous socket first, so the new accept replaces it.
		close();
		BluetoothServerSocket tmp = null;
		BluetoothSocket socket = null;
		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
			throw new IllegalAccessException("蓝牙未打开");
		} else {
			try {
				tmp = mBluetoothAdapter.listenUsingRfcommWithServiceRecord(
						NAME_SECURE, UUID_OTHER_DEVICE);
				Log.d("xbInfo", "listenUsingRfcommWithServiceRecord:process");
				// accept blocks the calling thread until a remote device connects;
				// RemoteDeviceAgent calls connect from a thread created by Schedulers.newThread.
				socket = tmp.accept();
				outputStream = socket.getOutputStream();
			} catch (Exception e) {
				e.printStackTrace();
				Log.d("xbInfo", "连接失败，" + e.getMessage());
			} finally {
				// The server socket is closed once accept returns or fails, so each connect call
				// serves at most one client.
				if (tmp != null) {
					try {
						tmp.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			try {
				connectCheckMethod = BluetoothDevice.class
						.getDeclaredMethod("isConnected");
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
			// The field is assigned only on success, so a failed attempt leaves this.socket null
			// after the earlier close.
			if (socket != null) {
				this.socket = socket;
				return true;
			} else {
				return false;
			}
		}
	}

	@Override
	public int read(byte[] bts) throws IOException {
		// Returns -1, like an end-of-stream read, when there is no socket, while available throws
		// in the same state.
		if (socket == null) {
			return -1;
		}
		return socket.getInputStream().read(bts);
	}

	@Override
	public void write(byte[] buffer) throws IOException {
		// Without an open, connected socket the buffer is dropped without error; flush pushes each
		// buffer out at once.
		if (outputStream == null || socket == null || !socket.isConnected())
			return;
		outputStream.write(buffer);
		outputStream.flush();
	}


	/////////////////////////////
	/// PARCELABLE IMPLEMENTS ///
	/////////////////////////////

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes a placeholder int that the Parcel constructor reads back and discards, keeping
		// both sides in step.
		dest.writeInt(1);//没有可传递的数据
	}

	protected BluetoothCommunicate(Parcel in) {
		@SuppressWarnings("unused")
		int i = in.readInt();//无用数据
	}

	public static final Creator<BluetoothCommunicate> CREATOR = new Creator<BluetoothCommunicate>() {
		@Override
		public BluetoothCommunicate createFromParcel(Parcel in) {
			return new BluetoothCommunicate(in);
		}

		@Override
		public BluetoothCommunicate[] newArray(int size) {
			return new BluetoothCommunicate[size];
		}
	};

}
