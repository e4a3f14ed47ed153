/*
 * Caches twenty-five distance and coordinate measurement settings in fields and moves each one
 * between a field and a stored item, reached through ByteType, DoubleType or IntType and picked by
 * a fixed item number. Each private getter reads its item, maps a one-byte code to an enum
 * constant or range-checks a number, always assigns the field, and returns whether the stored
 * value was present and valid. Each private setter encodes its argument, writes it and updates the
 * field, though numeric setters skip the write when nothing changed. The public get and set
 * methods wrap these one to one. getAllFromFram and setAllToFram run all twenty-five in one fixed
 * order.
 */
package com.rentalix.service.core.fram.para;

import com.rentalix.service.core.fram.FramReadResult;
import com.rentalix.service.core.fram.annotation.type.ByteType;
import com.rentalix.service.core.fram.annotation.type.DoubleType;
import com.rentalix.service.core.fram.annotation.type.IFramType;
import com.rentalix.service.core.fram.annotation.type.IntType;

//! [DistCoordPara functions_type]
public class DistCoordParaProxy {
    /**
     * 坐标顺序
     * 0x4A 0x31:NEZ,0x32:ENZ
     */
    SetEnum.CoordinateOrder mCoordinateOrder;
    /**
     * 坐标结果状态
     * 0x2A 0x31:RL_SAME 0x32:RL_SYMMETRY
     */
    SetEnum.CoordinateResultState mCoordinateResultState;
    /**
     * 平均距离开关
     * 0x4F 0x1:ON，0xFB:OFF
     */
    SetEnum.DistAverageSwitch mDistAverageSwitch;
    /**
     * 距离测量模式
     * 0x4D 0x31:DIST_MODE_N,0x32:DIST_MODE_SERIES,
     *      0x33:DIST_MODE_TRACK
     */
    SetEnum.DistMode mDistMode;
    /**
     * 距离精度
     * 0x2B 0x31:DIST_PRECISION_01,0x32:DIST_PRECISION_1
     */
    SetEnum.DistPrecision mDistPrecision;
    /**
     * 距离测量远程测量开关
     * 0x03F9 0x1:ON,0xFB:OFF
     */
    SetEnum.DistRangeStrengthenSwitch mDistRangeStrengthenSwitch;
    /**
     * 距离测量目标
     * 0x50 0x31:Prism,0x32:Reflex,0x33:No Prism
     */
    SetEnum.DistTarget mDistTarget;
    /**
     * 距离单位
     * 0x04B6 0x31:米,0x32:Feet
     */
    SetEnum.DistUnit mDistUnit;
    /**
     * 视高
     */
    double mElevation;
    /**
     * 引导光状态
     * 0x75A 0x1:OFF,0x2:TWINKING,0x3:ON
     */
    SetEnum.GuidingLightState mGuidingLightState;
    /**
     * K值
     * 0x4C 0x31:OFF,0x32:0.14,0x33:0.2
     */
    SetEnum.KValue mKValue;
    /**
     * 无反射镜加常数
     */
    double mNoPrismAddConst;
    /**
     * 大气修正PPM值
     */
    double mPpm;
    /**
     * 大气修正自动计算开关
     * 0x04D1 0x1:ON,0xFB:OFF
     */
    SetEnum.PpmAutoSwitch mPpmAutoSwitch;
    /**
     * 大气修正开关
     * 0x04D2 0x1:PPM_SWITCH_ON,0xFB:PPM_SWITCH_OFF
     */
    SetEnum.PpmSwitch mPpmSwitch;
    /**
     * 大气压值
     */
    double mPressure;
    /**
     * 气压单位
     * 0x04B8 0x31:PRESSURE_UNIT_HPA,0x32:PRESSURE_UNIT_MMHG,
     * 0x33:PRESSURE_UNIT_INHG
     */
    SetEnum.PressureUnit mPressureUnit;
    /**
     * 棱镜加常数
     */
    double mPrismAddConst;
    /**
     * 棱镜常数
     */
    double mPrismConst;
    /**
     * 棱镜ID
     */
    int mPrismId;
    /**
     * 角镜加常数
     */
    double mReflectAddConst;
    /**
     * 距离测量比例因子
     */
    double mScale;
    /**
     * 温度值
     */
    double mTemperature;
    /**
     * 温度单位
     * 0x04B7 0x31:TEMPERATURE_UNIT_C,0x32:TEMPERATURE_UNIT_F
     */
    SetEnum.TemperatureUnit mTemperatureUnit;
    /**
     * 测量次数
     */
    int mTotalDistTimes;
    //! [DistCoordPara functions_type_private]
    private int version;
    //! [DistCoordPara functions_type_private_constructor]
    public DistCoordParaProxy(int version) {
        // Nothing is loaded here. Until a getter or getAllFromFram runs, the enum fields stay null
        // and the numeric fields stay 0, so setAllToFram must not run on a fresh instance.
        this.version = version;
    }
    //! [DistCoordPara functions_type_private_constructor]

