/*
 * Imports and exports broken-chain items, each a pair of before and after mileages held in metres.
 * applyValue reads a text or spreadsheet file, chosen by the preset's file type, into the shared
 * brokenChainItems list, and validateValue writes that list out as delimited text. The list can
 * also be replaced with setBrokenChains and read with getBrokenChains, so an export normally
 * follows an import or a set call. Columns are located by their position in the preset's field
 * spec.
 */
package com.melvilor.project.format;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.GeoMath;
import com.melvilor.base.SafeFileWriter;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.lineroadlib.tagBrokenChainItem;
import com.melvilor.project.format.excel.TableReader;
import com.melvilor.project.format.excel.XlsTableReader;
import com.melvilor.project.format.excel.XlsxTableReader;
import com.melvilor.software.settings.SoftwareSettings;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;

public class RoadBrokenChainFormat extends DataFormat
{	
	protected static RoadBrokenChainFormat instance = null;

	//断链记录
	private ArrayList<tagBrokenChainItem> brokenChainItems = new ArrayList<>();
	
	
	/**
	 * Lazily creates the singleton and loads its definition once, so imports and exports share the
	 * same record list.
	 */
	public static RoadBrokenChainFormat getInstance()
	{
		if (instance == null)
		{
			instance = new RoadBrokenChainFormat();

			instance.loadDefinition();
		}
		return instance;
	}
	
	@Override
	public boolean supportsStationField(int itemValue)
	{
		return true;
	}
	
	@Override
	public boolean validateValue(int item, String strFilename)
	{
			
		boolean bResult = false;
		// Every preset index goes to the same writer; the preset's fields and separator shape the
		// output.
		switch (FormatType2.fromValue(item))
		{
			case FormatType_FIX_CSV1:
			default:
				bResult = this.writeBrokenChain(strFilename, getItem(item));
				break;
		}
		
		return bResult;
	}
	
	private boolean writeBrokenChain(String strFilename, FormatSetting formatSetting)
	{
		SafeFileWriter file = new SafeFileWriter(strFilename);
		// The export fails without writing if the target file exists or there is nothing to write.
		if (file.exists())
		{
			return false;
		}
		
		if (brokenChainItems.size() <= 0)
		{
			return false;
		}
		
		String strCodePage = SoftwareSettings.getInstance().getDefaultTextEncoding();
		if (!file.openForWrite())
		{
			return false;
		}
		
		
		final UnitType lengthUnit = getLengthUnit();
		final String strSeparator = formatSetting.separator.getSeparator();
		final ArrayList<FormatField> formatFields = formatSetting.parseFields();
		for (int i=0; i<brokenChainItems.size(); ++i)
		{
			tagBrokenChainItem brokenChainItem = brokenChainItems.get(i);
			
			String strText = "";
			for (int col=0; col<formatFields.size(); ++col)
			{
				String strTmp = "";

				switch (formatFields.get(col))
				{
					case FORMAT_FIELD_ROAD_BROKEN_BEFORE:
						strTmp = StringUtils.formatDefault(lengthUnit.convertFromMeters(brokenChainItem.getBeforMileage()));
						break;

					case FORMAT_FIELD_ROAD_BROKEN_AFTER:
						strTmp = StringUtils.formatDefault(lengthUnit.convertFromMeters(brokenChainItem.getAfterMileage()));
						break;

					case FORMAT_FIELD_LENGTH:
						// The length column is derived as after minus before: before 1000 m and
						// after 1050 m give 50 in metre units, and the value is negative when the
						// after mileage is smaller.
						strTmp = StringUtils.formatDefault(lengthUnit.convertFromMeters(brokenChainItem.getAfterMileage() - brokenChainItem.getBeforMileage()));
						break;
					default:
						break;
				}

				if (col > 0)
				{
					strText += strSeparator;
				}

				// TYPE_4 pads each value with a 15-wide format2 pattern; other separators write
				// values unpadded, with N-1 separators for N fields.
				strText += (formatSetting.separator == SeparatorType.TYPE_4 ? StringUtils.format2("%15s", strTmp) : strTmp);
			}

			//new line
			strText += "\r\n";
			file.writeStringWithCharset(strText, strCodePage);
			
		}
		
		file.commit();
		
		return true;
	}

