/*
 * Runs the pile stakeout screen. On creation it picks the next pile through PilingManager, and on
 * each valid position update it recomputes the stake result through WorkModeManager;
 * refreshStakeoutDisplay then redraws the target coordinates, distance, deltas, compass and the
 * start/finish button. The start button moves the current pile's flags through three bit states:
 * neither 0x20 nor 0x40, then 0x20, then 0x60; a pile with 0x40 set can be put back to 0x10. Each
 * change is written to ProjectDatabase before the display refreshes. Menus are rebuilt in
 * notifyEvent, which SurveyMenuHelper also calls once onResume makes this activity its host, and
 * leaving goes through exitStakeout.
 */
package com.melvilor.survey.piling;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.singular.survey.R;
import com.umeng.analytics.MobclickAgent;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomCompass;
import com.melvilor.base.widget.CustomInfoView;
import com.melvilor.base.widget.CustomSurveyTitle;
import com.melvilor.base.widget.CustomToolMenu;
import com.melvilor.base.widget.CustomToolMenuHorizontal;
import com.melvilor.base.widget.ItemClickListener;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceType4;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.device.tps.command.TpsCommand;
import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.nmeaparse.FixType;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.PilingStakeoutConfig;
import com.melvilor.project.data.PointLibraryActivityV2;
import com.melvilor.project.data.PointLibraryMode;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.software.settings.DisplayConfigManager;
import com.melvilor.software.settings.PilingCorrectConfig;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.splash.ProgramApplication;
import com.melvilor.survey.ClickMode;
import com.melvilor.survey.DrawPanelView;
import com.melvilor.survey.HeadingSensorListener;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.WorkModeManager;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.function.SurveyMenuConfig;
import com.melvilor.survey.function.SurveyMenuHelper;
import com.melvilor.survey.setting.SurveySettingActivity;

import app.core.element.EntityType;
import app.cad.element.PilingPointEntity;
import app.cad.element.PointElement;
import app.device.control.LocationUpdateEvent;
import app.device.control.TitleRefreshEvent;
import app.map.view.MapViewport;

import java.util.ArrayList;
import java.util.HashMap;

// 桩放样主页面实现类。
public class MainPilingStakeoutActivity extends CommonEventBaseActivity implements View.OnClickListener, ItemClickListener, SurveyMenuHelper.Host {

    @Override
    public boolean isDeviceReady() {
        return AppUtils.isInBackground();
    }

    @Override
    public FunctionType getFunctionType() {
        return null;
    }

    @Override
    public void setFunctionType(FunctionType functionType) {
    }

    /**
     * Map panel looked up in initViews; it is null until onCreate has run, so notifyEvent and the
     * location handler check it before use.
     */
    private DrawPanelView drawPanelView = null;
    /**
     * Heading listener, created only when registerSensors is called with true; onPause unregisters
     * it and onResume registers it again if it already exists.
     */
    private HeadingSensorListener sensorListener = null;

    @Override
    public void finish() {
        PointElement drillingPointEntity = PilingManager.getInstance().getCurrentPoint();
        // Masking with 0x60 keeps only the 0x20 and 0x40 bits, and equality with 0x20 means the
        // pile is started but not finished. For example, flags 0x20 block the exit with a toast,
        // while 0x60 or 0x00 let exitStakeout run.
        if (drillingPointEntity != null && (drillingPointEntity.flags & 0x60) == 0x20) {
            AppUtils.showToast(AppUtils.getStringRes(R.string.string_prompt_finish_current_piling));
        } else {
            exitStakeout();
        }
    }

    @Override
    public void onItemClick(View view, int id) {
        // The settings screen uses the function ordinal as its request code, so onActivityResult
        // can match it and rebuild the menus when the result code is 100; every other id goes to
        // SurveyMenuHelper.
        if (id == FunctionType.FUNCTION_TYPE_SURVEY_SETTING.getOrdinal()) {
            Intent intent = new Intent(this, SurveySettingActivity.class);
            intent.putExtra("SurveyWorkMode", WorkMode2.WORK_MODE_STAKEOUT_PILING.getValue());
            startActivityForResult(intent, id);
            return;
        }
        
        SurveyMenuHelper.getInstance().handleMenuAction(id);
    }

