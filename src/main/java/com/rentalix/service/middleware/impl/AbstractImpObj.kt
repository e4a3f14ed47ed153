/*
 * Base for service objects that run device command tasks and report each outcome as a Response
 * with a numeric error code. loopCallStopUntil and safeCall wrap a task in ResponsePackTask, call
 * its begin, call and finally hooks, and turn thrown exceptions into codes. The remaining helpers
 * build, convert and combine Response objects. System parameters are read lazily into sp and feed
 * both correction configs.
 */
package com.rentalix.service.middleware.impl

import com.rentalix.android.aidl.bean.Response
import com.rentalix.command.IConverter
import com.rentalix.command.IZipConverter
import com.rentalix.command.PackTask
import com.rentalix.command.chain.provider.GlobalShareProvider
import com.rentalix.command.exception.IDeviceException
import com.rentalix.command.exception.ServoTaskFailException
import com.rentalix.command.exception.TiltOverException
import com.rentalix.command.exception.VarianceOverException
import com.rentalix.core.InterruptRuntimeException
import com.rentalix.core.correct.angle.AngleCorrectConfig
import com.rentalix.core.correct.edm.DistCorrectConfig
import com.rentalix.core.device.Common
import com.rentalix.serial.ResponsePackTask
import java.util.concurrent.TimeoutException

abstract class AbstractImpObj(protected var shareProvider: GlobalShareProvider) {
    protected fun <I, O> convertOut(response: Response<I>, converter: IConverter<I, O>): Response<O> {
        return response.flatMap(converter)
    }

    /**
     * Success with true gives code 0, success with false gives 0x04, and a failed response passes
     * its own error code through.
     */
    protected fun convertToResponseWithGRCode(boolean: Response<Boolean>): Response<Void> {
        return if (boolean.isSuccess) if (boolean.data) responseWithGRCOk() else responseWithGRCode(0x04)
        else responseWithGRCode(boolean.errorCode)
    }

    fun createTask(): PackTask<Void> {
        return PackTask.create(shareProvider)
    }

    /**
     * The error code and message are copied unchanged, and the converter runs only on success, so
     * a failed source gives a result with no data.
     */
    fun <T, R> Response<T>.flatMap(converter: IConverter<T, out R?>): Response<R> {
        val result = Response<R>()
        result.errorCode = errorCode
        result.errorMsg = errorMsg
        if (this.isSuccess) {
            result.data = converter.convert(this.data)
        }
        return result
    }

    protected fun <T> responseBoolToGRCode(success: Boolean): Response<T> {
        return if (success) responseWithGRCOk() else responseWithGRCode(0x04)
    }


