/*
 * Projects geodetic latitude and longitude in degrees onto a Gauss-Kruger plane about a chosen
 * central meridian, using series expansions in the longitude difference. project fixes the
 * ellipsoid to a = 6378137 with flattening denominator 298.257224 and hands off to
 * projectOnEllipsoid, which does the computation. LaserCalculator calls projectOnEllipsoid
 * directly with the same constants.
 */
package laser;

public class GaussKrugerProjection {

    /**
     * GPS经纬度转换高斯投影
     *
     * @param latitude  纬度
     * @param longitude 经度
     * @param o         投影中央经线
     */
    public static double[] project(double latitude, double longitude, double o) {
        // Argument order flips here: projectOnEllipsoid takes longitude first.
        return projectOnEllipsoid(longitude, latitude, o, 6378137, 298.257224);
    }

    /**
     * 根据地球椭球参数大地坐标转换高斯投影
     *
     * @param longitude 经度
     * @param latitude  纬度
     * @param o         投影中央经线
     * @param a         椭球长半径
     * @param f         扁率分母部分值
     */
    public static double[] projectOnEllipsoid(double longitude, double latitude, double o, double a, double f) {
        // b is the flattening 1/f, and e2 = 2b - b² follows from it; with f = 298.257224 that is
        // about 0.0067.
        double b = 1 / f;
        double L = 0.0174532925199433 * latitude; // 转为弧度
        double e2 = 2 * b - Math.pow(b, 2); // 第一偏心率平方
        double e12 = e2 / (1 - e2);// 第二偏心率平方
        double sinL = Math.sin(L);// 纬度的正弦值
        double cosL = Math.cos(L);// 纬度的余弦值
        double tanL = Math.tan(L);// 纬度的正切值
        double eta = e12 * cosL * cosL;// 第二偏心率平方 * 纬度余弦平方
        double N = a / Math.sqrt(1 - e2 * Math.pow(sinL, 2));//卯酉圈曲率半径
        double t = tanL * tanL;
        // m is the longitude difference from the central meridian in radians; every east and north
        // correction term below is a power of it.
        double m = 0.0174532925199433 * longitude - 0.0174532925199433 * o;
        // 子午线弧长公式
        double A0 = 1 - e2 / 4 - 3 * Math.pow(e2, 2) / 64 - 5 * Math.pow(e2, 3) / 256;
        double A2 = 3.0 / 8 * (e2 + Math.pow(e2, 2) / 4 + 15.0 / 128 * Math.pow(e2, 3));
        double A4 = 15.0 / 256 * (Math.pow(e2, 2) + 3.0 / 4 * Math.pow(e2, 3));
        double A6 = 35.0 * Math.pow(e2, 3) / 3072;
        // X is the meridian arc length from the equator to latitude L, summed from the A
        // coefficients and then scaled by a.
        double X = A0 * L;
        X -= A2 * Math.sin(2 * L);
        X += A4 * Math.sin(4 * L);
        X -= A6 * Math.sin(6 * L);
        X *= a;
        double y = N * tanL * cosL * cosL * Math.pow(m, 2) / 2;
        y += N * tanL * (5 - t + 9 * eta + 4 * eta * eta) * Math.pow(cosL, 4) * Math.pow(m, 4) / 24
                + N * tanL * (61 - 58 * t + t * t + 600 * eta - 330 * e12) * Math.pow(cosL, 6) * Math.pow(m, 6) / 720;
        y += X;
        double x = N * cosL * m;
        x += N * (1 - t + eta) * Math.pow(cosL, 3) * Math.pow(m, 3) / 6
                + N * (5 - 18 * t + t * t + 72 * eta - 58 * e12) * Math.pow(cosL, 5) * Math.pow(m, 5) / 120;
        // Returns {north, east}, with east shifted by 500000 so points west of o stay positive.
        // Example: latitude 0, one degree east of o gives roughly {0, 611325}.
        return new double[]{y, x + 500000.0};
    }


}
