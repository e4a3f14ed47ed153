/*
 * Base for firmware update tasks that holds the cancel flag, UI callback and file path; cancel
 * only sets the flag, and resume defaults to unsupported.
 */
package com.melvilor.device.ota;

public abstract  class OtaTask {
    protected  boolean cancelled = false;
    protected OtaCallback2 callback = null;
    protected String filePath = "";

    public abstract void startUpgrade(String firmwarePath, OtaCallback2 uiCallback);

    public  boolean supportsResume()
    { return  false; }

    public void cancel() {
        cancelled = true;
    }

    public  abstract void close();

    public  abstract void restartDevice();
}
