/*
 * Lists three satellite states, with the first value read from nmealibJNI and the other two
 * numbered one and two above it by the shared counter. forValue and fromValue turn such an int
 * back into a constant or throw.
 */
package com.melvilor.nmeaparse;

public enum SatelliteState {
  SATSTA_VISIBLE (nmealibJNI.SATSTA_VISIBLE_get()),
  SATSTA_LOCK,
  SATSTA_RESOLVE;

  public final int getValue() { return value; }

  /**
   * The same as forValue.
   */
  public static SatelliteState fromValue(int value) {
    return forValue(value);
  }

  public static SatelliteState forValue(int value) {
    SatelliteState[] enumConstants = SatelliteState.class.getEnumConstants();
    if (value < enumConstants.length && value >= 0 && enumConstants[value].value == value)
      return enumConstants[value];
    for (SatelliteState item : enumConstants)
      if (item.value == value)
        return item;
    // Thrown for any int other than those three values, since neither the index check nor the scan
    // finds a match.
    throw new IllegalArgumentException("No enum " + String.valueOf(SatelliteState.class) + " with value " + value);
  }

  private final int value;

  private SatelliteState() {
    value = OrdinalCounter.next++;
  }

  private SatelliteState(int swigValue) {
    value = swigValue;
    OrdinalCounter.next = swigValue + 1;
  }

  private SatelliteState(SatelliteState swigEnum) {
    value = swigEnum.value;
    OrdinalCounter.next = value + 1;
  }

  // Value given to the next constant declared without an explicit one
  private static class OrdinalCounter {
    private static int next;
  }
}
