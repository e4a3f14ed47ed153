/*
 * Holds one total-station reading: slope distance, horizontal and zenith angles, vertical angle
 * mode, scale, curvature flag, a height offset and the target settings. Derived distances and
 * offsets are computed on demand through getScaledDistance and getDisplayZenith, and the target
 * settings add a prism-angle term scaled by 0.001. parse and toString use the same thirteen
 * comma-separated fields in the same order, so a record written by one can be read by the other.
 * Temperature is not part of that record.
 */
package app.survey.model;

import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.GeoMath;
import com.melvilor.base.StringUtils;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.SettingsStore;
import com.melvilor.software.settings.TpsAntennaConfig;

public class Observation {
  public VerticalAngleMode angleMode;
  public double slopeDistance;
  public double eastOffset;
  public double northOffset;
  public double horizontalAngle;
  public double zenithAngle;
  public double scale;
  public boolean earthCurvature;
  public double heightOffset;
  /**
   * Owned by this observation: reset and copyFrom change it in place rather than replacing it.
   */
  public TargetSettings targetSettings;
  // Air temperature the instrument reported with the reading (°C).
  public double temperature;

  public Observation() {
    angleMode = VerticalAngleMode.TYPE_VERTICAL;
    slopeDistance = 0.0;
    eastOffset = 0.0;
    northOffset = 0.0;
    horizontalAngle = 0.0;
    zenithAngle = 0.0;
    scale = 1.0;
    earthCurvature = false;
    heightOffset = 0.0;
    targetSettings = new TargetSettings();
    temperature = 0.0;
  }

  public void reset() {
    angleMode = VerticalAngleMode.TYPE_VERTICAL;
    slopeDistance = 0.0;
    eastOffset = 0.0;
    northOffset = 0.0;
    horizontalAngle = 0.0;
    zenithAngle = 0.0;
    scale = 1.0;
    earthCurvature = false;
    heightOffset = 0.0;
    targetSettings.reset();
    temperature = 0.0;
  }

  /**
   * Scales the slope distance, multiplies it by the cosine of the display zenith, then adds the
   * curvature term when the flag is set.
   */
  public double getHorizontalDistance() {
    double scaledDist = getScaledDistance();
    double angRad = Math.PI * getDisplayZenith() / 180.0;
    double hDist = scaledDist * Math.cos(angRad);

    // Combined earth curvature and refraction term.
    if (earthCurvature) {
      // Uses the raw slope distance, not the scaled one. For 1000 m this adds 1000²·0.42/6371000,
      // about 0.066 m.
      hDist += slopeDistance * slopeDistance * 0.42 / 6371000.0;
    }

    return hDist;
  }

  public double getAzimuth() {
    return GeoMath.normalizeAngle360(horizontalAngle);
  }

  /**
   * Takes the absolute sine of the display zenith, so the result is never negative whatever face
   * the zenith is on. The stored eastOffset field is not read here.
   */
  public double getEastOffset() {
    double scaledDist = getScaledDistance();
    double angRad = Math.PI * getDisplayZenith() / 180.0;
    return Math.abs(Math.sin(angRad)) * scaledDist;
  }

  /**
   * Only the prism-angle part of the scaled distance, projected with the same absolute sine. It is
   * zero for sheet and reflectorless targets.
   */
  public double getCorrectedEastOffset() {
    double angRad = Math.PI * getDisplayZenith() / 180.0;
    return Math.abs(Math.sin(angRad)) * targetSettings.getAngleDifference(heightOffset) * 0.001;
  }

  /**
   * Example: slope 100.0, scale 1.0, and a prism target with prismAngle 30 and heightOffset 0 give
   * 100.0 + 0.001·30 = 100.03.
   */
  public double getScaledDistance() {
    return slopeDistance * scale + 0.001 * targetSettings.getAngleDifference(heightOffset);
  }

  public double getDisplayZenith() {
    return angleMode.toDisplayAngle(zenithAngle);
  }

  /**
   * Face left means the display zenith is at or below 0 or at or above 180. ObservationSet.average
   * relies on this test to choose a common face, and ObservationBuffer.average repeats it.
   */
  public boolean isFaceLeft() {
    double dispZen = angleMode.toDisplayAngle(zenithAngle);
    return dispZen <= 0.0 || dispZen >= 180.0;
  }

  public boolean isSameAngle(Observation other) {
    double dAz = Math.abs(getAzimuth() - other.getAzimuth());
    // Two directions count as the same when their azimuths differ by less than 0.1 degree from 0,
    // 180 or 360. For example, 359.95 and 0.02 differ by 359.93, which is within 0.1 of 360.
    return dAz < 0.1f || Math.abs(dAz - 180.0f) < 0.1f || Math.abs(dAz - 360.0f) < 0.1f;
  }

  public boolean isValid() {
    // Valid means a distance of more than 0.0001 in magnitude. ObservationSet treats anything else
    // as an empty slot.
    return Math.abs(slopeDistance) > 0.0001;
  }

  public void parse(String data) {
    DelimitedRecord record = new DelimitedRecord();
    record.split(data, ",");

    angleMode = VerticalAngleMode.fromCode(record.getInt(0));
    slopeDistance = record.getDouble(1);
    eastOffset = record.getDouble(2);
    northOffset = record.getDouble(3);
    horizontalAngle = record.getDouble(4);
    zenithAngle = record.getDouble(5);
    scale = record.getDouble(6);
    earthCurvature = record.getBoolean(7);
    heightOffset = record.getDouble(8);
    // The reflector type must be set before setValue, because setValue stores into the field that
    // the type selects.
    targetSettings.type = ReflectorType.fromCode(record.getInt(9));
    targetSettings.setValue(record.getDouble(10));
    targetSettings.prismAngle = record.getDouble(11);
    targetSettings.prismHeight = record.getDouble(12);
  }

  /**
   * Starts from the global antenna config and the project settings. eastOffset and northOffset are
   * derived partway through, so they use the target settings just copied but the scale and
   * curvature flag the object held before this call.
   */
  public void initFromInstrument(double zenith, double horizontal, double distance) {
    angleMode = VerticalAngleMode.TYPE_VERTICAL;
    targetSettings.copyFrom(TpsAntennaConfig.getInstance());

    slopeDistance = distance;
    horizontalAngle = horizontal;
    zenithAngle = zenith;
    eastOffset = getEastOffset();
    northOffset = getHorizontalDistance();
    scale = ProjectManager.getInstance().getLengthScaleFactor();
    earthCurvature = SettingsStore.getInstance().isVerticalCorrection();
    heightOffset = 0.0;
  }

  public void copyFrom(Observation other) {
    angleMode = other.angleMode;
    slopeDistance = other.slopeDistance;
    eastOffset = other.eastOffset;
    northOffset = other.northOffset;
    horizontalAngle = other.horizontalAngle;
    zenithAngle = other.zenithAngle;
    scale = other.scale;
    earthCurvature = other.earthCurvature;
    heightOffset = other.heightOffset;
    targetSettings.copyFrom(other.targetSettings);
    temperature = other.temperature;
  }

  @Override
  public String toString() {
    return StringUtils.format2("%d,%.4f,%.4f,%.4f,%.8f,%.8f,%.8f,%d,%.4f,%d,%.4f,%.4f,%.6f",
        angleMode.getCode(), slopeDistance, eastOffset, northOffset,
        horizontalAngle, zenithAngle, scale, earthCurvature ? 1 : 0, heightOffset,
        targetSettings.type.getCode(), targetSettings.getValue(),
        targetSettings.prismAngle, targetSettings.prismHeight);
  }
}
