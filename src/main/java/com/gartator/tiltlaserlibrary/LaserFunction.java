/*
 * Converts instrument observations into geodetic coordinates of a measured point. Each position
 * method projects the given latitude and central meridian to Gauss-Krüger grid north and east. It
 * then works in that grid, either with trigonometry here or through LaserMeasureUtil and the
 * native TiltLaserMethod routines, which exchange 3×1 column matrices. Finally it inverse-projects
 * the grid result about the same central meridian and attaches the height. laserDirection instead
 * returns a grid azimuth, and no state is kept between calls.
 */
package com.gartator.tiltlaserlibrary;

import com.gartator.ARstakeout.coordinate.CoordinatePoint;

import geo.gauss.CentralMeridian;
import geo.gauss.GaussKrugerProjection;
import geo.gauss.GeoPoint2;

public class LaserFunction {






    /**
     * @param A  观测点大地纬度
     * @param L0 观测点中央子午线
     * @param H1 倾角测量仪高度
     * @param p  球面至大地点距离
     * @param a  倾斜角
     * @param b  水平角
     * @param α1 方位角
     * @return 根据观测点计算相位点理论坐标
     */
    public static CoordinatePoint calcPhasePoint(double A,
                                                 double L0,
                                                 double H1,
                                                 double a,
                                                 double b,
                                                 double α1,
                                                 double p) {
        // X, Y and Z are a unit pointing vector (X² + Y² + Z² reduces to sin²a + cos²a = 1) built
        // from tilt a, horizontal angle b and azimuth α1, all in radians because Math trig takes
        // radians; Y later drives the north offset and X the east offset.
        double X = (-Math.sin(a)) * Math.cos(α1) + Math.cos(a)
                * Math.sin(b) * Math.sin(α1);
        double Y = Math.sin(a) * Math.sin(α1) + Math.cos(a)
                * Math.sin(b) * Math.cos(α1);
        double Z = Math.cos(a) * Math.cos(b);
        // i is the angle from vertical: asin(Z) is the elevation, so a = b = 0 gives Z = 1 and i =
        // 0 (straight up), and Z = 0 gives i = π/2 (horizontal); Z is a product of cosines, so it
        // stays within [-1, 1].
        double i = (Math.PI / 2 - 0) - Math.asin(Z);
        double α;
        // Y of zero would divide by zero in atan(X / Y), so the azimuth is set directly: π/2 for
        // positive X, -π/2 (wrapped to 3π/2 below) for negative X, and 0 when X is also 0 because
        // signum(0) is 0.
        if (Y == 0) {
            α = (Math.signum(X) * Math.PI) / 2;
        } else {
            // atan only covers -π/2..π/2, so Y < 0 adds π to reach the opposite half; X = 1, Y =
            // -1 gives atan(-1) = -π/4, then 3π/4.
            α = Math.atan(X / Y);
            if (Y < 0) {
                α += Math.PI;
            }
        }
        // Wraps into [0, 2π): X = -1, Y = 1 gives -π/4, stored as 7π/4.
        if (α < 0) {
            α = α + 2 * Math.PI;
        }
        //1.计算观测点坐标
        GeoPoint2 mOut = new GeoPoint2();
        CentralMeridian deg = new CentralMeridian();
        // The observation point is projected at latitude A and longitude L0, with L0 also as
        // central meridian; its grid north and east become the origin for the offsets below.
        deg.centralMeridian = L0;
        CoordinatePoint coordinatePoint =
                GaussKrugerProjection.forwardProject(mOut, deg, A, L0);
        double mN = coordinatePoint.N;
        double mE = coordinatePoint.E;
        //2.计算相位点局部坐标
        double N_S = mN + p * Math.sin(i) * Math.cos(α);
        // Together with N_S, p·sin i is the horizontal reach, split by azimuth into north (cos α)
        // and east (sin α); p = 10, i = π/2, α = π/2 moves 10 east and 0 north.
        double E_S = mE + p * Math.sin(i) * Math.sin(α);
        // Height adds the vertical part p·cos i to the instrument height H1, so i above π/2
        // (pointing below horizontal) lowers it.
        double H = H1 + p * Math.cos(i);
        //3.逆向计算相位点大地经纬度
        CoordinatePoint phaseCoord =
                GaussKrugerProjection.inverseProject(L0, N_S, E_S);
        // A new point carries only latitude B, longitude L and the computed height; other fields
        // of phaseCoord are not copied.
        CoordinatePoint d_b = new CoordinatePoint();
        d_b.B = phaseCoord.B;
        d_b.L = phaseCoord.L;
        d_b.H = H;
        return d_b;
    }


