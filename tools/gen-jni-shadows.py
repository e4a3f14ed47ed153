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
                     (NMEA parsing; coordinate conversion BLH <-> NEh / XYZ; conversion
                     parameters from control points; mileage text; the stakeout line list).
Run from the project root:  python3 tools/gen-jni-shadows.py src/main/java/com/melvilor/coordconvert/coordinateconvertlibJNI.java ..."""
import os, re, sys

DEFAULTS = {"boolean": "false", "String": '""', "long": "0L"}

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
    # the curve engine: curves laid out as element roads on the curve manager; extent of a stake point list
    "CStakeCurveManage_calcLineBy2Points": "return nativehost.CurveEngine.line({1}, {2}, {3}, {4}, {5}, {6}, {7});",
    "CStakeCurveManage_calcByIntersectPt": "return nativehost.CurveEngine.intersection({1}, {2}, {3}, {4}, {5}, {6}, {7}, {8}, {9}, {10});",
    "CStakeCurveManage_calcBy2Point": "return nativehost.CurveEngine.twoPoints({1}, {2}, {3}, {4}, {5}, {6}, {7}, {8}, {9}, {10}, {11});",
    "CStakeCurveManage_calcBy3Point": "return nativehost.CurveEngine.threePoints({1}, {2}, {3}, {4}, {5}, {6}, {7}, {8}, {9});",
    "CStakeCurveManage_calcTransitionCurve": "return nativehost.CurveEngine.transition({1}, {2}, {3}, {4}, {5}, {6}, {7}, {8}, {9}, {10});",
    "CStakePointManage_getFarthestIndex": "return nativehost.CurveEngine.farthest({0}, {2}, {3});",
    "CStakePointManage_getMapRange": "return nativehost.CurveEngine.range({0}, {2}, {3}, {4}, {5}, {6});",
}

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
            engines = "".join("import nativehost.%s;\n" % e for e in ("NmeaEngine", "CoordEngine", "MileageEngine", "CalibrationEngine", "ListEngine", "LineEngine") if any(e + "." in m for m in out))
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
