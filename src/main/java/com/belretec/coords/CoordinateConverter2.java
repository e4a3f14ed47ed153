/*
 * Converts fixed-width numeric fields into angles in degrees, lengths in metres and
 * degree-minute-second text, and parses typed angle strings back into decimal degrees. The three
 * get*Parts methods take raw records: each cuts the input at a marker character and hands the rest
 * to the shared ndkSupport instance. Each then reads the unit letter and type code from the
 * returned array, formats the value fields, joins them with '/' and splits them into an array.
 * Unit letters become numeric codes through angleUnitIndex and distanceUnitIndex, and scaling ends
 * in convertUnits and convertElevation. parseAngle and parseAngleText catch exceptions and return
 * 0, and formatCoordinateSafe catches only unparseable numbers; the other methods let runtime
 * exceptions propagate.
 */
package com.belretec.coords;

import com.belretec.manage.SouthNdkSupport;

import java.math.BigDecimal;
import java.util.Locale;

public class CoordinateConverter2 {


    /**
     * Built once in the constructor and shared by getAngleParts, getCoordParts and
     * getDistanceParts, which read unit letters, type codes and raw digit fields from the arrays
     * it returns.
     */
    public SouthNdkSupport ndkSupport;

    public CoordinateConverter2() {
        this.ndkSupport = new SouthNdkSupport();

    }

    /**
     * 格式化为度分秒字符串
     *
     * @param decimal 十进制度
     * @param m       展示格式
     */
    public static String formatDms(double decimal, int m) {
        // decimal - 2 * decimal equals -decimal, so the sign is dropped and the output never shows
        // a minus.
        if (decimal < 0) {
            decimal = decimal - 2 * decimal;
        }
        // Example: 12.0725 gives degree 12, minDecimal 4.35, minute 4 and sec 21. Mode 0 then
        // gives "12°04′21″", mode 1 gives "0120421" and mode 2 gives "012.0421".
        int degree = (int) decimal;
        double minDecimal = (decimal - degree) * 60;
        int minute = (int) minDecimal;
        double sec = (minDecimal - minute) * 60;
        // Seconds that would round to 60 are carried into the minute, which avoids
        // outputs such as "12°04′60″".
        if (sec >= 59.5) {
            sec = 0;
            minute += 1;
        }
        // The seconds carry above can push minute to 60, so it is carried into the degree in turn,
        // e.g. 12°59′59.7″ becomes 13°00′00″.
        if (Math.abs(minute - 60) < 1e-5) {
            degree += 1;
            minute = 0;
        }
        // "%.0f" rounds to a whole number with no decimal point, so the padding branch turns a
        // single digit such as "7" into "07" to keep two seconds digits.
        String s = String.format(Locale.ENGLISH, "%.0f", sec);
        int index = s.indexOf('.');
        if (index == 1) {
            s = 0 + s;
        } else if (s.length() <= 1) {
            s = String.format(Locale.ENGLISH, "%02d", Integer.parseInt(s));
        }
        // Any m other than 0, 1 or 2 leaves the result as the literal "0".
        String resultStr = "0";
        if (0 == m) {
            resultStr = String.format("%d%s%02d%s%s%s", degree, "°", minute, "′", s, "″");
        } else if (2 == m) {
            resultStr = String.format("%03d.%02d%s", degree, minute, s);
        } else if (1 == m) {
            resultStr = String.format("%03d%02d%s", degree, minute, s);
        }
        return resultStr;
    }


