package com.melvilor.project.format;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.AppUtils;
import com.melvilor.base.SafeFileWriter;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagCoordinateSystemParameter;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.coordconvert.tagRtcmCoordinateSystemParameter;
import com.melvilor.nmeaparse.tagGnssRefStationItem;
import com.melvilor.project.CadEntity;
import com.melvilor.project.CodeLibrary;
import com.melvilor.project.CodeLibraryManager;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.setting.coordsystem.CoordSystemText;
import com.melvilor.setting.coordsystem.CoordSystemType;
import com.melvilor.software.setting.SoftwareSettings;
import com.melvilor.survey.record.PointRecord;
import com.melvilor.survey.record.StaticSurveyRecord;
import java.util.ArrayList;
import java.util.Collections;

import app.device.control.NetworkEventDispatcher;

public class ShapefileExporter extends DataFormat
{
	private boolean dirty = false;
	
	private String lastPath = "";
	
	private boolean exportImages = false;
	
	private boolean dirty2 = false;

	private int exportMode = 0;
	
	/// 导出器是否被取消
	private boolean cancelled = false;

	class CoordAverager
	{
		public ArrayList<PointRecord>		records = new ArrayList<PointRecord>();
		
		/**
		 * Returns the arithmetic mean of the N, E and h values of all records. If there are no
		 * records, every component stays zero.
		 */
		public tagNEhCoord Average()
		{	
			double north = 0.0f;
			double east = 0.0f;
			double height = 0.0;
			
			for (int i = 0; i < records.size(); ++i)
			{
				tagNEhCoord	neh = records.get(i).getNeCoord();
				// Each coordinate is divided by the count before it is added, which gives the mean
				// directly. For example, norths 100.0 and 100.04 give 50.0 + 50.02 = 100.02.
				north += neh.getNorth() / records.size();
				east += neh.getEast() / records.size();
				height += neh.getHeight() / records.size();
			}
			
			tagNEhCoord	neh = new tagNEhCoord();
			neh.setNorth(north);
			neh.setEast(east);
			neh.setHeight(height);
			
			return neh;
		}
	}
	
	@Override
	public boolean supportsCodeField(int nTypeOption)
	{
		// cases are FormatType2 ordinals
		int ordinal = FormatType2.fromValue(nTypeOption).ordinal();
		switch(ordinal)
		{
		// For the custom format, support depends on whether its field list contains any angle
		// field.
		case 108:
			ArrayList<FormatField> listField = getFormatDefine(nTypeOption).getFieldList();
			return listField.contains(FormatField.FORMAT_FIELD_HEADING) || listField.contains(FormatField.FORMAT_FIELD_INCLINED_ANGLE) || listField.contains(FormatField.FORMAT_FIELD_PROJECTED_ANGLE);
		case 5:
		case 46:
		case 7:
		case 8:
		case 9:
		case 60:
		case 52:
		case 47:
		case 51:
		case 33:
		case 32:
		case 58:
		case 42:
		case 44:
		case 22:
		case 62:
		case 63:
		case 41:
		case 15:
		case 21:
		case 26:
		case 38:
		case 17:
		case 25:
		case 27:
		case 28:
		case 3:
		case 49:
		case 4:
		case 53:
		case 1:
		case 43:
		case 40:
		case 106:
			return false;
		default:
			return true;
		}
	}

	@Override
	public boolean supportsNoteField(int nTypeOption)
	{
		if (FormatType2.FormatType_JSON.getValue() == nTypeOption)
		{
			return false;
		}

		// With nothing selected, the note field is always offered for formats other than JSON.
		if (getInstance().isSelectionEmpty())
		{
			return true;
		}

		return supportsHeightField(nTypeOption);
	}

	@Override
	public boolean supportsHeightField(int nTypeOption)
	{
		switch(FormatType2.fromValue(nTypeOption))
		{
		case FormatType_CAD:
		case FormatType_DWG:
		case FormatType_KML:
		case FormatType_KMZ:
		case FormatType_SHP_BLH:
		case FormatType_SHP_NEh:
			return !AppUtils.getInstance().isHeightFieldDisabled();
		default:
			return false;
		}
	}

