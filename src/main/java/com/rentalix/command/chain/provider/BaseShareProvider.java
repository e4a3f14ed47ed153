/*
 * Stores command results by producing command and serves them to other commands by result class.
 * provideResult files each object under its runtime class in that command's CommandRuntimeInfo.
 * consumeResult looks up the single record holding the requested class and links the consumer's
 * record to it, and updateByReExecute later follows those links. Subclasses supply the rest of
 * IProvider and may widen the lookup.
 */
package com.rentalix.command.chain.provider;

import com.rentalix.command.Command;
import com.rentalix.command.Empty;
import com.rentalix.command.NoStoreCommand;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class BaseShareProvider implements IProvider {

    private HashMap<Command<?>, CommandRuntimeInfo<?>> commandResultMap = new HashMap<>();

    /**
     * Wrappers like Integer expose a static TYPE such as int.class and give true; other classes
     * lack the field, throw, and give false.
     */
    private boolean isPrimitive(Object object) {
        try {
            Class<?> co = (Class<?>) object.getClass().getField("TYPE").get(null);
            if (co.isPrimitive()) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    public void clear() {
        commandResultMap.clear();
    }

    @NotNull
    @Override
    public <T> T consumeResult(@NotNull Command<?> command, @NotNull Class<T> cls) {

        CommandRuntimeInfo<T> dependCommandRuntime = findProvideCommandRuntimeInfoByResultType(cls);
        if (dependCommandRuntime == null) {
            //1. 依赖的命令意义不存在
            throw new IllegalStateException("can't provide you need.Check your code");
        }

        /**
         *  记录命令之间的依赖关系
         */
        CommandRuntimeInfo<?> consumerCommandRuntime = commandResultMap.get(command);
        // A consumer with no results yet still gets a record to hold the dependency; an empty
        // record never matches a lookup.
        if (consumerCommandRuntime == null) {
            consumerCommandRuntime = new CommandRuntimeInfo<>();
            consumerCommandRuntime.setCommand(command);
            commandResultMap.put(command, consumerCommandRuntime);
        }
        consumerCommandRuntime.addDepends(dependCommandRuntime);

        //2. 获取返回结果
        return dependCommandRuntime.getCommandResult(cls);
    }

    /**
     * Shares the same CommandRuntimeInfo objects; entries for the same command are replaced.
     */
    public void copyCommandResultFromProvider(BaseShareProvider baseShareProvider) {
        this.commandResultMap.putAll(baseShareProvider.commandResultMap);
    }

    protected <T> CommandRuntimeInfo<T> findProvideCommandRuntimeInfoByResultType(Class<T> cls) {
        List<CommandRuntimeInfo<T>> consumeResultList = new ArrayList<>();
        for (CommandRuntimeInfo<?> commandRuntimeInfo : commandResultMap.values()) {
            Object commandResult = commandRuntimeInfo.getCommandResult(cls);
            // Exact class match only: a subclass result does not answer a request for its parent
            // type.
            if (commandResult != null && cls.equals(commandResult.getClass())) {
                consumeResultList.add((CommandRuntimeInfo<T>) commandRuntimeInfo);
            }
        }
        if (consumeResultList.isEmpty()) return null;
        // Two commands both storing, say, a String make every String request throw.
        if (consumeResultList.size() != 1) {
            throw new IllegalStateException("more than one producer in conflict ");
        }
        return consumeResultList.get(0);
    }

    @Override
    public void provideResult(@NotNull Command<?> command, Object result) {
        if (command instanceof NoStoreCommand) {
            return;
        }
        if (result instanceof Empty) {
            return;
        }
        // Values like an Integer 5 are dropped, as are nulls, Empty results and NoStoreCommand
        // output.
        if (isPrimitive(result) || result == null) {
            return;
        }
        CommandRuntimeInfo<?> commandRuntimeInfo = commandResultMap.get(command);
        if (commandRuntimeInfo == null) {
            commandRuntimeInfo = new CommandRuntimeInfo<>();
            commandRuntimeInfo.setCommand(command);
            commandRuntimeInfo.add(result);
            commandResultMap.put(command, commandRuntimeInfo);
        } else {
            commandRuntimeInfo.add(result);
        }
    }
}
