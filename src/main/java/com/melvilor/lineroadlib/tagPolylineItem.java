/*
 * Wraps one native polyline segment record: start and end names, coordinates and heights, azimuth,
 * length, mileage, two connect flags and an InputType mode. Each accessor sends the stored handle
 * and this wrapper to one lineroadLibJNI call, so all field values live natively and the Java
 * object holds only the handle and an ownership flag. The native side also parses and prints a
 * text line, takes values from another item, and computes stake results and nodes at a mileage.
 * The trailing alias methods only rename fields, with X mapped to north and Y to east.
 */
package com.melvilor.lineroadlib;

public class tagPolylineItem {
  /**
   * True when this wrapper allocated the native object and so must free it. delete() clears the
   * flag before freeing, so the free happens once.
   */
  protected boolean swigCMemOwn;
  /**
   * Native address of the record. It is 0 when none is held or after delete(), and every accessor
   * passes it as-is.
   */
  private long swigCPtr;

  protected tagPolylineItem(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Lets other wrappers pass this item to native calls. A null item becomes handle 0, which is
   * what set(null) would send.
   */
  protected static long getCPtr(tagPolylineItem obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void setAzimuth(double value) {
    lineroadLibJNI.tagPolylineItem_azimuth_set(swigCPtr, this, value);
  }

  public void setConnectMileage(boolean value) {
    lineroadLibJNI.tagPolylineItem_connectMileage_set(swigCPtr, this, value);
  }

  public void setConnectPoint(boolean value) {
    lineroadLibJNI.tagPolylineItem_connectPoint_set(swigCPtr, this, value);
  }

  public void setEndEast(double value) {
    lineroadLibJNI.tagPolylineItem_endEast_set(swigCPtr, this, value);
  }

  public void setEndHeight(double value) {
    lineroadLibJNI.tagPolylineItem_endHeight_set(swigCPtr, this, value);
  }

  public void setEndName(String value) {
    lineroadLibJNI.tagPolylineItem_endName_set(swigCPtr, this, value);
  }

  public void setEndNorth(double value) {
    lineroadLibJNI.tagPolylineItem_endNorth_set(swigCPtr, this, value);
  }

  public void setHeightDiff(double value) {
    lineroadLibJNI.tagPolylineItem_heightDiff_set(swigCPtr, this, value);
  }

  /**
   * value.swigValue() runs before the native call, so a null mode throws NullPointerException and
   * the native field is left unchanged.
   */
  public void setInputType(InputType value) {
    lineroadLibJNI.tagPolylineItem_inputType_set(swigCPtr, this, value.swigValue());
  }

  public void setLength(double value) {
    lineroadLibJNI.tagPolylineItem_length_set(swigCPtr, this, value);
  }

  public void setMileage(double value) {
    lineroadLibJNI.tagPolylineItem_mileage_set(swigCPtr, this, value);
  }

  public void setName(String value) {
    lineroadLibJNI.tagPolylineItem_name_set(swigCPtr, this, value);
  }

  public void setStartEast(double value) {
    lineroadLibJNI.tagPolylineItem_startEast_set(swigCPtr, this, value);
  }

  public void setStartHeight(double value) {
    lineroadLibJNI.tagPolylineItem_startHeight_set(swigCPtr, this, value);
  }

  public void setStartName(String value) {
    lineroadLibJNI.tagPolylineItem_startName_set(swigCPtr, this, value);
  }

  public void setStartNorth(double value) {
    lineroadLibJNI.tagPolylineItem_startNorth_set(swigCPtr, this, value);
  }

  /**
   * The native result code is mapped through RoadErrorType.fromValue, which throws
   * IllegalArgumentException for a code with no matching constant. pStakeResult is filled in on
   * the native side.
   */
  public RoadErrorType stakeCalculate(double dX, double dY, double dH, tagStakeResult pStakeResult) {
    return RoadErrorType.fromValue(lineroadLibJNI.tagPolylineItem_stakeCalculate(swigCPtr, this, dX, dY, dH, tagStakeResult.getCPtr(pStakeResult), pStakeResult));
  }

  /**
   * Frees an owned native record once and zeroes the handle. A non-owning wrapper only drops its
   * handle.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        lineroadLibJNI.delete_tagPolylineItem(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public double getAzimuth() {
    return lineroadLibJNI.tagPolylineItem_azimuth_get(swigCPtr, this);
  }

  public boolean getConnectMileage() {
    return lineroadLibJNI.tagPolylineItem_connectMileage_get(swigCPtr, this);
  }

  /**
   * Runs delete() when the garbage collector finalizes the wrapper, so an owned record that was
   * never freed explicitly is released then. After an explicit delete() it finds handle 0 and does
   * nothing.
   */
  protected void finalize() {
    delete();
  }

  public boolean getConnectPoint() {
    return lineroadLibJNI.tagPolylineItem_connectPoint_get(swigCPtr, this);
  }

  public double getEndEast() {
    return lineroadLibJNI.tagPolylineItem_endEast_get(swigCPtr, this);
  }

  public double getEndHeight() {
    return lineroadLibJNI.tagPolylineItem_endHeight_get(swigCPtr, this);
  }

  public String getEndName() {
    return lineroadLibJNI.tagPolylineItem_endName_get(swigCPtr, this);
  }

  public double getEndNorth() {
    return lineroadLibJNI.tagPolylineItem_endNorth_get(swigCPtr, this);
  }

  public double getHeightDiff() {
    return lineroadLibJNI.tagPolylineItem_heightDiff_get(swigCPtr, this);
  }

  public double getTowerHeight() {
    return lineroadLibJNI.tagPolylineItem_towerHeight_get(swigCPtr, this);
  }

  public double getBisectorAngle() {
    return lineroadLibJNI.tagPolylineItem_bisectorAngle_get(swigCPtr, this);
  }

  public double getSideOffset() {
    return lineroadLibJNI.tagPolylineItem_sideOffset_get(swigCPtr, this);
  }

  /**
   * Unlike getHeightDiff, which reads the stored heightDiff field, this calls a separate native
   * method.
   */
  public double getHeightDiffValue() {
    return lineroadLibJNI.tagPolylineItem_getHeightDiffValue(swigCPtr, this);
  }

  public InputType getInputType() {
    return InputType.fromSwigValue(lineroadLibJNI.tagPolylineItem_inputType_get(swigCPtr, this));
  }

  public String getKeyId() {
    return lineroadLibJNI.tagPolylineItem_getKeyId(swigCPtr, this);
  }

  public double getLength() {
    return lineroadLibJNI.tagPolylineItem_length_get(swigCPtr, this);
  }

  /**
   * Calls a native method, unlike getLength, which reads the stored length field.
   */
  public double getLengthValue() {
    return lineroadLibJNI.tagPolylineItem_getLengthValue(swigCPtr, this);
  }

  public double getMileage() {
    return lineroadLibJNI.tagPolylineItem_mileage_get(swigCPtr, this);
  }

  public String getName() {
    return lineroadLibJNI.tagPolylineItem_name_get(swigCPtr, this);
  }

  /**
   * Passes the handle that tagStakeNode.nativeHandleOf gives for pStakeNode, along with the node
   * itself, so the native side can fill it. The native boolean is returned unchanged.
   */
  public boolean getNodeFromMileage(double dMileage, double dOffset, tagStakeNode pStakeNode) {
    return lineroadLibJNI.tagPolylineItem_getNodeFormMileage(swigCPtr, this, dMileage, dOffset, tagStakeNode.nativeHandleOf(pStakeNode), pStakeNode);
  }

  public String toString() {
    return lineroadLibJNI.tagPolylineItem_toString(swigCPtr, this);
  }

  public double getStartEast() {
    return lineroadLibJNI.tagPolylineItem_startEast_get(swigCPtr, this);
  }

  public double getStartHeight() {
    return lineroadLibJNI.tagPolylineItem_startHeight_get(swigCPtr, this);
  }

  public String getStartName() {
    return lineroadLibJNI.tagPolylineItem_startName_get(swigCPtr, this);
  }

  public double getStartNorth() {
    return lineroadLibJNI.tagPolylineItem_startNorth_get(swigCPtr, this);
  }

  public void parseString(String strLine) {
    lineroadLibJNI.tagPolylineItem_parseString(swigCPtr, this, strLine);
  }

  /**
   * Hands varData's handle to the native set routine for this record. A null varData is sent as
   * handle 0.
   */
  public void set(tagPolylineItem varData) {
    lineroadLibJNI.tagPolylineItem_set(swigCPtr, this, tagPolylineItem.getCPtr(varData), varData);
  }

  public tagPolylineItem() {
    this(lineroadLibJNI.new_tagPolylineItem(), true);
  }

  /**
   * Each constant carries the integer the native field stores. TYPE_START_END is pinned to 0 and
   * the other two take the following counter values, giving 0, 1 and 2.
   */
  public enum InputType {
    TYPE_START_END(0),
    TYPE_START_AZIMUTH_LENGTH,
    TYPE_END_AZIMUTH_LENGTH;

    public final int swigValue() {
      return swigValue;
    }

    /**
     * Fast path: when a value equals its constant's position, that slot is returned directly, so 1
     * gives TYPE_START_AZIMUTH_LENGTH. Otherwise every constant is scanned, and a value such as 5
     * that matches none throws IllegalArgumentException.
     */
    public static InputType fromSwigValue(int swigValue) {
      InputType[] swigValues = InputType.class.getEnumConstants();
      if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
        return swigValues[swigValue];
      for (InputType swigEnum : swigValues)
        if (swigEnum.swigValue == swigValue)
          return swigEnum;
      throw new IllegalArgumentException("No enum " + InputType.class + " with value " + swigValue);
    }

    @SuppressWarnings("unused")
    private InputType() {
      // Takes the next counter value and advances the counter, so an unnumbered constant is
      // numbered one past the constant declared before it.
      this.swigValue = SwigNext.next++;
    }

    @SuppressWarnings("unused")
    private InputType(int swigValue) {
      this.swigValue = swigValue;
      // Moves the counter past an explicit value so that later implicit constants continue from
      // it.
      SwigNext.next = swigValue+1;
    }

    @SuppressWarnings("unused")
    private InputType(InputType swigEnum) {
      // Reuses another constant's number and moves the counter past it.
      this.swigValue = swigEnum.swigValue;
      SwigNext.next = this.swigValue+1;
    }

    private final int swigValue;

    // Holds the running counter for implicitly numbered constants
    private static class SwigNext {
      /**
       * The counter sits in a nested class because enum constructors may not read the enum's own
       * non-constant static fields. This class is initialized on first use from those
       * constructors.
       */
      private static int next;
    }
  }

  /**
   * The segment's start mileage is the item's single mileage field.
   */
  public double getStartMileage() {
    return getMileage();
  }

  /**
   * X maps to north and Y to east, so getStartX() returns the start north coordinate and
   * getStartY() returns the start east coordinate.
   */
  public double getStartX() {
    return getStartNorth();
  }

  public double getStartY() {
    return getStartEast();
  }

  public double getStartZ() {
    return getStartHeight();
  }

  public double getEndX() {
    return getEndNorth();
  }

  public double getEndY() {
    return getEndEast();
  }

  public double getHeightDifference() {
    return getHeightDiff();
  }

  /**
   * Alias that hands the whole line to the native parser.
   */
  public void parse(String value) {
    parseString(value);
  }
}
