package com.melvilor.project.format;

import android.util.Log;
import com.melvilor.base.AppUtils;
import com.melvilor.base.DebugFileManager;
import com.melvilor.base.FileStorageUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.record.PointRecord;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.zip.ZipOutputStream;

import app.cad.element.PointEntity;

public class ShapefileExporter extends DataFormat{
	private ProjectDatabase dataSource = null;
	
	// 导出点选择
	private ArrayList<Long> recordIds = new ArrayList<Long>();

	private boolean enabled = true;
	private boolean dirty = false;
	private String lastPath = "";
	
	private boolean exportImages = false;
	
	private boolean dirty2 = false;
	
	private int exportMode = 0;
	
	private boolean cancelled = false;
 
	private boolean createZip = false;

	/**
	 * Falls back to the shared project database when none has been set.
	 */
	public ProjectDatabase getProjectData() {
		return dataSource != null ? dataSource : ProjectDatabase.getInstance();
	}
	
	public void clearRecordIds() {
		recordIds.clear();
	}
	
	public boolean isSelectionEmpty()
	{
		return recordIds.isEmpty();
	}
	
	/**
	 * The given list is copied, so later changes by the caller are not seen here. Passing null
	 * clears the selection.
	 */
	public void setRecordIds(ArrayList<Long> recordIds) {
		this.recordIds.clear();
		if (recordIds != null) {
			this.recordIds.addAll(recordIds);
		}
	}

	/**
	 * This returns the live selection list when it is non-empty, otherwise a fresh list of all
	 * point ids in the project.
	 */
	public ArrayList<Long> getRecordIds() {
		if (recordIds.size() > 0)
			return recordIds;
		
		return getProjectData().getAllPointIds();
	}
	
	/**
	 * Only explicitly selected ids are used, with no all-points fallback. Ids that no longer
	 * resolve to a point are skipped.
	 */
	public ArrayList<PointEntity> getExportPoints() {
		ArrayList<PointEntity> listPoint = new ArrayList<PointEntity>();
		for (int i = 0; i < recordIds.size(); ++i)
		{
			PointRecord point = ProjectDatabase.getInstance().getPointById(recordIds.get(i));
			if (point == null)
			{
				continue;
			}
			
			PointEntity ptEntity = new PointEntity();
			ptEntity.setHandle(point.pointNumber);
			ptEntity.pointName = point.name;
			ptEntity.symbolName = point.code;
			ptEntity.attributeText = point.description;
			ptEntity.label = point.getLabel();

			ptEntity.pointType = point.getPointType();
			
			tagNEhCoord coord = point.getNeCoord();
			
			ptEntity.x = coord.getNorth();
			ptEntity.y = coord.getEast();
			ptEntity.z = coord.getHeight();
			listPoint.add(ptEntity);
		}
		
		return listPoint;
	}

	@Override
	public void onSetupFile(boolean isSelectedByBox, boolean isSelectedByLine, String selectLineName) {
		enabled = isSelectedByBox;
		dirty = isSelectedByLine;
		lastPath = selectLineName;

		if (!this.dirty) {
			// 未在平面图选择范围
			this.enabled = true;
		}

	}

