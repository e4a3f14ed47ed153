package com.melvilor.survey;

import android.content.Intent;
import android.view.View;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.naver.maps.map.NaverMap;
import com.singular.survey.R;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.PointType;
import com.melvilor.base.widget.ItemClickListener;
import com.melvilor.cad.activity.CadEntityAttributeActivity;
import com.melvilor.cad.activity.CadEntityDetailActivity;
import com.melvilor.device.tps.setting.TpsSetupPointSaveActivity;
import com.melvilor.gis.activity.GisEntityItemSaveInfoActivity;
import com.melvilor.layer.EntityItemDetailActivity;
import com.melvilor.layer.ShapefileLayer;
import com.melvilor.layer.WfsLayer2;
import com.melvilor.layer.wfs.WfsLayer;
import com.melvilor.lineroadlib.RoadStakeType;
import com.melvilor.lineroadlib.tagStakeNode;
import com.melvilor.project.config.CadConfig;
import com.melvilor.project.config.CadStakeoutConfig;
import com.melvilor.project.config.PointSurveyConfig;
import com.melvilor.project.data.AveragePointEditActivity;
import com.melvilor.project.data.CadDataManager;
import com.melvilor.project.data.ControlPointEditActivity;
import com.melvilor.project.data.LaserCrossPointEditActivity;
import com.melvilor.project.data.LaserIntersectionPointEditActivity;
import com.melvilor.project.data.OffsetPointEditActivity;
import com.melvilor.project.data.PointLibraryPointAddActivity;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.project.data.SaveBasePointActivity;
import com.melvilor.project.data.StakeoutManager;
import com.melvilor.project.data.SurveyPointEditActivity;
import com.melvilor.project.data.TpsPointEditActivity;
import com.melvilor.slam.SlamPointSaveActivity;
import com.melvilor.software.settings.StakeoutConfig;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.function.SurveyMenuHelper;
import com.melvilor.survey.photo.CameraPointSaveActivity;
import com.melvilor.survey.record.PointRecord;
import com.melvilor.survey.record.RecordListener;
import com.melvilor.survey.record.SurveyRecord2;
import com.melvilor.survey.stakeout.CatchPointManager;
import com.melvilor.survey.stakeout.ObjectStakeoutSettingActivity;
import com.melvilor.survey.stakeout.RoadStakeoutManager;
import com.melvilor.tools.ToolsCalculatePointSaveActivity;
import java.util.ArrayList;
import app.cad.element.CadElement;
import app.cad.element.CadPolylineEntity;
import app.cad.element.EntityRef;
import app.cad.element.EntityType;
import app.cad.element.GraphicElement;
import app.cad.element.LabeledPolyline;
import app.cad.element.PointElement;
import app.cad.element.PointEntity;
import app.cad.element.Point3D;
import app.cad.tools.ToolManager;
import app.cad.tools.UndoHistory;
import app.entity.table.EntityLayer;
import app.map.view.MeasureOverlay;

public class MainPointSurveyActivity extends CommonEventBaseActivity implements View.OnClickListener, OnMapReadyCallback, ItemClickListener, SurveyMenuHelper.Host, RecordListener, DrawPanelView.DrawPanelListener
{
    private NaverMap naverMap = null;
    private DrawPanelView drawPanelView = null;
    private boolean compassEnabled = false;
    private boolean stateFlag = false;
    private int selectedIndex = -1;

    public static final String SURVEY_WORD_MODE_ID_KEY = "SurveyWordModeId";
    private final int MSG_RESET_SURVEY;
    private final int MSG_CAD_REFRESH_DISPLAY;
    private final int MSG_CAD_CLEAR_CACHE;
    private final int MSG_CAD_EXPORT;
    private final int MSG_DISPLAY_REFRESH;
    private final int MSG_SLAM_BUTTON;

    private ArrayList<PointEntity> itemList;

