/*
 * Wraps a native object that collects control point items and solves conversion parameters from
 * them. Every method passes the native handle and the wrapper itself to coordinateconvertlibJNI.
 * Callers add, read, replace or remove points by index, run calculateHAndV, calculateSevern or
 * calculatePrecision, and read results back as new parameter objects. All methods share cPtr, so
 * once release has zeroed it, later calls send a zero handle to native code.
 */
package com.melvilor.coordconvert;

/** 求坐标转换参数. */ 
public class CCalculateConvertParameter {
  /**
   * Native handle used by every call; release sets it to 0, and getCPtr also yields 0 for a null
   * wrapper.
   */
  private long cPtr;
  /**
   * Decides whether release deletes the native object: true for the public constructor, so a
   * wrapper built with false only borrows the handle.
   */
  protected boolean memOwn;

  protected CCalculateConvertParameter(long cPtr, boolean cMemoryOwn) {
    memOwn = cMemoryOwn;
    this.cPtr = cPtr;
  }

  protected static long getCPtr(CCalculateConvertParameter obj) {
    return obj == null ? 0 : obj.cPtr;
  }

  public boolean add(tagControlPointItem value) {
    return coordinateconvertlibJNI.CCalculateConvertParameter_add(cPtr, this, tagControlPointItem.getCPtr(value), value);
  }

  public boolean calculateHAndV(boolean bCalculateParam, boolean bCalculateExResidual, boolean bresidualPercentCheck) {
    return coordinateconvertlibJNI.CCalculateConvertParameter_calculateHAndVParam(cPtr, this, bCalculateParam, bCalculateExResidual, bresidualPercentCheck);
  }

  public boolean calculatePrecision() {
    return coordinateconvertlibJNI.CCalculateConvertParameter_calculatePrecision(cPtr, this);
  }

  public boolean calculateSevern(boolean bCalculateAverage) {
    return coordinateconvertlibJNI.CCalculateConvertParameter_calculateSevernParam(cPtr, this, bCalculateAverage);
  }

  public boolean checkHeightCalculate() {
    return coordinateconvertlibJNI.CCalculateConvertParameter_checkHeightCalculate(cPtr, this);
  }

  public void clear() {
    coordinateconvertlibJNI.CCalculateConvertParameter_clear(cPtr, this);
  }

  @Override
  protected void finalize() {
    release();
  }

  /**
   * Synchronized so the finalizer and an explicit caller cannot both delete. memOwn is cleared
   * before the delete, and cPtr is zeroed even for borrowed handles, so a second call finds 0 and
   * does nothing.
   */
  public synchronized void release() {
    if (cPtr != 0) {
      if (memOwn) {
        memOwn = false;
        coordinateconvertlibJNI.delete_CCalculateConvertParameter(cPtr);
      }
      cPtr = 0;
    }
  }

  /**
   * Writes into the caller's item instead of returning a new one; the boolean is whatever the
   * native side reports for that index.
   */
  public boolean get(int nIndex, tagControlPointItem item) {
    return coordinateconvertlibJNI.CCalculateConvertParameter_get(cPtr, this, nIndex, tagControlPointItem.getCPtr(item), item);
  }

  public tagConvertCalculateParameter getCalculateParameter() {
    // The returned wrapper owns its own native object (memOwn true), so releasing it later does
    // not touch this solver.
    return new tagConvertCalculateParameter(coordinateconvertlibJNI.CCalculateConvertParameter_getCalculateParameter(cPtr, this), true);
  }

  public tagCoordinateSystemParameter getCalculateResultParameter() {
    return new tagCoordinateSystemParameter(coordinateconvertlibJNI.CCalculateConvertParameter_getCalculateResultParameter(cPtr, this), true);
  }

  public boolean removeAt(int nIndex) {
    return coordinateconvertlibJNI.CCalculateConvertParameter_removeAt(cPtr, this, nIndex);
  }

  public boolean set(int nIndex, tagControlPointItem pItem) {
    return coordinateconvertlibJNI.CCalculateConvertParameter_set(cPtr, this, nIndex, tagControlPointItem.getCPtr(pItem), pItem);
  }

  public void setCalculateParameter(tagConvertCalculateParameter param) {
    coordinateconvertlibJNI.CCalculateConvertParameter_setCalculateParameter(cPtr, this, tagConvertCalculateParameter.getCPtr(param), param);
  }

  public void setCoordinateSystemParameter(tagCoordinateSystemParameter parameter) {
    coordinateconvertlibJNI.CCalculateConvertParameter_setCoordinateSystemParameter(cPtr, this, tagCoordinateSystemParameter.getCPtr(parameter), parameter);
  }

  public int size() {
    return coordinateconvertlibJNI.CCalculateConvertParameter_size(cPtr, this);
  }

  /**
   * Creates a fresh native solver that this wrapper owns and must release.
   */
  public CCalculateConvertParameter() {
    this(coordinateconvertlibJNI.new_CCalculateConvertParameter(), true);
  }

}
