/*
 * Copies values between the algo beans (Point, BLH, xyh, XYZ, Angle, Ellipsoids, ProjectParameter,
 * seven and four parameters) and the opengeo beans used by the geometry and coordinate routines,
 * building a new object from each input's fields. Small per-type converters are composed by the
 * Coordinates builders, which pack one point together with ellipsoid, projection and datum
 * parameters into a single Coordinates object. The opengeo-to-algo point and coordinate methods
 * take a LocationSystemEnum argument and stamp it onto the result. All methods are static and
 * share no state beyond the log tag.
 */
package com.qx.wz.algo.qx;

import android.util.Log;

import com.qx.wz.algo.LocationSystemEnum;
import com.qx.wz.algo.bean.Angle;
import com.qx.wz.algo.bean.Area;
import com.qx.wz.algo.bean.BLH;
import com.qx.wz.algo.bean.CoordinateReverse;
import com.qx.wz.algo.bean.Dms;
import com.qx.wz.algo.bean.Ellipsoids;
import com.qx.wz.algo.bean.FourParameters;
import com.qx.wz.algo.bean.HeightFitting;
import com.qx.wz.algo.bean.Point;
import com.qx.wz.algo.bean.PointLine;
import com.qx.wz.algo.bean.ProjectParameter;
import com.qx.wz.algo.bean.SevenParameters;
import com.qx.wz.algo.bean.XYZ;
import com.qx.wz.algo.bean.xyh;
import com.qx.wz.opengeo.bean.Coordinates;
import com.qx.wz.opengeo.bean.GeoMetry;
import com.qx.wz.opengeo.bean.Parameters;
import com.qx.wz.opengeo.bean.Units;

import java.util.List;

/**
 * 所有algo中使用的类与opengeo中的类转换
 */
public class QxTransition {
     private static final String TAG = "QxTransition";
     /**
      * The algo height becomes the third coordinate of GeoMetry.Point; the reverse method below
      * reads getZ back as the height.
      */
     public static GeoMetry.Point point2(Point p) {
        return new GeoMetry.Point(p.getX(),p.getY(),p.getH());
    }

    public static Point point2(GeoMetry.Point p, LocationSystemEnum system) {
        return new Point(system,p.getX(),p.getY(),p.getZ());
    }
    
    /**
     * Builds one opengeo point per list entry, keeping list order; an empty list gives a
     * zero-length array, and a null list throws a NullPointerException at list.size().
     */
    public static GeoMetry.Point[] point2Array(List<Point> list) {
        GeoMetry.Point[] ret = new GeoMetry.Point[list.size()];
        for (int i = 0;i < list.size();i++) {
            Point p = list.get(i);
            GeoMetry.Point point = new GeoMetry.Point(p.getX(),p.getY(),p.getH());
            ret[i] = point;
        }

        return ret;
    }

    /**
     * Same element-by-element copy as point2Array, but for xyh inputs; it also writes one
     * warning-level log line per converted point, so long lists produce many log entries.
     */
    public static Coordinates.Point.xyh[] point2QxArray(List<xyh> list) {
         Coordinates.Point.xyh[] points1 = new Coordinates.Point.xyh[list.size()];
         for (int i = 0; i< list.size(); i++){
             xyh csPt = list.get(i);
             Coordinates.Point.xyh point = new Coordinates.Point.xyh(csPt.getX(),csPt.getY(),csPt.getH());
             points1[i] = point;

             Log.w(TAG, "point2QxArray points1[" + i + "]"+points1[i].toString() );
         }
         return points1;
    }

    /**
     * angle2, angleSrc and angleAnti2 have the same body: each reads the angle's source Units and
     * copies all six representations (d, m, s, ddd, d_ms, radian) into an algo Angle.
     */
    public static Angle angle2(GeoMetry.Angle a) {
        Units units = a.getSrc();
        return new Angle(units.getD(),units.getM(),units.getS(),units.getDdd(),units.getD_ms(),units.getRadian());
    }

