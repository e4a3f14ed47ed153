package com.rentalix.core.device;

/**
 * Creates the register set for one slave address on a given bus.
 */
public interface IRegFactory {
    RegContext createRegContext(int addr);
}
