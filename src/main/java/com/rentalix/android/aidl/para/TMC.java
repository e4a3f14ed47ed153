/*
 * Holds the records and option enums exchanged for angle, distance, incline and coordinate
 * measurements, plus converters between some enums and numeric string codes. The data classes are
 * plain public-field holders with no checks. Nested records link through fields: Angle carries an
 * Incline and a Face, and SimpleMeaBean carries an HVAngle. Each string-to-enum method returns the
 * enum's first constant for any unknown code, and passing null to any converter throws
 * NullPointerException from its switch.
 */
package com.rentalix.android.aidl.para;

/*功能说明：
大地测量外设连接命令。*/
public class TMC {
/*EdmMode::*/

    public enum EdmMode {
        EDM_MODE_NOT_USED,//缺省EDM模式,单次测量
        EDM_SINGLE_TAPE,//反射片单次测量
        EDM_SINGLE_STANDARD,//标准单次测量
        EDM_SINGLE_FAST,//快速单次测量
        EDM_SINGLE_LRANGE,//长距离单次测量
        EDM_SINGLE_SRANGE,//短距离单次测量
        EDM_CONT_STANDARD,//红外连续测量
        EDM_CONT_DYNAMIC,//动态测量
        EDM_CONT_REFLESS,//无棱镜连续测量
        EDM_CONT_FAST,//快速连续测量
        EDM_AVERAGE_IR,//红外平均测量
        EDM_AVERAGE_SR,//短距离平均测量
        EDM_AVERAGE_LR,//长距离平均测量
        EDM_PRECISE_IR,//精确单次测量
        EDM_PRECISE_TAPE//反射片精确测量
    }

    /**
     * EdmMode codes are the declaration positions 0 to 14, so inserting a constant mid-list means
     * changing both converters together. EDM_MODE_NOT_USED reaches "0" only through the default
     * branch.
     */
    public static String edmModeConvertToString(EdmMode edmMode) {
        String convValue = "0";
        switch (edmMode) {
            case EDM_SINGLE_TAPE:
                convValue = "1";
                break;
            case EDM_SINGLE_STANDARD:
                convValue = "2";
                break;
            case EDM_SINGLE_FAST:
                convValue = "3";
                break;
            case EDM_SINGLE_LRANGE:
                convValue = "4";
                break;
            case EDM_SINGLE_SRANGE:
                convValue = "5";
                break;
            case EDM_CONT_STANDARD:
                convValue = "6";
                break;
            case EDM_CONT_DYNAMIC:
                convValue = "7";
                break;
            case EDM_CONT_REFLESS:
                convValue = "8";
                break;
            case EDM_CONT_FAST:
                convValue = "9";
                break;
            case EDM_AVERAGE_IR:
                convValue = "10";
                break;
            case EDM_AVERAGE_SR:
                convValue = "11";
                break;
            case EDM_AVERAGE_LR:
                convValue = "12";
                break;
            case EDM_PRECISE_IR:
                convValue = "13";
                break;
            case EDM_PRECISE_TAPE:
                convValue = "14";
                break;
            default:
                break;
        }
        return convValue;
    }

