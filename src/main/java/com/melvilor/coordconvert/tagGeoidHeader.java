/*
 * Wraps a handle to a geoid header record holding double fields dNLat, dSLat, dWLon, dELon,
 * dLatspc, dLonspc, northPole, southPole and missVale. It also holds the int fields geoidMode,
 * nGSType, lCols and lRows and the flags eastToWest and northToSouth. Each setter and getter is a
 * single coordinateconvertlibJNI call taking the handle and this object, so values live only in
 * the library-side record. The no-argument constructor creates an owned record. delete frees it
 * once, and finalize calls delete.
 */
package com.melvilor.coordconvert;

public class tagGeoidHeader {
	/**
	 * Record address, or 0 once delete has run. It is never reassigned except by the constructor
	 * and delete.
	 */
	private long swigCPtr;
	protected boolean swigCMemOwn;

	protected tagGeoidHeader(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	protected static long getCPtr(tagGeoidHeader obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	/**
	 * Only an owning wrapper frees the record, and the flag is dropped first so a repeat call
	 * cannot free it again. The handle is zeroed in every case.
	 */
	public synchronized void delete() {
		if (swigCPtr != 0) {
		if (swigCMemOwn) {
			swigCMemOwn = false;
			coordinateconvertlibJNI.delete_tagGeoidHeader(swigCPtr);
		}
		swigCPtr = 0;
		}
	}

	public void setDELon(double value) {
		coordinateconvertlibJNI.tagGeoidHeader_dELon_set(swigCPtr, this, value);
	}

	public double getDELon() {
		return coordinateconvertlibJNI.tagGeoidHeader_dELon_get(swigCPtr, this);
	}

	public void setDLatspc(double value) {
		coordinateconvertlibJNI.tagGeoidHeader_dLatspc_set(swigCPtr, this, value);
	}

	public double getDLatspc() {
		return coordinateconvertlibJNI.tagGeoidHeader_dLatspc_get(swigCPtr, this);
	}

	public void setDLonspc(double value) {
		coordinateconvertlibJNI.tagGeoidHeader_dLonspc_set(swigCPtr, this, value);
	}

	public double getDLonspc() {
		return coordinateconvertlibJNI.tagGeoidHeader_dLonspc_get(swigCPtr, this);
	}

	public void setDNLat(double value) {
		coordinateconvertlibJNI.tagGeoidHeader_dNLat_set(swigCPtr, this, value);
	}

	public double getDNLat() {
		return coordinateconvertlibJNI.tagGeoidHeader_dNLat_get(swigCPtr, this);
	}

	public void setDSLat(double value) {
		coordinateconvertlibJNI.tagGeoidHeader_dSLat_set(swigCPtr, this, value);
	}

	public double getDSLat() {
		return coordinateconvertlibJNI.tagGeoidHeader_dSLat_get(swigCPtr, this);
	}

	public void setDWLon(double value) {
		coordinateconvertlibJNI.tagGeoidHeader_dWLon_set(swigCPtr, this, value);
	}

	public double getDWLon() {
		return coordinateconvertlibJNI.tagGeoidHeader_dWLon_get(swigCPtr, this);
	}

	public void setEastToWest(boolean value) {
		coordinateconvertlibJNI.tagGeoidHeader_eastToWest_set(swigCPtr, this, value);
	}

	public boolean isEastToWest() {
		return coordinateconvertlibJNI.tagGeoidHeader_eastToWest_get(swigCPtr, this);
	}

	public void setGeoidMode(int value) {
		coordinateconvertlibJNI.tagGeoidHeader_geoidMode_set(swigCPtr, this, value);
	}

	public int getGeoidMode() {
		return coordinateconvertlibJNI.tagGeoidHeader_geoidMode_get(swigCPtr, this);
	}

	public void setLCols(int value) {
		coordinateconvertlibJNI.tagGeoidHeader_lCols_set(swigCPtr, this, value);
	}

	public int getLCols() {
		return coordinateconvertlibJNI.tagGeoidHeader_lCols_get(swigCPtr, this);
	}

	public void setLRows(int value) {
		coordinateconvertlibJNI.tagGeoidHeader_lRows_set(swigCPtr, this, value);
	}

	public int getLRows() {
		return coordinateconvertlibJNI.tagGeoidHeader_lRows_get(swigCPtr, this);
	}

	/**
	 * Unlike getDLatspc, which reads the stored dLatspc field, this calls the library's getLatspc
	 * routine, so its result comes from that call rather than a direct field read. No setter pairs
	 * with it.
	 */
	public double getLatSpacing() {
		return coordinateconvertlibJNI.tagGeoidHeader_getLatspc(swigCPtr, this);
	}

	/**
	 * Counterpart of getLatSpacing for longitude. It uses the library's getLonspc routine instead
	 * of the dLonspc field getter.
	 */
	public double getLonSpacing() {
		return coordinateconvertlibJNI.tagGeoidHeader_getLonspc(swigCPtr, this);
	}

	public void setMissVale(double value) {
		coordinateconvertlibJNI.tagGeoidHeader_missVale_set(swigCPtr, this, value);
	}

	public double getMissVale() {
		return coordinateconvertlibJNI.tagGeoidHeader_missVale_get(swigCPtr, this);
	}

	public void setNGSType(int value) {
		coordinateconvertlibJNI.tagGeoidHeader_nGSType_set(swigCPtr, this, value);
	}

	public int getNGSType() {
		return coordinateconvertlibJNI.tagGeoidHeader_nGSType_get(swigCPtr, this);
	}

	public void setNorthPole(double value) {
		coordinateconvertlibJNI.tagGeoidHeader_northPole_set(swigCPtr, this, value);
	}

	public double getNorthPole() {
		return coordinateconvertlibJNI.tagGeoidHeader_northPole_get(swigCPtr, this);
	}

	public void setNorthToSouth(boolean value) {
		coordinateconvertlibJNI.tagGeoidHeader_northToSouth_set(swigCPtr, this, value);
	}

	public boolean isNorthToSouth() {
		return coordinateconvertlibJNI.tagGeoidHeader_northToSouth_get(swigCPtr, this);
	}

	public void setSouthPole(double value) {
		coordinateconvertlibJNI.tagGeoidHeader_southPole_set(swigCPtr, this, value);
	}

	public double getSouthPole() {
		return coordinateconvertlibJNI.tagGeoidHeader_southPole_get(swigCPtr, this);
	}

	@Override
	protected void finalize() {
		delete();
	}

	/**
	 * Allocates a new record and marks it owned, so the first delete or finalize frees it.
	 */
	public tagGeoidHeader() {
		this(coordinateconvertlibJNI.new_tagGeoidHeader(), true);
	}

}
