/*
 * Declares the Java side of a native bridge. Its static native methods create, read, write, run
 * and destroy objects that live in the native library, and its static callbacks route native calls
 * back into Java listener objects. A native object is held in Java as a long handle: a new_ method
 * returns one, calls on that object pass the handle together with its Java wrapper, and the
 * matching delete_ method releases it. The static initializer loads the library before any native
 * here can run.
 */
package com.melvilor.trianglelib;

public class TriangleNetLibJNI
{
    /**
     * Creates a native datum-plane record and returns its address as a long; the caller owns it
     * until it hands that value to delete_tagDatumPalne exactly once.
     */
    public static final native long new_tagDatumPalne();

    /**
     * Frees the record behind cPtr; the handle must not be passed to any other native afterwards,
     * because nothing on this side tracks whether it is still live.
     */
    public static final native void delete_tagDatumPalne(long cPtr);

    /**
     * Field accessors follow one pattern: the handle selects the native record, and the wrapper
     * argument keeps the Java object reachable for the whole call, so its finalizer cannot free
     * the record while native code reads it.
     */
    public static final native double tagDatumPalne_datumEast_get(long cPtr, tagDatumPalne self);

    /**
     * Setters write straight into the native record; no value is kept or checked on the Java side.
     */
    public static final native void tagDatumPalne_datumEast_set(long cPtr, tagDatumPalne self, double value);

    public static final native double tagDatumPalne_datumNorth_get(long cPtr, tagDatumPalne self);

    public static final native void tagDatumPalne_datumNorth_set(long cPtr, tagDatumPalne self, double value);

    public static final native double tagDatumPalne_datumHeight_get(long cPtr, tagDatumPalne self);

    public static final native void tagDatumPalne_datumHeight_set(long cPtr, tagDatumPalne self, double value);

    public static final native double tagDatumPalne_azimuth_get(long cPtr, tagDatumPalne self);

    public static final native void tagDatumPalne_azimuth_set(long cPtr, tagDatumPalne self, double value);

    public static final native double tagDatumPalne_slope_get(long cPtr, tagDatumPalne self);

    public static final native void tagDatumPalne_slope_set(long cPtr, tagDatumPalne self, double value);

    public static final native double tagDatumPalne_verticalSlope_get(long cPtr, tagDatumPalne self);

    public static final native void tagDatumPalne_verticalSlope_set(long cPtr, tagDatumPalne self, double value);

    /**
     * Creates a native triangle record with three corners, each stored as east, north and height.
     */
    public static final native long new_tagTriangleItem();

    public static final native void delete_tagTriangleItem(long cPtr);

    /**
     * The nine getter and setter pairs from here to pt3Height address one coordinate of one corner
     * each; pt1, pt2 and pt3 name the corners.
     */
    public static final native double tagTriangleItem_pt1East_get(long cPtr, tagTriangleItem self);

    public static final native void tagTriangleItem_pt1East_set(long cPtr, tagTriangleItem self, double value);

    public static final native double tagTriangleItem_pt1North_get(long cPtr, tagTriangleItem self);

    public static final native void tagTriangleItem_pt1North_set(long cPtr, tagTriangleItem self, double value);

    public static final native double tagTriangleItem_pt1Height_get(long cPtr, tagTriangleItem self);

    public static final native void tagTriangleItem_pt1Height_set(long cPtr, tagTriangleItem self, double value);

    public static final native double tagTriangleItem_pt2East_get(long cPtr, tagTriangleItem self);

    public static final native void tagTriangleItem_pt2East_set(long cPtr, tagTriangleItem self, double value);

    public static final native double tagTriangleItem_pt2North_get(long cPtr, tagTriangleItem self);

    public static final native void tagTriangleItem_pt2North_set(long cPtr, tagTriangleItem self, double value);

    public static final native double tagTriangleItem_pt2Height_get(long cPtr, tagTriangleItem self);

    public static final native void tagTriangleItem_pt2Height_set(long cPtr, tagTriangleItem self, double value);

    public static final native double tagTriangleItem_pt3East_get(long cPtr, tagTriangleItem self);

    public static final native void tagTriangleItem_pt3East_set(long cPtr, tagTriangleItem self, double value);

