/*
 * Holds a name, an offset, a height and a type, and forwards each accessor to lineroadLibJNI
 * through the stored handle. Besides the native parse, print and clear operations, the trailing
 * methods are aliases: distance means offset and elevation means height.
 */
package com.melvilor.lineroadlib;

/**
 * Wrapper for one native cross-section node. nodeType is carried across JNI as an integer and
 * mapped through SectionPartType.
 */
public class tagSectionNode {
  protected boolean swigCMemOwn;
  private long swigCPtr;

  protected tagSectionNode(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(tagSectionNode obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void clear() {
    lineroadLibJNI.tagSectionNode_clear(swigCPtr, this);
  }

  /**
   * Frees the native node only when owned, then zeroes the handle, so a second call or the
   * finalizer does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        lineroadLibJNI.delete_tagSectionNode(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public double getHeight() {
    return lineroadLibJNI.tagSectionNode_height_get(swigCPtr, this);
  }

  public String getNodeName() {
    return lineroadLibJNI.tagSectionNode_nodeName_get(swigCPtr, this);
  }

  /**
   * Throws IllegalArgumentException if the native side stores an integer that matches no
   * SectionPartType constant.
   */
  public SectionPartType getNodeType() {
    return SectionPartType.fromValue(lineroadLibJNI.tagSectionNode_nodeType_get(swigCPtr, this));
  }

  /**
   * Releases an owned node at garbage collection through the same guarded delete().
   */
  protected void finalize() {
    delete();
  }

  public double getOffset() {
    return lineroadLibJNI.tagSectionNode_offset_get(swigCPtr, this);
  }

  public void parseString(String strLine) {
    lineroadLibJNI.tagSectionNode_parseString(swigCPtr, this, strLine);
  }

  public void setHeight(double value) {
    lineroadLibJNI.tagSectionNode_height_set(swigCPtr, this, value);
  }

  public void setNodeName(String value) {
    lineroadLibJNI.tagSectionNode_nodeName_set(swigCPtr, this, value);
  }

  public void setNodeType(SectionPartType value) {
    // value.getValue() runs before the native call, so a null type throws NullPointerException and
    // the native field is not touched.
    lineroadLibJNI.tagSectionNode_nodeType_set(swigCPtr, this, value.getValue());
  }

  public void setOffset(double value) {
    lineroadLibJNI.tagSectionNode_offset_set(swigCPtr, this, value);
  }

  public String toString() {
    return lineroadLibJNI.tagSectionNode_toString(swigCPtr, this);
  }

  public tagSectionNode() {
    this(lineroadLibJNI.new_tagSectionNode__SWIG_0(), true);
  }

  public tagSectionNode(tagSectionNode item) {
    // Creates a separately owned native node from item through the native copy overload. A null
    // item is sent as handle 0.
    this(lineroadLibJNI.new_tagSectionNode__SWIG_1(tagSectionNode.getCPtr(item), item), true);
  }

  public SectionPartType getType() {
    // getType only renames getNodeType, so it throws IllegalArgumentException in the same case.
    return getNodeType();
  }

  public String getName() {
    return getNodeName();
  }

  // The names the section template and the importers use for the same fields.

  public void setType(SectionPartType value) {
    setNodeType(value);
  }

  public double getDistance() {
    return getOffset();
  }

  public void setDistance(double value) {
    setOffset(value);
  }

  public void setElevation(double value) {
    setHeight(value);
  }

  public void setName(String value) {
    setNodeName(value);
  }
}
