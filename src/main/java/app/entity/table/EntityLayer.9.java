package app.entity.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.GeoMath;
import com.melvilor.base.PointType;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.device.location.SurveyLocationTracker;
import com.melvilor.nmeaparse.FixType;
import com.melvilor.nmeaparse.tagDateTime;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.backup.BackupType;
import com.melvilor.project.backup.GisCoordinateBackup;
import com.melvilor.project.backup.GisEntityInsertBackup;
import com.melvilor.project.backup.ProjectBackup;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.WorkModeManager;
import com.melvilor.survey.function.SurveyMenuHelper;
import com.melvilor.survey.record.StaticSurveyRecord;
import com.melvilor.survey.record.SurveyRecordPoint;
import java.util.ArrayList;
import java.util.List;

import app.device.control.NetworkEventDispatcher;
import app.cad.element.CadEntity;
import app.cad.element.EntityRef;
import app.cad.element.EntityType;
import app.cad.element.GraphicElement;
import app.cad.element.Point3D;
import app.cad.element.PointIdEntity;
import app.cad.tools.ToolManager;
import app.survey.model2.AbstractAttribute;
import app.survey.model2.DefaultValueType;
import app.survey.model2.DictionaryFile;
import app.survey.model2.DoubleAttribute;
import app.cad.entity.model.EntityStyleType;
import app.survey.model2.IntAttribute;
import app.survey.model2.StyledEntityList;
import app.survey.model2.TextEntity;
import app.cad.polyline.DxfLayer;
import app.cad.polyline.ElementGroup;
import app.cad.polyline.PointElement;
import app.cad.polyline.PolygonEntity;
import app.cad.polyline.PolylineElement;
import app.map.view.MapViewport;

public class EntityLayer extends DictionaryFile {
    private boolean hasChanged = false;
    private int selectedIndex = -1;

    private ArrayList<Long> exportedIds = new ArrayList<>();
    private Paint fillPaint = null;
    private Paint paint = null;
    private StyledEntityList currentEntity = null;

    EntityRef callback = null;

    private ArrayList<String> fieldNames = new ArrayList<>();
    private ElementGroup editFeature = null;
    private ElementGroup cachedShape = null;
    private List<DxfLayer> entities2 = new ArrayList<>();


