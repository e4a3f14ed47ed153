/*
 * Caches three down-laser settings (two luminance levels and an integer correction constant) and
 * moves each one between its own FRAM slot and a field. Every getter re-reads its slot and stores
 * the decoded value, or a fallback, in the field. It then returns the field with a success flag in
 * a FramReadResult. Setters encode the value, write it and update the field. getAllFromFram and
 * setAllToFram run all three in turn, so setAllToFram writes back whatever the last reads or sets
 * left in the fields.
 */
package com.rentalix.service.core.fram.para;

import com.rentalix.service.core.fram.FramReadResult;
import com.rentalix.service.core.fram.annotation.type.ByteType;
import com.rentalix.service.core.fram.annotation.type.IFramType;
import com.rentalix.service.core.fram.annotation.type.IntType;
import com.rentalix.service.core.fram.para.SetEnum.DownLaserLuminance;

public class DownLaserParaProxy {
	private int version = 0;
	/**
	 * Last value read from or written to slot 1154; it becomes level 0 when the read fails or the
	 * byte is out of range.
	 */
	DownLaserLuminance mDownLaserLuminance;
	DownLaserLuminance mDistDownLaserLuminance;
	/**
	 * Correction constant for slot 1294; after a failed read it holds the IntType default.
	 */
	int mDistCorrectConst;

	public DownLaserParaProxy(int version) {
		super();
		this.version = version;
	}

	/**
	 * Returns false when the slot holds no data, but still leaves the type's default in the field
	 * so callers get a usable value.
	 */
	private boolean getDistCorrectConstFromFramdefault() {
		IntType auto;
		auto = new IntType(1294);
		Integer v = auto.getData();
		if (v == null) {
			mDistCorrectConst = auto.getDefault();
			return false;
		}
		mDistCorrectConst = v;
		return true;
	}

	private boolean getDistDownLaserLuminanceFromFramdefault() {
		IFramType<Byte> auto;
		auto = new ByteType(1288);
		Byte v = auto.getData();
		if (v == null) {
			mDistDownLaserLuminance = SetEnum.DownLaserLuminance.DOWN_LASER_LUMINANCE_0;
			return false;
		}
		// Bytes 0x30 to 0x35 map in order to levels 0 to 5; for example, 0x33 gives
		// DOWN_LASER_LUMINANCE_3. Any other byte yields level 0 and false, the same as a missing
		// value.
		if (v == 0x30) {
			mDistDownLaserLuminance = SetEnum.DownLaserLuminance.DOWN_LASER_LUMINANCE_0;
		} else if (v == 0x31) {
			mDistDownLaserLuminance = SetEnum.DownLaserLuminance.DOWN_LASER_LUMINANCE_1;
		} else if (v == 0x32) {
			mDistDownLaserLuminance = SetEnum.DownLaserLuminance.DOWN_LASER_LUMINANCE_2;
		} else if (v == 0x33) {
			mDistDownLaserLuminance = SetEnum.DownLaserLuminance.DOWN_LASER_LUMINANCE_3;
		} else if (v == 0x34) {
			mDistDownLaserLuminance = SetEnum.DownLaserLuminance.DOWN_LASER_LUMINANCE_4;
		} else if (v == 0x35) {
			mDistDownLaserLuminance = SetEnum.DownLaserLuminance.DOWN_LASER_LUMINANCE_5;
		} else {
			mDistDownLaserLuminance = SetEnum.DownLaserLuminance.DOWN_LASER_LUMINANCE_0;
			return false;
		}
		return true;
	}

	/**
	 * Same decoding table as the distance variant, but for slot 1154 and mDownLaserLuminance; both
	 * tables must stay in step with the encoders below.
	 */
	private boolean getDownLaserLuminanceFromFramdefault() {
		IFramType<Byte> auto;
		auto = new ByteType(1154);
		Byte v = auto.getData();
		if (v == null) {
			mDownLaserLuminance = SetEnum.DownLaserLuminance.DOWN_LASER_LUMINANCE_0;
			return false;
		}
		if (v == 0x30) {
			mDownLaserLuminance = SetEnum.DownLaserLuminance.DOWN_LASER_LUMINANCE_0;
		} else if (v == 0x31) {
			mDownLaserLuminance = SetEnum.DownLaserLuminance.DOWN_LASER_LUMINANCE_1;
		} else if (v == 0x32) {
			mDownLaserLuminance = SetEnum.DownLaserLuminance.DOWN_LASER_LUMINANCE_2;
		} else if (v == 0x33) {
			mDownLaserLuminance = SetEnum.DownLaserLuminance.DOWN_LASER_LUMINANCE_3;
		} else if (v == 0x34) {
			mDownLaserLuminance = SetEnum.DownLaserLuminance.DOWN_LASER_LUMINANCE_4;
		} else if (v == 0x35) {
			mDownLaserLuminance = SetEnum.DownLaserLuminance.DOWN_LASER_LUMINANCE_5;
		} else {
			mDownLaserLuminance = SetEnum.DownLaserLuminance.DOWN_LASER_LUMINANCE_0;
			return false;
		}
		return true;
	}

