/*
 * Drives a firmware-update exchange over a single Bluetooth LE characteristic that serves for both
 * writes and reads. Each public request stores a code in pendingOperation before it writes or
 * reads, and the write and read completion handlers branch on that code. Codes 1 and 2 write and
 * then read the reply back, code 3 reads directly, and codes 4 to 6 report straight from the write
 * completion. Only one operation can be tracked at a time, because each new request overwrites the
 * code, size and image type. Results reach the program only through the OtaCallback given to
 * setCallback, and nothing is reported while it is null.
 */
package com.melvilor.device.io;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;

import com.melvilor.device.command.DeviceLinkType;
import com.melvilor.device.ota.ImageInfo;
import com.melvilor.device.ota.OtaCallback;
import com.melvilor.device.ota.OtaPacketBuilder;
import com.melvilor.device.ota.OtaPacketUtil;

import java.util.UUID;

public class BleOtaDevice extends BluetoothLeIo {

	private OtaCallback otaCallback = null;

	public BleOtaDevice(Context vContext) {
		super(vContext);
	}

	@Override
	public DeviceLinkType getType() {
		return DeviceLinkType.BLUETOOTH_ALLY_NAV_BLE;
	}

	@Override
	protected UUID getDefaultServiceUuid() {
		return UUID.fromString("0000fee0-0000-1000-8000-00805f9b34fb");
	}

	@Override
	protected UUID getWriteUuid() {
		return UUID.fromString("0000fee1-0000-1000-8000-00805f9b34fb");
	}

	@Override
	protected UUID getNotifyUuid() {
		return UUID.fromString("0000fee1-0000-1000-8000-00805f9b34fb");
	}

	@Override
	protected boolean selectCharacteristic(String serviceUuidString, String characteristicUuidString,
			BluetoothGattCharacteristic bluetoothGattCharacteristic) {
		// The notify UUID equals the write UUID, so the first characteristic with that UUID
		// becomes the only channel. Later matches are ignored, and false is answered for every
		// characteristic.
		if (characteristicUuidString.equals(getNotifyUuid().toString()) && null == writeCharacteristic) {
			writeCharacteristic = bluetoothGattCharacteristic;
		}
		return false;
	}

	/**
	 * On success, codes 5, 6 and 4 report straight to the callback. Any other positive code (1 or
	 * 2 here) reads the same characteristic so that handleRead can parse the reply, and -1 does
	 * nothing. A failed write answers false, reports nothing and leaves the code set.
	 */
	@Override
	protected boolean handleWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
		if (status == BluetoothGatt.GATT_SUCCESS) {
			if (pendingOperation == 5) {
				if (null != otaCallback) {
					otaCallback.sendNextBlock(currentImageType, size);
				}
			} else if (pendingOperation == 6) {
				if (null != otaCallback) {
					otaCallback.onProgress(currentImageType, size);
				}
			} else if (pendingOperation == 4) {
				if (null != otaCallback) {
					otaCallback.onFinish();
				}
			} else if (pendingOperation > 0) {
				this.gatt.readCharacteristic(writeCharacteristic);
			}

			return true;

		}

