/*
 * Computes a laser's direction and start point in the body frame given by each sample's attitude,
 * using survey samples of position, attitude angles and laser distance compared against one fixed
 * reference point. setOrigin must run before loadPoints, because it fixes the central meridian
 * that every sample is projected with. calculate then picks an offset from the serial, maps the
 * reference into each sample's frame through LaserMath, and averages directions and start points.
 * It then predicts each hit back in projected coordinates to report per-axis residuals. All of
 * this state lives in a shared static instance and persists between runs until reloaded.
 */
package laser;

import com.jalreza.lasercalculate.LaserPointData;
import com.jalreza.lasercalculate.LaserResultData;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LaserCalculator {

    /**
     * 产品编号
     */
    public String sn;

    /**
     * 地理中心点
     */
    public double[] origin = new double[3];

    /**
     * 投影中央经线
     */
    public double centralMeridian;

    /**
     * 点集
     */
    public List<LaserPoint> points = new ArrayList<>();

    /**
     * IMU转换至大地坐标系中，IMU原点坐标参数
     */
    public double[] offset;

    /**
     * 单例实例
     */
    public static LaserCalculator instance = new LaserCalculator();


    /**
     * Replaces the shared instance; code already holding the previous object keeps using it.
     */
    public static void setInstance(LaserCalculator instance) {
        LaserCalculator.instance = instance;
    }

    public static LaserCalculator getInstance() {
        return instance;
    }

    /**
     * 保留小数
     */
    public final double round(double value) {
        try {
            // US symbols keep the decimal separator a dot, so the formatted text parses back; e.g.
            // 116.3974567 becomes 116.397457, rounded half-even as DecimalFormat does by default.
            DecimalFormat df = new DecimalFormat("0.000000", DecimalFormatSymbols.getInstance(Locale.US));
            return Double.parseDouble(df.format(value));
        } catch (Exception e) {
            // Any formatting or parsing failure yields 0.0 instead of an exception.
            return 0.0;
        }
    }

    /**
     * 计算激光角校准
     */
    public LaserResultData calculate() {
        //根据不同型号，加载不同的偏移值
        if (null != sn && !"".equals(sn)) {
            // Characters at positions 1 and 2 of the serial choose the offset, e.g. a serial
            // beginning "A24" selects {0, -0.0282, 0.03903}; a serial shorter than three
            // characters makes substring throw.
            String index = sn.substring(1, 3);
            switch (index) {
                case "23":
                    setOffset(new double[]{0.000000, -0.039400, 0.023570});
                    break;
                case "24":
                    setOffset(new double[]{0.000000, -0.028200, 0.039030});
                    break;
                case "25":
                    setOffset(new double[]{0.000000, -0.049000, 0.051370});
                    break;
                case "26":
                    setOffset(new double[]{0.000000, -0.043600, 0.061860});
                    break;
                case "27":
                    setOffset(new double[]{0.000000, -0.047300, 0.052080});
                    break;
                // Unknown codes fall back to the same values as "25".
                default:
                    setOffset(new double[]{0.000000, -0.049000, 0.051370});
                    break;
            }
        } else {

            // An absent or empty serial also uses the "25" values; since calculate always calls
            // setOffset, any offset set earlier is replaced.
            setOffset(new double[]{0.000000, -0.049000, 0.051370});
        }

        //地理中心点
        double gx = origin[0];
        double gy = origin[1];
        double gz = origin[2];
        // cx, cy, cz is the offset point that every direction below is measured from.
        double cx = offset[0];
        double cy = offset[1];
        double cz = offset[2];
        //通过转换，以地理中心为原点，转换地理中心坐标下点位坐标；以地理中心为IMU的偏移量
        double[] x = new double[points.size()];
        double[] y = new double[points.size()];
        double[] z = new double[points.size()];
        //通过偏航角，俯仰角，横滚，位移量，求转换交点坐标
        for (int i = 0; i < points.size(); i++) {
            // The x and y differences are reference minus sample but z is sample minus reference;
            // solveTranslation then undoes the sample's rotation. The z sign is reversed again
            // when predicted hits are mapped back.
            double[] result = LaserMath.solveTranslation(gx - points.get(i).getX(), gy - points.get(i).getY(), points.get(i).getZ() - gz, points.get(i).getRow(), points.get(i).getPitch(), points.get(i).getYaw());
            x[i] = result[0];
            y[i] = result[1];
            z[i] = result[2];
        }
        //计算方向余弦
        double[] direX = new double[points.size()];
        double[] direY = new double[points.size()];
        double[] direZ = new double[points.size()];
        for (int i = 0; i < points.size(); i++) {
            // Unit vector between the offset point and the transformed reference, oriented from
            // the one with the larger y, so its y component is never positive.
            double[] result = LaserMath.directionCosines(cx, cy, cz, x[i], y[i], z[i]);
            direX[i] = result[0];
            direY[i] = result[1];
            direZ[i] = result[2];
        }
        double[] anglex = new double[points.size()];
        double[] angley = new double[points.size()];
        double[] anglez = new double[points.size()];
        //方向余弦向量
        for (int i = 0; i < points.size(); i++) {
            anglex[i] = direX[i];
            angley[i] = direY[i];
            anglez[i] = direZ[i];
        }
        //构造返回结果对象
        final LaserResultData result = new LaserResultData();

        // An empty point list makes every mean and variance 0/0, so all results become NaN.
        double ax = LaserMath.mean(anglex, points.size());
        double ay = LaserMath.mean(angley, points.size());
        double az = LaserMath.mean(anglez, points.size());
        // Population variances, divided by n, of each direction component across samples.
        double vx = LaserMath.variance(anglex, ax, points.size());
        double vy = LaserMath.variance(angley, ay, points.size());
        double vz = LaserMath.variance(anglez, az, points.size());

        result.setVectorAvers(new double[]{ax,ay,az});
        result.setVectorVaris(new double[]{vx,vy,vz});
        for (int i = 0; i < points.size(); i++) {
            // Each sample's deviation from the mean direction, in sample order.
            result.addVectorPoint(new double[]{anglex[i] - ax, angley[i] - ay, anglez[i] - az});
        }
        double[] starx = new double[points.size()];
        double[] stary = new double[points.size()];
        double[] starz = new double[points.size()];
        double[] hitx = new double[points.size()];
        double[] hity = new double[points.size()];
        double[] hitz = new double[points.size()];
        // hits counts samples with a real intersection and also indexes the packed hitx, hity and
        // hitz arrays, which hold only those samples.
        int hits = 0;
        for (int i = 0; i < points.size(); i++) {
            // Each start is searched along the mean direction, centred on the sample's transformed
            // position, with the sample's own laser distance as half-length. Samples with no hit
            // return (99,99,99) and are left out of these means while any sample hits.
            double[] result2 = LaserMath.selectIntersection(x[i], y[i], z[i], ax, ay, az, points.get(i).getLaserDis());
            starx[i] = result2[0];
            stary[i] = result2[1];
            starz[i] = result2[2];
            if (!(result2[0] == 99 && result2[1] == 99 && result2[2] == 99)) {
                hitx[hits] = result2[0];
                hity[hits] = result2[1];
                hitz[hits] = result2[2];
                hits++;
            }
        }
        if (hits == 0) {
            // No sample hit: the start stays the (99,99,99) placeholder, as before, not NaN.
            hitx = starx;
            hity = stary;
            hitz = starz;
            hits = points.size();
        }

        double sx = LaserMath.mean(hitx, hits);
        double sy = LaserMath.mean(hity, hits);
        double sz = LaserMath.mean(hitz, hits);
        // The start variances use the same hit subset as the means.
        double bx = LaserMath.variance(hitx, sx, hits);
        double by = LaserMath.variance(hity, sy, hits);
        double bz = LaserMath.variance(hitz, sz, hits);

        result.setStartAvers(new double[]{sx,sy,sz});
        result.setStartVaris(new double[]{bx,by,bz});
        for (int i = 0; i < points.size(); i++) {
            // Deviations are listed for every sample, including misses, each taken from the
            // hit-only mean.
            result.addStartPoints(new double[]{starx[i]-sx,stary[i]-sy,starz[i]-sz});
        }
        // Readable summary: the mean direction on one line and the mean start on the next,
        // separated by CRLF.
        String resultStr= "vector:"+ax+","+ay+","+az+"\r\n" +"start:"+sx+","+sy+","+sz;
        result.setResultStr(resultStr);
        String command = "SET,LASER,EXTRINSICPARA,";
        command += String.format(Locale.ENGLISH,"%.6f|%.6f|%.6f|%.6f|%.6f|%.6f|%.6f|%.6f|%.6f\r\n", sx, sy, sz, sx, sy, sz, ax, ay, az);
        result.setCommand(command);
        // Angle in degrees of the mean direction in the y-z plane: ay = -0.6 and az = 0.8 give
        // atan(-1.333) ≈ -53.13. ay = 0 gives ±90, and both zero gives NaN.
        double degree = Math.atan(az / ay) / Math.PI * 180;
        result.setAngle(degree);
        //预设点迭代点
        double[] precitionX = new double[points.size()];
        double[] precitionY = new double[points.size()];
        double[] precitionZ = new double[points.size()];
        for (int i = 0; i < points.size(); i++) {
            // Predicted hit in the body frame: from the mean start along the mean direction by the
            // sample's own laser distance, using the endpoint selectForwardPoint picks.
            double[] result2 = LaserMath.selectForwardPoint(sx, sy, sz, ax, ay, az, points.get(i).getLaserDis());
            precitionX[i] = result2[0];
            precitionY[i] = result2[1];
            precitionZ[i] = result2[2];
        }
        double[] rotateX = new double[points.size()];
        double[] rotateY = new double[points.size()];
        double[] rotateZ = new double[points.size()];
        for (int i = 0; i < points.size(); i++) {
            // rotateByEuler applies the rotation that solveTranslation inverted, turning the hit
            // back to world-aligned axes before the sample position is added.
            double[] result2 = LaserMath.rotateByEuler(precitionX[i], precitionY[i], precitionZ[i], points.get(i).getRow(), points.get(i).getPitch(), points.get(i).getYaw());
            rotateX[i] = result2[0];
            rotateY[i] = result2[1];
            rotateZ[i] = result2[2];
            rotateX[i] = rotateX[i] + points.get(i).getX();
            rotateY[i] = rotateY[i] + points.get(i).getY();
            // z is negated before the altitude is added, matching the flipped z difference given
            // to solveTranslation.
            rotateZ[i] = -1 * rotateZ[i] + points.get(i).getZ();
        }
        for (int i = 0; i < points.size(); i++) {
            // Residual per axis is the predicted hit minus the reference point.
            double dx = rotateX[i] - gx;
            double dy = rotateY[i] - gy;
            double dz = rotateZ[i] - gz;
            double predisi = Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2) + Math.pow(dz, 2));
            result.addResidualPoints(new double[]{dx,dy,dz});
            // An axis is flagged only when its residual exceeds 0.01 in magnitude: 0.02 flags,
            // while 0.005 and 0.0005 do not.
            result.addErrs(new boolean[]{LaserMath.isOutlier(dx, 0.001, 0.01), LaserMath.isOutlier(dy, 0.001, 0.01), LaserMath.isOutlier(dz, 0.001, 0.01)});
        }
        return result;
    }


    /**
     * 设置设备ID
     * @param sn
     */
    public void setSn(String sn) {
        this.sn = sn;
    }

    /**
     * 加载高斯投影平面直角坐标系中的点(PPK解算)
     */
    public void loadPoints(List<LaserPointData> datas) {
        // Earlier samples are dropped, so each call replaces the whole set.
        points.clear();
        for (int i = 0; i < datas.size(); i++) {
            LaserPointData d = datas.get(i);
            //坐标转换高斯投影
            double[] rs = GaussKrugerProjection.projectOnEllipsoid(d.getLon(), d.getLat(), centralMeridian, 6378137, 298.257224);
            points.add(new LaserPoint(rs[0], rs[1], d.getAlt(), d.getLaserDis(),
                    d.getRow(), d.getPitch(), d.getYaw()));
        }
    }

    /**
     * 中心点固定坐标
     * @param datas
     */
    public void setOrigin(double[] datas) {
        //PPK解算，获取地理中心点，即基准点
        double lat = datas[0];
        double lon = datas[1];
        // The reference's own longitude, rounded to six decimals, becomes the central meridian, so
        // the reference projects with an east value near 500000.
        centralMeridian = round(lon);
        double[] rs = GaussKrugerProjection.projectOnEllipsoid(lon, lat, centralMeridian, 6378137, 298.257224);

        // origin is filled in place with the projected north, the projected east, then the
        // altitude from datas[2].
        origin[0] = rs[0];
        origin[1] = rs[1];
        origin[2] = datas[2];
    }

    /**
     * 设置IMU转换至大地坐标系中，IMU原点坐标参数
     *
     * @param datas
     */
    public void setOffset(double[] datas) {
        // Stores the caller's array reference itself, so later changes to that array show through.
        offset = datas;
    }

}
