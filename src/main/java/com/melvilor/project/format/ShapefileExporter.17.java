package com.melvilor.project.format;
import com.singular.survey.R;
import com.melvilor.base.AngleFormat;
import com.melvilor.base.AppUtils;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.FileStorageUtils;
import com.melvilor.base.GeoMath;
import com.melvilor.base.PointType;
import com.melvilor.base.SafeFileWriter;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.UsbFileUtils;
import com.melvilor.coordconvert.DatumType;
import com.melvilor.coordconvert.HorizontalType;
import com.melvilor.coordconvert.VerticalMode;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagCoordinateSystemParameter;
import com.melvilor.coordconvert.tagDatumTransformParameter;
import com.melvilor.coordconvert.tagEllipsoidParameter;
import com.melvilor.coordconvert.tagHeightFitParameter;
import com.melvilor.coordconvert.tagHorizontalTransformParameter;
import com.melvilor.coordconvert.tagItrfParameter;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.coordconvert.tagProjectParameter;
import com.melvilor.coordconvert.tagVerticalBalancingParameter;
import com.melvilor.coordconvert.tagVerticalTransformParameter;
import com.melvilor.coordconvert.tagXYZCoord;
import com.melvilor.device.command.DeviceType4;
import com.melvilor.nmeaparse.tagDateTime;
import com.melvilor.nmeaparse.tagGnssRefStationItem;
import com.melvilor.project.AttributeDictionary;
import com.melvilor.project.CadEntity;
import com.melvilor.project.CodeLibrary;
import com.melvilor.project.CodeLibraryManager;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.format.excel.XlsxWriter;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.setting.coordsystem.CoordSystemText;
import com.melvilor.software.SoftwareManager;
import com.melvilor.software.settings.ReferencePoint;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.software.settings.StationSetting;
import com.melvilor.survey.custom.CustomAttribute;
import com.melvilor.survey.custom.CustomLayerAttribute;
import com.melvilor.survey.record.LaserSurveyPoint;
import com.melvilor.survey.record.OffsetSurveyRecord;
import com.melvilor.survey.record.PointRecord;
import com.melvilor.survey.record.RecordDataType;
import com.melvilor.survey.record.StaticSurveyRecord;
import com.melvilor.survey.record.SurveyRecord3;
import com.melvilor.survey.record.SurveyRecordPoint;
import com.melvilor.survey.record.TimedCoordRecord;
import com.melvilor.survey.stakeout.tagStakeOutItem;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import device.radar.RadarInfo;
import app.cad.device.tps.measure.TpsMeasurement;
import app.device.control.NetworkEventDispatcher;
import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.format.Alignment;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

public class ShapefileExporter extends DataFormat {
	/**
	 * Flag whose use is not shown in this method.
	 */
	private boolean m_dirty = false;
	private String m_lastPath = "";
	
	/**
	 * When true, XLSX output embeds each point's photos to the right of its row. It is reset after
	 * each XLSX export.
	 */
	private boolean mbSaveImages = false;
	/**
	 * Together with a QR code format, this turns on writing one QR image per text line.
	 */
	private boolean m_dirty2 = false;
	/**
	 * Prefix mode for photo and QR names: 1 uses the project name, 2 uses the point date, and any
	 * other value adds no prefix.
	 */
	private int m_nExportMode = 0;
	
	/**
	 * Checked by both loops over the points. Setting it stops the export, removes partial output,
	 * and makes ExportTo return false.
	 */
	private boolean m_bCancel = false;
	
