/*
 * Holds one named group of channel values and converts it to and from a single comma-separated
 * line, name first and then each value. toString writes commas inside the name as //;// and parse
 * turns them back, so a name can never split into extra fields.
 */
package com.melvilor.device.setting;

import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.TextFormat;

import java.util.ArrayList;

public class RadioChannel2
{
	public int		index		= -1;							// 序号
	
	public String	name		= "";							// 名称
	public ArrayList<Double>	frequencies = new ArrayList<Double>();
	
	public void parse(String strItem)
	{
		if (null == strItem || strItem.isEmpty())
		{
			return;
		}
		
		// Cleared only after the null/empty check, so a blank line leaves the previous values in
		// place, while a real line replaces them instead of appending.
		frequencies.clear();

		DelimitedRecord strArray = new DelimitedRecord();
		strArray.split(strItem, ",");
		strArray.removeEmptyFields();
		
		name = strArray.getString(0).replace("//;//", ",");

		for (int i = 1; i < strArray.getCount(); ++i)
		{
			frequencies.add(strArray.getDouble(i));
		}
	}
	
	public void copyFrom(RadioChannel2 radioChannel2)
	{
		name = radioChannel2.name;
		frequencies.clear();
		frequencies.addAll(radioChannel2.frequencies);
	}

	@Override
	public String toString()
	{
		String str = TextFormat.format2("%s", name.replace(",", "//;//"));
		
		for (int i = 0; i < frequencies.size(); ++i)
		{
			str += TextFormat.format2(",%s", TextFormat.formatDecimals(frequencies.get(i), 4, true));
		}
		
		return str;
	}
}
