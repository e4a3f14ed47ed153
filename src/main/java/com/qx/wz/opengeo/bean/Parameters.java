/*
 * Holds PROJ.4-style key prefixes, angle conversion factors, ellipsoid constants and ready-made
 * projection definition strings, plus nested holders for projection settings and datum or height
 * transformation parameters. ProjectParameter, Seven and Four each build a projection-string
 * fragment by appending their numeric fields to the key constants declared here, so those keys
 * must keep their "+name=" form for the fragments to read correctly. ProjectParameter marks unset
 * numbers with DEFAULT_VALUE and skips them when building. Seven and Four have no unset marker and
 * write every value they hold. HeightFitting only stores and prints its values.
 */
package com.qx.wz.opengeo.bean;

import java.util.Arrays;

/**
 * 参数：关于各种参数的定义。<br>
 */
public class Parameters {

    /**
     * 投影名称
     */
    public static final String PLUS_PROJ = "+proj=";

    /**
     * 投影中心经度
     */
    public static final String PLUS_LONC = "+lonc=";

    /**
     * 本初子午线
     */
    public static final String PLUS_PM = "+pm=";

    /**
     * Key for the length unit. ProjectParameter.toProjStr appends its units field after this key
     * only when that field is neither null nor empty.
     */
    public static final String PLUS_UNITS = "+units=";

    /**
     * 基准面
     */
    public static final String PLUS_DATUM = "+datum=";

    /**
     * 在形状和尺寸都固定情况下的椭球
     */
    public static final String PLUS_ELLPS = "+ellps=";

    /**
     * 投影中使用。中央子午线。<br>
     */
    public static final String PLUS_LON_0 = "+lon_0=";

    /**
     * 假东
     */
    public static final String PLUS_X_0 = "+x_0=";

    /**
     * 假北
     */
    public static final String PLUS_Y_0 = "+y_0=";

    /**
     * 缩放比
     */
    public static final String PLUS_K = "+k=";

    /**
     * 缩放比
     */
    public static final String PLUS_K_0 = "+k_0=";    //proj4中有两种写法,和 +k\p PLUS_K=相同

    /**
     * Shorter key spelling kept next to PLUS_TOWGS84. The string builders in this file write
     * PLUS_TOWGS84, never this one.
     */
    public static final String PLUS_TOWGS = "+towgs=";

    /**
     * 到WGS84的转换参数,多个值以逗号分隔
     */
    public static final String PLUS_TOWGS84 = "+towgs84=";

    /**
     * 网格文件名
     */
    public static final String PLUS_NADGRIDS = "+nadgrids=";

    /**
     * As with every key here, the value goes directly after the '=' with no separator. The caller
     * supplies the space between terms.
     */
    public static final String PLUS_ES = "+es=";

    /**
     * 扁率
     */
    public static final String PLUS_F = "+f=";

    /**
     * Follows the same '+name=' pattern. No builder in this file writes it.
     */
    public static final String PLUS_E = "+e=";

    /**
     * 投影中使用。长半径
     */
    public static final String PLUS_A = "+a=";

    /**
     * 投影中使用。短半径
     */
    public static final String PLUS_B = "+b=";

    /**
     * 投影中使用。标准纬线
     */
    public static final String PLUS_LAT_TS = "+lat_ts=";

    /**
     * 投影中使用。起始纬度。<br>
     */
    public static final String PLUS_LAT_0 = "+lat_0=";

    /**
     * 投影中使用。兰伯特投影两标准纬线，对应参数中顺序1、2。<br>
     */
    public static final String PLUS_LAT_1 = "+lat_1=";
    /**
     * Second standard parallel, used together with PLUS_LAT_1. PJ_LCC sets both, at 30 and 62.
     */
    public static final String PLUS_LAT_2 = "+lat_2=";

    /**
     * This key and the ones down to PLUS_LON_WRAP carry no description. Each follows the '+name='
     * pattern, and none is written by the builders in this file.
     */
    public static final String PLUS_ALPHA = "+alpha=";
    public static final String PLUS_TO_METER = "+to_meter=";

