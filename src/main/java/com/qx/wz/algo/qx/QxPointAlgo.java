/*
 * Carries out the surveying and coordinate operations that PointAlgo declares, by delegating to
 * the shared QxAlgoManager. Most methods follow one path: convert the app's beans into the
 * manager's Coordinates or GeoMetry types through QxTransition, call the matching manager method,
 * and convert the returned Result back. Conversions that need a datum use the inherited
 * getEllipsoids, keyed on the input's location system. Many outputs are stamped with the system of
 * the first input point. The only state is the manager reference taken once in the constructor, so
 * no call order is needed after construction.
 */
package com.qx.wz.algo.qx;

import com.qx.wz.algo.LocationSystemEnum;
import com.qx.wz.algo.PointAlgo;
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
import com.qx.wz.opengeo.QxAlgoManager;
import com.qx.wz.opengeo.bean.Coordinates;
import com.qx.wz.opengeo.bean.GeoMetry;
import com.qx.wz.opengeo.bean.Parameters;
import com.qx.wz.opengeo.bean.Posture;
import com.qx.wz.opengeo.bean.Result;
import com.qx.wz.opengeo.bean.Units;

import java.util.List;

public class QxPointAlgo extends PointAlgo {
    private final static String TAG = "QxPointAlgo";
    /**
     * Manager obtained from QxAlgoManager.getInstance in the constructor; the operations below
     * delegate to it.
     */
    private QxAlgoManager mAlgo;
    public QxPointAlgo() {
        mAlgo = QxAlgoManager.getInstance();
    }

    /**
     * Returns an array with the same length and order as src; an empty list gives an empty array.
     * Each input BLH is mutated: its system is set to battleSysType before conversion, so
     * getEllipsoids inside BLH2XYZ picks that type's ellipsoid and the caller's objects keep the
     * new system afterwards.
     */
    private Coordinates.Point.XYZ[] blh2XYZ(List<BLH> src,
                                            LocationSystemEnum battleSysType) {
        Coordinates.Point.XYZ[] blhs = new Coordinates.Point.XYZ[src.size()];
        BLH blh;
        for (int i = 0; i < src.size(); i++) {
            blh = src.get(i);
            blh.setSystem(battleSysType);
            // QxPointAlgo.this is the enclosing instance, so this is the ordinary BLH2XYZ of this
            // class, whose XYZ result is then converted to the manager's type.
            blhs[i] = QxTransition.xyz2(QxPointAlgo.this.BLH2XYZ(blh));
        }
        return blhs;
    }



    /**
     * The source Coordinates carries the point, its ellipsoid and sevenParameters. The destination
     * carries only the ellipsoid of dst and dstSeven. The result is tagged with dst's system.
     */
    @Override
    public BLH BLH2BLH(BLH src, SevenParameters sevenParameters,
                            LocationSystem dst, SevenParameters dstSeven,
                            boolean srcKdToUtm){

        Ellipsoids ellipsoid = getEllipsoids(src);
        Coordinates srcCoordinates = QxTransition.coordinates2(
                ellipsoid,
                null,
                sevenParameters,
                null,
                src,
                null,
                null);

        Coordinates dstCoordinates = QxTransition.coordinates2(
                getEllipsoids(dst),
                null,
                dstSeven,
                null,
                null,
                null,
                null);
        // The usedParam flag is fixed to true here, whereas the overload further down takes it
        // from its own argument.
        Result rlt = mAlgo.BLH2BLH(
                srcCoordinates,
                dstCoordinates,
                true,
                srcKdToUtm);
        return QxTransition.blh2(rlt.getBLH(), dst.getSystem());
    }
    
    /**
     * The projection parameter is null because a geocentric XYZ needs only the ellipsoid of src's
     * system.
     */
    @Override
    public XYZ BLH2XYZ(BLH src){
        Ellipsoids ellipsoid = getEllipsoids(src);
        Result rlt = mAlgo.BLH2XYZ(QxTransition.blh2(src, ellipsoid,null));
        return QxTransition.xyz2(rlt.getXYZ(), src.getSystem());
    }

