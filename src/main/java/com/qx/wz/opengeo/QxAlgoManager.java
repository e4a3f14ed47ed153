/*
 * Wraps one shared OpenGeo object behind a single manager. The manager converts points between
 * plane xyh, geodetic BLH and geocentric XYZ forms, works out four-, seven- and three-parameter
 * sets and height fitting, applies antenna and attitude height corrections, and runs plane
 * geometry such as distances, azimuths and intersections. Most public methods hand their inputs to
 * one OpenGeo call, then copy the returned X, Y, Z, status, message and method code into a
 * Coordinates.Result, GeoMetry.Result or plain Result. Some conversions chain steps: xyh2XYZ runs
 * an inverse projection and then a geodetic-to-geocentric step, and XYZ2xyh runs the reverse.
 * BLH2BLH runs BLH2XYZ, an optional seven-parameter XYZ2XYZ, and then XYZ2BLH. The only state that
 * changes between calls is the callback field, which DividePoints sets and removeGeoCallback
 * clears.
 */
package com.qx.wz.opengeo;

import android.util.Log;

import com.qx.wz.opengeo.bean.Coordinates;
import com.qx.wz.opengeo.bean.GeoMetry;
import com.qx.wz.opengeo.bean.JniResult;
import com.qx.wz.opengeo.bean.Parameters;
import com.qx.wz.opengeo.bean.Posture;
import com.qx.wz.opengeo.bean.Result;
import com.qx.wz.opengeo.bean.TitleAngle;
import com.qx.wz.opengeo.bean.Units;

import java.io.File;

public class QxAlgoManager {

    private static final String TAG = "QxAlgoManager";
    /**
     * The instance is created when the class is initialised, so getInstance needs no locking and
     * hands every caller the same object.
     */
    private static volatile QxAlgoManager sInstance = new QxAlgoManager();
    /**
     * Every computation in this class goes through this one static OpenGeo object, so all callers
     * of the singleton share it.
     */
    private static volatile OpenGeo mOpenGeo = new OpenGeo();
    private volatile JniResult jniResult;
    /**
     * DividePoints writes this field, and removeGeoCallback sets it back to null. Because the
     * manager is a singleton, each DividePoints call replaces the callback stored by the call
     * before it.
     */
    public Callback mCallback;

    /**
     * A non-null implementation passed to DividePoints is what makes that method pass true as its
     * last argument to OpenGeo.DividePoints.
     */
    public interface Callback {

        /**
         * 等分点变化回调
         *
         * @param result
         */
        void onDividePointChanged(GeoMetry.Result result);

    }

    /**
     * Returns the instance created with the class, so repeated calls return the same object.
     */
    public static QxAlgoManager getInstance() {
        return sInstance;
    }


    private QxAlgoManager() {

    }

    /**
     * 方法说明：坐标系转换
     *
     * @param proj1  初始坐标系
     * @param proj2  目标坐标系
     * @param action 转换类型
     * @return
     */
    private Coordinates.Result PjTransform(Coordinates proj1, Coordinates proj2, Coordinates.Action action) {
        // The source half of the action name picks which stored triple of proj1 is read. The
        // target half picks which form the output is stored in. Both coordinate systems reach
        // OpenGeo as the strings their toProj4Str produces.
        Coordinates.Result result = new Coordinates.Result();
        double x = 0, y = 0, z = 0;
        // For BLH input, B goes in as x, L as y and H as z, unchanged, with no degree or radian
        // conversion in this method. If the action matches none of the nine cases, x, y and z stay
        // at zero.
        switch (action) {
            case xyh2xyh:
            case xyh2BLH:
            case xyh2XYZ:
                x = proj1.getxyh().getx();
                y = proj1.getxyh().gety();
                z = proj1.getxyh().geth();
                break;
            case XYZ2xyh:
            case XYZ2BLH:
            case XYZ2XYZ:
                x = proj1.getXYZ().getX();
                y = proj1.getXYZ().getY();
                z = proj1.getXYZ().getZ();
                break;
            case BLH2xyh:
            case BLH2BLH:
            case BLH2XYZ:
                x = proj1.getBLH().getB();
                y = proj1.getBLH().getL();
                z = proj1.getBLH().getH();
                break;
        }

        String fromProjStr = proj1.toProj4Str();
        String toProjStr = proj2.toProj4Str();
        // The height is always flagged as present. The fixed 1L and 1 arguments are the same pair
        // the geodetic and geocentric calls further down pass.
        boolean hasZ = true;
        Result result2 = mOpenGeo.PjTransform(fromProjStr, toProjStr, 1L, 1, x, y, z, hasZ);
        // OpenGeo's X, Y and Z are stored in the form named by the target half of the action. On
        // the default branch no point is stored, and only status, message and method code come
        // back.
        switch (action) {
            case xyh2xyh:
            case BLH2xyh:
            case XYZ2xyh:
                result.setxyh(new Coordinates.Point.xyh(result2.getX(), result2.getY(), result2.getZ()));
                break;
            case BLH2BLH:
            case xyh2BLH:
            case XYZ2BLH:
                result.setBLH(new Coordinates.Point.BLH(result2.getX(), result2.getY(), result2.getZ()));
                break;
            case BLH2XYZ:
            case XYZ2XYZ:
            case xyh2XYZ:
                result.setXYZ(new Coordinates.Point.XYZ(result2.getX(), result2.getY(), result2.getZ()));
                break;
            default:
                break;
        }
        result.setStatus(result2.getStatus());
        result.setMessage(result2.getMessage());
        result.setMethodCode(result2.getMethodCode());
        return result;
    }

