package com.rentalix.bluetooth.base.emmu;

//串口参数: the value handed to the serial port as it is

public enum PARITY {
    NONE(0);

    public final int parity;

    PARITY(int parity) {
        this.parity = parity;
    }
}
