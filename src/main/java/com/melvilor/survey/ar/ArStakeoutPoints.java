/*
 * Holds screen pixels supplied from outside rather than computing them: the float overload of
 * setTarget writes position and setPole writes targetPoint. The plane-coordinate setTarget
 * converts the target into differences from the base station and passes them to
 * SlamBridge.setOffset. getTargetPoint logs both pixels when debugging and then returns the
 * inherited result.
 */
package com.melvilor.survey.ar;

import android.graphics.PointF;

import com.melvilor.base.AppUtils;
import com.melvilor.base.DebugFileManager;
import com.melvilor.base.StringUtils;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.slam.SlamBridge;
import com.melvilor.software.settings.BaseCorrectConfig;

import java.util.ArrayList;

public class ArStakeoutPoints extends ArViewBase {
  private ArrayList<PointF> points = new ArrayList<>();

  public ArStakeoutPoints() {

  }

  @Override
  public boolean isValid() {
    return false;
  }

  @Override
  public PointF getTargetPoint() {
    if (!AppUtils.debugFilePath.isEmpty()) {
      // Each coordinate of a target pixel that has not been set yet is logged as -1.
      String s = StringUtils.format2("Pole:%.1f,%.1f, Target:%.1f,%.1f", position.x, position.y,
          targetPoint != null ? targetPoint.x : -1, targetPoint != null ? targetPoint.y : -1);
      DebugFileManager.writeLogLine(AppUtils.debugFilePath.replace("Debug", "AR").replace(".dbg", ".txt"), s);
    }

    return super.getTargetPoint();
  }

  @Override
  public PointF toScreen(double north, double east, double height) {
    return null;
  }

  @Override
  public PointF[] toScreenBatch(ArrayList<tagNEhCoord> points) {
   return null;
  }

  @Override
  public void setTarget(double north, double east, double height) {
    tagBLHCoord hBase = BaseCorrectConfig.getInstance().blhCoord;
    tagBLHCoord hTarget = CoordSystemSetting.getInstance().nehToBlh(north, east, height);

    // Each offset is the target minus the base in the same BLH units. For example, a target
    // altitude of 105.2 with a base altitude of 100.0 gives offsetH 5.2.
    double offsetN = hTarget.getLatitude() - hBase.getLatitude();
    double offsetE = hTarget.getLongitude() - hBase.getLongitude();
    double offsetH = hTarget.getAltitude() - hBase.getAltitude();

    // The offsets are pushed before logging, so the log line records what was sent.
    SlamBridge.setOffset(offsetN, offsetE, offsetH);

    if (!AppUtils.debugFilePath.isEmpty()) {
      String s = StringUtils.format2("zeromqStartArStakeout:%.9f,%.9f,%4f", offsetN, offsetE, offsetH);
      DebugFileManager.writeLogLine(AppUtils.debugFilePath.replace("Debug", "AR").replace(".dbg", ".txt"), s);
    }
  }

  @Override
  public boolean isReady() {
    return false;
  }

  public void addPoint(PointF point) {
    points.add(point);
  }

  public void clearPoints() {
    points.clear();
  }

  /**
   * This overload writes the inherited position field, which the log line in getTargetPoint labels
   * Pole.
   */
  public void setTarget(float x, float y) {
    position.x = x;
    position.y = y;
  }

  public void setPole(float x, float y) {
    // targetPoint is allocated lazily on the first call, then updated in place.
    if (targetPoint == null) {
      targetPoint = new PointF();
    }
    targetPoint.x = x;
    targetPoint.y = y;
  }
}
