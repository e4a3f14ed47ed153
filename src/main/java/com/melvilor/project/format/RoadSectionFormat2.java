/*
 * Imports and exports road standard cross-section records (name, width, slope ratio, elevation
 * difference) kept in one in-memory list. validateValue writes that list to a new delimited text
 * file, using the column order and separator of the FormatSetting found by id. applyValue rebuilds
 * the list from a spreadsheet or a delimited text file, depending on the setting's file type.
 * Width and elevation difference are held in meters and converted through the project length unit
 * in both directions, while the slope ratio is passed through unchanged. Both readers clear the
 * list first and return items.size() > 0, so a false result always leaves the list empty.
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
import com.melvilor.lineroadlib.tagRoadSectionItem;
import com.melvilor.project.format.excel.TableReader;
import com.melvilor.project.format.excel.XlsTableReader;
import com.melvilor.project.format.excel.XlsxTableReader;
import com.melvilor.software.settings.SoftwareSettings;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class RoadSectionFormat2 extends DataFormat {
	protected static RoadSectionFormat2 instance = null;

	/**
	 * Shared by the writer and both readers; setItems copies into this same list object rather
	 * than replacing it, so a reference obtained from getItems keeps seeing the current contents.
	 */
	private ArrayList<tagRoadSectionItem> items = new ArrayList<>();

	@Override
	public FormatType getFormatType() {
		return FormatType.FORMAT_TYPE_ROAD_STANDARD_SECTION;
	}

	/**
	 * The switch has only a default branch, so every id exports the current items using the
	 * setting looked up by that id.
	 */
	@Override
	public boolean validateValue(int id, String filePath) {
		switch (FormatType2.fromValue(id)) {
		default:
			return writeItems(filePath, findItemById(id));
		}
	}

	@Override
	public boolean applyValue(int id, String filePath) {
		switch (FormatType2.fromValue(id)) {
		default:
			// The setting's file type picks the reader: Excel types go through the table reader,
			// and all others are parsed as delimited text.
			return findItemById(id).fileType.isExcel() ? readTableItems(filePath, findItemById(id)) : readCsvItems(filePath, findItemById(id));
		}
	}

	/**
	 * Rebuilds presetItems with a single built-in text preset whose four columns are name, width,
	 * slope and elevation difference, separated by SeparatorType.TYPE_0.
	 */
	@Override
	public void releaseResources() {
		presetItems.clear();

		{
			ArrayList<FormatField> fieldList = new ArrayList<>();
			fieldList.add(FormatField.FORMAT_FIELD_NAME);
			fieldList.add(FormatField.FORMAT_FIELD_ROAD_WIDTH);
			fieldList.add(FormatField.FORMAT_FIELD_ROAD_SLOPE);
			fieldList.add(FormatField.FORMAT_FIELD_ROAD_ELEVATION_DIFF);
			
			FormatSetting item = new FormatSetting();
			item.selectable = true;
			item.index = FormatType2.FormatType_FIX_CSV1.getValue();
			item.label = AppUtils.getStringRes(R.string.title_road_standard_section);
			item.fieldSpec = FormatSetting.encodeFields(fieldList);
			item.separator = SeparatorType.TYPE_0;
			item.fileType = FileType.TYPE_DAT_TXT_CSV;

			presetItems.add(item);
		}
	}

	@Override
	public boolean supportsStationField(int id) {
		return true;
	}

	/**
	 * Creates the shared instance on first call and runs loadDefinition on it before returning it.
	 */
	public static RoadSectionFormat2 getInstance() {
		if (null == instance) {
			instance = new RoadSectionFormat2();
			instance.loadDefinition();
		}
		return instance;
	}

	@Override
	public ArrayList<FormatField> getColumns() {
		// FORMAT_FIELD_NULL is offered alongside the data fields; writeItems emits empty text for
		// it, and both readers ignore it.
		ArrayList<FormatField> result = new ArrayList<>();

		result.add(FormatField.FORMAT_FIELD_NULL);
		result.add(FormatField.FORMAT_FIELD_NAME);
		result.add(FormatField.FORMAT_FIELD_ROAD_WIDTH);
		result.add(FormatField.FORMAT_FIELD_ROAD_SLOPE);
		result.add(FormatField.FORMAT_FIELD_ROAD_ELEVATION_DIFF);
		return result;
	}

	public ArrayList<tagRoadSectionItem> getItems() {
		return this.items;
	}

	public void setItems(ArrayList<tagRoadSectionItem> items) {
		this.items.clear();
		this.items.addAll(items);
	}

	private boolean writeItems(String filePath, FormatSetting formatSetting) {
		SafeFileWriter unicodeFileWriter = new SafeFileWriter(filePath);
		// Refuses to overwrite an existing file and creates no file when there is nothing to
		// export; both cases return false.
		if (unicodeFileWriter.exists() || items.size() <= 0) {
			return false;
		}
		
		String defaultEncode = SoftwareSettings.getInstance().getDefaultTextEncoding();

		if (!unicodeFileWriter.openForWrite()) {
			return false;
		}
		
		UnitType lengthUnit = this.getLengthUnit();
		
		String separator = formatSetting.separator.getSeparator();

		ArrayList<FormatField> columnList = formatSetting.parseFields();

		for (int i = 0; i < items.size(); i++) 
		{
			tagRoadSectionItem item = items.get(i);

			String lineBuffer = "";
			
			// Fields are emitted in the setting's column order, so the exported layout matches
			// what readCsvItems expects when the same setting is used to read the file back.
			for (int col = 0; col < columnList.size(); ++col) {
				String txtValue = "";
				switch (columnList.get(col)) {
				case FORMAT_FIELD_NAME:
					txtValue = TextFormat.quoteIfContains(item.getSectionName(), separator);
					break;

				case FORMAT_FIELD_ROAD_WIDTH:
					// Stored meters are converted into the project unit, and readCsvItems converts
					// back with convertToMeters.
					txtValue = TextFormat.formatDefault(lengthUnit.convertFromMeters(item.getWidth()));
					break;
					
				case FORMAT_FIELD_ROAD_SLOPE:
					// The slope ratio has no unit and is written with 4 decimals.
					txtValue = TextFormat.formatDecimals(item.getSlopeRatio(), 4, true);
					break;

				case FORMAT_FIELD_ROAD_ELEVATION_DIFF:
					txtValue = TextFormat.formatDefault(lengthUnit.convertFromMeters(item.getHeightDiff()));
					break;
					
				default:
					break;
				}

				// The test is on the buffer, not on the column index: when the first columns
				// produce empty text (without TYPE_4 padding), no separator is written for them,
				// while an empty column in the middle still gets its separator.
				if (!lineBuffer.isEmpty()) {
					lineBuffer += separator;
				}
				
				// With TYPE_4, "%15s" left-pads every field to at least 15 characters; longer
				// values are written in full.
				if (formatSetting.separator == SeparatorType.TYPE_4) {
					lineBuffer += TextFormat.format2("%15s", txtValue);
				} else {
					lineBuffer += txtValue;
				}
			}

			// Every record ends with CR LF, whatever separator is chosen.
			lineBuffer += "\r\n";

			unicodeFileWriter.writeStringWithCharset(lineBuffer, defaultEncode);
		}

		unicodeFileWriter.commit();
		return true;
	}
	
	private boolean readCsvItems(String filePath, FormatSetting formatSetting) {
		items.clear();

		ArrayList<FormatField> columnList = formatSetting.parseFields();
		// Width, slope and elevation difference must all be mapped, because the row filter below
		// looks each one up by position; the name column is optional.
		if (!(columnList.contains(FormatField.FORMAT_FIELD_ROAD_WIDTH)
			&& columnList.contains(FormatField.FORMAT_FIELD_ROAD_SLOPE)
			&& columnList.contains(FormatField.FORMAT_FIELD_ROAD_ELEVATION_DIFF))) {
			return false;
		}
		
		UnitType lengthUnit = this.getLengthUnit();

		String defaultCharsetName = SoftwareSettings.getInstance().getDefaultTextEncoding();

		ByteBufferReader textReader = new ByteBufferReader();
		if (!textReader.open(filePath)) {
			return false;
		}
		
		// The charset is detected from the file, with the configured default passed in as the
		// fallback.
		String textCharsetName = textReader.detectCharset(defaultCharsetName);
		
		String lineText = null;

		byte[] buffer = new byte[4096];
		DelimitedRecord valueSpliter = new DelimitedRecord();

		int count;
		// readLine puts one line's bytes into the 4096-byte buffer and returns its length; a
		// negative count ends the loop.
		while ((count = textReader.readLine(buffer)) >= 0) {
			try {
				// Only the first count bytes are decoded; if the charset is unsupported, the line
				// is skipped.
				lineText = new String(java.util.Arrays.copyOf(buffer, count), textCharsetName);
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
				continue;
			}

			if (lineText.isEmpty()) {
				continue;
			}

			// The separator is read from the setting again for every line; a pipe is handed to
			// split in escaped form.
			String separattor = formatSetting.separator.getSeparator();
			if (separattor.equals("|")) {
				separattor = "\\|";
			}
			if (separattor.equals(",") && lineText.contains("，")) {
				//将全角逗号替换为半角逗号
				lineText = lineText.replace("，", ",");
			}
			int size = valueSpliter.split(lineText, separattor, true);

			//去除连续分隔符产生的空字段
			if (formatSetting.separator == SeparatorType.TYPE_4) {
				valueSpliter.removeEmptyFields();
				// size is read again after compaction, so the field loop below sees only the
				// fields that remain.
				size = valueSpliter.getCount();
			}
			
			// Field indices come from each field's position in the setting: with [NAME, WIDTH,
			// SLOPE, ELEVATION_DIFF], width is read from field 1, slope from field 2 and elevation
			// from field 3.
			if (!(isNumeric(valueSpliter.getString(columnList.indexOf(FormatField.FORMAT_FIELD_ROAD_WIDTH)))
				&& 	isNumeric(valueSpliter.getString(columnList.indexOf(FormatField.FORMAT_FIELD_ROAD_SLOPE)))
				&& 	isNumeric(valueSpliter.getString(columnList.indexOf(FormatField.FORMAT_FIELD_ROAD_ELEVATION_DIFF)))))
			{
				//字段无数值内容(如标题行)，跳过
				continue;
			}

			tagRoadSectionItem item = new tagRoadSectionItem();			
			
			// Bounded by both the field count and the column count: in a short row, the unmapped
			// trailing columns keep their tagRoadSectionItem defaults, and extra fields are
			// ignored.
			for (int col = 0; col < size && col < columnList.size(); ++col) {
				switch (columnList.get(col)) {
				case FORMAT_FIELD_NAME:
					item.setSectionName(valueSpliter.getString(col));
					break;
				case FORMAT_FIELD_ROAD_WIDTH:
					// File values are in the project length unit and are stored in meters.
					item.setWidth(lengthUnit.convertToMeters(valueSpliter.getDouble(col)));
					break;
				case FORMAT_FIELD_ROAD_SLOPE:
					item.setSlopeRatio(valueSpliter.getDouble(col));
					break;
				case FORMAT_FIELD_ROAD_ELEVATION_DIFF:
					item.setHeightDiff(lengthUnit.convertToMeters(valueSpliter.getDouble(col)));
					break;

				default:
					break;
				}
			}

			items.add(item);
		}

		textReader.close();

		return items.size() > 0;
	}
	
	private boolean readTableItems(String filePath, FormatSetting formatSetting) {
		items.clear();

		ArrayList<FormatField> columnList = formatSetting.parseFields();
		if (!(columnList.contains(FormatField.FORMAT_FIELD_ROAD_WIDTH)
			&& columnList.contains(FormatField.FORMAT_FIELD_ROAD_SLOPE)
			&& columnList.contains(FormatField.FORMAT_FIELD_ROAD_ELEVATION_DIFF))) {
			return false;
		}

		// The .xlsx reader is tried first; if it cannot open the file, it is closed and the .xls
		// reader is tried, and if both fail the method returns false.
		TableReader tableReader = new XlsxTableReader();
		if (!tableReader.open(filePath)) {
			tableReader.close();
			tableReader = new XlsTableReader();
			if (!tableReader.open(filePath)) {
				return false;
			}
		}
		
		UnitType lengthUnit = this.getLengthUnit();

		int sheetCount = tableReader.getSheetCount();
		
		// Every row of every sheet is scanned, and items from later sheets are appended after
		// those from earlier ones.
		for (int sheetId = 0; sheetId < sheetCount; ++sheetId) {
			tableReader.selectSheet(sheetId);
			int rowCount = tableReader.getRowCount();
			for (int row = 0; row < rowCount; ++row) {
			
				// A cell's column is the field's position in the setting, the same mapping the
				// text reader uses for field indices.
				String width = tableReader.getCellText(row, columnList.indexOf(FormatField.FORMAT_FIELD_ROAD_WIDTH));
				String slope = tableReader.getCellText(row, columnList.indexOf(FormatField.FORMAT_FIELD_ROAD_SLOPE));
				String elevation = tableReader.getCellText(row, columnList.indexOf(FormatField.FORMAT_FIELD_ROAD_ELEVATION_DIFF));
				// A row is kept only if all three numeric cells pass isNumeric, which skips
				// headings and blank rows.
				if (!isNumeric(width) || !isNumeric(slope) || !isNumeric(elevation)) {
					continue;
				}

				tagRoadSectionItem item = new tagRoadSectionItem();
				for (int col = 0; col < columnList.size(); ++col) {
					switch (columnList.get(col)) {
					case FORMAT_FIELD_NAME:
						item.setSectionName(tableReader.getCellText(row, col));
						break;

					case FORMAT_FIELD_ROAD_WIDTH:
						item.setWidth(lengthUnit.convertToMeters(GeoMath.parseDouble(tableReader.getCellText(row, col))));
						break;

					case FORMAT_FIELD_ROAD_SLOPE:
						item.setSlopeRatio(GeoMath.parseDouble(tableReader.getCellText(row, col)));
						break;

					case FORMAT_FIELD_ROAD_ELEVATION_DIFF:
						item.setHeightDiff(lengthUnit.convertToMeters(GeoMath.parseDouble(tableReader.getCellText(row, col))));
						break;

					default:
						break;
					}
				}

				items.add(item);
			}
		}

		tableReader.close();
		return items.size() > 0;
	}
}