	@Override
	public boolean applyValue(int item, String strFilename)
	{
		boolean bResult = false;
		switch (FormatType2.fromValue(item))
		{
			case FormatType_FIX_CSV1:
			default:
				// Spreadsheet file types go to the table reader and all others to the text reader;
				// both clear the list first, so a failed import leaves it empty.
				if (getItem(item).fileType.isExcel())
				{
					bResult = this.readTableBrokenChain(strFilename, getItem(item));
				}
				else
				{
					bResult = this.readTextBrokenChain(strFilename, getItem(item));
				}
				break;
		}
		
		return bResult;
	}

	/**
	 * Returns the live list rather than a copy, so changes made by the caller affect the next
	 * export.
	 */
	public ArrayList<tagBrokenChainItem> getBrokenChains()
	{
		return brokenChainItems;
	}

	private boolean readTextBrokenChain(String strFilename, FormatSetting formatSetting)
	{
		boolean bResult = false;
		brokenChainItems.clear();
		
		final ArrayList<FormatField> formatFields = formatSetting.parseFields();

		// Both mileage fields must be in the field spec, because each line is found and validated
		// through their column positions.
		if (!formatFields.contains(FormatField.FORMAT_FIELD_ROAD_BROKEN_BEFORE)
				|| !formatFields.contains(FormatField.FORMAT_FIELD_ROAD_BROKEN_AFTER))
		{
			return false;
		}
		
		final UnitType lengthUnit = getLengthUnit();

		final String strCodePage = SoftwareSettings.getInstance().getDefaultTextEncoding();
		
		final ByteBufferReader file = new ByteBufferReader();
		if (!file.open(strFilename))
		{
			return bResult;
		}
		
		// The charset comes from detectCharset with the configured default encoding passed in, and
		// every line is decoded with it.
		String strCode = file.detectCharset(strCodePage);
		
		String strLine = "";
		
		// Each line is read into a 4096-byte buffer and only the first readLength bytes are
		// decoded; a negative length ends the loop.
		byte[] buffer = new byte[4096];
		final DelimitedRecord stringTokenizer = new DelimitedRecord();
		int readLength;
		while ((readLength = file.readLine(buffer)) >= 0)
		{
			try
			{
				strLine = new String(Arrays.copyOf(buffer, readLength), strCode);
			} catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
				continue;
			}
			
			if (strLine.isEmpty())
			{
				continue;
			}
			
			String strSeparators = formatSetting.separator.getSeparator();
			if (strSeparators.equals("|"))
			{
				strSeparators = "\\|";
			}
			// With a comma separator, full-width commas are rewritten to ASCII first, so
			// 1200.5，1180 splits into 1200.5 and 1180.
			if (strSeparators.equals(",") && strLine.contains("，"))
			{
				strLine = strLine.replace("，", ",");
			}

			int tokenCount = stringTokenizer.split(strLine, strSeparators, true);
			// For the padded TYPE_4 layout, empty fields from runs of separators are removed so
			// the tokens line up with the field spec again.
			if (formatSetting.separator == SeparatorType.TYPE_4)
			{
				stringTokenizer.removeEmptyFields();
				tokenCount = stringTokenizer.getCount();
			}

			// Lines whose before or after column isn't numeric, such as a header row, are skipped.
			if (!isNumeric(stringTokenizer.getString(formatFields.indexOf(FormatField.FORMAT_FIELD_ROAD_BROKEN_BEFORE)))
					|| !isNumeric(stringTokenizer.getString(formatFields.indexOf(FormatField.FORMAT_FIELD_ROAD_BROKEN_AFTER))))
			{
				continue;
			}
			
			final tagBrokenChainItem item = new tagBrokenChainItem();
			// Only columns present in both the line and the field spec are read, and values are
			// converted from the project length unit to metres.
			for (int i=0; i<tokenCount && i < formatFields.size(); ++i)
			{
				switch (formatFields.get(i))
				{
					case FORMAT_FIELD_ROAD_BROKEN_BEFORE: // 1
						item.setBeforMileage(lengthUnit.convertToMeters(stringTokenizer.getDouble(i)));
						break;
						

					case FORMAT_FIELD_ROAD_BROKEN_AFTER:
						item.setAfterMileage(lengthUnit.convertToMeters(stringTokenizer.getDouble(i)));
						break;

					default:
						break;
				}
			}
			
			brokenChainItems.add(item);
		}
		
		file.close();
		
		if (brokenChainItems.size() > 0)
		{
			bResult = true;
		}
		
