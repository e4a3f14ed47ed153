/*
 * Java handle over a native vector of tagNodeNE entries, passed to
 * CStakeRoadManage.getSkewBridgeNodeList for filling. Elements go in as their own handles via
 * tagNodeNE.getCPtr. Elements come out wrapped without ownership. Public constructors own the
 * vector; delete or finalize frees it once.
 */
package com.melvilor.lineroadlib;

public class VectorNodeNE {
  /**
   * Set by the public constructors; cleared before the native delete so the vector is freed only
   * once.
   */
  protected boolean ownsNative;

  private long nativePtr;

  protected VectorNodeNE(long cPtr, boolean cMemoryOwn) {
    ownsNative = cMemoryOwn;
    nativePtr = cPtr;
  }

  protected static long getCPtr(VectorNodeNE obj) {
    return (obj == null) ? 0 : obj.nativePtr;
  }

  public void add(tagNodeNE item) {
    lineroadLibJNI.VectorNodeNE_add(nativePtr, this, tagNodeNE.getCPtr(item), item);
  }

  public long capacity() {
    return lineroadLibJNI.VectorNodeNE_capacity(nativePtr, this);
  }

  public void clear() {
    lineroadLibJNI.VectorNodeNE_clear(nativePtr, this);
  }

  /**
   * Zeroes the handle whether or not it owned the vector; synchronized stops a concurrent second
   * delete.
   */
  public synchronized void delete() {
    if (nativePtr != 0) {
      if (ownsNative) {
        ownsNative = false;
        lineroadLibJNI.delete_VectorNodeNE(nativePtr);
      }
      nativePtr = 0;
    }
  }

  /**
   * The returned wrapper is built with ownership false, so releasing it never deletes the native
   * element; CStakeLineManage.get and CStakePointManage.get pass true instead.
   */
  public tagNodeNE get(int index) {
    return new tagNodeNE(lineroadLibJNI.VectorNodeNE_get(nativePtr, this, index), false);
  }

  @SuppressWarnings("deprecation")
  @Override
  protected void finalize() {
    delete();
  }

  public boolean isEmpty() {
    return lineroadLibJNI.VectorNodeNE_isEmpty(nativePtr, this);
  }

  public void reserve(long n) {
    lineroadLibJNI.VectorNodeNE_reserve(nativePtr, this, n);
  }

  /**
   * A null val is passed as handle 0, because tagNodeNE.getCPtr is called on it directly.
   */
  public void set(int index, tagNodeNE val) {
    lineroadLibJNI.VectorNodeNE_set(nativePtr, this, index, tagNodeNE.getCPtr(val), val);
  }

  public long size() {
    return lineroadLibJNI.VectorNodeNE_size(nativePtr, this);
  }

  public VectorNodeNE() {
    this(lineroadLibJNI.new_VectorNodeNE__SWIG_0(), true);
  }

  /**
   * Calls the native constructor that takes a count n, instead of the empty one above.
   */
  public VectorNodeNE(long n) {
    this(lineroadLibJNI.new_VectorNodeNE__SWIG_1(n), true);
  }

}
