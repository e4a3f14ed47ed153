/*
 * Projects points into a camera image using recorded camera poses and native conversions on
 * PointLoftMapFragment. addPose fills a bounded, time-ordered pose history, and selectPoseByTime
 * picks matchedPose from it. The setters supply the pole origin, pole axes, camera rotation and
 * intrinsics. getTargetPoint first places the pole foot in the image (solveImagePoint writes
 * position and poseValid). It then moves the target from setTarget or setTargetPoint into the
 * camera frame with matchedPose and into pixels with the intrinsics. Points that end up behind the
 * camera are mirrored about position. toScreen and toScreenBatch follow the same path for
 * base-relative points converted through GeoMath.blhToXyzWgs84, but they reuse the last position
 * without refreshing it.
 */
package com.melvilor.survey.ar;

import android.graphics.PointF;

import com.galvevex.survey.fragment.PointLoftMapFragment;
import com.melvilor.base.AppUtils;
import com.melvilor.base.DebugFileManager;
import com.melvilor.base.GeoMath;
import com.melvilor.base.StringUtils;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.coordconvert.tagXYZCoord;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.device.setting.ImageMarkUtil;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.software.settings.BaseCorrectConfig;
import com.melvilor.software.settings.AntennaConfig;

import java.util.ArrayList;

public class LoftCameraProjector extends ArViewBase {

    /**
     * One timestamped camera pose: three position values and three rotation values copied from the
     * arrays given to addPose.
     */
    public class PoseSample {
        long timestamp = 0;
        double posX = 0.0;
        double posY = 0.0;
        double posZ = 0.0;
        double rotX = 0.0;
        double rotY = 0.0;
        double rotZ = 0.0;
    }

    /**
     * Provides the jniPLT conversion calls; the code treats any nonzero return from them as
     * failure.
     */
    private PointLoftMapFragment mapFragment = new PointLoftMapFragment();
    /**
     * Chooses between the two mirrored pole-frame offsets in solveImagePoint.
     */
    private boolean mirrored2 = false;

    private double[] poleOrigin = null;

    private double[] poleAxes = null;

    private double[] cameraRotation = null;

    private double[] cameraIntrinsics = null;

    /**
     * Oldest sample first; addPose and selectPoseByTime both lock on this list while touching it.
     */
    private ArrayList<PoseSample> poseHistory = new ArrayList<>();

    private PoseSample matchedPose = null;
    /**
     * Set only by getTargetPoint from solveImagePoint; getPosition returns null while it is false.
     */
    private boolean poseValid = false;

    /**
     * Base-relative altitude from setTarget, used in place of each point's height once targetCoord
     * exists; if the target is set only through setTargetPoint it keeps its previous value, 0
     * initially.
     */
    private double targetHeight = 0;
    private tagXYZCoord targetCoord = null;

    @Override
    public boolean isValid() {
        return false;
    }

    // 计算杆底点在图像中的像素位置
    private boolean solveImagePoint() {
        // The pole-frame point sits minus the antenna height along z, so 1.8 gives (0, 0, -1.8)
        // unmirrored; in mirrored mode x/y become (0, 2) with mirrored2, otherwise (-2, 0).
        double t = -AntennaConfig.getInstance().getHeight();

        double[] pos = new double[3];
        pos[2] = t;
        if (isMirrored()) {

            if (mirrored2) {
                pos[0] = 0.0;
                pos[1] = 2.0;
            } else {
                pos[0] = -2.0;
            }
        }

        if (poleOrigin != null && poleAxes != null && cameraRotation != null) {
            double[] geoPoint = new double[3];
            // Pole frame to camera frame, then camera frame to pixels; any failure returns false
            // and leaves position unchanged.
            if (mapFragment.jniPLTGetPoleCameraFrame(pos, poleOrigin, poleAxes, cameraRotation, geoPoint) != 0) {
                return false;
            }

            double[] pixPoint = new double[2];
            if (mapFragment.jniPLTConvertCameraToImageFrame(geoPoint, 0, cameraIntrinsics, pixPoint) != 0) {
                return false;
            }

            position.x = (float) pixPoint[0];
            position.y = (float) pixPoint[1];

            return true;
        }

        return false;
    }

