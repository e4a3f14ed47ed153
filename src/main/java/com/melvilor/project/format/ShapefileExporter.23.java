package com.melvilor.project.format;
import com.singular.survey.R;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.AppUtils;
import com.melvilor.base.FileStorageUtils;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagCoordinateSystemParameter;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.nmeaparse.tagDateTime;
import com.melvilor.nmeaparse.tagGnssRefStationItem;
import com.melvilor.project.ProjectManager;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.software.settings.DeviceConnectConfig;
import com.melvilor.survey.record.LaserSurveyPoint;
import com.melvilor.survey.record.PointRecord;
import com.melvilor.survey.record.StaticSurveyRecord;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import app.cad.config.antenna.AntennaProperty;
import app.device.control.NetworkEventDispatcher;

public class ShapefileExporter  extends DataFormat
{
	private boolean dirty = false;
	
	private String lastPath = "";

	@Override
	public boolean applyValue(int key, final String value)
	{
		return false;
	}
	
	public boolean exportReport3(final ArrayList<Long> pointIdList, final String strExportPathName, final String strTemplateFileName)
	{
		ArrayList<PointRecord> localRecordList = new ArrayList<>();
		
		int percentPre = 0;
		for (int i = 0; i < pointIdList.size() && !cancelled; ++i)
		{
			// This first pass uses progress 0..20. pointIdList must be non-empty only in the sense
			// that an empty list skips the loop, so there is no division by zero.
			int percentNow = 20 * (i + 1) / pointIdList.size();
			if (percentPre != percentNow)
			{
				percentPre = percentNow;
				NetworkEventDispatcher.postPosition(percentPre);			
			}

			PointRecord pointRecord = getProjectData().getPointById(pointIdList.get(i));
			if (pointRecord != null)
				localRecordList.add(pointRecord);
		}
		
		jxl.write.WritableWorkbook workbook = null;
		
		ArrayList<tagGnssRefStationItem> stationIdList = new ArrayList<>();
		String strReceiverSerial = "";
		AntennaProperty antennaInfo = null;
		// This first pass resolves each record's underlying survey record the same way the second
		// pass matches stations: an intersection id overrides an average id when both are present.
		for (int i = 0; i < localRecordList.size(); ++i)
		{
			PointRecord pointRecord = localRecordList.get(i);
			StaticSurveyRecord surveyRecord = pointRecord.getDataPoint();
			if (pointRecord.averagePoint != null && pointRecord.averagePoint.pointIds.size() > 0)
			{
				if (pointRecord.averagePoint.isSurveyType())
					surveyRecord = getProjectData().getSurveyRecord(pointRecord.averagePoint.pointIds.get(0));
				else if (pointRecord.averagePoint.isLaserType())
				{
					LaserSurveyPoint laserSurveyPoint = getProjectData().getLaserSurveyRecord(pointRecord.averagePoint.pointIds.get(0));
					if (laserSurveyPoint != null)
						surveyRecord = laserSurveyPoint.surveyRecord;
				}
			}
			
			if (pointRecord.intersectionPoint != null && pointRecord.intersectionPoint.pointIds.size() > 0)
			{
				LaserSurveyPoint laserSurveyPoint = getProjectData().getLaserSurveyRecord(pointRecord.intersectionPoint.pointIds.get(0));
				if (laserSurveyPoint != null)
					surveyRecord = laserSurveyPoint.surveyRecord;
			}
			
			// Only records whose resolved survey record has a ref station contribute a station.
			// Records without one never appear in the report, because the second pass lists points
			// per station.
			tagGnssRefStationItem stationInfo = surveyRecord == null ? null : surveyRecord.getRefStation();
			if (stationInfo != null)
			{
				boolean bFindItem = false;
				// Stations are deduplicated by a case-insensitive station id. The first item seen
				// for an id is kept, and its date and position are what the base-station table
				// shows.
				for (int m = 0; m < stationIdList.size(); ++m)
				{
					if (stationIdList.get(m).getStationId().equalsIgnoreCase(stationInfo.getStationId()))
					{
						bFindItem = true;
						break;
					}
				}
				
				if (!bFindItem)
				{
					stationIdList.add(stationInfo);
				}
				
				// Antenna and receiver serial are taken from the first record that has a ref
				// station, not the first record overall. If no record has one, the antenna rows
				// are omitted and the serial stays "".
				if (antennaInfo == null)
				{
					antennaInfo = surveyRecord.getCodeInfo();
					strReceiverSerial = surveyRecord.getInstrumentModel();
				}
			}
		}

		jxl.write.WritableCellFormat cellFormatTitle = null;
		jxl.write.WritableCellFormat cellFormatBold = null;
		jxl.write.WritableCellFormat cellFormatNormal = null;
		jxl.write.WritableCellFormat cellFormatTable = null;
		
		try
		{
			jxl.write.WritableFont fontTitle = new jxl.write.WritableFont(jxl.write.WritableFont.ARIAL, 14, jxl.write.WritableFont.BOLD);
			cellFormatTitle = new jxl.write.WritableCellFormat(fontTitle);
			cellFormatTitle.setVerticalAlignment(jxl.format.VerticalAlignment.CENTRE);
			
			jxl.write.WritableFont fontBold = new jxl.write.WritableFont(jxl.write.WritableFont.ARIAL, 12, jxl.write.WritableFont.BOLD);
			cellFormatBold = new jxl.write.WritableCellFormat(fontBold);
			cellFormatBold.setVerticalAlignment(jxl.format.VerticalAlignment.CENTRE);
			
			jxl.write.WritableFont fontNormal = new jxl.write.WritableFont(jxl.write.WritableFont.ARIAL, 12);
			cellFormatNormal = new jxl.write.WritableCellFormat(fontNormal);
			cellFormatNormal.setVerticalAlignment(jxl.format.VerticalAlignment.CENTRE);
			
			jxl.write.WritableFont fontInfo = new jxl.write.WritableFont(jxl.write.WritableFont.ARIAL, 10);
			cellFormatTable = new jxl.write.WritableCellFormat(fontInfo);
			cellFormatTable.setVerticalAlignment(jxl.format.VerticalAlignment.CENTRE);
			cellFormatTable.setBorder(jxl.format.Border.ALL, jxl.format.BorderLineStyle.THIN);
		}
		catch (jxl.write.WriteException e1)
		{
			e1.printStackTrace();
		}

		String strFileName = strExportPathName;
		
		// Output outside external storage is built in the cache dir under the same file name and
		// moved afterwards. A stale cache file of that name is deleted first.
		if (FileStorageUtils.isOutsideExternalStorage(strFileName))
		{
			File file = new File(strFileName);
			String strTmpFileName = ProjectManager.getInstance().getCacheDir() + "/" + file.getName();
			
			file = new File(strTmpFileName);
			if (file.exists())
			{
				file.delete();
			}
			
			strFileName = strTmpFileName;
		}
		
		AngleFormat2 angleConfig = getGridCoordSystem();
		UnitType unitType = getLengthUnit();

		boolean bSuccess = true;
		try
		{
			// The template name is passed before the workbook is created. Any exception here fails
			// the export, and the file is then deleted.
			new jxl.WorkbookSettings().setEncoding(strTemplateFileName);

			File file = new File(strFileName);
			if (!file.exists())
			{
				file.createNewFile();
			}
			
			workbook = jxl.Workbook.createWorkbook(file);
			jxl.write.WritableSheet sheet = workbook.createSheet("Report", 0);
			sheet.mergeCells(0, 0, 10, 0);
			sheet.addCell(new jxl.write.Label(0, 0, "GNSS MEASUREMENT REPORT", cellFormatTitle));
			sheet.setRowView(0, 520);
			
			String strTempTxt = TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_project_name), ProjectManager.getInstance().getProjectName());
			sheet.mergeCells(0, 2, 10, 2);
			sheet.addCell(new jxl.write.Label(0, 2, strTempTxt, cellFormatBold));
			
