/*
 * Single raw byte at a fixed position, read and written unchanged with no conversion.
 */
package com.rentalix.service.core.fram.annotation.type;

public class ByteType extends IFramType<Byte> {
    public ByteType(int pos) {
        super(pos, 1);
    }

    @Override
    protected Byte readBytes(byte[] bytes) {
        return bytes[0];
    }

    @Override
    protected void writeBytes(byte[] bytes) {
        bytes[0] = data;
    }

    @Override
    public Byte getDefault() {
        // Default is zero, boxed to Byte.
        return 0;
    }
}
