/*
 * Accepts commands to run and can be told to stop running them.
 */
package com.rentalix.command.chain;

import com.rentalix.command.Command;

public interface CommandExecutor {

    void executeCommand(Command<?> command);

    void stop();
}
