/*
 * Declares the Java entry points into the native nmealib library. Each native method runs in that
 * library, and the static upcall methods near the end are called back from it. Native objects are
 * handled as raw long addresses: a new_ method returns one, the matching delete_ method frees it,
 * and every field accessor takes that address first. A parse manager is created, configured, given
 * a listener and then fed byte buffers. Results come back through its item getters or are pushed
 * to the listener through the upcalls, and the library is loaded once, when the class is first
 * initialised.
 */
package com.melvilor.nmeaparse;

/**
 * Holds only static members and is the one binding point to the native library. JNI resolves each
 * native method by its name and signature on the first call. Renaming a method, reordering its
 * parameters or changing a parameter type here without the same change natively makes that call
 * throw UnsatisfiedLinkError at run time, not at build time.
 */
public class nmealibJNI {
  /**
   * Constant getters read each value from the native library at run time rather than fixing a
   * number in Java, so the Java side follows the native definitions. Each call crosses JNI, so
   * code that tests a constant in a tight loop can read it once and keep the result.
   */
  public final static native int GNSS_PARSE_ASCII_NULL_get();
  public final static native int SATSYS_NULL_get();
  public final static native int SATSTA_VISIBLE_get();
  /**
   * Each FIX_TYPE_ getter returns one member of the same native set of solution kinds. Their
   * numbers exist only in the library, so callers should compare against a getter's result, never
   * against a literal copied from one build.
   */
  public final static native int FIX_TYPE_BASE_get();
  public final static native int FIX_TYPE_CUSTOM_get();
  public final static native int FIX_TYPE_DGPS_get();
  public final static native int FIX_TYPE_FIXED_TAP_get();
  public final static native int FIX_TYPE_FIXEDPOS_get();
  public final static native int FIX_TYPE_FIXED_get();
  public final static native int FIX_TYPE_FRTK_get();
  public final static native int FIX_TYPE_FRTK_TAP_get();
  public final static native int FIX_TYPE_FSFIX_get();
  public final static native int FIX_TYPE_GPS_get();
  public final static native int FIX_TYPE_INVALID_get();
  public final static native int FIX_TYPE_NAV_get();
  public final static native int FIX_TYPE_NO_DATA_get();
  public final static native int FIX_TYPE_OUTDATE_get();
  public final static native int FIX_TYPE_PPP_get();
  public final static native int FIX_TYPE_PPP_CONVERGING_get();
  public final static native int FIX_TYPE_RESERVED_S_get();
  public final static native int FIX_TYPE_ROVER_get();
  public final static native int FIX_TYPE_SFIX_get();
  /**
   * The TYPE_SENSOR_ getter stands apart from the FIX_TYPE_ names, yet the INS-related FIX_TYPE_
   * getters after it still belong to the fix-type family.
   */
  public final static native int TYPE_SENSOR_NULL_get();
  public final static native int FIX_TYPE_INS_get();
  public final static native int FIX_TYPE_ZUPT_get();
  public final static native int FIX_TYPE_GNSS_INS_get();
  public final static native int FIX_TYPE_WS_INS_get();
  public final static native int FIX_TYPE_TS_INS_get();
  public final static native int FIX_TYPE_LIDAR_INS_get();
  /**
   * Returns the address of a newly allocated native satellite record. That address must reach
   * delete_tagSatelliteInfo exactly once and must not be passed to any accessor afterwards,
   * because the memory behind it is then gone.
   */
  public final static native long new_tagSatelliteInfo();
  /**
   * Frees the record at the given address. Passing zero, an address from another type's new_
   * method, or an address that was already deleted is outside what this signature can guard
   * against.
   */
  public final static native void delete_tagSatelliteInfo(long jarg1);
  /**
   * Instance calls take the raw native address first and the Java proxy that holds it second.
   * Passing the proxy keeps it reachable for the whole call, so it cannot be collected, and its
   * native memory released, while native code is still working on it.
   */
  public final static native void tagSatelliteInfo_type_set(long jarg1, tagSatelliteInfo jarg1_, int jarg2);
  public final static native int tagSatelliteInfo_type_get(long jarg1, tagSatelliteInfo jarg1_);
  public final static native void tagSatelliteInfo_prn_set(long jarg1, tagSatelliteInfo jarg1_, int jarg2);
  public final static native int tagSatelliteInfo_prn_get(long jarg1, tagSatelliteInfo jarg1_);
  public final static native void tagSatelliteInfo_status_set(long jarg1, tagSatelliteInfo jarg1_, int jarg2);
  public final static native int tagSatelliteInfo_status_get(long jarg1, tagSatelliteInfo jarg1_);
  /**
   * Elevation, azimuth and the three signal-to-noise values cross as float, while type, prn and
   * status cross as int. Each getter returns the same primitive type its setter accepts.
   */
  public final static native void tagSatelliteInfo_elevation_set(long jarg1, tagSatelliteInfo jarg1_, float jarg2);
  public final static native float tagSatelliteInfo_elevation_get(long jarg1, tagSatelliteInfo jarg1_);
  public final static native void tagSatelliteInfo_azimuth_set(long jarg1, tagSatelliteInfo jarg1_, float jarg2);
  public final static native float tagSatelliteInfo_azimuth_get(long jarg1, tagSatelliteInfo jarg1_);
  public final static native void tagSatelliteInfo_snr1_set(long jarg1, tagSatelliteInfo jarg1_, float jarg2);
  public final static native float tagSatelliteInfo_snr1_get(long jarg1, tagSatelliteInfo jarg1_);
  public final static native void tagSatelliteInfo_snr2_set(long jarg1, tagSatelliteInfo jarg1_, float jarg2);
  public final static native float tagSatelliteInfo_snr2_get(long jarg1, tagSatelliteInfo jarg1_);
  public final static native void tagSatelliteInfo_snr3_set(long jarg1, tagSatelliteInfo jarg1_, float jarg2);
  public final static native float tagSatelliteInfo_snr3_get(long jarg1, tagSatelliteInfo jarg1_);
  /**
   * Allocates the native parse manager. Configuration, listener registration and buffer processing
   * all go through this one address until delete_NmeaParseManage releases it.
   */
  public final static native long new_NmeaParseManage();
  public final static native void delete_NmeaParseManage(long jarg1);
  /**
   * Takes only the manager's address and proxy and returns nothing, so any state it resets is
   * decided natively.
   */
  public final static native void NmeaParseManage_clear(long jarg1, NmeaParseManage jarg1_);
  /**
   * Both process calls pass a Java byte array together with a separate int count. Native code
   * receives the count as its own value, apart from the array's length, so a reused buffer is
   * described by the array plus how many bytes in it are meant. The boolean result is whatever the
   * library reports for that buffer.
   */
  public final static native boolean NmeaParseManage_processRtcm(long jarg1, NmeaParseManage jarg1_, byte[] jarg2, int jarg3);
  public final static native boolean NmeaParseManage_processParse(long jarg1, NmeaParseManage jarg1_, byte[] jarg2, int jarg3);
  /**
   * The three item getters return addresses rather than Java objects, so wrapping is left to the
   * caller. A zero address should become null, the same way the director upcalls below turn zero
   * into null.
   */
  public final static native long NmeaParseManage_getLocationItem(long jarg1, NmeaParseManage jarg1_);
  public final static native long NmeaParseManage_getSatelliteInfoListItem(long jarg1, NmeaParseManage jarg1_);
  public final static native long NmeaParseManage_getRefStationItem(long jarg1, NmeaParseManage jarg1_);
  /**
   * Tuning setters take plain primitives: a float limit, int selectors for parse and arithmetic
   * type, and a double antenna height. The meaning of each int value is defined by the library.
   */
  public final static native void NmeaParseManage_setImuRmsLimit(long jarg1, NmeaParseManage jarg1_, float jarg2);
  public final static native void NmeaParseManage_setParseTpye(long jarg1, NmeaParseManage jarg1_, int jarg2);
  public final static native void NmeaParseManage_setAntennaHeight(long jarg1, NmeaParseManage jarg1_, double jarg2);
  public final static native void NmeaParseManage_setArithmeticType(long jarg1, NmeaParseManage jarg1_, int jarg2);
  /**
   * The PPP, SLAM and tilt switches take a plain boolean. Only the SLAM and tilt switches have
   * matching isEnable queries here, so the PPP setting cannot be read back through this class.
   */
  public final static native void NmeaParseManage_enablePPPSolution(long jarg1, NmeaParseManage jarg1_, boolean jarg2);
  public final static native void NmeaParseManage_enableSlamSurvey(long jarg1, NmeaParseManage jarg1_, boolean jarg2);
  public final static native void NmeaParseManage_enableTiltSurvey(long jarg1, NmeaParseManage jarg1_, boolean jarg2);
  public final static native boolean NmeaParseManage_isEnableSlamSurvey(long jarg1, NmeaParseManage jarg1_);
  public final static native boolean NmeaParseManage_isEnableTiltSurvey(long jarg1, NmeaParseManage jarg1_);
  /**
   * Validity of tilt survey is queried apart from whether it is enabled, so the two answers can
   * differ. Enabling it does not by itself make this return true unless the library says so.
   */
  public final static native boolean NmeaParseManage_isValidTiltSurvey(long jarg1, NmeaParseManage jarg1_);
  /**
   * Returns a Java String built from native text in a single call, so no native address escapes
   * for this result and nothing needs deleting.
   */
  public final static native String NmeaParseManage_getResultGGA(long jarg1, NmeaParseManage jarg1_);
  /**
   * Passes both the listener's native address and its Java proxy. Calls from native code reach the
   * Java listener's overrides through the director link made by
   * iNmeaOutputListener_director_connect, which lands in the SwigDirector_ methods further down.
   */
  public final static native void NmeaParseManage_regOutputListener(long jarg1, NmeaParseManage jarg1_, long jarg2, iNmeaOutputListener jarg2_);
  /**
   * Takes no listener argument, so it cannot name which listener to drop; it acts on the manager
   * alone.
   */
  public final static native void NmeaParseManage_unRegOutputListener(long jarg1, NmeaParseManage jarg1_);
  /**
   * Two constructor overloads for the native satellite list: one with no argument and one taking a
   * single long. Both return a new address that must later go to
   * delete_tagVectorSatelliteInfoList.
   */
  public final static native long new_tagVectorSatelliteInfoList__SWIG_0();
  public final static native long new_tagVectorSatelliteInfoList__SWIG_1(long jarg1);
  /**
   * Size and capacity come back as long, while get and set take an int index. A size read here
   * must be narrowed to int before it is used as an index.
   */
  public final static native long tagVectorSatelliteInfoList_size(long jarg1, tagVectorSatelliteInfoList jarg1_);
  public final static native long tagVectorSatelliteInfoList_capacity(long jarg1, tagVectorSatelliteInfoList jarg1_);
  /**
   * Reserve takes a long and returns nothing. isEmpty and clear, like size, read or change only
   * the list at the first address.
   */
  public final static native void tagVectorSatelliteInfoList_reserve(long jarg1, tagVectorSatelliteInfoList jarg1_, long jarg2);
  public final static native boolean tagVectorSatelliteInfoList_isEmpty(long jarg1, tagVectorSatelliteInfoList jarg1_);
  public final static native void tagVectorSatelliteInfoList_clear(long jarg1, tagVectorSatelliteInfoList jarg1_);
  /**
   * Adding takes the element's address and proxy next to the list's, so the element proxy also
   * stays reachable for the length of the call.
   */
  public final static native void tagVectorSatelliteInfoList_add(long jarg1, tagVectorSatelliteInfoList jarg1_, long jarg2, tagSatelliteInfo jarg2_);
  /**
   * Returns the address of the element at the index rather than a Java object. The caller wraps
   * it, and what an out-of-range index does is decided natively.
   */
  public final static native long tagVectorSatelliteInfoList_get(long jarg1, tagVectorSatelliteInfoList jarg1_, int jarg2);
  /**
   * Set names the target slot by int index and passes the new element as an address plus its
   * proxy, in the same order that add uses.
   */
  public final static native void tagVectorSatelliteInfoList_set(long jarg1, tagVectorSatelliteInfoList jarg1_, int jarg2, long jarg3, tagSatelliteInfo jarg3_);
  /**
   * Frees the list at the given address. Element addresses taken from it through get should not be
   * used after this.
   */
  public final static native void delete_tagVectorSatelliteInfoList(long jarg1);
  /**
   * Struct-level set calls pair a target object with a source object of the same type, each given
   * as an address plus proxy. The same pattern recurs for the location, ref-station and
   * satellite-list items.
   */
  public final static native void tagDateTime_set(long jarg1, tagDateTime jarg1_, long jarg2, tagDateTime jarg2_);
  /**
   * Every date-time part, from year down to millisecond, crosses as a plain int. Nothing on the
   * Java side checks ranges, so a month of 13 or a negative second reaches native code unchanged.
   */
  public final static native void tagDateTime_year_set(long jarg1, tagDateTime jarg1_, int jarg2);
  public final static native int tagDateTime_year_get(long jarg1, tagDateTime jarg1_);
  public final static native void tagDateTime_month_set(long jarg1, tagDateTime jarg1_, int jarg2);
  public final static native int tagDateTime_month_get(long jarg1, tagDateTime jarg1_);
  public final static native void tagDateTime_day_set(long jarg1, tagDateTime jarg1_, int jarg2);
  public final static native int tagDateTime_day_get(long jarg1, tagDateTime jarg1_);
  public final static native void tagDateTime_hour_set(long jarg1, tagDateTime jarg1_, int jarg2);
  public final static native int tagDateTime_hour_get(long jarg1, tagDateTime jarg1_);
  public final static native void tagDateTime_minute_set(long jarg1, tagDateTime jarg1_, int jarg2);
  public final static native int tagDateTime_minute_get(long jarg1, tagDateTime jarg1_);
  public final static native void tagDateTime_second_set(long jarg1, tagDateTime jarg1_, int jarg2);
  public final static native int tagDateTime_second_get(long jarg1, tagDateTime jarg1_);
  public final static native void tagDateTime_millisecond_set(long jarg1, tagDateTime jarg1_, int jarg2);
  public final static native int tagDateTime_millisecond_get(long jarg1, tagDateTime jarg1_);
  /**
   * Allocates a native date-time. It is released only through delete_tagDateTime, once.
   */
  public final static native long new_tagDateTime();
  public final static native void delete_tagDateTime(long jarg1);
  /**
   * Clears the date-time at the given address in place; the values it leaves behind are defined
   * natively.
   */
  public final static native void tagDateTime_clear(long jarg1, tagDateTime jarg1_);
  /**
   * parseString and toString convert between Java text and the native date-time in both
   * directions. The accepted and produced text formats are both fixed by the library.
   */
  public final static native void tagDateTime_parseString(long jarg1, tagDateTime jarg1_, String jarg2);
  public final static native String tagDateTime_toString(long jarg1, tagDateTime jarg1_);
  /**
   * The location item's accessors all follow one shape. A _set call takes the address, the proxy
   * and the new value, and the _get call returns the same primitive or String type back.
   */
  public final static native void tagGnssLocationItem_set(long jarg1, tagGnssLocationItem jarg1_, long jarg2, tagGnssLocationItem jarg2_);
  /**
   * solutionType crosses as an int, the same type the FIX_TYPE_ getters return.
   */
  public final static native void tagGnssLocationItem_solutionType_set(long jarg1, tagGnssLocationItem jarg1_, int jarg2);
  public final static native int tagGnssLocationItem_solutionType_get(long jarg1, tagGnssLocationItem jarg1_);
  /**
   * The embedded date-time is set from another date-time's address and proxy. Its getter returns a
   * long address, not a tagDateTime, so the caller wraps it.
   */
  public final static native void tagGnssLocationItem_dateTime_set(long jarg1, tagGnssLocationItem jarg1_, long jarg2, tagDateTime jarg2_);
  public final static native long tagGnssLocationItem_dateTime_get(long jarg1, tagGnssLocationItem jarg1_);
  /**
   * baseId and covarainceData cross as Java Strings, so each get builds a new String from native
   * text.
   */
  public final static native void tagGnssLocationItem_baseId_set(long jarg1, tagGnssLocationItem jarg1_, String jarg2);
  public final static native String tagGnssLocationItem_baseId_get(long jarg1, tagGnssLocationItem jarg1_);
  /**
   * sensorType, slamState and tiltState are ints whose values are defined natively.
   */
  public final static native void tagGnssLocationItem_sensorType_set(long jarg1, tagGnssLocationItem jarg1_, int jarg2);
  public final static native int tagGnssLocationItem_sensorType_get(long jarg1, tagGnssLocationItem jarg1_);
  public final static native void tagGnssLocationItem_slamState_set(long jarg1, tagGnssLocationItem jarg1_, int jarg2);
  public final static native int tagGnssLocationItem_slamState_get(long jarg1, tagGnssLocationItem jarg1_);
  public final static native void tagGnssLocationItem_tiltState_set(long jarg1, tagGnssLocationItem jarg1_, int jarg2);
  public final static native int tagGnssLocationItem_tiltState_get(long jarg1, tagGnssLocationItem jarg1_);
  public final static native void tagGnssLocationItem_covarainceData_set(long jarg1, tagGnssLocationItem jarg1_, String jarg2);
  public final static native String tagGnssLocationItem_covarainceData_get(long jarg1, tagGnssLocationItem jarg1_);
  /**
   * Baseline length, azimuth and velocity are floats, unlike the position fields further down.
   */
  public final static native void tagGnssLocationItem_baseLength_set(long jarg1, tagGnssLocationItem jarg1_, float jarg2);
  public final static native float tagGnssLocationItem_baseLength_get(long jarg1, tagGnssLocationItem jarg1_);
  public final static native void tagGnssLocationItem_azimuth_set(long jarg1, tagGnssLocationItem jarg1_, float jarg2);
  public final static native float tagGnssLocationItem_azimuth_get(long jarg1, tagGnssLocationItem jarg1_);
  public final static native void tagGnssLocationItem_velocity_set(long jarg1, tagGnssLocationItem jarg1_, float jarg2);
  public final static native float tagGnssLocationItem_velocity_get(long jarg1, tagGnssLocationItem jarg1_);
  /**
   * The four rms values and the rms yaw, pitch and roll are floats.
   */
  public final static native void tagGnssLocationItem_hrms_set(long jarg1, tagGnssLocationItem jarg1_, float jarg2);
  public final static native float tagGnssLocationItem_hrms_get(long jarg1, tagGnssLocationItem jarg1_);
  public final static native void tagGnssLocationItem_vrms_set(long jarg1, tagGnssLocationItem jarg1_, float jarg2);
  public final static native float tagGnssLocationItem_vrms_get(long jarg1, tagGnssLocationItem jarg1_);
  public final static native void tagGnssLocationItem_erms_set(long jarg1, tagGnssLocationItem jarg1_, float jarg2);
  public final static native float tagGnssLocationItem_erms_get(long jarg1, tagGnssLocationItem jarg1_);
  public final static native void tagGnssLocationItem_nrms_set(long jarg1, tagGnssLocationItem jarg1_, float jarg2);
  public final static native float tagGnssLocationItem_nrms_get(long jarg1, tagGnssLocationItem jarg1_);
  public final static native void tagGnssLocationItem_rmsYaw_set(long jarg1, tagGnssLocationItem jarg1_, float jarg2);
  public final static native float tagGnssLocationItem_rmsYaw_get(long jarg1, tagGnssLocationItem jarg1_);
  public final static native void tagGnssLocationItem_rmsPitch_set(long jarg1, tagGnssLocationItem jarg1_, float jarg2);
  public final static native float tagGnssLocationItem_rmsPitch_get(long jarg1, tagGnssLocationItem jarg1_);
  public final static native void tagGnssLocationItem_rmsRoll_set(long jarg1, tagGnssLocationItem jarg1_, float jarg2);
  public final static native float tagGnssLocationItem_rmsRoll_get(long jarg1, tagGnssLocationItem jarg1_);
  /**
   * Longitude and latitude cross as double. A float near 116 degrees can only step in units of
   * 2^-17, about 7.6e-6 degrees, which is roughly 0.85 m on the ground, so sub-metre positions
   * need the double.
   */
  public final static native void tagGnssLocationItem_longitude_set(long jarg1, tagGnssLocationItem jarg1_, double jarg2);
  public final static native double tagGnssLocationItem_longitude_get(long jarg1, tagGnssLocationItem jarg1_);
  public final static native void tagGnssLocationItem_latitude_set(long jarg1, tagGnssLocationItem jarg1_, double jarg2);
  public final static native double tagGnssLocationItem_latitude_get(long jarg1, tagGnssLocationItem jarg1_);
  /**
   * The sensor roll, pitch, yaw, azimuth and angle values are doubles, in contrast to the float
   * rms yaw, pitch and roll above.
   */
  public final static native void tagGnssLocationItem_sensorRoll_set(long jarg1, tagGnssLocationItem jarg1_, double jarg2);
  public final static native double tagGnssLocationItem_sensorRoll_get(long jarg1, tagGnssLocationItem jarg1_);
  public final static native void tagGnssLocationItem_sensorPitch_set(long jarg1, tagGnssLocationItem jarg1_, double jarg2);
  public final static native double tagGnssLocationItem_sensorPitch_get(long jarg1, tagGnssLocationItem jarg1_);
  public final static native void tagGnssLocationItem_sensorYaw_set(long jarg1, tagGnssLocationItem jarg1_, double jarg2);
  public final static native double tagGnssLocationItem_sensorYaw_get(long jarg1, tagGnssLocationItem jarg1_);
  public final static native void tagGnssLocationItem_sensorAzimuth_set(long jarg1, tagGnssLocationItem jarg1_, double jarg2);
  public final static native double tagGnssLocationItem_sensorAzimuth_get(long jarg1, tagGnssLocationItem jarg1_);
  public final static native void tagGnssLocationItem_sensorAngle_set(long jarg1, tagGnssLocationItem jarg1_, double jarg2);
  public final static native double tagGnssLocationItem_sensorAngle_get(long jarg1, tagGnssLocationItem jarg1_);
  /**
   * Altitude is a double while undulation next to it is a float, so mixing them in arithmetic
   * promotes the float to double.
   */
  public final static native void tagGnssLocationItem_altitude_set(long jarg1, tagGnssLocationItem jarg1_, double jarg2);
  public final static native double tagGnssLocationItem_altitude_get(long jarg1, tagGnssLocationItem jarg1_);
  public final static native void tagGnssLocationItem_undulation_set(long jarg1, tagGnssLocationItem jarg1_, float jarg2);
  public final static native float tagGnssLocationItem_undulation_get(long jarg1, tagGnssLocationItem jarg1_);
  /**
   * The four phase position fields are all doubles, matching the main longitude, latitude and
   * altitude.
   */
  public final static native void tagGnssLocationItem_phaseLongitude_set(long jarg1, tagGnssLocationItem jarg1_, double jarg2);
  public final static native double tagGnssLocationItem_phaseLongitude_get(long jarg1, tagGnssLocationItem jarg1_);
  public final static native void tagGnssLocationItem_phaseLatitude_set(long jarg1, tagGnssLocationItem jarg1_, double jarg2);
  public final static native double tagGnssLocationItem_phaseLatitude_get(long jarg1, tagGnssLocationItem jarg1_);
  public final static native void tagGnssLocationItem_phaseHeight_set(long jarg1, tagGnssLocationItem jarg1_, double jarg2);
  public final static native double tagGnssLocationItem_phaseHeight_get(long jarg1, tagGnssLocationItem jarg1_);
  public final static native void tagGnssLocationItem_phaseAltitude_set(long jarg1, tagGnssLocationItem jarg1_, double jarg2);
  public final static native double tagGnssLocationItem_phaseAltitude_get(long jarg1, tagGnssLocationItem jarg1_);
  /**
   * The satellites-in-lock and satellites-in-view counts are ints.
   */
  public final static native void tagGnssLocationItem_ggaSatInLock_set(long jarg1, tagGnssLocationItem jarg1_, int jarg2);
  public final static native int tagGnssLocationItem_ggaSatInLock_get(long jarg1, tagGnssLocationItem jarg1_);
  public final static native void tagGnssLocationItem_ggaSatInView_set(long jarg1, tagGnssLocationItem jarg1_, int jarg2);
  public final static native int tagGnssLocationItem_ggaSatInView_get(long jarg1, tagGnssLocationItem jarg1_);
  /**
   * The three dilution-of-precision values, heading and age of differential are floats.
   */
  public final static native void tagGnssLocationItem_hdop_set(long jarg1, tagGnssLocationItem jarg1_, float jarg2);
  public final static native float tagGnssLocationItem_hdop_get(long jarg1, tagGnssLocationItem jarg1_);
  public final static native void tagGnssLocationItem_vdop_set(long jarg1, tagGnssLocationItem jarg1_, float jarg2);
  public final static native float tagGnssLocationItem_vdop_get(long jarg1, tagGnssLocationItem jarg1_);
  public final static native void tagGnssLocationItem_pdop_set(long jarg1, tagGnssLocationItem jarg1_, float jarg2);
  public final static native float tagGnssLocationItem_pdop_get(long jarg1, tagGnssLocationItem jarg1_);
  public final static native void tagGnssLocationItem_heading_set(long jarg1, tagGnssLocationItem jarg1_, float jarg2);
  public final static native float tagGnssLocationItem_heading_get(long jarg1, tagGnssLocationItem jarg1_);
  public final static native void tagGnssLocationItem_ageOfDiff_set(long jarg1, tagGnssLocationItem jarg1_, float jarg2);
  public final static native float tagGnssLocationItem_ageOfDiff_get(long jarg1, tagGnssLocationItem jarg1_);
  /**
   * Returns a String produced by the item itself, apart from the manager's own getResultGGA, so
   * the two can be called independently.
   */
  public final static native String tagGnssLocationItem_getResultGGA(long jarg1, tagGnssLocationItem jarg1_);
  /**
   * Clear, new and delete for the location item follow the same ownership rule: one delete per
   * address from new, and no use after delete.
   */
  public final static native void tagGnssLocationItem_clear(long jarg1, tagGnssLocationItem jarg1_);
  public final static native long new_tagGnssLocationItem();
  public final static native void delete_tagGnssLocationItem(long jarg1);
  /**
   * The pose-sensor item has field accessors plus new and delete, but no struct-level set or clear
   * of its own.
   */
  public final static native void tagGnssPoseSensorItem_nProgress_set(long jarg1, tagGnssPoseSensorItem jarg1_, int jarg2);
  public final static native int tagGnssPoseSensorItem_nProgress_get(long jarg1, tagGnssPoseSensorItem jarg1_);
  /**
   * The stationary, calculation-OK and magnetic-interference flags cross as Java booleans.
   */
  public final static native void tagGnssPoseSensorItem_bIsStationary_set(long jarg1, tagGnssPoseSensorItem jarg1_, boolean jarg2);
  public final static native boolean tagGnssPoseSensorItem_bIsStationary_get(long jarg1, tagGnssPoseSensorItem jarg1_);
  public final static native void tagGnssPoseSensorItem_bIsCalculateOK_set(long jarg1, tagGnssPoseSensorItem jarg1_, boolean jarg2);
  public final static native boolean tagGnssPoseSensorItem_bIsCalculateOK_get(long jarg1, tagGnssPoseSensorItem jarg1_);
  public final static native void tagGnssPoseSensorItem_bIsMagneticInterference_set(long jarg1, tagGnssPoseSensorItem jarg1_, boolean jarg2);
  public final static native boolean tagGnssPoseSensorItem_bIsMagneticInterference_get(long jarg1, tagGnssPoseSensorItem jarg1_);
  /**
   * The accelerometer x, y and z components are doubles, each with its own setter and getter.
   */
  public final static native void tagGnssPoseSensorItem_dAcc_x_set(long jarg1, tagGnssPoseSensorItem jarg1_, double jarg2);
  public final static native double tagGnssPoseSensorItem_dAcc_x_get(long jarg1, tagGnssPoseSensorItem jarg1_);
  public final static native void tagGnssPoseSensorItem_dAcc_y_set(long jarg1, tagGnssPoseSensorItem jarg1_, double jarg2);
  public final static native double tagGnssPoseSensorItem_dAcc_y_get(long jarg1, tagGnssPoseSensorItem jarg1_);
  public final static native void tagGnssPoseSensorItem_dAcc_z_set(long jarg1, tagGnssPoseSensorItem jarg1_, double jarg2);
  public final static native double tagGnssPoseSensorItem_dAcc_z_get(long jarg1, tagGnssPoseSensorItem jarg1_);
  /**
   * The gyro x, y and z components follow the same double pattern as the accelerometer.
   */
  public final static native void tagGnssPoseSensorItem_dGyro_x_set(long jarg1, tagGnssPoseSensorItem jarg1_, double jarg2);
  public final static native double tagGnssPoseSensorItem_dGyro_x_get(long jarg1, tagGnssPoseSensorItem jarg1_);
  public final static native void tagGnssPoseSensorItem_dGyro_y_set(long jarg1, tagGnssPoseSensorItem jarg1_, double jarg2);
  public final static native double tagGnssPoseSensorItem_dGyro_y_get(long jarg1, tagGnssPoseSensorItem jarg1_);
  public final static native void tagGnssPoseSensorItem_dGyro_z_set(long jarg1, tagGnssPoseSensorItem jarg1_, double jarg2);
  public final static native double tagGnssPoseSensorItem_dGyro_z_get(long jarg1, tagGnssPoseSensorItem jarg1_);
  /**
   * The azimuth, incline, rotation and Y-yaw values are separate double fields, each with its own
   * setter and getter.
   */
  public final static native void tagGnssPoseSensorItem_dAzimuthAngle_set(long jarg1, tagGnssPoseSensorItem jarg1_, double jarg2);
  public final static native double tagGnssPoseSensorItem_dAzimuthAngle_get(long jarg1, tagGnssPoseSensorItem jarg1_);
  public final static native void tagGnssPoseSensorItem_dInclineAngle_set(long jarg1, tagGnssPoseSensorItem jarg1_, double jarg2);
  public final static native double tagGnssPoseSensorItem_dInclineAngle_get(long jarg1, tagGnssPoseSensorItem jarg1_);
  public final static native void tagGnssPoseSensorItem_dRot_set(long jarg1, tagGnssPoseSensorItem jarg1_, double jarg2);
  public final static native double tagGnssPoseSensorItem_dRot_get(long jarg1, tagGnssPoseSensorItem jarg1_);
  public final static native void tagGnssPoseSensorItem_dYaw_Y_set(long jarg1, tagGnssPoseSensorItem jarg1_, double jarg2);
  public final static native double tagGnssPoseSensorItem_dYaw_Y_get(long jarg1, tagGnssPoseSensorItem jarg1_);
  /**
   * The correction x, y and h values are doubles.
   */
  public final static native void tagGnssPoseSensorItem_dCorrect_x_set(long jarg1, tagGnssPoseSensorItem jarg1_, double jarg2);
  public final static native double tagGnssPoseSensorItem_dCorrect_x_get(long jarg1, tagGnssPoseSensorItem jarg1_);
  public final static native void tagGnssPoseSensorItem_dCorrect_y_set(long jarg1, tagGnssPoseSensorItem jarg1_, double jarg2);
  public final static native double tagGnssPoseSensorItem_dCorrect_y_get(long jarg1, tagGnssPoseSensorItem jarg1_);
  public final static native void tagGnssPoseSensorItem_dCorrect_h_set(long jarg1, tagGnssPoseSensorItem jarg1_, double jarg2);
  public final static native double tagGnssPoseSensorItem_dCorrect_h_get(long jarg1, tagGnssPoseSensorItem jarg1_);
  /**
   * The magnetometer x, y and z are doubles, and dYaw, dPitch and dRoll after them stay apart from
   * the location item's sensor angles.
   */
  public final static native void tagGnssPoseSensorItem_dMag_x_set(long jarg1, tagGnssPoseSensorItem jarg1_, double jarg2);
  public final static native double tagGnssPoseSensorItem_dMag_x_get(long jarg1, tagGnssPoseSensorItem jarg1_);
  public final static native void tagGnssPoseSensorItem_dMag_y_set(long jarg1, tagGnssPoseSensorItem jarg1_, double jarg2);
  public final static native double tagGnssPoseSensorItem_dMag_y_get(long jarg1, tagGnssPoseSensorItem jarg1_);
  public final static native void tagGnssPoseSensorItem_dMag_z_set(long jarg1, tagGnssPoseSensorItem jarg1_, double jarg2);
  public final static native double tagGnssPoseSensorItem_dMag_z_get(long jarg1, tagGnssPoseSensorItem jarg1_);
  public final static native void tagGnssPoseSensorItem_dYaw_set(long jarg1, tagGnssPoseSensorItem jarg1_, double jarg2);
  public final static native double tagGnssPoseSensorItem_dYaw_get(long jarg1, tagGnssPoseSensorItem jarg1_);
  public final static native void tagGnssPoseSensorItem_dPitch_set(long jarg1, tagGnssPoseSensorItem jarg1_, double jarg2);
  public final static native double tagGnssPoseSensorItem_dPitch_get(long jarg1, tagGnssPoseSensorItem jarg1_);
  public final static native void tagGnssPoseSensorItem_dRoll_set(long jarg1, tagGnssPoseSensorItem jarg1_, double jarg2);
  public final static native double tagGnssPoseSensorItem_dRoll_get(long jarg1, tagGnssPoseSensorItem jarg1_);
  /**
   * A second magnetometer triple and a second yaw use the _2 suffix. They are separate native
   * fields, not aliases of the ones above.
   */
  public final static native void tagGnssPoseSensorItem_dMag_x_2_set(long jarg1, tagGnssPoseSensorItem jarg1_, double jarg2);
  public final static native double tagGnssPoseSensorItem_dMag_x_2_get(long jarg1, tagGnssPoseSensorItem jarg1_);
  public final static native void tagGnssPoseSensorItem_dMag_y_2_set(long jarg1, tagGnssPoseSensorItem jarg1_, double jarg2);
  public final static native double tagGnssPoseSensorItem_dMag_y_2_get(long jarg1, tagGnssPoseSensorItem jarg1_);
  public final static native void tagGnssPoseSensorItem_dMag_z_2_set(long jarg1, tagGnssPoseSensorItem jarg1_, double jarg2);
  public final static native double tagGnssPoseSensorItem_dMag_z_2_get(long jarg1, tagGnssPoseSensorItem jarg1_);
  public final static native void tagGnssPoseSensorItem_dYaw_2_set(long jarg1, tagGnssPoseSensorItem jarg1_, double jarg2);
  public final static native double tagGnssPoseSensorItem_dYaw_2_get(long jarg1, tagGnssPoseSensorItem jarg1_);
  /**
   * Allocates and frees the pose-sensor item; the same once-only delete rule applies.
   */
  public final static native long new_tagGnssPoseSensorItem();
  public final static native void delete_tagGnssPoseSensorItem(long jarg1);
  /**
   * The second location item carries fewer fields than the first, covering solution type,
   * date-time, rms, position, undulation, satellite counts and differential age. It has no String
   * fields.
   */
  public final static native void tagGnssLocation2Item_set(long jarg1, tagGnssLocation2Item jarg1_, long jarg2, tagGnssLocation2Item jarg2_);
  public final static native void tagGnssLocation2Item_solutionType_set(long jarg1, tagGnssLocation2Item jarg1_, int jarg2);
  public final static native int tagGnssLocation2Item_solutionType_get(long jarg1, tagGnssLocation2Item jarg1_);
  /**
   * As with the first location item, its date-time getter returns an address for the caller to
   * wrap.
   */
  public final static native void tagGnssLocation2Item_dateTime_set(long jarg1, tagGnssLocation2Item jarg1_, long jarg2, tagDateTime jarg2_);
  public final static native long tagGnssLocation2Item_dateTime_get(long jarg1, tagGnssLocation2Item jarg1_);
  public final static native void tagGnssLocation2Item_hrms_set(long jarg1, tagGnssLocation2Item jarg1_, float jarg2);
  public final static native float tagGnssLocation2Item_hrms_get(long jarg1, tagGnssLocation2Item jarg1_);
  public final static native void tagGnssLocation2Item_vrms_set(long jarg1, tagGnssLocation2Item jarg1_, float jarg2);
  public final static native float tagGnssLocation2Item_vrms_get(long jarg1, tagGnssLocation2Item jarg1_);
  public final static native void tagGnssLocation2Item_erms_set(long jarg1, tagGnssLocation2Item jarg1_, float jarg2);
  public final static native float tagGnssLocation2Item_erms_get(long jarg1, tagGnssLocation2Item jarg1_);
  public final static native void tagGnssLocation2Item_nrms_set(long jarg1, tagGnssLocation2Item jarg1_, float jarg2);
  public final static native float tagGnssLocation2Item_nrms_get(long jarg1, tagGnssLocation2Item jarg1_);
  public final static native void tagGnssLocation2Item_longitude_set(long jarg1, tagGnssLocation2Item jarg1_, double jarg2);
  public final static native double tagGnssLocation2Item_longitude_get(long jarg1, tagGnssLocation2Item jarg1_);
  public final static native void tagGnssLocation2Item_latitude_set(long jarg1, tagGnssLocation2Item jarg1_, double jarg2);
  public final static native double tagGnssLocation2Item_latitude_get(long jarg1, tagGnssLocation2Item jarg1_);
  public final static native void tagGnssLocation2Item_altitude_set(long jarg1, tagGnssLocation2Item jarg1_, double jarg2);
  public final static native double tagGnssLocation2Item_altitude_get(long jarg1, tagGnssLocation2Item jarg1_);
  public final static native void tagGnssLocation2Item_undulation_set(long jarg1, tagGnssLocation2Item jarg1_, float jarg2);
  public final static native float tagGnssLocation2Item_undulation_get(long jarg1, tagGnssLocation2Item jarg1_);
  public final static native void tagGnssLocation2Item_ggaSatInLock_set(long jarg1, tagGnssLocation2Item jarg1_, int jarg2);
  public final static native int tagGnssLocation2Item_ggaSatInLock_get(long jarg1, tagGnssLocation2Item jarg1_);
  public final static native void tagGnssLocation2Item_ggaSatInView_set(long jarg1, tagGnssLocation2Item jarg1_, int jarg2);
  public final static native int tagGnssLocation2Item_ggaSatInView_get(long jarg1, tagGnssLocation2Item jarg1_);
  public final static native void tagGnssLocation2Item_ageOfDiff_set(long jarg1, tagGnssLocation2Item jarg1_, float jarg2);
  public final static native float tagGnssLocation2Item_ageOfDiff_get(long jarg1, tagGnssLocation2Item jarg1_);
  /**
   * Clear, new and delete for the second location item mirror those of the first one.
   */
  public final static native void tagGnssLocation2Item_clear(long jarg1, tagGnssLocation2Item jarg1_);
  public final static native long new_tagGnssLocation2Item();
  public final static native void delete_tagGnssLocation2Item(long jarg1);
  /**
   * The reference-station item pairs a double position with a String baseId, an int diffType and
   * an embedded date-time.
   */
  public final static native void tagGnssRefStationItem_set(long jarg1, tagGnssRefStationItem jarg1_, long jarg2, tagGnssRefStationItem jarg2_);
  public final static native void tagGnssRefStationItem_latitude_set(long jarg1, tagGnssRefStationItem jarg1_, double jarg2);
  public final static native double tagGnssRefStationItem_latitude_get(long jarg1, tagGnssRefStationItem jarg1_);
  public final static native void tagGnssRefStationItem_longitude_set(long jarg1, tagGnssRefStationItem jarg1_, double jarg2);
  public final static native double tagGnssRefStationItem_longitude_get(long jarg1, tagGnssRefStationItem jarg1_);
  public final static native void tagGnssRefStationItem_altitude_set(long jarg1, tagGnssRefStationItem jarg1_, double jarg2);
  public final static native double tagGnssRefStationItem_altitude_get(long jarg1, tagGnssRefStationItem jarg1_);
  public final static native void tagGnssRefStationItem_baseId_set(long jarg1, tagGnssRefStationItem jarg1_, String jarg2);
  public final static native String tagGnssRefStationItem_baseId_get(long jarg1, tagGnssRefStationItem jarg1_);
  public final static native void tagGnssRefStationItem_diffType_set(long jarg1, tagGnssRefStationItem jarg1_, int jarg2);
  public final static native int tagGnssRefStationItem_diffType_get(long jarg1, tagGnssRefStationItem jarg1_);
  /**
   * The embedded date-time is passed in as an address plus proxy, and its getter returns a raw
   * address.
   */
  public final static native void tagGnssRefStationItem_dateTime_set(long jarg1, tagGnssRefStationItem jarg1_, long jarg2, tagDateTime jarg2_);
  public final static native long tagGnssRefStationItem_dateTime_get(long jarg1, tagGnssRefStationItem jarg1_);
  /**
   * getKeyId has no Java setter and is worked out natively from the item, returning a new String
   * each call.
   */
  public final static native String tagGnssRefStationItem_getKeyId(long jarg1, tagGnssRefStationItem jarg1_);
  /**
   * Clear, new and delete for the reference-station item follow the same once-only ownership rule.
   */
  public final static native void tagGnssRefStationItem_clear(long jarg1, tagGnssRefStationItem jarg1_);
  public final static native long new_tagGnssRefStationItem();
  public final static native void delete_tagGnssRefStationItem(long jarg1);
  /**
   * The satellite list item keeps one int in-lock count per constellation, plus overall in-view
   * and in-lock counts.
   */
  public final static native void tagSatelliteInfoListItem_gpsInLock_set(long jarg1, tagSatelliteInfoListItem jarg1_, int jarg2);
  public final static native int tagSatelliteInfoListItem_gpsInLock_get(long jarg1, tagSatelliteInfoListItem jarg1_);
  public final static native void tagSatelliteInfoListItem_bdInLock_set(long jarg1, tagSatelliteInfoListItem jarg1_, int jarg2);
  public final static native int tagSatelliteInfoListItem_bdInLock_get(long jarg1, tagSatelliteInfoListItem jarg1_);
  public final static native void tagSatelliteInfoListItem_glonassInLock_set(long jarg1, tagSatelliteInfoListItem jarg1_, int jarg2);
  public final static native int tagSatelliteInfoListItem_glonassInLock_get(long jarg1, tagSatelliteInfoListItem jarg1_);
  public final static native void tagSatelliteInfoListItem_gaileoInLock_set(long jarg1, tagSatelliteInfoListItem jarg1_, int jarg2);
  public final static native int tagSatelliteInfoListItem_gaileoInLock_get(long jarg1, tagSatelliteInfoListItem jarg1_);
  public final static native void tagSatelliteInfoListItem_qzssInLock_set(long jarg1, tagSatelliteInfoListItem jarg1_, int jarg2);
  public final static native int tagSatelliteInfoListItem_qzssInLock_get(long jarg1, tagSatelliteInfoListItem jarg1_);
  public final static native void tagSatelliteInfoListItem_ignssInLock_set(long jarg1, tagSatelliteInfoListItem jarg1_, int jarg2);
  public final static native int tagSatelliteInfoListItem_ignssInLock_get(long jarg1, tagSatelliteInfoListItem jarg1_);
  public final static native void tagSatelliteInfoListItem_sbasInLock_set(long jarg1, tagSatelliteInfoListItem jarg1_, int jarg2);
  public final static native int tagSatelliteInfoListItem_sbasInLock_get(long jarg1, tagSatelliteInfoListItem jarg1_);
  /**
   * satInView and satInLock are stored fields with their own setters, not values summed from the
   * per-constellation counts in Java.
   */
  public final static native void tagSatelliteInfoListItem_satInView_set(long jarg1, tagSatelliteInfoListItem jarg1_, int jarg2);
  public final static native int tagSatelliteInfoListItem_satInView_get(long jarg1, tagSatelliteInfoListItem jarg1_);
  public final static native void tagSatelliteInfoListItem_satInLock_set(long jarg1, tagSatelliteInfoListItem jarg1_, int jarg2);
  public final static native int tagSatelliteInfoListItem_satInLock_get(long jarg1, tagSatelliteInfoListItem jarg1_);
  /**
   * The embedded satellite list is set from a tagVectorSatelliteInfoList's address and proxy. Its
   * getter returns that list's address for the caller to wrap.
   */
  public final static native void tagSatelliteInfoListItem_satelliteInfoList_set(long jarg1, tagSatelliteInfoListItem jarg1_, long jarg2, tagVectorSatelliteInfoList jarg2_);
  public final static native long tagSatelliteInfoListItem_satelliteInfoList_get(long jarg1, tagSatelliteInfoListItem jarg1_);
  /**
   * Struct-level set, clear, new and delete complete the satellite list item.
   */
  public final static native void tagSatelliteInfoListItem_set(long jarg1, tagSatelliteInfoListItem jarg1_, long jarg2, tagSatelliteInfoListItem jarg2_);
  public final static native void tagSatelliteInfoListItem_clear(long jarg1, tagSatelliteInfoListItem jarg1_);
  public final static native long new_tagSatelliteInfoListItem();
  public final static native void delete_tagSatelliteInfoListItem(long jarg1);
  /**
   * Native-side versions of each listener callback, each taking the listener's address and proxy.
   * Item arguments cross as address plus proxy, and the phase location and device reply cross as
   * plain values.
   */
  public final static native void iNmeaOutputListener_onLocationItemCallBack(long jarg1, iNmeaOutputListener jarg1_, long jarg2, tagGnssLocationItem jarg2_);
  public final static native void iNmeaOutputListener_onSatelliteInfoListCallBack(long jarg1, iNmeaOutputListener jarg1_, long jarg2, tagSatelliteInfoListItem jarg2_);
  public final static native void iNmeaOutputListener_onRefStationItemCallBack(long jarg1, iNmeaOutputListener jarg1_, long jarg2, tagGnssRefStationItem jarg2_);
  public final static native void iNmeaOutputListener_onPhaseLocationCallBack(long jarg1, iNmeaOutputListener jarg1_, String jarg2, double jarg3, double jarg4, double jarg5, double jarg6, double jarg7, double jarg8);
  public final static native void iNmeaOutputListener_onPoseSensorItemCallBack(long jarg1, iNmeaOutputListener jarg1_, long jarg2, tagGnssPoseSensorItem jarg2_);
  public final static native void iNmeaOutputListener_onLocation2ItemCallBack(long jarg1, iNmeaOutputListener jarg1_, long jarg2, tagGnssLocation2Item jarg2_);
  public final static native void iNmeaOutputListener_onDeviceRespondCallBack(long jarg1, iNmeaOutputListener jarg1_, String jarg2);
  /**
   * Allocates the native listener object that a Java listener proxy is bound to.
   */
  public final static native long new_iNmeaOutputListener();
  /**
   * Switches, according to take, whether the Java object or native code is treated as the owner of
   * the listener at cPtr.
   */
  public final static native void iNmeaOutputListener_change_ownership(iNmeaOutputListener obj, long cPtr, boolean take);
  /**
   * Connects the Java object to its native listener so native calls to the callbacks reach the
   * SwigDirector_ methods below. The two booleans pass ownership of the native memory and whether
   * the link should be weak.
   */
  public final static native void iNmeaOutputListener_director_connect(iNmeaOutputListener obj, long cPtr, boolean swigCMemOwn, boolean weakRef);
  /**
   * Frees the native listener at the given address.
   */
  public final static native void delete_iNmeaOutputListener(long jarg1);

