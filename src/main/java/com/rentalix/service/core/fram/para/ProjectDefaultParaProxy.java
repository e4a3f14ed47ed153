package com.rentalix.service.core.fram.para;

import com.rentalix.service.core.fram.FramReadResult;
import com.rentalix.service.core.fram.annotation.type.ByteType;
import com.rentalix.service.core.fram.annotation.type.DoubleType;
import com.rentalix.service.core.fram.annotation.type.IFramType;

/**
 * Cached view of the project default parameters. Each field mirrors one storage address: 2 angle
 * unit, 3 distance unit, 4 temperature unit, 5 pressure unit, 6 temperature, 14 pressure, 22 PPM,
 * 30 PPM switch, 31 PPM auto switch, 33 vertical angle mode, 34 scale, 1033 elevation. Fields stay
 * null or zero until a getter or getAllFromFram runs.
 */
public class ProjectDefaultParaProxy {
	SetEnum.AngleUnit mAngleUnit; //角度读数类型
	SetEnum.DistUnit mDistUnit; //距离单位
	double mElevation; //大气改正-测站高程
	double mPpm; //PPM读数
	SetEnum.PpmAutoSwitch mPpmAutoSwitch; //PPM自动计算开关
	SetEnum.PpmSwitch mPpmSwitch; //PPM读数开关
	double mPressure; //大气改正-气压
	SetEnum.PressureUnit mPressureUnit; //气压单位
	double mScale; //测站比例
	double mTemperature; //大气改正-温度
	SetEnum.TemperatureUnit mTemperatureUnit; //温度单位
	SetEnum.VaDisplayMode mVaDisplayMode; //垂直角模式

	private int version;

	public ProjectDefaultParaProxy(int version) {
		super();
		this.version = version;
	}

	/**
	 * Maps the stored byte at address 2 to an angle unit. A missing or unknown byte falls back to
	 * ANGLE_UNIT_DEGREE_60 and returns false. The codes must match setAngleUnitToFramdefault.
	 */
	private boolean getAngleUnitFromFramdefault() {
		ByteType angle = new ByteType(2);

		Byte data = angle.getData();
		if (data == null) {
			mAngleUnit = SetEnum.AngleUnit.ANGLE_UNIT_DEGREE_60;
			return false;
		}

		SetEnum.AngleUnit temp;
		if (data.byteValue() == 49)
			temp = SetEnum.AngleUnit.ANGLE_UNIT_DEGREE_60;
		else if (data.byteValue() == 50)
			temp = SetEnum.AngleUnit.ANGLE_UNIT_GON;
		else if (data.byteValue() == 51)
			temp = SetEnum.AngleUnit.ANGLE_UNIT_MIL;
		else if (data.byteValue() == 52)
			temp = SetEnum.AngleUnit.ANGLE_UNIT_DEGREE_DECIMAL;
		else if (data.byteValue() == 53)
			temp = SetEnum.AngleUnit.ANGLE_UNIT_MIL_6000;
		else {
			mAngleUnit = SetEnum.AngleUnit.ANGLE_UNIT_DEGREE_60;
			return false;
		}

		mAngleUnit = temp;
		return true;
	}

	/**
	 * Maps the byte at address 3. 49 means meter and 50 means foot; anything else falls back to
	 * meter and returns false.
	 */
	private boolean getDistUnitFromFramdefault() {
		ByteType distUnit = new ByteType(3);
		Byte data = distUnit.getData();
		if (data == null) {
			mDistUnit = SetEnum.DistUnit.DIST_UNIT_METER;
			return false;
		}

		SetEnum.DistUnit temp;
		if (data.byteValue() == 49)
			temp = SetEnum.DistUnit.DIST_UNIT_METER;
		else if (data.byteValue() == 50)
			temp = SetEnum.DistUnit.DIST_UNIT_FT;
		else {
			mDistUnit = SetEnum.DistUnit.DIST_UNIT_METER;
			return false;
		}

		mDistUnit = temp;
		return true;
	}

