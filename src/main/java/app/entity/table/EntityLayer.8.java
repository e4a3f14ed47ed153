package app.entity.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;

import app.cad.element.EntityRef;
import app.cad.element.PointIdEntity;
import app.survey.model2.AbstractAttribute;
import app.survey.model2.DictionaryFile;
import app.survey.model2.DoubleAttribute;
import app.survey.model2.EntityType;
import app.survey.model2.FeatureTemplate;
import app.survey.model2.IntAttribute;
import app.survey.model2.StyledEntityList;
import app.survey.model2.TextEntity;
import app.cad.polyline.DxfLayer;
import app.cad.polyline.ElementGroup;
import app.cad.polyline.PointElement;
import app.cad.polyline.PolygonEntity;
import app.cad.polyline.PolylineElement;

import com.map.shapelib.CDbfReader;
import com.melvilor.base.PointType;
import com.melvilor.base.TextFormat;
import com.melvilor.project.backup.BackupType;
import com.melvilor.project.backup.GisCoordinateBackup;
import com.melvilor.project.backup.GisLayerInsertBackup;
import com.melvilor.project.backup.ProjectBackup;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.project.data.TableSql;
import com.melvilor.software.CustomFunctionStore;
import com.melvilor.software.FeatureLibrary;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.record.StaticSurveyRecord;
import com.melvilor.survey.record.SurveyRecordPoint;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.nocrala.tools.gis.data.esri.shapefile.shape.shapes.PointZShape;
import org.nocrala.tools.gis.data.esri.shapefile.shape.shapes.PolygonShape;

// Keeps entity layers and their records in the project database and imports shapefiles.
public class EntityLayer extends DictionaryFile
{
    private int       layerType      = -1;
    private boolean   hasChanged     = false;

    private List<DxfLayer> entities2 = new ArrayList<>();

    /**
     * Matches by reference, not by equality. Only the exact list object that was added will be
     * found.
     */
    public DxfLayer findLayer(StyledEntityList list)
    {
        // The entries of entities2 line up by index with the base class entities. The j < size
        // check covers a base entry that has no matching layer yet.
        for (int j = 0; j < super.getEntityCount(); j++)
        {
            if (list == super.getEntity(j) && j < entities2.size())
            {
                return entities2.get(j);
            }
        }
        return null;
    }

    public int getRecordCount(StyledEntityList list)
    {
        DxfLayer x = findLayer(list);
        return x == null ? 0 : x.getItemCount();
    }

    public int indexOfRecord(DxfLayer dxf)
    {
        return entities2.indexOf(dxf);
    }

    public ArrayList<String> loadRowValues(StyledEntityList list, long ts)
    {
        ArrayList<String> result = new ArrayList<>();
        SQLiteDatabase db = ProjectDatabase.getInstance().getDatabase();
        if (db != null && db.isOpen())
        {
            // Each layer keeps its records in its own table, named from the entity table name and
            // the layer's ID. For example, ID 7 gives "<entityTable>_7".
            String table = TextFormat.format2("%s_%d", getEntityTableName(), list.getEntityId());
            Cursor cursor = null;
            try
            {
                String sql = TextFormat.format2("select * from [%s] where ID==%d;", table, ts);
                cursor = db.rawQuery(sql, null);
            }
            catch (Exception ignored) { }

            if (cursor == null)
            {
                // A closed database, a failed query or a missing row all give an empty list, never
                // null. Callers cannot tell these cases apart.
                return result;
            }
            try
            {
                if (cursor.moveToFirst())
                {
                    int ec = list.getEntityCount();
                    int columnCount = cursor.getColumnCount();
                    // the first four columns are not attribute values
                    int last = Math.min(ec, columnCount - 4);
                    for (int i = 0; i < last; i++)
                    {
                        String value;
                        // The cell is formatted by the attribute's style. Integers and check boxes
                        // are read as int. Doubles are rounded to that attribute's decimals.
                        // Everything else is read as the stored string.
                        switch (list.getEntity(i).getStyle())
                        {
                            case ENTITY_ATTRIBUTE_STYLE_INT32:
                            case ENTITY_ATTRIBUTE_STYLE_CHECK_BOX:
                                value = TextFormat.formatInt(cursor.getInt(i + 4));
                                break;

                            case ENTITY_ATTRIBUTE_STYLE_DOUBLE:
                                value = TextFormat.formatFixed(cursor.getDouble(i + 4),
                                        ((DoubleAttribute) list.getEntity(i)).getDecimals());
                                break;

                            default:
                                value = cursor.getString(i + 4);
                                break;
                        }
                        result.add(value);
                    }
                }
            }
            catch (Exception ignored) { }
            try
            {
                cursor.close();
            }
            catch (Exception ignored) { }
        }
        return result;
    }

