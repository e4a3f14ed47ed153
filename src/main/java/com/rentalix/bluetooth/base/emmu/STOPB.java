package com.rentalix.bluetooth.base.emmu;

//串口参数: the value handed to the serial port as it is

public enum STOPB {
    B1(1);

    public final int stopBit;

    STOPB(int stopBit) {
        this.stopBit = stopBit;
    }
}