    public static final String PLUS_VUNITS = "+vunits=";
    public static final String PLUS_VTO_METER = "+vto_meter=";
    public static final String PLUS_OVER = "+over=";
    public static final String PLUS_AXIS = "+axis=";

    public static final String PLUS_NO_DEFS = "+no_defs=";

    /**
     * PJ_UTM gives the zone number and hemisphere letter as one value, as in "+zone=50N".
     */
    public static final String PLUS_ZONE = "+zone=";

    public static final String PLUS_SOUTH = "+south=";
    public static final String PLUS_LON_WRAP = "+lon_wrap=";

    /// 弧度乘以此值转换为度
    public static final double RAD_TO_DEG = 57.29577951308232;

    /// 度乘以此值转换为弧度
    public static final double DEG_TO_RAD = 0.017453292519943295;

    /**
     * 椭球：84
     */
    public static final String WGS84_ELLPS = "WGS84";

    /**
     * 长半径 (a) 沿赤道
     */
    public static final double WGS84_A = 6378137.0;

    /**
     * 短半径, (b) 沿轴
     */
    public static final double WGS84_B = 6356752.314245179;

    /**
     * 扁率 (1/f)
     */
    public static final double WGS84_1_F = 298.257223563;

    /**
     * 椭球：54
     */
    public static final String BJ54_ELLPS = "krass";

    /**
     * 长半径 (a) 沿赤道
     */
    public static final double BJ54_A = 6378245.;

    /**
     * 短半径, (b) 沿轴
     */
    public static final double BJ54_B = 6356863.018773047;

    /**
     * 扁率 (1/f)
     */
    public static final double BJ54_1_F = 298.3;

    /**
     * 椭球：80
     */
    public static final String XIAN80_ELLPS = "";

    /**
     * 长半径 (a) 沿赤道
     */
    public static final double XIAN80_A = 6378140.;

    /**
     * 短半径, (b) 沿轴
     */
    public static final double XIAN80_B = 6356755.288157528;

    /**
     * 扁率 (1/f)
     */
    public static final double XIAN80_1_F = 298.257;

    /**
     * 椭球 CGCS2000
     */
    public static final String CGCS2000_ELLPS = "WGS84";

    /**
     * 长半径 (a) 沿赤道
     */
    public static final double CGCS2000_A = 6378137.;

    /**
     * 短半径, (b) 沿轴
     */
    public static final double CGCS2000_B = 6356752.314140356;

    /**
     * 扁率 (1/f)
     */
    public static final double CGCS2000_1_F = 298.257222101;

    /**
     * 默认值-9999
     */
    public static final double DEFAULT_VALUE = -9999;

    /**
     * WGS84的默认参数
     */
    public static final String PJ_LATLONG = "+proj=longlat +datum=WGS84 +no_defs";
    /**
     * Geographic definition on the krass ellipsoid with a seven-value +towgs84 list. The values
     * are in dx,dy,dz,rx,ry,rz,scale order, the same order Seven.toProjStr writes.
     */
    public static final String PJ_LAT1 = "+proj=longlat +ellps=krass +towgs84=15.8,-154.4,-82.3,0,0,0,0 +no_defs";

    /**
     * 北京54默认投影
     */
    public static final String PJ_BJ54 = "+proj=tmerc +ellps=krass +lon_0=117 +lat_0=0 +x_0=500000 +y_0=0 +units=m +k=1.0 +a=6378245 +towgs84=22,-118,30.5,0,0,0,0";
    /**
     * Same text as PJ_LATLONG: plain WGS84 longitude/latitude.
     */
    public static final String PJ_LAT2 = "+proj=longlat +datum=WGS84 +no_defs";

    /**
     * 80的默认
     */
    public static final String PJ_XIAN80 = "+proj=tmerc +lon_0=117 +lat_0=0  +x_0=500000 +y_0=0 +k=1 +a=6378140 +b=6356755.288157528 +units=m +no_defs";

    /**
     * 2000默认
     */
    public static final String PJ_CGCS2000 = "+proj=tmerc +ellps=GRS80 +lon_0=120 +lat_0=0 +x_0=500000 +y_0=0 +k=1.0 +a=6378137 +units=m";

