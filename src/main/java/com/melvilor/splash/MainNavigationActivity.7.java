package com.melvilor.splash;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import app.device.control.EventDispatcher;
import app.device.control.events.CodeEvent;
import app.device.control.events.DeviceChangedEvent;
import app.device.control.LockStateEvent;
import app.device.control.events.MenuChangedEvent;
import app.device.control.events.MoveWarningEvent;
import app.device.control.events.ProjectChangedEvent;
import app.device.control.events.PromptEvent;
import app.device.control.events.RefreshEvent;
import app.device.control.events.StateChangedEvent;
import app.device.control.TitleRefreshEvent;
import app.device.control.TpsConnectResultEvent;
import app.device.control.TextValueEvent;
import com.singular.survey.R;
import com.melvilor.base.AppId;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.CustomFunctionReceiver;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.base.widget.CustomAutoTpsWaittingLayout;
import com.melvilor.base.widget.CustomDialog;
import com.melvilor.base.widget.CustomSurveyTitle;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.base.widget.PowerView;
import com.melvilor.cloud.ShareDataUploadActivity;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.tps.command.TpsCommand;
import com.melvilor.network.VersionChecker;
import com.melvilor.project.ProjectManager;
import com.melvilor.setting.coordsystem.CoordSystemController;
import com.melvilor.setting.coordsystem.CoordSystemType;
import com.melvilor.setting.correct.BaseCorrectParameterCalculateActivity;
import com.melvilor.software.SoftwareLicense;
import com.melvilor.software.settings.MainMenuConfig;
import com.melvilor.software.setting.ShortCutSettings;
import com.melvilor.survey.WaveAlarmController;
import com.melvilor.survey.function.FunctionType;

