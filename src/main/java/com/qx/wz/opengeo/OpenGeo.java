package com.qx.wz.opengeo;

import android.util.Log;

import com.qx.wz.opengeo.bean.Coordinates;
import com.qx.wz.opengeo.bean.GeoMetry;
import com.qx.wz.opengeo.bean.JniResult;
import com.qx.wz.opengeo.bean.Parameters;
import com.qx.wz.opengeo.bean.Posture;
import com.qx.wz.opengeo.bean.TitleAngle;
import com.qx.wz.opengeo.bean.Units;

/**
 * The native methods declared here are bound at runtime from the libraries loaded below.
 */
@SuppressWarnings("JniMissingFunction")
public class OpenGeo {
    private static final String TAG = "OpenGeo";

    static {
        // "proj" is loaded before "opengeo" so that its symbols already exist when "opengeo"
        // links. Reversing the order can make the second load fail.
        System.loadLibrary("proj");
        System.loadLibrary("opengeo");
    }

    /**
     * Jni 结果上报。
     * @param jniResult
     */
    private void reportJniResult(JniResult jniResult){

        // This assumes jniResult is not null; a null value throws NullPointerException while the
        // log message is built.
        Log.w(TAG,"reportJniResult jniResult " + jniResult.toString() + "mCallback= " + QxAlgoManager.getInstance().mCallback);
        // mCallback is read again for each use. If another thread clears it after this check, the
        // next read can be null.
        if(QxAlgoManager.getInstance().mCallback != null){
            // The second argument passed to setGeoMetryResult is always true in this path.
            QxAlgoManager.getInstance().mCallback.onDividePointChanged(QxAlgoManager.getInstance().setGeoMetryResult(jniResult,true));
        }

    }

    /**
     * 取消Native监听。
     * @param callback
     */
    public void removeGeoCallback(QxAlgoManager.Callback callback){
        // The callback argument is ignored. The native side always receives 0, whichever listener
        // the caller passes in.
        removeNativeCallback(0);
    }

    //##############################################  3D Function  ##############################################

    /**
     * 经纬高转平面坐标
     *
     * @param BLH 纬经高
     * @param params 投影参数
     * @param ellipsoids 参考椭球
     */
    public native JniResult BLH2xyh(Coordinates.Point.BLH BLH, Parameters.ProjectParameter params, Coordinates.Ellipsoids ellipsoids);

    /**
     * 平面坐标转经纬高
     *
     * @param point 平面坐标
     * @param params 投影参数
     * @param ellipsoids 参考椭球
     */
    public native JniResult xyh2BLH(Coordinates.Point.xyh point, Parameters.ProjectParameter params, Coordinates.Ellipsoids ellipsoids);

    /**
     * 七参数转换
     *
     * @param BLH 源坐标
     * @param parameter 转换七参数
     */
    public native JniResult XYZ2XYZ(Coordinates.Point.XYZ BLH, Parameters.Seven parameter, boolean angle_sec);

    /**
     * 四参数平面坐标转换
     */
    public native JniResult xyh2xyh(Coordinates.Point.xyh point, Parameters.Four parameter, boolean flag);

    /**
     * 七参数平面坐标转换
     */
    public native JniResult xyh2xyh2(Coordinates.Point.xyh point, Parameters.Seven parameter);

    /**
     * 计算三参数
     *
     * @param sourcePoint 源点
     * @param goalPoint 目标点
     */
    public native JniResult PcThreeParameter(Coordinates.Point.XYZ sourcePoint, Coordinates.Point.XYZ goalPoint);


    /**
     * 计算四参数
     *
     * @param sourcePoints 源点集合
     * @param targetPoints 目标点集合
     */
    public native JniResult PcFourParameter(Coordinates.Point.xyh[] sourcePoints, Coordinates.Point.xyh[] targetPoints);

    /**
     * 计算七参数
     *
     * @param sourcePoints 源点集合
     * @param targetPoints 目标点集合
     */
    public native JniResult PcSevenParameter(Coordinates.Point.XYZ[] sourcePoints, Coordinates.Point.XYZ[] targetPoints);

    /**
     * 高程拟合
     */
    public native JniResult calHeightFitting(Coordinates.Point.xyh[] sourcePoints, Coordinates.Point.xyh[] targetPoints, int fittingType);

    /**
     * 计算正常高
     */
    public native JniResult calNoramlHeight(Coordinates.Point.BLH BLH, Parameters.HeightFitting heightFitting, boolean flag);

    /**
     * 调研IMU计算接口
     */
    public native void test(Posture posture, Coordinates.Point.BLH refPt, double mountPoleLength, Coordinates.Point.BLH antBLH);

