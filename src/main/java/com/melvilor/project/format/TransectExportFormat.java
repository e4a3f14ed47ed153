/*
 * Exports the road stakeout transect points held by the project database into one of several
 * cross-section file layouts. validateValue turns each stored point record into a TransectPoint
 * and picks an exporter by format type. Each exporter first calls mergeByMileage to get one centre
 * point per section. It then regroups the raw points of that section, splits them into a left side
 * (offset ≤ 0) and a right side (offset > 0), and writes heights either relative to the centre or
 * as increments between neighbours. Settings inherited from DataFormat (isEditable, getScale,
 * isReversed) steer sorting and value style, and the instance is a lazily built singleton. Most
 * exporters replace left-side offsets with their absolute value inside the shared point objects
 * while writing.
 */
package com.melvilor.project.format;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.FileStorageUtils;
import com.melvilor.base.SafeFileWriter;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.cloud.FunctionType;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.record.PointRecord;
import com.melvilor.survey.stakeout.StakeoutType;

import java.io.File;
import java.util.ArrayList;

public class TransectExportFormat extends DataFormat
{
	/**
	 * Singleton cache: null until the first getInstance call, then reused, so state set through
	 * setters such as setEditable persists between exports.
	 */
	protected static TransectExportFormat	instance	= null;

	/**
	 * Builds the instance on first use and calls loadDefinition only at that moment; every later
	 * call returns the same object without reloading.
	 */
	public static TransectExportFormat getInstance()
	{
		if (null == instance)
		{
			instance = new TransectExportFormat();
			instance.loadDefinition();
		}

		return instance;
	}

	/**
	 * Renders one field of one transect point as text. fMiddleHeight is the section's centre
	 * elevation chosen by the caller, so the same point can give different MID_HEIGHT and
	 * DIFF_HEIGHT values depending on which centre it is paired with. Any field without a case
	 * here produces an empty string.
	 */
	private String fieldValue(TransectPoint sectionPoint, double fMiddleHeight, FormatField eField)
	{
		// Starts empty so that unsupported fields (for example ENTER or MORE) become blank columns
		// rather than null.
		String strFieldText = "";
		switch (eField)
		{
		case FORMAT_FIELD_NAME:
			strFieldText = sectionPoint.point.name;
			break;
			
		case FORMAT_FIELD_CODE:
			strFieldText = sectionPoint.point.code;
			break;
			
		case FORMAT_FIELD_NORTH:
			// North is read from point.x and east from point.y, which matches how validateValue
			// fills x from getNorth and y from getEast.
			strFieldText = TextFormat.formatDefault(sectionPoint.point.x);
			break;
			
		case FORMAT_FIELD_EAST:
			strFieldText = TextFormat.formatDefault(sectionPoint.point.y);
			break;
			
		case FORMAT_FIELD_ELEVATION:
			strFieldText = TextFormat.formatDefault(sectionPoint.point.z);
			break;
			
		case FORMAT_FIELD_TRANSECT_MILEAGE:
			strFieldText = TextFormat.formatDefault(sectionPoint.transectMileage);
			break;
			
		case FORMAT_FIELD_TRANSECT_OFFSET:
			strFieldText = TextFormat.formatDefault(sectionPoint.transectOffset);
			break;
			
		case FORMAT_FIELD_MILEAGE:
			strFieldText = TextFormat.formatDefault(sectionPoint.mileage);
			break;
			
		case FORMAT_FIELD_OFFSET:
			strFieldText = TextFormat.formatDefault(sectionPoint.offset);
			break;
			
		case FORMAT_FIELD_CENTER_NORTH:
			strFieldText = TextFormat.formatDefault(sectionPoint.centerNorth);
			break;
			
		case FORMAT_FIELD_CENTER_EAST:
			strFieldText = TextFormat.formatDefault(sectionPoint.centerEast);
			break;
			
		case FORMAT_FIELD_CENTER_HEIGHT:
			strFieldText = TextFormat.formatDefault(sectionPoint.centerHeight);
			break;
			
		case FORMAT_FIELD_TRANSECT_MID_HEIGHT:
			strFieldText = TextFormat.formatDefault(fMiddleHeight);
			break;
			
		case FORMAT_FIELD_TRANSECT_DIFF_HEIGHT:
			// Height of the point above the section centre passed in by the caller; for example z
			// = 12.5 with fMiddleHeight = 10.0 gives 2.5.
			strFieldText = TextFormat.formatDefault(sectionPoint.point.z - fMiddleHeight);
			break;
			
		case FORMAT_FIELD_TRANSECT_V_OFFSET:
			strFieldText = TextFormat.formatDefault(sectionPoint.transectVOffset);
			break;
			
		case FORMAT_FIELD_TRANSECT_DIFF_NORTH:
			// Coordinate differences are taken against the centre values stored on the point
			// itself, not against the merged centre point.
			strFieldText = TextFormat.formatDefault(sectionPoint.point.x - sectionPoint.centerNorth);
			break;
			
		case FORMAT_FIELD_TRANSECT_DIFF_EAST:
			strFieldText = TextFormat.formatDefault(sectionPoint.point.y - sectionPoint.centerEast);
			break;
			
		case FORMAT_FIELD_HEIGHT_DIFF:
			// Unlike DIFF_HEIGHT this uses the stored centerHeight, so the two fields can differ
			// when the merged centre z was interpolated or averaged.
			strFieldText = TextFormat.formatDefault(sectionPoint.point.z - sectionPoint.centerHeight);
			break;
			
		// Any other field falls through and leaves the text empty.
		default:
			break;
		}

		return strFieldText;
	}
	
	//是否支持 层 字段
	@Override
	public boolean supportsLayerField(int eFormatType)
	{
		// Only the DH, HD and DH_TXT transect types report a layer field; all other types,
		// including template-driven ones, return false.
		switch (FormatType2.fromValue(eFormatType))
		{
		case FormatType_Transect_DH:
		case FormatType_Transect_HD:
		case FormatType_Transect_DH_TXT:
			return true;

		default:
			return false;
		}
	}

	//是否支持 测站 字段
	@Override
	public boolean supportsStationField(int eFormatType)
	{
		// The seven listed types, which all have dedicated exporters, report no station field.
		// Every other type returns true, which also keeps validateValue's default branch from
		// forcing metres for them.
		switch (FormatType2.fromValue(eFormatType))
		{
		case FormatType_Transect_DH:
		case FormatType_Transect_TZ:
		case FormatType_Transect_SOUTH:
		case FormatType_Transect_HD:
		case FormatType_Transect_DH_TXT:		
		case FormatType_Transect_TXT:
		case FormatType_Transect_REPORT_XLS:
			return false;

		default:
			return true;
		}
	}
	
	/**
	 * Returns false for HD, TXT and REPORT_XLS. For types that reach validateValue's default
	 * branch, a false here makes that branch switch on editable mode, and that mode turns on
	 * offset sorting.
	 */
	@Override
	public boolean supportsStyleField(int eFormatType)
	{
		switch (FormatType2.fromValue(eFormatType))
		{
		case FormatType_Transect_HD:
		case FormatType_Transect_TXT:
		case FormatType_Transect_REPORT_XLS:
			return false;

		default:
			return true;
		}
	}

	/**
	 * Accepts no parameter edits: the index and value are ignored and false is returned every
	 * time.
	 */
	@Override
	public boolean applyValue(int nIndex, String param)
	{
		return false;
	}

	/**
	 * Builds a fresh list on each call, so callers may modify it. The order here is the order in
	 * which the selectable columns are offered.
	 */
	@Override
	public ArrayList<FormatField> getColumns()
	{
		ArrayList<FormatField> fieldList = new ArrayList<FormatField>();
		fieldList.add(FormatField.FORMAT_FIELD_TRANSECT_MILEAGE);
		fieldList.add(FormatField.FORMAT_FIELD_TRANSECT_OFFSET);
		fieldList.add(FormatField.FORMAT_FIELD_NAME);
		fieldList.add(FormatField.FORMAT_FIELD_CODE);
		fieldList.add(FormatField.FORMAT_FIELD_NORTH);
		fieldList.add(FormatField.FORMAT_FIELD_EAST);
		fieldList.add(FormatField.FORMAT_FIELD_ELEVATION);
		fieldList.add(FormatField.FORMAT_FIELD_MILEAGE);
		fieldList.add(FormatField.FORMAT_FIELD_OFFSET);
		fieldList.add(FormatField.FORMAT_FIELD_CENTER_NORTH);
		fieldList.add(FormatField.FORMAT_FIELD_CENTER_EAST);
		fieldList.add(FormatField.FORMAT_FIELD_TRANSECT_MID_HEIGHT);
		fieldList.add(FormatField.FORMAT_FIELD_TRANSECT_DIFF_HEIGHT);
		fieldList.add(FormatField.FORMAT_FIELD_TRANSECT_V_OFFSET);
		fieldList.add(FormatField.FORMAT_FIELD_TRANSECT_DIFF_NORTH);
		fieldList.add(FormatField.FORMAT_FIELD_TRANSECT_DIFF_EAST);
		return fieldList;
	}