    //! [DistCoordPara functions_type_private_get]
    private boolean getCoordinateOrderFromFramdefault() {
        // Item 0x4A holds a one-byte code. The same number is used by
        // setCoordinateOrderToFramdefault, so the two must change together.
        ByteType byteType = new ByteType(0x4A);
        // A null here means the item gave no value. The branch below still fills the field, so
        // callers always get a constant back, with false as the flag.
        Byte data = byteType.getData();
        if (data == null){
            mCoordinateOrder = SetEnum.CoordinateOrder.COORDINATE_ORDER_NEZ;
            return false;
        }
        // data is a boxed Byte and is unboxed for this comparison. 0x31 and 0x32 fit in a signed
        // byte, so no cast is needed, unlike the 0xFB codes used elsewhere.
        if(data == 0x31) {
            mCoordinateOrder = SetEnum.CoordinateOrder.COORDINATE_ORDER_NEZ;
            return true;
        }
        if(data == 0x32) {
            mCoordinateOrder = SetEnum.CoordinateOrder.COORDINATE_ORDER_ENZ;
            return true;
        }
        // A code that matches neither value, for example 0x00, falls back to NEZ just as the null
        // case does. It reports false, so getAllFromFram also reports false.
        mCoordinateOrder = SetEnum.CoordinateOrder.COORDINATE_ORDER_NEZ;
        return false;
    }
    private boolean getCoordinateResultStateFromFramdefault() {
        // This reads the same two-code pattern as the coordinate order, on item 0x2A. RL_SAME is
        // both the 0x31 value and the fallback for a missing or unknown code.
        ByteType byteType = new ByteType(0x2A);
        Byte data = byteType.getData();
        if (data == null){
            mCoordinateResultState = SetEnum.CoordinateResultState.COORDINATE_RESULT_STATE_RL_SAME;
            return false;
        }
        if(data == 0x31) {
            mCoordinateResultState = SetEnum.CoordinateResultState.COORDINATE_RESULT_STATE_RL_SAME;
            return true;
        }
        if(data == 0x32) {
            mCoordinateResultState = SetEnum.CoordinateResultState.COORDINATE_RESULT_STATE_RL_SYMMETRY;
            return true;
        }
        mCoordinateResultState = SetEnum.CoordinateResultState.COORDINATE_RESULT_STATE_RL_SAME;
        return false;
    }
    private boolean getDistAverageSwitchFromFramdefault() {
        // Switch items use 0x01 for on and 0xFB for off, rather than the 0x31-based codes. A
        // missing or unknown code falls back to off.
        ByteType byteType = new ByteType(0x4F);
        Byte data = byteType.getData();
        if (data == null){
            mDistAverageSwitch = SetEnum.DistAverageSwitch.DIST_AVERAGE_SWITCH_OFF;
            return false;
        }
        if(data == 0x01) {
            mDistAverageSwitch = SetEnum.DistAverageSwitch.DIST_AVERAGE_SWITCH_ON;
            return true;
        }
        // The cast is required because byte is signed in Java. (byte)0xFB is -5, and the unboxed
        // Byte is compared as -5. Comparing against a bare 0xFB would compare with 251, which a
        // byte can never hold.
        if(data == ((byte)0xFB)) {
            mDistAverageSwitch = SetEnum.DistAverageSwitch.DIST_AVERAGE_SWITCH_OFF;
            return true;
        }
        mDistAverageSwitch = SetEnum.DistAverageSwitch.DIST_AVERAGE_SWITCH_OFF;
        return false;
    }
    private boolean getDistModeFromFramdefault() {
        // There are three codes here, 0x31 to 0x33. DIST_MODE_N doubles as the fallback, so a
        // stored 0x31 and a corrupt code give the same field value and differ only in the returned
        // flag.
        ByteType byteType = new ByteType(0x4D);
        Byte data = byteType.getData();
        if (data == null){
            mDistMode = SetEnum.DistMode.DIST_MODE_N;
            return false;
        }
        if(data == 0x31) {
            mDistMode = SetEnum.DistMode.DIST_MODE_N;
            return true;
        }
        if(data == 0x32) {
            mDistMode = SetEnum.DistMode.DIST_MODE_SERIES;
            return true;
        }
        if(data == 0x33) {
            mDistMode = SetEnum.DistMode.DIST_MODE_TRACK;
            return true;
        }
        mDistMode = SetEnum.DistMode.DIST_MODE_N;
        return false;
    }
    private boolean getDistPrecisionFromFramdefault() {
        // 0x31 maps to DIST_PRECISION_01, and that constant is also the fallback for a missing or
        // unrecognised code.
        ByteType byteType = new ByteType(0x2B);
        Byte data = byteType.getData();
        if (data == null){
            mDistPrecision = SetEnum.DistPrecision.DIST_PRECISION_01;
            return false;
        }
        if(data == 0x31) {
            mDistPrecision = SetEnum.DistPrecision.DIST_PRECISION_01;
            return true;
        }
        if(data == 0x32) {
            mDistPrecision = SetEnum.DistPrecision.DIST_PRECISION_1;
            return true;
        }
        mDistPrecision = SetEnum.DistPrecision.DIST_PRECISION_01;
        return false;
    }
    private boolean getDistRangeStrengthenSwitchFromFramdefault() {
        // The item number 0x03F9 is wider than a byte, but the stored value is still a single Byte
        // code. setDistRangeStrengthenSwitchToFramdefault uses the same number.
        ByteType byteType = new ByteType(0x03F9);
        Byte data = byteType.getData();
        if (data == null){
            mDistRangeStrengthenSwitch = SetEnum.DistRangeStrengthenSwitch.DIST_RANGE_STRENGTHEN_SWITCH_OFF;
            return false;
        }
        if(data == 0x01) {
            mDistRangeStrengthenSwitch = SetEnum.DistRangeStrengthenSwitch.DIST_RANGE_STRENGTHEN_SWITCH_ON;
            return true;
        }
        if(data == ((byte)0xFB)) {
            mDistRangeStrengthenSwitch = SetEnum.DistRangeStrengthenSwitch.DIST_RANGE_STRENGTHEN_SWITCH_OFF;
            return true;
        }
        mDistRangeStrengthenSwitch = SetEnum.DistRangeStrengthenSwitch.DIST_RANGE_STRENGTHEN_SWITCH_OFF;
        return false;
    }
    private boolean getDistTargetFromFramdefault() {
        ByteType byteType = new ByteType(0x50);
        Byte data = byteType.getData();
        if (data == null){
            // Here the fallback is DIST_TARGET_NO_PRISM, the constant for the last code 0x33, not
            // the one for the first code 0x31. A missing value therefore looks like a stored 0x33
            // except for the false flag.
            mDistTarget = SetEnum.DistTarget.DIST_TARGET_NO_PRISM;
            return false;
        }
        if(data == 0x31) {
            mDistTarget = SetEnum.DistTarget.DIST_TARGET_PRISM;
            return true;
        }
        if(data == 0x32) {
            mDistTarget = SetEnum.DistTarget.DIST_TARGET_REFLEX;
            return true;
        }
        if(data == 0x33) {
            mDistTarget = SetEnum.DistTarget.DIST_TARGET_NO_PRISM;
            return true;
        }
        mDistTarget = SetEnum.DistTarget.DIST_TARGET_NO_PRISM;
        return false;
    }
    private boolean getDistUnitFromFramdefault() {
        // Item 0x04B6 holds the distance unit. 0x31 means meter, 0x32 means feet, and anything
        // else reads as meter with false.
        ByteType byteType = new ByteType(0x04B6);
        Byte data = byteType.getData();
        if (data == null){
            mDistUnit = SetEnum.DistUnit.DIST_UNIT_METER;
            return false;
        }
        if(data == 0x31) {
            mDistUnit = SetEnum.DistUnit.DIST_UNIT_METER;
            return true;
        }
        if(data == 0x32) {
            mDistUnit = SetEnum.DistUnit.DIST_UNIT_FT;
            return true;
        }
        mDistUnit = SetEnum.DistUnit.DIST_UNIT_METER;
        return false;
    }
    private boolean getElevationFromFramdefault() {
        // Numeric getters follow this shape: missing gives the type's default, out of range gives
        // a bound, and both return false. For example, 123456789.0 is stored as 99990000.0 in the
        // field and the call returns false.
        DoubleType doubleType = new DoubleType(0x051A);
        Double data = doubleType.getData();
        if (data == null){
            // The fallback comes from DoubleType itself, so this class does not fix what a missing
            // elevation reads as.
            mElevation = doubleType.getDefault();
            return false;
        }
        // NaN fails both comparisons, because every ordered comparison with NaN is false. A stored
        // NaN therefore passes through unchanged and returns true.
        if(data > 99990000.0) {
            mElevation = 99990000.0;
            return false;
        }
        if(data < -99990000.0) {
            mElevation = -99990000.0;
            return false;
        }
        mElevation = data;
        return true;
    }
    private boolean getGuidingLightStateFromFramdefault() {
        // The guiding light uses codes 0x01 to 0x03, not 0x31 to 0x33. Item 0x75A matches
        // setGuidingLightStateToFramdefault.
        ByteType byteType = new ByteType(0x75A);
        Byte data = byteType.getData();
        if (data == null){
            // A missing value reads as off, the same constant that code 0x01 gives.
            mGuidingLightState = SetEnum.GuidingLightState.kGuidingLightOff;
            return false;
        }
        if(data == 0x01) {
            mGuidingLightState = SetEnum.GuidingLightState.kGuidingLightOff;
            return true;
        }
        if(data == 0x02) {
            mGuidingLightState = SetEnum.GuidingLightState.kGuidingLightTwinking;
            return true;
        }
        if(data == 0x03) {
            mGuidingLightState = SetEnum.GuidingLightState.kGuidingLightOn;
            return true;
        }
        mGuidingLightState = SetEnum.GuidingLightState.kGuidingLightOff;
        return false;
    }
    private boolean getKValueFromFramdefault() {
        // Item 0x4C maps 0x31, 0x32 and 0x33 to K_VALUE_OFF, K_VALUE_0_14 and K_VALUE_0_2.
        // K_VALUE_OFF doubles as the fallback.
        ByteType byteType = new ByteType(0x4C);
        Byte data = byteType.getData();
        if (data == null){
            mKValue = SetEnum.KValue.K_VALUE_OFF;
            return false;
        }
        if(data == 0x31) {
            mKValue = SetEnum.KValue.K_VALUE_OFF;
            return true;
        }
        if(data == 0x32) {
            mKValue = SetEnum.KValue.K_VALUE_0_14;
            return true;
        }
        if(data == 0x33) {
            mKValue = SetEnum.KValue.K_VALUE_0_2;
            return true;
        }
        mKValue = SetEnum.KValue.K_VALUE_OFF;
        return false;
    }
    private boolean getNoPrismAddConstFromFramdefault() {
        // The valid range is -1000.0 to 1000.0 inclusive. For example, -1200.5 reads as -1000.0
        // with false, while exactly 1000.0 is kept and returns true.
        DoubleType doubleType = new DoubleType(0x5D);
        Double data = doubleType.getData();
        if (data == null){
            mNoPrismAddConst = doubleType.getDefault();
            return false;
        }
        if(data > 1000.0) {
            mNoPrismAddConst = 1000.0;
            return false;
        }
        if(data < -1000.0) {
            mNoPrismAddConst = -1000.0;
            return false;
        }
        mNoPrismAddConst = data;
        return true;
    }
    private boolean getPpmAutoSwitchFromFramdefault() {
        // This is the same on/off decoding as the other switches, on item 0x04D1, with off as the
        // fallback for a missing or unknown code.
        ByteType byteType = new ByteType(0x04D1);
        Byte data = byteType.getData();
        if (data == null){
            mPpmAutoSwitch = SetEnum.PpmAutoSwitch.PPM_AUTO_SWITCH_OFF;
            return false;
        }
        if(data == 0x01) {
            mPpmAutoSwitch = SetEnum.PpmAutoSwitch.PPM_AUTO_SWITCH_ON;
            return true;
        }
        if(data == ((byte)0xFB)) {
            mPpmAutoSwitch = SetEnum.PpmAutoSwitch.PPM_AUTO_SWITCH_OFF;
            return true;
        }
        mPpmAutoSwitch = SetEnum.PpmAutoSwitch.PPM_AUTO_SWITCH_OFF;
        return false;
    }
    private boolean getPpmFromFramdefault() {
        // Unlike the other doubles, this value has no range check. Any non-null stored value,
        // including NaN or an extreme number, is accepted and returns true, so false here only
        // means the value was missing.
        DoubleType doubleType = new DoubleType(0x04C9);
        Double data = doubleType.getData();
        if (data == null){
            mPpm = doubleType.getDefault();
            return false;
        }
        mPpm = data;
        return true;
    }
    private boolean getPpmSwitchFromFramdefault() {
        // Item 0x04D2 uses 0x01 for on and 0xFB for off. An unknown code reads as PPM_SWITCH_OFF
        // with false.
        ByteType byteType = new ByteType(0x04D2);
        Byte data = byteType.getData();
        if (data == null){
            mPpmSwitch = SetEnum.PpmSwitch.PPM_SWITCH_OFF;
            return false;
        }
        if(data == 0x01) {
            mPpmSwitch = SetEnum.PpmSwitch.PPM_SWITCH_ON;
            return true;
        }
        if(data == ((byte)0xFB)) {
            mPpmSwitch = SetEnum.PpmSwitch.PPM_SWITCH_OFF;
            return true;
        }
        mPpmSwitch = SetEnum.PpmSwitch.PPM_SWITCH_OFF;
        return false;
    }
    private boolean getPressureFromFramdefault() {
        // The bounds 559.0 to 1066.0 apply to the raw number whatever mPressureUnit holds. For
        // example, a stored 1200.0 reads as 1066.0 with false, and 500.0 reads as 559.0 with
        // false.
        DoubleType doubleType = new DoubleType(0x04C1);
        Double data = doubleType.getData();
        if (data == null){
            mPressure = doubleType.getDefault();
            return false;
        }
        if(data > 1066.0) {
            mPressure = 1066.0;
            return false;
        }
        if(data < 559.0) {
            mPressure = 559.0;
            return false;
        }
        mPressure = data;
        return true;
    }
    private boolean getPressureUnitFromFramdefault() {
        // 0x31 maps to hPa, 0x32 to mmHg and 0x33 to inHg. Reading the unit does not touch
        // mPressure.
        ByteType byteType = new ByteType(0x04B8);
        Byte data = byteType.getData();
        if (data == null){
            mPressureUnit = SetEnum.PressureUnit.PRESSURE_UNIT_HPA;
            return false;
        }
        if(data == 0x31) {
            mPressureUnit = SetEnum.PressureUnit.PRESSURE_UNIT_HPA;
            return true;
        }
        if(data == 0x32) {
            mPressureUnit = SetEnum.PressureUnit.PRESSURE_UNIT_MMHG;
            return true;
        }
        if(data == 0x33) {
            mPressureUnit = SetEnum.PressureUnit.PRESSURE_UNIT_INHG;
            return true;
        }
        mPressureUnit = SetEnum.PressureUnit.PRESSURE_UNIT_HPA;
        return false;
    }
    private boolean getPrismAddConstFromFramdefault() {
        // This uses the same ±1000.0 clamp as the no-prism and reflector constants, on item 0x55.
        DoubleType doubleType = new DoubleType(0x55);
        Double data = doubleType.getData();
        if (data == null){
            mPrismAddConst = doubleType.getDefault();
            return false;
        }
        if(data > 1000.0) {
            mPrismAddConst = 1000.0;
            return false;
        }
        if(data < -1000.0) {
            mPrismAddConst = -1000.0;
            return false;
        }
        mPrismAddConst = data;
        return true;
    }
    private boolean getPrismConstFromFramdefault() {
        // The bounds are ±10000000.0. A value just outside them, such as 10000001.0, is pinned to
        // 10000000.0 and returns false.
        DoubleType doubleType = new DoubleType(0x36);
        Double data = doubleType.getData();
        if (data == null){
            mPrismConst = doubleType.getDefault();
            return false;
        }
        if(data > 10000000.0) {
            mPrismConst = 10000000.0;
            return false;
        }
        if(data < -10000000.0) {
            mPrismConst = -10000000.0;
            return false;
        }
        mPrismConst = data;
        return true;
    }
    private boolean getPrismIdFromFramdefault() {
        // The ID is read as an Integer with no range check. A missing value takes IntType's
        // default, and false then means only that the value was absent.
        IntType intType = new IntType(0x0790);
        Integer data = intType.getData();
        if (data == null){
            mPrismId = intType.getDefault();
            return false;
        }
        mPrismId = data;
        return true;
    }
    private boolean getReflectAddConstFromFramdefault() {
        // Item 0x082E is clamped to ±1000.0 like the other add constants.
        DoubleType doubleType = new DoubleType(0x082E);
        Double data = doubleType.getData();
        if (data == null){
            mReflectAddConst = doubleType.getDefault();
            return false;
        }
        if(data > 1000.0) {
            mReflectAddConst = 1000.0;
            return false;
        }
        if(data < -1000.0) {
            mReflectAddConst = -1000.0;
            return false;
        }
        mReflectAddConst = data;
        return true;
    }
    private boolean getScaleFromFramdefault() {
        // Out-of-range values reset to 1.0 instead of the nearest bound. For example, 1.02 and
        // 0.98 both become 1.0 with false, while 1.005 is kept and returns true.
        DoubleType doubleType = new DoubleType(0x0512);
        Double data = doubleType.getData();
        if (data == null){
            mScale = doubleType.getDefault();
            return false;
        }
        if(data > 1.01) {
            mScale = 1.0;
            return false;
        }
        if(data < 0.99) {
            mScale = 1.0;
            return false;
        }
        mScale = data;
        return true;
    }
    private boolean getTemperatureFromFramdefault() {
        // The range -41.0 to 60.0 is checked on the raw number whatever mTemperatureUnit holds.
        // For example, 75.0 reads as 60.0 with false.
        DoubleType doubleType = new DoubleType(0x04B9);
        Double data = doubleType.getData();
        if (data == null){
            mTemperature = doubleType.getDefault();
            return false;
        }
        if(data > 60.0) {
            mTemperature = 60.0;
            return false;
        }
        if(data < -41.0) {
            mTemperature = -41.0;
            return false;
        }
        mTemperature = data;
        return true;
    }
    private boolean getTemperatureUnitFromFramdefault() {
        // Item 0x04B7 maps 0x31 to Celsius and 0x32 to Fahrenheit. Celsius doubles as the
        // fallback.
        ByteType byteType = new ByteType(0x04B7);
        Byte data = byteType.getData();
        if (data == null){
            mTemperatureUnit = SetEnum.TemperatureUnit.TEMPERATURE_UNIT_C;
            return false;
        }
        if(data == 0x31) {
            mTemperatureUnit = SetEnum.TemperatureUnit.TEMPERATURE_UNIT_C;
            return true;
        }
        if(data == 0x32) {
            mTemperatureUnit = SetEnum.TemperatureUnit.TEMPERATURE_UNIT_F;
            return true;
        }
        mTemperatureUnit = SetEnum.TemperatureUnit.TEMPERATURE_UNIT_C;
        return false;
    }
    private boolean getTotalDistTimesFromFramdefault() {
        // The count is kept within 1 to 255. For example, a stored 0 reads as 1 with false, and
        // 300 reads as 255 with false.
        IntType intType = new IntType(0x51);
        Integer data = intType.getData();
        if (data == null){
            mTotalDistTimes = intType.getDefault();
            return false;
        }
        if(data > 255) {
            mTotalDistTimes = 255;
            return false;
        }
        if(data < 1) {
            mTotalDistTimes = 1;
            return false;
        }
        mTotalDistTimes = data;
        return true;
    }
    //! [DistCoordPara functions_type_private_get]