    /**
     * Waits period (default 100) through Common.delayTime after every call, including the last
     * one, until block accepts the latest result, which is returned with code 0.
     */
    open fun <T> PackTask<T>.loopCallStopUntil(period:Long = 100, block: (T) -> Boolean):Response<T>{
        val response = Response<T>()
        val errorPackTask = ResponsePackTask(this)
        // Catch clauses are tried in order, with Exception last as the catch-all: variance 260,
        // tilt 258, servo failure keeps its own code, device errors 1, interruption 13, timeout 6,
        // anything else 4.
        try {

            errorPackTask.runBegin()
            // poll the task until block accepts its result
            var data: T
            do{
                data=errorPackTask.call()
                Common.delayTime(period)
            }while (!block(data))


            errorPackTask.runFinally()


            response.errorCode=0
            response.data=data
        } catch (e: VarianceOverException) {
            response.errorMsg = "variance over"
            response.errorCode = 260
        } catch (e: TiltOverException) {
            response.errorMsg = "tilt over"
            response.errorCode = 258
        } catch (e: ServoTaskFailException) {
            response.errorMsg = "slave fail"
            response.errorCode = e.errorCode
        } catch (e: IDeviceException) {
            response.errorMsg = e.handleResult.errorStringCode
            response.errorCode = 1
        } catch (e: InterruptRuntimeException) {
            response.errorCode = 13
        } catch (e: InterruptedException) {
            response.errorCode = 13
        } catch (e: TimeoutException) {
            response.errorCode = 6
        } catch (e: Exception) {
            response.errorCode = 4
        }
        // A failed response triggers runError before runFinally, and exceptions from these hooks
        // are only printed, so the mapped code is still returned.
        try {
            if (!response.isSuccess) {
                errorPackTask.runError()
            }
            errorPackTask.runFinally()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return response
    }

    /**
     * The predicate accepts the first result, so the task runs once, but one delay still follows
     * that call.
     */
    open fun <T> responseByCall(src: PackTask<T>):Response<T>{
        return src.loopCallStopUntil { true }
    }

    /**
     * Here the task itself yields a Response, which is returned as is after runFinally, so a
     * failed Response returned this way never reaches runError; that hook runs only when an
     * exception is caught and mapped with the same codes.
     */
    open fun <T> safeCall(src: PackTask<Response<T>>):Response<T>{
        val response = Response<T>()
        val errorPackTask = ResponsePackTask(src)
        try {
            errorPackTask.runBegin()
            val response = errorPackTask.call()
            errorPackTask.runFinally()
            return response
        } catch (e: VarianceOverException) {
            response.errorMsg = "variance over"
            response.errorCode = 260
        } catch (e: TiltOverException) {
            response.errorMsg = "tilt over"
            response.errorCode = 258
        } catch (e: ServoTaskFailException) {
            response.errorMsg = "slave fail"
            response.errorCode = e.errorCode
        } catch (e: IDeviceException) {
            response.errorMsg = e.handleResult.errorStringCode
            response.errorCode = 1
        } catch (e: InterruptRuntimeException) {
            response.errorCode = 13
        } catch (e: InterruptedException) {
            response.errorCode = 13
        } catch (e: TimeoutException) {
            response.errorCode = 6
        } catch (e: Exception) {
            response.errorCode = 4
        }
        try {
            if (!response.isSuccess) {
                errorPackTask.runError()
            }
            errorPackTask.runFinally()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return response
    }

    /**
     * A failing receiver keeps its own error, and a successful receiver with a failing argument
     * takes the argument's code and message. The converter runs only when both succeed, so codes 0
     * and 6 give 6 with no data.
     */
    fun <T, T2, R> Response<T>.zipWith(response: Response<T2>, converter: IZipConverter<T, T2, R?>): Response<R> {
        val response1 = Response<R>()
        response1.errorCode = errorCode
        response1.errorMsg = errorMsg
        if (this.isSuccess) {
            if (response.isSuccess) {
                response1.data = converter.converter(data,response.data)
            }else{
                response1.errorCode = (response.errorCode)
                response1.errorMsg = (response.errorMsg)
            }
        }
        return response1
    }

    protected fun <T> responseWithGRCOk(data: T): Response<T> {
        return responseWithFullInfo(data, 0, "")
    }

    protected fun <T> responseWithGRCOk(): Response<T> {
        return responseWithFullInfo(null, 0, "")
    }


    protected fun <T> responseWithFullInfo(data: T?, errorCode: Int, errorMsg: String?): Response<T> {
        val response = Response<T>()
        response.data = data
        response.errorCode = errorCode
        response.errorMsg = errorMsg
        return response
    }


    protected fun <T> responseWithGRCFatal(): Response<T> {
        return responseWithFullInfo(null, 0x04, "")
    }

    protected fun <T> responseWithGRCode(code: Int): Response<T> {
        return responseWithFullInfo(null, code, "")
    }

    /**
     * A successful response's data is turned into a code by con; a failed response passes its code
     * on but drops its message.
     */
    protected fun <T> responseWithGRCode(response: Response<T>, con:(T)->Int): Response<Void> {
        if(response.isSuccess){
            return responseWithFullInfo(null,con.invoke(response.data), "");
        }
        return responseWithFullInfo<Void>(null, response.errorCode, "");
    }



    /**
     * Both configs below are built during construction, so this is read as the object is created
     * and is not refreshed if shareProvider changes later.
     */
    val sp by lazy {
        shareProvider.systemPara
    }

    /**
     * angle校准配置
     */
    val angleConfig= AngleCorrectConfig(sp)

    /**
     * dist校准配置
     */
    val distCorrectConfig= DistCorrectConfig(sp);

}