	/**
	 * Reads every stakeout road point, converts it into a TransectPoint and writes the chosen
	 * format to strFilename. It returns the exporter's result, or false when the database holds no
	 * such points.
	 */
	@Override
	public boolean validateValue(int eFormatType, String strFilename)
	{
		SoftwareSettings.getInstance().getDefaultTextEncoding();

		ProjectDatabase projectDatabase = ProjectDatabase.getInstance();
		ArrayList<PointRecord> arraySurveySection = projectDatabase.getStakeoutRoadPoints();
		// With no points nothing is written and no existing file is touched.
		if (arraySurveySection.size() <= 0)
			return false;
		
		ArrayList<TransectPoint> arraySection = new ArrayList<TransectPoint>();
		for (int i = 0; i < arraySurveySection.size(); ++i)
		{
			PointRecord pointRecord = arraySurveySection.get(i);
			
			// getNeCoord supplies the north, east and height values copied into point.x, point.y
			// and point.z below.
			tagNEhCoord neh = pointRecord.getNeCoord();
			
			TransectPoint sectionPoint = new TransectPoint();
			sectionPoint.point.name = pointRecord.name;
			sectionPoint.point.code = pointRecord.code;
			sectionPoint.point.x = neh.getNorth();
			sectionPoint.point.y = neh.getEast();
			sectionPoint.point.z = neh.getHeight();
			// A point counts as a centre point only when its stakeout type is
			// TYPE_ROAD_TRANSECT_MID. All others are side points, classified later by the sign of
			// offset.
			sectionPoint.isMiddle = (pointRecord.stakeoutData.type == StakeoutType.TYPE_ROAD_TRANSECT_MID);
			sectionPoint.transectMileage = pointRecord.stakeoutData.transectMileage;
			sectionPoint.transectOffset = pointRecord.stakeoutData.transectOffset;
			sectionPoint.transectVOffset = pointRecord.stakeoutData.transectVOffset;
			sectionPoint.mileage = pointRecord.stakeoutData.mileage;
			sectionPoint.offset = pointRecord.stakeoutData.offset;
			sectionPoint.centerNorth = pointRecord.stakeoutData.centerNorth;
			sectionPoint.centerEast = pointRecord.stakeoutData.centerEast;
			sectionPoint.centerHeight = pointRecord.stakeoutData.centerHeight;
			arraySection.add(sectionPoint);
		}

		boolean bRet = false;

		// Each listed type has a hard-coded exporter. Any other value goes to the template
		// exporter, which reads its columns from the matching preset setting.
		switch (FormatType2.fromValue(eFormatType))
		{
		case FormatType_Transect_DH:
			bRet = exportDhFormat(arraySection, strFilename);
			break;

		case FormatType_Transect_DH_TXT:
			bRet = exportDhTxtFormat(arraySection, strFilename);
			break;

		case FormatType_Transect_SOUTH:
			bRet = exportSouthFormat(arraySection, strFilename);
			break;

		case FormatType_Transect_TZ:
			bRet = exportTzFormat(arraySection, strFilename);
			break;

		case FormatType_Transect_HD:
			bRet = exportHdFormat(arraySection, strFilename);
			break;

		case FormatType_Transect_TXT:
			bRet = exportTxtFormat(arraySection, strFilename);
			break;

		case FormatType_Transect_REPORT_XLS:
			bRet = exportXlsFormat(arraySection, strFilename);
			break;

		case FormatType_Transect_REPORT_CSV:
			bRet = exportCsvFormat(arraySection, strFilename);
			break;

		default:
			// These setters change state on the singleton before the template export, and that
			// state stays in effect for later exports too.
			if (!supportsStationField(eFormatType))
			{
				setLengthUnit(UnitType.UNIT_TYPE_METER);
			}
			if (!supportsStyleField(eFormatType))
			{
				// Editable mode makes exportWithTemplate sort each section's points by offset
				// instead of keeping database order.
				setEditable(true);
			}
			// findItemById must return a setting for this type, because exportWithTemplate
			// dereferences it without a null check.
			bRet = exportWithTemplate(arraySection, strFilename, findItemById(eFormatType));
			break;
		}

		return bRet;
	}
	
	/**
	 * Builds exactly one centre point per distinct mileage, in first-seen order. Because every
	 * mileage comes from at least one input point, the output is empty only when the input is
	 * empty. A centre point is, in order of preference: the average of all measured centre points;
	 * a point interpolated between the nearest left and right side points; or the single nearest
	 * side point. Returned elements can be the same objects held in arraySection, not copies.
	 */
	private ArrayList<TransectPoint> mergeByMileage(ArrayList<TransectPoint> arraySection)
	{
		ArrayList<TransectPoint> arraySectionMerge = new ArrayList<TransectPoint>();

		ArrayList<Double> arrayMileage = new ArrayList<Double>();
		
		for (int i = 0; i < arraySection.size(); ++i)
		{
			TransectPoint section_i = arraySection.get(i);

			boolean bExist = false;
			for (int j = 0; j < arrayMileage.size(); ++j)
			{
				// Mileages within 0.0001 are treated as equal, so 100.00005 and 100.0 form one
				// section, and the first value seen becomes the key.
				if (Math.abs(arrayMileage.get(j) - section_i.transectMileage) < 0.0001)
				{
					bExist = true;
					break;
				}
			}
			
			if (!bExist)
			{
				arrayMileage.add(section_i.transectMileage);
			}
		}
		
		for (int i = 0; i < arrayMileage.size(); ++i)
		{
			//横断面合并
			double fMileage = arrayMileage.get(i);
			// Collects centre points and tracks the nearest side point on each side for one
			// mileage; the lists are rebuilt for each distinct mileage.
			ArrayList<TransectPoint>	arrayMiddlePoint	= new ArrayList<TransectPoint>();
			TransectPoint nearLeftPoint = null;
			TransectPoint nearRightPoint = null;
			for (int j = 0; j < arraySection.size(); ++j)
			{
				TransectPoint section_j = arraySection.get(j);
				// Points whose mileage differs from the key by more than the tolerance belong to
				// another section.
				if (Math.abs(section_j.transectMileage - fMileage) > 0.0001)
				{
					continue;
				}
				
				// Classification order matters: centre points are taken first whatever their
				// offset; of the rest, offset > 0 is right and offset ≤ 0, including exactly 0, is
				// left.
				if (section_j.isMiddle)
				{
					arrayMiddlePoint.add(section_j);
				}
				else if (section_j.offset > 0.0)
				{
					// Keeps the right point with the smallest absolute offset; on a tie the
					// earlier point stays.
					if (null == nearRightPoint || Math.abs(nearRightPoint.offset) > Math.abs(section_j.offset))
					{
						nearRightPoint = section_j;
					}
				}
				else
				{
					// Same rule for the left side. Offsets here are still signed, since the
					// exporters make them positive only after merging.
					if (null == nearLeftPoint || Math.abs(nearLeftPoint.offset) > Math.abs(section_j.offset))
					{
						nearLeftPoint = section_j;
					}
				}
			}
			
			//如果没有实测中线点,自动插值增加一个
			if (arrayMiddlePoint.size() <= 0)
			{
				// Interpolation runs only when both sides exist. A right point always has offset >
				// 0, so the sum of absolute offsets in the divisor is never zero. With only one
				// side, that side's nearest point itself becomes the centre, keeping its own
				// offset.
				if (null != nearLeftPoint && null != nearRightPoint)
				{
					// The interpolated point gets a zero transect offset and mileage. Its isMiddle
					// flag is not set here, so it keeps whatever TransectPoint gives it by
					// default.
					TransectPoint sectionPoint = new TransectPoint();
					sectionPoint.transectMileage = nearLeftPoint.transectMileage;
					sectionPoint.transectOffset = 0;
					sectionPoint.transectVOffset = 0;
					sectionPoint.mileage = 0;
					
					// The recorded offset snaps to a side only when that side is more than five
					// times closer. For example, left −0.5 and right 3.0 gives 2.5 < 3.0, so the
					// offset becomes −0.5. Left −2 and right 6 gives 0.
					if (Math.abs(nearLeftPoint.offset) * 5 < Math.abs(nearRightPoint.offset))
						sectionPoint.offset = nearLeftPoint.offset;
					else if (Math.abs(nearLeftPoint.offset) > Math.abs(nearRightPoint.offset) * 5)
						sectionPoint.offset = nearRightPoint.offset;
					else
						sectionPoint.offset = 0;
					
					// Centre reference coordinates are taken from the left neighbour, not averaged
					// with the right one.
					sectionPoint.centerNorth = nearLeftPoint.centerNorth;
					sectionPoint.centerEast = nearLeftPoint.centerEast;
					sectionPoint.centerHeight = nearLeftPoint.centerHeight;
					
					// Linear interpolation at fraction |L| / (|L| + |R|) from the left point. For
					// left offset −2 at z 10 and right offset 6 at z 14, the fraction is 2/8 =
					// 0.25, so z = 10 + 4 × 0.25 = 11; x and y use the same fraction.
					sectionPoint.point.x = nearLeftPoint.point.x + (nearRightPoint.point.x - nearLeftPoint.point.x) * Math.abs(nearLeftPoint.offset) / (Math.abs(nearLeftPoint.offset) + Math.abs(nearRightPoint.offset));
					sectionPoint.point.y = nearLeftPoint.point.y + (nearRightPoint.point.y - nearLeftPoint.point.y) * Math.abs(nearLeftPoint.offset) / (Math.abs(nearLeftPoint.offset) + Math.abs(nearRightPoint.offset));
					sectionPoint.point.z = nearLeftPoint.point.z + (nearRightPoint.point.z - nearLeftPoint.point.z) * Math.abs(nearLeftPoint.offset) / (Math.abs(nearLeftPoint.offset) + Math.abs(nearRightPoint.offset));
					
					arrayMiddlePoint.add(sectionPoint);
				}
				else if (null != nearLeftPoint)
					arrayMiddlePoint.add(nearLeftPoint);
				else if (null != nearRightPoint)
					arrayMiddlePoint.add(nearRightPoint);
			}
			
			// A single candidate is added as the same object; when it is a side point it also
			// stays in arraySection and is later found among that section's side points.
			if (arrayMiddlePoint.size() == 1)
			{
				arraySectionMerge.add(arrayMiddlePoint.get(0));
			}
			else
			{
				// Two or more measured centre points are averaged into a new point with zero
				// offsets. For example, z values 10.0 and 10.4 give 10.2. Mileage and centre
				// reference values come from the first of them.
				TransectPoint sectionPointMerge = new TransectPoint();
				sectionPointMerge.isMiddle = true;
				for (int k = 0; k < arrayMiddlePoint.size(); ++k)
				{
					TransectPoint sectionPoint = arrayMiddlePoint.get(k);
					if (0 == k)
					{
						sectionPointMerge.transectMileage = sectionPoint.transectMileage;
						sectionPointMerge.transectOffset = 0;
						sectionPointMerge.transectVOffset = 0;
						sectionPointMerge.mileage = 0;
						sectionPointMerge.offset = 0;
						sectionPointMerge.centerNorth = sectionPoint.centerNorth;
						sectionPointMerge.centerEast = sectionPoint.centerEast;
						sectionPointMerge.centerHeight = sectionPoint.centerHeight;
						
						sectionPointMerge.point.x = 0;
						sectionPointMerge.point.y = 0;
						sectionPointMerge.point.z = 0;
					}
					// Each term is divided by the count before adding; starting from zero set at k
					// == 0 this sums to the arithmetic mean.
					sectionPointMerge.point.x += sectionPoint.point.x / arrayMiddlePoint.size();
					sectionPointMerge.point.y += sectionPoint.point.y / arrayMiddlePoint.size();
					sectionPointMerge.point.z += sectionPoint.point.z / arrayMiddlePoint.size();
				}
				arraySectionMerge.add(sectionPointMerge);
			}
		}
		
		return arraySectionMerge;
	}
	

