package app.entity.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CodeType;
import com.melvilor.base.FileStorageUtils;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitConverter;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.project.ProjectManager;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.record.StaticSurveyRecord;
import app.cad.element.EntityRef;
import app.cad.element.PointIdEntity;
import app.survey.model2.DictionaryFile;
import app.survey.model2.FileAttribute;
import com.melvilor.project.backup.GisLayerInsertBackup;
import app.survey.model2.PathType;
import app.cad.polyline.ElementGroup;

import java.io.File;
import java.util.ArrayList;

import jxl.CellView;
import jxl.Workbook;
import jxl.write.WriteException;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableWorkbook;

public class EntityLayer extends DictionaryFile
{
	private int selectedIndex = -1;

	private ArrayList<Long> exportedIds = new ArrayList<>();
	
	EntityRef callback = null;
	private ArrayList<String> fieldNames = new ArrayList<>();

	/**
	 * Writes each layer as one sheet of an Excel workbook. Returns false when the project database
	 * is closed, there are no layers, the name is blank, or any write fails.
	 */
	public boolean exportToExcel(String strFileName, String sourceFilePath, boolean bOutputCoord, boolean bOutputStatistics) {
		SQLiteDatabase db = ProjectDatabase.getInstance().getDatabase();
		if (null == db || !db.isOpen()) {
			return false;
		}

		if (entities.size() <= 0 || strFileName == null || strFileName.trim().isEmpty()) {
			return false;
		}

		// Only ".xls" is stripped. For "out/site.xls" the companion folders are "out/site_Files"
		// and "out/site_Images", and they are wiped first so no files are left over from an
		// earlier export.
		String strFileWithoutExt = strFileName.trim().replace(".xls", "");
		String strProjectFileDir = strFileWithoutExt + "_Files";
		String strProjectImageDir = strFileWithoutExt + "_Images";

		FileStorageUtils.deleteRecursively(new File(strProjectFileDir));
		FileStorageUtils.deleteRecursively(new File(strProjectImageDir));

		WritableWorkbook excelWorkbook = null;
		String strExcelFileName = strFileName;

		try {
			WritableCellFormat cellFormatTitle = null;
			WritableCellFormat cellFormat01 = null;
			WritableCellFormat cellFormat02 = null;
			try {
				WritableFont fontTypeTitle = new WritableFont(WritableFont.ARIAL, 14, WritableFont.BOLD);
				cellFormatTitle = new WritableCellFormat(fontTypeTitle);
				cellFormatTitle.setAlignment(jxl.format.Alignment.CENTRE);
				cellFormatTitle.setBackground(jxl.format.Colour.LIGHT_TURQUOISE);

				WritableFont fontType01 = new WritableFont(WritableFont.ARIAL, 12);
				cellFormat01 = new WritableCellFormat(fontType01);
				cellFormat01.setAlignment(jxl.format.Alignment.CENTRE);

				WritableFont fontType02 = new WritableFont(WritableFont.ARIAL, 12);
				cellFormat02 = new WritableCellFormat(fontType02);
				cellFormat02.setAlignment(jxl.format.Alignment.LEFT);
			} catch (WriteException e) {
				e.printStackTrace();
				return false;
			}

			boolean external = FileStorageUtils.isOutsideExternalStorage(strFileName);
			if (external) {
				// Outside external storage the workbook is built in the project cache dir under
				// the same file name and moved to the target after it is closed.
				strExcelFileName = ProjectManager.getInstance().getCacheDir() + "/" + new File(strFileName).getName();

				File fileTemp = new File(strExcelFileName);
				if (fileTemp.exists()) {
					fileTemp.delete();
				}
			}

			CodeType coordCodeType = ProjectManager.getInstance().getCodeType();
			UnitConverter unitConverter = ProjectManager.getInstance().getUnitConverter();
			jxl.WorkbookSettings zipHelper = new jxl.WorkbookSettings();
			zipHelper.setEncoding(sourceFilePath);
			File settingsXls = new File(strExcelFileName);		
			if (!settingsXls.exists())
			{
				settingsXls.createNewFile();
			}
		
			// From here on the finally block closes the workbook on every path. The move and the
			// saved-file notice only happen after a successful write.
			excelWorkbook = Workbook.createWorkbook(settingsXls);
			// sheets are numbered only for the layers actually written
			int nSheetIndex = 0;
			for (int nLayerIndex = 0; nLayerIndex < entities.size(); ++nLayerIndex)
			{	
				//-only choose one layer
				if (selectedIndex >=0 && selectedIndex != nLayerIndex) {
					continue;
				}
				
				GisLayerInsertBackup layerInfo = entities.get(nLayerIndex);
				// Each layer's rows live in their own table, named as the entity table name plus
				// "_" plus the layer id.
				String strEntityDataTableName = StringUtils.format2("%s_%d", getEntityTableName(), layerInfo.getId());
				if (!ProjectDatabase.getInstance().tableExists(strEntityDataTableName)) {
					continue;
				}
				
				Cursor cursor;
				try {
					String strQuery = StringUtils.format2("select * from [%s];", strEntityDataTableName);
					cursor = db.rawQuery(strQuery, null);
				} catch (Exception e) {
					continue;
				}
				if (null == cursor) {
					continue;
				}
				
				// The sheet index only advances for layers that get a sheet, so layers that are
				// skipped leave no gaps.
				jxl.write.WritableSheet pointSheet = excelWorkbook.createSheet(layerInfo.getName(), nSheetIndex++);	
				
				int nColBase = 0;
				
				// FID and VID are always columns 0 and 1 whenever coordinates or statistics are
				// written. nColBase ends as the first attribute column: 2, plus 3 for lat/lon/alt,
				// plus 3 for N/E/elevation. With both flags set it is 8.
				if (bOutputCoord || bOutputStatistics) {
					
					CellView colViewFormat2 = new CellView();
					colViewFormat2.setAutosize(true);
					pointSheet.setColumnView(nColBase++, colViewFormat2);
					pointSheet.addCell(new Label(0, 0, "FID", cellFormatTitle));
					
					colViewFormat2 = new CellView();
					colViewFormat2.setAutosize(true);
					pointSheet.setColumnView(nColBase++, colViewFormat2);
					pointSheet.addCell(new Label(1, 0, "VID", cellFormatTitle));

					if (bOutputCoord) {
						colViewFormat2 = new CellView();
						colViewFormat2.setAutosize(true);
						pointSheet.setColumnView(nColBase++, colViewFormat2);
						pointSheet.addCell(new Label(nColBase-1, 0, AppUtils.getStringRes(R.string.label_point_detail_latitude), cellFormatTitle));
	
						colViewFormat2 = new CellView();
						colViewFormat2.setAutosize(true);
						pointSheet.setColumnView(nColBase++, colViewFormat2);
						pointSheet.addCell(new Label(nColBase-1, 0, AppUtils.getStringRes(R.string.label_point_detail_longitude), cellFormatTitle));
	
						colViewFormat2 = new CellView();
						colViewFormat2.setAutosize(true);
						pointSheet.setColumnView(nColBase++, colViewFormat2);
						pointSheet.addCell(new Label(nColBase-1, 0, AppUtils.getStringRes(R.string.label_point_detail_altitude), cellFormatTitle));
					}

					if (bOutputStatistics) {
						// This column order must match the row-writing code below, which also
						// checks isDisplayNorthFirst.
						if (SoftwareSettings.getInstance().isDisplayNorthFirst()) {
							colViewFormat2 = new CellView();
							colViewFormat2.setAutosize(true);
							pointSheet.setColumnView(nColBase++, colViewFormat2);
							pointSheet.addCell(new Label(nColBase-1, 0, AppUtils.getStringRes(R.string.label_point_detail_north), cellFormatTitle));
			
							colViewFormat2 = new CellView();
							colViewFormat2.setAutosize(true);
							pointSheet.setColumnView(nColBase++, colViewFormat2);
							pointSheet.addCell(new Label(nColBase-1, 0, AppUtils.getStringRes(R.string.label_point_detail_east), cellFormatTitle));
						} else {
							colViewFormat2 = new CellView();
							colViewFormat2.setAutosize(true);
							pointSheet.setColumnView(nColBase++, colViewFormat2);
							pointSheet.addCell(new Label(nColBase-1, 0, AppUtils.getStringRes(R.string.label_point_detail_east), cellFormatTitle));
			
							colViewFormat2 = new CellView();
							colViewFormat2.setAutosize(true);
							pointSheet.setColumnView(nColBase++, colViewFormat2);
							pointSheet.addCell(new Label(nColBase-1, 0, AppUtils.getStringRes(R.string.label_point_detail_north), cellFormatTitle));
						}
	
						colViewFormat2 = new CellView();
						colViewFormat2.setAutosize(true);
						pointSheet.setColumnView(nColBase++, colViewFormat2);
						pointSheet.addCell(new Label(nColBase-1, 0, AppUtils.getStringRes(R.string.label_point_detail_elevation), cellFormatTitle));
					}
				}
				
				for (int nAttrIndex = 0; nAttrIndex < layerInfo.getAttributeCount(); ++nAttrIndex)
				{
					CellView colViewFormat2 = new CellView();
					colViewFormat2.setAutosize(true);
					pointSheet.setColumnView(nAttrIndex+nColBase, colViewFormat2);
					
					String strColName = layerInfo.getAttribute(nAttrIndex).getName();
					pointSheet.addCell(new Label(nAttrIndex+nColBase, 0, strColName, cellFormatTitle));
				}
				pointSheet.setRowView(0, 400);
				
				// Attribute values start at cursor column 4. Columns 0, 2 and 3 are the handle,
				// the bounds blob and the elements blob. Only as many attributes are read as both
				// the layer and the table have.
				int nFieldCount = Math.min(layerInfo.getAttributeCount(), cursor.getColumnCount());	
				int nRow = 0;
				int nIndex = 0;
				boolean bHasRow = cursor.moveToFirst();
				while (bHasRow)
				{
					// Rows whose id is in exportedIds are skipped entirely and do not advance nRow
					// or nIndex.
					long nPointId = cursor.getInt(0);
					
					if (exportedIds.size() > 0 && exportedIds.contains(nPointId)) {
						bHasRow = cursor.moveToNext();
						continue;
					}
						
					int nSubRecord = 0;
					
					if (bOutputCoord || bOutputStatistics) {
						ElementGroup entityPoint = null;
						// Any other entity type leaves entityPoint null, and the next line then
						// throws. That aborts the whole export with false.
						switch (layerInfo.getEntityType()) {
						case ENTITY_TYPE_POINT:
							entityPoint = new app.cad.polyline.PointElement();
							break;
						case ENTITY_TYPE_POLYLINE:
							entityPoint = new app.cad.polyline.PolylineElement();
							break;
						case ENTITY_TYPE_POLYGON:
							entityPoint = new app.cad.polyline.PolygonEntity();
							break;
						default:
							break;
						}
						
						entityPoint.setHandle(nPointId);	
						entityPoint.decodeBounds(cursor.getBlob(2));
						entityPoint.decodeElements(cursor.getBlob(3));
						
						// A feature with no vertices is left out of the sheet when coordinates or
						// statistics are requested.
						if (entityPoint.getElementCount3() <= 0) {
							bHasRow = cursor.moveToNext();
							continue;
						}
						
						// Each vertex gets its own row. A feature with 3 vertices starting at data
						// row nRow fills sheet rows nRow+1 to nRow+3, where row 0 is the header.
						nSubRecord = entityPoint.getElementCount3();
						for (int i = 0; i < entityPoint.getElementCount3(); ++i) {
							PointIdEntity point = entityPoint.getElement(i);

							//输出点统计信息
							int nColIndex = 0;
							//记录序号
							pointSheet.addCell(new Label(nColIndex++, nRow + i + 1, String.valueOf(nIndex+1), cellFormat01));
							
							//子记录序号;
							pointSheet.addCell(new Label(nColIndex++, nRow + i + 1, String.valueOf(i + 1), cellFormat01));
							
							if (bOutputCoord) {
								tagBLHCoord blh = null;
								// If the vertex has a stored survey record, its BLH is used. If
								// there is no record, or the lookup fails, the BLH is computed
								// from the stored N/E/elevation.
								if (point.recordId >= 0) {
									try {
										Cursor cursorStatistics = db.rawQuery(StringUtils.format2("select * from [%s] where ID==%d;", getBackupTableName(), point.recordId), null);
										cursorStatistics.moveToFirst();
										StaticSurveyRecord record = new StaticSurveyRecord();
										record.fromBytes(cursorStatistics.getBlob(1));
										blh = record.getBlhCoord();
									} catch (Exception e) {
										blh = null;
									}
								}
								
								if (null == blh) {
									blh = CoordSystemSetting.getInstance().nehToBlh(point.north, point.east, point.elevation);
								}
								
								pointSheet.addCell(new Label(nColIndex++, nRow + i + 1, coordCodeType.formatWithMode(blh.getLatitude(), CodeType.HEMISPHERE_LATITUDE), cellFormat01));
								pointSheet.addCell(new Label(nColIndex++, nRow + i + 1, coordCodeType.formatWithMode(blh.getLongitude(), CodeType.HEMISPHERE_LONGITUDE), cellFormat01));
								pointSheet.addCell(new Label(nColIndex++, nRow + i + 1, StringUtils.formatDefault(unitConverter.convertFromMeters(blh.getAltitude())), cellFormat01));
							}
							
							if (bOutputStatistics) {
								if (SoftwareSettings.getInstance().isDisplayNorthFirst()) {
									pointSheet.addCell(new Label(nColIndex++, nRow + i + 1, StringUtils.formatDefault(unitConverter.convertFromMeters(point.north)), cellFormat01));
									pointSheet.addCell(new Label(nColIndex++, nRow + i + 1, StringUtils.formatDefault(unitConverter.convertFromMeters(point.east)), cellFormat01));
								} else {
									pointSheet.addCell(new Label(nColIndex++, nRow + i + 1, StringUtils.formatDefault(unitConverter.convertFromMeters(point.east)), cellFormat01));
									pointSheet.addCell(new Label(nColIndex++, nRow + i + 1, StringUtils.formatDefault(unitConverter.convertFromMeters(point.north)), cellFormat01));
								}
								pointSheet.addCell(new Label(nColIndex++, nRow + i + 1, StringUtils.formatDefault(unitConverter.convertFromMeters(point.elevation)), cellFormat01));
							} 
							
							pointSheet.setRowView(i + nRow + 1, 360);
						}
					}

					for (int nCol = 0; nCol < nFieldCount; ++nCol)
					{
						String strCellValue = null;

                        switch (layerInfo.getAttribute(nCol).getStyle()) {
                        case ENTITY_ATTRIBUTE_STYLE_DOUBLE:
                            // Doubles are written with 8 decimals. Check boxes are written as
                            // "true" only when the stored value is 1.
                            strCellValue = StringUtils.formatDecimals(cursor.getDouble(nCol + 4), 8, true);
                            break;
                        case ENTITY_ATTRIBUTE_STYLE_CHECK_BOX:
                            strCellValue = (1 == cursor.getInt(nCol + 4)) ? "true" : "false";
                            break;
                        case ENTITY_ATTRIBUTE_STYLE_FILE: {
                            PathType filePathType = PathType.fromValue(((FileAttribute) layerInfo.getAttribute(nCol)).getIndex());

                            strCellValue = cursor.getString(nCol + 4);
                            // Linked files are copied next to the workbook so the relative name in
                            // the cell still resolves there. Path types other than PATH and
                            // PHOTO_SKETCH are written without a copy.
                            if (!strCellValue.isEmpty()) {
                                //复制文件
                                if (filePathType == PathType.PATH) {
                                    FileStorageUtils.ensureDirectory(strProjectFileDir);
                                    String strSourceFile = ProjectManager.getInstance().getProjectFilesDir() + "/" + strCellValue;
                                    String strTargetFile = strProjectFileDir + "/" + strCellValue;
                                    FileStorageUtils.copyFileByPath(strSourceFile, strTargetFile);
                                } else if (filePathType == PathType.PHOTO_SKETCH) {
                                    FileStorageUtils.ensureDirectory(strProjectImageDir);
                                    String strSourceFile = ProjectManager.getInstance().getProjectImagesDir() + "/" + strCellValue;
                                    String strTargetFile = strProjectImageDir + "/" + strCellValue;
                                    FileStorageUtils.copyFileByPath(strSourceFile, strTargetFile);
                                }
                            }
                            break;
                        }
                        default:
                            strCellValue = cursor.getString(nCol + 4);
                            break;
                        }						

						// Attribute values go only on the first vertex row. When there are several
						// vertex rows, each attribute column is merged down across them.
						pointSheet.addCell(new Label(nCol + nColBase, nRow + 1, strCellValue, cellFormat01));
						if (nSubRecord > 1) {
							//合并单元格
							pointSheet.mergeCells(nCol + nColBase, nRow + 1, nCol + nColBase, nRow + nSubRecord);
						}
					}
					
					// Without vertex rows the feature takes one row, and that row gets its height
					// set here. The vertex rows already had theirs set in the loop.
					if (nSubRecord <= 0) {
						++nRow;
						pointSheet.setRowView(nRow, 360);
					} else {
						nRow += nSubRecord;
					}

					++nIndex;
					bHasRow = cursor.moveToNext();
				}
	
				cursor.close();
			}

			excelWorkbook.write();
		} catch (Exception e) {
			e.printStackTrace();

			return false;
		}
		finally {
			if (excelWorkbook != null) {
				try {
					excelWorkbook.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		if (!strExcelFileName.equals(strFileName)) {
			FileStorageUtils.moveFile(strExcelFileName, strFileName);
		}

		AppUtils.notifyFileSaved(strFileName);
		return true;
	}
}
