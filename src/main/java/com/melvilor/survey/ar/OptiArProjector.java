/*
 * Projects a stakeout target and lists of survey points to screen pixels through the OptiARInit
 * compute service, which takes a mirror flag, the points to project, an IMU pose and a base point.
 * setImuPose and setBasePoint supply the pose and reference. setTarget turns a plane coordinate
 * into a rover point holding latitude/longitude/altitude differences from the base station.
 * Projections return null until the service reports authorization and the needed points exist, and
 * a failed compute also yields null. Results are read back per point from getResult, keyed "1"
 * when mirrored and "0" otherwise.
 */
package com.melvilor.survey.ar;

import android.graphics.PointF;

import com.brisarex.lib.OptiARInit;
import com.brisarex.lib.entities.ArImuPose;
import com.brisarex.lib.entities.ArOutputParameters;
import com.brisarex.lib.entities.ArPoint;
import com.melvilor.base.AppUtils;
import com.melvilor.base.DebugFileManager;
import com.melvilor.base.StringUtils;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.software.settings.BaseCorrectConfig;

import java.util.ArrayList;

public class OptiArProjector extends ArViewBase {
  private ArImuPose imuPose = null;

  private ArPoint basePoint = null;

  /**
   * Used only as a field in the debug log lines.
   */
  private String tag = "";

  private ArPoint roverPoint = null;

  public OptiArProjector() {
    super();
  }

  @Override
  public PointF getPosition() {
    if (OptiARInit.getInstance().isAuthorized() && basePoint != null) {
      return position;
    }

    return null;
  }

  @Override
  public PointF getTargetPoint() {
    // All four conditions must hold; otherwise the code falls through to the initialization and
    // authorization log and returns null.
    if (OptiARInit.getInstance().isAuthorized() && roverPoint != null && imuPose != null && basePoint != null) {
      ArrayList<ArPoint> roverPoints = new ArrayList<>();
      roverPoints.add(roverPoint);
      // The rover is passed as a single-element list. After compute, results are read back from
      // the same ArPoint objects.
      ArOutputParameters par = OptiARInit.getInstance().compute(isMirrored()?"1":"0", null, roverPoints, imuPose, basePoint);

      // On failure the inputs are logged with the error code, and the method returns null without
      // changing targetPoint or position.
      if (!par.isSuccess()) {
        if (!AppUtils.debugFilePath.isEmpty()) {
          String s = StringUtils.format2("compute failed:%d,%.9f,%.9f,%.4f,%.6f,%.6f,%.6f,%.9f,%.9f,%.4f,%s,%.9f,%.9f,%.4f",
              par.getCode(),
              imuPose.getLongitude(),
              imuPose.getLatitude(),
              imuPose.getAltitude(),
              imuPose.getPitch(),
              imuPose.getRoll(),
              imuPose.getHeading(),
              basePoint.getLongitude(),
              basePoint.getLatitude(),
              basePoint.getAltitude(),
              tag,
              roverPoint.getLongitude(),
              roverPoint.getLatitude(),
              roverPoint.getAltitude());
          DebugFileManager.writeLogLine(AppUtils.debugFilePath.replace("Debug", "AR").replace(".dbg", ".txt"), s);
        }
        return null;
      }

      if (targetPoint == null) {
        targetPoint = new PointF();
      }

      // Index 0 is x and index 1 is y. One successful call refreshes both the target pixel from
      // the rover and position from the base point.
      int[] dot = roverPoint.getResult(isMirrored()?"1":"0").getLoftProjectedCoordinate();
      targetPoint.x = dot[0];
      targetPoint.y = dot[1];

      int[] dot2 = basePoint.getResult(isMirrored()?"1":"0").getLoftProjectedCoordinate();
      position.x = dot2[0];
      position.y = dot2[1];

      if (!AppUtils.debugFilePath.isEmpty()) {
        // Both mirror variants are logged, whatever the current mirror setting.
        int[] result1 = basePoint.getResult("0").getLoftProjectedCoordinate();
        int[] result2 = basePoint.getResult("1").getLoftProjectedCoordinate();
        int[] result3 = roverPoint.getResult("0").getLoftProjectedCoordinate();
        int[] result4 = roverPoint.getResult("1").getLoftProjectedCoordinate();

        String s = StringUtils.format2("camera%d,%.9f,%.9f,%.4f,%.6f,%.6f,%.6f,%.9f,%.9f,%.4f,%s,%d,%d,%d,%d,1,%.9f,%.9f,%.4f,%d,%d,%d,%d,%d,%d",
            isMirrored() ? 1 : 0,
            imuPose.getLongitude(),
            imuPose.getLatitude(),
            imuPose.getAltitude(),
            imuPose.getPitch(),
            imuPose.getRoll(),
            imuPose.getHeading(),
            basePoint.getLongitude(),
            basePoint.getLatitude(),
            basePoint.getAltitude(),
            tag,
            result1[0],
            result1[1],
            result2[0],
            result2[1],
            roverPoint.getLongitude(),
            roverPoint.getLatitude(),
            roverPoint.getAltitude(),
            result3[0],
            result3[1],
            roverPoint.getResult("0").getFlag(),
            result4[0],
            result4[1],
            roverPoint.getResult("1").getFlag()
            );

        DebugFileManager.writeLogLine(AppUtils.debugFilePath.replace("Debug", "AR").replace(".dbg", ".txt"), s);
      }

      return targetPoint;
    }

    // This is reached when the service is unauthorized or the rover, pose or base point is
    // missing. The init and auth flags are logged as 1 or 0.
    if (!AppUtils.debugFilePath.isEmpty()) {
      String s = StringUtils.format2("Initialized:%d, Authorized:%d", OptiARInit.getInstance().isInitialized()?1:0, OptiARInit.getInstance().isAuthorized()?1:0);
      DebugFileManager.writeLogLine(AppUtils.debugFilePath.replace("Debug", "AR").replace(".dbg", ".txt"), s);
    }

    return null;
  }

