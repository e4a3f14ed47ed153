/*
 * Base for commands that call an overridable failure hook when their task enters the Error state,
 * and that hand non-null results to the provider.
 */
package com.rentalix.command

import com.rentalix.command.chain.provider.IProvider

abstract class BaseCommand<T> : Command<T> {
    override fun onStateChanged(provider: IProvider, taskState: TaskState) {
        if (taskState == TaskState.Error){
            onExecutedFail(provider)
        }
    }

    open fun onExecutedFail(provider: IProvider) {

    }

    protected fun provideResult(provider: IProvider, result: Any?) {
        // A null result is dropped, so nothing is stored for this command.
        result?.run {
            provider.provideResult(this@BaseCommand, result)
        }
    }
}