    @Override
    public boolean addEntity(StyledEntityList list)
    {
        SQLiteDatabase db = ProjectDatabase.getInstance().getDatabase();
        if (db != null && db.isOpen())
        {
            String table = getDicTableName();
            if (!ProjectDatabase.getInstance().tableExists(table))
            {
                // The dictionary table is created on first use, and its creation SQL is also
                // written to the backup.
                String sql = TextFormat.format2(TableSql.createGisLayerTable, table);
                db.execSQL(sql);
                ProjectBackup.getInstance().writeStringRecord(BackupType.TYPE_BACKUP_EXEC_SQL, sql);
            }
            ContentValues cv = new ContentValues();
            cv.put("Name", list.getName());
            cv.put("Note", list.getDescription());
            cv.put("Style", list.getStyleBytes());
            cv.put("Label1", list.getPrimaryIndex());
            cv.put("Label2", list.getSecondaryIndex());
            cv.put("Description", list.encodeEntities());

            long ts = -1L;
            // When layerType is 0 this lookup is skipped, so every call inserts a new row.
            if (layerType != 0)
            {
                Cursor cursor = null;
                try
                {
                    String sql = TextFormat.format2("select * from %s where ID==%d;", getDicTableName(), list.getEntityId());
                    cursor = db.rawQuery(sql, null);
                }
                catch (Exception ignored) { }
                if (cursor != null)
                {
                    try
                    {
                        if (cursor.moveToFirst())
                        {
                            // Column 0 of the dictionary table holds the row ID. A found row
                            // switches the call from an insert to an update.
                            ts = cursor.getInt(0);
                        }
                        cursor.close();
                    }
                    catch (Exception ignored) { }
                }
            }

            GisLayerInsertBackup backup = new GisLayerInsertBackup();
            backup.name = table;
            backup.path = list.getName();
            backup.description = list.getName();
            backup.style = list.getStyleBytes();
            backup.minZoom = list.getPrimaryIndex();
            backup.maxZoom = list.getSecondaryIndex();
            backup.extraData = list.encodeEntities();
            // A new row's ID is written back into the list, so later table names built from
            // getEntityId() point at this layer's record table. The backup is saved only after the
            // insert, so it carries that ID.
            if (ts < 0)
            {
                ts = db.insert(TextFormat.format2("[%s]", table), null, cv);
                backup.recordId = ts;
                ProjectBackup.getInstance().saveRecord(backup);
                list.setEntityId(ts);
            }
            else
            {
                db.update(TextFormat.format2("[%s]", table), cv, "ID = ?", new String[]{TextFormat.formatLong(list.getEntityId())});
                // Each database change is mirrored by a backup record of the matching kind, so the
                // backup can replay the same history.
                ProjectBackup.getInstance().appendRecord(BackupType.TYPE_BACKUP_GIS_LAYER_UPDATE, backup.toBytes());
            }
            // The base entity and its DxfLayer are appended together. This keeps the index pairing
            // that findLayer depends on.
            super.addEntity(list);

            DxfLayer x = new DxfLayer();
            x.setTimestamp(ts);
            x.setName(list.getName());
            x.setStyle(list.getStyle());
            // A new layer starts with no items. Records are attached later through loadRecords or
            // saveFeature.
            entities2.add(x);
            return true;
        }
        return false;
    }

