/*
 * Thrown when a chunk holds no 0xBF sync byte outside a frame.
 */
package com.rentalix.bluetooth.base.wrip;

public class NotInMuxModeException extends Exception {
}
