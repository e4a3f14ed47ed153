/*
 * Holds the result of decoding one frame: its payload, whether it ended, and any bytes after it.
 */
package com.rentalix.bluetooth.base.wrip;

/**
 * IWrapCommon协议一包数据的解析结果
 */
public class IWrapAnalysisData {

    public boolean isEnd;
    public byte[] leftData;
    public byte[] contentData;

    public IWrapAnalysisData(byte[] leftData, byte[] contentData, boolean isEnd) {
        this.leftData = leftData;
        this.contentData = contentData;
        this.isEnd = isEnd;
    }


}