    /**
     * changed is threaded through every layer, so the result is true if it came in true or any
     * layer set it.
     */
    public boolean testBounds(double[] minX, double[] minY, double[] maxX, double[] maxY, boolean changed)
    {
        for (int i = 0; i < entities2.size(); i++)
        {
            changed = entities2.get(i).testBounds(minX, minY, maxX, maxY, changed);
        }
        return changed;
    }

    public int getLayerType()
    {
        return layerType;
    }

    public ElementGroup getShapeData()
    {
        return editFeature;
    }

    public boolean importShapefile(String shpFileName)
    {
        FileInputStream shpFileStream;
        try
        {
            shpFileStream =  new FileInputStream(shpFileName);
        }
        catch (FileNotFoundException e)
        {
            return false;
        }

        org.nocrala.tools.gis.data.esri.shapefile.ShapeFileReader shpReader = null;
        try
        {
            shpReader = new org.nocrala.tools.gis.data.esri.shapefile.ShapeFileReader(shpFileStream);
        }
        catch (org.nocrala.tools.gis.data.esri.shapefile.exception.InvalidShapeFileException | IOException e)
        {
            return false;
        }

        // strip the ".shp" extension
        String path = shpFileName.substring(0, shpFileName.length() - 4);

        CDbfReader dbfReader = new CDbfReader();
        if (!dbfReader.openFile(path + ".dbf"))
        {
            try
            {
                shpFileStream.close();
            }
            catch (IOException ignored) { }
            // Only the shp stream is open at this point, so only it is closed before failing.
            return false;
        }

        StyledEntityList list = new StyledEntityList();
        list.setName(path.substring(path.lastIndexOf('/') + 1));
        list.setPrimaryIndex(0);
        // One attribute per dbf field, in field order, so a field's index matches its later column
        // offset. Field type 1 becomes an integer, type 2 a double, and any other type text.
        for (int i = 0; i < dbfReader.getFieldCount(); i++)
        {
            String name = "";
            try
            {
                name = new String(dbfReader.getFieldName(i), SoftwareSettings.getInstance().getDefaultTextEncoding());
            }
            catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }
            AbstractAttribute attribute;
            switch (dbfReader.getFieldType(i))
            {
                case 1:
                    attribute = new IntAttribute();
                    break;

                case 2:
                    attribute = new DoubleAttribute();
                    break;

                default:
                    attribute = new TextEntity();
                    break;
            }
            attribute.setName(name);
            list.addEntity(attribute);
        }

        boolean result = false;