    /**
     * Unlike BLH2XYZ, projectparam is passed into the conversion so the manager can produce plane
     * xyh, which is returned in src's system.
     */
    @Override
    public xyh BLH2xyh(BLH src, ProjectParameter projectparam){
        Ellipsoids ellipsoid = getEllipsoids(src);
        Result rlt = mAlgo.BLH2xyh(QxTransition.blh2(src, ellipsoid,projectparam));
        return QxTransition.xyh2(rlt.getxyh(), src.getSystem());
    }

    /**
     * Returns 0.0 without calling the manager when fewer than two points are given, so an empty or
     * one-point list yields 0.0. Otherwise the value is the manager's distance read through getM.
     */
    @Override
    public double CalBrokenLineDist(List<Point> a) {
        GeoMetry.Point[] points = new GeoMetry.Point[a.size()];
        for(int i=0; i<a.size();i++) {
            points[i] = QxTransition.point2(a.get(i));
        }

        double distance = 0.0D;
        if (points.length >= 2) {
            Result rlt = mAlgo.CalBrokenLineDist(points);
            distance = rlt.getDist().getM();
        }

        return distance;
    }

    /**
     * Both xyh inputs are used directly as XYZ triples (x, y, h) with no ellipsoid conversion,
     * then passed to PcThreeParameter. threeParameters does the same but first converts BLH to
     * XYZ.
     */
    @Override
    public SevenParameters TransParameters(xyh trueEarthPoint,xyh transPoint){
        Coordinates.Point.XYZ pta = new Coordinates.Point.XYZ(trueEarthPoint.getX(), trueEarthPoint.getY(),
                trueEarthPoint.getH());
        Coordinates.Point.XYZ ptb = new Coordinates.Point.XYZ(transPoint.getX(), transPoint.getY(),
                transPoint.getH());
        Result rlt = mAlgo.PcThreeParameter(pta, ptb);
        return QxTransition.seven2(rlt.getSeven());
    }

    @Override
    public BLH XYZ2BLH(XYZ xyz){
        // The ellipsoid comes from the XYZ's own location system, and the BLH result keeps that
        // system.
        Ellipsoids ellipsoid = getEllipsoids(xyz);
        Result rlt = mAlgo.XYZ2BLH(QxTransition.xyz2(xyz, ellipsoid));
        return QxTransition.blh2(rlt.getBLH(), xyz.getSystem());
    }

    @Override
    public xyh XYZ2xyh(XYZ xyz,ProjectParameter projectparam){
        // The projection in projectparam, together with the ellipsoid of xyz's system, defines the
        // plane the result lies in.
        Ellipsoids ellipsoid = getEllipsoids(xyz);
        Result res = mAlgo.XYZ2xyh(QxTransition.xyz2(xyz, ellipsoid,projectparam));
        Coordinates.Point.xyh point = res.getxyh();
        return QxTransition.xyh2(point,xyz.getSystem());
    }
    
    /**
     * Maps the enum to the manager's integer code: CGCS2000 gives 1 and WGS84 gives 0. Any other
     * value, including null, also gives 0 because srcType starts at 0.
     */
    @Override
    public BLH adjustGroundBLH(LocationSystemEnum src_type, Posture posture,
                               double interval, double nstdv, BLH src) {

        int srcType = 0;
        if(src_type == LocationSystemEnum.CGCS2000){
            srcType = 1;
        }else if(src_type == LocationSystemEnum.WGS84){
            srcType = 0;
        }
        Coordinates.Point.BLH point = QxTransition.blh2(src);
        Result rlt = mAlgo.adjustGroundBLH(srcType,posture,interval,nstdv,point);

        // A null result or a non-zero status returns the caller's src object unchanged. On
        // success, a new BLH is built from the result's X, Y and Z with no system set on it.
        if(rlt != null && rlt.getStatus() == 0){
            BLH adjustBlh = new BLH(rlt.getX(),rlt.getY(),rlt.getZ());
            return adjustBlh;
        }
        return src;
    }

