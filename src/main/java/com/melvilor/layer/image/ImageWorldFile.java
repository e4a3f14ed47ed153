/*
 * Parses and formats a single comma-separated line that gives an image tile's grid row and column,
 * origin, cell width and height, and rotation.
 */
package com.melvilor.layer.image;

import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.StringUtils;

public class ImageWorldFile {
	public int row;
	
	public int column;
	
	public double originX;
	
	public double originY;
	
	public double cellWidth;
	
	public double cellHeight;
	
	public double rotation;
	
	/**
	 * These defaults stay in place until parse is given text: row and column -1, origin at zero,
	 * unit cells and no rotation.
	 */
	public ImageWorldFile()
	{
		row = -1;
		column = -1;
		
		originX = 0.0;
		originY = 0.0;
		
		cellWidth = 1.0;
		cellHeight = 1.0;
		
		rotation = 0.0;		
	}
	
	/**
	 * A null or empty line leaves every field unchanged. Otherwise fields 0 to 6 are read in the
	 * same order toString writes them.
	 */
	public void parse(String strText)
	{
		if (strText != null && !strText.isEmpty()) {
			DelimitedRecord drDataPoint = new DelimitedRecord();
			drDataPoint.split(strText, ",");
			
			row = drDataPoint.getInt(0);
			column = drDataPoint.getInt(1);
			
			originX = drDataPoint.getDouble(2);
			originY = drDataPoint.getDouble(3);
			
			cellWidth = drDataPoint.getDouble(4);
			cellHeight = drDataPoint.getDouble(5);
			// A missing or zero cell height falls back to the cell width
			if(cellHeight < 1.0E-7)
			{
				cellHeight = cellWidth;
			}
			rotation = drDataPoint.getDouble(6);
		}
	}
	
	@Override
	public String toString()
	{
		// Origin is written to 4 decimals, and cell sizes and rotation to 8, so parse can read the
		// text back.
		return StringUtils.format2("%d,%d,%.4f,%.4f,%.8f,%.8f,%.8f", row, column, originX, originY, cellWidth, cellHeight, rotation);
	}
}
