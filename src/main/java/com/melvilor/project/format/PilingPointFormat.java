/*
 * Exports project points with their piling attachment data as delimited text, one line per point.
 * A caller may fill the id list with setPointIds or leave it empty, in which case validateValue
 * first loads every point id from the project database. validateValue sends each preset to
 * writePilingData, which loads each record, copies its attachment into a PilingRecord and writes
 * the columns named by the preset's field spec. releaseResources rebuilds the three built-in
 * presets, and getColumns lists the fields a user may pick.
 */
package com.melvilor.project.format;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.SafeFileWriter;
import com.melvilor.base.StringUtils;
import com.melvilor.cloud.FunctionType;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.piling.PilingRecord;
import com.melvilor.survey.record.PointRecord;

import java.util.ArrayList;

public class PilingPointFormat extends DataFormat
{	
	protected static PilingPointFormat instance = null;

	/**
	 * Ids of the points to export; the list persists between exports, so setPointIds or
	 * clearPointIds must be used to change the selection.
	 */
	private ArrayList<Long> pointIds = new ArrayList<>();
	
	
	/**
	 * Creates the singleton on the first call and runs loadDefinition once, so later calls share
	 * the same configured object and the same pointIds list.
	 */
	public static PilingPointFormat getInstance()
	{
		if (instance == null)
		{
			instance = new PilingPointFormat();

			instance.loadDefinition();
		}
		return instance;
	}
	
	private ProjectDatabase getDataManager()
	{
		return ProjectDatabase.getInstance();
	}
	
	@Override
	public boolean supportsStationField(int itemValue)
	{
		return true;
	}

	@Override
	public boolean applyValue(int item, String strFilename)
	{
		return false;
	}

	@Override
	public boolean validateValue(int item, String strFilename)
	{
		// An empty selection means export everything: the list is filled with all point ids and
		// stays filled for later calls until it is cleared.
		if (pointIds.size() <= 0)
		{
			pointIds = this.getDataManager().getAllPointIds();
		}
		
		boolean bResult = false;
		// Every preset index, including unknown ones, ends in writePilingData; the preset's own
		// field list and separator decide the output layout.
		switch (FormatType2.fromValue(item))
		{
			case FormatType_PILING_REPORT:
				bResult = this.writePilingData(strFilename, getItem(item));
				break;

			case FormatType_CASS:
				bResult = this.writePilingData(strFilename, getItem(item));
				break;

			case FormatType_SURVEY_NEH:
			default:
				bResult = this.writePilingData(strFilename, getItem(item));
				break;
		}
		
		return bResult;
	}
	