			strTempTxt = TextFormat.format2("%s:%s", "Date", TextFormat.formatDate("dd-MM-yyyy", Calendar.getInstance().getTime()));
			sheet.mergeCells(0, 4, 10, 4);
			sheet.addCell(new jxl.write.Label(0, 4, strTempTxt, cellFormatNormal));
			
			tagCoordinateSystemParameter coordSystem = CoordSystemSetting.getInstance().buildCoordinateParameter();

			strTempTxt = TextFormat.format2("%s:%s", "Coordinate system", coordSystem == null ? "" : coordSystem.getName());
			sheet.mergeCells(0, 6, 10, 6);
			sheet.addCell(new jxl.write.Label(0, 6, strTempTxt, cellFormatNormal));
			
			// Header rows 0, 2, 4 and 6 are fixed. Geoid and grid lines are optional, so every
			// later row position comes from nCurrentRow.
			int nCurrentRow = 7;
			
			if (coordSystem != null && coordSystem.getVerticalParam().getGeoidFile().length() > 0)
			{
				String strGeoFile = coordSystem.getVerticalParam().getGeoidFile();
				
				int nPos = strGeoFile.lastIndexOf('/');
				// nPos > 0 keeps a name that starts with '/' at index 0 unchanged, so "/x.ggf"
				// stays as the full string.
				strGeoFile = (nPos > 0) ? strGeoFile.substring(nPos + 1) : strGeoFile;
				// For project type 1 the label is written with an empty value rather than being
				// omitted.
				strTempTxt = TextFormat.format2("%s:%s", "Geoid file", coordSystem.getProjectParam().getProjectType() == 1 ? "": strGeoFile);
				
				sheet.mergeCells(0, nCurrentRow, 10, nCurrentRow);
				sheet.addCell(new jxl.write.Label(0, nCurrentRow++, strTempTxt, cellFormatNormal));
			}

			if (coordSystem != null && coordSystem.getHorizontalParam().getGridFile().length() > 0)
			{
				String strGridFile = coordSystem.getHorizontalParam().getGridFile();
				int nPos = strGridFile.lastIndexOf('/');
				strGridFile = (nPos > 0) ? strGridFile.substring(nPos + 1) : strGridFile;
				strTempTxt = TextFormat.format2("%s:%s", "Grid file", coordSystem.getProjectParam().getProjectType() == 1 ? "": strGridFile);
				sheet.mergeCells(0, nCurrentRow, 10, nCurrentRow);
				sheet.addCell(new jxl.write.Label(0, nCurrentRow++, strTempTxt, cellFormatNormal));
			}
			
			nCurrentRow++;
			sheet.mergeCells(0, nCurrentRow, 10, nCurrentRow);
			sheet.addCell(new jxl.write.Label(0, nCurrentRow++, "GPS receiver", cellFormatBold));
			
			sheet.mergeCells(0, nCurrentRow, 10, nCurrentRow);
			strTempTxt = TextFormat.format2("%s:%s", "Receiver Type", DeviceConnectConfig.getInstance().getFactoryType().getDisplayName());
			sheet.addCell(new jxl.write.Label(0, nCurrentRow++, strTempTxt, cellFormatNormal));

			sheet.mergeCells(0, nCurrentRow, 10, nCurrentRow);
			strTempTxt = TextFormat.format2("%s:%s", "Receiver serial number", strReceiverSerial);
			
