/*
 * Wraps a native RTCM coordinate-system parameter record that is reached through a long pointer.
 * Every getter, setter and action forwards that pointer, with this wrapper, to a static
 * coordinateconvertlibJNI function and returns its result unchanged. Nested records (datum, grid,
 * projection, height fit, ITRF, source and target ellipsoids, vertical balancing) come back as
 * wrappers that do not own their memory, and are written back by passing their own pointer. Only a
 * wrapper made by the public constructor owns its record; release, or finalize when the collector
 * reaches it, deletes that record once and zeroes the pointer. The methods after the public
 * constructor are second names that delegate to the field accessors, mapping the datum names onto
 * the Serven fields and the plain ellipsoid names onto the target ellipsoid fields.
 */
package com.melvilor.coordconvert;

public class tagRtcmCoordinateSystemParameter {
  /**
   * True only when this wrapper must delete the native record; release clears it before deleting,
   * so the delete function runs at most once per wrapper.
   */
  protected boolean owned;
  /**
   * Address of the native record, or 0 once released. Each native call passes it first and this
   * wrapper second, and the wrapper argument keeps the object reachable, so it cannot be finalized
   * while the call runs.
   */
  private long nativePointer;

  /**
   * Adopts an existing pointer. cMemoryOwn is true for the public constructor, which allocates its
   * own record, and false for the views returned by the nested getters, which must never delete
   * what they point at.
   */
  protected tagRtcmCoordinateSystemParameter(long cPtr, boolean cMemoryOwn) {
    this.owned = cMemoryOwn;
    this.nativePointer = cPtr;
  }

  /**
   * Converts a wrapper into the pointer the native functions take, mapping null to 0. As a result,
   * set, isEqual and setVerBalancing send a null argument to native code as pointer 0 instead of
   * failing in Java.
   */
  protected static long getPointer(tagRtcmCoordinateSystemParameter obj) {
    return (obj == null) ? 0 : obj.nativePointer;
  }

  /**
   * A returned pointer of 0 becomes null. Any other value is wrapped with owned false, so
   * releasing or finalizing the returned object only zeroes its own pointer and never deletes the
   * nested record.
   */
  public tagVerticalBalancingParameter getVerBalancing() {
    long cPtr = coordinateconvertlibJNI.tagRtcmCoordinateSystemParameter_verBalancing_get(this.nativePointer, this);
    return (cPtr == 0) ? null : new tagVerticalBalancingParameter(cPtr, false);
  }

  public boolean isVaild() {
    return coordinateconvertlibJNI.tagRtcmCoordinateSystemParameter_isVaild(this.nativePointer, this);
  }

  /**
   * Hands the RTCM text to the native record and returns the native boolean as is; read and save
   * likewise pass a file name and return the native result.
   */
  public boolean parseString(String strRtcm) {
    return coordinateconvertlibJNI.tagRtcmCoordinateSystemParameter_parseString(this.nativePointer, this, strRtcm);
  }

  public boolean read(String strFileName) {
    return coordinateconvertlibJNI.tagRtcmCoordinateSystemParameter_read(this.nativePointer, this, strFileName);
  }

  public boolean save(String strFileName) {
    return coordinateconvertlibJNI.tagRtcmCoordinateSystemParameter_save(this.nativePointer, this, strFileName);
  }

  /**
   * Sends src's pointer through getPointer, so a null src arrives at native code as 0.
   */
  public void set(tagRtcmCoordinateSystemParameter src) {
    coordinateconvertlibJNI.tagRtcmCoordinateSystemParameter_set(this.nativePointer, this, tagRtcmCoordinateSystemParameter.getPointer(src), src);
  }

  /**
   * The nested setters obtain the value's pointer from that class's getCPtr and hand it to native
   * code; this wrapper keeps no Java reference to value afterwards.
   */
  public void setDatumParam(tagDatumTransformParameter value) {
    coordinateconvertlibJNI.tagRtcmCoordinateSystemParameter_datumParam_set(this.nativePointer, this, tagDatumTransformParameter.getCPtr(value), value);
  }

  public void setGridParam(tagRTCM1023GridParam value) {
    coordinateconvertlibJNI.tagRtcmCoordinateSystemParameter_gridParam_set(this.nativePointer, this, tagRTCM1023GridParam.getCPtr(value), value);
  }

  public void setGridVaild(boolean value) {
    coordinateconvertlibJNI.tagRtcmCoordinateSystemParameter_gridVaild_set(this.nativePointer, this, value);
  }

  public void setHeightFit(tagHeightFitParameter value) {
    coordinateconvertlibJNI.tagRtcmCoordinateSystemParameter_heightFit_set(this.nativePointer, this, tagHeightFitParameter.getCPtr(value), value);
  }

