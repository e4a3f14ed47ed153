#!/usr/bin/env python3
"""Writes the Robolectric stand-ins for the program's SWIG native libraries (coordinate conversion,
road design, NMEA parsing, triangulation), whose .so files are not part of the program.

For each JNI class given, stubs/robolectric-host/<package>/Shadow<Class>.java is written: a shadow
with callNativeMethodsByDefault = false (Robolectric answers every other native with 0/false/null),
whose methods keep the libraries' plain struct memory in nativehost.NativeHeap:
  new_X(...)      -> a fresh handle (a copy when its one argument is another X)
  delete_X(h)     -> frees it
  X_f_set / _get  -> the member f of handle h (struct members: a handle of their own, copied on set)
  X_equal(a, b)   -> same members
  NAME_get()      -> constants: PI is pi; enum values count up in the order the enum declares them
  X_assign/_set(h, other), X_clear(h) -> copy, clear
  other natives returning a handle -> an inner struct (the same one for a getter without arguments)
                     or a fresh empty one, so wrappers never see a null handle;
  X_setF(h, x, v...) with an X_getF(h, x) -> the manager's value F kept (its first argument), and read
                     back (INITIAL gives the value a fresh manager starts with; else 0/false/"")
  other natives returning a String -> "" (a native std::string is never null)
  the natives named in DELEGATE -> the hand-written engines in stubs/robolectric-host/nativehost
                     (NMEA parsing, the parser's satellite list and tilt survey switch; coordinate conversion BLH <-> NEh
                     / XYZ; conversion parameters from control points; mileage text; the stakeout line list).
Run from the project root:  python3 tools/gen-jni-shadows.py src/main/java/com/melvilor/coordconvert/coordinateconvertlibJNI.java ..."""
import os, re, sys

DEFAULTS = {"boolean": "false", "String": '""', "long": "0L", "int": "0"}

