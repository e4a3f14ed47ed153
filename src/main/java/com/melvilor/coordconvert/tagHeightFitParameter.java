/*
 * Wraps a handle to a height fit record holding a0 to a5, an integer calcMode and values E0 and
 * N0. All of these are stored library-side and reached through coordinateconvertlibJNI calls that
 * take the handle and this object. The public constructor allocates an owned record. delete frees
 * it once, and finalize calls delete. getOriginEast and getOriginNorth only forward to getE0 and
 * getN0.
 */
package com.melvilor.coordconvert;

public class tagHeightFitParameter {
  /**
   * Handle of the record. delete sets it to 0, and later accessor calls pass that 0 on unchanged.
   */
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected tagHeightFitParameter(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(tagHeightFitParameter obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Only an owning wrapper frees the record, and only once, since the flag is dropped first. The
   * handle is cleared even for a non-owning wrapper.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        coordinateconvertlibJNI.delete_tagHeightFitParameter(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Compares through the library using both handles. A null argument reaches it as handle 0 via
   * getCPtr.
   */
  public boolean isSameAs(tagHeightFitParameter s) {
    return coordinateconvertlibJNI.tagHeightFitParameter_equal(swigCPtr, this, tagHeightFitParameter.getCPtr(s), s);
  }

  public double getA0() {
    return coordinateconvertlibJNI.tagHeightFitParameter_a0_get(swigCPtr, this);
  }

  public double getA1() {
    return coordinateconvertlibJNI.tagHeightFitParameter_a1_get(swigCPtr, this);
  }

  public double getA2() {
    return coordinateconvertlibJNI.tagHeightFitParameter_a2_get(swigCPtr, this);
  }

  public double getA3() {
    return coordinateconvertlibJNI.tagHeightFitParameter_a3_get(swigCPtr, this);
  }

  @Override
  protected void finalize() {
    delete();
  }

  public double getA4() {
    return coordinateconvertlibJNI.tagHeightFitParameter_a4_get(swigCPtr, this);
  }

  public double getA5() {
    return coordinateconvertlibJNI.tagHeightFitParameter_a5_get(swigCPtr, this);
  }

  /**
   * Returned as a raw int; no enum mapping is applied here, unlike getMode in
   * tagDatumTransformParameter.
   */
  public int getCalcMode() {
    return coordinateconvertlibJNI.tagHeightFitParameter_calcMode_get(swigCPtr, this);
  }

  public double getE0() {
    return coordinateconvertlibJNI.tagHeightFitParameter_E0_get(swigCPtr, this);
  }

  public double getN0() {
    return coordinateconvertlibJNI.tagHeightFitParameter_N0_get(swigCPtr, this);
  }

  public void setA0(double value) {
    coordinateconvertlibJNI.tagHeightFitParameter_a0_set(swigCPtr, this, value);
  }

  public void setA1(double value) {
    coordinateconvertlibJNI.tagHeightFitParameter_a1_set(swigCPtr, this, value);
  }

  public void setA2(double value) {
    coordinateconvertlibJNI.tagHeightFitParameter_a2_set(swigCPtr, this, value);
  }

  public void setA3(double value) {
    coordinateconvertlibJNI.tagHeightFitParameter_a3_set(swigCPtr, this, value);
  }

  public void setA4(double value) {
    coordinateconvertlibJNI.tagHeightFitParameter_a4_set(swigCPtr, this, value);
  }

  public void setA5(double value) {
    coordinateconvertlibJNI.tagHeightFitParameter_a5_set(swigCPtr, this, value);
  }

  public void setCalcMode(int value) {
    coordinateconvertlibJNI.tagHeightFitParameter_calcMode_set(swigCPtr, this, value);
  }

  public void setE0(double value) {
    coordinateconvertlibJNI.tagHeightFitParameter_E0_set(swigCPtr, this, value);
  }

  public void setN0(double value) {
    coordinateconvertlibJNI.tagHeightFitParameter_N0_set(swigCPtr, this, value);
  }

  /**
   * Allocates a new record and marks it owned, so delete will free it.
   */
  public tagHeightFitParameter() {
    this(coordinateconvertlibJNI.new_tagHeightFitParameter(), true);
  }

  public double getOriginEast() {
    return getE0();
  }

  public double getOriginNorth() {
    return getN0();
  }
}
