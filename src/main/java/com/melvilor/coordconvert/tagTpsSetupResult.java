/*
 * Carries a setup outcome in a native record: east, north, an rms value and an int result, read
 * and written through coordinateconvertlibJNI with the record's pointer. The public constructor
 * owns the record, and release or finalize deletes it once and zeroes the pointer.
 */
package com.melvilor.coordconvert;

public class tagTpsSetupResult {
  protected boolean owned;
  private long nativePointer;

  protected tagTpsSetupResult(long cPtr, boolean cMemoryOwn) {
    this.owned = cMemoryOwn;
    this.nativePointer = cPtr;
  }

  protected static long getPointer(tagTpsSetupResult obj) {
    return (obj == null) ? 0 : obj.nativePointer;
  }

  /**
   * The owned flag is cleared before the delete, so a second call, or a finalize that comes
   * afterwards, cannot delete the record again.
   */
  public synchronized void release() {
    if (this.nativePointer != 0) {
      if (this.owned) {
        this.owned = false;
        coordinateconvertlibJNI.delete_tagTpsSetupResult(this.nativePointer);
      }
      this.nativePointer = 0;
    }
  }

  public double getEast() {
    return coordinateconvertlibJNI.tagTpsSetupResult_east_get(this.nativePointer, this);
  }

  public double getNorth() {
    return coordinateconvertlibJNI.tagTpsSetupResult_north_get(this.nativePointer, this);
  }

  /**
   * Returns the raw native int, with no mapping or check in Java.
   */
  public int getResult() {
    return coordinateconvertlibJNI.tagTpsSetupResult_result_get(this.nativePointer, this);
  }

  public double getRms() {
    return coordinateconvertlibJNI.tagTpsSetupResult_rms_get(this.nativePointer, this);
  }

  @Override
  protected void finalize() {
    this.release();
  }

  public void setEast(double value) {
    coordinateconvertlibJNI.tagTpsSetupResult_east_set(this.nativePointer, this, value);
  }

  public void setNorth(double value) {
    coordinateconvertlibJNI.tagTpsSetupResult_north_set(this.nativePointer, this, value);
  }

  public void setResult(int value) {
    coordinateconvertlibJNI.tagTpsSetupResult_result_set(this.nativePointer, this, value);
  }

  public void setRms(double value) {
    coordinateconvertlibJNI.tagTpsSetupResult_rms_set(this.nativePointer, this, value);
  }

  public tagTpsSetupResult() {
    this(coordinateconvertlibJNI.new_tagTpsSetupResult(), true);
  }

}
