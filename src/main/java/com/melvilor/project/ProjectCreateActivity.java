/*
 * Runs a one- or two-page wizard that collects project details and, when shown, a coordinate
 * system, then creates a new survey project from them. The pager pages are a basic-info fragment
 * and an optional coordinate-system fragment; the Next, Previous, OK and Cancel buttons are shown
 * or hidden from the page position. When the second page comes into view, its coordinate values
 * are prefilled from a project chosen for cloning, from the current project, or from a default
 * system. On OK, createProject reads both fragments, creates the project through ProjectManager,
 * then copies settings, an ABASE.csv control-point file and any retained data from the cloned
 * project's database into it.
 */
package com.melvilor.project;

import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.CommonEventBaseFragmentActivity;
import com.melvilor.base.CommonFragmentAdapter;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.FileStorageUtils;
import com.melvilor.base.PointType;
import com.melvilor.base.TextFormat;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.coordconvert.CCoordinateSystemManage;
import com.melvilor.coordconvert.CoordType;
import com.melvilor.coordconvert.ProjectionType;
import com.melvilor.coordconvert.tagCoordinateSystemParameter;
import com.melvilor.coordconvert.tagEllipsoidParameter;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.coordconvert.tagProjectParameter;
import com.melvilor.coordconvert.tagRtcmCoordinateSystemParameter;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.nmeaparse.FixType;
import com.melvilor.nmeaparse.tagGnssRefStationItem;
import com.melvilor.project.backup.BackupType;
import com.melvilor.project.backup.ProjectBackup;
import com.melvilor.project.config.CadConfig;
import com.melvilor.project.config.PointSurveyConfig;
import com.melvilor.project.config.SurveyRange;
import com.melvilor.project.data.CadDataManager;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.setting.coordsystem.CoordSystemManager;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.setting.coordsystem.CoordSystemType;
import com.melvilor.software.settings.BaseCorrectConfig;
import com.melvilor.software.settings.MeasureRecord;
import com.melvilor.software.settings.OffsetPointCorrectConfig;
import com.melvilor.software.settings.OrientationData;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.software.settings.TpsOrientationSetup;
import com.melvilor.survey.record.PointRecord;

import app.cad.element.DxfLayer;
import app.device.control.NetworkEvents.ClearNetworkEvent;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Finishing is intercepted so that a visible custom input view is hidden first. Bus events of type
 * ClearNetworkEvent update the RTCM parameter shown on the coordinate page.
 */
public class ProjectCreateActivity extends CommonEventBaseFragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener
{
	/**
	 * Created in initViews on every launch; createProject and the button handlers read it without
	 * a null check.
	 */
	private ProjectBasicInfoFragment	basicInfoFragment	 = null;
	/**
	 * Stays null when the coordinate page is not shown, and createProject then takes the
	 * coordinate system from the basic-info page or the cloned project instead.
	 */
	private ProjectCoordinateSystemFragment coordinateSystemFragment = null;

	/**
	 * Holds the pages in order: basic info at index 0, and the coordinate page at index 1 only
	 * when it exists.
	 */
	private CommonFragmentAdapter		fragmentAdapter	  = null;