    /**
     * xyh转BLH
     *
     * @param proj1
     * @return
     */
    public Coordinates.Result xyh2BLH(Coordinates proj1) {
        Coordinates.Result result = new Coordinates.Result();

        // OpenGeo's X, Y and Z are copied into B, L and H in that order.
        Coordinates.Point.BLH site = new Coordinates.Point.BLH();
        // A missing ellipsoid goes on to OpenGeo as null. When one is present, both its A and B
        // flags are switched on first, and because this is the caller's object they stay on after
        // the method returns.
        if (proj1.getEllipsoids() != null) {
            proj1.getEllipsoids().setUseA(true);
            proj1.getEllipsoids().setUseB(true);
        }
        Coordinates.Point.xyh src_site = proj1.getxyh();
        Result result2 = mOpenGeo.xyh2BLH(src_site, proj1.getProjectParameter(), proj1.getEllipsoids());
        site.setB(result2.getX());
        site.setL(result2.getY());
        site.setH(result2.getZ());
        result.setMethodCode(result2.getMethodCode());
        result.setStatus(result2.getStatus());
        result.setMessage(result2.getMessage());
        result.setBLH(site);
        return result;
    }

    /**
     * xyh转为XYZ
     *
     * @param proj1
     * @return
     */
    public Coordinates.Result xyh2XYZ(Coordinates proj1) {
        Coordinates.Result result = new Coordinates.Result();
        double x, y, z;

        Coordinates.Point.xyh src_site = proj1.getxyh();
        // The inverse projection uses proj1's own projection string. The second step reads Da and
        // Drf from proj1's ellipsoid, which therefore must not be null.
        String fromProjStr = proj1.toProj4Str();

        // The geodetic triple from the inverse projection feeds straight into the
        // geodetic-to-geocentric step. That second step runs even when the first one reported a
        // failure.
        Result result2 = mOpenGeo.PjInv(fromProjStr, src_site.getx(), src_site.gety(), src_site.geth());
        x = result2.getX();
        y = result2.getY();
        z = result2.getZ();

        Result result3 = mOpenGeo.PjGeodeticToGeocentric(proj1.getEllipsoids().getDa(), proj1.getEllipsoids().getDrf(), 1L, 1, x, y, z);

        Coordinates.Point.XYZ fromProjZ = new Coordinates.Point.XYZ();
        fromProjZ.setX(result3.getX());
        fromProjZ.setY(result3.getY());
        fromProjZ.setZ(result3.getZ());

        // Method code comes from the inverse projection step. Status and message come from the
        // first step that failed, or from the geocentric step when both succeeded.
        Result statusResult = result2.getStatus() != 0 ? result2 : result3;
        result.setMethodCode(result2.getMethodCode());
        result.setStatus(statusResult.getStatus());
        result.setMessage(statusResult.getMessage());
        result.setXYZ(fromProjZ);
        return result;
    }

    /**
     * BLH转xyh
     *
     * @param proj1
     * @return
     */
    public Coordinates.Result BLH2xyh(Coordinates proj1) {
        Coordinates.Result result = new Coordinates.Result();

        Coordinates.Point.xyh site = new Coordinates.Point.xyh();
        // The ellipsoid is dereferenced here without a check, so it must be present. Its A, B and
        // Name flags are switched on, on the caller's object.
        proj1.getEllipsoids().setUseA(true);
        proj1.getEllipsoids().setUseB(true);
        proj1.getEllipsoids().setUseName(true);
        Parameters.ProjectParameter projectParameter = proj1.getProjectParameter();
        // A reference height or reference latitude equal to -9999 is written back as 0 on the
        // caller's ProjectParameter, so the change stays after the call. For example, a DRefHeight
        // of -9999 becomes 0, while 12.5 is passed on untouched. A null ProjectParameter skips
        // both checks and reaches OpenGeo as null.
        if (projectParameter != null&&projectParameter.getDRefHeight()==-9999){
            projectParameter.setDRefHeight(0);
        }
        if (projectParameter != null&& projectParameter.getDRefLatitude()==-9999){
            projectParameter.setDRefLatitude(0);
        }
        // OpenGeo's X, Y and Z become the plane x, y and h of the returned point.
        Result result2 = mOpenGeo.BLH2xyh(proj1.getBLH(), projectParameter, proj1.getEllipsoids());
        site.setx(result2.getX());
        site.sety(result2.getY());
        site.seth(result2.getZ());
        result.setMethodCode(result2.getMethodCode());
        result.setStatus(result2.getStatus());
        result.setMessage(result2.getMessage());
        result.setxyh(site);
        return result;
    }

