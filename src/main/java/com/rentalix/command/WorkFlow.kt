/*
 * Runs a wrapped task as a command and caches its result for expiredTime milliseconds, so callers
 * within that window share one run. call first checks the cache without locking, then checks again
 * under the instance lock before clearing the task provider and running the task. An Error state
 * or setExpired makes the next call run again. An optional CommandInterpolation can supply a
 * command's result in advance and see each result afterwards.
 */
package com.rentalix.command

import com.rentalix.command.chain.CommandInterpolation
import com.rentalix.command.chain.provider.IProvider
import java.util.concurrent.atomic.AtomicReference

/**
 * 工作流
 * 基本上所有的算法硬件操作都是基于有向工作流转化的。
 * 工作流决定了一条命令线如何工作，但是上层有不同的场景去使用。
 * 本工作流支持缓存返回值，根据缓存效期最大降低发出硬件命令，联动的需求
 * 比如A,B位一个命令链，原本A需求要发A，但是上层B也需求发一次，那么实际上上层只需求统一走工作流，既能在短时间内复用，并且在长时间内更新
 */
open class WorkFlow<R>(packTask: PackTask<R>, var expiredTime: Long = 200) : TaskAsCommand<R>(packTask) {

    //工作流结果 可能为null
    var result = AtomicReference<R>()

    /**
     * 执行该工作流程
     * 1.当没有指定保存结果 则执行的默认工作流，
     * 2.如果以前有保存返回结果（还未失效），则当前提供该结果
     * 3.保存执行结果
     */
    override fun call(): R {
        val cached = result.get()
        if (isFresh(cached)) {
            return cached
        } else {
            synchronized(this) {
                //可能在等待中取到结果。
                val current = result.get()
                // A thread that waited on the lock may find a result another thread just stored,
                // and returns it without running again.
                if (!isFresh(current)) {
                    // 缓存无效
                    result.set(null)
                    taskProvider.clear()
                    val value = super.call()
                    // lastTime is stamped after the run, so the expiry window counts from when the
                    // task finished.
                    lastTime = System.currentTimeMillis()
                    result.compareAndSet(null, value)
                    isExpired = false
                    return value
                } else {
                    //不需要执行。
                    return current
                }
            }
        }
    }

    /**
     * For example, with expiredTime 200 and lastTime 1000, a non-null result is fresh up to time
     * 1200. A null result is never fresh, so a task that returns null runs on every call.
     */
    private fun isFresh(value: R?): Boolean = value != null && System.currentTimeMillis() - lastTime <= expiredTime && !isExpired

    @Volatile
    private var isExpired: Boolean = false

    @Volatile
    private var lastTime = 0L

    private var commandInterpolation: CommandInterpolation? = null

    override fun <R> doCommandInTask(command: Command<R>): R {
        val interpolation = commandInterpolation
        if (interpolation != null) {
            var result = interpolation.beforeCommandExecute(taskProvider, command)
            // A non-null value from beforeCommandExecute skips the real command and is stored as
            // that command's result.
            if (result != null) {
                taskProvider.provideResult(command, result)
            } else {
                result = super.doCommandInTask(command)
            }
            interpolation.afterCommandExecute(taskProvider, command, result)
            return result as R
        } else {
            return super.doCommandInTask(command)
        }
    }

    fun interpolation(c: CommandInterpolation): WorkFlow<R> {
        commandInterpolation = c
        return this
    }


    override fun onStateChanged(iProvider: IProvider, taskState: TaskState) {
        super.onStateChanged(iProvider, taskState)
        if (taskState == TaskState.Error) {
            result.set(null)
        }
    }

    fun setExpired() {
        isExpired = true
    }

}
