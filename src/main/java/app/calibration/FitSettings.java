/*
 * Propagates measurement errors into per-axis standard deviations of a point computed from a base
 * position plus azimuth, elevation and range. covariance builds a 3x6 Jacobian, puts the six input
 * variances on a diagonal C and returns only the diagonal of J·C·Jᵀ; stdDevs takes square roots of
 * it. rangeError and planarStdDevs combine the same sigmas in closed form without the Jacobian.
 * The setters take millimetres, arcseconds or mm/km, convert them to metres, radians or a unitless
 * ratio, and return this, so calls can be chained after create().
 */
package app.calibration;

import static java.lang.Math.cos;
import static java.lang.Math.sin;
import static java.lang.Math.sqrt;

/**
 * 工具类
 * 每组测量中，观测值的期望、方差计算
 */
public class FitSettings {

    /**
     * Stored in metres; the default 0.0001 is 0.1 mm.
     */
    public double sigmaX =  0.0001;         // East方向GNSS的合成精度
    public double sigmaY =  0.0001;         // North方向GNSS的合成精度
    public double sigmaZ =  0.0001;         // Up方向GNSS的合成精度

    /**
     * One arcsecond in radians, about 4.848e-6.
     */
    public double azimuthSigma   = Math.toRadians(1.0/3600.0*1);           //测角精度 弧度
    public double elevationSigma = Math.toRadians(1.0/3600.0*1);           //测角精度 弧度
    public double rangeSigma     = 0.001;                                  //距离精度
    /**
     * Unitless ratio multiplied by range; 1e-6 equals 1 mm per km, the unit setRangeSigmas
     * accepts.
     */
    public double rangeRateSigma = 1e-6;                                   //距离随距离变化的比例中误差

    /**
     * Stored in metres, as setOffsets converts from millimetres.
     */
    public double offsetX = 0.0001;             //east方向偏移xc
    public double offsetY = 0.0001;             //North方向的偏移
    public double offsetZ = 0.0001;             //Up方向偏移

    public FitSettings() {
    }

    public static FitSettings create() {
        return new FitSettings();
    }

    /**
     * 计算jacobi矩阵
     */
    private double[][] jacobian(double va, double ve, double sd) {
        // Partial derivatives of (x + sd·cos ve·cos va, y + sd·cos ve·sin va, z + sd·sin ve) with
        // respect to the columns x, y, z, va, ve, sd.
        double[][] J = new double[3][6];
        J[0][0] = 1;
        J[0][1] = 0;
        J[0][2] = 0;
        J[0][3] = -sd * sin(va) * cos(ve);
        J[0][4] = -sd * cos(va) * sin(ve);
        J[0][5] = cos(ve) * cos(va);
        J[1][0] = 0;
        J[1][1] = 1;
        J[1][2] = 0;
        J[1][3] = sd * cos(ve) * cos(va);
        J[1][4] = -sd * sin(ve) * sin(va);
        J[1][5] = cos(ve) * sin(va);
        J[2][0] = 0;
        J[2][1] = 0;
        J[2][2] = 1;
        J[2][3] = 0;
        J[2][4] = sd * cos(ve);
        J[2][5] = sin(ve);

        return J;
    }

    /**
     * 验证仿真
     */
    public static void main(String[] args) {
        double range = 100;

        FitSettings create = FitSettings.create();

        System.out.println("sd=" + range * 1);
        // Loop variable va is used in degrees as the elevation argument, sweeping -2.0 to 2.9 in
        // 0.1 steps at azimuth 0 and range 100 m.
        for (int i = -20; i < 30; i++) {

            double va = i * 0.1;

            double sW, sL, sH;

            double hhh[] = create.stdDevs(0, Math.toRadians(va), range);
            sW = hhh[0];
            sL = hhh[1];
            sH = hhh[2];

            System.out.println(String.format("va=%f stdN=%.1f mm stdE=%.1f mm stdZ=%.1f mm", va, sW * 1000, sL * 1000, sH
                    * 1000));

        }

    }

    /**
     * GNSS定位精度计算
     * @param ta Azimuth     单位弧度
     * @param ne Elevation   单位弧度
     * @param sd Range
     * @return
     */
    public double[] stdDevs(double ta, double ne, double sd) {
        // Square roots of the variances, in metres because every sigma is stored in metres.
        double[] stds = covariance(ta, ne, sd);
        return new double[] { sqrt(stds[0]), sqrt(stds[1]), sqrt(stds[2]) };
    }