    public static final native double tagTriangleItem_pt3North_get(long cPtr, tagTriangleItem self);

    public static final native void tagTriangleItem_pt3North_set(long cPtr, tagTriangleItem self, double value);

    public static final native double tagTriangleItem_pt3Height_get(long cPtr, tagTriangleItem self);

    public static final native void tagTriangleItem_pt3Height_set(long cPtr, tagTriangleItem self, double value);

    /**
     * Both area queries are answered by native code from the record at cPtr; getArea3D is a
     * separate native entry, so the two results may differ for the same triangle.
     */
    public static final native double tagTriangleItem_getArea(long cPtr, tagTriangleItem self);

    public static final native double tagTriangleItem_getArea3D(long cPtr, tagTriangleItem self);

    /**
     * Creates a native stake-result record, which stakeCalculate takes as its result argument.
     */
    public static final native long new_tagStakeTriangleResult();

    public static final native void delete_tagStakeTriangleResult(long cPtr);

    /**
     * The index is an int, unlike the long handles used for objects.
     */
    public static final native int tagStakeTriangleResult_targetIndex_get(long cPtr, tagStakeTriangleResult self);

    public static final native void tagStakeTriangleResult_targetIndex_set(long cPtr, tagStakeTriangleResult self, int value);

    public static final native double tagStakeTriangleResult_detalH_get(long cPtr, tagStakeTriangleResult self);

    public static final native void tagStakeTriangleResult_detalH_set(long cPtr, tagStakeTriangleResult self, double value);

    public static final native double tagStakeTriangleResult_designHgt_get(long cPtr, tagStakeTriangleResult self);

    public static final native void tagStakeTriangleResult_designHgt_set(long cPtr, tagStakeTriangleResult self, double value);

    /**
     * The __SWIG_0 and __SWIG_1 suffixes give each overload of the same native operation its own
     * method name; this one takes no arguments.
     */
    public static final native long new_tagTriangleItemList__SWIG_0();

    /**
     * Takes the initial size as a long, the same type capacity and size return.
     */
    public static final native long new_tagTriangleItemList__SWIG_1(long size);

    public static final native void delete_tagTriangleItemList(long cPtr);

    /**
     * The list operations from here on resemble a growable array held natively: isEmpty, clear,
     * reserve, capacity and size all act on the list at cPtr.
     */
    public static final native boolean tagTriangleItemList_isEmpty(long cPtr, tagTriangleItemList self);

    public static final native void tagTriangleItemList_clear(long cPtr, tagTriangleItemList self);

    public static final native void tagTriangleItemList_reserve(long cPtr, tagTriangleItemList self, long capacity);

    public static final native long tagTriangleItemList_capacity(long cPtr, tagTriangleItemList self);

    public static final native long tagTriangleItemList_size(long cPtr, tagTriangleItemList self);

    /**
     * Returns a long handle to the element rather than a Java object; no index check is made on
     * the Java side before the native call.
     */
    public static final native long tagTriangleItemList_get(long cPtr, tagTriangleItemList self, int index);

    /**
     * The element is passed both as its handle and as its wrapper, so the wrapper stays reachable
     * while the native add runs.
     */
    public static final native void tagTriangleItemList_add(long cPtr, tagTriangleItemList self, long itemPtr, tagTriangleItem item);

    /**
     * Replaces the element at index, with the element passed in the same handle-plus-wrapper form
     * as add.
     */
    public static final native void tagTriangleItemList_set(long cPtr, tagTriangleItemList self, int index, long itemPtr, tagTriangleItem item);

    /**
     * Creates a native reader; after loadFile its contents are read through size and get by index.
     */
    public static final native long new_CDxfTriangleRead();

    public static final native void delete_CDxfTriangleRead(long cPtr);

    /**
     * Takes the file name as a Java String and reports the outcome as a boolean.
     */
    public static final native boolean CDxfTriangleRead_loadFile(long cPtr, CDxfTriangleRead self, String fileName);

    /**
     * Returns a handle for the entry at index, with int index as size reports it.
     */
    public static final native long CDxfTriangleRead_get(long cPtr, CDxfTriangleRead self, int index);

    public static final native int CDxfTriangleRead_size(long cPtr, CDxfTriangleRead self);

    public static final native long new_CadFileReader();

