/*
 * Wraps a PackTask so that servo task states with a nonzero mapped code and a failed status throw
 * ServoTaskFailException; any other result is passed to the task provider and returned.
 */
package com.rentalix.serial

import com.rentalix.command.Command
import com.rentalix.command.PackTask
import com.rentalix.command.exception.ServoTaskFailException
import com.rentalix.core.bean.ServoTaskState
import com.rentalix.serial.middleware.GRCodeUtils

class ResponsePackTask<T> constructor(packTask: PackTask<T>) : PackTask<T>(packTask) {

    override fun <R> doCommandInTask(command: Command<R>): R {
        val result = doCommand(command, taskProvider)
        if (result is ServoTaskState) {
            val mcCode = GRCodeUtils.mapSlaveStateToGRCode(result)
            // Both conditions must hold: a failed state that maps to code 0 is still recorded and
            // returned normally.
            if (mcCode != 0 && result.isFail())
                throw ServoTaskFailException(mcCode)
        }
        // 返回结果
        taskProvider.provideResult(command, result)
        return result
    }
}
