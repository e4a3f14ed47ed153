/*
 * Wraps a native conical slope record through a long handle held with an ownership flag,
 * forwarding each setter and getter pair to lineroadLibJNI. The road fields (north, east,
 * elevation, azimuth, slope, length) and the cross fields (angle, length, slope) are stored
 * natively. getCrossLengthValue, getRoadLengthValue, getKeyNode, getNodeList and toString call
 * their own native functions rather than field getters. Data can be filled field by field, from a
 * string through parseString, or copied from another item with set. The public constructor creates
 * and owns a new record that release or finalize frees once.
 */
package com.melvilor.lineroadlib;

public class tagConicalSlopeItem {
  /**
   * True means release deletes the native record; false means another owner frees it and release
   * only clears the handle.
   */
  protected boolean memoryOwned;
  private long cPtr;

  protected tagConicalSlopeItem(long cPtr, boolean memoryOwned) {
    this.memoryOwned = memoryOwned;
    this.cPtr = cPtr;
  }

  /**
   * Returns 0 for a null item, which set then passes on for a null argument.
   */
  protected static long getCPtr(tagConicalSlopeItem obj) {
    return (obj == null) ? 0 : obj.cPtr;
  }

  /**
   * Setters write straight into the native record and no Java field caches a value, so each getter
   * reads what the native side currently holds.
   */
  public void setAfterMileage(boolean value) {
    lineroadLibJNI.tagConicalSlopeItem_afterMileage_set(cPtr, this, value);
  }

  public void setCrossAngle(double value) {
    lineroadLibJNI.tagConicalSlopeItem_crossAngle_set(cPtr, this, value);
  }

  public void setCrossLength(double value) {
    lineroadLibJNI.tagConicalSlopeItem_crossLength_set(cPtr, this, value);
  }

  public void setCrossSlope(double value) {
    lineroadLibJNI.tagConicalSlopeItem_crossSlope_set(cPtr, this, value);
  }

  public void setDirectionType(int value) {
    lineroadLibJNI.tagConicalSlopeItem_directionType_set(cPtr, this, value);
  }

  /**
   * Selects between the two control modes reported by isInputAzimuth.
   */
  public void setInputAzimuth(boolean value) {
    lineroadLibJNI.tagConicalSlopeItem_inputAzimuth_set(cPtr, this, value);
  }

  /**
   * Takes the raw code listed at getInputType, -1 to 2; nothing on the Java side checks the range.
   */
  public void setInputType(int value) {
    lineroadLibJNI.tagConicalSlopeItem_inputType_set(cPtr, this, value);
  }

  public void setKeyMileage(double value) {
    lineroadLibJNI.tagConicalSlopeItem_keyMileage_set(cPtr, this, value);
  }

  public void setMileage(double value) {
    lineroadLibJNI.tagConicalSlopeItem_mileage_set(cPtr, this, value);
  }

  public void setName(String value) {
    lineroadLibJNI.tagConicalSlopeItem_name_set(cPtr, this, value);
  }

  public void setOffsetLength(double value) {
    lineroadLibJNI.tagConicalSlopeItem_offsetLength_set(cPtr, this, value);
  }

  public void setRoadAzimuth(double value) {
    lineroadLibJNI.tagConicalSlopeItem_roadAzimuth_set(cPtr, this, value);
  }

  public void setRoadEast(double value) {
    lineroadLibJNI.tagConicalSlopeItem_roadEast_set(cPtr, this, value);
  }

  public void setRoadElevation(double value) {
    lineroadLibJNI.tagConicalSlopeItem_roadElevation_set(cPtr, this, value);
  }

  public void setRoadLength(double value) {
    lineroadLibJNI.tagConicalSlopeItem_roadLength_set(cPtr, this, value);
  }

  public void setRoadNorth(double value) {
    lineroadLibJNI.tagConicalSlopeItem_roadNorth_set(cPtr, this, value);
  }

  public void setRoadSlope(double value) {
    lineroadLibJNI.tagConicalSlopeItem_roadSlope_set(cPtr, this, value);
  }

  public void setSlopeHeight(double value) {
    lineroadLibJNI.tagConicalSlopeItem_slopeHeight_set(cPtr, this, value);
  }

  /**
   * @brief 注销内存控制权.
   */
  public synchronized void release() {
    // Zeroing the handle after the first call makes later calls, including the finalizer's, skip
    // the delete; synchronized prevents two threads from deleting twice.
    if (cPtr != 0) {
      if (memoryOwned) {
        memoryOwned=false;
        lineroadLibJNI.delete_tagConicalSlopeItem(cPtr);
      }
      cPtr=0;
    }
  }

  /**
   * @return true:后半部. false:前半部.
   */
  public boolean isAfterMileage() {
    return lineroadLibJNI.tagConicalSlopeItem_afterMileage_get(cPtr, this);
  }

  /**
   * @return 得到坡的中心线与路线的夹角.
   */
  public double getCrossAngle() {
    return lineroadLibJNI.tagConicalSlopeItem_crossAngle_get(cPtr, this);
  }

  /**
   * @return 得到坡长在中心线的投影长度.
   */
  public double getCrossLength() {
    return lineroadLibJNI.tagConicalSlopeItem_crossLength_get(cPtr, this);
  }

