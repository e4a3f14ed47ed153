/*
 * Imports road check points from a text or spreadsheet file into the roadItems list of one shared
 * instance. applyValue looks up the chosen FormatSetting and sends it to one of two parsers. Both
 * parsers clear the list first and read each column as the field at the same position in the
 * setting's field list. They skip rows whose mileage or north/east cells are not numeric and
 * convert lengths to meters with getLengthUnit. Callers read the points through getRoadItems after
 * applyValue returns true, and releaseResources fills the preset formats that findItemById
 * searches.
 */
package com.melvilor.project.format;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.project.format.excel.TableReader;
import com.melvilor.project.format.excel.XlsTableReader;
import com.melvilor.project.format.excel.XlsxTableReader;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.road.ImportedPoint;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;

public class RoadCheckFormat extends DataFormat {
	/**
	 * Holds the points from the most recent parse; each parser clears it before anything else, so
	 * after a false return it is empty.
	 */
	private ArrayList<ImportedPoint>    roadItems = new ArrayList<ImportedPoint>();
	
	protected static RoadCheckFormat instance = null;   //实例

	// 得到实例
	public static RoadCheckFormat getInstance() {
		// The first call creates the instance and runs loadDefinition before returning it, so
		// every caller shares the same presets and the same roadItems.
		if (instance == null) {
			instance = new RoadCheckFormat();
			instance.loadDefinition();
		}
		return instance;
	}
	

 	 public ArrayList<ImportedPoint> getRoadItems() {
		return roadItems;
	}

	@Override
	public ArrayList<FormatField> getColumns() {
		ArrayList<FormatField>  fieldList = new ArrayList<>();
		
		// FORMAT_FIELD_NULL is the first choice; NAME is not offered here, though both parsers
		// read it when a setting lists it.
		fieldList.add(FormatField.FORMAT_FIELD_NULL);
		fieldList.add(FormatField.FORMAT_FIELD_MILEAGE);
		fieldList.add(FormatField.FORMAT_FIELD_OFFSET);
		fieldList.add(FormatField.FORMAT_FIELD_NORTH);
		fieldList.add(FormatField.FORMAT_FIELD_EAST);
		fieldList.add(FormatField.FORMAT_FIELD_ELEVATION);
		
		return fieldList;
	}
	
	@Override
	public FormatType getFormatType() {
		
		return FormatType.FORMAT_TYPE_ROAD_CHECK;
	}

	@Override
	public boolean applyValue(int formatIndex, String formatValue) {
		// There is only a default branch, so every index goes through findItemById, and that
		// setting's fileType alone picks table or text parsing.
		switch (FormatType2.fromValue(formatIndex)) {
		default:
			// 表格文件按表格解析，否则按文本解析
			return findItemById(formatIndex).fileType.isExcel()
					? parseTableRoads(formatValue, findItemById(formatIndex))
					: parseTextRoads(formatValue, findItemById(formatIndex));
		}
	}
	
