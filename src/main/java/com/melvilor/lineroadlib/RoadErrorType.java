/*
 * Lists the result codes of road calculations, each tied to a fixed int that converts both ways
 * through getValue and fromValue.
 */
package com.melvilor.lineroadlib;

public enum RoadErrorType {
  SUCCEED(0),
  ERROR_TYPE_LACK_POINT,
  ERROR_TYPE_LACK_ELEMENT,
  ERROR_TYPE_FIRST_LACK_POINT,
  ERROR_TYPE_LENGTH_INVALID,
  ERROR_TYPE_Z_Z,
  ERROR_TYPE_RADIUS_INVALID,
  ERROR_TYPE_INVALID_TYPE,
  ERROR_TYPE_MAKE_TYPE,
  ERROR_TYPE_OVERSTEP,
  ERROR_TYPE_RADIUS_ZERO,
  ERROR_TYPE_MODE_INVALID,
  ERROR_TYPE_ANGLE_INVALID,
  ERROR_TYPE_2PT_EQUAL,
  ERROR_TYPE_3PT_ONLINE,
  ERROR_TYPE_DIST_NOT_EQUAL;

  public final int getValue() { return swigValue; }

  /**
   * Tries the constant at position swigValue first, which works while codes run 0, 1, 2 in
   * declaration order, then scans every constant; an int with no match, such as 16, throws
   * IllegalArgumentException.
   */
  public static RoadErrorType fromValue(int swigValue) {
    RoadErrorType[] swigValues = RoadErrorType.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (RoadErrorType swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + RoadErrorType.class + " with value " + swigValue);
  }

  /**
   * Constants without an explicit code take the counter and bump it, so LACK_POINT gets 1 after
   * SUCCEED(0) and DIST_NOT_EQUAL gets 15.
   */
  @SuppressWarnings("unused")
  private RoadErrorType() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private RoadErrorType(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private RoadErrorType(RoadErrorType swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
