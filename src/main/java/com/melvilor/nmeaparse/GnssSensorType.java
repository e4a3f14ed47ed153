/*
 * Lists sensor types where only the first constant takes an explicit value from nmealibJNI, and
 * the shared counter numbers the rest after it. forValue, also reached through fromValue, turns
 * such an int back into a constant.
 */
package com.melvilor.nmeaparse;

public enum GnssSensorType {
  TYPE_SENSOR_NULL (nmealibJNI.TYPE_SENSOR_NULL_get()),
  /**
   * Declared without a value, so the no-argument constructor gives it one more than the previous
   * constant: if TYPE_SENSOR_NULL gets v, this gets v + 1 and TYPE_SENSOR_INCLINE gets v + 2.
   */
  TYPE_SENSOR_BUBBLE,
  TYPE_SENSOR_INCLINE,
  TYPE_SENSOR_TILT,
  TYPE_SENSOR_TILT_COMVAV,

  TYPE_SENSOR_TILT_ICEGPS,
  TYPE_SENSOR_UNICORE,
  TYPE_SENSOR_TILT_TERSUS,
  TYPE_SENSOR_TILT_EMILID,
  TYPE_SENSOR_TILT_SOUTH,
  TYPE_SENSOR_POS_GEOSUN,
  TYPE_SENSOR_TILT_GREEN;

  public final int getValue() { return value; }

  /**
   * The same as forValue.
   */
  public static GnssSensorType fromValue(int value) {
    return forValue(value);
  }

  public static GnssSensorType forValue(int value) {
    GnssSensorType[] enumConstants = GnssSensorType.class.getEnumConstants();
    if (value < enumConstants.length && value >= 0 && enumConstants[value].value == value)
      return enumConstants[value];
    for (GnssSensorType item : enumConstants)
      if (item.value == value)
        return item;
    throw new IllegalArgumentException("No enum " + String.valueOf(GnssSensorType.class) + " with value " + value);
  }

  private final int value;

  private GnssSensorType() {
    // Reads the counter and then increments it, so consecutive constants without values get
    // consecutive numbers.
    value = OrdinalCounter.next++;
  }

  private GnssSensorType(int swigValue) {
    value = swigValue;
    OrdinalCounter.next = swigValue + 1;
  }

  private GnssSensorType(GnssSensorType swigEnum) {
    value = swigEnum.value;
    OrdinalCounter.next = value + 1;
  }

  // Value given to the next constant declared without an explicit one
  private static class OrdinalCounter {
    private static int next;
  }
}
