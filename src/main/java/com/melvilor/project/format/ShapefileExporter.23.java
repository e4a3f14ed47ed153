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
		
		u.f0.z workbook = null;
		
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

		u.f0.u_2 cellFormatTitle = null;
		u.f0.u_2 cellFormatBold = null;
		u.f0.u_2 cellFormatNormal = null;
		u.f0.u_2 cellFormatTable = null;
		
		try
		{
			u.f0.v_2 fontTitle = new u.f0.v_2(u.f0.v_2.t, 14, u.f0.v_2.y);
			cellFormatTitle = new u.f0.u_2(fontTitle);
			cellFormatTitle.r0(u.d0.q_2.e);
			
			u.f0.v_2 fontBold = new u.f0.v_2(u.f0.v_2.t, 12, u.f0.v_2.y);
			cellFormatBold = new u.f0.u_2(fontBold);
			cellFormatBold.r0(u.d0.q_2.e);
			
			u.f0.v_2 fontNormal = new u.f0.v_2(u.f0.v_2.t, 12);
			cellFormatNormal = new u.f0.u_2(fontNormal);
			cellFormatNormal.r0(u.d0.q_2.e);
			
			u.f0.v_2 fontInfo = new u.f0.v_2(u.f0.v_2.t, 10);
			cellFormatTable = new u.f0.u_2(fontInfo);
			cellFormatTable.r0(u.d0.q_2.e);
			cellFormatTable.u0(u.d0.c.c, u.d0.d.e);
		}
		catch (u.f0.a0 e1)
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
			new u.z().F(strTemplateFileName);

			File file = new File(strFileName);
			if (!file.exists())
			{
				file.createNewFile();
			}
			
			workbook = u.y_2.h(file);
			u.f0.y_2 sheet = workbook.l("Report", 0);
			sheet.T(0, 0, 10, 0);
			sheet.I(new u.f0.m_2(0, 0, "GNSS MEASUREMENT REPORT", cellFormatTitle));
			sheet.Q(0, 520);
			
			String strTempTxt = TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_project_name), ProjectManager.getInstance().getProjectName());
			sheet.T(0, 2, 10, 2);
			sheet.I(new u.f0.m_2(0, 2, strTempTxt, cellFormatBold));
			
			strTempTxt = TextFormat.format2("%s:%s", "Date", TextFormat.formatDate("dd-MM-yyyy", Calendar.getInstance().getTime()));
			sheet.T(0, 4, 10, 4);
			sheet.I(new u.f0.m_2(0, 4, strTempTxt, cellFormatNormal));
			
			tagCoordinateSystemParameter coordSystem = CoordSystemSetting.getInstance().buildCoordinateParameter();

			strTempTxt = TextFormat.format2("%s:%s", "Coordinate system", coordSystem == null ? "" : coordSystem.getName());
			sheet.T(0, 6, 10, 6);
			sheet.I(new u.f0.m_2(0, 6, strTempTxt, cellFormatNormal));
			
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
				
				sheet.T(0, nCurrentRow, 10, nCurrentRow);
				sheet.I(new u.f0.m_2(0, nCurrentRow++, strTempTxt, cellFormatNormal));
			}

			if (coordSystem != null && coordSystem.getHorizontalParam().getGridFile().length() > 0)
			{
				String strGridFile = coordSystem.getHorizontalParam().getGridFile();
				int nPos = strGridFile.lastIndexOf('/');
				strGridFile = (nPos > 0) ? strGridFile.substring(nPos + 1) : strGridFile;
				strTempTxt = TextFormat.format2("%s:%s", "Grid file", coordSystem.getProjectParam().getProjectType() == 1 ? "": strGridFile);
				sheet.T(0, nCurrentRow, 10, nCurrentRow);
				sheet.I(new u.f0.m_2(0, nCurrentRow++, strTempTxt, cellFormatNormal));
			}
			
			nCurrentRow++;
			sheet.T(0, nCurrentRow, 10, nCurrentRow);
			sheet.I(new u.f0.m_2(0, nCurrentRow++, "GPS receiver", cellFormatBold));
			
			sheet.T(0, nCurrentRow, 10, nCurrentRow);
			strTempTxt = TextFormat.format2("%s:%s", "Receiver Type", DeviceConnectConfig.getInstance().getFactoryType().getDisplayName());
			sheet.I(new u.f0.m_2(0, nCurrentRow++, strTempTxt, cellFormatNormal));

			sheet.T(0, nCurrentRow, 10, nCurrentRow);
			strTempTxt = TextFormat.format2("%s:%s", "Receiver serial number", strReceiverSerial);
			
			sheet.I(new u.f0.m_2(0, nCurrentRow++, strTempTxt, cellFormatNormal));

			if (antennaInfo != null)
			{
				sheet.T(0, nCurrentRow, 10, nCurrentRow);
				strTempTxt = TextFormat.format2("%s:%s", "Antenna type", antennaInfo.name);
				sheet.I(new u.f0.m_2(0, nCurrentRow++, strTempTxt, cellFormatNormal));

				sheet.T(0, nCurrentRow, 10, nCurrentRow);
				// L1 and L2 offsets add the antenna's longitude field to its height and accuracy
				// fields respectively, as stored in AntennaProperty.
				strTempTxt = TextFormat.format2("%s:%s", "L1 offset", TextFormat.formatDefault(antennaInfo.longitude + antennaInfo.height));
				sheet.I(new u.f0.m_2(0, nCurrentRow++, strTempTxt, cellFormatNormal));

				sheet.T(0, nCurrentRow, 10, nCurrentRow);
				strTempTxt = TextFormat.format2("%s:%s", "L2 offset", TextFormat.formatDefault(antennaInfo.longitude + antennaInfo.accuracy));
				sheet.I(new u.f0.m_2(0, nCurrentRow++, strTempTxt, cellFormatNormal));
			}
			
			sheet.T(0, nCurrentRow, 10, nCurrentRow);
			strTempTxt = TextFormat.format2("%s:%s Version %s", "Firmware Name", AppUtils.getAppName(), AppUtils.getAppVersion());
			sheet.I(new u.f0.m_2(0, nCurrentRow++, strTempTxt, cellFormatNormal));

			double[] adX = new double[1];
			double[] adY = new double[1];
			double[] adZ = new double[1];

			for (int j = 0; j < stationIdList.size(); ++j)
			{
				nCurrentRow++;
				tagGnssRefStationItem stationInfoTmp = stationIdList.get(j);
				
				sheet.T(0, nCurrentRow, 10, nCurrentRow);
				sheet.I(new u.f0.m_2(0, nCurrentRow++, "GNSS base station", cellFormatBold));
				
				sheet.I(new u.f0.m_2(0, nCurrentRow, "Nr", cellFormatTable));
				sheet.I(new u.f0.m_2(1, nCurrentRow, "Date", cellFormatTable));
				sheet.I(new u.f0.m_2(2, nCurrentRow, "Time", cellFormatTable));
				sheet.I(new u.f0.m_2(3, nCurrentRow, "B", cellFormatTable));
				sheet.I(new u.f0.m_2(4, nCurrentRow, "L", cellFormatTable));
				sheet.I(new u.f0.m_2(5, nCurrentRow, "H", cellFormatTable));
				sheet.I(new u.f0.m_2(6, nCurrentRow, "X", cellFormatTable));
				sheet.I(new u.f0.m_2(7, nCurrentRow, "Y", cellFormatTable));
				sheet.I(new u.f0.m_2(8, nCurrentRow, "Z", cellFormatTable));
				sheet.I(new u.f0.m_2(9, nCurrentRow, "x", cellFormatTable));
				sheet.I(new u.f0.m_2(10, nCurrentRow, "y", cellFormatTable));
				sheet.I(new u.f0.m_2(11, nCurrentRow++, "h", cellFormatTable));

				tagDateTime dateTime = stationInfoTmp.getDateTime();

				sheet.I(new u.f0.m_2(0, nCurrentRow, stationInfoTmp.getBaseId() + "", cellFormatTable));
				sheet.I(new u.f0.m_2(1, nCurrentRow, TextFormat.format2("%02d-%02d-%d", dateTime.getDay(), dateTime.getMonth(), dateTime.getYear()), cellFormatTable));
				sheet.I(new u.f0.m_2(2, nCurrentRow, TextFormat.format2("%02d:%02d:%02d", dateTime.getHour(), dateTime.getMinute(), dateTime.getSecond()), cellFormatTable));
				sheet.I(new u.f0.m_2(3, nCurrentRow, angleConfig.formatWithMode(stationInfoTmp.getLatitude(), AngleFormat2.HEMISPHERE_LATITUDE), cellFormatTable));
				sheet.I(new u.f0.m_2(4, nCurrentRow, angleConfig.formatWithMode(stationInfoTmp.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE), cellFormatTable));
				sheet.I(new u.f0.m_2(5, nCurrentRow, TextFormat.formatFixed(unitType.convertFromMeters(stationInfoTmp.getAltitude()), getPrecision()), cellFormatTable));

				// 转特定坐标系
				GeoMath.blhToXyzWgs84(stationInfoTmp.getLatitude(), stationInfoTmp.getLongitude(), stationInfoTmp.getAltitude(), adX, adY, adZ);
				sheet.I(new u.f0.m_2(6, nCurrentRow, TextFormat.formatFixed(unitType.convertFromMeters(adX[0]), getPrecision()), cellFormatTable));
				sheet.I(new u.f0.m_2(7, nCurrentRow, TextFormat.formatFixed(unitType.convertFromMeters(adY[0]), getPrecision()), cellFormatTable));
				sheet.I(new u.f0.m_2(8, nCurrentRow, TextFormat.formatFixed(unitType.convertFromMeters(adZ[0]), getPrecision()), cellFormatTable));
				
				tagNEhCoord gridCoord = CoordSystemSetting.getInstance().toNeh(stationInfoTmp.getLatitude(), stationInfoTmp.getLongitude(), stationInfoTmp.getAltitude());
				sheet.I(new u.f0.m_2(9, nCurrentRow, TextFormat.formatFixed(unitType.convertFromMeters(gridCoord.getNorth()), getPrecision()), cellFormatTable));
				sheet.I(new u.f0.m_2(10, nCurrentRow, TextFormat.formatFixed(unitType.convertFromMeters(gridCoord.getEast()), getPrecision()), cellFormatTable));
				sheet.I(new u.f0.m_2(11, nCurrentRow++, TextFormat.formatFixed(unitType.convertFromMeters(gridCoord.getHeight()), getPrecision()), cellFormatTable));

				nCurrentRow++;
				sheet.T(0, nCurrentRow, 10, nCurrentRow);
				sheet.I(new u.f0.m_2(0, nCurrentRow++, "GNSS measurements", cellFormatBold));
				
				sheet.I(new u.f0.m_2(0, nCurrentRow, "Nr", cellFormatTable));
				sheet.I(new u.f0.m_2(1, nCurrentRow, "Date", cellFormatTable));
				sheet.I(new u.f0.m_2(2, nCurrentRow, "Time", cellFormatTable));
				sheet.I(new u.f0.m_2(3, nCurrentRow, "GMT", cellFormatTable));
				sheet.I(new u.f0.m_2(4, nCurrentRow, "Mode", cellFormatTable));
				sheet.I(new u.f0.m_2(5, nCurrentRow, "B", cellFormatTable));
				sheet.I(new u.f0.m_2(6, nCurrentRow, "L", cellFormatTable));
				sheet.I(new u.f0.m_2(7, nCurrentRow, "H", cellFormatTable));
				sheet.I(new u.f0.m_2(8, nCurrentRow, "X", cellFormatTable));
				sheet.I(new u.f0.m_2(9, nCurrentRow, "Y", cellFormatTable));
				sheet.I(new u.f0.m_2(10, nCurrentRow, "Z", cellFormatTable));
				sheet.I(new u.f0.m_2(11, nCurrentRow, "x", cellFormatTable));
				sheet.I(new u.f0.m_2(12, nCurrentRow, "y", cellFormatTable));
				sheet.I(new u.f0.m_2(13, nCurrentRow, "h", cellFormatTable));
				sheet.I(new u.f0.m_2(14, nCurrentRow, "E", cellFormatTable));
				sheet.I(new u.f0.m_2(15, nCurrentRow, "Sat", cellFormatTable));
				sheet.I(new u.f0.m_2(16, nCurrentRow, "PDOP", cellFormatTable));
				sheet.I(new u.f0.m_2(17, nCurrentRow, "mp", cellFormatTable));
				sheet.I(new u.f0.m_2(18, nCurrentRow, "mh", cellFormatTable));
				sheet.I(new u.f0.m_2(19, nCurrentRow++, "H.ant", cellFormatTable));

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
							sheet.T(0, nCurrentRow, 0, nCurrentRow + pointRecord.intersectionPoint.pointIds.size() - 1);
							sheet.I(new u.f0.m_2(0, nCurrentRow, pointRecord.name, cellFormatTable));
							tagBLHCoord blhCoord = pointRecord.getBlhCoord();
							sheet.T(5, nCurrentRow, 5, nCurrentRow + pointRecord.intersectionPoint.pointIds.size() - 1);
							sheet.I(new u.f0.m_2(5, nCurrentRow, angleConfig.formatWithMode(blhCoord.getLatitude(), AngleFormat2.HEMISPHERE_LATITUDE), cellFormatTable));
							sheet.T(6, nCurrentRow, 6, nCurrentRow + pointRecord.intersectionPoint.pointIds.size() - 1);
							sheet.I(new u.f0.m_2(6, nCurrentRow, angleConfig.formatWithMode(blhCoord.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE), cellFormatTable));
							
							sheet.T(7, nCurrentRow, 7, nCurrentRow + pointRecord.intersectionPoint.pointIds.size() - 1);
							sheet.I(new u.f0.m_2(7, nCurrentRow, TextFormat.formatFixed(unitType.convertFromMeters(blhCoord.getAltitude()), getPrecision()), cellFormatTable));
							
							// XYZ is computed from the base station's BLH, not from the point's
							// own coordinate, so columns X/Y/Z repeat the base position on every
							// point row of this station.
							GeoMath.blhToXyzWgs84(stationInfoTmp.getLatitude(), stationInfoTmp.getLongitude(), stationInfoTmp.getAltitude(), adX, adY, adZ);
							sheet.T(8, nCurrentRow, 8, nCurrentRow + pointRecord.intersectionPoint.pointIds.size() - 1);
							sheet.I(new u.f0.m_2(8, nCurrentRow, TextFormat.formatFixed(unitType.convertFromMeters(adX[0]), getPrecision()), cellFormatTable));
							sheet.T(9, nCurrentRow, 9, nCurrentRow + pointRecord.intersectionPoint.pointIds.size() - 1);
							sheet.I(new u.f0.m_2(9, nCurrentRow, TextFormat.formatFixed(unitType.convertFromMeters(adY[0]), getPrecision()), cellFormatTable));
							sheet.T(10, nCurrentRow, 10, nCurrentRow + pointRecord.intersectionPoint.pointIds.size() - 1);
							sheet.I(new u.f0.m_2(10, nCurrentRow, TextFormat.formatFixed(unitType.convertFromMeters(adZ[0]), getPrecision()), cellFormatTable));
							
							tagNEhCoord neCoord = pointRecord.getNeCoord();
							sheet.T(11, nCurrentRow, 11, nCurrentRow + pointRecord.intersectionPoint.pointIds.size() - 1);
							sheet.I(new u.f0.m_2(11, nCurrentRow, TextFormat.formatFixed(unitType.convertFromMeters(neCoord.getNorth()), getPrecision()), cellFormatTable));
							sheet.T(12, nCurrentRow, 12, nCurrentRow + pointRecord.intersectionPoint.pointIds.size() - 1);
							sheet.I(new u.f0.m_2(12, nCurrentRow, TextFormat.formatFixed(unitType.convertFromMeters(neCoord.getEast()), getPrecision()), cellFormatTable));
							sheet.T(13, nCurrentRow, 13, nCurrentRow + pointRecord.intersectionPoint.pointIds.size() - 1);
							sheet.I(new u.f0.m_2(13, nCurrentRow, TextFormat.formatFixed(unitType.convertFromMeters(neCoord.getHeight()), getPrecision()), cellFormatTable));
							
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
								sheet.I(new u.f0.m_2(1, nCurrentRow + j1, TextFormat.format2("%02d-%02d-%d", dateTime1.getDay(), dateTime1.getMonth(), dateTime1.getYear()), cellFormatTable));

								//Time						
								sheet.I(new u.f0.m_2(2, nCurrentRow + j1, TextFormat.format2("%02d:%02d:%02d", dateTime1.getHour(), dateTime1.getMinute(), dateTime1.getSecond()), cellFormatTable));

								//GMT
								int nTimeZone1 = surveyRecord.getTimeOffset() / 1000;
								sheet.I(new u.f0.m_2(3, nCurrentRow + j1, TextFormat.format2("GMT%s%s", nTimeZone1 < 0 ? "-" : "+", TextFormat.formatWithPrecision(nTimeZone1 / 3600.0, true)), cellFormatTable));

								//Mode
								sheet.I(new u.f0.m_2(4, nCurrentRow + j1, surveyRecord.getFixStatusText(), cellFormatTable));
								
								//E
								sheet.I(new u.f0.m_2(14, nCurrentRow + j1, "" + surveyRecord.getMeasureCount(), cellFormatTable));
									
								//Sat
								sheet.I(new u.f0.m_2(15, nCurrentRow + j1, "" + surveyRecord.getSampleCount(), cellFormatTable));
									
								//PDOP
								sheet.I(new u.f0.m_2(16, nCurrentRow + j1, TextFormat.formatDefault(surveyRecord.getPdop()), cellFormatTable));
									
								//mp
								sheet.I(new u.f0.m_2(17, nCurrentRow + j1, TextFormat.formatDefault(surveyRecord.getHorizontalPrecision()), cellFormatTable));
									
								//mh
								sheet.I(new u.f0.m_2(18, nCurrentRow + j1, TextFormat.formatDefault(surveyRecord.getVerticalPrecision()), cellFormatTable));
									
								//H.ant
								sheet.I(new u.f0.m_2(19, nCurrentRow + j1, TextFormat.formatFixed(unitType.convertFromMeters(surveyRecord.getAntennaHeight()), getPrecision()), cellFormatTable));
							}
							
							nCurrentRow += pointRecord.intersectionPoint.pointIds.size();
						}
						else
						{
							//点名
							sheet.I(new u.f0.m_2(0, nCurrentRow, pointRecord.name, cellFormatTable));
							
							//Date
							tagDateTime dateTime1 = surveyRecord.getLocalTime();
							sheet.I(new u.f0.m_2(1, nCurrentRow, TextFormat.format2("%02d-%02d-%d", dateTime1.getDay(), dateTime1.getMonth(), dateTime1.getYear()), cellFormatTable));

							//Time						
							sheet.I(new u.f0.m_2(2, nCurrentRow, TextFormat.format2("%02d:%02d:%02d", dateTime1.getHour(), dateTime1.getMinute(), dateTime1.getSecond()), cellFormatTable));

							//GMT
							int nTimeZone1 = surveyRecord.getTimeOffset() / 1000;
							sheet.I(new u.f0.m_2(3, nCurrentRow, TextFormat.format2("GMT%s%s", nTimeZone1 < 0 ? "-" : "+", TextFormat.formatWithPrecision(nTimeZone1 / 3600.0, true)), cellFormatTable));

							//Mode
							sheet.I(new u.f0.m_2(4, nCurrentRow, surveyRecord.getFixStatusText(), cellFormatTable));
						
							//B
							tagBLHCoord blhCoord = pointRecord.getBlhCoord();
							sheet.I(new u.f0.m_2(5, nCurrentRow, angleConfig.formatWithMode(blhCoord.getLatitude(), AngleFormat2.HEMISPHERE_LATITUDE), cellFormatTable));
							//L
							sheet.I(new u.f0.m_2(6, nCurrentRow, angleConfig.formatWithMode(blhCoord.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE), cellFormatTable));
							//H
							sheet.I(new u.f0.m_2(7, nCurrentRow, TextFormat.formatFixed(unitType.convertFromMeters(blhCoord.getAltitude()), getPrecision()), cellFormatTable));
							
							//X
							GeoMath.blhToXyzWgs84(stationInfoTmp.getLatitude(), stationInfoTmp.getLongitude(), stationInfoTmp.getAltitude(), adX, adY, adZ);
							sheet.I(new u.f0.m_2(8, nCurrentRow, TextFormat.formatFixed(unitType.convertFromMeters(adX[0]), getPrecision()), cellFormatTable));
							//Y
							sheet.I(new u.f0.m_2(9, nCurrentRow, TextFormat.formatFixed(unitType.convertFromMeters(adY[0]), getPrecision()), cellFormatTable));
							//Z
							sheet.I(new u.f0.m_2(10, nCurrentRow, TextFormat.formatFixed(unitType.convertFromMeters(adZ[0]), getPrecision()), cellFormatTable));
							
							tagNEhCoord neCoord = pointRecord.getNeCoord();
							//x
							sheet.I(new u.f0.m_2(11, nCurrentRow, TextFormat.formatFixed(unitType.convertFromMeters(neCoord.getNorth()), getPrecision()), cellFormatTable));
							//y
							sheet.I(new u.f0.m_2(12, nCurrentRow, TextFormat.formatFixed(unitType.convertFromMeters(neCoord.getEast()), getPrecision()), cellFormatTable));
							//h
							sheet.I(new u.f0.m_2(13, nCurrentRow, TextFormat.formatFixed(unitType.convertFromMeters(neCoord.getHeight()), getPrecision()), cellFormatTable));
							
							//E
							sheet.I(new u.f0.m_2(14, nCurrentRow, "" + surveyRecord.getMeasureCount(), cellFormatTable));
								
							//Sat
							sheet.I(new u.f0.m_2(15, nCurrentRow, "" + surveyRecord.getSampleCount(), cellFormatTable));
								
							//PDOP
							sheet.I(new u.f0.m_2(16, nCurrentRow, TextFormat.formatDefault(surveyRecord.getPdop()), cellFormatTable));
								
							//mp
							sheet.I(new u.f0.m_2(17, nCurrentRow, TextFormat.formatDefault(surveyRecord.getHorizontalPrecision()), cellFormatTable));
								
							//mh
							sheet.I(new u.f0.m_2(18, nCurrentRow, TextFormat.formatDefault(surveyRecord.getVerticalPrecision()), cellFormatTable));
								
							//H.ant
							sheet.I(new u.f0.m_2(19, nCurrentRow, TextFormat.formatDefault(unitType.convertFromMeters(surveyRecord.getAntennaHeight())), cellFormatTable));
							
							nCurrentRow++;
						}
					}
					else
					{
						// Merged block height equals averagePoint.pointIds.size(). The per-id loop
						// writes at nCurrentRow + k, so any id with no record leaves a blank row
						// inside the merged block rather than shifting rows.
						sheet.T(0, nCurrentRow, 0, nCurrentRow + pointRecord.averagePoint.pointIds.size() - 1);
						sheet.I(new u.f0.m_2(0, nCurrentRow, pointRecord.name, cellFormatTable));
						tagBLHCoord blhCoord = pointRecord.getBlhCoord();
						sheet.T(5, nCurrentRow, 5, nCurrentRow + pointRecord.averagePoint.pointIds.size() - 1);
						sheet.I(new u.f0.m_2(5, nCurrentRow, angleConfig.formatWithMode(blhCoord.getLatitude(), AngleFormat2.HEMISPHERE_LATITUDE), cellFormatTable));
						sheet.T(6, nCurrentRow, 6, nCurrentRow + pointRecord.averagePoint.pointIds.size() - 1);
						sheet.I(new u.f0.m_2(6, nCurrentRow, angleConfig.formatWithMode(blhCoord.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE), cellFormatTable));
						sheet.T(7, nCurrentRow, 7, nCurrentRow + pointRecord.averagePoint.pointIds.size() - 1);
						sheet.I(new u.f0.m_2(7, nCurrentRow, TextFormat.formatFixed(unitType.convertFromMeters(blhCoord.getAltitude()), getPrecision()), cellFormatTable));
						
						//X
						GeoMath.blhToXyzWgs84(stationInfoTmp.getLatitude(), stationInfoTmp.getLongitude(), stationInfoTmp.getAltitude(), adX, adY, adZ);
						sheet.T(8, nCurrentRow, 8, nCurrentRow + pointRecord.averagePoint.pointIds.size() - 1);
						sheet.I(new u.f0.m_2(8, nCurrentRow, TextFormat.formatFixed(unitType.convertFromMeters(adX[0]), getPrecision()), cellFormatTable));
						sheet.T(9, nCurrentRow, 9, nCurrentRow + pointRecord.averagePoint.pointIds.size() - 1);
						sheet.I(new u.f0.m_2(9, nCurrentRow, TextFormat.formatFixed(unitType.convertFromMeters(adY[0]), getPrecision()), cellFormatTable));
						sheet.T(10, nCurrentRow, 10, nCurrentRow + pointRecord.averagePoint.pointIds.size() - 1);
						sheet.I(new u.f0.m_2(10, nCurrentRow, TextFormat.formatFixed(unitType.convertFromMeters(adZ[0]), getPrecision()), cellFormatTable));
						
						tagNEhCoord neCoord = pointRecord.getNeCoord();
						sheet.T(11, nCurrentRow, 11, nCurrentRow + pointRecord.averagePoint.pointIds.size() - 1);
						sheet.I(new u.f0.m_2(11, nCurrentRow, TextFormat.formatFixed(unitType.convertFromMeters(neCoord.getNorth()), getPrecision()), cellFormatTable));
						sheet.T(12, nCurrentRow, 12, nCurrentRow + pointRecord.averagePoint.pointIds.size() - 1);
						sheet.I(new u.f0.m_2(12, nCurrentRow, TextFormat.formatFixed(unitType.convertFromMeters(neCoord.getEast()), getPrecision()), cellFormatTable));
						sheet.T(13, nCurrentRow, 13, nCurrentRow + pointRecord.averagePoint.pointIds.size() - 1);
						sheet.I(new u.f0.m_2(13, nCurrentRow, TextFormat.formatFixed(unitType.convertFromMeters(neCoord.getHeight()), getPrecision()), cellFormatTable));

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
							sheet.I(new u.f0.m_2(1, nCurrentRow + k, TextFormat.format2("%02d-%02d-%d", dateTime1.getDay(), dateTime1.getMonth(), dateTime1.getYear()), cellFormatTable));

							//Time						
							sheet.I(new u.f0.m_2(2, nCurrentRow + k, TextFormat.format2("%02d:%02d:%02d", dateTime1.getHour(), dateTime1.getMinute(), dateTime1.getSecond()), cellFormatTable));

							//GMT
							int nTimeZone1 = surveyRecord.getTimeOffset() / 1000;
							sheet.I(new u.f0.m_2(3, nCurrentRow + k, TextFormat.format2("GMT%s%s", nTimeZone1 < 0 ? "-" : "+", TextFormat.formatWithPrecision(nTimeZone1 / 3600.0, true)), cellFormatTable));

							//Mode
							sheet.I(new u.f0.m_2(4, nCurrentRow + k, surveyRecord.getFixStatusText(), cellFormatTable));
							
							//E
							sheet.I(new u.f0.m_2(14, nCurrentRow + k, "" + surveyRecord.getMeasureCount(), cellFormatTable));
								
							//Sat
							sheet.I(new u.f0.m_2(15, nCurrentRow + k, "" + surveyRecord.getSampleCount(), cellFormatTable));
								
							//PDOP
							sheet.I(new u.f0.m_2(16, nCurrentRow + k, TextFormat.formatDefault(surveyRecord.getPdop()), cellFormatTable));
								
							//mp
							sheet.I(new u.f0.m_2(17, nCurrentRow + k, TextFormat.formatDefault(surveyRecord.getHorizontalPrecision()), cellFormatTable));
								
							//mh
							sheet.I(new u.f0.m_2(18, nCurrentRow + k, TextFormat.formatDefault(surveyRecord.getVerticalPrecision()), cellFormatTable));
								
							//H.ant
							sheet.I(new u.f0.m_2(19, nCurrentRow + k, TextFormat.formatFixed(unitType.convertFromMeters(surveyRecord.getAntennaHeight()), getPrecision()), cellFormatTable));
						}
						
						nCurrentRow += pointRecord.averagePoint.pointIds.size();
					}
				}
			}

			// Row 0 keeps the taller 520 height set for the title. Every later written row is set
			// to 360.
			for(int i = 1;i < nCurrentRow; i++)
			{
				sheet.Q(i, 360);
			}
							
			sheet.X(0, 8);
			sheet.X(1, 12);
			sheet.X(2, 10);
			sheet.X(3, 10);
			sheet.X(4, 10);
			sheet.X(5, 14);
			sheet.X(6, 14);
			sheet.X(7, 10);
			sheet.X(8, 16);
			sheet.X(9, 16);
			sheet.X(10, 16);
			sheet.X(11, 16);
			sheet.X(12, 16);
			sheet.X(13, 10);
			sheet.X(14, 3);
			sheet.X(15, 4);
			sheet.X(16, 6);
			sheet.X(17, 6);
			sheet.X(18, 6);
			sheet.X(19, 6);
			
			// The workbook is written only on the success path. The finally block always closes
			// it, even after a failure or cancel.
			workbook.C();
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
					workbook.h();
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
