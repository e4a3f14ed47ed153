/*
 * Holds one profile point (id, label, station, elevation) and converts it to and from a big-endian
 * byte record: an 8-byte id, a 4-byte label length, the UTF-8 label bytes, then station and
 * elevation as 8-byte doubles.
 */
package com.melvilor.survey.road;

import com.melvilor.base.ByteUtils;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class ProfilePoint {
	public long pointId = -1;
	public String label = "";
	public double station = 0.0;
	public double elevation = 0.0;

	public byte[] toBytes() {
		try {
			byte[] value0 = label.getBytes("UTF-8");
			// The record is 28 bytes plus the label bytes, so a label of "K1" gives 30 bytes.
			byte[] value = new byte[8 + 4 + value0.length + 8 + 8];
			ByteUtils.writeLongBE(pointId, value, 0);
			ByteUtils.writeIntBE(value0.length, value, 8);
			System.arraycopy(value0, 0, value, 8 + 4, value0.length);
			int index = 8 + 4 + value0.length;
			ByteUtils.writeDoubleBE(station, value, index);
			ByteUtils.writeDoubleBE(elevation, value, index + 8);
			return value;
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	/**
	 * Reads the fields in record order and swallows any exception, so fields read before a failure
	 * keep their new values and later fields keep their old ones.
	 */
	public void fromBytes(byte[] value) {
		try {
			int index = 0;
			this.pointId = ByteUtils.readLongBE(value, index);
			index += 8;
			int length = ByteUtils.readIntBE(value, index);
			index += 4;
			this.label = new String(Arrays.copyOfRange(value, index, index + length), "UTF-8");
			index += length;
			this.station = ByteUtils.readDoubleBE(value, index);
			index += 8;
			this.elevation = ByteUtils.readDoubleBE(value, index);
		} catch (Exception e) {

		}
	}
}
