/*
 * Base for a typed value at a fixed position and length; subclasses convert between T and a
 * len-sized buffer, and this class moves it through FramHelp.
 */
package com.rentalix.service.core.fram.annotation.type;

public abstract class IFramType<T> {

    private int pos = 0;
    protected int len = 0;
    protected T data;


    public IFramType(int pos, int len) {
        this.pos = pos;
        this.len = len;
    }

    private T read() {
        byte[] bytes = new byte[len];
        if (!FramHelp.read(pos, len, bytes)) {
            // A failed read yields null, which getData also stores in data.
            return null;
        }
        return readBytes(bytes);
    }

    protected abstract T readBytes(byte[] bytes);

    protected abstract void writeBytes(byte[] bytes);

    private boolean write() {
        // Null data skips the write, and setData then returns false.
        if (data != null) {
            byte[] bytes = new byte[len];
            writeBytes(bytes);
            return FramHelp.write(pos, len, bytes);
        }
        return false;
    }

    public T getData() {
        return data = read();
    }

    public boolean setData(T data) {
        this.data = data;
        return write();
    }

    public abstract T getDefault();
}