    /**
     * 调研IMU校平
     */
    public native JniResult adjustGroundBLH(int backBasePtId, Posture posture, double height1, double height2, Coordinates.Point.BLH basePtBLH);

    /**
     * 调研IMU校平
     */
    public native JniResult transGroundBLH2AntCenterBLH(int backBasePtId, Posture posture, Coordinates.Point.BLH groundBLH, double mountPoleLength);

    /**
     * 调研IMU校平
     */
    public native JniResult transAntCenterBLH2GroundBLH(int backBasePtId, Posture posture, Coordinates.Point.BLH antCenterBLH, double mountPoleLength);

    /**
     * 计算倾斜角
     */
    public native TitleAngle calTitleAngle(Posture posture);

    /**
     * 正向计算
     *
     * @param point1 计算前参考点
     * @param point2 计算后参考点
     * @param refAngle 线方位角
     * @param distance 距离
     */
    public native JniResult CoordinateForward(GeoMetry.Point point1, GeoMetry.Point point2, GeoMetry.Angle refAngle, double distance);

    /**
     * 反向计算
     */
    public native JniResult CoordinateReverse(GeoMetry.Point point1, GeoMetry.Point point2);

    /**
     * Callback.
     */
    public native JniResult removeNativeCallback(int callBack);


    //##############################################  2D Function  ##############################################

    /**
     * 两点-距离计算 2D 3D
     */
    public native JniResult CalDist(GeoMetry.Point fromPoint, GeoMetry.Point toPoint, boolean is2D);

    /**
     * 两点-方位角计算
     */
    public native JniResult CalAzimuth(GeoMetry.Point fromPoint, GeoMetry.Point toPoint);

    /**
     * 一点-距离-方位角计算
     *
     * @param firstPoint 第一个点坐标
     * @param distance 两点距离
     * @param angle 线方向角
     */
    public native JniResult ByPoint2(GeoMetry.Point firstPoint, double distance, double angle, double is_right);

    /**
     * 两点-距离-方位角计算
     *
     * @param firstPoint 第一个点坐标
     * @param secondPoint 第二点坐标
     * @param distance 两点距离
     * @param angle 线方向角
     * @param is_right 方向按照左边计算增大还是右边？
     */
    public native JniResult ByPoint(GeoMetry.Point firstPoint, GeoMetry.Point secondPoint, double distance, double angle, boolean is_right);

    /**
     * 计算后方交会点
     *
     * @param firstPoint 第一个点坐标
     * @param secondPoint 第二个点坐标
     * @param distance 两点距离
     * @param angle 角度
     * @param is_right 方向按照左边计算增大还是右边？
     */
    public native JniResult BackIntersection(GeoMetry.Point firstPoint, GeoMetry.Point secondPoint, double distance, double angle, boolean is_right);

    /**
     * 计算前方交会点
     *
     * @param firstPoint 第一个点坐标
     * @param secondPoint 第二个点坐标
     * @param angle1 角1
     * @param angle2 角2
     * @param is_right 方向按照左边计算增大还是右边？
     */
    public native JniResult ForwardIntersection(GeoMetry.Point firstPoint, GeoMetry.Point secondPoint, GeoMetry.Angle angle1, GeoMetry.Angle angle2, boolean is_right);

    /**
     * 计算等分点 支持多边形 isPolygon == true
     *
     * @param startPoint 起点
     * @param endPoint 终点
     * @param pointNum 每条线段等分份数
     * @param length 每条线段等分长度 == 值等于0的时候，这个计算条件将失效
     * @param isPolygon 是否按多边形计算
     */
    public native JniResult DividePoints(GeoMetry.Point startPoint, GeoMetry.Point endPoint, int pointNum, double length, boolean isPolygon);

    /**
     * 计算折线总长
     *
     * @param startPoint 折线上的各点
     */
    public native JniResult CalBrokenLineDist(GeoMetry.Point[] startPoint);   //折线长度计算

    /**
     * 角度单位转换（度度分/度分秒/度）
     *
     * @param inputAngle 原始角度
     */
    public native JniResult AngleTransfor(GeoMetry.Angle inputAngle);    //角度制转换

    /**
     * 十进制度转度分秒
     */
    public native JniResult Ddd2Dms(double degrees);

    /**
     * 度分秒转十进制度
     */
    public native JniResult Dms2Ddd(Units.DMS dms);