    //! [DistCoordPara functions_type_private_set]
    private boolean setCoordinateOrderToFramdefault(SetEnum.CoordinateOrder mCoordinateOrder) {
        // Enum setters turn the constant back into the code its getter accepts. data starts at 0,
        // and a null argument throws NullPointerException at the switch.
        byte data = 0;
        switch (mCoordinateOrder){
            case COORDINATE_ORDER_NEZ:
                data = 0x31;
                break;
            case COORDINATE_ORDER_ENZ:
                data = 0x32;
                break;
            // An enum constant not listed above leaves data at 0. The matching getter does not
            // accept 0, so a later read would fall back and report false.
            default:break;
        }
        ByteType byteType = new ByteType(0x4A);
        // The write happens first. The field is then set to the argument whatever setData
        // returned, so after a false return the cache can differ from storage.
        boolean ret = byteType.setData(data);
        // The parameter shadows the field of the same name, so this. is what updates the cache.
        this.mCoordinateOrder = mCoordinateOrder;
        return ret;
    }
    private boolean setCoordinateResultStateToFramdefault(SetEnum.CoordinateResultState mCoordinateResultState) {
        byte data = 0;
        switch (mCoordinateResultState){
            case COORDINATE_RESULT_STATE_RL_SAME:
                data = 0x31;
                break;
            case COORDINATE_RESULT_STATE_RL_SYMMETRY:
                data = 0x32;
                break;
            default:break;
        }
        ByteType byteType = new ByteType(0x2A);
        boolean ret = byteType.setData(data);
        this.mCoordinateResultState = mCoordinateResultState;
        return ret;
    }
    private boolean setDistAverageSwitchToFramdefault(SetEnum.DistAverageSwitch mDistAverageSwitch) {
        byte data = 0;
        switch (mDistAverageSwitch){
            case DIST_AVERAGE_SWITCH_ON:
                data = 0x01;
                break;
            case DIST_AVERAGE_SWITCH_OFF:
                // Off is stored as (byte)0xFB, which is -5, the same value the getter compares
                // against.
                data = (byte)0xFB;
                break;
            default:break;
        }
        ByteType byteType = new ByteType(0x4F);
        boolean ret = byteType.setData(data);
        this.mDistAverageSwitch = mDistAverageSwitch;
        return ret;
    }
    private boolean setDistModeToFramdefault(SetEnum.DistMode mDistMode) {
        byte data = 0;
        switch (mDistMode){
            case DIST_MODE_N:
                data = 0x31;
                break;
            case DIST_MODE_SERIES:
                data = 0x32;
                break;
            case DIST_MODE_TRACK:
                data = 0x33;
                break;
            default:break;
        }
        // The write goes to item 0x4D, which must stay equal to the number used in
        // getDistModeFromFramdefault.
        ByteType byteType = new ByteType(0x4D);
        boolean ret = byteType.setData(data);
        this.mDistMode = mDistMode;
        return ret;
    }
    private boolean setDistPrecisionToFramdefault(SetEnum.DistPrecision mDistPrecision) {
        byte data = 0;
        switch (mDistPrecision){
            case DIST_PRECISION_01:
                data = 0x31;
                break;
            case DIST_PRECISION_1:
                data = 0x32;
                break;
            default:break;
        }
        ByteType byteType = new ByteType(0x2B);
        boolean ret = byteType.setData(data);
        this.mDistPrecision = mDistPrecision;
        return ret;
    }
    private boolean setDistRangeStrengthenSwitchToFramdefault(SetEnum.DistRangeStrengthenSwitch mDistRangeStrengthenSwitch) {
        byte data = 0;
        switch (mDistRangeStrengthenSwitch){
            case DIST_RANGE_STRENGTHEN_SWITCH_ON:
                data = 0x01;
                break;
            case DIST_RANGE_STRENGTHEN_SWITCH_OFF:
                data = (byte)0xFB;
                break;
            default:break;
        }
        // This is the same wide item number as the matching getter. Only a one-byte code, 0x01 or
        // 0xFB, is written.
        ByteType byteType = new ByteType(0x03F9);
        boolean ret = byteType.setData(data);
        this.mDistRangeStrengthenSwitch = mDistRangeStrengthenSwitch;
        return ret;
    }
    private boolean setDistTargetToFramdefault(SetEnum.DistTarget mDistTarget) {
        byte data = 0;
        switch (mDistTarget){
            case DIST_TARGET_PRISM:
                data = 0x31;
                break;
            case DIST_TARGET_REFLEX:
                data = 0x32;
                break;
            case DIST_TARGET_NO_PRISM:
                data = 0x33;
                break;
            default:break;
        }
        // NO_PRISM is written as 0x33. A later read of 0x33 and a missing value both end as
        // NO_PRISM and differ only in the flag.
        ByteType byteType = new ByteType(0x50);
        boolean ret = byteType.setData(data);
        this.mDistTarget = mDistTarget;
        return ret;
    }
    private boolean setDistUnitToFramdefault(SetEnum.DistUnit mDistUnit) {
        byte data = 0;
        switch (mDistUnit){
            case DIST_UNIT_METER:
                data = 0x31;
                break;
            case DIST_UNIT_FT:
                data = 0x32;
                break;
            default:break;
        }
        ByteType byteType = new ByteType(0x04B6);
        boolean ret = byteType.setData(data);
        this.mDistUnit = mDistUnit;
        return ret;
    }
    /**
     * Double and int setters first re-read the stored value, which also clamps it into the cached
     * field, and skip the write when it was valid and already equals the argument. A missing or
     * out-of-range stored value is always overwritten. An unchanged value costs one
     * read and reports success. The comparison is exact, so 0.1 versus 0.1000001 still writes, and
     * NaN never equals anything, so it always writes. The argument itself is not range-checked
     * here, so an out-of-range value is written as given and only clamped on the next read.
     */
    private boolean setElevationtoFramdefault(double mElevation) {
        boolean storedValid = getElevationFromFramdefault();
        if(storedValid && this.mElevation == mElevation){
            return true;
        }
        IFramType<Double> doubleType = new DoubleType(0x051A);
        // The field takes the new value before setData runs. If the write then fails, the cache
        // holds a value storage does not.
        this.mElevation = mElevation;
        return doubleType.setData(mElevation);
    }
    private boolean setGuidingLightStateToFramdefault(SetEnum.GuidingLightState mGuidingLightState) {
        byte data = 0;
        switch (mGuidingLightState){
            case kGuidingLightOff:
                // Off is written as 0x01, matching the getter's first code and its fallback.
                data = 0x01;
                break;
            case kGuidingLightTwinking:
                data = 0x02;
                break;
            case kGuidingLightOn:
                data = 0x03;
                break;
            default:break;
        }
        ByteType byteType = new ByteType(0x75A);
        boolean ret = byteType.setData(data);
        this.mGuidingLightState = mGuidingLightState;
        return ret;
    }
    private boolean setKValueToFramdefault(SetEnum.KValue mKValue) {
        byte data = 0;
        switch (mKValue){
            case K_VALUE_OFF:
                data = 0x31;
                break;
            case K_VALUE_0_14:
                data = 0x32;
                break;
            case K_VALUE_0_2:
                data = 0x33;
                break;
            default:break;
        }
        // Item 0x4C must match getKValueFromFramdefault. The codes 0x31 to 0x33 mirror its
        // decoding.
        ByteType byteType = new ByteType(0x4C);
        boolean ret = byteType.setData(data);
        this.mKValue = mKValue;
        return ret;
    }
    private boolean setNoPrismAddConsttoFramdefault(double mNoPrismAddConst) {
        // This read overwrites this.mNoPrismAddConst with the stored or clamped value. For
        // example, a stored 1500.0 leaves the field at 1000.0 and storedValid false, so
        // setNoPrismAddConst(1000.0) still writes.
        boolean storedValid = getNoPrismAddConstFromFramdefault();
        if(storedValid && this.mNoPrismAddConst == mNoPrismAddConst){
            return true;
        }
        IFramType<Double> doubleType = new DoubleType(0x5D);
        this.mNoPrismAddConst = mNoPrismAddConst;
        return doubleType.setData(mNoPrismAddConst);
    }
    private boolean setPpmAutoSwitchToFramdefault(SetEnum.PpmAutoSwitch mPpmAutoSwitch) {
        byte data = 0;
        switch (mPpmAutoSwitch){
            case PPM_AUTO_SWITCH_ON:
                data = 0x01;
                break;
            case PPM_AUTO_SWITCH_OFF:
                data = (byte)0xFB;
                break;
            default:break;
        }
        ByteType byteType = new ByteType(0x04D1);
        boolean ret = byteType.setData(data);
        this.mPpmAutoSwitch = mPpmAutoSwitch;
        return ret;
    }
    private boolean setPpmtoFramdefault(double mPpm) {
        // The Ppm getter has no range check, so storedValid is false only when the value is
        // missing. Any present value equal to the argument skips the write.
        boolean storedValid = getPpmFromFramdefault();
        if(storedValid && this.mPpm == mPpm){
            return true;
        }
        IFramType<Double> doubleType = new DoubleType(0x04C9);
        this.mPpm = mPpm;
        return doubleType.setData(mPpm);
    }
    private boolean setPpmSwitchToFramdefault(SetEnum.PpmSwitch mPpmSwitch) {
        byte data = 0;
        switch (mPpmSwitch){
            case PPM_SWITCH_ON:
                data = 0x01;
                break;
            case PPM_SWITCH_OFF:
                data = (byte)0xFB;
                break;
            default:break;
        }
        ByteType byteType = new ByteType(0x04D2);
        boolean ret = byteType.setData(data);
        this.mPpmSwitch = mPpmSwitch;
        return ret;
    }
    /**
     * Pressure is compared against the read-back only when the stored value was valid. If the
     * stored value is missing or out of range, the argument is always written.
     */
    private boolean setPressuretoFramdefault(double mPressure) {
        boolean storedValid = getPressureFromFramdefault();
        if(storedValid && this.mPressure == mPressure){
            return true;
        }
        IFramType<Double> doubleType = new DoubleType(0x04C1);
        // For example, with 700.0 stored, setPressure(700.0) returns true without writing.
        // setPressure(1200.0) writes 1200.0, and the next getPressure reports 1066.0 with false.
        this.mPressure = mPressure;
        return doubleType.setData(mPressure);
    }
    private boolean setPressureUnitToFramdefault(SetEnum.PressureUnit mPressureUnit) {
        byte data = 0;
        switch (mPressureUnit){
            case PRESSURE_UNIT_HPA:
                data = 0x31;
                break;
            case PRESSURE_UNIT_MMHG:
                data = 0x32;
                break;
            case PRESSURE_UNIT_INHG:
                data = 0x33;
                break;
            default:break;
        }
        ByteType byteType = new ByteType(0x04B8);
        boolean ret = byteType.setData(data);
        this.mPressureUnit = mPressureUnit;
        return ret;
    }
    private boolean setPrismAddConsttoFramdefault(double mPrismAddConst) {
        // The read refreshes mPrismAddConst before the comparison. Any earlier unsaved change to
        // that field is lost here and replaced by the stored value.
        boolean storedValid = getPrismAddConstFromFramdefault();
        if(storedValid && this.mPrismAddConst == mPrismAddConst){
            return true;
        }
        IFramType<Double> doubleType = new DoubleType(0x55);
        this.mPrismAddConst = mPrismAddConst;
        return doubleType.setData(mPrismAddConst);
    }
    private boolean setPrismConsttoFramdefault(double mPrismConst) {
        // The comparison uses the clamped read. A stored 20000000.0 becomes 10000000.0 with
        // storedValid false, which forces a write even for an equal argument.
        boolean storedValid = getPrismConstFromFramdefault();
        if(storedValid && this.mPrismConst == mPrismConst){
            return true;
        }
        IFramType<Double> doubleType = new DoubleType(0x36);
        this.mPrismConst = mPrismConst;
        return doubleType.setData(mPrismConst);
    }
    private boolean setPrismIdtoFramdefault(int mPrismId) {
        // This is an exact int comparison. Because the getter has no range check, an equal present
        // ID always skips the write.
        boolean storedValid = getPrismIdFromFramdefault();
        if(storedValid && this.mPrismId == mPrismId){
            return true;
        }
        IFramType<Integer> intType = new IntType(0x0790);
        this.mPrismId = mPrismId;
        return intType.setData(mPrismId);
    }
    private boolean setReflectAddConsttoFramdefault(double mReflectAddConst) {
        boolean storedValid = getReflectAddConstFromFramdefault();
        if(storedValid && this.mReflectAddConst == mReflectAddConst){
            return true;
        }
        IFramType<Double> doubleType = new DoubleType(0x082E);
        this.mReflectAddConst = mReflectAddConst;
        return doubleType.setData(mReflectAddConst);
    }
    private boolean setScaletoFramdefault(double mScale) {
        // A stored 1.05 reads back as 1.0 with storedValid false, so setScale(1.0) rewrites 1.0
        // instead of being skipped.
        boolean storedValid = getScaleFromFramdefault();
        if(storedValid && this.mScale == mScale){
            return true;
        }
        IFramType<Double> doubleType = new DoubleType(0x0512);
        this.mScale = mScale;
        return doubleType.setData(mScale);
    }
    private boolean setTemperaturetoFramdefault(double mTemperature) {
        // This follows the shared read, compare, then write order, on item 0x04B9. The bounds are
        // applied only when reading.
        boolean storedValid = getTemperatureFromFramdefault();
        if(storedValid && this.mTemperature == mTemperature){
            return true;
        }
        IFramType<Double> doubleType = new DoubleType(0x04B9);
        this.mTemperature = mTemperature;
        return doubleType.setData(mTemperature);
    }
    private boolean setTemperatureUnitToFramdefault(SetEnum.TemperatureUnit mTemperatureUnit) {
        byte data = 0;
        switch (mTemperatureUnit){
            case TEMPERATURE_UNIT_C:
                data = 0x31;
                break;
            case TEMPERATURE_UNIT_F:
                data = 0x32;
                break;
            default:break;
        }
        ByteType byteType = new ByteType(0x04B7);
        boolean ret = byteType.setData(data);
        this.mTemperatureUnit = mTemperatureUnit;
        return ret;
    }
    private boolean setTotalDistTimestoFramdefault(int mTotalDistTimes) {
        // For example, setTotalDistTimes(0) writes 0 as given. The next read returns 1 with false.
        boolean storedValid = getTotalDistTimesFromFramdefault();
        if(storedValid && this.mTotalDistTimes == mTotalDistTimes){
            return true;
        }
        IFramType<Integer> intType = new IntType(0x51);
        this.mTotalDistTimes = mTotalDistTimes;
        return intType.setData(mTotalDistTimes);
    }
    //! [DistCoordPara functions_type_private_set]

