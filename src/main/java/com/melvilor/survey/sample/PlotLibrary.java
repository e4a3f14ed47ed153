/*
 * A process-wide list of sample plot entries (name and path), stored in
 * ConfigSamplePlotLibrary.ini under the project config directory. getInstance creates the single
 * instance on its first call. loadFromIni replaces the list from the file, and saveToIni writes it
 * back through the same PropertyFile object.
 */
package com.melvilor.survey.sample;

import com.melvilor.base.PropertyFile;
import com.melvilor.base.TextFormat;
import com.melvilor.project.ProjectManager;

import java.util.ArrayList;

public class PlotLibrary {
	private static PlotLibrary instance;

	private ArrayList<PlotLibraryItem> items = new ArrayList<>();

	private PropertyFile iniFile = new PropertyFile();

	// 获取实例
	public static PlotLibrary getInstance() {
		if (instance == null) {
			instance = new PlotLibrary();
		}

		return instance;
	}

	public void addItem(PlotLibraryItem item) {
		items.add(item);
	}

	public PlotLibraryItem getItem(int index) {
		return items.get(index);
	}

	public boolean loadFromIni() {
		// The list is emptied first, so a failed load leaves it empty and returns false.
		items.clear();

		String sFile = ProjectManager.getInstance().getProjectConfigDir() + "/ConfigSamplePlotLibrary.ini";
		if (!iniFile.load(sFile)) {
			return false;
		}

		iniFile.getString("[Version]");

		int plotCount = iniFile.getInt("[SamplePlotItemCount]");
		for (int i = 0; i < plotCount; ++i) {
			PlotLibraryItem plotItem = new PlotLibraryItem();

			plotItem.name = iniFile.getString(TextFormat.format2("[SampleItemName%d]", i + 1));
			plotItem.path = iniFile.getString(TextFormat.format2("[SampleItemPath%d]", i + 1));
			items.add(plotItem);
		}

		return true;
	}

	/**
	 * An out-of-range index throws from ArrayList; otherwise this returns true.
	 */
	public boolean removeItem(int index) {
		items.remove(index);
		return true;
	}

	public void saveToIni() {
		String sFile = ProjectManager.getInstance().getProjectConfigDir() + "/ConfigSamplePlotLibrary.ini";

		// 版本号
		iniFile.putString("[Version]", "V1.0.0");

		// 内容
		iniFile.putInt("[SamplePlotItemCount]", items.size());
		// Entry i is stored under number i + 1, the numbering that loadFromIni reads back up to
		// the saved count.
		for (int i = 0; i < items.size(); ++i) {
			PlotLibraryItem plotItem = items.get(i);
			iniFile.putString(TextFormat.format2("[SampleItemName%d]", i + 1), plotItem.name);
			iniFile.putString(TextFormat.format2("[SampleItemPath%d]", i + 1), plotItem.path);
		}

		iniFile.save(sFile);
	}

	public int getCount() {
		return items.size();
	}

}
