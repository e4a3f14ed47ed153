/*
 * Wraps a native coordinate element held behind a long handle: a point, line or circle type, north
 * and east position, length, radius, mileage, a right-side flag and an error flag. Values arrive
 * field by field, from a file line through parseString, or by copying another item with set, and
 * toString returns the native text. The public constructor owns its record, which release or
 * finalize frees once. The nested CoordinateType maps the stored int type code.
 */
package com.melvilor.lineroadlib;

/**
 * 标准坐标线元基础.
 */
public class tagCoordinateItem {
  /**
   * Decides whether release deletes the native record or only forgets the handle.
   */
  protected boolean memoryOwned;
  private long cPtr;

  protected tagCoordinateItem(long cPtr, boolean memoryOwned) {
    this.memoryOwned = memoryOwned;
    this.cPtr = cPtr;
  }

  protected static long getCPtr(tagCoordinateItem obj) {
    return (obj == null) ? 0 : obj.cPtr;
  }

  /**
   * @brief 注销内存控制权.
   */
  public synchronized void release() {
    // Zeroing cPtr after the first call turns later calls, including the finalizer's, into no-ops;
    // synchronized stops two threads from deleting twice.
    if (cPtr != 0) {
      if (memoryOwned) {
        memoryOwned=false;
        lineroadLibJNI.delete_tagCoordinateItem(cPtr);
      }
      cPtr=0;
    }
  }

  /**
   * @brief 是否控制线元起始点为右边坐标.
   * @return true - 右半部.
   */
  public boolean isDirectionR() {
    return lineroadLibJNI.tagCoordinateItem_directionR_get(cPtr, this);
  }

  public double getEast() {
    return lineroadLibJNI.tagCoordinateItem_east_get(cPtr, this);
  }

  /**
   * @return 是否错误标识.
   */
  public boolean isError() {
    return lineroadLibJNI.tagCoordinateItem_error_get(cPtr, this);
  }

  /**
   * @return 得到坐标线元的长度.
   */
  public double getLength() {
    return lineroadLibJNI.tagCoordinateItem_length_get(cPtr, this);
  }

  @Override
  protected void finalize() {
    release();
  }

  public double getMileage() {
    return lineroadLibJNI.tagCoordinateItem_mileage_get(cPtr, this);
  }

  public double getNorth() {
    return lineroadLibJNI.tagCoordinateItem_north_get(cPtr, this);
  }

  public double getRadius() {
    return lineroadLibJNI.tagCoordinateItem_radius_get(cPtr, this);
  }

  /**
   * Converts the native int with CoordinateType.fromValue, so an unknown code throws
   * IllegalArgumentException.
   */
  public CoordinateType getType() {
    return CoordinateType.fromValue(lineroadLibJNI.tagCoordinateItem_type_get(cPtr, this));
  }

  /**
   * @brief 把文件排序的行信息转换为坐标线元的数据.
   * @param str 文件的字符串.
   */
  public void parseString(String str) {
    lineroadLibJNI.tagCoordinateItem_parseString(cPtr, this, str);
  }

  /**
   * @brief 从另外一条线元复制数据.
   * @param item 坐标线元.
   */
  public void set(tagCoordinateItem item) {
    // Copies via both handles; a null item becomes a zero handle through getCPtr.
    lineroadLibJNI.tagCoordinateItem_set(cPtr, this, tagCoordinateItem.getCPtr(item), item);
  }

  /**
   * @brief 设置是否控制线元起始点为右边坐标.
   * @param value true - 右半部.
   */
  public void setDirectionR(boolean value) {
    lineroadLibJNI.tagCoordinateItem_directionR_set(cPtr, this, value);
  }

  public void setEast(double value) {
    lineroadLibJNI.tagCoordinateItem_east_set(cPtr, this, value);
  }

  /**
   * @brief 设置是否错误标识.
   * @param value true - 错误.
   */
  public void setError(boolean value) {
    lineroadLibJNI.tagCoordinateItem_error_set(cPtr, this, value);
  }

  public void setLength(double value) {
    lineroadLibJNI.tagCoordinateItem_length_set(cPtr, this, value);
  }

  public void setMileage(double value) {
    lineroadLibJNI.tagCoordinateItem_mileage_set(cPtr, this, value);
  }

  public void setNorth(double value) {
    lineroadLibJNI.tagCoordinateItem_north_set(cPtr, this, value);
  }

  public void setRadius(double value) {
    lineroadLibJNI.tagCoordinateItem_radius_set(cPtr, this, value);
  }

  public void setType(CoordinateType value) {
    // Sends the enum's int code; a null value throws NullPointerException before reaching native
    // code.
    lineroadLibJNI.tagCoordinateItem_type_set(cPtr, this, value.getValue());
  }

  @Override
  public String toString() {
    return lineroadLibJNI.tagCoordinateItem_toString(cPtr, this);
  }

  public tagCoordinateItem() {
    // Creates and owns a new native record.
    this(lineroadLibJNI.new_tagCoordinateItem(), true);
  }


/**
 * 坐标类型.
 */
  public enum CoordinateType {
    COORDINATE_TYPE_POINT(0),
    COORDINATE_TYPE_LINE,
    COORDINATE_TYPE_CIRCLE;

    public final int getValue() { return swigValue; }

    /**
     * Looks up position swigValue first and falls back to scanning all three types; for example, 1
     * hits COORDINATE_TYPE_LINE directly, while 3 throws IllegalArgumentException.
     */
    public static CoordinateType fromValue(int swigValue) {
      CoordinateType[] swigValues = CoordinateType.class.getEnumConstants();
      if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
        return swigValues[swigValue];
      for (CoordinateType swigEnum : swigValues)
        if (swigEnum.swigValue == swigValue)
          return swigEnum;
      throw new IllegalArgumentException("No enum " + CoordinateType.class + " with value " + swigValue);
    }

    @SuppressWarnings("unused")
    private CoordinateType() {
      this.swigValue = SwigNext.next++;
    }

    @SuppressWarnings("unused")
    private CoordinateType(int swigValue) {
      this.swigValue = swigValue;
      SwigNext.next = swigValue+1;
    }

    @SuppressWarnings("unused")
    private CoordinateType(CoordinateType swigEnum) {
      this.swigValue = swigEnum.swigValue;
      SwigNext.next = this.swigValue+1;
    }

    private final int swigValue;

    /**
     * The counter sits in a nested class because enum constructors cannot touch the enum's own
     * non-constant statics.
     */
    private static class SwigNext {
      private static int next = 0;
    }
  }

}
