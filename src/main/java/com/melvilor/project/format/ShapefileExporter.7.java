package com.melvilor.project.format;

import com.map.shapelib.CDbfWriter;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.FileStorageUtils;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.data.CadDataManager;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.software.setting.SoftwareSettings;
import com.melvilor.survey.custom.CustomLayerAttribute;
import com.melvilor.survey.record.PointRecord;
import com.melvilor.survey.record.SurveyRecord3;
import app.cad.element.PolygonElement;
import app.cad.element.Point3D;
import app.device.control.NetworkEventDispatcher;
import app.entity.table.EntityLayer;
import app.survey.model2.AbstractAttribute;
import app.survey.model2.FileAttribute;
import app.survey.model2.PathType;
import app.gis.shapefile.ShapeFile;
import app.gis.shapefile.ShapePoint;
import app.gis.shapefile.ShapeRecord;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class ShapefileExporter extends DataFormat {

    private boolean cancelled = false;

    /**
     * Writes points to a .shp/.shx/.dbf/.prj set. The dbf columns are name, code, then the
     * attribute fields or a remark field, then three coordinate fields. Returns false when
     * cancelled.
     */
    private boolean exportPointShapefile(ArrayList<PointRecord> pointList, ArrayList<AbstractAttribute> attributeDefList, String filePath, String sourceSName, ArrayList<String> fileResultList,
                                         String charset, boolean isAbsoluteCoord) {
        // A null source name adds no "(name)" suffix to the file prefix.
        String strShapePrefixName = filePath + (sourceSName == null ? "" : TextFormat.format2("(%s)", sourceSName));
        // A target outside external storage is first written under the project cache. Everything
        // is then moved to the real name at the end.
        if (FileStorageUtils.isOutsideExternalStorage(filePath))
            strShapePrefixName = ProjectManager.getInstance().getCacheDir() + "/cacheShpFile";

        // These four names serve three purposes: clearing before export, clearing after a cancel,
        // and the move-and-report loop at the end.
        ArrayList<String> deleteFileList = new ArrayList<>();
        deleteFileList.add(strShapePrefixName + ".shp");
        deleteFileList.add(strShapePrefixName + ".shx");
        deleteFileList.add(strShapePrefixName + ".dbf");
        deleteFileList.add(strShapePrefixName + ".prj");

        // delete old shp files
        for (int i = 0; i < deleteFileList.size(); ++i) {
            File f = new File(deleteFileList.get(i));
            if (f.exists())
                f.delete();
        }

        // The shape type is fixed here, and every record copies it from the file.
        ShapeFile shapeFile = new ShapeFile(11);
        byte[] szTemp = null;

        //写入dbf文件头
        CDbfWriter dbf = new CDbfWriter();
        dbf.createFile(strShapePrefixName + ".dbf");
        String stringCaptionPointName = AppUtils.getString(R.string.string_point_name);
        try {
            szTemp = stringCaptionPointName.getBytes(charset);
        } catch (UnsupportedEncodingException ex) {
        }
        dbf.addField(szTemp, szTemp.length, 0, 50, 8);
        String stringCaptionPointCode = AppUtils.getString(R.string.string_point_code);
        try {
            szTemp = stringCaptionPointCode.getBytes(charset);
        } catch (UnsupportedEncodingException ex) {
        }
        dbf.addField(szTemp, szTemp.length, 0, 50, 8);

        // 如果属性选中了图层属性
        if (null != attributeDefList && 0 < attributeDefList.size()) {
            for (int i = 0; i < attributeDefList.size(); ++i) {

                try {
                    szTemp = attributeDefList.get(i).getName().getBytes(charset);
                } catch (UnsupportedEncodingException ex) {
                }

                switch (attributeDefList.get(i).getStyle()) {
                case ENTITY_ATTRIBUTE_STYLE_INT32:
                case ENTITY_ATTRIBUTE_STYLE_CHECK_BOX:
                    // The dbf field type follows the attribute style: integer and check box share
                    // one type, double takes another, and every other style is stored as text of
                    // the attribute's own length.
                    dbf.addField(szTemp, szTemp.length, 1, 10, 8);
                    break;

                case ENTITY_ATTRIBUTE_STYLE_DOUBLE:
                    dbf.addField(szTemp, szTemp.length, 2, 10, 8);
                    break;

                default:
                    dbf.addField(szTemp, szTemp.length, 0, attributeDefList.get(i).getLength(), 8);
                    break;
                }
            }
        } else {
            String stringCaptionRemark = AppUtils.getString(R.string.string_remark);
            try {
                szTemp = stringCaptionRemark.getBytes(charset);
            } catch (UnsupportedEncodingException ex) {
            }

            dbf.addField(szTemp, szTemp.length, 0, 50, 8);
        }

        if (isAbsoluteCoord) {
            // 绝对坐标
            if (SoftwareSettings.getInstance().isDisplayNorthFirst()) {
                String stringCaptionNorthing = AppUtils.getString(R.string.string_northing);
                try {
                    szTemp = stringCaptionNorthing.getBytes(charset);
                } catch (UnsupportedEncodingException ex) {
                }
                dbf.addField(szTemp, szTemp.length, 2, 10, 8);

                String stringCaptionEasting = AppUtils.getString(R.string.string_easting);
                try {
                    szTemp = stringCaptionEasting.getBytes(charset);
                } catch (UnsupportedEncodingException ex) {
                }
                dbf.addField(szTemp, szTemp.length, 2, 10, 8);
            } else {
                String stringCaptionEasting = AppUtils.getString(R.string.string_easting);
                try {
                    szTemp = stringCaptionEasting.getBytes(charset);
                } catch (UnsupportedEncodingException ex) {
                }
                dbf.addField(szTemp, szTemp.length, 2, 10, 8);

                String stringCaptionNorthing = AppUtils.getString(R.string.string_northing);
                try {
                    szTemp = stringCaptionNorthing.getBytes(charset);
                } catch (UnsupportedEncodingException ex) {
                }
                dbf.addField(szTemp, szTemp.length, 2, 10, 8);
            }

            String stringCaptionElevation = AppUtils.getString(R.string.string_elevation);
            try {
                szTemp = stringCaptionElevation.getBytes(charset);
            } catch (UnsupportedEncodingException ex) {
            }
            dbf.addField(szTemp, szTemp.length, 2, 10, 8);
        } else {
            String stringCaptionLatitude = AppUtils.getString(R.string.string_latitude);
            try {
                szTemp = stringCaptionLatitude.getBytes(charset);
            } catch (UnsupportedEncodingException ex) {
            }
            dbf.addField(szTemp, szTemp.length, 2, 10, 8);
            String stringCaptionLongitude = AppUtils.getString(R.string.string_longitude);
            try {
                szTemp = stringCaptionLongitude.getBytes(charset);
            } catch (UnsupportedEncodingException ex) {
            }
            dbf.addField(szTemp, szTemp.length, 2, 10, 8);
            String stringCaptionAltitude = AppUtils.getString(R.string.string_altitude);
            try {
                szTemp = stringCaptionAltitude.getBytes(charset);
            } catch (UnsupportedEncodingException ex) {
            }
            dbf.addField(szTemp, szTemp.length, 2, 10, 8);
        }

        // export points to shp file
        int lastPos = 0;
        // The dbf row index advances once per shape record, so row N of the dbf always describes
        // shape N.
        int index = 0;
        for (int i = 0; i < pointList.size(); ++i) {
            // A cancel stops adding records but still falls through to close and save, then
            // removes the partial files below.
            if (cancelled)
                break;

            // Progress for this stage runs from 50 to 100 and is posted only when the whole
            // percentage changes. With 4 points, i = 0..3 gives 62, 75, 87 and 100.
            int iPos = 50 + 50 * (i + 1) / pointList.size(); // 50%-100%
            if (lastPos != iPos) {
                NetworkEventDispatcher.postPosition(iPos);
                lastPos = iPos;
            }

            PointRecord pointRecord = pointList.get(i);
            ShapeRecord shapePoint = new ShapeRecord(shapeFile.getShapeType());
            if (isAbsoluteCoord) {
                tagNEhCoord pointPrj = pointRecord.getNehCoord();
                // Shape geometry always takes x = east and y = north, whatever column order the
                // dbf uses.
                shapePoint.addPoint(new ShapePoint(pointPrj.getEast(), pointPrj.getNorth(), pointPrj.getHeight()));
            } else {
                tagBLHCoord pointBlh = pointRecord.getBlhCoord();
                // Geometry uses x = longitude and y = latitude, while the dbf columns list
                // latitude first.
                shapePoint.addPoint(new ShapePoint(pointBlh.getLongitude(), pointBlh.getLatitude(), pointBlh.getHeight()));
            }

            shapeFile.addRecord(shapePoint);

            try {
                // 点名称
                szTemp = pointRecord.name.getBytes(charset);
                dbf.writeStringAttribute(index, 0, szTemp, szTemp.length);

                // 点编码
                szTemp = pointRecord.code.getBytes(charset);
                dbf.writeStringAttribute(index, 1, szTemp, szTemp.length);

                // Columns 0 and 1 are name and code. Every later index must follow the order in
                // which addField built the header above. Adding or reordering a field in one place
                // without the other shifts every following column.
                int fieldIndex = 2;

                if (null != attributeDefList && 0 < attributeDefList.size()) {
                    // 选中内业点属性
                    ProjectDatabase cadDataManager = getProjectDatabase();

                    SurveyRecord3 surveyRecord3 = cadDataManager.loadRecord(pointRecord.id);
                    if (surveyRecord3 instanceof CustomLayerAttribute) {
                        CustomLayerAttribute entityAttribute = (CustomLayerAttribute) surveyRecord3;

                        // Only as many values as both lists hold are written. Extra definitions
                        // leave empty cells, and extra values are ignored.
                        for (int n = 0; n < Math.min(attributeDefList.size(), entityAttribute.values.size()); ++n) {
                            switch (attributeDefList.get(n).getStyle()) {
                                case ENTITY_ATTRIBUTE_STYLE_INT32:
                                case ENTITY_ATTRIBUTE_STYLE_CHECK_BOX:
                                    dbf.writeIntegerAttribute(index, fieldIndex + n, GeoMath.parseInt(entityAttribute.values.get(n)));
                                    break;

                                case ENTITY_ATTRIBUTE_STYLE_DOUBLE:
                                    dbf.writeDoubleAttribute(index, fieldIndex + n, GeoMath.parseDouble(entityAttribute.values.get(n)));
                                    break;

                                case ENTITY_ATTRIBUTE_STYLE_FILE:
                                    PathType.fromValue(((FileAttribute) attributeDefList.get(n)).getPathTypeValue());
                                    String filePathAttribute = entityAttribute.values.get(n);
                                    // Empty text is not written, so the cell keeps the writer's
                                    // default.
                                    if (!filePathAttribute.isEmpty()) {
                                        try {
                                            szTemp = entityAttribute.values.get(n).getBytes(charset);
                                            dbf.writeStringAttribute(index, fieldIndex + n, szTemp, szTemp.length);
                                        } catch (UnsupportedEncodingException ex) {
                                        }
                                    }
                                    break;

                                default:
                                    String strAttributeValue = entityAttribute.values.get(n);
                                    // Empty text is not written, so the cell keeps the writer's
                                    // default.
                                    if (!strAttributeValue.isEmpty()) {
                                        try {
                                            szTemp = entityAttribute.values.get(n).getBytes(charset);
                                            dbf.writeStringAttribute(index, fieldIndex + n, szTemp, szTemp.length);
                                        } catch (UnsupportedEncodingException ex) {
                                        }
                                    }
                                    break;
                            }
                        }
                    }

                    // The index skips the whole attribute block even when the record is not a
                    // CustomLayerAttribute or has fewer values than definitions. The coordinate
                    // columns then stay at their header positions, and missing attribute cells
                    // stay empty.
                    fieldIndex += attributeDefList.size();
                } else {
                    // 使用点备注
                    szTemp = pointRecord.remark.getBytes(charset);
                    dbf.writeStringAttribute(index, fieldIndex, szTemp, szTemp.length);
                    // The remark column exists only when no attribute definitions were given,
                    // matching the else branch of the header.
                    ++fieldIndex;
                }

                // 坐标
                if (isAbsoluteCoord) {
                    // 绝对坐标
                    tagNEhCoord pointPrj = pointRecord.getNehCoord();
                    // This must read the same setting as the header block, so northing and easting
                    // land under the captions declared for them.
                    if (SoftwareSettings.getInstance().isDisplayNorthFirst()) {
                        dbf.writeDoubleAttribute(index, fieldIndex, pointPrj.getNorth());
                        ++fieldIndex;
                        dbf.writeDoubleAttribute(index, fieldIndex, pointPrj.getEast());
                        ++fieldIndex;
                    } else {
                        dbf.writeDoubleAttribute(index, fieldIndex, pointPrj.getEast());
                        ++fieldIndex;
                        dbf.writeDoubleAttribute(index, fieldIndex, pointPrj.getNorth());
                        ++fieldIndex;
                    }
                    dbf.writeDoubleAttribute(index, fieldIndex, pointPrj.getHeight());
                } else {
                    // 纬度
                    // 经度
                    // 高程
                    tagBLHCoord pointBlh = pointRecord.getBlhCoord();
                    dbf.writeDoubleAttribute(index, fieldIndex, pointBlh.getLatitude());
                    ++fieldIndex;
                    dbf.writeDoubleAttribute(index, fieldIndex, pointBlh.getLongitude());
                    ++fieldIndex;
                    dbf.writeDoubleAttribute(index, fieldIndex, pointBlh.getHeight());
                }
            } catch (UnsupportedEncodingException ex) {
            }

            ++index;
        }

        // 关闭并保存DBF文件
        dbf.close();
        try {
            shapeFile.save(strShapePrefixName);
        } catch (IOException e) {
        }

        // 用户取消导出
        if (cancelled) {
            // 删除shp相关文件
            for (int i = 0; i < deleteFileList.size(); ++i) {
                File f = new File(deleteFileList.get(i));
                if (f.exists())
                    f.delete();
            }

            return false;
        }

        // The .prj is written only for a finished export and matches the coordinates used:
        // projected for absolute, geographic otherwise.
        if (isAbsoluteCoord)
            EntityLayer.writeProjectedPrj(strShapePrefixName + ".prj");
        else
            EntityLayer.writeGeographicPrj(strShapePrefixName + ".prj");

        for (int i = 0; i < deleteFileList.size(); ++i) {
            String strNewPathName = deleteFileList.get(i);

            // Files are moved only when they were built in the cache. Otherwise they already have
            // their final names.
            if (!strShapePrefixName.equals(filePath + (sourceSName == null ? "" : TextFormat.format2("(%s)", sourceSName)))) {
                strNewPathName = deleteFileList.get(i).replace(strShapePrefixName, filePath + (sourceSName == null ? "" : TextFormat.format2("(%s)", sourceSName)));
                FileStorageUtils.moveFile(deleteFileList.get(i), strNewPathName);
            }

            // The caller gets the final path of each of the four files, whether or not it was
            // moved.
            fileResultList.add(strNewPathName);
            // 扫描新的文件
            AppUtils.scanFile(strNewPathName);
        }

        // A failed save is swallowed, so true means only that the export was not cancelled.
        return true;
    }

    /**
     * Writes polygons to a .shp/.shx/.dbf/.prj set. The dbf columns are name, code, any attribute
     * fields, then length, area, 3D length and 3D area. Returns false when cancelled.
     */
    private boolean exportPolygonShapefile(ArrayList<PolygonElement> polygonList, ArrayList<AbstractAttribute> attributeDefList, String filePath, String sourceSName, ArrayList<String> fileResultList,
                                           String charset, boolean isAbsoluteCoord) {
        // The source name is always appended in parentheses, with no null check.
        String strShapePrefixName = TextFormat.format2("%s(%s)", filePath, sourceSName);
        // A target outside external storage is first written under the project cache and moved
        // afterwards.
        if (FileStorageUtils.isOutsideExternalStorage(filePath)) {
            strShapePrefixName = ProjectManager.getInstance().getCacheDir() + "/cacheShpFile";
        }

        ArrayList<String> deleteFileList = new ArrayList<>();
        deleteFileList.add(strShapePrefixName + ".shp");
        deleteFileList.add(strShapePrefixName + ".shx");
        deleteFileList.add(strShapePrefixName + ".dbf");
        deleteFileList.add(strShapePrefixName + ".prj");

        // delete old shp files
        for (int i = 0; i < deleteFileList.size(); ++i) {
            File f = new File(deleteFileList.get(i));
            if (f.exists())
                f.delete();
        }

        ShapeFile shapeFile = new ShapeFile(15);
        byte[] szTemp = null;

        //写入dbf文件头
        CDbfWriter dbf = new CDbfWriter();
        dbf.createFile(strShapePrefixName + ".dbf");

        String stringCaptionName = AppUtils.getString(R.string.string_name);
        try {
            szTemp = stringCaptionName.getBytes(charset);
        } catch (UnsupportedEncodingException ex) {
        }
        dbf.addField(szTemp, szTemp.length, 0, 50, 8);

        String stringCaptionCode = AppUtils.getString(R.string.string_code);
        try {
            szTemp = stringCaptionCode.getBytes(charset);
        } catch (UnsupportedEncodingException ex) {
        }
        dbf.addField(szTemp, szTemp.length, 0, 50, 8);

        // 如果属性选中了属性
        if (null != attributeDefList) {
            for (int i = 0; i < attributeDefList.size(); ++i) {
                try {
                    szTemp = attributeDefList.get(i).getName().getBytes(charset);
                } catch (UnsupportedEncodingException ex) {
                }

                switch (attributeDefList.get(i).getStyle()) {
                    case ENTITY_ATTRIBUTE_STYLE_INT32:
                    case ENTITY_ATTRIBUTE_STYLE_CHECK_BOX:
                        // The field types here must stay in step with the write calls in the
                        // record loop.
                        dbf.addField(szTemp, szTemp.length, 1, 10, 8);
                        break;

                    case ENTITY_ATTRIBUTE_STYLE_DOUBLE:
                        dbf.addField(szTemp, szTemp.length, 2, 10, 8);
                        break;

                    default:
                        dbf.addField(szTemp, szTemp.length, 0, attributeDefList.get(i).getLength(), 8);
                        break;
                }
            }
        }

        String stringCaptionLength = AppUtils.getString(R.string.string_length);
        try {
            szTemp = stringCaptionLength.getBytes(charset);
        } catch (UnsupportedEncodingException ex) {
        }
        dbf.addField(szTemp, szTemp.length, 2, 10, 8);

        String stringCaptionArea = AppUtils.getString(R.string.string_area);
        try {
            szTemp = stringCaptionArea.getBytes(charset);
        } catch (UnsupportedEncodingException ex) {
        }
        dbf.addField(szTemp, szTemp.length, 2, 10, 8);

        String stringCaptionLength3D = AppUtils.getString(R.string.string_length_3d);
        try {
            szTemp = stringCaptionLength3D.getBytes(charset);
        } catch (UnsupportedEncodingException ex) {
        }
        dbf.addField(szTemp, szTemp.length, 2, 10, 8);

        String stringCaptionArea3D = AppUtils.getString(R.string.string_area_3d);
        try {
            szTemp = stringCaptionArea3D.getBytes(charset);
        } catch (UnsupportedEncodingException ex) {
        }
        dbf.addField(szTemp, szTemp.length, 2, 10, 8);

        // export polygons to shp file
        int lastPos = 0;
        // The dbf row index is kept apart from i because invalid polygons are skipped. It grows
        // only when a shape record is added, so dbf rows and shp records stay paired one to one.
        int index = 0;
        for (int i = 0; i < polygonList.size(); ++i) {
            if (cancelled)
                break;

            // Progress for this stage runs from 0 to 40 and is posted only when the percentage
            // changes. With 3 polygons the values are 13, 26 and 40.
            int iPos = 40 * (i + 1) / polygonList.size(); // 0%-40%
            if (lastPos != iPos) {
                NetworkEventDispatcher.postPosition(iPos);
                lastPos = iPos;
            }

            PolygonElement polygonElement = polygonList.get(i);
            // Invalid polygons produce neither a shape record nor a dbf row.
            if (!polygonElement.isValid())
                continue;

            ShapeRecord shapePolygon = new ShapeRecord(shapeFile.getShapeType());
            for (int n = 0, j = 0; n < polygonElement.getPointCount() - 1; ++n, ++j) {
                Point3D point = (Point3D) polygonElement.getPoint(j);
                if (isAbsoluteCoord) {
                    shapePolygon.addPoint(new ShapePoint(point.east, point.north, point.height));
                } else {
                    // Vertices are stored as north/east/height and are converted one by one
                    // through the current coordinate system for a geographic export.
                    tagBLHCoord pointBlh = CoordSystemSetting.getInstance().nehToBlh(point.north, point.east, point.height);
                    shapePolygon.addPoint(new ShapePoint(pointBlh.getLongitude(), pointBlh.getLatitude(), pointBlh.getHeight()));
                }
            }

            shapeFile.addRecord(shapePolygon);

            try {
                // 多边形名称
                szTemp = polygonElement.getName().getBytes(charset);
                dbf.writeStringAttribute(index, 0, szTemp, szTemp.length);

                // 多边形编码
                szTemp = polygonElement.getCode().getBytes(charset);
                dbf.writeStringAttribute(index, 1, szTemp, szTemp.length);

                int fieldIndex = 2;

                // An empty list added no attribute fields to the header, so this block is skipped
                // and fieldIndex stays at 2.
                if (null != attributeDefList && 0 < attributeDefList.size()) {
                    CadDataManager cadDataManager = CadDataManager.getInstance();
                    SurveyRecord3 surveyRecord3 = cadDataManager.loadEntityRecord(polygonElement.getId());
                    if (surveyRecord3 instanceof CustomLayerAttribute) {
                        CustomLayerAttribute entityAttribute = (CustomLayerAttribute) surveyRecord3;
                        // Only as many values as both lists hold are written. Extra definitions
                        // leave empty cells, and extra values are ignored.
                        for (int n = 0; n < Math.min(attributeDefList.size(), entityAttribute.values.size()); ++n) {
                            switch (attributeDefList.get(n).getStyle()) {
                                case ENTITY_ATTRIBUTE_STYLE_INT32:
                                case ENTITY_ATTRIBUTE_STYLE_CHECK_BOX:
                                    dbf.writeIntegerAttribute(index, fieldIndex + n, GeoMath.parseInt(entityAttribute.values.get(n)));
                                    break;

                                case ENTITY_ATTRIBUTE_STYLE_DOUBLE:
                                    dbf.writeDoubleAttribute(index, fieldIndex + n, GeoMath.parseDouble(entityAttribute.values.get(n)));
                                    break;

                                case ENTITY_ATTRIBUTE_STYLE_FILE:
                                    PathType.fromValue(((FileAttribute) attributeDefList.get(n)).getPathTypeValue());
                                    String str = entityAttribute.values.get(n);
                                    if (!str.isEmpty()) {
                                        try {
                                            szTemp = entityAttribute.values.get(n).getBytes(charset);
                                            dbf.writeStringAttribute(index, fieldIndex + n, szTemp, szTemp.length);
                                        } catch (UnsupportedEncodingException ex) {
                                        }
                                    }
                                    break;

                                default:
                                    String strAttributeValue = entityAttribute.values.get(n);
                                    if (!strAttributeValue.isEmpty()) {
                                        try {
                                            szTemp = entityAttribute.values.get(n).getBytes(charset);
                                            dbf.writeStringAttribute(index, fieldIndex + n, szTemp, szTemp.length);
                                        } catch (UnsupportedEncodingException ex) {
                                        }
                                    }
                                    break;
                            }
                        }
                    }
                    // The index skips the full attribute block whatever was written, so length and
                    // area always land in the columns declared for them.
                    fieldIndex += attributeDefList.size();
                }

                dbf.writeDoubleAttribute(index, fieldIndex, polygonElement.getLength());
                ++fieldIndex;
                dbf.writeDoubleAttribute(index, fieldIndex, polygonElement.getArea());
                ++fieldIndex;
                dbf.writeDoubleAttribute(index, fieldIndex, polygonElement.getLength3D());
                ++fieldIndex;
                dbf.writeDoubleAttribute(index, fieldIndex, polygonElement.getArea3D());
            } catch (UnsupportedEncodingException ex) {
            }

            ++index;
        }
        dbf.close();
        try {
            shapeFile.save(strShapePrefixName);
        } catch (IOException e) {
        }

        // A cancel removes every output file. Otherwise the .prj is written and the files are
        // moved and reported as in the point export.
        if (cancelled) {
            for (int i = 0; i < deleteFileList.size(); ++i) {
                File f = new File(deleteFileList.get(i));
                if (f.exists())
                    f.delete();
            }
        } else {
            if (isAbsoluteCoord)
                EntityLayer.writeProjectedPrj(strShapePrefixName + ".prj");
            else
                EntityLayer.writeGeographicPrj(strShapePrefixName + ".prj");

            for (int i = 0; i < deleteFileList.size(); ++i) {
                String strNewPathName = deleteFileList.get(i);

                if (!strShapePrefixName.equals(TextFormat.format2("%s(%s)", filePath, sourceSName))) {
                    strNewPathName = deleteFileList.get(i).replace(strShapePrefixName, TextFormat.format2("%s(%s)", filePath, sourceSName));
                    FileStorageUtils.moveFile(deleteFileList.get(i), strNewPathName);
                }

                fileResultList.add(strNewPathName);
                // 扫描新的文件
                AppUtils.scanFile(strNewPathName);
            }
        }
        // True only when the export was not cancelled. A failed save is swallowed and still
        // returns true.
        return !cancelled;
    }
}
