/*
 * Runtime exception whose message is passed straight to RuntimeException.
 */
package com.rentalix.command.exception;

/**
 * 方差超限异常
 * */
public class VarianceOverException extends RuntimeException {

    public VarianceOverException(String message) {
        super(message);
    }
}
