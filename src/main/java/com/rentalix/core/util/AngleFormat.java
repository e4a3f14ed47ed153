/*
 * Converts angles between text in several units and one stored integer form, tenths of an
 * arc-second, where a full circle is 12,960,000. The string parsers turn input text into that form
 * and tenthSecondToStr renders it back, with State choosing signed or unsigned handling.
 * formatAngleTo02PI and cvtTenthSecondToRadian wrap values and convert them to radians, and
 * convertAngleToPer uses the radian form to show a slope percentage. Empty text parses as 0.
 * Non-numeric text throws NumberFormatException from Double.parseDouble.
 */
package com.rentalix.core.util;

import android.util.Log;

import com.rentalix.service.core.fram.para.SetEnum;

/**
 * 角度存储统一格式：XXXXXX.Y，单位：秒，精确到0.1。
 * */
public class AngleFormat
{
    /**
     * STATE_SIGNED keeps a negative parsed angle negative and prints a leading minus;
     * STATE_UNSIGNED wraps parsed values into one turn and prints only the magnitude.
     */
    public enum State {STATE_UNSIGNED, STATE_SIGNED}

    /**
     * 将角度字符串转换成统一的存储格式。
     * @param pStr 角度字符串
     * @param pAngleUnit 字符串角度的单位
     * @return 角度值
     * */
    public static double convertAngleStrToMiao(String pStr,SetEnum.AngleUnit pAngleUnit)
    {
        double angle = 0;
        if(pStr.equals(""))
            angle = 0;
        else
            angle = Double.parseDouble(pStr);

        int tenMiao = 0;
        switch (pAngleUnit)
        {
            // Both degree units read the text as D.MMSS and keep whole seconds only. For
            // "12.3045": degree 12; the 0.00001 nudge stops 3044.999 from floating error, so the
            // fraction gives 3045; minute 30, second 45, and (43200 + 1800 + 45) * 10 = 450450.
            case ANGLE_UNIT_DEGREE_60:
            {
                int degree = (int)Math.floor(angle);
                angle = (angle - degree + 0.00001) * 10000;
                int miao = (int)Math.floor(angle);

                int minute = miao / 100;
                int second = miao % 100;

                tenMiao = (degree * 3600 + minute * 60 + second) * 10;
            }
            break;

            case ANGLE_UNIT_DEGREE_DECIMAL:
            {
                int degree = (int)Math.floor(angle);
                angle = (angle - degree + 0.00001) * 10000;
                int miao = (int)Math.floor(angle);

                int minute = miao / 100;
                int second = miao % 100;

                tenMiao = (degree * 3600 + minute * 60 + second) * 10;
            }
            break;

            // 216 seconds per unit, so 6000 units make a circle; the cast truncates toward zero.
            case ANGLE_UNIT_MIL_6000:
            {
                tenMiao = (int)(angle * 216.0 * 10);
            }
            break;

            // 202.5 seconds per unit gives 6400 units per circle; the GON case below uses 3240,
            // giving 400 per circle.
            case ANGLE_UNIT_MIL:
            {
                tenMiao = (int)(angle * 202.5 * 10);
            }
            break;

            case ANGLE_UNIT_GON:
            {
                tenMiao = (int)(angle * 3240.0 * 10);
            }
            break;

            default:
                break;
        }

        // Wraps into [0, 12,960,000) by whole turns; -36000 becomes 12,924,000.
        while(tenMiao >= 360 * 3600 * 10)
            tenMiao -= 360 * 3600 * 10;
        while (tenMiao < 0)
            tenMiao += 360 * 3600 * 10;

        return tenMiao;
    }

    /**
     * 将一个角度转换为坡度。
     * @param pTenMiao 需要转换的角度，统一格式。
     * @return 坡度值。
     * */
    public static String convertAngleToPer(int pTenMiao) {
        // The sign of the tan is then set from the angle instead of the quadrant: positive up to
        // 180 degrees, negative beyond. For 30 degrees (1,080,000) the tan is 0.5774, which gives
        // "57.74".
        double radian = Math.tan(cvtTenthSecondToRadian(pTenMiao));
        // 如果大于180度，正好相反。
        if (pTenMiao > ((360 * 3600 * 10) / 2)) {
            if (radian > 0) {
                radian = -(radian);
            }
        } else {
            // 小于180度，已经正确了。
            if (radian < 0) {
                radian = -radian;
            }
        }
        // A slope steeper than 45 degrees (|tan| > 1, over 100%) returns the dash placeholder. The
        // percentage uses the default locale's decimal separator.
        if (radian < -1 || radian > 1) {
            return "--------";
        } else {
            return String.format("%.2f", radian * 100) ;
        }
    }

