/*
 * Imports and exports survey line records between delimited text or spreadsheet files and one
 * shared list of tagPolylineItem objects. Each record holds names, start and end coordinates and
 * elevations, an optional azimuth and length, and a mileage. applyValue clears the list and fills
 * it from a file, choosing the spreadsheet or text reader by the setting's file type.
 * validateValue writes the current list out with the chosen setting. In every setting the field at
 * position i in the field list is column i, on both read and write. Coordinates, elevations,
 * lengths and mileages are held in meters and converted through the project length unit only at
 * the file boundary.
 */
package com.melvilor.project.format;

import com.singular.survey.R;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.GeoMath;
import com.melvilor.base.SafeFileWriter;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.cloud.FunctionType;
import com.melvilor.lineroadlib.tagPolylineItem;
import com.melvilor.project.format.excel.TableReader;
import com.melvilor.project.format.excel.XlsTableReader;
import com.melvilor.project.format.excel.XlsxTableReader;
import com.melvilor.software.settings.SoftwareSettings;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;

public class LineDataFormat extends DataFormat {
	/**
	 * Single shared instance, created lazily by getInstance.
	 */
	protected static LineDataFormat instance = null;
	
	/**
	 * Line records shared by import, export, getItems and setItems; every import clears it first,
	 * and export writes whatever it holds at that moment.
	 */
	private ArrayList<tagPolylineItem> items = new ArrayList<tagPolylineItem>();
	
	/**
	 * Builds the instance on the first call and runs loadDefinition only then; later calls return
	 * the same object and its current items.
	 */
	public static LineDataFormat getInstance()
	{
		if (instance == null)		
		{
			instance = new LineDataFormat();
			instance.loadDefinition();
		}
		
		return instance;
	}
	
	@Override
	public boolean supportsCodeField(int typeIndex)
	{
		// The two built-in layouts answer false and any other non-custom type answers true; a
		// custom setting is looked up by typeIndex and answered from its field list.
		FormatType2 formatType = FormatType2.fromValue(typeIndex);
		switch (formatType)
		{
		case FormatType_LINE_CSV:
		case FormatType_LINE_SL:
			return false;
		case FormatType_CUSTOM:
			return findItemById(typeIndex).parseFields().contains(FormatField.FORMAT_FIELD_AZIMUTH);
		default:
			return true;
		}
	}
	
	@Override
	public boolean supportsStationField(int typeIndex)
	{
		return true;
	}
	
	/**
	 * Every field a custom line layout may use, including azimuth and length, which neither
	 * built-in layout contains.
	 */
	@Override
	public ArrayList<FormatField> getColumns()
	{
		ArrayList<FormatField> fields = new ArrayList<FormatField>();
		fields.add(FormatField.FORMAT_FIELD_LINE_NAME);
		fields.add(FormatField.FORMAT_FIELD_MILEAGE);
		fields.add(FormatField.FORMAT_FIELD_LINE_START_NAME);
		fields.add(FormatField.FORMAT_FIELD_LINE_START_NORTH);
		fields.add(FormatField.FORMAT_FIELD_LINE_START_EAST);
		fields.add(FormatField.FORMAT_FIELD_LINE_START_ELEVATION);
		fields.add(FormatField.FORMAT_FIELD_LINE_END_NAME);
		fields.add(FormatField.FORMAT_FIELD_LINE_END_NORTH);
		fields.add(FormatField.FORMAT_FIELD_LINE_END_EAST);
		fields.add(FormatField.FORMAT_FIELD_LINE_END_ELEVATION);
		fields.add(FormatField.FORMAT_FIELD_AZIMUTH);
		fields.add(FormatField.FORMAT_FIELD_LENGTH);
		return fields;
	}
	
	@Override
	public FormatType getFormatType() {
		return FormatType.FORMAT_TYPE_LINE_DATA;
	}
	
	@Override
	public FunctionType getFunctionType() {
		return FunctionType.TYPE_FUNCTION_FORMAT_LINE;
	}
	
	@Override
	public boolean validateValue(int typeIndex, String path) {
		// Every type index, listed or not, reaches the same export call with the setting found for
		// typeIndex, so the result is exportLines' result.
		FormatType2 formatType = FormatType2.fromValue(typeIndex);
		switch (formatType) {
		case FormatType_LINE_CSV:
		case FormatType_LINE_SL:
		case FormatType_CUSTOM:
		default:
			return exportLines(path, findItemById(typeIndex));
		}
	}
	