    /**
     * 2000默认经纬度
     */
    public static final String PJ_CGCS2000_1at = "+proj=latlong +ellps=GRS80 +lon_0=120 +lat_0=0 +x_0=500000 +y_0=0 +k=1.0 +a=6378137 +units=m";

    /**
     * 墨卡托默认投影
     */
    public static final String PJ_MERC = "+proj=merc +lon_0=0 +k=1 +x_0=0 +y_0=0 +ellps=WGS84 +datum=WGS84 +units=m +no_defs";

    /**
     * LCC默认参数
     */
    public static final String PJ_LCC =
            "+proj=lcc +x_0=0 +y_0=0 +lat_0=0 +lon_0=105 +lat_1=30 +lat_2=62 +a=6378245 +b=6356863.01877305 +no_defs";

    /**
     * 默认UTM投影
     */
    public static final String PJ_UTM = "+proj=utm +zone=50N +ellps=WGS84 +no_defs";

    /**
     * Differs from PJ_LATLONG only in spelling the projection "latlong" instead of "longlat". PROJ
     * accepts both as aliases of the same geographic projection.
     */
    public static final String PJ_WGS84 = "+proj=latlong +datum=WGS84 +no_defs";

    ///投影坐标系统
    public static class ProjectParameter extends Parameters {
        /**
         * Value written for k when Dk is exactly 0, because a zero scale factor maps every point
         * to the origin. toProjStr swaps 0 for this value before appending.
         */
        private static final double DEFAULT_INVALID_K = 1.0;
        /**
         * Stored and shown by toString, but never written by toProjStr. A caller wanting a
         * complete definition must add "+proj=" itself.
         */
        private String proj = "";   //投影类型的字符串。<br>
        /**
         * Kept only for callers and toString; toProjStr does not read it.
         */
        private Coordinates.ProjType NProjType;    //投影类型。<br>
        /**
         * Every numeric field starts at DEFAULT_VALUE (-9999), meaning unset. toProjStr tests for
         * unset by exact equality, so a real value of exactly -9999 is left out as if unset.
         */
        private double DCentralMeridian = DEFAULT_VALUE;    //投影中使用。中央子午线 lon_0
        private double Dx = DEFAULT_VALUE;    //横向坐标x 假东 x_0
        private double Dy = DEFAULT_VALUE;    //纵坐标y 假北 y_0
        /**
         * toProjStr can overwrite this field: an explicit 0 becomes 1.0, so getDk returns 1.0
         * after the next toProjStr call.
         */
        private double Dk = DEFAULT_VALUE;    //投影中使用。尺度因子 k，为0时按1处理
        private double DRefLatitude = DEFAULT_VALUE;//参考纬度  +lat_0
        /**
         * Has a getter and setter but no key in toProjStr; it appears only in toString.
         */
        private double DRefHeight = DEFAULT_VALUE;     /// 参考高度
        /**
         * Reset and rebuilt on every toProjStr call, so a value given through setFullProj lasts
         * only until the next call.
         */
        private String fullProj = "";     /// 所有属性字符串
        /**
         * datum and ellps can be set, but toProjStr reads neither. Only datum is shown by
         * toString.
         */
        private String datum = "";     /// 基准面
        private String ellps = "";
        /**
         * Null or empty means no "+units=" term is written.
         */
        private String units = "";//单位


        public double getDCentralMeridian() {
            return DCentralMeridian;
        }

        public double getDRefHeight() {
            return DRefHeight;
        }

        public double getDRefLatitude() {
            return DRefLatitude;
        }

        public double getDk() {
            return Dk;
        }

        public double getDx() {
            return Dx;
        }

        public double getDy() {
            return Dy;
        }

        public Coordinates.ProjType getNProjType() {
            return NProjType;
        }

        /**
         * Passing DEFAULT_VALUE removes the lon_0 term from later toProjStr output.
         */
        public void setDCentralMeridian(double DCentralMeridian) {
            this.DCentralMeridian = DCentralMeridian;
        }

        public void setDRefHeight(double DRefHeight) {
            this.DRefHeight = DRefHeight;
        }