    @Override
    public DrawPanelView getDrawPanel() {
        return drawPanelView;
    }

    @Override
    public void onValueInput(double value, String text) {
    }

    /** 初始化视图, 并注册点击事件。 */
    private void initViews() {
        // These three views are handled by the switch in onClick.
        registerClick(R.id.button_Start, this);
        registerClick(R.id.linearLayout_ModeValue, this);
        registerClick(R.id.linearLayout_Delta, this);
        
        // Must be found before onCreate sets the click mode on it and before setWorkMode triggers
        // the display refresh.
        drawPanelView = (DrawPanelView) findViewById(R.id.view_DrawPanel);
        // 初始化标题栏
        CustomSurveyTitle customSurveyTitle = (CustomSurveyTitle) findViewById(R.id.customActivityTitle);
        customSurveyTitle.setWordModeVisibility(View.VISIBLE);
        customSurveyTitle.setHeadingA(true); // 设置方位角
        
        // 初始化底部菜单栏
        CustomToolMenuHorizontal bottomMenu = (CustomToolMenuHorizontal) findViewById(R.id.tool_menu_bottom);
        // Both tool menus report item clicks to onItemClick.
        bottomMenu.setToolMenuClickListener(this);
        
        // 初始化左侧菜单栏
        CustomToolMenu leftMenu = (CustomToolMenu) findViewById(R.id.tool_menu_left);
        leftMenu.setToolMenuClickListener(this);
    }

    private WorkMode2 getWorkMode() {
        // Fixed mode for this screen; notifyEvent also uses it to look up the menu and display
        // configuration.
        return WorkMode2.WORK_MODE_STAKEOUT_PILING;
    }

    private void setWorkMode(WorkMode2 workMode) {
        // WORK_MODE_NULL is stored as well, but it returns before analytics and the menu and
        // display refresh.
        WorkModeManager.getInstance().setWorkMode(workMode);
        if (workMode == WorkMode2.WORK_MODE_NULL) {
            return;
        }
        
        // 统计工作模式的使用
        if (ProgramApplication.analyticsEnabled && !workMode.isSelectMode()) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("mode", workMode.toString());
            MobclickAgent.onEvent(this, "survey", map);
        }
        