    //! [DistCoordPara functions_type_public_allget]
    public boolean getAllFromFram(){
        // ret starts true and is ANDed with each result. It ends true only if all twenty-five
        // items were present and valid.
        boolean ret = true;
        // The getter call is the left operand, so it runs even after ret turns false. Swapping the
        // operands would skip every later read and leave those fields stale.
        ret = getDistUnit().isSuccess && ret;
        ret = getDistPrecision().isSuccess && ret;
        ret = getTemperatureUnit().isSuccess && ret;
        ret = getPressureUnit().isSuccess && ret;
        ret = getCoordinateOrder().isSuccess && ret;
        ret = getCoordinateResultState().isSuccess && ret;
        ret = getDistMode().isSuccess && ret;
        ret = getDistAverageSwitch().isSuccess && ret;
        ret = getTotalDistTimes().isSuccess && ret;
        ret = getDistTarget().isSuccess && ret;
        ret = getDistRangeStrengthenSwitch().isSuccess && ret;
        ret = getTemperature().isSuccess && ret;
        ret = getPressure().isSuccess && ret;
        ret = getPpm().isSuccess && ret;
        ret = getPpmSwitch().isSuccess && ret;
        ret = getPpmAutoSwitch().isSuccess && ret;
        ret = getScale().isSuccess && ret;
        ret = getElevation().isSuccess && ret;
        ret = getPrismConst().isSuccess && ret;
        ret = getPrismAddConst().isSuccess && ret;
        ret = getNoPrismAddConst().isSuccess && ret;
        ret = getReflectAddConst().isSuccess && ret;
        ret = getKValue().isSuccess && ret;
        ret = getGuidingLightState().isSuccess && ret;
        ret = getPrismId().isSuccess && ret;
        // Every cached field has been assigned by this point, even on false, so setAllToFram can
        // follow without hitting a null enum.
        return ret;
    }
    //! [DistCoordPara functions_type_public_allget]

