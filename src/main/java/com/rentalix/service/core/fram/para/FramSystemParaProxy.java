/*
 * Holds the single FRAM version byte, read from and written to slot 1 through ByteType, and keeps
 * the last read or written value in mFramParaVersion. getFramParaVersion wraps a fresh read in a
 * FramReadResult, and setFramParaVersion reads before it writes.
 */
package com.rentalix.service.core.fram.para;

import com.rentalix.service.core.fram.FramReadResult;
import com.rentalix.service.core.fram.annotation.type.ByteType;
import com.rentalix.service.core.fram.annotation.type.IFramType;

public class FramSystemParaProxy {
	private int version = 0;
	byte mFramParaVersion;

	public FramSystemParaProxy(int version) {
		super();
		this.version = version;
	}

	private boolean getFramParaVersionFromFramdefault() {
		ByteType auto;
		auto = new ByteType(1);
		Byte v = auto.getData();
		if (v == null) {
			mFramParaVersion = auto.getDefault();
			return false;
		}
		mFramParaVersion = v;
		return true;
	}

	/**
	 * Compares against the field as the preceding read left it, either the stored byte or the
	 * default after a failed read, and skips the write when the two are equal.
	 */
	private boolean setFramParaVersiontoFramdefault(byte framParaVersion) {
		IFramType<Byte> auto;
		getFramParaVersionFromFramdefault();
		if (mFramParaVersion == framParaVersion) return true;
		auto = new ByteType(1);
		mFramParaVersion = framParaVersion;
		return auto.setData(framParaVersion);
	}

	public boolean getAllFromFram() {
		boolean valid = true;
		FramReadResult<Byte> framParaVersion = getFramParaVersion();
		valid = valid && framParaVersion.isSuccess;
		return valid;
	}

	public FramReadResult<Byte> getFramParaVersion() {
		FramReadResult<Byte> rState = new FramReadResult<Byte>();
		rState.isSuccess = getFramParaVersionFromFramdefault();
		rState.data = mFramParaVersion;
		return rState;
	}

	/**
	 * Writes back the cached byte; right after a successful read it equals the stored value, so
	 * nothing is written.
	 */
	public boolean setAllToFram() {
		boolean valid = true;
		valid = valid && setFramParaVersion(mFramParaVersion);
		return valid;
	}

	public boolean setFramParaVersion(byte framParaVersion) {
		return setFramParaVersiontoFramdefault(framParaVersion);
	}

}
