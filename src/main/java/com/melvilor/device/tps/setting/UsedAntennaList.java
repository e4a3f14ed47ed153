/*
 * Keeps the recently used target settings, newest first, and stores them in TpsUsedAntenna.ini in
 * the project config directory through one PropertyFile held for the object's life. Loading reads
 * UsedItemCount and then the UsedItem keys, passing each entry through addAntenna, which inserts
 * at the front and refuses near-duplicates; saving writes the version, the count and the items in
 * list order.
 */
package com.melvilor.device.tps.setting;

import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.PropertyFile;
import com.melvilor.base.StringUtils;
import com.melvilor.project.ProjectManager;

import java.util.ArrayList;

import app.survey.model.ReflectorType;
import app.survey.model.TargetSettings;

public class UsedAntennaList
{
	private static UsedAntennaList			instance	= null;

	/**
	 * The same PropertyFile is filled by loadFromFile and reused by saveToFile.
	 */
	private PropertyFile	ini                         = new PropertyFile();
	
	private ArrayList<TargetSettings>      antennas   = new ArrayList<>();

	public static UsedAntennaList getInstance()
	{
		if (null == instance)
		{
			instance = new UsedAntennaList();
			instance.loadFromFile();
		}

		return instance;
	}

	private boolean loadFromFile()
	{
		// Clearing first means a failed load leaves an empty list and returns false.
		antennas.clear();
		
		String sFileName = ProjectManager.getInstance().getConfigDir() + "/TpsUsedAntenna.ini";

		if(!this.ini.load(sFileName))
		{
			return false;
		}
		
		String strVersion = this.ini.getString("[Version]");
		
		int iItemCount = this.ini.getInt("[UsedItemCount]");

		DelimitedRecord	delimitedRecord = new DelimitedRecord();
		
		// With a count of 3, the keys read are UsedItem3, UsedItem2 and UsedItem1, in that order.
		for(int iItem = iItemCount - 1; iItem >= 0; --iItem)
		{
			String strItemValue = this.ini.getString(StringUtils.format2("[UsedItem%d]", iItem + 1));
			
			delimitedRecord.split(strItemValue, ",");
		
			TargetSettings  targetSettings = new TargetSettings();
			
			// Fields are code, value, angle and distance, matching the layout saveToFile writes.
			targetSettings.type = ReflectorType.fromCode(delimitedRecord.getInt(0));
			targetSettings.prismValue = delimitedRecord.getDouble(1);
			targetSettings.prismAngle = delimitedRecord.getDouble(2);
			targetSettings.prismDistance = delimitedRecord.getDouble(3);
			
			// Going through addAntenna drops duplicates in the file; items are read last to first,
			// so inserting each at the front keeps the stored order.
			addAntenna(targetSettings);
		}
		
		return true;
	}

	public boolean addAntenna(TargetSettings  newTargetSettings)
	{
		for (int iItem = 0; iItem < size(); ++iItem)
		{
			TargetSettings  targetSettings = antennas.get(iItem);
			
			// Entries match when the types are equal and value, angle and distance each differ by
			// less than 0.0001; for example, 0.0300 and 0.03005 count as the same.
			if (targetSettings.type == newTargetSettings.type 
					&& Math.abs(targetSettings.getValue() 	- newTargetSettings.getValue()) < 0.0001 
					&& Math.abs(targetSettings.getPrismAngle() 	- newTargetSettings.getPrismAngle()) < 0.0001
					&& Math.abs(targetSettings.getPrismDistance()	- newTargetSettings.getPrismDistance()) < 0.0001)
			{
				return false;
			}
		}

		TargetSettings  targetSettings = new TargetSettings();

		targetSettings.copyFrom(newTargetSettings);

		// A copy filled by copyFrom is stored at index 0, so the newest entry becomes UsedItem1 on
		// the next save.
		antennas.add(0, targetSettings);

		return true;
	}

	public void removeAntenna(int iIndex)
	{
		// Out-of-range indexes are ignored rather than passed to the list.
		if (0 <= iIndex && iIndex < size())
		{
			antennas.remove(iIndex);
		}
	}
	
	/**
	 * There is no range check here, so callers must pass 0 to size()-1.
	 */
	public TargetSettings getAntenna(int iIndex)
	{
		return antennas.get(iIndex);
	}

	
	public void saveToFile()
	{
		String sFileName = ProjectManager.getInstance().getConfigDir() + "/TpsUsedAntenna.ini";
		
		String strVersion = "V1.0.0";
		this.ini.putString("[Version]", strVersion);
		
		int iItemCount = antennas.size();
		
		this.ini.putInt("[UsedItemCount]", iItemCount);
		
		for(int iItem = 0; iItem < iItemCount; ++iItem)
		{
			TargetSettings  targetSettings = antennas.get(iItem);

			// Numbers are written with four decimals, so 0.03 becomes 0.0300.
			this.ini.putString(StringUtils.format2("[UsedItem%d]", iItem + 1), 
					StringUtils.format2("%d,%.4f,%.4f,%.4f", targetSettings.type.getCode(), 
							targetSettings.getValue(), targetSettings.prismAngle, targetSettings.prismDistance));
		}

		this.ini.save(sFileName);
	}

	public int size()
	{
		return antennas.size();
	}
}