  @Override
  public PointF toScreen(double maxElevation, double minElevation, double currentElevation) {
    boolean isAuthorized = OptiARInit.getInstance().isAuthorized();
    if (!isAuthorized) {
      return null;
    }

    if (roverPoint == null) {
      return null;
    }

    tagBLHCoord baseBlh = BaseCorrectConfig.getInstance().blhCoord;

    // 计算直角系坐标增量
    tagBLHCoord blh = CoordSystemSetting.getInstance().nehToBlh(maxElevation, minElevation, currentElevation);

    // Since roverPoint is non-null past the check above, the elevation is always replaced by the
    // rover's base-relative altitude.
    double elevation = blh.getAltitude() - baseBlh.getAltitude();
    if (roverPoint != null) {
      elevation = roverPoint.getAltitude();
    }

    ArrayList<ArPoint> points = new ArrayList<>();
    // ArPoint takes longitude first, then latitude, both as differences from the base with no
    // radian conversion. This local shadows the targetPoint field, so toScreen leaves the stored
    // target pixel alone.
    ArPoint targetPoint = new ArPoint(blh.getLongitude() - baseBlh.getLongitude(), blh.getLatitude() - baseBlh.getLatitude(), elevation);
    points.add(targetPoint);

    ArOutputParameters par = OptiARInit.getInstance().compute(isMirrored()?"1":"0", null, points, imuPose, basePoint);
    if (!par.isSuccess()) {
      return null;
    }

    int[] dotRover = targetPoint.getResult(isMirrored()?"1":"0").getLoftProjectedCoordinate();
    return new PointF(dotRover[0], dotRover[1]);
  }

