package app.entity.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.map.shapelib.CDbfWriter;
import com.melvilor.base.AppUtils;
import com.melvilor.base.FileStorageUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.project.ProjectManager;
import com.melvilor.setting.coordsystem.CoordSystemSetting;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import app.cad.element.PointIdEntity;
import app.cad.polyline.ElementGroup;
import app.cad.polyline.PointElement;
import app.cad.polyline.PolygonEntity;
import app.cad.polyline.PolylineElement;
import app.survey.model2.DictionaryFile;
import app.survey.model2.EntityType;
import app.survey.model2.FileAttribute;
import app.survey.model2.PathType;
import app.survey.model2.StyledEntityList;
import app.io.shape.ShapeFileWriter;
import app.io.shape.ShapePoint;
import app.io.shape.ShapeRecord;

public class EntityLayer extends DictionaryFile
{
	// 仅导出该序号的图层, 小于 0 时导出全部图层
	private int						selectedIndex		= -1;

	// 列表非空时, 其中的记录不导出
	private ArrayList<Long>			exportedIds			= new ArrayList<Long>();

	private ArrayList<String>		fieldNames			= new ArrayList<String>();

	/**
	 * 导出 shapefile 文件 (*.shp, *.shx, *.dbf, *.prj)
	 * 
	 * @param vectorFileName
	 *            全路径文件名
	 * @return 是否有图层导出成功
	 */
	public boolean exportShapefiles(String vectorFileName, ArrayList<String> shpPathList, String fieldEncode, boolean isCurrentSystem)
	{

		SQLiteDatabase db = ProjectDatabase.getInstance().getDatabase();
		if (null != db && db.isOpen())
		{
			// The last four characters are taken to be the extension, so vectorFileName must be at
			// least four characters long; for example, "a/b.shp" gives the base "a/b", used as a
			// folder holding one set of files per layer.
			String csvFileNameBase = vectorFileName.substring(0, vectorFileName.length() - 4);
			FileStorageUtils.ensureDirectory(csvFileNameBase);

			String projectFileFolder = csvFileNameBase + "_Files";
			String projectImageFolder = csvFileNameBase + "_Images";
			// Folders of copied attachments are cleared before each export, so only files
			// referenced by this export end up in them.
			FileStorageUtils.deleteRecursively(new File(projectFileFolder));
			FileStorageUtils.deleteRecursively(new File(projectImageFolder));

			boolean isOk = false;
			for (int i = 0; i < entities.size(); ++i)
			{
				if (selectedIndex >= 0 && i != selectedIndex)
				{
					continue;
				}

				StyledEntityList entityList = entities.get(i);
				// A '/' in a layer name would create a subfolder, so it is replaced with '_'.
				String csvFileNameBase2 = TextFormat.format2("%s/%s", csvFileNameBase, entityList.getName().replace('/', '_'));

				String csvFileNameBase3 = csvFileNameBase2;
				// When the target is outside external storage, files are first written to a fixed
				// cache name and moved to the real path once saved; the same cache name is reused
				// for every layer, so each layer must be moved before the next one starts.
				if (FileStorageUtils.isOutsideExternalStorage(csvFileNameBase))
				{
					csvFileNameBase3 = ProjectManager.getInstance().getCacheDir() + "/cacheShpFile";
				}

				ArrayList<String> shpPaths = new ArrayList<String>();
				shpPaths.add(csvFileNameBase3 + ".shp");
				shpPaths.add(csvFileNameBase3 + ".shx");
				shpPaths.add(csvFileNameBase3 + ".dbf");
				shpPaths.add(csvFileNameBase3 + ".prj");

				// Old files are removed first so no stale .shp, .shx, .dbf or .prj from an earlier
				// export remains next to the new ones.
				for (int j = 0; j < shpPaths.size(); ++j)
				{
					String fileNameBase = shpPaths.get(j);
					File oldFile = new File(fileNameBase);
					if (oldFile.exists())
					{
						oldFile.delete();
					}
				}

				ShapeFileWriter shapeFile = null;

				// 图形类型: 11 点, 13 线, 15 面 (均带高程)
				if(entityList.getStyleType()==EntityType.ENTITY_TYPE_POINT)
				{
					shapeFile = new ShapeFileWriter(11);
				}
				else if(entityList.getStyleType()==EntityType.ENTITY_TYPE_POLYLINE)
				{
					shapeFile = new ShapeFileWriter(13);
				}
				else if(entityList.getStyleType()==EntityType.ENTITY_TYPE_POLYGON)
				{
					shapeFile = new ShapeFileWriter(15);
				}
				else
				{
					continue;
				}

				String tableName = TextFormat.format2("%s_%d", getEntityTableName(), entityList.getEntityId());
				if (!ProjectDatabase.getInstance().tableExists(tableName))
				{
					continue;
				}
				Cursor cursor;
				try
				{
					cursor = db.rawQuery(TextFormat.format2("select * from [%s];", tableName), null);
					if (null == cursor)
					{
						continue;
					}
				}
				catch (Exception e)
				{
					continue;
				}

				CDbfWriter csvFile = new CDbfWriter();
				csvFile.c(csvFileNameBase3 + ".dbf");

				byte[] buf = null;
				// Each attribute becomes one dbf field. Integer and check box use type 1 and
				// double uses type 2, both with width 10; other styles use type 0 with the
				// attribute's own size.
				for (int nIndex = 0; nIndex < entityList.getEntityCount(); ++nIndex)
				{
					String fieldName = entityList.getEntity(nIndex).getName();
					try
					{
						buf = fieldName.getBytes(fieldEncode);
					}
					catch (UnsupportedEncodingException e)
					{
					}
					switch (entityList.getEntity(nIndex).getStyle())
					{
					case ENTITY_ATTRIBUTE_STYLE_INT32:
					case ENTITY_ATTRIBUTE_STYLE_CHECK_BOX:
						csvFile.a(buf, buf.length, 1, 10, 8);
						break;
					case ENTITY_ATTRIBUTE_STYLE_DOUBLE:
						csvFile.a(buf, buf.length, 2, 10, 8);
						break;
					default:
						csvFile.a(buf, buf.length, 0, entityList.getEntity(nIndex).getSize(), 8);
						break;
					}
				}

				// 地理坐标描述信息
				TextFormat.format2("Latitude,Longitude,Altitude,x,y,h,UTCDate,UTCTime\r\n");

				// nRows counts only the records actually written, so skipped handles leave no gap
				// in dbf rows, which stay aligned with the shape records.
				int nRows = 0;
				try
				{
					boolean isLoop = cursor.moveToFirst();
					while (isLoop)
					{
						// 记录句柄
						long handle = cursor.getInt(0);

						// 列表中的记录不导出
						if (exportedIds.size() > 0 && exportedIds.contains(handle))
						{
							isLoop = cursor.moveToNext();
							continue;
						}

						ElementGroup elements = null;
						if (entityList.getStyleType() == EntityType.ENTITY_TYPE_POLYGON)
						{
							elements = new PolygonEntity();
						}
						else if (entityList.getStyleType() == EntityType.ENTITY_TYPE_POLYLINE)
						{
							elements = new PolylineElement();
						}
						else if (entityList.getStyleType() == EntityType.ENTITY_TYPE_POINT)
						{
							elements = new PointElement();
						}

						elements.setHandle(handle);
						elements.decodeBounds(cursor.getBlob(2));
						elements.decodeElements(cursor.getBlob(3));

						// The new record's index is the number of records already added, so it is
						// zero-based and consecutive.
						int nPointCount = shapeFile.getRecordCount();
						ShapeRecord data = new ShapeRecord(nPointCount);

						for (int j = 0; j < elements.getElementCount3(); ++j)
						{
							// 坐标点
							PointIdEntity pt = elements.getElement(j);
							int nPointIndex = pt.index;

							// x坐标
							double latitude = pt.north;
							// y坐标
							double longitude = pt.east;
							// 高程值
							double altitude = pt.height;

							// In the current system the projected north, east and height are
							// written unchanged; otherwise each point is converted to latitude,
							// longitude and altitude and the .prj is written for WGS84.
							if (isCurrentSystem)
							{
								altitude = pt.height;
								latitude = pt.north;
								longitude = pt.east;
							}
							else
							{
								// 投影坐标转换为地理坐标
								tagBLHCoord blhCoord = CoordSystemSetting.getInstance().nehToBlh(latitude, longitude, altitude);

								longitude = blhCoord.getLongitude();
								latitude = blhCoord.getLatitude();
								altitude = blhCoord.getAltitude();
							}

							// Shape points are stored as x = longitude (or east) and y = latitude
							// (or north), the reverse of the north/east order held in the point.
							data.addPoint(new ShapePoint(longitude, latitude, altitude));
						}

						shapeFile.addRecord(data);

						// Both counts are capped so that neither a missing cursor column nor a
						// missing attribute definition is read; dbf column nCol matches attribute
						// nCol.
						int max = Math.min(entityList.getEntityCount(), cursor.getColumnCount());
						for (int nCol = 0; nCol < max; ++nCol)
						{
							// Attribute values start at cursor column 4; columns 0 to 3 hold the
							// handle, an unused column, the bounds blob and the element blob, so
							// attribute column nCol is read from nCol + 4.
							int DBxioffset = 4;
							String attributeFilePath = "";
							switch(entityList.getEntity(nCol).getStyle())
							{
							case ENTITY_ATTRIBUTE_STYLE_INT32:
							case ENTITY_ATTRIBUTE_STYLE_CHECK_BOX:
								csvFile.h(nRows, nCol, cursor.getInt(nCol+DBxioffset));
								break;
							case ENTITY_ATTRIBUTE_STYLE_DOUBLE:
								csvFile.g(nRows, nCol, cursor.getDouble(nCol+DBxioffset));
								break;
							// There is no break after the file case: after the referenced file is
							// copied, control falls through to the default case, so the relative
							// path is also written into the dbf cell as text.
							case ENTITY_ATTRIBUTE_STYLE_FILE:
								PathType pathType = PathType.fromValue(((FileAttribute) entityList.getEntity(nCol)).getIndex());
								attributeFilePath = cursor.getString(nCol+DBxioffset);
								if(!attributeFilePath.isEmpty())
								{
									if(pathType == PathType.PATH)
									{
										FileStorageUtils.ensureDirectory(projectFileFolder);
										String projectFilePath = ProjectManager.getInstance().getProjectFilesDir() + "/" + attributeFilePath;
										String exportFilePath = projectFileFolder + "/" + attributeFilePath;
										FileStorageUtils.copyFile(projectFilePath, exportFilePath);
									}
									else if(pathType == PathType.PHOTO_SKETCH)
									{
										FileStorageUtils.ensureDirectory(projectImageFolder);
										String projectImagePath = ProjectManager.getInstance().getProjectImagesDir() + "/" + attributeFilePath;
										FileStorageUtils.copyFile(projectImagePath, new StringBuilder().append(projectImageFolder).append("/").append(attributeFilePath).toString());
									}
								}
								// 文件类型属性同样写入路径字符串
							default:
								attributeFilePath = cursor.getString(nCol+DBxioffset);
								if(!attributeFilePath.isEmpty())
								{
									try
									{
										byte[] attributeBuffer = attributeFilePath.getBytes(fieldEncode);
										csvFile.k(nRows, nCol, attributeBuffer, attributeBuffer.length);
									}
									catch (UnsupportedEncodingException e)
									{
									}
								}
							}
						}
						++nRows;

						isLoop = cursor.moveToNext();
					}

					cursor.close();
					// The dbf is closed before the shapefile is saved; if saving fails, the layer
					// is skipped and isOk is not set by it.
					csvFile.b();

					try
					{
						shapeFile.save(csvFileNameBase3);
					}
					catch (IOException e)
					{
						continue;
					}

					if (isCurrentSystem)
					{
						isCurrentSystemCoordinate(csvFileNameBase3 + ".prj");
					}
					else
					{
						isWgs84Coordinate(csvFileNameBase3 + ".prj");
					}

					for (int j = 0; j < shpPaths.size(); ++j)
					{
						String fileNameBase = shpPaths.get(j);
						// After the move, the list receives the final path rather than the cache
						// path.
						if (!csvFileNameBase3.equals(csvFileNameBase2))
						{
							fileNameBase = shpPaths.get(j).replace(csvFileNameBase3, csvFileNameBase2);
							FileStorageUtils.moveFile(shpPaths.get(j), fileNameBase);
						}

						shpPathList.add(fileNameBase);

						AppUtils.notifyFileCreated(fileNameBase);
					}
					isOk = true;
				}
				catch (Exception e)
				{
					continue;
				}
			}
			// The result is true if at least one layer was exported completely.
			return isOk;
		}
		return false;
	}
}
