package app.entity.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.singular.survey.R;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.AppUtils;
import com.melvilor.base.FileStorageUtils;
import com.melvilor.base.SafeFileWriter;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.project.format.SeparatorType;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.software.CustomFunctionStore;
import com.melvilor.software.FeatureLibrary;
import com.melvilor.software.settings.SettingsStore;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.record.StaticSurveyRecord;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import app.cad.element.EntityRef;
import app.cad.element.PointIdEntity;
import app.cad.polyline.DxfLayer;
import app.entity.table.geometry.Element;
import app.cad.polyline.PointElement;
import app.cad.polyline.PolygonEntity;
import app.cad.polyline.PolylineElement;
import app.survey.model2.DictionaryFile;
import app.survey.model2.DoubleAttribute;
import app.survey.model2.FileAttribute;
import app.survey.model2.PathType;
import app.survey.model2.StyledEntityList;

public class EntityLayer extends DictionaryFile
{
	// 0 表示无, 1 表示线要素，2 表示面要素，16 表示自定义功能
	private int	layerType = -1;

	private String lastLabel = "";

	private int selectedIndex = -1;

	private ArrayList<Long> exportedIds = new ArrayList<>();

	EntityRef callback = null;

	private List<DxfLayer>			entities2 = new ArrayList<>();

