/*
 * Holds a named, ordered list of attributes and converts it to and from a length-prefixed
 * big-endian byte form. toBytes writes a 4-byte name length, the UTF-8 name and a 4-byte record
 * count, then each attribute's own toBytes output behind a 4-byte length. parseBytes and parseHex
 * rebuild the set from that form and pick each attribute's class from the first 4 bytes of its
 * block. computeMd5Hex and toString are both built on toBytes, and toTextBytes writes the same
 * header with each attribute's name in place of its full bytes.
 */
package com.melvilor.survey.custom;

import com.melvilor.base.ByteUtils;
import com.melvilor.base.TextFormat;
import app.survey.model2.AbstractAttribute;
import app.survey.model2.AttributeStyle;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;

// 定制属性记录集合
public class CustomRecordSet {
	private String						name	= "";	// 记录集名称（长度+名称）
	private ArrayList<AbstractAttribute>	records	= new ArrayList<AbstractAttribute>();
	
	public CustomRecordSet()
	{

	}
	
	// 添加实例
	public void insertRecord(int i, AbstractAttribute item)
	{
		// Any index outside 0 to size-1, including size itself or a negative index, appends the
		// item at the end.
		if (0 <= i && i < records.size())
		{
			records.add(i, item);
		}
		else
		{
			records.add(item);
		}
	}
	
	public boolean addRecord(AbstractAttribute item)
	{
		return records.add(item);
	}
	
	// 添加实例
	public boolean addAllRecords(ArrayList<AbstractAttribute> values)
	{
		return records.addAll(values);
	}
	
	// 获取实例
	public AbstractAttribute getRecord(int i)
	{
		return records.get(i);
	}
	
	// 获取实例
	public ArrayList<AbstractAttribute> getRecords()
	{
		// Returns the internal list itself, so a caller's changes to it change this set.
		return records;
	}
	