    /**
     * Starts a new, empty feature for the selected layer, using its geometry type, and builds one
     * label per attribute from each attribute's default rule. Does nothing when no layer is
     * selected.
     */
    public void prepareFeatureLabels() {
        if (currentEntity == null) {
            return;
        }

        // Editing state is cleared first, so a new feature never inherits a selection or source
        // shape from an earlier edit.
        clearEditing();

        EntityStyleType entityType = getCurrentLayer().getStyleType();
        switch (entityType) {
            case ENTITY_TYPE_POLYLINE:
                editFeature = new PolylineElement();
                break;
            case ENTITY_TYPE_POLYGON:
                editFeature = new PolygonEntity();
                break;
            default:
                editFeature = new PointElement();
                break;
        }

        fieldNames.clear();

        DxfLayer entity = getLayerFor(currentEntity);
        ArrayList<String> lastEntityFields = null;
        // Last-value defaults are read from the newest feature in the layer, which is its final
        // item. The row is loaded at most once, even if several attributes use last-value
        // defaults.
        if (entity != null && entity.getItemCount() > 0) {
            for (int i = 0; i < currentEntity.getEntityCount(); i++) {
                if (currentEntity.getEntity(i).getDefaultType() == DefaultValueType.DEFAULT_TYPE_LAST) {
                    ElementGroup gisEntity = entity.getItem(entity.getItemCount() - 1);
                    lastEntityFields = loadRowValues(currentEntity, gisEntity.getHandle());
                    break;
                }
            }
        }

        for (int i = 0; i < currentEntity.getEntityCount(); i++) {
            AbstractAttribute field = currentEntity.getEntity(i);

            String label = "";
            if (field.getDefaultType() == DefaultValueType.DEFAULT_TYPE_ENTER) {
                label = field.getDisplayText();
            } else if (field.getDefaultType() == DefaultValueType.DEFAULT_TYPE_LAST) {
                // If there is no previous feature, or it has fewer stored values, the attribute
                // starts from an empty string.
                String value1 = (lastEntityFields != null && i < lastEntityFields.size()) ? lastEntityFields.get(i) : "";
                switch (field.getStyle()) {
                    case ENTITY_ATTRIBUTE_STYLE_INT32:
                        IntAttribute nodeField = (IntAttribute) field;
                        // A nonzero offset steps the previous value. For example, a last value of
                        // 7 with offset 2 gives the label 9.
                        if (nodeField.getOffset() != 0) {
                            value1 = TextFormat.formatInt(GeoMath.parseInt(value1) + nodeField.getOffset());
                        }
                        label = value1;
                        break;
                    case ENTITY_ATTRIBUTE_STYLE_DOUBLE:
                        DoubleAttribute nodeField1 = (DoubleAttribute) field;
                        // Offsets whose magnitude is at most 0.0001 count as zero, so the previous
                        // value is shown unchanged.
                        if (Math.abs(nodeField1.getOffset()) > 0.0001) {
                            value1 = TextFormat.formatFixed(GeoMath.parseDouble(value1) + nodeField1.getOffset(), nodeField1.getDecimals());
                        }
                        label = value1;
                        break;
                    case ENTITY_ATTRIBUTE_STYLE_TEXT:
                        TextEntity nodeField2 = (TextEntity) field;
                        // Serial stepping is skipped when there is no previous text, so the empty
                        // case falls back to the display text below.
                        if (nodeField2.getOffset() != 0 && !value1.isEmpty()) {
                            value1 = TextFormat.nextSerial(value1, nodeField2.getOffset());
                        }
                        label = value1;
                        break;
                    case ENTITY_ATTRIBUTE_STYLE_FILE:
                        // file attributes fall back to the display text below
                        break;
                    default:
                        label = value1;
                        break;
                }

                // Any last-value label that turned out empty shows the attribute's display text
                // instead.
                if (label.isEmpty()) {
                    label = field.getDisplayText();
                }
            }

            fieldNames.add(label);
        }

        if (currentEntity != null && editFeature != null) {
            editFeature.setLabels(lastEntityFields);
            editFeature.setNameIndex(currentEntity.getPrimaryIndex());
            editFeature.setDescIndex(currentEntity.getSecondaryIndex());
        }
    }