	@Override
	public boolean supportsSlopeField(int nTypeOption)
	{
		switch(FormatType2.fromValue(nTypeOption))
		{
		case FormatType_CAD:
		case FormatType_DWG:
		case FormatType_KML:
		case FormatType_KMZ:
		case FormatType_GPX:
		case FormatType_WFS:
		case FormatType_SHP_BLH:
		case FormatType_SHP_NEh:
		case FormatType_SURPAD_PD:
		case FormatType_PREVIEW_MAP:
		case FormatType_CRD:
		case FormatType_GEOJSON:
		case FormatType_PREGEO:
		case FormatType_JSON:
			return false;
		default:
			return true;
		}
	}

	@Override
	public boolean supportsOffsetField(int nTypeOption)
	{
		switch(FormatType2.fromValue(nTypeOption))
		{
		case FormatType_SDR:
		case FormatType_CST:
		case FormatType_JSON:
		// 文本型成果报告
		case FormatType_CONTROL_REPORT_CSV:
		case FormatType_CONTROL_REPORT_XLS:
		case FormatType_GNSS_REPORT_XLS:
		case FormatType_Transect_REPORT_CSV:
		case FormatType_SURVEY_POINT_TPS_CSV:
		case FormatType_SURVEY_POINT_CSV:
		case FormatType_CONTROL_POINT_REPORT_HTML:
		case FormatType_CONTROL_POINT_REPORT_XLS:
			return false;
		default:
			return true;
		}
	}

	@Override
	public boolean supportsStationField(int nTypeOption)
	{
		switch(FormatType2.fromValue(nTypeOption))
		{
		case FormatType_CAD:
		case FormatType_DWG:
		case FormatType_KML:
		case FormatType_KMZ:
		case FormatType_GPX:
		case FormatType_WFS:
		case FormatType_SDR:
		case FormatType_CST:
		case FormatType_JXL:
		case FormatType_SHP_BLH:
		case FormatType_SHP_NEh:
		case FormatType_DSM_XML:
		case FormatType_SURPAD_PD:
		case FormatType_PREVIEW_MAP:
			return false;
		default:
			return true;
		}
	}

	@Override
	public boolean supportsRadiusField(int nTypeOption)
	{
		switch(FormatType2.fromValue(nTypeOption))
		{
		case FormatType_SURVEY_NEH:
		case FormatType_SURVEY_BLH:
		case FormatType_CASS:
			return true;
		case FormatType_CUSTOM:
			// Custom formats allow the radius field only when they define at most 8 fields.
			return getFormatDefine(nTypeOption).getFieldList().size() <= 8;
		default:
			return false;
		}
	}

	@Override
	public boolean supportsBlockField(int nTypeOption)
	{
		// cases are FormatType2 ordinals
		int ordinal = FormatType2.fromValue(nTypeOption).ordinal();
		switch(ordinal)
		{
		// For the custom format, support depends on whether its field list contains any latitude
		// or longitude field.
		case 108:
			ArrayList<FormatField> listField = getFormatDefine(nTypeOption).getFieldList();
			return listField.contains(FormatField.FORMAT_FIELD_LATITUDE)
							|| listField.contains(FormatField.FORMAT_FIELD_LONGITUDE)
							|| listField.contains(FormatField.FORMAT_FIELD_REF_LATITUDE)
							|| listField.contains(FormatField.FORMAT_FIELD_REF_LONGITUDE)
							|| listField.contains(FormatField.FORMAT_FIELD_ORG_LATITUDE)
							|| listField.contains(FormatField.FORMAT_FIELD_ORG_LONGITUDE);
		case 3:
		case 49:
		case 20:
		case 35:
		case 36:
		case 5:
		case 46:
		case 7:
		case 8:
		case 9:
		case 60:
		case 52:
		case 47:
		case 51:
		case 33:
		case 32:
		case 58:
		case 42:
		case 44:
		case 22:
		case 62:
		case 63:
		case 41:
		case 15:
		case 21:
		case 26:
		case 38:
		case 17:
		case 25:
		case 1:
		case 43:
		case 40:
			return false;
		default:
			return true;
		}
	}

	@Override
	public boolean supportsColorField(int nTypeOption)
	{
		// cases are FormatType2 ordinals
		int ordinal = FormatType2.fromValue(nTypeOption).ordinal();
		switch(ordinal)
		{
		case 60:
		case 59:
		case 51:
		case 33:
		case 32:
		case 58:
		case 42:
		case 44:
		case 62:
		case 63:
		case 41:
		case 17:
		case 25:
		case 27:
		case 28:
		case 18:
		case 19:
		case 35:
		case 39:
		case 16:
		case 48:
		case 45:
		case 34:
		case 61:
			return false;
		default:
			return true;
		}
	}