# engines with a hand-written stand-in (stubs/robolectric-host/nativehost): native -> body, {0}, {1}... the arguments
DELEGATE = {
    "NmeaParseManage_processParse": "return NmeaEngine.parse({0}, {2}, {3});",
    "NmeaParseManage_getLocationItem": "return NmeaEngine.locationItem({0});",
    "NmeaParseManage_regOutputListener": "NmeaEngine.listen({0}, {3});",
    "NmeaParseManage_unRegOutputListener": "NmeaEngine.listen({0}, null);",
    "NmeaParseManage_getResultGGA": "return NmeaEngine.lastGga({0});",
    "NmeaParseManage_clear": "NmeaEngine.clear({0});",
    "tagDateTime_toString": "return NmeaEngine.dateText({0});",
    "CStakeLineManage_add__SWIG_0": "return ListEngine.add({0}, {2}, {4});",
    "CStakeLineManage_add__SWIG_1": "return ListEngine.add({0}, {2});",
    "CStakeLineManage_remove": "return ListEngine.remove({0}, {2});",
    "CStakeLineManage_set": "return ListEngine.set({0}, {2}, {3});",
    "CStakeLineManage_getItem": "return ListEngine.getItem({0}, {2}, {3});",
    "CStakeLineManage_get": "return ListEngine.get({0}, {2});",
    "CStakeLineManage_size": "return ListEngine.size({0});",
    "CStakeLineManage_clear": "ListEngine.clear({0});",
    "new_CStakeLineManage": "return ListEngine.lineList();",
    "tagPolylineItem_stakeCalculate": "return LineEngine.stake({0}, {2}, {3}, {4}, {5});",
    "tagPolylineItem_getLengthValue": "return LineEngine.length({0});",
    "tagPolylineItem_getHeightDiffValue": "return LineEngine.heightDiff({0});",
    "tagPolylineItem_parseString": "CoordEngine.parseStruct({0}, {2});",
    "tagPolylineItem_toString": "return CoordEngine.structText({0});",
    "CStakePointManage_add__SWIG_0": "return ListEngine.add({0}, {2}, {4});",
    "CStakePointManage_add__SWIG_1": "return ListEngine.add({0}, {2});",
    "CStakePointManage_remove": "return ListEngine.remove({0}, {2});",
    "CStakePointManage_set": "return ListEngine.set({0}, {2}, {3});",
    "CStakePointManage_getItem": "return ListEngine.getItem({0}, {2}, {3});",
    "CStakePointManage_get": "return ListEngine.get({0}, {2});",
    "CStakePointManage_size": "return ListEngine.size({0});",
    "CStakePointManage_clear": "ListEngine.clear({0});",
    "CStakePointManage_getLatestIndex": "return LineEngine.nearest({0}, {2}, {3});",
    "CStakePointManage_setStakeMask": "return LineEngine.mark({0}, {2}, {3});",
    "CStakePointManage_stakeCalculate": "return LineEngine.stakeToNode({0}, {2}, {3}, {4}, {5}, {6});",
    "tagDateTime_parseString": "NmeaEngine.parseDate({0}, {2});",
    "CCoordinateConvert_setSrcEllipsoidParameter": 'CoordEngine.setPart({0}, "CCoordinateConvert_getSrcEllipsoidParameter", {2});',
    "CCoordinateConvert_setDestEllipsoidParameter": 'CoordEngine.setPart({0}, "CCoordinateConvert_getDestEllipsoidParameter", {2});',
    "CCoordinateConvert_setProjectionParameter": 'CoordEngine.setPart({0}, "CCoordinateConvert_getProjectionParameter", {2});',
    "CCoordinateConvert_setDatumTransformParameter": 'CoordEngine.setPart({0}, "CCoordinateConvert_getDatumTransformParameter", {2});',
    "CCoordinateConvert_setCoordinateSystemParameter": "CoordEngine.setSystem({0}, {2});",
    "CCoordinateConvert_BLHtoNEh__SWIG_0": "CoordEngine.blhToNeh({0}, {2}, {4});",
    "CCoordinateConvert_BLHtoNEh__SWIG_1": "CoordEngine.blhToNeh({0}, {2}, {4});",
    "CCoordinateConvert_BLH2NEh": "CoordEngine.blhToNeh({0}, {2}, {4});",
    "CCoordinateConvert_NEhtoBLH__SWIG_0": "CoordEngine.nehToBlh({0}, {2}, {4});",
    "CCoordinateConvert_NEhtoBLH__SWIG_1": "CoordEngine.nehToBlh({0}, {2}, {4});",
    "CCoordinateConvert_NEh2BLH": "CoordEngine.nehToBlh({0}, {2}, {4});",
    "CCoordinateConvert_BLHtoXYZ": "CoordEngine.blhToXyz({0}, {2}, {4});",
    "CCoordinateConvert_XYZtoBLH": "CoordEngine.xyzToBlh({0}, {2}, {4});",
    "CCoordinateConvert_getGridScaleFactor": "return CoordEngine.gridScaleFactor({0}, {2}, {3}, {4});",
    "CCoordinateConvert_getElevScaleFactor": "return CoordEngine.elevScaleFactor({0}, {2});",
    "CCoordinateConvert_setHorizontalTransformParameter": 'CoordEngine.setPart({0}, "CCoordinateConvert_getHorizontalTransformParameter", {2});',
    "CCoordinateConvert_setVerticalTransformParameter": 'CoordEngine.setPart({0}, "CCoordinateConvert_getVerticalTransformParameter", {2});',
    "CCoordinateConvert_setCorrectParameter": 'CoordEngine.setPart({0}, "CCoordinateConvert_getCorrectParameter", {2});',
    "CCalculateConvertParameter_add": "return CalibrationEngine.add({0}, {2});",
    "CCalculateConvertParameter_size": "return CalibrationEngine.size({0});",
    "CCalculateConvertParameter_get": "return CalibrationEngine.get({0}, {2}, {3});",
    "CCalculateConvertParameter_set": "return CalibrationEngine.set({0}, {2}, {3});",
    "CCalculateConvertParameter_removeAt": "return CalibrationEngine.removeAt({0}, {2});",
    "CCalculateConvertParameter_clear": "CalibrationEngine.clear({0});",
    "CCalculateConvertParameter_setCoordinateSystemParameter": 'CalibrationEngine.setPart({0}, "system", {2});',
    "CCalculateConvertParameter_setCalculateParameter": 'CalibrationEngine.setPart({0}, "config", {2});',
    "CCalculateConvertParameter_getCalculateParameter": 'return NativeHeap.member({0}, "config");',
    "CCalculateConvertParameter_getCalculateResultParameter": 'return NativeHeap.member({0}, "result");',
    "CCalculateConvertParameter_calculateHAndVParam": "return CalibrationEngine.calculateHAndV({0}, {2}, {3}, {4});",
    "CCalculateConvertParameter_calculatePrecision": "return CalibrationEngine.calculatePrecision({0});",
    "new_tagMileageItem__SWIG_1": "return MileageEngine.create({0}, 0);",
    "new_tagMileageItem__SWIG_2": "return MileageEngine.create({0}, {1});",
    "tagMileageItem_getTitle": "return MileageEngine.title({0});",
    "tagMileageItem_toString__SWIG_0": "return MileageEngine.text({0}, {2}, {3});",
    "tagMileageItem_toString__SWIG_1": "return MileageEngine.text({0}, {2}, true);",
    "tagEllipsoidParameter_parseString": "CoordEngine.parseEllipsoid({0}, {2});",
    "tagEllipsoidParameter_toString": "return CoordEngine.ellipsoidText({0});",
    "tagCoordinateSystemParameter_parseString": "return CoordEngine.parseStruct({0}, {2});",
    "tagCoordinateSystemParameter_toString": "return CoordEngine.structText({0});",
    "tagProjectParameter_parseString": "CoordEngine.parseStruct({0}, {2});",
    "tagProjectParameter_toString": "return CoordEngine.structText({0});",
    "tagDatumTransformParameter_parseString": "CoordEngine.parseStruct({0}, {2});",
    "tagDatumTransformParameter_toString": "return CoordEngine.structText({0});",
    "tagHorizontalTransformParameter_parseString": "CoordEngine.parseStruct({0}, {2});",
    "tagHorizontalTransformParameter_toString": "return CoordEngine.structText({0});",
    "tagVerticalTransformParameter_parseString": "CoordEngine.parseStruct({0}, {2});",
    "tagVerticalTransformParameter_toString": "return CoordEngine.structText({0});",
    "tagCorrectParameter_parseString": "CoordEngine.parseStruct({0}, {2});",
    "tagCorrectParameter_toString": "return CoordEngine.structText({0});",
    "tagItrfParameter_parseString": "CoordEngine.parseStruct({0}, {2});",
    "tagItrfParameter_toString": "return CoordEngine.structText({0});",
    "tagControlPointItem_parseString": "CoordEngine.parseStruct({0}, {2});",
    "tagControlPointItem_toString": "return CoordEngine.structText({0});",
    # the TIN engine (stubs/robolectric-host/nativehost/TinEngine.java, DxfEngine.java)
    "tagTriangleItem_getArea": "return TinEngine.area({0});",
    "tagTriangleItem_getArea3D": "return TinEngine.area3d({0});",
    "tagTriangleItemList_isEmpty": "return ListEngine.size({0}) == 0;",
    "tagTriangleItemList_clear": "ListEngine.clear({0});",
    "tagTriangleItemList_size": "return ListEngine.size({0});",
    "tagTriangleItemList_get": "return ListEngine.stored({0}, {2});",
    "tagTriangleItemList_add": "ListEngine.add({0}, {2});",
    "tagTriangleItemList_set": "ListEngine.set({0}, {2}, {3});",
    "CadFileReader_loadFile": "return DxfEngine.load({2}, {4});",
    "CStakeTriangleManage_clear": "TinEngine.clear({0});",
    "CStakeTriangleManage_loadFile": "return TinEngine.loadFile({0}, {2});",
    "CStakeTriangleManage_addAll": "TinEngine.addAll({0}, {2});",
    "CStakeTriangleManage_add__SWIG_1": "return ListEngine.add({0}, {2});",
    "CStakeTriangleManage_size": "return ListEngine.size({0});",
    "CStakeTriangleManage_get__SWIG_0": "return ListEngine.get({0}, {2});",
    "CStakeTriangleManage_get__SWIG_1": "return ListEngine.getItem({0}, {2}, {3});",
    "CStakeTriangleManage_itemInRect": "return TinEngine.inRect({0}, {2}, {3}, {4}, {5}, {6});",
    "CStakeTriangleManage_setDatumPalne": "TinEngine.setDatum({0}, {2});",
    "CStakeTriangleManage_stakeCalculate": "return TinEngine.stake({0}, {2}, {3}, {4}, {5});",
    "CTriangleNetCalculate_setObjectElevation": 'NativeHeap.set({0}, "elevation", {2});',
    "CTriangleNetCalculate_size": "return ListEngine.size({0});",
    "CTriangleNetCalculate_clear": "TinEngine.clear({0});",
    "CTriangleNetCalculate_addPoint": 'return TinEngine.addPoint({0}, "points", {2}, {3}, {4});',
    "CTriangleNetCalculate_addRangePoint": 'return TinEngine.addPoint({0}, "range", {2}, {3}, {4});',
    "CTriangleNetCalculate_add": "return ListEngine.add({0}, {2});",
    "CTriangleNetCalculate_addBasicTriangle": 'return ListEngine.add(NativeHeap.member({0}, "base"), {2});',
    "CTriangleNetCalculate_calculateTriangulate": "TinEngine.triangulate({0}, {2});",
    "CTriangleNetCalculate_get": "return ListEngine.get({0}, {2});",
    "CTriangleNetCalculate_calculateVolume": "return TinEngine.volume({0}, {2}, {3});",
    "CTriangleVolume_clear": "TinEngine.clear({0});",
    "CTriangleVolume_setElevation": 'NativeHeap.set({0}, "elevation", {2});',
    "CTriangleVolume_setTriangleItem": "ListEngine.clear({0}); ListEngine.add({0}, {2});",
    "CTriangleVolume_addBasicTriangle": 'ListEngine.add(NativeHeap.member({0}, "base"), {2});',
    "CTriangleVolume_calculateVolume": "return TinEngine.volume({0}, {2}, {3});",
    # NMEA engine: the satellite list (each whole GSV set) and the tilt survey switch the parser keeps
    "NmeaParseManage_enableTiltSurvey": 'NativeHeap.set({0}, "tiltSurvey", {2});',
    "NmeaParseManage_isEnableTiltSurvey": 'return NativeHeap.flag({0}, "tiltSurvey");',
    "NmeaParseManage_isValidTiltSurvey": "return NmeaEngine.validTilt({0});",
    "tagVectorSatelliteInfoList_size": "return ListEngine.size({0});",
    "tagVectorSatelliteInfoList_clear": "ListEngine.clear({0});",
    "tagVectorSatelliteInfoList_add": "ListEngine.add({0}, {2});",
    "tagVectorSatelliteInfoList_get": "return ListEngine.at({0}, {2});",
    # the coordinate engine: datums, seven parameters, ITRF, system files, RTCM systems
    "CCoordinateConvert_BLHtoBLH__SWIG_0": "CoordEngine.blhToBlh({0}, {2}, {4});",
    "CCoordinateConvert_setItrfParameter": 'CoordEngine.setPart({0}, "CCoordinateConvert_getItrfParameter", {2});',
    "CCoordinateConvert_setItrfVelocity": "CoordEngine.setItrfVelocity({0}, {2}, {3}, {4});",
    "CCoordinateConvert_BLHtoBLH_Itrf": "CoordEngine.blhToBlhItrf({0}, {2}, {4}, {6}, {8}, {9}, {10});",
    "CCalculateConvertParameter_calculateSevernParam": "return CalibrationEngine.calculateSeven({0});",
    "CCoordinateSystemManage_initialize": "NativeHeap.clear({0});",
    "CCoordinateSystemManage_getCoordinateSystemParameter": 'return NativeHeap.copyOf(NativeHeap.member({0}, "CCoordinateSystemManage_getCoordinateSystemParameter"));',
    "CCoordinateSystemManage_setCoordinateSystemParameter": 'NativeHeap.copyInto({2}, NativeHeap.member({0}, "CCoordinateSystemManage_getCoordinateSystemParameter"));',
    "CCoordinateSystemManage_save": "return CoordEngine.saveSystem({0}, {2});",
    "CCoordinateSystemManage_read": "return CoordEngine.readSystem({0}, {2});",
    "CCoordinateSystemManage_setEncrypt": 'NativeHeap.set({0}, "encrypt", {2});',
    "CCoordinateSystemManage_isEncrypt": 'return NativeHeap.flag({0}, "encrypt");',
    "new_tagRtcmCoordinateSystemParameter": "long h = NativeHeap.alloc();\n    RtcmEngine.init(h);\n    return h;",
    "tagRtcmCoordinateSystemParameter_clear": "NativeHeap.clear({0});\n    RtcmEngine.init({0});",
    "tagRtcmCoordinateSystemParameter_isVaild": "return RtcmEngine.isValid({0});",
    "tagRtcmCoordinateSystemParameter_parseString": "return CoordEngine.parseStruct({0}, {2});",
    "tagRtcmCoordinateSystemParameter_toString": "return CoordEngine.structText({0});",
    "tagRtcmCoordinateSystemParameter_read": "return CoordEngine.readStruct({0}, {2});",
    "tagRtcmCoordinateSystemParameter_save": "return CoordEngine.writeText({2}, CoordEngine.structText({0}));",
    "new_CRtcm31Convert": "return RtcmEngine.create();",
    "CRtcm31Convert_clear": "RtcmEngine.clear({0});",
    "CRtcm31Convert_getCoordinateSystemParameter": "return RtcmEngine.parameter({0});",
    "CRtcm31Convert_getRtcmCoordinateSystemParameter": "return RtcmEngine.parameter({0});",
    "CRtcm31Convert_setCoordinateSystemParameter": "RtcmEngine.setParameter({0}, {2});",
    "CRtcm31Convert_process": "return RtcmEngine.process({0}, {2}, {3});",
    "CRtcm31Convert_processRTK": "return RtcmEngine.process({0}, {2}, {3});",
    "CRtcm31Convert_BLHtoBLH": "return RtcmEngine.blhToBlh({0}, {2}, {4});",
    "CRtcm31Convert_BLHtoNEh": "return RtcmEngine.blhToNeh({0}, {2}, {4});",
    "CRtcm31Convert_NEhtoBLH": "return RtcmEngine.nehToBlh({0}, {2}, {4});",
    "CRtcm31Convert_getGridScaleFactor": "return RtcmEngine.gridScaleFactor({0}, {2}, {3}, {4});",
    "CRtcm31Convert_getElevScaleFactor": "return RtcmEngine.elevScaleFactor({0}, {2});",
    # the curve engine: curves laid out as element roads on the curve manager; extent of a stake point list
    "CStakeCurveManage_calcLineBy2Points": "return CurveEngine.line({1}, {2}, {3}, {4}, {5}, {6}, {7});",
    "CStakeCurveManage_calcByIntersectPt": "return CurveEngine.intersection({1}, {2}, {3}, {4}, {5}, {6}, {7}, {8}, {9}, {10});",
    "CStakeCurveManage_calcBy2Point": "return CurveEngine.twoPoints({1}, {2}, {3}, {4}, {5}, {6}, {7}, {8}, {9}, {10}, {11});",
    "CStakeCurveManage_calcBy3Point": "return CurveEngine.threePoints({1}, {2}, {3}, {4}, {5}, {6}, {7}, {8}, {9});",
    "CStakeCurveManage_calcTransitionCurve": "return CurveEngine.transition({1}, {2}, {3}, {4}, {5}, {6}, {7}, {8}, {9}, {10});",
    "CStakePointManage_getMapRange": "return CurveEngine.range({0}, {2}, {3}, {4}, {5}, {6});",
}

