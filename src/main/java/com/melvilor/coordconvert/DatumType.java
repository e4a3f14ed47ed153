/*
 * Maps datum-transform kinds to int codes. TYPE_DATUM_NULL takes its code from the native library,
 * and each later constant gets the previous code plus one.
 */
package com.melvilor.coordconvert;

public enum DatumType {
  /**
   * If the native code were N, TYPE_DATUM_BURSA would be N+1 and TYPE_DATUM_HELMERT_ORIGIN would
   * be N+6.
   */
  TYPE_DATUM_NULL(coordinateconvertlibJNI.TYPE_DATUM_NULL_get()),
  TYPE_DATUM_BURSA,
  TYPE_DATUM_BURSA_ORIGIN,
  TYPE_DATUM_BURSA_STRICT,
  TYPE_DATUM_HELMERT,
  TYPE_DATUM_MOLODENSKY,
  TYPE_DATUM_HELMERT_ORIGIN;

  public final int getValue() { return value; }
  public static DatumType fromValue(int value) {
    DatumType[] values = DatumType.class.getEnumConstants();
    // The index shortcut only works when codes equal positions, which needs TYPE_DATUM_NULL to be
    // 0. Otherwise the scan finds the match, or the method throws.
    if (value < values.length && value >= 0 && values[value].value == value)
      return values[value];
    for (DatumType item : values) {
      if (item.value == value)
        return item;
    }
    throw new IllegalArgumentException("No enum " + DatumType.class + " with value " + value);
  }

  private DatumType() {
    this.value = DatumTypeCounter.nextValue++;
  }

  private DatumType(int value) {
    this.value = value;
    DatumTypeCounter.nextValue = value+1;
  }

  private DatumType(DatumType swigEnum) {
    this.value = swigEnum.value;
    DatumTypeCounter.nextValue = this.value+1;
  }

  private final int value;
  // Next value given to a constant declared without an explicit one.
  private static class DatumTypeCounter { private static int nextValue = 0; }
}
