/*
 * Contract for opening and closing bus gates by device type or all at once, reading the gate state
 * byte, driving the gate line low or high, and first-time setup.
 */
package com.rentalix.core.driver.iic;

import com.rentalix.core.bean.EnumCommons;

public interface IGate {

    void close(EnumCommons.DeviceType... gates);

    void closeAll();

    void open(EnumCommons.DeviceType... gates);

    int openAll();

    byte readGateState();

    void I2CGateReset();
    void I2CGateSet();

    void init();
}