    private void returnMapSelectedPoints()
    {
        // Only the two map-point selection modes return points; in other modes the method does
        // nothing.
        if ((getWorkMode() == WorkMode2.WORK_MODE_SELECT_MAP_POINT_RANGE || getWorkMode() == WorkMode2.WORK_MODE_SELECT_MAP_POINT_LIST))
        {
            Intent intent = new Intent();

            EntityRef selection = CadDataManager.getInstance().getHoverSelection();
            // A hovered polyline takes precedence over the measured points; its vertices are
            // returned without names, so callers must treat "PointNames" as optional.
            if (selection != null)
            {
                if (null == selection.entity || !(selection.entity instanceof CadPolylineEntity))
                {
                    // A hovered entity that is not a polyline ends the method with no result and
                    // without closing, even if measured points exist.
                    return;
                }

                CadPolylineEntity segment = (CadPolylineEntity) selection.entity;
                double[] nths = new double[segment.getElementCount2()];
                double[] easts = new double[segment.getElementCount2()];
                double[] heights = new double[segment.getElementCount2()];
                for (int i = 0; i < segment.getElementCount2(); ++i)
                {
                    // Every element of the polyline is assumed to be a Point3D; any other element
                    // type fails this cast.
                    Point3D point = (Point3D) segment.getElement(i);
                    nths[i] = point.north;
                    easts[i] = point.east;
                    heights[i] = point.height;
                }

                intent.putExtra("PointCount", segment.getElementCount2());
                intent.putExtra("CoordNorths", nths);
                intent.putExtra("CoordEasts", easts);
                intent.putExtra("CoordHeights", heights);
            }
            else
            {
                if (MeasureOverlay.getInstance().getPointCount() <= 0)
                {
                    return;
                }

                int iSelectedPointTotalNumber = MeasureOverlay.getInstance().getPointCount();

                String[] sPointNames = new String[iSelectedPointTotalNumber];
                double[] nths = new double[iSelectedPointTotalNumber];
                double[] easts = new double[iSelectedPointTotalNumber];
                double[] heights = new double[iSelectedPointTotalNumber];

                for (int i = 0; i < iSelectedPointTotalNumber; ++i)
                {
                    PointEntity selectedPoint = MeasureOverlay.getInstance().getPoint(i);
                    sPointNames[i] = selectedPoint.pointName;
                    // PointEntity stores north in x, east in y and height in z; the same mapping
                    // is used wherever points are built in this class.
                    nths[i] = selectedPoint.x;
                    easts[i] = selectedPoint.y;
                    heights[i] = selectedPoint.z;
                }

                intent.putExtra("PointCount", iSelectedPointTotalNumber);
                intent.putExtra("PointNames", sPointNames);
                intent.putExtra("CoordNorths", nths);
                intent.putExtra("CoordEasts", easts);
                intent.putExtra("CoordHeights", heights);
            }

            // Result code 998 marks a returned point selection; the caller must check it together
            // with the "PointCount" extra.
            setResult(998, intent);

            // The mode is reset before closing so the overlay and selection state do not stay
            // behind for the next user of the shared singletons.
            resetSurveyMode();

            closeActivity();
        }
    }

    private void refreshDrawing()
    {
        UndoHistory.getInstance().recordAll();
        drawPanelView.invalidate();
    }

    private void clearSelection()
    {
        if (getWorkMode().isSelectMode())
        {
            // In a select mode the back action removes only the most recently picked point;
            // multi-select ends once the overlay is empty.
            MeasureOverlay.getInstance().removeLastPoint();
            if (MeasureOverlay.getInstance().getPointCount() <= 0)
            {
                exitMultiSelect();
            }
        }
        else
        {
            // Outside select mode the same action undoes the last CAD edit.
            UndoHistory.getInstance().undo();
        }
        drawPanelView.invalidate();
    }

    private void refreshSelectedObject()
    {
        confirmDeletePoint(CadDataManager.getInstance().getHoverEntity());
    }

