/*
 * Wraps a native solver that collects seven-parameter items and computes a datum transformation
 * for a chosen DatumType. The computed parameter can be read back, replaced, and applied forward
 * or backward to XYZ coordinates. Each method forwards the handle and this wrapper to
 * coordinateconvertlibJNI, and conversions write into the caller's dst object.
 */
package com.melvilor.coordconvert;

/** 基准变换7参数求解. */ 
public class CCalculateDatumConvertParameter {
  private long cPtr;
  protected boolean memOwn;

  protected CCalculateDatumConvertParameter(long cPtr, boolean cMemoryOwn) {
    memOwn = cMemoryOwn;
    this.cPtr = cPtr;
  }

  protected static long getCPtr(CCalculateDatumConvertParameter obj) {
    return obj == null ? 0 : obj.cPtr;
  }

  /**
   * dst is filled in place; src and dst are passed as separate handles with their wrappers.
   */
  public void convertXYZtoXYZ(tagXYZCoord src, tagXYZCoord dst) {
    coordinateconvertlibJNI.CCalculateDatumConvertParameter_XYZtoXYZ(cPtr, this, tagXYZCoord.getCPtr(src), src, tagXYZCoord.getCPtr(dst), dst);
  }

  public void convertXYZtoXYZBack(tagXYZCoord src, tagXYZCoord dst) {
    coordinateconvertlibJNI.CCalculateDatumConvertParameter_XYZtoXYZBack(cPtr, this, tagXYZCoord.getCPtr(src), src, tagXYZCoord.getCPtr(dst), dst);
  }

  public void add(tagSevenParamItem value) {
    // Items of this type expose their handle through getPointer rather than getCPtr.
    coordinateconvertlibJNI.CCalculateDatumConvertParameter_add(cPtr, this, tagSevenParamItem.getPointer(value), value);
  }

  public boolean calculate(DatumType nDatumType) {
    // The enum crosses to native code as its getValue integer; a null nDatumType throws
    // NullPointerException before any native call.
    return coordinateconvertlibJNI.CCalculateDatumConvertParameter_calculate(cPtr, this, nDatumType.getValue());
  }

  public void clear() {
    coordinateconvertlibJNI.CCalculateDatumConvertParameter_clear(cPtr, this);
  }

  /**
   * Same guarded release as the other wrappers: delete only when owned, then zero the handle so
   * repeated calls do nothing.
   */
  public synchronized void release() {
    if (cPtr != 0) {
      if (memOwn) {
        memOwn = false;
        coordinateconvertlibJNI.delete_CCalculateDatumConvertParameter(cPtr);
      }
      cPtr = 0;
    }
  }

  @Override
  protected void finalize() {
    release();
  }

  public tagSevenParamItem get(int nIndex) {
    // Returns a new owning wrapper on each call rather than filling a caller-supplied item.
    return new tagSevenParamItem(coordinateconvertlibJNI.CCalculateDatumConvertParameter_get(cPtr, this, nIndex), true);
  }

  public tagDatumTransformParameter getTransformParameter() {
    return new tagDatumTransformParameter(coordinateconvertlibJNI.CCalculateDatumConvertParameter_getTransformParameter(cPtr, this), true);
  }

  public void setTransformParameter(tagDatumTransformParameter transformParam) {
    coordinateconvertlibJNI.CCalculateDatumConvertParameter_setTransformParameter(cPtr, this, tagDatumTransformParameter.getCPtr(transformParam), transformParam);
  }

  public int size() {
    return coordinateconvertlibJNI.CCalculateDatumConvertParameter_size(cPtr, this);
  }

  public CCalculateDatumConvertParameter() {
    this(coordinateconvertlibJNI.new_CCalculateDatumConvertParameter(), true);
  }

}