		return false;
	}

	@Override
	protected boolean handleRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
		// Each branch sets pendingOperation back to -1 once its reply is used, so a later stray
		// read matches no branch and simply answers true.
		byte[] data = characteristic.getValue();
		if (pendingOperation == 1) {
			pendingOperation = -1;

			ImageInfo info = OtaPacketUtil.parseStatusFrame(data);
			if (null != otaCallback) {
				otaCallback.onImageInfo(info);
			}
		} else if (pendingOperation == 2) {
			// A missing or empty reply is treated as not ready: the read is issued again and the
			// code is kept, so reading repeats until data arrives.
			if (null == data || data.length == 0) {
				this.gatt.readCharacteristic(writeCharacteristic);
				return false;
			}

			pendingOperation = -1;
			if (null != otaCallback) {
				otaCallback.onEraseDone(currentImageType, OtaPacketUtil.isOkFrame(data));
			}
		} else if (pendingOperation == 3) {
			if (null == data || data.length == 0) {
				this.gatt.readCharacteristic(writeCharacteristic);
				return false;
			}

			pendingOperation = -1;
			if (null != otaCallback) {
				otaCallback.onVerifyDone(OtaPacketUtil.isOkReply(data));
			}
		}
		return true;
	}

	/**
	 * These hold the values from the last erase or block request and are echoed back in callbacks;
	 * they are not reset between operations.
	 */
	private int currentImageType = 0;
	private int size = 0;

	/**
	 * -1 means nothing is pending. 1 is requestImageInfo, 2 sendReadBlock, 3 readStatus, 4
	 * sendFinish, 5 writeBlock and 6 writeLastBlock.
	 */
	private int pendingOperation = -1;

	/**
	 * Writes the start packet built from imageType and blockCount, and its read-back reply is
	 * delivered as onEraseDone. If building or writing throws, onEraseDone(imageType, false) is
	 * reported at once.
	 */
	public void sendReadBlock(int imageType, int blockCount) {
		try {
			byte[] data = OtaPacketBuilder.buildStartPacket(imageType, blockCount);// 获取擦除的数据包
			writeCharacteristic.setValue(data);// 设置发送的数据
			// currentImageType holds imageType and is passed back as the address in the erase, block and
			// progress callbacks.
			currentImageType = imageType;
			// The code is set before the write call so a fast completion sees it.
			pendingOperation = 2;
			gatt.writeCharacteristic(writeCharacteristic);// 发送擦除的数据

		} catch (Exception ex) {
			pendingOperation = -1;
			if (null != otaCallback) {
				otaCallback.onEraseDone(imageType, false);
			}
		}
	}

	/**
	 * The completion of this write triggers a read, and handleRead parses that reply into an
	 * ImageInfo for onImageInfo.
	 */
	public void requestImageInfo() {
		try {
			byte[] data = OtaPacketBuilder.buildStatusRequest();
			writeCharacteristic.setValue(data);
			pendingOperation = 1;
			gatt.writeCharacteristic(writeCharacteristic);
		} catch (Exception e) {
		}
	}

	/**
	 * Reads without writing first. The reply goes to onVerifyDone, and an empty reply causes
	 * repeated reads.
	 */
	public void readStatus() {
		try {
			pendingOperation = 3;
			gatt.readCharacteristic(writeCharacteristic);
		} catch (Exception ex) {
		}
	}

	/**
	 * size is returned in sendNextBlock when the write completes; false is returned if the
	 * write threw.
	 */
	public boolean writeBlock(int size, byte[] data) {
		try {
			writeCharacteristic.setValue(data);
			// A new request made before this write completes overwrites size and pendingOperation,
			// so the completion would report the newer values.
			this.size = size;
			pendingOperation = 5;
			gatt.writeCharacteristic(writeCharacteristic);
		} catch (Exception ex) {
			pendingOperation = -1;
			return false;
		}
		return true;
	}

	/**
	 * The completion of this write reports onFinish. A failure to build or write is swallowed, and
	 * true is returned regardless.
	 */
	public boolean sendFinish() {
		try {
			byte[] data = OtaPacketBuilder.buildEndPacket();
			writeCharacteristic.setValue(data);// 设置发送的数据
			pendingOperation = 4;
			gatt.writeCharacteristic(writeCharacteristic);
		} catch (Exception ex) {
		}
		return true;
	}

	/**
	 * Same as writeBlock except that completion reports onProgress rather than sendNextBlock, and
	 * a throw is swallowed with true still returned.
	 */
	public boolean writeLastBlock(int size, byte[] data) {
		try {
			writeCharacteristic.setValue(data);
			this.size = size;
			pendingOperation = 6;
			gatt.writeCharacteristic(writeCharacteristic);
		} catch (Exception ex) {
		}
		return true;
	}

	public void setCallback(OtaCallback callback) {
		this.otaCallback = callback;
	}

}
