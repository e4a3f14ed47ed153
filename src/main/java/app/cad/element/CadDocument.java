/*
 * Keeps an ordered list of DxfLayer objects and answers drawing, selection, hit-test and import
 * requests over them. When focusLayer is set, most operations touch only that layer;
 * getCurrentLayer is a subclass hook whose layer is drawn last and searched first. Later layers in
 * the list win hit tests because searches run from the end backwards. importFile is the only path
 * here that fills the list from disk, taking DXF/DWG drawings, a length-prefixed temp format, or
 * GIS files. getItems exposes the point and text entities as PointEntity records for PointSource
 * consumers.
 */
package app.cad.element;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteUtils;
import com.melvilor.base.PointType;
import com.melvilor.base.SafeFileWriter;
import com.melvilor.base.widget.SurveyOverlayDrawer;
import com.melvilor.cad.mxcad.CadDrawingLoader;
import com.melvilor.cad.mxcad.MxCadView;
import com.melvilor.cad.three_dimensional.BoundingBox;
import com.melvilor.cad.three_dimensional.PointSource;
import com.melvilor.layer.EntityLayer;
import com.melvilor.project.config.CadConfig;
import com.melvilor.survey.DrawPanelView;

import app.map.view.MapViewport;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.microedition.khronos.opengles.GL10;

public class CadDocument implements PointSource {
    /**
     * Order matters: index 0 is drawn first, and reverse searches treat the last entry as the
     * topmost layer.
     */
    protected ArrayList<DxfLayer> layers = new ArrayList<DxfLayer>();	//实体图层队列
    /**
     * When non-null, draw, selectInBox and the find methods skip every layer that is not this
     * exact object, compared by reference.
     */
    protected GraphicElement focusLayer = null;

    public interface ImportListener {
        void onMessage(String message);
        void onFinished(boolean cancelled);
    }

