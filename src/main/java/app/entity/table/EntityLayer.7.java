package app.entity.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import com.singular.survey.R;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.AppUtils;
import com.melvilor.base.FileStorageUtils;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitConverter;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.nmeaparse.tagDateTime;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.project.format.excel.XlsxWriter;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.software.settings.SettingsStore;
import com.melvilor.survey.function.DisplayItemType;
import com.melvilor.survey.record.StaticSurveyRecord;
import com.melvilor.survey.stakeout.StakeoutManager;

import app.cad.element.EntityRef;
import app.cad.element.PointIdEntity;
import app.survey.model2.AbstractAttribute;
import app.survey.model2.AttributeStyle;
import app.survey.model2.DateTimeAttribute;
import app.survey.model2.DefaultValueType;
import app.survey.model2.DictionaryFile;
import app.survey.model2.DoubleAttribute;
import app.survey.model2.FileAttribute;
import app.survey.model2.PathType;
import app.survey.model2.StyledEntityList;
import app.cad.polyline.ElementGroup;
import app.cad.polyline.PointElement;
import app.cad.polyline.PolygonEntity;
import app.cad.polyline.PolylineElement;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

// 要素图层：表格导出、编辑中图形的提交以及属性计算值
public class EntityLayer extends DictionaryFile {

    // 仅导出该索引的图层，小于0时导出全部图层
    private int selectedIndex = -1;

    // 导出时跳过的要素ID
    private ArrayList<Long> exportedIds = new ArrayList<>();

    EntityRef entityRef = null;

    private ArrayList<String> fieldNames = new ArrayList<>();

    private ElementGroup editFeature = null;

    private ElementGroup cachedShape = null;

    private StyledEntityList currentEntity = null;