    /**
     * The two observed angles are passed through unchanged; isDMS tells the manager whether they
     * are in degree-minute-second or decimal form. The resulting point takes pointA's system.
     */
    @Override
    public Point backIntersection(Point pointA, Point pointB, double alphaOrDmsA,
            double alphaOrDmsB, boolean isDMS){
        Result rlt =  mAlgo.BackIntersection(QxTransition.point2(pointA),
                QxTransition.point2(pointB),
                alphaOrDmsA,
                alphaOrDmsB,
                isDMS);

        return QxTransition.point2(rlt.getPoint(), pointA.getSystem());
    }

    /**
     * point, basePoint, angle, dist and isDMS go straight to ByPoint; the result is tagged with
     * point's system.
     */
    @Override
    public Point byPoint(Point point, Point basePoint,
                               double angle, double dist, boolean isDMS) {
        Result rlt =  mAlgo.ByPoint(QxTransition.point2(point),
                QxTransition.point2(basePoint),
                angle,
                dist,
                isDMS);

        return QxTransition.point2(rlt.getPoint(), point.getSystem());
    }

    /**
     * Returns two entries converted from the same manager angle: index 0 through angle2 and index
     * 1 through angleAnti2.
     */
    @Override
    public Angle[] calAzimuth(Point pointA, Point pointB) {
        Result rlt = mAlgo.CalAzimuth(
                QxTransition.point2(pointA),
                QxTransition.point2(pointB)
        );
        GeoMetry.Angle QxAngle = rlt.getAngle();
        return new Angle[]{
                QxTransition.angle2(QxAngle),
                QxTransition.angleAnti2(QxAngle)
        };
    }

    @Override
    public double calDist(Point a, Point b, boolean is_plane) {
        // is_plane is passed through to choose between plane and non-plane distance in the
        // manager; the value is read through getM.
        Result rlt = mAlgo.CalDist(QxTransition.point2(a),QxTransition.point2(b), is_plane);
        return rlt.getDist().getM();
    }

    /**
     * The azimuth is wrapped as a Units value in DDD format inside a GeoMetry.Angle, so it must be
     * given in decimal form. The returned Point is built from x, y and z only, with no system
     * attached, unlike most point results here.
     */
    @Override
    public Point calEndPoint(Point point, double azimuth, double dist) {
        GeoMetry.Angle angle = new GeoMetry.Angle();
        Units units = new Units();
        units.setDdd(azimuth);
        units.setSrcformat(Units.Format.DDD);
        angle.setSrc(units);
        GeoMetry.Result rlt = mAlgo.calEndPoint(
                QxTransition.point2(point),
                angle,
                dist);
        return new Point(rlt.getPoint().getX(), rlt.getPoint().getY(), rlt.getPoint().getZ());
    }

    /**
     * Copies the eight fitting coefficients A0 to A5, X0 and Y0 one by one. The xyh's x, y and h
     * are placed in a BLH-typed point as B, L and H. The answer is the H of the BLH the manager
     * returns.
     */
    @Override
    public double calNormalHeight(xyh point, HeightFitting heightFittingParam, boolean isUseInBattle) {
        Parameters.HeightFitting param = new Parameters.HeightFitting();
        param.setA0(heightFittingParam.getA0());
        param.setA1(heightFittingParam.getA1());
        param.setA2(heightFittingParam.getA2());
        param.setA3(heightFittingParam.getA3());
        param.setA4(heightFittingParam.getA4());
        param.setA5(heightFittingParam.getA5());
        param.setX0(heightFittingParam.getX0());
        param.setY0(heightFittingParam.getY0());
        Coordinates.Point.BLH blh = new Coordinates.Point.BLH(point.getX(),point.getY(),point.getH());

        Result res =  mAlgo.calNormalHeight(blh,param,isUseInBattle);

        return res.getBLH().getH();
    }

