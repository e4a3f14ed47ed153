/*
 * Collects repeated raw readings of one target as samples and turns them into Observation objects,
 * either one per sample or a single mean. All samples share the mode, scale, curvature flag,
 * height offset and target settings, which are captured only when the first sample arrives.
 * addSample takes them from global settings and addFromObservation takes them from the given
 * observation. Later samples add only their distance and angles, so clear must run before a new
 * target for the next sample to capture fresh settings.
 */
package app.survey.model;

import java.util.ArrayList;

import com.melvilor.base.GeoMath;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.SettingsStore;
import com.melvilor.software.settings.TpsAntennaConfig;

public class ObservationBuffer {
  public VerticalAngleMode angleMode;
  /**
   * copyFrom shares these Sample instances with the source buffer rather than duplicating them.
   */
  private ArrayList<Sample> samples;
  public boolean valid;
  public boolean active;
  public double scale;
  public boolean hasCurvature;
  public double heightOffset;
  public TargetSettings settings;

  public ObservationBuffer() {
    angleMode = VerticalAngleMode.TYPE_VERTICAL;
    samples = new ArrayList<>();
    valid = true;
    active = true;
    scale = 1.0;
    hasCurvature = false;
    heightOffset = 0.0;
    settings = new TargetSettings();
  }

  public void addSample(double horizontal, double zenith, double distance) {
    // Only the first sample sets the shared fields. Later calls leave them as they are even if the
    // settings have changed since.
    if (samples.size() <= 0) {
      angleMode = VerticalAngleMode.TYPE_VERTICAL;
      settings.copyFrom(TpsAntennaConfig.getInstance());
      scale = ProjectManager.getInstance().getLengthScaleFactor();
      hasCurvature = SettingsStore.getInstance().isVerticalCorrection();
      heightOffset = 0.0;
    }

    Sample sample = new Sample();
    sample.distance = distance;
    sample.horizontal = horizontal;
    sample.zenith = zenith;
    samples.add(sample);
  }

  public void addFromObservation(Observation obs) {
    if (samples.size() <= 0) {
      angleMode = obs.angleMode;
      settings.copyFrom(obs.targetSettings);
      scale = obs.scale;
      hasCurvature = obs.earthCurvature;
      heightOffset = obs.heightOffset;
    }

    Sample sample = new Sample();
    sample.distance = obs.slopeDistance;
    sample.horizontal = obs.horizontalAngle;
    sample.zenith = obs.zenithAngle;
    samples.add(sample);
  }

  public void clear() {
    angleMode = VerticalAngleMode.TYPE_VERTICAL;
    samples.clear();
    valid = true;
    active = true;
    scale = 1.0;
    hasCurvature = false;
    heightOffset = 0.0;
    settings.reset();
  }

  public Sample getSample(int index) {
    return samples.get(index);
  }