    //! [DistCoordPara functions_type_public_allset]
    public boolean setAllToFram(){
        // This writes back the cached fields in the same order as getAllFromFram, and uses the
        // same non-short-circuit form so one failed write does not skip the rest. Numeric fields
        // equal to a valid stored value are not rewritten.
        boolean ret = true;
        // Each enum field must be non-null here. Run getAllFromFram first, or set every field,
        // otherwise the first null reaches a switch and throws.
        ret = setDistUnit(mDistUnit) && ret;
        ret = setDistPrecision(mDistPrecision) && ret;
        ret = setTemperatureUnit(mTemperatureUnit) && ret;
        ret = setPressureUnit(mPressureUnit) && ret;
        ret = setCoordinateOrder(mCoordinateOrder) && ret;
        ret = setCoordinateResultState(mCoordinateResultState) && ret;
        ret = setDistMode(mDistMode) && ret;
        ret = setDistAverageSwitch(mDistAverageSwitch) && ret;
        ret = setTotalDistTimes(mTotalDistTimes) && ret;
        ret = setDistTarget(mDistTarget) && ret;
        ret = setDistRangeStrengthenSwitch(mDistRangeStrengthenSwitch) && ret;
        ret = setTemperature(mTemperature) && ret;
        ret = setPressure(mPressure) && ret;
        ret = setPpm(mPpm) && ret;
        ret = setPpmSwitch(mPpmSwitch) && ret;
        ret = setPpmAutoSwitch(mPpmAutoSwitch) && ret;
        // The numeric setters read their item first. That read rewrites the field being passed,
        // but the argument has already been evaluated, so the cached value is still what gets
        // compared and written.
        ret = setScale(mScale) && ret;
        ret = setElevation(mElevation) && ret;
        ret = setPrismConst(mPrismConst) && ret;
        ret = setPrismAddConst(mPrismAddConst) && ret;
        ret = setNoPrismAddConst(mNoPrismAddConst) && ret;
        ret = setReflectAddConst(mReflectAddConst) && ret;
        ret = setKValue(mKValue) && ret;
        ret = setGuidingLightState(mGuidingLightState) && ret;
        // The result is true only if every enum write and every changed numeric write succeeded.
        // Unchanged numeric items count as success.
        ret = setPrismId(mPrismId) && ret;
        return ret;
    }
    //! [DistCoordPara functions_type_public_allset]

