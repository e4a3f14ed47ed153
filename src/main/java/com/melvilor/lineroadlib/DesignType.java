/*
 * Pairs design kinds with the int codes -1, 0, 1 and 2 and converts codes back. Because the first
 * value is -1, array index and value do not line up.
 */
package com.melvilor.lineroadlib;

public enum DesignType {
  DESIGN_TYPE_NULL(-1),
  DESIGN_TYPE_INTERSECT(0),
  DESIGN_TYPE_ELEMENT,
  DESIGN_TYPE_COORDINATE;

  /**
   * Index and value differ here, so the fast path seldom hits. fromValue(2) checks list[2],
   * ELEMENT with value 1, misses and then finds COORDINATE by scanning. fromValue(-1) fails n>=0
   * and scans straight to DESIGN_TYPE_NULL.
   */
  @SuppressWarnings("unchecked")
  public static DesignType fromValue(int n) {
    DesignType[] list = ((Class<DesignType>) DesignType.class).getEnumConstants();
    if (n<list.length && n>=0 && list[n].value == n)
    {
      return list[n];
    }
    else
    {
      for (DesignType e : list)
      {
        if (e.value == n) return e;
      }
      throw new java.lang.IllegalArgumentException("No enum " + DesignType.class + " with value " + n);
    }
  }

  public final int getValue() {
    return value;
  }

  private final int value;

  // takes the value following the previous constant
  DesignType() {
    value = DesignTypeCounter.nextValue++;
  }

  /**
   * INTERSECT(0) sets the counter to 1, giving ELEMENT 1 and COORDINATE 2.
   */
  DesignType(int n) {
    value = n;
    DesignTypeCounter.nextValue = n+1;
  }

  DesignType(DesignType s) {
    value = s.value;
    DesignTypeCounter.nextValue = value+1;
  }

  /**
   * Holds the counter outside the enum, because enum constructors cannot read the enum's own
   * non-constant static fields.
   */
  private static class DesignTypeCounter {
    private static int nextValue = 0;
  }

}
