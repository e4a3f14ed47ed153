/*
 * Base for the EDM commands: it fixes Command's service type to IEDMService and returns that class
 * from interfaceClass.
 */
package com.rentalix.serial.command.edm;

import com.rentalix.android.aidl.func.IEDMService;
import com.rentalix.serial.command.Command;

public abstract class IEDMServiceCommand<T> extends Command<T, IEDMService> {

    @Override
    public Class<IEDMService> interfaceClass() {
        return IEDMService.class;
    }

}
