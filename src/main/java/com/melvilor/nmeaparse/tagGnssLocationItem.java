/*
 * Wraps one native GNSS location record, held at a native address, and exposes its fields as
 * getter and setter pairs. Each accessor forwards the stored handle and the wrapper itself to the
 * matching nmealibJNI call, so Java keeps no copy of any value. The public constructor allocates a
 * fresh record and owns it, while the protected one wraps an existing address with ownership
 * chosen by the caller. release(), called directly or from finalize(), deletes the record only
 * when it is owned and then zeroes the handle. Enum-typed fields cross the boundary as ints
 * through fromValue and getValue.
 */
package com.melvilor.nmeaparse;

public class tagGnssLocationItem {
  /**
   * Native address of the wrapped record; it becomes 0 after release() and stays 0.
   */
  private long nativeHandle;
  /**
   * True only while this wrapper is responsible for deleting the record. release() clears it
   * before deleting, so the delete runs at most once per wrapper.
   */
  protected boolean memoryOwned;

  /**
   * Wraps an existing native address without allocating. Pass memoryOwn false when something else
   * keeps the record alive; release() then only forgets the address.
   */
  protected tagGnssLocationItem(long cPtr, boolean memoryOwn) {
    memoryOwned = memoryOwn;
    nativeHandle = cPtr;
  }

  /**
   * Lets JNI calls receive another wrapper's address, mapping a null wrapper to 0 instead of
   * throwing.
   */
  protected static long getNativeHandle(tagGnssLocationItem obj) {
    return (obj == null) ? 0 : obj.nativeHandle;
  }

  public float getRmsRoll() {
    // The wrapper is passed next to its handle, so it stays referenced for the whole native call
    // and finalize() cannot release the handle while that call runs; every accessor below follows
    // the same pattern.
    return nmealibJNI.tagGnssLocationItem_rmsRoll_get(nativeHandle, this);
  }

  public void setVrms(float vrms) {
    nmealibJNI.tagGnssLocationItem_vrms_set(nativeHandle, this, vrms);
  }

  public float getRmsYaw() {
    return nmealibJNI.tagGnssLocationItem_rmsYaw_get(nativeHandle, this);
  }

  public double getSensorAngle() {
    return nmealibJNI.tagGnssLocationItem_sensorAngle_get(nativeHandle, this);
  }

  public double getSensorAzimuth() {
    return nmealibJNI.tagGnssLocationItem_sensorAzimuth_get(nativeHandle, this);
  }

  public double getSensorPitch() {
    return nmealibJNI.tagGnssLocationItem_sensorPitch_get(nativeHandle, this);
  }

  public double getSensorRoll() {
    return nmealibJNI.tagGnssLocationItem_sensorRoll_get(nativeHandle, this);
  }

  public GnssSensorType getSensorType() {
    // The native int is mapped back through GnssSensorType.fromValue; how an int with no matching
    // constant is handled depends on that method.
    return GnssSensorType.fromValue(nmealibJNI.tagGnssLocationItem_sensorType_get(nativeHandle, this));
  }

  public double getSensorYaw() {
    return nmealibJNI.tagGnssLocationItem_sensorYaw_get(nativeHandle, this);
  }

  public int getSlamState() {
    // Returned as a raw int with no enum mapping, unlike the sensor and solution types.
    return nmealibJNI.tagGnssLocationItem_slamState_get(nativeHandle, this);
  }

  public FixType getSolutionType() {
    // The native int goes through FixType.fromValue, the inverse of the getValue call in
    // setSolutionType.
    return FixType.fromValue(nmealibJNI.tagGnssLocationItem_solutionType_get(nativeHandle, this));
  }

  /** The solution type under the name the location screens and parsers use. */
  public FixType getFixType() {
    // Both names read the same native field, so a value written through setSolutionType is seen
    // here, and the reverse.
    return getSolutionType();
  }

  public void setFixType(FixType fixType) {
    // A null fixType throws NullPointerException inside setSolutionType, before native code is
    // reached.
    setSolutionType(fixType);
  }