    @Override
    public Point coordinateForwardCalculation(Point pointA, Point pointB,
                                                    Dms deltaAngle, double dist) {
        // deltaAngle is converted from Dms into the manager's angle type; the result is tagged
        // with pointA's system.
        Result rlt = mAlgo.CoordinateForwardCalculation(
                QxTransition.point2(pointA),
                QxTransition.point2(pointB),
                QxTransition.dms2Angle(deltaAngle),
                dist);
        return  QxTransition.point2(rlt.getPoint(), pointA.getSystem());
    }

    @Override
    public CoordinateReverse coordinateReverseCalculation(Point a, Point b) {
        Result rlt = mAlgo.CoordinateReverseCalculation(
                QxTransition.point2(a),
                QxTransition.point2(b));


       // The two deviations are computed here rather than taken from the manager. For example,
       // a=(100,200) and b=(130,160) give deviationX 30 and deviationY -40.
       CoordinateReverse coordinateReverse = QxTransition.coordinateReverse2(rlt.getCoordinateReverse());
       coordinateReverse.setDeviationX(b.getX()-a.getX());
       coordinateReverse.setDeviationY(b.getY()-a.getY());

        return coordinateReverse;
    }

    /**
     * Both Dms angles are converted with dms2Angle, and is_degree is forwarded. The intersection
     * is tagged with Asitu's system.
     */
    @Override
    public Point forwardIntersection(Point Asitu, Point Bsitu,
                                  Dms a, Dms b,boolean is_degree) {

        Result rlt = mAlgo.ForwardIntersection(
                QxTransition.point2(Asitu),
                QxTransition.point2(Bsitu),
                QxTransition.dms2Angle(a),
                QxTransition.dms2Angle(b),
                is_degree);
        return QxTransition.point2(rlt.getPoint(), Asitu.getSystem());
    }

    /**
     * Line AB and line CD are passed as two two-point arrays; the crossing point takes PointA's
     * system.
     */
    @Override
    public Point fourIntersection(Point PointA,Point PointB,Point PointC,Point PointD) {
        Result res=mAlgo.Intersection(new GeoMetry.Point[] { QxTransition.point2(PointA), QxTransition.point2(PointB) }, new GeoMetry.Point[] { QxTransition.point2(PointC), QxTransition.point2(PointD) });
        return QxTransition.point2(res.getPoint(), PointA.getSystem());
    }

    /**
     * The fitted parameters, including Hrms, are copied into a new FourParameters in constructor
     * order: Ddx, Ddy, Dr, Dk, X0, Y0, Hrms.
     */
    @Override
    public FourParameters fourParameters(List<xyh> sobj, List<xyh> dobj) {

        Coordinates.Point.xyh[] src = QxTransition.point2QxArray(sobj);
        Coordinates.Point.xyh[] dst = QxTransition.point2QxArray(dobj);

        Result rlt = mAlgo.PcFourParameter(src,dst);
        Parameters.Four result = rlt.getFour();
        return new FourParameters(result.getDdx(), result.getDdy(), result.getDr(), result.getDk(),
                result.getX0(), result.getY0(), result.getHrms());
    }

    /**
     * B, L and H are copied without ellipsoid or system information. geoidData and kmlg go to the
     * manager unchanged, and its double is returned as is.
     */
    @Override
    public double geoidCalculate(BLH blh, String geoidData, int kmlg) {

        Coordinates.Point.BLH pBlh = new Coordinates.Point.BLH(blh.getB(),blh.getL(),blh.getH());

        double rlt = mAlgo.geoidCalculate(pBlh,geoidData,kmlg);
        return rlt;
    }
    

    @Override
    public Point getFootOfPerpendicular2D(Point pointA, Point pointB,
                                                Point pointP) {
        // The foot is computed from line AB and point P and is tagged with pointA's system.
        Result rlt =  mAlgo.GetFootOfPerpendicular2D(QxTransition.point2(pointA),
                QxTransition.point2(pointB),
                QxTransition.point2(pointP));

        return QxTransition.point2(rlt.getPoint(), pointA.getSystem());
    }

