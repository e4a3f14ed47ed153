/*
 * Pairs road stake kinds with the int codes 1 to 8 and converts codes back. Numbering starts at 1,
 * so every value is one more than its array index.
 */
package com.melvilor.lineroadlib;

public enum RoadStakeType {
  ROAD_STAKE_TYPE_WAY(1),
  ROAD_STAKE_TYPE_POINT,
  ROAD_STAKE_TYPE_TRANSECT,
  ROAD_STAKE_TYPE_CONICAL_SLOPE,
  ROAD_STAKE_TYPE_CROSS_SECTION,
  ROAD_STAKE_TYPE_ASSIST_ROAD,
  ROAD_STAKE_TYPE_SKEW_BRIDGE,
  ROAD_STAKE_TYPE_SKEW_OJBECT;

  /**
   * The direct check list[n].value == n never succeeds here, because each value is its index plus
   * one. fromValue(2) rejects list[2] (value 3) and finds ROAD_STAKE_TYPE_POINT by scanning,
   * fromValue(8) fails the bound and scans to ROAD_STAKE_TYPE_SKEW_OJBECT, and fromValue(0)
   * throws.
   */
  @SuppressWarnings("unchecked")
  public static RoadStakeType fromValue(int n) {
    RoadStakeType[] list = ((Class<RoadStakeType>) RoadStakeType.class).getEnumConstants();
    if (n<list.length && n>=0 && list[n].value == n)
    {
      return list[n];
    }
    else
    {
      for (RoadStakeType e : list)
      {
        if (e.value == n) return e;
      }
      throw new java.lang.IllegalArgumentException("No enum " + RoadStakeType.class + " with value " + n);
    }
  }

  public final int getValue() {
    return value;
  }

  private final int value;

  // takes the value following the previous constant
  RoadStakeType() {
    value = RoadStakeTypeCounter.nextValue++;
  }

  /**
   * WAY(1) leaves the counter at 2, so the seven following constants get 2 through 8.
   */
  RoadStakeType(int n) {
    value = n;
    RoadStakeTypeCounter.nextValue = n+1;
  }

  RoadStakeType(RoadStakeType s) {
    value = s.value;
    RoadStakeTypeCounter.nextValue = value+1;
  }

  /**
   * Kept in a nested class because enum constructors cannot read the enum's own non-constant
   * static fields.
   */
  private static class RoadStakeTypeCounter {
    private static int nextValue = 0;
  }

}
