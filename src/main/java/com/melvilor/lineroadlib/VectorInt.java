/*
 * Java handle over a native int vector. Each method forwards the handle to lineroadLibJNI; size
 * and capacity come back as long, while get and set take int indexes. Both public constructors
 * create and own a new native vector, one empty and one built from n. delete frees it once and
 * zeroes the handle, with finalize as a fallback.
 */
package com.melvilor.lineroadlib;

public class VectorInt {
  /**
   * True for vectors made by the public constructors; it is cleared before the native delete so a
   * second delete does nothing.
   */
  protected boolean ownsNative;

  private long nativePtr;

  protected VectorInt(long cPtr, boolean cMemoryOwn) {
    ownsNative = cMemoryOwn;
    nativePtr = cPtr;
  }

  protected static long getCPtr(VectorInt obj) {
    return (obj == null) ? 0 : obj.nativePtr;
  }

  public void add(int item) {
    lineroadLibJNI.VectorInt_add(nativePtr, this, item);
  }

  public long capacity() {
    return lineroadLibJNI.VectorInt_capacity(nativePtr, this);
  }

  public void clear() {
    lineroadLibJNI.VectorInt_clear(nativePtr, this);
  }

  /**
   * synchronized together with the zero check means only one caller can reach the native delete.
   */
  public synchronized void delete() {
    if (nativePtr != 0) {
      if (ownsNative) {
        ownsNative = false;
        lineroadLibJNI.delete_VectorInt(nativePtr);
      }
      nativePtr = 0;
    }
  }

  public int get(int index) {
    return lineroadLibJNI.VectorInt_get(nativePtr, this, index);
  }

  @SuppressWarnings("deprecation")
  @Override
  protected void finalize() {
    delete();
  }

  public boolean isEmpty() {
    return lineroadLibJNI.VectorInt_isEmpty(nativePtr, this);
  }

  public void reserve(long n) {
    lineroadLibJNI.VectorInt_reserve(nativePtr, this, n);
  }

  public void set(int index, int val) {
    lineroadLibJNI.VectorInt_set(nativePtr, this, index, val);
  }

  /**
   * Returns a long, while get and set take int indexes, so positions beyond the int range cannot
   * be reached through them.
   */
  public long size() {
    return lineroadLibJNI.VectorInt_size(nativePtr, this);
  }

  public VectorInt() {
    this(lineroadLibJNI.new_VectorInt__SWIG_0(), true);
  }

  /**
   * Passes n to the native constructor that takes a count, as opposed to the no-argument one
   * above.
   */
  public VectorInt(long n) {
    this(lineroadLibJNI.new_VectorInt__SWIG_1(n), true);
  }

}
