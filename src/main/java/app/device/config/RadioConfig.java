/*
 * Holds one radio link's settings, an owned AntennaHeight2 and a set of receiver-reported fields.
 * toString writes eleven of the settings as a comma-separated record, and parseFrom reads them
 * back by position in the same order, so the two must be changed together. copyFrom copies a wider
 * set of fields from another instance.
 */
package app.device.config;

import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.TextFormat;

public class RadioConfig  {
	public String 		label;
	
	/**
	 * This object owns the instance: parseFrom and copyFrom write type and height into it and
	 * never replace it, so it is not shared with the source in copyFrom.
	 */
	public AntennaHeight2 	antenna = new AntennaHeight2();
	
	public int 			reconnectTimes 	= 10;
	public double		interval 		= 3.5;
	public String 		pin				= "1234";
	public int 			timeout			= 1000;
	public boolean 		autoRetry		= false;
	public boolean 		enabled			= false;
	public int 			mode			= 1;
	public boolean 		repeat			= false;
	public int 			index			= 0;

	public String 		ssid			= "";
	public String 		address			= "";
	public String 		description		= "";
	public boolean		useSerial		= false;
	public int 			frequency		= 900;
	public int 			power			= 50;
	public int 			offset			= 0;
	public int 			group			= 1;
	public String 		remark 			= "";

	// Reported by the receivers; each protocol fills the fields it knows.
	public boolean autoRecord = false;
	public int baudRate = 0;
	public String code = "";
	public int cutAngle = 0;
	public int delay = 0;
	public int duration = 0;
	public int durationSeconds = 0;
	public int elevationMask = 0;
	public int epochCount = 0;
	public double factor = 0.0;
	public String fileName = "";
	public String formatList = "";
	public double heightOffset = 0.0;
	public int intervalMs = 0;
	public double pdop = 0.0;
	public double pdopLimit = 0.0;
	public int periodSeconds = 0;
	public int pointMode = 0;
	public String pointName = "";
	public int precision = 0;
	public int recordCount = 0;
	public int recordDuration = 0;
	public boolean recordEnabled = false;
	public int recordFrequency = 0;
	public int recordInterval = 0;
	public int recordMode = 0;
	public int recordStatus = 0;
	public boolean recordSwitch = false;
	public boolean recording = false;
	public int remaining = 0;
	public String rinexFormats = "";
	public int sampleInterval = 0;
	public int sampleRate = 0;
	public int status = 0;
	public int surveyCount = 0;
	
	public void parseFrom(String value) {
		// An empty string leaves every field as it was. Otherwise the fields are read by position:
		// antenna type code, antenna height, reconnectTimes, interval, pin, timeout, autoRetry,
		// enabled, repeat, mode, useSerial.
		if (value.isEmpty()) {
			return;
		}

		DelimitedRecord recordHelper = new DelimitedRecord();
		recordHelper.split(value, ",");

		int i = 0;
		antenna.setType(HeightMeasureMode.fromCode(recordHelper.getInt(i++)));
		antenna.setHeight(recordHelper.getDouble(i++));

		reconnectTimes = recordHelper.getInt(i++);
		interval = recordHelper.getDouble(i++);
		// Turns the "//;//" marker back into commas. toString escaped them so that a comma inside
		// the pin would not be split into an extra field.
		pin = recordHelper.getString(i++).replace("//;//", ",");
		timeout = recordHelper.getInt(i++);
		autoRetry = recordHelper.getBoolean(i++);
		enabled	= recordHelper.getBoolean(i++);
		repeat = recordHelper.getBoolean(i++);
		mode = recordHelper.getInt(i++);		
		useSerial = recordHelper.getBoolean(i++);
	}
	
	/**
	 * Copies antenna type and height plus the connection, identity and radio fields. power, remark
	 * and all receiver-reported fields keep this object's own values.
	 */
	public void copyFrom(RadioConfig other) {
		antenna.setType(other.antenna.getType());
		antenna.setHeight(other.antenna.getHeight());
		
		reconnectTimes 	= other.reconnectTimes;
		interval 		= other.interval;
		pin				= other.pin;
		timeout			= other.timeout;
		autoRetry		= other.autoRetry;
		enabled			= other.enabled;
		
		index			= other.index;
		
		label 			= other.label;

		ssid			= other.ssid;
		address 		= other.address;
		
		frequency 		= other.frequency;
		offset 			= other.offset;
		group			= other.group;

		mode 			= other.mode;
		repeat 			= other.repeat;
		
		description 	= other.description;
		useSerial 		= other.useSerial;
	}
	
	@Override
	public String toString() {
		// Booleans are written as 1 or 0. A pin of "12,34" is written as "12//;//34", so the
		// record stays at eleven fields.
		return TextFormat.format2("%d,%s,%d,%s,%s,%d,%d,%d,%d,%d,%d",
				antenna.getType().getCode(),
				TextFormat.formatWithPrecision(antenna.getHeight(), true),
				reconnectTimes,
				TextFormat.formatWithPrecision(interval, true),
				pin.replace(",", "//;//"),
				timeout,
				autoRetry ? 1 : 0,
				enabled ? 1 : 0,
				repeat ? 1 : 0,
				mode,
				useSerial ? 1 : 0
				);
	}
}