    public boolean exportXls(String fileName, boolean forCapturePoint, boolean forMultiPoint) {
        String newBookPathFile = fileName;

        SQLiteDatabase db = ProjectDatabase.getInstance().getDatabase();
        if (null == db || !db.isOpen()) {
            return false;
        }

        if (this.entities.size() <= 0 || fileName == null || fileName.trim().isEmpty()) {
            return false;
        }

        // The attachment folders are named after the workbook with the .xlsx extension removed,
        // e.g. "roads.xlsx" gives "roads_Files" and "roads_Images".
        String baseName = fileName.trim().replace(".xlsx", "");

        String filesDirectory = baseName + "_Files";
        String imageDirectory = baseName + "_Images";

        // Attachment folders from an earlier export of the same name are removed first, so only
        // files from this export remain.
        FileStorageUtils.deleteRecursively(new File(filesDirectory));
        FileStorageUtils.deleteRecursively(new File(imageDirectory));

        // 先写入缓存目录中的临时文件，完成后再移动到目标路径
        if (FileStorageUtils.isOutsideExternalStorage(fileName)) {
            newBookPathFile = ProjectManager.getInstance().getCacheDir() + "/"
                    + new File(fileName).getName();

            // A stale file of the same name in the cache is removed before writing.
            File strokeDataFile = new File(newBookPathFile);
            if (strokeDataFile.exists()) {
                strokeDataFile.delete();
            }
        }

        // 格式化角度
        AngleFormat2 angleFormat = ProjectManager.getInstance().getAngleFormat();

        // 单位转换
        UnitConverter unitConverter = ProjectManager.getInstance().getUnitConverter();

        XlsxWriter writer = new XlsxWriter();

        boolean result;
        try {
            File strokeDataFile = new File(fileName);
            if (!strokeDataFile.exists()) {
                strokeDataFile.createNewFile();
            }

            writer.create(newBookPathFile);

            // 导出数据工作表
            for (int entityIndex = 0; entityIndex < this.entities.size(); entityIndex++) {
                // A non-negative selectedIndex limits export to that one layer. The default of -1
                // exports every layer.
                if (this.selectedIndex >= 0 && this.selectedIndex != entityIndex) {
                    continue;
                }

                StyledEntityList subEntity = this.entities.get(entityIndex);

                // Each layer's records live in a table named after the entity table with the
                // layer's entity ID appended. Layers whose table does not exist produce no sheet.
                String sqlTable = StringUtils.format2("%s_%d", getEntityTableName(), subEntity.getEntityId());
                if (!ProjectDatabase.getInstance().tableExists(sqlTable)) {
                    continue;
                }

                // A failed query skips only this layer, so one broken table does not stop the
                // whole workbook.
                Cursor cursor;
                try {
                    cursor = db.rawQuery(StringUtils.format2("select * from [%s];", sqlTable), null);
                } catch (Exception e) {
                    continue;
                }
                if (cursor == null) {
                    continue;
                }

                // 生成一个 sheet页签
                writer.addSheet(subEntity.getName());

                int col = 0;
                int row = 0;

                // 导出经纬度或平面坐标时添加要素与顶点列
                if (forCapturePoint || forMultiPoint) {
                    // 添加列标题+ 控制列宽
                    writer.setText(row, col, "FID");
                    writer.setColumnWidth(col++, 1000);

                    writer.setText(row, col, "VID");    // VertexID
                    writer.setColumnWidth(col++, 1000);

                    if (forCapturePoint) {
                        writer.setText(row, col,
                                AppUtils.getStringRes(R.string.label_point_detail_latitude));
                        writer.setColumnWidth(col++, 4000);

                        writer.setText(row, col,
                                AppUtils.getStringRes(R.string.label_point_detail_longitude));
                        writer.setColumnWidth(col++, 4000);

                        writer.setText(row, col,
                                AppUtils.getStringRes(R.string.label_point_detail_altitude));
                        writer.setColumnWidth(col++, 3000);
                    }

                    if (forMultiPoint) {
                        // The order of the north and east headers must match the order the values
                        // are written below, since both read the same setting.
                        if (SettingsStore.getInstance().isDisplayNorthFirst()) {
                            // 北向在前
                            writer.setText(row, col,
                                    AppUtils.getStringRes(R.string.label_point_detail_north));
                            writer.setColumnWidth(col++, 3000);
                            writer.setText(row, col,
                                    AppUtils.getStringRes(R.string.label_point_detail_east));
                            writer.setColumnWidth(col++, 3000);
                        } else {
                            // 东向在前
                            writer.setText(row, col,
                                    AppUtils.getStringRes(R.string.label_point_detail_east));
                            writer.setColumnWidth(col++, 3000);
                            writer.setText(row, col,
                                    AppUtils.getStringRes(R.string.label_point_detail_north));
                            writer.setColumnWidth(col++, 3000);
                        }

                        writer.setText(row, col,
                                AppUtils.getStringRes(R.string.label_point_detail_elevation));
                        writer.setColumnWidth(col++, 3000);
                    }
                }

                // Attribute headers start after the optional coordinate columns, so col here is 0,
                // 2, 5, 5 or 8 depending on which coordinate groups are exported.
                for (int i = 0; i < subEntity.getEntityCount(); i++) {
                    writer.setText(row, col + i, subEntity.getEntity(i).getName());
                    writer.setColumnWidth(col + i, 3000);
                }

                int validFeatureCount = 0;

                try {
                    // The column count is fixed once per table so that every row writes the same
                    // number of attribute cells.
                    int colCount = Math.min(subEntity.getEntityCount(), cursor.getColumnCount());

                    boolean cursorOK = cursor.moveToFirst();
                    while (cursorOK) {
                        // The first column is the feature ID, which is matched against exportedIds
                        // to skip features.
                        long id = cursor.getInt(0);

                        if (this.exportedIds.size() > 0 && this.exportedIds.contains(id)) {
                            cursorOK = cursor.moveToNext();
                            continue;
                        }

                        // 写数据记录
                        int vertexCount = 0;
                        if (forCapturePoint || forMultiPoint) {
                            ElementGroup feature = null;
                            switch (subEntity.getStyleType()) {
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
                                    break;
                            }

                            // Column 0 is the feature ID, column 2 the encoded bounds and column 3
                            // the encoded vertex list.
                            feature.setHandle(id);
                            feature.decodeBounds(cursor.getBlob(2));
                            feature.decodeElements(cursor.getBlob(3));

                            // Features with no vertices are skipped entirely and get no row or
                            // FID.
                            if (feature.getElementCount3() <= 0) {
                                cursorOK = cursor.moveToNext();
                                continue;
                            }
                            vertexCount = feature.getElementCount3();

                            for (int i = 0; i < vertexCount; i++) {
                                PointIdEntity point = feature.getElement(i);

                                // Each vertex gets its own row under the header, so a feature with
                                // 3 vertices starting at row 0 fills rows 1, 2 and 3; the
                                // attribute cells below are then spanned across those same rows.
                                int row2 = row + 1 + i;

                                int col2 = 0;

                                writer.setNumber(row2, col2++, 1 + validFeatureCount);

                                writer.setNumber(row2, col2++, 1 + i);

                                if (forCapturePoint) {
                                    // 优先使用原始测量记录中的经纬度
                                    tagBLHCoord coord = null;
                                    // A non-negative index links the vertex to a stored survey
                                    // record, whose measured latitude and longitude are used. If
                                    // the lookup fails for any reason, coord is reset so the
                                    // projected fallback below is used.
                                    if (point.index >= 0) {
                                        try {
                                            Cursor cursorPoint = db.rawQuery(
                                                    StringUtils.format2("select * from [%s] where ID==%d;",
                                                            getBackupTableName(), point.index), null);

                                            cursorPoint.moveToFirst();

                                            StaticSurveyRecord pointRecord = new StaticSurveyRecord();
                                            pointRecord.fromBytes(cursorPoint.getBlob(1));

                                            coord = pointRecord.getBlhCoord();
                                        } catch (Exception e) {
                                            coord = null;
                                        }
                                    }

                                    // Without a linked record, the position is converted back from
                                    // the local north, east and height.
                                    if (coord == null) {
                                        coord = CoordSystemSetting.getInstance().nehToBlh(point.north,
                                                point.east, point.height);
                                    }

                                    writer.setText(row2, col2++,
                                            angleFormat.formatWithMode(coord.getLatitude(),
                                                    AngleFormat2.HEMISPHERE_LATITUDE));
                                    writer.setText(row2, col2++,
                                            angleFormat.formatWithMode(coord.getLongitude(),
                                                    AngleFormat2.HEMISPHERE_LONGITUDE));
                                    writer.setNumber(row2, col2++,
                                            unitConverter.convertFromMeters(coord.getAltitude()));
                                }

                                if (forMultiPoint) {
                                    // This is the same setting check as in the header, so the
                                    // value columns stay aligned with their titles.
                                    if (SettingsStore.getInstance().isDisplayNorthFirst()) {
                                        writer.setNumber(row2, col2++,
                                                unitConverter.convertFromMeters(point.north));
                                        writer.setNumber(row2, col2++,
                                                unitConverter.convertFromMeters(point.east));
                                    } else {
                                        writer.setNumber(row2, col2++,
                                                unitConverter.convertFromMeters(point.east));
                                        writer.setNumber(row2, col2++,
                                                unitConverter.convertFromMeters(point.north));
                                    }
                                    writer.setNumber(row2, col2++,
                                            unitConverter.convertFromMeters(point.height));
                                }
                            }
                        }

                        // Table columns 0 to 3 hold the record ID and the geometry blobs, so
                        // attribute i is read from cursor column 4 + i. colCount is capped by the
                        // cursor's column count so a table with fewer columns than attributes is
                        // not read past its end.
                        for (int i = 0; i < colCount; i++) {
                            switch (subEntity.getEntity(i).getStyle()) {
                                case ENTITY_ATTRIBUTE_STYLE_CHECK_BOX:
                                    // Attribute values are merged over vertexCount rows so that
                                    // each feature's attributes line up with all of its vertex
                                    // rows. When no vertex columns are exported, vertexCount stays
                                    // 0.
                                    writer.setTextSpan(row + 1, col + i, vertexCount,
                                            cursor.getInt(4 + i) == 1 ? "true" : "false");
                                    break;

                                case ENTITY_ATTRIBUTE_STYLE_DOUBLE:
                                    // 写数值
                                    writer.setNumberSpan(row + 1, col + i, vertexCount,
                                            cursor.getDouble(4 + i));
                                    break;

                                case ENTITY_ATTRIBUTE_STYLE_FILE: {
                                    PathType pathType = PathType.fromValue(
                                            ((FileAttribute) subEntity.getEntity(i)).getIndex());

                                    String attachName = cursor.getString(4 + i);
                                    // Empty attachment names write no cell, leaving the span
                                    // blank.
                                    if (!attachName.isEmpty()) {
                                        // 文件夹类型
                                        if (pathType == PathType.PATH) {
                                            // Folder-type attachments are copied into the export's
                                            // _Files folder next to the workbook, and only the
                                            // name is written in the cell.
                                            FileStorageUtils.ensureDirectory(filesDirectory);

                                            String attachFilePathName = ProjectManager.getInstance()
                                                            .getProjectFilesDir() + "/"
                                                    + attachName;

                                            FileStorageUtils.copyFileByPath(attachFilePathName,
                                                    filesDirectory + "/" + attachName);
                                            writer.setTextSpan(row + 1, col + i, vertexCount,
                                                    attachName);
                                        } else if (pathType == PathType.PHOTO_SKETCH) {
                                            // 图片类型
                                            String attachImagePathName = ProjectManager
                                                    .getInstance().getProjectImagesDir()
                                                    + "/" + attachName;

                                            // Photo or sketch attachments are embedded into the
                                            // sheet as images instead of being written as text.
                                            writer.insertImageSpan(row + 1, col + i,
                                                    vertexCount, new File(attachImagePathName));
                                        } else {
                                            writer.setTextSpan(row + 1, col + i, vertexCount,
                                                    attachName);
                                        }
                                    }

                                    break;
                                }

                                default:
                                    writer.setTextSpan(row + 1, col + i, vertexCount,
                                            cursor.getString(4 + i));
                                    break;
                            }
                        }

                        // Advances past the rows just written. A feature with 4 vertices moves row
                        // forward by 4; without vertex output each feature takes one row.
                        if (vertexCount > 0) {
                            row += vertexCount;
                        } else {
                            row++;
                        }
                        // Only features that were written are counted, so FID numbers stay
                        // consecutive even when records are skipped by exportedIds or for having
                        // no vertices.
                        validFeatureCount++;

                        // 下一个数据记录
                        cursorOK = cursor.moveToNext();
                    }

                    cursor.close();
                } catch (Exception e) {
                    Log.d("debugd", "exportXls: " + e.toString());
                }
            }

            // The result is set before saving so that an exception from save turns it back to
            // false.
            result = true;

            writer.save();

        } catch (Exception e) {
            e.printStackTrace();

            result = false;
        }

        // The move and the media scan happen only on success, so a failed export leaves the target
        // path untouched.
        if (result) {
            if (!newBookPathFile.equals(fileName)) {
                FileStorageUtils.moveFile(newBookPathFile, fileName);
            }

            AppUtils.scanFile(fileName);
        }

        return result;
    }

