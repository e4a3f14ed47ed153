/*
 * Wraps a native road design object, held as a long handle in cPtr, and forwards every public
 * operation to a static entry point on lineroadLibJNI, passing the handle and this. The calls
 * cover file loading and import, editable lists (elements, broken chains, slope cross sections,
 * conical slopes, intersects, cross sections, coordinates, bridges, vertical sections, road
 * sections, road nodes) and geometry queries by mileage, offset or rectangle. Enum arguments go
 * out as getValue() codes and come back through fromValue(). The public constructor creates and
 * owns the native object; release() frees it once and zeroes the handle, and finalize() calls
 * release() for objects never released by hand.
 */
package com.melvilor.lineroadlib;

public class CRoadDesignManage {
  /**
   * Ownership flag: when true, release() deletes the native object; a wrapper built with false
   * leaves deletion to whoever owns the handle.
   */
  protected boolean memOwn;
  /**
   * Native address of the wrapped object; 0L after release(), and every forwarding method passes
   * this value unchanged to the native side.
   */
  private long cPtr;

  /**
   * Adopts an existing native handle; cMemoryOwn decides whether this wrapper's release() will
   * delete it, so passing true for a handle owned elsewhere would free it twice.
   */
  protected CRoadDesignManage(long cPtr, boolean cMemoryOwn)
  {
    memOwn = cMemoryOwn;
    this.cPtr = cPtr;
  }

  /**
   * Null-tolerant handle accessor used when another wrapper is passed as an argument: a null
   * object yields 0L instead of throwing, as copyFrom relies on.
   */
  protected static long getCPtr(CRoadDesignManage obj)
  {
    return obj == null ? 0L : obj.cPtr;
  }

  
  /**
   * Returns the native success flag for reading strFileName into this object; no Java-side check
   * is made on the name.
   */
  public boolean loadFile(String strFileName){
    return lineroadLibJNI.CRoadDesignManage_loadFile(this.cPtr, this, strFileName);
  }
  
  /**
   * Same forwarding pattern as loadFile, writing the current state to strFileName and reporting
   * success as the native boolean.
   */
  public boolean saveFile(String strFileName){
    return lineroadLibJNI.CRoadDesignManage_saveFile(this.cPtr, this, strFileName);
  }
  
  /**
   * The three import methods differ only in which native entry receives the file name; each
   * reports success as a boolean.
   */
  public boolean importIPFile(String strFileName){
    return lineroadLibJNI.CRoadDesignManage_importIPFile(this.cPtr, this, strFileName);
  }
  
  public boolean importRPFile(String strFileName){
    return lineroadLibJNI.CRoadDesignManage_importRPFile(this.cPtr, this, strFileName);
  }
  
  public boolean importRodFile(String strFileName){
    return lineroadLibJNI.CRoadDesignManage_importRodFile(this.cPtr, this, strFileName);
  }
  
  /**
   * Passes the native handle of the caller's vector so the native call can fill it; the three
   * flags are forwarded unchanged and select which text kinds are gathered.
   */
  public boolean getNodeTextList(VectorNodeText vNodeText, boolean bCrossSection, boolean bDesignElevation, boolean bSectionElevation){
    return lineroadLibJNI.CRoadDesignManage_getNodeTextList(this.cPtr, this, vNodeText.getCPtr(vNodeText), vNodeText, bCrossSection, bDesignElevation, bSectionElevation);
  }

  /**
   * Creates a fresh native object and marks it owned (true), so release() or finalization will
   * delete it.
   */
  public CRoadDesignManage() {
    this(lineroadLibJNI.new_CRoadDesignManage(), true);
  }

  /**
   * Copies native state from other into this object; a null other becomes handle 0L through
   * getCPtr, and the native side decides how that is handled.
   */
  public void copyFrom(CRoadDesignManage other)
  {
    lineroadLibJNI.CRoadDesignManage_set(this.cPtr, this, getCPtr(other), other);
  }

  /**
   * Synchronized so concurrent calls, or a call racing with finalize(), cannot both reach the
   * delete; after the first call cPtr is 0L and later calls do nothing.
   */
  public synchronized void release() {
    if(this.cPtr != 0L) {
      // A non-owning wrapper only forgets its handle here; the native object stays alive for its
      // real owner.
      if(this.memOwn) {
        // The flag is cleared before the native delete so that no later path through this method
        // can delete the same object again.
        this.memOwn = false;
        lineroadLibJNI.delete_CRoadDesignManage(this.cPtr);
      }

      // Zeroing the handle makes release() idempotent; forwarding methods called afterwards pass
      // 0L to the native side.
      this.cPtr = 0L;
    }

  }

  /**
   * Lets the garbage collector reclaim the native object when no one called release(); explicit
   * release() is still the way to free it at a known time.
   */
  @Override
  protected void finalize() {
    this.release();
  }

  /**
   * The enum crosses the boundary as its integer getValue() code; a null argument throws
   * NullPointerException before any native call.
   */
  public void setMileageType(TypeFormat mileageType) {
    lineroadLibJNI.CRoadDesignManage_setMileageType(this.cPtr, this, mileageType.getValue());
  }

  /**
   * Raw integer codes are forwarded as given for unit type and, below, language; no range check is
   * done on the Java side.
   */
  public void setLengthUnitType(int type) {
    lineroadLibJNI.CRoadDesignManage_setLengthUnitType(this.cPtr, this, type);
  }