	private boolean writePilingData(String strFilename, FormatSetting formatSetting)
	{
		SafeFileWriter file = new SafeFileWriter(strFilename);
		// An existing file is never overwritten; the export returns false before anything is
		// opened.
		if (file.exists())
		{
			return false;
		}

		String strCodePage = SoftwareSettings.getInstance().getDefaultTextEncoding();
		if (!file.openForWrite())
		{
			return false;
		}

		final String strSeparator = formatSetting.separator.getSeparator();
		final ArrayList<FormatField> formatFields = formatSetting.parseFields();

		// Each id is loaded afresh, and ids whose record can't be loaded are skipped, so the
		// result is still true even if no line is written.
		for (int i=0; i<pointIds.size(); ++i)
		{
			PointRecord recordData = getDataManager().loadPointRecord(pointIds.get(i), false, true);
			if (recordData == null)
			{
				continue;
			}
			
			final tagNEhCoord neh = recordData.getNeCoord();
			
			PilingRecord pilingRecord = new PilingRecord();
			// The record's attachment is copied into a PilingRecord, whose fields supply the
			// piling columns below.
			pilingRecord.copyFrom(recordData.attachment);

			String strText = "";
			for (int col=0; col<formatFields.size(); ++col)
			{
				String strTmp = "";

				switch (formatFields.get(col))
				{
					case FORMAT_FIELD_NAME: // 1
						strTmp = StringUtils.quoteIfContains(recordData.name, strSeparator);
						break;

					case FORMAT_FIELD_CODE: // 2
						strTmp = StringUtils.quoteIfContains(recordData.code, strSeparator);
						break;

					case FORMAT_FIELD_NORTH: // 3
						// Coordinates are held in metres and are converted to the project length
						// unit before formatting.
						strTmp = StringUtils.formatDefault(this.getLengthUnit().convertFromMeters(neh.getNorth()));
						break;

					case FORMAT_FIELD_EAST: // 4
						strTmp = StringUtils.formatDefault(this.getLengthUnit().convertFromMeters(neh.getEast()));
						break;

					case FORMAT_FIELD_ELEVATION:
						strTmp = StringUtils.formatDefault(this.getLengthUnit().convertFromMeters(neh.getHeight()));
						break;

					case FORMAT_FIELD_PILING_STATE: // 6
						// Bit 0x20 of the sequence flag marks a finished pile: for example 0x25 &
						// 0x20 = 0x20 gives the finished text, while 0x1F & 0x20 = 0 gives the
						// not-piled text.
						if ((recordData.sequence & 0x20) > 0)
						{
							strTmp = AppUtils.getStringRes(R.string.string_piling_finish);
						}
						else
						{
							strTmp = AppUtils.getStringRes(R.string.string_piling_none);
						}
						break;

					case FORMAT_FIELD_PILING_TYPE: // 7
						// Only the low byte of solutionType is tested; 0x101 & 0xFF = 0x01 selects
						// type 1, and any other low byte selects type 0.
						if ((pilingRecord.solutionType & 0xFF) == 0x01)
						{
							strTmp = AppUtils.getStringRes(R.string.string_piling_type_1);
						}
						else
						{
							strTmp = AppUtils.getStringRes(R.string.string_piling_type_0);
						}
						break;

					case FORMAT_FIELD_PILING_ANGLE: // 8
						// The piling record's longitude field supplies the angle and its latitude
						// field the length, which is converted from metres like the coordinates.
						strTmp = this.getBaseCoordSystem().formatAngle(pilingRecord.longitude);
						break;

					case FORMAT_FIELD_PILING_LENGTH: // 9
						strTmp = StringUtils.formatDefault(this.getLengthUnit().convertFromMeters(pilingRecord.latitude));
						break;

					case FORMAT_FIELD_PILING_START_TIME: // 10
						strTmp = StringUtils.quoteIfContains(pilingRecord.startTime, strSeparator);
						break;

					case FORMAT_FIELD_PILING_END_TIME: // 11
						strTmp = StringUtils.quoteIfContains(pilingRecord.endTime, strSeparator);
						break;

					case FORMAT_FIELD_NORTH_DIFF: // 12
						strTmp = StringUtils.formatDefault(this.getLengthUnit().convertFromMeters(pilingRecord.northOffset));
						break;

					case FORMAT_FIELD_EAST_DIFF: // 13
						strTmp = StringUtils.formatDefault(this.getLengthUnit().convertFromMeters(pilingRecord.eastOffset));
						break;

					// Unknown fields still take a column, written as an empty string, so column
					// positions stay aligned with the field spec.
					default:
						break;
				}
				
				// The separator goes before every column but the first, so N fields give N-1
				// separators.
				if (col > 0)
				{
					strText += strSeparator;
				}
				
				// With separator TYPE_4 each value is passed through format2 with a 15-wide
				// pattern to give fixed-width columns; other separators write the value as is.
				strText += (formatSetting.separator == SeparatorType.TYPE_4 ? StringUtils.format2("%15s", strTmp) : strTmp);
			}
			
			//new line
			strText += "\r\n";
			// Each line, including its CRLF ending, is encoded with the default text encoding from
			// the software settings.
			file.writeStringWithCharset(strText, strCodePage);

		}
		file.commit();

		return true;
	}
	
	/**
	 * Emptying the list makes the next validateValue export all points in the project.
	 */
	public void clearPointIds()
	{
		pointIds.clear();
	}

	@Override
	public ArrayList<FormatField> getColumns()
	{
		// The leading FORMAT_FIELD_NULL sits at index 0, so each real field's index matches the
		// number in its comment, 1 to 13.
		ArrayList<FormatField> formatFields = new ArrayList<>();

		formatFields.add(FormatField.FORMAT_FIELD_NULL);

		formatFields.add(FormatField.FORMAT_FIELD_NAME); // 1
		formatFields.add(FormatField.FORMAT_FIELD_CODE); // 2
		formatFields.add(FormatField.FORMAT_FIELD_NORTH); // 3
		formatFields.add(FormatField.FORMAT_FIELD_EAST); // 4
		formatFields.add(FormatField.FORMAT_FIELD_ELEVATION); // 5
		formatFields.add(FormatField.FORMAT_FIELD_PILING_STATE); // 6
		formatFields.add(FormatField.FORMAT_FIELD_PILING_TYPE); // 7
		formatFields.add(FormatField.FORMAT_FIELD_PILING_ANGLE); // 8
		formatFields.add(FormatField.FORMAT_FIELD_PILING_LENGTH); // 9
		formatFields.add(FormatField.FORMAT_FIELD_PILING_START_TIME); // 10
		formatFields.add(FormatField.FORMAT_FIELD_PILING_END_TIME); // 11
		formatFields.add(FormatField.FORMAT_FIELD_NORTH_DIFF); // 12
		formatFields.add(FormatField.FORMAT_FIELD_EAST_DIFF); // 13
		
		return formatFields;
	}

