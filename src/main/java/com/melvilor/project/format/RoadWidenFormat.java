/*
 * Imports and exports road widening records, each a mileage, a widen width and a change mode,
 * between delimited text files or spreadsheets and the in-memory `items` list. `applyValue` clears
 * `items` and refills it from a file, either through the text path or, for Excel file types,
 * through a `TableReader`. `validateValue` writes the current `items` to a new file. Both
 * directions look up the column order from the chosen format setting and convert lengths between
 * the configured unit and meters, so `items` always holds meters.
 */
package com.melvilor.project.format;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.GeoMath;
import com.melvilor.base.SafeFileWriter;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.lineroadlib.SurerMode;
import com.melvilor.lineroadlib.tagSuperWidenItem;
import com.melvilor.project.format.excel.TableReader;
import com.melvilor.project.format.excel.XlsTableReader;
import com.melvilor.project.format.excel.XlsxTableReader;
import com.melvilor.software.settings.SoftwareSettings;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;

public class RoadWidenFormat extends DataFormat
{
	/**
	 * Lazily created shared instance, filled in by `getInstance`.
	 */
	protected static RoadWidenFormat instance = null;

	/**
	 * Widening records in meters, shared by the load and write paths; each load clears it first.
	 */
	private ArrayList<tagSuperWidenItem>	items = new ArrayList<tagSuperWidenItem>();

	/**
	 * Creates the instance on first use and runs `loadDefinition` once before it is returned.
	 */
	public static RoadWidenFormat getInstance()
	{
		if (null == RoadWidenFormat.instance)
		{
			RoadWidenFormat.instance = new RoadWidenFormat();

			RoadWidenFormat.instance.loadDefinition();
		}

		return RoadWidenFormat.instance;
	}

	/**
	 * Rebuilds the preset list with exactly one entry: the fixed CSV layout of mileage, width and
	 * change type, with separator `TYPE_0` and dat/txt/csv file types.
	 */
	@Override
	public void releaseResources()
	{
		presetItems.clear();
		
		ArrayList<FormatField> listField = new ArrayList<FormatField>();
		listField.add(FormatField.FORMAT_FIELD_MILEAGE);
		listField.add(FormatField.FORMAT_FIELD_ROAD_WIDTH);
		listField.add(FormatField.FORMAT_FIELD_ROAD_CHANGE_TYPE);
		FormatSetting		setting = new FormatSetting();
	 	setting.selectable = true;
	 	setting.index = FormatType2.FormatType_FIX_CSV1.getValue();
	 	setting.label = AppUtils.getStringRes(R.string.title_road_add_width);
	 	setting.fieldSpec = FormatSetting.encodeFields(listField);
		setting.separator = SeparatorType.TYPE_0;
		setting.fileType = FileType.TYPE_DAT_TXT_CSV;
		presetItems.add(setting);
	}

	/**
	 * Offers `FORMAT_FIELD_NULL` ahead of the three road fields as the column choices.
	 */
	@Override
	public ArrayList<FormatField> getColumns()
	{
		ArrayList<FormatField> listField = new ArrayList<FormatField>();
		listField.add(FormatField.FORMAT_FIELD_NULL);
		listField.add(FormatField.FORMAT_FIELD_MILEAGE);
		listField.add(FormatField.FORMAT_FIELD_ROAD_WIDTH);
		listField.add(FormatField.FORMAT_FIELD_ROAD_CHANGE_TYPE);
		return listField;
	}

	@Override
	public FormatType getFormatType()
	{
		return FormatType.FORMAT_TYPE_ROAD_SUPER_WIDTH;
	}
	
	@Override
	public boolean supportsStationField(int nFormatIndex)
	{
		return true;
	}
	
	/**
	 * Returns the live list, not a copy, so callers' changes alter what `writeRows` will write.
	 */
	public ArrayList<tagSuperWidenItem> getItems()
	{
		return this.items;
	}

	/**
	 * Copies the elements into the owned list, so later changes to the argument list do not reach
	 * `items`; a null list throws only after `items` has been cleared.
	 */
	public void setItems(ArrayList<tagSuperWidenItem> list)
	{
		this.items.clear();
		this.items.addAll(list);
	}

	/**
	 * Writes `items` to `strFileName` with the setting at `nFormatIndex`; the result is false when
	 * nothing is written.
	 */
	@Override
	public boolean validateValue(int nFormatIndex, String strFileName)
	{
		FormatType2.fromValue(nFormatIndex).ordinal();
		return writeRows(strFileName, getFormatSetting(nFormatIndex));
	}

