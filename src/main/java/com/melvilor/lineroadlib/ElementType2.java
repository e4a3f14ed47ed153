package com.melvilor.lineroadlib;

/**
 * Constants without an explicit value take the previous value plus one, so these run 0
 * through 5; inserting a constant shifts every later value stored natively.
 */
public enum ElementType2 {
  ELEMENT_TYPE_POINT(0),
  ELEMENT_TYPE_LINE,
  ELEMENT_TYPE_CIRCLE,
  ELEMENT_TYPE_EASE,
  ELEMENT_TYPE_EASE_CIRCLE_EASE,
  ELEMENT_TYPE_EASE_CIRCLE_EASE_CIRCLE_EASE;

  public final int swigValue() {
    return swigValue;
  }

  /**
   * Fast path indexes by ordinal when the value equals its position, as for 0 through 5
   * here; otherwise falls back to a linear search.
   */
  public static ElementType2 swigToEnum(int swigValue) {
    ElementType2[] swigValues = ElementType2.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (ElementType2 swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + ElementType2.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private ElementType2() {
    // SwigNext holds the running counter because enum constructors cannot read static fields
    // of the enum itself.
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private ElementType2(int swigValue) {
    this.swigValue = swigValue;
    // An explicit value resets the counter so following implicit constants continue from it.
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private ElementType2(ElementType2 swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
