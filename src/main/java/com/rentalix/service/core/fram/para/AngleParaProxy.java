/*
 * Keeps a cached copy of angle-related instrument settings in fields and moves them to and from
 * fixed FRAM addresses through the ByteType, IntType, DoubleType and BoolType accessors. Each
 * public getter runs a private reader that fills the matching field and reports success, then
 * wraps that field in a FramReadResult. Each public setter runs a private writer that stores the
 * value at its address and also updates the field. getAllFromFram and setAllToFram run every
 * getter or every setter in turn. Enum settings are stored as one ASCII digit byte, and numeric
 * settings are clamped to fixed bounds when read.
 */
package com.rentalix.service.core.fram.para;

import com.rentalix.service.core.fram.FramReadResult;
import com.rentalix.service.core.fram.annotation.type.BoolType;
import com.rentalix.service.core.fram.annotation.type.ByteType;
import com.rentalix.service.core.fram.annotation.type.DoubleType;
import com.rentalix.service.core.fram.annotation.type.IFramType;
import com.rentalix.service.core.fram.annotation.type.IntType;

/**
 * The fields below are a shared cache: readers overwrite them with the FRAM value, a fallback or a
 * clamped bound, and setAllToFram writes back whatever they hold at that moment.
 */
public class AngleParaProxy {
	private int version;

	public AngleParaProxy(int version) {
		this.version = version;
	}
	/*
	 * 角度单位,Angle unit在FRAM中的地址
	 */
	final int FRAM_SETTING_ANGLE_UNIT_v020000 = 0x4B5;// 1205

	/*
	 * 角度模式,Angle mode在FRAM中的地址
	 */
	final int FRAM_SETTING_ANGLE_MODE_v020000 = 0x50C;// 1292

	/*
	 * 角度显示精度,angle precision在FRAM中的地址
	 */
	final int FRAM_SETTING_ANGLE_PRECISION_v020000 = 0x002C;// 44

	/*
	 * hi lo error在FRAM中的int类型地址
	 */
	final int FRAM_SETTING_HI_LO_ERROR = 0x0522;// 1314

	/*
	 * 2c error在FRAM中的int类型地址
	 */
	final int FRAM_SETTING_2C_ERROR = 0x00000065;// 101

	/*
	 * HI LO error的开关,hi lo error的开关在FRAM中的bool类型地址
	 */
	final int FRAM_SETTING_IS_OPEN_HI_LO_ERROR_SWITCH = 0x527;

	/*
	 * 2C error的开关,2C error的开关在FRAM中的bool类型地址
	 */
	final int FRAM_SETTING_IS_OPEN_2C_ERROR_SWITCH = 0x0526;

	/*
	 * 水平角偏移量,Azimuth horizontal
	 * angular deviation在FRAM中的double类型地址
	 */
	final int FRAM_SETTING_HA_SETTING = 0x002D;// 45

	/*
	 * 方位角0点位置,Azimuth angle zero position在FRAM中的地址
	 */
	final int FRAM_SETTING_AZIMUTH_ANGLE_ZERO = 0x0020;// 32

	/*
	 * 垂直角零点位置,Vertical angle zero position在FRAM中的地址
	 */
	final int FRAM_SETTING_VA_DISPLAY_MODE = 0x04D4;// 1236

	/*
	 * 倾斜开关,Tilt switch在FRAM中的地址
	 */
	final int FRAM_SETTING_TILT_SWITCH = 0x004B;// 75

	/*
	 * 天顶角偏移量,Zenith angle deviation在FRAM中的double类型地址
	 */
	final int FRAM_SETTING_VA_ZERO_ERROR = 0x003E;// 62

	/*
	 * 出厂补偿值在FRAM中的int类型地址
	 */
	final int FRAM_SETTING_FAC_GYROSCOPE = 0x00000807;// 2055

	/*
	 * 用户补偿值在FRAM中的int类型地址
	 */
	final int FRAM_SETTING_USER_GYROSCOPE = 0x00000803;// 2051

	/*
	 * 角度单位,Angle unit
	 */
	SetEnum.AngleUnit mAngleUnit;
	/*
	 * 角度模式,Angle mode
	 */
	SetEnum.AngleMode mAngleMode;
	/*
	 * 角度显示精度,angle precision
	 */
	SetEnum.AnglePrecision mAnglePrecision;
	/*
	 * hi lo error
	 */
	int mHiLoError;
	/*
	 * 2c error
	 */
	int mHa2CError;
	/*
	 * hi lo error的开关
	 */
	boolean mIsOpenHiLoErrorSwitch;
	/*
	 * 2C error的开关
	 */
	boolean mIsOpen2CSwitch;
	/*
	 * 水平角偏移量,Azimuth horizontal angular deviation
	 */
	double mHaSetting;
	/*
	 * 方位角0点位置,Azimuth angle zero position
	 */
	SetEnum.AzimuthAngleZero mAzimuthAngleZero;
	/*
	 * 垂直角零点位置,Vertical angle zero position
	 */
	SetEnum.VaDisplayMode mVaDisplayMode;
	/*
	 * 倾斜开关,Tilt switch
	 */
	SetEnum.TiltSwitch mTiltSwitch;
	/*
	 * 天顶角偏移量,Zenith angle deviation
	 */
	double mVaZeroError;
	/*
	 * 出厂补偿值
	 */
	int mFacGyroscope;
	/*
	 * 用户补偿值
	 */
	int mUserGyroscope;

