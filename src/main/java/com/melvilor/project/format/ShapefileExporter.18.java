package com.melvilor.project.format;

import android.database.Cursor;
import com.melvilor.cloud.FunctionType;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.survey.record.PointRecord;
import app.cad.element.ArcEntity;
import app.cad.element.BSplineEntity;
import app.cad.element.CadCircle;
import app.cad.element.CadElement;
import app.cad.element.CadImageElement;
import app.cad.element.CadLineElement;
import app.cad.element.CadPointElement;
import app.cad.element.CadPolygon;
import app.cad.element.CadPolylineElement;
import app.cad.element.CadPolylineEntity;
import app.cad.element.DxfLayer;
import app.cad.element.EllipseArcElement;
import app.cad.element.EllipseElement;
import app.cad.element.EntityType;
import app.cad.element.ExportConfig;
import app.cad.element.LabeledPolyline;
import app.cad.element.LabeledSpline;
import app.cad.element.LabelledSpline;
import app.cad.element.MTextEntity;
import app.cad.element.MixedPolyline;
import app.cad.element.PointEntity;
import app.cad.element.PolygonElement;
import app.cad.element.RayEntity;
import app.cad.element.RectCenterElement;
import app.cad.element.RectElement;
import app.cad.element.SplineElement;
import app.cad.element.SquareCenterElement;
import app.cad.element.SquareElement;
import app.cad.element.TextEntity2;
import app.cad.element.ThreePointArc;
import app.cad.element.ThreePointCircleElement;
import app.cad.element.XLine;
import java.util.ArrayList;

public class ShapefileExporter extends DataFormat {

	@Override
	public FormatType getFormatType() {
		return FormatType.FORMAT_TYPE_SURVEY_DATA_EXPORT;
	}

    @Override
    public FunctionType getFunctionType() {
return  FunctionType.TYPE_FUNCTION_FORMAT_POINT_EXPORT;
    }