	@Override
	public FunctionType getFunctionType()
	{
		return FunctionType.TYPE_FUNCTION_FORMAT_PILING_POINT;
	}

	/**
	 * Copies the given ids into the existing list rather than keeping the caller's list; null
	 * leaves the selection empty, which means all points on the next export.
	 */
	public void setPointIds(ArrayList<Long> ids)
	{
		pointIds.clear();
		
		if (ids != null)
		{
			pointIds.addAll(ids);
		}
	}

	@Override
	public FormatType getFormatType()
	{
		return FormatType.FORMAT_TYPE_PILING_DATA;
	}

	@Override
	public void releaseResources()
	{
		// Rebuilds the presets from scratch: the full piling report as CSV, then CASS and NEH
		// layouts that carry only name, code and coordinates in different orders.
		presetItems.clear();

		ArrayList<FormatField> formatFields = new ArrayList<>();
		formatFields.add(FormatField.FORMAT_FIELD_NAME);
		formatFields.add(FormatField.FORMAT_FIELD_CODE);
		formatFields.add(FormatField.FORMAT_FIELD_NORTH);
		formatFields.add(FormatField.FORMAT_FIELD_EAST);
		formatFields.add(FormatField.FORMAT_FIELD_ELEVATION);
		formatFields.add(FormatField.FORMAT_FIELD_PILING_STATE); // 6
		formatFields.add(FormatField.FORMAT_FIELD_PILING_TYPE); // 7
		formatFields.add(FormatField.FORMAT_FIELD_PILING_ANGLE); // 8
		formatFields.add(FormatField.FORMAT_FIELD_PILING_LENGTH); // 9
		formatFields.add(FormatField.FORMAT_FIELD_PILING_START_TIME); // 10
		formatFields.add(FormatField.FORMAT_FIELD_PILING_END_TIME); // 11
		formatFields.add(FormatField.FORMAT_FIELD_NORTH_DIFF); // 12
		formatFields.add(FormatField.FORMAT_FIELD_EAST_DIFF); // 13

		FormatSetting formatSetting = new FormatSetting();
		formatSetting.index = FormatType2.FormatType_PILING_REPORT.getValue();
		formatSetting.selectable = true;
		formatSetting.label = AppUtils.getStringRes(R.string.label_format_export_piling_data);
		formatSetting.fieldSpec = FormatSetting.encodeFields(formatFields);
		formatSetting.separator = SeparatorType.TYPE_0;
		formatSetting.fileType = FileType.TYPE_CSV;

		presetItems.add(formatSetting);

		// The same field list is cleared and refilled for the next preset; earlier presets are
		// unaffected because each one already holds its fieldSpec as an encoded string.
		formatFields.clear();
		formatFields.add(FormatField.FORMAT_FIELD_NAME);
		formatFields.add(FormatField.FORMAT_FIELD_CODE);
		formatFields.add(FormatField.FORMAT_FIELD_EAST);
		formatFields.add(FormatField.FORMAT_FIELD_NORTH);
		formatFields.add(FormatField.FORMAT_FIELD_ELEVATION);

		formatSetting = new FormatSetting();
		formatSetting.index = FormatType2.FormatType_CASS.getValue();
		formatSetting.selectable = true;
		formatSetting.label = AppUtils.getStringRes(R.string.label_format_export_name_cass);
		formatSetting.fieldSpec = FormatSetting.encodeFields(formatFields);
		formatSetting.separator = SeparatorType.TYPE_0;
		formatSetting.fileType = FileType.TYPE_DAT;

		presetItems.add(formatSetting);

		formatFields.clear();
		formatFields.add(FormatField.FORMAT_FIELD_NAME);
		formatFields.add(FormatField.FORMAT_FIELD_NORTH);
		formatFields.add(FormatField.FORMAT_FIELD_EAST);
		formatFields.add(FormatField.FORMAT_FIELD_ELEVATION);
		formatFields.add(FormatField.FORMAT_FIELD_CODE);

		formatSetting = new FormatSetting();
		formatSetting.index = FormatType2.FormatType_SURVEY_NEH.getValue();
		formatSetting.selectable = true;
		formatSetting.label = AppUtils.getStringRes(R.string.label_format_export_name_xyh);
		formatSetting.fieldSpec = FormatSetting.encodeFields(formatFields);
		formatSetting.separator = SeparatorType.TYPE_0;
		formatSetting.fileType = FileType.TYPE_DAT_TXT_CSV;

		presetItems.add(formatSetting);
	}
}