	/**
	 * Returns false, leaving the dialog open, when a local system has no parameter or when
	 * ProjectManager fails to create the project; otherwise it returns true. Everything captured
	 * from the current project (coordinate parameters, code library, active layers, base
	 * correction, offset point, TPS orientation) is read before the new project is created, and
	 * written into it afterwards.
	 */
	private boolean createProject()
	{
		String projectPath = basicInfoFragment.getProjectPath();
		String projectName = basicInfoFragment.getProjectName();
		String operator = basicInfoFragment.getOperator();
		String remark = basicInfoFragment.getRemark();
		String createTime = basicInfoFragment.getCreateTime();
		// A negative index means no project was picked to clone; a valid one selects an entry of
		// ProjectManager's project list.
		final int projectIndexToClone = basicInfoFragment.getSelectedProjectIndex();

		// Bit flags for the data kept from the cloned project: 0x01 coordinate system, 0x02 code
		// library, 0x04 survey range, 0x08 point and CAD layers, 0x10 input control points and
		// 0x20 input points.
		int retainDataFlag = 0;

		// customer coordinate parameters.
		CoordSystemType coordSystemType = CoordSystemType.SYSTEM_TYPE_LOCAL;
		tagCoordinateSystemParameter coordParam = null;
		tagRtcmCoordinateSystemParameter rtcmParam = null;
		if (this.coordinateSystemFragment != null)
		{
			coordSystemType = this.coordinateSystemFragment.getSystemType();
			coordParam = this.coordinateSystemFragment.getCoordinateSystemParameter();
			rtcmParam = this.coordinateSystemFragment.getRtcmParameter();
		}
		else
		{
			// With no clone and save mode 1, the basic-info page supplies the system. A local
			// system with no parameter stops creation here, before any setting has been changed.
			if (projectIndexToClone < 0 && basicInfoFragment.getProjectSaveMode() == 1)
			{
				coordSystemType = basicInfoFragment.getCoordSystemType();
				coordParam = basicInfoFragment.getCoordSystemParameter();
				if (coordSystemType == CoordSystemType.SYSTEM_TYPE_LOCAL && coordParam == null)
				{
					showToast(getString(R.string.string_prompt_select_coordinate_system));
					return false;
				}
			}
			else if (basicInfoFragment.isCoordSystemParamChecked())
			{
				// Reuses the current project's system type: the local parameter is rebuilt from
				// the active setting, and the RTCM parameter is taken as it stands.
				coordSystemType = ProjectManager.getInstance().getCoordSystemType();

				if (coordSystemType == CoordSystemType.SYSTEM_TYPE_LOCAL)
				{
					coordParam = CoordSystemSetting.getInstance().buildCoordinateParameter();
				}
				else if (coordSystemType == CoordSystemType.SYSTEM_TYPE_RTCM)
				{
					rtcmParam = CoordSystemSetting.getInstance().getRtcmParameter();
				}
			}
		}

		// customer code library index.
		int codeLibraryIndex = -1;
		boolean isCodeSet = false;

		// customer activity layer.
		String ponitActivityLayer = CadConfig.getInstance().getPointActivityLayer();
		String lineActivityLayer = CadConfig.getInstance().getCadActivityLayer();

		retainDataFlag = basicInfoFragment.getRetainDataFlags();
		ArrayList<ProjectFileInfo> projectFileInfoList = ProjectManager.getInstance().getProjectList();
		ProjectFileInfo projectFileInfo = null;
		if (projectIndexToClone >= 0 && projectIndexToClone < projectFileInfoList.size())
		{
			projectFileInfo = projectFileInfoList.get(projectIndexToClone);

			// The cloned project's path and the retain flags are saved before the new project
			// exists, so they stay saved even if creation fails below.
			SoftwareSettings.getInstance().setUseProjectPath(projectFileInfo.path);
			SoftwareSettings.getInstance().setProjectRetainParameter(retainDataFlag);
			SoftwareSettings.getInstance().save();

			ProjectSettings projectSetting = new ProjectSettings();
			projectSetting.loadSettings(projectFileInfo.path);

			// The cloned coordinate system is read only when there is no coordinate page. When the
			// page exists, its values (already prefilled in onPageScrolled) take priority.
			if (this.coordinateSystemFragment == null && (retainDataFlag & 0x01) > 0)
			{
				coordSystemType = projectSetting.getCoordSystemType();
				if (coordSystemType == CoordSystemType.SYSTEM_TYPE_LOCAL)
				{
					// A local system is read from the coordparam.sys file in the cloned project's
					// folder.
					String sParamPrajectPath = TextFormat.format2("%s/%s/coordparam.sys", projectFileInfo.getRootFolder(), projectFileInfo.name);

					CCoordinateSystemManage manage = new CCoordinateSystemManage();
					manage.read(sParamPrajectPath);
					coordParam = manage.getCoordinateSystemParameter();
				}
				else if (coordSystemType == CoordSystemType.SYSTEM_TYPE_RTCM)
				{
					// A source project under the current project root shares the active RTCM
					// setting. For any other root, the last RTCM row of that project's
					// CoordinateSystemTable is used, with its fourth column holding the parameter
					// text.
					if (ProjectManager.getInstance().getProjectRoot().equalsIgnoreCase(projectFileInfo.getRootFolder()))
					{
						rtcmParam = CoordSystemSetting.getInstance().getRtcmParameter();
					}
					else
					{
						String sDatabasePath = TextFormat.format2("%s/%s/%s", projectFileInfo.getRootFolder(), projectFileInfo.name, projectSetting.getFileDatabase());
						try
						{
							SQLiteDatabase db = openOrCreateDatabase(sDatabasePath, SQLiteDatabase.CREATE_IF_NECESSARY, null);
							try
							{
								String stringXml = "";
								try
								{
									Cursor cursor = db.rawQuery(TextFormat.format2("select * from [CoordinateSystemTable] where Type = %d", CoordSystemType.SYSTEM_TYPE_RTCM.getCode()), null);
									if (cursor != null && cursor.moveToLast())
									{
										stringXml = cursor.getString(3);
									}
									cursor.close();
								}
								catch (Exception e)
								{
								}

								// An empty text means no row was read, or the query failed, so
								// rtcmParam stays null and no RTCM setting is copied later.
								if (!stringXml.isEmpty())
								{
									rtcmParam = new tagRtcmCoordinateSystemParameter();
									rtcmParam.parseString(stringXml);
								}
								db.close();
							}
							catch (Exception e)
							{
							}
						}
						catch (Exception e)
						{
						}
					}
				}
			}
			// isCodeSet is set even if findUsedIndex returns a negative index. In that case the
			// quick-code lists are cleared further down.
			if ((retainDataFlag & 0x02) > 0)
			{
				String sActivityConfigName = TextFormat.format2("%s/%s/config", projectFileInfo.getRootFolder(), projectFileInfo.name);
				codeLibraryIndex = CodeLibraryManager.findUsedIndex(sActivityConfigName);
				isCodeSet = true;
			}
		}
		else
		{
			// reset last project.
			SoftwareSettings.getInstance().setUseProjectPath("");
			SoftwareSettings.getInstance().save();

			codeLibraryIndex = basicInfoFragment.getCodeLibraryIndex();
			if (codeLibraryIndex >= 0)
			{
				isCodeSet = true;
			}
		}

		// A default is built whenever no parameter was found. In the Gauss-default case, it is
		// CGCS2000 with a 3-degree central meridian taken from the current fix.
		if (coordParam == null)
		{
			coordParam = new tagCoordinateSystemParameter();
			if (AppUtils.isGaussDefault())
			{
				coordParam.setName("CGCS2000");

				tagEllipsoidParameter ellipsoidParameter = new tagEllipsoidParameter();
				ellipsoidParameter.setName("CGCS2000");
				ellipsoidParameter.setInverseFlattening(298.257222101);
				ellipsoidParameter.setSemiMajorAxis(6378137.000);
				coordParam.setEllipsoidParam(ellipsoidParameter);

				tagProjectParameter projectParameter = coordParam.getProjectParameter();
				projectParameter.setProjectionType(ProjectionType.ProjectType_Gauss);

				// get center meridian.
				if (LocationManager2.getInstance().hasFix() && LocationManager2.getInstance().getFixType() != FixType.FIX_TYPE_INVALID)
				{
					if (LocationManager2.getInstance().getLongitude() < 0.0)
					{
						// West of Greenwich the zone is computed on the absolute longitude and
						// negated. For example, at -73.9: (73.9 + 1.5) / 3 = 25.13, truncated to
						// 25, which gives -75.
						projectParameter.setCentralMeridian(-3 * (int) ((-LocationManager2.getInstance().getLongitude() + 1.5) / 3.0));
					}
					else
					{
						// Rounds to the nearest multiple of 3 degrees. For example, at 116.4:
						// (116.4 + 1.5) / 3 = 39.3, truncated to 39, which gives 117.
						projectParameter.setCentralMeridian(3 * (int) ((LocationManager2.getInstance().getLongitude() + 1.5) / 3.0));
					}
				}
				else
				{
					// Without a valid fix, a fixed central meridian is used.
					projectParameter.setCentralMeridian(114.00);
				}

				coordParam.setProjectParameter(projectParameter);
			}
			else
			{
				coordParam.setName("Default");
			}
		}

		// Left in its default state unless base correction is ticked. Stored below, it then
		// replaces the per-project setting in the new project.
		BaseCorrectConfig baseCorrectConfig = new BaseCorrectConfig();

		tagGnssRefStationItem stationItemToCopy = null;
		if (this.basicInfoFragment.isBaseCorrectChecked())
		{
			baseCorrectConfig.copyFrom(BaseCorrectConfig.getInstance());
			// The reference station for the current base-correction code is fetched from the
			// current project database now, so that it can be inserted into the new one.
			stationItemToCopy = ProjectDatabase.getInstance().getGnssRefStation(baseCorrectConfig.code);
		}

		// Offset-point and TPS orientation snapshots are taken from the singletons before the
		// project switch; they are copied back only if they hold data (isValid, or a non-empty
		// timeKey).
		MeasureRecord offsetPointCorrectConfig = new MeasureRecord();
		offsetPointCorrectConfig.copyFrom(OffsetPointCorrectConfig.getInstance());

		OrientationData tpsOrientationData = new OrientationData();
		tpsOrientationData.copyFrom(TpsOrientationSetup.getInstance());

		double dScaleFactor = this.basicInfoFragment.getScaleFactor();

		// From here on, the ProjectManager, ProjectDatabase and config singletons refer to the new
		// project, so every later write goes into it.
		if (!ProjectManager.getInstance().createProject(projectPath, projectName, operator, remark, createTime, coordSystemType, coordParam))
		{
			return false;
		}

		if (!AppUtils.isLiteEdition())
		{
			ProjectManager.getInstance().setInputFirstSurveyPoint(this.basicInfoFragment.isInputFirstPoint());
		}

		// 2. restore code library config
		if (!isCodeSet)
		{
			// No cloned code library: either the current library selection is kept and saved, or
			// the quick-code lists are emptied and no library is selected.
			if (this.basicInfoFragment.isCodeLibraryChecked())
			{
				// update config
				CodeLibraryManager.getInstance().saveUsedKey();
			}
			else
			{
				PointSurveyConfig.getInstance().setQuickCodeList("");
				PointSurveyConfig.getInstance().setTextQuickCodeList("");
				PointSurveyConfig.getInstance().saveConfig();

				// clear config
				CodeLibraryManager.getInstance().setCurrentLibrary(-1);
			}
		}
		else
		{
			// A cloned project without a used library (index -1) clears the quick-code lists; then
			// the index, even -1, becomes the current library.
			if (codeLibraryIndex < 0)
			{
				PointSurveyConfig.getInstance().setQuickCodeList("");
				PointSurveyConfig.getInstance().setTextQuickCodeList("");
				PointSurveyConfig.getInstance().saveConfig();
			}
			CodeLibraryManager.getInstance().setCurrentLibrary(codeLibraryIndex);

			// update config
			CodeLibraryManager.getInstance().saveUsedKey();
		}

		ProjectManager.getInstance().setScaleFactor(dScaleFactor);
		ProjectManager.getInstance().setDefaultPointName(this.basicInfoFragment.getDefaultPointName());
		ProjectManager.getInstance().setLengthUnit(this.basicInfoFragment.getLengthUnit());
		ProjectManager.getInstance().setResidualUnit(this.basicInfoFragment.getResidualUnit());
		ProjectManager.getInstance().setAreaUnit(this.basicInfoFragment.getAreaUnit());
		ProjectManager.getInstance().setAngleFormatType(this.basicInfoFragment.getAngleFormat());
		ProjectManager.getInstance().setLatLonFormatType(this.basicInfoFragment.getLatLonFormat());

		ProjectManager.getInstance().saveJobConfig();

		// Logs the project-info change for backup only after the job config has been saved.
		ProjectBackup.getInstance().writeChangePayload(BackupType.TYPE_BACKUP_PROJECT_INFO_UPDATE);

		// copy rtcm coordinate parameter.
		if (rtcmParam != null)
		{
			CoordSystemSetting.getInstance().setRtcmParameter(rtcmParam);
		}

		// copy base correct point.
		if (stationItemToCopy != null)
		{
			ProjectDatabase.getInstance().insertGnssRefStation(stationItemToCopy);
		}
		// When base correction applies to all projects, the shared setting is left as is.
		// Otherwise the snapshot becomes this project's setting.
		if (!BaseCorrectConfig.getInstance().isApplyAllProject())
		{
			BaseCorrectConfig.getInstance().setBaseCorrect(baseCorrectConfig);

			BaseCorrectConfig.getInstance().save();
		}

		// input base correct point.
		if (baseCorrectConfig.isEnabled())
		{
			// Only an enabled correction is recorded in the new database and logged for backup.
			ProjectDatabase.getInstance().insertBaseChangeCorrect(baseCorrectConfig);

			ProjectBackup.getInstance().writeChangePayload(BackupType.TYPE_BACKUP_BASE_CORRECT_CHANGE);
		}

		// copy offset point.
		if (offsetPointCorrectConfig.isValid())
		{
			OffsetPointCorrectConfig.getInstance().copyFrom(offsetPointCorrectConfig);

			OffsetPointCorrectConfig.getInstance().saveConfig();

			ProjectBackup.getInstance().writeChangePayload(BackupType.TYPE_BACKUP_OFFSET_POINT_CORRECT_CHANGE);
		}

		if (!tpsOrientationData.timeKey.isEmpty())
		{
			TpsOrientationSetup.getInstance().copyFrom(tpsOrientationData);
			TpsOrientationSetup.getInstance().save();

			ProjectBackup.getInstance().writeChangePayload(BackupType.TYPE_BACKUP_TPS_SETUP_CHANGE);
		}

		// import abase.csv
		{
			// Optional control-point import: nothing happens if ABASE.csv cannot be opened in the
			// import directory.
			String sControlsFilePath = ProjectManager.getInstance().getImportDir() + "/ABASE.csv";
			ByteBufferReader fileReader = new ByteBufferReader();
			if (fileReader.open(sControlsFilePath))
			{
				// Falls back to UTF-8 when no other charset is detected. Lines that cannot be
				// decoded are skipped.
				String stringEncode = fileReader.detectCharset("UTF-8");
				byte buff[] = new byte[4096];
				int readByteCount = 0;
				boolean isPointDataLine = false;

				DelimitedRecord record = new DelimitedRecord();

				// readLine returns the byte count of the next line in the 4096-byte buffer, or a
				// negative value at the end of the file.
				while ((readByteCount = fileReader.readLine(buff)) >= 0)
				{
					String sTextLineItem = "";
					try
					{
						sTextLineItem = new String(Arrays.copyOf(buff, readByteCount), stringEncode);
					}
					catch (UnsupportedEncodingException e)
					{
						e.printStackTrace();
						continue;
					}

					if (sTextLineItem.isEmpty())
					{
						continue;
					}

					// The first non-empty line must begin with the exact header. Otherwise reading
					// stops, and nothing from the file is imported.
					if (!isPointDataLine)
					{
						isPointDataLine = (sTextLineItem.indexOf("#Name,Code,North,East,Height") == 0);
						if (isPointDataLine)
						{
							continue;
						}
						else
						{
							break;
						}
					}

					// Rows with fewer than four comma-separated fields are skipped.
					if (record.split(sTextLineItem, ",") < 4)
					{
						continue;
					}

					PointRecord pointItem = new PointRecord();
					pointItem.setPointType(PointType.POINT_TYPE_INPUT_CONTROL);
					pointItem.setCoordType(CoordType.TYPE_COORD_NEH);

					// Fields are name, code, north, east and height in that order. Each point is
					// labelled ABASE and stored as an input control point.
					pointItem.name = record.getString(0);
					pointItem.code = record.getString(1);
					pointItem.label = "ABASE";

					tagNEhCoord coord = new tagNEhCoord();
					coord.setN(record.getDouble(2));
					coord.setE(record.getDouble(3));
					coord.setH(record.getDouble(4));
					pointItem.setNeCoord(coord);
					// Latitude, longitude and height are computed with the coordinate setting as
					// it stands after the project was created above.
					pointItem.setBlhCoord(CoordSystemSetting.getInstance().nehToBlh(coord.getN(), coord.getE(), coord.getH()));
					ProjectDatabase.getInstance().insertPoint(pointItem);
				}
			}
		}

		// restore project.
		if (projectFileInfo != null)
		{
			SQLiteDatabase db = null;
			Cursor cursor = null;

			// survey range.
			if ((retainDataFlag & 0x04) > 0)
			{
				// The survey-range file is copied from the source project's Config folder and then
				// reloaded, so that the singleton reflects the new copy.
				String sActivityConfigName = TextFormat.format2("%s/%s/Config/ConfigSurveyRange.ini", projectFileInfo.getRootFolder(), projectFileInfo.name);
				String sTargetSaveName = ProjectManager.getInstance().getProjectConfigDir() + "/ConfigSurveyRange.ini";
				FileStorageUtils.copyFile(sActivityConfigName, sTargetSaveName);

				// reload config.
				SurveyRange.getInstance().loadFromFile();
			}

			// 0x38 covers layers (0x08) and both point kinds (0x10, 0x20); the source database is
			// opened only when one of them is set.
			if ((retainDataFlag & 0x38) > 0)
			{
				ProjectSettings projectSetting = new ProjectSettings();
				projectSetting.loadSettings(projectFileInfo.path);

				String sDatabasePath = TextFormat.format2("%s/%s/%s", projectFileInfo.getRootFolder(), projectFileInfo.name, projectSetting.getFileDatabase());
				db = SQLiteDatabase.openOrCreateDatabase(sDatabasePath, null);

				// point layers & cad layers.
				if ((retainDataFlag & 0x08) > 0)
				{
					// Each point layer row gives its name in column 1, CSV settings in column 2
					// and binary settings in column 3.
					String sql = "select * from [PointLayerTable];";
					try
					{
						cursor = db.rawQuery(sql, null);
					}
					catch (Exception e)
					{
					}

					if (cursor != null)
					{
						boolean bNextItemExist = cursor.moveToFirst();
						while (bNextItemExist)
						{
							SlopeParams slopeParams = new SlopeParams();
							slopeParams.parseCsv(cursor.getString(2));
							byte[] arrayBinary = cursor.getBlob(3);
							slopeParams.parseBytes(arrayBinary);
							slopeParams.name = cursor.getString(1);

							ProjectDatabase.getInstance().insertPointLayer(slopeParams);

							bNextItemExist = cursor.moveToNext();
						}

						try
						{
							cursor.close();
						}
						catch (Exception e)
						{
						}
					}

					// The CAD layer columns are read by position: handle, name, colour, visible,
					// editable, line width and line type. The extension blob in column 8 is read
					// only when the table has more than eight columns.
					sql = "select * from [CadLayerTable];";
					try
					{
						cursor = db.rawQuery(sql, null);
					}
					catch (Exception e)
					{
						cursor = null;
					}

					if (cursor != null)
					{
						boolean isExistDataCache = cursor.moveToFirst();
						while (isExistDataCache)
						{
							DxfLayer layerData = new DxfLayer();
							layerData.setHandle(cursor.getInt(0));
							layerData.setLayerName(cursor.getString(1));
							layerData.setColor(cursor.getInt(2));
							layerData.setVisible(cursor.getInt(3) == 1);
							layerData.setEditable(cursor.getInt(4) == 1);
							layerData.setLineWidth(cursor.getDouble(5));
							layerData.setLineType((short) cursor.getInt(6));
							if (cursor.getColumnCount() > 8)
							{
								layerData.parseExtensions(cursor.getBlob(8));
							}

							CadDataManager.getInstance().addLayer(layerData);

							isExistDataCache = cursor.moveToNext();
						}

						try
						{
							cursor.close();
						}
						catch (Exception e)
						{
						}
					}

					// Writes back the active point and CAD layers that were read before the
					// project was created, so the new project keeps them.
					CadConfig.getInstance().setPointActivityLayer(ponitActivityLayer);
					CadConfig.getInstance().setCadActivityLayer(lineActivityLayer);
					CadConfig.getInstance().saveConfig();
				}

				// control points.
				if ((retainDataFlag & 0x30) > 0)
				{
					String sqlCommand;
					// Both point bits select both point types. Only 0x10 selects input control
					// points, and otherwise 0x20 selects input points. Rows marked deleted are
					// excluded in every case.
					if ((retainDataFlag & 0x30) == 0x30)
					{
						sqlCommand = TextFormat.format2("select * from [CoordinatePointTable] where (PointType = %d or PointType = %d) and DeleteSign = 0;",
								PointType.POINT_TYPE_INPUT_CONTROL.getCode(), PointType.POINT_TYPE_INPUT.getCode());
					}
					else if ((retainDataFlag & 0x10) == 0x10)
					{
						sqlCommand = TextFormat.format2("select * from [CoordinatePointTable] where PointType = %d and DeleteSign = 0;", PointType.POINT_TYPE_INPUT_CONTROL.getCode());
					}
					else
					{
						sqlCommand = TextFormat.format2("select * from [CoordinatePointTable] where PointType = %d and DeleteSign = 0;", PointType.POINT_TYPE_INPUT.getCode());
					}

					try
					{
						cursor = db.rawQuery(sqlCommand, null);
					}
					catch (Exception e)
					{
					}

					ArrayList<String> layerNameList = new ArrayList<String>();

					if (cursor != null)
					{
						// One record is reused for every row, and each row's fields are set on it
						// before the insert. The label and attribute columns are read only when
						// the table has them.
						PointRecord pointData = new PointRecord();
						boolean isExistDataCache = cursor.moveToFirst();
						while (isExistDataCache)
						{
							pointData.setPointType(PointType.fromCode(cursor.getInt(7)));
							pointData.setCoordBytes(cursor.getBlob(9));
							pointData.name = cursor.getString(2);
							pointData.code = cursor.getString(3);
							pointData.description = cursor.getString(4);

							if (cursor.getColumnCount() > 14)
							{
								pointData.label = cursor.getString(14);
							}

							if (cursor.getColumnCount() > 15)
							{
								pointData.setAttribute(cursor.getString(15));
							}

							// Collects each distinct label, so that the layers those points use
							// can be copied when layers themselves are not retained.
							if (!layerNameList.contains(pointData.getLabel()))
							{
								layerNameList.add(pointData.getLabel());
							}

							ProjectDatabase.getInstance().insertPoint(pointData);

							isExistDataCache = cursor.moveToNext();
						}

						try
						{
							cursor.close();
						}
						catch (Exception e)
						{
						}
					}

					// Only when layers were not copied in full (0x08 clear): layer 0 is added
					// first, then only the point layers named by the copied points are inserted.
					if ((retainDataFlag & 0x08) <= 0 && layerNameList.size() > 0)
					{
						if (!layerNameList.contains("0"))
						{
							layerNameList.add(0, "0");
						}

						sqlCommand = "select * from [PointLayerTable];";
						try
						{
							cursor = db.rawQuery(sqlCommand, null);
						}
						catch (Exception e)
						{
						}

						if (cursor != null)
						{
							boolean bNextItemExist = cursor.moveToFirst();
							while (bNextItemExist)
							{
								String sLayerName = cursor.getString(1);

								if (!layerNameList.contains(sLayerName))
								{
									bNextItemExist = cursor.moveToNext();
									continue;
								}

								SlopeParams slopeParams = new SlopeParams();
								slopeParams.parseCsv(cursor.getString(2));
								byte[] arrayBinary = cursor.getBlob(3);
								slopeParams.parseBytes(arrayBinary);
								slopeParams.name = sLayerName;

								ProjectDatabase.getInstance().insertPointLayer(slopeParams);

								bNextItemExist = cursor.moveToNext();
							}

							try
							{
								cursor.close();
							}
							catch (Exception e)
							{
							}
						}
					}
				}
				// Reached only when a bit in 0x38 opened the database.
				db.close();
			}
		}

		return true;
	}

