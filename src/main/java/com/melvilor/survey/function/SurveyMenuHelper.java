package com.melvilor.survey.function;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.LandaRex.McGeMatrix3d;
import com.LandaRex.MxFunction;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CustomInputActivity;
import com.melvilor.base.widget.CustomDialog;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.cad.mxcad.CommandType;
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
import com.melvilor.lineroadlib.RoadStakeType;
import com.melvilor.project.config.CadConfig;
import com.melvilor.project.config.RailwayStakeoutConfig;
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
import app.core.cad.EntityType;
import app.survey.model.ReflectorType;

public class SurveyMenuHelper {
    private static SurveyMenuHelper instance = null;

    private Host listener = null;

    private boolean affirmChecked = true;

    private long lastActionTime = 0;

    /**
     * The same three-colour picker serves both views. isModeMxCad chooses which stored colour is
     * read and written.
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
        // The current colour is mapped to an index. Black gives 2, 0xff888888 gives 1, and any
        // other value, including colours not offered here, shows as white (0).
        builder.setTitle(AppUtils.getStringRes(R.string.string_draw_bg_color)).setMode(2).setValueList(strColorList)
                .setSelectedIndex(existColor == 0xff000000 ? 2 : (existColor == 0xff888888) ? 1 : 0)
                .setResultListener(new CustomInputActivity.ResultListener() {

                    @Override
                    public void onResult(String strResult, int nSelectedIndex) {
                        if (isModeMxCad) {
                            // Each index is stored as an opaque ARGB value. Index 0 is white, 1 is
                            // 0xff888888 and 2 is black, matching the order of the list above.
                            SoftwareSettings.getInstance().setMxCadBackgroundColor(nSelectedIndex == 0 ? 0xffffffff : (nSelectedIndex == 1) ? 0xff888888 : 0xff000000);
                            // The CAD view is only recoloured and regenerated once it is ready.
                            // Otherwise the saved colour is applied later by whatever reads the
                            // setting.
                            if (MxCadView.viewReady) {
                                int bgColorRgb = SoftwareSettings.getInstance().getMxCadBackgroundColor();
                                // The alpha byte is dropped and the red, green and blue bytes are
                                // passed separately. For example, 0xff888888 gives 0x88, 0x88,
                                // 0x88.
                                MxFunction.setViewColor((bgColorRgb >> 16) & 0x000000ff, (bgColorRgb >> 8) & 0x000000ff, (bgColorRgb) & 0x000000ff);
                                MxFunction.doCommand(CommandType.COMMAND_TYPE_CAD_REGEN_EX.getValue());
                            }
                        } else {
                            SoftwareSettings.getInstance().setBackgroundColor(nSelectedIndex == 0 ? 0xffffffff : (nSelectedIndex == 1) ? 0xff888888 : 0xff000000);
                        }

                        if (null != listener) {
                            listener.notifyEvent(EventType.EVENT_TYPE_REFRESH_MAP);
                        }
                    }
                }

                ).startActivity();

    }

    private void selectCoordinateType() {

        ArrayList<String> strList = new ArrayList<String>();

        // WCS is always index 0. UCS is offered as index 1 only when a view matrix exists, so
        // index 1 can only be returned in that case.
        strList.add(AppUtils.getStringRes(R.string.string_wcs));
        if (null != MxCadView.viewMatrix) {
            strList.add(AppUtils.getStringRes(R.string.string_ucs));
        }

        CustomInputActivity.Builder builder = new CustomInputActivity.Builder(AppUtils.context);
        builder.setTitle(AppUtils.getStringRes(R.string.string_coordinate_type)).setMode(2).setValueList(strList)
                .setSelectedIndex(MxCadView.useUcs ? 1 : 0).setResultListener(new CustomInputActivity.ResultListener() {

                    @Override
                    public void onResult(String strResult, int nSelectedIndex) {
                        // After the matrix is set, the panel is re-rotated and the host is told to
                        // refresh the menu.
                        if (nSelectedIndex == 1) {
                            MxFunction.setUcsMatrix(MxCadView.viewMatrix);
                        } else {
                            // A default-constructed matrix is passed when WCS is picked.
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
        View dialogView = LayoutInflater.from(AppUtils.context).inflate(R.layout.layout_point_style_select, null);

        final CustomDialog customDialog = new CustomDialog(AppUtils.context, R.style.CommonDialog);
        customDialog.addContentView(dialogView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Cancelling also dismisses the dialog and hides the main activity bars again, like a
        // normal pick does.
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

                    // The style is saved before the CAD variable is set, because PDMODE is read
                    // back from the saved config code.
                    CadConfig.getInstance().setPointStyle(pointStyleView.getPointStyle());
                    CadConfig.getInstance().saveConfig();

                    if (isModeMxCad) {
                        // PDMODE is pushed and the drawing regenerated only in MxCad mode with a
                        // ready view. Otherwise the stored style is just persisted.
                        if (MxCadView.viewReady) {
                            MxFunction.setSysVarLong("PDMODE", CadConfig.getInstance().getPointStyleCode());
                            MxFunction.doCommand(CommandType.COMMAND_TYPE_CAD_REGEN_EX.getValue());
                        }
                    }

                    if (null != SurveyMenuHelper.this.listener) {
                        SurveyMenuHelper.this.listener.notifyEvent(EventType.EVENT_TYPE_REFRESH_MAP);
                    }
                }

                // Any click dismisses the dialog. The settings change only when the clicked view
                // is a PointStyleView.
                if (null != customDialog) {
                    customDialog.dismiss();
                }

                MessageDialog.hideMainActivityBars();
            }
        };

        // Each of views 0 to 6 shows its own style code and is marked selected when it equals the
        // stored style. Style 1 is hidden but still wired, so a stored value of 1 shows no
        // selection.
        PointStyleView pointStyleView = (PointStyleView) dialogView.findViewById(R.id.pointStyleView0);
        pointStyleView.setPointStyle(0, true);
        pointStyleView.setSelected(CadConfig.getInstance().getPointStyle() == 0);
        pointStyleView.setOnClickListener(listener_OK);

        // 未使用
        pointStyleView = (PointStyleView) dialogView.findViewById(R.id.pointStyleView1);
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
        // The display names are listed in the same order as mapTypes, so the selected index maps
        // back to its type.
        final ArrayList<NetworkMapType> mapTypes = NetworkMapType.getMapTypes();
        ArrayList<String> strList = new ArrayList<String>();
        for (int i = 0; i < mapTypes.size(); i++) {
            strList.add(mapTypes.get(i).getDisplayName());
        }

        NetworkMapType mapType = SoftwareSettings.getInstance().getValidNetworkMapType();

        CustomInputActivity.ResultListener resultListener = new CustomInputActivity.ResultListener() {
            @Override
            public void onResult(String strResult, int nSelectedIndex) {
                // Two entries are commands rather than map types. They open a settings screen and
                // leave the stored map type unchanged. The FunctionType ordinal is the request
                // code, so the result can be routed back to the matching function.
                if (mapTypes.get(nSelectedIndex) == NetworkMapType.NETWORK_MAP_MAP_SETTING) {
                    Intent intent = new Intent();
                    intent.putExtra("ReturnToSurveyMain", true);

                    // The calculation data is prepared before the screen is started, so the screen
                    // opens on fresh data.
                    NetworkMapCorrectCalculateActivity.calcData.prepare();

                    intent.setClass(AppUtils.context, NetworkMapCorrectCalculateActivity.class);
                    AppUtils.startActivityForResult(intent, FunctionType.FUNCTION_TYPE_NETWORK_MAP_DISPLAY.getOrdinal());
                } else if (mapTypes.get(nSelectedIndex) == NetworkMapType.NETWORK_MAP_WMS_WFS_SETTING) {
                    AppUtils.startActivityForResult(new Intent(AppUtils.context, NetworkServerConfigActivity.class), FunctionType.FUNCTION_TYPE_WMS_WFS_MAP.getOrdinal());
                } else {
                    // Only a real map type is saved. The host is told to reload the map before the
                    // menu is refreshed.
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
        // The layout and the seven style views match the CAD point-style dialog. Only where the
        // choice is stored differs.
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

                    // This dialog stores the style in the software settings, separately from the
                    // CAD point style. Unlike the CAD dialog, it sends no command to the CAD view.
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

        // The selection is drawn from the software settings' point style, not from the CAD config.
        PointStyleView pointStyleView = (PointStyleView) dialogView.findViewById(R.id.pointStyleView0);
        pointStyleView.setPointStyle(0, true);
        pointStyleView.setSelected(SoftwareSettings.getInstance().getPointStyle() == 0);
        pointStyleView.setOnClickListener(listener_OK);

        // 未使用
        pointStyleView = (PointStyleView) dialogView.findViewById(R.id.pointStyleView1);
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

        // strList and stakeTypes are filled in step, so a selected index into the strings is also
        // the index of its stake type. New entries must be added to both lists at the same
        // position.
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

        // This is -1 when the current stake mode is not one of the six listed.
        int nExistIndex = stakeTypes.indexOf(RailwayStakeout.getInstance().getStakeMode());

        CustomInputActivity.ResultListener resultListener = new CustomInputActivity.ResultListener() {
            @Override
            public void onResult(String strResult, int nSelectedIndex) {
                // The menu and display are refreshed only when setStakeType reports success.
                if (RailwayStakeout.getInstance().setStakeType(stakeTypes.get(nSelectedIndex))) {
                    if (listener != null) {
                        listener.notifyEvent(EventType.EVENT_TYPE_REFRESH_MENU);
                        listener.notifyEvent(EventType.EVENT_TYPE_REFRESH_DISPLAY);
                    }
                }

                // The distance limit and selected index are reset on every pick, including
                // re-picking the current mode and a failed setStakeType. The limit of 1e10 is far
                // beyond any practical distance.
                RailwayStakeoutConfig.getInstance().setStakeoutDistanceLimit(1e10);
                RailwayStakeoutConfig.getInstance().setSelectedIndex(0);

                // Only point, cross-section, assist-road and skew-object modes open a follow-up
                // screen. Line and skew-bridge modes take effect with no further screen.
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

        ArrayList<String> strList = new ArrayList<String>();
        strList.add(AppUtils.getStringRes(R.string.string_tps_reflector_type_prism));
        strList.add(AppUtils.getStringRes(R.string.string_tps_reflector_type_sheet));
        strList.add(AppUtils.getStringRes(R.string.string_tps_reflector_type_null));
        // Without remote-prism support the list holds three entries, so code 3 can never be
        // picked.
        if (TpsCommand.getInstance().supportsRemotePrism()) {
            strList.add(AppUtils.getStringRes(R.string.string_tps_reflector_type_remote_prism));
        }

        CustomInputActivity.Builder builder = new CustomInputActivity.Builder(AppUtils.context);
        builder.setTitle(AppUtils.getStringRes(R.string.main_menu_device_tps_prism_setting))
                .setMode(2)
                .setValueList(strList)
                .setSelectedIndex(TpsAntennaConfig.getInstance().reflectorType.getCode())
                .setResultListener(new CustomInputActivity.ResultListener() {
                    @Override
                    public void onResult(String strResult, int nSelectedIndex) {

                        // The picked list index is used directly as the reflector code. This only
                        // works while the first three entries keep the order of the codes, with
                        // remote prism appended fourth and only when the instrument supports it.
                        ReflectorType reflectorType = ReflectorType.fromCode(nSelectedIndex);
                        TpsAntennaConfig.getInstance().reflectorType = reflectorType;
                        TpsAntennaConfig.getInstance().save();

                        // 控制全站仪操作
                        String str = TpsCommandBase.getInstance().getTargetTypeCommand(reflectorType);
                        if (null != str) {
                            // Azimuth mode is left before the target type is changed and
                            // re-entered afterwards. The instrument then keeps tracking with the
                            // new reflector.
                            TpsSurveyController.getInstance().endAzimuthMode();

                            // The empty command is sent first when one is defined. The 250 ms
                            // pause gives the instrument time before the target-type command
                            // follows.
                            if (TpsCommandBase.getInstance().getEmptyCommand() != null) {
                                TpsDeviceManager.getInstance().sendString(TpsCommandBase.getInstance().getEmptyCommand());
                            }
                            try {
                                Thread.sleep(250);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            TpsDeviceManager.getInstance().sendString(str);
                        }

                        if (DeviceConnection.getInstance() != null) {
                            DeviceConnection.getInstance().setReflectorType(reflectorType);
                        }

                        // This pause runs even when no command was sent. It blocks the thread that
                        // delivers the result for 250 ms, or 500 ms in total when a command is
                        // sent.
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
     * Each constant without an argument takes the next value from OrdinalCounter, and a constant
     * with an explicit value resets the counter to that value plus one. Enum constants are built
     * in declaration order, so EVENT_TYPE_NULL(-1) sets the counter to 0. That makes
     * EVENT_TYPE_ZOOM_ALL 0, EVENT_TYPE_REFRESH_MAP 3 and EVENT_TYPE_REFRESH_DEVICE_MODE 8.
     * Inserting or reordering constants shifts every value after the change.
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
         * The counter sits in a nested holder class because an enum constructor may not touch the
         * enum's own static fields. The holder is initialised on first use, which happens while
         * the constants are being built.
         */
        private static class OrdinalCounter {
            private static int next = 0;
        }

        EventType() {
            this.value = OrdinalCounter.next++;
        }

        public int getValue() {
            return value;
        }

        /**
         * The counter is moved past the explicit value, so the constants that follow continue from
         * it.
         */
        EventType(int value) {
            this.value = value;
            OrdinalCounter.next = value + 1;
        }
    }

    /**
     * Host is the screen that owns the map and menus. Every handler here checks it for null before
     * calling it, so results arriving with no host change settings without a refresh.
     */
    public interface Host {
        void notifyEvent(EventType eventType);

        boolean isDeviceReady();

        DrawPanelView getDrawPanel();

        boolean isMapReady();

        void applyPoint(EntityType entityType);

        void onDrawEntityType(EntityType entityType);

        void onCoordinateInput(double x, String strCoord);

        void onNetworkMapChanged();

        FunctionType getFunctionType();

        void setFunctionType(FunctionType functionType);
    }
}