    @Override
    public ArrayList<PointEntity> getItems() {
        // Collects only entities whose isReady() is true and that are CadPointElement or
        // TextEntity2; every other entity type is left out.
        ArrayList<PointEntity> ret = new ArrayList<>();
        for (DxfLayer layer : this.layers) {
            for (int i = 0; i < layer.getEntityCount(); ++i) {
                CadElement e = layer.getEntity(i);
                if(e.isReady())
                {
                    if (e instanceof CadPointElement) {
                        PointEntity pe = new PointEntity();
                        // Element 0 of both accepted types is read as the Point3D that carries the
                        // position.
                        Point3D point = (Point3D) e.getElement(0);
                        pe.pointType = PointType.POINT_TYPE_NULL;
                        pe.x = point.north;   // PointEntity: x is north, y is east
                        pe.y = point.east;
                        pe.z = point.height;
                        pe.pointName = "";
                        ret.add(pe);
                    }
                    else if (e instanceof TextEntity2) {
                        PointEntity pe = new PointEntity();
                        Point3D point = (Point3D) e.getElement(0);
                        pe.pointType = PointType.POINT_TYPE_TEXT;
                        pe.x = point.north;   // PointEntity: x is north, y is east
                        pe.y = point.east;
                        pe.z = point.height;
                        // For text entities, element 1 holds the TextElement whose text becomes
                        // the point name; plain points get an empty name.
                        pe.pointName = ((TextElement) e.getElement(1)).text;
                        ret.add(pe);
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Renders through OpenGL; the layer filter is the focus rule alone, so the current layer gets
     * no special treatment here.
     */
    public void draw(GL10 gl, float mapWidth, float mapHeight, BoundingBox coord, boolean andAlt) {
        for (int i = 0; i < this.layers.size(); ++i) {
            if (this.focusLayer == null || this.layers.get(i) == this.focusLayer) {
                this.layers.get(i).draw(gl, mapWidth, mapHeight, coord, andAlt);
            }
        }
    }

    /**
     * Null is rejected with false so callers such as importFile can pass loader results straight
     * through.
     */
    public boolean addLayer(DxfLayer layer) {
        if (layer == null) {
            return false;
        }
        this.layers.add(layer);
        return true;
    }

    public void clear() {
        // Focus is reset along with the list so it can never point at a layer that has been
        // removed.
        this.focusLayer = null;
        this.layers.clear();
    }

    /**
     * Layers are read from last to first and each contributes its entities in reversed order, so
     * the result runs from the topmost layer's newest entity downward.
     */
    public ArrayList<CadEntity> collectEntities() {
        ArrayList<CadEntity> result = new ArrayList<>();

        //支持图层单元被选中(反向遍历，上层图层优先选中)
        for(int i=this.layers.size()-1; i >=0; i--)
        {
            DxfLayer dxfLayer = this.layers.get(i);
            ArrayList<CadEntity> listEntity = dxfLayer.getEntitiesReversed();
            if(listEntity != null && !listEntity.isEmpty()) {
                result.addAll(listEntity);
            }
        }

        return result;
    }

    public DxfLayer getLayer(int index) {
        return this.layers.get(index);
    }

    public DxfLayer findLayer(long layerId) {
        for (DxfLayer layer : this.layers) {
            if (layer.getHandle() == layerId) {
                return layer;
            }
        }
        return null;
    }

    public int getLayerCount() {
        return this.layers.size();
    }

    /**
     * Unlike selectInBox, this visits every layer whatever the focus; the changed flag is threaded
     * through each isHitBy call so one layer's result feeds the next.
     */
    public boolean applySelection(BoundingBox coord, boolean changed) {
        for (int i = 0; i < this.layers.size(); ++i) {
            changed = this.layers.get(i).isHitBy(coord, changed);
        }
        return changed;
    }

    /**
     * The flag passes through each focused layer's fillBounds; with no focus layer every layer is
     * visited.
     */
    public boolean selectInBox(double[] easts, double[] norths, double[] frames, double[] angles, boolean changed) {
        for (int i = 0; i < this.layers.size(); ++i) {
            if (this.focusLayer == null || this.layers.get(i) == this.focusLayer) {
                changed = this.layers.get(i).fillBounds(easts, norths, frames, angles, changed);
            }
        }
        return changed;
    }

    /**
     * Returns true once at least one layer has been added, or when the GIS loader reports success;
     * the format is chosen from the upper-cased file suffix.
     */
    public boolean importFile(String path, ImportListener listener) {
        boolean reaHolen = false;
        if(listener != null)
        {
            listener.onMessage(AppUtils.appContext.getString(R.string.note_import_start));
        }

        if(path.toUpperCase().endsWith(".DXF") || path.toUpperCase().endsWith(".DWG"))
        {
            // The loader is a shared singleton, so its layers are copied into this document and
            // the loader is cleared before another import can reuse it.
            CadDrawingLoader.getInstance().loadFile(path);
            for(int i=0; i<CadDrawingLoader.getInstance().getLayerCount(); ++i)
            {
                DxfLayer layer = CadDrawingLoader.getInstance().getLayer(i);
                if(!layer.isVisible())
                {
                    continue;
                }
                // Imported drawing layers get handle -1, so findLayer(-1) returns the first of
                // them.
                layer.setHandle(-1);
                addLayer(layer);
                reaHolen = true;
            }

            CadDrawingLoader.getInstance().clear();
        }
        else if(path.toUpperCase().endsWith(".DXF.TEMP") || path.toUpperCase().endsWith(".DWG.TEMP"))
        {
            // The temp file is read as big-endian ints: a layer count, then for each layer a
            // length-prefixed header block followed by its entity records.
            SafeFileWriter safeFileReader = new SafeFileWriter(path);
            if(safeFileReader.openForRead()) {
                byte[] byteBuffer = new byte[4];
                if (safeFileReader.read(byteBuffer) < 0) {
                    safeFileReader.commit();
                    return false;
                }
                // A file too short to hold the count ends the import at once with false; commit
                // has already run.
                int layerCount = ByteUtils.readIntBE(byteBuffer, 0);

                for(int i = 0; i < layerCount; ++i)
                {
                    DxfLayer dstLayer = new DxfLayer();

                    if (safeFileReader.read(byteBuffer) < 0) {
                        continue;
                    }
                    int iEntityByteLength = ByteUtils.readIntBE(byteBuffer, 0);
                    // The header block holds a name-length int, the name bytes, a color int and an
                    // entity-count int, so 12 bytes is the least it can be; a shorter value stops
                    // the whole loop.
                    if (iEntityByteLength < 12) {
                        break;
                    }
                    byte[] byteEntityBuffer = new byte[iEntityByteLength];

                    if (safeFileReader.read(byteEntityBuffer) < 0) {
                        continue;
                    }

                    String layerName;
                    int iLayerNameLength = ByteUtils.readIntBE(byteEntityBuffer, 0);
                    // The name must fit beside the three ints; for a 4-byte name such as "Road"
                    // the block is 16 bytes, with color at offset 8 and count at offset 12.
                    if (iLayerNameLength < 0 || iLayerNameLength > iEntityByteLength - 12) {
                        break;
                    }
                    try {
                        layerName = new String(Arrays.copyOfRange(byteEntityBuffer, 4, 4 + iLayerNameLength), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        layerName = "";
                        e.printStackTrace();
                    }
                    dstLayer.setLayerName(layerName);
                    dstLayer.setColor(ByteUtils.readIntBE(byteEntityBuffer, iLayerNameLength + 4));

                    int iEntityCount = ByteUtils.readIntBE(byteEntityBuffer, iLayerNameLength + 8);
                    // Each entity record follows the header in the stream as type int, color int,
                    // data-length int and then the data bytes.
                    for(int j=0; j < iEntityCount; ++j)
                    {
                        CadElement cadElement = null;

                        if(safeFileReader.read(byteBuffer) < 0) {
                            continue;
                        }
                        int typeIndex = ByteUtils.readIntBE(byteBuffer, 0);

                        if(safeFileReader.read(byteBuffer) < 0) {
                            continue;
                        }
                        int colorIndex = ByteUtils.readIntBE(byteBuffer, 0);

                        if(safeFileReader.read(byteBuffer) < 0) {
                            continue;
                        }
                        int iEntityDataLength = ByteUtils.readIntBE(byteBuffer, 0);

                        // A record that declares no data is skipped without reading further bytes.
                        if(iEntityDataLength <= 0) {
                            continue;
                        }
                        byte[] byteEntityData = new byte[iEntityDataLength];
                        if(safeFileReader.read(byteEntityData) < 0) {
                            continue;
                        }

                        // The data bytes were already read, so an unknown type code falls to
                        // default, stays null and is dropped while the stream stays aligned on the
                        // next record.
                        switch (EntityType.fromCode(typeIndex)) {
                            case ENTITY_TYPE_CAD_POINT:
                                cadElement = new CadPointElement();
                                break;

                            case ENTITY_TYPE_CAD_LINE:
                                cadElement = new CadLineElement();
                                break;

                            case ENTITY_TYPE_CAD_XLINE:
                                cadElement = new XLine();
                                break;

                            case ENTITY_TYPE_CAD_RAY:
                                cadElement = new RayEntity();
                                break;

                            case ENTITY_TYPE_POLYLINE:
                                cadElement = new LabeledPolyline();
                                break;

                            case ENTITY_TYPE_LWPOLYLINE:
                                cadElement = new MixedPolyline();
                                break;

                            case ENTITY_TYPE_LINE:
                                cadElement = new LineElement();
                                break;

                            case ENTITY_TYPE_POLYGON:
                                cadElement = new PolygonElement();
                                break;

                            case ENTITY_TYPE_CAD_POLYLINE:
                                cadElement = new CadPolylineEntity();
                                break;

                            case ENTITY_TYPE_CAD_LWPOLYLINE:
                                cadElement = new CadPolylineElement();
                                break;

                            case ENTITY_TYPE_CAD_POLYGON:
                                cadElement = new CadPolygon();
                                break;

                            case ENTITY_TYPE_CAD_CIRCLE:
                                cadElement = new CadCircle();
                                break;

                            case ENTITY_TYPE_CAD_ARC:
                                cadElement = new ArcEntity();
                                break;

                            case ENTITY_TYPE_ARC_3P:
                                cadElement = new ThreePointArc();
                                break;

                            case ENTITY_TYPE_CAD_ELLIPSE:
                                cadElement = new EllipseArcElement();
                                break;

                            case ENTITY_TYPE_ELLIPSE:
                                cadElement = new EllipseElement();
                                break;

                            case ENTITY_TYPE_CAD_INSERT:
                                cadElement = new BlockInsert();
                                break;

                            case ENTITY_TYPE_CAD_TEXT:
                                cadElement = new TextEntity2();
                                break;

                            case ENTITY_TYPE_CAD_MTEXT:
                                cadElement = new MTextEntity();
                                break;

                            case ENTITY_TYPE_CIRCLE_3P:
                                cadElement = new ThreePointCircleElement();
                                break;

                            case ENTITY_TYPE_SPLINE:
                                cadElement = new LabeledSpline();
                                break;

                            case ENTITY_TYPE_B_SPLINE:
                                cadElement = new LabelledSpline();
                                break;

                            case ENTITY_TYPE_CAD_SPLINE:
                                cadElement = new SplineElement();
                                break;

                            case ENTITY_TYPE_CAD_BSPLINE:
                                cadElement = new BSplineEntity();
                                break;

                            case ENTITY_TYPE_SQUARE:
                                cadElement = new SquareElement();
                                break;

                            case ENTITY_TYPE_SQUARE_CENTER:
                                cadElement = new SquareCenterElement();
                                break;

                            case ENTITY_TYPE_RECT_BASE:
                                cadElement = new RectElement();
                                break;

                            case ENTITY_TYPE_RECT_CENTER:
                                cadElement = new RectCenterElement();
                                break;

                            case ENTITY_TYPE_CAD_IMAGE:
                                cadElement = new CadImageElement();
                                break;

                            default:
                                break;
                        }

                        if(cadElement != null)
                        {
                            cadElement.setColorIndex(colorIndex);
                            // Entities whose readFrom rejects their bytes are discarded; the color
                            // index was set first, so readFrom runs with it already in place.
                            if(cadElement.readFrom(byteEntityData))
                            {
                                dstLayer.addEntity(cadElement);
                            }
                        }
                    }
                    // A layer is added even when none of its entities survived.
                    addLayer(dstLayer);

                    reaHolen = true;
                }

            }

            // Runs when the temp branch ends, including when openForRead failed.
            safeFileReader.commit();
        }
        else if(path.toUpperCase().endsWith(".XML") || path.toUpperCase().endsWith(".KMZ") ||
         path.toUpperCase().endsWith(".KML") || path.toUpperCase().endsWith(".TXT") || path.toUpperCase().endsWith(".JSON"))
        {
            EntityLayer gisLayer = new EntityLayer();
            // The layer name is the text between the last '/' and the first '.', so
            // "/data/roads.v2.kml" becomes "roads".
            gisLayer.layerName = path.substring(path.lastIndexOf("/") + 1);
            gisLayer.layerName = gisLayer.layerName.substring(0, gisLayer.layerName.indexOf("."));
            gisLayer.filePath = path;
            reaHolen = gisLayer.load();

            if(reaHolen)
            {
                // GIS entities are moved into a fresh DxfLayer so they take part in drawing and
                // hit tests like drawing layers; the layer keeps the GIS name.
                DxfLayer dstLayer = new DxfLayer();
                dstLayer.setLayerName(gisLayer.layerName);

                for (int i=0; i<gisLayer.getEntityCount(); ++i)
                {
                    dstLayer.addEntity(gisLayer.getEntity(i));
                }

                this.addLayer(dstLayer);
            }
        }

        return reaHolen;
    }

    public void drawAll(Canvas canvas, MapViewport mapViewport, float penWidth) {
        // The canvas clip rectangle is turned into map coordinates so layers can limit drawing to
        // the visible area.
        double[] coord = mapViewport.rectToCoordBounds(canvas.getClipBounds());
        this.drawLayers(canvas, mapViewport, penWidth, coord);
    }

    public void drawLayers(Canvas canvas, MapViewport mapViewport, float penWidth, double[] coord) {

        DxfLayer currentLayer = getCurrentLayer();

        for (int i = 0; i < this.layers.size(); ++i)
        {
            DxfLayer dxfLayer = this.layers.get(i);
            // The current layer passes the focus check as well, but it is drawn once more after
            // the loop, so it always ends up above every other layer.
            if (this.focusLayer == null || dxfLayer == this.focusLayer || dxfLayer == currentLayer)	//只有处于聚焦状态的图层可见
            {
                dxfLayer.drawOn(canvas, mapViewport, penWidth, coord);
            }
        }

        if(currentLayer != null)
        {
            currentLayer.drawOn(canvas, mapViewport, penWidth, coord);
        }
    }


    public EntityRef hitEntity(PointF point, MapViewport mapViewport) {
        // No search is made without a viewport with known bounds, or while debug drawing is on.
        if(mapViewport == null || mapViewport.getViewBounds()==null || DrawPanelView.debugDrawEnabled)
        {
            return null;
        }

        // On an MxCadView, hits are found only when CadConfig reports the feature as available.
        if(mapViewport instanceof  MxCadView && !CadConfig.getInstance().isFeatureAvailable())
        {
            return null;
        }

        float fPointSize = mapViewport.getPointSize();

        // Converts the screen tap plus the point-size radius into a map-coordinate search box,
        // whose four values are passed to the layers in the order 0, 2, 1, 3.
        double[] coord = mapViewport.getTouchArea(point.x, point.y, fPointSize);

        //优先检测当前图层对象
        DxfLayer currentLayer = getCurrentLayer();
        if(currentLayer != null)
        {
            CadEntity cadEntity = currentLayer.findNodeAt(coord[0], coord[2], coord[1], coord[3]);
            if(cadEntity != null)
            {
                EntityRef entity = new EntityRef();
                // The style field records which layer owns the hit, so callers can work on that
                // layer.
                entity.style = currentLayer;
                entity.entity = cadEntity;
                return entity;
            }
        }

        //支持图层被选中(反向遍历，上层图层优先选中)
        for(int i=this.layers.size()-1; i >=0; i--)
        {
            DxfLayer dxfLayer = this.layers.get(i);
            if (this.focusLayer == null || dxfLayer == this.focusLayer || dxfLayer == currentLayer)	//只有处于聚焦状态的图层可见
            {
                CadEntity cadEntity = dxfLayer.findNodeAt(coord[0], coord[2], coord[1], coord[3]);
                if(cadEntity != null)
                {
                    EntityRef entity = new EntityRef();
                    entity.style = dxfLayer;
                    entity.entity = cadEntity;
                    return entity;
                }
            }
        }

        return null;
    }

    /**
     * A maxCount of -1 means no limit, because the early break below only acts when maxCount is
     * positive.
     */
    public ArrayList<EntityRef> findEntitiesInRect(PointF ptFirst, PointF ptSecond, MapViewport mapViewport) {
        return findEntities(ptFirst, ptSecond, mapViewport, -1);
    }

    public ArrayList<EntityRef> findEntities(PointF ptFirst, PointF ptSecond, MapViewport mapViewport, int maxCount) {

        //分析并优化范围方框
        if(mapViewport == null || mapViewport.getViewBounds()==null || DrawPanelView.debugDrawEnabled)
        {
            return new ArrayList<>();
        }

        if(mapViewport instanceof  MxCadView && !CadConfig.getInstance().isFeatureAvailable())
        {
            return new ArrayList<>();
        }

        float fTouchSize = mapViewport.getPointSize();
        // A drag narrower than the touch size becomes a box of twice the touch size; with x values
        // 100 and 104 and size 10, x runs from 90 to 110. The caller's PointF objects are changed
        // in place.
        if(Math.abs(ptFirst.x - ptSecond.x) < fTouchSize)
        {
            ptFirst.x -=  fTouchSize;
            ptSecond.x = ptFirst.x + fTouchSize * 2;
        }
        if(Math.abs(ptFirst.y - ptSecond.y) < fTouchSize)
        {
            ptFirst.y -=  fTouchSize;
            ptSecond.y = ptFirst.y + fTouchSize * 2;
        }

        //限定欲搜索的范围方框
        Rect rect = new Rect((int)Math.min(ptFirst.x, ptSecond.x), (int)Math.min(ptFirst.y, ptSecond.y),
                (int)Math.max(ptFirst.x, ptSecond.x), (int)Math.max(ptFirst.y, ptSecond.y));
        double[] coord = mapViewport.rectToCoordBounds(rect);

        ArrayList<EntityRef> listEntityRef = new ArrayList<>();

        for(int i=0; i<this.layers.size(); ++i)
        {
            if (this.focusLayer == null || this.layers.get(i) == this.focusLayer)	//只有处于聚焦状态的图层可见
            {
                // Each layer is told how many results are still wanted; unlike hitEntity, the
                // current layer gets no special access past the focus filter.
                ArrayList<EntityRef> entityRefArrayList = this.layers.get(i).queryEntitiesInRect(coord[0], coord[2], coord[1], coord[3], maxCount - listEntityRef.size());
                if(entityRefArrayList != null) {
                    listEntityRef.addAll(entityRefArrayList);
                }

                if(maxCount > 0 && listEntityRef.size() >= maxCount) {
                    break;
                }
            }
        }

        return listEntityRef;
    }

    /**
     * Gathers every entity under the tap from all focused layers, in list order, leaving out the
     * one passed in by reference, for example the entity being edited.
     */
    protected ArrayList<EntityRef> findEntitiesExcept(PointF point, MapViewport mapViewport, CadEntity ignoreEntity) {
        if(mapViewport == null || mapViewport.getViewBounds()==null || DrawPanelView.debugDrawEnabled)
        {
            return new ArrayList<>();
        }

        if(mapViewport instanceof  MxCadView && !CadConfig.getInstance().isFeatureAvailable())
        {
            return new ArrayList<>();
        }

        float fPointSize = mapViewport.getPointSize();

        double[] coord = mapViewport.getTouchArea(point.x, point.y, fPointSize);

        ArrayList<EntityRef> listEntityRef = new ArrayList<>();

        for(int i=0; i<this.layers.size(); ++i)
        {
            if (this.focusLayer == null || this.layers.get(i) == this.focusLayer)	//只有处于聚焦状态的图层可见
            {
                ArrayList<EntityRef> entityRefArrayList = this.layers.get(i).findNodesIn(coord[0], coord[2], coord[1], coord[3]);
                if(entityRefArrayList != null) {
                    for(EntityRef entityRef : entityRefArrayList) {
                        if(entityRef.entity != ignoreEntity) {
                            listEntityRef.add(entityRef);
                        }
                    }
                }
            }
        }

        return listEntityRef;
    }

    public Point3D findPointAt(PointF point, MapViewport mapViewport) {

        if(mapViewport == null || mapViewport.getViewBounds()==null || DrawPanelView.debugDrawEnabled)
        {
            return null;
        }

        // While the overlay is being dragged, a fixed 6 dp radius replaces the viewport point
        // size, which gives a different snap distance during drags.
        float fPointSize = SurveyOverlayDrawer.isDragged() ? AppUtils.dpToPx(6) : mapViewport.getPointSize();

        //获取搜索范围
        double[] coord = mapViewport.getTouchArea(point.x, point.y, fPointSize);

        //优先检测当前图层中的点
        DxfLayer currentLayer = getCurrentLayer();
        if(currentLayer != null)
        {
            // Points in the current layer take priority, so snapping prefers it over layers that
            // are drawn below it.
            Point3D point3D = currentLayer.findPoint(coord[0], coord[2], coord[1], coord[3]);
            if(point3D != null)
            {
                return point3D;
            }
        }

        //支持图层被选中(反向遍历，上层图层优先选中)
        for(int i=this.layers.size()-1; i >=0; i--)
        {
            DxfLayer dxfLayer = this.layers.get(i);
            if (this.focusLayer == null || dxfLayer == this.focusLayer || dxfLayer == currentLayer)	//只有处于聚焦状态的图层可见
            {
                Point3D point3D = dxfLayer.findPoint(coord[0], coord[2], coord[1], coord[3]);
                if(point3D != null)
                {
                    return point3D;
                }
            }
        }

        return null;
    }

    //默认没有当前图层，子类可覆盖
    public DxfLayer getCurrentLayer()
    {
        return null;
    }

}
