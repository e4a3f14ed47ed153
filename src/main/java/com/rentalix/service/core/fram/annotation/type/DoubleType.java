/*
 * Double stored in eight bytes at a fixed position, converted through DataTypeConvert in both
 * directions.
 */
package com.rentalix.service.core.fram.annotation.type;

import com.rentalix.service.core.fram.DataTypeConvert;

public class DoubleType extends IFramType<Double> {
    public DoubleType(int pos) {
        super(pos, 8);
    }

    @Override
    protected Double readBytes(byte[] bytes) {
        return DataTypeConvert.bytes2Double(bytes);
    }

    @Override
    protected void writeBytes(byte[] bytes) {
        // Copies exactly Double.BYTES (8) bytes into the buffer that IFramType sized from len.
        System.arraycopy(DataTypeConvert.double2Bytes(data), 0, bytes, 0, Double.BYTES);
    }

    @Override
    public Double getDefault() {
        return 0.0;
    }
}
