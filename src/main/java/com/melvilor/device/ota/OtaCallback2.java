/*
 * Callback interface for OTA updates: success, per-MAC progress, finish and text messages.
 */
package com.melvilor.device.ota;

public interface OtaCallback2 {
	public void onUpdateSucceeded();
    
    public void onProgress(String mac,int progress);
    
    public void onFinish();
    
    public void onMessage(String message);
}
