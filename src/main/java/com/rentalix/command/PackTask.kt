/*
 * Builds and runs a chain of commands on one SingleTaskProvider. call runs commandList in order,
 * then myCommand, and stores each result in the provider so later commands can read earlier ones.
 * pack returns a new task that shares the provider, copies the list and appends this task's
 * myCommand, so chained calls grow the list one command at a time. Optional begin, error and
 * finally hooks collect commands in WrapCommand instances and run through runBegin, runError and
 * runFinally. The thread running call is recorded so stop can interrupt it.
 */
package com.rentalix.command

import com.rentalix.command.chain.CommandExecutor
import com.rentalix.command.chain.provider.GlobalShareProvider
import com.rentalix.command.chain.provider.IProvider
import com.rentalix.command.chain.provider.SingleTaskProvider
import com.rentalix.core.util.LogUtil
import java.util.concurrent.Callable

open class PackTask<T> : CommandExecutor, Callable<T> {
    /**
     * The last command, whose result call returns; a task made by create leaves it uninitialized,
     * which is checked with isInitialized.
     */
    lateinit var myCommand : Command<T>
    private var runThread:Thread? = null
    var commandList: MutableList<Command<*>> = ArrayList()
    protected val taskProvider : SingleTaskProvider
    private var beginCommand:WrapCommand? = null
    private var finallyCommand:WrapCommand? = null
    private var errorCommand:WrapCommand? = null

    /**
     * Registers this task as the provider's commandExecutor, so only this constructor ties a
     * provider to an executor.
     */
    constructor(mTaskProvider: SingleTaskProvider) {
        taskProvider = mTaskProvider.also {
            it.commandExecutor = this@PackTask
        }
    }

    /**
     * Shares the provider and the hook wrappers with the source task; the command list is copied
     * into a new list, but the commands themselves are shared.
     */
    constructor(packTask: PackTask<T>) {
        taskProvider = packTask.taskProvider
        commandList.addAll(packTask.commandList)
        if (packTask::myCommand.isInitialized) {
            myCommand = packTask.myCommand
        }

        beginCommand = packTask.beginCommand
        finallyCommand =packTask.finallyCommand
        errorCommand =packTask.errorCommand
    }

    /**
     * Example: create().pack(A).pack(B) first gives list [] with myCommand A, then list [A] with
     * myCommand B, so call runs A and then returns B's result.
     */
    constructor(command: Command<T>, packTask: PackTask<*>) {
        myCommand = command
        taskProvider = packTask.taskProvider // share provider
        commandList.addAll(packTask.commandList)
        if (packTask::myCommand.isInitialized) { // if packTask initialized, it is not empty, to pack all commands
            commandList.add(packTask.myCommand)
        }

        beginCommand = packTask.beginCommand
        finallyCommand =packTask.finallyCommand
        errorCommand =packTask.errorCommand
    }

    fun asCommand(): Command<T> {
        return TaskAsCommand(this)
    }


    fun asWorkFlow(expiredTime:Long): WorkFlow<T> {
        return WorkFlow(this, expiredTime)
    }

    /**
     * If myCommand was never set, the list still runs and the lateinit access then throws.
     */
    override fun call(): T {
        runThread = Thread.currentThread()
        try {
            for (command in commandList) {
                doCommandInTask(command)
            }
            return doCommandInTask(myCommand)
        } finally {
            // Cleared under the same lock as stop, so stop cannot interrupt this thread after the
            // task body has ended.
            synchronized(this) {
                runThread = null
            }
        }
    }

    /**
     * The result is stored under the command that produced it, which is how
     * BaseHardCommand.queryNonNullResult finds it later.
     */
    protected open fun <R> doCommandInTask(command:Command<R>) : R {
        val result: R = doCommand(command, taskProvider)
        taskProvider.provideResult(command, result)
        return result
    }

    /**
     * Repeated calls reuse one WrapCommand and pass each command to its wrap.
     */
    fun doOnBegin(startCommand: Command<*>):PackTask<T> {
        if (beginCommand == null) {
            beginCommand = WrapCommand()
        }
        beginCommand?.wrap(startCommand)
        return this
    }

    fun doOnError(command: Command<*>):PackTask<T> {
        if (errorCommand == null) {
            errorCommand = WrapCommand()
        }
        errorCommand?.wrap(command)
        return this
    }

    fun doOnFinally(nextCommand: Command<*>):PackTask<T> {
        if (finallyCommand == null) {
            finallyCommand = WrapCommand()
        }
        finallyCommand?.wrap(nextCommand)
        return this
    }


    override fun executeCommand(command: Command<*>) {
        doCommandInTask(command)
    }

    fun ifWhen(callable: Callable<Boolean>): WrapConditionCommand {
        return WrapConditionCommand(this, callable)
    }

    /**
     * Hooks are notified first, then the list, then myCommand; BaseCommand reacts only to Error,
     * by calling onExecutedFail.
     */
    fun onTaskStateChanged(state: TaskState) {
        beginCommand?.onStateChanged(taskProvider, state)
        finallyCommand?.onStateChanged(taskProvider, state)
        errorCommand?.onStateChanged(taskProvider, state)

        for (command in commandList) {
            command.onStateChanged(taskProvider, state)
        }
        if (::myCommand.isInitialized) {
            myCommand.onStateChanged(taskProvider, state)
        }
    }

    fun <C> pack(nextCommand: Command<C>): PackTask<C> {
        return PackTask(nextCommand, this)
    }

    /**
     * Unlike runError and runFinally, exceptions here reach the caller.
     */
    fun runBegin(){
        onTaskStateChanged(TaskState.Begin)
        beginCommand?.run {
            doCommandInTask(this@run)
        }
    }

    /**
     * Failures in the error path are logged and swallowed, so the original error handling is not
     * replaced by a new exception.
     */
    fun runError() {
        try {
            onTaskStateChanged(TaskState.Error)
            errorCommand?.run {
                doCommandInTask(this@run)
            }
        } catch (e: Exception) {
            LogUtil.e(e, "task onError")
        }
    }

    fun runFinally() {
        try {
            onTaskStateChanged(TaskState.Finally)
            finallyCommand?.run {
                doCommandInTask(this@run)
            }
        } catch (e: Exception) {
            LogUtil.e(e,"task onFinally")
        }
    }

    /**
     * Does nothing unless call is in progress on some thread.
     */
    override fun stop() {
        synchronized(this){
            runThread?.run {
                try {
                    interrupt()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    companion object {
        fun create(globalShareProvider: GlobalShareProvider): PackTask<Void> {
            return PackTask(SingleTaskProvider(globalShareProvider))
        }

        /**
         * The new task gets a fresh SingleTaskProvider on the same global provider, so it does not
         * share per-task results with the workflow's own provider. The intermediate task has no
         * myCommand, so the workflow becomes the only command.
         */
        fun <R> createFrom(workFlow: WorkFlow<R>): PackTask<R> {
            return PackTask<R>(workFlow.taskProvider.globalShareProvider.run {
                SingleTaskProvider(this)
            }).let {
                PackTask<R>(workFlow, it)
            }
        }

        fun <R> doCommand(command: Command<R>, iProvider: IProvider): R {
            return try {
                command.execute(iProvider)
            } catch (e: Exception) {
                throw e
            }
        }
    }
}
