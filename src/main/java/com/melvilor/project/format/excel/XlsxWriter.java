/*
 * Builds or edits .xlsx workbooks with Apache POI: cell text and numbers, vertically merged cells,
 * and JPEG pictures anchored over rows. `create` or `open` sets the target path and the in-memory
 * workbook. `create` makes no sheet, so `addSheet` must follow, and every setter does nothing
 * while no sheet is current. `open` selects the first sheet. `save` writes the workbook to the
 * stored path, closes it and refreshes the media entry, so it should be the last call. Errors in
 * setters and picture insertion are logged under "debugd" and otherwise ignored.
 */
package com.melvilor.project.format.excel;

import android.util.Log;

import com.melvilor.base.AppUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFClientAnchor;
import org.apache.poi.xssf.usermodel.XSSFDrawing;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class XlsxWriter
{
	/**
	 * Target for `save`; it is emptied when `create` or `open` fails, and `save` then does
	 * nothing.
	 */
	private String 					filePath = "";

	private XSSFWorkbook 			workbook = null;

	/**
	 * The sheet that every setter and image call writes to; it stays null until `addSheet`, `open`
	 * or `selectSheet` sets it.
	 */
	private XSSFSheet sheet = null;

	public XlsxWriter()
	{
	}

	public void save()
	{
		if (null != this.workbook && !filePath.isEmpty())
		{
			try
			{
				// If writing fails, the exception is logged, the partial file is removed, and
				// the workbook stays open.
				try (FileOutputStream out = new FileOutputStream(filePath))
				{
					workbook.write(out);
				}
				catch (Exception e)
				{
					new File(filePath).delete();
					throw e;
				}
				this.workbook.close();

				AppUtils.refreshMediaFile(filePath);
			}
			catch (Exception e)
			{
				Log.d("debugd", "save: " + e.toString());
			}
		}
	}

	/**
	 * Makes an empty file on disk and a new in-memory workbook. An existing file is left as is
	 * until `save` overwrites it, because `createNewFile` then returns false instead of throwing.
	 */
	public boolean create(String filePath)
	{
		this.filePath = filePath;

		try
		{
			File file = new File(filePath);
			file.createNewFile();
			workbook = new XSSFWorkbook();
		}
		catch (Exception e)
		{
			this.filePath = "";
			return false;
		}

		return true;
	}

	/**
	 * Adds a sheet and makes it current. The default row height is 12 * 30 = 360 twips, which is
	 * 18 points.
	 */
	public void addSheet(String strSheetName)
	{
		if (null == this.workbook)
		{
			return;
		}
		
		sheet = this.workbook.createSheet(strSheetName);
		sheet.setDefaultRowHeight((short)(12 * 30));
	}

	/**
	 * Loads the whole workbook into memory, so later edits are written only by `save`.
	 */
	public boolean open(String filePath)
	{
		this.filePath = filePath;

		sheet = null;

		try
		{
			FileInputStream inp = new FileInputStream(filePath);
			workbook = new XSSFWorkbook(inp);
			inp.close();
		}
		catch (Exception e)
		{
			Log.d("debugd", "openExcelFile: " + e.toString());
			this.filePath = "";
			return false;
		}

		selectSheet(0);

		return true;
	}

	public void setNumber(int nRow, int nCol, double dValue)
	{
		setNumberSpan(nRow, nCol, 1, dValue);
	}

	/**
	 * Writes a number into column `nCol` and, for a span greater than 1, merges that column across
	 * the rows. For example, row 2 with a span of 3 merges rows 2 to 4, and the value sits in row
	 * 2.
	 */
	public void setNumberSpan(int nRow, int nCol, int nRowSpan, double dValue)
	{
		if (null == sheet)
		{
			return;
		}

		try
		{
			// Only a span of 2 or more registers a merged region.
			if(nRowSpan > 1)	//合并单元格
			{
				sheet.addMergedRegion(new CellRangeAddress(nRow, nRow + nRowSpan - 1, nCol, nCol));
			}
			XSSFRow row = getOrCreateRow(nRow);
			XSSFCell cell = row.getCell(nCol);
			if (null == cell)
			{
				cell = row.createCell(nCol);
			}
			cell.setCellValue(dValue);
		}
		catch (Exception e)
		{
			Log.d("debugd", "setCellValue: " + e.toString());
		}
	}

	/**
	 * Inserts a single-row picture; see `insertImageSpan` for the row heights.
	 */
	public void insertImage(int nRow, int nCol, File file)
	{
		insertImageSpan(nRow, nCol, 1, file);
	}

	/**
	 * 输出图片 int row 行 int col 列 int rowSpan 合并行距 File file 文件
	 */
	public void insertImageSpan(final int row, final int col, final int rowSpan, final File file)
	{
		if(!file.exists())
		{
			return;
		}
		
		if (null == sheet)
		{
			return;
		}
		
		try
		{
			XSSFDrawing drawing = sheet.createDrawingPatriarch();
			// The anchor covers one column and the given rows; a span of 0 or less is treated as
			// 1, so the picture always fills at least one row.
			XSSFClientAnchor anchor = drawing.createAnchor(0, 0, 0, 0, col, row, col+1, row + (rowSpan > 0 ? rowSpan : 1));
			int pictureIdx;
			try (FileInputStream in = new FileInputStream(file))
			{
				// The picture is always registered as JPEG, whatever the file contains.
				pictureIdx = workbook.addPicture(in, XSSFWorkbook.PICTURE_TYPE_JPEG);
			}
			drawing.createPicture(anchor, pictureIdx);
			if(rowSpan > 1)
			{
				for(int i = 0; i < rowSpan; i++)
				{
					// The rows share a total height of 1800 twips (90 pt). For example, a span of
					// 3 gives each row 600 twips. Missing rows are created first.
					getOrCreateRow(row + i).setHeight((short)((12 * 30 * 5)/rowSpan));
				}
			}
			else
			{
				// A single row gets the full 1800 twips, which is 90 points.
				getOrCreateRow(row).setHeight((short)(12 * 30 * 5));
			}		
		}
		catch (Exception e)
		{
			Log.d("debugd", "setCellValue: " + e.toString());
		}
	}

	/**
	 * Returns the existing row or creates it, so the setters and height changes work on rows that
	 * were never written.
	 */
	private XSSFRow getOrCreateRow(int nRow)
	{
		XSSFRow r = sheet.getRow(nRow);
		if (null == r)
		{
			r = sheet.createRow(nRow);
		}
		return r;
	}

	public void setText(int nRow, int nCol, String strCellValue)
	{
		setTextSpan(nRow, nCol, 1, strCellValue);
	}

	/**
	 * Writes text with the same merge rule as `setNumberSpan`: only a span above 1 merges, and the
	 * text goes into the top row.
	 */
	public void setTextSpan(int nRow, int nCol, int nRowSpan,String strCellValue)
	{
		if (null == sheet)
		{
			return;
		}

		try
		{
			if(nRowSpan > 1)	//合并单元格
			{
				sheet.addMergedRegion(new CellRangeAddress(nRow, nRow + nRowSpan - 1, nCol, nCol));
			}
			
			XSSFRow row = getOrCreateRow(nRow);
			XSSFCell cell = row.getCell(nCol);
			if (null == cell)
			{
				cell = row.createCell(nCol);
			}
			cell.setCellValue(strCellValue);	// 设置单元格文字
		}
		catch (Exception e)
		{
			Log.d("debugd", "setCellValue: " + e.toString());
		}
	}
	
	/**
	 * Inserts a picture from bytes over a single row, using the same anchor and height rules as
	 * the file variant.
	 */
	public void insertImageBytes(int nRow, int nCol, byte[] bytesImage)
	{
		insertImageBytesSpan(nRow, nCol, 1, bytesImage);
	}

	/**
	 * 输出图片 int row 行 int col 列 int rowSpan 合并行距 byte[] bytesImage 图片数据
	 */
	public void insertImageBytesSpan(int row, int col, int rowSpan, byte[] bytesImage)
	{
		if (null == sheet)
		{
			return;
		}
		
		try
		{
			XSSFDrawing drawing = sheet.createDrawingPatriarch();
			XSSFClientAnchor anchor = drawing.createAnchor(0, 0, 0, 0, col, row, col+1, row + (rowSpan > 0 ? rowSpan : 1));
			int pictureIdx = workbook.addPicture(bytesImage, XSSFWorkbook.PICTURE_TYPE_JPEG);
			drawing.createPicture(anchor, pictureIdx);
			if(rowSpan > 1)
			{
				for(int i = 0; i < rowSpan; i++)
				{
					// For example, a span of 4 gives each row 1800 / 4 = 450 twips.
					getOrCreateRow(row + i).setHeight((short)((12 * 30 * 5)/rowSpan));
				}
			}
			else
			{
				getOrCreateRow(row).setHeight((short)(12 * 30 * 5));
			}
		}
		catch (Exception e)
		{
			Log.d("debugd", "setCellValue: " + e.toString());
		}
	}

	/**
	 * POI measures the width in 1/256 of a character, so 20 * 256 = 5120 gives about 20
	 * characters.
	 */
	public void setColumnWidth (int nCol, int nWidth)
	{
		if (null == this.workbook)
		{
			return;
		}

		sheet.setColumnWidth(nCol, nWidth);
	}

	/**
	 * Makes a sheet of the loaded or created workbook current, by zero-based position.
	 */
	public void selectSheet(int nSheet)
	{
		if (null == this.workbook)
		{
			return;
		}
		this.sheet = this.workbook.getSheetAt(nSheet);
	}
}
