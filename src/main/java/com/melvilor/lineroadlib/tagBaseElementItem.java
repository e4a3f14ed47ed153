/*
 * Wraps a native line element record behind a long handle, passing every getter, setter and clear
 * call to lineroadLibJNI along with that handle and this object. North, east, radii, length,
 * azimuth, mileage and the side flags live only on the native side, so the Java object stores
 * nothing but the handle and an ownership flag. The no-argument constructor creates and owns a new
 * record, and release, called directly or from finalize, frees it once.
 */
package com.melvilor.lineroadlib;

/**
 * 基本线元 : tagElementItem的基类.
 * <para>1. 线元的起止点、起止半径、长度、类型、方向、方位角、是否超限、起始里程.</para>
 * <para>2. 未被命名的线元长度、起始里程为负、起止半径为0.</para>
 * <para>3. 线元类型为LINE_ROAD、CURVE_CIRCLE时，firstRadius、lastRadius定义为0.</para>
 * <para>4. 起始半径小于0表示起点为螺旋线左半部；起点半径大于0，表示起点为螺旋线右半部。结束半径与起点半径同.</para>
 * <para>5. 连续的第一个螺旋线的起点半径绝对值固定大于第二个螺旋线的起点半径绝对值.</para>
 */
public class tagBaseElementItem {
  /**
   * When true, release deletes the native record; wrappers built with false only drop their
   * handle.
   */
  protected boolean memoryOwned;
  private long cPtr;

  protected tagBaseElementItem(long cPtr, boolean memoryOwned) {
    this.memoryOwned = memoryOwned;
    this.cPtr = cPtr;
  }

  /**
   * Returns 0 for null so callers can pass an absent item as a zero handle.
   */
  protected static long getCPtr(tagBaseElementItem obj) {
    return (obj == null) ? 0 : obj.cPtr;
  }

  /**
   * @brief 内容清除.
   */
  public void clear() {
    lineroadLibJNI.tagBaseElementItem_clear(cPtr, this);
  }

  /**
   * @brief 注销内存控制权.
   */
  public synchronized void release() {
    // Zeroing cPtr after the first call makes later calls, including the one from finalize, do
    // nothing, and synchronized keeps two threads from deleting the same record.
    if (cPtr != 0) {
      if (memoryOwned) {
        memoryOwned=false;
        lineroadLibJNI.delete_tagBaseElementItem(cPtr);
      }
      cPtr=0;
    }
  }

  public boolean isAfterMileage() {
    return lineroadLibJNI.tagBaseElementItem_afterMileage_get(cPtr, this);
  }

  /**
   * @return 得到线元在道路上的方位角Azimuth.
   */
  public double getAzimuth() {
    return lineroadLibJNI.tagBaseElementItem_azimuth_get(cPtr, this);
  }

  public boolean isDirectionR() {
    return lineroadLibJNI.tagBaseElementItem_directionR_get(cPtr, this);
  }

  /**
   * Frees an owned record when the garbage collector finalizes the wrapper, if release was not
   * already called.
   */
  @Override
  protected void finalize() {
    release();
  }

  public double getEast() {
    return lineroadLibJNI.tagBaseElementItem_east_get(cPtr, this);
  }

  public double getEndRadius() {
    return lineroadLibJNI.tagBaseElementItem_endRadius_get(cPtr, this);
  }

  public double getLength() {
    return lineroadLibJNI.tagBaseElementItem_length_get(cPtr, this);
  }

  /**
   * @return 得到线元起始点里程.
   */
  public double getMileage() {
    return lineroadLibJNI.tagBaseElementItem_mileage_get(cPtr, this);
  }

  public double getNorth() {
    return lineroadLibJNI.tagBaseElementItem_north_get(cPtr, this);
  }

  public double getStartRadius() {
    return lineroadLibJNI.tagBaseElementItem_startRadius_get(cPtr, this);
  }

  /**
   * Converts the stored int to ElementType2 through its swigToEnum mapping.
   */
  public com.melvilor.lineroadlib.ElementType2 getType() {
    return com.melvilor.lineroadlib.ElementType2.swigToEnum(lineroadLibJNI.tagBaseElementItem_type_get(cPtr, this));
  }

  /**
   * @param value true:终点对应道路里程. false:起点对应道路里程.
   */
  public void setAfterMileage(boolean value) {
    lineroadLibJNI.tagBaseElementItem_afterMileage_set(cPtr, this, value);
  }

  /**
   * @brief 设置线元在道路上的方位角.
   * @param value 方位角弧度格式.
   */
  public void setAzimuth(double value) {
    lineroadLibJNI.tagBaseElementItem_azimuth_set(cPtr, this, value);
  }

  /**
   * @brief 设置线元的起始点是否为曲线右半部.
   * @param value true - 右半部; false - 左半部.
   */
  public void setDirectionR(boolean value) {
    lineroadLibJNI.tagBaseElementItem_directionR_set(cPtr, this, value);
  }

  public void setEast(double value) {
    lineroadLibJNI.tagBaseElementItem_east_set(cPtr, this, value);
  }

  public void setEndRadius(double value) {
    lineroadLibJNI.tagBaseElementItem_endRadius_set(cPtr, this, value);
  }

  public void setLength(double value) {
    lineroadLibJNI.tagBaseElementItem_length_set(cPtr, this, value);
  }

  /**
   * @brief 设置线元起始点里程.
   * @param value 道路里程.
   */
  public void setMileage(double value) {
    lineroadLibJNI.tagBaseElementItem_mileage_set(cPtr, this, value);
  }

  public void setNorth(double value) {
    lineroadLibJNI.tagBaseElementItem_north_set(cPtr, this, value);
  }

  public void setStartRadius(double value) {
    lineroadLibJNI.tagBaseElementItem_startRadius_set(cPtr, this, value);
  }

  /**
   * @brief 设置线元类型.
   * @param value 线元类型.
   */
  public void setType(com.melvilor.lineroadlib.ElementType2 value) {
    // Passes the enum's int code; a null value throws NullPointerException before any native call.
    lineroadLibJNI.tagBaseElementItem_type_set(cPtr, this, value.swigValue());
  }

  public tagBaseElementItem() {
    // Owns the freshly created native record, so release or finalization deletes it.
    this(lineroadLibJNI.new_tagBaseElementItem(), true);
  }

}