	@Override
	public boolean applyValue(int typeIndex, String path)
	{
		// Earlier results are dropped before reading, so a failed import leaves the list empty
		// rather than holding the previous file's lines.
		items.clear();
		FormatType2 formatType = FormatType2.fromValue(typeIndex);
		switch (formatType)
		{
		case FormatType_LINE_CSV:
		case FormatType_LINE_SL:
		case FormatType_CUSTOM:
		default:
			// Excel file types go to importGeneric and all others to importCsv; either returns
			// true only when at least one line was read.
			if (findItemById(typeIndex).fileType.isExcel())
				return importGeneric(path, findItemById(typeIndex));
			return importCsv(path, findItemById(typeIndex));
		}
	}
	
	@Override
	public void releaseResources()
	{
		// Empties presetItems and refills it with the two built-in layouts, which share one label
		// and separator and differ in column order and file type.
		presetItems.clear();
		{
			// Text layout: line name, mileage, start name and start coordinates, then end name and
			// end coordinates. It has no azimuth or length, so imports with it always yield
			// start-end lines.
			ArrayList<FormatField> fields = new ArrayList<FormatField>();
			fields.add(FormatField.FORMAT_FIELD_LINE_NAME);
			fields.add(FormatField.FORMAT_FIELD_MILEAGE);
			fields.add(FormatField.FORMAT_FIELD_LINE_START_NAME);
			fields.add(FormatField.FORMAT_FIELD_LINE_START_NORTH);
			fields.add(FormatField.FORMAT_FIELD_LINE_START_EAST);
			fields.add(FormatField.FORMAT_FIELD_LINE_START_ELEVATION);
			fields.add(FormatField.FORMAT_FIELD_LINE_END_NAME);
			fields.add(FormatField.FORMAT_FIELD_LINE_END_NORTH);
			fields.add(FormatField.FORMAT_FIELD_LINE_END_EAST);
			fields.add(FormatField.FORMAT_FIELD_LINE_END_ELEVATION);
			FormatSetting setting = new FormatSetting();
			setting.index = FormatType2.FormatType_LINE_CSV.getValue();
			setting.selectable = true;
			setting.label = AppUtils.getStringRes(R.string.string_import_line_file);
			setting.fieldSpec = FormatSetting.encodeFields(fields);
			setting.separator = SeparatorType.TYPE_0;
			setting.fileType = FileType.TYPE_DAT_TXT_CSV;
			presetItems.add(setting);
		}
		{
			// SL layout puts the coordinates first and the mileage and point names last.
			ArrayList<FormatField> fields = new ArrayList<FormatField>();
			fields.add(FormatField.FORMAT_FIELD_LINE_NAME);
			fields.add(FormatField.FORMAT_FIELD_LINE_START_NORTH);
			fields.add(FormatField.FORMAT_FIELD_LINE_START_EAST);
			fields.add(FormatField.FORMAT_FIELD_LINE_START_ELEVATION);
			fields.add(FormatField.FORMAT_FIELD_LINE_END_NORTH);
			fields.add(FormatField.FORMAT_FIELD_LINE_END_EAST);
			fields.add(FormatField.FORMAT_FIELD_LINE_END_ELEVATION);
			fields.add(FormatField.FORMAT_FIELD_MILEAGE);
			fields.add(FormatField.FORMAT_FIELD_LINE_START_NAME);
			fields.add(FormatField.FORMAT_FIELD_LINE_END_NAME);
			FormatSetting setting = new FormatSetting();
			setting.index = FormatType2.FormatType_LINE_SL.getValue();
			setting.selectable = true;
			setting.label = AppUtils.getStringRes(R.string.string_import_line_file);
			setting.fieldSpec = FormatSetting.encodeFields(fields);
			setting.separator = SeparatorType.TYPE_0;
			setting.fileType = FileType.TYPE_SL;
			presetItems.add(setting);
		}
	}
	