  /** Age of the differential corrections, in seconds. */
  public float getAge() {
    // Reads the same native field as getAgeOfDiff, so the two names can never disagree.
    return getAgeOfDiff();
  }

  /** Distance to the base station. */
  public float getBaselineLength() {
    // Reads the field that setBaseLength writes; there is no separate setter under this name.
    return getBaseLength();
  }

  public int getTiltState() {
    // Raw int like getSlamState; no range check is made on either side of the call.
    return nmealibJNI.tagGnssLocationItem_tiltState_get(nativeHandle, this);
  }

  public float getUndulation() {
    return nmealibJNI.tagGnssLocationItem_undulation_get(nativeHandle, this);
  }

  public float getVdop() {
    return nmealibJNI.tagGnssLocationItem_vdop_get(nativeHandle, this);
  }

  public float getVelocity() {
    return nmealibJNI.tagGnssLocationItem_velocity_get(nativeHandle, this);
  }

  public float getVrms() {
    return nmealibJNI.tagGnssLocationItem_vrms_get(nativeHandle, this);
  }

  public void assign(tagGnssLocationItem ref) {
    // Hands both native addresses to the native set routine. A null ref is passed as address 0,
    // together with a null object.
    nmealibJNI.tagGnssLocationItem_set(
        nativeHandle, this, tagGnssLocationItem.getNativeHandle(ref), ref);
  }

  public void setAgeOfDiff(float ageOfDiff) {
    nmealibJNI.tagGnssLocationItem_ageOfDiff_set(nativeHandle, this, ageOfDiff);
  }

  public void setAltitude(double altitude) {
    nmealibJNI.tagGnssLocationItem_altitude_set(nativeHandle, this, altitude);
  }

  public void setAzimuth(float azimuth) {
    nmealibJNI.tagGnssLocationItem_azimuth_set(nativeHandle, this, azimuth);
  }

  public void setBaseId(String baseId) {
    // The String goes to native code as given; no null or length check is made on the Java side.
    nmealibJNI.tagGnssLocationItem_baseId_set(nativeHandle, this, baseId);
  }

  public void setBaseLength(float baseLength) {
    nmealibJNI.tagGnssLocationItem_baseLength_set(nativeHandle, this, baseLength);
  }

  public void setCovarainceData(String covarainceData) {
    nmealibJNI.tagGnssLocationItem_covarainceData_set(nativeHandle, this, covarainceData);
  }

  public void setDateTime(tagDateTime dateTime) {
    // Passes the date-time wrapper's address from tagDateTime.getCPtr along with the wrapper
    // itself, the same way assign passes its source.
    nmealibJNI.tagGnssLocationItem_dateTime_set(
        nativeHandle, this, tagDateTime.getCPtr(dateTime), dateTime);
  }

  public void setErms(float erms) {
    nmealibJNI.tagGnssLocationItem_erms_set(nativeHandle, this, erms);
  }

  public void setGgaSatInLock(int ggaSatInLock) {
    nmealibJNI.tagGnssLocationItem_ggaSatInLock_set(nativeHandle, this, ggaSatInLock);
  }

  public void setGgaSatInView(int ggaSatInView) {
    nmealibJNI.tagGnssLocationItem_ggaSatInView_set(nativeHandle, this, ggaSatInView);
  }

  public void clear() {
    // Resets the record with a single native call rather than through the individual setters.
    nmealibJNI.tagGnssLocationItem_clear(nativeHandle, this);
  }

  public void setHdop(float hdop) {
    nmealibJNI.tagGnssLocationItem_hdop_set(nativeHandle, this, hdop);
  }

  /**
   * Synchronized so that two threads, or a thread and the finalizer, cannot both pass the
   * ownership check and delete the same record twice.
   */
  public synchronized void release() {
    if (nativeHandle != 0) {
      if (memoryOwned) {
        // The flag is cleared before the delete, so a repeated call or a later finalize() sees the
        // record as not owned.
        memoryOwned = false;
        nmealibJNI.delete_tagGnssLocationItem(nativeHandle);
      }
      // The handle is zeroed even for a non-owned record, so this wrapper stops pointing at memory
      // it never managed.
      nativeHandle = 0;
    }
  }