	/**
	 * Refreshes every cached field from FRAM and returns true only if all fourteen reads
	 * succeeded; after a failure, the affected field still holds a fallback or clamped value.
	 */
	public boolean getAllFromFram() {
		boolean isSuccess = true;

		// Each read sits in its own if rather than in a chained && so a failed read never skips
		// the rest, and every field is refreshed on each call.
		if (!getAngleUnit().isSuccess) {
			isSuccess = false;
		}
		if (!getAnglePrecision().isSuccess) {
			isSuccess = false;
		}
		if (!getAngleMode().isSuccess) {
			isSuccess = false;
		}
		if (!getAzimuthAngleZero().isSuccess) {
			isSuccess = false;
		}
		if (!getVaDisplayMode().isSuccess) {
			isSuccess = false;
		}
		if (!getTiltSwitch().isSuccess) {
			isSuccess = false;
		}
		if (!getHiLoError().isSuccess) {
			isSuccess = false;
		}
		if (!getHa2CError().isSuccess) {
			isSuccess = false;
		}
		if (!getHaSetting().isSuccess) {
			isSuccess = false;
		}
		if (!getVaZeroError().isSuccess) {
			isSuccess = false;
		}
		if (!getIsOpen2CSwitch().isSuccess) {
			isSuccess = false;
		}
		if (!getIsOpenHiLoErrorSwitch().isSuccess) {
			isSuccess = false;
		}
		if (!getUserGyroscope().isSuccess) {
			isSuccess = false;
		}
		if (!getFacGyroscope().isSuccess) {
			isSuccess = false;
		}

		return isSuccess;
	}

	/**
	 * Writes the cached fields back to FRAM in one pass and returns true only if every setter
	 * reported success; a failed write does not stop the ones after it.
	 */
	public boolean setAllToFram() {
		boolean isSuccess = true;

		// The enum fields start as null, and switching on a null enum throws NullPointerException,
		// so they must be filled first, for example by getAllFromFram.
		if (!setAngleUnit(mAngleUnit)) {
			isSuccess = false;
		}
		if (!setAnglePrecision(mAnglePrecision)) {
			isSuccess = false;
		}
		if (!setAngleMode(mAngleMode)) {
			isSuccess = false;
		}
		if (!setAzimuthAngleZero(mAzimuthAngleZero)) {
			isSuccess = false;
		}
		if (!setVaDisplayMode(mVaDisplayMode)) {
			isSuccess = false;
		}
		if (!setTiltSwitch(mTiltSwitch)) {
			isSuccess = false;
		}
		if (!setHiLoError(mHiLoError)) {
			isSuccess = false;
		}
		if (!setHa2CError(mHa2CError)) {
			isSuccess = false;
		}
		if (!setHaSetting(mHaSetting)) {
			isSuccess = false;
		}
		if (!setVaZeroError(mVaZeroError)) {
			isSuccess = false;
		}
		if (!setIsOpen2CSwitch(mIsOpen2CSwitch)) {
			isSuccess = false;
		}
		if (!setIsOpenHiLoErrorSwitch(mIsOpenHiLoErrorSwitch)) {
			isSuccess = false;
		}
		// The numeric and boolean setters here re-read FRAM first, so calling this right after
		// getAllFromFram skips the writes whose cached value matches a valid stored value.
		if (!setUserGyroscope(mUserGyroscope)) {
			isSuccess = false;
		}
		if (!setFacGyroscope(mFacGyroscope)) {
			isSuccess = false;
		}
		return isSuccess;
	}

	/**
	 * Reads one byte and maps the ASCII digits '1' to '5' to the angle unit constants; anything
	 * else yields the degree-60 fallback and false.
	 */
	private boolean getAngleUnitFromFramdefault() {
		ByteType bType = new ByteType(FRAM_SETTING_ANGLE_UNIT_v020000);
		Byte b = bType.getData();
		// A null byte means the read produced no data, so the field still gets a usable default
		// before the method reports failure.
		if (b == null) {
			mAngleUnit = SetEnum.AngleUnit.ANGLE_UNIT_DEGREE_60;
			return false;
		}

		if (b.byteValue() == (byte) ('1')) {
			mAngleUnit = SetEnum.AngleUnit.ANGLE_UNIT_DEGREE_60;
		} else if (b.byteValue() == (byte) ('2')) {
			mAngleUnit = SetEnum.AngleUnit.ANGLE_UNIT_GON;
		} else if (b.byteValue() == (byte) ('3')) {
			mAngleUnit = SetEnum.AngleUnit.ANGLE_UNIT_MIL;
		} else if (b.byteValue() == (byte) ('4')) {
			mAngleUnit = SetEnum.AngleUnit.ANGLE_UNIT_DEGREE_DECIMAL;
		} else if (b.byteValue() == (byte) ('5')) {
			mAngleUnit = SetEnum.AngleUnit.ANGLE_UNIT_MIL_6000;
		} else {
			mAngleUnit = SetEnum.AngleUnit.ANGLE_UNIT_DEGREE_60;
			return false;
		}
		return true;
	}

