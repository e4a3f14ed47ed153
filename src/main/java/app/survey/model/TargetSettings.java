/*
 * Holds the reflector type, one stored value per type, and the prism distance, angle and height.
 * getValue and setValue route to the field the current type selects, so changing the type switches
 * which value is seen while the others are kept. The prism accessors and getAngleDifference return
 * 0 for sheet and reflectorless targets.
 */
package app.survey.model;

public class TargetSettings {
  public ReflectorType type;
  public double prismValue;
  public double sheetValue;
  public double reflectorlessValue;
  public double prismDistance;
  public double prismAngle;
  public double prismHeight;

  public TargetSettings() {
    reset();
  }

  public void reset() {
    type = ReflectorType.TYPE_TARGET_PRISM;
    prismValue = 0.0;
    sheetValue = 0.0;
    reflectorlessValue = 0.0;
    prismDistance = 0.0;
    prismAngle = 0.0;
    prismHeight = 0.0;
  }

  public double getPrismAngle() {
    if (type == ReflectorType.TYPE_TARGET_PRISM || type == ReflectorType.TYPE_TARGET_REMOTE_PRISM)
      return prismAngle;
    return 0.0;
  }

  public double getPrismDistance() {
    if (type == ReflectorType.TYPE_TARGET_PRISM || type == ReflectorType.TYPE_TARGET_REMOTE_PRISM)
      return prismDistance;
    return 0.0;
  }

  // Distance in the upper 16 bits, offset angle in the lower bits.
  public int packValue() {
    // Example: prismDistance 0.5 and prismAngle -30 give 5000 shifted left by 16, combined with
    // 4700. Unlike the prism getters, this reads the fields whatever the type.
    return ((int)(prismDistance * 10000.0) << 16) | (int)(prismAngle * 10.0 + 5000.0);
  }

  public double getValue() {
    switch (type) {
      case TYPE_TARGET_PRISM: case TYPE_TARGET_REMOTE_PRISM: return prismValue;
      case TYPE_TARGET_SHEET: return sheetValue;
      case TYPE_TARGET_REFLECTORLESS: return reflectorlessValue;
    }

    return 0.0;
  }

  public void setValue(double value) {
    switch (type) {
      case TYPE_TARGET_PRISM: case TYPE_TARGET_REMOTE_PRISM: prismValue = value; break;
      case TYPE_TARGET_SHEET: sheetValue = value; break;
      case TYPE_TARGET_REFLECTORLESS: reflectorlessValue = value; break;
    }
  }

  public void copyFrom(TargetSettings other) {
    type = other.type;
    prismValue = other.prismValue;
    sheetValue = other.sheetValue;
    reflectorlessValue = other.reflectorlessValue;
    prismDistance = other.prismDistance;
    prismAngle = other.prismAngle;
    prismHeight = other.prismHeight;
  }

  /**
   * Observation passes its heightOffset here. For example, prismAngle 30 with argument 10 gives
   * 20, which Observation then scales by 0.001.
   */
  public double getAngleDifference(double avgPrismAngle) {
    if (type == ReflectorType.TYPE_TARGET_PRISM || type == ReflectorType.TYPE_TARGET_REMOTE_PRISM)
      return prismAngle - avgPrismAngle;
    return 0.0;
  }
}
