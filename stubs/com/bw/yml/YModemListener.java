package com.bw.yml;

/**
 * Stand-in for the YModem library's listener (com.bw.yml; no published artifact): bytes to send,
 * progress and the outcome of a transfer.
 */
public interface YModemListener {
    void onDataReady(byte[] data);

    void onProgress(int currentSent, int total);

    void onSuccess();

    void onFailed(String reason);
}