    /**
     * 输入P_Q 的线方向角度 以及一个圆上的点，判定 Q P R是否顺时针旋转
     *
     * @param P_pos 极坐标中的 Pole
     * @param Q_pos 与 POLE连成线的点，OPENGEO的坐标系函数都守循着北为0，东为90度的定律
     * @param R_pos 圆上的点
     */
    public native JniResult IntersectionAngle(GeoMetry.Point P_pos, GeoMetry.Point Q_pos, GeoMetry.Point R_pos);

    /**
     * 求点到直线题目。解法1/3
     */
    public native JniResult PointToLine(GeoMetry.Point pointA, GeoMetry.Point pointB, GeoMetry.Point pointC);

    /**
     * 求点到直线题目。解法2/3
     */
    public native JniResult Intersection(GeoMetry.Point[] firstLine, GeoMetry.Point[] secondLine);

    /**
     * 求点到直线题目。解法3/3
     *
     * @param pointA 直线的起点
     * @param pointB 直线的终点
     * @param pointC 需要被求距离最短的点
     */
    public native JniResult GetFootOfPerpendicular2D(GeoMetry.Point pointA, GeoMetry.Point pointB, GeoMetry.Point pointC);

    /**
     * 求指定直线的平行线
     *
     * @param line 直线
     * @param distance 两条平行线之间的距离
     */
    public native JniResult CalParallelLine(GeoMetry.Line line, double distance);

    /**
     * 求交汇点
     *
     * @param pointA 直线的起点
     * @param angle1 线方向角
     * @param distance 指定距离
     */
    public native JniResult calEndPoint(GeoMetry.Point pointA, GeoMetry.Angle angle1,double distance);

    /**
     * 多边形面积计算
     */
    public native JniResult Polygon_C_S(GeoMetry.Point[] points);        //多边形面积计算

    /**
     * Computes a coordinate difference from point1 to point2 in native code.
     */
    public native JniResult calSOCoordDiff(GeoMetry.Point point1, GeoMetry.Point point2);

    public native JniResult calSORefDist(GeoMetry.Point point1, GeoMetry.Point point2, GeoMetry.Point point3);

    /**
     * refHz is a reference direction value that takes the place of the third point used in
     * calSORefDist.
     */
    public native JniResult calSORefDistWithRefHz(double refHz, GeoMetry.Point point1, GeoMetry.Point point2);

    /**
     * 计算大地高
     *
     * @param BLH 大地原点
     * @param modelName 大地模型
     */
    public native double geoidCalculate(Coordinates.Point.BLH BLH, String modelName);

    /**
     * The four PjInit variants all take is_latlong and a projection definition string a_def. Any
     * error comes back in the JniResult.
     */
    public native JniResult PjInit(boolean is_latlong, String a_def);

    public native JniResult PjInitCtx(boolean is_latlong, String a_def);

    public native JniResult PjInitPlus(boolean is_latlong, String a_def);

    public native JniResult PjInitPlusCtx(boolean is_latlong, String a_def);

    public native JniResult PjGetSpheroidDefn(double s_major, double s_minor);

    public native JniResult PjIsLatlong();

    public native JniResult PjIsGeocent();

    public native JniResult PjInv(String a_def,double x, double y, double z);

    public native JniResult PjFwd(String a_def,double l, double p, double h);

    /**
     * point_count and point_offset describe a batch, but each coordinate is a single double, so
     * only one point's values cross this call.
     */
    public native JniResult PjTransform(String src_def,String dst_def, long point_count, int point_offset, double x_array, double y_array, double z_,boolean debug);

    public native JniResult PjGeodeticToGeocentric(double a, double e, long point_count, int dz_string, double x, double y, double z);

    public native JniResult PjGeocentricToGeodetic(double a, double es, long point_count, int point_meters, double x, double y, double z);

    /**
     * gridname is a single char, not a string.
     */
    public native JniResult PjApplyGridShift(char gridname, int inverse, long point_count, int point_offset, double x, double y, double z);

    /**
     * Releases grids allocated in native code. Calls that depend on grids after this depend on
     * native state being set up again.
     */
    public native JniResult PjDeallocateGrids();

    public native JniResult PjDatumTransform(String src_def,String dst_def, long point_count, int point_offset, double x_array, double y_array, double z);

    public native JniResult PjCompareDatums();

    //------------返回当前投影信息--//
    public native JniResult PjLatlongFromProj();

    /**
     * target_size is passed separately from target, so it should match the length of target.
     */
    public native JniResult PjSetSearchPath(int target_size, String target);

    public native JniResult PjGetErrnoRef();

    public native JniResult PjStrErrno(int target);

    public native JniResult PjClearInitCache();

    public native JniResult PjGetDef(int target);

    public native JniResult PjFree();

    public native JniResult PjSetFinder();

    public native JniResult PjPrList();

    public native JniResult PjGetRelease();

}