	private boolean getElevationFromFramdefault() {
		DoubleType Elevation = new DoubleType(1033);
		Double data = Elevation.getData();
		if (data == null) {
			mElevation = Elevation.getDefault();
			return false;
		}
		// Out-of-range values are clamped and reported as a failed read, so callers get a usable
		// value plus a false flag. For example, a stored 1.5E8 yields 9.999E7 and false.
		if (data > 9.999E7) {
			mElevation = 9.999E7;
			return false;
		}
		if (data < -9.999E7) {
			mElevation = -9.999E7;
			return false;
		}

		mElevation = data;
		return true;
	}

	/**
	 * Byte -5 means off and 1 means on, the same codes that setPpmAutoSwitchToFramdefault writes.
	 * Any other value reads as off and returns false.
	 */
	private boolean getPpmAutoSwitchFromFramdefault() {
		ByteType ppmAutoSwitch = new ByteType(31);
		Byte data = ppmAutoSwitch.getData();
		if (data == null) {
			mPpmAutoSwitch = SetEnum.PpmAutoSwitch.PPM_AUTO_SWITCH_OFF;
			return false;
		}
		SetEnum.PpmAutoSwitch temp;
		if (data.byteValue() == -5) {
			temp = SetEnum.PpmAutoSwitch.PPM_AUTO_SWITCH_OFF;
		} else if(data.byteValue() == 1) {
			temp = SetEnum.PpmAutoSwitch.PPM_AUTO_SWITCH_ON;
		}else {
			mPpmAutoSwitch = SetEnum.PpmAutoSwitch.PPM_AUTO_SWITCH_OFF;
			return false;
		}
		mPpmAutoSwitch = temp;
		return true;
	}

	/**
	 * PPM is the only double read with no range check, so any stored non-null value is accepted as
	 * is.
	 */
	private boolean getPpmFromFramdefault() {
		DoubleType ppm = new DoubleType(22);
		Double data = ppm.getData();
		if (data == null) {
			mPpm = ppm.getDefault();
			return false;
		}
		
		mPpm = data;
        return true;
	}

	/**
	 * Uses the same -5/1 encoding as the auto switch, stored at address 30.
	 */
	private boolean getPpmSwitchFromFramdefault() {
		ByteType ppmSwitch = new ByteType(30);
		Byte data = ppmSwitch.getData();
		if (data == null) {
			mPpmSwitch = SetEnum.PpmSwitch.PPM_SWITCH_OFF;
			return false;
		}
		SetEnum.PpmSwitch temp;
		if (data.byteValue() == -5) {
			temp = SetEnum.PpmSwitch.PPM_SWITCH_OFF;
		} else if(data.byteValue() == 1) {
			temp = SetEnum.PpmSwitch.PPM_SWITCH_ON;
		}else {
			mPpmSwitch = SetEnum.PpmSwitch.PPM_SWITCH_OFF;
			return false;
		}
		mPpmSwitch = temp;
		return true;
	}

	private boolean getPressureFromFramdefault() {
		DoubleType pressure = new DoubleType(14);
		Double data = pressure.getData();
		if (data == null) {
			mPressure = pressure.getDefault();
			return false;
		}
		// Pressure is limited to 559.0..1066.0. A stored value outside that range is replaced by
		// the nearer bound and the read returns false.
		if (data > 1066.0) {
			mPressure = 1066.0;
			return false;

		}
		if (data < 559.0) {

			mPressure = 559.0;
			return false;
		}

		mPressure = data;
		return true;
	}

	/**
	 * Codes 49, 50 and 51 map to hPa, mmHg and inHg. Any other value falls back to hPa and returns
	 * false.
	 */
	private boolean getPressureUnitFromFramdefault() {
		ByteType pressureUnit = new ByteType(5);
		Byte data = pressureUnit.getData();
		if (data == null) {
			mPressureUnit = SetEnum.PressureUnit.PRESSURE_UNIT_HPA;
			return false;
		}

		SetEnum.PressureUnit temp;
		if (data.byteValue() == 49) {
			temp = SetEnum.PressureUnit.PRESSURE_UNIT_HPA;
		} else if (data.byteValue() == 50) {
			temp = SetEnum.PressureUnit.PRESSURE_UNIT_MMHG;
		} else if (data.byteValue() == 51) {
			temp = SetEnum.PressureUnit.PRESSURE_UNIT_INHG;
		} else {
			mPressureUnit = SetEnum.PressureUnit.PRESSURE_UNIT_HPA;
			return false;
		}
		mPressureUnit = temp;
		return true;
	}