        public void setDRefLatitude(double DRefLatitude) {
            this.DRefLatitude = DRefLatitude;
        }

        public void setDatum(String datum) {
            this.datum = datum;
        }

        /**
         * Setting 0 is accepted here. The next toProjStr replaces it with 1.0 in both the output
         * and this field.
         */
        public void setDk(double Dk) {
            this.Dk = Dk;
        }

        public void setDx(double Dx) {
            this.Dx = Dx;
        }

        public void setDy(double Dy) {
            this.Dy = Dy;
        }

        public void setEllps(String ellps) {
            this.ellps = ellps;
        }

        public void setFullProj(String fullProj) {
            this.fullProj = fullProj;
        }

        public void setNProjType(Coordinates.ProjType NProjType) {
            this.NProjType = NProjType;
        }

        public void setProj(String proj) {
            this.proj = proj;
        }

        public void setUnits(String units) {
            this.units = units;
        }

        /**
         * 转换到投影字符串
         *
         * @return str
         */
        public String toProjStr() {
            // Starts from empty rather than appending to the previous result, so repeated calls on
            // unchanged fields return the same text.
            fullProj = "";
            // Terms are appended in the fixed order lon_0, x_0, y_0, k, lat_0, units, each
            // followed by one space, which leaves a trailing space. Example: with only
            // DCentralMeridian=117 and Dx=500000 set, the result is "+lon_0=117.0 +x_0=500000.0 ",
            // since doubles print with ".0".
            if (DCentralMeridian != DEFAULT_VALUE)
                fullProj += Parameters.PLUS_LON_0 + DCentralMeridian + " ";
            if (Dx != DEFAULT_VALUE)
                fullProj += Parameters.PLUS_X_0 + Dx + " ";
            if (Dy != DEFAULT_VALUE)
                fullProj += Parameters.PLUS_Y_0 + Dy + " ";
            // When Dk is still DEFAULT_VALUE, k is left out entirely. Only an explicit 0 is
            // replaced.
            if (Dk != DEFAULT_VALUE) {
                // The replacement is written back to the field, so it persists after this call and
                // shows in getDk and toString.
                if (Dk == 0) Dk = DEFAULT_INVALID_K;
                fullProj += Parameters.PLUS_K + Dk + " ";
            }
            if (DRefLatitude != DEFAULT_VALUE)
                fullProj += Parameters.PLUS_LAT_0 + DRefLatitude + " ";
            // The null test comes first, so a null units is skipped instead of throwing on
            // length().
            if (units != null && units.length() != 0)
                fullProj += Parameters.PLUS_UNITS + units + " ";
            // With every number unset and units empty, the result is an empty string.
            return fullProj;
        }

        @Override
        public String toString() {
            // Leaves out ellps and units, and prints fullProj as last built.
            return "ProjectParameter{" +
                    "  proj='" + proj + '\'' +
                    ", NProjType=" + NProjType +
                    ", DCentralMeridian=" + DCentralMeridian +
                    ", Dx=" + Dx +
                    ", Dy=" + Dy +
                    ", Dk=" + Dk +
                    ", DRefLatitude=" + DRefLatitude +
                    ", DRefHeight=" + DRefHeight +
                    ", fullProj='" + fullProj + '\'' +
                    ", datum='" + datum + '\'' +
                    '}';
        }


    }

    /**
     * 七参数
     */
    public static class Seven {
        /**
         * Name of the transformation; it is only stored and printed.
         */
        private String StrName;//转换名
        /**
         * All seven values default to 0. An unfilled Seven therefore writes a list of seven zeros.
         */
        private double Ddx = 0.;
        private double Ddy = 0.;
        private double Ddz = 0.;
        private double Drx = 0.;
        private double Dry = 0.;
        private double Drz = 0.;
        private double Dk = 0.;
        /**
         * hrms and vrms are stored and returned as the same array reference, so changing the array
         * elsewhere changes this object. Both are null until set, and toString then prints "null".
         */
        private double[] hrms;/// 水平精度指标
        private double[] vrms;/// 垂直精度指标

