/*
 * Defines the value types passed over AIDL for total-station measurements: angles, tilt,
 * coordinates, station, atmospheric and distance-correction data. They are plain mutable field
 * holders, alongside enums for EDM modes and measurement programs. The static converters turn
 * those enums into short decimal string codes and back, so a constant can travel as text and be
 * rebuilt on the other side. Each converter sends an unknown value to a fixed fallback constant
 * instead of failing, but a null argument makes its switch throw NullPointerException.
 */
package com.rentalix.aidl.para;

public class TMC {
    //-----------------------------AIDL的参数类,包含各种参数,点信息,测量信息---------------------------------------------
    public static class Angle { // 角度信息
        public long AngleTime;          // 角度信息采集时间
        public double dHz;              // 水平角
        public double dV;               // 垂直角
        public double dAngleAccuracy;   // 角度的估算精度
        /**
         * face and incline are object references that stay null until assigned, so readers must
         * check them before dereferencing.
         */
        public Face face;
        public Incline incline;
    }
    /**
     * Holds only a horizontal and vertical angle pair; SimpleMeaBean uses it as the angle part of
     * a quick measurement.
     */
    public static class HVAngle{ //HV角度
        public double dha;
        public double dv;
    }
    public static class Incline {   // 倾斜角度信息
        public long InclineTime;        // 倾斜角度信息采集时间
        public double dCrossIncline;    // 横向转角
        public double dLengthIncline;   // 纵向转角
        public double dAccuracyIncline; // 估算精度
    }
    /**
     * Holds two independent position sets: dN/dE/dH stamped by CoordTime, and the _Cont fields
     * stamped by CoordContTime. Each timestamp describes only its own set.
     */
    public static class Coordinate {    // 坐标信息
        public long CoordTime;          // 坐标数据采集时间
        public double dN;               // 北向坐标值
        public double dE;               // 东向坐标值
        public double dH;               // 高程坐标值
        public long CoordContTime;      // 测量时间
        public double dN_Cont;              // 北向
        public double dE_Cont;              // 东向
        public double dH_Cont;              // 高程
    }
    public static class Station { // 点信息
        public double de0;              // 测站点E0
        public double dn0;              // 测站点N0
        public double dh0;              // 测站点H0
        public double dhi;              // 仪器高
        /**
         * Arguments run E, N, H, instrument height, the reverse of Coordinate's dN-then-dE field
         * order, so check argument order when copying values between the two.
         */
        public Station(double de0, double dn0, double dh0, double dhi){
            this.de0 = de0;
            this.dn0 = dn0;
            this.dh0 = dh0;
            this.dhi = dhi;
        }
        /**
         * Leaves all four values at 0.0 for callers that assign fields afterwards.
         */
        public Station() {}
    }
    /**
     * Every flag defaults to false, so a new instance has all four corrections switched off.
     */
    public static class AngSwitch {     // 角度改正系数开关状态 true on / false off
        public boolean eInclineCorr;    // 倾斜改正
        public boolean eStandAxisCorr;  // 竖轴误差改正
        public boolean eCollimationCorr;// 视准误差改正
        public boolean eTiltAxisCorr;   // 横轴误差改正
    }
    public static class Height { // 镜高信息
        public double dHr;              // 镜高
    }
    public static class AtomsTemperature { // 气象数据
        public double dLambda;          // 波长
        public double dPressure;        // 气压
        public double dDryTemperature;  // 干温
        public double dWetTemperature;  // 湿温
        public AtomsTemperature(double dLambda, double dPressure, double dDryTemperature, double dWetTemperature){
            this.dLambda = dLambda;
            this.dPressure = dPressure;
            this.dDryTemperature = dDryTemperature;
            this.dWetTemperature = dWetTemperature;
        }
        public AtomsTemperature() {}
    }
    public static class SlopDistCorr { // 斜距改正数据
        public double dPrismCorr;       // 棱镜改正数
        public double dPpmCorr;         // 大气改正数
    }
    /**
     * A default instance has onOff false and both numbers at 0.0, so it requests no correction
     * until filled in.
     */
    public static class  RefRaction{ // 地球曲率和折射改正
        public boolean onOff;           // 是否使用地球曲率和折射改正
        public double dEarthRadius;     // 地球半径
        public double dRefractiveScale; // 折射系数
    }
    public static class OffsetDist { // 偏心距离
        public double dLengthVal;       // 纵向值
        public double dCrossVal;        // 横向值
        public double dHeightVal;       // 高度值
    }
    /**
     * Flattens distance, angle and tilt results into plain doubles with no Face or Incline
     * objects; its time field is a double, unlike the long time fields of the other types.
     */
    public static class FullMeaBean { // 全部测量数据
        public double rdSlopeDist;          //斜距
        public double rdDistTime;           //测量时间
        public double rdHzAngle;            //水平角
        public double rdVAngle;             //垂直角
        public double rdAccuracyAngle;      //角度的估算精度
        public double rdCrossIncl;          //横向倾斜值
        public double rdLengthIncl;         //纵向倾斜值
        public double rdAccuracyIncl;       //倾斜值估算精度
    }
    public static class SimpleMeaBean{ // 快速测量数据
        public double dSlopeDistance;
        /**
         * Null until assigned, like the references in Angle.
         */
        public HVAngle angle;
    }
    public static class EdmSignal { // EDM信号的反射强度
        public double dSignalIntensity;  // 信号强度
        public long Time;                // 时间
    }