	/**
	 * Sorts the list in place by signed offset, ascending, with a pairwise exchange sort of n²
	 * cost. A null list or one with fewer than two items is left alone. Equal offsets may change
	 * their relative order.
	 */
	private void sortByOffset(ArrayList<TransectPoint> arraySectionSub)
	{
		if (null == arraySectionSub || arraySectionSub.size() <= 1)
		{
			return;
		}
		
		for (int j = 0; j < (arraySectionSub.size() - 1); ++j)
		{
			for (int k = j + 1; k < arraySectionSub.size(); ++k)
			{
				// Swaps whenever a later item has a smaller offset, so after pass j the smallest
				// remaining offset sits at index j.
				if (arraySectionSub.get(k).offset < arraySectionSub.get(j).offset)
				{
					TransectPoint sectionPointTemp = arraySectionSub.get(j);
					
					arraySectionSub.set(j, arraySectionSub.get(k));
					arraySectionSub.set(k, sectionPointTemp);
				}
			}
		}
	}

	@Override
	public FormatType getFormatType()
	{
		return FormatType.FORMAT_TYPE_TRANSECT_EXPORT;
	}

	@Override
	public FunctionType getFunctionType()
	{
		return FunctionType.TYPE_FUNCTION_FORMAT_TRANSECT_EXPORT;
	}

	/**
	 * Writes an optional header and then data rows whose columns come from
	 * formatSetting.parseFields, each row ending in CRLF. In reversed mode only the merged centre
	 * points are written. Otherwise every raw point is written, grouped by merged section, with
	 * the section's merged z used as the centre height. Returns false when nothing merges or the
	 * file cannot be opened; otherwise it commits and returns true.
	 */
	protected boolean exportWithTemplate(ArrayList<TransectPoint> arraySection, String strFilename, FormatSetting formatSetting)
	{
		ArrayList<TransectPoint> arraySectionMerge = mergeByMileage(arraySection);
		if (arraySectionMerge.size() <= 0)
			return false;

		// The writer is opened only after the merge check, so an empty input never creates or
		// truncates the target file.
		SafeFileWriter fileWriter = new SafeFileWriter(strFilename);
		if (!fileWriter.openForWrite())
		{
			return false;
		}

		String strDefaultTextEncoding = SoftwareSettings.getInstance().getDefaultTextEncoding();
		// The parsed field list fixes column order for both the header and every data row.
		ArrayList<FormatField> fieldList = formatSetting.parseFields();

		//表头
		if (formatSetting.hasHeader)
		{
			// Header cells are the field enum names, escaped against the current separator.
			String strLine = "";
			for (int i = 0; i < fieldList.size(); ++i)
			{
				if (!strLine.isEmpty())
					strLine += formatSetting.separator.getSeparator();

				String strFieldText = TextFormat.escapeField(fieldList.get(i).toString(), formatSetting.separator.getSeparator());
				// With separator TYPE_4 every cell is padded by the %15s pattern to at least 15
				// characters, right-aligned, so "12.5" gets 11 leading spaces.
				if (formatSetting.separator == SeparatorType.TYPE_4)
					strLine += TextFormat.format2("%15s", strFieldText);
				else
					strLine += strFieldText;
			}
			fileWriter.writeStringWithCharset(strLine + "\r\n", strDefaultTextEncoding);
		}

		if (isReversed())
		{
			//仅输出合并后的中桩点
			for (int i = 0; i < arraySectionMerge.size(); ++i)
			{
				// Because each centre point is passed its own z as the centre height, MID_HEIGHT
				// equals its elevation and DIFF_HEIGHT is 0 in this mode.
				String strLine = "";
				for (int j = 0; j < fieldList.size(); ++j)
				{
					if (j != 0)
						strLine += formatSetting.separator.getSeparator();

					String strFieldText = TextFormat.escapeField(fieldValue(arraySectionMerge.get(i), arraySectionMerge.get(i).point.z, fieldList.get(j)), formatSetting.separator.getSeparator());
					if (formatSetting.separator == SeparatorType.TYPE_4)
						strLine += TextFormat.format2("%15s", strFieldText);
					else
						strLine += strFieldText;
				}
				fileWriter.writeStringWithCharset(strLine + "\r\n", strDefaultTextEncoding);
			}
		}
		else
		{
			// One list is reused across sections and cleared before each one.
			ArrayList<TransectPoint>	arraySectionSub = new ArrayList<TransectPoint>();
			for (int i = 0; i < arraySectionMerge.size(); ++i)
			{
				TransectPoint sectionPointMerge = arraySectionMerge.get(i);

				arraySectionSub.clear();
				for (int j = 0; j < arraySection.size(); ++j)
				{
					TransectPoint sectionPoint_j = arraySection.get(j);
					// Unlike the dedicated exporters, this grouping keeps centre points as well,
					// so measured centre points appear as ordinary rows.
					if (Math.abs(sectionPoint_j.transectMileage - sectionPointMerge.transectMileage) < 0.0001)
					{
						arraySectionSub.add(sectionPoint_j);
					}
				}

				// Without editable mode, rows keep the order in which the database returned the
				// points.
				if (isEditable())
					sortByOffset(arraySectionSub);

				for (int j = 0; j < arraySectionSub.size(); ++j)
				{
					String strLine = "";
					for (int k = 0; k < fieldList.size(); ++k)
					{
						if (k != 0)
							strLine += formatSetting.separator.getSeparator();

						// Every row of a section is measured against the merged centre z, so
						// DIFF_HEIGHT is relative to the same reference for the whole section.
						String strFieldText = TextFormat.escapeField(fieldValue(arraySectionSub.get(j), sectionPointMerge.point.z, fieldList.get(k)), formatSetting.separator.getSeparator());
						if (formatSetting.separator == SeparatorType.TYPE_4)
							strLine += TextFormat.format2("%15s", strFieldText);
						else
							strLine += strFieldText;
					}
					fileWriter.writeStringWithCharset(strLine + "\r\n", strDefaultTextEncoding);
				}
			}
		}

		// Commit is reached only on the success path; the early returns above leave without
		// committing.
		fileWriter.commit();

		return true;
	}

	/**
	 * Writes two sibling files by replacing the last three characters of strFilename: a .dmx file
	 * with one "mileage centre-height" line per merged section, and a .hdm file with, for each
	 * section, a mileage line, a left-side line and a right-side line. strFilename must end in a
	 * three-character extension; for example "road.xyz" gives "road.hdm" and "road.dmx".
	 */
	protected boolean exportDhFormat(ArrayList<TransectPoint> arraySection, String strFilename)
	{
		String strFileDh = strFilename.substring(0, strFilename.length() - 3) + "hdm";
		String strFileDmx = strFilename.substring(0, strFilename.length() - 3) + "dmx";

		File fileDh = new File(strFileDh);
		// Old output is deleted before the merge check, so an empty export still removes any
		// earlier files of both names.
		if (fileDh.exists())
			fileDh.delete();

		File fileDmx = new File(strFileDmx);
		if (fileDmx.exists())
			fileDmx.delete();
		
		ArrayList<TransectPoint> arraySectionMerge = mergeByMileage(arraySection);
		if (arraySectionMerge.size() <= 0)
			return false;

		SafeFileWriter fileWriterDmx = new SafeFileWriter(strFileDmx);
		if (!fileWriterDmx.openForWrite())
		{
			return false;
		}
		
		String strDefaultTextEncoding = SoftwareSettings.getInstance().getDefaultTextEncoding();
		
		//横断面高差坐标文件
		for (int i = 0; i < arraySectionMerge.size(); ++i)
		{
			TransectPoint sectionPointMerge = arraySectionMerge.get(i);
			
			// Both values have three decimals; mileage 1250.5 with centre z 32.1 gives "1250.500
			// 32.100".
			String strText = TextFormat.format2("%.3f %.3f\r\n", sectionPointMerge.transectMileage, sectionPointMerge.point.z);
			
			fileWriterDmx.writeStringWithCharset(strText, strDefaultTextEncoding);
		}

		// The .dmx file is committed before the .hdm file is opened, so a failure to open the
		// second file returns false with the first already written.
		fileWriterDmx.commit();

		//横断面高差文件
		SafeFileWriter fileWriterDh = new SafeFileWriter(strFileDh);
		if (!fileWriterDh.openForWrite())
		{
			return false;
		}

		ArrayList<TransectPoint>	arraySectionLeft = new ArrayList<TransectPoint>();
		ArrayList<TransectPoint>	arraySectionRight = new ArrayList<TransectPoint>();
		strDefaultTextEncoding = SoftwareSettings.getInstance().getDefaultTextEncoding();
		for (int i = 0; i < arraySectionMerge.size(); ++i)
		{
			TransectPoint sectionPointMerge = arraySectionMerge.get(i);

			arraySectionLeft.clear();
			arraySectionRight.clear();
			for (int j = 0; j < arraySection.size(); ++j)
			{
				TransectPoint sectionPoint_j = arraySection.get(j);
				
				// Centre points and points from other sections are skipped; only side points of
				// this mileage are split.
				if (sectionPoint_j.isMiddle || Math.abs(sectionPoint_j.transectMileage - sectionPointMerge.transectMileage) >= 0.0001)
				{
					continue;
				}
				
				if (sectionPoint_j.offset > 0.0)
				{
					arraySectionRight.add(sectionPoint_j);
				}
				else
				{
					// The absolute value is written back into the shared point, so from here on
					// left offsets read as positive distances.
					sectionPoint_j.offset = Math.abs(sectionPoint_j.offset);
					arraySectionLeft.add(sectionPoint_j);
				}
			}
			
			// The mileage line, and both side lines after it, are written for every merged
			// section, even one with no side points.
			fileWriterDh.writeStringWithCharset(TextFormat.format2("%.3f\r\n", sectionPointMerge.transectMileage), strDefaultTextEncoding);
			
			String	strSectionValue = "";
			double	fOffsetValue    = 0.0;
			double	fHeightValue    = 0.0;
			
			//左侧
			if (arraySectionLeft.size() > 0)
			{
				if (isEditable())
					sortByOffset(arraySectionLeft);
				
				// Each side line starts with its point count, then the first point's offset and
				// its height above the merged centre.
				strSectionValue = TextFormat.format2("%d ", arraySectionLeft.size());
				strSectionValue += TextFormat.format2("%.3f %.3f ", arraySectionLeft.get(0).offset, arraySectionLeft.get(0).point.z - sectionPointMerge.point.z);
			}
			
			for (int j = 1; j < arraySectionLeft.size(); ++j)
			{
				// Scale 1 writes each later point as offset and height relative to the centre;
				// scale 0 writes increments from the previous point. For left points at offsets 2
				// and 5, z 11 and 13, centre 10: scale 1 gives "2 2.000 1.000 5.000 3.000", scale
				// 0 gives "2 2.000 1.000 3.000 2.000".
				if (1 == getScale())	// 0 ： 坐标差值       1 ： 偏距高差
				{
					fHeightValue = arraySectionLeft.get(j).point.z - sectionPointMerge.point.z;
					fOffsetValue = arraySectionLeft.get(j).offset;
				}
				else
				{
					fHeightValue = arraySectionLeft.get(j).point.z - arraySectionLeft.get(j - 1).point.z;
					fOffsetValue = arraySectionLeft.get(j).offset - arraySectionLeft.get(j - 1).offset;
				}
				strSectionValue += TextFormat.format2("%.3f %.3f ", fOffsetValue, fHeightValue);
			}
			// An empty side still produces a line holding only CRLF, which keeps three lines per
			// section.
			fileWriterDh.writeStringWithCharset(strSectionValue + "\r\n", strDefaultTextEncoding);
			
			//右侧
			strSectionValue = "";
			// Right offsets are already positive, so they are written without conversion.
			if (arraySectionRight.size() > 0)
			{
				if (isEditable())
					sortByOffset(arraySectionRight);
				
				strSectionValue = TextFormat.format2("%d ", arraySectionRight.size());
				strSectionValue += TextFormat.format2("%.3f %.3f ", arraySectionRight.get(0).offset, arraySectionRight.get(0).point.z - sectionPointMerge.point.z);
			}
			
			for (int j = 1; j < arraySectionRight.size(); ++j)
			{
				if (1 == getScale())
				{
					fHeightValue = arraySectionRight.get(j).point.z - sectionPointMerge.point.z;
					fOffsetValue = arraySectionRight.get(j).offset;
				}
				else if (0 == getScale())
				{
					fHeightValue = arraySectionRight.get(j).point.z - arraySectionRight.get(j - 1).point.z;
					fOffsetValue = arraySectionRight.get(j).offset - arraySectionRight.get(j - 1).offset;
				}
				strSectionValue += TextFormat.format2("%.3f %.3f ", fOffsetValue, fHeightValue);
			}
			fileWriterDh.writeStringWithCharset(strSectionValue + "\r\n", strDefaultTextEncoding);
		}
		
		fileWriterDh.commit();

		return true;
	}