  public void setLanguage(int language) {
    lineroadLibJNI.CRoadDesignManage_setLanguage(this.cPtr, this, language);
  }

  public void clear() {
    lineroadLibJNI.CRoadDesignManage_clear(this.cPtr, this);
  }

  /**
   * Both this and isCalcChange simply return the native flag; nothing is cached in Java, so each
   * call reflects the current native state.
   */
  public boolean isEditChange(){
    return lineroadLibJNI.CRoadDesignManage_isEditChange(this.cPtr, this);
  }
  
  /**
   * The int index is forwarded unchanged; the boolean result is the native answer, so an
   * out-of-range index is reported or rejected there rather than by a Java exception.
   */
  public boolean removeElementItem(int index){
    return lineroadLibJNI.CRoadDesignManage_removeElementItem(this.cPtr, this, index);
  }
  
  public boolean existSuperHigh(){
    return lineroadLibJNI.CRoadDesignManage_existSuperHigh(this.cPtr, this);
  }
  
  public boolean existSuperWiden(){
    return lineroadLibJNI.CRoadDesignManage_existSuperWiden(this.cPtr, this);
  }
  
  public void clearElement() {
    lineroadLibJNI.CRoadDesignManage_clearElement(this.cPtr, this);
  }

  public int getElementCount() {
    return lineroadLibJNI.CRoadDesignManage_getElementCount(this.cPtr, this);
  }

  public void resetElementAzimuth() {
    lineroadLibJNI.CRoadDesignManage_resetElementAzimuth(this.cPtr, this);
  }

  /**
   * Two overloads reach two separate native entries: this one passes an explicit position, the one
   * below passes none and leaves placement to the native side.
   */
  public boolean addElementItem(tagElementItem item, int index) {
      return lineroadLibJNI.CRoadDesignManage_addElementItem__SWIG_0(this.cPtr, this, tagElementItem.getCPtr(item), item, index);
  }

  public boolean addElementItem(tagElementItem item) {
      return lineroadLibJNI.CRoadDesignManage_addElementItem__SWIG_1(this.cPtr, this, tagElementItem.getCPtr(item), item);
  }

  public boolean setElementItem(int index, tagElementItem item) {
      return lineroadLibJNI.CRoadDesignManage_setElementItem(this.cPtr, this, index, tagElementItem.getCPtr(item), item);
  }

  /**
   * Out-parameter style read: the caller supplies item and its handle is passed so the native call
   * can write element data into it; the return is the success flag.
   */
  public boolean getElementItemAt(int index, tagElementItem item) {
      return lineroadLibJNI.CRoadDesignManage_getElementItem__SWIG_1(this.cPtr, this, index, tagElementItem.getCPtr(item), item);
  }

  /**
   * Value-returning counterpart of getElementItemAt: it takes the handle the native call returns
   * and wraps it with the ownership flag set to true.
   */
  public tagElementItem getElementItem(int index) {
    long cRet = lineroadLibJNI.CRoadDesignManage_getElementItem__SWIG_0(this.cPtr, this, index);
    // The true flag hands responsibility for the returned native item to this new wrapper rather
    // than to the manager.
    return new tagElementItem(cRet, true);
  }

  /**
   * Triggers the native recalculation of the broken-chain data; no result is returned to Java.
   */
  public void calculateBrokenChain(){
    lineroadLibJNI.CRoadDesignManage_calculateBrokenChain(this.cPtr, this);
  }
  public void clearBrokenChain(){
    lineroadLibJNI.CRoadDesignManage_clearBrokenChain(this.cPtr, this);
  }
  
  /**
   * Broken-chain items follow the same add-at-index, add, set, remove and get pattern as elements,
   * each forwarding the item's handle and returning the native success flag.
   */
  public boolean addBrokenChainItem(tagBrokenChainItem item, int index){
    return lineroadLibJNI.CRoadDesignManage_addBrokenChainItem__SWIG_0(this.cPtr, this, tagBrokenChainItem.getCPtr(item), item, index);
  }

  public boolean addBrokenChainItem(tagBrokenChainItem item){
    return lineroadLibJNI.CRoadDesignManage_addBrokenChainItem__SWIG_1(this.cPtr, this, tagBrokenChainItem.getCPtr(item), item);
  }

  public boolean setBrokenChainItem(int index, tagBrokenChainItem item){
    return lineroadLibJNI.CRoadDesignManage_setBrokenChainItem(this.cPtr, this, index, tagBrokenChainItem.getCPtr(item), item);
  }

  public boolean removeBrokenChainItem(int index){
    return lineroadLibJNI.CRoadDesignManage_removeBrokenChainItem(this.cPtr, this, index);
  }
  
  /**
   * Unlike the other exist* methods this returns an int from the native side rather than a
   * boolean, with dMileage forwarded as given.
   */
  public int existBrokenChain(double dMileage){
    return lineroadLibJNI.CRoadDesignManage_existBrokenChain(this.cPtr, this, dMileage);
  }

  
  /**
   * Slope cross sections are addressed by two flags, bAfterMileage and bLeftSection, plus an index
   * within that group.
   */
  public void clearSlopeCrossSection() {
    lineroadLibJNI.CRoadDesignManage_clearSlopeCrossSection(this.cPtr, this);
  }

  /**
   * Parameterless count goes to its own native entry, separate from the flag-selected count
   * further below.
   */
  public int getSlopeCrossSectionCount() {
    return lineroadLibJNI.CRoadDesignManage_getSlopeCrossSectionCount__SWIG_0(this.cPtr, this);
  }