# the road design engine (nativehost/RoadEngine): road design, road stakeout, the road items and node vectors
DELEGATE.update({
    'CRoadDesignManage_addElementItem__SWIG_0': 'return RoadEngine.add({0}, "elements", {2}, {4});',
    'CRoadDesignManage_addElementItem__SWIG_1': 'return RoadEngine.add({0}, "elements", {2}, -1);',
    'CRoadDesignManage_setElementItem': 'return RoadEngine.set({0}, "elements", {2}, {3});',
    'CRoadDesignManage_removeElementItem': 'return RoadEngine.remove({0}, "elements", {2});',
    'CRoadDesignManage_addIntersectItem__SWIG_0': 'return RoadEngine.add({0}, "intersects", {2}, {4});',
    'CRoadDesignManage_addIntersectItem__SWIG_1': 'return RoadEngine.add({0}, "intersects", {2}, -1);',
    'CRoadDesignManage_setIntersectItem': 'return RoadEngine.set({0}, "intersects", {2}, {3});',
    'CRoadDesignManage_removeIntersectItem': 'return RoadEngine.remove({0}, "intersects", {2});',
    'CRoadDesignManage_addCoordinateItem__SWIG_0': 'return RoadEngine.add({0}, "coordinates", {2}, {4});',
    'CRoadDesignManage_addCoordinateItem__SWIG_1': 'return RoadEngine.add({0}, "coordinates", {2}, -1);',
    'CRoadDesignManage_setCoordinateItem': 'return RoadEngine.set({0}, "coordinates", {2}, {3});',
    'CRoadDesignManage_getCoordinateItem': 'return RoadEngine.get({0}, "coordinates", {2}, {3});',
    'CRoadDesignManage_removeCoordinateItem': 'return RoadEngine.remove({0}, "coordinates", {2});',
    'CRoadDesignManage_addVtcSectionItem__SWIG_0': 'return RoadEngine.add({0}, "vtcSections", {2}, {4});',
    'CRoadDesignManage_addVtcSectionItem__SWIG_1': 'return RoadEngine.add({0}, "vtcSections", {2}, -1);',
    'CRoadDesignManage_setVtcSectionItem': 'return RoadEngine.set({0}, "vtcSections", {2}, {3});',
    'CRoadDesignManage_getVtcSectionItem': 'return RoadEngine.get({0}, "vtcSections", {2}, {3});',
    'CRoadDesignManage_removeVtcSectionItem': 'return RoadEngine.remove({0}, "vtcSections", {2});',
    'CRoadDesignManage_addBrokenChainItem__SWIG_0': 'return RoadEngine.add({0}, "brokenChains", {2}, {4});',
    'CRoadDesignManage_addBrokenChainItem__SWIG_1': 'return RoadEngine.add({0}, "brokenChains", {2}, -1);',
    'CRoadDesignManage_setBrokenChainItem': 'return RoadEngine.set({0}, "brokenChains", {2}, {3});',
    'CRoadDesignManage_getBrokenChainItem': 'return RoadEngine.get({0}, "brokenChains", {2}, {3});',
    'CRoadDesignManage_removeBrokenChainItem': 'return RoadEngine.remove({0}, "brokenChains", {2});',
    'CRoadDesignManage_addRoadNodeItem__SWIG_0': 'return RoadEngine.add({0}, "roadNodes", {2}, {4});',
    'CRoadDesignManage_addRoadNodeItem__SWIG_1': 'return RoadEngine.add({0}, "roadNodes", {2}, -1);',
    'CRoadDesignManage_getRoadNodeItem': 'return RoadEngine.get({0}, "roadNodes", {2}, {3});',
    'CRoadDesignManage_addRoadBridgeItem__SWIG_0': 'return RoadEngine.add({0}, "roadBridges", {2}, {4});',
    'CRoadDesignManage_addRoadBridgeItem__SWIG_1': 'return RoadEngine.add({0}, "roadBridges", {2}, -1);',
    'CRoadDesignManage_setRoadBridgeItem': 'return RoadEngine.set({0}, "roadBridges", {2}, {3});',
    'CRoadDesignManage_getRoadBridgeItem': 'return RoadEngine.get({0}, "roadBridges", {2}, {3});',
    'CRoadDesignManage_removeRoadBridgeItem': 'return RoadEngine.remove({0}, "roadBridges", {2});',
    'CRoadDesignManage_addConicalSlopeItem__SWIG_0': 'return RoadEngine.add({0}, "conicalSlopes", {2}, {4});',
    'CRoadDesignManage_addConicalSlopeItem__SWIG_1': 'return RoadEngine.add({0}, "conicalSlopes", {2}, -1);',
    'CRoadDesignManage_setConicalSlopeItem': 'return RoadEngine.set({0}, "conicalSlopes", {2}, {3});',
    'CRoadDesignManage_getConicalSlopeItem': 'return RoadEngine.get({0}, "conicalSlopes", {2}, {3});',
    'CRoadDesignManage_removeConicalSlopeItem': 'return RoadEngine.remove({0}, "conicalSlopes", {2});',
    'CRoadDesignManage_getElementItem__SWIG_1': 'return RoadEngine.get({0}, "elements", {2}, {3});',
    'CRoadDesignManage_getElementItem__SWIG_0': 'return RoadEngine.get({0}, "elements", {2});',
    'CRoadDesignManage_getIntersectItem__SWIG_1': 'return RoadEngine.get({0}, "intersects", {2}, {3});',
    'CRoadDesignManage_getIntersectItem__SWIG_0': 'return RoadEngine.get({0}, "intersects", {2});',
    'CRoadDesignManage_clearElement': 'RoadEngine.clear({0}, "elements");',
    'CRoadDesignManage_getElementCount': 'return RoadEngine.count({0}, "elements");',
    'CRoadDesignManage_clearIntersect': 'RoadEngine.clear({0}, "intersects");',
    'CRoadDesignManage_getIntersectCount': 'return RoadEngine.count({0}, "intersects");',
    'CRoadDesignManage_clearCoordinate': 'RoadEngine.clear({0}, "coordinates");',
    'CRoadDesignManage_getCoordinateCount': 'return RoadEngine.count({0}, "coordinates");',
    'CRoadDesignManage_clearVtcSection': 'RoadEngine.clear({0}, "vtcSections");',
    'CRoadDesignManage_getVtcSectionCount': 'return RoadEngine.count({0}, "vtcSections");',
    'CRoadDesignManage_clearBrokenChain': 'RoadEngine.clear({0}, "brokenChains");',
    'CRoadDesignManage_getBrokenChainCount': 'return RoadEngine.count({0}, "brokenChains");',
    'CRoadDesignManage_clearRoadBridge': 'RoadEngine.clear({0}, "roadBridges");',
    'CRoadDesignManage_getRoadBridgeCount': 'return RoadEngine.count({0}, "roadBridges");',
    'CRoadDesignManage_clearConicalSlope': 'RoadEngine.clear({0}, "conicalSlopes");',
    'CRoadDesignManage_getConicalSlopeCount': 'return RoadEngine.count({0}, "conicalSlopes");',
    'CRoadDesignManage_clearCrossSection': 'RoadEngine.clear({0}, "crossSections");',
    'CRoadDesignManage_getCrossSectionCount': 'return RoadEngine.count({0}, "crossSections");',
    'CRoadDesignManage_clearCrossSectionSurf': 'RoadEngine.clear({0}, "crossSectionSurfs");',
    'CRoadDesignManage_getCrossSectionSurfCount': 'return RoadEngine.count({0}, "crossSectionSurfs");',
    'CRoadDesignManage_getRoadNodeCount': 'return RoadEngine.count({0}, "roadNodes");',
    'CRoadDesignManage_getCrossSectionItem__SWIG_0': 'return RoadEngine.get({0}, "crossSections", {2}, {3});',
    'CRoadDesignManage_getCrossSectionItem__SWIG_1': 'return RoadEngine.nearest({0}, "crossSections", {2}, {3});',
    'CRoadDesignManage_setCrossSectionItem': 'return RoadEngine.set({0}, "crossSections", {2}, {3});',
    'CRoadDesignManage_addCrossSectionItem': 'return RoadEngine.add({0}, "crossSections", {2}, -1);',
    'CRoadDesignManage_removeCrossSectionItem': 'return RoadEngine.remove({0}, "crossSections", {2});',
    'CRoadDesignManage_getCrossSectionSurfItem__SWIG_0': 'return RoadEngine.get({0}, "crossSectionSurfs", {2}, {3});',
    'CRoadDesignManage_getCrossSectionSurfItem__SWIG_1': 'return RoadEngine.nearest({0}, "crossSectionSurfs", {2}, {3});',
    'CRoadDesignManage_setCrossSectionSurfItem': 'return RoadEngine.set({0}, "crossSectionSurfs", {2}, {3});',
    'CRoadDesignManage_addCrossSectionSurfItem': 'return RoadEngine.add({0}, "crossSectionSurfs", {2}, -1);',
    'CRoadDesignManage_removeCrossSectionSurfItem': 'return RoadEngine.remove({0}, "crossSectionSurfs", {2});',
    'CRoadDesignManage_getNearestCrossSectionIndex': 'return RoadEngine.nearestIndex({0}, "crossSections", {2}, {3});',
    'CRoadDesignManage_getRoadSectionItem': 'return RoadEngine.get({0}, RoadEngine.sections({2}), {3}, {4});',
    'CRoadDesignManage_setRoadSectionItem': 'return RoadEngine.set({0}, RoadEngine.sections({2}), {3}, {4});',
    'CRoadDesignManage_addRoadSectionItem__SWIG_0': 'return RoadEngine.add({0}, RoadEngine.sections({2}), {3}, {5});',
    'CRoadDesignManage_addRoadSectionItem__SWIG_1': 'return RoadEngine.add({0}, RoadEngine.sections({2}), {3}, -1);',
    'CRoadDesignManage_removeRoadSectionItem': 'return RoadEngine.remove({0}, RoadEngine.sections({2}), {3});',
    'CRoadDesignManage_clearRoadSection__SWIG_1': 'RoadEngine.clear({0}, RoadEngine.sections({2}));',
    'CRoadDesignManage_clearRoadSection__SWIG_0': 'RoadEngine.clearSections({0});',
    'CRoadDesignManage_getRoadSectionCount__SWIG_1': 'return RoadEngine.count({0}, RoadEngine.sections({2}));',
    'CRoadDesignManage_getRoadSectionCount__SWIG_0': 'return RoadEngine.sectionCount({0});',
    'CRoadDesignManage_resetSymmetrySection': 'RoadEngine.symmetry({0}, !{2});',
    'CRoadDesignManage_existSuperHigh': 'return RoadEngine.existSuper({0}, "superHigh");',
    'CRoadDesignManage_existSuperWiden': 'return RoadEngine.existSuper({0}, "superWiden");',
    'CRoadDesignManage_getSectionOffset': 'return RoadEngine.sectionOffset({0}, {2}, {3});',
    'CRoadDesignManage_getSectionWidth': 'return RoadEngine.sectionWidth({0}, {2}, {3}, {4}, {5});',
    'CRoadDesignManage_getSlopeCrossSectionItem': 'return RoadEngine.get({0}, RoadEngine.slopes({2}, {3}), {4}, {5});',
    'CRoadDesignManage_setSlopeCrossSectionItem': 'return RoadEngine.set({0}, RoadEngine.slopes({2}, {3}), {4}, {5});',
    'CRoadDesignManage_addSlopeCrossSectionItem__SWIG_0': 'return RoadEngine.add({0}, RoadEngine.slopes({2}, {3}), {4}, {6});',
    'CRoadDesignManage_addSlopeCrossSectionItem__SWIG_1': 'return RoadEngine.add({0}, RoadEngine.slopes({2}, {3}), {4}, -1);',
    'CRoadDesignManage_removeSlopeCrossSectionItem': 'return RoadEngine.remove({0}, RoadEngine.slopes({2}, {3}), {4});',
    'CRoadDesignManage_getSlopeCrossSectionCount__SWIG_1': 'return RoadEngine.count({0}, RoadEngine.slopes({2}, {3}));',
    'CRoadDesignManage_getSlopeCrossSectionCount__SWIG_0': 'return RoadEngine.slopeCount({0});',
    'CRoadDesignManage_clearSlopeCrossSection': 'RoadEngine.clearSlopes({0});',
    'CRoadDesignManage_getItemCount': 'return RoadEngine.itemCount({0});',
    'CRoadDesignManage_setMileageType': 'NativeHeap.set({0}, "mileageType", {2});',
    'CRoadDesignManage_isSupportRealCrossSection': 'return true;',
    'CRoadDesignManage_getStartMileage': 'return RoadEngine.startMileage({0});',
    'CRoadDesignManage_getEndMileage': 'return RoadEngine.endMileage({0});',
    'CRoadDesignManage_getTotalLength': 'return RoadEngine.totalLength({0});',
    'CRoadDesignManage_isVaildMileage': 'return RoadEngine.validMileage({0}, {2});',
    'CRoadDesignManage_isDoubleMileage': 'return RoadEngine.doubleMileage({0}, {2});',
    'CRoadDesignManage_getKeyMileage': 'return RoadEngine.keyMileage({0}, {2}, {3});',
    'CRoadDesignManage_getVtcSectionDesignHeight': 'return RoadEngine.vtcHeight({0}, {2}, {3});',
    'CRoadDesignManage_getVtcSectionNodeList': 'return RoadEngine.vtcNodes({0}, {2}, {3}, {4}, {5}, {6});',
    'CRoadDesignManage_getElementEndAzimuth': 'return RoadEngine.endAzimuth({0}, {2});',
    'CRoadDesignManage_resetElementAzimuth': 'RoadEngine.resetAzimuth({0});',
    'CRoadDesignManage_calculateElement': 'return RoadEngine.calculate({0});',
    'CRoadDesignManage_designCalculate': 'return RoadEngine.design({0}, {2}, {3}, {4});',
    'CRoadDesignManage_loadFile': 'return RoadEngine.load({0}, {2});',
    'CRoadDesignManage_saveFile': 'return RoadEngine.save({0}, {2});',
    'CRoadDesignManage_getRoadCrossSectionItem': 'return RoadEngine.crossSection({0}, {2}, {3}, {4}, {5});',
    'CRoadDesignManage_getNodeFormMileage': 'return RoadEngine.nodeAt({0}, {2}, {3}, {4}, {5}, {6});',
    'CRoadDesignManage_getNodeList__SWIG_0': 'return RoadEngine.centreLine({0}, 0, {2}, {3});',
    'CRoadDesignManage_getNodeList__SWIG_2': 'return RoadEngine.centreLine({0}, {2}, {4}, {5});',
    'CRoadDesignManage_getAssistRoadNodeList__SWIG_3': 'return RoadEngine.assistLine({0}, {2}, {4}, {5}, {6}, {7}, {8});',
    'CRoadDesignManage_getMapRange': 'return RoadEngine.range({0}, {2}, {3}, {4}, {5}, {6});',
    'CRoadDesignManage_getNodeTextList': 'return RoadEngine.nodeTexts({0}, {2}, {4}, {5});',
    'CRoadDesignManage_isEditChange': 'return RoadEngine.edited({0});',
    'CRoadDesignManage_isCalcChange': 'return RoadEngine.changed({0});',
    'CStakeRoadManage_SWIGUpcast': 'return {0};',
    'CStakeRoadManage_setStakeMode': 'RoadEngine.setStakeMode({0}, {2}, {3}, {4}, {5}, {6}, {7});',
    'CStakeRoadManage_stakeCalculate': 'return RoadEngine.stake({0}, {2}, {3}, {4}, {5});',
    'CStakeRoadManage_setMileageBound': 'RoadEngine.setBound({0}, {2}, {3}, {4});',
    'CStakeRoadManage_getMileageBound': 'return RoadEngine.bound({0}, {2}, {3});',
    'CStakeRoadManage_calculateMileageAndAngle': 'return RoadEngine.crossing({0}, {2}, {3}, {4}, {5}, {6}, {7}, {8});',
    'CStakeRoadManage_getSkewBridgeNodeList': 'return RoadEngine.skewLine({0}, {2}, {3}, {4}, {5}, {6}, {7});',
    'VectorNodeNE_size': 'return ListEngine.size({0});',
    'VectorNodeNE_isEmpty': 'return ListEngine.size({0}) == 0;',
    'VectorNodeNE_add': 'ListEngine.add({0}, {2});',
    'VectorNodeNE_get': 'return ListEngine.stored({0}, {2});',
    'VectorNodeNE_set': 'ListEngine.set({0}, {2}, {3});',
    'VectorNodeText_size': 'return ListEngine.size({0});',
    'VectorNodeText_isEmpty': 'return ListEngine.size({0}) == 0;',
    'VectorNodeText_add': 'ListEngine.add({0}, {2});',
    'VectorNodeText_get': 'return ListEngine.stored({0}, {2});',
    'VectorNodeText_set': 'ListEngine.set({0}, {2}, {3});',
    'tagElementItem_toString': 'return CoordEngine.structText({0});',
    'tagElementItem_parseString': 'CoordEngine.parseStruct({0}, {2});',
    'tagIntersectItem_toString': 'return CoordEngine.structText({0});',
    'tagIntersectItem_parseString': 'CoordEngine.parseStruct({0}, {2});',
    'tagCoordinateItem_toString': 'return CoordEngine.structText({0});',
    'tagCoordinateItem_parseString': 'CoordEngine.parseStruct({0}, {2});',
    'tagVtcSectionItem_toString': 'return CoordEngine.structText({0});',
    'tagVtcSectionItem_parseString': 'CoordEngine.parseStruct({0}, {2});',
    'tagBrokenChainItem_toString': 'return CoordEngine.structText({0});',
    'tagBrokenChainItem_parseString': 'CoordEngine.parseStruct({0}, {2});',
    'tagRoadSectionItem_toString': 'return CoordEngine.structText({0});',
    'tagRoadSectionItem_parseString': 'CoordEngine.parseStruct({0}, {2});',
    'tagSuperHighItem_toString': 'return CoordEngine.structText({0});',
    'tagSuperHighItem_parseString': 'CoordEngine.parseStruct({0}, {2});',
    'tagSuperWidenItem_toString': 'return CoordEngine.structText({0});',
    'tagSuperWidenItem_parseString': 'CoordEngine.parseStruct({0}, {2});',
    'tagSlopeItem_toString': 'return CoordEngine.structText({0});',
    'tagSlopeItem_parseString': 'CoordEngine.parseStruct({0}, {2});',
    'tagSlopeCrossSectionItem_toString': 'return CoordEngine.structText({0});',
    'tagSlopeCrossSectionItem_parseString': 'CoordEngine.parseStruct({0}, {2});',
    'tagCrossSectionItem_toString': 'return CoordEngine.structText({0});',
    'tagCrossSectionItem_parseString': 'CoordEngine.parseStruct({0}, {2});',
    'tagSectionNode_toString': 'return CoordEngine.structText({0});',
    'tagSectionNode_parseString': 'CoordEngine.parseStruct({0}, {2});',
    'tagSectionSurfItem_toString': 'return CoordEngine.structText({0});',
    'tagSectionSurfItem_parseString': 'CoordEngine.parseStruct({0}, {2});',
    'tagCrossSectSurfItem_toString': 'return CoordEngine.structText({0});',
    'tagCrossSectSurfItem_parseString': 'CoordEngine.parseStruct({0}, {2});',
    'tagDesignCrossSectSurfItem_toString': 'return CoordEngine.structText({0});',
    'tagDesignCrossSectSurfItem_parseString': 'CoordEngine.parseStruct({0}, {2});',
    'tagRoadBridgeItem_toString': 'return CoordEngine.structText({0});',
    'tagRoadBridgeItem_parseString': 'CoordEngine.parseStruct({0}, {2});',
    'tagConicalSlopeItem_toString': 'return CoordEngine.structText({0});',
    'tagConicalSlopeItem_parseString': 'CoordEngine.parseStruct({0}, {2});',
    'tagElementItem_getItemLength': 'return NativeHeap.num({0}, "length");',
    'tagElementItem_getEndMileage': 'return NativeHeap.num({0}, "mileage") + NativeHeap.num({0}, "length");',
    'tagIntersectItem_getValueLs1': 'return RoadEngine.valueLs({0}, true);',
    'tagIntersectItem_getValueLs2': 'return RoadEngine.valueLs({0}, false);',
    'tagIntersectItem_getValueA1': 'return RoadEngine.valueA({0}, true);',
    'tagIntersectItem_getValueA2': 'return RoadEngine.valueA({0}, false);',
    'tagBrokenChainItem_getLength': 'return RoadEngine.chainLength({0});',
    'tagBrokenChainItem_isLongLink': 'return RoadEngine.chainLength({0}) > 0;',
    'tagStakeNode_isKeyPoint': 'return RoadEngine.keyPoint({0});',
    'tagStakeNode_isCalcPoint': 'return RoadEngine.calcPoint({0});',
    'tagStakeNode_isAddPoint': 'return RoadEngine.addPoint({0});',
    'tagRoadSectionItem_addSuperHighItem__SWIG_0': 'ListEngine.add(RoadEngine.list({0}, "superHigh"), {2}, {4});',
    'tagRoadSectionItem_addSuperHighItem__SWIG_1': 'ListEngine.add(RoadEngine.list({0}, "superHigh"), {2});',
    'tagRoadSectionItem_getSuperHighCount': 'return ListEngine.size(RoadEngine.list({0}, "superHigh"));',
    'tagRoadSectionItem_getSuperHighItem': 'return ListEngine.get(RoadEngine.list({0}, "superHigh"), {2});',
    'tagRoadSectionItem_clearSuperHigh': 'ListEngine.clear(RoadEngine.list({0}, "superHigh"));',
    'tagRoadSectionItem_setSuperHighItem': 'return ListEngine.set(RoadEngine.list({0}, "superHigh"), {2}, {3});',
    'tagRoadSectionItem_removeSuperHighItem': 'return ListEngine.remove(RoadEngine.list({0}, "superHigh"), {2});',
    'tagRoadSectionItem_addSuperWidenItem__SWIG_0': 'ListEngine.add(RoadEngine.list({0}, "superWiden"), {2}, {4});',
    'tagRoadSectionItem_addSuperWidenItem__SWIG_1': 'ListEngine.add(RoadEngine.list({0}, "superWiden"), {2});',
    'tagRoadSectionItem_getSuperWidenCount': 'return ListEngine.size(RoadEngine.list({0}, "superWiden"));',
    'tagRoadSectionItem_getSuperWidenItem': 'return ListEngine.get(RoadEngine.list({0}, "superWiden"), {2});',
    'tagRoadSectionItem_clearSuperWiden': 'ListEngine.clear(RoadEngine.list({0}, "superWiden"));',
    'tagRoadSectionItem_setSuperWidenItem': 'return ListEngine.set(RoadEngine.list({0}, "superWiden"), {2}, {3});',
    'tagRoadSectionItem_removeSuperWidenItem': 'return ListEngine.remove(RoadEngine.list({0}, "superWiden"), {2});',
    'tagSlopeCrossSectionItem_addSlopeItem__SWIG_0': 'ListEngine.add(RoadEngine.list({0}, "slopes"), {2}, {4});',
    'tagSlopeCrossSectionItem_addSlopeItem__SWIG_1': 'ListEngine.add(RoadEngine.list({0}, "slopes"), {2});',
    'tagSlopeCrossSectionItem_getSlopeCount': 'return ListEngine.size(RoadEngine.list({0}, "slopes"));',
    'tagSlopeCrossSectionItem_getSlopeItem': 'return ListEngine.get(RoadEngine.list({0}, "slopes"), {2});',
    'tagSlopeCrossSectionItem_clearSlope': 'ListEngine.clear(RoadEngine.list({0}, "slopes"));',
    'tagSlopeCrossSectionItem_setSlopeItem': 'ListEngine.set(RoadEngine.list({0}, "slopes"), {2}, {3});',
    'tagSlopeCrossSectionItem_removeSlopeItem': 'ListEngine.remove(RoadEngine.list({0}, "slopes"), {2});',
    'tagSlopeCrossSectionItem_getWidth': 'return RoadEngine.slopeSum({0}, 0);',
    'tagSlopeCrossSectionItem_getSlopeHeight': 'return RoadEngine.slopeSum({0}, 1);',
    'tagSlopeCrossSectionItem_getLevelCount': 'return (int) RoadEngine.slopeSum({0}, 2);',
    'tagSlopeItem_getValueWidth': 'return RoadEngine.slopeWidth({0});',
    'tagSlopeItem_getValueSlopeHeight': 'return RoadEngine.slopeHeight({0});',
    'tagCrossSectionItem_addSectionNode__SWIG_0': 'ListEngine.add(RoadEngine.list({0}, "section"), {2}, {4});',
    'tagCrossSectionItem_addSectionNode__SWIG_1': 'ListEngine.add(RoadEngine.list({0}, "section"), {2});',
    'tagCrossSectionItem_getSectionCount': 'return ListEngine.size(RoadEngine.list({0}, "section"));',
    'tagCrossSectionItem_getSectionNode': 'return ListEngine.get(RoadEngine.list({0}, "section"), {2});',
    'tagCrossSectionItem_clearSection': 'ListEngine.clear(RoadEngine.list({0}, "section"));',
    'tagCrossSectionItem_addLiftSlopeNode__SWIG_0': 'ListEngine.add(RoadEngine.list({0}, "liftSlope"), {2}, {4});',
    'tagCrossSectionItem_addLiftSlopeNode__SWIG_1': 'ListEngine.add(RoadEngine.list({0}, "liftSlope"), {2});',
    'tagCrossSectionItem_getLiftSlopeCount': 'return ListEngine.size(RoadEngine.list({0}, "liftSlope"));',
    'tagCrossSectionItem_getLiftSlopeNode': 'return ListEngine.get(RoadEngine.list({0}, "liftSlope"), {2});',
    'tagCrossSectionItem_clearLiftSlope': 'ListEngine.clear(RoadEngine.list({0}, "liftSlope"));',
    'tagCrossSectionItem_addRightSlopeNode__SWIG_0': 'ListEngine.add(RoadEngine.list({0}, "rightSlope"), {2}, {4});',
    'tagCrossSectionItem_addRightSlopeNode__SWIG_1': 'ListEngine.add(RoadEngine.list({0}, "rightSlope"), {2});',
    'tagCrossSectionItem_getRightSlopeCount': 'return ListEngine.size(RoadEngine.list({0}, "rightSlope"));',
    'tagCrossSectionItem_getRightSlopeNode': 'return ListEngine.get(RoadEngine.list({0}, "rightSlope"), {2});',
    'tagCrossSectionItem_clearRightSlope': 'ListEngine.clear(RoadEngine.list({0}, "rightSlope"));',
    'tagCrossSectionItem_getLeftOffset': 'return RoadEngine.crossOffset({0}, false);',
    'tagCrossSectionItem_getRightOffset': 'return RoadEngine.crossOffset({0}, true);',
    'tagCrossSectionItem_getDesignHeight': 'return RoadEngine.crossHeight({0}, {2});',
    'tagCrossSectionItem_stakeCalculate': 'RoadEngine.crossStake({0}, {2}, {3}, {4});',
    'tagCrossSectionItem_isEqual': 'return RoadEngine.crossEqual({0}, {2}, {3}, {4});',
    'tagSectionSurfItem_add__SWIG_0': 'ListEngine.add({0}, {2}, {4});',
    'tagSectionSurfItem_add__SWIG_1': 'ListEngine.add({0}, {2});',
    'tagSectionSurfItem_size': 'return ListEngine.size({0});',
    'tagSectionSurfItem_get': 'return ListEngine.get({0}, {2});',
    'tagSectionSurfItem_getOffset': 'return RoadEngine.nodeOffset({0}, false, false);',
    'tagCrossSectSurfItem_add__SWIG_0': 'ListEngine.add({0}, {2}, {4});',
    'tagCrossSectSurfItem_add__SWIG_1': 'ListEngine.add({0}, {2});',
    'tagCrossSectSurfItem_size': 'return ListEngine.size({0});',
    'tagCrossSectSurfItem_get': 'return ListEngine.get({0}, {2});',
    'tagCrossSectSurfItem_set': 'ListEngine.set({0}, {2}, {3});',
    'tagCrossSectSurfItem_remove': 'ListEngine.remove({0}, {2});',
    'tagCrossSectSurfItem_getLeftOffset': 'return RoadEngine.nodeOffset({0}, false, false);',
    'tagCrossSectSurfItem_getRightOffset': 'return RoadEngine.nodeOffset({0}, true, false);',
    'tagCrossSectSurfItem_getCrossSectionItem': 'return RoadEngine.measuredSection({0}, {2}, {3});',
    'tagCrossSectSurfItem_isEqual': 'return RoadEngine.sameStation({0}, {2}, {3});',
    'tagCrossSectSurfItem_reSetNodeName': 'RoadEngine.nameNodes({0});',
    'tagDesignCrossSectSurfItem_add__SWIG_0': 'ListEngine.add({0}, {2}, {4});',
    'tagDesignCrossSectSurfItem_add__SWIG_1': 'ListEngine.add({0}, {2});',
    'tagDesignCrossSectSurfItem_size': 'return ListEngine.size({0});',
    'tagDesignCrossSectSurfItem_get': 'return ListEngine.get({0}, {2});',
    'tagDesignCrossSectSurfItem_getLeftOffset': 'return RoadEngine.nodeOffset({0}, false, true);',
    'tagDesignCrossSectSurfItem_getRightOffset': 'return RoadEngine.nodeOffset({0}, true, true);',
    'tagDesignCrossSectSurfItem_getCrossSectionItem': 'return RoadEngine.surfaceSection({0});',
    'tagDesignCrossSectSurfItem_isEqual': 'return RoadEngine.sameStation({0}, {2}, {3});',
    'tagRoadBridgeItem_getNode': 'return RoadEngine.bridgeNode({0}, {2}, {3});',
    'tagConicalSlopeItem_getNodeList': 'return RoadEngine.conicalNodes({0}, {2});',
    'tagConicalSlopeItem_getKeyNode': 'return RoadEngine.conicalCentre({0});',
    'tagConicalSlopeItem_getRoadLengthValue': 'return RoadEngine.conicalLength({0}, true);',
    'tagConicalSlopeItem_getCrossLengthValue': 'return RoadEngine.conicalLength({0}, false);',
})