    @Override
    public PointF getPosition() {
        if (!poseValid) {
            return null;
        }

        return position;
    }

    @Override
    public PointF getTargetPoint() {
        // The pole-foot pixel is solved first because it is the centre used for mirroring
        // behind-camera targets further down.
        poseValid = solveImagePoint();
        if (!poseValid) {
            return null;
        }

        // The field cameraRotation only gates this call; the rotation actually projected is
        // matchedPose's, copied into a local array of the same name below.
        if (targetCoord == null || matchedPose == null || cameraRotation == null) {
            return null;
        }

        //绝对坐标转换为相对坐标
        double[] absCoord = new double[3];
        absCoord[0] = targetCoord.getX();
        absCoord[1] = targetCoord.getY();
        absCoord[2] = targetCoord.getZ();

        double[] geoPoint = new double[2];

        double[] cameraPosition = new double[3];
        cameraPosition[0] = matchedPose.posX;
        cameraPosition[1] = matchedPose.posY;
        cameraPosition[2] = matchedPose.posZ;
        double[] cameraRotation = new double[3];

        cameraRotation[0] = matchedPose.rotX;
        cameraRotation[1] = matchedPose.rotY;
        cameraRotation[2] = matchedPose.rotZ;

        double[] pt = new double[3];
        int r = mapFragment.jniPLTConvertPointToCameraFrameDirect(absCoord, cameraPosition, cameraRotation, pt);

        // Outside mirrored mode the depth is forced non-negative, so the behind-camera mirroring
        // below can only happen in mirrored mode.
        if (!isMirrored()) {
            pt[2] = Math.abs(pt[2]);
        }


        if (r != 0) {
            return null;
        }

        if (0 != mapFragment.jniPLTConvertCameraToImageFrame(pt, 0, cameraIntrinsics, geoPoint)) {
            return null;
        }

        if (targetPoint == null) {
            targetPoint = new PointF();
        }

        targetPoint.x = (float) geoPoint[0];
        targetPoint.y = (float) geoPoint[1];

        if (pt[2] < 0.0)  //坐标在相机后方时，以当前位置为中心镜像
        {
            // Point reflection about position: position (360, 640) and projected (400, 600) become
            // (320, 680).
            targetPoint.x = position.x - (targetPoint.x - position.x);
            targetPoint.y = position.y - (targetPoint.y - position.y);
        }

        // Logging runs only when CollectionUtil2 is non-empty; the path swaps "Debug" for "Laser"
        // or "AR" and ".dbg" for ".txt", and the intrinsics line reads nine entries.
        if (!AppUtils.CollectionUtil2.isEmpty()) {
            String debugFilePath = AppUtils.CollectionUtil2.replace("Debug", ImageMarkUtil.showOutline ? "Laser" : "AR").replace(".dbg", ".txt");

            DebugFileManager.writeLogLine(debugFilePath, StringUtils.format2("imagePose:%.4f,%.4f,%.4f,%.4f,%.4f,%.4f" ,
                    cameraPosition[0] ,cameraPosition[1] ,cameraPosition[2], cameraRotation[0] ,cameraRotation[1] ,cameraRotation[2]));

            DebugFileManager.writeLogLine(debugFilePath, StringUtils.format2("arCameraParam:%.4f,%.4f,%.4f,%.4f,%.4f,%.4f,%.4f,%.4f,%.4f" ,
                    cameraIntrinsics[0] ,cameraIntrinsics[1] ,cameraIntrinsics[2], cameraIntrinsics[3] ,cameraIntrinsics[4], cameraIntrinsics[5],cameraIntrinsics[6] ,cameraIntrinsics[7] ,cameraIntrinsics[8] ));

            DebugFileManager.writeLogLine(debugFilePath, StringUtils.format2("Target:%.4f,%.4f,%.4f Result:%.1f,%.1f, %.1f,%.1f" ,
                    absCoord[0] ,absCoord[1] ,absCoord[2], position.x ,position.y ,geoPoint[0], geoPoint[1] ));
        }
        return targetPoint;
    }