    //------------------------------------AIDL数据类,包含各种返回值类型----------------------------------------------------
    public enum Face {
        TMC_FACE_1,  // 盘左
        TMC_FACE_2   // 盘右
    }
    /**
     * The converters below use explicit string codes that currently equal each constant's
     * position: EDM_MODE_NOT_USED is "0" and EDM_PRECISE_TAPE is "14". A new constant must be
     * added to both edmModeConvertToString and stringConvertToEdmMode; otherwise it is sent as "0"
     * and read back as EDM_MODE_NOT_USED.
     */
    public enum EdmMode {
        /** 不使用EDM测量模式 */
        EDM_MODE_NOT_USED,
        /** 相位EDM测量模式,观测周期：3-5 秒 */
        EDM_SINGLE_TAPE,
        /** 相位EDM测量模式,精度是默认的精度,观测周期：3-5 秒 */
        EDM_SINGLE_STANDARD,
        /** 相位EDM测量模式,快速,精度为1 mm + 1ppm,观测周期：1-2 秒 */
        EDM_SINGLE_FAST,
        /** 相位EDM测量模式,大气改正较为迟钝,测程最远,即使在大气条件恶化的情况下，精度指标仍然有效,观测周期：3-5 秒 */
        EDM_SINGLE_LRANGE,
        /** 相位EDM测量模式,大气改正较为灵敏,因此在大气条件稳定的情况下，此模式使得测量速度明显加快 ,观测周期：<1秒 */
        EDM_SINGLE_SRANGE,
        /** 相位EDM测量模式,连续跟踪，即重复测量后往往会略去粗测阶段,观测周期：2-3 秒 */
        EDM_CONT_STANDARD,
        /** 相位EDM测量模式,连续跟踪，此模式只有在距离很小变化的情况下精度才能达到1mm + 1ppm ,观测周期：2 秒 */
        EDM_CONT_DYNAMIC,
        /** 相位EDM测量模式,连续跟踪，此模式适合不需要精度1mm+1ppm的快速无镜测量,观测周期：1 秒 */
        EDM_CONT_REFLESS,
        /** 相位EDM测量模式,连续跟踪，精度不是1mm+1ppm,观测周期：1 秒 */
        EDM_CONT_FAST,
        /** 相位EDM测量模式,特定于无镜测量,观测周期：1-2 秒 */
        EDM_AVERAGE_IR,
        /** 相位EDM测量模式,特定于无镜测量,观测周期：5-10 秒 */
        EDM_AVERAGE_SR,
        /** 相位EDM测量模式,特定于无镜测量,观测周期：15-20 秒 */
        EDM_AVERAGE_LR,
        /** 相位EDM测量模式,观测周期：10 秒 */
        EDM_PRECISE_IR,
        /** 相位EDM测量模式,观测周期：3-5 秒 */
        EDM_PRECISE_TAPE
    };
    /**
     * Coded as N_TIMES "0", CONT "1", AVERAGE "2", CONT_TRACK "3", matching declaration order.
     */
    public enum EdmModeForNTS {
        /**多次测量，获得最后一次测量结果 ,比如用来控制单次测量和跟踪镜测量*/
        NTS_EDM_MODE_N_TIMES,
        /**连续测量单次快速,以时间方式显示测量结果*/
        NTS_EDM_MODE_CONT,
        /**预置次数的平均测量,(平均的次数取决于所选的模式)*/
        NTS_EDM_MODE_AVERAGE,
        /**连续测量单次快速,以辐射方式显示测量结果*/
        NTS_EDM_MODE_CONT_TRACK
    }
    public enum InclinePrg {
        /** 测量并存储倾斜角度值 */
        TMC_MEA_INC,
        /** 存储最近的测量值,如无最近测量数据，则不进行测量工作 */
        TMC_AUTO_INC,
        /** 以正负3%精度获得高精度双轴补偿值 */
        TMC_PLANE_INC
    }
    /**
     * The codes used by stringConvertToMeasurePrg are not positions: TMC_CLEAR is the third
     * constant but has code "3", and TMC_FREQUENCY is the eighth but has "11". Never substitute
     * ordinal() for the string switch.
     */
    public enum MeasurePrg {
        /** 停止测量程序 */
        TMC_STOP,
        /** 跟踪模式中默认距离 */
        TMC_DEF_DIST,
        /** 清除数据 */
        TMC_CLEAR,
        /** 用EDM检测信号的反射强度 */
        TMC_SIGNAL,
        /** 执行测量 */
        TMC_DO_MEASURE,
        /** 跟踪模式中默认距离 */
        TMC_RTRK_DIST,
        /** 红外跟踪的距离测量, 没有反馈信号 */
        TMC_RED_TRK_DIST,
        /** 频率模式 */
        TMC_FREQUENCY
    }
    public enum OnOffType {
        /** 关 */
        OFF, // 关
        /** 开 */
        ON   // 开
    }
    public enum FaceDef {
        /** 标准并按照象限规则进行面定义 */
        TMC_FACE_NORMAL,
        /** 面定义开关的转换,容忍正负10%的误差 */
        TMC_FACE_TURN
    }


