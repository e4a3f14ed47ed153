/*
 * Maps each section calculation mode to an int code, CIRCULAR 0, PARABOLA 1 and APARABOLA 2, as
 * counted by the constructors.
 */
package com.melvilor.lineroadlib;

/**
 * 竖曲线段计算模式.
 */
public enum SectionCalcMode {
	VTC_SECTION_CALC_MODE_CIRCULAR(0),
	VTC_SECTION_CALC_MODE_PARABOLA,
	VTC_SECTION_CALC_MODE_APARABOLA;

  public final int getValue() { return swigValue; }

  /**
   * Indexes directly when the code equals a position and otherwise scans all modes; codes outside
   * 0 to 2 throw IllegalArgumentException.
   */
  public static SectionCalcMode fromValue(int swigValue) {
    SectionCalcMode[] swigValues = SectionCalcMode.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (SectionCalcMode swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + SectionCalcMode.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private SectionCalcMode() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private SectionCalcMode(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private SectionCalcMode(SectionCalcMode swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  /**
   * Keeps the running code in a nested class because enum constructors may not read the enum's own
   * non-constant static fields.
   */
  private static class SwigNext {
    private static int next = 0;
  }
}