    /**
     * 去掉小数点后按性质与格式把角度数据换算为度
     *
     * @param p_property 1: 性质 1  2: 性质 2
     * @param p_format   0、1: 按度分秒取位  2、3: 按比例缩小后换算
     * @param p_src_data 原始数据
     * @return 结果的字符串，无法识别时为 -1.0
     */
    public String parseCoordinate(int p_property, int p_format, String p_src_data) {

        //定义返回变量
        double dbResult = -1;

        // Dots are removed first, so every substring index below counts digits only. Format 0
        // takes degrees from the first three digits, skips the fourth and reads minutes and
        // seconds from the next pairs. Format 1 reads them back to back, e.g. "1203015" gives 120
        // + 30/60 + 15/3600 = 120.50417.
        String sJwData = p_src_data.replace(".", "");
        if (1 == p_property) {
            if (p_format == 0) {
                dbResult = Integer.parseInt(sJwData.substring(0, 3)) + Integer.parseInt(sJwData.substring(4, 6)) / 60.0
                        + Integer.parseInt(sJwData.substring(6, 8)) / 3600.0;
            } else if (p_format == 1) {
                dbResult = Integer.parseInt(sJwData.substring(0, 3)) + Integer.parseInt(sJwData.substring(3, 5)) / 60.0
                        + Integer.parseInt(sJwData.substring(5, 7)) / 3600.0;
            } else if (p_format == 2) {
                // Format 2 treats the digits as hundredths and format 3 as ten-thousandths, then
                // scales with convertUnits. Dividing by a power of ten always terminates, so
                // BigDecimal.divide cannot throw here.
                BigDecimal xx = new BigDecimal(sJwData);
                BigDecimal yy = new BigDecimal(100);
                Double zz = xx.divide(yy).doubleValue(); //除以100转小数
                dbResult = convertUnits(zz, 2);
            } else if (p_format == 3) {
                BigDecimal xx = new BigDecimal(sJwData);
                BigDecimal yy = new BigDecimal(10000);
                Double zz = xx.divide(yy).doubleValue(); //除以10000转小数
                dbResult = convertUnits(zz, 1);
            }
        }
        // Property 2 fields carry tenths of a second: format 0 reads two seconds digits and format
        // 1 reads three, e.g. "123" becomes 12.3 seconds. The scale divisors for formats 2 and 3
        // are ten times those of property 1.
        if (2 == p_property) { //性质2经纬度
            if (p_format == 0) {
                dbResult = Integer.parseInt(sJwData.substring(0, 3))
                        + Integer.parseInt(sJwData.substring(4, 6)) / 60.0
                        + new BigDecimal(Integer.parseInt(sJwData.substring(6, 8))).divide(new BigDecimal(10)).doubleValue() / 3600.0;
            } else if (p_format == 1) {
                dbResult = Integer.parseInt(sJwData.substring(0, 3))
                        + Integer.parseInt(sJwData.substring(3, 5)) / 60.0
                        + new BigDecimal(Integer.parseInt(sJwData.substring(5, 8))).divide(new BigDecimal(10)).doubleValue() / 3600.0;
            } else if (p_format == 2) {
                BigDecimal xx = new BigDecimal(sJwData);
                BigDecimal yy = new BigDecimal(1000);
                Double zz = xx.divide(yy).doubleValue(); //除以1000转小数
                dbResult = convertUnits(zz, 2);
            } else if (p_format == 3) {
                BigDecimal xx = new BigDecimal(sJwData);
                BigDecimal yy = new BigDecimal(100000);
                Double zz = xx.divide(yy).doubleValue(); //除以100000转小数
                dbResult = convertUnits(zz, 1);
            }
        }
        // An unmatched property or format returns "-1.0". Short or non-numeric input throws
        // StringIndexOutOfBoundsException or NumberFormatException.
        return dbResult + "";
    }

    /**
     * 角度单位字母转为格式编号
     */
    public int angleUnitIndex(String unit) {
        // The result becomes parseCoordinate's p_format in getAngleParts: "d" selects format 1,
        // "m" format 2 (convertUnits code 2) and "g" format 3 (convertUnits code 1). Any other
        // letter falls back to 1.
        switch (unit) {
            case "d":
                return 1;
            case "m":
                return 2;
            case "g":
                return 3;
        }
        return 1;
    }

