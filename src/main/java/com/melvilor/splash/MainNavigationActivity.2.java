package com.melvilor.splash;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import com.fenrato.components.FENRATOComponents;
import com.singular.survey.R;
import com.umeng.analytics.MobclickAgent;
import com.melvilor.base.AppId;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.FileStorageUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.base.widget.CustomTimerView;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceCommand;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.command.DeviceLinkType;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.device.command.DeviceType2;
import com.melvilor.device.io.DeviceConnection;
import com.melvilor.device.io.IoCallback;
import com.melvilor.device.location.LocationHelper;
import com.melvilor.device.location.QxDeviceController;
import com.melvilor.device.location.ReceiverControl;
import com.melvilor.network.TpsCommandLink;
import com.melvilor.project.ProjectManager;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.software.SoftwareLicense;
import com.melvilor.software.settings.DeviceConnectConfig;
import com.melvilor.software.settings.SoftwareSettings;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import com.yoyo.ipc.DmInterface;
import com.yoyo.ipc.ICommonInterface;

/**
 * Launcher screen that runs the splash countdown, builds the main menu and handles the exit
 * dialog, including the optional power-off of the connected receiver.
 */
public class MainNavigationActivity extends CommonEventBaseActivity
        implements SoftwareLicense.IdentityProvider, View.OnTouchListener, GestureDetector.OnGestureListener,
        View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private RecyclerView menuRecyclerView = null;
    private DeviceMenu menuAdapter2 = null;
    private MenuType currentMenuType = null;

    private BroadcastReceiver bluetoothStateReceiver = null;
    private BroadcastReceiver networkReceiver = null;

    private boolean initialized = false;
    private int splashCountdown = 2;
    private boolean navigationStarted = false;
    private int permissionRequestCode = 101;
    private final int requestCode;

    private final int MSG_CREATE_PROJECT;

    private final int MSG_SHOW_MENU;

    private final int MSG_CLEAR_DATA;

    private final int MSG_BLUE_TIMER;

    private final int MSG_APP_INIT;

    private final int MSG_DEVICE_COMMAND;

    private final int MSG_TPS_CHECK;

    private final int MSG_OPEN_LASER;

    private boolean bluetoothReady;

    @SuppressLint("HandlerLeak")
    Handler messageHandler;

    private RemoteServiceConnectionA secondaryServiceConnection;
    private ICommonInterface remoteService;

    private TextView messageView;
    ItemTouchHelper itemTouchHelper;
    private static final int DISPLAY_DOUBLE = 0;
    private static final int DISPLAY_SINGLE = 1;

    private class DmServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // dataSource is valid only between connect and disconnect callbacks, and callers must
            // expect null otherwise.
            dataSource = DmInterface.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            dataSource = null;
        }
    }

    private boolean connectTpsDevice() {
        final DeviceConnectConfig connectConfig = getConnectConfig();

        // RTK设备
        if (connectConfig.getDeviceType() != DeviceType2.TYPE_TPS) {
            return false;
        }

        DeviceLinkType ioDeviceType = connectConfig.getLinkerType();
        ArrayList<DeviceLinkType> deviceLinkList = connectConfig.getModelType().getChannels();
        // The configured link is replaced by the model's first channel only when the model does
        // not list it. If the model lists no channels, the configured link is kept.
        if (!deviceLinkList.contains(ioDeviceType) && deviceLinkList.size() > 0) {
            ioDeviceType = deviceLinkList.get(0);
        }
        // The IO type is selected before the device model is set, and the options string below is
        // built for the final choice of link.
        com.melvilor.device.tps.command.TpsDeviceManager.getInstance().selectIoType(ioDeviceType, connectConfig.getBluetoothType());

        com.melvilor.device.tps.command.TpsDeviceManager.getInstance().setDeviceType(connectConfig.getModelType());
        String options = "";

        switch (ioDeviceType) {
            case DEMO:
            case DEMO_ZX:
            case DEMO_UNKNOWN:
            case DEMO_HEADING:
            case DEMO_SOUTH:
            case DEMO_QXWZ_SDK: {
                options = connectConfig.getDemoDeviceConfig();
                break;
            }
            case WIFI_GEO:
            case WIFI_TERSUS:
            case WIFI_QUECTEL:
            case WIFI_QXWZ_SDK:
            case WIFI_SOUTH_SDK:
            case WIFI_ZX:
            case WIFI_TX:
            case WIFI_HI_TARGET:
            case WIFI_ZKZT:
            case WIFI_ALPHA:
            case WIFI_ZV:
            case ROM_BRIDGE_SHARE:
                options = TextFormat.format2("%s|%s", connectConfig.getWifiName(), connectConfig.getWifiAddress());
                break;
            case WIFI_TCP:
            case NETWORK_TCP:
                options = TextFormat.format2("%s:%d", connectConfig.getTcpIp(), connectConfig.getTcpPort());
                break;
            case NETWORK_UDP:
                options = TextFormat.format2("%s:%d:%d", connectConfig.getDeviceIp(), connectConfig.getRevPort(), connectConfig.getSendPort());
                break;
            case NETWORK_NTRIP_CLINT:
                options = TextFormat.format2("%s:%d:%s:%s:%s", "debug.xsurveygnss.com", 4060,
                        connectConfig.getRemoteDevice(), SoftwareLicense.getInstance().getProductName(), "debug");
                break;

            case BLUETOOTH:
            case BLUETOOTH_INSECURE:
            case BLUETOOTH_HI_TARGET:
            case BLUETOOTH_ZHD:
            case BLUETOOTH_CUSTOM:
            case BLUETOOTH_COM:
            case BLUETOOTH_LAICA:
            case BLUETOOTH_BLE:
            case BLUETOOTH_BLE_ALPHA:
            case BLUETOOTH_BLE_PIGO:
            case BLUETOOTH_BLE_CUSTOM:
            case BLUETOOTH_BLE_GIM:
            case BLUETOOTH_BLE_GDM:
            case BLUETOOTH_ALPHA_BLE:
            case BLUETOOTH_BLE_FMI:
            case BLUETOOTH_BLE_SOKKIA:
            case BLUETOOTH_BLE_ZV:
            case BLUETOOTH_BLE_YZBD:
            case BLUETOOTH_BLE_SOKKIA_NEW:
            case BLUETOOTH_ICEGPS_BLE:
            case BLUETOOTH_BLE_JMS:
            case BLUETOOTH_ALLY_NAV_BLE:
            case BLUETOOTH_SOUTH_SDK:
            case BLUETOOTH_SOUTH_TSPAD:
            case BLUETOOTH_SOUTH_TSAUTO:
            case BLUETOOTH_RENTALIX_TSPAD:
            case BLUETOOTH_WLT:
            case REMOTE_BLUETOOTH:
            case REMOTE_BLUETOOTH_SHARED:
            case REMOTE_BLUETOOTH_WLT_SHARED:
            case REMOTE_BLUETOOTH_SOUTH: {
                // A Bluetooth link without a device name aborts with false before anything is
                // sent, leaving bluetoothReady untouched.
                if (connectConfig.getBluetoothName().length() <= 0) {
                    return false;
                }

                final String deviceName = connectConfig.getBluetoothName();
                final String deviceAddress = connectConfig.getBluetoothAddress();

                // The shared remote variants prefix the server link code, giving
                // "code:name|address". Plain Bluetooth sends just "name|address".
                if (ioDeviceType == DeviceLinkType.REMOTE_BLUETOOTH_SHARED)
                    options = TextFormat.format2("%d:%s|%s", DeviceLinkType.BLUETOOTH_SERVER.getCode(), deviceName,
                            deviceAddress);
                else if (ioDeviceType == DeviceLinkType.REMOTE_BLUETOOTH_WLT_SHARED)
                    options = TextFormat.format2("%d:%s|%s", DeviceLinkType.BLUETOOTH_WLT_SERVER.getCode(), deviceName,
                            deviceAddress);
                else
                    options = TextFormat.format2("%s|%s", deviceName, deviceAddress);
                break;
            }

            case USB: {
                options = TextFormat.format2("%s|%d", connectConfig.getUsbName(), connectConfig.getUsbBaud());
                break;
            }

            case DEBUG: {
                options = connectConfig.getDebugConfig();
                break;
            }

            case LOCAL_RENTALIX_TSAUTO: {
                options = connectConfig.getRentalixSdkKey();
                // An empty SDK key means this link cannot be used, so the method reports no
                // connection attempt.
                if (options.isEmpty())
                    return false;

                break;
            }

            case LOCAL_RENTALIX_ALPHA_R1: {
                options = connectConfig.getAlphaSdkKey();
                if (options.isEmpty())
                    return false;

                break;
            }
            case WIFI_GEOMAX: {
                options = connectConfig.getTcpIp();
                break;
            }

            // Only COM-port links get a "name|baud" string here. Any other unlisted link sends an
            // empty options string.
            default: {
                if (ioDeviceType.isComPort())
                    options = TextFormat.format2("%s|%d", connectConfig.getComName(), connectConfig.getComBaud());
                break;
            }
        }

        // The flag is cleared before the options are sent, so a state change triggered by the send
        // is not hidden by a stale value.
        bluetoothReady = false;

        com.melvilor.device.tps.command.TpsDeviceManager.getInstance().sendText(options);
        ioDeviceType.isBluetoothPrimary();
        // Returning true only means a TPS connection was started, not that it succeeded. A non-TPS
        // device returns false at the top.
        app.device.control.EventDispatcher.postSurveyStop();
        return true;
    }

    private void showExitDialog() {
        LayoutInflater factory = getLayoutInflater();
        final LinearLayout viewLayout = (LinearLayout) factory.inflate(R.layout.layout_custom_exit_dialog, null);
        // If the dialog layout cannot be inflated, the app exits without asking.
        if (viewLayout == null) {
            exitApp();
            return;
        }

        final CheckBox checkBox_RtkPowerOff = (CheckBox) viewLayout.findViewById(R.id.checkBox_RtkPowerOff);

        // With no caller app, the dialog offers the power-off box. With a caller, the prompt names
        // the app to return to and the box keeps its layout visibility.
        if (AppUtils.callerAppName == null) {
            if (AppUtils.isTpsMode()) {
                // Model family 1 always shows the box and binds the remote service used to send
                // its power-off request.
                if (DeviceModel.getModelFamily() == 1) {
                    checkBox_RtkPowerOff.setText(getString(R.string.string_prompt_power_off));
                    checkBox_RtkPowerOff.setVisibility(View.VISIBLE);
                    bindRemoteService();
                } else if (IoCallback.ConnectResult.SUCCESS == com.melvilor.device.tps.command.TpsDeviceManager.getInstance().getConnectState()
                        && com.melvilor.device.tps.command.TpsCommandBase.getInstance3().getPrefix() != null) {
                    checkBox_RtkPowerOff.setText(getString(R.string.string_prompt_power_off));
                    checkBox_RtkPowerOff.setVisibility(View.VISIBLE);
                }
            } else if ((IoCallback.ConnectResult.SUCCESS == DeviceConnectionManager.getInstance().getConnectState())
                    && (DeviceCommand2.getInstance().getPowerOffCommand() != null)) {
                checkBox_RtkPowerOff.setVisibility(View.VISIBLE);
            }

            // The saved preference is applied only to a visible box; a hidden box is never read on
            // exit.
            if (checkBox_RtkPowerOff.getVisibility() == View.VISIBLE) {
                checkBox_RtkPowerOff.setChecked(SoftwareSettings.getInstance().isRtkPowerOff());
            }
        } else {
            TextView textPrompt = (TextView) viewLayout.findViewById(R.id.textView_Prompt);
            textPrompt.setText(TextFormat.format2("%s[%s]?", getString(R.string.string_back_to), AppUtils.callerAppName));
        }

        MessageDialog messageDialog = new MessageDialog(this, viewLayout, getString(R.string.string_prompt),
                getString(R.string.button_yes), getString(R.string.button_no));

        messageDialog
                .setListener(new MessageDialog.OnDialogButtonListener() {
                    @Override
                    public void onPositiveClick(View v, DialogInterface dialog, int which) {
                        MobclickAgent.onKillProcess(getApplication());

                        // Network, Bluetooth server and command-link channels are closed before
                        // any power-off command is sent.
                        if (DeviceModel.hasModelCode()) {
                            // 断开网络连接通道
                            com.melvilor.network.DeviceNetworkManager.getInstance().disconnect();
                            // 关闭本端蓝牙服务
                            com.melvilor.network.BluetoothServerClient.getInstance().close();
                            // 关闭网络服务
                            TpsCommandLink.getInstance().close();
                        }

                        // Power-off runs only when the box was shown, which keeps the branches
                        // below consistent with the conditions used to show it.
                        if (checkBox_RtkPowerOff.getVisibility() == View.VISIBLE) {
                            boolean isPowerOff = checkBox_RtkPowerOff.isChecked();
                            // The setting is written only when the user changed it. The short
                            // pause after saving gives the write time before the power-off and
                            // exit steps.
                            if (isPowerOff != SoftwareSettings.getInstance().isRtkPowerOff()) {
                                SoftwareSettings.getInstance().setRtkPowerOff(isPowerOff);
                                SoftwareSettings.getInstance().saveConfig();
                                try {
                                    Thread.sleep(100);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }

                            if (isPowerOff) {
                                if (AppUtils.isTpsMode()) {
                                    com.melvilor.device.tps.command.TpsDeviceManager.getInstance().sendString(
                                            com.melvilor.device.tps.command.TpsCommandBase.getInstance3().getPrefix());
                                    if (null != DeviceConnection.getInstance()) {
                                        DeviceConnection.getInstance().shutdown();
                                    }

                                    // The remote service exists only if it was bound for model
                                    // family 1 and the binding completed.
                                    if (remoteService != null) {
                                        try {
                                            remoteService.sendData("power_off", "1000");
                                        } catch (RemoteException e) {
                                            e.printStackTrace();
                                        }

                                    }
                                } else {
                                    // 获取当前模式的command
                                    DeviceCommand command = DeviceCommand.createDefault();

                                    // QXWZ devices are powered off through their controller
                                    // instead of a command string.
                                    if (command.getType() == CommandType.TYPE_COMMAND_QXWZ) {
                                        QxDeviceController.powerOff();
                                    } else {
                                        DeviceConnectionManager.getInstance()
                                                .sendString(DeviceCommand2.getInstance().getPowerOffCommand());
                                        // Alpha devices get a second, confirming command 50 ms
                                        // after the first.
                                        if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALPHA) {
                                            try {
                                                Thread.sleep(50);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                            // 为特殊的指令(提示是否关机)
                                            DeviceConnectionManager.getInstance().sendString("SET,DEVICE.POWER.OFF\r\n");
                                        }
                                    }
                                }

                                try {
                                    // The 500 ms wait lets the power-off commands go out before
                                    // the process exits.
                                    Thread.sleep(500);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // Unbinding happens on both buttons, and the field is cleared so the same
                        // connection is never unbound twice.
                        if (secondaryServiceConnection != null) {
                            unbindService(secondaryServiceConnection);
                            secondaryServiceConnection = null;
                        }

                        exitApp();
                    }

                    @Override
                    public void onNegativeClick(View v, DialogInterface dialog, int which) {
                        if (secondaryServiceConnection != null) {
                            unbindService(secondaryServiceConnection);
                            secondaryServiceConnection = null;
                        }
                    }
                }).show2();
    }

    private void setMenuRadioChecked(MenuType menuType, boolean isChecked) {
        // A null menu type leaves every radio button unchanged.
        if (menuType == null) {
            return;
        }

        RadioButton radioButton = null;

        switch (menuType) {
            case MENU_TYPE_MAIN_DEVICE:
                // The device entry maps to a different button in TPS mode.
                if (AppUtils.isTpsMode()) {
                    radioButton = (RadioButton) findViewById(R.id.radioButton_TPS);
                } else {
                    radioButton = (RadioButton) findViewById(R.id.radioButton_Device);
                }
                break;

            case MENU_TYPE_MAIN_PROJECT:
                radioButton = (RadioButton) findViewById(R.id.radioButton_Project);
                break;

            case MENU_TYPE_MAIN_SURVEY:
                radioButton = (RadioButton) findViewById(R.id.radioButton_Survey);
                break;

            case MENU_TYPE_MAIN_TOOLS:
                radioButton = (RadioButton) findViewById(R.id.radioButton_Tools);
                break;

            default:
                break;
        }

        if (radioButton != null) {
            radioButton.setChecked(isChecked);
        }
    }

    private void applyMenuMode(int nMode) {
        menuAdapter2.setSelectedPosition(nMode);
        // Drag support is attached only in single mode and detached with null in double mode.
        itemTouchHelper.attachToRecyclerView(nMode == DISPLAY_SINGLE ? menuRecyclerView : null);

        setViewVisibility(R.id.linearLayout_Display, (nMode == DISPLAY_DOUBLE) ? View.VISIBLE : View.GONE);

        setViewVisibility(R.id.linearLayout_SubButton, (nMode == DISPLAY_DOUBLE) ? View.VISIBLE : View.GONE);

        // The back and exit buttons never show together. Exit appears only in double mode with no
        // caller app, and back appears in every other case.
        setViewVisibility(R.id.button_MenuBack,
                (nMode != DISPLAY_DOUBLE || AppUtils.callerAppName != null) ? View.VISIBLE : View.GONE);

        setViewVisibility(R.id.button_Exit,
                (nMode == DISPLAY_DOUBLE && AppUtils.callerAppName == null) ? View.VISIBLE : View.GONE);

        // The project name row follows the same app rules as at startup, and it is also hidden
        // outside double mode.
        setViewVisibility(R.id.linearLayout_ProjectName,
                (nMode != DISPLAY_DOUBLE || AppUtils.getAppId() == AppId.APP_ID_LOCATION_SERVER
                        || (AppUtils.getAppId() == AppId.APP_ID_SURVEY_SOUTH_CH
                        && AppUtils.getAppId().isFunctionLocked())) ? View.GONE : View.VISIBLE);

        // The menu is rebuilt for the current type after the mode switch, so the list matches the
        // new selection.
        refreshMenu(currentMenuType);
    }

    private void showLimitDateDialog(String limitDate) {
        String strPrompt = TextFormat.format2("%s:%s",
                getString(R.string.string_coordinate_system_param_limit_date), limitDate);
        new MessageDialog(this, getString(R.string.string_prompt), strPrompt, getString(R.string.button_ok), null)
                .setCancelable(false).show2();
    }

    private void showPasswordDialog() {
        View viewFactory = getLayoutInflater().inflate(R.layout.layout_input_password, null);
        final EditText editText = (EditText) viewFactory.findViewById(R.id.editText_Password);
        new MessageDialog(this, viewFactory, getString(R.string.string_input_password), getString(R.string.button_ok),
                getString(R.string.button_cancel)).setListener(new MessageDialog.OnDialogButtonListener() {
            @Override
            public void onPositiveClick(View v, DialogInterface dialog, int which) {
                String strWord = editText.getText().toString();

                // A wrong password shows an error. A correct one shows either the device-limit
                // error or the limit date, depending on the datum check.
                if (ProjectManager.getInstance().validateCoordSystem(strWord)) {
                    if (!CoordSystemSetting.getInstance().checkDatumName()
                            ) {
                        showMessage(getString(R.string.string_limit_device_error));
                    } else {
                        showLimitDateDialog(CoordSystemSetting.getInstance().getDateCode());
                    }
                } else {
                    showMessage(getString(R.string.string_password_error));
                }
            }

            @Override
            public void onNegativeClick(View v, DialogInterface dialog, int which) {
            }
        }).show2();
    }

    private void initMainScreen() {
        // Guards against running the whole setup twice; the flag is set only after the checksum
        // passes.
        if (initialized) {
            return;
        }

        // A failed license checksum ends the process before any service is bound or layout is set.
        if (!SoftwareLicense.getInstance().verifyChecksum()) {
            System.exit(0);
            finish();
            return;
        }

        ReceiverControl.resetReceiver();

        bindDmService();

        initialized = true;

        applyDisplaySettings();

        // The NFC helper is a static shared across activities, so it is created only once. NFC is
        // enabled only when a reconnect is needed.
        if (CommonBaseActivity.connectManager == null) {
            CommonBaseActivity.connectManager = new com.melvilor.device.connect.NfcDeviceHelper();
            if (needsDeviceReconnect()) {
                CommonBaseActivity.connectManager.enableNfc(this);
                CommonBaseActivity.connectManager.setListener(this);
            }
        }
        LocationHelper.init(this);

        if (AppUtils.getAppId().isUnsupported()) {
            FENRATOComponents.INSTANCE.initialized();
        }

        setContentView(R.layout.activity_main_navigation);

        setViewVisibility(R.id.linearLayout_Splash, View.VISIBLE);
        if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_MERIDIAN_METTA)
            setViewVisibility(R.id.app_logo, View.VISIBLE);

        DeviceConnectionManager.getInstance().setCoordCheckDisabled(true);

        setViewVisibility(R.id.linearLayout_ProjectName,
                (AppUtils.getAppId() == AppId.APP_ID_LOCATION_SERVER
                        || (AppUtils.getAppId() == AppId.APP_ID_SURVEY_SOUTH_CH && AppUtils.getAppId().isFunctionLocked())) ? View.GONE
                        : View.VISIBLE);

        com.melvilor.network.AdvertManager.AdvertInfo advertInfo = com.melvilor.network.ActivateNetworkClient.getInstance()
                .getTransport();

        // make a fake advert.
        if (advertInfo == null) {
            if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_CLOUD_MAP && new File(com.melvilor.software.TenantConfig.getInstance().getAppImagePath()).exists()) {
                advertInfo = new com.melvilor.network.AdvertManager.AdvertInfo();
                try {
                    advertInfo.bitmap = BitmapFactory
                            .decodeStream(new FileInputStream(com.melvilor.software.TenantConfig.getInstance().getAppImagePath()));
                    int timerCount = com.melvilor.software.TenantConfig.getInstance().getSlideshowLength();
                    // The slideshow length is in milliseconds and is cut to whole seconds, e.g.
                    // 5000 gives 5 and 1500 gives 1. Any result outside 2..30 falls back to 2.
                    advertInfo.timeCount = timerCount / 1000;
                    if (advertInfo.timeCount < 2 || advertInfo.timeCount > 30)
                        advertInfo.timeCount = 2;
                } catch (Exception e) {
                }
                // If no bitmap could be decoded, the advert is dropped. The splash then keeps its
                // initial countdown of 2 with no timer or image.
                if (advertInfo.bitmap == null) {
                    advertInfo = null;
                }
            } else if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_CUSTOMIZE_B) {
                advertInfo = new com.melvilor.network.AdvertManager.AdvertInfo();
                advertInfo.timeCount = 5;

                try {
                    advertInfo.bitmap = BitmapFactory
                            .decodeStream(new FileInputStream(FileStorageUtils.getExternalStorageRoot() + "/app_splash.png"));
                } catch (Exception e) {
                }
            } else if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_K_PAD) {
                advertInfo = new com.melvilor.network.AdvertManager.AdvertInfo();
                advertInfo.timeCount = 4;
            } else {
                // Every other app gets an imageless 3 second splash, so the timer view is hidden
                // for it.
                advertInfo = new com.melvilor.network.AdvertManager.AdvertInfo();
                advertInfo.timeCount = 3;
            }
        }

        if (advertInfo != null) {
            final ImageView imageViewSplash = (ImageView) findViewById(R.id.imageViewSplash);
            if (advertInfo.bitmap != null) {
                imageViewSplash.setImageBitmap(advertInfo.bitmap);
            }
            splashCountdown = advertInfo.timeCount;

            final CustomTimerView customTimer = (CustomTimerView) this.findViewById(R.id.timerView);
            customTimer.setVisibility(View.VISIBLE);
            customTimer.setMode(3);
            customTimer.setMaxValue(splashCountdown);
            final String advertUrl = advertInfo.advertUrl;

            imageViewSplash.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // With an empty link, tapping the image neither opens a page nor cuts the
                    // splash short.
                    if (advertUrl.isEmpty()) {
                        return;
                    }

                    try {
                        Intent intent = new Intent(MainNavigationActivity.this, WebHttpActivity.class);
                        intent.putExtra("HttpUrl", advertUrl);
                        startActivity(intent);
                    } catch (Exception e) {
                    }

                    // A countdown of -1 together with message 15 ends the splash early. The same
                    // pair is used by the timer's skip tap.
                    splashCountdown = -1;
                    messageHandler.sendEmptyMessage(15);
                }
            });

            if (advertInfo.bitmap == null) {
                customTimer.setVisibility(View.GONE);
            } else if (AppUtils.getAppId() != AppId.APP_ID_SURVEY_CUSTOMIZE_B) {
                customTimer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        splashCountdown = -1;
                        messageHandler.sendEmptyMessage(15);
                    }
                });
            }
        }

        // Message 0 is posted from a separate thread, and the handler still processes it on its
        // own looper.
        new Thread(new Runnable() {
            public void run() {
                messageHandler.sendEmptyMessage(0);
            }
        }).start();
    }

}
