/*
 * Keeps a cached copy of one set of station parameters and moves each value between that cache and
 * storage through BoolType, ByteType, IntType and DoubleType accessors. The parameters are
 * occupied and backsight coordinates, instrument and aim heights, backsight angle and format, side
 * flag, current station id and a set-station flag. Each private getter reads one value, falls back
 * to a default or clamps it to a range, stores the result in its field and reports whether the raw
 * value was usable. The public getters wrap that into a FramReadResult, and the setters reread
 * storage first and write only when needed. getAllFromFram and setAllToFram run every getter or
 * setter in turn and combine their results.
 */
package com.rentalix.service.core.fram.para;

import com.rentalix.service.core.fram.FramReadResult;
import com.rentalix.service.core.fram.annotation.type.BoolType;
import com.rentalix.service.core.fram.annotation.type.ByteType;
import com.rentalix.service.core.fram.annotation.type.DoubleType;
import com.rentalix.service.core.fram.annotation.type.IFramType;
import com.rentalix.service.core.fram.annotation.type.IntType;

public class StationParaProxy {
	//数据字段
	private int version;

	/**
	 * Cached values, package-private so classes in this package can read or change them directly;
	 * each private getter overwrites its field on every call, even when the read fails, and
	 * setAllToFram writes them all back.
	 */
	boolean mIsSetStation;
	double mOCCN;
	double mOCCE;
	double mOCCZ;
	double mInsHigh;
	double mAimHigh;
	/**
	 * Stays null until its getter or setter first runs.
	 */
	SetEnum.BackSightFormat backSightFormat;
	int mBsAngle;
	double mBsPointN;
	double mBsPointE;
	double mBsPointZ;
	SetEnum.SideFlag mSideFlag;
	int mCurrentStnId;


	//-----------------以下为字段读取----------------------------------------
	private boolean getIsSetStationFromFramdefault(){
		// Reads from the BoolType built with 1237; the matching setter uses the same number, so a
		// write lands where this read looks.
		BoolType tion = new BoolType(1237);
		Boolean b = tion.getData();
		// A null result means no usable stored value: the field gets the type's default and false
		// tells callers it is not a real reading.
		if(b==null){
			mIsSetStation = tion.getDefault();
			return false;
		}else{
			mIsSetStation = b;
			return true;
		}
	}

	private boolean getOCCNFromFramdefault(){
		DoubleType tion = new DoubleType(1238);
		Double b = tion.getData();
		if(b==null){
			mOCCN = tion.getDefault();
			return false;
		}else{
			// Out-of-range values are clamped, not rejected: a stored 1.5e12 leaves mOCCN at
			// 999999999999.0 and returns false, so the caller still gets a number but learns it
			// was altered.
			if(b>999999999999.0){
				mOCCN = 999999999999.0;
				return false;
			}
			if(b<-999999999999.0){
				mOCCN = -999999999999.0;
				return false;
			}
			mOCCN = b;
			return true;
		}
	}

	private boolean getOCCEFromFramdefault(){
		DoubleType tion = new DoubleType(1246);
		Double b = tion.getData();
		if(b==null){
			mOCCE = tion.getDefault();
			return false;
		}else{
			if(b>999999999999.0){
				mOCCE = 999999999999.0;
				return false;
			}
			if(b<-999999999999.0){
				mOCCE = -999999999999.0;
				return false;
			}
			mOCCE = b;
			return true;
		}
	}

	private boolean getOCCZFromFramdefault(){
		DoubleType tion = new DoubleType(1254);
		Double b = tion.getData();
		if(b==null){
			mOCCZ = tion.getDefault();
			return false;
		}else{
			if(b>999999999999.0){
				mOCCZ = 999999999999.0;
				return false;
			}
			if(b<-999999999999.0){
				mOCCZ = -999999999999.0;
				return false;
			}
			mOCCZ = b;
			return true;
		}
	}