  public void setHeading(float heading) {
    nmealibJNI.tagGnssLocationItem_heading_set(nativeHandle, this, heading);
  }

  public float getAgeOfDiff() {
    return nmealibJNI.tagGnssLocationItem_ageOfDiff_get(nativeHandle, this);
  }

  public void setHrms(float hrms) {
    nmealibJNI.tagGnssLocationItem_hrms_set(nativeHandle, this, hrms);
  }

  public double getAltitude() {
    return nmealibJNI.tagGnssLocationItem_altitude_get(nativeHandle, this);
  }

  public void setLatitude(double latitude) {
    nmealibJNI.tagGnssLocationItem_latitude_set(nativeHandle, this, latitude);
  }

  public float getAzimuth() {
    return nmealibJNI.tagGnssLocationItem_azimuth_get(nativeHandle, this);
  }

  public void setLongitude(double longitude) {
    nmealibJNI.tagGnssLocationItem_longitude_set(nativeHandle, this, longitude);
  }

  public String getBaseId() {
    return nmealibJNI.tagGnssLocationItem_baseId_get(nativeHandle, this);
  }

  public void setNrms(float nrms) {
    nmealibJNI.tagGnssLocationItem_nrms_set(nativeHandle, this, nrms);
  }

  @Override
  protected void finalize() {
    // Frees an owned record the program never released. After an explicit release(), this call
    // finds handle 0 and does nothing.
    release();
  }

  public float getBaseLength() {
    return nmealibJNI.tagGnssLocationItem_baseLength_get(nativeHandle, this);
  }

  public void setPdop(float pdop) {
    nmealibJNI.tagGnssLocationItem_pdop_set(nativeHandle, this, pdop);
  }

  public void setPhaseAltitude(double phaseAltitude) {
    nmealibJNI.tagGnssLocationItem_phaseAltitude_set(nativeHandle, this, phaseAltitude);
  }

  public String getCovarainceData() {
    return nmealibJNI.tagGnssLocationItem_covarainceData_get(nativeHandle, this);
  }

  public void setPhaseHeight(double phaseHeight) {
    nmealibJNI.tagGnssLocationItem_phaseHeight_set(nativeHandle, this, phaseHeight);
  }

  public tagDateTime getDateTime() {
    long cPtr = nmealibJNI.tagGnssLocationItem_dateTime_get(nativeHandle, this);
    // A 0 address yields null. Otherwise the wrapper is built with false in the position these
    // wrappers use for ownership, so releasing it never deletes the date-time held inside this
    // record.
    return (cPtr == 0) ? null : new tagDateTime(cPtr, false);
  }

  public void setPhaseLatitude(double phaseLatitude) {
    nmealibJNI.tagGnssLocationItem_phaseLatitude_set(nativeHandle, this, phaseLatitude);
  }

  public float getErms() {
    return nmealibJNI.tagGnssLocationItem_erms_get(nativeHandle, this);
  }

  public void setPhaseLongitude(double phaseLongitude) {
    nmealibJNI.tagGnssLocationItem_phaseLongitude_set(nativeHandle, this, phaseLongitude);
  }

  public int getGgaSatInLock() {
    return nmealibJNI.tagGnssLocationItem_ggaSatInLock_get(nativeHandle, this);
  }

  public void setRmsPitch(float rmsPitch) {
    nmealibJNI.tagGnssLocationItem_rmsPitch_set(nativeHandle, this, rmsPitch);
  }

  public int getGgaSatInView() {
    return nmealibJNI.tagGnssLocationItem_ggaSatInView_get(nativeHandle, this);
  }

  public void setRmsRoll(float rmsRoll) {
    nmealibJNI.tagGnssLocationItem_rmsRoll_set(nativeHandle, this, rmsRoll);
  }

  public float getHdop() {
    return nmealibJNI.tagGnssLocationItem_hdop_get(nativeHandle, this);
  }

  public void setRmsYaw(float rmsYaw) {
    nmealibJNI.tagGnssLocationItem_rmsYaw_set(nativeHandle, this, rmsYaw);
  }

