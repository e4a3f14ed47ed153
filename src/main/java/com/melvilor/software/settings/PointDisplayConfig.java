/*
 * Holds point display styles per layer: one default SlopeParams plus a list of named ones, saved
 * in ConfigPointDisplay.ini in the global config directory. getInstance loads once, when it
 * creates the instance. findLayer turns a layer name into its style and falls back to the default.
 * updateLayer merges an edit into the default or a named entry and then saves the whole file at
 * once. If the file cannot be read, the default is built from SoftwareSettings point and label
 * options and the list stays empty.
 */
package com.melvilor.software.settings;

import com.melvilor.base.PropertyFile;
import com.melvilor.base.TextFormat;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.SlopeParams;
import java.util.ArrayList;

public class PointDisplayConfig
{
	/**
	 * 单例对象
	 */
	static private PointDisplayConfig	m_instance	= null;

	public static PointDisplayConfig getInstance()
	{
		if (m_instance == null)
		{
			m_instance = new PointDisplayConfig();
			// The load result is ignored. A missing file simply leaves the default that was built
			// from SoftwareSettings.
			m_instance.load();
		}

		return m_instance;
	}

	private PropertyFile	iniFile	= new PropertyFile();
	
	/// 默认图层配置
	private SlopeParams defaultLayer = new SlopeParams();
	
	/**
	 * Named layer styles, in file order. Names are matched exactly with String.equals, and the
	 * first match wins.
	 */
	private ArrayList<SlopeParams>	layerItems = new ArrayList<SlopeParams>();
	
	/**
	 * An empty name or "0" means the default layer, and unknown names also fall back to it, so the
	 * result is never null. layInfoName itself must not be null, because isEmpty is called on it.
	 */
	public SlopeParams findLayer(String layInfoName)
	{
		if (layInfoName.isEmpty() || layInfoName.equals("0"))
		{
			return defaultLayer;
		}

		for (int i = 0; i < layerItems.size(); ++i)
		{
			if (layInfoName.equals(layerItems.get(i).name))
			{
				return layerItems.get(i);
			}
		}

		return defaultLayer;
	}
	
	public SlopeParams getDefaultLayer()
	{
		return defaultLayer;
	}
	
	public boolean load()
	{
		// Cleared first so that a reload does not append duplicates. defaultLayer is not cleared;
		// it is overwritten on both paths below.
		layerItems.clear();
		
		final String strIniFileName = ProjectManager.getInstance().getConfigDir() + "/ConfigPointDisplay.ini";

		if (!iniFile.load(strIniFileName))
		{
			// Each default field comes from one SoftwareSettings getter. The field names differ
			// from the getter names (showLabel from map name display, level from the label height
			// colour, and so on), so keep the pairing when editing.
			defaultLayer.color = SoftwareSettings.getInstance().getPointColor();
			defaultLayer.style = SoftwareSettings.getInstance().getPointStyle();
			defaultLayer.spacing = SoftwareSettings.getInstance().getPointSymbolSize();
			
			defaultLayer.showLabel = SoftwareSettings.getInstance().isDisplayMapName();
			defaultLayer.showArrow = SoftwareSettings.getInstance().isDisplayMapCode();
			defaultLayer.hidden = SoftwareSettings.getInstance().isDisplayMapHeight();
			defaultLayer.gradeIndex = SoftwareSettings.getInstance().getLabelNameColor();
			defaultLayer.segmentCount = SoftwareSettings.getInstance().getLabelCodeColor();
			defaultLayer.level = SoftwareSettings.getInstance().getLabelHeightColor();
			
			return false;
		}

		iniFile.getString("[Version]");
		// The count sets how many numbered keys are read, and numbering starts at 1. A count of 2
		// reads [LayerConfigItem1] and [LayerConfigItem2]. Any key numbered above the count is
		// ignored.
		int layerItemCount = iniFile.getInt("[LayerConfigItemCount]");

		defaultLayer.parseCsv(iniFile.getString("[DefaultLayerConfigItem]"));
		
		for (int i = 0; i < layerItemCount; ++i)
		{
			SlopeParams slopeParam = new SlopeParams();
			slopeParam.parseCsv(iniFile.getString(TextFormat.format2("[LayerConfigItem%d]", i + 1)));
			layerItems.add(slopeParam);
		}

		return true;
	}

	public boolean save()
	{
		final String strIniFileName = ProjectManager.getInstance().getConfigDir() + "/ConfigPointDisplay.ini";

		iniFile.putString("[Version]", "V1.0.0");
		
		// The count is written together with items numbered i + 1, which mirrors the load loop so
		// the file reads back to the same list.
		iniFile.putInt("[LayerConfigItemCount]", layerItems.size());

		iniFile.putString("[DefaultLayerConfigItem]", defaultLayer.toString());

		for (int i = 0; i < layerItems.size(); ++i)
		{
			iniFile.putString(TextFormat.format2("[LayerConfigItem%d]", i + 1), layerItems.get(i).toString());
		}

		return iniFile.save(strIniFileName);
	}

    /**
     * Uses the same default-name rule as findLayer. A matching entry is updated in place with
     * copyFrom. An unmatched name stores the passed object itself, so later changes the caller
     * makes to it also change the list. Every call saves the file, and the save result is dropped.
     */
    public void updateLayer(SlopeParams slopeParam)
    {
        if (slopeParam.name.isEmpty() || slopeParam.name.equals("0"))
        {
            defaultLayer.copyFrom(slopeParam);
		}
		else
		{
			boolean bFound = false;
			for (int i = 0; i < layerItems.size(); ++i)
			{
				if (slopeParam.name.equals(layerItems.get(i).name))
				{
					layerItems.get(i).copyFrom(slopeParam);
					bFound = true;
					break;
				}
			}

			if (!bFound)
			{
				layerItems.add(slopeParam);
			}
		}

		save();
	}
}