    public void drawOverlay(Canvas canvas, MapViewport viewport, float scale) {
        double[] rect = viewport.rectToCoordBounds(canvas.getClipBounds());
        for (int i = 0; i < entities2.size(); i++) {
            entities2.get(i).drawOn(canvas, viewport, scale, rect);
        }

        // The feature being edited is drawn only while no map tool is active.
        if (editFeature != null && !ToolManager.getInstance().hasTool()) {
            if (fillPaint == null) {
                this.fillPaint = new Paint();
                this.fillPaint.setColor(Color.RED);
                this.fillPaint.setAntiAlias(false);
                this.fillPaint.setStyle(Paint.Style.STROKE);
                this.fillPaint.setTextSize(12.0f * scale);
                this.fillPaint.setStrokeWidth(AppUtils.dpToPx(2));
            }

            Point3D pointMove = null;
            // A rubber-band vertex at the current position is shown only for line and polygon
            // features, and only while surveying in polyline or polygon mode. Without a valid
            // position, no vertex is shown.
            if (editFeature.getEntityType() != EntityType.ENTITY_TYPE_SHP_POINT &&
                (WorkModeManager.getInstance().getWorkMode() == WorkMode2.WORK_MODE_SURVEY_POLYLINE ||
                    WorkModeManager.getInstance().getWorkMode() == WorkMode2.WORK_MODE_SURVEY_POLYGON)) {
                tagNEhCoord pointCurrent = null;
                // With the survey menu helper enabled, the tracker's coordinate is used. Otherwise
                // the live receiver fix is used, but only when it is available and not invalid.
                if (SurveyMenuHelper.getInstance().isEnabled()) {
                    pointCurrent = SurveyLocationTracker.getInstance().getCoord();
                } else {
                    if (!LocationManager2.getInstance().isPositionAvailable() || (LocationManager2.getInstance().getFixType() == FixType.FIX_TYPE_INVALID)) {
                        pointCurrent = null;
                    } else {
                        pointCurrent = LocationManager2.getInstance().getCoordinate();
                    }
                }

                if (pointCurrent != null) {
                    pointMove = new Point3D();
                    pointMove.east = pointCurrent.getNorth();
                    pointMove.north = pointCurrent.getEast();
                    pointMove.height = pointCurrent.getHeight();
                }
            }

            editFeature.drawVertices(canvas, viewport, fillPaint, pointMove);
            editFeature.drawLabels(canvas, viewport, fillPaint);

            double distance = 0.0;
            if (editFeature.getEntityType() == EntityType.ENTITY_TYPE_SHP_POLYLINE) {
                distance = editFeature.getOffsetAt(pointMove);
            }

            if (distance > 0.0001) {
                Paint paintFill = new Paint();
                paintFill.setColor(viewport.getScreenHeight());
                paintFill.setTextSize((int) (14.0f * scale));
                paintFill.setTextAlign(Paint.Align.CENTER);

                UnitType unitTypeLength = ProjectManager.getInstance().getLengthUnit();
                canvas.drawText(TextFormat.format2("%s:%s%s", AppUtils.getStringRes(R.string.string_length), TextFormat.formatDefault(unitTypeLength.convertFromMeters(distance)), unitTypeLength.getSymbol()), canvas.getWidth() / 2, 0.0f + paintFill.getTextSize(), paintFill);
            }
        }

        // The selected entity is outlined in blue, and its center is marked in red.
        if (callback != null && callback.entity != null) {
            if (paint == null) {
                paint = new Paint();
                paint.setStyle(Paint.Style.STROKE);
                paint.setAntiAlias(false);
                paint.setStrokeWidth(AppUtils.dpToPx(2));
                paint.setTextSize(scale * 8.0f);
            }

            paint.setColor(Color.BLUE);
            callback.entity.draw3(canvas, viewport, paint);

            Point3D ptCenter = callback.entity.getCenter();
            if (ptCenter != null) {
                paint.setColor(Color.RED);

                float[] screenX = new float[1];
                float[] screenY = new float[1];
                viewport.coordToScreenArrays(ptCenter.east, ptCenter.north, screenX, screenY);

                // The cross marker at the selected entity's center has arms 1/120 of the canvas
                // width long, so it scales with the screen and not with the map.
                float dx = canvas.getWidth() / 120;
                canvas.drawLine(screenX[0], screenY[0] - dx, screenX[0], screenY[0] + dx, paint);
                canvas.drawLine(screenX[0] - dx, screenY[0], screenX[0] + dx, screenY[0], paint);
            }
        }
    }

    @Override
    public boolean removeEntity(StyledEntityList entity) {
        if (entity == null || entity.getEntityId() < 0) {
            return false;
        }

        SQLiteDatabase db = ProjectDatabase.getInstance().getDatabase();
        if (db == null || !db.isOpen()) {
            return false;
        }

        // The layer must be looked up before its table is dropped and the entity is removed,
        // because the lookup goes through the entity.
        DxfLayer childEntity = getLayerFor(entity);

        // The feature table is dropped before the dictionary entry is removed. If removing the
        // entry fails, the table is still gone.
        dropTable(entity);

        if (!super.removeEntity(entity)) {
            return false;
        }

        if (entity == currentEntity) {
            currentEntity = null;
        }

        if (callback != null && callback.element == childEntity) {
            callback = null;
        }

        entities2.remove(childEntity);

        // The dictionary row is deleted only after the in-memory entry is removed successfully,
        // and the same SQL text is logged so the backup can replay it.
        String sql = TextFormat.format2("DELETE FROM [%s] WHERE ID=%d", getDicTableName(), entity.getEntityId());
        db.execSQL(sql);

        ProjectBackup.getInstance().writeStringRecord(BackupType.TYPE_BACKUP_EXEC_SQL, sql);

        return true;
    }