	// 默认格式
	public ArrayList<FormatField> getDefaultFields() {
		ArrayList<FormatField> listField = new ArrayList<FormatField>();
		listField.add(FormatField.FORMAT_FIELD_NAME);
		listField.add(FormatField.FORMAT_FIELD_CODE);
		listField.add(FormatField.FORMAT_FIELD_NORTH);
		listField.add(FormatField.FORMAT_FIELD_EAST);
		listField.add(FormatField.FORMAT_FIELD_ELEVATION);
		listField.add(FormatField.FORMAT_FIELD_LATITUDE);
		listField.add(FormatField.FORMAT_FIELD_LONGITUDE);
		listField.add(FormatField.FORMAT_FIELD_ALTITUDE);
		listField.add(FormatField.FORMAT_FIELD_LOCAL_DATE_TIME);
		listField.add(FormatField.FORMAT_FIELD_BASE_CORRECTION_NORTH);
		listField.add(FormatField.FORMAT_FIELD_BASE_CORRECTION_EAST);
		listField.add(FormatField.FORMAT_FIELD_BASE_CORRECTION_HEIGHT);
		listField.add(FormatField.FORMAT_FIELD_ORG_LATITUDE);
		listField.add(FormatField.FORMAT_FIELD_ORG_LONGITUDE);
		listField.add(FormatField.FORMAT_FIELD_ORG_ALTITUDE);
		listField.add(FormatField.FORMAT_FIELD_ANTENNA_MEASURE_TYPE);
		listField.add(FormatField.FORMAT_FIELD_ANTENNA_MEASURE_HEIGHT);
		listField.add(FormatField.FORMAT_FIELD_ANTENNA_HEIGHT);
		listField.add(FormatField.FORMAT_FIELD_START_TIME);
		listField.add(FormatField.FORMAT_FIELD_END_TIME);
		listField.add(FormatField.FORMAT_FIELD_DIFF_DELAY);
		listField.add(FormatField.FORMAT_FIELD_SOLUTION_STATE);
		listField.add(FormatField.FORMAT_FIELD_SOLUTION_NUM);
		listField.add(FormatField.FORMAT_FIELD_TRACKED_SATE_NUM);
		listField.add(FormatField.FORMAT_FIELD_RECORD_MODE);
		listField.add(FormatField.FORMAT_FIELD_EPOCH_COUNT);
		listField.add(FormatField.FORMAT_FIELD_NRMS);
		listField.add(FormatField.FORMAT_FIELD_ERMS);
		listField.add(FormatField.FORMAT_FIELD_HRMS);
		listField.add(FormatField.FORMAT_FIELD_VRMS);
		listField.add(FormatField.FORMAT_FIELD_PDOP);
		listField.add(FormatField.FORMAT_FIELD_HDOP);
		listField.add(FormatField.FORMAT_FIELD_VDOP);

		listField.add(FormatField.FORMAT_FIELD_REF_ID);
		listField.add(FormatField.FORMAT_FIELD_REF_LATITUDE);
		listField.add(FormatField.FORMAT_FIELD_REF_LONGITUDE);
		listField.add(FormatField.FORMAT_FIELD_REF_ALTITUDE);
		listField.add(FormatField.FORMAT_FIELD_REF_DISTANCE);
		
		listField.add(FormatField.FORMAT_FIELD_SENSOR_CORRECTION_TYPE);
		listField.add(FormatField.FORMAT_FIELD_SENSOR_PITCH);
		listField.add(FormatField.FORMAT_FIELD_SENSOR_ROLL);
		listField.add(FormatField.FORMAT_FIELD_SENSOR_YAW);

		listField.add(FormatField.FORMAT_FIELD_INCLINED_ANGLE);
		listField.add(FormatField.FORMAT_FIELD_PROJECTED_ANGLE);

		listField.add(FormatField.FORMAT_FIELD_LASER_OFFSET);
		listField.add(FormatField.FORMAT_FIELD_LASER_HEIGHT_DIFF);

		return listField;
	}
	
	@Override
	public void onSetupOptions(boolean isExportImages, boolean isExportXYZ, int exportMode, boolean isCreateZip) {
		exportImages = isExportImages;
		dirty2 = isExportXYZ;
		this.exportMode = exportMode;
		createZip = isCreateZip;
	}
	
