/*
 * Wraps a native CAD-item listener whose methods receive entities such as lines, arcs, texts,
 * polylines and blocks together with their layer and coordinates. The constructor creates the
 * native object and connects it back to this Java object, so native code can call the methods here
 * through TriangleNetLibJNI's SwigDirector_ callbacks, and any subclass override is what runs.
 * swigCPtr and swigCMemOwn decide whether delete frees the native object. The ownership methods
 * change that flag on both sides.
 */
package com.melvilor.trianglelib;

/**
 * Subclass and override the add and end methods to receive data; an instance is passed to
 * CadFileReader_loadFile.
 */
public class iCadItemOutputListener {
	/**
	 * Address of the native listener; 0 once delete has run.
	 */
	private long swigCPtr;
	/**
	 * True when this Java object is responsible for freeing the native listener.
	 */
	protected boolean swigCMemOwn;

	protected iCadItemOutputListener(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	/**
	 * Returns 0 for a null listener, so native calls receive a zero address instead of a Java
	 * exception.
	 */
	protected static long getCPtr(iCadItemOutputListener obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	/**
	 * Runs on garbage collection as a fallback; an explicit delete beforehand makes this a no-op.
	 */
	protected void finalize() {
		delete();
	}

	/**
	 * Synchronized and repeat-safe: the first call zeroes swigCPtr, so a second call skips the
	 * native free. The native object is freed only when owned, and the flag is cleared first so it
	 * cannot be freed twice.
	 */
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				TriangleNetLibJNI.delete_iCadItemOutputListener(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	/**
	 * Default bodies forward to the native listener's own method; after delete they pass address
	 * 0.
	 */
	public void addVertex(double east, double north, double startWidth, double endWidth) {
		TriangleNetLibJNI.iCadItemOutputListener_addVertex(swigCPtr, this, east, north, startWidth, endWidth);
	}

	public void addText(int handleId, int layerValue, String layer, String text, double east, double north,
			double height, double startWidth, double endWidth, int horizontalAlign, int verticalAlign,
			double angleDegree) {
		TriangleNetLibJNI.iCadItemOutputListener_addText(swigCPtr, this, handleId, layerValue, layer, text, east, north,
				height, startWidth, endWidth, horizontalAlign, verticalAlign, angleDegree);
	}

	public void addSolid(int handleId, int layerValue, String layer, double east1, double north1, double east2,
			double north2, double east3, double north3, double east4, double north4, double startWidth, double endWidth,
			double endHeight, double startHeight) {
		TriangleNetLibJNI.iCadItemOutputListener_addSolid(swigCPtr, this, handleId, layerValue, layer, east1, north1,
				east2, north2, east3, north3, east4, north4, startWidth, endWidth, endHeight, startHeight);
	}

	public void addPoint(int handleId, int layerValue, String layer, double east, double north, double height) {
		TriangleNetLibJNI.iCadItemOutputListener_addPoint(swigCPtr, this, handleId, layerValue, layer, east, north,
				height);
	}

	public void addPolyline(int handleId, int layerValue, String layer, int closeLoop, int vertexCount) {
		TriangleNetLibJNI.iCadItemOutputListener_addPolyline(swigCPtr, this, handleId, layerValue, layer, closeLoop,
				vertexCount);
	}

	public void addMText(int handleId, int layerValue, String layer, String text, double east, double north,
			double height, double width, double angleDegree, int horizontalAlign, double lineSpace) {
		TriangleNetLibJNI.iCadItemOutputListener_addMText(swigCPtr, this, handleId, layerValue, layer, text, east, north,
				height, width, angleDegree, horizontalAlign, lineSpace);
	}

	public void addLine(int handleId, int layerValue, String layer, double startEast, double startNorth,
			double startHeight, double endEast, double endNorth, double endHeight) {
		TriangleNetLibJNI.iCadItemOutputListener_addLine(swigCPtr, this, handleId, layerValue, layer, startEast,
				startNorth, startHeight, endEast, endNorth, endHeight);
	}

	public void addLayer(String layer, int color, int status, String lineType) {
		TriangleNetLibJNI.iCadItemOutputListener_addLayer(swigCPtr, this, layer, color, status, lineType);
	}

	public void addLWPolyline(int handleId, int layerValue, String layer, int closeLoop, double elevation, int flag) {
		TriangleNetLibJNI.iCadItemOutputListener_addLWPolyline(swigCPtr, this, handleId, layerValue, layer, closeLoop,
				elevation, flag);
	}

	public void addEllipse(int handleId, int layerValue, String layer, double centerEast, double centerNorth,
			double centerHeight, double majorEast, double majorNorth, double majorHeight, double radioRate,
			double startParam, double endParam) {
		TriangleNetLibJNI.iCadItemOutputListener_addEllipse(swigCPtr, this, handleId, layerValue, layer, centerEast,
				centerNorth, centerHeight, majorEast, majorNorth, majorHeight, radioRate, startParam, endParam);
	}

	public void addCircle(int handleId, int layerValue, String layer, double centerEast, double centerNorth,
			double centerHeight, double radius) {
		TriangleNetLibJNI.iCadItemOutputListener_addCircle(swigCPtr, this, handleId, layerValue, layer, centerEast,
				centerNorth, centerHeight, radius);
	}

	public void addBlock(int handleId, int layerValue, String layer, String block, double east, double north,
			double height) {
		TriangleNetLibJNI.iCadItemOutputListener_addBlock(swigCPtr, this, handleId, layerValue, layer, block, east,
				north, height);
	}

	public void addArc(int handleId, int layerValue, String layer, double centerEast, double centerNorth,
			double centerHeight, double radius, double startAngle, double endAngle) {
		TriangleNetLibJNI.iCadItemOutputListener_addArc(swigCPtr, this, handleId, layerValue, layer, centerEast,
				centerNorth, centerHeight, radius, startAngle, endAngle);
	}

	public void add3dFace(int handleId, int layerValue, String layer, double dXPt1, double dYPt1, double dZPt1,
			double dXPt2, double dYPt2, double dZPt2, double dXPt3, double dYPt3, double dZPt3, double dXPt4,
			double dYPt4, double dZPt4) {
		TriangleNetLibJNI.iCadItemOutputListener_add3dFace(swigCPtr, this, handleId, layerValue, layer, dXPt1, dYPt1,
				dZPt1, dXPt2, dYPt2, dZPt2, dXPt3, dYPt3, dZPt3, dXPt4, dYPt4, dZPt4);
	}

	public void endEntity() {
		TriangleNetLibJNI.iCadItemOutputListener_endEntity(swigCPtr, this);
	}

	public void endBlock() {
		TriangleNetLibJNI.iCadItemOutputListener_endBlock(swigCPtr, this);
	}

	/**
	 * this(...) must run first so swigCPtr is set before director_connect links the native object
	 * to this Java instance.
	 */
	public iCadItemOutputListener() {
		this(TriangleNetLibJNI.new_iCadItemOutputListener(), true);
		TriangleNetLibJNI.iCadItemOutputListener_director_connect(this, swigCPtr, swigCMemOwn, true);
	}

	/**
	 * After release, delete and finalize only zero the handle and leave the native object for
	 * native code to free.
	 */
	public void swigReleaseOwnership() {
		swigCMemOwn = false;
		TriangleNetLibJNI.iCadItemOutputListener_change_ownership(this, swigCPtr, false);
	}

	/**
	 * The reverse of swigReleaseOwnership, so delete will again free the native object.
	 */
	public void swigTakeOwnership() {
		swigCMemOwn = true;
		TriangleNetLibJNI.iCadItemOutputListener_change_ownership(this, swigCPtr, true);
	}

	/**
	 * Clearing ownership before delete means only the handle is dropped, not the native object.
	 */
	protected void swigDirectorDisconnect() {
		swigCMemOwn = false;
		delete();
	}

}
