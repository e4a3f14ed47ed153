/*
 * Receives update status codes, and each outgoing device frame with its step and progress.
 */
package com.prirara.rtk.firmwareupdate.common;

public interface OnCommandResponseListener {
    /**
     * 状态回调
     */
    void status(int code,String msg);

    /**
     * 命令回调
     */
    void command(byte[] command, int step, int progress);
}