	/**
	 * Reads every row of every sheet that passes the numeric test into items, with the same field
	 * rules as importCsv.
	 */
	private boolean importGeneric(String strFileName, FormatSetting importFormat)
	{
		items.clear();
		
		ArrayList<FormatField> fields = importFormat.parseFields();
		
		// A setting is usable only if it has end north and east columns and also either start
		// coordinates or an azimuth-length pair; when both are present, azimuth and length decide
		// the input type below.
		boolean bHasStartPoint = fields.contains(FormatField.FORMAT_FIELD_LINE_START_NORTH) && fields.contains(FormatField.FORMAT_FIELD_LINE_START_EAST) ? true : false;
		boolean bHasEndPoint = fields.contains(FormatField.FORMAT_FIELD_LINE_END_NORTH) && fields.contains(FormatField.FORMAT_FIELD_LINE_END_EAST) ? true : false;
		boolean bHasAzimuthLength = fields.contains(FormatField.FORMAT_FIELD_AZIMUTH) && fields.contains(FormatField.FORMAT_FIELD_LENGTH) ? true : false;
		
		if (!bHasEndPoint)
			return false;
		
		if (!bHasStartPoint && !bHasAzimuthLength)
			return false;
		
		final AngleFormat2 baseAngleFormat = getBaseCoordSystem();
		final UnitType iLengthUnit = getLengthUnit();
		
		// The xlsx reader is tried first; if it cannot open the file it is closed and the xls
		// reader is tried, and failure there ends the import with false.
		TableReader tableReader = new XlsxTableReader();
		if (!tableReader.open(strFileName))
		{
			tableReader.close();
			tableReader = new XlsTableReader();
			if (!tableReader.open(strFileName))
				return false;
		}

		// read all sheets
		double dMileage = 0.0;
		// dMileage lives outside the sheet loop, so without a mileage column the running mileage
		// continues from the last line of one sheet into the next sheet.
		int iSheetCount = tableReader.getSheetCount();
		for (int iSheet = 0; iSheet < iSheetCount; ++iSheet)
		{
			tableReader.selectSheet(iSheet);
			int iRowCount = tableReader.getRowCount();
			for (int iRow = 0; iRow < iRowCount; ++iRow)
			{
				// Without start columns the end columns stand in for the row test; end columns are
				// sure to exist, as the checks above returned early otherwise.
				String strStartNorth = tableReader.getCellText(iRow, fields.indexOf(bHasStartPoint ? FormatField.FORMAT_FIELD_LINE_START_NORTH : FormatField.FORMAT_FIELD_LINE_END_NORTH));
				String strStartEast = tableReader.getCellText(iRow, fields.indexOf(bHasStartPoint ? FormatField.FORMAT_FIELD_LINE_START_EAST : FormatField.FORMAT_FIELD_LINE_END_EAST));
				// Because && binds tighter than ||, the east test runs no matter what bHasEndPoint
				// holds; rows with a non-numeric start coordinate (end coordinate when there are no
				// start columns), such as headers, are skipped.
				if (bHasEndPoint && !isNumeric(strStartNorth) || !isNumeric(strStartEast))
					continue;
				
				tagPolylineItem pItem = new tagPolylineItem();
				
				// Walks the setting's field list rather than the row's cells, so field index
				// iField is also the column read for that field.
				for (int iField = 0; iField < fields.size(); ++iField)
				{
					switch(fields.get(iField))
					{
					case FORMAT_FIELD_LINE_NAME:
						pItem.setName(tableReader.getCellText(iRow, iField));
						break;
					case FORMAT_FIELD_MILEAGE:
						// A mileage cell sets the running counter rather than the item; it reaches
						// the item at setMileage below.
						dMileage = iLengthUnit.convertToMeters(GeoMath.parseDouble(tableReader.getCellText(iRow, iField)));
						break;
					case FORMAT_FIELD_LINE_START_NAME:
						pItem.setStartName(tableReader.getCellText(iRow, iField));
						break;
					case FORMAT_FIELD_LINE_START_NORTH:
						pItem.setStartNorth(iLengthUnit.convertToMeters(GeoMath.parseDouble(tableReader.getCellText(iRow, iField))));
						break;
					case FORMAT_FIELD_LINE_START_EAST:
						pItem.setStartEast(iLengthUnit.convertToMeters(GeoMath.parseDouble(tableReader.getCellText(iRow, iField))));
						break;
					case FORMAT_FIELD_LINE_START_ELEVATION:
						pItem.setStartHeight(iLengthUnit.convertToMeters(GeoMath.parseDouble(tableReader.getCellText(iRow, iField))));
						break;
					case FORMAT_FIELD_LINE_END_NAME:
						pItem.setEndName(tableReader.getCellText(iRow, iField));
						break;
					case FORMAT_FIELD_LINE_END_NORTH:
						pItem.setEndNorth(iLengthUnit.convertToMeters(GeoMath.parseDouble(tableReader.getCellText(iRow, iField))));
						break;
					case FORMAT_FIELD_LINE_END_EAST:
						pItem.setEndEast(iLengthUnit.convertToMeters(GeoMath.parseDouble(tableReader.getCellText(iRow, iField))));
						break;
					case FORMAT_FIELD_LINE_END_ELEVATION:
						pItem.setEndHeight(iLengthUnit.convertToMeters(GeoMath.parseDouble(tableReader.getCellText(iRow, iField))));
						break;
					case FORMAT_FIELD_AZIMUTH:
						pItem.setAzimuth(baseAngleFormat.parse(tableReader.getCellText(iRow, iField)));
						break;
					case FORMAT_FIELD_LENGTH:
						pItem.setLength(iLengthUnit.convertToMeters(GeoMath.parseDouble(tableReader.getCellText(iRow, iField))));
						break;
					default:
						break;
					}
				}
				
				// Azimuth plus length is chosen whenever both pairs exist, even if start
				// coordinates were also read.
				if (bHasAzimuthLength)
				{
					pItem.setInputType(com.melvilor.lineroadlib.InputType.TYPE_START_AZIMUTH_LENGTH);
				}
				else
				{
					pItem.setInputType(com.melvilor.lineroadlib.InputType.TYPE_START_END);
				}
				
				// Without a mileage column each line starts where the previous ended: lines of 120
				// m and 80 m get mileages 0 and 120, and the next gets 200. With a mileage column
				// each row's own value is used and nothing is added.
				pItem.setMileage(dMileage);
				if (!fields.contains(FormatField.FORMAT_FIELD_MILEAGE))
					dMileage += pItem.getLengthValue();
				items.add(pItem);
			}
		}

		tableReader.close();

		return (items.size() > 0);
	}
	
