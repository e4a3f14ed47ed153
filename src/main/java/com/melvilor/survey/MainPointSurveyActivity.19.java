package com.melvilor.survey;

import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.singular.survey.R;
import com.melvilor.base.AppConfig;
import com.melvilor.base.AppId;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.widget.CustomCompass;
import com.melvilor.base.widget.CustomEditTextCodeSpinner;
import com.melvilor.base.widget.CustomImageButton;
import com.melvilor.base.widget.CustomInfoView;
import com.melvilor.base.widget.CustomItemListLayout;
import com.melvilor.base.widget.CustomSurveyTitle;
import com.melvilor.base.widget.CustomToolMenu;
import com.melvilor.base.widget.CustomToolMenuHorizontal;
import com.melvilor.base.widget.ItemClickListener;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.device.command.DeviceType4;
import com.melvilor.device.setting.DeviceSettingFlags;
import com.melvilor.device.tps.command.TpsCommand;
import com.melvilor.device.tps.command.TpsConnectionManager;
import com.melvilor.device.tps.command.TpsDeviceManager;
import com.melvilor.project.config.CadConfig;
import com.melvilor.project.config.PointSurveyConfig;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.software.settings.DisplayConfigManager;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.function.SurveyMenuConfig;
import com.melvilor.survey.function.SurveyMenuHelper;
import com.melvilor.survey.record.LaserSurveyPoint;
import com.melvilor.survey.record.PointRecord;
import com.melvilor.survey.record.RecordListener;
import com.melvilor.survey.record.SurveyRecord2;
import java.util.ArrayList;
import app.device.config.TiltSensorType;
import app.cad.element.EntityType;
import app.cad.element.LengthElement;
import app.cad.element.Point3D;
import app.cad.element.PointIdEntity;
import app.entity.table.EntityLayer;
import app.map.view.MapViewport;
import app.cad.tools.ToolManager;

