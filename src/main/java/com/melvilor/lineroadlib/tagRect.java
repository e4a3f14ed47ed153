/*
 * Wraps a native bounding rectangle held as minimum and maximum north and east values. Each dMin
 * and dMax accessor forwards the handle to one lineroadLibJNI call. The later methods are aliases:
 * each field gets three setter names and two getter names, and all of them reach the same native
 * field. Nothing on the Java side checks that a minimum stays below its maximum.
 */
package com.melvilor.lineroadlib;

public class tagRect {
  protected boolean swigCMemOwn;
  private long swigCPtr;

  protected tagRect(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(tagRect obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Frees an owned native rectangle once and zeroes the handle, so finalize() after an explicit
   * delete() does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        lineroadLibJNI.delete_tagRect(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public double getDMaxE() {
    return lineroadLibJNI.tagRect_dMaxE_get(swigCPtr, this);
  }

  public double getDMaxN() {
    return lineroadLibJNI.tagRect_dMaxN_get(swigCPtr, this);
  }

  public double getDMinE() {
    return lineroadLibJNI.tagRect_dMinE_get(swigCPtr, this);
  }

  public double getDMinN() {
    return lineroadLibJNI.tagRect_dMinN_get(swigCPtr, this);
  }

  protected void finalize() {
    delete();
  }

  public void setDMaxE(double value) {
    lineroadLibJNI.tagRect_dMaxE_set(swigCPtr, this, value);
  }

  public void setDMaxN(double value) {
    lineroadLibJNI.tagRect_dMaxN_set(swigCPtr, this, value);
  }

  public void setDMinE(double value) {
    lineroadLibJNI.tagRect_dMinE_set(swigCPtr, this, value);
  }

  public void setDMinN(double value) {
    lineroadLibJNI.tagRect_dMinN_set(swigCPtr, this, value);
  }

  public tagRect() {
    this(lineroadLibJNI.new_tagRect(), true);
  }

  /**
   * getMaxEast and getDMaxE read the same field and always return the same value.
   */
  public double getMaxEast() {
    return getDMaxE();
  }

  public double getMaxNorth() {
    return getDMaxN();
  }

  public double getMinEast() {
    return getDMinE();
  }

  public double getMinNorth() {
    return getDMinN();
  }

  /**
   * setMaxE and setMaxEast both forward to setDMaxE, so any of the three writes the same field.
   */
  public void setMaxE(double value) {
    setDMaxE(value);
  }

  public void setMaxN(double value) {
    setDMaxN(value);
  }

  public void setMinE(double value) {
    setDMinE(value);
  }

  public void setMinN(double value) {
    setDMinN(value);
  }

  public void setMaxEast(double value) {
    setDMaxE(value);
  }

  public void setMaxNorth(double value) {
    setDMaxN(value);
  }

  public void setMinEast(double value) {
    setDMinE(value);
  }

  public void setMinNorth(double value) {
    setDMinN(value);
  }
}
