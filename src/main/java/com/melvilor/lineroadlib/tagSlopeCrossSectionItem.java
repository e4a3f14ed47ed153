/*
 * Wraps a native slope cross-section record that keeps mileage values, a valid flag, an
 * after-mileage flag and a list of slope items addressed by level index. Slope items are added,
 * replaced, read and removed by index through lineroadLibJNI. Counts, width and slope height come
 * from separate native functions rather than stored fields. Ownership follows the shared pattern:
 * the constructors create owned records, and release or finalize deletes an owned one once and
 * zeroes the handle.
 */
package com.melvilor.lineroadlib;

public class tagSlopeCrossSectionItem {
  protected boolean ownsNative;

  private long nativePtr;

  protected static long nativeHandleOf(final tagSlopeCrossSectionItem obj) {
    return (obj == null) ? 0L : obj.nativePtr;
  }

  protected tagSlopeCrossSectionItem(final long nativePtr, final boolean ownsNative) {
    super();
    this.ownsNative = ownsNative;
    this.nativePtr = nativePtr;
  }

  public tagSlopeCrossSectionItem() {
    this(lineroadLibJNI.new_tagSlopeCrossSectionItem__SWIG_0(), true);
  }

  public tagSlopeCrossSectionItem(final tagSlopeCrossSectionItem other) {
    // Copies from other's native record; a null other passes handle 0 and null.
    this(lineroadLibJNI.new_tagSlopeCrossSectionItem__SWIG_1(
        nativeHandleOf(other), other), true);
  }

  public void addSlopeItem(final tagSlopeItem slopeItem) {
    // The item's handle comes from tagSlopeItem.nativeHandleOf, so a null item reaches native code
    // as handle 0.
    lineroadLibJNI.tagSlopeCrossSectionItem_addSlopeItem__SWIG_1(
        nativePtr, this, tagSlopeItem.nativeHandleOf(slopeItem), slopeItem);
  }

  public void addSlopeItemAt(final tagSlopeItem slopeItem, final int index) {
    // Index-taking variant of addSlopeItem that calls the other native overload.
    lineroadLibJNI.tagSlopeCrossSectionItem_addSlopeItem__SWIG_0(
        nativePtr, this, tagSlopeItem.nativeHandleOf(slopeItem), slopeItem, index);
  }

  public void clear() {
    // clear and clearSlope call separate native functions.
    lineroadLibJNI.tagSlopeCrossSectionItem_clear(nativePtr, this);
  }

  public void clearSlope() {
    lineroadLibJNI.tagSlopeCrossSectionItem_clearSlope(nativePtr, this);
  }

  /**
   * Same once-only delete as the other wrappers: the owner flag is cleared before the delete, and
   * the handle is zeroed afterwards.
   */
  public synchronized void release() {
    final long handle = this.nativePtr;
    if (handle != 0L) {
      if (ownsNative) {
        ownsNative = false;
        lineroadLibJNI.delete_tagSlopeCrossSectionItem(handle);
      }
      this.nativePtr = 0L;
    }
  }

  public boolean getAfterMileage() {
    return lineroadLibJNI.tagSlopeCrossSectionItem_afterMileage_get(nativePtr, this);
  }

  @Override
  protected void finalize() {
    release();
  }

  public double getKeyMileage() {
    return lineroadLibJNI.tagSlopeCrossSectionItem_keyMileage_get(nativePtr, this);
  }

  public int getLevelCount() {
    // getLevelCount and getSlopeCount are separate native functions; nothing on this side ties
    // their results together.
    return lineroadLibJNI.tagSlopeCrossSectionItem_getLevelCount(nativePtr, this);
  }

  public double getMileage() {
    return lineroadLibJNI.tagSlopeCrossSectionItem_mileage_get(nativePtr, this);
  }

  public int getSlopeCount() {
    return lineroadLibJNI.tagSlopeCrossSectionItem_getSlopeCount(nativePtr, this);
  }

  public double getSlopeHeight() {
    return lineroadLibJNI.tagSlopeCrossSectionItem_getSlopeHeight(nativePtr, this);
  }

  public tagSlopeItem getSlopeItem(final int levelIndex) {
    // Returns a new wrapper that owns the returned handle, so releasing or finalizing it deletes
    // that native item; each call makes a fresh wrapper.
    return new tagSlopeItem(
        lineroadLibJNI.tagSlopeCrossSectionItem_getSlopeItem(nativePtr, this, levelIndex),
        true);
  }

  public boolean getValid() {
    // Reads the native field spelled vaild; setValid writes the same field.
    return lineroadLibJNI.tagSlopeCrossSectionItem_vaild_get(nativePtr, this);
  }

  public double getWidth() {
    return lineroadLibJNI.tagSlopeCrossSectionItem_getWidth(nativePtr, this);
  }

  public void parse(final String section) {
    lineroadLibJNI.tagSlopeCrossSectionItem_parseString(nativePtr, this, section);
  }

  public void removeSlopeItem(final int levelIndex) {
    // Removal is by level index, the same index used by getSlopeItem and setSlopeItem.
    lineroadLibJNI.tagSlopeCrossSectionItem_removeSlopeItem(nativePtr, this, levelIndex);
  }

  public void setAfterMileage(final boolean value) {
    lineroadLibJNI.tagSlopeCrossSectionItem_afterMileage_set(nativePtr, this, value);
  }

  public void setKeyMileage(final double value) {
    lineroadLibJNI.tagSlopeCrossSectionItem_keyMileage_set(nativePtr, this, value);
  }

  public void setMileage(final double value) {
    lineroadLibJNI.tagSlopeCrossSectionItem_mileage_set(nativePtr, this, value);
  }

  @Override
  public String toString() {
    return lineroadLibJNI.tagSlopeCrossSectionItem_toString(nativePtr, this);
  }

  public void setSlopeItem(final int levelIndex, final tagSlopeItem slopeItem) {
    // Passes the index before the item's handle, plus the item itself so it stays reachable during
    // the call.
    lineroadLibJNI.tagSlopeCrossSectionItem_setSlopeItem(
        nativePtr, this, levelIndex, tagSlopeItem.nativeHandleOf(slopeItem), slopeItem);
  }

  public void setValid(final boolean value) {
    lineroadLibJNI.tagSlopeCrossSectionItem_vaild_set(nativePtr, this, value);
  }
}
