/*
 * Caches two tilt error values and moves them between those fields and storage through DoubleType
 * accessors built with 1328 and 1320. Each private getter reads one value, substitutes the type
 * default when nothing is stored, clamps to plus or minus 2400.0 and reports whether the raw value
 * was used unchanged. Public getters wrap this into a FramReadResult. Setters reread before
 * writing and skip the write when a valid stored value already matches.
 */
package com.rentalix.service.core.fram.para;

import com.rentalix.service.core.fram.FramReadResult;
import com.rentalix.service.core.fram.annotation.type.DoubleType;
import com.rentalix.service.core.fram.annotation.type.IFramType;

public class TiltParaProxy {
	//数据字段
	private int version;

	double mTiltErrorX;
	double mTiltErrorY;


	//-----------------以下为字段读取----------------------------------------
	private boolean getTiltErrorXFromFramdefault(){
		DoubleType tion = new DoubleType(1328);
		Double b = tion.getData();
		if(b==null){
			mTiltErrorX = tion.getDefault();
			return false;
		}else{
			// A stored 3000.0 becomes 2400.0 and returns false, so callers get a bounded value but
			// know it was altered.
			if(b>2400.0){
				mTiltErrorX = 2400.0;
				return false;
			}
			if(b<-2400.0){
				mTiltErrorX = -2400.0;
				return false;
			}
			mTiltErrorX = b;
			return true;
		}
	}

	private boolean getTiltErrorYFromFramdefault(){
		DoubleType tion = new DoubleType(1320);
		Double b = tion.getData();
		if(b==null){
			mTiltErrorY = tion.getDefault();
			return false;
		}else{
			if(b>2400.0){
				mTiltErrorY = 2400.0;
				return false;
			}
			if(b<-2400.0){
				mTiltErrorY = -2400.0;
				return false;
			}
			mTiltErrorY = b;
			return true;
		}
	}

	//-----------------以下为字段设置----------------------------------------
	private boolean setTiltErrorXtoFramdefault(double value){
		// Rereads FRAM before comparing. An equal value that was read back valid returns true
		// without writing, and the cache changes before setData even if the write fails.
		boolean readOk = getTiltErrorXFromFramdefault();
		if(readOk && mTiltErrorX==value)    return true;
		IFramType<Double> tion = new DoubleType(1328);
		mTiltErrorX = value;
		return tion.setData(value);
	}

	private boolean setTiltErrorYtoFramdefault(double value){
		// Uses 1320 like getTiltErrorYFromFramdefault; the two numbers must stay paired or writes
		// and reads would go to different places.
		boolean readOk = getTiltErrorYFromFramdefault();
		if(readOk && mTiltErrorY==value)    return true;
		IFramType<Double> tion = new DoubleType(1320);
		mTiltErrorY = value;
		return tion.setData(value);
	}


	/**
	 * 构造函数
	 */
	public TiltParaProxy(int version){
		this.version = version;
	}

	// ------------------外部接口--读取-----------------------------------------
	public FramReadResult<Double> getTiltErrorX() {
		FramReadResult<Double> res = new FramReadResult<Double>();
		res.isSuccess = getTiltErrorXFromFramdefault();
		res.data = mTiltErrorX;
		return res;
	}


	public FramReadResult<Double> getTiltErrorY() {
		FramReadResult<Double> res = new FramReadResult<Double>();
		res.isSuccess = getTiltErrorYFromFramdefault();
		res.data = mTiltErrorY;
		return res;
	}

	// ------------------外部接口--读取-----------------------------------------

	// ------------------外部接口--设置-----------------------------------------
	public boolean setTiltErrorX(double value) {
		return setTiltErrorXtoFramdefault(value);
	}


	public boolean setTiltErrorY(double value) {
		return setTiltErrorYtoFramdefault(value);
	}


	// ------------------外部接口--设置-----------------------------------------

	// both fields are read even after a failure
	public boolean getAllFromFram(){
		boolean res = true;
		// Each call is left of && so it always runs; Y is read before X here, and neither getter
		// depends on the other's field.
		res = getTiltErrorY().isSuccess && res;
		res = getTiltErrorX().isSuccess && res;
		return res;
	}

	// both fields are written even after a failure
	public boolean setAllToFram(){
		boolean res = true;
		// The cached field is passed by value before the setter's reread overwrites it, so the old
		// cache is what gets written.
		res = setTiltErrorY(mTiltErrorY) && res;
		res = setTiltErrorX(mTiltErrorX) && res;
		return res;
	}

}