    /**
     * Looks up a survey record by id and returns it as a TPS or GNSS record, depending on its
     * stored point type. Returns null for a negative id, a failed query or any other point type.
     */
    public Object findRecord(long code) {
        Cursor cursor = null;
        if (code >= 0) {
            try {
                cursor = ProjectDatabase.getInstance().getDatabase().rawQuery(TextFormat.format2("select * from [%s] where ID==%d;", getBackupTableName(), code), null);
                cursor.moveToFirst();
            } catch (Exception exception) {
                cursor = null;
            }
        }

        if (cursor != null) {
            PointType type = PointType.fromCode(cursor.getInt(2));
            if (type.isTps()) {
                SurveyRecordPoint surveyRecordPoint = new SurveyRecordPoint();
                surveyRecordPoint.fromBytes(cursor.getBlob(1));
                return surveyRecordPoint;
            } else if (type.isSurvey()) {
                StaticSurveyRecord surveyRecord = new StaticSurveyRecord();
                surveyRecord.fromBytes(cursor.getBlob(1));
                return surveyRecord;
            }
        }

        return null;
    }

    /**
     * Recomputes every feature vertex that is linked to a survey record from that record's
     * geodetic coordinate, using the current coordinate system. The refreshed record is written
     * back to the record table and the backup log, and each changed feature's geometry is saved
     * again. Does nothing if the database is closed or there are no features.
     */
    public void updateCoordinates() {
        SQLiteDatabase db = ProjectDatabase.getInstance().getDatabase();
        if (db == null || !db.isOpen()) {
            return;
        }

        int count = 0;
        for (int j = 0; j < entities2.size(); j++) {
            count += entities2.get(j).getItemCount();
        }

        if (count <= 0) {
            return;
        }

        int index = 0;

        for (int j = 0; j < entities2.size(); j++) {
            DxfLayer entity = entities2.get(j);
            for (int i = 0; i < entity.getItemCount(); i++) {
                index++;

                // Progress is a percentage of all features across every layer. For example, with 4
                // features in total, the third one posts 3 * 100 / 4 = 75. The count check above
                // guarantees this never divides by zero.
                NetworkEventDispatcher.postPosition(index * 100 / count);

                ElementGroup element = entity.getItem(i);

                boolean isAnyModified = false;
                for (int k = 0; k < element.getElementCount3(); k++) {
                    PointIdEntity point3D = element.getElement(k);
                    // Vertices with a negative index are not linked to a survey record, so they
                    // keep their current coordinates.
                    if (point3D.index < 0) {
                        continue;
                    }

                    Cursor cursor = null;
                    try {
                        cursor = db.rawQuery(TextFormat.format2("select * from [%s] where ID==%d;", getBackupTableName(), point3D.index), null);
                    } catch (Exception exception) {
                    }

                    if (cursor != null && cursor.moveToFirst()) {
                        StaticSurveyRecord surveyRecord = new StaticSurveyRecord();
                        surveyRecord.fromBytes(cursor.getBlob(1));

                        tagDateTime time = surveyRecord.getRecordTime();

                        tagNEhCoord pointCoord = new tagNEhCoord();
                        CoordSystemSetting.getInstance().convertBlhToNeh(surveyRecord.getBlhCoord(), pointCoord, time.getYear(), time.getMonth(), time.getDay());

                        // The record's stored offset is added after conversion, so an offset point
                        // keeps the same displacement from its recomputed base position.
                        pointCoord.setNorth(pointCoord.getNorth() + surveyRecord.offsetCoord.getNorth());
                        pointCoord.setEast(pointCoord.getEast() + surveyRecord.offsetCoord.getEast());
                        pointCoord.setHeight(pointCoord.getHeight() + surveyRecord.offsetCoord.getHeight());

                        surveyRecord.setNehCoord(pointCoord);

                        String backupTableName = getBackupTableName();

                        GisCoordinateBackup gisCoordinateBackup = new GisCoordinateBackup();
                        gisCoordinateBackup.recordId = point3D.index;
                        gisCoordinateBackup.pointName = backupTableName;
                        // Only tables with more than two columns carry a PointType column; older
                        // layouts are updated without it.
                        if (cursor.getColumnCount() > 2) {
                            gisCoordinateBackup.pointType = PointType.fromCode(cursor.getInt(2));
                        }
                        gisCoordinateBackup.data = surveyRecord.toBytes();
                        // The backup entry is written before the database row is updated, and it
                        // carries the same bytes that go into PointData, so replaying the backup
                        // rebuilds the same row.
                        ProjectBackup.getInstance().appendRecord(BackupType.TYPE_BACKUP_GIS_COORDINATE_UPDATE, gisCoordinateBackup.toBytes());

                        ContentValues values = new ContentValues();
                        values.put("PointData", gisCoordinateBackup.data);

                        if (cursor.getColumnCount() > 2) {
                            values.put("PointType", gisCoordinateBackup.pointType.getCode());
                        }

                        db.update(TextFormat.format2("[%s]", backupTableName), values, "ID = ?", new String[]{TextFormat.formatInt(point3D.index)});

                        point3D.east = pointCoord.getNorth();
                        point3D.north = pointCoord.getEast();
                        point3D.height = pointCoord.getHeight();

                        isAnyModified = true;
                    }

                    if (cursor != null) {
                        cursor.close();
                    }
                }

                // The feature's bounds and coordinate blobs are rewritten only when at least one
                // of its vertices was refreshed, so unlinked features cost no database writes.
                if (isAnyModified) {
                    element.refreshBounds();

                    String tableGis = TextFormat.format2("%s_%d", getEntityTableName(), entities.get(j).getEntityId());
                    ContentValues values = new ContentValues();

                    values.put("Boundary", element.encodeBounds());
                    values.put("Coordinates", element.encodeElements());
                    db.update(TextFormat.format2("[%s]", tableGis), values, "ID = ?", new String[]{TextFormat.formatLong(element.getHandle())});
                }
            }
        }
    }