    public static final native void delete_CadFileReader(long cPtr);

    /**
     * The listener is passed as both its handle and its Java object, so the native reader can call
     * the listener's methods while it reads the file at path.
     */
    public static final native boolean CadFileReader_loadFile(long cPtr, CadFileReader self, String path, long listenerPtr, iCadItemOutputListener listener);

    /**
     * Creates the native manager that the following CStakeTriangleManage natives operate on.
     */
    public static final native long new_CStakeTriangleManage();

    public static final native void delete_CStakeTriangleManage(long cPtr);

    public static final native void CStakeTriangleManage_clear(long cPtr, CStakeTriangleManage self);

    public static final native boolean CStakeTriangleManage_loadFile(long cPtr, CStakeTriangleManage self, String path);

    /**
     * Hands over a whole list in one call, passing its handle and wrapper together.
     */
    public static final native void CStakeTriangleManage_addAll(long cPtr, CStakeTriangleManage self, long listPtr, tagTriangleItemList list);

    /**
     * Appends one item; the overload below also takes an index.
     */
    public static final native boolean CStakeTriangleManage_add__SWIG_1(long cPtr, CStakeTriangleManage self, long itemPtr, tagTriangleItem item);

    public static final native boolean CStakeTriangleManage_add__SWIG_0(long cPtr, CStakeTriangleManage self, long itemPtr, tagTriangleItem item, int index);

    public static final native int CStakeTriangleManage_size(long cPtr, CStakeTriangleManage self);

    /**
     * One get overload returns a handle to the stored item.
     */
    public static final native long CStakeTriangleManage_get__SWIG_0(long cPtr, CStakeTriangleManage self, int index);

    /**
     * The other get overload takes a caller-supplied item and returns a boolean instead of a
     * handle.
     */
    public static final native boolean CStakeTriangleManage_get__SWIG_1(long cPtr, CStakeTriangleManage self, int index, long itemPtr, tagTriangleItem item);

    public static final native boolean CStakeTriangleManage_remove(long cPtr, CStakeTriangleManage self, int index);

    public static final native boolean CStakeTriangleManage_set(long cPtr, CStakeTriangleManage self, int index, long itemPtr, tagTriangleItem item);

    /**
     * The rectangle is given by two corners, (x1, y1) and (x2, y2), and tested against the item at
     * index.
     */
    public static final native boolean CStakeTriangleManage_itemInRect(long cPtr, CStakeTriangleManage self, int index, double x1, double y1, double x2, double y2);

    /**
     * Sets the datum plane from a tagDatumPalne passed as handle plus wrapper.
     */
    public static final native void CStakeTriangleManage_setDatumPalne(long cPtr, CStakeTriangleManage self, long datumPtr, tagDatumPalne datum);

    /**
     * Answers for a single east/north position and returns a plain double.
     */
    public static final native double CStakeTriangleManage_getDesignHeight(long cPtr, CStakeTriangleManage self, double east, double north);

    /**
     * Writes its answer into the caller's tagStakeTriangleResult and returns success as a boolean,
     * so the result record must be created before the call.
     */
    public static final native boolean CStakeTriangleManage_stakeCalculate(long cPtr, CStakeTriangleManage self, double east, double north, double height, long resultPtr, tagStakeTriangleResult result);

    /**
     * Tests the east/north position against a triangle passed by the caller, not one chosen by
     * index.
     */
    public static final native boolean CStakeTriangleManage_pointInTriangle(long cPtr, CStakeTriangleManage self, double east, double north, long itemPtr, tagTriangleItem item);

    /**
     * Creates the native network calculator; its setters, point adders and triangle adders all act
     * on this one object.
     */
    public static final native long new_CTriangleNetCalculate();

    public static final native void delete_CTriangleNetCalculate(long cPtr);

    public static final native void CTriangleNetCalculate_setSquareEdgeLength(long cPtr, CTriangleNetCalculate self, double length);

    public static final native void CTriangleNetCalculate_setObjectElevation(long cPtr, CTriangleNetCalculate self, double elevation);

    public static final native void CTriangleNetCalculate_setSampleLength(long cPtr, CTriangleNetCalculate self, double length);

    public static final native int CTriangleNetCalculate_size(long cPtr, CTriangleNetCalculate self);