	/**
	 * Inverse of the reader: each constant is written as the same ASCII digit the reader accepts,
	 * for example ANGLE_UNIT_GON becomes 0x32, which is '2'.
	 */
	private boolean setAngleUnitToFramdefault(SetEnum.AngleUnit value) {

		byte b = 0x0;
		switch (value) {
		case ANGLE_UNIT_DEGREE_DECIMAL:
			b = 0x34;
			break;
		case ANGLE_UNIT_MIL_6000:
			b = 0x35;
			break;
		case ANGLE_UNIT_DEGREE_60:
			b = 0x31;
			break;
		case ANGLE_UNIT_GON:
			b = 0x32;
			break;
		case ANGLE_UNIT_MIL:
			b = 0x33;
			break;
		// Any constant not listed keeps b at 0, which the reader does not accept, so a later read
		// would return the fallback and false.
		default:
			break;
		}
		int address = FRAM_SETTING_ANGLE_UNIT_v020000;
		IFramType<Byte> iType = new ByteType(address);
		// The write happens unconditionally; unlike the numeric setters, there is no
		// read-and-compare step first.
		boolean result = iType.setData(b);
		// The cache takes the new value whether or not setData succeeded, so after a failed write
		// the field and FRAM can differ until the next read.
		mAngleUnit = value;// TODO if failed how write back
		return result;
	}

	/**
	 * Maps '1' to no-sleep and '2' to auto-sleep; a null or any other byte gives no-sleep and
	 * false.
	 */
	private boolean getAngleModeFromFramdefault() {
		ByteType bType = new ByteType(FRAM_SETTING_ANGLE_MODE_v020000);
		Byte b = bType.getData();
		if (b == null) {
			mAngleMode = SetEnum.AngleMode.ANGLE_MODE_SERIES_NO_SLEEP;
			return false;
		}

		if (b.byteValue() == (byte) ('1')) {
			mAngleMode = SetEnum.AngleMode.ANGLE_MODE_SERIES_NO_SLEEP;
		} else if (b.byteValue() == (byte) ('2')) {
			mAngleMode = SetEnum.AngleMode.ANGLE_MODE_SERIES_AUTO_SLEEP;
		} else {
			mAngleMode = SetEnum.AngleMode.ANGLE_MODE_SERIES_NO_SLEEP;
			return false;
		}
		return true;
	}

	/**
	 * Writes '1' or '2' for the two modes; any other constant leaves b at 0, which the reader
	 * rejects.
	 */
	private boolean setAngleModeToFramdefault(SetEnum.AngleMode value) {
		byte b = 0x0;
		switch (value) {
		case ANGLE_MODE_SERIES_NO_SLEEP:
			b = 0x31;
			break;
		case ANGLE_MODE_SERIES_AUTO_SLEEP:
			b = 0x32;
			break;
		default:
			break;
		}
		int address = FRAM_SETTING_ANGLE_MODE_v020000;
		IFramType<Byte> iType = new ByteType(address);
		boolean result = iType.setData(b);
		mAngleMode = value;// TODO if failed how write back
		return result;
	}

	/**
	 * Maps '1' to ANGLE_PRECISION_1 and '2' to ANGLE_PRECISION_01; a null or unknown byte falls
	 * back to ANGLE_PRECISION_1 and returns false.
	 */
	private boolean getAnglePrecisionFromFramdefault() {
		ByteType bType = new ByteType(FRAM_SETTING_ANGLE_PRECISION_v020000);
		Byte b = bType.getData();
		if (b == null) {
			mAnglePrecision = SetEnum.AnglePrecision.ANGLE_PRECISION_1;
			return false;
		}

		if (b.byteValue() == (byte) ('1')) {
			mAnglePrecision = SetEnum.AnglePrecision.ANGLE_PRECISION_1;
		} else if (b.byteValue() == (byte) ('2')) {
			mAnglePrecision = SetEnum.AnglePrecision.ANGLE_PRECISION_01;
		} else {
			mAnglePrecision = SetEnum.AnglePrecision.ANGLE_PRECISION_1;
			return false;
		}
		return true;
	}

	/**
	 * Writes the ASCII digit matching the reader's mapping, then updates the cache regardless of
	 * the write result.
	 */
	private boolean setAnglePrecisionToFramdefault(SetEnum.AnglePrecision value) {
		byte b = 0x0;
		switch (value) {
		case ANGLE_PRECISION_1:
			b = 0x31;
			break;
		case ANGLE_PRECISION_01:
			b = 0x32;
			break;
		default:
			break;
		}
		int address = FRAM_SETTING_ANGLE_PRECISION_v020000;
		IFramType<Byte> iType = new ByteType(address);
		boolean result = iType.setData(b);
		mAnglePrecision = value;// TODO if failed how write back
		return result;
	}

	/**
	 * Reads an int and accepts it only within -600..600; outside that range, the field is set to
	 * the nearest bound and the read counts as failed.
	 */
	private boolean getHiLoErrorFromFramdefault() {
		int address = FRAM_SETTING_HI_LO_ERROR;
		IntType iType = new IntType(address);
		Integer data = iType.getData();
		if (data == null) {
			// On a null read, the field takes whatever default IntType supplies for this address.
			mHiLoError = iType.getDefault();
			return false;
		}

		int ifdata = data.intValue();
		// Example: a stored 750 makes mHiLoError 600 and returns false, and a stored -601 makes it
		// -600 and returns false.
		if (ifdata > 600) {
			mHiLoError = 600;
			return false;
		}

		if (ifdata < -600) {
			mHiLoError = -600;
			return false;
		}
		mHiLoError = data;
		return true;
	}

	private boolean setHiLoErrortoFramdefault(int value) {
		// Re-reading first makes mHiLoError reflect FRAM, clamped to -600..600, before the
		// comparison. A failed or out-of-range read always leads to a write.
		boolean readOk = getHiLoErrorFromFramdefault();
		if (readOk && mHiLoError == value) {
			return true;// don't write if value is now value
		}

		int address = FRAM_SETTING_HI_LO_ERROR;
		IFramType<Integer> iType = new IntType(address);
		// The field is set before the write, so it holds the requested value even if setData then
		// fails; the value itself is not range-checked here.
		mHiLoError = value;// TODO if failed how write back
		return iType.setData((Integer) value);
	}

