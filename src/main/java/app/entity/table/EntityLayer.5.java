package app.entity.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import app.cad.element.EntityRef;
import app.cad.element.PointIdEntity;
import app.survey.model2.DictionaryFile;
import app.survey.model2.DoubleAttribute;
import app.survey.model2.FileAttribute;
import app.survey.model2.PathType;
import app.survey.model2.StyledEntityList;
import app.cad.polyline.DxfLayer;
import app.cad.polyline.ElementGroup;
import app.cad.polyline.PointElement;
import app.cad.polyline.PolygonEntity;
import app.cad.polyline.PolylineElement;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CodeType;
import com.melvilor.base.FileStorageUtils;
import com.melvilor.base.SafeFileWriter;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitConverter;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.software.settings.SettingsStore;
import com.melvilor.survey.record.StaticSurveyRecord;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Exports entity layers from the project database to semicolon-separated text files, one line per
 * feature, or one line per vertex when coordinates are requested.
 */
public class EntityLayer extends DictionaryFile
{
    private int             selectedIndex       = -1;

    // 导出属性数据时用于跳过已经导出的entity
    private ArrayList<Long> exportedIds         = new ArrayList<>();

    EntityRef           callback                    = null;

    private ArrayList<String>               fieldNames              = new ArrayList<>();

    private List<DxfLayer> entities2 = new ArrayList<>();

