/*
 * Holds a handle to a datum transformation record and exposes its DX/DY/DZ, RX/RY/RZ, K and
 * X0/Y0/Z0 values and a mode through static coordinateconvertlibJNI calls that take the handle
 * plus this object. parseFrom loads the record from text, and toString returns the library's text
 * form of it. The no-argument constructor creates and owns a record. delete frees it once, and the
 * finalizer repeats delete as a fallback. The lowercase getters, getScale, getType and
 * getDatumType only forward to the uppercase getters or getMode, so they never hold separate
 * state.
 */
package com.melvilor.coordconvert;

public class tagDatumTransformParameter {
  /**
   * Address of the record. It is cleared to 0 by delete, after which accessors still run but hand
   * 0 to the library.
   */
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected tagDatumTransformParameter(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(tagDatumTransformParameter obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Clears the ownership flag before the free call so no path can free the same record twice. A
   * non-owning wrapper only forgets its handle.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        coordinateconvertlibJNI.delete_tagDatumTransformParameter(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Passes both handles and both objects to the library's equality call. A null argument is sent
   * as handle 0 by getCPtr.
   */
  public boolean isSameAs(tagDatumTransformParameter s) {
    return coordinateconvertlibJNI.tagDatumTransformParameter_equal(swigCPtr, this, tagDatumTransformParameter.getCPtr(s), s);
  }

  public double getDX() {
    return coordinateconvertlibJNI.tagDatumTransformParameter_DX_get(swigCPtr, this);
  }

  public double getDY() {
    return coordinateconvertlibJNI.tagDatumTransformParameter_DY_get(swigCPtr, this);
  }

  public double getDZ() {
    return coordinateconvertlibJNI.tagDatumTransformParameter_DZ_get(swigCPtr, this);
  }

  @Override
  protected void finalize() {
    delete();
  }

  public double getK() {
    return coordinateconvertlibJNI.tagDatumTransformParameter_K_get(swigCPtr, this);
  }

  /**
   * Converts the stored integer to a DatumType with DatumType.fromValue. What happens for an
   * integer with no matching constant depends on fromValue.
   */
  public DatumType getMode() {
    return DatumType.fromValue(coordinateconvertlibJNI.tagDatumTransformParameter_mode_get(swigCPtr, this));
  }

  public void parseFrom(String pszContent) {
    coordinateconvertlibJNI.tagDatumTransformParameter_parseString(swigCPtr, this, pszContent);
  }

  public void setDX(double value) {
    coordinateconvertlibJNI.tagDatumTransformParameter_DX_set(swigCPtr, this, value);
  }

  public void setDY(double value) {
    coordinateconvertlibJNI.tagDatumTransformParameter_DY_set(swigCPtr, this, value);
  }

  public void setDZ(double value) {
    coordinateconvertlibJNI.tagDatumTransformParameter_DZ_set(swigCPtr, this, value);
  }

  public void setK(double value) {
    coordinateconvertlibJNI.tagDatumTransformParameter_K_set(swigCPtr, this, value);
  }

  /**
   * Stores value.getValue(), the reverse of getMode's conversion. A null DatumType throws
   * NullPointerException before the library is called.
   */
  public void setMode(DatumType value) {
    coordinateconvertlibJNI.tagDatumTransformParameter_mode_set(swigCPtr, this, value.getValue());
  }

  @Override
  public String toString() {
    return coordinateconvertlibJNI.tagDatumTransformParameter_toString(swigCPtr, this);
  }

  public double getRX() {
    return coordinateconvertlibJNI.tagDatumTransformParameter_RX_get(swigCPtr, this);
  }

  public double getRY() {
    return coordinateconvertlibJNI.tagDatumTransformParameter_RY_get(swigCPtr, this);
  }

  public double getRZ() {
    return coordinateconvertlibJNI.tagDatumTransformParameter_RZ_get(swigCPtr, this);
  }

  public double getX0() {
    return coordinateconvertlibJNI.tagDatumTransformParameter_X0_get(swigCPtr, this);
  }

  public double getY0() {
    return coordinateconvertlibJNI.tagDatumTransformParameter_Y0_get(swigCPtr, this);
  }

  public double getZ0() {
    return coordinateconvertlibJNI.tagDatumTransformParameter_Z0_get(swigCPtr, this);
  }

  public void setRX(double value) {
    coordinateconvertlibJNI.tagDatumTransformParameter_RX_set(swigCPtr, this, value);
  }

  public void setRY(double value) {
    coordinateconvertlibJNI.tagDatumTransformParameter_RY_set(swigCPtr, this, value);
  }

  public void setRZ(double value) {
    coordinateconvertlibJNI.tagDatumTransformParameter_RZ_set(swigCPtr, this, value);
  }

  public void setX0(double value) {
    coordinateconvertlibJNI.tagDatumTransformParameter_X0_set(swigCPtr, this, value);
  }

  public void setY0(double value) {
    coordinateconvertlibJNI.tagDatumTransformParameter_Y0_set(swigCPtr, this, value);
  }

  public void setZ0(double value) {
    coordinateconvertlibJNI.tagDatumTransformParameter_Z0_set(swigCPtr, this, value);
  }

  /**
   * Allocates a fresh record and passes true, so this wrapper owns it and delete will free it.
   */
  public tagDatumTransformParameter() {
    this(coordinateconvertlibJNI.new_tagDatumTransformParameter(), true);
  }

  public DatumType getType() {
    return getMode();
  }

  public DatumType getDatumType() {
    return getMode();
  }

  public double getDx() {
    return getDX();
  }

  public double getDy() {
    return getDY();
  }

  public double getDz() {
    return getDZ();
  }

  public double getRx() {
    return getRX();
  }

  public double getRy() {
    return getRY();
  }

  public double getRz() {
    return getRZ();
  }

  public double getScale() {
    return getK();
  }
}