    /**
     * 按长度单位格式化坐标分量（点号 0）
     */
    public String formatLatitudeText(int type, int unit, String data, int ac) {
        // The first character of data is its sign and the digits follow it.
        String newData = data;
        String markData = data.substring(0, 1);
        String rs = "";
        // Type 1 takes 12 digits when ac is 1 and 11 otherwise, with three implied decimals.
        // Example: "+000012345678" under unit 1 gives 12345678 / 1000 = "12345.678", as an exact
        // BigDecimal string.
        if (1 == type) {
            if (1 == ac) {
                newData = data.substring(1, 12 + 1);
            } else {
                newData = data.substring(1, 11 + 1);
            }
            if (unit == 1) {
                BigDecimal aa = new BigDecimal(newData);
                BigDecimal cc = new BigDecimal(1000);
                newData = String.valueOf(aa.divide(cc));
                rs = newData;
            } else if (unit == 2) {
                // Unit 2 treats the value as feet and converts it to metres through
                // convertElevation code 2.
                rs = String.format("%.03f",
                        convertElevation(new BigDecimal(newData).divide(new BigDecimal(1000)).doubleValue(), 2));
            } else if (unit == 3) {
                newData = String.valueOf(new BigDecimal(newData).divide(new BigDecimal(1000)).setScale(3));
                // Unit 3 splits the scaled value at its '.' into whole and fractional parts. The
                // quotient is kept at three decimals, so it always has a '.'.
                Integer aa = Integer.parseInt(newData.substring(0, newData.indexOf(".")));
                Integer bb = Integer.parseInt(newData.substring(newData.indexOf(".") + 1, newData.length()));
                // Whole part plus thousandths is read as feet.inches by convertElevation code 3,
                // e.g. 5.063 is 5 ft 6 3/8 in, about 1.686 m.
                newData = String.format("%.3f", convertElevation(aa + bb / 1000.0, 3));
                rs = newData;
            }
        }
        if (2 == type) {
            // Type 2 takes 12 digits. Units 1 and 2 use four implied decimals, while unit 3
            // divides by 1000.
            newData = data.substring(1, 12 + 1);
            if (unit == 1) {
                BigDecimal aa = new BigDecimal(newData);
                BigDecimal cc = new BigDecimal(10000);
                String dd = String.valueOf(aa.divide(cc));
                rs = dd;
            } else if (unit == 2) {
                rs = String.format("%.03f",
                        convertElevation(new BigDecimal(newData).divide(new BigDecimal(10000)).doubleValue(), 2));
            } else if (unit == 3) {
                newData = String.valueOf(new BigDecimal(newData).divide(new BigDecimal(1000)).setScale(3));
                Integer aa = Integer.parseInt(newData.substring(0, newData.indexOf(".")));
                Integer bb = Integer.parseInt(newData.substring(newData.indexOf(".") + 1, newData.length()));
                newData = String.format("%.3f", convertElevation(aa + bb / 1000.0, 3));
                rs = newData;
            }
        }
        // Only a leading '-' is put back; any other first character, such as '+', is dropped from
        // the output.
        if (markData.equals("-"))
            rs = "-" + rs;
        return rs;
    }