        ArrayList<String> values = new ArrayList<>();
        try
        {
            PointZShape point3;
            org.nocrala.tools.gis.data.esri.shapefile.shape.shapes.PointShape point2;
            org.nocrala.tools.gis.data.esri.shapefile.shape.shapes.PolylineZShape line3;
            org.nocrala.tools.gis.data.esri.shapefile.shape.shapes.PolylineShape line2;
            org.nocrala.tools.gis.data.esri.shapefile.shape.shapes.PolygonZShape polygon3;
            PolygonShape polygon2;
            org.nocrala.tools.gis.data.esri.shapefile.shape.AbstractShape record;
            // The loop stops when shpReader.getNextShape() returns null. ri counts shape records and is used
            // as the dbf row, so shp and dbf rows pair by position.
            for (int ri = 0; (record = shpReader.getNextShape()) != null; ri++)
            {
                values.clear();
                String encoding = SoftwareSettings.getInstance().getDefaultTextEncoding();
                for (int fi = 0; fi < dbfReader.getFieldCount(); fi++)
                {
                    String value = "";
                    try
                    {
                        value = new String(dbfReader.getAttributeString(ri, fi), encoding);
                    }
                    catch (UnsupportedEncodingException e)
                    {
                        value = "";
                    }
                    values.add(value);
                }

                // the first record decides the layer's entity type
                if (!result)
                {
                    switch (record.getShapeType())
                    {
                        case POINT:
                        case POINT_Z:
                            list.setStyleType(EntityType.ENTITY_TYPE_POINT);
                            break;

                        case POLYLINE:
                        case POLYLINE_Z:
                            list.setStyleType(EntityType.ENTITY_TYPE_POLYLINE);
                            break;

                        case POLYGON:
                        case POLYGON_Z:
                            list.setStyleType(EntityType.ENTITY_TYPE_POLYGON);
                            break;
                    }
                    // addEntity must run before any saveFeature so the layer has an ID and a
                    // DxfLayer to receive features.
                    addEntity(list);
                    result = true;
                }

                switch (record.getShapeType())
                {
                    case POINT:
                        point2 = (org.nocrala.tools.gis.data.esri.shapefile.shape.shapes.PointShape) record;
                        ElementGroup feature = new PointElement();
                        PointIdEntity e = new PointIdEntity();
                        // Coordinates are assigned as east from b() and north from a() or c(). The
                        // same assignment is used in every branch.
                        e.east = point2.getY();
                        e.north = point2.getX();
                        feature.addElement(e);
                        feature.refreshBounds();
                        saveFeature(list, feature, values);
                        break;

                    case POINT_Z:
                        point3 = (PointZShape) record;
                        ElementGroup feature3 = new PointElement();
                        PointIdEntity e3 = new PointIdEntity();
                        e3.east = point3.getY();
                        e3.north = point3.getX();
                        e3.height = point3.getZ();
                        feature3.addElement(e3);
                        feature3.refreshBounds();
                        saveFeature(list, feature3, values);
                        break;

                    // Each part of a multi-part line is saved as its own feature, and every part
                    // repeats the same attribute values.
                    case POLYLINE:
                        line2 = (org.nocrala.tools.gis.data.esri.shapefile.shape.shapes.PolylineShape) record;
                        for (int i = 0; i < line2.getNumberOfParts(); i++)
                        {
                            org.nocrala.tools.gis.data.esri.shapefile.shape.PointData[] pts2 = line2.getPointsOfPart(i);
                            ElementGroup feature2 = new PolylineElement();
                            for (int j = 0; j < pts2.length; j++)
                            {
                                org.nocrala.tools.gis.data.esri.shapefile.shape.PointData point = pts2[j];
                                PointIdEntity vertex = new PointIdEntity();
                                vertex.east = point.getY();
                                vertex.north = point.getX();
                                feature2.addElement(vertex);
                            }
                            feature2.refreshBounds();
                            saveFeature(list, feature2, values);
                        }
                        break;

                    case POLYLINE_Z:
                        line3 = (org.nocrala.tools.gis.data.esri.shapefile.shape.shapes.PolylineZShape) record;
                        for (int i = 0; i < line3.getNumberOfParts(); i++)
                        {
                            org.nocrala.tools.gis.data.esri.shapefile.shape.PointData[] pts3 = line3.getPointsOfPart(i);
                            double[] hs3 = line3.getZOfPart(i);
                            ElementGroup lineFeature3 = new PolylineElement();
                            for (int j = 0; j < pts3.length; j++)
                            {
                                org.nocrala.tools.gis.data.esri.shapefile.shape.PointData point = pts3[j];
                                PointIdEntity vertex = new PointIdEntity();
                                vertex.east = point.getY();
                                vertex.north = point.getX();
                                // A height is set only where the height array covers this vertex.
                                // Otherwise the vertex keeps its default height.
                                if (hs3 != null && j < hs3.length)
                                {
                                    vertex.height = hs3[j];
                                }
                                lineFeature3.addElement(vertex);
                            }
                            lineFeature3.refreshBounds();
                            saveFeature(list, lineFeature3, values);
                        }
                        break;

                    // All rings are walked, but only vertices of ring 0 are added to the feature.
                    case POLYGON:
                        polygon2 = (PolygonShape) record;
                        ElementGroup feature4 = new PolylineElement();
                        for (int i = 0; i < polygon2.getNumberOfParts(); i++)
                        {
                            org.nocrala.tools.gis.data.esri.shapefile.shape.PointData[] pts2 = polygon2.getPointsOfPart(i);
                            for (int j = 0; j < pts2.length; j++)
                            {
                                org.nocrala.tools.gis.data.esri.shapefile.shape.PointData point = pts2[j];
                                PointIdEntity vertex = new PointIdEntity();
                                vertex.east = point.getY();
                                vertex.north = point.getX();
                                // only the outer ring is kept
                                if (i == 0)
                                {
                                    feature4.addElement(vertex);
                                }
                            }
                        }
                        feature4.refreshBounds();
                        saveFeature(list, feature4, values);
                        break;

                    case POLYGON_Z:
                        ElementGroup feature5 = new PolylineElement();
                        polygon3 = (org.nocrala.tools.gis.data.esri.shapefile.shape.shapes.PolygonZShape) record;
                        for (int i = 0; i < polygon3.getNumberOfParts(); i++)
                        {
                            org.nocrala.tools.gis.data.esri.shapefile.shape.PointData[] pts3 = polygon3.getPointsOfPart(i);
                            double[] hs3 = polygon3.getZOfPart(i);
                            for (int j = 0; j < pts3.length; j++)
                            {
                                org.nocrala.tools.gis.data.esri.shapefile.shape.PointData point = pts3[j];
                                PointIdEntity vertex = new PointIdEntity();
                                vertex.east = point.getY();
                                vertex.north = point.getX();
                                if (hs3 != null && j < hs3.length)
                                {
                                    vertex.height = hs3[j];
                                }
                                if (i == 0)
                                {
                                    feature5.addElement(vertex);
                                }
                            }
                        }
                        feature5.refreshBounds();
                        saveFeature(list, feature5, values);
                        break;
                }
            }
        }
        catch (IOException | org.nocrala.tools.gis.data.esri.shapefile.exception.InvalidShapeFileException ignored)
        {
        }

