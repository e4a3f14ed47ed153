/*
 * Manages a fixed number of observation slots taken from one instrument point and produces their
 * mean. resize creates the slots, addObservation fills the first slot that is still invalid, and
 * isComplete reports when none are left; until then average returns null. The hasAverage and avg
 * fields act as a cache that this class only clears (in resetAverage, reset and resize) or copies
 * (in copyFrom).
 */
package app.survey.model;

import java.util.ArrayList;

import app.cad.element.PointEntity;
import com.melvilor.base.GeoMath;

public class ObservationSet {
  public PointEntity instrument;
  public TargetSettings settings;
  public boolean valid;
  public boolean active;
  public ArrayList<Observation> observations;
  public boolean hasAverage;
  public double avgHorizontal;
  public double avgVertical;
  public double avgDistance;
  public double avgScale;

  public ObservationSet() {
    instrument = new PointEntity();
    settings = new TargetSettings();
    valid = true;
    active = true;
    observations = new ArrayList<>();
    hasAverage = false;
    avgHorizontal = 0.0;
    avgVertical = 0.0;
    avgDistance = 0.0;
    avgScale = 0.0;
  }

  public void reset() {
    instrument.reset();
    settings.reset();
    observations.clear();
    resetAverage();
  }

  /**
   * Returns null for an empty set or when any slot is still invalid. The result starts as a copy
   * of the first observation, so its mode, scale, target settings and height offset all come from
   * that observation.
   */
  public Observation average() {
    if (observations.size() <= 0) return null;

    for (int i = 0; i < observations.size(); ++i) {
      if (!observations.get(i).isValid()) return null;
    }

    Observation avg = new Observation();
    avg.copyFrom(observations.get(0));

    if (observations.size() <= 1) return avg;

    // Face left is used only when the first and every other observation are face left. A single
    // face-right reading switches the whole set to face right.
    boolean useFaceLeft = avg.isFaceLeft();
    for (int i = 1; i < observations.size(); ++i) {
      Observation obs = observations.get(i);
      if (obs.isValid() && !obs.isFaceLeft()) {
        useFaceLeft = false;
        break;
      }
    }

    ArrayList<Double> distances = new ArrayList<>();
    ArrayList<Double> horAngles = new ArrayList<>();
    ArrayList<Double> zenAngles = new ArrayList<>();

    double prevHor = 0.0;
    double prevZen = 0.0;

    for (int i = 0; i < observations.size(); ++i) {
      Observation obs = observations.get(i);
      if (!obs.isValid()) continue;

      double distance = obs.slopeDistance;
      // Distances of 0.0001 or less stay out of the distance mean; this includes negative
      // readings, which still pass isValid.
      if (distance > 0.0001) distances.add(distance);

      double hor = obs.horizontalAngle;
      double zen = obs.getDisplayZenith();

      // Bring readings taken on the other face onto the common face.
      if (useFaceLeft != obs.isFaceLeft()) {
        zen = 360.0 - zen;
        hor = GeoMath.normalizeAngle360(hor + 180.0);
      }

      // Keep each angle within 180 degrees of the previous one so the mean is not split by the wrap.
      if (horAngles.size() > 0) {
        while (prevHor - hor > 180.0) hor += 360.0;
        while (prevHor - hor < -180.0) hor -= 360.0;
        while (prevZen - zen > 180.0) zen += 360.0;
        while (prevZen - zen < -180.0) zen -= 360.0;
      }

      prevHor = hor;
      prevZen = zen;

      horAngles.add(prevHor);
      zenAngles.add(prevZen);
    }

    // -1 marks that no distance qualified. In that case slopeDistance becomes -1 and the offsets
    // copied from the first observation are kept.
    double avgDist = -1.0;
    if (distances.size() > 0) {
      avgDist = 0.0;
      for (int i = 0; i < distances.size(); ++i) {
        avgDist += distances.get(i) / distances.size();
      }
    }

    double avgHorAngle = 0.0;
    for (int i = 0; i < horAngles.size(); ++i) {
      avgHorAngle += horAngles.get(i) / horAngles.size();
    }

    double avgZenAngle = 0.0;
    for (int i = 0; i < zenAngles.size(); ++i) {
      avgZenAngle += zenAngles.get(i) / zenAngles.size();
    }

    avgHorAngle = GeoMath.normalizeAngle360(avgHorAngle);
    avgZenAngle = GeoMath.normalizeAngle360(avgZenAngle);

    avg.horizontalAngle = avgHorAngle;
    // As in the buffer, the averaged display zenith is passed through the mode's conversion once
    // more before being stored.
    avg.zenithAngle = avg.angleMode.toDisplayAngle(avgZenAngle);
    avg.slopeDistance = avgDist;

    if (avgDist > 0.0) {
      double angRad = Math.PI * avg.getDisplayZenith() / 180.0;
      avg.eastOffset = avgDist * Math.abs(Math.sin(angRad));
      avg.northOffset = avgDist * Math.cos(angRad);
    }

    return avg;
  }

  public Observation getFirstValid() {
    for (int i = 0; i < observations.size(); ++i) {
      if (observations.get(i).isValid()) return observations.get(i);
    }
    return null;
  }

  /**
   * Scans from the end and returns null when no slot is valid.
   */
  public Observation getLastValid() {
    for (int i = observations.size() - 1; i >= 0; --i) {
      if (observations.get(i).isValid()) return observations.get(i);
    }
    return null;
  }

  public void resetAverage() {
    hasAverage = false;
    avgHorizontal = 0.0;
    avgVertical = 0.0;
    avgDistance = 0.0;
    avgScale = 0.0;
  }

  public boolean isComplete() {
    for (int i = 0; i < observations.size(); ++i) {
      if (!observations.get(i).isValid()) return false;
    }
    return true;
  }

  /**
   * Copies into the first invalid slot, so the caller's object itself is not kept. When every slot
   * is already valid, the observation is not stored.
   */
  public void addObservation(Observation obs) {
    for (int i = 0; i < observations.size(); ++i) {
      if (!observations.get(i).isValid()) {
        observations.get(i).copyFrom(obs);
        break;
      }
    }
  }

  /**
   * Observations are copied into new instances, so the two sets do not share slots.
   */
  public void copyFrom(ObservationSet other) {
    instrument.copyFrom(other.instrument);
    settings.copyFrom(other.settings);
    valid = other.valid;
    active = other.active;

    observations.clear();
    for (int i = 0; i < other.observations.size(); ++i) {
      Observation obs = new Observation();
      obs.copyFrom(other.observations.get(i));
      observations.add(obs);
    }

    hasAverage = other.hasAverage;
    avgHorizontal = other.avgHorizontal;
    avgVertical = other.avgVertical;
    avgDistance = other.avgDistance;
    avgScale = other.avgScale;
  }

  public void resize(int count, boolean clearAll) {
    hasAverage = false;
    if (count < 1) count = 1;
    if (clearAll) observations.clear();

    for (int i = observations.size() - 1; i >= count; --i) {
      if (!observations.get(i).isValid()) observations.remove(i);
    }

    while (observations.size() < count) {
      observations.add(new Observation());
    }

    resetAverage();
  }

  /**
   * Changes only the stored observations and leaves the cached avgScale alone.
   */
  public void setScale(double scale) {
    for (int i = 0; i < observations.size(); ++i) {
      observations.get(i).scale = scale;
    }
  }
}
