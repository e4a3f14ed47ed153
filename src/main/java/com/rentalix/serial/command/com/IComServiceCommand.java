/*
 * Base for the COM commands: it binds Command's service type to IComService and returns that class
 * from interfaceClass.
 */
package com.rentalix.serial.command.com;

import com.rentalix.android.aidl.func.IComService;
import com.rentalix.serial.command.Command;

public abstract class IComServiceCommand<T> extends Command<T, IComService> {

    @Override
    public Class<IComService> interfaceClass() {
        return IComService.class;
    }
}