    public boolean exportProject(String strFileName, ArrayList<String> strExistTxTFileGather, String strCharset, boolean bWithBLH, boolean bWithNEH)
    {
        SQLiteDatabase db = ProjectDatabase.getInstance().getDatabase();

        if(db == null || !db.isOpen())
        {
            return false;
        }

        if(entities.size() <= 0)
        {
            return false;
        }

        boolean bRet = false;

        // Drops the last four characters of the file name, taken as the extension, so
        // "C:/a/out.txt" gives "C:/a/out_Files". The name must be at least four characters long,
        // or substring throws.
        String strFilesPath = strFileName.substring(0, strFileName.length() - 4) + "_Files";
        String strImagesPath = strFileName.substring(0, strFileName.length() - 4) + "_Images";
        // Removes the copied attachment folders from any earlier export, so they hold only files
        // referenced by this run.
        FileStorageUtils.deleteRecursively(new File(strFilesPath));
        FileStorageUtils.deleteRecursively(new File(strImagesPath));

        CodeType codeFormat = ProjectManager.getInstance().getCodeFormat();
        UnitConverter lengthUnitConverter = ProjectManager.getInstance().getLengthUnitConverter();

        for(int i = 0; i < entities.size(); ++i)
        {
            // A non-negative selectedIndex limits the export to that one layer and writes it
            // straight to strFileName.
            if (selectedIndex >= 0 && selectedIndex != i)
            {
                continue;
            }

            //先读取VID表中所有的点列表
            StyledEntityList entityObj = entities.get(i);

            String strEntityTableNameVID = StringUtils.format2("%s_%d", getEntityTableName(), entityObj.getTableId());

            // 判定自定义表是否存在
            if(!ProjectDatabase.getInstance().tableExists(strEntityTableNameVID))
            {
                continue;
            }

            Cursor cursor;
            try
            {
                cursor = db.rawQuery(StringUtils.format2("select * from [%s];", strEntityTableNameVID), null);
            }
            catch(Exception e)
            {
                continue;
            }
            if(cursor == null)
            {
                continue;
            }

            String strItemTXT = strFileName;
            // With several layers and no selection, each layer gets its own file, named after the
            // layer, in a folder named after the target without its extension. For example
            // "out.txt" with layer "Roads" gives "out/Roads.txt".
            if(entities.size() > 1 && selectedIndex < 0)
            {
                FileStorageUtils.ensureDirectory(strFileName.substring(0, strFileName.length() - 4));
                strItemTXT = StringUtils.format2("%s/%s.txt", strFileName.substring(0, strFileName.length() - 4), entityObj.getName());
            }

            SafeFileWriter sf = new SafeFileWriter(strItemTXT);
            sf.openForWrite();

            String strContent = "";
            //写入属性名称
            if(bWithBLH || bWithNEH)
            {
                // FID and VID are written only with coordinates, because only then does each line
                // stand for one vertex of one feature.
                strContent = "FID;VID;";

                if(bWithBLH)
                {
                    strContent += StringUtils.format2("%s;%s;%s;", AppUtils.getStringRes(R.string.label_point_detail_latitude),
                            AppUtils.getStringRes(R.string.label_point_detail_longitude),
                            AppUtils.getStringRes(R.string.label_point_detail_altitude));
                }
                if(bWithNEH)
                {
                    // The header column order has to match the value order chosen by the same
                    // setting further down.
                    if(SettingsStore.getInstance().isDisplayNorthFirst())
                    {
                        strContent += StringUtils.format2("%s;%s;%s;", AppUtils.getStringRes(R.string.label_point_detail_north),
                                AppUtils.getStringRes(R.string.label_point_detail_east),
                                AppUtils.getStringRes(R.string.label_point_detail_elevation));
                    }
                    else
                    {
                        strContent += StringUtils.format2("%s;%s;%s;", AppUtils.getStringRes(R.string.label_point_detail_east),
                                AppUtils.getStringRes(R.string.label_point_detail_north),
                                AppUtils.getStringRes(R.string.label_point_detail_elevation));
                    }
                }
            }

            for(int j = 0; j < entityObj.getFieldCount(); ++j)
            {
                strContent += StringUtils.format2("%s;", entityObj.getField(j).getName());
            }
            sf.writeStringWithCharset(strContent + "\r\n", strCharset);

            try
            {
                int iGeometryIndex = 0;
                if(cursor.moveToFirst())
                {
                    do
                    {
                        // Column 0 holds the feature ID, column 2 the bounds blob and column 3 the
                        // elements blob. Attribute values start at column 4.
                        long lObjctID = cursor.getInt(0);

                        // IDs in exportedIds are skipped, so a feature already written elsewhere
                        // is not written twice.
                        if(exportedIds.size() > 0 && exportedIds.contains(lObjctID))
                        {
                            continue;
                        }

                        ElementGroup objElementList = null;
                        switch (entityObj.getEntityType())
                        {
                            case ENTITY_TYPE_POLYLINE:
                            {
                                objElementList = new PolylineElement();
                                break;
                            }
                            case ENTITY_TYPE_POLYGON:
                            {
                                objElementList = new PolygonEntity();
                                break;
                            }
                            case ENTITY_TYPE_POINT:
                            {
                                objElementList = new PointElement();
                                break;
                            }
                        }

                        // objElementList stays null for any entity type other than polyline,
                        // polygon or point. The exception that follows is caught below and ends
                        // this layer's export.
                        objElementList.setHandle(lObjctID);
                        objElementList.decodeBounds(cursor.getBlob(2));
                        objElementList.decodeElements(cursor.getBlob(3));

                        // 没有图形元素的要素不导出
                        if(objElementList.getElementCount3() <= 0)
                        {
                            continue;
                        }

                        //支持多个数据类型
                        int iFieldIndexF = Math.min(entityObj.getFieldCount(), cursor.getColumnCount());
                        // 属性值
                        String strExtend = "";
                        for (int j = 0; j < iFieldIndexF; ++j)
                        {
                            switch (entityObj.getField(j).getFieldType())
                            {
                                case FIELD_DOUBLE:
                                {
                                    DoubleAttribute df = (DoubleAttribute) entityObj.getField(j);
                                    // Doubles are written with the field's own number of decimals.
                                    double dValue = cursor.getDouble(j + 4);
                                    strExtend += StringUtils.format2("%s;", StringUtils.formatFixed(dValue, df.getDecimals()));
                                    break;
                                }
                                case FIELD_INTEGER:
                                // Select fields are stored and exported as their integer index,
                                // not as their display text.
                                case FIELD_SELECT:
                                {
                                    strExtend += StringUtils.format2("%d;", cursor.getInt(j + 4));
                                    break;
                                }
                                case FIELD_FILE:
                                {
                                    String strFile = cursor.getString(j + 4);

                                    FileAttribute fileAttribute = (FileAttribute) entityObj.getField(j);
                                    PathType pathType = PathType.fromValue(fileAttribute.getIndex());
                                    // A null file value throws here and stops this layer. An empty
                                    // value writes an empty cell and copies nothing.
                                    if (!strFile.isEmpty())
                                    {
                                        //拷贝文件
                                        if (pathType == PathType.PATH)
                                        {
                                            FileStorageUtils.ensureDirectory(strFilesPath);
                                            // Attachments are copied next to the export so the
                                            // relative names written in the cell still resolve.
                                            // Only the PATH and PHOTO_SKETCH types are copied.
                                            FileStorageUtils.copyFileByPath(ProjectManager.getInstance().getProjectFilesDir() + "/" + strFile,
                                                    strFilesPath + "/" + strFile);
                                        }
                                        else if (pathType == PathType.PHOTO_SKETCH)
                                        {
                                            FileStorageUtils.ensureDirectory(strImagesPath);
                                            FileStorageUtils.copyFileByPath(ProjectManager.getInstance().getProjectImagesDir() + "/" + strFile,
                                                    strImagesPath + "/" + strFile);
                                        }
                                    }

                                    strExtend += StringUtils.format2("%s;", strFile);
                                    break;
                                }
                                default:
                                {
                                    strExtend += StringUtils.format2("%s;", cursor.getString(j + 4));
                                    break;
                                }
                            }
                        }

                        // In coordinate mode the same attribute string is repeated on every vertex
                        // line of the feature.
                        if(bWithBLH || bWithNEH)
                        {
                            for (int k = 0; k < objElementList.getElementCount3(); ++k)
                            {
                                PointIdEntity pointElement = objElementList.getElement(k);
                                // FID counts the features written so far, starting at 1, and VID
                                // is the vertex number within the feature, starting at 1.
                                String strText = StringUtils.format2("%d;%d;", iGeometryIndex + 1, k + 1);

                                if (bWithBLH)
                                {
                                    // 读取大地坐标
                                    tagBLHCoord objCoord = null;
                                    // A vertex tied to a stored survey record takes its geodetic
                                    // coordinates from that record. Otherwise, or when the lookup
                                    // fails, they are computed from the projected coordinates.
                                    if (pointElement.recordId >= 0)
                                    {
                                        try
                                        {
                                            // cursor2 is never closed here.
                                            Cursor cursor2 = db.rawQuery(StringUtils.format2("select * from [%s] where ID==%d;", getBackupTableName(), pointElement.recordId), null);
                                            cursor2.moveToFirst();
                                            StaticSurveyRecord staticSurveyRecord = new StaticSurveyRecord();
                                            staticSurveyRecord.fromBytes(cursor2.getBlob(1));
                                            objCoord = staticSurveyRecord.getBlhCoord();
                                        }
                                        catch (Exception e)
                                        {
                                            objCoord = null;
                                        }
                                    }

                                    if (objCoord == null)
                                    {
                                        objCoord = CoordSystemSetting.getInstance().nehToBlh(pointElement.north, pointElement.east, pointElement.height);
                                    }

                                    // Latitude and longitude use the project's angle format with
                                    // hemisphere. Height is converted to the project's length unit
                                    // with four decimals.
                                    strText += StringUtils.format2("%s;%s;%.4f;", codeFormat.formatWithMode(objCoord.getLatitude(), CodeType.HEMISPHERE_LATITUDE),
                                            codeFormat.formatWithMode(objCoord.getLongitude(), CodeType.HEMISPHERE_LONGITUDE),
                                            lengthUnitConverter.convertFromMeters(objCoord.getHeight()));
                                }

                                if (bWithNEH)
                                {
                                    if(SettingsStore.getInstance().isDisplayNorthFirst())
                                    {
                                        strText += StringUtils.format2("%.4f;%.4f;%.4f;", lengthUnitConverter.convertFromMeters(pointElement.north), lengthUnitConverter.convertFromMeters(pointElement.east),
                                                lengthUnitConverter.convertFromMeters(pointElement.height));
                                    }
                                    else
                                    {
                                        strText += StringUtils.format2("%.4f;%.4f;%.4f;", lengthUnitConverter.convertFromMeters(pointElement.east), lengthUnitConverter.convertFromMeters(pointElement.north),
                                                lengthUnitConverter.convertFromMeters(pointElement.height));
                                    }
                                }
                                //写入VID表其他数据
                                strText += strExtend;
                                sf.writeStringWithCharset(strText + "\r\n", strCharset);
                            }
                        }
                        else
                        {
                            //写入VID表其他数据
                            strExtend += "\r\n";
                            sf.writeStringWithCharset(strExtend, strCharset);
                        }

                        // This counts only features that passed the skip and empty-geometry
                        // checks, because continue in a do-while jumps to the moveToNext test.
                        iGeometryIndex++;
                    }while(cursor.moveToNext());
                }

                // When an exception occurs, this close is skipped and the layer keeps what was
                // written before the error.
                cursor.close();

                // The result is true if at least one layer reached the end of its rows, even if
                // other layers failed.
                bRet = true;
            }
            catch(Exception e)
            {
                // 出错时停止导出当前图层的剩余数据
            }

            // Committed even after an error, so a partial file is kept.
            sf.commit();
            // Only the per-layer files are reported to the caller. A single-file export is not
            // added to the list.
            if (!strItemTXT.equals(strFileName))
            {
                strExistTxTFileGather.add(strItemTXT);
            }
        }

        return bRet;
    }
}