        /**
         * Arguments map in order: three translations, three rotations, then the scale term.
         */
        public Seven(double ddx, double ddy, double ddz, double drx, double dry, double drz, double dk) {
            Ddx = ddx;
            Ddy = ddy;
            Ddz = ddz;
            Drx = drx;
            Dry = dry;
            Drz = drz;
            Dk = dk;
        }

        /**
         * Sets only the three translations. The rotations and Dk stay 0, and toProjStr still
         * writes all seven values.
         */
        public Seven(double ddx, double ddy, double ddz) {
            Ddx = ddx;
            Ddy = ddy;
            Ddz = ddz;
        }
        /**
         * Leaves every value 0 and both arrays null.
         */
        public Seven(){}

        public double getDdx() {
            return Ddx;
        }

        public double getDdy() {
            return Ddy;
        }

        public double getDdz() {
            return Ddz;
        }

        public double getDk() {
            return Dk;
        }

        public double getDrx() {
            return Drx;
        }

        public double getDry() {
            return Dry;
        }

        public double getDrz() {
            return Drz;
        }

        public double[] getHrms() {
            return hrms;
        }

        public String getStrName() {
            return StrName;
        }

        public double[] getVrms() {
            return vrms;
        }

        public void setDdx(double ddx) {
            Ddx = ddx;
        }

        public void setDdy(double ddy) {
            Ddy = ddy;
        }

        public void setDdz(double ddz) {
            Ddz = ddz;
        }

        public void setDk(double dk) {
            Dk = dk;
        }

        public void setDrx(double drx) {
            Drx = drx;
        }

        public void setDry(double dry) {
            Dry = dry;
        }

        public void setDrz(double drz) {
            Drz = drz;
        }

        public void setHrms(double[] hrms) {
            this.hrms = hrms;
        }

        public void setStrName(String strName) {
            StrName = strName;
        }

        public void setVrms(double[] vrms) {
            this.vrms = vrms;
        }

        /// 将当前七参数转换为投影字符串表示形式。<br>
        public String toProjStr() {
            // Writes all seven values comma-separated in dx,dy,dz,rx,ry,rz,k order, with no
            // trailing space. Example: new Seven(1,2,3) gives
            // "+towgs84=1.0,2.0,3.0,0.0,0.0,0.0,0.0".
            return Parameters.PLUS_TOWGS84 + Ddx + "," + Ddy + "," + Ddz + "," + Drx + "," + Dry + "," + Drz + "," + Dk;
        }

        @Override
        public String toString() {
            return "Seven{" +
                    "StrName='" + StrName + '\'' +
                    ", Ddx=" + Ddx +
                    ", Ddy=" + Ddy +
                    ", Ddz=" + Ddz +
                    ", Drx=" + Drx +
                    ", Dry=" + Dry +
                    ", Drz=" + Drz +
                    ", Dk=" + Dk +
                    ", hrms=" + Arrays.toString(hrms) +
                    ", vrms=" + Arrays.toString(vrms) +
                    '}';
        }
    }

    /**
     * 四参数
     *
     */
    public static class Four{
        private  String StrName;  // 转换名
        /**
         * Fields hold Java's default 0 until set. Unlike ProjectParameter, there is no unset
         * marker, so 0 is written like any other value.
         */
        private  double Ddx;      //平移量
        private  double Ddy;      //平移量
        private  double Dr;       //旋转量
        private  double Dk;       //比例
        /**
         * x0 and y0 are stored and printed but not included in toProjStr.
         */
        private  double x0;
        private  double y0;
        private  double hrms[];   // 水平精度指标

        /**
         * Leaves x0 and y0 at 0 and hrms null.
         */
        public  Four(double ddx, double ddy, double dr, double dk){
            Ddx = ddx;
            Ddy = ddy;
            Dr = dr;
            Dk = dk;
        };
        public Four(){};

        public double getDdx() {
            return Ddx;
        }

        public double getDdy() {
            return Ddy;
        }

        public double getDk() {
            return Dk;
        }

        public double getDr() {
            return Dr;
        }

        public double[] getHrms() {
            return hrms;
        }

        public String getStrName() {
            return StrName;
        }

        public double getX0() {
            return x0;
        }

        public double getY0() {
            return y0;
        }