	private boolean getInsHighFromFramdefault(){
		DoubleType tion = new DoubleType(1270);
		Double b = tion.getData();
		if(b==null){
			mInsHigh = tion.getDefault();
			return false;
		}else{
			// Heights use a narrower bound of plus or minus 10000000.0; a stored -2.0e7 becomes
			// -10000000.0 and returns false.
			if(b>10000000.0){
				mInsHigh = 10000000.0;
				return false;
			}
			if(b<-10000000.0){
				mInsHigh = -10000000.0;
				return false;
			}
			mInsHigh = b;
			return true;
		}
	}

	private boolean getAimHighFromFramdefault(){
		DoubleType tion = new DoubleType(1262);
		Double b = tion.getData();
		if(b==null){
			mAimHigh = tion.getDefault();
			return false;
		}else{
			if(b>10000000.0){
				mAimHigh = 10000000.0;
				return false;
			}
			if(b<-10000000.0){
				mAimHigh = -10000000.0;
				return false;
			}
			mAimHigh = b;
			return true;
		}
	}

	private boolean getBackSightForatFromFramdefault(){
		ByteType tion = new ByteType(1902);
		Byte b = tion.getData();
		if(b==null){
			// A missing byte falls back to BS_ANGLE directly rather than to a type default.
			backSightFormat = SetEnum.BackSightFormat.BS_ANGLE;
			return false;
		}else{
			// Bytes 0, 1 and 2 map to the three formats, the same codes the setter writes; any
			// other byte, such as 5, yields BS_ANGLE and false.
			if(b==0){
				backSightFormat = SetEnum.BackSightFormat.BS_ANGLE;
				return true;
			}else if(b==1){
				backSightFormat = SetEnum.BackSightFormat.BS_POINT;
				return true;
			}else if(b==2){
				backSightFormat = SetEnum.BackSightFormat.BS_RESECTION;
				return true;
			}
			backSightFormat = SetEnum.BackSightFormat.BS_ANGLE;
			return false;
		}
	}

	private boolean getBsAngleFromFramdefault(){
		IntType tion = new IntType(1278);
		Integer b = tion.getData();
		if(b==null){
			mBsAngle = tion.getDefault();
			return false;
		}else{
			// No range check here: any stored int is accepted and reported as a valid read.
			mBsAngle = b;
			return true;
		}
	}

	private boolean getBsPointNFromFramdefault(){
		DoubleType tion = new DoubleType(1903);
		Double b = tion.getData();
		if(b==null){
			mBsPointN = tion.getDefault();
			return false;
		}else{
			if(b>999999999999.0){
				mBsPointN = 999999999999.0;
				return false;
			}
			if(b<-999999999999.0){
				mBsPointN = -999999999999.0;
				return false;
			}
			mBsPointN = b;
			return true;
		}
	}

	private boolean getBsPointEFromFramdefault(){
		DoubleType tion = new DoubleType(1911);
		Double b = tion.getData();
		if(b==null){
			mBsPointE = tion.getDefault();
			return false;
		}else{
			if(b>999999999999.0){
				mBsPointE = 999999999999.0;
				return false;
			}
			if(b<-999999999999.0){
				mBsPointE = -999999999999.0;
				return false;
			}
			mBsPointE = b;
			return true;
		}
	}

	private boolean getBsPointZFromFramdefault(){
		DoubleType tion = new DoubleType(1919);
		Double b = tion.getData();
		if(b==null){
			mBsPointZ = tion.getDefault();
			return false;
		}else{
			if(b>999999999999.0){
				mBsPointZ = 999999999999.0;
				return false;
			}
			if(b<-999999999999.0){
				mBsPointZ = -999999999999.0;
				return false;
			}
			mBsPointZ = b;
			return true;
		}
	}

	private boolean getSideFlagFromFramdefault(){
		ByteType tion = new ByteType(1286);
		Byte b = tion.getData();
		if(b==null){
			mSideFlag = SetEnum.SideFlag.SIDE_FLAG_I;
			return false;
		}else{
			// Only 0x31 and 0x32 are recognised, matching what setSideFlagToFramdefault writes;
			// any other byte falls back to SIDE_FLAG_I and returns false.
			if(b==0x31){
				mSideFlag = SetEnum.SideFlag.SIDE_FLAG_I;
				return true;
			}else if(b==0x32){
				mSideFlag = SetEnum.SideFlag.SIDE_FLAG_II;
				return true;
			}
			mSideFlag = SetEnum.SideFlag.SIDE_FLAG_I;
			return false;
		}
	}

