/*
 * Pairs make kinds with the int codes 0 to 3 and converts codes back, numbering each argument-less
 * constant one past its predecessor.
 */
package com.melvilor.lineroadlib;

public enum MakeType {
  MAKE_TYPE_INTEGRAL_MARK(0),
  MAKE_TYPE_INTEGRAL_SPACE,
  MAKE_TYPE_SEGMENT,
  MAKE_TYPE_KEY_NODE;

  /**
   * Values match their indexes, so fromValue(0) to fromValue(3) take the direct slot. Any other n,
   * such as 4 or -1, falls to the scan and throws IllegalArgumentException.
   */
  @SuppressWarnings("unchecked")
  public static MakeType fromValue(int n) {
    MakeType[] list = ((Class<MakeType>) MakeType.class).getEnumConstants();
    if (n<list.length && n>=0 && list[n].value == n)
    {
      return list[n];
    }
    else
    {
      for (MakeType e : list)
      {
        if (e.value == n) return e;
      }
      throw new java.lang.IllegalArgumentException("No enum " + MakeType.class + " with value " + n);
    }
  }

  public final int getValue() {
    return value;
  }

  private final int value;

  // takes the value following the previous constant
  MakeType() {
    value = MakeTypeCounter.nextValue++;
  }

  /**
   * Sets the counter to n+1, so the three following constants become 1, 2 and 3.
   */
  MakeType(int n) {
    value = n;
    MakeTypeCounter.nextValue = n+1;
  }

  MakeType(MakeType s) {
    value = s.value;
    MakeTypeCounter.nextValue = value+1;
  }

  /**
   * The nested class holds the counter because an enum constructor cannot read the enum's own
   * non-constant static fields.
   */
  private static class MakeTypeCounter {
    private static int nextValue = 0;
  }

}
