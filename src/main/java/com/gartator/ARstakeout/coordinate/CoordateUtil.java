/*
 * Converts between geodetic latitude and longitude in radians and Gauss–Krüger plane coordinates
 * in metres. The public wrappers create a default Projection and Cellipsoid, set only the central
 * meridian, and call the forward routine or GaussXYtoBL. The forward routine builds meridian-arc
 * coefficients A0–A8 from the ellipsoid, then adds series in the longitude difference. The inverse
 * finds the footpoint latitude by iteration and expands back from it. Going forward, scale and
 * false offsets are applied last; going back, they are removed first.
 */
package com.gartator.ARstakeout.coordinate;

public class CoordateUtil {
	// 第二个参数同时作为中央子午线和经度（弧度）
	public static CoordinatePoint BLtoXY(double lat, double lon) {

		Projection proj = new Projection();

		proj.centerMeridian = lon;

		CoordinatePoint gtm_buf=  GaussBLtoXY (new Cellipsoid(), proj,  lat,  lon);

		return gtm_buf;

	}

    /**
     * The first argument sets the central meridian. GaussBLtoXY receives the second argument as
     * its latitude and the third as its longitude.
     */
    public static CoordinatePoint BLtoXY2(double lon_00, double lon, double lat) {

        Projection proj = new Projection();
        proj.centerMeridian =lon_00 ;
        CoordinatePoint gtm_buf=  GaussBLtoXY (new Cellipsoid(), proj,  lon,  lat);

        return gtm_buf;

    }



    // 由大地坐标计算高斯平面坐标，Lat 纬度、Lon 经度（弧度）
    private static CoordinatePoint GaussBLtoXY ( Cellipsoid cellipsoid,    Projection projectParam, double Lat, double Lon)
    {
        //1：已知数据

        double B=Lat*180/ Math.PI;
        double L=Lon*180/ Math.PI;

        double h = projectParam.projectionElevation;//高程

        double e = 1 / cellipsoid._f;

        e = Math.sqrt(2.0 * e - Math.pow(e, 2.0));//第一偏心率

        // The projection elevation enlarges the semi-major axis. With the default elevation of 0
        // this is just cellipsoid.a, and b, c and m0 all follow from it.
        double a = cellipsoid.a + h * Math.sqrt(1.0 - Math.pow(e, 2.0) * Math.pow(Math.sin(projectParam.meanLatitude), 2.0));//投影面长半轴

        double f = 1/cellipsoid._f;//扁率

        double ee = Math.sqrt(2.0 * f - Math.pow(f, 2.0));//第一偏心率

        double e2 = Math.sqrt(1 / Math.pow(1.0 - f, 2.0) - 1.0);//第二偏心率

        double b = (1.0 - f) * a;//短半轴

        double c = Math.pow(a, 2.0) / b;//极曲率半径

        // b²/a equals a(1−e²), the meridian radius of curvature at the equator.
        double m0 = Math.pow(b, 2.0) / a;

        /**3：计算子午线弧长公式系数*/

        double A0 = (1.0+0.75*Math.pow(ee, 2.0)+0.703125*Math.pow(ee, 4.0)+0.68359375*Math.pow(ee, 6.0)+0.6729125976562500*Math.pow(ee, 8.0)) *m0*Math.PI/180.0;

        double A2 = m0*(0.75*Math.pow(ee, 2.0) + 0.703125*Math.pow(ee, 4.0) + 0.68359375*Math.pow(ee, 6.0) + 0.6729125976562500*Math.pow(ee, 8.0));

        double A4 = m0*(0.46875*Math.pow(ee, 4.0)+0.45572916666666666666666666666667*Math.pow(ee, 6.0)+0.44860839843750000000000000*Math.pow(ee, 8.0));

        double A6 = (0.36458333333333333333333*Math.pow(ee, 6.0)+0.35888671875*Math.pow(ee, 8.0)) *m0;

        double A8 = m0*(0.30761718750*Math.pow(ee, 8.0));



        double dL = L - projectParam.centerMeridian*180/ Math.PI;//经差(度)

        // B returns to radians for sin, cos and tan. The arc length multiplies it back to degrees,
        // because A0 carries a π/180 factor and so gives metres per degree.
        B = DuToRadian( B);

        double sinB = Math.sin(B);
        double cosB = Math.cos(B);

        //子午线弧长
        double X0 = A0 * B * 180 / Math.PI - (A2 * sinB + A4 * Math.pow(sinB, 3.0) + A6 * Math.pow(sinB, 5.0) + A8 * Math.pow(sinB, 7.0)) * cosB;

        double tGB = Math.tan(B);

        double mcosB=e2*cosB;

        double V = Math.sqrt(Math.pow(mcosB, 2.0) + 1.0);

        // l is the longitude difference in radians times cos B, and it is the expansion variable
        // of both series. For example, 1° at B = 60° gives l ≈ 0.00873.
        double l = cosB * dL * Math.PI / 180;

        double N = c / V;//卯酉圈曲率半径

        /**4：克吕格算法*/

        double X = X0 + N * tGB * (Math.pow(l, 2.0) / 2.0 + (5.0 - Math.pow(tGB, 2.0) + Math.pow(mcosB, 2.0) * 9.0
                + Math.pow(mcosB, 4.0) * 4.0) * Math.pow(l, 4.0) / 24.0 + (61.0 - Math.pow(tGB, 2.0) * 58.0
                + Math.pow(tGB, 4.0) + Math.pow(mcosB, 2.0) * 270.0 - Math.pow(mcosB, 2.0) * 330.0 * Math.pow(tGB, 2.0))
                * Math.pow(l, 6.0) / 720.0);

        double Y = N * ((1.0 - Math.pow(tGB, 2.0) + Math.pow(mcosB, 2.0)) * Math.pow(l, 3.0) / 6.0 + l + (5.0
                - Math.pow(tGB, 2.0) * 18.0 + Math.pow(tGB, 4.0) + Math.pow(mcosB, 2.0) * 14.0
                - Math.pow(mcosB, 2.0) * 58.0 * Math.pow(tGB, 2.0)) * Math.pow(l, 5.0) / 120.0);



        // Scale is applied before the false offsets are added, so the 500000 easting is never
        // scaled. GaussXYtoBL undoes these steps in reverse order.
        X=X*projectParam.scale ;//高斯正算公式中X x坐标值
        Y=Y*projectParam.scale ;//高斯正算公式中Z y坐标值

        X=X+projectParam.northingConstant;
        Y=Y+projectParam.eastingConstant;

        CoordinatePoint p = new CoordinatePoint();
        p.N=X;
        p.E=Y;

        return p;
    }