    /**
     * 按长度单位格式化坐标分量（其它点号）
     */
    public String formatLongitudeText(int type, int unit, String data) {
        // Type 1 reads 8 digits after the sign with three implied decimals, and type 2 reads 10
        // digits with four, printed to four places.
        String newData = data;
        String markData = data.substring(0, 1);
        String rs = "";
        if (1 == type) {
            newData = data.substring(1, 9);
            if (unit == 1) {
                BigDecimal aa = new BigDecimal(newData);
                BigDecimal cc = new BigDecimal(1000);
                newData = String.valueOf(aa.divide(cc));
                rs = newData;
            } else if (unit == 2) {
                rs = String.format("%.03f",
                        convertElevation(new BigDecimal(newData).divide(new BigDecimal(1000)).doubleValue(), 2));

            } else if (unit == 3) {
                // As in formatLatitudeText, setScale(3) keeps a '.' in the string so the split
                // below finds one.
                newData = String.valueOf(new BigDecimal(newData).divide(new BigDecimal(1000)).setScale(3));
                Integer aa = Integer.parseInt(newData.substring(0, newData.indexOf(".")));
                Integer bb = Integer.parseInt(newData.substring(newData.indexOf(".") + 1, newData.length()));
                newData = String.format("%.3f", convertElevation(aa + bb / 1000.0, 3));
                rs = newData;
            }
        }
        if (2 == type) {
            newData = data.substring(1, 10 + 1);
            if (unit == 1) {
                BigDecimal aa = new BigDecimal(newData);
                BigDecimal cc = new BigDecimal(10000);
                String dd = String.valueOf(aa.divide(cc));
                rs = dd;
            } else if (unit == 2) {
                rs = String.format("%.4f",
                        convertElevation(new BigDecimal(newData).divide(new BigDecimal(10000)).doubleValue(), 2));

            } else if (unit == 3) {
                // Without setScale an exact quotient can lack a '.', e.g. 20000 / 10000 prints as
                // "2". The next line then appends ".0" so both parts parse.
                newData = String.valueOf(new BigDecimal(newData).divide(new BigDecimal(10000)));
                if (newData.indexOf(".") < 0) newData = newData + ".0";
                Integer aa = Integer.parseInt(newData.substring(0, newData.indexOf(".")));
                Integer bb = Integer.parseInt(newData.substring(newData.indexOf(".") + 1, newData.length()));
                newData = String.format("%.4f", convertElevation(aa + bb / 1000.0, 3));
                rs = newData;
            }
        }
        if (markData.equals("-"))
            rs = "-" + rs;
        return rs;
    }

    /**
     * 按长度单位格式化距离分量，数据无法解析时返回空结果
     */
    public String formatCoordinateSafe(int type, int unit, String data, int ac) {
        // Type 1 reads 8 + ac digits after the sign, with ac taken from the record in
        // getDistanceParts. If a field cannot be parsed, each branch returns "" for positive input
        // and "-" for negative input.
        String newData = data;
        String markData = data.substring(0, 1);
        String rs = "";
        if (1 == type) {
            newData = data.substring(1, 9 + ac);
            if (unit == 1) {
                BigDecimal decimal;
                try {
                    decimal = new BigDecimal(newData);
                } catch (Exception e) {
                    e.printStackTrace();
                    return markData.equals("-") ? "-" + rs : rs;
                }
                BigDecimal cc = new BigDecimal(1000);
                rs = String.valueOf(decimal.divide(cc));
                // 原数据末位为 0 且结果带小数时在结果后补 0
                if (newData.substring(7 + ac, 8 + ac).equals("0") && rs.indexOf('.') >= 0) {
                    rs = rs + 0;
                }
            } else if (unit == 2) {
                BigDecimal decimal;
                try {
                    decimal = new BigDecimal(newData);
                } catch (Exception e) {
                    e.printStackTrace();
                    return markData.equals("-") ? "-" + rs : rs;
                }
                rs = String.format("%.03f",
                        convertElevation(decimal.divide(new BigDecimal(1000)).doubleValue(), 2));
            } else if (unit == 3) {
                BigDecimal decimal;
                try {
                    decimal = new BigDecimal(newData);
                } catch (Exception e) {
                    e.printStackTrace();
                    return markData.equals("-") ? "-" + rs : rs;
                }
                // setScale(3) guarantees the '.' that the whole/fraction split relies on.
                String divided = String.valueOf(decimal.divide(new BigDecimal(1000)).setScale(3));
                Integer aa = Integer.parseInt(divided.substring(0, divided.indexOf(".")));
                Integer bb = Integer.parseInt(divided.substring(divided.indexOf(".") + 1, divided.length()));
                rs = String.format("%.3f", convertElevation(aa + bb / 1000.0, 3));
            }
        }
        if (2 == type) {
            // Type 2 reads 9 digits with four implied decimals, and every unit prints four places.
            newData = data.substring(1, 10);
            if (unit == 1) {
                BigDecimal decimal;
                try {
                    decimal = new BigDecimal(newData);
                } catch (Exception e) {
                    e.printStackTrace();
                    return markData.equals("-") ? "-" + rs : rs;
                }
                BigDecimal cc = new BigDecimal(10000);
                rs = String.format("%.04f", decimal.divide(cc).doubleValue());
            } else if (unit == 2) {
                BigDecimal decimal;
                try {
                    decimal = new BigDecimal(newData);
                } catch (Exception e) {
                    e.printStackTrace();
                    return markData.equals("-") ? "-" + rs : rs;
                }
                rs = String.format("%.04f",
                        convertElevation(decimal.divide(new BigDecimal(10000)).doubleValue(), 2));
            } else if (unit == 3) {
                BigDecimal decimal;
                try {
                    decimal = new BigDecimal(newData);
                } catch (Exception e) {
                    e.printStackTrace();
                    return markData.equals("-") ? "-" + rs : rs;
                }
                // Same rule as in formatLongitudeText: an exact quotient with no fraction gets
                // ".0" so the split works.
                String divided = String.valueOf(decimal.divide(new BigDecimal(10000)));
                if (divided.indexOf(".") < 0) divided = divided + ".0";
                Integer aa = Integer.parseInt(divided.substring(0, divided.indexOf(".")));
                Integer bb = Integer.parseInt(divided.substring(divided.indexOf(".") + 1, divided.length()));
                rs = String.format("%.4f", convertElevation(aa + bb / 1000.0, 3));
            }
        }
        if (markData.equals("-"))
            rs = "-" + rs;
        return rs;
    }

