/*
 * Wraps a native stake node holding mileage, east and north coordinates, height, azimuth, offset,
 * index, name, code, two flags and a node type. It uses the same owned handle and release scheme
 * as the other wrappers. The node type crosses the native boundary as an int and maps to the
 * nested NodeType enum, whose values a running counter assigns during enum initialisation.
 * isAddPoint, isCalcPoint and isKeyPoint are native functions rather than stored fields, and
 * getStation, getChainage and getEasting only delegate to getMileage and getEast.
 */
package com.melvilor.lineroadlib;

public class tagStakeNode {
  protected boolean ownsNative;

  private long nativePtr;

  protected static long nativeHandleOf(final tagStakeNode obj) {
    return (obj == null) ? 0L : obj.nativePtr;
  }

  protected tagStakeNode(final long nativePtr, final boolean ownsNative) {
    super();
    this.ownsNative = ownsNative;
    this.nativePtr = nativePtr;
  }

  public tagStakeNode() {
    this(lineroadLibJNI.new_tagStakeNode(), true);
  }

  public void setOffset(final double value) {
    lineroadLibJNI.tagStakeNode_offset_set(nativePtr, this, value);
  }

  public void setStakeMark(final boolean value) {
    lineroadLibJNI.tagStakeNode_stakeMark_set(nativePtr, this, value);
  }

  public void setType(final NodeType value) {
    // A null value throws NullPointerException here before any native call.
    lineroadLibJNI.tagStakeNode_type_set(nativePtr, this, value.getValue());
  }

  /**
   * Deletes the native node only when owned, then zeroes the handle so repeated calls do nothing.
   */
  public synchronized void release() {
    final long handle = this.nativePtr;
    if (handle != 0L) {
      if (ownsNative) {
        ownsNative = false;
        lineroadLibJNI.delete_tagStakeNode(handle);
      }
      this.nativePtr = 0L;
    }
  }

  public boolean getAfterMileage() {
    return lineroadLibJNI.tagStakeNode_afterMileage_get(nativePtr, this);
  }

  public double getAzimuth() {
    return lineroadLibJNI.tagStakeNode_azimuth_get(nativePtr, this);
  }

  public String getCode() {
    return lineroadLibJNI.tagStakeNode_code_get(nativePtr, this);
  }

  public double getEast() {
    return lineroadLibJNI.tagStakeNode_east_get(nativePtr, this);
  }

  @Override
  protected void finalize() {
    release();
  }

  public double getHeight() {
    return lineroadLibJNI.tagStakeNode_height_get(nativePtr, this);
  }

  public int getIndex() {
    return lineroadLibJNI.tagStakeNode_index_get(nativePtr, this);
  }

  public double getMileage() {
    return lineroadLibJNI.tagStakeNode_mileage_get(nativePtr, this);
  }

  public String getName() {
    return lineroadLibJNI.tagStakeNode_name_get(nativePtr, this);
  }

  public double getNorth() {
    return lineroadLibJNI.tagStakeNode_north_get(nativePtr, this);
  }

  public double getOffset() {
    return lineroadLibJNI.tagStakeNode_offset_get(nativePtr, this);
  }

  public boolean getStakeMark() {
    return lineroadLibJNI.tagStakeNode_stakeMark_get(nativePtr, this);
  }

  public NodeType getType() {
    // NodeType.fromValue throws IllegalArgumentException when the native int matches no constant.
    return NodeType.fromValue(lineroadLibJNI.tagStakeNode_type_get(nativePtr, this));
  }

  public boolean isAddPoint() {
    // These three tests are native functions, not stored fields, so they have no setters here.
    return lineroadLibJNI.tagStakeNode_isAddPoint(nativePtr, this);
  }

  public boolean isCalcPoint() {
    return lineroadLibJNI.tagStakeNode_isCalcPoint(nativePtr, this);
  }

  public boolean isKeyPoint() {
    return lineroadLibJNI.tagStakeNode_isKeyPoint(nativePtr, this);
  }

