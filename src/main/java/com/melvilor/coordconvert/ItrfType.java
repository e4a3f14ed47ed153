/*
 * Maps reference-frame transformation kinds to int codes. Four constants take their codes from the
 * native library, and each other constant gets the previous code plus one.
 */
package com.melvilor.coordconvert;

public enum ItrfType {
  TYPE_ITRF_NULL(coordinateconvertlibJNI.TYPE_ITRF_NULL_get()),
  TYPE_ITRF2000To2000,
  TYPE_ITRF2014To2008,
  TYPE_ITRF2014To2005,
  TYPE_ITRF2014To2000,
  TYPE_ITRF2014To1997,
  TYPE_ITRF2008To2005,
  TYPE_ITRF2008To2000,
  TYPE_ITRF2008To1997,
  TYPE_ITRF2008To1989,
  TYPE_ITRF2005To2000,
  TYPE_ITRF2005To1997,
  TYPE_ITRF2014ToETRF2000,
  TYPE_ITRF2008ToETRF2000,
  TYPE_ITRF2008ToETRF1989,
  /**
   * Restarts the numbering: TYPE_ITRF1989ToETRF1989 gets this native code plus one, and
   * TYPE_ITRF2014To1997_TAP likewise follows TYPE_ITRF_CUSTOM.
   */
  TYPE_ITRF2000ToETRF2000(coordinateconvertlibJNI.TYPE_ITRF2000ToETRF2000_get()),
  TYPE_ITRF1989ToETRF1989,
  TYPE_ITRF1994To2000(coordinateconvertlibJNI.TYPE_ITRF1994To2000_get()),
  TYPE_ITRF_CUSTOM(coordinateconvertlibJNI.TYPE_ITRF_CUSTOM_get()),
  TYPE_ITRF2014To1997_TAP;

  public final int getValue() { return value; }
  public static ItrfType fromValue(int value) {
    ItrfType[] values = ItrfType.class.getEnumConstants();
    // Codes can have gaps, so positions and codes may differ and the scan covers those cases. If
    // two constants shared a code, the scan would return the one declared first.
    if (value < values.length && value >= 0 && values[value].value == value)
      return values[value];
    for (ItrfType item : values) {
      if (item.value == value)
        return item;
    }
    throw new IllegalArgumentException("No enum " + ItrfType.class + " with value " + value);
  }

  private ItrfType() {
    this.value = ItrfTypeCounter.nextValue++;
  }

  private ItrfType(int value) {
    this.value = value;
    ItrfTypeCounter.nextValue = value+1;
  }

  private ItrfType(ItrfType swigEnum) {
    this.value = swigEnum.value;
    ItrfTypeCounter.nextValue = this.value+1;
  }

  private final int value;
  // Next value given to a constant declared without an explicit one.
  private static class ItrfTypeCounter { private static int nextValue = 0; }
}