    public static Angle angleSrc(GeoMetry.Angle a) {
        Units units = a.getSrc();
        return new Angle(units.getD(),units.getM(),units.getS(),units.getDdd(),units.getD_ms(),units.getRadian());
    }

    public static Angle angleAnti2(GeoMetry.Angle a) {
        Units units = a.getSrc();
        return new Angle(units.getD(),units.getM(),units.getS(),units.getDdd(),units.getD_ms(),units.getRadian());
    }

    public static GeoMetry.Angle dms2Angle(double radian) {
        Units t =new Units();
        // The source format tag tells GeoMetry.Angle which single field holds the input; only the
        // radian field is filled here.
        t.setSrcformat(Units.Format.RADIAN);
        t.setRadian(radian);
        return new GeoMetry.Angle(t);
    }

    public static GeoMetry.Angle dms2Angle_d_ms(double deg) {
        Units t =new Units();
        // The value goes into the d_ms field and is tagged D_MS, so it is read in that format
        // rather than as decimal degrees.
        t.setSrcformat(Units.Format.D_MS);
        t.setD_ms(deg);
        return new GeoMetry.Angle(t);
    }

    public static GeoMetry.Angle dms2Angle(Dms dms) {
        Units t =new Units();
        // Degrees, minutes and seconds are set as three separate fields under the D_M_S tag.
        t.setSrcformat(Units.Format.D_M_S);
        t.setD(dms.getD());
        t.setM(dms.getM());
        t.setS(dms.getS());
        return new GeoMetry.Angle(t);
    }

    public static Dms dms2(Units.DMS t) {
        return new Dms(t.getD(),t.getM(),t.getS());
    }

    public static Area area2(GeoMetry.Result t) {
        // Takes the result's distance M value and the area's Hm2, M2 and Mu values, in that
        // constructor order.
        return new Area(t.getDist().getM(), t.getS().getHm2(),t.getS().getM2(),t.getS().getMu());
    }

    public static CoordinateReverse coordinateReverse2(GeoMetry.Result.CoordinateReverse r) {
        // The azimuth is converted through angleAnti2, which copies the angle's source Units.
        return new CoordinateReverse(r.getD2D(),r.getD3D(),r.getdH(),r.getSlopeRatio(),angleAnti2(r.getAzimuth()));
    }

    public static PointLine pointLine2(GeoMetry.Result.PointToLine t) {
         // Arguments follow the PointLine constructor order, which is not the order of the getter
         // names, so reordering them here would silently swap fields.
         return new PointLine(t.getAEnd(),t.getAStart(),t.getDByFoot(),t.getDEndBy(),t.getDEndFoot(),t.getDStartBy(),t.getDStartFoot());
    }

    public static Units.DMS dms2(Dms dms) {
        return new Units.DMS(dms.getD(),dms.getM(),dms.getS());
    }

    public static Coordinates.Point.BLH blh2(BLH t) {
        return new Coordinates.Point.BLH(t.getB(),t.getL(),t.getH());
    }

    public static BLH blh2(Coordinates.Point.BLH t, LocationSystemEnum system) {
        return new BLH(system,t.getB(),t.getL(),t.getH());
    }

    public static Coordinates.Point.BLH[] blh2(List<BLH> list) {
        Coordinates.Point.BLH[] blhs = new Coordinates.Point.BLH[list.size()];
        for (int i = 0; i < list.size(); i++) {
            // Each element goes through the single-BLH converter; an empty list yields an empty
            // array.
            blhs[i] = blh2(list.get(i));
        }
        return blhs;
    }

    public static Coordinates.Point.xyh xyh2Algoxyh(xyh t) {
        return new Coordinates.Point.xyh(t.getX(),t.getY(),t.getH());
    }

    /**
     * No system is set here; xyh2P below takes the system from the xyh itself, and the other
     * overloads take it as an argument.
     */
    public static Point xyh2(xyh t) {
        return new Point(t.getX(),t.getY(),t.getH());
    }