  public void setAfterMileage(final boolean value) {
    lineroadLibJNI.tagStakeNode_afterMileage_set(nativePtr, this, value);
  }

  public void setAzimuth(final double value) {
    lineroadLibJNI.tagStakeNode_azimuth_set(nativePtr, this, value);
  }

  public void setCode(final String value) {
    lineroadLibJNI.tagStakeNode_code_set(nativePtr, this, value);
  }

  public void setEast(final double value) {
    lineroadLibJNI.tagStakeNode_east_set(nativePtr, this, value);
  }

  public void setHeight(final double value) {
    lineroadLibJNI.tagStakeNode_height_set(nativePtr, this, value);
  }

  public void setIndex(final int value) {
    lineroadLibJNI.tagStakeNode_index_set(nativePtr, this, value);
  }

  public void setMileage(final double value) {
    lineroadLibJNI.tagStakeNode_mileage_set(nativePtr, this, value);
  }

  public void setName(final String value) {
    lineroadLibJNI.tagStakeNode_name_set(nativePtr, this, value);
  }

  public void setNorth(final double value) {
    lineroadLibJNI.tagStakeNode_north_set(nativePtr, this, value);
  }

  /**
   * NODE_TYPE_NONE is -1 and NODE_TYPE_QD is 0; each constant without an argument takes the
   * counter and increments it, so ZD is 1, ZH is 2 and so on up to K at 15.
   */
  public enum NodeType {

    NODE_TYPE_NONE(-1),
    NODE_TYPE_QD(0),
    NODE_TYPE_ZD(),
    NODE_TYPE_ZH(),
    NODE_TYPE_HZ(),
    NODE_TYPE_HY(),
    NODE_TYPE_YH(),
    NODE_TYPE_QZ(),
    NODE_TYPE_ZY(),
    NODE_TYPE_YZ(),
    NODE_TYPE_HH(),
    NODE_TYPE_YY(),
    NODE_TYPE_ZZ(),
    NODE_TYPE_Z(),
    NODE_TYPE_H(),
    NODE_TYPE_Y(),
    NODE_TYPE_K();

    public static NodeType fromValue(final int value) {
      // The indexed check succeeds only when a constant's ordinal equals its value; otherwise the
      // loop scans every constant. For example, fromValue(-1) returns NODE_TYPE_NONE, fromValue(3)
      // returns NODE_TYPE_HZ and fromValue(16) throws IllegalArgumentException.
      final NodeType[] values = NodeType.class.getEnumConstants();
      if (value < values.length && value >= 0 && values[value].value == value) {
        return values[value];
      }
      for (final NodeType e : values) {
        if (e.value == value) {
          return e;
        }
      }
      throw new IllegalArgumentException(
          "No enum " + NodeType.class + " with value "
          + value);
    }

    public final int getValue() {
      return value;
    }

    private NodeType() {
      // Post-increment, so this constant gets the current count and the next constant gets one
      // more.
      this.value = ValueCounter.nextValue++;
    }

    private NodeType(final int initialValue) {
      this.value = initialValue;
      // Resets the counter to one past the explicit value, so QD(0) makes the next bare constant
      // 1.
      ValueCounter.nextValue = initialValue + 1;
    }

    private NodeType(final NodeType swigEnum) {
      this.value = swigEnum.value;
      ValueCounter.nextValue = this.value + 1;
    }

    private static class ValueCounter {
      /**
       * Held in a nested class because enum constructors may not refer to the enum's own
       * non-constant static fields.
       */
      private static int nextValue;
    }

    /**
     * The int exchanged with native code through getValue and fromValue.
     */
    private final int value;
  }

  public double getStation() {
    // getStation and getChainage both return the native mileage field.
    return getMileage();
  }

  public double getChainage() {
    return getMileage();
  }

  public double getEasting() {
    // Returns the native east field.
    return getEast();
  }
}
