package com.melvilor.survey;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.naver.maps.map.NaverMap;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.TextFormat;
import com.melvilor.base.widget.CustomDropDownSpinner;
import com.melvilor.base.widget.CustomSurveyTitle;
import com.melvilor.base.widget.CustomTimerView;
import com.melvilor.base.widget.ItemClickListener;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.lineroadlib.RoadStakeType;
import com.melvilor.project.config.PointSurveyConfig;
import com.melvilor.project.data.CadDataManager;
import com.melvilor.project.data.PointLibraryPointAddActivity;
import com.melvilor.project.data.StakeoutManager;
import com.melvilor.setting.correct.NetworkMapCorrectCalculateActivity;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.function.SurveyMenuHelper;
import com.melvilor.survey.record.RecordListener;
import com.melvilor.survey.road.RoadStakeState;
import com.melvilor.survey.stakeout.CatchPointManager;
import com.melvilor.survey.stakeout.RoadStakeoutManager;
import java.util.ArrayList;
import app.cad.element.CadEntity;
import app.cad.element.CadPolylineEntity;
import app.cad.element.ElementType2;
import app.cad.element.EntityRef;
import app.cad.element.EntityType;
import app.cad.element.Point3D;
import app.cad.element.PointEntity;
import app.cad.tools.ToolManager;
import app.entity.table.EntityLayer;
import app.map.view.MeasureOverlay;

/**
 * Map survey screen: routes map taps, picked points and recording callbacks to the current work
 * mode and function type. The existing Chinese comments label the bottom menu and related UI
 * blocks.
 */
