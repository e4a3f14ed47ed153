/*
 * Base for the TMC commands: it fixes Command's service type to ITMCService and returns that class
 * from interfaceClass.
 */
package com.rentalix.serial.command.tmc;

import com.rentalix.android.aidl.func.ITMCService;
import com.rentalix.serial.command.Command;

public abstract class ITMCServiceCommand<T> extends Command<T, ITMCService> {

    @Override
    public Class<ITMCService> interfaceClass() {
        return ITMCService.class;
    }

}