public class MainPointSurveyActivity extends CommonEventBaseActivity
        implements View.OnClickListener, OnMapReadyCallback, ItemClickListener, SurveyMenuHelper.Host, RecordListener, DrawPanelView.DrawPanelListener {
    public static final String SURVEY_WORD_MODE_ID_KEY = "SurveyWordModeId";

    private HeadingSensorListener pointSurveyHelper;
    private DrawPanelView drawPanelView = null;
    private boolean compassEnabled = false;
    private int selectedIndex = -1;

    private boolean compassVisible = false;

    private final int MSG_CAD_CLEAR_CACHE;
    private final int MSG_CAD_REFRESH;
    private final int MSG_DISPLAY_REFRESH;
    private final int MSG_CACHE_SHOW;
    private Handler messageHandler = null;

    @Override
    public void notifyEvent(SurveyMenuHelper.EventType eventType) {
        switch (eventType) {
            case EVENT_TYPE_REFRESH_ANTENNA:
                if (messageHandler != null) {
                    messageHandler.sendEmptyMessage(18);
                }
                break;

            case EVENT_TYPE_REFRESH_MAP:
                MapViewport.getInstance().notifyListener();
                refreshStakeoutDisplay();
                break;

            case EVENT_TYPE_REFRESH_DISPLAY: {
                SurveyMenuConfig menuConfig = DisplayConfigManager.getInstance().getDisplayConfig(getWorkMode());
                // 显示区域刷新
                CustomInfoView titleInfoView = (CustomInfoView) findViewById(R.id.custom_display_info_view);
                titleInfoView.setItemsByIds(menuConfig.getCurrentSelectionIds());

                setViewVisibility(
                        R.id.layout_des_direction,
                        WorkModeManager.getInstance().hasActiveTarget() ? View.VISIBLE : View.GONE);
                // Must stay after the previous call. On the K-pad build with no device ready, the
                // compass image copies whatever visibility layout_des_direction was just given.
                setViewVisibility(
                        R.id.imageView_ImageCompass,
                        (AppConfig.getAppId() == AppId.APP_ID_SURVEY_K_PAD && !isDeviceReady())
                                ? getViewVisibility(R.id.layout_des_direction)
                                : View.GONE);
                setViewVisibility(
                        R.id.layout_dsm_direction,
                        getWorkMode() == WorkMode2.WORK_MODE_STAKEOUT_TRIANGLE && AppConfig.getAppId().isPadEdition()
                                ? View.VISIBLE
                                : View.GONE);
                updateModeValue();
            }
            break;

            case EVENT_TYPE_REFRESH_MENU: {
                SurveyMenuConfig menuConfig = DisplayConfigManager.getInstance().getDisplayConfig(getWorkMode());
                if (getWorkMode() == WorkMode2.WORK_MODE_SURVEY || getWorkMode() == WorkMode2.WORK_MODE_SURVEY_TPS) {
                    // 测量模式下，显示快捷编码
                    setViewVisibility(
                            R.id.linearLayout_QuickCode,
                            PointSurveyConfig.getInstance().isEnableQuickCode() ? View.VISIBLE : View.GONE);
                } else {
                    setViewVisibility(R.id.linearLayout_QuickCode, View.GONE);
                }

                // flag is false while the move lock is active; every control gated by it below is
                // disabled then.
                boolean flag = !FunctionType.FUNCTION_TYPE_MOVE_LOCK.isActive();

                CustomSurveyTitle title1 = (CustomSurveyTitle) findViewById(R.id.customActivityTitle);
                title1.setLockEnabled(flag);

                // 名称/编码输入区域显示
                // 快捷编码模式时，禁用名称/编码输入
                if (getViewVisibility(R.id.linearLayout_QuickCode) != View.VISIBLE || !DeviceModel.isLegacyModel()) {
                    setViewEnabled(R.id.editText_Name, flag);
                    setViewEnabled(R.id.editText_Code, flag);
                } else {
                    setViewEnabled(R.id.editText_Name, false);
                    setViewEnabled(R.id.editText_Code, false);
                }

                setViewEnabled(R.id.custom_display_info_view, flag);

                // Road stakeout controls are only re-enabled or disabled while their layout is
                // shown, so a hidden road panel keeps its previous enabled state.
                if (getViewVisibility(R.id.linearLayout_Road) == View.VISIBLE) {
                    setViewEnabled(R.id.dropDownSpinnerStakeMode, flag);
                    setViewEnabled(R.id.dropDownSpinnerStakeType, flag);
                    setViewEnabled(R.id.dropDownSpinnerMileageType, flag);
                    setViewEnabled(R.id.dropDownSpinnerOffsetType, flag);
                    setViewEnabled(R.id.dropDownSpinnerBridgeType, flag);
                    setViewEnabled(R.id.editText_Offset, flag);
                    setViewEnabled(R.id.editText_Mileage, flag);
                }

                CustomEditTextCodeSpinner editTextCodeSpinner = (CustomEditTextCodeSpinner) findViewById(R.id.editText_Code);
                if (editTextCodeSpinner != null) {
                    // Code selection is always re-enabled here, whatever the lock state.
                    editTextCodeSpinner.setSelectEnabled(true);
                }

                CustomToolMenuHorizontal menu_bottom = (CustomToolMenuHorizontal) findViewById(R.id.tool_menu_bottom);
                menu_bottom.clearItems();
                ArrayList<Integer> functionIds = menuConfig.getDefaultFunctionIds();

                for (int i = 0; i < functionIds.size(); i++) {
                    FunctionType functionType = FunctionType.fromOrdinal(functionIds.get(i));
                    menu_bottom.addMenuItem(functionType);
                }
                menu_bottom.relayoutButtons();

                if (getWorkMode() == WorkMode2.WORK_MODE_CAD_EDIT) {
                    boolean isCadSurveyMode = CadConfig.getInstance().isEnableSurvey();

                    // In CAD edit without survey enabled, the survey panels and info view are
                    // hidden and the plain title text is shown instead.
                    setViewVisibility(R.id.linearLayout_Right, isCadSurveyMode ? View.VISIBLE : View.GONE);
                    setViewVisibility(R.id.custom_display_info_view, isCadSurveyMode ? View.VISIBLE : View.GONE);
                    setViewVisibility(R.id.custom_title_text_title, isCadSurveyMode ? View.GONE : View.VISIBLE);

                    if (isCadSurveyMode) {
                        title1.setDeviceMode(isDeviceReady());
                    } else {
                        // 隐藏测量设备状态
                        // 测量类按钮，不显示
                        setViewVisibility(R.id.linearLayout_RTK, View.GONE);
                        setViewVisibility(R.id.linearLayout_TPS, View.GONE);
                        setViewVisibility(R.id.linearLayout_TpsDevice, View.GONE);
                        setViewVisibility(R.id.powerView, View.GONE);
                    }
                    CustomCompass tiltCompass = (CustomCompass) findViewById(R.id.compassState);
                    tiltCompass.setShowDial(isCadSurveyMode && !isDeviceReady());

                    // INVISIBLE rather than GONE keeps the record button's space in the layout, so
                    // neighbouring buttons do not shift.
                    setViewVisibility(R.id.imageButton_Record, isCadSurveyMode ? View.VISIBLE : View.INVISIBLE);

                    View insStateView = findViewById(R.id.linearLayout_ins_state);
                    // Views that are already GONE are left GONE, since another path decided they
                    // do not apply. Only visible ones are switched between VISIBLE and INVISIBLE.
                    if (insStateView.getVisibility() != View.GONE) {
                        insStateView.setVisibility(isCadSurveyMode ? View.VISIBLE : View.INVISIBLE);
                    }

                    View imgView = findViewById(R.id.imageButton_Imu);
                    if (imgView.getVisibility() != View.GONE) {
                        imgView.setVisibility(isCadSurveyMode ? View.VISIBLE : View.INVISIBLE);
                    }

                    View saveView = findViewById(R.id.imageButton_Save);
                    if (saveView.getVisibility() != View.GONE) {
                        // Save and TPS-close swap places. Save shows while no TPS run is active
                        // and close shows while one runs, so at most one of them is visible in
                        // survey mode.
                        saveView.setVisibility(
                                isCadSurveyMode && !TpsDeviceManager.getInstance().getState().isRunning() ? View.VISIBLE : View.INVISIBLE);

                        setViewVisibility(
                                R.id.imageButton_TpsClose,
                                (isCadSurveyMode && TpsDeviceManager.getInstance().getState().isRunning()) ? View.VISIBLE : View.GONE);
                    }

                    // Name/code entry and the record row appear only in CAD survey mode, with
                    // nothing hovered, and with name input enabled.
                    boolean isEnableRecord =
                            isCadSurveyMode
                                    && com.melvilor.project.data.CadDataManager.getInstance().getHoverSelection() == null
                                    && CadConfig.getInstance().isEnableInputName();

                    setViewVisibility(R.id.linearLayout_SurveySettings, isEnableRecord ? View.VISIBLE : View.GONE);
                    setViewVisibility(R.id.linearLayout_Record, isEnableRecord ? View.VISIBLE : View.GONE);

                    updateCode(getViewText(R.id.editText_Code));
                } else if (getWorkMode() == WorkMode2.WORK_MODE_STAKEOUT_ROAD
                        || getWorkMode() == WorkMode2.WORK_MODE_STAKEOUT_OBJECT
                        || getWorkMode() == WorkMode2.WORK_MODE_STAKEOUT_SLOPE) {
                    // When Enter confirms a survey point, the record row is hidden for these
                    // stakeout modes.
                    setViewVisibility(
                            R.id.linearLayout_Record,
                            PointSurveyConfig.getInstance().isSurveyEnterConfirm() ? View.GONE : View.VISIBLE);
                }

                // 左侧工具条
                CustomToolMenu menu = (CustomToolMenu) findViewById(R.id.tool_menu_left);
                menu.clearItems();

                ArrayList<Integer> functionIds1 = menuConfig.getCurrentQuickIds();
                // 刷新图形界面，隐藏
                functionIds1.remove((Integer) FunctionType.FUNCTION_TYPE_MX_REFRESH.getOrdinal());

                // Select modes keep their quick items; the sensor and laser filters apply only to
                // survey-type modes.
                if (!getWorkMode().isSelectMode()) {
                    // 无倾斜传感器时隐藏电子气泡按钮
                    if (DeviceCommandBase.getInstance().getSurveyType() == TiltSensorType.None
                            || compassEnabled) {
                        functionIds1.remove((Integer) FunctionType.FUNCTION_TYPE_ELECTRON_BUBBLE.getOrdinal());
                    }

                    if (DeviceCommandBase.getInstance().getProtocolType() == DeviceType4.TYPE_NULL) {
                        functionIds1.remove((Integer) FunctionType.FUNCTION_TYPE_LASER_POWER.getOrdinal());
                    }
                }

                for (int i = 0; i < functionIds1.size(); i++) {
                    FunctionType functionType = FunctionType.fromOrdinal(functionIds1.get(i));
                    // TPS items need device support. No measure mode or no switch support skips
                    // the item.
                    if ((functionType == FunctionType.FUNCTION_TYPE_TPS_MEASURE_MODE
                            && TpsCommand.getInstance().getMeasureMode() == null)
                            || (functionType == FunctionType.FUNCTION_TYPE_TPS_SWITCH
                            && !TpsCommand.getInstance().isSwitchSupported())) {
                        continue;
                    }

                    // The camera is never listed in the left menu; it is reached through
                    // imageButton_LaserCamera.
                    if ((functionType == FunctionType.FUNCTION_TYPE_OPEN_CAMERA)) {
                        continue;
                    }

                    if ((functionType == FunctionType.FUNCTION_TYPE_PPK_SURVEY
                            || functionType == FunctionType.FUNCTION_TYPE_DEVICE_STATIC_RECORD)
                            && !DeviceCommand2.getInstance().supportsStaticRecord()) {
                        continue;
                    }

                    if (functionType == FunctionType.FUNCTION_TYPE_DEVICE_RESET
                            && !DeviceCommand2.getInstance().supportsReset()) {
                        continue;
                    }

                    if (functionType == FunctionType.FUNCTION_TYPE_CAD_LAYER
                            && !AppConfig.getAppId().isSurveyMode()) {
                        continue;
                    }

                    menu.addMenuItem(functionType);
                }

                // Checked after the removals above. The laser buttons appear only if the laser
                // power item survived, which needs a protocol other than TYPE_NULL or a select
                // work mode.
                if (functionIds1.contains((Integer) FunctionType.FUNCTION_TYPE_LASER_POWER.getOrdinal())) {
                    ImageButton imgBut = (ImageButton) findViewById(R.id.imageButton_LaserCalculate);
                    if (imgBut != null) {
                        imgBut.setVisibility(
                                DeviceCommandBase.getInstance().getProtocolType().isStandardProtocol()
                                        && SoftwareSettings.getInstance().isLaserCrossSurvey()
                                        ? View.VISIBLE
                                        : View.GONE);
                        // The intersect panel shows only when its button is both visible and
                        // selected.
                        setViewVisibility(R.id.laserIntersectCalculateLayout, (imgBut.getVisibility() == View.VISIBLE && imgBut.isSelected() ? View.VISIBLE : View.GONE));
                    }
                    setViewVisibility(
                            R.id.imageButton_LaserCamera,
                            DeviceCommandBase.getInstance().getProtocolType().isFmiCapable()
                                    ? View.VISIBLE
                                    : View.GONE);
                    setViewVisibility(
                            R.id.imageButton_LaserRotate,
                            DeviceCommandBase.getInstance().getProtocolType() == DeviceType4.TYPE_GOOD_SURVEY_ROTATE
                                    ? View.VISIBLE
                                    : View.GONE);
                } else {
                    // Without the laser item, the camera button appears only for the GEOSUN
                    // command type. The rotate and calculate controls are always hidden.
                    setViewVisibility(
                            R.id.imageButton_LaserCamera,
                            (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_GEOSUN)
                                    ? View.VISIBLE
                                    : View.GONE);
                    setViewVisibility(R.id.imageButton_LaserRotate, View.GONE);
                    setViewVisibility(R.id.imageButton_LaserCalculate, View.GONE);
                    setViewVisibility(R.id.laserIntersectCalculateLayout, View.GONE);
                }

                // 相机按钮不可见时，关闭已开启的相机
                if (getViewVisibility(R.id.imageButton_LaserCamera) != View.VISIBLE
                        && FunctionType.FUNCTION_TYPE_OPEN_CAMERA.isActive()) {
                    SurveyMenuHelper.getInstance()
                            .handleMenuAction(FunctionType.FUNCTION_TYPE_OPEN_CAMERA.getOrdinal());
                    ((CustomImageButton) findViewById(R.id.imageButton_LaserCamera))
                            .setBackgroundResource(
                                    FunctionType.FUNCTION_TYPE_OPEN_CAMERA.isActive()
                                            ? R.drawable.selector_main_button_select
                                            : R.drawable.selector_main_button);
                }

                menu.relayoutButtons();
            }
            break;

            case EVENT_TYPE_REFRESH_DEVICE_MODE: {
                CustomSurveyTitle title1 = (CustomSurveyTitle) findViewById(R.id.customActivityTitle);
                // The aim/lock button needs a ready device and a connected TPS device. Otherwise
                // it is cleared with an empty label and no icon.
                if (isDeviceReady() && TpsConnectionManager.getInstance().getCurrentDevice() != null) {
                    title1.setRightImageButton(
                            TpsCommand.getInstance().isLocked()
                                    ? getString(R.string.string_tps_locked)
                                    : getString(R.string.string_tps_aim),
                            TpsCommand.getInstance().isLocked()
                                    ? getDrawable(R.drawable.icon_white_lock)
                                    : getDrawable(R.drawable.icon_menu_tps_aim_auto));

                    title1.setOnImageRightClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Taps are ignored while the helper reports its panel ready.
                                    if (SurveyMenuHelper.getInstance().isPanelReady()) {
                                        return;
                                    }

                                    SurveyMenuHelper.getInstance()
                                            .handleMenuAction(
                                                    FunctionType.FUNCTION_TYPE_TPS_AIM_AUTO.getOrdinal());
                                }
                            });
                } else {
                    title1.setRightImageButton("", null);
                }

                // Menu is refreshed before display because the display step reads visibilities the
                // menu step sets. The quick-code row and the record and save buttons are examples.
                notifyEvent(SurveyMenuHelper.EventType.EVENT_TYPE_REFRESH_MENU);
                notifyEvent(SurveyMenuHelper.EventType.EVENT_TYPE_REFRESH_DISPLAY);

                // With auto move-center on, the centre lock is released after every device mode
                // change.
                if (SoftwareSettings.getInstance().isAutoMoveCenter()) {
                    SurveyMenuHelper.getInstance()
                            .handleMenuAction(FunctionType.FUNCTION_TYPE_MOVE_CENTER_CANCEL.getOrdinal());
                }

                if (messageHandler != null) {
                    messageHandler.sendEmptyMessage(18);
                }

                updateRecordButton();
            }
            break;

            case EVENT_TYPE_ZOOM_ALL:
            case EVENT_TYPE_MX_ZOOM_ALL: {
                // Zoom and move requests are dropped while no draw panel exists.
                if (drawPanelView != null) {
                    drawPanelView.updateMapToTarget();
                }
            }
            break;

            case EVENT_TYPE_MOVE_TO_CENTER: {
                if (drawPanelView != null) {
                    drawPanelView.refreshLocation();
                }
            }
            break;

            case EVENT_TYPE_REFRESH_NAME_CODE:
                // Name and code are refreshed before the mode value, which is derived from the
                // current entry.
                refreshNameCode();
                updateModeValue();
                break;

            default:
                break;
        }
    }

    @Override
    public void onSample(long nSurveyId, double east, double north, double height)
    {
        // Samples are routed by priority. An unmodified current CAD entity takes the point first,
        // then an active tool, then an unfinished geometry shape; otherwise the sample is ignored.
        if (com.melvilor.project.data.CadDataManager.getInstance().hasCurrentEntity()
                && !com.melvilor.project.data.CadDataManager.getInstance().isCurrentEntityModified())
        {
            Point3D point3D = new Point3D();
            point3D.east = east;
            point3D.north = north;
            point3D.height = height;

            // Each sample becomes one input point of the current entity; the handler then triggers
            // a redraw.
            com.melvilor.project.data.CadDataManager.getInstance().handleInput(point3D);

            if (messageHandler != null) {
                messageHandler.sendEmptyMessage(8);
            }
        }
        else if (ToolManager.getInstance().hasTool())
        {
            Point3D point3D = new Point3D();
            point3D.east = east;
            point3D.north = north;
            point3D.height = height;

            double dFollowAngle = 0;
            // 两点两线工具使用激光测量点的坐标与方位角
            if (DeviceSettingFlags.isLaserSurvey && ToolManager.getInstance().getEntityType() == EntityType.ENTITY_TYPE_TOOLS_2PT_2LINE) {
                PointRecord pointRecord = ProjectDatabase.getInstance().getPointById(nSurveyId);
                if (pointRecord != null && pointRecord.offsetPoint != null && pointRecord.offsetPoint instanceof LaserSurveyPoint) {
                    tagNEhCoord point5 = ((LaserSurveyPoint) pointRecord.offsetPoint).surveyRecord.getNehCoord();
                    point3D.east = point5.getNorth();
                    point3D.north = point5.getHeight();
                    point3D.height = point5.getHeight();
                    dFollowAngle = ((LaserSurveyPoint) pointRecord.offsetPoint).getAzimuth();
                }
            }

            ToolManager.getInstance().addElement(point3D);
            // An azimuth of zero means no laser azimuth was found. A real azimuth at or below
            // 0.0001 is likewise treated as absent and adds no length element.
            if (dFollowAngle > 0.0001) {
                LengthElement elementWallHeight = new LengthElement();
                elementWallHeight.azimuth = dFollowAngle;
                ToolManager.getInstance().addElement(elementWallHeight);
            }

            refreshFunctionPanel();

            setViewText(R.id.text_function_value, ToolManager.getInstance().getHint());
        }
        else if (getWorkMode().isGeometryType()
                && (EntityLayer.getInstance().isShapeLoaded() && !EntityLayer.getInstance().isShapeReady()))
        {
            PointIdEntity point3D = new PointIdEntity();
            // Narrowing cast; survey ids above Integer.MAX_VALUE wrap to a different value.
            point3D.id = (int) nSurveyId;
            point3D.east = east;
            point3D.north = north;
            point3D.height = height;

            // The hit result is not used here. Readiness is re-read on the next line, after the
            // hit may have completed the shape.
            EntityLayer.getInstance().isHitBy(point3D);

            if (EntityLayer.getInstance().isShapeReady()) {
                // Auto-finishing sources commit the edits and clear the custom entity type.
                // Otherwise the point survey is finished without that commit.
                if (SurveyRecord2.createRecord().getDataSource().isAutoFinish())
                {
                    EntityLayer.getInstance().applyEdits();
                    applyCustomEntityType(EntityType.ENTITY_TYPE_NULL);
                } else {
                    finishSurveyPoint(false);
                }
            }

            if (messageHandler != null) {
                messageHandler.sendEmptyMessage(7);
            }
        }
    }

    @Override
    public FunctionType getFunctionType() {
        View currentView = findViewById(R.id.layout_menu_content);
        // A function type is reported only while the menu content is visible and the item list
        // exists; otherwise FUNCTION_TYPE_NULL is returned.
        if (currentView != null && currentView.getVisibility() == View.VISIBLE) {
            CustomItemListLayout itemListLayout = (CustomItemListLayout) findViewById(R.id.linearLayout_ItemList);
            if (itemListLayout != null) {
                FunctionType functionType = FunctionType.fromOrdinal(itemListLayout.getFunctionId());
                return functionType;
            }
        }
        return FunctionType.FUNCTION_TYPE_NULL;
    }
}
