/*
 * Connects the survey screen's menu to the rest of the app through one shared instance.
 * handleMenuAction turns a FunctionType code into one of several results: a dialog, a picker
 * started through CustomInputActivity, an activity launch, a flipped stored setting, or an event
 * for the registered Host. The Host given to setHost is the only link back to the screen, and most
 * calls that use it check it for null first. recordPoint checks name, connection, record state and
 * the tilt status word, then hands over to SurveyRecorder for total-station records or to
 * RecordSession for GNSS records. For GNSS records, checkStakeoutLimit and startRecordAfterChecks
 * run last. Settings and device state live in other singletons, which each dialog reads when built
 * and writes when confirmed.
 */
package com.melvilor.survey.function;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.LandaRex.McGeMatrix3d;
import com.LandaRex.MxFunction;
import com.singular.survey.R;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CustomInputActivity;
import com.melvilor.base.widget.CustomDialog;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.cad.mxcad.MxCadDrawPanelView;
import com.melvilor.cad.mxcad.MxCadView;
import com.melvilor.cad.symbol.PointStyleView;
import com.melvilor.device.io.DeviceConnection;
import com.melvilor.device.tps.command.TpsCommand;
import com.melvilor.device.tps.command.TpsCommandBase;
import com.melvilor.device.tps.command.TpsDeviceManager;
import com.melvilor.device.tps.command.TpsSurveyController;
import com.melvilor.layer.NetworkMapType;
import com.melvilor.layer.NetworkServerConfigActivity;
import com.melvilor.layer.wfs.WfsLayerManager;
import com.melvilor.lineroadlib.RoadStakeType;
import com.melvilor.project.config.CadConfig;
import com.melvilor.project.config.RailwayStakeoutConfig;
import com.melvilor.software.settings.StakeoutConfig;
import com.melvilor.setting.correct.NetworkMapCorrectCalculateActivity;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.software.settings.TpsAntennaConfig;
import com.melvilor.survey.DrawPanelView;
import com.melvilor.survey.railway.RailwayAssistRoadListActivity;
import com.melvilor.survey.railway.RailwaySkewObjectLibraryManageActivity;
import com.melvilor.survey.railway.RailwayStakeObjectNodeListActivity;
import com.melvilor.survey.railway.RailwayStakeout;
import com.melvilor.survey.railway.RailwayStakeoutTransectSettingActivity;

import java.util.ArrayList;
import app.survey.model.ReflectorType;
import android.widget.EditText;
import android.widget.TextView;
import com.melvilor.base.CustomCodeSelectActivity;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.base.widget.CustomAngleEditTextLayout;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomEditTextCodeSpinner;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandResponseHandler;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.command.GartaTorCommand;
import com.melvilor.device.io.IoListener;
import com.melvilor.device.location.SurveyLocationTracker;
import com.melvilor.project.CadEntity;
import com.melvilor.project.CodeLibrary;
import com.melvilor.project.CodeLibraryManager;
import com.melvilor.project.ConnectType2;
import com.melvilor.project.EntityCodeLibraryActivity;
import com.melvilor.project.config.PointSurveyConfig;
import com.melvilor.project.data.CadDataManager;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.project.data.StakeoutManager;
import com.melvilor.software.settings.AntennaConfig;
import com.melvilor.software.settings.BacksightType;
import com.melvilor.software.settings.MeasureMode2;
import com.melvilor.software.settings.OrientationData;
import com.melvilor.software.settings.TpsOrientationSetup;
import com.melvilor.survey.WorkModeManager;
import app.cad.element.CadElement;
import app.cad.element.PointEntity;
import app.device.config.AntennaType2;
import app.survey.model.SurveyMode;
import java.util.Calendar;
import java.util.List;
import com.google.gson.JsonObject;
import com.melvilor.base.ByteUtils;
import com.melvilor.device.command.PointList;
import com.melvilor.device.command.JmsCommand2;
import com.melvilor.device.command.QuectelCommandBuilder;
import com.melvilor.device.command.ZvCommandBuilder;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceType3;
import com.melvilor.device.io.DeviceIo;
import com.melvilor.device.io.TiltBleDevice;
import com.melvilor.device.location.QxDeviceController;
import com.melvilor.software.settings.SurveySettings;
import com.melvilor.base.UnitType;
import com.melvilor.device.command.DeviceType4;
import com.melvilor.device.io.AbstractDeviceIo;
import com.melvilor.device.laser.LaserIntersectCalculateLayout;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.device.setting.ImageMarkUtil;
import com.melvilor.device.setting.TiltSurveyInitializeActivity;
import com.melvilor.device.setting.TiltSurveyInitializeActivity_ComNav;
import com.melvilor.device.setting.TiltSurveyInitializeActivity_Emilid;
import com.melvilor.device.setting.TiltSurveyInitializeActivity_Fmi;
import com.melvilor.device.setting.TiltSurveyInitializeActivity_HiTarget;
import com.melvilor.device.setting.TiltSurveyInitializeActivity_Unicore;
import com.melvilor.device.setting.TiltSurveyMagneticActivity;
import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.project.ProjectManager;
import com.melvilor.survey.WaveAlarmController;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.railway.RailwayStakeout;
import com.melvilor.survey.record.RecordSession;
import app.cad.element.EntityType;
import app.entity.table.EntityLayer;
import com.melvilor.project.ProjectDetailsActivity;
import com.melvilor.project.data.PointLibraryActivityV2;
import com.melvilor.project.data.PointLibraryMode;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.setting.coordsystem.CoordSystemType;
import com.melvilor.survey.PointRecordMode;
import com.melvilor.survey.RecordState;
import com.melvilor.survey.record.ConnectionPointSurveySettingActivity;
import com.melvilor.survey.record.SurveyRecorder;
import com.melvilor.survey.road.RoadStakeState;
import com.melvilor.cloud.InputDownloadCodeActivity;
import com.melvilor.cloud.InputShareCodeActivity;
import com.melvilor.device.tps.setting.TpsSurveyHeightSettingActivity;
import com.melvilor.layer.LayerSettingActivity;
import com.melvilor.project.data.PointSearchActivity;
import com.melvilor.survey.ClickMode;
import com.melvilor.survey.setting.GridLineSettingActivity;
import com.melvilor.survey.setting.SurveySettingActivity;
import com.melvilor.tools.QrShareHandler;
import com.melvilor.project.data.PointLibraryPointAddActivity;
import com.melvilor.project.config.RoadStakeoutConfig;
import com.melvilor.survey.curve.CurveStakeout;
import com.melvilor.survey.electric.ElectricAngleBisectorStakeActivity;
import com.melvilor.survey.electric.ElectricLineLibraryActivity;
import com.melvilor.survey.electric.ElectricLineStakeout;
import com.melvilor.survey.electric.ElectricTowerStakeActivity;
import com.melvilor.survey.electric.StakeoutGuide;
import com.melvilor.survey.piling.PilingManager;
import com.melvilor.survey.road.RoadCheckCalculateActivity;
import com.melvilor.survey.road.RoadDesignMapActivity;
import com.melvilor.survey.road.RoadLibraryActivity;
import com.melvilor.survey.section.CustomSectionManageActivity;
import com.melvilor.survey.stakeout.EditLineItemActivity;
import com.melvilor.survey.stakeout.LineStakeout;
import com.melvilor.survey.stakeout.RoadStakeoutManager;
import com.melvilor.survey.stakeout.StakeTargetHeightSettingActivity;
import com.melvilor.survey.stakeout.StakeoutLineManager;
import com.melvilor.survey.railway.RailwayTransectListManageActivity;
import com.melvilor.device.setting.DeviceSettingActivity;
import com.melvilor.device.tps.setting.TpsAutoControlActivity;
import com.melvilor.device.tps.setting.TpsEBubbleSettingActivity;
import com.melvilor.device.tps.setting.TpsEnterValueActivity;
import com.melvilor.device.tps.setting.TpsFreeSetupSettingActivity;
import com.melvilor.device.tps.setting.TpsOrientationSetupSettingActivity;
import com.melvilor.device.tps.setting.TpsRemoteViewActivity;
import com.melvilor.tools.ToolsAreaCalculateActivity;
import com.melvilor.tools.ToolsAzimuthAngleActivity;
import com.melvilor.tools.ToolsCalculatorActivity;
import com.melvilor.tools.ToolsEqualPointCalculateActivity;
import com.melvilor.tools.ToolsExtendPointCalculateActivity;
import com.melvilor.tools.ToolsFourKnownPointCalculateActivity;
import com.melvilor.tools.ToolsIncludedAngleActivity;
import com.melvilor.tools.ToolsOffSetAngleActivity;
import com.melvilor.tools.ToolsOffsetPointCalculateActivity;
import com.melvilor.tools.ToolsSpaceDistanceActivity;
import com.melvilor.tools.ToolsTransformCoordinateActivity;
import com.melvilor.tools.ToolsTwoPointLineAngleCalculateActivity;
import com.melvilor.tools.ToolsTwoPointTwoAngleCalculateActivity;
import com.melvilor.tools.ToolsTwoPointTwoLineCalculateActivity;
import com.melvilor.survey.record.TpsAngleOffsetPointSurveyActivity;
import com.melvilor.survey.record.TpsCylinderOffsetPointSurveyActivity;
import com.melvilor.survey.record.TpsDistanceOffsetPointSurveyActivity;
import com.melvilor.survey.record.TpsMultiplePointSurveyActivity;
import com.melvilor.survey.record.TpsPlaneOffsetPointSurveyActivity;
import com.melvilor.survey.record.TpsRemoteHeightSurveyActivity;
import com.melvilor.cad.three_dimensional.CadView3DActivity;
import com.melvilor.layer.LayerSettingActivity;
import com.melvilor.survey.ClickMode;
import com.melvilor.device.command.CommandType2;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.project.track.TrackRecordManageActivity;
import com.melvilor.setting.correct.CalibrationModelSettingActivity;
import com.melvilor.survey.photo.CameraSurveyActivity;
import com.melvilor.survey.photo.TpsCameraSurveyActivity;
import com.melvilor.survey.photo.TpsUsbCameraSurveyActivity;
import com.melvilor.survey.photo.gartator.CameraSurveyActivity_GartaTor;
import com.melvilor.survey.photo.geosun.CameraSurveyActivity_GeoSun;
import com.melvilor.survey.photo.tersus.CameraSurveyActivity_Tersus;
import com.melvilor.survey.record.TextPointSurveyActivity;
import com.melvilor.survey.stakeout.StakeTargetHeightSettingActivity;
import com.melvilor.device.laser.DrawLaserBitmapView;
import com.melvilor.cad.activity.EntityCadDrawLibraryActivity;
import com.melvilor.setting.correct.MxCadCorrectParameterActivity;
import com.melvilor.gis.activity.DicEntityManageActivity;
import com.melvilor.gis.activity.GisEntityLibraryActivity;
import com.melvilor.device.setting.RecordStaticDataActivity;
import com.melvilor.device.setting.RecordStaticDataActivity_ZX;

public class SurveyMenuHelper {
    /**
     * The single shared instance, created by getInstance on first call. Nothing else assigns it,
     * so the host stored on it lasts across calls until setHost replaces it.
     */
    private static SurveyMenuHelper instance = null;

    /**
     * The screen that owns the menu, set through setHost. While it is null, event notifications do
     * nothing and the query methods fall back to defaults: FUNCTION_TYPE_NULL for the function
     * type, a null draw panel, false for map and panel readiness, and the app-wide TPS flag for
     * isEnabled.
     */
    private Host listener = null;

    private boolean affirmChecked = true;

    /**
     * Time in milliseconds of the last tap that recordPoint accepted; isBusy reads it too. It
     * starts at 0, so the first tap passes the 500 ms test because currentTimeMillis is far larger
     * than 500.
     */
    private long lastActionTime = 0;

    /**
     * Opens a three-entry picker (white, gray, black) for either the MxCad view background or the
     * plain map background, as isModeMxCad chooses. The stored ARGB value is mapped back to an
     * index for preselection: 0xff000000 gives 2, 0xff888888 gives 1, and any other value shows as
     * 0 (white), including a color set elsewhere. On a pick the index is turned back into one of
     * the three ARGB values, stored, and the host is asked to refresh the map.
     */
    private void selectBackgroundColor(boolean isModeMxCad) {
        ArrayList<String> strColorList = new ArrayList<String>();
        strColorList.add(AppUtils.getStringRes(R.string.string_color_white));
        strColorList.add(AppUtils.getStringRes(R.string.string_color_gray));
        strColorList.add(AppUtils.getStringRes(R.string.string_color_black));

        SoftwareSettings softwareSettings = SoftwareSettings.getInstance();
        int existColor;
        if (isModeMxCad) {
            existColor = softwareSettings.getMxCadBackgroundColor();
        } else {
            existColor = softwareSettings.getBackgroundColor();
        }
        CustomInputActivity.Builder builder = new CustomInputActivity.Builder(AppUtils.context);
        // Preselection trace: a stored 0xff888888 fails the black test, matches gray and gives
        // index 1. A stored 0xff112233 matches neither and gives 0, so white is highlighted even
        // though the stored color is not white.
        builder.setTitle(AppUtils.getStringRes(R.string.string_draw_bg_color)).setMode(2).setValueList(strColorList)
                .setSelectedIndex(existColor == 0xff000000 ? 2 : (existColor == 0xff888888) ? 1 : 0)
                .setResultListener(new CustomInputActivity.ResultListener() {

                    @Override
                    public void onResult(String strResult, int nSelectedIndex) {
                        if (isModeMxCad) {
                            // Index 0, 1 and 2 become 0xffffffff, 0xff888888 and 0xff000000, in
                            // the same order as the strings added to the list above. Reordering
                            // the list without changing this mapping would store a color that
                            // differs from the label the user picked.
                            SoftwareSettings.getInstance().setMxCadBackgroundColor(nSelectedIndex == 0 ? 0xffffffff : (nSelectedIndex == 1) ? 0xff888888 : 0xff000000);
                            // The CAD engine is called only after the view reports ready. Before
                            // that, only the stored setting changes and no regen is issued.
                            if (MxCadView.viewReady) {
                                int bgColorRgb = SoftwareSettings.getInstance().getMxCadBackgroundColor();
                                // The stored int is ARGB, so shifting right by 16 and by 8 and
                                // masking with 0xff yields red, green and blue, and the alpha byte
                                // is dropped. For gray 0xff888888, each of the three components is
                                // 0x88 (136). The regen command that follows redraws the drawing
                                // with the new view color.
                                MxFunction.setViewColor((bgColorRgb >> 16) & 0x000000ff, (bgColorRgb >> 8) & 0x000000ff, (bgColorRgb) & 0x000000ff);
                                MxFunction.doCommand(com.melvilor.cad.mxcad.CommandType.COMMAND_TYPE_CAD_REGEN_EX.getValue());
                            }
                        } else {
                            SoftwareSettings.getInstance().setBackgroundColor(nSelectedIndex == 0 ? 0xffffffff : (nSelectedIndex == 1) ? 0xff888888 : 0xff000000);
                        }

                        // REFRESH_MAP is sent in both modes and only after the value is stored, so
                        // the host redraws using the color just written.
                        if (null != listener) {
                            listener.notifyEvent(EventType.EVENT_TYPE_REFRESH_MAP);
                        }
                    }
                }

                ).startActivity();

    }

    /**
     * Lets the user switch the MxCad view between world and user coordinates. The UCS entry is
     * added only when MxCadView.viewMatrix exists, so without a matrix the list holds only WCS and
     * only index 0 can come back. The preselection comes from MxCadView.useUcs. After the pick,
     * the draw panel rotates to match the entity selection and the host redraws its menu.
     */
    private void selectCoordinateType() {

        ArrayList<String> strList = new ArrayList<String>();

        strList.add(AppUtils.getStringRes(R.string.string_wcs));
        if (null != MxCadView.viewMatrix) {
            strList.add(AppUtils.getStringRes(R.string.string_ucs));
        }

        CustomInputActivity.Builder builder = new CustomInputActivity.Builder(AppUtils.context);
        builder.setTitle(AppUtils.getStringRes(R.string.string_coordinate_type)).setMode(2).setValueList(strList)
                .setSelectedIndex(MxCadView.useUcs ? 1 : 0).setResultListener(new CustomInputActivity.ResultListener() {

                    @Override
                    public void onResult(String strResult, int nSelectedIndex) {
                        // Index 1 installs viewMatrix as the UCS matrix; any other index installs
                        // a newly constructed McGeMatrix3d. The panel call after this block casts
                        // the host's draw panel to MxCadDrawPanelView, so this picker needs a host
                        // whose panel is of that type.
                        if (nSelectedIndex == 1) {
                            MxFunction.setUcsMatrix(MxCadView.viewMatrix);
                        } else {
                            MxFunction.setUcsMatrix(new McGeMatrix3d());
                        }

                        ((MxCadDrawPanelView) SurveyMenuHelper.this.getDrawPanel()).rotateByEntitySelection();

                        if (null != listener) {
                            listener.notifyEvent(EventType.EVENT_TYPE_REFRESH_MENU);
                        }
                    }
                }).startActivity();
    }