    public static final native void CTriangleNetCalculate_clear(long cPtr, CTriangleNetCalculate self);

    /**
     * addPoint and addRangePoint share one signature and differ only in which native entry
     * receives the point.
     */
    public static final native boolean CTriangleNetCalculate_addPoint(long cPtr, CTriangleNetCalculate self, double east, double north, double height);

    public static final native boolean CTriangleNetCalculate_addRangePoint(long cPtr, CTriangleNetCalculate self, double east, double north, double height);

    /**
     * The mode is a plain int.
     */
    public static final native void CTriangleNetCalculate_setCalculateMode(long cPtr, CTriangleNetCalculate self, int mode);

    public static final native boolean CTriangleNetCalculate_add(long cPtr, CTriangleNetCalculate self, long itemPtr, tagTriangleItem item);

    public static final native boolean CTriangleNetCalculate_addBasicTriangle(long cPtr, CTriangleNetCalculate self, long itemPtr, tagTriangleItem item);

    /**
     * Runs the triangulation on the native object; get by index then reads its triangles.
     */
    public static final native void CTriangleNetCalculate_calculateTriangulate(long cPtr, CTriangleNetCalculate self, boolean flag);

    public static final native long CTriangleNetCalculate_get(long cPtr, CTriangleNetCalculate self, int index);

    /**
     * Java arrays are passed by reference, so these two double arrays let the call hand back
     * values besides its boolean result; a null or empty array here reaches native code unchecked.
     */
    public static final native boolean CTriangleNetCalculate_calculateVolume(long cPtr, CTriangleNetCalculate self, double[] fillVolume, double[] cutVolume);

    /**
     * Creates a native volume calculator that has its own clear, elevation, triangle and volume
     * calls, separate from CTriangleNetCalculate.
     */
    public static final native long new_CTriangleVolume();

    public static final native void delete_CTriangleVolume(long cPtr);

    public static final native void CTriangleVolume_clear(long cPtr, CTriangleVolume self);

    public static final native void CTriangleVolume_setElevation(long cPtr, CTriangleVolume self, double elevation);

    public static final native void CTriangleVolume_setTriangleItem(long cPtr, CTriangleVolume self, long itemPtr, tagTriangleItem item);

    public static final native void CTriangleVolume_addBasicTriangle(long cPtr, CTriangleVolume self, long itemPtr, tagTriangleItem item);

    /**
     * Same out-array form as CTriangleNetCalculate_calculateVolume.
     */
    public static final native boolean CTriangleVolume_calculateVolume(long cPtr, CTriangleVolume self, double[] fillVolume, double[] cutVolume);

    /**
     * Creates the native half of a listener; the Java constructor of iCadItemOutputListener calls
     * this and then director_connect.
     */
    public static final native long new_iCadItemOutputListener();

    public static final native void delete_iCadItemOutputListener(long cPtr);

    /**
     * The natives from here to endBlock run the native listener's own method for each entity kind;
     * iCadItemOutputListener calls them from its default method bodies.
     */
    public static final native void iCadItemOutputListener_addVertex(long cPtr, iCadItemOutputListener self, double east, double north, double startWidth, double endWidth);

    public static final native void iCadItemOutputListener_addText(long cPtr, iCadItemOutputListener self, int handleId, int layerValue, String layer, String text, double east, double north, double height, double startWidth, double endWidth, int horizontalAlign, int verticalAlign, double angleDegree);

    public static final native void iCadItemOutputListener_addSolid(long cPtr, iCadItemOutputListener self, int handleId, int layerValue, String layer, double east1, double north1, double east2, double north2, double east3, double north3, double east4, double north4, double startWidth, double endWidth, double endHeight, double startHeight);

    public static final native void iCadItemOutputListener_addPoint(long cPtr, iCadItemOutputListener self, int handleId, int layerValue, String layer, double east, double north, double height);

    public static final native void iCadItemOutputListener_addPolyline(long cPtr, iCadItemOutputListener self, int handleId, int layerValue, String layer, int closeLoop, int vertexCount);

    public static final native void iCadItemOutputListener_addMText(long cPtr, iCadItemOutputListener self, int handleId, int layerValue, String layer, String text, double east, double north, double height, double width, double angleDegree, int horizontalAlign, double lineSpace);

