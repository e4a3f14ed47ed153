package com.melvilor.trianglelib;

/**
 * Java view of the native TIN struct tagTriangleItemList; accessors forward the held handle plus this object.
 */
public class tagTriangleItemList {
  protected boolean ownsNative;

  private long cPtr;

  protected tagTriangleItemList(final long cPtr, final boolean ownsNative) {
    this.ownsNative = ownsNative;
    this.cPtr = cPtr;
  }

  /** Returns 0 for null so an absent object passes straight through to the native layer. */
  protected static long getCPtr(final tagTriangleItemList obj) {
    return (obj == null) ? 0L : obj.cPtr;
  }

  public synchronized void release() {
    final long handle = this.cPtr;
    if (handle != 0L) {
      if (ownsNative) {
        ownsNative = false;
        TriangleNetLibJNI.delete_tagTriangleItemList(handle);
      }
      this.cPtr = 0L;
    }
  }

  @Override
  protected void finalize() {
    release();
  }

  public tagTriangleItemList() {
    this(TriangleNetLibJNI.new_tagTriangleItemList__SWIG_0(), true);
  }

  public tagTriangleItemList(final long size) {
    this(TriangleNetLibJNI.new_tagTriangleItemList__SWIG_1(size), true);
  }

  public boolean isEmpty() {
    return TriangleNetLibJNI.tagTriangleItemList_isEmpty(cPtr, this);
  }

  public void clear() {
    TriangleNetLibJNI.tagTriangleItemList_clear(cPtr, this);
  }

  public void reserve(final long capacity) {
    TriangleNetLibJNI.tagTriangleItemList_reserve(cPtr, this, capacity);
  }

  public long capacity() {
    return TriangleNetLibJNI.tagTriangleItemList_capacity(cPtr, this);
  }

  public long size() {
    return TriangleNetLibJNI.tagTriangleItemList_size(cPtr, this);
  }

  public tagTriangleItem get(final int index) {
    return new tagTriangleItem(TriangleNetLibJNI.tagTriangleItemList_get(cPtr, this, index), false);
  }

  public void add(final tagTriangleItem item) {
    TriangleNetLibJNI.tagTriangleItemList_add(cPtr, this, tagTriangleItem.getCPtr(item), item);
  }

  public void set(final int index, final tagTriangleItem item) {
    TriangleNetLibJNI.tagTriangleItemList_set(cPtr, this, index, tagTriangleItem.getCPtr(item), item);
  }
}

