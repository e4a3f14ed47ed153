/*
 * Holds an antenna height measurement mode and a measured height, and turns them into an antenna
 * height using the device's current position record. getCurrentHeight fetches that record from the
 * DeviceCommandBase singleton and passes it to computeHeight, which picks a formula by mode.
 * getAntennaHeight returns the same value. The extra getter and setter pairs all read and write
 * the same two fields.
 */
package app.device.config;

import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.software.settings.SoftwareSettings;

import java.util.ArrayList;

public class AntennaHeight2 {

	private HeightMeasureMode 	type		= HeightMeasureMode.PHASE_CENTER;
	private double 				height		= 0.0;

	/**
	 * 根据安置方式计算天线高
	 */
	private double computeHeight(NamedPosition position) {
		// Every mode except PHASE_CENTER and the default adds to this base, the mean of the
		// position's height and accuracy. PHASE_CENTER replaces it with the stored height.
		double result = (position.height + position.accuracy) / 2.0;
		
		switch (this.type) {
		case PHASE_CENTER:
			result = height;
			break;

		case UPRIGHT_DEVICE_BOTTON:
			result += height + position.longitude;
			break;

		case UPRIGHT_FORM_MEASEURING_LINE:
			result += height;
			break;
			
		case SLANTING_FORM_MEASEURING_LINE: {
			// The stored height is treated as the hypotenuse. Height 0.5 and latitude 0.3 give
			// 0.25 − 0.09 = 0.16, so 0.4 is added. A difference at or below 1E-6 adds nothing,
			// which avoids a root of a negative number.
			double l1 = height * height - position.latitude * position.latitude;
			if (l1 > 1E-6) {
				l1 = Math.sqrt(l1);
				result += l1;
			}
		}
			break;
		case SLANTING_FORM_ALTIMETRY: {
			// The same right-triangle step, with the extension pole length from settings as the
			// other leg. position.longitude is added whether or not the root is taken.
			double l1 = height * height - SoftwareSettings.getInstance().getExtendPoleLength() * SoftwareSettings.getInstance().getExtendPoleLength();
			result += position.longitude;
			if (l1 > 1E-6) {
				l1 = Math.sqrt(l1);
				result += l1;
			}
		}
			break;

		default:
			result = 0.0;
			break;
		}

		return result;
	}

	public double getCurrentHeight() {
		return computeHeight(DeviceCommandBase.getInstance().deviceInfo.position);
	}
	
	public double getHeight() {
		return height;
	}

	public HeightMeasureMode getType() {
		return type;
	}
	
	/**
	 * 得到当前类型的对象指针
	 * 
	 * @return
	 */
	public AntennaType2 getTypeInfo() {
		return type.getFormType();
	}

	/**
	 * 获取所有安置类型
	 * 
	 * @return
	 */
	public ArrayList<HeightMeasureMode> getSupportedTypes() {
		ArrayList<HeightMeasureMode> mStrTypes = new ArrayList<>();
		
		ArrayList<AntennaType2> antennaTypeList = new AntennaConfig().getAvailableModes(WorkMode2.Static);
		for (int i = 0; i < antennaTypeList.size(); i++) {
			mStrTypes.add(antennaTypeList.get(i).getFormType());
		}

		return mStrTypes;
	}

	public void setHeight(double height) {
		this.height = height;
	}

	public void setType(HeightMeasureMode type) {
		this.type = type;
	}

	// The names the setting screens and command sets use for the same values.

	public HeightMeasureMode getMeasureMode() {
		return type;
	}

	public void setMeasureMode(HeightMeasureMode type) {
		this.type = type;
	}

	public double getMeasureHeight() {
		return height;
	}

	public void setMeasureHeight(double height) {
		this.height = height;
	}

	public double getHeightValue() {
		return height;
	}

	/**
	 * The antenna height to the phase centre, as getCurrentHeight computes it.
	 */
	public double getAntennaHeight() {
		return getCurrentHeight();
	}

	public HeightMeasureMode getMeasureType() {
		return type;
	}

	public void setMeasureType(HeightMeasureMode type) {
		this.type = type;
	}
}