  /**
   * Slope items pass their handle through nativeHandleOf rather than getCPtr, unlike most other
   * item types in this class.
   */
  public boolean addSlopeCrossSectionItem(boolean bAfterMileage, boolean bLeftSection, tagSlopeCrossSectionItem item, int index) {
    return lineroadLibJNI.CRoadDesignManage_addSlopeCrossSectionItem__SWIG_0(this.cPtr, this, bAfterMileage, bLeftSection, tagSlopeCrossSectionItem.nativeHandleOf(item), item, index);
  }

  public boolean addSlopeCrossSectionItem(boolean bAfterMileage, boolean bLeftSection, tagSlopeCrossSectionItem item) {
    return lineroadLibJNI.CRoadDesignManage_addSlopeCrossSectionItem__SWIG_1(this.cPtr, this, bAfterMileage, bLeftSection, tagSlopeCrossSectionItem.nativeHandleOf(item), item);
  }

  public boolean setSlopeCrossSectionItem(boolean bAfterMileage, boolean bLeftSection, int index, tagSlopeCrossSectionItem item) {
    return lineroadLibJNI.CRoadDesignManage_setSlopeCrossSectionItem(this.cPtr, this, bAfterMileage, bLeftSection, index, tagSlopeCrossSectionItem.nativeHandleOf(item), item);
  }

  public boolean getSlopeCrossSectionItem(boolean bAfterMileage, boolean bLeftSection, int index, tagSlopeCrossSectionItem item) {
    return lineroadLibJNI.CRoadDesignManage_getSlopeCrossSectionItem(this.cPtr, this, bAfterMileage, bLeftSection, index, tagSlopeCrossSectionItem.nativeHandleOf(item), item);
  }

  public boolean removeSlopeCrossSectionItem(boolean bAfterMileage, boolean bLeftSection, int index) {
    return lineroadLibJNI.CRoadDesignManage_removeSlopeCrossSectionItem(this.cPtr, this, bAfterMileage, bLeftSection, index);
  }

  /**
   * Count for one group selected by bAfterMileage and bLeftSection; use this value, not the
   * parameterless count, to bound the index given to the get, set and remove calls for that same
   * group.
   */
  public int getSlopeCrossSectionCount(boolean bAfterMileage, boolean bLeftSection) {
    return lineroadLibJNI.CRoadDesignManage_getSlopeCrossSectionCount__SWIG_1(this.cPtr, this, bAfterMileage, bLeftSection);
  }

  
  /**
   * Conical slopes use the plain index-based list pattern with no group flags.
   */
  public void clearConicalSlope() {
    lineroadLibJNI.CRoadDesignManage_clearConicalSlope(this.cPtr, this);
  }

  public int getConicalSlopeCount() {
    return lineroadLibJNI.CRoadDesignManage_getConicalSlopeCount(this.cPtr, this);
  }

  public boolean addConicalSlopeItem(tagConicalSlopeItem item, int index) {
    return lineroadLibJNI.CRoadDesignManage_addConicalSlopeItem__SWIG_0(this.cPtr, this, tagConicalSlopeItem.getCPtr(item), item, index);
  }

  public boolean addConicalSlopeItem(tagConicalSlopeItem item) {
    return lineroadLibJNI.CRoadDesignManage_addConicalSlopeItem__SWIG_1(this.cPtr, this, tagConicalSlopeItem.getCPtr(item), item);
  }

  public boolean setConicalSlopeItem(int index, tagConicalSlopeItem item) {
    return lineroadLibJNI.CRoadDesignManage_setConicalSlopeItem(this.cPtr, this, index, tagConicalSlopeItem.getCPtr(item), item);
  }

  public boolean getConicalSlopeItem(int index, tagConicalSlopeItem item) {
    return lineroadLibJNI.CRoadDesignManage_getConicalSlopeItem(this.cPtr, this, index, tagConicalSlopeItem.getCPtr(item), item);
  }

  public boolean removeConicalSlopeItem(int index) {
    return lineroadLibJNI.CRoadDesignManage_removeConicalSlopeItem(this.cPtr, this, index);
  }

  
  /**
   * Intersect items offer both access styles, like elements: getIntersectItemAt fills a caller
   * object, getIntersectItem returns a new wrapper.
   */
  public void clearIntersect() {
    lineroadLibJNI.CRoadDesignManage_clearIntersect(this.cPtr, this);
  }

  public int getIntersectCount() {
    return lineroadLibJNI.CRoadDesignManage_getIntersectCount(this.cPtr, this);
  }

  public boolean addIntersectItem(tagIntersectItem item, int index) {
    return lineroadLibJNI.CRoadDesignManage_addIntersectItem__SWIG_0(this.cPtr, this, tagIntersectItem.getCPtr(item), item, index);
  }

  public boolean addIntersectItem(tagIntersectItem item) {
    return lineroadLibJNI.CRoadDesignManage_addIntersectItem__SWIG_1(this.cPtr, this, tagIntersectItem.getCPtr(item), item);
  }

  public boolean setIntersectItem(int index, tagIntersectItem item) {
    return lineroadLibJNI.CRoadDesignManage_setIntersectItem(this.cPtr, this, index, tagIntersectItem.getCPtr(item), item);
  }