    //-----------------------各种常量转换表示符号判断----------------------------------------------------------------------
    //输入常量转换
    // 输入为edmMode,输出为字符串
    public static String edmModeConvertToString(EdmMode edmMode){
        // EDM_MODE_NOT_USED has no case and reaches default, giving "0", which
        // stringConvertToEdmMode maps back to EDM_MODE_NOT_USED, so every constant round-trips.
        // Example: EDM_CONT_FAST gives "9", and "9" returns EDM_CONT_FAST.
        switch (edmMode){
            case EDM_SINGLE_TAPE:
                return "1";
            case EDM_SINGLE_STANDARD:
                return "2";
            case EDM_SINGLE_FAST:
                return "3";
            case EDM_SINGLE_LRANGE:
                return "4";
            case EDM_SINGLE_SRANGE:
                return "5";
            case EDM_CONT_STANDARD:
                return "6";
            case EDM_CONT_DYNAMIC:
                return "7";
            case EDM_CONT_REFLESS:
                return "8";
            case EDM_CONT_FAST:
                return "9";
            case EDM_AVERAGE_IR:
                return "10";
            case EDM_AVERAGE_SR:
                return "11";
            case EDM_AVERAGE_LR:
                return "12";
            case EDM_PRECISE_IR:
                return "13";
            case EDM_PRECISE_TAPE:
                return "14";
            default:
                return "0";
        }
    }

    public static String edmModeForNTSConvertToString(EdmModeForNTS edmModeForNTS){
        // NTS_EDM_MODE_N_TIMES is a case with no return, so it leaves the switch and takes the
        // trailing "0". stringConvertToEdmModeForNTS turns that back into NTS_EDM_MODE_N_TIMES.
        switch (edmModeForNTS){
            case NTS_EDM_MODE_CONT:
                return "1";
            case NTS_EDM_MODE_AVERAGE:
                return "2";
            case NTS_EDM_MODE_CONT_TRACK:
                return "3";
            case NTS_EDM_MODE_N_TIMES:
        }
        return "0";
    }

