/*
 * Keeps the project's CAD drawing in memory as layers of entities and mirrors every change into
 * the [CadLayerTable] and [CadEntityTable] SQLite tables, with a matching record in the project
 * backup. A single shared instance holds the editing state: the entity being drawn or edited, its
 * pending attribute record, a copy for reverting, the code lines that survey points extend, and
 * the hover selection. Drawing goes through startNewEntity, then handleInput, then
 * commitCurrentEntity, which adds the entity to its layer and calls saveAllEntities to get a row
 * id before saving attributes. Survey points arrive through createConnectedEntities, which finds
 * or creates code lines by code and name. loadFromDatabase rebuilds everything from the tables,
 * while drawAll and drawOverlay render it and push layers to the MxCadView through MxFunction and
 * MxLibDraw when that view is used.
 */
package com.melvilor.project.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.pdf.PdfDocument;

import com.LandaRex.McDbLayerTableRecord;
import com.LandaRex.MxFunction;
import com.LandaRex.MxLibDraw;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteUtils;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomEditTextCodeSpinner;
import com.melvilor.base.widget.SurveyOverlayDrawer;
import com.melvilor.cad.mxcad.MxCadView;
import com.melvilor.cad.three_dimensional.BoundingBox;
import com.melvilor.cad.three_dimensional.PointSource;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.device.location.SurveyLocationTracker;
import com.melvilor.layer.LayerManager;
import com.melvilor.layer.wfs.WfsLayerManager;
import com.melvilor.nmeaparse.FixType;
import com.melvilor.project.CodeLibrary;
import com.melvilor.project.CodeLibraryManager;
import com.melvilor.project.ConnectType2;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.StringPair;
import com.melvilor.project.backup.BackupType;
import com.melvilor.project.backup.CadAttributeBackup;
import com.melvilor.project.backup.CadEntityBackup;
import com.melvilor.project.backup.CadLayerBackup;
import com.melvilor.project.backup.ProjectBackup;
import com.melvilor.project.config.CadConfig;
import com.melvilor.project.config.PointSurveyConfig;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.DrawPanelView;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.WorkModeManager;
import com.melvilor.survey.custom.CustomLayerAttribute;
import com.melvilor.survey.function.SurveyMenuHelper;
import com.melvilor.survey.record.SurveyRecord3;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import javax.microedition.khronos.opengles.GL10;

import app.survey.model2.AbstractAttribute;
import app.survey.model2.DefaultValueType;
import app.survey.model2.DoubleAttribute;
import app.survey.model2.IntAttribute;
import app.survey.model2.TextEntity;
import app.cad.element.AbstractPoint;
import app.cad.element.ArcEntity;
import app.cad.element.BSplineEntity;
import app.cad.element.BlockInsert;
import app.cad.element.CadCircle;
import app.cad.element.CadDocument;
import app.cad.element.CadElement;
import app.cad.element.CadEntity;
import app.cad.element.CadImageElement;
import app.cad.element.CadLineElement;
import app.cad.element.CadPointElement;
import app.cad.element.CadPolygon;
import app.cad.element.CadPolylineElement;
import app.cad.element.CadPolylineEntity;
import app.cad.element.DxfLayer;
import app.cad.element.ElementType2;
import app.cad.element.EllipseArcElement;
import app.cad.element.EllipseElement;
import app.cad.element.EntityRef;
import app.cad.element.EntityType;
import app.cad.element.ExportConfig;
import app.cad.element.PointIdEntity;
import app.cad.element.LabeledPolyline;
import app.cad.element.LabeledSpline;
import app.cad.element.LabelledSpline;
import app.cad.element.LineElement;
import app.cad.element.MTextEntity;
import app.cad.element.MixedPolyline;
import app.cad.element.Point3D;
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
import app.cad.tools.ToolManager;
import app.map.view.DefaultMapProjection;
import app.map.view.MapViewport;

/**
 * The layers list and focusLayer are fields inherited from CadDocument; this subclass adds
 * persistence, editing state and overlay drawing on top of them.
 */
public class CadDataManager extends CadDocument implements PointSource
{
    /**
     * Created by getInstance on first call; every caller shares this one drawing and its editing
     * state.
     */
    private static CadDataManager                   instance =null;

    /**
     * Cached current layer returned by getCurrentLayer; null means pick again on the next call,
     * taking the first layer or else creating layer "0". clear resets it, deleteLayer resets it
     * when that layer goes, and setActiveLayer and setActiveLayerName replace it.
     */
    private DxfLayer                                defaultLayer =null;

    /**
     * Entity being drawn, created by startNewEntity with activeLayer set, or an existing entity
     * being edited in place, set by startEditingEntity with activeLayer null. It is null when
     * idle, and the commit methods and applyPendingEntity set it back to null.
     */
    private CadElement                              currentEntity =null;
    /**
     * Attribute values for a new entity, held until the entity has a database row; the commit
     * methods pass them to saveEntityRecord after saveAllEntities has assigned the handle.
     */
    private CustomLayerAttribute                    currentEntityRecord =null;
    /**
     * Distinct pairs gathered by addSelectedCode as survey points are connected; first holds the
     * code and second holds the line name.
     */
    private ArrayList<StringPair>                   selectedCodes =new ArrayList<>();
    /**
     * Open code lines being extended right now, each put into edit state by loadSelectedEntities;
     * updateSelectedPoint and undoSelectedEntities act on all of them together.
     */
    private ArrayList<CadElement>                   selectedEntities =new ArrayList<>();
    /**
     * Copy of an existing entity, taken by startEditingEntity before any edit, so
     * applyPendingEntity can copy it back.
     */
    private CadElement                              pendingEntity =null;

    /**
     * Entity under the pointer, plus an optional snapped point or polyline segment that
     * updateHoverSelection fills in.
     */
    private EntityRef                               hoverSelection =null;

    /**
     * Layer that a newly drawn entity joins on commit. A non-null value marks draw-new mode, and
     * startEditingEntity sets it to null for editing in place. The commit methods return whether
     * it is set.
     */
    private DxfLayer                                activeLayer =null;

    /**
     * True while syncLayersToNative pushes layers to the native CAD view; drawAll checks it so it
     * does not push the same layers during that time.
     */
    public static boolean                           isSyncingLayers;

    /**
     * Paints created on first use in drawOverlay and reused afterwards, so their text sizes stay
     * at the textScale of that first call.
     */
    private Paint                                   outlinePaint =null;
    private Paint                                   textPaint =null;

    public static CadDataManager getInstance()
    {
        // The instance is created on first call, and later calls return the same one.
        if(null == instance)
        {
            instance = new CadDataManager();
        }

        return instance;
    }

    private boolean isCadModeEnabled()
    {
        // CAD mode counts as enabled when CadConfig reports compatibility; findPointAt and drawAll
        // combine this with the viewport being an MxCadView.
        return CadConfig.getInstance().isCompatible();
    }

    public boolean hasActiveEntity()
    {
        // True only for a current entity that reports itself dirty; commitPolylineEdit uses this
        // to skip an entity with no change.
        if (null == currentEntity)
        {
            return false;
        }

        return currentEntity.isDirty();
    }

    /**
     * Rebuilds selectedEntities from a survey point's code and name strings. Each old selection
     * leaves edit state first. Then each code is matched to its library layer and each name to an
     * open code line in that layer. Both strings may hold several values joined by the code
     * separator.
     */
    public void loadSelectedEntities(String code, String name)
    {
        // 旧有选择的图元实体状态取消
        for (int j = 0; j < selectedEntities.size(); ++j)
        {
            CadElement entity = selectedEntities.get(j);
            entity.onChanged();
            entity.endEdit();
        }
        // Clearing happens before the empty check, so two empty strings only drop the old
        // selection.
        selectedEntities.clear();

        if(code.isEmpty() && name.isEmpty())
        {
            return;
        }

        CodeLibrary library = CodeLibraryManager.getInstance().getCurrentLibrary();
        // With no library and no automatic line type, points are never connected, so nothing is
        // selected.
        if (library == null && PointSurveyConfig.getInstance().getPointAutoLineType() == ConnectType2.TYPE_CONNECT_NULL)
        {
            return;
        }

        ArrayList<String> codeList = new ArrayList<String>();
        // String.split treats the separator as a regular expression and drops trailing empty
        // pieces; without the separator, the whole code is the only piece. Empty pieces are kept
        // only at index 0: with separator "," the code "A,,B" yields ["A", "B"], while "" yields
        // [""], so the loops below still run once.
        String[] textList = code.indexOf(SoftwareSettings.getInstance().getCodeSeparator()) >= 0 ? code.split(SoftwareSettings.getInstance().getCodeSeparator()) : new String[] {code};
        for (int m = 0; m < textList.length; ++m)
        {
            if (textList[m].length() > 0 || m == 0)
            {
                codeList.add(textList[m]);
            }
        }

        // Names are split the same way, so each code is tried against each name.
        textList = name.indexOf(SoftwareSettings.getInstance().getCodeSeparator()) >= 0 ? name.split(SoftwareSettings.getInstance().getCodeSeparator()) : new String[]
                {name};
        ArrayList<String> nameList = new ArrayList<String>();
        for (int m = 0; m < textList.length; ++m)
        {
            if (textList[m].length() > 0 || m == 0)
            {
                nameList.add(textList[m]);
            }
        }

        // 重新加载选中的图元实体
        for (int i = 0; i < codeList.size(); ++i)
        {
            // A null layer name makes findEditableEntity search the current layer; that happens
            // when there is no library or the code is not in it.
            String layerName = null;
            if (library != null)
            {
                com.melvilor.project.CadEntity libraryCadEntity = library.findCode(codeList.get(i));
                if (libraryCadEntity != null)
                {
                    layerName = libraryCadEntity.getEffectiveLabel();
                }
            }
            // 取得编辑中的图元指针
            for (int j = 0; j < nameList.size(); ++j)
            {
                // Each code and name pair with an open line adds one entity in edit state. With
                // pause-code-line enabled, findEditableEntity ends the matching line instead and
                // returns null, so that line is not selected.
                CadElement entity = findEditableEntity(layerName, nameList.get(j), codeList.get(i));
                if (null != entity)
                {
                    entity.beginEdit();

                    selectedEntities.add(entity);
                }
            }
        }
    }

    public boolean canFinishEntity()
    {
        // Delegates to isComplete of the current entity; commitCurrentEntity saves only when this
        // is true.
        if (null == currentEntity)
        {
            return false;
        }

        return currentEntity.isComplete();
    }

    public void setHoverSelection(EntityRef selection)
    {
        // Replacing the selection keeps focusLayer. Only a null selection also clears it, just as
        // clearHoverSelection does.
        hoverSelection = selection;

        if(null == hoverSelection)
        {
            focusLayer = null;
        }
    }

    public void applyPendingEntity()
    {
        // Copies the copy taken by startEditingEntity back into the entity being edited, which
        // reverts the in-memory edits, then ends the session and empties the overlay items.
        // Nothing is written to the database here. It does nothing unless both an edit session and
        // a copy exist, and startEditingEntity leaves pendingEntity null for types it has no case
        // for.
        if (null != pendingEntity && null != currentEntity)
        {
            currentEntity.copyFrom(pendingEntity);

            SurveyOverlayDrawer.items.clear();

            currentEntity = null;
            currentEntityRecord = null;
            pendingEntity = null;
        }
    }

    public void saveEntityRecord(long entityId, SurveyRecord3 entityRecord)
    {
        // Stores an entity's attribute record as a blob in the EntityAttributes column of its row.
        // A zero or negative id means the entity has no row yet, so the record is kept as
        // currentEntityRecord for the commit to save later; it must then be a
        // CustomLayerAttribute, or the cast throws.
        if (entityId <= 0)
        {
            currentEntityRecord = (CustomLayerAttribute) entityRecord;
            return;
        }

        SQLiteDatabase db = ProjectDatabase.getInstance().getDatabase();
        // A null record or a closed database writes nothing, neither the row nor the backup.
        if(null != db && db.isOpen() && null != entityRecord)
        {
            byte[] rawData = entityRecord.toBytes();

            // 保存CAD图元属性
            ContentValues values = new ContentValues();
            values.put("EntityAttributes", rawData);

            // A failed update is ignored, and the backup record below is still written.
            try
            {
                db.update("[CadEntityTable]", values, "ID = ?", new String[]{TextFormat.formatLong(entityId)});
            }
            catch (Exception e)
            {
            }

            // write backup file.
            CadAttributeBackup backup = new CadAttributeBackup();
            // The backup carries the same bytes as the row, so a restore gets identical
            // attributes.
            backup.recordId = entityId;
            backup.payload = rawData;
            ProjectBackup.getInstance().saveRecord(backup);
        }
    }

    public void clearHoverSelection()
    {
        hoverSelection = null;
        focusLayer = null;
    }

    public boolean updateLayerRecord(DxfLayer dxfLayer)
    {
        // Rewrites a layer's row from its current properties and appends an update record to the
        // backup. A negative handle means addLayer never inserted the layer, so there is no row
        // and false is returned; a closed database also returns false.
        if(null == dxfLayer || dxfLayer.getHandle() < 0)
        {
            return false;
        }

        SQLiteDatabase db = ProjectDatabase.getInstance().getDatabase();
        if(null == db || !db.isOpen())
        {
            return false;
        }

        // write database.
        ContentValues values = new ContentValues();
        values.put("LayerName", dxfLayer.getName());
        values.put("LayerColor", dxfLayer.getColor());
        values.put("LayerVisible", dxfLayer.isVisible());
        values.put("SelectEnable", dxfLayer.isEditable());
        values.put("ConstantWidth", dxfLayer.getLineWidth());
        values.put("LineStyle", dxfLayer.getLineType());
        // The layer's extension attributes are serialized once, and the same bytes go into both
        // the row and the backup.
        byte[] rawData = dxfLayer.serializeExtensions();
        values.put("AttributeConfig", rawData);

        db.update("[CadLayerTable]", values, "ID = ?", new String[] {TextFormat.formatLong(dxfLayer.getHandle())});

        // write backup file.
        CadLayerBackup backup = new CadLayerBackup();
        backup.recordId = dxfLayer.getHandle();
        backup.layerName = dxfLayer.getName();
        backup.color = dxfLayer.getColor();
        backup.visible = dxfLayer.isVisible();
        backup.locked = dxfLayer.isEditable();
        backup.lineWeight = dxfLayer.getLineWidth();
        backup.lineStyle = dxfLayer.getLineType();
        backup.extraData = rawData;
        // Updates go through appendRecord with an explicit backup type, while the insert in
        // addLayer uses saveRecord.
        ProjectBackup.getInstance().appendRecord(BackupType.TYPE_BACKUP_CAD_LAYER_UPDATE, backup.toBytes());

        return true;
    }
    