    @Override
    public PointF toScreen(double north, double east, double height) {
        // matchedPose stays null until selectPoseByTime runs against a non-empty history.
        if (matchedPose == null || cameraRotation == null) {
            return null;
        }

        tagBLHCoord baseCoord = BaseCorrectConfig.getInstance().blhCoord;
        tagBLHCoord BLH = CoordSystemSetting.getInstance().nehToBlh(north, east, height);
        double h = BLH.getAltitude() - baseCoord.getAltitude();
        if (targetCoord != null) {
            h = targetHeight;
        }

        double[] x = new double[1];
        double[] y = new double[1];
        double[] z = new double[1];

        // Base-relative latitude, longitude and height go through the same blhToXyzWgs84 call as
        // setTarget, so points and target share one frame.
        GeoMath.blhToXyzWgs84(BLH.getLatitude() - baseCoord.getLatitude(), BLH.getLongitude() - baseCoord.getLongitude(), h, x, y, z);

        //绝对坐标转换为相对坐标
        double[] absCoord = new double[3];
        absCoord[0] = x[0];
        absCoord[1] = y[0];
        absCoord[2] = z[0];

        double[] geoPoint = new double[2];

        double[] cameraPosition = new double[3];
        cameraPosition[0] = matchedPose.posX;
        cameraPosition[1] = matchedPose.posY;
        cameraPosition[2] = matchedPose.posZ;
        double[] cameraRotation = new double[3];

        cameraRotation[0] = matchedPose.rotX;
        cameraRotation[1] = matchedPose.rotY;
        cameraRotation[2] = matchedPose.rotZ;

        double[] pt = new double[3];
        int r = mapFragment.jniPLTConvertPointToCameraFrameDirect(absCoord, cameraPosition, cameraRotation, pt);

        if (!isMirrored()) {
            pt[2] = Math.abs(pt[2]);
        }

        if (r != 0) {
            return null;
        }

        if (0 != mapFragment.jniPLTConvertCameraToImageFrame(pt, 0, cameraIntrinsics, geoPoint)) {
            return null;
        }

        float dx = (float) geoPoint[0];
        float dy = (float) geoPoint[1];

        if (pt[2] < 0.0)  //坐标在相机后方时，以当前位置为中心镜像
        {
            // Uses the position from the last solveImagePoint, which this method does not refresh.
            dx = position.x - (dx - position.x);
            dy = position.y - (dy - position.y);
        }

        return new PointF(dx, dy);
    }

    @Override
    public PointF[] toScreenBatch(ArrayList<tagNEhCoord> neh0CoordArray) {
        // Missing pose data returns null for the whole batch, unlike the per-entry nulls left by
        // failed points below.
        if (matchedPose == null || cameraRotation == null) {
            return null;
        }

        // These buffers are reused for every point; each PointF copies the values out, so
        // overwriting them on the next iteration is harmless.
        double[] x = new double[1];
        double[] y = new double[1];
        double[] z = new double[1];

        //绝对坐标转换为相对坐标
        double[] absCoord = new double[3];
        double[] geoPoint = new double[2];

        double[] cameraPosition = new double[3];
        cameraPosition[0] = matchedPose.posX;
        cameraPosition[1] = matchedPose.posY;
        cameraPosition[2] = matchedPose.posZ;
        double[] cameraRotation = new double[3];

        cameraRotation[0] = matchedPose.rotX;
        cameraRotation[1] = matchedPose.rotY;
        cameraRotation[2] = matchedPose.rotZ;

        double[] pt = new double[3];

        PointF[] pointArray = new PointF[neh0CoordArray.size()];

        tagBLHCoord baseCoord = BaseCorrectConfig.getInstance().blhCoord;

        for (int i = 0; i < neh0CoordArray.size(); ++i) {
            tagNEhCoord neh = neh0CoordArray.get(i);
            tagBLHCoord BLH = CoordSystemSetting.getInstance().nehToBlh(neh.getNorth(), neh.getEast(), neh.getHeight());

            double h = BLH.getAltitude() - baseCoord.getAltitude();
            if (targetCoord != null) {
                h = targetHeight;
            }

            GeoMath.blhToXyzWgs84(BLH.getLatitude() - baseCoord.getLatitude(), BLH.getLongitude() - baseCoord.getLongitude(), h, x, y, z);

            absCoord[0] = x[0];
            absCoord[1] = y[0];
            absCoord[2] = z[0];


            int r = mapFragment.jniPLTConvertPointToCameraFrameDirect(absCoord, cameraPosition, cameraRotation, pt);

            if (!isMirrored()) {
                pt[2] = Math.abs(pt[2]);
            }

            // Skipped entries stay null so indexes keep matching the input list.
            if (r != 0) {
                continue;
            }

            if (0 != mapFragment.jniPLTConvertCameraToImageFrame(pt, 0, cameraIntrinsics, geoPoint)) {
                continue;
            }

            pointArray[i] = new PointF((float) geoPoint[0], (float) geoPoint[1]);

            if (pt[2] < 0.0)  //坐标在相机后方时，以当前位置为中心镜像
            {
                pointArray[i].x = position.x - (pointArray[i].x - position.x);
                pointArray[i].y = position.y - (pointArray[i].y - position.y);
            }
        }

        return pointArray;
    }