	private boolean getCurrentStnIdFromFramdefault(){
		IntType tion = new IntType(2127);
		Integer b = tion.getData();
		if(b==null){
			mCurrentStnId = tion.getDefault();
			return false;
		}else{
			mCurrentStnId = b;
			return true;
		}
	}

	//-----------------以下为字段设置----------------------------------------
	private boolean setIsSetStationtoFramdefault(boolean value){
		// Rereads FRAM so the comparison below is against the stored value, not a stale cache. A
		// missing or out-of-range stored value is always overwritten.
		boolean readOk = getIsSetStationFromFramdefault();
		if(readOk && mIsSetStation==value)    return true;
		IFramType<Boolean> tion = new BoolType(1237);
		// The cache is updated before setData, so after a failed write the field holds the
		// requested value while storage keeps the old one.
		mIsSetStation = value;
		return tion.setData(value);
	}

	private boolean setOCCNtoFramdefault(double value){
		boolean readOk = getOCCNFromFramdefault();
		// Because out-of-range reads return false, setOCCN(2.0e12) writes on every call: the
		// reread clamps to 999999999999.0 and reports false, so the equality shortcut never
		// applies.
		if(readOk && mOCCN==value)    return true;
		IFramType<Double> tion = new DoubleType(1238);
		mOCCN = value;
		return tion.setData(value);
	}

	private boolean setOCCEtoFramdefault(double value){
		boolean readOk = getOCCEFromFramdefault();
		if(readOk && mOCCE==value)    return true;
		IFramType<Double> tion = new DoubleType(1246);
		mOCCE = value;
		return tion.setData(value);
	}

	private boolean setOCCZtoFramdefault(double value){
		boolean readOk = getOCCZFromFramdefault();
		if(readOk && mOCCZ==value)    return true;
		IFramType<Double> tion = new DoubleType(1254);
		mOCCZ = value;
		return tion.setData(value);
	}

	private boolean setInsHightoFramdefault(double value){
		boolean readOk = getInsHighFromFramdefault();
		if(readOk && mInsHigh==value)    return true;
		IFramType<Double> tion = new DoubleType(1270);
		mInsHigh = value;
		return tion.setData(value);
	}

	private boolean setAimHightoFramdefault(double value){
		boolean readOk = getAimHighFromFramdefault();
		if(readOk && mAimHigh==value)    return true;
		IFramType<Double> tion = new DoubleType(1262);
		mAimHigh = value;
		return tion.setData(value);
	}

	private boolean setBackSightForatToFramdefault(SetEnum.BackSightFormat value){
		// Writes without rereading, unlike the numeric setters, so every call performs a write; a
		// null value throws NullPointerException at the switch before anything is written or
		// cached.
		byte v = 0;
		switch (value){
			case BS_ANGLE -> v = 0;
			case BS_POINT -> v = 1;
			case BS_RESECTION -> v = 2;
		}

		ByteType tion = new ByteType(1902);
		boolean res = tion.setData(v);
		// The cache is set after the write and regardless of its result.
		backSightFormat = value;
		return res;
	}

	private boolean setBsAngletoFramdefault(int value){
		boolean readOk = getBsAngleFromFramdefault();
		if(readOk && mBsAngle==value)    return true;
		IFramType<Integer> tion = new IntType(1278);
		mBsAngle = value;
		return tion.setData(value);
	}

	private boolean setBsPointNtoFramdefault(double value){
		boolean readOk = getBsPointNFromFramdefault();
		if(readOk && mBsPointN==value)    return true;
		IFramType<Double> tion = new DoubleType(1903);
		mBsPointN = value;
		return tion.setData(value);
	}

	private boolean setBsPointEtoFramdefault(double value){
		boolean readOk = getBsPointEFromFramdefault();
		if(readOk && mBsPointE==value)    return true;
		IFramType<Double> tion = new DoubleType(1911);
		mBsPointE = value;
		return tion.setData(value);
	}