    /**
     * Each list is copied element by element into the manager's xyh arrays. The two lists are not
     * checked for equal length here. polynomialOrder is forwarded to calHeightFitting.
     */
    @Override
    public HeightFitting heightFittingParameter(List<xyh> shouldHeights, List<xyh> heights,
                                          int polynomialOrder) {


        Coordinates.Point.xyh[] src = new Coordinates.Point.xyh[shouldHeights.size()];
        Coordinates.Point.xyh[] dst = new Coordinates.Point.xyh[heights.size()];

        for(int i=0;i<shouldHeights.size();i++){
            src[i] = new Coordinates.Point.xyh(shouldHeights.get(i).getX(),shouldHeights.get(i).getY(),shouldHeights.get(i).getH());
        }
        for(int i=0;i<heights.size();i++){
            dst[i] = new Coordinates.Point.xyh(heights.get(i).getX(),heights.get(i).getY(),heights.get(i).getH());
        }

        Result rlt = mAlgo.calHeightFitting(src,dst,polynomialOrder);

        HeightFitting result = QxTransition.heightFitting2(rlt.getHeightFitting());

        return result;
    }

    @Override
    public Angle intersectionAngle(Point Psitu, Point Asitu, Point Bsitu) {
        Result rlt =
        mAlgo.IntersectionAngle(QxTransition.point2(Psitu),
        QxTransition.point2(Asitu),
        QxTransition.point2(Bsitu));

        // Only the angleAnti2 conversion is returned, the same form as index 1 of calAzimuth's
        // result.
        GeoMetry.Angle angle = rlt.getAngle();

        return QxTransition.angleAnti2(angle);
    }

    @Override
    public PointLine pointToLine(Point pa, Point pb, Point pc) {
        Result rlt =mAlgo.PointToLine(QxTransition.point2(pa),
                QxTransition.point2(pb),
                QxTransition.point2(pc));

        // The manager's point-to-line result is converted with pointLine2; none of the input
        // points' systems is applied.
        PointLine result = QxTransition.pointLine2(rlt.getPointToLine());

        return result;
    }

    @Override
    public SevenParameters sevenParameters(List<BLH> sobj,
                                           List<BLH> dobj, LocationSystemEnum src_type,
                                           LocationSystemEnum dst_type) {
    	
    	// Each list is converted to XYZ with its own system type, src_type for sobj and dst_type
    	// for dobj. The BLH objects in both lists are left with those systems set.
    	Coordinates.Point.XYZ[] src = blh2XYZ(sobj,src_type);
        Coordinates.Point.XYZ[] dst = blh2XYZ(dobj,dst_type);
        
        
        Result rlt = mAlgo.PcSevenParameter(src,dst);
        SevenParameters result = QxTransition.seven2(rlt.getSeven());

        return result;
    }

    @Override
    public SevenParameters threeParameters(BLH blh0, BLH blh1) {
        // Each BLH is converted with the ellipsoid of its own system before the three-parameter
        // fit. The result comes back as a SevenParameters.
        XYZ a = BLH2XYZ(blh0);
        XYZ b = BLH2XYZ(blh1);

        Result rlt = mAlgo.PcThreeParameter(QxTransition.xyz2(a), QxTransition.xyz2(b));

        SevenParameters result = QxTransition.seven2(rlt.getSeven());

        return result;
    }

    @Override
    public BLH xyh2BLH(xyh point,ProjectParameter param){
        // Inverse of BLH2xyh: param and the ellipsoid of point's system define the projection, and
        // the BLH keeps point's system.
        Ellipsoids ellipsoid = getEllipsoids(point);
        Result rlt = mAlgo.xyh2BLH(QxTransition.xyh2(point, ellipsoid,param));
        return QxTransition.blh2(rlt.getBLH(), point.getSystem());
    }

