package com.melvilor.survey.railway;

import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.StringUtils;

import java.util.ArrayList;

/**
 * Keeps values in ascending order, treating two values closer than 0.001 as the same value.
 */
public class DoubleList
{
	private ArrayList<Double>			values			= new ArrayList<Double>();

	public DoubleList()
	{
	}

	/**
	 * 添加值，若值已存在，返回-1
	 * 
	 * @param value
	 * @return 索引编号
	 */
	public int addValue(double value)
	{
		int iIndex = -1;

		// 根据大小，查找插入位置
		for (int i = 0; i < values.size(); ++i)
		{
			double fValue_i = values.get(i);

			// First value above value and not within 0.001 gives the insertion point; any value
			// within 0.001 counts as a duplicate and the method returns -1 without inserting.
			if (Math.abs(value - fValue_i) < 0.001)
			{
				return -1;
			}
			else if (fValue_i > value)
			{
				iIndex = i;
				break;
			}
		}

		// 插入值
		if (iIndex < 0 || iIndex >= values.size())
		{
			values.add(value);

			iIndex = values.size() - 1;
		}
		else
		{
			values.add(iIndex, value);
		}

		return iIndex;
	}

	/**
	 * 获取值
	 * 
	 * @param index
	 * @return 值
	 */
	public double valueAt(int index)
	{
		return values.get(index);
	}

	/**
	 * 转为逗号分隔的字符串
	 * 
	 * @return
	 */
	public String toCsv()
	{
		String szText = "";

		for (int i = 0; i < values.size(); ++i)
		{
			if (!szText.isEmpty())
			{
				szText += ",";
			}

			szText += StringUtils.formatDefault(values.get(i).doubleValue());
		}

		return szText;
	}

	/**
	 * 查找值，不存在返回-1 (0.001以内视为同一值)
	 */
	public int findIndex(double value)
	{
		for (int i = 0; i < values.size(); ++i)
		{
			if (Math.abs(value - values.get(i)) < 0.001)
			{
				return i;
			}
		}

		return -1;
	}

	/**
	 * 删除值
	 */
	public void removeAt(int index)
	{
		values.remove(index);
	}

	/**
	 * 清除所有值
	 */
	public void clear()
	{
		values.clear();
	}

	/**
	 * 字符串转换
	 */
	public void parse(String szText)
	{
		DelimitedRecord sl = new DelimitedRecord();
		
		// Parsing replaces the contents and keeps the file order; it neither sorts nor removes
		// near-duplicates the way addValue does.
		values.clear();
		
		int iCount = sl.split(szText, ",");
		for (int i = 0; i < iCount; ++i)
		{
			values.add(sl.getDouble(i));
		}
	}

	/**
	 * 返回值数量
	 */
	public int size()
	{
		return values.size();
	}
}
