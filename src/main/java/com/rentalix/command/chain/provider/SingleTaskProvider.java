/*
 * Per-task provider layered over a global one. Results, and bound values whose keys ProviderKey
 * does not mark global, stay in this task, while global keys, device lookups and system parameters
 * go to the wrapped provider. Result lookups try this task first and fall back to the global
 * store, so a task can consume app-wide results. The executor must be set with setCommandExecutor
 * before updateResult can rerun anything.
 */
package com.rentalix.command.chain.provider;

import com.rentalix.command.chain.CommandExecutor;
import com.rentalix.command.chain.ISlaveArtHandler;
import com.rentalix.core.SystemParaProxy;

import java.util.HashMap;
import java.util.Map;

public class SingleTaskProvider extends BaseShareProvider {
    private Map<String, Object> commandShareMap = new HashMap<>();
    BaseShareProvider globalShareProvider;
    private CommandExecutor commandExecutor;
    private ISlaveArtHandler iSlaveArtHandler;

    public SingleTaskProvider(BaseShareProvider baseShareProvider) {
        this.globalShareProvider = baseShareProvider;
    }

    @Override
    public void bindValue(String key, Object value) {
        if (ProviderKey.isGlobalShareValue(key)) {
            globalShareProvider.bindValue(key, value);
        } else {
            commandShareMap.put(key, value);
        }
    }

    @Override
    protected <T> CommandRuntimeInfo<T> findProvideCommandRuntimeInfoByResultType(Class<T> cls) {
        // A conflict inside this task still throws before the fallback; the global store is only
        // asked when the task has no producer at all.
        CommandRuntimeInfo<T> info = super.findProvideCommandRuntimeInfoByResultType(cls);
        if (info == null) {
            info = globalShareProvider.findProvideCommandRuntimeInfoByResultType(cls);
        }
        return info;
    }

    @Override
    public <T> T getBindValue(String key) {
        if (ProviderKey.isGlobalShareValue(key)) {
            return globalShareProvider.getBindValue(key);
        } else {
            return (T) commandShareMap.get(key);
        }
    }

    @Override
    public CommandExecutor getCommandExecutor() {
        return commandExecutor;
    }

    public BaseShareProvider getGlobalShareProvider() {
        return globalShareProvider;
    }

    @Override
    public ISlaveArtHandler getHardCommandChecker() {
        // A checker set through setArtHandler wins; otherwise the global default is used.
        return iSlaveArtHandler == null ? globalShareProvider.getHardCommandChecker() : iSlaveArtHandler;
    }

    @Override
    public SystemParaProxy getSystemPara() {
        return globalShareProvider.getSystemPara();
    }

    @Override
    public <T> T queryDevice(Class<T> cls) {
        return globalShareProvider.queryDevice(cls);
    }

    public void setArtHandler(ISlaveArtHandler iSlaveArtHandler) {
        this.iSlaveArtHandler = iSlaveArtHandler;
    }

    public void setCommandExecutor(CommandExecutor commandExecutor) {
        this.commandExecutor = commandExecutor;
    }

    @Override
    public void updateResult(Class<?> cls) {
        // May return a record owned by the global provider, whose commands are then rerun on this
        // task's executor.
        CommandRuntimeInfo<?> info = findProvideCommandRuntimeInfoByResultType(cls);
        if (info == null) {
            throw new IllegalStateException("can't provide you need.Check your code");
        }
        info.updateByReExecute(commandExecutor);
    }
}
