/*
 * Drives the servo to an absolute horizontal and vertical target angle and reports the result in a
 * TurnRtData. execute stops the servo, predicts the target from the current AngleResult, then
 * loops: it wraps the pending rotation, starts a turn, polls turn state until stopped, waits once
 * for tilt to settle, and re-measures the error. The fields rotateHa, rotateVa, haError, vaError,
 * startTime and elapsedTime are shared between these helpers. The loop ends when both axes are
 * within maxAllowError, the servo reports a failed turn, or the overall timeout passes.
 */
package com.rentalix.command.hard.servo

import android.os.SystemClock
import android.util.Log
import com.rentalix.command.BaseHardCommand
import com.rentalix.command.chain.provider.IProvider
import com.rentalix.core.bean.BasicValue
import com.rentalix.core.bean.servo.ServoEnum
import com.rentalix.core.bean.servo.TurnPara
import com.rentalix.core.bean.servo.TurnRtData
import com.rentalix.core.bean.tilt.TiltValue
import com.rentalix.core.correct.BaseCal
import com.rentalix.core.correct.angle.AngleCorrect
import com.rentalix.core.correct.angle.AngleCorrectConfig
import com.rentalix.core.correct.angle.AngleResult
import com.rentalix.core.correct.angle.AngleTurnInputData
import com.rentalix.core.correct.tilt.TiltResult
import com.rentalix.core.correct.turn.CalAngleTurnOffset
import com.rentalix.core.device.SlaveArtInfo
import com.rentalix.core.device.slave.Servo
import com.rentalix.core.inst.InstCompatUtil
import com.rentalix.service.core.fram.para.SetEnum
import java.util.LinkedList
import java.util.Queue

/**
 * 命令:执行移动命令
 * <p>
 * 移动之前根据当前的水平垂直角，和预存的目标与站点的水平垂直角，预测移动多少脉冲信号
 * 移动之后根据当前的水平垂直角,和程序的目标水平与垂直角，比较计算得出继续移动的大小
 *
 */
