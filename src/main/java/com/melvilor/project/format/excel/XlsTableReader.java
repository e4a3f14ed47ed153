/*
 * Reads legacy .xls workbooks through the jxl library for `TableReader` callers. `open` loads the
 * workbook, `selectSheet` must come before any row or cell access, and cell text is returned with
 * all spaces removed.
 */
package com.melvilor.project.format.excel;

import java.io.FileInputStream;

import jxl.Workbook;
import jxl.Sheet;

public class XlsTableReader extends TableReader
{
	private Workbook 			workbook = null;

	private Sheet sheet = null;

	public XlsTableReader()
	{
	}

	@Override
	public boolean open(String strFile)
	{
		try (FileInputStream fis = new FileInputStream(strFile))
		{
			// The stream is closed when this block ends; any failure, including a missing file,
			// returns false.
			workbook = Workbook.getWorkbook(fis);
		}
		catch (Exception e)
		{
			return false;
		}

		return true;
	}

	@Override
	public void close()
	{
		// Clearing the reference lets `close` run safely twice.
		if (null != workbook)
		{
			try
			{
				workbook.close();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			workbook = null;
		}
	}
	
	@Override
	public int getSheetCount()
	{
		if (null == this.workbook)
			return 0;

		return this.workbook.getNumberOfSheets();
	}
	
	@Override
	public String getCellText(int nRow, int nCol)
	{
		String strCellValue = "";
		if (null == sheet)
		{
			return strCellValue;
		}

		try
		{
			// jxl takes the column before the row, the reverse of this method's parameters.
			// Out-of-range cells end in the empty-catch path, so callers get "". Inner spaces are
			// removed too, for example "12 345" becomes "12345".
			strCellValue = sheet.getCell(nCol, nRow).getContents().trim();
			strCellValue = strCellValue.replace(" ", "");
		}
		catch (Exception e)
		{
		}
		return strCellValue;
	}
	
	@Override
	public int getRowCount()
	{
		return this.sheet.getRows();
	}

	@Override
	public void selectSheet(int nSheet)
	{
		this.sheet = this.workbook.getSheet(nSheet);
	}
}