		return bResult;
	}
	
	private boolean readTableBrokenChain(String strFilename, FormatSetting formatSetting)
	{
		boolean bResult = false;
		brokenChainItems.clear();
		
		final ArrayList<FormatField> formatFields = formatSetting.parseFields();

		if (!formatFields.contains(FormatField.FORMAT_FIELD_ROAD_BROKEN_BEFORE)
				|| !formatFields.contains(FormatField.FORMAT_FIELD_ROAD_BROKEN_AFTER))
		{
			return false;
		}

		TableReader pTable = new XlsxTableReader();
		// The xlsx reader is tried first; if it can't open the file it is closed and the xls
		// reader is tried, and if both fail the import returns false.
		if (!pTable.open(strFilename))
		{
			pTable.close();
			
			pTable = new XlsTableReader();
			
			if (!pTable.open(strFilename))
			{
				return false;
			}
		}
		
		final UnitType lengthUnit = getLengthUnit();

		final int sheetCount = pTable.getSheetCount();
		// Rows from every sheet are appended to one list, and each row is checked the same way as
		// a text line.
		for (int sheetindex = 0; sheetindex<sheetCount; ++sheetindex)
		{
			pTable.selectSheet(sheetindex);

			final int rowCount = pTable.getRowCount();
			for (int i=0; i<rowCount; ++i)
			{
				String beforMileage = pTable.getCellText(i, formatFields.indexOf(FormatField.FORMAT_FIELD_ROAD_BROKEN_BEFORE));
				String afterMileage = pTable.getCellText(i, formatFields.indexOf(FormatField.FORMAT_FIELD_ROAD_BROKEN_AFTER));

				if (!isNumeric(beforMileage) || !isNumeric(afterMileage))
				{
					continue;
				}

				final tagBrokenChainItem brokenChainItem = new tagBrokenChainItem();
				for (int col=0; col<formatFields.size(); ++col)
				{
					switch (formatFields.get(col))
					{
						case FORMAT_FIELD_ROAD_BROKEN_BEFORE: // 1
							brokenChainItem.setBeforMileage(lengthUnit.convertToMeters(GeoMath.parseDouble(pTable.getCellText(i, col))));
							break;

						case FORMAT_FIELD_ROAD_BROKEN_AFTER:
							brokenChainItem.setAfterMileage(lengthUnit.convertToMeters(GeoMath.parseDouble(pTable.getCellText(i, col))));
							break;

						default:
							break;
					}
				}

				brokenChainItems.add(brokenChainItem);
			}
		}

		pTable.close();
		
		if (brokenChainItems.size() > 0)
		{
			bResult = true;
		}
		
		return bResult;
	}
	
	
	@Override
	public ArrayList<FormatField> getColumns()
	{
		ArrayList<FormatField> formatFields = new ArrayList<>();

		formatFields.add(FormatField.FORMAT_FIELD_NULL);

		formatFields.add(FormatField.FORMAT_FIELD_ROAD_BROKEN_BEFORE);
		formatFields.add(FormatField.FORMAT_FIELD_ROAD_BROKEN_AFTER);

		return formatFields;
	}

	@Override
	public FormatType getFormatType()
	{
		return FormatType.FORMAT_TYPE_ROAD_BROKEN_CHAIN_IMPORT;
	}

	/**
	 * Replaces the contents of the existing list, which keeps the same object that getBrokenChains
	 * returns; ArrayList.addAll throws on a null argument.
	 */
	public void setBrokenChains(ArrayList<tagBrokenChainItem> brokenChainItemList)
	{
		brokenChainItems.clear();
		
		brokenChainItems.addAll(brokenChainItemList);
	}

	@Override
	public void releaseResources()
	{
		// Rebuilds the single preset: before then after mileage, separator TYPE_0, text file
		// types.
		presetItems.clear();

		ArrayList<FormatField> formatFields = new ArrayList<>();

		formatFields.add(FormatField.FORMAT_FIELD_ROAD_BROKEN_BEFORE);
		formatFields.add(FormatField.FORMAT_FIELD_ROAD_BROKEN_AFTER);

		FormatSetting formatSetting = new FormatSetting();

		formatSetting.selectable = true;
		formatSetting.index = FormatType2.FormatType_FIX_CSV1.getValue();
		formatSetting.label = AppUtils.getStringRes(R.string.label_format_name_broken_chain);
		formatSetting.fieldSpec = FormatSetting.encodeFields(formatFields);
		formatSetting.separator = SeparatorType.TYPE_0;
		formatSetting.fileType = FileType.TYPE_DAT_TXT_CSV;

		presetItems.add(formatSetting);
	}
}