	/**
	 * Chooses the spreadsheet reader when the setting's file type is Excel and the line reader
	 * otherwise; both replace `items`.
	 */
	@Override
	public boolean applyValue(int nFormatIndex, String strFileName)
	{
		FormatType2.fromValue(nFormatIndex).ordinal();
		return getFormatSetting(nFormatIndex).fileType.isExcel() ? loadFromSheet(strFileName,
				getFormatSetting(nFormatIndex)) : loadFromCsv(strFileName, getFormatSetting(nFormatIndex));
	}

	/**
	 * Reads one record per text line. The column position of each value equals the index of its
	 * field in the setting's field list.
	 */
	private boolean loadFromCsv(String strFileName, FormatSetting setting)
	{
		boolean bReturn = false;
		// Cleared before any check, so a failed load leaves `items` empty.
		items.clear();

		// Mileage and width columns are both required; without either the load fails before the
		// file is opened.
		ArrayList<FormatField> listFields = setting.parseFields();
		if (!listFields.contains(FormatField.FORMAT_FIELD_MILEAGE))
			return false;

		if (!listFields.contains(FormatField.FORMAT_FIELD_ROAD_WIDTH))
			return false;

		UnitType unitType = getLengthUnit();

		String strCharset = SoftwareSettings.getInstance().getDefaultTextEncoding();

		ByteBufferReader reader = new ByteBufferReader();

		if (reader.open(strFileName))
		{
			// Starts from the default encoding and lets the reader replace it with the charset it
			// detects in the file.
			strCharset = reader.detectCharset(strCharset);

			String strText = "";
			byte[] buffer = new byte[4096];
			DelimitedRecord parts = new DelimitedRecord();
			while (true)
			{
				// A negative count marks the end of the file; otherwise it is the number of bytes
				// of the line placed in `buffer`.
				int nLineCount = reader.readLine(buffer);

				if (nLineCount < 0)
					break;

				try
				{
					strText = new String(Arrays.copyOf(buffer, nLineCount), strCharset);
				}
				catch (UnsupportedEncodingException e)
				{
					e.printStackTrace();
					// A line that cannot be decoded is skipped instead of ending the load.
					continue;
				}

				if (strText.isEmpty())
					continue;

				String strSeparator = setting.separator.getSeparator();
				if (strSeparator.equals("|"))
				{
					strSeparator = "\\|";
				}

				// 不同语言的逗号符号：中文全角逗号统一转换成英文半角逗号
				if (strSeparator.equals(",") && strText.contains("，"))
				{
					strText = strText.replace("，", ",");
				}

				int nItemCount = parts.split(strText, strSeparator, true);

				// For `TYPE_4`, empty fields are dropped and the count is recomputed, so runs of
				// separators count as one; `writeRows` pads fields to 15 characters for this same
				// type.
				if (setting.separator == SeparatorType.TYPE_4)
				{
					parts.removeEmptyFields();
					nItemCount = parts.getCount();
				}

				// Lines whose mileage or width text fails `isNumeric`, such as a text header,
				// produce no record.
				if (isNumeric(parts.getString(listFields.indexOf(FormatField.FORMAT_FIELD_MILEAGE)))
						&& isNumeric(parts.getString(listFields.indexOf(FormatField.FORMAT_FIELD_ROAD_WIDTH))))
				{
					tagSuperWidenItem item = new tagSuperWidenItem();

					// Bounded by both counts, so a short line sets only the fields it has and
					// leaves the rest at the item's defaults.
					for (int i = 0; (i < nItemCount && i < listFields.size()); ++i)
					{
						switch (listFields.get(i))
						{
						case FORMAT_FIELD_MILEAGE:
							item.setMileage(unitType.convertToMeters(parts.getDouble(i)));
							break;
						case FORMAT_FIELD_ROAD_WIDTH:
							item.setWiden(unitType.convertToMeters(parts.getDouble(i)));
							break;
						case FORMAT_FIELD_ROAD_CHANGE_TYPE:
							// The mode is passed through `SurerMode` and stored as that enum's
							// value.
							item.setMode(SurerMode.fromValue(parts.getInt(i)).getValue());
							break;
						default:
							break;
						}
					}

					items.add(item);
				}
			}

			// Success needs at least one record; a file with only headers or bad lines returns
			// false.
			if (items.size() > 0)
			{
				bReturn = true;
			}
		}

		return bReturn;
	}