	private boolean getScaleFromFramdefault() {
		DoubleType scale = new DoubleType(34);
		Double data = scale.getData();
		if (data == null) {
			mScale = scale.getDefault();
			return false;
		}
		// Scale is limited to 0.99..1.01. A stored 1.02 yields 1.01 and false.
		if (data > 1.01) {
			mScale = 1.01;
			return false;
		}
		if (data < 0.99) {
			mScale = 0.99;
			return false;
		}

		mScale = data;
		return true;

	}

	private boolean getTemperatureFromFramdefault() {
		DoubleType temperature = new DoubleType(6);
		Double data = temperature.getData();
		if (data == null) {
			mTemperature = temperature.getDefault();
			return false;
		}
		// Temperature is limited to -41.0..60.0. A stored -50.0 yields -41.0 and false.
		if (data > 60.0) {
			mTemperature = 60.0;
			return false;

		}
		if (data < -41.0) {

			mTemperature = -41.0;
			return false;
		}
		mTemperature = data;
		return true;
	}

	/**
	 * Code 49 means Celsius and 50 means Fahrenheit. A missing or unknown value falls back to
	 * Celsius.
	 */
	private boolean getTemperatureUnitFromFramdefault() {
		ByteType temperatureUnit = new ByteType(4);
		Byte data = temperatureUnit.getData();
		if (data == null) {
			mTemperatureUnit = SetEnum.TemperatureUnit.TEMPERATURE_UNIT_C;
			
			return false;
		}

		SetEnum.TemperatureUnit temperatureUnit1;
		if (data.byteValue() == 50) {
			temperatureUnit1 = SetEnum.TemperatureUnit.TEMPERATURE_UNIT_F;
		} else if (data.byteValue() == 49) {
			temperatureUnit1 = SetEnum.TemperatureUnit.TEMPERATURE_UNIT_C;
		} else {
			mTemperatureUnit = SetEnum.TemperatureUnit.TEMPERATURE_UNIT_C;
			return false;
		}
		mTemperatureUnit = temperatureUnit1;
		return true;
	}

	/**
	 * Code 49 means zenith zero and 50 means level zero. A missing or unknown value falls back to
	 * zenith zero.
	 */
	private boolean getVaDisplayModeFromFramdefault() {
		ByteType vaDisplayMode = new ByteType(33);
		Byte data = vaDisplayMode.getData();
		if (data == null) {
			mVaDisplayMode = SetEnum.VaDisplayMode.VA_DISPLAY_MODE_ZENITH_ZERO;
			return false;
		}

		SetEnum.VaDisplayMode temp;
		if (data.byteValue() == 49) {
			temp = SetEnum.VaDisplayMode.VA_DISPLAY_MODE_ZENITH_ZERO;
		} else if (data.byteValue() == 50) {
			temp = SetEnum.VaDisplayMode.VA_DISPLAY_MODE_LEVEL_ZERO;
		} else {
			mVaDisplayMode = SetEnum.VaDisplayMode.VA_DISPLAY_MODE_ZENITH_ZERO;
			return false;
		}
		mVaDisplayMode = temp;
		return true;
	}

	/**
	 * Encodes with the same codes the reader decodes. The field is updated even when the write
	 * fails, so the cache can differ from storage until the next read.
	 */
	private boolean setAngleUnitToFramdefault(SetEnum.AngleUnit mAngleUnit) {
		Byte angleUnit = 0;
		switch (mAngleUnit) {
		case ANGLE_UNIT_DEGREE_60:
			angleUnit = 49;
			break;
		case ANGLE_UNIT_GON:
			angleUnit = 50;
			break;
		case ANGLE_UNIT_MIL:
			angleUnit = 51;
			break;
		case ANGLE_UNIT_DEGREE_DECIMAL:
			angleUnit = 52;
			break;
		case ANGLE_UNIT_MIL_6000:
			angleUnit = 53;
			break;
		default:
			break;
		}
		ByteType mByteType = new ByteType(2);
		boolean result = mByteType.setData(angleUnit);
		// Updated regardless of result; callers must check the return value to know storage
		// matches.
		this.mAngleUnit = mAngleUnit;
		return result;
	}

