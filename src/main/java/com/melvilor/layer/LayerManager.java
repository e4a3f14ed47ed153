/*
 * Keeps the ordered list of map layers for the current project in one shared instance and passes
 * every drawing, query and selection call on to each layer in that list. loadConfig rebuilds the
 * list from ConfigMapLayer.ini in the project config folder, creating a layer class for each
 * stored data type. saveConfig writes the list back under the same 1-based keys, so a save
 * followed by a load restores the order and settings. Canvas drawing and picking first convert
 * pixels to map coordinates through the MapViewport, and they do nothing when the viewport has no
 * bounds, debug drawing is on, or the viewport is an MxCadView. List order matters: hitTest
 * returns the first hit starting from index 0, while pickObject starts from the last index.
 */
package com.melvilor.layer;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;

import com.melvilor.base.AppUtils;
import com.melvilor.base.PropertyFile;
import com.melvilor.base.StringUtils;
import com.melvilor.base.widget.SurveyOverlayDrawer;
import com.melvilor.cad.mxcad.MxCadView;
import com.melvilor.cad.three_dimensional.BoundingBox;
import com.melvilor.cad.three_dimensional.PointSource;
import com.melvilor.layer.image.BitmapLayer;
import com.melvilor.layer.image.GcpImageLayer;
import com.melvilor.layer.image.PdfImageLayer;
import com.melvilor.layer.image.TiffImageLayer;
import com.melvilor.layer.image.TiffImageLayer2;
import com.melvilor.project.ProjectManager;
import com.melvilor.survey.DrawPanelView;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import app.cad.element.CadEntity;
import app.cad.element.EntityRef;
import app.cad.element.GraphicElement;
import app.cad.element.Point3D;
import app.cad.element.PointEntity;
import app.map.view.MapViewport;

public class LayerManager implements PointSource {
    /**
     * The order of this list is the order in which layers are drawn, saved and queried, and moveUp
     * and moveDown rearrange it. removeLayer and loadConfig call unload on a layer before dropping
     * it.
     */
    private ArrayList<AbstractLayer> layers = new ArrayList<>();
    /**
     * Created lazily by getInstance and shared from then on.
     */
    static LayerManager             instance = null;

    /**
     * The same PropertyFile instance serves both loadConfig and saveConfig.
     */
    private PropertyFile iniFile = new PropertyFile();

    @SuppressLint("UseSparseArrays")
    public static LayerManager getInstance() {
        if (null == instance) {
            instance = new LayerManager();
        }

        return instance;
    }


    @Override
    public ArrayList<PointEntity> getItems() {
        // Concatenates the point entities of every layer in list order. A layer that returns null
        // or an empty list adds nothing, and with no layers the result is an empty list rather
        // than null.
        ArrayList<PointEntity> result = new ArrayList<>();

        for (AbstractLayer layer : layers) {
            ArrayList<PointEntity> items = layer.getItems();
            if (null != items && items.size() > 0) {
                result.addAll(items);
            }
        }

        return result;
    }

    public void drawGl(GL10 gl, float fScale, float fLineWidth, BoundingBox visibleScope, boolean day) {
        // Each layer draws itself in list order with the same scale, line width, visible extent
        // and day flag.
        for (AbstractLayer layer : layers) {
            layer.draw(gl, fScale, fLineWidth, visibleScope, day);
        }
    }

    public boolean addLayer(AbstractLayer newLayer) {
        // Rejects a layer whose file path matches an existing one, ignoring case, before load is
        // ever called. A second add of the same file therefore returns false.
        for (int i = 0; i < layers.size(); ++i) {
            if (layers.get(i).filePath.compareToIgnoreCase(newLayer.filePath) == 0) {
                return false;
            }
        }

        // The layer is kept only if load succeeds; on failure it is not added and the caller gets
        // false.
        if (!newLayer.load()) {
            return false;
        }

        layers.add(newLayer);
        return true;
    }

    public int getLayerCount() {
        return layers.size();
    }

    public AbstractLayer getLayer(int index) {
        // Out-of-range indices, including the -1 that indexOf returns, give null instead of
        // throwing.
        if (index >= 0 && index < layers.size()) {
            return layers.get(index);
        }

        return null;
    }

