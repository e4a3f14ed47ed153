/*
 * Groups commands so they run as one. execute runs each command through PackTask.doCommand in list
 * order and records its result in the provider. State changes are forwarded to every wrapped
 * command in the same order.
 */
package com.rentalix.command

import com.rentalix.command.chain.provider.IProvider

/**
 * 封装命令，可以合并命令，同时在命令状态切换的时候可以给不同命令执行对应状态
 */
open class WrapCommand : Command<Empty> {


    var command: MutableList<Command<*>> = ArrayList()

    override fun onStateChanged(iProvider: IProvider, taskState: TaskState) {
        /**
         * 状态变化只针对于任务相关的状态。
         * 如Running,Begin,Error...Finally....具体参考TaskState
         * 需要注意的是
         * 1.前置命令状态优先同步处理
         * 2.若存在多个命令，参考列表从左到右的顺序处理。
         */
        command.forEach {
            it.onStateChanged(iProvider, taskState)
        }
    }


    fun wrap(command: Command<*>): WrapCommand {
        // Nesting one WrapCommand inside another is rejected with an exception.
        if (command is WrapCommand) {
            throw UnsupportedOperationException("")
        }
        this.command.add(command)
        return this
    }


    override fun execute(provider: IProvider): Empty {
        command.forEach {
            provider.provideResult(it, PackTask.doCommand(it, provider))
        }
        return Empty()
    }


}
