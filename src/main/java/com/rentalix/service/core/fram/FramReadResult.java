/*
 * Pairs a read value with a flag telling whether the read succeeded.
 */
package com.rentalix.service.core.fram;

public class FramReadResult<T> {
    public T data;
    public boolean isSuccess;
}
