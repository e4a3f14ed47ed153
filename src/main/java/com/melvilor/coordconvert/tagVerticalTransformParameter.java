/*
 * Wraps a native vertical transform record reached by pointer through coordinateconvertlibJNI. The
 * record holds a VerticalMode, an int geoid mode, a geoid file name, a height fit record and a
 * vertical balancing record. Nested getters return non-owning wrappers, or null for pointer 0, and
 * nested setters pass the value's pointer back. parseString fills the record from text, and
 * toString reads it back as text from native code. The public constructor owns the record and
 * release deletes it once; the methods after that constructor are second names for getMode and for
 * the nested and geoid accessors.
 */
package com.melvilor.coordconvert;

public class tagVerticalTransformParameter {
  protected boolean owned;
  private long nativePointer;

  protected tagVerticalTransformParameter(long cPtr, boolean cMemoryOwn) {
    this.owned = cMemoryOwn;
    this.nativePointer = cPtr;
  }

  protected static long getPointer(tagVerticalTransformParameter obj) {
    return (obj == null) ? 0 : obj.nativePointer;
  }

  public synchronized void release() {
    if (this.nativePointer != 0) {
      if (this.owned) {
        this.owned = false;
        coordinateconvertlibJNI.delete_tagVerticalTransformParameter(this.nativePointer);
      }
      this.nativePointer = 0;
    }
  }

  /**
   * Compared natively; a null value is sent as pointer 0.
   */
  public boolean isEqual(tagVerticalTransformParameter value) {
    return coordinateconvertlibJNI.tagVerticalTransformParameter_equal(this.nativePointer, this, tagVerticalTransformParameter.getPointer(value), value);
  }

  public String getGeoidFile() {
    return coordinateconvertlibJNI.tagVerticalTransformParameter_geoidFile_get(this.nativePointer, this);
  }

  public int getGeoidMode() {
    return coordinateconvertlibJNI.tagVerticalTransformParameter_geoidMode_get(this.nativePointer, this);
  }

  /**
   * Wrapped with owned false, so releasing the result never deletes the height fit record; a
   * pointer of 0 gives null.
   */
  public tagHeightFitParameter getHeightFit() {
    long cPtr = coordinateconvertlibJNI.tagVerticalTransformParameter_heightFit_get(this.nativePointer, this);
    return (cPtr == 0) ? null : new tagHeightFitParameter(cPtr, false);
  }

  @Override
  protected void finalize() {
    this.release();
  }

  /**
   * Converts the stored int through VerticalMode.swigToEnum. setMode sends value.swigValue(), so a
   * null mode throws in Java first.
   */
  public VerticalMode getMode() {
    return VerticalMode.swigToEnum(coordinateconvertlibJNI.tagVerticalTransformParameter_mode_get(this.nativePointer, this));
  }

  public tagVerticalBalancingParameter getVerBalancing() {
    long cPtr = coordinateconvertlibJNI.tagVerticalTransformParameter_verBalancing_get(this.nativePointer, this);
    return (cPtr == 0) ? null : new tagVerticalBalancingParameter(cPtr, false);
  }

  /**
   * Returns nothing, unlike the boolean parseString on tagRtcmCoordinateSystemParameter, so this
   * call gives the caller no success signal.
   */
  public void parseString(String value) {
    coordinateconvertlibJNI.tagVerticalTransformParameter_parseString(this.nativePointer, this, value);
  }

  public void setGeoidFile(String value) {
    coordinateconvertlibJNI.tagVerticalTransformParameter_geoidFile_set(this.nativePointer, this, value);
  }

  /**
   * Stored as a plain int, with no range check in Java.
   */
  public void setGeoidMode(int value) {
    coordinateconvertlibJNI.tagVerticalTransformParameter_geoidMode_set(this.nativePointer, this, value);
  }

  public void setHeightFit(tagHeightFitParameter value) {
    coordinateconvertlibJNI.tagVerticalTransformParameter_heightFit_set(this.nativePointer, this, tagHeightFitParameter.getCPtr(value), value);
  }

  public void setMode(VerticalMode value) {
    coordinateconvertlibJNI.tagVerticalTransformParameter_mode_set(this.nativePointer, this, value.swigValue());
  }

  public void setVerBalancing(tagVerticalBalancingParameter value) {
    coordinateconvertlibJNI.tagVerticalTransformParameter_verBalancing_set(this.nativePointer, this, tagVerticalBalancingParameter.getPointer(value), value);
  }

  @Override
  public String toString() {
    return coordinateconvertlibJNI.tagVerticalTransformParameter_toString(this.nativePointer, this);
  }

  public tagVerticalTransformParameter() {
    this(coordinateconvertlibJNI.new_tagVerticalTransformParameter(), true);
  }

  /**
   * getType, getVerticalType and getVerticalMode all return getMode unchanged.
   */
  public VerticalMode getType() {
    return getMode();
  }

  public VerticalMode getVerticalType() {
    return getMode();
  }

  // The names the project and coordinate-system screens use for the same fields.

  public VerticalMode getVerticalMode() {
    return getMode();
  }

  public tagVerticalBalancingParameter getBalancingParameter() {
    return getVerBalancing();
  }

  /**
   * Forwards to setVerBalancing, which sends a null value as pointer 0.
   */
  public void setBalancingParameter(tagVerticalBalancingParameter value) {
    setVerBalancing(value);
  }

  public tagHeightFitParameter getHeightFitParameter() {
    return getHeightFit();
  }

  public void setHeightFitParameter(tagHeightFitParameter value) {
    setHeightFit(value);
  }

  /**
   * Returns the same string as getGeoidFile; no path handling is done in Java.
   */
  public String getGeoidFilePath() {
    return getGeoidFile();
  }
}