    public static Point xyh2(xyh t, LocationSystemEnum system) {
        return new Point(system, t.getX(),t.getY(),t.getH());
    }

    public static Point xyh2(Coordinates.Point.xyh t, LocationSystemEnum system) {
        // The opengeo xyh getters are lower-case (getx, gety, geth).
        return new Point(system, t.getx(),t.gety(),t.geth());
    }

    public static Point xyh2P(xyh t) {
        return new Point(t.getSystem(), t.getX(),t.getY(),t.getH());
    }

    public static XYZ xyz2(Coordinates.Point.XYZ point, LocationSystemEnum system) {
        return new XYZ(system,point.getX(),point.getY(),point.getZ());
    }

    public static Coordinates.Point.XYZ xyz2(XYZ t) {
        return new Coordinates.Point.XYZ(t.getX(),t.getY(),t.getZ());
    }

    public static Coordinates.Ellipsoids ellipsoids2(Ellipsoids t) {
        Coordinates.Ellipsoids ret = new Coordinates.Ellipsoids();
        ret.setDa(t.getDa());
        ret.setDb(t.getDb());
        ret.setDrf(t.getDrf());
        ret.setDe(t.getDe());
        ret.setDes(t.getDes());
        // The algo ellipsoid's name is stored as the opengeo ellisName.
        ret.setEllisName(t.getName());

        return ret;
    }

    public static Parameters.ProjectParameter projectParameter2(ProjectParameter t) {
        Parameters.ProjectParameter ret = new Parameters.ProjectParameter();
        ret.setUnits(t.getUnits());
        ret.setProj(t.getProj());
        ret.setEllps(t.getEllps());
        ret.setDatum(t.getDatum());
        // The comparison is case-sensitive and called on the literal, so a null type is allowed;
        // any value other than "GAUSS" or "UTM" leaves NProjType unset.
        if ("GAUSS".equals(t.getnProjType())) {
            ret.setNProjType(Coordinates.ProjType.GAUSS);
        }else if ("UTM".equals(t.getnProjType())) {
            ret.setNProjType(Coordinates.ProjType.UTM);
        }
        ret.setDCentralMeridian(t.getdCentralMeridian());
        ret.setDx(t.getDx());
        ret.setDy(t.getDy());
        ret.setDk(t.getDk());
        ret.setDRefLatitude(t.getdRefLatitude());
        ret.setDRefHeight(t.getdRefHeight());
        ret.setFullProj(t.getFullProj());

        return ret;
    }

    public static Parameters.Seven seven2(SevenParameters t) {
        // Null in gives null out. Hrms and Vrms are not carried in this direction; the reverse
        // overload below copies them.
        if (t == null) {return null;}
        return new Parameters.Seven(t.getDdx(),t.getDdy(),t.getDdz(),t.getDrx(),t.getDry(),t.getDrz(),t.getDk());
    }

    public static SevenParameters seven2(Parameters.Seven t) {
        if (t == null) {return null;}
        SevenParameters ret = new SevenParameters(t.getDdx(),t.getDdy(),t.getDdz(),t.getDrx(),t.getDry(),t.getDrz(),t.getDk());
        ret.setHrms(t.getHrms());
        ret.setVrms(t.getVrms());
        return ret;
    }

    public static Parameters.Four four2(FourParameters t) {
        // No null check here; coordinates2 checks before calling it.
        return new Parameters.Four(t.getDdx(),t.getDdy(),t.getDr(),t.getDk());
    }

    public static HeightFitting heightFitting2(Parameters.HeightFitting t) {
        // Null in gives null out, so callers must handle a missing height fit.
        if (t == null) {return null;}
        return new HeightFitting(t.getA0(),t.getA1(),t.getA2(),t.getA3(),t.getA4(),t.getA5(),t.getX0(),t.getY0(),
                t.getHrms(),t.getVrms());
    }

