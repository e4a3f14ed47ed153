/*
 * Binds Java to the native coordinateconvertlib library through static native entry points only,
 * and loads that library once in the static initializer before any of them can run. Native values
 * are referred to by long handles: new_X creates one, delete_X releases it, and every other call
 * for that type takes the handle followed by a Java object of the matching type. Fields are read
 * and written through X_field_get and X_field_set pairs. A field that holds another structure is
 * set from a handle/object pair and read back as a bare long handle. The class keeps no state of
 * its own, so the only order it needs is create, use, then delete for each handle.
 */
package com.melvilor.coordconvert;

/**
 * No field or instance method is declared, so the class is used only through its static methods.
 * Every method is public and takes raw long handles. Nothing here checks that a long came from the
 * matching new_ call or a getter, or that it has not been deleted yet. Callers must keep that rule
 * themselves, because any long they pass goes straight to native code.
 */
public class coordinateconvertlibJNI {
  static {
    // Runs once, when the class is first initialised, which always happens before any native
    // method here can be called. The JVM turns the bare name into a platform file name, for
    // example libcoordinateconvertlib.so on Linux or Android and coordinateconvertlib.dll on
    // Windows, and searches java.library.path for it. If the file is not found or fails to link,
    // an UnsatisfiedLinkError escapes the initialiser and class initialisation fails. Every later
    // use of the class then throws NoClassDefFoundError instead of retrying the load.
    System.loadLibrary("coordinateconvertlib");
  }

