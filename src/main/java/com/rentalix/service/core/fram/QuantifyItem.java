/*
 * Declares plain access to a value, plus Fram-named load and store reporting success.
 */
package com.rentalix.service.core.fram;

public interface QuantifyItem<Out> {
    Out get();

    boolean getFromFram();

    void set(Out out);

    boolean setToFram(Out out);
}