	private boolean setDistUnitToFramdefault(SetEnum.DistUnit mDistUnit) {
		Byte distUnit = 0;
		switch (mDistUnit) {
		case DIST_UNIT_FT:
			distUnit = 50;
			break;
		case DIST_UNIT_METER:
			distUnit = 49;
			break;
		default:
			break;
		}
		ByteType mByteType = new ByteType(3);
		boolean result = mByteType.setData(distUnit);
		this.mDistUnit = mDistUnit;
		return result;
	}

	/**
	 * Reads the stored elevation first so an unchanged value skips the write; the reader
	 * overwrites this.mElevation, so the comparison is against what is stored, not against the
	 * cached field. A missing or out-of-range stored value (beyond ±9.999E7) is always overwritten.
	 */
	private boolean setElevationtoFramdefault(double mElevation) {

		boolean readOk = getElevationFromFramdefault();
		if (readOk && this.mElevation == mElevation) {
			return true;
		}
		DoubleType elevation = new DoubleType(1033);
		this.mElevation = mElevation;
		// The field is set before the write, so a failed write leaves the cache holding the
		// unsaved value.
		return elevation.setData(mElevation);
	}

	private boolean setPpmAutoSwitchToFramdefault(SetEnum.PpmAutoSwitch mPpmAutoSwitch) {
		Byte ppmAutoSwitch = 0;
		switch (mPpmAutoSwitch) {
		case PPM_AUTO_SWITCH_OFF:
			ppmAutoSwitch = -5;
			break;
		case PPM_AUTO_SWITCH_ON:
			ppmAutoSwitch = 1;
			break;
		default:
			break;
		}
		ByteType mByteType = new ByteType(31);
		boolean result = mByteType.setData(ppmAutoSwitch);
		this.mPpmAutoSwitch = mPpmAutoSwitch;
		return result;
	}

	private boolean setPpmSwitchToFramdefault(SetEnum.PpmSwitch mPpmSwitch) {
		Byte ppmSwitch = 0;
		switch (mPpmSwitch) {
		case PPM_SWITCH_OFF:
			ppmSwitch = -5;
			break;
		case PPM_SWITCH_ON:
			ppmSwitch = 1;
			break;
		default:
			break;
		}
		ByteType mByteType = new ByteType(30);
		boolean result = mByteType.setData(ppmSwitch);
		this.mPpmSwitch = mPpmSwitch;
		return result;
	}

	/**
	 * Same read-compare-write pattern as elevation: a value equal to the stored PPM returns true
	 * without writing.
	 */
	private boolean setPpmtoFramdefault(double mPpm) {

		boolean readOk = getPpmFromFramdefault();
		if (readOk && this.mPpm == mPpm) {
			return true;
		}
		DoubleType ppmStr = new DoubleType(22);
		this.mPpm = mPpm;
		return ppmStr.setData(mPpm);
	}

	private boolean setPressureUnitToFramdefault(SetEnum.PressureUnit mPressureUnit) {
        Byte pressureUnit = 0;
        switch (mPressureUnit) {
		case PRESSURE_UNIT_HPA:
			pressureUnit = 49;
			break;
		case PRESSURE_UNIT_MMHG:
			pressureUnit = 50;
			break;
		case PRESSURE_UNIT_INHG:
			pressureUnit = 51;
			break;
		default:
			break;
        }
        ByteType mByteType = new ByteType(5);
        boolean result = mByteType.setData(pressureUnit);
        this.mPressureUnit = mPressureUnit;
		return result;
	}

	/**
	 * Reads the stored pressure first and skips the write when it is within 559.0..1066.0 and the
	 * requested value equals it.
	 */
	private boolean setPressuretoFramdefault(double mPressure) {
		

		boolean readOk = getPressureFromFramdefault();
		if (readOk && this.mPressure == mPressure) {
			return true;
		}
		IFramType<Double> pressure = new DoubleType(14);
		this.mPressure = mPressure;
		return pressure.setData(mPressure);
	}

	/**
	 * Reads the stored scale first and skips the write when it is within 0.99..1.01 and
	 * unchanged.
	 */
	private boolean setScaletoFramdefault(double mScale) {

		boolean readOk = getScaleFromFramdefault();
		if (readOk && this.mScale == mScale) {
			return true;
		}
		IFramType<Double> scale = new DoubleType(34);
		this.mScale = mScale;
		return scale.setData(mScale);
	}

