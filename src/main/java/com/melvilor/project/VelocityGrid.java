/*
 * Holds a plate-velocity grid read from an app asset for the ITRF2014-based conversion types, and
 * finds the grid row nearest a position. loadVelocityFile picks the asset by conversion type,
 * skips reloading when that asset is already loaded, and parses each data line into a SlopeBounds;
 * findNearest then scans those rows linearly.
 */
package com.melvilor.project;

import android.content.res.AssetManager;

import com.melvilor.base.AppUtils;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.GeoMath;
import com.melvilor.coordconvert.ItrfType;
import com.melvilor.coordconvert.tagBLHCoord;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/** 板块运动速度模型相关;主要函数为:参考框架转换相关;*/
public class VelocityGrid
{
	private String						assetName 				= "";	
	private ArrayList<SlopeBounds> 		gridPoints 				= new ArrayList<SlopeBounds>();		
	
	
	public void clear()
	{
		this.assetName = "";
		this.gridPoints.clear();
	}
	
	public SlopeBounds findNearest(tagBLHCoord currentBL)
	{
		SlopeBounds 	resultRecord = null;
		// The start value bounds the search: rows farther than this are never chosen, and ties
		// keep the earlier row because the comparison is strict.
		double 			dDistance = 1000000000;
		
		if (this.gridPoints.size() <= 0)
		{
			return null;
		}
		
		final double 	dL = currentBL.getLatitude();		// 纬度
		final double 	dB = currentBL.getLongitude();		// 经度
		
		for (int i = 0; i < this.gridPoints.size(); ++i)
		{
			SlopeBounds record = this.gridPoints.get(i);
			
			// Latitude is compared with each row's startX and longitude with startY, the first two
			// columns of the file.
			double dDis = GeoMath.distance2d(dL, dB, record.startX, record.startY); 
			
			if (dDistance > dDis)
			{
				resultRecord = record;
				dDistance = dDis;
			}
		}
		
		return resultRecord;
	}
	
	public void loadVelocityFile(ItrfType transType)
	{
		String strVelocityFile = "";
		switch (transType)
		{
		case TYPE_ITRF2014To1997:
		case TYPE_ITRF2014To2000:
		case TYPE_ITRF2014To2005:
		case TYPE_ITRF2014To2008:
		case TYPE_ITRF2014ToETRF2000:
		case TYPE_ITRF2014To1997_TAP:
			strVelocityFile = "velocities_itrf2014.txt";
			break;
			
		default:
			break;
		}
	
		// Names compare case-insensitively; a type mapping to the loaded asset returns at once,
		// and an unsupported type maps to an empty name that empties the grid.
		if ( strVelocityFile.equalsIgnoreCase(this.assetName) )
		{
			return;
		}
		
		// 清空板块速度模型
		this.gridPoints.clear();
		// The name is recorded before reading, so a later call for the same asset returns at once
		// even if this read stops on an IOException, keeping the rows read so far.
		this.assetName = strVelocityFile;
		
		if (strVelocityFile.isEmpty())
		{
			return;
		}
		
		try 
		{
			AssetManager			 am = AppUtils.context.getResources().getAssets();
			InputStreamReader inputReader = new InputStreamReader(am.open(strVelocityFile));
			BufferedReader bufReader = new BufferedReader(inputReader);
			DelimitedRecord record = new DelimitedRecord();
			while (true)
			{
				String strLine = bufReader.readLine();
				if (strLine == null)
				{
					break;
				}
				// Blank lines and lines whose first character is '#' are skipped.
				if ( strLine.isEmpty() || (strLine.indexOf('#') == 0))
				{
					continue;
				}
				
				SlopeBounds gridRecord = new SlopeBounds();
				
				// Fields are split on spaces with empty fields dropped, so runs of spaces act as
				// one separator; the first five values fill the row.
				record.split(strLine, " ");
				record.removeEmptyFields();
				
				gridRecord.startX = record.getDouble(0);
				gridRecord.startY = record.getDouble(1);
				gridRecord.endX = record.getDouble(2);
				gridRecord.endY = record.getDouble(3);
				gridRecord.slopeHeight = record.getDouble(4);
				
				this.gridPoints.add(gridRecord);
			}
			inputReader.close();
		}
	  	catch (IOException e) 
		{
	  		e.printStackTrace();
	  	}
	}
}