    /**
     * 方法说明：BLH转换
     *
     * @param proj1
     * @param proj2
     * @return
     */
    public Coordinates.Result BLH2BLH(Coordinates proj1, Coordinates proj2, boolean useZone, boolean left) {
        // When useZone is false, this stays a fresh JniResult, and its status and message are what
        // the caller gets back unless a conversion step fails.
        Result result = new JniResult();
        Coordinates.Result result2 = new Coordinates.Result();
        // Either Coordinates or either ellipsoid being null ends the call with status -1 and this
        // message. No conversion is attempted, and the method code is not set.
        if (proj1 == null || proj2 == null
                || proj1.getEllipsoids() == null || proj2.getEllipsoids() == null) {
            Log.e(TAG, "BLH2BLH parameter error!");
            result2.setStatus(-1);
            result2.setMessage("BLH2BLH parameter error!");
            return result2;
        }
        // A missing seven-parameter set is replaced with a new default one on the caller's object,
        // so the XYZ2XYZ step below always receives a non-null set.
        if (proj1.getSeven() == null) {
            proj1.setSeven(new Parameters.Seven());
        }
        if (proj2.getSeven() == null) {
            proj2.setSeven(new Parameters.Seven());
        }

        // Both ellipsoids get their A and B flags switched on before the conversions read them.
        // These flags stay set on the caller's objects.
        proj1.getEllipsoids().setUseA(true);
        proj1.getEllipsoids().setUseB(true);
        proj2.getEllipsoids().setUseA(true);
        proj2.getEllipsoids().setUseB(true);
        String fromProjStr = proj1.toProj4Str();
        String toProjStr = proj2.toProj4Str();

        // proj1's BLH becomes XYZ on proj1's ellipsoid. That XYZ is written into proj2 so that
        // XYZ2BLH later reads it with proj2's ellipsoid. Without useZone, the only change is the
        // switch of ellipsoid, with no datum shift.
        Coordinates.Result blhXyz = BLH2XYZ(proj1);
        Coordinates.Point.XYZ BLH_XYZ = blhXyz.getXYZ();
        proj2.setXYZ(BLH_XYZ);
        // With useZone, proj2's seven parameters are applied with the left flag, and proj2's XYZ
        // is overwritten with the shifted point before it is turned back into BLH.
        if (useZone) {
            result = mOpenGeo.XYZ2XYZ(BLH_XYZ, proj2.getSeven(), left);
            proj2.setXYZ(new Coordinates.Point.XYZ(result.getX(), result.getY(), result.getZ()));
        }
        Coordinates.Result xyzBlh = XYZ2BLH(proj2);
        Coordinates.Point.BLH XYZ_BLH = xyzBlh.getBLH();
        // Status comes from the first source that applies. A failed BLH2XYZ wins first. Next, a
        // non-zero status from the seven-parameter step stands. A failed XYZ2BLH counts only when
        // that step returned 0. For example, statuses 0, 0 and 3 give 3, while 0, 5 and 3 give 5.
        // The method code always comes from the seven-parameter step or the fresh JniResult.
        result2.setMethodCode(result.getMethodCode());
        result2.setStatus(result.getStatus());
        result2.setMessage(result.getMessage());
        if (blhXyz.getStatus() != 0) {
            result2.setStatus(blhXyz.getStatus());
            result2.setMessage(blhXyz.getMessage());
        } else if (result.getStatus() == 0 && xyzBlh.getStatus() != 0) {
            result2.setStatus(xyzBlh.getStatus());
            result2.setMessage(xyzBlh.getMessage());
        }
        // The converted BLH is attached even when one of the steps reported a failure, so callers
        // must check the status before using it.
        result2.setBLH(XYZ_BLH);
        return result2;
    }

    /**
     * BLH转XYZ
     *
     * @param proj1
     * @return
     */
    public Coordinates.Result BLH2XYZ(Coordinates proj1) {
        Coordinates.Result result = new Coordinates.Result();
        double x, y, z;

        Coordinates.Point.XYZ site = new Coordinates.Point.XYZ();
        Coordinates.Point.BLH src_site = proj1.getBLH();

        // B and L are passed exactly as stored in the point, and the ellipsoid's Da and Drf define
        // the ellipsoid. Only status and message are copied from the result.
        Result result2 = mOpenGeo.PjGeodeticToGeocentric(proj1.getEllipsoids().getDa(), proj1.getEllipsoids().getDrf(), 1L, 1, src_site.getB(), src_site.getL(), src_site.getH());
        x = result2.getX();
        y = result2.getY();
        z = result2.getZ();
        site.setX(x);
        site.setY(y);
        site.setZ(z);

        result.setStatus(result2.getStatus());
        result.setMessage(result2.getMessage());
        result.setXYZ(site);
        return result;
    }

    /**
     * XYZ转BLH
     *
     * @param proj1
     * @return
     */
    public Coordinates.Result XYZ2BLH(Coordinates proj1) {
        Coordinates.Result result = new Coordinates.Result();
        double x, y, z;

        Coordinates.Point.BLH site = new Coordinates.Point.BLH();
        // Reads XYZ and the ellipsoid from proj1, both of which must be present. OpenGeo's X, Y
        // and Z map to B, L and H in that order.
        Result result2 = mOpenGeo.PjGeocentricToGeodetic(proj1.getEllipsoids().getDa(), proj1.getEllipsoids().getDrf(), 1L, 1, proj1.getXYZ().getX(), proj1.getXYZ().getY(), proj1.getXYZ().getZ());
        x = result2.getX();
        y = result2.getY();
        z = result2.getZ();

        site.setB(x);
        site.setL(y);
        site.setH(z);

        result.setStatus(result2.getStatus());
        result.setMessage(result2.getMessage());
        result.setBLH(site);
        return result;
    }

    /**
     * XYZ转XYZ
     *
     * @param proj1
     * @param proj2
     * @return
     */
    public Coordinates.Result XYZ2XYZ(Coordinates.Point.XYZ proj1, Parameters.Seven proj2, boolean isLeft) {
        Coordinates.Result result = new Coordinates.Result();
        double x, y, z;

        Coordinates.Point.XYZ site = new Coordinates.Point.XYZ(0, 0, 0);
        // Needs only a point and a seven-parameter set, not a Coordinates. The isLeft flag goes to
        // OpenGeo as is, and the method code is copied along with status and message.
        Result result2 = mOpenGeo.XYZ2XYZ(proj1, proj2, isLeft);
        x = result2.getX();
        y = result2.getY();
        z = result2.getZ();
        site.setX(x);
        site.setY(y);
        site.setZ(z);

        result.setMethodCode(result2.getMethodCode());
        result.setStatus(result2.getStatus());
        result.setMessage(result2.getMessage());
        result.setXYZ(site);
        return result;
    }

