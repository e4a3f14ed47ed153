/*
 * Projects survey points to camera pixels through an ArRtkAlgorithm, using camera parameters
 * (ArRtkCameraPara) and per-frame camera data (ArRtkCameraData). Callers set the parameters first;
 * setCameraData then copies the frame size into them and creates the algorithm, and every
 * projection method returns null until that has happened. Plane north/east/height inputs are
 * converted to latitude/longitude/altitude and reduced to differences from the base station's
 * position, with angles passed to the algorithm in radians. reset places position from the antenna
 * measure height. When a debug path is configured, each step writes a line to an AR log file.
 */
package com.melvilor.survey.ar;

import android.graphics.PointF;

import com.brametor.arrtksdk.algo.ArRtkAlgorithm;
import com.brametor.arrtksdk.algo.ArRtkCameraData;
import com.brametor.arrtksdk.algo.ArRtkCameraPara;
import com.brametor.arrtksdk.algo.ArRtkPoint2D;
import com.brametor.arrtksdk.algo.ArRtkPoint3D;
import com.melvilor.base.AppUtils;
import com.melvilor.base.DebugFileManager;
import com.melvilor.base.StringUtils;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.software.settings.AntennaConfig;
import com.melvilor.software.settings.BaseCorrectConfig;

import java.util.ArrayList;

public class ArRtkProjector extends ArViewBase {

  /**
   * Holds the target as differences from the base station position, not as absolute coordinates.
   */
  private tagBLHCoord targetBlh = null;
  private ArRtkAlgorithm algorithm = null;
  private ArRtkCameraData cameraData = null;
  private ArRtkCameraPara cameraPara = null;

  public ArRtkProjector() {
    super();
  }

  @Override
  public PointF getPosition() {
    if (algorithm == null) {
      return null;
    }
    return position;
  }

  @Override
  public PointF getTargetPoint() {
    if (algorithm != null && targetBlh != null) {

      if (targetPoint == null) {
        targetPoint = new PointF();
      }

      // targetBlh already holds base-relative degrees, and PI/180 turns them into radians. For
      // example, a latitude difference of 0.0001 degrees becomes about 1.745e-6 rad, while the
      // altitude difference passes through unchanged.
      ArRtkPoint3D wgs84 = new ArRtkPoint3D(targetBlh.getLatitude() * Math.PI/180.0, targetBlh.getLongitude() * Math.PI/180.0, targetBlh.getAltitude());

      ArRtkPoint2D point2D = algorithm.calcBlh2Pix(cameraPara, cameraData, wgs84);

      // Logging runs only when a debug path is set. The AR log path is built by replacing "Debug"
      // with "AR" and ".dbg" with ".txt" in that path.
      if (!AppUtils.debugFilePath.isEmpty()) {
        String s = StringUtils.format2("ArRtkPoint3D:%.8f,%.8f,%.4f, pixTarget:%.1f,%.1f",
            targetBlh.getLatitude(),
            targetBlh.getLongitude(),
            targetBlh.getAltitude(),
            point2D.getX(),
            point2D.getY());

        DebugFileManager.writeLogLine(AppUtils.debugFilePath.replace("Debug", "AR").replace(".dbg", ".txt"), s);
      }

      targetPoint.x = (float)point2D.getX();
      targetPoint.y = (float)point2D.getY();
      return targetPoint;
    }

    return null;
  }

  @Override
  public PointF toScreen(double maxElevation, double minElevation, double currentElevation) {
    if (algorithm == null) {
      return null;
    }

    tagBLHCoord baseBlh = BaseCorrectConfig.getInstance().blhCoord;

    // 计算直角系坐标增量
    tagBLHCoord blh = CoordSystemSetting.getInstance().nehToBlh(maxElevation, minElevation, currentElevation);

    // Elevation defaults to the point's altitude above the base. Once a target is set, the
    // target's base-relative altitude is used instead, so projected points share the target's
    // height.
    double elevation = blh.getAltitude() - baseBlh.getAltitude();
    if (targetBlh != null) {
      elevation = targetBlh.getAltitude();
    }

    // Latitude and longitude differences are converted to radians, while the elevation is passed
    // as is.
    ArRtkPoint3D wgs84 = new ArRtkPoint3D((blh.getLatitude() - baseBlh.getLatitude()) * Math.PI/180.0, (blh.getLongitude() - baseBlh.getLongitude()) * Math.PI/180.0, elevation);
    ArRtkPoint2D point2D = algorithm.calcBlh2Pix(cameraPara, cameraData, wgs84);


    return new PointF((float)point2D.getX(), (float)point2D.getY());
  }

  @Override
  public PointF[] toScreenBatch(ArrayList<tagNEhCoord> points) {
    if (algorithm == null) {
      return null;
    }

    // 点集合的计算值
    PointF[] targetPoints = new PointF[points.size()];

    tagBLHCoord baseBlh = BaseCorrectConfig.getInstance().blhCoord;

    // Each point goes through the same conversion as toScreen, with nehToBlh called once per point
    // and output kept in input order.
    for (int i = 0; i < points.size(); i++) {
      tagNEhCoord neh = points.get(i);
      tagBLHCoord blh = CoordSystemSetting.getInstance().nehToBlh(neh.getNorth(), neh.getEast(), neh.getHeight());

      double elevation = blh.getAltitude() - baseBlh.getAltitude();
      if (targetBlh != null) {
        elevation = targetBlh.getAltitude();
      }

      ArRtkPoint3D wgs84 = new ArRtkPoint3D((blh.getLatitude() - baseBlh.getLatitude()) * Math.PI/180.0, (blh.getLongitude() - baseBlh.getLongitude()) * Math.PI/180.0, elevation);
      ArRtkPoint2D point2D = algorithm.calcBlh2Pix(cameraPara, cameraData, wgs84);

      targetPoints[i] = new PointF((float)point2D.getX(), (float)point2D.getY());
    }

    return targetPoints;
  }

