/*
 * Pairs format kinds with the int codes 0 to 5 and converts codes back, numbering each
 * argument-less constant one past the previous one.
 */
package com.melvilor.lineroadlib;

public enum TypeFormat {
  TYPE_FORMAT_DEFAULT(0),
  TYPE_FORMAT_K,
  TYPE_FORMAT_DK,
  TYPE_FORMAT_000,
  TYPE_FORMAT_00,
  TYPE_FORMAT_KP;

  /**
   * With values equal to indexes, codes 0 to 5 resolve by the direct slot; for example
   * fromValue(5) returns TYPE_FORMAT_KP. Codes outside that range scan the list and throw
   * IllegalArgumentException.
   */
  @SuppressWarnings("unchecked")
  public static TypeFormat fromValue(int n) {
    TypeFormat[] list = ((Class<TypeFormat>) TypeFormat.class).getEnumConstants();
    if (n<list.length && n>=0 && list[n].value == n)
    {
      return list[n];
    }
    else
    {
      for (TypeFormat e : list)
      {
        if (e.value == n) return e;
      }
      throw new java.lang.IllegalArgumentException("No enum " + TypeFormat.class + " with value " + n);
    }
  }

  public final int getValue() {
    return value;
  }

  private final int value;

  // takes the value following the previous constant
  TypeFormat() {
    value = TypeFormatCounter.nextValue++;
  }

  /**
   * TYPE_FORMAT_DEFAULT(0) sets the counter to 1, giving the later five constants 1 through 5.
   */
  TypeFormat(int n) {
    value = n;
    TypeFormatCounter.nextValue = n+1;
  }

  TypeFormat(TypeFormat s) {
    value = s.value;
    TypeFormatCounter.nextValue = value+1;
  }

  /**
   * Kept in a nested class because enum constructors cannot read the enum's own non-constant
   * static fields.
   */
  private static class TypeFormatCounter {
    private static int nextValue = 0;
  }

}
