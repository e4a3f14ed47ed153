/*
 * String kept in a caller-set number of bytes at a fixed position, converted by DataTypeConvert.
 */
package com.rentalix.service.core.fram.annotation.type;

import com.rentalix.service.core.fram.DataTypeConvert;

public class StringType extends IFramType<String> {

    public StringType(int pos, int len) {
        super(pos, len);
    }

    @Override
    protected String readBytes(byte[] bytes) {
        return DataTypeConvert.framString2javaString(bytes);
    }

    @Override
    protected void writeBytes(byte[] bytes) {
        byte[] tmpByte = DataTypeConvert.javaString2framString(data, len);
        // Copies as many bytes as the conversion returned into the len-sized buffer.
        System.arraycopy(tmpByte, 0, bytes, 0, tmpByte.length);
    }

    @Override
    public String getDefault() {
        return "";
    }
}
