package com.rentalix.bluetooth.base.emmu;

//串口参数: the value handed to the serial port as it is

public enum DATAB {
    CS8(8);

    public final int dataBit;

    DATAB(int dataBit) {
        this.dataBit = dataBit;
    }
}