    @Override
    public void setTarget(double north, double east, double height) {
        tagBLHCoord baseCoord = BaseCorrectConfig.getInstance().blhCoord;
        tagBLHCoord BLH = CoordSystemSetting.getInstance().nehToBlh(north, east, height);

        targetHeight = BLH.getAltitude() - baseCoord.getAltitude();

        double[] x = new double[1];
        double[] y = new double[1];
        double[] z = new double[1];

        // The base-relative target is converted with the same call toScreen uses, then stored
        // through setTargetPoint.
        GeoMath.blhToXyzWgs84(BLH.getLatitude() - baseCoord.getLatitude(), BLH.getLongitude() - baseCoord.getLongitude(), targetHeight, x, y, z);

        setTargetPoint(x[0], y[0], z[0]);
    }


    /**
     * position and rotation need at least three entries each; their values are copied, so later
     * changes to the arrays do not reach the history.
     */
    public void addPose(long timestamp, double[] position, double[] rotation) {
        PoseSample poseSample = new PoseSample();
        poseSample.timestamp = timestamp;
        poseSample.posX = position[0];
        poseSample.posY = position[1];
        poseSample.posZ = position[2];
        poseSample.rotX = rotation[0];
        poseSample.rotY = rotation[1];
        poseSample.rotZ = rotation[2];

        synchronized (poseHistory) {
            // Past 125 samples the oldest is dropped before adding, so the history holds at most
            // 126.
            if (poseHistory.size() > 125) {
                poseHistory.remove(0);
            }
            poseHistory.add(poseSample);
        }
    }

    public void setCameraRotation(double[] rotation) {
        cameraRotation = rotation;
    }

    public void setCameraIntrinsics(double[] intrinsics) {
        cameraIntrinsics = intrinsics;
    }

    public void setPoleAxes(double[] axes) {
        poleAxes = axes;
    }

    public void setPoleOrigin(double[] origin) {
        poleOrigin = origin;
    }

    public void setMirrored2(boolean mirrored) {
        mirrored2 = mirrored;
    }

    /**
     * Scans newest to oldest and keeps the first sample with timestamp <= time; with timestamps
     * 100, 200, 300, time 250 picks 200 and time 50 falls through to 100; an empty history leaves
     * matchedPose unchanged.
     */
    public void selectPoseByTime(long time) {
        synchronized (poseHistory) {
            for (int i = poseHistory.size() - 1; i >= 0; --i) {
                matchedPose = poseHistory.get(i);
                if (matchedPose.timestamp <= time) {
                    break;
                }
            }
        }
    }

    /**
     * Takes coordinates already in the blhToXyzWgs84 frame and reuses the existing object when
     * there is one.
     */
    public void setTargetPoint(double x, double y, double z) {
        if (targetCoord == null) {
            targetCoord = new tagXYZCoord();
        }
        targetCoord.setX(x);
        targetCoord.setY(y);
        targetCoord.setZ(z);
    }

}
