/*
 * Edits an existing .xls workbook with Apache POI and saves it back to the same path. `open` loads
 * the file and selects the first sheet. The setters then change only rows and cells that already
 * exist; a missing row or cell raises an exception that is swallowed, so nothing changes. `save`
 * writes to the path, closes the workbook and asks `AppUtils` to refresh the media entry. A failed
 * `open` empties the path, which makes `save` do nothing.
 */
package com.melvilor.project.format.excel;

import com.melvilor.base.AppUtils;

import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class XlsWriter
{
	private String 					filePath = "";

	private HSSFWorkbook 			workbook = null;

	private HSSFSheet sheet = null;

	public XlsWriter()
	{
	}

	/**
	 * Runs only after a successful `open`; write errors are swallowed, so the caller is not told
	 * whether the file changed.
	 */
	public void save()
	{
		if (null != this.workbook && !filePath.isEmpty())
		{
			try
			{
				try (FileOutputStream out = new FileOutputStream(filePath))
				{
					workbook.write(out);
				}
				this.workbook.close();

				AppUtils.refreshMediaFile(filePath);
			}
			catch (Exception e)
			{
			}
		}
	}

	public boolean open(String filePath)
	{
		this.filePath = filePath;

		sheet = null;

		try
		{
			// The whole file is parsed into memory here, so the stream can be closed at once.
			FileInputStream inp = new FileInputStream(filePath);
			workbook = new HSSFWorkbook(inp);
			inp.close();
		}
		catch (Exception e)
		{
			this.filePath = "";
			return false;
		}

		// Selects the first sheet so the setters work without an explicit `selectSheet`.
		selectSheet(0);

		return true;
	}

	public void setNumber(int nRow, int nCol, double dValue)
	{
		if (null == sheet)
		{
			return;
		}

		try
		{
			sheet.getRow(nRow).getCell(nCol).setCellValue(dValue);
		}
		catch (Exception e)
		{
		}
	}

	public void setText(int nRow, int nCol, String strCellValue)
	{
		if (null == sheet)
		{
			return;
		}

		try
		{
			sheet.getRow(nRow).getCell(nCol).setCellValue(strCellValue);	// 设置单元格文字
		}
		catch (Exception e)
		{
		}
	}

	public void selectSheet(int nSheet)
	{
		if (null == this.workbook)
		{
			return;
		}
		this.sheet = this.workbook.getSheetAt(nSheet);
	}
}
