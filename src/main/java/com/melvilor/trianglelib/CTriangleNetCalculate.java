/*
 * Wraps a native triangulation calculator behind a long handle. Points, range points and triangles
 * are added and settings applied through it, then calculateTriangulate and calculateVolume run on
 * the native side. Each call passes the handle together with this wrapper. Ownership, release and
 * finalize follow the same pattern as the other wrappers in the package.
 */
package com.melvilor.trianglelib;

public class CTriangleNetCalculate {
  private long nativeHandle;
  protected boolean memoryOwned;

  protected CTriangleNetCalculate(long obj, boolean memoryOwned) {
    this.memoryOwned = memoryOwned;
    nativeHandle = obj;
  }

  protected static long getCPtr(CTriangleNetCalculate obj) {
    return (obj == null) ? 0 : obj.nativeHandle;
  }

  public boolean add(tagTriangleItem item) {
    return TriangleNetLibJNI.CTriangleNetCalculate_add(nativeHandle, this, tagTriangleItem.getCPtr(item), item);
  }

  public boolean addBasicTriangle(tagTriangleItem item) {
    return TriangleNetLibJNI.CTriangleNetCalculate_addBasicTriangle(nativeHandle, this, tagTriangleItem.getCPtr(item), item);
  }

  public boolean addPoint(double x, double y, double z) {
    return TriangleNetLibJNI.CTriangleNetCalculate_addPoint(nativeHandle, this, x, y, z);
  }

  public boolean addRangePoint(double x, double y, double z) {
    return TriangleNetLibJNI.CTriangleNetCalculate_addRangePoint(nativeHandle, this, x, y, z);
  }

  public void calculateTriangulate(boolean bClear) {
    TriangleNetLibJNI.CTriangleNetCalculate_calculateTriangulate(nativeHandle, this, bClear);
  }

  /**
   * No length check is made here; both arrays go straight to native code.
   */
  public boolean calculateVolume(double[] dValue, double[] dCutValue) {
    return TriangleNetLibJNI.CTriangleNetCalculate_calculateVolume(nativeHandle, this, dValue, dCutValue);
  }

  @Override
  protected void finalize() {
    release();
  }

  public void clear() {
    TriangleNetLibJNI.CTriangleNetCalculate_clear(nativeHandle, this);
  }

  public synchronized void release() {
    // A zero handle means the object was already released, so later calls do nothing.
    if (nativeHandle != 0) {
      // Only owned objects are deleted, and the flag is cleared first so that no path deletes
      // twice.
      if (memoryOwned) {
        memoryOwned = false;
        TriangleNetLibJNI.delete_CTriangleNetCalculate(nativeHandle);
      }
      nativeHandle = 0;
    }
  }

  public tagTriangleItem getItem(int lPos) {
    // The result wrapper owns its native object, so it is freed through its own release or
    // finalize, not by this calculator.
    return new tagTriangleItem(TriangleNetLibJNI.CTriangleNetCalculate_get(nativeHandle, this, lPos), true);
  }

  public void setCalculateMode(int nMode) {
    TriangleNetLibJNI.CTriangleNetCalculate_setCalculateMode(nativeHandle, this, nMode);
  }

  public void setObjectElevation(double h) {
    TriangleNetLibJNI.CTriangleNetCalculate_setObjectElevation(nativeHandle, this, h);
  }

  public void setSampleLength(double s) {
    TriangleNetLibJNI.CTriangleNetCalculate_setSampleLength(nativeHandle, this, s);
  }

  public void setSquareEdgeLength(double s) {
    TriangleNetLibJNI.CTriangleNetCalculate_setSquareEdgeLength(nativeHandle, this, s);
  }

  public int size() {
    return TriangleNetLibJNI.CTriangleNetCalculate_size(nativeHandle, this);
  }

  public CTriangleNetCalculate() {
    // Allocates and owns a new native calculator.
    this(TriangleNetLibJNI.new_CTriangleNetCalculate(), true);
  }

}