    /**
     * 将角度字符串转换成统一的存储格式。
     * @param pStr 角度字符串
     * @param pAngleUnit 字符串角度的单位
     * @return 角度值
     * */
    private static int strToTenthSecond(String pStr, SetEnum.AngleUnit pAngleUnit, State state)
    {
        // signAngle holds the magnitude for the unit math, and angle keeps the parsed sign, which
        // is applied after conversion; so negative input truncates toward zero the same way as
        // positive input.
        double signAngle = 0;
        double angle = 0;
        if(pStr.equals(""))
        {
            angle = 0;
            signAngle = 0;
        }
        else
        {
            angle = Double.parseDouble(pStr);
            signAngle = Math.abs(Double.parseDouble(pStr));
        }

        int tenMiao = 0;
        switch (pAngleUnit)
        {
            // Unlike convertAngleStrToMiao, this reads D.MMSSs with tenths of a second. "12.30455"
            // gives 30455, minute 30 and 455 tenths, so 432000 + 18000 + 455 = 450455.
            case ANGLE_UNIT_DEGREE_60:
            {
                int degree = (int)Math.floor(signAngle);
                signAngle = (signAngle - degree + 0.000001) * 100000;
                int miao = (int)Math.floor(signAngle);

                int minute = miao / 1000;
                int second = miao % 1000;

                tenMiao = degree * 3600 * 10 + minute * 60 * 10 + second;
            }
            break;

            case ANGLE_UNIT_DEGREE_DECIMAL:
            {
                int degree = (int)Math.floor(signAngle);
                signAngle = (signAngle - degree + 0.000001) * 100000;
                int miao = (int)Math.floor(signAngle);

                int minute = miao / 1000;
                int second = miao % 1000;

                tenMiao = degree * 3600 * 10 + minute * 60 * 10 + second;
            }
            break;

            case ANGLE_UNIT_MIL_6000:
            {
                tenMiao = (int) (signAngle * 216.0 * 10);
            }
            break;

            case ANGLE_UNIT_MIL:
            {
                tenMiao = (int) (signAngle * 202.5 * 10);
            }
            break;

            case ANGLE_UNIT_GON:
            {
                tenMiao = (int) (signAngle * 3240.0 * 10);
            }
            break;

            default:
                break;
        }

        if(angle < 0)
            tenMiao = -tenMiao;

        // Unsigned results are wrapped into one turn, so "-1" degree becomes 12,924,000; signed
        // results may stay negative.
        if(state == State.STATE_UNSIGNED)
            tenMiao = (int) formatAngleTo02PI(tenMiao);

        return tenMiao;
    }

    public static int strToTenthSecondSigned(String pStr, SetEnum.AngleUnit pAngleUnit)
    {
        return strToTenthSecond(pStr,pAngleUnit, State.STATE_SIGNED);
    }

    public static int strToTenthSecondUnsigned(String pStr, SetEnum.AngleUnit pAngleUnit)
    {
        return strToTenthSecond(pStr,pAngleUnit,State.STATE_UNSIGNED);
    }

    /**
     * 将角度值转换成特殊的显示字符串。
     * @param pAngle 统一格式角度值。【0.1 “】
     * @param pAngleUnit 要转换成的单位
     * @param pAnglePrecision 精度，0.1 or 1 “
     * @return 角度字符串
     * */
    public static String tenthSecondToStr(int pAngle, SetEnum.AngleUnit pAngleUnit, SetEnum.AnglePrecision pAnglePrecision)
    {
        return tenthSecondToStr(pAngle, pAngleUnit, pAnglePrecision, State.STATE_UNSIGNED);
    }