        // Menus are rebuilt before the info view, and the display refresh then fills the values.
        notifyEvent(SurveyMenuHelper.EventType.EVENT_TYPE_REFRESH_MENU);
        notifyEvent(SurveyMenuHelper.EventType.EVENT_TYPE_REFRESH_DISPLAY);
    }

    private void refreshStakeoutDisplay() {
        // Read once so that the getColor(int) calls below, which need API 23, run only on
        // Marshmallow or newer.
        int nSdkVersion = Build.VERSION.SDK_INT;

        CustomInfoView customView = (CustomInfoView) findViewById(R.id.custom_display_info_view);
        customView.reloadLabels();
        UnitType unitType = ProjectManager.getInstance().getUnitType();

        // Target label prefix; the pile name is appended when a current point exists.
        String strDescription = StringUtils.format("%s:", getString(R.string.string_display_bar_target));
        PilingPointEntity drillingPointEntity = PilingManager.getInstance().getCurrentPoint();
        Button button = (Button) findViewById(R.id.button_Start);
        if (drillingPointEntity != null) {
            strDescription += drillingPointEntity.name;

            // The point's x is shown as North and y as East, each passed through convertFromMeters
            // into the project unit.
            setViewText(R.id.textView_North, StringUtils.format("%s:%s", getString(R.string.string_n), StringUtils.formatDouble(unitType.convertFromMeters(drillingPointEntity.x))));
            setViewText(R.id.textView_East, StringUtils.format("%s:%s", getString(R.string.string_e), StringUtils.formatDouble(unitType.convertFromMeters(drillingPointEntity.y))));

            // The label follows the flag bits in priority order. 0x40 wins over 0x20, so a
            // finished pile with 0x60 shows the finished label, 0x20 alone shows the finish
            // action, and anything else shows the start action.
            if ((drillingPointEntity.flags & 0x40) == 0x40) {
                button.setBackground(getDrawable(R.drawable.selector_main_button));
                button.setText(R.string.string_piling_finish);
                if (nSdkVersion >= Build.VERSION_CODES.M) {
                    button.setTextColor(getColor(R.color.application_main_text_color));
                }
            } else if ((drillingPointEntity.flags & 0x20) == 0x20) {
                button.setBackground(getDrawable(R.drawable.selector_application_button_background));
                button.setText(R.string.button_finish_piling);
                if (nSdkVersion >= Build.VERSION_CODES.M) {
                    button.setTextColor(getColor(R.color.application_button_text_color));
                }
            } else {
                button.setBackground(getDrawable(R.drawable.selector_application_button_background));
                button.setText(R.string.button_start_piling);
                if (nSdkVersion >= Build.VERSION_CODES.M) {
                    button.setTextColor(getColor(R.color.application_button_text_color));
                }
            }
        } else {
            // With no current pile, coordinates show "?" and the button offers start; the enabled
            // state is decided further down.
            setViewText(R.id.textView_North, StringUtils.format("%s:%s", getString(R.string.string_n), "?"));
            setViewText(R.id.textView_East, StringUtils.format("%s:%s", getString(R.string.string_e), "?"));

            button.setBackground(getDrawable(R.drawable.selector_application_button_background));
            button.setText(R.string.button_start_piling);
            if (nSdkVersion >= Build.VERSION_CODES.M) {
                button.setTextColor(getColor(R.color.application_button_text_color));
            }
        }

        setViewText(R.id.textView_ModeValue, strDescription);

        // 更新放样结果显示
        tagStakeResult stakeResult = PilingManager.getInstance().getStakeResult();
        if (stakeResult != null) {
            // The button is enabled with no pile, with a started pile (so it can always be
            // finished), or within tolerance. With a tolerance of 0.05 and a distance of 0.03 it
            // is enabled; at 0.08 on an unstarted pile it is disabled.
            if (drillingPointEntity == null || (drillingPointEntity.flags & 0x20) > 0 || stakeResult.getDistance() < PilingStakeoutConfig.getInstance().getStakeoutTolerance()) {
                button.setEnabled(true);
            } else {
                // Replaces whatever background the flag branch above chose, so a disabled button
                // always uses the main button look.
                button.setBackground(getDrawable(R.drawable.selector_main_button));
                button.setEnabled(false);
            }

            DrawPilingCompassView compassView = (DrawPilingCompassView) findViewById(R.id.drawPilingCompassView);
            // The compass gets both the north/east and the forward/right deltas, and each display
            // mode below picks one pair.
            compassView.setTarget(stakeResult.getDeltaNorth(), stakeResult.getDeltaEast(), stakeResult.getDeltaForward(), stakeResult.getDeltaRight());

            setViewText(R.id.textView_Distance, StringUtils.format("%s:%s", getString(R.string.string_display_bar_to_target_distance), StringUtils.formatDouble(unitType.convertFromMeters(stakeResult.getDistance()))));

            // The azimuth difference row is shown only for piling type 1 and is hidden otherwise.
            if (PilingStakeoutConfig.getInstance().getPilingType() == 1) {
                AngleFormat2 angleFormat = ProjectManager.getInstance().getAngleFormat();
                // The pile azimuth minus the device heading is folded by steps of 90 into [-45,
                // 45]. For example, 130 - 10 = 120 becomes 30, and -70 becomes 20, so the smallest
                // turn to any side of the pile is shown.
                double dPileAzimuth = PilingStakeoutConfig.getInstance().getPilingAzimuth() - LocationManager2.getInstance().getHeading();
                while (dPileAzimuth < -45.0) {
                    dPileAzimuth += 90.0;
                }
                while (dPileAzimuth > 45.0) {
                    dPileAzimuth -= 90.0;
                }

                setViewText(R.id.textView_DeltaAngle, StringUtils.format("%s:%s", getString(R.string.string_azimuth_diff), angleFormat.format(dPileAzimuth, AngleFormat2.HEMISPHERE_PAD_DEGREES)));
                setViewVisibility(R.id.textView_DeltaAngle, View.VISIBLE);
            } else {
                setViewVisibility(R.id.textView_DeltaAngle, View.GONE);
            }

            // 提示方向
            if (PilingStakeoutConfig.getInstance().isStakeoutPromptDirection()) { // 提示方向下的偏差-前后左右
                // The sign picks the label and the absolute value is shown. A forward delta of
                // -0.12 displays as backward 0.12 in the project unit, and a right delta of 0
                // counts as right.
                double dDelta_North = stakeResult.getDeltaForward();
                setViewText(R.id.textView_DeltaNorth, StringUtils.format("%s:%s", getString(dDelta_North >= 0.0 ? R.string.string_display_bar_forward : R.string.string_display_bar_backward), StringUtils.formatDouble(unitType.convertFromMeters(Math.abs(dDelta_North)))));

                double dDelta_East = stakeResult.getDeltaRight();
                setViewText(R.id.textView_DeltaEast, StringUtils.format("%s:%s", getString(dDelta_East >= 0.0 ? R.string.string_display_bar_right : R.string.string_display_bar_left), StringUtils.formatDouble(unitType.convertFromMeters(Math.abs(dDelta_East)))));
            } else { // 轴线方向下的偏差值- 北方向和东方向
                // In axis mode the corrected deltas are used when the config asks for a corrected
                // azimuth, and the raw north/east deltas otherwise.
                double dDelta_North = PilingStakeoutConfig.getInstance().isCorrectedAzimuth() ? stakeResult.getCorrectedDeltaNorth() : stakeResult.getDeltaNorth();
                setViewText(R.id.textView_DeltaNorth, StringUtils.format("%s:%s", getString(dDelta_North >= 0.0 ? R.string.string_display_bar_to_north : R.string.string_display_bar_to_south), StringUtils.formatDouble(unitType.convertFromMeters(Math.abs(dDelta_North)))));

                double dDelta_East = PilingStakeoutConfig.getInstance().isCorrectedAzimuth() ? stakeResult.getCorrectedDeltaEast() : stakeResult.getDeltaEast();
                setViewText(R.id.textView_DeltaEast, StringUtils.format("%s:%s", getString(dDelta_East >= 0.0 ? R.string.string_display_bar_to_east : R.string.string_display_bar_to_west), StringUtils.formatDouble(unitType.convertFromMeters(Math.abs(dDelta_East)))));
            }
        } else {

            // With no stake result the button stays disabled whatever the pile state, and every
            // value shows "?".
            button.setEnabled(false);
            button.setBackground(getDrawable(R.drawable.selector_main_button));

            DrawPilingCompassView compassView = (DrawPilingCompassView) findViewById(R.id.drawPilingCompassView);
            compassView.clearTarget();

            setViewText(R.id.textView_Distance, StringUtils.format("%s:%s", getString(R.string.string_display_bar_to_target_distance), "?"));
            setViewVisibility(R.id.textView_DeltaAngle, View.GONE);

            if (PilingStakeoutConfig.getInstance().isStakeoutPromptDirection()) {
                setViewText(R.id.textView_DeltaNorth, StringUtils.format("%s:%s", getString(R.string.string_display_bar_forward), "?"));
                setViewText(R.id.textView_DeltaEast, StringUtils.format("%s:%s", getString(R.string.string_display_bar_right), "?"));
            } else {
                setViewText(R.id.textView_DeltaNorth, StringUtils.format("%s:%s", getString(R.string.string_display_bar_to_north), "?"));
                setViewText(R.id.textView_DeltaEast, StringUtils.format("%s:%s", getString(R.string.string_display_bar_to_east), "?"));
            }
        }
    }

    private void exitStakeout() {
        // Resets the shared work mode and removes the piling correction applied in onCreate so
        // that other screens don't inherit them.
        WorkModeManager.getInstance().setWorkMode(WorkMode2.WORK_MODE_NULL);
        LocationManager2.getInstance().setPilingCorrect(null);

        // 释放菜单回调
        SurveyMenuHelper.getInstance().setHost(null);
        
        // Calls super.finish() because this class's finish() routes back here, and calling it
        // would repeat the started-pile check.
        super.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.linearLayout_Delta : {
            // The delta area opens the same map navigation action as the menu item.
            SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_MAP_NAV.getOrdinal());
        } break;
        case R.id.linearLayout_ModeValue: {
            // The point library is opened with this layout id as request code; onActivityResult
            // refreshes the display on any result code.
            Intent mainIntent = new Intent(this, PointLibraryActivityV2.class);
            mainIntent.putExtra("PointLibraryMode", PointLibraryMode.MODE_POINT_PILING.getValue());
            startActivityForResult(mainIntent, R.id.linearLayout_ModeValue);
        } break;
        case R.id.button_Start: {
            final PilingPointEntity drillingPointEntity = PilingManager.getInstance().getCurrentPoint();
            if (drillingPointEntity != null) {
                // A finished pile (0x40 set) can be reopened for rework only after a confirmation
                // dialog.
                if ((drillingPointEntity.flags & 0x40) == 0x40) { // 已经做完的桩可以进行返工处理【重新打桩】 
                    new MessageDialog(this, getString(R.string.string_prompt), getString(R.string.string_prompt_cancel_piling_mark), getString(R.string.button_yes), getString(R.string.button_no)).setListener(new MessageDialog.OnDialogButtonListener() {
                        @Override
                        public void onNegativeClick(View v, DialogInterface dlg, int which) {
                        }

                        @Override
                        public void onPositiveClick(View v, DialogInterface dlg, int which) {
                            // Clearing the bits with 0xFF8F removes 0x10, 0x20 and 0x40, and then
                            // 0x10 is set. For example, 0x60 becomes 0x00 and then 0x10.
                            drillingPointEntity.flags = drillingPointEntity.flags & 0xFF8F | 0x10;
                            drillingPointEntity.piling.startTime = "";
                            drillingPointEntity.piling.endTime = "";
                            // Stored values are kept when bit 0x0100 of solutionType is set. A
                            // pile already reset to -1 has every bit set, so a second rework keeps
                            // its values.
                            if ((drillingPointEntity.piling.solutionType & 0x0100) <= 0) {
                                drillingPointEntity.piling.solutionType = -1;
                                drillingPointEntity.piling.longitude = 0.0;
                                drillingPointEntity.piling.latitude = 0.0;
                            }
                            
                            // Update DB
                            ProjectDatabase.getInstance().updateStakeState(drillingPointEntity.getId(), drillingPointEntity.flags);
                            ProjectDatabase.getInstance().updatePointDescription(drillingPointEntity.getId(), drillingPointEntity.piling);

                            refreshStakeoutDisplay();
                        }
                    }).showQuietly();
                } else if ((drillingPointEntity.flags & 0x20) == 0x20) {
                    // A started pile (0x20 without 0x40) asks for confirmation before it is marked
                    // finished.
                    new MessageDialog(this, getString(R.string.string_prompt), getString(R.string.string_prompt_finish_piling), getString(R.string.button_yes), getString(R.string.button_no)).setListener(new MessageDialog.OnDialogButtonListener() {
                        @Override
                        public void onNegativeClick(View v, DialogInterface dlg, int which) {
                        }

                        @Override
                        public void onPositiveClick(View v, DialogInterface dlg, int which) {
                            // Clearing the bits and setting 0x60 turns 0x20 into 0x60, which also
                            // satisfies the finished check in finish(), so exit is allowed again.
                            drillingPointEntity.flags = drillingPointEntity.flags & 0xFF8F | 0x60;
                            drillingPointEntity.piling.endTime = LocationManager2.getInstance().getCurrentTime().toString();
                            
                            // Update DB
                            ProjectDatabase.getInstance().updateStakeState(drillingPointEntity.getId(), drillingPointEntity.flags);
                            ProjectDatabase.getInstance().updatePointDescription(drillingPointEntity.getId(), drillingPointEntity.piling);

                            // 查找下一根桩
                            PilingManager.getInstance().findNextPile();

                            refreshStakeoutDisplay();
                        }
                    }).showQuietly();
                } else {
                    // 开始当前点
                    drillingPointEntity.flags = drillingPointEntity.flags & 0xFF8F | 0x20;
                    drillingPointEntity.piling.startTime = LocationManager2.getInstance().getCurrentTime().toString();
                    drillingPointEntity.piling.endTime = "";
                    
                    // The piling record's solutionType holds the configured piling type and its
                    // longitude holds the configured pile azimuth, with latitude zeroed; the
                    // rework branch clears them the same way.
                    drillingPointEntity.piling.solutionType = PilingStakeoutConfig.getInstance().getPilingType();
                    drillingPointEntity.piling.longitude = PilingStakeoutConfig.getInstance().getPilingAzimuth();
                    drillingPointEntity.piling.latitude = 0.0;

                    // Update DB
                    ProjectDatabase.getInstance().updateStakeState(drillingPointEntity.getId(), drillingPointEntity.flags);
                    ProjectDatabase.getInstance().updatePointDescription(drillingPointEntity.getId(), drillingPointEntity.piling);

                    refreshStakeoutDisplay();
                }
            }
        } break;
        default:
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Returning from the point library may have changed the current pile, so the display is
        // redrawn whatever the result code.
        if (requestCode == R.id.linearLayout_ModeValue) {
            refreshStakeoutDisplay();
        }
        else if (requestCode == FunctionType.FUNCTION_TYPE_PILING_CALIBRATION.getOrdinal() && resultCode == 100) {// 桩点校正结果
            LocationManager2.getInstance().setPilingCorrect(PilingCorrectConfig.getInstance());
        } else if (requestCode == FunctionType.FUNCTION_TYPE_SURVEY_SETTING.getOrdinal() && resultCode == 100) {
            // 刷新菜单
            notifyEvent(SurveyMenuHelper.EventType.EVENT_TYPE_REFRESH_MENU);
            notifyEvent(SurveyMenuHelper.EventType.EVENT_TYPE_REFRESH_DISPLAY);

        } else if (1847 == (requestCode & 0xFFFF)) {
            CustomSurveyTitle customSurveyTitle = (CustomSurveyTitle) findViewById(R.id.customActivityTitle);
            customSurveyTitle.setWordModeVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_piling_stakeout);

        initTextViews(R.id.textView_North, R.id.textView_East);

        initViews();

        // Map taps select stake points on this screen.
        drawPanelView.setScreenClickMode(ClickMode.MODE_CLICK_STAKE_POINT_SELECT);

        // The piling correction is applied for this screen's lifetime and removed in exitStakeout.
        LocationManager2.getInstance().setPilingCorrect(PilingCorrectConfig.getInstance());

        // The current id is reset to -1 before the search, so findNextPile starts without a
        // previously selected pile.
        PilingManager.getInstance().setCurrentPointId(-1L);
        PilingManager.getInstance().findNextPile();

        // Runs last because it refreshes the menus and the display, which need the layout, views
        // and current pile set up above.
        setWorkMode(getWorkMode());
    }

    public void onEventMainThread(TitleRefreshEvent event) {
        CustomSurveyTitle customSurveyTitle = (CustomSurveyTitle) findViewById(R.id.customActivityTitle);
        // Title bar events only refresh the power indicator.
        customSurveyTitle.refreshPower();
    }

    public void onEventMainThread(LocationUpdateEvent event) {
        if (event == null) {
            return;
        }

        // Position updates are ignored while the app is in the background.
        if (AppUtils.isInBackground()) {
            return;
        }

        // A new stake result is calculated only with a position and a valid fix type; otherwise
        // the display below shows whatever result PilingManager already holds.
        if (LocationManager2.getInstance().hasPosition() && LocationManager2.getInstance().getSolutionType() != FixType.FIX_TYPE_INVALID) {
            tagNEhCoord neh = LocationManager2.getInstance().getNEhCoord();

            WorkModeManager.getInstance().calculateStakeResult(neh.getN(), neh.getE(), neh.getH());
        }

        refreshTitle();
        refreshStakeoutDisplay();

        if (drawPanelView != null) {
            // With delayed refresh enabled the map redraw is throttled, and otherwise the panel is
            // invalidated on every update.
            if (SoftwareSettings.getInstance().isDelayedRefresh()) {
                drawPanelView.refreshLocationThrottled();
            } else {
                drawPanelView.invalidate();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
    

    @Override
    public void onPause() {
        // unregister listener
        if (sensorListener != null) {
            ((SensorManager)getSystemService(SENSOR_SERVICE)).unregisterListener(sensorListener);
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        // Passing false means no listener is created here; only one that already exists is
        // registered again.
        registerSensors(false);

        super.onResume();
        
        // Notify host is ready
        SurveyMenuHelper.getInstance().setHost(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
    
    /**
     * Register sensors and set up callback
     */
    private void registerSensors(boolean isForceSensorOpen) {
        // 按需创建传感器监听
        if (sensorListener == null && isForceSensorOpen) {
            sensorListener = new HeadingSensorListener(this, new HeadingSensorListener.HeadingCallback() {
                @Override
                public void onHeadingChanged(float pitch, float heading, float roll) {
                    CustomCompass compass = (CustomCompass) findViewById(R.id.compassState);

                    // While the panel shows the location the heading drives the compass widget;
                    // otherwise the heading rotates the map and the compass is hidden.
                    if (drawPanelView.isShowLocation()) {
                        compass.getVisibility();
                        compass.setHeading(heading);
                    } else {
                        // The negated heading is wrapped into [0, 360); for example, a heading of
                        // 30 gives -30, which becomes 330.
                        float sensorAzimuth = -heading;
                        if (sensorAzimuth < 0.0f) {
                            sensorAzimuth += 360.0f;
                        }
                        drawPanelView.setSensorAzimuth(sensorAzimuth);
                        if (compass.getVisibility() == View.VISIBLE) {
                            compass.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
        
        if (sensorListener != null) {
            SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
            // All three sensors are registered to the same listener at normal delay and are
            // unregistered together in onPause.
            Sensor magneticSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
            Sensor accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            Sensor orientationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);

            // 为系统的方向传感器注册监听器
            sensorManager.registerListener(sensorListener, magneticSensor, SensorManager.SENSOR_DELAY_NORMAL);
            sensorManager.registerListener(sensorListener, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
            sensorManager.registerListener(sensorListener, orientationSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    // 刷新标题栏状态
    private void refreshTitle() {
        CustomSurveyTitle customSurveyTitle = (CustomSurveyTitle) findViewById(R.id.customActivityTitle);
        customSurveyTitle.refreshStatus();
    }

    @Override
    public void notifyEvent(SurveyMenuHelper.EventType eventType) {
        // Handles both local refresh requests and menu actions routed through SurveyMenuHelper to
        // this host.
        switch (eventType) {
        case EVENT_TYPE_ZOOM_ALL:
            if (drawPanelView != null) {
                drawPanelView.updateMapToTarget();
            }
            break;
        case EVENT_TYPE_MOVE_TO_CENTER:
            if (drawPanelView != null) {
                drawPanelView.refreshLocation();
            }
            break;
        case EVENT_TYPE_REFRESH_MAP:
			// The map viewport listeners are notified first, and the stake values are then
			// redrawn.
			MapViewport.getInstance().notifyListener();

            refreshStakeoutDisplay();
            break;
        case EVENT_TYPE_REFRESH_MENU: {
            // Menu layout for the piling stakeout mode, as kept by DisplayConfigManager.
            SurveyMenuConfig menuConfig = DisplayConfigManager.getInstance().getDisplayConfig(getWorkMode());

            // 刷新左侧菜单
            CustomToolMenu leftMenu = (CustomToolMenu) findViewById(R.id.tool_menu_left);
            leftMenu.clearItems();
            // Quick ids go into the left menu in their stored order, skipping those whose function
            // is unavailable.
            ArrayList<Integer> quickMenuIds = menuConfig.getCurrentQuickIds();
            for (int i = 0; i < quickMenuIds.size(); i++) {
                FunctionType functionType = FunctionType.fromOrdinal(quickMenuIds.get(i));
                
                // 检查功能是否启用
                if (functionType == FunctionType.FUNCTION_TYPE_ELECTRON_BUBBLE) {
                    continue;
                }
                
                if (functionType == FunctionType.FUNCTION_TYPE_TPS_MEASURE_MODE && (TpsCommand.getInstance().getDevice() == null)) {
                    continue;
                }
                
                if (functionType == FunctionType.FUNCTION_TYPE_LASER_POWER && DeviceCommandBase.getInstance().getProtocolType() == DeviceType4.TYPE_NULL) {
                    continue;
                }
                
                if (functionType == FunctionType.FUNCTION_TYPE_OPEN_CAMERA) {
                    continue;
                }
                
                // 静态和PPK需要设备支持
                if (functionType == FunctionType.FUNCTION_TYPE_PPK_SURVEY || functionType == FunctionType.FUNCTION_TYPE_DEVICE_STATIC_RECORD) {
                    if (!DeviceCommand2.getInstance().hasPpk()) {
                        continue;
                    }
                }

                // 恢复出厂设置需要设备支持
                if (functionType == FunctionType.FUNCTION_TYPE_DEVICE_RESET) {
                    if (!DeviceCommand2.getInstance().canRestart()) {
                        continue;
                    }
                }
                
                // CAD图层控制需要软件支持
                if (functionType == FunctionType.FUNCTION_TYPE_CAD_LAYER) {
                    if (!AppUtils.getSettings().isCadLayerEnabled()) {
                        continue;
                    }
                }
                
                leftMenu.addMenuItem(functionType);
            }
            // Relaid out once after all items are added, not once per item.
            leftMenu.relayoutButtons();
            
            // 刷新底部菜单
            CustomToolMenuHorizontal bottomMenu = (CustomToolMenuHorizontal) findViewById(R.id.tool_menu_bottom);
            bottomMenu.clearItems();
            // The bottom menu takes every default function id without filtering.
            ArrayList<Integer> defaultFunctionIds = menuConfig.getDefaultFunctionIds();
            for (int i = 0; i < defaultFunctionIds.size(); i++) {
                FunctionType functionType = FunctionType.fromOrdinal(defaultFunctionIds.get(i));
                bottomMenu.addMenuItem(functionType);
            }
            bottomMenu.relayoutButtons();
        } break;
        case EVENT_TYPE_REFRESH_DISPLAY: {
            SurveyMenuConfig menuConfig = DisplayConfigManager.getInstance().getDisplayConfig(getWorkMode());

            CustomInfoView customView = (CustomInfoView) findViewById(R.id.custom_display_info_view);
            // The info view's items are set from the configuration before refreshStakeoutDisplay
            // fills their values.
            customView.setItemsByIds(menuConfig.getCurrentSelectionIds());

            refreshStakeoutDisplay();
        } break;
        default:
            break;
        }
    }

    @Override
    public boolean isMapReady() {
        return false;
    }

    @Override
    public void applyPoint(EntityType entityType) {
    }

    @Override
    public void onDrawEntityType(EntityType entityType) {
    }

    @Override
    public void onFinishSelected() {
    }
}