	/**
	 * Reads rows from every sheet of a workbook and appends them into a single list, using the
	 * same field-to-column mapping as the text path.
	 */
	private boolean loadFromSheet(String strFileName, FormatSetting setting)
	{
		boolean bReturn = false;
		items.clear();

		ArrayList<FormatField> listFields = setting.parseFields();
		if (!listFields.contains(FormatField.FORMAT_FIELD_MILEAGE))
			return false;

		if (!listFields.contains(FormatField.FORMAT_FIELD_ROAD_WIDTH))
			return false;

		// Tries the .xlsx reader first, closes it on failure and falls back to the .xls reader; if
		// both fail, the load returns false.
		TableReader workbook = new XlsxTableReader();
		if (!workbook.open(strFileName))
		{
			workbook.close();
			workbook = new XlsTableReader();
			if (!workbook.open(strFileName))
			{
				workbook.close();
				return false;
			}
		}

		UnitType unitType = getLengthUnit();

		int nSheetCount = workbook.getSheetCount();

		for (int i = 0; i < nSheetCount; ++i)
		{
			workbook.selectSheet(i);

			int nRowCount = workbook.getRowCount();
			for (int nRowIndex = 0; nRowIndex < nRowCount; ++nRowIndex)
			{
				// The column indexes come from the field order, for example mileage in column 1
				// when the spec lists NULL, MILEAGE, WIDTH.
				String strMileage = workbook.getCellText(nRowIndex, listFields.indexOf(FormatField.FORMAT_FIELD_MILEAGE));
				String strWidth = workbook.getCellText(nRowIndex, listFields.indexOf(FormatField.FORMAT_FIELD_ROAD_WIDTH));

				if (isNumeric(strMileage) && isNumeric(strWidth))
				{
					tagSuperWidenItem item = new tagSuperWidenItem();

					for (int nCol = 0; nCol < listFields.size(); ++nCol)
					{
						switch (listFields.get(nCol))
						{
						case FORMAT_FIELD_MILEAGE:
							item.setMileage(unitType.convertToMeters(GeoMath.parseDouble(workbook.getCellText(nRowIndex, nCol))));
							break;
						case FORMAT_FIELD_ROAD_WIDTH:
							item.setWiden(unitType.convertToMeters(GeoMath.parseDouble(workbook.getCellText(nRowIndex, nCol))));
							break;
						case FORMAT_FIELD_ROAD_CHANGE_TYPE:
							item.setMode(SurerMode.fromValue(GeoMath.parseInt(workbook.getCellText(nRowIndex, nCol))).getValue());
							break;
						default:
							break;
						}
					}

					items.add(item);
				}
			}
		}

		// Closed only after every sheet is read; the `items` check decides the result.
		workbook.close();

		if (items.size() > 0)
		{
			bReturn = true;
		}

		return bReturn;
	}

	/**
	 * Writes each record as one CRLF-terminated line, in the setting's field order, using the
	 * default text encoding.
	 */
	private boolean writeRows(String strFileName, FormatSetting setting)
	{
		SafeFileWriter file = new SafeFileWriter(strFileName);
		// Refuses to overwrite an existing file and refuses to create an empty one.
		if (file.exists() || items.size() <= 0)
		{
			return false;
		}

		String strCharset = SoftwareSettings.getInstance().getDefaultTextEncoding();
		if (file.openForWrite() == false)
		{
			return false;
		}

		UnitType unitType = getLengthUnit();

		String strSeparator = setting.separator.getSeparator();
		ArrayList<FormatField> listFields = setting.parseFields();

		for (int nIndex = 0; nIndex < items.size(); ++nIndex)
		{
			tagSuperWidenItem item = items.get(nIndex);
			String strText = "";

			for (int i = 0; i < listFields.size(); ++i)
			{
				// Fields with no mapped value, such as `FORMAT_FIELD_NULL`, are written as empty
				// strings and keep their column position.
				String strField = "";
				switch (listFields.get(i))
				{
				case FORMAT_FIELD_MILEAGE:
					strField = TextFormat.formatDefault(unitType.convertFromMeters(item.getMileage()));
					break;
				case FORMAT_FIELD_ROAD_WIDTH:
					strField = TextFormat.formatDefault(unitType.convertFromMeters(item.getWiden()));
					break;
				case FORMAT_FIELD_ROAD_CHANGE_TYPE:
					strField = TextFormat.formatInt(item.getMode());
					break;
				default:
					break;
				}

				// The separator goes between fields only, so three fields give
				// `mileage<sep>width<sep>mode`.
				if (i > 0)
					strText += strSeparator;

				if (setting.separator == SeparatorType.TYPE_4)
				{
					// Pads each field to at least 15 characters, right-aligned.
					strText += TextFormat.format2("%15s", strField);
				}
				else
				{
					strText += strField;
				}
			}

			file.writeStringWithCharset(strText + "\r\n", strCharset);
		}

		// Commits only after every line is written; the result is true once the commit call
		// returns.
		file.commit();
		return true;
	}
}
