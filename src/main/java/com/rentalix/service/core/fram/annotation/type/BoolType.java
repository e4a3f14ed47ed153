/*
 * Boolean held in one byte at a fixed position.
 */
package com.rentalix.service.core.fram.annotation.type;

public class BoolType extends IFramType<Boolean> {
    public BoolType(int pos) {
        super(pos, 1);
    }

    @Override
    protected Boolean readBytes(byte[] bytes) {
        // Only a byte of 1 reads true; any other value reads false.
        return bytes[0] == 1;
    }

    @Override
    protected void writeBytes(byte[] bytes) {
        if (data) {
            bytes[0] = 1;
        } else {
            // False is stored as -1.
            bytes[0] = -1;
        }
    }

    @Override
    public Boolean getDefault() {
        return false;
    }
}