    // 提交编辑中的图形并保存属性值
    public void applyEdits() {
        if (editFeature == null) {
            return;
        }

        // Edits are committed only when the layer is movable; otherwise the edit state is kept as
        // it is.
        if (isMovable()) {
            // When a cached shape exists, its contents are replaced with the edited vertices and
            // it becomes the saved feature, keeping the cached object's identity.
            if (cachedShape != null) {
                cachedShape.clear();
                for (int i = 0; i < editFeature.getElementCount3(); ++i) {
                    cachedShape.addElement(editFeature.getElement(i));
                }

                cachedShape.refreshBounds();

                editFeature = cachedShape;
            } else {
                // 刷新包络框
                editFeature.refreshBounds();
            }

            // Attribute values are computed from editFeature before clearEditing runs, since they
            // depend on the feature being edited.
            saveFeature(this.currentEntity, editFeature,
                    getDisplayValues());

            clearEditing();
        }
    }

    /**
     * Falls back to the first layer when none is chosen yet. Returns null only when there are no
     * layers.
     */
    public StyledEntityList getCurrentLayer() {
        if (this.currentEntity == null) {
            if (this.entities.size() > 0) {
                this.currentEntity = this.entities.get(0);
            }
        }
        return this.currentEntity;
    }

    public ElementGroup getCachedShape() {
        return cachedShape;
    }