    /**
     * @param x0 三棱镜1的X坐标
     * @param y0 三棱镜1的Y坐标
     * @param z0 三棱镜1的Z坐标
     * @param x1 三棱镜2的X坐标
     * @param y1 三棱镜2的Y坐标
     * @param z1 三棱镜2的Z坐标
     * @param x2 三棱镜3的X坐标
     * @param y2 三棱镜3的Y坐标
     * @param z2 三棱镜3的Z坐标
     * @param x  测量仪位置的X坐标
     * @param y  测量仪位置的Y坐标
     * @param z  测量仪位置的Z坐标
     * @return -
     */
    public static double[][] calculateCalibrationParameters(
            double x0, double y0, double z0,
            double x1, double y1, double z1,
            double x2, double y2, double z2,
            double x, double y, double z) {
        // Prism 2, prism 3 and the instrument position are packed as 3×1 columns (row = axis),
        // while prism 1 goes to the native routine as three scalars.
        double[][] lp = new double[3][1];
        lp[0][0] = x1;
        lp[1][0] = y1;
        lp[2][0] = z1;
        double[][] pl = new double[3][1];
        pl[0][0] = x2;
        pl[1][0] = y2;
        pl[2][0] = z2;
        double[][] p0 = new double[3][1];
        p0[0][0] = x;
        p0[1][0] = y;
        p0[2][0] = z;
        return TiltLaserMethod.calculateParameters(x0, y0, z0, lp, pl, p0);
    }


    /**
     * @param A  中心点纬度
     * @param L0 中心点经度
     * @param H  中心点海拔
     * @param p  斜距
     * @return 角度单位为弧度（rad)，返回值为逆向计算的经纬度
     */
    public static CoordinatePoint calculateLaserPoint(double A, double L0, double H,
                                                      double p,
                                                      double x0, double y0, double z0,
                                                      double x1, double y1, double z1,
                                                      double x2, double y2, double z2) {
        //计算仪器参数观测坐标
        CentralMeridian deg = new CentralMeridian();
        // Projecting latitude A at longitude L0 with L0 as central meridian uses the same zone as
        // the later inverse projection, so input and output share one grid.
        deg.centralMeridian = L0;
        CoordinatePoint coordinatePoint =
                GaussKrugerProjection.forwardProject(new GeoPoint2(), deg, A, L0);
        double N0 = coordinatePoint.N;
        double E0 = coordinatePoint.E;
        // calculateCalibrationCoordinate packs (N0, E0, H) as a column, copies p into all three
        // rows of a 3×1 vector and calls native calculateCoordinate; rows 0..2 of column 0 of the
        // result are read as north, east and height.
        double[][] ds = LaserMeasureUtil.calculateCalibrationCoordinate(
                x0, y0, z0, N0, E0, H, p, x1, y1, z1, x2, y2, z2);
        double x = ds[0][0];
        double y = ds[1][0];
        double z = ds[2][0];
        // Grid north and east go back to latitude and longitude about L0; the height of that
        // returned point is then overwritten with z.
        CoordinatePoint p1 =
                GaussKrugerProjection.inverseProject(L0, x, y);
        p1.H = z;
        return p1;
    }


    /**
     * 与 calculateLaserPoint 相同，但使用替代方程计算坐标
     */
    public static CoordinatePoint calculateLaserPoint2(double A, double L0, double H,
                                                       double p,
                                                       double x0, double y0, double z0,
                                                       double x1, double y1, double z1,
                                                       double x2, double y2, double z2) {
        CentralMeridian deg = new CentralMeridian();
        deg.centralMeridian = L0;
        CoordinatePoint coordinatePoint =
                GaussKrugerProjection.forwardProject(new GeoPoint2(), deg, A, L0);
        double N0 = coordinatePoint.N;
        double E0 = coordinatePoint.E;
        // Unlike calculateLaserPoint, calculateCalibrationCoordinate2 hands p to native
        // calculateCoordinate2 as one scalar rather than a three-row vector; reading the result is
        // identical.
        double[][] ds = LaserMeasureUtil.calculateCalibrationCoordinate2(
                x0, y0, z0, N0, E0, H, p, x1, y1, z1, x2, y2, z2);
        double x = ds[0][0];
        double y = ds[1][0];
        double z = ds[2][0];
        CoordinatePoint p1 =
                GaussKrugerProjection.inverseProject(L0, x, y);
        p1.H = z;
        return p1;
    }