	/**
	 * Same two-file layout as the DH export, but the section file gets a .txt extension. Merged
	 * sections are first sorted by ascending mileage. Side points lying at the merged centre's own
	 * offset are also left out of the side lines.
	 */
	protected boolean exportDhTxtFormat(ArrayList<TransectPoint> arraySection, String strFilename)
	{
		String strFileTxt = strFilename.substring(0, strFilename.length() - 3) + "txt";
		String strFileDmx = strFilename.substring(0, strFilename.length() - 3) + "dmx";

		File fileTxt = new File(strFileTxt);
		if (fileTxt.exists())
			fileTxt.delete();

		File fileDmx = new File(strFileDmx);
		if (fileDmx.exists())
			fileDmx.delete();
		
		ArrayList<TransectPoint> arraySectionMerge = mergeByMileage(arraySection);
		if (arraySectionMerge.size() <= 0)
			return false;
		
		//按桩号排序
		for (int j = 0; j < (arraySectionMerge.size() - 1); ++j)
		{
			// Exchange sort by mileage on the merged list, in place, so both output files list
			// sections from lowest to highest mileage.
			for (int k = j + 1; k < arraySectionMerge.size(); ++k)
			{
				if (arraySectionMerge.get(k).transectMileage < arraySectionMerge.get(j).transectMileage)
				{
					TransectPoint sectionPointTemp = arraySectionMerge.get(j);
					
					arraySectionMerge.set(j, arraySectionMerge.get(k));
					arraySectionMerge.set(k, sectionPointTemp);
				}
			}
		}

		SafeFileWriter fileWriterDmx = new SafeFileWriter(strFileDmx);
		if (!fileWriterDmx.openForWrite())
		{
			return false;
		}

		String strDefaultTextEncoding = SoftwareSettings.getInstance().getDefaultTextEncoding();
		
		//横断面高差坐标文件
		for (int i = 0; i < arraySectionMerge.size(); ++i)
		{
			TransectPoint sectionPointMerge = arraySectionMerge.get(i);
			
			String strText = TextFormat.format2("%.3f %.3f\r\n", sectionPointMerge.transectMileage, sectionPointMerge.point.z);
			
			fileWriterDmx.writeStringWithCharset(strText, strDefaultTextEncoding);
		}
		
		fileWriterDmx.commit();

		//横断面高差文件
		SafeFileWriter fileWriterTxt = new SafeFileWriter(strFileTxt);
		if (!fileWriterTxt.openForWrite())
		{
			return false;
		}

		ArrayList<TransectPoint>	arraySectionLeft = new ArrayList<TransectPoint>();
		ArrayList<TransectPoint>	arraySectionRight = new ArrayList<TransectPoint>();
		strDefaultTextEncoding = SoftwareSettings.getInstance().getDefaultTextEncoding();
		for (int i = 0; i < arraySectionMerge.size(); ++i)
		{
			TransectPoint sectionPointMerge = arraySectionMerge.get(i);

			arraySectionLeft.clear();
			arraySectionRight.clear();
			for (int j = 0; j < arraySection.size(); ++j)
			{
				TransectPoint sectionPoint_j = arraySection.get(j);
				
				// The third test drops any side point within 0.0001 of the merged centre's offset.
				// When the centre fell back to a single side point (offset −0.3, say), that point
				// is not listed again; when the merged offset is 0, points at offset 0 are dropped
				// as well.
				if (sectionPoint_j.isMiddle 
						|| Math.abs(sectionPoint_j.transectMileage - sectionPointMerge.transectMileage) >= 0.0001
						|| Math.abs(sectionPoint_j.offset - sectionPointMerge.offset) < 0.0001)
				{
					continue;
				}
				
				if (sectionPoint_j.offset > 0.0)
				{
					arraySectionRight.add(sectionPoint_j);
				}
				else
				{
					sectionPoint_j.offset = Math.abs(sectionPoint_j.offset);
					arraySectionLeft.add(sectionPoint_j);
				}
			}
			
			String strSectionValue = "";
			double	fOffsetValue    = 0.0;
			double	fHeightValue    = 0.0;
			
			// The mileage line is written even when both sides end up empty, as in the DH export.
			fileWriterTxt.writeStringWithCharset(TextFormat.format2("%.3f\r\n", sectionPointMerge.transectMileage), strDefaultTextEncoding);
			
			//左侧
			if (arraySectionLeft.size() > 0)
			{
				if (isEditable())
					sortByOffset(arraySectionLeft);
				
				strSectionValue = TextFormat.format2("%d ", arraySectionLeft.size());
				strSectionValue += TextFormat.format2("%.3f %.3f ", arraySectionLeft.get(0).offset, arraySectionLeft.get(0).point.z - sectionPointMerge.point.z);
			}

			for (int j = 1; j < arraySectionLeft.size(); ++j)
			{
				if (1 == getScale())	// 0 ： 坐标差值       1 ： 偏距高差
				{
					fHeightValue = arraySectionLeft.get(j).point.z - sectionPointMerge.point.z;
					fOffsetValue = arraySectionLeft.get(j).offset;
				}
				else
				{
					fHeightValue = arraySectionLeft.get(j).point.z - arraySectionLeft.get(j - 1).point.z;
					fOffsetValue = arraySectionLeft.get(j).offset - arraySectionLeft.get(j - 1).offset;
				}
				strSectionValue += TextFormat.format2("%.3f %.3f ", fOffsetValue, fHeightValue);
			}

			fileWriterTxt.writeStringWithCharset(strSectionValue + "\r\n", strDefaultTextEncoding);
			
			//右侧
			strSectionValue     = "";
			
			if (arraySectionRight.size() > 0)
			{
				if (isEditable())
					sortByOffset(arraySectionRight);

				strSectionValue = TextFormat.format2("%d ", arraySectionRight.size());
				strSectionValue += TextFormat.format2("%.3f %.3f ", arraySectionRight.get(0).offset, arraySectionRight.get(0).point.z - sectionPointMerge.point.z);
			}

			for (int j = 1; j < arraySectionRight.size(); ++j)
			{
				if (1 == getScale())
				{
					fHeightValue = arraySectionRight.get(j).point.z - sectionPointMerge.point.z;
					fOffsetValue = arraySectionRight.get(j).offset;
				}
				else if (0 == getScale())
				{
					fHeightValue = arraySectionRight.get(j).point.z - arraySectionRight.get(j - 1).point.z;
					fOffsetValue = arraySectionRight.get(j).offset - arraySectionRight.get(j - 1).offset;
				}
				strSectionValue += TextFormat.format2("%.3f %.3f ", fOffsetValue, fHeightValue);
			}
			fileWriterTxt.writeStringWithCharset(strSectionValue + "\r\n", strDefaultTextEncoding);
		}
		
		fileWriterTxt.commit();

		return true;
	}

