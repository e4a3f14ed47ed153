/*
 * Four log levels, each carrying an integer from 1 for DEBUG to 4 for ERROR.
 */
package com.qx.wz.cloudlog.common;

public enum CloudLogLevel {

    DEBUG(1),
    INFO(2),
    WARNING(3),
    ERROR(4);


    CloudLogLevel(int value){
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
    private int value;
}