	/**
	 * Same clamping scheme as the hi lo error reader, with the same -600..600 bounds, applied to
	 * the 2C error address.
	 */
	private boolean getHa2CErrorFromFramdefault() {
		int address = FRAM_SETTING_2C_ERROR;
		IntType iType = new IntType(address);
		Integer data = iType.getData();
		if (data == null) {
			mHa2CError = iType.getDefault();
			return false;
		}

		int ifdata = data.intValue();
		// Example: a stored 1000 yields mHa2CError 600 and false, so getHa2CError reports a
		// failure while still returning 600.
		if (ifdata > 600) {
			mHa2CError = 600;
			return false;
		}

		if (ifdata < -600) {
			mHa2CError = -600;
			return false;
		}
		mHa2CError = data;
		return true;
	}

	private boolean setHa2CErrortoFramdefault(int value) {
		// Same read-then-compare pattern as the hi lo error setter. A failed or out-of-range read
		// always leads to a write.
		boolean readOk = getHa2CErrorFromFramdefault();
		if (readOk && mHa2CError == value) {
			return true;// don't write if value is now value
		}
		int address = FRAM_SETTING_2C_ERROR;
		IFramType<Integer> iType = new IntType(address);
		// No bounds check on the value written; a value above 600 is stored as given but would be
		// clamped and flagged on the next read.
		mHa2CError = value;// TODO if failed how write back
		return iType.setData((Integer) value);
	}

	/**
	 * A boolean has no range to check, so only a null read counts as failure; the field then takes
	 * BoolType's default.
	 */
	private boolean getIsOpenHiLoErrorSwitchFromFramdefault() {
		int address = FRAM_SETTING_IS_OPEN_HI_LO_ERROR_SWITCH;
		BoolType iType = new BoolType(address);
		Boolean data = iType.getData();
		if (data == null) {
			mIsOpenHiLoErrorSwitch = iType.getDefault();
			return false;
		}

		mIsOpenHiLoErrorSwitch = data;
		return true;
	}

	private boolean setIsOpenHiLoErrorSwitchtoFramdefault(boolean value) {
		// The re-read refreshes mIsOpenHiLoErrorSwitch; the write is skipped only when that read
		// succeeded and already equals the requested value.
		boolean readOk = getIsOpenHiLoErrorSwitchFromFramdefault();
		if (readOk && mIsOpenHiLoErrorSwitch == value) {
			return true;// don't write if value is now value
		}
		int address = FRAM_SETTING_IS_OPEN_HI_LO_ERROR_SWITCH;
		IFramType<Boolean> iType = new BoolType(address);
		mIsOpenHiLoErrorSwitch = value;// TODO if failed how write back
		return iType.setData(value);
	}

	/**
	 * Same as the hi lo switch reader: null gives BoolType's default and false, any other result
	 * is stored as read.
	 */
	private boolean getIsOpen2CSwitchFromFramdefault() {
		int address = FRAM_SETTING_IS_OPEN_2C_ERROR_SWITCH;
		BoolType iType = new BoolType(address);
		Boolean data = iType.getData();
		if (data == null) {
			mIsOpen2CSwitch = iType.getDefault();
			return false;
		}

		mIsOpen2CSwitch = data;
		return true;

	}

	private boolean setIsOpen2CSwitchtoFramdefault(boolean value) {
		// A failed read always leads to a write, even if the fallback default happens to equal the
		// requested value.
		boolean readOk = getIsOpen2CSwitchFromFramdefault();
		if (readOk && mIsOpen2CSwitch == value) {
			return true;// don't write if value is now value
		}
		int address = FRAM_SETTING_IS_OPEN_2C_ERROR_SWITCH;
		IFramType<Boolean> iType = new BoolType(address);
		mIsOpen2CSwitch = value;// TODO if failed how write back
		return iType.setData(value);
	}

	/**
	 * Reads a double and accepts it only within 0..1.296E07; values outside are replaced by the
	 * nearer bound and the read counts as failed.
	 */
	private boolean getHaSettingFromFramdefault() {
		int address = FRAM_SETTING_HA_SETTING;
		DoubleType iType = new DoubleType(address);
		Double data = iType.getData();
		if (data == null) {
			mHaSetting = iType.getDefault();
			return false;
		}

		double ifdata = data.doubleValue();
		// Example: a stored 2.0E07 becomes 1.296E07 with false, and a stored -5.0 becomes 0 with
		// false.
		if (ifdata > 1.296E07) {
			mHaSetting = 1.296E07;
			return false;
		}

		// A NaN passes both comparisons, because comparisons with NaN are always false, so it is
		// stored and reported as a successful read.
		if (ifdata < 0) {
			mHaSetting = 0;
			return false;
		}
		mHaSetting = data;
		return true;
	}

	/**
	 * Uses the same read-then-compare step as the other numeric setters before writing the double.
	 */
	private boolean setHaSettingtoFramdefault(double value) {
		boolean readOk = getHaSettingFromFramdefault();
		// The comparison is exact double equality, so a value that differs only in the last bits
		// still causes a write.
		if (readOk && mHaSetting == value) {
			return true;// don't write if value is now value
		}
		int address = FRAM_SETTING_HA_SETTING;
		IFramType<Double> iType = new DoubleType(address);
		mHaSetting = value;// TODO if failed how write back
		return iType.setData((Double) value);
	}

