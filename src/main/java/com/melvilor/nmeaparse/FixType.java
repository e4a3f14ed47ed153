/*
 * Maps each fix type constant to an int read from nmealibJNI when the enum is initialized, and
 * turns such an int back into a constant through forValue, which fromValue also calls. Every
 * constant here is declared with an explicit value, so each value comes from its own nmealibJNI
 * getter; the shared counter is advanced but no constant reads it.
 */
package com.melvilor.nmeaparse;

public enum FixType {
  FIX_TYPE_OUTDATE (nmealibJNI.FIX_TYPE_OUTDATE_get()),
  FIX_TYPE_NO_DATA(nmealibJNI.FIX_TYPE_NO_DATA_get()),
  FIX_TYPE_INVALID(nmealibJNI.FIX_TYPE_INVALID_get()),
  FIX_TYPE_GPS(nmealibJNI.FIX_TYPE_GPS_get()),
  FIX_TYPE_DGPS(nmealibJNI.FIX_TYPE_DGPS_get()),
  FIX_TYPE_FIXED(nmealibJNI.FIX_TYPE_FIXED_get()),
  FIX_TYPE_FRTK(nmealibJNI.FIX_TYPE_FRTK_get()),
  FIX_TYPE_FIXEDPOS(nmealibJNI.FIX_TYPE_FIXEDPOS_get()),
  FIX_TYPE_NAV(nmealibJNI.FIX_TYPE_NAV_get()),
  FIX_TYPE_PPP_CONVERGING(nmealibJNI.FIX_TYPE_PPP_CONVERGING_get()),
  FIX_TYPE_PPP(nmealibJNI.FIX_TYPE_PPP_get()),
  FIX_TYPE_FIXED_TAP(nmealibJNI.FIX_TYPE_FIXED_TAP_get()),
  FIX_TYPE_FRTK_TAP(nmealibJNI.FIX_TYPE_FRTK_TAP_get()),
  FIX_TYPE_RESERVED_S(nmealibJNI.FIX_TYPE_RESERVED_S_get()),
  FIX_TYPE_CUSTOM(nmealibJNI.FIX_TYPE_CUSTOM_get()),
  FIX_TYPE_SFIX(nmealibJNI.FIX_TYPE_SFIX_get()),
  FIX_TYPE_FSFIX(nmealibJNI.FIX_TYPE_FSFIX_get()),
  FIX_TYPE_BASE(nmealibJNI.FIX_TYPE_BASE_get()),
  FIX_TYPE_ROVER(nmealibJNI.FIX_TYPE_ROVER_get()),
  FIX_TYPE_INS(nmealibJNI.FIX_TYPE_INS_get()),
  FIX_TYPE_GNSS_INS(nmealibJNI.FIX_TYPE_GNSS_INS_get()),
  FIX_TYPE_WS_INS(nmealibJNI.FIX_TYPE_WS_INS_get()),
  FIX_TYPE_ZUPT(nmealibJNI.FIX_TYPE_ZUPT_get()),
  FIX_TYPE_TS_INS(nmealibJNI.FIX_TYPE_TS_INS_get()),
  FIX_TYPE_LIDAR_INS(nmealibJNI.FIX_TYPE_LIDAR_INS_get());

  public final int getValue() { return value; }

  /**
   * The same as forValue.
   */
  public static FixType fromValue(int value) {
    return forValue(value);
  }

  /**
   * Finds the constant whose value equals the argument, trying the array index first and scanning
   * only when that guess misses.
   */
  public static FixType forValue(int value) {
    FixType[] enumConstants = FixType.class.getEnumConstants();
    // The index guess works when values run 0, 1, 2 and so on in declaration order. For example, a
    // value of 3 returns the fourth constant at once if that constant's value is 3; otherwise the
    // loop below checks every constant.
    if (value < enumConstants.length && value >= 0 && enumConstants[value].value == value)
      return enumConstants[value];
    for (FixType item : enumConstants)
      if (item.value == value)
        return item;
    // Reached for any int that no constant carries, so a caller converting a raw int gets an
    // IllegalArgumentException instead of null.
    throw new IllegalArgumentException("No enum " + String.valueOf(FixType.class) + " with value " + value);
  }

  private final int value;

  private FixType() {
    value = OrdinalCounter.next++;
  }

  /**
   * Besides storing the explicit value, sets the counter so a following constant declared without
   * a value would get swigValue + 1.
   */
  private FixType(int swigValue) {
    value = swigValue;
    OrdinalCounter.next = swigValue + 1;
  }

  private FixType(FixType swigEnum) {
    value = swigEnum.value;
    OrdinalCounter.next = value + 1;
  }

  // Value given to the next constant declared without an explicit one
  private static class OrdinalCounter {
    private static int next;
  }
}
