/*
 * Predicts the raw, uncorrected readings the instrument would give when pointed at a target that
 * is stated in corrected angles, by undoing each correction the config has switched on.
 * calAimRawAngle refreshes the config and then runs aimToRawAngle. That method first applies the
 * station horizontal setting and the vertical zero error, storing the results in instance fields.
 * Depending on three switches, it may then rotate the current tilt to the target heading and
 * remove its effect, and subtract the mHiLoError and mHa2CError terms from Ha. The helpers pass
 * values only through instance fields, so calWithoutIangleAndHzero must run first, and
 * calAimTiltVal must run before calAimAngleValueWithoutTilt.
 */
package com.rentalix.core.correct.turn;

import android.util.Log;

import com.rentalix.core.correct.Adjust;
import com.rentalix.core.correct.BaseCal;
import com.rentalix.core.correct.CalConstant;
import com.rentalix.core.correct.angle.AngleCorrect;
import com.rentalix.core.correct.angle.AngleCorrectConfig;
import com.rentalix.core.correct.angle.AngleTurnInputData;
import com.rentalix.core.correct.tilt.TiltResult;
import com.rentalix.core.util.AngleFormat;
import com.rentalix.service.core.fram.para.SetEnum;

//角度改正，估计瞬发测量值
public class CvtCorrectAngleToRaw {

    /**
     * This tag value is the same string that CalAngleTurnOffset uses, so log lines from both
     * classes appear under one tag.
     */
    private static final String TAG = "CalAngleTurnOffset";
    private AngleTurnInputData mInputData; // 输入数据
    private AngleCorrectConfig mInputPara; // 输入参数

    /**
     * Keeps references to the caller's input and config; update() later acts on this same config
     * object.
     */
    public CvtCorrectAngleToRaw(AngleTurnInputData input_data, AngleCorrectConfig input_para) {
        mInputData = input_data;
        mInputPara = input_para;
    }