    public void refreshShapes() {
        // Only ShapefileLayer instances are asked to refresh their entities; all other layer types
        // are left as they are.
        for (int i = 0; i < layers.size(); ++i) {
            AbstractLayer layer = layers.get(i);
            if (layer instanceof ShapefileLayer) {
                ((ShapefileLayer) layer).refreshEntities();
            }
        }
    }

    public int indexOf(AbstractLayer layer) {
        for (int i = 0; i < layers.size(); ++i) {
            // Compares by reference, not equals, so only the exact object stored in the list is
            // found.
            if (layer == (layers.get(i))) {
                return i;
            }
        }

        return -1;
    }

    public boolean dispatchEvent(BoundingBox boundingBox, boolean overlay) {
        // The flag returned by each layer is passed to the next layer, and the last result is
        // returned. With no layers the caller's value comes back unchanged.
        for (int i = 0; i < layers.size(); ++i) {
            overlay = layers.get(i).isHitBy(boundingBox, overlay);
        }

        return overlay;
    }

    public boolean updateSelection(double[] dEastMin, double[] dEastMax, double[] dNorthMin, double[] dNorthMax,
                                   boolean bInit) {

        // Chained like dispatchEvent: every layer receives the same four arrays, and the flag each
        // fillBounds returns becomes the input of the next call.
        for (int i = 0; i < layers.size(); ++i) {
            bInit = layers.get(i).fillBounds(dEastMin, dEastMax, dNorthMin, dNorthMax, bInit);
        }

        return bInit;
    }

