/*
 * Works out how far the instrument must rotate, horizontally and vertically, to move from its
 * current raw angle readings to the raw readings predicted at a target. The public calTurnOffset()
 * has CvtCorrectAngleToRaw predict the target raw angles from the stored input and config. It
 * subtracts the current raw angles, wraps each difference into [-180°, 180°) in tenth-arc-seconds,
 * and returns the result as a TurnOffset. The same call also stores the predicted target angles
 * and target tilt, which the getters return only after it has run. The static helpers normalise
 * angles and mirror a pointing to the other face.
 */
package com.rentalix.core.correct.turn;

import com.rentalix.core.bean.tilt.TiltValue;
import com.rentalix.core.correct.CalConstant;
import com.rentalix.core.correct.angle.AngleCorrectConfig;
import com.rentalix.core.correct.angle.AngleTurnInputData;
import com.rentalix.core.util.AngleFormat;
import com.rentalix.core.util.LogUtil;
import com.rentalix.service.core.fram.para.SetEnum;

//计算旋转增量
public class CalAngleTurnOffset {

    private static final String TAG = "CalAngleTurnOffset";
    private AngleTurnInputData mInputData;   // 输入数据
    private AngleCorrectConfig mInputPara;  // 输入参数
    /**
     * Set by the public calTurnOffset(); it stays null until that has been called.
     */
    private TurnAimAngleData mAimAngleData;  //目标 预测值 TurnAimAngleData 本质:AimAngleData
    /**
     * Built from CvtCorrectAngleToRaw's target tilt after each calTurnOffset(); it is null before
     * the first call.
     */
    private TiltValue mAimTiltPredict; // 目标双轴倾斜值

    /**
     * Only stores the references; no computation happens until calTurnOffset() is called.
     */
    public CalAngleTurnOffset(AngleTurnInputData input_data, AngleCorrectConfig input_para) {
        mInputData = input_data;
        mInputPara = input_para;
    }

    // 正倒镜变换
    public static AimAngleData aimToOtherFace(int currentHa, int currentVa) {
        // The vertical angle is mirrored: at or below lC90 the result is 2*lC90 - Va, above lC180
        // it is 2*lC270 - Va, and between them it is 2*lC90 - Va again; e.g. Va = lC90 + d becomes
        // lC90 - d.
        int currentVaTransform = 0;
        if (currentVa > CalConstant.lC90) { // 当前正镜，目标预测为倒镜
            if (currentVa > CalConstant.lC90 && currentVa <= CalConstant.lC180) {
                int Fixback = Math.abs(CalConstant.lC90 - currentVa);
                currentVaTransform =  -2 * Fixback;
            } else if (currentVa <= CalConstant.lC270) {
                int Fixback = Math.abs(CalConstant.lC270 - currentVa);
                currentVaTransform = 2 * Fixback;
            } else {
                int Fixback = Math.abs(CalConstant.lC270 - currentVa);
                currentVaTransform = -2 * Fixback;
            }
        } else { // 当前倒镜，目标预测为正镜
            currentVaTransform = 2 * (CalConstant.lC90 - currentVa);
        }

        // The horizontal angle is shifted by lC180 and not wrapped, so callers must normalise it
        // if they need it within one circle.
        int currentHaTransform = currentHa + CalConstant.lC180;

        return new AimAngleData(currentHaTransform, currentVaTransform + currentVa);
    }

    /**
     * Brings any tenth-arc-second angle into [0, 12960000) by adding or removing whole circles one
     * at a time, e.g. -10° (-360000) becomes 350° (12600000).
     */
    public static int FormatAngleTo0_360(int angleTenthSecond) {
        while (angleTenthSecond >= 360 * 3600 * 10) {
            angleTenthSecond -= 360 * 3600 * 10;
        }
        while (angleTenthSecond < 0) {
            angleTenthSecond += 360 * 3600 * 10;
        }
        return angleTenthSecond;
    }

    /**
     * Wraps first to [0, 360°), then moves the upper half down one circle, so the result lies in
     * [-180°, 180°); e.g. 350° (12600000) returns -10° (-360000).
     */
    public static int convertTenthSecondTo_180_180(int angleTenthSecond) {
        int angleTenthSecondTransfer0_360 = FormatAngleTo0_360(angleTenthSecond);

        if (angleTenthSecondTransfer0_360 < -360 * 3600 * 10 / 2) {
            angleTenthSecondTransfer0_360 -= 360 * 3600 * 10;
        } else if (angleTenthSecondTransfer0_360 >= 360 * 3600 * 10 / 2) {
            angleTenthSecondTransfer0_360 -= 360 * 3600 * 10;
        }

        return angleTenthSecondTransfer0_360;
    }

    // 使用目标预测值计算旋转量
    private TurnOffset calTurnOffset(AngleTurnInputData input_data, TurnAimAngleData aim_data) {
        TurnOffset tofs = new TurnOffset();
        //计算原始测角差值
        int haOffSetRaw = aim_data.getAimHaRaw() - input_data.getCurHaRaw();
        // Both differences are target raw minus current raw, so their signs give the direction of
        // rotation from the current pointing.
        int vaOffSetRaw = aim_data.getAimVaRaw() - input_data.getCurVaRaw();

        //归一化为+-180度,处理转站跨0
        haOffSetRaw = convertTenthSecondTo_180_180(haOffSetRaw);
        // Wrapping keeps the rotation short across zero: with a target of 5° and a current reading
        // of 355°, the difference of -350° becomes +10°.
        vaOffSetRaw = convertTenthSecondTo_180_180(vaOffSetRaw);

        // Signed degree-minute-second strings built here are used for logging only.
        String haOffSet = AngleFormat.tenthSecondToStr(haOffSetRaw, SetEnum.AngleUnit.ANGLE_UNIT_DEGREE_60, SetEnum.AnglePrecision.ANGLE_PRECISION_01, AngleFormat.State.STATE_SIGNED);
        String vaOffSet = AngleFormat.tenthSecondToStr(vaOffSetRaw, SetEnum.AngleUnit.ANGLE_UNIT_DEGREE_60, SetEnum.AnglePrecision.ANGLE_PRECISION_01, AngleFormat.State.STATE_SIGNED);

        LogUtil.i("HaOffset:%s", haOffSet);
        LogUtil.i("VaOffset:%s", vaOffSet);

        tofs.setHaOffset(haOffSetRaw);
        tofs.setVaOffset(vaOffSetRaw);

        return tofs;
    }


    /**
     * The prediction must run before the subtraction, because calTurnOffset(input, aim) reads the
     * target raw angles it produces.
     */
    public TurnOffset calTurnOffset() {
        //预测原始测角数据
        CvtCorrectAngleToRaw cvtTool = new CvtCorrectAngleToRaw(mInputData, mInputPara);
        mAimAngleData = cvtTool.calAimRawAngle();

        TurnOffset tofs = calTurnOffset(mInputData, mAimAngleData);

        // The tilt read here is 0 unless the tilt switch was on during this or an earlier
        // prediction, because only the tilt branches set CvtCorrectAngleToRaw's target tilt.
        mAimTiltPredict = new TiltValue(cvtTool.getAimTiltX(), cvtTool.getAimTiltY());

        return tofs;
    }

    public TiltValue getAimTiltPredict() {
        return mAimTiltPredict;
    }

    public TurnAimAngleData getmAimAngleData() {
        return mAimAngleData;
    }
}
