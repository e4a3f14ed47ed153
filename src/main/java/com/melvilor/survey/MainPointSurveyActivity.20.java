package com.melvilor.survey;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewStub;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.naver.maps.map.NaverMap;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomItemListLayout;
import com.melvilor.base.widget.CustomListItemRow;
import com.melvilor.base.widget.ItemClickListener;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.command.CommandPacketBuilder;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.command.DeviceType4;
import com.melvilor.device.connect.WifiConnectHelper;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.device.setting.ImageMarkUtil;
import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.nmeaparse.FixType;
import com.melvilor.project.CadDrawLibrary;
import com.melvilor.project.CadDrawLibraryManager;
import com.melvilor.project.EntityProperty;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.CadConfig;
import com.melvilor.project.config.PointSurveyConfig;
import com.melvilor.project.data.CadDataManager;
import com.melvilor.project.data.StakeoutManager;
import com.melvilor.software.settings.SettingsStore;
import com.melvilor.software.settings.StakeoutConfig;
import com.melvilor.survey.function.DisplayItemText;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.function.SurveyMenuHelper;
import com.melvilor.survey.record.RecordListener;
import app.device.control.LocationUpdateEvent;
import app.cad.element.CadElement;
import app.cad.element.CadPolylineEntity;
import app.cad.element.DxfLayer;
import app.cad.element.EntityType;
import app.cad.element.PointElement;
import app.cad.element.PointEntity;
import app.cad.element.PolygonElement;
import app.cad.element.PolylineElement;
import app.cad.gis.GisEntityLibrary;
import app.cad.gis.template.GisEntityTemplate;
import org.osmdroid.views.MapView;