    //! [DistCoordPara functions_type_public_get]
    /**
     * 坐标顺序
     *[out]
     * data 坐标顺序
     */
    public FramReadResult<SetEnum.CoordinateOrder> getCoordinateOrder(){
        // Each call builds a new FramReadResult. Callers can keep it without it changing on later
        // reads, since data holds an immutable enum or boxed value.
        FramReadResult<SetEnum.CoordinateOrder> result = new FramReadResult<>();
        result.isSuccess = getCoordinateOrderFromFramdefault();
        // data is read after the getter has run. It is the decoded value on success and the
        // fallback constant on failure, never null.
        result.data = mCoordinateOrder;
        return result;
    }
    /**
     * 坐标结果状态
     *[out]
     * data 坐标结果状态
     */
    public FramReadResult<SetEnum.CoordinateResultState> getCoordinateResultState(){
        FramReadResult<SetEnum.CoordinateResultState> result = new FramReadResult<>();
        result.isSuccess = getCoordinateResultStateFromFramdefault();
        result.data = mCoordinateResultState;
        return result;
    }
    /**
     * 平均距离开关
     *[out]
     * data 平均距离开关
     */
    public FramReadResult<SetEnum.DistAverageSwitch> getDistAverageSwitch(){
        FramReadResult<SetEnum.DistAverageSwitch> result = new FramReadResult<>();
        // isSuccess is false for both a missing item and an unrecognised code. data alone cannot
        // tell a stored off apart from a fallback off.
        result.isSuccess = getDistAverageSwitchFromFramdefault();
        result.data = mDistAverageSwitch;
        return result;
    }
    /**
     * 距离测量模式
     *[out]
     * data 距离测量模式
     */
    public FramReadResult<SetEnum.DistMode> getDistMode(){
        FramReadResult<SetEnum.DistMode> result = new FramReadResult<>();
        result.isSuccess = getDistModeFromFramdefault();
        result.data = mDistMode;
        return result;
    }
    /**
     * 距离精度
     *[out]
     * data 距离精度
     */
    public FramReadResult<SetEnum.DistPrecision> getDistPrecision(){
        FramReadResult<SetEnum.DistPrecision> result = new FramReadResult<>();
        result.isSuccess = getDistPrecisionFromFramdefault();
        result.data = mDistPrecision;
        return result;
    }
    /**
     * 距离测量远程测量开关
     *[out]
     * data 距离测量远程测量开关
     */
    public FramReadResult<SetEnum.DistRangeStrengthenSwitch> getDistRangeStrengthenSwitch(){
        FramReadResult<SetEnum.DistRangeStrengthenSwitch> result = new FramReadResult<>();
        result.isSuccess = getDistRangeStrengthenSwitchFromFramdefault();
        result.data = mDistRangeStrengthenSwitch;
        return result;
    }
    /**
     * 距离测量目标
     *[out]
     * data 距离测量目标
     */
    public FramReadResult<SetEnum.DistTarget> getDistTarget(){
        FramReadResult<SetEnum.DistTarget> result = new FramReadResult<>();
        // On failure, data is DIST_TARGET_NO_PRISM, the same value a stored 0x33 gives. Check
        // isSuccess before trusting it.
        result.isSuccess = getDistTargetFromFramdefault();
        result.data = mDistTarget;
        return result;
    }
    /**
     * 距离单位
     *[out]
     * data 距离单位
     */
    public FramReadResult<SetEnum.DistUnit> getDistUnit(){
        FramReadResult<SetEnum.DistUnit> result = new FramReadResult<>();
        result.isSuccess = getDistUnitFromFramdefault();
        result.data = mDistUnit;
        return result;
    }
    /**
     * 视高
     *[out]
     * data 视高
     */
    public FramReadResult<Double> getElevation(){
        FramReadResult<Double> result = new FramReadResult<>();
        // A stored -100000000.0 returns data -99990000.0 with isSuccess false. The cached
        // mElevation is clamped the same way.
        result.isSuccess = getElevationFromFramdefault();
        result.data = mElevation;
        return result;
    }
    /**
     * 引导光状态
     *[out]
     * data 引导光状态
     */
    public FramReadResult<SetEnum.GuidingLightState> getGuidingLightState(){
        FramReadResult<SetEnum.GuidingLightState> result = new FramReadResult<>();
        result.isSuccess = getGuidingLightStateFromFramdefault();
        result.data = mGuidingLightState;
        return result;
    }
    /**
     * K值
     *[out]
     * data K值
     */
    public FramReadResult<SetEnum.KValue> getKValue(){
        FramReadResult<SetEnum.KValue> result = new FramReadResult<>();
        result.isSuccess = getKValueFromFramdefault();
        result.data = mKValue;
        return result;
    }
    /**
     * 无反射镜加常数
     *[out]
     * data 无反射镜加常数
     */
    public FramReadResult<Double> getNoPrismAddConst(){
        FramReadResult<Double> result = new FramReadResult<>();
        result.isSuccess = getNoPrismAddConstFromFramdefault();
        result.data = mNoPrismAddConst;
        return result;
    }
    /**
     * 大气修正PPM值
     *[out]
     * data 大气修正PPM值
     */
    public FramReadResult<Double> getPpm(){
        FramReadResult<Double> result = new FramReadResult<>();
        // isSuccess is false only when the value is missing, because this item has no range check.
        result.isSuccess = getPpmFromFramdefault();
        result.data = mPpm;
        return result;
    }
    /**
     * 大气修正自动计算开关
     *[out]
     * data 大气修正自动计算开关
     */
    public FramReadResult<SetEnum.PpmAutoSwitch> getPpmAutoSwitch(){
        FramReadResult<SetEnum.PpmAutoSwitch> result = new FramReadResult<>();
        result.isSuccess = getPpmAutoSwitchFromFramdefault();
        result.data = mPpmAutoSwitch;
        return result;
    }
    /**
     * 大气修正开关
     *[out]
     * data 大气修正开关
     */
    public FramReadResult<SetEnum.PpmSwitch> getPpmSwitch(){
        FramReadResult<SetEnum.PpmSwitch> result = new FramReadResult<>();
        result.isSuccess = getPpmSwitchFromFramdefault();
        result.data = mPpmSwitch;
        return result;
    }
    /**
     * 大气压值
     *[out]
     * data 大气压值
     */
    public FramReadResult<Double> getPressure(){
        FramReadResult<Double> result = new FramReadResult<>();
        // data is already clamped. A stored 400.0 comes back as 559.0 with isSuccess false.
        result.isSuccess = getPressureFromFramdefault();
        result.data = mPressure;
        return result;
    }
    /**
     * 气压单位
     *[out]
     * data 气压单位
     */
    public FramReadResult<SetEnum.PressureUnit> getPressureUnit(){
        FramReadResult<SetEnum.PressureUnit> result = new FramReadResult<>();
        result.isSuccess = getPressureUnitFromFramdefault();
        result.data = mPressureUnit;
        return result;
    }
    /**
     * 棱镜加常数
     *[out]
     * data 棱镜加常数
     */
    public FramReadResult<Double> getPrismAddConst(){
        FramReadResult<Double> result = new FramReadResult<>();
        result.isSuccess = getPrismAddConstFromFramdefault();
        result.data = mPrismAddConst;
        return result;
    }
    /**
     * 棱镜常数
     *[out]
     * data 棱镜常数
     */
    public FramReadResult<Double> getPrismConst(){
        FramReadResult<Double> result = new FramReadResult<>();
        result.isSuccess = getPrismConstFromFramdefault();
        result.data = mPrismConst;
        return result;
    }
    /**
     * 棱镜ID
     *[out]
     * data 棱镜ID
     */
    public FramReadResult<Integer> getPrismId(){
        FramReadResult<Integer> result = new FramReadResult<>();
        result.isSuccess = getPrismIdFromFramdefault();
        // The int field is autoboxed into the Integer result, so data is never null even when the
        // item was missing.
        result.data = mPrismId;
        return result;
    }
    /**
     * 角镜加常数
     *[out]
     * data 角镜加常数
     */
    public FramReadResult<Double> getReflectAddConst(){
        FramReadResult<Double> result = new FramReadResult<>();
        result.isSuccess = getReflectAddConstFromFramdefault();
        result.data = mReflectAddConst;
        return result;
    }
    /**
     * 距离测量比例因子
     *[out]
     * data 距离测量比例因子
     */
    public FramReadResult<Double> getScale(){
        FramReadResult<Double> result = new FramReadResult<>();
        result.isSuccess = getScaleFromFramdefault();
        // A rejected scale comes back as 1.0, not as a bound, with isSuccess false.
        result.data = mScale;
        return result;
    }
    /**
     * 温度值
     *[out]
     * data 温度值
     */
    public FramReadResult<Double> getTemperature(){
        FramReadResult<Double> result = new FramReadResult<>();
        result.isSuccess = getTemperatureFromFramdefault();
        result.data = mTemperature;
        return result;
    }
    /**
     * 温度单位
     *[out]
     * data 温度单位
     */
    public FramReadResult<SetEnum.TemperatureUnit> getTemperatureUnit(){
        FramReadResult<SetEnum.TemperatureUnit> result = new FramReadResult<>();
        result.isSuccess = getTemperatureUnitFromFramdefault();
        result.data = mTemperatureUnit;
        return result;
    }
    /**
     * 测量次数
     *[out]
     * data 测量次数
     */
    public FramReadResult<Integer> getTotalDistTimes(){
        FramReadResult<Integer> result = new FramReadResult<>();
        // data is always between 1 and 255 unless the item was missing, in which case it is
        // IntType's default.
        result.isSuccess = getTotalDistTimesFromFramdefault();
        result.data = mTotalDistTimes;
        return result;
    }
    //! [DistCoordPara functions_type_public_get]