    /**
     * Copies the corrected target into the result and derives the raw pair from the fields set by
     * the helper methods, choosing one of eight formulas according to the switches. All four
     * values are wrapped before the result is returned.
     */
    private TurnAimAngleData aimToRawAngle() {
        TurnAimAngleData aim_data = new TurnAimAngleData();
        // The strings below exist only so the target and the correction values appear in the log
        // in signed degree-minute-second form.
        String haOffSet = AngleFormat.tenthSecondToStr(mInputData.getAimHa(), SetEnum.AngleUnit.ANGLE_UNIT_DEGREE_60, SetEnum.AnglePrecision.ANGLE_PRECISION_01, AngleFormat.State.STATE_SIGNED);
        String vaOffSet = AngleFormat.tenthSecondToStr(mInputData.getAimVa(), SetEnum.AngleUnit.ANGLE_UNIT_DEGREE_60, SetEnum.AnglePrecision.ANGLE_PRECISION_01, AngleFormat.State.STATE_SIGNED);

        Log.i(TAG, "AimHa:" + haOffSet);
        Log.i(TAG, "AimVa:" + vaOffSet);

        String mLHaSettingSTR = AngleFormat.tenthSecondToStr(mInputPara.mLHaSetting, SetEnum.AngleUnit.ANGLE_UNIT_DEGREE_60, SetEnum.AnglePrecision.ANGLE_PRECISION_01, AngleFormat.State.STATE_SIGNED);
        String mLVaZeroErrorSTR = AngleFormat.tenthSecondToStr(mInputPara.mLVaZeroError, SetEnum.AngleUnit.ANGLE_UNIT_DEGREE_60, SetEnum.AnglePrecision.ANGLE_PRECISION_01, AngleFormat.State.STATE_SIGNED);
        String mH2cErrorSTR = AngleFormat.tenthSecondToStr(mInputPara.mHa2CError, SetEnum.AngleUnit.ANGLE_UNIT_DEGREE_60, SetEnum.AnglePrecision.ANGLE_PRECISION_01, AngleFormat.State.STATE_SIGNED);
        String mHiLoErrorError = AngleFormat.tenthSecondToStr(mInputPara.mHiLoError, SetEnum.AngleUnit.ANGLE_UNIT_DEGREE_60, SetEnum.AnglePrecision.ANGLE_PRECISION_01, AngleFormat.State.STATE_SIGNED);
        Log.i(TAG, "mLHaSetting:" + mLHaSettingSTR);
        Log.i(TAG, "mLVaZeroError:" + mLVaZeroErrorSTR);
        Log.i(TAG, "mHa2CError:" + mH2cErrorSTR);
        Log.i(TAG, "mHiLoError:" + mHiLoErrorError);

        // The corrected target angles are carried through unchanged apart from the final wrap at
        // the end of the method.
        aim_data.setAimHa(mInputData.getAimHa()); // 转站目标角度
        aim_data.setAimVa(mInputData.getAimVa()); // 转站目标角度

        // 去除 视准轴指标差,水平轴指标差
        calWithoutIangleAndHzero();

        // 去除 垂直轴倾斜
        int eCompensation = Adjust.calHaDiffByVaAndHiloError(mVaWithoutIAng,mInputPara.mHiLoError);

        // 去除 视准轴 偏离
        int eOrient = Adjust.calHaDiffByVaAndC(mVaWithoutIAng, mInputPara.mHa2CError);

        // 只 校通过 V
        if (!mInputPara.isOpenHiLoError && !mInputPara.isOpen2CSwitch && !mInputPara.isOpenTiltSwitch()) {
            // With every switch off, only the station setting and the vertical zero error have
            // been undone.
            aim_data.setAimHaRaw(mHaWithoutHaSetting);
            aim_data.setAimVaRaw(mVaWithoutIAng);
            // 只 校通过 V 与倾斜
        } else if (!mInputPara.isOpenHiLoError && !mInputPara.isOpen2CSwitch && mInputPara.isOpenTiltSwitch()) {
            // 使用上次的测量值计算目标角度下的 精定位 倾斜值
            calAimTiltVal();
            // 使用 原始 瞬发测量值以及 目标角度下的 精定位 倾斜值 计算不考虑倾斜改正的 瞬发测量值
            calAimAngleValueWithoutTilt();
            // These tilt-adjusted fields were set just above; calAimTiltVal has to run first
            // because calAimAngleValueWithoutTilt reads the target tilt it stores.
            aim_data.setAimHaRaw(mHaWithoutHaSettingTilt);
            aim_data.setAimVaRaw(mVaWithoutIAngTilt);
            // 只 校通过 V 与 视准轴误差
        } else if (!mInputPara.isOpenHiLoError && mInputPara.isOpen2CSwitch && !mInputPara.isOpenTiltSwitch()) {
            // eOrient is taken from the vertical angle without tilt adjustment, even in branches
            // where the Ha it is subtracted from has been tilt-adjusted.
            aim_data.setAimHaRaw(mHaWithoutHaSetting - eOrient);
            aim_data.setAimVaRaw(mVaWithoutIAng);
            // 只 校通过 V 与 视准轴误差 与倾斜
        } else if (!mInputPara.isOpenHiLoError && mInputPara.isOpen2CSwitch && mInputPara.isOpenTiltSwitch()) {
            // 使用上次的测量值计算目标角度下的 精定位 倾斜值
            calAimTiltVal();
            // 使用 原始 瞬发测量值以及 目标角度下的 精定位 倾斜值 计算不考虑倾斜改正的 瞬发测量值
            calAimAngleValueWithoutTilt();
            aim_data.setAimHaRaw(mHaWithoutHaSettingTilt - eOrient);
            aim_data.setAimVaRaw(mVaWithoutIAngTilt);
            // 只 校通过 V 与 垂直轴倾斜
        } else if (mInputPara.isOpenHiLoError && !mInputPara.isOpen2CSwitch && !mInputPara.isOpenTiltSwitch()) {
            aim_data.setAimHaRaw(mHaWithoutHaSetting - eCompensation);
            aim_data.setAimVaRaw(mVaWithoutIAng);
            // 只 校通过 V 与 垂直轴倾斜 与倾斜
        } else if (mInputPara.isOpenHiLoError && !mInputPara.isOpen2CSwitch && mInputPara.isOpenTiltSwitch()) {
            // 使用上次的测量值计算目标角度下的 精定位 倾斜值
            calAimTiltVal();
            // 使用 原始 瞬发测量值以及 目标角度下的 精定位 倾斜值 计算不考虑倾斜改正的 瞬发测量值
            calAimAngleValueWithoutTilt();
            aim_data.setAimHaRaw(mHaWithoutHaSettingTilt - eCompensation);
            aim_data.setAimVaRaw(mVaWithoutIAngTilt);
            // 只 校通过 V 与 垂直轴倾斜 与 视准轴误差
        } else if (mInputPara.isOpenHiLoError && mInputPara.isOpen2CSwitch && !mInputPara.isOpenTiltSwitch()) {
            aim_data.setAimHaRaw(mHaWithoutHaSetting - eCompensation - eOrient);
            aim_data.setAimVaRaw(mVaWithoutIAng);
            // 只 校通过 V 与 垂直轴倾斜 与 视准轴误差 与 倾斜
        } else if (mInputPara.isOpenHiLoError && mInputPara.isOpen2CSwitch && mInputPara.isOpenTiltSwitch()) {
            // 使用上次的测量值计算目标角度下的 精定位 倾斜值
            calAimTiltVal();
            // 使用 原始 瞬发测量值以及 目标角度下的 精定位 倾斜值 计算不考虑倾斜改正的 瞬发测量值
            calAimAngleValueWithoutTilt();
            int haWithoutHaSettingTiltHiloDiff = mHaWithoutHaSettingTilt - eCompensation - eOrient;
            String hiloDiff = AngleFormat.tenthSecondToStr(eCompensation, SetEnum.AngleUnit.ANGLE_UNIT_DEGREE_60,
                    SetEnum.AnglePrecision.ANGLE_PRECISION_01, AngleFormat.State.STATE_SIGNED);
            String diff2cStr = AngleFormat.tenthSecondToStr(eOrient, SetEnum.AngleUnit.ANGLE_UNIT_DEGREE_60,
                    SetEnum.AnglePrecision.ANGLE_PRECISION_01, AngleFormat.State.STATE_SIGNED);
            String haWithoutHaSettingTiltHiLoStr = AngleFormat.tenthSecondToStr(haWithoutHaSettingTiltHiloDiff,
                    SetEnum.AngleUnit.ANGLE_UNIT_DEGREE_60, SetEnum.AnglePrecision.ANGLE_PRECISION_01, AngleFormat.State.STATE_SIGNED);
            Log.i(TAG, "hiloDiff:" + hiloDiff);
            Log.i(TAG, "diff2c:" + diff2cStr);
            Log.i(TAG, "haWithoutHaSettingTiltHiloDiff:" + haWithoutHaSettingTiltHiLoStr);
            aim_data.setAimHaRaw(mHaWithoutHaSettingTilt - eCompensation - eOrient);
            aim_data.setAimVaRaw(mVaWithoutIAngTilt);
        }

        // Runs after all the arithmetic, because the sums above can fall below zero or pass a full
        // circle, e.g. an aim Ha near 360° plus a positive station setting.
        aim_data.setAimHa(BaseCal.FormatAngleTo0_360(aim_data.getAimHa()));
        aim_data.setAimVa(BaseCal.FormatAngleTo0_360(aim_data.getAimVa()));
        aim_data.setAimHaRaw(BaseCal.FormatAngleTo0_360(aim_data.getAimHaRaw()));
        aim_data.setAimVaRaw(BaseCal.FormatAngleTo0_360(aim_data.getAimVaRaw()));

        // These log strings are built without the signed state, unlike the others in this class.
        String haOffSetScreen = AngleFormat.tenthSecondToStr(aim_data.getAimHaRaw(), SetEnum.AngleUnit.ANGLE_UNIT_DEGREE_60, SetEnum.AnglePrecision.ANGLE_PRECISION_01);
        String vaOffSetScreen = AngleFormat.tenthSecondToStr(aim_data.getAimVaRaw(), SetEnum.AngleUnit.ANGLE_UNIT_DEGREE_60, SetEnum.AnglePrecision.ANGLE_PRECISION_01);
        Log.i(TAG, "AimHaRaw:" + haOffSetScreen);
        Log.i(TAG, "AimVaRaw:" + vaOffSetScreen);

        AngleCorrect angleCorrect = new AngleCorrect(mInputPara);

        angleCorrect.correct(aim_data.getAimHaRaw(),
                aim_data.getAimVaRaw(),
                0,
                0,
                new TiltResult());

        return aim_data;
    }