	/**
	 * Exports the given point ids to soucePath as XLS, XLSX or delimited text, depending on
	 * formatSetting.nFileTypeIndex. It returns false right away when exists2() reports true or
	 * when the text file cannot be opened. Otherwise it returns true unless m_bCancel was set
	 * during the export. An empty idList produces at most the title line.
	 */
	public boolean ExportTo(ArrayList<Long> idList, String soucePath, FormatSetting formatSetting, String charset)
	{
		SafeFileWriter dataOutputStream = new SafeFileWriter(soucePath);
		// When exists2() reports true, nothing is written, and no workbook or cache file is
		// created.
		if (dataOutputStream.exists2())
		{
			return false;
		}
		
		String strDestFile = soucePath;
		WritableCellFormat format = null;
		WritableWorkbook workbook = null;
		WritableSheet sheet = null;
		XlsxWriter xlsxWriter = null;
		
		// Only one of the three outputs is set up. For XLS, sheet is non-null. For XLSX,
		// xlsxWriter is non-null. For text, dataOutputStream is open. Every later write step
		// branches in that same order.
		if (formatSetting.nFileTypeIndex == FileType.TYPE_XLS)
		{
			try
			{
				WritableFont ff = new WritableFont(WritableFont.ARIAL, 10);
				format = new WritableCellFormat(ff);
				format.setAlignment(Alignment.LEFT);
			} catch (WriteException e) {
				e.printStackTrace();
			}
			
			// files outside the external storage are written to the cache first and copied when done
			if (FileStorageUtils.isOutsideExternalStorage(soucePath))
			{
				// The cache copy is deleted first so the workbook starts from an empty file.
				// strDestFile then differs from soucePath, and that difference is what triggers
				// the copy back at the end.
				String strTemp = ProjectManager.getInstance().getCacheDir() + "/" + new File(soucePath).getName();
				File file = new File(strTemp);
				if(file.exists())
				{
					file.delete();
				}
				
				strDestFile = strTemp;
			}
			
			try
			{
				new WorkbookSettings().setEncoding(charset);
				File f = new File(strDestFile);
				if (!f.exists()) {
					f.createNewFile();
				}
				// If creating the workbook throws, the exception is only printed and sheet stays
				// null. Rows then fall through to the text branch, and dataOutputStream was never
				// opened for XLS.
				workbook = Workbook.createWorkbook(f);
				sheet = workbook.createSheet("Point", 0);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else if (!formatSetting.nFileTypeIndex.isExcel())
		{
			// A flag of 4 is passed only when the charset is UTF-8, compared without regard to
			// case. Any other charset passes -1.
			if (!dataOutputStream.openForWriteWithFlags(charset.equalsIgnoreCase("UTF-8") ? 4 : -1))
			{
				return false;
			}
		}
		else
		{
			xlsxWriter = new XlsxWriter();
			
			// This uses the same cache redirection as the XLS branch for destinations outside
			// external storage.
			if (FileStorageUtils.isOutsideExternalStorage(soucePath))
			{
				String strTemp = ProjectManager.getInstance().getCacheDir() + "/" + new File(soucePath).getName();
				File file = new File(strTemp);
				if(file.exists())
				{
					file.delete();
				}
				
				strDestFile = strTemp;
			}
			
			try
			{
				File f = new File(strDestFile);
				if (!f.exists()) {
					f.createNewFile();
				}
				xlsxWriter.open(strDestFile);
				xlsxWriter.createSheet("Point");
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		
		// idList4Field holds one entry per output column. Each entry is the index into fileFields,
		// and therefore into fieldList, where that column's value is found. A selected field that
		// is missing from fileFields gets no entry, so its column is dropped.
		ArrayList<Integer> idList4Field = new ArrayList<Integer>();
		// fileFields gives the order in which fieldList is filled for every point. Every add()
		// below must follow this order, or values land under the wrong column.
		ArrayList<FormatField> fileFields = getColumns();
		ArrayList<FormatField> tagFields = formatSetting.parseFields();
		for(int i=0; i<tagFields.size(); ++i)
		{
			for(int j=0; j<fileFields.size(); ++j)
			{
				if(tagFields.get(i) == fileFields.get(j))
				{
					idList4Field.add(j);
					break;
				}
			}				
		}	

		// XYZ and target BLH values are computed only when at least one of their columns is
		// selected. Otherwise three empty strings hold their places.
		boolean bExportXYZ = tagFields.contains(FormatField.FORMAT_FIELD_X) || tagFields.contains(FormatField.FORMAT_FIELD_Y) || tagFields.contains(FormatField.FORMAT_FIELD_Z);
		boolean bExportBLH = tagFields.contains(FormatField.FORMAT_FIELD_TARGET_LATITUDE) || tagFields.contains(FormatField.FORMAT_FIELD_TARGET_LONGITUDE) || tagFields.contains(FormatField.FORMAT_FIELD_TARGET_ALTITUDE); 
		boolean bExportAntennaType = tagFields.contains(FormatField.FORMAT_FIELD_ANTENNA_TYPE);
		
		AngleFormat gridAngleFormat = getCoordAngleFormat();
		AngleFormat geoAngleFormat = getAngleFormat();
		UnitType unitType = getUnitType();
	
		ArrayList<String> fieldList = new ArrayList<String>();
		// Progress runs from 0 to 100. The attribute scan covers 0–20 and the point loop covers
		// 20–100.
		NetworkEventDispatcher.postPosition(0);
		
		// coordinate system parameters appended to the title line and to every point line
		String strParamTitle = "";
		String strParamValue = "";
		boolean bAppendTimeZone = false;
		// Parameter columns and GMT suffixes are produced only for the survey point CSV format,
		// with coordinate system export enabled and separator TYPE_0. In every other case
		// strParamTitle and strParamValue stay empty, and bAppendTimeZone stays false.
		if (FormatType2.FormatType_SURVEY_POINT_CSV.getValue() == formatSetting.nIndex && AppUtils.getInstance().isExportCoordSystem() && formatSetting.cSeperator == SeparatorType.TYPE_0)
		{
			bAppendTimeZone = true;
			tagCoordinateSystemParameter coordinateParameter = CoordSystemSetting.getInstance().buildCoordinateParameter();
			// A null parameter set still turns on the time zone suffix, but adds no parameter
			// columns.
			if (coordinateParameter != null)
			{
				strParamTitle += TextFormat.format2(",%s", AppUtils.getStringRes(R.string.title_itrf_param));
				TextFormat.format2(",%s", CoordSystemText.itrfName(coordinateParameter.getItrfParameter().getType()));
				
				// Titles and values are appended in pairs. Each strParamTitle entry has exactly
				// one strParamValue entry in the same position, and the value string is repeated
				// on every point line.
				strParamTitle += TextFormat.format2(",%s,%s,%s,%s", 
						AppUtils.getStringRes(R.string.string_system_parameter),
						AppUtils.getStringRes(R.string.string_ellipsoid_name),
						AppUtils.getStringRes(R.string.string_ellipsoid_axis),
						AppUtils.getStringRes(R.string.string_ellipsoid_1_f));
				tagEllipsoidParameter ellipsoidParameter = coordinateParameter.getEllipsoidParameter();
				strParamValue += TextFormat.format2(",%s", coordinateParameter.getName());
				// The semi-major axis gets 6 decimals and the inverse flattening gets 12.
				strParamValue += TextFormat.format2(",%s,%s,%s", 
						ellipsoidParameter.getName(),
						TextFormat.formatDecimals(ellipsoidParameter.getSemiMajorAxis(), 6, true),
						TextFormat.formatDecimals(ellipsoidParameter.getInverseFlattening(), 12, true));
			
				tagProjectParameter projectParameter = coordinateParameter.getProjectParameter();
				
				strParamTitle += TextFormat.format2(",%s", AppUtils.getStringRes(R.string.string_projection_type));
				strParamValue += TextFormat.format2(",%s", CoordSystemText.projectionName(projectParameter.getProjectionType()));
				// Each projection type writes its own set of columns. A type not listed here
				// writes only the projection name.
				switch (projectParameter.getProjectionType())
				{
				case PRJ_LAMBERT_CONFORMAL_CONIC_2SP:
					strParamTitle += TextFormat.format2(",%s,%s,%s,%s,%s,%s", 
							AppUtils.getStringRes(R.string.string_projection_false_northing),
							AppUtils.getStringRes(R.string.string_projection_false_easting),
							AppUtils.getStringRes(R.string.string_projection_reference_longitude),
							AppUtils.getStringRes(R.string.string_projection_reference_latitude),
							AppUtils.getStringRes(R.string.string_projection_parallel),
							AppUtils.getStringRes(R.string.string_projection_parallel2));
					strParamValue += TextFormat.format2(",%s,%s,%s,%s,%s,%s", 
							TextFormat.formatDecimals(unitType.convert(projectParameter.getFalseNorthing()), 6, true),
							TextFormat.formatDecimals(unitType.convert(projectParameter.getFalseEasting()), 6, true),
							gridAngleFormat.format(projectParameter.getCentralMeridian(), AngleFormat.HEMISPHERE_LONGITUDE),
							gridAngleFormat.format(projectParameter.getReferenceLatitude(), AngleFormat.HEMISPHERE_LATITUDE),
							gridAngleFormat.format(projectParameter.getParallel1(), AngleFormat.HEMISPHERE_LATITUDE),
							gridAngleFormat.format(projectParameter.getParallel2(), AngleFormat.HEMISPHERE_LATITUDE));					
					break;
				case PRJ_SOMERC:
					strParamTitle += TextFormat.format2(",%s,%s,%s,%s,%s,%s", 
							AppUtils.getStringRes(R.string.string_projection_false_northing),
							AppUtils.getStringRes(R.string.string_projection_false_easting),
							AppUtils.getStringRes(R.string.string_projection_scale),
							AppUtils.getStringRes(R.string.string_projection_reference_longitude),
							AppUtils.getStringRes(R.string.string_projection_reference_latitude),
							AppUtils.getStringRes(R.string.string_projection_azimuth));
					strParamValue += TextFormat.format2(",%s,%s,%s,%s,%s,%s", 
							TextFormat.formatDecimals(unitType.convert(projectParameter.getFalseNorthing()), 6, true),
							TextFormat.formatDecimals(unitType.convert(projectParameter.getFalseEasting()), 6, true),
							TextFormat.formatDecimals(projectParameter.getScale(), 10, true),
							gridAngleFormat.format(projectParameter.getCentralMeridian(), AngleFormat.HEMISPHERE_LONGITUDE),
							gridAngleFormat.format(projectParameter.getReferenceLatitude(), AngleFormat.HEMISPHERE_LATITUDE),
							geoAngleFormat.format(projectParameter.getAzimuth()));
					break;
				case PRJ_OMERC:
					strParamTitle += TextFormat.format2(",%s,%s,%s,%s,%s,%s,%s", 
							AppUtils.getStringRes(R.string.string_projection_false_northing),
							AppUtils.getStringRes(R.string.string_projection_false_easting),
							AppUtils.getStringRes(R.string.string_projection_scale),
							AppUtils.getStringRes(R.string.string_projection_reference_longitude),
							AppUtils.getStringRes(R.string.string_projection_reference_latitude),
							AppUtils.getStringRes(R.string.string_projection_azimuth),
							AppUtils.getStringRes(R.string.string_projection_grid_angle));
					strParamValue += TextFormat.format2(",%s,%s,%s,%s,%s,%s,%s", 
							TextFormat.formatDecimals(unitType.convert(projectParameter.getFalseNorthing()), 6, true),
							TextFormat.formatDecimals(unitType.convert(projectParameter.getFalseEasting()), 6, true),
							TextFormat.formatDecimals(projectParameter.getScale(), 10, true),
							gridAngleFormat.format(projectParameter.getCentralMeridian(), AngleFormat.HEMISPHERE_LONGITUDE),
							gridAngleFormat.format(projectParameter.getReferenceLatitude(), AngleFormat.HEMISPHERE_LATITUDE),
							geoAngleFormat.format(projectParameter.getAzimuth()),
							geoAngleFormat.format(projectParameter.getGridAngle()));
					break;
				case PRJ_LAMBERT_CONFORMAL_CONIC_1SP:
				case PRJ_STERE:
				case PRJ_STEREA:
					strParamTitle += TextFormat.format2(",%s,%s,%s,%s,%s", 
							AppUtils.getStringRes(R.string.string_projection_central_meridian),
							AppUtils.getStringRes(R.string.string_projection_false_northing),
							AppUtils.getStringRes(R.string.string_projection_false_easting),
							AppUtils.getStringRes(R.string.string_projection_scale),
							AppUtils.getStringRes(R.string.string_projection_reference_latitude));
					strParamValue += TextFormat.format2(",%s,%s,%s,%s,%s", 
							gridAngleFormat.format(projectParameter.getCentralMeridian(), AngleFormat.HEMISPHERE_LONGITUDE),
							TextFormat.formatDecimals(unitType.convert(projectParameter.getFalseNorthing()), 6, true),
							TextFormat.formatDecimals(unitType.convert(projectParameter.getFalseEasting()), 6, true),
							TextFormat.formatDecimals(projectParameter.getScale(), 10, true),
							gridAngleFormat.format(projectParameter.getReferenceLatitude(), AngleFormat.HEMISPHERE_LATITUDE));					
					break;
				case PRJ_UTM:
					strParamTitle += TextFormat.format2(",%s,%s", 
							AppUtils.getStringRes(R.string.string_projection_central_meridian),
							AppUtils.getStringRes(R.string.string_projection_false_northing));
					strParamValue += TextFormat.format2(",%s,%s", 
							gridAngleFormat.format(projectParameter.getCentralMeridian(), AngleFormat.HEMISPHERE_LONGITUDE),
							TextFormat.formatDecimals(unitType.convert(projectParameter.getFalseNorthing()), 6, true));
					break;
				case PRJ_CASSINI:
					strParamTitle += TextFormat.format2(",%s,%s,%s,%s", 
							AppUtils.getStringRes(R.string.string_projection_central_meridian),
							AppUtils.getStringRes(R.string.string_projection_false_northing),
							AppUtils.getStringRes(R.string.string_projection_false_easting),
							AppUtils.getStringRes(R.string.string_projection_reference_latitude));
					// The false easting here goes through formatDefault rather than six fixed
					// decimals.
					strParamValue += TextFormat.format2(",%s,%s,%s,%s", 
							gridAngleFormat.format(projectParameter.getCentralMeridian(), AngleFormat.HEMISPHERE_LONGITUDE),
							TextFormat.formatDecimals(unitType.convert(projectParameter.getFalseNorthing()), 6, true),
							TextFormat.formatDefault(unitType.convert(projectParameter.getFalseEasting())),
							gridAngleFormat.format(projectParameter.getReferenceLatitude(), AngleFormat.HEMISPHERE_LATITUDE));					
					break;
				case PRJ_KROVAK:
					strParamTitle += TextFormat.format2(",%s,%s,%s,%s,%s,%s", 
							AppUtils.getStringRes(R.string.string_projection_false_northing),
							AppUtils.getStringRes(R.string.string_projection_false_easting),
							AppUtils.getStringRes(R.string.string_projection_scale),
							AppUtils.getStringRes(R.string.string_projection_reference_longitude),
							AppUtils.getStringRes(R.string.string_projection_reference_latitude),
							AppUtils.getStringRes(R.string.string_projection_parallel));
					strParamValue += TextFormat.format2(",%s,%s,%s,%s,%s,%s", 
							TextFormat.formatDecimals(unitType.convert(projectParameter.getFalseNorthing()), 6, true),
							TextFormat.formatDecimals(unitType.convert(projectParameter.getFalseEasting()), 6, true),
							TextFormat.formatDecimals(projectParameter.getScale(), 10, true),
							gridAngleFormat.format(projectParameter.getCentralMeridian(), AngleFormat.HEMISPHERE_LONGITUDE),
							gridAngleFormat.format(projectParameter.getReferenceLatitude(), AngleFormat.HEMISPHERE_LATITUDE),
							gridAngleFormat.format(projectParameter.getParallel1(), AngleFormat.HEMISPHERE_LATITUDE));
					break;
				case ProjectType_Gauss:
				case PRJ_TRANSVERSE_MERCATOR:
				case PRJ_TRANSVERSE_MERCATOR_SOUTH:
					strParamTitle += TextFormat.format2(",%s,%s,%s,%s,%s,%s", 
							AppUtils.getStringRes(R.string.string_projection_central_meridian),
							AppUtils.getStringRes(R.string.string_projection_false_northing),
							AppUtils.getStringRes(R.string.string_projection_false_easting),
							AppUtils.getStringRes(R.string.string_projection_scale),
							AppUtils.getStringRes(R.string.string_projection_projection_height),
							AppUtils.getStringRes(R.string.string_projection_reference_latitude));
					// The scale is written with formatFixed at 10 digits, not formatDecimals.
					strParamValue += TextFormat.format2(",%s,%s,%s,%s,%s,%s", 
							gridAngleFormat.format(projectParameter.getCentralMeridian(), AngleFormat.HEMISPHERE_LONGITUDE),
							TextFormat.formatDecimals(unitType.convert(projectParameter.getFalseNorthing()), 6, true),
							TextFormat.formatDecimals(unitType.convert(projectParameter.getFalseEasting()), 6, true),
							TextFormat.formatFixed(projectParameter.getScale(), 10),
							TextFormat.formatDecimals(unitType.convert(projectParameter.getProjectionHeight()), 6, true),
							gridAngleFormat.format(projectParameter.getReferenceLatitude(), AngleFormat.HEMISPHERE_LATITUDE));					
					break;
				default:
					break;					
				}
				
				tagDatumTransformParameter datumTransformParameter = coordinateParameter.getDatumParameter();				
				strParamTitle += TextFormat.format2(",%s", AppUtils.getStringRes(R.string.title_coord_system_datum_convert));
				strParamValue += TextFormat.format2(",%s", CoordSystemText.datumName(datumTransformParameter.getType()));
				// TYPE_DATUM_NULL writes only the datum name, with no shift values.
				if (datumTransformParameter.getType() != DatumType.TYPE_DATUM_NULL)
				{
					strParamTitle += TextFormat.format2(",%s,%s,%s",
							AppUtils.getStringRes(R.string.string_seven_parameter_dx),
							AppUtils.getStringRes(R.string.string_seven_parameter_dy),
							AppUtils.getStringRes(R.string.string_seven_parameter_dz));
					strParamValue += TextFormat.format2(",%s,%s,%s", 
							TextFormat.formatDecimals(unitType.convert(datumTransformParameter.getDx()), 6, true),
							TextFormat.formatDecimals(unitType.convert(datumTransformParameter.getDy()), 6, true),
							TextFormat.formatDecimals(datumTransformParameter.getDz(), 6, true));
					
					// Molodensky stops after the three shifts. Every other non-null type also
					// writes three rotations and a scale.
					if (datumTransformParameter.getType() != DatumType.TYPE_DATUM_MOLODENSKY)
					{
						strParamTitle += TextFormat.format2(",%s,%s,%s,%s",
								AppUtils.getStringRes(R.string.string_seven_parameter_rx),
								AppUtils.getStringRes(R.string.string_seven_parameter_ry),
								AppUtils.getStringRes(R.string.string_seven_parameter_rz),
								AppUtils.getStringRes(R.string.string_seven_parameter_k));
						// Rotations are multiplied by 3600, so 0.001 is written as 3.6. The scale
						// is multiplied by 1E06, so 2.5E-6 is written as 2.5.
						strParamValue += TextFormat.format2(",%s,%s,%s,%s",
								TextFormat.formatDecimals(datumTransformParameter.getRx()*3600.0, 6, true),
								TextFormat.formatDecimals(datumTransformParameter.getRy()*3600.0, 6, true),
								TextFormat.formatDecimals(datumTransformParameter.getRz()*3600.0, 6, true),
								TextFormat.formatDecimals(datumTransformParameter.getScale()*1E06, 10, true));
						
						// Only the two origin variants repeat the dx/dy/dz column group a second
						// time.
						if (datumTransformParameter.getType() == DatumType.TYPE_DATUM_BURSA_ORIGIN || datumTransformParameter.getType() == DatumType.TYPE_DATUM_HELMERT_ORIGIN)
						{
							strParamTitle += TextFormat.format2(",%s,%s,%s",
									AppUtils.getStringRes(R.string.string_seven_parameter_dx),
									AppUtils.getStringRes(R.string.string_seven_parameter_dy),
									AppUtils.getStringRes(R.string.string_seven_parameter_dz));
							strParamValue += TextFormat.format2(",%s,%s,%s", 
									TextFormat.formatDecimals(unitType.convert(datumTransformParameter.getDx()), 6, true),
									TextFormat.formatDecimals(unitType.convert(datumTransformParameter.getDy()), 6, true),
									TextFormat.formatDecimals(datumTransformParameter.getDz(), 6, true));
						}	
					}
				}
					
				tagHorizontalTransformParameter horizontalTransformParameter = coordinateParameter.getHorizontalParameter();
				strParamTitle += TextFormat.format2(",%s", AppUtils.getStringRes(R.string.title_coord_system_horizontal));
				strParamValue += TextFormat.format2(",%s", CoordSystemText.horizontalName(horizontalTransformParameter.getType()));
				
				// TYPE_HORIZONTAL_NULL writes only its name. Every other type adds north, east,
				// rotation and a scale with 16 decimals.
				if (horizontalTransformParameter.getType() != HorizontalType.TYPE_HORIZONTAL_NULL)
				{
					strParamTitle += TextFormat.format2(",%s,%s,%s,%s",
							AppUtils.getStringRes(R.string.string_horizontal_parameter_north),
							AppUtils.getStringRes(R.string.string_horizontal_parameter_east),
							AppUtils.getStringRes(R.string.string_horizontal_parameter_ca),
							AppUtils.getStringRes(R.string.string_horizontal_parameter_k));
					strParamValue += TextFormat.format2(",%s,%s,%s,%s", 
							TextFormat.formatDecimals(unitType.convert(horizontalTransformParameter.getNorth()), 6, true),
							TextFormat.formatDecimals(unitType.convert(horizontalTransformParameter.getEast()), 6, true),
							geoAngleFormat.format(horizontalTransformParameter.getRotation()),
							TextFormat.formatDecimals(horizontalTransformParameter.getScale(), 16, true));
					
					// TGO omits the two origin columns that the other horizontal types add.
					if (horizontalTransformParameter.getType() != HorizontalType.TYPE_HORIZONTAL_TGO)
					{
						strParamTitle += TextFormat.format2(",%s,%s",
								AppUtils.getStringRes(R.string.string_horizontal_parameter_org_north),
								AppUtils.getStringRes(R.string.string_horizontal_parameter_org_east));
						strParamValue += TextFormat.format2(",%s,%s", 
								TextFormat.formatDecimals(unitType.convert(horizontalTransformParameter.getOriginNorth()), 6, true),
								TextFormat.formatDecimals(unitType.convert(horizontalTransformParameter.getOriginEast()), 6, true));
					}
				}
				
				strParamTitle += TextFormat.format2(",%s", AppUtils.getStringRes(R.string.title_grid_file));
				String strPath = horizontalTransformParameter.getGridFile();
				// Only the last path segment is kept, so "/data/a.grd" becomes "a.grd". A path
				// whose only '/' is at index 0 is kept whole.
				if (strPath.lastIndexOf('/') > 0)
				{
					strPath = strPath.substring(strPath.lastIndexOf('/') + 1);
				}
				// Grid mode 1 blanks the file name. The column then shows the "none" text.
				if (coordinateParameter.getProjectParameter().getGridMode() == 1)
				{
					strPath = "";
				}
				strParamValue += TextFormat.format2(",%s", strPath.isEmpty() ? AppUtils.getStringRes(R.string.string_none) : strPath);
				
				tagVerticalTransformParameter verticalTransformParameter = coordinateParameter.getVerticalParameter();
				strParamTitle += TextFormat.format2(",%s", AppUtils.getStringRes(R.string.title_coord_system_vertical));
				strParamValue += TextFormat.format2(",%s", CoordSystemText.verticalName(verticalTransformParameter.getType()));
				// TGO vertical writes the balancing parameters. The slopes are multiplied by 1E06,
				// so 3E-6 is written as 3.
				if (verticalTransformParameter.getType() == VerticalMode.TYPE_VERTUCAL_TGO)
				{
					tagVerticalBalancingParameter balancingParameter = verticalTransformParameter.getBalancingParameter();
					strParamTitle += TextFormat.format2(",%s,%s,%s,%s,%s",
							AppUtils.getStringRes(R.string.string_vertical_parameter_dh), 
							AppUtils.getStringRes(R.string.string_vertical_parameter_north_slope), 
							AppUtils.getStringRes(R.string.string_vertical_parameter_east_slope),
							AppUtils.getStringRes(R.string.string_horizontal_parameter_org_north),
							AppUtils.getStringRes(R.string.string_horizontal_parameter_org_east));
					strParamValue += TextFormat.format2(",%s,%s,%s,%s,%s",
							TextFormat.formatDecimals(unitType.convert(balancingParameter.getDh()), 6, true),
							TextFormat.formatDecimals(balancingParameter.getNorthSlope() * 1E06, 6, true),
							TextFormat.formatDecimals(balancingParameter.getEastSlope() * 1E06, 6, true),
							TextFormat.formatDecimals(unitType.convert(balancingParameter.getOriginNorth()), 6, true),
							TextFormat.formatDecimals(unitType.convert(balancingParameter.getOriginEast()), 6, true));
				}	
				else if (verticalTransformParameter.getType() != VerticalMode.TYPE_VERTUCAL_NULL)
				{
					// Every vertical type other than TGO and NULL writes A0. Plane and strip types
					// add A1, A2 and the origin. The surface type adds A1 to A5 and the origin.
					tagHeightFitParameter heightFitParameter = verticalTransformParameter.getHeightFitParameter();
					strParamTitle += TextFormat.format2(",%s",
							AppUtils.getStringRes(R.string.string_height_fitting_parameter_a0));
					strParamValue += TextFormat.format2(",%s",
							TextFormat.formatDecimals(unitType.convert(heightFitParameter.getA0()), 6, true));
					
					if (verticalTransformParameter.getType() == VerticalMode.TYPE_VERTUCAL_PLANE || verticalTransformParameter.getType() == VerticalMode.TYPE_VERTUCAL_STRIP)
					{
						strParamTitle += TextFormat.format2(",%s,%s,%s,%s",
								AppUtils.getStringRes(R.string.string_height_fitting_parameter_a1),
								AppUtils.getStringRes(R.string.string_height_fitting_parameter_a2),
								AppUtils.getStringRes(R.string.string_height_fitting_parameter_n0),
								AppUtils.getStringRes(R.string.string_height_fitting_parameter_e0));
						strParamValue += TextFormat.format2(",%s,%s,%s,%s", 
								TextFormat.formatDecimals(heightFitParameter.getA1(), 10, true),
								TextFormat.formatDecimals(heightFitParameter.getA2(), 10, true),
								TextFormat.formatDecimals(unitType.convert(heightFitParameter.getOriginNorth()), 6, true),
								TextFormat.formatDecimals(unitType.convert(heightFitParameter.getOriginEast()), 6, true));
					}
					else if (verticalTransformParameter.getType() == VerticalMode.TYPE_VERTUCAL_SURFACE)
					{
						strParamTitle += TextFormat.format2(",%s,%s,%s,%s,%s,%s,%s",
								AppUtils.getStringRes(R.string.string_height_fitting_parameter_a1),
								AppUtils.getStringRes(R.string.string_height_fitting_parameter_a2),
								AppUtils.getStringRes(R.string.string_height_fitting_parameter_a3),
								AppUtils.getStringRes(R.string.string_height_fitting_parameter_a4),
								AppUtils.getStringRes(R.string.string_height_fitting_parameter_a5),
								AppUtils.getStringRes(R.string.string_height_fitting_parameter_n0),
								AppUtils.getStringRes(R.string.string_height_fitting_parameter_e0));
						strParamValue += TextFormat.format2(",%s,%s,%s,%s,%s,%s,%s", 
								TextFormat.formatDecimals(heightFitParameter.getA1(), 10, true),
								TextFormat.formatDecimals(heightFitParameter.getA2(), 10, true),
								TextFormat.formatDecimals(heightFitParameter.getA3(), 15, true),
								TextFormat.formatDecimals(heightFitParameter.getA4(), 15, true),
								TextFormat.formatDecimals(heightFitParameter.getA5(), 15, true),
								TextFormat.formatDecimals(unitType.convert(heightFitParameter.getOriginNorth()), 6, true),
								TextFormat.formatDecimals(unitType.convert(heightFitParameter.getOriginEast()), 6, true));
					}
				}
				
				strParamTitle += TextFormat.format2(",%s", AppUtils.getStringRes(R.string.title_geoid_file));
				String strGeoidPath = verticalTransformParameter.getGeoidFile();
				// The geoid file name is trimmed and blanked by the same rules as the grid file
				// above.
				if (strGeoidPath.lastIndexOf('/') > 0)
				{
					strGeoidPath = strGeoidPath.substring(strGeoidPath.lastIndexOf('/') + 1);
				}
				if (coordinateParameter.getProjectParameter().getGridMode() == 1)
				{
					strGeoidPath = "";
				}
				strParamValue += TextFormat.format2(",%s", strGeoidPath.isEmpty() ? AppUtils.getStringRes(R.string.string_none) : strGeoidPath);
			}
		}	

		// Code names are looked up in the code library only when the code name column is selected.
		boolean bValidField_CODE = tagFields.indexOf(FormatField.FORMAT_FIELD_CODE_NAME) >= 0;
		
		// This is tested against fileFields, not tagFields. The attribute pre-scan runs whenever
		// the format has an attribute column, even if that column is not selected.
		boolean bField_POINTATTR = fileFields.indexOf(FormatField.FORMAT_FIELD_POINT_ATTRIBUTE) >= 0;
		int nAttributeOffset = 0;
		boolean bRadarInfo = false;
		ArrayList<AttributeDictionary> attributeList = new ArrayList<AttributeDictionary>();
		if (bField_POINTATTR)
		{
			ArrayList<String> nameList = new ArrayList<String>();
			int nProgressValue = 0;
			// First pass: records are loaded only to find radar records and the distinct labels of
			// custom layer records. That sets how many attribute columns are needed. Checking
			// m_bCancel stops the scan early.
			for (int i = 0; i < idList.size() && !m_bCancel; ++i)
			{
				// Progress stays within 0–20 here. With 10 ids, i = 4 gives 5 * 20 / 10 = 10. It
				// is posted only when the value changes.
				int nValue = (i + 1) * 20 / idList.size();
				if (nProgressValue != nValue)
				{
					NetworkEventDispatcher.postPosition(nValue);
					nProgressValue = nValue;
				}
												
				PointRecord pointRecord = getProjectData().loadPointRecord(idList.get(i), false, false);
				if (pointRecord != null)
				{
					if (pointRecord.dataType == RecordDataType.DATA_TYPE_RADAR_INFO)
					{
						bRadarInfo = true;
					}
					else if (pointRecord.dataType == RecordDataType.DATA_TYPE_LAYER_ATTRIBUTE_CUSTOM)
					{
						if (!nameList.contains(pointRecord.getLabel()))
						{
							nameList.add(pointRecord.getLabel());
						}
					}
				}
			}
			
			// Radar records need three columns: current, depth and frequency. The widest attribute
			// dictionary can raise this. Dictionaries that are null or empty are ignored.
			nAttributeOffset = bRadarInfo ? 3 : 0;
			for (int i = 0; i < nameList.size(); ++i)
			{
				AttributeDictionary dictionary = getProjectData().getAttributeDictionary(nameList.get(i), false);
				if (dictionary != null && dictionary.attributeItems.size() > 0)
				{
					nAttributeOffset = Math.max(nAttributeOffset, dictionary.attributeItems.size());
					attributeList.add(dictionary);
				}
			}
		}
		
		// nFieldCount starts as the number of selected fields. It is used for the XLS column
		// widths and for the XLSX image column.
		int nFieldCount = tagFields.size();
		int nPrintRowIndex = 0;
		if (formatSetting.bTitleLine)
		{		
			if (sheet != null)
			{
				// The single attribute column expands into nAttributeOffset columns, which is
				// nAttributeOffset - 1 more than the selected count.
				if (nAttributeOffset > 0)
				{
					nFieldCount += nAttributeOffset - 1;
				}
				
				try
				{
					int nColumn = 0;
					for (int i = 0; i < tagFields.size(); ++i)
					{
						// Each expanded attribute header joins the k-th item names of all
						// dictionaries that are long enough, separated by "/". For radar data, the
						// radar label comes first, for example "Current(mA)/Name".
						if (nAttributeOffset > 0 && tagFields.get(i) == FormatField.FORMAT_FIELD_POINT_ATTRIBUTE)
						{
							for (int k = 0; k < nAttributeOffset; ++k)
							{
								String strTemp = "";
								if (bRadarInfo)
								{
									if (k == 0)
									{
										strTemp = TextFormat.format2("%s(mA)", AppUtils.getStringRes(R.string.string_current));
									}
									else if (k == 1)
									{
										strTemp = TextFormat.format2("%s(m)", AppUtils.getStringRes(R.string.string_depth));
									}
									else if (k == 2)
									{
										strTemp = TextFormat.format2("%s", AppUtils.getStringRes(R.string.string_frequency));
									}
								}
								
								for (int j = 0; j < attributeList.size(); ++j)
								{
									if (k < attributeList.get(j).attributeItems.size())
									{
										if (!strTemp.isEmpty())
										{
											strTemp += "/";
										}
										strTemp += attributeList.get(j).attributeItems.get(k).getName();
									}
								}

								sheet.addCell(new Label(nColumn, 0, strTemp, format));
								nColumn++;
							}		
						}
						else
						{
							sheet.addCell(new Label(nColumn, 0, tagFields.get(i).toString(), format));
							nColumn++;
						}
					}
					// Data rows start below the title row. Without a title line they start at row
					// 0.
					nPrintRowIndex = 1;
				} catch (WriteException e)
				{
					e.printStackTrace();
				}
			}
			else if (xlsxWriter != null)
			{
				if (nAttributeOffset > 0)
				{
					nFieldCount += nAttributeOffset - 1;
				}
				
				int nColumn = 0;
				for (int i = 0; i < tagFields.size(); ++i)
				{
					if (nAttributeOffset > 0 && tagFields.get(i) == FormatField.FORMAT_FIELD_POINT_ATTRIBUTE)
					{
						for (int k = 0; k < nAttributeOffset; ++k)
						{
							String strTemp = "";
							if (bRadarInfo)
							{
								if (k == 0)
								{
									strTemp = TextFormat.format2("%s(mA)", AppUtils.getStringRes(R.string.string_current));
								}
								else if (k == 1)
								{
									strTemp = TextFormat.format2("%s(m)", AppUtils.getStringRes(R.string.string_depth));
								}
								else if (k == 2)
								{
									strTemp = TextFormat.format2("%s", AppUtils.getStringRes(R.string.string_frequency));
								}
							}
							
							for (int j = 0; j < attributeList.size(); ++j)
							{
								if (k < attributeList.get(j).attributeItems.size())
								{
									if (!strTemp.isEmpty())
									{
										strTemp += "/";
									}
									strTemp += attributeList.get(j).attributeItems.get(k).getName();
								}
							}
							
							// Each XLSX column is given a width of 2500 in the writer's units.
							xlsxWriter.setColumnWidth(nColumn, 2500);
							xlsxWriter.setCell(0, nColumn, strTemp);
							nColumn++;
						}
					}
					else
					{
						xlsxWriter.setColumnWidth(nColumn, 2500);
						xlsxWriter.setCell(0, nColumn, tagFields.get(i).toString());
						nColumn++;
					}
				}
				// The image header goes in the column right after the last field column. That is
				// where addImage places the first photo of each row.
				if (mbSaveImages)
				{
					xlsxWriter.setColumnWidth(nFieldCount, 3000);
					xlsxWriter.setCell(0, nFieldCount, AppUtils.getStringRes(R.string.button_image_note));
				}				
				nPrintRowIndex = 1;
			}
			else
			{
				String strLine = "";
				for (int i = 0; i < tagFields.size(); ++i)
				{
					if (nAttributeOffset > 0 && tagFields.get(i) == FormatField.FORMAT_FIELD_POINT_ATTRIBUTE)
					{
						for (int k = 0; k < nAttributeOffset; ++k)
						{
							String strTemp = "";
							if (bRadarInfo)
							{
								if (k == 0)
								{
									strTemp = TextFormat.format2("%s(mA)", AppUtils.getStringRes(R.string.string_current));
								}
								else if (k == 1)
								{
									strTemp = TextFormat.format2("%s(m)", AppUtils.getStringRes(R.string.string_depth));
								}
								else if (k == 2)
								{
									strTemp = TextFormat.format2("%s", AppUtils.getStringRes(R.string.string_frequency));
								}
							}
							
							for (int j = 0; j < attributeList.size(); ++j)
							{
								if (k < attributeList.get(j).attributeItems.size())
								{
									if (!strTemp.isEmpty())
									{
										strTemp += "/";
									}
									strTemp += attributeList.get(j).attributeItems.get(k).getName();
								}
							}
							
							if (!strLine.isEmpty())
							{
								strLine += formatSetting.cSeperator.getSeparator();
							}
							// A value is quoted when it contains the separator, so it stays one
							// column.
							String strValue = TextFormat.quoteIfContains(strTemp, formatSetting.cSeperator.getSeparator());
							if (formatSetting.cSeperator == SeparatorType.TYPE_4)
							{
								// TYPE_4 pads every value to a right-aligned width of 15, giving
								// fixed-width columns.
								strLine += TextFormat.format2("%15s", strValue);
							}
							else
							{
								strLine += strValue;
							}
						}
					}
					else
					{
						if (!strLine.isEmpty())
						{
							strLine += formatSetting.cSeperator.getSeparator();
						}
						String strValue = TextFormat.quoteIfContains(tagFields.get(i).toString(), formatSetting.cSeperator.getSeparator());
						if (formatSetting.cSeperator == SeparatorType.TYPE_4)
						{
							strLine += TextFormat.format2("%15s", strValue);
						}
						else
						{
							strLine += strValue;
						}
					}
				}
				
				// The coordinate system titles are appended after the field titles without a
				// separator, because each one starts with its own comma.
				dataOutputStream.write(strLine + strParamTitle + "\r\n", charset);
			}
		}

		// one column for every attribute instead of the single attribute column
		if (nAttributeOffset > 1)
		{
			int nFieldIndex = tagFields.indexOf(FormatField.FORMAT_FIELD_POINT_ATTRIBUTE);
			if (nFieldIndex >= 0)
			{
				// The attribute field is replaced in place by consecutive field codes starting at
				// FORMAT_FIELD_POINT_ATTRIBUTE_0. For example, offset 3 gives codes _0, _1 and _2
				// at the same position.
				tagFields.remove(FormatField.FORMAT_FIELD_POINT_ATTRIBUTE);
				for (int i = 0; i < nAttributeOffset; ++i)
				{
					tagFields.add(nFieldIndex + i, FormatField.fromCode(FormatField.FORMAT_FIELD_POINT_ATTRIBUTE_0.getCode() + i));
				}
			}
			
			nFieldIndex = fileFields.indexOf(FormatField.FORMAT_FIELD_POINT_ATTRIBUTE);
			if (nFieldIndex >= 0)
			{
				fileFields.remove(FormatField.FORMAT_FIELD_POINT_ATTRIBUTE);
				for (int i = 0; i < nAttributeOffset; ++i)
				{
					fileFields.add(nFieldIndex + i, FormatField.fromCode(FormatField.FORMAT_FIELD_POINT_ATTRIBUTE_0.getCode() + i));
				}
			}
			
			// The column map must be rebuilt, because the indices in fileFields after the expanded
			// field have shifted.
			idList4Field.clear();
			for(int i=0; i<tagFields.size(); ++i)
			{				
				for(int j=0; j<fileFields.size(); ++j)
				{
					if(tagFields.get(i) == fileFields.get(j))
					{
						idList4Field.add(j);
						break;
					}
				}				
			}	
		}

		String photoFolderPath = "";
		com.github.quaveto.libaums.e.e usbPhotoFolder = null;
		// QR images go into a folder named after the output path without its extension, followed
		// by "QRCode". For example, "/a/pts.csv" gives "/a/ptsQRCode".
		if (m_dirty2 && isQrCodeFormat(formatSetting.nIndex))
		{
			photoFolderPath = soucePath;
			if(soucePath.indexOf('.') > 0)
			{
				photoFolderPath = soucePath.substring(0, soucePath.lastIndexOf('.'));
			}
			photoFolderPath += "QRCode";
						
			if (UsbFileUtils.isUsbPath(photoFolderPath))
			{
				usbPhotoFolder = UsbFileUtils.getFolder(photoFolderPath, true);
			}
			else
			{
				// A local QR folder is deleted and recreated, so only images from this export
				// remain. A USB folder is not cleared.
				File photoFolder = new File(photoFolderPath);
				if(photoFolder.exists())
				{
					FileStorageUtils.deleteDirectory(photoFolder);
				}
				
				FileStorageUtils.createDirectory(photoFolderPath);
				
				// The .nomedia file keeps the Android media scanner from indexing the QR images.
				File noMediaDir = new File(photoFolderPath + "/.nomedia");
				if(!noMediaDir.exists())
				{
					try {
						noMediaDir.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		
		StringBuilder sb = new StringBuilder();		
		CodeLibrary codeLibrary = CodeLibraryManager.getInstance().getCodeLibrary();
					
		// emRecordList collects the member points of a group record. They are written as extra
		// rows right after their group's row.
		ArrayList<PointRecord> emRecordList = new ArrayList<PointRecord>();
		// lastCoord is the NEh of the last point that reached the distance step. Skipped points
		// and points with no NEh leave it unchanged.
		tagNEhCoord lastCoord = null;
		int nProgressValue = 0;
		for (int i = 0; i < idList.size() && !m_bCancel; ++i)
		{
			// Progress covers 20–100 in this pass. With 10 ids, the last id gives 10 * 80 / 10 +
			// 20 = 100.
			int nValue = (i + 1) * 80 / idList.size() + 20;
			if (nProgressValue != nValue)
			{
				NetworkEventDispatcher.postPosition(nValue);
				nProgressValue = nValue;
			}			
			
			PointRecord pointRecord = getProjectData().loadPointRecord(idList.get(i), true, false);
			if (pointRecord != null)
			{
				// strItrf is non-empty only when parameter values exist. It starts with a comma,
				// and the ITRF name of the record is appended to it.
				String strItrf = strParamValue.isEmpty() ? "" : ",";
				emRecordList.clear();
								
				// The survey point CSV format keeps only GNSS survey, GNSS-derived and average
				// points. The TPS CSV format keeps only TPS survey points.
				if (formatSetting.nIndex == FormatType2.FormatType_SURVEY_POINT_CSV.getValue() && !pointRecord.getPointType().isGnssSurvey() && pointRecord.getPointType() != PointType.POINT_TYPE_SURVEY_AVERAGE && !pointRecord.getPointType().isGnssDerived())
				{
					continue;
				}
				
				if (formatSetting.nIndex == FormatType2.FormatType_SURVEY_POINT_TPS_CSV.getValue() && !pointRecord.getPointType().isTpsSurvey())
				{
					continue;
				}
				
				// fieldList is rebuilt from empty for every point, in the order of fileFields.
				fieldList.clear();
				
				fieldList.add(TextFormat.formatLong(pointRecord.id));				
				fieldList.add(pointRecord.name);
				fieldList.add(pointRecord.code);
				fieldList.add(pointRecord.description);
				fieldList.add(pointRecord.getLabel());
				
				String strTemp = "";
				if (codeLibrary != null && !pointRecord.code.isEmpty() && bValidField_CODE)
				{
					// A code containing the configured separator is split, and each part is looked
					// up. Only parts found in the library contribute a name. Names are joined with
					// commas.
					String[] splitString = (pointRecord.code.indexOf(SoftwareSettings.getInstance().getCodeSeparator()) >= 0) ? pointRecord.code.split(SoftwareSettings.getInstance().getCodeSeparator()) : new String[] { pointRecord.code };
					
					for (int j = 0; j < splitString.length; ++j)
					{
						CadEntity cade = codeLibrary.findCode(splitString[j]);
						if (cade != null)
						{
							if (!strTemp.isEmpty())
							{
								strTemp += ",";
							}
							strTemp += cade.getName();
						}						
					}
				}
				fieldList.add(strTemp);
				
				fieldList.add(pointRecord.note);
				
				tagNEhCoord neCoord = pointRecord.getNEhCoord();
				fieldList.add(TextFormat.formatFixed(unitType.convert(neCoord.getN()), getPrecision()));
				fieldList.add(TextFormat.formatFixed(unitType.convert(neCoord.getE()), getPrecision()));
				fieldList.add(TextFormat.formatFixed(unitType.convert(neCoord.getH()), getPrecision()));

				strTemp = pointRecord.getDateTime().toString();
				// The date and time are split at the first space, so toString() must contain one.
				// The full string, with its optional GMT suffix, fills the next column.
				fieldList.add(strTemp.substring(0, strTemp.indexOf(' ')));
				fieldList.add(strTemp.substring(strTemp.indexOf(' ') + 1));
				
				if (bAppendTimeZone)
				{
					int nTimeZone;
					if(pointRecord.gnssRecord != null)
					{
						// The offset is in milliseconds and is converted to minutes. For example,
						// 28800000 gives 480, written as " GMT+08:00". A value of -330 gives "
						// GMT-05:30".
						nTimeZone = pointRecord.gnssRecord.getTimeZoneOffset()/1000/60;
					}
					else
					{
						// Points without a GNSS record use the device's current time zone offset.
						nTimeZone = GeoMath.getTimeZoneOffset(Calendar.getInstance())/1000/60;
					}
					strTemp += TextFormat.format2(" GMT%s%02d:%02d", nTimeZone<0?"-":"+", Math.abs(nTimeZone)/60, Math.abs(nTimeZone)%60);
				}
				fieldList.add(strTemp);
				
				if (bField_POINTATTR)
				{					
					String strAttribute = "";
					if (pointRecord.dataType != RecordDataType.DATA_TYPE_NULL)
					{
						SurveyRecord3 surveyRecord3 = getProjectData().getTpsBackupRecord(pointRecord.id);
						// With expanded attribute columns, exactly nAttributeOffset values must be
						// produced. The first nAttributeOffset - 1 are added here, and the last is
						// carried in strAttribute, which is added at the shared step below.
						if (nAttributeOffset > 0)
						{
							if (surveyRecord3 instanceof CustomLayerAttribute)
							{
								CustomLayerAttribute customLayerAttribute = (CustomLayerAttribute)surveyRecord3;

								for (int k = 0; k < nAttributeOffset; ++k)
								{
									if (k < nAttributeOffset - 1)
									{
										// Missing trailing values are written as empty strings, so
										// the row keeps its width.
										fieldList.add(k < customLayerAttribute.valueList.size() ? customLayerAttribute.valueList.get(k) : "");
									}
									else
									{
										strAttribute = k < customLayerAttribute.valueList.size() ? customLayerAttribute.valueList.get(k) : "";
									}									
								}
							}
							else if (surveyRecord3 instanceof RadarInfo)
							{
								RadarInfo radarInfo = (RadarInfo)surveyRecord3;
								
								fieldList.add(TextFormat.formatWithPrecision(radarInfo.current, true));
								fieldList.add(TextFormat.formatWithPrecision(radarInfo.depth, true));
								
								String strFrequency = TextFormat.formatWithPrecision(radarInfo.frequency, true);
								// A frequency that formats as "0" is treated as absent and written
								// empty. Otherwise the record's unit is appended.
								if (strFrequency.equals("0"))
								{
									strFrequency = "";
								}
								else
								{
									strFrequency += radarInfo.getFrequencyUnit();
								}
								// The frequency gets its own column only when a dictionary made
								// the offset wider than 3. Otherwise it is the last, carried
								// value.
								if(nAttributeOffset > 3)
								{									
									fieldList.add(strFrequency);
								}
								else
								{
									strAttribute = strFrequency;
								}
							}
							else
							{
								// Records of other types fill the expanded columns with blanks.
								// strAttribute stays empty and fills the last one.
								for (int k = 0; k < nAttributeOffset-1; ++k)
								{
									fieldList.add("");
								}
							}
						}
						else if (surveyRecord3 instanceof CustomAttribute)
						{
							CustomAttribute customAttribute = (CustomAttribute)surveyRecord3;
							
							for (int k = 0; k < customAttribute.nameList.size() && k < customAttribute.valueList.size(); ++k)
							{
								if (strAttribute != null && !strAttribute.isEmpty())
								{
									strAttribute +=",";
								}
								
								strAttribute += TextFormat.format2("%s:%s", customAttribute.nameList.get(k), customAttribute.valueList.get(k));
							}
						}							
					}
					fieldList.add(strAttribute);
				}
					
				fieldList.add(pointRecord.getPointType().getName());
									
				// The GNSS block is added only when GNSS is enabled. Without it, the TPS padding
				// below moves the TPS values to their columns.
				if (AppUtils.getInstance().isGnssEnabled())
				{
					tagBLHCoord blhCoord = pointRecord.getBLHCoord();						
					fieldList.add(gridAngleFormat.format(blhCoord.getLatitude(), AngleFormat.HEMISPHERE_LATITUDE));
					fieldList.add(gridAngleFormat.format(blhCoord.getLongitude(), AngleFormat.HEMISPHERE_LONGITUDE));
					fieldList.add(TextFormat.formatFixed(unitType.convert(blhCoord.getHeight()), getPrecision()));
					
					if (bExportXYZ)
					{
						tagXYZCoord XyzCoord = CoordSystemSetting.getInstance().toXYZ(pointRecord.getBLHCoord());
						fieldList.add(TextFormat.formatFixed(unitType.convert(XyzCoord.getX()), getPrecision()));
						fieldList.add(TextFormat.formatFixed(unitType.convert(XyzCoord.getY()), getPrecision()));
						fieldList.add(TextFormat.formatFixed(unitType.convert(XyzCoord.getZ()), getPrecision()));
					}
					else
					{
						fieldList.add("");
						fieldList.add("");
						fieldList.add("");
					}
					
					if (bExportBLH)
					{
						tagBLHCoord blhTargetCoord = CoordSystemSetting.getInstance().toTargetBLH(pointRecord.getBLHCoord());
						fieldList.add(gridAngleFormat.format(blhTargetCoord.getLatitude(), AngleFormat.HEMISPHERE_LATITUDE));
						fieldList.add(gridAngleFormat.format(blhTargetCoord.getLongitude(), AngleFormat.HEMISPHERE_LONGITUDE));
						fieldList.add(TextFormat.formatFixed(unitType.convert(blhTargetCoord.getHeight()), getPrecision()));
					}
					else
					{
						fieldList.add("");
						fieldList.add("");
						fieldList.add("");					
					}
					
					// Points without a static survey record get none of the following GNSS detail
					// columns. They may still queue group members.
					StaticSurveyRecord staticSurveyRecord = pointRecord.getSurveyRecord();
					if(staticSurveyRecord != null)
					{
						tagItrfParameter itrfParameter = staticSurveyRecord.getItrfParameter();
						if (!strItrf.isEmpty())
						{
							strItrf += itrfParameter != null ? CoordSystemText.itrfName(itrfParameter.getType()) : AppUtils.getStringRes(R.string.string_none);
						}
						
						String strTime = staticSurveyRecord.getDateTime().toString();
						fieldList.add(strTime.substring(0, strTime.indexOf(' ')));
						fieldList.add(strTime.substring(strTime.indexOf(' ') + 1));
						
						int nTimeZone = 0;
						if(bAppendTimeZone)
						{
							nTimeZone = staticSurveyRecord.getTimeZoneOffset()/1000/60;
							strTime += TextFormat.format2(" GMT%s%02d:%02d", nTimeZone<0?"-":"+", Math.abs(nTimeZone)/60, Math.abs(nTimeZone)%60);
						}
						fieldList.add(strTime);
						
						fieldList.add(staticSurveyRecord.getSolutionName());
						// The differential age is rounded up to a whole number before formatting.
						fieldList.add(TextFormat.formatWithPrecision(Math.ceil(staticSurveyRecord.getDiffAge()), true));
						fieldList.add(TextFormat.formatWithPrecision(staticSurveyRecord.getDuration(), true));
						fieldList.add(TextFormat.formatWithPrecision(staticSurveyRecord.getInterval(), true));
						fieldList.add(TextFormat.formatInt(staticSurveyRecord.getSatelliteUsed()));
						fieldList.add(TextFormat.formatInt(staticSurveyRecord.getSatelliteTracked()));					
						fieldList.add(TextFormat.formatInt(staticSurveyRecord.getEpochCount()));
						fieldList.add(TextFormat.formatTrimmed(staticSurveyRecord.getBaseStationId()));

						fieldList.add(pointRecord.getPointType().getDescription());
						
						fieldList.add(TextFormat.formatInt(staticSurveyRecord.getObservationCount()));
						
						strTime = staticSurveyRecord.getStartTime().toString();
						if(bAppendTimeZone)
						{
							strTime += TextFormat.format2(" GMT%s%02d:%02d", nTimeZone<0?"-":"+", Math.abs(nTimeZone)/60, Math.abs(nTimeZone)%60);
						}
						fieldList.add(strTime);
						
						strTime = staticSurveyRecord.getEndTime().toString();
						if(bAppendTimeZone)
						{
							strTime += TextFormat.format2(" GMT%s%02d:%02d", nTimeZone<0?"-":"+", Math.abs(nTimeZone)/60, Math.abs(nTimeZone)%60);
						}
						fieldList.add(strTime);

						// Horizontal RMS is sqrt(north² + east²). For example, 0.03 and 0.04 give
						// 0.05.
						fieldList.add(TextFormat.formatDefault(unitType.convert(Math.sqrt(Math.pow(staticSurveyRecord.getNorthRms(), 2.0) + Math.pow(staticSurveyRecord.getEastRms(), 2.0)))));

						fieldList.add(TextFormat.formatDefault(unitType.convert(staticSurveyRecord.getNorthRms())));
						fieldList.add(TextFormat.formatDefault(unitType.convert(staticSurveyRecord.getEastRms())));
						fieldList.add(TextFormat.formatDefault(unitType.convert(staticSurveyRecord.getVerticalRms())));
					
						fieldList.add(TextFormat.formatDefault(unitType.convert(staticSurveyRecord.getRms3D())));
						
						fieldList.add(TextFormat.formatDefault(staticSurveyRecord.getPdop()));
						fieldList.add(TextFormat.formatDefault(staticSurveyRecord.getHdop()));
						fieldList.add(TextFormat.formatDefault(staticSurveyRecord.getVdop()));
						
						fieldList.add(TextFormat.formatDefault(SoftwareSettings.getInstance().getSpeedUnit().convert(staticSurveyRecord.getSpeed())));
						
						fieldList.add(geoAngleFormat.format(staticSurveyRecord.getHeading(), AngleFormat.TYPE_AZIMUTH, 0));				
						
						DelimitedRecord dr = new DelimitedRecord();
						dr.parse(staticSurveyRecord.getExtraInfo(), "\\|");
						// Exactly nine extra info fields are always added, so the columns that
						// follow stay aligned regardless of how many '|' parts the record has.
						for (int j = 0; j < 9; ++j)
						{
							fieldList.add(dr.getField(j));
						}
						
						if (bExportAntennaType)
						{
							fieldList.add(staticSurveyRecord.getAntenna().name);
						}
						else
						{
							fieldList.add("");
						}
						
						fieldList.add(staticSurveyRecord.getAntennaHeightType().getName());
						fieldList.add(TextFormat.formatFixed(unitType.convert(staticSurveyRecord.getAntennaHeight()), getPrecision()));
						fieldList.add(TextFormat.formatFixed(unitType.convert(staticSurveyRecord.getMeasuredHeight()), getPrecision()));
						
						fieldList.add(staticSurveyRecord.getReceiverModel());

						// The serial, version and app name columns are added only when device info
						// export is on.
						if (AppUtils.getInstance().isExportDeviceInfo())
						{
							fieldList.add(staticSurveyRecord.getReceiverSerial());
							fieldList.add(SoftwareManager.getInstance().getVersionName());
							fieldList.add(AppUtils.getAppName());
						}
						
						fieldList.add(ProjectManager.getInstance().getProjectName());
						
						String strPhoto = "";
						if(tagFields.contains(FormatField.FORMAT_FIELD_PHOTO_SKETCH))
						{					
							String strPrefix = "";
							// Export mode 1 prefixes photo and QR names with the project name.
							// Mode 2 prefixes them with the point date as yyyymmdd_. Any other
							// value adds no prefix.
							if(m_nExportMode == 1)
							{
								strPrefix = TextFormat.format2("%s_", ProjectManager.getInstance().getProjectName());
							}
							else if(m_nExportMode == 2)
							{
								tagDateTime time = pointRecord.getDateTime();
								strPrefix = TextFormat.format2("%d%02d%02d_", time.getYear(), time.getMonth(), time.getDay());
							}
							
							// The photo column lists the names the photos get in the export, not
							// the stored paths. With no main photo, it is empty.
							String strPath = TextFormat.format2("%s/%s.jpg", ProjectManager.getInstance().getPhotoDir(), ProjectManager.getInstance().getPhotoName(pointRecord.id));
							if(new File(strPath).exists())
							{								
								String strMore = "";
								boolean bMultiple = false;
								// Extra photos are looked for as _2 to _9, stopping at the first
								// one missing. For example, name.jpg plus name_2.jpg lists
								// "P1-1.jpg;P1-2.jpg".
								for(int k=2; k<10; ++k)
								{
									String strPath2 = TextFormat.format2("%s/%s_%d.jpg", ProjectManager.getInstance().getPhotoDir(), ProjectManager.getInstance().getPhotoName(pointRecord.id), k);
									if(!new File(strPath2).exists())
									{
										break;
									}
									// A '/' in a point name is replaced with '_' so the name can
									// be used as a file name.
									strMore += TextFormat.format2(";%s%s-%d.jpg", strPrefix, pointRecord.name.replace('/', '_'), k);
									bMultiple = true;
								}
							
								strPhoto = !bMultiple ? TextFormat.format2("%s%s.jpg", strPrefix, pointRecord.name.replace('/', '_'))
										: TextFormat.format2("%s%s-%d.jpg", strPrefix, pointRecord.name.replace('/', '_'), 1) + strMore;							
							}
						}
						fieldList.add(strPhoto);
					
						tagGnssRefStationItem refStationItem = staticSurveyRecord.getRefStation();
						if (refStationItem != null)
						{
							fieldList.add(TextFormat.formatTrimmed(refStationItem.getStationId()));
							fieldList.add(gridAngleFormat.format(refStationItem.getLatitude(), AngleFormat.HEMISPHERE_LATITUDE));
							fieldList.add(gridAngleFormat.format(refStationItem.getLongitude(), AngleFormat.HEMISPHERE_LONGITUDE));
							fieldList.add(TextFormat.formatFixed(unitType.convert(refStationItem.getHeight()), getPrecision()));
							fieldList.add(TextFormat.formatFixed(unitType.convert(staticSurveyRecord.getBaselineLength()), getPrecision()));
						}
						else
						{
							fieldList.add("");		
							fieldList.add("");		
							fieldList.add("");		
							fieldList.add("");		
							fieldList.add("");		
						}
						
						fieldList.add(gridAngleFormat.format(staticSurveyRecord.getOriginLatitude(), AngleFormat.HEMISPHERE_LATITUDE));
						fieldList.add(gridAngleFormat.format(staticSurveyRecord.getOriginLongitude(), AngleFormat.HEMISPHERE_LONGITUDE));
						fieldList.add(TextFormat.formatFixed(unitType.convert(staticSurveyRecord.getOriginHeight()), getPrecision()));
						fieldList.add(TextFormat.formatFixed(unitType.convert(staticSurveyRecord.getHeightOffset()), getPrecision()));
							
						ReferencePoint referencePoint = staticSurveyRecord.getLocalPoint();
						if (referencePoint != null)
						{
							tagNEhCoord neCoord2 = referencePoint.getNEhCoord();
							fieldList.add(TextFormat.formatFixed(unitType.convert(neCoord2.getN()), getPrecision()));
							fieldList.add(TextFormat.formatFixed(unitType.convert(neCoord2.getE()), getPrecision()));
							fieldList.add(TextFormat.formatFixed(unitType.convert(neCoord2.getH()), getPrecision()));
						}
						else
						{
							fieldList.add("");	
							fieldList.add("");	
							fieldList.add("");	
						}

						String strSensor;
						// Listed sensor types are written as "use". All others are written as "not
						// use".
						switch(staticSurveyRecord.getSensorType())
						{
						case TYPE_SENSOR_TILT_ICEGPS:
						case TYPE_SENSOR_TILT_COMVAV:
						case TYPE_SENSOR_UNICORE:
						case TYPE_SENSOR_TILT_TERSUS:
						case TYPE_SENSOR_TILT_EMILID:
						case TYPE_SENSOR_TILT:
						case TYPE_SENSOR_INCLINE:
						case TYPE_SENSOR_TILT_SOUTH:
						case TYPE_SENSOR_TILT_GREEN:
						case TYPE_SENSOR_POS_GEOSUN:
							strSensor = AppUtils.getStringRes(R.string.string_use);
							break;
						default:
							strSensor = AppUtils.getStringRes(R.string.string_not_use);
							break;
						}
						
						fieldList.add(strSensor);
						
						fieldList.add(geoAngleFormat.format(staticSurveyRecord.getTiltAngle()));
						fieldList.add(geoAngleFormat.format(staticSurveyRecord.getTiltDirection()));
						fieldList.add(geoAngleFormat.format(staticSurveyRecord.getTiltHeading()));
						fieldList.add(geoAngleFormat.format(staticSurveyRecord.getElevationAngle()));
						fieldList.add(geoAngleFormat.format(staticSurveyRecord.getAzimuthAngle()));
						
						TimedCoordRecord timedCoord = pointRecord.offsetRecord;
						if(timedCoord != null && timedCoord instanceof LaserSurveyPoint)
						{
							fieldList.add(TextFormat.formatDefault(unitType.convert(((LaserSurveyPoint)timedCoord).distance)));
							
							DeviceType4 deviceType = ((LaserSurveyPoint)pointRecord.offsetRecord).deviceType;
							// These device types have no azimuth or offset values, so three blanks
							// hold their columns.
							if(deviceType != DeviceType4.TYPE_ALPHA && deviceType != DeviceType4.TYPE_GOOD_SURVEY_SDK && deviceType != DeviceType4.TYPE_GIM_MINI)
							{
								fieldList.add(geoAngleFormat.format(((LaserSurveyPoint)pointRecord.offsetRecord).getAzimuth()));
								fieldList.add(TextFormat.formatFixed(unitType.convert(((LaserSurveyPoint)pointRecord.offsetRecord).getHorizontalDistance()), getPrecision()));	
								fieldList.add(TextFormat.formatFixed(unitType.convert(((LaserSurveyPoint)pointRecord.offsetRecord).getHeightDifference()), getPrecision()));	
							}
							else
							{
								fieldList.add("");
								fieldList.add("");
								fieldList.add("");
							}
							
							// getAttitude fills the three array slots, which are written as three
							// columns.
							double[] nativeCoord = new double[3];
							((LaserSurveyPoint)pointRecord.offsetRecord).getAttitude(nativeCoord);
							fieldList.add(TextFormat.formatDefault(nativeCoord[0]));
							fieldList.add(TextFormat.formatDefault(nativeCoord[1]));
							fieldList.add(TextFormat.formatDefault(nativeCoord[2]));
						}
						else if(timedCoord != null && timedCoord instanceof OffsetSurveyRecord)
						{
							fieldList.add("");
							
							fieldList.add(geoAngleFormat.format(((OffsetSurveyRecord)pointRecord.offsetRecord).getAzimuth()));
							fieldList.add(TextFormat.formatFixed(unitType.convert(((OffsetSurveyRecord)pointRecord.offsetRecord).getHorizontalDistance()), getPrecision()));
							fieldList.add(TextFormat.formatFixed(unitType.convert(((OffsetSurveyRecord)pointRecord.offsetRecord).getHeightDifference()), getPrecision()));
							
							double[] nativeCoord = new double[3];
							((OffsetSurveyRecord)pointRecord.offsetRecord).getAttitude(nativeCoord);
							fieldList.add(TextFormat.formatDefault(nativeCoord[0]));
							fieldList.add(TextFormat.formatDefault(nativeCoord[1]));
							fieldList.add(TextFormat.formatDefault(nativeCoord[2]));
						}
						else
						{
							// For records without a laser or offset record, the distance, azimuth
							// and offset columns stay blank. Attitude comes from the GNSS record
							// when one exists.
							fieldList.add("");
							fieldList.add("");
							fieldList.add("");
							fieldList.add("");
							
							if(pointRecord.gnssRecord != null)
							{
								fieldList.add(TextFormat.formatDefault(pointRecord.gnssRecord.getPitch()));
								fieldList.add(TextFormat.formatDefault(pointRecord.gnssRecord.getRoll()));
								fieldList.add(TextFormat.formatDefault(pointRecord.gnssRecord.getYaw()));
							}
							else
							{
								fieldList.add("");
								fieldList.add("");
								fieldList.add("");
							}
						}
					}
					else
					{
						// the points of a group record are written after the group itself
						if (pointRecord.groupRecord != null && formatSetting.nIndex == FormatType2.FormatType_SURVEY_POINT_CSV.getValue())
						{
							if (pointRecord.groupRecord.isSurveyGroup())
							{
								for (int j = 0; j < pointRecord.groupRecord.idList.size(); ++j)
								{
									StaticSurveyRecord surveyRecord2 = getProjectData().loadSurveyRecord(pointRecord.groupRecord.idList.get(j));
									if (surveyRecord2 != null)
									{
										PointRecord pointRecord2 = new PointRecord(PointType.POINT_TYPE_SURVEY_SMOOTH);
										pointRecord2.name = TextFormat.format2("%s_%d", pointRecord.name, j+1);
										pointRecord2.gnssRecord = surveyRecord2;
										// The smooth member needs updateCoord() so its coordinates
										// come from the attached survey record.
										pointRecord2.updateCoord();
										emRecordList.add(pointRecord2);
									}
								}
							}
							else if (pointRecord.groupRecord.isLaserGroup())
							{
								for (int j = 0; j < pointRecord.groupRecord.idList.size(); ++j)
								{
									LaserSurveyPoint laserSurveyPoint = getProjectData().loadLaserPoint(pointRecord.groupRecord.idList.get(j));
									if (laserSurveyPoint != null)
									{
										PointRecord pointRecord2 = new PointRecord(PointType.POINT_TYPE_LASER_SURVEY);
										pointRecord2.name = TextFormat.format2("%s_%d", pointRecord.name, j+1);
										pointRecord2.offsetRecord = laserSurveyPoint;
										emRecordList.add(pointRecord2);
									}
								}
							}
						}
						else if (pointRecord.laserGroup != null && formatSetting.nIndex == FormatType2.FormatType_SURVEY_POINT_CSV.getValue())
						{
							for (int j = 0; j < pointRecord.laserGroup.idList.size(); ++j)
							{
								LaserSurveyPoint laserSurveyPoint = getProjectData().loadLaserPoint(pointRecord.laserGroup.idList.get(j));
								if (laserSurveyPoint != null)
								{
									PointRecord pointRecord2 = new PointRecord(PointType.POINT_TYPE_LASER_SURVEY);
									pointRecord2.name = TextFormat.format2("%s_%d", pointRecord.name, j+1);
									pointRecord2.offsetRecord = laserSurveyPoint;
									emRecordList.add(pointRecord2);
								}
							}
						}
					}
				}
					
				if (AppUtils.getInstance().isTpsEnabled())
				{
					// Short rows are padded with blanks up to the first TPS column, so TPS values
					// always land at their fixed position.
					int nTpsIndex = fileFields.indexOf(FormatField.FORMAT_FIELD_TPS_S_DIST);
					while (fieldList.size() < nTpsIndex)
					{
						fieldList.add("");
					}
					if (pointRecord.tpsRecord != null && pointRecord.tpsRecord instanceof SurveyRecordPoint)
					{
						SurveyRecordPoint surveyRecordPoint = (SurveyRecordPoint) pointRecord.tpsRecord;
						TpsMeasurement measurement = surveyRecordPoint.getMeasurement();
						if (measurement != null)
						{
							fieldList.add(TextFormat.formatFixed(unitType.convert(measurement.getSlopeDistance()), getPrecision()));
							fieldList.add(TextFormat.formatFixed(unitType.convert(measurement.getHorizontalDistance()), getPrecision()));
							fieldList.add(TextFormat.formatFixed(unitType.convert(measurement.getVerticalDistance()), getPrecision()));
							// The stored angle offset is added to the raw horizontal angle, and
							// the sum is normalized.
							fieldList.add(geoAngleFormat.format(GeoMath.normalizeAngle(measurement.getHorizontalAngle() + surveyRecordPoint.getAngleOffset()), AngleFormat.TYPE_ANGLE));
							fieldList.add(geoAngleFormat.format(measurement.getVerticalAngle(), AngleFormat.TYPE_ANGLE));
							fieldList.add(measurement.target.type.getName());
							fieldList.add(TextFormat.formatFixed(measurement.target.getPrismConstant(), 1));
							fieldList.add(TextFormat.formatFixed(unitType.convert(measurement.target.getTargetHeight()), getPrecision()));
							StationSetting stationSetting = surveyRecordPoint.getStationSetting();
							fieldList.add(stationSetting.station.name);
							fieldList.add(TextFormat.formatFixed(unitType.convert(stationSetting.station.north), getPrecision()));
							fieldList.add(TextFormat.formatFixed(unitType.convert(stationSetting.station.east), getPrecision()));
							fieldList.add(TextFormat.formatFixed(unitType.convert(stationSetting.station.height), getPrecision()));
							fieldList.add(TextFormat.formatFixed(unitType.convert(stationSetting.instrumentHeight), getPrecision()));
						}
					}
					else if (pointRecord.groupRecord != null && formatSetting.nIndex == FormatType2.FormatType_SURVEY_POINT_CSV.getValue() && pointRecord.groupRecord.isTpsGroup())
					{
						for (int j = 0; j < pointRecord.groupRecord.idList.size(); ++j)
						{
							SurveyRecordPoint surveyRecordPoint = getProjectData().loadTpsRecord(pointRecord.groupRecord.idList.get(j));
							if (surveyRecordPoint != null)
							{
								PointRecord pointRecord2 = new PointRecord(surveyRecordPoint.getPointType());
								pointRecord2.name = TextFormat.format2("%s_%d", pointRecord.name, j+1);
								pointRecord2.tpsRecord = surveyRecordPoint;
								emRecordList.add(pointRecord2);
							}
						}
					}
				}
				
				int nDistanceIndex = fileFields.indexOf(FormatField.FORMAT_FIELD_POINT_DISTANCE);
				// Rows are padded to the distance column for the same reason as the TPS padding.
				while (fieldList.size() < nDistanceIndex)
				{
					fieldList.add("");
				}
				
				// distances to the previous exported point
				tagNEhCoord nehAim = pointRecord.getNEhCoord();
				if (nehAim != null && lastCoord != null)
				{
					// Two distances to the previous point are written from calcDistance, first
					// with the flag true and then with false. The first exported point gets
					// blanks.
					fieldList.add(TextFormat.formatFixed(unitType.convert(GeoMath.calcDistance(lastCoord, nehAim, true)), getPrecision()));
					fieldList.add(TextFormat.formatFixed(unitType.convert(GeoMath.calcDistance(lastCoord, nehAim, false)), getPrecision()));
				}
				else
				{							
					fieldList.add("");
					fieldList.add("");
				}
				
				if(nehAim != null)
				{
					lastCoord = nehAim;
				}
								
				tagStakeOutItem stakeOutItem = pointRecord.stakeoutItem;
				if(stakeOutItem != null)
				{
					fieldList.add(stakeOutItem.type.getName());
					fieldList.add(stakeOutItem.targetName);
				
					fieldList.add(TextFormat.formatFixed(unitType.convert(stakeOutItem.deltaNorth), getPrecision()));
							
					fieldList.add(TextFormat.formatFixed(unitType.convert(stakeOutItem.deltaEast), getPrecision()));
					// The stake height is this point's H plus deltaHeight. A missing NEh counts as
					// 0.
					fieldList.add(TextFormat.formatFixed(unitType.convert((nehAim != null ? nehAim.getH() : 0.0) + stakeOutItem.deltaHeight), getPrecision()));
					
					fieldList.add(TextFormat.formatFixed(unitType.convert(stakeOutItem.designNorth), getPrecision()));
					fieldList.add(TextFormat.formatFixed(unitType.convert(stakeOutItem.designEast), getPrecision()));
					fieldList.add(TextFormat.formatFixed(unitType.convert(stakeOutItem.deltaHeight), getPrecision()));
				}
				else
				{
					// Without a stakeout item, the row is padded with blanks up to and including
					// the height difference column.
					for(int j=0; j<fileFields.size(); ++j)
					{	
						if(fileFields.get(j) != FormatField.FORMAT_FIELD_HEIGHT_DIFF)
						{
							continue;
						}
						
						for(int k=fieldList.size(); k<=j; ++k)
						{
							fieldList.add("");
						}
						break;
					}
				}

				if (sheet != null)
				{
					try
					{
						for(int k=0; k<idList4Field.size(); ++k)
						{						
							int nField = idList4Field.get(k);
							// Columns whose index is past the end of this row's fieldList are left
							// empty rather than failing.
							if (nField >= 0 && nField < fieldList.size())
							{
								sheet.addCell(new Label(k, nPrintRowIndex, fieldList.get(nField), format));
							}					
						}
						nPrintRowIndex++;
					}
					catch(WriteException e)
					{
						e.printStackTrace();
					}
				}
				else if (xlsxWriter != null)
				{
					for(int k=0; k<idList4Field.size(); ++k)
					{						
						int nField = idList4Field.get(k);
						if (nField >= 0 && nField < fieldList.size())
						{
							xlsxWriter.setCell(nPrintRowIndex, k, fieldList.get(nField));											
						}
					}	
					
					if (mbSaveImages)
					{
						String strPath = TextFormat.format2("%s/%s.jpg", ProjectManager.getInstance().getPhotoDir(), ProjectManager.getInstance().getPhotoName(pointRecord.id));
						// Photos go to the right of the data. The main photo is at column
						// idList4Field.size(), and photo _j is at size + j - 1.
						xlsxWriter.addImage(nPrintRowIndex, idList4Field.size(), 1, new File(strPath));
						for (int j = 2; j < 10; ++j)
						{
							strPath = TextFormat.format2("%s/%s_%d.jpg", ProjectManager.getInstance().getPhotoDir(), ProjectManager.getInstance().getPhotoName(pointRecord.id), j);
							if(new File(strPath).exists())
							{
								xlsxWriter.addImage(nPrintRowIndex, idList4Field.size() + j - 1, 1, new File(strPath));
							}
						}
					}	
					nPrintRowIndex++;
				}
				else
				{
					sb.setLength(0);
					for(int k=0; k<idList4Field.size(); ++k)
					{						
						int nField = idList4Field.get(k);
						if (k != 0)
						{
							sb.append(formatSetting.cSeperator.getSeparator());
						}
						
						if (nField >= 0 && nField < fieldList.size())
						{
							String strValue = TextFormat.quoteIfContains(fieldList.get(nField), formatSetting.cSeperator.getSeparator());
							if (formatSetting.cSeperator == SeparatorType.TYPE_4)
							{
								sb.append(TextFormat.format2("%15s", strValue));
							}
							else
							{
								sb.append(strValue);
							}
						}
					}
					String strLine = sb.toString();

					// the QR code of every line is saved as a picture named after the point
					if (!photoFolderPath.isEmpty())
					{
						String strPrefix = "";
						if(m_nExportMode == 1)
						{
							strPrefix = TextFormat.format2("%s_", ProjectManager.getInstance().getProjectName());
						}
						else if(m_nExportMode == 2)
						{
							tagDateTime time = pointRecord.getDateTime();
							strPrefix = TextFormat.format2("%d%02d%02d_", time.getYear(), time.getMonth(), time.getDay());
						}
						
						if(usbPhotoFolder != null)
						{
							// On USB, the image is written to a cache file, copied into the USB
							// folder, and then the cache file is deleted. An empty path means
							// nothing was written.
							String path = writeQrCode(TextFormat.format2("%s/~temp.jpg", ProjectManager.getInstance().getCacheDir()), charset, strLine);
							if(!path.isEmpty())
							{
								File tempFile = new File(path);
								String strRelPath = TextFormat.format2("%s/%s%s.jpg", photoFolderPath, strPrefix, pointRecord.name.replace('/', '_'));
								UsbFileUtils.copyToUsb(tempFile, usbPhotoFolder, strRelPath);
								
								new File(path).delete();
							}
						}
						else
						{
							writeQrCode(TextFormat.format2("%s/%s%s.jpg", photoFolderPath, strPrefix, pointRecord.name.replace('/', '_')), charset, strLine);
						}
					}
						
					// The point line is followed by the ITRF value and then the parameter values,
					// matching the title line.
					dataOutputStream.write((strLine + strItrf + strParamValue).concat("\r\n"), charset);
				}

				for (int nIndex = 0; nIndex < emRecordList.size(); ++nIndex)
				{
					PointRecord pointRecord2 = emRecordList.get(nIndex);
					if (pointRecord2 == null)
					{
						continue;
					}
					
					// Group members reuse the parent's fieldList. The name, NEh, date and time and
					// GNSS columns are overwritten in place, so the other columns repeat the
					// parent's values.
					fieldList.set(fileFields.indexOf(FormatField.FORMAT_FIELD_NAME), pointRecord2.name);
					int nColumn = fileFields.indexOf(FormatField.FORMAT_FIELD_NORTH);
					tagNEhCoord neCoord2 = pointRecord2.getNEhCoord();
					fieldList.set(nColumn++, TextFormat.formatFixed(unitType.convert(neCoord2.getN()), getPrecision()));
					fieldList.set(nColumn++, TextFormat.formatFixed(unitType.convert(neCoord2.getE()), getPrecision()));
					fieldList.set(nColumn++, TextFormat.formatFixed(unitType.convert(neCoord2.getH()), getPrecision()));
					
					String strTime = pointRecord2.getDateTime().toString();
					fieldList.add(strTime.substring(0, strTime.indexOf(' ')));
					fieldList.add(strTime.substring(strTime.indexOf(' ') + 1));
					if (bAppendTimeZone && pointRecord2.getSurveyRecord() != null)
					{
						int nTimeZone = pointRecord2.getSurveyRecord().getTimeZoneOffset()/1000/60;
						strTime += TextFormat.format2(" GMT%s%02d:%02d", nTimeZone<0?"-":"+", Math.abs(nTimeZone)/60, Math.abs(nTimeZone)%60);
					}
					fieldList.set(nColumn++, strTime);
					// nColumn now follows the time column, and that column is cleared for members.
					fieldList.set(nColumn, "");
					
					if (AppUtils.getInstance().isGnssEnabled())
					{
						StaticSurveyRecord surveyRecord2 = pointRecord2.gnssRecord;
						if (pointRecord2.offsetRecord != null && pointRecord2.offsetRecord instanceof LaserSurveyPoint)
						{
							surveyRecord2 = ((LaserSurveyPoint) pointRecord2.offsetRecord).gnssRecord;
						}
						if (surveyRecord2 == null)
						{
							// A member without a survey record is skipped here, and no row is
							// written for it.
							continue;
						}
						
						nColumn = fileFields.indexOf(FormatField.FORMAT_FIELD_LATITUDE);
						tagBLHCoord blhCoord2 = surveyRecord2.getBLHCoord();
						fieldList.set(nColumn++, gridAngleFormat.format(blhCoord2.getLatitude(), AngleFormat.HEMISPHERE_LATITUDE));
						fieldList.set(nColumn++, gridAngleFormat.format(blhCoord2.getLongitude(), AngleFormat.HEMISPHERE_LONGITUDE));
						fieldList.set(nColumn++, TextFormat.formatFixed(unitType.convert(blhCoord2.getHeight()), getPrecision()));
						if (bExportXYZ)
						{
							tagXYZCoord XyzCoord = CoordSystemSetting.getInstance().toXYZ(pointRecord.getBLHCoord());
							fieldList.set(nColumn++, TextFormat.formatFixed(unitType.convert(XyzCoord.getX()), getPrecision()));
							fieldList.set(nColumn++, TextFormat.formatFixed(unitType.convert(XyzCoord.getY()), getPrecision()));
							fieldList.set(nColumn, TextFormat.formatFixed(unitType.convert(XyzCoord.getZ()), getPrecision()));
						}
						else
						{
							fieldList.set(nColumn++, "");
							fieldList.set(nColumn++, "");
							fieldList.set(nColumn, "");
						}
						
						String strSurveyTime = surveyRecord2.getDateTime().toString();
						fieldList.add(strSurveyTime.substring(0, strSurveyTime.indexOf(' ')));
						fieldList.add(strSurveyTime.substring(strSurveyTime.indexOf(' ') + 1));
						int nTimeZone = 0;
						if (bAppendTimeZone)
						{
							nTimeZone = surveyRecord2.getTimeZoneOffset()/1000/60;
							strSurveyTime += TextFormat.format2(" GMT%s%02d:%02d", nTimeZone<0?"-":"+", Math.abs(nTimeZone)/60, Math.abs(nTimeZone)%60);
						}
						
						nColumn = fileFields.indexOf(FormatField.FORMAT_FIELD_UTC_DATE_TIME);
						fieldList.set(nColumn++, strSurveyTime);
						fieldList.set(nColumn++, surveyRecord2.getSolutionName());
						fieldList.set(nColumn++, TextFormat.formatWithPrecision(Math.ceil(surveyRecord2.getDiffAge()), true));
						fieldList.set(nColumn++, TextFormat.formatWithPrecision(surveyRecord2.getDuration(), true));
						fieldList.set(nColumn++, TextFormat.formatWithPrecision(surveyRecord2.getInterval(), true));
						fieldList.set(nColumn++, TextFormat.formatInt(surveyRecord2.getSatelliteUsed()));
						fieldList.set(nColumn++, TextFormat.formatInt(surveyRecord2.getSatelliteTracked()));
						fieldList.set(nColumn++, TextFormat.formatInt(surveyRecord2.getEpochCount()));
						fieldList.set(nColumn++, TextFormat.formatTrimmed(surveyRecord2.getBaseStationId()));
						fieldList.set(nColumn++, pointRecord2.getPointType().getDescription());
						fieldList.set(nColumn++, TextFormat.formatInt(surveyRecord2.getObservationCount()));
						
						String strStartTime = surveyRecord2.getStartTime().toString();
						if (bAppendTimeZone)
						{
							strStartTime += TextFormat.format2(" GMT%s%02d:%02d", nTimeZone<0?"-":"+", Math.abs(nTimeZone)/60, Math.abs(nTimeZone)%60);
						}
						fieldList.set(nColumn++, strStartTime);
						String strEndTime = surveyRecord2.getEndTime().toString();
						if (bAppendTimeZone)
						{
							strEndTime += TextFormat.format2(" GMT%s%02d:%02d", nTimeZone<0?"-":"+", Math.abs(nTimeZone)/60, Math.abs(nTimeZone)%60);
						}
						fieldList.set(nColumn++, strEndTime);
						
						fieldList.set(nColumn++, TextFormat.formatDefault(unitType.convert(Math.sqrt(Math.pow(surveyRecord2.getNorthRms(), 2.0) + Math.pow(surveyRecord2.getEastRms(), 2.0)))));
						fieldList.set(nColumn++, TextFormat.formatDefault(unitType.convert(surveyRecord2.getNorthRms())));
						fieldList.set(nColumn++, TextFormat.formatDefault(unitType.convert(surveyRecord2.getEastRms())));
						fieldList.set(nColumn++, TextFormat.formatDefault(unitType.convert(surveyRecord2.getVerticalRms())));
						fieldList.set(nColumn++, TextFormat.formatDefault(unitType.convert(surveyRecord2.getRms3D())));
						fieldList.set(nColumn++, TextFormat.formatDefault(surveyRecord2.getPdop()));
						fieldList.set(nColumn++, TextFormat.formatDefault(surveyRecord2.getHdop()));
						fieldList.set(nColumn++, TextFormat.formatDefault(surveyRecord2.getVdop()));
						fieldList.set(nColumn++, TextFormat.formatDefault(SoftwareSettings.getInstance().getSpeedUnit().convert(surveyRecord2.getSpeed())));
						fieldList.set(nColumn++, geoAngleFormat.format(surveyRecord2.getHeading(), AngleFormat.TYPE_AZIMUTH, 0));
						
						DelimitedRecord dr = new DelimitedRecord();
						dr.parse(surveyRecord2.getExtraInfo(), "\\|");
						for (int j = 0; j < 9; ++j)
						{
							fieldList.set(nColumn++, dr.getField(j));
						}
						
						if (bExportAntennaType)
						{
							fieldList.set(nColumn++, surveyRecord2.getAntenna().name);
						}
						else
						{
							fieldList.set(nColumn++, "");
						}
						fieldList.set(nColumn++, surveyRecord2.getAntennaHeightType().getName());
						fieldList.set(nColumn++, TextFormat.formatFixed(unitType.convert(surveyRecord2.getAntennaHeight()), getPrecision()));
						fieldList.set(nColumn++, TextFormat.formatFixed(unitType.convert(surveyRecord2.getMeasuredHeight()), getPrecision()));
						fieldList.set(nColumn++, surveyRecord2.getReceiverModel());
						
						if (AppUtils.getInstance().isExportDeviceInfo())
						{
							fieldList.add(surveyRecord2.getReceiverSerial());
							fieldList.add(SoftwareManager.getInstance().getVersionName());
							fieldList.add(AppUtils.getAppName());
						}
						fieldList.add(ProjectManager.getInstance().getProjectName());
						
						String strPhoto = "";
						if (tagFields.contains(FormatField.FORMAT_FIELD_PHOTO_SKETCH))
						{
							String strPrefix = "";
							if (m_nExportMode == 1)
							{
								strPrefix = TextFormat.format2("%s_", ProjectManager.getInstance().getProjectName());
							}
							else if (m_nExportMode == 2)
							{
								tagDateTime time = pointRecord.getDateTime();
								strPrefix = TextFormat.format2("%d%02d%02d_", time.getYear(), time.getMonth(), time.getDay());
							}
							
							String strPath = TextFormat.format2("%s/%s.jpg", ProjectManager.getInstance().getPhotoDir(), ProjectManager.getInstance().getPhotoName(pointRecord.id));
							if (new File(strPath).exists())
							{
								String strMore = "";
								boolean bMultiple = false;
								for (int k = 2; k < 10; ++k)
								{
									String strPath2 = TextFormat.format2("%s/%s_%d.jpg", ProjectManager.getInstance().getPhotoDir(), ProjectManager.getInstance().getPhotoName(pointRecord.id), k);
									if (!new File(strPath2).exists())
									{
										break;
									}
									strMore += TextFormat.format2(";%s%s-%d.jpg", strPrefix, pointRecord.name.replace('/', '_'), k);
									bMultiple = true;
								}
								strPhoto = !bMultiple ? TextFormat.format2("%s%s.jpg", strPrefix, pointRecord.name.replace('/', '_'))
										: TextFormat.format2("%s%s-%d.jpg", strPrefix, pointRecord.name.replace('/', '_'), 1) + strMore;
							}
						}
						fieldList.add(strPhoto);
						
						tagGnssRefStationItem refStationItem = surveyRecord2.getRefStation();
						if (refStationItem != null)
						{
							fieldList.set(nColumn++, TextFormat.formatTrimmed(refStationItem.getStationId()));
							fieldList.set(nColumn++, gridAngleFormat.format(refStationItem.getLatitude(), AngleFormat.HEMISPHERE_LATITUDE));
							fieldList.set(nColumn++, gridAngleFormat.format(refStationItem.getLongitude(), AngleFormat.HEMISPHERE_LONGITUDE));
							fieldList.set(nColumn++, TextFormat.formatFixed(unitType.convert(refStationItem.getHeight()), getPrecision()));
							fieldList.set(nColumn++, TextFormat.formatFixed(unitType.convert(surveyRecord2.getBaselineLength()), getPrecision()));
						}
						else
						{
							fieldList.set(nColumn++, "");
							fieldList.set(nColumn++, "");
							fieldList.set(nColumn++, "");
							fieldList.set(nColumn++, "");
							fieldList.set(nColumn++, "");
						}
						
						fieldList.set(nColumn++, gridAngleFormat.format(surveyRecord2.getRecordLatitude(), AngleFormat.HEMISPHERE_LATITUDE));
						fieldList.set(nColumn++, gridAngleFormat.format(surveyRecord2.getRecordLongitude(), AngleFormat.HEMISPHERE_LONGITUDE));
						fieldList.set(nColumn++, TextFormat.formatFixed(unitType.convert(surveyRecord2.getRecordHeight()), getPrecision()));
						fieldList.set(nColumn++, TextFormat.formatFixed(unitType.convert(surveyRecord2.getHeightOffset()), getPrecision()));
						
						ReferencePoint referencePoint = surveyRecord2.getLocalPoint();
						if (referencePoint != null)
						{
							tagNEhCoord localCoord = referencePoint.getNEhCoord();
							fieldList.set(nColumn++, TextFormat.formatFixed(unitType.convert(localCoord.getN()), getPrecision()));
							fieldList.set(nColumn++, TextFormat.formatFixed(unitType.convert(localCoord.getE()), getPrecision()));
							fieldList.set(nColumn++, TextFormat.formatFixed(unitType.convert(localCoord.getH()), getPrecision()));
						}
						else
						{
							fieldList.set(nColumn++, "");
							fieldList.set(nColumn++, "");
							fieldList.set(nColumn++, "");
						}
						
						String strSensor;
						switch (surveyRecord2.getSensorType())
						{
						case TYPE_SENSOR_TILT_ICEGPS:
						case TYPE_SENSOR_TILT_COMVAV:
						case TYPE_SENSOR_UNICORE:
						case TYPE_SENSOR_TILT_TERSUS:
						case TYPE_SENSOR_TILT_EMILID:
						case TYPE_SENSOR_TILT:
						case TYPE_SENSOR_INCLINE:
							strSensor = AppUtils.getStringRes(R.string.string_use);
							break;
						default:
							strSensor = AppUtils.getStringRes(R.string.string_not_use);
							break;
						}
						fieldList.set(nColumn++, strSensor);
						fieldList.set(nColumn++, TextFormat.formatFixed(surveyRecord2.getTiltAngle(), 8));
						fieldList.set(nColumn++, TextFormat.formatFixed(surveyRecord2.getTiltDirection(), 8));
						fieldList.set(nColumn++, TextFormat.formatFixed(surveyRecord2.getTiltHeading(), 8));
						fieldList.set(nColumn++, geoAngleFormat.format(surveyRecord2.getElevationAngle()));
						fieldList.set(nColumn, geoAngleFormat.format(surveyRecord2.getAzimuthAngle()));
						
						TimedCoordRecord timedCoord = pointRecord2.offsetRecord;
						if (timedCoord != null && timedCoord instanceof LaserSurveyPoint)
						{
							fieldList.add(TextFormat.formatFixed(unitType.convert(((LaserSurveyPoint) timedCoord).distance), getPrecision()));
							fieldList.add(geoAngleFormat.format(((LaserSurveyPoint) pointRecord2.offsetRecord).getAzimuth()));
							fieldList.add(TextFormat.formatFixed(unitType.convert(((LaserSurveyPoint) pointRecord2.offsetRecord).getHorizontalDistance()), getPrecision()));
							fieldList.add(TextFormat.formatFixed(unitType.convert(((LaserSurveyPoint) pointRecord2.offsetRecord).getHeightDifference()), getPrecision()));
							double[] nativeCoord = new double[3];
							((LaserSurveyPoint) pointRecord2.offsetRecord).getAttitude(nativeCoord);
							fieldList.add(TextFormat.formatDefault(nativeCoord[0]));
							fieldList.add(TextFormat.formatDefault(nativeCoord[1]));
							fieldList.add(TextFormat.formatDefault(nativeCoord[2]));
						}
						else
						{
							fieldList.add("");
							fieldList.add("");
							fieldList.add("");
							fieldList.add("");
							fieldList.add(TextFormat.formatDefault(surveyRecord2.getPitch()));
							fieldList.add(TextFormat.formatDefault(surveyRecord2.getRoll()));
							fieldList.add(TextFormat.formatDefault(surveyRecord2.getYaw()));
						}
					}
					
					if (AppUtils.getInstance().isTpsEnabled())
					{
						SurveyRecordPoint surveyRecordPoint = null;
						if (pointRecord2.tpsRecord != null && pointRecord2.tpsRecord instanceof SurveyRecordPoint)
						{
							surveyRecordPoint = (SurveyRecordPoint) pointRecord2.tpsRecord;
						}
						if (surveyRecordPoint == null)
						{
							// With TPS enabled, a member without a TPS record is skipped, and no
							// row is written for it.
							continue;
						}
						
						int nTpsIndex = fileFields.indexOf(FormatField.FORMAT_FIELD_TPS_S_DIST);
						while (fieldList.size() < nTpsIndex)
						{
							fieldList.add("");
						}
						TpsMeasurement measurement = surveyRecordPoint.getMeasurement();
						if (measurement != null)
						{
							fieldList.add(TextFormat.formatFixed(unitType.convert(measurement.getSlopeDistance()), getPrecision()));
							fieldList.add(TextFormat.formatFixed(unitType.convert(measurement.getHorizontalDistance()), getPrecision()));
							fieldList.add(TextFormat.formatFixed(unitType.convert(measurement.getVerticalDistance()), getPrecision()));
							fieldList.add(geoAngleFormat.format(GeoMath.normalizeAngle(measurement.getHorizontalAngle() + surveyRecordPoint.getAngleOffset()), AngleFormat.TYPE_ANGLE));
							fieldList.add(geoAngleFormat.format(measurement.getVerticalAngle(), AngleFormat.TYPE_ANGLE));
							fieldList.add(measurement.target.type.getName());
							fieldList.add(TextFormat.formatFixed(measurement.target.getPrismConstant(), 1));
							fieldList.add(TextFormat.formatFixed(unitType.convert(measurement.target.getTargetHeight()), getPrecision()));
							StationSetting stationSetting = surveyRecordPoint.getStationSetting();
							fieldList.add(stationSetting.station.name);
							fieldList.add(TextFormat.formatFixed(unitType.convert(stationSetting.station.north), getPrecision()));
							fieldList.add(TextFormat.formatFixed(unitType.convert(stationSetting.station.east), getPrecision()));
							fieldList.add(TextFormat.formatFixed(unitType.convert(stationSetting.station.height), getPrecision()));
							fieldList.add(TextFormat.formatFixed(unitType.convert(stationSetting.instrumentHeight), getPrecision()));
						}
					}
					
					if (sheet != null)
					{
						try
						{
							for (int k = 0; k < idList4Field.size(); ++k)
							{
								int nField = idList4Field.get(k);
								if (nField >= 0 && nField < fieldList.size())
								{
									sheet.addCell(new Label(k, nPrintRowIndex, fieldList.get(nField), format));
								}
							}
							nPrintRowIndex++;
						}
						catch (WriteException e)
						{
							e.printStackTrace();
						}
					}
					else if (xlsxWriter != null)
					{
						for (int k = 0; k < idList4Field.size(); ++k)
						{
							int nField = idList4Field.get(k);
							if (nField >= 0 && nField < fieldList.size())
							{
								xlsxWriter.setCell(nPrintRowIndex, k, fieldList.get(nField));
							}
						}
						nPrintRowIndex++;
					}
					else
					{
						sb.setLength(0);
						for (int k = 0; k < idList4Field.size(); ++k)
						{
							int nField = idList4Field.get(k);
							if (k != 0)
							{
								sb.append(formatSetting.cSeperator.getSeparator());
							}
							if (nField >= 0 && nField < fieldList.size())
							{
								String strValue = TextFormat.quoteIfContains(fieldList.get(nField), formatSetting.cSeperator.getSeparator());
								if (formatSetting.cSeperator == SeparatorType.TYPE_4)
								{
									sb.append(TextFormat.format2("%15s", strValue));
								}
								else
								{
									sb.append(strValue);
								}
							}
						}
						dataOutputStream.write((sb.toString() + strParamValue).concat("\r\n"), charset);
					}
				}
			}
		}		
		
		if(sheet != null)
		{
			try
			{
				// Every written row gets height 360 and every field column gets width 20, in jxl
				// row and column units.
				for (int i = 0; i < nPrintRowIndex; ++i)
				{
					sheet.setRowView(i, 360);
				}
				for (int i = 0; i < nFieldCount; ++i)
				{
					sheet.setColumnView(i, 20);
				}
			} catch (WriteException e)
			{
				e.printStackTrace();
			}

			try
			{
				// Errors while writing or closing the workbook are only printed. The copy and scan
				// below still run.
				workbook.write();
				workbook.close();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			
			// A cancelled export deletes the partial file at strDestFile. When a cache copy was
			// used, the destination is left untouched.
			if(m_bCancel)
			{
				try
				{
					new File(strDestFile).delete();
				} catch (Exception e)
				{
				}
			}
			else
			{
				if(!strDestFile.equals(soucePath))
				{
					// A workbook built in the cache is copied to the real destination only after
					// it has been closed.
					FileStorageUtils.copyFile(strDestFile, soucePath);
				}

				// The media scan makes the new file visible to other apps.
				AppUtils.scanFile(soucePath);
			}
		}
		else if(xlsxWriter != null)
		{
			// Image export lasts for one export only and must be turned on again before the next
			// one.
			mbSaveImages = false;
			try
			{
				xlsxWriter.close();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			if(m_bCancel)
			{
				try
				{
					new File(strDestFile).delete();
				} catch (Exception e)
				{
				}
			}
			else
			{
				if(!strDestFile.equals(soucePath))
				{
					FileStorageUtils.copyFile(strDestFile, soucePath);
				}

				AppUtils.scanFile(soucePath);
			}
		}
		else
		{
			if(m_bCancel)
			{
				// Cancelling discards the text output instead of closing it.
				dataOutputStream.discard();
			}
			else
			{
				dataOutputStream.close();
			}
		}
		
		// Cancelled QR images are removed from local storage only. Images already copied to USB
		// stay.
		if(m_bCancel && !photoFolderPath.isEmpty() && usbPhotoFolder == null)
		{				
			FileStorageUtils.deleteDirectory(new File(photoFolderPath));
		}
		
		return !m_bCancel;
	}
	
}