# the value a manager starts with, for a kept setting read before it is set
INITIAL = {
    "CStakeRoadManage_getStakeMode": "1",  # ROAD_STAKE_TYPE_WAY, the first stake mode
}


def enum_values(pkg_dir, jni):
    """NAME -> its index in the enum (or interface) of this package that names JNI.NAME_get()."""
    values = {}
    for f in sorted(os.listdir(pkg_dir)):
        if not f.endswith(".java"):
            continue
        text = open(os.path.join(pkg_dir, f), encoding="utf-8").read()
        m = re.search(r"\benum\s+\w+\s*\{(.*?);", text, re.S)
        if not m:
            continue
        body = re.sub(r"//[^\n]*|/\*.*?\*/", "", m.group(1), flags=re.S)
        value = -1
        for item in re.findall(r"\b([A-Za-z_]\w*)\s*(\((?:[^()]|\([^()]*\))*\))?\s*(?:,|$)", body):
            name, arg = item
            g = re.search(r"\b" + jni + r"\.(\w+)_get\(\)", arg or "")
            lit = re.search(r"\(\s*(-?\d+)\s*\)", arg or "")
            value = int(lit.group(1)) if lit else value + 1
            if g:
                values[g.group(1)] = value
    return values


def main(paths):
    for path in paths:
        text = open(path, encoding="utf-8").read()
        pkg = re.search(r"^package\s+([\w.]+);", text, re.M).group(1)
        jni = os.path.basename(path)[:-5]
        consts = enum_values(os.path.dirname(path), jni)
        out = []
        natives = {n: (r, p) for r, n, p in re.findall(r"public\s+(?:final\s+static|static\s+final)\s+native\s+([\w\[\]]+)\s+(\w+)\(([^)]*)\);", text)}
        for ret, name, params in re.findall(r"public\s+(?:final\s+static|static\s+final)\s+native\s+([\w\[\]]+)\s+(\w+)\(([^)]*)\);", text):
            ps = [p.strip().rsplit(" ", 1) for p in params.split(",") if p.strip()]
            names = [n for _, n in ps]
            sig = ", ".join(t + " " + n for t, n in ps)
            body = None
            m = re.match(r"(\w+?)_(\w+)_(set|get)$", name)
            self_only = len(ps) == 2 and ps[0][0] == "long"
            two_structs = len(ps) == 4 and ps[0][0] == "long" and ps[2][0] == "long" and ps[1][0] == ps[3][0]
            if name in DELEGATE:
                body = DELEGATE[name].format(*names)
            elif name.startswith("new_"):
                cls = re.sub(r"__SWIG_\d+$", "", name[4:])
                if len(ps) == 2 and ps[0][0] == "long" and ps[1][0] == cls:
                    body = "return NativeHeap.copyOf(%s);" % names[0]
                else:
                    body = "return NativeHeap.alloc();"
            elif name.startswith("delete_"):
                body = "NativeHeap.free(%s);" % names[0]
            elif m and m.group(3) == "set" and len(ps) >= 3 and ps[0][0] == "long":
                field = m.group(2)
                if len(ps) == 4 and ps[2][0] == "long":  # a struct member: copied into the member's own handle
                    body = 'NativeHeap.copyInto(%s, NativeHeap.member(%s, "%s"));' % (names[2], names[0], field)
                else:
                    body = 'NativeHeap.set(%s, "%s", %s);' % (names[0], field, names[2])
            elif m and m.group(3) == "get" and len(ps) == 2 and ps[0][0] == "long":
                field = m.group(2)
                if ret == "long":
                    body = 'return NativeHeap.member(%s, "%s");' % (names[0], field)
                else:
                    d = DEFAULTS.get(ret, "(%s) 0" % ret if ret in ("int", "short", "byte", "char", "float", "double") else "null")
                    body = 'return (%s) NativeHeap.get(%s, "%s", %s);' % (box(ret), names[0], field, d)
            elif kept_setting(natives, name, ps, ret) == "set":
                body = 'NativeHeap.set(%s, "%s", %s);' % (names[0], name.replace("_set", "_get", 1), names[2])
            elif kept_setting(natives, name, ps, ret) == "get":
                d = INITIAL.get(name) or DEFAULTS.get(ret, "(%s) 0" % ret)
                body = 'return (%s) NativeHeap.get(%s, "%s", %s);' % (box(ret), names[0], name, d)
            elif name.endswith("_get") and not ps:
                const = name[:-4]
                if const == "PI" and ret == "double":
                    body = "return Math.PI;"
                elif const in consts and ret in ("int", "long"):
                    body = "return %d;" % consts[const]
            elif name.endswith("_equal") and two_structs:
                body = "return NativeHeap.sameMembers(%s, %s);" % (names[0], names[2])
            elif re.search(r"_(assign|set|copy)$", name) and two_structs and ret == "void":
                body = "NativeHeap.copyInto(%s, %s);" % (names[2], names[0])
            elif name.endswith("_clear") and self_only and ret == "void":
                body = "NativeHeap.clear(%s);" % names[0]
            elif ret == "long" and self_only:  # a getter of an inner struct: the same one each time
                body = 'return NativeHeap.member(%s, "%s");' % (names[0], name)
            elif ret == "long":
                body = "return NativeHeap.alloc();"
            elif ret == "String":
                body = 'return "";'
            if body is None:
                continue
            out.append("  @Implementation\n  protected static %s %s(%s) {\n    %s\n  }\n" % (ret, name, sig, body))
        dest = os.path.join("stubs/robolectric-host", pkg.replace(".", "/"), "Shadow" + jni + ".java")
        os.makedirs(os.path.dirname(dest), exist_ok=True)
        with open(dest, "w", encoding="utf-8") as o:
            o.write("// Stand-in for the native library behind %s (not part of the program), for Robolectric as\n" % jni)
            o.write("// the host: struct members kept in NativeHeap, constants, empty results; see tools/gen-jni-shadows.py.\n")
            o.write("// Generated by tools/gen-jni-shadows.py; do not edit by hand.\n")
            engines = "".join("import nativehost.%s;\n" % e for e in sorted(set(re.findall(r"(?<![\w.])(\w+Engine)\.", "".join(out)))))
            o.write("package %s;\n\nimport nativehost.NativeHeap;\n%simport org.robolectric.annotation.Implementation;\n"
                    "import org.robolectric.annotation.Implements;\n\n" % (pkg, engines))
            o.write("@Implements(value = %s.class, isInAndroidSdk = false, callNativeMethodsByDefault = false)\n" % jni)
            o.write("public class Shadow%s {\n%s}\n" % (jni, "\n".join(out)))
        print(dest, len(out), "methods")


