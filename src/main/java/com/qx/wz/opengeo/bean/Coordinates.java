/*
 * Carries the input of one coordinate conversion and turns its settings into a proj4 definition
 * string. The input is a point in one of three forms (BLH, xyh, XYZ), plus ellipsoid, projection,
 * seven-parameter and four-parameter settings and a datum name. toProj4Str reads projectParameter,
 * seven, ellipsoids and datum, and calls toProjStr on each non-null part in a fixed order, so
 * every setter it depends on must run first. Nested types hold the ellipsoid, the three point
 * forms and the conversion result. Two enums name coordinate types and conversion actions, and
 * ProjType decides whether the tmerc keyword is written.
 */
package com.qx.wz.opengeo.bean;

public class Coordinates extends Parameters {
    /**
     * 经纬度坐标
     */
    private Point.BLH BLH;
    /**
     * Plane form of the point. Like BLH and XYZ it stays null until set, and toProj4Str reads none
     * of the three point fields.
     */
    private Point.xyh xyh;
    /**
     * 空间直角坐标
     */
    private Point.XYZ XYZ;

    /**
     * 椭球参数
     */
    private Ellipsoids ellipsoids;
    /**
     * 投影参数
     */
    private ProjectParameter projectParameter;
    /**
     * 七参数
     */
    private Seven seven;
    /**
     * 四参数
     */
    private Four four;
    /**
     * 参考基准
     */
    private String datum;


    /**
     * Declared with the fully qualified java.lang.String, the same type as the field. toProj4Str
     * reads the datum through this getter and skips it when it is null or empty.
     */
    public java.lang.String getDatum() {
        return datum;
    }

    public void setDatum(java.lang.String datum) {
        this.datum = datum;
    }

    /**
     * 转换过程中使用的proj4转换字符串
     */
    private String proj4Str = "";


    public Point.BLH getBLH() {
        return BLH;
    }

    public Ellipsoids getEllipsoids() {
        return ellipsoids;
    }

    public Four getFour() {
        return four;
    }

    public ProjectParameter getProjectParameter() {
        return projectParameter;
    }

    public Seven getSeven() {
        return seven;
    }

    public Point.XYZ getXYZ() {
        return XYZ;
    }

    public Point.xyh getxyh() {
        return xyh;
    }

    public void setBLH(Point.BLH BLH) {
        this.BLH = BLH;
    }

    public void setEllipsoids(Ellipsoids ellipsoids) {
        this.ellipsoids = ellipsoids;
    }

    public void setFour(Four four) {
        this.four = four;
    }

    public void setProjectParameter(ProjectParameter projectParameter) {
        this.projectParameter = projectParameter;
    }

    public void setSeven(Seven seven) {
        this.seven = seven;
    }


    public void setXYZ(Point.XYZ XYZ) {
        this.XYZ = XYZ;
    }

    public void setxyh(Point.xyh xyh) {
        this.xyh = xyh;
    }

    /**
     * 构造proj4转换字符串
     */
    public String toProj4Str() {
        // Starting from a fresh prefix on each call keeps repeated calls from stacking terms, and
        // the field ends up holding the string built last. Example: with no projection, no seven
        // and no datum, and an ellipsoid whose only flag is useName with name WGS84, the result is
        // "+proj=longlat +ellps=WGS84  +no_defs". It has two spaces there because both toProjStr
        // and this method add one.
        proj4Str = "+proj=";
        //投影参数
        if (projectParameter != null) {
            // Only GAUSS inserts the tmerc keyword. For UTM, nothing is written between "+proj="
            // and the parameter string, so that string alone follows the prefix.
            if (projectParameter.getNProjType() == ProjType.GAUSS) {
                proj4Str += ("tmerc ");
            }
            // Whatever projectParameter.toProjStr returns is written verbatim, followed by one
            // space.
            proj4Str += (projectParameter.toProjStr() + " ");
        } else {
            // A null projectParameter yields a geographic longlat definition instead of a
            // projected one.
            proj4Str += ("longlat ");
        }

        //七参数
        if (seven != null) {
            // Seven-parameter terms always come before ellipsoid and datum terms. The order of
            // terms is fixed and does not depend on which parts are set.
            proj4Str += (seven.toProjStr() + " ");
        }
        //椭球
        if (ellipsoids != null) {
            // Ellipsoids.toProjStr may return an empty string when no use flag is on, which leaves
            // only the added space here.
            proj4Str += (ellipsoids.toProjStr() + " ");
        }
        // The getter is called twice. A null or empty datum adds nothing, and any other value is
        // written verbatim after "+datum=".
        if (getDatum() != null && getDatum().length() > 0) {
            proj4Str += ("+datum=" + getDatum() + " ");
        }
        // "+no_defs" ends every string, even when each optional part was skipped, which gives
        // "+proj=longlat +no_defs".
        proj4Str += ("+no_defs");

        return proj4Str;
    }

