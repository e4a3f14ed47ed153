package com.rentalix.android.aidl.para;

/**
 * @description 基本应用程序，使用程序，仪器使用场景配置-预留
 */
public class BAP {
    /**
     * 棱镜类型，常用：圆形棱镜、无反射
     */
    public enum PrismType {
        BAP_PRISM_ROUND,         /**<Round Prism  */
        BAP_PRISM_MINI,          /**<Mini Prism  */
        BAP_PRISM_TAPE,          /**<Reflective tape  */
        BAP_PRISM_360,           /**<360° Prism  */
        BAP_PRISM_USER1,         /**<userdefined Prism1  */
        BAP_PRISM_USER2,         /**<userdefined Prism2  */
        BAP_PRISM_USER3,         /**<userdefined Prism3  */
        BAP_PRISM_360_MINI,      /**<Mini Prism 360 */
        BAP_PRISM_MINI_ZERO,     /**<Mini Zero Prism */
        BAP_PRISM_USER,          /**<User Prism DEFINED */
        BAP_PRISM_NDS_TAPE,      /**<NDS wambeke tape */
        BAP_PRISM_GRZ121_ROUND,  /**<GRZ121 ROUND 360 Prism  */
        BAP_PRISM_MA_MPR122      /**<leica MPA122 Multiple Prism Adapter */
    }

    /**
     * Codes "0" to "12" follow the declaration order of PrismType. Unknown text falls back to
     * BAP_PRISM_ROUND, and null throws. Reordering the enum breaks this mapping.
     */
    public static PrismType stringConvertToPrismType(String str) {
        switch (str) {
            case "0":
                return PrismType.BAP_PRISM_ROUND;
            case "1":
                return PrismType.BAP_PRISM_MINI;
            case "2":
                return PrismType.BAP_PRISM_TAPE;
            case "3":
                return PrismType.BAP_PRISM_360;
            case "4":
                return PrismType.BAP_PRISM_USER1;
            case "5":
                return PrismType.BAP_PRISM_USER2;
            case "6":
                return PrismType.BAP_PRISM_USER3;
            case "7":
                return PrismType.BAP_PRISM_360_MINI;
            case "8":
                return PrismType.BAP_PRISM_MINI_ZERO;
            case "9":
                return PrismType.BAP_PRISM_USER;
            case "10":
                return PrismType.BAP_PRISM_NDS_TAPE;
            case "11":
                return PrismType.BAP_PRISM_GRZ121_ROUND;
            case "12":
                return PrismType.BAP_PRISM_MA_MPR122;
        }
        return PrismType.BAP_PRISM_ROUND;
    }

    /**
     * This is the inverse of stringConvertToPrismType. BAP_PRISM_ROUND has no case because it
     * falls through to "0"; a null argument throws.
     */
    public static String prismTypeConvertToString(PrismType prismType) {
        switch (prismType) {
            case BAP_PRISM_MINI:
                return "1";
            case BAP_PRISM_TAPE:
                return "2";
            case BAP_PRISM_360:
                return "3";
            case BAP_PRISM_USER1:
                return "4";
            case BAP_PRISM_USER2:
                return "5";
            case BAP_PRISM_USER3:
                return "6";
            case BAP_PRISM_360_MINI:
                return "7";
            case BAP_PRISM_MINI_ZERO:
                return "8";
            case BAP_PRISM_USER:
                return "9";
            case BAP_PRISM_NDS_TAPE:
                return "10";
            case BAP_PRISM_GRZ121_ROUND:
                return "11";
            case BAP_PRISM_MA_MPR122:
                return "12";
        }
        return "0";
    }

    /**
     * Only five types have a constant; the user, mini-zero, NDS tape, GRZ121 and adapter types
     * fall back to 0.0, the same value as tape. The enclosing file does not state the unit.
     */
    public static Double prismTypeLinkConst(PrismType prismType) {
        switch (prismType) {
            case BAP_PRISM_MINI:
                return -17.5;
            case BAP_PRISM_TAPE:
                return 0.0;
            case BAP_PRISM_360:
                return -11.3;
            case BAP_PRISM_360_MINI:
                return -4.4;
            case BAP_PRISM_ROUND:
                return -34.4;
        }
        return 0.0;
    }

    /**
     * 棱镜定义
     */
    public static class PrismDef {
        public double dAddConst;	// TPS1000: additive constant (-xxx.x mm, ..., +xxx.x mm)
        // TPS1100: prism constant (xxxx.x mm)
        /**
         * User-defined prism name (max 4 ASCII char)
         */
        public String prismName;
        public RefLType  eReflType;   // the reflector type
    }

    ////////////////////////////////////////////////////////////////////
//	This is only a temp definition.
    //如上，预留使用
    public enum RefLType{
        BAP_REFL_UNDEF,
        BAP_REFL_PRISM,
        BAP_REFL_TAPE,
    }