	/**
	 * Writes comma-separated .dmx and .hdm siblings derived from strFilename the same way as the
	 * DH export. Here the side lines carry absolute elevations rather than heights above the
	 * centre. A section with no side points is left out of the .hdm file, but it still appears in
	 * the .dmx file.
	 */
	protected boolean exportTzFormat(ArrayList<TransectPoint> arraySection, String strFilename)
	{
		String strFileTz_Hdm = strFilename.substring(0, strFilename.length() - 3) + "hdm";
		String strFileTz_Dmx = strFilename.substring(0, strFilename.length() - 3) + "dmx";

		File fileTz_Hdm = new File(strFileTz_Hdm);
		if (fileTz_Hdm.exists())
			fileTz_Hdm.delete();

		File fileTz_Dmx = new File(strFileTz_Dmx);
		if (fileTz_Dmx.exists())
			fileTz_Dmx.delete();
		
		ArrayList<TransectPoint> arraySectionMerge = mergeByMileage(arraySection);
		if (arraySectionMerge.size() <= 0)
			return false;

		SafeFileWriter fileWriterDmx = new SafeFileWriter(strFileTz_Dmx);
		if (!fileWriterDmx.openForWrite())
		{
			return false;
		}

		String strDefaultTextEncoding = SoftwareSettings.getInstance().getDefaultTextEncoding();
		
		//横断面高差坐标文件
		for (int i = 0; i < arraySectionMerge.size(); ++i)
		{
			TransectPoint sectionPointMerge = arraySectionMerge.get(i);
			
			// Comma-separated variant of the centre line, for example "1250.500,32.100".
			String strText = TextFormat.format2("%.3f,%.3f\r\n", sectionPointMerge.transectMileage, sectionPointMerge.point.z);
			
			fileWriterDmx.writeStringWithCharset(strText, strDefaultTextEncoding);
		}
		
		fileWriterDmx.commit();

		//横断面高差文件
		SafeFileWriter fileWriterTz_Hdm = new SafeFileWriter(strFileTz_Hdm);
		if (!fileWriterTz_Hdm.openForWrite())
		{
			return false;
		}

		ArrayList<TransectPoint>	arraySectionLeft = new ArrayList<TransectPoint>();
		ArrayList<TransectPoint>	arraySectionRight = new ArrayList<TransectPoint>();
		for (int i = 0; i < arraySectionMerge.size(); ++i)
		{
			TransectPoint sectionPointMerge = arraySectionMerge.get(i);

			arraySectionLeft.clear();
			arraySectionRight.clear();
			for (int j = 0; j < arraySection.size(); ++j)
			{
				TransectPoint sectionPoint_j = arraySection.get(j);
				
				if (sectionPoint_j.isMiddle || Math.abs(sectionPoint_j.transectMileage - sectionPointMerge.transectMileage) >= 0.0001)
				{
					continue;
				}
				
				if (sectionPoint_j.offset > 0.0)
				{
					arraySectionRight.add(sectionPoint_j);
				}
				else
				{
					sectionPoint_j.offset = Math.abs(sectionPoint_j.offset);
					arraySectionLeft.add(sectionPoint_j);
				}
			}
			
			// Sections that hold only centre points write nothing to the .hdm file.
			if (arraySectionLeft.size() + arraySectionRight.size() > 0)
			{
				// The first line opens with the mileage and a comma, then left pairs of positive
				// offset and elevation, each followed by a comma.
				String strSectionValue     = TextFormat.format2("%.3f,", sectionPointMerge.transectMileage);
				if (isEditable())
					sortByOffset(arraySectionLeft);
				//左侧
				for (int j = 0; j < arraySectionLeft.size(); ++j)
				{
					// Elevation is the point's own z, not a difference from the centre.
					strSectionValue += TextFormat.format2("%.3f,%.3f,", arraySectionLeft.get(j).offset, arraySectionLeft.get(j).point.z);
				}
				// The right-side line that follows starts with a lone comma, leaving the mileage
				// column empty so its pairs line up after it.
				fileWriterTz_Hdm.writeStringWithCharset(strSectionValue + "\r\n", strDefaultTextEncoding);
				
				//右侧
				strSectionValue     = ",";
				if (isEditable())
					sortByOffset(arraySectionRight);
					
				for (int j = 0; j < arraySectionRight.size(); ++j)
				{
					strSectionValue += TextFormat.format2("%.3f,%.3f,", arraySectionRight.get(j).offset, arraySectionRight.get(j).point.z);
				}
				fileWriterTz_Hdm.writeStringWithCharset(strSectionValue + "\r\n", strDefaultTextEncoding);
			}
		}
		
		fileWriterTz_Hdm.commit();

		return true;
	}

	// BEGIN,<桩号>:<序号>，其后为左侧 偏距,高程；0.000,中桩高程；右侧 偏距,高程
	protected boolean exportSouthFormat(ArrayList<TransectPoint> arraySection, String strFilename)
	{
		// Writes to strFilename itself, with no sibling file. A section is written only when it
		// has side points, and its BEGIN number counts written sections from 0. Left offsets keep
		// their negative sign here, so in editable mode the ascending sort lists them from the
		// farthest left towards the centre.
		ArrayList<TransectPoint> arraySectionMerge = mergeByMileage(arraySection);
		if (arraySectionMerge.size() <= 0)
			return false;

		SafeFileWriter fileWriter = new SafeFileWriter(strFilename);
		if (!fileWriter.openForWrite())
		{
			return false;
		}

		//横断面高差文件
		ArrayList<TransectPoint>	arraySectionLeft = new ArrayList<TransectPoint>();
		ArrayList<TransectPoint>	arraySectionRight = new ArrayList<TransectPoint>();
		String strDefaultTextEncoding = SoftwareSettings.getInstance().getDefaultTextEncoding();
		int nSectionID = 0;

		for (int i = 0; i < arraySectionMerge.size(); ++i)
		{
			TransectPoint sectionPointMerge = arraySectionMerge.get(i);

			arraySectionLeft.clear();
			arraySectionRight.clear();
			for (int j = 0; j < arraySection.size(); ++j)
			{
				TransectPoint sectionPoint_j = arraySection.get(j);
				
				if (sectionPoint_j.isMiddle || Math.abs(sectionPoint_j.transectMileage - sectionPointMerge.transectMileage) >= 0.0001)
				{
					continue;
				}
				
				if (sectionPoint_j.offset > 0.0)
				{
					arraySectionRight.add(sectionPoint_j);
				}
				else
				{
					// No absolute value here, unlike the other exporters, so left offsets are
					// written as negative numbers.
					arraySectionLeft.add(sectionPoint_j);
				}
			}
			
			if (arraySectionLeft.size() + arraySectionRight.size() > 0)
			{
				// The counter advances only for written sections, so numbers run 0, 1, 2 without
				// gaps; for example "BEGIN,1250.000:0".
				String strSectionValue = TextFormat.format2("BEGIN,%.3f:%d\r\n", sectionPointMerge.transectMileage, nSectionID);
				nSectionID++;

				// Sorting depends on editable mode; otherwise database order is kept.
				if (isEditable())
					sortByOffset(arraySectionLeft);
				//左侧
				for (int j = 0; j < arraySectionLeft.size(); ++j)
				{
					strSectionValue += TextFormat.format2("%.3f,%.3f\r\n", arraySectionLeft.get(j).offset, arraySectionLeft.get(j).point.z);
				}
				// The right-side block written next opens with a "0.000,<centre z>" line, which
				// places the centre between the left and right points.
				fileWriter.writeStringWithCharset(strSectionValue, strDefaultTextEncoding);
				
				//右侧
				strSectionValue     = TextFormat.format2("0.000,%.3f\r\n", sectionPointMerge.point.z);
				if (isEditable())
					sortByOffset(arraySectionRight);
				for (int j = 0; j < arraySectionRight.size(); ++j)
				{
					strSectionValue += TextFormat.format2("%.3f,%.3f\r\n", arraySectionRight.get(j).offset, arraySectionRight.get(j).point.z);
				}
				fileWriter.writeStringWithCharset(strSectionValue, strDefaultTextEncoding);
			}
		}
		
		fileWriter.commit();

		return true;
	}
	
	/**
	 * Writes one file with three lines per section that has side points: the mileage, then the
	 * left line, then the right line, space-separated. Side lines have no count prefix, and values
	 * follow the same scale 0/1 rule as the DH export. Sorting by offset is applied whatever the
	 * editable setting.
	 */
	protected boolean exportHdFormat(ArrayList<TransectPoint> arraySection, String strFilename)
	{
		ArrayList<TransectPoint> arraySectionMerge = mergeByMileage(arraySection);
		if (arraySectionMerge.size() <= 0)
			return false;

		SafeFileWriter fileWriter = new SafeFileWriter(strFilename);
		if (!fileWriter.openForWrite())
		{
			return false;
		}

		//横断面高差文件
		ArrayList<TransectPoint>	arraySectionLeft = new ArrayList<TransectPoint>();
		ArrayList<TransectPoint>	arraySectionRight = new ArrayList<TransectPoint>();
		String strDefaultTextEncoding = SoftwareSettings.getInstance().getDefaultTextEncoding();

		for (int i = 0; i < arraySectionMerge.size(); ++i)
		{
			TransectPoint sectionPointMerge = arraySectionMerge.get(i);
			
			arraySectionLeft.clear();
			arraySectionRight.clear();
			for (int j = 0; j < arraySection.size(); ++j)
			{
				TransectPoint sectionPoint_j = arraySection.get(j);
				
				if (sectionPoint_j.isMiddle || Math.abs(sectionPoint_j.transectMileage - sectionPointMerge.transectMileage) >= 0.0001)
				{
					continue;
				}
				
				if (sectionPoint_j.offset > 0.0)
				{
					arraySectionRight.add(sectionPoint_j);
				}
				else
				{
					sectionPoint_j.offset = Math.abs(sectionPoint_j.offset);
					arraySectionLeft.add(sectionPoint_j);
				}
			}
			
			if (arraySectionLeft.size() + arraySectionRight.size() > 0)
			{
				fileWriter.writeStringWithCharset(TextFormat.format2("%.3f\r\n", sectionPointMerge.transectMileage), strDefaultTextEncoding);
				
				//左侧
				String strSectionValue = "";
				// Sorting is unconditional here, unlike the DH, DH_TXT, TZ and SOUTH exports.
				sortByOffset(arraySectionLeft);
				if (arraySectionLeft.size() > 0)
				{
					strSectionValue = TextFormat.format2("%.3f %.3f ", arraySectionLeft.get(0).offset, arraySectionLeft.get(0).point.z - sectionPointMerge.point.z);
				}

				for (int j = 1; j < arraySectionLeft.size(); ++j)
				{
					double fOffsetValue;
					double fHeightValue;
					if (1 == getScale())
					{
						fHeightValue = arraySectionLeft.get(j).point.z - sectionPointMerge.point.z;
						fOffsetValue = arraySectionLeft.get(j).offset;
					}
					else
					{
						fHeightValue = arraySectionLeft.get(j).point.z - arraySectionLeft.get(j - 1).point.z;
						fOffsetValue = arraySectionLeft.get(j).offset - arraySectionLeft.get(j - 1).offset;
					}
					// Left entries after the first are written with the absolute offset value.
					strSectionValue += TextFormat.format2("%.3f %.3f ", Math.abs(fOffsetValue), fHeightValue);
				}

				fileWriter.writeStringWithCharset(strSectionValue + "\r\n", strDefaultTextEncoding);
				
				//右侧
				strSectionValue     = "";
				sortByOffset(arraySectionRight);
				if (arraySectionRight.size() > 0)
				{
					strSectionValue = TextFormat.format2("%.3f %.3f ", arraySectionRight.get(0).offset, arraySectionRight.get(0).point.z - sectionPointMerge.point.z);
				}

				for (int j = 1; j < arraySectionRight.size(); ++j)
				{
					double fOffsetValue;
					double fHeightValue;
					if (1 == getScale())
					{
						fHeightValue = arraySectionRight.get(j).point.z - sectionPointMerge.point.z;
						fOffsetValue = arraySectionRight.get(j).offset;
					}
					else
					{
						fHeightValue = arraySectionRight.get(j).point.z - arraySectionRight.get(j - 1).point.z;
						fOffsetValue = arraySectionRight.get(j).offset - arraySectionRight.get(j - 1).offset;
					}
					strSectionValue += TextFormat.format2("%.3f %.3f ", fOffsetValue, fHeightValue);
				}

				fileWriter.writeStringWithCharset(strSectionValue + "\r\n", strDefaultTextEncoding);
			}
		}
		
		fileWriter.commit();

		return true;
	}