	/**
	 * Maps '1' to north and '2' to south; a null or unknown byte falls back to north and returns
	 * false.
	 */
	private boolean getAzimuthAngleZeroFromFramdefault() {
		int address = FRAM_SETTING_AZIMUTH_ANGLE_ZERO;
		ByteType bType = new ByteType(address);
		Byte b = bType.getData();
		if (b == null) {
			mAzimuthAngleZero = SetEnum.AzimuthAngleZero.AZIMUTH_ANGLE_ZERO_NORTH;
			return false;
		}

		if (b.byteValue() == (byte) ('1')) {
			mAzimuthAngleZero = SetEnum.AzimuthAngleZero.AZIMUTH_ANGLE_ZERO_NORTH;
		} else if (b.byteValue() == (byte) ('2')) {
			mAzimuthAngleZero = SetEnum.AzimuthAngleZero.AZIMUTH_ANGLE_ZERO_SOUTH;
		} else {
			mAzimuthAngleZero = SetEnum.AzimuthAngleZero.AZIMUTH_ANGLE_ZERO_NORTH;
			return false;
		}
		return true;
	}

	/**
	 * Writes '1' or '2' without reading first, then stores the value in the cache even if the
	 * write failed.
	 */
	private boolean setAzimuthAngleZeroToFramdefault(
			SetEnum.AzimuthAngleZero value) {
		byte b = 0x0;
		switch (value) {
		case AZIMUTH_ANGLE_ZERO_NORTH:
			b = 0x31;
			break;
		case AZIMUTH_ANGLE_ZERO_SOUTH:
			b = 0x32;
			break;
		default:
			break;
		}
		int address = FRAM_SETTING_AZIMUTH_ANGLE_ZERO;
		IFramType<Byte> iType = new ByteType(address);
		boolean result = iType.setData(b);
		mAzimuthAngleZero = value;// TODO if failed how write back
		return result;
	}

	/**
	 * Maps '1' to zenith-zero and '2' to level-zero; a null or unknown byte falls back to
	 * zenith-zero with false.
	 */
	private boolean getVaDisplayModeFromFramdefault() {
		int address = FRAM_SETTING_VA_DISPLAY_MODE;
		ByteType bType = new ByteType(address);
		Byte b = bType.getData();
		if (b == null) {
			mVaDisplayMode = SetEnum.VaDisplayMode.VA_DISPLAY_MODE_ZENITH_ZERO;
			return false;
		}

		if (b.byteValue() == (byte) ('1')) {
			mVaDisplayMode = SetEnum.VaDisplayMode.VA_DISPLAY_MODE_ZENITH_ZERO;
		} else if (b.byteValue() == (byte) ('2')) {
			mVaDisplayMode = SetEnum.VaDisplayMode.VA_DISPLAY_MODE_LEVEL_ZERO;
		} else {
			mVaDisplayMode = SetEnum.VaDisplayMode.VA_DISPLAY_MODE_ZENITH_ZERO;
			return false;
		}
		return true;
	}

	/**
	 * Writes the digit the reader expects for the chosen mode and updates the cached field
	 * unconditionally.
	 */
	private boolean setVaDisplayModeToFramdefault(SetEnum.VaDisplayMode value) {
		byte b = 0x0;
		switch (value) {
		case VA_DISPLAY_MODE_ZENITH_ZERO:
			b = 0x31;
			break;
		case VA_DISPLAY_MODE_LEVEL_ZERO:
			b = 0x32;
			break;
		default:
			break;
		}
		int address = FRAM_SETTING_VA_DISPLAY_MODE;
		IFramType<Byte> iType = new ByteType(address);
		boolean result = iType.setData(b);
		mVaDisplayMode = value;// TODO if failed how write back
		return result;
	}

	/**
	 * Three valid digits: '1' is off, '2' is X and '3' is XY; a null or any other byte gives off
	 * and false.
	 */
	private boolean getTiltSwitchFromFramdefault() {
		int address = FRAM_SETTING_TILT_SWITCH;
		ByteType bType = new ByteType(address);
		Byte b = bType.getData();
		if (b == null) {
			mTiltSwitch = SetEnum.TiltSwitch.TILT_SWITCH_OFF;
			return false;
		}

		if (b.byteValue() == (byte) ('1')) {
			mTiltSwitch = SetEnum.TiltSwitch.TILT_SWITCH_OFF;
		} else if (b.byteValue() == (byte) ('2')) {
			mTiltSwitch = SetEnum.TiltSwitch.TILT_SWITCH_X;
		} else if (b.byteValue() == (byte) ('3')) {
			mTiltSwitch = SetEnum.TiltSwitch.TILT_SWITCH_XY;
		} else {
			mTiltSwitch = SetEnum.TiltSwitch.TILT_SWITCH_OFF;
			return false;
		}
		return true;
	}

	/**
	 * Writes '1' to '3' for the three switch states; an unlisted constant writes 0, which reads
	 * back as off with false.
	 */
	private boolean setTiltSwitchToFramdefault(SetEnum.TiltSwitch value) {
		byte b = 0x0;
		switch (value) {
		case TILT_SWITCH_OFF:
			b = 0x31;
			break;
		case TILT_SWITCH_X:
			b = 0x32;
			break;
		case TILT_SWITCH_XY:
			b = 0x33;
			break;
		default:
			break;
		}
		int address = FRAM_SETTING_TILT_SWITCH;
		IFramType<Byte> iType = new ByteType(address);
		boolean result = iType.setData(b);
		mTiltSwitch = value;// TODO if failed how write back
		return result;
	}

