/*
 * Listener contract for Inst's bring-up, power, bus and program-status events, each delivered in
 * registration order.
 */
package com.rentalix.core.inst;

import com.rentalix.core.bean.EnumCommons;
import com.rentalix.core.device.slave.AbsSlave;

/**
 * The callback Functions of {@link Inst}
 */
public interface InstCallback {
     void onAfterCreate();

     void onBeforeCreate();

     void onClose();

     void onI2COpen(boolean isOpened);

     void onPowerStatusChanged(EnumCommons.DeviceType deviceType, EnumCommons.PowerSwitch powerSwitch);

     /**
      * appOrBoot is 2 after jumpToApp and 0 after jumpToBoot; isSuccess is the result after all
      * retries.
      */
     void onProgramStatusChanged(AbsSlave<?> targetSlave, int appOrBoot, boolean isSuccess);

     void onSerialOpen(boolean isOpened);
}