    //! [DistCoordPara functions_type_public_set]
    /**
     * 坐标顺序
     *[in]
     * data 坐标顺序
     */
    public boolean setCoordinateOrder(SetEnum.CoordinateOrder mCoordinateOrder){
        // Public setters pass straight through. The boolean is setData's result, or true when a
        // numeric value was unchanged.
        return setCoordinateOrderToFramdefault(mCoordinateOrder);
    }
    /**
     * 坐标结果状态
     *[in]
     * data 坐标结果状态
     */
    public boolean setCoordinateResultState(SetEnum.CoordinateResultState mCoordinateResultState){
        return setCoordinateResultStateToFramdefault(mCoordinateResultState);
    }
    /**
     * 平均距离开关
     *[in]
     * data 平均距离开关
     */
    public boolean setDistAverageSwitch(SetEnum.DistAverageSwitch mDistAverageSwitch){
        return setDistAverageSwitchToFramdefault(mDistAverageSwitch);
    }
    /**
     * 距离测量模式
     *[in]
     * data 距离测量模式
     */
    public boolean setDistMode(SetEnum.DistMode mDistMode){
        return setDistModeToFramdefault(mDistMode);
    }
    /**
     * 距离精度
     *[in]
     * data 距离精度
     */
    public boolean setDistPrecision(SetEnum.DistPrecision mDistPrecision){
        return setDistPrecisionToFramdefault(mDistPrecision);
    }
    /**
     * 距离测量远程测量开关
     *[in]
     * data 距离测量远程测量开关
     */
    public boolean setDistRangeStrengthenSwitch(SetEnum.DistRangeStrengthenSwitch mDistRangeStrengthenSwitch){
        return setDistRangeStrengthenSwitchToFramdefault(mDistRangeStrengthenSwitch);
    }
    /**
     * 距离测量目标
     *[in]
     * data 距离测量目标
     */
    public boolean setDistTarget(SetEnum.DistTarget mDistTarget){
        return setDistTargetToFramdefault(mDistTarget);
    }
    /**
     * 距离单位
     *[in]
     * data 距离单位
     */
    public boolean setDistUnit(SetEnum.DistUnit mDistUnit){
        return setDistUnitToFramdefault(mDistUnit);
    }
    /**
     * 视高
     *[in]
     * data 视高
     */
    public boolean setElevation(double mElevation){
        // The argument is not checked. See the note on setElevationtoFramdefault for when the
        // write is skipped.
        return setElevationtoFramdefault(mElevation);
    }
    /**
     * 引导光状态
     *[in]
     * data 引导光状态
     */
    public boolean setGuidingLightState(SetEnum.GuidingLightState mGuidingLightState){
        return setGuidingLightStateToFramdefault(mGuidingLightState);
    }
    /**
     * K值
     *[in]
     * data K值
     */
    public boolean setKValue(SetEnum.KValue mKValue){
        return setKValueToFramdefault(mKValue);
    }
    /**
     * 无反射镜加常数
     *[in]
     * data 无反射镜加常数
     */
    public boolean setNoPrismAddConst(double mNoPrismAddConst){
        return setNoPrismAddConsttoFramdefault(mNoPrismAddConst);
    }
    /**
     * 大气修正PPM值
     *[in]
     * data 大气修正PPM值
     */
    public boolean setPpm(double mPpm){
        // There are no bounds on this item, so any double is written and later read back
        // unchanged.
        return setPpmtoFramdefault(mPpm);
    }
    /**
     * 大气修正自动计算开关
     *[in]
     * data 大气修正自动计算开关
     */
    public boolean setPpmAutoSwitch(SetEnum.PpmAutoSwitch mPpmAutoSwitch){
        return setPpmAutoSwitchToFramdefault(mPpmAutoSwitch);
    }
    /**
     * 大气修正开关
     *[in]
     * data 大气修正开关  PPM_SWITCH_OFF -5 0xFB   PPM_SWITCH_ON 1
     */
    public boolean setPpmSwitch(SetEnum.PpmSwitch mPpmSwitch){
        return setPpmSwitchToFramdefault(mPpmSwitch);
    }
    /**
     * 大气压值
     *[in]
     * data 大气压值
     */
    public boolean setPressure(double mPressure){
        // The write is skipped only when the stored pressure is within 559.0 to 1066.0 and exactly
        // equal to the argument.
        return setPressuretoFramdefault(mPressure);
    }
    /**
     * 气压单位
     *[in]
     * data 气压单位
     */
    public boolean setPressureUnit(SetEnum.PressureUnit mPressureUnit){
        return setPressureUnitToFramdefault(mPressureUnit);
    }
    /**
     * 棱镜加常数
     *[in]
     * data 棱镜加常数
     */
    public boolean setPrismAddConst(double mPrismAddConst){
        return setPrismAddConsttoFramdefault(mPrismAddConst);
    }
    /**
     * 棱镜常数
     *[in]
     * data 棱镜常数
     */
    public boolean setPrismConst(double mPrismConst){
        return setPrismConsttoFramdefault(mPrismConst);
    }
    /**
     * 棱镜ID
     *[in]
     * data 棱镜ID
     */
    public boolean setPrismId(int mPrismId){
        // An ID equal to the one already stored returns true without writing.
        return setPrismIdtoFramdefault(mPrismId);
    }
    /**
     * 角镜加常数
     *[in]
     * data 角镜加常数
     */
    public boolean setReflectAddConst(double mReflectAddConst){
        return setReflectAddConsttoFramdefault(mReflectAddConst);
    }
    /**
     * 距离测量比例因子
     *[in]
     * data 距离测量比例因子
     */
    public boolean setScale(double mScale){
        // A value outside 0.99 to 1.01 is still written. Later reads then report 1.0 with false.
        return setScaletoFramdefault(mScale);
    }
    /**
     * 温度值
     *[in]
     * data 温度值
     */
    public boolean setTemperature(double mTemperature){
        return setTemperaturetoFramdefault(mTemperature);
    }
    /**
     * 温度单位
     *[in]
     * data 温度单位
     */
    public boolean setTemperatureUnit(SetEnum.TemperatureUnit mTemperatureUnit){
        return setTemperatureUnitToFramdefault(mTemperatureUnit);
    }
    /**
     * 测量次数
     *[in]
     * data 测量次数
     */
    public boolean setTotalDistTimes(int mTotalDistTimes){
        // Values outside 1 to 255 are written as given, and only clamped when read back.
        return setTotalDistTimestoFramdefault(mTotalDistTimes);
    }
    //! [DistCoordPara functions_type_public_set]
}
//! [DistCoordPara functions_type]