    /**
     * XYZ转xyh
     *
     * @param proj1
     * @return
     */
    public Coordinates.Result XYZ2xyh(Coordinates proj1) {
        Coordinates.Result result = new Coordinates.Result();
        double x, y, z;

        // The geocentric-to-geodetic result feeds the forward projection built from proj1's
        // projection string. The projection runs even if this first step failed.
        Result result2 = mOpenGeo.PjGeocentricToGeodetic(proj1.getEllipsoids().getDa(), proj1.getEllipsoids().getDrf(), 1L, 1, proj1.getXYZ().getX(), proj1.getXYZ().getY(), proj1.getXYZ().getZ());
        x = result2.getX();
        y = result2.getY();
        z = result2.getZ();

        String fromProjStr = proj1.toProj4Str();
        Result result3 = mOpenGeo.PjFwd(fromProjStr, x, y, z);
        Coordinates.Point.xyh site = new Coordinates.Point.xyh();
        site.setx(result3.getX());
        site.sety(result3.getY());
        site.seth(result3.getZ());

        // Method code comes from the first step. Status and message come from the first step that
        // failed, or from the projection step when both succeeded.
        Result statusResult = result2.getStatus() != 0 ? result2 : result3;
        result.setMethodCode(result2.getMethodCode());
        result.setStatus(statusResult.getStatus());
        result.setMessage(statusResult.getMessage());
        result.setxyh(site);
        return result;
    }

    /**
     * 将天线相位中心BLH 转换到 地面点BLH
     *
     * @param type    天线参数转换方法
     * @param posture 姿态参数
     * @param site    要转换的点
     * @param height  点高
     * @return
     */
    public Result transAntCenterBLH2GroundBLH(int type, Posture posture, Coordinates.Point.BLH site, double height) {
        // A null site returns null rather than a Result, so callers must check for null before
        // reading the status.
        if (site == null) {
            return null;
        }
        Result result = new Result();
        // Without attitude, only the height changes: Z = H − height, and B and L come back as
        // given. For example, H 105.2 with height 1.8 gives 103.4.
        if (posture == null) {
            //未传姿态参数，不做姿态解算
            result.setMethodCode(0);
            result.setMessage("");
            result.setStatus(0);
            result.setX(site.getB());
            result.setY(site.getL());
            result.setZ(site.getH() - height);
            return result;
        }

        // OpenGeo takes B and L in radians while H is passed unchanged. For example, 30° becomes
        // about 0.5236.
        Coordinates.Point.BLH blh = new Coordinates.Point.BLH();
        //角度转化为弧度
        blh.setB(site.getB() * Math.PI / 180);
        blh.setL(site.getL() * Math.PI / 180);
        blh.setH(site.getH());

        Result result2 = mOpenGeo.transAntCenterBLH2GroundBLH(type, posture, blh, height);
        result.setMethodCode(result2.getMethodCode());
        result.setStatus(result2.getStatus());
        result.setMessage(result2.getMessage());
        // On a non-zero status, X, Y and Z are not copied, so the returned Result carries no
        // position.
        if (result.getStatus() == 0) {
            //弧度转化为角度
            result.setX(result2.getX() * 180 / Math.PI);
            result.setY(result2.getY() * 180 / Math.PI);
            result.setZ(result2.getZ());
        }
        return result;
    }

    /**
     * 将地面点BLH 转换到 天线相位中心BLH
     *
     * @param type    天线参数转换方法
     * @param posture 姿态参数
     * @param site    要转换的点
     * @param height  点高
     * @return
     */
    public Result transGroundBLH2AntCenterBLH(int type, Posture posture, Coordinates.Point.BLH site, double height) {
        // A null site returns null, the same as in the inverse method above.
        if (site == null) {
            return null;
        }
        Result result = new Result();
        // Without attitude, the height is raised instead: Z = H + height. For example, 103.4 with
        // height 1.8 gives 105.2, the reverse of the ground conversion.
        if (posture == null) {
            //未传姿态参数，不做姿态解算
            result.setMethodCode(0);
            result.setMessage("");
            result.setStatus(0);
            result.setX(site.getB());
            result.setY(site.getL());
            result.setZ(site.getH() + height);
            return result;
        }

        // Only B and L go through the degree-to-radian step; H stays as given.
        Coordinates.Point.BLH blh = new Coordinates.Point.BLH();
        //角度转化为弧度
        blh.setB(site.getB() * Math.PI / 180);
        blh.setL(site.getL() * Math.PI / 180);
        blh.setH(site.getH());


        Result result2 = mOpenGeo.transGroundBLH2AntCenterBLH(type, posture, blh, height);
        result.setMethodCode(result2.getMethodCode());
        result.setStatus(result2.getStatus());
        result.setMessage(result2.getMessage());
        // Coordinates are copied back, in degrees, only when OpenGeo reports status 0.
        if (result.getStatus() == 0) {
            //弧度转化为角度
            result.setX(result2.getX() * 180 / Math.PI);
            result.setY(result2.getY() * 180 / Math.PI);
            result.setZ(result2.getZ());
        }
        return result;
    }

    /**
     * 地面点高度计算
     *
     * @param type
     * @param posture 姿态参数
     * @param height  点高
     * @param roll
     * @param site    要转换的点
     * @return
     */
    public Result adjustGroundBLH(int type, Posture posture, double height, double roll, Coordinates.Point.BLH site) {
        // A null site returns null instead of a Result.
        if (site == null) {
            return null;
        }
        Result result = new Result();
        // Without attitude, Z = H + height − roll. For example, H 100, height 2 and roll 0.5 give
        // 101.5.
        if (posture == null) {
            //未传姿态参数，不做姿态解算
            result.setMethodCode(0);
            result.setMessage("");
            result.setStatus(0);
            result.setX(site.getB());
            result.setY(site.getL());
            result.setZ(site.getH() + height - roll);
            return result;
        }

        Coordinates.Point.BLH blh = new Coordinates.Point.BLH();
        //角度转化为弧度
        blh.setB(site.getB() * Math.PI / 180);
        blh.setL(site.getL() * Math.PI / 180);
        blh.setH(site.getH());
        // Receives B and L in radians, together with height, roll and the type code. Output is
        // converted back to degrees only when the status is 0.
        Result result2 = mOpenGeo.adjustGroundBLH(type, posture, height, roll, blh);
        result.setMethodCode(result2.getMethodCode());
        result.setStatus(result2.getStatus());
        result.setMessage(result2.getMessage());
        if (result.getStatus() == 0) {
            //弧度转化为角度
            result.setX(result2.getX() * 180 / Math.PI);
            result.setY(result2.getY() * 180 / Math.PI);
            result.setZ(result2.getZ());
        }
        return result;
    }

