/*
 * Keeps one shared list of prism constants, made of six built-in defaults followed by user entries
 * read from PrismList.csv in the project config directory, and writes just the user entries back
 * to that file. getPrism, setPrism, removePrism and size share one index space in which the
 * defaults come first, so user entry k sits at index defaultPrisms.size() + k.
 */
package com.melvilor.device.tps.setting;

import com.melvilor.base.BomDetectingReader;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.SafeFileWriter;
import com.melvilor.base.StringUtils;
import com.melvilor.project.ProjectManager;

import java.io.InputStreamReader;
import java.util.ArrayList;

import app.survey.model.PrismType2;

public class PrismList
{
	private static PrismList				instance	= null;
	
	private ArrayList<PrismType2>	prisms		= new ArrayList<>();
	
	protected ArrayList<PrismType2>	defaultPrisms		= new ArrayList<>();
	
	/**
	 * The first call builds the instance and loads defaults and file; later calls return that same
	 * object.
	 */
	public static PrismList getInstance()
	{
		if (instance == null)
		{
			instance = new PrismList();
			instance.loadFromFile();
		}
		return instance;
	}
	
	private boolean	loadDefaults()
	{
		defaultPrisms.clear();
		PrismType2  prismInfo = new PrismType2();
		prismInfo.code = 0;
		prismInfo.constantX = 0.0;
		defaultPrisms.add(prismInfo);
		
		prismInfo = new PrismType2();
		prismInfo.code = 1;
		prismInfo.constantX = -11.3;
		prismInfo.constantY = 0.0855;
		defaultPrisms.add(prismInfo);

		prismInfo = new PrismType2();
		prismInfo.code = 2;
		prismInfo.constantX = -34.4;
		prismInfo.constantY = 0.0985;
		defaultPrisms.add(prismInfo);

		prismInfo = new PrismType2();
		prismInfo.code = 3;
		prismInfo.constantX = -16.9;
		defaultPrisms.add(prismInfo);

		prismInfo = new PrismType2();
		prismInfo.code = 4;
		prismInfo.constantX = -30;
		defaultPrisms.add(prismInfo);

		prismInfo = new PrismType2();
		prismInfo.code = 5;
		prismInfo.constantX = -25.4;
		defaultPrisms.add(prismInfo);
		
		return true;
	}

	/**
	 * Defaults are rebuilt before the file is read, so a missing file (null reader) still leaves
	 * the six built-ins in place.
	 */
	private void loadFromFile()
	{
		// 预定义列表
		loadDefaults();
		
		final String sFileName = StringUtils.format2("%s/%s", ProjectManager.getInstance().getConfigDir(), "PrismList.csv");
		
		InputStreamReader inputStreamReader = BomDetectingReader.openWithBomDetection(sFileName);
		if (inputStreamReader == null)
		{
			//文件不存在
			return;
		}

		
		BomDetectingReader fileReader = new BomDetectingReader(inputStreamReader);
		
		String	filecontent = null;

		DelimitedRecord	delimitedRecord = new DelimitedRecord();

		// 循环读行
		while (null != (filecontent = fileReader.readLine()))
		{
			// 为空行
			if (filecontent.isEmpty())
			{
				continue;
			}

			PrismType2  prismInfo = new PrismType2();

			// Empty lines and rows with fewer than two comma-separated fields are skipped; a row
			// such as "A,-17.5,0.01" gives name A, constantX -17.5 and constantY 0.01.
			int iLength = delimitedRecord.split(filecontent, ",");
			if (iLength < 2)
			{
				continue;
			}

			// File entries get code 256, apart from the default codes 0 to 5.
			prismInfo.code = 256;
			prismInfo.name = delimitedRecord.getString(0);
			prismInfo.constantX = delimitedRecord.getDouble(1);
			prismInfo.constantY = delimitedRecord.getDouble(2);

			// addPrism drops rows whose first field is empty.
			addPrism(prismInfo);
		}
		fileReader.close();
	}
	
	public boolean addPrism(PrismType2  prismInfo)
	{
		if(null == prismInfo || prismInfo.name.isEmpty())
		{
			return false;
		}
		prisms.add(prismInfo);
		return true;
	}
	
	/**
	 * Only user entries are removed, so afterwards size() equals the default count.
	 */
	public void clear()
	{
		prisms.clear();
	}
	
	/**
	 * With six defaults, index 3 returns the fourth default and index 7 returns prisms.get(1).
	 */
	public PrismType2  getPrism(int iIndex)
	{
		if (iIndex < defaultPrisms.size())
		{
			return defaultPrisms.get(iIndex);
		}

		return prisms.get(iIndex - defaultPrisms.size());
	}
	
	public void removePrism(int iIndex)
	{
		// The caller must pass an index of at least defaultPrisms.size(); a lower one becomes a
		// negative list index and ArrayList throws.
		prisms.remove(iIndex - defaultPrisms.size());
	}
	
	public void saveToFile()
	{
		final String sFileName = StringUtils.format2("%s/%s", ProjectManager.getInstance().getConfigDir(), "PrismList.csv");
		
		// Lines go to a .temp file first, and saveAs is then called with the real name; if opening
		// fails, the method returns before writing anything.
		SafeFileWriter	fileWriter = new SafeFileWriter(sFileName +".temp");
		
		if( !fileWriter.openForWrite())
		{
			return;
		}

		// Only user entries are written, in the same name,x,y layout the loader parses; unnamed
		// ones are skipped.
		for (int iIndex = 0; iIndex < prisms.size(); ++iIndex)
		{
			PrismType2 prismInfo = prisms.get(iIndex);

			if (prismInfo.name.isEmpty())
			{
				continue;
			}
			
			fileWriter.writeString(StringUtils.format2("%s,%s,%s\r\n", prismInfo.name, 
			        StringUtils.formatDefault(prismInfo.constantX), StringUtils.formatDefault(prismInfo.constantY)));

		}
		
		fileWriter.saveAs(sFileName);
	}
	
	public void setPrism(int iIndex, PrismType2  prismInfo)
	{
		prisms.set(iIndex - defaultPrisms.size(), prismInfo);
	}
	
	public int	size()
	{
		return defaultPrisms.size() + prisms.size();
	}
}
