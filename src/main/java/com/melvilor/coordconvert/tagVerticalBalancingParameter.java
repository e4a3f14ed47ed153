/*
 * Keeps vertical balancing values in a native record that is accessed by pointer through
 * coordinateconvertlibJNI: an origin (orgN, orgE), north and east slopes, and a height offset DH.
 * tagRtcmCoordinateSystemParameter and tagVerticalTransformParameter hand out non-owning instances
 * from getVerBalancing. They take instances back in setVerBalancing through getPointer.
 * getOriginNorth, getOriginEast and getDh are second names for the field getters.
 */
package com.melvilor.coordconvert;

public class tagVerticalBalancingParameter {
  protected boolean owned;
  private long nativePointer;

  protected tagVerticalBalancingParameter(long cPtr, boolean cMemoryOwn) {
    this.owned = cMemoryOwn;
    this.nativePointer = cPtr;
  }

  /**
   * Used by the parent setters and by isEqual; a null argument becomes pointer 0.
   */
  protected static long getPointer(tagVerticalBalancingParameter obj) {
    return (obj == null) ? 0 : obj.nativePointer;
  }

  /**
   * A non-owning instance obtained from a parent getter never deletes anything here; it only sets
   * its pointer to 0.
   */
  public synchronized void release() {
    if (this.nativePointer != 0) {
      if (this.owned) {
        this.owned = false;
        coordinateconvertlibJNI.delete_tagVerticalBalancingParameter(this.nativePointer);
      }
      this.nativePointer = 0;
    }
  }

  /**
   * Equality is decided by the native comparison of the two records, and a null other is sent as
   * pointer 0.
   */
  public boolean isEqual(tagVerticalBalancingParameter other) {
    return coordinateconvertlibJNI.tagVerticalBalancingParameter_equal(this.nativePointer, this, tagVerticalBalancingParameter.getPointer(other), other);
  }

  public double getDH() {
    return coordinateconvertlibJNI.tagVerticalBalancingParameter_DH_get(this.nativePointer, this);
  }

  public double getEastSlope() {
    return coordinateconvertlibJNI.tagVerticalBalancingParameter_eastSlope_get(this.nativePointer, this);
  }

  public double getNorthSlope() {
    return coordinateconvertlibJNI.tagVerticalBalancingParameter_northSlope_get(this.nativePointer, this);
  }

  @Override
  protected void finalize() {
    this.release();
  }

  public double getOrgE() {
    return coordinateconvertlibJNI.tagVerticalBalancingParameter_orgE_get(this.nativePointer, this);
  }

  public double getOrgN() {
    return coordinateconvertlibJNI.tagVerticalBalancingParameter_orgN_get(this.nativePointer, this);
  }

  /** The names callers use: the fitting origin (orgN/orgE) and the height offset (DH). */
  public double getOriginNorth() {
    return getOrgN();
  }

  public double getOriginEast() {
    return getOrgE();
  }

  public double getDh() {
    return getDH();
  }

  public void setDH(double value) {
    coordinateconvertlibJNI.tagVerticalBalancingParameter_DH_set(this.nativePointer, this, value);
  }

  public void setEastSlope(double value) {
    coordinateconvertlibJNI.tagVerticalBalancingParameter_eastSlope_set(this.nativePointer, this, value);
  }

  public void setNorthSlope(double value) {
    coordinateconvertlibJNI.tagVerticalBalancingParameter_northSlope_set(this.nativePointer, this, value);
  }

  public void setOrgE(double value) {
    coordinateconvertlibJNI.tagVerticalBalancingParameter_orgE_set(this.nativePointer, this, value);
  }

  public void setOrgN(double value) {
    coordinateconvertlibJNI.tagVerticalBalancingParameter_orgN_set(this.nativePointer, this, value);
  }

  /**
   * The only constructor that owns its record. It is a separate native record, so setting values
   * on it changes nothing in a parent until it is passed to setVerBalancing.
   */
  public tagVerticalBalancingParameter() {
    this(coordinateconvertlibJNI.new_tagVerticalBalancingParameter(), true);
  }

}
