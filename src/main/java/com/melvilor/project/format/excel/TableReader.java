/*
 * Reads spreadsheets: `open` a file, pick a sheet with `selectSheet`, then read the row count and
 * cell text by zero-based row and column; `close` releases the workbook.
 */
package com.melvilor.project.format.excel;

public abstract class TableReader
{
	public abstract boolean open(String strFile);
	
	public abstract void	close();	
	
	public abstract int getSheetCount();

	public abstract String getCellText(int nRow, int nCol);

	public abstract int getRowCount();

	public abstract void selectSheet(int nSheet);
}