  public boolean getIntersectItemAt(int index, tagIntersectItem item) {
    return lineroadLibJNI.CRoadDesignManage_getIntersectItem__SWIG_1(this.cPtr, this, index, tagIntersectItem.getCPtr(item), item);
  }

  /**
   * The returned wrapper is built with the ownership flag true from the handle the native call
   * returns for index.
   */
  public tagIntersectItem getIntersectItem(int index) {
    long cRef = lineroadLibJNI.CRoadDesignManage_getIntersectItem__SWIG_0(this.cPtr, this, index);
    return new tagIntersectItem(cRef, true);
  }

  public boolean removeIntersectItem(int index) {
    return lineroadLibJNI.CRoadDesignManage_removeIntersectItem(this.cPtr, this, index);
  }

  
  /**
   * clearCrossSection and clearCrossSectionSurf reach different native entries, and their items
   * are different Java types: tagCrossSectSurfItem versus tagDesignCrossSectSurfItem.
   */
  public void clearCrossSection() {
    lineroadLibJNI.CRoadDesignManage_clearCrossSection(this.cPtr, this);
  }

  public void clearCrossSectionSurf() {
    lineroadLibJNI.CRoadDesignManage_clearCrossSectionSurf(this.cPtr, this);
  }

  public int getCrossSectionSurfCount() {
    return lineroadLibJNI.CRoadDesignManage_getCrossSectionSurfCount(this.cPtr, this);
  }

  /**
   * The native integer code is mapped back to the enum through fromValue.
   */
  public CrossSectionType getCrossSectionType() {
    return CrossSectionType.fromValue(lineroadLibJNI.CRoadDesignManage_getCrossSectionType(this.cPtr, this));
  }

  public void setCrossSectionType(CrossSectionType type) {
    lineroadLibJNI.CRoadDesignManage_setCrossSectionType(this.cPtr, this, type.getValue());
  }

  public int getCrossSectionCount() {
    return lineroadLibJNI.CRoadDesignManage_getCrossSectionCount(this.cPtr, this);
  }

  public boolean setCrossSectionItem(int index, tagCrossSectSurfItem item) {
    return lineroadLibJNI.CRoadDesignManage_setCrossSectionItem(this.cPtr, this, index, tagCrossSectSurfItem.getCPtr(item), item);
  }

  public boolean addCrossSectionItem(tagCrossSectSurfItem item) {
    return lineroadLibJNI.CRoadDesignManage_addCrossSectionItem(this.cPtr, this, tagCrossSectSurfItem.getCPtr(item), item);
  }

  public boolean addCrossSectionSurfItem(tagDesignCrossSectSurfItem item) {
    return lineroadLibJNI.CRoadDesignManage_addCrossSectionSurfItem(this.cPtr, this, tagDesignCrossSectSurfItem.getCPtr(item), item);
  }

  public boolean setCrossSectionSurfItem(int index, tagDesignCrossSectSurfItem item) {
    return lineroadLibJNI.CRoadDesignManage_setCrossSectionSurfItem(this.cPtr, this, index, tagDesignCrossSectSurfItem.getCPtr(item), item);
  }

  public boolean getCrossSectionSurfItemAt(int index, tagDesignCrossSectSurfItem item) {
    return lineroadLibJNI.CRoadDesignManage_getCrossSectionSurfItem__SWIG_0(this.cPtr, this, index, tagDesignCrossSectSurfItem.getCPtr(item), item);
  }

  /**
   * Looks an item up by stake mileage instead of by index; bAfterMileage is forwarded with the
   * mileage, and the result is wrapped with the ownership flag true.
   */
  public tagCrossSectSurfItem getCrossSectionItem(double dStakeMileage, boolean bAfterMileage) {
    long cRef = lineroadLibJNI.CRoadDesignManage_getCrossSectionItem__SWIG_1(this.cPtr, this, dStakeMileage, bAfterMileage);
    return new tagCrossSectSurfItem(cRef, true);
  }

  /**
   * Index-based counterpart of the mileage lookup above, using the caller-supplied item as the
   * target.
   */
  public boolean getCrossSectionItemAt(int index, tagCrossSectSurfItem item) {
    return lineroadLibJNI.CRoadDesignManage_getCrossSectionItem__SWIG_0(this.cPtr, this, index, tagCrossSectSurfItem.getCPtr(item), item);
  }

  /**
   * Same mileage lookup as getCrossSectionItem but against the surface list, returning a
   * tagDesignCrossSectSurfItem wrapper with the ownership flag true.
   */
  public tagDesignCrossSectSurfItem getCrossSectionSurfItem(double dStakeMileage, boolean bAfterMileage) {
    long cRef = lineroadLibJNI.CRoadDesignManage_getCrossSectionSurfItem__SWIG_1(this.cPtr, this, dStakeMileage, bAfterMileage);
    return new tagDesignCrossSectSurfItem(cRef, true);
  }

  public boolean removeCrossSectionItem(int index) {
    return lineroadLibJNI.CRoadDesignManage_removeCrossSectionItem(this.cPtr, this, index);
  }

  public boolean removeCrossSectionSurfItem(int index) {
    return lineroadLibJNI.CRoadDesignManage_removeCrossSectionSurfItem(this.cPtr, this, index);
  }

  /**
   * Coordinate items follow the index-based list pattern with both add overloads and a
   * fill-the-caller get.
   */
  public void clearCoordinate() {
    lineroadLibJNI.CRoadDesignManage_clearCoordinate(this.cPtr, this);
  }

