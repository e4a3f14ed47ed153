/*
 * Imports and exports one list of road records, each holding a mileage, a slope ratio and a
 * change-type mode. validateValue writes the list to a new delimited text file in the column order
 * of the FormatSetting found by id. applyValue rebuilds the list from an Excel sheet or a
 * delimited text file, depending on the setting's file type. Mileage is held in meters and
 * converted through the project length unit, the slope ratio is passed through unchanged, and the
 * mode is normalised through SurerMode on reading. Readers clear the list first and return true
 * only when at least one row was parsed.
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
import com.melvilor.lineroadlib.tagSuperHighItem;
import com.melvilor.project.format.excel.TableReader;
import com.melvilor.project.format.excel.XlsTableReader;
import com.melvilor.project.format.excel.XlsxTableReader;
import com.melvilor.software.settings.SoftwareSettings;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class SuperHighFormat extends DataFormat {
	protected static SuperHighFormat instance = null;

	/**
	 * Replaced by both readers and refilled in place by setItems, so a list obtained from getItems
	 * reflects later loads.
	 */
	private ArrayList<tagSuperHighItem> items = new ArrayList<>();

	@Override
	public FormatType getFormatType() {
		return FormatType.FORMAT_TYPE_ROAD_SUPER_HIGH;
	}

	@Override
	public boolean validateValue(int id, String filePath) {
		switch (FormatType2.fromValue(id)) {
		default:
			// Only a default branch exists, so every id writes the current items with the setting
			// looked up by that id.
			return writeItems(filePath, findItemById(id));
		}
	}

	@Override
	public boolean applyValue(int id, String filePath) {
		switch (FormatType2.fromValue(id)) {
		default:
			// Excel file types go to the table reader; every other type is parsed as delimited
			// text.
			return findItemById(id).fileType.isExcel() ? readTableItems(filePath, findItemById(id)) : readCsvItems(filePath, findItemById(id));
		}
	}

	@Override
	public void releaseResources() {
		// Leaves exactly one preset: mileage, slope and change type, separated by TYPE_0, stored
		// as a text file.
		presetItems.clear();

		{
			ArrayList<FormatField> fieldList = new ArrayList<>();
			fieldList.add(FormatField.FORMAT_FIELD_MILEAGE);
			fieldList.add(FormatField.FORMAT_FIELD_ROAD_SLOPE);
			fieldList.add(FormatField.FORMAT_FIELD_ROAD_CHANGE_TYPE);
			
			FormatSetting item = new FormatSetting();
			item.selectable = true;
			item.index = FormatType2.FormatType_FIX_CSV1.getValue();
			item.label = AppUtils.getStringRes(R.string.title_road_add_height);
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
	 * Lazily creates the single instance and loads its definition before first use.
	 */
	public static SuperHighFormat getInstance() {
		if (null == instance) {
			instance = new SuperHighFormat();
			instance.loadDefinition();
		}
		return instance;
	}

	@Override
	public ArrayList<FormatField> getColumns() {
		ArrayList<FormatField> result = new ArrayList<>();

		result.add(FormatField.FORMAT_FIELD_NULL);
		result.add(FormatField.FORMAT_FIELD_MILEAGE);
		result.add(FormatField.FORMAT_FIELD_ROAD_SLOPE);
		result.add(FormatField.FORMAT_FIELD_ROAD_CHANGE_TYPE);
		return result;
	}

	public ArrayList<tagSuperHighItem> getItems() {
		return this.items;
	}

	public void setItems(ArrayList<tagSuperHighItem> items) {
		this.items.clear();
		this.items.addAll(items);
	}

	private boolean writeItems(String filePath, FormatSetting formatSetting) {
		SafeFileWriter unicodeFileWriter = new SafeFileWriter(filePath);
		// An existing target file or an empty list makes the export fail without writing anything.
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
			tagSuperHighItem item = items.get(i);

			String lineBuffer = "";
			
			for (int col = 0; col < columnList.size(); ++col) {
				String txtValue = "";
				switch (columnList.get(col)) {
				case FORMAT_FIELD_MILEAGE:
					// Mileage is stored in meters and written in the project unit.
					txtValue = TextFormat.formatDefault(lengthUnit.convertFromMeters(item.getMileage()));
					break;

				case FORMAT_FIELD_ROAD_SLOPE:
					// Slope is written with 6 decimals, finer than the 4 used for road sections.
					txtValue = TextFormat.formatDecimals(item.getSlopeRatio(), 6, true);
					break;

				case FORMAT_FIELD_ROAD_CHANGE_TYPE:
					// The mode is written as its plain integer value, which the readers pass back
					// through SurerMode.fromValue.
					txtValue = TextFormat.formatInt(item.getMode());
					break;
					
				default:
					break;
				}

				// A separator goes before each field once the buffer is non-empty, so empty
				// leading fields without TYPE_4 padding get no separator.
				if (!lineBuffer.isEmpty()) {
					lineBuffer += separator;
				}
				
				// TYPE_4 pads every field on the left to at least 15 characters.
				if (formatSetting.separator == SeparatorType.TYPE_4) {
					lineBuffer += TextFormat.format2("%15s", txtValue);
				} else {
					lineBuffer += txtValue;
				}
			}

			lineBuffer += "\r\n";

			unicodeFileWriter.writeStringWithCharset(lineBuffer, defaultEncode);
		}

		unicodeFileWriter.commit();
		return true;
	}
	
	private boolean readCsvItems(String filePath, FormatSetting formatSetting) {
		items.clear();

		ArrayList<FormatField> columnList = formatSetting.parseFields();
		// Only mileage and slope are required; without a change-type column, items keep the mode
		// set by the tagSuperHighItem constructor.
		if (!(columnList.contains(FormatField.FORMAT_FIELD_MILEAGE)
			&& columnList.contains(FormatField.FORMAT_FIELD_ROAD_SLOPE))) {
			return false;
		}
		
		UnitType lengthUnit = this.getLengthUnit();

		String defaultCharsetName = SoftwareSettings.getInstance().getDefaultTextEncoding();

		ByteBufferReader textReader = new ByteBufferReader();
		if (!textReader.open(filePath)) {
			return false;
		}
		
		// The configured text encoding is only the fallback when the file's own charset cannot be
		// detected.
		String textCharsetName = textReader.detectCharset(defaultCharsetName);
		
		String lineText = null;

		byte[] buffer = new byte[4096];
		DelimitedRecord valueSpliter = new DelimitedRecord();

		int count;
		while ((count = textReader.readLine(buffer)) >= 0) {
			try {
				// Only the bytes reported for this line are decoded; a charset Java does not
				// support skips the line.
				lineText = new String(java.util.Arrays.copyOf(buffer, count), textCharsetName);
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
				continue;
			}

			if (lineText.isEmpty()) {
				continue;
			}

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
				size = valueSpliter.getCount();
			}

			// Mileage and slope are looked up at their positions in the setting; if either is not
			// numeric, the row is dropped.
			if (!(isNumeric(valueSpliter.getString(columnList.indexOf(FormatField.FORMAT_FIELD_MILEAGE)))
				&&	isNumeric(valueSpliter.getString(columnList.indexOf(FormatField.FORMAT_FIELD_ROAD_SLOPE))))) 
			{
				//字段无数值内容(如标题行)，跳过
				continue;
			}			
			
			tagSuperHighItem item = new tagSuperHighItem();
			
			// Fields beyond the setting's columns are ignored, and columns missing from a short
			// row keep their defaults.
			for (int col = 0; col < size && col < columnList.size(); ++col) {
				switch (columnList.get(col)) {
				case FORMAT_FIELD_MILEAGE:
					item.setMileage(lengthUnit.convertToMeters(valueSpliter.getDouble(col)));
					break;
					
				case FORMAT_FIELD_ROAD_SLOPE:
					item.setSlopeRatio(valueSpliter.getDouble(col));
					break;
					
				case FORMAT_FIELD_ROAD_CHANGE_TYPE:
					// The integer is mapped through SurerMode and back, so the stored mode is
					// whatever value SurerMode.fromValue returns for that number.
					item.setMode(SurerMode.fromValue(valueSpliter.getInt(col)).getValue());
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
		if (!(columnList.contains(FormatField.FORMAT_FIELD_MILEAGE)
			&& columnList.contains(FormatField.FORMAT_FIELD_ROAD_SLOPE))) {
			return false;
		}

		// The .xlsx reader is tried before the .xls reader, and the first reader is closed before
		// the fallback is opened.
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
		
		// Rows from all sheets are collected into the one list, sheet by sheet and row by row.
		for (int sheetId = 0; sheetId < sheetCount; ++sheetId) {
			tableReader.selectSheet(sheetId);
			int rowCount = tableReader.getRowCount();
			for (int row = 0; row < rowCount; ++row) {
			
				String mileage = tableReader.getCellText(row, columnList.indexOf(FormatField.FORMAT_FIELD_MILEAGE));
				String slope = tableReader.getCellText(row, columnList.indexOf(FormatField.FORMAT_FIELD_ROAD_SLOPE));
				// Only mileage and slope gate a row; a non-numeric change-type cell does not skip
				// it.
				if (!isNumeric(mileage) || !isNumeric(slope)) {
					continue;
				}

				tagSuperHighItem item = new tagSuperHighItem();
				for (int col = 0; col < columnList.size(); ++col) {
					switch (columnList.get(col)) {
					case FORMAT_FIELD_MILEAGE:
						item.setMileage(lengthUnit.convertToMeters(GeoMath.parseDouble(tableReader.getCellText(row, col))));
						break;
					case FORMAT_FIELD_ROAD_SLOPE:
						item.setSlopeRatio(GeoMath.parseDouble(tableReader.getCellText(row, col)));
						break;
					case FORMAT_FIELD_ROAD_CHANGE_TYPE:
						// Like the text reader, the table reader normalises the cell's integer
						// through SurerMode.
						item.setMode(SurerMode.fromValue(GeoMath.parseInt(tableReader.getCellText(row, col))).getValue());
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