    /**
     * The ellipsoid and projection are converted without null checks, so both are required here,
     * unlike in the BLH overload below.
     */
    public static Coordinates xyh2(xyh t, Ellipsoids ell, ProjectParameter proj) {
        Coordinates p = new Coordinates();
        p.setxyh(xyh2Algoxyh(t));
        p.setEllipsoids(ellipsoids2(ell));
        p.setProjectParameter(projectParameter2(proj));

        return p;
    }

    public static Coordinates blh2(BLH t, Ellipsoids ell, ProjectParameter proj) {
        Coordinates p = new Coordinates();
        p.setBLH(blh2(t));
        // Ellipsoid and projection are optional here: each is set only when non-null.
        if (ell != null) {p.setEllipsoids(ellipsoids2(ell));}
        if (proj != null) {p.setProjectParameter(projectParameter2(proj));}
        
        return p;
    }

    /**
     * Builds the same object as blh2 with a required ellipsoid and projection; only the BLH input
     * is packed, and no XYZ value is set.
     */
    public static Coordinates blh2xyz(BLH t, Ellipsoids ell, ProjectParameter proj) {
        Coordinates p = new Coordinates();
        p.setBLH(blh2(t));
        p.setEllipsoids(ellipsoids2(ell));
        p.setProjectParameter(projectParameter2(proj));

        return p;
    }

    public static Coordinates xyz2(XYZ t, Ellipsoids ell, ProjectParameter proj) {
        Coordinates p = new Coordinates();
        p.setXYZ(xyz2(t));
        p.setEllipsoids(ellipsoids2(ell));
        p.setProjectParameter(projectParameter2(proj));

        return p;
    }

    /**
     * Only the projection is attached; the ellipsoid stays unset.
     */
    public static Coordinates xyh2(xyh t,ProjectParameter proj) {
        Coordinates p = new Coordinates();
        p.setxyh(xyh2Algoxyh(t));
        p.setProjectParameter(projectParameter2(proj));

        return p;
    }

    public static Coordinates xyz2(XYZ t,Ellipsoids ell) {
        Coordinates p = new Coordinates();
        p.setXYZ(xyz2(t));
        p.setEllipsoids(ellipsoids2(ell));

        return p;
    }

    // 全部参数可选：
    public static Coordinates coordinates2(Ellipsoids ell, ProjectParameter proj, SevenParameters sevenParam, FourParameters fourParam, BLH blh, xyh xyh, XYZ xyz) {
        // Each part is converted only when non-null, so any combination may be passed. For
        // example, passing only blh and ell leaves the projection, seven, four, xyh and XYZ fields
        // as null in the result.
        Coordinates.Ellipsoids ellRet = null;
        if (ell != null) {ellRet = ellipsoids2(ell);}

        Parameters.ProjectParameter projRet = null;
        if (proj != null) {projRet = projectParameter2(proj);}

        Parameters.Seven sevenRet = null;
        if (sevenParam != null) {sevenRet = seven2(sevenParam);}

        Parameters.Four fourRet = null;
        if (fourParam != null) {fourRet = four2(fourParam);}

        Coordinates.Point.BLH blhRet = null;
        if (blh != null) {blhRet = blh2(blh);}

        Coordinates.Point.xyh xyhRet = null;
        if (xyh != null) {xyhRet = xyh2Algoxyh(xyh);}

        Coordinates.Point.XYZ xyzRet = null;
        if (xyz != null) {xyzRet = xyz2(xyz);}

        Coordinates p = new Coordinates();

        // Every setter is called even with null, so each absent part is explicitly null in the new
        // Coordinates object.
        p.setEllipsoids(ellRet);
        p.setProjectParameter(projRet);
        p.setSeven(sevenRet);
        p.setFour(fourRet);
        p.setBLH(blhRet);
        p.setxyh(xyhRet);
        p.setXYZ(xyzRet);

        return p;
    }
}