	/**
	 * Must run after setContentView, because it looks up the buttons, pager, tab layout and input
	 * view by id.
	 */
	private void initViews()
	{
		setViewOnClickListener(R.id.button_OK, this);
		setViewOnClickListener(R.id.button_Pre, this);
		setViewOnClickListener(R.id.button_Next, this);
		setViewOnClickListener(R.id.button_Cancel, this);

		fragmentAdapter = new CommonFragmentAdapter(this.getSupportFragmentManager());

		basicInfoFragment = new ProjectBasicInfoFragment();

		// The coordinate page appears only when it is not hidden by the app config and the edition
		// is full, or device auto-reconnect is on.
		if (!AppUtils.getAppConfig().isHideCoordinateSystem() && (!AppUtils.isLiteEdition() || DeviceConnectionManager.getInstance().isAutoReconnect()))
		{
			coordinateSystemFragment = new ProjectCoordinateSystemFragment();
		}

		fragmentAdapter.addFragment(basicInfoFragment);

		if (coordinateSystemFragment != null)
		{
			fragmentAdapter.addFragment(coordinateSystemFragment);
		}

		ViewPager viewPagerFragment = (ViewPager) findViewById(R.id.viewPager_Fragment);
		viewPagerFragment.setAdapter(fragmentAdapter);
		viewPagerFragment.addOnPageChangeListener(this);

		TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout_Fragment);
		tabLayout.setupWithViewPager(viewPagerFragment);
		// With one page, the tabs and Next are hidden, and OK and Cancel are shown at once, since
		// onPageScrolled may not have set them yet.
		if (fragmentAdapter.getCount() <= 1)
		{
			tabLayout.setVisibility(View.GONE);

			setViewVisibility(R.id.button_Cancel, View.VISIBLE);
			setViewVisibility(R.id.button_Next, View.GONE);
			setViewVisibility(R.id.button_OK, View.VISIBLE);
		}