	public boolean exportSurveyCsv(ArrayList<Long> selectPointIDs, String filePathName, String charset)
	{
		SafeFileWriter swStakeoutExport = new SafeFileWriter(filePathName);
		
		// The export refuses to run if the target already exists or cannot be opened, and nothing
		// is written in that case.
		if (swStakeoutExport.exists2()
		|| !swStakeoutExport.openForWrite())
		{
			return false;
		}
		
		String szWriteLineText = "좌표계,타원체,투영원점,지오이드,지역좌표\r\n";
		swStakeoutExport.writeStringWithCharset(szWriteLineText, charset);	
		
		if (ProjectManager.getInstance().getCoordSystemType() == CoordSystemType.SYSTEM_TYPE_LOCAL)
		{
			tagCoordinateSystemParameter parameter = CoordSystemSetting.getInstance().buildCoordinateParameter();
			String szFileName = parameter.getGeoidParameter().getFilePath();
			// This keeps only the file name of the geoid path. A leading '/' at index 0 is left in
			// place.
			if (szFileName.lastIndexOf('/') > 0)
			{
				szFileName = szFileName.substring(szFileName.lastIndexOf('/') + 1);
			}
			// When the projection mode is 1, the geoid column is left blank.
			if (parameter.getProjectionParameter().getMode() == 1)
			{
				szFileName = "";
			}
			szWriteLineText = TextFormat.format2("%s,%s,동부원점,%s,사용안함\r\n\r\n", CoordSystemText.projectionName(parameter.getProjectionParameter().getProjectionType()),parameter.getEllipsoidParameter().getName(), szFileName);
		}
		else
		{
			// In non-local systems the geoid column is always blank.
			tagRtcmCoordinateSystemParameter parameter = CoordSystemSetting.getInstance().getRtcmParameter();
			String szFileName = "";
			szWriteLineText = TextFormat.format2("%s,%s,동부원점,%s,사용안함\r\n\r\n", CoordSystemText.projectionName(parameter.getProjectionParameter().getProjectionType()),parameter.getEllipsoidParameter().getName(), szFileName);
		}
		swStakeoutExport.writeStringWithCharset(szWriteLineText, charset);	
		
		// 成果表头
		szWriteLineText = "스테이션,종단점,횡단점,코드명,코드,X(N),Y(E),Z(H),안테나고,지오이드고,위도,경도,타원체고,PDOP,HDOP,VDOP,HRMS,VRMS,측정횟수,솔루션,위성수,관측시작 시간,관측종료 시간,메모,Stn,방향,오프셋,높이,기준국,X(N),Y(E),Z(H),지오이드고,위도,경도,타원체고,RTK Type,RTK IP,RTK Port,RTK Mount\r\n";
		swStakeoutExport.writeStringWithCharset(szWriteLineText, charset);		
		
		ArrayList<PointRecord> listPoint = ProjectDatabase.getInstance().getStakeoutRoadPoints();
		// This return happens after the writer is opened and the header lines are written, and
		// neither commit nor discard is called on this path.
		if (listPoint.size() <= 0)
		{
			return false;
		}
		
		ArrayList<Double> listPK = new ArrayList<Double>();
		for (int i = 0; i < listPoint.size() && !cancelled; ++i)
		{
			PointRecord	pointData = listPoint.get(i);

			// An empty selection means every stakeout point is exported. Otherwise only points
			// whose numbers are listed are exported.
			if (selectPointIDs.size() > 0
			&& !selectPointIDs.contains(pointData.pointNumber))
			{
				continue;
			}
			
			boolean bFound = false;
			for (int j = 0; j < listPK.size(); ++j)
			{
				// Mileages within 0.0001 are treated as the same chainage, so each distinct
				// chainage is collected once.
				if (Math.abs(listPK.get(j) - pointData.stakeoutData.mileage) < 0.0001)
				{
					bFound = true;
					break;
				}
			}
			if (!bFound)
			{
				listPK.add(pointData.stakeoutData.mileage);
			}
		}

		// Rows are written grouped by ascending chainage, not in database order.
		Collections.sort(listPK);

		UnitType unitType = ProjectManager.getInstance().getUnitType();
		AngleFormat2 angleType = ProjectManager.getInstance().getAngleFormat();

		CodeLibrary library = CodeLibraryManager.getInstance().getCurrentLibrary();

		for (int iPK = 0; iPK < listPK.size() && !cancelled; ++iPK)
		{
			double dblPK = listPK.get(iPK);
			int iIndexRecord = 0;
			for (int i = 0; i < listPoint.size() && !cancelled; ++i)
			{
				PointRecord	pointData = listPoint.get(i);
				
				if (selectPointIDs.size() > 0
				&& !selectPointIDs.contains(pointData.pointNumber))
				{
					continue;
				}
				
				// A point belongs to the current chainage only when its mileage is within the same
				// 0.0001 tolerance used to build listPK.
				if (Math.abs(dblPK - pointData.stakeoutData.mileage) >= 0.0001)
				{
					continue;
				}

				String codeContent = "";
				if (library != null && !pointData.code.isEmpty())
				{		
					String[] szSubString;
					// A code holding the separator is split, and each part is looked up in the
					// library. Parts not found are dropped, so codeContent can be empty even when
					// code is not.
					if (pointData.code.indexOf(SoftwareSettings.getInstance().getCodeSeparator()) >= 0)
					{
						szSubString = pointData.code.split(SoftwareSettings.getInstance().getCodeSeparator());
					}
					else
					{
						szSubString = new String[1];
						szSubString[0] = pointData.code;
					}						
					for (int k = 0; k < szSubString.length; ++k)
					{
						CadEntity codeLine = library.findCode(szSubString[k]);
						if (codeLine != null)
						{
							if (!codeContent.isEmpty())
							{
								codeContent += ",";
							}
							codeContent += codeLine.getDisplayName();
						}
					}
				}
				
				// Points without survey data are skipped and do not advance iIndexRecord, so the
				// chainage label still lands on the first written row.
				StaticSurveyRecord	pSurvey = pointData.getDataPoint();
				if (pSurvey == null)
				{
					continue;
				}
				tagNEhCoord	neh = pointData.getNeCoord();
				tagBLHCoord	blh = pointData.getBlhCoord();
				tagGnssRefStationItem refStation = pSurvey.getRefStation();
				double dblQianYouGeoidHeight = CoordSystemSetting.getInstance().getGeoidSeparation(blh.getLatitude(), blh.getLongitude());
				
				szWriteLineText = TextFormat.format2("%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%d,%s,%d,%s,%s,%s,%s,%s,%s,%s,",
						 (iIndexRecord++) <= 0 ? TextFormat.formatWithPrecision(unitType.convertFromMeters(dblPK), true) : "",
						 "",
						 TextFormat.quoteForCsv(pointData.name),	
						 TextFormat.quoteForCsv(codeContent),
						 TextFormat.quoteForCsv(pointData.code),
						 TextFormat.formatFixed(unitType.convertFromMeters(neh.getNorth()), getDecimalDigits()),
						 TextFormat.formatFixed(unitType.convertFromMeters(neh.getEast()), getDecimalDigits()),
						 TextFormat.formatFixed(unitType.convertFromMeters(neh.getHeight()), getDecimalDigits()),
						 TextFormat.formatFixed(unitType.convertFromMeters(pSurvey.getAntennaHeight()), getDecimalDigits()),
						 TextFormat.formatFixed(unitType.convertFromMeters(dblQianYouGeoidHeight), getDecimalDigits()),
						 angleType.formatWithMode(blh.getLatitude(), AngleFormat2.HEMISPHERE_LATITUDE),
						 angleType.formatWithMode(blh.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE),
						 TextFormat.formatFixed(unitType.convertFromMeters(blh.getHeight()), getDecimalDigits()),
						 TextFormat.formatDefault(pSurvey.getPdop()),
						 TextFormat.formatDefault(pSurvey.getHdop()),
						 TextFormat.formatDefault(pSurvey.getVdop()),
						 TextFormat.formatDefault(pSurvey.getHrms()),
						 TextFormat.formatDefault(pSurvey.getVrms()),
						 pSurvey.getEpochCount(),
						 pSurvey.getSolutionType(),
						 pSurvey.getSatelliteCount(),
						 pSurvey.getStartTime().toString(),
						 pSurvey.getEndTime().toString(),
						 "",
						 TextFormat.formatFixed(unitType.convertFromMeters(pointData.stakeoutData.station), getDecimalDigits()),
						 pointData.stakeoutData.offset < 0.0 ? "좌" : "우",
						 TextFormat.formatFixed(unitType.convertFromMeters(Math.abs(pointData.stakeoutData.offset)), getDecimalDigits()),
						 TextFormat.formatDefault(unitType.convertFromMeters(pointData.stakeoutData.height)),
						 getDecimalDigits()
						 );
						
				// Without a reference station, eight empty columns keep the later RTK columns
				// aligned with the header.
				if (refStation != null)
				{
					double dblJiZhunGuoGeoidHeight = CoordSystemSetting.getInstance().getGeoidSeparation(refStation.getLatitude(), refStation.getLongitude());
					tagNEhCoord	jizhunneh = CoordSystemSetting.getInstance().toNeh(refStation.getLatitude(), refStation.getLongitude(), refStation.getHeight());
					szWriteLineText += TextFormat.format2("%s,%s,%s,%s,%s,%s,%s,%s,",
									refStation.getName(),
									TextFormat.formatFixed(unitType.convertFromMeters(jizhunneh.getNorth()), getDecimalDigits()),
									TextFormat.formatFixed(unitType.convertFromMeters(jizhunneh.getEast()), getDecimalDigits()),
									TextFormat.formatFixed(unitType.convertFromMeters(jizhunneh.getHeight()), getDecimalDigits()),
									TextFormat.formatFixed(unitType.convertFromMeters(dblJiZhunGuoGeoidHeight), getDecimalDigits()),
									angleType.formatDefault(refStation.getLatitude()),
									angleType.formatDefault(refStation.getLongitude()),
									TextFormat.formatFixed(unitType.convertFromMeters(refStation.getHeight()), getDecimalDigits()));
				}
				else
				{
					szWriteLineText += ",,,,,,,,";
				}
						
				// RTK Type, IP and Port are written empty. Only the mount point is filled.
				szWriteLineText += TextFormat.format2("%s,%s,%s,%s\r\n", "", "", "", pSurvey.getMountPoint());
				
				swStakeoutExport.writeStringWithCharset(szWriteLineText, charset);
			}
		}
		
		// On cancel the partial output is discarded rather than committed, and the method returns
		// false.
		if (cancelled)
		{
			swStakeoutExport.discard();
		}
		else
		{
			swStakeoutExport.commit();
		}
		return !cancelled;
	}
	