	private boolean setBsPointZtoFramdefault(double value){
		boolean readOk = getBsPointZFromFramdefault();
		if(readOk && mBsPointZ==value)    return true;
		IFramType<Double> tion = new DoubleType(1919);
		mBsPointZ = value;
		return tion.setData(value);
	}

	private boolean setSideFlagToFramdefault(SetEnum.SideFlag value){
		// Same unconditional write as the backsight setter; the 0x31 and 0x32 codes must stay in
		// step with getSideFlagFromFramdefault.
		byte v = 0;
		switch (value){
			case SIDE_FLAG_I -> v = 0x31;
			case SIDE_FLAG_II -> v = 0x32;
		}
		ByteType tion = new ByteType(1286);
		boolean res = tion.setData(v);
		mSideFlag = value;
		return res;
	}

	private boolean setCurrentStnIdtoFramdefault(int value){
		boolean readOk = getCurrentStnIdFromFramdefault();
		if(readOk && mCurrentStnId==value)    return true;
		IFramType<Integer> tion = new IntType(2127);
		mCurrentStnId = value;
		return tion.setData(value);
	}


	/**
	 * 构造函数
	 */
	public StationParaProxy(int version){
		// Only stores version; no storage access happens until a getter or setter is called.
		this.version = version;
	}

	// ------------------外部接口--读取-----------------------------------------
	public FramReadResult<Boolean> getIsSetStation() {
		FramReadResult<Boolean> res = new FramReadResult<Boolean>();
		// isSuccess is taken before data because the private getter is what refreshes
		// mIsSetStation; on a failed read data carries the default or clamped value rather than
		// being empty.
		res.isSuccess = getIsSetStationFromFramdefault();
		res.data = mIsSetStation;
		return res;
	}


	public FramReadResult<Double> getOCCN() {
		FramReadResult<Double> res = new FramReadResult<Double>();
		res.isSuccess = getOCCNFromFramdefault();
		res.data = mOCCN;
		return res;
	}


	public FramReadResult<Double> getOCCE() {
		FramReadResult<Double> res = new FramReadResult<Double>();
		res.isSuccess = getOCCEFromFramdefault();
		res.data = mOCCE;
		return res;
	}


	public FramReadResult<Double> getOCCZ() {
		FramReadResult<Double> res = new FramReadResult<Double>();
		res.isSuccess = getOCCZFromFramdefault();
		res.data = mOCCZ;
		return res;
	}


	public FramReadResult<Double> getInsHigh() {
		FramReadResult<Double> res = new FramReadResult<Double>();
		res.isSuccess = getInsHighFromFramdefault();
		res.data = mInsHigh;
		return res;
	}


	public FramReadResult<Double> getAimHigh() {
		FramReadResult<Double> res = new FramReadResult<Double>();
		res.isSuccess = getAimHighFromFramdefault();
		res.data = mAimHigh;
		return res;
	}


	/**
	 * Returns BS_ANGLE with isSuccess false when the stored byte is missing or unrecognised.
	 */
	public FramReadResult<SetEnum.BackSightFormat> getBackSightForat() {
		FramReadResult<SetEnum.BackSightFormat> res = new FramReadResult<SetEnum.BackSightFormat>();
		res.isSuccess = getBackSightForatFromFramdefault();
		res.data = backSightFormat;
		return res;
	}


	public FramReadResult<Integer> getBsAngle() {
		FramReadResult<Integer> res = new FramReadResult<Integer>();
		res.isSuccess = getBsAngleFromFramdefault();
		res.data = mBsAngle;
		return res;
	}


	public FramReadResult<Double> getBsPointN() {
		FramReadResult<Double> res = new FramReadResult<Double>();
		res.isSuccess = getBsPointNFromFramdefault();
		res.data = mBsPointN;
		return res;
	}


	public FramReadResult<Double> getBsPointE() {
		FramReadResult<Double> res = new FramReadResult<Double>();
		res.isSuccess = getBsPointEFromFramdefault();
		res.data = mBsPointE;
		return res;
	}


