/*
 * Maps horizontal-transform kinds to int codes, starting from the native value of
 * TYPE_HORIZONTAL_NULL and counting up by one.
 */
package com.melvilor.coordconvert;

public enum HorizontalType {
  /**
   * This constructor sets the counter to the native value plus one, so TYPE_HORIZONTAL_FOUR and
   * TYPE_HORIZONTAL_TGO take the next two codes.
   */
  TYPE_HORIZONTAL_NULL(coordinateconvertlibJNI.TYPE_HORIZONTAL_NULL_get()),
  TYPE_HORIZONTAL_FOUR,
  TYPE_HORIZONTAL_TGO;

  public final int getValue() { return value; }
  public static HorizontalType fromValue(int value) {
    HorizontalType[] values = HorizontalType.class.getEnumConstants();
    // With codes 0, 1 and 2 a lookup is a direct index. Any other starting code falls back to the
    // scan, and unknown codes throw IllegalArgumentException.
    if (value < values.length && value >= 0 && values[value].value == value)
      return values[value];
    for (HorizontalType item : values) {
      if (item.value == value)
        return item;
    }
    throw new IllegalArgumentException("No enum " + HorizontalType.class + " with value " + value);
  }

  private HorizontalType() {
    this.value = HorizontalTypeCounter.nextValue++;
  }

  private HorizontalType(int value) {
    this.value = value;
    HorizontalTypeCounter.nextValue = value+1;
  }

  private HorizontalType(HorizontalType swigEnum) {
    this.value = swigEnum.value;
    HorizontalTypeCounter.nextValue = this.value+1;
  }

  private final int value;
  // Next value given to a constant declared without an explicit one.
  private static class HorizontalTypeCounter { private static int nextValue = 0; }
}
