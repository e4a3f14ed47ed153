/*
 * Wraps a native triangle-management object behind a long handle, forwarding each list, lookup and
 * stake calculation call to TriangleNetLibJNI with that handle. The handle and ownership flag are
 * set by a constructor and cleared by release, which finalize also calls. Any method called after
 * release passes a zero handle. Item arguments go through tagTriangleItem.getCPtr, so a null item
 * reaches native code as 0.
 */
package com.melvilor.trianglelib;

public class CStakeTriangleManage {
  /**
   * Address of the native object; zero once released.
   */
  private long nativeHandle;
  /**
   * When true, release deletes the native object; wrappers over borrowed handles get false.
   */
  protected boolean memoryOwned;

  protected CStakeTriangleManage(long obj, boolean memoryOwned) {
    this.memoryOwned = memoryOwned;
    nativeHandle = obj;
  }

  protected static long getCPtr(CStakeTriangleManage obj) {
    return (obj == null) ? 0 : obj.nativeHandle;
  }

  public boolean add(tagTriangleItem item, int lPos) {
    // Passing this and item beside their handles keeps both wrappers reachable during the native
    // call, so finalize cannot free them mid-call.
    return TriangleNetLibJNI.CStakeTriangleManage_add__SWIG_0(nativeHandle, this, tagTriangleItem.getCPtr(item), item, lPos);
  }

  public boolean insertItem(tagTriangleItem item) {
    return TriangleNetLibJNI.CStakeTriangleManage_add__SWIG_1(nativeHandle, this, tagTriangleItem.getCPtr(item), item);
  }

  public void addAll(tagTriangleItemList items) {
    TriangleNetLibJNI.CStakeTriangleManage_addAll(nativeHandle, this, tagTriangleItemList.getCPtr(items), items);
  }

  public void clear() {
    TriangleNetLibJNI.CStakeTriangleManage_clear(nativeHandle, this);
  }

  /**
   * Clearing memoryOwned before the delete, under synchronized, means a repeated or concurrent
   * release never deletes twice.
   */
  public synchronized void release() {
    if (nativeHandle != 0) {
      if (memoryOwned) {
        memoryOwned = false;
        TriangleNetLibJNI.delete_CStakeTriangleManage(nativeHandle);
      }
      nativeHandle = 0;
    }
  }

  public tagTriangleItem getItem(int lPos) {
    // The returned wrapper is marked as owner, so its native object lives until that wrapper is
    // released, apart from this manager.
    return new tagTriangleItem(TriangleNetLibJNI.CStakeTriangleManage_get__SWIG_0(nativeHandle, this, lPos), true);
  }

  @Override
  protected void finalize() {
    release();
  }

  public boolean copyItem(int lPos, tagTriangleItem item) {
    // Unlike getItem, this writes into the caller's item instead of allocating a new one.
    return TriangleNetLibJNI.CStakeTriangleManage_get__SWIG_1(nativeHandle, this, lPos, tagTriangleItem.getCPtr(item), item);
  }

  public double getDesignHeight(double x, double y) {
    return TriangleNetLibJNI.CStakeTriangleManage_getDesignHeight(nativeHandle, this, x, y);
  }

  public boolean isItemInRect(int nIndex, double xStart, double yStart, double xEnd, double yEnd) {
    return TriangleNetLibJNI.CStakeTriangleManage_itemInRect(nativeHandle, this, nIndex, xStart, yStart, xEnd, yEnd);
  }

  public boolean loadFile(String cFileName) {
    return TriangleNetLibJNI.CStakeTriangleManage_loadFile(nativeHandle, this, cFileName);
  }

  public boolean isPointInTriangle(double x, double y, tagTriangleItem item) {
    return TriangleNetLibJNI.CStakeTriangleManage_pointInTriangle(nativeHandle, this, x, y, tagTriangleItem.getCPtr(item), item);
  }

  public boolean remove(int lPos) {
    return TriangleNetLibJNI.CStakeTriangleManage_remove(nativeHandle, this, lPos);
  }

  public boolean setItem(int lPos, tagTriangleItem item) {
    return TriangleNetLibJNI.CStakeTriangleManage_set(nativeHandle, this, lPos, tagTriangleItem.getCPtr(item), item);
  }

  public void setDatum(tagDatumPalne d) {
    TriangleNetLibJNI.CStakeTriangleManage_setDatumPalne(nativeHandle, this, tagDatumPalne.getCPtr(d), d);
  }

  public int size() {
    return TriangleNetLibJNI.CStakeTriangleManage_size(nativeHandle, this);
  }

  public boolean stakeCalculate(double x, double y, double h, tagStakeTriangleResult result) {
    return TriangleNetLibJNI.CStakeTriangleManage_stakeCalculate(nativeHandle, this, x, y, h, tagStakeTriangleResult.getCPtr(result), result);
  }

  public CStakeTriangleManage() {
    // Allocates a fresh native object that this wrapper owns.
    this(TriangleNetLibJNI.new_CStakeTriangleManage(), true);
  }

}