    public static final native void iCadItemOutputListener_addLine(long cPtr, iCadItemOutputListener self, int handleId, int layerValue, String layer, double startEast, double startNorth, double startHeight, double endEast, double endNorth, double endHeight);

    public static final native void iCadItemOutputListener_addLayer(long cPtr, iCadItemOutputListener self, String layer, int color, int status, String lineType);

    public static final native void iCadItemOutputListener_addLWPolyline(long cPtr, iCadItemOutputListener self, int handleId, int layerValue, String layer, int closeLoop, double elevation, int flag);

    public static final native void iCadItemOutputListener_addEllipse(long cPtr, iCadItemOutputListener self, int handleId, int layerValue, String layer, double centerEast, double centerNorth, double centerHeight, double majorEast, double majorNorth, double majorHeight, double radioRate, double startParam, double endParam);

    public static final native void iCadItemOutputListener_addCircle(long cPtr, iCadItemOutputListener self, int handleId, int layerValue, String layer, double centerEast, double centerNorth, double centerHeight, double radius);

    public static final native void iCadItemOutputListener_addBlock(long cPtr, iCadItemOutputListener self, int handleId, int layerValue, String layer, String block, double east, double north, double height);

    public static final native void iCadItemOutputListener_addArc(long cPtr, iCadItemOutputListener self, int handleId, int layerValue, String layer, double centerEast, double centerNorth, double centerHeight, double radius, double startAngle, double endAngle);

    public static final native void iCadItemOutputListener_add3dFace(long cPtr, iCadItemOutputListener self, int handleId, int layerValue, String layer, double dXPt1, double dYPt1, double dZPt1, double dXPt2, double dYPt2, double dZPt2, double dXPt3, double dYPt3, double dZPt3, double dXPt4, double dYPt4, double dZPt4);

    public static final native void iCadItemOutputListener_endEntity(long cPtr, iCadItemOutputListener self);

    public static final native void iCadItemOutputListener_endBlock(long cPtr, iCadItemOutputListener self);

    /**
     * Binds the Java listener to its native object so native code can reach it through the
     * SwigDirector_ callbacks below; weakGlobal chooses how the native side holds its reference to
     * the Java object.
     */
    public static final native void iCadItemOutputListener_director_connect(iCadItemOutputListener self, long cPtr, boolean cMemoryOwn, boolean weakGlobal);

    /**
     * Switches which side frees the native listener; used by swigReleaseOwnership and
     * swigTakeOwnership.
     */
    public static final native void iCadItemOutputListener_change_ownership(iCadItemOutputListener self, long cPtr, boolean takeOwnership);

    /**
     * Private, and run only from the static initializer below.
     */
    private static final native void swig_module_init();

    /**
     * Runs once, when the class is first initialized, which happens before any of its natives or
     * callbacks can be used.
     */
    static
    {
        // The library must load before swig_module_init, because that call is itself native; if
        // loading fails the JVM throws UnsatisfiedLinkError and the class cannot be used.
        System.loadLibrary("trianglenetlib");
        swig_module_init();
    }

    /**
     * Static entry points that native code calls with the listener object; each calls the
     * same-named instance method on self, so virtual dispatch runs any subclass override.
     */
    public static void SwigDirector_iCadItemOutputListener_add3dFace(iCadItemOutputListener self, int handleId, int layerValue, String layer, double dXPt1, double dYPt1, double dZPt1, double dXPt2, double dYPt2, double dZPt2, double dXPt3, double dYPt3, double dZPt3, double dXPt4, double dYPt4, double dZPt4)
    {
        self.add3dFace(handleId, layerValue, layer, dXPt1, dYPt1, dZPt1, dXPt2, dYPt2, dZPt2, dXPt3, dYPt3, dZPt3, dXPt4, dYPt4, dZPt4);
    }

    public static void SwigDirector_iCadItemOutputListener_addArc(iCadItemOutputListener self, int handleId, int layerValue, String layer, double centerEast, double centerNorth, double centerHeight, double radius, double startAngle, double endAngle)
    {
        self.addArc(handleId, layerValue, layer, centerEast, centerNorth, centerHeight, radius, startAngle, endAngle);
    }