  @Override
  public void setTarget(double N, double E, double H) {
    tagBLHCoord baseBlh = BaseCorrectConfig.getInstance().blhCoord;
    // The target is stored as base-relative differences. The existing object is reused after the
    // first call, so earlier references see the update.
    tagBLHCoord blh = CoordSystemSetting.getInstance().nehToBlh(N, E, H);

    if (targetBlh == null) {
      targetBlh = new tagBLHCoord();
    }
    // 计算直角系坐标增量
    targetBlh.setLatitude(blh.getLatitude() - baseBlh.getLatitude());
    targetBlh.setLongitude(blh.getLongitude() - baseBlh.getLongitude());

    targetBlh.setAltitude(blh.getAltitude() - baseBlh.getAltitude());
  }

  @Override
  public void reset() {
    if (algorithm != null) {
      // The point sits at the device origin, raised by the antenna measure height. calcDev2Pix
      // maps this device-frame point to the pixel stored in position.
      ArRtkPoint3D pointMeas = new ArRtkPoint3D(0, 0, AntennaConfig.getInstance().getMeasureHeight());
      ArRtkPoint2D point2D = algorithm.calcDev2Pix(cameraPara, pointMeas);
      position.x = (float)point2D.getX();
      position.y = (float)point2D.getY();

      if (!AppUtils.debugFilePath.isEmpty()) {
        String s = StringUtils.format2("MeasureHeight:%.4f, pixCenter:%.1f,%.1f",
            AntennaConfig.getInstance().getMeasureHeight(),
            point2D.getX(),
            point2D.getY());

        DebugFileManager.writeLogLine(AppUtils.debugFilePath.replace("Debug", "AR").replace(".dbg", ".txt"), s);
      }
    }
  }

  @Override
  public boolean isReady() {
    return false;
  }

  /**
   * Only when camera parameters already exist does this copy the frame width and height into them
   * and register them with the algorithm. If it is called before setCameraPara, the data is stored
   * but the algorithm stays null and projections keep returning null.
   */
  public void setCameraData(ArRtkCameraData data) {
    cameraData = data;
    if (cameraPara != null) {
      cameraPara.setWidth(cameraData.getWidth());
      cameraPara.setHeight(cameraData.getHeight());
      // The algorithm is created once and reused. Later frames only refresh its camera parameters.
      if (algorithm == null) {
        algorithm = new ArRtkAlgorithm();
      }
      algorithm.setCameraPara(cameraPara);
    }

    if (!AppUtils.debugFilePath.isEmpty()) {
      String s = StringUtils.format2("ArRtkCameraData:%d,%d,%d,%d,%d,%.4f,%.4f,%.4f,%.4f,%.4f,%.4f,%d,%.4f,%.4f,%.4f,%.4f,%.4f,%.4f",
          cameraData.getIndex(),
          cameraData.getID(),
          cameraData.getWidth(),
          cameraData.getHeight(),
          cameraData.getTimeStamp(),
          cameraData.getX(),
          cameraData.getY(),
          cameraData.getZ(),
          cameraData.getYaw(),
          cameraData.getRoll(),
          cameraData.getPitch(),
          cameraData.getPosType(),
          cameraData.getSigmaX(),
          cameraData.getSigmaY(),
          cameraData.getSigmaZ(),
          cameraData.getSigmaYaw(),
          cameraData.getSigmaRoll(),
          cameraData.getSigmaPitch());

      DebugFileManager.writeLogLine(AppUtils.debugFilePath.replace("Debug", "AR").replace(".dbg", ".txt"), s);
    }
  }

  public void setCameraPara(ArRtkCameraPara para) {
    // The parameters are only stored here; they reach the algorithm on the next setCameraData
    // call.
    cameraPara = para;

    if (!AppUtils.debugFilePath.isEmpty()) {
      // When logging is on, all nine entries of the ri2c array are read, so it must hold at least
      // nine values.
      double[] ri2c = cameraPara.getRi2c();
      String s = StringUtils.format2("ArRtkCameraPara:%d,%d,%d,%d,%.4f,%.4f,%.4f,%.4f,%.4f,%.6f,%.6f,%.6f,%.6f,%.4f,%.4f,%.4f,%.4f,%.4f,%.4f," +
              "%.4f,%.4f,%.4f,%.9f,%.9f,%.9f,%.9f,%.9f,%.9f,%.9f,%.9f,%.9f",
          cameraPara.getIndex(),
          cameraPara.getID(),
          cameraPara.getWidth(),
          cameraPara.getHeight(),
          cameraPara.getX0(),
          cameraPara.getY0(),
          cameraPara.getFx(),
          cameraPara.getFy(),
          cameraPara.getF(),
          cameraPara.getK1(),
          cameraPara.getK2(),
          cameraPara.getP1(),
          cameraPara.getP2(),
          cameraPara.getCamX(),
          cameraPara.getCamY(),
          cameraPara.getCamZ(),
          cameraPara.getAntX(),
          cameraPara.getAntY(),
          cameraPara.getAntZ(),
          cameraPara.getImuRx(),
          cameraPara.getImuRy(),
          cameraPara.getImuRz(),
          ri2c[0],
          ri2c[1],
          ri2c[2],
          ri2c[3],
          ri2c[4],
          ri2c[5],
          ri2c[6],
          ri2c[7],
          ri2c[8]);

      DebugFileManager.writeLogLine(AppUtils.debugFilePath.replace("Debug", "AR").replace(".dbg", ".txt"), s);
    }
  }
}
