/*
 * Everything a command can reach while running: results of other commands by class, keyed bound
 * values, devices, system parameters, an executor and a hardware command checker.
 */
package com.rentalix.command.chain.provider;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rentalix.command.Command;
import com.rentalix.command.chain.CommandExecutor;
import com.rentalix.command.chain.ISlaveArtHandler;
import com.rentalix.core.SystemParaProxy;

import org.jetbrains.annotations.NotNull;

public interface IProvider {

    /**
     * The shown implementation throws when no producer exists instead of returning null.
     */
    @NonNull <T> T consumeResult(@NonNull Command<?> command, @NonNull Class<T> cls);

    @Nullable <T> T getBindValue(String tag);

    <T> T queryDevice(Class<T> cls);

    SystemParaProxy getSystemPara();

    void updateResult(Class<?> cls);

    void bindValue(String key, Object value);

    void provideResult(@NotNull Command<?> command, Object result);

    CommandExecutor getCommandExecutor();

    ISlaveArtHandler getHardCommandChecker();
}
