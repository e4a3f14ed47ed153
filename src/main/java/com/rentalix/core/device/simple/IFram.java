/*
 * Reads and writes byte ranges at an offset, each reporting success.
 */
package com.rentalix.core.device.simple;

/**
 * iic口的FRAM存储
 */

public interface IFram {

    public boolean framRead(int offset, int len, byte[] readBuf);

    public boolean framWrite(int offset, int len, byte[] wrtieBuf);

}