	/**
	 * Accepts doubles within -540000.0..540000.0 and clamps anything outside to the nearer bound
	 * with a false result.
	 */
	private boolean getVaZeroErrorFromFramdefault() {
		int address = FRAM_SETTING_VA_ZERO_ERROR;
		DoubleType iType = new DoubleType(address);
		Double data = iType.getData();
		if (data == null) {
			mVaZeroError = iType.getDefault();
			return false;
		}

		double ifdata = data.doubleValue();
		// Example: a stored 600000.0 becomes 540000.0 and the call returns false, while 540000.0
		// itself passes, since the test is strictly greater.
		if (ifdata > 540000.0) {
			mVaZeroError = 540000.0;
			return false;
		}

		if (ifdata < -540000.0) {
			mVaZeroError = -540000.0;
			return false;
		}
		mVaZeroError = data;

		return true;
	}

	private boolean setVaZeroErrortoFramdefault(double value) {
		// The re-read refreshes mVaZeroError; when it fails or was clamped, the write always
		// happens.
		boolean readOk = getVaZeroErrorFromFramdefault();
		if (readOk && mVaZeroError == value) {
			return true;// don't write if value is now value
		}
		int address = FRAM_SETTING_VA_ZERO_ERROR;
		IFramType<Double> iType = new DoubleType(address);
		mVaZeroError = value;// TODO if failed how write back
		return iType.setData(value);
	}

	/**
	 * Accepts ints within -12960000..12960000; outside that range, the field becomes the nearer
	 * bound and the read fails.
	 */
	private boolean getFacGyroscopeFromFramdefault() {
		int address = FRAM_SETTING_FAC_GYROSCOPE;
		IntType iType = new IntType(address);
		Integer data = iType.getData();
		if (data == null) {
			mFacGyroscope = iType.getDefault();
			return false;
		}

		int ifdata = data.intValue();
		// Example: a stored 13000000 yields 12960000 and false, and a stored -12960000 is accepted
		// unchanged.
		if (ifdata > 12960000) {
			mFacGyroscope = 12960000;
			return false;
		}

		if (ifdata < -12960000) {
			mFacGyroscope = -12960000;
			return false;
		}
		mFacGyroscope = data;
		return true;
	}

	private boolean setFacGyroscopetoFramdefault(int value) {
		// Same skip-if-equal rule: the write is skipped only when FRAM already holds this exact
		// value within range.
		boolean readOk = getFacGyroscopeFromFramdefault();
		if (readOk && mFacGyroscope == value) {
			return true;// don't write if value is now value
		}
		int address = FRAM_SETTING_FAC_GYROSCOPE;
		IFramType<Integer> iType = new IntType(address);
		mFacGyroscope = value;// TODO if failed how write back
		return iType.setData((Integer) value);
	}

	/**
	 * Same bounds and clamping as the factory value reader, applied to the user value address.
	 */
	private boolean getUserGyroscopeFromFramdefault() {
		int address = FRAM_SETTING_USER_GYROSCOPE;
		IntType iType = new IntType(address);
		Integer data = iType.getData();
		if (data == null) {
			mUserGyroscope = iType.getDefault();
			return false;
		}

		int ifdata = data.intValue();
		if (ifdata > 12960000) {
			mUserGyroscope = 12960000;
			return false;
		}

		if (ifdata < -12960000) {
			mUserGyroscope = -12960000;
			return false;
		}

		mUserGyroscope = data;
		return true;
	}

	private boolean setUserGyroscopetoFramdefault(int value) {
		// Re-reads first and writes only when the read failed, was clamped, or differs from the
		// requested value.
		boolean readOk = getUserGyroscopeFromFramdefault();
		if (readOk && mUserGyroscope == value) {
			return true;// don't write if value is now value
		}
		int address = FRAM_SETTING_USER_GYROSCOPE;
		IFramType<Integer> iType = new IntType(address);
		mUserGyroscope = value;// TODO if failed how write back
		return iType.setData((Integer) value);
	}

	/**
	 * 读取机器配置ANGLE_UNIT信息
	 * 
	 * @see {@link #SetEnum.AngleUnit}
	 * @return
	 */
	public FramReadResult<SetEnum.AngleUnit> getAngleUnit() {
		// The returned data is the cached field after the read, so on failure it carries the
		// fallback unit, never null.
		boolean result = getAngleUnitFromFramdefault();
		FramReadResult<SetEnum.AngleUnit> resultParam = new FramReadResult<SetEnum.AngleUnit>();
		resultParam.isSuccess = result;
		resultParam.data = mAngleUnit;
		return resultParam;
	}

	/**
	 * 设置机器配置angle unit信息
	 * 
	 * @param value
	 *            角度单位 {@link #SetEnum.AngleUnit}
	 * @return
	 */
	public boolean setAngleUnit(SetEnum.AngleUnit value) {
		// Always performs a write; enum setters do not compare against the current FRAM content.
		return setAngleUnitToFramdefault(value);
	}

	/**
	 * 读取机器配置ANGLE_MODE信息
	 * 
	 * @see {@link #SetEnum.AngleMode}
	 * @return
	 */
	public FramReadResult<SetEnum.AngleMode> getAngleMode() {
		// On failure, data still holds ANGLE_MODE_SERIES_NO_SLEEP, so callers must check isSuccess
		// to tell a real value from the fallback.
		boolean result = getAngleModeFromFramdefault();
		FramReadResult<SetEnum.AngleMode> resultParam = new FramReadResult<SetEnum.AngleMode>();
		resultParam.isSuccess = result;
		resultParam.data = mAngleMode;
		return resultParam;
	}