	/**
	 * This field list covers total station observations, target and station setup values.
	 */
	public ArrayList<FormatField> getTpsFields() {
		ArrayList<FormatField> listField = new ArrayList<FormatField>();
		listField.add(FormatField.FORMAT_FIELD_NAME);
		listField.add(FormatField.FORMAT_FIELD_CODE);
		listField.add(FormatField.FORMAT_FIELD_NORTH);
		listField.add(FormatField.FORMAT_FIELD_EAST);
		listField.add(FormatField.FORMAT_FIELD_ELEVATION);

		listField.add(FormatField.FORMAT_FIELD_LOCAL_DATE_TIME);
		listField.add(FormatField.FORMAT_FIELD_POINT_TYPE);

		listField.add(FormatField.FORMAT_FIELD_TPS_S_DIST);
		listField.add(FormatField.FORMAT_FIELD_TPS_H_DIST);
		listField.add(FormatField.FORMAT_FIELD_TPS_V_DIFF);
		listField.add(FormatField.FORMAT_FIELD_TPS_H_ANGLE);
		listField.add(FormatField.FORMAT_FIELD_TPS_V_ANGLE);

		listField.add(FormatField.FORMAT_FIELD_TPS_TARGET_TYPE);
		listField.add(FormatField.FORMAT_FIELD_TPS_PRISM_CONSTANT);
		listField.add(FormatField.FORMAT_FIELD_TPS_TARGET_HEIGHT);

		listField.add(FormatField.FORMAT_FIELD_TPS_STATION_COORD_NORTH);
		listField.add(FormatField.FORMAT_FIELD_TPS_STATION_COORD_EAST);
		listField.add(FormatField.FORMAT_FIELD_TPS_STATION_COORD_HEIGHT);
		listField.add(FormatField.FORMAT_FIELD_TPS_INSTRUMENT_HEIGHT);
		return listField;
	}