    /// 点样式
    private void selectCadPointStyle(boolean isModeMxCad) {
        // Builds the CAD point style dialog. Seven PointStyleView slots (pointStyleView0 to
        // pointStyleView6) are given styles 0 to 6. The slot whose index equals CadConfig's stored
        // style is marked selected, and every slot shares one click listener. A click stores the
        // tapped slot's style in CadConfig and saves it. In MxCad mode with a ready view, it also
        // pushes the style to PDMODE. It then refreshes the host map and closes the dialog.
        View dialogView = LayoutInflater.from(AppUtils.context).inflate(R.layout.layout_point_style_select, null);

        // Declared final so the cancel and click listeners below can capture it and dismiss the
        // same dialog.
        final CustomDialog customDialog = new CustomDialog(AppUtils.context, R.style.CommonDialog);
        customDialog.addContentView(dialogView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Cancelling closes the dialog and hides the main activity bars without touching
        // CadConfig, so the stored style stays as it was.
        customDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (null != customDialog) {
                    customDialog.dismiss();
                }

                MessageDialog.hideMainActivityBars();
            }
        });

        View.OnClickListener listener_OK = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All seven slots are PointStyleView instances, so a slot click always passes this
                // test. A click from any other view would only close the dialog without saving.
                if (v instanceof PointStyleView) {
                    PointStyleView pointStyleView = (PointStyleView) v;

                    CadConfig.getInstance().setPointStyle(pointStyleView.getPointStyle());
                    CadConfig.getInstance().saveConfig();

                    if (isModeMxCad) {
                        if (MxCadView.viewReady) {
                            // PDMODE receives the numeric code that CadConfig derives through
                            // getPointStyleCode, not the slot index. The regen then redraws the
                            // existing points in the new style.
                            MxFunction.setSysVarLong("PDMODE", CadConfig.getInstance().getPointStyleCode());
                            MxFunction.doCommand(com.melvilor.cad.mxcad.CommandType.COMMAND_TYPE_CAD_REGEN_EX.getValue());
                        }
                    }

                    if (null != SurveyMenuHelper.this.listener) {
                        SurveyMenuHelper.this.listener.notifyEvent(EventType.EVENT_TYPE_REFRESH_MAP);
                    }
                }

                // Closing and hiding the bars runs for every click, so a single tap both selects a
                // style and dismisses the dialog.
                if (null != customDialog) {
                    customDialog.dismiss();
                }

                MessageDialog.hideMainActivityBars();
            }
        };

        PointStyleView pointStyleView = (PointStyleView) dialogView.findViewById(R.id.pointStyleView0);
        // The second argument of setPointStyle is true for every slot. The selected flag is
        // computed separately from the stored style, so only the slot with the matching index is
        // marked. No slot is marked when the stored style lies outside 0 to 6.
        pointStyleView.setPointStyle(0, true);
        pointStyleView.setSelected(CadConfig.getInstance().getPointStyle() == 0);
        pointStyleView.setOnClickListener(listener_OK);

        // 未使用
        pointStyleView = (PointStyleView) dialogView.findViewById(R.id.pointStyleView1);
        // Slot 1 is hidden but still given its style, selection and listener. If the stored style
        // is 1, the invisible slot is the selected one and no visible slot appears selected.
        pointStyleView.setVisibility(View.GONE);
        pointStyleView.setPointStyle(1, true);
        pointStyleView.setSelected(CadConfig.getInstance().getPointStyle() == 1);
        pointStyleView.setOnClickListener(listener_OK);

        pointStyleView = (PointStyleView) dialogView.findViewById(R.id.pointStyleView2);
        pointStyleView.setPointStyle(2, true);
        pointStyleView.setSelected(CadConfig.getInstance().getPointStyle() == 2);
        pointStyleView.setOnClickListener(listener_OK);

        pointStyleView = (PointStyleView) dialogView.findViewById(R.id.pointStyleView3);
        pointStyleView.setPointStyle(3, true);
        pointStyleView.setSelected(CadConfig.getInstance().getPointStyle() == 3);
        pointStyleView.setOnClickListener(listener_OK);

        pointStyleView = (PointStyleView) dialogView.findViewById(R.id.pointStyleView4);
        pointStyleView.setPointStyle(4, true);
        pointStyleView.setSelected(CadConfig.getInstance().getPointStyle() == 4);
        pointStyleView.setOnClickListener(listener_OK);

        pointStyleView = (PointStyleView) dialogView.findViewById(R.id.pointStyleView5);
        pointStyleView.setPointStyle(5, true);
        pointStyleView.setSelected(CadConfig.getInstance().getPointStyle() == 5);
        pointStyleView.setOnClickListener(listener_OK);

        pointStyleView = (PointStyleView) dialogView.findViewById(R.id.pointStyleView6);
        pointStyleView.setPointStyle(6, true);
        pointStyleView.setSelected(CadConfig.getInstance().getPointStyle() == 6);
        pointStyleView.setOnClickListener(listener_OK);

        customDialog.show();
    }

    /// 显示网络地图
    private void selectNetworkMap() {
        // Lists every NetworkMapType by display name in the order getMapTypes returns. The picked
        // index therefore maps straight back to mapTypes. The currently valid type from
        // SoftwareSettings is looked up with indexOf to preselect its row.
        final ArrayList<NetworkMapType> mapTypes = NetworkMapType.getMapTypes();
        ArrayList<String> strList = new ArrayList<String>();
        for (int i = 0; i < mapTypes.size(); i++) {
            strList.add(mapTypes.get(i).getDisplayName());
        }

        NetworkMapType mapType = SoftwareSettings.getInstance().getValidNetworkMapType();

        CustomInputActivity.ResultListener resultListener = new CustomInputActivity.ResultListener() {
            @Override
            public void onResult(String strResult, int nSelectedIndex) {
                // Two rows are actions, not map types, and neither changes the stored map type.
                // The map setting row clears the correction screen's static calcData and opens
                // that screen. The WMS/WFS row opens the server configuration screen. Each uses a
                // FunctionType ordinal as its request code, so the host matches the result to the
                // menu entry.
                if (mapTypes.get(nSelectedIndex) == NetworkMapType.NETWORK_MAP_MAP_SETTING) {
                    Intent intent = new Intent();
                    intent.putExtra("ReturnToSurveyMain", true);

                    // calcData is a static list on the correction screen. It is emptied before the
                    // screen opens, so points collected in an earlier visit are not carried into
                    // this one.
                    NetworkMapCorrectCalculateActivity.calcData.clear();

                    intent.setClass(AppUtils.context, NetworkMapCorrectCalculateActivity.class);
                    AppUtils.startActivityForResult(intent, FunctionType.FUNCTION_TYPE_NETWORK_MAP_DISPLAY.getOrdinal());
                } else if (mapTypes.get(nSelectedIndex) == NetworkMapType.NETWORK_MAP_WMS_WFS_SETTING) {
                    AppUtils.startActivityForResult(new Intent(AppUtils.context, NetworkServerConfigActivity.class), FunctionType.FUNCTION_TYPE_WMS_WFS_MAP.getOrdinal());
                } else {
                    // Any other row is a real map type. It is stored and saved, and then the host
                    // is told through onNetworkMapChanged, followed by a menu refresh so the menu
                    // shows the new choice.
                    SoftwareSettings.getInstance().setNetworkMapType(mapTypes.get(nSelectedIndex));
                    SoftwareSettings.getInstance().saveConfig();

                    if (null != listener) {
                        listener.onNetworkMapChanged();

                        listener.notifyEvent(EventType.EVENT_TYPE_REFRESH_MENU);
                    }
                }
            }
        };

        CustomInputActivity.Builder builder = new CustomInputActivity.Builder(AppUtils.context);
        builder.setTitle(AppUtils.getStringRes(R.string.string_display_network_map))
                .setMode(2)
                .setValueList(strList)
                .setSelectedIndex(mapTypes.indexOf(mapType))
                .setResultListener(resultListener)
                .startActivity();
    }

    /// 点样式
    private void selectPointStyle() {
        // The same seven-slot dialog as selectCadPointStyle, but the style is read from and
        // written to SoftwareSettings instead of CadConfig. No CAD engine variable is set; after
        // the save only the host map is refreshed.
        View dialogView = LayoutInflater.from(AppUtils.context).inflate(R.layout.layout_point_style_select, null);

        final CustomDialog customDialog = new CustomDialog(AppUtils.context, R.style.CommonDialog);
        customDialog.addContentView(dialogView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        customDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (null != customDialog) {
                    customDialog.dismiss();
                }

                MessageDialog.hideMainActivityBars();
            }
        });

        View.OnClickListener listener_OK = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v instanceof PointStyleView) {
                    PointStyleView pointStyleView = (PointStyleView) v;

                    SoftwareSettings.getInstance().setPointStyle(pointStyleView.getPointStyle());
                    SoftwareSettings.getInstance().saveConfig();

                    if (null != SurveyMenuHelper.this.listener) {
                        SurveyMenuHelper.this.listener.notifyEvent(EventType.EVENT_TYPE_REFRESH_MAP);
                    }
                }

                if (null != customDialog) {
                    customDialog.dismiss();
                }

                MessageDialog.hideMainActivityBars();
            }
        };

        PointStyleView pointStyleView = (PointStyleView) dialogView.findViewById(R.id.pointStyleView0);
        pointStyleView.setPointStyle(0, true);
        pointStyleView.setSelected(SoftwareSettings.getInstance().getPointStyle() == 0);
        pointStyleView.setOnClickListener(listener_OK);

        // 未使用
        pointStyleView = (PointStyleView) dialogView.findViewById(R.id.pointStyleView1);
        // As in the CAD dialog, slot 1 is hidden. A stored style of 1 therefore leaves no visible
        // slot marked as selected.
        pointStyleView.setVisibility(View.GONE);
        pointStyleView.setPointStyle(1, true);
        pointStyleView.setSelected(SoftwareSettings.getInstance().getPointStyle() == 1);
        pointStyleView.setOnClickListener(listener_OK);

        pointStyleView = (PointStyleView) dialogView.findViewById(R.id.pointStyleView2);
        pointStyleView.setPointStyle(2, true);
        pointStyleView.setSelected(SoftwareSettings.getInstance().getPointStyle() == 2);
        pointStyleView.setOnClickListener(listener_OK);

        pointStyleView = (PointStyleView) dialogView.findViewById(R.id.pointStyleView3);
        pointStyleView.setPointStyle(3, true);
        pointStyleView.setSelected(SoftwareSettings.getInstance().getPointStyle() == 3);
        pointStyleView.setOnClickListener(listener_OK);

        pointStyleView = (PointStyleView) dialogView.findViewById(R.id.pointStyleView4);
        pointStyleView.setPointStyle(4, true);
        pointStyleView.setSelected(SoftwareSettings.getInstance().getPointStyle() == 4);
        pointStyleView.setOnClickListener(listener_OK);

        pointStyleView = (PointStyleView) dialogView.findViewById(R.id.pointStyleView5);
        pointStyleView.setPointStyle(5, true);
        pointStyleView.setSelected(SoftwareSettings.getInstance().getPointStyle() == 5);
        pointStyleView.setOnClickListener(listener_OK);

        pointStyleView = (PointStyleView) dialogView.findViewById(R.id.pointStyleView6);
        pointStyleView.setPointStyle(6, true);
        pointStyleView.setSelected(SoftwareSettings.getInstance().getPointStyle() == 6);
        pointStyleView.setOnClickListener(listener_OK);

        customDialog.show();
    }

    /// 铁路放样
    private void selectRailwayStakeMode() {

        // Builds two parallel lists: the display strings and the RoadStakeType values. They are
        // added in pairs, so position i of one matches position i of the other. The index the
        // picker returns into strList is used directly on stakeTypes, and the current railway
        // stake mode is looked up in stakeTypes for preselection.
        final ArrayList<RoadStakeType> stakeTypes = new ArrayList<>();
        ArrayList<String> strList = new ArrayList<String>();
        strList.add(AppUtils.getStringRes(R.string.main_menu_survey_road_stakeout_point));
        stakeTypes.add(RoadStakeType.ROAD_STAKE_TYPE_POINT);
        strList.add(AppUtils.getStringRes(R.string.main_menu_survey_road_stakeout_line));
        stakeTypes.add(RoadStakeType.ROAD_STAKE_TYPE_WAY);
        strList.add(AppUtils.getStringRes(R.string.main_menu_survey_road_stakeout_cross_section));
        stakeTypes.add(RoadStakeType.ROAD_STAKE_TYPE_TRANSECT);
        strList.add(AppUtils.getStringRes(R.string.string_road_stakeout_skew_bridge));
        stakeTypes.add(RoadStakeType.ROAD_STAKE_TYPE_SKEW_BRIDGE);
        strList.add(AppUtils.getStringRes(R.string.string_road_stakeout_assist_road));
        stakeTypes.add(RoadStakeType.ROAD_STAKE_TYPE_ASSIST_ROAD);
        strList.add(AppUtils.getStringRes(R.string.string_road_stakeout_skew_object));
        stakeTypes.add(RoadStakeType.ROAD_STAKE_TYPE_SKEW_OJBECT);

        int nExistIndex = stakeTypes.indexOf(RailwayStakeout.getInstance().getStakeMode());

        CustomInputActivity.ResultListener resultListener = new CustomInputActivity.ResultListener() {
            @Override
            public void onResult(String strResult, int nSelectedIndex) {
                // The boolean from setStakeType decides only whether the host refreshes its menu
                // and display. The distance limit reset, the selection reset and the follow-up
                // screen below run even when it returns false.
                if (RailwayStakeout.getInstance().setStakeType(stakeTypes.get(nSelectedIndex))) {
                    if (listener != null) {
                        listener.notifyEvent(EventType.EVENT_TYPE_REFRESH_MENU);
                        listener.notifyEvent(EventType.EVENT_TYPE_REFRESH_DISPLAY);
                    }
                }

                // Each pick sets the stakeout distance limit to 1e10 and the selected index to 0.
                // This also happens when the mode picked is the one already in use.
                RailwayStakeoutConfig.getInstance().setStakeoutDistanceLimit(1e10);
                RailwayStakeoutConfig.getInstance().setSelectedIndex(0);

                // The point, transect, assist road and skew object modes open their list or
                // setting screen at once. The way and skew bridge modes reach the default branch
                // and open nothing, so only the mode change and the resets apply.
                switch (stakeTypes.get(nSelectedIndex)) {
                    case ROAD_STAKE_TYPE_POINT:
                        AppUtils.startActivity(new Intent(AppUtils.context, RailwayStakeObjectNodeListActivity.class));
                        break;
                    case ROAD_STAKE_TYPE_TRANSECT:
                        AppUtils.startActivity(new Intent(AppUtils.context, RailwayStakeoutTransectSettingActivity.class));
                        break;
                    case ROAD_STAKE_TYPE_ASSIST_ROAD:
                        AppUtils.startActivity(new Intent(AppUtils.context, RailwayAssistRoadListActivity.class));
                        break;
                    case ROAD_STAKE_TYPE_SKEW_OJBECT:
                        AppUtils.startActivity(new Intent(AppUtils.context, RailwaySkewObjectLibraryManageActivity.class));
                        break;
                    default:
                        break;
                }
            }
        };

        CustomInputActivity.Builder builder = new CustomInputActivity.Builder(AppUtils.context);
        builder.setTitle(AppUtils.getStringRes(R.string.string_stakeout_mode))
                .setMode(2)
                .setValueList(strList)
                .setSelectedIndex(nExistIndex)
                .setResultListener(resultListener)
                .startActivity();
    }

    /// 反射目标类型
    private void selectReflectorType() {

        // Rows are added in reflector code order, so the picked index goes straight into
        // ReflectorType.fromCode and the stored type's code serves as the preselected index. The
        // remote prism row is added only when the instrument reports supportsG; otherwise only
        // indices 0 to 2 can come back.
        ArrayList<String> strList = new ArrayList<String>();
        strList.add(AppUtils.getStringRes(R.string.string_tps_reflector_type_prism));
        strList.add(AppUtils.getStringRes(R.string.string_tps_reflector_type_sheet));
        strList.add(AppUtils.getStringRes(R.string.string_tps_reflector_type_null));
        if (TpsCommand.getInstance().supportsG()) {
            strList.add(AppUtils.getStringRes(R.string.string_tps_reflector_type_remote_prism));
        }

        CustomInputActivity.Builder builder = new CustomInputActivity.Builder(AppUtils.context);
        builder.setTitle(AppUtils.getStringRes(R.string.main_menu_device_tps_prism_setting))
                .setMode(2)
                .setValueList(strList)
                .setSelectedIndex(TpsAntennaConfig.getInstance().type.getCode())
                .setResultListener(new CustomInputActivity.ResultListener() {
                    @Override
                    public void onResult(String strResult, int nSelectedIndex) {

                        // The choice is stored and saved before any instrument traffic. It is
                        // therefore kept even when the target command below is null and nothing is
                        // sent.
                        ReflectorType reflectorType = ReflectorType.fromCode(nSelectedIndex);
                        TpsAntennaConfig.getInstance().type = reflectorType;
                        TpsAntennaConfig.getInstance().save();

                        // 控制全站仪操作
                        String str = TpsCommandBase.getCurrent().getTargetCommand(reflectorType.getCode());
                        // When getTargetCommand returns null, nothing goes to the instrument and
                        // azimuth mode is not ended here. enterAzimuthMode further down still
                        // runs. With a command, the order is: leave azimuth mode, send the
                        // protocol's empty command if it has one, wait 250 ms, then send the
                        // target command.
                        if (null != str) {
                            TpsSurveyController.getInstance().endAzimuthMode();

                            if (TpsCommandBase.getCurrent().getEmptyCommand() != null) {
                                TpsDeviceManager.getInstance().sendString(TpsCommandBase.getCurrent().getEmptyCommand());
                            }
                            try {
                                Thread.sleep(250);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            TpsDeviceManager.getInstance().sendString(str);
                        }

                        // DeviceConnection is given the new target type whenever an instance
                        // exists, whether or not a command was sent above.
                        if (DeviceConnection.getInstance() != null) {
                            DeviceConnection.getInstance().setTargetType(reflectorType);
                        }

                        // A second 250 ms pause comes before azimuth mode is entered again. This
                        // re-entry happens in every case, and the host then refreshes its antenna
                        // display. Both pauses block the thread running this result callback.
                        try {
                            Thread.sleep(250);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        TpsSurveyController.getInstance().enterAzimuthMode();

                        if (null != listener) {
                            listener.notifyEvent(EventType.EVENT_TYPE_REFRESH_ANTENNA);
                        }
                    }
                }).startActivity();
    }

    /**
     * Events the helper sends to its Host. Each constant carries an int value: EVENT_TYPE_NULL is
     * -1 and the rest count up from 0 in declaration order. So ZOOM_ALL is 0, MX_ZOOM_ALL 1,
     * MOVE_TO_CENTER 2, REFRESH_MAP 3, REFRESH_MENU 4, and so on up to REFRESH_DEVICE_MODE at 8.
     * Inserting a constant shifts the value of every constant after it.
     */
    public enum EventType {
        EVENT_TYPE_NULL(-1),
        EVENT_TYPE_ZOOM_ALL,
        EVENT_TYPE_MX_ZOOM_ALL,
        EVENT_TYPE_MOVE_TO_CENTER,
        EVENT_TYPE_REFRESH_MAP,
        EVENT_TYPE_REFRESH_MENU,
        EVENT_TYPE_REFRESH_DISPLAY,
        EVENT_TYPE_REFRESH_ANTENNA,
        EVENT_TYPE_REFRESH_NAME_CODE,
        EVENT_TYPE_REFRESH_DEVICE_MODE;

        private final int value;

        /**
         * The counter lives in a nested class because an enum constructor may not read the enum's
         * own non-constant static fields, which are not yet set while the constants are built. The
         * nested class is initialized on first use, so next starts at 0 before any constructor
         * touches it.
         */
        private static class OrdinalCounter {
            private static int next = 0;
        }

        EventType() {
            // Post-increment: the constant takes the current counter value and leaves the counter
            // one higher for the next constant.
            this.value = OrdinalCounter.next++;
        }

        public int getValue() {
            return value;
        }

        EventType(int value) {
            this.value = value;
            // An explicit value resets the counter to value + 1. For EVENT_TYPE_NULL(-1) that is
            // 0, which is why ZOOM_ALL, the next constant, gets 0.
            OrdinalCounter.next = value + 1;
        }
    }

    /**
     * Callbacks supplied by the screen that owns the menu, installed with setHost. The helper
     * sends refresh and view requests through notifyEvent and asks isDeviceReady, isMapReady and
     * getDrawPanel for state. The remaining methods hand drawing tools, typed coordinates, map
     * changes, function type changes and the finish action back to the screen.
     */
    public interface Host {
        void notifyEvent(EventType eventType);

        boolean isDeviceReady();

        DrawPanelView getDrawPanel();

        boolean isMapReady();

        void applyPoint(EntityType entityType);

        void onDrawEntityType(EntityType entityType);

        /**
         * Receives the value and text passed to notifyValueChanged.
         */
        void onCoordinateInput(double x, String strCoord);

        void onNetworkMapChanged();

        /**
         * getFunctionType and setFunctionType hold the host's current panel function.
         * handleMenuAction sets it for the CAD draw and tools entries and for codes inside the
         * entity ranges, and the helper's own getFunctionType reads it back.
         */
        FunctionType getFunctionType();

        void setFunctionType(FunctionType functionType);

        /**
         * Called for FUNCTION_FINISH; the helper does nothing else for that entry.
         */
        void onFinishSelected();
    }


    /**
     * Dialog for typing a backsight azimuth for the total station, starting from the stored
     * orientation azimuth. The Apply check box is shown, already checked, only when the instrument
     * is online and its protocol builds an azimuth command (tested with 0.0). The OK handler reads
     * the box only when it is visible, so in the other cases the azimuth is stored without being
     * sent.
     */
    private void showTpsAzimuthDialog() {
        View dialogLayout = LayoutInflater.from(AppUtils.activity).inflate(R.layout.layout_tps_set_angle, null, false);

        CustomAngleEditTextLayout editText_Azimuth = (CustomAngleEditTextLayout) dialogLayout.findViewById(R.id.editText_Azimuth);
        editText_Azimuth.setValue(TpsOrientationSetup.getInstance().azimuth, AngleFormat2.HEMISPHERE_NONE);

        if (!TpsDeviceManager.getInstance().isOffline() && TpsCommandBase.getCurrent().getAzimuthCommand(0.0) != null) {
            CustomCheckButton checkButton_Apply = (CustomCheckButton) dialogLayout.findViewById(R.id.checkButton_Apply);
            checkButton_Apply.setChecked(true);
            checkButton_Apply.setVisibility(View.VISIBLE);
        }

        new MessageDialog(AppUtils.activity, dialogLayout, AppUtils.getStringRes(R.string.main_menu_device_tps_set_angle), AppUtils.getStringRes(R.string.button_ok), AppUtils.getStringRes(R.string.button_cancel))
                .setListener(new MessageDialog.OnDialogButtonListener() {

                    @Override
                    public void onPositiveClick(View contentView, DialogInterface dialog, int which) {
                        // The new orientation starts as a copy of the current setup, so only
                        // azimuth, angle correction and type change. angleCorrection first takes
                        // the horizontal angle from the current survey record.
                        OrientationData orientationData = new OrientationData();
                        orientationData.copyFrom(TpsOrientationSetup.getInstance());
                        orientationData.azimuth = editText_Azimuth.getValue();
                        orientationData.angleCorrection = SurveyLocationTracker.getInstance().getSurveyRecord().coord.horizontalAngle;
                        orientationData.type = BacksightType.TYPE_AZIMUTH;

                        CustomCheckButton checkButton_Apply = (CustomCheckButton) dialogLayout.findViewById(R.id.checkButton_Apply);
                        // Only a visible, checked box sends the azimuth. The sequence is: leave
                        // azimuth mode, wait 250 ms, send the init command and wait 100 ms when
                        // the protocol has one, send the azimuth command followed by CRLF, record
                        // the azimuth on DeviceConnection, wait 250 ms, and re-enter azimuth mode.
                        // The sleeps block the thread running the dialog callback.
                        if(checkButton_Apply.getVisibility() == View.VISIBLE && checkButton_Apply.isChecked()) {
                            TpsSurveyController.getInstance().endAzimuthMode();

                            try {
                                Thread.sleep(250);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            if (null != TpsCommandBase.getCurrent().getInitCommand()) {
                                TpsDeviceManager.getInstance().sendString(TpsCommandBase.getCurrent().getInitCommand());

                                try {
                                    Thread.sleep(100);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }

                            TpsDeviceManager.getInstance().sendString(TpsCommandBase.getCurrent().getAzimuthCommand(orientationData.getAzimuth()) + "\r\n");
                            if (DeviceConnection.getInstance() != null) {
                                DeviceConnection.getInstance().setAzimuth(orientationData.getAzimuth());
                            }

                            try {
                                Thread.sleep(250);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            TpsSurveyController.getInstance().enterAzimuthMode();

                            // After the azimuth has been sent, angleCorrection is set to that
                            // azimuth instead of the horizontal angle read above.
                            orientationData.angleCorrection = orientationData.getAzimuth();
                        }

                        // Nothing is stored when the edited data equals the current setup. If it
                        // differs but still carries the old timeKey, a new key is built from the
                        // current time as yyyyMMddHHmmss, so the new orientation has its own key.
                        // The orientation is then applied, saved, and also saved to the project.
                        if (!orientationData.isSameAs(TpsOrientationSetup.getInstance())) {
                            if (orientationData.timeKey.equals(TpsOrientationSetup.getInstance().timeKey)) {
                                orientationData.timeKey = TextFormat.formatDate("yyyyMMddHHmmss", Calendar.getInstance().getTime());
                            }

                            TpsOrientationSetup.getInstance().setOrientation(orientationData);
                            TpsOrientationSetup.getInstance().save();
                            TpsOrientationSetup.getInstance().saveToProject();
                        }
                    }

                    @Override
                    public void onNegativeClick(View contentView, DialogInterface dialog, int which) {
                    }
                })
                .showQuietly();
    }

    /**
     * Picker over the measure modes the instrument reports. A null list ends the method without
     * showing anything. The preselected index is the current survey mode's position, or 0 when
     * that mode is not in the list.
     */
    private void showMeasureModeDialog() {
        List<SurveyMode> modeList = TpsCommand.getInstance().getMeasureModes();
        if (null == modeList) {
            return;
        }

        ArrayList<String> modeNames = new ArrayList<>();
        int indexSelected = 0;
        for (int i = 0; i < modeList.size(); i++) {
            modeNames.add(modeList.get(i).getLabel());
        }

        int index =  modeList.indexOf(SoftwareSettings.getInstance().getSurveyMode());
        if (index >= 0) {
            indexSelected = index;
        }

        CustomInputActivity.ResultListener resultListener = new CustomInputActivity.ResultListener() {
            @Override
            public void onResult(String strName, final int index) {
                // The list is fetched again when the result arrives and indexed with the returned
                // position, so this assumes the instrument still reports the same modes in the
                // same order. The setting is written and saved only when the picked mode differs
                // from the current one.
                List<SurveyMode> modeList = TpsCommand.getInstance().getMeasureModes();
                if (modeList.get(index) != SoftwareSettings.getInstance().getSurveyMode()) {
                    SoftwareSettings.getInstance().setSurveyMode(modeList.get(index));
                    SoftwareSettings.getInstance().saveConfig();
                }
            }
        };

        new CustomInputActivity.Builder(AppUtils.activity)
                .setTitle(AppUtils.getStringRes(R.string.string_tps_measure_mode))
                .setMode(2)
                .setValueList(modeNames)
                .setSelectedIndex(indexSelected)
                .setResultListener(resultListener)
                .startActivity();
    }

    /**
     * Returns true only when the GNSS connection state is SUCCESS. Any other state shows the
     * not-connected toast and returns false, and callers stop there.
     */
    private boolean checkDeviceConnected() {
        if (IoListener.ConnectResult.SUCCESS != DeviceConnectionManager.getInstance().getConnectState()) {
            AppUtils.showToast(AppUtils.getStringRes(R.string.string_prompt_communication_not_connected));
            return false;
        }

        return true;
    }

    /**
     * Offers to lower the GGA output setting when it is above 200; at 200 or below nothing is
     * shown. On yes, the setting becomes 200 and is saved. The matching 0.2 rate command is sent
     * for the two receiver command groups tested; for other types only the stored setting changes.
     */
    private void showGpggaRateDialog() {
        if (SoftwareSettings.getInstance().getGgaFrequency() > 200) {
            new MessageDialog(AppUtils.activity, AppUtils.getStringRes(R.string.string_prompt), AppUtils.getStringRes(R.string.string_prompt_gpgga_5hz), AppUtils.getStringRes(R.string.button_yes), AppUtils.getStringRes(R.string.button_no))
                    .setListener(new MessageDialog.OnDialogButtonListener() {
                        @Override
                        public void onPositiveClick(View contentView, DialogInterface dialog, int which) {
                            SoftwareSettings.getInstance().setGgaFrequency(200);
                            SoftwareSettings.getInstance().saveConfig();

                            if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_TX) {
                                DeviceConnectionManager.getInstance().sendString("#car,,set,gnss.nmea.gga,0.2\r\n");
                            }
                            else if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_GOOD_SURVEY_K6
                                    || DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_GOOD_SURVEY ) {
                                DeviceConnectionManager.getInstance().sendString(GartaTorCommand.buildSentence("hc_gnss_nmea,set,gpgga,0.2") + "\r\n");
                            }
                        }

                        @Override
                        public void onNegativeClick(View contentView, DialogInterface dialog, int which) {
                        }
                    })
                    .showQuietly();
        }
    }

    /**
     * Same test as checkDeviceConnected, but for the total-station link: any state other than
     * SUCCESS shows the toast and returns false.
     */
    private boolean checkTpsConnected() {
        if (IoListener.ConnectResult.SUCCESS != TpsDeviceManager.getInstance().getConnectState()) {
            AppUtils.showToast(AppUtils.getStringRes(R.string.string_prompt_communication_not_connected));
            return false;
        }

        return true;
    }

    /**
     * Returns a two-item list: index 0 is the code field's text, and index 1 is the note. The code
     * is empty when the current screen has no code field. The note is read only when three things
     * hold: the code is non-empty, its connect type is not TYPE_CONNECT_NULL, and the note row
     * exists and is not GONE. An INVISIBLE row still counts as showing.
     */
    private ArrayList<String> getCodeAndNote(){
        String strCode = "";
        CustomEditTextCodeSpinner editText_Code = ((CustomEditTextCodeSpinner) AppUtils.activity.findViewById(R.id.editText_Code));

        if (null != editText_Code) {
            strCode = editText_Code.getText();
        }

        //Is line mode?
        String strNote = "";
        if (!strCode.isEmpty()) {
            ConnectType2 connectType = ConnectType2.TYPE_CONNECT_NULL;

            // 用編碼庫定義的線型，特徵碼可能多匹配到一個編碼
            CodeLibrary codeLibrary = CodeLibraryManager.getInstance().getCurrentLibrary();
            // The connect type comes from the library entry matching the code. A code with no
            // entry, or whose entry has TYPE_CONNECT_NULL, falls back to the point survey
            // auto-line type. Example: an unknown code with a default line type set yields that
            // type, so the note is read; with no default set, the note stays empty.
            if (null != codeLibrary) {
                CadEntity codeEntity = codeLibrary.findByCode(strCode);
                if (null != codeEntity) {
                    connectType = codeEntity.connectType;
                }
            }

            // 取默認的線型
            if (connectType == ConnectType2.TYPE_CONNECT_NULL) {
                connectType = PointSurveyConfig.getInstance().getPointAutoLineType();
            }

            if (connectType != ConnectType2.TYPE_CONNECT_NULL) {
                View linearLayout_Note = AppUtils.activity.findViewById(R.id.linearLayout_Note);
                if (null != linearLayout_Note && linearLayout_Note.getVisibility() != View.GONE) {
                    TextView textView_Note = (TextView) AppUtils.activity.findViewById(R.id.textView_Note);
                    strNote = textView_Note.getText().toString();

                }
            }
        }

        ArrayList<String> result= new ArrayList<>();
        result.add(strCode);
        result.add(strNote);
        return result;
    }

    /**
     * Creates the instance on the first call and returns the same one on every later call.
     */
    public static SurveyMenuHelper getInstance() {
        if (null == instance) {
            instance = new SurveyMenuHelper();
        }

        return instance;
    }

    /**
     * Dialog for the pole height, prefilled with the stored height formatted with precision. On OK
     * the text is parsed. The antenna type is forced to Pole and the height saved, and the
     * coordinate sensor mode in SoftwareSettings is set to INS and saved. The command queue is
     * then replaced and sent, and the host refreshes its menu and antenna display.
     */
    private void showAntennaHeightDialog(){
        LayoutInflater factory = LayoutInflater.from(AppUtils.activity);
        final View viewAntenna = factory.inflate(R.layout.layout_input_antenna, null, false);

        CustomEditTextLayout editText_Height = viewAntenna.findViewById(R.id.editText_Height);
        editText_Height.setTextInternal(TextFormat.formatWithPrecision(AntennaConfig.getInstance().getHeight(), true));

        new MessageDialog(AppUtils.activity, viewAntenna, AppUtils.getStringRes(R.string.string_antenna_height), AppUtils.getStringRes(R.string.button_ok), AppUtils.getStringRes(R.string.button_cancel))
            .setListener(new MessageDialog.OnDialogButtonListener() {
                @Override
                public void onPositiveClick(View contentView, DialogInterface dialog, int which) {
                    CustomEditTextLayout editText_Height = contentView.findViewById(R.id.editText_Height);
                    String antennaValue = editText_Height.getText().toString().trim();

                    double height = GeoMath.parseDouble(antennaValue);

                    AntennaConfig.getInstance().setAntennaType(AntennaType2.Pole);
                    AntennaConfig.getInstance().setHeight(height);
                    AntennaConfig.getInstance().save();
                    SoftwareSettings.getInstance().setCoordinateSensorMode(MeasureMode2.MODE_SENSOR_INS);

                    SoftwareSettings.getInstance().saveConfig();

                    ArrayList<CommandItem> commandItems = new ArrayList<>();

                    // 傾斜高設置
                    final DeviceCommand2 deviceCommand2 = DeviceCommand2.getInstance();
                    // Only the one command type tested here gets a command: tilt on with the
                    // height to four decimals, so 1.8 becomes "tilt on 1.8000". It is retried up
                    // to 3 times with a timeout of 9 and matched on the "<tilt" reply. For other
                    // types the list stays empty, is still passed to replaceItems, and
                    // startSending runs.
                    if (deviceCommand2.getType() == CommandType.TYPE_COMMAND_TERSUS) {
                        final CommandItem commandItem = new CommandItem();
                        commandItem.command = TextFormat.format2("tilt on %.4f", AntennaConfig.getInstance().getHeight());
                        commandItem.responseHeader = "<tilt";
                        commandItem.retryCount = 3;
                        commandItem.timeout = 9;

                        commandItems.add(commandItem);
                    }

                    CommandResponseHandler.getInstance().replaceItems(commandItems);
                    CommandResponseHandler.getInstance().startSending();

                    if (null != listener) {
                        listener.notifyEvent(EventType.EVENT_TYPE_REFRESH_MENU);
                        listener.notifyEvent(EventType.EVENT_TYPE_REFRESH_ANTENNA);
                    }
                }

                @Override
                public void onNegativeClick(View contentView, DialogInterface dialog, int which) {
                }
            })
            .showQuietly();
    }

    /**
     * Dialog for the offset distance and height difference plus the always-effect switch. A stored
     * value whose magnitude is 0.0001 or less shows as an empty field instead of a number. For
     * example, 0.00005 shows blank, while 0.0002 is shown through setUnitDoubleValue.
     */
    private void showOffsetPointDialog() {
        LayoutInflater factory = LayoutInflater.from(AppUtils.activity);
        final View viewOffsetPoint = factory.inflate(R.layout.layout_offset_point_survey, null, false);
        final CustomEditTextLayout editText_Distance = (CustomEditTextLayout)viewOffsetPoint.findViewById(R.id.editText_Distance);
        if (Math.abs(PointSurveyConfig.getInstance().getStakeOffsetX()) > 0.0001) {
            editText_Distance.setUnitDoubleValue(PointSurveyConfig.getInstance().getStakeOffsetX());
        }
        else {
            editText_Distance.setTextInternal("");
        }

        final CustomEditTextLayout editText_HeightDiff = (CustomEditTextLayout)viewOffsetPoint.findViewById(R.id.editText_HeightDiff);
        if (Math.abs(PointSurveyConfig.getInstance().getStakeOffsetY()) > 0.0001) {
            editText_HeightDiff.setUnitDoubleValue(PointSurveyConfig.getInstance().getStakeOffsetY());
        }
        else {
            editText_HeightDiff.setTextInternal("");
        }

        final CustomCheckButton checkButton_AlwaysEffect = (CustomCheckButton) viewOffsetPoint.findViewById(R.id.checkButton_AlwaysEffect);
        checkButton_AlwaysEffect.setChecked(PointSurveyConfig.getInstance().isAlwaysEffect());

        new MessageDialog(AppUtils.activity, viewOffsetPoint, AppUtils.getStringRes(R.string.button_offset_point_survey), AppUtils.getStringRes(R.string.button_ok), AppUtils.getStringRes(R.string.button_cancel))
                .setListener(new MessageDialog.OnDialogButtonListener() {
                    @Override
                    public void onPositiveClick(View contentView, DialogInterface dialog, int which) {
                        // OK writes both offsets, sets the single-line flag and turns survey
                        // recording off on the config instance. saveConfig runs only when the
                        // always-effect box differs from the stored flag. The menu refresh follows
                        // whenever a host exists.
                        PointSurveyConfig.getInstance().setStakeOffsetX(editText_Distance.getUnitDoubleValue());
                        PointSurveyConfig.getInstance().setStakeOffsetY(editText_HeightDiff.getUnitDoubleValue());

                        PointSurveyConfig.getInstance().setSingleLineFlag(true);
                        PointSurveyConfig.getInstance().setSurveyRecordEnabled(false);

                        if (PointSurveyConfig.getInstance().isAlwaysEffect() != checkButton_AlwaysEffect.isChecked()) {
                            PointSurveyConfig.getInstance().setAlwaysEffect(checkButton_AlwaysEffect.isChecked());
                            PointSurveyConfig.getInstance().saveConfig();
                        }

                        if (null != listener) {
                            listener.notifyEvent(EventType.EVENT_TYPE_REFRESH_MENU);
                        }
                    }

                    @Override
                    public void onNegativeClick(View contentView, DialogInterface dialog, int which) {
                    }
                })
                .showQuietly();
    }

    /**
     * Undo of the last surveyed point; with no last point nothing happens. Suppose entities are
     * selected and the last point is not at the selection. If, in addition, the note row is
     * visible or auto-line mode is set, the selection is cleared instead and no dialog appears.
     * Otherwise a yes/no dialog asks first. Yes detaches the point from its line symbols, marks it
     * deleted, and resets the name and code fields.
     */
    private void showDeleteLastPointDialog() {
        final PointEntity entityLastPoint = StakeoutManager.getInstance().getLastPoint();
        if (null == entityLastPoint) {
            return;
        }

        // 先判斷是否有選擇的圖形
        if (CadDataManager.getInstance().hasSelectedEntities()) {
            // 不屬於最後一點
            if (!CadDataManager.getInstance().isAtLastPoint(entityLastPoint.x, entityLastPoint.y)) {
                // 有筆記測量
                View linearLayout_Note = AppUtils.activity.findViewById(R.id.linearLayout_Note);
                if ((null != linearLayout_Note && linearLayout_Note.getVisibility() == View.VISIBLE)
                        // 自動連線模式
                        || (PointSurveyConfig.getInstance().getPointAutoLineType() != ConnectType2.TYPE_CONNECT_NULL)) {
                    CadDataManager.getInstance().resetEntityStates();
                    return;
                }
            }
        }

        new MessageDialog(AppUtils.activity, R.string.string_prompt, R.string.string_prompt_message_delete_last_point, R.string.button_yes, R.string.button_no)
            .setListener(new MessageDialog.OnDialogButtonListener() {
                @Override
                public void onPositiveClick(View contentView, DialogInterface dialog, int which) {
                    // 先刪除圖形上的符號
                    // 1. 根據stakeout坐標，找到最後點
                    // 2. 判斷編碼名稱和屬性名
                    // 3. 找對應的符號，刪除

                    CodeLibrary library = CodeLibraryManager.getInstance().getCurrentLibrary();
                    // A point may carry several codes. Each is looked up in the current library
                    // for its connect type, symbol label and default layer. A code without a
                    // library entry keeps a null symbol name and an empty layer, and takes the
                    // default auto-line type.
                    ArrayList<String> codeList = entityLastPoint.splitSymbolNames();

                    for (int i = 0; i < codeList.size(); i++) {
                        ConnectType2 connectType = ConnectType2.TYPE_CONNECT_NULL;
                        String symbolName = null;
                        String strDefaultLayer = "";

                        if (null != library) {
                            CadEntity sysCode = library.findCode(codeList.get(i));
                            if (sysCode != null) {
                                connectType = sysCode.connectType;
                                symbolName = sysCode.getEffectiveLabel();
                                strDefaultLayer = sysCode.defaultLabel;
                            }
                        }

                        if (connectType == ConnectType2.TYPE_CONNECT_NULL) {
                            connectType = PointSurveyConfig.getInstance().getPointAutoLineType();
                        }

                        // Only line-type codes touch drawn entities. For each attribute of the
                        // point, the matching editable entity is found, its state is reset, and it
                        // is hit-tested at the point's x and y. It is then removed when
                        // getElementCount2 falls below 1, or marked changed otherwise.
                        if (connectType != ConnectType2.TYPE_CONNECT_NULL) {
                            ArrayList<String> attributeList = entityLastPoint.splitAttributes();
                            for (int j = 0; j < attributeList.size(); j++) {
                                CadElement element = CadDataManager.getInstance().findEditableEntity(symbolName, attributeList.get(j), strDefaultLayer);
                                if (null != element) {
                                    element.resetState();
                                    element.hitTest(entityLastPoint.x, entityLastPoint.y);

                                    // 未刪除之前只有一個節點，取差值
                                    if (element.getElementCount2() < 1) {
                                        CadDataManager.getInstance().removeEntity(element);
                                    }
                                    else {
                                        element.onChanged();
                                    }
                                }
                            }
                        }
                    }

                    // 標記為刪除
                    ProjectDatabase.getInstance().markPointDeleted(entityLastPoint.getHandle());

                    // After the point is marked deleted, the name and code fields on the current
                    // screen, when present, are set back to the work mode's current default name
                    // and name text.
                    TextView textView_Name = ((TextView) AppUtils.activity.findViewById(R.id.editText_Name));
                    if (null != textView_Name) {
                        textView_Name.setText(WorkModeManager.getInstance().getCurrentDefaultName());
                    }

                    CustomEditTextCodeSpinner textView_Code = ((CustomEditTextCodeSpinner) AppUtils.activity.findViewById(R.id.editText_Code));
                    if (null != textView_Code) {
                        textView_Code.setText(WorkModeManager.getInstance().getCurrentNameText());
                    }
                }

                @Override
                public void onNegativeClick(View contentView, DialogInterface dialog, int which) {
                }
            })
            .showQuietly();
    }

    /**
     * Opens the code picker, or the code library screen when no library with entries is loaded and
     * the recent-code list is empty. Both use request code 1367. The current code and note travel
     * as the CodeValue and NoteValue extras, and only when the screen has an editText_Code view.
     */
    private void startCodeSelect() {
        CodeLibrary library = CodeLibraryManager.getInstance().getCurrentLibrary();
        // Trace: a null library with one recent code makes the first part true and the second
        // false, so the toast is skipped and the picker opens. A null library with no recent codes
        // shows the toast and opens the library screen instead.
        if (!(null != library && library.size() != 0) && CodeLibraryManager.getInstance().getRecentCodes().size() == 0) {
            AppUtils.showToast(AppUtils.getStringRes(R.string.toast_not_used_code_library));

            Intent intent = new Intent();
            intent.setClass(AppUtils.activity, EntityCodeLibraryActivity.class);
            AppUtils.startActivityForResult(intent, 1367);
            return;
        }

        View view = AppUtils.activity.findViewById(R.id.editText_Code);
        Intent intent = new Intent();

        if (null != view) {
            // The code view may be the spinner widget or a plain EditText, and both send their
            // text as CodeValue. NoteValue is the note view's text, or an empty string when the
            // note view is missing.
            if (view instanceof CustomEditTextCodeSpinner) {
                intent.putExtra("CodeValue", ((CustomEditTextCodeSpinner)view).getText());
            }
            else if (view instanceof EditText) {
                intent.putExtra("CodeValue", ((EditText)view).getText().toString());
            }

            TextView _Note = ((TextView) AppUtils.activity.findViewById(R.id.textView_Note));
            intent.putExtra("NoteValue", (null != _Note) ? _Note.getText() : "");
        }

        intent.setClass(AppUtils.activity, CustomCodeSelectActivity.class);

        AppUtils.startActivityForResult(intent, 1367);
    }

    /**
     * Confirmation before resetting the receiver. On OK, the list from getRtkResetCommands
     * replaces the command queue and is sent. A null or empty list sends nothing.
     */
    private void showRepositionDialog() {
        new MessageDialog(AppUtils.activity, R.string.string_prompt, R.string.string_prompt_message_receiver_to_reposition, R.string.button_ok, R.string.button_cancel)
                .setListener(new MessageDialog.OnDialogButtonListener() {
                    @Override
                    public void onPositiveClick(View contentView, DialogInterface dialog, int which) {
                        ArrayList<CommandItem> commandItems = DeviceCommand2.getInstance().getRtkResetCommands();
                        if (commandItems != null && commandItems.size() > 0) {
                            CommandResponseHandler.getInstance().replaceItems(commandItems);
                            CommandResponseHandler.getInstance().startSending();
                        }
                    }

                    @Override
                    public void onNegativeClick(View contentView, DialogInterface dialog, int which) {
                    }
                })
                .showQuietly();
    }



    /**
     * Saves the coordinate sensor mode in SurveySettings, then informs the receiver. The branch is
     * chosen by command type; for several types it also depends on the Rover work mode and on the
     * board type from getFmiType. Branches that use the command queue call replaceItems and then
     * startSending. The final branch covers every remaining type, acting only for INS on a rover,
     * so switching off on those types just saves the setting.
     */
    public void applySensorMode(MeasureMode2 b) {
        SurveySettings.getInstance().setCoordinateSensorMode(b);
        SurveySettings.getInstance().saveConfig();
        // Two types bypass the command queue. One switches the IMU through QxDeviceController. The
        // other writes a single raw byte, 0x02 for INS and 0x00 otherwise, and only when the
        // device IO is a TiltBleDevice; any other IO receives nothing.
        if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_QXWZ) {
            QxDeviceController.setImuEnabled(b == MeasureMode2.MODE_SENSOR_INS);
        } else if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_HUASI) {
            DeviceIo deviceIO = DeviceConnectionManager.getInstance().getDeviceIo();
            if (deviceIO != null && deviceIO instanceof TiltBleDevice) {
                TiltBleDevice tiltBleDevice = (TiltBleDevice)deviceIO;
                tiltBleDevice.writeRawByte(b == MeasureMode2.MODE_SENSOR_INS ? 0x02 : 0x00);
            }
        } else if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_GEO) {
            List<CommandItem> listCommand = new ArrayList<>();
            CommandItem commandItem = new CommandItem();
            // The value after the command depends on the mode: the stored INS frequency for INS, 0
            // for MODE_SENSOR_NULL, and 1 for any other mode. The expected reply wraps the
            // command, so "SET,SENSOR.FREQUENCY,0" waits for "@GNSS,SET,SENSOR.FREQUENCY,0,OK".
            commandItem.command = "SET,SENSOR.FREQUENCY," +
                    (b == MeasureMode2.MODE_SENSOR_INS ? SurveySettings.getInstance().getInsFrequency() : (b == MeasureMode2.MODE_SENSOR_NULL ? 0 : 1));
            commandItem.responseHeader = TextFormat.format2("@GNSS,%s,OK", commandItem.command);
            commandItem.waitMode = 3;
            commandItem.sendMode = 5;
            listCommand.add(commandItem);
            CommandResponseHandler.getInstance().replaceItems(listCommand);
            CommandResponseHandler.getInstance().startSending();

        } else if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_SOUTH_SIC_II || DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_SOUTH_SDK) {
            List<CommandItem> listCommand = new ArrayList<>();
            CommandItem commandItem = new CommandItem();
            // In this branch and the next, any mode other than MODE_SENSOR_NULL sends "1", INS
            // included. The two branches differ only in their prefix, and the reply is the command
            // with "@" in place of "#", followed by ",OK".
            commandItem.command = "#SIC,,SET,GNSS.PSIC.SICTCM," + (b == MeasureMode2.MODE_SENSOR_NULL ? "OFF" : "1");
            commandItem.responseHeader = "@SIC,,SET,GNSS.PSIC.SICTCM," + (b == MeasureMode2.MODE_SENSOR_NULL ? "OFF" : "1") + ",OK";
            commandItem.waitMode = 3;
            commandItem.sendMode = 5;
            listCommand.add(commandItem);
            CommandResponseHandler.getInstance().replaceItems(listCommand);
            CommandResponseHandler.getInstance().startSending();
        } else if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_HNKC) {
            List<CommandItem> listCommand = new ArrayList<>();
            CommandItem commandItem = new CommandItem();
            commandItem.command = "#HNKC,,SET,GNSS.PSIC.SICTCM," + (b == MeasureMode2.MODE_SENSOR_NULL ? "OFF" : "1");
            commandItem.responseHeader = "@HNKC,,SET,GNSS.PSIC.SICTCM," + (b == MeasureMode2.MODE_SENSOR_NULL ? "OFF" : "1") + ",OK";
            commandItem.waitMode = 3;
            commandItem.sendMode = 5;
            listCommand.add(commandItem);
            CommandResponseHandler.getInstance().replaceItems(listCommand);
            CommandResponseHandler.getInstance().startSending();
        } else if ((DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_ALLYNAV ||
                   DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_ALLYNAV_V2 ||
                   DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_ALLYNAV_R10)
                    && DeviceCommandBase.getInstance().workState.workMode == app.device.config.WorkMode2.Rover) {
            // Runs only for the three types listed and only in Rover mode. In another work mode
            // these types fall through to the final else, which also requires Rover, so nothing is
            // sent for them.
            List<CommandItem> listCommand = new ArrayList<>();

            // Only the R10 variant switching to INS gets a four-step setup first: SET UART CONFIG,
            // MODE4 (format2 fills 4 into MODE%d), CTRL0 and SAVE LIST. Each expects the
            // "@GEAN00;" reply, and the last uses waitMode 2 instead of 5. These items are placed
            // ahead of the sensor command in the list.
            if (b == MeasureMode2.MODE_SENSOR_INS &&
                    DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_ALLYNAV_R10) {
                CommandItem commandItem = new CommandItem();
                commandItem.command = "SET UART CONFIG";
                commandItem.responseHeader = "@GEAN00;";
                commandItem.sendMode = 3;
                commandItem.waitMode = 5;
                listCommand.add(commandItem);

                {
                    commandItem = new CommandItem();
                    commandItem.command = TextFormat.format2("MODE%d", 4);
                    commandItem.responseHeader = "@GEAN00;";
                    commandItem.sendMode = 3;
                    commandItem.waitMode = 5;
                    listCommand.add(commandItem);
                }

                {
                    commandItem = new CommandItem();
                    commandItem.command = "CTRL0";
                    commandItem.responseHeader = "@GEAN00;";
                    commandItem.sendMode = 3;
                    commandItem.waitMode = 5;
                    listCommand.add(commandItem);
                }

                {
                    commandItem = new CommandItem();
                    commandItem.command = "SAVE LIST";
                    commandItem.responseHeader = "@GEAN00;";
                    commandItem.sendMode = 3;
                    commandItem.waitMode = 2;
                    listCommand.add(commandItem);
                }

            }

            // The sensor command then depends on the board type. Three board types each get an
            // on/off command pair. TYPE_FMI gets a fast-mode enable ahead of its filter-stop
            // command when switching to INS. Any other board type adds no sensor command, only the
            // antenna commands that follow.
            if (DeviceCommandBase.getInstance().getFmiType() == DeviceType3.TYPE_POLE) {
                CommandItem commandItem = new CommandItem();
                commandItem.command = b == MeasureMode2.MODE_SENSOR_INS ? "AT+SETSURVEY" : "AT+SET_SURVEY=OFF";
                commandItem.responseHeader = "@GEAN00;";
                commandItem.sendMode = 3;
                commandItem.waitMode = 9;
                commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
                listCommand.add(commandItem);
            } else if (DeviceCommandBase.getInstance().getFmiType() == DeviceType3.TYPE_ALLYNAV) {
                CommandItem commandItem = new CommandItem();
                commandItem.command = b == MeasureMode2.MODE_SENSOR_INS ? "SET GYRO START" : "SET GYRO STOP";
                commandItem.responseHeader = "@GEAN00;";
                commandItem.sendMode = 3;
                commandItem.waitMode = 9;
                commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
                listCommand.add(commandItem);
            }  else if (DeviceCommandBase.getInstance().getFmiType() == DeviceType3.TYPE_UNICORE) {
                CommandItem commandItem = new CommandItem();
                commandItem.command = b == MeasureMode2.MODE_SENSOR_INS ? "CONFIG INS SLANTMEAS" : "CONFIG INS DISABLE";
                commandItem.responseHeader = "@GEAN00;";
                commandItem.sendMode = 3;
                commandItem.waitMode = 9;
                commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
                listCommand.add(commandItem);
            } else if (DeviceCommandBase.getInstance().getFmiType() == DeviceType3.TYPE_FMI) {
                if (b == MeasureMode2.MODE_SENSOR_INS) {
                    CommandItem commandItem1 = new CommandItem();
                    commandItem1.sendMode = 3;
                    commandItem1.waitMode = 5;
                    commandItem1.command = "AT+FAST_MODE=ENABLE";
                    commandItem1.responseHeader = "@GEAN00;";
                    commandItem1.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
                    listCommand.add(commandItem1);
                }

                CommandItem commandItem = new CommandItem();
                commandItem.command = b == MeasureMode2.MODE_SENSOR_INS ? "AT+FILTER_STOP=DISABLE" : "AT+FILTER_STOP=ENABLE";
                commandItem.responseHeader = "@GEAN00;";
                commandItem.sendMode = 3;
                commandItem.waitMode = 9;
                commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
                listCommand.add(commandItem);
            }

            // In this branch the antenna commands are appended for every mode, not only INS. They
            // are built from the stored measure mode type, adjusted height and corrected height.
            listCommand.addAll(DeviceCommand2.getInstance().getAntennaCommands(AntennaConfig.getInstance().getMeasureModeType(),AntennaConfig.getInstance().getAdjustedHeight(),AntennaConfig.getInstance().getCorrectedHeight()));

            CommandResponseHandler.getInstance().replaceItems(listCommand);
            CommandResponseHandler.getInstance().startSending();

        } else if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_ZV_NAV &&
                DeviceCommandBase.getInstance().workState.workMode == app.device.config.WorkMode2.Rover) {
            List<CommandItem> listCommand = new ArrayList<>();

            // The command is a JSON object with one "cmd" property, either tilt_survey or
            // tilt_survey_end, encoded by ZvCommandBuilder with byte 0x01 as the first argument.
            // Antenna commands follow only when switching to INS.
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("cmd", b == MeasureMode2.MODE_SENSOR_INS ? "tilt_survey" : "tilt_survey_end");

            CommandItem commandItem = new CommandItem();
            commandItem.command = ZvCommandBuilder.encodeCommand((byte)0x01, jsonObject.toString());
            commandItem.responseHeader = "@ZVTILT,";
            commandItem.sendMode = 3;
            commandItem.waitMode = 2;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
            listCommand.add(commandItem);

            if (b == MeasureMode2.MODE_SENSOR_INS) {
                listCommand.addAll(DeviceCommand2.getInstance().getAntennaCommands(AntennaConfig.getInstance().getMeasureModeType(),AntennaConfig.getInstance().getAdjustedHeight(),AntennaConfig.getInstance().getCorrectedHeight()));
            }

            CommandResponseHandler.getInstance().replaceItems(listCommand);
            CommandResponseHandler.getInstance().startSending();

        } else if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_QUECTEL &&
                DeviceCommandBase.getInstance().workState.workMode == app.device.config.WorkMode2.Rover) {
            List<CommandItem> listCommand = new ArrayList<>();
            CommandItem commandItem = new CommandItem();
            // Sends "++EX,IMU_WORK,1" for INS and "++EX,IMU_WORK,0" otherwise, with a checksum
            // added by the builder; antenna commands follow only for INS.
            commandItem.command = QuectelCommandBuilder.withChecksum(TextFormat.format2("++EX,IMU_WORK,%d", b == MeasureMode2.MODE_SENSOR_INS ? 1 : 0));
            commandItem.responseHeader = "@IMU_WORK,";
            commandItem.sendMode = 3;
            commandItem.waitMode = 2;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
            listCommand.add(commandItem);

            if (b == MeasureMode2.MODE_SENSOR_INS) {
                listCommand.addAll(DeviceCommand2.getInstance().getAntennaCommands(AntennaConfig.getInstance().getMeasureModeType(),AntennaConfig.getInstance().getAdjustedHeight(),AntennaConfig.getInstance().getCorrectedHeight()));
            }

            CommandResponseHandler.getInstance().replaceItems(listCommand);
            CommandResponseHandler.getInstance().startSending();
        } else if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_GEOSUN &&
                DeviceCommandBase.getInstance().workState.workMode == app.device.config.WorkMode2.Rover) {
            List<CommandItem> listCommand = new ArrayList<>();
            // The body is 34 bytes, all zero except the first two. Those hold a little-endian
            // short: 2 for INS, 1 otherwise. PointList.buildFrameHex wraps it with 136, and
            // antenna commands follow only for INS.
            byte[] body = new byte[34];
            ByteUtils.writeShortLE((short) (b == MeasureMode2.MODE_SENSOR_INS ? 2 : 1), body, 0);
            CommandItem commandItem = new CommandItem();
            commandItem.command = PointList.buildFrameHex(136, body);
            commandItem.responseHeader = "@GS0188;";
            commandItem.sendMode = 3;
            commandItem.waitMode = 2;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
            listCommand.add(commandItem);

            if (b == MeasureMode2.MODE_SENSOR_INS) {
                listCommand.addAll(DeviceCommand2.getInstance().getAntennaCommands(AntennaConfig.getInstance().getMeasureModeType(),AntennaConfig.getInstance().getAdjustedHeight(),AntennaConfig.getInstance().getCorrectedHeight()));
            }

            CommandResponseHandler.getInstance().replaceItems(listCommand);
            CommandResponseHandler.getInstance().startSending();
        } else if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_TERSUS) {
            List<CommandItem> listCommand = new ArrayList<>();
            CommandItem commandItem = new CommandItem();
            // Switching to INS forces the antenna type to Pole, saving only when it actually
            // changes, and sends tilt on with the pole height to four decimals. Any other mode
            // sends "tilt off".
            if (b == MeasureMode2.MODE_SENSOR_INS) {
                // 模式设置为倾斜
                if (AntennaConfig.getInstance().getAntennaType() != AntennaType2.Pole) {
                    AntennaConfig.getInstance().setAntennaType(AntennaType2.Pole);
                    AntennaConfig.getInstance().save();
                }

                commandItem.command = TextFormat.format2("tilt on %.4f", AntennaConfig.getInstance().getHeight());
            } else {
                commandItem.command = "tilt off";
            }

            commandItem.responseHeader = "<tilt";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            listCommand.add(commandItem);

            CommandResponseHandler.getInstance().replaceItems(listCommand);
            CommandResponseHandler.getInstance().startSending();
        } else if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_COMNAV) {
            List<CommandItem> listCommand = new ArrayList<>();
            CommandItem commandItem = new CommandItem();
            if (b == MeasureMode2.MODE_SENSOR_INS) {
                // For INS, three logs run at 1/insFrequency; an INS frequency of 5 gives 0.2 as
                // formatWithPrecision prints it. The INS status log is fixed at 0.20, and the
                // block ends with insrtk reset. Switching off sets the position log to
                // ggaFrequency/1000 (200 gives 0.2) and stops the three logs. All lines go as one
                // CommandItem joined by CRLF.
                commandItem.command = TextFormat.format2("set insrtk on\r\nLOG BESTPOSB ONTIME %s\r\nlog insrtkstatusb ontime 0.20\r\nlog tiltcompensationparab ontime %s\r\nlog tiltsensorstatusb ontime %s\r\ninsrtk reset",
                        TextFormat.formatWithPrecision(1.0/SurveySettings.getInstance().getInsFrequency(), true),
                        TextFormat.formatWithPrecision(1.0/SurveySettings.getInstance().getInsFrequency(), true),
                        TextFormat.formatWithPrecision(1.0/SurveySettings.getInstance().getInsFrequency(), true));
            } else {
                commandItem.command = TextFormat.format2("LOG BESTPOSB ONTIME %s\r\nunlog insrtkstatusb\r\nunlog tiltcompensationparab\r\nunlog tiltsensorstatusb\r\nset insrtk off",
                        TextFormat.formatWithPrecision(SurveySettings.getInstance().getGgaFrequency()/1000.0, true));
            }

            commandItem.responseHeader = "@GECNOK;";
            commandItem.sendMode = 3;
            commandItem.waitMode = -1;
            listCommand.add(commandItem);

            CommandResponseHandler.getInstance().replaceItems(listCommand);
            CommandResponseHandler.getInstance().startSending();
        } else if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_JMS) {
            List<CommandItem> listCommand = new ArrayList<>();

            // For INS, the antenna type is forced to Pole and only antenna commands are queued.
            // Any other mode queues the single IMU RESET command built here, with its checksum
            // added.
            if (b == MeasureMode2.MODE_SENSOR_INS) {
                // 模式设置为倾斜
                if (AntennaConfig.getInstance().getAntennaType() != AntennaType2.Pole) {
                    AntennaConfig.getInstance().setAntennaType(AntennaType2.Pole);
                    AntennaConfig.getInstance().save();
                }
                listCommand.addAll(DeviceCommand2.getInstance().getAntennaCommands(AntennaConfig.getInstance().getMeasureModeType(),AntennaConfig.getInstance().getAdjustedHeight(),AntennaConfig.getInstance().getCorrectedHeight()));
            } else {
                CommandItem commandItem = new CommandItem();
                if (b == MeasureMode2.MODE_SENSOR_INS) {
                    commandItem.command =  JmsCommand2.addChecksum("JMS,SET,GNSS.IMU.ENABLE");
                } else {
                    commandItem.command =  JmsCommand2.addChecksum("JMS,SET,GNSS.IMU.RESET");
                }

                commandItem.responseHeader = "@JMS,SET,GNSS.IMU.";
                commandItem.sendMode = 3;
                commandItem.waitMode = 9;
                listCommand.add(commandItem);
            }

            CommandResponseHandler.getInstance().replaceItems(listCommand);
            CommandResponseHandler.getInstance().startSending();
        } else if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_NMEA_IM19) {
            List<CommandItem> listCommand = new ArrayList<>();
            CommandItem commandItem = new CommandItem();
            // Sends AT+FILTER_STOP=DISABLE for INS and =ENABLE otherwise; antenna commands are
            // appended only for INS.
            commandItem.command = TextFormat.format2("AT+FILTER_STOP=%s", (b == MeasureMode2.MODE_SENSOR_INS ? "DISABLE" : "ENABLE"));
            commandItem.responseHeader = "@GEOK;";
            commandItem.sendMode = 3;
            commandItem.waitMode = -1;
            listCommand.add(commandItem);

            if (b == MeasureMode2.MODE_SENSOR_INS) {
                listCommand.addAll(DeviceCommand2.getInstance().getAntennaCommands(AntennaConfig.getInstance().getMeasureModeType(),AntennaConfig.getInstance().getAdjustedHeight(),AntennaConfig.getInstance().getCorrectedHeight()));
            }

            CommandResponseHandler.getInstance().replaceItems(listCommand);
            CommandResponseHandler.getInstance().startSending();
        } else if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_ALPHA) {
            List<CommandItem> listCommand = new ArrayList<>();

            // The IMU command depends on the board type. Two board types send the same SLANTAPB
            // on/off command, TYPE_FMI sends NAVI on/off, and other boards add no IMU command. The
            // reply is always "@GNSS," plus the command plus ",OK".
            if (DeviceCommandBase.getInstance().getFmiType() == DeviceType3.TYPE_UNICORE) {
                CommandItem commandItemIMU = new CommandItem();
                commandItemIMU.command = TextFormat.format2("SET,IMU.SLANTAPB,%s", b == MeasureMode2.MODE_SENSOR_INS ? "ON" : "OFF");
                commandItemIMU.responseHeader = TextFormat.format2("@GNSS,%s,OK", commandItemIMU.command);
                commandItemIMU.sendMode = 3;
                commandItemIMU.waitMode = 5;
                listCommand.add(commandItemIMU);
            } else if (DeviceCommandBase.getInstance().getFmiType() == DeviceType3.TYPE_POLE) {
                CommandItem commandItemIMU = new CommandItem();
                commandItemIMU.command = TextFormat.format2("SET,IMU.SLANTAPB,%s", b == MeasureMode2.MODE_SENSOR_INS ? "ON" : "OFF");
                commandItemIMU.responseHeader = TextFormat.format2("@GNSS,%s,OK", commandItemIMU.command);
                commandItemIMU.sendMode = 3;
                commandItemIMU.waitMode = 5;
                listCommand.add(commandItemIMU);
            } else if (DeviceCommandBase.getInstance().getFmiType() == DeviceType3.TYPE_FMI) {
                CommandItem commandItemIMU = new CommandItem();
                commandItemIMU.command = TextFormat.format2("SET,IMU.NAVI,%s", b == MeasureMode2.MODE_SENSOR_INS ? "ON" : "OFF");
                commandItemIMU.responseHeader = TextFormat.format2("@GNSS,%s,OK", commandItemIMU.command);
                commandItemIMU.sendMode = 3;
                commandItemIMU.waitMode = 5;
                listCommand.add(commandItemIMU);
            }

            // For INS a pole height command follows, after the antenna type is forced to Pole. It
            // carries the height as formatWithPrecision prints it, and the same "@GNSS,...,OK"
            // reply pattern is expected.
            if (b == MeasureMode2.MODE_SENSOR_INS) {
                CommandItem commandItem = new CommandItem();
                // 模式设置为倾斜
                if (AntennaConfig.getInstance().getAntennaType() != AntennaType2.Pole) {
                    AntennaConfig.getInstance().setAntennaType(AntennaType2.Pole);
                    AntennaConfig.getInstance().save();
                }
                commandItem.command = TextFormat.format2("SET,DEVICE.POLE_HEIGHT,%s", TextFormat.formatWithPrecision(AntennaConfig.getInstance().getHeight(), true));
                commandItem.responseHeader = TextFormat.format2("@GNSS,%s,OK", commandItem.command);
                commandItem.sendMode = 3;
                commandItem.waitMode = 5;
                listCommand.add(commandItem);
            }

            CommandResponseHandler.getInstance().replaceItems(listCommand);
            CommandResponseHandler.getInstance().startSending();
        }
        else if (b == MeasureMode2.MODE_SENSOR_INS && DeviceCommandBase.getInstance().workState.workMode == app.device.config.WorkMode2.Rover) {
            if (DeviceCommand2.getInstance().getType().isHiTarget()) {
                // 模式设置为倾斜
                if (AntennaConfig.getInstance().getAntennaType() != AntennaType2.Pole) {
                    AntennaConfig.getInstance().setAntennaType(AntennaType2.Pole);
                    AntennaConfig.getInstance().save();
                }
            }

            List<CommandItem> listCommand = new ArrayList<>();
            listCommand.addAll(DeviceCommand2.getInstance().getAntennaCommands(AntennaConfig.getInstance().getMeasureModeType(),AntennaConfig.getInstance().getAdjustedHeight(),AntennaConfig.getInstance().getCorrectedHeight()));
            CommandResponseHandler.getInstance().replaceItems(listCommand);
            CommandResponseHandler.getInstance().startSending();
        }
    }



	public  void showRailwayOffsetDialog()
	{
        // Dialog asking for an offset among the railway assist roads. On OK, the typed value from
        // getUnitDoubleValue is looked up with findIndex on the assist road list, and that index
        // goes to selectNode. Cancel does nothing.
        LayoutInflater inflater = LayoutInflater.from(AppUtils.currentActivity);
        View view = inflater.inflate(R.layout.layout_input_offset, null, false);

        final CustomEditTextLayout result_Offset   = view.findViewById(R.id.editText_Offset);

		MessageDialog dlg = new MessageDialog(AppUtils.currentActivity,
				view,
				AppUtils.getStringRes(R.string.label_railway_auxiliary_road),
				AppUtils.getStringRes(R.string.button_ok),
				AppUtils.getStringRes(R.string.button_cancel));

		dlg.setListener(new MessageDialog.OnDialogButtonListener()
		{
			@Override
			public void onPositiveClick(View view, DialogInterface dialog, int which)
			{
				int selectionCount = RailwayStakeout.getInstance().getAssistRoads().findIndex(result_Offset.getUnitDoubleValue());
				RailwayStakeout.getInstance().selectNode(selectionCount);
			}

			@Override
			public void onNegativeClick(View view, DialogInterface dialog, int which)
			{

			}
		});
		dlg.setCancelable(false);
		dlg.showQuietly();
	}

	//检查放样限值
	public void checkStakeoutLimit()
	{
		// Last gate before a GNSS record. A stake result exists only in point stakeout mode. If
		// its distance exceeds the stakeout record range, a dialog lists the distance and the
		// north, east and height differences, and Continue records anyway. If not, and an offset
		// limit above 0.0001 is set that the base length exceeds, a second warning shows. With
		// neither, recording starts at once.
		tagStakeResult stakeoutResult = null;

		if (WorkModeManager.getInstance().getWorkMode() == WorkMode2.WORK_MODE_STAKEOUT_POINT)
		{
			stakeoutResult = StakeoutManager.getInstance().getStakeResult();
		}


		// Example: a record range of 0.05 and a result distance of 0.12 shows the stake prompt. A
		// distance of 0.03 skips it and moves on to the base length check.
		if (stakeoutResult != null && stakeoutResult.getDistance() > StakeoutConfig.getInstance().getStakeoutRecordRange())
		{
			UnitType stakeoutUnit = ProjectManager.getInstance().getUnitType();

			LayoutInflater inflater = LayoutInflater.from(AppUtils.currentActivity);

			View viewPrompt = inflater.inflate(R.layout.layout_stakeout_limit_prompt, null, false);

			TextView promptTextView = viewPrompt.findViewById(R.id.textView_Prompt);

			promptTextView.setVisibility(View.VISIBLE);
			// Four "label:value" lines separated by CRLF. Each value is converted from meters to
			// the project unit and followed by that unit's symbol.
			promptTextView.setText(TextFormat.format2("%s:%s\r\n%s:%s\r\n%s:%s\r\n%s:%s",
					AppUtils.getStringRes(R.string.string_distance),
					TextFormat.formatDefault(stakeoutUnit.convertFromMeters(stakeoutResult.getDistance())) + stakeoutUnit.getSymbol(),
					AppUtils.getStringRes(R.string.string_display_bar_transect_diff_north),
					TextFormat.formatDefault(stakeoutUnit.convertFromMeters(stakeoutResult.getDiffNorth())) + stakeoutUnit.getSymbol(),
					AppUtils.getStringRes(R.string.string_display_bar_transect_diff_east),
					TextFormat.formatDefault(stakeoutUnit.convertFromMeters(stakeoutResult.getDiffEast())) + stakeoutUnit.getSymbol(),
					AppUtils.getStringRes(R.string.string_display_bar_height_diff),
					TextFormat.formatDefault(stakeoutUnit.convertFromMeters(stakeoutResult.getDiffHeight())) + stakeoutUnit.getSymbol()));


			new MessageDialog(AppUtils.currentActivity,
					viewPrompt,
					AppUtils.getStringRes(R.string.string_prompt),
					AppUtils.getStringRes(R.string.button_continue),
					AppUtils.getStringRes(R.string.button_cancel))
					.setListener(new MessageDialog.OnDialogButtonListener() {
						@Override
						public void onPositiveClick(View view, DialogInterface dialog, int which) {
							startRecordAfterChecks();
						}

						@Override
						public void onNegativeClick(View view, DialogInterface dialog, int which) {

						}
					})
					.showQuietly();
		}
		else if (RecordSession.getInstance().getSettings().antennaOffset > 0.0001 && LocationManager2.getInstance().getBaseLength() > RecordSession.getInstance().getSettings().antennaOffset)
		{
			// Reached only when no stake prompt fired. Example: a limit of 10 with a base length
			// of 12 warns, and the message shows the limit in the project unit. A limit of 0,
			// which is not above 0.0001, skips this check whatever the base length.
			UnitType unitType = ProjectManager.getInstance().getUnitType();

			String message = TextFormat.format2(AppUtils.getStringRes(R.string.string_base_length_over_limit), unitType.convertFromMeters(RecordSession.getInstance().getSettings().antennaOffset)) + unitType.getSymbol();

			new MessageDialog(AppUtils.currentActivity,
				AppUtils.getStringRes(R.string.string_prompt),
				message,
				AppUtils.getStringRes(R.string.button_continue),
				AppUtils.getStringRes(R.string.button_cancel))
				.setListener(new MessageDialog.OnDialogButtonListener() {
					@Override
					public void onPositiveClick(View view, DialogInterface dialog, int which) {
						startRecordAfterChecks();
					}

					@Override
					public void onNegativeClick(View view, DialogInterface dialog, int which) {

					}
				})
				.showQuietly();
		}
		else
		{
			startRecordAfterChecks();
		}
	}

	/**
	 * A single-button prompt on the current activity. The null negative text leaves only OK, and
	 * the dialog is set cancelable.
	 */
	protected void showMessage(String strText) {

		new MessageDialog(AppUtils.currentActivity,
				AppUtils.getStringRes(R.string.string_prompt),
				strText,
				AppUtils.getStringRes(R.string.button_ok),
				null)
				.setCancelable(true)
				.showQuietly();
	}

	public void startRecordAfterChecks()
	{

		// For the TYPE_GIM_MINI protocol, this only sends a calibrate command to a TiltBleDevice
		// that has auto-fix on. It does not beep or start the survey here. Any other device IO
		// does nothing.
		if (DeviceCommandBase.getInstance().getProtocolType() == DeviceType4.TYPE_GIM_MINI)
		{
			AbstractDeviceIo deviceIo = DeviceConnectionManager.getInstance().getDeviceIo();
			if (deviceIo instanceof TiltBleDevice)
			{
				if (((TiltBleDevice)deviceIo).isAutoFix())
				{
					((TiltBleDevice)deviceIo).sendCalibrateCommand();
				}
			}
		}
		else
		{
			// The outline checks run only while ImageMarkUtil.showOutline is set. Without it, the
			// method goes straight to the beep, the cleared stake note and startSurvey.
			if (ImageMarkUtil.showOutline)
			{
				// Bit 0x02 of the tilt state must be set. A state of 0x05 gives 0x05 & 0x02 = 0,
				// so the not-ready message shows and nothing is recorded; a state of 0x06 passes.
				final int BASE_POSITION_STATUS_MASK = 0x02;
				if ((LocationManager2.getInstance().getTiltState() & BASE_POSITION_STATUS_MASK) <= 0)
				{
					showMessage(AppUtils.getStringRes(R.string.string_ins_status_not_Ready));
					return;
				}
				LaserIntersectCalculateLayout  laserIntersectCalculateLayout =  AppUtils.currentActivity.findViewById(R.id.laserIntersectCalculateLayout);
				// A visible intersect layout that already holds three points ends with the
				// collected message instead of recording again.
				if (laserIntersectCalculateLayout != null && laserIntersectCalculateLayout.getVisibility() == View.VISIBLE && laserIntersectCalculateLayout.hasThreePoints())
				{
					showMessage(AppUtils.getStringRes(R.string.string_collected));
					return;
				}

				// For this command type a sentence goes out before recording. If the protocol type
				// matches as well, it is laser,3. Otherwise laser,5 is sent, and only while the
				// device is recording. Each is built by GartaTorCommand.buildSentence and ends
				// with CRLF.
				if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_GOOD_SURVEY)
				{
					if (DeviceCommandBase.getInstance().getProtocolType() == DeviceType4.TYPE_GOOD_SURVEY)
					{
						DeviceConnectionManager.getInstance().sendString(TextFormat.format2("%s\r\n", GartaTorCommand.buildSentence("laser,3")));
					}
					else if (DeviceCommandBase.getInstance().isRecording())
					{
						DeviceConnectionManager.getInstance().sendString(TextFormat.format2("%s\r\n", GartaTorCommand.buildSentence("laser,5")));
					}
				}
			}

			// Every non-returning path ends here: a beep, the stake note reset to 0.0 with empty
			// text, and the record session started.
			WaveAlarmController.getInstance().playBeep();
			RecordSession.getInstance().setStakeNote(0.0, "");
			RecordSession.getInstance().startSurvey();
		}
	}

	// The receiver flags and command type decide which tilt initialization screen opens
	public void openInitializeActivity() {
		Intent intent = null;
		// Tests run in a fixed order and the first match wins: tilt state bit 0x0400, then bit
		// 0x40000000, then command types. A state with 0x0400 set opens the magnetic screen
		// whatever the receiver. A state with only 0x40000000 set opens the screen for that bit.
		if ((LocationManager2.getInstance().getTiltState() & 0x0400) > 0)
		{
			intent = new Intent(AppUtils.currentActivity, TiltSurveyMagneticActivity.class);

		}
		else if ((LocationManager2.getInstance().getTiltState() & 0x40000000) != 0)
		{
			intent = new Intent(AppUtils.currentActivity, TiltSurveyInitializeActivity_Fmi.class);

		}
		else if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_COMNAV || DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_JMS)
		{
			intent = new Intent(AppUtils.currentActivity, TiltSurveyInitializeActivity_ComNav.class);

		}
		else if (DeviceCommand2.getInstance().getType().isHiTarget())
		{
			intent = new Intent(AppUtils.currentActivity, TiltSurveyInitializeActivity_HiTarget.class);

		}
		else if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_EMLID_REACH_RS3)
		{
			intent = new Intent(AppUtils.currentActivity, TiltSurveyInitializeActivity_Emilid.class);
		}

		else if (DeviceCommand2.getInstance().getType().equals(CommandType.TYPE_COMMAND_ALPHA) ||
				DeviceCommand2.getInstance().getType().equals(CommandType.TYPE_COMMAND_SINGULAR) ||
				DeviceCommand2.getInstance().getType().equals(CommandType.TYPE_COMMAND_SINGULAR_P2))
		{
			// For these three types the screen depends on the board type: one board type gets its
			// own screen, and every other board gets the generic initialize screen.
			if (DeviceCommandBase.getInstance().getFmiType() == DeviceType3.TYPE_UNICORE)
			{
				intent = new Intent(AppUtils.currentActivity, TiltSurveyInitializeActivity_Unicore.class);

			}
			else
			{
				intent = new Intent(AppUtils.currentActivity, TiltSurveyInitializeActivity.class);

			}
		}

		else if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_GEOSUN)
		{
			// For this type no screen opens; intent stays null and only the accuracy toast shows.
			AppUtils.showToast(AppUtils.getStringRes(R.string.string_insufficient_accuracy));
		}
		else
		{
			// Any command type not matched above uses the generic initialize screen.
			intent = new Intent(AppUtils.currentActivity, TiltSurveyInitializeActivity.class);
		}

		if (null != intent)
		{
			AppUtils.startActivity(intent);
		}
	}

	public void notifyValueChanged(double dValue, String strText)
	{
		// Forwards a value and its text to the host's onCoordinateInput. Without a host the value
		// is dropped.
		if (null != listener)
		{
			listener.onCoordinateInput(dValue, strText);
		}
	}



    /**
     * 当前功能类型
     * @return 功能类型
     */
    public FunctionType getFunctionType() {
        // Without a host FUNCTION_TYPE_NULL comes back, so callers can compare the result without
        // a null check.
        return null != listener ? listener.getFunctionType() : FunctionType.FUNCTION_TYPE_NULL;
    }

    public DrawPanelView getDrawPanel() {
        // Null without a host or when the host has no panel. handleMenuAction checks for null
        // before each of its panel calls.
        return null != listener ? listener.getDrawPanel() : null;
    }

    public boolean isPanelReady() {
        // True only when there is a host, it has a draw panel, and that panel holds its position
        // (the state that FUNCTION_TYPE_MOVE_LOCK flips).
        return null != listener && null != listener.getDrawPanel() && listener.getDrawPanel().isHoldPosition();
    }

    public boolean isSurveyActive() {
        // True only when a host exists and reports its map ready. Without a host, both this and
        // isDrawSuspended return false.
        return null != listener && listener.isMapReady();
    }

    public boolean isEnabled() {
        // The instrument (TPS) mode: the host screen's title tells it; with no host, the app-wide
        // TPS mode flag does (the app being up says nothing about the mode).
        return null != listener ? listener.isDeviceReady() : AppUtils.isTpsMode();
    }


    /**
     * Records a point in the given mode. Taps within 500 ms of the last accepted one are ignored.
     * Then it checks the road transect selection and the GIS layer. Next it takes one of three
     * paths: smooth mode while the intersect layout shows, a TPS mode, or a GNSS mode. Each path
     * checks connection and record state before the name, code and note go to SurveyRecorder or
     * RecordSession.
     */
    public void recordPoint(PointRecordMode pointRecordMode2) {
        //500ms内 重复点击无效
        if ((System.currentTimeMillis() - lastActionTime) < 500)
            return;

        // The time is stored before any other check, so a tap that fails a later check still
        // blocks the next tap for 500 ms. Example: taps at 1000 and 1300 ms, and the second is
        // ignored. A tap at 1600 ms passes and moves the mark to 1600.
        lastActionTime = System.currentTimeMillis();

        // Road stakeout in transect mode needs a cross-section list. Without one, the user is
        // asked to pick an item and no record starts.
        if (WorkModeManager.getInstance().getWorkMode() == WorkMode2.WORK_MODE_STAKEOUT_ROAD && RoadStakeState.getInstance().getStakeMode() == RoadStakeType.ROAD_STAKE_TYPE_TRANSECT && null == RoadStakeState.getInstance().getCrossList()) {
            AppUtils.showMessage(AppUtils.getStringRes(R.string.string_prompt_select_item), true);
            return;
        }

        // Geometry work modes need a current GIS layer. Without one, a toast shows and the
        // dictionary library screen opens through handleMenuAction instead of recording.
        if (WorkModeManager.getInstance().getWorkMode().isGeometryType() && null == EntityLayer.getInstance().getCurrentLayer()) {
            AppUtils.showToast(AppUtils.getStringRes(R.string.title_gis_dic_template_error));
            handleMenuAction(FunctionType.FUNCTION_TYPE_GIS_DIC_LIBRARY.getOrdinal());
            return;
        }

        // This path is taken only in smooth mode, with showOutline set and the intersect layout
        // present and visible. Every other combination goes to the name, TPS and GNSS handling in
        // the else branch.
        if (pointRecordMode2 == PointRecordMode.POINT_RECORD_MODE_SMOOTH && ImageMarkUtil.showOutline
                && AppUtils.currentActivity.findViewById(R.id.laserIntersectCalculateLayout) != null
                && AppUtils.currentActivity.findViewById(R.id.laserIntersectCalculateLayout).getVisibility() == View.VISIBLE) {
            if (!checkDeviceConnected())
                return;

            if (RecordSession.getInstance().getRecordState() != RecordState.RECORD_STATE_NULL) {
                return;
            }
            // A status word of 0 while tilt survey is on is treated as the inertial unit not
            // being ready.
            if ((LocationManager2.getInstance().getTiltState() == 0) && DeviceConnectionManager.getInstance().isNmeaParsing()) {
                AppUtils.showMessage(AppUtils.getStringRes(R.string.string_ins_status_not_Ready), true);
                return;
            }
            // 提示 初始化惯导
            if ((LocationManager2.getInstance().getTiltState()
                    & 0x8000) <= 0 && (LocationManager2.getInstance().getTiltState()
                    & 0x0405) > 0) {
                // Reached when bit 0x8000 is clear and at least one bit of 0x0405 is set. Example:
                // 0x0004 opens the initialize screen. 0x8004 passes on, because 0x8000 is set.
                // 0x0010 passes too, since it shares no bit with 0x0405.
                openInitializeActivity();
                return;
            }
            // The mode is set on RecordSession statically. This path then calls
            // startRecordAfterChecks directly, so the stake distance and base length prompts of
            // checkStakeoutLimit are not shown for it.
            RecordSession.setMode(pointRecordMode2);
            startRecordAfterChecks();
        } else {
            // The name field and the record row are looked up on the current activity. A record
            // row that is GONE is treated as absent, so the name is validated only while that row
            // shows.
            TextView item = (TextView)AppUtils.currentActivity.findViewById(R.id.editText_Name);
            View view_Record = (View)AppUtils.currentActivity.findViewById(R.id.linearLayout_Record);
            if (null != view_Record && view_Record.getVisibility() == View.GONE) {
                view_Record = null;
            }

            String pointNameText = "";
            if (null != item) {
                pointNameText = item.getText().toString();

                //验证点名有效性
                if (null != view_Record) {
                    // An empty name, or one containing a line break, stops the record with a
                    // toast; the name field itself is not changed.
                    if (pointNameText == null || pointNameText.isEmpty()) {
                        AppUtils.showToast(AppUtils.getStringRes(R.string.string_prompt_input_name_null));
                        return;
                    }

                    if (TextFormat.containsLineBreak(pointNameText)) {
                        AppUtils.showToast(AppUtils.getStringRes(R.string.string_prompt_name_error));
                        return;
                    }
                }
            }


            // TPS modes need the instrument link and a valid TpsCommand. A missing link shows the
            // toast, while an invalid TpsCommand returns silently.
            if (pointRecordMode2.isTps()) {
                if (!checkTpsConnected())
                    return;

                if (!TpsCommand.getInstance().isValid()) {
                    return;
                }

                // setRecordMode runs before the in-progress test, so the recorder's mode changes
                // even when the tap is then ignored because a record is running.
                SurveyRecorder.setRecordMode(pointRecordMode2);

                if (SurveyRecorder.getInstance().getRecordState() != RecordState.RECORD_STATE_NULL) {
                    return;
                }
                // Continuous TPS survey opens its settings screen with request code 225 and
                // returns. The name, code and note handling below is not reached on this path.
                if (pointRecordMode2 == PointRecordMode.POINT_RECORD_MODE_TPS_CONTINUUM) {
                    Intent intent = new Intent(AppUtils.currentActivity, ConnectionPointSurveySettingActivity.class);
                    intent.putExtra("PointRecordMode", pointRecordMode2.getValue());
                    AppUtils.startActivityForResult(intent, 225);
                    return;
                }


                // With a code field present, the point name goes to SurveyRecorder, and the code's
                // connect type decides between note and recent code. For a line-type code with a
                // visible note row, the note becomes the remark and the code is not added to
                // recent codes. In every other case the code is added to recent codes and the
                // remark stays empty.
                CustomEditTextCodeSpinner spinnerCode = (CustomEditTextCodeSpinner) AppUtils.currentActivity.findViewById(R.id.editText_Code);
                String noteValueString = "";
                if (null != spinnerCode) {
                    SurveyRecorder.getInstance().setPointName(pointNameText);

                    String tmpText = spinnerCode.getText();
                    if (!tmpText.isEmpty()) {
                        ConnectType2 connectType2 = ConnectType2.TYPE_CONNECT_NULL;
                        CodeLibrary library = CodeLibraryManager.getInstance().getCurrentLibrary();
                        if (null != library) {
                            CadEntity codeItem = library.findByCode(tmpText);
                            if (null != codeItem) {
                                connectType2 = codeItem.connectType;
                            }
                        }

                        if (connectType2 == ConnectType2.TYPE_CONNECT_NULL) {
                            connectType2 = PointSurveyConfig.getInstance().getPointAutoLineType();
                        }

                        if (connectType2 != ConnectType2.TYPE_CONNECT_NULL) {
                            View view_Note = (View) AppUtils.currentActivity.findViewById(R.id.linearLayout_Note);
                            if (null == view_Note || view_Note.getVisibility() == View.GONE) {
                                CodeLibraryManager.getInstance().addRecentCode(tmpText);
                            } else {
                                //属性识别码输入框
                                TextView noteText = (TextView) AppUtils.currentActivity.findViewById(R.id.textView_Note);
                                noteValueString = noteText.getText().toString();
                            }
                        } else {
                            CodeLibraryManager.getInstance().addRecentCode(tmpText);
                        }
                    }

                    // The code text goes to applyStationName with true, and the remark is the note
                    // read above, or an empty string when none was read.
                    SurveyRecorder.getInstance().applyStationName(tmpText, true);
                    SurveyRecorder.getInstance().setRemark(noteValueString);
                } else {
                    // Without a code field, the name and name text come from the survey work mode
                    // defaults instead of the screen.
                    SurveyRecorder.getInstance().setPointName(WorkModeManager.getInstance().getDefaultNameForMode(WorkMode2.WORK_MODE_SURVEY));
                    SurveyRecorder.getInstance().applyStationName(WorkModeManager.getInstance().getNameTextForMode(WorkMode2.WORK_MODE_SURVEY), true);
                    SurveyRecorder.getInstance().setRemark("");
                }

                // For each TPS record, the code is cleared and the surveyed and pending flags
                // reset before recording resumes.
                SurveyRecorder.getInstance().setCode("");
                SurveyRecorder.getInstance().setSurveyed(false);
                SurveyRecorder.getInstance().setPending(false);

                // Saving follows the save-survey-point switch, but when the controller already
                // runs a continuous mode, data is always saved.
                boolean autoDataSave = PointSurveyConfig.getInstance().isEnableSaveSurveyPoint();
                if (TpsSurveyController.getInstance().getMode().isContinuous()) {
                    autoDataSave = true;
                }

                SurveyRecorder.getInstance().resumeRecording(autoDataSave);

                // A non-continuous controller is put into the stored survey mode. A stored
                // continuous mode is replaced by MODE_SURVEY_DISTANCE_PRECISION before entering.
                if (!TpsSurveyController.getInstance().getMode().isContinuous()) {
                    SurveyMode surveyMode = SoftwareSettings.getInstance().getSurveyMode();
                    if (surveyMode.isContinuous()) {
                        surveyMode = SurveyMode.MODE_SURVEY_DISTANCE_PRECISION;
                    }
                    // 运行模式
                    TpsSurveyController.getInstance().enterMode(surveyMode);
                }
            } else {
                // GNSS modes: a missing receiver link shows the toast and stops here.
                if (!checkDeviceConnected())
                    return;

                //验证 RTCM坐标系
                //移动站 RTCM 坐标系统
                if (ProjectManager.getInstance().getCoordSystemType() == CoordSystemType.SYSTEM_TYPE_RTCM) {
                    // With the RTCM coordinate system, invalid RTCM parameters open the project
                    // details screen in coordinate-system edit mode instead of recording.
                    if (!CoordSystemSetting.getInstance().getRtcmParameter().isVaild()) {
                        Intent intent = new Intent(AppUtils.currentActivity, ProjectDetailsActivity.class);
                        intent.putExtra("CoordinateSystemEdit", true);
                        AppUtils.startActivity(intent);
                        return;
                    }
                }

                // The same gates as the outline path: a record in progress returns silently, and a
                // tilt state of 0 while NMEA parsing runs stops with the not-ready message. The
                // 0x8000/0x0405 test opens the initialize screen.
                if (RecordSession.getInstance().getRecordState() != RecordState.RECORD_STATE_NULL) {
                    return;
                }
                if ((LocationManager2.getInstance().getTiltState() == 0) && DeviceConnectionManager.getInstance().isNmeaParsing()) {
                    AppUtils.showMessage(AppUtils.getStringRes(R.string.string_ins_status_not_Ready), true);
                    return;
                }
                // 提示 初始化惯导
                if ((LocationManager2.getInstance().getTiltState()
                        & 0x8000) <= 0 && (LocationManager2.getInstance().getTiltState()
                        & 0x0405) > 0) {
                    openInitializeActivity();
                    return;
                }
                RecordSession.setMode(pointRecordMode2);

                //杆高输入框
                View layoutMeasureHeight2 = AppUtils.currentActivity.findViewById(R.id.linearLayout_MeasureHeight);
                // When the pole height row is visible, the typed value is read as a number in the
                // project length unit. It is stored in AntennaConfig after convertToMeters. A
                // hidden or missing row leaves the stored height untouched.
                if (null != layoutMeasureHeight2 && layoutMeasureHeight2.getVisibility() == View.VISIBLE) {
                    UnitType unitType = ProjectManager.getInstance().getLengthUnit();
                    TextView pfItem = (TextView) AppUtils.currentActivity.findViewById(R.id.editText_MeasureHeight);
                    double measureHeight = GeoMath.parseDouble(pfItem.getText().toString().trim());
                    AntennaConfig.getInstance().setHeight(unitType.convertToMeters(measureHeight));
                }


                String noteValueString = "";
                boolean nearestPointFlag = false;
                // With nearest-point detection on, the found point's handle becomes the record id
                // and the pending flag is later set true. No point found leaves both as they were
                // before this call.
                if (PointSurveyConfig.getInstance().isDetectNearestPoint()) {
                    PointEntity nearPoint = StakeoutManager.getInstance().findLastSurveyPoint();
                    if (null != nearPoint) {
                        RecordSession.getInstance().setRecordId(nearPoint.getHandle());
                        nearestPointFlag = true;
                    }
                }
                // Name, code and note go to RecordSession by the same rules as the TPS path: the
                // note is taken only for a line-type code with a visible note row, and otherwise
                // the code is added to recent codes.
                CustomEditTextCodeSpinner spinnerCode = (CustomEditTextCodeSpinner) AppUtils.currentActivity.findViewById(R.id.editText_Code);
                if (null != spinnerCode) {
                    RecordSession.getInstance().setPointName(pointNameText);

                    String tmpText = spinnerCode.getText();

                    if (!tmpText.isEmpty()) {
                        ConnectType2 connectType2 = ConnectType2.TYPE_CONNECT_NULL;
                        CodeLibrary library = CodeLibraryManager.getInstance().getCurrentLibrary();
                        if (null != library) {
                            CadEntity codeItem = library.findByCode(tmpText);
                            if (null != codeItem) {
                                connectType2 = codeItem.connectType;
                            }
                        }

                        if (connectType2 == ConnectType2.TYPE_CONNECT_NULL) {
                            connectType2 = PointSurveyConfig.getInstance().getPointAutoLineType();
                        }
                        if (connectType2 != ConnectType2.TYPE_CONNECT_NULL) {
                            View view_Note = (View) AppUtils.currentActivity.findViewById(R.id.linearLayout_Note);
                            if (null == view_Note || view_Note.getVisibility() == View.GONE) {
                                CodeLibraryManager.getInstance().addRecentCode(tmpText);
                            } else {
                                //属性识别码输入框
                                TextView noteText = (TextView) AppUtils.currentActivity.findViewById(R.id.textView_Note);
                                noteValueString = noteText.getText().toString();
                            }
                        } else {
                            CodeLibraryManager.getInstance().addRecentCode(tmpText);
                        }
                    }

                    RecordSession.getInstance().applyStationName(tmpText, true);
                    RecordSession.getInstance().setRemark(noteValueString);
                } else {
                    RecordSession.getInstance().setPointName(WorkModeManager.getInstance().getDefaultNameForMode(WorkMode2.WORK_MODE_SURVEY));
                    RecordSession.getInstance().applyStationName(WorkModeManager.getInstance().getNameTextForMode(WorkMode2.WORK_MODE_SURVEY), true);
                    RecordSession.getInstance().setRemark("");
                }

                RecordSession.getInstance().setCode("");
                // Pending is true only when a nearest point was found above; surveyed is always
                // reset to false.
                RecordSession.getInstance().setPending(nearestPointFlag);
                RecordSession.getInstance().setSurveyed(false);

                // The pole height and the session fields above are stored before this early return;
                // the settings' OK runs the check below (MainPointSurveyActivity, request 225).
                if (pointRecordMode2 == PointRecordMode.POINT_RECORD_MODE_CONTINUUM) {
                    Intent intent = new Intent(AppUtils.currentActivity, ConnectionPointSurveySettingActivity.class);
                    intent.putExtra("PointRecordMode", pointRecordMode2.getValue());
                    AppUtils.startActivityForResult(intent, 225);
                    return;
                }

                // The other GNSS modes go through checkStakeoutLimit, which may prompt before
                // calling startRecordAfterChecks.
                checkStakeoutLimit();
            }
        }
    }

    public void refreshDeviceMode() {
        // Each refresh method sends one EventType to the host and does nothing when no host is
        // set.
        if (null != listener) {
            listener.notifyEvent(EventType.EVENT_TYPE_REFRESH_DEVICE_MODE);
        }
    }

    public void refreshDisplay() {
        if (null != listener) {
            listener.notifyEvent(EventType.EVENT_TYPE_REFRESH_DISPLAY);
        }
    }

    public void refreshMenu() {
        if (null != listener) {
            listener.notifyEvent(EventType.EVENT_TYPE_REFRESH_MENU);
        }
    }

    public void refreshNameCode() {
        // REFRESH_NAME_CODE is also sent by stepStakeTarget after every step, so the name and code
        // fields follow the new target.
        if (null != listener) {
            listener.notifyEvent(EventType.EVENT_TYPE_REFRESH_NAME_CODE);
        }
    }

    public void setHost(Host host) {
        // Replaces the host, and later events go only to the new one. Passing null detaches the
        // helper, after which host-bound actions do nothing and the queries return their defaults.
        listener = host;
    }
    /**
     * Runs the menu function with the given code (FunctionType.getOrdinal()). Functions served by
     * a dialog or picker of this helper open it; record functions start a record in their mode;
     * view functions are passed to the host as events.
     */
    public void handleMenuAction(int nFunctionCode) {
        // The same code is used as the request code for most screens started below, so the host
        // can match each result to its menu entry. Exceptions use fixed codes (203, 1367, 1774) or
        // another entry's ordinal.
        FunctionType functionType = FunctionType.fromOrdinal(nFunctionCode);
        switch (functionType) {
            case FUNCTION_FINISH:
                if (null != listener) {
                    // Finishing is left entirely to the host; the helper keeps no state for it.
                    listener.onFinishSelected();
                }
                break;
            case FUNCTION_TYPE_GIS_DIC_LIBRARY:
                AppUtils.startActivityForResult(new Intent(AppUtils.context, DicEntityManageActivity.class), nFunctionCode);
                break;
            case FUNCTION_TYPE_GIS_ENTITY_LIBRARY:
                AppUtils.startActivityForResult(new Intent(AppUtils.context, GisEntityLibraryActivity.class), nFunctionCode);
                break;
            case FUNCTION_TYPE_ZOOM_ALL:
                if (null != listener) {
                    listener.notifyEvent(EventType.EVENT_TYPE_ZOOM_ALL);
                }
                break;
            case FUNCTION_TYPE_MX_ZOOM_ALL:
                if (null != listener) {
                    listener.notifyEvent(EventType.EVENT_TYPE_MX_ZOOM_ALL);
                }
                break;
            case FUNCTION_TYPE_CAD_DRAW_SETTING:
                // No "CadDrawLibraryIndex": the screen edits the current draw library (its select icon swaps it).
                AppUtils.startActivityForResult(new Intent(AppUtils.context, EntityCadDrawLibraryActivity.class), nFunctionCode);
                break;
            case FUNCTION_TYPE_MX_CAD_UCS:
                AppUtils.startActivityForResult(new Intent(AppUtils.context, MxCadCorrectParameterActivity.class), nFunctionCode);
                break;
            case FUNCTION_TYPE_MOVE_CENTER:
                if (null != listener) {
                    listener.notifyEvent(EventType.EVENT_TYPE_MOVE_TO_CENTER);
                }
                break;
            case FUNCTION_TYPE_ZOOM_IN:
                // The zoom entries act on the draw panel directly and do nothing without one.
                if (null != getDrawPanel()) {
                    getDrawPanel().zoomIn();
                }
                break;
            case FUNCTION_TYPE_ZOOM_OUT:
                if (null != getDrawPanel()) {
                    getDrawPanel().zoomOut();
                }
                break;
            case FUNCTION_TYPE_ZOOM_STAKE_ALL:
                if (null != getDrawPanel()) {
                    getDrawPanel().zoomToStakeTarget();
                }
                break;
            case FUNCTION_TYPE_MOVE_CENTER_CANCEL:
                // The map was moved by hand: it stops following the position.
                SoftwareSettings.getInstance().setAutoMoveCenter(0);
                refreshMenu();
                break;
            case FUNCTION_TYPE_MOVE_CENTER_AUTO:
                // A 0/1 toggle: the inverse of the current flag is written and saved, and the menu
                // redraws. The map recenters at once only when the switch has just turned on.
                SoftwareSettings.getInstance().setAutoMoveCenter(SoftwareSettings.getInstance().isAutoMoveCenter() ? 0 : 1);
                SoftwareSettings.getInstance().saveConfig();
                refreshMenu();
                if (SoftwareSettings.getInstance().isAutoMoveCenter() && null != listener) {
                    listener.notifyEvent(EventType.EVENT_TYPE_MOVE_TO_CENTER);
                }
                break;
            case FUNCTION_TYPE_ZOOM_STAKE_AUTO:
                // The auto-zoom flag is flipped and saved; only the menu is refreshed, and the map
                // is not moved here.
                StakeoutConfig.getInstance().setAutoZoom(!StakeoutConfig.getInstance().isAutoZoom());
                StakeoutConfig.getInstance().save();
                refreshMenu();
                break;
            case FUNCTION_TYPE_MOVE_LOCK:
                if (null != getDrawPanel()) {
                    // Flips hold position on the panel. The menu refresh sits inside the null
                    // check, so without a panel nothing changes and the menu is not redrawn.
                    getDrawPanel().setHoldPosition(!getDrawPanel().isHoldPosition());
                    refreshMenu();
                }
                break;
            case FUNCTION_TYPE_SELECT_DISABLE:
                toggleClickMode(ClickMode.MODE_CLICK_SCREEN_MOVE);
                break;
            case FUNCTION_TYPE_POINT_HIDE:
                // Both flags are static on DrawPanelView, so every panel shares them. They are
                // only flipped in memory here and followed by a menu refresh.
                DrawPanelView.traceEnabled = !DrawPanelView.traceEnabled;
                refreshMenu();
                break;
            case FUNCTION_TYPE_MAP_HIDE:
                DrawPanelView.debugDrawEnabled = !DrawPanelView.debugDrawEnabled;
                refreshMenu();
                break;
            case FUNCTION_TYPE_SURVEY_SETTING:
                AppUtils.startActivityForResult(new Intent(AppUtils.context, SurveySettingActivity.class), nFunctionCode);
                break;
            case FUNCTION_TYPE_GRID_LINE:
                AppUtils.startActivityForResult(new Intent(AppUtils.context, GridLineSettingActivity.class), nFunctionCode);
                break;
            case FUNCTION_TYPE_WMS_WFS_MAP:
                AppUtils.startActivityForResult(new Intent(AppUtils.context, NetworkServerConfigActivity.class), nFunctionCode);
                break;
            case FUNCTION_TYPE_DOWNLOAD_WFS:
                // The shown WFS layers request their features within the map's visible extent, off
                // the UI thread; the map is redrawn when they have arrived.
                if (null != getDrawPanel()) {
                    // The panel and its extent are taken on the calling thread before the worker
                    // starts, so the worker uses the view as it was at the tap.
                    final DrawPanelView drawPanel = getDrawPanel();
                    // [minN, minE, maxN, maxE] of the view as drawn
                    final double[] extent = drawPanel.getScreenMapConvert().getCoordBounds();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // setLayersBounds takes the east range first. Extent [100, 200, 300,
                            // 400] gives (200, 400, 100, 300), that is, min east, max east, min
                            // north, max north. postInvalidate is used because run() executes off
                            // the UI thread.
                            WfsLayerManager.getInstance().setLayersBounds(extent[1], extent[3], extent[0], extent[2]);
                            drawPanel.postInvalidate();
                        }
                    }).start();
                }
                break;
            case FUNCTION_TYPE_POINT_SEARCH:
                AppUtils.startActivityForResult(new Intent(AppUtils.context, PointSearchActivity.class), nFunctionCode);
                break;
            case FUNCTION_TYPE_POINT_ADD:
                // A point typed in: the add screen answers under 203, as for a point picked on the map.
                PointLibraryPointAddActivity.pendingPoint = null;
                // The static pendingPoint is cleared before the add screen opens, so it holds
                // nothing left over from an earlier call.
                AppUtils.startActivityForResult(new Intent(AppUtils.context, PointLibraryPointAddActivity.class), 203);
                break;
            case FUNCTION_TYPE_POINT_LAYER:
                AppUtils.startActivityForResult(new Intent(AppUtils.context, LayerSettingActivity.class), nFunctionCode);
                break;
            case FUNCTION_TYPE_BG_LAYER: {
                Intent intent = new Intent(AppUtils.context, LayerSettingActivity.class);
                intent.putExtra("BgLayer", true);
                // The background layer page opens without a request code, so no result comes back
                // to the host for it.
                AppUtils.startActivity(intent);
                break;
            }
            case FUNCTION_TYPE_POINT_LIBRARY_SELECT: {
                // The picked point comes back as result 998 with its "ObjectID".
                Intent intent = new Intent(AppUtils.context, PointLibraryActivityV2.class);
                intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT.getValue());
                AppUtils.startActivityForResult(intent, nFunctionCode);
                break;
            }
            case FUNCTION_TYPE_CODE_LIBRARY:
                // Both code library entries open the same picker through startCodeSelect.
                startCodeSelect();
                break;
            case FUNCTION_TYPE_TPS_ANTENNA_SETTING:
                // With no target extras the screen edits the instrument's target height; 1774 is the
                // hosts' antenna setting return.
                AppUtils.startActivityForResult(new Intent(AppUtils.context, TpsSurveyHeightSettingActivity.class), 1774);
                break;
            case FUNCTION_TYPE_SHARE_CODE:
                AppUtils.startActivity(new Intent(AppUtils.context, InputShareCodeActivity.class));
                break;
            case FUNCTION_TYPE_QR_SCAN:
                QrShareHandler.getInstance().startScan();
                break;
            case FUNCTION_TYPE_DOWNLOAD_CODE:
                AppUtils.startActivityForResult(new Intent(AppUtils.context, InputDownloadCodeActivity.class), nFunctionCode);
                break;
            case FUNCTION_TYPE_MAP_BACKGROUND:
                // From this menu the background picker is always opened for the plain map, with
                // isModeMxCad false.
                selectBackgroundColor(false);
                break;
            case FUNCTION_TYPE_DEVICE_STATIC_RECORD:
                // The receivers DeviceMenu has no static record screen for; the ZX one has its own.
                AppUtils.startActivity(new Intent(AppUtils.context, DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_ZX
                        ? RecordStaticDataActivity_ZX.class : RecordStaticDataActivity.class));
                break;
            case FUNCTION_TYPE_NETWORK_MAP_DISPLAY:
                selectNetworkMap();
                break;
            case FUNCTION_TYPE_POINT_STYLE:
                selectPointStyle();
                break;
            case FUNCTION_TYPE_CAD_POINT_STYLE:
                // Called with false, so the MxCad PDMODE update inside is not reached from this
                // entry.
                selectCadPointStyle(false);
                break;
            // The draw and tools panels open (or close) in the host.
            case FUNCTION_TYPE_CAD_DRAW:
            case FUNCTION_TYPE_CAD_TOOLS:
                if (null != listener) {
                    // Both entries hand the function type itself to the host, which decides what
                    // to show.
                    listener.setFunctionType(functionType);
                }
                break;
            case FUNCTION_TYPE_CAD_TOOL_2CIRCLE_INTERSECT_POINT:
                if (null != listener) {
                    // Each CAD tool entry passes a fixed EntityType to the host's
                    // onDrawEntityType; the helper keeps no state for the tool.
                    listener.onDrawEntityType(EntityType.ENTITY_TYPE_TOOLS_2CIRCLE_INTERSECT_POINT);
                }
                break;
            case FUNCTION_TYPE_CAD_TOOL_4POINT_INTERSECT_POINT:
                if (null != listener) {
                    listener.onDrawEntityType(EntityType.ENTITY_TYPE_TOOLS_4_POINTS_INTERSECT_POINT);
                }
                break;
            case FUNCTION_TYPE_CAD_TOOL_OBJECT_INTERSECT_POINT:
                if (null != listener) {
                    listener.onDrawEntityType(EntityType.ENTITY_TYPE_TOOLS_OBJECT_INTERSECT_POINT);
                }
                break;
            case FUNCTION_TYPE_CAD_TOOL_LINE_OFFSET_POINT:
                if (null != listener) {
                    listener.onDrawEntityType(EntityType.ENTITY_TYPE_TOOLS_DIST_OFFSET_POINT);
                }
                break;
            case FUNCTION_TYPE_CAD_TOOL_ENTITY_OFFSET:
                if (null != listener) {
                    listener.onDrawEntityType(EntityType.ENTITY_TYPE_TOOLS_ENTITY_OFFSET);
                }
                break;
            case FUNCTION_TYPE_CAD_TOOL_LINE_DIVIDE_POINT:
                if (null != listener) {
                    listener.onDrawEntityType(EntityType.ENTITY_TYPE_TOOLS_LINE_DIVIDE_POINT);
                }
                break;
            case FUNCTION_TYPE_CAD_TOOL_DISTANCE_POINT:
                if (null != listener) {
                    listener.onDrawEntityType(EntityType.ENTITY_TYPE_TOOLS_DISTANCE_POINT);
                }
                break;
            case FUNCTION_TYPE_CAD_TOOL_LINE_EXTEND:
                if (null != listener) {
                    listener.onDrawEntityType(EntityType.ENTITY_TYPE_TOOLS_LINE_EXTEND);
                }
                break;
            case FUNCTION_TYPE_CAD_TOOL_RECT_OFFSET_POINT:
                if (null != listener) {
                    listener.onDrawEntityType(EntityType.ENTITY_TYPE_TOOLS_RECT_OFFSET_POINT);
                }
                break;
            case FUNCTION_TYPE_CAD_TOOL_AREA_DIVISION_POINT:
                if (null != listener) {
                    listener.onDrawEntityType(EntityType.ENTITY_TYPE_TOOLS_AREA_DIVISION_POINT);
                }
                break;
            case FUNCTION_TYPE_CAD_TOOL_AREA_EQUAL_DIVISION:
                if (null != listener) {
                    listener.onDrawEntityType(EntityType.ENTITY_TYPE_TOOLS_AREA_EQUAL_DIVISION);
                }
                break;
            case FUNCTION_TYPE_CAD_TOOL_MEASURE_OBJECT_DISTANCE:
                if (null != listener) {
                    listener.onDrawEntityType(EntityType.ENTITY_TYPE_TOOLS_MEASURE_OBJECT_DISTANCE);
                }
                break;
            // The quick-button tools show as on while their tool runs (isActive); a second tap ends it.
            case FUNCTION_TYPE_CAD_TOOL_LINE_INVERT:
                if (null != listener) {
                    listener.onDrawEntityType(functionType.isActive() ? EntityType.ENTITY_TYPE_NULL : EntityType.ENTITY_TYPE_TOOLS_LINE_INVERT);
                }
                break;
            case FUNCTION_TYPE_CAD_TOOL_SUB_RECT:
                if (null != listener) {
                    listener.onDrawEntityType(functionType.isActive() ? EntityType.ENTITY_TYPE_NULL : EntityType.ENTITY_TYPE_TOOLS_SUB_RECT);
                }
                break;
            case FUNCTION_TYPE_CAD_DRAW_RECT_OFFSET:
                if (null != listener) {
                    listener.onDrawEntityType(functionType.isActive() ? EntityType.ENTITY_TYPE_NULL : EntityType.ENTITY_TYPE_RECT_DRAW);
                }
                break;
            case FUNCTION_TYPE_CAD_DRAW_SQUARE_OFFSET:
                if (null != listener) {
                    listener.onDrawEntityType(functionType.isActive() ? EntityType.ENTITY_TYPE_NULL : EntityType.ENTITY_TYPE_SQUARE_DRAW);
                }
                break;
            case FUNCTION_TYPE_CAD_MULTI_SELECT:
                if (null != listener) {
                    // Multi-select passes the multi-delete entity type to the host, with no
                    // active-state toggle.
                    listener.onDrawEntityType(EntityType.ENTITY_TYPE_MULTI_DELETE);
                }
                break;
            case FUNCTION_TYPE_CAD_POINT_SURVEY:
                // Flips and saves the CAD survey switch, then redraws the menu.
                CadConfig.getInstance().setEnableSurvey(!CadConfig.getInstance().isEnableSurvey());
                CadConfig.getInstance().saveConfig();
                refreshMenu();
                break;
            case FUNCTION_TYPE_CAD_LAYER: {
                // The layer screen's second page holds the CAD layers; on the MxCad panel it lists the drawing's layers too.
                Intent intent = new Intent(AppUtils.context, LayerSettingActivity.class);
                // MxCadLayer is true only when the host's panel is an MxCadDrawPanelView; a null
                // panel gives false.
                intent.putExtra("MxCadLayer", getDrawPanel() instanceof MxCadDrawPanelView);
                intent.putExtra("CurrentItem", 1);
                AppUtils.startActivityForResult(intent, nFunctionCode);
                break;
            }
            case FUNCTION_TYPE_CAD_3D_VIEW: {
                Intent intent = new Intent(AppUtils.context, CadView3DActivity.class);
                // Passes the current work mode value as SurveyWorkMode, and no result is expected.
                intent.putExtra("SurveyWorkMode", WorkModeManager.getInstance().getWorkMode().getValue());
                AppUtils.startActivity(intent);
                break;
            }
            case FUNCTION_TYPE_SCREEN_AREA_MEASURE:
                // The screen tools all go through toggleClickMode, so a second tap on the same
                // entry switches its mode off.
                toggleClickMode(ClickMode.MODE_CLICK_TOOLS_AREA_MEASURE);
                break;
            case FUNCTION_TYPE_SCREEN_ANGLE_MEASURE:
                toggleClickMode(ClickMode.MODE_CLICK_TOOLS_ANGLE_MEASURE);
                break;
            case FUNCTION_TYPE_SCREEN_DISTANCE_MEASURE:
                toggleClickMode(ClickMode.MODE_CLICK_TOOLS_DISTANCE_MEASURE);
                break;
            case FUNCTION_TYPE_SCREEN_MULTI_POINT_DISTANCE:
                toggleClickMode(ClickMode.MODE_CLICK_TOOLS_MULTI_POINT_DISTANCE);
                break;
            case FUNCTION_TYPE_SCREEN_SURVEY:
                toggleClickMode(ClickMode.MODE_CLICK_SCREEN_POINT);
                break;
            case FUNCTION_TYPE_SCREEN_CAD_TEXT:
                toggleClickMode(ClickMode.MODE_CLICK_SCREEN_CAD_TEXT);
                break;
            case FUNCTION_TYPE_SCREEN_NAVIGATION_POINT:
                toggleClickMode(ClickMode.MODE_CLICK_SCREEN_NAVIGATION_POINT);
                break;
            case FUNCTION_TYPE_GIS_ENTITY_SELECT:
                toggleClickMode(ClickMode.MODE_CLICK_GIS_SELECT_ENTITY);
                break;
            case FUNCTION_TYPE_MX_CAD_CATCH:
                if (null != getDrawPanel()) {
                    // Flips the panel's screen-catch flag; no menu refresh follows.
                    getDrawPanel().setScreenCatchCadPoint(!getDrawPanel().isScreenCatchCadPoint());
                }
                break;
            case FUNCTION_TYPE_MX_CAD_WCS_UCS:
                selectCoordinateType();
                break;
            case FUNCTION_TYPE_RAIL_ROAD_STAKE_MODE:
                selectRailwayStakeMode();
                break;
            case FUNCTION_TYPE_TPS_REFLECTOR:
                selectReflectorType();
                break;
            case FUNCTION_TYPE_TPS_SET_ANGLE:
                showTpsAzimuthDialog();
                break;
            case FUNCTION_TYPE_TPS_MEASURE_MODE:
                showMeasureModeDialog();
                break;
            case FUNCTION_TYPE_ANTENNA_SETTING:
                showAntennaHeightDialog();
                break;
            case FUNCTION_TYPE_OFFSET_POINT_STAKEOUT:
                showOffsetPointDialog();
                break;
            case FUNCTION_TYPE_STAKE_POINT:
                // Stake point reuses the point library entry by calling this method again with
                // FUNCTION_TYPE_POINT_LIBRARY's code, so both entries open the same screen.
                handleMenuAction(FunctionType.FUNCTION_TYPE_POINT_LIBRARY.getOrdinal());
                break;
            case FUNCTION_TYPE_STAKE_POINT_PRE:
            case FUNCTION_TYPE_STAKE_POINT_NEXT:
            case FUNCTION_TYPE_STAKE_LINE_PRE:
            case FUNCTION_TYPE_STAKE_LINE_NEXT:
            case FUNCTION_TYPE_STAKE_ROAD_TRANSECT_PRE:
            case FUNCTION_TYPE_STAKE_ROAD_TRANSECT_NEXT:
            case FUNCTION_TYPE_STAKE_ROAD_BRIDGE_PRE:
            case FUNCTION_TYPE_STAKE_ROAD_BRIDGE_NEXT:
            case FUNCTION_TYPE_STAKE_ROAD_CONICAL_SLOPE_PRE:
            case FUNCTION_TYPE_STAKE_ROAD_CONICAL_SLOPE_NEXT:
            case FUNCTION_TYPE_RAIL_ROAD_POINT_PRE:
            case FUNCTION_TYPE_RAIL_ROAD_POINT_NEXT:
            case FUNCTION_TYPE_RAIL_ROAD_TRANSECT_PRE:
            case FUNCTION_TYPE_RAIL_ROAD_TRANSECT_NEXT:
            case FUNCTION_TYPE_RAIL_ASSIST_ROAD_PRE:
            case FUNCTION_TYPE_RAIL_ASSIST_ROAD_NEXT:
            case FUNCTION_TYPE_RAIL_SKEW_BRIDGE_PRE:
            case FUNCTION_TYPE_RAIL_SKEW_BRIDGE_NEXT:
            case FUNCTION_TYPE_RAIL_SKEW_OBJECT_PRE:
            case FUNCTION_TYPE_RAIL_SKEW_OBJECT_NEXT:
            case FUNCTION_TYPE_STAKE_TOWER_PRE:
            case FUNCTION_TYPE_STAKE_TOWER_NEXT:
            case FUNCTION_TYPE_STAKE_TOWER_LINE_PRE:
            case FUNCTION_TYPE_STAKE_TOWER_LINE_NEXT:
            case FUNCTION_TYPE_STAKE_ANGLE_BISECTOR_PRE:
            case FUNCTION_TYPE_STAKE_ANGLE_BISECTOR_NEXT:
                // All previous and next entries go to stepStakeTarget, which reads the direction
                // from the _NEXT suffix and chooses the target list from the work mode.
                stepStakeTarget(functionType);
                break;
            case FUNCTION_TYPE_STAKE_POINT_LEAST:
            case FUNCTION_TYPE_STAKE_LINE_LEAST:
                // The auto-select switch: on, the nearest stake point is taken at once.
                StakeoutConfig.getInstance().setStakeoutEnabled(!StakeoutConfig.getInstance().isStakeoutEnabled());
                StakeoutConfig.getInstance().save();
                // findNearestAndSelect runs only when the switch ends up on and point stakeout is
                // active; in other modes the flag is just saved.
                if (StakeoutConfig.getInstance().isStakeoutEnabled() && WorkModeManager.getInstance().getWorkMode() == WorkMode2.WORK_MODE_STAKEOUT_POINT) {
                    StakeoutManager.getInstance().findNearestAndSelect();
                }
                refreshMenu();
                refreshDisplay();
                break;
            case FUNCTION_TYPE_STAKE_ROAD_TRANSECT_LEAST:
                // Flips and saves the road transect switch; only the menu is refreshed.
                RoadStakeoutConfig.getInstance().setStakeoutAllowed(!RoadStakeoutConfig.getInstance().isStakeoutAllowed());
                RoadStakeoutConfig.getInstance().save();
                refreshMenu();
                break;
            case FUNCTION_TYPE_STAKE_ROAD_CROSS_SECTION_MAP:
            case FUNCTION_TYPE_STAKE_OBJECT_CROSS_SECTION_MAP:
                if (functionType == FunctionType.FUNCTION_TYPE_STAKE_ROAD_CROSS_SECTION_MAP) {
                    // The road entry sets full draw to the inverse of section mode, and the object
                    // entry flips the manager's cross-section flag. Both then refresh the menu and
                    // the display.
                    RoadStakeState.getInstance().setFullDraw(!RoadStakeState.getInstance().isSectionMode());
                } else {
                    RoadStakeoutManager.getInstance().setCrossSectionEnabled(!RoadStakeoutManager.getInstance().isCrossSectionEnabled());
                }
                refreshMenu();
                refreshDisplay();
                break;
            case FUNCTION_TYPE_STAKE_ADD_PEG:
                WorkModeManager.getInstance().startAddPeg();
                break;
            case FUNCTION_TYPE_STAKE_TARGET_HEIGHT:
            case FUNCTION_TYPE_STAKE_CUSTOM_CROSS_SECTION_LIBRARY: {
                // Both screens receive the current work mode as SurveyWorkMode and answer under
                // the menu code.
                Class<?> screen = functionType == FunctionType.FUNCTION_TYPE_STAKE_TARGET_HEIGHT ? StakeTargetHeightSettingActivity.class : CustomSectionManageActivity.class;
                Intent intent = new Intent(AppUtils.context, screen);
                intent.putExtra("SurveyWorkMode", WorkModeManager.getInstance().getWorkMode().getValue());
                AppUtils.startActivityForResult(intent, nFunctionCode);
                break;
            }
            case FUNCTION_TYPE_STAKE_TARGET_INFO:
                // The line being staked opens in its editor; the host stores the edited line.
                if (WorkModeManager.getInstance().getWorkMode() == WorkMode2.WORK_MODE_STAKEOUT_LINE && LineStakeout.getInstance().getSelectedIndex() >= 0) {
                    Intent intent = new Intent(AppUtils.context, EditLineItemActivity.class);
                    intent.putExtra("EditMode", true);
                    intent.putExtra("Position", LineStakeout.getInstance().getSelectedIndex());
                    intent.putExtra("PolylineItem", LineStakeout.getInstance().get(LineStakeout.getInstance().getSelectedIndex()).toString());
                    AppUtils.startActivityForResult(intent, nFunctionCode);
                }
                break;
            case FUNCTION_TYPE_ROAD_LIBRARY:
            case FUNCTION_TYPE_STAKE_ROAD_CHECK:
            case FUNCTION_TYPE_STAKE_ROAD_MAP: {
                // Opened on the road being staked; result 100 (road library) refreshes the host as
                // after the survey settings.
                Intent intent = new Intent(AppUtils.context, functionType == FunctionType.FUNCTION_TYPE_ROAD_LIBRARY ? RoadLibraryActivity.class
                        : functionType == FunctionType.FUNCTION_TYPE_STAKE_ROAD_CHECK ? RoadCheckCalculateActivity.class : RoadDesignMapActivity.class);
                // All three open with FUNCTION_TYPE_SURVEY_SETTING's ordinal as the request code
                // instead of their own. RoadStakeMode carries the current road stake mode value.
                intent.putExtra("ReturnToSurveyMain", true);
                intent.putExtra("RoadStakeMode", RoadStakeState.getInstance().getStakeMode().getValue());
                AppUtils.startActivityForResult(intent, FunctionType.FUNCTION_TYPE_SURVEY_SETTING.getOrdinal());
                break;
            }
            case FUNCTION_TYPE_ELECTRIC_TOWER_LIBRARY:
            case FUNCTION_TYPE_ELECTRIC_ANGLE_BISECTOR: {
                // Result 100 switches the electric survey to tower or angle bisector stakeout.
                Intent intent = new Intent(AppUtils.context, functionType == FunctionType.FUNCTION_TYPE_ELECTRIC_TOWER_LIBRARY ? ElectricTowerStakeActivity.class : ElectricAngleBisectorStakeActivity.class);
                intent.putExtra("ReturnToSurveyMain", true);
                AppUtils.startActivityForResult(intent, nFunctionCode);
                break;
            }
            case FUNCTION_TYPE_ELECTRIC_LINE_LIBRARY:
                AppUtils.startActivity(new Intent(AppUtils.context, ElectricLineLibraryActivity.class));
                break;
            case FUNCTION_TYPE_RAIL_ROAD_POINT_ADD_PEG:
                AppUtils.startActivity(new Intent(AppUtils.context, RailwayStakeObjectNodeListActivity.class));
                break;
            case FUNCTION_TYPE_RAIL_ROAD_TRANSECT_ADD_PEG:
                AppUtils.startActivity(new Intent(AppUtils.context, RailwayStakeoutTransectSettingActivity.class));
                break;
            case FUNCTION_TYPE_RAIL_SKEW_OBJECT_ADD_PEG:
                AppUtils.startActivity(new Intent(AppUtils.context, RailwaySkewObjectLibraryManageActivity.class));
                break;
            case FUNCTION_TYPE_RAIL_ASSIST_ROAD_ADD_PEG:
                // The assist road entry asks for an offset in a dialog instead of opening a list
                // screen.
                showRailwayOffsetDialog();
                break;
            case FUNCTION_TYPE_RAIL_ROAD_TRANSECT_LIST:
                AppUtils.startActivity(new Intent(AppUtils.context, RailwayTransectListManageActivity.class));
                break;
            case FUNCTION_TYPE_POINT_UNDO:
                showDeleteLastPointDialog();
                break;
            case FUNCTION_TYPE_CODE_LIBRARY_SELECT:
                startCodeSelect();
                break;
            case FUNCTION_TYPE_POINT_LIBRARY: {
                // As the TPS camera screens open it: pick the stake point, result 100 returns to point stakeout.
                Intent intent = new Intent(AppUtils.context, PointLibraryActivityV2.class);
                intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_POINT_STAKEOUT.getValue());
                intent.putExtra("ReturnToSurveyMain", true);
                AppUtils.startActivityForResult(intent, nFunctionCode);
                break;
            }
            case FUNCTION_TYPE_TEXT_POINT_SURVEY:
                // The host answers this request code by reloading the point name and code.
                AppUtils.startActivityForResult(new Intent(AppUtils.context, TextPointSurveyActivity.class), nFunctionCode);
                break;
            case FUNCTION_TYPE_OFFSET_POINT_SURVEY:
                showOffsetPointDialog();
                break;
            case FUNCTION_TYPE_PAUSE_LINE:
                PointSurveyConfig.getInstance().setPauseCodeLine(!PointSurveyConfig.getInstance().isPauseCodeLine());
                // The point survey switches each flip one PointSurveyConfig flag, then save and
                // refresh the menu through savePointSurveyConfig.
                savePointSurveyConfig();
                break;
            case FUNCTION_TYPE_MARK_SURVEY:
                PointSurveyConfig.getInstance().setEnableImageMark(!PointSurveyConfig.getInstance().isEnableImageMark());
                savePointSurveyConfig();
                break;
            case FUNCTION_TYPE_CODE_QUICK:
                PointSurveyConfig.getInstance().setEnableQuickCode(!PointSurveyConfig.getInstance().isEnableQuickCode());
                savePointSurveyConfig();
                break;
            case FUNCTION_TYPE_TEXT_CODE_QUICK:
                PointSurveyConfig.getInstance().setEnableTextQuickCode(!PointSurveyConfig.getInstance().isEnableTextQuickCode());
                savePointSurveyConfig();
                break;
            case FUNCTION_TYPE_SURVEY_CONFIRM:
                // The new value is the inverse of isSurveyEnterConfirm, written through
                // setSurveyRoadOrCodeConfirm.
                PointSurveyConfig.getInstance().setSurveyRoadOrCodeConfirm(!PointSurveyConfig.getInstance().isSurveyEnterConfirm());
                savePointSurveyConfig();
                break;
            case FUNCTION_TYPE_PPK_SURVEY:
                PointSurveyConfig.getInstance().setEnablePpk(!PointSurveyConfig.getInstance().isPpkEnabled());
                savePointSurveyConfig();
                break;
            case FUNCTION_TYPE_AVERAGE_TO_LAST_POINT:
                // Flipped on the instance and the menu refreshed; saveConfig is not called for
                // this switch. showOffsetPointDialog also sets this flag to false.
                PointSurveyConfig.getInstance().setSurveyRecordEnabled(!PointSurveyConfig.getInstance().isSurveyRecordEnabled());
                refreshMenu();
                break;
            case FUNCTION_TYPE_ELECTRON_BUBBLE: {
                // Steps to the receiver's next sensor mode; the hosts redraw the button from it at once.
                ArrayList<MeasureMode2> sensorModes = DeviceCommandBase.getInstance().getSensorModes();
                // Takes the next mode in the receiver's list, wrapping at the end. With modes [A,
                // B, C] and current B (index 1), the next is C. From C (index 2), (2 + 1) % 3 = 0
                // gives A. A current mode missing from the list gives indexOf -1, so the first
                // mode is chosen.
                applySensorMode(sensorModes.get((sensorModes.indexOf(SoftwareSettings.getInstance().getValidCoordinateSensorMode()) + 1) % sensorModes.size()));
                refreshMenu();
                break;
            }
            case FUNCTION_TYPE_DEVICE_RESET:
                // Reset needs a connected receiver; otherwise only the not-connected toast shows.
                if (checkDeviceConnected()) {
                    showRepositionDialog();
                }
                break;
            case FUNCTION_TYPE_TRACK_RECORD:
                AppUtils.startActivity(new Intent(AppUtils.context, TrackRecordManageActivity.class));
                break;
            case FUNCTION_TYPE_ENTER_REFERENCE_HEIGHT: {
                Intent intent = new Intent(AppUtils.context, StakeTargetHeightSettingActivity.class);
                intent.putExtra("SurveyWorkMode", WorkModeManager.getInstance().getWorkMode().getValue());
                AppUtils.startActivity(intent);
                break;
            }
            case FUNCTION_TYPE_PILING_CALIBRATION:
                // The piling host applies the saved model when the screen answers 100.
                AppUtils.startActivityForResult(new Intent(AppUtils.context, CalibrationModelSettingActivity.class), nFunctionCode);
                break;
            case FUNCTION_TYPE_TPS_CAMERA: {
                // As the TPS survey screen opens it: the USB camera screen when the device has no camera.
                Intent intent = new Intent(AppUtils.context, DeviceModel.getCameraCount() == 0 ? TpsUsbCameraSurveyActivity.class : TpsCameraSurveyActivity.class);
                intent.putExtra("SurveyWordModeId", WorkModeManager.getInstance().getWorkMode().getValue());
                AppUtils.startActivityForResult(intent, nFunctionCode);
                break;
            }
            case FUNCTION_TYPE_CAMERA_SURVEY: {
                // The receiver picks the camera screen as the main screen's camera entry does.
                Intent intent = DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TERSUS
                        ? new Intent(AppUtils.context, CameraSurveyActivity_Tersus.class)
                        : DeviceCommandBase.getInstance().getSensorType() == CommandType2.TYPE_GartaTor
                        ? new Intent(AppUtils.context, CameraSurveyActivity_GartaTor.class)
                        : DeviceCommandBase.getInstance().getSensorType() == CommandType2.TYPE_GEOSUN
                        ? new Intent(AppUtils.context, CameraSurveyActivity_GeoSun.class)
                        : new Intent(AppUtils.context, CameraSurveyActivity.class);
                AppUtils.startActivityForResult(intent, nFunctionCode);
                break;
            }
            case FUNCTION_TYPE_OPEN_CAMERA: {
                // The screen's laser camera view opens, or closes when it shows (the entry's state).
                DrawLaserBitmapView laserView = AppUtils.currentActivity.findViewById(R.id.drawLaserBitmapView);
                // A missing laser view does nothing. A visible one is stopped, and one that is
                // INVISIBLE or GONE is started.
                if (laserView != null && laserView.getVisibility() == View.VISIBLE) {
                    laserView.stopLaser();
                } else if (laserView != null) {
                    laserView.startLaser();
                }
                break;
            }
            case FUNCTION_TYPE_SLAM_SURVEY:
                // The new SLAM state is the inverse of isSlamActive, followed by a menu refresh.
                DeviceConnectionManager.getInstance().setSlamEnabled(!DeviceConnectionManager.getInstance().isSlamActive());
                refreshMenu();
                break;
            case FUNCTION_TYPE_KEY_POINT_SURVEY:
                // Each record entry calls recordPoint with its own mode, so the 500 ms repeat
                // guard there applies to all of them.
                recordPoint(PointRecordMode.POINT_RECORD_MODE_SMOOTH);
                break;
            case FUNCTION_TYPE_CONTROL_POINT_SURVEY:
                recordPoint(PointRecordMode.POINT_RECORD_MODE_CONTROL);
                break;
            case FUNCTION_TYPE_CONTINUUM_POINT_SURVEY:
                recordPoint(PointRecordMode.POINT_RECORD_MODE_CONTINUUM);
                break;
            case FUNCTION_TYPE_TPS_SURVEY:
                recordPoint(PointRecordMode.POINT_RECORD_MODE_TPS_SURVEY);
                break;
            case FUNCTION_TYPE_TPS_ANGLE_OFFSET:
                // The offset and multiple-point TPS screens receive the current code and note
                // through startTpsSurveyScreen.
                startTpsSurveyScreen(TpsAngleOffsetPointSurveyActivity.class, nFunctionCode);
                break;
            case FUNCTION_TYPE_TPS_DISTANCE_OFFSET:
                startTpsSurveyScreen(TpsDistanceOffsetPointSurveyActivity.class, nFunctionCode);
                break;
            case FUNCTION_TYPE_TPS_CYLINDER_OFFSET:
                startTpsSurveyScreen(TpsCylinderOffsetPointSurveyActivity.class, nFunctionCode);
                break;
            case FUNCTION_TYPE_TPS_PLANE_OFFSET:
                startTpsSurveyScreen(TpsPlaneOffsetPointSurveyActivity.class, nFunctionCode);
                break;
            case FUNCTION_TYPE_TPS_MULTIPLE_SURVEY:
                startTpsSurveyScreen(TpsMultiplePointSurveyActivity.class, nFunctionCode);
                break;
            case FUNCTION_TYPE_TPS_CONTINUUM_SURVEY:
                recordPoint(PointRecordMode.POINT_RECORD_MODE_TPS_CONTINUUM);
                break;
            case FUNCTION_TYPE_TPS_SAVE_SURVEY_POINT:
                // This switch is saved without a menu refresh, unlike the point survey switches
                // that use savePointSurveyConfig.
                PointSurveyConfig.getInstance().setEnableSaveSurveyPoint(!PointSurveyConfig.getInstance().isEnableSaveSurveyPoint());
                PointSurveyConfig.getInstance().saveConfig();
                break;
            case FUNCTION_TYPE_TPS_REMOTE_VIEW:
                AppUtils.startActivityForResult(new Intent(AppUtils.context, TpsRemoteViewActivity.class), nFunctionCode);
                break;
            case FUNCTION_TYPE_TPS_OFFLINE_ENTER_ANGLE:
            case FUNCTION_TYPE_TPS_OFFLINE_ENTER_DISTANCE: {
                // An instrument without a link: the angles (and the distance) are typed in.
                Intent intent = new Intent(AppUtils.context, TpsEnterValueActivity.class);
                intent.putExtra("EnterAngle", functionType == FunctionType.FUNCTION_TYPE_TPS_OFFLINE_ENTER_ANGLE);
                AppUtils.startActivityForResult(intent, nFunctionCode);
                break;
            }
            case FUNCTION_TYPE_TPS_PLUMMET: {
                // Off when on, else on at the stored level (2 when none is stored), as the setup screen's laser switch.
                int nLevel = 0;
                // Example: a current level of 3 gives 0 (off). A current level of 0 gives the
                // stored level 4 when 4 is stored, or 2 when 0 is stored. The new level is kept on
                // TpsCommand and sent as the protocol's flag command.
                if (TpsCommand.getInstance().getPlummetLevel() <= 0) {
                    nLevel = SoftwareSettings.getInstance().getTpsPlummetLevel() > 0 ? SoftwareSettings.getInstance().getTpsPlummetLevel() : 2;
                }
                TpsCommand.getInstance().setPlummetLevel(nLevel);
                TpsDeviceManager.getInstance().sendString(TpsCommandBase.getCurrent().getFlagCommand(nLevel));
                refreshMenu();
                break;
            }
            case FUNCTION_TYPE_TPS_LASER: {
                // Off when on, else on at the level the laser setting stored (at least 1).
                int nFlag = TpsCommand.getInstance().getSampleCount() > 0 ? 0 : Math.max(SoftwareSettings.getInstance().getTpsLaserLevel(), 1);
                // Example: a sample count of 2 gives 0. A count of 0 with a stored laser level of
                // 0 gives 1, and with a stored level of 3 gives 3. The value is kept on TpsCommand
                // and sent through getIntervalCommand.
                TpsCommand.getInstance().setSampleCount(nFlag);
                TpsDeviceManager.getInstance().sendString(TpsCommandBase.getCurrent().getIntervalCommand(nFlag));
                refreshMenu();
                break;
            }
            case FUNCTION_TYPE_TPS_PILOT: {
                // The new pilot state is the inverse of isPilotEnabled. It is stored as 1 or 0
                // through setGuideLight and sent with getReadCommand.
                boolean bOn = !TpsCommand.getInstance().isPilotEnabled();
                TpsCommand.getInstance().setGuideLight(bOn ? 1 : 0);
                TpsDeviceManager.getInstance().sendString(TpsCommandBase.getCurrent().getReadCommand(bOn));
                refreshMenu();
                break;
            }
            case FUNCTION_TYPE_TPS_LCD_LIGHT: {
                // The LCD light only switches between 0 and 1: any level above 0 turns it off, and
                // 0 turns it on at level 1.
                int nLevel = TpsCommand.getInstance().getLcdLightLevel() > 0 ? 0 : 1;
                TpsCommand.getInstance().setLcdLightLevel(nLevel);
                TpsDeviceManager.getInstance().sendString(TpsCommandBase.getCurrent().getExtraCommand(nLevel));
                refreshMenu();
                break;
            }
            case FUNCTION_TYPE_TPS_SWITCH:
                // Turns the telescope to the other face, as the remote "SWITCH ON" command does.
                TpsDeviceManager.getInstance().sendString(TpsCommandBase.getCurrent().getPlainText());
                break;
            case FUNCTION_TYPE_TPS_AIM_AUTO:
                AppUtils.startActivity(new Intent(AppUtils.context, TpsAutoControlActivity.class));
                break;
            case FUNCTION_TYPE_TPS_BUBBLE:
                // The bubble and setup screens open only with a connected instrument; the
                // settings, auto-aim and remote screens open without this check.
                if (checkTpsConnected()) {
                    AppUtils.startActivity(new Intent(AppUtils.context, TpsEBubbleSettingActivity.class));
                }
                break;
            case FUNCTION_TYPE_TPS_SETUP:
            case FUNCTION_TYPE_TPS_QUICK_SETUP:
                if (checkTpsConnected()) {
                    Intent intent = new Intent(AppUtils.context, TpsOrientationSetupSettingActivity.class);
                    // QuickSetup is true only for the quick entry; both entries use the same setup
                    // screen.
                    intent.putExtra("QuickSetup", functionType == FunctionType.FUNCTION_TYPE_TPS_QUICK_SETUP);
                    AppUtils.startActivity(intent);
                }
                break;
            case FUNCTION_TYPE_TPS_FREE_SETUP:
                if (checkTpsConnected()) {
                    AppUtils.startActivity(new Intent(AppUtils.context, TpsFreeSetupSettingActivity.class));
                }
                break;
            case FUNCTION_TYPE_TPS_SETTING:
                AppUtils.startActivity(new Intent(AppUtils.context, DeviceSettingActivity.class));
                break;
            case FUNCTION_TYPE_TPS_REMOTE_HEIGHT:
                startTpsSurveyScreen(TpsRemoteHeightSurveyActivity.class, nFunctionCode);
                break;
            case FUNCTION_TYPE_TOOL_COORD_CONVERT:
                // Tool screens open through startToolScreen, each answering under its own menu
                // code.
                startToolScreen(ToolsTransformCoordinateActivity.class, nFunctionCode);
                break;
            case FUNCTION_TYPE_TOOL_AREA_CALCULATE:
                startToolScreen(ToolsAreaCalculateActivity.class, nFunctionCode);
                break;
            case FUNCTION_TYPE_TOOL_CALCULATOR:
                startToolScreen(ToolsCalculatorActivity.class, nFunctionCode);
                break;
            case FUNCTION_TYPE_TOOL_AZIMUTH_DIST:
                startToolScreen(ToolsAzimuthAngleActivity.class, nFunctionCode);
                break;
            case FUNCTION_TYPE_TOOL_ANGLE_OFFSET:
                startToolScreen(ToolsOffSetAngleActivity.class, nFunctionCode);
                break;
            case FUNCTION_TYPE_TOOL_SPACE_DIST:
                startToolScreen(ToolsSpaceDistanceActivity.class, nFunctionCode);
                break;
            case FUNCTION_TYPE_TOOL_INTERSECT_ANGLE:
                startToolScreen(ToolsIncludedAngleActivity.class, nFunctionCode);
                break;
            case FUNCTION_TYPE_TOOL_COORD_CALCULATE_4PT:
                startToolScreen(ToolsFourKnownPointCalculateActivity.class, nFunctionCode);
                break;
            case FUNCTION_TYPE_TOOL_COORD_CALCULATE_2PT_2LINE:
                startToolScreen(ToolsTwoPointTwoLineCalculateActivity.class, nFunctionCode);
                break;
            case FUNCTION_TYPE_TOOL_COORD_CALCULATE_2PT_2ANGLE:
                startToolScreen(ToolsTwoPointTwoAngleCalculateActivity.class, nFunctionCode);
                break;
            case FUNCTION_TYPE_TOOL_COORD_CALCULATE_2PT_LINE_ANGLE:
                startToolScreen(ToolsTwoPointLineAngleCalculateActivity.class, nFunctionCode);
                break;
            case FUNCTION_TYPE_TOOL_COORD_CALCULATE_OFFSET_POINT:
                startToolScreen(ToolsOffsetPointCalculateActivity.class, nFunctionCode);
                break;
            case FUNCTION_TYPE_TOOL_COORD_CALCULATE_EQUAL_POINT:
                startToolScreen(ToolsEqualPointCalculateActivity.class, nFunctionCode);
                break;
            case FUNCTION_TYPE_TOOL_COORD_CALCULATE_EXTEND_POINT:
                startToolScreen(ToolsExtendPointCalculateActivity.class, nFunctionCode);
                break;
            default:
                // A draw library item (CAD_ENTITY_START plus its index) or a GIS template item
                // (GIS_ENTITY_START plus its index) is applied by the host as it fills that panel.
                if (null != listener && (isBetween(functionType, FunctionType.FUNCTION_TYPE_CAD_ENTITY_START, FunctionType.FUNCTION_TYPE_CAD_ENTITY_END)
                        || isBetween(functionType, FunctionType.FUNCTION_TYPE_GIS_ENTITY_START, FunctionType.FUNCTION_TYPE_GIS_ENTITY_END))) {
                    listener.setFunctionType(functionType);
                }
                break;
        }
    }

    /** A panel item's code lies from the range's start up to (not including) its end. */
    private static boolean isBetween(FunctionType functionType, FunctionType start, FunctionType end) {
        // Half-open range. With a start ordinal of 500 and an end of 600, codes 500 and 599 are
        // inside and 600 is not.
        return functionType.getOrdinal() >= start.getOrdinal() && functionType.getOrdinal() < end.getOrdinal();
    }

    /**
     * A screen click mode (measure, screen point, navigation point ...) is switched on by its menu
     * entry and off by the same entry (isActive reads the panel's mode back).
     */
    private void toggleClickMode(ClickMode clickMode) {
        // The panel's current click mode is compared with the requested one: the same mode is
        // removed, and any other is pushed. The menu refreshes only when a panel exists.
        DrawPanelView drawPanel = getDrawPanel();
        if (null != drawPanel) {
            if (drawPanel.getScreenClickMode() == clickMode) {
                drawPanel.removeClickMode(clickMode);
            } else {
                drawPanel.pushScreenClickMode(clickMode);
            }
            refreshMenu();
        }
    }

    /**
     * True while the previous menu action is less than 500 ms old (the same window recordPoint
     * uses to drop repeated taps).
     */
    public boolean isBusy() {
        // Reads the lastActionTime that recordPoint sets. Example: 300 ms after an accepted record
        // it returns true, and from 500 ms on it returns false.
        return (System.currentTimeMillis() - lastActionTime) < 500;
    }

    /**
     * Previous/next of the stake target, by the stakeout that runs: a manual step turns the
     * auto-select switch off, as a pick from the target lists does.
     */
    private void stepStakeTarget(FunctionType functionType) {
        // The direction comes from the constant's name: any name ending in _NEXT steps forward and
        // every other name steps back. A new pair must keep that suffix. A manual step switches
        // auto-select off first, refreshing the menu only when it was on.
        boolean next = functionType.name().endsWith("_NEXT");
        if (StakeoutConfig.getInstance().isStakeoutEnabled()) {
            StakeoutConfig.getInstance().setStakeoutEnabled(false);
            refreshMenu();
        }
        switch (WorkModeManager.getInstance().getWorkMode()) {
            case WORK_MODE_STAKEOUT_POINT:
                if (next) StakeoutManager.getInstance().nextPoint(); else StakeoutManager.getInstance().previousPoint();
                break;
            case WORK_MODE_STAKEOUT_LINE:
                if (next) LineStakeout.getInstance().nextStake(); else LineStakeout.getInstance().previousStake();
                break;
            case WORK_MODE_STAKEOUT_CURVE:
                if (next) CurveStakeout.getInstance().next(); else CurveStakeout.getInstance().previous();
                break;
            case WORK_MODE_STAKEOUT_MOUNTAIN:
                if (next) StakeoutLineManager.getInstance().stepForward(); else StakeoutLineManager.getInstance().stepBackward();
                break;
            case WORK_MODE_STAKEOUT_OBJECT:
            case WORK_MODE_STAKEOUT_EXCAVATION_LINE:
                if (next) RoadStakeoutManager.getInstance().moveNext(); else RoadStakeoutManager.getInstance().movePrevious();
                break;
            case WORK_MODE_STAKEOUT_PILING:
                if (next) PilingManager.getInstance().selectNext(); else PilingManager.getInstance().selectPrevious();
                break;
            case WORK_MODE_STAKEOUT_ROAD:
                if (next) RoadStakeState.getInstance().nextStake(); else RoadStakeState.getInstance().previousStake();
                break;
            case WORK_MODE_STAKEOUT_RAILWAY:
                if (next) RailwayStakeout.getInstance().nextNode(); else RailwayStakeout.getInstance().previousNode();
                break;
            case WORK_MODE_STAKEOUT_TOWER:
                // Tower stakeout serves two pairs. The tower line entries move between lines, and
                // every other entry reaching this mode moves between points.
                if (functionType == FunctionType.FUNCTION_TYPE_STAKE_TOWER_LINE_PRE || functionType == FunctionType.FUNCTION_TYPE_STAKE_TOWER_LINE_NEXT) {
                    if (next) ElectricLineStakeout.getInstance().nextLine(); else ElectricLineStakeout.getInstance().previousLine();
                } else {
                    if (next) ElectricLineStakeout.getInstance().nextPoint(); else ElectricLineStakeout.getInstance().previousPoint();
                }
                break;
            case WORK_MODE_STAKEOUT_ANGLE_BISECTOR:
                if (next) StakeoutGuide.getInstance().nextPoint(); else StakeoutGuide.getInstance().prevPoint();
                break;
            // Work modes without a target list step nothing, but the name, code and display still
            // refresh below.
            default:
                break;
        }
        refreshNameCode();
        refreshDisplay();
    }

    /**
     * Drawing over the host's map waits until the host reports its map ready.
     */
    public boolean isDrawSuspended() {
        // False without a host, so drawing is not held back when no host is set.
        return null != listener && !listener.isMapReady();
    }

    /** A switch of the point survey settings was flipped: it is kept and the menus show it. */
    private void savePointSurveyConfig() {
        PointSurveyConfig.getInstance().saveConfig();
        refreshMenu();
    }

    /**
     * The receiver's status word does not allow the action yet (see recordPoint's INS checks).
     */
    public void showGnssStatusWarning() {
        AppUtils.showMessage(AppUtils.getStringRes(R.string.string_ins_status_not_Ready), true);
    }

    /**
     * A tool screen opened over the survey screen (no point picking from it); its result comes back
     * under the function's code.
     */
    private void startToolScreen(Class<?> toolScreen, int nFunctionCode) {
        Intent intent = new Intent(AppUtils.context, toolScreen);
        intent.putExtra("ReturnToSurveyMain", true);
        AppUtils.startActivityForResult(intent, nFunctionCode);
    }

    /**
     * A total-station survey screen opened from the survey screen's menu with the code and note
     * typed there; its result (the point saved) comes back under the function's code.
     */
    private void startTpsSurveyScreen(Class<?> surveyScreen, int nFunctionCode) {
        // Code and note come from getCodeAndNote: index 0 becomes PointCode and index 1 PointNote.
        // An empty code therefore also sends an empty note.
        ArrayList<String> codeAndNote = getCodeAndNote();
        Intent intent = new Intent(AppUtils.context, surveyScreen);
        intent.putExtra("PointCode", codeAndNote.get(0));
        intent.putExtra("PointNote", codeAndNote.get(1));
        AppUtils.startActivityForResult(intent, nFunctionCode);
    }
}
