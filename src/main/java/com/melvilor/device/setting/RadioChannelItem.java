/*
 * Holds a four-part text record (name, description, address, comment) and converts it to and from
 * one comma-separated line. Commas inside any part are written as //;// and restored on parse.
 */
package com.melvilor.device.setting;

import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.TextFormat;

public class RadioChannelItem
{
	public int		index		= -1;							// 序号
	
	public String	name		= "";							// 名称
	public String	description = "";							// 描述
	public String	address		= "";							// 无线电地址
	public String	comment		= "";

	public void parse(String strItem)
	{
		if (null == strItem || strItem.isEmpty())
		{
			return;
		}

		DelimitedRecord strArray = new DelimitedRecord();
		// Unlike the channel group parser, this keeps empty fields, so each part stays at its
		// fixed position even when an earlier part is blank.
		strArray.split(strItem, ",");
		
		name = strArray.getString(0).replace("//;//", ",");
		description = strArray.getString(1).replace("//;//", ",");
		address = strArray.getString(2).replace("//;//", ",");
		comment = strArray.getString(3).replace("//;//", ",");
	}
	
	/**
	 * index is not copied, so the target keeps its own number.
	 */
	public void copyFrom(RadioChannelItem radioChannelItem)
	{
		this.name = radioChannelItem.name;
		this.description = radioChannelItem.description;
		this.address = radioChannelItem.address;
		this.comment = radioChannelItem.comment;
	}

	@Override
	public String toString()
	{
		return TextFormat.format2("%s,%s,%s,%s", name.replace(",", "//;//"), description.replace(",", "//;//"), address.replace(",", "//;//"), comment.replace(",", "//;//"));
	}
}
