/*
 * Holds what one command has produced, at most one object per runtime class, plus the records it
 * consumed from. It can rerun that command after rerunning those records.
 */
package com.rentalix.command.chain.provider;

import com.rentalix.command.Command;
import com.rentalix.command.WorkFlow;
import com.rentalix.command.chain.CommandExecutor;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class CommandRuntimeInfo<T> {
    Command<?> command;
    /**
     * Keyed by each result's runtime class; a later result of the same class replaces the earlier
     * one.
     */
    HashMap<Class<?>, Object> commandResult;
    Set<CommandRuntimeInfo<?>> dependsOnCommandSet;

    long expiredTime = 0;

    public CommandRuntimeInfo() {
        dependsOnCommandSet = new HashSet<>();
        commandResult = new HashMap<>(5);
    }

    public void add(Object result) {
        this.add(result, 0);
    }

    public void addDepends(CommandRuntimeInfo<?> commandRuntimeInfo) {
        dependsOnCommandSet.add(commandRuntimeInfo);
    }

    public Command<?> getCommand() {
        return command;
    }

    /**
     * Returns null when nothing of exactly that class was stored; the cast to T is unchecked.
     */
    @SuppressWarnings({"unchecked"})
    public T getCommandResult(Class<?> cls) {
        Object result = commandResult.get(cls);
        if (result != null) {
            return (T) result;
        }
        return null;
    }

    public void setCommand(Command<?> command) {
        this.command = command;
    }

    /**
     * Depth first: if A consumed B's result, updating A submits B's command to the executor and
     * then A's; a record listing itself is skipped.
     */
    public void updateByReExecute(CommandExecutor commandExecutor) {
        if (command == null)
            throw new RuntimeException("can not refresh " + commandResult.getClass().getSimpleName() + "without producer");
        if (command instanceof WorkFlow) {
            ((WorkFlow) command).setExpired();
        }
        for (CommandRuntimeInfo<?> commandRuntimeInfo : dependsOnCommandSet) {
            if (!this.equals(commandRuntimeInfo)) {
                commandRuntimeInfo.updateByReExecute(commandExecutor);
            }
        }
        commandExecutor.executeCommand(command);
    }

    /**
     * @param expiredTime 同一个作用域下结果的过期时间
     */
    public void add(Object object, long expiredTime) {
        // Null is ignored since no class key can be taken from it.
        if (object != null) {
            Class<?> cls = object.getClass();
            if (this.expiredTime != 0) {
                if (this.expiredTime > expiredTime) {
                    this.expiredTime = expiredTime;
                }
            }
            this.commandResult.put(cls, object);
        }
    }
}
