/*
 * Carries one angle in several forms (degrees, minutes, seconds, degree.minute-second, radians,
 * decimal degrees), together with the format it was given in. It also has small holders for
 * length, area and degree-minute-second triples. The fields are independent: setting one does not
 * recompute the others, so the caller must fill each form it later reads, and unset ones keep the
 * -99999 marker. Each to...Str method prints one stored field. Distance is the only part that
 * converts, storing metres and deriving other units from them.
 */
package com.qx.wz.opengeo.bean;

/**
 * <b>Project:</b> 单位：提供角度和长度以及面积的内部转换<br> <b>Description:</b><br>
 * 单位：提供角度和长度以及面积的内部转换<br>
 *
 */
public class Units {
    /**
     * Marks a form that was not filled in. The ddd field starts at the same value, written
     * directly.
     */
    private static final double DEFAULT_VALUE = -99999;

    ///角度格式
    public enum Format {
        RADIAN(0, "弧度"),
        DDD(1, "度"),
        D_MS(2, "度°.分秒"),
        D_M_S(3, "度°:分:秒  d°m′s″")
        ;
        private int code;
        private String msg;

        /**
         * getFormat matches on the code, so codes must stay distinct.
         */
        Format(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        /**
         * 通过整数获取枚举格式
         * @param code 格式对应的编号
         * @return 格式 若为传递参数不正确，返回null
         */
        public static Format getFormat(int code){
            // Scans the four constants in order. An unknown code such as 4 or -1 returns null,
            // which callers must check.
            for (Format format:Format.values()) {
                if(code == format.getCode()) return format;
            }
            return null;
        }


    }

    private double d = DEFAULT_VALUE;    //度<br>
    private double m = DEFAULT_VALUE;    //分<br>
    private double s = DEFAULT_VALUE;    //秒<br>
    private double d_ms = DEFAULT_VALUE;    //度°.分秒<br>
    private double radian = DEFAULT_VALUE;    //弧度<br>
    /**
     * Only the Units(ddd, format) constructor sets this; the other constructors leave it null.
     */
    private Format srcformat;            //输入角度格式<br>
    private double ddd = -99999.0;

    /**
     * Sets five fields; d_ms stays at the marker and srcformat stays null.
     */
    public Units(double d, double m, double s, double radian, double ddd) {
        this.d = d;
        this.m = m;
        this.s = s;
        this.radian = radian;
        this.ddd = ddd;
    }

    public double getD() {
        return d;
    }

    public double getD_ms() {
        return d_ms;
    }

    public double getDdd() {
        return ddd;
    }

    public double getM() {
        return m;
    }

    public double getRadian() {
        return radian;
    }

    public double getS() {
        return s;
    }

    public Format getSrcformat() {
        return srcformat;
    }

    /**
     * Needs srcformat to be set; with a null srcformat the getCode call throws
     * NullPointerException.
     */
    public int getSrcformatCode() {
        return srcformat.getCode();
    }

    public void setD(double d) {
        this.d = d / 1;
    }

    public void setD_ms(double d_ms) {
        this.d_ms = d_ms;
    }

    public void setDdd(double ddd) {
        this.ddd = ddd;
    }

    public void setM(double m) {
        this.m = m;
    }

    public void setRadian(double radian) {
        this.radian = radian;
    }

    public void setS(double s) {
        this.s = s;
    }

    public void setSrcformat(Format srcformat) {
        this.srcformat = srcformat;
    }

    /**
     * 按度格式输出<br>
     */
    public String toDDDStr() {
        // Prints ddd as a plain double: 120.5 gives "120.5", and an unset value gives "-99999.0".
        return ddd + "";
    }

    /**
     * 按度°.分秒格式输出<br>
     */
    public String toD_MSStr() {
        return d_ms + "";
    }

    /**
     * 按度°:分:秒格式输出<br>
     */
    public String toD_M_SStr() {
        return d + "";
    }

    /**
     * 按弧度格式输出<br>
     */
    public String toRadianStr() {
        return radian + "";
    }

    @Override
    public String toString() {
        return "Units{" +
                "d=" + d +
                ", m=" + m +
                ", s=" + s +
                ", d_ms=" + d_ms +
                ", radian=" + radian +
                ", srcformat=" + srcformat +
                ", ddd=" + ddd +
                '}';
    }

    /**
     * 针对ddd数据构建的数据  d等已均按默认值处理
     * @param ddd 角度数据
     * @param format 角度格式
     */
    public Units(double ddd,Format format) {
        // Sets only ddd and srcformat, so d, m, s, d_ms and radian stay at -99999. The format is
        // stored as given and not checked against ddd.
        this.srcformat = format;
        this.ddd = ddd;

    }

    public Units() {
    }

    /**
     * 长度单位
     * 由米为单位换算其它单位
     */
    public static class Distance {
        /**
         * Metres is the only length actually kept. The km and dm fields are never written, and
         * every conversion derives from m.
         */
        public double m;
        private double km;
        private double dm;

        public Distance(double m) {
            this.m = m;
        }

        private double getDm() {
            return m*10;
        }

        private double getKm() {
            return m/1000;
        }

        public double getM() {
            return m;
        }

        /**
         * Converts decimetres to metres: setDm(25) stores 2.5.
         */
        public void setDm(double dm) {
            this.m = dm / 10;
        }

        /**
         * Converts kilometres to metres: setKm(1.5) stores 1500.0.
         */
        public void setKm(double km) {
            this.m = km*1000;
        }

        public void setM(double m) {
            this.m = m;
        }

        @Override
        public String toString() {
            // km and dm are computed from m here: m=1500 prints km=1.5 and dm=15000.0.
            return "Distance{" +
                    "m=" + m +
                    ", km=" + m/1000 +
                    ", dm=" + m*10 +
                    '}';
        }
    }

    /**
     * 面积
     */
    public static class Area {
        /**
         * The three values are stored independently; nothing keeps m2, hm2 and mu consistent with
         * each other.
         */
        public double m2;
        public double hm2;
        public double mu;

        public Area(double m2, double hm2, double mu) {
            this.m2 = m2;
            this.hm2 = hm2;
            this.mu = mu;
        }

        public double getHm2() {
            return hm2;
        }

        public double getM2() {
            return m2;
        }

        public double getMu() {
            return mu;
        }

        public void setHm2(double hm2) {
            this.hm2 = hm2;
        }

        public void setM2(double m2) {
            this.m2 = m2;
        }

        public void setMu(double mu) {
            this.mu = mu;
        }

        @Override
        public String toString() {
            return "Area{" +
                    "m2=" + m2 +
                    ", hm2=" + hm2 +
                    ", mu=" + mu +
                    '}';
        }
    }

    /**
     * 度分秒
     */
    public static class DMS{
        /**
         * No normalisation is done: minutes or seconds of 60 or more, and mixed signs, are stored
         * as given.
         */
        public double d;
        public double m;
        public double s;

        public DMS(double d, double m, double s) {
            this.d = d;
            this.m = m;
            this.s = s;
        }

        public double getD() {
            return d;
        }

        public double getM() {
            return m;
        }

        public double getS() {
            return s;
        }

        public void setD(double d) {
            this.d = d;
        }

        public void setM(double m) {
            this.m = m;
        }

        public void setS(double s) {
            this.s = s;
        }

        @Override
        public String toString() {
            return "DMS{" +
                    "d=" + d +
                    ", m=" + m +
                    ", s=" + s +
                    '}';
        }
        /**
         * The no-argument form leaves all three values at 0.
         */
        public DMS(){};
    }
}
