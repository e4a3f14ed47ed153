/*
 * Wraps a native cross-section ground line held behind a long handle: a sequence of tagSectionNode
 * points addressed by index, plus a mileage, an afterMileage flag, a road height difference and
 * left and right cut and fill values. Nodes are added, inserted, replaced, removed and read by
 * index through native calls, and size and getNodeCount report how many there are. Owned records
 * come from the two public constructors and are freed once by release or finalize.
 */
package com.melvilor.lineroadlib;

/**
 * 横断地面线数据包.
 */
public class tagCrossSectSurfItem {
  /**
   * When true, release deletes the native ground line; false leaves freeing to another owner.
   */
  protected boolean memoryOwned;
  private long cPtr;

  protected tagCrossSectSurfItem(long cPtr, boolean memoryOwned) {
    this.memoryOwned = memoryOwned;
    this.cPtr = cPtr;
  }

  /**
   * Null becomes a zero handle, which the copy constructor relies on.
   */
  protected static long getCPtr(tagCrossSectSurfItem obj) {
    return (obj == null) ? 0 : obj.cPtr;
  }

  /**
   * The cut and fill setters and getters call native functions named set and get rather than plain
   * field accessors.
   */
  public void setRightFill(double value) {
    lineroadLibJNI.tagCrossSectSurfItem_setRightFill(cPtr, this, value);
  }

  public void setRoadHeightDiff(double value) {
    lineroadLibJNI.tagCrossSectSurfItem_roadHeightDiff_set(cPtr, this, value);
  }

  /**
   * @return 横断地面线站点数量.
   */
  public int size() {
    return lineroadLibJNI.tagCrossSectSurfItem_size(cPtr, this);
  }

  /**
   * @brief 添加一个横断地面线站点.已有则修改
   * @param node 横断地面线点位.
   */
  public void add(tagSectionNode node) {
    // Calls the add overload without an index; insert uses the overload that also takes a
    // position.
    lineroadLibJNI.tagCrossSectSurfItem_add__SWIG_1(cPtr, this, tagSectionNode.getCPtr(node), node);
  }

  /**
   * @brief 添加一个横断地面线站点.
   * @param node 横断地面线点位.
   * @param idx 位置索引号,-1为最后.
   */
  public void insert(tagSectionNode node, int idx) {
    // Forwards idx without any Java-side bounds check; -1 appends.
    lineroadLibJNI.tagCrossSectSurfItem_add__SWIG_0(cPtr, this, tagSectionNode.getCPtr(node), node, idx);
  }

  public void clear() {
    lineroadLibJNI.tagCrossSectSurfItem_clear(cPtr, this);
  }

  /**
   * @brief 注销内存控制权.
   */
  public synchronized void release() {
    // Zeroes the handle after the first call so the finalizer and repeated calls skip the delete;
    // synchronized prevents a double delete across threads.
    if (cPtr != 0) {
      if (memoryOwned) {
        memoryOwned=false;
        lineroadLibJNI.delete_tagCrossSectSurfItem(cPtr);
      }
      cPtr=0;
    }
  }

  /**
   * @param index 位置.
   * @return 指定的横断地面线站点.
   */
  public tagSectionNode getNode(int index) {
    // Wraps the returned native node with ownership true, so releasing the node frees that native
    // object apart from this list.
    return new tagSectionNode(lineroadLibJNI.tagCrossSectSurfItem_get(cPtr, this, index), true);
  }

  /**
   * @return true:后半部. false:前半部.
   */
  public boolean isAfterMileage() {
    return lineroadLibJNI.tagCrossSectSurfItem_afterMileage_get(cPtr, this);
  }

  @Override
  protected void finalize() {
    release();
  }

  /**
   * @param leftOffset 左偏距.
   * @param rightOffset 右偏距.
   * @return 根据偏距截取后的部分.
   */
  public tagCrossSectionItem getCrossSection(double leftOffset, double rightOffset) {
    // The returned section owns its native object and needs its own release or finalization.
    return new tagCrossSectionItem(lineroadLibJNI.tagCrossSectSurfItem_getCrossSectionItem(cPtr, this, leftOffset, rightOffset), true);
  }

  public double getLeftCut() {
    return lineroadLibJNI.tagCrossSectSurfItem_getLeftCut(cPtr, this);
  }