	// 序列化
	public byte[] toBytes()
	{
		byte[] bufName = null;
		try
		{
			bufName = name.getBytes("UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			return bufName;
		}
		
		// 名称字节长度
		byte[] buf = new byte[4 + bufName.length + 4];
		int nIndex = 0;
		ByteUtils.writeIntBE(bufName.length, buf, nIndex);
		nIndex += 4;
		if (bufName.length > 0)
		{
			System.arraycopy(bufName, 0, buf, nIndex, bufName.length);
			nIndex += bufName.length;
		}
		
		ByteUtils.writeIntBE(records.size(), buf, nIndex);
		nIndex += 4;
		// Each record grows the buffer by copying it into a new array that is 4 + the record
		// length bytes larger. For example, a 10-byte record after an 8-byte header gives 22
		// bytes.
		for (int i = 0; i < records.size(); ++i)
		{
			byte[] bufSubRecord = records.get(i).toBytes();
			
			byte[] bufNew = new byte[buf.length + 4 + bufSubRecord.length];
			System.arraycopy(buf, 0, bufNew, 0, buf.length);
			nIndex = buf.length;
			
			// 记录长度信息
			ByteUtils.writeIntBE(bufSubRecord.length, bufNew, nIndex);
			nIndex += 4;
			
			// 记录内容
			System.arraycopy(bufSubRecord, 0, bufNew, nIndex, bufSubRecord.length);
			nIndex += bufSubRecord.length;
			
			buf = bufNew;
		}
		
		return buf;
	}
	
	// 计算MD5
	public String computeMd5Hex()
	{
		byte[] recordBuf = toBytes();
		byte[] md5Bytes = null;
		try
		{
			MessageDigest md = MessageDigest.getInstance("MD5");
			md5Bytes = md.digest(recordBuf);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return "";
		}
		
		// Each byte is masked to the range 0 to 255 and padded to two lowercase hex digits, so
		// 0x0A becomes "0a" and an MD5 digest gives 32 characters. An empty string means the
		// digest failed.
		StringBuilder md5Hex = new StringBuilder(2 * md5Bytes.length);
		for (byte b : md5Bytes)
		{
			int currentByte = b & 0xff;
			if (currentByte < 16)
			{
				md5Hex.append("0");
			}
			md5Hex.append(Integer.toHexString(currentByte));
		}
		
		return md5Hex.toString();
	}
	
	// 获取名称
	public String getName()
	{
		return name;
	}

	public byte[] toTextBytes()
	{
		byte[] bufName = null;
		byte[] bufAttributeName = null;
		try
		{
			bufName = getName().getBytes("UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			return bufName;
		}

		// 名称字节长度
		byte[] buf = new byte[4 + bufName.length + 4];
		int nIndex = 0;
		ByteUtils.writeIntBE(bufName.length, buf, nIndex);
		nIndex += 4;
		if (bufName.length > 0)
		{
			System.arraycopy(bufName, 0, buf, nIndex, bufName.length);
			nIndex += bufName.length;
		}

		ByteUtils.writeIntBE(records.size(), buf, nIndex);
		nIndex += 4;
		for (int i = 0; i < records.size(); ++i)
		{	
			try
			{
				bufAttributeName = records.get(i).getName().getBytes("UTF-8");
			}
			catch (UnsupportedEncodingException e)
			{
				bufAttributeName = null;
			}
			
			// A name that fails to encode is written as length 0 with no bytes, so the entries
			// still match the count.
			byte[] bufNew = new byte[buf.length + 4 + (bufAttributeName != null ? bufAttributeName.length : 0)];
			System.arraycopy(buf, 0, bufNew, 0, buf.length);
			nIndex = buf.length;

			// 记录长度信息
			ByteUtils.writeIntBE(bufAttributeName != null ? bufAttributeName.length : 0, bufNew, nIndex);
			nIndex += 4;
			
			// 记录内容
			if (bufAttributeName != null && bufAttributeName.length > 0)
			{
				System.arraycopy(bufAttributeName, 0, bufNew, nIndex, bufAttributeName.length);
				nIndex += bufAttributeName.length;
			}

			buf = bufNew;
		}

		return buf;
	}	
	
	
	public boolean parseHex(String stringRecordset)
	{
		// Two hex characters make one byte, so "0aFF" gives 0x0A and 0xFF. With an odd length, the
		// last character is dropped.
		byte[] recordBuf = new byte[stringRecordset.length() / 2];
		for (int i = 0; i < recordBuf.length; ++i)
		{
			try
			{
				// 将hex 字符串转换成 byte 值
				recordBuf[i] = (byte) Integer.parseInt(stringRecordset.substring(2 * i, 2 * i + 2), 16);
			}
			catch (Exception e)
			{
				return false;
			}
		}

		return parseBytes(recordBuf);
	}

	public void removeRecord(int i)
	{
		records.remove(i);
	}

	public void clearRecords()
	{
		records.clear();
	}

	public void setRecord(int i, AbstractAttribute attribute)
	{
		records.set(i, attribute);
	}
	
	// 反序列化
	public boolean parseBytes(byte[] recordBuf)
	{
		if (null == recordBuf)
		{
			return false;
		}
		
		try
		{
			int nIndex = 0;

			// 名称字节长度
			int nNameLength = ByteUtils.readIntBE(recordBuf, nIndex);
			nIndex += 4;

			if (nNameLength > 0)
			{
				name = new String(Arrays.copyOfRange(recordBuf, nIndex, nIndex + nNameLength), "UTF-8");
			}
			else
			{
				name = "";
			}
			nIndex += nNameLength;

			// Records are cleared only after the name is read, so a failure while reading the name
			// leaves the old records in place.
			records.clear();
			int nCount = ByteUtils.readIntBE(recordBuf, nIndex);
			nIndex += 4;

			for (int i = 0; i < nCount; ++i)
			{
				// An entry whose length field or body would run past the buffer is skipped instead
				// of failing, and the loop still counts it toward nCount.
				if (recordBuf.length < nIndex + 4)
				{
					continue;
				}

				int nRecordLength = ByteUtils.readIntBE(recordBuf, nIndex);
				nIndex += 4;

				if (recordBuf.length < nIndex + nRecordLength)
				{
					continue;
				}

				byte[] subRecord = new byte[nRecordLength];
				System.arraycopy(recordBuf, nIndex, subRecord, 0, nRecordLength);
				nIndex += nRecordLength;

				if (subRecord.length < 4)
				{
					continue;
				}

				// The first 4 bytes of each block are the style code that picks the attribute
				// class. Blocks whose createEditor returns null are dropped.
				int nStyle = ByteUtils.readIntBE(subRecord, 0);
				
				AttributeStyle attributeStyle = AttributeStyle.fromValue(nStyle);
				AbstractAttribute recordEditor = attributeStyle.createEditor();
				if (null != recordEditor)
				{
					recordEditor.fromBytes(subRecord);
					records.add(recordEditor);
				}
			}
		}
		catch (Exception e)
		{
			return false;
		}

		// This returns true for non-null input unless parsing stops partway after an exception.
		return true;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public int getRecordCount()
	{
		return records.size();
	}
	
	@Override
	public String toString()
	{
		// Builds the text by appending TextFormat.format2 with "%02X" for each byte of toBytes.
		String strData = "";
		byte[] recordBuf = toBytes();
		
		for(int i=0; i<recordBuf.length; ++i)
		{
			strData += TextFormat.format2("%02X", recordBuf[i]);
		}
		
		return strData;
	}
	
}