	/**
	 * Same as the HD export except that the section line also carries the merged centre elevation,
	 * for example "1250.500 32.100".
	 */
	protected boolean exportTxtFormat(ArrayList<TransectPoint> arraySection, String strFilename)
	{
		ArrayList<TransectPoint> arraySectionMerge = mergeByMileage(arraySection);
		if (arraySectionMerge.size() <= 0)
			return false;

		SafeFileWriter fileWriter = new SafeFileWriter(strFilename);
		if (!fileWriter.openForWrite())
		{
			return false;
		}

		//横断面高差文件
		ArrayList<TransectPoint>	arraySectionLeft = new ArrayList<TransectPoint>();
		ArrayList<TransectPoint>	arraySectionRight = new ArrayList<TransectPoint>();
		String strDefaultTextEncoding = SoftwareSettings.getInstance().getDefaultTextEncoding();

		for (int i = 0; i < arraySectionMerge.size(); ++i)
		{
			TransectPoint sectionPointMerge = arraySectionMerge.get(i);
			
			arraySectionLeft.clear();
			arraySectionRight.clear();
			for (int j = 0; j < arraySection.size(); ++j)
			{
				TransectPoint sectionPoint_j = arraySection.get(j);
				
				if (sectionPoint_j.isMiddle || Math.abs(sectionPoint_j.transectMileage - sectionPointMerge.transectMileage) >= 0.0001)
				{
					continue;
				}
				
				if (sectionPoint_j.offset > 0.0)
				{
					arraySectionRight.add(sectionPoint_j);
				}
				else
				{
					sectionPoint_j.offset = Math.abs(sectionPoint_j.offset);
					arraySectionLeft.add(sectionPoint_j);
				}
			}
			
			if (arraySectionLeft.size() + arraySectionRight.size() > 0)
			{
				// Unlike HD, this header line holds both the mileage and the centre height.
				fileWriter.writeStringWithCharset(TextFormat.format2("%.3f %.3f\r\n", sectionPointMerge.transectMileage, sectionPointMerge.point.z), strDefaultTextEncoding);
				
				//左侧
				String strSectionValue     = "";
				sortByOffset(arraySectionLeft);
				if (arraySectionLeft.size() > 0)
				{
					strSectionValue = TextFormat.format2("%.3f %.3f ", arraySectionLeft.get(0).offset, arraySectionLeft.get(0).point.z - sectionPointMerge.point.z);
				}

				for (int j = 1; j < arraySectionLeft.size(); ++j)
				{
					double fOffsetValue;
					double fHeightValue;
					if (1 == getScale())
					{
						fHeightValue = arraySectionLeft.get(j).point.z - sectionPointMerge.point.z;
						fOffsetValue = arraySectionLeft.get(j).offset;
					}
					else
					{
						fHeightValue = arraySectionLeft.get(j).point.z - arraySectionLeft.get(j - 1).point.z;
						fOffsetValue = arraySectionLeft.get(j).offset - arraySectionLeft.get(j - 1).offset;
					}
					strSectionValue += TextFormat.format2("%.3f %.3f ", Math.abs(fOffsetValue), fHeightValue);
				}
				
				fileWriter.writeStringWithCharset(strSectionValue + "\r\n", strDefaultTextEncoding);
				
				//右侧
				strSectionValue     = "";
				sortByOffset(arraySectionRight);
				if (arraySectionRight.size() > 0)
				{
					strSectionValue = TextFormat.format2("%.3f %.3f ", arraySectionRight.get(0).offset, arraySectionRight.get(0).point.z - sectionPointMerge.point.z);
				}

				for (int j = 1; j < arraySectionRight.size(); ++j)
				{
					double fOffsetValue;
					double fHeightValue;
					if (1 == getScale())
					{
						fHeightValue = arraySectionRight.get(j).point.z - sectionPointMerge.point.z;
						fOffsetValue = arraySectionRight.get(j).offset;
					}
					else
					{
						fHeightValue = arraySectionRight.get(j).point.z - arraySectionRight.get(j - 1).point.z;
						fOffsetValue = arraySectionRight.get(j).offset - arraySectionRight.get(j - 1).offset;
					}
					strSectionValue += TextFormat.format2("%.3f %.3f ", fOffsetValue, fHeightValue);
				}

				fileWriter.writeStringWithCharset(strSectionValue + "\r\n", strDefaultTextEncoding);
			}
		}
		
		fileWriter.commit();

		return true;
	}

	/**
	 * Produces the same space-separated three-line layout as the HD export (mileage line, left
	 * line, right line) with unconditional offset sorting, writing to strFilename.
	 */
	protected boolean exportCsvFormat(ArrayList<TransectPoint> arraySection, String strFilename)
	{
		ArrayList<TransectPoint> arraySectionMerge = mergeByMileage(arraySection);
		if (arraySectionMerge.size() <= 0)
			return false;

		SafeFileWriter fileWriter = new SafeFileWriter(strFilename);
		if (!fileWriter.openForWrite())
		{
			return false;
		}

		//横断面高差文件
		ArrayList<TransectPoint>	arraySectionLeft = new ArrayList<TransectPoint>();
		ArrayList<TransectPoint>	arraySectionRight = new ArrayList<TransectPoint>();
		String strDefaultTextEncoding = SoftwareSettings.getInstance().getDefaultTextEncoding();

		for (int i = 0; i < arraySectionMerge.size(); ++i)
		{
			TransectPoint sectionPointMerge = arraySectionMerge.get(i);
			
			arraySectionLeft.clear();
			arraySectionRight.clear();
			for (int j = 0; j < arraySection.size(); ++j)
			{
				TransectPoint sectionPoint_j = arraySection.get(j);
				
				if (sectionPoint_j.isMiddle || Math.abs(sectionPoint_j.transectMileage - sectionPointMerge.transectMileage) >= 0.0001)
				{
					continue;
				}
				
				if (sectionPoint_j.offset > 0.0)
				{
					arraySectionRight.add(sectionPoint_j);
				}
				else
				{
					sectionPoint_j.offset = Math.abs(sectionPoint_j.offset);
					arraySectionLeft.add(sectionPoint_j);
				}
			}
			
			if (arraySectionLeft.size() + arraySectionRight.size() > 0)
			{
				// The mileage line carries only the mileage; the centre height appears only
				// through the relative heights on the side lines.
				String strSectionValue     = TextFormat.format2("%.3f\r\n", sectionPointMerge.transectMileage);
				fileWriter.writeStringWithCharset(strSectionValue, strDefaultTextEncoding);
				
				//左侧
				strSectionValue = "";
				sortByOffset(arraySectionLeft);
				if (arraySectionLeft.size() > 0)
				{
					strSectionValue = TextFormat.format2("%.3f %.3f ", arraySectionLeft.get(0).offset, arraySectionLeft.get(0).point.z - sectionPointMerge.point.z);
				}

				for (int j = 1; j < arraySectionLeft.size(); ++j)
				{
					double fOffsetValue;
					double fHeightValue;
					if (1 == getScale())
					{
						fHeightValue = arraySectionLeft.get(j).point.z - sectionPointMerge.point.z;
						fOffsetValue = arraySectionLeft.get(j).offset;
					}
					else
					{
						fHeightValue = arraySectionLeft.get(j).point.z - arraySectionLeft.get(j - 1).point.z;
						fOffsetValue = arraySectionLeft.get(j).offset - arraySectionLeft.get(j - 1).offset;
					}
					strSectionValue += TextFormat.format2("%.3f %.3f ", Math.abs(fOffsetValue), fHeightValue);
				}

				fileWriter.writeStringWithCharset(strSectionValue + "\r\n", strDefaultTextEncoding);
				
				//右侧
				strSectionValue     = "";
				sortByOffset(arraySectionRight);
				if (arraySectionRight.size() > 0)
				{
					strSectionValue = TextFormat.format2("%.3f %.3f ", arraySectionRight.get(0).offset, arraySectionRight.get(0).point.z - sectionPointMerge.point.z);
				}

				for (int j = 1; j < arraySectionRight.size(); ++j)
				{
					double fOffsetValue;
					double fHeightValue;
					if (1 == getScale())
					{
						fHeightValue = arraySectionRight.get(j).point.z - sectionPointMerge.point.z;
						fOffsetValue = arraySectionRight.get(j).offset;
					}
					else
					{
						fHeightValue = arraySectionRight.get(j).point.z - arraySectionRight.get(j - 1).point.z;
						fOffsetValue = arraySectionRight.get(j).offset - arraySectionRight.get(j - 1).offset;
					}
					strSectionValue += TextFormat.format2("%.3f %.3f ", fOffsetValue, fHeightValue);
				}

				fileWriter.writeStringWithCharset(strSectionValue + "\r\n", strDefaultTextEncoding);
			}
		}
		
		fileWriter.commit();

		return true;
	}