	//Import Line from text file
	private boolean importCsv(String strFileName, FormatSetting importFormat)
	{
		// Same column requirements as importGeneric; a setting lacking them fails before the file
		// is opened.
		items.clear();
		
		ArrayList<FormatField> fields = importFormat.parseFields();
		
		boolean bHasStartPoint = fields.contains(FormatField.FORMAT_FIELD_LINE_START_NORTH) && fields.contains(FormatField.FORMAT_FIELD_LINE_START_EAST) ? true : false;
		boolean bHasEndPoint = fields.contains(FormatField.FORMAT_FIELD_LINE_END_NORTH) && fields.contains(FormatField.FORMAT_FIELD_LINE_END_EAST) ? true : false;
		boolean bHasAzimuthLength = fields.contains(FormatField.FORMAT_FIELD_AZIMUTH) && fields.contains(FormatField.FORMAT_FIELD_LENGTH) ? true : false;
		
		if (!bHasEndPoint)
			return false;
		
		if (!bHasStartPoint && !bHasAzimuthLength)
			return false;
		
		final AngleFormat2 baseAngleFormat = getBaseCoordSystem();
		final UnitType iLengthUnit = getLengthUnit();

		// The configured encoding is only a starting point; detectCharset on the opened file may
		// replace it.
		String strEncodingName = SoftwareSettings.getInstance().getDefaultTextEncoding();
		
		ByteBufferReader inputFile = new ByteBufferReader();
		if (inputFile.open(strFileName))
		{
			strEncodingName = inputFile.detectCharset(strEncodingName);
			double dMileage = 0.0;
			
			// Each line is read into this 4096-byte buffer; readLine returns a negative length at
			// end of file, which is the loop's only exit.
			byte[] rgchBuffer = new byte[4096];
			DelimitedRecord record = new DelimitedRecord();
			while(true) {
				int len = inputFile.readLine(rgchBuffer);
				if (len < 0)
					break;

				String strBuffer = "";
				try {
					// A line whose encoding name is unsupported is logged and skipped, and reading
					// goes on with the next line.
					strBuffer = new String(Arrays.copyOf(rgchBuffer, len), strEncodingName);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					continue;
				}
				
				if (strBuffer.isEmpty())
					continue;
				
				// Only a pipe separator is changed before splitting; any other separator from the
				// setting is passed on unchanged.
				String strSeparator = importFormat.separator.getSeparator();
				if (strSeparator.equals("|"))
				{
					strSeparator = "\\|";
				}
				
				// The full-width comma is turned into a plain comma only when the separator is a
				// comma; with other separators it stays part of the field text.
				if(strSeparator.equals(",") && strBuffer.contains("，")) //For CSV file with Chinese comma
					strBuffer = strBuffer.replace("，", ",");
				
				int iColumnCount = record.split(strBuffer, strSeparator, true);
				// For this separator type empty fields are dropped, so a run of separators counts
				// as one gap, which matches the padded columns exportLines writes for it; the
				// column count is taken again afterwards.
				if(importFormat.separator == SeparatorType.TYPE_4)
				{
					record.removeEmptyFields();
					iColumnCount = record.getCount();
				}
				
				// Unlike the spreadsheet path, the start north test applies only when end points
				// are present; the start east test always applies. Without start columns, the end
				// columns are tested instead.
				if ((!bHasEndPoint || isNumeric(record.getString(fields.indexOf(bHasStartPoint ? FormatField.FORMAT_FIELD_LINE_START_NORTH : FormatField.FORMAT_FIELD_LINE_END_NORTH)))) && isNumeric(record.getString(fields.indexOf(bHasStartPoint ? FormatField.FORMAT_FIELD_LINE_START_EAST : FormatField.FORMAT_FIELD_LINE_END_EAST))))
				{
					tagPolylineItem pItem = new tagPolylineItem();
					
					// Stops at the shorter of the line's columns and the setting's fields: extra
					// columns are ignored and missing trailing fields leave the item's defaults.
					for (int iField = 0; iField < iColumnCount; ++iField)
					{
						if(iField >= fields.size()) 
							break;
						
						switch(fields.get(iField))
						{
						case FORMAT_FIELD_LINE_NAME:
							pItem.setName(record.getString(iField));
							break;
						case FORMAT_FIELD_MILEAGE:
							dMileage = iLengthUnit.convertToMeters(record.getDouble(iField));
							break;
						case FORMAT_FIELD_LINE_START_NAME:
							pItem.setStartName(record.getString(iField));
							break;
						case FORMAT_FIELD_LINE_START_NORTH:
							pItem.setStartNorth(iLengthUnit.convertToMeters(record.getDouble(iField)));
							break;
						case FORMAT_FIELD_LINE_START_EAST:
							pItem.setStartEast(iLengthUnit.convertToMeters(record.getDouble(iField)));
							break;
						case FORMAT_FIELD_LINE_START_ELEVATION:
							pItem.setStartHeight(iLengthUnit.convertToMeters(record.getDouble(iField)));
							break;
						case FORMAT_FIELD_LINE_END_NAME:
							pItem.setEndName(record.getString(iField));
							break;
						case FORMAT_FIELD_LINE_END_NORTH:
							pItem.setEndNorth(iLengthUnit.convertToMeters(record.getDouble(iField)));
							break;
						case FORMAT_FIELD_LINE_END_EAST:
							pItem.setEndEast(iLengthUnit.convertToMeters(record.getDouble(iField)));
							break;
						case FORMAT_FIELD_LINE_END_ELEVATION:
							pItem.setEndHeight(iLengthUnit.convertToMeters(record.getDouble(iField)));
							break;
						case FORMAT_FIELD_AZIMUTH:
							pItem.setAzimuth(baseAngleFormat.parse(record.getString(iField)));
							break;
						case FORMAT_FIELD_LENGTH:
							pItem.setLength(iLengthUnit.convertToMeters(record.getDouble(iField)));
							break;
						default:
							break;
						}
					}

					// As in importGeneric, an azimuth-length pair takes precedence over start and
					// end points.
					if (bHasAzimuthLength)
					{
						pItem.setInputType(com.melvilor.lineroadlib.InputType.TYPE_START_AZIMUTH_LENGTH);
					}
					else
					{
						pItem.setInputType(com.melvilor.lineroadlib.InputType.TYPE_START_END);
					}
					
					// Same running-mileage rule as importGeneric: without a mileage column each
					// line's length is added after it is stored.
					pItem.setMileage(dMileage);
					if(!fields.contains(FormatField.FORMAT_FIELD_MILEAGE))
						dMileage += pItem.getLengthValue();
					items.add(pItem);
				}
			}
			
			// True only when at least one line passed the numeric test; a file that cannot be
			// opened gives false.
			return (items.size() > 0);
		}
		
		return false;
	}
	
	
	//Export Line to Text file
	private boolean exportLines(String strFileName, FormatSetting exportFormat)
	{
		SafeFileWriter outputFile = new SafeFileWriter(strFileName);
		// Writes only when the target does not exist yet and there is at least one line; otherwise
		// returns false and leaves the file alone.
		if (!outputFile.exists() && items.size() > 0)
		{
			// The configured encoding is used as it is; no detection happens on export.
			String strEncoding = SoftwareSettings.getInstance().getDefaultTextEncoding();
			if (!outputFile.openForWrite())
			{
				return false;
			}

			final AngleFormat2 baseAngleFormat = getBaseCoordSystem();
			final UnitType iLengthUnit = getLengthUnit();
			
			String strSeparator = exportFormat.separator.getSeparator();
			
			ArrayList<FormatField> fields = exportFormat.parseFields();

			for (int i = 0; i < items.size(); ++i)
			{
				tagPolylineItem pItem = items.get(i);
				
				String strText = "";

				// Fields follow the setting's order, with the separator placed between values and
				// never before the first.
				for(int iField = 0; iField < fields.size(); ++iField)
				{
					String strValue = "";
	
					switch(fields.get(iField))
					{
					case FORMAT_FIELD_LINE_NAME:
						// Names that contain the separator are quoted, so text fields cannot split
						// into extra columns.
						strValue = TextFormat.quoteIfContains(pItem.getName(), strSeparator);
						break;
					case FORMAT_FIELD_MILEAGE:
						strValue = TextFormat.formatDefault(iLengthUnit.convertFromMeters(pItem.getMileage()));
						break;
					case FORMAT_FIELD_LINE_START_NAME:
						strValue = TextFormat.quoteIfContains(pItem.getStartName(), strSeparator);
						break;
					case FORMAT_FIELD_LINE_START_NORTH:
						strValue = TextFormat.formatDefault(iLengthUnit.convertFromMeters(pItem.getStartNorth()));
						break;
					case FORMAT_FIELD_LINE_START_EAST:
						strValue = TextFormat.formatDefault(iLengthUnit.convertFromMeters(pItem.getStartEast()));
						break;
					case FORMAT_FIELD_LINE_START_ELEVATION:
						strValue = TextFormat.formatDefault(iLengthUnit.convertFromMeters(pItem.getStartHeight()));
						break;
					case FORMAT_FIELD_LINE_END_NAME:
						strValue = TextFormat.quoteIfContains(pItem.getEndName(), strSeparator);
						break;
					case FORMAT_FIELD_LINE_END_NORTH:
						strValue = TextFormat.formatDefault(iLengthUnit.convertFromMeters(pItem.getEndNorth()));
						break;
					case FORMAT_FIELD_LINE_END_EAST:
						strValue = TextFormat.formatDefault(iLengthUnit.convertFromMeters(pItem.getEndEast()));
						break;
					case FORMAT_FIELD_LINE_END_ELEVATION:
						strValue = TextFormat.formatDefault(iLengthUnit.convertFromMeters(pItem.getEndHeight()));
						break;
					case FORMAT_FIELD_AZIMUTH:
						// The azimuth uses the same base angle format that import parses with, so
						// an exported azimuth reads back the same way.
						strValue = baseAngleFormat.formatDefault(pItem.getAzimuth());
						break;
					case FORMAT_FIELD_LENGTH:
						// Length comes from getLengthValue, the same value import adds to the
						// running mileage.
						strValue = TextFormat.formatDefault(iLengthUnit.convertFromMeters(pItem.getLengthValue()));
						break;
					default:
						break;
					}
	
					if (iField > 0)
						strText += strSeparator;

					// For this separator type every value is formatted with %15s, giving
					// fixed-width columns that importCsv reads back by dropping empty fields.
					if (exportFormat.separator == SeparatorType.TYPE_4)
						strText += (TextFormat.format2("%15s", strValue));
					else
						strText += strValue;
				}

				// Each record ends with a carriage return and line feed, whatever the separator.
				strText += "\r\n";
				outputFile.writeStringWithCharset(strText, strEncoding);
			}

			// Output is committed once after every line is written, and the method then reports
			// success.
			outputFile.commit();
			return true;
		}
		
		return false;
	}
	
	/**
	 * Hands out the live list, not a copy, so changes made through it alter what the next export
	 * writes.
	 */
	public ArrayList<tagPolylineItem> getItems()
	{
		return items;
	}

	/**
	 * Replaces the contents of the existing list with the given elements; the caller's list object
	 * itself is not kept.
	 */
	public void setItems(ArrayList<tagPolylineItem> items)
	{
		this.items.clear();

		this.items.addAll(items);
	}

}
