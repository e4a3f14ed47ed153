/*
 * Gate for the A1 board that switches nothing: the open, close, reset, set and init calls have
 * empty bodies, openAll returns -1 and readGateState returns 0, so callers see the same values
 * whatever they request.
 */
package com.rentalix.core.driver.iic;

import com.rentalix.core.bean.EnumCommons;

public class A1IICGate implements IGate {
    @Override
    public void close(EnumCommons.DeviceType... gates) {

    }

    @Override
    public void closeAll() {

    }

    @Override
    public void open(EnumCommons.DeviceType... gates) {

    }

    @Override
    public int openAll() {
        return -1;
    }

    @Override
    public byte readGateState() {
        return 0;
    }

    @Override
    public void I2CGateReset() {

    }

    @Override
    public void I2CGateSet() {

    }

    @Override
    public void init() {

    }
}