        // Both readers are closed on every path that gets past opening the dbf.
        dbfReader.close();

        try
        {
            shpFileStream.close();
        }
        catch (IOException ignored)
        {
        }

        return result;
    }

    /**
     * Returns -1 when the database is not open. Otherwise it returns the value from
     * SQLiteDatabase.insert, which is also -1 if the insert fails. That value is stored in the
     * backup record as well.
     */
    public long savePoint(StaticSurveyRecord record, PointType type)
    {
        SQLiteDatabase db = ProjectDatabase.getInstance().getDatabase();
        if (db == null || !db.isOpen())
        {
            return -1;
        }

        // The point table is created on first use, and its creation SQL is written to the backup.
        String table = getBackupTableName();
        if (!ProjectDatabase.getInstance().tableExists(table))
        {
            String sql = TextFormat.format2(TableSql.createGisPointTable, table);
            db.execSQL(sql);
            ProjectBackup.getInstance().writeStringRecord(BackupType.TYPE_BACKUP_EXEC_SQL, sql);
        }
        GisCoordinateBackup backup = new GisCoordinateBackup();
        backup.pointName = table;
        backup.pointType = type;
        backup.data = record.toBytes();

        ContentValues values = new ContentValues();
        values.put("PointData", backup.data);
        values.put("PointType", type.getCode());
        long ts = db.insert(TextFormat.format2("[%s]", table), null, values);
        backup.recordId = ts;
        ProjectBackup.getInstance().saveRecord(backup);
        return ts;
    }

    /**
     * Same steps as savePoint, but the data comes from a SurveyRecordPoint.
     */
    public long savePointFromRecord(SurveyRecordPoint record, PointType type)
    {
        SQLiteDatabase db = ProjectDatabase.getInstance().getDatabase();
        if (db == null || !db.isOpen())
        {
            return -1;
        }

        String table = getBackupTableName();
        if (!ProjectDatabase.getInstance().tableExists(table))
        {
            String sql = TextFormat.format2(TableSql.createGisPointTable, table);
            db.execSQL(sql);
            ProjectBackup.getInstance().writeStringRecord(BackupType.TYPE_BACKUP_EXEC_SQL, sql);
        }
        GisCoordinateBackup backup = new GisCoordinateBackup();
        backup.pointName = table;
        backup.pointType = type;
        backup.data = record.toBytes();

        ContentValues values = new ContentValues();
        values.put("PointData", backup.data);
        values.put("PointType", type.getCode());
        long ts = db.insert(TextFormat.format2("[%s]", table), null, values);
        backup.recordId = ts;
        ProjectBackup.getInstance().saveRecord(backup);
        return ts;
    }

    /**
     * Counts as pending when a cached shape exists or the edit feature has at least one element.
     */
    public boolean hasPendingShape()
    {
        return cachedShape != null || hasShapeData();
    }

    public boolean isShapeReady()
    {
        return editFeature != null && editFeature.hasData();
    }

    public boolean hasShapeData()
    {
        if (editFeature == null)
        {
            return false;
        }
        return editFeature.getElementCount3() > 0;
    }

    public boolean isTableAbsent(StyledEntityList list)
    {
        String table = TextFormat.format2("%s_%d", getEntityTableName(), list.getEntityId());
        return !ProjectDatabase.getInstance().tableExists(table);
    }

    /**
     * Also returns true when there are no layers at all.
     */
    public boolean allRecordsEmpty()
    {
        for (int i = 0; i < entities2.size(); i++)
        {
            if (entities2.get(i).getItemCount() > 0)
            {
                return false;
            }
        }
        return true;
    }

    public boolean isShapeLoaded()
    {
        return editFeature != null;
    }

    public void loadRecords()
    {
        // The flag is set before the database check. Loading runs at most once per object, even if
        // the database was closed on the first call.
        if (hasChanged)
        {
            return;
        }
        hasChanged = true;

        SQLiteDatabase db = ProjectDatabase.getInstance().getDatabase();
        if (db == null || !db.isOpen())
        {
            return;
        }

        // Types 1 and 2 fill the layers from feature templates, with the code offset by 128. Type
        // 16 copies the current custom function store. Every other type reads the dictionary
        // table.
        if (layerType == 1 || layerType == 2)
        {
            FeatureTemplate.populateTemplates(layerType + 128, this);
        }
        else if (layerType == 16)
        {
            FeatureLibrary cfs = CustomFunctionStore.getInstance().getCurrent();
            if (cfs != null)
            {
                for (int i = 0; i < cfs.getEntityCount(); i++)
                {
                    // These go through this class's addEntity, which also writes them to the
                    // dictionary table.
                    addEntity(cfs.getEntity(i));
                }
            }
        }
        else
        {
            Cursor cursor = null;
            try
            {
                String sql = TextFormat.format2("select * from [%s];", getDicTableName());
                cursor = db.rawQuery(sql, null);
            }
            catch (Exception e)
            {
            }
            if (cursor != null)
            {
                for (boolean next = cursor.moveToFirst(); next; next = cursor.moveToNext())
                {
                    StyledEntityList list = new StyledEntityList();
                    // Dictionary columns in order: ID, name, note, style blob, primary index,
                    // secondary index, encoded attributes.
                    list.setEntityId(cursor.getInt(0));
                    list.setName(cursor.getString(1));
                    list.setDescription(cursor.getString(2));
                    list.decodeStyle(cursor.getBlob(3));
                    list.setPrimaryIndex(cursor.getInt(4));
                    list.setSecondaryIndex(cursor.getInt(5));
                    list.decodeEntities(cursor.getBlob(6));

                    // The base addEntity is called here because the rows already exist, so nothing
                    // is written back.
                    super.addEntity(list);
                }
                cursor.close();
            }
        }

        // Records load for every layer, whichever source filled the list. A DxfLayer is created
        // only when none is paired yet.
        for (int i = 0; i < entities.size(); i++)
        {
            StyledEntityList list = entities.get(i);
            String table = TextFormat.format2("%s_%d", getEntityTableName(), list.getEntityId());

            DxfLayer x = findLayer(list);
            if (x == null)
            {
                x = new DxfLayer();
                x.setTimestamp(list.getEntityId());
                x.setName(list.getName());
                x.setStyle(list.getStyle());
                entities2.add(x);
            }

            try
            {
                String sql = TextFormat.format2("select * from [%s];", table);
                Cursor cursor = db.rawQuery(sql, null);
                if (cursor != null)
                {
                    for (boolean next = cursor.moveToFirst(); next; next = cursor.moveToNext())
                    {
                        ElementGroup feature = null;
                        switch (list.getStyleType())
                        {
                            case ENTITY_TYPE_POINT:
                                feature = new PointElement();
                                break;

                            case ENTITY_TYPE_POLYLINE:
                                feature = new PolylineElement();
                                break;

                            case ENTITY_TYPE_POLYGON:
                                feature = new PolygonEntity();
                                break;
                            default:
                                feature = null;
                                break;
                        }
                        // Record columns: 0 is the handle, 2 is the bounds blob, 3 is the elements
                        // blob, and 4 onward are attribute labels in attribute order.
                        feature.setHandle(cursor.getInt(0));
                        feature.decodeBounds(cursor.getBlob(2));
                        feature.decodeElements(cursor.getBlob(3));

                        ArrayList<String> labels = new ArrayList<>();
                        for (int j = 0; j < list.getEntityCount(); j++)
                        {
                            labels.add(cursor.getString(j + 4));
                        }
                        feature.setLabels(labels);
                        // The name and description label indexes come from the layer's primary and
                        // secondary indexes.
                        feature.setNameIndex(list.getPrimaryIndex());
                        feature.setDescIndex(list.getSecondaryIndex());
                        x.addItem(feature);
                    }
                    cursor.close();
                }
            }
            catch (Exception e)
            {
            }
        }
    }

    private int                selectedIndex  = -1;

    public int getCurrentIndex()
    {
        return selectedIndex;
    }

    private ArrayList<Long> exportedIds = new ArrayList<>();

    public ArrayList<Long> getIds()
    {
        return exportedIds;
    }

    private Paint  paint           = null;

    EntityRef                callback    = null;
    private ArrayList<String> fieldNames  = new ArrayList<>();
    private ElementGroup                editFeature             = null;
    private ElementGroup                cachedShape             = null;
    private StyledEntityList currentEntity           = null;

    @Override
    public void clear()
    {
        // Record tables are dropped before the dictionary table, while their names can still be
        // built from the layer IDs. Each drop is written to the backup.
        for (int i = 0; i < super.getEntityCount(); i++)
        {
            StyledEntityList list = super.getEntity(i);
            String name = TextFormat.format2("%s_%d", getEntityTableName(), list.getEntityId());
            ProjectDatabase.getInstance().dropTable(name);
            ProjectBackup.getInstance().writeStringRecord(BackupType.TYPE_BACKUP_DROP_TABLE, name);
        }

        String name = getDicTableName();
        ProjectDatabase.getInstance().dropTable(name);
        ProjectBackup.getInstance().writeStringRecord(BackupType.TYPE_BACKUP_DROP_TABLE, name);

        callback     		= null;
        currentEntity     	= null;
        editFeature         = null;
        cachedShape         = null;

        // entities2 is cleared along with the base list so the two lists stay paired by index.
        entities2.clear();
        super.clear();
    }

    private static EntityLayer  instance                = null;
}
