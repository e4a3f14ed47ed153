/*
 * Wraps a native object that holds one coordinate system parameter set with protection settings
 * (encryption flag, password, advanced password, limit date and limit device). It reads and saves
 * these to a file by name. Each accessor forwards the handle and this wrapper to
 * coordinateconvertlibJNI, and read and save return the native success flag.
 */
package com.melvilor.coordconvert;

/** 坐标转换模型参数加密信息. */ 
public class CCoordinateSystemManage {
  private long cPtr;
  protected boolean memOwn;

  protected CCoordinateSystemManage(long cPtr, boolean cMemoryOwn) {
    memOwn = cMemoryOwn;
    this.cPtr = cPtr;
  }

  protected static long getCPtr(CCoordinateSystemManage obj) {
    return obj == null ? 0 : obj.cPtr;
  }

  /**
   * Deletes the native object only when owned, then zeroes the handle so repeated calls and
   * finalize do nothing.
   */
  public synchronized void release() {
    if (cPtr != 0) {
      if (memOwn) {
        memOwn = false;
        coordinateconvertlibJNI.delete_CCoordinateSystemManage(cPtr);
      }
      cPtr = 0;
    }
  }

  public String getAdvancePassword() {
    return coordinateconvertlibJNI.CCoordinateSystemManage_getAdvancePassword(cPtr, this);
  }

  public tagCoordinateSystemParameter getCoordinateSystemParameter() {
    // Returns a new owning wrapper on each call, independent of this manager's lifetime.
    return new tagCoordinateSystemParameter(coordinateconvertlibJNI.CCoordinateSystemManage_getCoordinateSystemParameter(cPtr, this), true);
  }

  /**
   * Returns a single int, while setLimitDate takes year, month and day separately; the packing is
   * done natively.
   */
  public int getLimitDate() {
    return coordinateconvertlibJNI.CCoordinateSystemManage_getLimitDate(cPtr, this);
  }

  public String getLimitDevice() {
    return coordinateconvertlibJNI.CCoordinateSystemManage_getLimitDevice(cPtr, this);
  }

  @Override
  protected void finalize() {
    release();
  }

  public String getPassword() {
    return coordinateconvertlibJNI.CCoordinateSystemManage_getPassword(cPtr, this);
  }

  public void initialize() {
    coordinateconvertlibJNI.CCoordinateSystemManage_initialize(cPtr, this);
  }

  public boolean isEncrypt() {
    return coordinateconvertlibJNI.CCoordinateSystemManage_isEncrypt(cPtr, this);
  }

  /**
   * The file path goes to native code as a Java string; the boolean is the native result.
   */
  public boolean read(String fileName) {
    return coordinateconvertlibJNI.CCoordinateSystemManage_read(cPtr, this, fileName);
  }

  /**
   * Writes to fileName under the current settings and reports native success.
   */
  public boolean save(String fileName) {
    return coordinateconvertlibJNI.CCoordinateSystemManage_save(cPtr, this, fileName);
  }

  public void setAdvancePassword(String password) {
    coordinateconvertlibJNI.CCoordinateSystemManage_setAdvancePassword(cPtr, this, password);
  }

  public void setCoordinateSystemParameter(tagCoordinateSystemParameter value) {
    coordinateconvertlibJNI.CCoordinateSystemManage_setCoordinateSystemParameter(cPtr, this, tagCoordinateSystemParameter.getCPtr(value), value);
  }

  public void setEncrypt(boolean bEncrypt) {
    coordinateconvertlibJNI.CCoordinateSystemManage_setEncrypt(cPtr, this, bEncrypt);
  }

  /**
   * The three parts are passed separately; getLimitDate returns them natively combined into one
   * int.
   */
  public void setLimitDate(int nYear, int nMonth, int nDay) {
    coordinateconvertlibJNI.CCoordinateSystemManage_setLimitDate(cPtr, this, nYear, nMonth, nDay);
  }

  public void setLimitDevice(String deviceId) {
    coordinateconvertlibJNI.CCoordinateSystemManage_setLimitDevice(cPtr, this, deviceId);
  }

  public void setPassword(String password) {
    coordinateconvertlibJNI.CCoordinateSystemManage_setPassword(cPtr, this, password);
  }

  /**
   * Creates and owns a new native manager.
   */
  public CCoordinateSystemManage() {
    this(coordinateconvertlibJNI.new_CCoordinateSystemManage(), true);
  }

  /**
   * Alias that delegates to setCoordinateSystemParameter.
   */
  public void setParameter(tagCoordinateSystemParameter value) {
    setCoordinateSystemParameter(value);
  }
}