  public void setItrfParam(tagItrfParameter value) {
    coordinateconvertlibJNI.tagRtcmCoordinateSystemParameter_itrfParam_set(this.nativePointer, this, tagItrfParameter.getCPtr(value), value);
  }

  /**
   * value.swigValue() runs in Java, so a null mode throws NullPointerException before any native
   * call is made.
   */
  public void setMode(VerticalMode value) {
    coordinateconvertlibJNI.tagRtcmCoordinateSystemParameter_mode_set(this.nativePointer, this, value.swigValue());
  }

  public void setMountPoint(String value) {
    coordinateconvertlibJNI.tagRtcmCoordinateSystemParameter_mountPoint_set(this.nativePointer, this, value);
  }

  public void setNHeightIndicator(int value) {
    coordinateconvertlibJNI.tagRtcmCoordinateSystemParameter_nHeightIndicator_set(this.nativePointer, this, value);
  }

  public void setProjectParam(tagProjectParameter value) {
    coordinateconvertlibJNI.tagRtcmCoordinateSystemParameter_projectParam_set(this.nativePointer, this, tagProjectParameter.getCPtr(value), value);
  }

  public void setProjectVaild(boolean value) {
    coordinateconvertlibJNI.tagRtcmCoordinateSystemParameter_projectVaild_set(this.nativePointer, this, value);
  }

  public void setServenVaild(boolean value) {
    coordinateconvertlibJNI.tagRtcmCoordinateSystemParameter_servenVaild_set(this.nativePointer, this, value);
  }

  public void setSrcEllipsoidParam(tagEllipsoidParameter value) {
    coordinateconvertlibJNI.tagRtcmCoordinateSystemParameter_srcEllipsoidParam_set(this.nativePointer, this, tagEllipsoidParameter.getCPtr(value), value);
  }

  public void setSrcEllipsoidVaild(boolean value) {
    coordinateconvertlibJNI.tagRtcmCoordinateSystemParameter_srcEllipsoidVaild_set(this.nativePointer, this, value);
  }

  public void setStrGeoidFile(String value) {
    coordinateconvertlibJNI.tagRtcmCoordinateSystemParameter_strGeoidFile_set(this.nativePointer, this, value);
  }

  public void setStrGridFile(String value) {
    coordinateconvertlibJNI.tagRtcmCoordinateSystemParameter_strGridFile_set(this.nativePointer, this, value);
  }

  public void setTargetEllipsoidParam(tagEllipsoidParameter value) {
    coordinateconvertlibJNI.tagRtcmCoordinateSystemParameter_targetEllipsoidParam_set(this.nativePointer, this, tagEllipsoidParameter.getCPtr(value), value);
  }

  public void setTargetEllipsoidVaild(boolean value) {
    coordinateconvertlibJNI.tagRtcmCoordinateSystemParameter_targetEllipsoidVaild_set(this.nativePointer, this, value);
  }

  public void setUseGridRtcm(boolean value) {
    coordinateconvertlibJNI.tagRtcmCoordinateSystemParameter_useGridRtcm_set(this.nativePointer, this, value);
  }

  public void setUseProjectRtcm(boolean value) {
    coordinateconvertlibJNI.tagRtcmCoordinateSystemParameter_useProjectRtcm_set(this.nativePointer, this, value);
  }

  public void setUseServenRtcm(boolean value) {
    coordinateconvertlibJNI.tagRtcmCoordinateSystemParameter_useServenRtcm_set(this.nativePointer, this, value);
  }

  public void clear() {
    coordinateconvertlibJNI.tagRtcmCoordinateSystemParameter_clear(this.nativePointer, this);
  }

  public void setUseSrcEllipsoidRtcm(boolean value) {
    coordinateconvertlibJNI.tagRtcmCoordinateSystemParameter_useSrcEllipsoidRtcm_set(this.nativePointer, this, value);
  }

  /**
   * Synchronized so that two threads cannot both delete the record. Example: an owned wrapper at
   * pointer p deletes p, sets owned to false and sets the pointer to 0, and a second call then
   * finds 0 and does nothing. A non-owned wrapper only zeroes its pointer. Calls made after
   * release pass 0 to native code.
   */
  public synchronized void release() {
    if (this.nativePointer != 0) {
      if (this.owned) {
        this.owned = false;
        coordinateconvertlibJNI.delete_tagRtcmCoordinateSystemParameter(this.nativePointer);
      }
      this.nativePointer = 0;
    }
  }

  public void setUseTargetEllipsoidRtcm(boolean value) {
    coordinateconvertlibJNI.tagRtcmCoordinateSystemParameter_useTargetEllipsoidRtcm_set(this.nativePointer, this, value);
  }

