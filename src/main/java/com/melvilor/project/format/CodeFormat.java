/*
 * Imports and exports a code library, a list of CadEntity entries, in three shapes: a binary
 * library read and written through CodeLibrary, delimited text, and spreadsheet workbooks.
 * applyValue replaces the shared records list with a file's contents, and validateValue writes
 * that same list out, so records must be loaded or set before an export. For text and workbook
 * files, column k maps to field k of the chosen FormatSetting, and the same field-to-member
 * mapping is used in both directions. releaseResources rebuilds the preset settings that
 * findItemById later looks up.
 */
package com.melvilor.project.format;

import android.graphics.Color;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.GeoMath;
import com.melvilor.base.SafeFileWriter;
import com.melvilor.base.TextFormat;
import com.melvilor.project.CadEntity;
import com.melvilor.project.CodeLibrary;
import com.melvilor.project.ConnectType2;
import com.melvilor.project.format.excel.TableReader;
import com.melvilor.project.format.excel.XlsTableReader;
import com.melvilor.project.format.excel.XlsxTableReader;
import com.melvilor.software.settings.SoftwareSettings;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;

public class CodeFormat extends DataFormat{
	protected static CodeFormat instance;

	/**
	 * Creates the shared instance on first use and runs loadDefinition once, so the presets exist
	 * before any import or export.
	 */
	static public CodeFormat getInstance()
	{
		if (null == instance)
		{
			instance = new CodeFormat();

			instance.loadDefinition();
		}

		return instance;
	}

	/**
	 * Holds the entries from the latest import or setRecords call. Each import clears it first,
	 * and both export paths read it as it stands.
	 */
	private ArrayList<CadEntity>		records				= new ArrayList<CadEntity>();

	public CodeFormat() {
		super();
	}

	@Override
	public ArrayList<FormatField> getColumns() {
		ArrayList<FormatField> formatFields = new ArrayList<>();

		formatFields.add(FormatField.FORMAT_FIELD_NULL);
		formatFields.add(FormatField.FORMAT_FIELD_CODE_NAME);
		formatFields.add(FormatField.FORMAT_FIELD_CODE);
		formatFields.add(FormatField.FORMAT_FIELD_CODE_GROUP);
		formatFields.add(FormatField.FORMAT_FIELD_CODE_LAYER);
		formatFields.add(FormatField.FORMAT_FIELD_CODE_COLOR);

		formatFields.add(FormatField.FORMAT_FIELD_CODE_TYPE);
		formatFields.add(FormatField.FORMAT_FIELD_CODE_LINE_LAYER);
		formatFields.add(FormatField.FORMAT_FIELD_CODE_LINE_COLOR);
		formatFields.add(FormatField.FORMAT_FIELD_CODE_LINE_STYLE);
		formatFields.add(FormatField.FORMAT_FIELD_CODE_LINE_WIDTH);

		formatFields.add(FormatField.FORMAT_FIELD_CODE_FILL_COLOR);
		formatFields.add(FormatField.FORMAT_FIELD_CODE_FILL_TRANSPARENCY);

		return formatFields;
	}

