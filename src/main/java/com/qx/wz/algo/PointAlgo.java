/*
 * Groups coordinate conversion and survey-point calculations over the BLH, XYZ, xyh and Point
 * types, and shares the ellipsoid and projection tables that the Algo singleton builds. The
 * constructor replaces both field maps with Algo's own maps. The tables are therefore shared with
 * Algo and with every other PointAlgo, and no instance has its own copy. getEllipsoids is the
 * lookup into that shared state: it is keyed by a LocationSystem's getSystem value and fails at
 * once when no ellipsoid is registered.
 */
package com.qx.wz.algo;

import com.qx.wz.algo.bean.Angle;
import com.qx.wz.algo.bean.BLH;
import com.qx.wz.algo.bean.CoordinateReverse;
import com.qx.wz.algo.bean.Dms;
import com.qx.wz.algo.bean.Ellipsoids;
import com.qx.wz.algo.bean.FourParameters;
import com.qx.wz.algo.bean.HeightFitting;
import com.qx.wz.algo.bean.LocationSystem;
import com.qx.wz.algo.bean.Point;
import com.qx.wz.algo.bean.PointLine;
import com.qx.wz.algo.bean.ProjectParameter;
import com.qx.wz.algo.bean.SevenParameters;
import com.qx.wz.algo.bean.XYZ;
import com.qx.wz.algo.bean.xyh;
import com.qx.wz.opengeo.bean.Posture;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class PointAlgo {
    /**
     * Overwritten in the constructor with the map that Algo.getInstance holds. Lookups therefore
     * see Algo's entries, including any change made to them through Algo's getters.
     */
    private Map<LocationSystemEnum, Ellipsoids> mapEllipsoids = new HashMap<>();

    private Map<LocationSystemEnum, ProjectParameter> mapProjectParameter = new HashMap<>();

    /**
     * Calling getInstance here builds the Algo singleton if it does not exist yet. Its init fills
     * both maps before this constructor stores them.
     */
    public PointAlgo() {
        mapEllipsoids = Algo.getInstance().getMapEllipsoids();
        mapProjectParameter = Algo.getInstance().getMapProjectParameter();
    }

    /**
     * Throws NullPointerException with the message "ellipsoids null" when the system has no entry.
     * WGS72 is one example, because Algo registers only a projection for it. A null locationSystem
     * throws earlier, at getSystem.
     */
    protected Ellipsoids getEllipsoids(LocationSystem locationSystem) {
        Ellipsoids ellipsoids = mapEllipsoids.get(locationSystem.getSystem());
        Objects.requireNonNull(ellipsoids, "ellipsoids null");
        return ellipsoids;
    }

    /**
     * The two BLH2BLH overloads differ by signature. This one takes the current LocationSystemEnum
     * and two booleans, and the next takes a LocationSystem, two SevenParameters and one flag.
     */
    public BLH BLH2BLH(BLH blh, LocationSystemEnum nowLocationSystemEnum, SevenParameters sevenParameters, boolean isPositive, boolean needTransferH) {

        return null;
    }

    /**
     * @param blh 基于大地参考系的大地坐标
     * @return 返回目标坐标系的大地坐标
     */
    public BLH BLH2BLH(BLH blh, SevenParameters sevenParameter, LocationSystem sourceEllip, SevenParameters targetEllip, boolean blh8) {
        return null;
    }

    public XYZ BLH2XYZ(BLH blh) {
        return null;
    }

    public BLH XYZ2BLH(XYZ xyzh) {
        return null;
    }

    /**
     * 平面坐标和大地坐标系的转换
     */
    public BLH xyh2BLH(xyh xyh2xyz, ProjectParameter projectParameter) {
        return null;
    }

    public xyh BLH2xyh(BLH blh1, ProjectParameter projectParameters) {
        return null;
    }

    public XYZ xyh2XYZ(xyh xiyh, ProjectParameter projectParameter) {
        return null;
    }

    public xyh XYZ2xyh(XYZ xyz, ProjectParameter projectParameter) {
        return null;
    }

    public xyh xyh2xyh(xyh sourceXy, FourParameters fourParameters, boolean isRevers) {
        return null;
    }

    public SevenParameters TransParameters(xyh head, xyh goal) {
        return null;
    }

    public xyh xyh2xyh2(xyh win80xyh, SevenParameters sevenParameters) {
        return null;
    }

    public SevenParameters sevenParameters(List<BLH> t7BLHs, List<BLH> r7BLHs, LocationSystemEnum source, LocationSystemEnum target) {
        return null;
    }

    public FourParameters fourParameters(List<xyh> sourceXyhs, List<xyh> targetXyhs) {
        return null;
    }

    public HeightFitting heightFittingParameter(List<xyh> t2XYHs, List<xyh> r2XYHS, int PosType) {
        return null;
    }

    public SevenParameters threeParameters(BLH t3BLHs, BLH r3BLHS) {
        return null;
    }

    /**
     * Posture is the one parameter type taken from the opengeo bean package, not the algo beans.
     */
    public BLH adjustGroundBLH(LocationSystemEnum source, Posture posture, double Hs, double Ho, BLH BLH) {
        return null;
    }

    /**
     * 方向交会测量
     *
     * @param t1xyh 目标点1
     * @param t2xyh 目标点2
     */
    public Point forwardIntersection(Point t1xyh, Point t2xyh, Dms b1, Dms b2, boolean s12) {
        return null;
    }

    /**
     * 距离交会
     */
    public Point backIntersection(Point t1P1, Point t2P2, double t2a, double t2m, boolean t1s12) {
        return null;
    }

    /**
     * 四点交会
     */
    public Point fourIntersection(Point t1P1, Point t2P2, Point t3P3, Point t4P4) {
        return null;
    }

    public Point getFootOfPerpendicular2D(Point t1P1, Point t2P2, Point P0) {
        return null;
    }

    /**
     * byPoint is overloaded. This form takes two reference points with two distances and a height
     * flag, and the next takes one reference point with two coordinate terms and a height value.
     */
    public Point byPoint(Point t1, Point t2, double dist1, double dist2, boolean height) {
        return null;
    }

    /**
     * @param point          参考Point
     * @param longitudinalXy 纵坐标X项
     * @param latitudeY      横坐标Y项
     * @param height         高度值
     */
    public Point byPoint(Point point, double longitudinalXy, double latitudeY, double height) {
        return null;
    }

    /**
     * 坐标正算
     */
    public Point coordinateForwardCalculation(Point p1, Point p2, Dms p3, double dist) {
        return null;
    }

    /**
     * 导线测量坐标计算
     */
    public Point calEndPoint(Point firstPoint, double length, double azimuthAngle) {
        return null;
    }

    /**
     * 交会角
     */
    public Angle intersectionAngle(Point aPoint, Point bPoint, Point cPoint) {
        return null;
    }

    public PointLine pointToLine(Point aPoint, Point bPoint, Point cPoint) {
        return null;
    }

    public double calDist(Point point1, Point point2, boolean isUseXY) {
        return 0;
    }

    public CoordinateReverse coordinateReverseCalculation(Point p1, Point p2) {
        return null;
    }

    /**
     * 计算点到点的方位角
     *
     * @param P1 点1
     * @param P2 点2
     */
    public Angle[] calAzimuth(Point P1, Point P2) {
        return null;
    }

    /**
     * 计算点的正常高
     */
    public double calNormalHeight(xyh tXys, HeightFitting default_dim, boolean isAdd) {
        return 0;
    }

    public double geoidCalculate(BLH tXys, String txtName, int lineNum) {
        return 0;
    }

}
