package com.melvilor.splash;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import com.singular.survey.R;
import com.melvilor.base.AppId;
import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.base.custom.CustomMenuGridAdapter;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.device.command.CommandResponseHandler;
import com.melvilor.device.command.CommandSendActivity;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.CommandType2;
import com.melvilor.device.command.DeviceCommand;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.command.DeviceLinkType;
import com.melvilor.device.command.DeviceType;
import com.melvilor.device.command.DeviceType3;
import com.melvilor.device.command.DeviceType4;
import com.melvilor.device.command.GartaTorCommand;
import com.melvilor.device.command.ParseType;
import com.melvilor.device.connect.DeviceConnectActivity;
import com.melvilor.device.connect.DeviceSettingConnectActivity;
import com.melvilor.device.connect.ExpandDeviceConnectActivity;
import com.melvilor.device.connect.WifiConnectHelper;
import com.melvilor.device.laser.LaserAimCorrectionActivity;
import com.melvilor.device.laser.LaserAimCorrectionActivity_New;
import com.melvilor.device.laser.LaserAimCorrectionActivity_ZX;
import com.melvilor.device.laser.LaserCalibrationActivity_Alpha;
import com.melvilor.device.laser.LaserCalibrationActivity_Fmi;
import com.melvilor.device.laser.LaserCalibrationActivity_GartaTor;
import com.melvilor.device.laser.LaserCalibrationActivity_Pole;
import com.melvilor.device.laser.LaserCalibrationActivity_TX;
import com.melvilor.device.laser.LaserRangingActivity;
import com.melvilor.device.location.ReceiverControl;
import com.melvilor.device.ntrip.NtripConnectType;
import com.melvilor.device.ntrip.NtripManager;
import com.melvilor.device.setting.BaseModeSettingActivity;
import com.melvilor.device.setting.CameraCalibrationActivity_Fmi;
import com.melvilor.device.setting.CameraCalibrationActivity_Pole;
import com.melvilor.device.setting.CameraCalibrationActivity_Unicode;
import com.melvilor.device.setting.CameraSettingActivity_ZKZT;
import com.melvilor.device.setting.ComConfigSettingActivity;
import com.melvilor.device.setting.ComConfigSettingActivity_SV100;
import com.melvilor.device.setting.DeviceBackSettingActivity;
import com.melvilor.device.setting.DeviceCorsLoginActivity;
import com.melvilor.device.setting.DeviceCorsLoginActivity_Tersus;
import com.melvilor.device.setting.DeviceInformationActivity;
import com.melvilor.device.setting.DeviceSelfCheckActivity;
import com.melvilor.device.setting.DeviceSettingActivity;
import com.melvilor.device.setting.DeviceWifiSettingActivity;
import com.melvilor.device.setting.DeviceWorkModeConfigManageActivity;
import com.melvilor.device.setting.EBubbleCalibrationActivity_Tersus;
import com.melvilor.device.setting.FunctionRegisterActivity;
import com.melvilor.device.setting.ImuCalibrationActivity_Fmi;
import com.melvilor.device.setting.ImuCalibrationActivity_Pole;
import com.melvilor.device.setting.ImuSettingActivity_ZKZT;
import com.melvilor.device.setting.InstrumentRegisterActivity;
import com.melvilor.device.setting.NmeaConfigSettingActivity_AllyNav;
import com.melvilor.device.setting.NmeaConfigSettingActivity_Fora;
import com.melvilor.device.setting.NmeaConfigSettingActivity_GartaTor;
import com.melvilor.device.setting.NmeaConfigSettingActivity_HiTarget;
import com.melvilor.device.setting.NmeaConfigSettingActivity_IceGps;
import com.melvilor.device.setting.NmeaConfigSettingActivity_Jms;
import com.melvilor.device.setting.NmeaConfigSettingActivity_Quectel;
import com.melvilor.device.setting.NmeaConfigSettingActivity_TX;
import com.melvilor.device.setting.NmeaConfigSettingActivity_Tersus;
import com.melvilor.device.setting.NmeaConfigSettingActivity_XSG;
import com.melvilor.device.setting.NmeaConfigSettingActivity_ZKZT;
import com.melvilor.device.setting.RecordStaticDataActivity_ComNav;
import com.melvilor.device.setting.RecordStaticDataActivity_GartaTor_K6;
import com.melvilor.device.setting.RecordStaticDataActivity_Singular;
import com.melvilor.device.setting.RecordStaticDataActivity_Unicode;
import com.melvilor.device.setting.RoverModeSettingActivity;
import com.melvilor.device.setting.StaticSettingActivity;
import com.melvilor.device.setting.StaticSettingActivity_Alpha;
import com.melvilor.device.setting.StaticSettingActivity_HiTarget;
import com.melvilor.device.setting.StaticSettingActivity_ZX;
import com.melvilor.device.setting.TapSettingActivity;
import com.melvilor.device.setting.TiltSurveyAccuracyTestActivity;
import com.melvilor.device.setting.WorkModeSettingActivity_Singular;
import com.melvilor.device.tps.setting.InstrumentRegisterActivity_Tps;
import com.melvilor.device.tps.setting.TpsAutoDemoActivity;
import com.melvilor.device.tps.setting.TpsEBubbleSettingActivity;
import com.melvilor.device.tps.setting.TpsFoifFactorySettingActivity;
import com.melvilor.device.tps.setting.TpsFreeSetupSettingActivity;
import com.melvilor.device.tps.setting.TpsHeightTransferSettingActivity;
import com.melvilor.device.tps.setting.TpsOrientateToLineSettingActivity;
import com.melvilor.device.tps.setting.TpsOrientationSetupSettingActivity;
import com.melvilor.software.SimDataQueryActivity;
import com.melvilor.software.settings.CorsParamConfig;
import com.melvilor.software.settings.DeviceConnectConfig;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.function.SurveyMenuHelper;
import app.device.config.DataLinkType;
import app.device.config.NtripConfig;
import app.device.config.ReceiverProfile;
import app.device.config.TiltSensorType;
import app.device.config.WorkMode2;

