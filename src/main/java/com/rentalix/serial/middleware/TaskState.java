/*
 * Lifecycle of a proxied call: NOT_RUN, then RUNNING, ending in FAIL or SUCCESS.
 */
package com.rentalix.serial.middleware;

public enum  TaskState {
    NOT_RUN,RUNNING,FAIL,SUCCESS;
}