open class ServoMakePos(
        destHa: Int,
        destVa: Int,
        /**
         * 设置的判定为已到位的差值
         */
        var turnDiff: Int,
        /**
         * 最终允许的偏差值
         */
        var allowMaxDiff: Int? = null
) : BaseHardCommand<TurnRtData>() {
    private val TAG = "ServoMakePos"
    /**
     * 可接受的最大误差值
     */
    var maxAllowError: Int = 0


    /**
     * 移动预测后 目标横轴个位值
     */
    var predictDestHaRaw: Int = 0

    /**
     * 移动预测后 目标竖轴个位值
     */
    var predictDistVaRaw: Int = 0

    /** 目标横角值 命令从上级传入  */
    protected var destHa: Int = 0
        protected set

    /** 目标竖角值 命令从上级传入  */
    protected var destVa: Int = 0
        protected set

    /**
     * 目标水平角与当前水平角的误差
     */
    var haError: Int = Integer.MAX_VALUE
    /**
     * 目标垂直角与当前垂直角的误差
     */
    var vaError: Int = Integer.MAX_VALUE

    /**
     * 超时时间
     */
    private var MAX_TRY_TIME: Long = 10000 * 1

    /**
     * @param destHa       目标的横轴绝对角值
     * @param destVa       目标的竖轴绝对角值
     * @param turnDiff  继续转动允许的最大误差值
     * @param allowMaxDiff 转动完成后的允许的最大偏差值
     */
    init {
        //过滤修整角度
        this.destHa = BaseCal.FormatAngleTo0_360(destHa)
        this.destVa = BaseCal.FormatAngleTo0_360(destVa)
        // turnDiff has a floor of 10, so turnDiff = 5 becomes 10.
        if (this.turnDiff < 10) {
            this.turnDiff = 10
        }

        // Without allowMaxDiff the tolerance is the clamped turnDiff, so turnDiff = 5 and
        // allowMaxDiff = null gives maxAllowError = 10. An explicit allowMaxDiff is used as given,
        // with no floor.
        this.maxAllowError = allowMaxDiff ?: this.turnDiff
    }

    /**
     * 需转动的增量
     */
    var rotateHa: Int = 0

    /**
     * 需转动的增量
     */
    var rotateVa: Int = 0

    /**
     * 本次定位用时 ms
     */
    var elapsedTime: Long = 0

    /**
     * 定位开始时间
     */
    var startTime: Long = 0

    /**
     * Reads the latest AngleResult and sets the signed error per axis, then keeps an axis's
     * rotation only if its error exceeds maxAllowError.
     */
    private fun calError(provider: IProvider, maxAllowError: Int) {
        val angleResult = queryNonNullResult(provider, AngleResult::class.java)
        // When correctVerticalAngleIfAtZeroPos is true for the target vertical angle, the
        // horizontal error is forced to 0, so only the vertical axis is driven.
        if (AngleCorrect.correctVerticalAngleIfAtZeroPos(BasicValue(destVa))) {
            haError = 0
        } else {
            //计算当前的水平角与目标脉冲的误差值
            haError = BaseCal.convertTenthSecondTo_180_180(destHa - angleResult.ha)
        }


        //计算当前的垂直角与目标脉冲的误差值
        vaError = BaseCal.convertTenthSecondTo_180_180(destVa - angleResult.va)

        /*
           当角值偏差大于允许的最大误差时
           进行转动
        */
        rotateVa = if (Math.abs(vaError) > maxAllowError) {
            vaError
        } else {
            0
        }

        // With maxAllowError = 10, an error of 8 yields rotateHa = 0 and an error of -25 yields
        // rotateHa = -25. A zero on both axes is what isTurnSuccess tests.
        rotateHa = if (Math.abs(haError) > maxAllowError) {
            haError
        } else {
            0
        }

        Log.i(TAG, "predictDestHaRaw:" + predictDestHaRaw)
        Log.i(TAG, "turnAfterResultHaRaw:" + angleResult.mHaBasic)
        Log.i(TAG, "haError:" + haError)

        Log.i(TAG, "predictDestVaRaw:" + predictDistVaRaw)
        Log.i(TAG, "turnAfterResultVaRaw:" + angleResult.mVaBasic)
        Log.i(TAG, "vaError:" + vaError)
        Log.i(TAG, "maxAllowError:" + maxAllowError)

    }

    /**
     * 程序预测目标角值，预测需移动的误差值，以此为依据，对电机实施移动操作
     * 保存预测的目标水平垂直的个位值
     */
    private fun calPredictAngleValue(provider: IProvider, isNeedTilt: Boolean) {
        // Builds the turn input from the target and the current corrected, raw and tilt readings,
        // and lets CalAngleTurnOffset compute offsets and predicted raw targets.
        val angleValue = queryNonNullResult(provider, AngleResult::class.java)
        val angleCorrect = queryNonNullResult(provider, AngleCorrect::class.java)

        val data = AngleTurnInputData.Builder()
                .setAimHa(destHa)
                .setAimVa(destVa)
                .setCurHa(angleValue.ha)
                .setCurVa(angleValue.va)
                .setCurHaRaw(angleValue.haBasic)
                .setCurVaRaw(angleValue.vaBasic)
                .setCurTiltHa(angleValue.tiltHa)
                .setCurTiltVa(angleValue.tiltVa)

                .build()
        // The tilt switch is changed on the config returned by copyFrom, not on
        // angleCorrect.config itself. Tilt is turned off here when the system tilt setting is off.
        val config = AngleCorrectConfig.copyFrom(angleCorrect.config)
        if (!isNeedTilt) {
            config.tiltSwitch = SetEnum.TiltSwitch.TILT_SWITCH_OFF
        }else{
            config.tiltSwitch = angleCorrect.config.tiltSwitch
        }
        val calc = CalAngleTurnOffset(data,config)
        val offset = calc.calTurnOffset()
        rotateHa = offset.haOffset
        rotateVa = offset.vaOffset
        // The predicted raw targets stay in fields, so calError can log them next to the measured
        // raw values after each turn.
        predictDestHaRaw = calc.getmAimAngleData().aimHaRaw
        predictDistVaRaw = calc.getmAimAngleData().aimVaRaw

    }

    /*
     *首次移动后，计算得出需移动的角差值
     */
    private fun calRotateValueAfterTurn(provider: IProvider, maxAllowError: Int) {
        // 更新当前值
        provider.updateResult(AngleResult::class.java)

        // AngleResult is refreshed first; otherwise calError would compute the error from the
        // reading taken before the turn.
        calError(provider, maxAllowError)
    }

    /**
     * Also updates elapsedTime as a side effect. The 10000 ms budget counts from startTime set in
     * execute, and the tilt wait shares the same budget.
     */
    private fun isTimeOut(): Boolean {
        elapsedTime = System.currentTimeMillis() - startTime
        return elapsedTime > MAX_TRY_TIME
    }

    /**
     * @return 转动成功
     */
    private fun isTurnSuccess(): Boolean {
        return rotateHa == 0 && rotateVa == 0
    }

    /**
     * 读取转动中状态
     */
    private fun readTurnStateTimeout10s(provider: IProvider, state: TurnRtData): SlaveArtInfo<ServoEnum.Art> {
        // Polls getTurnState until the servo reports a stop, a read fails, or 10 s pass, and
        // returns the last info.
        val servo = provider.queryDevice(Servo::class.java)
        var executeTime: Long = 0
        val startTime = System.currentTimeMillis()
        var info: SlaveArtInfo<ServoEnum.Art>? = null
        var isTurning = true

        // executeTime starts at 0 and isTurning at true, so the body runs at least once.
        while (executeTime < 10000 && isTurning) {
            info = servo.getTurnState(state)
            executeTime = System.currentTimeMillis() - startTime
            //通信失败
            if (info.fail()) {
                // A failed read is returned unchanged, so execute's abortIfFail can handle it.
                break
            }
            isTurning = !state.isStop
        }
        // info is always set, because the loop body runs at least once.
        return info!!
    }

    /**
     *
     * @param steadState 认为已稳定所需的最小稳定状态值
     * @return 稳定状态不为0时返回true
     */
    private fun waitForSteadyByTilt(provider: IProvider, steadState: Int = 1): Boolean {
        // This loops until steadyState reaches steadState or the overall timeout passes. With the
        // default of 1 the method returns true once steady.
        do {
            // 更新 tilt 值
            provider.updateResult(TiltValue::class.java)
            //稳定状态是否为目标值
            val tiltResult = queryNonNullResult(provider, TiltValue::class.java)
            if (tiltResult.steadyState >= steadState) {
                // A steadState of 0 would return false here as soon as steadyState reads 0, even
                // though the threshold was met.
                return tiltResult.steadyState != 0
            }
        } while (!isTimeOut())
        // Reached only when the overall timeout ran out before the tilt reported steady.
        return false
    }

    private fun waitForSteadyByAngle() {


    }

    private fun waitForSteady(provider: IProvider) {

    }

    /**
     * 方法：轮询tilt的稳定状态
     * 功能：在1000ms内收集倾角值，然后判定是否稳定
     */
    private fun waitForSteadyByTiltQueue(provider: IProvider, diff: Int = 100): Boolean {
        // The queue holds a window of the last two tilt samples, and old ones are dropped with
        // poll.
        val listX: Queue<TiltResult>
        listX = LinkedList<TiltResult>()
        var endTime = SystemClock.uptimeMillis()
        endTime += 1000
        Log.i(TAG, "Steady:start")
        var rtnResult = false
        // The wait is bounded to 1000 ms of uptime, whether or not steadiness is reached.
        while (!rtnResult && SystemClock.uptimeMillis() < endTime) {
            provider.updateResult(TiltResult::class.java)
           val tiltResult = queryNonNullResult(provider, TiltResult::class.java)
            // The first two readings only fill the window, so the first stability check happens on
            // the third reading.
            if (listX.size < 2) {
                listX.add(tiltResult)
                continue
            } else {
                listX.poll()
                listX.add(tiltResult)
                val lisVa = ArrayList<Double>()
                val lisHa = ArrayList<Double>()

                for (key in listX) {
                    lisVa.add(key.tiltVa.toDouble())
                    lisHa.add(key.tiltHa.toDouble())
                }
                val vaResult = BaseCal.calNTimesAverage(lisVa)
                val haResult = BaseCal.calNTimesAverage(lisHa)
                // Element 1 of each calNTimesAverage result is compared, and both axes must be
                // under diff (default 100) for true.
                val va = vaResult[1].toInt()
                val ha = haResult[1].toInt()
                if (Math.abs(va) < diff && Math.abs(ha) < diff) {
                    rtnResult = true
                }
            }
        }
        Log.i(TAG, "Steady:$rtnResult")
        return rtnResult
    }

    /**
     * After the base failure handling the servo is stopped, so a failed command does not leave it
     * turning.
     */
    override fun onExecutedFail(provider: IProvider) {
        super.onExecutedFail(provider)
        provider.queryDevice(Servo::class.java).stop()
    }

    /**
     * 转动到目标角度（精度范围内）
     */
    override fun execute(provider: IProvider): TurnRtData {
        Log.i(TAG, "--开始定位--------------------------------------------")
        // startTime must be set before any isTimeOut call, because both the turn loop and the tilt
        // wait measure against it.
        startTime = System.currentTimeMillis()

        val servo = provider.queryDevice(Servo::class.java)

        //转之前先急停
        servo.stop()

        // isNeedTilt both shapes the prediction config and decides whether the tilt wait runs
        // after the first turn.
        val isNeedTilt = provider.systemPara.anglePara.tiltSwitch.data != SetEnum.TiltSwitch.TILT_SWITCH_OFF

        var isWaitSteady = true
        val turnRtData = TurnRtData()
        //根据水平垂直结果预计要移动的值
        calPredictAngleValue(provider, isNeedTilt)
        //判定预测结果与目标值的差值是否超标
        calError(provider, maxAllowError)

        //判断是否超出等待时间
        while (!isTimeOut() && !isTurnSuccess()) {
            //将转动量转换到-180~180范围
            rotateVa = BaseCal.convertTenthSecondTo_180_180(rotateVa)
            // Rotation values are wrapped by the same helper as the errors before being sent to
            // the servo.
            rotateHa = BaseCal.convertTenthSecondTo_180_180(rotateHa)

            Log.i(TAG, "rotate $rotateHa ,$rotateVa")
            // A failed startTurn aborts the command through abortIfFail, which also triggers
            // onExecutedFail.
            abortIfFail(provider, servo.startTurn(TurnPara(rotateHa, rotateVa, 30)))

            //读取转动状态，最多等待10s
            val info = readTurnStateTimeout10s(provider, turnRtData)

            // This covers a communication failure or timeout result from readTurnStateTimeout10s.
            abortIfFail(provider, info)
            // isSuccess is filled into turnRtData by getTurnState during polling.
            if (!turnRtData.isSuccess) {
                //如果转动异常，就直接结束
                Log.i(TAG, "伺服返回“非转动成功”状态")
                servo.stop()
                break
            }
            //首次转动后等待倾角稳定，只等一次
            if (isWaitSteady && isNeedTilt) {
                isWaitSteady = false
                // InstCompatUtil chooses between the steadyState flag wait and the queue-based
                // variance check.
                if (InstCompatUtil.isTiltSupportSteady()) {
                    Log.e(TAG, "tilt wait 1")
                    waitForSteadyByTilt(provider, steadState = 1)
                    Log.e(TAG, "tilt ready")
                } else {
                    waitForSteadyByTiltQueue(provider)
                }
            }
            // The error is re-measured after each turn; a nonzero rotation on either axis sends
            // the loop round again.
            calRotateValueAfterTurn(provider, maxAllowError)
        }
        Log.i(TAG, "---定位结束------")
        if (isTurnSuccess()) {
            // state becomes 2 only when both axes ended within tolerance. On timeout or a
            // servo-reported failure it keeps what getTurnState last wrote.
            turnRtData.state = 2
        }
        return turnRtData
    }


}
