/*
 * Drives a firmware update over Bluetooth LE through one GATT service with separate
 * characteristics for image info, erase, chunk writes and chunk notifications. Each request method
 * stores a pendingOperation code (1 image-info read, 2 erase, 5 chunk write), which the read and
 * write callbacks use to pick the OtaCallback method to call. Notifications on the chunk
 * characteristic carry either an error or the index of the chunk the device wants next, which
 * becomes a byte offset for sendNextBlock. Every result is dropped while no listener is set, and
 * startSendFirmware enables the chunk notifications.
 */
package com.melvilor.device.io;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.content.Context;

import com.melvilor.base.ByteUtils;
import com.melvilor.device.command.DeviceLinkType;
import com.melvilor.device.ota.HardwareRevision;
import com.melvilor.device.ota.ImageInfo;
import com.melvilor.device.ota.OtaCallback;

import java.util.UUID;

public class SystemType extends BluetoothLeIo {

    private UUID getFirmwareChunkUuid() {
        return UUID.fromString("2bdc5760-8508-11e3-baa7-0800200c9a66");
    }

    private UUID getImageInfoUuid() {
        return UUID.fromString("122e8cc0-8508-11e3-baa7-0800200c9a66");
    }

    private UUID getEraseUuid() {
        return UUID.fromString("210f99f0-8508-11e3-baa7-0800200c9a66");
    }

    private OtaCallback firmwareListener = null;
    private BluetoothGattCharacteristic imageInfoCharacteristic = null;
    private BluetoothGattCharacteristic eraseCharacteristic = null;
    private BluetoothGattCharacteristic notifyCharacteristic = null;

    public SystemType(Context context) {
        super(context);
    }

    @Override
    protected UUID getDefaultServiceUuid() {
        return UUID.fromString("8a97f7c0-8506-11e3-baa7-0800200c9a66");
    }

    @Override
    protected UUID getNotifyUuid() {
        return getFirmwareChunkUuid();
    }

    @Override
    protected UUID getWriteUuid() {
        return UUID.fromString("2691aa80-8508-11e3-baa7-0800200c9a66");
    }

    @Override
    protected boolean selectCharacteristic(String strService, String strUuid, BluetoothGattCharacteristic characteristic) {
        // Each slot keeps the first characteristic whose UUID matches, and later duplicates are
        // ignored. The method returns false for every UUID, whether it matched or not.
        if (strUuid.equals(getWriteUuid().toString()) && (null == writeCharacteristic)) {
            writeCharacteristic = characteristic;
        }

        if (strUuid.equals(getImageInfoUuid().toString()) && (null == imageInfoCharacteristic)) {
            imageInfoCharacteristic = characteristic;
        }

        if (strUuid.equals(getEraseUuid().toString()) && (null == eraseCharacteristic)) {
            eraseCharacteristic = characteristic;
        }

        if (strUuid.equals(getFirmwareChunkUuid().toString()) && (null == notifyCharacteristic)) {
            notifyCharacteristic = characteristic;
        }

        return false;
    }

    @Override
    public DeviceLinkType getType() {
        return DeviceLinkType.BLUETOOTH_BLE_GIM;
    }

    @Override
    protected boolean handleNotify(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        final byte[] bytes = characteristic.getValue();

        // 是否有分片写入的广播
        if (getNotifyUuid().equals(characteristic.getUuid()) && bytes.length == 4) {
            if ((bytes[2] != 0) || (bytes[3] != 0)) {
                if (null != firmwareListener) {
                    // Error signal.
                    firmwareListener.onVerifyDone(false);
                }
            } else {
                // Get and process whatever index this is.
                short chunkKey = (short) (bytes[0] & 0xff | (bytes[1] << 8) & 0xff00);
                if (null != firmwareListener) {
                    // The index times the chunk size gives the byte offset, so bytes 03 00 00 00
                    // with 256-byte chunks ask for offset 768. The index is held in a short, so
                    // values above 32767 come out negative.
                    firmwareListener.sendNextBlock(currentAddress, chunkKey * getChunkSize());
                }
            }

            return true;
        }

        return false;
    }

    /**
     * These fields are shared by the request methods and the GATT callbacks: currentAddress holds
     * the erase offset, sentLength the offset last given to sendFirmwareChunk, and
     * pendingOperation the outstanding request code, or -1 when there is none.
     */
    private int currentAddress = 0;
    private int sentLength = 0;
    private int pendingOperation = -1;

    @Override
    protected void logDescriptor(final BluetoothGatt gatt, final BluetoothGattDescriptor descriptor, final int status) {
        String strLog = "描述符:" + descriptor.getUuid().toString()
                + "--写-----state=" + (status == BluetoothGatt.GATT_SUCCESS);

        logDebug(strLog);
    }

