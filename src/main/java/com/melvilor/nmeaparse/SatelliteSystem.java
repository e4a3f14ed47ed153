/*
 * Lists satellite systems: the first takes its value from nmealibJNI and the next seven are
 * numbered consecutively after it. forValue, or its alias fromValue, converts an int back into a
 * constant.
 */
package com.melvilor.nmeaparse;

public enum SatelliteSystem {
  SATSYS_NULL (nmealibJNI.SATSYS_NULL_get()),
  /**
   * Gets SATSYS_NULL's value plus one through the counter that SATSYS_NULL's constructor set. Each
   * following constant adds one more, so SATSYS_IRNSS ends at that value plus seven.
   */
  SATSYS_GPS,
  SATSYS_GLONASS,
  SATSYS_SBAS,
  SATSYS_GALILEO,
  SATSYS_BD,
  SATSYS_QZSS,
  SATSYS_IRNSS;

  public final int getValue() { return value; }

  /**
   * The same as forValue.
   */
  public static SatelliteSystem fromValue(int value) {
    return forValue(value);
  }

  public static SatelliteSystem forValue(int value) {
    SatelliteSystem[] enumConstants = SatelliteSystem.class.getEnumConstants();
    if (value < enumConstants.length && value >= 0 && enumConstants[value].value == value)
      return enumConstants[value];
    for (SatelliteSystem item : enumConstants)
      if (item.value == value)
        return item;
    throw new IllegalArgumentException("No enum " + String.valueOf(SatelliteSystem.class) + " with value " + value);
  }

  private final int value;

  private SatelliteSystem() {
    value = OrdinalCounter.next++;
  }

  private SatelliteSystem(int swigValue) {
    value = swigValue;
    OrdinalCounter.next = swigValue + 1;
  }

  private SatelliteSystem(SatelliteSystem swigEnum) {
    value = swigEnum.value;
    OrdinalCounter.next = value + 1;
  }

  // Value given to the next constant declared without an explicit one
  private static class OrdinalCounter {
    private static int next;
  }
}
