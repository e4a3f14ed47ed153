/*
 * Runtime exception that carries the abort reason both as its message and in abortForReason.
 */
package com.rentalix.command.exception;

public class AbortCommandException extends RuntimeException {
    public String abortForReason = "";

    public AbortCommandException(String reason, int nCode) {
        super(reason);
        abortForReason = reason;
    }
}