    /**
     * Ellipsoid definition in which -9999 in a numeric field means the value was not given. Four
     * use flags, all false by default, decide which of name, Da, Db and Drf toProjStr writes.
     */
    public static class Ellipsoids extends Parameters {
        /**
         * 椭球名称
         */
        private String ellisName;
        /**
         * 椭球的长半轴A
         */
        private double Da = -9999;
        /**
         * 椭球的短半轴B
         */
        private double Db = -9999;
        /**
         * 椭球的扁率参数（计算偏心率时取 F = 1/Drf）
         */
        private double Drf = -9999;
        /**
         * 椭球的一偏心率E ,偏心率算法 根号下(2*F - F*F)
         */
        private double De = -9999;
        /**
         * 椭球的二偏心率Es
         */
        private double Des = -9999;
        /**
         * Flags are independent of the stored values. A value is written only when its flag is
         * true and it is not -9999, so setting Da alone emits nothing until setUseA(true) is
         * called.
         */
        private boolean useRf = false;
        private boolean useA = false;
        private boolean useB = false;
        private boolean useName = false;

        public double getDa() {
            return Da;
        }

        public double getDb() {
            return Db;
        }

        public double getDe() {
            // Derives the first eccentricity from Drf only when De still equals the -9999 marker;
            // any other stored value is returned unchanged. Example: Drf 298.257223563 gives f ≈
            // 0.0033528, and e = sqrt(f·(2 − f)) ≈ 0.0818192.
            double de = De;
            if (de == -9999) {
                double f = 1 / Drf;
                de = Math.sqrt(f * (2 - f));
            }
            return de;
        }


        /**
         * Unlike getDe, this getter computes no fallback, so an unset value comes back as -9999.
         */
        public double getDes() {
            return Des;
        }

        public double getDrf() {
            return Drf;
        }

        public String getEllisName() {
            return ellisName;
        }

        public boolean isUseA() {
            return useA;
        }

        public boolean isUseB() {
            return useB;
        }

        public boolean isUseName() {
            return useName;
        }

        public boolean isUseRf() {
            return useRf;
        }

        public void setDa(double da) {
            this.Da = da;
        }

        public void setDb(double db) {
            this.Db = db;
        }

        public void setDe(double de) {
            this.De = de;
        }

        public void setDes(double des) {
            this.Des = des;
        }

        public void setDrf(double drf) {
            this.Drf = drf;
        }

        public void setEllisName(String ellisName) {
            this.ellisName = ellisName;
        }

        public void setUseA(boolean useA) {
            this.useA = useA;
        }

        public void setUseB(boolean useB) {
            this.useB = useB;
        }

        public void setUseName(boolean useName) {
            this.useName = useName;
        }

        public void setUseRf(boolean useRf) {
            this.useRf = useRf;
        }

        @Override
        public String toString() {
            // Prints the stored De field, not the value getDe would derive, so an unset De shows
            // as -9999.0.
            return "Ellipsoids{" +
                    "ellisName='" + ellisName + '\'' +
                    ", Da=" + Da +
                    ", Db=" + Db +
                    ", Drf=" + Drf +
                    ", De=" + De +
                    ", Des=" + Des +
                    '}';
        }


        public String toProjStr() {
            // Builds the terms in the fixed order ellps, a, b, rf, each ending with one space. The
            // result is an empty string when every flag is off or every flagged value is unset.
            String projStr = "";
            if (isUseName()) {
                if (getEllisName() != null && getEllisName().length() > 0) {
                    projStr += ("+ellps=" + getEllisName() + " ");
                }
            }

            if (isUseA()) {
                // The check is exact equality on doubles, so only the untouched default, or that
                // exact value set explicitly, counts as unset.
                if (getDa() != -9999) {
                    projStr += ("+a=" + getDa() + " ");
                }
            }

            if (isUseB()) {
                if (getDb() != -9999) {
                    projStr += ("+b=" + getDb() + " ");
                }
            }

            // The value written after "+rf=" is Drf exactly as stored, with no 1/x conversion.
            if (isUseRf()) {
                if (getDrf() != -9999) {
                    projStr += ("+rf=" + getDrf() + " ");
                }
            }
            return projStr;
        }

    }

    /**
     * Holds the three point forms. Each is a plain holder whose no-argument constructor leaves
     * every component at 0.0.
     */
    public static class Point {

        public static class BLH {
            /**
             * 经纬度坐标
             */
            private double B;
            private double L;
            private double H;

            public BLH() {

            }

            public BLH(double b, double l, double h) {
                this.B = b;
                this.L = l;
                this.H = h;
            }

            public double getB() {
                return B;
            }

            public double getH() {
                return H;
            }

            public double getL() {
                return L;
            }

            public void setB(double b) {
                this.B = b;
            }

            public void setH(double h) {
                this.H = h;
            }

            public void setL(double l) {
                this.L = l;
            }

            @Override
            public String toString() {
                return "BLH{" +
                        "B=" + B +
                        ", L=" + L +
                        ", H=" + H +
                        '}';
            }
        }

        /**
         * Spatial rectangular form. Its three-argument constructor assigns X, Y and Z in that
         * order.
         */
        public static class XYZ {
            private double X;
            private double Y;
            private double Z;

            public XYZ() {

            }

            public XYZ(double x, double y, double z) {
                this.X = x;
                this.Y = y;
                this.Z = z;
            }