    /**
     * 按单位把长度换算为米
     */
    public String convertDistance(int unit, String dis) {
        // Units 1 and 2 divide feet by slightly different feet-per-metre factors and round to
        // three places; unit 0 returns the text unchanged.
        String markData = dis.substring(0, 1);
        if (unit == 1) {
            dis = String.format("%.3f", Double.parseDouble(dis) / 3.2808333333333);
        } else if (unit == 2) {
            dis = String.format("%.3f", Double.parseDouble(dis) / 3.2808398950131);
        } else if (unit == 3) {
            // Unit 3 reads feet.inches: the first two decimals are inches (/12) and the third is
            // eighths of an inch (/96). The 0.00004 nudge keeps binary rounding from losing a
            // digit. Example: 5.063 gives 5 + 6/12 + 3/96 = 5.53125 ft, or "1.686" m. Truncation
            // toward zero keeps negative values symmetric.
            double val = Double.parseDouble(dis);
            if (val >= 0) {
                val = val + 0.00004;
            } else {
                val = val - 0.00004;
            }
            double ft = (int) val;
            double ftx = (int) val;
            double igx = val - ft;
            double ft2 = (int) (igx * 100) / 12.0;
            double ft3 = (int) (igx * 1000 - (int) (igx * 100) * 10) / 96.0;
            double rs = ftx + ft2 + ft3;
            dis = String.format("%.3f", rs / 3.2808333333333);
        } else if (unit != 0) {
            dis = "";
        }
        // The minus is added only when the input starts with '-' and the output does not already,
        // so it is never doubled.
        if (markData.equals("-") && !dis.startsWith("-"))
            dis = "-" + dis;
        return dis;
    }

    /**
     * 长度单位字母转为格式编号
     */
    public int distanceUnitIndex(String unit) {
        // The result is the unit argument for the format methods in getCoordParts and
        // getDistanceParts: "m" gives 1, "f" gives 2 and "i" gives 3. Any other letter falls back
        // to 1.
        switch (unit) {
            case "m":
                return 1;
            case "f":
                return 2;
            case "i":
                return 3;
            default:
                return 1;
        }
    }