  /**
   * Unless the library registers its functions itself when loaded, the JVM binds each native
   * method on its first call to a C symbol. That symbol is built from the package, the class and
   * the method name, with every underscore in the method name written as _1. Here it is
   * Java_com_melvilor_coordconvert_coordinateconvertlibJNI_new_1tagDatumTransformParameter. A
   * renamed method, class or package therefore fails only at that first call, with
   * UnsatisfiedLinkError. The long returned is the handle that every tagDatumTransformParameter_
   * call below takes first.
   */
  public final static native long new_tagDatumTransformParameter();
  /**
   * Releases a handle and, unlike the instance calls, takes no Java object, so it can run when
   * only the long is left. The long is passed by value, so the caller's variable keeps its old
   * number after this call. The caller must stop using that number, since no method here can tell
   * a released handle from a live one.
   */
  public final static native void delete_tagDatumTransformParameter(long jarg1);
  /**
   * From here on, each instance call takes the handle first and then a Java object of the same
   * type. A reference passed as an argument to a native method stays reachable until that method
   * returns. Any cleanup tied to the object's collection therefore cannot release the native value
   * while this call still uses the handle. Both arguments should name the same native value.
   */
  public final static native void tagDatumTransformParameter_parseString(long jarg1, tagDatumTransformParameter jarg1_, String jarg2);
  /**
   * Every field access has this shape: _get takes the handle and object and returns the value, and
   * _set takes them plus the new value and returns nothing. Each call crosses into native code on
   * its own. Copying all eleven datum fields, DX through Z0 and then mode, out to Java costs
   * eleven separate transitions.
   */
  public final static native double tagDatumTransformParameter_DX_get(long jarg1, tagDatumTransformParameter jarg1_);
  /**
   * The setter returns void, so if native code were to adjust or refuse a value, nothing would
   * reach the caller. Reading the field back with the matching _get is the only check this class
   * offers. The same holds for every setter below.
   */
  public final static native void tagDatumTransformParameter_DX_set(long jarg1, tagDatumTransformParameter jarg1_, double jarg2);
  public final static native double tagDatumTransformParameter_DY_get(long jarg1, tagDatumTransformParameter jarg1_);
  public final static native void tagDatumTransformParameter_DY_set(long jarg1, tagDatumTransformParameter jarg1_, double jarg2);
  public final static native double tagDatumTransformParameter_DZ_get(long jarg1, tagDatumTransformParameter jarg1_);
  public final static native void tagDatumTransformParameter_DZ_set(long jarg1, tagDatumTransformParameter jarg1_, double jarg2);
  public final static native double tagDatumTransformParameter_K_get(long jarg1, tagDatumTransformParameter jarg1_);
  public final static native void tagDatumTransformParameter_K_set(long jarg1, tagDatumTransformParameter jarg1_, double jarg2);
  public final static native double tagDatumTransformParameter_RX_get(long jarg1, tagDatumTransformParameter jarg1_);
  public final static native void tagDatumTransformParameter_RX_set(long jarg1, tagDatumTransformParameter jarg1_, double jarg2);
  public final static native double tagDatumTransformParameter_RY_get(long jarg1, tagDatumTransformParameter jarg1_);
  public final static native void tagDatumTransformParameter_RY_set(long jarg1, tagDatumTransformParameter jarg1_, double jarg2);
  public final static native double tagDatumTransformParameter_RZ_get(long jarg1, tagDatumTransformParameter jarg1_);
  public final static native void tagDatumTransformParameter_RZ_set(long jarg1, tagDatumTransformParameter jarg1_, double jarg2);
  public final static native double tagDatumTransformParameter_X0_get(long jarg1, tagDatumTransformParameter jarg1_);
  public final static native void tagDatumTransformParameter_X0_set(long jarg1, tagDatumTransformParameter jarg1_, double jarg2);
  public final static native double tagDatumTransformParameter_Y0_get(long jarg1, tagDatumTransformParameter jarg1_);
  public final static native void tagDatumTransformParameter_Y0_set(long jarg1, tagDatumTransformParameter jarg1_, double jarg2);
  public final static native double tagDatumTransformParameter_Z0_get(long jarg1, tagDatumTransformParameter jarg1_);
  public final static native void tagDatumTransformParameter_Z0_set(long jarg1, tagDatumTransformParameter jarg1_, double jarg2);
  /**
   * mode crosses the boundary as a plain int. No constant in this class is tied to it, so any
   * range the native side expects is not checked on the Java side.
   */
  public final static native int tagDatumTransformParameter_mode_get(long jarg1, tagDatumTransformParameter jarg1_);
  public final static native void tagDatumTransformParameter_mode_set(long jarg1, tagDatumTransformParameter jarg1_, int jarg2);
  /**
   * Takes two handle/object pairs, one for each side of the comparison, and both handles must be
   * live. Whether the double fields are compared exactly or within some margin is decided in
   * native code. The result may therefore differ from comparing values read through the getters
   * with ==.
   */
  public final static native boolean tagDatumTransformParameter_equal(long jarg1, tagDatumTransformParameter jarg1_, long jarg2, tagDatumTransformParameter jarg2_);
  public final static native long new_tagEllipsoidParameter();
  public final static native void delete_tagEllipsoidParameter(long jarg1);
  /**
   * Returns nothing, so text the native parser cannot read gives no signal at this layer. The same
   * void form is used by the parseString calls for the datum, ellipsoid, horizontal, vertical,
   * correct, project, control point, Itrf and grid ground types and for both RTCM grid types. Only
   * tagCoordinateSystemParameter and tagRtcmCoordinateSystemParameter return a boolean from their
   * parse.
   */
  public final static native void tagEllipsoidParameter_parseString(long jarg1, tagEllipsoidParameter jarg1_, String jarg2);
  public final static native double tagEllipsoidParameter_da_get(long jarg1, tagEllipsoidParameter jarg1_);
  public final static native void tagEllipsoidParameter_da_set(long jarg1, tagEllipsoidParameter jarg1_, double jarg2);
  public final static native double tagEllipsoidParameter_df_get(long jarg1, tagEllipsoidParameter jarg1_);
  public final static native void tagEllipsoidParameter_df_set(long jarg1, tagEllipsoidParameter jarg1_, double jarg2);
  /**
   * Has a get-style name but no matching _set, unlike da and df, so this value cannot be written
   * from Java at all. Each call asks native code afresh, and the result is not kept on the Java
   * side.
   */
  public final static native double tagEllipsoidParameter_getE2(long jarg1, tagEllipsoidParameter jarg1_);
  public final static native boolean tagEllipsoidParameter_equal(long jarg1, tagEllipsoidParameter jarg1_, long jarg2, tagEllipsoidParameter jarg2_);
  /**
   * String fields come back as Java Strings, which are immutable. A name returned earlier never
   * changes, even if name_set is called afterwards, so read it again to see the new value.
   */
  public final static native String tagEllipsoidParameter_name_get(long jarg1, tagEllipsoidParameter jarg1_);
  public final static native void tagEllipsoidParameter_name_set(long jarg1, tagEllipsoidParameter jarg1_, String jarg2);
  public final static native long new_tagHorizontalTransformParameter();
  public final static native void delete_tagHorizontalTransformParameter(long jarg1);
  public final static native void tagHorizontalTransformParameter_DN_set(long jarg1, tagHorizontalTransformParameter jarg1_, double jarg2);
  public final static native double tagHorizontalTransformParameter_DN_get(long jarg1, tagHorizontalTransformParameter jarg1_);
  public final static native void tagHorizontalTransformParameter_DE_set(long jarg1, tagHorizontalTransformParameter jarg1_, double jarg2);
  public final static native double tagHorizontalTransformParameter_DE_get(long jarg1, tagHorizontalTransformParameter jarg1_);
  public final static native void tagHorizontalTransformParameter_Ca_set(long jarg1, tagHorizontalTransformParameter jarg1_, double jarg2);
  public final static native double tagHorizontalTransformParameter_Ca_get(long jarg1, tagHorizontalTransformParameter jarg1_);
  public final static native void tagHorizontalTransformParameter_Ck_set(long jarg1, tagHorizontalTransformParameter jarg1_, double jarg2);
  public final static native double tagHorizontalTransformParameter_Ck_get(long jarg1, tagHorizontalTransformParameter jarg1_);
  public final static native void tagHorizontalTransformParameter_orgN_set(long jarg1, tagHorizontalTransformParameter jarg1_, double jarg2);
  public final static native double tagHorizontalTransformParameter_orgN_get(long jarg1, tagHorizontalTransformParameter jarg1_);
  public final static native void tagHorizontalTransformParameter_orgE_set(long jarg1, tagHorizontalTransformParameter jarg1_, double jarg2);
  public final static native double tagHorizontalTransformParameter_orgE_get(long jarg1, tagHorizontalTransformParameter jarg1_);
  public final static native void tagHorizontalTransformParameter_mode_set(long jarg1, tagHorizontalTransformParameter jarg1_, int jarg2);
  public final static native int tagHorizontalTransformParameter_mode_get(long jarg1, tagHorizontalTransformParameter jarg1_);
  /**
   * The grid file name is held as a String field like the other names. This class only passes it
   * across the boundary, and the string's meaning is left to native code.
   */
  public final static native void tagHorizontalTransformParameter_gridFile_set(long jarg1, tagHorizontalTransformParameter jarg1_, String jarg2);
  public final static native String tagHorizontalTransformParameter_gridFile_get(long jarg1, tagHorizontalTransformParameter jarg1_);
  public final static native void tagHorizontalTransformParameter_parseString(long jarg1, tagHorizontalTransformParameter jarg1_, String jarg2);
  public final static native boolean tagHorizontalTransformParameter_equal(long jarg1, tagHorizontalTransformParameter jarg1_, long jarg2, tagHorizontalTransformParameter jarg2_);
  public final static native long new_tagVerticalTransformParameter();
  public final static native void delete_tagVerticalTransformParameter(long jarg1);
  public final static native void tagVerticalTransformParameter_mode_set(long jarg1, tagVerticalTransformParameter jarg1_, int jarg2);
  public final static native int tagVerticalTransformParameter_mode_get(long jarg1, tagVerticalTransformParameter jarg1_);
  public final static native void tagVerticalTransformParameter_geoidMode_set(long jarg1, tagVerticalTransformParameter jarg1_, int jarg2);
  public final static native int tagVerticalTransformParameter_geoidMode_get(long jarg1, tagVerticalTransformParameter jarg1_);
  public final static native void tagVerticalTransformParameter_geoidFile_set(long jarg1, tagVerticalTransformParameter jarg1_, String jarg2);
  public final static native String tagVerticalTransformParameter_geoidFile_get(long jarg1, tagVerticalTransformParameter jarg1_);
  /**
   * A field that holds a whole structure is set from another handle/object pair rather than from
   * Java values, so the source must be a live tagHeightFitParameter. verBalancing below works the
   * same way with tagVerticalBalancingParameter.
   */
  public final static native void tagVerticalTransformParameter_heightFit_set(long jarg1, tagVerticalTransformParameter jarg1_, long jarg2, tagHeightFitParameter jarg2_);
  /**
   * Returns only a long, not a Java object, so nothing on the Java side ties this handle to the
   * parent tagVerticalTransformParameter. The signature does not say whether the handle stays
   * usable after the parent is deleted, or whether it may be passed to
   * delete_tagHeightFitParameter. The same applies to every getter here that returns a long.
   */
  public final static native long tagVerticalTransformParameter_heightFit_get(long jarg1, tagVerticalTransformParameter jarg1_);
  public final static native void tagVerticalTransformParameter_verBalancing_set(long jarg1, tagVerticalTransformParameter jarg1_, long jarg2, tagVerticalBalancingParameter jarg2_);
  public final static native long tagVerticalTransformParameter_verBalancing_get(long jarg1, tagVerticalTransformParameter jarg1_);
  public final static native void tagVerticalTransformParameter_parseString(long jarg1, tagVerticalTransformParameter jarg1_, String jarg2);
  public final static native boolean tagVerticalTransformParameter_equal(long jarg1, tagVerticalTransformParameter jarg1_, long jarg2, tagVerticalTransformParameter jarg2_);
  public final static native long new_tagCorrectParameter();
  public final static native void delete_tagCorrectParameter(long jarg1);
  public final static native void tagCorrectParameter_DN_set(long jarg1, tagCorrectParameter jarg1_, double jarg2);
  public final static native double tagCorrectParameter_DN_get(long jarg1, tagCorrectParameter jarg1_);
  public final static native void tagCorrectParameter_DE_set(long jarg1, tagCorrectParameter jarg1_, double jarg2);
  public final static native double tagCorrectParameter_DE_get(long jarg1, tagCorrectParameter jarg1_);
  public final static native void tagCorrectParameter_Dh_set(long jarg1, tagCorrectParameter jarg1_, double jarg2);
  public final static native double tagCorrectParameter_Dh_get(long jarg1, tagCorrectParameter jarg1_);
  /**
   * Validity is judged in native code from the value behind the handle. The Java side adds no rule
   * of its own, and isValid is the only check on DN, DE and Dh that this class exposes.
   */
  public final static native boolean tagCorrectParameter_isValid(long jarg1, tagCorrectParameter jarg1_);
  public final static native void tagCorrectParameter_parseString(long jarg1, tagCorrectParameter jarg1_, String jarg2);
  public final static native boolean tagCorrectParameter_equal(long jarg1, tagCorrectParameter jarg1_, long jarg2, tagCorrectParameter jarg2_);
  public final static native long new_tagProjectParameter();
  public final static native void delete_tagProjectParameter(long jarg1);
  /**
   * type crosses as an int. Further down, PRJ_ALBERS_get, ProjectType_Gauss_get and
   * ProjectType_Romania_30_get read int constants named after projection types from the library.
   * None of them is a Java literal, so code that picks a type should read them at run time rather
   * than hard-code numbers.
   */
  public final static native void tagProjectParameter_type_set(long jarg1, tagProjectParameter jarg1_, int jarg2);
  public final static native int tagProjectParameter_type_get(long jarg1, tagProjectParameter jarg1_);
  public final static native void tagProjectParameter_azimuth_set(long jarg1, tagProjectParameter jarg1_, double jarg2);
  public final static native double tagProjectParameter_azimuth_get(long jarg1, tagProjectParameter jarg1_);
  public final static native void tagProjectParameter_centralMeridian_set(long jarg1, tagProjectParameter jarg1_, double jarg2);
  public final static native double tagProjectParameter_centralMeridian_get(long jarg1, tagProjectParameter jarg1_);
  public final static native void tagProjectParameter_parallel1_set(long jarg1, tagProjectParameter jarg1_, double jarg2);
  public final static native double tagProjectParameter_parallel1_get(long jarg1, tagProjectParameter jarg1_);
  public final static native void tagProjectParameter_parallel2_set(long jarg1, tagProjectParameter jarg1_, double jarg2);
  public final static native double tagProjectParameter_parallel2_get(long jarg1, tagProjectParameter jarg1_);
  public final static native void tagProjectParameter_referenceLatitude_set(long jarg1, tagProjectParameter jarg1_, double jarg2);
  public final static native double tagProjectParameter_referenceLatitude_get(long jarg1, tagProjectParameter jarg1_);
  public final static native void tagProjectParameter_projectionHeight_set(long jarg1, tagProjectParameter jarg1_, double jarg2);
  public final static native double tagProjectParameter_projectionHeight_get(long jarg1, tagProjectParameter jarg1_);
  public final static native void tagProjectParameter_gridAngle_set(long jarg1, tagProjectParameter jarg1_, double jarg2);
  public final static native double tagProjectParameter_gridAngle_get(long jarg1, tagProjectParameter jarg1_);
  public final static native void tagProjectParameter_TK_set(long jarg1, tagProjectParameter jarg1_, double jarg2);
  public final static native double tagProjectParameter_TK_get(long jarg1, tagProjectParameter jarg1_);
  public final static native void tagProjectParameter_TE_set(long jarg1, tagProjectParameter jarg1_, double jarg2);
  public final static native double tagProjectParameter_TE_get(long jarg1, tagProjectParameter jarg1_);
  public final static native void tagProjectParameter_TN_set(long jarg1, tagProjectParameter jarg1_, double jarg2);
  public final static native double tagProjectParameter_TN_get(long jarg1, tagProjectParameter jarg1_);
  public final static native void tagProjectParameter_gridIndex_set(long jarg1, tagProjectParameter jarg1_, int jarg2);
  public final static native int tagProjectParameter_gridIndex_get(long jarg1, tagProjectParameter jarg1_);
  public final static native void tagProjectParameter_version_set(long jarg1, tagProjectParameter jarg1_, int jarg2);
  public final static native int tagProjectParameter_version_get(long jarg1, tagProjectParameter jarg1_);
  public final static native void tagProjectParameter_parseString(long jarg1, tagProjectParameter jarg1_, String jarg2);
  public final static native boolean tagProjectParameter_equal(long jarg1, tagProjectParameter jarg1_, long jarg2, tagProjectParameter jarg2_);
  public final static native long new_tagCoordinateSystemParameter();
  public final static native void delete_tagCoordinateSystemParameter(long jarg1);
  /**
   * The coordinate system parameter groups other structures. The datum, ellipsoid, correct,
   * project, horizontal, vertical and Itrf parts are each set from a handle/object pair and read
   * back as bare long handles. keyId, name, country and remark are plain int or String fields.
   */
  public final static native void tagCoordinateSystemParameter_datumParam_set(long jarg1, tagCoordinateSystemParameter jarg1_, long jarg2, tagDatumTransformParameter jarg2_);
  public final static native long tagCoordinateSystemParameter_datumParam_get(long jarg1, tagCoordinateSystemParameter jarg1_);
  public final static native void tagCoordinateSystemParameter_ellipsoidParam_set(long jarg1, tagCoordinateSystemParameter jarg1_, long jarg2, tagEllipsoidParameter jarg2_);
  public final static native long tagCoordinateSystemParameter_ellipsoidParam_get(long jarg1, tagCoordinateSystemParameter jarg1_);
  public final static native void tagCoordinateSystemParameter_keyId_set(long jarg1, tagCoordinateSystemParameter jarg1_, int jarg2);
  public final static native int tagCoordinateSystemParameter_keyId_get(long jarg1, tagCoordinateSystemParameter jarg1_);
  public final static native void tagCoordinateSystemParameter_name_set(long jarg1, tagCoordinateSystemParameter jarg1_, String jarg2);
  public final static native String tagCoordinateSystemParameter_name_get(long jarg1, tagCoordinateSystemParameter jarg1_);
  public final static native void tagCoordinateSystemParameter_country_set(long jarg1, tagCoordinateSystemParameter jarg1_, String jarg2);
  public final static native String tagCoordinateSystemParameter_country_get(long jarg1, tagCoordinateSystemParameter jarg1_);
  public final static native void tagCoordinateSystemParameter_remark_set(long jarg1, tagCoordinateSystemParameter jarg1_, String jarg2);
  public final static native String tagCoordinateSystemParameter_remark_get(long jarg1, tagCoordinateSystemParameter jarg1_);
  public final static native void tagCoordinateSystemParameter_correctParam_set(long jarg1, tagCoordinateSystemParameter jarg1_, long jarg2, tagCorrectParameter jarg2_);
  public final static native long tagCoordinateSystemParameter_correctParam_get(long jarg1, tagCoordinateSystemParameter jarg1_);
  public final static native void tagCoordinateSystemParameter_projectParam_set(long jarg1, tagCoordinateSystemParameter jarg1_, long jarg2, tagProjectParameter jarg2_);
  public final static native long tagCoordinateSystemParameter_projectParam_get(long jarg1, tagCoordinateSystemParameter jarg1_);
  public final static native void tagCoordinateSystemParameter_horizontalParam_set(long jarg1, tagCoordinateSystemParameter jarg1_, long jarg2, tagHorizontalTransformParameter jarg2_);
  public final static native long tagCoordinateSystemParameter_horizontalParam_get(long jarg1, tagCoordinateSystemParameter jarg1_);
  public final static native void tagCoordinateSystemParameter_verticalParam_set(long jarg1, tagCoordinateSystemParameter jarg1_, long jarg2, tagVerticalTransformParameter jarg2_);
  public final static native long tagCoordinateSystemParameter_verticalParam_get(long jarg1, tagCoordinateSystemParameter jarg1_);
  public final static native void tagCoordinateSystemParameter_itrfParam_set(long jarg1, tagCoordinateSystemParameter jarg1_, long jarg2, tagItrfParameter jarg2_);
  public final static native long tagCoordinateSystemParameter_itrfParam_get(long jarg1, tagCoordinateSystemParameter jarg1_);
  /**
   * Unlike most parseString calls in this class, this one returns a boolean, so a failed parse can
   * be detected. The boolean alone does not say how far parsing got, so callers should not assume
   * the nested parameters are untouched after a false result.
   */
  public final static native boolean tagCoordinateSystemParameter_parseString(long jarg1, tagCoordinateSystemParameter jarg1_, String jarg2);
  /**
   * Takes a second handle/object pair and returns nothing. It is the one call that assigns a whole
   * coordinate system parameter at once, instead of setting each nested part through the field
   * setters above. tagRtcmCoordinateSystemParameter, tagItrfParameter, tagXYZCoord, tagNEhCoord
   * and tagBLHCoord have _set calls of the same shape.
   */
  public final static native void tagCoordinateSystemParameter_set(long jarg1, tagCoordinateSystemParameter jarg1_, long jarg2, tagCoordinateSystemParameter jarg2_);
  public final static native boolean tagCoordinateSystemParameter_equal(long jarg1, tagCoordinateSystemParameter jarg1_, long jarg2, tagCoordinateSystemParameter jarg2_);
  /**
   * Returns the native text form as a Java String. parseString also takes a String, but nothing in
   * this class promises that parsing this text gives back a value for which equal returns true.
   */
  public final static native String tagCoordinateSystemParameter_toString(long jarg1, tagCoordinateSystemParameter jarg1_);
  /**
   * The converter's conversion calls take only an input and an output coordinate, never parameter
   * objects. The set...Parameter calls on the same converter handle are therefore the only way
   * this class offers to configure a conversion. Run those setters before converting.
   */
  public final static native long new_CCoordinateConvert();
  public final static native void delete_CCoordinateConvert(long jarg1);
  /**
   * Takes nothing besides the handle and object, so it can only act on state already behind the
   * converter. If it resets that state, values given to the setters before it would be lost.
   * Calling it first avoids depending on which it does.
   */
  public final static native void CCoordinateConvert_initializeParameter(long jarg1, CCoordinateConvert jarg1_);
  /**
   * Each setter passes a parameter as a handle/object pair. The call does not show whether later
   * edits to that parameter reach the converter. After changing a parameter, call its setter again
   * rather than relying on the earlier call.
   */
  public final static native void CCoordinateConvert_setSrcEllipsoidParameter(long jarg1, CCoordinateConvert jarg1_, long jarg2, tagEllipsoidParameter jarg2_);
  public final static native void CCoordinateConvert_setDatumTransformParameter(long jarg1, CCoordinateConvert jarg1_, long jarg2, tagDatumTransformParameter jarg2_);
  public final static native void CCoordinateConvert_setDestEllipsoidParameter(long jarg1, CCoordinateConvert jarg1_, long jarg2, tagEllipsoidParameter jarg2_);
  public final static native void CCoordinateConvert_setCorrectParameter(long jarg1, CCoordinateConvert jarg1_, long jarg2, tagCorrectParameter jarg2_);
  public final static native void CCoordinateConvert_setProjectionParameter(long jarg1, CCoordinateConvert jarg1_, long jarg2, tagProjectParameter jarg2_);
  public final static native void CCoordinateConvert_setItrfParameter(long jarg1, CCoordinateConvert jarg1_, long jarg2, tagItrfParameter jarg2_);
  /**
   * Takes three bare doubles instead of a parameter object, the only converter setter shaped that
   * way. tagItrfParameter has velocityX, velocityY and velocityZ fields, which setItrfParameter
   * passes as one structure.
   */
  public final static native void CCoordinateConvert_setItrfVelocity(long jarg1, CCoordinateConvert jarg1_, double jarg2, double jarg3, double jarg4);
  public final static native void CCoordinateConvert_setCoordinateSystemParameter(long jarg1, CCoordinateConvert jarg1_, long jarg2, tagCoordinateSystemParameter jarg2_);
  public final static native void CCoordinateConvert_setHorizontalTransformParameter(long jarg1, CCoordinateConvert jarg1_, long jarg2, tagHorizontalTransformParameter jarg2_);
  public final static native void CCoordinateConvert_setVerticalTransformParameter(long jarg1, CCoordinateConvert jarg1_, long jarg2, tagVerticalTransformParameter jarg2_);
  /**
   * The first coordinate pair is the source and the second pair receives the result. The call
   * returns void, so no success flag comes back, and tagNEhCoord_isValid on the output is the only
   * check this class offers. Input and output are different types here, so one object cannot serve
   * as both.
   */
  public final static native void CCoordinateConvert_BLHtoNEh__SWIG_0(long jarg1, CCoordinateConvert jarg1_, long jarg2, tagBLHCoord jarg2_, long jarg3, tagNEhCoord jarg3_);
  /**
   * Input and output have the same type, so the signature would accept one handle for both. It is
   * not visible whether native code reads all of the input before writing the output. Passing two
   * separate objects avoids depending on that.
   */
  public final static native void CCoordinateConvert_BLHtoBLH__SWIG_0(long jarg1, CCoordinateConvert jarg1_, long jarg2, tagBLHCoord jarg2_, long jarg3, tagBLHCoord jarg3_);
  public final static native void CCoordinateConvert_BLHtoXYZ(long jarg1, CCoordinateConvert jarg1_, long jarg2, tagBLHCoord jarg2_, long jarg3, tagXYZCoord jarg3_);
  public final static native void CCoordinateConvert_NEhtoBLH__SWIG_0(long jarg1, CCoordinateConvert jarg1_, long jarg2, tagNEhCoord jarg2_, long jarg3, tagBLHCoord jarg3_);
  public final static native void CCoordinateConvert_XYZtoBLH(long jarg1, CCoordinateConvert jarg1_, long jarg2, tagXYZCoord jarg2_, long jarg3, tagBLHCoord jarg3_);
  public final static native void CCoordinateConvert_XYZtoXYZ(long jarg1, CCoordinateConvert jarg1_, long jarg2, tagXYZCoord jarg2_, long jarg3, tagXYZCoord jarg3_);
  /**
   * Same conversion as BLHtoNEh__SWIG_0, with three more ints. The suffixes keep the two Java
   * names distinct, so each binds to its own symbol. With every underscore written as _1,
   * CCoordinateConvert_BLHtoNEh__SWIG_1 becomes CCoordinateConvert_1BLHtoNEh_1_1SWIG_11 after the
   * usual Java_com_melvilor_coordconvert_coordinateconvertlibJNI_ prefix. BLHtoBLH, NEhtoBLH and
   * BLHtoBLH_2 are split into two entry points in the same way.
   */
  public final static native void CCoordinateConvert_BLHtoNEh__SWIG_1(long jarg1, CCoordinateConvert jarg1_, long jarg2, tagBLHCoord jarg2_, long jarg3, tagNEhCoord jarg3_, int jarg4, int jarg5, int jarg6);
  public final static native void CCoordinateConvert_BLHtoBLH__SWIG_1(long jarg1, CCoordinateConvert jarg1_, long jarg2, tagBLHCoord jarg2_, long jarg3, tagBLHCoord jarg3_, int jarg4, int jarg5, int jarg6);
  public final static native void CCoordinateConvert_NEhtoBLH__SWIG_1(long jarg1, CCoordinateConvert jarg1_, long jarg2, tagNEhCoord jarg2_, long jarg3, tagBLHCoord jarg3_, int jarg4, int jarg5, int jarg6);
  /**
   * The get...Parameter calls return bare long handles, not Java objects. Use or wrap each result
   * while the converter handle is still live, unless its native storage is known to be separate
   * from the converter.
   */
  public final static native long CCoordinateConvert_getCorrectParameter(long jarg1, CCoordinateConvert jarg1_);
  public final static native long CCoordinateConvert_getProjectionParameter(long jarg1, CCoordinateConvert jarg1_);
  public final static native long CCoordinateConvert_getItrfParameter(long jarg1, CCoordinateConvert jarg1_);
  public final static native long CCoordinateConvert_getHorizontalTransformParameter(long jarg1, CCoordinateConvert jarg1_);
  public final static native long CCoordinateConvert_getVerticalTransformParameter(long jarg1, CCoordinateConvert jarg1_);
  public final static native long CCoordinateConvert_getDatumTransformParameter(long jarg1, CCoordinateConvert jarg1_);
  /**
   * Takes two doubles and returns a double with no success flag. Any failure would have to be
   * signalled inside the returned value itself, so this layer cannot separate it from a real
   * offset.
   */
  public final static native double CCoordinateConvert_getGeoidOffset(long jarg1, CCoordinateConvert jarg1_, double jarg2, double jarg3);
  /**
   * Takes one double, while getGridScaleFactor below takes three. CRtcm31Convert declares methods
   * with the same two names and the same argument shapes, so code can call either converter the
   * same way.
   */
  public final static native double CCoordinateConvert_getElevScaleFactor(long jarg1, CCoordinateConvert jarg1_, double jarg2);
  public final static native double CCoordinateConvert_getGridScaleFactor(long jarg1, CCoordinateConvert jarg1_, double jarg2, double jarg3, double jarg4);
  public final static native long CCoordinateConvert_getCoordinateSystemParameter(long jarg1, CCoordinateConvert jarg1_);
  public final static native long CCoordinateConvert_getSrcEllipsoidParameter(long jarg1, CCoordinateConvert jarg1_);
  public final static native long CCoordinateConvert_getDestEllipsoidParameter(long jarg1, CCoordinateConvert jarg1_);
  /**
   * The RTCM coordinate system parameter pairs several nested values with boolean flags:
   * srcEllipsoidVaild, targetEllipsoidVaild, projectVaild, servenVaild and gridVaild, plus the
   * use...Rtcm flags. Each flag and each nested value is written by its own call. Nothing at this
   * layer keeps a flag in step with the value it goes with.
   */
  public final static native long new_tagRtcmCoordinateSystemParameter();
  public final static native void delete_tagRtcmCoordinateSystemParameter(long jarg1);
  /**
   * Takes only the handle pair. Which fields it resets, and to what, is decided natively, so read
   * back any field whose state after clear matters.
   */
  public final static native void tagRtcmCoordinateSystemParameter_clear(long jarg1, tagRtcmCoordinateSystemParameter jarg1_);
  public final static native void tagRtcmCoordinateSystemParameter_srcEllipsoidParam_set(long jarg1, tagRtcmCoordinateSystemParameter jarg1_, long jarg2, tagEllipsoidParameter jarg2_);
  public final static native long tagRtcmCoordinateSystemParameter_srcEllipsoidParam_get(long jarg1, tagRtcmCoordinateSystemParameter jarg1_);
  public final static native void tagRtcmCoordinateSystemParameter_srcEllipsoidVaild_set(long jarg1, tagRtcmCoordinateSystemParameter jarg1_, boolean jarg2);
  public final static native boolean tagRtcmCoordinateSystemParameter_srcEllipsoidVaild_get(long jarg1, tagRtcmCoordinateSystemParameter jarg1_);
  public final static native void tagRtcmCoordinateSystemParameter_targetEllipsoidParam_set(long jarg1, tagRtcmCoordinateSystemParameter jarg1_, long jarg2, tagEllipsoidParameter jarg2_);
  public final static native long tagRtcmCoordinateSystemParameter_targetEllipsoidParam_get(long jarg1, tagRtcmCoordinateSystemParameter jarg1_);
  public final static native void tagRtcmCoordinateSystemParameter_targetEllipsoidVaild_set(long jarg1, tagRtcmCoordinateSystemParameter jarg1_, boolean jarg2);
  public final static native boolean tagRtcmCoordinateSystemParameter_targetEllipsoidVaild_get(long jarg1, tagRtcmCoordinateSystemParameter jarg1_);
  public final static native void tagRtcmCoordinateSystemParameter_datumParam_set(long jarg1, tagRtcmCoordinateSystemParameter jarg1_, long jarg2, tagDatumTransformParameter jarg2_);
  public final static native long tagRtcmCoordinateSystemParameter_datumParam_get(long jarg1, tagRtcmCoordinateSystemParameter jarg1_);
  public final static native void tagRtcmCoordinateSystemParameter_useSrcEllipsoidRtcm_set(long jarg1, tagRtcmCoordinateSystemParameter jarg1_, boolean jarg2);
  public final static native boolean tagRtcmCoordinateSystemParameter_useSrcEllipsoidRtcm_get(long jarg1, tagRtcmCoordinateSystemParameter jarg1_);
  public final static native void tagRtcmCoordinateSystemParameter_useTargetEllipsoidRtcm_set(long jarg1, tagRtcmCoordinateSystemParameter jarg1_, boolean jarg2);
  public final static native boolean tagRtcmCoordinateSystemParameter_useTargetEllipsoidRtcm_get(long jarg1, tagRtcmCoordinateSystemParameter jarg1_);
  public final static native void tagRtcmCoordinateSystemParameter_useServenRtcm_set(long jarg1, tagRtcmCoordinateSystemParameter jarg1_, boolean jarg2);
  public final static native boolean tagRtcmCoordinateSystemParameter_useServenRtcm_get(long jarg1, tagRtcmCoordinateSystemParameter jarg1_);
  public final static native void tagRtcmCoordinateSystemParameter_useProjectRtcm_set(long jarg1, tagRtcmCoordinateSystemParameter jarg1_, boolean jarg2);
  public final static native boolean tagRtcmCoordinateSystemParameter_useProjectRtcm_get(long jarg1, tagRtcmCoordinateSystemParameter jarg1_);
  public final static native void tagRtcmCoordinateSystemParameter_projectParam_set(long jarg1, tagRtcmCoordinateSystemParameter jarg1_, long jarg2, tagProjectParameter jarg2_);
  public final static native long tagRtcmCoordinateSystemParameter_projectParam_get(long jarg1, tagRtcmCoordinateSystemParameter jarg1_);
  public final static native void tagRtcmCoordinateSystemParameter_projectVaild_set(long jarg1, tagRtcmCoordinateSystemParameter jarg1_, boolean jarg2);
  public final static native boolean tagRtcmCoordinateSystemParameter_projectVaild_get(long jarg1, tagRtcmCoordinateSystemParameter jarg1_);
  /**
   * Carried as a plain int, with no constant in this class tied to it, so its allowed values are
   * checked, if at all, only in native code.
   */
  public final static native void tagRtcmCoordinateSystemParameter_nHeightIndicator_set(long jarg1, tagRtcmCoordinateSystemParameter jarg1_, int jarg2);
  public final static native int tagRtcmCoordinateSystemParameter_nHeightIndicator_get(long jarg1, tagRtcmCoordinateSystemParameter jarg1_);
  public final static native void tagRtcmCoordinateSystemParameter_verBalancing_set(long jarg1, tagRtcmCoordinateSystemParameter jarg1_, long jarg2, tagVerticalBalancingParameter jarg2_);
  public final static native long tagRtcmCoordinateSystemParameter_verBalancing_get(long jarg1, tagRtcmCoordinateSystemParameter jarg1_);
  public final static native void tagRtcmCoordinateSystemParameter_servenVaild_set(long jarg1, tagRtcmCoordinateSystemParameter jarg1_, boolean jarg2);
  public final static native boolean tagRtcmCoordinateSystemParameter_servenVaild_get(long jarg1, tagRtcmCoordinateSystemParameter jarg1_);
  public final static native void tagRtcmCoordinateSystemParameter_strGeoidFile_set(long jarg1, tagRtcmCoordinateSystemParameter jarg1_, String jarg2);
  public final static native String tagRtcmCoordinateSystemParameter_strGeoidFile_get(long jarg1, tagRtcmCoordinateSystemParameter jarg1_);
  public final static native void tagRtcmCoordinateSystemParameter_useGridRtcm_set(long jarg1, tagRtcmCoordinateSystemParameter jarg1_, boolean jarg2);
  public final static native boolean tagRtcmCoordinateSystemParameter_useGridRtcm_get(long jarg1, tagRtcmCoordinateSystemParameter jarg1_);
  public final static native void tagRtcmCoordinateSystemParameter_gridVaild_set(long jarg1, tagRtcmCoordinateSystemParameter jarg1_, boolean jarg2);
  public final static native boolean tagRtcmCoordinateSystemParameter_gridVaild_get(long jarg1, tagRtcmCoordinateSystemParameter jarg1_);
  public final static native void tagRtcmCoordinateSystemParameter_strGridFile_set(long jarg1, tagRtcmCoordinateSystemParameter jarg1_, String jarg2);
  public final static native String tagRtcmCoordinateSystemParameter_strGridFile_get(long jarg1, tagRtcmCoordinateSystemParameter jarg1_);
  /**
   * Takes a tagRTCM1023GridParam only. tagRTCM1024GridParam, also declared in this class, has no
   * field of its own in this structure.
   */
  public final static native void tagRtcmCoordinateSystemParameter_gridParam_set(long jarg1, tagRtcmCoordinateSystemParameter jarg1_, long jarg2, tagRTCM1023GridParam jarg2_);
  public final static native long tagRtcmCoordinateSystemParameter_gridParam_get(long jarg1, tagRtcmCoordinateSystemParameter jarg1_);
  public final static native void tagRtcmCoordinateSystemParameter_heightFit_set(long jarg1, tagRtcmCoordinateSystemParameter jarg1_, long jarg2, tagHeightFitParameter jarg2_);
  public final static native long tagRtcmCoordinateSystemParameter_heightFit_get(long jarg1, tagRtcmCoordinateSystemParameter jarg1_);
  public final static native void tagRtcmCoordinateSystemParameter_mode_set(long jarg1, tagRtcmCoordinateSystemParameter jarg1_, int jarg2);
  public final static native int tagRtcmCoordinateSystemParameter_mode_get(long jarg1, tagRtcmCoordinateSystemParameter jarg1_);
  public final static native void tagRtcmCoordinateSystemParameter_itrfParam_set(long jarg1, tagRtcmCoordinateSystemParameter jarg1_, long jarg2, tagItrfParameter jarg2_);
  public final static native long tagRtcmCoordinateSystemParameter_itrfParam_get(long jarg1, tagRtcmCoordinateSystemParameter jarg1_);
  public final static native void tagRtcmCoordinateSystemParameter_mountPoint_set(long jarg1, tagRtcmCoordinateSystemParameter jarg1_, String jarg2);
  public final static native String tagRtcmCoordinateSystemParameter_mountPoint_get(long jarg1, tagRtcmCoordinateSystemParameter jarg1_);
  /**
   * Returns a boolean, like the coordinate system parameter's parse. save and read below also take
   * a String and return only a boolean, so a false result carries no reason.
   */
  public final static native boolean tagRtcmCoordinateSystemParameter_parseString(long jarg1, tagRtcmCoordinateSystemParameter jarg1_, String jarg2);
  public final static native boolean tagRtcmCoordinateSystemParameter_save(long jarg1, tagRtcmCoordinateSystemParameter jarg1_, String jarg2);
  public final static native boolean tagRtcmCoordinateSystemParameter_read(long jarg1, tagRtcmCoordinateSystemParameter jarg1_, String jarg2);
  public final static native void tagRtcmCoordinateSystemParameter_set(long jarg1, tagRtcmCoordinateSystemParameter jarg1_, long jarg2, tagRtcmCoordinateSystemParameter jarg2_);
  public final static native boolean tagRtcmCoordinateSystemParameter_equal(long jarg1, tagRtcmCoordinateSystemParameter jarg1_, long jarg2, tagRtcmCoordinateSystemParameter jarg2_);
  /**
   * The only whole-structure validity check on this type. It is judged natively, separately from
   * the individual Vaild flags that callers set.
   */
  public final static native boolean tagRtcmCoordinateSystemParameter_isVaild(long jarg1, tagRtcmCoordinateSystemParameter jarg1_);
  public final static native String tagRtcmCoordinateSystemParameter_toString(long jarg1, tagRtcmCoordinateSystemParameter jarg1_);
  /**
   * Holds native tagSevenParamItem entries. add takes an item pair, size and get(int) read entries
   * back, and clear empties them. calculate(int) returns a boolean, and getTransformParameter then
   * returns a bare long handle. setTransformParameter takes a datum parameter pair directly.
   */
  public final static native long new_CCalculateDatumConvertParameter();
  public final static native void delete_CCalculateDatumConvertParameter(long jarg1);
  public final static native int CCalculateDatumConvertParameter_size(long jarg1, CCalculateDatumConvertParameter jarg1_);
  public final static native void CCalculateDatumConvertParameter_clear(long jarg1, CCalculateDatumConvertParameter jarg1_);
  public final static native void CCalculateDatumConvertParameter_add(long jarg1, CCalculateDatumConvertParameter jarg1_, long jarg2, tagSevenParamItem jarg2_);
  /**
   * Takes an int index and returns a bare long. Nothing on the Java side checks the index against
   * size(), so an index out of range reaches native code unchanged.
   */
  public final static native long CCalculateDatumConvertParameter_get(long jarg1, CCalculateDatumConvertParameter jarg1_, int jarg2);
  public final static native boolean CCalculateDatumConvertParameter_calculate(long jarg1, CCalculateDatumConvertParameter jarg1_, int jarg2);
  public final static native void CCalculateDatumConvertParameter_XYZtoXYZ(long jarg1, CCalculateDatumConvertParameter jarg1_, long jarg2, tagXYZCoord jarg2_, long jarg3, tagXYZCoord jarg3_);
  /**
   * Has the same shape as XYZtoXYZ above, input pair then output pair, with a void return. Both
   * read whatever transform state the calculator holds behind its handle.
   */
  public final static native void CCalculateDatumConvertParameter_XYZtoXYZBack(long jarg1, CCalculateDatumConvertParameter jarg1_, long jarg2, tagXYZCoord jarg2_, long jarg3, tagXYZCoord jarg3_);
  public final static native void CCalculateDatumConvertParameter_setTransformParameter(long jarg1, CCalculateDatumConvertParameter jarg1_, long jarg2, tagDatumTransformParameter jarg2_);
  public final static native long CCalculateDatumConvertParameter_getTransformParameter(long jarg1, CCalculateDatumConvertParameter jarg1_);
  /**
   * The geoid file converter offers fifteen load calls and four save calls, each taking a path
   * String and returning a boolean. getGSType and getGeoidHeader report on what is held behind the
   * handle, clear resets it, and resolveNewH looks up values. A false from a load gives no reason
   * at this layer.
   */
  public final static native long new_CGeoidFileConvert();
  public final static native void delete_CGeoidFileConvert(long jarg1);
  public final static native long CGeoidFileConvert_getGeoidHeader(long jarg1, CGeoidFileConvert jarg1_);
  public final static native void CGeoidFileConvert_clear(long jarg1, CGeoidFileConvert jarg1_);
  public final static native boolean CGeoidFileConvert_loadBynFile(long jarg1, CGeoidFileConvert jarg1_, String jarg2);
  public final static native boolean CGeoidFileConvert_loadBinFile(long jarg1, CGeoidFileConvert jarg1_, String jarg2);
  public final static native boolean CGeoidFileConvert_loadGgfFile(long jarg1, CGeoidFileConvert jarg1_, String jarg2);
  public final static native boolean CGeoidFileConvert_loadIsgFile(long jarg1, CGeoidFileConvert jarg1_, String jarg2);
  public final static native boolean CGeoidFileConvert_loadSgfFile(long jarg1, CGeoidFileConvert jarg1_, String jarg2);
  public final static native boolean CGeoidFileConvert_loadGrdFile(long jarg1, CGeoidFileConvert jarg1_, String jarg2);
  public final static native boolean CGeoidFileConvert_loadGriFile(long jarg1, CGeoidFileConvert jarg1_, String jarg2);
  public final static native boolean CGeoidFileConvert_loadGsfFile(long jarg1, CGeoidFileConvert jarg1_, String jarg2);
  public final static native boolean CGeoidFileConvert_loadGffFile(long jarg1, CGeoidFileConvert jarg1_, String jarg2);
  public final static native boolean CGeoidFileConvert_loadGeoFile(long jarg1, CGeoidFileConvert jarg1_, String jarg2);
  public final static native boolean CGeoidFileConvert_loadDatFile(long jarg1, CGeoidFileConvert jarg1_, String jarg2);
  public final static native boolean CGeoidFileConvert_loadAgrFile(long jarg1, CGeoidFileConvert jarg1_, String jarg2);
  public final static native boolean CGeoidFileConvert_loadGff2File(long jarg1, CGeoidFileConvert jarg1_, String jarg2);
  public final static native boolean CGeoidFileConvert_loadGtxFile(long jarg1, CGeoidFileConvert jarg1_, String jarg2);
  public final static native boolean CGeoidFileConvert_loadTxtFile(long jarg1, CGeoidFileConvert jarg1_, String jarg2);
  public final static native int CGeoidFileConvert_getGSType(long jarg1, CGeoidFileConvert jarg1_);
  public final static native boolean CGeoidFileConvert_saveGgfFile(long jarg1, CGeoidFileConvert jarg1_, String jarg2);
  public final static native boolean CGeoidFileConvert_saveGrdFile(long jarg1, CGeoidFileConvert jarg1_, String jarg2);
  public final static native boolean CGeoidFileConvert_saveGsfFile(long jarg1, CGeoidFileConvert jarg1_, String jarg2);
  public final static native boolean CGeoidFileConvert_saveTxtFile(long jarg1, CGeoidFileConvert jarg1_, String jarg2);
  public final static native boolean CGeoidFileConvert_setGeoidFile(long jarg1, CGeoidFileConvert jarg1_, String jarg2);
  /**
   * Returns an int, and of its arguments only the trailing double array can carry a computed value
   * back, because Java passes the doubles before it by value. The second form drops the leading
   * int; the suffixes give the two Java names separate symbols.
   */
  public final static native int CGeoidFileConvert_resolveNewH__SWIG_0(long jarg1, CGeoidFileConvert jarg1_, int jarg2, double jarg3, double jarg4, double[] jarg5);
  public final static native int CGeoidFileConvert_resolveNewH__SWIG_1(long jarg1, CGeoidFileConvert jarg1_, double jarg2, double jarg3, double[] jarg4);
  /**
   * Takes a String and returns nothing, so this layer cannot tell whether the key was accepted.
   */
  public final static native void CGeoidFileConvert_setGeoidFileKey(long jarg1, CGeoidFileConvert jarg1_, String jarg2);
  public final static native void CGeoidFileConvert_setGeoidHeader(long jarg1, CGeoidFileConvert jarg1_, long jarg2, tagGeoidHeader jarg2_);
  /**
   * The conversion parameter calculator keeps a native list of control points. add, set(int,
   * item), removeAt(int), clear and get(int, item) manage that list, and size reports it.
   * setCoordinateSystemParameter and setCalculateParameter supply the settings the calculations
   * read. getCalculateResultParameter returns a bare long handle.
   */
  public final static native long new_CCalculateConvertParameter();
  public final static native void delete_CCalculateConvertParameter(long jarg1);
  public final static native void CCalculateConvertParameter_setCoordinateSystemParameter(long jarg1, CCalculateConvertParameter jarg1_, long jarg2, tagCoordinateSystemParameter jarg2_);
  public final static native void CCalculateConvertParameter_setCalculateParameter(long jarg1, CCalculateConvertParameter jarg1_, long jarg2, tagConvertCalculateParameter jarg2_);
  public final static native long CCalculateConvertParameter_getCalculateParameter(long jarg1, CCalculateConvertParameter jarg1_);
  public final static native int CCalculateConvertParameter_size(long jarg1, CCalculateConvertParameter jarg1_);
  /**
   * Unlike CCalculateDatumConvertParameter_add, which returns void, this add returns a boolean, so
   * a point the native side refuses is reported to the caller.
   */
  public final static native boolean CCalculateConvertParameter_add(long jarg1, CCalculateConvertParameter jarg1_, long jarg2, tagControlPointItem jarg2_);
  public final static native boolean CCalculateConvertParameter_set(long jarg1, CCalculateConvertParameter jarg1_, int jarg2, long jarg3, tagControlPointItem jarg3_);
  public final static native boolean CCalculateConvertParameter_removeAt(long jarg1, CCalculateConvertParameter jarg1_, int jarg2);
  public final static native void CCalculateConvertParameter_clear(long jarg1, CCalculateConvertParameter jarg1_);
  /**
   * Fills a caller-supplied tagControlPointItem and returns a boolean, whereas
   * CCalculateDatumConvertParameter_get and CFreeSetupCalculate_get return a bare long handle.
   * Here the caller owns the output object, and a false result means its fields should not be
   * trusted.
   */
  public final static native boolean CCalculateConvertParameter_get(long jarg1, CCalculateConvertParameter jarg1_, int jarg2, long jarg3, tagControlPointItem jarg3_);
  public final static native long CCalculateConvertParameter_getCalculateResultParameter(long jarg1, CCalculateConvertParameter jarg1_);
  /**
   * Takes three unnamed booleans, and calculateSevernParam below takes one. The order must match
   * the native declaration, because the Java signature gives no names that would catch a swap.
   */
  public final static native boolean CCalculateConvertParameter_calculateHAndVParam(long jarg1, CCalculateConvertParameter jarg1_, boolean jarg2, boolean jarg3, boolean jarg4);
  public final static native boolean CCalculateConvertParameter_calculateSevernParam(long jarg1, CCalculateConvertParameter jarg1_, boolean jarg2);
  public final static native boolean CCalculateConvertParameter_checkHeightCalculate(long jarg1, CCalculateConvertParameter jarg1_);
  public final static native boolean CCalculateConvertParameter_calculatePrecision(long jarg1, CCalculateConvertParameter jarg1_);
  /**
   * A control point holds GNSS longitude, latitude and altitude, known east, north and height, the
   * planeGnss, useHeight and usePlane flags, and residualPlane and residualHeight. Every field has
   * both a getter and a setter, including the residuals.
   */
  public final static native long new_tagControlPointItem();
  public final static native void delete_tagControlPointItem(long jarg1);
  public final static native void tagControlPointItem_name_set(long jarg1, tagControlPointItem jarg1_, String jarg2);
  public final static native String tagControlPointItem_name_get(long jarg1, tagControlPointItem jarg1_);
  public final static native void tagControlPointItem_planeGnss_set(long jarg1, tagControlPointItem jarg1_, boolean jarg2);
  public final static native boolean tagControlPointItem_planeGnss_get(long jarg1, tagControlPointItem jarg1_);
  public final static native void tagControlPointItem_gnssLongitude_set(long jarg1, tagControlPointItem jarg1_, double jarg2);
  public final static native double tagControlPointItem_gnssLongitude_get(long jarg1, tagControlPointItem jarg1_);
  public final static native void tagControlPointItem_gnssLatitude_set(long jarg1, tagControlPointItem jarg1_, double jarg2);
  public final static native double tagControlPointItem_gnssLatitude_get(long jarg1, tagControlPointItem jarg1_);
  public final static native void tagControlPointItem_gnssAltitude_set(long jarg1, tagControlPointItem jarg1_, double jarg2);
  public final static native double tagControlPointItem_gnssAltitude_get(long jarg1, tagControlPointItem jarg1_);
  public final static native void tagControlPointItem_knownEast_set(long jarg1, tagControlPointItem jarg1_, double jarg2);
  public final static native double tagControlPointItem_knownEast_get(long jarg1, tagControlPointItem jarg1_);
  public final static native void tagControlPointItem_knownNorth_set(long jarg1, tagControlPointItem jarg1_, double jarg2);
  public final static native double tagControlPointItem_knownNorth_get(long jarg1, tagControlPointItem jarg1_);
  public final static native void tagControlPointItem_knownHeight_set(long jarg1, tagControlPointItem jarg1_, double jarg2);
  public final static native double tagControlPointItem_knownHeight_get(long jarg1, tagControlPointItem jarg1_);
  public final static native void tagControlPointItem_useHeight_set(long jarg1, tagControlPointItem jarg1_, boolean jarg2);
  public final static native boolean tagControlPointItem_useHeight_get(long jarg1, tagControlPointItem jarg1_);
  public final static native void tagControlPointItem_usePlane_set(long jarg1, tagControlPointItem jarg1_, boolean jarg2);
  public final static native boolean tagControlPointItem_usePlane_get(long jarg1, tagControlPointItem jarg1_);
  public final static native void tagControlPointItem_residualPlane_set(long jarg1, tagControlPointItem jarg1_, double jarg2);
  public final static native double tagControlPointItem_residualPlane_get(long jarg1, tagControlPointItem jarg1_);
  public final static native void tagControlPointItem_residualHeight_set(long jarg1, tagControlPointItem jarg1_, double jarg2);
  public final static native double tagControlPointItem_residualHeight_get(long jarg1, tagControlPointItem jarg1_);
  public final static native void tagControlPointItem_parseString(long jarg1, tagControlPointItem jarg1_, String jarg2);
  public final static native String tagControlPointItem_toString(long jarg1, tagControlPointItem jarg1_);
  /**
   * Carries the mode ints, the dLimitH and dLimitV doubles and the geoid and grid file names. It
   * is passed as a handle/object pair to CCalculateConvertParameter_setCalculateParameter and
   * comes back from getCalculateParameter as a bare long handle.
   */
  public final static native long new_tagConvertCalculateParameter();
  public final static native void delete_tagConvertCalculateParameter(long jarg1);
  public final static native void tagConvertCalculateParameter_datumMode_set(long jarg1, tagConvertCalculateParameter jarg1_, int jarg2);
  public final static native int tagConvertCalculateParameter_datumMode_get(long jarg1, tagConvertCalculateParameter jarg1_);
  public final static native void tagConvertCalculateParameter_horizontalMode_set(long jarg1, tagConvertCalculateParameter jarg1_, int jarg2);
  public final static native int tagConvertCalculateParameter_horizontalMode_get(long jarg1, tagConvertCalculateParameter jarg1_);
  public final static native void tagConvertCalculateParameter_dLimitH_set(long jarg1, tagConvertCalculateParameter jarg1_, double jarg2);
  public final static native double tagConvertCalculateParameter_dLimitH_get(long jarg1, tagConvertCalculateParameter jarg1_);
  public final static native void tagConvertCalculateParameter_verticalMode_set(long jarg1, tagConvertCalculateParameter jarg1_, int jarg2);
  public final static native int tagConvertCalculateParameter_verticalMode_get(long jarg1, tagConvertCalculateParameter jarg1_);
  public final static native void tagConvertCalculateParameter_dLimitV_set(long jarg1, tagConvertCalculateParameter jarg1_, double jarg2);
  public final static native double tagConvertCalculateParameter_dLimitV_get(long jarg1, tagConvertCalculateParameter jarg1_);
  public final static native void tagConvertCalculateParameter_geoidMode_set(long jarg1, tagConvertCalculateParameter jarg1_, int jarg2);
  public final static native int tagConvertCalculateParameter_geoidMode_get(long jarg1, tagConvertCalculateParameter jarg1_);
  public final static native void tagConvertCalculateParameter_geoidFile_set(long jarg1, tagConvertCalculateParameter jarg1_, String jarg2);
  public final static native String tagConvertCalculateParameter_geoidFile_get(long jarg1, tagConvertCalculateParameter jarg1_);
  public final static native void tagConvertCalculateParameter_gridFile_set(long jarg1, tagConvertCalculateParameter jarg1_, String jarg2);
  public final static native String tagConvertCalculateParameter_gridFile_get(long jarg1, tagConvertCalculateParameter jarg1_);
  /**
   * add takes a tagTpsPointItem pair, and size and get(int) read the entries back. calculate
   * returns a bare long handle rather than a Java object, so the caller handles its lifetime as
   * with the other handle-returning getters.
   */
  public final static native long new_CFreeSetupCalculate();
  public final static native void delete_CFreeSetupCalculate(long jarg1);
  public final static native void CFreeSetupCalculate_add(long jarg1, CFreeSetupCalculate jarg1_, long jarg2, tagTpsPointItem jarg2_);
  public final static native long CFreeSetupCalculate_calculate(long jarg1, CFreeSetupCalculate jarg1_);
  public final static native void CFreeSetupCalculate_clear(long jarg1, CFreeSetupCalculate jarg1_);
  public final static native int CFreeSetupCalculate_size(long jarg1, CFreeSetupCalculate jarg1_);
  public final static native long CFreeSetupCalculate_get(long jarg1, CFreeSetupCalculate jarg1_, int jarg2);
  /**
   * The geoid header stores south, north, west and east bounds, latitude and longitude spacing,
   * row and column counts, type and mode ints, two direction flags, pole values and missVale.
   * CGeoidFileConvert_getGeoidHeader returns one of these as a handle, and setGeoidHeader takes
   * one as a pair.
   */
  public final static native long new_tagGeoidHeader();
  public final static native void delete_tagGeoidHeader(long jarg1);
  public final static native void tagGeoidHeader_dSLat_set(long jarg1, tagGeoidHeader jarg1_, double jarg2);
  public final static native double tagGeoidHeader_dSLat_get(long jarg1, tagGeoidHeader jarg1_);
  public final static native void tagGeoidHeader_dNLat_set(long jarg1, tagGeoidHeader jarg1_, double jarg2);
  public final static native double tagGeoidHeader_dNLat_get(long jarg1, tagGeoidHeader jarg1_);
  public final static native void tagGeoidHeader_dWLon_set(long jarg1, tagGeoidHeader jarg1_, double jarg2);
  public final static native double tagGeoidHeader_dWLon_get(long jarg1, tagGeoidHeader jarg1_);
  public final static native void tagGeoidHeader_dELon_set(long jarg1, tagGeoidHeader jarg1_, double jarg2);
  public final static native double tagGeoidHeader_dELon_get(long jarg1, tagGeoidHeader jarg1_);
  public final static native void tagGeoidHeader_dLatspc_set(long jarg1, tagGeoidHeader jarg1_, double jarg2);
  public final static native double tagGeoidHeader_dLatspc_get(long jarg1, tagGeoidHeader jarg1_);
  public final static native void tagGeoidHeader_dLonspc_set(long jarg1, tagGeoidHeader jarg1_, double jarg2);
  public final static native double tagGeoidHeader_dLonspc_get(long jarg1, tagGeoidHeader jarg1_);
  public final static native void tagGeoidHeader_lRows_set(long jarg1, tagGeoidHeader jarg1_, int jarg2);
  public final static native int tagGeoidHeader_lRows_get(long jarg1, tagGeoidHeader jarg1_);
  public final static native void tagGeoidHeader_lCols_set(long jarg1, tagGeoidHeader jarg1_, int jarg2);
  public final static native int tagGeoidHeader_lCols_get(long jarg1, tagGeoidHeader jarg1_);
  public final static native void tagGeoidHeader_nGSType_set(long jarg1, tagGeoidHeader jarg1_, int jarg2);
  public final static native int tagGeoidHeader_nGSType_get(long jarg1, tagGeoidHeader jarg1_);
  public final static native void tagGeoidHeader_geoidMode_set(long jarg1, tagGeoidHeader jarg1_, int jarg2);
  public final static native int tagGeoidHeader_geoidMode_get(long jarg1, tagGeoidHeader jarg1_);
  public final static native void tagGeoidHeader_eastToWest_set(long jarg1, tagGeoidHeader jarg1_, boolean jarg2);
  public final static native boolean tagGeoidHeader_eastToWest_get(long jarg1, tagGeoidHeader jarg1_);
  public final static native void tagGeoidHeader_northToSouth_set(long jarg1, tagGeoidHeader jarg1_, boolean jarg2);
  public final static native boolean tagGeoidHeader_northToSouth_get(long jarg1, tagGeoidHeader jarg1_);
  public final static native void tagGeoidHeader_northPole_set(long jarg1, tagGeoidHeader jarg1_, double jarg2);
  public final static native double tagGeoidHeader_northPole_get(long jarg1, tagGeoidHeader jarg1_);
  public final static native void tagGeoidHeader_southPole_set(long jarg1, tagGeoidHeader jarg1_, double jarg2);
  public final static native double tagGeoidHeader_southPole_get(long jarg1, tagGeoidHeader jarg1_);
  /**
   * getLatspc and getLonspc have no setter, unlike dLatspc and dLonspc, so their values come only
   * from native code. They are separate calls and need not return the stored spacing.
   */
  public final static native double tagGeoidHeader_getLatspc(long jarg1, tagGeoidHeader jarg1_);
  public final static native double tagGeoidHeader_getLonspc(long jarg1, tagGeoidHeader jarg1_);
  public final static native void tagGeoidHeader_missVale_set(long jarg1, tagGeoidHeader jarg1_, double jarg2);
  public final static native double tagGeoidHeader_missVale_get(long jarg1, tagGeoidHeader jarg1_);
  /**
   * Manages one coordinate system parameter behind its handle. The parameter is read and written
   * through get/setCoordinateSystemParameter and saved to or read from a path with a boolean
   * result. The limit, encryption and password settings are plain values set through separate
   * calls.
   */
  public final static native long new_CCoordinateSystemManage();
  public final static native void delete_CCoordinateSystemManage(long jarg1);
  public final static native void CCoordinateSystemManage_initialize(long jarg1, CCoordinateSystemManage jarg1_);
  public final static native long CCoordinateSystemManage_getCoordinateSystemParameter(long jarg1, CCoordinateSystemManage jarg1_);
  public final static native void CCoordinateSystemManage_setCoordinateSystemParameter(long jarg1, CCoordinateSystemManage jarg1_, long jarg2, tagCoordinateSystemParameter jarg2_);
  public final static native boolean CCoordinateSystemManage_save(long jarg1, CCoordinateSystemManage jarg1_, String jarg2);
  public final static native boolean CCoordinateSystemManage_read(long jarg1, CCoordinateSystemManage jarg1_, String jarg2);
  /**
   * Takes three ints, while getLimitDate below returns a single int. Any mapping between the two
   * forms happens in native code, so the value read back is not simply the three arguments.
   */
  public final static native void CCoordinateSystemManage_setLimitDate(long jarg1, CCoordinateSystemManage jarg1_, int jarg2, int jarg3, int jarg4);
  public final static native int CCoordinateSystemManage_getLimitDate(long jarg1, CCoordinateSystemManage jarg1_);
  public final static native void CCoordinateSystemManage_setLimitDevice(long jarg1, CCoordinateSystemManage jarg1_, String jarg2);
  public final static native String CCoordinateSystemManage_getLimitDevice(long jarg1, CCoordinateSystemManage jarg1_);
  public final static native void CCoordinateSystemManage_setEncrypt(long jarg1, CCoordinateSystemManage jarg1_, boolean jarg2);
  public final static native boolean CCoordinateSystemManage_isEncrypt(long jarg1, CCoordinateSystemManage jarg1_);
  public final static native void CCoordinateSystemManage_setPassword(long jarg1, CCoordinateSystemManage jarg1_, String jarg2);
  public final static native String CCoordinateSystemManage_getPassword(long jarg1, CCoordinateSystemManage jarg1_);
  public final static native void CCoordinateSystemManage_setAdvancePassword(long jarg1, CCoordinateSystemManage jarg1_, String jarg2);
  public final static native String CCoordinateSystemManage_getAdvancePassword(long jarg1, CCoordinateSystemManage jarg1_);
  /**
   * XYZ coordinates hold three doubles X, Y and Z. isValid is judged natively, and set takes
   * another pair. tagXYZCoord_toString, declared further down, gives the text form.
   */
  public final static native long new_tagXYZCoord();
  public final static native void delete_tagXYZCoord(long jarg1);
  public final static native void tagXYZCoord_X_set(long jarg1, tagXYZCoord jarg1_, double jarg2);
  public final static native double tagXYZCoord_X_get(long jarg1, tagXYZCoord jarg1_);
  public final static native void tagXYZCoord_Y_set(long jarg1, tagXYZCoord jarg1_, double jarg2);
  public final static native double tagXYZCoord_Y_get(long jarg1, tagXYZCoord jarg1_);
  public final static native void tagXYZCoord_Z_set(long jarg1, tagXYZCoord jarg1_, double jarg2);
  public final static native double tagXYZCoord_Z_get(long jarg1, tagXYZCoord jarg1_);
  public final static native boolean tagXYZCoord_isValid(long jarg1, tagXYZCoord jarg1_);
  public final static native void tagXYZCoord_set(long jarg1, tagXYZCoord jarg1_, long jarg2, tagXYZCoord jarg2_);
  /**
   * The RTCM converter takes input through the process calls. Two of them take a byte array and an
   * int, and the third takes an int and a String. Each returns a boolean, and the coordinate
   * conversions that follow also return a boolean, unlike the void conversions of
   * CCoordinateConvert.
   */
  public final static native long new_CRtcm31Convert();
  public final static native void delete_CRtcm31Convert(long jarg1);
  public final static native boolean CRtcm31Convert_process(long jarg1, CRtcm31Convert jarg1_, byte[] jarg2, int jarg3);
  public final static native boolean CRtcm31Convert_processRTK(long jarg1, CRtcm31Convert jarg1_, byte[] jarg2, int jarg3);
  public final static native boolean CRtcm31Convert_processQxwz(long jarg1, CRtcm31Convert jarg1_, int jarg2, String jarg3);
  public final static native boolean CRtcm31Convert_BLHtoBLH(long jarg1, CRtcm31Convert jarg1_, long jarg2, tagBLHCoord jarg2_, long jarg3, tagBLHCoord jarg3_);
  public final static native boolean CRtcm31Convert_BLHtoBLH_2(long jarg1, CRtcm31Convert jarg1_, long jarg2, tagBLHCoord jarg2_, long jarg3, tagBLHCoord jarg3_);
  public final static native boolean CRtcm31Convert_BLHtoNEh(long jarg1, CRtcm31Convert jarg1_, long jarg2, tagBLHCoord jarg2_, long jarg3, tagNEhCoord jarg3_);
  public final static native boolean CRtcm31Convert_NEhtoBLH(long jarg1, CRtcm31Convert jarg1_, long jarg2, tagNEhCoord jarg2_, long jarg3, tagBLHCoord jarg3_);
  public final static native boolean CRtcm31Convert_getCoordOffset(long jarg1, CRtcm31Convert jarg1_, double jarg2, double jarg3, long jarg4, tagBLHCoord jarg4_);
  public final static native double CRtcm31Convert_getGridScaleFactor(long jarg1, CRtcm31Convert jarg1_, double jarg2, double jarg3, double jarg4);
  public final static native double CRtcm31Convert_getElevScaleFactor(long jarg1, CRtcm31Convert jarg1_, double jarg2);
  public final static native void CRtcm31Convert_clear(long jarg1, CRtcm31Convert jarg1_);
  /**
   * Each set...Parameter call here takes a leading boolean before its parameter, and
   * setGridParameter also takes a String. The boolean and the parameter travel together in one
   * call, which is unlike tagRtcmCoordinateSystemParameter, where flags and values are set apart.
   */
  public final static native void CRtcm31Convert_setGridParameter(long jarg1, CRtcm31Convert jarg1_, boolean jarg2, String jarg3, long jarg4, tagVerticalTransformParameter jarg4_);
  public final static native void CRtcm31Convert_setSevenParameter(long jarg1, CRtcm31Convert jarg1_, boolean jarg2, long jarg3, tagDatumTransformParameter jarg3_);
  public final static native void CRtcm31Convert_setProjectParameter(long jarg1, CRtcm31Convert jarg1_, boolean jarg2, long jarg3, tagProjectParameter jarg3_);
  public final static native void CRtcm31Convert_setDestEllipsoidParameter(long jarg1, CRtcm31Convert jarg1_, boolean jarg2, long jarg3, tagEllipsoidParameter jarg3_);
  public final static native void CRtcm31Convert_setPassword(long jarg1, CRtcm31Convert jarg1_, String jarg2);
  public final static native long CRtcm31Convert_getCoordinateSystemParameter(long jarg1, CRtcm31Convert jarg1_);
  public final static native long CRtcm31Convert_getRtcmCoordinateSystemParameter(long jarg1, CRtcm31Convert jarg1_);
  public final static native void CRtcm31Convert_setCoordinateSystemParameter(long jarg1, CRtcm31Convert jarg1_, long jarg2, tagRtcmCoordinateSystemParameter jarg2_);
  /**
   * Returns a boolean read from the converter's native state. It is separate from setPassword
   * above, which returns nothing, so this call is the only way to learn how a password was
   * received.
   */
  public final static native boolean CRtcm31Convert_isPasswordError(long jarg1, CRtcm31Convert jarg1_);
  /**
   * NEh coordinates hold north, east and height doubles. isValid and toString are judged natively,
   * and set takes another pair. The CCoordinateConvert and CRtcm31Convert conversions write into
   * objects of this type.
   */
  public final static native long new_tagNEhCoord();
  public final static native void delete_tagNEhCoord(long jarg1);
  public final static native void tagNEhCoord_north_set(long jarg1, tagNEhCoord jarg1_, double jarg2);
  public final static native double tagNEhCoord_north_get(long jarg1, tagNEhCoord jarg1_);
  public final static native void tagNEhCoord_east_set(long jarg1, tagNEhCoord jarg1_, double jarg2);
  public final static native double tagNEhCoord_east_get(long jarg1, tagNEhCoord jarg1_);
  public final static native void tagNEhCoord_height_set(long jarg1, tagNEhCoord jarg1_, double jarg2);
  public final static native double tagNEhCoord_height_get(long jarg1, tagNEhCoord jarg1_);
  public final static native boolean tagNEhCoord_isValid(long jarg1, tagNEhCoord jarg1_);
  public final static native String tagNEhCoord_toString(long jarg1, tagNEhCoord jarg1_);
  public final static native void tagNEhCoord_set(long jarg1, tagNEhCoord jarg1_, long jarg2, tagNEhCoord jarg2_);
  /**
   * A TPS point holds dist, hAngle, vAngle, east, north and height doubles, and is fed one at a
   * time to CFreeSetupCalculate_add.
   */
  public final static native long new_tagTpsPointItem();
  public final static native void delete_tagTpsPointItem(long jarg1);
  public final static native void tagTpsPointItem_dist_set(long jarg1, tagTpsPointItem jarg1_, double jarg2);
  public final static native double tagTpsPointItem_dist_get(long jarg1, tagTpsPointItem jarg1_);
  public final static native void tagTpsPointItem_hAngle_set(long jarg1, tagTpsPointItem jarg1_, double jarg2);
  public final static native double tagTpsPointItem_hAngle_get(long jarg1, tagTpsPointItem jarg1_);
  public final static native void tagTpsPointItem_vAngle_set(long jarg1, tagTpsPointItem jarg1_, double jarg2);
  public final static native double tagTpsPointItem_vAngle_get(long jarg1, tagTpsPointItem jarg1_);
  public final static native void tagTpsPointItem_east_set(long jarg1, tagTpsPointItem jarg1_, double jarg2);
  public final static native double tagTpsPointItem_east_get(long jarg1, tagTpsPointItem jarg1_);
  public final static native void tagTpsPointItem_north_set(long jarg1, tagTpsPointItem jarg1_, double jarg2);
  public final static native double tagTpsPointItem_north_get(long jarg1, tagTpsPointItem jarg1_);
  public final static native void tagTpsPointItem_height_set(long jarg1, tagTpsPointItem jarg1_, double jarg2);
  public final static native double tagTpsPointItem_height_get(long jarg1, tagTpsPointItem jarg1_);
  /**
   * Holds east, north and rms doubles and an int result. No constant in this class is tied to
   * result, so its meaning is decided natively.
   */
  public final static native long new_tagTpsSetupResult();
  public final static native void delete_tagTpsSetupResult(long jarg1);
  public final static native void tagTpsSetupResult_east_set(long jarg1, tagTpsSetupResult jarg1_, double jarg2);
  public final static native double tagTpsSetupResult_east_get(long jarg1, tagTpsSetupResult jarg1_);
  public final static native void tagTpsSetupResult_north_set(long jarg1, tagTpsSetupResult jarg1_, double jarg2);
  public final static native double tagTpsSetupResult_north_get(long jarg1, tagTpsSetupResult jarg1_);
  public final static native void tagTpsSetupResult_rms_set(long jarg1, tagTpsSetupResult jarg1_, double jarg2);
  public final static native double tagTpsSetupResult_rms_get(long jarg1, tagTpsSetupResult jarg1_);
  public final static native void tagTpsSetupResult_result_set(long jarg1, tagTpsSetupResult jarg1_, int jarg2);
  public final static native int tagTpsSetupResult_result_get(long jarg1, tagTpsSetupResult jarg1_);
  /**
   * The grid header stores north and east minimum, maximum and step doubles and an int type.
   * CGridFileConvert_getGridHeader returns one as a handle, and setGridHeader takes one as a pair.
   */
  public final static native long new_tagGridHeader();
  public final static native void delete_tagGridHeader(long jarg1);
  public final static native void tagGridHeader_dNmin_set(long jarg1, tagGridHeader jarg1_, double jarg2);
  public final static native double tagGridHeader_dNmin_get(long jarg1, tagGridHeader jarg1_);
  public final static native void tagGridHeader_dNmax_set(long jarg1, tagGridHeader jarg1_, double jarg2);
  public final static native double tagGridHeader_dNmax_get(long jarg1, tagGridHeader jarg1_);
  public final static native void tagGridHeader_dEmin_set(long jarg1, tagGridHeader jarg1_, double jarg2);
  public final static native double tagGridHeader_dEmin_get(long jarg1, tagGridHeader jarg1_);
  public final static native void tagGridHeader_dEmax_set(long jarg1, tagGridHeader jarg1_, double jarg2);
  public final static native double tagGridHeader_dEmax_get(long jarg1, tagGridHeader jarg1_);
  public final static native void tagGridHeader_dNstep_set(long jarg1, tagGridHeader jarg1_, double jarg2);
  public final static native double tagGridHeader_dNstep_get(long jarg1, tagGridHeader jarg1_);
  public final static native void tagGridHeader_dEstep_set(long jarg1, tagGridHeader jarg1_, double jarg2);
  public final static native double tagGridHeader_dEstep_get(long jarg1, tagGridHeader jarg1_);
  public final static native void tagGridHeader_nGSType_set(long jarg1, tagGridHeader jarg1_, int jarg2);
  public final static native int tagGridHeader_nGSType_get(long jarg1, tagGridHeader jarg1_);
  /**
   * The grid file converter has three load calls, three read calls, a save and a setGridFile, each
   * taking a path String and returning a boolean. getGSType returns an int type, and resolveNE
   * looks up a point.
   */
  public final static native long new_CGridFileConvert();
  public final static native void delete_CGridFileConvert(long jarg1);
  public final static native void CGridFileConvert_clear(long jarg1, CGridFileConvert jarg1_);
  public final static native long CGridFileConvert_getGridHeader(long jarg1, CGridFileConvert jarg1_);
  public final static native boolean CGridFileConvert_loadSgfFile(long jarg1, CGridFileConvert jarg1_, String jarg2);
  public final static native boolean CGridFileConvert_loadGrdFile(long jarg1, CGridFileConvert jarg1_, String jarg2);
  public final static native boolean CGridFileConvert_loadGsbFile(long jarg1, CGridFileConvert jarg1_, String jarg2);
  public final static native boolean CGridFileConvert_readOsgbFile(long jarg1, CGridFileConvert jarg1_, String jarg2);
  public final static native boolean CGridFileConvert_readNorth(long jarg1, CGridFileConvert jarg1_, String jarg2);
  public final static native boolean CGridFileConvert_readEast(long jarg1, CGridFileConvert jarg1_, String jarg2);
  public final static native int CGridFileConvert_getGSType(long jarg1, CGridFileConvert jarg1_);
  public final static native boolean CGridFileConvert_saveGridFile(long jarg1, CGridFileConvert jarg1_, String jarg2);
  public final static native boolean CGridFileConvert_setGridFile(long jarg1, CGridFileConvert jarg1_, String jarg2);
  /**
   * Takes two doubles in, plus two double arrays that can carry results back to the caller. It
   * returns a boolean, so a lookup that fails can be detected; the arrays' contents after a false
   * result should not be relied on.
   */
  public final static native boolean CGridFileConvert_resolveNE(long jarg1, CGridFileConvert jarg1_, double jarg2, double jarg3, double[] jarg4, double[] jarg5);
  public final static native void CGridFileConvert_setGridHeader(long jarg1, CGridFileConvert jarg1_, long jarg2, tagGridHeader jarg2_);
  /**
   * An Itrf parameter holds an int type, three velocity doubles, srcEph and an inputVelocity flag.
   * TYPE_ITRF_NULL_get, TYPE_ITRF_CUSTOM_get and the other TYPE_ITRF getters further down return
   * library int constants named after Itrf types.
   */
  public final static native long new_tagItrfParameter();
  public final static native void delete_tagItrfParameter(long jarg1);
  public final static native void tagItrfParameter_clear(long jarg1, tagItrfParameter jarg1_);
  public final static native void tagItrfParameter_type_set(long jarg1, tagItrfParameter jarg1_, int jarg2);
  public final static native int tagItrfParameter_type_get(long jarg1, tagItrfParameter jarg1_);
  public final static native void tagItrfParameter_velocityX_set(long jarg1, tagItrfParameter jarg1_, double jarg2);
  public final static native double tagItrfParameter_velocityX_get(long jarg1, tagItrfParameter jarg1_);
  public final static native void tagItrfParameter_velocityY_set(long jarg1, tagItrfParameter jarg1_, double jarg2);
  public final static native double tagItrfParameter_velocityY_get(long jarg1, tagItrfParameter jarg1_);
  public final static native void tagItrfParameter_velocityZ_set(long jarg1, tagItrfParameter jarg1_, double jarg2);
  public final static native double tagItrfParameter_velocityZ_get(long jarg1, tagItrfParameter jarg1_);
  public final static native void tagItrfParameter_srcEph_set(long jarg1, tagItrfParameter jarg1_, double jarg2);
  public final static native double tagItrfParameter_srcEph_get(long jarg1, tagItrfParameter jarg1_);
  public final static native void tagItrfParameter_inputVelocity_set(long jarg1, tagItrfParameter jarg1_, boolean jarg2);
  public final static native boolean tagItrfParameter_inputVelocity_get(long jarg1, tagItrfParameter jarg1_);
  public final static native boolean tagItrfParameter_equal(long jarg1, tagItrfParameter jarg1_, long jarg2, tagItrfParameter jarg2_);
  public final static native void tagItrfParameter_parseString(long jarg1, tagItrfParameter jarg1_, String jarg2);
  public final static native void tagItrfParameter_set(long jarg1, tagItrfParameter jarg1_, long jarg2, tagItrfParameter jarg2_);
  public final static native long new_tagGridGroundParameter();
  public final static native void delete_tagGridGroundParameter(long jarg1);
  public final static native void tagGridGroundParameter_name_set(long jarg1, tagGridGroundParameter jarg1_, String jarg2);
  public final static native String tagGridGroundParameter_name_get(long jarg1, tagGridGroundParameter jarg1_);
  public final static native void tagGridGroundParameter_latitude_set(long jarg1, tagGridGroundParameter jarg1_, double jarg2);
  public final static native double tagGridGroundParameter_latitude_get(long jarg1, tagGridGroundParameter jarg1_);
  public final static native void tagGridGroundParameter_longitude_set(long jarg1, tagGridGroundParameter jarg1_, double jarg2);
  public final static native double tagGridGroundParameter_longitude_get(long jarg1, tagGridGroundParameter jarg1_);
  public final static native void tagGridGroundParameter_altitude_set(long jarg1, tagGridGroundParameter jarg1_, double jarg2);
  public final static native double tagGridGroundParameter_altitude_get(long jarg1, tagGridGroundParameter jarg1_);
  public final static native void tagGridGroundParameter_use_set(long jarg1, tagGridGroundParameter jarg1_, boolean jarg2);
  public final static native boolean tagGridGroundParameter_use_get(long jarg1, tagGridGroundParameter jarg1_);
  /**
   * Has no setter, so the scale factor comes only from native code, based on the ground
   * parameter's stored fields.
   */
  public final static native double tagGridGroundParameter_getElevScaleFactor(long jarg1, tagGridGroundParameter jarg1_);
  public final static native boolean tagGridGroundParameter_equal(long jarg1, tagGridGroundParameter jarg1_, long jarg2, tagGridGroundParameter jarg2_);
  public final static native void tagGridGroundParameter_parseString(long jarg1, tagGridGroundParameter jarg1_, String jarg2);
  public final static native long new_tagFourParamItem();
  public final static native void delete_tagFourParamItem(long jarg1);
  public final static native void tagFourParamItem_srcE_set(long jarg1, tagFourParamItem jarg1_, double jarg2);
  public final static native double tagFourParamItem_srcE_get(long jarg1, tagFourParamItem jarg1_);
  public final static native void tagFourParamItem_srcN_set(long jarg1, tagFourParamItem jarg1_, double jarg2);
  public final static native double tagFourParamItem_srcN_get(long jarg1, tagFourParamItem jarg1_);
  public final static native void tagFourParamItem_destE_set(long jarg1, tagFourParamItem jarg1_, double jarg2);
  public final static native double tagFourParamItem_destE_get(long jarg1, tagFourParamItem jarg1_);
  public final static native void tagFourParamItem_destN_set(long jarg1, tagFourParamItem jarg1_, double jarg2);
  public final static native double tagFourParamItem_destN_get(long jarg1, tagFourParamItem jarg1_);
  /**
   * Each item stores two coordinate triples: x1, y1, z1 and x, y, z.
   * CCalculateDatumConvertParameter_add takes items of this type, and
   * CCalculateDatumConvertParameter_get returns handles to them.
   */
  public final static native long new_tagSevenParamItem();
  public final static native void delete_tagSevenParamItem(long jarg1);
  public final static native void tagSevenParamItem_x1_set(long jarg1, tagSevenParamItem jarg1_, double jarg2);
  public final static native double tagSevenParamItem_x1_get(long jarg1, tagSevenParamItem jarg1_);
  public final static native void tagSevenParamItem_y1_set(long jarg1, tagSevenParamItem jarg1_, double jarg2);
  public final static native double tagSevenParamItem_y1_get(long jarg1, tagSevenParamItem jarg1_);
  public final static native void tagSevenParamItem_z1_set(long jarg1, tagSevenParamItem jarg1_, double jarg2);
  public final static native double tagSevenParamItem_z1_get(long jarg1, tagSevenParamItem jarg1_);
  public final static native void tagSevenParamItem_x_set(long jarg1, tagSevenParamItem jarg1_, double jarg2);
  public final static native double tagSevenParamItem_x_get(long jarg1, tagSevenParamItem jarg1_);
  public final static native void tagSevenParamItem_y_set(long jarg1, tagSevenParamItem jarg1_, double jarg2);
  public final static native double tagSevenParamItem_y_get(long jarg1, tagSevenParamItem jarg1_);
  public final static native void tagSevenParamItem_z_set(long jarg1, tagSevenParamItem jarg1_, double jarg2);
  public final static native double tagSevenParamItem_z_get(long jarg1, tagSevenParamItem jarg1_);
  /**
   * More CCoordinateConvert calls, declared apart from the others. Their place in the class does
   * not affect binding. NEh2BLH and BLH2NEh are separate names from NEhtoBLH and BLHtoNEh, so each
   * binds to its own native function.
   */
  public final static native void CCoordinateConvert_XYZtoNEh(long jarg1, CCoordinateConvert jarg1_, long jarg2, tagXYZCoord jarg2_, long jarg3, tagNEhCoord jarg3_);
  public final static native void CCoordinateConvert_NEh2BLH(long jarg1, CCoordinateConvert jarg1_, long jarg2, tagNEhCoord jarg2_, long jarg3, tagBLHCoord jarg3_);
  public final static native void CCoordinateConvert_BLH2NEh(long jarg1, CCoordinateConvert jarg1_, long jarg2, tagBLHCoord jarg2_, long jarg3, tagNEhCoord jarg3_);
  /**
   * Takes an Itrf parameter pair as well as the input and output coordinates and three ints. The
   * Itrf values come with the call here, instead of only from setItrfParameter on the converter.
   */
  public final static native void CCoordinateConvert_BLHtoBLH_Itrf(long jarg1, CCoordinateConvert jarg1_, long jarg2, tagBLHCoord jarg2_, long jarg3, tagBLHCoord jarg3_, long jarg4, tagItrfParameter jarg4_, int jarg5, int jarg6, int jarg7);
  public final static native void CCoordinateConvert_XYZtoXYZ_2(long jarg1, CCoordinateConvert jarg1_, long jarg2, tagXYZCoord jarg2_, long jarg3, tagXYZCoord jarg3_);
  public final static native void CCoordinateConvert_BLHtoBLH_2__SWIG_0(long jarg1, CCoordinateConvert jarg1_, long jarg2, tagBLHCoord jarg2_, long jarg3, tagBLHCoord jarg3_);
  public final static native void CCoordinateConvert_BLHtoBLH_2__SWIG_1(long jarg1, CCoordinateConvert jarg1_, long jarg2, tagBLHCoord jarg2_, long jarg3, tagBLHCoord jarg3_, int jarg4, int jarg5, int jarg6);
  /**
   * BLH coordinates hold longitude, latitude and altitude doubles. isValid, toString and set
   * follow the same pattern as the other coordinate types.
   */
  public final static native long new_tagBLHCoord();
  public final static native void delete_tagBLHCoord(long jarg1);
  public final static native void tagBLHCoord_longitude_set(long jarg1, tagBLHCoord jarg1_, double jarg2);
  public final static native double tagBLHCoord_longitude_get(long jarg1, tagBLHCoord jarg1_);
  public final static native void tagBLHCoord_latitude_set(long jarg1, tagBLHCoord jarg1_, double jarg2);
  public final static native double tagBLHCoord_latitude_get(long jarg1, tagBLHCoord jarg1_);
  public final static native void tagBLHCoord_altitude_set(long jarg1, tagBLHCoord jarg1_, double jarg2);
  public final static native double tagBLHCoord_altitude_get(long jarg1, tagBLHCoord jarg1_);
  public final static native boolean tagBLHCoord_isValid(long jarg1, tagBLHCoord jarg1_);
  public final static native String tagBLHCoord_toString(long jarg1, tagBLHCoord jarg1_);
  public final static native void tagBLHCoord_set(long jarg1, tagBLHCoord jarg1_, long jarg2, tagBLHCoord jarg2_);
  /**
   * Static and taking no handle, each constant getter still crosses into native code on every
   * call. Its value is read from the library at run time and is not compiled into Java, so it
   * cannot be used as a case label in a switch statement. Callers that use one often can read it
   * once and keep it in a static final field.
   */
  public final static native double PI_get();
  public final static native int PRJ_ALBERS_get();
  public final static native int ProjectType_Gauss_get();
  public final static native int ProjectType_Romania_30_get();
  public final static native int TYPE_HORIZONTAL_NULL_get();
  public final static native int TYPE_DATUM_NULL_get();
  public final static native int TYPE_ITRF_NULL_get();
  public final static native int TYPE_ITRF_CUSTOM_get();
  public final static native int TYPE_ITRF1994To2000_get();
  public final static native int TYPE_ITRF2000ToETRF2000_get();
  /**
   * Holds DH, eastSlope, northSlope, orgE and orgN doubles. It is set into
   * tagVerticalTransformParameter and tagRtcmCoordinateSystemParameter as a pair, and comes back
   * from them as a bare long handle.
   */
  public final static native long new_tagVerticalBalancingParameter();
  public final static native void delete_tagVerticalBalancingParameter(long jarg1);
  public final static native void tagVerticalBalancingParameter_DH_set(long jarg1, tagVerticalBalancingParameter jarg1_, double jarg2);
  public final static native double tagVerticalBalancingParameter_DH_get(long jarg1, tagVerticalBalancingParameter jarg1_);
  public final static native void tagVerticalBalancingParameter_eastSlope_set(long jarg1, tagVerticalBalancingParameter jarg1_, double jarg2);
  public final static native double tagVerticalBalancingParameter_eastSlope_get(long jarg1, tagVerticalBalancingParameter jarg1_);
  public final static native void tagVerticalBalancingParameter_northSlope_set(long jarg1, tagVerticalBalancingParameter jarg1_, double jarg2);
  public final static native double tagVerticalBalancingParameter_northSlope_get(long jarg1, tagVerticalBalancingParameter jarg1_);
  public final static native void tagVerticalBalancingParameter_orgE_set(long jarg1, tagVerticalBalancingParameter jarg1_, double jarg2);
  public final static native double tagVerticalBalancingParameter_orgE_get(long jarg1, tagVerticalBalancingParameter jarg1_);
  public final static native void tagVerticalBalancingParameter_orgN_set(long jarg1, tagVerticalBalancingParameter jarg1_, double jarg2);
  public final static native double tagVerticalBalancingParameter_orgN_get(long jarg1, tagVerticalBalancingParameter jarg1_);
  public final static native boolean tagVerticalBalancingParameter_equal(long jarg1, tagVerticalBalancingParameter jarg1_, long jarg2, tagVerticalBalancingParameter jarg2_);
  /**
   * Holds E0, N0 and a0 to a5 doubles and an int calcMode. Like the vertical balancing parameter,
   * it travels into its parents as a pair and comes back as a bare long handle.
   */
  public final static native long new_tagHeightFitParameter();
  public final static native void delete_tagHeightFitParameter(long jarg1);
  public final static native void tagHeightFitParameter_E0_set(long jarg1, tagHeightFitParameter jarg1_, double jarg2);
  public final static native double tagHeightFitParameter_E0_get(long jarg1, tagHeightFitParameter jarg1_);
  public final static native void tagHeightFitParameter_N0_set(long jarg1, tagHeightFitParameter jarg1_, double jarg2);
  public final static native double tagHeightFitParameter_N0_get(long jarg1, tagHeightFitParameter jarg1_);
  public final static native void tagHeightFitParameter_a0_set(long jarg1, tagHeightFitParameter jarg1_, double jarg2);
  public final static native double tagHeightFitParameter_a0_get(long jarg1, tagHeightFitParameter jarg1_);
  public final static native void tagHeightFitParameter_a1_set(long jarg1, tagHeightFitParameter jarg1_, double jarg2);
  public final static native double tagHeightFitParameter_a1_get(long jarg1, tagHeightFitParameter jarg1_);
  public final static native void tagHeightFitParameter_a2_set(long jarg1, tagHeightFitParameter jarg1_, double jarg2);
  public final static native double tagHeightFitParameter_a2_get(long jarg1, tagHeightFitParameter jarg1_);
  public final static native void tagHeightFitParameter_a3_set(long jarg1, tagHeightFitParameter jarg1_, double jarg2);
  public final static native double tagHeightFitParameter_a3_get(long jarg1, tagHeightFitParameter jarg1_);
  public final static native void tagHeightFitParameter_a4_set(long jarg1, tagHeightFitParameter jarg1_, double jarg2);
  public final static native double tagHeightFitParameter_a4_get(long jarg1, tagHeightFitParameter jarg1_);
  public final static native void tagHeightFitParameter_a5_set(long jarg1, tagHeightFitParameter jarg1_, double jarg2);
  public final static native double tagHeightFitParameter_a5_get(long jarg1, tagHeightFitParameter jarg1_);
  public final static native void tagHeightFitParameter_calcMode_set(long jarg1, tagHeightFitParameter jarg1_, int jarg2);
  public final static native int tagHeightFitParameter_calcMode_get(long jarg1, tagHeightFitParameter jarg1_);
  public final static native boolean tagHeightFitParameter_equal(long jarg1, tagHeightFitParameter jarg1_, long jarg2, tagHeightFitParameter jarg2_);
  public final static native long new_tagNiheParamItem();
  public final static native void delete_tagNiheParamItem(long jarg1);
  public final static native void tagNiheParamItem_E_set(long jarg1, tagNiheParamItem jarg1_, double jarg2);
  public final static native double tagNiheParamItem_E_get(long jarg1, tagNiheParamItem jarg1_);
  public final static native void tagNiheParamItem_N_set(long jarg1, tagNiheParamItem jarg1_, double jarg2);
  public final static native double tagNiheParamItem_N_get(long jarg1, tagNiheParamItem jarg1_);
  public final static native void tagNiheParamItem_h0_set(long jarg1, tagNiheParamItem jarg1_, double jarg2);
  public final static native double tagNiheParamItem_h0_get(long jarg1, tagNiheParamItem jarg1_);
  public final static native void tagNiheParamItem_h1_set(long jarg1, tagNiheParamItem jarg1_, double jarg2);
  public final static native double tagNiheParamItem_h1_get(long jarg1, tagNiheParamItem jarg1_);
  /**
   * The grid arrays cross as Java float arrays, while the origin, spacing and mean offsets are
   * doubles. A float holds about seven significant decimal digits, so storing 0.0123456789 and
   * reading it back gives about 0.012345679. Writing into an array returned by a _get call does
   * not store anything here; pass the array to the matching _set to change the native value.
   */
  public final static native long new_tagRTCM1023GridParam();
  public final static native void delete_tagRTCM1023GridParam(long jarg1);
  public final static native void tagRTCM1023GridParam_originLatitude_set(long jarg1, tagRTCM1023GridParam jarg1_, double jarg2);
  public final static native double tagRTCM1023GridParam_originLatitude_get(long jarg1, tagRTCM1023GridParam jarg1_);
  public final static native void tagRTCM1023GridParam_originLongitude_set(long jarg1, tagRTCM1023GridParam jarg1_, double jarg2);
  public final static native double tagRTCM1023GridParam_originLongitude_get(long jarg1, tagRTCM1023GridParam jarg1_);
  public final static native void tagRTCM1023GridParam_spacingLongitude_set(long jarg1, tagRTCM1023GridParam jarg1_, double jarg2);
  public final static native double tagRTCM1023GridParam_spacingLongitude_get(long jarg1, tagRTCM1023GridParam jarg1_);
  public final static native void tagRTCM1023GridParam_spacingLatitude_set(long jarg1, tagRTCM1023GridParam jarg1_, double jarg2);
  public final static native double tagRTCM1023GridParam_spacingLatitude_get(long jarg1, tagRTCM1023GridParam jarg1_);
  public final static native void tagRTCM1023GridParam_gridHeights_set(long jarg1, tagRTCM1023GridParam jarg1_, float[] jarg2);
  public final static native float[] tagRTCM1023GridParam_gridHeights_get(long jarg1, tagRTCM1023GridParam jarg1_);
  public final static native void tagRTCM1023GridParam_gridLongitudes_set(long jarg1, tagRTCM1023GridParam jarg1_, float[] jarg2);
  public final static native float[] tagRTCM1023GridParam_gridLongitudes_get(long jarg1, tagRTCM1023GridParam jarg1_);
  public final static native void tagRTCM1023GridParam_gridLatitudes_set(long jarg1, tagRTCM1023GridParam jarg1_, float[] jarg2);
  public final static native float[] tagRTCM1023GridParam_gridLatitudes_get(long jarg1, tagRTCM1023GridParam jarg1_);
  public final static native void tagRTCM1023GridParam_meanHeightOffset_set(long jarg1, tagRTCM1023GridParam jarg1_, double jarg2);
  public final static native double tagRTCM1023GridParam_meanHeightOffset_get(long jarg1, tagRTCM1023GridParam jarg1_);
  public final static native void tagRTCM1023GridParam_meanLongitudeOffset_set(long jarg1, tagRTCM1023GridParam jarg1_, double jarg2);
  public final static native double tagRTCM1023GridParam_meanLongitudeOffset_get(long jarg1, tagRTCM1023GridParam jarg1_);
  public final static native void tagRTCM1023GridParam_meanLatitudeOffset_set(long jarg1, tagRTCM1023GridParam jarg1_, double jarg2);
  public final static native double tagRTCM1023GridParam_meanLatitudeOffset_get(long jarg1, tagRTCM1023GridParam jarg1_);
  public final static native boolean tagRTCM1023GridParam_equal(long jarg1, tagRTCM1023GridParam jarg1_, long jarg2, tagRTCM1023GridParam jarg2_);
  public final static native void tagRTCM1023GridParam_parseString(long jarg1, tagRTCM1023GridParam jarg1_, String jarg2);
  /**
   * The same layout as the 1023 grid, but with north and east origins, spacings and offsets
   * instead of latitude and longitude. The grid arrays again cross as floats, with the precision
   * limit described for the 1023 type.
   */
  public final static native long new_tagRTCM1024GridParam();
  public final static native void delete_tagRTCM1024GridParam(long jarg1);
  public final static native void tagRTCM1024GridParam_originNorth_set(long jarg1, tagRTCM1024GridParam jarg1_, double jarg2);
  public final static native double tagRTCM1024GridParam_originNorth_get(long jarg1, tagRTCM1024GridParam jarg1_);
  public final static native void tagRTCM1024GridParam_originEast_set(long jarg1, tagRTCM1024GridParam jarg1_, double jarg2);
  public final static native double tagRTCM1024GridParam_originEast_get(long jarg1, tagRTCM1024GridParam jarg1_);
  public final static native void tagRTCM1024GridParam_spacingEast_set(long jarg1, tagRTCM1024GridParam jarg1_, double jarg2);
  public final static native double tagRTCM1024GridParam_spacingEast_get(long jarg1, tagRTCM1024GridParam jarg1_);
  public final static native void tagRTCM1024GridParam_spacingNorth_set(long jarg1, tagRTCM1024GridParam jarg1_, double jarg2);
  public final static native double tagRTCM1024GridParam_spacingNorth_get(long jarg1, tagRTCM1024GridParam jarg1_);
  public final static native void tagRTCM1024GridParam_gridHeights_set(long jarg1, tagRTCM1024GridParam jarg1_, float[] jarg2);
  public final static native float[] tagRTCM1024GridParam_gridHeights_get(long jarg1, tagRTCM1024GridParam jarg1_);
  public final static native void tagRTCM1024GridParam_gridEasts_set(long jarg1, tagRTCM1024GridParam jarg1_, float[] jarg2);
  public final static native float[] tagRTCM1024GridParam_gridEasts_get(long jarg1, tagRTCM1024GridParam jarg1_);
  public final static native void tagRTCM1024GridParam_gridNorths_set(long jarg1, tagRTCM1024GridParam jarg1_, float[] jarg2);
  public final static native float[] tagRTCM1024GridParam_gridNorths_get(long jarg1, tagRTCM1024GridParam jarg1_);
  public final static native void tagRTCM1024GridParam_meanHeightOffset_set(long jarg1, tagRTCM1024GridParam jarg1_, double jarg2);
  public final static native double tagRTCM1024GridParam_meanHeightOffset_get(long jarg1, tagRTCM1024GridParam jarg1_);
  public final static native void tagRTCM1024GridParam_meanEastOffset_set(long jarg1, tagRTCM1024GridParam jarg1_, double jarg2);
  public final static native double tagRTCM1024GridParam_meanEastOffset_get(long jarg1, tagRTCM1024GridParam jarg1_);
  public final static native void tagRTCM1024GridParam_meanNorthOffset_set(long jarg1, tagRTCM1024GridParam jarg1_, double jarg2);
  public final static native double tagRTCM1024GridParam_meanNorthOffset_get(long jarg1, tagRTCM1024GridParam jarg1_);
  public final static native boolean tagRTCM1024GridParam_equal(long jarg1, tagRTCM1024GridParam jarg1_, long jarg2, tagRTCM1024GridParam jarg2_);
  public final static native void tagRTCM1024GridParam_parseString(long jarg1, tagRTCM1024GridParam jarg1_, String jarg2);
  /**
   * The toString entry points for several types are grouped here, apart from each type's other
   * methods. Binding depends only on a method's name and signature, not on where it is declared.
   * Each returns a new immutable String built by native code.
   */
  public final static native String tagEllipsoidParameter_toString(long jarg1, tagEllipsoidParameter jarg1_);
  public final static native String tagDatumTransformParameter_toString(long jarg1, tagDatumTransformParameter jarg1_);
  public final static native String tagItrfParameter_toString(long jarg1, tagItrfParameter jarg1_);
  public final static native String tagCorrectParameter_toString(long jarg1, tagCorrectParameter jarg1_);
  public final static native String tagProjectParameter_toString(long jarg1, tagProjectParameter jarg1_);
  public final static native String tagRTCM1023GridParam_toString(long jarg1, tagRTCM1023GridParam jarg1_);
  public final static native String tagRTCM1024GridParam_toString(long jarg1, tagRTCM1024GridParam jarg1_);
  public final static native String tagHorizontalTransformParameter_toString(long jarg1, tagHorizontalTransformParameter jarg1_);
  public final static native String tagVerticalTransformParameter_toString(long jarg1, tagVerticalTransformParameter jarg1_);
  public final static native String tagGridGroundParameter_toString(long jarg1, tagGridGroundParameter jarg1_);
  /**
   * Returns the text form of the XYZ coordinate. tagXYZCoord has no parseString, so this text
   * cannot be turned back into a coordinate through this class.
   */
  public final static native String tagXYZCoord_toString(long jarg1, tagXYZCoord jarg1_);
}
