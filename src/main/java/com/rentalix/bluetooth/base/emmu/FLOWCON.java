package com.rentalix.bluetooth.base.emmu;

//串口参数: the value handed to the serial port as it is

public enum FLOWCON {
    NONE(0);

    public final int flowCon;

    FLOWCON(int flowCon) {
        this.flowCon = flowCon;
    }
}