	// 由高斯平面坐标计算大地坐标，返回弧度
	public static  CoordinatePoint GaussXYtoBL(Cellipsoid cellipsoid,    Projection projectParam, double XA,
			double ZA) {
		double h = projectParam.projectionElevation;// 高程

		double e = 1 / cellipsoid._f;

		e = Math.sqrt(2.0 * e - Math.pow(e, 2.0));// 第一偏心率

		double a = cellipsoid.a + h
				* Math.sqrt(1.0 - Math.pow(e, 2.0)
						* Math.pow(Math.sin(projectParam.meanLatitude), 2.0));// 投影面长半轴

		double f = 1 / cellipsoid._f;// 扁率

		double ee = Math.sqrt(2.0 * f - Math.pow(f, 2.0));// 第一偏心率

		double e2 = Math.sqrt(1 / Math.pow(1.0 - f, 2.0) - 1.0);// 第二偏心率

		double b = (1.0 - f) * a;// 短半轴

		double c = Math.pow(a, 2.0) / b;// 极曲率半径

		double m0 = Math.pow(b, 2.0) / a;

		/** 3：计算子午线弧长公式系数公式系数 */

		double A0 = (1.0 + 0.75 * Math.pow(ee, 2.0) + 0.703125
				* Math.pow(ee, 4.0) + 0.68359375 * Math.pow(ee, 6.0) + 0.6729125976562500
				 * Math.pow(ee,8.0)) * m0 * Math.PI / 180.0;


		double A2 = m0
				* (0.75 * Math.pow(ee, 2.0) + 0.703125 * Math.pow(ee, 4.0)
						+ 0.68359375 * Math.pow(ee, 6.0) + 0.67291259765625 *
						 Math.pow(ee, 8.0));

		double A4 = m0
				* (0.46875
						* Math.pow(ee, 4.0)
						+ 0.455729166666666666666666666666666666666666666666666666666667
						* Math.pow(ee, 6.0) + 0.448608398437500000000000000000000000000
						* Math.pow(ee, 8.0));

		double A6 = (0.3645833333333333333333333333333333333333333333333333333333333
				* Math.pow(ee, 6.0)
				+ 0.35888671875 * Math.pow(ee, 8.0))
				* m0;

		double A8 = m0 * (0.3076171875 * Math.pow(ee, 8.0));


		ZA=ZA-projectParam.eastingConstant;
		XA=XA-projectParam.northingConstant;

		ZA = ZA/ projectParam.scale;
		XA = XA/ projectParam.scale;



		/**4：克吕格算法*/

		// 底点纬度初值
		double Bf = DuToRadian(XA / A0);

		double Bf_pre;

		/**
		 * 5、迭代计算底点纬度
		 */

		do {
			// This is a fixed-point iteration. Each pass adds the periodic arc terms, evaluated at
			// the current guess, back to XA. It stops once two successive guesses differ by less
			// than 1e-12 rad.
			Bf_pre = Bf;

			double Sf = Math.sin(Bf);
			double Cf = Math.cos(Bf);

			Bf = DuToRadian((XA + (A2 * Sf + A4 * Math.pow(Sf, 3.0) + A6
					* Math.pow(Sf, 5.0) + A8 * Math.pow(Sf, 7.0)) * Cf) / A0);

		} while (!(Math.abs(Bf - Bf_pre) < Math.pow(10.0, -12.0)));


		double tnf = Math.tan(Bf);
		double yf = e2 * Math.cos(Bf);
		// t is the easting divided by the prime-vertical radius at the footpoint, since c/√(1+η²)
		// is that radius.
		double t = ZA * Math.sqrt(Math.pow(yf, 2.0) + 1.0) / c;

		// 纬度(度)
		double Bd = Bf * 180.0 / Math.PI - (Math.pow(yf, 2.0) + 1.0) * tnf / Math.PI
				* (Math.pow(t, 2.0) * 90.0 - (Math.pow(tnf, 2.0) * 3.0 + 5.0 + Math.pow(yf, 2.0)
				- Math.pow(yf, 2.0) * 9.0 * Math.pow(tnf, 2.0)) * 7.5 * Math.pow(t, 4.0)
				+ (Math.pow(tnf, 2.0) * 90.0 + 61.0 + Math.pow(tnf, 4.0) * 45.0) * 0.25 * Math.pow(t, 6.0));

		// 经差(度)
		double dL = 1.0 / (Math.cos(Bf) * Math.PI) * (t * 180.0
				- (Math.pow(tnf, 2.0) * 2.0 + 1.0 + Math.pow(yf, 2.0)) * 30.0 * Math.pow(t, 3.0)
				+ (Math.pow(tnf, 2.0) * 28.0 + 5.0 + Math.pow(tnf, 4.0) * 24.0) * 1.5 * Math.pow(t, 5.0));

		// Latitude and longitude are built in degrees here and converted to radians just below.
		double Lf = projectParam.centerMeridian * 180.0 / Math.PI + dL;

		CoordinatePoint p1 = new CoordinatePoint();
		p1.B = Bd * Math.PI / 180;
		p1.L = Lf * Math.PI / 180;
		return p1;
	}

	// 注意 返回的B纬度 L经度（弧度）
	public static CoordinatePoint XYtoBL(double lon,  double x, double z) {

		Projection proj = new Projection();

		proj.centerMeridian =  lon; // 中央子午线（弧度）

		Cellipsoid ce_WGS84 = new Cellipsoid();
		return GaussXYtoBL(ce_WGS84, proj, x, z);
	}

	//角度转换为弧度
	public static double DuToRadian(double dDu) {
		
		return ((dDu * Math.PI) / 180.0);
	}
}