	/**
	 * 设置机器配置angle mode信息
	 * 
	 * @param value
	 *            角度模式 {@link #SetEnum.AngleMode}
	 * @return
	 */
	public boolean setAngleMode(SetEnum.AngleMode value) {
		// Delegates straight to the writer; the cached mode changes even if the write fails.
		return setAngleModeToFramdefault(value);
	}

	/**
	 * 读取机器配置angle precision信息
	 * 
	 * @see {@link #SetEnum.AnglePrecision}
	 * @return
	 */
	public FramReadResult<SetEnum.AnglePrecision> getAnglePrecision() {
		// Pairs the read status with the cached precision; a fallback ANGLE_PRECISION_1 comes with
		// isSuccess false.
		boolean result = getAnglePrecisionFromFramdefault();
		FramReadResult<SetEnum.AnglePrecision> resultParam = new FramReadResult<SetEnum.AnglePrecision>();
		resultParam.isSuccess = result;
		resultParam.data = mAnglePrecision;
		return resultParam;
	}

	/**
	 * 设置机器配置angle precision信息
	 * 
	 * @param value
	 *            角度精度 {@link #SetEnum.AnglePrecision}
	 * @return
	 */
	public boolean setAnglePrecision(SetEnum.AnglePrecision value) {
		return setAnglePrecisionToFramdefault(value);
	}

	/**
	 * 获取机器配置hi lo error信息
	 * 
	 * @return
	 */
	public FramReadResult<Integer> getHiLoError() {
		// mHiLoError is autoboxed into data; on failure it is the IntType default or a clamped
		// ±600.
		boolean result = getHiLoErrorFromFramdefault();
		FramReadResult<Integer> resultParam = new FramReadResult<Integer>();
		resultParam.isSuccess = result;
		resultParam.data = mHiLoError;
		return resultParam;
	}

	/**
	 * 设置机器配置hi lo error信息
	 * 
	 * @param value
	 *            HiLo偏差
	 * @return
	 */
	public boolean setHiLoError(int value) {
		// This returns true without writing when FRAM already holds this value within range.
		return setHiLoErrortoFramdefault(value);
	}

	/**
	 * 获取机器配置ha 2c error信息
	 * 
	 * @return
	 */
	public FramReadResult<Integer> getHa2CError() {
		// Example: with 1000 in FRAM, this returns isSuccess false and data 600.
		boolean result = getHa2CErrorFromFramdefault();
		FramReadResult<Integer> resultParam = new FramReadResult<Integer>();
		resultParam.isSuccess = result;
		resultParam.data = mHa2CError;
		return resultParam;
	}

	/**
	 * 设置机器配置完整ha 2c error信息
	 * 
	 * @param value
	 *            完整2C偏差
	 * @return
	 */
	public boolean setHa2CError(int value) {
		// Returns true without writing when FRAM already holds this value within range.
		return setHa2CErrortoFramdefault(value);
	}

	/**
	 * 获取机器配置hi lo error 开关信息
	 * 
	 * @return
	 */
	public FramReadResult<Boolean> getIsOpenHiLoErrorSwitch() {

		// data is the cached boolean, autoboxed; on a failed read it is BoolType's default.
		boolean result = getIsOpenHiLoErrorSwitchFromFramdefault();
		FramReadResult<Boolean> resultParam = new FramReadResult<Boolean>();
		resultParam.isSuccess = result;
		resultParam.data = mIsOpenHiLoErrorSwitch;
		return resultParam;
	}

	/**
	 * 设置机器配置hi lo error 开关信息
	 * 
	 * @param value
	 *            HiLo偏差开关
	 * @return
	 */
	public boolean setIsOpenHiLoErrorSwitch(boolean value) {
		// May return true without touching FRAM when the stored switch already matches.
		return setIsOpenHiLoErrorSwitchtoFramdefault(value);
	}

	/**
	 * 获取机器配置完整ha 2c error 开关信息
	 * 
	 * @return
	 */
	public FramReadResult<Boolean> getIsOpen2CSwitch() {

		// Same shape as the other getters: refresh the field, then wrap the field with the read
		// status.
		boolean result = getIsOpen2CSwitchFromFramdefault();
		FramReadResult<Boolean> resultParam = new FramReadResult<Boolean>();
		resultParam.isSuccess = result;
		resultParam.data = mIsOpen2CSwitch;
		return resultParam;
	}

	/**
	 * 设置机器配置完整ha 2c error 开关信息
	 * 
	 * @param value
	 *            完整2C偏差开关
	 * @return
	 */
	public boolean setIsOpen2CSwitch(boolean value) {
		// Skips the write when a successful read already matches the requested value.
		return setIsOpen2CSwitchtoFramdefault(value);
	}

	/**
	 * 获取机器配置水平角修正信息
	 * 
	 * @return
	 */
	public FramReadResult<Double> getHaSetting() {
		// On an out-of-range stored value, data is the clamped bound (0 or 1.296E07) with
		// isSuccess false.
		boolean result = getHaSettingFromFramdefault();
		FramReadResult<Double> resultParam = new FramReadResult<Double>();
		resultParam.isSuccess = result;
		resultParam.data = mHaSetting;
		return resultParam;
	}

	/**
	 * 设置机器配置水平角修正信息
	 * 
	 * @param value
	 *            水平角修正
	 * @return
	 */
	public boolean setHaSetting(double value) {
		// Writes only if the exact stored double differs or could not be read within range.
		return setHaSettingtoFramdefault(value);
	}

