/*
 * Exposes a native record with four double fields through get and set pairs, each forwarding the
 * handle to coordinateconvertlibJNI. Unlike the other wrappers here, it has no toString, equality,
 * parse or alias methods. The public constructor allocates and owns the record, and delete or
 * finalize frees it.
 */
package com.melvilor.coordconvert;

public class tagNiheParamItem {
  /**
   * Only an owning wrapper frees the record in delete.
   */
  protected boolean cMemOwn;
  /**
   * Native handle, or 0 after delete.
   */
  private long cPtr;

  protected tagNiheParamItem(long cPtr, boolean cMemOwn) {
    this.cMemOwn = cMemOwn;
    this.cPtr = cPtr;
  }

  protected static long getCPtr(tagNiheParamItem obj) {
    return (obj == null) ? 0 : obj.cPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized and safe to repeat: the flag is cleared before the free, then cPtr is zeroed.
   */
  public synchronized void delete() {
    if (cPtr != 0) {
      if (cMemOwn) {
        cMemOwn = false;
        coordinateconvertlibJNI.delete_tagNiheParamItem(cPtr);
      }
      cPtr = 0;
    }
  }

  public double getE() {
    return coordinateconvertlibJNI.tagNiheParamItem_E_get(cPtr, this);
  }

  public double getH0() {
    // The field named h0 natively; getH1 reads the separate h1 field.
    return coordinateconvertlibJNI.tagNiheParamItem_h0_get(cPtr, this);
  }

  public double getH1() {
    return coordinateconvertlibJNI.tagNiheParamItem_h1_get(cPtr, this);
  }

  public double getN() {
    return coordinateconvertlibJNI.tagNiheParamItem_N_get(cPtr, this);
  }

  public void setE(double value) {
    coordinateconvertlibJNI.tagNiheParamItem_E_set(cPtr, this, value);
  }

  public void setH0(double value) {
    coordinateconvertlibJNI.tagNiheParamItem_h0_set(cPtr, this, value);
  }

  public void setH1(double value) {
    coordinateconvertlibJNI.tagNiheParamItem_h1_set(cPtr, this, value);
  }

  public void setN(double value) {
    coordinateconvertlibJNI.tagNiheParamItem_N_set(cPtr, this, value);
  }

  public tagNiheParamItem() {
    // Creates and owns a new native record.
    this(coordinateconvertlibJNI.new_tagNiheParamItem(), true);
  }

}