    /**
     * Unknown text gives BAP_REFL_UNDEF; a null string throws.
     */
    public static RefLType stringConvertToRefLType(String str){
        switch (str){
            case "0":
                return RefLType.BAP_REFL_UNDEF;
            case "1":
                return RefLType.BAP_REFL_PRISM;
            case "2":
                return RefLType.BAP_REFL_TAPE;
        }
        return RefLType.BAP_REFL_UNDEF;
    }

    /**
     * BAP_REFL_UNDEF, and anything without its own case, is written as "0", so it round-trips with
     * stringConvertToRefLType.
     */
    public static String refLTypeConvertToString(RefLType refLType){
        switch (refLType){
            case BAP_REFL_PRISM:
                return "1";
            case BAP_REFL_TAPE:
                return "2";
        }
        return "0";
    }

    public enum MeasurePrg{
        BAP_NO_MEAS,       /**< no measurement program set */
        BAP_NO_DIST,       /**< no dist */
        BAP_DEF_DIST,      /**< distance measurement program */
        BAP_CLEAR_DIST,    /**< clear distance */
        BAP_STOP_TRK,      /**< stop tracking */
    }

    /**
     * 转换 测量程序
     * @param str
     * @return
     */
    public static MeasurePrg stringConvertToMeasurePrg(String str){
        // Codes "0" to "4" follow the declaration order of MeasurePrg. Unknown text gives
        // BAP_NO_MEAS, and null throws.
        switch (str){
            case "0":
                return MeasurePrg.BAP_NO_MEAS;
            case "1":
                return MeasurePrg.BAP_NO_DIST;
            case "2":
                return MeasurePrg.BAP_DEF_DIST;
            case "3":
                return MeasurePrg.BAP_CLEAR_DIST;
            case "4":
                return MeasurePrg.BAP_STOP_TRK;
        }
        return MeasurePrg.BAP_NO_MEAS;
    }

    /**
     *  用户棱镜定义
     */
    public static class UserPrimDefBean {
        public String creator;//创建者
        public double rdAddConst;
        public RefLType refLType;//反射器类型，0-未定义，1-棱镜，2-反射带

    }

    /**
     * 用户测量种类
     */
    public enum UserMeasPrg{
        BAP_SINGLE_REF_STANDARD,   /**< reflector measure, (STANDARD)--圆圈图表还有数字 */
        BAP_SINGLE_REF_FAST,       /**< reflector measure, (FAST)--独立圆圈，无小数 */
        BAP_SINGLE_REF_VISIBLE,    /**< reflector measure (VISIBLE)--V文字 */
        BAP_SINGLE_RLESS_VISIBLE,  /**< laser measure (VISIBLE) --VR文字*/
        BAP_CONT_REF_STANDARD,     /**< reflector fast measure (STANDARD)--独立S，后续连续测量中有星号 */
        BAP_CONT_REF_FAST,         /**< reflector fast measure (FAST)--独立F，后续连续测量中有星号 */
        BAP_CONT_RLESS_VISIBLE,    /**< laser fast measure (VISIBLE)--独立VR，后续连续测量中有星号 */
        BAP_AVG_REF_STANDARD,      /**< reflector average measure (STANDARD) --A文字*/
        BAP_AVG_REF_VISIBLE,       /**< laser measure (VISIBLE) --AV文字*/
        BAP_AVG_RLESS_VISIBLE,     /**< laser average measure (Visible) --AVR文字*/
        BAP_CONT_REF_SYNCHRO,      /**< reflector fast measure at exact 1.0 sec interval (STANDARD)*/
        BAP_SINGLE_REF_PRECISE,    /**< reflector tracking measure, (iPRECISE) --P文字*/
    }


    ///////////////////////////////////////////////////////////////////////////////////
//	Type	Named constants of the target
    public enum TargetType{
        BAP_REFL_USE,    /**< reflector */
        BAP_REFL_LESS,   /**< reflectorless */
    }

    /**
     * This enum has no string converter in this class, unlike TargetType.
     */
    public enum TargetTypeForNTS{
        TARGET_TYPE_PRISM,              /**< 棱镜 */
        TARGET_TYPE_REFLESS,            /**< 无反,无反棱镜/免棱镜 */
        TARGET_TYPE_REFL,               /**< 反射膜片/反射贴 */
        TARGET_TYPE_REMOTE_PRISM,       /**< 远程棱镜 */
    }

    /**
     * Only "1" gives BAP_REFL_LESS; everything else is treated as BAP_REFL_USE.
     */
    public static TargetType stringConvertToTargetType(String str){
        switch (str){
            case "0":
                return TargetType.BAP_REFL_USE;
            case "1":
                return TargetType.BAP_REFL_LESS;
        }
        return TargetType.BAP_REFL_USE;
    }

    /**
     * Only BAP_REFL_LESS gets its own code; all other values become "0".
     */
    public static String targetTypeConvertToString(TargetType targetType){
        switch (targetType){
            case BAP_REFL_LESS:
                return "1";
        }
        return "0";
    }

    public static class DefaultAndUserPrimBean{
        public String prismName;
        public String prismTypeStr;
    }
}
