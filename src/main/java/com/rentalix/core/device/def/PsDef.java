/*
 * Defines payload lengths 0, 1 and 3 and a fast-register length of 2 for the PS module.
 */
package com.rentalix.core.device.def;

public interface PsDef
{
    /***
     * 数据长度defaut
     */
    int PS_CMD_DATALEN_0 = 0;

    /***
     * 数据长度defaut
     */
    int PS_CMD_DATALEN_1 = 1;

    /***
     * 数据长度defaut
     */
    int PS_CMD_DATALEN_3 = 3;

    /***
     * 快速寄存器长度
     */
    int PS_FASTREG_LEN = 2;
}