    /// 加载配置
    public boolean loadConfig() {
        // Every current layer is unloaded and the list emptied first. The duplicate search below
        // therefore only sees layers created earlier in this same pass.
        for (AbstractLayer layer : layers) {
            layer.unload();
        }
        layers.clear();

        String strConfigFileName = ProjectManager.getInstance().getProjectConfigDir() + "/" + "ConfigMapLayer.ini";

        // If the ini file cannot be loaded, the method returns false and leaves the manager with
        // no layers.
        if (!iniFile.load(strConfigFileName)) {
            return false;
        }

        // The version value is read but not used.
        iniFile.getString("[Version]");

        int nLayerCount = iniFile.getInt("[LayerItemCount]");

        for (int i = 0; i < nLayerCount; ++i) {
            // Keys are numbered from 1, matching what saveConfig writes; for i = 0 the keys read
            // are [LayerPathName1] and [DataType1].
            String strLayerFilePathName = iniFile.getString(StringUtils.format2("[LayerPathName%d]", i + 1));
            DataType eType = DataType.fromCode(iniFile.getInt(StringUtils.format2("[DataType%d]", i + 1)));

            AbstractLayer newLayer = null;

            boolean bCreateLayer = false;

            // Searches the layers already built in this pass for the same path, ignoring case. A
            // match of the same type is reused: this entry's settings overwrite it and it is not
            // added twice. A match of a different type stops the search with newLayer still null,
            // so a second layer of the new type is created for the same path.
            for (int j = 0; j < layers.size(); ++j) {
                if (strLayerFilePathName.equalsIgnoreCase(layers.get(j).filePath)) {
                    if (eType == layers.get(j).getLayer()) {
                        newLayer = layers.get(j);
                    }
                    break;
                }
            }

            if (null == newLayer) {
                // Maps the stored data type to a concrete layer class. A type not listed here
                // leaves newLayer null, and the entry is skipped.
                switch (eType) {
                    // DXF文件
                    case DATA_TYPE_FILE_DXF:
                        newLayer = new DxfLayer();
                        bCreateLayer = true;
                        break;

                    // 文本文件
                    case DATA_TYPE_FILE_TXT:
                        // 文本文件
                        newLayer = new EntityLayer();
                        bCreateLayer = true;
                        break;

                    // GCP-校正图片
                    case DATA_TYPE_FILE_GCP_IMAGE:
                        newLayer = new GcpImageLayer();
                        bCreateLayer = true;
                        break;

                    // bmp图片
                    case DATA_TYPE_FILE_BMP_IMAGE:
                        newLayer = new BitmapLayer();
                        bCreateLayer = true;
                        break;

                    // 瓦片图像
                    case DATA_TYPE_FILE_TILE_IMAGE:
                        newLayer = new TiffImageLayer2();
                        bCreateLayer = true;
                        break;

                    // tiff图片
                    case DATA_TYPE_FILE_TIFF_IMAGE:
                        newLayer = new TiffImageLayer();
                        bCreateLayer = true;
                        break;

                    //pdf图变量
                    case DATA_TYPE_FILE_PDF_IMAGE:
                        newLayer = new PdfImageLayer();
                        bCreateLayer = true;
                        break;

                    // 图元文件
                    case DATA_TYPE_FILE_SHP:
                        newLayer = new ShapefileLayer();
                        bCreateLayer = true;
                        break;

                    //gml web
                    case DATA_TYPE_FILE_GML:
                        newLayer = new WfsLayer();
                        bCreateLayer = true;
                        break;

                    default:
                        break;
                }
            }

            if (null != newLayer) {
                newLayer.filePath = strLayerFilePathName;

                // The display name is read only for newly created layers; a reused layer keeps the
                // name it got from its first entry.
                if (bCreateLayer) {
                    newLayer.layerName = iniFile.getString(StringUtils.format2("[LayerName%d]", i + 1));
                }
                newLayer.visible = iniFile.getBoolean(StringUtils.format2("[Display%d]", i + 1));
                // BorderColor goes to fillColor and FillColor goes to lineColor, the same pairing
                // saveConfig writes, so both values survive a save and load.
                newLayer.fillColor = iniFile.getInt(StringUtils.format2("[BorderColor%d]", i + 1));
                newLayer.lineColor = iniFile.getInt(StringUtils.format2("[FillColor%d]", i + 1));
                // A missing transparency key falls back to 50.
                newLayer.opacity = iniFile.getIntOr(StringUtils.format2("[FillTransparency%d]", i + 1), 50);
                newLayer.defaultMode = iniFile.getInt(StringUtils.format2("[LabelIndex%d]", i + 1));
                newLayer.highlightColor = iniFile.getInt(StringUtils.format2("[LabelColor%d]", i + 1));
                newLayer.selectable = iniFile.getBoolean(StringUtils.format2("[LayerSelect%d]", i + 1));
                // restore runs before load, on the string that serialize wrote during saveConfig.
                newLayer.restore(iniFile.getString(StringUtils.format2("[LayerConfig%d]", i + 1)));
            }

            // Reused layers are already in the list, so only new ones are loaded and added. A new
            // layer whose load fails is dropped silently, the loop goes on, and the method still
            // returns true. When newLayer is null, bCreateLayer is false, so the short-circuit
            // keeps load from being called on null.
            if (bCreateLayer && newLayer.load()) {
                layers.add(newLayer);
            }
        }

        return true;
    }

    public boolean moveDown(int nIndex) {
        // Valid indices run from 0 to size - 2, because the last layer cannot move further down.
        // For example, with 3 layers, moveDown(1) moves the layer at index 1 to index 2.
        if (nIndex < 0 || nIndex >= layers.size() - 1) {
            return false;
        }

        AbstractLayer tempLayer = layers.get(nIndex);
        layers.remove(nIndex);
        layers.add(nIndex + 1, tempLayer);

        return true;
    }

    public boolean moveUp(int nIndex) {
        // Removes the layer before nIndex and reinserts it at nIndex, which moves the layer at
        // nIndex up by one. With [A, B, C], moveUp(2) removes B to give [A, C], then inserts B at
        // 2 to give [A, C, B].
        if (nIndex < 1 || nIndex >= layers.size()) {
            return false;
        }

        AbstractLayer tempLayer = layers.get(nIndex - 1);
        layers.remove(nIndex - 1);
        layers.add(nIndex, tempLayer);
        return true;
    }