    public void resetEntityStates()
    {
        // Ends edit state on every entity of every layer; syncLayersToNative calls this first so
        // that no entity stays selected.
        for (int m = 0; m < layers.size(); ++m)
        {
            DxfLayer layer = layers.get(m);
            for (int i = 0; i < layer.getEntityCount(); ++i)
            {
                // 设置为非编辑状态.
                layer.getEntity(i).endEdit();
            }
        }
    }

    public boolean commitPolylineEdit()
    {
        // Finishes a CadPolylineEntity that has changed and persists it, using the same steps as
        // commitCurrentEntity. An unchanged current entity, or one that is not a polyline, stays
        // current and nothing is saved. The result is whether a draw-new layer is set, even when
        // nothing was saved.
        if (null == currentEntity)
        {
            return false;
        }

        if (hasActiveEntity() && currentEntity instanceof CadPolylineEntity)
        {
            // 结束对象编辑
            ((CadPolylineEntity) currentEntity).finish();

            // In draw-new mode the entity joins its target layer. When editing in place, the
            // entity already sits in a layer, so it is only marked dirty for saveAllEntities.
            if(activeLayer != null)
            {
                activeLayer.addEntity(currentEntity);
            }
            else
            {
                currentEntity.setDirty(true);
            }

            // Saving first gives a new entity its row id; saveEntityRecord called with the
            // still-negative handle would only hold the record again.
            saveAllEntities();

            if (activeLayer != null && currentEntityRecord != null)
            {
                saveEntityRecord(currentEntity.getHandle(), currentEntityRecord);
            }

            // The overlay items belong to the finished entity and are dropped along with it.
            SurveyOverlayDrawer.items.clear();

            currentEntity = null;
            currentEntityRecord = null;
        }

        return (activeLayer != null);
    }

    //! 同步所有的外部CAD图层
    public void syncLayersToNative()
    {
        // 旧有选择的图元实体状态取消
        resetEntityStates();

        // Entity edit states are reset before this check, so they are reset even when CAD mode is
        // off or the feature is unavailable and nothing is pushed.
        if(!isCadModeEnabled() || !CadConfig.getInstance().isFeatureAvailable())
        {
            return;
        }

        // Stays set for the whole sync, so drawAll, which may run meanwhile, skips its own
        // per-layer push.
        isSyncingLayers = true;

        ArrayList<String> layerList = new ArrayList<>();
        // Names of layers already present in the native drawing. A null array counts as none, so
        // every visible layer is then added.
        long[] nativeLayerList = MxFunction.getAllLayer();
        if (nativeLayerList != null)
        {
            for(int i = 0; i< nativeLayerList.length; ++i)
            {
                McDbLayerTableRecord nativeLayer = new McDbLayerTableRecord(nativeLayerList[i]);
                layerList.add(nativeLayer.getName());
            }
        }

        // 检查尚无的图层
        for(int i = 0; i< layers.size(); ++i)
        {
            DxfLayer layer = layers.get(i);
            // Only visible layers are created natively. The name match here is case sensitive,
            // unlike hasLayerNamed.
            if(layer.isVisible() && layerList.indexOf(layer.getName()) < 0)
            {
                int nColor = layer.getColor();
                // The draw color is set before addLayer so the new native layer takes the layer's
                // color. The packed color is split into red, green and blue bytes and alpha is
                // dropped: 0xFF3366CC gives {51, 102, 204}.
                MxLibDraw.setDrawColor(new long[]{(nColor>>16)&0xFF,  (nColor>>8)&0xFF,  nColor&0xFF});

                MxLibDraw.addLayer(layer.getName());
            }
        }

        // 绘制图形元素
        for (int i = 0; i < layers.size(); ++i)
        {
            DxfLayer layer = layers.get(i);
            if(layer.isVisible())
            {
                // Each visible layer draws its own entities into the native drawing; hidden layers
                // are skipped entirely.
                layer.drawInCad();
            }
        }

        isSyncingLayers = false;
    }

    public boolean hasLayerNamed(String layerName)
    {
        // Case-insensitive name check over all layers. The argument must be non-null, because it
        // is the receiver of equalsIgnoreCase.
        for (int i = 0; i < getLayerCount(); ++i)
        {
            DxfLayer layer = getLayer(i);
            if (layerName.equalsIgnoreCase(layer.getName()))
            {
                return true;
            }
        }

        return false;
    }

    public boolean checkLayerAttributes(String dxfFile, String txtFile, ExportConfig config)
    {
        if(!config.cadMap && !config.pointLibrary)
        {
            return false;
        }

        if (config.pointLibrary)
        {
            StakeoutManager.getInstance().getPoints().size();
        }

        return false;
    }