	// 导出文件
	@Override
	public boolean validateValue(int nFormatType, String strFileName) {

		String strTextEncoding = SoftwareSettings.getInstance().getDefaultTextEncoding();

		ArrayList<Long> listRecordIds = recordIds;
		// An empty selection means every project point, except for the listed CAD, DWG, WFS and
		// report formats, which get the empty list. When images are exported, the fallback applies
		// to those formats too.
		if (recordIds.size() <= 0
				&& (exportImages || (FormatType2.FormatType_CAD.getValue() != nFormatType
						&& FormatType2.FormatType_DWG.getValue() != nFormatType
						&& FormatType2.FormatType_WFS.getValue() != nFormatType
						&& FormatType2.FormatType_Transect_REPORT_CSV.getValue() != nFormatType
						&& FormatType2.FormatType_CONTROL_POINT_REPORT_HTML.getValue() != nFormatType
						&& FormatType2.FormatType_CONTROL_POINT_REPORT_XLS.getValue() != nFormatType))) {
			listRecordIds = getProjectData().getAllPointIds();
		}

		ArrayList<String> imageList = new ArrayList<String>();
		
		boolean bResult = false;
		
		// Cleared before the exporters run so that requestCancel() during this call takes effect
		// and returns true.
		cancelled = false;
		
		try {
			
			// cases are FormatType2 ordinals
			switch (FormatType2.fromValue(nFormatType).ordinal()) {
			case 40:
				bResult = exportCad(listRecordIds, strFileName, strTextEncoding);
				break;
			case 106:
				bResult = exportPointsGeoJson(listRecordIds, strFileName, strTextEncoding);
				break;
			case 56:
				bResult = exportShapefile(listRecordIds, strFileName, imageList, false);
				break;
			case 57:
				bResult = exportShapefile(listRecordIds, strFileName, imageList, true);
				break;
			case 5:
			case 46:
				bResult = new File(strFileName).exists();
				break;
			case 7:
				bResult = exportLeicaGSI(listRecordIds, strFileName);
				break;
			case 8:
				bResult = exportTrimbleTaf(listRecordIds, strFileName);
				break;
			case 9:
				bResult = exportTinMesh(listRecordIds, strFileName);
				break;
			case 60:
				// Returns at once, so no map image, no zip and no reset of cancelled happen for
				// this format; cancelled keeps the false set above.
				return true;
			case 52:
				bResult = exportSurpadFile(listRecordIds, strFileName);
				break;
			case 47:
				bResult = saveGTSJob(listRecordIds, strFileName);
				break;
			case 51:
				bResult = exportGeoTagFile(listRecordIds, strFileName);
				break;
			case 33:
				AppUtils.getInstance().prepareExport();
				bResult = exportKml(listRecordIds, strFileName, imageList, strTextEncoding, false);
				break;
			case 32:
				AppUtils.getInstance().prepareExport();
				bResult = exportKml(listRecordIds, strFileName, imageList, strTextEncoding, true);
				break;
			case 58:
				bResult = exportCpt(listRecordIds, strFileName);
				break;
			case 42:
				bResult = exportPlanResultReport(listRecordIds, strFileName);
				break;
			case 44:
				bResult = exportPalFile(strFileName);
				break;
			case 22:
				bResult = saveTrimbleJob(listRecordIds, strFileName);
				break;
			case 62:
				bResult = exportS7G(listRecordIds, strFileName, strTextEncoding);
				break;
			case 63:
				bResult = writePregeoFile(listRecordIds, strFileName, strTextEncoding);
				break;
			case 41:
				bResult = exportLinesGeoJson(strFileName, strTextEncoding);
				break;
			case 15:
				bResult = exportDxf(listRecordIds, strFileName, strTextEncoding);
				break;
			case 21:
				bResult = exportAutoCad(listRecordIds, strFileName, strTextEncoding);
				break;
			case 26:
				bResult = exportTransectDataDxf(listRecordIds, strFileName, strTextEncoding);
				break;
			case 38:
				bResult = exportTransectDataCsv(listRecordIds, strFileName, strTextEncoding);
				break;
			case 17:
				bResult = exportBpjFile(listRecordIds, strFileName, strTextEncoding);
				break;
			case 25:
				bResult = exportAutoCadScript(listRecordIds, strFileName, strTextEncoding);
				break;
			case 27:
				bResult = exportXyz(listRecordIds, strFileName, strTextEncoding);
				break;
			case 28:
				bResult = exportTpsDwl(listRecordIds, strFileName, strTextEncoding);
				break;
			case 18:
				bResult = exportDxfTin(listRecordIds, strFileName, strTextEncoding, false);
				break;
			case 19:
				bResult = exportDxfTin(listRecordIds, strFileName, strTextEncoding, true);
				break;
			case 35:
				bResult = exportLandXml(listRecordIds, strFileName, strTextEncoding);
				break;
			case 39:
				bResult = createHtmlReport(listRecordIds, strFileName, false);
				break;
			case 16:
				bResult = createHtmlReport(listRecordIds, strFileName, true);
				break;
			case 48:
				bResult = createGnssHtmlReport(listRecordIds, strFileName, true,
						"\u041f\u043e\u0434\u0440\u043e\u0431\u043d\u0430 \u0438\u043d\u0444\u043e\u0440\u043c\u0430\u0446\u0438\u044f \u043e\u0442 \u0413\u041d\u0421\u0421 \u0438\u0437\u043c\u0435\u0440\u0432\u0430\u043d\u0438\u044f \u0437\u0430 \u043d\u0443\u0436\u0434\u0438\u0442\u0435 \u043d\u0430 \u0410\u0413\u041a\u041a");
				break;
			case 45:
				bResult = exportStationPoints(listRecordIds, strFileName);
				break;
			case 34:
				bResult = exportTdsSsf(listRecordIds, strFileName, strTextEncoding);
				break;
			case 61:
				bResult = exportStakeReportXls(listRecordIds, strFileName, strTextEncoding);
				break;

			default:
				bResult = exportRecords(listRecordIds, strFileName, getFormatSetting(nFormatType), strTextEncoding);
				break;
			}

		} catch (Exception ex) {
			// Exporter exceptions are logged to a per-day error file and turn into a false result
			// instead of propagating.
			Log.d("debugd", "exportFile: " + ex.toString());
			
			DebugFileManager.writeLogLine(TextFormat.formatDate("yyyyMMdd", new Date(System.currentTimeMillis())) + "_error.log", ex.toString());
			
			bResult = false;
		}

		if (bResult) {

			// KMZ is excluded here and when zipping the mark folder below.
			if (exportImages && nFormatType != FormatType2.FormatType_KMZ.getValue())
				saveMapImage(listRecordIds, strFileName);

			if (createZip) {
				
				// Reset before zipping so a cancel left over from an earlier run does not stop the
				// addToZip loops.
				FileStorageUtils.zipCancelled = false;

				// 压缩zip文件
				String filePath = strFileName;
				// Only the last extension is stripped, and only when a dot appears after the first
				// character. For example "/sd/job.dxf" zips to "/sd/job.zip", and "/sd/job"
				// becomes "/sd/job.zip".
				if (filePath.indexOf('.') > 0) {
					filePath = filePath.substring(0, filePath.lastIndexOf('.'));
				}
				String strZipFileName = filePath + ".zip";
				File fileZip = new File(strZipFileName);
				if (fileZip.isFile()) {
					fileZip.delete();
				}

				ZipOutputStream out = null;

				try {
					out = new ZipOutputStream(new FileOutputStream(fileZip));

					// Exporters that write several files add them to imageList. In that case those
					// files are zipped instead of strFileName.
					if (imageList.size() > 0) {
						for (int i = 0; i < imageList.size(); ++i) {
							FileStorageUtils.addToZip(out, "", new File(imageList.get(i)));
							if (FileStorageUtils.zipCancelled)
				            {
				            	break;
				            }
						}
					} else {
						FileStorageUtils.addToZip(out, "", new File(strFileName));
					}
					
					if (exportImages && nFormatType != FormatType2.FormatType_KMZ.getValue()) 
					{
						// Image files are expected in a sibling folder named after the output path
						// without extension plus "mark". They are stored under "images/" in the
						// zip.
						File markDir = new File(filePath + "mark");
						if (markDir.exists())
						{
							File[] filelist = markDir.listFiles();
							if (filelist != null)
							{
								for (int i = 0; i < filelist.length; ++i) 
								{
									// The .nomedia marker file is not copied into the archive.
									if (filelist[i].getName().equals(".nomedia"))
										continue;
									
									FileStorageUtils.addToZip(out, "images/", filelist[i]);
									if (FileStorageUtils.zipCancelled)
						            {
										break;
						            }
								}
							}
						}						
					}
					
					if (dirty2 && supportsRadiusField(nFormatType)) 
					{
						// QR code files come from a sibling folder named with the "QRCode" suffix.
						// They are only zipped when the XYZ option is set and the format supports
						// it.
						File targetDir = new File(filePath + "QRCode");
						if (targetDir.exists()) 
						{
							File[] filelist = targetDir.listFiles();
							if (filelist != null)
							{
								for (int i = 0; i < filelist.length; ++i) 
								{
									if (filelist[i].getName().equals(".nomedia"))
										continue;

									FileStorageUtils.addToZip(out, "QRCode/", filelist[i]);
									if (FileStorageUtils.zipCancelled)
						            {
										break;
						            }
								}
							}
						}
					}
				} catch (Exception ex) {

					ex.printStackTrace();
					
					cancelled = true;
				}
				// The stream is finished and closed even after a failure so the zip file handle is
				// released. Errors while closing are ignored.
				if (out != null) {
					try {
						out.finish();
						out.close();
					} catch (Exception ex1) {

					}
				}

				// Source files and the mark folder are removed after zipping, even when the zip
				// was cancelled or failed. Only the zip is meant to remain.
				FileStorageUtils.deleteRecursively(new File(filePath + "mark"));

				if (imageList.size() > 0) {
					for (int i = 0; i < imageList.size(); ++i) {
						FileStorageUtils.deleteRecursively(new File(imageList.get(i)));
					}
				} else {
					FileStorageUtils.deleteRecursively(new File(strFileName));
				}

				// A cancelled or failed zip is deleted and the whole export reports false, even
				// though the exporter itself succeeded.
				if (cancelled) {
					if (fileZip.exists()) {
						fileZip.delete();
					}
					bResult = false;
				} else {
					AppUtils.notifyFileCreated(strZipFileName);
				}
			}
		}
		
		// Leaving cancelled true once the export ends makes a later requestCancel() return false
		// and do nothing when no export is running.
		cancelled = true;
		
		return bResult;
	}
	
	/**
	 * This only has an effect while an export is running. It also raises
	 * FileStorageUtils.zipCancelled so the zip loops stop after the current entry.
	 */
	public boolean requestCancel()
	{
		if (!cancelled)
		{
			cancelled = true;
			FileStorageUtils.zipCancelled = true;
			return true;
		}
		
		return false;
	}

}