    /**
     * 求距离误差
     * @param ne Elevation   单位弧度
     * @param sd Range
     * @return 距离误差
     */
    public double rangeError(double ne, double sd) {
        // cos(0) is 1, so the horizontal position variances are added unscaled. With defaults, ne
        // = 0 and sd = 100 this gives sqrt(2e-8 + 1.01e-6 + 0 + 2.35e-7), about 1.12 mm.
        return sqrt(
                (sigmaX*sigmaX + sigmaY*sigmaY) * cos(0) * cos(0) +
                        (rangeSigma*rangeSigma + sd*sd*rangeRateSigma * rangeRateSigma)*cos(ne) * cos(ne) +
                        elevationSigma*elevationSigma*sd * sin(ne)  * sd * sin(ne) +
                        azimuthSigma*azimuthSigma*sd * cos(ne)  * sd * cos(ne));
    }

    /**
     * 求方差
     * @param va Azimuth     单位弧度
     * @param ve Elevation   单位弧度
     * @param sd Range
     * @return (w,e,u)
     */
    public double[] covariance(double va, double ve, double sd) {

        // Input order matches the Jacobian columns: position x, y, z, azimuth, elevation, range.
        double[][] J = jacobian(va, ve, sd);

        // Position, azimuth, elevation, range
        double[] C = { sigmaX* sigmaX,
                sigmaY* sigmaY,
                sigmaZ* sigmaZ,
                azimuthSigma* azimuthSigma,
                elevationSigma* elevationSigma,
                rangeSigma* rangeSigma + sd* sd*rangeRateSigma * rangeRateSigma };

        //测量方差 = J * C * J_t
        return new double[] {
                C[0]*J[0][0]*J[0][0] + C[1]*J[0][1]*J[0][1] + C[2]*J[0][2]*J[0][2] + C[3]*J[0][3]*J[0][3] + C[4]*J[0][4]*J[0][4] + C[5]*J[0][5]*J[0][5],
                C[0]*J[1][0]*J[1][0] + C[1]*J[1][1]*J[1][1] + C[2]*J[1][2]*J[1][2] + C[3]*J[1][3]*J[1][3] + C[4]*J[1][4]*J[1][4] + C[5]*J[1][5]*J[1][5],
                C[0]*J[2][0]*J[2][0] + C[1]*J[2][1]*J[2][1] + C[2]*J[2][2]*J[2][2] + C[3]*J[2][3]*J[2][3] + C[4]*J[2][4]*J[2][4] + C[5]*J[2][5]*J[2][5]
        };
    }

    public double[] planarStdDevs(double ne, double sd) {
        // Range and elevation errors are projected onto two perpendicular axes rotated by ne; the
        // returned values are square roots of the two sums.
        double rngVar = rangeSigma * rangeSigma + sd * sd * rangeRateSigma * rangeRateSigma;
        double eVar = elevationSigma * elevationSigma * sd * sd;
        double xVar = rngVar * cos(ne) * cos(ne) + eVar * sin(ne) * sin(ne);
        double yVar = rngVar * sin(ne) * sin(ne) + eVar * cos(ne) * cos(ne);
        return new double[] { sqrt(xVar), sqrt(yVar) };
    }

    /**
     * 配置角度测量中误差
     * @param sigmaAngle 秒
     * @param sigmaElevation 秒
     */
    public FitSettings setAngleSigmas(double sigmaAngle, double sigmaElevation) {
        // For example 2 arcseconds becomes 2 × 4.848e-6 ≈ 9.70e-6 rad.
        azimuthSigma   = sigmaAngle     * Math.toRadians(1.0/3600.0);
        elevationSigma = sigmaElevation * Math.toRadians(1.0/3600.0);
        return this;
    }

    /**
     * 设置 仪器偏移量
     * @param offsetX mm
     * @param offsetY mm
     * @param offsetZ mm
     * @return
     */
    public FitSettings setOffsets(double offsetX, double offsetY, double offsetZ) {
        // Millimetres to metres, so 5 mm is stored as 0.005.
        this.offsetX = offsetX*0.001;
        this.offsetY = offsetY*0.001;
        this.offsetZ = offsetZ*0.001;
        return this;
    }

    /**
     * 配置距离测量的精度 m
     * @param sigmaRange mm
     * @param sigmaRangeRate mm/km
     */
    public FitSettings setRangeSigmas(double sigmaRange, double sigmaRangeRate) {
        this.rangeSigma     = sigmaRange*0.001;
        // mm/km to a ratio: 2 mm/km becomes 2e-6, adding 0.2 mm of sigma at 100 m.
        this.rangeRateSigma = sigmaRangeRate*0.001*0.001;
        return this;
    }

    /**
     * 配置 GNSS1测量精度
     * @param sigmaX mm
     * @param sigmaY mm
     * @param sigmaZ mm
     */
    public FitSettings setPositionSigmas(double sigmaX, double sigmaY, double sigmaZ) {
        // Millimetres to metres, like the other setters.
        this.sigmaX = sigmaX *0.001;
        this.sigmaY = sigmaY *0.001;
        this.sigmaZ = sigmaZ*0.001;
        return this;
    }
}
