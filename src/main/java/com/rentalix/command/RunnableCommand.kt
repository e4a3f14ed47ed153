package com.rentalix.command

import com.rentalix.command.chain.provider.IProvider

/**
 * Runs run() as the command's body and always returns a new Empty.
 */
abstract class RunnableCommand : BaseHardCommand<Empty>(), Runnable{
    override fun execute(iProvider: IProvider): Empty{
        run()
        return Empty()
    }
}
