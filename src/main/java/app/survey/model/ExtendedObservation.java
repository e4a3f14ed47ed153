/*
 * Extends the base observation with a measured angle and three height values. reset and copyFrom
 * run the base version first and then handle the three heights.
 */
package app.survey.model;

public class ExtendedObservation extends Observation {
  public double measuredAngle = 0.0;
  public double targetHeight = 0.0;
  public double instrumentHeight = 0.0;
  public double reflectorHeight = 0.0;

  @Override
  public void reset() {
    super.reset();
    targetHeight = 0.0;
    instrumentHeight = 0.0;
    reflectorHeight = 0.0;
  }

  @Override
  public void copyFrom(Observation other) {
    super.copyFrom(other);
    // A plain Observation source has no heights, so the current ones are kept.
    if (other instanceof ExtendedObservation) {
      ExtendedObservation extOther = (ExtendedObservation) other;
      targetHeight = extOther.targetHeight;
      instrumentHeight = extOther.instrumentHeight;
      reflectorHeight = extOther.reflectorHeight;
    }
  }

  public double getMeasuredAngle() {
    return measuredAngle;
  }

  public void setMeasuredAngle(double angle) {
    this.measuredAngle = angle;
  }
}