    /**
     * 通过姿态参数计算倾斜角
     *
     * @param posture
     * @return
     */
    public TitleAngle calTitleAngle(Posture posture) {
        // Plain pass-through; whatever OpenGeo returns, including for a null posture, reaches the
        // caller unchanged.
        return mOpenGeo.calTitleAngle(posture);
    }


    /**
     * 计算大地水准面高程，文件路径为空或文件不存在时返回原高程
     *
     * @param blh
     * @param geoidPath
     * @param mode
     * @return
     */
    public double geoidCalculate(Coordinates.Point.BLH blh, String geoidPath, int mode) {
        // A null point yields 0.0, not a height.
        if (blh == null) {
            return 0.0d;
        }
        // A null or empty path, or a path that does not exist on disk, returns the point's own H
        // unchanged. OpenGeo is therefore only given a path that existed when this check ran.
        if (geoidPath == null || geoidPath.equals("")) {
            return blh.getH();
        }
        File file = new File(geoidPath);
        if (!file.exists()) {
            return blh.getH();
        }
        return mOpenGeo.geoidCalculate(blh, geoidPath);
    }


    /**
     * 方法说明：四参数计算
     *
     * @param proj1
     * @param proj2
     */
    public Coordinates.Result PcFourParameter(Coordinates.Point.xyh[] proj1, Coordinates.Point.xyh[] proj2) {
        Parameters.Four proj3 = new Parameters.Four();
        Coordinates.Result result = new Coordinates.Result();

        // Both arrays must be non-null and free of null elements, and the source needs at least
        // two points. Otherwise only the message "parameter error!" is set and the status stays at
        // its default. For example, a single source point is rejected before OpenGeo is called.
        if (!checkArrayListParameterValidity(proj1, proj2) || proj1.length < 2) {
            result.setMessage("parameter error!");
            return result;
        }

        if (BuildConfig.DEBUG && proj1 != null) {
            for (int i = 0; i < proj1.length; i++) {
                Log.w(TAG, "PcFourParameter src ：xyh[ " + i + "]=" + proj1[i].toString());
            }
            for (int i = 0; i < proj1.length; i++) {
                Log.w(TAG, "PcFourParameter dest ：xyh[ " + i + "]=" + proj2[i].toString());
            }
        }
        // The computed four-parameter set is copied into the result with the status, message and
        // method code.
        JniResult result2 = mOpenGeo.PcFourParameter(proj1, proj2);
        result.setMethodCode(result2.getMethodCode());
        result.setMessage(result2.getMessage());
        result.setStatus(result2.getStatus());
        result.setFour(result2.getFour());
        return result;
    }

    /**
     * 方法说明：高程拟合计算
     *
     * @param proj1
     * @param proj2
     */
    public Coordinates.Result calHeightFitting(Coordinates.Point.xyh[] proj1, Coordinates.Point.xyh[] proj2, int anyPointNumber) {
        Coordinates.Result result = new Coordinates.Result();

        // The height-fitting parameters are copied together with status and message.
        JniResult result2 = mOpenGeo.calHeightFitting(proj1, proj2, anyPointNumber);
        // No argument checks run here: the arrays and anyPointNumber go straight to OpenGeo.
        result.setMethodCode(result2.getMethodCode());
        result.setStatus(result2.getStatus());
        result.setMessage(result2.getMessage());
        result.setHeightFitting(result2.getHeightFitting());
        return result;
    }

    /**
     * 根据高程拟合参数计算正常高
     *
     * @param point
     * @param paraList
     * @param isProject
     * @return
     */
    public Coordinates.Result calNormalHeight(Coordinates.Point.BLH point, Parameters.HeightFitting paraList, boolean isProject) {
        Coordinates.Result result = new Coordinates.Result();

        // The native X, Y and Z are stored as B, L and H. Status and message are passed on.
        Result result2 = mOpenGeo.calNoramlHeight(point, paraList, isProject);
        // The point and the fitting parameters go to OpenGeo together with the isProject flag.
        result.setMethodCode(result2.getMethodCode());
        result.setStatus(result2.getStatus());
        result.setMessage(result2.getMessage());
        Coordinates.Point.BLH site = new Coordinates.Point.BLH();
        site.setB(result2.getX());
        site.setL(result2.getY());
        site.setH(result2.getZ());

        result.setBLH(site);
        return result;
    }

    /**
     * 获取PC七参数
     *
     * @param src
     * @param dest
     */
    public Coordinates.Result PcSevenParameter(Coordinates.Point.XYZ[] src, Coordinates.Point.XYZ[] dest) {
        Coordinates.Result result = new Coordinates.Result();
        // Same check as PcFourParameter, but at least three source points are needed. For example,
        // two pairs give "parameter error!" and no OpenGeo call.
        if (!checkArrayListParameterValidity(src, dest) || src.length < 3) {
            result.setMessage("parameter error!");
            return result;
        }
        JniResult result2 = mOpenGeo.PcSevenParameter(src, dest);
        result.setMethodCode(result2.getMethodCode());
        result.setMessage(result2.getMessage());
        result.setStatus(result2.getStatus());
        result.setSeven(result2.getSeven());
        return result;
    }

