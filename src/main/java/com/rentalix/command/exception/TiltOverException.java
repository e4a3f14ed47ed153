/*
 * Runtime exception with a fixed Chinese message and no arguments.
 */
package com.rentalix.command.exception;

public class TiltOverException extends RuntimeException{
    public TiltOverException() {
        super("双轴超限");
    }
}
