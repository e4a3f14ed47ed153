/*
 * Callbacks for each stage of a firmware update: image info, erase result, next-block request,
 * verification and completion.
 */
package com.melvilor.device.ota;

public interface OtaCallback
{
    void onImageInfo(final ImageInfo imageInfo);
    void onProgress(final int sectorIndex, final int percent);
    void onFinish();

    void onEraseDone(int code, boolean blockInBootloader);
    void sendNextBlock(int sectorIndex, int bufferIndex);
    void onVerifyDone(boolean crcOk);
}
