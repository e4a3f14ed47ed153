/*
 * Converts angles between degree or radian values, the system display string and the plain digit
 * input string, using the format that DFUtil.transAngFormat returns for AngleLayout.DMS1. Parsing
 * goes through DPUtil.parseAngle, and formatting goes through formatAngle, which picks a formatter
 * by angle type. Input text that parses as invalid becomes 0, while an invalid numeric value gives
 * DFUtil.INVALID_STRING. getAngleDegreeLimit supplies decimal-degree ranges for each angle type.
 */
package com.qx.wz.sdk.util;

import com.qx.wz.algo.Algo;
import com.qx.wz.algo.bean.Angle;

import java.math.BigDecimal;

public class AngleWidgetUtil {

    /**
     * Angle type codes read by formatAngle and getAngleDegreeLimit; TYPE_ANGLE and any unknown
     * code fall into the same default branches.
     */
    private static final int TYPE_AZIMUTH = 0;
    private static final int TYPE_LONGITUDE = 1;
    private static final int TYPE_LATITUDE = 2;
    private static final int TYPE_ANGLE = 3;


    /**
     * Longitude and latitude types go to formatL and formatB with the third argument true; every
     * other type uses formatAngleDegree.
     */
    private static String formatAngle(double angleValue, int angFormat, int angleType) {
        if (angleType == TYPE_LONGITUDE) {
            return DFUtil.formatL(angleValue, angFormat, true);
        } else if (angleType == TYPE_LATITUDE) {
            return DFUtil.formatB(angleValue, angFormat, true);
        } else {
            return DFUtil.formatAngleDegree(angleValue, angFormat);
        }
    }

    /**
     * 角度下限值、上限值（十进制）
     * */
    public static double[] getAngleDegreeLimit(int angleType){
        // Returns {lower, upper} in decimal degrees: longitude -180..180, latitude -90..90,
        // azimuth 0..360, and anything else -360..360.
        try {
            double[] result = new double[2];
            if (angleType == TYPE_LONGITUDE) {
                result[0] = new BigDecimal("-180").doubleValue();
                result[1] = new BigDecimal("180").doubleValue();
            } else if (angleType == TYPE_LATITUDE) {
                result[0] = new BigDecimal("-90").doubleValue();
                result[1] = new BigDecimal("90").doubleValue();
            } else if (angleType == TYPE_AZIMUTH) {
                result[0] = new BigDecimal("0").doubleValue();
                result[1] = new BigDecimal("360").doubleValue();
            } else {
                result[0] = new BigDecimal("-360").doubleValue();
                result[1] = new BigDecimal("360").doubleValue();
            }
            return result;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;

    }

    /**
     * A fixed {0, 180} degree range.
     */
    public static double[] getPointAngleDegreeLimit(){
        try {
            double[] result = new double[2];
            result[0] = new BigDecimal("0").doubleValue();
            result[1] = new BigDecimal("180").doubleValue();
            return result;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;

    }


    public static String transAngleDegreeToSystemStr(double angleDegree, int angleType, boolean isLDir) {
        if (DataModel.isDoubleInvalid(angleDegree)) {
            return DFUtil.INVALID_STRING;
        }
        int angFormat = DFUtil.transAngFormat(AngleLayout.DMS1);
        // With isLDir set, the symbol and colon DMS formats are replaced by the digit DMS format;
        // other formats are kept.
        if (isLDir && (angFormat == DataModel.ANG_DMS_SYMBOL || angFormat == DataModel.ANG_DMS_COLON)) {
            angFormat = DataModel.ANG_DMS_DIGIT;
        }
        return formatAngle(angleDegree, angFormat, angleType);
    }

    public static String transAngleSystemToInputStr(String angleDegreeSystemStr, int angleType) {
        // Empty text gives an empty input string; unparseable text becomes 0 and is formatted as 0
        // in digit form.
        if (angleDegreeSystemStr.isEmpty()) {
            return "";
        }
        int angFormat = DFUtil.transAngFormat(AngleLayout.DMS1);
        double res = DPUtil.parseAngle(angFormat, angleDegreeSystemStr);
        if (DataModel.isDoubleInvalid(res))
        {
            res = 0;
        }
        return formatAngle(res, DataModel.ANG_DMS_DIGIT, angleType);
    }

    public static String transAngleInputToSystemStr(String angleInputStr, int angleType) {
        // Input text is always parsed as digit DMS and written back in the system format with
        // isLDir false.
        double res = DPUtil.parseAngle(DataModel.ANG_DMS_DIGIT, angleInputStr);
        if (DataModel.isDoubleInvalid(res))
        {
            res = 0;
        }
        return transAngleDegreeToSystemStr(res, angleType, false);
    }

    public static double transAngleInputToDegree(String angleInputStr) {

        int systemFormat = DFUtil.transAngFormat(AngleLayout.DMS1);
        // 不含度符号的输入按数字格式解析
        int format = DataModel.ANG_DMS_DIGIT;
        // Text containing a degree sign is parsed in the system format, and anything else, such as
        // a bare digit string, in the digit format; unparseable text gives 0.
        if (angleInputStr.contains("°"))
        {
            format = systemFormat;
        }

        double degress = DPUtil.parseAngle(format, angleInputStr);
        if (DataModel.isDoubleInvalid(degress))
        {
            return 0;
        }
        return degress;
    }

    public static double transAngleInputToRadian(String angleInputStr) {
        double degress = transAngleInputToDegree(angleInputStr);
        if (DataModel.isDoubleInvalid(degress))
        {
            return 0;
        }
        // Degrees to radians; for example, input parsed as 180 gives π.
        return  degress * Math.PI / 180.0;
    }

    public static Angle transAngleInputToVal(String angleInputStr) {

        double degree = transAngleInputToDegree(angleInputStr);
        // Passes the parsed degrees, or 0 for unparseable text, to the algorithm library's
        // angleTransfor.
        return Algo.getInstance().getOtherAlgo().angleTransfor(degree);
    }

    public static String transAngleRadianToSystemStr(double angleRadian, int angleType, boolean isLDir) {
        if (DataModel.isDoubleInvalid(angleRadian)) {
            return DFUtil.INVALID_STRING;
        }
        // Radians to degrees, e.g. π/2 gives 90, then formatted as in transAngleDegreeToSystemStr.
        double angleDegree = angleRadian * 180.0 / Math.PI;

        return transAngleDegreeToSystemStr(angleDegree, angleType, isLDir);
    }



}