    private void openPointEditor()
    {
        EntityRef selection = CadDataManager.getInstance().getHoverSelection();
        // The entity is dereferenced without a null check here, and the else branch below runs
        // when selection is null as well as for non-point entities.
        if(selection != null && selection.entity.getEntityType() == EntityType.ENTITY_TYPE_POINT)
        {
            if (!(selection.entity instanceof PointEntity))
            {
                return;
            }
            PointEntity pointEntity = (PointEntity)(selection.entity);

            // An id of zero or less means the point has no database record, so it is opened as a
            // new library point prefilled from the entity.
            if (pointEntity.getEntityId() <= 0)
            {
                PointLibraryPointAddActivity.pendingPoint = null;
                Intent intent = new Intent();
                intent.setClass(MainPointSurveyActivity.this, PointLibraryPointAddActivity.class);
                intent.putExtra("EditMode", true);
                intent.putExtra("StakePoint", true);
                intent.putExtra("PointName", pointEntity.pointName);
                intent.putExtra("PointNorth", pointEntity.x);
                intent.putExtra("PointEast", pointEntity.y);
                intent.putExtra("PointHeight", pointEntity.z);
                intent.putExtra("PointCode", pointEntity.symbolName);
                startActivityForResult(intent, 239);
            }
            else
            {
                // 点类型的编辑
                PointRecord pointinfo = ProjectDatabase.getInstance().getPointById(pointEntity.getEntityId());

                // The survey branch is tested first, so a survey type that also satisfies a later
                // test never reaches it; the order of these branches decides which editor opens.
                if (pointinfo.getPointType().isSurvey())
                {
                    if (pointinfo.getPointType() == PointType.POINT_TYPE_SURVEY_CONTROL)
                    {
                        // Each editor receives the record through a static field set before the
                        // start, so the field must be assigned before startActivityForResult.
                        ControlPointEditActivity.sEditingRecord = pointinfo;

                        Intent intent2 = new Intent();
                        intent2.setClass(MainPointSurveyActivity.this, ControlPointEditActivity.class);
                        startActivityForResult(intent2, 239);
                    }
                    else if (pointinfo.getPointType() == PointType.POINT_TYPE_SURVEY_BASE)
                    {
                        SaveBasePointActivity.editingPoint = pointinfo;
                        Intent intent = new Intent();
                        intent.setClass(MainPointSurveyActivity.this, SaveBasePointActivity.class);
                        startActivityForResult(intent, 239);
                    }
                    else
                    {
                        SurveyPointEditActivity.sharedPoint = pointinfo;

                        Intent intent2 = new Intent();
                        intent2.setClass(MainPointSurveyActivity.this, SurveyPointEditActivity.class);
                        startActivityForResult(intent2, 239);
                    }
                }
                else if (pointinfo.getPointType() == PointType.POINT_TYPE_SURVEY_AVERAGE)
                {
                    AveragePointEditActivity.pendingPoint = pointinfo;

                    Intent intent2 = new Intent();
                    intent2.setClass(MainPointSurveyActivity.this, AveragePointEditActivity.class);
                    startActivityForResult(intent2, 239);
                }
                else if (pointinfo.getPointType() == PointType.POINT_TYPE_LASER_INTERSECTION)
                {
                    LaserIntersectionPointEditActivity.editPoint = pointinfo;

                    Intent intent2 = new Intent();
                    intent2.setClass(MainPointSurveyActivity.this, LaserIntersectionPointEditActivity.class);
                    startActivityForResult(intent2, 239);
                }
                else if (pointinfo.getPointType() == PointType.POINT_TYPE_LASER_CROSS)
                {
                    LaserCrossPointEditActivity.editPoint = pointinfo;

                    Intent intent2 = new Intent();
                    intent2.setClass(MainPointSurveyActivity.this, LaserCrossPointEditActivity.class);
                    startActivityForResult(intent2, 239);
                }
                else if (pointinfo.getPointType() == PointType.POINT_TYPE_TPS_SETUP)
                {
                    TpsSetupPointSaveActivity.editedPoint = pointinfo;

                    Intent intent2 = new Intent();
                    intent2.setClass(MainPointSurveyActivity.this, TpsSetupPointSaveActivity.class);
                    startActivityForResult(intent2, 239);
                }
                else if (pointinfo.getPointType().isTps())
                {
                    TpsPointEditActivity.pointData = pointinfo;

                    Intent intent2 = new Intent();
                    intent2.setClass(MainPointSurveyActivity.this, TpsPointEditActivity.class);
                    startActivityForResult(intent2, 239);
                }
                else if (pointinfo.getPointType().isOffset())
                {
                    OffsetPointEditActivity.editRecord = pointinfo;
                    Intent intent2 = new Intent();
                    intent2.setClass(MainPointSurveyActivity.this, OffsetPointEditActivity.class);
                    startActivityForResult(intent2, 239);
                }
                else if (pointinfo.getPointType() == PointType.POINT_TYPE_CALCULATE)
                {
                    ToolsCalculatePointSaveActivity.calculatePoint = pointinfo;
                    Intent intent = new Intent();
                    intent.setClass(MainPointSurveyActivity.this, ToolsCalculatePointSaveActivity.class);
                    startActivityForResult(intent, 239);
                }
                else if (pointinfo.getPointType() == PointType.POINT_TYPE_CAMERA)
                {
                    CameraPointSaveActivity.editingRecord = pointinfo;
                    Intent intent = new Intent();
                    intent.setClass(MainPointSurveyActivity.this, CameraPointSaveActivity.class);
                    startActivityForResult(intent, 239);
                }
                else if (pointinfo.getPointType() == PointType.POINT_TYPE_SLAM)
                {
                    SlamPointSaveActivity.sharedRecord = pointinfo;
                    Intent intent = new Intent();
                    intent.setClass(MainPointSurveyActivity.this, SlamPointSaveActivity.class);
                    startActivityForResult(intent, 239);
                }
                else
                {
                    PointLibraryPointAddActivity.pendingPoint = pointinfo;

                    Intent intent = new Intent();
                    intent.putExtra("EditMode", true);
                    intent.setClass(MainPointSurveyActivity.this, PointLibraryPointAddActivity.class);
                    startActivityForResult(intent, 239);
                }
            }
        }
        else 
        {
            Intent intent;
            GraphicElement connectedElement = selection.graphic;
            // Entities from shapefile or WFS layers use the layer item detail screen; all other
            // graphics use the CAD detail screen.
            if (connectedElement instanceof ShapefileLayer
                    || connectedElement instanceof WfsLayer2
                    || connectedElement instanceof WfsLayer)
            {
                intent = new Intent(MainPointSurveyActivity.this, EntityItemDetailActivity.class);
            }
            else
            {
                intent = new Intent(MainPointSurveyActivity.this, CadEntityDetailActivity.class);
            }
            startActivityForResult(intent, FunctionType.FUNCTION_TYPE_STAKE_OBJECT.getOrdinal());
        }
    }

