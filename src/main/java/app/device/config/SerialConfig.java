/*
 * Holds one serial port's channel, baud rate, enabled flag and two text fields. toString writes
 * them as a five-field comma record, and parseAt reads them back in the same order.
 */
package app.device.config;

import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.TextFormat;

public class SerialConfig {
	public int 		channel 	= 0;
	public int 		baudRate	= 115200;
	public boolean 	enabled 	= false;
	public String 	remark 		= "";
	public String 	note 		= "";
	
	/**
	 * 串口配置参数解析
	 * 
	 * @param value
	 */
	public void parseFrom(String value) {
		parseAt(value, 0);
	}
	
	/**
	 * Reading starts at the given field index, so a serial block inside a longer record can be
	 * read in place; parseFrom uses index 0. Null or empty input leaves every field unchanged.
	 */
	public void parseAt(String value, int offset) {
		if (null == value || value.isEmpty()) {
			return;
		}

		DelimitedRecord recordHelper = new DelimitedRecord();
		recordHelper.split(value, ",");

		int i = offset;
		channel = recordHelper.getInt(i++);
		baudRate = recordHelper.getInt(i++);
		enabled = recordHelper.getBoolean(i++);
		remark = recordHelper.getString(i++).replace("//;//", ",");
		note = recordHelper.getString(i++);
	}
	
	public void copyFrom(SerialConfig other) {
		channel			= other.channel;
		baudRate 		= other.baudRate;
		enabled			= other.enabled;
		remark			= other.remark;
		note			= other.note;
	}
	
	@Override
	public String toString() {
		return TextFormat.format2("%d,%d,%d,%s,%s", channel, baudRate, enabled ? 1 : 0, remark.replace(",", "//;//"), note); 
	}	
}