  public int getCoordinateCount() {
    return lineroadLibJNI.CRoadDesignManage_getCoordinateCount(this.cPtr, this);
  }

  public boolean addCoordinateItem(tagCoordinateItem item, int index) {
    return lineroadLibJNI.CRoadDesignManage_addCoordinateItem__SWIG_0(this.cPtr, this, tagCoordinateItem.getCPtr(item), item, index);
  }

  public boolean addCoordinateItem(tagCoordinateItem item) {
    return lineroadLibJNI.CRoadDesignManage_addCoordinateItem__SWIG_1(this.cPtr, this, tagCoordinateItem.getCPtr(item), item);
  }

  public boolean setCoordinateItem(int index, tagCoordinateItem item) {
    return lineroadLibJNI.CRoadDesignManage_setCoordinateItem(this.cPtr, this, index, tagCoordinateItem.getCPtr(item), item);
  }

  public boolean getCoordinateItem(int index, tagCoordinateItem item) {
    return lineroadLibJNI.CRoadDesignManage_getCoordinateItem(this.cPtr, this, index, tagCoordinateItem.getCPtr(item), item);
  }

  public boolean removeCoordinateItem(int index) {
    return lineroadLibJNI.CRoadDesignManage_removeCoordinateItem(this.cPtr, this, index);
  }

  
  /**
   * Road bridge items follow the same index-based list pattern as coordinates.
   */
  public void clearRoadBridge() {
    lineroadLibJNI.CRoadDesignManage_clearRoadBridge(this.cPtr, this);
  }

  public int getRoadBridgeCount() {
    return lineroadLibJNI.CRoadDesignManage_getRoadBridgeCount(this.cPtr, this);
  }

  public boolean addRoadBridgeItem(tagRoadBridgeItem item, int index) {
    return lineroadLibJNI.CRoadDesignManage_addRoadBridgeItem__SWIG_0(this.cPtr, this, tagRoadBridgeItem.getCPtr(item), item, index);
  }

  public boolean addRoadBridgeItem(tagRoadBridgeItem item) {
    return lineroadLibJNI.CRoadDesignManage_addRoadBridgeItem__SWIG_1(this.cPtr, this, tagRoadBridgeItem.getCPtr(item), item);
  }

  public boolean setRoadBridgeItem(int index, tagRoadBridgeItem item) {
    return lineroadLibJNI.CRoadDesignManage_setRoadBridgeItem(this.cPtr, this, index, tagRoadBridgeItem.getCPtr(item), item);
  }

  public boolean getRoadBridgeItem(int index, tagRoadBridgeItem item) {
    return lineroadLibJNI.CRoadDesignManage_getRoadBridgeItem(this.cPtr, this, index, tagRoadBridgeItem.getCPtr(item), item);
  }

  public boolean removeRoadBridgeItem(int index) {
    return lineroadLibJNI.CRoadDesignManage_removeRoadBridgeItem(this.cPtr, this, index);
  }

  public double getStartMileage() {
    return lineroadLibJNI.CRoadDesignManage_getStartMileage(this.cPtr, this);
  }

  /**
   * The corner values are exchanged through the four double arrays passed to the native call,
   * while the return value is the success flag; bIPOnly is forwarded unchanged.
   */
  public boolean getMapRange(double[] dLeftBottomX, double[] dLeftBottomY, double[] dRightTopX, double[] dRightTopY, boolean bIPOnly) {
    return lineroadLibJNI.CRoadDesignManage_getMapRange(this.cPtr, this, dLeftBottomX, dLeftBottomY, dRightTopX, dRightTopY, bIPOnly);
  }

  /**
   * Converts dMileage through the native call; bAfterMileage is forwarded alongside it, as in the
   * other mileage lookups.
   */
  public double getKeyMileage(double dMileage, boolean bAfterMileage) {
    return lineroadLibJNI.CRoadDesignManage_getKeyMileage(this.cPtr, this, dMileage, bAfterMileage);
  }

  public int getBrokenChainCount() {
    return lineroadLibJNI.CRoadDesignManage_getBrokenChainCount(this.cPtr, this);
  }

  /**
   * Forwards the element index and returns the native azimuth value for that element's end.
   */
  public double getElementEndAzimuth(int index) {
    return lineroadLibJNI.CRoadDesignManage_getElementEndAzimuth(this.cPtr, this, index);
  }

  public boolean getBrokenChainItem(int index, tagBrokenChainItem item) {
    return lineroadLibJNI.CRoadDesignManage_getBrokenChainItem(this.cPtr, this, index, tagBrokenChainItem.getCPtr(item), item);
  }

  /**
   * The mode crosses as its getValue() code, and the getter below maps the native code back with
   * fromValue.
   */
  public void setVtcSectionCalcMode(SectionCalcMode mode) {
    lineroadLibJNI.CRoadDesignManage_setVtcSectionCalcMode(this.cPtr, this, mode.getValue());
  }

  public SectionCalcMode getVtcSectionCalcMode() {
    return SectionCalcMode.fromValue(lineroadLibJNI.CRoadDesignManage_getVtcSectionCalcMode(this.cPtr, this));
  }

  public void clearVtcSection() {
    lineroadLibJNI.CRoadDesignManage_clearVtcSection(this.cPtr, this);
  }

  public int getVtcSectionCount() {
    return lineroadLibJNI.CRoadDesignManage_getVtcSectionCount(this.cPtr, this);
  }