    /**
     * Drops a layer's feature table and empties its in-memory items. Returns false only when the
     * entity has no layer. Editing state and the hit selection are cleared if they point into this
     * layer.
     */
    public boolean dropTable(StyledEntityList entity) {
        DxfLayer entityLayer = getLayerFor(entity);
        if (entityLayer == null) {
            return false;
        }

        if (entity == currentEntity) {
            clearEditing();
        }

        if (callback != null && callback.element == entityLayer) {
            callback = null;
        }

        entityLayer.clearItems();

        String tableGisName = TextFormat.format2("%s_%d", getEntityTableName(), entity.getEntityId());
        ProjectDatabase.getInstance().dropTable(tableGisName);

        ProjectBackup.getInstance().writeStringRecord(BackupType.TYPE_BACKUP_DROP_TABLE, tableGisName);
        return true;
    }

    public void removeFeature(StyledEntityList entity, ElementGroup feature) {
        SQLiteDatabase db = ProjectDatabase.getInstance().getDatabase();
        if (db == null || !db.isOpen()) {
            return;
        }

        // Removing the feature that is being edited also clears the layer selection, so no edit
        // continues on a deleted shape.
        if (feature == editFeature) {
            currentEntity = null;
            clearEditing();
        }

        DxfLayer shapeLayer = getLayerFor(entity);

        if (entity == null || shapeLayer == null) {
            return;
        }

        shapeLayer.removeItem(feature);

        if (callback != null && callback.element == shapeLayer && callback.entity == feature) {
            callback = null;
        }

        String tableName = TextFormat.format2("%s_%d", getEntityTableName(), entity.getEntityId());
        int numberRemaining = shapeLayer.getItemCount();
        // When the last feature is removed, both the layer table and the record table are dropped
        // instead of deleting a single row. Each drop is logged to the backup.
        if (numberRemaining <= 0) {
            ProjectDatabase.getInstance().dropTable(tableName);
            ProjectDatabase.getInstance().dropTable(getBackupTableName());

            ProjectBackup.getInstance().writeStringRecord(BackupType.TYPE_BACKUP_DROP_TABLE, tableName);

            ProjectBackup.getInstance().writeStringRecord(BackupType.TYPE_BACKUP_DROP_TABLE, getBackupTableName());
        } else {
            String sql = TextFormat.format2("DELETE FROM [%s] WHERE ID= %d", tableName, feature.getHandle());
            db.execSQL(sql);

            ProjectBackup.getInstance().writeStringRecord(BackupType.TYPE_BACKUP_EXEC_SQL, sql);
        }
    }