  @Override
  public PointF[] toScreenBatch(ArrayList<tagNEhCoord> points) {
    boolean isAuthorized = OptiARInit.getInstance().isAuthorized();
    if (!isAuthorized) {
      return null;
    }

    if (roverPoint == null) {
      return null;
    }

    // s doubles as the logging flag: it stays empty when no debug path is set, so every later
    // append and write is skipped.
    String s = "";
    if (!AppUtils.debugFilePath.isEmpty()) {
      s = StringUtils.format2("line:%d", points.size());
    }

    // 点集合的计算值
    ArrayList<ArPoint> targetPoints = new ArrayList<>();

    tagBLHCoord baseBlh = BaseCorrectConfig.getInstance().blhCoord;

    // Each plane point becomes a base-relative ArPoint at the rover's altitude, and the
    // coordinates are appended to the log line when logging.
    for (int i = 0; i < points.size(); ++i) {
      tagNEhCoord neh = points.get(i);
      tagBLHCoord blh = CoordSystemSetting.getInstance().nehToBlh(neh.getNorth(), neh.getEast(), neh.getHeight());

      double elevation = blh.getAltitude() - baseBlh.getAltitude();
      if (roverPoint != null) {
        elevation = roverPoint.getAltitude();
      }

      if (!s.isEmpty()) {
        s += StringUtils.format2(",%.4f,%.4f,%.4f", neh.getNorth(), neh.getEast(), neh.getHeight());
      }

      targetPoints.add(new ArPoint(blh.getLongitude() - baseBlh.getLongitude(), blh.getLatitude() - baseBlh.getLatitude(), elevation));
    }

    if (!s.isEmpty()) {
      DebugFileManager.writeLogLine(AppUtils.debugFilePath.replace("Debug", "AR").replace(".dbg", ".txt"), s);
    }

    // All points go through a single compute call, so one failure returns null for the whole
    // batch.
    ArOutputParameters par = OptiARInit.getInstance().compute(isMirrored()?"1":"0", null, targetPoints, imuPose, basePoint);
    if (!par.isSuccess()) {
      return null;
    }

    if (!s.isEmpty()) {
      // After a successful compute the log line restarts with the point count, followed by each
      // point and its pixel.
      s = StringUtils.format2("compute:%d", targetPoints.size());
    }

    // The output array keeps the input order, one pixel per input point.
    PointF[] pointsValue = new PointF[targetPoints.size()];
    for (int i = 0; i < pointsValue.length; ++i) {
      ArPoint point = targetPoints.get(i);
      int[] dot = point.getResult(isMirrored()?"1":"0").getLoftProjectedCoordinate();
      pointsValue[i] = new PointF(dot[0], dot[1]);
      if (!s.isEmpty()) {
        s += StringUtils.format2(",%.9f,%.9f,%.4f,%d,%d", point.getLongitude(), point.getLatitude(), point.getAltitude(), dot[0], dot[1]);
      }
    }

    if (!s.isEmpty()) {
      DebugFileManager.writeLogLine(AppUtils.debugFilePath.replace("Debug", "AR").replace(".dbg", ".txt"), s);
    }

    return pointsValue;
  }

  public void setTag(String tag) {
    this.tag = tag;
  }

  @Override
  public void setTarget(double N, double E, double H) {
    tagBLHCoord baseBlh = BaseCorrectConfig.getInstance().blhCoord;

    tagBLHCoord blh = CoordSystemSetting.getInstance().nehToBlh(N, E, H);

    // The first call creates the rover point; later calls update it in place, keeping latitude,
    // longitude and altitude as differences from the base.
    if (roverPoint == null) {
      roverPoint = new ArPoint(blh.getLongitude() - baseBlh.getLongitude(), blh.getLatitude() - baseBlh.getLatitude(), blh.getAltitude() - baseBlh.getAltitude());
    } else {
      // 计算直角系坐标增量
      roverPoint.setLatitude(blh.getLatitude() - baseBlh.getLatitude());
      roverPoint.setLongitude(blh.getLongitude() - baseBlh.getLongitude());
      roverPoint.setAltitude(blh.getAltitude() - baseBlh.getAltitude());
    }
  }

  @Override
  public boolean isReady() {
    return false;
  };

  public void setImuPose(ArImuPose pose) {
    imuPose = pose;
  }

  public void setBasePoint(ArPoint point) {
    basePoint = point;
  }

  @Override
  public double getDefaultRatio() {
    // This class supplies 0.3 as its default ratio.
    return 0.3;
  }
}
