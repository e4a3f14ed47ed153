/*
 * Converts a set of offsets into a plane north/east/height point, once a target, the offsets and
 * the anchors have all been supplied. setTarget and setOffsets fill the stored state.
 * getTargetPoint adds the offsets to the base station's latitude, longitude and altitude, converts
 * the sum through the coordinate-system setting and caches the result in projectedCoord. Whether
 * projectedCoord exists then decides which branch getPosition and toScreenBatch take.
 */
package com.melvilor.survey.ar;

import android.graphics.PointF;

import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.software.settings.BaseCorrectConfig;

import java.util.ArrayList;

public class ArOffsetLocator extends ArViewBase
{
  private int width = 720;
  private int height = 1280;
  private double ratio = 0.0;

  private double[] anchorCoord = null;

  private double[] projectedCoord = null;

  private double[] offsets = null;
  private double[] anchors = null;

  public ArOffsetLocator() {
    super();
  }

  @Override
  public double getHeightOffset() {
    return ratio;
  }

  @Override
  public PointF getPosition() {
    if (anchors != null && projectedCoord == null) {
      tagNEhCoord neh = LocationManager2.getInstance().getCurrentCoord();

      neh.getNorth();
      neh.getEast();
      neh.getHeight();
      return position;
    }

    return null;
  }

  @Override
  public PointF getTargetPoint() {
    if (offsets != null && anchors != null && anchorCoord != null) {
      tagBLHCoord baseBlh = BaseCorrectConfig.getInstance().blhCoord;

      // 计算直角系坐标
      {
        CoordSystemSetting cSetting = CoordSystemSetting.getInstance();
        // Offsets are added per component: index 0 to latitude, 1 to longitude, 2 to altitude. For
        // example, offsets {0, 0, 1.5} with a base altitude of 20.0 convert a point at altitude
        // 21.5.
        tagNEhCoord neh = cSetting.toNeh(offsets[0] + baseBlh.getLatitude(),
            offsets[1] + baseBlh.getLongitude(),
            baseBlh.getAltitude() + offsets[2]);

        // The array is allocated once and overwritten in place on every later call, so it stays
        // non-null from then on.
        if (projectedCoord == null) {
          projectedCoord = new double[3];
        }
        projectedCoord[0] = neh.getNorth();
        projectedCoord[1] = neh.getEast();
        projectedCoord[2] = neh.getHeight();
      }

      return targetPoint;
    }

    return null;
  }

  @Override
  public PointF toScreen(double north, double east, double height) {
    if (anchors != null && projectedCoord != null) {
    }

    return null;
  }

  @Override
  public PointF[] toScreenBatch(ArrayList<tagNEhCoord> points) {
    if (offsets != null && anchors != null && projectedCoord == null) {
      return new PointF[points.size()];
    }
    return null;
  }

  @Override
  public void setImageSize(int width, int height) {
    // These replace the initial 720 x 1280 image size.
    this.width = width;
    this.height = height;
  }

  @Override
  public void setTarget(double north, double east, double height) {
    // The array is allocated lazily and filled in north, east, height order.
    if (anchorCoord == null) {
      anchorCoord = new double[3];
    }
    anchorCoord[0] = north;
    anchorCoord[1] = east;
    anchorCoord[2] = height;
  }

  /**
   * Both arrays are stored by reference. getTargetPoint reads offsets[0] to offsets[2], so offsets
   * needs at least three elements.
   */
  public void setOffsets(double[] offsets, double[] anchors) {
    this.offsets = offsets;
    this.anchors = anchors;
  }
}