  public boolean addVtcSectionItem(tagVtcSectionItem item, int index) {
    return lineroadLibJNI.CRoadDesignManage_addVtcSectionItem__SWIG_0(this.cPtr, this, tagVtcSectionItem.getCPtr(item), item, index);
  }

  public boolean addVtcSectionItem(tagVtcSectionItem item) {
    return lineroadLibJNI.CRoadDesignManage_addVtcSectionItem__SWIG_1(this.cPtr, this, tagVtcSectionItem.getCPtr(item), item);
  }

  public boolean setVtcSectionItem(int index, tagVtcSectionItem item) {
    return lineroadLibJNI.CRoadDesignManage_setVtcSectionItem(this.cPtr, this, index, tagVtcSectionItem.getCPtr(item), item);
  }

  public boolean getVtcSectionItem(int index, tagVtcSectionItem item) {
    return lineroadLibJNI.CRoadDesignManage_getVtcSectionItem(this.cPtr, this, index, tagVtcSectionItem.getCPtr(item), item);
  }

  public boolean removeVtcSectionItem(int index) {
    return lineroadLibJNI.CRoadDesignManage_removeVtcSectionItem(this.cPtr, this, index);
  }

  /**
   * Returns the native height value for dMileage; no Java-side validation of the mileage is done.
   */
  public double getVtcSectionDesignHeight(double dMileage, boolean bAfterMileage) {
    return lineroadLibJNI.CRoadDesignManage_getVtcSectionDesignHeight(this.cPtr, this, dMileage, bAfterMileage);
  }

  /**
   * Fills arrNodeList through its native handle; the offsets and mileage interval are forwarded as
   * given.
   */
  public boolean getVtcSectionNodeList(int index, double dLeftOffset, double dRightOffset, double dMileageInterval, VectorNodeNE arrNodeList) {
    return lineroadLibJNI.CRoadDesignManage_getVtcSectionNodeList(this.cPtr, this, index, dLeftOffset, dRightOffset, dMileageInterval, arrNodeList.getCPtr(arrNodeList), arrNodeList);
  }

  /**
   * Road sections are split by bAfterMileage; clearRoadSection() and getRoadSectionCount() without
   * arguments reach separate native entries.
   */
  public void clearRoadSection(boolean bAfterMileage) {
    lineroadLibJNI.CRoadDesignManage_clearRoadSection__SWIG_1(this.cPtr, this, bAfterMileage);
  }

  public int getRoadSectionCount(boolean bAfterMileage) {
    return lineroadLibJNI.CRoadDesignManage_getRoadSectionCount__SWIG_1(this.cPtr, this, bAfterMileage);
  }

  public boolean addRoadSectionItem(boolean bAfterMileage, tagRoadSectionItem item, int index) {
    return lineroadLibJNI.CRoadDesignManage_addRoadSectionItem__SWIG_0(this.cPtr, this, bAfterMileage, tagRoadSectionItem.getCPtr(item), item, index);
  }

  public boolean addRoadSectionItem(boolean bAfterMileage, tagRoadSectionItem item) {
    return lineroadLibJNI.CRoadDesignManage_addRoadSectionItem__SWIG_1(this.cPtr, this, bAfterMileage, tagRoadSectionItem.getCPtr(item), item);
  }

  public boolean setRoadSectionItem(boolean bAfterMileage, int index, tagRoadSectionItem item) {
    return lineroadLibJNI.CRoadDesignManage_setRoadSectionItem(this.cPtr, this, bAfterMileage, index, tagRoadSectionItem.getCPtr(item), item);
  }

  public boolean getRoadSectionItem(boolean bAfterMileage, int index, tagRoadSectionItem item) {
    return lineroadLibJNI.CRoadDesignManage_getRoadSectionItem(this.cPtr, this, bAfterMileage, index, tagRoadSectionItem.getCPtr(item), item);
  }

  public boolean removeRoadSectionItem(boolean bAfterMileage, int index) {
    return lineroadLibJNI.CRoadDesignManage_removeRoadSectionItem(this.cPtr, this, bAfterMileage, index);
  }

  /**
   * Forwards section group, index, mileage and side flag, and returns the native width;
   * getSectionOffset below takes only group and index.
   */
  public double getSectionWidth(boolean bAfterMileage, int index, double dMileage, boolean bLeft) {
    return lineroadLibJNI.CRoadDesignManage_getSectionWidth(this.cPtr, this, bAfterMileage, index, dMileage, bLeft);
  }

  public double getSectionOffset(boolean bAfterMileage, int index) {
    return lineroadLibJNI.CRoadDesignManage_getSectionOffset(this.cPtr, this, bAfterMileage, index);
  }

  public DesignType getRoadDesignType() {
    return DesignType.fromValue(lineroadLibJNI.CRoadDesignManage_getRoadDesignType(this.cPtr, this));
  }

  public void setRoadDesignType(DesignType type) {
    lineroadLibJNI.CRoadDesignManage_setRoadDesignType(this.cPtr, this, type.getValue());
  }

  public double getEndMileage() {
    return lineroadLibJNI.CRoadDesignManage_getEndMileage(this.cPtr, this);
  }

  public double getTotalLength() {
    return lineroadLibJNI.CRoadDesignManage_getTotalLength(this.cPtr, this);
  }

  public void setStartMileage(double dMileage) {
    lineroadLibJNI.CRoadDesignManage_setStartMileage(this.cPtr, this, dMileage);
  }