    @Override
    protected boolean handleRead(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final int status) {
        final byte[] bytes = characteristic.getValue();
        logBytes("Read:", bytes);

        // Image info is read as two big-endian ints, a start address and an end address, and the
        // size counts both ends: start 4096 and end 8191 give 4096 bytes. Reads with no image-info
        // request pending are only logged.
        if (pendingOperation == 1) {
            pendingOperation = -1;
            ImageInfo imageInfo = new ImageInfo();
            imageInfo.setHardwareRevision(HardwareRevision.A);
            imageInfo.setStartAddress(ByteUtils.readIntBE(bytes, 0));
            imageInfo.setFileSize(ByteUtils.readIntBE(bytes, 4) - imageInfo.getStartAddress() + 1);
            if (null != firmwareListener) {
                firmwareListener.onImageInfo(imageInfo);
            }
        }

        return true;
    }

    @Override
    protected boolean handleWrite(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final int status) {
        final byte[] bytes = characteristic.getValue();

        // A failed write returns false without calling the listener and leaves pendingOperation
        // unchanged.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            if (pendingOperation == 2) {
                pendingOperation = -1;
                if (null != firmwareListener) {
                    firmwareListener.onEraseDone(currentAddress, true);
                }
            }

            if (pendingOperation == 5) {
                // After a chunk write, the next block is requested here only when sentLength is
                // not a multiple of the block size. With 2048-byte blocks, 1024 triggers
                // sendNextBlock, while 0 or 2048 leaves pendingOperation at 5 and calls nothing.
                if ((0 != sentLength % getBlockSize())) {
                    pendingOperation = -1;
                    if (null != firmwareListener) {
                        firmwareListener.sendNextBlock(currentAddress, sentLength);
                    }
                }
            }

            return true;
        }

        return false;
    }

    public int getBlockSize() {
        // The sizes follow the negotiated mtu. At 260 or more, blocks are 2048 bytes of 256-byte
        // chunks, 8 per block. From 132 to 259, a 128-byte block is a single 128-byte chunk. Below
        // 132, 128-byte blocks hold 16-byte chunks, 8 per block.
        if (mtu >= 260) {
            return 2048;
        }

        return 128;
    }


    public void eraseAddressBlock(int offset, int bytes) {
        logDebug("eraseAddressBlock:" + bytes);

        try {
            // The 9-byte erase command holds the chunks per block in byte 0, then the length and
            // the offset as little-endian ints at bytes 1 and 5. With mtu 260 or more, byte 0 is
            // 2048/256 = 8.
            byte data[] = new byte[9];

            data[0] = (byte) (getBlockSize() / getChunkSize());
            ByteUtils.writeIntLE(bytes, data, 1);
            ByteUtils.writeIntLE(offset, data, 5);

            // currentAddress and pendingOperation are set before the write call; any
            // exception, such as a characteristic that was never found, is reported as a failed erase.
            currentAddress = offset;
            pendingOperation = 2;

            eraseCharacteristic.setValue(data);
            gatt.writeCharacteristic(eraseCharacteristic);
        } catch (Exception e) {
            pendingOperation = -1;
            if (null != firmwareListener) {
                firmwareListener.onEraseDone(offset, false);
            }
        }
    }


    public void getImageInfo() {
        logDebug("getImageInfo");

        try {
            // If the read throws, the pending code is cleared and the listener is not told.
            pendingOperation = 1;
            gatt.readCharacteristic(imageInfoCharacteristic);
        } catch (Exception e) {
            pendingOperation = -1;
        }
    }

    public int getChunkSize() {
        if (mtu >= 260) {
            return 256;
        } else if (mtu >= 132) {
            return 128;
        }

        return 16;
    }

    /**
     * 往BLE 发送芯片固件分片。
     */
    public boolean sendFirmwareChunk(final int address, final byte[] data) {
        try {
            // The address argument is stored as the running sent length that handleWrite checks
            // against the block size. The method returns false if the write throws.
            sentLength = address;
            pendingOperation = 5;
            writeCharacteristic.setValue(data);
            gatt.writeCharacteristic(writeCharacteristic);
        } catch (Exception e) {
            pendingOperation = -1;
            return false;
        }

        return true;
    }

    public void setListener(OtaCallback listener) {
        firmwareListener = listener;
    }

    public void startSendFirmware() {
        logDebug("startSendFirmware:");

        // Notifications are enabled by writing the enable value to the first descriptor of the
        // chunk characteristic and by also turning them on locally. When that characteristic was
        // not found, only the fields below are reset.
        if (null != notifyCharacteristic && notifyCharacteristic.getDescriptors().size() > 0) {
            BluetoothGattDescriptor cccd = notifyCharacteristic.getDescriptors().get(0);
            cccd.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            if (null != gatt) {
                gatt.writeDescriptor(cccd);
            }
        }

        sentLength = 0;
        // Code 3 matches no branch in handleRead or handleWrite, so completions that arrive after
        // this call reach no listener method until a later request sets another code.
        pendingOperation = 3;
        if (null != gatt && null != notifyCharacteristic) {
            gatt.setCharacteristicNotification(notifyCharacteristic, true);
        }
    }
}