            public double getX() {
                return X;
            }

            public double getY() {
                return Y;
            }

            public double getZ() {
                return Z;
            }

            public void setX(double x) {
                this.X = x;
            }

            public void setY(double y) {
                this.Y = y;
            }

            public void setZ(double z) {
                this.Z = z;
            }

            @Override
            public String toString() {
                return "XYZ{" +
                        "X=" + X +
                        ", Y=" + Y +
                        ", Z=" + Z +
                        '}';
            }
        }

        /**
         * Plane form, distinct from XYZ. Its accessors use lower-case suffixes such as getx and
         * seth.
         */
        public static class xyh {
            private double x;
            private double y;
            private double h;

            public xyh() {
            }

            public xyh(double x, double y, double h) {
                this.x = x;
                this.y = y;
                this.h = h;
            }

            public double geth() {
                return h;
            }

            public double getx() {
                return x;
            }

            public double gety() {
                return y;
            }

            public void seth(double h) {
                this.h = h;
            }

            public void setx(double x) {
                this.x = x;
            }

            public void sety(double y) {
                this.y = y;
            }

            @Override
            public String toString() {
                return "xyh{" +
                        "x=" + x +
                        ", y=" + y +
                        ", h=" + h +
                        '}';
            }
        }


    }

    /**
     * Holds the computed point forms and the four, seven and height-fitting parameters used in the
     * conversion. The superclass is written with its full name because the nested name Result
     * would otherwise shadow it.
     */
    public static class Result extends com.qx.wz.opengeo.bean.Result {
        /**
         * 计算得到的经纬度坐标
         */
        private Point.BLH BLH;
        private Point.xyh xyh;
        /**
         * 计算得到的空间直角坐标
         */
        private Point.XYZ XYZ;

        /**
         * 转换中使用到的四参数
         */
        private Four four;

        /**
         * 转换中使用到的七参数
         */
        private Seven seven;

        /**
         * 转换中使用到的高程拟合参数
         */
        private HeightFitting heightFitting;

        public Point.BLH getBLH() {
            return BLH;
        }

        public Four getFour() {
            return four;
        }

        public HeightFitting getHeightFitting() {
            return heightFitting;
        }

        public Seven getSeven() {
            return seven;
        }

        public Point.XYZ getXYZ() {
            return XYZ;
        }

        public Point.xyh getxyh() {
            return xyh;
        }

        public void setBLH(Point.BLH BLH) {
            this.BLH = BLH;
        }


        public void setFour(Four four) {
            this.four = four;
        }

        public void setHeightFitting(HeightFitting heightFitting) {
            this.heightFitting = heightFitting;
        }


        public void setSeven(Seven seven) {
            this.seven = seven;
        }

        public void setXYZ(Point.XYZ XYZ) {
            this.XYZ = XYZ;
        }

        public void setxyh(Point.xyh xyh) {
            this.xyh = xyh;
        }

        @Override
        public String toString() {
            // heightFitting is left out of the text. The inherited methodCode, status and message
            // are read through their getters.
            return "Result{" +
                    "BLH=" + BLH +
                    ", xyh=" + xyh +
                    ", XYZ=" + XYZ +
                    ", four=" + four +
                    ", seven=" + seven +
                    ", methodCode=" + getMethodCode() +
                    ", status=" + getStatus() +
                    ", message='" + getMessage() + '\'' +
                    '}';
        }
    }

    /**
     * 坐标类型，包括 平面(xyh) 大地(BLH) 空间直角(XYZ) 三种类型的坐标
     */
    public enum CoordinatesType {
        /**
         * 平面(xyh)坐标
         */
        PLANE(0, "平面直角坐标系-xyh"),
        /**
         * 大地(BLH)坐标
         */
        GEODETIC(1, "大地坐标系-BLH"),
        /**
         * 空间直角(XYZ)坐标
         */
        SPATIAL(2, "空间直角坐标系-XYZ");
        /**
         * Numeric code matched by getCoordinates: 0 is PLANE, 1 is GEODETIC and 2 is SPATIAL.
         */
        private int code;
        private String msg;

        CoordinatesType(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public static CoordinatesType getCoordinates(int code) {
            // Linear scan over the three constants. An unmatched code such as 3 or -1 returns null
            // rather than throwing, so callers must check the result.
            for (CoordinatesType value : CoordinatesType.values()) {
                if (code == value.getCode()) {
                    return value;
                }
            }
            return null;
        }

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }
    }

    /**
     * 功能方法类型
     */
    public enum Action {
        /**
         * The nine constants cover every ordered pair of BLH, XYZ and xyh, including the three
         * same-form pairs such as BLH2BLH.
         */
        BLH2BLH,
        BLH2xyh,
        BLH2XYZ,

        XYZ2BLH,
        XYZ2XYZ,
        XYZ2xyh,

        xyh2xyh,
        xyh2XYZ,
        xyh2BLH,
    }

    public enum ProjType {
        /**
         * Compared by identity in toProj4Str; GAUSS is the only value that adds tmerc there.
         */
        GAUSS,
        UTM,
    }
}