  /**
   * The comparison is made natively on the two records, not by Java reference; a null other is
   * sent as pointer 0.
   */
  public boolean isEqual(tagRtcmCoordinateSystemParameter other) {
    return coordinateconvertlibJNI.tagRtcmCoordinateSystemParameter_equal(this.nativePointer, this, tagRtcmCoordinateSystemParameter.getPointer(other), other);
  }

  /**
   * A null value reaches native code as pointer 0, through
   * tagVerticalBalancingParameter.getPointer.
   */
  public void setVerBalancing(tagVerticalBalancingParameter value) {
    coordinateconvertlibJNI.tagRtcmCoordinateSystemParameter_verBalancing_set(this.nativePointer, this, tagVerticalBalancingParameter.getPointer(value), value);
  }

  public tagDatumTransformParameter getDatumParam() {
    long cPtr = coordinateconvertlibJNI.tagRtcmCoordinateSystemParameter_datumParam_get(this.nativePointer, this);
    return (cPtr == 0) ? null : new tagDatumTransformParameter(cPtr, false);
  }

  public tagRTCM1023GridParam getGridParam() {
    long cPtr = coordinateconvertlibJNI.tagRtcmCoordinateSystemParameter_gridParam_get(this.nativePointer, this);
    return (cPtr == 0) ? null : new tagRTCM1023GridParam(cPtr, false);
  }

  /**
   * Lets the collector free an owned record that was never released. Because release zeroes the
   * pointer, an explicit release before this runs turns it into a no-op.
   */
  @Override
  protected void finalize() {
    this.release();
  }

  public boolean getGridVaild() {
    return coordinateconvertlibJNI.tagRtcmCoordinateSystemParameter_gridVaild_get(this.nativePointer, this);
  }

  public tagHeightFitParameter getHeightFit() {
    long cPtr = coordinateconvertlibJNI.tagRtcmCoordinateSystemParameter_heightFit_get(this.nativePointer, this);
    return (cPtr == 0) ? null : new tagHeightFitParameter(cPtr, false);
  }

  public tagItrfParameter getItrfParam() {
    long cPtr = coordinateconvertlibJNI.tagRtcmCoordinateSystemParameter_itrfParam_get(this.nativePointer, this);
    return (cPtr == 0) ? null : new tagItrfParameter(cPtr, false);
  }

  /**
   * The native int is turned back into a VerticalMode by VerticalMode.swigToEnum.
   */
  public VerticalMode getMode() {
    return VerticalMode.swigToEnum(coordinateconvertlibJNI.tagRtcmCoordinateSystemParameter_mode_get(this.nativePointer, this));
  }

  public String getMountPoint() {
    return coordinateconvertlibJNI.tagRtcmCoordinateSystemParameter_mountPoint_get(this.nativePointer, this);
  }

  public int getNHeightIndicator() {
    return coordinateconvertlibJNI.tagRtcmCoordinateSystemParameter_nHeightIndicator_get(this.nativePointer, this);
  }

  public tagProjectParameter getProjectParam() {
    long cPtr = coordinateconvertlibJNI.tagRtcmCoordinateSystemParameter_projectParam_get(this.nativePointer, this);
    return (cPtr == 0) ? null : new tagProjectParameter(cPtr, false);
  }

  public boolean getProjectVaild() {
    return coordinateconvertlibJNI.tagRtcmCoordinateSystemParameter_projectVaild_get(this.nativePointer, this);
  }

  public boolean getServenVaild() {
    return coordinateconvertlibJNI.tagRtcmCoordinateSystemParameter_servenVaild_get(this.nativePointer, this);
  }

  public tagEllipsoidParameter getSrcEllipsoidParam() {
    long cPtr = coordinateconvertlibJNI.tagRtcmCoordinateSystemParameter_srcEllipsoidParam_get(this.nativePointer, this);
    return (cPtr == 0) ? null : new tagEllipsoidParameter(cPtr, false);
  }

  public boolean getSrcEllipsoidVaild() {
    return coordinateconvertlibJNI.tagRtcmCoordinateSystemParameter_srcEllipsoidVaild_get(this.nativePointer, this);
  }

  public String getStrGeoidFile() {
    return coordinateconvertlibJNI.tagRtcmCoordinateSystemParameter_strGeoidFile_get(this.nativePointer, this);
  }

  public String getStrGridFile() {
    return coordinateconvertlibJNI.tagRtcmCoordinateSystemParameter_strGridFile_get(this.nativePointer, this);
  }

  public tagEllipsoidParameter getTargetEllipsoidParam() {
    long cPtr = coordinateconvertlibJNI.tagRtcmCoordinateSystemParameter_targetEllipsoidParam_get(this.nativePointer, this);
    return (cPtr == 0) ? null : new tagEllipsoidParameter(cPtr, false);
  }