		CustomInputView myCustomInputView = (CustomInputView) findViewById(R.id.inputViewCustom);
		// Every page is bound to the same custom input view when the software setting supports it.
		if (myCustomInputView != null && SoftwareSettings.getInstance().isSupported())
		{
			for (int i = 0; i < fragmentAdapter.getCount(); i++)
			{
				fragmentAdapter.getItem(i).bindInputView(myCustomInputView);
			}
		}
	}

	/**
	 * A visible custom input view consumes the first finish request by being hidden; only a later
	 * call closes the activity.
	 */
	@Override
	public void finish()
	{
		View view = findViewById(R.id.inputViewCustom);
		if (view != null && view.getVisibility() == View.VISIBLE)
		{
			view.setVisibility(View.GONE);
		}
		else
		{
			super.finish();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		ViewPager viewPagerFragment = (ViewPager) findViewById(R.id.viewPager_Fragment);
		// Only the low 16 bits of the request code are passed on. For example, 0x10005 becomes
		// 0x0005. The result goes only to the page currently shown.
		fragmentAdapter.getItem(viewPagerFragment.getCurrentItem()).onActivityResult(0x0FFFF & requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.button_OK:
				// Invalid basic info returns the user to page 0 and focuses the name field instead
				// of creating the project.
				if (!basicInfoFragment.validateInput())
				{
					ViewPager viewPagerFragment = (ViewPager) findViewById(R.id.viewPager_Fragment);
					viewPagerFragment.setCurrentItem(0);
					basicInfoFragment.focusView(R.id.editText_ProjectName);
					return;
				}
				if (this.createProject())
				{
					// The input view is hidden first so that finish closes the activity instead of
					// only hiding it. Result code 100 tells the caller that a project was created.
					setViewVisibility(R.id.inputViewCustom, View.GONE);

					this.setResult(100);
					this.finish();
				}
				break;

			case R.id.button_Cancel:
				setViewVisibility(R.id.inputViewCustom, View.GONE);
				this.finish();
				break;

			case R.id.button_Next: {
				ViewPager viewPagerFragment = (ViewPager) findViewById(R.id.viewPager_Fragment);
				// Basic info is validated only when leaving page 0; later pages advance without
				// checks.
				if (viewPagerFragment.getCurrentItem() == 0)
				{
					if (!basicInfoFragment.validateInput())
					{
						return;
					}
				}
				viewPagerFragment.setCurrentItem(viewPagerFragment.getCurrentItem() + 1);
				break;
			}

			case R.id.button_Pre: {
				ViewPager viewPagerFragment = (ViewPager) findViewById(R.id.viewPager_Fragment);
				viewPagerFragment.setCurrentItem(viewPagerFragment.getCurrentItem() - 1);
				break;
			}
			default:
				break;
		}
	}

	/**
	 * Button visibility follows the page position: Cancel on the first page, OK on the last, Next
	 * before the last and Previous after the first. For example, with two pages at position 1,
	 * only Previous and OK are visible.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		setViewVisibility(R.id.button_Cancel, (position == 0) ? View.VISIBLE : View.GONE);
		setViewVisibility(R.id.button_Next, (position < fragmentAdapter.getCount() - 1) ? View.VISIBLE : View.GONE);
		setViewVisibility(R.id.button_Pre, (position > 0) ? View.VISIBLE : View.GONE);
		setViewVisibility(R.id.button_OK, (position == fragmentAdapter.getCount() - 1) ? View.VISIBLE : View.GONE);

		// Whenever scrolling reports position 1, the coordinate page is filled again from its
		// source. This runs for each scroll callback, so edits on that page can be replaced.
		if (basicInfoFragment != null && coordinateSystemFragment != null && position == 1)
		{
			ArrayList<ProjectFileInfo> projectFileInfoList = ProjectManager.getInstance().getProjectList();
			final int projectIndexToClone = basicInfoFragment.getSelectedProjectIndex();
			// A valid clone with the coordinate bit set loads the cloned project's system, read
			// the same way as in createProject.
			if (projectIndexToClone >= 0 && projectIndexToClone < projectFileInfoList.size() && (basicInfoFragment.getRetainDataFlags() & 0x01) > 0)
			{
				ProjectFileInfo projectFileInfo = projectFileInfoList.get(projectIndexToClone);

				ProjectSettings projectSetting = new ProjectSettings();
				projectSetting.loadSettings(projectFileInfo.path);

				coordinateSystemFragment.setSystemType(projectSetting.getCoordSystemType());

				if (projectSetting.getCoordSystemType() == CoordSystemType.SYSTEM_TYPE_LOCAL)
				{
					String sParamPrajectPath = TextFormat.format2("%s/%s/coordparam.sys", projectFileInfo.getRootFolder(), projectFileInfo.name);

					CCoordinateSystemManage manage = new CCoordinateSystemManage();
					manage.read(sParamPrajectPath);
					coordinateSystemFragment.setCoordinateSystemParameter(manage.getCoordinateSystemParameter());
				}
				else if (projectSetting.getCoordSystemType() == CoordSystemType.SYSTEM_TYPE_RTCM)
				{
					if (ProjectManager.getInstance().getProjectRoot().equalsIgnoreCase(projectFileInfo.getRootFolder()))
					{
						final tagRtcmCoordinateSystemParameter rtcmCoordinateSystemParameter = CoordSystemSetting.getInstance().getRtcmParameter();
						coordinateSystemFragment.setRtcmParameter(rtcmCoordinateSystemParameter);
					}
					else
					{
						String sDatabasePath = TextFormat.format2("%s/%s/%s", projectFileInfo.getRootFolder(), projectFileInfo.name, projectSetting.getFileDatabase());
						try
						{
							SQLiteDatabase db = openOrCreateDatabase(sDatabasePath, SQLiteDatabase.CREATE_IF_NECESSARY, null);
							tagRtcmCoordinateSystemParameter rtcmCoordinateSystemParameter = new tagRtcmCoordinateSystemParameter();
							try
							{
								String stringXml = "";
								try
								{
									Cursor cursor = db.rawQuery(TextFormat.format2("select * from [CoordinateSystemTable] where Type = %d", CoordSystemType.SYSTEM_TYPE_RTCM.getCode()), null);
									if (cursor != null && cursor.moveToLast())
									{
										stringXml = cursor.getString(3);
									}
									cursor.close();
								}
								catch (Exception e)
								{
								}

								// Unlike createProject, the parameter is parsed and shown even
								// when the query gave no text.
								rtcmCoordinateSystemParameter.parseString(stringXml);

								coordinateSystemFragment.setRtcmParameter(rtcmCoordinateSystemParameter);

								db.close();
							}
							catch (Exception e)
							{
							}
						}
						catch (Exception e)
						{
						}
					}
				}
			}
			else if (projectIndexToClone < 0 && basicInfoFragment.isCoordSystemParamChecked())
			{
				coordinateSystemFragment.setSystemType(ProjectManager.getInstance().getCoordSystemType());

				if (coordinateSystemFragment.getSystemType() == CoordSystemType.SYSTEM_TYPE_LOCAL)
				{
					coordinateSystemFragment.setCoordinateSystemParameter(CoordSystemSetting.getInstance().buildCoordinateParameter());
				}
				else if (coordinateSystemFragment.getSystemType() == CoordSystemType.SYSTEM_TYPE_RTCM)
				{
					coordinateSystemFragment.setRtcmParameter(CoordSystemSetting.getInstance().getRtcmParameter());
				}
			}
			else
			{
				// Otherwise a local system is shown: the default system saved in the software
				// settings, or the same built default as in createProject when that is not found.
				coordinateSystemFragment.setSystemType(CoordSystemType.SYSTEM_TYPE_LOCAL);

				tagCoordinateSystemParameter coordinateSystemParameter = CoordSystemManager.getInstance().getParameter(SoftwareSettings.getInstance().getDefaultCoordSystemId());

				if (coordinateSystemParameter == null)
				{
					coordinateSystemParameter = new tagCoordinateSystemParameter();
					if (AppUtils.isGaussDefault())
					{
						coordinateSystemParameter.setName("CGCS2000");

						tagEllipsoidParameter ellipsoidParameter = new tagEllipsoidParameter();
						ellipsoidParameter.setName("CGCS2000");
						ellipsoidParameter.setInverseFlattening(298.257222101);
						ellipsoidParameter.setSemiMajorAxis(6378137.000);
						coordinateSystemParameter.setEllipsoidParam(ellipsoidParameter);

						tagProjectParameter projectParameter = coordinateSystemParameter.getProjectParameter();
						projectParameter.setProjectionType(ProjectionType.ProjectType_Gauss);

						// get center meridian.
						if (LocationManager2.getInstance().hasFix() && LocationManager2.getInstance().getFixType() != FixType.FIX_TYPE_INVALID)
						{
							if (LocationManager2.getInstance().getLongitude() < 0.0)
							{
								projectParameter.setCentralMeridian(-3 * (int) ((-LocationManager2.getInstance().getLongitude() + 1.5) / 3.0));
							}
							else
							{
								projectParameter.setCentralMeridian(3 * (int) ((LocationManager2.getInstance().getLongitude() + 1.5) / 3.0));
							}
						}
						else
						{
							projectParameter.setCentralMeridian(114.00);
						}

						coordinateSystemParameter.setProjectParameter(projectParameter);
					}
					else
					{
						coordinateSystemParameter.setName("Default");
					}
				}

				coordinateSystemFragment.setCoordinateSystemParameter(coordinateSystemParameter);
			}
		}
	}

	@Override
	public void onPageSelected(int position)
	{
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_project_create);

		initViews();
	}

	// Fill the selected parts of the RTCM parameter from the built-in RTCM system.
	public void onEventMainThread(ClearNetworkEvent event)
	{
		if (this.coordinateSystemFragment == null)
		{
			return;
		}
		tagRtcmCoordinateSystemParameter coordinateSystemParameter = this.coordinateSystemFragment.getRtcmParameter();
		// The built-in values come from the RTCM converter in the active coordinate setting.
		tagRtcmCoordinateSystemParameter coordinateSystemParameterInternal = CoordSystemSetting.getInstance().getRtcmConvert().getRtcmCoordinateSystemParameter();
		if (coordinateSystemParameter.getUseServenRtcm())
		{
			coordinateSystemParameter.setServenVaild(coordinateSystemParameterInternal.getServenVaild());
			coordinateSystemParameter.setDatumParam(coordinateSystemParameterInternal.getDatumParam());
		}
		if (coordinateSystemParameter.getUseProjectRtcm())
		{
			coordinateSystemParameter.setProjectVaild(coordinateSystemParameterInternal.getProjectVaild());
			coordinateSystemParameter.setProjectParam(coordinateSystemParameterInternal.getProjectParam());
		}
		if (coordinateSystemParameter.getUseSrcEllipsoidRtcm())
		{
			coordinateSystemParameter.setSrcEllipsoidVaild(coordinateSystemParameterInternal.getSrcEllipsoidVaild());
			coordinateSystemParameter.setSrcEllipsoidParam(coordinateSystemParameterInternal.getSrcEllipsoidParam());
		}
		if (coordinateSystemParameter.getUseTargetEllipsoidRtcm())
		{
			coordinateSystemParameter.setTargetEllipsoidVaild(coordinateSystemParameterInternal.getTargetEllipsoidVaild());
			coordinateSystemParameter.setTargetEllipsoidParam(coordinateSystemParameterInternal.getTargetEllipsoidParam());
		}
		if (coordinateSystemParameter.getUseGridRtcm())
		{
			coordinateSystemParameter.setGridVaild(coordinateSystemParameterInternal.getGridVaild());
			coordinateSystemParameter.setGridParam(coordinateSystemParameterInternal.getGridParam());
		}

		// update UI
		this.coordinateSystemFragment.setRtcmParameter(coordinateSystemParameter);
		this.coordinateSystemFragment.refreshViews();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

		// On rotation the input view is hidden and stays bound only in landscape; in portrait
		// every page is bound to null instead.
		CustomInputView myCustomInputView = (CustomInputView) findViewById(R.id.inputViewCustom);
		if (myCustomInputView != null && SoftwareSettings.getInstance().isSupported())
		{
			myCustomInputView.setVisibility(View.GONE);

			myCustomInputView = (AppUtils.getOrientation() == Configuration.ORIENTATION_LANDSCAPE) ? myCustomInputView : null;

			for (int i = 0; i < fragmentAdapter.getCount(); i++)
			{
				fragmentAdapter.getItem(i).bindInputView(myCustomInputView);
			}
		}
	}
}