    /**
     * Adds a vertex to the feature being edited. Returns false when nothing is being edited or the
     * feature rejects the point.
     */
    public boolean isHitBy(PointIdEntity point3D) {
        if (editFeature == null) {
            return false;
        }

        if (!editFeature.addElement(point3D)) {
            return false;
        }

        return true;
    }

    /**
     * Stores a feature and its attribute values in the layer's own table, creating the table if
     * needed, and records the change in the project backup. Features with no data are ignored.
     */
    public void saveFeature(StyledEntityList entity, ElementGroup feature, List<String> fieldValues) {
        if (entity == null || feature == null) {
            return;
        }

        if (!feature.hasData()) {
            return;
        }

        if (fieldValues != null) {
            feature.setLabels(fieldValues);
            feature.setNameIndex(entity.getPrimaryIndex());
            feature.setDescIndex(entity.getSecondaryIndex());
        }

        SQLiteDatabase db = ProjectDatabase.getInstance().getDatabase();
        if (db == null || !db.isOpen()) {
            return;
        }

        String tableName = TextFormat.format2("%s_%d", getEntityTableName(), entity.getEntityId());
        // The per-layer feature table is created lazily on the first save. Its attribute columns
        // follow the layer's attribute order, so Field_i always matches attribute i.
        if (!ProjectDatabase.getInstance().tableExists(tableName)) {
            StringBuilder sqlBuilder = new StringBuilder();
            for (int i = 0; i < entity.getEntityCount(); i++) {
                sqlBuilder.append(", ");
                switch (entity.getEntity(i).getStyle()) {
                    case ENTITY_ATTRIBUTE_STYLE_INT32:
                    case ENTITY_ATTRIBUTE_STYLE_CHECK_BOX:
                        sqlBuilder.append(TextFormat.format2("[Field_%d] int", i));
                        break;
                    case ENTITY_ATTRIBUTE_STYLE_DOUBLE:
                        sqlBuilder.append(TextFormat.format2("[Field_%d] DOUBLE", i));
                        break;
                    default:
                        sqlBuilder.append(TextFormat.format2("[Field_%d] CHAR(%d)", i, entity.getEntity(i).getSize()));
                        break;
                }
            }

            // The fixed columns are inserted in front of the per-attribute columns built above.
            // That is why every attribute column text starts with ", ". For example, with an int
            // and a double attribute the result is "... [Coordinates] BLOB, [Field_0] int,
            // [Field_1] DOUBLE)".
            sqlBuilder.insert(0, TextFormat.format2("CREATE TABLE [%s] ([ID] INTEGER PRIMARY KEY AUTOINCREMENT, [EntityColor] int, [Boundary] BLOB, [Coordinates] BLOB", tableName));
            sqlBuilder.append(")");

            db.execSQL(sqlBuilder.toString());

            ProjectBackup.getInstance().writeStringRecord(BackupType.TYPE_BACKUP_EXEC_SQL, sqlBuilder.toString());
        }

        // A negative handle marks a feature that has never been stored, so it is inserted. Any
        // other handle means the existing row is updated in place.
        if (feature.getHandle() < 0) {
            GisEntityInsertBackup gisEntityInsertBackup = new GisEntityInsertBackup();
            gisEntityInsertBackup.name = tableName;
            gisEntityInsertBackup.geometry = feature.encodeBounds();
            gisEntityInsertBackup.attributes = feature.encodeElements();

            ContentValues values = new ContentValues();
            values.put("EntityColor", 0);
            values.put("Boundary", gisEntityInsertBackup.geometry);
            values.put("Coordinates", gisEntityInsertBackup.attributes);

            // With no values given, every attribute is stored as an empty string. With too few
            // values, the missing ones fall back to the attribute's display text.
            for (int i = 0; i < entity.getEntityCount(); i++) {
                String entityValue = "";
                if (fieldValues != null) {
                    if (i < fieldValues.size()) {
                        entityValue = fieldValues.get(i);
                    } else {
                        entityValue = entity.getEntity(i).getDisplayText();
                    }
                }

                gisEntityInsertBackup.entries.add(entity.getEntity(i).getStyle());
                gisEntityInsertBackup.labels.add(entityValue);

                switch (entity.getEntity(i).getStyle()) {
                    case ENTITY_ATTRIBUTE_STYLE_INT32:
                    case ENTITY_ATTRIBUTE_STYLE_CHECK_BOX:
                        // Int and check-box attributes share an integer column, so their text is
                        // parsed here before it is stored.
                        values.put(TextFormat.format2("[Field_%d]", i), GeoMath.parseInt(entityValue));
                        break;
                    case ENTITY_ATTRIBUTE_STYLE_DOUBLE:
                        values.put(TextFormat.format2("[Field_%d]", i), GeoMath.parseDouble(entityValue));
                        break;
                    default:
                        values.put(TextFormat.format2("[Field_%d]", i), entityValue);
                        break;
                }
            }

            // The new row id becomes the feature's handle, so later saves of this same feature
            // take the update path.
            long result = db.insert(TextFormat.format2("[%s]", tableName), null, values);
            feature.setHandle(result);

            gisEntityInsertBackup.recordId = result;
            ProjectBackup.getInstance().saveRecord(gisEntityInsertBackup);

            DxfLayer shapeLayer = getLayerFor(entity);
            if (shapeLayer != null) {
                shapeLayer.addItem(feature);
            }
        } else {
            GisEntityInsertBackup gisEntityInsertBackup = new GisEntityInsertBackup();
            gisEntityInsertBackup.recordId = feature.getHandle();
            gisEntityInsertBackup.name = tableName;
            gisEntityInsertBackup.geometry = feature.encodeBounds();
            gisEntityInsertBackup.attributes = feature.encodeElements();

            ContentValues values = new ContentValues();

            values.put("Boundary", gisEntityInsertBackup.geometry);
            values.put("Coordinates", gisEntityInsertBackup.attributes);
            // On update, only attributes that have a supplied value are written. Columns for the
            // other attributes keep what is already stored.
            for (int i = 0; i < entity.getEntityCount(); i++) {
                if (fieldValues != null && i < fieldValues.size()) {
                    String entityValue = fieldValues.get(i);

                    gisEntityInsertBackup.entries.add(entity.getEntity(i).getStyle());
                    gisEntityInsertBackup.labels.add(entityValue);

                    switch (entity.getEntity(i).getStyle()) {
                        case ENTITY_ATTRIBUTE_STYLE_INT32:
                        case ENTITY_ATTRIBUTE_STYLE_CHECK_BOX:
                            values.put(TextFormat.format2("[Field_%d]", i), GeoMath.parseInt(entityValue));
                            break;
                        case ENTITY_ATTRIBUTE_STYLE_DOUBLE:
                            values.put(TextFormat.format2("[Field_%d]", i), GeoMath.parseDouble(entityValue));
                            break;
                        default:
                            values.put(TextFormat.format2("[Field_%d]", i), entityValue);
                            break;
                    }
                }
            }

            try {
                db.update(TextFormat.format2("[%s]", tableName), values, "ID = ?", new String[]{TextFormat.formatLong(feature.getHandle())});
            } catch (Exception exception) {
            }

            ProjectBackup.getInstance().appendRecord(BackupType.TYPE_BACKUP_GIS_ENTITY_UPDATE, gisEntityInsertBackup.toBytes());
        }

        // The caller's feature is reset after it is saved, whichever path it took.
        feature.reset();
    }

