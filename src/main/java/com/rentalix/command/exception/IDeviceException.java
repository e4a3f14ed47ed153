/*
 * Runtime exception that wraps the slave result of a failed exchange. Its getLocalString formats
 * that result's hint, address, return code and state code.
 */
package com.rentalix.command.exception;

import com.rentalix.command.SlaveArtHandleResult;
import com.rentalix.service.core.fram.DataTypeConvert;

/**
 * 通信异常
 * */
public class IDeviceException extends RuntimeException {

    public SlaveArtHandleResult handleResult;

    public IDeviceException(String msg, SlaveArtHandleResult result) {
        super(msg);
        handleResult = result;
    }

    public String getLocalString() {

        // Each number is cast to byte before hex formatting, which keeps its low 8 bits: an
        // address of 0x1D2 is passed on as the byte 0xD2.
        String local = "提示:" + handleResult.getHintString() +
                ",地址:0x" + DataTypeConvert.oneByte2TwoHexString((byte) handleResult.getSlaveArtInfo().getAddr()) +
                ",通讯错误号:0x" + DataTypeConvert.oneByte2TwoHexString((byte) handleResult.getSlaveArtInfo().getRtCode()) +
                "状态错误号:0x" + DataTypeConvert.oneByte2TwoHexString((byte) handleResult.getSlaveArtInfo().getStateCode());

        return local;
    }
}