    /**
     * 方法说明：三参数计算
     *
     * @param proj1
     * @param proj2
     */
    public Coordinates.Result PcThreeParameter(Coordinates.Point.XYZ proj1, Coordinates.Point.XYZ proj2) {
        Coordinates.Result result = new Coordinates.Result();
        Parameters.Seven proj3 = new Parameters.Seven();

        // The seven parameters are returned together with status and message.
        JniResult result2 = mOpenGeo.PcThreeParameter(proj1, proj2);
        result.setMethodCode(result2.getMethodCode());
        result.setStatus(result2.getStatus());
        result.setMessage(result2.getMessage());
        proj3 = result2.getSeven();
        result.setSeven(proj3);
        return result;
    }

    /**
     * 方法说明：坐标正算
     *
     * @param coord1 表示坐标点
     * @param point1 初始坐标点
     * @param proj3  正算方向
     * @param brh    距离
     * @return
     */
    public GeoMetry.Result CoordinateForwardCalculation(GeoMetry.Point coord1, GeoMetry.Point point1, GeoMetry.Angle proj3, double brh) {

        // The computed point comes from OpenGeo's X, Y and Z via setGeoMetryResult.
        JniResult result2 = mOpenGeo.CoordinateForward(coord1, point1, proj3, brh);
        return setGeoMetryResult(result2, true);
    }

    /**
     * 方法说明：坐标反算
     *
     * @param point1
     * @param point2
     * @return
     */
    public GeoMetry.Result CoordinateReverseCalculation(GeoMetry.Point point1, GeoMetry.Point point2) {

        // No point is built here. The coordinate-reverse record from OpenGeo is attached as
        // returned.
        JniResult result2 = mOpenGeo.CoordinateReverse(point1, point2);
        GeoMetry.Result result = setGeoMetryResult(result2, false);
        GeoMetry.Result.CoordinateReverse coordinateReverse = result2.getCoordinateReverse();
        result.setCoordinateReverse(coordinateReverse);
        return result;
    }


    /**
     * 方法说明：两点方位
     *
     * @param left
     * @param right
     */
    public GeoMetry.Result CalAzimuth(GeoMetry.Point left, GeoMetry.Point right) {
        // Status fields come through setGeoMetryResult, and the angle is copied separately because
        // that helper does not copy it.
        JniResult result2 = mOpenGeo.CalAzimuth(left, right);
        GeoMetry.Result result = setGeoMetryResult(result2, false);
        double angle = result2.getAngle();
        result.setAngle(angle);
        return result;
    }

    /**
     * 方法说明：求点至直线的距离，坐标， 方位
     *
     * @param firstPoint  直线第一个点
     * @param secondPoint 直线第二个点
     * @param point1      点
     * @return
     */
    public GeoMetry.Result PointToLine(GeoMetry.Point firstPoint, GeoMetry.Point secondPoint, GeoMetry.Point point1) {

        // The line is given by firstPoint and secondPoint. The record returned by OpenGeo replaces
        // the empty one created just before it.
        JniResult result2 = mOpenGeo.PointToLine(firstPoint, secondPoint, point1);
        GeoMetry.Result result = setGeoMetryResult(result2, false);
        GeoMetry.Result.PointToLine pointToLine = new GeoMetry.Result.PointToLine();
        pointToLine = result2.getPointToLine();
        result.setPointToLine(pointToLine);
        return result;
    }


    /**
     * 方法说明：任意两点距离
     *
     * @param proj1 点
     * @param proj2 点
     * @param distType 距离类型
     * @return
     */
    public GeoMetry.Result CalDist(GeoMetry.Point proj1, GeoMetry.Point proj2, boolean distType) {
        GeoMetry.Result result = new GeoMetry.Result();

        // Only OpenGeo's X is used, as the distance value. distType is handed through unchanged.
        Result result2 = mOpenGeo.CalDist(proj1, proj2, distType);
        result.setMethodCode(result2.getMethodCode());
        result.setStatus(result2.getStatus());
        result.setMessage(result2.getMessage());

        Units.Distance dist = new Units.Distance(result2.getX());
        result.setDist(dist);
        return result;
    }

    /**
     * 计算两点之间的坐标差值
     *
     * @param firstSite
     * @param secondSite
     * @return
     */
    public GeoMetry.Result calSOCoordDiff(GeoMetry.Point firstSite, GeoMetry.Point secondSite) {
        // The point is built from Dx, Dy and Dz, not from X, Y and Z.
        Result result2 = mOpenGeo.calSOCoordDiff(firstSite, secondSite);
        GeoMetry.Result result = new GeoMetry.Result();
        result.setMethodCode(result2.getMethodCode());
        result.setStatus(result2.getStatus());
        result.setMessage(result2.getMessage());
        result.setPoint(new GeoMetry.Point(result2.getDx(), result2.getDy(), result2.getDz()));
        return result;
    }


    /**
     * 方法说明：基准站移动站距离
     *
     * @param siteBase 基准站
     * @param siteme   移动站
     * @param angle    参考点
     * @return
     */
    public GeoMetry.Result calSORefDist(GeoMetry.Point siteBase, GeoMetry.Point siteme, GeoMetry.Point angle) {
        // The third point is the reference. OpenGeo's Dx, Dy and Dz become an Offset rather than a
        // point.
        Result result3 = mOpenGeo.calSORefDist(siteBase, siteme, angle);
        GeoMetry.Result result = new GeoMetry.Result();
        result.setMethodCode(result3.getMethodCode());
        result.setStatus(result3.getStatus());
        result.setMessage(result3.getMessage());
        result.setOffset(new GeoMetry.Offset(result3.getDx(), result3.getDy(), result3.getDz()));
        return result;
    }

