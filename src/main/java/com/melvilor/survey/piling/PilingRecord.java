/*
 * Serializes one piling record to a big-endian byte layout and parses it back, and copies its
 * fields from another record of the same class. The layout is a 4-byte type code, two
 * length-prefixed UTF-8 time strings, the 4-byte solution type, then four doubles. parseBytes
 * accepts the shorter layout that ends after the second double.
 */
package com.melvilor.survey.piling;

import com.melvilor.base.ByteUtils;
import com.melvilor.survey.record.RecordDataType;
import com.melvilor.survey.record.SurveyRecord3;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class PilingRecord extends SurveyRecord3
{
	// 桩设置参数
	// 开始打桩时间
	public String		startTime = "";
	// 结束打桩时间
	public String		endTime = "";
	// 解算模式
	public int 			solutionType = -1;
	// 入桩角度
	public double		longitude = 0;
	// 入桩长度
	public double		latitude = 0;
	// 偏向北
	public double		northOffset = 0;
	// 偏向东
	public double		eastOffset = 0;

	/**
	 * Builds a buffer sized exactly for the layout. With two 19-byte time strings the size is 12 +
	 * 38 + 4 + 32 = 86 bytes. Returns null only if UTF-8 encoding is reported unsupported.
	 */
	@Override
	public byte[] toBytes()
	{
		byte[] utf824Start;
		byte[] utf824End;
		try
		{
			utf824Start = startTime.getBytes("UTF-8");
			utf824End = endTime.getBytes("UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			return null;
		}

		// The 4 * 3 covers the type code and the two string length prefixes, and the extra 4 is
		// the solution type.
		int len = 4 * 3 + utf824Start.length + utf824End.length + 4 + 8 * 4;

		byte[] buffer = new byte[len];

		// 记录ID
		int index = 0;
		ByteUtils.writeIntBE(getType().getCode(), buffer, index);
		index += 4;

		ByteUtils.writeIntBE(utf824Start.length, buffer, index);
		index += 4;
		System.arraycopy(utf824Start, 0, buffer, index, utf824Start.length);
		index += utf824Start.length;

		ByteUtils.writeIntBE(utf824End.length, buffer, index);
		index += 4;
		System.arraycopy(utf824End, 0, buffer, index, utf824End.length);
		index += utf824End.length;

		ByteUtils.writeIntBE(solutionType, buffer, index);
		index += 4;

		ByteUtils.writeDoubleBE(longitude, buffer, index);
		index += 8;

		ByteUtils.writeDoubleBE(latitude, buffer, index);
		index += 8;

		ByteUtils.writeDoubleBE(northOffset, buffer, index);
		index += 8;

		ByteUtils.writeDoubleBE(eastOffset, buffer, index);
		index += 8;

		return buffer;
	}
	
	@Override
	public RecordDataType getType()
	{
		return RecordDataType.DATA_TYPE_PILING_INFO;
	}
	
	/**
	 * Does nothing for null or for a record of another class. Otherwise it assigns all seven
	 * fields, with the strings shared by reference.
	 */
	@Override
	public void copyFrom(SurveyRecord3 record)
	{
		if (record == null || !(record instanceof PilingRecord))
		{
			return;
		}
		PilingRecord sourceRecord = (PilingRecord)record;
		this.startTime = sourceRecord.startTime;
		this.endTime = sourceRecord.endTime;
		this.solutionType = sourceRecord.solutionType;
		this.longitude = sourceRecord.longitude;
		this.latitude = sourceRecord.latitude;
		this.northOffset = sourceRecord.northOffset;
		this.eastOffset = sourceRecord.eastOffset;
	}
	
	/**
	 * Reads fields in the same order toBytes writes them, starting after the 4-byte type code. A
	 * length of zero or less yields an empty string. Any read or decode failure is rethrown as
	 * IllegalArgumentException.
	 */
	@Override
	public void parseBytes(byte data[])
	{
		try
		{
			int index = 4;
			int strLen = ByteUtils.readIntBE(data, index);
			index += 4;
			startTime = strLen > 0 ? new String(Arrays.copyOfRange(data, index, index + strLen), "UTF-8") : "";
			index += strLen;

			strLen = ByteUtils.readIntBE(data, index);
			index += 4;
			endTime = strLen > 0 ? new String(Arrays.copyOfRange(data, index, index + strLen), "UTF-8") : "";
			index += strLen;

			solutionType = ByteUtils.readIntBE(data, index);
			index += 4;

			longitude = ByteUtils.readDoubleBE(data, index);
			index += 8;

			latitude = ByteUtils.readDoubleBE(data, index);
			index += 8;

			// When fewer than 16 bytes remain, northOffset and eastOffset keep whatever values
			// they held before the call.
			if (index + 16 > data.length)
			{
				// 使用历史版本
				return;
			}

			northOffset = ByteUtils.readDoubleBE(data, index);
			index += 8;

			eastOffset = ByteUtils.readDoubleBE(data, index);
		}
		catch(Exception e)
		{
			throw new IllegalArgumentException("Cannot parse piling record bytes", e);
		}

	}
}
