/*
 * Drives an over-the-air firmware update to the currently connected device through a SystemType
 * link. startUpgrade records the file path, points the link at the device address and opens it on
 * a background thread. After a successful connect it requests image info. onImageInfo loads a .BIN
 * or .HSF file and erases the block-rounded range from the image start address, and onEraseDone
 * starts the send. Each sendNextBlock call packs one checksummed chunk until the rounded length is
 * covered, then reports success. retryCount is shared with the connection listener, and every
 * outcome reaches the UI through the OtaCallback2 listener.
 */
package com.melvilor.device.ota;

import android.content.Context;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.io.DeviceIo;
import com.melvilor.device.io.IoListener;
import com.melvilor.device.io.SystemType;
import com.melvilor.device.io.TiltBleDevice;

import java.io.File;
import java.nio.ByteBuffer;

public class FirmwareUpgrader extends OtaTask implements OtaCallback {

    /**
     * Link to the device that carries connect, erase and chunk-send requests; closed and reopened
     * by each startUpgrade and released by close.
     */
    private SystemType link = null;

    private  OtaCallback2 listener = null;

    /**
     * Whole firmware image loaded in onImageInfo; sendNextBlock reads its backing array, so
     * onImageInfo must have run first.
     */
    private ByteBuffer firmwareBuffer = null;

    /**
     * Connection state shared with the IoListener: 0 to 2 counts connect attempts in progress, and
     * -1 means not connecting, either initially or after a successful connect.
     */
    private int retryCount = -1;



    public FirmwareUpgrader(Context context) {

        // The link is built from the application-wide context held by AppUtils.
        link = new SystemType(AppUtils.appContext);
    }


    /* ---------------- Callback Implementation ---------------- */

    @Override
    public void onImageInfo(ImageInfo info) {

        if (info == null) {

            if(listener != null){
                listener.onMessage("ImageInfo is NULL");
            }
            return;
        }


        // Erasing starts at the image start address taken from the image info.
        int offset = info.getStartAddress();

        if(listener != null){
            listener.onProgress("Parse file", 0);
        }


        firmwareBuffer = null;

        try {
            // Only .BIN or .HSF paths are loaded, compared case-insensitively; any other extension
            // or a load exception leaves the buffer null and ends with a parse failure message.
            if(filePath.toUpperCase().endsWith(".BIN") || filePath.toUpperCase().endsWith(".HSF"))
                firmwareBuffer = ImageFileLoader.loadBin(new File(filePath));
        }catch (Exception e)
        {
            firmwareBuffer = null;
        }

        if(firmwareBuffer == null)
        {
            if(listener != null){
                listener.onMessage("Parse file failed");
            }
            return;
        }

        int totalLength = firmwareBuffer.capacity() ;

        if(listener != null){
            listener.onProgress("start erase block", 0);
        }


        // Rounds up to whole blocks, with a mask that is correct only for a power-of-two block
        // size; for example, 5000 bytes with 4096-byte blocks gives 8192.
        totalLength = (totalLength + link.getBlockSize() - 1) & ~(link.getBlockSize() - 1);

        link.eraseAddressBlock(offset, totalLength);
    }

    @Override
    public void onProgress(int sectorIndex, int percent) {

    }

    @Override
    public void onFinish() {
        if(listener != null){
            listener.onUpdateSucceeded();
        }
    }

    @Override
    public void onEraseDone(int code, boolean ok) {
        if(!ok)
        {
            if(listener != null){
                listener.onMessage("Erase failed!");
            }
            return;
        }

        if(listener != null){
            listener.onProgress("Send firmware", 0);
        }

        link.startSendFirmware();
    }