  /**
   * Returns null when empty. Averages every distance, zero included, and takes the mean of the
   * horizontal and display zenith angles after folding samples onto one face and unwrapping them
   * across the 0/360 seam.
   */
  public Observation average() {
    if (samples.size() <= 0) return null;

    boolean face1 = true;
    boolean useFace1 = true;

    // Face 1 is used only when every sample was taken on it.
    for (int i = 0; i < samples.size(); ++i) {
      Sample sample = samples.get(i);
      double dispZen = angleMode.toDisplayAngle(sample.zenith);
      face1 = (dispZen <= 0.0 || dispZen >= 180.0);
      if (!face1) {
        useFace1 = false;
        break;
      }
    }

    ArrayList<Double> horAngles = new ArrayList<>();
    ArrayList<Double> zenAngles = new ArrayList<>();
    double avgDist = 0.0;
    double prevHor = 0.0;
    double prevZen = 0.0;

    for (int i = 0; i < samples.size(); ++i) {
      Sample sample = samples.get(i);
      avgDist += sample.distance / samples.size();

      double hor = sample.horizontal;
      double dispZen = angleMode.toDisplayAngle(sample.zenith);
      boolean curFace1 = (dispZen <= 0.0 || dispZen >= 180.0);

      // A sample on the other face is folded onto the chosen one: display zenith 270 becomes 90,
      // and horizontal 10 becomes 190.
      if (useFace1 != curFace1) {
        dispZen = 360.0 - dispZen;
        hor = GeoMath.normalizeAngle360(hor + 180.0);
      }

      // Keep each angle within 180 degrees of the previous one so the mean is not split by the wrap.
      if (horAngles.size() > 0) {
        while (prevHor - hor > 180.0) hor += 360.0;
        while (prevHor - hor < -180.0) hor -= 360.0;
        while (prevZen - dispZen > 180.0) dispZen += 360.0;
        while (prevZen - dispZen < -180.0) dispZen -= 360.0;
      }

      prevHor = hor;
      prevZen = dispZen;

      horAngles.add(prevHor);
      zenAngles.add(prevZen);
    }

    // Example: horizontals 359.9 then 0.1 are stored as 359.9 and 360.1. Their mean, 360.0,
    // normalizes back to 0 rather than the 180 a plain mean would give.
    double avgHor = 0.0;
    for (int i = 0; i < horAngles.size(); ++i) {
      avgHor += horAngles.get(i) / horAngles.size();
    }

    double avgZen = 0.0;
    for (int i = 0; i < zenAngles.size(); ++i) {
      avgZen += zenAngles.get(i) / zenAngles.size();
    }

    avgHor = GeoMath.normalizeAngle360(avgHor);
    avgZen = GeoMath.normalizeAngle360(avgZen);

    Observation obs = new Observation();
    obs.angleMode = angleMode;
    obs.scale = scale;
    obs.earthCurvature = hasCurvature;
    obs.heightOffset = heightOffset;
    obs.targetSettings.copyFrom(settings);
    obs.horizontalAngle = avgHor;
    // zenithAngle receives the mode's conversion of the averaged display zenith. For TYPE_VERTICAL
    // that conversion leaves it unchanged.
    obs.zenithAngle = obs.angleMode.toDisplayAngle(avgZen);
    obs.slopeDistance = avgDist;

    // These offsets use the unscaled mean distance and no prism-angle term, so they differ from
    // what getEastOffset and getHorizontalDistance would return.
    double angRad = Math.PI * obs.getDisplayZenith() / 180.0;
    obs.eastOffset = avgDist * Math.abs(Math.sin(angRad));
    obs.northOffset = avgDist * Math.cos(angRad);

    return obs;
  }

  public Observation getObservation(int index) {
    // Returns null for an out-of-range index, whereas getSample lets ArrayList throw.
    if (index < 0 || index >= samples.size()) return null;

    Sample sample = samples.get(index);

    Observation obs = new Observation();
    obs.angleMode = angleMode;
    obs.scale = scale;
    obs.earthCurvature = hasCurvature;
    obs.heightOffset = heightOffset;
    obs.targetSettings.copyFrom(settings);
    obs.horizontalAngle = sample.horizontal;
    obs.zenithAngle = sample.zenith;
    obs.slopeDistance = sample.distance;

    double angRad = Math.PI * obs.getDisplayZenith() / 180.0;
    obs.eastOffset = sample.distance * Math.abs(Math.sin(angRad));
    obs.northOffset = sample.distance * Math.cos(angRad);

    return obs;
  }

  public boolean hasSamples() {
    return samples.size() > 0;
  }

  public void copyFrom(ObservationBuffer other) {
    angleMode = other.angleMode;
    samples.clear();
    samples.addAll(other.samples);
    valid = other.valid;
    active = other.active;
    scale = other.scale;
    hasCurvature = other.hasCurvature;
    heightOffset = other.heightOffset;
    settings.copyFrom(other.settings);
  }

  public int size() {
    return samples.size();
  }

  /**
   * An inner class, so each instance is tied to the buffer that created it. It holds only the
   * per-reading values.
   */
  public class Sample {
    public double distance;
    public double horizontal;
    public double zenith;

    public Sample() {
      distance = 0.0;
      horizontal = 0.0;
      zenith = 0.0;
    }
  }
}