    /**
     * Builds point entities from the given point ids when config.exportPoints is set, and CAD
     * layers with their entities from the project tables when config.exportCad is set. listPoint
     * is read only when points are exported.
     */
    public boolean exportCadAndPoints(ArrayList<Long> listPoint, String point1, String point2, ExportConfig config) {

        // With neither points nor CAD requested, the method returns false before touching the
        // database.
        if (!config.exportCad && !config.exportPoints) {
            return false;
        }
// 合并点集合
        java.util.List<PointEntity> mergedList = new ArrayList<>();
        if (config.exportPoints) {
            for (int i = 0; i < listPoint.size(); ++i) {
                PointRecord point = getProjectData().getPointById(listPoint.get(i));
                // Point ids that no longer resolve to a record are skipped. For example, 5 ids
                // with 1 deleted give 4 entities.
                if (point == null)
                    continue;
                tagNEhCoord ne = point.getNeCoord();
                PointEntity entity = new PointEntity();
                entity.pointName = point.name;
                entity.symbolName = point.code;
                entity.attributeText = point.description;
                entity.label = point.getLabel();
                // x is filled from the northing and y from the easting, with z taken from the
                // height.
                entity.x = ne.getNorth();
                entity.y = ne.getEast();
                entity.z = ne.getHeight();
                mergedList.add(entity);
            }
        }
        mergedList.size();
        // 构建图层 -----------------------------------------------------
        java.util.List<DxfLayer> layers = new ArrayList<>();
        // Holds the layer found for the previous entity. It starts as null so the first entity
        // always triggers a lookup.
        DxfLayer currentLayer = null;
        if (config.exportCad) {
            Cursor cursorCadInfoList = null;
// 1. 加载所有图层
            try {
                // A failed query is swallowed and leaves the cursor null. In that case no layers
                // are built and the layer step is skipped.
                cursorCadInfoList = getProjectData().getDatabase().rawQuery("select * from [CadLayerTable];", null);
            } catch (Exception localException) {
            }

            // Each row becomes one layer in table order. Columns are read by position, so the
            // table's column order must match the indices used here.
            if (cursorCadInfoList != null) {
                boolean result = cursorCadInfoList.moveToFirst();
                while (result) {
                    DxfLayer layer = new DxfLayer();
                    layer.setHandle(cursorCadInfoList.getInt(0));
                    layer.setLayerName(cursorCadInfoList.getString(1));
                    layer.setColor(cursorCadInfoList.getInt(2));
                    // Visibility and editability are stored as integers, and only the value 1
                    // counts as true. For example, 2 reads as false.
                    layer.setVisible(cursorCadInfoList.getInt(3) == 1);
                    layer.setEditable(cursorCadInfoList.getInt(4) == 1);
                    layer.setLineWidth(cursorCadInfoList.getDouble(5));
                    layer.setLineType((short) cursorCadInfoList.getInt(6)); // Line style
                    // The extension blob is read from column 8 only when the table has more than
                    // eight columns, so layer tables without it still load. Column 7 is not read.
                    if (cursorCadInfoList.getColumnCount() > 8) {
                        layer.parseExtensions(cursorCadInfoList.getBlob(8));
                    }

                    layers.add(layer);
                    result = cursorCadInfoList.moveToNext();
                }
                cursorCadInfoList.close();
            }

// 2. 分配实体到图层
            try {
                // The entity rows are read after all layers are loaded, because each entity is
                // attached by looking up its layer handle in the layers list.
                cursorCadInfoList = getProjectData().getDatabase().rawQuery("select * from CadEntityTable;", null);
            } catch (Exception localException) {
            }

            if (cursorCadInfoList != null) {
                boolean result = cursorCadInfoList.moveToFirst();
                while (result) {
                    CadElement entity = null;
                    // Column 2 holds the entity type code. Any code without a case below leaves
                    // entity null, and that row is skipped without an error.
                    switch (EntityType.fromCode(cursorCadInfoList.getInt(2))) {
                        case ENTITY_TYPE_POLYLINE: {
                            entity = new LabeledPolyline();
                            break;
                        }
                        case ENTITY_TYPE_LWPOLYLINE: {
                            entity = new MixedPolyline();
                            break;
                        }
                        case ENTITY_TYPE_SPLINE: {
                            entity = new LabeledSpline();
                            break;
                        }
                        case ENTITY_TYPE_ELLIPSE: {
                            entity = new EllipseElement();
                            break;
                        }
                        case ENTITY_TYPE_POLYGON: {
                            entity = new PolygonElement();
                            break;
                        }
                        case ENTITY_TYPE_CIRCLE_3P: {
                            entity = new ThreePointCircleElement();
                            break;
                        }
                        case ENTITY_TYPE_SQUARE: {
                            entity = new SquareElement();
                            break;
                        }
                        case ENTITY_TYPE_SQUARE_CENTER: {
                            entity = new SquareCenterElement();
                            break;
                        }
                        case ENTITY_TYPE_RECT_BASE: {
                            entity = new RectElement();
                            break;
                        }
                        case ENTITY_TYPE_RECT_CENTER: {
                            entity = new RectCenterElement();
                            break;
                        }
                        case ENTITY_TYPE_B_SPLINE: {
                            entity = new LabelledSpline();
                            break;
                        }
                        case ENTITY_TYPE_ARC_3P: {
                            entity = new ThreePointArc();
                            break;
                        }

                        case ENTITY_TYPE_CAD_POINT: {
                            entity = new CadPointElement();
                            break;
                        }
                        case ENTITY_TYPE_CAD_LINE: {
                            entity = new CadLineElement();
                            break;
                        }
                        case ENTITY_TYPE_CAD_POLYLINE:
                            entity = new CadPolylineEntity();
                            break;
                        case ENTITY_TYPE_CAD_LWPOLYLINE:
                            entity = new CadPolylineElement();
                            break;
                        case ENTITY_TYPE_CAD_POLYGON:
                            entity = new CadPolygon();
                            break;
                        case ENTITY_TYPE_CAD_ARC:
                            entity = new ArcEntity();
                            break;
                        case ENTITY_TYPE_CAD_CIRCLE: {
                            entity = new CadCircle();
                            break;
                        }
                        case ENTITY_TYPE_CAD_ELLIPSE: {
                            entity = new EllipseArcElement();
                            break;
                        }
                        case ENTITY_TYPE_CAD_SPLINE: {
                            entity = new SplineElement();
                            break;
                        }
                        case ENTITY_TYPE_CAD_BSPLINE: {
                            entity = new BSplineEntity();
                            break;
                        }
                        case ENTITY_TYPE_CAD_TEXT: {
                            entity = new TextEntity2();
                            break;
                        }
                        case ENTITY_TYPE_CAD_MTEXT: {
                            entity = new MTextEntity();
                            break;
                        }
                        case ENTITY_TYPE_CAD_IMAGE: {
                            entity = new CadImageElement();
                            break;
                        }
                        case ENTITY_TYPE_CAD_XLINE: {
                            entity = new XLine();
                            break;
                        }
                        case ENTITY_TYPE_CAD_RAY: {
                            entity = new RayEntity();
                            break;
                        }
                        default: {
                            break;
                        }
                    }

                    if (entity != null) {
                        entity.setColorIndex2(cursorCadInfoList.getInt(3));
                        // A row whose geometry blob cannot be parsed is skipped. The cursor has to
                        // be advanced before the continue, otherwise the loop would read the same
                        // row forever.
                        if (!entity.readFrom(cursorCadInfoList.getBlob(4))) {
                            result = cursorCadInfoList.moveToNext();
                            continue;

                        }


                        // The handle is taken from column 0 and the layer handle from column 1,
                        // and only after the blob parsed successfully.
                        entity.setHandle(cursorCadInfoList.getInt(0));
                        int layerID = cursorCadInfoList.getInt(1);
                        // Consecutive entities usually share a layer, so the last resolved layer
                        // is kept and the list is only searched when the layer handle changes. The
                        // search does not stop at the first hit, so if two layers share a handle
                        // the later one in the list wins.
                        if (null == currentLayer || layerID != currentLayer.getHandle()) {
                            currentLayer = null;
                            for (int i = 0; i < layers.size(); ++i) {
                                if (layers.get(i).getHandle() == layerID) {
                                    currentLayer = layers.get(i);
                                }
                            }
                        }

                        // Entities whose layer handle matches no loaded layer are dropped,
                        // including every entity when the layer query produced no rows.
                        if (null != currentLayer) {
                            currentLayer.addEntity(entity);
                        }
                    }


                    result = cursorCadInfoList.moveToNext();
                }
                cursorCadInfoList.close();
            }
        }

        return false;

    }


}
