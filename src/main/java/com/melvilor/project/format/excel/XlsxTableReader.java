/*
 * Reads .xlsx workbooks through Apache POI for `TableReader` callers, returning each cell as
 * display text. `open` builds a formula evaluator alongside the workbook, so formula cells yield
 * their computed value. A sheet must be chosen with `selectSheet` before rows or cells can be
 * read; until then the count is 0 and cell text is empty.
 */
package com.melvilor.project.format.excel;

import com.melvilor.base.TextFormat;

import java.io.FileInputStream;
import java.text.SimpleDateFormat;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellValue;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class XlsxTableReader extends TableReader
{
	private Workbook 			workbook = null;

	/**
	 * Created in `open` from the same workbook, and used by `getCellText` to resolve formulas.
	 */
	private FormulaEvaluator 	evaluator = null;

	private Sheet sheet = null;

	public XlsxTableReader()
	{
	}

	@Override
	public boolean open(String strFile)
	{
		try (FileInputStream fis = new FileInputStream(strFile))
		{
			workbook = new XSSFWorkbook(fis);
		}
		catch (Exception e)
		{
			return false;
		}

		// Only reached after the workbook loads, so `evaluator` is never paired with a missing
		// workbook.
		evaluator = workbook.getCreationHelper().createFormulaEvaluator();

		return true;
	}

	@Override
	public void close()
	{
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
	
	/**
	 * Converts the evaluated cell value to text: booleans as true/false, date-formatted numbers as
	 * dd/MM/yy, other numbers through `formatDecimals` with 6 decimals, and strings trimmed with
	 * every space removed. Blank and error cells give "".
	 */
	@Override
	public String getCellText(int nRow, int nCol)
	{
		String strCellValue = "";
		if (null == sheet)
		{
			return strCellValue;
		}

		// Negative indexes return "" directly; they happen when a field is missing from a caller's
		// field list and `indexOf` gives -1.
		if(nRow < 0 || nCol < 0) 
		{
			return strCellValue;
		}
		try
		{
			// A missing row or cell throws inside this block, and the empty string is returned.
			Cell cell = sheet.getRow(nRow).getCell(nCol);
			
			CellValue cellValue = evaluator.evaluate(cell);
			switch (cellValue.getCellType())
			{
			case Cell.CELL_TYPE_BOOLEAN:
				strCellValue += cellValue.getBooleanValue();
				break;

			case Cell.CELL_TYPE_NUMERIC:
				double value = cellValue.getNumberValue();
				// The date check uses the cell's style, while `value` is the evaluated number.
				if (DateUtil.isCellDateFormatted(cell))
				{
					strCellValue = (new SimpleDateFormat("dd/MM/yy")).format(DateUtil.getJavaDate(value));
				}
				else
				{
					strCellValue = TextFormat.formatDecimals(value, 6, true);
				}
				break;

			case Cell.CELL_TYPE_STRING:
				strCellValue = cellValue.getStringValue().trim();
				strCellValue = strCellValue.replace(" ", "");
				break;

			case Cell.CELL_TYPE_BLANK:
				break;

			default:
				break;
			}
		}
		catch (Exception e)
		{
		}
		return strCellValue;
	}
	
	@Override
	public int getRowCount()
	{
		if (null == sheet)
		{
			return 0;
		}

		// `getLastRowNum` is the last zero-based row index, so rows 0 to 9 give 9 + 1 = 10.
		return sheet.getLastRowNum() + 1;
	}

	@Override
	public void selectSheet(int nSheet)
	{
		if (null == this.workbook)
		{
			return;
		}
		this.sheet = this.workbook.getSheetAt(nSheet);
	}
}
