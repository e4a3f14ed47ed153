/*
 * Serializes and parses a record of name/value string pairs, all in UTF-8. The layout is a 4-byte
 * big-endian type code, a 4-byte pair count, then for each pair its name and its value, each as a
 * 4-byte length followed by its bytes. parseBytes reads this layout back into names and values,
 * pairing them by index.
 */
package com.melvilor.survey.custom;

import com.melvilor.base.ByteUtils;
import com.melvilor.survey.record.RecordDataType;
import com.melvilor.survey.record.SurveyRecord3;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;

// 自定义点属性
public class CustomAttribute extends SurveyRecord3
{
	// 自定义属性名称列表
	public ArrayList<String>	names	= new ArrayList<String>();
	
	// 自定义属性值列表
	public ArrayList<String>	values	= new ArrayList<String>();
	
	@Override
	public byte[] toBytes()
	{
		// 属性名称与属性值的字节（交替存放）
		ArrayList<byte[]> arrayTextValues = new ArrayList<byte[]>();
		
		// Starts at 8 for the type code and pair count, then each pair adds 4 + name bytes + 4 +
		// value bytes, so one pair "ab"/"c" gives 8 + 6 + 5 = 19. The loop runs over values.size()
		// and reads names at the same index, so names needs at least that many entries.
		int nBufferSize = 8;
		for (int i = 0; i < values.size(); ++i)
		{
			byte[] bufName = null;
			try
			{
				bufName = names.get(i).getBytes("UTF-8");
			}
			catch (UnsupportedEncodingException e)
			{
				bufName = new byte[0];
			}
			arrayTextValues.add(bufName);
			
			// 属性名称 字节长度
			nBufferSize += 4;
			
			// 属性名称 字节
			nBufferSize += bufName.length;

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
		
		byte[] recordBuf = new byte[nBufferSize];
		int nIndex = 0;
		
		// 保存类型
		ByteUtils.writeIntBE(getType().getCode(), recordBuf, nIndex);
		nIndex += 4;
		
		// 属性数目
		ByteUtils.writeIntBE(values.size(), recordBuf, nIndex);
		nIndex += 4;
		
		// The list holds a name and then a value for each pair, so this loop runs twice per pair
		// and writes both in the same length-prefixed form.
		for (int i = 0; i < arrayTextValues.size(); ++i)
		{
			byte[] bufText = arrayTextValues.get(i);
			
			// 属性名称或属性值 字节长度
			ByteUtils.writeIntBE(bufText.length, recordBuf, nIndex);
			nIndex += 4;
			
			// 属性名称或属性值 字节
			System.arraycopy(bufText, 0, recordBuf, nIndex, bufText.length);
			nIndex += bufText.length;
		}
		
		return recordBuf;
	}
	
	@Override
	public RecordDataType getType()
	{
		return RecordDataType.DATA_TYPE_ATTRIBUTE_CUSTOM;
	}
	
	@Override
	public void parseBytes(byte[] recordBuf)
	{
		names.clear();
		values.clear();
		
		// Any exception, such as a length running past the buffer end, is swallowed, leaving the
		// pairs read before it.
		try
		{
			// Skips the 4-byte type code without checking it against getType().
			int nIndex = 4;

			// 属性数目
			int nCount = ByteUtils.readIntBE(recordBuf, nIndex);
			nIndex += 4;
			
			for (int i = 0; i < nCount; ++i)
			{
				// 属性名称 字节长度
				int textLength = ByteUtils.readIntBE(recordBuf, nIndex);
				nIndex += 4;
				
				String text = "";
				if (textLength > 0)
				{
					text = new String(Arrays.copyOfRange(recordBuf, nIndex, nIndex + textLength), "UTF-8");
				}
				nIndex += textLength;
				names.add(text);
				
				// 属性值 字节长度
				textLength = ByteUtils.readIntBE(recordBuf, nIndex);
				nIndex += 4;

				text = "";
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