    private void startMeasureDistance()
    {
        EntityRef selection = CadDataManager.getInstance().getHoverSelection();
        if (selection != null && selection.entity.getEntityType() == EntityType.ENTITY_TYPE_POINT && (selection.entity instanceof PointEntity))
        {
            PointEntity pointEntity = (PointEntity)(selection.entity);

            // The hover is cleared before the measure tool starts, and the point is then fed to
            // the tool as its first pick.
            onEntityTouched(null, 0.0f, 0.0f);

            SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_CAD_TOOL_MEASURE_OBJECT_DISTANCE.getOrdinal());

            onPointSelected(pointEntity.getEntityId(), pointEntity.pointName, pointEntity.x, pointEntity.y, pointEntity.z);
        }
    }

    private void onEntitySelected(CadElement cadElement)
    {
        if(cadElement == null)
        {
            return;
        }

        // Editing starts before the hover is cleared so the entity being edited is the one that
        // was hovered.
        CadDataManager.getInstance().startEditingEntity(cadElement);
        CadDataManager.getInstance().clearHoverSelection();

        setViewVisibility(R.id.linearLayout_SelectButton, View.GONE);
        setViewVisibility(R.id.linearLayout_Function, View.VISIBLE);
        setViewVisibility(R.id.linearLayout_MenuBottom, View.GONE);

        drawPanelView.setScreenClickMode(ClickMode.MODE_CLICK_SCREEN_SELECT_POINT);

        setViewText(R.id.text_function_value, "");
        setFunctionInfoIcon(CadDataManager.getInstance().getCurrentEntityIconRes());

        // In CAD edit mode the record row depends on the input-name setting; in survey modes it is
        // always shown and the typed code is applied to the new entity.
        if (getWorkMode() == WorkMode2.WORK_MODE_CAD_EDIT)
        {
            setViewVisibility(R.id.linearLayout_Record, CadConfig.getInstance().isEnableInputName() ? View.VISIBLE : View.GONE);
        }
        else if (getWorkMode() == WorkMode2.WORK_MODE_SURVEY || getWorkMode() == WorkMode2.WORK_MODE_SURVEY_TPS)
        {
            setViewVisibility(R.id.linearLayout_Record, View.VISIBLE);
            applyCode(getTextValue(R.id.editText_Code));
        }

        refreshFunctionPanel();

        notifyEvent(SurveyMenuHelper.EventType.EVENT_TYPE_REFRESH_MENU);
    }

    private void startStakeout()
    {
        EntityRef selection = CadDataManager.getInstance().getHoverSelection();
        if (selection == null || selection.entity == null)
        {
            return;
        }

        if (selection.entity instanceof PointEntity)
        {
            // Stakeout is switched off and the menu refreshed before a point is chosen, so the
            // point stakeout starts from the disabled state.
            if (StakeoutConfig.getInstance().isStakeoutEnabled())
            {
                StakeoutConfig.getInstance().setStakeoutEnabled(false);
                SurveyMenuHelper.getInstance().refreshMenu();
            }

            // A PointElement is handed over directly; any other PointEntity is looked up again by
            // its entity id.
            if (selection.entity instanceof PointElement)
            {
                StakeoutManager.getInstance().setStakeEntity((PointElement) (selection.entity));
            }
            else
            {
                StakeoutManager.getInstance().selectById(selection.entity.getEntityId());
            }

            applyWorkMode(WorkMode2.WORK_MODE_STAKEOUT_POINT);
            notifyEvent(SurveyMenuHelper.EventType.EVENT_TYPE_REFRESH_NAME_CODE);
        }
        else if (selection.entity.isPointLike())
        {
            PointEntity singlePointEntity = selection.entity.asPoint();
            if (singlePointEntity != null)
            {
                // 只有一个点位的单点
                CatchPointManager.getInstance().setCatchPoint(singlePointEntity);
                applyWorkMode(WorkMode2.WORK_MODE_STAKEOUT_CATCH_POINT);
            }
        }
        else
        {
            RoadStakeoutManager.getInstance().setAlignment(selection.getEntity());
            RoadStakeoutManager.getInstance().setStakeType(RoadStakeType.ROAD_STAKE_TYPE_POINT);
            if (selection.point != null)
            {
                // 选择的节点点
                Point3D nodePoint = selection.entity.getAnchorPoint();
                // A picked point that is not the entity's anchor is looked up among the road stake
                // nodes; only the anchor itself goes straight to catch-point stakeout named "C".
                if (nodePoint == null || !nodePoint.isSamePoint(selection.point))
                {
                    boolean isMapPoint = false;
                    ArrayList<tagStakeNode> nodeList = new ArrayList<>();
                    RoadStakeoutManager.getInstance().copyPointStakes(nodeList);
                    for (int i = 0; i < nodeList.size(); i++)
                    {
                        tagStakeNode node = nodeList.get(i);
                        // Nodes match by Manhattan distance in plan below 0.001, so height is
                        // ignored; for example offsets of 0.0004 north and 0.0005 east sum to
                        // 0.0009 and match.
                        if (Math.abs(node.getNorth() - selection.point.north) + Math.abs(node.getEast() - selection.point.east) < 0.001)
                        {
                            RoadStakeoutManager.getInstance().selectNode(i);
                            isMapPoint = true;
                            break;
                        }
                    }

                    if (isMapPoint)
                    {
                        // A matching node is staked as an object node with zero offset; otherwise
                        // the picked coordinate is staked as a free catch point named "P".
                        RoadStakeoutManager.getInstance().setMode(2);
                        RoadStakeoutManager.getInstance().setOffset(0.0);
                        applyWorkMode(WorkMode2.WORK_MODE_STAKEOUT_OBJECT);
                    }
                    else
                    {
                        PointEntity point = new PointEntity();
                        point.pointName = "P";
                        point.x = selection.point.north;
                        point.y = selection.point.east;
                        point.z = selection.point.height;

                        CatchPointManager.getInstance().setCatchPoint(point);
                        applyWorkMode(WorkMode2.WORK_MODE_STAKEOUT_CATCH_POINT);
                    }
                }
                else
                {
                    PointEntity point = new PointEntity();
                    point.pointName = "C";
                    point.x = nodePoint.north;
                    point.y = nodePoint.east;
                    point.z = nodePoint.height;

                    CatchPointManager.getInstance().setCatchPoint(point);
                    applyWorkMode(WorkMode2.WORK_MODE_STAKEOUT_CATCH_POINT);
                }
            }
            else
            {
                // Without activation the settings screen opens instead, and the return skips
                // resetSurveyMode, so the current selection stays in place.
                if (!CadStakeoutConfig.getInstance().isSoftwareActivated())
                {
                    startActivityForResult(new Intent(MainPointSurveyActivity.this, ObjectStakeoutSettingActivity.class), FunctionType.FUNCTION_TYPE_STAKE_OBJECT.getOrdinal());
                    return;
                }

                applyWorkMode(WorkMode2.WORK_MODE_STAKEOUT_OBJECT);
            }
        }

        // Every branch that reaches here has already switched work mode; the reset clears the
        // hover and multi-select state left by the selection.
        resetSurveyMode();
    }

    private void resetSurveyMode()
    {
        // An active tool, then a current CAD entity, then plain selection decide what is cleared;
        // only the entity branch commits a pending entity first.
        if (ToolManager.getInstance().hasTool())
        {
            applyPoint(EntityType.ENTITY_TYPE_NULL);
            onEntityTouched(null, 0, 0);
            setViewVisibility(R.id.linearLayout_MenuBottom, View.VISIBLE);
        }
        else if (CadDataManager.getInstance().hasCurrentEntity())
        {
            CadDataManager.getInstance().applyPendingEntity();
            setFunctionType(FunctionType.FUNCTION_TYPE_NULL);
            onDrawEntityType(EntityType.ENTITY_TYPE_NULL);
            onEntityTouched(null, 0, 0);
            exitMultiSelect();
            setViewVisibility(R.id.linearLayout_MenuBottom, View.VISIBLE);
        }
        else
        {
            onEntityTouched(null, 0, 0);
            exitMultiSelect();
            setViewVisibility(R.id.linearLayout_MenuBottom, View.VISIBLE);

            // Only geometry work modes carry a custom entity type that needs clearing.
            if (getWorkMode().isGeometryType())
            {
                applyCustomEntityType(EntityType.ENTITY_TYPE_NULL);
            }
        }
    }

    /**
     * 恢复实体属性
     */
    private void restoreEntityAttributes()
    {
        if (CadDataManager.getInstance().hasCurrentEntity())
        {
            // Nothing happens unless the current entity already has points, since there is nothing
            // to commit otherwise.
            if(CadDataManager.getInstance().hasCurrentEntityPoints())
            {
                // 记录原先的属性
                CadElement element = CadDataManager.getInstance().getCurrentEntity();
                int colorIndex2 = element.getColorIndex();
                int color = 0;
                short opacity = 100;
                if (element instanceof LabeledPolyline)
                {
                    color = ((LabeledPolyline) element).getColor();
                    opacity = ((LabeledPolyline) element).getOpacity();
                }
                short lineStyle = element.getLineStyle();
                double lineWidth = element.getLineWidth();

                // The style is captured before the commit because committing and resetting replace
                // the current entity; the values are then copied onto the new current entity so
                // the next polyline keeps the same color, opacity, line style and width.
                boolean ret = CadDataManager.getInstance().commitPolylineEdit();

                onDrawEntityType(EntityType.ENTITY_TYPE_NULL);
                resetSurveyMode();

                // 恢复原先的属性
                if (element != null && ret)
                {
                    onDrawEntityType(element.getEntityType());
                    CadElement element1 = CadDataManager.getInstance().getCurrentEntity();
                    if (element1 != null)
                    {
                        element1.setColorIndex2(colorIndex2);

                        if (element1 instanceof LabeledPolyline)
                        {
                            ((LabeledPolyline) element1).setColor(color);
                            ((LabeledPolyline) element1).setOpacity(opacity);
                        }

                        element1.setLineStyle(lineStyle);
                        element1.setLineWidth(lineWidth);
                    }
                }
            }
        }
    }

    private void openEntityAttributes()
    {
        Intent intent = null;
        // A current CAD entity takes precedence; a geometry work mode opens the GIS attribute
        // form; otherwise nothing opens.
        if (CadDataManager.getInstance().hasCurrentEntity())
        {
            // 线属性
            intent = new Intent(MainPointSurveyActivity.this, CadEntityAttributeActivity.class);
        }
        else if (getWorkMode().isGeometryType())
        {
            intent = new Intent(MainPointSurveyActivity.this, GisEntityItemSaveInfoActivity.class);
        }

        if (intent != null)
        {
            startActivity(intent);
        }
    }

    private void finishSurveyPoint(boolean isIntermediatePoint)
    {
        if (ToolManager.getInstance().hasTool())
        {
            // Finishing is ignored until the tool reports ready.
            if (ToolManager.getInstance().isReady2())
            {
                if (findViewById(R.id.button_function_value_ok).getVisibility() == View.VISIBLE)
                {
                    if (!saveFunctionInput())
                    {
                        return;
                    }
                }

                ToolManager.getInstance().finish();
                applyPoint(EntityType.ENTITY_TYPE_NULL);
                setViewVisibility(R.id.linearLayout_MenuBottom, View.VISIBLE);
            }
        }
        else if (CadDataManager.getInstance().hasCurrentEntity())
        {
            // 记录原先的属性
            CadElement element = CadDataManager.getInstance().getCurrentEntity();
            int colorIndex2 = element.getColorIndex();
            int color = 0;
            short opacity = 100;
            if (element instanceof LabeledPolyline)
            {
                color = ((LabeledPolyline) element).getColor();
                opacity = ((LabeledPolyline) element).getOpacity();
            }
            short lineStyle = element.getLineStyle();
            double lineWidth = element.getLineWidth();

            // The commit is followed by applyPendingEntity so the committed entity is applied
            // before the draw type is cleared and the survey mode reset.
            boolean ret = CadDataManager.getInstance().commitCurrentEntity(isIntermediatePoint);
            CadDataManager.getInstance().applyPendingEntity();

            onDrawEntityType(EntityType.ENTITY_TYPE_NULL);

            resetSurveyMode();

            // 恢复原先的属性
            if (element != null && ret)
            {
                // Re-entering the same entity type starts a fresh entity of that type, which is
                // what receives the saved style below.
                onDrawEntityType(element.getEntityType());
                CadElement element1 = CadDataManager.getInstance().getCurrentEntity();
                if (element1 != null)
                {
                    element1.setColorIndex2(colorIndex2);

                    if (element1 instanceof LabeledPolyline)
                    {
                        ((LabeledPolyline) element1).setColor(color);
                        ((LabeledPolyline) element1).setOpacity(opacity);
                    }

                    element1.setLineStyle(lineStyle);
                    element1.setLineWidth(lineWidth);
                }
            }
        }
        else if (getWorkMode().isGeometryType() && EntityLayer.getInstance().isShapeLoaded())
        {
            if (PointSurveyConfig.getInstance().isGisEnterAttribute())
            {
                // The attribute form opens only when the record has a data source; its result
                // arrives under the FUNCTION_TYPE_SURVEY_GIS ordinal, and edits are not applied
                // here in that case.
                if (!SurveyRecord2.createRecord().getDataSource().isEmpty())
                {
                    Intent intent = new Intent(MainPointSurveyActivity.this, GisEntityItemSaveInfoActivity.class);
                    intent.putExtra("FinishEntity", true);
                    startActivityForResult(intent, FunctionType.FUNCTION_TYPE_SURVEY_GIS.getOrdinal());
                    return;
                }
            }

            // Without attribute entry, or with an empty data source, the edits are applied
            // directly and the geometry draw type is cleared.
            EntityLayer.getInstance().applyEdits();
            applyCustomEntityType(EntityType.ENTITY_TYPE_NULL);
        }
    }

}