	/**
	 * 获取机器配置方位角0点位置信息
	 * 
	 * @see {@link #SetEnum.AzimuthAngleZero}
	 * @return
	 */
	public FramReadResult<SetEnum.AzimuthAngleZero> getAzimuthAngleZero() {
		// Returns north as data whenever the stored byte is missing or not a recognised digit.
		boolean result = getAzimuthAngleZeroFromFramdefault();
		FramReadResult<SetEnum.AzimuthAngleZero> resultParam = new FramReadResult<SetEnum.AzimuthAngleZero>();
		resultParam.isSuccess = result;
		resultParam.data = mAzimuthAngleZero;
		return resultParam;
	}

	/**
	 * 设置机器配置方位角0点位置信息
	 * 
	 * @param value
	 *            南北0度 {@link #SetEnum.AzimuthAngleZero}
	 * @return
	 */
	public boolean setAzimuthAngleZero(SetEnum.AzimuthAngleZero value) {
		// Always writes the byte, whatever FRAM currently holds.
		return setAzimuthAngleZeroToFramdefault(value);
	}

	/**
	 * 获取机器配置倾斜开关位置信息
	 * 
	 * @see {@link #SetEnum.TiltSwitch}
	 * @return
	 */
	public FramReadResult<SetEnum.TiltSwitch> getTiltSwitch() {
		// A fallback TILT_SWITCH_OFF in data is flagged by isSuccess false.
		boolean result = getTiltSwitchFromFramdefault();
		FramReadResult<SetEnum.TiltSwitch> resultParam = new FramReadResult<SetEnum.TiltSwitch>();
		resultParam.isSuccess = result;
		resultParam.data = mTiltSwitch;
		return resultParam;
	}

	/**
	 * 设置机器配置倾斜开关位置信息
	 * 
	 * @param value
	 *            倾斜开关方式 {@link #SetEnum.TiltSwitch}
	 * @return
	 */
	public boolean setTiltSwitch(SetEnum.TiltSwitch value) {
		// Writes the digit for the chosen state; the cached field follows the requested value even
		// on failure.
		return setTiltSwitchToFramdefault(value);
	}

	/**
	 * 获取机器配置垂直角零点信息
	 * 
	 * @see {@link #SetEnum.VaDisplayMode}
	 * @return
	 */
	public FramReadResult<SetEnum.VaDisplayMode> getVaDisplayMode() {
		// Returns the cached vertical-angle mode after refreshing it from the byte at its address.
		boolean result = getVaDisplayModeFromFramdefault();
		FramReadResult<SetEnum.VaDisplayMode> resultParam = new FramReadResult<SetEnum.VaDisplayMode>();
		resultParam.isSuccess = result;
		resultParam.data = mVaDisplayMode;
		return resultParam;
	}

	/**
	 * 设置机器配置垂直角零点信息
	 * 
	 * @param value
	 *            垂直角零点 {@link #SetEnum.VaDisplayMode}
	 * @return
	 */
	public boolean setVaDisplayMode(SetEnum.VaDisplayMode value) {
		// Always writes; there is no compare step for this enum setting.
		return setVaDisplayModeToFramdefault(value);
	}

	/**
	 * 获取机器配置完整va zero 信息
	 * 
	 * @return
	 */
	public FramReadResult<Double> getVaZeroError() {
		// data holds a value within ±540000.0 unless the stored value was NaN, in which case NaN
		// passes through with isSuccess true.
		boolean result = getVaZeroErrorFromFramdefault();
		FramReadResult<Double> resultParam = new FramReadResult<Double>();
		resultParam.isSuccess = result;
		resultParam.data = mVaZeroError;
		return resultParam;
	}

	/**
	 * 设置机器配置完整va zero error信息
	 * 
	 * @param value
	 *            竖直方向角度偏差角
	 * @return
	 */
	public boolean setVaZeroError(double value) {
		// Re-reads and compares before writing, as the other double setter does.
		return setVaZeroErrortoFramdefault(value);
	}

	/**
	 * 获取机器配置fac gyroscope信息
	 * 
	 * @return
	 */
	public FramReadResult<Integer> getFacGyroscope() {
		// On a clamped read, data is ±12960000 and isSuccess is false.
		boolean result = getFacGyroscopeFromFramdefault();
		FramReadResult<Integer> resultParam = new FramReadResult<Integer>();
		resultParam.isSuccess = result;
		resultParam.data = mFacGyroscope;
		return resultParam;
	}

	/**
	 * 设置机器配置fac gyroscope信息
	 * 
	 * @param value
	 *            出厂补偿角度值
	 * @return
	 */
	public boolean setFacGyroscope(int value) {
		// Returns true with no write when FRAM already holds this exact in-range value.
		return setFacGyroscopetoFramdefault(value);
	}

	/**
	 * 获取机器配置user gyroscope信息
	 * 
	 * @return
	 */
	public FramReadResult<Integer> getUserGyroscope() {
		// Refreshes the user value cache and wraps it; a failed read still supplies a usable
		// default or bound.
		boolean result = getUserGyroscopeFromFramdefault();
		FramReadResult<Integer> resultParam = new FramReadResult<Integer>();
		resultParam.isSuccess = result;
		resultParam.data = mUserGyroscope;
		return resultParam;
	}

	/**
	 * 设置机器配置user gyroscope信息
	 * 
	 * @param value
	 *            完整用户补偿角度
	 * @return
	 */
	public boolean setUserGyroscope(int value) {
		// The value is not range-checked before writing; a value beyond ±12960000 would be clamped
		// and flagged on the next read.
		return setUserGyroscopetoFramdefault(value);
	}
}
