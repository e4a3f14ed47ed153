package com.rentalix.core.jni;

/**
 * Contract that each board driver implements for GPIO, PWM and I2C access; the constants are the
 * default ports that IICPeriPortDefine starts from.
 */
public interface IICDriver {
    //Peri 常量
    int PERI_PORT = 1;
    int PERI_FRAM_PORT = 1;
    int PERI_PORT_2 = 4;

    IICPeriPortDefine getPortDefine();

    int Init();

    void DeInit();

    int getgpio(int key);

    void setgpio(int key, int mode, int value);

    void setpwm(int key);

    int ReadI2C(int port, int paraAddr, int paraAddrNum, int hFile_HspRW_Para, byte[] Value, int offset, int length);

    int WriteI2C(int port, int paraAddr, int paraAddrNum, int hFile_HspRW_Para, byte[] Value, int offset, int length);
}