	// 解析文本格式文件
	private boolean parseTextRoads(String fileName, FormatSetting formatSetting) {
		roadItems.clear();
		// A field's position in this list is the column it is read from; for the coordinate preset
		// [MILEAGE, OFFSET, NORTH, EAST, ELEVATION], north is read from column 2.
		ArrayList<FormatField> fieldList = formatSetting.parseFields();
		
		//必须包含桩号或坐标
		boolean bContainMileage  = fieldList.contains(FormatField.FORMAT_FIELD_MILEAGE);
		boolean bContainCoordinate  = (fieldList.contains(FormatField.FORMAT_FIELD_NORTH) && fieldList.contains(FormatField.FORMAT_FIELD_EAST));
		
		// A setting with neither a mileage field nor both north and east is rejected before the
		// file is opened.
		if ((!bContainMileage) && (!bContainCoordinate)) {
			return false;
		}
		
		UnitType unitType = getLengthUnit();
		
		DelimitedRecord dataRecords = new DelimitedRecord();
		
		// The default encoding from settings is only a starting value that detectCharset may
		// replace once the file is open.
		String charsetName = SoftwareSettings.getInstance().getDefaultTextEncoding();
		
		ByteBufferReader fileBuffer = new ByteBufferReader();
		
		if (fileBuffer.open(fileName)) {
			charsetName = fileBuffer.detectCharset(charsetName);
			
			// 文件内容缓存
			byte[] byteBuffer = new byte[4096];
			int nBufferLen = 0;
			while ((nBufferLen = fileBuffer.readLine(byteBuffer)) >= 0) {
				String  strLine = "";

				try {
					strLine = new String(Arrays.copyOf(byteBuffer, nBufferLen), charsetName);
				}
				catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					// A line that cannot be decoded with the chosen charset is skipped instead of
					// ending the import.
					continue;
				}
				
				if (strLine.isEmpty())
					continue;
				
				String strSeparator = formatSetting.separator.getSeparator();
				// The bar is passed escaped so that it is matched as a literal bar rather than as
				// pattern alternation.
				if (strSeparator.equals("|"))
					strSeparator = "\\|";
				// With a comma separator, full-width commas become ASCII commas first, so lines
				// typed with either kind split the same way.
				if (strSeparator.equals(",")) {
					if (strLine.contains("，")) {
						strLine = strLine.replace("，", ",");
					}
				}
				
				// 解析每行
				int nFieldCount = dataRecords.split(strLine, strSeparator, true);
				
				// For TYPE_4 the empty fields are removed and the count is taken again, so
				// repeated separators between values do not shift the columns.
				if (formatSetting.separator == SeparatorType.TYPE_4) {
					dataRecords.removeEmptyFields();
					nFieldCount = dataRecords.getCount();
				}
				
				// Rows whose key fields do not parse as numbers, such as heading lines, are
				// skipped; when both mileage and coordinates are listed, all three must be
				// numeric.
				if ((bContainMileage && (!isNumeric(dataRecords.getString(fieldList.indexOf(FormatField.FORMAT_FIELD_MILEAGE)))))
					|| (bContainCoordinate && (!isNumeric(dataRecords.getString(fieldList.indexOf(FormatField.FORMAT_FIELD_NORTH)))
															|| (!isNumeric(dataRecords.getString(fieldList.indexOf(FormatField.FORMAT_FIELD_EAST))))))) {
					continue;
				}

				ImportedPoint item = new ImportedPoint();
				item.hasMileage = bContainMileage;
				item.hasCoordinate = bContainCoordinate;
				
				// The loop stops at whichever is shorter, the fields on the line or the field
				// list, so extra columns are ignored and missing trailing ones keep the item's
				// defaults.
				for (int i = 0; (i < nFieldCount) && (i < fieldList.size()); ++i) {
					switch (fieldList.get(i)) {
					case FORMAT_FIELD_NAME:
						item.name = dataRecords.getString(i);
						break;

					case FORMAT_FIELD_MILEAGE:
					{
						String strMileage = dataRecords.getString(i);
						// A mileage with a '[' at position 1 or later is cut at the bracket, so
						// "1200.5[x]" gives 1200.5. backMileage is set when the text contains the
						// back-mileage resource string. A '[' at position 0 does not take this
						// path.
						if (strMileage.indexOf('[') > 0) {
							if (strMileage.contains(AppUtils.getStringRes(R.string.string_mileage_back))) {
								item.backMileage = true;
							}
							else
							{
								item.backMileage = false;
							}
							
							item.mileage = unitType.convertToMeters(GeoMath.parseDouble(strMileage.substring(0, strMileage.indexOf('['))));
						}
						else {
							item.mileage = unitType.convertToMeters(dataRecords.getDouble(i));
						}
						
					}
						break;

					case FORMAT_FIELD_OFFSET:
						item.offset = unitType.convertToMeters(dataRecords.getDouble(i));
						break;

					case FORMAT_FIELD_NORTH:
						item.north = unitType.convertToMeters(dataRecords.getDouble(i));
						break;

					case FORMAT_FIELD_EAST:
						item.east = unitType.convertToMeters(dataRecords.getDouble(i));
						break;

					case FORMAT_FIELD_ELEVATION:
						item.hasElevation = true;
						item.elevation = unitType.convertToMeters(dataRecords.getDouble(i));
						break;

					// Fields with no case here, such as CODE or NULL, leave the item unchanged.
					default:
						continue;
					}
				}
				
				//添加点
				roadItems.add(item);
			}
			fileBuffer.close();
		}
		else {
			return false;
		}