  // Director upcalls invoked from native code; a zero pointer is passed on as null.
  public static void SwigDirector_iNmeaOutputListener_onLocationItemCallBack(iNmeaOutputListener jself, long jarg2) {
    // Wraps the address with false as the ownership flag, so the wrapper built for this call does
    // not own the native item and its lifetime stays with the library.
    jself.onLocationItemCallBack((jarg2 == 0) ? null : new tagGnssLocationItem(jarg2, false));
  }
  public static void SwigDirector_iNmeaOutputListener_onSatelliteInfoListCallBack(iNmeaOutputListener jself, long jarg2) {
    // The satellite list item is wrapped the same way: null for zero, and a non-owning wrapper
    // otherwise.
    jself.onSatelliteInfoListCallBack((jarg2 == 0) ? null : new tagSatelliteInfoListItem(jarg2, false));
  }
  public static void SwigDirector_iNmeaOutputListener_onRefStationItemCallBack(iNmeaOutputListener jself, long jarg2) {
    // The reference-station item follows the same zero-to-null, non-owning rule.
    jself.onRefStationItemCallBack((jarg2 == 0) ? null : new tagGnssRefStationItem(jarg2, false));
  }
  public static void SwigDirector_iNmeaOutputListener_onPhaseLocationCallBack(iNmeaOutputListener jself, String jarg2, double jarg3, double jarg4, double jarg5, double jarg6, double jarg7, double jarg8) {
    // Text and six doubles are already Java values, so they are forwarded unchanged with no
    // wrapping or null check.
    jself.onPhaseLocationCallBack(jarg2, jarg3, jarg4, jarg5, jarg6, jarg7, jarg8);
  }
  public static void SwigDirector_iNmeaOutputListener_onPoseSensorItemCallBack(iNmeaOutputListener jself, long jarg2) {
    // The pose-sensor item follows the same zero-to-null, non-owning rule.
    jself.onPoseSensorItemCallBack((jarg2 == 0) ? null : new tagGnssPoseSensorItem(jarg2, false));
  }
  public static void SwigDirector_iNmeaOutputListener_onLocation2ItemCallBack(iNmeaOutputListener jself, long jarg2) {
    // The second location item follows the same zero-to-null, non-owning rule.
    jself.onLocation2ItemCallBack((jarg2 == 0) ? null : new tagGnssLocation2Item(jarg2, false));
  }
  public static void SwigDirector_iNmeaOutputListener_onDeviceRespondCallBack(iNmeaOutputListener jself, String jarg2) {
    // The device reply arrives as a Java String and is passed straight to the listener.
    jself.onDeviceRespondCallBack(jarg2);
  }

  /**
   * A native method itself, so it can only run after the library below has been loaded.
   */
  private final static native void swig_module_init();
  static {
    // Maps the name to the platform's file, such as libnmealib.so on Linux or Android or
    // nmealib.dll on Windows. If it is not found, UnsatisfiedLinkError propagates out of class
    // initialisation, and later uses of the class then fail with NoClassDefFoundError.
    System.loadLibrary("nmealib");
    // Must follow loadLibrary, because as a native method it has no implementation until the
    // library is bound. Reversing the two lines makes class initialisation fail.
    swig_module_init();
  }
}