    @Override
    public XYZ xyh2XYZ(xyh xyz,ProjectParameter param) {
        // Converts from projected plane coordinates to geocentric XYZ with the same ellipsoid and
        // projection rules as xyh2BLH.
        Ellipsoids ellipsoid = getEllipsoids(xyz);
        Result rlt = mAlgo.xyh2XYZ(QxTransition.xyh2(xyz, ellipsoid,param));
        return QxTransition.xyz2(rlt.getXYZ(), xyz.getSystem());
    }

    /**
     * Copies Ddx, Ddy, Dr, Dk, X0 and Y0 into the manager's Four; Hrms is not read. isDirect is
     * forwarded. The returned xyh has no system set.
     */
    @Override
    public xyh xyh2xyh(xyh src,FourParameters param,boolean isDirect){
        Coordinates.Point.xyh point = new Coordinates.Point.xyh(src.getX(),src.getY(),src.getH());
        Parameters.Four four = new Parameters.Four();
        four.setDdx(param.getDdx());
        four.setDdy(param.getDdy());
        four.setDr(param.getDr());
        four.setDk(param.getDk());
        four.setX0(param.getX0());
        four.setY0(param.getY0());
        Result rlt = mAlgo.xyh2xyh(point,four,isDirect);
        Coordinates.Point.xyh xyh = rlt.getxyh();
        return new xyh(xyh.getx(),xyh.gety(),xyh.geth());
    }

    /**
     * Only Ddx, Ddy and Ddz of param are copied into the manager's Seven; no other field of param
     * is read. The returned xyh carries no system.
     */
    @Override
    public xyh xyh2xyh2(xyh src, SevenParameters param){
        Coordinates.Point.xyh point = new Coordinates.Point.xyh(src.getX(),src.getY(),src.getH());
        Parameters.Seven seven = new Parameters.Seven();
        seven.setDdx(param.getDdx());
        seven.setDdy(param.getDdy());
        seven.setDdz(param.getDdz());
        Result rlt = mAlgo.xyh2xyh_2(point,seven);
        Coordinates.Point.xyh xyh = rlt.getxyh();
        return new xyh(xyh.getx(),xyh.gety(),xyh.geth());
    }



    @Override
    public Point byPoint(Point a, double angle, double dist, double angleOffset) {
        // Overload of byPoint that works from a single point, forwarding angle, dist and
        // angleOffset to ByPoint2; the result keeps a's system.
        Result rlt =  mAlgo.ByPoint2(QxTransition.point2(a),angle,dist,angleOffset);

        return QxTransition.point2(rlt.getPoint(), a.getSystem());
    }

    /**
     * Differs from the overload above in three ways. sevenParameters is attached to the
     * destination rather than the source. The destination ellipsoid comes from a LocationSystem
     * built from dst_type. The returned BLH is created from B, L and H with no system set.
     */
    @Override
    public BLH BLH2BLH(BLH src, LocationSystemEnum dst_type,
                       SevenParameters sevenParameters, boolean usedParam,
                       boolean istoUtm) {

        Coordinates src_coord = new Coordinates();
        Coordinates dst_coord = new Coordinates();

        Ellipsoids ellipsoid = getEllipsoids(src);
        src_coord.setEllipsoids(QxTransition.ellipsoids2(ellipsoid));
        src_coord.setBLH(new Coordinates.Point.BLH(src.getB(),src.getL(),src.getH()));

        dst_coord.setEllipsoids(QxTransition.ellipsoids2(getEllipsoids(new LocationSystem(dst_type))));
        dst_coord.setSeven(QxTransition.seven2(sevenParameters));

        Result rlt = mAlgo.BLH2BLH(src_coord,dst_coord,usedParam,istoUtm);
        Coordinates.Point.BLH result = rlt.getBLH();
        BLH reslut = new BLH(result.getB(),result.getL(),result.getH());

        return reslut;
    }

}