public class MainPointSurveyActivity  extends CommonEventBaseActivity implements 
        View.OnClickListener, OnMapReadyCallback, ItemClickListener, SurveyMenuHelper.Host, RecordListener, DrawPanelView.DrawPanelListener {
    // 功能类型
    private FunctionType                    functionType = FunctionType.FUNCTION_TYPE_NULL;
    
    private HeadingSensorListener           pointSurveyHelper;
    // 当前工作模式
    private ArrayList<WorkMode2>            workModeStack = new ArrayList<>();
    
    private ArrayList<String>               itemNameList = new ArrayList<>();
    
    private com.naver.maps.map.MapView  naverMapView = null;
    private NaverMap                        naverMap = null;
    private boolean                         mapReady = false;
    private DrawPanelView                   drawPanelView = null;

    private boolean                         compassEnabled = false;

    private boolean     flagX = false;
    private boolean     flagA = false;
    private int         selectedIndex = -1;

    private final int   MSG_RESET_SURVEY;
    private final int   MSG_START_SURVEY;
    private final int   MSG_FINISH_SURVEY;
    private final int   MSG_CAD_CLEAR_CACHE;
    private final int   MSG_DISPLAY_REFRESH;
    private Handler      messageHandler;

    @Override
    public void onEntityTouched(EntityRef entityRef, float x, float y) {
        // When the note panel is showing, tapping a point entity first asks whether to use it for
        // a code line. The dialog returns early, so normal selection only runs if the user answers
        // no.
        if (entityRef != null) {
            if (entityRef.entity != null)
            {
                if (entityRef.entity.getEntityType() == EntityType.ENTITY_TYPE_POINT && getViewVisibility(R.id.linearLayout_Note) == View.VISIBLE) {
                    MessageDialog dialog =
                            new MessageDialog(
                                    this, R.string.string_prompt, R.string.string_prompt_select_point_to_code_line, R.string.button_yes, R.string.button_no);
                    dialog.setListener(
                            new MessageDialog.OnDialogButtonListener() {
                                @Override
                                public void onPositiveClick(View v, DialogInterface dlg, int resultID) {
                                    // In code line mode only the point's coordinates are passed
                                    // on. Otherwise a copy of the point, carrying the typed code
                                    // and note, is used to build connected entities, and the
                                    // touched entity itself is never changed.
                                    if (CadDataManager.getInstance().isCodeLineMode()) {
                                        CadDataManager.getInstance()
                                                .addCodeLinePoint(entityRef.entity.getPoint());
                                    } else {
                                        PointEntity pointEntity = new PointEntity();
                                        // This cast is safe because the outer check allows only
                                        // ENTITY_TYPE_POINT here.
                                        pointEntity.copyFrom((PointEntity) entityRef.entity);

                                        pointEntity.code = getTextValue(R.id.editText_Code);
                                        pointEntity.attributeText = getTextValue(R.id.textView_Note);
                                        CadDataManager.getInstance()
                                                .createConnectedEntities(pointEntity);
                                    }

                                    refreshPointDisplay();
                                }

                                @Override
                                public void onNegativeClick(View v, DialogInterface dlg, int resultID) {
                                    onMapPointSelected(entityRef, x, y);
                                }
                            });

                    dialog.show2();
                    return;
                }
            }
        }
        
        // A null reference or a non-point entity also ends up here, so selection is handled in one
        // place.
        onMapPointSelected(entityRef, x, y);
    }

    @Override
    public void onPointSelected(long id, String name, double north, double east, double height)
    {
        // An active drawing tool takes every picked point, before any work-mode logic is checked.
        if (ToolManager.getInstance().hasTool()) {
            Point3D point3D = new Point3D();
            point3D.north = north;
            point3D.east = east;
            point3D.height = height;
            ToolManager.getInstance().addElement2(point3D);
            refreshFunctionPanel();
            setViewText(R.id.text_function_value, ToolManager.getInstance().getHint());
        } else {
            // A point is applied to the current entity only while it is unmodified. Once the
            // entity has been edited, the tap falls through to the work-mode branches.
            if (CadDataManager.getInstance().hasCurrentEntity()
                    && !CadDataManager.getInstance().isCurrentEntityModified())
            {
                Point3D point3D = new Point3D();
                point3D.north = north;
                point3D.east = east;
                point3D.height = height;
                CadDataManager.getInstance().updateSelectedPoint(point3D);
                com.melvilor.base.widget.SurveyOverlayDrawer.items.clear();
                if (CadDataManager.getInstance().getCurrentEntity() instanceof CadPolylineEntity) {
                    // The search covers the whole visible panel, from (0,0) to its width and
                    // height, with a tolerance of 20. Points found on nearby entities are offered
                    // as overlay snap items.
                    ArrayList<EntityRef> entityHeaderList =
                            CadDataManager.getInstance()
                                    .findEntities(
                                            new PointF(0, 0),
                                            new PointF(drawPanelView.getWidth(), drawPanelView.getHeight()),
                                            drawPanelView.getScreenMapConvert(),
                                            20);
                    for (int i = 0; i < entityHeaderList.size(); ++i) {
                        com.melvilor.base.widget.SurveyOverlayDrawer.items.addAll(entityHeaderList.get(i).getElement().getPoints(point3D));
                    }
                }
                refreshFunctionPanel();
            }
            else if (getWorkMode().isGeometryType()) {
                CadEntity shapefileData = EntityLayer.getInstance().getShapeData();
                // Shapefile point layers are skipped here, so only non-point geometry gets samples
                // from map taps.
                if (shapefileData != null && shapefileData.getEntityType() != EntityType.ENTITY_TYPE_SHP_POINT) {
                    onSample(id, north, east, height);
                }
            } else if (getWorkMode().isSelectMode()) {
                if (getWorkMode() == WorkMode2.WORK_MODE_SELECT_MAP_POINT_LIST || getWorkMode() == WorkMode2.WORK_MODE_SELECT_MAP_POINT_RANGE) {
                    // List and range selection add points only while no CAD selection exists.
                    if (CadDataManager.getInstance().getSelection() == null) {
                        PointEntity pointEntity = StakeoutManager.getInstance().findPointById(id);
                        if (pointEntity == null) {
                            pointEntity = new PointEntity();
                            // An unnamed point is named by its position in the overlay. With 3
                            // points already measured it becomes "4".
                            if (name.isEmpty()) {
                                pointEntity.name = TextFormat.formatInt(MeasureOverlay.getInstance().getPointCount() + 1);
                            }
                            else {
                                pointEntity.name = name;
                            }
                            pointEntity.north = north;
                            pointEntity.east = east;
                            pointEntity.height = height;
                        }

                        MeasureOverlay.getInstance().addPoint(pointEntity);
                        if (getViewVisibility(R.id.linearLayout_MultiSelectButton) == View.GONE) {
                            setViewVisibility(R.id.linearLayout_MultiSelectButton, View.VISIBLE);
                            setViewVisibility(R.id.button_multi_selected_undo, View.VISIBLE);
                            // 菜单
                            setViewVisibility(R.id.linearLayout_MenuBottom, View.GONE);
                        }

                        drawPanelView.invalidate();
                    }
                }
                else {
                    // A negative id, meaning the tap did not hit a stored point, is accepted only
                    // in WORK_MODE_SELECT_MAP_POINT. Result code 998 carries the point back to the
                    // caller.
                    if (functionType == FunctionType.FUNCTION_TYPE_NULL && (id >= 0 || getWorkMode() == WorkMode2.WORK_MODE_SELECT_MAP_POINT)) {
                        Intent intent = new Intent();
                        intent.putExtra("ObjectID", id);
                        intent.putExtra("PointName", name);
                        intent.putExtra("PointNorth", north);
                        intent.putExtra("PointEast", east);
                        intent.putExtra("PointHeight", height);
                        setResult(998, intent);

                        closeSurvey();
                    }
                    else {
                        Intent intent = new Intent();
                        intent.putExtra("ReturnToSurveyMain", true);
                        intent.putExtra("SelectFinish", true);

                        switch (functionType)
                        {
                            case FUNCTION_TYPE_NETWORK_MAP_DISPLAY:
                                // The projected north/east/height is converted to BLH with the
                                // current coordinate system before it is stored.
                                tagBLHCoord blh = CoordSystemSetting.getInstance().nehToBlh(north, east, height);

                                // The select-point mode sets the label and origin. The map-point
                                // mode sets only the position.
                                if (getWorkMode() == WorkMode2.WORK_MODE_SELECT_POINT) {
                                    NetworkMapCorrectCalculateActivity.calcData.label = name;
                                    NetworkMapCorrectCalculateActivity.calcData.origin.set(blh);
                                }
                                else  if (getWorkMode() == WorkMode2.WORK_MODE_SELECT_MAP_POINT) {
                                    NetworkMapCorrectCalculateActivity.calcData.position.set(blh);
                                }

                                intent.setClass(AppUtils.context, NetworkMapCorrectCalculateActivity.class);
                                break;

                            // Any other function type returns here, before the mode stack is
                            // popped or an activity is started.
                            default:
                                return;
                        }
                        // The top mode is popped only when another mode lies beneath it, so the
                        // stack never becomes empty.
                        if (workModeStack.size() > 1) {
                            // 带回到前一个界面
                            workModeStack.remove(workModeStack.size() -1);
                            applyWorkMode(workModeStack.get(workModeStack.size() -1));
                        }

                        if (drawPanelView != null && drawPanelView.isScreenCatchCadPoint()) {
                            drawPanelView.setScreenCatchCadPoint(false);
                        }

                        // The function type's ordinal is used as the request code, so the result
                        // can be matched to the function that started it.
                        AppUtils.startActivityFor(intent, functionType.getOrdinal());
                    }
                }
            }
        }
    }

    @Override
    public void onDrawEntityType(EntityType entityType) {
        ToolManager.getInstance().setTool(entityType);
        // ENTITY_TYPE_NULL ends the drawing tool. The screen goes back to editing the current
        // entity, to geometry sampling, or to the record panel, in that order of priority.
        if (entityType == EntityType.ENTITY_TYPE_NULL) {
            drawPanelView.removeClickMode(ClickMode.MODE_CLICK_TOOLS_SELECT_ENTITY);
            if (CadDataManager.getInstance().hasCurrentEntity()) {
                setViewVisibility(R.id.linearLayout_Function, View.VISIBLE);
                drawPanelView.setScreenClickMode(ClickMode.MODE_CLICK_SCREEN_SELECT_POINT);
                setFunctionInfoIcon(CadDataManager.getInstance().getCurrentEntityIconRes());
                refreshFunctionPanel();
            } else {
                if (getWorkMode().isGeometryType()) {
                    drawPanelView.setScreenClickMode(ClickMode.MODE_CLICK_SCREEN_SELECT_POINT);
                    setViewVisibility(R.id.linearLayout_Function, View.VISIBLE);
                    setupFunctionValueInput(ElementType2.ELEMENT_TYPE_POINT);
                    updateSurveyPanel();
                } else {
                    setViewVisibility(R.id.linearLayout_Record, View.VISIBLE);
                    // Survey settings are shown only while the move-down button is hidden.
                    setViewVisibility(
                            R.id.linearLayout_SurveySettings,
                            getViewVisibility(R.id.button_MoveDown) == View.GONE ? View.VISIBLE : View.GONE);
                    setViewVisibility(R.id.linearLayout_Function, View.GONE);
                }
            }
        } else if (entityType == EntityType.ENTITY_TYPE_MULTI_DELETE) {
            // MULTI_DELETE works as a toggle. Choosing it again while multi-select is active
            // leaves multi-select.
            if (ClickMode.MODE_CLICK_SCREEN_MULTI_SELECT == drawPanelView.getScreenClickMode()) {
                exitMultiSelect();
            } else {
                drawPanelView.setScreenClickMode(ClickMode.MODE_CLICK_SCREEN_MULTI_SELECT);
                setViewVisibility(R.id.linearLayout_MultiSelectButton, View.VISIBLE);
                CadDataManager.getInstance().clearSelection();
                CadDataManager.getInstance().applyPendingEntity();
                setFunctionType(FunctionType.FUNCTION_TYPE_NULL);
                selectEntityType(EntityType.ENTITY_TYPE_NULL);
                // A null touch resets the selection through the normal touch path.
                onEntityTouched(null, 0, 0);
                // The record and settings panels are hidden only in layouts that have no custom
                // panel.
                if (findViewById(R.id.linearLayout_Custom) == null) {
                    setViewVisibility(R.id.linearLayout_Record, View.GONE);
                    setViewVisibility(R.id.linearLayout_SurveySettings, View.GONE);
                }
                // 菜单
                setViewVisibility(R.id.linearLayout_MenuBottom, View.GONE);
            }
        } else {
            setViewVisibility(R.id.linearLayout_Function, View.VISIBLE);
            setViewVisibility(R.id.linearLayout_SelectButton, View.GONE);
            CadDataManager.getInstance().clearSelection();
            // Starting a new drawing tool clears the selection and the shape layer, and leaves
            // multi-select first, so no earlier state is carried into the tool.
            EntityLayer.getInstance().release();
            exitMultiSelect();
            drawPanelView.setScreenClickMode(ClickMode.MODE_CLICK_TOOLS_SELECT_ENTITY);
            setViewText(R.id.text_function_value, "");
            setFunctionInfoIcon(ToolManager.getInstance().getIconRes());
            refreshFunctionPanel();
        }
        // The bottom menu is hidden whenever any branch above has left the function panel visible.
        if (findViewById(R.id.linearLayout_Function).getVisibility() == View.VISIBLE) {
            // 菜单
            setViewVisibility(R.id.linearLayout_MenuBottom, View.GONE);
        }

        notifyEvent(SurveyMenuHelper.EventType.EVENT_TYPE_REFRESH_MENU);
    }

    public void applyCustomEntityType(EntityType entityType) {
        // Custom entity types map to table indexes by their offset from
        // ENTITY_TYPE_CUSTOM_ENTITY_START. For example, start code + 2 gives table 2. NULL gives
        // -1.
        int currentSurveyType = entityType == EntityType.ENTITY_TYPE_NULL ? -1 : entityType.getCode() - EntityType.ENTITY_TYPE_CUSTOM_ENTITY_START.getCode();
        EntityLayer.getInstance().selectTable(currentSurveyType);
        EntityLayer.getInstance().prepareFeatureLabels();
        updateSurveyPanel();
    }

    @Override
    public void onCoordinateInput(double value, String sValue)
    {
        if (getWorkMode() == WorkMode2.WORK_MODE_STAKEOUT_ROAD) {
            if (RoadStakeState.getInstance().getRoadStakeType() == RoadStakeType.ROAD_STAKE_TYPE_SKEW_BRIDGE) {
                ((CustomDropDownSpinner) findViewById(R.id.dropDownSpinnerBridgeType)).selectValue(RoadStakeState.getInstance().getBridgeTypeIndex());
            } else if (RoadStakeState.getInstance().getRoadStakeType() == RoadStakeType.ROAD_STAKE_TYPE_CONICAL_SLOPE) {
                ((CustomDropDownSpinner) findViewById(R.id.dropDownSpinnerConicalSlope)).selectValue(RoadStakeState.getInstance().getConicalSlopeIndex());
            } else {
                // Mileage modes 2 and 3 show the text value. Other modes show the numeric value as
                // a distance.
                if (RoadStakeState.getInstance().getMileageMode() == 2
                        || RoadStakeState.getInstance().getMileageMode() == 3) {
                    setViewText(R.id.textView_Mileage, sValue);
                } else {
                    setDistanceValue(R.id.editText_Mileage, value);
                }
                if (RoadStakeState.getInstance().getRoadStakeType() == RoadStakeType.ROAD_STAKE_TYPE_CROSS_SECTION
                        || RoadStakeState.getInstance().getRoadStakeType() == RoadStakeType.ROAD_STAKE_TYPE_TRANSECT) {
                    setViewTextWithFlag(R.id.editText_Name, WorkModeManager.getInstance().getCurrentDefaultName(), true);
                }
            }
        } else {
            if (RoadStakeoutManager.getInstance().getStakeType() != RoadStakeType.ROAD_STAKE_TYPE_POINT) {
                if (sValue.isEmpty()) {
                    setViewText(R.id.textView_StakeItem, getString(R.string.button_setting));
                } else {
                    setViewText(R.id.textView_StakeItem, sValue);
                }
            }
            else {
                // In this branch, mode 3 casts the value to int and uses it as a string resource
                // id. Any fraction is dropped.
                if (RoadStakeoutManager.getInstance().getEffectiveMode() == 2) {
                    setViewText(R.id.textView_Mileage, sValue);
                } else if (RoadStakeoutManager.getInstance().getEffectiveMode() == 3) {
                    setTextResId(R.id.editText_Mileage, (int)value);
                } else {
                    setDistanceValue(R.id.editText_Mileage, value);
                }
            }
        }
    }

    @Override
    public void onStart2() {

        // These recorder callbacks post fixed message codes: 5 for start, 0 for reset, 1 for stop
        // and 2 for finish. If no handler exists yet, the message is dropped.
        Message msg = new Message();
        msg.what = 5;

        if (messageHandler != null) {
            messageHandler.sendMessage(msg);
        }
    }

    @Override
    public void onReset() {

        Message msg = new Message();
        msg.what = 0;

        if (messageHandler != null) {
            messageHandler.sendMessage(msg);
        }
    }

    @Override
    public void onStop2() {

        Message msg = new Message();
        msg.what = 1;

        if (messageHandler != null) {
            messageHandler.sendMessage(msg);
        }
    }

    @Override
    public void onFinish3() {

        Message msg = new Message();
        msg.what = 2;

        if (messageHandler != null) {
            messageHandler.sendMessage(msg);
        }
    }

    /**
     * A range event switches the record button to its active state. It hides continue and finish,
     * and sets up the timer with the given mode and maximum.
     */
    @Override
    public void onRangeChanged(int mode, int range) {

        ((ImageButton) findViewById(R.id.imageButton_Record)).setSelected(true);

        updateRecordButton();

        setViewVisibility(R.id.button_Continue, View.GONE);
        setViewVisibility(R.id.button_Finish, View.GONE);
        setViewVisibility(R.id.linearLayout_Progress, View.VISIBLE);

        CustomTimerView timerView = (CustomTimerView) findViewById(R.id.timerView);
        timerView.setDrawBackground(Color.WHITE);
        timerView.setMode(mode);
        timerView.setMaxValue(range);
        timerView.setPromptTextString(AppUtils.getStringRes(R.string.string_start_collect));
    }

    @Override
    public boolean isDeviceReady() {
         // Readiness is taken from the title bar's TPS mode.
         return ((CustomSurveyTitle)findViewById(R.id.customActivityTitle)).isTpsMode();
    }

    @Override
    public void onPointPicked(PointEntity point) {
        if (getWorkMode().isSelectMode()) {
            // Picked points follow the same rules as map taps: list and range modes add to the
            // overlay only while no CAD selection exists.
            if (getWorkMode() == WorkMode2.WORK_MODE_SELECT_MAP_POINT_LIST || getWorkMode() == WorkMode2.WORK_MODE_SELECT_MAP_POINT_RANGE) {
                if (CadDataManager.getInstance().getSelection() == null) {
                    if (getViewVisibility(R.id.linearLayout_MultiSelectButton) == View.GONE) {
                        setViewVisibility(R.id.linearLayout_MultiSelectButton, View.VISIBLE);
                        setViewVisibility(R.id.button_multi_selected_undo, View.VISIBLE);
                        // 菜单
                        setViewVisibility(R.id.linearLayout_MenuBottom, View.GONE);
                    }

                    MeasureOverlay.getInstance().addPoint(point);
                    drawPanelView.invalidate();
                }

            } else if (functionType == FunctionType.FUNCTION_TYPE_NULL && (point.getObjectId() >= 0 || getWorkMode() == WorkMode2.WORK_MODE_SELECT_MAP_POINT)) {
                Intent intent = new Intent();
                intent.putExtra("ObjectID", point.getObjectId());
                intent.putExtra("PointName", point.name);
                intent.putExtra("PointNorth", point.north);
                intent.putExtra("PointEast", point.east);
                intent.putExtra("PointHeight", point.height);
                setResult(998, intent);

                // This path calls finish() directly, while the tap path above calls closeSurvey().
                finish();
            }
        }
        else {
            // Outside select modes a pick becomes a catch point. The mode switches to catch-point
            // stakeout only from CAD edit or the survey modes.
            CatchPointManager.getInstance().addCatchPoint(point);
            if (getWorkMode() == WorkMode2.WORK_MODE_CAD_EDIT || getWorkMode() == WorkMode2.WORK_MODE_SURVEY || getWorkMode() == WorkMode2.WORK_MODE_SURVEY_TPS) {
                applyWorkMode(WorkMode2.WORK_MODE_STAKEOUT_CATCH_POINT);
            }
            drawPanelView.invalidate();
            // Screen catching is turned off after every pick.
            drawPanelView.setScreenCatchCadPoint(false);
        }
    }

    @Override
    public void onCoordPicked(double north, double east, double height) {
        if (getWorkMode().isGeometryType()) {
            // An id of -1 marks a coordinate that does not come from a stored point.
            onSample(-1, north, east, height);
        }
        else {
            // The next point name is derived from the last visible point name and the configured
            // step.
            String pointName = TextFormat.getNextPointName(
                    StakeoutManager.getInstance().getLastVisiblePointName(),
                    PointSurveyConfig.getInstance().getPointNameAddStep());

            tagBLHCoord blh = CoordSystemSetting.getInstance().nehToBlh(north, east, height);
            // The pending point is cleared before the add screen opens, so it starts from the
            // extras below. Request code 203 identifies the result.
            PointLibraryPointAddActivity.pendingPoint = null;
            Intent intent = new Intent();
            intent.setClass(this, PointLibraryPointAddActivity.class);
            intent.putExtra("PointName", pointName);
            intent.putExtra("PointNorth", north);
            intent.putExtra("PointEast", east);
            intent.putExtra("PointHeight", height);
            intent.putExtra("Latitude", blh.getLatitude());
            intent.putExtra("Longitude", blh.getLongitude());
            intent.putExtra("Altitude", blh.getAltitude());
            startActivityForResult(intent, 203);
        }
    }
}