    /**
     * Removes the last vertex of the feature being edited and reports whether one was removed.
     */
    public boolean isEditable() {
        if (editFeature == null) {
            return false;
        }

        return editFeature.removeLastElement();
    }

    public EntityRef hitTest(PointF screenPoint, MapViewport viewport) {
        callback = null;

        if (viewport != null && viewport.getViewBounds() != null) {
            float scaleRatio = viewport.getPointSize();
            double[] bounds = viewport.getTouchArea(screenPoint.x, screenPoint.y, scaleRatio);

            // Layers are searched from last to first, so the one drawn on top wins the hit. The
            // hit is kept as the current selection. A miss clears the selection and returns null.
            for (int i = entities2.size() - 1; i >= 0; i--) {
                GraphicElement entity = entities2.get(i);

                CadEntity newNode = entity.findNodeAt(bounds[0], bounds[2], bounds[1], bounds[3]);

                if (newNode != null) {
                    EntityRef ref = new EntityRef();
                    ref.element = entity;
                    ref.entity = newNode;
                    callback = ref;
                    return ref;
                }
            }
        }

        return null;
    }

    public boolean isMovable() {
        if (editFeature == null) {
            return false;
        }
        return editFeature.isReady();
    }

    /**
     * Indexes outside the entity list are ignored, and the current selection is kept.
     */
    public void selectTable(int index) {
        if (index < 0 || index >= entities.size()) {
            return;
        }

        currentEntity = entities.get(index);
    }

