/*
 * Base for the CSV commands: it fixes Command's service type to ICSVService and returns that class
 * from interfaceClass.
 */
package com.rentalix.serial.command.csv;

import com.rentalix.android.aidl.func.ICSVService;
import com.rentalix.serial.command.Command;

public abstract class ICSVServiceCommand<T> extends Command<T, ICSVService> {

    @Override
    public Class<ICSVService> interfaceClass() {
        return ICSVService.class;
    }

}