	public FramReadResult<Double> getBsPointZ() {
		FramReadResult<Double> res = new FramReadResult<Double>();
		res.isSuccess = getBsPointZFromFramdefault();
		res.data = mBsPointZ;
		return res;
	}


	public FramReadResult<SetEnum.SideFlag> getSideFlag() {
		FramReadResult<SetEnum.SideFlag> res = new FramReadResult<SetEnum.SideFlag>();
		res.isSuccess = getSideFlagFromFramdefault();
		res.data = mSideFlag;
		return res;
	}


	public FramReadResult<Integer> getCurrentStnId() {
		FramReadResult<Integer> res = new FramReadResult<Integer>();
		res.isSuccess = getCurrentStnIdFromFramdefault();
		res.data = mCurrentStnId;
		return res;
	}

	// ------------------外部接口--读取-----------------------------------------

	// ------------------外部接口--设置-----------------------------------------
	public boolean setIsSetStation(boolean value) {
		// Returns true both when a write succeeded and when the stored value already matched, so
		// true does not mean a write happened.
		return setIsSetStationtoFramdefault(value);
	}


	public boolean setOCCN(double value) {
		return setOCCNtoFramdefault(value);
	}


	public boolean setOCCE(double value) {
		return setOCCEtoFramdefault(value);
	}


	public boolean setOCCZ(double value) {
		return setOCCZtoFramdefault(value);
	}


	public boolean setInsHigh(double value) {
		return setInsHightoFramdefault(value);
	}


	public boolean setAimHigh(double value) {
		return setAimHightoFramdefault(value);
	}


	public boolean setBackSightForat(SetEnum.BackSightFormat value) {
		return setBackSightForatToFramdefault(value);
	}


	public boolean setBsAngle(int value) {
		return setBsAngletoFramdefault(value);
	}


	public boolean setBsPointN(double value) {
		return setBsPointNtoFramdefault(value);
	}


	public boolean setBsPointE(double value) {
		return setBsPointEtoFramdefault(value);
	}


	public boolean setBsPointZ(double value) {
		return setBsPointZtoFramdefault(value);
	}


	public boolean setSideFlag(SetEnum.SideFlag value) {
		return setSideFlagToFramdefault(value);
	}


	public boolean setCurrentStnId(int value) {
		return setCurrentStnIdtoFramdefault(value);
	}

	// ------------------外部接口--设置-----------------------------------------

	// every field is read even after a failure
	public boolean getAllFromFram(){
		boolean res = true;
		// The call sits left of && so it runs even once res is false; swapping the operands would
		// skip every read after the first failure.
		res = getIsSetStation().isSuccess && res;
		res = getSideFlag().isSuccess && res;
		res = getOCCN().isSuccess && res;
		res = getOCCE().isSuccess && res;
		res = getOCCZ().isSuccess && res;
		res = getInsHigh().isSuccess && res;
		res = getAimHigh().isSuccess && res;
		res = getBsAngle().isSuccess && res;
		res = getBackSightForat().isSuccess && res;
		res = getBsPointN().isSuccess && res;
		res = getBsPointE().isSuccess && res;
		res = getBsPointZ().isSuccess && res;
		res = getCurrentStnId().isSuccess && res;
		return res;
	}

	// every field is written even after a failure
	public boolean setAllToFram(){
		boolean res = true;
		// Each argument is evaluated before the setter rereads storage and overwrites the field,
		// so the cached value, not the stored one, is what gets compared and written; the call
		// stays left of && so every setter runs.
		res = setIsSetStation(mIsSetStation) && res;
		res = setSideFlag(mSideFlag) && res;
		res = setOCCN(mOCCN) && res;
		res = setOCCE(mOCCE) && res;
		res = setOCCZ(mOCCZ) && res;
		res = setInsHigh(mInsHigh) && res;
		res = setAimHigh(mAimHigh) && res;
		res = setBsAngle(mBsAngle) && res;
		res = setBackSightForat(backSightFormat) && res;
		res = setBsPointN(mBsPointN) && res;
		res = setBsPointE(mBsPointE) && res;
		res = setBsPointZ(mBsPointZ) && res;
		res = setCurrentStnId(mCurrentStnId) && res;
		return res;
	}

}