    public void clearEditing() {
        editFeature = null;
        cachedShape = null;
        callback = null;
    }

    /**
     * Only entities that already belong to this dictionary can be selected.
     */
    public void setSelectedTable(StyledEntityList tableEntity) {
        if (!entities.contains(tableEntity)) {
            return;
        }

        currentEntity = tableEntity;
    }

    /**
     * Opens an existing feature for editing. Its stored attribute values become the labels, and
     * its vertices are copied into a new feature that keeps the same handle, so saving it updates
     * the original row.
     */
    public void beginEditing(StyledEntityList tableEntity, ElementGroup dxfTable) {
        if (tableEntity == null || dxfTable == null) {
            return;
        }

        clearEditing();

        currentEntity = tableEntity;

        this.cachedShape = dxfTable;

        fieldNames.clear();
        ArrayList<String> attribs = loadRowValues(tableEntity, dxfTable.getHandle());
        fieldNames.addAll(attribs);

        // The geometry type comes from the current layer, so this must run after currentEntity is
        // set above.
        EntityStyleType entityType = getCurrentLayer().getStyleType();
        switch (entityType) {
            case ENTITY_TYPE_POLYLINE:
                editFeature = new PolylineElement();
                break;
            case ENTITY_TYPE_POLYGON:
                editFeature = new PolygonEntity();
                break;
            default:
                editFeature = new PointElement();
                break;
        }

        editFeature.setHandle(cachedShape.getHandle());
        for (int i = 0; i < dxfTable.getElementCount3(); i++) {
            PointIdEntity point3D = dxfTable.getElement(i);

            editFeature.addElement(point3D);
        }
    }

    public void reset() {
        hasChanged = false;
        entities.clear();
        entities2.clear();
        fieldNames.clear();
        callback = null;
        editFeature = null;
        currentEntity = null;
    }

    /**
     * The same list is passed to the feature being edited, with the layer's name and description
     * attribute indexes, so its labels match the stored fields.
     */
    public void setLabels(List<String> labels) {
        fieldNames.clear();
        if (labels != null) {
            fieldNames.addAll(labels);
        }

        if (currentEntity != null && editFeature != null) {
            editFeature.setLabels(labels);
            editFeature.setNameIndex(currentEntity.getPrimaryIndex());
            editFeature.setDescIndex(currentEntity.getSecondaryIndex());
        }
    }

    public void clearHitResult() {
        callback = null;
    }

    /**
     * The export id list is filled only when a selection index of zero or more and a non-null list
     * are given. Otherwise it is left empty.
     */
    public void setSelection(int selectCurrent, ArrayList<Long> selectIds) {
        selectedIndex = selectCurrent;
        exportedIds.clear();

        if (selectIds == null) {
            return;
        }

        if (selectedIndex < 0) {
            return;
        }

        exportedIds.addAll(selectIds);
    }

    public void release() {}
}