  public double getLeftFill() {
    return lineroadLibJNI.tagCrossSectSurfItem_getLeftFill(cPtr, this);
  }

  /**
   * @return 左偏距.
   */
  public double getLeftOffset() {
    return lineroadLibJNI.tagCrossSectSurfItem_getLeftOffset(cPtr, this);
  }

  /**
   * @return 横断面的道路里程.
   */
  public double getMileage() {
    return lineroadLibJNI.tagCrossSectSurfItem_mileage_get(cPtr, this);
  }

  public double getRightCut() {
    return lineroadLibJNI.tagCrossSectSurfItem_getRightCut(cPtr, this);
  }

  public double getRightFill() {
    return lineroadLibJNI.tagCrossSectSurfItem_getRightFill(cPtr, this);
  }

  /**
   * @return 右偏距.
   */
  public double getRightOffset() {
    return lineroadLibJNI.tagCrossSectSurfItem_getRightOffset(cPtr, this);
  }

  /**
   * @return 横断中线位置的地面线相对道路的高差.
   */
  public double getRoadHeightDiff() {
    return lineroadLibJNI.tagCrossSectSurfItem_roadHeightDiff_get(cPtr, this);
  }

  /**
   * @brief 是否左右偏等同.
   * @return true:左右偏等同.
   */
  public boolean isEqual(double design, boolean bCheckSurface) {
    return lineroadLibJNI.tagCrossSectSurfItem_isEqual(cPtr, this, design, bCheckSurface);
  }

  /**
   * @brief 从字符串中解析横断地面线.
   * @param str 字符串.
   */
  public void parseString(String str) {
    lineroadLibJNI.tagCrossSectSurfItem_parseString(cPtr, this, str);
  }

  /**
   * @brief 重新设置所有站点名称.自动设置为左 右
   */
  public void resetNodeName() {
    lineroadLibJNI.tagCrossSectSurfItem_reSetNodeName(cPtr, this);
  }

  /**
   * @brief 删除一个横断地面线站点.
   * @param index 位置索引号.
   */
  public void remove(int index) {
    lineroadLibJNI.tagCrossSectSurfItem_remove(cPtr, this, index);
  }

  /**
   * @return 转换为字符串.
   */
  @Override
  public String toString() {
    return lineroadLibJNI.tagCrossSectSurfItem_toString(cPtr, this);
  }

  /**
   * @brief 修改指定位置处的站点内容.
   * @param index 位置索引号.
   * @param node 指定的横断地面线站点.
   */
  public void set(int index, tagSectionNode node) {
    // Replaces the node at index through native code; the passed node keeps its own handle and
    // ownership.
    lineroadLibJNI.tagCrossSectSurfItem_set(cPtr, this, index, tagSectionNode.getCPtr(node), node);
  }

  /**
   * @param value true:后半部. false:前半部.
   */
  public void setAfterMileage(boolean value) {
    lineroadLibJNI.tagCrossSectSurfItem_afterMileage_set(cPtr, this, value);
  }

  public void setLeftCut(double value) {
    lineroadLibJNI.tagCrossSectSurfItem_setLeftCut(cPtr, this, value);
  }

  public void setLeftFill(double value) {
    lineroadLibJNI.tagCrossSectSurfItem_setLeftFill(cPtr, this, value);
  }

  /**
   * @param value 横断面的道路里程.
   */
  public void setMileage(double value) {
    lineroadLibJNI.tagCrossSectSurfItem_mileage_set(cPtr, this, value);
  }

  public void setRightCut(double value) {
    lineroadLibJNI.tagCrossSectSurfItem_setRightCut(cPtr, this, value);
  }

  /**
   * @brief 构造函数.
   */
  public tagCrossSectSurfItem() {
    // Creates and owns a new native ground line.
    this(lineroadLibJNI.new_tagCrossSectSurfItem__SWIG_0(), true);
  }

  /**
   * @brief 拷贝构造函数.
   * @param copyItem 横断地面线.
   */
  public tagCrossSectSurfItem(tagCrossSectSurfItem copyItem) {
    // Builds a new owned record from copyItem's handle; a null copyItem becomes a zero handle via
    // getCPtr.
    this(lineroadLibJNI.new_tagCrossSectSurfItem__SWIG_1(tagCrossSectSurfItem.getCPtr(copyItem), copyItem), true);
  }

  public int getNodeCount() {
    // Returns the same count as size.
    return size();
  }
}
