/*
 * Holds a handle to a native list of tagStakeNode points and forwards list edits, nearest and
 * farthest lookups, masking and staking to lineroadLibJNI along with that handle. Nodes are passed
 * by the handle that tagStakeNode.nativeHandleOf gives, next to the Java object. stakeCalculate
 * hands over a caller-supplied tagStakeResult and maps the returned int through
 * RoadErrorType.fromValue. delete, or finalize as a fallback, frees the list once.
 */
package com.melvilor.lineroadlib;

public class CStakePointManage {
  /**
   * True while this wrapper must delete the native list; it is cleared before deletion so that
   * freeing happens once.
   */
  protected boolean ownsNative;

  private long nativePtr;

  protected CStakePointManage(long cPtr, boolean cMemoryOwn) {
    ownsNative = cMemoryOwn;
    nativePtr = cPtr;
  }

  protected static long getCPtr(CStakePointManage obj) {
    return (obj == null) ? 0 : obj.nativePtr;
  }

  public boolean addNode(tagStakeNode node) {
    return lineroadLibJNI.CStakePointManage_add__SWIG_1(nativePtr, this, tagStakeNode.nativeHandleOf(node), node);
  }

  public boolean insertNode(tagStakeNode node, int index) {
    // Same native add as addNode, but the overload that takes a position.
    return lineroadLibJNI.CStakePointManage_add__SWIG_0(nativePtr, this, tagStakeNode.nativeHandleOf(node), node, index);
  }

  public void clear() {
    lineroadLibJNI.CStakePointManage_clear(nativePtr, this);
  }

  public synchronized void delete() {
    if (nativePtr != 0) {
      // Only an owning wrapper deletes; nativePtr is zeroed in both cases, and synchronized keeps
      // concurrent callers from both deleting.
      if (ownsNative) {
        ownsNative = false;
        lineroadLibJNI.delete_CStakePointManage(nativePtr);
      }
      nativePtr = 0;
    }
  }

  /**
   * The new tagStakeNode is built with ownership true, so that wrapper deletes its native node
   * when it is released.
   */
  public tagStakeNode get(int index) {
    return new tagStakeNode(lineroadLibJNI.CStakePointManage_get(nativePtr, this, index), true);
  }

  @SuppressWarnings("deprecation")
  @Override
  protected void finalize() {
    delete();
  }

  /**
   * Returns whatever index the native call gives for (x, y); getLatestIndex below takes the same
   * inputs but calls a different native lookup.
   */
  public int getFarthestIndex(double x, double y) {
    return lineroadLibJNI.CStakePointManage_getFarthestIndex(nativePtr, this, x, y);
  }

  /**
   * The caller supplies the pItem wrapper, whose handle is passed down, instead of receiving a new
   * wrapper as get returns.
   */
  public boolean getItem(int nIndex, tagStakeNode pItem) {
    return lineroadLibJNI.CStakePointManage_getItem(nativePtr, this, nIndex, tagStakeNode.nativeHandleOf(pItem), pItem);
  }

  public int getLatestIndex(double x, double y) {
    return lineroadLibJNI.CStakePointManage_getLatestIndex(nativePtr, this, x, y);
  }

  /**
   * The bounds can reach the caller only by being written into these arrays; bIgnoreLast is passed
   * through unchanged.
   */
  public boolean getMapRange(double[] fXmin, double[] fYmin, double[] fXmax, double[] fYmax, boolean bIgnoreLast) {
    return lineroadLibJNI.CStakePointManage_getMapRange(nativePtr, this, fXmin, fYmin, fXmax, fYmax, bIgnoreLast);
  }

  public boolean remove(int index) {
    return lineroadLibJNI.CStakePointManage_remove(nativePtr, this, index);
  }

  public boolean set(int index, tagStakeNode l) {
    return lineroadLibJNI.CStakePointManage_set(nativePtr, this, index, tagStakeNode.nativeHandleOf(l), l);
  }

  /**
   * Passes a per-index mask flag to the native list. Unlike CStakeLineManage, masking here is set
   * per node rather than passed into stakeCalculate.
   */
  public boolean setStakeMask(int nIndex, boolean nMask) {
    return lineroadLibJNI.CStakePointManage_setStakeMask(nativePtr, this, nIndex, nMask);
  }

  public int size() {
    return lineroadLibJNI.CStakePointManage_size(nativePtr, this);
  }

  public RoadErrorType stakeCalculate(int nBoxIndex, double x, double y, double z, tagStakeResult pResult) {
    return RoadErrorType.fromValue(lineroadLibJNI.CStakePointManage_stakeCalculate(nativePtr, this, nBoxIndex, x, y, z, tagStakeResult.getCPtr(pResult), pResult));
  }

  public CStakePointManage() {
    this(lineroadLibJNI.new_CStakePointManage(), true);
  }

}
