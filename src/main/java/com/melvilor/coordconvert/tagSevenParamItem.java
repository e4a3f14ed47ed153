/*
 * Holds six doubles, x, y, z and x1, y1, z1, in a native record reached through a pointer; each
 * getter and setter forwards that pointer to a coordinateconvertlibJNI field function. The public
 * constructor allocates the record and owns it. release deletes it at most once and zeroes the
 * pointer, and finalize calls release for wrappers that were never released.
 */
package com.melvilor.coordconvert;

public class tagSevenParamItem {
  protected boolean owned;
  private long nativePointer;

  protected tagSevenParamItem(long cPtr, boolean cMemoryOwn) {
    this.owned = cMemoryOwn;
    this.nativePointer = cPtr;
  }

  /**
   * Null maps to 0, so native callers receive pointer 0 for a missing item.
   */
  protected static long getPointer(tagSevenParamItem obj) {
    return (obj == null) ? 0 : obj.nativePointer;
  }

  /**
   * An owned wrapper deletes its record once and then zeroes the pointer. Later calls, and any
   * call on a non-owned wrapper, only leave the pointer at 0 or set it there.
   */
  public synchronized void release() {
    if (this.nativePointer != 0) {
      if (this.owned) {
        this.owned = false;
        coordinateconvertlibJNI.delete_tagSevenParamItem(this.nativePointer);
      }
      this.nativePointer = 0;
    }
  }

  public double getX() {
    return coordinateconvertlibJNI.tagSevenParamItem_x_get(this.nativePointer, this);
  }

  public double getX1() {
    return coordinateconvertlibJNI.tagSevenParamItem_x1_get(this.nativePointer, this);
  }

  public double getY() {
    return coordinateconvertlibJNI.tagSevenParamItem_y_get(this.nativePointer, this);
  }

  public double getY1() {
    return coordinateconvertlibJNI.tagSevenParamItem_y1_get(this.nativePointer, this);
  }

  @Override
  protected void finalize() {
    this.release();
  }

  public double getZ() {
    return coordinateconvertlibJNI.tagSevenParamItem_z_get(this.nativePointer, this);
  }

  public double getZ1() {
    return coordinateconvertlibJNI.tagSevenParamItem_z1_get(this.nativePointer, this);
  }

  public void setX(double value) {
    coordinateconvertlibJNI.tagSevenParamItem_x_set(this.nativePointer, this, value);
  }

  public void setX1(double value) {
    coordinateconvertlibJNI.tagSevenParamItem_x1_set(this.nativePointer, this, value);
  }

  public void setY(double value) {
    coordinateconvertlibJNI.tagSevenParamItem_y_set(this.nativePointer, this, value);
  }

  public void setY1(double value) {
    coordinateconvertlibJNI.tagSevenParamItem_y1_set(this.nativePointer, this, value);
  }

  public void setZ(double value) {
    coordinateconvertlibJNI.tagSevenParamItem_z_set(this.nativePointer, this, value);
  }

  public void setZ1(double value) {
    coordinateconvertlibJNI.tagSevenParamItem_z1_set(this.nativePointer, this, value);
  }

  /**
   * Owns the new record; a wrapper built through the protected constructor with false never
   * deletes anything.
   */
  public tagSevenParamItem() {
    this(coordinateconvertlibJNI.new_tagSevenParamItem(), true);
  }

}