	/**
	 * Writes one CSV per entity type: a single file when there is one type or selectedIndex picks
	 * one, otherwise one file per type under a folder named after fileName minus its last four
	 * characters. Returns true if at least one table was read to the end.
	 */
	public boolean exportToCsv(String fileName, ArrayList<String> exportedFileList, String outCode, SeparatorType separatorStyle,  boolean outputGeographicCoordinate, boolean outputNEH)
	{
		SQLiteDatabase db = ProjectDatabase.getInstance().getDatabase();
		if (null == db || !db.isOpen())
		{
			return false;
		}

		if (entities.size() <= 0)
		{
			return false;
		}

		// Assumes fileName ends in a four-character extension such as ".csv"; a shorter name
		// throws here.
		String path = fileName.substring(0, fileName.length() - 4);

		String files_dir = path + "_Files";
		String images_dir = path + "_Images";
		// Clears attachment folders left by an earlier export so they hold only files referenced
		// by this run.
		FileStorageUtils.deleteRecursively(new File(files_dir));
		FileStorageUtils.deleteRecursively(new File(images_dir));

		AngleFormat2 angleFormat = ProjectManager.getInstance().getAngleFormat();
		UnitType displayUnit = ProjectManager.getInstance().getDisplayUnit();

		boolean bResult = false;
		for (int i = 0; i < entities.size(); ++i)
		{
			// A negative selectedIndex exports every type; zero or more exports only that one.
			if (0 <= selectedIndex && selectedIndex != i)
			{
				continue;
			}

			StyledEntityList styledEntityList = entities.get(i);
			String tableName = TextFormat.format2("%s_%d", getEntityTableName(), styledEntityList.getEntityId());
			if (!ProjectDatabase.getInstance().tableExists(tableName))
			{
				continue;
			}
			Cursor cursor;
			try
			{
				// read in item table
				cursor = db.rawQuery(TextFormat.format2("select * from [%s];", tableName), null);
				if (cursor == null)
				{
					continue;
				}
			} catch (Exception e)
			{
				continue;
			}

			String csvFileName = fileName;
			// Per-type file names come from getName(), so two types with the same name write to
			// the same file.
			if (entities.size() > 1 && (selectedIndex < 0))
			{
				FileStorageUtils.ensureDirectory(path);
				csvFileName = TextFormat.format2("%s/%s.csv", path, styledEntityList.getName());
			}

			SafeFileWriter csvFile = new SafeFileWriter(csvFileName);
			csvFile.openForWrite();

			String strSeparator = separatorStyle.getSeparator();
			String strTemp = "";

			// Leading FID and VID columns exist only when coordinates are written, one row per
			// vertex.
			if (outputGeographicCoordinate || outputNEH)
			{
				strTemp = TextFormat.format2("FID%sVID%s", strSeparator, strSeparator);
				if (outputGeographicCoordinate)
				{
					strTemp += TextFormat.format2("%s%s%s%s%s%s", AppUtils.getStringRes(R.string.label_point_detail_latitude), strSeparator,
							AppUtils.getStringRes(R.string.label_point_detail_longitude), strSeparator, AppUtils.getStringRes(R.string.label_point_detail_altitude), strSeparator);
				}
				if (outputNEH)
				{
					// The column order here must match the value order in the row loop, which
					// reads the same setting.
					if (SettingsStore.getInstance().isDisplayNorthFirst())
					{
						strTemp += TextFormat.format2("%s%s%s%s%s%s", AppUtils.getStringRes(R.string.label_point_detail_north), strSeparator,
								AppUtils.getStringRes(R.string.label_point_detail_east), strSeparator, AppUtils.getStringRes(R.string.label_point_detail_elevation), strSeparator);
					}
					else
					{
						strTemp += TextFormat.format2("%s%s%s%s%s%s", AppUtils.getStringRes(R.string.label_point_detail_east), strSeparator,
								AppUtils.getStringRes(R.string.label_point_detail_north), strSeparator, AppUtils.getStringRes(R.string.label_point_detail_elevation), strSeparator);
					}
				}
			}

			String strHead = strTemp;
			for (int j = 0; j < styledEntityList.getEntityCount(); ++j)
			{
				strTemp = TextFormat.format2("%s%s", TextFormat.quoteIfContains(styledEntityList.getEntity(j).getName(), strSeparator), strSeparator);
				strHead += strTemp;
			}

			strHead += "\r\n";
			csvFile.writeStringWithCharset(strHead, outCode);

			try
			{
				int nPos = 0;
				if (cursor.moveToFirst())
				{
					do
					{
						// Column 0 holds the entity id, 2 the bounds blob, 3 the vertex blob;
						// attribute values start at column 4.
						int entityId = cursor.getInt(0);

						// 跳过列表中的实体
						if (exportedIds.size() > 0 && exportedIds.contains((long) entityId))
						{
							continue;
						}

						// 根据类型创建图元
						Element entityElement = null;
						switch (styledEntityList.getStyleType())
						{
						case ENTITY_TYPE_POINT:
							entityElement = new PointElement();
							break;
						case ENTITY_TYPE_POLYLINE:
							entityElement = new PolylineElement();
							break;
						case ENTITY_TYPE_POLYGON:
							entityElement = new PolygonEntity();
							break;
						default:
							break;
						}
						// The switch leaves entityElement null for any other style type, which
						// throws here and is caught below, ending this table's export with no true
						// result.
						entityElement.setHandle(entityId);
						entityElement.decodeBounds(cursor.getBlob(2));
						entityElement.decodeElements(cursor.getBlob(3));

						// Entities without vertices produce no row and take no FID.
						if (entityElement.getElementCount3() > 0)
						{
							int nAttributeIndex = 0;
							// Capped at the column count so a table with fewer columns than
							// attributes is not over-read; since values start at column 4, the cap
							// alone does not keep j + 4 in range.
							int nAttributeCount = Math.min(styledEntityList.getEntityCount(), cursor.getColumnCount());

							strTemp = "";
							// 输出属性页
							for (int j = 0; j < nAttributeCount; ++j)
							{
								switch (styledEntityList.getEntity(j).getStyle())
								{
								case STYLE_INTEGER:
								case STYLE_ENUMERATE:
									// Enumerations are written as their stored index, not as a
									// label.
									nAttributeIndex = cursor.getInt(j + 4);
									strTemp += TextFormat.format2("%d%s", nAttributeIndex, strSeparator);
									break;
								case STYLE_DOUBLE:
									double doubleValue = cursor.getDouble(j + 4);
									strTemp += TextFormat.format2("%s%s", TextFormat.formatFixed(doubleValue,
											((DoubleAttribute) (styledEntityList.getEntity(j))).getDecimals()), strSeparator);
									break;
								case STYLE_FILE:
									String strFile = cursor.getString(j + 4);
									PathType pathType = PathType.fromValue(((FileAttribute)(styledEntityList.getEntity(j))).getIndex());
									// Only PATH and PHOTO_SKETCH attachments are copied, into the
									// _Files or _Images folder; the cell keeps the bare file name
									// either way.
									if (!strFile.isEmpty())
									{
										if (pathType == PathType.PATH)
										{
											FileStorageUtils.ensureDirectory(files_dir);
											FileStorageUtils.copyFileByPath(ProjectManager.getInstance().getProjectFilesDir() + "/" + strFile, files_dir + "/" + strFile);
										}
										else if (pathType == PathType.PHOTO_SKETCH)
										{
											FileStorageUtils.ensureDirectory(images_dir);
											FileStorageUtils.copyFileByPath(ProjectManager.getInstance().getProjectImagesDir() + "/" + strFile, images_dir + "/" + strFile);
										}
									}
									strTemp += TextFormat.format2("%s%s", TextFormat.quoteIfContains(strFile, strSeparator), strSeparator);
									break;
								default:
									strTemp += TextFormat.format2("%s%s", TextFormat.quoteIfContains(cursor.getString(j + 4), strSeparator), strSeparator);
									break;
								}
							}

							if (outputGeographicCoordinate || outputNEH)
							{
								// Each vertex gets its own row: FID is the entity number from 1,
								// VID the vertex number from 1, followed by the same attribute
								// values.
								for (int index = 0; index < entityElement.getElementCount3(); ++index)
								{
									PointIdEntity pointIdEntity = entityElement.getElement(index);
									String strPoint = TextFormat.format2("%d%s%d%s", nPos + 1, strSeparator, index + 1, strSeparator);

									if (outputGeographicCoordinate)
									{
										tagBLHCoord blhCoord = null;
										// A non-negative index links to a backup survey record
										// whose stored latitude and longitude are used; any
										// failure there falls back to converting the stored NEH.
										if (pointIdEntity.index >= 0)
										{
											// 优先使用原始测量记录中的经纬度
											try
											{
												Cursor pointCursor = db.rawQuery(TextFormat.format2("select * from [%s] where ID==%d;", getBackupTableName(), pointIdEntity.index), null);
												try
												{
													pointCursor.moveToFirst();
													StaticSurveyRecord record = new StaticSurveyRecord();
													record.decodeFromBlob(pointCursor.getBlob(1));
													blhCoord = record.getBlhCoord();
												} finally
												{
													pointCursor.close();
												}
											} catch (Exception e)
											{
												blhCoord = null;
											}
										}

										if (null == blhCoord)
										{
											blhCoord = CoordSystemSetting.getInstance().nehToBlh(pointIdEntity.north, pointIdEntity.east, pointIdEntity.height);
										}
										// Altitude and NEH go from meters to the display unit with
										// four decimals, for example 12.34567 m in meters shows as
										// 12.3457.
										strPoint += TextFormat.format2("%s%s%s%s%.4f%s", angleFormat.formatWithMode(blhCoord.getLatitude(), AngleFormat2.HEMISPHERE_LATITUDE), strSeparator,
												angleFormat.formatWithMode(blhCoord.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE), strSeparator,
												displayUnit.convertFromMeters(blhCoord.getAltitude()), strSeparator);
									}
									if (outputNEH)
									{
										if (SettingsStore.getInstance().isDisplayNorthFirst())
										{
											strPoint += TextFormat.format2("%.4f%s%.4f%s%.4f%s", displayUnit.convertFromMeters(pointIdEntity.north), strSeparator,
													displayUnit.convertFromMeters(pointIdEntity.east), strSeparator, displayUnit.convertFromMeters(pointIdEntity.height), strSeparator);
										}
										else
										{
											strPoint += TextFormat.format2("%.4f%s%.4f%s%.4f%s", displayUnit.convertFromMeters(pointIdEntity.east), strSeparator,
													displayUnit.convertFromMeters(pointIdEntity.north), strSeparator, displayUnit.convertFromMeters(pointIdEntity.height), strSeparator);

										}
									}

									csvFile.writeStringWithCharset(strPoint + strTemp + "\r\n", outCode);
								}
							}
							else
							{
								csvFile.writeStringWithCharset(strTemp + "\r\n", outCode);
							}

							++nPos;
						}
					} while (cursor.moveToNext());
				}
				// On an exception the cursor is not closed and bResult keeps its earlier value,
				// but the partly written file is still committed below.
				cursor.close();
				bResult = true;
			} catch (Exception e)
			{
				// 出错时保持之前的结果
			}
			csvFile.commit();
			// Only per-type files are reported; the single-file case is the caller's own file
			// name.
			if (!csvFileName.equals(fileName))
			{
				exportedFileList.add(csvFileName);
			}
		}
		return bResult;
	}

	/**
	 * set work mode
	 */
	public void setWorkMode(WorkMode2 mode)
	{
		// A null work mode is ignored unless the layer is in line or polygon mode, where it clears
		// the mode back to 0.
		if (mode == WorkMode2.WORK_MODE_NULL && (1 != layerType) && (2 != layerType))
		{
			return;
		}

		// 0 表示无, 1 表示线要素，2 表示面要素
		int newValue = 0;
		String label = "";

		switch (mode)
		{
			case WORK_MODE_SURVEY_POLYLINE:
				newValue = 1;
				break;

			case WORK_MODE_SURVEY_POLYGON:
				newValue = 2;
				break;

			case WORK_MODE_CUSTOM_FUNCTION:
				newValue = 16;
				FeatureLibrary library = CustomFunctionStore.getInstance().getCurrent();
				if (null != library)
				{
					// The MD5 of the current library tells custom functions apart, so changing the
					// library also triggers a reset.
					label = library.computeMd5();
				}
				break;

			default:
				newValue = 0;
				break;
		}

		if (layerType == newValue && label.equals(lastLabel))
		{
			return;
		}

		layerType = newValue;
		lastLabel = label;
		reset();
	}
}
