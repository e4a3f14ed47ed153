/*
 * Wraps one native stake-result record behind a long handle and exposes its heights, deltas,
 * indices and offset flag through getters and setters that each forward the handle to a
 * lineroadLibJNI call. The wrapper either owns the native record or only borrows it. When it owns
 * the record, release or finalize deletes it once. After release the handle is zero, and every
 * later accessor call passes that zero handle on.
 */
package com.melvilor.lineroadlib;

public class tagSectionStakeResult {
  /**
   * True when this wrapper must delete the native record; release clears it before deleting, so
   * the delete runs at most once.
   */
  protected boolean ownsNative;

  /**
   * Native address of the record; zero means there is none or it was already released.
   */
  private long nativePtr;

  /**
   * Gives the raw handle for native calls, with null mapped to 0 so callers need no null check.
   */
  protected static long nativeHandleOf(final tagSectionStakeResult obj) {
    return (obj == null) ? 0L : obj.nativePtr;
  }

  /**
   * Adopts an existing native handle; pass ownsNative false when another object is responsible for
   * deleting it.
   */
  protected tagSectionStakeResult(final long nativePtr, final boolean ownsNative) {
    super();
    this.ownsNative = ownsNative;
    this.nativePtr = nativePtr;
  }

  public tagSectionStakeResult() {
    // Creates a fresh native record and takes ownership of it.
    this(lineroadLibJNI.new_tagSectionStakeResult(), true);
  }

  public void clear() {
    lineroadLibJNI.tagSectionStakeResult_clear(nativePtr, this);
  }

  /**
   * Synchronized so a direct call and the finalizer cannot both delete the same handle; a second
   * call finds zero and does nothing.
   */
  public synchronized void release() {
    final long handle = this.nativePtr;
    if (handle != 0L) {
      if (ownsNative) {
        ownsNative = false;
        lineroadLibJNI.delete_tagSectionStakeResult(handle);
      }
      // Zeroed even for borrowed handles, so this wrapper no longer refers to memory another owner
      // may free.
      this.nativePtr = 0L;
    }
  }

  public double getDesignHeight() {
    // Each accessor passes this along with the handle, which keeps the wrapper reachable during
    // the native call, so finalize cannot release the handle mid-call.
    return lineroadLibJNI.tagSectionStakeResult_designHeight_get(nativePtr, this);
  }

  public double getDetalFill() {
    return lineroadLibJNI.tagSectionStakeResult_detalFill_get(nativePtr, this);
  }

  public double getDetalH() {
    return lineroadLibJNI.tagSectionStakeResult_detalH_get(nativePtr, this);
  }

  @Override
  protected void finalize() {
    release();
  }

  public double getDetalR() {
    return lineroadLibJNI.tagSectionStakeResult_detalR_get(nativePtr, this);
  }

  public double getDetalRight() {
    return lineroadLibJNI.tagSectionStakeResult_detalRight_get(nativePtr, this);
  }

  public double getDetalUp() {
    return lineroadLibJNI.tagSectionStakeResult_detalUp_get(nativePtr, this);
  }

  public int getFillIndex() {
    return lineroadLibJNI.tagSectionStakeResult_fillIndex_get(nativePtr, this);
  }

  public int getRightIndex() {
    return lineroadLibJNI.tagSectionStakeResult_rightIndex_get(nativePtr, this);
  }

  public boolean getRightOffset() {
    return lineroadLibJNI.tagSectionStakeResult_rightOffset_get(nativePtr, this);
  }

  public int getUpIndex() {
    return lineroadLibJNI.tagSectionStakeResult_upIndex_get(nativePtr, this);
  }

  public void setDesignHeight(final double value) {
    lineroadLibJNI.tagSectionStakeResult_designHeight_set(nativePtr, this, value);
  }

  public void setDetalFill(final double value) {
    lineroadLibJNI.tagSectionStakeResult_detalFill_set(nativePtr, this, value);
  }

  public void setDetalH(final double value) {
    lineroadLibJNI.tagSectionStakeResult_detalH_set(nativePtr, this, value);
  }

  public void setDetalR(final double value) {
    lineroadLibJNI.tagSectionStakeResult_detalR_set(nativePtr, this, value);
  }

  public void setDetalRight(final double value) {
    lineroadLibJNI.tagSectionStakeResult_detalRight_set(nativePtr, this, value);
  }

  public void setDetalUp(final double value) {
    lineroadLibJNI.tagSectionStakeResult_detalUp_set(nativePtr, this, value);
  }

  public void setFillIndex(final int value) {
    lineroadLibJNI.tagSectionStakeResult_fillIndex_set(nativePtr, this, value);
  }

  public void setRightIndex(final int value) {
    lineroadLibJNI.tagSectionStakeResult_rightIndex_set(nativePtr, this, value);
  }

  public void setRightOffset(final boolean value) {
    lineroadLibJNI.tagSectionStakeResult_rightOffset_set(nativePtr, this, value);
  }

  public void setUpIndex(final int value) {
    lineroadLibJNI.tagSectionStakeResult_upIndex_set(nativePtr, this, value);
  }
}
