/*
 * Serializes and parses a record holding one name and a list of string values, all in UTF-8. The
 * layout is a 4-byte big-endian type code, a 2-byte name length and the name bytes, a 2-byte value
 * count, then each value as a 4-byte length and its bytes. parseBytes reads this layout back after
 * skipping the type code.
 */
package com.melvilor.survey.custom;

import com.melvilor.base.ByteUtils;
import com.melvilor.survey.record.RecordDataType;
import com.melvilor.survey.record.SurveyRecord3;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;

// 自定义图层属性
public class CustomLayerAttribute extends SurveyRecord3
{
	// 自定义属性名称
	public String					name	= "";
	
	// 自定义属性值
	public ArrayList<String>	values	= new ArrayList<String>();
	
	@Override
	public byte[] toBytes()
	{
		// 属性值的字符串
		ArrayList<byte[]> arrayTextValues = new ArrayList<byte[]>();
		
		// Starts at 8 for the type code (4), the name length (2) and the value count (2). Each
		// value adds 4 plus its bytes, and the name bytes are added below, so name "ab" with one
		// value "x" gives 8 + 2 + 5 = 15.
		int nBufferSize = 8;
		for (int i = 0; i < values.size(); ++i)
		{
			byte[] bufText = null;
			try
			{
				bufText = values.get(i).getBytes("UTF-8");
			}
			catch (UnsupportedEncodingException e)
			{
				bufText = new byte[0];
			}
			arrayTextValues.add(bufText);
			
			// 属性值 字节长度
			nBufferSize += 4;
			
			// 属性值 字节
			nBufferSize += bufText.length;
		}
		
		byte[] recordBuf = null;
		if (name.isEmpty())
		{
			recordBuf = new byte[nBufferSize];
		}
		else
		{
			byte[] bufName = null;
			try
			{
				bufName = name.getBytes("UTF-8");
			}
			catch (UnsupportedEncodingException e)
			{
			}
			
			if (null != bufName)
			{
				// 属性名称 字节
				nBufferSize += bufName.length;
			}
			recordBuf = new byte[nBufferSize];
		}
		
		int nIndex = 0;
		
		// 保存类型
		ByteUtils.writeIntBE(getType().getCode(), recordBuf, nIndex);
		nIndex += 4;
		
		// The name is encoded again here instead of reusing the bytes from the sizing step. If
		// encoding fails, bufName stays null and a zero length is written with no name bytes,
		// which matches the size computed above without them.
		byte[] bufName = null;
		try
		{
			bufName = name.getBytes("UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
		}
		
		// 图层属性名称 字节长度
		ByteUtils.writeShortBE(bufName != null ? (short) bufName.length : 0, recordBuf, nIndex);
		nIndex += 2;
		
		// 图层属性名称 字节
		if (null != bufName && bufName.length > 0)
		{
			System.arraycopy(bufName, 0, recordBuf, nIndex, bufName.length);
			nIndex += bufName.length;
		}
		
		// 图层属性数目
		ByteUtils.writeShortBE((short) values.size(), recordBuf, nIndex);
		nIndex += 2;
		
		for (int i = 0; i < arrayTextValues.size(); ++i)
		{
			byte[] bufText = arrayTextValues.get(i);
			
			// 图层属性值 字节长度
			ByteUtils.writeIntBE(bufText.length, recordBuf, nIndex);
			nIndex += 4;
			
			// 图层属性值 字节
			System.arraycopy(bufText, 0, recordBuf, nIndex, bufText.length);
			nIndex += bufText.length;
		}
		
		return recordBuf;
	}
	
	@Override
	public RecordDataType getType()
	{
		return RecordDataType.DATA_TYPE_LAYER_ATTRIBUTE_CUSTOM;
	}
	
	@Override
	public void parseBytes(byte[] recordBuf)
	{
		name = "";
		values.clear();
		
		// Any exception, such as a length running past the buffer end, is swallowed, leaving the
		// name and values read before it.
		try
		{
			int nIndex = 4;
			
			int nNameTextLength = ByteUtils.readShortBE(recordBuf, nIndex);
			nIndex += 2;
			
			if (nNameTextLength > 0)
			{
				name = new String(Arrays.copyOfRange(recordBuf, nIndex, nIndex + nNameTextLength), "UTF-8");
				nIndex += nNameTextLength;
			}
			
			// 属性数目
			int nCount = ByteUtils.readShortBE(recordBuf, nIndex);
			nIndex += 2;
			
			for (int i = 0; i < nCount; ++i)
			{
				// 属性值 字节长度
				int textLength = ByteUtils.readIntBE(recordBuf, nIndex);
				nIndex += 4;
				
				String text = "";
				if (textLength > 0)
				{
					text = new String(Arrays.copyOfRange(recordBuf, nIndex, nIndex + textLength), "UTF-8");
				}
				nIndex += textLength;
				values.add(text);
			}
		}
		catch (Exception e)
		{
		}
	}
}
