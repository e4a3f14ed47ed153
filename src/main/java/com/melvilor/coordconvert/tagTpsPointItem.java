/*
 * Stores one point's values, namely distance, horizontal and vertical angle, north, east and
 * height, as doubles in a native record. Every accessor forwards the record pointer to a
 * coordinateconvertlibJNI function. Ownership follows the flag given at construction: the public
 * constructor owns its new record, and release or finalize deletes it once.
 */
package com.melvilor.coordconvert;

public class tagTpsPointItem {
  protected boolean owned;
  private long nativePointer;

  /**
   * With cMemoryOwn false, deleting cPtr is left to whoever owns it, and this wrapper only zeroes
   * its pointer on release.
   */
  protected tagTpsPointItem(long cPtr, boolean cMemoryOwn) {
    this.owned = cMemoryOwn;
    this.nativePointer = cPtr;
  }

  protected static long getPointer(tagTpsPointItem obj) {
    return (obj == null) ? 0 : obj.nativePointer;
  }

  /**
   * Synchronized and repeatable. The first call on an owned wrapper deletes the record, sets owned
   * to false and then zeroes the pointer; any later call sees 0 and returns.
   */
  public synchronized void release() {
    if (this.nativePointer != 0) {
      if (this.owned) {
        this.owned = false;
        coordinateconvertlibJNI.delete_tagTpsPointItem(this.nativePointer);
      }
      this.nativePointer = 0;
    }
  }

  public double getDist() {
    return coordinateconvertlibJNI.tagTpsPointItem_dist_get(this.nativePointer, this);
  }

  public double getEast() {
    return coordinateconvertlibJNI.tagTpsPointItem_east_get(this.nativePointer, this);
  }

  public double getHAngle() {
    return coordinateconvertlibJNI.tagTpsPointItem_hAngle_get(this.nativePointer, this);
  }

  public double getHeight() {
    return coordinateconvertlibJNI.tagTpsPointItem_height_get(this.nativePointer, this);
  }

  /**
   * Covers wrappers the caller never released; after an explicit release it finds pointer 0 and
   * does nothing.
   */
  @Override
  protected void finalize() {
    this.release();
  }

  public double getNorth() {
    return coordinateconvertlibJNI.tagTpsPointItem_north_get(this.nativePointer, this);
  }

  public double getVAngle() {
    return coordinateconvertlibJNI.tagTpsPointItem_vAngle_get(this.nativePointer, this);
  }

  public void setDist(double value) {
    coordinateconvertlibJNI.tagTpsPointItem_dist_set(this.nativePointer, this, value);
  }

  public void setEast(double value) {
    coordinateconvertlibJNI.tagTpsPointItem_east_set(this.nativePointer, this, value);
  }

  public void setHAngle(double value) {
    coordinateconvertlibJNI.tagTpsPointItem_hAngle_set(this.nativePointer, this, value);
  }

  public void setHeight(double value) {
    coordinateconvertlibJNI.tagTpsPointItem_height_set(this.nativePointer, this, value);
  }

  public void setNorth(double value) {
    coordinateconvertlibJNI.tagTpsPointItem_north_set(this.nativePointer, this, value);
  }

  public void setVAngle(double value) {
    coordinateconvertlibJNI.tagTpsPointItem_vAngle_set(this.nativePointer, this, value);
  }

  public tagTpsPointItem() {
    this(coordinateconvertlibJNI.new_tagTpsPointItem(), true);
  }

}
