/*
 * Maps the three coordinate kinds to int codes and back, numbering them 0, 1 and 2 in declaration
 * order.
 */
package com.melvilor.coordconvert;

public enum CoordType {
  TYPE_COORD_NEH,
  TYPE_COORD_BLH,
  TYPE_COORD_XYZ;

  public final int getValue() { return value; }
  public static CoordType fromValue(int value) {
    CoordType[] values = CoordType.class.getEnumConstants();
    // Fast path when the code equals the constant's position: fromValue(1) finds TYPE_COORD_BLH by
    // index. Otherwise a linear scan runs, and fromValue(3) throws IllegalArgumentException.
    if (value < values.length && value >= 0 && values[value].value == value)
      return values[value];
    for (CoordType item : values) {
      if (item.value == value)
        return item;
    }
    throw new IllegalArgumentException("No enum " + CoordType.class + " with value " + value);
  }

  private CoordType() {
    // The counter lives in a nested class because an enum constructor may not read the enum's own
    // non-constant static fields.
    this.value = CoordTypeCounter.nextValue++;
  }

  private CoordType(int value) {
    this.value = value;
    CoordTypeCounter.nextValue = value+1;
  }

  private CoordType(CoordType swigEnum) {
    this.value = swigEnum.value;
    CoordTypeCounter.nextValue = this.value+1;
  }

  private final int value;
  // Next value given to a constant declared without an explicit one.
  private static class CoordTypeCounter { private static int nextValue = 0; }
}
