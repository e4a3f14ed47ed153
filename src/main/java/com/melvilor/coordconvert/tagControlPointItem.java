/*
 * Java handle for a native control-point record. The record pairs a measured GNSS latitude,
 * longitude and altitude with a known east, north and height, plus a name, use-plane and
 * use-height flags, a plane-GNSS flag and plane and height residuals. Each primary accessor
 * forwards the address in swigCPtr to coordinateconvertlibJNI. The remaining methods are aliases
 * that call those accessors, so several names read and write the same field. delete or finalize
 * frees the record only when swigCMemOwn is true.
 */
package com.melvilor.coordconvert;

public class tagControlPointItem {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  /**
   * cMemoryOwn true means this handle frees the record; the public constructor passes true.
   */
  protected tagControlPointItem(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Gives 0 for null so a missing item reaches native code as a null address.
   */
  protected static long getCPtr(tagControlPointItem obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void setUsePlane(boolean value) {
    coordinateconvertlibJNI.tagControlPointItem_usePlane_set(swigCPtr, this, value);
  }

  /**
   * Runs its release at most once, because ownership is cleared before freeing. The address is
   * zeroed even for a non-owning handle, so later calls pass 0.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        coordinateconvertlibJNI.delete_tagControlPointItem(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public double getGnssAltitude() {
    return coordinateconvertlibJNI.tagControlPointItem_gnssAltitude_get(swigCPtr, this);
  }

  public double getGnssLatitude() {
    return coordinateconvertlibJNI.tagControlPointItem_gnssLatitude_get(swigCPtr, this);
  }

  public double getGnssLongitude() {
    return coordinateconvertlibJNI.tagControlPointItem_gnssLongitude_get(swigCPtr, this);
  }

  public double getKnownEast() {
    return coordinateconvertlibJNI.tagControlPointItem_knownEast_get(swigCPtr, this);
  }

  protected void finalize() {
    delete();
  }

  public double getKnownHeight() {
    return coordinateconvertlibJNI.tagControlPointItem_knownHeight_get(swigCPtr, this);
  }

  public double getKnownNorth() {
    return coordinateconvertlibJNI.tagControlPointItem_knownNorth_get(swigCPtr, this);
  }

  public String getName() {
    return coordinateconvertlibJNI.tagControlPointItem_name_get(swigCPtr, this);
  }

  public boolean isPlaneGnss() {
    return coordinateconvertlibJNI.tagControlPointItem_planeGnss_get(swigCPtr, this);
  }

  public double getResidualHeight() {
    return coordinateconvertlibJNI.tagControlPointItem_residualHeight_get(swigCPtr, this);
  }

  public double getResidualPlane() {
    return coordinateconvertlibJNI.tagControlPointItem_residualPlane_get(swigCPtr, this);
  }

  public boolean isUseHeight() {
    return coordinateconvertlibJNI.tagControlPointItem_useHeight_get(swigCPtr, this);
  }

  public boolean isUsePlane() {
    return coordinateconvertlibJNI.tagControlPointItem_usePlane_get(swigCPtr, this);
  }

  /**
   * Hands codeString to native code to fill this record; no result comes back to Java.
   */
  public void parseString(String codeString) {
    coordinateconvertlibJNI.tagControlPointItem_parseString(swigCPtr, this, codeString);
  }

  public void setGnssAltitude(double value) {
    coordinateconvertlibJNI.tagControlPointItem_gnssAltitude_set(swigCPtr, this, value);
  }

  public void setGnssLatitude(double value) {
    coordinateconvertlibJNI.tagControlPointItem_gnssLatitude_set(swigCPtr, this, value);
  }

  public void setGnssLongitude(double value) {
    coordinateconvertlibJNI.tagControlPointItem_gnssLongitude_set(swigCPtr, this, value);
  }

  public void setKnownEast(double value) {
    coordinateconvertlibJNI.tagControlPointItem_knownEast_set(swigCPtr, this, value);
  }

  public void setKnownHeight(double value) {
    coordinateconvertlibJNI.tagControlPointItem_knownHeight_set(swigCPtr, this, value);
  }

  public String toString() {
    return coordinateconvertlibJNI.tagControlPointItem_toString(swigCPtr, this);
  }

  public void setKnownNorth(double value) {
    coordinateconvertlibJNI.tagControlPointItem_knownNorth_set(swigCPtr, this, value);
  }

  public void setName(String value) {
    coordinateconvertlibJNI.tagControlPointItem_name_set(swigCPtr, this, value);
  }

  public void setPlaneGnss(boolean value) {
    coordinateconvertlibJNI.tagControlPointItem_planeGnss_set(swigCPtr, this, value);
  }

  public void setResidualHeight(double value) {
    coordinateconvertlibJNI.tagControlPointItem_residualHeight_set(swigCPtr, this, value);
  }

  public void setResidualPlane(double value) {
    coordinateconvertlibJNI.tagControlPointItem_residualPlane_set(swigCPtr, this, value);
  }

  public void setUseHeight(boolean value) {
    coordinateconvertlibJNI.tagControlPointItem_useHeight_set(swigCPtr, this, value);
  }

  public tagControlPointItem() {
    this(coordinateconvertlibJNI.new_tagControlPointItem(), true);
  }

  /**
   * The Target names and KnownElevation are aliases of the known east, north and height fields.
   */
  public double getTargetEast() {
    return getKnownEast();
  }

  public double getTargetNorth() {
    return getKnownNorth();
  }

  public double getTargetHeight() {
    return getKnownHeight();
  }

  public double getKnownElevation() {
    return getKnownHeight();
  }

  public void setTargetEast(double value) {
    setKnownEast(value);
  }

  public void setTargetNorth(double value) {
    setKnownNorth(value);
  }

  public void setTargetHeight(double value) {
    setKnownHeight(value);
  }

  public void setKnownElevation(double value) {
    setKnownHeight(value);
  }

  /**
   * B, L and H name latitude, longitude and altitude, so setGnssB(v) changes what
   * getGnssLatitude() and getSourceX() return.
   */
  public double getGnssB() {
    return getGnssLatitude();
  }

  public double getGnssL() {
    return getGnssLongitude();
  }

  public double getGnssH() {
    return getGnssAltitude();
  }

  public void setGnssB(double value) {
    setGnssLatitude(value);
  }

  public void setGnssL(double value) {
    setGnssLongitude(value);
  }

  public void setGnssH(double value) {
    setGnssAltitude(value);
  }

  /**
   * The horizontal and vertical names map onto the use-plane and use-height flags.
   */
  public boolean isUseHorizontal() {
    return isUsePlane();
  }

  public boolean isUseVertical() {
    return isUseHeight();
  }

  public void setUseHorizontal(boolean value) {
    setUsePlane(value);
  }

  public void setUseVertical(boolean value) {
    setUseHeight(value);
  }

  /**
   * The horizontal and vertical residual names have only setters; read the values back through
   * getResidualPlane and getResidualHeight.
   */
  public void setHorizontalResidual(double value) {
    setResidualPlane(value);
  }

  public void setVerticalResidual(double value) {
    setResidualHeight(value);
  }

  /**
   * The grid-coordinate names read and write the planeGnss flag.
   */
  public boolean isGridCoord() {
    return isPlaneGnss();
  }

  public void setGridCoord(boolean value) {
    setPlaneGnss(value);
  }

  /**
   * Source X, Y and Z share storage with GNSS latitude, longitude and altitude, so X is the
   * latitude slot: setSourceX(1.5) makes getGnssB() return 1.5.
   */
  public double getSourceX() {
    return getGnssLatitude();
  }

  public double getSourceY() {
    return getGnssLongitude();
  }

  public double getSourceZ() {
    return getGnssAltitude();
  }

  public void setSourceX(double value) {
    setGnssLatitude(value);
  }

  public void setSourceY(double value) {
    setGnssLongitude(value);
  }

  public void setSourceZ(double value) {
    setGnssAltitude(value);
  }
}