    /**
     * Returns 0 when nothing is being edited.
     */
    public int getEditFeatureVertexCount() {
        if (null == editFeature) {
            return 0;
        }

        return editFeature.getElementCount3();
    }

    /**
     * Returns an empty list when there is no current layer or no feature being edited. Otherwise
     * it returns one entry per attribute, in attribute order.
     */
    public ArrayList<String> getDisplayValues() {
        if (this.currentEntity == null || this.editFeature == null) {
            return new ArrayList<>();
        }

        StaticSurveyRecord surveyPoint = this.buildPointRecord();

        UnitConverter unitConverter = ProjectManager.getInstance().getUnitConverter();
        AngleFormat2 angleFormat = ProjectManager.getInstance().getAngleFormat();

        for (int index = 0; index < this.currentEntity.getEntityCount(); ++index) {
            AbstractAttribute entity = this.currentEntity.getEntity(index);

            // 首次调用时按属性个数初始化列表
            if (this.fieldNames.size() <= index) {
                this.fieldNames.add(entity.getDisplayText());
            }

            // 只对数值类型进行计算属性
            if (entity.getDefaultType() != DefaultValueType.DEFAULT_TYPE_REAL) {
                continue;
            }

            if (entity.getDisplayItemType() == DisplayItemType.DISPLAY_ITEM_TYPE_NULL) {
                continue;
            }

            // 获取属性的小数位精度
            int digits = SettingsStore.getInstance().getDistanceDisplayDigits();
            if (entity.getStyle() == AttributeStyle.ENTITY_ATTRIBUTE_STYLE_DOUBLE) {
                digits = ((DoubleAttribute) entity).getDecimals();
            }

            String displayValue = "";
            // 根据测量记录计算属性值
            if (surveyPoint != null) {
                switch (entity.getDisplayItemType()) {
                    case DISPLAY_ITEM_TYPE_NORTH: {
                        displayValue = StringUtils.formatFixed(
                                unitConverter.convertFromMeters(surveyPoint.getNehCoord().getNorth()),
                                digits);
                        break;
                    }

                    case DISPLAY_ITEM_TYPE_EAST: {
                        displayValue = StringUtils.formatFixed(
                                unitConverter.convertFromMeters(surveyPoint.getNehCoord().getEast()),
                                digits);
                        break;
                    }

                    case DISPLAY_ITEM_TYPE_ELEVATION: {
                        displayValue = StringUtils.formatFixed(
                                unitConverter.convertFromMeters(surveyPoint.getNehCoord().getHeight()),
                                digits);
                        break;
                    }

                    case DISPLAY_ITEM_TYPE_OFFSET: {
                        tagStakeResult stakeValue = StakeoutManager.getInstance().stake(
                                surveyPoint.getNehCoord().getNorth(),
                                surveyPoint.getNehCoord().getEast(), surveyPoint.getNehCoord().getHeight());
                        // An offset of 1e9 or more is treated as no stake result and leaves the
                        // value empty.
                        if (stakeValue != null && stakeValue.getOffset() < 1e9) {
                            displayValue =
                                    StringUtils.formatFixed(
                                            unitConverter.convertFromMeters(stakeValue.getOffset()),
                                            digits);
                        }
                        break;
                    }

                    case DISPLAY_ITEM_TYPE_MILEAGE: {
                        tagStakeResult stakeValue = StakeoutManager.getInstance().stake(
                                surveyPoint.getNehCoord().getNorth(),
                                surveyPoint.getNehCoord().getEast(), surveyPoint.getNehCoord().getHeight());
                        if (stakeValue != null && stakeValue.getOffset() < 1e9) {
                            displayValue =
                                    StringUtils.formatMileage(stakeValue.getMileage(), false, false);
                        }
                        break;
                    }

                    case DISPLAY_ITEM_TYPE_LON: {
                        // Double attributes get plain decimal degrees, while text attributes get
                        // the project's angle format with a hemisphere marker.
                        if (entity.getStyle() == AttributeStyle.ENTITY_ATTRIBUTE_STYLE_DOUBLE) {
                            displayValue = StringUtils.formatFixed(surveyPoint.getBlhCoord().getLongitude(),
                                    digits);
                        } else {
                            // 经纬度转换为经纬度字符串
                            displayValue = angleFormat.formatWithMode(
                                    surveyPoint.getBlhCoord().getLongitude(),
                                    AngleFormat2.HEMISPHERE_LONGITUDE);
                        }
                        break;
                    }

                    case DISPLAY_ITEM_TYPE_LAT: {
                        if (entity.getStyle() == AttributeStyle.ENTITY_ATTRIBUTE_STYLE_DOUBLE) {
                            displayValue = StringUtils.formatFixed(surveyPoint.getBlhCoord().getLatitude(),
                                    digits);
                        } else {
                            // 经纬度转换为经纬度字符串
                            displayValue = angleFormat.formatWithMode(
                                    surveyPoint.getBlhCoord().getLatitude(),
                                    AngleFormat2.HEMISPHERE_LATITUDE);
                        }
                        break;
                    }

                    case DISPLAY_ITEM_TYPE_ALT: {
                        displayValue = StringUtils.formatFixed(
                                unitConverter.convertFromMeters(surveyPoint.getBlhCoord().getAltitude()),
                                digits);
                        break;
                    }

                    case DISPLAY_ITEM_TYPE_AntennaHeight: {
                        displayValue = StringUtils.formatFixed(
                                unitConverter.convertFromMeters(surveyPoint.getAntennaHeight()), digits);
                        break;
                    }

                    case DISPLAY_ITEM_TYPE_RefStationDist: {
                        displayValue = StringUtils.formatFixed(
                                unitConverter.convertFromMeters(surveyPoint.getGroundDistance()),
                                digits);
                        break;
                    }

                    case DISPLAY_ITEM_TYPE_RefStationDist_3D: {
                        displayValue = StringUtils.formatFixed(
                                unitConverter.convertFromMeters(surveyPoint.getGridDistance()),
                                digits);
                        break;
                    }

                    case DISPLAY_ITEM_TYPE_HRMS: {
                        displayValue = StringUtils.formatFixed(
                                unitConverter.convertFromMeters(surveyPoint.getHrms()), digits);
                        break;
                    }

                    case DISPLAY_ITEM_TYPE_VRHS: {
                        displayValue = StringUtils.formatFixed(
                                unitConverter.convertFromMeters(surveyPoint.getVrms()), digits);
                        break;
                    }

                    case DISPLAY_ITEM_TYPE_NRMS: {
                        displayValue = StringUtils.formatFixed(
                                unitConverter.convertFromMeters(surveyPoint.getNrms()), digits);
                        break;
                    }

                    case DISPLAY_ITEM_TYPE_ERMS: {
                        displayValue = StringUtils.formatFixed(
                                unitConverter.convertFromMeters(surveyPoint.getErms()), digits);
                        break;
                    }

                    case DISPLAY_ITEM_TYPE_PDOP: {
                        displayValue = StringUtils.formatFixed(surveyPoint.getPdop(), digits);
                        break;
                    }

                    case DISPLAY_ITEM_TYPE_HDOP: {
                        displayValue = StringUtils.formatFixed(surveyPoint.getHdop(), digits);
                        break;
                    }

                    case DISPLAY_ITEM_TYPE_VDOP: {
                        displayValue = StringUtils.formatFixed(surveyPoint.getVdop(), digits);
                        break;
                    }

                    case DISPLAY_ITEM_TYPE_LOCAL_DATETIME: {
                        tagDateTime dateTime = surveyPoint.getLocalTime();

                        if (entity.getStyle() ==
                                AttributeStyle.ENTITY_ATTRIBUTE_STYLE_DATETIME) {

                            // Only year, month and day are copied. Date counts years from 1900 and
                            // months from 0, so a year of 2024 and month 3 become 124 and 2, while
                            // the time of day stays at the moment of the call.
                            Date date = new Date();
                            date.setYear(dateTime.getYear() - 1900);
                            date.setMonth(dateTime.getMonth() - 1);
                            date.setDate(dateTime.getDay());

                            DateTimeAttribute dateTimeModel = (DateTimeAttribute) entity;
                            // The English locale keeps month and day names in the pattern
                            // independent of the device language.
                            displayValue = new SimpleDateFormat(
                                    dateTimeModel.getDateTimeType().getPattern(),
                                    Locale.ENGLISH).format(date);
                        } else {
                            // Text attributes get a fixed year-month-day hour:minute:second
                            // string, padded to at least two digits per field.
                            displayValue = StringUtils.format2("%02d-%02d-%02d %02d:%02d:%02d",
                                    dateTime.getYear(), dateTime.getMonth(), dateTime.getDay(), dateTime.getHour(),
                                    dateTime.getMinute(), dateTime.getSecond());
                        }
                        break;
                    }

                    case DISPLAY_ITEM_TYPE_UTC_DATETIME: {
                        tagDateTime dateTime = surveyPoint.getUtcTime();

                        if (entity.getStyle() ==
                                AttributeStyle.ENTITY_ATTRIBUTE_STYLE_DATETIME) {

                            Date date = new Date();
                            date.setYear(dateTime.getYear() - 1900);
                            date.setMonth(dateTime.getMonth() - 1);
                            date.setDate(dateTime.getDay());

                            DateTimeAttribute dateTimeModel = (DateTimeAttribute) entity;
                            displayValue = new SimpleDateFormat(
                                    dateTimeModel.getDateTimeType().getPattern(),
                                    Locale.ENGLISH).format(date);
                        } else {
                            displayValue = StringUtils.format2("%02d-%02d-%02d %02d:%02d:%02d",
                                    dateTime.getYear(), dateTime.getMonth(), dateTime.getDay(), dateTime.getHour(),
                                    dateTime.getMinute(), dateTime.getSecond());
                        }
                        break;
                    }

                    default:
                        break;
                }
            }

            // Length and area values are taken from the edited geometry and converted from meters
            // with the same precision.
            switch (entity.getDisplayItemType()) {
                case DISPLAY_ITEM_TYPE_LENGTH:
                case DISPLAY_ITEM_TYPE_POLYGON_LENGTH:
                case DISPLAY_ITEM_TYPE_LENGTH_3D:
                case DISPLAY_ITEM_TYPE_POLYGON_LENGTH_3D:
                case DISPLAY_ITEM_TYPE_POLYGON_AREA:
                case DISPLAY_ITEM_TYPE_POLYGON_AREA_3D: {
                    double value = 0.0;

                    switch (entity.getDisplayItemType()) {
                        case DISPLAY_ITEM_TYPE_LENGTH:
                        case DISPLAY_ITEM_TYPE_POLYGON_LENGTH: {
                            value = editFeature.getLength2d();
                            break;
                        }
                        case DISPLAY_ITEM_TYPE_LENGTH_3D:
                        case DISPLAY_ITEM_TYPE_POLYGON_LENGTH_3D: {
                            value = editFeature.getStakeLength();
                            break;
                        }
                        case DISPLAY_ITEM_TYPE_POLYGON_AREA: {
                            value = editFeature.getTotalLength();
                            break;
                        }
                        case DISPLAY_ITEM_TYPE_POLYGON_AREA_3D: {
                            value = editFeature.getTotalArea();
                            break;
                        }
                    }

                    displayValue = StringUtils.formatFixed(
                            unitConverter.convertFromMeters(value), digits);
                    break;
                }

                default:
                    break;
            }

            // Overwrites this attribute's slot, so a type that computes nothing stores an empty
            // string.
            this.fieldNames.set(index, displayValue);
        }

        return this.fieldNames;
    }

}
