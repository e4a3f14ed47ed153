/*
 * Integer stored in four bytes at a fixed position, converted with DataTypeConvert byte2int and
 * int2byte.
 */
package com.rentalix.service.core.fram.annotation.type;

import com.rentalix.service.core.fram.DataTypeConvert;

public class IntType extends IFramType<Integer> {
    public IntType(int pos) {
        super(pos, 4);
    }

    @Override
    protected Integer readBytes(byte[] bytes) {
        return DataTypeConvert.byte2int(bytes);
    }

    @Override
    protected void writeBytes(byte[] bytes) {
        // Copies Integer.BYTES (4) bytes; write has already rejected null data.
        System.arraycopy(DataTypeConvert.int2byte(data), 0, bytes, 0, Integer.BYTES);
    }

    @Override
    public Integer getDefault() {
        return 0;
    }

}
