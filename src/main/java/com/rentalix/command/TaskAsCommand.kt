/*
 * Lets a PackTask run as one command inside another task's chain, and maps the Begin, Finally and
 * Error lifecycle states onto the task's own hooks.
 */
package com.rentalix.command

import com.rentalix.command.chain.provider.BaseShareProvider
import com.rentalix.command.chain.provider.IProvider

/**
 * 作为命令的任务
 * 它同时具备两种能力，具有任务的异步，生命周期，等能力，作为命令它可以提供内部任务结果。
 */

open class TaskAsCommand<R>(packTask: PackTask<R>) : PackTask<R>(packTask), Command<R>, NoStoreCommand {
    override fun execute(destProvider: IProvider): R {
        val result = this.call()
        // Results are copied only into a BaseShareProvider that is not the task's own provider, so
        // a task never copies into itself.
        if (destProvider is BaseShareProvider && taskProvider != destProvider) {
            destProvider.copyCommandResultFromProvider(taskProvider)
        }
        return result
    }

    override fun onStateChanged(iProvider: IProvider, taskState: TaskState) {
        when (taskState) {
            TaskState.Begin -> runBegin()
            TaskState.Finally -> runFinally()
            TaskState.Error -> runError()
            else -> {}
        }
    }
}
