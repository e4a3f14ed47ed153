/*
 * Lifecycle contract for a hardware part: open, close, and a check on whether it is running.
 */
package com.rentalix.core;

public interface IHardState {
    void open();

    void close();

    boolean isRunning();
}