			sheet.addCell(new jxl.write.Label(0, nCurrentRow++, strTempTxt, cellFormatNormal));

			if (antennaInfo != null)
			{
				sheet.mergeCells(0, nCurrentRow, 10, nCurrentRow);
				strTempTxt = TextFormat.format2("%s:%s", "Antenna type", antennaInfo.name);
				sheet.addCell(new jxl.write.Label(0, nCurrentRow++, strTempTxt, cellFormatNormal));

				sheet.mergeCells(0, nCurrentRow, 10, nCurrentRow);
				// L1 and L2 offsets add the antenna's longitude field to its height and accuracy
				// fields respectively, as stored in AntennaProperty.
				strTempTxt = TextFormat.format2("%s:%s", "L1 offset", TextFormat.formatDefault(antennaInfo.longitude + antennaInfo.height));
				sheet.addCell(new jxl.write.Label(0, nCurrentRow++, strTempTxt, cellFormatNormal));

				sheet.mergeCells(0, nCurrentRow, 10, nCurrentRow);
				strTempTxt = TextFormat.format2("%s:%s", "L2 offset", TextFormat.formatDefault(antennaInfo.longitude + antennaInfo.accuracy));
				sheet.addCell(new jxl.write.Label(0, nCurrentRow++, strTempTxt, cellFormatNormal));
			}
			
			sheet.mergeCells(0, nCurrentRow, 10, nCurrentRow);
			strTempTxt = TextFormat.format2("%s:%s Version %s", "Firmware Name", AppUtils.getAppName(), AppUtils.getAppVersion());
			sheet.addCell(new jxl.write.Label(0, nCurrentRow++, strTempTxt, cellFormatNormal));

			double[] adX = new double[1];
			double[] adY = new double[1];
			double[] adZ = new double[1];