	private boolean setTemperatureUnitToFramdefault(SetEnum.TemperatureUnit mTemperatureUnit) {
        Byte temperatureUnit = 0;
        switch (mTemperatureUnit) {
		case TEMPERATURE_UNIT_C:
			temperatureUnit = 49;
			break;
		case TEMPERATURE_UNIT_F:
			temperatureUnit = 50;
			break;
		default:
			break;
        }
        ByteType mByteType = new ByteType(4);
        boolean result = mByteType.setData(temperatureUnit);
        this.mTemperatureUnit = mTemperatureUnit;
		return result;
	}

	/**
	 * Reads the stored temperature first and skips the write when it is within -41.0..60.0 and
	 * unchanged.
	 */
	private boolean setTemperaturetoFramdefault(double mTemperature) {
		

		boolean readOk = getTemperatureFromFramdefault();
		if (readOk && this.mTemperature == mTemperature) {
			return true;
		}
		IFramType<Double> temperature = new DoubleType(6);
		this.mTemperature = mTemperature;
		return temperature.setData(mTemperature);
	}

	private boolean setVaDisplayModeToFramdefault(SetEnum.VaDisplayMode mVaDisplayMode) {
		Byte vaDisplayMode = 0;
		switch (mVaDisplayMode) {
		case VA_DISPLAY_MODE_ZENITH_ZERO:
			vaDisplayMode = 49;
			break;
		case  VA_DISPLAY_MODE_LEVEL_ZERO:
			vaDisplayMode = 50;
			break;
		default:
			break;
		}
		ByteType mByteType = new ByteType(33);
		boolean result = mByteType.setData(vaDisplayMode);
		this.mVaDisplayMode = mVaDisplayMode;
		return result;
	}
	
	/**
	 * Refreshes every cached field. All twelve reads run even after one fails, and each failure
	 * leaves its field at the fallback value. Returns true only if every read succeeded.
	 */
	public boolean getAllFromFram() {
		boolean result = true;

		result &= getAngleUnit().isSuccess;
		result &= getVaDisplayMode().isSuccess;
		result &= getDistUnit().isSuccess;
		result &= getTemperatureUnit().isSuccess;
		result &= getPressureUnit().isSuccess;
		result &= getTemperature().isSuccess;
		result &= getPressure().isSuccess;
		result &= getPpm().isSuccess;
		result &= getPpmSwitch().isSuccess;
		result &= getPpmAutoSwitch().isSuccess;
		result &= getScale().isSuccess;
		result &= getElevation().isSuccess;
		return result;
	}

	/**
	 * Each public getter re-reads storage instead of returning the cache. On failure, data still
	 * holds the fallback value and isSuccess is false.
	 */
	public FramReadResult<SetEnum.AngleUnit> getAngleUnit() {
		FramReadResult<SetEnum.AngleUnit> result = new FramReadResult<>();
		result.isSuccess = getAngleUnitFromFramdefault();
		result.data = mAngleUnit;
		return result;
	}

	public FramReadResult<SetEnum.DistUnit> getDistUnit() {
		FramReadResult<SetEnum.DistUnit> result = new FramReadResult<>();
		result.isSuccess = getDistUnitFromFramdefault();
		result.data = mDistUnit;
		return result;
	}

	public FramReadResult<Double> getElevation() {
		FramReadResult<Double> result = new FramReadResult<>();
		result.isSuccess = getElevationFromFramdefault();
		result.data = mElevation;
		return result;
	}

	public FramReadResult<Double> getPpm() {
		FramReadResult<Double> result = new FramReadResult<>();
		result.isSuccess = getPpmFromFramdefault();
		result.data = mPpm;
		return result;
	}

	public FramReadResult<SetEnum.PpmAutoSwitch> getPpmAutoSwitch() {
		FramReadResult<SetEnum.PpmAutoSwitch> result = new FramReadResult<>();
		result.isSuccess = getPpmAutoSwitchFromFramdefault();
		result.data = mPpmAutoSwitch;
		return result;
	}

	public FramReadResult<SetEnum.PpmSwitch> getPpmSwitch() {
		FramReadResult<SetEnum.PpmSwitch> result = new FramReadResult<>();
		result.isSuccess = getPpmSwitchFromFramdefault();
		result.data = mPpmSwitch;
		return result;
	}