import java.util.ArrayList;

public class DeviceMenu
{
	protected MenuType menuType = null;

	private CustomMenuGridAdapter gridAdapter = null;
	private Activity activity = null;
	private long lastClickTime = 0;

	/**
	 * Maps a menu entry to the Intent the caller should start. A null return means nothing should
	 * be launched by the caller: either a precondition failed, the device type has no matching
	 * screen, or the branch already started an activity, showed a dialog or began a Wi-Fi
	 * connection itself. Callers must treat null as "handled or unsupported", not as an error.
	 */
	static public Intent createMenuIntent(Context context, MenuType c1) {
        switch (c1) {
            case MENU_TYPE_DEVICE_COMMUNICATION:
            case MENU_TYPE_TPS_DEVICE_COMMUNICATION: {
                return new Intent(context, DeviceConnectActivity.class);
            }
            case MENU_TYPE_ASSIST_DEVICE_COMMUNICATION: {
                if (AppUtils.isAssistMode()) {
                    Intent intent = new Intent(context, DeviceConnectActivity.class);
                    intent.putExtra("GnssTextPoint", true);
                    return intent;
                }
                return new Intent(context, DeviceSettingConnectActivity.class);
            }
            case MENU_TYPE_EXPAND_DEVICE_COMMUNICATION: {
                return new Intent(context, ExpandDeviceConnectActivity.class);
            }
            case MENU_TYPE_DEVICE_WORKING_MODE_STATIC: {
                if (!checkCommunicationConnected()) {
                    return null;
                }

                // For TX devices, device info text beginning with "T09" chooses the Unicode
                // static-record screen, and every other TX device uses the ZX static settings
                // screen.
                if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_TX) {
                    if (DeviceCommandBase.getInstance().deviceInfo.text.indexOf("T09") == 0) {
                        return new Intent(context, RecordStaticDataActivity_Unicode.class);
                    } else {
                        return new Intent(context, StaticSettingActivity_ZX.class);
                    }
                } else if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_ZX ||
                        DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_TERSUS ||
                        DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_GOOD_SURVEY ||
                        DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_ZKZT) {
                    return new Intent(context, StaticSettingActivity_ZX.class);
                } else if (DeviceCommand2.getInstance().getType().isHiTarget()) {
                    return new Intent(context, StaticSettingActivity_HiTarget.class);
                } else if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_ALPHA) {
                    return new Intent(context, StaticSettingActivity_Alpha.class);
                } else {
                    return new Intent(context, StaticSettingActivity.class);
                }
            }
            case MENU_TYPE_DEVICE_STATIC_SURVEY: {
                if (!checkCommunicationConnected()) {
                    return null;
                }

                if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_COMNAV) {
                    return new Intent(context, RecordStaticDataActivity_ComNav.class);
                } else if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_SINGULAR) {
                    return new Intent(context, RecordStaticDataActivity_Singular.class);
                } else if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_GOOD_SURVEY ||
                        DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_GOOD_SURVEY_K6) {
                    return new Intent(context, RecordStaticDataActivity_GartaTor_K6.class);
                } else if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_ALLYNAV_R10 &&
                        DeviceConnectionManager.getInstance().getConnectionType() == DeviceLinkType.BLUETOOTH) {
                    return new Intent(context, RecordStaticDataActivity_Unicode.class);
                } else if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_SINGULAR_T8PRO) {
                    return new Intent(context, RecordStaticDataActivity_Unicode.class);
                } else {
                    // Unmatched device types hand static recording to the survey menu action
                    // handler and return null.
                    SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_DEVICE_STATIC_RECORD.getOrdinal());
                    return null;
                }
            }
            case MENU_TYPE_DEVICE_LASER_CORRECTION: {
                if (!checkCommunicationConnected()) {
                    return null;
                }

                // GartaTor receivers get the camera set command first
                if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_GOOD_SURVEY
                        && DeviceCommandBase.getInstance().getProtocolType() != DeviceType4.TYPE_GOOD_SURVEY_LINUX
                        && DeviceCommandBase.getInstance().getProtocolType() != DeviceType4.TYPE_GOOD_SURVEY_ROTATE) {
                    // The sentence body is "camera,set,1". The CRLF terminator is appended
                    // separately when the sentence is sent.
                    String szSentence = GartaTorCommand.buildSentence(TextFormat.format2("camera,set,%d", 1));
                    DeviceConnectionManager.getInstance().sendString(TextFormat.format2("%s\r\n", szSentence));

                    if (DeviceCommandBase.getInstance().getProtocolType() == DeviceType4.TYPE_GOOD_SURVEY_SDK_CAMERA) {
                        StartupHelper.init(AppUtils.currentActivity);
                    }
                }

                // 如果是蓝牙链接，检测WIFI连接
                if (DeviceCommandBase.getInstance().getProtocolType().hasHighPrecision()
                        && DeviceConnectionManager.getInstance().getConnectionType() == DeviceLinkType.BLUETOOTH) {
                    String szSSID = DeviceCommandBase.getInstance().deviceInfo.text;
                    // For the TERSUS command type the SSID is taken from the stored Bluetooth name
                    // instead of the device info text. The same override appears in the camera
                    // calibration and web UI branches and should be kept in step with them.
                    if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_TERSUS) {
                        szSSID = DeviceConnectConfig.getInstance().getBluetoothName();
                    }
                    if (!WifiConnectHelper.isConnected(szSSID)) {
                        // The second argument is a code handed to WifiConnectHelper along with the
                        // SSID. Each menu entry uses its own value (84 here, 85 for camera
                        // calibration, 88 for the web UI), so reusing a value would make two
                        // entries indistinguishable to that helper.
                        WifiConnectHelper.connect(szSSID, 84);
                        showWaitingLayout();
                        return null;
                    }
                }

                if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_GOOD_SURVEY) {
                    if (DeviceCommandBase.getInstance().getProtocolType().isConfigurable()) {
                        return new Intent(context, LaserAimCorrectionActivity_New.class);
                    } else {
                        return new Intent(context, LaserAimCorrectionActivity.class);
                    }
                } else if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_TX) {
                    return new Intent(context, LaserAimCorrectionActivity.class);
                } else if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_ZX) {
                    return new Intent(context, LaserAimCorrectionActivity_ZX.class);
                }

                return null;
            }
            case MENU_TYPE_DEVICE_LASER_CALIBRATION: {
                if (!checkCommunicationConnected()) {
                    return null;
                }
                // The rotate protocol must be tested before isGartaTor; when it matches, the
                // method returns null.
                if (DeviceCommandBase.getInstance().getProtocolType() == DeviceType4.TYPE_GOOD_SURVEY_ROTATE) {
                } else if (DeviceCommandBase.getInstance().getProtocolType().isGartaTor()) {
                    return new Intent(context, LaserCalibrationActivity_GartaTor.class);
                } else if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_TX) {
                    return new Intent(context, LaserCalibrationActivity_TX.class);
                } else if (DeviceCommandBase.getInstance().getProtocolType().isSpecialPlatform()) {
                    return new Intent(context, LaserCalibrationActivity_Fmi.class);
                } else if (DeviceCommandBase.getInstance().getProtocolType() == DeviceType4.TYPE_ALPHA) {
                    return new Intent(context, LaserCalibrationActivity_Alpha.class);
                } else if (DeviceCommandBase.getInstance().getProtocolType() == DeviceType4.TYPE_ALPHA_POLE) {
                    return new Intent(context, LaserCalibrationActivity_Pole.class);
                }
                return null;
            }
            case MENU_TYPE_TOOLS_LASER_RANGING: {
                if (!checkCommunicationConnected()) {
                    return null;
                }
                return new Intent(context, LaserRangingActivity.class);
            }
            case MENU_TYPE_DEVICE_WORKING_MODE_BASE: {
                if (!checkCommunicationConnected()) {
                    return null;
                }

                // Base mode settings are started here for a result with request code 1847, so the
                // method returns null to the caller.
                AppUtils.startActivityForResult(new Intent(context, BaseModeSettingActivity.class), 1847);
                return null;
            }
            case MENU_TYPE_DEVICE_WORKING_MODE_ROVER: {
                if (!checkCommunicationConnected()) {
                    return null;
                }
                return new Intent(context, RoverModeSettingActivity.class);
            }
            case MENU_TYPE_DEVICE_WORKING_MODE: {
                if (!checkCommunicationConnected()) {
                    return null;
                }

                return new Intent(context, WorkModeSettingActivity_Singular.class);
            }
            case MENU_TYPE_DEVICE_COM_SETTING: {
                if (!checkCommunicationConnected()) {
                    return null;
                }
                if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_SINGULAR) {
                    return new Intent(context, ComConfigSettingActivity_SV100.class);
                }

                return new Intent(context, ComConfigSettingActivity.class);
            }
            case MENU_TYPE_DEVICE_NMEA_SETTING: {
                if (!checkCommunicationConnected()) {
                    return null;
                }

                // The NMEA branch decides by the default command's type, not by the DeviceCommand2
                // instance that most other branches use.
                if (DeviceCommand.createDefault().getType() == CommandType.TYPE_COMMAND_ALLYNAV_V2) {
                    return new Intent(context, NmeaConfigSettingActivity_AllyNav.class);
                } else if (DeviceCommand.createDefault().getType() == CommandType.TYPE_COMMAND_FORA) {
                    return new Intent(context, NmeaConfigSettingActivity_Fora.class);
                } else if (DeviceCommand.createDefault().getType() == CommandType.TYPE_COMMAND_GOOD_SURVEY_K6
                        || DeviceCommand.createDefault().getType() == CommandType.TYPE_COMMAND_GOOD_SURVEY) {
                    return new Intent(context, NmeaConfigSettingActivity_GartaTor.class);
                } else if (DeviceCommand.createDefault().getType() == CommandType.TYPE_COMMAND_TERSUS) {
                    return new Intent(context, NmeaConfigSettingActivity_Tersus.class);
                } else if (DeviceCommand.createDefault().getType() == CommandType.TYPE_COMMAND_JMS) {
                    return new Intent(context, NmeaConfigSettingActivity_Jms.class);
                } else if (DeviceCommand.createDefault().getType() == CommandType.TYPE_COMMAND_QUECTEL) {
                    return new Intent(context, NmeaConfigSettingActivity_Quectel.class);
                } else if (DeviceCommand.createDefault().getType() == CommandType.TYPE_COMMAND_TX) {
                    return new Intent(context, NmeaConfigSettingActivity_TX.class);
                } else if (DeviceCommand.createDefault().getType() == CommandType.TYPE_COMMAND_ZKZT) {
                    return new Intent(context, NmeaConfigSettingActivity_ZKZT.class);
                } else if (DeviceCommand.createDefault().getType() == CommandType.TYPE_COMMAND_ICEGPS_NEW) {
                    return new Intent(context, NmeaConfigSettingActivity_IceGps.class);
                } else if (DeviceCommand.createDefault().getType() == CommandType.TYPE_COMMAND_XSG) {
                    return new Intent(context, NmeaConfigSettingActivity_XSG.class);
                } else if (DeviceCommand.createDefault().getType().isHiTarget()) {
                    return new Intent(context, NmeaConfigSettingActivity_HiTarget.class);
                }

                return null;
            }
            case MENU_TYPE_DEVICE_INFORMATION: {
                if (!checkCommunicationConnected()) {
                    return null;
                }
                return new Intent(context, DeviceInformationActivity.class);
            }
            case MENU_TYPE_DEVICE_SIM_PAY: {
                // Editions with SIM data query open their own screen before the connection check,
                // so that screen works without a device connected.
                if (AppUtils.getAppId().hasSimDataQuery()) {
                    return new Intent(AppUtils.currentActivity, SimDataQueryActivity.class);
                }

                if (!checkCommunicationConnected()) {
                    return null;
                }

                // The query URL embeds the device info text as the serial number.
                if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_PING_GIS) {
                    String szQueryUrl = TextFormat.format2(
                            "https://securelink.whtyiot.com/esim-wx-client/jiou-h5/index.html?openId=YOUR_OPEN_ID&type=JO&traderId=YOUR_TRADER_ID&SN=%s&abc=123#/searchResult",
                            DeviceCommandBase.getInstance().deviceInfo.text);

                    Intent intent = new Intent(AppUtils.currentActivity, WebHttpActivity.class);
                    intent.putExtra("HttpUrl", szQueryUrl);
                    return intent;
                }

                return null;
            }
            case MENU_TYPE_DEVICE_CONFIG_MANAGE: {
                if (!checkCommunicationConnected()) {
                    return null;
                }
                return new Intent(context, DeviceWorkModeConfigManageActivity.class);
            }
            case MENU_TYPE_DEVICE_RESET: {
                if (!checkCommunicationConnected()) {
                    return null;
                }

                new MessageDialog(context, R.string.string_prompt, R.string.string_prompt_message_receiver_to_reposition,
                        R.string.button_ok, R.string.button_cancel).
                        setListener(new MessageDialog.OnDialogButtonListener() {
                            public void onPositiveClick(View contentView, DialogInterface dialog, int which) {
                                // Reset re-sends the command items of the current command set
                                // through the response handler. If the list is null or empty,
                                // nothing is sent.
                                ArrayList<CommandItem> commandItems = DeviceCommand2.getInstance().getCommandItems();

                                if (commandItems != null && commandItems.size() > 0) {
                                    CommandResponseHandler.getInstance().replaceItems(commandItems);
                                    CommandResponseHandler.getInstance().startSending();
                                }
                            }

                            public void onNegativeClick(View contentView, DialogInterface dialog, int which) {
                            }
                        }).show2();
                return null;
            }
            case MENU_TYPE_DEVICE_RESET_FACTORY: {
                if (!checkCommunicationConnected()) {
                    return null;
                }

                new MessageDialog(context, R.string.string_prompt, R.string.string_prompt_message_reset_factory,
                        R.string.button_ok, R.string.button_cancel).
                        setListener(new MessageDialog.OnDialogButtonListener() {
                            public void onPositiveClick(View contentView, DialogInterface dialog, int which) {
                                // The factory reset string is sent raw with a CRLF terminator and
                                // no response handling.
                                DeviceConnectionManager.getInstance().sendString("factoryrst\r\n");
                            }

                            public void onNegativeClick(View contentView, DialogInterface dialog, int which) {
                            }
                        }).show2();
                return null;
            }
            case MENU_TYPE_DEVICE_REGISTER: {
                if (!checkCommunicationConnected()) {
                    return null;
                }

                return new Intent(context, InstrumentRegisterActivity.class);
            }
            case MENU_TYPE_SDK_REGISTER: {
                // Binding happens immediately without any connection check, and no Intent is
                // returned.
                ReceiverControl.bindActivity(AppUtils.currentActivity);
                return null;
            }
            case MENU_TYPE_DEVICE_FUNCTION_REGISTER: {
                if (!checkCommunicationConnected()) {
                    return null;
                }

                return new Intent(context, FunctionRegisterActivity.class);
            }
            case MENU_TYPE_DEVICE_EBUBBLE_CALIBRATION: {
                if (!checkCommunicationConnected()) {
                    return null;
                }

                if (DeviceCommandBase.getInstance().getParseType() == ParseType.PARSE_TYPE_TERSUS) {
                    return new Intent(context, EBubbleCalibrationActivity_Tersus.class);
                }
                return null;
            }
            case MENU_TYPE_DEVICE_CAMERA_CALIBRATION: {
                if (!checkCommunicationConnected()) {
                    return null;
                }

                if (WifiConnectHelper.isWifiRequired()) {
                    String szSSID = DeviceCommandBase.getInstance().deviceInfo.text;
                    if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_TERSUS) {
                        szSSID = DeviceConnectConfig.getInstance().getBluetoothName();
                    }
                    WifiConnectHelper.connect(szSSID, 85);
                    showWaitingLayout();
                    return null;
                }

                // The camera type stays -1 unless the checked radio button on the current screen
                // and the device capabilities match one of the cases below. The order of tests
                // matters: IS is checked first, then Laser, then Front, and otherwise the primary
                // link. Resulting values: IS with FMI sensor gives 2; Laser on an FMI-capable
                // protocol gives 3 with an FMI sensor and 1 without; Front gives 4 unless the FMI
                // type is TYPE_NULL or TYPE_PDA; no checked button gives 0 when a primary link
                // type is present.
                int nCameraType = -1;

                // The radio buttons are looked up in whichever activity is current. On a screen
                // without them findViewById yields null, so each lookup is null-checked and the
                // code falls through to the next case.
                RadioButton radioButton_IS = AppUtils.currentActivity.findViewById(R.id.radioButton_IS);
                if (radioButton_IS != null && radioButton_IS.isChecked()) {
                    if (DeviceCommandBase.getInstance().getSensorType() == CommandType2.TYPE_FMI) {
                        nCameraType = 2;
                    }
                } else {
                    RadioButton radioButton_Laser = AppUtils.currentActivity.findViewById(R.id.radioButton_Laser);
                    if (radioButton_Laser != null && radioButton_Laser.isChecked()) {
                        if (DeviceCommandBase.getInstance().getProtocolType().isFmiCapable()) {
                            if (DeviceCommandBase.getInstance().getSensorType() == CommandType2.TYPE_FMI) {
                                nCameraType = 3;
                            } else {
                                nCameraType = 1;
                            }
                        }
                    } else {
                        RadioButton radioButton_Front = AppUtils.currentActivity.findViewById(R.id.radioButton_Front);
                        if (radioButton_Front != null && radioButton_Front.isChecked()) {
                            if (DeviceCommandBase.getInstance().getFmiType() == DeviceType.TYPE_NULL || DeviceCommandBase.getInstance().getFmiType() == DeviceType.TYPE_PDA) {
                            } else {
                                nCameraType = 4;
                            }
                        } else {
                            if (DeviceCommandBase.getInstance().getPrimaryLinkType() != DeviceType.TYPE_NULL) {
                                nCameraType = 0;
                            }
                        }
                    }
                }

                // Any combination not matched above leaves the value negative. The user gets a
                // "not supported" toast and no screen opens.
                if (nCameraType < 0) {
                    AppUtils.showToast(AppUtils.getStringRes(R.string.toast_device_not_support));
                    return null;
                }

                Intent intent = null;
                if (DeviceCommandBase.getInstance().getCalibrationType() == DeviceType3.TYPE_FMI) {
                    intent = new Intent(context, CameraCalibrationActivity_Fmi.class);
                } else if (DeviceCommandBase.getInstance().getCalibrationType() == DeviceType3.TYPE_POLE) {
                    intent = new Intent(context, CameraCalibrationActivity_Pole.class);
                } else if (DeviceCommandBase.getInstance().getCalibrationType() == DeviceType3.TYPE_UNICORE) {
                    intent = new Intent(context, CameraCalibrationActivity_Unicode.class);
                }
                // When the calibration type matches none of the three activities, intent stays
                // null and is returned as null with no toast.
                if (intent != null) {
                    intent.putExtra("CalibrationCameraType", nCameraType);
                }
                return intent;
            }
            case MENU_TYPE_DEVICE_SELF_CHECK: {
                if (!checkCommunicationConnected()) {
                    return null;
                }

                // A device with no command list cannot run the self check, so the user gets a
                // toast and no screen opens.
                if (DeviceCommand2.getInstance().getCommandList() == null) {
                    AppUtils.showToast(AppUtils.getStringRes(R.string.toast_device_not_support));
                    return null;
                }
                return new Intent(context, DeviceSelfCheckActivity.class);
            }
            case MENU_TYPE_DEVICE_BACK_SETTING: {
                if (!checkCommunicationConnected()) {
                    return null;
                }

                return new Intent(context, DeviceBackSettingActivity.class);
            }
            case MENU_TYPE_DEVICE_WEB_UI: {
                if (!checkCommunicationConnected()) {
                    return null;
                }

                // On the first selection a Wi-Fi connection to the device is started. If a
                // connection is already pending, selecting the entry again opens the system Wi-Fi
                // settings instead, but only when some activity can resolve that intent.
                if (WifiConnectHelper.isWifiRequired()) {
                    if (!WifiConnectHelper.isConnectPending()) {
                        String szSSID = DeviceCommandBase.getInstance().deviceInfo.text;
                        if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_TERSUS) {
                            szSSID = DeviceConnectConfig.getInstance().getBluetoothName();
                        }
                        WifiConnectHelper.connect(szSSID, 88);
                        showWaitingLayout();
                        return null;
                    } else {
                        Intent intentOnline = new Intent("android.settings.WIFI_SETTINGS");
                        if (intentOnline.resolveActivity(AppUtils.currentActivity.getPackageManager()) != null) {
                            AppUtils.startActivity(intentOnline);
                        }
                        return null;
                    }
                }

                // Only TX and ZV_NAV command types have a fixed device address. Any other type
                // returns null silently. The bare address is passed as the "HttpUrl" extra.
                String szAddress;
                if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_TX) {
                    szAddress = "192.168.10.1";
                } else if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_ZV_NAV) {
                    szAddress = "192.168.4.1";
                } else {
                    return null;
                }

                Intent intent = new Intent(context, WebHttpActivity.class);
                intent.putExtra("HttpUrl", szAddress);
                return intent;
            }
            case MENU_TYPE_DEVICE_IMU_CALIBRATION: {
                if (!checkCommunicationConnected()) {
                    return null;
                }

                if (DeviceCommandBase.getInstance().getCalibrationType() == DeviceType3.TYPE_POLE) {
                    return new Intent(context, ImuCalibrationActivity_Pole.class);
                } else if (DeviceCommandBase.getInstance().getCalibrationType() == DeviceType3.TYPE_FMI) {
                    return new Intent(context, ImuCalibrationActivity_Fmi.class);
                }

                AppUtils.showToast(AppUtils.getStringRes(R.string.toast_device_not_support));
                return null;
            }
            case MENU_TYPE_DEVICE_ADJUST_SENSOR: {
                if (!checkCommunicationConnected()) {
                    return null;
                }

                // The test is only offered when the tilt sensor code is at or above that of
                // Incline_South. This relies on the ordering of the enum codes.
                if (DeviceCommandBase.getInstance().getSurveyType().getCode() >= TiltSensorType.Incline_South.getCode()) {
                    return new Intent(context, TiltSurveyAccuracyTestActivity.class);
                } else {
                    AppUtils.showToast(AppUtils.getStringRes(R.string.string_prompt_sensor_measurements_not_exist));
                }

                return null;
            }
            case MENU_TYPE_DEVICE_CAMERA_SETTING: {
                if (!checkCommunicationConnected()) {
                    return null;
                }

                // Same selection as camera calibration with one difference: Laser always gives 1,
                // because the sensor type is not tested here. Only the ZKZT command type gets an
                // activity; every other type returns null after a valid camera type is found.
                int nCameraType = -1;

                RadioButton radioButton_IS = AppUtils.currentActivity.findViewById(R.id.radioButton_IS);
                if (radioButton_IS != null && radioButton_IS.isChecked()) {
                    if (DeviceCommandBase.getInstance().getSensorType() == CommandType2.TYPE_FMI) {
                        nCameraType = 2;
                    }
                } else {
                    RadioButton radioButton_Laser = AppUtils.currentActivity.findViewById(R.id.radioButton_Laser);
                    if (radioButton_Laser != null && radioButton_Laser.isChecked()) {
                        if (DeviceCommandBase.getInstance().getProtocolType().isFmiCapable()) {
                            nCameraType = 1;
                        }
                    } else {
                        RadioButton radioButton_Front = AppUtils.currentActivity.findViewById(R.id.radioButton_Front);
                        if (radioButton_Front != null && radioButton_Front.isChecked()) {
                            if (DeviceCommandBase.getInstance().getFmiType() == DeviceType.TYPE_NULL || DeviceCommandBase.getInstance().getFmiType() == DeviceType.TYPE_PDA) {
                            } else {
                                nCameraType = 4;
                            }
                        } else {
                            if (DeviceCommandBase.getInstance().getPrimaryLinkType() != DeviceType.TYPE_NULL) {
                                nCameraType = 0;
                            }
                        }
                    }
                }

                if (nCameraType < 0) {
                    AppUtils.showToast(AppUtils.getStringRes(R.string.toast_device_not_support));
                    return null;
                }

                Intent intent = null;
                if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_ZKZT) {
                    intent = new Intent(context, CameraSettingActivity_ZKZT.class);
                }
                if (intent != null) {
                    intent.putExtra("CalibrationCameraType", nCameraType);
                }
                return intent;
            }
            case MENU_TYPE_DEVICE_SETTING: {
                if (!checkCommunicationConnected()) {
                    return null;
                }

                // The factory-calibration app only offers the ZKZT IMU settings here. For every
                // other command type it returns null and never reaches the general device settings
                // screen.
                if (AppUtils.getAppId() == AppId.APP_ID_FACTORY_CALIBRATION) {
                    if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_ZKZT) {
                        return new Intent(context, ImuSettingActivity_ZKZT.class);
                    }
                    return null;
                }

                // In function-locked app editions, outside the connect screen, a model menu of two
                // items or fewer goes straight to rover mode settings. Larger menus reopen the
                // connect screen with the "DeviceSetting" flag set.
                if (AppUtils.getAppId().isFunctionLocked() && !DeviceConnectActivity.isActivityRunning) {
                    if (buildMenuForModel().size() <= 2) {
                        return new Intent(context, RoverModeSettingActivity.class);
                    } else {
                        Intent intent0 = new Intent(context, DeviceConnectActivity.class);
                        intent0.putExtra("DeviceSetting", true);
                        return intent0;
                    }
                }

                return new Intent(context, DeviceSettingActivity.class);
            }
            case MENU_TYPE_DEVICE_WIFI_SETTING: {
                if (!checkCommunicationConnected()) {
                    return null;
                }

                return new Intent(context, DeviceWifiSettingActivity.class);
            }
            // After the connection check this entry always returns null.
            case MENU_TYPE_SURVEY_CUSTOM_5: {
                if (!checkCommunicationConnected()) {
                    return null;
                }

                return null;
            }
            case MENU_TYPE_DEVICE_CORS_LOGIN: {
                if (!checkCommunicationConnected()) {
                    return null;
                }
                // The listed app editions always use the generic CORS login screen, whatever the
                // connected device type is. This check must stay ahead of the device-type branches
                // below.
                if (AppUtils.getAppId().hasSimDataQuery()
                        || AppUtils.getAppId().isOemEdition()
                        || AppUtils.getAppId() == AppId.APP_ID_SURVEY_ZX_KPL_SURVEY
                        || AppUtils.getAppId() == AppId.APP_ID_SURVEY_PING_GIS
                        || AppUtils.getAppId() == AppId.APP_ID_SURVEY_QUECTEL
                        || AppUtils.getAppId().isPartnerEdition()
                        || AppUtils.getAppId().isResellerEdition()) {
                    return new Intent(context, DeviceCorsLoginActivity.class);
                }

                if (AppUtils.getAppId().usesAlternateCorsLogin()) {
                    return new Intent(context, DeviceCorsLoginActivity_Tersus.class);
                } else if (DeviceCommand.createDefault().getType() == CommandType.TYPE_COMMAND_TERSUS
                        || DeviceCommand.createDefault().getType().isHiTarget()
                        || DeviceCommand.createDefault().getType() == CommandType.TYPE_COMMAND_ALPHA) {
                    // TERSUS, HiTarget and ALPHA devices get an inline dialog instead of an
                    // activity. Only TERSUS shows the Network/Bluetooth choice, and it is
                    // pre-selected from the current data link type.
                    View layout = LayoutInflater.from(AppUtils.currentActivity).inflate(R.layout.layout_cors_login, null, false);
                    View radioGroup_Setting = layout.findViewById(R.id.radioGroup_Setting);
                    if (DeviceCommand.createDefault().getType() == CommandType.TYPE_COMMAND_TERSUS) {
                        radioGroup_Setting.setVisibility(View.VISIBLE);
                        if (DeviceCommandBase.getInstance().workState.connection.linkType == DataLinkType.Network) {
                            RadioButton radioButtonSort = layout.findViewById(R.id.radioButton_Network);
                            radioButtonSort.setChecked(true);
                        } else {
                            RadioButton radioButtonName = layout.findViewById(R.id.radioButton_Bluetooth);
                            radioButtonName.setChecked(true);
                        }
                    }
                    MessageDialog dialog = new MessageDialog(context, layout,
                            AppUtils.getStringRes(R.string.string_prompt),
                            AppUtils.getStringRes(R.string.button_yes),
                            AppUtils.getStringRes(R.string.button_no));
                    dialog.setListener(new MessageDialog.OnDialogButtonListener()
                    {
                        @Override
                        public void onPositiveClick(View contentView, DialogInterface dialog, int which) {
                            String szModeNew = "cors";

                            ArrayList<CommandItem> commandItems = new ArrayList<>();
                            if (DeviceCommand.createDefault().getType() == CommandType.TYPE_COMMAND_TERSUS) {
                                RadioButton radioButton_Network = layout.findViewById(R.id.radioButton_Network);
                                String szCommand = "";
                                // The changes are made on a copy of the work state. The live state
                                // is only overwritten when the connection is a demo, so for real
                                // devices the receiver's replies are what is expected to update
                                // it.
                                ReceiverProfile workState = new ReceiverProfile();
                                workState.copyFrom(DeviceCommandBase.getInstance().workState);
                                workState.workMode = WorkMode2.Rover;
                                if (radioButton_Network.isChecked()) {
                                    workState.connection.linkType = DataLinkType.Network;
                                    workState.connection.defaultRadio.mode = NtripConnectType.CMCC_TERSUS;
                                    // Both roverlink variants share port 8001 and the node type
                                    // label from the current default radio. They differ only in
                                    // "cors" versus "pda", and that word is reused by the
                                    // following "mode rover" command.
                                    szCommand = TextFormat.format2("roverlink cors CMCC %d %s   1", 8001, DeviceCommandBase.getInstance().workState.connection.defaultRadio.nodeType.getLabel());
                                    szModeNew = "cors";
                                } else {
                                    workState.connection.linkType = DataLinkType.ExtendSource;
                                    workState.connection.networkConfig.mode = NtripConnectType.CORS_CONNECT_MODE_CMCC_TERSUS;
                                    szCommand = TextFormat.format2("roverlink pda CMCC %d %s   1", 8001, DeviceCommandBase.getInstance().workState.connection.defaultRadio.nodeType.getLabel());
                                    szModeNew = "pda";

                                    // The PDA path relays corrections through the app. NTRIP is
                                    // stopped first, the new network config is saved, the
                                    // connection is rebuilt from that config, and then it is
                                    // restarted with auto-connect enabled. Changing this order
                                    // would restart NTRIP with stale settings.
                                    NtripManager.getInstance().stop();
                                    CorsParamConfig.getInstance().setNtripConfig(workState.connection.networkConfig);
                                    CorsParamConfig.getInstance().saveDefault();
                                    NtripManager.getInstance().connectWithSettings(workState.connection.networkConfig.getModeForRole(workState.workMode),
                                            workState.connection.networkConfig.host,
                                            workState.connection.networkConfig.port,
                                            workState.connection.networkConfig.mountpoint,
                                            workState.connection.networkConfig.user,
                                            workState.connection.networkConfig.secret,
                                            workState.connection.networkConfig.nodeType,
                                            workState.connection.networkConfig.coordSystem);
                                    NtripManager.getInstance().start();
                                    CorsParamConfig.getInstance().setAutoConnect(true);
                                }

                                CommandItem item = new CommandItem();
                                item.command = szCommand;
                                item.responseHeader = "<roverlink";
                                item.sendMode = 3;
                                item.waitMode = 9;
                                item.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
                                commandItems.add(item);

                                item = new CommandItem();
                                item.command = TextFormat.format2("mode rover %s", szModeNew);
                                item.responseHeader = "<mode-rover";
                                item.sendMode = 3;
                                item.waitMode = 9;
                                item.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
                                commandItems.add(item);

                                if (DeviceConnectionManager.getInstance().getConnectionType().isDemo()) {
                                    DeviceCommandBase.getInstance().workState.copyFrom(workState);
                                }
                            } else if (DeviceCommand.createDefault().getType().isHiTarget()) {
                                // 发送基站或移动站指令，如果当前模式为空或为基站模式，需要发送切换至移动站
                                if (DeviceCommandBase.getInstance().workState.workMode != WorkMode2.Rover) {
                                    CommandItem item = new CommandItem();
                                    item.command = "HSET MODE ROVER";
                                    item.sendMode = 3;
                                    item.waitMode = 9;
                                    item.responseHeader = "<SET ";
                                    item.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
                                    commandItems.add(item);

                                    item = new CommandItem();
                                    item.command = "HLOG MODE";
                                    item.sendMode = 3;
                                    item.waitMode = 9;
                                    item.responseHeader = "<LOG ";
                                    item.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
                                    commandItems.add(item);
                                }
                                String szCommand = TextFormat.format2("HSET DLK SVRS CMCC %s %s", DeviceCommandBase.getInstance().workState.connection.defaultRadio.coordSystem.getLabel(),
                                        DeviceCommandBase.getInstance().workState.connection.defaultRadio.nodeType.getNodeName());

                                CommandItem item = new CommandItem();
                                item.command = szCommand;
                                item.responseHeader = "<SET ";
                                item.sendMode = 3;
                                item.waitMode = 9;
                                item.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_network);
                                commandItems.add(item);

                                item = new CommandItem();
                                item.command = "HLOG DLK";
                                item.responseHeader = "<LOG ";
                                item.sendMode = 3;
                                item.waitMode = 9;
                                item.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
                                commandItems.add(item);
                            }

                            // The queued commands are only handed to the send screen when at least
                            // one was built. For TERSUS and HiTarget devices the list is never
                            // empty here.
                            if (commandItems.size() > 0) {
                                CommandResponseHandler.getInstance().replaceItems(commandItems);

                                Intent intent = new Intent();
                                intent.setClass(AppUtils.currentActivity, CommandSendActivity.class);
                                AppUtils.startActivity(intent);
                            }
                        }

                        @Override
                        public void onNegativeClick(View contentView, DialogInterface dialog, int which) {
                        }
                    }).show2();
                    return null;
                } else {
                    // A one-key-fix NTRIP session that is already running only produces an
                    // informational dialog, so it is not started twice.
                    if (NtripManager.getInstance().getConnectMode() == NtripConnectType.CORS_CONNECT_MODE_NTRIP_JIEBO
                            && NtripManager.getInstance().isRunning()) {
                        new MessageDialog(context, AppUtils.getStringRes(R.string.string_prompt),
                                "一键固定已启动！",
                                AppUtils.getStringRes(R.string.button_yes), null).
                                setListener(new MessageDialog.OnDialogButtonListener() {
                                    public void onNegativeClick(View contentView, DialogInterface dialog, int which) {
                                    }

                                    public void onPositiveClick(View contentView, DialogInterface dialog, int which) {
                                    }
                                }).show2();
                        return null;
                    }

                    // 是否启动一键固定
                    new MessageDialog(context, AppUtils.getStringRes(R.string.string_prompt),
                            "是否启动一键固定？",
                            AppUtils.getStringRes(R.string.button_yes),
                            AppUtils.getStringRes(R.string.button_no)).
                            setListener(new MessageDialog.OnDialogButtonListener() {
                                // NTRIP is stopped, the stored CORS parameters are copied with
                                // their mode forced to one-key-fix, and the result is saved. NTRIP
                                // is then reconnected in the rover role and started.
                                public void onPositiveClick(View contentView, DialogInterface dialog, int which) {
                                    // 启动差分
                                    NtripManager.getInstance().stop();
                                    NtripConfig ntripConfig = new NtripConfig();
                                    ntripConfig.copyFrom(CorsParamConfig.getInstance());
                                    ntripConfig.mode = NtripConnectType.CORS_CONNECT_MODE_NTRIP_JIEBO;
                                    CorsParamConfig.getInstance().setNtripConfig(ntripConfig);
                                    CorsParamConfig.getInstance().saveDefault();
                                    NtripManager.getInstance().connectWithSettings(ntripConfig.getModeForRole(WorkMode2.Rover),
                                            ntripConfig.host,
                                            ntripConfig.port,
                                            ntripConfig.mountpoint,
                                            ntripConfig.user,
                                            ntripConfig.secret,
                                            ntripConfig.nodeType,
                                            ntripConfig.coordSystem);
                                    NtripManager.getInstance().start();
                                }

                                public void onNegativeClick(View contentView, DialogInterface dialog, int which) {
                                }
                            }).show2();
                    return null;
                }
            }
            case MENU_TYPE_DEVICE_TERSUS_TAP: {
                if (!checkCommunicationConnected()) {
                    return null;
                }

                return new Intent(context, TapSettingActivity.class);
            }
            case MENU_TYPE_TPS_DEVICE_ORIENTATION: {
                if (!checkTpsConnected()) {
                    return null;
                }
                return new Intent(context, TpsOrientationSetupSettingActivity.class);
            }
            case MENU_TYPE_TPS_DEVICE_AUTO_SETUP: {
                if (!checkTpsConnected()) {
                    return null;
                }
                return new Intent(context, TpsFreeSetupSettingActivity.class);
            }
            case MENU_TYPE_TPS_DEVICE_AXIS_LINE: {
                if (!checkTpsConnected()) {
                    return null;
                }
                return new Intent(context, TpsOrientateToLineSettingActivity.class);
            }
            case MENU_TYPE_TPS_DEVICE_HEIGHT_TRANSFER: {
                if (!checkTpsConnected()) {
                    return null;
                }
                return new Intent(context, TpsHeightTransferSettingActivity.class);
            }
            case MENU_TYPE_TPS_DEVICE_USER_SETTING: {
                Intent intent = new Intent();
                // The user settings screen is reached through an implicit action and category, so
                // it may be served by another package. It is started in a new or reused task, and
                // the method returns null.
                intent.setAction("free.software.surveyad.simplesurvey_usersetting_action");
                intent.addCategory("free.software.surveyad.simplesurvey_usersetting_category");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                AppUtils.startActivity(intent);
                return null;
            }
            case MENU_TYPE_TPS_DEVICE_FACTORY_SETTING: {
                // The menu type's own code is used as the request code, and no connection check is
                // made.
                AppUtils.startActivityForResult(new Intent(context, TpsFoifFactorySettingActivity.class), c1.getCode());
                return null;
            }
            case MENU_TYPE_TPS_DEVICE_E_BUBBLE: {
                if (!checkTpsConnected()) {
                    return null;
                }

                AppUtils.startActivity(new Intent(context, TpsEBubbleSettingActivity.class));
                return null;
            }
            case MENU_TYPE_TPS_DEVICE_AUTO_DEMO: {
                if (!checkTpsConnected()) {
                    return null;
                }
                AppUtils.startActivity(new Intent(context, TpsAutoDemoActivity.class));
                return null;
            }
            case MENU_TYPE_TPS_DEVICE_SETTING: {
                return new Intent(context, DeviceSettingActivity.class);
            }
            case MENU_TYPE_TPS_DEVICE_REGISTER: {
                if (!checkTpsConnected()) {
                    return null;
                }

                return new Intent(context, InstrumentRegisterActivity_Tps.class);
            }
        }

        return null;
    }

	/**
	 * Assist mode always shows the TPS device menu; otherwise the menu built for the connected
	 * model is shown.
	 */
	public static ArrayList<MenuType> getMenuItems() {
        if (AppUtils.isAssistMode()) {
            return getTpsDeviceMenu();
        }

        return buildMenuForModel();
    }
}