    /**
     * Always uses mode 1, the colon-separated degree:minute:second branch of parseAngle.
     */
    public double parseDms(String dms) {
        return parseAngle(dms, 1);
    }

    /**
     * Mode 1 splits degrees, minutes and seconds, and every other mode parses v as a plain double.
     * Any exception is swallowed and 0 is returned, because result is only assigned at the end of
     * each branch.
     */
    public double parseAngle(String v, int mode) {
        double result = 0;
        try {
            if (v.length() <= 0) {
                return 0;
            }
            if (mode == 0) {
                result = Double.valueOf(v);
            } else if (mode != 1) {
                result = Double.valueOf(v);
            } else {
                // The DMS symbols become ':', so "12°30′15″" is handled as "12:30:15".
                v = v.replace("°", ":").replace("′", ":").replace("″", "");
                String d = "0", m = "0", s = "0";
                if (1 == mode) {
                    // A missing separator is appended so a bare "12" still splits: minutes become
                    // "" and later "0", and seconds become "" and later "0.0".
                    if (v.indexOf(':') < 0) {
                        v += ":";
                    }
                    d = v.substring(0, v.indexOf(':'));
                    v = v.substring(v.indexOf(':') + 1);
                    if (v.indexOf(':') < 0) {
                        v += ":";
                    }
                    m = v.substring(0, v.indexOf(':'));
                    s = v.substring(v.indexOf(':') + 1);
                } else {
                    d = v.substring(0, v.indexOf('.'));
                    v = v.substring(v.indexOf('.') + 1);
                    m = v.substring(0, 2);
                    s = v.substring(2);
                    if (s.length() > 2) {
                        s = s.substring(0, 2) + "." + s.substring(2);
                    }
                }
                if (m.length() <= 0) {
                    m = "0";
                }

                if (s.length() <= 0) {
                    s = "0.0";
                }
                int m2 = Integer.valueOf(m);
                double s2 = Double.valueOf(s);
                // Overflowing minutes carry into degrees, e.g. "10:75:30" becomes 11° 15′ 30″ =
                // 11.2583. Negative minutes and seconds are wrapped by adding 60, without
                // borrowing from the next unit.
                while (m2 < 0) {
                    m2 += 60;
                }
                while (m2 >= 60) {
                    m2 -= 60;
                    d = String.valueOf(Integer.valueOf(d) + 1);
                }
                while (s2 < 0) {
                    s2 += 60;
                }
                while (s2 >= 60) {
                    s2 -= 60;
                    m2 += 1;
                }
                // Degrees must be an integer string: "12.5:30" throws NumberFormatException, which
                // is caught and yields 0.
                result = Integer.valueOf(d) + m2 / 60.0 + s2 / 3600.0;
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Only the empty string returns 0; unparseable text throws NumberFormatException.
     */
    public double parseDoubleSafe(String doubleString) {
        double result = 0;
        if (doubleString.isEmpty()) {
            return 0;
        }
        if (doubleString.contains(".")) {
            String[] doubleParts = doubleString.split("\\.");
            // A value with two dots is rebuilt from the two digits after the first dot and the one
            // digit after the second, e.g. "12.34.5" becomes 12.345. Shorter text throws
            // StringIndexOutOfBoundsException.
            if (doubleParts.length > 2) {
                int index = doubleString.indexOf(".");
                String firstPart = doubleString.substring(0, index);
                String secondPart = doubleString.substring(index + 1, index + 3);
                String thirdPart = doubleString.substring(index + 4, index + 5);
                doubleString = firstPart + "." + secondPart + thirdPart;
                result = Double.valueOf(doubleString);
            } else {
                result = Double.valueOf(doubleString);
            }
        } else {
            result = Double.valueOf(doubleString);
        }
        return result;
    }

    /**
     * The separator is a regex, and trailing empty fields are dropped by String.split.
     */
    public String[] splitParts(String stringToSplit, String regexToSplit) {
        return stringToSplit.split(regexToSplit);
    }

    /**
     * Units 1 and 2 parse a number and scale it with convertUnits, unit 3 parses packed degrees,
     * and other units parse a plain double. Any failure returns 0.
     */
    public double parseAngleText(String str, int unit) {
        double result = 0;
        try {
            if (str.length() <= 0) {
                return 0;
            }
            if (unit == 1 || unit == 2) {
                double val = Double.parseDouble(str);
                result = convertUnits(val, unit);
            } else if (unit == 3) {
                String ss = str.replace("°", ":").replace("′", ":").replace("″", "");
                String d = "0", m = "0", s = "0";
                if (1 == unit) {
                    if (ss.indexOf(':') < 0) {
                        ss = ss + ":";
                    }
                    d = ss.substring(0, ss.indexOf(':'));
                    ss = ss.substring(ss.indexOf(':') + 1);
                    if (ss.indexOf(':') < 0) {
                        ss = ss + ":";
                    }
                    m = ss.substring(0, ss.indexOf(':'));
                    s = ss.substring(ss.indexOf(':') + 1);
                } else {
                    // unit is 3 here, so this packed branch always runs: the digits before '.' are
                    // degrees, the next two are minutes and the rest are seconds with a point
                    // after two digits. Example: "120.30155" gives 120 + 30/60 + 15.5/3600 =
                    // 120.5043. Text without a '.' throws and returns 0.
                    d = ss.substring(0, ss.indexOf('.'));
                    ss = ss.substring(ss.indexOf('.') + 1);
                    m = ss.substring(0, 2);
                    s = ss.substring(2);
                    if (s.length() > 2) {
                        s = s.substring(0, 2) + "." + s.substring(2);
                    }
                }
                if (m.length() <= 0) {
                    m = "0";
                }

                if (s.length() <= 0) {
                    s = "0.0";
                }
                int m2 = Integer.valueOf(m);
                double s2 = Double.valueOf(s);
                while (m2 < 0) {
                    m2 += 60;
                }
                while (m2 >= 60) {
                    m2 -= 60;
                    d = String.valueOf(Integer.valueOf(d) + 1);
                }
                while (s2 < 0) {
                    s2 += 60;
                }
                while (s2 >= 60) {
                    s2 -= 60;
                    m2 += 1;
                }
                result = Integer.valueOf(d) + m2 / 60.0 + s2 / 3600.0;
            } else {
                result = Double.valueOf(str);
            }
        } catch (Exception e) {
        }
        return result;
    }

    public String[] getAngleParts(int point, String value) {
        // The record must contain '<'; otherwise indexOf returns -1 and substring throws.
        value = value.substring(value.indexOf("<"));
        String angles = "";
        if (value.length() > 20) {
            // The returned array is read as two raw angle fields (0 and 1), a unit letter (2) and
            // a property code (3), and fewer than four entries gives null. Input of 20 characters
            // or fewer skips this step and yields a one-element array holding "".
            String[] parts = ndkSupport.getAngle(point, value);

            if (parts.length < 4) return null;

            angles = parseCoordinate(Integer.parseInt(parts[3]), angleUnitIndex(parts[2]), parts[0])
                    + "/" + parseCoordinate(Integer.parseInt(parts[3]), angleUnitIndex(parts[2]), parts[1]);
        }
        if (angles != null) {
            return splitParts(angles, "/");
        }
        return null;
    }

    public double parseValue(String value) {
        return parseDms(value);
    }

    public String[] getCoordParts(int point, String value, int unit) {
        // Point 0 records are cut at "U", and other points at "Ed" when present, else at "U".
        if (point == 0) {
            value = value.substring(value.indexOf("U"));
        } else {
            int index = value.indexOf("Ed");//从Ed开始截取
            if (index == -1) {
                index = value.indexOf("U");
            }
            value = value.substring(index);
        }
        String coor = "";
        if (value.length() > 30) {
            String[] parts = ndkSupport.getCoords(point, value, unit);
            if (parts.length < 5) return null;
            // "Ed" records pass entries 4 to 6 through unformatted. Other records read three value
            // fields, a unit letter (3) and a type code (4); point 0 uses formatLatitudeText with
            // ac 1 (12 digits) and other points use formatLongitudeText.
            if (value.startsWith("Ed")) {
                coor = parts[4] + "/" + parts[5] + "/" + parts[6];
            } else if (point == 0) {
                coor = formatLatitudeText(Integer.parseInt(parts[4]), distanceUnitIndex(parts[3]), parts[0], 1)
                        + "/" + formatLatitudeText(Integer.parseInt(parts[4]), distanceUnitIndex(parts[3]), parts[1], 1)
                        + "/" + formatLatitudeText(Integer.parseInt(parts[4]), distanceUnitIndex(parts[3]), parts[2], 1);
            } else {
                coor = formatLongitudeText(Integer.parseInt(parts[4]), distanceUnitIndex(parts[3]), parts[0])
                        + "/" + formatLongitudeText(Integer.parseInt(parts[4]), distanceUnitIndex(parts[3]), parts[1])
                        + "/" + formatLongitudeText(Integer.parseInt(parts[4]), distanceUnitIndex(parts[3]), parts[2]);
            }
        }
        // Input of 30 characters or fewer, after the cut, leaves coor empty and returns null.
        if (coor == null || coor.isEmpty()) return null;
        return splitParts(coor, "/");
    }

    public String[] getDistanceParts(int point, String value) {
        // The record is cut at its first '?', and a record without one throws.
        value = value.substring(value.indexOf("?"));
        String dis = "";
        if (value.length() > 30) {
            String[] parts = ndkSupport.getDistance(point, value);
            if (parts.length < 5) return null;

            // Entries 0 and 1 are the two distance fields, entry 2 is the unit letter, entry 4 is
            // the type code and entry 5 is the extra digit count ac for formatCoordinateSafe.
            dis = formatCoordinateSafe(Integer.parseInt(parts[4]), distanceUnitIndex(parts[2]), parts[0], Integer.parseInt(parts[5]))
                    + "/" + formatCoordinateSafe(Integer.parseInt(parts[4]), distanceUnitIndex(parts[2]), parts[1], Integer.parseInt(parts[5]));
        }
        if (dis == null || dis.isEmpty()) return null;
        return splitParts(dis, "/");
    }

    public double convertUnits(double val, int fmt) {
        // 0 原值返回，1、2 按各自系数换算，其它为 0
        double result = 0;
        switch (fmt) {
            // Code 1 works out to val × 0.9 and code 2 to val × 0.05625, e.g. 100 becomes 90 or
            // 5.625.
            case 0:
                return val;
            case 1:
                return val / 3.0864197530864197 * 100000.0 / 36000.0;
            case 2:
                return val / 0.49382716049382713 * 1000.0 / 36000.0;
        }
        return result;
    }

    /**
     * Codes other than 1, 2 and 3 return 0.
     */
    public double convertElevation(double val, int unit) { // 1: 原值  2: 英尺  3: 英尺英寸，换算为米
        double result = 0;
        if (unit == 1) {
            result = val;
        } else if (unit == 3) {
            if (val >= 0) {
                val = val + 0.00004;
            } else {
                val = val - 0.00004;
            }
            double ft = (int) val;
            double ftx = (int) val;
            double igx = val - ft;
            double ft2 = (int) (igx * 100) / 12.0;
            double ft3 = (int) (igx * 1000 - (int) (igx * 100) * 10) / 96.0;
            double rs = ftx + ft2 + ft3;
            result = rs / 3.2808333333333;
        }
        if (unit == 2) {
            result = val / 3.2808333333333;
        }
        // Unit 2 returns val / 3.2808398950131, because this assignment runs last.
        if (unit == 2) {
            result = val / 3.2808398950131;
        }
        return result;
    }


}
