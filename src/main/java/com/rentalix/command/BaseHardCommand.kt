/*
 * Adds device-level failure handling to BaseCommand. SlaveArtInfo results are judged by the
 * provider's hardCommandChecker, and any error it reports is logged and thrown as
 * IDeviceException. abortIfFailAfterTryBest repeats an action with a pause between attempts until
 * it succeeds or retries run out. Results stored earlier in the task are read back from the
 * provider by this command's class type.
 */
package com.rentalix.command

import androidx.annotation.NonNull
import com.rentalix.command.chain.provider.IProvider
import com.rentalix.command.exception.AbortCommandException
import com.rentalix.command.exception.IDeviceException
import com.rentalix.core.device.Common
import com.rentalix.core.device.SlaveArtInfo
import com.rentalix.core.util.LogUtil

abstract class BaseHardCommand<T> : BaseCommand<T>() {
    /**
     * Upper bound on calls to run in abortIfFailAfterTryBest; delay is passed to Common.delayTime
     * after every attempt, including the last.
     */
    var tryTimes = 10
    var delay = 50L

    fun abortForReason(errorCode: Int, errorMsg: String = "") {
        throw AbortCommandException("${javaClass.simpleName}:abort$errorMsg", errorCode)
    }

    /**
     * A null or non-failing result returns at once; a failing one throws only if the checker's
     * handling still reports an error.
     */
    fun abortIfFail(provider: IProvider, res: SlaveArtInfo<*>?) {
        if (res != null && res.fail()) {
            res.let { r ->
                provider.hardCommandChecker.handleSlaveArt(this@BaseHardCommand, r)
            }.also { handleResult ->
                if (handleResult.hasError()) {
                    handleResult.hintString.let {
                        IDeviceException(it, handleResult).also { e ->
                            LogUtil.e(e.localString)
                            throw e
                        }
                    }
                }
            }
        }
    }

    /**
     * The loop always runs at least once and stops on the first attempt without an error, on a
     * non-retryable error, or once i reaches tryTimes. For example, with tryTimes 10 and constant
     * retryable errors, run is called 10 times.
     */
    fun abortIfFailAfterTryBest(provider: IProvider, run: () -> SlaveArtInfo<*>?) {
        val hardCommandChecker = provider.hardCommandChecker
        val artInfoList = arrayListOf<SlaveArtInfo<*>>()
        var res: SlaveArtInfo<*>?
        var handleResult: SlaveArtHandleResult
        var i = 0
        do {
            res = run()
            handleResult = hardCommandChecker.handleSlaveArt(this@BaseHardCommand, res)
            res?.run {
                artInfoList.add(this)
            }
            i++
            Common.delayTime(delay)
        } while (handleResult.hasError() && handleResult.isCanRetry && tryTimes > i)

        // The throw depends only on the last attempt: a null final result never throws, even if
        // the checker reported an error.
        if (res != null && res.fail()) {
            res.let { r ->
                handleResult.hintString.let {
                    IDeviceException(it, handleResult).also { e ->
                        LogUtil.e(e.localString)
                        throw e
                    }
                }
            }
        }
    }

    @NonNull
    fun <T> queryNonNullResult(provider: IProvider, t: Class<T>): T {
        return provider.consumeResult(this, t)
    }

    /**
     * Any exception from consumeResult, such as a missing entry, becomes null here.
     */
    fun <T> queryNullableResult(provider: IProvider, t: Class<T>): T? {
        return try {
            provider.consumeResult(this, t)
        } catch (_: Exception) {
            null
        }
    }
}