    /**
     * 方法说明：基准站移动站距离
     *
     * @param n_dangle   参考方位角
     * @param point_init 基准站
     * @param point_curr 移动站
     * @return
     */
    public GeoMetry.Result calSORefDistWithRefHz(double n_dangle, GeoMetry.Point point_init, GeoMetry.Point point_curr) {
        // Same shape as calSORefDist, but the reference is given as a numeric azimuth instead of a
        // third point.
        Result result2 = mOpenGeo.calSORefDistWithRefHz(n_dangle, point_init, point_curr);
        GeoMetry.Result result = new GeoMetry.Result();
        result.setMethodCode(result2.getMethodCode());
        result.setStatus(result2.getStatus());
        result.setMessage(result2.getMessage());
        result.setOffset(new GeoMetry.Offset(result2.getDx(), result2.getDy(), result2.getDz()));
        return result;
    }

    /**
     * 方法说明：dd角度转dms
     *
     * @return
     */
    public Units.DMS Ddd2Dms(double ddddd) {
        Units.DMS dms = new Units.DMS();
        // OpenGeo's X, Y and Z become degrees, minutes and seconds. The call's status is not
        // checked.
        Result result = mOpenGeo.Ddd2Dms(ddddd);
        dms.d = result.getX();
        dms.m = result.getY();
        dms.s = result.getZ();
        return dms;
    }

    /**
     * 方法说明：dms转dd角度
     *
     * @param dms
     * @return
     */
    public double Dms2Ddd(Units.DMS dms) {
        // Only X is read, so a failure can only show through the value itself.
        Result result = mOpenGeo.Dms2Ddd(dms);
        double ddddd = result.getX();
        return ddddd;
    }


    /**
     * 方法说明：角度格式转换
     *
     * @return
     */
    public GeoMetry.Result AngleTransfor(GeoMetry.Angle anglesrc) {
        // Only the converted angle and the status fields are kept.
        JniResult result2 = mOpenGeo.AngleTransfor(anglesrc);
        GeoMetry.Angle angle = new GeoMetry.Angle();
        Units src = new Units();
        Units dest = new Units();
        GeoMetry.Result result = setGeoMetryResult(result2, false);
        result.setAngle(result2.getAngle());
        return result;
    }

    /**
     * 方法说明：前方交会
     *
     * @param proj1  坐标
     * @param proj2  坐标
     * @param proj3  角度
     * @param proj32 角度
     * @return
     */
    public GeoMetry.Result ForwardIntersection(GeoMetry.Point proj1, GeoMetry.Point proj2, GeoMetry.Angle proj3, GeoMetry.Angle proj32, boolean sign) {
        // The sign flag goes to OpenGeo unchanged, and the intersection point comes from X, Y and
        // Z.
        JniResult result2 = mOpenGeo.ForwardIntersection(proj1, proj2, proj3, proj32, sign);

        return setGeoMetryResult(result2, true);
    }

    /**
     * 方法说明：后方交会
     *
     * @param proj1
     * @param proj2
     * @return
     */
    public GeoMetry.Result BackIntersection(GeoMetry.Point proj1, GeoMetry.Point proj2, double b1, double b2, boolean sign) {
        // b1 and b2 go to OpenGeo unchanged with the two points and the sign flag.
        JniResult result2 = mOpenGeo.BackIntersection(proj1, proj2, b1, b2, sign);

        return setGeoMetryResult(result2, true);
    }


    /**
     * 方法说明：按距离
     *
     * @return
     */
    public GeoMetry.Result ByPoint(GeoMetry.Point proj1, GeoMetry.Point proj2, double proj3, double proj4, boolean sign) {
        // The whole JniResult is logged at warning level on every call, not only in debug builds.
        JniResult result2 = mOpenGeo.ByPoint(proj1, proj2, proj3, proj4, sign);
        Log.w(TAG, "ByPoint jniResult ： " + result2.toString());
        return setGeoMetryResult(result2, true);
    }

    /**
     * 方法说明：已知距离
     *
     * @return
     */
    public GeoMetry.Result ByPoint2(GeoMetry.Point proj1, double proj2, double proj3, double proj4) {
        // A single start point and three numbers are passed; the resulting point comes from X, Y
        // and Z.
        JniResult result2 = mOpenGeo.ByPoint2(proj1, proj2, proj3, proj4);

        return setGeoMetryResult(result2, true);
    }


    /**
     * 方法说明：图形面积计算
     *
     * @return
     */
    public GeoMetry.Result Polygon_C_S(GeoMetry.Point[] proj1) {
        // X, Y and Z fill an Area, and Dx is stored as the result's distance.
        JniResult result2 = mOpenGeo.Polygon_C_S(proj1);
        Units.Area s = new Units.Area(result2.getX(), result2.getY(), result2.getZ());
        Units.Distance c = new Units.Distance(result2.getDx());
        GeoMetry.Result result = setGeoMetryResult(result2, false);
        result.setS(s);
        result.setDist(c);
        return result;
    }

    /**
     * 方法说明：线交计算（四个点确定直线做交点）
     *
     * @return
     */
    public GeoMetry.Result Intersection(GeoMetry.Point[] src, GeoMetry.Point[] result) {
        // The second array goes to OpenGeo as input, even though it is named result. Both the
        // intersection point and the angle are returned.
        JniResult result2 = mOpenGeo.Intersection(src, result);
        GeoMetry.Result jniResult = setGeoMetryResult(result2, true);
        double angle = result2.getAngle();
        jniResult.setAngle(angle);
        return jniResult;
    }