    /**
     * 将角度值转换成特殊的显示字符串。
     * @param pAngle 统一格式角度值。【0.1 “】
     * @param pAngleUnit 要转换成的单位
     * @param pAnglePrecision 精度，0.1 or 1 “
     * @return 角度字符串
     * */
    public static String tenthSecondToStr(int pAngle, SetEnum.AngleUnit pAngleUnit, SetEnum.AnglePrecision pAnglePrecision, State state) {
        // angle keeps the original value for the final sign test. pAngle is reduced modulo a full
        // turn and made non-negative for the digits, so -36000 prints as 1°00′00.0″, with a minus
        // only when signed.
        double angle = pAngle;
        pAngle = pAngle % (360 * 3600 * 10);
        if (pAngle < 0)
            pAngle = -pAngle;
        String str = "0°00′00.0″";
        double result = angle;

        switch (pAngleUnit)
        {
            case ANGLE_UNIT_DEGREE_60:
            {
                if(pAngle == 0)
                {
                    if (pAnglePrecision == SetEnum.AnglePrecision.ANGLE_PRECISION_1) return "0°00′00″";
                    else return str;
                }

                int degree = (int)Math.floor(pAngle / (3600 * 10));
                pAngle = pAngle - degree * (3600 * 10);

                int minute = (int)Math.floor(pAngle / (60 * 10));
                pAngle = pAngle - minute * (60 * 10);

                // Seconds print from tenths: 455 becomes 45.5, or 45 truncated at
                // ANGLE_PRECISION_1. Values below 10 get a leading zero, so 50 tenths shows as
                // "05.0". 450455 prints as "12°30′45.5″".
                int second = (int)Math.floor(pAngle);
                double dSecond = second / 10.0;
                String sSecond = dSecond + "";
                if (pAnglePrecision == SetEnum.AnglePrecision.ANGLE_PRECISION_1)
                    sSecond = (int)dSecond + "";

                String sMinute = minute + "";
                if(minute < 10)
                    sMinute = "0" + sMinute;

                if(dSecond < 10)
                    sSecond = "0" + sSecond;
                str = degree + "°" + sMinute + "′" + sSecond + "″";
            }
            break;

            case ANGLE_UNIT_DEGREE_DECIMAL:
            {
                if(pAngle == 0)
                {
                    return "0.0000";
                }

                int degree = (int)Math.floor(pAngle / (3600 * 10));
                pAngle = pAngle - degree * (3600 * 10);

                int minute = (int)Math.floor(pAngle / (60 * 10));
                pAngle = pAngle - minute * (60 * 10);

                int second = (int)Math.floor(pAngle);
                Log.d("xbInfo","du:" + degree + "fen:" + minute + "miao:" + second);
                // Packs the parts into a D.MMSSs number with five decimals, the inverse of the
                // parser: 12, 30 and 455 give 12 + 0.30 + 0.00455, which prints "12.30455".
                str = FormatUtil.getDecimalString(degree + minute / 100.0 + second / 100000.0, 5);
            }
            break;

            case ANGLE_UNIT_MIL_6000:
            {
                // 36000 / 16.66666666 is about 2160 tenths per unit, which inverts the 216-second
                // parse factor; the finer precision adds one decimal.
                result = pAngle * 16.66666666 / 36000.0;
                if (pAnglePrecision == SetEnum.AnglePrecision.ANGLE_PRECISION_1)
                    str = FormatUtil.getDecimalString(result, 3);
                else
                    str = FormatUtil.getDecimalString(result, 4);
            }
            break;

            case ANGLE_UNIT_MIL:
            {
                // 36000 / 17.77777777 is about 2025 tenths per unit, which inverts the
                // 202.5-second factor.
                result = pAngle * 17.77777777 / 36000.0;
                if (pAnglePrecision == SetEnum.AnglePrecision.ANGLE_PRECISION_1)
                    str = FormatUtil.getDecimalString(result, 3);
                else
                    str = FormatUtil.getDecimalString(result, 4);
            }
            break;

            case ANGLE_UNIT_GON:
            {
                // 36000 / 1.111111 is about 32400 tenths per unit, which inverts the 3240-second
                // factor.
                result = pAngle * 1.111111 / 36000.0;
                if (pAnglePrecision == SetEnum.AnglePrecision.ANGLE_PRECISION_1)
                    str = FormatUtil.getDecimalString(result, 4);
                else
                    str = FormatUtil.getDecimalString(result, 5);
            }
            break;

            default:
                break;
        }

        // The minus comes from the original argument, so at STATE_UNSIGNED a negative angle prints
        // as its magnitude with no sign.
        if (state == State.STATE_SIGNED && angle < 0) {
            str = "-" + str;
        }

        return str;
    }


    public static double cvtTenthSecondToRadian(int pTenthSecond) {
        // 6,480,000 tenths of a second make 180 degrees, that is π radians.
        return pTenthSecond * Math.PI / (180 * 3600 * 10);
    }

    public static double formatAngleTo02PI(double data){
        // Maps into [0, 12,960,000); exactly one full turn becomes 0.
        while (data > 360 * 3600 * 10 || data == 360 * 3600 * 10) {
            data -= 360 * 3600 * 10;
        }
        while (data < 0) {
            data += 360 * 3600 * 10;
        }
        return data;
    }
}
