/*
 * Contract for reading and setting pins by number, switching power per device type, and reading
 * the main board hardware version.
 */
package com.rentalix.core.driver;

import com.rentalix.core.bean.EnumCommons;

public interface Gpio {

    void setGpio(int str,int val);

    int getGpio(int str);

    boolean hardwarePowerState(EnumCommons.DeviceType deviceType, EnumCommons.PowerSwitch powerSwitch);

    public int getMainBoardHardVersion();

}