  public String getRoadName() {
    return lineroadLibJNI.CRoadDesignManage_getRoadName(this.cPtr, this);
  }

  public void setRoadName(String strName) {
    lineroadLibJNI.CRoadDesignManage_setRoadName(this.cPtr, this, strName);
  }

  public boolean isSupportRealCrossSection() {
    return lineroadLibJNI.CRoadDesignManage_isSupportRealCrossSection(this.cPtr, this);
  }

  /**
   * Runs the native element calculation and maps its integer result to RoadErrorType through
   * fromValue.
   */
  public RoadErrorType calculateElement() {
    return RoadErrorType.fromValue(lineroadLibJNI.CRoadDesignManage_calculateElement(this.cPtr, this));
  }

  /**
   * Returns the native success flag for reversing the element list.
   */
  public boolean reverseElement() {
    return lineroadLibJNI.CRoadDesignManage_reverseElement(this.cPtr, this);
  }

  public boolean isCalcChange() {
    return lineroadLibJNI.CRoadDesignManage_isCalcChange(this.cPtr, this);
  }

  /**
   * Forwards to the native entry CRoadDesignManage_isVaildMileage with dMileage unchanged.
   */
  public boolean existmileage(double dMileage) {
    return lineroadLibJNI.CRoadDesignManage_isVaildMileage(this.cPtr, this, dMileage);
  }

  public boolean isDoubleMileage(double dMileage) {
    return lineroadLibJNI.CRoadDesignManage_isDoubleMileage(this.cPtr, this, dMileage);
  }

  public void resetSymmetrySection(boolean bAfterMileage) {
    lineroadLibJNI.CRoadDesignManage_resetSymmetrySection(this.cPtr, this, bAfterMileage);
  }

  /**
   * Forwards to the native designCalculate entry with the MakeType code and both scale factors,
   * mapping the integer result to RoadErrorType.
   */
  public RoadErrorType calculateDesignCrossSection(MakeType type, double dLeftScale, double dRightScale) {
    return RoadErrorType.fromValue(lineroadLibJNI.CRoadDesignManage_designCalculate(this.cPtr, this, type.getValue(), dLeftScale, dRightScale));
  }

  public double getDesignHeight(double dStakeMileage, boolean bAfterMileage, double dLeftOffset, double dRightOffset) {
    return lineroadLibJNI.CRoadDesignManage_getDesignHeight(this.cPtr, this, dStakeMileage, bAfterMileage, dLeftOffset, dRightOffset);
  }

  /**
   * Builds a cross-section item for a station mileage; interval and left offset are forwarded, and
   * the returned handle is wrapped with the ownership flag true.
   */
  public tagCrossSectionItem getRoadCrossSectionItem(double dStationMileage, boolean bAfterMileage, double dInterval, double dLeftOffset) {
    long cRef = lineroadLibJNI.CRoadDesignManage_getRoadCrossSectionItem(this.cPtr, this, dStationMileage, bAfterMileage, dInterval, dLeftOffset);
    return new tagCrossSectionItem(cRef, true);
  }

  /**
   * The four getAssistRoadNodeList variants select different native overloads by argument set
   * (rectangle, rectangle with bInside, mileage range with offsets, section index with offsets),
   * and all fill arrInterPoint.
   */
  public boolean getAssistRoadNodeListByRect(tagRect boundRect, boolean bAfterMileage, int nMode, double dMileageBegin,
                                         double dMileageEnd, VectorNodeNE arrInterPoint) {
    return lineroadLibJNI.CRoadDesignManage_getAssistRoadNodeList__SWIG_2(this.cPtr, this, tagRect.getCPtr(boundRect), boundRect, bAfterMileage, nMode, dMileageBegin, dMileageEnd, arrInterPoint.getCPtr(arrInterPoint), arrInterPoint);
  }

  /**
   * Same as the rectangle query above plus the bInside flag, which reaches a separate native
   * entry.
   */
  public boolean getAssistRoadNodeListByRectFlag(tagRect boundRect, boolean bAfterMileage, int nMode, double dMileageBegin,
                                         double dMileageEnd, VectorNodeNE arrInterPoint, boolean bInside) {
    return lineroadLibJNI.CRoadDesignManage_getAssistRoadNodeList__SWIG_3(this.cPtr, this, tagRect.getCPtr(boundRect), boundRect, bAfterMileage, nMode, dMileageBegin, dMileageEnd, arrInterPoint.getCPtr(arrInterPoint), arrInterPoint, bInside);
  }

  public boolean getAssistRoadNodeListByRange(double dMileageBegin, double dMileageEnd, double dOffsetLeft,
                                 double dOffsetRight, VectorNodeNE arrInterPoint) {
    return lineroadLibJNI.CRoadDesignManage_getAssistRoadNodeList__SWIG_1(this.cPtr, this, dMileageBegin, dMileageEnd, dOffsetLeft, dOffsetRight, arrInterPoint.getCPtr(arrInterPoint), arrInterPoint);
  }

  public boolean getAssistRoadNodeListByIndex(boolean bAfterMileage, int nIndex, double dOffsetLeft, double dOffsetRight,
                                  VectorNodeNE arrInterPoint) {
    return lineroadLibJNI.CRoadDesignManage_getAssistRoadNodeList__SWIG_0(this.cPtr, this, bAfterMileage, nIndex, dOffsetLeft, dOffsetRight, arrInterPoint.getCPtr(arrInterPoint), arrInterPoint);
  }