  /**
   * @return 有效的投影长度.
   */
  public double getCrossLengthValue() {
    return lineroadLibJNI.tagConicalSlopeItem_getCrossLengthValue(cPtr, this);
  }

  /**
   * Releases an owned record at garbage collection if release was not called first.
   */
  @Override
  protected void finalize() {
    release();
  }

  /**
   * @return 得到坡的中心线与道路的平行线组成的平面中的竖向坡度.
   */
  public double getCrossSlope() {
    return lineroadLibJNI.tagConicalSlopeItem_crossSlope_get(cPtr, this);
  }

  /**
   * @return 得到坡体方向类型.
   */
  public int getDirectionType() {
    return lineroadLibJNI.tagConicalSlopeItem_directionType_get(cPtr, this);
  }

  /**
   * @return true:控制:方位角. false:控制:方向+坡度.
   */
  public boolean isInputAzimuth() {
    return lineroadLibJNI.tagConicalSlopeItem_inputAzimuth_get(cPtr, this);
  }

  /**
   * @return 得到坡顶点类型,-1:输入坡高. 0:输入中心点. 1:输入北坐标. 2:输入东坐标.
   */
  public int getInputType() {
    return lineroadLibJNI.tagConicalSlopeItem_inputType_get(cPtr, this);
  }

  /**
   * @return 得到坡顶点所在道路里程.
   */
  public double getKeyMileage() {
    return lineroadLibJNI.tagConicalSlopeItem_keyMileage_get(cPtr, this);
  }

  /**
   * @return 得到坡顶点.
   */
  public tagNodeNE getKeyNode() {
    // Wraps the returned native node with ownership true, so the node's own release or finalizer
    // deletes it, independently of this slope.
    return new tagNodeNE(lineroadLibJNI.tagConicalSlopeItem_getKeyNode(cPtr, this), true);
  }

  /**
   * @return 得到坡进点里程或出点里程.
   */
  public double getMileage() {
    return lineroadLibJNI.tagConicalSlopeItem_mileage_get(cPtr, this);
  }

  /**
   * @return 得到名称.
   */
  public String getName() {
    return lineroadLibJNI.tagConicalSlopeItem_name_get(cPtr, this);
  }

  /**
   * @brief 得到坡的底面投影四边形点位.
   * @param vecNodeItem 站点队列.
   * @return true:成功.
   */
  public boolean getNodeList(VectorNodeNE vecNodeItem) {
    // Sends the vector's handle from VectorNodeNE.getCPtr along with the vector, so results land
    // in the caller's vector rather than a new one; check the boolean before reading it.
    return lineroadLibJNI.tagConicalSlopeItem_getNodeList(cPtr, this, VectorNodeNE.getCPtr(vecNodeItem), vecNodeItem);
  }

  /**
   * @return 坡体偏移距.
   */
  public double getOffsetLength() {
    return lineroadLibJNI.tagConicalSlopeItem_offsetLength_get(cPtr, this);
  }

  public double getRoadAzimuth() {
    return lineroadLibJNI.tagConicalSlopeItem_roadAzimuth_get(cPtr, this);
  }

  public double getRoadEast() {
    return lineroadLibJNI.tagConicalSlopeItem_roadEast_get(cPtr, this);
  }

  public double getRoadElevation() {
    return lineroadLibJNI.tagConicalSlopeItem_roadElevation_get(cPtr, this);
  }

  public double getRoadLength() {
    return lineroadLibJNI.tagConicalSlopeItem_roadLength_get(cPtr, this);
  }

  /**
   * @return 转换为字符串.
   */
  @Override
  public String toString() {
    return lineroadLibJNI.tagConicalSlopeItem_toString(cPtr, this);
  }

  /**
   * @return 有效的道路长度.
   */
  public double getRoadLengthValue() {
    return lineroadLibJNI.tagConicalSlopeItem_getRoadLengthValue(cPtr, this);
  }

  public double getRoadNorth() {
    return lineroadLibJNI.tagConicalSlopeItem_roadNorth_get(cPtr, this);
  }

  public double getRoadSlope() {
    return lineroadLibJNI.tagConicalSlopeItem_roadSlope_get(cPtr, this);
  }

  /**
   * @return 得到坡的垂直差高.
   */
  public double getSlopeHeight() {
    return lineroadLibJNI.tagConicalSlopeItem_slopeHeight_get(cPtr, this);
  }

  /**
   * @brief 从字符串中解析坡特征点.
   * @param str 字符串.
   */
  public void parseString(String str) {
    lineroadLibJNI.tagConicalSlopeItem_parseString(cPtr, this, str);
  }

  /**
   * @brief 对坡特征点赋值.
   * @param item 坡特征点.
   */
  public void set(tagConicalSlopeItem item) {
    // Copies through native code using both handles; the Java ownership flags of this and item are
    // left unchanged.
    lineroadLibJNI.tagConicalSlopeItem_set(cPtr, this, tagConicalSlopeItem.getCPtr(item), item);
  }

  public tagConicalSlopeItem() {
    // Creates and owns a fresh native record.
    this(lineroadLibJNI.new_tagConicalSlopeItem(), true);
  }

}
