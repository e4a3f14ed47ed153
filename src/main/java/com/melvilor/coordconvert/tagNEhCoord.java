/*
 * Wraps a native north, east and height coordinate, with validity and text form computed in native
 * code. Each accessor sends the handle and this object to coordinateconvertlibJNI. The getters N,
 * E and H, Northing, Easting and Elevation, and the setters N, E and H are aliases of the field
 * accessors. copyFrom, setCoord and assign all route to set.
 */
package com.melvilor.coordconvert;

public class tagNEhCoord {
  /**
   * When true, delete frees the native coordinate.
   */
  protected boolean cMemOwn;
  /**
   * Native address, or 0 once deleted.
   */
  private long cPtr;

  protected tagNEhCoord(long cPtr, boolean cMemOwn) {
    this.cMemOwn = cMemOwn;
    this.cPtr = cPtr;
  }

  protected static long getCPtr(tagNEhCoord obj) {
    return (obj == null) ? 0 : obj.cPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * A second call is a no-op because cPtr is already 0; synchronized so that finalize cannot race
   * it.
   */
  public synchronized void delete() {
    if (cPtr != 0) {
      if (cMemOwn) {
        cMemOwn = false;
        coordinateconvertlibJNI.delete_tagNEhCoord(cPtr);
      }
      cPtr = 0;
    }
  }

  public boolean isValid() {
    // Validity is judged entirely in native code; Java adds no check of its own.
    return coordinateconvertlibJNI.tagNEhCoord_isValid(cPtr, this);
  }

  public String toString() {
    return coordinateconvertlibJNI.tagNEhCoord_toString(cPtr, this);
  }

  public double getEast() {
    return coordinateconvertlibJNI.tagNEhCoord_east_get(cPtr, this);
  }

  public double getHeight() {
    return coordinateconvertlibJNI.tagNEhCoord_height_get(cPtr, this);
  }

  public double getNorth() {
    return coordinateconvertlibJNI.tagNEhCoord_north_get(cPtr, this);
  }

  public void set(tagNEhCoord coord) {
    // A null coord is passed as handle 0 through getCPtr.
    coordinateconvertlibJNI.tagNEhCoord_set(cPtr, this, tagNEhCoord.getCPtr(coord), coord);
  }

  public void setEast(double value) {
    coordinateconvertlibJNI.tagNEhCoord_east_set(cPtr, this, value);
  }

  public void setHeight(double value) {
    coordinateconvertlibJNI.tagNEhCoord_height_set(cPtr, this, value);
  }

  public void setNorth(double value) {
    coordinateconvertlibJNI.tagNEhCoord_north_set(cPtr, this, value);
  }

  public tagNEhCoord() {
    // Allocates a native coordinate owned by this wrapper.
    this(coordinateconvertlibJNI.new_tagNEhCoord(), true);
  }

  /**
   * getN and getNorthing read north, getE and getEasting read east, and getH and getElevation read
   * height.
   */
  public double getN() {
    return getNorth();
  }

  public double getE() {
    return getEast();
  }

  public double getH() {
    return getHeight();
  }

  public double getNorthing() {
    return getNorth();
  }

  public double getEasting() {
    return getEast();
  }

  public double getElevation() {
    return getHeight();
  }

  /**
   * setN, setE and setH write the north, east and height fields.
   */
  public void setN(double value) {
    setNorth(value);
  }

  public void setE(double value) {
    setEast(value);
  }

  public void setH(double value) {
    setHeight(value);
  }

  /**
   * copyFrom, setCoord and assign are three names for set, so they share its handling of a null
   * argument as handle 0.
   */
  public void copyFrom(tagNEhCoord value) {
    set(value);
  }

  public void setCoord(tagNEhCoord value) {
    set(value);
  }

  public void assign(tagNEhCoord value) {
    set(value);
  }
}
