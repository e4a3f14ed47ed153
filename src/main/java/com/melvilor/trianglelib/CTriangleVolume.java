package com.melvilor.trianglelib;

/**
 * Wraps a native volume object: triangles and an elevation are set on it, then calculateVolume is
 * invoked with two caller arrays. Release and finalize free the native object only when this
 * wrapper owns it.
 */
public class CTriangleVolume {
  private long nativeHandle;
  protected boolean memoryOwned;

  protected CTriangleVolume(long obj, boolean memoryOwned) {
    this.memoryOwned = memoryOwned;
    nativeHandle = obj;
  }

  protected static long getCPtr(CTriangleVolume obj) {
    return (obj == null) ? 0 : obj.nativeHandle;
  }

  public void addBasicTriangle(tagTriangleItem item) {
    TriangleNetLibJNI.CTriangleVolume_addBasicTriangle(nativeHandle, this, tagTriangleItem.getCPtr(item), item);
  }

  public boolean calculateVolume(double[] dValue, double[] dCutValue) {
    return TriangleNetLibJNI.CTriangleVolume_calculateVolume(nativeHandle, this, dValue, dCutValue);
  }

  public void clear() {
    TriangleNetLibJNI.CTriangleVolume_clear(nativeHandle, this);
  }

  public synchronized void release() {
    if (nativeHandle != 0) {
      if (memoryOwned) {
        memoryOwned = false;
        TriangleNetLibJNI.delete_CTriangleVolume(nativeHandle);
      }
      // The handle is zeroed even when it is not owned, so a borrowed object is only detached, not
      // deleted.
      nativeHandle = 0;
    }
  }

  public void setElevation(double h) {
    TriangleNetLibJNI.CTriangleVolume_setElevation(nativeHandle, this, h);
  }

  @Override
  protected void finalize() {
    release();
  }

  public void setTriangleItem(tagTriangleItem item) {
    TriangleNetLibJNI.CTriangleVolume_setTriangleItem(nativeHandle, this, tagTriangleItem.getCPtr(item), item);
  }

  public CTriangleVolume() {
    // Fresh native object owned by this wrapper.
    this(TriangleNetLibJNI.new_CTriangleVolume(), true);
  }

}
