/*
 * Unchecked exception whose toString() shows the fixed "ParaError" text; getMessage() stays null
 * because no message reaches super.
 */
package com.rentalix.serial.exception;

public class ParaException extends RuntimeException {
    private String errorMessage = "ParaError";

    @Override
    public String toString() {
        return "ParaException{" +
                "errorMessage='" + errorMessage + '\'' +
                '}';
    }
}
