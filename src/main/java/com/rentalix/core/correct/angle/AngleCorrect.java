/*
 * Turns raw horizontal and vertical readings, in tenths of an arc-second (36000 per degree,
 * 12,960,000 per turn), into corrected angles packed in an AngleResult. Each correct call first
 * reloads AngleCorrectConfig. It then applies, in a fixed order, the vertical zero error, the
 * vertical tilt term, the dual-axis horizontal term, the horizontal setting, the 2C term and the
 * height-difference term. Finally it wraps both angles to 0–360° and picks the face from the
 * corrected vertical angle. The static helpers do the face test, the 2C formula and the step that
 * keeps the vertical angle off 90°/270°.
 */
package com.rentalix.core.correct.angle;

import com.rentalix.core.bean.BasicValue;
import com.rentalix.core.correct.Adjust;
import com.rentalix.core.correct.BaseCal;
import com.rentalix.core.correct.tilt.TiltResult;
import com.rentalix.core.util.AngleFormat;
import com.rentalix.service.core.fram.para.SetEnum;

public class AngleCorrect {
    private static final String TAG = AngleCorrect.class.getSimpleName();
    /**
     * Shared by both correct methods and reloaded at the start of each call, so changes to the
     * source parameters take effect on the next reading.
     */
    AngleCorrectConfig config;
    public AngleCorrect(AngleCorrectConfig config) {
        this.config = config;
    }

    //基本水平角 = 水平角 - l ha设置值 + 2C误差 + 高低差误差
    //2C校正: 盘左 dHa = -atan(tan2C / cos(VA)), 盘右 dHa = atan(tan2C / cos(|180-VA|))
    public static int correctHAngleBy2C(int va, int twoCError) {

        int real   = 0;
        int dLVa = 0; //180度范围

        if ((va >= 3600*900) && (va <= 3600*2700)) { //如果是第二象限，折算为与180度的差值
            if (va < 3600*1800) {
                dLVa = 3600*1800 - va;
            } else {
                dLVa = va - 3600*1800;
            }

            if (dLVa != 3600*900) {  //如果是90或270度，则不校正
                real = BaseCal.RadianToTenthDegree( (Math.atan( Math.tan( BaseCal.TenthDegreeToRadian(twoCError) )/Math.cos( BaseCal.TenthDegreeToRadian(dLVa) )  )));
            }
        }
        else { //第一象限,正镜360可直接当180用; 第四象限, 用360-垂直角为180度范围模型
            // Only values above 270° reach here with va ≥ 90°, so 360° minus va maps, say, 300° to
            // 60°; values below 90° are used as they are.
            if (va >= 3600*900){va = 3600*3600 - va;}

            if (va != 3600*900) {  //如果是90度，则不校正
                real = -BaseCal.RadianToTenthDegree(Math.atan( Math.tan(BaseCal.TenthDegreeToRadian(twoCError))/Math.cos(BaseCal.TenthDegreeToRadian(va))));
            }

        }

        return real;
    }

    /**
     * @param formatVa 0~360度
     * */
    public static boolean correctVerticalAngleIfAtZeroPos(BasicValue<Integer> formatVa) {
        // Moves a vertical angle within 1° of 90° or 270° to 1° away on the same side, writes it
        // back into formatVa and returns true; otherwise it leaves the value and returns false.
        // Example: 90°00'30" gives diff90 = 300 and becomes 91°, while 89°59'00" becomes 89°.
        // Exactly 90° counts as the upper side and becomes 91°.
        int range = 3600*10; //1度
        int va = formatVa.value.intValue();

        int diff90 = va - 3600*900;
        if ( diff90 >= 0 && diff90 < range ) {
            formatVa.value = 3600*910;
            return true;

        }else if ( diff90 < 0 && diff90 > -range ) {
            formatVa.value = 3600*890;
            return true;

        }

        int diff270 = va - 3600*2700;
        if ( diff270 >= 0 && diff270 < range ) {
            formatVa.value = 3600*2710;
            return true;

        }else if ( diff270 < 0 && diff270 > -range ) {
            formatVa.value = 3600*2690;
            return true;

        }
        return false;
    }

    public static SetEnum.SideFlag getSideFlag(int va) {
        if((va >= 3600 * 900) && (va <= 3600 *2700)) {
            return SetEnum.SideFlag.SIDE_FLAG_II;

        } else {
            return SetEnum.SideFlag.SIDE_FLAG_I;
        }
    }

