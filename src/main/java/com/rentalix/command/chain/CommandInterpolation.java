/*
 * Hooks around a command's execution: one called before it, which may return an object, and one
 * called after it with a possibly null result.
 */
package com.rentalix.command.chain;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rentalix.command.Command;
import com.rentalix.command.chain.provider.IProvider;

public interface CommandInterpolation {

    /**
     * 命令执行前
     */
    @Nullable Object beforeCommandExecute(@NonNull IProvider provider,@NonNull Command<?> command);


    /**
     *  命令执行结束后
     */
    void afterCommandExecute(@NonNull IProvider provider, @NonNull Command<?> command, @Nullable Object result);

}
