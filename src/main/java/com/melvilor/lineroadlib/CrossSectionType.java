/*
 * Pairs each cross-section kind with an int code (0, 1, 2) and converts codes back. Constants
 * declared without an argument take one more than the previous constant's value.
 */
package com.melvilor.lineroadlib;

public enum CrossSectionType {
  CROSS_SECTION_TYPE_DESIGN(0),
  CROSS_SECTION_TYPE_POINT,
  CROSS_SECTION_TYPE_SURF;

  /**
   * Tries the array slot at index n first, which matches here because the values run 0 to 2 in
   * declaration order. fromValue(2) returns CROSS_SECTION_TYPE_SURF directly, while fromValue(3)
   * fails the bound, scans, finds nothing and throws.
   */
  @SuppressWarnings("unchecked")
  public static CrossSectionType fromValue(int n) {
    CrossSectionType[] list = ((Class<CrossSectionType>) CrossSectionType.class).getEnumConstants();
    if (n<list.length && n>=0 && list[n].value == n)
    {
      return list[n];
    }
    else
    {
      for (CrossSectionType e : list)
      {
        if (e.value == n) return e;
      }
      throw new java.lang.IllegalArgumentException("No enum " + CrossSectionType.class + " with value " + n);
    }
  }

  public final int getValue() {
    return value;
  }

  private final int value;

  // takes the value following the previous constant
  CrossSectionType() {
    value = CrossSectionTypeCounter.nextValue++;
  }

  /**
   * Resets the shared counter, so DESIGN(0) leaves it at 1 and the next two constants get 1 and 2.
   */
  CrossSectionType(int n) {
    value = n;
    CrossSectionTypeCounter.nextValue = n+1;
  }

  CrossSectionType(CrossSectionType s) {
    value = s.value;
    CrossSectionTypeCounter.nextValue = value+1;
  }

  /**
   * An enum constructor may not read the enum's own non-constant static fields, so the running
   * counter lives in this nested class.
   */
  private static class CrossSectionTypeCounter {
    private static int nextValue = 0;
  }

}
