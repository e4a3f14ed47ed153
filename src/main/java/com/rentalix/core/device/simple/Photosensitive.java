/*
 * Reads two light sensors on the light-sensor IIC port: A at device 0x46 and B at 0xB8. open sends
 * the same five single-byte commands to A, waits 200 ms, then sends them to B, stopping at the
 * first write whose status is not 1. getValue reads two bytes from each sensor, combines each pair
 * into a 16-bit value, and changes the caller's bean only when both reads succeed.
 */
package com.rentalix.core.device.simple;

import com.rentalix.core.bean.photosensitive.PhotosensitiveValue;
import com.rentalix.core.device.Common;
import com.rentalix.core.jni.IICDriver;
import com.rentalix.service.core.fram.DataTypeConvert;

/**
 * 光敏操作类
 */

public class Photosensitive {

    private IICDriver iicDriver;
    private int port;

    public Photosensitive(IICDriver iicDriver) {
        port = iicDriver.getPortDefine().lightSensorPort;

        this.iicDriver = iicDriver;
    }

    private int photosensitiveARead(byte[] readbuf, int len) {

        int ret = iicDriver.ReadI2C(port, 0x46, 0x0, 0, readbuf, len, 1000);

        return ret;
    }

    private int photosensitiveAWrite(byte[] wrtieBuf, int len) {

        int ret = iicDriver.WriteI2C(port, 0x46, 0x0, 0, wrtieBuf, len, 1000);

        return ret;
    }

    private int photosensitiveBRead(byte[] readbuf, int len) {

        return iicDriver.ReadI2C(port, 0xB8, 0x0, 0, readbuf, len, 1000);
    }

    private int photosensitiveBWrite(byte[] wrtieBuf, int len) {

        return iicDriver.WriteI2C(port, 0xB8, 0x0, 0, wrtieBuf, len, 1000);
    }

    protected boolean debugGetValue(int[] dataA, int[] dataB) {

        int ret = 0;

        byte[] data = new byte[11];

        ret = photosensitiveARead(data, 2);

        // Reads count any status other than 0 as failure, while the writes in debugOpen require a
        // status of 1.
        if (0 != ret) {

            return false;
        }

        // The first byte forms the high half, so bytes read as 1 and 44 give 1<<8 | 44 = 300.
        int valueA = DataTypeConvert.byte2uint8(data[0]) << 8 | DataTypeConvert.byte2uint8(data[1]);

        // The same buffer is reused for sensor B; valueA is extracted first, so overwriting the
        // buffer does not lose it.
        ret = photosensitiveBRead(data, 2);

        if (0 != ret) {

            return false;
        }

        // 两路都读取成功后才写出结果
        dataA[0] = valueA;
        dataB[0] = DataTypeConvert.byte2uint8(data[0]) << 8 | DataTypeConvert.byte2uint8(data[1]);

        return true;
    }

    protected boolean debugOpen() {

        boolean ret = true;
        int re = 0;

        byte[] data1 = new byte[1];
        byte[] data_1 = new byte[1];
        byte[] data2 = new byte[1];
        byte[] data3 = new byte[1];
        byte[] data5 = new byte[1];

        data1[0] = 0x01;
        data_1[0] = 0x07;
        data2[0] = 0x42;
        data3[0] = 0x65;
        data5[0] = 0x10;

        // An early return leaves the remaining commands unsent; calling open again resends all ten
        // from the start.
        re = photosensitiveAWrite(data1, 1);
        if (1 != re) {
            return false;
        }
        re = photosensitiveAWrite(data_1, 1);
        if (1 != re) {
            return false;
        }
        re = photosensitiveAWrite(data2, 1);
        if (1 != re) {
            return false;
        }
        re = photosensitiveAWrite(data3, 1);
        if (1 != re) {
            return false;
        }
        re = photosensitiveAWrite(data5, 1);
        if (1 != re) {
            return false;
        }

        // The pause sits between the two sensors' sequences, and both sensors get the identical
        // five commands in the same order.
        Common.delayTimeIgnoreInterrupt(200L);

        re = photosensitiveBWrite(data1, 1);
        if (1 != re) {
            return false;
        }
        re = photosensitiveBWrite(data_1, 1);
        if (1 != re) {
            return false;
        }
        re = photosensitiveBWrite(data2, 1);
        if (1 != re) {
            return false;
        }
        re = photosensitiveBWrite(data3, 1);
        if (1 != re) {
            return false;
        }
        re = photosensitiveBWrite(data5, 1);
        if (1 != re) {
            return false;
        }


        return ret;

    }

    public boolean getValue(PhotosensitiveValue getValue) {

        boolean getSuccessfull = false;

        int[] value1 = new int[1];
        int[] value2 = new int[1];

        getSuccessfull = debugGetValue(value1, value2);

        // On failure the bean keeps its previous mV1 and mV2.
        if (getSuccessfull) {

            getValue.mV1 = value1[0];
            getValue.mV2 = value2[0];

        }

        return getSuccessfull;
    }

    public boolean open() {

        return debugOpen();
    }
}