    public void drawOnCanvas(Canvas canvas, MapViewport mapViewport, float fDefaultLineWidth) {
        if (mapViewport == null || mapViewport.getViewBounds() == null) {
            return;
        }

        // Canvas drawing is skipped while debug drawing is on or when the viewport is an
        // MxCadView.
        if (DrawPanelView.debugDrawEnabled || (mapViewport instanceof MxCadView)) {
            return;
        }

        // The clip rectangle is converted to map coordinates once, and the same bounds go to every
        // layer.
        double[] scopeBounds = mapViewport.rectToCoordBounds(canvas.getClipBounds());

        for (int i = 0; i < layers.size(); ++i) {
            AbstractLayer layer = layers.get(i);
            layer.drawOn(canvas, mapViewport, fDefaultLineWidth, scopeBounds);
        }
    }

    public boolean removeLayer(int nIndex) {
        if (nIndex < 0 || nIndex >= layers.size()) {
            return false;
        }

        AbstractLayer tempLayer = layers.get(nIndex);
        // unload is called before the layer leaves the list.
        tempLayer.unload();
        layers.remove(nIndex);
        return true;
    }

    public void saveConfig() {
        String strConfigFileName = ProjectManager.getInstance().getProjectConfigDir() + "/" + "ConfigMapLayer.ini";

        // The version and the layer count are written first; loadConfig reads the count to know
        // how many numbered groups follow.
        iniFile.putString("[Version]", "V1.0.1");

        iniFile.putInt("[LayerItemCount]", layers.size());

        for (int i = 0; i < layers.size(); ++i) {
            AbstractLayer layer = layers.get(i);

            // Each layer's settings go under keys with the suffix i + 1, the numbering loadConfig
            // reads back. Display is written as 1 or 0, while the selectable flag uses putBoolean.
            iniFile.putInt(StringUtils.format2("[DataType%d]", i + 1), layer.getLayer().getCode());
            iniFile.putString(StringUtils.format2("[LayerPathName%d]", i + 1), layer.filePath);

            iniFile.putString(StringUtils.format2("[LayerName%d]", i + 1), layer.layerName);
            iniFile.putInt(StringUtils.format2("[Display%d]", i + 1), layer.visible ? 1 : 0);
            iniFile.putInt(StringUtils.format2("[BorderColor%d]", i + 1), layer.fillColor);
            iniFile.putInt(StringUtils.format2("[FillColor%d]", i + 1), layer.lineColor);

            iniFile.putInt(StringUtils.format2("[FillTransparency%d]", i + 1), layer.opacity);
            iniFile.putInt(StringUtils.format2("[LabelIndex%d]", i + 1), layer.defaultMode);
            iniFile.putInt(StringUtils.format2("[LabelColor%d]", i + 1), layer.highlightColor);
            iniFile.putBoolean(StringUtils.format2("[LayerSelect%d]", i + 1), layer.selectable);

            // The serialize output is the string that restore receives on the next loadConfig.
            iniFile.putString(StringUtils.format2("[LayerConfig%d]", i + 1), layer.serialize());
        }

        iniFile.save(strConfigFileName);
    }

    public EntityRef hitTest(PointF pixel, MapViewport mapViewport) {
        if (null == mapViewport || mapViewport.getViewBounds() == null) {
            return null;
        }

        if (DrawPanelView.debugDrawEnabled || (mapViewport instanceof MxCadView)) {
            return null;
        }

        float fPixelSize = mapViewport.getPointSize();
        // The touch region is derived from the pixel and the viewport's point size. Its entries
        // are passed to the layer in the order 0, 2, 1, 3.
        double[] touchRegion = mapViewport.getTouchArea(pixel.x, pixel.y, fPixelSize);

        // Layers are tried from index 0, and the first one that reports an entity wins. The
        // returned EntityRef pairs that entity with its layer as the style.
        for (int i = 0; i < layers.size(); ++i) {
            GraphicElement layer = layers.get(i);
            CadEntity entity = layer.findNodeAt(touchRegion[0], touchRegion[2], touchRegion[1], touchRegion[3]);
            if (null != entity) {
                EntityRef entityRef = new EntityRef();
                entityRef.style = layer;
                entityRef.entity = entity;
                return entityRef;
            }
        }

        return null;
    }

