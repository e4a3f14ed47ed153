/*
 * Binds Java to the native lineroadlib library: the static native methods here stand for native
 * constructors, destructors, field accessors, member calls and base-class address conversions, and
 * the class loads the library when it is initialized. Native objects live outside the Java heap
 * and are known here only by their address, carried as a long. Constructor entries return such an
 * address, and every field accessor and member call takes it first, followed by the Java object
 * that wraps it. Single items are filled through _set/_get pairs or parseString, gathered in
 * manager and vector objects through add, get, set, remove, size and clear calls, and then used by
 * the calculate entries.
 */
package com.melvilor.lineroadlib;

/**
 * Holds no fields and is not instantiated by the code shown; it only groups the native
 * declarations. The JVM finds each native function by this package name, this class name and the
 * method name, with underscores in Java names escaped in the exported symbols. Renaming the class,
 * moving it to another package or renaming any method therefore breaks the link to lineroadlib,
 * and the break only shows up as an UnsatisfiedLinkError on the first call to the renamed method,
 * not at startup.
 */
public class lineroadLibJNI {

  /**
   * Takes only the address, with no Java wrapper, so it can be called from cleanup code that has
   * nothing left but the raw long. Each address returned by one of the new_tagMileageItem entries
   * pairs with one call here, and the address should not be passed to any tagMileageItem call
   * afterwards, because from Java there is no way to tell whether the memory behind it is still
   * valid.
   */
  public final static native void delete_tagMileageItem(long jarg1);
  /**
   * These three constructor entries share one native name and differ by argument count: none, one
   * int or two ints. The __SWIG_n suffix is what keeps the Java declarations distinct, because
   * Java cannot tell apart overloads that are selected by a name alone. Each entry returns the
   * address of a new native object, and that address is the value every tagMileageItem_ call below
   * expects as its first argument.
   */
  public final static native long new_tagMileageItem__SWIG_0();
  public final static native long new_tagMileageItem__SWIG_1(int jarg1);
  public final static native long new_tagMileageItem__SWIG_2(int jarg1, int jarg2);
  /**
   * Member calls take the address and the Java wrapper together. Passing the wrapper as an
   * argument keeps that Java object reachable until the native call returns. If only the long were
   * passed, the wrapper could become unreachable in the middle of the call, and any release tied
   * to its collection could run while native code is still reading the object.
   */
  public final static native double tagMileageItem_getInterval(long jarg1, tagMileageItem jarg1_);
  /**
   * The two toString entries differ only in the trailing boolean. The shorter form, __SWIG_1,
   * passes the double alone and leaves the value of the missing flag to the native side, so the
   * two forms can return different text for the same double. Callers who need a fixed result
   * should use the long form and pass the flag explicitly.
   */
  public final static native String tagMileageItem_toString__SWIG_0(long jarg1, tagMileageItem jarg1_, double jarg2, boolean jarg3);
  public final static native String tagMileageItem_toString__SWIG_1(long jarg1, tagMileageItem jarg1_, double jarg2);
  public final static native String tagMileageItem_getTitle(long jarg1, tagMileageItem jarg1_);
  /**
   * Field members come in _set/_get pairs that write or read one member of the native struct.
   * Members that hold a kind or mode, like this one, travel as a plain int. Nothing on the Java
   * side of this declaration limits the value, so any int a caller passes is handed to native
   * code, and whatever check exists happens there.
   */
  public final static native void tagMileageItem_lengthUnitType_set(long jarg1, tagMileageItem jarg1_, int jarg2);
  public final static native int tagMileageItem_lengthUnitType_get(long jarg1, tagMileageItem jarg1_);
  public final static native void tagMileageItem_mileageType_set(long jarg1, tagMileageItem jarg1_, int jarg2);
  public final static native int tagMileageItem_mileageType_get(long jarg1, tagMileageItem jarg1_);
  /**
   * String members cross the boundary as Java String objects. How they are turned into native
   * character data, and what happens to text longer than the native member can hold, is decided in
   * lineroadlib and cannot be seen from these declarations. A null String is likewise handed to
   * native code as is, with no check in Java.
   */
  public final static native void tagMileageItem_chBufferData_set(long jarg1, tagMileageItem jarg1_, String jarg2);
  public final static native String tagMileageItem_chBufferData_get(long jarg1, tagMileageItem jarg1_);
  /**
   * tagNodeNE has only a default constructor, a destructor and two coordinate members. It is the
   * element type of VectorNodeNE, and it is also the type taken by tagRoadBridgeItem_getNode.
   * Several list calls further down, such as getNodeList, getAssistRoadNodeList and
   * getSkewBridgeNodeList, take a VectorNodeNE as their last argument.
   */
  public final static native void delete_tagNodeNE(long jarg1);
  public final static native long new_tagNodeNE();
  public final static native void tagNodeNE_east_set(long jarg1, tagNodeNE jarg1_, double jarg2);
  public final static native double tagNodeNE_east_get(long jarg1, tagNodeNE jarg1_);
  public final static native void tagNodeNE_north_set(long jarg1, tagNodeNE jarg1_, double jarg2);
  public final static native double tagNodeNE_north_get(long jarg1, tagNodeNE jarg1_);
  /**
   * tagNodeText repeats the two coordinate members of tagNodeNE and adds a name String. It is the
   * element type of VectorNodeText, which CRoadDesignManage_getNodeTextList takes together with
   * three boolean flags.
   */
  public final static native void delete_tagNodeText(long jarg1);
  public final static native long new_tagNodeText();
  public final static native void tagNodeText_east_set(long jarg1, tagNodeText jarg1_, double jarg2);
  public final static native double tagNodeText_east_get(long jarg1, tagNodeText jarg1_);
  public final static native void tagNodeText_north_set(long jarg1, tagNodeText jarg1_, double jarg2);
  public final static native double tagNodeText_north_get(long jarg1, tagNodeText jarg1_);
  public final static native void tagNodeText_name_set(long jarg1, tagNodeText jarg1_, String jarg2);
  public final static native String tagNodeText_name_get(long jarg1, tagNodeText jarg1_);
  /**
   * tagRect's accessors appear before its constructor and destructor. The order of native
   * declarations inside a Java class has no effect on binding or on calls, so this layout changes
   * nothing. A tagRect is passed by address to the getAssistRoadNodeList and getNodeList variants
   * of CRoadDesignManage that take a rectangle argument.
   */
  public final static native void tagRect_dMinE_set(long jarg1, tagRect jarg1_, double jarg2);
  public final static native double tagRect_dMinE_get(long jarg1, tagRect jarg1_);
  public final static native void tagRect_dMinN_set(long jarg1, tagRect jarg1_, double jarg2);
  public final static native double tagRect_dMinN_get(long jarg1, tagRect jarg1_);
  public final static native void tagRect_dMaxE_set(long jarg1, tagRect jarg1_, double jarg2);
  public final static native double tagRect_dMaxE_get(long jarg1, tagRect jarg1_);
  public final static native void tagRect_dMaxN_set(long jarg1, tagRect jarg1_, double jarg2);
  public final static native double tagRect_dMaxN_get(long jarg1, tagRect jarg1_);
  public final static native void delete_tagRect(long jarg1);
  public final static native long new_tagRect();
  /**
   * The constructor and destructor of tagPolylineItem are declared much further down, next to
   * tagCoordinateItem. Every call in this block still needs an address that came from
   * new_tagPolylineItem or from a call returning one, such as CStakeLineManage_get. Start and end
   * each have north, east, height and name members, and each member has its own _set/_get pair.
   */
  public final static native void tagPolylineItem_startNorth_set(long jarg1, tagPolylineItem jarg1_, double jarg2);
  public final static native double tagPolylineItem_startNorth_get(long jarg1, tagPolylineItem jarg1_);
  public final static native void tagPolylineItem_startEast_set(long jarg1, tagPolylineItem jarg1_, double jarg2);
  public final static native double tagPolylineItem_startEast_get(long jarg1, tagPolylineItem jarg1_);
  public final static native void tagPolylineItem_startHeight_set(long jarg1, tagPolylineItem jarg1_, double jarg2);
  public final static native double tagPolylineItem_startHeight_get(long jarg1, tagPolylineItem jarg1_);
  public final static native void tagPolylineItem_startName_set(long jarg1, tagPolylineItem jarg1_, String jarg2);
  public final static native String tagPolylineItem_startName_get(long jarg1, tagPolylineItem jarg1_);
  public final static native void tagPolylineItem_endNorth_set(long jarg1, tagPolylineItem jarg1_, double jarg2);
  public final static native double tagPolylineItem_endNorth_get(long jarg1, tagPolylineItem jarg1_);
  public final static native void tagPolylineItem_endEast_set(long jarg1, tagPolylineItem jarg1_, double jarg2);
  public final static native double tagPolylineItem_endEast_get(long jarg1, tagPolylineItem jarg1_);
  public final static native void tagPolylineItem_endHeight_set(long jarg1, tagPolylineItem jarg1_, double jarg2);
  public final static native double tagPolylineItem_endHeight_get(long jarg1, tagPolylineItem jarg1_);
  public final static native void tagPolylineItem_endName_set(long jarg1, tagPolylineItem jarg1_, String jarg2);
  public final static native String tagPolylineItem_endName_get(long jarg1, tagPolylineItem jarg1_);
  public final static native void tagPolylineItem_heightDiff_set(long jarg1, tagPolylineItem jarg1_, double jarg2);
  public final static native double tagPolylineItem_heightDiff_get(long jarg1, tagPolylineItem jarg1_);
  /**
   * towerHeight, bisectorAngle and sideOffset have a _get entry but no _set entry. From Java these
   * three values are read-only: they can change only through native code, never through a direct
   * write from this side.
   */
  public final static native double tagPolylineItem_towerHeight_get(long jarg1, tagPolylineItem jarg1_);
  public final static native double tagPolylineItem_bisectorAngle_get(long jarg1, tagPolylineItem jarg1_);
  public final static native double tagPolylineItem_sideOffset_get(long jarg1, tagPolylineItem jarg1_);
  public final static native void tagPolylineItem_length_set(long jarg1, tagPolylineItem jarg1_, double jarg2);
  public final static native double tagPolylineItem_length_get(long jarg1, tagPolylineItem jarg1_);
  public final static native void tagPolylineItem_azimuth_set(long jarg1, tagPolylineItem jarg1_, double jarg2);
  public final static native double tagPolylineItem_azimuth_get(long jarg1, tagPolylineItem jarg1_);
  public final static native void tagPolylineItem_inputType_set(long jarg1, tagPolylineItem jarg1_, int jarg2);
  public final static native int tagPolylineItem_inputType_get(long jarg1, tagPolylineItem jarg1_);
  public final static native void tagPolylineItem_mileage_set(long jarg1, tagPolylineItem jarg1_, double jarg2);
  public final static native double tagPolylineItem_mileage_get(long jarg1, tagPolylineItem jarg1_);
  public final static native void tagPolylineItem_name_set(long jarg1, tagPolylineItem jarg1_, String jarg2);
  public final static native String tagPolylineItem_name_get(long jarg1, tagPolylineItem jarg1_);
  public final static native void tagPolylineItem_connectPoint_set(long jarg1, tagPolylineItem jarg1_, boolean jarg2);
  public final static native boolean tagPolylineItem_connectPoint_get(long jarg1, tagPolylineItem jarg1_);
  public final static native void tagPolylineItem_connectMileage_set(long jarg1, tagPolylineItem jarg1_, boolean jarg2);
  public final static native boolean tagPolylineItem_connectMileage_get(long jarg1, tagPolylineItem jarg1_);
  /**
   * getHeightDiffValue and getLengthValue are native member calls, not field reads. Their results
   * are worked out on the native side and need not equal what heightDiff_get or length_get return
   * for the same item, so code that switches from one kind of call to the other may see different
   * numbers.
   */
  public final static native double tagPolylineItem_getHeightDiffValue(long jarg1, tagPolylineItem jarg1_);
  public final static native double tagPolylineItem_getLengthValue(long jarg1, tagPolylineItem jarg1_);
  /**
   * toString and parseString carry a whole item as a single String, while getKeyId returns a
   * String of its own. The text format exists only in native code, so any Java code that stores
   * these strings, or builds them by hand for parseString, depends on a format that is not visible
   * here. parseString returns nothing, so Java receives no status about whether the text was
   * accepted.
   */
  public final static native String tagPolylineItem_getKeyId(long jarg1, tagPolylineItem jarg1_);
  public final static native String tagPolylineItem_toString(long jarg1, tagPolylineItem jarg1_);
  public final static native void tagPolylineItem_parseString(long jarg1, tagPolylineItem jarg1_, String jarg2);
  /**
   * Takes three doubles and a tagStakeResult passed by address, and returns an int. Because the
   * result object is passed as a pointer rather than returned, native code can work on that object
   * in place, and its Java wrapper comes along so it stays reachable during the call. What each
   * int value means is decided in native code and is not spelled out in this declaration.
   */
  public final static native int tagPolylineItem_stakeCalculate(long jarg1, tagPolylineItem jarg1_, double jarg2, double jarg3, double jarg4, long jarg5, tagStakeResult jarg5_);
  /**
   * Takes two doubles and a tagStakeNode passed by address, and returns a boolean. As with the
   * other calls that take an object by pointer, the tagStakeNode has to be created beforehand with
   * new_tagStakeNode and must remain alive until this call returns.
   */
  public final static native boolean tagPolylineItem_getNodeFormMileage(long jarg1, tagPolylineItem jarg1_, double jarg2, double jarg3, long jarg4, tagStakeNode jarg4_);
  /**
   * Takes two tagPolylineItem addresses: the receiver first, the other item second. Both Java
   * wrappers are passed so that both stay reachable while native code reads them. Passing the same
   * address twice is not ruled out by the declaration, and the result of doing so depends only on
   * native code.
   */
  public final static native void tagPolylineItem_set(long jarg1, tagPolylineItem jarg1_, long jarg2, tagPolylineItem jarg2_);
  /**
   * tagStakeNode is the point type used by CStakePointManage, by CRoadDesignManage's road node and
   * getNodeFormMileage calls, and by tagPolylineItem_getNodeFormMileage. Both type and index are
   * exposed as plain ints through their _set/_get pairs.
   */
  public final static native void delete_tagStakeNode(long jarg1);
  public final static native long new_tagStakeNode();
  public final static native void tagStakeNode_north_set(long jarg1, tagStakeNode jarg1_, double jarg2);
  public final static native double tagStakeNode_north_get(long jarg1, tagStakeNode jarg1_);
  public final static native void tagStakeNode_east_set(long jarg1, tagStakeNode jarg1_, double jarg2);
  public final static native double tagStakeNode_east_get(long jarg1, tagStakeNode jarg1_);
  public final static native void tagStakeNode_height_set(long jarg1, tagStakeNode jarg1_, double jarg2);
  public final static native double tagStakeNode_height_get(long jarg1, tagStakeNode jarg1_);
  public final static native void tagStakeNode_type_set(long jarg1, tagStakeNode jarg1_, int jarg2);
  public final static native int tagStakeNode_type_get(long jarg1, tagStakeNode jarg1_);
  public final static native void tagStakeNode_index_set(long jarg1, tagStakeNode jarg1_, int jarg2);
  public final static native int tagStakeNode_index_get(long jarg1, tagStakeNode jarg1_);
  public final static native void tagStakeNode_mileage_set(long jarg1, tagStakeNode jarg1_, double jarg2);
  public final static native double tagStakeNode_mileage_get(long jarg1, tagStakeNode jarg1_);
  public final static native void tagStakeNode_offset_set(long jarg1, tagStakeNode jarg1_, double jarg2);
  public final static native double tagStakeNode_offset_get(long jarg1, tagStakeNode jarg1_);
  public final static native void tagStakeNode_azimuth_set(long jarg1, tagStakeNode jarg1_, double jarg2);
  public final static native double tagStakeNode_azimuth_get(long jarg1, tagStakeNode jarg1_);
  public final static native void tagStakeNode_afterMileage_set(long jarg1, tagStakeNode jarg1_, boolean jarg2);
  public final static native boolean tagStakeNode_afterMileage_get(long jarg1, tagStakeNode jarg1_);
  public final static native void tagStakeNode_name_set(long jarg1, tagStakeNode jarg1_, String jarg2);
  public final static native String tagStakeNode_name_get(long jarg1, tagStakeNode jarg1_);
  public final static native void tagStakeNode_code_set(long jarg1, tagStakeNode jarg1_, String jarg2);
  public final static native String tagStakeNode_code_get(long jarg1, tagStakeNode jarg1_);
  public final static native void tagStakeNode_stakeMark_set(long jarg1, tagStakeNode jarg1_, boolean jarg2);
  public final static native boolean tagStakeNode_stakeMark_get(long jarg1, tagStakeNode jarg1_);
  /**
   * isCalcPoint, isKeyPoint and isAddPoint are boolean member calls worked out in native code.
   * Java sees only their results, so the rule that decides each answer can change in lineroadlib
   * without any change to this class.
   */
  public final static native boolean tagStakeNode_isCalcPoint(long jarg1, tagStakeNode jarg1_);
  public final static native boolean tagStakeNode_isKeyPoint(long jarg1, tagStakeNode jarg1_);
  public final static native boolean tagStakeNode_isAddPoint(long jarg1, tagStakeNode jarg1_);
  /**
   * tagCrossSectionItem has two constructors. __SWIG_0 takes no argument. __SWIG_1 takes another
   * tagCrossSectionItem by address and wrapper and returns a new address, so its source must still
   * be alive when it is called. The address returned is that of a new object and needs its own
   * delete_tagCrossSectionItem call, separate from the one for its source.
   */
  public final static native void delete_tagCrossSectionItem(long jarg1);
  public final static native long new_tagCrossSectionItem__SWIG_0();
  public final static native long new_tagCrossSectionItem__SWIG_1(long jarg1, tagCrossSectionItem jarg1_);
  public final static native void tagCrossSectionItem_vaild_set(long jarg1, tagCrossSectionItem jarg1_, boolean jarg2);
  public final static native boolean tagCrossSectionItem_vaild_get(long jarg1, tagCrossSectionItem jarg1_);
  public final static native void tagCrossSectionItem_mileage_set(long jarg1, tagCrossSectionItem jarg1_, double jarg2);
  public final static native double tagCrossSectionItem_mileage_get(long jarg1, tagCrossSectionItem jarg1_);
  public final static native void tagCrossSectionItem_offset_set(long jarg1, tagCrossSectionItem jarg1_, double jarg2);
  public final static native double tagCrossSectionItem_offset_get(long jarg1, tagCrossSectionItem jarg1_);
  public final static native void tagCrossSectionItem_height_set(long jarg1, tagCrossSectionItem jarg1_, double jarg2);
  public final static native double tagCrossSectionItem_height_get(long jarg1, tagCrossSectionItem jarg1_);
  public final static native void tagCrossSectionItem_liftHeight_set(long jarg1, tagCrossSectionItem jarg1_, double jarg2);
  public final static native double tagCrossSectionItem_liftHeight_get(long jarg1, tagCrossSectionItem jarg1_);
  public final static native void tagCrossSectionItem_rightHeight_set(long jarg1, tagCrossSectionItem jarg1_, double jarg2);
  public final static native double tagCrossSectionItem_rightHeight_get(long jarg1, tagCrossSectionItem jarg1_);
  public final static native void tagCrossSectionItem_heightDiff_set(long jarg1, tagCrossSectionItem jarg1_, double jarg2);
  public final static native double tagCrossSectionItem_heightDiff_get(long jarg1, tagCrossSectionItem jarg1_);
  public final static native void tagCrossSectionItem_afterMileage_set(long jarg1, tagCrossSectionItem jarg1_, boolean jarg2);
  public final static native boolean tagCrossSectionItem_afterMileage_get(long jarg1, tagCrossSectionItem jarg1_);
  public final static native void tagCrossSectionItem_crossAngle_set(long jarg1, tagCrossSectionItem jarg1_, double jarg2);
  public final static native double tagCrossSectionItem_crossAngle_get(long jarg1, tagCrossSectionItem jarg1_);
  /**
   * getDesignHeight takes two doubles and returns a double computed on the native side. The same
   * name appears on CRoadDesignManage with a different argument list, a double, a boolean and two
   * more doubles; the two are separate native functions that share only their name.
   */
  public final static native double tagCrossSectionItem_getDesignHeight(long jarg1, tagCrossSectionItem jarg1_, double jarg2, double jarg3);
  /**
   * Section, lift-slope and right-slope nodes are each handled by the same shape of calls: add
   * with or without a trailing int, clear, count and indexed get. The add variant without the int
   * leaves the value of that parameter to native code. The indexed get returns a bare address, not
   * a Java object, so the caller has to wrap it before using a tagSectionNode method on it.
   */
  public final static native void tagCrossSectionItem_addSectionNode__SWIG_0(long jarg1, tagCrossSectionItem jarg1_, long jarg2, tagSectionNode jarg2_, int jarg3);
  public final static native void tagCrossSectionItem_addSectionNode__SWIG_1(long jarg1, tagCrossSectionItem jarg1_, long jarg2, tagSectionNode jarg2_);
  public final static native void tagCrossSectionItem_clearSection(long jarg1, tagCrossSectionItem jarg1_);
  public final static native int tagCrossSectionItem_getSectionCount(long jarg1, tagCrossSectionItem jarg1_);
  /**
   * The returned address comes from inside the item's own state as native code defines it. This
   * declaration does not say whether the item keeps ownership of it, so passing it to
   * delete_tagSectionNode without knowing that risks releasing memory the item still uses. An
   * index outside the range of getSectionCount is handed to native code without any check in Java.
   */
  public final static native long tagCrossSectionItem_getSectionNode(long jarg1, tagCrossSectionItem jarg1_, int jarg2);
  public final static native void tagCrossSectionItem_addLiftSlopeNode__SWIG_0(long jarg1, tagCrossSectionItem jarg1_, long jarg2, tagSectionNode jarg2_, int jarg3);
  public final static native void tagCrossSectionItem_addLiftSlopeNode__SWIG_1(long jarg1, tagCrossSectionItem jarg1_, long jarg2, tagSectionNode jarg2_);
  public final static native void tagCrossSectionItem_clearLiftSlope(long jarg1, tagCrossSectionItem jarg1_);
  public final static native int tagCrossSectionItem_getLiftSlopeCount(long jarg1, tagCrossSectionItem jarg1_);
  public final static native long tagCrossSectionItem_getLiftSlopeNode(long jarg1, tagCrossSectionItem jarg1_, int jarg2);
  public final static native void tagCrossSectionItem_addRightSlopeNode__SWIG_0(long jarg1, tagCrossSectionItem jarg1_, long jarg2, tagSectionNode jarg2_, int jarg3);
  public final static native void tagCrossSectionItem_addRightSlopeNode__SWIG_1(long jarg1, tagCrossSectionItem jarg1_, long jarg2, tagSectionNode jarg2_);
  public final static native int tagCrossSectionItem_getRightSlopeCount(long jarg1, tagCrossSectionItem jarg1_);
  public final static native void tagCrossSectionItem_clearRightSlope(long jarg1, tagCrossSectionItem jarg1_);
  public final static native long tagCrossSectionItem_getRightSlopeNode(long jarg1, tagCrossSectionItem jarg1_, int jarg2);
  /**
   * Returns nothing, so any output reaches the caller only through objects passed by address, here
   * the tagSectionStakeResult. That result object must exist before the call, made with
   * new_tagSectionStakeResult, and it has to stay alive until the call returns.
   */
  public final static native void tagCrossSectionItem_stakeCalculate(long jarg1, tagCrossSectionItem jarg1_, double jarg2, double jarg3, long jarg4, tagSectionStakeResult jarg4_);
  public final static native double tagCrossSectionItem_getLeftOffset(long jarg1, tagCrossSectionItem jarg1_);
  public final static native double tagCrossSectionItem_getRightOffset(long jarg1, tagCrossSectionItem jarg1_);
  /**
   * Returns a bare address, and this declaration does not say what type it points to. A caller
   * must know the native type in order to wrap the value or pass it on; treating it as any type
   * other than the one native code created leads to reads of the wrong layout.
   */
  public final static native long tagCrossSectionItem_getSlopeScaleDrawText(long jarg1, tagCrossSectionItem jarg1_);
  /**
   * isEqual takes a double, a boolean and two further doubles. The comparison it makes, including
   * any tolerance the doubles may set, happens entirely in native code.
   */
  public final static native boolean tagCrossSectionItem_isEqual(long jarg1, tagCrossSectionItem jarg1_, double jarg2, boolean jarg3, double jarg4, double jarg5);
  public final static native void tagCrossSectionItem_clear(long jarg1, tagCrossSectionItem jarg1_);
  public final static native void tagCrossSectionItem_reSetNodeType(long jarg1, tagCrossSectionItem jarg1_);
  public final static native String tagCrossSectionItem_toString(long jarg1, tagCrossSectionItem jarg1_);
  public final static native void tagCrossSectionItem_parseString(long jarg1, tagCrossSectionItem jarg1_, String jarg2);
  /**
   * tagSectionStakeResult is the output type of tagCrossSectionItem_stakeCalculate. Its members
   * mix ints, one boolean and doubles, each with its own _set/_get pair, and clear is a separate
   * native call at the end of the block.
   */
  public final static native void delete_tagSectionStakeResult(long jarg1);
  public final static native long new_tagSectionStakeResult();
  public final static native void tagSectionStakeResult_designHeight_set(long jarg1, tagSectionStakeResult jarg1_, double jarg2);
  public final static native double tagSectionStakeResult_designHeight_get(long jarg1, tagSectionStakeResult jarg1_);
  public final static native void tagSectionStakeResult_rightIndex_set(long jarg1, tagSectionStakeResult jarg1_, int jarg2);
  public final static native int tagSectionStakeResult_rightIndex_get(long jarg1, tagSectionStakeResult jarg1_);
  public final static native void tagSectionStakeResult_rightOffset_set(long jarg1, tagSectionStakeResult jarg1_, boolean jarg2);
  public final static native boolean tagSectionStakeResult_rightOffset_get(long jarg1, tagSectionStakeResult jarg1_);
  public final static native void tagSectionStakeResult_fillIndex_set(long jarg1, tagSectionStakeResult jarg1_, int jarg2);
  public final static native int tagSectionStakeResult_fillIndex_get(long jarg1, tagSectionStakeResult jarg1_);
  public final static native void tagSectionStakeResult_upIndex_set(long jarg1, tagSectionStakeResult jarg1_, int jarg2);
  public final static native int tagSectionStakeResult_upIndex_get(long jarg1, tagSectionStakeResult jarg1_);
  public final static native void tagSectionStakeResult_detalH_set(long jarg1, tagSectionStakeResult jarg1_, double jarg2);
  public final static native double tagSectionStakeResult_detalH_get(long jarg1, tagSectionStakeResult jarg1_);
  public final static native void tagSectionStakeResult_detalUp_set(long jarg1, tagSectionStakeResult jarg1_, double jarg2);
  public final static native double tagSectionStakeResult_detalUp_get(long jarg1, tagSectionStakeResult jarg1_);
  public final static native void tagSectionStakeResult_detalRight_set(long jarg1, tagSectionStakeResult jarg1_, double jarg2);
  public final static native double tagSectionStakeResult_detalRight_get(long jarg1, tagSectionStakeResult jarg1_);
  public final static native void tagSectionStakeResult_detalFill_set(long jarg1, tagSectionStakeResult jarg1_, double jarg2);
  public final static native double tagSectionStakeResult_detalFill_get(long jarg1, tagSectionStakeResult jarg1_);
  public final static native void tagSectionStakeResult_detalR_set(long jarg1, tagSectionStakeResult jarg1_, double jarg2);
  public final static native double tagSectionStakeResult_detalR_get(long jarg1, tagSectionStakeResult jarg1_);
  public final static native void tagSectionStakeResult_clear(long jarg1, tagSectionStakeResult jarg1_);
  /**
   * tagSectionNode is the element type of the cross-section node groups and of the surface items
   * below. Like tagCrossSectionItem it has a second constructor that takes another node by address
   * and returns a new object. It has its own toString, parseString and clear.
   */
  public final static native void delete_tagSectionNode(long jarg1);
  public final static native long new_tagSectionNode__SWIG_0();
  public final static native long new_tagSectionNode__SWIG_1(long jarg1, tagSectionNode jarg1_);
  public final static native void tagSectionNode_offset_set(long jarg1, tagSectionNode jarg1_, double jarg2);
  public final static native double tagSectionNode_offset_get(long jarg1, tagSectionNode jarg1_);
  public final static native void tagSectionNode_height_set(long jarg1, tagSectionNode jarg1_, double jarg2);
  public final static native double tagSectionNode_height_get(long jarg1, tagSectionNode jarg1_);
  public final static native void tagSectionNode_nodeType_set(long jarg1, tagSectionNode jarg1_, int jarg2);
  public final static native int tagSectionNode_nodeType_get(long jarg1, tagSectionNode jarg1_);
  public final static native void tagSectionNode_nodeName_set(long jarg1, tagSectionNode jarg1_, String jarg2);
  public final static native String tagSectionNode_nodeName_get(long jarg1, tagSectionNode jarg1_);
  public final static native String tagSectionNode_toString(long jarg1, tagSectionNode jarg1_);
  public final static native void tagSectionNode_parseString(long jarg1, tagSectionNode jarg1_, String jarg2);
  public final static native void tagSectionNode_clear(long jarg1, tagSectionNode jarg1_);
  /**
   * tagElementItem carries a kind as an int, a position, an azimuth, a mileage, a length, four
   * further lengths, two radii, a direction flag and a name. Two of its booleans, error and
   * inputAzimuth, can be written from Java like any other member, so nothing in this class stops a
   * caller from setting error directly.
   */
  public final static native void delete_tagElementItem(long jarg1);
  public final static native long new_tagElementItem();
  public final static native void tagElementItem_error_set(long jarg1, tagElementItem jarg1_, boolean jarg2);
  public final static native boolean tagElementItem_error_get(long jarg1, tagElementItem jarg1_);
  public final static native void tagElementItem_inputAzimuth_set(long jarg1, tagElementItem jarg1_, boolean jarg2);
  public final static native boolean tagElementItem_inputAzimuth_get(long jarg1, tagElementItem jarg1_);
  public final static native void tagElementItem_type_set(long jarg1, tagElementItem jarg1_, int jarg2);
  public final static native int tagElementItem_type_get(long jarg1, tagElementItem jarg1_);
  public final static native void tagElementItem_east_set(long jarg1, tagElementItem jarg1_, double jarg2);
  public final static native double tagElementItem_east_get(long jarg1, tagElementItem jarg1_);
  public final static native void tagElementItem_north_set(long jarg1, tagElementItem jarg1_, double jarg2);
  public final static native double tagElementItem_north_get(long jarg1, tagElementItem jarg1_);
  public final static native void tagElementItem_azimuth_set(long jarg1, tagElementItem jarg1_, double jarg2);
  public final static native double tagElementItem_azimuth_get(long jarg1, tagElementItem jarg1_);
  public final static native void tagElementItem_mileage_set(long jarg1, tagElementItem jarg1_, double jarg2);
  public final static native double tagElementItem_mileage_get(long jarg1, tagElementItem jarg1_);
  public final static native void tagElementItem_length_set(long jarg1, tagElementItem jarg1_, double jarg2);
  public final static native double tagElementItem_length_get(long jarg1, tagElementItem jarg1_);
  public final static native void tagElementItem_inLcLength_set(long jarg1, tagElementItem jarg1_, double jarg2);
  public final static native double tagElementItem_inLcLength_get(long jarg1, tagElementItem jarg1_);
  public final static native void tagElementItem_outLcLength_set(long jarg1, tagElementItem jarg1_, double jarg2);
  public final static native double tagElementItem_outLcLength_get(long jarg1, tagElementItem jarg1_);
  public final static native void tagElementItem_inLsLength_set(long jarg1, tagElementItem jarg1_, double jarg2);
  public final static native double tagElementItem_inLsLength_get(long jarg1, tagElementItem jarg1_);
  public final static native void tagElementItem_outLsLength_set(long jarg1, tagElementItem jarg1_, double jarg2);
  public final static native double tagElementItem_outLsLength_get(long jarg1, tagElementItem jarg1_);
  public final static native void tagElementItem_startRadius_set(long jarg1, tagElementItem jarg1_, double jarg2);
  public final static native double tagElementItem_startRadius_get(long jarg1, tagElementItem jarg1_);
  public final static native void tagElementItem_endRadius_set(long jarg1, tagElementItem jarg1_, double jarg2);
  public final static native double tagElementItem_endRadius_get(long jarg1, tagElementItem jarg1_);
  public final static native void tagElementItem_directionR_set(long jarg1, tagElementItem jarg1_, boolean jarg2);
  public final static native boolean tagElementItem_directionR_get(long jarg1, tagElementItem jarg1_);
  public final static native void tagElementItem_name_set(long jarg1, tagElementItem jarg1_, String jarg2);
  public final static native String tagElementItem_name_get(long jarg1, tagElementItem jarg1_);
  /**
   * getItemLength and getEndMileage are computed by native member calls rather than read from a
   * stored member. clear, toString, parseString and set follow the same pattern as the other item
   * types: set takes a second tagElementItem by address and wrapper.
   */
  public final static native double tagElementItem_getItemLength(long jarg1, tagElementItem jarg1_);
  public final static native double tagElementItem_getEndMileage(long jarg1, tagElementItem jarg1_);
  public final static native void tagElementItem_clear(long jarg1, tagElementItem jarg1_);
  public final static native String tagElementItem_toString(long jarg1, tagElementItem jarg1_);
  public final static native void tagElementItem_parseString(long jarg1, tagElementItem jarg1_, String jarg2);
  public final static native void tagElementItem_set(long jarg1, tagElementItem jarg1_, long jarg2, tagElementItem jarg2_);
  /**
   * tagSectionSurfItem's copy constructor, new_tagSectionSurfItem__SWIG_1, is declared much later
   * in this class. It is the __SWIG_n suffix, not the position in the file, that ties the two
   * constructors to the same native type. Nodes are added with or without a trailing int, then
   * counted with size and read back by index with get, which returns a bare address.
   */
  public final static native void delete_tagSectionSurfItem(long jarg1);
  public final static native long new_tagSectionSurfItem__SWIG_0();
  public final static native void tagSectionSurfItem_name_set(long jarg1, tagSectionSurfItem jarg1_, String jarg2);
  public final static native String tagSectionSurfItem_name_get(long jarg1, tagSectionSurfItem jarg1_);
  public final static native void tagSectionSurfItem_add__SWIG_0(long jarg1, tagSectionSurfItem jarg1_, long jarg2, tagSectionNode jarg2_, int jarg3);
  public final static native void tagSectionSurfItem_add__SWIG_1(long jarg1, tagSectionSurfItem jarg1_, long jarg2, tagSectionNode jarg2_);
  public final static native void tagSectionSurfItem_clear(long jarg1, tagSectionSurfItem jarg1_);
  public final static native int tagSectionSurfItem_size(long jarg1, tagSectionSurfItem jarg1_);
  public final static native long tagSectionSurfItem_get(long jarg1, tagSectionSurfItem jarg1_, int jarg2);
  public final static native double tagSectionSurfItem_getOffset(long jarg1, tagSectionSurfItem jarg1_);
  public final static native void tagSectionSurfItem_parseString(long jarg1, tagSectionSurfItem jarg1_, String jarg2);
  public final static native String tagSectionSurfItem_toString(long jarg1, tagSectionSurfItem jarg1_);
  /**
   * tagCrossSectSurfItem is a list of tagSectionNode with add, get, remove and an indexed set,
   * plus mileage, a height difference and an afterMileage flag. Its remove and set return void, so
   * a call with a bad index gives Java no status to check, unlike the boolean-returning remove and
   * set of tagRoadSectionItem and CRoadDesignManage.
   */
  public final static native void delete_tagCrossSectSurfItem(long jarg1);
  public final static native long new_tagCrossSectSurfItem__SWIG_0();
  public final static native long new_tagCrossSectSurfItem__SWIG_1(long jarg1, tagCrossSectSurfItem jarg1_);
  public final static native void tagCrossSectSurfItem_mileage_set(long jarg1, tagCrossSectSurfItem jarg1_, double jarg2);
  public final static native double tagCrossSectSurfItem_mileage_get(long jarg1, tagCrossSectSurfItem jarg1_);
  public final static native void tagCrossSectSurfItem_roadHeightDiff_set(long jarg1, tagCrossSectSurfItem jarg1_, double jarg2);
  public final static native double tagCrossSectSurfItem_roadHeightDiff_get(long jarg1, tagCrossSectSurfItem jarg1_);
  public final static native void tagCrossSectSurfItem_afterMileage_set(long jarg1, tagCrossSectSurfItem jarg1_, boolean jarg2);
  public final static native boolean tagCrossSectSurfItem_afterMileage_get(long jarg1, tagCrossSectSurfItem jarg1_);
  public final static native void tagCrossSectSurfItem_add__SWIG_0(long jarg1, tagCrossSectSurfItem jarg1_, long jarg2, tagSectionNode jarg2_, int jarg3);
  public final static native void tagCrossSectSurfItem_add__SWIG_1(long jarg1, tagCrossSectSurfItem jarg1_, long jarg2, tagSectionNode jarg2_);
  public final static native void tagCrossSectSurfItem_clear(long jarg1, tagCrossSectSurfItem jarg1_);
  public final static native int tagCrossSectSurfItem_size(long jarg1, tagCrossSectSurfItem jarg1_);
  public final static native long tagCrossSectSurfItem_get(long jarg1, tagCrossSectSurfItem jarg1_, int jarg2);
  public final static native void tagCrossSectSurfItem_remove(long jarg1, tagCrossSectSurfItem jarg1_, int jarg2);
  public final static native void tagCrossSectSurfItem_set(long jarg1, tagCrossSectSurfItem jarg1_, int jarg2, long jarg3, tagSectionNode jarg3_);
  public final static native void tagCrossSectSurfItem_parseString(long jarg1, tagCrossSectSurfItem jarg1_, String jarg2);
  /**
   * The fill and cut values are reached through setLeftFill/getLeftFill-style member calls rather
   * than _set/_get field pairs. No matching field accessors exist for them in this class, so these
   * calls are the only route to those values from Java.
   */
  public final static native void tagCrossSectSurfItem_setLeftFill(long jarg1, tagCrossSectSurfItem jarg1_, double jarg2);
  public final static native double tagCrossSectSurfItem_getLeftFill(long jarg1, tagCrossSectSurfItem jarg1_);
  public final static native void tagCrossSectSurfItem_setLeftCut(long jarg1, tagCrossSectSurfItem jarg1_, double jarg2);
  public final static native double tagCrossSectSurfItem_getLeftCut(long jarg1, tagCrossSectSurfItem jarg1_);
  public final static native void tagCrossSectSurfItem_setRightFill(long jarg1, tagCrossSectSurfItem jarg1_, double jarg2);
  public final static native double tagCrossSectSurfItem_getRightFill(long jarg1, tagCrossSectSurfItem jarg1_);
  public final static native void tagCrossSectSurfItem_setRightCut(long jarg1, tagCrossSectSurfItem jarg1_, double jarg2);
  public final static native double tagCrossSectSurfItem_getRightCut(long jarg1, tagCrossSectSurfItem jarg1_);
  public final static native double tagCrossSectSurfItem_getLeftOffset(long jarg1, tagCrossSectSurfItem jarg1_);
  public final static native double tagCrossSectSurfItem_getRightOffset(long jarg1, tagCrossSectSurfItem jarg1_);
  /**
   * Builds from this surface something returned as a bare address, given two doubles. The
   * declaration does not state the pointed-to type, and it does not say who releases the object,
   * so the caller must know both before wrapping the value or passing it to a delete entry.
   */
  public final static native long tagCrossSectSurfItem_getCrossSectionItem(long jarg1, tagCrossSectSurfItem jarg1_, double jarg2, double jarg3);
  public final static native boolean tagCrossSectSurfItem_isEqual(long jarg1, tagCrossSectSurfItem jarg1_, double jarg2, boolean jarg3);
  public final static native void tagCrossSectSurfItem_reSetNodeName(long jarg1, tagCrossSectSurfItem jarg1_);
  public final static native String tagCrossSectSurfItem_toString(long jarg1, tagCrossSectSurfItem jarg1_);
  /**
   * tagDesignCrossSectSurfItem's add calls take a tagSectionSurfItem rather than a tagSectionNode.
   * A design surface is therefore built from whole section surfaces, each of which is built from
   * nodes in turn. Its getCrossSectionItem takes no argument, while the tagCrossSectSurfItem
   * version takes two doubles.
   */
  public final static native void delete_tagDesignCrossSectSurfItem(long jarg1);
  public final static native long new_tagDesignCrossSectSurfItem__SWIG_0();
  public final static native long new_tagDesignCrossSectSurfItem__SWIG_1(long jarg1, tagDesignCrossSectSurfItem jarg1_);
  public final static native void tagDesignCrossSectSurfItem_mileage_set(long jarg1, tagDesignCrossSectSurfItem jarg1_, double jarg2);
  public final static native double tagDesignCrossSectSurfItem_mileage_get(long jarg1, tagDesignCrossSectSurfItem jarg1_);
  public final static native void tagDesignCrossSectSurfItem_roadHeight_set(long jarg1, tagDesignCrossSectSurfItem jarg1_, double jarg2);
  public final static native double tagDesignCrossSectSurfItem_roadHeight_get(long jarg1, tagDesignCrossSectSurfItem jarg1_);
  public final static native void tagDesignCrossSectSurfItem_afterMileage_set(long jarg1, tagDesignCrossSectSurfItem jarg1_, boolean jarg2);
  public final static native boolean tagDesignCrossSectSurfItem_afterMileage_get(long jarg1, tagDesignCrossSectSurfItem jarg1_);
  public final static native void tagDesignCrossSectSurfItem_add__SWIG_0(long jarg1, tagDesignCrossSectSurfItem jarg1_, long jarg2, tagSectionSurfItem jarg2_, int jarg3);
  public final static native void tagDesignCrossSectSurfItem_add__SWIG_1(long jarg1, tagDesignCrossSectSurfItem jarg1_, long jarg2, tagSectionSurfItem jarg2_);
  public final static native void tagDesignCrossSectSurfItem_clear(long jarg1, tagDesignCrossSectSurfItem jarg1_);
  public final static native int tagDesignCrossSectSurfItem_size(long jarg1, tagDesignCrossSectSurfItem jarg1_);
  public final static native long tagDesignCrossSectSurfItem_get(long jarg1, tagDesignCrossSectSurfItem jarg1_, int jarg2);
  public final static native double tagDesignCrossSectSurfItem_getLeftOffset(long jarg1, tagDesignCrossSectSurfItem jarg1_);
  public final static native double tagDesignCrossSectSurfItem_getRightOffset(long jarg1, tagDesignCrossSectSurfItem jarg1_);
  public final static native long tagDesignCrossSectSurfItem_getCrossSectionItem(long jarg1, tagDesignCrossSectSurfItem jarg1_);
  public final static native boolean tagDesignCrossSectSurfItem_isEqual(long jarg1, tagDesignCrossSectSurfItem jarg1_, double jarg2, boolean jarg3);
  public final static native void tagDesignCrossSectSurfItem_parseString(long jarg1, tagDesignCrossSectSurfItem jarg1_, String jarg2);
  public final static native String tagDesignCrossSectSurfItem_toString(long jarg1, tagDesignCrossSectSurfItem jarg1_);
  /**
   * tagSlopeItem holds a mode as an int, several width, ratio and height doubles and a name.
   * getValueSlopeHeight and getValueWidth are native member calls and can differ from the stored
   * slopeHeight and width members, because how they are derived happens on the native side.
   */
  public final static native void delete_tagSlopeItem(long jarg1);
  public final static native long new_tagSlopeItem__SWIG_0();
  public final static native long new_tagSlopeItem__SWIG_1(long jarg1, tagSlopeItem jarg1_);
  public final static native void tagSlopeItem_mode_set(long jarg1, tagSlopeItem jarg1_, int jarg2);
  public final static native int tagSlopeItem_mode_get(long jarg1, tagSlopeItem jarg1_);
  public final static native void tagSlopeItem_width_set(long jarg1, tagSlopeItem jarg1_, double jarg2);
  public final static native double tagSlopeItem_width_get(long jarg1, tagSlopeItem jarg1_);
  public final static native void tagSlopeItem_slopeRatio_set(long jarg1, tagSlopeItem jarg1_, double jarg2);
  public final static native double tagSlopeItem_slopeRatio_get(long jarg1, tagSlopeItem jarg1_);
  public final static native void tagSlopeItem_slopeHeight_set(long jarg1, tagSlopeItem jarg1_, double jarg2);
  public final static native double tagSlopeItem_slopeHeight_get(long jarg1, tagSlopeItem jarg1_);
  public final static native void tagSlopeItem_radius_set(long jarg1, tagSlopeItem jarg1_, double jarg2);
  public final static native double tagSlopeItem_radius_get(long jarg1, tagSlopeItem jarg1_);
  public final static native void tagSlopeItem_name_set(long jarg1, tagSlopeItem jarg1_, String jarg2);
  public final static native String tagSlopeItem_name_get(long jarg1, tagSlopeItem jarg1_);
  public final static native void tagSlopeItem_inWidth_set(long jarg1, tagSlopeItem jarg1_, double jarg2);
  public final static native double tagSlopeItem_inWidth_get(long jarg1, tagSlopeItem jarg1_);
  public final static native void tagSlopeItem_outWidth_set(long jarg1, tagSlopeItem jarg1_, double jarg2);
  public final static native double tagSlopeItem_outWidth_get(long jarg1, tagSlopeItem jarg1_);
  public final static native String tagSlopeItem_toString(long jarg1, tagSlopeItem jarg1_);
  public final static native double tagSlopeItem_getValueSlopeHeight(long jarg1, tagSlopeItem jarg1_);
  public final static native double tagSlopeItem_getValueWidth(long jarg1, tagSlopeItem jarg1_);
  public final static native void tagSlopeItem_parseString(long jarg1, tagSlopeItem jarg1_, String jarg2);
  /**
   * tagSlopeCrossSectionItem holds a list of tagSlopeItem. Both clear and clearSlope exist as
   * separate native calls, and getLevelCount is separate from getSlopeCount. These declarations do
   * not show whether each pair acts on the same state, so code should not swap one call of a pair
   * for the other.
   */
  public final static native void delete_tagSlopeCrossSectionItem(long jarg1);
  public final static native long new_tagSlopeCrossSectionItem__SWIG_0();
  public final static native long new_tagSlopeCrossSectionItem__SWIG_1(long jarg1, tagSlopeCrossSectionItem jarg1_);
  public final static native void tagSlopeCrossSectionItem_mileage_set(long jarg1, tagSlopeCrossSectionItem jarg1_, double jarg2);
  public final static native double tagSlopeCrossSectionItem_mileage_get(long jarg1, tagSlopeCrossSectionItem jarg1_);
  public final static native void tagSlopeCrossSectionItem_keyMileage_set(long jarg1, tagSlopeCrossSectionItem jarg1_, double jarg2);
  public final static native double tagSlopeCrossSectionItem_keyMileage_get(long jarg1, tagSlopeCrossSectionItem jarg1_);
  public final static native void tagSlopeCrossSectionItem_afterMileage_set(long jarg1, tagSlopeCrossSectionItem jarg1_, boolean jarg2);
  public final static native boolean tagSlopeCrossSectionItem_afterMileage_get(long jarg1, tagSlopeCrossSectionItem jarg1_);
  public final static native void tagSlopeCrossSectionItem_addSlopeItem__SWIG_0(long jarg1, tagSlopeCrossSectionItem jarg1_, long jarg2, tagSlopeItem jarg2_, int jarg3);
  public final static native void tagSlopeCrossSectionItem_addSlopeItem__SWIG_1(long jarg1, tagSlopeCrossSectionItem jarg1_, long jarg2, tagSlopeItem jarg2_);
  public final static native void tagSlopeCrossSectionItem_clear(long jarg1, tagSlopeCrossSectionItem jarg1_);
  public final static native int tagSlopeCrossSectionItem_getSlopeCount(long jarg1, tagSlopeCrossSectionItem jarg1_);
  public final static native long tagSlopeCrossSectionItem_getSlopeItem(long jarg1, tagSlopeCrossSectionItem jarg1_, int jarg2);
  public final static native double tagSlopeCrossSectionItem_getWidth(long jarg1, tagSlopeCrossSectionItem jarg1_);
  public final static native double tagSlopeCrossSectionItem_getSlopeHeight(long jarg1, tagSlopeCrossSectionItem jarg1_);
  public final static native void tagSlopeCrossSectionItem_removeSlopeItem(long jarg1, tagSlopeCrossSectionItem jarg1_, int jarg2);
  public final static native void tagSlopeCrossSectionItem_clearSlope(long jarg1, tagSlopeCrossSectionItem jarg1_);
  public final static native void tagSlopeCrossSectionItem_setSlopeItem(long jarg1, tagSlopeCrossSectionItem jarg1_, int jarg2, long jarg3, tagSlopeItem jarg3_);
  public final static native int tagSlopeCrossSectionItem_getLevelCount(long jarg1, tagSlopeCrossSectionItem jarg1_);
  public final static native void tagSlopeCrossSectionItem_parseString(long jarg1, tagSlopeCrossSectionItem jarg1_, String jarg2);
  public final static native void tagSlopeCrossSectionItem_vaild_set(long jarg1, tagSlopeCrossSectionItem jarg1_, boolean jarg2);
  public final static native boolean tagSlopeCrossSectionItem_vaild_get(long jarg1, tagSlopeCrossSectionItem jarg1_);
  public final static native String tagSlopeCrossSectionItem_toString(long jarg1, tagSlopeCrossSectionItem jarg1_);
  /**
   * The tagPolylineItem constructor has no argument, and its destructor follows the same
   * one-address pattern as the other delete_ entries. These are the calls that create and release
   * the objects used by the tagPolylineItem block above and by CStakeLineManage.
   */
  public final static native void delete_tagPolylineItem(long jarg1);
  public final static native long new_tagPolylineItem();
  /**
   * tagCoordinateItem keeps a kind as an int, north, east, mileage, length, radius and two flags.
   * Like tagElementItem it offers set, which takes a second tagCoordinateItem by address, and a
   * toString/parseString pair.
   */
  public final static native void delete_tagCoordinateItem(long jarg1);
  public final static native long new_tagCoordinateItem();
  public final static native void tagCoordinateItem_type_set(long jarg1, tagCoordinateItem jarg1_, int jarg2);
  public final static native int tagCoordinateItem_type_get(long jarg1, tagCoordinateItem jarg1_);
  public final static native void tagCoordinateItem_north_set(long jarg1, tagCoordinateItem jarg1_, double jarg2);
  public final static native double tagCoordinateItem_north_get(long jarg1, tagCoordinateItem jarg1_);
  public final static native void tagCoordinateItem_east_set(long jarg1, tagCoordinateItem jarg1_, double jarg2);
  public final static native double tagCoordinateItem_east_get(long jarg1, tagCoordinateItem jarg1_);
  public final static native void tagCoordinateItem_mileage_set(long jarg1, tagCoordinateItem jarg1_, double jarg2);
  public final static native double tagCoordinateItem_mileage_get(long jarg1, tagCoordinateItem jarg1_);
  public final static native void tagCoordinateItem_length_set(long jarg1, tagCoordinateItem jarg1_, double jarg2);
  public final static native double tagCoordinateItem_length_get(long jarg1, tagCoordinateItem jarg1_);
  public final static native void tagCoordinateItem_radius_set(long jarg1, tagCoordinateItem jarg1_, double jarg2);
  public final static native double tagCoordinateItem_radius_get(long jarg1, tagCoordinateItem jarg1_);
  public final static native void tagCoordinateItem_directionR_set(long jarg1, tagCoordinateItem jarg1_, boolean jarg2);
  public final static native boolean tagCoordinateItem_directionR_get(long jarg1, tagCoordinateItem jarg1_);
  public final static native void tagCoordinateItem_error_set(long jarg1, tagCoordinateItem jarg1_, boolean jarg2);
  public final static native boolean tagCoordinateItem_error_get(long jarg1, tagCoordinateItem jarg1_);
  public final static native String tagCoordinateItem_toString(long jarg1, tagCoordinateItem jarg1_);
  public final static native void tagCoordinateItem_parseString(long jarg1, tagCoordinateItem jarg1_, String jarg2);
  public final static native void tagCoordinateItem_set(long jarg1, tagCoordinateItem jarg1_, long jarg2, tagCoordinateItem jarg2_);
  /**
   * tagIntersectItem stores A1, A2, Ls1 and Ls2 as members and also offers getValueA1 through
   * getValueLs2 as native calls. The stored and the computed values are reached separately, so
   * reading the stored member does not run whatever the getValue call does.
   */
  public final static native void delete_tagIntersectItem(long jarg1);
  public final static native long new_tagIntersectItem();
  public final static native void tagIntersectItem_name_set(long jarg1, tagIntersectItem jarg1_, String jarg2);
  public final static native String tagIntersectItem_name_get(long jarg1, tagIntersectItem jarg1_);
  public final static native void tagIntersectItem_north_set(long jarg1, tagIntersectItem jarg1_, double jarg2);
  public final static native double tagIntersectItem_north_get(long jarg1, tagIntersectItem jarg1_);
  public final static native void tagIntersectItem_east_set(long jarg1, tagIntersectItem jarg1_, double jarg2);
  public final static native double tagIntersectItem_east_get(long jarg1, tagIntersectItem jarg1_);
  public final static native void tagIntersectItem_mileage_set(long jarg1, tagIntersectItem jarg1_, double jarg2);
  public final static native double tagIntersectItem_mileage_get(long jarg1, tagIntersectItem jarg1_);
  public final static native void tagIntersectItem_lineLength_set(long jarg1, tagIntersectItem jarg1_, double jarg2);
  public final static native double tagIntersectItem_lineLength_get(long jarg1, tagIntersectItem jarg1_);
  public final static native void tagIntersectItem_A1_set(long jarg1, tagIntersectItem jarg1_, double jarg2);
  public final static native double tagIntersectItem_A1_get(long jarg1, tagIntersectItem jarg1_);
  public final static native void tagIntersectItem_A2_set(long jarg1, tagIntersectItem jarg1_, double jarg2);
  public final static native double tagIntersectItem_A2_get(long jarg1, tagIntersectItem jarg1_);
  public final static native void tagIntersectItem_Ls1_set(long jarg1, tagIntersectItem jarg1_, double jarg2);
  public final static native double tagIntersectItem_Ls1_get(long jarg1, tagIntersectItem jarg1_);
  public final static native void tagIntersectItem_Ls2_set(long jarg1, tagIntersectItem jarg1_, double jarg2);
  public final static native double tagIntersectItem_Ls2_get(long jarg1, tagIntersectItem jarg1_);
  public final static native void tagIntersectItem_radius_set(long jarg1, tagIntersectItem jarg1_, double jarg2);
  public final static native double tagIntersectItem_radius_get(long jarg1, tagIntersectItem jarg1_);
  public final static native void tagIntersectItem_inputLength_set(long jarg1, tagIntersectItem jarg1_, boolean jarg2);
  public final static native boolean tagIntersectItem_inputLength_get(long jarg1, tagIntersectItem jarg1_);
  public final static native void tagIntersectItem_error_set(long jarg1, tagIntersectItem jarg1_, boolean jarg2);
  public final static native boolean tagIntersectItem_error_get(long jarg1, tagIntersectItem jarg1_);
  public final static native double tagIntersectItem_getValueA1(long jarg1, tagIntersectItem jarg1_);
  public final static native double tagIntersectItem_getValueA2(long jarg1, tagIntersectItem jarg1_);
  public final static native double tagIntersectItem_getValueLs1(long jarg1, tagIntersectItem jarg1_);
  public final static native double tagIntersectItem_getValueLs2(long jarg1, tagIntersectItem jarg1_);
  public final static native String tagIntersectItem_toString(long jarg1, tagIntersectItem jarg1_);
  public final static native void tagIntersectItem_parseString(long jarg1, tagIntersectItem jarg1_, String jarg2);
  public final static native void tagIntersectItem_set(long jarg1, tagIntersectItem jarg1_, long jarg2, tagIntersectItem jarg2_);
  /**
   * tagRoadSectionItem holds two lists, one of tagSuperHighItem and one of tagSuperWidenItem, each
   * with add, clear, count, get, remove and set. Its get calls return bare addresses; its remove
   * and set calls return a boolean.
   */
  public final static native void delete_tagRoadSectionItem(long jarg1);
  public final static native long new_tagRoadSectionItem__SWIG_0();
  public final static native long new_tagRoadSectionItem__SWIG_1(long jarg1, tagRoadSectionItem jarg1_);
  public final static native void tagRoadSectionItem_sectionName_set(long jarg1, tagRoadSectionItem jarg1_, String jarg2);
  public final static native String tagRoadSectionItem_sectionName_get(long jarg1, tagRoadSectionItem jarg1_);
  public final static native void tagRoadSectionItem_inSideName_set(long jarg1, tagRoadSectionItem jarg1_, String jarg2);
  public final static native String tagRoadSectionItem_inSideName_get(long jarg1, tagRoadSectionItem jarg1_);
  public final static native void tagRoadSectionItem_outSideName_set(long jarg1, tagRoadSectionItem jarg1_, String jarg2);
  public final static native String tagRoadSectionItem_outSideName_get(long jarg1, tagRoadSectionItem jarg1_);
  public final static native void tagRoadSectionItem_width_set(long jarg1, tagRoadSectionItem jarg1_, double jarg2);
  public final static native double tagRoadSectionItem_width_get(long jarg1, tagRoadSectionItem jarg1_);
  public final static native void tagRoadSectionItem_slopeRatio_set(long jarg1, tagRoadSectionItem jarg1_, double jarg2);
  public final static native double tagRoadSectionItem_slopeRatio_get(long jarg1, tagRoadSectionItem jarg1_);
  public final static native void tagRoadSectionItem_heightDiff_set(long jarg1, tagRoadSectionItem jarg1_, double jarg2);
  public final static native double tagRoadSectionItem_heightDiff_get(long jarg1, tagRoadSectionItem jarg1_);
  public final static native void tagRoadSectionItem_addSuperHighItem__SWIG_0(long jarg1, tagRoadSectionItem jarg1_, long jarg2, tagSuperHighItem jarg2_, int jarg3);
  public final static native void tagRoadSectionItem_addSuperHighItem__SWIG_1(long jarg1, tagRoadSectionItem jarg1_, long jarg2, tagSuperHighItem jarg2_);
  public final static native void tagRoadSectionItem_addSuperWidenItem__SWIG_0(long jarg1, tagRoadSectionItem jarg1_, long jarg2, tagSuperWidenItem jarg2_, int jarg3);
  public final static native void tagRoadSectionItem_addSuperWidenItem__SWIG_1(long jarg1, tagRoadSectionItem jarg1_, long jarg2, tagSuperWidenItem jarg2_);
  public final static native void tagRoadSectionItem_clearSuperHigh(long jarg1, tagRoadSectionItem jarg1_);
  public final static native int tagRoadSectionItem_getSuperHighCount(long jarg1, tagRoadSectionItem jarg1_);
  public final static native long tagRoadSectionItem_getSuperHighItem(long jarg1, tagRoadSectionItem jarg1_, int jarg2);
  /**
   * These remove calls return a boolean, unlike the void remove of tagCrossSectSurfItem, so here
   * the caller gets a status back for the index it passed. The index is a plain int, with no range
   * check on the Java side.
   */
  public final static native boolean tagRoadSectionItem_removeSuperHighItem(long jarg1, tagRoadSectionItem jarg1_, int jarg2);
  public final static native void tagRoadSectionItem_clearSuperWiden(long jarg1, tagRoadSectionItem jarg1_);
  public final static native int tagRoadSectionItem_getSuperWidenCount(long jarg1, tagRoadSectionItem jarg1_);
  public final static native long tagRoadSectionItem_getSuperWidenItem(long jarg1, tagRoadSectionItem jarg1_, int jarg2);
  public final static native boolean tagRoadSectionItem_removeSuperWidenItem(long jarg1, tagRoadSectionItem jarg1_, int jarg2);
  public final static native boolean tagRoadSectionItem_setSuperHighItem(long jarg1, tagRoadSectionItem jarg1_, int jarg2, long jarg3, tagSuperHighItem jarg3_);
  public final static native boolean tagRoadSectionItem_setSuperWidenItem(long jarg1, tagRoadSectionItem jarg1_, int jarg2, long jarg3, tagSuperWidenItem jarg3_);
  /**
   * getSlope and getWidth each take a double and return a double computed by native code, unlike
   * the stored slopeRatio and width members above, which only hold what was set.
   */
  public final static native double tagRoadSectionItem_getSlope(long jarg1, tagRoadSectionItem jarg1_, double jarg2);
  public final static native double tagRoadSectionItem_getWidth(long jarg1, tagRoadSectionItem jarg1_, double jarg2);
  public final static native String tagRoadSectionItem_toString(long jarg1, tagRoadSectionItem jarg1_);
  public final static native void tagRoadSectionItem_parseString(long jarg1, tagRoadSectionItem jarg1_, String jarg2);
  /**
   * tagVtcSectionItem has one constructor and a set call that takes another tagVtcSectionItem by
   * address. Two boolean members, inputSlopeRatio and inputCurveLength, sit beside the values they
   * are named after. Which value native code actually uses depends on native logic that is not
   * visible here.
   */
  public final static native void delete_tagVtcSectionItem(long jarg1);
  public final static native long new_tagVtcSectionItem();
  public final static native void tagVtcSectionItem_mileage_set(long jarg1, tagVtcSectionItem jarg1_, double jarg2);
  public final static native double tagVtcSectionItem_mileage_get(long jarg1, tagVtcSectionItem jarg1_);
  public final static native void tagVtcSectionItem_inputSlopeRatio_set(long jarg1, tagVtcSectionItem jarg1_, boolean jarg2);
  public final static native boolean tagVtcSectionItem_inputSlopeRatio_get(long jarg1, tagVtcSectionItem jarg1_);
  public final static native void tagVtcSectionItem_inputCurveLength_set(long jarg1, tagVtcSectionItem jarg1_, boolean jarg2);
  public final static native boolean tagVtcSectionItem_inputCurveLength_get(long jarg1, tagVtcSectionItem jarg1_);
  public final static native void tagVtcSectionItem_east_set(long jarg1, tagVtcSectionItem jarg1_, double jarg2);
  public final static native double tagVtcSectionItem_east_get(long jarg1, tagVtcSectionItem jarg1_);
  public final static native void tagVtcSectionItem_north_set(long jarg1, tagVtcSectionItem jarg1_, double jarg2);
  public final static native double tagVtcSectionItem_north_get(long jarg1, tagVtcSectionItem jarg1_);
  public final static native void tagVtcSectionItem_elevation_set(long jarg1, tagVtcSectionItem jarg1_, double jarg2);
  public final static native double tagVtcSectionItem_elevation_get(long jarg1, tagVtcSectionItem jarg1_);
  public final static native void tagVtcSectionItem_startHeight_set(long jarg1, tagVtcSectionItem jarg1_, double jarg2);
  public final static native double tagVtcSectionItem_startHeight_get(long jarg1, tagVtcSectionItem jarg1_);
  public final static native void tagVtcSectionItem_endHeight_set(long jarg1, tagVtcSectionItem jarg1_, double jarg2);
  public final static native double tagVtcSectionItem_endHeight_get(long jarg1, tagVtcSectionItem jarg1_);
  public final static native void tagVtcSectionItem_slopeRatio1_set(long jarg1, tagVtcSectionItem jarg1_, double jarg2);
  public final static native double tagVtcSectionItem_slopeRatio1_get(long jarg1, tagVtcSectionItem jarg1_);
  public final static native void tagVtcSectionItem_slopeRatio2_set(long jarg1, tagVtcSectionItem jarg1_, double jarg2);
  public final static native double tagVtcSectionItem_slopeRatio2_get(long jarg1, tagVtcSectionItem jarg1_);
  public final static native void tagVtcSectionItem_radius_set(long jarg1, tagVtcSectionItem jarg1_, double jarg2);
  public final static native double tagVtcSectionItem_radius_get(long jarg1, tagVtcSectionItem jarg1_);
  public final static native void tagVtcSectionItem_curveLength_set(long jarg1, tagVtcSectionItem jarg1_, double jarg2);
  public final static native double tagVtcSectionItem_curveLength_get(long jarg1, tagVtcSectionItem jarg1_);
  public final static native void tagVtcSectionItem_inLength_set(long jarg1, tagVtcSectionItem jarg1_, double jarg2);
  public final static native double tagVtcSectionItem_inLength_get(long jarg1, tagVtcSectionItem jarg1_);
  public final static native void tagVtcSectionItem_outLength_set(long jarg1, tagVtcSectionItem jarg1_, double jarg2);
  public final static native double tagVtcSectionItem_outLength_get(long jarg1, tagVtcSectionItem jarg1_);
  public final static native void tagVtcSectionItem_TLength_set(long jarg1, tagVtcSectionItem jarg1_, double jarg2);
  public final static native double tagVtcSectionItem_TLength_get(long jarg1, tagVtcSectionItem jarg1_);
  public final static native void tagVtcSectionItem_afterMileage_set(long jarg1, tagVtcSectionItem jarg1_, boolean jarg2);
  public final static native boolean tagVtcSectionItem_afterMileage_get(long jarg1, tagVtcSectionItem jarg1_);
  public final static native void tagVtcSectionItem_keyMileage_set(long jarg1, tagVtcSectionItem jarg1_, double jarg2);
  public final static native double tagVtcSectionItem_keyMileage_get(long jarg1, tagVtcSectionItem jarg1_);
  public final static native String tagVtcSectionItem_toString(long jarg1, tagVtcSectionItem jarg1_);
  public final static native void tagVtcSectionItem_parseString(long jarg1, tagVtcSectionItem jarg1_, String jarg2);
  public final static native void tagVtcSectionItem_set(long jarg1, tagVtcSectionItem jarg1_, long jarg2, tagVtcSectionItem jarg2_);
  /**
   * tagBaseElementItem has only field accessors and clear: no toString, parseString or set. An
   * instance therefore cannot be saved as text or copied into another through calls in this class;
   * a copy has to be made one field at a time.
   */
  public final static native void delete_tagBaseElementItem(long jarg1);
  public final static native long new_tagBaseElementItem();
  public final static native void tagBaseElementItem_type_set(long jarg1, tagBaseElementItem jarg1_, int jarg2);
  public final static native int tagBaseElementItem_type_get(long jarg1, tagBaseElementItem jarg1_);
  public final static native void tagBaseElementItem_east_set(long jarg1, tagBaseElementItem jarg1_, double jarg2);
  public final static native double tagBaseElementItem_east_get(long jarg1, tagBaseElementItem jarg1_);
  public final static native void tagBaseElementItem_north_set(long jarg1, tagBaseElementItem jarg1_, double jarg2);
  public final static native double tagBaseElementItem_north_get(long jarg1, tagBaseElementItem jarg1_);
  public final static native void tagBaseElementItem_azimuth_set(long jarg1, tagBaseElementItem jarg1_, double jarg2);
  public final static native double tagBaseElementItem_azimuth_get(long jarg1, tagBaseElementItem jarg1_);
  public final static native void tagBaseElementItem_mileage_set(long jarg1, tagBaseElementItem jarg1_, double jarg2);
  public final static native double tagBaseElementItem_mileage_get(long jarg1, tagBaseElementItem jarg1_);
  public final static native void tagBaseElementItem_length_set(long jarg1, tagBaseElementItem jarg1_, double jarg2);
  public final static native double tagBaseElementItem_length_get(long jarg1, tagBaseElementItem jarg1_);
  public final static native void tagBaseElementItem_startRadius_set(long jarg1, tagBaseElementItem jarg1_, double jarg2);
  public final static native double tagBaseElementItem_startRadius_get(long jarg1, tagBaseElementItem jarg1_);
  public final static native void tagBaseElementItem_endRadius_set(long jarg1, tagBaseElementItem jarg1_, double jarg2);
  public final static native double tagBaseElementItem_endRadius_get(long jarg1, tagBaseElementItem jarg1_);
  public final static native void tagBaseElementItem_directionR_set(long jarg1, tagBaseElementItem jarg1_, boolean jarg2);
  public final static native boolean tagBaseElementItem_directionR_get(long jarg1, tagBaseElementItem jarg1_);
  public final static native void tagBaseElementItem_afterMileage_set(long jarg1, tagBaseElementItem jarg1_, boolean jarg2);
  public final static native boolean tagBaseElementItem_afterMileage_get(long jarg1, tagBaseElementItem jarg1_);
  public final static native void tagBaseElementItem_clear(long jarg1, tagBaseElementItem jarg1_);
  /**
   * tagStakeResult is the output type taken by tagPolylineItem_stakeCalculate and by the
   * stakeCalculate entries of CStakeLineManage, CStakePointManage and CStakeRoadManage. Each of
   * its members has both a _set and a _get entry, so from Java a caller can also prepare or
   * overwrite any member before or after a calculation.
   */
  public final static native void delete_tagStakeResult(long jarg1);
  public final static native long new_tagStakeResult();
  public final static native void tagStakeResult_name_set(long jarg1, tagStakeResult jarg1_, String jarg2);
  public final static native String tagStakeResult_name_get(long jarg1, tagStakeResult jarg1_);
  public final static native void tagStakeResult_mileage_set(long jarg1, tagStakeResult jarg1_, double jarg2);
  public final static native double tagStakeResult_mileage_get(long jarg1, tagStakeResult jarg1_);
  public final static native void tagStakeResult_offset_set(long jarg1, tagStakeResult jarg1_, double jarg2);
  public final static native double tagStakeResult_offset_get(long jarg1, tagStakeResult jarg1_);
  public final static native void tagStakeResult_targetIndex_set(long jarg1, tagStakeResult jarg1_, int jarg2);
  public final static native int tagStakeResult_targetIndex_get(long jarg1, tagStakeResult jarg1_);
  public final static native void tagStakeResult_mileageDiff_set(long jarg1, tagStakeResult jarg1_, double jarg2);
  public final static native double tagStakeResult_mileageDiff_get(long jarg1, tagStakeResult jarg1_);
  public final static native void tagStakeResult_afterMileage_set(long jarg1, tagStakeResult jarg1_, boolean jarg2);
  public final static native boolean tagStakeResult_afterMileage_get(long jarg1, tagStakeResult jarg1_);
  public final static native void tagStakeResult_stationMileage_set(long jarg1, tagStakeResult jarg1_, double jarg2);
  public final static native double tagStakeResult_stationMileage_get(long jarg1, tagStakeResult jarg1_);
  public final static native void tagStakeResult_azimuth_set(long jarg1, tagStakeResult jarg1_, double jarg2);
  public final static native double tagStakeResult_azimuth_get(long jarg1, tagStakeResult jarg1_);
  public final static native void tagStakeResult_azimuthReal_set(long jarg1, tagStakeResult jarg1_, double jarg2);
  public final static native double tagStakeResult_azimuthReal_get(long jarg1, tagStakeResult jarg1_);
  public final static native void tagStakeResult_roadAzimuth_set(long jarg1, tagStakeResult jarg1_, double jarg2);
  public final static native double tagStakeResult_roadAzimuth_get(long jarg1, tagStakeResult jarg1_);
  public final static native void tagStakeResult_designHgt_set(long jarg1, tagStakeResult jarg1_, double jarg2);
  public final static native double tagStakeResult_designHgt_get(long jarg1, tagStakeResult jarg1_);
  public final static native void tagStakeResult_designNorth_set(long jarg1, tagStakeResult jarg1_, double jarg2);
  public final static native double tagStakeResult_designNorth_get(long jarg1, tagStakeResult jarg1_);
  public final static native void tagStakeResult_designEast_set(long jarg1, tagStakeResult jarg1_, double jarg2);
  public final static native double tagStakeResult_designEast_get(long jarg1, tagStakeResult jarg1_);
  public final static native void tagStakeResult_vertical_set(long jarg1, tagStakeResult jarg1_, double jarg2);
  public final static native double tagStakeResult_vertical_get(long jarg1, tagStakeResult jarg1_);
  public final static native void tagStakeResult_horizontal_set(long jarg1, tagStakeResult jarg1_, double jarg2);
  public final static native double tagStakeResult_horizontal_get(long jarg1, tagStakeResult jarg1_);
  public final static native void tagStakeResult_detalFront_set(long jarg1, tagStakeResult jarg1_, double jarg2);
  public final static native double tagStakeResult_detalFront_get(long jarg1, tagStakeResult jarg1_);
  public final static native void tagStakeResult_detalRight_set(long jarg1, tagStakeResult jarg1_, double jarg2);
  public final static native double tagStakeResult_detalRight_get(long jarg1, tagStakeResult jarg1_);
  public final static native void tagStakeResult_detalE_set(long jarg1, tagStakeResult jarg1_, double jarg2);
  public final static native double tagStakeResult_detalE_get(long jarg1, tagStakeResult jarg1_);
  public final static native void tagStakeResult_detalN_set(long jarg1, tagStakeResult jarg1_, double jarg2);
  public final static native double tagStakeResult_detalN_get(long jarg1, tagStakeResult jarg1_);
  public final static native void tagStakeResult_detalH_set(long jarg1, tagStakeResult jarg1_, double jarg2);
  public final static native double tagStakeResult_detalH_get(long jarg1, tagStakeResult jarg1_);
  public final static native void tagStakeResult_detalEast_set(long jarg1, tagStakeResult jarg1_, double jarg2);
  public final static native double tagStakeResult_detalEast_get(long jarg1, tagStakeResult jarg1_);
  public final static native void tagStakeResult_detalNorth_set(long jarg1, tagStakeResult jarg1_, double jarg2);
  public final static native double tagStakeResult_detalNorth_get(long jarg1, tagStakeResult jarg1_);
  public final static native void tagStakeResult_roadDetalE_set(long jarg1, tagStakeResult jarg1_, double jarg2);
  public final static native double tagStakeResult_roadDetalE_get(long jarg1, tagStakeResult jarg1_);
  public final static native void tagStakeResult_roadDetalN_set(long jarg1, tagStakeResult jarg1_, double jarg2);
  public final static native double tagStakeResult_roadDetalN_get(long jarg1, tagStakeResult jarg1_);
  public final static native void tagStakeResult_roadOffset_set(long jarg1, tagStakeResult jarg1_, double jarg2);
  public final static native double tagStakeResult_roadOffset_get(long jarg1, tagStakeResult jarg1_);
  public final static native void tagStakeResult_extendNorth_set(long jarg1, tagStakeResult jarg1_, double jarg2);
  public final static native double tagStakeResult_extendNorth_get(long jarg1, tagStakeResult jarg1_);
  public final static native void tagStakeResult_extendEast_set(long jarg1, tagStakeResult jarg1_, double jarg2);
  public final static native double tagStakeResult_extendEast_get(long jarg1, tagStakeResult jarg1_);
  public final static native void tagStakeResult_extend_set(long jarg1, tagStakeResult jarg1_, boolean jarg2);
  public final static native boolean tagStakeResult_extend_get(long jarg1, tagStakeResult jarg1_);
  public final static native void tagStakeResult_slopeDistance_set(long jarg1, tagStakeResult jarg1_, double jarg2);
  public final static native double tagStakeResult_slopeDistance_get(long jarg1, tagStakeResult jarg1_);
  public final static native void tagStakeResult_slopeBottom_set(long jarg1, tagStakeResult jarg1_, double jarg2);
  public final static native double tagStakeResult_slopeBottom_get(long jarg1, tagStakeResult jarg1_);
  public final static native void tagStakeResult_distance_set(long jarg1, tagStakeResult jarg1_, double jarg2);
  public final static native double tagStakeResult_distance_get(long jarg1, tagStakeResult jarg1_);
  public final static native void tagStakeResult_startDistance_set(long jarg1, tagStakeResult jarg1_, double jarg2);
  public final static native double tagStakeResult_startDistance_get(long jarg1, tagStakeResult jarg1_);
  public final static native void tagStakeResult_endDistance_set(long jarg1, tagStakeResult jarg1_, double jarg2);
  public final static native double tagStakeResult_endDistance_get(long jarg1, tagStakeResult jarg1_);
  public final static native void tagStakeResult_sectionOffset_set(long jarg1, tagStakeResult jarg1_, double jarg2);
  public final static native double tagStakeResult_sectionOffset_get(long jarg1, tagStakeResult jarg1_);
  public final static native void tagStakeResult_sectionLeft_set(long jarg1, tagStakeResult jarg1_, double jarg2);
  public final static native double tagStakeResult_sectionLeft_get(long jarg1, tagStakeResult jarg1_);
  public final static native void tagStakeResult_sectionRight_set(long jarg1, tagStakeResult jarg1_, double jarg2);
  public final static native double tagStakeResult_sectionRight_get(long jarg1, tagStakeResult jarg1_);
  /**
   * clear is a native member call. Because the same tagStakeResult can be passed to several
   * stakeCalculate calls in turn, what remains in it from an earlier call depends on whether that
   * native code or clear reset it in between.
   */
  public final static native void tagStakeResult_clear(long jarg1, tagStakeResult jarg1_);
  /**
   * tagSuperHighItem and tagSuperWidenItem below share the same shape: a mode as an int, a
   * mileage, an afterMileage flag and a keyMileage, plus one value each, and each has a copy
   * constructor. They are added to tagRoadSectionItem through its addSuperHighItem and
   * addSuperWidenItem calls.
   */
  public final static native void delete_tagSuperHighItem(long jarg1);
  public final static native long new_tagSuperHighItem__SWIG_0();
  public final static native long new_tagSuperHighItem__SWIG_1(long jarg1, tagSuperHighItem jarg1_);
  public final static native void tagSuperHighItem_mode_set(long jarg1, tagSuperHighItem jarg1_, int jarg2);
  public final static native int tagSuperHighItem_mode_get(long jarg1, tagSuperHighItem jarg1_);
  public final static native void tagSuperHighItem_mileage_set(long jarg1, tagSuperHighItem jarg1_, double jarg2);
  public final static native double tagSuperHighItem_mileage_get(long jarg1, tagSuperHighItem jarg1_);
  public final static native void tagSuperHighItem_afterMileage_set(long jarg1, tagSuperHighItem jarg1_, boolean jarg2);
  public final static native boolean tagSuperHighItem_afterMileage_get(long jarg1, tagSuperHighItem jarg1_);
  public final static native void tagSuperHighItem_slopeRatio_set(long jarg1, tagSuperHighItem jarg1_, double jarg2);
  public final static native double tagSuperHighItem_slopeRatio_get(long jarg1, tagSuperHighItem jarg1_);
  public final static native void tagSuperHighItem_keyMileage_set(long jarg1, tagSuperHighItem jarg1_, double jarg2);
  public final static native double tagSuperHighItem_keyMileage_get(long jarg1, tagSuperHighItem jarg1_);
  public final static native String tagSuperHighItem_toString(long jarg1, tagSuperHighItem jarg1_);
  public final static native void tagSuperHighItem_parseString(long jarg1, tagSuperHighItem jarg1_, String jarg2);
  public final static native void delete_tagSuperWidenItem(long jarg1);
  public final static native long new_tagSuperWidenItem__SWIG_0();
  public final static native long new_tagSuperWidenItem__SWIG_1(long jarg1, tagSuperWidenItem jarg1_);
  public final static native void tagSuperWidenItem_mode_set(long jarg1, tagSuperWidenItem jarg1_, int jarg2);
  public final static native int tagSuperWidenItem_mode_get(long jarg1, tagSuperWidenItem jarg1_);
  public final static native void tagSuperWidenItem_mileage_set(long jarg1, tagSuperWidenItem jarg1_, double jarg2);
  public final static native double tagSuperWidenItem_mileage_get(long jarg1, tagSuperWidenItem jarg1_);
  public final static native void tagSuperWidenItem_afterMileage_set(long jarg1, tagSuperWidenItem jarg1_, boolean jarg2);
  public final static native boolean tagSuperWidenItem_afterMileage_get(long jarg1, tagSuperWidenItem jarg1_);
  public final static native void tagSuperWidenItem_keyMileage_set(long jarg1, tagSuperWidenItem jarg1_, double jarg2);
  public final static native double tagSuperWidenItem_keyMileage_get(long jarg1, tagSuperWidenItem jarg1_);
  public final static native void tagSuperWidenItem_widen_set(long jarg1, tagSuperWidenItem jarg1_, double jarg2);
  public final static native double tagSuperWidenItem_widen_get(long jarg1, tagSuperWidenItem jarg1_);
  public final static native String tagSuperWidenItem_toString(long jarg1, tagSuperWidenItem jarg1_);
  public final static native void tagSuperWidenItem_parseString(long jarg1, tagSuperWidenItem jarg1_, String jarg2);
  /**
   * tagRoadBridgeItem stores a road position, an elevation and an azimuth, a bridge kind as an int
   * and several lengths and widths. getNode takes an int and a tagNodeNE passed by address and
   * returns a boolean, so the tagNodeNE has to be created by the caller with new_tagNodeNE before
   * the call.
   */
  public final static native void delete_tagRoadBridgeItem(long jarg1);
  public final static native long new_tagRoadBridgeItem();
  public final static native void tagRoadBridgeItem_name_set(long jarg1, tagRoadBridgeItem jarg1_, String jarg2);
  public final static native String tagRoadBridgeItem_name_get(long jarg1, tagRoadBridgeItem jarg1_);
  public final static native void tagRoadBridgeItem_roadEast_set(long jarg1, tagRoadBridgeItem jarg1_, double jarg2);
  public final static native double tagRoadBridgeItem_roadEast_get(long jarg1, tagRoadBridgeItem jarg1_);
  public final static native void tagRoadBridgeItem_roadNorth_set(long jarg1, tagRoadBridgeItem jarg1_, double jarg2);
  public final static native double tagRoadBridgeItem_roadNorth_get(long jarg1, tagRoadBridgeItem jarg1_);
  public final static native void tagRoadBridgeItem_roadElevation_set(long jarg1, tagRoadBridgeItem jarg1_, double jarg2);
  public final static native double tagRoadBridgeItem_roadElevation_get(long jarg1, tagRoadBridgeItem jarg1_);
  public final static native void tagRoadBridgeItem_roadAzimuth_set(long jarg1, tagRoadBridgeItem jarg1_, double jarg2);
  public final static native double tagRoadBridgeItem_roadAzimuth_get(long jarg1, tagRoadBridgeItem jarg1_);
  public final static native void tagRoadBridgeItem_inputAzimuth_set(long jarg1, tagRoadBridgeItem jarg1_, boolean jarg2);
  public final static native boolean tagRoadBridgeItem_inputAzimuth_get(long jarg1, tagRoadBridgeItem jarg1_);
  public final static native void tagRoadBridgeItem_bridgeType_set(long jarg1, tagRoadBridgeItem jarg1_, int jarg2);
  public final static native int tagRoadBridgeItem_bridgeType_get(long jarg1, tagRoadBridgeItem jarg1_);
  public final static native void tagRoadBridgeItem_mileage_set(long jarg1, tagRoadBridgeItem jarg1_, double jarg2);
  public final static native double tagRoadBridgeItem_mileage_get(long jarg1, tagRoadBridgeItem jarg1_);
  public final static native void tagRoadBridgeItem_leftLength_set(long jarg1, tagRoadBridgeItem jarg1_, double jarg2);
  public final static native double tagRoadBridgeItem_leftLength_get(long jarg1, tagRoadBridgeItem jarg1_);
  public final static native void tagRoadBridgeItem_rightLength_set(long jarg1, tagRoadBridgeItem jarg1_, double jarg2);
  public final static native double tagRoadBridgeItem_rightLength_get(long jarg1, tagRoadBridgeItem jarg1_);
  public final static native void tagRoadBridgeItem_frontWidth_set(long jarg1, tagRoadBridgeItem jarg1_, double jarg2);
  public final static native double tagRoadBridgeItem_frontWidth_get(long jarg1, tagRoadBridgeItem jarg1_);
  public final static native void tagRoadBridgeItem_backWidth_set(long jarg1, tagRoadBridgeItem jarg1_, double jarg2);
  public final static native double tagRoadBridgeItem_backWidth_get(long jarg1, tagRoadBridgeItem jarg1_);
  public final static native void tagRoadBridgeItem_crossAngle_set(long jarg1, tagRoadBridgeItem jarg1_, double jarg2);
  public final static native double tagRoadBridgeItem_crossAngle_get(long jarg1, tagRoadBridgeItem jarg1_);
  public final static native void tagRoadBridgeItem_crossSlope_set(long jarg1, tagRoadBridgeItem jarg1_, double jarg2);
  public final static native double tagRoadBridgeItem_crossSlope_get(long jarg1, tagRoadBridgeItem jarg1_);
  public final static native void tagRoadBridgeItem_keyMileage_set(long jarg1, tagRoadBridgeItem jarg1_, double jarg2);
  public final static native double tagRoadBridgeItem_keyMileage_get(long jarg1, tagRoadBridgeItem jarg1_);
  public final static native void tagRoadBridgeItem_afterMileage_set(long jarg1, tagRoadBridgeItem jarg1_, boolean jarg2);
  public final static native boolean tagRoadBridgeItem_afterMileage_get(long jarg1, tagRoadBridgeItem jarg1_);
  public final static native void tagRoadBridgeItem_note_set(long jarg1, tagRoadBridgeItem jarg1_, String jarg2);
  public final static native String tagRoadBridgeItem_note_get(long jarg1, tagRoadBridgeItem jarg1_);
  public final static native String tagRoadBridgeItem_toString(long jarg1, tagRoadBridgeItem jarg1_);
  public final static native boolean tagRoadBridgeItem_getNode(long jarg1, tagRoadBridgeItem jarg1_, int jarg2, long jarg3, tagNodeNE jarg3_);
  public final static native void tagRoadBridgeItem_set(long jarg1, tagRoadBridgeItem jarg1_, long jarg2, tagRoadBridgeItem jarg2_);
  public final static native void tagRoadBridgeItem_parseString(long jarg1, tagRoadBridgeItem jarg1_, String jarg2);
  /**
   * tagConicalSlopeItem's getNodeList takes a VectorNodeNE by address and returns a boolean, while
   * getKeyNode returns a bare address. getRoadLengthValue and getCrossLengthValue are native calls
   * separate from the stored roadLength and crossLength members.
   */
  public final static native void delete_tagConicalSlopeItem(long jarg1);
  public final static native long new_tagConicalSlopeItem();
  public final static native void tagConicalSlopeItem_mileage_set(long jarg1, tagConicalSlopeItem jarg1_, double jarg2);
  public final static native double tagConicalSlopeItem_mileage_get(long jarg1, tagConicalSlopeItem jarg1_);
  public final static native void tagConicalSlopeItem_name_set(long jarg1, tagConicalSlopeItem jarg1_, String jarg2);
  public final static native String tagConicalSlopeItem_name_get(long jarg1, tagConicalSlopeItem jarg1_);
  public final static native void tagConicalSlopeItem_directionType_set(long jarg1, tagConicalSlopeItem jarg1_, int jarg2);
  public final static native int tagConicalSlopeItem_directionType_get(long jarg1, tagConicalSlopeItem jarg1_);
  public final static native void tagConicalSlopeItem_inputAzimuth_set(long jarg1, tagConicalSlopeItem jarg1_, boolean jarg2);
  public final static native boolean tagConicalSlopeItem_inputAzimuth_get(long jarg1, tagConicalSlopeItem jarg1_);
  public final static native void tagConicalSlopeItem_inputType_set(long jarg1, tagConicalSlopeItem jarg1_, int jarg2);
  public final static native int tagConicalSlopeItem_inputType_get(long jarg1, tagConicalSlopeItem jarg1_);
  public final static native void tagConicalSlopeItem_roadEast_set(long jarg1, tagConicalSlopeItem jarg1_, double jarg2);
  public final static native double tagConicalSlopeItem_roadEast_get(long jarg1, tagConicalSlopeItem jarg1_);
  public final static native void tagConicalSlopeItem_roadNorth_set(long jarg1, tagConicalSlopeItem jarg1_, double jarg2);
  public final static native double tagConicalSlopeItem_roadNorth_get(long jarg1, tagConicalSlopeItem jarg1_);
  public final static native void tagConicalSlopeItem_roadElevation_set(long jarg1, tagConicalSlopeItem jarg1_, double jarg2);
  public final static native double tagConicalSlopeItem_roadElevation_get(long jarg1, tagConicalSlopeItem jarg1_);
  public final static native void tagConicalSlopeItem_roadAzimuth_set(long jarg1, tagConicalSlopeItem jarg1_, double jarg2);
  public final static native double tagConicalSlopeItem_roadAzimuth_get(long jarg1, tagConicalSlopeItem jarg1_);
  public final static native void tagConicalSlopeItem_roadSlope_set(long jarg1, tagConicalSlopeItem jarg1_, double jarg2);
  public final static native double tagConicalSlopeItem_roadSlope_get(long jarg1, tagConicalSlopeItem jarg1_);
  public final static native void tagConicalSlopeItem_roadLength_set(long jarg1, tagConicalSlopeItem jarg1_, double jarg2);
  public final static native double tagConicalSlopeItem_roadLength_get(long jarg1, tagConicalSlopeItem jarg1_);
  public final static native void tagConicalSlopeItem_offsetLength_set(long jarg1, tagConicalSlopeItem jarg1_, double jarg2);
  public final static native double tagConicalSlopeItem_offsetLength_get(long jarg1, tagConicalSlopeItem jarg1_);
  public final static native void tagConicalSlopeItem_crossSlope_set(long jarg1, tagConicalSlopeItem jarg1_, double jarg2);
  public final static native double tagConicalSlopeItem_crossSlope_get(long jarg1, tagConicalSlopeItem jarg1_);
  public final static native void tagConicalSlopeItem_crossLength_set(long jarg1, tagConicalSlopeItem jarg1_, double jarg2);
  public final static native double tagConicalSlopeItem_crossLength_get(long jarg1, tagConicalSlopeItem jarg1_);
  public final static native void tagConicalSlopeItem_crossAngle_set(long jarg1, tagConicalSlopeItem jarg1_, double jarg2);
  public final static native double tagConicalSlopeItem_crossAngle_get(long jarg1, tagConicalSlopeItem jarg1_);
  public final static native void tagConicalSlopeItem_slopeHeight_set(long jarg1, tagConicalSlopeItem jarg1_, double jarg2);
  public final static native double tagConicalSlopeItem_slopeHeight_get(long jarg1, tagConicalSlopeItem jarg1_);
  public final static native void tagConicalSlopeItem_keyMileage_set(long jarg1, tagConicalSlopeItem jarg1_, double jarg2);
  public final static native double tagConicalSlopeItem_keyMileage_get(long jarg1, tagConicalSlopeItem jarg1_);
  public final static native void tagConicalSlopeItem_afterMileage_set(long jarg1, tagConicalSlopeItem jarg1_, boolean jarg2);
  public final static native boolean tagConicalSlopeItem_afterMileage_get(long jarg1, tagConicalSlopeItem jarg1_);
  public final static native double tagConicalSlopeItem_getRoadLengthValue(long jarg1, tagConicalSlopeItem jarg1_);
  public final static native double tagConicalSlopeItem_getCrossLengthValue(long jarg1, tagConicalSlopeItem jarg1_);
  public final static native boolean tagConicalSlopeItem_getNodeList(long jarg1, tagConicalSlopeItem jarg1_, long jarg2, VectorNodeNE jarg2_);
  public final static native void tagConicalSlopeItem_set(long jarg1, tagConicalSlopeItem jarg1_, long jarg2, tagConicalSlopeItem jarg2_);
  public final static native long tagConicalSlopeItem_getKeyNode(long jarg1, tagConicalSlopeItem jarg1_);
  public final static native String tagConicalSlopeItem_toString(long jarg1, tagConicalSlopeItem jarg1_);
  public final static native void tagConicalSlopeItem_parseString(long jarg1, tagConicalSlopeItem jarg1_, String jarg2);
  /**
   * In tagBrokenChainItem, afterMileage is a double, whereas in the other types that have it, for
   * example tagStakeResult and tagVtcSectionItem, afterMileage is a boolean. Code that copies
   * members between types by name must check the type for each one. getLength and isLongLink are
   * native calls worked out from the item.
   */
  public final static native void delete_tagBrokenChainItem(long jarg1);
  public final static native long new_tagBrokenChainItem();
  public final static native void tagBrokenChainItem_beforMileage_set(long jarg1, tagBrokenChainItem jarg1_, double jarg2);
  public final static native double tagBrokenChainItem_beforMileage_get(long jarg1, tagBrokenChainItem jarg1_);
  public final static native void tagBrokenChainItem_afterMileage_set(long jarg1, tagBrokenChainItem jarg1_, double jarg2);
  public final static native double tagBrokenChainItem_afterMileage_get(long jarg1, tagBrokenChainItem jarg1_);
  public final static native double tagBrokenChainItem_getLength(long jarg1, tagBrokenChainItem jarg1_);
  public final static native boolean tagBrokenChainItem_isLongLink(long jarg1, tagBrokenChainItem jarg1_);
  public final static native String tagBrokenChainItem_toString(long jarg1, tagBrokenChainItem jarg1_);
  public final static native void tagBrokenChainItem_parseString(long jarg1, tagBrokenChainItem jarg1_, String jarg2);
  /**
   * CRoadDesignManage gathers the road design as a set of lists: vertical sections, elements,
   * intersects, cross sections and their surfaces, road sections, slope cross sections, broken
   * chains, conical slopes, bridges, road nodes and coordinates. Each list is reached through
   * count, get, set, add, remove and clear calls that take an int index, in whichever of these the
   * class declares.
   */
  public final static native void delete_CRoadDesignManage(long jarg1);
  public final static native long new_CRoadDesignManage();
  public final static native void CRoadDesignManage_clear(long jarg1, CRoadDesignManage jarg1_);
  /**
   * set takes a second CRoadDesignManage by address and wrapper, while getItemCount returns a
   * single int for the whole manager. Language, mileage kind and length unit are passed as plain
   * ints; mileage kind and length unit have no matching getter on this class.
   */
  public final static native void CRoadDesignManage_set(long jarg1, CRoadDesignManage jarg1_, long jarg2, CRoadDesignManage jarg2_);
  public final static native int CRoadDesignManage_getItemCount(long jarg1, CRoadDesignManage jarg1_);
  public final static native void CRoadDesignManage_setLanguage(long jarg1, CRoadDesignManage jarg1_, int jarg2);
  public final static native String CRoadDesignManage_getRoadName(long jarg1, CRoadDesignManage jarg1_);
  public final static native void CRoadDesignManage_setRoadName(long jarg1, CRoadDesignManage jarg1_, String jarg2);
  public final static native int CRoadDesignManage_getRoadDesignType(long jarg1, CRoadDesignManage jarg1_);
  public final static native void CRoadDesignManage_setRoadDesignType(long jarg1, CRoadDesignManage jarg1_, int jarg2);
  public final static native int CRoadDesignManage_getCrossSectionType(long jarg1, CRoadDesignManage jarg1_);
  public final static native void CRoadDesignManage_setCrossSectionType(long jarg1, CRoadDesignManage jarg1_, int jarg2);
  public final static native boolean CRoadDesignManage_isSupportRealCrossSection(long jarg1, CRoadDesignManage jarg1_);
  public final static native void CRoadDesignManage_setMileageType(long jarg1, CRoadDesignManage jarg1_, int jarg2);
  public final static native void CRoadDesignManage_setLengthUnitType(long jarg1, CRoadDesignManage jarg1_, int jarg2);
  public final static native void CRoadDesignManage_setStartMileage(long jarg1, CRoadDesignManage jarg1_, double jarg2);
  public final static native double CRoadDesignManage_getStartMileage(long jarg1, CRoadDesignManage jarg1_);
  public final static native double CRoadDesignManage_getEndMileage(long jarg1, CRoadDesignManage jarg1_);
  public final static native double CRoadDesignManage_getTotalLength(long jarg1, CRoadDesignManage jarg1_);
  /**
   * isVaildMileage and isDoubleMileage each take one double and return a boolean. getKeyMileage
   * takes a double and a boolean and returns a double. All three work on the manager's current
   * state, so their answers can change after any add, set, remove or calculate call.
   */
  public final static native boolean CRoadDesignManage_isVaildMileage(long jarg1, CRoadDesignManage jarg1_, double jarg2);
  public final static native boolean CRoadDesignManage_isDoubleMileage(long jarg1, CRoadDesignManage jarg1_, double jarg2);
  public final static native double CRoadDesignManage_getKeyMileage(long jarg1, CRoadDesignManage jarg1_, double jarg2, boolean jarg3);
  /**
   * The vertical-section group follows the list pattern with int indices. getVtcSectionItem and
   * setVtcSectionItem move a whole tagVtcSectionItem by address and return a boolean.
   * getVtcSectionNodeList takes an int, three doubles and a VectorNodeNE.
   */
  public final static native int CRoadDesignManage_getVtcSectionCount(long jarg1, CRoadDesignManage jarg1_);
  public final static native double CRoadDesignManage_getVtcSectionDesignHeight(long jarg1, CRoadDesignManage jarg1_, double jarg2, boolean jarg3);
  public final static native boolean CRoadDesignManage_getVtcSectionItem(long jarg1, CRoadDesignManage jarg1_, int jarg2, long jarg3, tagVtcSectionItem jarg3_);
  public final static native boolean CRoadDesignManage_setVtcSectionItem(long jarg1, CRoadDesignManage jarg1_, int jarg2, long jarg3, tagVtcSectionItem jarg3_);
  public final static native boolean CRoadDesignManage_addVtcSectionItem__SWIG_0(long jarg1, CRoadDesignManage jarg1_, long jarg2, tagVtcSectionItem jarg2_, int jarg3);
  public final static native boolean CRoadDesignManage_addVtcSectionItem__SWIG_1(long jarg1, CRoadDesignManage jarg1_, long jarg2, tagVtcSectionItem jarg2_);
  public final static native boolean CRoadDesignManage_removeVtcSectionItem(long jarg1, CRoadDesignManage jarg1_, int jarg2);
  public final static native void CRoadDesignManage_clearVtcSection(long jarg1, CRoadDesignManage jarg1_);
  public final static native boolean CRoadDesignManage_getVtcSectionNodeList(long jarg1, CRoadDesignManage jarg1_, int jarg2, double jarg3, double jarg4, double jarg5, long jarg6, VectorNodeNE jarg6_);
  /**
   * getElementItem has two overloads. __SWIG_1 takes a tagElementItem by address and returns a
   * boolean, while __SWIG_0 returns a bare address. The second kind gives a value the caller did
   * not allocate, so it must not be passed to delete_tagElementItem unless native code hands over
   * ownership, which this declaration does not show.
   */
  public final static native int CRoadDesignManage_getElementCount(long jarg1, CRoadDesignManage jarg1_);
  public final static native boolean CRoadDesignManage_getElementItem__SWIG_1(long jarg1, CRoadDesignManage jarg1_, int jarg2, long jarg3, tagElementItem jarg3_);
  public final static native long CRoadDesignManage_getElementItem__SWIG_0(long jarg1, CRoadDesignManage jarg1_, int jarg2);
  public final static native boolean CRoadDesignManage_setElementItem(long jarg1, CRoadDesignManage jarg1_, int jarg2, long jarg3, tagElementItem jarg3_);
  public final static native boolean CRoadDesignManage_addElementItem__SWIG_0(long jarg1, CRoadDesignManage jarg1_, long jarg2, tagElementItem jarg2_, int jarg3);
  public final static native boolean CRoadDesignManage_addElementItem__SWIG_1(long jarg1, CRoadDesignManage jarg1_, long jarg2, tagElementItem jarg2_);
  public final static native boolean CRoadDesignManage_removeElementItem(long jarg1, CRoadDesignManage jarg1_, int jarg2);
  public final static native void CRoadDesignManage_clearElement(long jarg1, CRoadDesignManage jarg1_);
  /**
   * reverseElement returns a boolean and changes the whole element list at once.
   * getElementEndAzimuth takes an int index, and resetElementAzimuth acts on the whole list.
   * Results read through these calls depend on the element list as it stands at the moment of the
   * call.
   */
  public final static native boolean CRoadDesignManage_reverseElement(long jarg1, CRoadDesignManage jarg1_);
  public final static native double CRoadDesignManage_getElementEndAzimuth(long jarg1, CRoadDesignManage jarg1_, int jarg2);
  public final static native void CRoadDesignManage_resetElementAzimuth(long jarg1, CRoadDesignManage jarg1_);
  /**
   * The intersect group mirrors the element group: two getIntersectItem overloads, one taking a
   * tagIntersectItem by address and returning a boolean, the other returning a bare address, along
   * with set, add with or without a trailing int, remove and clear.
   */
  public final static native int CRoadDesignManage_getIntersectCount(long jarg1, CRoadDesignManage jarg1_);
  public final static native boolean CRoadDesignManage_getIntersectItem__SWIG_1(long jarg1, CRoadDesignManage jarg1_, int jarg2, long jarg3, tagIntersectItem jarg3_);
  public final static native long CRoadDesignManage_getIntersectItem__SWIG_0(long jarg1, CRoadDesignManage jarg1_, int jarg2);
  public final static native boolean CRoadDesignManage_setIntersectItem(long jarg1, CRoadDesignManage jarg1_, int jarg2, long jarg3, tagIntersectItem jarg3_);
  public final static native boolean CRoadDesignManage_addIntersectItem__SWIG_0(long jarg1, CRoadDesignManage jarg1_, long jarg2, tagIntersectItem jarg2_, int jarg3);
  public final static native boolean CRoadDesignManage_addIntersectItem__SWIG_1(long jarg1, CRoadDesignManage jarg1_, long jarg2, tagIntersectItem jarg2_);
  public final static native boolean CRoadDesignManage_removeIntersectItem(long jarg1, CRoadDesignManage jarg1_, int jarg2);
  public final static native void CRoadDesignManage_clearIntersect(long jarg1, CRoadDesignManage jarg1_);
  /**
   * getNearestCrossSectionIndex takes a double and a boolean and returns an int index.
   * getCrossSectionItem__SWIG_0 takes an index and a tagCrossSectSurfItem passed by address.
   * __SWIG_1 takes a double and a boolean and returns a bare address instead, so the two overloads
   * are looked up in different ways and hand back their result in different forms.
   */
  public final static native int CRoadDesignManage_getNearestCrossSectionIndex(long jarg1, CRoadDesignManage jarg1_, double jarg2, boolean jarg3);
  public final static native int CRoadDesignManage_getCrossSectionCount(long jarg1, CRoadDesignManage jarg1_);
  public final static native boolean CRoadDesignManage_getCrossSectionItem__SWIG_0(long jarg1, CRoadDesignManage jarg1_, int jarg2, long jarg3, tagCrossSectSurfItem jarg3_);
  public final static native long CRoadDesignManage_getCrossSectionItem__SWIG_1(long jarg1, CRoadDesignManage jarg1_, double jarg2, boolean jarg3);
  public final static native boolean CRoadDesignManage_setCrossSectionItem(long jarg1, CRoadDesignManage jarg1_, int jarg2, long jarg3, tagCrossSectSurfItem jarg3_);
  public final static native boolean CRoadDesignManage_addCrossSectionItem(long jarg1, CRoadDesignManage jarg1_, long jarg2, tagCrossSectSurfItem jarg2_);
  public final static native boolean CRoadDesignManage_removeCrossSectionItem(long jarg1, CRoadDesignManage jarg1_, int jarg2);
  public final static native void CRoadDesignManage_clearCrossSection(long jarg1, CRoadDesignManage jarg1_);
  /**
   * The cross-section surface group matches the cross-section group above but works on
   * tagDesignCrossSectSurfItem. addCrossSectionSurfItem, like addCrossSectionItem, has no variant
   * with a trailing int, unlike most other add calls in this class.
   */
  public final static native int CRoadDesignManage_getCrossSectionSurfCount(long jarg1, CRoadDesignManage jarg1_);
  public final static native boolean CRoadDesignManage_getCrossSectionSurfItem__SWIG_0(long jarg1, CRoadDesignManage jarg1_, int jarg2, long jarg3, tagDesignCrossSectSurfItem jarg3_);
  public final static native long CRoadDesignManage_getCrossSectionSurfItem__SWIG_1(long jarg1, CRoadDesignManage jarg1_, double jarg2, boolean jarg3);
  public final static native boolean CRoadDesignManage_setCrossSectionSurfItem(long jarg1, CRoadDesignManage jarg1_, int jarg2, long jarg3, tagDesignCrossSectSurfItem jarg3_);
  public final static native boolean CRoadDesignManage_addCrossSectionSurfItem(long jarg1, CRoadDesignManage jarg1_, long jarg2, tagDesignCrossSectSurfItem jarg2_);
  public final static native boolean CRoadDesignManage_removeCrossSectionSurfItem(long jarg1, CRoadDesignManage jarg1_, int jarg2);
  public final static native void CRoadDesignManage_clearCrossSectionSurf(long jarg1, CRoadDesignManage jarg1_);
  /**
   * resetSymmetrySection takes one boolean and returns nothing. Its effect on the road-section
   * lists below cannot be seen from this declaration.
   */
  public final static native void CRoadDesignManage_resetSymmetrySection(long jarg1, CRoadDesignManage jarg1_, boolean jarg2);
  /**
   * The road-section calls take a leading boolean that picks one of two lists, while
   * clearRoadSection__SWIG_0 and getRoadSectionCount__SWIG_0 take none. The no-argument forms are
   * separate native overloads, so their result is not shown to equal either choice of the boolean
   * form.
   */
  public final static native void CRoadDesignManage_clearRoadSection__SWIG_0(long jarg1, CRoadDesignManage jarg1_);
  public final static native int CRoadDesignManage_getRoadSectionCount__SWIG_0(long jarg1, CRoadDesignManage jarg1_);
  public final static native boolean CRoadDesignManage_getRoadSectionItem(long jarg1, CRoadDesignManage jarg1_, boolean jarg2, int jarg3, long jarg4, tagRoadSectionItem jarg4_);
  public final static native boolean CRoadDesignManage_setRoadSectionItem(long jarg1, CRoadDesignManage jarg1_, boolean jarg2, int jarg3, long jarg4, tagRoadSectionItem jarg4_);
  public final static native boolean CRoadDesignManage_addRoadSectionItem__SWIG_0(long jarg1, CRoadDesignManage jarg1_, boolean jarg2, long jarg3, tagRoadSectionItem jarg3_, int jarg4);
  public final static native boolean CRoadDesignManage_addRoadSectionItem__SWIG_1(long jarg1, CRoadDesignManage jarg1_, boolean jarg2, long jarg3, tagRoadSectionItem jarg3_);
  public final static native boolean CRoadDesignManage_removeRoadSectionItem(long jarg1, CRoadDesignManage jarg1_, boolean jarg2, int jarg3);
  public final static native void CRoadDesignManage_clearRoadSection__SWIG_1(long jarg1, CRoadDesignManage jarg1_, boolean jarg2);
  /**
   * existSuperHigh and existSuperWiden return booleans for the whole manager. getSectionOffset
   * takes a boolean and an int. getSectionWidth takes a boolean, an int, a double and a second
   * boolean, matching the boolean-then-index order of the road-section calls.
   */
  public final static native boolean CRoadDesignManage_existSuperHigh(long jarg1, CRoadDesignManage jarg1_);
  public final static native boolean CRoadDesignManage_existSuperWiden(long jarg1, CRoadDesignManage jarg1_);
  public final static native double CRoadDesignManage_getSectionOffset(long jarg1, CRoadDesignManage jarg1_, boolean jarg2, int jarg3);
  public final static native double CRoadDesignManage_getSectionWidth(long jarg1, CRoadDesignManage jarg1_, boolean jarg2, int jarg3, double jarg4, boolean jarg5);
  public final static native int CRoadDesignManage_getRoadSectionCount__SWIG_1(long jarg1, CRoadDesignManage jarg1_, boolean jarg2);
  /**
   * The slope cross-section calls take two booleans before any index, so up to four lists can be
   * addressed. getSlopeCrossSectionCount__SWIG_0 takes no flags, while clearSlopeCrossSection
   * takes none and is declared only in that form.
   */
  public final static native int CRoadDesignManage_getSlopeCrossSectionCount__SWIG_0(long jarg1, CRoadDesignManage jarg1_);
  public final static native int CRoadDesignManage_getSlopeCrossSectionCount__SWIG_1(long jarg1, CRoadDesignManage jarg1_, boolean jarg2, boolean jarg3);
  public final static native boolean CRoadDesignManage_getSlopeCrossSectionItem(long jarg1, CRoadDesignManage jarg1_, boolean jarg2, boolean jarg3, int jarg4, long jarg5, tagSlopeCrossSectionItem jarg5_);
  public final static native boolean CRoadDesignManage_setSlopeCrossSectionItem(long jarg1, CRoadDesignManage jarg1_, boolean jarg2, boolean jarg3, int jarg4, long jarg5, tagSlopeCrossSectionItem jarg5_);
  public final static native boolean CRoadDesignManage_addSlopeCrossSectionItem__SWIG_0(long jarg1, CRoadDesignManage jarg1_, boolean jarg2, boolean jarg3, long jarg4, tagSlopeCrossSectionItem jarg4_, int jarg5);
  public final static native boolean CRoadDesignManage_addSlopeCrossSectionItem__SWIG_1(long jarg1, CRoadDesignManage jarg1_, boolean jarg2, boolean jarg3, long jarg4, tagSlopeCrossSectionItem jarg4_);
  public final static native boolean CRoadDesignManage_removeSlopeCrossSectionItem(long jarg1, CRoadDesignManage jarg1_, boolean jarg2, boolean jarg3, int jarg4);
  public final static native void CRoadDesignManage_clearSlopeCrossSection(long jarg1, CRoadDesignManage jarg1_);
  /**
   * The broken-chain group adds calculateBrokenChain to the usual list calls. existBrokenChain
   * takes a double and returns an int, not a boolean, so a caller should not read the result as a
   * plain true or false without knowing what the int values mean.
   */
  public final static native boolean CRoadDesignManage_getBrokenChainItem(long jarg1, CRoadDesignManage jarg1_, int jarg2, long jarg3, tagBrokenChainItem jarg3_);
  public final static native boolean CRoadDesignManage_setBrokenChainItem(long jarg1, CRoadDesignManage jarg1_, int jarg2, long jarg3, tagBrokenChainItem jarg3_);
  public final static native boolean CRoadDesignManage_addBrokenChainItem__SWIG_0(long jarg1, CRoadDesignManage jarg1_, long jarg2, tagBrokenChainItem jarg2_, int jarg3);
  public final static native boolean CRoadDesignManage_addBrokenChainItem__SWIG_1(long jarg1, CRoadDesignManage jarg1_, long jarg2, tagBrokenChainItem jarg2_);
  public final static native boolean CRoadDesignManage_removeBrokenChainItem(long jarg1, CRoadDesignManage jarg1_, int jarg2);
  public final static native void CRoadDesignManage_calculateBrokenChain(long jarg1, CRoadDesignManage jarg1_);
  public final static native void CRoadDesignManage_clearBrokenChain(long jarg1, CRoadDesignManage jarg1_);
  public final static native int CRoadDesignManage_getBrokenChainCount(long jarg1, CRoadDesignManage jarg1_);
  public final static native int CRoadDesignManage_existBrokenChain(long jarg1, CRoadDesignManage jarg1_, double jarg2);
  /**
   * The conical-slope and bridge groups follow the list pattern with int indices. Their get and
   * set calls move whole items by address and return a boolean, and each add has a form with and a
   * form without a trailing int.
   */
  public final static native boolean CRoadDesignManage_getConicalSlopeItem(long jarg1, CRoadDesignManage jarg1_, int jarg2, long jarg3, tagConicalSlopeItem jarg3_);
  public final static native boolean CRoadDesignManage_setConicalSlopeItem(long jarg1, CRoadDesignManage jarg1_, int jarg2, long jarg3, tagConicalSlopeItem jarg3_);
  public final static native boolean CRoadDesignManage_addConicalSlopeItem__SWIG_0(long jarg1, CRoadDesignManage jarg1_, long jarg2, tagConicalSlopeItem jarg2_, int jarg3);
  public final static native boolean CRoadDesignManage_addConicalSlopeItem__SWIG_1(long jarg1, CRoadDesignManage jarg1_, long jarg2, tagConicalSlopeItem jarg2_);
  public final static native boolean CRoadDesignManage_removeConicalSlopeItem(long jarg1, CRoadDesignManage jarg1_, int jarg2);
  public final static native void CRoadDesignManage_clearConicalSlope(long jarg1, CRoadDesignManage jarg1_);
  public final static native int CRoadDesignManage_getConicalSlopeCount(long jarg1, CRoadDesignManage jarg1_);
  public final static native int CRoadDesignManage_getRoadBridgeCount(long jarg1, CRoadDesignManage jarg1_);
  public final static native boolean CRoadDesignManage_getRoadBridgeItem(long jarg1, CRoadDesignManage jarg1_, int jarg2, long jarg3, tagRoadBridgeItem jarg3_);
  public final static native boolean CRoadDesignManage_setRoadBridgeItem(long jarg1, CRoadDesignManage jarg1_, int jarg2, long jarg3, tagRoadBridgeItem jarg3_);
  public final static native boolean CRoadDesignManage_addRoadBridgeItem__SWIG_0(long jarg1, CRoadDesignManage jarg1_, long jarg2, tagRoadBridgeItem jarg2_, int jarg3);
  public final static native boolean CRoadDesignManage_addRoadBridgeItem__SWIG_1(long jarg1, CRoadDesignManage jarg1_, long jarg2, tagRoadBridgeItem jarg2_);
  public final static native boolean CRoadDesignManage_removeRoadBridgeItem(long jarg1, CRoadDesignManage jarg1_, int jarg2);
  public final static native void CRoadDesignManage_clearRoadBridge(long jarg1, CRoadDesignManage jarg1_);
  /**
   * Road nodes can be read by index, appended and counted, but this class declares no set, remove
   * or clear entry for them. Any other change to that list from Java has to go through a call that
   * acts on the whole manager.
   */
  public final static native boolean CRoadDesignManage_getRoadNodeItem(long jarg1, CRoadDesignManage jarg1_, int jarg2, long jarg3, tagStakeNode jarg3_);
  public final static native boolean CRoadDesignManage_addRoadNodeItem__SWIG_0(long jarg1, CRoadDesignManage jarg1_, long jarg2, tagStakeNode jarg2_, int jarg3);
  public final static native boolean CRoadDesignManage_addRoadNodeItem__SWIG_1(long jarg1, CRoadDesignManage jarg1_, long jarg2, tagStakeNode jarg2_);
  public final static native int CRoadDesignManage_getRoadNodeCount(long jarg1, CRoadDesignManage jarg1_);
  /**
   * The coordinate group has the full set of list calls. getCoordinateItem and setCoordinateItem
   * take a tagCoordinateItem by address and return a boolean.
   */
  public final static native boolean CRoadDesignManage_getCoordinateItem(long jarg1, CRoadDesignManage jarg1_, int jarg2, long jarg3, tagCoordinateItem jarg3_);
  public final static native boolean CRoadDesignManage_setCoordinateItem(long jarg1, CRoadDesignManage jarg1_, int jarg2, long jarg3, tagCoordinateItem jarg3_);
  public final static native boolean CRoadDesignManage_addCoordinateItem__SWIG_0(long jarg1, CRoadDesignManage jarg1_, long jarg2, tagCoordinateItem jarg2_, int jarg3);
  public final static native boolean CRoadDesignManage_addCoordinateItem__SWIG_1(long jarg1, CRoadDesignManage jarg1_, long jarg2, tagCoordinateItem jarg2_);
  public final static native boolean CRoadDesignManage_removeCoordinateItem(long jarg1, CRoadDesignManage jarg1_, int jarg2);
  public final static native void CRoadDesignManage_clearCoordinate(long jarg1, CRoadDesignManage jarg1_);
  public final static native int CRoadDesignManage_getCoordinateCount(long jarg1, CRoadDesignManage jarg1_);
  /**
   * Four overloads of getValidIndexList take a VectorInt and zero to three trailing booleans. The
   * shorter forms leave the missing flags to native code. The VectorInt has to exist before the
   * call, and what it holds before the call may matter to native code.
   */
  public final static native boolean CRoadDesignManage_getValidIndexList__SWIG_0(long jarg1, CRoadDesignManage jarg1_, long jarg2, VectorInt jarg2_, boolean jarg3, boolean jarg4, boolean jarg5);
  public final static native boolean CRoadDesignManage_getValidIndexList__SWIG_1(long jarg1, CRoadDesignManage jarg1_, long jarg2, VectorInt jarg2_, boolean jarg3, boolean jarg4);
  public final static native boolean CRoadDesignManage_getValidIndexList__SWIG_2(long jarg1, CRoadDesignManage jarg1_, long jarg2, VectorInt jarg2_, boolean jarg3);
  public final static native boolean CRoadDesignManage_getValidIndexList__SWIG_3(long jarg1, CRoadDesignManage jarg1_, long jarg2, VectorInt jarg2_);
  /**
   * calculateElement and designCalculate return ints whose meaning is set in native code.
   * getVtcSectionCalcMode and setVtcSectionCalcMode pass the mode as a plain int.
   */
  public final static native int CRoadDesignManage_calculateElement(long jarg1, CRoadDesignManage jarg1_);
  public final static native int CRoadDesignManage_getVtcSectionCalcMode(long jarg1, CRoadDesignManage jarg1_);
  public final static native void CRoadDesignManage_setVtcSectionCalcMode(long jarg1, CRoadDesignManage jarg1_, int jarg2);
  /**
   * loadFile, saveFile and the three import calls take a String and return a boolean. No Java I/O
   * class is involved in these declarations, so whatever native code does with the String happens
   * outside Java's file handling and its checks.
   */
  public final static native boolean CRoadDesignManage_loadFile(long jarg1, CRoadDesignManage jarg1_, String jarg2);
  public final static native boolean CRoadDesignManage_saveFile(long jarg1, CRoadDesignManage jarg1_, String jarg2);
  public final static native boolean CRoadDesignManage_importRPFile(long jarg1, CRoadDesignManage jarg1_, String jarg2);
  public final static native boolean CRoadDesignManage_importRodFile(long jarg1, CRoadDesignManage jarg1_, String jarg2);
  public final static native boolean CRoadDesignManage_importIPFile(long jarg1, CRoadDesignManage jarg1_, String jarg2);
  /**
   * getDesignHeight takes a double, a boolean and two doubles and returns a double.
   * getRoadCrossSectionItem takes the same arguments but returns a bare address. designCalculate
   * takes an int and two doubles and returns an int.
   */
  public final static native double CRoadDesignManage_getDesignHeight(long jarg1, CRoadDesignManage jarg1_, double jarg2, boolean jarg3, double jarg4, double jarg5);
  public final static native long CRoadDesignManage_getRoadCrossSectionItem(long jarg1, CRoadDesignManage jarg1_, double jarg2, boolean jarg3, double jarg4, double jarg5);
  public final static native int CRoadDesignManage_designCalculate(long jarg1, CRoadDesignManage jarg1_, int jarg2, double jarg3, double jarg4);
  /**
   * Four getAssistRoadNodeList overloads write into a VectorNodeNE. __SWIG_2 and __SWIG_3 also
   * take a tagRect, and __SWIG_3 adds a trailing boolean. __SWIG_1 replaces the flag and int with
   * four doubles. The getNodeList overloads below follow a similar pattern.
   */
  public final static native boolean CRoadDesignManage_getAssistRoadNodeList__SWIG_0(long jarg1, CRoadDesignManage jarg1_, boolean jarg2, int jarg3, double jarg4, double jarg5, long jarg6, VectorNodeNE jarg6_);
  public final static native boolean CRoadDesignManage_getAssistRoadNodeList__SWIG_1(long jarg1, CRoadDesignManage jarg1_, double jarg2, double jarg3, double jarg4, double jarg5, long jarg6, VectorNodeNE jarg6_);
  public final static native boolean CRoadDesignManage_getAssistRoadNodeList__SWIG_2(long jarg1, CRoadDesignManage jarg1_, long jarg2, tagRect jarg2_, boolean jarg3, int jarg4, double jarg5, double jarg6, long jarg7, VectorNodeNE jarg7_);
  public final static native boolean CRoadDesignManage_getAssistRoadNodeList__SWIG_3(long jarg1, CRoadDesignManage jarg1_, long jarg2, tagRect jarg2_, boolean jarg3, int jarg4, double jarg5, double jarg6, long jarg7, VectorNodeNE jarg7_, boolean jarg8);
  public final static native boolean CRoadDesignManage_getNodeList__SWIG_0(long jarg1, CRoadDesignManage jarg1_, double jarg2, long jarg3, VectorNodeNE jarg3_);
  public final static native boolean CRoadDesignManage_getNodeList__SWIG_1(long jarg1, CRoadDesignManage jarg1_, long jarg2, tagRect jarg2_, double jarg3, long jarg4, VectorNodeNE jarg4_);
  public final static native boolean CRoadDesignManage_getNodeList__SWIG_2(long jarg1, CRoadDesignManage jarg1_, long jarg2, tagRect jarg2_, double jarg3, long jarg4, VectorNodeNE jarg4_, boolean jarg5);
  /**
   * Java passes primitives by value, so the four double arrays are how native code can hand
   * several numbers back in one call. Writes that native code makes to array elements are visible
   * to the caller after the call. CStakeLineManage and CStakePointManage declare getMapRange with
   * the same argument shape.
   */
  public final static native boolean CRoadDesignManage_getMapRange(long jarg1, CRoadDesignManage jarg1_, double[] jarg2, double[] jarg3, double[] jarg4, double[] jarg5, boolean jarg6);
  public final static native boolean CRoadDesignManage_getNodeFormMileage(long jarg1, CRoadDesignManage jarg1_, double jarg2, boolean jarg3, double jarg4, double jarg5, long jarg6, tagStakeNode jarg6_);
  /**
   * getNodeTextList takes a VectorNodeText and three booleans. isEditChange and isCalcChange
   * return booleans for the whole manager, read from its current native state.
   */
  public final static native boolean CRoadDesignManage_getNodeTextList(long jarg1, CRoadDesignManage jarg1_, long jarg2, VectorNodeText jarg2_, boolean jarg3, boolean jarg4, boolean jarg5);
  public final static native boolean CRoadDesignManage_isEditChange(long jarg1, CRoadDesignManage jarg1_);
  public final static native boolean CRoadDesignManage_isCalcChange(long jarg1, CRoadDesignManage jarg1_);
  /**
   * This second tagSectionSurfItem constructor takes another tagSectionSurfItem by address and
   * returns a new address. The object created needs its own delete_tagSectionSurfItem call,
   * separate from the one for its source.
   */
  public final static native long new_tagSectionSurfItem__SWIG_1(long jarg1, tagSectionSurfItem jarg1_);
  /**
   * CStakeLineManage holds tagPolylineItem entries. Its constructor is declared before its
   * destructor, and the order has no effect. getItem takes a tagPolylineItem by address and
   * returns a boolean, while get returns a bare address; the index for both is an int.
   */
  public final static native long new_CStakeLineManage();
  public final static native void delete_CStakeLineManage(long jarg1);
  public final static native boolean CStakeLineManage_add__SWIG_0(long jarg1, CStakeLineManage jarg1_, long jarg2, tagPolylineItem jarg2_, int jarg3);
  public final static native boolean CStakeLineManage_add__SWIG_1(long jarg1, CStakeLineManage jarg1_, long jarg2, tagPolylineItem jarg2_);
  public final static native boolean CStakeLineManage_remove(long jarg1, CStakeLineManage jarg1_, int jarg2);
  public final static native boolean CStakeLineManage_set(long jarg1, CStakeLineManage jarg1_, int jarg2, long jarg3, tagPolylineItem jarg3_);
  public final static native boolean CStakeLineManage_getItem(long jarg1, CStakeLineManage jarg1_, int jarg2, long jarg3, tagPolylineItem jarg3_);
  public final static native long CStakeLineManage_get(long jarg1, CStakeLineManage jarg1_, int jarg2);
  public final static native int CStakeLineManage_size(long jarg1, CStakeLineManage jarg1_);
  public final static native void CStakeLineManage_clear(long jarg1, CStakeLineManage jarg1_);
  /**
   * Two stakeCalculate overloads take an int, three doubles and a tagStakeResult. __SWIG_1 adds a
   * trailing boolean, which the shorter form leaves to native code. reCalculatePolylineItem takes
   * an int and returns nothing. getLatestIndex takes two doubles and returns an int index.
   */
  public final static native int CStakeLineManage_stakeCalculate__SWIG_0(long jarg1, CStakeLineManage jarg1_, int jarg2, double jarg3, double jarg4, double jarg5, long jarg6, tagStakeResult jarg6_);
  public final static native int CStakeLineManage_stakeCalculate__SWIG_1(long jarg1, CStakeLineManage jarg1_, int jarg2, double jarg3, double jarg4, double jarg5, long jarg6, tagStakeResult jarg6_, boolean jarg7);
  public final static native void CStakeLineManage_reCalculatePolylineItem(long jarg1, CStakeLineManage jarg1_, int jarg2);
  public final static native boolean CStakeLineManage_getMapRange(long jarg1, CStakeLineManage jarg1_, double[] jarg2, double[] jarg3, double[] jarg4, double[] jarg5, boolean jarg6);
  public final static native int CStakeLineManage_getLatestIndex(long jarg1, CStakeLineManage jarg1_, double jarg2, double jarg3);
  /**
   * CStakePointManage holds tagStakeNode entries, and its clear is declared before its
   * constructor. setStakeMask takes an int and a boolean and returns a boolean. getFarthestIndex
   * and getLatestIndex each take two doubles and return an int.
   */
  public final static native void CStakePointManage_clear(long jarg1, CStakePointManage jarg1_);
  public final static native long new_CStakePointManage();
  public final static native long CStakePointManage_get(long jarg1, CStakePointManage jarg1_, int jarg2);
  public final static native void delete_CStakePointManage(long jarg1);
  public final static native boolean CStakePointManage_add__SWIG_0(long jarg1, CStakePointManage jarg1_, long jarg2, tagStakeNode jarg2_, int jarg3);
  public final static native boolean CStakePointManage_add__SWIG_1(long jarg1, CStakePointManage jarg1_, long jarg2, tagStakeNode jarg2_);
  public final static native boolean CStakePointManage_remove(long jarg1, CStakePointManage jarg1_, int jarg2);
  public final static native boolean CStakePointManage_set(long jarg1, CStakePointManage jarg1_, int jarg2, long jarg3, tagStakeNode jarg3_);
  public final static native boolean CStakePointManage_getItem(long jarg1, CStakePointManage jarg1_, int jarg2, long jarg3, tagStakeNode jarg3_);
  public final static native int CStakePointManage_size(long jarg1, CStakePointManage jarg1_);
  public final static native int CStakePointManage_stakeCalculate(long jarg1, CStakePointManage jarg1_, int jarg2, double jarg3, double jarg4, double jarg5, long jarg6, tagStakeResult jarg6_);
  public final static native boolean CStakePointManage_setStakeMask(long jarg1, CStakePointManage jarg1_, int jarg2, boolean jarg3);
  public final static native int CStakePointManage_getFarthestIndex(long jarg1, CStakePointManage jarg1_, double jarg2, double jarg3);
  public final static native int CStakePointManage_getLatestIndex(long jarg1, CStakePointManage jarg1_, double jarg2, double jarg3);
  public final static native boolean CStakePointManage_getMapRange(long jarg1, CStakePointManage jarg1_, double[] jarg2, double[] jarg3, double[] jarg4, double[] jarg5, boolean jarg6);
  /**
   * CStakeRoadManage declares setMileageBound and getMileageBound. The getter takes two double
   * arrays, so native code can hand back two numbers at once. setStakeMode takes six arguments,
   * while getStakeMode returns only an int, so the other five values cannot be read back through
   * this class.
   */
  public final static native void CStakeRoadManage_setMileageBound(long jarg1, CStakeRoadManage jarg1_, boolean jarg2, double jarg3, double jarg4);
  public final static native void CStakeRoadManage_setStakeMode(long jarg1, CStakeRoadManage jarg1_, int jarg2, double jarg3, boolean jarg4, double jarg5, int jarg6, double jarg7);
  public final static native int CStakeRoadManage_getStakeMode(long jarg1, CStakeRoadManage jarg1_);
  /**
   * calculateMileageAndAngle takes four doubles and then a double array, a boolean array and
   * another double array. The arrays are the only route for its results beyond the boolean it
   * returns, because Java has no way to pass a primitive by reference.
   */
  public final static native boolean CStakeRoadManage_calculateMileageAndAngle(long jarg1, CStakeRoadManage jarg1_, double jarg2, double jarg3, double jarg4, double jarg5, double[] jarg6, boolean[] jarg7, double[] jarg8);
  public final static native long new_CStakeRoadManage();
  public final static native void delete_CStakeRoadManage(long jarg1);
  public final static native int CStakeRoadManage_stakeCalculate(long jarg1, CStakeRoadManage jarg1_, double jarg2, double jarg3, double jarg4, long jarg5, tagStakeResult jarg5_);
  public final static native boolean CStakeRoadManage_getMileageBound(long jarg1, CStakeRoadManage jarg1_, double[] jarg2, double[] jarg3);
  /**
   * getSkewBridgeNodeList takes a double, a boolean, three further doubles and a VectorNodeNE.
   * Like the other list calls, it needs the vector to exist before it is called.
   */
  public final static native boolean CStakeRoadManage_getSkewBridgeNodeList(long jarg1, CStakeRoadManage jarg1_, double jarg2, boolean jarg3, double jarg4, double jarg5, double jarg6, long jarg7, VectorNodeNE jarg7_);
  /**
   * CStakeCurveManage declares a constructor, a destructor and five calc entries, each taking only
   * primitive arguments and returning an int. Nothing in its declarations takes a result object,
   * so its results are left in the native object's own state rather than in an argument.
   */
  public final static native long new_CStakeCurveManage();
  public final static native void delete_CStakeCurveManage(long jarg1);
  public final static native int CStakeCurveManage_calcLineBy2Points(long jarg1, CStakeCurveManage jarg1_, double jarg2, double jarg3, double jarg4, double jarg5, double jarg6, double jarg7);
  public final static native int CStakeCurveManage_calcByIntersectPt(long jarg1, CStakeCurveManage jarg1_, int jarg2, double jarg3, double jarg4, double jarg5, double jarg6, double jarg7, double jarg8, double jarg9, boolean jarg10);
  public final static native int CStakeCurveManage_calcBy2Point(long jarg1, CStakeCurveManage jarg1_, int jarg2, double jarg3, double jarg4, double jarg5, double jarg6, double jarg7, double jarg8, double jarg9, double jarg10, boolean jarg11);
  public final static native int CStakeCurveManage_calcBy3Point(long jarg1, CStakeCurveManage jarg1_, double jarg2, double jarg3, double jarg4, double jarg5, double jarg6, double jarg7, double jarg8, double jarg9);
  public final static native int CStakeCurveManage_calcTransitionCurve(long jarg1, CStakeCurveManage jarg1_, double jarg2, double jarg3, double jarg4, double jarg5, double jarg6, double jarg7, double jarg8, double jarg9, boolean jarg10);
  /**
   * VectorInt has two constructors, the second taking a long. size and capacity return long, while
   * get and set take an int index, so code that turns a size into an index needs a narrowing cast
   * from long to int.
   */
  public final static native long new_VectorInt__SWIG_0();
  public final static native long new_VectorInt__SWIG_1(long jarg1);
  public final static native long VectorInt_size(long jarg1, VectorInt jarg1_);
  public final static native void delete_VectorInt(long jarg1);
  public final static native long VectorInt_capacity(long jarg1, VectorInt jarg1_);
  public final static native void VectorInt_reserve(long jarg1, VectorInt jarg1_, long jarg2);
  public final static native boolean VectorInt_isEmpty(long jarg1, VectorInt jarg1_);
  public final static native void VectorInt_clear(long jarg1, VectorInt jarg1_);
  public final static native void VectorInt_add(long jarg1, VectorInt jarg1_, int jarg2);
  public final static native int VectorInt_get(long jarg1, VectorInt jarg1_, int jarg2);
  public final static native void VectorInt_set(long jarg1, VectorInt jarg1_, int jarg2, int jarg3);
  /**
   * VectorNodeNE follows the same shape as VectorInt. add and set take a tagNodeNE by address and
   * wrapper, while get returns a bare element address, which has to be wrapped before any
   * tagNodeNE accessor can be used on it.
   */
  public final static native long new_VectorNodeNE__SWIG_0();
  public final static native long new_VectorNodeNE__SWIG_1(long jarg1);
  public final static native long VectorNodeNE_size(long jarg1, VectorNodeNE jarg1_);
  public final static native void delete_VectorNodeNE(long jarg1);
  public final static native long VectorNodeNE_capacity(long jarg1, VectorNodeNE jarg1_);
  public final static native void VectorNodeNE_reserve(long jarg1, VectorNodeNE jarg1_, long jarg2);
  public final static native boolean VectorNodeNE_isEmpty(long jarg1, VectorNodeNE jarg1_);
  public final static native void VectorNodeNE_clear(long jarg1, VectorNodeNE jarg1_);
  public final static native void VectorNodeNE_add(long jarg1, VectorNodeNE jarg1_, long jarg2, tagNodeNE jarg2_);
  public final static native long VectorNodeNE_get(long jarg1, VectorNodeNE jarg1_, int jarg2);
  public final static native void VectorNodeNE_set(long jarg1, VectorNodeNE jarg1_, int jarg2, long jarg3, tagNodeNE jarg3_);
  /**
   * VectorNodeText has the same calls as VectorNodeNE but holds tagNodeText elements. Its get also
   * returns a bare address rather than a Java object.
   */
  public final static native long new_VectorNodeText__SWIG_0();
  public final static native long new_VectorNodeText__SWIG_1(long jarg1);
  public final static native long VectorNodeText_size(long jarg1, VectorNodeText jarg1_);
  public final static native void delete_VectorNodeText(long jarg1);
  public final static native long VectorNodeText_capacity(long jarg1, VectorNodeText jarg1_);
  public final static native void VectorNodeText_reserve(long jarg1, VectorNodeText jarg1_, long jarg2);
  public final static native boolean VectorNodeText_isEmpty(long jarg1, VectorNodeText jarg1_);
  public final static native void VectorNodeText_clear(long jarg1, VectorNodeText jarg1_);
  public final static native void VectorNodeText_add(long jarg1, VectorNodeText jarg1_, long jarg2, tagNodeText jarg2_);
  public final static native long VectorNodeText_get(long jarg1, VectorNodeText jarg1_, int jarg2);
  public final static native void VectorNodeText_set(long jarg1, VectorNodeText jarg1_, int jarg2, long jarg3, tagNodeText jarg3_);
  /**
   * Turn the address of a CStakeRoadManage or a CStakeCurveManage into the address of its
   * base-class part. With C++ inheritance the two addresses may differ, so a derived address must
   * go through these calls before it is used where the base type is expected.
   */
  public final static native long CStakeRoadManage_SWIGUpcast(long jarg1);
  public final static native long CStakeCurveManage_SWIGUpcast(long jarg1);

  static {
    // Runs once, during class initialization, and invoking any static method here triggers that
    // initialization first, so the library is loaded before the first native call. loadLibrary
    // maps the bare name to a platform file such as liblineroadlib.so and searches the library
    // path. If loading fails, an UnsatisfiedLinkError escapes the initializer and the class
    // becomes unusable. Later uses then fail with NoClassDefFoundError.
    System.loadLibrary("lineroadlib");
  }
}