	/**
	 * Reads first and skips the write only when the read succeeded and the stored value already
	 * equals the argument, so a failed read always forces a write. The field is updated before
	 * setData, so it holds the new value even if the write fails.
	 */
	private boolean setDistCorrectConsttoFramdefault(int distCorrectConst) {
		IFramType<Integer> auto;
		boolean readOk = getDistCorrectConstFromFramdefault();
		if (readOk && mDistCorrectConst == distCorrectConst) return true;
		auto = new IntType(1294);
		mDistCorrectConst = distCorrectConst;
		return auto.setData(distCorrectConst);
	}

	private boolean setDistDownLaserLuminanceToFramdefault(DownLaserLuminance eDownLaserLuminance) {
		IFramType<Byte> auto;
		byte v = 0x00;
		// Inverse of the decoder: level n becomes 0x30 + n. A null argument throws
		// NullPointerException at the switch. A constant with no case keeps 0x00, which the
		// decoder would read back as level 0 and report as invalid.
		switch (eDownLaserLuminance) {
		case DOWN_LASER_LUMINANCE_0: {
			v = 0x30;
			break;
		}
		case DOWN_LASER_LUMINANCE_1: {
			v = 0x31;
			break;
		}
		case DOWN_LASER_LUMINANCE_2: {
			v = 0x32;
			break;
		}
		case DOWN_LASER_LUMINANCE_3: {
			v = 0x33;
			break;
		}
		case DOWN_LASER_LUMINANCE_4: {
			v = 0x34;
			break;
		}
		case DOWN_LASER_LUMINANCE_5: {
			v = 0x35;
			break;
		}
		default:
			;
		}
		// Unlike the correction constant, luminance is written without first comparing it to the
		// stored byte. The field takes the requested level even if setData returns false.
		auto = new ByteType(1288);
		boolean ret = auto.setData(v);
		mDistDownLaserLuminance = eDownLaserLuminance;
		
		return ret;
	}

	/**
	 * Same encoding and field handling as the distance variant, targeting slot 1154.
	 */
	private boolean setDownLaserLuminanceToFramdefault(DownLaserLuminance eDownLaserLuminance) {
		IFramType<Byte> auto;
		byte v = 0x00;
		switch (eDownLaserLuminance) {
		case DOWN_LASER_LUMINANCE_0: {
			v = 0x30;
			break;
		}
		case DOWN_LASER_LUMINANCE_1: {
			v = 0x31;
			break;
		}
		case DOWN_LASER_LUMINANCE_2: {
			v = 0x32;
			break;
		}
		case DOWN_LASER_LUMINANCE_3: {
			v = 0x33;
			break;
		}
		case DOWN_LASER_LUMINANCE_4: {
			v = 0x34;
			break;
		}
		case DOWN_LASER_LUMINANCE_5: {
			v = 0x35;
			break;
		}
		default:
			;
		}
		auto = new ByteType(1154);
		boolean ret = auto.setData(v);
		mDownLaserLuminance = eDownLaserLuminance;
		return ret;
	}

	/**
	 * Each getter is called before its && test, so all three fields are refreshed even after an
	 * earlier failure. The result is true only if all three reads succeeded.
	 */
	public boolean getAllFromFram() {
		boolean valid = true;
		FramReadResult<DownLaserLuminance> downLaserLuminance = getDownLaserLuminance();
		valid = valid && downLaserLuminance.isSuccess;
		FramReadResult<DownLaserLuminance> distDownLaserLuminance = getDistDownLaserLuminance();
		valid = valid && distDownLaserLuminance.isSuccess;
		FramReadResult<Integer> distCorrectConst = getDistCorrectConst();
		valid = valid && distCorrectConst.isSuccess;
		return valid;
	}

	public FramReadResult<Integer> getDistCorrectConst() {
		FramReadResult<Integer> rState = new FramReadResult<Integer>();
		rState.isSuccess = getDistCorrectConstFromFramdefault();
		rState.data = mDistCorrectConst;
		return rState;
	}

	public FramReadResult<DownLaserLuminance> getDistDownLaserLuminance() {
		FramReadResult<DownLaserLuminance> rState = new FramReadResult<DownLaserLuminance>();
		rState.isSuccess = getDistDownLaserLuminanceFromFramdefault();
		rState.data = mDistDownLaserLuminance;
		return rState;
	}

	public FramReadResult<DownLaserLuminance> getDownLaserLuminance() {
		FramReadResult<DownLaserLuminance> rState = new FramReadResult<DownLaserLuminance>();
		rState.isSuccess = getDownLaserLuminanceFromFramdefault();
		rState.data = mDownLaserLuminance;
		return rState;
	}

	public boolean setAllToFram() {
		boolean valid = true;
		// Putting the call left of && makes every setter run even after one fails; the result is
		// the AND of all three writes.
		valid = setDownLaserLuminance(mDownLaserLuminance) && valid;
		valid = setDistDownLaserLuminance(mDistDownLaserLuminance) && valid;
		valid = setDistCorrectConst(mDistCorrectConst) && valid;
		return valid;
	}

	/**
	 * Public setters delegate unchanged to the private slot writers.
	 */
	public boolean setDistCorrectConst(int distCorrectConst) {
		return setDistCorrectConsttoFramdefault(distCorrectConst);
	}

	public boolean setDistDownLaserLuminance(DownLaserLuminance eDownLaserLuminance) {
		return setDistDownLaserLuminanceToFramdefault(eDownLaserLuminance);
	}

	public boolean setDownLaserLuminance(DownLaserLuminance eDownLaserLuminance) {
		return setDownLaserLuminanceToFramdefault(eDownLaserLuminance);
	}

}
