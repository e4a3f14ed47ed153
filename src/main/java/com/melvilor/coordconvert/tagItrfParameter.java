/*
 * Holds Itrf conversion settings in a native record reached through coordinateconvertlibJNI: a
 * type enum, an input-velocity flag, a source epoch and three velocity components. The no-argument
 * constructor allocates and owns the record, and delete or finalize frees it if it is still owned.
 * set passes another record's handle to native code, and clear resets this record without changing
 * the handle. The getters at the end are aliases for getType, getSrcEph and getVelocityX, Y and Z.
 */
package com.melvilor.coordconvert;

public class tagItrfParameter {
  /**
   * Ownership flag; only when it is true does delete free the native record.
   */
  protected boolean cMemOwn;
  /**
   * Native handle, set to 0 by delete.
   */
  private long cPtr;

  /**
   * Wraps an existing handle without allocating; the flag decides who frees it.
   */
  protected tagItrfParameter(long cPtr, boolean cMemOwn) {
    this.cMemOwn = cMemOwn;
    this.cPtr = cPtr;
  }

  /**
   * A null wrapper maps to the zero handle.
   */
  protected static long getCPtr(tagItrfParameter obj) {
    return (obj == null) ? 0 : obj.cPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized and idempotent: the flag is cleared before the native free, and cPtr is zeroed
   * either way.
   */
  public synchronized void delete() {
    if (cPtr != 0) {
      if (cMemOwn) {
        cMemOwn = false;
        coordinateconvertlibJNI.delete_tagItrfParameter(cPtr);
      }
      cPtr = 0;
    }
  }

  public boolean isEqualTo(tagItrfParameter itrfData) {
    // Equality is decided natively; a null itrfData is sent as handle 0 together with the null
    // reference.
    return coordinateconvertlibJNI.tagItrfParameter_equal(cPtr, this, tagItrfParameter.getCPtr(itrfData), itrfData);
  }

  public String toString() {
    return coordinateconvertlibJNI.tagItrfParameter_toString(cPtr, this);
  }

  public ItrfType getType() {
    // Converts the stored integer code back to an ItrfType.
    return ItrfType.fromValue(coordinateconvertlibJNI.tagItrfParameter_type_get(cPtr, this));
  }

  public boolean getInputVelocity() {
    return coordinateconvertlibJNI.tagItrfParameter_inputVelocity_get(cPtr, this);
  }

  public double getSrcEph() {
    return coordinateconvertlibJNI.tagItrfParameter_srcEph_get(cPtr, this);
  }

  public double getVelocityX() {
    return coordinateconvertlibJNI.tagItrfParameter_velocityX_get(cPtr, this);
  }

  public double getVelocityY() {
    return coordinateconvertlibJNI.tagItrfParameter_velocityY_get(cPtr, this);
  }

  public double getVelocityZ() {
    return coordinateconvertlibJNI.tagItrfParameter_velocityZ_get(cPtr, this);
  }

  public void parseString(String strText) {
    coordinateconvertlibJNI.tagItrfParameter_parseString(cPtr, this, strText);
  }

  public void set(tagItrfParameter rhs) {
    // The rhs handle comes from getCPtr, so a null rhs reaches native code as 0; rhs itself is
    // also passed so it stays reachable during the call.
    coordinateconvertlibJNI.tagItrfParameter_set(cPtr, this, tagItrfParameter.getCPtr(rhs), rhs);
  }

  public void setInputVelocity(boolean value) {
    coordinateconvertlibJNI.tagItrfParameter_inputVelocity_set(cPtr, this, value);
  }

  public void setSrcEph(double value) {
    coordinateconvertlibJNI.tagItrfParameter_srcEph_set(cPtr, this, value);
  }

  public void setType(ItrfType value) {
    // A null type fails at getValue with NullPointerException before native code is called.
    coordinateconvertlibJNI.tagItrfParameter_type_set(cPtr, this, value.getValue());
  }

  public void setVelocityX(double value) {
    coordinateconvertlibJNI.tagItrfParameter_velocityX_set(cPtr, this, value);
  }

  public void setVelocityY(double value) {
    coordinateconvertlibJNI.tagItrfParameter_velocityY_set(cPtr, this, value);
  }

  public void setVelocityZ(double value) {
    coordinateconvertlibJNI.tagItrfParameter_velocityZ_set(cPtr, this, value);
  }

  public void clear() {
    // Resets the record natively; cPtr and cMemOwn are untouched, so the wrapper stays usable
    // afterwards.
    coordinateconvertlibJNI.tagItrfParameter_clear(cPtr, this);
  }

  public tagItrfParameter() {
    // Allocates and owns a new native record.
    this(coordinateconvertlibJNI.new_tagItrfParameter(), true);
  }

  /**
   * getItrfType returns getType, and getEpoch returns getSrcEph.
   */
  public ItrfType getItrfType() {
    return getType();
  }

  public double getEpoch() {
    return getSrcEph();
  }

  /**
   * getVx, getVy and getVz read the same fields as getVelocityX, Y and Z.
   */
  public double getVx() {
    return getVelocityX();
  }

  public double getVy() {
    return getVelocityY();
  }

  public double getVz() {
    return getVelocityZ();
  }
}
