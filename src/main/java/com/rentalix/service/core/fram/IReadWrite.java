/*
 * Reads or writes length bytes at offset through data, returning success.
 */
package com.rentalix.service.core.fram;

public interface IReadWrite {
    boolean read(int offset, int length, byte[] data);

    boolean write(int offset, int length, byte[] data);
}
