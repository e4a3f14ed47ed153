package com.rentalix.bluetooth.base.emmu;

//串口参数: the value handed to the serial port as it is

public enum BAUDRATE {
    B115200(115200),
    B921600(921600);

    public final int baudrate;

    BAUDRATE(int baudrate) {
        this.baudrate = baudrate;
    }
}