    /**
     * 方法说明：角度交会
     *
     * @return
     */
    public GeoMetry.Result IntersectionAngle(GeoMetry.Point src_site1, GeoMetry.Point src_site2, GeoMetry.Point dest_site) {
        JniResult result2 = mOpenGeo.IntersectionAngle(src_site1, src_site2, dest_site);
        GeoMetry.Result jniResult = setGeoMetryResult(result2, false);


        // OpenGeo's X is tagged with Units.Format.DDD and passed through AngleTransfor. That
        // call's angle replaces the raw value, but its status is not merged into the returned
        // result.
        double x = result2.getX();
        GeoMetry.Angle a = new GeoMetry.Angle();
        Units src = null;
        src = new Units();
        src.setDdd(x);
        src.setSrcformat(Units.Format.DDD);
        a.setSrc(src);
        GeoMetry.Result define_temp = AngleTransfor(a);
        double angle = define_temp.getAngle();
        jniResult.setAngle(angle);

        return jniResult;

    }

    /**
     * 方法说明：计算两点方向上的另外一点，ref_site参考点坐标，distance目标点到参考点的距离，angle 角度
     *
     * @return
     */
    public GeoMetry.Result calEndPoint(GeoMetry.Point ref_site, GeoMetry.Angle angle, double distance) {
        GeoMetry.Result result = new GeoMetry.Result();

        // The end point comes from X, Y and Z of the OpenGeo result.
        Result result2 = mOpenGeo.calEndPoint(ref_site, angle, distance);
        result.setMethodCode(result2.getMethodCode());
        result.setStatus(result2.getStatus());
        result.setMessage(result2.getMessage());
        GeoMetry.Point point = new GeoMetry.Point(result2.getX(), result2.getY(), result2.getZ());
        result.setPoint(point);
        return result;
    }

    /**
     * 检查两个数组均不为空且不含空元素
     *
     * @param array
     * @param array2
     * @return
     */
    private boolean checkArrayListParameterValidity(Object[] array, Object[] array2) {
        // Returns true only when both arrays exist and neither holds a null element. Lengths are
        // not compared, and empty arrays pass, so callers add their own minimum-length checks. For
        // example, [p, null] gives false.
        if (array != null && array2 != null) {
            for (int i = 0; i < array.length; i++) {
                if (array[i] == null) {
                    return false;
                }
            }
            for (int j = 0; j < array2.length; j++) {
                if (array2[j] == null) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Turns a JniResult into a GeoMetry.Result, copying the point only when hasPoint is true. A
     * null input gives a result whose message says so, with the status left at its default.
     * Callers add any extra fields themselves.
     */
    protected GeoMetry.Result setGeoMetryResult(JniResult result2, boolean hasPoint) {
        GeoMetry.Result result3 = new GeoMetry.Result();
        if (result2 != null) {
            result3.setStatus(result2.getStatus());
            result3.setMessage(result2.getMessage());
            result3.setMethodCode(result2.getMethodCode());
            if (hasPoint) {
                GeoMetry.Point point = new GeoMetry.Point();
                point.setX(result2.getX());
                point.setY(result2.getY());
                point.setZ(result2.getZ());
                result3.setPoint(point);
            }
        } else {
            result3.setMessage("JniResult is NULL");

        }
        return result3;
    }

    /**
     * 方法说明：点间等分，点数，等分点间距
     *
     * @return
     */
    public GeoMetry.Result DividePoints(final GeoMetry.Point proj1,
                                        final GeoMetry.Point proj2, final int proj3, final double proj4,
                                        Callback callback) {
        // The callback is stored in the shared field before OpenGeo runs. Its presence, as true or
        // false, is the only thing passed on, and passing null clears the stored callback.
        this.mCallback = callback;
        JniResult result2 = mOpenGeo.DividePoints(proj1, proj2, proj3, proj4, mCallback != null);
        return setGeoMetryResult(result2, true);
    }


    /**
     * 方法说明：垂足坐标
     *
     * @param proj1
     * @param proj2
     * @param proj3
     * @return
     */
    public GeoMetry.Result GetFootOfPerpendicular2D(GeoMetry.Point proj1,
                                                    GeoMetry.Point proj2, GeoMetry.Point proj3) {
        // The foot of the perpendicular is returned as the result's point.
        JniResult result2 = mOpenGeo.GetFootOfPerpendicular2D(proj1, proj2, proj3);

        return setGeoMetryResult(result2, true);
    }

    /**
     * 方法说明：折线长度
     *
     * @param proj1
     * @return
     */
    public GeoMetry.Result CalBrokenLineDist(GeoMetry.Point[] proj1) {
        GeoMetry.Result result = new GeoMetry.Result();

        // Only OpenGeo's X is used, as the total length.
        Result result2 = mOpenGeo.CalBrokenLineDist(proj1);
        result.setMethodCode(result2.getMethodCode());
        result.setStatus(result2.getStatus());
        result.setMessage(result2.getMessage());

        Units.Distance dist = new Units.Distance(result2.getX());
        result.setDist(dist);
        return result;
    }

    public void removeGeoCallback(Callback callback) {
        // Clears the stored callback whichever callback is passed, then hands the given one to
        // OpenGeo.
        this.mCallback = null;
        mOpenGeo.removeGeoCallback(callback);
    }

    public void test(Posture posture, Coordinates.Point.BLH site, double roll, Coordinates.Point.BLH src_site) {
        // B and L of both points are converted to radians in place on the caller's objects, so
        // calling this twice with the same objects converts them again.
        site.setB(site.getB() * Math.PI / 180);
        site.setL(site.getL() * Math.PI / 180);

        src_site.setB(src_site.getB() * Math.PI / 180);
        src_site.setL(src_site.getL() * Math.PI / 180);

        mOpenGeo.test(posture, site, roll, src_site);

    }


}