  public float getHeading() {
    return nmealibJNI.tagGnssLocationItem_heading_get(nativeHandle, this);
  }

  public void setSensorAngle(double sensorAngle) {
    nmealibJNI.tagGnssLocationItem_sensorAngle_set(nativeHandle, this, sensorAngle);
  }

  public float getHrms() {
    return nmealibJNI.tagGnssLocationItem_hrms_get(nativeHandle, this);
  }

  public void setSensorAzimuth(double sensorAzimuth) {
    nmealibJNI.tagGnssLocationItem_sensorAzimuth_set(nativeHandle, this, sensorAzimuth);
  }

  public double getLatitude() {
    return nmealibJNI.tagGnssLocationItem_latitude_get(nativeHandle, this);
  }

  public void setSensorPitch(double sensorPitch) {
    nmealibJNI.tagGnssLocationItem_sensorPitch_set(nativeHandle, this, sensorPitch);
  }

  public double getLongitude() {
    return nmealibJNI.tagGnssLocationItem_longitude_get(nativeHandle, this);
  }

  public void setSensorRoll(double sensorRoll) {
    nmealibJNI.tagGnssLocationItem_sensorRoll_set(nativeHandle, this, sensorRoll);
  }

  public float getNrms() {
    return nmealibJNI.tagGnssLocationItem_nrms_get(nativeHandle, this);
  }

  public void setSensorType(GnssSensorType sensorType) {
    // sensorType must not be null, because getValue() is called on it before the native call.
    nmealibJNI.tagGnssLocationItem_sensorType_set(nativeHandle, this, sensorType.getValue());
  }

  public float getPdop() {
    return nmealibJNI.tagGnssLocationItem_pdop_get(nativeHandle, this);
  }

  public void setSensorYaw(double sensorYaw) {
    nmealibJNI.tagGnssLocationItem_sensorYaw_set(nativeHandle, this, sensorYaw);
  }

  public double getPhaseAltitude() {
    return nmealibJNI.tagGnssLocationItem_phaseAltitude_get(nativeHandle, this);
  }

  public void setSlamState(int slamState) {
    nmealibJNI.tagGnssLocationItem_slamState_set(nativeHandle, this, slamState);
  }

  public double getPhaseHeight() {
    return nmealibJNI.tagGnssLocationItem_phaseHeight_get(nativeHandle, this);
  }

  public void setSolutionType(FixType solutionType) {
    // solutionType must not be null for the same reason; setFixType inherits this requirement.
    nmealibJNI.tagGnssLocationItem_solutionType_set(nativeHandle, this, solutionType.getValue());
  }

  public double getPhaseLatitude() {
    return nmealibJNI.tagGnssLocationItem_phaseLatitude_get(nativeHandle, this);
  }

  public void setTiltState(int tiltState) {
    nmealibJNI.tagGnssLocationItem_tiltState_set(nativeHandle, this, tiltState);
  }

  public double getPhaseLongitude() {
    return nmealibJNI.tagGnssLocationItem_phaseLongitude_get(nativeHandle, this);
  }

  public void setUndulation(float undulation) {
    nmealibJNI.tagGnssLocationItem_undulation_set(nativeHandle, this, undulation);
  }

  public String getResultGGA() {
    // Unlike the field getters, this calls a native routine that builds a string from the record;
    // the string's content comes entirely from native code.
    return nmealibJNI.tagGnssLocationItem_getResultGGA(nativeHandle, this);
  }

  public void setVdop(float vdop) {
    nmealibJNI.tagGnssLocationItem_vdop_set(nativeHandle, this, vdop);
  }

  public float getRmsPitch() {
    return nmealibJNI.tagGnssLocationItem_rmsPitch_get(nativeHandle, this);
  }

  public void setVelocity(float velocity) {
    nmealibJNI.tagGnssLocationItem_velocity_set(nativeHandle, this, velocity);
  }

  public tagGnssLocationItem() {
    // Allocates a new native record and takes ownership of it, so release() or finalize() will
    // later delete it.
    this(nmealibJNI.new_tagGnssLocationItem(), true);
  }
}
