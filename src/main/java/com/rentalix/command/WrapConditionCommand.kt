/*
 * Builds an if/else branch inside a PackTask. Commands added with pack go to the true branch until
 * ifElse switches to the false branch, and ifClose packs this command back into the task. On
 * execute and on every state change, the condition is called again, and only the chosen
 * WrapCommand gets the call.
 */
package com.rentalix.command

import com.rentalix.command.chain.provider.IProvider
import java.util.concurrent.Callable

/**
 * 条件命令封装。
 * @param packTask 包裹当前命令的任务分支
 * @param condition 命令执行判断
 */
class WrapConditionCommand(var packTask: PackTask<*>, var condition: Callable<Boolean>) : Command<Empty> {


    /**
     * 标识当前处于条件为true的状态中
     */
    var isInWrapConditonTrueState = true

    /**
     * 条件为true封装的命令。
     */
    val wrapConditonTrue = WrapCommand()

    /**
     * 条件为false封装的命令。
     */
    val wrapConditionFalse = WrapCommand()


    fun ifClose(): PackTask<*> {
        return packTask.pack(this)
    }

    /**
     * After this call, every later pack goes to the false branch. There is no way back to the true
     * branch.
     */
    fun ifElse(): WrapConditionCommand {
        isInWrapConditonTrueState = false
        return this
    }

    override fun onStateChanged(iProvider: IProvider, taskState: TaskState) {
        // The condition is evaluated separately for each state change and for execute. A condition
        // whose value changes can send lifecycle states to a different branch than the one that
        // ran.
        if (condition.call()) {
            wrapConditonTrue.onStateChanged(iProvider, taskState)
        } else {
            wrapConditionFalse.onStateChanged(iProvider, taskState)
        }
    }

    /**
     * 封装命令，根据当前状态处理封装到条件为true
     * 还是条件为false的命令中。
     */
    fun pack(command: Command<*>): WrapConditionCommand {
        if (isInWrapConditonTrueState) {
            wrapConditonTrue.wrap(command)
        } else {
            wrapConditionFalse.wrap(command)
        }

        return this
    }

    /**
     * 执行封装。
     */
    override fun execute(iProvider: IProvider): Empty {
        if (condition.call()) {
            PackTask.doCommand(wrapConditonTrue, iProvider)
        } else {
            PackTask.doCommand(wrapConditionFalse, iProvider)
        }
        return Empty()
    }


}