  /**
   * The text is produced by the native record, not assembled from Java fields.
   */
  @Override
  public String toString() {
    return coordinateconvertlibJNI.tagRtcmCoordinateSystemParameter_toString(this.nativePointer, this);
  }

  public boolean getTargetEllipsoidVaild() {
    return coordinateconvertlibJNI.tagRtcmCoordinateSystemParameter_targetEllipsoidVaild_get(this.nativePointer, this);
  }

  public boolean getUseGridRtcm() {
    return coordinateconvertlibJNI.tagRtcmCoordinateSystemParameter_useGridRtcm_get(this.nativePointer, this);
  }

  public boolean getUseProjectRtcm() {
    return coordinateconvertlibJNI.tagRtcmCoordinateSystemParameter_useProjectRtcm_get(this.nativePointer, this);
  }

  public boolean getUseServenRtcm() {
    return coordinateconvertlibJNI.tagRtcmCoordinateSystemParameter_useServenRtcm_get(this.nativePointer, this);
  }

  public boolean getUseSrcEllipsoidRtcm() {
    return coordinateconvertlibJNI.tagRtcmCoordinateSystemParameter_useSrcEllipsoidRtcm_get(this.nativePointer, this);
  }

  public boolean getUseTargetEllipsoidRtcm() {
    return coordinateconvertlibJNI.tagRtcmCoordinateSystemParameter_useTargetEllipsoidRtcm_get(this.nativePointer, this);
  }

  /**
   * Allocates a new native record and owns it, so this wrapper deletes the record on release or
   * finalize.
   */
  public tagRtcmCoordinateSystemParameter() {
    this(coordinateconvertlibJNI.new_tagRtcmCoordinateSystemParameter(), true);
  }

  /**
   * From here on, each method is a second name for an accessor above and adds no logic of its own.
   */
  public VerticalMode getVerticalMode() {
    return getMode();
  }

  public String getGeoidFile() {
    return getStrGeoidFile();
  }

  public String getGridFile() {
    return getStrGridFile();
  }

  public boolean isUseGridRtcm() {
    return getUseGridRtcm();
  }

  public boolean isUseProjectRtcm() {
    return getUseProjectRtcm();
  }

  /**
   * The datum names are backed by the Serven fields: isUseDatumRtcm and setUseDatumRtcm read and
   * write useServenRtcm.
   */
  public boolean isUseDatumRtcm() {
    return getUseServenRtcm();
  }

  public boolean isUseTargetEllipsoidRtcm() {
    return getUseTargetEllipsoidRtcm();
  }

  public tagHeightFitParameter getHeightFitParameter() {
    return getHeightFit();
  }

  public tagVerticalBalancingParameter getVerticalBalancingParameter() {
    return getVerBalancing();
  }

  /**
   * The plain ellipsoid accessors reach only the target ellipsoid; the source ellipsoid has no
   * second name.
   */
  public tagEllipsoidParameter getEllipsoidParameter() {
    return getTargetEllipsoidParam();
  }

  /**
   * Runs the same native check as isVaild.
   */
  public boolean isValid() {
    return isVaild();
  }

  public tagItrfParameter getItrfParameter() {
    return getItrfParam();
  }

  public void setItrfParameter(tagItrfParameter value) {
    setItrfParam(value);
  }

  public tagProjectParameter getProjectParameter() {
    return getProjectParam();
  }

  public void setProjectParameter(tagProjectParameter value) {
    setProjectParam(value);
  }

  public tagDatumTransformParameter getDatumParameter() {
    return getDatumParam();
  }

  public void setDatumParameter(tagDatumTransformParameter value) {
    setDatumParam(value);
  }

  public void setEllipsoidParameter(tagEllipsoidParameter value) {
    setTargetEllipsoidParam(value);
  }

  public void setUseDatumRtcm(boolean value) {
    setUseServenRtcm(value);
  }

  public void setGridFile(String value) {
    setStrGridFile(value);
  }

  public void setGeoidFile(String value) {
    setStrGeoidFile(value);
  }

  /**
   * Delegates to set, so src is read through its native pointer, and a null src is sent as 0.
   */
  public void copyFrom(tagRtcmCoordinateSystemParameter src) {
    set(src);
  }

  // Whether each part has been received over RTCM (its valid flag).

  public boolean isEllipsoidReceived() {
    // Reads the target ellipsoid's valid flag only; the source ellipsoid flag is not consulted.
    return getTargetEllipsoidVaild();
  }

  public boolean isProjectReceived() {
    return getProjectVaild();
  }

  public boolean isDatumReceived() {
    // Datum receipt is the servenVaild flag, matching the datum aliases above.
    return getServenVaild();
  }

  public boolean isGridReceived() {
    return getGridVaild();
  }
}
