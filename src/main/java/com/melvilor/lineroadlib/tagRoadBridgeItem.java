/*
 * Wraps a native road bridge record: mileage and key mileage, road centre east, north, elevation
 * and azimuth, left and right lengths, front and back widths, cross angle and slope, an integer
 * type, flags, a name and a note. Each accessor sends the stored handle and this wrapper to one
 * lineroadLibJNI call, so all field values live natively. The native side also parses and prints a
 * text line, takes values from another item, and fills a node for a chosen side. The closing alias
 * methods only rename fields: the centre getters read the road coordinates and elevation, and the
 * width getters read the left and right lengths.
 */
package com.melvilor.lineroadlib;

public class tagRoadBridgeItem {
  /**
   * Set when this wrapper allocated the native record and must free it. delete() clears it first
   * so the native free runs once.
   */
  protected boolean swigCMemOwn;
  /**
   * Native address passed to every accessor. It becomes 0 after delete().
   */
  private long swigCPtr;

  protected tagRoadBridgeItem(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * A null item yields handle 0, which is how set(null) and other callers pass it.
   */
  protected static long getCPtr(tagRoadBridgeItem obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void setCrossSlope(double value) {
    lineroadLibJNI.tagRoadBridgeItem_crossSlope_set(swigCPtr, this, value);
  }

  public void setFrontWidth(double value) {
    lineroadLibJNI.tagRoadBridgeItem_frontWidth_set(swigCPtr, this, value);
  }

  public void setInputAzimuth(boolean value) {
    lineroadLibJNI.tagRoadBridgeItem_inputAzimuth_set(swigCPtr, this, value);
  }

  public void setKeyMileage(double value) {
    lineroadLibJNI.tagRoadBridgeItem_keyMileage_set(swigCPtr, this, value);
  }

  public void setLeftLength(double value) {
    lineroadLibJNI.tagRoadBridgeItem_leftLength_set(swigCPtr, this, value);
  }

  public void setMileage(double value) {
    lineroadLibJNI.tagRoadBridgeItem_mileage_set(swigCPtr, this, value);
  }

  public void setName(String value) {
    lineroadLibJNI.tagRoadBridgeItem_name_set(swigCPtr, this, value);
  }

  public void setNote(String value) {
    lineroadLibJNI.tagRoadBridgeItem_note_set(swigCPtr, this, value);
  }

  public void setRightLength(double value) {
    lineroadLibJNI.tagRoadBridgeItem_rightLength_set(swigCPtr, this, value);
  }

  public void setRoadAzimuth(double value) {
    lineroadLibJNI.tagRoadBridgeItem_roadAzimuth_set(swigCPtr, this, value);
  }

  public void setRoadEast(double value) {
    lineroadLibJNI.tagRoadBridgeItem_roadEast_set(swigCPtr, this, value);
  }

  public void setRoadElevation(double value) {
    lineroadLibJNI.tagRoadBridgeItem_roadElevation_set(swigCPtr, this, value);
  }

  public void setRoadNorth(double value) {
    lineroadLibJNI.tagRoadBridgeItem_roadNorth_set(swigCPtr, this, value);
  }

  /**
   * Frees only when owned, then zeroes the handle, so repeated calls and the later finalizer do
   * nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        lineroadLibJNI.delete_tagRoadBridgeItem(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean getAfterMileage() {
    return lineroadLibJNI.tagRoadBridgeItem_afterMileage_get(swigCPtr, this);
  }

  public double getBackWidth() {
    return lineroadLibJNI.tagRoadBridgeItem_backWidth_get(swigCPtr, this);
  }

  /**
   * The type is a raw int with no enum mapping, so any integer passes to and from the native field
   * as-is.
   */
  public int getBridgeType() {
    return lineroadLibJNI.tagRoadBridgeItem_bridgeType_get(swigCPtr, this);
  }

  public double getCrossAngle() {
    return lineroadLibJNI.tagRoadBridgeItem_crossAngle_get(swigCPtr, this);
  }

  /**
   * Releases an owned native record that was not freed explicitly, by running the same guarded
   * delete().
   */
  protected void finalize() {
    delete();
  }

  public double getCrossSlope() {
    return lineroadLibJNI.tagRoadBridgeItem_crossSlope_get(swigCPtr, this);
  }

  public double getFrontWidth() {
    return lineroadLibJNI.tagRoadBridgeItem_frontWidth_get(swigCPtr, this);
  }

  public boolean getInputAzimuth() {
    return lineroadLibJNI.tagRoadBridgeItem_inputAzimuth_get(swigCPtr, this);
  }

  public double getKeyMileage() {
    return lineroadLibJNI.tagRoadBridgeItem_keyMileage_get(swigCPtr, this);
  }

  public double getLeftLength() {
    return lineroadLibJNI.tagRoadBridgeItem_leftLength_get(swigCPtr, this);
  }

  public double getMileage() {
    return lineroadLibJNI.tagRoadBridgeItem_mileage_get(swigCPtr, this);
  }

  public String getName() {
    return lineroadLibJNI.tagRoadBridgeItem_name_get(swigCPtr, this);
  }

  /**
   * Sends pNode's handle so the native side can fill that node for the side given by nSide. A null
   * pNode is sent as handle 0, and the native boolean is returned unchanged.
   */
  public boolean getNode(int nSide, tagNodeNE pNode) {
    return lineroadLibJNI.tagRoadBridgeItem_getNode(swigCPtr, this, nSide, tagNodeNE.getCPtr(pNode), pNode);
  }

  public String getNote() {
    return lineroadLibJNI.tagRoadBridgeItem_note_get(swigCPtr, this);
  }

  public double getRightLength() {
    return lineroadLibJNI.tagRoadBridgeItem_rightLength_get(swigCPtr, this);
  }

  public double getRoadAzimuth() {
    return lineroadLibJNI.tagRoadBridgeItem_roadAzimuth_get(swigCPtr, this);
  }

  public double getRoadEast() {
    return lineroadLibJNI.tagRoadBridgeItem_roadEast_get(swigCPtr, this);
  }

  public double getRoadElevation() {
    return lineroadLibJNI.tagRoadBridgeItem_roadElevation_get(swigCPtr, this);
  }

  public double getRoadNorth() {
    return lineroadLibJNI.tagRoadBridgeItem_roadNorth_get(swigCPtr, this);
  }

  public String toString() {
    return lineroadLibJNI.tagRoadBridgeItem_toString(swigCPtr, this);
  }

  public void parseString(String strLine) {
    lineroadLibJNI.tagRoadBridgeItem_parseString(swigCPtr, this, strLine);
  }

  /**
   * Passes varData's handle to the native set routine for this record. A null argument is sent as
   * handle 0.
   */
  public void set(tagRoadBridgeItem varData) {
    lineroadLibJNI.tagRoadBridgeItem_set(swigCPtr, this, tagRoadBridgeItem.getCPtr(varData), varData);
  }

  public void setAfterMileage(boolean value) {
    lineroadLibJNI.tagRoadBridgeItem_afterMileage_set(swigCPtr, this, value);
  }

  public void setBackWidth(double value) {
    lineroadLibJNI.tagRoadBridgeItem_backWidth_set(swigCPtr, this, value);
  }

  public void setBridgeType(int value) {
    lineroadLibJNI.tagRoadBridgeItem_bridgeType_set(swigCPtr, this, value);
  }

  public void setCrossAngle(double value) {
    lineroadLibJNI.tagRoadBridgeItem_crossAngle_set(swigCPtr, this, value);
  }

  public tagRoadBridgeItem() {
    this(lineroadLibJNI.new_tagRoadBridgeItem(), true);
  }

  /**
   * The angle alias reads and writes the cross angle field.
   */
  public double getAngle() {
    return getCrossAngle();
  }

  public void setAngle(double value) {
    setCrossAngle(value);
  }

  public double getCenterEast() {
    return getRoadEast();
  }

  public double getCenterNorth() {
    return getRoadNorth();
  }

  public double getCenterHeight() {
    return getRoadElevation();
  }

  /**
   * The width aliases read the left and right length fields, not frontWidth or backWidth.
   */
  public double getLeftWidth() {
    return getLeftLength();
  }

  public double getRightWidth() {
    return getRightLength();
  }
}