    /**
     * Inverse of edmModeConvertToString for "0" to "14". Any other text, such as "15" or " 1" with
     * a space, returns EDM_MODE_NOT_USED, so a bad code silently selects the default mode instead
     * of raising an error.
     */
    public static EdmMode stringConvertToEdmMode(String edmMode) {
        switch (edmMode) {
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
/*EdmModeForNTS::*/

    // 逐次距离测量模式
    public enum EdmModeForNTS {
        NTS_EDM_MODE_N_TIMES,//N次测量模式
        NTS_EDM_MODE_CONT,//连续测量模式
        NTS_EDM_MODE_AVERAGE,//平均值测量模式
        NTS_EDM_MODE_CONT_TRACK //跟踪测量模式
    }

/*Angle::*/

    //输入输出角
    public static class Angle {
        public double dHz;//输入输出角，单位：[^]
        public double dV;//输入输出角，单位：[^]
        public double dAngleAccuracy;//水平角、天顶角的准确度，单位：[^]

        public long AngleTime;//角测量绝对时间，毫秒单位
        /**
         * Object fields start as null, so readers of an Angle must check incline and face before
         * use.
         */
        public Incline incline;//输入输出倾斜信息
        public Face face;//盘左、盘右
    }

/*Coordinate::*/

    //输入输出坐标坐标系
    public static class Coordinate {
        public double dE;//输入输出坐标，单位：[米]
        public double dN;//输入输出坐标，单位：[米]
        public double dH;//输入输出坐标，单位：[米]
        public long CoordTime;//测量坐标绝对时间，单位：[毫秒]
        /**
         * The _Cont triple and CoordContTime form a second coordinate set beside dE/dN/dH and
         * CoordTime, with its own timestamp.
         */
        public double dE_Cont;//输入输出坐标，单位：[米]
        public double dN_Cont;//输入输出坐标，单位：[米]
        public double dH_Cont;//输入输出坐标，单位：[米]
        public long CoordContTime;//测量坐标绝对时间，单位：[毫秒]
    }

/*EdmSignal::*/

    //光波接收信号参数
    public static class EdmSignal {
        public double dSignalIntensity;//EDM接收到的信号强度
        public long Time;//测量绝对时间，单位：[毫秒]
    }

/*Face::*/

    public enum Face {
        TMC_FACE_1,//盘左
        TMC_FACE_2//盘右
    }

    /**
     * Only TMC_FACE_2 maps to "1"; TMC_FACE_1 takes the default "0".
     */
    public static String faceConvertToString(Face face) {
        String convValue = "0";
        switch (face) {
            case TMC_FACE_2:
                convValue = "1";
                break;
            default:
                break;
        }
        return convValue;
    }
/*FaceDef::*/

    //盘左、盘右的定义
    public enum FaceDef {
        TMC_FACE_NORMAL,//正镜
        TMC_FACE_TURN//倒镜
    }
/*HVAngle::*/

    //二维角度值
    public static class HVAngle {
        /**
         * Horizontal and vertical angle pair, used inside SimpleMeaBean; no range is checked.
         */
        public double dha;//角度值 水平角，单位：[ ^]
        public double dv;//角度值 天顶角，单位：[ ^]
    }

/*Incline::*/

    //倾斜传感器的测量数据
    public static class Incline {
        /**
         * Units vary as listed on each field, and the record carries no unit tag, so a reader must
         * know which unit the source used.
         */
        public double dCrossIncline;//横向倾斜，单位：[^]、[cc]、[%]
        public double dLengthIncline;//纵向倾斜，单位：[^]、[cc]、[%]
        public long InclineTime;//测量绝对时间，毫秒单位
        public double dAccuracyIncline;//准确度，单位：[^]、[cc]、[%]
    }

/*Height::*/

    public static class Height {
        public double dHr;
    }

/*SimpleMeaBean::*/

    //基本测量数据（角度，斜距）
    public static class SimpleMeaBean {
        /**
         * Null until assigned, unlike dSlopeDistance, which starts at 0.
         */
        public HVAngle angle;//二维角度值
        public double dSlopeDistance;//斜距，单位：[米]
    }

/*FullMeaBean::*/

    //完整测量数据（角度、倾斜、斜距、坐标）
    public static class FullMeaBean {
        /**
         * A flat record: angle, incline and distance values are direct fields here, not the nested
         * HVAngle or Incline records used elsewhere.
         */
        public double rdAccuracyAngle;
        public double rdAccuracyIncl;
        public double rdCrossIncl;
        /**
         * A millisecond time held as a double, unlike the long times in the other records.
         */
        public double rdDistTime; //毫秒单位
        public double rdHzAngle;
        public double rdLengthIncl;
        public double rdSlopeDist;
        public double rdVAngle;
        public double dE;
        public double dN;
        public double dH;
    }

/*Station::*/

    //用于设置仪器的站点e0, n0, h0, hi
    public static class Station {
        /**
         * Arguments fill de0, dn0, dh0 and dhi in that order. The no-argument constructor leaves
         * all four at 0.
         */
        public Station(double de0, double dn0, double dh0, double dhi) {
            this.de0 = de0;
            this.dn0 = dn0;
            this.dh0 = dh0;
            this.dhi = dhi;
        }

        public Station() {
        }

        public double de0;
        public double dn0;
        public double dh0;
        public double dhi;
    }

/*OffsetDist::*/

    /*功能说明:用于设置距离偏移值：平距偏移_dLength反射镜高_dHeight垂距偏移_dCross*/
    public static class OffsetDist {
        public double dLengthVal;
        public double dHeightVal;
        public double dCrossVal;
    }

/*RefRaction::*/

    /*功能说明:用于设置或获取大气折射参数
参数说明:
onOff;			// 关闭/打开的折射
dEarthRadius;	// 地球半径，单位 [m]
dRefractiveScale; // 折射系数*/
    public static class RefRaction {
        /**
         * On a new instance all three fields start at false and 0; nothing here checks the radius
         * or the scale.
         */
        public boolean onOff;
        public double dEarthRadius;
        public double dRefractiveScale;
    }

/*AtomsTemperature::*/

    /*功能说明:大气参数：波长、气压、干温、湿温*/
    public static class AtomsTemperature {
        public double dLambda;
        public double dPressure;
        public double dDryTemperature;
        public double dWetTemperature;

        /**
         * Argument order matches field order: wavelength, pressure, dry temperature, wet
         * temperature. All four are doubles, so swapping the two temperatures still compiles
         * without any warning.
         */
        public AtomsTemperature(double dLambda, double dPressure, double dDryTemperature, double dWetTemperature) {
            this.dLambda = dLambda;
            this.dPressure = dPressure;
            this.dDryTemperature = dDryTemperature;
            this.dWetTemperature = dWetTemperature;
        }

        public AtomsTemperature() {
        }
    }

/*AngSwitch::*/
    /*功能说明:
补偿开关。*/
    public static class AngSwitch {
        /**
         * Each of the four flags starts false on a new instance.
         */
        public boolean eCollimationCorr;
        public boolean eTiltAxisCorr;
        public boolean eStandAxisCorr;
        public boolean eInclineCorr;
    }

/*TiltSwitch::*/
    //用于设置自动补偿器在 on / off
    public enum TiltSwitch {

        TILT_SWITCH_OFF,//自动补偿关闭
        TILT_SWITCH_X,//单轴(X)自动补偿
        TILT_SWITCH_XY//双轴(XY)自动补偿
    }


/*SlopDistCorr::*/
    /*功能说明:
斜距改正：棱镜常数改正与PPM改正。*/
    public static class SlopDistCorr {
        public double dPrismCorr;
        public double dPpmCorr;
    }

/*PpmAutoSwitch::*/
    /*功能说明:
用于设置自动 ppm 使 EDM.off on*/
    public enum PpmAutoSwitch {
        PPM_AUTO_SWITCH_OFF,
        PPM_AUTO_SWITCH_ON,
    }

/*MeasurePrg::*/

    // 测量程序
    public enum MeasurePrg {
        TMC_STOP,//停止测量
        TMC_DEF_DIST,//默认距离测量
        TMC_CLEAR,//清除距离，停止测量
        TMC_SIGNAL,//信号测量
        TMC_DO_MEASURE,//执行测量
        TMC_RTRK_DIST,//快速跟踪距离测量
        TMC_RED_TRK_DIST,//减小的跟踪距离测量
        TMC_FREQUENCY//频率测量
    }

    /**
     * Codes are sparse: "2", "5", "7" and "9" have no constant and fall to TMC_STOP. So
     * TMC_DO_MEASURE is "6" even though it is the fifth constant, and "10" is TMC_RED_TRK_DIST.
     */
    public static MeasurePrg stringConvertToMeasurePrg(String measurePrg) {
        switch (measurePrg) {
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

/*InclinePrg::*/

    //倾斜补偿模式
    public enum InclinePrg {
        TMC_MEA_INC, //只测量倾斜传感器
        TMC_AUTO_INC, //自动倾斜补偿
        TMC_PLANE_INC //平面补偿
    }

    /**
     * "1" gives TMC_AUTO_INC and "2" gives TMC_PLANE_INC; "0" or any other code gives TMC_MEA_INC.
     */
    public static InclinePrg stringConvertToInclinePrg(String inclinePrg) {
        switch (inclinePrg) {
            case "1":
                return InclinePrg.TMC_AUTO_INC;
            case "2":
                return InclinePrg.TMC_PLANE_INC;

            case "0":
            default:
                return InclinePrg.TMC_MEA_INC;
        }
    }

}
