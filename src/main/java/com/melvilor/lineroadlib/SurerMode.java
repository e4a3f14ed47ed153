/*
 * Pairs the three SurerMode constants with the int codes 0, 1 and 2 and converts codes back.
 */
package com.melvilor.lineroadlib;

public enum SurerMode {
  SURER_MODE_LINEAR(0),
  SURER_MODE_PARABOLA_3,
  SURER_MODE_PARABOLA_4;

  /**
   * Values equal their indexes, so 0, 1 and 2 take the direct slot. fromValue(3) fails the bound,
   * scans without a match and throws IllegalArgumentException.
   */
  @SuppressWarnings("unchecked")
  public static SurerMode fromValue(int n) {
    SurerMode[] list = ((Class<SurerMode>) SurerMode.class).getEnumConstants();
    if (n<list.length && n>=0 && list[n].value == n)
    {
      return list[n];
    }
    else
    {
      for (SurerMode e : list)
      {
        if (e.value == n) return e;
      }
      throw new java.lang.IllegalArgumentException("No enum " + SurerMode.class + " with value " + n);
    }
  }

  public final int getValue() {
    return value;
  }

  private final int value;

  // takes the value following the previous constant
  SurerMode() {
    value = SurerModeCounter.nextValue++;
  }

  /**
   * SURER_MODE_LINEAR(0) leaves the counter at 1, so the two later constants get 1 and 2.
   */
  SurerMode(int n) {
    value = n;
    SurerModeCounter.nextValue = n+1;
  }

  SurerMode(SurerMode s) {
    value = s.value;
    SurerModeCounter.nextValue = value+1;
  }

  /**
   * The counter lives in a nested class because an enum constructor cannot read the enum's own
   * non-constant static fields.
   */
  private static class SurerModeCounter {
    private static int nextValue = 0;
  }

}