def kept_setting(natives, name, ps, ret):
    """"set" for X_setF(h, x, v, ...) whose X_getF(h, x) returns v's type, "get" for that getter, else None."""
    m = re.match(r"(\w+?)_(set|get)([A-Z]\w*)$", name)
    if not m or len(ps) < 2 or ps[0][0] != "long" or ps[1][0] != m.group(1):
        return None
    if m.group(2) == "set" and len(ps) >= 3:
        getter = natives.get(m.group(1) + "_get" + m.group(3))
        if getter and getter[0] == ps[2][0] != "long" and len([p for p in getter[1].split(",") if p.strip()]) == 2:
            return "set"
    if m.group(2) == "get" and len(ps) == 2 and ret in ("int", "double", "float", "boolean", "String", "short"):
        setter = natives.get(m.group(1) + "_set" + m.group(3))
        if setter:
            sps = [p.strip().rsplit(" ", 1) for p in setter[1].split(",") if p.strip()]
            if len(sps) >= 3 and sps[2][0] == ret:
                return "get"
    return None


def box(t):
    return {"int": "Integer", "double": "Double", "float": "Float", "boolean": "Boolean", "short": "Short",
            "byte": "Byte", "char": "Character"}.get(t, t)


if __name__ == "__main__":
    main(sys.argv[1:])
