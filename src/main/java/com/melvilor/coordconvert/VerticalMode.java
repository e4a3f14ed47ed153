/*
 * Maps vertical-handling modes to integer codes. Every constant takes no argument, so codes come
 * from the SwigNext counter in declaration order: 0 for TYPE_VERTUCAL_NULL through 6 for
 * TYPE_VERTUCAL_STRIP. Each code equals its ordinal, so swigToEnum and fromValue resolve 0 to 6 on
 * the direct index and throw IllegalArgumentException for any other value.
 */
package com.melvilor.coordconvert;

public enum VerticalMode {
  TYPE_VERTUCAL_NULL(),
  TYPE_VERTUCAL_FIX_HEIGHT(),
  TYPE_VERTUCAL_PLANE(),
  TYPE_VERTUCAL_SURFACE(),
  TYPE_VERTUCAL_TGO(),
  TYPE_VERTUCAL_AUTO(),
  TYPE_VERTUCAL_STRIP();

  public final int swigValue() {
    return swigValue;
  }

  public final int getValue() {
    return swigValue;
  }

  public static VerticalMode fromValue(int value) {
    return swigToEnum(value);
  }

  public static VerticalMode swigToEnum(int swigValue) {
    VerticalMode[] swigValues = VerticalMode.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (VerticalMode swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + VerticalMode.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private VerticalMode() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private VerticalMode(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private VerticalMode(VerticalMode swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