    /**
     * @param A  仪器的纬度
     * @param L0 仪器的经度
     * @param H  仪器的海拔
     * @param p  距离
     * @param θ  旋转角（rad）
     * @param x0 转换后球面中的X
     * @param y0 转换后球面中的Y
     * @param z0 转换后球面中的Z
     * @param x1 平面垂线交点的X
     * @param y1 平面垂线交点的Y
     * @param z1 平面垂线交点的Z
     * @param x2 平面的垂线L
     * @param y2 平面的垂线L
     * @param z2 平面的垂线L
     * @param A1 旋转轴的方向向量
     * @param B1 旋转轴过的点
     */
    public static CoordinatePoint calculateRotatingLaserPoint(double A, double L0, double H,
                                                              double p,
                                                              double θ,
                                                              double x0, double y0, double z0,
                                                              double x1, double y1, double z1,
                                                              double x2, double y2, double z2,
                                                              double[][] A1, double[][] B1) {
        //激光点计算的三个参数为，仪器点的ENH坐标
        //1.根据仪器的经纬度计算观测的E N
        CentralMeridian deg = new CentralMeridian();
        deg.centralMeridian = L0;
        CoordinatePoint coordinatePoint =
                GaussKrugerProjection.forwardProject(new GeoPoint2(), deg, A, L0);
        double N0 = coordinatePoint.N;
        double E0 = coordinatePoint.E;
        // The arguments are reordered for the native call: axis point B1 first, then the prism 2
        // and prism 3 columns, axis direction A1, the (N0, E0, H) column, θ and p; A1 and B1 pass
        // through as given, in the 3×1 form testRotationCoordinate uses.
        double[][] doubles = LaserMeasureUtil.calculateRotationCoordinate(x0, y0, z0,
                N0, E0, H,
                x1, y1, z1,
                x2, y2, z2,
                θ, p, A1, B1);
        double x = doubles[0][0];
        double y = doubles[1][0];
        double z = doubles[2][0];
        // The grid result becomes latitude and longitude about L0, and its height is replaced by
        // z.
        CoordinatePoint o = GaussKrugerProjection.inverseProject(L0, x, y);
        o.H = z;
        return o;
    }


    /**
     * 与 calculateRotatingLaserPoint 相同，但使用新算法计算旋转坐标
     */
    public static CoordinatePoint calculateRotatingLaserPoint2(double A, double L0, double H,
                                                               double p,
                                                               double θ,
                                                               double x0, double y0, double z0,
                                                               double x1, double y1, double z1,
                                                               double x2, double y2, double z2,
                                                               double[][] A1, double[][] B1) {
        CentralMeridian deg = new CentralMeridian();
        deg.centralMeridian = L0;
        CoordinatePoint coordinatePoint =
                GaussKrugerProjection.forwardProject(new GeoPoint2(), deg, A, L0);
        double N0 = coordinatePoint.N;
        double E0 = coordinatePoint.E;
        // Same argument order as calculateRotatingLaserPoint, routed to native
        // calculateRotationCoordinate2.
        double[][] doubles = LaserMeasureUtil.calculateRotationCoordinate2(x0, y0, z0,
                N0, E0, H,
                x1, y1, z1,
                x2, y2, z2,
                θ, p, A1, B1);
        double x = doubles[0][0];
        double y = doubles[1][0];
        double z = doubles[2][0];
        CoordinatePoint o = GaussKrugerProjection.inverseProject(L0, x, y);
        o.H = z;
        return o;
    }






    public static double laserDirection(double centerLatitude,
                                        double centerLongitude,
                                        double centerH,
                                        double x0,
                                        double y0,
                                        double z0,
                                        double x1,
                                        double y1,
                                        double z1) {
        //计算点向量
        CentralMeridian deg = new CentralMeridian();
        // The centre point is projected at its own longitude, used as central meridian, as in the
        // other methods.
        deg.centralMeridian = centerLongitude;
        CoordinatePoint coordinatePoint =
                GaussKrugerProjection.forwardProject(new GeoPoint2(), deg, centerLatitude, centerLongitude);
        double N0 = coordinatePoint.N;
        double E0 = coordinatePoint.E;
        //计算点向量
        double[][] ds = LaserMeasureUtil.calculateCalibrationCoordinate(x0, y0, z0, N0, E0, centerH, 1, 3.101245, 4.306888,
                1.99359, x1, y1, z1);
        // ds is the point from calculateCalibrationCoordinate with distance fixed at 1 and
        // constant values in the prism-2 slots; its north and east rows give a direction from the
        // centre.
        double resultN = ds[0][0];
        double resultY = ds[1][0];
        double g = ds[2][0];
        double s;
        // x and y are north and east offsets from the centre, so the angle runs from north toward
        // east.
        double x = resultN - N0;
        double y = resultY - E0;
        // Avoids dividing by zero: due east (y > 0) gives π/2, due west gives -π/2 and then 3π/2,
        // and a zero offset gives 0.
        if (x == 0) {
            s = (Math.signum(y) * Math.PI) / 2;
        } else {
            s = Math.atan(y / x);
            // Southern half: x = -1, y = 0 gives atan(0) = 0, then π (due south).
            if (x < 0) {
                s += Math.PI;
            }
        }
        // The result lies in [0, 2π): x = 1, y = -1 gives -π/4, returned as 7π/4.
        if (s < 0) {
            s = s + 2 * Math.PI;
        }
        return s;
    }


}
