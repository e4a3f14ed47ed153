/*
 * Wraps a native broken-chain record through a long handle. The before and after mileages are set
 * or read one by one, or filled together by parseString. getLength, isLongLink and toString go to
 * their own native functions rather than field getters. The no-argument constructor owns the
 * record, and release frees it once.
 */
package com.melvilor.lineroadlib;

/**
 * 断链.
 */
public class tagBrokenChainItem {
  protected boolean memoryOwned;
  private long cPtr;

  protected tagBrokenChainItem(long cPtr, boolean memoryOwned) {
    this.memoryOwned = memoryOwned;
    this.cPtr = cPtr;
  }

  /**
   * Null maps to a zero handle.
   */
  protected static long getCPtr(tagBrokenChainItem obj) {
    return (obj == null) ? 0 : obj.cPtr;
  }

  /**
   * @brief 注销内存控制权.
   */
  public synchronized void release() {
    // Deletes only an owned record, then zeroes the handle so repeated calls and the finalizer's
    // call do nothing.
    if (cPtr != 0) {
      if (memoryOwned) {
        memoryOwned=false;
        lineroadLibJNI.delete_tagBrokenChainItem(cPtr);
      }
      cPtr=0;
    }
  }

  /**
   * @return 得到在断链后的里程.
   */
  public double getAfterMileage() {
    return lineroadLibJNI.tagBrokenChainItem_afterMileage_get(cPtr, this);
  }

  /**
   * @return 得到在断链前的里程.
   */
  public double getBeforMileage() {
    return lineroadLibJNI.tagBrokenChainItem_beforMileage_get(cPtr, this);
  }

  /**
   * @return 得到链长.
   */
  public double getLength() {
    return lineroadLibJNI.tagBrokenChainItem_getLength(cPtr, this);
  }

  /**
   * @brief 是否加链.
   * @return 加链返回true,减链返回false.
   */
  public boolean isLongLink() {
    return lineroadLibJNI.tagBrokenChainItem_isLongLink(cPtr, this);
  }

  @Override
  protected void finalize() {
    release();
  }

  /**
   * @brief 从字符串中解析断链.
   * @param str 字符串.
   */
  public void parseString(String str) {
    lineroadLibJNI.tagBrokenChainItem_parseString(cPtr, this, str);
  }

  /**
   * @param value 断链后的里程.
   */
  public void setAfterMileage(double value) {
    lineroadLibJNI.tagBrokenChainItem_afterMileage_set(cPtr, this, value);
  }

  /**
   * @param value 断链前的里程.
   */
  public void setBeforMileage(double value) {
    lineroadLibJNI.tagBrokenChainItem_beforMileage_set(cPtr, this, value);
  }

  /**
   * @return 转换为字符串.
   */
  @Override
  public String toString() {
    return lineroadLibJNI.tagBrokenChainItem_toString(cPtr, this);
  }

  public tagBrokenChainItem() {
    // Creates and owns a new native record; call release to free it before finalization.
    this(lineroadLibJNI.new_tagBrokenChainItem(), true);
  }

}