        public void setDdx(double ddx) {
            Ddx = ddx;
        }

        public void setDdy(double ddy) {
            Ddy = ddy;
        }

        public void setDk(double dk) {
            Dk = dk;
        }

        public void setDr(double dr) {
            Dr = dr;
        }

        public void setHrms(double[] hrms) {
            this.hrms = hrms;
        }

        public void setStrName(String strName) {
            StrName = strName;
        }

        public void setX0(double x0) {
            this.x0 = x0;
        }

        public void setY0(double y0) {
            this.y0 = y0;
        }

        /// 将当前的四个参数转换为投影字符串表示形式。
    ///
    /// \return 表示当前转换参数的投影字符串。
    ///<br>
        public String toProjStr() {
            // Writes four values in the order Ddx, Ddy, Dr, Dk. Example: new Four(1,2,0.5,1) gives
            // "+towgs84=1.0,2.0,0.5,1.0".
            return Parameters.PLUS_TOWGS84 + Ddx + "," + Ddy + "," + Dr + "," + Dk;

        }

        @Override
        public String toString() {
            return "Four{" +
                    "StrName='" + StrName + '\'' +
                    ", Ddx=" + Ddx +
                    ", Ddy=" + Ddy +
                    ", Dr=" + Dr +
                    ", Dk=" + Dk +
                    ", x0=" + x0 +
                    ", y0=" + y0 +
                    ", hrms=" + Arrays.toString(hrms) +
                    '}';
        }



    }


    /**
     * 高程拟合参数
     */
    public static class HeightFitting {
        /**
         * All values default to 0 and are only stored and printed; this class computes no fitting.
         */
        private double a0;/// 二次曲面拟合系数
        private double a1;
        private double a2;
        private double a3;
        private double a4;
        private double a5;
        private double x0;/// x基点
        private double y0;            /// y基点
        private double ns;
        private double es;
        private double dh;
        /**
         * hrms and vrms keep the caller's array reference and stay null until set.
         */
        private double hrms[];/// 水平精度指标
        private double vrms[];/// 垂直精度指标


        public double getA0() {
            return a0;
        }

        public double getA1() {
            return a1;
        }

        public double getA2() {
            return a2;
        }

        public double getA3() {
            return a3;
        }

        public double getA4() {
            return a4;
        }

        public double getA5() {
            return a5;
        }

        public double getDh() {
            return dh;
        }

        public double getEs() {
            return es;
        }

        public double[] getHrms() {
            return hrms;
        }

        public double getNs() {
            return ns;
        }

        public double[] getVrms() {
            return vrms;
        }

        public double getX0() {
            return x0;
        }

        public double getY0() {
            return y0;
        }

        public void setA0(double a0) {
            this.a0 = a0;
        }

        public void setA1(double a1) {
            this.a1 = a1;
        }

        public void setA2(double a2) {
            this.a2 = a2;
        }

        public void setA3(double a3) {
            this.a3 = a3;
        }

        public void setA4(double a4) {
            this.a4 = a4;
        }

        public void setA5(double a5) {
            this.a5 = a5;
        }

        public void setDh(double dh) {
            this.dh = dh;
        }

        public void setEs(double es) {
            this.es = es;
        }

        public void setHrms(double[] hrms) {
            this.hrms = hrms;
        }

        public void setNs(double ns) {
            this.ns = ns;
        }

        public void setVrms(double[] vrms) {
            this.vrms = vrms;
        }

        public void setX0(double x0) {
            this.x0 = x0;
        }

        public void setY0(double y0) {
            this.y0 = y0;
        }

        @Override
        public String toString() {
            return "HeightFitting{" +
                    "a0=" + a0 +
                    ", a1=" + a1 +
                    ", a2=" + a2 +
                    ", a3=" + a3 +
                    ", a4=" + a4 +
                    ", a5=" + a5 +
                    ", x0=" + x0 +
                    ", y0=" + y0 +
                    ", ns=" + ns +
                    ", es=" + es +
                    ", dh=" + dh +
                    ", hrms=" + Arrays.toString(hrms) +
                    ", vrms=" + Arrays.toString(vrms) +
                    '}';
        }
    }

}
