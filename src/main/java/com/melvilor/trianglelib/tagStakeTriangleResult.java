package com.melvilor.trianglelib;

/**
 * Java view of the native TIN struct tagStakeTriangleResult; accessors forward the held handle plus this object.
 */
public class tagStakeTriangleResult {
  protected boolean ownsNative;

  private long cPtr;

  protected tagStakeTriangleResult(final long cPtr, final boolean ownsNative) {
    this.ownsNative = ownsNative;
    this.cPtr = cPtr;
  }

  /** Returns 0 for null so an absent object passes straight through to the native layer. */
  protected static long getCPtr(final tagStakeTriangleResult obj) {
    return (obj == null) ? 0L : obj.cPtr;
  }

  public synchronized void release() {
    final long handle = this.cPtr;
    if (handle != 0L) {
      if (ownsNative) {
        ownsNative = false;
        TriangleNetLibJNI.delete_tagStakeTriangleResult(handle);
      }
      this.cPtr = 0L;
    }
  }

  @Override
  protected void finalize() {
    release();
  }

  public tagStakeTriangleResult() {
    this(TriangleNetLibJNI.new_tagStakeTriangleResult(), true);
  }

  public int getTargetIndex() {
    return TriangleNetLibJNI.tagStakeTriangleResult_targetIndex_get(cPtr, this);
  }

  public void setTargetIndex(final int value) {
    TriangleNetLibJNI.tagStakeTriangleResult_targetIndex_set(cPtr, this, value);
  }

  public double getDetalH() {
    return TriangleNetLibJNI.tagStakeTriangleResult_detalH_get(cPtr, this);
  }

  public void setDetalH(final double value) {
    TriangleNetLibJNI.tagStakeTriangleResult_detalH_set(cPtr, this, value);
  }

  public double getDesignHgt() {
    return TriangleNetLibJNI.tagStakeTriangleResult_designHgt_get(cPtr, this);
  }

  public void setDesignHgt(final double value) {
    TriangleNetLibJNI.tagStakeTriangleResult_designHgt_set(cPtr, this, value);
  }
}

