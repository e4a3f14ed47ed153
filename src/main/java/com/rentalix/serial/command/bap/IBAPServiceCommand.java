/*
 * Base for the BAP commands: it fixes Command's service type to IBaseFuncService and reports that
 * class from interfaceClass.
 */
package com.rentalix.serial.command.bap;

import com.rentalix.android.aidl.func.IBaseFuncService;
import com.rentalix.serial.command.Command;

public abstract class IBAPServiceCommand<T> extends Command<T, IBaseFuncService> {

    @Override
    public Class<IBaseFuncService> interfaceClass() {
        return IBaseFuncService.class;
    }
}