    public ArrayList<EntityRef> findInRect(PointF pixel1, PointF pixel2, MapViewport mapViewport) {
        if (null == mapViewport || mapViewport.getViewBounds() == null) {
            return new ArrayList<>();
        }

        if (DrawPanelView.debugDrawEnabled || (mapViewport instanceof MxCadView)) {
            return new ArrayList<>();
        }

        float fPixelSize = mapViewport.getPointSize();

        // A drag narrower than one point size is widened to twice the point size, starting one
        // point size before pixel1. With a point size of 10, x values 100 and 103 become 90 and
        // 110. The caller's PointF objects are changed in place.
        if (Math.abs(pixel1.x - pixel2.x) < fPixelSize) {
            pixel1.x -= fPixelSize;
            pixel2.x = pixel1.x + fPixelSize * 2;
        }

        if (Math.abs(pixel1.y - pixel2.y) < fPixelSize) {
            pixel1.y -= fPixelSize;
            pixel2.y = pixel1.y + fPixelSize * 2;
        }

        // Corners are ordered with min and max so a drag in any direction gives a valid Rect; the
        // coordinates are truncated to int.
        Rect pixelRect = new Rect((int) Math.min(pixel1.x, pixel2.x), (int) Math.min(pixel1.y, pixel2.y), (int) Math.max(pixel1.x, pixel2.x), (int) Math.max(pixel1.y, pixel2.y));

        double[] scopeBounds = mapViewport.rectToCoordBounds(pixelRect);

        ArrayList<EntityRef> results = new ArrayList<>();

        // Unlike hitTest, this collects the matches of every layer; a layer that returns null adds
        // nothing.
        for (int i = 0; i < layers.size(); ++i) {
            AbstractLayer layer = layers.get(i);
            ArrayList<EntityRef> entities = layer.findNodesIn(scopeBounds[0], scopeBounds[2], scopeBounds[1], scopeBounds[3]);
            if (null != entities) {
                results.addAll(entities);
            }
        }

        return results;
    }

    public ArrayList<EntityRef> findAtPoint(PointF pixel, MapViewport mapViewport) {
        if (null == mapViewport || mapViewport.getViewBounds() == null) {
            return new ArrayList<>();
        }

        if (DrawPanelView.debugDrawEnabled || (mapViewport instanceof MxCadView)) {
            return new ArrayList<>();
        }

        float fPixelSize = mapViewport.getPointSize();

        double[] touchRegion = mapViewport.getTouchArea(pixel.x, pixel.y, fPixelSize);

        ArrayList<EntityRef> results = new ArrayList<>();

        // Uses the same touch region as hitTest, but gathers matches from all layers instead of
        // stopping at the first.
        for (int i = 0; i < layers.size(); ++i) {
            AbstractLayer layer = layers.get(i);
            ArrayList<EntityRef> entities = layer.findNodesIn(touchRegion[0], touchRegion[2], touchRegion[1], touchRegion[3]);
            if (null != entities) {
                results.addAll(entities);
            }
        }

        return results;
    }

    public Point3D pickObject(PointF pixel, MapViewport mapViewport) {
        if (null == mapViewport || mapViewport.getViewBounds() == null) {
            return null;
        }

        if (DrawPanelView.debugDrawEnabled || (mapViewport instanceof MxCadView)) {
            return null;
        }

        // While the survey overlay is being dragged, a fixed 6 dp tolerance replaces the
        // viewport's point size.
        float fPixelSize = SurveyOverlayDrawer.isDragged() ? AppUtils.dpToPx(6) :
                mapViewport.getPointSize();
        double[] touchRegion = mapViewport.getTouchArea(pixel.x, pixel.y, fPixelSize);

        // Walks from the last layer to the first, so a point in a later layer takes priority over
        // one in an earlier layer. The first non-null point found is returned.
        for (int i = layers.size() - 1; i >= 0; --i) {
            AbstractLayer layer = layers.get(i);
            Point3D point = layer.findPoint(touchRegion[0], touchRegion[2], touchRegion[1], touchRegion[3]);
            if (point != null) {
                return point;
            }
        }

        return null;
    }
}
