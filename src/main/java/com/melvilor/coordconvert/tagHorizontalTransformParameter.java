/*
 * Wraps a native horizontal transform parameter record in a Java object. The constructor obtains a
 * native handle, and each getter and setter passes that handle plus this object to a
 * coordinateconvertlibJNI call. The mode crosses the boundary as an integer and is converted with
 * HorizontalType.fromValue and getValue. The last block of getters are alternative names that
 * delegate to the field getters, so both names return the same stored value. Calls run in the
 * order construct, read or write, then delete or finalize, after which the handle is 0.
 */
package com.melvilor.coordconvert;

public class tagHorizontalTransformParameter {
  /**
   * True when this wrapper must free the native record; it is cleared before the free, so the
   * record cannot be released twice.
   */
  protected boolean cMemOwn;
  /**
   * Native address of the record, or 0 after delete; every accessor hands it to the native layer.
   */
  private long cPtr;

  /**
   * Adopts an existing handle. Pass cMemOwn false when something else frees the record, so delete
   * only drops the reference.
   */
  protected tagHorizontalTransformParameter(long cPtr, boolean cMemOwn) {
    this.cMemOwn = cMemOwn;
    this.cPtr = cPtr;
  }

  /**
   * Returns 0 for null, so isEqualTo can pass a null argument to native code as a zero handle.
   */
  protected static long getCPtr(tagHorizontalTransformParameter obj) {
    return (obj == null) ? 0 : obj.cPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so an explicit call and finalize cannot both free the record. A second call finds
   * cPtr at 0 and does nothing, and a non-owning wrapper only forgets its handle.
   */
  public synchronized void delete() {
    if (cPtr != 0) {
      if (cMemOwn) {
        cMemOwn = false;
        coordinateconvertlibJNI.delete_tagHorizontalTransformParameter(cPtr);
      }
      cPtr = 0;
    }
  }

  public boolean isEqualTo(tagHorizontalTransformParameter refData) {
    // Compares in native code, passing both handles and both Java objects so each stays reachable
    // until the call returns; a null refData arrives as handle 0.
    return coordinateconvertlibJNI.tagHorizontalTransformParameter_equal(cPtr, this, tagHorizontalTransformParameter.getCPtr(refData), refData);
  }

  public String toString() {
    return coordinateconvertlibJNI.tagHorizontalTransformParameter_toString(cPtr, this);
  }

  public HorizontalType getMode() {
    // The native field holds an integer, and fromValue maps it back to its enum constant.
    return HorizontalType.fromValue(coordinateconvertlibJNI.tagHorizontalTransformParameter_mode_get(cPtr, this));
  }

  public double getCa() {
    return coordinateconvertlibJNI.tagHorizontalTransformParameter_Ca_get(cPtr, this);
  }

  public double getCk() {
    return coordinateconvertlibJNI.tagHorizontalTransformParameter_Ck_get(cPtr, this);
  }

  public double getDE() {
    return coordinateconvertlibJNI.tagHorizontalTransformParameter_DE_get(cPtr, this);
  }

  public double getDN() {
    return coordinateconvertlibJNI.tagHorizontalTransformParameter_DN_get(cPtr, this);
  }

  public String getGridFile() {
    return coordinateconvertlibJNI.tagHorizontalTransformParameter_gridFile_get(cPtr, this);
  }

  public double getOrgE() {
    return coordinateconvertlibJNI.tagHorizontalTransformParameter_orgE_get(cPtr, this);
  }

  public double getOrgN() {
    return coordinateconvertlibJNI.tagHorizontalTransformParameter_orgN_get(cPtr, this);
  }

  public void parseString(String strText) {
    // Passes the text with this record's handle to the native parser; nothing comes back to Java,
    // so read the getters afterwards.
    coordinateconvertlibJNI.tagHorizontalTransformParameter_parseString(cPtr, this, strText);
  }

  public void setCa(double value) {
    coordinateconvertlibJNI.tagHorizontalTransformParameter_Ca_set(cPtr, this, value);
  }

  public void setCk(double value) {
    coordinateconvertlibJNI.tagHorizontalTransformParameter_Ck_set(cPtr, this, value);
  }

  public void setDE(double value) {
    coordinateconvertlibJNI.tagHorizontalTransformParameter_DE_set(cPtr, this, value);
  }

  public void setDN(double value) {
    coordinateconvertlibJNI.tagHorizontalTransformParameter_DN_set(cPtr, this, value);
  }

  public void setGridFile(String value) {
    coordinateconvertlibJNI.tagHorizontalTransformParameter_gridFile_set(cPtr, this, value);
  }

  public void setMode(HorizontalType value) {
    // getValue runs before the native call, so a null mode throws NullPointerException and the
    // stored mode is left as it was.
    coordinateconvertlibJNI.tagHorizontalTransformParameter_mode_set(cPtr, this, value.getValue());
  }

  public void setOrgE(double value) {
    coordinateconvertlibJNI.tagHorizontalTransformParameter_orgE_set(cPtr, this, value);
  }

  public void setOrgN(double value) {
    coordinateconvertlibJNI.tagHorizontalTransformParameter_orgN_set(cPtr, this, value);
  }

  public tagHorizontalTransformParameter() {
    // Allocates a fresh native record and takes ownership, so delete or finalize will free it.
    this(coordinateconvertlibJNI.new_tagHorizontalTransformParameter(), true);
  }

  /**
   * getHorizontalType and getType both delegate to getMode and return the same enum.
   */
  public HorizontalType getHorizontalType() {
    return getMode();
  }

  public HorizontalType getType() {
    return getMode();
  }

  /**
   * getScale reads the Ck field and getRotation reads Ca.
   */
  public double getScale() {
    return getCk();
  }

  public double getRotation() {
    return getCa();
  }

  /**
   * getEast and getNorth read DE and DN, and getOriginEast and getOriginNorth read orgE and orgN.
   */
  public double getEast() {
    return getDE();
  }

  public double getNorth() {
    return getDN();
  }

  public double getOriginEast() {
    return getOrgE();
  }

  public double getOriginNorth() {
    return getOrgN();
  }
}