    public static void SwigDirector_iCadItemOutputListener_addBlock(iCadItemOutputListener self, int handleId, int layerValue, String layer, String block, double east, double north, double height)
    {
        self.addBlock(handleId, layerValue, layer, block, east, north, height);
    }

    public static void SwigDirector_iCadItemOutputListener_addCircle(iCadItemOutputListener self, int handleId, int layerValue, String layer, double centerEast, double centerNorth, double centerHeight, double radius)
    {
        self.addCircle(handleId, layerValue, layer, centerEast, centerNorth, centerHeight, radius);
    }

    public static void SwigDirector_iCadItemOutputListener_addEllipse(iCadItemOutputListener self, int handleId, int layerValue, String layer, double centerEast, double centerNorth, double centerHeight, double majorEast, double majorNorth, double majorHeight, double radioRate, double startParam, double endParam)
    {
        self.addEllipse(handleId, layerValue, layer, centerEast, centerNorth, centerHeight, majorEast, majorNorth, majorHeight, radioRate, startParam, endParam);
    }

    public static void SwigDirector_iCadItemOutputListener_addLWPolyline(iCadItemOutputListener self, int handleId, int layerValue, String layer, int closeLoop, double elevation, int flag)
    {
        self.addLWPolyline(handleId, layerValue, layer, closeLoop, elevation, flag);
    }

    public static void SwigDirector_iCadItemOutputListener_addLayer(iCadItemOutputListener self, String layer, int color, int status, String lineType)
    {
        self.addLayer(layer, color, status, lineType);
    }

    public static void SwigDirector_iCadItemOutputListener_addLine(iCadItemOutputListener self, int handleId, int layerValue, String layer, double startEast, double startNorth, double startHeight, double endEast, double endNorth, double endHeight)
    {
        self.addLine(handleId, layerValue, layer, startEast, startNorth, startHeight, endEast, endNorth, endHeight);
    }

    public static void SwigDirector_iCadItemOutputListener_addMText(iCadItemOutputListener self, int handleId, int layerValue, String layer, String text, double east, double north, double height, double width, double angleDegree, int horizontalAlign, double lineSpace)
    {
        self.addMText(handleId, layerValue, layer, text, east, north, height, width, angleDegree, horizontalAlign, lineSpace);
    }

    public static void SwigDirector_iCadItemOutputListener_addPoint(iCadItemOutputListener self, int handleId, int layerValue, String layer, double east, double north, double height)
    {
        self.addPoint(handleId, layerValue, layer, east, north, height);
    }

    public static void SwigDirector_iCadItemOutputListener_addPolyline(iCadItemOutputListener self, int handleId, int layerValue, String layer, int closeLoop, int vertexCount)
    {
        self.addPolyline(handleId, layerValue, layer, closeLoop, vertexCount);
    }

    public static void SwigDirector_iCadItemOutputListener_addSolid(iCadItemOutputListener self, int handleId, int layerValue, String layer, double east1, double north1, double east2, double north2, double east3, double north3, double east4, double north4, double startWidth, double endWidth, double endHeight, double startHeight)
    {
        self.addSolid(handleId, layerValue, layer, east1, north1, east2, north2, east3, north3, east4, north4, startWidth, endWidth, endHeight, startHeight);
    }

    public static void SwigDirector_iCadItemOutputListener_addText(iCadItemOutputListener self, int handleId, int layerValue, String layer, String text, double east, double north, double height, double startWidth, double endWidth, int horizontalAlign, int verticalAlign, double angleDegree)
    {
        self.addText(handleId, layerValue, layer, text, east, north, height, startWidth, endWidth, horizontalAlign, verticalAlign, angleDegree);
    }

    public static void SwigDirector_iCadItemOutputListener_addVertex(iCadItemOutputListener self, double east, double north, double startWidth, double endWidth)
    {
        self.addVertex(east, north, startWidth, endWidth);
    }

    /**
     * endBlock and endEntity carry no arguments beyond the listener, so these two callbacks only
     * forward the call.
     */
    public static void SwigDirector_iCadItemOutputListener_endBlock(iCadItemOutputListener self)
    {
        self.endBlock();
    }

    public static void SwigDirector_iCadItemOutputListener_endEntity(iCadItemOutputListener self)
    {
        self.endEntity();
    }
}