public class MainPointSurveyActivity extends CommonEventBaseActivity
        implements View.OnClickListener, OnMapReadyCallback, ItemClickListener, SurveyMenuHelper.Host, RecordListener,
        DrawPanelView.DrawPanelListener {

    public static boolean sNeedRestart;

    // Map – OSM
    private MapView osmMapView = null;
    // Map – NAVER
    private com.naver.maps.map.MapView naverMapView = null;
    private NaverMap naverMap = null;
    private boolean bNaverMapReady = false;

    // Map – Yandex
    private com.yandex.mapkit.mapview.MapView yandexMapView = null;

    private DrawPanelView drawPanelView = null;
    private boolean mbShowFinishDialogAfterCAD = false;
    private FunctionType mFunctionType = FunctionType.FUNCTION_TYPE_NULL;

    private boolean mbPendingRefresh = false;

    private int mnCurrentStatusIndex = 0;
    private int mnFunctionItemIndex = -1;
    private long mnLastTimeMilliSecond = 0;

    /** Whether the function menu stub has already been inflated. */
    private boolean mbFunctionMenuInflated = false;

    private final int MSG_RESET_SURVEY;
    private final int MSG_CAD_REFRESH_DISPLAY;
    private final int MSG_CAD_CLEAR_CACHE;
    private final int MSG_CAD_EXPORT;
    private final int MSG_CAD_REFRESH;
    private final int MSG_CURVE_SELECT;
    private final int MSG_SLAM_BUTTON;

    private Handler messageHandler;

    @Override
    public void showFunctionMenu(FunctionType functionType) {
        // Ignores menu requests while the helper is still handling an earlier action.
        if (SurveyMenuHelper.getInstance().isBusy()) {
            return;
        }
        // CAD edit and the two survey modes use the CAD menu; other modes build the GIS template
        // menu, and non-GIS modes do nothing.
        if (getWorkMode() != WorkMode2.WORK_MODE_CAD_EDIT && getWorkMode() != WorkMode2.WORK_MODE_SURVEY
                && getWorkMode() != WorkMode2.WORK_MODE_SURVEY_TPS) {
            if (getWorkMode().isGis()) {
                FunctionType gisStart = FunctionType.FUNCTION_TYPE_GIS_ENTITY_START;
                if (functionType.getOrdinal() >= gisStart.getOrdinal()
                        && functionType.getOrdinal() <= FunctionType.FUNCTION_TYPE_GIS_ENTITY_END.getOrdinal()) {
                    // Maps a GIS menu id to a custom entity type by its offset from the GIS start
                    // id. Example: the third template (index 2) has id GIS_ENTITY_START + 2 and
                    // becomes ENTITY_TYPE_CUSTOM_ENTITY_START + 2.
                    applyCustomEntityType(EntityType.fromValue(functionType.getOrdinal() - gisStart.getOrdinal()
                            + EntityType.ENTITY_TYPE_CUSTOM_ENTITY_START.getValue()));
                    return;
                }
                ViewStub stub = (ViewStub) findViewById(R.id.view_stub_function_menu);
                // The stub can be inflated only once; the flag stops a second inflate, which
                // ViewStub does not allow once it has been replaced.
                if (stub != null && !mbFunctionMenuInflated) {
                    mbFunctionMenuInflated = true;
                    stub.inflate();
                }
                View view = findViewById(R.id.layout_menu_content);
                if (view == null) {
                    return;
                }
                if (functionType != FunctionType.FUNCTION_TYPE_NULL) {
                    // With no templates there is nothing to list, so the dictionary library
                    // function is opened instead of an empty menu.
                    if (GisEntityLibrary.getInstance().getTemplateCount() <= 0) {
                        SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_GIS_DIC_LIBRARY.getOrdinal());
                        return;
                    }
                    // A new GIS entity cannot start while another one is still unfinished.
                    if (GisEntityLibrary.getInstance().hasUnfinishedEntity()) {
                        showPromptMessage(R.string.string_prompt_exist_unfinish_entity);
                        return;
                    }
                    view.setVisibility(View.VISIBLE);
                    CustomItemListLayout layout = (CustomItemListLayout) findViewById(R.id.linearLayout_ItemList);
                    if (layout == null) {
                        return;
                    }
                    // Orientation value 2 is landscape, where the wider screen fits three columns
                    // instead of two.
                    layout.setColumnCount(AppUtils.getScreenOrientation() == 2 ? 3 : 2);
                    layout.setFunctionId(functionType.getOrdinal());
                    // The row listener is attached only while the layout is empty, so reopening
                    // the menu does not replace it.
                    if (layout.getItemCount() <= 0) {
                        layout.setOnClickListener(new CustomListItemRow.OnRowClickListener() {
                            @Override
                            public void onClick(String name, int id) {
                                if (SurveyMenuHelper.getInstance().isBusy()) {
                                    return;
                                }
                                SurveyMenuHelper.getInstance().handleMenuAction(id);
                                // After an item is handled, calling this method with NULL closes
                                // the menu.
                                MainPointSurveyActivity.this.showFunctionMenu(FunctionType.FUNCTION_TYPE_NULL);
                            }

                            @Override
                            public void onLongClick(String name, int id) {}
                        });
                    }
                    layout.clear();
                    for (int index = 0; index < GisEntityLibrary.getInstance().getTemplateCount(); index++) {
                        GisEntityTemplate template = GisEntityLibrary.getInstance().getTemplate(index);
                        // Item ids are GIS_ENTITY_START plus the template index, so the id-to-type
                        // mapping above depends on templates keeping this order.
                        layout.addItem(template.getName(), template.getEntityType().getIconId(),
                                FunctionType.FUNCTION_TYPE_GIS_ENTITY_START.getOrdinal() + index);
                    }
                    if (getWorkMode() == WorkMode2.WORK_MODE_SURVEY_GIS) {
                        layout.addFunction(FunctionType.FUNCTION_TYPE_GIS_DIC_LIBRARY);
                    }
                    layout.refresh();
                } else {
                    view.setVisibility(View.GONE);
                }
            }
        } else {
            FunctionType cadStart = FunctionType.FUNCTION_TYPE_CAD_ENTITY_START;
            if (functionType.getOrdinal() >= cadStart.getOrdinal()
                    && functionType.getOrdinal() <= FunctionType.FUNCTION_TYPE_CAD_ENTITY_END.getOrdinal()) {
                CadDrawLibrary library = CadDrawLibraryManager.getInstance().getCurrentLibrary();
                if (library != null) {
                    // The offset from CAD_ENTITY_START is the library item index, matching the ids
                    // assigned when the CAD_DRAW menu is filled.
                    EntityProperty property = library.getItem(functionType.getOrdinal() - cadStart.getOrdinal());
                    if (property != null) {
                        DxfLayer layer = CadDataManager.getInstance().getOrCreateLayer(property.layerName,
                                property.color, property.lineWidth, property.lineType, true);
                        applyEntitySelection(layer, property.entityType);
                        CadElement element = CadDataManager.getInstance().getCurrentEntity();
                        if (element != null) {
                            // Colour 0 means the entity follows its layer colour.
                            if (layer.getColor() == property.color) {
                                element.setColor(0);
                            } else {
                                element.setColor(property.color);
                            }
                            element.setLineType(property.lineType);
                            element.setLineWidth(property.lineWidth);
                            if (element instanceof CadPolylineEntity) {
                                PolylineElement polyline = (CadPolylineEntity) element;
                                polyline.setStartWidth(property.startWidth);
                                polyline.setEndWidth(property.endWidth);
                            } else if (element instanceof PolygonElement) {
                                PolygonElement polygon = (PolygonElement) element;
                                polygon.setStartWidth(property.startWidth);
                                polygon.setEndWidth(property.endWidth);
                            }
                        }
                    }
                }
                return;
            }
            ViewStub stub = (ViewStub) findViewById(R.id.view_stub_function_menu);
            if (stub != null && !mbFunctionMenuInflated) {
                mbFunctionMenuInflated = true;
                stub.inflate();
            }
            View view = findViewById(R.id.layout_menu_content);
            if (view == null) {
                return;
            }
            CustomItemListLayout layout = (CustomItemListLayout) findViewById(R.id.linearLayout_ItemList);
            FunctionType nullType = FunctionType.FUNCTION_TYPE_NULL;
            if (functionType != nullType) {
                view.setVisibility(View.VISIBLE);
                // Reopening the menu that is already shown falls to the else branch and closes it,
                // so the same button toggles the menu.
                if (layout != null && layout.getFunctionId() != functionType.getOrdinal()) {
                    layout.setColumnCount(AppUtils.getScreenOrientation() == 2 ? 3 : 2);
                    layout.setFunctionId(functionType.getOrdinal());
                    if (layout.getItemCount() <= 0) {
                        layout.setOnClickListener(new CustomListItemRow.OnRowClickListener() {
                            @Override
                            public void onClick(String name, int id) {
                                if (SurveyMenuHelper.getInstance().isBusy()) {
                                    return;
                                }
                                SurveyMenuHelper.getInstance().handleMenuAction(id);
                                MainPointSurveyActivity.this.showFunctionMenu(FunctionType.FUNCTION_TYPE_NULL);
                            }

                            @Override
                            public void onLongClick(String name, int id) {}
                        });
                    }
                    layout.clear();
                    switch (functionType) {
                        case FUNCTION_TYPE_CAD_DRAW: {
                            CadDrawLibrary library = CadDrawLibraryManager.getInstance().getCurrentLibrary();
                            if (library != null) {
                                for (int index = 0; index < library.getItemCount(); index++) {
                                    EntityProperty property = library.getItem(index);
                                    layout.addItem(property.name, property.entityType.getIconId(),
                                            FunctionType.FUNCTION_TYPE_CAD_ENTITY_START.getOrdinal() + index);
                                }
                            }
                            layout.addFunction(FunctionType.FUNCTION_TYPE_CAD_DRAW_SETTING);
                            break;
                        }
                        case FUNCTION_TYPE_CAD_TOOLS:
                            layout.addFunction(FunctionType.FUNCTION_TYPE_CAD_TOOL_2CIRCLE_INTERSECT_POINT);
                            layout.addFunction(FunctionType.FUNCTION_TYPE_CAD_TOOL_4POINT_INTERSECT_POINT);
                            layout.addFunction(FunctionType.FUNCTION_TYPE_CAD_TOOL_OBJECT_INTERSECT_POINT);
                            layout.addFunction(FunctionType.FUNCTION_TYPE_CAD_TOOL_LINE_OFFSET_POINT);
                            layout.addFunction(FunctionType.FUNCTION_TYPE_CAD_TOOL_ENTITY_OFFSET);
                            layout.addFunction(FunctionType.FUNCTION_TYPE_CAD_TOOL_LINE_DIVIDE_POINT);
                            layout.addFunction(FunctionType.FUNCTION_TYPE_CAD_TOOL_DISTANCE_POINT);
                            layout.addFunction(FunctionType.FUNCTION_TYPE_CAD_TOOL_LINE_INVERT);
                            layout.addFunction(FunctionType.FUNCTION_TYPE_CAD_TOOL_LINE_EXTEND);
                            layout.addFunction(FunctionType.FUNCTION_TYPE_CAD_TOOL_RECT_OFFSET_POINT);
                            layout.addFunction(FunctionType.FUNCTION_TYPE_CAD_TOOL_AREA_DIVISION_POINT);
                            layout.addFunction(FunctionType.FUNCTION_TYPE_CAD_TOOL_AREA_EQUAL_DIVISION);
                            break;
                        default:
                            break;
                    }
                    layout.refresh();
                } else {
                    // The function id is reset so the next open of any menu rebuilds its items.
                    layout.setFunctionId(nullType.getOrdinal());
                    view.setVisibility(View.GONE);
                }
            } else {
                // layout is used here without a null check, unlike the branch above.
                layout.setFunctionId(nullType.getOrdinal());
                view.setVisibility(View.GONE);
            }
            // The event is sent on every non-entity call in CAD and survey modes, including
            // closing, so the menu buttons stay in step.
            notifyEvent(SurveyMenuHelper.EventType.EVENT_TYPE_REFRESH_MENU);
        }
    }

    @Override
    public void onError2(int nSourceChannel, String strMessage) {
        // what = 4 is the error message code used by the activity handler; the source channel and
        // text are passed in the bundle.
        Message message = new Message();
        message.what = 4;

        Bundle bundle = new Bundle();
        bundle.putInt("Index", nSourceChannel);
        bundle.putString("Message", strMessage);

        message.setData(bundle);

        // A local copy is taken so a concurrent clear of the field cannot cause a null dereference
        // between the check and the send.
        Handler messageHandler = this.messageHandler;
        if (messageHandler != null) {
            messageHandler.sendMessage(message);
        }
    }

    /**
     * Selecting a stakeout target turns off real-time correction first, so a correction meant for
     * the old target is not applied to the new one.
     */
    @Override
    public void onStakeoutPointSelected(PointElement point) {
        if (StakeoutConfig.getInstance().isEnableRealTimeCorrect()) {
            StakeoutConfig.getInstance().setEnableRealTimeCorrect(false);
            SurveyMenuHelper.getInstance().refreshCorrection();
        }
        // Point entities are kept as entities; any other point element passes only its coordinate.
        if (point instanceof PointEntity) {
            StakeoutManager.getInstance().setStakeoutPointEntity((PointEntity) point);
        } else {
            StakeoutManager.getInstance().setStakeoutCoord(point.getCoord());
        }
        // Plain survey modes switch to point stakeout; other modes keep their current mode and
        // only swap the target.
        if (getWorkMode() == WorkMode2.WORK_MODE_SURVEY || getWorkMode() == WorkMode2.WORK_MODE_SURVEY_TPS) {
            applyWorkMode(WorkMode2.WORK_MODE_STAKEOUT_POINT);
        }
        notifyEvent(SurveyMenuHelper.EventType.EVENT_TYPE_REFRESH_NAME_CODE);
        notifyEvent(SurveyMenuHelper.EventType.EVENT_TYPE_REFRESH_MAP);
    }

    public void onEventMainThread(LocationUpdateEvent event) {
        // Events for a background or other activity are ignored.
        if (event == null || this != AppUtils.currentActivity)
            return;

        // When the device is ready, only the record button is refreshed, and only if the satellite
        // count has changed; the rest of the update is skipped.
        if (isDeviceReady()) {
            if (mnCurrentStatusIndex != LocationManager2.getInstance().getSatelliteCount()) updateRecordButton();
            return;
        }
        if (!PointSurveyConfig.getInstance().getSurveyCamFilePath().isEmpty())
            drawPanelView.setDebugLocalTime(LocationManager2.getInstance().getLocalTime());

        DeviceType4 deviceType = DeviceCommandBase.getInstance().getProtocolType();
        double yaw = LocationManager2.getInstance().getYaw();
        // A yaw at or near zero is treated as not present, so no attitude status text is built.
        if (yaw > 0.0001) {
            if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_GEOSUN) {
                LocationManager2.statusText = TextFormat.format2("σP:%s σR:%s σY:%s", TextFormat.formatFixed(LocationManager2.getInstance().getPitch(), 3),
                        TextFormat.formatFixed(LocationManager2.getInstance().getRoll(), 3),
                        TextFormat.formatFixed(LocationManager2.getInstance().getYaw(), 3));
            } else if (!deviceType.isYawHidden()) {
                LocationManager2.statusText = TextFormat.format2("σYaw:%s°", TextFormat.formatFixed(yaw, 3));
                if (LocationManager2.rmsValue > 0.0001) {
                    // RMS scaled by the sine of yaw in radians. Example: yaw 30° and RMS 0.02 m
                    // give 0.5 × 0.02 = 0.01 m, shown in the project length unit.
                    double rmsCorrection = Math.sin((yaw * Math.PI) / 180.0) * LocationManager2.rmsValue;
                    UnitType unitType = ProjectManager.getInstance().getLengthUnit();

                    LocationManager2.statusText +=
                            (TextFormat.format2(" RMS:%s%s", TextFormat.formatFixed(unitType.convertFromMeters(rmsCorrection), unitType.getPrecision()), unitType.getSymbol()));
                }
            }
        }

        if (!deviceType.isBradeLio() && !deviceType.isExternalLaser()) {
            // Attempt to trigger laser distance measurement.
            if (ImageMarkUtil.showOutline) {
                // Laser requests are throttled to one per 1000 ms for the Singular protocol and
                // one per 3000 ms for the others.
                long nIntervalMilliSecond = System.currentTimeMillis() - mnLastTimeMilliSecond;
                if (nIntervalMilliSecond > ((DeviceCommand2.getInstance().getCommandType()
                        == CommandType.TYPE_COMMAND_SINGULAR) ? 1000 : 3000)) {
                    mnLastTimeMilliSecond = System.currentTimeMillis();
                    if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALPHA) {
                        // Laser request
                        DeviceConnectionManager.getInstance().sendString(TextFormat.format2("GET,LASER.DIST\r\n"));
                    } else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZKZT) {
                        // Laser request
                        DeviceConnectionManager.getInstance().sendString(TextFormat.format2("GET,LASER.DISTANCE\r\n"));
                    } else if (DeviceCommand2.getInstance().getCommandType()
                            == CommandType.TYPE_COMMAND_ICEGPS_NEW) {
                        // Laser request
                        DeviceConnectionManager.getInstance().sendString(TextFormat.format2("AT+SINGLEMEASUREMENT\r\n"));
                    } else if (DeviceCommand2.getInstance().getCommandType()
                            == CommandType.TYPE_COMMAND_SINGULAR) {
                        // The FMI Singular variant takes command 'B' with argument 2; other
                        // Singular devices take 'G' with argument 0. Both use an 8-byte payload
                        // with the first byte set to 1.
                        if (deviceType == DeviceType4.TYPE_FMI_SINGULAR) {
                            byte[] value = new byte[8];
                            value[0] = 1;
                            byte[] sendData = CommandPacketBuilder.buildPacket((short) 'B', value, 2, 0);

                            DeviceConnectionManager.getInstance().sendBytes(sendData);
                        } else {
                            byte[] value = new byte[8];
                            value[0] = 1;
                            byte[] sendData = CommandPacketBuilder.buildPacket((short) 'G', value, 0, 0);

                            DeviceConnectionManager.getInstance().sendBytes(sendData);
                        }
                    }
                }
            } else {
                // While the outline is hidden, the timer keeps being reset, so the first request
                // is sent one full interval after the outline appears.
                mnLastTimeMilliSecond = System.currentTimeMillis();
            }
        }

        // Tracks whether the drawing panel needs a plain redraw when auto-centring is off.
        boolean isRefresh = true;
        if (getWorkMode() == WorkMode2.WORK_MODE_CAD_EDIT) {
            if (CadConfig.getInstance().isEnableSurvey()) {
                refreshLocationInfo();
            } else {
                isRefresh = false;
            }
        } else if (!getWorkMode().isLocationIgnored()) {
            // A stake result is computed only from a valid position with a fix; otherwise the
            // previous result stays on the display.
            if (LocationManager2.getInstance().hasValidPosition()
                    && LocationManager2.getInstance().getFixType()
                    != FixType.FIX_TYPE_INVALID) {
                tagNEhCoord pos = LocationManager2.getInstance().getNehCoordinate();
                WorkModeManager.getInstance().calculateStakeResult(
                        pos.getN(), pos.getE(), pos.getH());
            }

            refreshLocationInfo();
            refreshStakeoutDisplay();

            // Automatically open AR stakeout when close enough to the target point.
            if (!ImageMarkUtil.showOutline
                    && StakeoutConfig.getInstance().isArAzimuthAvailable()
                    && getWorkMode() == WorkMode2.WORK_MODE_STAKEOUT_POINT
                    && WifiConnectHelper.isWifiConnected(
                            DeviceCommandBase.getInstance().connectInfo.ssid)
                    && getViewVisibility(R.id.drawLaserBitmapView) == View.GONE
                    && getViewVisibility(R.id.waittingLayout) == View.GONE
                    && !PhotoStakeoutActivity.isStakeoutPaused) {
                tagStakeResult stakeResult =
                        DisplayItemText.getInstance().getStakeResult();
                // When the IS auto option, the AR auto option and the link type are all set, the
                // IS distance is used as the threshold; with AR auto alone, the AR distance is
                // used.
                if (StakeoutConfig.getInstance().isEnableAutoIsStakeout() &&
                        StakeoutConfig.getInstance().isEnableAutoArStakeout() && DeviceCommandBase.getInstance().isLinkTypeSet()) {
                    // This is hysteresis on the running flag: moving beyond the distance rearms
                    // the trigger, and coming within it starts AR stakeout only once for each
                    // approach.
                    if (stakeResult.getDistance() > StakeoutConfig.getInstance().getStakeoutIsDistance()) {
                        // Moved away from the point — allow a fresh entry on the next approach
                        PhotoStakeoutActivity.isStakeoutRunning = false;
                    } else if (!PhotoStakeoutActivity.isStakeoutRunning) {
                        PhotoStakeoutActivity.isStakeoutRunning = true;
                        SurveyMenuHelper.getInstance().handleMenuAction(
                                FunctionType.FUNCTION_TYPE_AR_STAKEOUT.getOrdinal());
                    }
                } else if (StakeoutConfig.getInstance().isEnableAutoArStakeout()) {
                    if (stakeResult.getDistance() > StakeoutConfig.getInstance().getStakeoutArDistance()) {
                        PhotoStakeoutActivity.isStakeoutRunning = false;
                    } else if (!PhotoStakeoutActivity.isStakeoutRunning) {
                        PhotoStakeoutActivity.isStakeoutRunning = true;
                        SurveyMenuHelper.getInstance().handleMenuAction(
                                FunctionType.FUNCTION_TYPE_AR_STAKEOUT.getOrdinal());
                    }
                }
            }
        } else {
            isRefresh = false;
        }

        if (drawPanelView != null) {
            // Auto-centre uses the throttled refresh even when isRefresh is false, so the map
            // follows the position in every mode.
            if (SettingsStore.getInstance().isAutoMoveCenter()) {
                drawPanelView.refreshLocationThrottled();
            } else if (isRefresh) {
                drawPanelView.invalidate();
            }
        }
    }

}