	/**
	 * Returns true only when at least one entry was kept. A setting with neither a code-name nor a
	 * code column is rejected before the file is opened.
	 */
	private boolean parseDelimitedText(String filename, FormatSetting setting) {
		records.clear();

		final ArrayList<FormatField> formatFieldArray = setting.parseFields();

		if (!formatFieldArray.contains(FormatField.FORMAT_FIELD_CODE_NAME) && !formatFieldArray.contains(FormatField.FORMAT_FIELD_CODE))
		{
			return false;
		}

		final String defaultEncoding = SoftwareSettings.getInstance().getDefaultTextEncoding();

		ByteBufferReader reader = new ByteBufferReader();
		// If the file cannot be opened, the method returns false with records already emptied.
		if (reader.open(filename)) {
			// 检查UTF8 BOM
			String bomFile = reader.detectCharset(defaultEncoding);

			// read all lines
			byte[] rgbLine = new byte[4096];
			// One DelimitedRecord is reused for every line and is refilled by split each time.
			DelimitedRecord reclds = new DelimitedRecord();
			while (true)
			{
				// A negative length marks end of file.
				int nLineLength = reader.readLine(rgbLine);
				if (nLineLength < 0)
				{
					break;
				}

				try {
					// Decodes with the detected charset. An unsupported charset name throws, which
					// the catch below turns into a stack trace, and only this line is lost.
					String line = new String(Arrays.copyOf(rgbLine, nLineLength), bomFile);

					if (line.isEmpty()) {
						continue;
					}

					String separatorName = setting.separator.getSeparator();
					if (separatorName.equals("|"))
					{
						separatorName = "\\|";
					}

					// Full-width commas (，) are first turned into ASCII commas, so "A，B" and "A,B"
					// split into the same two fields.
					if (separatorName.equals(","))
					{
						if (line.contains("，"))
						{
							line = line.replace('，', ',');
						}
					}

					int nResultCount = reclds.split(line, separatorName, true);
					// For TYPE_4, empty fields are dropped and the count is refreshed. Runs of
					// that separator, such as the padding exportRecords adds for this type, then
					// count as one gap.
					if (setting.separator == SeparatorType.TYPE_4) {
						reclds.removeEmptyFields();
						nResultCount = reclds.getCount();
					}

					CadEntity cadEntity = new CadEntity();
					String connectTypeValue = "";

					// Columns beyond the field list are ignored. Missing trailing columns leave
					// the CadEntity defaults in place.
					for (int k = 0; k < nResultCount; ++k) {
						if (k >= formatFieldArray.size()) {
							break;
						}

						switch (formatFieldArray.get(k)) {
							case FORMAT_FIELD_CODE_NAME:
								cadEntity.label = reclds.getString(k);
								break;
							case FORMAT_FIELD_CODE:
								cadEntity.defaultLabel = reclds.getString(k);
								break;
							case FORMAT_FIELD_TYPE:
							case FORMAT_FIELD_CODE_TYPE:
								connectTypeValue = reclds.getString(k);
								break;

							case FORMAT_FIELD_CODE_GROUP:
								cadEntity.text = reclds.getString(k);
								break;

							case FORMAT_FIELD_CODE_LAYER:
								cadEntity.defaultLayer = reclds.getString(k);
								// A layer named "Default" in any case is stored as empty, and
								// exportRecords writes empty back as "Default", so the value
								// survives a round trip.
								if (cadEntity.defaultLayer.equalsIgnoreCase("Default")) {
									cadEntity.defaultLayer = "";
								}
								break;

							case FORMAT_FIELD_CODE_COLOR:
								// Color.parseColor accepts "#RRGGBB" or "#AARRGGBB" and throws on
								// other text. A bad color is swallowed and leaves the field
								// unchanged; for example, "#FF0000" gives 0xFFFF0000.
								try {
									cadEntity.colorValue = Color.parseColor(reclds.getString(k));
								} catch (Exception e) {
								}
								break;

							// The symbol column is read past and discarded. On export it falls to
							// the default case and is written as an empty field.
							case FORMAT_FIELD_CODE_SYMBOL:
								break;


							case FORMAT_FIELD_CODE_LINE_COLOR:
								try {
									cadEntity.defaultColor = Color.parseColor(reclds.getString(k));
								} catch (Exception e) {
								}
								break;
							case FORMAT_FIELD_CODE_LINE_STYLE:
								// The short cast keeps only the low 16 bits of the parsed int.
								cadEntity.textSize = (short) reclds.getInt(k);
								break;
							case FORMAT_FIELD_CODE_LINE_WIDTH:
								cadEntity.rotation = reclds.getDouble(k);
								break;
							case FORMAT_FIELD_CODE_LINE_LAYER:
								cadEntity.customLabel = reclds.getString(k);
								if (cadEntity.customLabel.equalsIgnoreCase("Default")) {
									cadEntity.customLabel = "";
								}
								break;

							case FORMAT_FIELD_CODE_FILL_COLOR:
								try {
									cadEntity.overrideColor = Color.parseColor(reclds.getString(k));
								} catch (Exception e) {
								}
								break;
							case FORMAT_FIELD_CODE_FILL_TRANSPARENCY:
								cadEntity.angle = (short) reclds.getInt(k);
								break;
						}
					}

					// Drops a header row. With the two-column preset [code name, code], the row
					// "Remark,Code" sets label "Remark" and defaultLabel "Code" and is skipped.
					if ((cadEntity.defaultLabel.equalsIgnoreCase("Code") || cadEntity.defaultLabel.equalsIgnoreCase("Name")) &&
							(cadEntity.label.equalsIgnoreCase("Remark") || cadEntity.label.equalsIgnoreCase("Description"))) {
						continue;
					}

					// Type text is matched ignoring case. Any other text, including empty and the
					// "Point" that exportRecords writes, becomes TYPE_CONNECT_NULL.
					if (connectTypeValue.equalsIgnoreCase("Line")) {
						cadEntity.connectType = ConnectType2.TYPE_CONNECT_LINE;
					} else if (connectTypeValue.equalsIgnoreCase("PolyLine")) {
						cadEntity.connectType = ConnectType2.TYPE_CONNECT_POLYLINE;
					} else if (connectTypeValue.equalsIgnoreCase("LwPolyLine")) {
						cadEntity.connectType = ConnectType2.TYPE_CONNECT_LWPOLYLINE;
					} else if (connectTypeValue.equalsIgnoreCase("BSpline")) {
						cadEntity.connectType = ConnectType2.TYPE_CONNECT_B_SPLINE;
					} else if (connectTypeValue.equalsIgnoreCase("Spline")) {
						cadEntity.connectType = ConnectType2.TYPE_CONNECT_SPLINE;
					} else if (connectTypeValue.equalsIgnoreCase("Polygon")) {
						cadEntity.connectType = ConnectType2.TYPE_CONNECT_POLYGON;
					} else {
						cadEntity.connectType = ConnectType2.TYPE_CONNECT_NULL;
					}

					records.add(cadEntity);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			if (records.size() > 0)
				return true;
		}

		return false;
	}

	/**
	 * Reads every row of every sheet. Cell k of a row fills field k, with the same mapping and
	 * header-row check as the delimited-text reader.
	 */
	private boolean parseTable(String filename, FormatSetting setting) {
		records.clear();

		final ArrayList<FormatField> formatFieldArray = setting.parseFields();

		if (!formatFieldArray.contains(FormatField.FORMAT_FIELD_CODE_NAME) && !formatFieldArray.contains(FormatField.FORMAT_FIELD_CODE))
		{
			return false;
		}

		// Tries the XLSX reader first and falls back to the XLS reader. The failed reader is
		// closed before the second attempt.
		TableReader xlsTableReader = new XlsxTableReader();
		if (!xlsTableReader.open(filename))
		{
			xlsTableReader.close();

			xlsTableReader = new XlsTableReader();

			if (!xlsTableReader.open(filename))
			{
				return false;
			}
		}

		// Holds the number of sheets, not rows.
		final int nPointRowCount = xlsTableReader.getSheetCount();
		for (int i = 0; i < nPointRowCount; ++i) {
			xlsTableReader.selectSheet(i);

			int nRowCount = xlsTableReader.getRowCount();
			// No row is skipped by position. Header rows on each sheet are removed only by the
			// Code/Remark check below.
			for (int r = 0; r < nRowCount; r++) {
				CadEntity cadEntity = new CadEntity();
				String connectTypeValue = "";

				for (int k = 0; k < formatFieldArray.size(); ++k) {
					switch (formatFieldArray.get(k)) {
						case FORMAT_FIELD_CODE_NAME:
							cadEntity.label = xlsTableReader.getCellText(r, k);
							break;
						case FORMAT_FIELD_CODE:
							cadEntity.defaultLabel = xlsTableReader.getCellText(r, k);
							break;
						case FORMAT_FIELD_TYPE:
						case FORMAT_FIELD_CODE_TYPE:
							connectTypeValue = xlsTableReader.getCellText(r, k);
							break;

						case FORMAT_FIELD_CODE_GROUP:
							cadEntity.text = xlsTableReader.getCellText(r, k);
							break;

						case FORMAT_FIELD_CODE_LAYER:
							cadEntity.defaultLayer = xlsTableReader.getCellText(r, k);
							if (cadEntity.defaultLayer.equalsIgnoreCase("Default")) {
								cadEntity.defaultLayer = "";
							}
							break;

						case FORMAT_FIELD_CODE_COLOR:
							try {
								cadEntity.colorValue = Color.parseColor(xlsTableReader.getCellText(r, k));
							} catch (Exception e) {
							}
							break;

						case FORMAT_FIELD_CODE_SYMBOL:
							break;


						case FORMAT_FIELD_CODE_LINE_COLOR:
							try {
								cadEntity.defaultColor = Color.parseColor(xlsTableReader.getCellText(r, k));
							} catch (Exception e) {
							}
							break;
						case FORMAT_FIELD_CODE_LINE_STYLE:
							// The cell text is parsed with GeoMath here, unlike the text path,
							// which uses the record's typed getters.
							cadEntity.textSize = (short) GeoMath.parseInt(xlsTableReader.getCellText(r, k));
							break;
						case FORMAT_FIELD_CODE_LINE_WIDTH:
							cadEntity.rotation = GeoMath.parseDouble(xlsTableReader.getCellText(r, k));
							break;
						case FORMAT_FIELD_CODE_LINE_LAYER:
							cadEntity.customLabel = xlsTableReader.getCellText(r, k);
							if (cadEntity.customLabel.equalsIgnoreCase("Default")) {
								cadEntity.customLabel = "";
							}
							break;

						case FORMAT_FIELD_CODE_FILL_COLOR:
							try {
								cadEntity.overrideColor = Color.parseColor(xlsTableReader.getCellText(r, k));
							} catch (Exception e) {
							}
							break;
						case FORMAT_FIELD_CODE_FILL_TRANSPARENCY:
							cadEntity.angle = (short) GeoMath.parseInt(xlsTableReader.getCellText(r, k));
							break;
					}
				}

				if ((cadEntity.defaultLabel.equalsIgnoreCase("Code") || cadEntity.defaultLabel.equalsIgnoreCase("Name")) &&
						(cadEntity.label.equalsIgnoreCase("Remark") || cadEntity.label.equalsIgnoreCase("Description"))) {
					continue;
				}

				if (connectTypeValue.equalsIgnoreCase("Line")) {
					cadEntity.connectType = ConnectType2.TYPE_CONNECT_LINE;
				} else if (connectTypeValue.equalsIgnoreCase("PolyLine")) {
					cadEntity.connectType = ConnectType2.TYPE_CONNECT_POLYLINE;
				} else if (connectTypeValue.equalsIgnoreCase("LwPolyLine")) {
					cadEntity.connectType = ConnectType2.TYPE_CONNECT_LWPOLYLINE;
				} else if (connectTypeValue.equalsIgnoreCase("BSpline")) {
					cadEntity.connectType = ConnectType2.TYPE_CONNECT_B_SPLINE;
				} else if (connectTypeValue.equalsIgnoreCase("Spline")) {
					cadEntity.connectType = ConnectType2.TYPE_CONNECT_SPLINE;
				} else if (connectTypeValue.equalsIgnoreCase("Polygon")) {
					cadEntity.connectType = ConnectType2.TYPE_CONNECT_POLYGON;
				} else {
					cadEntity.connectType = ConnectType2.TYPE_CONNECT_NULL;
				}

				records.add(cadEntity);
			}
		}

		// Closed only after every sheet has been read.
		xlsTableReader.close();

		if (records.size() > 0)
			return true;

		return false;
	}

	/**
	 * Writes only when the target does not yet exist and there is at least one record. Otherwise
	 * it returns false without touching the file. Each record becomes one CRLF-terminated line in
	 * the user's default text encoding.
	 */
	private boolean exportRecords(String filename, FormatSetting setting) {
		SafeFileWriter safeFileWriter = new SafeFileWriter(filename);
		if ((!safeFileWriter.exists()) && (records.size() > 0)) {
			final String userTextEncoding = SoftwareSettings.getInstance().getDefaultTextEncoding();

			// 新建
			if (!safeFileWriter.openForWrite()) {
				return false;
			}

			final String separatorName = setting.separator.getSeparator();

			ArrayList<FormatField> formatFieldArray = setting.parseFields();

			for (int index = 0; index < records.size(); ++index) {
				CadEntity cadEntity = records.get(index);

				String strLine = "";

				String itemValue;
				for (int k = 0; k < formatFieldArray.size(); ++k)
				{
					itemValue = "Default";

					switch (formatFieldArray.get(k))
					{
						case FORMAT_FIELD_CODE_NAME:
							itemValue = cadEntity.label;
							break;
						case FORMAT_FIELD_CODE:
							itemValue = cadEntity.defaultLabel;
							break;
						case FORMAT_FIELD_TYPE:
						case FORMAT_FIELD_CODE_TYPE:
							// This is the reverse of the import mapping. TYPE_CONNECT_NULL, or any
							// type not listed, is written as "Point", which import turns back into
							// TYPE_CONNECT_NULL.
							itemValue = ConnectType2.TYPE_CONNECT_LINE == cadEntity.connectType ? "Line" : ConnectType2.TYPE_CONNECT_POLYLINE == cadEntity.connectType ? "PolyLine" : ConnectType2.TYPE_CONNECT_LWPOLYLINE == cadEntity.connectType ? "LwPolyLine" : ConnectType2.TYPE_CONNECT_B_SPLINE == cadEntity.connectType ? "BSpline" : ConnectType2.TYPE_CONNECT_SPLINE == cadEntity.connectType ? "Spline" : ConnectType2.TYPE_CONNECT_POLYGON == cadEntity.connectType ? "Polygon" : "Point";
							break;

						case FORMAT_FIELD_CODE_GROUP:
							itemValue = cadEntity.text;
							break;

						case FORMAT_FIELD_CODE_LAYER:
							itemValue = cadEntity.defaultLayer;
							if (itemValue.isEmpty()) {
								itemValue = "Default";
							}
							break;

						case FORMAT_FIELD_CODE_COLOR:
							// Written as "#" followed by at least six uppercase hex digits, a form
							// that Color.parseColor reads back on import.
							itemValue = TextFormat.format2("#%06X", cadEntity.colorValue);
							break;

						case FORMAT_FIELD_CODE_LINE_COLOR:
							itemValue = TextFormat.format2("#%06X", cadEntity.defaultColor);
							break;
						case FORMAT_FIELD_CODE_LINE_STYLE:
							itemValue = TextFormat.format2("%d", cadEntity.textSize);
							break;
						case FORMAT_FIELD_CODE_LINE_WIDTH:
							// The value is held in the rotation member, matching where import
							// stores the line-width column.
							itemValue = TextFormat.formatWithPrecision(cadEntity.rotation, true);
							break;
						case FORMAT_FIELD_CODE_LINE_LAYER:
							itemValue = cadEntity.customLabel;
							if (itemValue.isEmpty()) {
								itemValue = "Default";
							}
							break;

						case FORMAT_FIELD_CODE_FILL_COLOR:
							itemValue = TextFormat.format2("#%06X", cadEntity.overrideColor);
							break;
						case FORMAT_FIELD_CODE_FILL_TRANSPARENCY:
							itemValue = TextFormat.format2("%d", cadEntity.angle);
							break;

						// Fields with no case here, such as the symbol and FORMAT_FIELD_NULL,
						// produce an empty field, so later columns keep their positions.
						default:
							itemValue = "";
							break;
					}

					// The separator goes before every field except the first.
					if (k > 0) strLine += separatorName;

					// A value that contains the separator is quoted, so a comma inside a group
					// name does not shift the later columns.
					itemValue = TextFormat.quoteIfContains(itemValue, separatorName);

					// For TYPE_4, each value is right-aligned to a width of 20. On import, the
					// padding collapses through the empty-field removal.
					strLine += setting.separator == SeparatorType.TYPE_4 ? TextFormat.format2(
							"%20s", itemValue)
							: itemValue;
				}

				safeFileWriter.writeStringWithCharset(strLine + "\r\n", userTextEncoding);
			}

			// Commits the written lines only after every record has been processed.
			safeFileWriter.commit();

			return true;
		}

		return false;
	}

	@Override
	public boolean applyValue(int value, String filename) {
		boolean nResult = false;

		switch (FormatType2.fromValue(value)) {
			case FormatType_CODE_CDB:	//二进制编码库文件
				// Cleared here because loadBinary's codes are appended rather than swapped in.
				records.clear();

				CodeLibrary codeLibrary = new CodeLibrary();
				codeLibrary.loadBinary(filename);

				records.addAll(codeLibrary.getCodes());

				nResult = records.size() > 0;
				break;

			default: {
				if (findItemById(value).fileType.isExcel()) {
					nResult = parseTable(filename, findItemById(value));
				} else {
					nResult = parseDelimitedText(filename, findItemById(value));
				}
			}
			break;
		}

		return nResult;
	}

	@Override
	public boolean validateValue(int value, String filename) {
		boolean nResult = false;
		switch (FormatType2.fromValue(value)) {
			case FormatType_CODE_CDB:	//二进制编码库文件
				CodeLibrary codeLibrary = new CodeLibrary();
				codeLibrary.setCodes(records);
				nResult = codeLibrary.saveBinary(filename);
				break;
			default: {
				nResult = exportRecords(filename, findItemById(value));
			}
			break;
		}
		return nResult;
	}

	/**
	 * Returns the live list itself, so a caller's changes are seen by later exports.
	 */
	public ArrayList<CadEntity> getRecords() {
		return records;
	}

	/**
	 * Copies the entries into the existing list, so references taken earlier from getRecords stay
	 * attached to the current data.
	 */
	public void setRecords(ArrayList<CadEntity> records) {
		this.records.clear();
		this.records.addAll(records);
	}

	@Override
	public void releaseResources() {
		presetItems.clear();

		{
			FormatSetting formatSetting = new FormatSetting();
			formatSetting.selectable = true;
			formatSetting.index = FormatType2.FormatType_CODE_CDB.getValue();
			formatSetting.label = AppUtils.getStringRes(R.string.label_format_name_code);
			formatSetting.fieldSpec = "";
			formatSetting.separator = SeparatorType.TYPE_NULL;
			formatSetting.fileType = FileType.TYPE_CDB;
			presetItems.add(formatSetting);
		}

		// The preset column order is shared by the text and workbook presets, so files of both
		// kinds line up column for column.
		final ArrayList<FormatField> fileds = new ArrayList<>();
		fileds.add(FormatField.FORMAT_FIELD_CODE_NAME);
		fileds.add(FormatField.FORMAT_FIELD_CODE);
		fileds.add(FormatField.FORMAT_FIELD_CODE_GROUP);
		fileds.add(FormatField.FORMAT_FIELD_CODE_LAYER);
		fileds.add(FormatField.FORMAT_FIELD_CODE_COLOR);
		fileds.add(FormatField.FORMAT_FIELD_CODE_SYMBOL);
		fileds.add(FormatField.FORMAT_FIELD_CODE_TYPE);
		fileds.add(FormatField.FORMAT_FIELD_CODE_LINE_COLOR);
		fileds.add(FormatField.FORMAT_FIELD_CODE_LINE_STYLE);
		fileds.add(FormatField.FORMAT_FIELD_CODE_LINE_WIDTH);
		fileds.add(FormatField.FORMAT_FIELD_CODE_LINE_LAYER);
		fileds.add(FormatField.FORMAT_FIELD_CODE_FILL_COLOR);
		fileds.add(FormatField.FORMAT_FIELD_CODE_FILL_TRANSPARENCY);

		{
			FormatSetting formatSetting = new FormatSetting();
			formatSetting.selectable = true;
			formatSetting.index = FormatType2.FormatType_FIX_CSV3.getValue();
			formatSetting.label = AppUtils.getStringRes(R.string.label_format_name_code);
			formatSetting.fieldSpec = FormatSetting.encodeFields(fileds);
			formatSetting.separator = SeparatorType.TYPE_0;
			formatSetting.fileType = FileType.TYPE_DAT_TXT_CSV;
			presetItems.add(formatSetting);
		}

		{
			FormatSetting formatSetting = new FormatSetting();
			formatSetting.selectable = true;
			formatSetting.index = FormatType2.FormatType_FIX_CSV4.getValue();
			formatSetting.label = AppUtils.getStringRes(R.string.label_format_name_code);
			formatSetting.fieldSpec = FormatSetting.encodeFields(fileds);
			formatSetting.separator = SeparatorType.TYPE_0;
			formatSetting.fileType = FileType.TYPE_XLS_XLSX;
			presetItems.add(formatSetting);
		}

		// encodeFields has already turned the list into fieldSpec strings, so reusing the list
		// does not alter the earlier presets.
		fileds.clear();
		fileds.add(FormatField.FORMAT_FIELD_CODE_NAME);
		fileds.add(FormatField.FORMAT_FIELD_CODE);

		{
			FormatSetting formatSetting = new FormatSetting();
			formatSetting.selectable = true;
			formatSetting.index = FormatType2.FormatType_FIX_CSV2.getValue();
			formatSetting.label = AppUtils.getStringRes(R.string.label_format_name_code);
			formatSetting.fieldSpec = FormatSetting.encodeFields(fileds);
			formatSetting.separator = SeparatorType.TYPE_0;
			formatSetting.fileType = FileType.TYPE_DAT_TXT_CSV;
			presetItems.add(formatSetting);
		}
	}

	@Override
	public FormatType getFormatType() {
		return FormatType.FORMAT_TYPE_CODE_IMPORT;
	}

	@Override
	public boolean isAppendAllowed() {
		return false;
	}
}