    public static String faceConvertToString(Face face){
        // Only TMC_FACE_2 produces "1"; TMC_FACE_1 falls through to the shared "0".
        switch (face){
            case TMC_FACE_2:
                return "1";
            case TMC_FACE_1:
            default:
                return "0";
        }
    }

    public static String onOffTypeConvertToString(OnOffType type){
        // The inverse is stringToOnOffType: ON gives "1" and OFF gives "0".
        switch (type){
            case ON:
                return "1";
            case OFF:
            default:
                return "0";
        }
    }



    //输出常量转换
    public static EdmMode stringConvertToEdmMode(String str){
        // Matches exact strings, so "01" or " 1" is not recognised. Like "0" or any unknown code,
        // it returns EDM_MODE_NOT_USED.
        switch (str){
            case "1":
                return EdmMode.EDM_SINGLE_TAPE;
            case "2":
                return EdmMode.EDM_SINGLE_STANDARD;
            case "3":
                return EdmMode.EDM_SINGLE_FAST;
            case "4":
                return EdmMode.EDM_SINGLE_LRANGE;
            case "5":
                return EdmMode.EDM_SINGLE_SRANGE;
            case "6":
                return EdmMode.EDM_CONT_STANDARD;
            case "7":
                return EdmMode.EDM_CONT_DYNAMIC;
            case "8":
                return EdmMode.EDM_CONT_REFLESS;
            case "9":
                return EdmMode.EDM_CONT_FAST;
            case "10":
                return EdmMode.EDM_AVERAGE_IR;
            case "11":
                return EdmMode.EDM_AVERAGE_SR;
            case "12":
                return EdmMode.EDM_AVERAGE_LR;
            case "13":
                return EdmMode.EDM_PRECISE_IR;
            case "14":
                return EdmMode.EDM_PRECISE_TAPE;
            case "0":
            default:
                return EdmMode.EDM_MODE_NOT_USED;
        }
    }

    public static EdmModeForNTS stringConvertToEdmModeForNTS(String str){
        // Starts from NTS_EDM_MODE_N_TIMES and overwrites it only for "1", "2" or "3", so "0" and
        // unrecognised text keep that default.
        EdmModeForNTS edmModeForNTS = EdmModeForNTS.NTS_EDM_MODE_N_TIMES;
        switch (str){
            case "1":
                edmModeForNTS = EdmModeForNTS.NTS_EDM_MODE_CONT;
                break;
            case "2":
                edmModeForNTS = EdmModeForNTS.NTS_EDM_MODE_AVERAGE;
                break;
            case "3":
                edmModeForNTS = EdmModeForNTS.NTS_EDM_MODE_CONT_TRACK;
                break;
            case "0":
            default:
                break;
        }
        return edmModeForNTS;
    }

    public static InclinePrg stringConvertToInclinePrg(String str){
        // "0", "1" and "2" map to the three constants in declaration order; anything else falls
        // back to TMC_MEA_INC.
        switch (str){
            case "1":
                return InclinePrg.TMC_AUTO_INC;
            case "2":
                return InclinePrg.TMC_PLANE_INC;
            case "0":
            default:
                return InclinePrg.TMC_MEA_INC;
        }
    }

    public static MeasurePrg stringConvertToMeasurePrg(String str){
        // Codes in the gaps, such as "2", "5", "7" and "9", have no case and become TMC_STOP, like
        // any unknown text. Example: "6" returns TMC_DO_MEASURE.
        switch (str){
            case "1":
                return MeasurePrg.TMC_DEF_DIST;
            case "3":
                return MeasurePrg.TMC_CLEAR;
            case "4":
                return MeasurePrg.TMC_SIGNAL;
            case "6":
                return MeasurePrg.TMC_DO_MEASURE;
            case "8":
                return MeasurePrg.TMC_RTRK_DIST;
            case "10":
                return MeasurePrg.TMC_RED_TRK_DIST;
            case "11":
                return MeasurePrg.TMC_FREQUENCY;
            case "0":
            default:
                return MeasurePrg.TMC_STOP;
        }
    }

    public static OnOffType stringToOnOffType(String str){
        // Only the exact string "1" yields ON; "0", "true" or anything else yields OFF.
        switch (str){
            case "1":
                return OnOffType.ON;
            case "0":
            default:
                return OnOffType.OFF;
        }
    }
}