	public FramReadResult<Double> getPressure() {
		FramReadResult<Double> result = new FramReadResult<>();
		result.isSuccess = getPressureFromFramdefault();
		result.data = mPressure;
		return result;
	}

	public FramReadResult<SetEnum.PressureUnit> getPressureUnit() {
		FramReadResult<SetEnum.PressureUnit> result = new FramReadResult<>();
		result.isSuccess = getPressureUnitFromFramdefault();
		result.data = mPressureUnit;
		return result;
	}

	public FramReadResult<Double> getScale() {
		FramReadResult<Double> result = new FramReadResult<>();
		result.isSuccess = getScaleFromFramdefault();
		result.data = mScale;
		return result;
	}

	public FramReadResult<Double> getTemperature() {
		FramReadResult<Double> result = new FramReadResult<>();
		result.isSuccess = getTemperatureFromFramdefault();
		result.data = mTemperature;
		return result;
	}

	public FramReadResult<SetEnum.TemperatureUnit> getTemperatureUnit() {
		FramReadResult<SetEnum.TemperatureUnit> result = new FramReadResult<>();
		result.isSuccess = getTemperatureUnitFromFramdefault();
		result.data = mTemperatureUnit;
		return result;
	}

	public FramReadResult<SetEnum.VaDisplayMode> getVaDisplayMode() {
		FramReadResult<SetEnum.VaDisplayMode> result = new FramReadResult<>();
		result.isSuccess = getVaDisplayModeFromFramdefault();
		result.data = mVaDisplayMode;
		return result;
	}
	
	/**
	 * Writes every cached field back. Each argument is evaluated before its setter runs, so the
	 * re-read inside the double setters cannot replace the value about to be written. Every setter
	 * runs even after a failure, because &= does not short-circuit.
	 */
	public boolean setAllToFram() {
		boolean result = true;
		
		// A null enum field here would make the setter's switch throw a NullPointerException, so
		// getAllFromFram or explicit setters must run first.
		result &= setAngleUnit(mAngleUnit);
		result &= setVaDisplayMode(mVaDisplayMode);
		result &= setDistUnit(mDistUnit);
		result &= setTemperatureUnit(mTemperatureUnit);
		result &= setPressureUnit(mPressureUnit);
		result &= setTemperature(mTemperature);
		result &= setPressure(mPressure);
		result &= setPpm(mPpm);
		result &= setPpmSwitch(mPpmSwitch);
		result &= setPpmAutoSwitch(mPpmAutoSwitch);
		result &= setScale(mScale);
		result &= setElevation(mElevation);

		return result;
	}
	
	public boolean setAngleUnit(SetEnum.AngleUnit angleUnit) {
		return setAngleUnitToFramdefault(angleUnit);
	}

	public boolean setDistUnit(SetEnum.DistUnit distUnit) {
		return setDistUnitToFramdefault(distUnit);
	}

	public boolean setElevation(double elevation) {
		return setElevationtoFramdefault(elevation);
	}

	public boolean setPpm(double ppm) {
		return setPpmtoFramdefault(ppm);
	}

	public boolean setPpmAutoSwitch(SetEnum.PpmAutoSwitch ppmAutoSwitch) {
		return setPpmAutoSwitchToFramdefault(ppmAutoSwitch);
	}

	public boolean setPpmSwitch(SetEnum.PpmSwitch ppmSwitch) {
		return setPpmSwitchToFramdefault(ppmSwitch);
	}

	public boolean setPressure(double pressure) {
		return setPressuretoFramdefault(pressure);
	}

	public boolean setPressureUnit(SetEnum.PressureUnit mPressureUnitName) {
		return setPressureUnitToFramdefault(mPressureUnitName);
	}

	public boolean setScale(double scale) {
		return setScaletoFramdefault(scale);

	}

	public boolean setTemperature(double temperature) {
		return setTemperaturetoFramdefault(temperature);
	}

	public boolean setTemperatureUnit(SetEnum.TemperatureUnit mTemperatureUnitName) {
		return setTemperatureUnitToFramdefault(mTemperatureUnitName);
	}

	public boolean setVaDisplayMode(SetEnum.VaDisplayMode mVaDisplayModeName) {
		return setVaDisplayModeToFramdefault(mVaDisplayModeName);
	}
}