    /**
     * Calls update() before the prediction so that the switches and error values reflect the
     * current instrument state. Each call recomputes and overwrites the instance fields.
     */
    public TurnAimAngleData calAimRawAngle() {
        mInputPara.update();   // 根据仪器状态参数更新
        return aimToRawAngle();
    }

    /**
     * Target Va minus mLVaZeroError; set by calWithoutIangleAndHzero and read by every branch and
     * by eCompensation and eOrient.
     */
    private int mVaWithoutIAng;  // 去掉指标差的竖直角 垂直轴指标差改正
    /**
     * Target Ha plus mLHaSetting; this is the base for raw Ha in the branches where tilt is off.
     */
    private int mHaWithoutHaSetting;  // 加上测站水平角设置的水平角


    //在mHaWithoutHaSetting, mVaWithoutIAng上去掉倾斜改正的瞬发测量值
    private int mHaWithoutHaSettingTilt;
    /**
     * mVaWithoutIAng minus the target X tilt; like mHaWithoutHaSettingTilt, it is set only in the
     * tilt branches.
     */
    private int mVaWithoutIAngTilt;  // 去掉指标差的竖直角

    /**
     * Returns 0 on a new instance until a tilt branch has run; a later run with tilt off keeps the
     * earlier value.
     */
    public int getAimTiltX() {
        return mAimTiltX;
    }