			for (int j = 0; j < stationIdList.size(); ++j)
			{
				nCurrentRow++;
				tagGnssRefStationItem stationInfoTmp = stationIdList.get(j);
				
				sheet.mergeCells(0, nCurrentRow, 10, nCurrentRow);
				sheet.addCell(new jxl.write.Label(0, nCurrentRow++, "GNSS base station", cellFormatBold));
				
				sheet.addCell(new jxl.write.Label(0, nCurrentRow, "Nr", cellFormatTable));
				sheet.addCell(new jxl.write.Label(1, nCurrentRow, "Date", cellFormatTable));
				sheet.addCell(new jxl.write.Label(2, nCurrentRow, "Time", cellFormatTable));
				sheet.addCell(new jxl.write.Label(3, nCurrentRow, "B", cellFormatTable));
				sheet.addCell(new jxl.write.Label(4, nCurrentRow, "L", cellFormatTable));
				sheet.addCell(new jxl.write.Label(5, nCurrentRow, "H", cellFormatTable));
				sheet.addCell(new jxl.write.Label(6, nCurrentRow, "X", cellFormatTable));
				sheet.addCell(new jxl.write.Label(7, nCurrentRow, "Y", cellFormatTable));
				sheet.addCell(new jxl.write.Label(8, nCurrentRow, "Z", cellFormatTable));
				sheet.addCell(new jxl.write.Label(9, nCurrentRow, "x", cellFormatTable));
				sheet.addCell(new jxl.write.Label(10, nCurrentRow, "y", cellFormatTable));
				sheet.addCell(new jxl.write.Label(11, nCurrentRow++, "h", cellFormatTable));

				tagDateTime dateTime = stationInfoTmp.getDateTime();

				sheet.addCell(new jxl.write.Label(0, nCurrentRow, stationInfoTmp.getBaseId() + "", cellFormatTable));
				sheet.addCell(new jxl.write.Label(1, nCurrentRow, TextFormat.format2("%02d-%02d-%d", dateTime.getDay(), dateTime.getMonth(), dateTime.getYear()), cellFormatTable));
				sheet.addCell(new jxl.write.Label(2, nCurrentRow, TextFormat.format2("%02d:%02d:%02d", dateTime.getHour(), dateTime.getMinute(), dateTime.getSecond()), cellFormatTable));
				sheet.addCell(new jxl.write.Label(3, nCurrentRow, angleConfig.formatWithMode(stationInfoTmp.getLatitude(), AngleFormat2.HEMISPHERE_LATITUDE), cellFormatTable));
				sheet.addCell(new jxl.write.Label(4, nCurrentRow, angleConfig.formatWithMode(stationInfoTmp.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE), cellFormatTable));
				sheet.addCell(new jxl.write.Label(5, nCurrentRow, TextFormat.formatFixed(unitType.convertFromMeters(stationInfoTmp.getAltitude()), getPrecision()), cellFormatTable));

				// 转特定坐标系
				GeoMath.blhToXyzWgs84(stationInfoTmp.getLatitude(), stationInfoTmp.getLongitude(), stationInfoTmp.getAltitude(), adX, adY, adZ);
				sheet.addCell(new jxl.write.Label(6, nCurrentRow, TextFormat.formatFixed(unitType.convertFromMeters(adX[0]), getPrecision()), cellFormatTable));
				sheet.addCell(new jxl.write.Label(7, nCurrentRow, TextFormat.formatFixed(unitType.convertFromMeters(adY[0]), getPrecision()), cellFormatTable));
				sheet.addCell(new jxl.write.Label(8, nCurrentRow, TextFormat.formatFixed(unitType.convertFromMeters(adZ[0]), getPrecision()), cellFormatTable));
				
				tagNEhCoord gridCoord = CoordSystemSetting.getInstance().toNeh(stationInfoTmp.getLatitude(), stationInfoTmp.getLongitude(), stationInfoTmp.getAltitude());
				sheet.addCell(new jxl.write.Label(9, nCurrentRow, TextFormat.formatFixed(unitType.convertFromMeters(gridCoord.getNorth()), getPrecision()), cellFormatTable));
				sheet.addCell(new jxl.write.Label(10, nCurrentRow, TextFormat.formatFixed(unitType.convertFromMeters(gridCoord.getEast()), getPrecision()), cellFormatTable));
				sheet.addCell(new jxl.write.Label(11, nCurrentRow++, TextFormat.formatFixed(unitType.convertFromMeters(gridCoord.getHeight()), getPrecision()), cellFormatTable));

				nCurrentRow++;
				sheet.mergeCells(0, nCurrentRow, 10, nCurrentRow);
				sheet.addCell(new jxl.write.Label(0, nCurrentRow++, "GNSS measurements", cellFormatBold));
				
				sheet.addCell(new jxl.write.Label(0, nCurrentRow, "Nr", cellFormatTable));
				sheet.addCell(new jxl.write.Label(1, nCurrentRow, "Date", cellFormatTable));
				sheet.addCell(new jxl.write.Label(2, nCurrentRow, "Time", cellFormatTable));
				sheet.addCell(new jxl.write.Label(3, nCurrentRow, "GMT", cellFormatTable));
				sheet.addCell(new jxl.write.Label(4, nCurrentRow, "Mode", cellFormatTable));
				sheet.addCell(new jxl.write.Label(5, nCurrentRow, "B", cellFormatTable));
				sheet.addCell(new jxl.write.Label(6, nCurrentRow, "L", cellFormatTable));
				sheet.addCell(new jxl.write.Label(7, nCurrentRow, "H", cellFormatTable));
				sheet.addCell(new jxl.write.Label(8, nCurrentRow, "X", cellFormatTable));
				sheet.addCell(new jxl.write.Label(9, nCurrentRow, "Y", cellFormatTable));
				sheet.addCell(new jxl.write.Label(10, nCurrentRow, "Z", cellFormatTable));
				sheet.addCell(new jxl.write.Label(11, nCurrentRow, "x", cellFormatTable));
				sheet.addCell(new jxl.write.Label(12, nCurrentRow, "y", cellFormatTable));
				sheet.addCell(new jxl.write.Label(13, nCurrentRow, "h", cellFormatTable));
				sheet.addCell(new jxl.write.Label(14, nCurrentRow, "E", cellFormatTable));
				sheet.addCell(new jxl.write.Label(15, nCurrentRow, "Sat", cellFormatTable));
				sheet.addCell(new jxl.write.Label(16, nCurrentRow, "PDOP", cellFormatTable));
				sheet.addCell(new jxl.write.Label(17, nCurrentRow, "mp", cellFormatTable));
				sheet.addCell(new jxl.write.Label(18, nCurrentRow, "mh", cellFormatTable));
				sheet.addCell(new jxl.write.Label(19, nCurrentRow++, "H.ant", cellFormatTable));

				for (int i = 0; i < localRecordList.size() && !cancelled; ++i)
				{
					// Progress runs 20..100 across station j and record i; the first loop used
					// 0..20. Example: 4 records and 2 stations, at j=1, i=1 gives 20 +
					// 80*(4+1+1)/8 = 80. The divisor is never zero here, because this loop only
					// runs inside a station and each station came from a record.
					int percentNow = 20 + 80 * (localRecordList.size() * j + i + 1) / (localRecordList.size() * stationIdList.size());
					if (percentPre != percentNow)
					{
						percentPre = percentNow;
						NetworkEventDispatcher.postPosition(percentPre);			
					}
					
					PointRecord pointRecord = localRecordList.get(i);
					// A record with its own data point is matched only by that point's ref
					// station. The average and intersection fallbacks are used only when
					// getDataPoint() returns null, unlike the first pass, where they override it.
					StaticSurveyRecord surveyRecord = pointRecord.getDataPoint();
					
					if (surveyRecord != null)
					{
						tagGnssRefStationItem stationInfoTmp2 = surveyRecord.getRefStation();
						
						if (stationInfoTmp2 == null || !stationInfoTmp2.getStationId().equalsIgnoreCase(stationInfoTmp.getStationId()))
						{
							continue;
						}
					}
					else
					{
						if (pointRecord.averagePoint != null && pointRecord.averagePoint.pointIds.size() > 0)
						{
							surveyRecord = null;
							if (pointRecord.averagePoint.isSurveyType())
							{
								surveyRecord = getProjectData().getSurveyRecord(pointRecord.averagePoint.pointIds.get(0).longValue());

							}
							else if (pointRecord.averagePoint.isLaserType())
							{
								// getLaserSurveyRecord is dereferenced without a null check on
								// this path, unlike the intersection branch. A missing laser
								// record throws and aborts the whole export through the outer
								// catch.
								StaticSurveyRecord surveyRecord2 = getProjectData().getLaserSurveyRecord(pointRecord.averagePoint.pointIds.get(0)).surveyRecord;
								if (surveyRecord2 != null)
									surveyRecord = surveyRecord2;
							}
							
							tagGnssRefStationItem stationInfoTmp2 = surveyRecord == null ? null : surveyRecord.getRefStation();
							if (stationInfoTmp2 == null || !stationInfoTmp2.getStationId().equalsIgnoreCase(stationInfoTmp.getStationId()))
							{
								continue;
							}
						}
						else if (pointRecord.intersectionPoint != null && pointRecord.intersectionPoint.pointIds.size() > 0)
						{
							surveyRecord = null;
							LaserSurveyPoint laserSurveyPoint = getProjectData().getLaserSurveyRecord(pointRecord.intersectionPoint.pointIds.get(0).longValue());
							if (laserSurveyPoint != null)
							{
								StaticSurveyRecord surveyRecord2 = laserSurveyPoint.surveyRecord;
								if (surveyRecord2 != null)
									surveyRecord = surveyRecord2;
							}
							
							tagGnssRefStationItem stationInfoTmp2 = surveyRecord == null ? null : surveyRecord.getRefStation();
							if (stationInfoTmp2 == null || !stationInfoTmp2.getStationId().equalsIgnoreCase(stationInfoTmp.getStationId()))
							{
								continue;
							}
						}
						else
						{
							continue;
						}
					}
					
					// averagePoint takes precedence over intersectionPoint, which matches the
					// order the first pass used to pick the record.
					if (pointRecord.averagePoint == null)
					{
						if (pointRecord.intersectionPoint != null)
						{
							// Column 0 is merged across one row per intersection id. Rows whose
							// laser record is missing are skipped below but still take their row,
							// so the block keeps its height and nCurrentRow += size stays aligned.
							sheet.mergeCells(0, nCurrentRow, 0, nCurrentRow + pointRecord.intersectionPoint.pointIds.size() - 1);
							sheet.addCell(new jxl.write.Label(0, nCurrentRow, pointRecord.name, cellFormatTable));
							tagBLHCoord blhCoord = pointRecord.getBlhCoord();
							sheet.mergeCells(5, nCurrentRow, 5, nCurrentRow + pointRecord.intersectionPoint.pointIds.size() - 1);
							sheet.addCell(new jxl.write.Label(5, nCurrentRow, angleConfig.formatWithMode(blhCoord.getLatitude(), AngleFormat2.HEMISPHERE_LATITUDE), cellFormatTable));
							sheet.mergeCells(6, nCurrentRow, 6, nCurrentRow + pointRecord.intersectionPoint.pointIds.size() - 1);
							sheet.addCell(new jxl.write.Label(6, nCurrentRow, angleConfig.formatWithMode(blhCoord.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE), cellFormatTable));
							
							sheet.mergeCells(7, nCurrentRow, 7, nCurrentRow + pointRecord.intersectionPoint.pointIds.size() - 1);
							sheet.addCell(new jxl.write.Label(7, nCurrentRow, TextFormat.formatFixed(unitType.convertFromMeters(blhCoord.getAltitude()), getPrecision()), cellFormatTable));
							
							// XYZ is computed from the base station's BLH, not from the point's
							// own coordinate, so columns X/Y/Z repeat the base position on every
							// point row of this station.
							GeoMath.blhToXyzWgs84(stationInfoTmp.getLatitude(), stationInfoTmp.getLongitude(), stationInfoTmp.getAltitude(), adX, adY, adZ);
							sheet.mergeCells(8, nCurrentRow, 8, nCurrentRow + pointRecord.intersectionPoint.pointIds.size() - 1);
							sheet.addCell(new jxl.write.Label(8, nCurrentRow, TextFormat.formatFixed(unitType.convertFromMeters(adX[0]), getPrecision()), cellFormatTable));
							sheet.mergeCells(9, nCurrentRow, 9, nCurrentRow + pointRecord.intersectionPoint.pointIds.size() - 1);
							sheet.addCell(new jxl.write.Label(9, nCurrentRow, TextFormat.formatFixed(unitType.convertFromMeters(adY[0]), getPrecision()), cellFormatTable));
							sheet.mergeCells(10, nCurrentRow, 10, nCurrentRow + pointRecord.intersectionPoint.pointIds.size() - 1);
							sheet.addCell(new jxl.write.Label(10, nCurrentRow, TextFormat.formatFixed(unitType.convertFromMeters(adZ[0]), getPrecision()), cellFormatTable));
							
							tagNEhCoord neCoord = pointRecord.getNeCoord();
							sheet.mergeCells(11, nCurrentRow, 11, nCurrentRow + pointRecord.intersectionPoint.pointIds.size() - 1);
							sheet.addCell(new jxl.write.Label(11, nCurrentRow, TextFormat.formatFixed(unitType.convertFromMeters(neCoord.getNorth()), getPrecision()), cellFormatTable));
							sheet.mergeCells(12, nCurrentRow, 12, nCurrentRow + pointRecord.intersectionPoint.pointIds.size() - 1);
							sheet.addCell(new jxl.write.Label(12, nCurrentRow, TextFormat.formatFixed(unitType.convertFromMeters(neCoord.getEast()), getPrecision()), cellFormatTable));
							sheet.mergeCells(13, nCurrentRow, 13, nCurrentRow + pointRecord.intersectionPoint.pointIds.size() - 1);
							sheet.addCell(new jxl.write.Label(13, nCurrentRow, TextFormat.formatFixed(unitType.convertFromMeters(neCoord.getHeight()), getPrecision()), cellFormatTable));
							
							for (int j1 = 0; j1 < pointRecord.intersectionPoint.pointIds.size(); ++j1)
							{
								surveyRecord = null;
								LaserSurveyPoint laserSurveyPoint = getProjectData().getLaserSurveyRecord(pointRecord.intersectionPoint.pointIds.get(j1));
								if (laserSurveyPoint != null)
								{
									surveyRecord = laserSurveyPoint.surveyRecord;
								}
								
								if (surveyRecord == null)
								{
									continue;
								}
								
								//Date
								tagDateTime dateTime1 = surveyRecord.getLocalTime();
								sheet.addCell(new jxl.write.Label(1, nCurrentRow + j1, TextFormat.format2("%02d-%02d-%d", dateTime1.getDay(), dateTime1.getMonth(), dateTime1.getYear()), cellFormatTable));

								//Time						
								sheet.addCell(new jxl.write.Label(2, nCurrentRow + j1, TextFormat.format2("%02d:%02d:%02d", dateTime1.getHour(), dateTime1.getMinute(), dateTime1.getSecond()), cellFormatTable));

								//GMT
								int nTimeZone1 = surveyRecord.getTimeOffset() / 1000;
								sheet.addCell(new jxl.write.Label(3, nCurrentRow + j1, TextFormat.format2("GMT%s%s", nTimeZone1 < 0 ? "-" : "+", TextFormat.formatWithPrecision(nTimeZone1 / 3600.0, true)), cellFormatTable));

								//Mode
								sheet.addCell(new jxl.write.Label(4, nCurrentRow + j1, surveyRecord.getFixStatusText(), cellFormatTable));
								
								//E
								sheet.addCell(new jxl.write.Label(14, nCurrentRow + j1, "" + surveyRecord.getMeasureCount(), cellFormatTable));
									
								//Sat
								sheet.addCell(new jxl.write.Label(15, nCurrentRow + j1, "" + surveyRecord.getSampleCount(), cellFormatTable));
									
								//PDOP
								sheet.addCell(new jxl.write.Label(16, nCurrentRow + j1, TextFormat.formatDefault(surveyRecord.getPdop()), cellFormatTable));
									
								//mp
								sheet.addCell(new jxl.write.Label(17, nCurrentRow + j1, TextFormat.formatDefault(surveyRecord.getHorizontalPrecision()), cellFormatTable));
									
								//mh
								sheet.addCell(new jxl.write.Label(18, nCurrentRow + j1, TextFormat.formatDefault(surveyRecord.getVerticalPrecision()), cellFormatTable));
									
								//H.ant
								sheet.addCell(new jxl.write.Label(19, nCurrentRow + j1, TextFormat.formatFixed(unitType.convertFromMeters(surveyRecord.getAntennaHeight()), getPrecision()), cellFormatTable));
							}
							
							nCurrentRow += pointRecord.intersectionPoint.pointIds.size();
						}
						else
						{
							//点名
							sheet.addCell(new jxl.write.Label(0, nCurrentRow, pointRecord.name, cellFormatTable));
							
							//Date
							tagDateTime dateTime1 = surveyRecord.getLocalTime();
							sheet.addCell(new jxl.write.Label(1, nCurrentRow, TextFormat.format2("%02d-%02d-%d", dateTime1.getDay(), dateTime1.getMonth(), dateTime1.getYear()), cellFormatTable));

							//Time						
							sheet.addCell(new jxl.write.Label(2, nCurrentRow, TextFormat.format2("%02d:%02d:%02d", dateTime1.getHour(), dateTime1.getMinute(), dateTime1.getSecond()), cellFormatTable));

							//GMT
							int nTimeZone1 = surveyRecord.getTimeOffset() / 1000;
							sheet.addCell(new jxl.write.Label(3, nCurrentRow, TextFormat.format2("GMT%s%s", nTimeZone1 < 0 ? "-" : "+", TextFormat.formatWithPrecision(nTimeZone1 / 3600.0, true)), cellFormatTable));

							//Mode
							sheet.addCell(new jxl.write.Label(4, nCurrentRow, surveyRecord.getFixStatusText(), cellFormatTable));
						
							//B
							tagBLHCoord blhCoord = pointRecord.getBlhCoord();
							sheet.addCell(new jxl.write.Label(5, nCurrentRow, angleConfig.formatWithMode(blhCoord.getLatitude(), AngleFormat2.HEMISPHERE_LATITUDE), cellFormatTable));
							//L
							sheet.addCell(new jxl.write.Label(6, nCurrentRow, angleConfig.formatWithMode(blhCoord.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE), cellFormatTable));
							//H
							sheet.addCell(new jxl.write.Label(7, nCurrentRow, TextFormat.formatFixed(unitType.convertFromMeters(blhCoord.getAltitude()), getPrecision()), cellFormatTable));
							
							//X
							GeoMath.blhToXyzWgs84(stationInfoTmp.getLatitude(), stationInfoTmp.getLongitude(), stationInfoTmp.getAltitude(), adX, adY, adZ);
							sheet.addCell(new jxl.write.Label(8, nCurrentRow, TextFormat.formatFixed(unitType.convertFromMeters(adX[0]), getPrecision()), cellFormatTable));
							//Y
							sheet.addCell(new jxl.write.Label(9, nCurrentRow, TextFormat.formatFixed(unitType.convertFromMeters(adY[0]), getPrecision()), cellFormatTable));
							//Z
							sheet.addCell(new jxl.write.Label(10, nCurrentRow, TextFormat.formatFixed(unitType.convertFromMeters(adZ[0]), getPrecision()), cellFormatTable));
							
							tagNEhCoord neCoord = pointRecord.getNeCoord();
							//x
							sheet.addCell(new jxl.write.Label(11, nCurrentRow, TextFormat.formatFixed(unitType.convertFromMeters(neCoord.getNorth()), getPrecision()), cellFormatTable));
							//y
							sheet.addCell(new jxl.write.Label(12, nCurrentRow, TextFormat.formatFixed(unitType.convertFromMeters(neCoord.getEast()), getPrecision()), cellFormatTable));
							//h
							sheet.addCell(new jxl.write.Label(13, nCurrentRow, TextFormat.formatFixed(unitType.convertFromMeters(neCoord.getHeight()), getPrecision()), cellFormatTable));
							
							//E
							sheet.addCell(new jxl.write.Label(14, nCurrentRow, "" + surveyRecord.getMeasureCount(), cellFormatTable));
								
							//Sat
							sheet.addCell(new jxl.write.Label(15, nCurrentRow, "" + surveyRecord.getSampleCount(), cellFormatTable));
								
							//PDOP
							sheet.addCell(new jxl.write.Label(16, nCurrentRow, TextFormat.formatDefault(surveyRecord.getPdop()), cellFormatTable));
								
							//mp
							sheet.addCell(new jxl.write.Label(17, nCurrentRow, TextFormat.formatDefault(surveyRecord.getHorizontalPrecision()), cellFormatTable));
								
							//mh
							sheet.addCell(new jxl.write.Label(18, nCurrentRow, TextFormat.formatDefault(surveyRecord.getVerticalPrecision()), cellFormatTable));
								
							//H.ant
							sheet.addCell(new jxl.write.Label(19, nCurrentRow, TextFormat.formatDefault(unitType.convertFromMeters(surveyRecord.getAntennaHeight())), cellFormatTable));
							
							nCurrentRow++;
						}
					}
					else
					{
						// Merged block height equals averagePoint.pointIds.size(). The per-id loop
						// writes at nCurrentRow + k, so any id with no record leaves a blank row
						// inside the merged block rather than shifting rows.
						sheet.mergeCells(0, nCurrentRow, 0, nCurrentRow + pointRecord.averagePoint.pointIds.size() - 1);
						sheet.addCell(new jxl.write.Label(0, nCurrentRow, pointRecord.name, cellFormatTable));
						tagBLHCoord blhCoord = pointRecord.getBlhCoord();
						sheet.mergeCells(5, nCurrentRow, 5, nCurrentRow + pointRecord.averagePoint.pointIds.size() - 1);
						sheet.addCell(new jxl.write.Label(5, nCurrentRow, angleConfig.formatWithMode(blhCoord.getLatitude(), AngleFormat2.HEMISPHERE_LATITUDE), cellFormatTable));
						sheet.mergeCells(6, nCurrentRow, 6, nCurrentRow + pointRecord.averagePoint.pointIds.size() - 1);
						sheet.addCell(new jxl.write.Label(6, nCurrentRow, angleConfig.formatWithMode(blhCoord.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE), cellFormatTable));
						sheet.mergeCells(7, nCurrentRow, 7, nCurrentRow + pointRecord.averagePoint.pointIds.size() - 1);
						sheet.addCell(new jxl.write.Label(7, nCurrentRow, TextFormat.formatFixed(unitType.convertFromMeters(blhCoord.getAltitude()), getPrecision()), cellFormatTable));
						
						//X
						GeoMath.blhToXyzWgs84(stationInfoTmp.getLatitude(), stationInfoTmp.getLongitude(), stationInfoTmp.getAltitude(), adX, adY, adZ);
						sheet.mergeCells(8, nCurrentRow, 8, nCurrentRow + pointRecord.averagePoint.pointIds.size() - 1);
						sheet.addCell(new jxl.write.Label(8, nCurrentRow, TextFormat.formatFixed(unitType.convertFromMeters(adX[0]), getPrecision()), cellFormatTable));
						sheet.mergeCells(9, nCurrentRow, 9, nCurrentRow + pointRecord.averagePoint.pointIds.size() - 1);
						sheet.addCell(new jxl.write.Label(9, nCurrentRow, TextFormat.formatFixed(unitType.convertFromMeters(adY[0]), getPrecision()), cellFormatTable));
						sheet.mergeCells(10, nCurrentRow, 10, nCurrentRow + pointRecord.averagePoint.pointIds.size() - 1);
						sheet.addCell(new jxl.write.Label(10, nCurrentRow, TextFormat.formatFixed(unitType.convertFromMeters(adZ[0]), getPrecision()), cellFormatTable));
						
						tagNEhCoord neCoord = pointRecord.getNeCoord();
						sheet.mergeCells(11, nCurrentRow, 11, nCurrentRow + pointRecord.averagePoint.pointIds.size() - 1);
						sheet.addCell(new jxl.write.Label(11, nCurrentRow, TextFormat.formatFixed(unitType.convertFromMeters(neCoord.getNorth()), getPrecision()), cellFormatTable));
						sheet.mergeCells(12, nCurrentRow, 12, nCurrentRow + pointRecord.averagePoint.pointIds.size() - 1);
						sheet.addCell(new jxl.write.Label(12, nCurrentRow, TextFormat.formatFixed(unitType.convertFromMeters(neCoord.getEast()), getPrecision()), cellFormatTable));
						sheet.mergeCells(13, nCurrentRow, 13, nCurrentRow + pointRecord.averagePoint.pointIds.size() - 1);
						sheet.addCell(new jxl.write.Label(13, nCurrentRow, TextFormat.formatFixed(unitType.convertFromMeters(neCoord.getHeight()), getPrecision()), cellFormatTable));

						// When averagePoint is neither survey nor laser type, surveyRecord stays
						// null here and the getLocalTime call below throws. The outer catch then
						// marks the export failed and deletes the file.
						for (int k = 0; k < pointRecord.averagePoint.pointIds.size(); ++k)
						{
							surveyRecord = null;
							if (pointRecord.averagePoint.isSurveyType())
							{
								surveyRecord = getProjectData().getSurveyRecord(pointRecord.averagePoint.pointIds.get(k));
								if (surveyRecord == null)
								{
									continue;
								}
							}
							else if (pointRecord.averagePoint.isLaserType())
							{
								LaserSurveyPoint laserSurveyPoint = getProjectData().getLaserSurveyRecord(pointRecord.averagePoint.pointIds.get(k));
								if (laserSurveyPoint == null || laserSurveyPoint.surveyRecord == null)
								{
									continue;
								}
								surveyRecord = laserSurveyPoint.surveyRecord;
							}

							//Date
							tagDateTime dateTime1 = surveyRecord.getLocalTime();
							sheet.addCell(new jxl.write.Label(1, nCurrentRow + k, TextFormat.format2("%02d-%02d-%d", dateTime1.getDay(), dateTime1.getMonth(), dateTime1.getYear()), cellFormatTable));

							//Time						
							sheet.addCell(new jxl.write.Label(2, nCurrentRow + k, TextFormat.format2("%02d:%02d:%02d", dateTime1.getHour(), dateTime1.getMinute(), dateTime1.getSecond()), cellFormatTable));

							//GMT
							int nTimeZone1 = surveyRecord.getTimeOffset() / 1000;
							sheet.addCell(new jxl.write.Label(3, nCurrentRow + k, TextFormat.format2("GMT%s%s", nTimeZone1 < 0 ? "-" : "+", TextFormat.formatWithPrecision(nTimeZone1 / 3600.0, true)), cellFormatTable));

							//Mode
							sheet.addCell(new jxl.write.Label(4, nCurrentRow + k, surveyRecord.getFixStatusText(), cellFormatTable));
							
							//E
							sheet.addCell(new jxl.write.Label(14, nCurrentRow + k, "" + surveyRecord.getMeasureCount(), cellFormatTable));
								
							//Sat
							sheet.addCell(new jxl.write.Label(15, nCurrentRow + k, "" + surveyRecord.getSampleCount(), cellFormatTable));
								
							//PDOP
							sheet.addCell(new jxl.write.Label(16, nCurrentRow + k, TextFormat.formatDefault(surveyRecord.getPdop()), cellFormatTable));
								
							//mp
							sheet.addCell(new jxl.write.Label(17, nCurrentRow + k, TextFormat.formatDefault(surveyRecord.getHorizontalPrecision()), cellFormatTable));
								
							//mh
							sheet.addCell(new jxl.write.Label(18, nCurrentRow + k, TextFormat.formatDefault(surveyRecord.getVerticalPrecision()), cellFormatTable));
								
							//H.ant
							sheet.addCell(new jxl.write.Label(19, nCurrentRow + k, TextFormat.formatFixed(unitType.convertFromMeters(surveyRecord.getAntennaHeight()), getPrecision()), cellFormatTable));
						}
						
						nCurrentRow += pointRecord.averagePoint.pointIds.size();
					}
				}
			}