	/**
	 * Writes a single-sheet spreadsheet with the jxl library, three rows per section that has side
	 * points: mileage and centre z, then the left side, then the right side. When the target lies
	 * outside external storage, the workbook is built in the project cache directory and moved to
	 * strFilename only on success. Returns false if the merge is empty or any write step throws.
	 */
	protected boolean exportXlsFormat(ArrayList<TransectPoint> arraySection, String strFilename)
	{
		String strFilenameSource = strFilename;

		ArrayList<TransectPoint> arraySectionMerge = mergeByMileage(arraySection);
		if (arraySectionMerge.size() <= 0)
			return false;

		jxl.write.WritableWorkbook workbook			= null;
		try
		{
			// use cellformat
			jxl.write.WritableFont currentFont = new jxl.write.WritableFont(jxl.write.WritableFont.ARIAL, 10);
			jxl.write.WritableCellFormat currentCellFormat = new jxl.write.WritableCellFormat(currentFont);
			currentCellFormat.setAlignment(jxl.format.Alignment.LEFT);
		}
		catch (jxl.write.WriteException e)
		{
			e.printStackTrace();
		}

		// 外部存储时先写到缓存目录
		if (FileStorageUtils.isOutsideExternalStorage(strFilename))
		{
			// Keeps the file name but places it in the cache directory, and deletes any stale
			// cache copy first.
			strFilenameSource = ProjectManager.getInstance().getCacheDir() + "/" + new File(strFilename).getName();

			File fileSource = new File(strFilenameSource);
			if (fileSource.exists())
			{
				fileSource.delete();
			}
		}

		boolean bRet = true;
		try
		{
			// 设置编码
			jxl.WorkbookSettings workbookSettings = new jxl.WorkbookSettings();
			// The workbook's text encoding follows the same default text encoding used by the text
			// exporters.
			workbookSettings.setEncoding(SoftwareSettings.getInstance().getDefaultTextEncoding());

			File itemFile = new File(strFilenameSource);
			// The file is created if absent before jxl opens it for writing.
			if (!itemFile.exists())
				itemFile.createNewFile();
			workbook = jxl.Workbook.createWorkbook(itemFile, workbookSettings);
			// All rows go to one sheet at index 0; nRow advances only when a section is written.
			jxl.write.WritableSheet sheet = workbook.createSheet("TransectData", 0);

			ArrayList<TransectPoint>	arraySectionLeft = new ArrayList<TransectPoint>();
			ArrayList<TransectPoint>	arraySectionRight = new ArrayList<TransectPoint>();
			int nRow = 0;
			for (int i = 0; i < arraySectionMerge.size(); ++i)
			{
				TransectPoint sectionPointMerge = arraySectionMerge.get(i);
				
				arraySectionLeft.clear();
				arraySectionRight.clear();
				for (int j = 0; j < arraySection.size(); ++j)
				{
					TransectPoint sectionPoint_j = arraySection.get(j);
					
					if (sectionPoint_j.isMiddle || Math.abs(sectionPoint_j.transectMileage - sectionPointMerge.transectMileage) >= 0.0001)
					{
						continue;
					}
					
					if (sectionPoint_j.offset > 0.0)
					{
						arraySectionRight.add(sectionPoint_j);
					}
					else
					{
						sectionPoint_j.offset = Math.abs(sectionPoint_j.offset);
						arraySectionLeft.add(sectionPoint_j);
					}
				}
				
				if (arraySectionLeft.size() + arraySectionRight.size() > 0)
				{
					// Values are written as text labels formatted by formatDefault, not as numeric
					// cells.
					sheet.addCell(new jxl.write.Label(0, nRow, TextFormat.formatDefault(sectionPointMerge.transectMileage)));
					sheet.addCell(new jxl.write.Label(1, nRow, TextFormat.formatDefault(sectionPointMerge.point.z)));
					
					nRow++;
	
					//左侧
					sortByOffset(arraySectionLeft);
					if (arraySectionLeft.size() > 0)
					{
						// The first side point fills columns 0 and 1 with its offset and its
						// height above the centre.
						sheet.addCell(new jxl.write.Label(0, nRow, TextFormat.formatDefault(arraySectionLeft.get(0).offset)));
						sheet.addCell(new jxl.write.Label(1, nRow, TextFormat.formatDefault(arraySectionLeft.get(0).point.z - sectionPointMerge.point.z)));
					}
					
					for (int j = 1; j < arraySectionLeft.size(); ++j)
					{
						double fValueA = 0.0;
						double fValueB = 0.0;
						if (1 == getScale())
						{
							fValueA = arraySectionLeft.get(j).offset;
							fValueB = arraySectionLeft.get(j).point.z - sectionPointMerge.point.z;
						}
						else
						{
							fValueA = arraySectionLeft.get(j).offset - arraySectionLeft.get(j - 1).offset;
							fValueB = arraySectionLeft.get(j).point.z - arraySectionLeft.get(j - 1).point.z;
						}
						// Later points take columns 2j and 2j+1, so j = 1 fills columns 2 and 3
						// and j = 2 fills 4 and 5; the offset is written as its absolute value.
						sheet.addCell(new jxl.write.Label(2 * j, nRow, TextFormat.formatDefault(Math.abs(fValueA))));
						sheet.addCell(new jxl.write.Label(2 * j + 1, nRow, TextFormat.formatDefault(fValueB)));
					}
					
					nRow++;
					
					//右侧
					sortByOffset(arraySectionRight);
					if (arraySectionRight.size() > 0)
					{
						sheet.addCell(new jxl.write.Label(0, nRow, TextFormat.formatDefault(arraySectionRight.get(0).offset)));
						sheet.addCell(new jxl.write.Label(1, nRow, TextFormat.formatDefault(arraySectionRight.get(0).point.z - sectionPointMerge.point.z)));
					}
					for (int j = 1; j < arraySectionRight.size(); ++j)
					{
						double fValueA = 0.0;
						double fValueB = 0.0;
						if (1 == getScale())
						{
							fValueA = arraySectionRight.get(j).offset;
							fValueB = arraySectionRight.get(j).point.z - sectionPointMerge.point.z;
						}
						else
						{
							fValueA = arraySectionRight.get(j).offset - arraySectionRight.get(j - 1).offset;
							fValueB = arraySectionRight.get(j).point.z - arraySectionRight.get(j - 1).point.z;
						}
						sheet.addCell(new jxl.write.Label(2 * j, nRow, TextFormat.formatDefault(Math.abs(fValueA))));
						sheet.addCell(new jxl.write.Label(2 * j + 1, nRow, TextFormat.formatDefault(fValueB)));
					}
					
					nRow++;
				}
			}
			
			// Sets every written row to 18 × 20, which jxl reads in twentieths of a point, giving
			// 18-point rows.
			for (int nMM = 0; nMM < nRow; nMM++)
			{
				// 设定行高
				sheet.setRowView(nMM, 18 * 20);
			}


			// 写入Excel工作表
			workbook.write();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			bRet = false;
		}
		finally
		{
			// The workbook is always closed; a failure during close is only printed and does not
			// change bRet.
			if (workbook != null)
				try
				{
					workbook.close();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
		}

		// On failure the partial file at the working path, cache or target, is deleted, and any
		// delete error is swallowed.
		if (!bRet)
		{
			try
			{
				File it = new File(strFilenameSource);
				it.delete();
			}
			catch (Exception fe)
			{
			}
		}
		else
		{
			// A move is needed only when the cache path was used; otherwise the workbook was
			// written in place.
			if (!strFilenameSource.equals(strFilename))
				FileStorageUtils.moveFile(strFilenameSource, strFilename);
			
			// The created-file notice uses the final target path and is sent only on success.
			AppUtils.notifyFileCreated(strFilename);
		}

		return bRet;
	}


	/**
	 * Clears presetItems and rebuilds the built-in format presets, each carrying its format-type
	 * index, label, encoded field spec, separator and file type. The DH_TXT preset is added only
	 * when the app config supports it. Field specs of types with dedicated exporters are not read
	 * by those exporters, which write fixed layouts; only template-driven types use the spec.
	 */
	@Override
	public void releaseResources()
	{
		presetItems.clear();

		// One list is reused for all presets; each spec is encoded to a string before the list is
		// cleared, so clearing does not affect presets already added.
		ArrayList<FormatField> fieldList = new ArrayList<FormatField>();
		fieldList.add(FormatField.FORMAT_FIELD_TRANSECT_MILEAGE);
		fieldList.add(FormatField.FORMAT_FIELD_ENTER);
		fieldList.add(FormatField.FORMAT_FIELD_TRANSECT_COUNT);
		fieldList.add(FormatField.FORMAT_FIELD_TRANSECT_OFFSET);
		fieldList.add(FormatField.FORMAT_FIELD_TRANSECT_DIFF_HEIGHT);
		fieldList.add(FormatField.FORMAT_FIELD_TRANSECT_OFFSET);
		fieldList.add(FormatField.FORMAT_FIELD_TRANSECT_DIFF_HEIGHT);
		fieldList.add(FormatField.FORMAT_FIELD_MORE);
		fieldList.add(FormatField.FORMAT_FIELD_ENTER);
		fieldList.add(FormatField.FORMAT_FIELD_TRANSECT_COUNT);
		fieldList.add(FormatField.FORMAT_FIELD_TRANSECT_OFFSET);
		fieldList.add(FormatField.FORMAT_FIELD_TRANSECT_DIFF_HEIGHT);
		fieldList.add(FormatField.FORMAT_FIELD_TRANSECT_OFFSET);
		fieldList.add(FormatField.FORMAT_FIELD_TRANSECT_DIFF_HEIGHT);
		fieldList.add(FormatField.FORMAT_FIELD_MORE);
		// DH preset: mileage line, then two count-prefixed side lines of offset and
		// height-difference pairs with repeats.
		FormatSetting formatSetting = new FormatSetting();
		formatSetting.index = FormatType2.FormatType_Transect_DH.getValue();
		formatSetting.selectable = true;
		formatSetting.label = AppUtils.getStringRes(R.string.label_export_section_file_name_dh);
		formatSetting.fieldSpec = FormatSetting.encodeFields(fieldList);
		formatSetting.separator = SeparatorType.TYPE_2;
		formatSetting.fileType  = FileType.TYPE_HDM;
		presetItems.add(formatSetting);
		
		// DH_TXT preset shares the DH spec and label, with "2" appended to the label and a TXT
		// file type.
		if (AppUtils.getAppConfig().supportsTransectDhTxt())
		{
			fieldList.clear();
			fieldList.add(FormatField.FORMAT_FIELD_TRANSECT_MILEAGE);
			fieldList.add(FormatField.FORMAT_FIELD_ENTER);
			fieldList.add(FormatField.FORMAT_FIELD_TRANSECT_COUNT);
			fieldList.add(FormatField.FORMAT_FIELD_TRANSECT_OFFSET);
			fieldList.add(FormatField.FORMAT_FIELD_TRANSECT_DIFF_HEIGHT);
			fieldList.add(FormatField.FORMAT_FIELD_TRANSECT_OFFSET);
			fieldList.add(FormatField.FORMAT_FIELD_TRANSECT_DIFF_HEIGHT);
			fieldList.add(FormatField.FORMAT_FIELD_MORE);
			fieldList.add(FormatField.FORMAT_FIELD_ENTER);
			fieldList.add(FormatField.FORMAT_FIELD_TRANSECT_COUNT);
			fieldList.add(FormatField.FORMAT_FIELD_TRANSECT_OFFSET);
			fieldList.add(FormatField.FORMAT_FIELD_TRANSECT_DIFF_HEIGHT);
			fieldList.add(FormatField.FORMAT_FIELD_TRANSECT_OFFSET);
			fieldList.add(FormatField.FORMAT_FIELD_TRANSECT_DIFF_HEIGHT);
			fieldList.add(FormatField.FORMAT_FIELD_MORE);
			formatSetting = new FormatSetting();
			formatSetting.index = FormatType2.FormatType_Transect_DH_TXT.getValue();
			formatSetting.selectable = true;
			formatSetting.label = AppUtils.getStringRes(R.string.label_export_section_file_name_dh) + "2";
			formatSetting.fieldSpec = FormatSetting.encodeFields(fieldList);
			formatSetting.separator = SeparatorType.TYPE_2;
			formatSetting.fileType  = FileType.TYPE_TXT;
			presetItems.add(formatSetting);
		}
		
		fieldList.clear();
		fieldList.add(FormatField.FORMAT_FIELD_TRANSECT_MILEAGE);
		fieldList.add(FormatField.FORMAT_FIELD_TRANSECT_OFFSET);
		fieldList.add(FormatField.FORMAT_FIELD_ELEVATION);
		fieldList.add(FormatField.FORMAT_FIELD_TRANSECT_OFFSET);
		fieldList.add(FormatField.FORMAT_FIELD_ELEVATION);
		fieldList.add(FormatField.FORMAT_FIELD_MORE);
		fieldList.add(FormatField.FORMAT_FIELD_ENTER);
		fieldList.add(FormatField.FORMAT_FIELD_NULL);
		fieldList.add(FormatField.FORMAT_FIELD_TRANSECT_OFFSET);
		fieldList.add(FormatField.FORMAT_FIELD_ELEVATION);
		fieldList.add(FormatField.FORMAT_FIELD_TRANSECT_OFFSET);
		fieldList.add(FormatField.FORMAT_FIELD_ELEVATION);
		fieldList.add(FormatField.FORMAT_FIELD_MORE);
		formatSetting = new FormatSetting();
		formatSetting.index = FormatType2.FormatType_Transect_TZ.getValue();
		formatSetting.selectable = true;
		formatSetting.label = AppUtils.getStringRes(R.string.label_export_section_file_name_tz);
		formatSetting.fieldSpec = FormatSetting.encodeFields(fieldList);
		formatSetting.separator = SeparatorType.TYPE_0;
		formatSetting.fileType  = FileType.TYPE_HDM;
		presetItems.add(formatSetting);

		// The SOUTH preset has an empty field spec.
		formatSetting = new FormatSetting();
		formatSetting.index = FormatType2.FormatType_Transect_SOUTH.getValue();
		formatSetting.selectable = true;
		formatSetting.label = AppUtils.getStringRes(R.string.label_export_section_file_name_cass);
		formatSetting.fieldSpec = "";
		formatSetting.separator = SeparatorType.TYPE_0;
		formatSetting.fileType  = FileType.TYPE_HDM;
		presetItems.add(formatSetting);
				
		fieldList.clear();
		fieldList.add(FormatField.FORMAT_FIELD_TRANSECT_MILEAGE);
		fieldList.add(FormatField.FORMAT_FIELD_ENTER);
		fieldList.add(FormatField.FORMAT_FIELD_TRANSECT_OFFSET);
		fieldList.add(FormatField.FORMAT_FIELD_TRANSECT_DIFF_HEIGHT);
		fieldList.add(FormatField.FORMAT_FIELD_TRANSECT_OFFSET);
		fieldList.add(FormatField.FORMAT_FIELD_TRANSECT_DIFF_HEIGHT);
		fieldList.add(FormatField.FORMAT_FIELD_MORE);
		fieldList.add(FormatField.FORMAT_FIELD_ENTER);
		fieldList.add(FormatField.FORMAT_FIELD_TRANSECT_OFFSET);
		fieldList.add(FormatField.FORMAT_FIELD_TRANSECT_DIFF_HEIGHT);
		fieldList.add(FormatField.FORMAT_FIELD_TRANSECT_OFFSET);
		fieldList.add(FormatField.FORMAT_FIELD_TRANSECT_DIFF_HEIGHT);
		fieldList.add(FormatField.FORMAT_FIELD_MORE);
		formatSetting = new FormatSetting();
		formatSetting.index = FormatType2.FormatType_Transect_HD.getValue();
		formatSetting.selectable = true;
		formatSetting.label = AppUtils.getStringRes(R.string.label_export_section_file_name_hd);
		formatSetting.fieldSpec = FormatSetting.encodeFields(fieldList);
		formatSetting.separator = SeparatorType.TYPE_2;
		formatSetting.fileType  = FileType.TYPE_HDM;
		presetItems.add(formatSetting);

		fieldList.clear();
		fieldList.add(FormatField.FORMAT_FIELD_TRANSECT_MILEAGE);
		fieldList.add(FormatField.FORMAT_FIELD_TRANSECT_MID_HEIGHT);
		fieldList.add(FormatField.FORMAT_FIELD_ENTER);
		fieldList.add(FormatField.FORMAT_FIELD_TRANSECT_OFFSET);
		fieldList.add(FormatField.FORMAT_FIELD_TRANSECT_DIFF_HEIGHT);
		fieldList.add(FormatField.FORMAT_FIELD_TRANSECT_OFFSET);
		fieldList.add(FormatField.FORMAT_FIELD_TRANSECT_DIFF_HEIGHT);
		fieldList.add(FormatField.FORMAT_FIELD_MORE);
		fieldList.add(FormatField.FORMAT_FIELD_ENTER);
		fieldList.add(FormatField.FORMAT_FIELD_TRANSECT_OFFSET);
		fieldList.add(FormatField.FORMAT_FIELD_TRANSECT_DIFF_HEIGHT);
		fieldList.add(FormatField.FORMAT_FIELD_TRANSECT_OFFSET);
		fieldList.add(FormatField.FORMAT_FIELD_TRANSECT_DIFF_HEIGHT);
		fieldList.add(FormatField.FORMAT_FIELD_MORE);
		formatSetting = new FormatSetting();
		formatSetting.index = FormatType2.FormatType_Transect_TXT.getValue();
		formatSetting.selectable = true;
		formatSetting.label = AppUtils.getStringRes(R.string.label_export_section_file_name_txt);
		formatSetting.fieldSpec = FormatSetting.encodeFields(fieldList);
		formatSetting.separator = SeparatorType.TYPE_2;
		formatSetting.fileType  = FileType.TYPE_TXT;
		presetItems.add(formatSetting);
		
		fieldList.clear();
		fieldList.add(FormatField.FORMAT_FIELD_TRANSECT_MILEAGE);
		fieldList.add(FormatField.FORMAT_FIELD_TRANSECT_MID_HEIGHT);
		fieldList.add(FormatField.FORMAT_FIELD_ENTER);
		fieldList.add(FormatField.FORMAT_FIELD_TRANSECT_OFFSET);
		fieldList.add(FormatField.FORMAT_FIELD_TRANSECT_DIFF_HEIGHT);
		fieldList.add(FormatField.FORMAT_FIELD_TRANSECT_OFFSET);
		fieldList.add(FormatField.FORMAT_FIELD_TRANSECT_DIFF_HEIGHT);
		fieldList.add(FormatField.FORMAT_FIELD_MORE);
		fieldList.add(FormatField.FORMAT_FIELD_ENTER);
		fieldList.add(FormatField.FORMAT_FIELD_TRANSECT_OFFSET);
		fieldList.add(FormatField.FORMAT_FIELD_TRANSECT_DIFF_HEIGHT);
		fieldList.add(FormatField.FORMAT_FIELD_TRANSECT_OFFSET);
		fieldList.add(FormatField.FORMAT_FIELD_TRANSECT_DIFF_HEIGHT);
		fieldList.add(FormatField.FORMAT_FIELD_MORE);
		formatSetting = new FormatSetting();
		formatSetting.index = FormatType2.FormatType_Transect_REPORT_XLS.getValue();
		formatSetting.selectable = true;
		formatSetting.label = AppUtils.getStringRes(R.string.label_export_section_file_name_csv);
		formatSetting.fieldSpec = FormatSetting.encodeFields(fieldList);
		formatSetting.separator = SeparatorType.TYPE_0;
		formatSetting.fileType  = FileType.TYPE_XLS;
		presetItems.add(formatSetting);

		// CSV preset: the only one built here with hasHeader set. FormatType_Transect_CSV has no
		// explicit case in validateValue, so it is exported through exportWithTemplate using these
		// columns.
		fieldList.clear();
		fieldList.add(FormatField.FORMAT_FIELD_TRANSECT_MILEAGE);
		fieldList.add(FormatField.FORMAT_FIELD_NAME);
		fieldList.add(FormatField.FORMAT_FIELD_NORTH);
		fieldList.add(FormatField.FORMAT_FIELD_EAST);
		fieldList.add(FormatField.FORMAT_FIELD_ELEVATION);
		fieldList.add(FormatField.FORMAT_FIELD_CODE);
		fieldList.add(FormatField.FORMAT_FIELD_MILEAGE);
		fieldList.add(FormatField.FORMAT_FIELD_OFFSET);
		fieldList.add(FormatField.FORMAT_FIELD_HEIGHT_DIFF);
		formatSetting = new FormatSetting();
		formatSetting.index = FormatType2.FormatType_Transect_CSV.getValue();
		formatSetting.selectable = true;
		formatSetting.hasHeader = true;
		formatSetting.label = AppUtils.getStringRes(R.string.label_export_section_file_name_csv);
		formatSetting.fieldSpec = FormatSetting.encodeFields(fieldList);
		formatSetting.separator = SeparatorType.TYPE_0;
		formatSetting.fileType  = FileType.TYPE_CSV;
		presetItems.add(formatSetting);
	}
}
