/*
 * Holds a handle to a native list of tagPolylineItem entries and forwards each list edit and
 * staking query to lineroadLibJNI along with that handle. Items travel as their own handles next
 * to the Java object. Both stake calculations hand over a caller-supplied tagStakeResult and turn
 * the returned int into a RoadErrorType. Native memory is freed by delete, or by finalize if
 * delete was never called.
 */
package com.melvilor.lineroadlib;

public class CStakeLineManage {
  /**
   * True while this wrapper must delete the native list; it is cleared before deletion, so a
   * repeated delete cannot free the list twice.
   */
  protected boolean ownsNative;

  private long nativePtr;

  protected CStakeLineManage(long cPtr, boolean cMemoryOwn) {
    ownsNative = cMemoryOwn;
    nativePtr = cPtr;
  }

  protected static long getCPtr(CStakeLineManage obj) {
    return (obj == null) ? 0 : obj.nativePtr;
  }

  public boolean addItem(tagPolylineItem l) {
    return lineroadLibJNI.CStakeLineManage_add__SWIG_1(nativePtr, this, tagPolylineItem.getCPtr(l), l);
  }

  public boolean insertItem(tagPolylineItem l, int index) {
    // Calls the same native add as addItem, but the overload that also takes a position; addItem
    // uses the one without an index.
    return lineroadLibJNI.CStakeLineManage_add__SWIG_0(nativePtr, this, tagPolylineItem.getCPtr(l), l, index);
  }

  public void clear() {
    lineroadLibJNI.CStakeLineManage_clear(nativePtr, this);
  }

  public synchronized void delete() {
    if (nativePtr != 0) {
      // Only an owning wrapper deletes the native list; a non-owning one just drops the handle.
      // nativePtr is zeroed either way, and synchronized stops two threads from both passing the
      // check.
      if (ownsNative) {
        ownsNative = false;
        lineroadLibJNI.delete_CStakeLineManage(nativePtr);
      }
      nativePtr = 0;
    }
  }

  /**
   * The returned wrapper is built with ownership true, so deleting or finalizing it deletes the
   * native item it points to.
   */
  public tagPolylineItem get(int index) {
    return new tagPolylineItem(lineroadLibJNI.CStakeLineManage_get(nativePtr, this, index), true);
  }

  @SuppressWarnings("deprecation")
  @Override
  protected void finalize() {
    delete();
  }

  /**
   * Unlike get, the caller provides the pItem wrapper, whose handle is passed down, and gets back
   * only a boolean.
   */
  public boolean getItem(int nIndex, tagPolylineItem pItem) {
    return lineroadLibJNI.CStakeLineManage_getItem(nativePtr, this, nIndex, tagPolylineItem.getCPtr(pItem), pItem);
  }

  public int getLatestIndex(double x, double y) {
    return lineroadLibJNI.CStakeLineManage_getLatestIndex(nativePtr, this, x, y);
  }

  /**
   * The four arrays are the only way these double values can be written back to the caller;
   * bIgnoreLast is passed through unchanged.
   */
  public boolean getMapRange(double[] fXmin, double[] fYmin, double[] fXmax, double[] fYmax, boolean bIgnoreLast) {
    return lineroadLibJNI.CStakeLineManage_getMapRange(nativePtr, this, fXmin, fYmin, fXmax, fYmax, bIgnoreLast);
  }

  public void reCalculatePolylineItem(int index) {
    lineroadLibJNI.CStakeLineManage_reCalculatePolylineItem(nativePtr, this, index);
  }

  public boolean remove(int index) {
    return lineroadLibJNI.CStakeLineManage_remove(nativePtr, this, index);
  }

  public boolean set(int index, tagPolylineItem l) {
    return lineroadLibJNI.CStakeLineManage_set(nativePtr, this, index, tagPolylineItem.getCPtr(l), l);
  }

  public int size() {
    return lineroadLibJNI.CStakeLineManage_size(nativePtr, this);
  }

  /**
   * The native int result is converted by RoadErrorType.fromValue before it is returned.
   */
  public RoadErrorType stakeCalculate(int nBoxIndex, double x, double y, double z, tagStakeResult pResult) {
    return RoadErrorType.fromValue(lineroadLibJNI.CStakeLineManage_stakeCalculate__SWIG_0(nativePtr, this, nBoxIndex, x, y, z, tagStakeResult.getCPtr(pResult), pResult));
  }

  /**
   * Targets the other native stakeCalculate overload, the one that also takes nMask.
   */
  public RoadErrorType stakeCalculateWithMask(int nBoxIndex, double x, double y, double z, tagStakeResult pResult, boolean nMask) {
    return RoadErrorType.fromValue(lineroadLibJNI.CStakeLineManage_stakeCalculate__SWIG_1(nativePtr, this, nBoxIndex, x, y, z, tagStakeResult.getCPtr(pResult), pResult, nMask));
  }

  public CStakeLineManage() {
    this(lineroadLibJNI.new_CStakeLineManage(), true);
  }

}