    public int getAimTiltY() {
        return mAimTiltY;
    }

    // 目标预测值的倾斜值
    private int mAimTiltX;
    private int mAimTiltY;

    /**
     * Uses the target Va before the zero-error shift as the tan argument, and uses the target Y
     * tilt from calAimTiltVal, so that method must have run first.
     */
    private void calAimAngleValueWithoutTilt() {
        int currentVaValue = mInputData.getAimVa();
        int topVValue = CalConstant.lC270;
        int middleVValue = CalConstant.lC90;
        // 竖直角在 90/270 度附近 1 度以内时，取偏离 1 度的值
        if (currentVaValue - middleVValue >= 0 && currentVaValue - middleVValue < 3600 * 10) {
            currentVaValue = 3276000;
        } else if (currentVaValue - middleVValue < 0 && currentVaValue - middleVValue > -3600 * 10) {
            currentVaValue = 3204000;
        } else if (currentVaValue - topVValue >= 0 && currentVaValue - topVValue < 3600 * 10) {
            currentVaValue = 9756000;
        } else if (currentVaValue - topVValue < 0 && currentVaValue - topVValue > -3600 * 10) {
            currentVaValue = 9684000;
        }


        // 根据垂直角与绕y轴旋转倾斜值，计算水平角改正量
        double varianMathVaRadian = BaseCal.TenthDegreeToRadian(currentVaValue);
        double varianTiltYRadian  = BaseCal.TenthDegreeToRadian(mAimTiltY);
        double radianAdjustH      = Math.atan(Math.tan(varianMathVaRadian) * Math.sin(varianTiltYRadian));
        int tempAdjustH      = BaseCal.RadianToTenthDegree(radianAdjustH);

        // The Ha correction is added, while the X tilt is subtracted from Va, in both cases
        // starting from the values calWithoutIangleAndHzero set.
        mHaWithoutHaSettingTilt = mHaWithoutHaSetting + tempAdjustH;
        // 垂直角减绕x轴倾斜值
        mVaWithoutIAngTilt = mVaWithoutIAng - mAimTiltX;

        String tempAdj = AngleFormat.tenthSecondToStr(tempAdjustH, SetEnum.AngleUnit.ANGLE_UNIT_DEGREE_60, SetEnum.AnglePrecision.ANGLE_PRECISION_01, AngleFormat.State.STATE_SIGNED);
        String mHaWithoutHaSettingTiltStr = AngleFormat.tenthSecondToStr(mHaWithoutHaSettingTilt, SetEnum.AngleUnit.ANGLE_UNIT_DEGREE_60, SetEnum.AnglePrecision.ANGLE_PRECISION_01, AngleFormat.State.STATE_SIGNED);
        String mVaWithoutIAngTiltStr = AngleFormat.tenthSecondToStr(mVaWithoutIAngTilt, SetEnum.AngleUnit.ANGLE_UNIT_DEGREE_60, SetEnum.AnglePrecision.ANGLE_PRECISION_01, AngleFormat.State.STATE_SIGNED);

        Log.i(TAG, "tempAdj:" + tempAdj);
        Log.i(TAG, "mHaWithoutHaSettingTilt:" + mHaWithoutHaSettingTiltStr);
        Log.i(TAG, "mVaWithoutIAngTilt:" + mVaWithoutIAngTiltStr);
    }