    /**
     * Builds a corrected AngleResult from raw readings and a tilt reading; tiltRes must be
     * non-null because its values are copied into the result whatever the switches say.
     */
    public AngleResult correct(int dirtyHa, int dirtyVa, final int zeroOffsetHa, final int zeroOffsetVa, TiltResult tiltRes) {
        int finalVa;
        int finalHa;

        int haVal;
        int vaVal;

        // Reload before anything reads config fields; with no SystemParaProxy this keeps the
        // current values.
        this.config.update();
        AngleResult res = new AngleResult();

        // Basic fields keep the uncorrected readings, so callers get both the raw and corrected
        // angles.
        res.setVaBasic(dirtyVa);
        res.setHaBasic(dirtyHa);

        // Here the vertical zero error is added; correctForA1 subtracts it instead.
        vaVal = dirtyVa + this.config.mLVaZeroError;

        //电子气泡校正
        if (this.config.isOpenTiltSwitch()) {
            // Runs for any tilt mode other than off, including the dual-axis mode below.
            vaVal -= tiltRes.getTiltVa();
        }

        //双轴补偿: 由横轴倾斜修正水平角, 垂直角在90/270度附近时避开该位置计算
        if (this.config.tiltSwitch == SetEnum.TiltSwitch.TILT_SWITCH_XY) {
            BasicValue<Integer> toCorrectVa = new BasicValue<>(vaVal);
            // Tan of the vertical angle grows without bound at 90°/270°, so a copy is nudged to
            // 89°/91° or 269°/271° first; vaVal itself is not changed.
            correctVerticalAngleIfAtZeroPos(toCorrectVa);

            // dH = atan(tan(VA)·sin(tiltHa)); at VA 45° tan is 1, so dH is about the tilt itself,
            // and at VA 135° it has the opposite sign.
            int dH = BaseCal.RadianToTenthDegree( Math.atan( Math.tan(BaseCal.TenthDegreeToRadian(toCorrectVa.value)) * Math.sin(BaseCal.TenthDegreeToRadian(tiltRes.getTiltHa())) ) );

            haVal = dirtyHa + dH;

            {
                AngleFormat.tenthSecondToStr(dH, SetEnum.AngleUnit.ANGLE_UNIT_DEGREE_60, SetEnum.AnglePrecision.ANGLE_PRECISION_01, AngleFormat.State.STATE_SIGNED);
                AngleFormat.tenthSecondToStr(tiltRes.getTiltHa(), SetEnum.AngleUnit.ANGLE_UNIT_DEGREE_60, SetEnum.AnglePrecision.ANGLE_PRECISION_01, AngleFormat.State.STATE_SIGNED);
                AngleFormat.tenthSecondToStr(tiltRes.getTiltVa(), SetEnum.AngleUnit.ANGLE_UNIT_DEGREE_60, SetEnum.AnglePrecision.ANGLE_PRECISION_01, AngleFormat.State.STATE_SIGNED);
            }

        }
        else {
            haVal = dirtyHa;
        }

        //水平角校正
        haVal -= this.config.mLHaSetting;
        if (this.config.isOpen2CSwitch) {
            // The 2C term uses the raw dirtyVa, not the zero- and tilt-corrected vaVal.
            haVal += correctHAngleBy2C(dirtyVa, this.config.mHa2CError);  //2C校正
        }

        //两面读数不一致修正
        if (this.config.isOpenHiLoError) {
            // Also driven by the raw dirtyVa.
            haVal += Adjust.calHaDiffByVaAndHiloError(dirtyVa, this.config.mHiLoError);
        }

        // The sums above can leave 0–360° or go negative, so both angles are wrapped before the
        // face test.
        haVal = BaseCal.FormatAngleTo0_360(haVal);
        vaVal = BaseCal.FormatAngleTo0_360(vaVal);
        // Face follows the corrected vertical angle, inclusive at 90° and 270°.
        if( (vaVal >= (3600*900)) && (vaVal <= (3600*2700))){
            res.setSideFlag(SetEnum.SideFlag.SIDE_FLAG_II);

        }
        else{
            res.setSideFlag(SetEnum.SideFlag.SIDE_FLAG_I);

        }

        finalHa = BaseCal.FormatAngleTo0_360(haVal);
        finalVa = BaseCal.FormatAngleTo0_360(vaVal);

        res.setHa(finalHa);
        res.setVa(finalVa);
        // Radian forms are derived from the values already stored in res.
        res.setHaRadian(BaseCal.TenthDegreeToRadian(res.getHa()));
        res.setVaRadian(BaseCal.TenthDegreeToRadian(res.getVa()));
        res.setHaBasicRadian(BaseCal.TenthDegreeToRadian(res.getHaBasic()));
        res.setVaBasicRadian(BaseCal.TenthDegreeToRadian(res.getVaBasic()));

        // Tilt values are copied as received, even when the switches left them out of the
        // correction.
        res.setTiltHa(tiltRes.getTiltHa());
        res.setTiltVa(tiltRes.getTiltVa());
        res.setTiltHaRadian(BaseCal.TenthDegreeToRadian(res.getTiltHa()));
        res.setTiltVaRadian(BaseCal.TenthDegreeToRadian(res.getTiltVa()));

        return res;
    }

