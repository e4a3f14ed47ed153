/*
 * Three outcome states: still running, succeeded, or failed.
 */
package com.rentalix.bluetooth.base.wrip;

public enum  Status {
    RUNNING, SUCCESS, FAIL
}
