/*
 * Java handle over a native vector of tagNodeText entries. It adds, reads and replaces entries
 * through lineroadLibJNI using each element's handle from tagNodeText.getCPtr. get wraps elements
 * without ownership, while the vector itself is owned by wrappers made through the public
 * constructors and is freed once by delete or finalize.
 */
package com.melvilor.lineroadlib;

public class VectorNodeText {
  /**
   * True only for vectors this wrapper created; cleared before the native delete so it is not
   * freed twice.
   */
  protected boolean ownsNative;

  private long nativePtr;

  protected VectorNodeText(long cPtr, boolean cMemoryOwn) {
    ownsNative = cMemoryOwn;
    nativePtr = cPtr;
  }

  protected static long getCPtr(VectorNodeText obj) {
    return (obj == null) ? 0 : obj.nativePtr;
  }

  public void add(tagNodeText item) {
    lineroadLibJNI.VectorNodeText_add(nativePtr, this, tagNodeText.getCPtr(item), item);
  }

  public long capacity() {
    return lineroadLibJNI.VectorNodeText_capacity(nativePtr, this);
  }

  public void clear() {
    lineroadLibJNI.VectorNodeText_clear(nativePtr, this);
  }

  /**
   * The zero check under synchronized means repeated or concurrent calls reach the native delete
   * at most once; nativePtr ends at 0 in every case.
   */
  public synchronized void delete() {
    if (nativePtr != 0) {
      if (ownsNative) {
        ownsNative = false;
        lineroadLibJNI.delete_VectorNodeText(nativePtr);
      }
      nativePtr = 0;
    }
  }

  /**
   * Ownership false means the returned tagNodeText never deletes the native element it refers to.
   */
  public tagNodeText get(int index) {
    return new tagNodeText(lineroadLibJNI.VectorNodeText_get(nativePtr, this, index), false);
  }

  @SuppressWarnings("deprecation")
  @Override
  protected void finalize() {
    delete();
  }

  public boolean isEmpty() {
    return lineroadLibJNI.VectorNodeText_isEmpty(nativePtr, this);
  }

  public void reserve(long n) {
    lineroadLibJNI.VectorNodeText_reserve(nativePtr, this, n);
  }

  /**
   * Passes both the element's handle and the Java object, so set takes the same arguments as add
   * plus an index.
   */
  public void set(int index, tagNodeText val) {
    lineroadLibJNI.VectorNodeText_set(nativePtr, this, index, tagNodeText.getCPtr(val), val);
  }

  public long size() {
    return lineroadLibJNI.VectorNodeText_size(nativePtr, this);
  }

  public VectorNodeText() {
    this(lineroadLibJNI.new_VectorNodeText__SWIG_0(), true);
  }

  /**
   * Uses the native constructor that takes a count n rather than the empty-vector one above.
   */
  public VectorNodeText(long n) {
    this(lineroadLibJNI.new_VectorNodeText__SWIG_1(n), true);
  }

}