			// Row 0 keeps the taller 520 height set for the title. Every later written row is set
			// to 360.
			for(int i = 1;i < nCurrentRow; i++)
			{
				sheet.setRowView(i, 360);
			}
							
			sheet.setColumnView(0, 8);
			sheet.setColumnView(1, 12);
			sheet.setColumnView(2, 10);
			sheet.setColumnView(3, 10);
			sheet.setColumnView(4, 10);
			sheet.setColumnView(5, 14);
			sheet.setColumnView(6, 14);
			sheet.setColumnView(7, 10);
			sheet.setColumnView(8, 16);
			sheet.setColumnView(9, 16);
			sheet.setColumnView(10, 16);
			sheet.setColumnView(11, 16);
			sheet.setColumnView(12, 16);
			sheet.setColumnView(13, 10);
			sheet.setColumnView(14, 3);
			sheet.setColumnView(15, 4);
			sheet.setColumnView(16, 6);
			sheet.setColumnView(17, 6);
			sheet.setColumnView(18, 6);
			sheet.setColumnView(19, 6);
			
			// The workbook is written only on the success path. The finally block always closes
			// it, even after a failure or cancel.
			workbook.write();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			bSuccess = false;
		}
		finally
		{
			if (workbook != null)
			{
				try 
				{
					workbook.close();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		
		// A cancelled or failed export deletes the partly written file. A failure alone still
		// returns true, because only cancellation changes the result.
		if (cancelled || !bSuccess)
		{
			try
			{
				new File(strFileName).delete();
			}
			catch (Exception e)
			{
			}
		}
		else
		{
			//移动文件到真实的导出目录
			if (!strFileName.equals(strExportPathName))
			{
				// A file built in the cache dir is moved to the requested path. A file written in
				// place is only refreshed.
				FileStorageUtils.moveFile(strFileName, strExportPathName);
			}
			else
			{
				AppUtils.refreshFile(strExportPathName);
			}
		}
		
		// Returns false only when cancelled. Write errors are reported through printStackTrace,
		// not the return value.
		return !cancelled;
	}
	
	public boolean exportSummary(final ArrayList<Long> pointIdList, final String strExportPathName, final String strTemplateFileName)
	{		
		return false;
	}
	
	private boolean cancelled = false;
	
	private boolean exportImages = false;
	
	/**
	 * Averages the NEh coordinates of records. Each term is divided by the count inside the loop
	 * rather than once at the end. An empty list returns (0, 0, 0).
	 */
	class CoordAverager
	{
		public tagNEhCoord average()
		{
			double dNorth = 0.0;
			double dEast = 0.0;
			double dHeight = 0.0;
			for (int i = 0; i < records.size(); ++i)
			{
				tagNEhCoord coord = records.get(i).getNeCoord();
				dNorth += coord.getNorth() / records.size();
				dEast += coord.getEast() / records.size();
				dHeight += coord.getHeight() / records.size();
			}
			
			tagNEhCoord coordAverage = new tagNEhCoord();
			coordAverage.setNorth(dNorth);
			coordAverage.setEast(dEast);
			coordAverage.setHeight(dHeight);
			
			return coordAverage;
		}
		
		public ArrayList<PointRecord> records = new ArrayList<>();
	}
}