	public boolean exportGnssReport(ArrayList<Long> listPointID, String szFilePathName, String charset)
	{
		SafeFileWriter swStakeoutExport = new SafeFileWriter(szFilePathName);
		
		if (swStakeoutExport.exists2()
		||  !swStakeoutExport.openForWrite())
		{
			return false;
		}

		UnitType unitType = this.getUnitType();

		String szWriteLineText = " , , , , , , , , , , ,Ger\u00e7ek Koordinatlar, , ,Kabuledilebilir Koordinatlar, , , ,\r\n";
		
		swStakeoutExport.writeStringWithCharset(szWriteLineText, charset);
		szWriteLineText = "Nokta No,Oturum No,Ölçüm Zamanı,Epok Sayısı,Veri Toplama Aralığı,Uydu Sayısı,HRMS(m),VRMS(m),PDOP,Çözüm Tipi,Anten Yüksekliği,(X)(m),(Y)(m),Elipsoid Yüksekliği(Z)(m),(X)(m),(Y)(m),(Z)(m),Fark X(m),Fark Y(m)\r\n";
		swStakeoutExport.writeStringWithCharset(szWriteLineText, charset);

		//重复点处理
		ArrayList<CoordAverager>		coordAverages = new ArrayList<CoordAverager>();
		int lastPercent = 0;
		for (int i = 0; i < listPointID.size() && !cancelled; ++i)
		{
			// The first pass reports progress from 0 to 60 percent. For example, with 10 points
			// the ticks are 6, 12, …, 60. A position is posted only when the integer percent
			// changes.
			int percent = (i + 1) * 60 / listPointID.size();
			if (lastPercent != percent)
			{
				lastPercent = percent;
				NetworkEventDispatcher.postPosition(lastPercent);
			}
			PointRecord	point = getDatabase().getPointById(listPointID.get(i));	
			
			// Missing points and points without survey data are left out of grouping, so they are
			// neither averaged nor counted in iTotalCount.
			if (point == null || point.getDataPoint() == null)
			{
				continue;
			}
					
			tagNEhCoord	neh1 = point.getNeCoord();
			boolean bFound = false;
			for (int j = 0; j < coordAverages.size(); ++j)
			{
				CoordAverager coordAverage = coordAverages.get(j);
				tagNEhCoord	neh2 = coordAverage.records.get(0).getNeCoord();
				
				// Points whose north, east and height each lie within 0.07 of a group's first
				// record count as repeats and join that group. The test is against the first
				// record only, so a group can spread wider than 0.07 overall, and the first
				// matching group wins.
				if (Math.abs(neh2.getNorth() - neh1.getNorth()) < 0.07
				&& Math.abs(neh2.getEast() - neh1.getEast()) < 0.07 
				&& Math.abs(neh2.getHeight() - neh1.getHeight()) < 0.07)
				{
					bFound = true;
					coordAverage.records.add(point);
					break;
				}
			}

			if (!bFound)
			{
				CoordAverager	newAverage = new CoordAverager();
				newAverage.records.add(point);
				coordAverages.add(newAverage);
			}
		}

		int iTotalCount = 0;
		for (int i = 0; i < coordAverages.size(); ++i)
		{
			CoordAverager coordAverage = coordAverages.get(i);
			iTotalCount += coordAverage.records.size();
		}
		int iIndexRecord = 0;
		for (int i = 0; i < coordAverages.size() && !cancelled; ++i)
		{
			CoordAverager coordAverage = coordAverages.get(i);
			
			tagNEhCoord	nehAverage = coordAverage.Average();
			
			for (int j = 0; j < coordAverage.records.size() && !cancelled; ++j)
			{
				++iIndexRecord;
				// The second pass maps progress onto 60–100. iTotalCount is at least 1 here,
				// because this loop only runs when some group holds a record.
				int percent = iIndexRecord * 40 / iTotalCount + 60;
				if (lastPercent != percent)
				{
					lastPercent = percent;
					NetworkEventDispatcher.postPosition(lastPercent);
				}
				PointRecord	point = coordAverage.records.get(j);
				StaticSurveyRecord	pSurvey = point.getDataPoint();
				
				if (pSurvey == null)
				{
					continue;
				}
				
				tagNEhCoord	neh = point.getNeCoord();

				// The Turkish report shows the raw coordinate, the group average, and the north
				// and east differences from that average. The session number is the point's
				// position within its repeat group, starting at 1.
				szWriteLineText = TextFormat.format2("%s,%d,%s,%d,%d,%d,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s\r\n",
					point.name,
					(j + 1),
					pSurvey.getSurveyTime().toString(),
					pSurvey.getEpochCount(),
					1,
					pSurvey.getTrackedSatelliteCount(),
					TextFormat.formatDefault(pSurvey.getHrms()),
					TextFormat.formatDefault(pSurvey.getVrms()),
					TextFormat.formatDefault(pSurvey.getPdop()),
					pSurvey.getSolutionType(),
					TextFormat.formatFixed(unitType.convertFromMeters(pSurvey.getMeasuredAntennaHeight()), getDecimalDigits()),
					TextFormat.formatFixed(unitType.convertFromMeters(neh.getNorth()), getDecimalDigits()),
					TextFormat.formatFixed(unitType.convertFromMeters(neh.getEast()), getDecimalDigits()),
					TextFormat.formatFixed(unitType.convertFromMeters(neh.getHeight()), getDecimalDigits()),
					TextFormat.formatFixed(unitType.convertFromMeters(nehAverage.getNorth()), getDecimalDigits()),
					TextFormat.formatFixed(unitType.convertFromMeters(nehAverage.getEast()), getDecimalDigits()),
					TextFormat.formatFixed(unitType.convertFromMeters(nehAverage.getHeight()), getDecimalDigits()),
					TextFormat.formatFixed(unitType.convertFromMeters(neh.getNorth() - nehAverage.getNorth()), getDecimalDigits()),
					TextFormat.formatFixed(unitType.convertFromMeters(neh.getEast() - nehAverage.getEast()), getDecimalDigits())
					);
				
				swStakeoutExport.writeStringWithCharset(szWriteLineText, charset);
			}
		}
		
		if (cancelled)
		{
			swStakeoutExport.discard();
		}
		else
		{
			swStakeoutExport.commit();
		}
		return !cancelled;
	}
	
}
