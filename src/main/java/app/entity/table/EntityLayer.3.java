package app.entity.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import com.melvilor.base.AppUtils;
import com.melvilor.base.FileStorageUtils;
import com.melvilor.base.StringUtils;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.backup.BackupType;
import com.melvilor.project.backup.GisLayerInsertBackup;
import com.melvilor.project.backup.ProjectBackup;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.project.format.kml.KmlWriter;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.survey.record.StaticSurveyRecord;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipOutputStream;
import app.cad.element.EntityRef;
import app.cad.element.PointIdEntity;
import app.survey.model2.AttributeStyle;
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

/**
 * Keeps layer definitions and exports layer records to KML, zipped KML, and copied attachment
 * folders. selectedIndex limits each export to one layer when it is zero or more, and exportedIds
 * lists record ids to skip.
 */
public class EntityLayer extends DictionaryFile
{
    private static EntityLayer instance;

    private int selectedIndex = -1;

    private ArrayList<Long> exportedIds = new ArrayList<>();
    
    private Paint           paint = null;

    EntityRef               callback = null;

    private  ArrayList<String> fieldNames = new ArrayList<>();

    private StyledEntityList currentEntity = null;

    private List<DxfLayer> entities2 = new ArrayList<>();

    public boolean updateEntity(StyledEntityList entity)
    {
        if(null == entity || 0 > entity.getEntityId())
        {
            return false;
        }
        
        SQLiteDatabase database = ProjectDatabase.getInstance().getDatabase();

        if (null == database || !database.isOpen())
        {
            return false;
        }

        DxfLayer dxfLayer = null;
        for (int i = 0; i < entities2.size(); ++i)
        {
            if (entity.getEntityId() == entities2.get(i).getTimestamp())
            {
                dxfLayer = entities2.get(i);
                break;
            }
        }

        // A layer id that is absent from entities2 leaves dxfLayer null, and this call then
        // throws.
        dxfLayer.setName(entity.getName());
        dxfLayer.setStyle(entity.getStyle());
        
        ContentValues contentValues = new ContentValues();

        contentValues.put("Name", entity.getName());
        contentValues.put("Note", entity.getDescription());
        contentValues.put("Style", entity.getStyleBytes());
        contentValues.put("Label1", entity.getPrimaryIndex());
        contentValues.put("Label2", entity.getSecondaryIndex());
        contentValues.put("Description", entity.encodeEntities());
        
        String tablename = getDicTableName();
        // The record is keyed by entity id; the table name is bracketed so names with special
        // characters still parse.
        database.update(StringUtils.format2("[%s]", tablename), contentValues, "ID = ?", new String[]{StringUtils.formatLong(entity.getEntityId())});

        // 备份图层更新
        GisLayerInsertBackup backup = new GisLayerInsertBackup();
        backup.recordId = entity.getEntityId();
        backup.name = tablename;
        backup.path = entity.getName();
        backup.description = entity.getName();
        backup.style = entity.getStyleBytes();
        backup.minZoom = entity.getPrimaryIndex();
        backup.maxZoom = entity.getSecondaryIndex();
        backup.extraData = entity.encodeEntities();
        ProjectBackup.getInstance().appendRecord(BackupType.TYPE_BACKUP_GIS_LAYER_UPDATE, backup.toBytes());

        // Columns are only added to an attribute table that exists; existing columns are never
        // removed or retyped, so deleting or reordering attributes is not mirrored here.
        if (!isTableAbsent(entity))
        {
            // 工程文件也要同步修改
            String tableName = StringUtils.format2("%s_%d", getEntityTableName(), entity.getEntityId()); // 纯表名
            String tableSql = StringUtils.format2("select * from [%s];", tableName);
            try
            {
                Cursor cursor = database.rawQuery(tableSql, null);

                // Every layer table holds four fixed columns before the attribute fields, so
                // columns beyond four show how many fields already exist. With 6 columns and 5
                // attributes, only attributes 2..4 get an ALTER TABLE ADD.
                int nStartIndex = cursor.getColumnCount() - 4;

                for(int i = nStartIndex; i < entity.getEntityCount(); ++i)
                {

                    String name = "";
                    switch (entity.getEntity(i).getStyle())
                    {
                        case ENTITY_ATTRIBUTE_STYLE_INT32:
                        case ENTITY_ATTRIBUTE_STYLE_CHECK_BOX:
                            name = StringUtils.format2("[Field_%d] int DEFAULT 0", i);
                            break;

                        case ENTITY_ATTRIBUTE_STYLE_DOUBLE:
                            name = StringUtils.format2("[Field_%d] DOUBLE DEFAULT 0", i);
                            break;

                        default:
                            name = StringUtils.format2("[Field_%d] CHAR(%d) DEFAULT ''", i, entity.getEntity(i).getSize());
                            break;
                    }

                    // Field names are built from the attribute index, so a field's column is
                    // always Field_i at cursor position i + 4.
                    String sqlString = StringUtils.format2("ALTER TABLE [%s] ADD %s;", tableName, name);
                    try 
                    {
                        // A failure here is dropped, so one column that cannot be added does not
                        // stop the later ones, and the SQL is still written to the backup log.
                        database.execSQL(sqlString);
                    }
                    catch (Exception ex)
                    {
                        
                    }
                                            
                    // Each executed ALTER is logged so a replay of the backup reproduces the same
                    // schema change in order.
                    ProjectBackup.getInstance().writeStringRecord(BackupType.TYPE_BACKUP_EXEC_SQL, sqlString);
                }

                cursor.close();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
        
        return true;
    }

    /**
     * Writes every layer (or just the selected one) as KML placemarks and returns false on an
     * empty layer list, a closed database or a writer failure. The filename is assumed to end in a
     * four-character extension such as ".kml", because the attachment folders are named by cutting
     * off its last four characters.
     */
    public boolean exportProject(String filename)
    {
        SQLiteDatabase database = ProjectDatabase.getInstance().getDatabase();
        if (null == database || !database.isOpen())
        {
            return false;
        }

        if (0 >= entities.size()) 
        {
            return false;
        }

        // Attachment folders from an earlier export are cleared first so stale files are not
        // shipped with the new output.
        String filesDirCreated = filename.substring(0, filename.length() - 4) + "_Files";
        String imageDirCreated = filename.substring(0, filename.length() - 4) + "_Images";
        
        FileStorageUtils.deleteRecursively(new File(filesDirCreated));
        FileStorageUtils.deleteRecursively(new File(imageDirCreated));

        String filenameKml = filename;
        // Targets outside external storage are written to the cache first and moved into place
        // only after success, so a failed export leaves no partial file at the destination.
        if (FileStorageUtils.isOutsideExternalStorage(filename))
        {
            filenameKml = ProjectManager.getInstance().getCacheDir() + "/" + (new File(filename)).getName();

            File file = new File(filenameKml);
            if (file.exists())
            {
                file.delete();
            }
        }
        
        KmlWriter kmlWriter = new KmlWriter();
        try
        {
            if(!kmlWriter.open(filenameKml, true))
            {
                return false;
            }

            for(int index = 0; index < entities.size(); ++index)
            {
                // A negative selectedIndex means all layers.
                if(0 <= selectedIndex && selectedIndex != index)
                {
                    continue;
                }
                
                StyledEntityList entityList = entities.get(index);

                String tableName = StringUtils.format2("%s_%d", getEntityTableName(), entityList.getEntityId()); // 纯表名
                if(!ProjectDatabase.getInstance().tableExists(tableName))
                {
                    continue;
                }
                
                String tableSql = StringUtils.format2("select * from [%s];", tableName);
                // 单个图层出错时跳过该图层
                try
                {
                    Cursor cursor = database.rawQuery(tableSql, null);
                    if (cursor.moveToFirst())
                    {
                        while (true)
                        {
                            // Column 0 is the record id, column 2 holds the encoded bounds and
                            // column 3 the encoded vertex list.
                            long nPointId = cursor.getInt(0);
                            // Records whose ids are in exportedIds are left out; the size check
                            // avoids a list search when the list is empty.
                            if (0 < exportedIds.size() && exportedIds.contains(nPointId))
                            {
                                if (!cursor.moveToNext())
                                {
                                    break;
                                }
                                continue;
                            }

                            KmlWriter.KmlPlacemark placemark = kmlWriter.new KmlPlacemark();
                            
                            ElementGroup baseElementGroup = null;
                            
                            switch (entityList.getStyleType())
                            {
                                case ENTITY_TYPE_POINT:
                                    baseElementGroup = new PointElement();
                                    // Placemark type 0, 1 and 2 stand for point, line and polygon.
                                    // A style outside these three leaves baseElementGroup null and
                                    // aborts this layer at setId.
                                    placemark.setType(0);
                                    break;
                                    
                                case ENTITY_TYPE_POLYLINE:
                                    baseElementGroup = new PolylineElement();
                                    placemark.setType(1);
                                    break;
                                    
                                case ENTITY_TYPE_POLYGON:
                                    baseElementGroup = new PolygonEntity();
                                    placemark.setType(2);
                                    break;
                                    
                                default:
                                    break;
                            }

                            baseElementGroup.setId(nPointId);
                            baseElementGroup.decodeBounds(cursor.getBlob(2));
                            baseElementGroup.decodeElements(cursor.getBlob(3));
                            
                            for (int i = 0; i < baseElementGroup.getElementCount3(); ++i)
                            {
                                PointIdEntity element = baseElementGroup.getElement(i);
                                
                                Cursor cursorElement = null;
                                // A vertex linked to a survey point takes its stored BLH
                                // coordinate. Unlinked vertices, or a failed lookup, convert the
                                // local x/y/z through the current coordinate system instead.
                                if (element.pointId >= 0)
                                {
                                    try
                                    {
                                        String tablePointName = getBackupTableName();
                                        String sqlPoint = StringUtils.format2("select * from [%s] where ID==%d;", tablePointName, element.pointId);
                                        cursorElement = database.rawQuery(sqlPoint, null);                                    
                                        cursorElement.moveToFirst();
                                    }
                                    catch (Exception e3)
                                    {
                                        cursorElement = null;
                                    }
                                }

                                StaticSurveyRecord surveyRecord = null;
                                // moveToFirst's result is not checked, so a point id with no row
                                // can still reach getBlob and abort this layer.
                                if (null != cursorElement)
                                {
                                    // 读取测量记录
                                    surveyRecord = new StaticSurveyRecord();
                                    surveyRecord.fromBytes(cursorElement.getBlob(1));
                                }
                                
                                tagBLHCoord blhCoord = null;
                                if (null != surveyRecord)
                                {
                                    blhCoord = new tagBLHCoord();
                                    blhCoord.copyFrom(surveyRecord.getBlhCoord());
                                }
                                else
                                {
                                    blhCoord = CoordSystemSetting.getInstance().calculateBLH(element.x, element.y, element.z);
                                }
                                
                                placemark.addCoordinate(blhCoord);
                                
                                if (null != cursorElement)
                                {
                                    cursorElement.close();
                                }
                            }
                            
                            StringBuilder description = new StringBuilder();
                            
                            String primaryString = "";
                            // The placemark name comes from the primary attribute column; an index
                            // out of range gives an empty name.
                            if (0 <= entityList.getPrimaryIndex() && entityList.getPrimaryIndex() < entityList.getEntityCount())
                            {
                                primaryString = cursor.getString(entityList.getPrimaryIndex() + 4);
                            }
                            
                            // Ampersands are escaped by hand because the description is written as
                            // escaped HTML table markup inside the KML text.
                            primaryString = primaryString.replace("&", "&amp;");
                            
                            placemark.setName(primaryString);

                            String filesDir = filename.substring(0, filename.length() - 4) + "_Files";
                            String imagesDir = filename.substring(0, filename.length() - 4) + "_Images";

                            // This guards only against the attribute count exceeding the column
                            // total. Reads still use offset i + 4, so a table with fewer columns
                            // than attributes plus four can still read past the last column.
                            int count = Math.min(entityList.getEntityCount(), cursor.getColumnCount());

                            for (int i = 0; i < count; ++i)
                            {
                                String fieldName = entityList.getEntity(i).getName().replace("&", "&amp;");
                                
                                String fieldValue = "";
                                switch (entityList.getEntity(i).getStyle())
                                {
                                    case ENTITY_ATTRIBUTE_STYLE_DOUBLE:
                                    {
                                        DoubleAttribute attribute = (DoubleAttribute) entityList.getEntity(i);
                                        
                                        fieldValue = StringUtils.formatTrimmed(StringUtils.formatFixed(cursor.getDouble(i + 4), attribute.getDecimals()));
                                        break;
                                    }

                                    case ENTITY_ATTRIBUTE_STYLE_INT32:
                                        fieldValue = StringUtils.formatInt(cursor.getInt(i + 4));
                                        break;

                                    case ENTITY_ATTRIBUTE_STYLE_FILE:
                                    {
                                        FileAttribute attribute = (FileAttribute) entityList.getEntity(i);
                                        
                                        PathType nFileType = PathType.fromValue(attribute.getIndex());
                                        fieldValue = cursor.getString(i + 4);

                                        // File attributes store a relative name; the referenced
                                        // file is copied next to the export so the zip can bundle
                                        // it.
                                        if (!fieldValue.isEmpty())
                                        {
                                            if (nFileType == PathType.PATH)
                                            {
                                                FileStorageUtils.ensureDirectory(filesDir);

                                                FileStorageUtils.copyFileByPath(ProjectManager.getInstance().getProjectFilesDir() + "/" + fieldValue, filesDir + "/" + fieldValue);
                                            }
                                            else if (nFileType == PathType.PHOTO_SKETCH)
                                            {
                                                FileStorageUtils.ensureDirectory(imagesDir);

                                                FileStorageUtils.copyFileByPath(ProjectManager.getInstance().getProjectImagesDir() + "/" + fieldValue, imagesDir + "/" + fieldValue);
                                            }
                                        }
                                        break;
                                    }
                                    
                                    case ENTITY_ATTRIBUTE_STYLE_CHECK_BOX:
                                    {
                                        int nValue = cursor.getInt(i + 4);
                                        // Only the value 1 counts as checked; any other stored
                                        // number exports as "false".
                                        fieldValue = (1 == nValue ? "true" : "false");
                                        break;
                                    }
                                    
                                    default:
                                        fieldValue = cursor.getString(i + 4);
                                        break;
                                }
                                
                                fieldValue = fieldValue.replace("&", "&amp;");
                                
                                description.append(StringUtils.format2("&lt;tr&gt;&lt;th&gt;%s&lt;/th&gt;&lt;td&gt;%s&lt;/td&gt;&lt;/tr&gt;", fieldName, fieldValue));
                            }

                            placemark.setDescription(StringUtils.format2("&lt;table&gt;%s&lt;/table&gt;", description));

                            kmlWriter.addPlacemark(placemark);

                            if (!cursor.moveToNext())
                            {
                                break;
                            }
                        }
                    }

                    cursor.close();
                }
                catch (Exception e3)
                {
                }
                
            }

            // An exception from writing or closing deletes the partial KML and returns false.
            kmlWriter.close();
        }
        catch (Exception ex)
        {
            try
            {
                (new File(filenameKml)).delete();
            }
            catch (Exception exDelete)
            {
                
            }
            
            return false;
        }
        
        if (!filenameKml.equals(filename))
        {
            FileStorageUtils.moveFile(filenameKml, filename);            
        }
        else
        {
            AppUtils.notifyFileChanged(filename);
        }

        return true;
    }

    /**
     * Builds the KML in the cache as doc.kml, then zips it together with its _Files and _Images
     * folders under "files/" and "images/".
     */
    public boolean exportZip(String filename)
    {

        String filenameZip = filename;
        if (FileStorageUtils.isOutsideExternalStorage(filename))
        {
            filenameZip = ProjectManager.getInstance().getCacheDir() + "/" + (new File(filename)).getName();

            File file = new File(filenameZip);
            if (file.exists())
            {
                file.delete();
            }
        }
        
        // doc.kml is a fixed cache path, so its attachment folders are doc_Files and doc_Images in
        // the same cache directory.
        String filenameKml = ProjectManager.getInstance().getCacheDir() + "/doc.kml";

        if (!exportProject(filenameKml))
        {
            return false;
        }

        boolean bResult = true;

        String filesDirCreated = filenameKml.substring(0, filenameKml.length() - 4) + "_Files";
        String imageDirCreated = filenameKml.substring(0, filenameKml.length() - 4) + "_Images";
        ZipOutputStream zipOutputStream = null;
        try
        {
            // The flag is cleared before zipping so a cancel from an earlier run does not stop
            // this one; it is checked after each entry is added.
            FileStorageUtils.zipCancelled = false;
            FileOutputStream outputStream = new FileOutputStream(filenameZip);
            zipOutputStream = new ZipOutputStream(outputStream);

            FileStorageUtils.addToZip(zipOutputStream, "", new File(filenameKml));

            File directoryFiles = new File(filesDirCreated);
            if (directoryFiles.exists())
            {
                File[] files = directoryFiles.listFiles();
                if (null != files)
                {
                    for(int index = 0; index < files.length; ++index)
                    {
                        FileStorageUtils.addToZip(zipOutputStream, "files/", files[index]);

                        if (FileStorageUtils.zipCancelled)
                        {
                            break;
                        }
                    }                    
                }
            }

            File directoryImages = new File(imageDirCreated);
            if (directoryImages.exists())
            {
                File[] files = directoryImages.listFiles();
                if (null != files)
                {
                    for(int index = 0; index < files.length; ++index)
                    {
                        // The .nomedia marker only hides media from the gallery and is not
                        // archived.
                        if (files[index].getName().equals(".nomedia"))
                        {
                            continue;
                        }

                        FileStorageUtils.addToZip(zipOutputStream, "images/", files[index]);

                        if (FileStorageUtils.zipCancelled)
                        {
                            break;
                        }
                    }                    
                }            
            }
        }
        catch (Exception e)
        {
            bResult = false;
        }

        if(null != zipOutputStream)
        {
            try
            {
                // finish and close run even after an error so the file handle is released before
                // cleanup and the move.
                zipOutputStream.finish();
                zipOutputStream.close();
            }
            catch (Exception e)
            {
                
            }
        }
        
        // kml文件只是一个临时文件，可以直接删除
        FileStorageUtils.deleteRecursively(new File(filenameKml));        
        // The temporary KML and its folders are always removed, whether or not zipping succeeded.
        FileStorageUtils.deleteRecursively(new File(filesDirCreated));
        FileStorageUtils.deleteRecursively(new File(imageDirCreated));

        if (bResult)
        {
            if (!filenameZip.equals(filename))
            {
                FileStorageUtils.moveFile(filenameZip, filename);            
            }
            else
            {
                AppUtils.notifyFileChanged(filename);
            }
        }
        
        // This returns true even when zipping failed; in that case the zip is left unmoved and no
        // notification is sent.
        return true;
    }

    /**
     * Copies the attachment files of exported records into folders named after filename, without
     * its four-character extension, plus _Files or _Images. Returns true if at least one layer
     * table was read without error.
     */
    public boolean copyAttachments(String filename)
    {
        SQLiteDatabase database = ProjectDatabase.getInstance().getDatabase();
        if (null == database || !database.isOpen())
        {
            return false;
        }

        String filesDirCreated = filename.substring(0, filename.length() - 4) + "_Files";
        String imageDirCreated = filename.substring(0, filename.length() - 4) + "_Images";

        boolean bResult = false;
        for(int index = 0; index < entities.size(); ++index)
        {
            if(0 <= selectedIndex && selectedIndex != index)
            {
                continue;
            }
            
            StyledEntityList entityList = entities.get(index);

            String tableName = StringUtils.format2("%s_%d", getEntityTableName(), entityList.getEntityId()); // 纯表名
            if(!ProjectDatabase.getInstance().tableExists(tableName))
            {
                continue;
            }
            
            String tableSql = StringUtils.format2("select * from [%s];", tableName);
            try
            {
                Cursor cursor = database.rawQuery(tableSql, null);
                if (null == cursor)
                {
                    continue;
                }

                if (cursor.moveToFirst())
                {
                    while (true)
                    {
                        long nPointId = cursor.getInt(0);
                        // The same selectedIndex and exportedIds filtering as exportProject, so
                        // the attachments match the exported records.
                        if (0 < exportedIds.size() && exportedIds.contains(nPointId))
                        {
                            if (!cursor.moveToNext())
                            {
                                break;
                            }
                            continue;
                        }

                        int count = Math.min(entityList.getEntityCount(), cursor.getColumnCount());
                        for (int i = 0; i < count; ++i)
                        {
                            if (entityList.getEntity(i).getStyle() == AttributeStyle.ENTITY_ATTRIBUTE_STYLE_FILE)
                            {
                                FileAttribute attribute = (FileAttribute) entityList.getEntity(i);
                                PathType nFileType = PathType.fromValue(attribute.getIndex());

                                String fieldValue = cursor.getString(i + 4);

                                if (!fieldValue.isEmpty())
                                {
                                    if (nFileType == PathType.PATH)
                                    {
                                        FileStorageUtils.ensureDirectory(filesDirCreated);
                                        FileStorageUtils.copyFileByPath(ProjectManager.getInstance().getProjectFilesDir() + "/" + fieldValue, filesDirCreated + "/" + fieldValue);
                                    }
                                    else if (nFileType == PathType.PHOTO_SKETCH)
                                    {
                                        FileStorageUtils.ensureDirectory(imageDirCreated);
                                        FileStorageUtils.copyFileByPath(ProjectManager.getInstance().getProjectImagesDir() + "/" + fieldValue, imageDirCreated + "/" + fieldValue);
                                    }
                                }
                            }
                        }

                        if (!cursor.moveToNext())
                        {
                            break;
                        }
                    }
                }

                cursor.close();
    
                bResult = true;
            }
            catch (Exception e)
            {
                // A failure in one layer skips it without changing the result set by earlier
                // layers.
                continue;
            }
        }

        return bResult;
    }
}