  /**
   * The four getValidIndexList overloads each reach their own native entry by how many of
   * bBeginSection, bEndSection and bVIP are given, filling vIndex through its handle.
   */
  public boolean getValidIndexList(VectorInt vIndex) {
    return lineroadLibJNI.CRoadDesignManage_getValidIndexList__SWIG_3(this.cPtr, this, vIndex.getCPtr(vIndex), vIndex);
  }

  public boolean getValidIndexList(VectorInt vIndex, boolean bBeginSection) {
    return lineroadLibJNI.CRoadDesignManage_getValidIndexList__SWIG_2(this.cPtr, this, vIndex.getCPtr(vIndex), vIndex, bBeginSection);
  }

  public boolean getValidIndexList(VectorInt vIndex, boolean bBeginSection, boolean bEndSection) {
    return lineroadLibJNI.CRoadDesignManage_getValidIndexList__SWIG_1(this.cPtr, this, vIndex.getCPtr(vIndex), vIndex, bBeginSection, bEndSection);
  }

  public boolean getValidIndexList(VectorInt vIndex, boolean bBeginSection, boolean bEndSection, boolean bVIP) {
    return lineroadLibJNI.CRoadDesignManage_getValidIndexList__SWIG_0(this.cPtr, this, vIndex.getCPtr(vIndex), vIndex, bBeginSection, bEndSection, bVIP);
  }

  /**
   * Fills the caller's tagStakeNode, passed via nativeHandleOf, for the given mileage and offsets,
   * and returns the success flag.
   */
  public boolean getNodeFormMileage(double dMileage, boolean bEndMileage, double dLeftOffset, double dRightOffset, tagStakeNode node) {
    return lineroadLibJNI.CRoadDesignManage_getNodeFormMileage(this.cPtr, this, dMileage, bEndMileage, dLeftOffset, dRightOffset, tagStakeNode.nativeHandleOf(node), node);
  }

  /**
   * The three getNodeList variants are told apart by their arguments (start mileage, rectangle
   * with interval, rectangle with interval and bInside), and all fill the passed node vector.
   */
  public boolean getNodeListByMileage(double dStartMileage, VectorNodeNE arrNodeList) {
    return lineroadLibJNI.CRoadDesignManage_getNodeList__SWIG_0(this.cPtr, this, dStartMileage, arrNodeList.getCPtr(arrNodeList), arrNodeList);
  }

  public boolean getNodeListByRect(tagRect boundRect, double dIntervalMax, VectorNodeNE arrInterPoint) {
    return lineroadLibJNI.CRoadDesignManage_getNodeList__SWIG_1(this.cPtr, this, tagRect.getCPtr(boundRect), boundRect, dIntervalMax, arrInterPoint.getCPtr(arrInterPoint), arrInterPoint);
  }

  public boolean getNodeListByRectFlag(tagRect boundRect, double dIntervalMax, VectorNodeNE arrInterPoint, boolean bInside) {
    return lineroadLibJNI.CRoadDesignManage_getNodeList__SWIG_2(this.cPtr, this, tagRect.getCPtr(boundRect), boundRect, dIntervalMax, arrInterPoint.getCPtr(arrInterPoint), arrInterPoint, bInside);
  }

  /**
   * Returns the native index of the cross section nearest dMileage in the group picked by
   * bAfterMileage.
   */
  public int getNearestCrossSectionIndex(double dMileage, boolean bAfterMileage) {
    return lineroadLibJNI.CRoadDesignManage_getNearestCrossSectionIndex(this.cPtr, this, dMileage, bAfterMileage);
  }

  /**
   * Parameterless counterparts of clearRoadSection(bAfterMileage) and
   * getRoadSectionCount(bAfterMileage), reaching separate native entries.
   */
  public void clearRoadSection() {
    lineroadLibJNI.CRoadDesignManage_clearRoadSection__SWIG_0(this.cPtr, this);
  }

  public int getRoadSectionCount() {
    return lineroadLibJNI.CRoadDesignManage_getRoadSectionCount__SWIG_0(this.cPtr, this);
  }

  public int getItemCount() {
    return lineroadLibJNI.CRoadDesignManage_getItemCount(this.cPtr, this);
  }

  public int getRoadNodeCount() {
    return lineroadLibJNI.CRoadDesignManage_getRoadNodeCount(this.cPtr, this);
  }

  /**
   * Road nodes pass their handle through nativeHandleOf, as slope items do; the indexed and
   * unindexed adds reach separate native entries.
   */
  public boolean addRoadNodeItem(tagStakeNode item, int index) {
    return lineroadLibJNI.CRoadDesignManage_addRoadNodeItem__SWIG_0(this.cPtr, this, tagStakeNode.nativeHandleOf(item), item, index);
  }

  public boolean addRoadNodeItem(tagStakeNode item) {
    return lineroadLibJNI.CRoadDesignManage_addRoadNodeItem__SWIG_1(this.cPtr, this, tagStakeNode.nativeHandleOf(item), item);
  }

  /**
   * Out-parameter read of a road node into the caller's tagStakeNode, returning the native success
   * flag.
   */
  public boolean getRoadNodeItem(int index, tagStakeNode item) {
    return lineroadLibJNI.CRoadDesignManage_getRoadNodeItem(this.cPtr, this, index, tagStakeNode.nativeHandleOf(item), item);
  }
}