public class MainNavigationActivity extends CommonEventBaseActivity
                                    implements SoftwareLicense.IdentityProvider, View.OnTouchListener,
                                    GestureDetector.OnGestureListener, View.OnClickListener,
                                    CompoundButton.OnCheckedChangeListener {
    private DeviceMenu menuAdapter2 = null;
    private MenuType currentMenuType = null;

    private GestureDetector gestureDetector = null;
    private CustomFunctionReceiver functionReceiver = null;
    private BroadcastReceiver stateReceiver = null;
    private BroadcastReceiver bluetoothStateReceiver = null;

    private boolean initialized = false;
    private boolean initialized2 = false;

    private int permissionRequestCode = 101;

    private final int timeoutMs;

    private final int MSG_DEVICE_COMMAND;

    private final int MSG_TPS_CHECK;

    @SuppressLint("HandlerLeak")
    Handler messageHandler;

    private CustomDialog moveWarningDialog;
    private CustomDialog promptDialog;
    private CustomDialog confirmDialog;

    private TextView messageView;
    ItemTouchHelper itemTouchHelper;

    @Override
    public boolean onKeyDown(int nKeyCode, KeyEvent event) {
        // Back, or the configured finish shortcut, closes one layer per press in this order: sub
        // menu, edge menu, then the menu item level. While waiting, the key is swallowed. Only
        // when nothing else is open does it ask whether to exit.
        if (nKeyCode == KeyEvent.KEYCODE_BACK
                || ShortCutSettings.getInstance().containsShortCut(nKeyCode, FunctionType.FUNCTION_FINISH)) {
            View view = findViewById(R.id.linearLayout_SubMenu);
            if (null != view && view.getVisibility() == View.VISIBLE) {
                // 隐藏子菜单
                view.setVisibility(View.GONE);
                return true;
            }
            view = findViewById(R.id.linearLayout_EdgeMenu);
            if (null != view && view.getVisibility() == View.VISIBLE) {
                // 隐藏边菜单
                view.setVisibility(View.GONE);
                return true;
            }

            view = findViewById(R.id.waittingLayout);
            if (null != view && view.getVisibility() == View.VISIBLE) {
                // 正在等待
                return true;
            }

            // When menu items are open, Back returns to the mode of the selected position instead
            // of leaving the screen.
            if (null != menuAdapter2 && menuAdapter2.hasMenuItems()) {
                applyMenuMode(menuAdapter2.getSelectedPosition());
                return true;
            }

            showExitDialog();
            return true;
        }

        // These shortcuts open survey or stakeout directly from the top level. They require
        // menuAdapter2 to be set.
        if (ShortCutSettings.getInstance().containsShortCut(nKeyCode, FunctionType.FUNCTION_TYPE_MAP_POINT_SURVEY)) {
            menuAdapter2.openMenuItem(MenuType.MENU_TYPE_NULL, MenuType.MENU_TYPE_SURVEY_POINT_SURVEY);
            return true;
        }

        if (ShortCutSettings.getInstance().containsShortCut(nKeyCode, FunctionType.FUNCTION_TYPE_MAP_POINT_STAKEOUT)) {
            menuAdapter2.openMenuItem(MenuType.MENU_TYPE_NULL, MenuType.MENU_TYPE_SURVEY_POINT_STATEOUT);
            return true;
        }

        return super.onKeyDown(nKeyCode, event);
    }

    @Override
    public void onLongPress(MotionEvent arg0) {
        // The offer to share the main menu configuration only appears at the top level, when no
        // menu items are open.
        if (menuAdapter2.hasMenuItems()) {
            return;
        }

        // 询问是否分享主菜单配置
        MessageDialog dialog = new MessageDialog(
                        MainNavigationActivity.this,
                        R.string.string_prompt,
                        R.string.string_prompt_share_main_menu,
                        R.string.button_ok,
                        R.string.button_cancel)
                .setListener(
                        new MessageDialog.OnDialogButtonListener() {
                            @Override
                            public void onPositiveClick(View _Goto, DialogInterface dialog, int whichButton) {
                                StringBuilder stringBuider = new StringBuilder();
                                stringBuider.append(MainMenuConfig.getInstance().toString());

                                Intent intent = new Intent();
                                intent.setClass(MainNavigationActivity.this, ShareDataUploadActivity.class);
                                intent.putExtra("ShareFunctionType", com.melvilor.cloud.FunctionType.TYPE_FUNCTION_MENU_CONFIG.getCode());
                                intent.putExtra("ShareContent", stringBuider.toString());
                                // The button id doubles as the request code, so the result can be
                                // matched in onActivityResult.
                                startActivityForResult(intent, R.id.button_Share);
                            }

                            @Override
                            public void onNegativeClick(View button, DialogInterface dialog, int whichButton) {}
                        });
        dialog.show2();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions, @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only this activity's own permission request is handled. An empty permissions array means
        // the request was cancelled and is ignored.
        if (requestCode == permissionRequestCode && permissions.length > 0) {
            boolean allGranted = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }

            // The main screen is built only when every permission is granted. If any one is
            // denied, the user must choose between the settings screen and exiting.
            if (allGranted) {
                initMainScreen();
            } else {
                // 没有足够的权限
                MessageDialog messageDialog = new MessageDialog(
                                this,
                                R.string.string_permission_dialog_title,
                                R.string.string_permission_dialog_message,
                                R.string.button_setting,
                                R.string.button_exit,
                                false)
                        .setListener(
                                new MessageDialog.OnDialogButtonListener() {
                                    @Override
                                    public void onNegativeClick(View view, DialogInterface di, int which) {
                                        exitApp();
                                    }

                                    @Override
                                    public void onPositiveClick(View view, DialogInterface di, int which) {
                                        // 进入系统应用设置界面，手动打开权限
                                        Uri uri = Uri.parse("package:" + getPackageName());
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
                                        startActivity(intent);
                                    }
                                });
                messageDialog.show2();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Screen texts are refreshed only when shouldApplyScreenSettings allows it. Otherwise
        // resuming changes nothing here.
        if (!shouldApplyScreenSettings()) {
            return;
        }

        applyLanguage();

        setViewText(R.id.textView_Connect, getString(R.string.string_connect_device_click));
        if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_MERIDIAN_NFIELD) {
            setViewText(R.id.radioButton_Project, getString(R.string.main_menu_home));
        } else {
            setViewText(R.id.radioButton_Project, getString(R.string.main_menu_project));
        }
        setViewText(R.id.radioButton_Device, getString(R.string.main_menu_device));

        // TPS mode reuses the device label for its tab.
        setViewText(R.id.radioButton_TPS, getString(R.string.main_menu_device));

        setViewText(R.id.radioButton_Survey, getString(R.string.main_menu_survey));

        setViewText(R.id.radioButton_Tools, getString(R.string.main_menu_tools));

        switchMenuType(currentMenuType);
        updateNewVersionMenu(VersionChecker.hasNewerVersion());

        String projectTitle = "";
        String projectName = ProjectManager.getInstance().getProjectName();
        // Without an alias, the project title is "name[coordinate system]". This applies only to a
        // local system on the K Pad app outside TPS mode, and only when the name differs. For
        // example, "Site1" with "Local2" gives "Site1[Local2]". With an alias, the title is
        // "name[alias]".
        if (ProjectManager.getInstance().getProjectAlias().isEmpty()) {
            String coordSystemName;
            if (ProjectManager.getInstance().getCoordSystemType() == CoordSystemType.SYSTEM_TYPE_LOCAL
                    && AppUtils.getAppId() == AppId.APP_ID_SURVEY_K_PAD
                    && !AppUtils.isTpsMode()) {
                coordSystemName = CoordSystemController.getInstance().getName();
            } else {
                coordSystemName = "";
            }
            if (!coordSystemName.isEmpty() && !coordSystemName.equals(projectName)) {
                projectTitle = TextFormat.format2("%s[%s]", projectName, coordSystemName);
            } else {
                projectTitle = projectName;
            }
        } else {
            projectTitle =
                    TextFormat.format2("%s[%s]", projectName, ProjectManager.getInstance().getProjectAlias());
        }
        setViewText(R.id.textView_ProjectName, projectTitle);

        refreshTitleBar();

        // Pending project notices are posted only after the second initialisation stage has
        // finished. This keeps an early onResume from triggering message -2.
        if (this.initialized2) {
            if (ProjectManager.getInstance().hasPendingNotice()) {
                messageHandler.sendEmptyMessage(-2);
            }
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // The record button is positioned after focus changes, once the layout has its final
        // sizes.
        positionRecordButton();
    }

    public void onEventMainThread(TpsConnectResultEvent event) {
        if (event == null) {
            return;
        }

        // The result is passed to the handler as message 23 with a "success" flag, so the
        // connection outcome is handled in the handler's order.
        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putBoolean("success", event.isSuccess());

        message.what = 23;
        message.setData(bundle);
        messageHandler.sendMessage(message);
    }

    public void onEventMainThread(LockStateEvent event) {
        if (event == null) {
            return;
        }

        // Only TPS mode has the lock and aim button, which shows the lock icon while locked and
        // auto-aim otherwise.
        if (AppUtils.isTpsMode()) {
            ((CustomSurveyTitle) findViewById(R.id.linearLayout_Custom))
                    .setRightImageButton(
                            getString(event.isLocked() ? R.string.string_tps_locked : R.string.string_tps_aim),
                            getDrawable(event.isLocked() ? R.drawable.icon_white_lock : R.drawable.icon_menu_tps_aim_auto));
        }

        // The waiting layout is looked up on the current activity, so this works even when another
        // screen is in front. State 2 restarts waiting only if it is idle. Any other state hides
        // the layout once it is finished.
        CustomAutoTpsWaittingLayout waittingLayout =
                (CustomAutoTpsWaittingLayout) AppUtils.currentActivity.findViewById(R.id.autoTpsSurveyWaittingLayout);
        if (waittingLayout != null) {
            if (event.getState() == 2) {
                waittingLayout.restartWaitingIfIdle();
            } else {
                waittingLayout.hideIfFinished();
            }
        }
    }

    public void onEventMainThread(DeviceChangedEvent event) {
        if (event == null) {
            return;
        }

        refreshTitleBar();
        // Message 255 is sent once per device change, and a second time when the command type is
        // the SDK type.
        messageHandler.sendEmptyMessage(255);
        refreshMenu(currentMenuType);

        if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_SOUTH_SDK) {
            messageHandler.sendEmptyMessage(255);
        }
    }

    public void onEventMainThread(RefreshEvent event) {
        if (event == null) {
            return;
        }

        refreshTitleBar();
        refreshMenu(currentMenuType);
    }

    public void onEventMainThread(CodeEvent event) {
        if (event == null) {
            return;
        }

        // Only code 255 is forwarded. Other codes are ignored here.
        if (event.getCode() == 255) {
            messageHandler.sendEmptyMessage(255);
        }
    }

    public void onEventMainThread(MoveWarningEvent event) {
        if (event == null) {
            return;
        }

        // Only one move warning is shown at a time. Further events are ignored until a button
        // clears the field.
        if (moveWarningDialog == null) {
            moveWarningDialog =
                    new MessageDialog(
                            AppUtils.currentActivity,
                            getString(R.string.string_prompt),
                            getString(R.string.string_base_move_warning_prompt),
                            null,
                            getString(R.string.button_ok))
                            .setCancelable(false)
                            .setListener(
                                    new MessageDialog.OnDialogButtonListener() {
                                        @Override
                                        public void onNegativeClick(View view, DialogInterface di, int which) {
                                            // Both buttons dismiss the dialog and reset the field,
                                            // so the next move warning can create a new dialog.
                                            if (moveWarningDialog != null && moveWarningDialog.isShowing()) {
                                                moveWarningDialog.dismiss();
                                            }

                                            moveWarningDialog = null;
                                            MessageDialog.hideMainActivityBars();
                                        }

                                        @Override
                                        public void onPositiveClick(View view, DialogInterface dialog, int whichButton) {
                                            if (moveWarningDialog != null && moveWarningDialog.isShowing()) {
                                                moveWarningDialog.dismiss();
                                            }

                                            moveWarningDialog = null;
                                            MessageDialog.hideMainActivityBars();
                                        }
                                    })
                            .buildDialog();
            moveWarningDialog.show();
        }
    }

    public void onEventMainThread(PromptEvent event) {
        if (event == null) {
            return;
        }

        // A notice is shown only while no calibration prompt is open. Otherwise control falls to
        // the branch below, and the notice is deferred until that prompt closes.
        if (!event.getNoticeMessage().isEmpty() && promptDialog == null) {
            // If the notice dialog is already showing, its text is replaced instead of stacking a
            // second dialog. Any calibration message in this event is then dropped, because of the
            // return.
            if (confirmDialog != null && confirmDialog.isShowing() && messageView != null) {
                messageView.setText(event.getNoticeMessage());
                return;
            } else {
                messageView = new TextView(this);
                messageView.setText(event.getNoticeMessage());
                messageView.setTextColor(Color.BLACK);
                messageView.setTextSize(18);

                confirmDialog =
                        new MessageDialog(
                                        AppUtils.currentActivity,
                                        messageView,
                                        getString(R.string.string_prompt),
                                        null,
                                        getString(R.string.button_ok))
                                .setCancelable(false)
                                .setListener(
                                        new MessageDialog.OnDialogButtonListener() {
                                            @Override
                                            public void onNegativeClick(View view, DialogInterface di, int which) {
                                                // Both buttons clear messageView, the dialog, and
                                                // the field. The waiting thread relies on
                                                // confirmDialog becoming null to stop polling.
                                                messageView = null;

                                                if (confirmDialog != null && confirmDialog.isShowing()) {
                                                    confirmDialog.dismiss();
                                                }

                                                confirmDialog = null;
                                                MessageDialog.hideMainActivityBars();
                                            }

                                            @Override
                                            public void onPositiveClick(View view, DialogInterface dialog, int whichButton) {
                                                messageView = null;

                                                if (confirmDialog != null && confirmDialog.isShowing()) {
                                                    confirmDialog.dismiss();
                                                }

                                                confirmDialog = null;
                                                MessageDialog.hideMainActivityBars();
                                            }
                                        })
                                .buildDialog();
                confirmDialog.show();
            }

            if (!event.getCalibrationMessage().isEmpty()) {
                new Thread(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        // wait until dialog is closed
                                        while (confirmDialog != null) {
                                            try {
                                                Thread.sleep(100);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        // The notice was handled above, so only the calibration
                                        // message is passed on here, with an empty notice.
                                        EventDispatcher.postFileOpen(event.getCalibrationMessage(), "");
                                    }
                                })
                        .start();
            }

        } else if (!event.getCalibrationMessage().isEmpty()) {
            // If the calibration dialog is already open, only its text is updated. The
            // pending-notice thread below can still start.
            if (promptDialog != null && promptDialog.isShowing() && messageView != null) {
                messageView.setText(event.getCalibrationMessage());

            } else {
                messageView = new TextView(this);
                messageView.setText(event.getCalibrationMessage());
                messageView.setTextColor(Color.BLACK);
                messageView.setTextSize(18);

                promptDialog =
                        new MessageDialog(
                                        AppUtils.currentActivity,
                                        messageView,
                                        getString(R.string.string_prompt),
                                        getString(R.string.button_recalibration),
                                        getString(R.string.button_ignore))
                                .setCancelable(false)
                                .setListener(
                                        new MessageDialog.OnDialogButtonListener() {
                                            @Override
                                            public void onNegativeClick(View view, DialogInterface di, int which) {
                                                // Clearing promptDialog ends the poll of any thread
                                                // waiting to post a deferred notice.
                                                messageView = null;

                                                if (promptDialog != null && promptDialog.isShowing()) {
                                                    promptDialog.dismiss();
                                                }

                                                promptDialog = null;
                                                MessageDialog.hideMainActivityBars();
                                            }

                                            @Override
                                            public void onPositiveClick(View view, DialogInterface dialog, int whichButton) {
                                                messageView = null;

                                                if (promptDialog != null && promptDialog.isShowing()) {
                                                    promptDialog.dismiss();
                                                }

                                                promptDialog = null;
                                                MessageDialog.hideMainActivityBars();

                                                // 重新计算点校参数
                                                Intent intent = new Intent(AppUtils.currentActivity, BaseCorrectParameterCalculateActivity.class);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                                AppUtils.startActivity(intent);
                                            }
                                        })
                                .buildDialog();
                promptDialog.show();
            }

            if (!event.getNoticeMessage().isEmpty()) {
                new Thread(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        // wait until dialog is closed
                                        while (promptDialog != null) {
                                            try {
                                                Thread.sleep(100);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        EventDispatcher.postFileOpen("", event.getNoticeMessage());
                                    }
                                })
                        .start();
            }
        }
    }

    /**
     * Any MenuType event resets the view to the project top menu and checks its radio button,
     * whatever value was posted.
     */
    public void onEventMainThread(MenuType menuType) {
        MenuType menuTypeTop = MenuType.MENU_TYPE_MAIN_PROJECT;
        refreshMenu(menuTypeTop);
        setMenuRadioChecked(menuTypeTop, true);
    }

    public void onEventMainThread(ProjectChangedEvent event) {
        if (event == null) {
            return;
        }

        messageHandler.sendEmptyMessage(5);
    }

    public void onEventMainThread(MenuChangedEvent event) {
        if (event == null) {
            return;
        }

        messageHandler.sendEmptyMessage(9);
    }

    public void onEventMainThread(StateChangedEvent event) {
        if (event == null) {
            return;
        }

        messageHandler.sendEmptyMessage(21);
    }

    /**
     * Unlike the other handlers, this one has no null check. The file path is passed on as message
     * 10.
     */
    public void onEventMainThread(TextValueEvent event) {
        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("FilePath", event.getFilePath());

        message.what = 10;
        message.setData(bundle);
        messageHandler.sendMessage(message);
    }

    public void onEventMainThread(TitleRefreshEvent event) {
        // battery amount (bottom)
        PowerView powerView = (PowerView) findViewById(R.id.powerView);
        if (null != powerView) {
            boolean isCharging = false;
            String batteryAmount = "";
            if (AppUtils.isTpsMode()) {
                batteryAmount = TpsCommand.getInstance().tpsData.batteryLevel;
            } else {
                isCharging = DeviceCommandBase.getInstance().deviceInfo.isCharging;
                batteryAmount = DeviceCommandBase.getInstance().deviceInfo.batteryLevel;
            }

            powerView.setBatteryInfo(batteryAmount, isCharging);
            powerView.invalidate();

            // Only a discharging device with a non-empty battery string can raise the low-battery
            // alarm. A charging device is never checked, and neither is a TPS, because isCharging
            // stays false there and only the string decides.
            if (!isCharging && batteryAmount != null && !batteryAmount.isEmpty()) {
                // 低于20%电量，报警提示
                int batteryPercent = 0;
                // A "|" means two battery packs, and the higher value is used. For example,
                // "15|60" gives max(15, 60) = 60, so no alarm sounds. A single value such as "18%"
                // has the % removed and gives 18, which does raise the alarm.
                if (batteryAmount.contains("|")) {
                    // 有两组电量，取最高电量
                    String[] batteryArray = batteryAmount.split("\\|");
                    // The array always has two slots, so a string like "40|" that splits into one
                    // element reads the missing pack as 0, and the result is still the max of the
                    // two.
                    int[] batteryValueArray = new int[2];
                    batteryValueArray[0] = (batteryArray != null && batteryArray.length > 0) ? GeoMath.parseInt(batteryArray[0]) : 0;
                    batteryValueArray[1] = (batteryArray != null && batteryArray.length > 1) ? GeoMath.parseInt(batteryArray[1]) : 0;
                    batteryPercent = Math.max(batteryValueArray[0], batteryValueArray[1]);

                } else {
                    batteryPercent = GeoMath.parseInt(batteryAmount.replace("%", ""));
                }

                // 手机电池电量
                if (!(batteryPercent > 0)) {
                    try {
                        BatteryManager batteryManager = (BatteryManager) AppUtils.currentActivity.getSystemService(BATTERY_SERVICE);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            batteryPercent = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
                        }
                    } catch (Exception e) {
                    }
                }

                // The alarm only sounds for 1 to 19 percent. A value of 0 is treated as unknown
                // rather than empty, so it never raises the alarm.
                if (batteryPercent > 0 && batteryPercent < 20) {
                    WaveAlarmController.getInstance().playDistanceAlarm(batteryPercent);
                }
            }
        }
    }
}