    /**
     * Same steps as correct, except that the vertical zero error is subtracted from dirtyVa rather
     * than added.
     */
    public AngleResult correctForA1(int dirtyHa, int dirtyVa, final int _zeroOffsetHa, final int _zeroOffsetVa, TiltResult tiltRes) {
        int finalVa;
        int finalHa;

        int haVal;
        int vaVal;

        this.config.update();
        AngleResult res = new AngleResult();

        res.setVaBasic(dirtyVa);
        res.setHaBasic(dirtyHa);

        // Sign opposite to correct.
        vaVal = dirtyVa - this.config.mLVaZeroError;

        //电子气泡校正
        if (this.config.isOpenTiltSwitch()) {
            vaVal -= tiltRes.getTiltVa();
        }

        //双轴补偿: 由横轴倾斜修正水平角, 垂直角在90/270度附近时避开该位置计算
        if (this.config.tiltSwitch == SetEnum.TiltSwitch.TILT_SWITCH_XY) {
            BasicValue<Integer> toCorrectVa = new BasicValue<>(vaVal);
            correctVerticalAngleIfAtZeroPos(toCorrectVa);

            int dH = BaseCal.RadianToTenthDegree( Math.atan( Math.tan(BaseCal.TenthDegreeToRadian(toCorrectVa.value)) * Math.sin(BaseCal.TenthDegreeToRadian(tiltRes.getTiltHa())) ) );

            haVal = dirtyHa + dH;

            {
                AngleFormat.tenthSecondToStr(dH, SetEnum.AngleUnit.ANGLE_UNIT_DEGREE_60, SetEnum.AnglePrecision.ANGLE_PRECISION_01, AngleFormat.State.STATE_SIGNED);
                AngleFormat.tenthSecondToStr(tiltRes.getTiltHa(), SetEnum.AngleUnit.ANGLE_UNIT_DEGREE_60, SetEnum.AnglePrecision.ANGLE_PRECISION_01, AngleFormat.State.STATE_SIGNED);
                AngleFormat.tenthSecondToStr(tiltRes.getTiltVa(), SetEnum.AngleUnit.ANGLE_UNIT_DEGREE_60, SetEnum.AnglePrecision.ANGLE_PRECISION_01, AngleFormat.State.STATE_SIGNED);
            }

        }
        else {
            haVal = dirtyHa;
        }

        //水平角校正
        haVal -= this.config.mLHaSetting;
        if (this.config.isOpen2CSwitch) {
            haVal += correctHAngleBy2C(dirtyVa, this.config.mHa2CError);  //2C校正
        }

        //两面读数不一致修正
        if (this.config.isOpenHiLoError) {
            haVal += Adjust.calHaDiffByVaAndHiloError(dirtyVa, this.config.mHiLoError);
        }

        haVal = BaseCal.FormatAngleTo0_360(haVal);
        vaVal = BaseCal.FormatAngleTo0_360(vaVal);
        if( (vaVal >= (3600*900)) && (vaVal <= (3600*2700))){
            res.setSideFlag(SetEnum.SideFlag.SIDE_FLAG_II);

        }
        else{
            res.setSideFlag(SetEnum.SideFlag.SIDE_FLAG_I);

        }

        finalHa = BaseCal.FormatAngleTo0_360(haVal);
        finalVa = BaseCal.FormatAngleTo0_360(vaVal);

        res.setHa(finalHa);
        res.setVa(finalVa);
        res.setHaRadian(BaseCal.TenthDegreeToRadian(res.getHa()));
        res.setVaRadian(BaseCal.TenthDegreeToRadian(res.getVa()));
        res.setHaBasicRadian(BaseCal.TenthDegreeToRadian(res.getHaBasic()));
        res.setVaBasicRadian(BaseCal.TenthDegreeToRadian(res.getVaBasic()));

        res.setTiltHa(tiltRes.getTiltHa());
        res.setTiltVa(tiltRes.getTiltVa());
        res.setTiltHaRadian(BaseCal.TenthDegreeToRadian(res.getTiltHa()));
        res.setTiltVaRadian(BaseCal.TenthDegreeToRadian(res.getTiltVa()));

        return res;
    }


    /**
     * Returns the live config object, so edits to it affect later calls unless update reloads over
     * them.
     */
    public AngleCorrectConfig getConfig() { return config; }
}