		// Success means at least one point was added.
		return (roadItems.size() <= 0) ? false : true;
	}
	
	private boolean parseTableRoads(String fileName, FormatSetting formatSetting)
	{
		roadItems.clear();
		ArrayList<FormatField> fieldList = formatSetting.parseFields();
		
		//必须包含桩号或坐标
		boolean bContainMileage  = fieldList.contains(FormatField.FORMAT_FIELD_MILEAGE);
		boolean bContainCoordinate  = (fieldList.contains(FormatField.FORMAT_FIELD_NORTH) && fieldList.contains(FormatField.FORMAT_FIELD_EAST));
		
		if ((!bContainMileage) && (!bContainCoordinate))
		{
			return false;
		}
		
		// The file is tried as XLSX first; if that open fails, the reader is closed and XLS is
		// tried, and only a failure of both returns false.
		TableReader test = new XlsxTableReader();
		
		if (!test.open(fileName))
		{
			test.close();
			test = new XlsTableReader();
			if (!test.open(fileName))
			{
				return false;
			}
		}
		
		UnitType unitType = getLengthUnit();
		int nSheetCount = test.getSheetCount();
		// Every row of every sheet is read with the same column layout, and rows failing the
		// numeric checks below are skipped.
		for (int nSheet = 0; nSheet < nSheetCount; ++nSheet)
		{
			test.selectSheet(nSheet);
			int nRowCount = test.getRowCount();
			for (int nRow = 0; nRow < nRowCount; ++nRow)
			{
				if (bContainMileage)
				{
					String strMileage = test.getCellText(nRow, fieldList.indexOf(FormatField.FORMAT_FIELD_MILEAGE));
					if (!isNumeric(strMileage))
					{
						continue;
					}
				}
				
				if (bContainCoordinate)
				{
					String strNorth = test.getCellText(nRow, fieldList.indexOf(FormatField.FORMAT_FIELD_NORTH));
					String strEast = test.getCellText(nRow, fieldList.indexOf(FormatField.FORMAT_FIELD_EAST));
					if (!isNumeric(strNorth) || (!isNumeric(strEast)))
					{
						continue;
					}
				}

				ImportedPoint item = new ImportedPoint();
				item.hasMileage = bContainMileage;
				item.hasCoordinate = bContainCoordinate;
				
				// Unlike the text parser, every field in the list is read from the row, with no
				// check against how many cells the row holds.
				for (int i = 0; i < fieldList.size(); ++i)
				{
					switch (fieldList.get(i))
					{
					case FORMAT_FIELD_NAME:
						item.name = test.getCellText(nRow, i);
						break;

					case FORMAT_FIELD_MILEAGE:
					{
						String strMileage = test.getCellText(nRow, i);
						if (strMileage.indexOf('[') > 0) {
							if (strMileage.contains(AppUtils.getStringRes(R.string.string_mileage_back))) {
								item.backMileage = true;
							}
							else
							{
								item.backMileage = false;
							}
							
							item.mileage = unitType.convertToMeters(GeoMath.parseDouble(strMileage.substring(0, strMileage.indexOf('['))));
						}
						else {
							item.mileage = unitType.convertToMeters(GeoMath.parseDouble(test.getCellText(nRow, i)));
						}
					}
						break;

					case FORMAT_FIELD_OFFSET:
						item.offset = unitType.convertToMeters(GeoMath.parseDouble(test.getCellText(nRow, i)));
						break;

					case FORMAT_FIELD_NORTH:
						item.north = unitType.convertToMeters(GeoMath.parseDouble(test.getCellText(nRow, i)));
						break;

					case FORMAT_FIELD_EAST:
						item.east = unitType.convertToMeters(GeoMath.parseDouble(test.getCellText(nRow, i)));
						break;

					case FORMAT_FIELD_ELEVATION:
						item.hasElevation = true;
						item.elevation = unitType.convertToMeters(GeoMath.parseDouble(test.getCellText(nRow, i)));
						break;

					default:
						continue;
					}
				}
				
				//添加点
				roadItems.add(item);
			}
		}
		
		test.close();
		
		return (roadItems.size() <= 0) ? false : true;
	}
	
	// 初始化预设格式
	@Override
	public void releaseResources() {
		// The list is cleared first, so repeated calls do not duplicate presets; four presets
		// follow: mileage with coordinates, mileage with offset, CASS, and
		// name/north/east/elevation/code.
		presetItems.clear();

		ArrayList<FormatField>  fieldList = new ArrayList<FormatField>();

		FormatSetting formatSetting = null;
		
		fieldList.add(FormatField.FORMAT_FIELD_MILEAGE);
		fieldList.add(FormatField.FORMAT_FIELD_OFFSET);
		fieldList.add(FormatField.FORMAT_FIELD_NORTH);
		fieldList.add(FormatField.FORMAT_FIELD_EAST);
		fieldList.add(FormatField.FORMAT_FIELD_ELEVATION);
		formatSetting = new FormatSetting();
		formatSetting.selectable = true;
		formatSetting.index = FormatType2.FormatType_FIX_CSV1.getValue();
		formatSetting.label = AppUtils.getStringRes(R.string.label_format_name_coord);
		formatSetting.fieldSpec = FormatSetting.encodeFields(fieldList);
		formatSetting.separator = SeparatorType.TYPE_0;
		formatSetting.fileType = FileType.TYPE_DAT_TXT_CSV;
		presetItems.add(formatSetting);

		fieldList.clear();
		// This preset has no north or east, so its points carry only mileage and offset, with
		// hasCoordinate false.
		fieldList.add(FormatField.FORMAT_FIELD_MILEAGE);
		fieldList.add(FormatField.FORMAT_FIELD_OFFSET);
		formatSetting = new FormatSetting();
		formatSetting.selectable = true;
		formatSetting.index = FormatType2.FormatType_FIX_CSV2.getValue();
		formatSetting.label = TextFormat.format2("%s+%s", AppUtils.getStringRes(R.string.string_mileage),
				AppUtils.getStringRes(R.string.string_offset_distance));
		formatSetting.fieldSpec = FormatSetting.encodeFields(fieldList);
		formatSetting.separator = SeparatorType.TYPE_0;
		formatSetting.fileType = FileType.TYPE_DAT_TXT_CSV;
		presetItems.add(formatSetting);

		fieldList.clear();
		fieldList.add(FormatField.FORMAT_FIELD_NAME);
		// The parsers do not read CODE, so in this layout it only reserves column 1, and east
		// comes before north.
		fieldList.add(FormatField.FORMAT_FIELD_CODE);
		fieldList.add(FormatField.FORMAT_FIELD_EAST);
		fieldList.add(FormatField.FORMAT_FIELD_NORTH);
		fieldList.add(FormatField.FORMAT_FIELD_ELEVATION);

		formatSetting = new FormatSetting();
		formatSetting.index = FormatType2.FormatType_CASS.getValue();
		formatSetting.selectable = true;
		formatSetting.label = AppUtils.getStringRes(R.string.label_format_export_name_cass);
		formatSetting.fieldSpec = FormatSetting.encodeFields(fieldList);
		formatSetting.separator = SeparatorType.TYPE_0;
		formatSetting.fileType = FileType.TYPE_DAT;
		presetItems.add(formatSetting);

		fieldList.clear();
		fieldList.add(FormatField.FORMAT_FIELD_NAME);
		fieldList.add(FormatField.FORMAT_FIELD_NORTH);
		fieldList.add(FormatField.FORMAT_FIELD_EAST);
		fieldList.add(FormatField.FORMAT_FIELD_ELEVATION);
		fieldList.add(FormatField.FORMAT_FIELD_CODE);
		formatSetting = new FormatSetting();
		formatSetting.index = FormatType2.FormatType_SURVEY_NEH.getValue();
		formatSetting.selectable = true;
		formatSetting.label = AppUtils.getStringRes(R.string.label_format_export_name_xyh);
		formatSetting.fieldSpec = FormatSetting.encodeFields(fieldList);
		formatSetting.separator = SeparatorType.TYPE_0;
		formatSetting.fileType = FileType.TYPE_DAT_TXT_CSV;
		presetItems.add(formatSetting);
	}

	@Override
	public boolean validateValue(int formatIndex, String formatValue) {
		return false;
	}

	@Override
	public boolean supportsStationField(int formatIndex) {
		
		// Station fields are reported as supported for every format index.
		return true;
	}
}