    public boolean exportReportPdf(String pdfFile, String logoFile, String companyName, String titleText, String commentText)
    {
        // Renders the current map extent onto one 2100 by 2970 PDF page with a header table, an
        // optional logo, a north arrow and a frame, and writes it to pdfFile. Returns false when
        // the main viewport has no coordinate bounds or the write fails. Once the page is
        // finished, the document is closed either way.
        double[] bounds = MapViewport.getInstance().getCoordBounds();
        if(null == bounds)
        {
            return false;
        }

        PdfDocument doc = new PdfDocument();

        // create an A4 portrait page
        PdfDocument.PageInfo pdfPageInfo = new PdfDocument.PageInfo.Builder(2100, 2970, 1).create();
        PdfDocument.Page page = doc.startPage(pdfPageInfo);

        Canvas canvas = page.getCanvas();

        Paint paintPen = new Paint();
        paintPen.setAntiAlias(true);

        paintPen.setColor(Color.WHITE);
        paintPen.setStyle(Paint.Style.FILL);
        // The page starts blank white, so areas the map does not cover print as white.
        canvas.drawRect(canvas.getClipBounds(), paintPen);


        // A separate projection is used, so the export does not move the on-screen viewport.
        MapViewport viewport = new DefaultMapProjection();
        // The map window spans 6% to 94% of the width and 28% to 93% of the height; on this page
        // that is 126 to 1974 across and 831 to 2762 down after truncation to int.
        viewport.setViewBounds(
                new Rect(
                        (int) (pdfPageInfo.getPageWidth() * 0.06F),
                        (int) (pdfPageInfo.getPageHeight() * 0.28F),
                        (int) (pdfPageInfo.getPageWidth() * 0.94F),
                        (int) (pdfPageInfo.getPageHeight() * 0.93F)));
        // Fits the on-screen coordinate bounds into that window with a 0.98 factor, so the same
        // extent fills the printed frame.
        viewport.fitRect(bounds[0], bounds[2], bounds[1], bounds[3], 0.98, false);

        // 绘制北向标志.
        {
            // The arrow sits 5% of the width left of the right frame edge and 5% of the height
            // below the map top: x = 1974 - 105 = 1869 and y = 148.5 + 831.6 = 980.1.
            float fNorthCenterX = pdfPageInfo.getPageWidth() * 0.94F - pdfPageInfo.getPageWidth() * 0.05F;
            float fNorthCenterY = pdfPageInfo.getPageHeight() * 0.05F + pdfPageInfo.getPageHeight() * 0.28F;

            Path haloPath = new Path();
            // The triangle is 3% of the page height tall (89.1) and 1% of the width on each side
            // of centre (21), with its apex pointing up.
            float fSize = pdfPageInfo.getPageHeight() * 0.03F;
            float fHalfWidth = pdfPageInfo.getPageWidth() * 0.01F;
            haloPath.moveTo(fNorthCenterX, fNorthCenterY - fSize);
            haloPath.lineTo(fNorthCenterX + fHalfWidth, fNorthCenterY);
            haloPath.lineTo(fNorthCenterX - fHalfWidth, fNorthCenterY);
            haloPath.close();

            paintPen.setColor(Color.RED);
            canvas.drawPath(haloPath, paintPen);

            canvas.save();
            // Rotating 180 degrees about the base centre mirrors the same triangle downward,
            // giving a red north half over a grey south half. restore undoes the rotation before
            // the map is drawn.
            canvas.rotate(180F, fNorthCenterX, fNorthCenterY);
            paintPen.setColor(Color.GRAY);
            canvas.drawPath(haloPath, paintPen);

            canvas.restore();
        }

        // Map symbols and text scale with the shorter side of the page canvas divided by 360: 2100
        // / 360 gives about 5.83.
        float detailScale = (float) (Math.min(canvas.getWidth(), canvas.getHeight()) / 360.0);
        // The draw order puts base layers first, then WFS features, then this drawing, and
        // stakeout points on top.
        LayerManager.getInstance().drawOnCanvas(canvas, viewport, detailScale);
        WfsLayerManager.getInstance().draw(canvas, viewport, detailScale);
        drawAll(canvas, viewport, detailScale);
        StakeoutManager.getInstance().drawPoints(canvas, viewport, detailScale);

        // 辅助线
        paintPen.setColor(Color.WHITE);
        // These white bands are drawn after the map so they cover anything the layers painted
        // outside the window: the top runs 0 to 846, the left 0 to 136, the right from 1942 and
        // the bottom from 2747. They reach slightly inside the 6%, 28%, 94% and 93% frame lines
        // drawn later.
        canvas.drawRect(new Rect(0, 0, pdfPageInfo.getPageWidth(), (int) (pdfPageInfo.getPageHeight() * 0.285F)), paintPen);

        canvas.drawRect(new Rect(0, 0, (int) (pdfPageInfo.getPageWidth() * 0.065F), pdfPageInfo.getPageHeight()), paintPen);
        canvas.drawRect(new Rect((int) (pdfPageInfo.getPageWidth() * 0.925F), 0, pdfPageInfo.getPageWidth(), pdfPageInfo.getPageHeight()), paintPen);
        canvas.drawRect(new Rect(0, (int) (pdfPageInfo.getPageHeight() * 0.925F), pdfPageInfo.getPageWidth(), pdfPageInfo.getPageHeight()), paintPen);



        // 标题
        paintPen.setColor(Color.BLACK);
        // The title is centred on the page at 7% of the height (about 208), with text 4% of the
        // width (84).
        paintPen.setTextAlign(Paint.Align.CENTER);
        paintPen.setTextSize(pdfPageInfo.getPageWidth() * 0.04F);
        canvas.drawText(titleText, pdfPageInfo.getPageWidth() * 0.5F, pdfPageInfo.getPageHeight() * 0.07F, paintPen);

        paintPen.setTextAlign(Paint.Align.LEFT);
        paintPen.setTextSize(pdfPageInfo.getPageWidth() * 0.025F);
        // The table starts at 8.5% of the height (252.45) and each row is 3% tall (89.1).
        // Baselines sit 1.2 text sizes (63) below each row's top line.
        float fTableTop = pdfPageInfo.getPageHeight() * 0.085F;
        float fTextTop = fTableTop;
        float fCellHeight = pdfPageInfo.getPageHeight() * 0.03F;

        paintPen.setColor(Color.BLACK);
        canvas.drawLine(pdfPageInfo.getPageWidth() * 0.06F, fTextTop, pdfPageInfo.getPageWidth() * 0.94F, fTextTop, paintPen);

        // The company and comment rows span the full width starting at 6.5%. The date, time and
        // project rows use the right half starting at 50.5%, which leaves the left half for the
        // logo.
        canvas.drawText(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_company_name), companyName), pdfPageInfo.getPageWidth() * 0.065F, fTextTop + paintPen.getTextSize() * 1.2F, paintPen);
        fTextTop += fCellHeight;
        canvas.drawLine(pdfPageInfo.getPageWidth() * 0.06F, fTextTop, pdfPageInfo.getPageWidth() * 0.94F, fTextTop, paintPen);

        canvas.drawText(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_attribute_style_date), TextFormat.formatDate("yyyy-MM-dd", Calendar.getInstance().getTime())), pdfPageInfo.getPageWidth() * 0.505F, fTextTop + paintPen.getTextSize() * 1.2F, paintPen);
        fTextTop += fCellHeight;
        // The lines under the date and time rows span only the right half, so the logo cell stays
        // open; the line under the project row spans the full width again.
        canvas.drawLine(pdfPageInfo.getPageWidth() * 0.5F, fTextTop, pdfPageInfo.getPageWidth() * 0.94F, fTextTop, paintPen);

        canvas.drawText(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_attribute_style_time), TextFormat.formatDate("HH:mm:ss", Calendar.getInstance().getTime())), pdfPageInfo.getPageWidth() * 0.505F, fTextTop + paintPen.getTextSize() * 1.2F, paintPen);
        fTextTop += fCellHeight;
        canvas.drawLine(pdfPageInfo.getPageWidth() * 0.5F, fTextTop, pdfPageInfo.getPageWidth() * 0.94F, fTextTop, paintPen);

        canvas.drawText(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_project_name), ProjectManager.getInstance().getProjectName()), pdfPageInfo.getPageWidth() * 0.505F, fTextTop + paintPen.getTextSize() * 1.2F, paintPen);
        fTextTop += fCellHeight;
        canvas.drawLine(pdfPageInfo.getPageWidth() * 0.06F, fTextTop, pdfPageInfo.getPageWidth() * 0.94F, fTextTop, paintPen);

        canvas.drawText(TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_report_comment), commentText), pdfPageInfo.getPageWidth() * 0.065F, fTextTop + paintPen.getTextSize() * 1.2F, paintPen);
        fTextTop += fCellHeight;
        canvas.drawLine(pdfPageInfo.getPageWidth() * 0.06F, fTextTop, pdfPageInfo.getPageWidth() * 0.94F, fTextTop, paintPen);

        // A missing or undecodable logo file gives null, and the logo is skipped without failing
        // the export.
        Bitmap logoBitmap = BitmapFactory.decodeFile(logoFile);
        if(null != logoBitmap)
        {
            Rect rectSource = new Rect(0, 0, logoBitmap.getWidth(), logoBitmap.getHeight());
            float fHeight = pdfPageInfo.getPageHeight() * 0.08F;
            // The logo is scaled to 8% of the page height (237.6), keeping its aspect ratio, and
            // centred in the left half. A 400 by 200 bitmap becomes 475.2 wide, starting at 126 +
            // (1050 - 475.2) / 2 = 413.4 with its top at 356.4.
            float fWidth = logoBitmap.getWidth() * fHeight / logoBitmap.getHeight();
            float fTop = pdfPageInfo.getPageHeight() * 0.12F;
            RectF rectDestination = new RectF(pdfPageInfo.getPageWidth() * 0.06F + (pdfPageInfo.getPageWidth() * 0.5F - fWidth) / 2F, fTop, pdfPageInfo.getPageWidth() * 0.06F + (pdfPageInfo.getPageWidth() * 0.5F + fWidth) / 2F, fHeight + fTop);

            canvas.drawBitmap(logoBitmap, rectSource, rectDestination, paintPen);
        }

        // 竖线
        canvas.drawLine(pdfPageInfo.getPageWidth() * 0.5F, pdfPageInfo.getPageHeight() * 0.115F, pdfPageInfo.getPageWidth() * 0.5F, fTextTop - fCellHeight, paintPen);

        // 辅助线
        canvas.drawLine(pdfPageInfo.getPageWidth() * 0.06F, fTableTop, pdfPageInfo.getPageWidth() * 0.06F, fTextTop, paintPen);
        // After the five rows, fTextTop ends at 697.95. The table's left and right edges run from
        // its top down to there, while the middle divider above stops one row higher, at 608.85,
        // above the full-width comment row.
        canvas.drawLine(pdfPageInfo.getPageWidth() * 0.94F, fTableTop, pdfPageInfo.getPageWidth() * 0.94F, fTextTop, paintPen);

        // The frame around the map window matches the viewport bounds set earlier.
        canvas.drawLine(pdfPageInfo.getPageWidth() * 0.06F, pdfPageInfo.getPageHeight() * 0.28F, pdfPageInfo.getPageWidth() * 0.94F, pdfPageInfo.getPageHeight() * 0.28F, paintPen);
        canvas.drawLine(pdfPageInfo.getPageWidth() * 0.06F, pdfPageInfo.getPageHeight() * 0.28F, pdfPageInfo.getPageWidth() * 0.06F, pdfPageInfo.getPageHeight() * 0.93F, paintPen);
        canvas.drawLine(pdfPageInfo.getPageWidth() * 0.94F, pdfPageInfo.getPageHeight() * 0.28F, pdfPageInfo.getPageWidth() * 0.94F, pdfPageInfo.getPageHeight() * 0.93F, paintPen);
        canvas.drawLine(pdfPageInfo.getPageWidth() * 0.06F, pdfPageInfo.getPageHeight() * 0.93F, pdfPageInfo.getPageWidth() * 0.94F, pdfPageInfo.getPageHeight() * 0.93F, paintPen);


        // Finish the page
        doc.finishPage(page);

        // write document content
        boolean bResult = true;
        // The stream is closed in finally, so a failed write does not leave the file open. Any
        // IOException from opening, writing or closing makes the result false.
        try
        {
            FileOutputStream outStream = new FileOutputStream(new File(pdfFile));
            try
            {
                doc.writeTo(outStream);
            }
            finally
            {
                outStream.close();
            }

        }
        catch (IOException ex)
        {
            bResult = false;
            ex.printStackTrace();
        }

        // Close the document
        doc.close();

        return bResult;
    }

    public ArrayList<PointEntity> searchEntitiesByText(String text)
    {
        // Finds text and multiline text entities whose text info contains the given string, case
        // sensitive, in layer order and then entity order, and stops at 20. An empty string
        // matches every text entity that returns text info.
        ArrayList<PointEntity> expList = new ArrayList<>();
        for (int i = 0; i < getLayerCount(); ++i)
        {
            DxfLayer layer = getLayer(i);

            for (int j = 0; j < layer.getEntityCount(); ++j)
            {
                CadEntity entity = layer.getEntity(j);
                if (entity instanceof TextEntity2 || entity instanceof MTextEntity)
                {
                    PointEntity entityInfo = entity.getTextInfo();
                    if(entityInfo != null && entityInfo.pointName.indexOf(text) >= 0)
                    {
                        // The returned PointEntity carries the layer index in symbolName and the
                        // entity index in attributeText, both as strings, so a caller can find the
                        // source entity.
                        entityInfo.symbolName = String.valueOf(i);
                        entityInfo.attributeText = String.valueOf(j);
                        expList.add(entityInfo);

                        if(expList.size() >= 20)
                            return expList;
                    }
                }
            }
        }

        return expList;
    }

    public boolean commitCurrentEntity(boolean finish)
    {
        // Saves the current entity once isComplete reports enough points. When finish is true,
        // open code lines and splines are first ended or locked so later survey points no longer
        // extend them. The return value is whether a draw-new layer is set, whether or not
        // anything was saved.
        if (null == currentEntity)
        {
            return false;
        }

        // Nothing is saved until the entity reports that it has enough points.
        if (canFinishEntity())
        {
            currentEntity.onChanged();

            if (finish)
            {
                // 结束类型图元的编辑
                if(currentEntity instanceof LabeledPolyline)
                {
                    ((LabeledPolyline)currentEntity).endLine();
                }
                else if(currentEntity instanceof LabelledSpline)
                {
                    ((LabelledSpline)currentEntity).lock();
                }
                else if(currentEntity instanceof LabeledSpline)
                {
                    ((LabeledSpline)currentEntity).setLocked();
                }
            }

            // A new entity joins its target layer; an entity edited in place is already in a layer
            // and only needs the dirty flag.
            if(activeLayer != null)
            {
                activeLayer.addEntity(currentEntity);
            }
            else
            {
                currentEntity.setDirty(true);
            }

            // This save assigns the row id that saveEntityRecord needs below; called with a zero
            // or negative id, saveEntityRecord would just hold the record again.
            saveAllEntities();

            if (activeLayer != null && currentEntityRecord != null)
            {
                saveEntityRecord(currentEntity.getHandle(), currentEntityRecord);
            }

            SurveyOverlayDrawer.items.clear();

            currentEntity = null;
            currentEntityRecord = null;
        }

        return (activeLayer != null);
    }

    public SurveyRecord3 loadEntityRecord(long entityId)
    {
        // Reads an entity's attribute record from its row. A negative id returns the held record
        // of the entity being drawn, and zero or positive ids query the table. Returns null when
        // the database is closed, the query fails or no row matches.
        if (entityId < 0)
        {
            return currentEntityRecord;
        }

        SQLiteDatabase db = ProjectDatabase.getInstance().getDatabase();

        SurveyRecord3 record = null;

        if (null != db && db.isOpen())
        {
            Cursor cursor = null;
            try
            {
                // The id is formatted into the SQL. The row is read with select *, so the blob at
                // column index 5 is taken as the attribute bytes.
                cursor = db.rawQuery(TextFormat.format2("select * from [CadEntityTable] where ID==%d;", entityId), null);
            }
            catch (Exception e)
            {
            }

            if (null != cursor && cursor.moveToFirst())
            {
                // load attribute.
                record = SurveyRecord3.fromBytes(cursor.getBlob(5));
            }

            // close cursor
            try
            {
                // When the query failed, the cursor is null; the NullPointerException from close
                // is caught and ignored.
                cursor.close();
            }
            catch (Exception e)
            {
            }
        }

        return record;
    }

    public EntityRef findHoverSelectionById(long entityId)
    {
        // Builds a new EntityRef for the first entity, in layer order, whose getEntityId matches,
        // with its layer as the style. This compares getEntityId, whereas findEntityById compares
        // getHandle.
        for (int k = 0; k < layers.size(); ++k)
        {
            DxfLayer layer = layers.get(k);
            for(int l =0; l<layer.getEntityCount(); ++l)
            {
                if (layer.getEntity(l).getEntityId() == entityId)
                {
                    EntityRef result = new EntityRef();
                    result.style = layer;
                    result.entity = layer.getEntity(l);

                    return result;
                }
            }
        }

        return null;
    }

    public CadElement findEntityById(long handle)
    {
        // Linear search by database handle across all layers; returns the first match, or null.
        for (int k = 0; k < layers.size(); ++k)
        {
            DxfLayer layer = layers.get(k);
            for(int l =0; l<layer.getEntityCount(); ++l)
            {
                if (layer.getEntity(l).getHandle() == handle)
                {
                    return layer.getEntity(l);
                }
            }
        }

        return null;
    }

    public ArrayList<StringPair> getSelectedCodes()
    {
        return selectedCodes;
    }

    public ElementType2 getCurrentEntityType()
    {
        // Reports ELEMENT_TYPE_NULL when idle, so callers need no null check.
        if (null == currentEntity)
        {
            return ElementType2.ELEMENT_TYPE_NULL;
        }

        return currentEntity.getElementType();
    }

    public DxfLayer findLayerForCurrentEntity()
    {
        // Resolves the layer for the current entity. It uses the draw-new target if one is set.
        // Otherwise, for an entity with a row, it uses the layer named in the stored
        // CustomLayerAttribute, and failing that the layer that holds the entity. When activeLayer
        // is null, currentEntity is dereferenced, so it must be non-null.
        if(activeLayer != null)
        {
            return activeLayer;
        }

        DxfLayer entityLayer = null;

        if (currentEntity.getHandle() > 0)
        {
            SurveyRecord3 record = loadEntityRecord(currentEntity.getHandle());

            if(record instanceof CustomLayerAttribute)
            {
                String sLayerName = ((CustomLayerAttribute) record).name;
                if(!sLayerName.isEmpty())
                {
                    // getOrCreateLayer passes createIfNull as false, so an unknown name yields
                    // null and the containing layer is used instead.
                    entityLayer = getOrCreateLayer(sLayerName);
                }
            }
        }

        return entityLayer != null ? entityLayer : findLayerContaining(currentEntity);
    }

    public CadElement getCurrentEntity()
    {
        return currentEntity == null ? null : currentEntity;
    }

    public int getCurrentEntityIconRes()
    {
        // A point icon stands in when nothing is being drawn.
        if (null == currentEntity)
        {
            return R.drawable.icon_menu_cad_point;
        }

        return currentEntity.getIconResId();
    }

    public String getCurrentEntityName(Context context)
    {
        if (null == currentEntity)
        {
            return "";
        }

        return currentEntity.getDisplayText(context);
    }

    public DxfLayer findOwningLayer(CadElement entity)
    {
        // Searches layers only for entities whose getEntityId is zero or negative; a null entity,
        // or one with a positive entity id, yields null.
        if(null == entity || entity.getEntityId() > 0)
        {
            return null;
        }

        for(int i=0; i< layers.size(); ++i)
        {
            if(layers.get(i).containsEntity(entity))
            {
                return layers.get(i);
            }
        }

        return null;
    }

    public CadElement findEditableEntity(String layerName, String name, String code)
    {
        // Returns the first open code line whose name and code equal the arguments exactly. The
        // layer is found by case-insensitive name, or is the current layer when no name is given.
        // Three line classes are checked, each with its own open test, and a missing named layer
        // gives null.
        DxfLayer layer = null;
        if (null == layerName || layerName.isEmpty())
        {
            layer = getCurrentLayer();
        }
        else
        {
            for (int m = 0; m < getLayerCount(); ++m)
            {
                if (layerName.equalsIgnoreCase(getLayer(m).getName()))
                {
                    layer = getLayer(m);
                    break;
                }
            }
        }

        if(layer != null)
        {
            // 从图层中搜索
            for (int j = 0; j < layer.getEntityCount(); ++j)
            {
                CadElement entity = layer.getEntity(j);

                if(entity instanceof LabeledPolyline)
                {
                    LabeledPolyline polylineEntity = (LabeledPolyline)entity;

                    if (!polylineEntity.isLineEnded())
                    {
                        if (name.compareTo(polylineEntity.getName()) == 0 && code.compareTo(polylineEntity.getCode()) == 0)
                        {
                            // With pause-code-line enabled, the match is ended instead of
                            // returned, and a line with fewer than 2 points is removed. Null then
                            // tells the caller nothing is open.
                            if(PointSurveyConfig.getInstance().isPauseCodeLine())
                            {
                                polylineEntity.endLine();

                                if (polylineEntity.getElementCount2() < 2)
                                {
                                    removeEntity(polylineEntity);
                                }

                                return null;
                            }

                            return entity;
                        }
                    }
                }
                else if(entity instanceof LabelledSpline)
                {
                    LabelledSpline polylineEntity = (LabelledSpline)entity;

                    if (!polylineEntity.isLocked3())
                    {
                        if (name.compareTo(polylineEntity.getName()) == 0 && code.compareTo(polylineEntity.getCode()) == 0)
                        {
                            // Same pause handling as above; this line class is closed with lock.
                            if(PointSurveyConfig.getInstance().isPauseCodeLine())
                            {
                                polylineEntity.lock();

                                if (polylineEntity.getElementCount2() < 2)
                                {
                                    removeEntity(polylineEntity);
                                }

                                return null;
                            }

                            return entity;
                        }
                    }
                }
                else if(entity instanceof LabeledSpline)
                {
                    LabeledSpline polylineEntity = (LabeledSpline)entity;

                    if (!polylineEntity.isLocked2())
                    {
                        if (name.compareTo(polylineEntity.getName()) == 0 && code.compareTo(polylineEntity.getCode()) == 0)
                        {
                            // Same pause handling again; this line class is closed with setLocked.
                            if(PointSurveyConfig.getInstance().isPauseCodeLine())
                            {
                                polylineEntity.setLocked();

                                if (polylineEntity.getElementCount2() < 2)
                                {
                                    removeEntity(polylineEntity);
                                }

                                return null;
                            }

                            return entity;
                        }
                    }
                }
            }
        }

        return null;
    }

    public ArrayList<String> buildAttributeValues(DxfLayer layer)
    {
        // Builds one default value string per extension attribute of the layer, in the same order,
        // for a new entity's attribute record. ENTER defaults use the attribute's display text.
        // LAST defaults continue from the newest line or polygon entity of the layer, stepped by
        // an offset when one is set. A null layer, or one without attributes, gives an empty list.
        if(null == layer || 0 >= layer.getExtensions().size())
            return new ArrayList<>();

        ArrayList<String> valueList = new ArrayList<>();

        // 读取上一次记录的属性值
        ArrayList<String> lastValueList = null;
        ArrayList<AbstractAttribute> attributes = layer.getExtensions();
        for (int i=0; i< attributes.size(); ++i)
        {
            // Only the first attribute with a LAST default triggers the query; break ends the loop
            // after it, because one stored record supplies values for all attributes.
            if(attributes.get(i).getDefaultType() != DefaultValueType.DEFAULT_TYPE_LAST)
            {
                continue;
            }

            lastValueList = new ArrayList<>();

            // 读取数据库记录
            Cursor cursor = null;

            try
            {
                // Rows are limited to this layer and to type codes from POLYLINE through POLYGON
                // inclusive, highest ID first, so moveToFirst gives the newest such entity. Its
                // blob at column 5 holds the earlier values.
                cursor = ProjectDatabase.getInstance().getDatabase().rawQuery(
                        TextFormat.format2("select * from [CadEntityTable] where LayerID==%d and (EntityType >= %d and EntityType <= %d) order by ID desc;", layer.getHandle(), EntityType.ENTITY_TYPE_POLYLINE.getCode(), EntityType.ENTITY_TYPE_POLYGON.getCode()), null);
            }
            catch (Exception e)
            {
            }

            // A failed query or no matching row leaves lastValueList empty, so every LAST value
            // starts from an empty string.
            if (cursor != null && cursor.moveToFirst())
            {
                SurveyRecord3 surveyRecord = SurveyRecord3.fromBytes(cursor.getBlob(5));
                if(surveyRecord instanceof CustomLayerAttribute)
                {
                    lastValueList.addAll(((CustomLayerAttribute) surveyRecord).values);
                }
            }

            try
            {
                // close throws on a null cursor, and that exception is swallowed.
                cursor.close();
            }
            catch (Exception e)
            {

            }

            break;
        }

        for (int i=0; i< attributes.size(); ++i)
        {
            AbstractAttribute defaultAttr = attributes.get(i);
            String value = "";

            if(defaultAttr.getDefaultType() == DefaultValueType.DEFAULT_TYPE_ENTER)
            {
                value = defaultAttr.getDisplayText();
            }
            else if(defaultAttr.getDefaultType() == DefaultValueType.DEFAULT_TYPE_LAST)
            {
                // Values are matched by position: the i-th stored value serves the i-th attribute,
                // and a shorter stored list gives an empty string.
                String lastText = (lastValueList != null && i < lastValueList.size()) ? lastValueList.get(i) : "";
                switch (defaultAttr.getStyle())
                {
                    case ENTITY_ATTRIBUTE_STYLE_FILE:
                    {
                    }
                    break;
                    case ENTITY_ATTRIBUTE_STYLE_TEXT:
                    {
                        TextEntity attributeTextEntity = ((TextEntity) defaultAttr);
                        // Text values advance by nextSerial only when an offset is set and a
                        // previous value exists; otherwise the previous text is reused as is.
                        value = attributeTextEntity.getOffset() != 0 && !lastText.isEmpty() ?
                                TextFormat.nextSerial(lastText, attributeTextEntity.getOffset()) : lastText;
                    }
                    break;
                    case ENTITY_ATTRIBUTE_STYLE_INT32:
                    {
                        IntAttribute attributeIntEntity = ((IntAttribute) defaultAttr);

                        // Integers add the offset to the parsed previous value, so a previous "12"
                        // with offset 2 gives 14. A zero offset keeps the previous text unchanged.
                        value = attributeIntEntity.getOffset() != 0 ?
                                TextFormat.formatInt(GeoMath.parseInt(lastText) + attributeIntEntity.getOffset()) : lastText;
                    }
                    break;
                    case ENTITY_ATTRIBUTE_STYLE_DOUBLE:
                    {
                        DoubleAttribute attributeDoubleEntity = ((DoubleAttribute) defaultAttr);

                        // Offsets within 0.0001 of zero count as none. Otherwise the parsed
                        // previous value plus the offset is formatted with the attribute's
                        // decimals: 3.5 plus 0.25 with 2 decimals gives 3.75.
                        value = Math.abs(attributeDoubleEntity.getOffset()) > 0.0001 ?
                                TextFormat.formatFixed(GeoMath.parseDouble(lastText) + attributeDoubleEntity.getOffset(), attributeDoubleEntity.getDecimals()) : lastText;
                    }
                    break;
                    default:
                        value = lastText;
                        break;
                }

                // An empty result, including every FILE-style attribute, falls back to the
                // attribute's display text.
                if(value.isEmpty())
                {
                    value = defaultAttr.getDisplayText();
                }
            }

            // Attributes whose default is neither ENTER nor LAST add an empty string, which keeps
            // positions aligned with the attribute list.
            valueList.add(value);
        }

        return valueList;
    }

    public DxfLayer findLayerContaining(CadElement entity)
    {
        // Returns the first layer containing the entity, or null for a null entity or when no
        // layer contains it.
        if(null == entity)
        {
            return null;
        }

        for (int i = 0; i < layers.size(); ++i)
        {
            if (layers.get(i).containsEntity(entity))
            {
                return layers.get(i);
            }
        }

        return null;
    }

    public DxfLayer getOrCreateLayer(String layerName)
    {
        // Looks a layer up by name without creating it: createIfNull is false, so the style
        // arguments are never used and an unknown name gives null. A null or empty name still
        // gives the current layer, which may create layer "0".
        return getOrCreateLayerWithStyle(layerName, Color.BLACK, (short)0, 0.0, false);
    }

    @Override
    public void draw(GL10 gl, float width, float height, BoundingBox viewState, boolean selected)
    {
        super.draw(gl, width, height, viewState, selected);
    }

    public DxfLayer getOrCreateLayerWithStyle(String layerName, int color, short lineType, double lineWeight, boolean createIfNull)
    {
        // Finds a layer by case-insensitive name, or returns the current layer for a null or empty
        // name. When nothing matches and createIfNull is true, a new layer with the given color,
        // line type and width is created and persisted through addLayer; otherwise null is
        // returned.
        DxfLayer layer = null;
        if (null == layerName || layerName.isEmpty())
        {
            layer = getCurrentLayer();
        }
        else
        {
            for (int m = 0; m < getLayerCount(); ++m)
            {
                if (layerName.equalsIgnoreCase(getLayer(m).getName()))
                {
                    layer = getLayer(m);
                    break;
                }
            }

            if (null == layer && createIfNull)
            {
                layer = new DxfLayer();
                layer.setLayerName(layerName);
                layer.setColor(color);
                layer.setLineType(lineType);
                layer.setLineWidth(lineWeight);

                // addLayer inserts the layer's row and assigns its handle before adding it to the
                // list.
                addLayer(layer);
            }
        }

        return layer;
    }

    /**
     * Persists a new layer and then adds it through the base class. If a layer with the exact
     * name, case sensitive, already exists, the new one is not added: its entities move into the
     * existing layer and true is returned without touching the database. A closed database returns
     * false before anything else.
     */
    @Override
    public boolean addLayer(DxfLayer layer)
    {
        SQLiteDatabase db = ProjectDatabase.getInstance().getDatabase();
        if (null == db || !db.isOpen())
        {
            return false;
        }

        DxfLayer existing = null;
        for(int i=0; i<layers.size(); ++i)
        {
            if(layer.getName().equals(layers.get(i).getName()))
            {
                existing = layers.get(i);
                break;
            }
        }

        if(existing != null)
        {
            for(int i = 0; i< layer.getEntityCount() ; ++i)
            {
                existing.addEntity(layer.getEntity(i));
            }

            return true;
        }

        // Both tables are created on demand with the first layer. Each CREATE statement is also
        // written to the backup, so a restore builds the same schema.
        if(!ProjectDatabase.getInstance().tableExists("CadLayerTable"))
        {
            // create table
            db.execSQL(SqlScripts.CREATE_CAD_LAYER_TABLE_SQL);

            // write backup file.
            ProjectBackup.getInstance().writeStringRecord(BackupType.TYPE_BACKUP_EXEC_SQL, SqlScripts.CREATE_CAD_LAYER_TABLE_SQL);
        }

        if(!ProjectDatabase.getInstance().tableExists("CadEntityTable"))
        {
            // create table
            db.execSQL(SqlScripts.CREATE_CAD_ENTITY_TABLE_SQL);

            // write backup file.
            ProjectBackup.getInstance().writeStringRecord(BackupType.TYPE_BACKUP_EXEC_SQL, SqlScripts.CREATE_CAD_ENTITY_TABLE_SQL);
        }

        // write database.
        ContentValues values = new ContentValues();
        values.put("LayerName", layer.getName());
        values.put("LayerColor", layer.getColor());
        values.put("LayerVisible", layer.isVisible());
        values.put("SelectEnable", layer.isEditable());
        values.put("ConstantWidth", layer.getLineWidth());
        values.put("LineStyle", layer.getLineType());

        byte[] rawData = layer.serializeExtensions();
        values.put("AttributeConfig", rawData);

        // The new row id becomes the layer's handle, which entity rows refer to through LayerID.
        // SQLiteDatabase.insert returns -1 on failure, and that negative handle makes
        // updateLayerRecord and deleteLayer refuse the layer.
        long layerId = db.insert("[CadLayerTable]", null, values);
        layer.setHandle(layerId);

        // write backup file.
        CadLayerBackup backup = new CadLayerBackup();
        backup.recordId = layerId;
        backup.layerName = layer.getName();
        backup.color = layer.getColor();
        backup.visible = layer.isVisible();
        backup.locked = layer.isEditable();
        backup.lineWeight = layer.getLineWidth();
        backup.lineStyle = layer.getLineType();
        backup.extraData = rawData;
        ProjectBackup.getInstance().saveRecord(backup);

        return super.addLayer(layer);
    }

    public ArrayList<String> collectAttributeValues(String layerName, String code)
    {
        // Lists the distinct, non-empty names of open code lines with the given code in a layer,
        // found by case-insensitive name or as the current layer. Names keep first-seen order:
        // open lines named "1", "2", "1" with code "K" give ["1", "2"]. A missing layer gives an
        // empty list.
        DxfLayer layer = null;
        if (null == layerName || layerName.isEmpty())
        {
            layer = getCurrentLayer();
        }
        else
        {
            for (int m = 0; m < getLayerCount(); ++m)
            {
                if (layerName.equalsIgnoreCase(getLayer(m).getName()))
                {
                    layer = getLayer(m);
                    break;
                }
            }
        }

        ArrayList<String> valueList = new ArrayList<>();

        // 从图层中搜索
        if(layer != null)
            for (int j = 0; j < layer.getEntityCount(); ++j)
            {
                CadElement entity = layer.getEntity(j);

                if(entity instanceof LabeledPolyline)
                {
                    LabeledPolyline polylineEntity = (LabeledPolyline)entity;

                    if (!polylineEntity.isLineEnded() && code.compareTo(polylineEntity.getCode()) == 0)
                    {
                        String lineName = polylineEntity.getName();

                        if(!valueList.contains(lineName) && !lineName.isEmpty())
                        {
                            valueList.add(lineName);
                        }
                    }
                }
                else
                if(entity instanceof LabelledSpline)
                {
                    LabelledSpline polylineEntity = (LabelledSpline)entity;

                    if (!polylineEntity.isLocked3() && code.compareTo(polylineEntity.getCode()) == 0)
                    {
                        String lineName = polylineEntity.getName();

                        if(!valueList.contains(lineName) && !lineName.isEmpty())
                        {
                            valueList.add(lineName);
                        }
                    }
                }
                else if(entity instanceof LabeledSpline)
                {
                    LabeledSpline polylineEntity = (LabeledSpline)entity;

                    if (!polylineEntity.isLocked2() && code.compareTo(polylineEntity.getCode()) == 0)
                    {
                        String lineName = polylineEntity.getName();

                        if(!valueList.contains(lineName) && !lineName.isEmpty())
                        {
                            valueList.add(lineName);
                        }
                    }
                }
            }

        return valueList;
    }

    /**
     * Drops all layers together with the editing and hover state and the overlay items, without
     * touching the database; loadFromDatabase calls this before reading.
     */
    @Override
    public void clear()
    {
        SurveyOverlayDrawer.items.clear();

        currentEntity = null;
        currentEntityRecord = null;
        activeLayer = null;
        hoverSelection = null;
        defaultLayer = null;
        selectedCodes.clear();

        // 清除工程数据
        layers.clear();
    }

    public CadEntity getHoverEntity()
    {
        return hoverSelection != null ? hoverSelection.entity : null;
    }

    /**
     * Returns the cached default layer. When none is cached it takes the first layer, and only
     * when there are no layers does it create a black layer "0". Creating it goes through
     * addLayer, so a row is written when the database is open.
     */
    @Override
    public DxfLayer getCurrentLayer()
    {
        if (null == defaultLayer)
        {
            if(layers.size() > 0)
            {
                defaultLayer = layers.get(0);
            }

            if (null == defaultLayer)
            {
                defaultLayer = new DxfLayer();
                defaultLayer.setLayerName("0");
                defaultLayer.setColor(Color.BLACK);
                addLayer(defaultLayer);
            }
        }

        return defaultLayer;
    }

    public EntityRef getHoverSelection()
    {
        return hoverSelection;
    }

    /** The selected entity (the hover selection) under the names the map and tool screens use. */
    public EntityRef getSelectedEntity()
    {
        return getHoverSelection();
    }

    /**
     * Same as getSelectedEntity and getSelection; all three read the hover selection.
     */
    public EntityRef getSelectedEntityRef()
    {
        return getHoverSelection();
    }

    public EntityRef getSelection()
    {
        return getHoverSelection();
    }

    /**
     * Alias of setHoverSelection, so a null selection also clears focusLayer.
     */
    public void setSelectedEntity(EntityRef selection)
    {
        setHoverSelection(selection);
    }

    /**
     * Alias of clearHoverSelection, which clears both the selection and focusLayer.
     */
    public void clearSelection()
    {
        clearHoverSelection();
    }

    /**
     * Returns the current default layer, not the activeLayer field that startNewEntity sets for a
     * new entity.
     */
    public DxfLayer getActiveLayer()
    {
        return getCurrentLayer();
    }

    /** The drawing the CAD tools add entities to: this manager itself. */
    public CadDocument getCadDocument()
    {
        return this;
    }

    /**
     * True while code lines are being extended by survey points.
     */
    public boolean hasSelectedEntities()
    {
        return selectedEntities.size() > 0;
    }

    public boolean hasCurrentEntity()
    {
        return currentEntity != null;
    }

    /**
     * Modified here means the current entity reports isReady.
     */
    public boolean isCurrentEntityModified()
    {
        return hasCurrentEntity() && currentEntity.isReady();
    }

    public boolean hasCurrentEntityPoints()
    {
        return hasCurrentEntity() && currentEntity.getElementCount2() > 0;
    }

    /**
     * True when every selected line that has points ends at the given position. The east value is
     * compared with x and north with y, and the summed absolute difference is checked against
     * 0.0001. Lines without points are ignored, and an empty selection gives true. Example: a last
     * point at east 10, north 20 against x 10.00005, y 20.00003 differs by 0.00008, so it counts
     * as the same point.
     */
    public boolean isAtLastPoint(double x, double y)
    {
        for(int i=0; i<selectedEntities.size(); ++i)
        {
            CadElement element = selectedEntities.get(i);
            if(element.getElementCount2() > 0)
            {
                // The last element is cast to Point3D, so the selected lines must hold Point3D
                // elements.
                Point3D lastPoint = (Point3D)element.getElement(element.getElementCount2()-1);
                if(Math.abs(lastPoint.east - x) + Math.abs(lastPoint.north - y) > 0.0001)
                    return false;
            }
        }

        return true;
    }

    /**
     * Lets the base class read the DXF file, then stores the imported entities in the entity
     * table. A failure in the base class reports onFinished(false). A closed database reports a
     * message and returns false without calling onFinished. Success ends with onFinished(true).
     */
    @Override
    public boolean importFile(String dxfFile, ImportListener listener)
    {
        if (!super.importFile(dxfFile, listener))
        {
            if(null != listener)
            {
                listener.onFinished(false);
            }

            return false;
        }

        SQLiteDatabase db = ProjectDatabase.getInstance().getDatabase();
        if(null == db || !db.isOpen())
        {
            if(null != listener)
            {
                listener.onMessage(AppUtils.activity.getString(R.string.note_import_error_database_init));
            }

            return false;
        }

        // The backup stream is opened once for all the inserts and closed after the transaction.
        ProjectBackup.getInstance().openStream();

        // 手动执行一个事务，不自动提交，以提高执行速度.
        db.beginTransaction();

        // save all entities.....
        for (int j = 0; j < layers.size(); ++j)
        {
            DxfLayer layer = layers.get(j);
            for (int i = 0; i < layer.getEntityCount(); ++i)
            {
                CadElement entity = layer.getEntity(i);
                // Only dirty, ready entities without a row are inserted here, all in the single
                // transaction committed below. Entities left dirty are written afterwards by
                // saveAllEntities.
                if(entity.isDirty() && entity.isReady() && entity.getHandle() < 0)
                {
                    byte[] rawData = entity.toBytes();
                    // 保存CAD图元属性
                    ContentValues values = new ContentValues();
                    values.put("LayerID", layer.getHandle());
                    values.put("EntityType", entity.getEntityType().getCode());
                    values.put("EntityColor", entity.getColorIndex());
                    values.put("ValueDetails", rawData);

                    long handle = db.insert("[CadEntityTable]", null, values);
                    entity.setHandle(handle);
                    // Clearing the dirty flag stops saveAllEntities from inserting the entity a
                    // second time.
                    entity.clearDirty();

                    // Backup records for imported entities are written only when
                    // CadEntityBackup.isGeneralApp is true.
                    if(CadEntityBackup.isGeneralApp()){
                        // write backup file.
                        CadEntityBackup backup = new CadEntityBackup();
                        backup.recordId = handle;
                        backup.layerId = layer.getHandle();
                        backup.entityType = entity.getEntityType();
                        backup.color = entity.getColorIndex();
                        backup.geometry = rawData;
                        ProjectBackup.getInstance().saveRecord(backup);
                    }

                }
            }
        }

        db.setTransactionSuccessful();
        db.endTransaction();

        // write backup file.
        ProjectBackup.getInstance().closeStream();

        // Writes whatever the loop skipped, such as open code lines that are not ready, along with
        // any pending deletions.
        saveAllEntities();

        if(null != listener)
        {
            listener.onFinished(true);
        }

        return true;
    }

    public boolean hasFocusLayer()
    {
        return focusLayer != null;
    }

    /**
     * Draws all entities. In the native CAD view it first pushes any layer whose editable entities
     * are not all filled. Nothing is drawn in debug mode, or in a CAD view whose feature is
     * unavailable. After drawing, while a point is being dragged, it marks the first overlay item
     * that lies under the drag indicator.
     */
    @Override
    public void drawAll(Canvas canvas, MapViewport mapViewport, float textScale)
    {
        // debug mode
        if (DrawPanelView.debugDrawEnabled)
        {
            return;
        }

        boolean bCadmode = mapViewport instanceof MxCadView;
        if (bCadmode && !CadConfig.getInstance().isFeatureAvailable())
        {
            return;
        }

        // 开启CAD图形模式
        if (bCadmode && isCadModeEnabled())
        {
            // While syncLayersToNative runs, drawing is skipped entirely, including the base draw,
            // so the two never push layers at the same time.
            if(isSyncingLayers)
            {
                return;
            }

            // 检查未绘制的图元
            for (int j = 0; j < layers.size(); ++j)
            {
                DxfLayer layer = layers.get(j);
                if(layer.isVisible())
                {
                    // A layer counts as drawn only when every editable entity reports isFilled. A
                    // layer with no editable entities counts as drawn and is not pushed.
                    boolean filled = true;

                    for (int i = 0; i < layer.getEntityCount(); ++i)
                    {
                        if(layer.getEntity(i).canEdit())
                        {
                            filled &= layer.getEntity(i).isFilled();
                        }
                    }

                    if(!filled)
                    {
                        // 同步此图层到CAD
                        long[] nativeLayerList = MxFunction.getAllLayer();
                        // Without a native layer list, the layer is not created natively but is
                        // still drawn with drawInCad.
                        if (nativeLayerList != null)
                        {
                            ArrayList<String> layerList = new ArrayList<>();
                            for(int i = 0; i< nativeLayerList.length; ++i)
                            {
                                McDbLayerTableRecord nativeLayer = new McDbLayerTableRecord(nativeLayerList[i]);
                                layerList.add(nativeLayer.getName());
                            }

                            // 检查尚无的图层
                            if(layerList.indexOf(layer.getName()) < 0)
                            {
                                // Same color split as in syncLayersToNative: red, green and blue
                                // bytes, with alpha dropped.
                                int nColor = layer.getColor();
                                MxLibDraw.setDrawColor(new long[]{(nColor>>16)&0xFF,  (nColor>>8)&0xFF,  nColor&0xFF});

                                MxLibDraw.addLayer(layer.getName());
                            }
                        }

                        layer.drawInCad();
                    }
                }
            }
        }

        // 绘制所有图元对象
        super.drawAll(canvas, mapViewport, textScale);

        // 绘制拖曳测点小图标
        if(SurveyOverlayDrawer.isDragged() && !SurveyOverlayDrawer.visible)
        {
            for(int m=0; m<SurveyOverlayDrawer.items.size(); ++m)
            {
                Point3D pt = SurveyOverlayDrawer.items.get(m);
                float[] fX = {0};
                float[] fY = {0};
                // The marker box reaches 6 dp each way from the indicator. At 2 px per dp, an
                // indicator at (500, 400) catches an item drawn at (505, 395), which lies inside
                // 488 to 512 by 388 to 412.
                float markSize = AppUtils.dpToPx(6);

                PointF centerScreen = SurveyOverlayDrawer.getIndicatorPoint();

                // The viewport takes north before east when converting to screen coordinates.
                mapViewport.coordToScreenArrays(pt.north, pt.east, fX, fY);
                if(centerScreen.x - markSize < fX[0] && fX[0] < centerScreen.x + markSize
                        && centerScreen.y - markSize < fY[0] && fY[0] < centerScreen.y + markSize)
                {
                    // Setting visible stops the search on later frames, and return ends this one,
                    // so only the first item under the indicator is marked.
                    SurveyOverlayDrawer.visible = true;

                    Paint paint = new Paint();
                    paint.setColor(Color.RED);
                    paint.setAntiAlias(false);
                    paint.setStrokeWidth(AppUtils.dpToPx(1));
                    // The mark is a right angle with two arms of twice the marker size from the
                    // item's point, plus a square of one marker size closing its corner.
                    canvas.drawLine(fX[0], fY[0], fX[0]+markSize*2, fY[0], paint);
                    canvas.drawLine(fX[0], fY[0], fX[0], fY[0]+markSize*2, paint);
                    canvas.drawLine(fX[0]+markSize, fY[0], fX[0]+markSize, fY[0]+markSize, paint);
                    canvas.drawLine(fX[0], fY[0]+markSize, fX[0]+markSize, fY[0]+markSize, paint);

                    return;
                }
            }
        }
    }

    /**
     * Rebuilds layers and entities from the two tables, then activates the configured layer. The
     * in-memory drawing is cleared first in every case. When CAD was never enabled, the database
     * is closed or the layer query fails, the drawing stays empty and the configured layer is not
     * activated.
     */
    public void loadFromDatabase()
    {

        // 清除数据
        clear();

        // 如果没有激活过CAD模式，则不读CAD数据
        if (!AppUtils.getSoftwareSettings().isCadEnabled())
        {
            return;
        }

        SQLiteDatabase db = ProjectDatabase.getInstance().getDatabase();
        if(null == db || !db.isOpen())
        {
            return;
        }

        // 加载图层数据
        DxfLayer currentLayer = null;

        // 加载CAD图层
        Cursor cursor = null;
        try
        {
            cursor = db.rawQuery("select * from [CadLayerTable];", null);
        }
        catch (Exception e)
        {
        }

        if (null == cursor)
        {
            return;
        }

        if (cursor.moveToFirst())
        {
            do
            {
                // 初始化图层对象
                currentLayer = new DxfLayer();
                // Layer rows are read by column position: 0 id, 1 name, 2 color, 3 visible, 4
                // editable, 5 width and 6 line type, with the flags true only when the stored
                // value is exactly 1. The extension blob at index 8 is read only when the row has
                // more than 8 columns.
                currentLayer.setHandle(cursor.getInt(0));
                currentLayer.setLayerName(cursor.getString(1));
                currentLayer.setColor(cursor.getInt(2));
                currentLayer.setVisible(cursor.getInt(3) == 1);
                currentLayer.setEditable(cursor.getInt(4) == 1);
                currentLayer.setLineWidth(cursor.getDouble(5));
                currentLayer.setLineType((short) cursor.getInt(6));

                if(cursor.getColumnCount() > 8)
                {
                    currentLayer.parseExtensions(cursor.getBlob(8));
                }

                // 绑定图层到指定工程
                layers.add(currentLayer);

            } while (cursor.moveToNext());
        }

        // close cursor
        cursor.close();

        // 载入所有图元数据
        try
        {
            // currentLayer still points at the last loaded layer and serves as a one-entry cache
            // for the entity rows below.
            cursor = db.rawQuery("select * from [CadEntityTable];", null);
        }
        catch (Exception e)
        {
        }

        if (null == cursor)
        {
            return;
        }

        try
        {
            if (cursor.moveToFirst())
            {
                do
                {
                    // create CAD
                    CadElement cadEntity = null;
                    // Column 2 holds the type code. Each supported code maps to one class, and any
                    // other code gives null, which skips the row.
                    switch (EntityType.fromCode(cursor.getInt(2)))
                    {
                        case ENTITY_TYPE_SQUARE:
                            cadEntity = new SquareElement();
                            break;

                        case ENTITY_TYPE_SQUARE_CENTER:
                            cadEntity = new SquareCenterElement();
                            break;

                        case ENTITY_TYPE_CAD_POLYLINE:
                            cadEntity = new CadPolylineEntity();
                            break;

                        case ENTITY_TYPE_POLYLINE:
                            cadEntity = new LabeledPolyline();
                            break;

                        case ENTITY_TYPE_LWPOLYLINE:
                            cadEntity = new MixedPolyline();
                            break;

                        case ENTITY_TYPE_LINE:
                            cadEntity = new LineElement();
                            break;

                        case ENTITY_TYPE_POLYGON:
                            cadEntity = new PolygonElement();
                            break;

                        case ENTITY_TYPE_CAD_LWPOLYLINE:
                            cadEntity = new CadPolylineElement();
                            break;

                        case ENTITY_TYPE_RECT_BASE:
                            cadEntity = new RectElement();
                            break;

                        case ENTITY_TYPE_RECT_CENTER:
                            cadEntity = new RectCenterElement();
                            break;

                        case ENTITY_TYPE_CAD_POLYGON:
                            cadEntity = new CadPolygon();
                            break;

                        case ENTITY_TYPE_CAD_CIRCLE:
                            cadEntity = new CadCircle();
                            break;

                        case ENTITY_TYPE_CIRCLE_3P:
                            cadEntity = new ThreePointCircleElement();
                            break;

                        case ENTITY_TYPE_ARC_3P:
                            cadEntity = new ThreePointArc();
                            break;

                        case ENTITY_TYPE_CAD_ARC:
                            cadEntity = new ArcEntity();
                            break;

                        case ENTITY_TYPE_CAD_LINE:
                            cadEntity = new CadLineElement();
                            break;

                        case ENTITY_TYPE_CAD_TEXT:
                            cadEntity = new TextEntity2();
                            break;

                        case ENTITY_TYPE_CAD_MTEXT:
                            cadEntity = new MTextEntity();
                            break;

                        case ENTITY_TYPE_CAD_IMAGE:
                            cadEntity = new CadImageElement();
                            break;

                        case ENTITY_TYPE_CAD_BSPLINE:
                            cadEntity = new BSplineEntity();
                            break;

                        case ENTITY_TYPE_B_SPLINE:
                            cadEntity = new LabelledSpline();
                            break;

                        case ENTITY_TYPE_CAD_SPLINE:
                            cadEntity = new SplineElement();
                            break;

                        case ENTITY_TYPE_SPLINE:
                            cadEntity = new LabeledSpline();
                            break;

                        case ENTITY_TYPE_CAD_POINT:
                            cadEntity = new CadPointElement();
                            break;

                        case ENTITY_TYPE_CAD_XLINE:
                            cadEntity = new XLine();
                            break;

                        case ENTITY_TYPE_CAD_RAY:
                            cadEntity = new RayEntity();
                            break;

                        case ENTITY_TYPE_CAD_ELLIPSE:
                            cadEntity = new EllipseArcElement();
                            break;

                        case ENTITY_TYPE_ELLIPSE:
                            cadEntity = new EllipseElement();
                            break;

                        case ENTITY_TYPE_CAD_INSERT:
                            cadEntity = new BlockInsert();
                            break;

                        default:
                            cadEntity = null;
                            break;
                    }

                    if (null == cadEntity)
                    {
                        // In a do-while, continue jumps to the while condition, so the cursor
                        // still advances to the next row.
                        continue;
                    }

                    // Entity rows are read as 0 handle, 1 layer id, 2 type, 3 color and 4 geometry
                    // blob. The color is set before readFrom parses the blob, and a blob that
                    // readFrom rejects skips the row.
                    cadEntity.setColorIndex(cursor.getInt(3));

                    // 填充对象数据
                    if (!cadEntity.readFrom(cursor.getBlob(4)))
                    {
                        continue;
                    }

                    cadEntity.setHandle(cursor.getInt(0));

                    // 绑定图元到指定图层
                    int layerId = cursor.getInt(1);
                    // The layer is looked up again only when the layer id changes from the
                    // previous row, so rows grouped by layer cost one search per group. The search
                    // has no break, so if two layers share a handle the later one wins; an id with
                    // no matching layer drops the entity.
                    if(null == currentLayer || layerId != currentLayer.getHandle())
                    {
                        currentLayer = null;

                        for (int i = 0; i < layers.size(); ++i)
                        {
                            if (layers.get(i).getHandle() == layerId)
                            {
                                currentLayer = layers.get(i);
                            }
                        }
                    }

                    if(null != currentLayer)
                    {
                        currentLayer.addEntity(cadEntity);
                    }

                } while (cursor.moveToNext());
            }

            // close cursor
            cursor.close();
        }
        catch (Exception e)
        {
        }

        // 激活默认图层
        setActiveLayerName(CadConfig.getInstance().getActivityLayer());
    }

    public void replaceEntity(CadElement src, CadElement dst)
    {
        // Lets each layer try the replacement in turn and stops at the first that reports success;
        // nothing is saved here.
        for (int i=0; i<layers.size(); ++i)
        {
            if(layers.get(i).replaceEntity(src, dst))
            {
                break;
            }
        }
    }

    public void startNewEntity(DxfLayer layer, EntityType elementType)
    {
        // Starts drawing a new entity of the given type for the given layer, or for the current
        // layer when null. This is refused while an existing entity is being edited in place. A
        // start while another new entity is being drawn replaces it unsaved, and a type with no
        // case here sets currentEntity to null.
        if (currentEntity != null && null == activeLayer)
        {
            // 正在编辑已有图元时不能开始绘制新的图元
            return;
        }

        // 创建要编辑的目标对象
        switch (elementType)
        {
            // All four rectangle and square types are set to centred through the RectElement cast.
            case ENTITY_TYPE_SQUARE:
                currentEntity = new SquareElement();
                ((RectElement) currentEntity).setCentered(true);
                break;

            case ENTITY_TYPE_SQUARE_CENTER:
                currentEntity = new SquareCenterElement();
                ((RectElement) currentEntity).setCentered(true);
                break;

            case ENTITY_TYPE_CAD_POLYLINE:
                currentEntity = new CadPolylineEntity();
                break;

            case ENTITY_TYPE_POLYLINE:
                currentEntity = new LabeledPolyline();
                break;

            case ENTITY_TYPE_LWPOLYLINE:
                currentEntity = new MixedPolyline();
                break;

            case ENTITY_TYPE_LINE:
                currentEntity = new LineElement();
                break;

            case ENTITY_TYPE_POLYGON:
                currentEntity = new PolygonElement();
                break;

            case ENTITY_TYPE_CAD_LWPOLYLINE:
                currentEntity = new CadPolylineElement();
                break;

            case ENTITY_TYPE_RECT_BASE:
                currentEntity = new RectElement();
                ((RectElement) currentEntity).setCentered(true);
                break;

            case ENTITY_TYPE_RECT_CENTER:
                currentEntity = new RectCenterElement();
                ((RectElement) currentEntity).setCentered(true);
                break;

            case ENTITY_TYPE_CAD_POLYGON:
                currentEntity = new CadPolygon();
                break;

            case ENTITY_TYPE_CAD_CIRCLE:
                currentEntity = new CadCircle();
                break;

            case ENTITY_TYPE_CIRCLE_3P:
                currentEntity = new ThreePointCircleElement();
                break;

            case ENTITY_TYPE_ARC_3P:
                currentEntity = new ThreePointArc();
                break;

            case ENTITY_TYPE_CAD_ARC:
                currentEntity = new ArcEntity();
                break;

            case ENTITY_TYPE_CAD_LINE:
                currentEntity = new CadLineElement();
                break;

            case ENTITY_TYPE_CAD_TEXT:
                currentEntity = new TextEntity2();
                break;

            case ENTITY_TYPE_CAD_MTEXT:
                currentEntity = new MTextEntity();
                break;

            case ENTITY_TYPE_CAD_IMAGE:
                currentEntity = new CadImageElement();
                break;

            case ENTITY_TYPE_CAD_BSPLINE:
                currentEntity = new BSplineEntity();
                break;

            case ENTITY_TYPE_B_SPLINE:
                currentEntity = new LabelledSpline();
                break;

            case ENTITY_TYPE_CAD_SPLINE:
                currentEntity = new SplineElement();
                break;

            case ENTITY_TYPE_SPLINE:
                currentEntity = new LabeledSpline();
                break;

            default:
                currentEntity = null;
                break;
        }

        if (null == currentEntity)
        {
            return;
        }

        // 设置图层信息
        activeLayer = layer != null ? layer : getCurrentLayer();

        // 创建属性关联对象
        if(currentEntity instanceof LabeledPolyline || currentEntity instanceof RectElement)
        {
            // Lines and rectangles get attribute defaults built from the layer now; the record
            // waits in currentEntityRecord until the commit gives the entity a row.
            ArrayList<String> list = buildAttributeValues(activeLayer);
            if(null != list && list.size() > 0)
            {
                currentEntityRecord = new CustomLayerAttribute();
                currentEntityRecord.values.addAll(list);
            }
        }
    }

    /**
     * Draws the live survey overlay on top of the map: a dashed guide and distance from the
     * current position to a reference point, the entity being drawn or extended with a rubber band
     * to the position, and the hover highlight. Text is drawn centred at the top of the canvas,
     * rotated about centerScreen by rotate when centerScreen is given.
     */
    public void drawOverlay(Canvas canvas, MapViewport mapViewport, float textScale, PointF centerScreen, float rotate)
    {
        tagNEhCoord locationCoord = null;
        // The position comes from the survey tracker while the survey menu helper is enabled,
        // otherwise from the location manager when it has a fix of a valid type. With neither,
        // there is no guide and no rubber band.
        if (SurveyMenuHelper.getInstance().isEnabled())
        {
            locationCoord = SurveyLocationTracker.getInstance().getCoord();
        }
        else if (LocationManager2.getInstance().hasFix() && LocationManager2.getInstance().getFixType() != FixType.FIX_TYPE_INVALID)
        {
            locationCoord = LocationManager2.getInstance().getNehCoord();
        }

        PointEntity lastPoint = null;

        if(null != locationCoord)
        {
            // get last point
            if (PointSurveyConfig.getInstance().getPointType() > 0
                    && (WorkModeManager.getInstance().getWorkMode() == WorkMode2.WORK_MODE_SURVEY || WorkModeManager.getInstance().getWorkMode() == WorkMode2.WORK_MODE_SURVEY_TPS))
            {
                // In survey modes with a positive point type, the type picks the reference: 1 is
                // the hovered point entity, 2 the newest stakeout point whose code equals the code
                // field, 3 the last stakeout point and 4 the one before it. Other modes, or type
                // 0, use the hovered point entity.
                if (PointSurveyConfig.getInstance().getPointType() == 1)
                {
                    CadEntity entity = getHoverEntity();
                    if (entity instanceof PointEntity)
                    {
                        lastPoint = (PointEntity) entity;
                    }
                }
                else if (PointSurveyConfig.getInstance().getPointType() == 2)
                {
                    ArrayList<PointEntity> pointList = StakeoutManager.getInstance().getPoints();

                    // 当前测量点CODE
                    CustomEditTextCodeSpinner editCode = (CustomEditTextCodeSpinner) AppUtils.activity.findViewById(R.id.editText_Code);
                    String sPointCode = editCode != null ? editCode.getText() : "";
                    if (!sPointCode.isEmpty())
                    {
                        // 从测量列表末尾查找相同编码的点
                        for (int i = pointList.size() - 1; i >= 0; --i)
                        {
                            // Searching from the end of the list finds the newest point with that
                            // code.
                            if (sPointCode.equals(pointList.get(i).symbolName))
                            {
                                lastPoint = pointList.get(i);
                                break;
                            }
                        }
                    }
                } else if (PointSurveyConfig.getInstance().getPointType() == 3)
                {
                    lastPoint = StakeoutManager.getInstance().getLastPoint();
                } else if (PointSurveyConfig.getInstance().getPointType() == 4) // 倒数第二点
                {
                    ArrayList<PointEntity> listPoint = StakeoutManager.getInstance().getPoints();
                    // Type 4 needs at least two points; with only one there is no reference.
                    if (listPoint.size() > 1)
                    {
                        lastPoint = listPoint.get(listPoint.size() - 2);
                    }
                }
            }
            else
            {
                CadEntity entity = getHoverEntity();
                if (entity instanceof PointEntity)
                {
                    lastPoint = (PointEntity) entity;
                }
            }
        }

        // 绘制当前位置到最近上一测量点的定向线距离
        if(lastPoint != null)
        {
            Paint pen = new Paint();
            pen.setColor(Color.RED);
            pen.setStrokeWidth(AppUtils.dpToPx(1));
            pen.setPathEffect(new DashPathEffect(new float[] {8, 8}, 0));
            float[] fX1 = {0};
            float[] fY1 = {0};
            mapViewport.coordToScreenArrays(locationCoord.getNorth(), locationCoord.getEast(), fX1, fY1);
            float[] fX2 = {0};
            float[] fY2 = {0};
            mapViewport.coordToScreenArrays(lastPoint.x, lastPoint.y, fX2, fY2);

            // The line is skipped when its screen length, summed over x and y, reaches 100000
            // pixels, as when the reference lies far off screen; the distance text is still drawn.
            if(Math.abs(fX2[0]-fX1[0]) + Math.abs(fY2[0]-fY1[0]) < 100000.0)
            {
                canvas.drawLine(fX2[0], fY2[0], fX1[0], fY1[0], pen);
            }

            pen.setPathEffect(null);
            int color = SoftwareSettings.getInstance().getPromptTextColor();
            // If the prompt color equals the map background, the foreground color is used instead
            // so the text stays readable.
            pen.setColor(color == mapViewport.getBackgroundColor() ? mapViewport.getForegroundColor() : color);
            pen.setTextSize((int)(14 * textScale));
            pen.setTextAlign(Paint.Align.CENTER);

            // The ground distance pairs lastPoint.x with north and lastPoint.y with east. Offsets
            // of 3 and 4 give 5, which is then converted from metres to the project's length unit.
            double dist = Math.sqrt((lastPoint.x - locationCoord.getNorth()) * (lastPoint.x - locationCoord.getNorth()) + (lastPoint.y - locationCoord.getEast()) * (lastPoint.y - locationCoord.getEast()));

            UnitType lengthUnit = ProjectManager.getInstance().getLengthUnit();

            if(null != centerScreen)
            {
                canvas.save();
                canvas.rotate(rotate, centerScreen.x, centerScreen.y);
            }

            canvas.drawText(TextFormat.format2("%s%s",
                    TextFormat.formatDefault(lengthUnit.convertFromMeters(dist)),
                    lengthUnit.getSymbol()), canvas.getWidth() / 2, pen.getTextSize() + 0, pen);

            if(null != centerScreen)
            {
                canvas.restore();
            }
        }

        // Runs while an entity is drawn or edited, or while code lines are extended and no tool is
        // active.
        if (null != currentEntity || (selectedEntities.size() > 0 && !ToolManager.getInstance().hasTool()))
        {
            Point3D pt = null;
            // pt is the live position used as the rubber-band end. It is null in CAD edit mode
            // without survey, when there is no position, or when there is no selection and either
            // nothing is being drawn or the current entity already reports ready.
            if ((!CadConfig.getInstance().isEnableSurvey() && WorkModeManager.getInstance().getWorkMode() == WorkMode2.WORK_MODE_CAD_EDIT)
                    || ((!hasCurrentEntity() || isCurrentEntityModified()) && selectedEntities.size() <= 0)
                    || null == locationCoord)
            {
                pt = null;
            }
            else
            {
                pt = new Point3D();
                pt.east = locationCoord.getNorth();
                pt.north = locationCoord.getEast();
                pt.height = locationCoord.getHeight();
            }

            // Created once, so its text size stays at the textScale of the first call.
            if(null == outlinePaint)
            {
                outlinePaint = new Paint();
                outlinePaint.setColor(Color.RED);
                outlinePaint.setAntiAlias(false);
                outlinePaint.setStyle(Paint.Style.STROKE);
                outlinePaint.setTextSize(12 * textScale);
                outlinePaint.setStrokeWidth(AppUtils.dpToPx(2));
            }

            double deltLength = 0.0;

            if (currentEntity != null)
            {
                currentEntity.drawDetailed(canvas, mapViewport, outlinePaint, pt);

                // 距离目标点的距离
                if(lastPoint == null)
                {
                    // The length to the position is shown only when there is no reference point,
                    // whose distance already occupies the same spot.
                    deltLength = currentEntity.distanceTo(pt);
                }
            }
            else if(selectedCodes.size() == 1 && lastPoint == null)
            {
                deltLength = selectedEntities.get(0).distanceTo(pt);
            }

            for(int i=0; i<selectedEntities.size(); ++i)
            {
                selectedEntities.get(i).drawDetailed(canvas, mapViewport, outlinePaint, pt);
            }

            // Lengths of 0.0001 or less, including the zero default, are not shown.
            if(deltLength > 0.0001)
            {
                Paint pen = new Paint();

                int color = SoftwareSettings.getInstance().getPromptTextColor();
                pen.setColor(color == mapViewport.getBackgroundColor() ? mapViewport.getForegroundColor() : color);
                pen.setTextSize((int)(14 * textScale));
                pen.setTextAlign(Paint.Align.CENTER);

                UnitType lengthUnit = ProjectManager.getInstance().getLengthUnit();

                if(null != centerScreen)
                {
                    canvas.save();
                    canvas.rotate(rotate, centerScreen.x, centerScreen.y);
                }

                canvas.drawText(TextFormat.format2("%s:%s%s",
                        AppUtils.getStringRes(R.string.string_length),
                        TextFormat.formatDefault(lengthUnit.convertFromMeters(deltLength)),
                        lengthUnit.getSymbol()), canvas.getWidth() / 2, pen.getTextSize() + 0, pen);

                if(null != centerScreen)
                {
                    canvas.restore();
                }
            }
        }

        // Hover highlight: the entity is drawn in blue. Then comes a red cross at the snapped
        // point. If neither a point nor a segment is snapped, a green cross goes at the entity's
        // centre, or at its start point when it has no centre. A snapped segment instead has its
        // points drawn in red.
        if (null != hoverSelection && null != hoverSelection.entity)
        {
            if(null == textPaint)
            {
                textPaint = new Paint();
                textPaint.setStyle(Paint.Style.STROKE);
                textPaint.setAntiAlias(false);
                textPaint.setStrokeWidth(AppUtils.dpToPx(2));
                textPaint.setTextSize(8 * textScale);
            }

            textPaint.setColor(Color.BLUE);
            hoverSelection.entity.draw2(canvas, mapViewport, textPaint);

            // 绘制选中图元的控制点
            Point3D markPoint = hoverSelection.point;
            textPaint.setColor(Color.RED);

            if(markPoint == null && hoverSelection.polyline == null)
            {
                textPaint.setColor(Color.GREEN);
                markPoint = hoverSelection.entity.getCenter();
                if(null == markPoint)
                {
                    markPoint = hoverSelection.entity.getStartPoint();
                }
            }

            if (null != markPoint)
            {
                float[] fX = {0};
                float[] fY = {0};

                mapViewport.coordToScreenArrays(markPoint.north, markPoint.east, fX, fY);

                // The cross half-size is the shorter canvas side divided by 120 in integer
                // arithmetic, so 1080 by 1920 gives 9 pixels.
                float markSize = Math.min(canvas.getWidth(), canvas.getHeight()) / 120;

                canvas.drawLine(fX[0], fY[0] - markSize, fX[0], fY[0] + markSize, textPaint);
                canvas.drawLine(fX[0] - markSize, fY[0], fX[0] + markSize, fY[0], textPaint);
            }
            else if(hoverSelection.polyline != null)
            {
                textPaint.setColor(Color.RED);
                hoverSelection.polyline.drawPoints(canvas, mapViewport, textPaint, false);
            }
        }
    }

    public void deleteEntityById(long entityId)
    {
        // Deletes the native object with this id, then removes each in-memory entity whose
        // getEntityId matches, at most one per layer, since the inner loop stops at the first
        // match.
        MxFunction.deleteObject(entityId);

        for (int k = 0; k < layers.size(); ++k)
        {
            DxfLayer layer = layers.get(k);

            for(int l =0; l<layer.getEntityCount(); ++l)
            {
                if (layer.getEntity(l).getEntityId() == entityId)
                {
                    layers.get(k).deleteEntity(layer.getEntity(l));
                    break;
                }
            }
        }
    }

    @Override
    public Point3D findPointAt(PointF touchPoint, MapViewport mapViewport)
    {
        // In the native CAD view the base pick is skipped, so only the overlay items and the
        // current entity can be picked.
        Point3D pickPoint = (isCadModeEnabled() && mapViewport instanceof MxCadView) ? null : super.findPointAt(touchPoint, mapViewport);

        // 命中测试
        if (null == pickPoint && null != currentEntity && null != mapViewport && null != mapViewport.getViewBounds())
        {
            // The pick radius is 6 dp while dragging, otherwise the viewport's point size.
            float fPickRange = SurveyOverlayDrawer.isDragged() ? AppUtils.dpToPx(6) : mapViewport.getPointSize();
            double[] dCoordTouchArea = mapViewport.getTouchArea(touchPoint.x, touchPoint.y, fPickRange);

            for (int i = 0; i < SurveyOverlayDrawer.items.size(); ++i)
            {
                Point3D pt = SurveyOverlayDrawer.items.get(i);
                // In the touch area as used here, [0] and [2] bound north and [1] and [3] bound
                // east, and the bounds are strict. An overlay item inside the area wins over
                // points of the current entity.
                if (dCoordTouchArea[0] < pt.north && pt.north < dCoordTouchArea[2] && dCoordTouchArea[1] < pt.east && pt.east < dCoordTouchArea[3])
                {
                    return pt;
                }
            }

            // 与当前图元的命中测试
            pickPoint = currentEntity.findNearestPoint(dCoordTouchArea[0], dCoordTouchArea[2], dCoordTouchArea[1], dCoordTouchArea[3]);
        }

        return pickPoint;
    }

    public void removeEntity(CadElement entityToErase)
    {
        // An entity with a positive entity id but no row exists only in the native drawing, so
        // only the native object is deleted. Otherwise the entity is removed from the first layer
        // that contains it, and nothing is saved here.
        if(entityToErase.getEntityId() > 0 && entityToErase.getHandle() < 0)
        {
            MxFunction.deleteObject(entityToErase.getEntityId());
            return;
        }

        for(int i=0; i<layers.size(); ++i)
        {
            if(layers.get(i).containsEntity(entityToErase))
            {
                layers.get(i).deleteEntity(entityToErase);
                break;
            }
        }
    }

    public boolean removeLayerAt(int layerIndex, boolean entitiesOnly)
    {
        // An index out of range returns false without calling deleteLayer.
        return (layerIndex >= 0 && layerIndex < getLayerCount()) ? deleteLayer(getLayer(layerIndex), entitiesOnly) : false;
    }

    public void updateSelectedPoint(Point3D point)
    {
        // Appends the same point to every open code line being extended; a null point is ignored.
        if(null == point)
        {
            return;
        }

        for(int i=0; i<selectedEntities.size(); ++i)
        {
            selectedEntities.get(i).addElement(point);
        }
    }

    public boolean deleteLayer(DxfLayer dxfLayer, boolean entitiesOnly)
    {
        // Deletes a layer's entities, and the layer itself unless entitiesOnly is set or the layer
        // is "0", from memory and the database, then appends a delete record with the handle to
        // the backup. This is refused for a null, unsaved or non-editable layer and when the
        // database is closed.
        if (null == dxfLayer || dxfLayer.getHandle() < 0 || !dxfLayer.isEditable())
        {
            return false;
        }

        SQLiteDatabase db = ProjectDatabase.getInstance().getDatabase();
        if(null == db || !db.isOpen())
        {
            return false;
        }

        // References to the deleted layer are dropped, so getCurrentLayer picks a new default.
        if(focusLayer == dxfLayer)
        {
            focusLayer = null;
        }

        if(defaultLayer == dxfLayer)
        {
            defaultLayer = null;
        }

        // Clearing the dirty flags keeps saveAllEntities from writing this layer's entities back
        // after their rows are deleted.
        for (int i = 0; i < dxfLayer.getEntityCount(); ++i)
        {
            dxfLayer.getEntity(i).clearDirty();
        }

        // Layer "0" is never removed, only emptied; the name check is case sensitive.
        if(!entitiesOnly && !dxfLayer.getName().equals("0"))
        {
            // A layer not found in the list aborts before any row is deleted.
            if(!layers.remove(dxfLayer))
            {
                return false;
            }

            // 删除图层自身
            String sql = "DELETE FROM [CadLayerTable] WHERE ID=" + dxfLayer.getHandle();
            db.execSQL(sql);
        }

        int entityCount = 0;

        for (int i = 0; i < layers.size(); ++i)
        {
            entityCount += layers.get(i).getEntityCount();
        }

        // When no layer keeps any entity and this layer had some, the whole entity table is
        // dropped and recreated, and this layer's pending deletions are cleared; otherwise only
        // this layer's rows are deleted. With entitiesOnly the layer stays listed, so its own
        // entities keep the count above zero and the row delete is used.
        if(entityCount <= 0 && dxfLayer.getEntityCount() > 0)
        {
            dxfLayer.getDeletedEntities().clear();
            // 清空表并重新建立
            ProjectDatabase.getInstance().dropTable("CadEntityTable");
            db.execSQL(SqlScripts.CREATE_CAD_ENTITY_TABLE_SQL);
        }
        else
        {
            // 删除图层下全部图元
            String sql = "DELETE FROM [CadEntityTable] WHERE LayerID=" + dxfLayer.getHandle();
            db.execSQL(sql);
        }

        // write backup file.
        byte[] recordData = new byte[8];
        // The backup record is the layer handle packed into 8 bytes.
        ByteUtils.writeLongBE(dxfLayer.getHandle(), recordData, 0);
        ProjectBackup.getInstance().appendRecord(BackupType.TYPE_BACKUP_CAD_LAYER_DELETE, recordData);

        return true;
    }

    public void addSelectedCode(String lineName, String code)
    {
        // Adds the code and line name pair once; a pair that is already present is not repeated.
        boolean bCodeFound = false;
        for (int i = 0; i < selectedCodes.size(); ++i)
        {
            if (code.equals(selectedCodes.get(i).first) && lineName.equals(selectedCodes.get(i).second))
            {
                bCodeFound = true;
                break;
            }
        }

        if (!bCodeFound)
        {
            StringPair newCode = new StringPair();
            newCode.first = code;
            newCode.second = lineName;
            selectedCodes.add(newCode);
        }
    }

    public DxfLayer moveEntityToLayer(CadElement entity, String sourceLayerName, String layerName)
    {
        // Moves an entity from a source layer to a target layer, saving twice. The source is only
        // looked up, never created, so an unknown source name returns null without moving
        // anything. If the target is missing, it is created with the entity's color, line type and
        // width.
        DxfLayer layer = getOrCreateLayer(sourceLayerName);

        // 找到被移动图元所在图层
        if(null != layer)
        {
            // The deletion is saved before the handle is reset, because the delete statement uses
            // whatever handle the entity has at save time.
            layer.deleteEntity(entity);

            // 保存旧有图层编辑
            saveAllEntities();

            // 重置句柄，作为新图元保存
            entity.setHandle(-1);

            // 移动到新图层
            layer = getOrCreateLayerWithStyle(layerName, entity.getColorIndex(), entity.getLineType(), entity.getLineWidth(), true);
            // With handle -1, the second save inserts a new row under the target layer's id.
            layer.addEntity(entity);

            // 保存移动后图元
            saveAllEntities();

            return layer;
        }

        return null;
    }

    //! 处理步骤输入
    public boolean handleInput(AbstractPoint newInputPoint)
    {
        // Feeds an input point to the entity being drawn; with no entity, the input is refused
        // with false.
        return (null == currentEntity) ? false : currentEntity.addElement(newInputPoint);
    }

    public void saveAllEntities()
    {
        // Writes every dirty entity to the entity table, inserting those without a row and
        // updating the rest. It also deletes the rows of entities removed from layers and mirrors
        // each change in the backup. Nothing happens without layers or with a closed database.
        if(layers.size() <= 0)
        {
            return;
        }

        SQLiteDatabase db = ProjectDatabase.getInstance().getDatabase();
        if(null == db || !db.isOpen())
        {
            return;
        }

        // When all layers are empty but deletions are pending, the table is dropped and recreated
        // instead of deleting row by row. Both steps go to the backup, and the per-layer loop is
        // skipped.
        int nAllEntityCount = 0;
        int nAllDeletedEntityCount = 0;
        for (int j = 0; j < layers.size(); ++j)
        {
            nAllEntityCount += layers.get(j).getEntityCount();
            nAllDeletedEntityCount += layers.get(j).getDeletedEntities().size();
        }

        // 没有任何图元，但是数据库内有图元记录，则全部清除
        if(nAllEntityCount <=0 && nAllDeletedEntityCount > 0)
        {
            // 清空表并重新建立
            ProjectDatabase.getInstance().dropTable("CadEntityTable");
            db.execSQL(SqlScripts.CREATE_CAD_ENTITY_TABLE_SQL);

            for (int j = 0; j < layers.size(); ++j)
            {
                layers.get(j).getDeletedEntities().clear();
            }

            // write backup file.
            ProjectBackup.getInstance().writeStringRecord(BackupType.TYPE_BACKUP_DROP_TABLE, "CadEntityTable");
            ProjectBackup.getInstance().writeStringRecord(BackupType.TYPE_BACKUP_EXEC_SQL, SqlScripts.CREATE_CAD_ENTITY_TABLE_SQL);
            return;
        }

        // save all entities.....
        for (int j = 0; j < layers.size(); ++j)
        {
            DxfLayer layer = layers.get(j);
            for (int i = 0; i < layer.getEntityCount(); ++i)
            {
                CadElement entity = layer.getEntity(i);
                // Open code lines and splines are written even before they report ready, so a line
                // started by a single survey point is stored.
                if(entity.isDirty() && (entity.isReady() || entity instanceof LabeledPolyline || entity instanceof LabelledSpline || entity instanceof LabeledSpline))
                {
                    byte[] rawData = entity.toBytes();

                    // write backup file.
                    CadEntityBackup backup = new CadEntityBackup();
                    backup.layerId = layer.getHandle();
                    backup.entityType = entity.getEntityType();
                    backup.color = entity.getColorIndex();
                    backup.geometry = rawData;

                    // A negative handle means no row yet, so the insert id becomes the handle.
                    // Inserts go to the backup through saveRecord, and updates through
                    // appendRecord with an update type.
                    if(entity.getHandle() < 0)
                    {
                        // 保存CAD图元属性
                        ContentValues values = new ContentValues();
                        values.put("LayerID", layer.getHandle());
                        values.put("EntityType", entity.getEntityType().getCode());
                        values.put("EntityColor", entity.getColorIndex());
                        values.put("ValueDetails", rawData);

                        long handle = db.insert("[CadEntityTable]", null, values);
                        entity.setHandle(handle);

                        // write backup file.
                        backup.recordId = handle;
                        ProjectBackup.getInstance().saveRecord(backup);
                    }
                    else
                    {
                        // update entity data
                        ContentValues values = new ContentValues();
                        values.put("LayerID", layer.getHandle());
                        values.put("EntityType", entity.getEntityType().getCode());
                        values.put("EntityColor", entity.getColorIndex());
                        values.put("ValueDetails", rawData);

                        // write database
                        db.update("[CadEntityTable]", values, "ID = ?", new String[] {TextFormat.formatLong(entity.getHandle())});

                        // write backup file.
                        backup.recordId = entity.getHandle();
                        ProjectBackup.getInstance().appendRecord(BackupType.TYPE_BACKUP_CAD_ENTITY_UPDATE, backup.toBytes());
                    }

                    // Clearing the dirty flag after the write keeps the entity from being written
                    // again on the next save.
                    entity.clearDirty();
                }

            }

            ArrayList<CadElement> deletedEntities = layer.getDeletedEntities();
            // get deleted entities.
            for(int i=0; i<deletedEntities.size(); ++i)
            {
                long entityId = deletedEntities.get(i).getHandle();
                // Each pending deletion runs one DELETE by handle and writes one backup record.
                // The list is cleared afterwards so each deletion runs only once.
                String sql = "DELETE FROM [CadEntityTable] WHERE ID=" + entityId;
                db.execSQL(sql);

                // write backup file.
                byte[] recordData = new byte[8];
                ByteUtils.writeLongBE(entityId, recordData, 0);
                ProjectBackup.getInstance().appendRecord(BackupType.TYPE_BACKUP_CAD_ENTITY_DELETE, recordData);
            }

            deletedEntities.clear();

        }

        // write backup file.
        ProjectBackup.getInstance().closeStream();
    }

    public void addEntityToLayer(String layerName, CadElement entity)
    {
        // Adds an entity to the named layer, creating that layer with the entity's style if
        // needed; nothing is saved until saveAllEntities runs.
        DxfLayer dxfLayer = getOrCreateLayerWithStyle(layerName, entity.getColorIndex(), entity.getLineType(), entity.getLineWidth(), true);

        dxfLayer.addEntity(entity);
    }

    public EntityRef updateHoverSelection(PointF touchPoint, MapViewport mapViewport)
    {
        // Refines the existing hover selection for a touch point. It tries first a vertex of the
        // hovered entity inside the touch area, then an intersection with another entity of this
        // drawing under the touch, then, if search is enabled, an intersection with base and WFS
        // layer features. Without a point, it tries a segment of a polyline with more than 2
        // points. Returns the same EntityRef updated, or null when nothing was found or there was
        // no prior selection.
        if (null == mapViewport || null == mapViewport.getViewBounds() || DrawPanelView.debugDrawEnabled)
        {
            return null;
        }

        // 已经选中要素，判断是否达到吸附范围
        if (null != hoverSelection && null != hoverSelection.entity && !hoverSelection.entity.isEmpty())
        {
            float fPickRange = mapViewport.getPointSize();
            double[] dCoordTouchArea = mapViewport.getTouchArea(touchPoint.x, touchPoint.y, fPickRange);

            Point3D ptHighlighted = hoverSelection.entity.findNearestPoint(dCoordTouchArea[0], dCoordTouchArea[2], dCoordTouchArea[1], dCoordTouchArea[3]);

            // 判断线交点
            if (null == ptHighlighted && hoverSelection.entity instanceof CadElement)
            {
                // findEntitiesExcept is passed null, so no entity is excluded.
                for (EntityRef element : findEntitiesExcept(touchPoint, mapViewport, null))
                {
                    CadEntity entity = element.entity;
                    if (entity instanceof CadElement)
                    {
                        ArrayList<PointIdEntity> relatedList = ((CadElement) hoverSelection.entity).getRelatedElements((CadElement) entity);

                        for (int i = 0; i < relatedList.size(); ++i)
                        {
                            Point3D point = relatedList.get(i);
                            if (dCoordTouchArea[0] < point.east && point.east < dCoordTouchArea[2] && dCoordTouchArea[1] < point.north && point.north < dCoordTouchArea[3])
                            {
                                ptHighlighted = point;
                                break;
                            }
                        }

                        if (null != ptHighlighted)
                        {
                            break;
                        }
                    }
                }

                // 判断与外部图层的线交点
                if (null == ptHighlighted && AppUtils.getSoftwareSettings().isSearchEnabled())
                {
                    ArrayList<EntityRef> layerEntityList = LayerManager.getInstance().findAtPoint(touchPoint, mapViewport);
                    layerEntityList.addAll(WfsLayerManager.getInstance().hitTestList(touchPoint, mapViewport));

                    for (EntityRef element : layerEntityList)
                    {
                        CadEntity entity = element.entity;
                        if (entity instanceof CadElement)
                        {
                            ArrayList<PointIdEntity> relatedList = ((CadElement) hoverSelection.entity).getRelatedElements((CadElement) entity);

                            for (int i = 0; i < relatedList.size(); ++i)
                            {
                                Point3D point = relatedList.get(i);
                                if (dCoordTouchArea[0] < point.east && point.east < dCoordTouchArea[2] && dCoordTouchArea[1] < point.north && point.north < dCoordTouchArea[3])
                                {
                                    ptHighlighted = point;
                                    break;
                                }
                            }

                            if (null != ptHighlighted)
                            {
                                break;
                            }
                        }
                    }
                }
            }

            // The point is overwritten even with null and the segment is reset, so a failed hit
            // leaves the selection with neither a point nor a segment.
            hoverSelection.point = ptHighlighted;

            // 查询分段是否选中
            hoverSelection.polyline = null;
            if (null == ptHighlighted)
            {
                if (hoverSelection.entity instanceof CadPolylineEntity && ((CadPolylineEntity)hoverSelection.entity).getElementCount2() > 2 && hoverSelection.entity.isWithin(dCoordTouchArea[0], dCoordTouchArea[2], dCoordTouchArea[1], dCoordTouchArea[3]))
                {
                    hoverSelection.polyline = ((CadPolylineEntity) hoverSelection.entity).getHitSegment();
                }

                if(null == hoverSelection.polyline)
                {
                    return null;
                }
            }

            return hoverSelection;
        }

        return null;
    }

    public void createConnectedEntities(PointEntity surveyPoint)
    {
        // Connects a new survey point into code lines. For each of its codes and each of its
        // names, the open line with that code and name gets the point. Otherwise a new line of the
        // code's connect type is created, styled from the code library, saved and given default
        // attributes. Codes without a connect type are skipped.
        CodeLibrary library = CodeLibraryManager.getInstance().getCurrentLibrary();
        if (library == null && PointSurveyConfig.getInstance().getPointAutoLineType() == ConnectType2.TYPE_CONNECT_NULL)
        {
            return;
        }

        ArrayList<String> codeList = surveyPoint.splitSymbolNames();
        for (int i = 0; i < codeList.size(); ++i)
        {
            com.melvilor.project.CadEntity codeEntity = null;
            String layerName = null;
            ConnectType2 connectType = ConnectType2.TYPE_CONNECT_NULL;
            String code = "";
            if (library != null)
            {
                codeEntity = library.findCode(codeList.get(i));
                if (codeEntity != null)
                {
                    connectType = codeEntity.connectType;
                    // The library entry supplies the connect type, the layer name and the code
                    // stored on the line.
                    layerName = codeEntity.getEffectiveLabel();
                    code = codeEntity.defaultLabel;
                }
            }

            // 编码库中无连线类型时使用自动连线类型
            if (connectType == ConnectType2.TYPE_CONNECT_NULL && PointSurveyConfig.getInstance().getPointAutoLineType() != ConnectType2.TYPE_CONNECT_NULL)
            {
                // The automatic type applies only when the library gives none, and then the raw
                // code from the point becomes the line's code.
                connectType = PointSurveyConfig.getInstance().getPointAutoLineType();
                code = codeList.get(i);
            }

            if (connectType == ConnectType2.TYPE_CONNECT_NULL)
            {
                continue;
            }

            ArrayList<String> nameList = surveyPoint.splitAttributes();
            for (int j = 0; j < nameList.size(); ++j)
            {
                switch (connectType)
                {
                    case TYPE_CONNECT_LINE:
                    case TYPE_CONNECT_POLYLINE:
                    case TYPE_CONNECT_LWPOLYLINE:
                    case TYPE_CONNECT_B_SPLINE:
                    case TYPE_CONNECT_SPLINE:
                    case TYPE_CONNECT_POLYGON:
                    {
                        // The pair is recorded even when no line is found or created below.
                        addSelectedCode(nameList.get(j), code);

                        CadElement entity = findEditableEntity(layerName, nameList.get(j), code);
                        if (entity != null)
                        {
                            entity.beginEdit();
                        }

                        boolean isNewEntity = false;
                        if (entity == null)
                        {
                            if (PointSurveyConfig.getInstance().isPauseCodeLine())
                            {
                                // break leaves the switch, so with pause-code-line enabled no new
                                // line is started for this name.
                                break;
                            }

                            // 创建新的连线图元
                            CadPolylineEntity polyline;
                            // The POLYLINE connect type falls through to the final else and
                            // creates a LabeledPolyline.
                            if (connectType == ConnectType2.TYPE_CONNECT_LINE)
                            {
                                polyline = new LineElement();
                            }
                            else if (connectType == ConnectType2.TYPE_CONNECT_LWPOLYLINE)
                            {
                                polyline = new MixedPolyline(true);
                            }
                            else if (connectType == ConnectType2.TYPE_CONNECT_B_SPLINE)
                            {
                                polyline = new LabelledSpline();
                            }
                            else if (connectType == ConnectType2.TYPE_CONNECT_SPLINE)
                            {
                                polyline = new LabeledSpline();
                            }
                            else if (connectType == ConnectType2.TYPE_CONNECT_POLYGON)
                            {
                                polyline = new PolygonElement();
                            }
                            else
                            {
                                polyline = new LabeledPolyline();
                            }

                            if (codeEntity != null)
                            {
                                polyline.setColorIndex(codeEntity.colorValue);
                                polyline.setLineWidth(codeEntity.lineWidth);
                                polyline.setLineType(codeEntity.lineType);
                                if (polyline instanceof PolygonElement)
                                {
                                    LabeledPolyline polygon = (PolygonElement) polyline;
                                    // Polygons also take a fill color and an opacity from the
                                    // library entry, the opacity coming from its angle field.
                                    polygon.setColor(codeEntity.overrideColor);
                                    polygon.setOpacity(codeEntity.angle);
                                }
                            }

                            polyline.setName(nameList.get(j));
                            polyline.setCode(code);

                            // A stakeout point with the same code and name becomes the first
                            // vertex, so the line starts at it.
                            PointEntity startPoint = StakeoutManager.getInstance().findPointByName(code, nameList.get(j));
                            if (startPoint != null)
                            {
                                polyline.addElement(startPoint.toCadPoint3d());
                            }

                            entity = polyline;
                            isNewEntity = true;
                        }

                        if (entity != null)
                        {
                            // If the layer is missing, it is created with the library style; with
                            // no library entry it gets black, line type 0 and width 0.
                            DxfLayer layer = getOrCreateLayerWithStyle(layerName, codeEntity != null ? codeEntity.colorValue : Color.BLACK,
                                    codeEntity != null ? codeEntity.lineType : (short) 0,
                                    codeEntity != null ? codeEntity.lineWidth : 0.0, true);

                            // An entity color equal to the layer color is replaced with index 0.
                            if (entity.getColorIndex() == layer.getColor())
                            {
                                entity.setColorIndex(0);
                            }

                            entity.addElement(surveyPoint.toCadPoint3d());
                            entity.onChanged();

                            if (isNewEntity)
                            {
                                // Defaults are built before the new line is saved.
                                // buildAttributeValues reads the newest line row of the layer, and
                                // after the save it would find this line's own row, which has no
                                // attributes yet.
                                ArrayList<String> valueList = entity instanceof LabeledPolyline ? buildAttributeValues(layer) : null;

                                addEntityToLayer(layerName, entity);
                                saveAllEntities();

                                if (valueList != null && valueList.size() > 0)
                                {
                                    CustomLayerAttribute record = new CustomLayerAttribute();
                                    record.values.addAll(valueList);
                                    // The line has its row after saveAllEntities, so the record is
                                    // written straight to that row.
                                    saveEntityRecord(entity.getHandle(), record);
                                }
                            }

                            // 直线已结束时，从当前点开始新的直线
                            if (connectType == ConnectType2.TYPE_CONNECT_LINE && ((LabeledPolyline) entity).isLineEnded())
                            {
                                // When adding the point ended the straight line, a fresh line
                                // starts at the same point, so successive points form a chain of
                                // separate lines.
                                LineElement line = new LineElement();
                                if (codeEntity != null)
                                {
                                    line.setLineType(codeEntity.lineType);
                                    line.setLineWidth(codeEntity.lineWidth);
                                    int layerColor = layer.getColor();
                                    int color = codeEntity.colorValue;
                                    // The new line keeps its own color only when the library color
                                    // differs from the layer's.
                                    if (layerColor != color)
                                    {
                                        line.setColorIndex(color);
                                    }
                                }

                                line.setName(nameList.get(j));
                                line.setCode(code);
                                line.addElement(surveyPoint.toCadPoint3d());

                                ArrayList<String> valueList = buildAttributeValues(layer);

                                addEntityToLayer(layerName, line);
                                saveAllEntities();

                                if (valueList.size() > 0)
                                {
                                    CustomLayerAttribute record = new CustomLayerAttribute();
                                    record.values.addAll(valueList);
                                    saveEntityRecord(line.getHandle(), record);
                                }
                            }
                        }
                        break;
                    }

                    default:
                        break;
                }
            }
        }
    }

    public void setActiveLayerName(String layerName)
    {
        // Makes the named layer current and saves its name to the configuration. The name is only
        // looked up: if no layer matches, getCurrentLayer falls back to the first layer or creates
        // "0", and that name is saved instead.
        defaultLayer = getOrCreateLayer(layerName);
        CadConfig.getInstance().setCadActivityLayer(getCurrentLayer().getName());
        CadConfig.getInstance().saveConfig();
    }

    public void undoSelectedEntities()
    {
        // Removes the last point from each open code line being extended.
        for (int i = 0; i < selectedEntities.size(); ++i)
        {
            selectedEntities.get(i).removeLast();
        }
    }

    public void setActiveLayer(String layerName, int color, short lineType, double lineWeight, boolean createIfNull)
    {
        // retrieve cad layer pointer.
        defaultLayer = getOrCreateLayerWithStyle(layerName, color, lineType, lineWeight, createIfNull);

        CadConfig.getInstance().setCadActivityLayer(getCurrentLayer().getName());
        CadConfig.getInstance().saveConfig();
    }

    public boolean undoCurrentEntity()
    {
        return (null == currentEntity) ? false : currentEntity.removeLast();
    }

    public void startEditingEntity(CadElement entity)
    {
        // Puts an existing entity into edit-in-place mode. Any entity in progress is committed
        // first without being ended, a copy of the same type is taken for applyPendingEntity,
        // activeLayer is cleared, and the entity becomes current in edit state. Types without a
        // case get no copy.
        if(null == entity)
        {
            return;
        }

        // 旧有节点先保存
        commitCurrentEntity(false);

        // 创建要编辑的目标对象
        switch (entity.getEntityType())
        {
            case ENTITY_TYPE_CAD_POLYLINE:
                pendingEntity = new CadPolylineEntity();
                break;

            case ENTITY_TYPE_POLYLINE:
                pendingEntity = new LabeledPolyline();
                break;

            case ENTITY_TYPE_LWPOLYLINE:
                pendingEntity = new MixedPolyline();
                break;

            case ENTITY_TYPE_LINE:
                pendingEntity = new LineElement();
                break;

            case ENTITY_TYPE_POLYGON:
                pendingEntity = new PolygonElement();
                break;

            case ENTITY_TYPE_CAD_LWPOLYLINE:
                pendingEntity = new CadPolylineElement();
                break;

            case ENTITY_TYPE_CAD_POLYGON:
                pendingEntity = new CadPolygon();
                break;

            case ENTITY_TYPE_CAD_CIRCLE:
                pendingEntity = new CadCircle();
                break;

            case ENTITY_TYPE_CIRCLE_3P:
                pendingEntity = new ThreePointCircleElement();
                break;

            case ENTITY_TYPE_ARC_3P:
                pendingEntity = new ThreePointArc();
                break;

            case ENTITY_TYPE_CAD_LINE:
                pendingEntity = new CadLineElement();
                break;

            case ENTITY_TYPE_CAD_BSPLINE:
                pendingEntity = new BSplineEntity();
                break;

            case ENTITY_TYPE_B_SPLINE:
                pendingEntity = new LabelledSpline();
                break;

            case ENTITY_TYPE_CAD_SPLINE:
                pendingEntity = new SplineElement();
                break;

            case ENTITY_TYPE_SPLINE:
                pendingEntity = new LabeledSpline();
                break;

            default:
                pendingEntity = null;
                break;
        }

        if(null != pendingEntity)
        {
            // copyFrom fills the fresh copy from the entity before any edit, so the copy holds the
            // state to revert to.
            pendingEntity.copyFrom(entity);
        }

        // 设置图层信息
        activeLayer = null;
        currentEntity = entity;
        entity.beginEdit();
    }
}