    @Override
    public void sendNextBlock(int sectorIndex, int bufferIndex) {

        // A cancelled update reports onFinish to the UI rather than a failure, and nothing more is
        // sent.
        if (cancelled) {
            if(listener != null){
                listener.onFinish();
            }
            return;
        }

        byte[] fileArray = firmwareBuffer.array();

        int totalLength = fileArray.length;
        // Uses the same rounding as the erase, so the tail of the last block goes out as
        // zero-filled chunks.
        totalLength = (totalLength + link.getBlockSize() - 1) & ~(link.getBlockSize() - 1);


        if (bufferIndex < totalLength) {

            int sendLength = link.getChunkSize();
            // Packet layout is byte 0 as an XOR checksum, then chunkSize data bytes, a block-end
            // flag and a 16-bit little-endian chunk index, which is four bytes more than the
            // chunk.
            int contentLength = sendLength + 3;
            int sendArrayLength = contentLength + 1;

            byte[] sendData = new byte[sendArrayLength];

            // clear
            for(int i = 0; i<sendData.length; i++)
                sendData[i] = 0;

            //copy content data
            if(bufferIndex < fileArray.length){
                // Copies at most what remains of the file, and the rest stays zero, so a chunk
                // past the file end is all padding.
                System.arraycopy(fileArray, bufferIndex, sendData, 1, Math.min(sendLength, fileArray.length - bufferIndex));
            }


            // Chunk index: for example, bufferIndex 512 with 256-byte chunks gives 2; the short
            // cast keeps only 16 bits.
            short firmwareIndex = (short) (bufferIndex / sendLength);

            int newIndex = bufferIndex + sendLength;

            // The flag is 1 when this chunk ends a block; for example, 3840 plus 256 reaches 4096
            // with 4096-byte blocks.
            sendData[sendArrayLength - 3] = (byte) (newIndex % link.getBlockSize() == 0 ? 1 : 0);
            sendData[sendArrayLength - 2] = (byte) (firmwareIndex >> 0);
            sendData[sendArrayLength - 1] = (byte) (firmwareIndex >> 8);

            // The checksum is the XOR of every byte after index 0, covering data, flag and index.
            sendData[0] = sendData[1];
            for(int j=2;j < sendArrayLength; j++)
                sendData[0] ^= sendData[j];

            // The first argument is the offset just past this chunk.
            link.sendFirmwareChunk(bufferIndex + sendLength, sendData);


            if(listener != null) {
                // Percent of the rounded length; for example, 4096 sent of 8192 gives 50.
                listener.onProgress("Send firmware", newIndex * 100 / totalLength);
            }

        } else {

            // Once everything is sent, the calling thread pauses for one second, and then the
            // update is treated as verified and success is reported.
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            onVerifyDone(true);
        }
    }

    @Override
    public void onVerifyDone(boolean ok) {

        if(!ok) {

            if(listener != null){
                listener.onMessage("Verify failed");
            }

            return;
        }

        // Success reaches the UI as onUpdateSucceeded through onFinish.
        onFinish();
    }


    /* ---------------- Public API ---------------- */


    public void close()
    {
        link.close();
    }

    @Override
    public void restartDevice() {

        DeviceIo currentDeviceIo = DeviceConnectionManager.getInstance().getDeviceIo();
        // Only a TiltBleDevice connection is asked to read its appearance; other device types are
        // left alone.
        if(currentDeviceIo instanceof TiltBleDevice){
            ((TiltBleDevice) currentDeviceIo).requestAppearanceRead();
        }
    }

    @Override
    public void startUpgrade(String firmwarePath, OtaCallback2 uiCallback) {

        listener = uiCallback;

        // Clears a cancel left from an earlier run so this upgrade can proceed.
        this.cancelled = false;

        DeviceIo currentDeviceIo = DeviceConnectionManager.getInstance().getDeviceIo();
        if(currentDeviceIo == null)
        {
            if(listener != null){
                listener.onMessage("Device Connection failed!");
            }
            return;
        }


        if(listener != null){
            listener.onProgress(AppUtils.getStringRes(R.string.string_prompt_connecting), 0);
        }


        // Marks the first connect attempt as in progress.
        this.retryCount = 0;

        this.filePath = firmwarePath;

        // Any previous session is closed before the link is pointed at the current device address.
        link.close();

        link.parseAddress(currentDeviceIo.getAddress());

        link.setListener(this);

        // Handles connect and disconnect events for the retry and finish logic below.
        link.setListener(new IoListener() {
            @Override
            public void onConnectResult(boolean connected) {
                if(connected)
                {
                    // Leaving the connecting state makes the next disconnect count as the end of
                    // the session.
                    retryCount = -1;

                    if(listener != null){
                        listener.onProgress(AppUtils.getStringRes(R.string.string_prompt_connecting), 80);
                    }

                    try {
                        // Pauses for one second before requesting image info.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    if(listener != null) {

                        listener.onProgress("Get ImageInfo", 0);
                    }

                    link.getImageInfo();
                }
                else
                {
                    if(retryCount >= 0)
                    {
                        // Up to two retries follow the first attempt, with progress showing 30 and
                        // then 60; a third failure, a cancel, or a failure after a successful
                        // connect reports connection failure.
                        if(retryCount < 2 && !cancelled)
                        {
                            retryCount ++;

                            if(listener != null){
                                listener.onProgress(AppUtils.getStringRes(R.string.string_prompt_connecting), retryCount * 30);
                            }

                            // Close, wait and reopen run on a new thread, so the one-second wait
                            // does not block this callback.
                            new Thread(new Runnable()
                            {
                                @Override
                                public void run() {
                                    link.close();

                                    try {
                                        Thread.sleep(1000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }

                                    link.open();
                                }
                            }).start();
                            return;
                        }
                    }

                    if(listener != null){
                        listener.onMessage("Device Connection failed!");
                    }
                }
            }

            @Override
            public void onDisconnected() {

                // Disconnects during connecting or retrying are ignored; only after a successful
                // connect do they report finish.
                if(retryCount >= 0)
                    return;// still connecting or retrying

                if(listener != null){
                    listener.onFinish();
                }

            }
        });

        // Opening runs on its own thread, and results arrive through the listener above.
        new Thread(new Runnable() {
            @Override
            public void run() {
                link.open();
            }
        }).start();
    }
}
