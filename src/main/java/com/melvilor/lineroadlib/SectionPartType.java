/*
 * Pairs section part kinds with the int codes -1 to 5 and converts codes back. TYPE_NULL at -1
 * shifts every value one below its array index.
 */
package com.melvilor.lineroadlib;

public enum SectionPartType {
  TYPE_NULL(-1),
  TYPE_SLOPE(0),
  TYPE_PLATFORM,
  TYPE_SECTION,
  TYPE_KERB,
  TYPE_DITCH,
  TYPE_ARC_SLOPE;

  /**
   * The direct slot never matches, because each value is its index minus one. fromValue(5) rejects
   * list[5], TYPE_DITCH with value 4, and scans to TYPE_ARC_SLOPE; fromValue(-1) fails n>=0 and
   * scans to TYPE_NULL.
   */
  @SuppressWarnings("unchecked")
  public static SectionPartType fromValue(int n) {
    SectionPartType[] list = ((Class<SectionPartType>) SectionPartType.class).getEnumConstants();
    if (n<list.length && n>=0 && list[n].value == n)
    {
      return list[n];
    }
    else
    {
      for (SectionPartType e : list)
      {
        if (e.value == n) return e;
      }
      throw new java.lang.IllegalArgumentException("No enum " + SectionPartType.class + " with value " + n);
    }
  }

  public final int getValue() {
    return value;
  }

  private final int value;

  // takes the value following the previous constant
  SectionPartType() {
    value = SectionPartTypeCounter.nextValue++;
  }

  /**
   * TYPE_SLOPE(0) resets the counter to 1, so PLATFORM through ARC_SLOPE get 1 through 5 rather
   * than continuing from -1.
   */
  SectionPartType(int n) {
    value = n;
    SectionPartTypeCounter.nextValue = n+1;
  }

  SectionPartType(SectionPartType s) {
    value = s.value;
    SectionPartTypeCounter.nextValue = value+1;
  }

  /**
   * The nested class holds the counter because enum constructors cannot read the enum's own
   * non-constant static fields.
   */
  private static class SectionPartTypeCounter {
    private static int nextValue = 0;
  }

}
