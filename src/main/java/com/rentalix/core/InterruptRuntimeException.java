/*
 * Unchecked wrapper for InterruptedException that keeps the original as its cause.
 */
package com.rentalix.core;

public class InterruptRuntimeException extends RuntimeException {
    public InterruptRuntimeException(InterruptedException ex) {
        super(ex);
    }
}