    // 根据当前倾斜值与水平转角计算目标位置的倾斜值
    private void calAimTiltVal() {
        // Current tilt values are logged only; the computation below reads them again from the
        // input.
        int cur_tx = mInputData.getCurTiltX();
        String tx = AngleFormat.tenthSecondToStr(cur_tx, SetEnum.AngleUnit.ANGLE_UNIT_DEGREE_60, SetEnum.AnglePrecision.ANGLE_PRECISION_01, AngleFormat.State.STATE_SIGNED);
        Log.i(TAG, "Current X:" + tx);
        int cur_ty = mInputData.getCurTiltY();
        String ty = AngleFormat.tenthSecondToStr(cur_ty, SetEnum.AngleUnit.ANGLE_UNIT_DEGREE_60, SetEnum.AnglePrecision.ANGLE_PRECISION_01, AngleFormat.State.STATE_SIGNED);
        Log.i(TAG, "Current Y:" + ty);

        double varianTiltXRadian = BaseCal.TenthDegreeToRadian(mInputData.getCurTiltX());
        double varianTiltYRadian = BaseCal.TenthDegreeToRadian(mInputData.getCurTiltY());

        // 计算极坐标系半径及角度
        double tiltRadius = Math.sqrt(varianTiltXRadian * varianTiltXRadian + varianTiltYRadian * varianTiltYRadian);
        double tiltAngle = Math.atan2(varianTiltXRadian, varianTiltYRadian);

        // 角度进行转换，需要先由 60 进制， 转换为弧度再与 极坐标系角度相加
        double varianHa = BaseCal.TenthDegreeToRadian(mInputData.getAimHa() - mInputData.getCurHa());

        // 计算 旋转后坐标
        double aimTiltXRadian = Math.sin(tiltAngle + varianHa) * tiltRadius;
        double aimTiltYRadian = Math.cos(tiltAngle + varianHa) * tiltRadius;

        mAimTiltX = BaseCal.RadianToTenthDegree(aimTiltXRadian);
        mAimTiltY = BaseCal.RadianToTenthDegree(aimTiltYRadian);

        String aimX = AngleFormat.tenthSecondToStr(mAimTiltX, SetEnum.AngleUnit.ANGLE_UNIT_DEGREE_60, SetEnum.AnglePrecision.ANGLE_PRECISION_01, AngleFormat.State.STATE_SIGNED);
        Log.i(TAG, "Aim X:" + aimX);
        String aimY = AngleFormat.tenthSecondToStr(mAimTiltY, SetEnum.AngleUnit.ANGLE_UNIT_DEGREE_60, SetEnum.AnglePrecision.ANGLE_PRECISION_01, AngleFormat.State.STATE_SIGNED);
        Log.i(TAG, "Aim Y:" + aimY);

    }

    // 加上测站水平角设置，减去竖直角指标差
    private void calWithoutIangleAndHzero() {
        mHaWithoutHaSetting = mInputData.getAimHa() + mInputPara.mLHaSetting;
        //垂直轴指标差改正
        mVaWithoutIAng = mInputData.getAimVa() - mInputPara.mLVaZeroError;
        // Logging only; the fields above are already set.
        String mHaWithoutHaSettingStr = AngleFormat.tenthSecondToStr(mHaWithoutHaSetting, SetEnum.AngleUnit.ANGLE_UNIT_DEGREE_60, SetEnum.AnglePrecision.ANGLE_PRECISION_01, AngleFormat.State.STATE_SIGNED);
        String mVaWithoutIAngStr = AngleFormat.tenthSecondToStr(mVaWithoutIAng, SetEnum.AngleUnit.ANGLE_UNIT_DEGREE_60, SetEnum.AnglePrecision.ANGLE_PRECISION_01, AngleFormat.State.STATE_SIGNED);

        Log.i(TAG, "mHaWithoutHaSetting:" + mHaWithoutHaSettingStr);
        Log.i(TAG, "mVaWithoutIAng:" + mVaWithoutIAngStr);
    }
}
