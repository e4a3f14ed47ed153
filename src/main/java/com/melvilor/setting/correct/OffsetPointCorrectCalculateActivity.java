/*
 * Lets the user pick a first point and a target point and choose where a reference azimuth comes
 * from, then computes an offset correction and stores it as the shared offset-point-correct
 * setting. Points come from the point library, from a survey screen or from map selection, and
 * each returns through onActivityResult. The azimuth source is one of three: the main receiver's
 * heading, the azimuth between the assistant and main antennas, or the phone's orientation
 * sensors. All edits go into the working record offsetData, which onCreate copies from
 * OffsetPointCorrectConfig. MeasureRecord.updateResult computes the result, and it is written back
 * to the config only on OK or when the user accepts the prompt on leaving. GNSS location events
 * and sensor callbacks keep the baseline and heading labels live, and closing the screen stops the
 * DeviceManager connection unless the saved setting uses mode 1 and is valid.
 */
package com.melvilor.setting.correct;

import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.CustomInputActivity;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.FileStorageUtils;
import com.melvilor.base.GeoMath;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomInfoView;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.command.DeviceManager;
import com.melvilor.device.connect.AssistDeviceConnectActivity;
import com.melvilor.device.location.AssistGnssManager;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.nmeaparse.FixType;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.data.PointLibraryActivityV2;
import com.melvilor.project.data.PointLibraryMode;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.software.settings.AssistConfig;
import com.melvilor.software.settings.MeasureRecord;
import com.melvilor.software.settings.OffsetPointCorrectConfig;
import com.melvilor.software.settings.SettingsStore;
import com.melvilor.splash.MenuType;
import com.melvilor.survey.HeadingSensorListener;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.function.DisplayItemType;
import com.melvilor.survey.record.PointRecord;
import com.melvilor.survey.record.TextPointSurveyActivity;
import app.device.control.EventMessages;

import java.util.ArrayList;

/**
 * Handles the clear, OK, calculate and angle-refresh clicks itself through onClick. Every other
 * view registers its own anonymous listener in initViews.
 */
public class OffsetPointCorrectCalculateActivity extends CommonEventBaseActivity implements View.OnClickListener {
    // 测量记录
    private MeasureRecord offsetData = new MeasureRecord();

    // 方位角
    private double currentHeading = 0.0;
    /**
     * Built lazily by startSensors on the first resume and then kept for the life of the activity.
     * onPause only unregisters it, so later resumes reuse the same object.
     */
    private HeadingSensorListener orientationSensor = null;


    /**
     * Creates the heading listener once, then registers it with the magnetic, accelerometer and
     * orientation sensors at normal delay on every call. The visible flag only decides whether a
     * missing listener gets created; once one exists, it is registered no matter what the flag
     * says. The callback always stores the newest heading but writes the label only in mode 2.
     */
    private void startSensors(boolean visible) {
        if (orientationSensor == null && visible) {
            orientationSensor = new HeadingSensorListener(this, new HeadingSensorListener.HeadingCallback() {
                // Belongs to this one listener instance. It starts at 0, so the first callback
                // always passes the throttle.
                long lastCallbackTime = 0;

                @Override
                public void onHeadingChanged(float heading, float pitch, float roll) {
                    final long systemClock = System.currentTimeMillis();
                    // Drops callbacks that arrive less than 50 ms after the last accepted one; for
                    // example, one 30 ms later is ignored. The timestamp moves only for accepted
                    // callbacks, so a steady stream is cut to about one update per 50 ms.
                    if ((systemClock - lastCallbackTime) < 50) {
                        return;
                    }

                    lastCallbackTime = systemClock;

                    // A single subtraction brings headings from 360 up to below 720 back into 0 to
                    // 360; for example, 361.5 becomes 1.5.
                    if (heading >= 360f) {
                        heading -= 360f;
                    }
                    // Stored even when another mode is selected, so refreshAngle and the
                    // first-point branch of onActivityResult can read the latest sensor value as
                    // soon as mode 2 is chosen.
                    currentHeading = heading;

                    CustomTextViewLayoutSelect lineLayout = findViewById(R.id.linearLayout_OrientationType);

                    // The label is written only in device-sensor mode, so it does not overwrite
                    // the GNSS heading that refreshResultViews and the location event write in
                    // modes 0 and 1.
                    if (2 == lineLayout.getSelectedId()) {
                        AngleFormat2 systemCodeType = ProjectManager.getInstance().getAngleFormat();
                        setViewText(R.id.textView_Heading, StringUtils.format2("%s:%s", getString(R.string.label_point_detail_heading), systemCodeType.formatAngle(currentHeading)));
                    }
                }
            });
        }

        // Registration runs on every resume, matching the unregisterListener call in onPause. The
        // same listener receives all three sensor types.
        if (orientationSensor != null) {
            SensorManager sm = (SensorManager) getSystemService(SENSOR_SERVICE);
            Sensor magneticF = sm.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
            Sensor accelerometerF = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            Sensor orientationF = sm.getDefaultSensor(Sensor.TYPE_ORIENTATION);
            sm.registerListener(orientationSensor, magneticF, SensorManager.SENSOR_DELAY_NORMAL);
            sm.registerListener(orientationSensor, accelerometerF, SensorManager.SENSOR_DELAY_NORMAL);
            sm.registerListener(orientationSensor, orientationF, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    /**
     * Wires the buttons, fills the orientation selector and sets up the pick, survey and map
     * actions for both point rows. onCreate calls it before it loads the saved config, so the
     * selector listener already exists when the saved mode is selected.
     */
    private void initViews() {
        bindClickListener(R.id.button_Clear, this);
        bindClickListener(R.id.button_OK, this);
        bindClickListener(R.id.button_Calculate, this);
        bindClickListener(R.id.imageView_AngleRefresh, this);

        CustomTextViewLayoutSelect lineLayout = findViewById(R.id.linearLayout_OrientationType);
        lineLayout.clear();
        //0-RTK接收机测量；1-辅助RTK接收机测量；2-设备测量
        lineLayout.addLabel(getString(R.string.string_orientation_type_0));
        lineLayout.addLabel(getString(R.string.string_orientation_type_1));
        lineLayout.addLabel(getString(R.string.string_orientation_type_2));
        lineLayout.setSelectListener(new CustomTextViewLayoutSelect.SelectListener() {
            @Override
            public void onSelected(View view, String text, int position) {
                // The assist-device row appears only for mode 1. The baseline label appears for
                // modes 0 and 1, because the phone-sensor mode has no antenna baseline.
                setViewVisibility(R.id.linearLayout_AssistDevice, 1 == position ? View.VISIBLE : View.GONE);
                setViewVisibility(R.id.textView_BaselineLength, (0 == position || 1 == position)? View.VISIBLE : View.GONE);

                // Choosing a mode other than the one stored in offsetData resets the whole record,
                // because a result tied to one azimuth source does not apply to another. Choosing
                // the same mode again keeps the data. If setSelectedId in onCreate fires this
                // listener, the position equals the typeFlags just copied from the config, so
                // nothing is reset.
                if (position != offsetData.typeFlags) {
                    offsetData.reset();

                    refreshResultViews();
                }
            }
        });

        CustomTextViewListLayout deviceList = findViewById(R.id.listLayout_AssistDevice);
        // The request code is this view's id. onActivityResult refreshes the device list for that
        // code whatever result comes back.
        deviceList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OffsetPointCorrectCalculateActivity.this, AssistDeviceConnectActivity.class);
                startActivityForResult(intent, R.id.listLayout_AssistDevice);
            }
        });

        // The info view shows the assistant receiver's solution status, elevation, north and east,
        // in that order.
        ArrayList<Integer> listDisplayItem = new ArrayList<>();
        listDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_ASSIST_SOLUTION_STATUS.getCode());
        listDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_ASSIST_ELEVATION.getCode());
        listDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_ASSIST_NORTH.getCode());
        listDisplayItem.add(DisplayItemType.DISPLAY_ITEM_TYPE_ASSIST_EAST.getCode());
        CustomInfoView infoView = findViewById(R.id.custom_display_info_view);
        infoView.setItemsByIds(listDisplayItem);

        CustomTextViewListLayout mainAntennaLayout = findViewById(R.id.linearLayout_GnssPoint);
        // 从点库选择点
        mainAntennaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_SURVEY_POINT.getValue());
                intent.setClass(OffsetPointCorrectCalculateActivity.this, PointLibraryActivityV2.class);
                startActivityForResult(intent, R.id.linearLayout_GnssPoint);
            }
        });

        // 测量
        mainAntennaLayout.setFuncBackground(R.drawable.icon_location);
        mainAntennaLayout.setOnFuncClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When checkOverTime returns true, the survey screen is not opened.
                if (DeviceConnectionManager.getInstance().checkOverTime(MenuType.MENU_TYPE_SURVEY_POINT_SURVEY_TEXT)) {
                    return;
                }

                // The survey screen is asked to return the measured point rather than only save
                // it. The OffsetCorrect extra is sent only for this first point and never for the
                // target point.
                Intent intent = new Intent();
                intent.putExtra("ReturnSurveyPoint", true);

                intent.putExtra("OffsetCorrect", true);

                intent.putExtra("SavePointPrompt", true);
                intent.setClass(OffsetPointCorrectCalculateActivity.this, TextPointSurveyActivity.class);
                startActivityForResult(intent, R.id.linearLayout_GnssPoint);
            }
        });

        // 选择地图点
        mainAntennaLayout.setFunc2Background(R.drawable.icon_menu_select_point);
        mainAntennaLayout.setOnFunc2ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Map-point selection reuses the first point's request code, so its result takes
                // the same onActivityResult branch as a library pick.
                startSurveyActivity(WorkMode2.WORK_MODE_SELECT_MAP_POINT, R.id.linearLayout_GnssPoint);
            }
        });

        // The target point row offers the same three actions as the first point row. Its survey
        // action can also derive a point from the dual-antenna heading.
        CustomTextViewListLayout assistantAntennaLayout = findViewById(R.id.linearLayout_TargetPoint);
        // 从点库选择点
        assistantAntennaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_SURVEY_POINT.getValue());
                intent.setClass(OffsetPointCorrectCalculateActivity.this, PointLibraryActivityV2.class);
                startActivityForResult(intent, R.id.linearLayout_TargetPoint);
            }
        });

        assistantAntennaLayout.setFuncBackground(R.drawable.icon_location);
        assistantAntennaLayout.setOnFuncClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DeviceConnectionManager.getInstance().checkOverTime(MenuType.MENU_TYPE_SURVEY_POINT_SURVEY_TEXT)) {
                    return;
                }

                // A baseline longer than 0.0001 means a dual-antenna heading is available, so the
                // user may choose to take the main antenna or the assistant antenna position.
                if (LocationManager2.getInstance().getBaselineLength() > 0.0001) {
                    ArrayList<String> list = new ArrayList<>();
                    list.add(AppUtils.getStringRes(R.string.string_main_antenna));
                    list.add(AppUtils.getStringRes(R.string.string_assistant_antenna));

                    new CustomInputActivity.Builder(OffsetPointCorrectCalculateActivity.this)
                            .setMode(2)
                            .setValueList(list)
                            .setTitle(getString(R.string.string_location_type))
                            .setResultListener(new CustomInputActivity.ResultListener() {
                                @Override
                                public void onResult(String result, int value) {
                                    // Value 1 (the assistant antenna) projects the baseline from
                                    // the main antenna along the heading: N += L·cos A and E +=
                                    // L·sin A, with the height copied unchanged. For example, L =
                                    // 2 and A = 90° leave N as it was and add 2 to E. This point
                                    // is stored directly, without going through onActivityResult.
                                    // Any other value opens the survey screen.
                                    if (value == 1) {
                                        double dbL = LocationManager2.getInstance().getBaselineLength();
                                        double dbA = LocationManager2.getInstance().getHeading();
                                        tagNEhCoord mainAntNE = LocationManager2.getInstance().getNehCoordCopy();
                                        tagNEhCoord pointNE = new tagNEhCoord();
                                        pointNE.setNorth(mainAntNE.getNorth() + dbL * Math.cos(dbA * Math.PI / 180.0));
                                        pointNE.setEast(mainAntNE.getEast() + dbL * Math.sin(dbA * Math.PI / 180.0));
                                        pointNE.setHeight(mainAntNE.getHeight());

                                        // An empty name marks the target as defined by coordinates
                                        // only. The "point set" tests elsewhere then rely on the
                                        // coordinate magnitude.
                                        offsetData.antennaSerial = "";
                                        offsetData.targetCoord.set(pointNE);
                                        // clearTime is called whenever either point changes, here
                                        // and in onActivityResult.
                                        offsetData.clearTime();

                                        refreshResultViews();
                                    } else {
                                        Intent intent = new Intent();
                                        intent.putExtra("ReturnSurveyPoint", true);

                                        intent.putExtra("SavePointPrompt", true);
                                        intent.setClass(OffsetPointCorrectCalculateActivity.this, TextPointSurveyActivity.class);
                                        startActivityForResult(intent, R.id.linearLayout_TargetPoint);
                                    }
                                }

                            })
                            .startActivity();
                } else {
                    // With no usable baseline there is nothing to choose from, so the survey
                    // screen opens directly.
                    Intent intent = new Intent();
                    intent.putExtra("ReturnSurveyPoint", true);

                    intent.putExtra("SavePointPrompt", true);
                    intent.setClass(OffsetPointCorrectCalculateActivity.this, TextPointSurveyActivity.class);
                    startActivityForResult(intent, R.id.linearLayout_TargetPoint);
                }
            }
        });

        assistantAntennaLayout.setFunc2Background(R.drawable.icon_menu_select_point);
        assistantAntennaLayout.setOnFunc2ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSurveyActivity(WorkMode2.WORK_MODE_SELECT_MAP_POINT, R.id.linearLayout_TargetPoint);
            }
        });

        // The result rows start empty. onCreate fills them through refreshResultViews when the
        // loaded record is valid.
        CustomTextViewListLayout resultList = findViewById(R.id.linearLayout_Result);
        resultList.clearItems();
    }

    // 确定结果
    private void confirmResult() {
        // Confirms and closes. A point counts as set when it has a name or when |N| + |E| ≥
        // 0.0001; for example, an unnamed point at N = 0.00003 and E = 0.00005 sums to 0.00008 and
        // counts as unset. Only when both points are set is the result recalculated, and a failure
        // then keeps the screen open. If either point is unset, the current record is saved as it
        // is.
        if ((!offsetData.remark.isEmpty() || Math.abs(offsetData.nehCoord.getNorth()) + Math.abs(offsetData.nehCoord.getEast()) >= 0.0001)
                && (!offsetData.antennaSerial.isEmpty() || Math.abs(offsetData.targetCoord.getNorth()) + Math.abs(offsetData.targetCoord.getEast()) >= 0.0001)) {
            if (!calculateOffset()) {
                return;
            }
        }

        // The config is written only when the record differs from it. copyFrom, saveConfig and
        // applyChanges run in that order, so the values are in the singleton before they are saved
        // and applied.
        if (!offsetData.isSameAs(OffsetPointCorrectConfig.getInstance())) {
            OffsetPointCorrectConfig.getInstance().copyFrom(offsetData);

            OffsetPointCorrectConfig.getInstance().saveConfig();
            OffsetPointCorrectConfig.getInstance().applyChanges();
        }

        // Result code 100 is set even when nothing needed saving.
        setResult(100);

        // Calls closeActivity directly instead of finish, so the apply prompt in finish is skipped
        // after an explicit OK.
        closeActivity();
    }


    // 重置方位角
    private void refreshAngle() {
        // Re-reads the reference angle from the selected source and shows it in the angle box.
        // Mode 0 takes the main receiver's heading, mode 1 the assistant-to-main azimuth and mode
        // 2 the last sensor heading. If GNSS data is missing, it shows a toast and returns before
        // changing the stored angle.
        CustomTextViewLayoutSelect orientation = findViewById(R.id.linearLayout_OrientationType);
        switch (orientation.getSelectedId()) {
            case 0:
                if (!LocationManager2.getInstance().isLocationValid()) {
                    AppUtils.showToast(AppUtils.getStringRes(R.string.string_prompt_no_gnss_data));
                    return;
                }
                offsetData.referenceAngle = LocationManager2.getInstance().getHeading();
                break;
            case 1:
                if (!LocationManager2.getInstance().isLocationValid() || !AssistGnssManager.getInstance().isFixFresh()) {
                    AppUtils.showToast(AppUtils.getStringRes(R.string.string_prompt_no_gnss_data));
                    return;
                }
                tagNEhCoord mainAntNE = LocationManager2.getInstance().getNehCoord();
                tagNEhCoord assistantAntNE = AssistGnssManager.getInstance().getNehCoord();

                // The assistant coordinates go first and the main coordinates second.
                // refreshResultViews, onEventMainThread and onActivityResult pass them in the same
                // order, so all displayed and stored mode-1 headings agree.
                offsetData.referenceAngle = GeoMath.azimuth(assistantAntNE.getNorth(), assistantAntNE.getEast(), mainAntNE.getNorth(), mainAntNE.getEast());
                break;
            case 2:
                offsetData.referenceAngle = currentHeading;
                break;
        }

        // Runs only after a successful switch case, so the box always matches the stored angle.
        setAngleValue(R.id.editText_Angle, offsetData.referenceAngle);
    }


    /**
     * Checks that the selected source has GNSS data (mode 2 needs none), records the mode, checks
     * that both points are set, asks MeasureRecord.updateResult for the result and then lists
     * time, angle offset, length and height difference. It returns false on any failure, which
     * keeps confirmResult from saving and closing.
     */
    private boolean calculateOffset() {
        CustomTextViewLayoutSelect orientation = findViewById(R.id.linearLayout_OrientationType);
        switch (orientation.getSelectedId()) {
            case 0:
                if (!LocationManager2.getInstance().isLocationValid()) {
                    AppUtils.showToast(AppUtils.getStringRes(R.string.string_prompt_no_gnss_data));
                    return false;
                }
                break;
            case 1:
                if (!LocationManager2.getInstance().isLocationValid() || !AssistGnssManager.getInstance().isFixFresh()) {
                    AppUtils.showToast(AppUtils.getStringRes(R.string.string_prompt_no_gnss_data));
                    return false;
                }
                break;
        }

        // The mode is stored before the point checks, so it changes even when the calculation then
        // fails. The selector listener compares against this stored mode.
        offsetData.typeFlags = orientation.getSelectedId();

        // Uses the same "set" rule as confirmResult: a name or |N| + |E| of at least 0.0001.
        if (offsetData.remark.isEmpty() && Math.abs(offsetData.nehCoord.getNorth()) + Math.abs(offsetData.nehCoord.getEast()) < 0.0001) {
            showMessageById(R.string.string_offset_point_calculate_fail);
            return false;
        }

        if (offsetData.antennaSerial.isEmpty() && Math.abs(offsetData.targetCoord.getNorth()) + Math.abs(offsetData.targetCoord.getEast()) < 0.0001) {
            showMessageById(R.string.string_offset_point_calculate_fail);
            return false;
        }

        // updateResult reports failure through its return value. The same message is shown as for
        // a missing point.
        if (!offsetData.updateResult()) {
            showMessageById(R.string.string_offset_point_calculate_fail);
            return false;
        }

        // The unit and angle formats are read from the project each time, so a settings change
        // shows up on the next calculation.
        UnitType unitConverter = ProjectManager.getInstance().getUnitType();
        AngleFormat2 systemCodeType = ProjectManager.getInstance().getAngleFormat();

        CustomTextViewListLayout resultList = findViewById(R.id.linearLayout_Result);
        resultList.clearItems();

        resultList.addTextItem(getString(R.string.label_adjustment_time), offsetData.displayTime);

        resultList.addTextItem(getString(R.string.string_offset_angle), systemCodeType.formatAngle(offsetData.angleOffset));
        resultList.addTextItem(getString(R.string.string_length), StringUtils.formatDefault(unitConverter.toDisplayLength(offsetData.radius)));
        resultList.addTextItem(getString(R.string.label_height_diff), StringUtils.formatDefault(unitConverter.toDisplayLength(offsetData.heightOffset)));

        return true;
    }

    /**
     * Common exit for every path. It clears the running flag and keeps the DeviceManager
     * connection only when the saved config uses mode 1 and is valid; otherwise it disconnects and
     * stops it. super.finish skips the overridden finish, so the apply prompt cannot appear twice.
     */
    private void closeActivity() {
        isActivityRunning = false;

        if (1 != OffsetPointCorrectConfig.getInstance().typeFlags || !OffsetPointCorrectConfig.getInstance().isValid()) {
            DeviceManager.getInstance().disconnect();
            DeviceManager.getInstance().setRunning(false);
        }

        super.finish();
    }

    /**
     * Rebuilds the assist device row from the AssistConfig connection type. Bluetooth and Wi-Fi
     * types show an inflated name and address item, serial and network types show an address or
     * port and the baud rate or ports, debug shows the file path, demo types show values parsed
     * from the demo string and built-in types show the DeviceManager connection name.
     */
    private void refreshAssistDeviceList() {
        CustomTextViewListLayout deviceList = findViewById(R.id.listLayout_AssistDevice);
        deviceList.clearItems();

        switch (AssistConfig.getInstance().getConnectionType()) {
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
            case BLUETOOTH_QXWZ_SDK:
            case BLUETOOTH_HITARGET_SDK:
            case BLUETOOTH_SOUTH_SDK:
                //蓝牙
                deviceList.hideName();

                // Inflated without a parent and then attached by the list layout through
                // addContentView.
                LayoutInflater inflater = LayoutInflater.from(this);
                View itemView = inflater.inflate(R.layout.layout_gridview_bluetooth_item, null);
                ((TextView) itemView.findViewById(R.id.textView_Name)).setText(AssistConfig.getInstance().getBluetoothName());
                ((TextView) itemView.findViewById(R.id.textView_Address)).setText(AssistConfig.getInstance().getBluetoothAddress());

                deviceList.addContentView(itemView);
                break;

            case WIFI_GEO:
            case WIFI_TERSUS:
            case WIFI_QUECTEL:
            case WIFI_ZX:
            case WIFI_TX:
            case WIFI_HI_TARGET:
            case WIFI_ZKZT:
            case WIFI_ALPHA:
            case WIFI_ZV:
            case WIFI_QXWZ_SDK:
            case WIFI_HITARGET_SDK:
            case WIFI_SOUTH_SDK:
            case GREEN_VALLEY_SDK:
            case ROM_BRIDGE_SHARE:
            case WIFI_LX_SLAM:
                // WIFI
                deviceList.hideName();

                // Wi-Fi reuses the Bluetooth item layout and only swaps in the Wi-Fi icon.
                LayoutInflater inflater2 = LayoutInflater.from(this);
                View itemView2 = inflater2.inflate(R.layout.layout_gridview_bluetooth_item, null);
                ((TextView) itemView2.findViewById(R.id.textView_Name)).setText(AssistConfig.getInstance().getWifiName());
                ((TextView) itemView2.findViewById(R.id.textView_Address)).setText(AssistConfig.getInstance().getWifiAddress());
                ((ImageView) itemView2.findViewById(R.id.imageView_Icon)).setImageResource(R.drawable.icon_wifi_signal);

                deviceList.addContentView(itemView2);
                break;
            case USB:
                deviceList.setName(AssistConfig.getInstance().getUsbName());
                break;
            case COM:
            case COM_UBLOX_8P:
                deviceList.setName(AssistConfig.getInstance().getComPort());
                deviceList.addLabelTextItem(1, StringUtils.format2("%s:%d", getString(R.string.string_baud_rate), AssistConfig.getInstance().getBaudRate()), "", "", "");
                break;

            case WIFI_TCP:
            case NETWORK_TCP:
                deviceList.setName(AssistConfig.getInstance().getRemoteAddress());
                deviceList.addLabelTextItem(1, StringUtils.format2("%s:%d", getString(R.string.string_remote_port), AssistConfig.getInstance().getRemotePort()), "", "", "");
                break;
            case NETWORK_UDP:
                deviceList.setName(AssistConfig.getInstance().getUdpAddress());
                deviceList.addLabelTextItem(2, StringUtils.format2("%s:%d", getString(R.string.string_remote_rev_port), AssistConfig.getInstance().getUdpReceivePort()), StringUtils.format2("%s:%d", getString(R.string.string_remote_send_port), AssistConfig.getInstance().getUdpSendPort()), "", "");
                break;
            case WIFI_GEOMAX:
                deviceList.setName(AssistConfig.getInstance().getRemoteAddress());
                break;
            case DEBUG:
                // 调试模式
                deviceList.addLabelTextItem(1, FileStorageUtils.toDisplayPath(AssistConfig.getInstance().getDebugFilePath()), "", "", "");
                break;
            case DEMO:
            case DEMO_ZX:
            case DEMO_UNKNOWN:
            case DEMO_HEADING:
            case DEMO_SOUTH:
            case DEMO_QXWZ_SDK:
                // 测试数据
                deviceList.hideName();

                // The demo string is comma-separated. As read below, field 0 is latitude, 1
                // longitude, 2 altitude, 3 azimuth, 4 speed and 5 fix type.
                String tmpString = AssistConfig.getInstance().getDemoData();

                DelimitedRecord tokens = new DelimitedRecord();
                int nCount = tokens.split(tmpString, ",");
                // The latitude/longitude format is used for every value in this row, including the
                // heading.
                AngleFormat2 systemCodeType = ProjectManager.getInstance().getLatLonFormat();
                UnitType unitConverter = ProjectManager.getInstance().getUnitType();
                FixType fixType = FixType.fromValue(tokens.getInt(5));
                // Any fix type other than single, DGPS, float or fixed becomes NO_DATA, which the
                // ternary below shows with the string_random label.
                if (fixType != FixType.FIX_TYPE_GPS && fixType != FixType.FIX_TYPE_DGPS && fixType != FixType.FIX_TYPE_FRTK && fixType != FixType.FIX_TYPE_FIXED) {
                    fixType = FixType.FIX_TYPE_NO_DATA;
                }
                // -1 marks "no azimuth". It applies when there are 4 or fewer fields or when field
                // 3 is itself negative, and either way the random-direction label is shown; for
                // example, "lat,lon,alt" gives nCount 3.
                double dbAzimuth = -1.0;
                if (nCount > 3) {
                    dbAzimuth = tokens.getDouble(3);
                }
                // The nested choice maps single, DGPS, float and fixed to their solution labels,
                // and anything else to string_random.
                String solutionString = (fixType == FixType.FIX_TYPE_GPS ? AppUtils.getStringRes(R.string.string_solution_single) : (fixType == FixType.FIX_TYPE_DGPS ? AppUtils.getStringRes(R.string.string_solution_dgnss) : (fixType == FixType.FIX_TYPE_FRTK ? AppUtils.getStringRes(R.string.string_solution_float) : (fixType == FixType.FIX_TYPE_FIXED ? AppUtils.getStringRes(R.string.string_solution_fixed) : AppUtils.getStringRes(R.string.string_random)))));

                deviceList.addLabelTextItem(2, StringUtils.format2("%s:%s", AppUtils.getStringRes(R.string.string_lat), systemCodeType.formatWithSettings(tokens.getDouble(0), AngleFormat2.HEMISPHERE_LATITUDE, true)), (dbAzimuth < 0.0 ? AppUtils.getStringRes(R.string.string_direction_random) : StringUtils.format2("%s:%s", AppUtils.getStringRes(R.string.label_point_detail_heading), systemCodeType.formatDefaultSettings(dbAzimuth, true))), "", "");
                deviceList.addLabelTextItem(2, StringUtils.format2("%s:%s", AppUtils.getStringRes(R.string.string_lon), systemCodeType.formatWithSettings(tokens.getDouble(1), AngleFormat2.HEMISPHERE_LONGITUDE, true)), StringUtils.format2("%s:%s", AppUtils.getStringRes(R.string.label_point_detail_speed), StringUtils.formatDefault(unitConverter.toDisplayLength(tokens.getDouble(4)))), "", "");
                deviceList.addLabelTextItem(2, StringUtils.format2("%s:%s", AppUtils.getStringRes(R.string.string_alt), StringUtils.formatDefault(unitConverter.toDisplayLength(tokens.getDouble(2)))), StringUtils.format2("%s:%s", AppUtils.getStringRes(R.string.label_point_detail_solution_state), solutionString), "", "");
                break;
            case LOCAL:
            case COM_T8PRO:
            case COM_TF6762:
            case COM_T1:
            case COM_YAO_YOU:
            case COM_YAO_YOU_2:
            case LOCAL_T8PRO:
            case LOCAL_UNIONE:
            case UDP_T8PRO:
            case COM_LOVD:
            case LOCAL_SOUTH:
                // 手机内置
                deviceList.setName(DeviceManager.getInstance().getConnectionType().getDisplayName());
                deviceList.addTextItem("", "");
                break;
            default:
                // Unknown types clear the name but still add a blank row, so the row is never
                // empty.
                deviceList.setName("");
                deviceList.addTextItem("", "");
                break;
        }
    }

    // 刷新两点测量结果显示
    private void refreshResultViews() {
        // Redraws everything that depends on offsetData or live GNSS: the baseline and heading
        // labels for modes 0 and 1 ("?" without a fix), both point rows, the angle box and the
        // result rows. Mode 2 leaves the heading label to the sensor callback. It is called after
        // every change to offsetData.
        UnitType unitConverter = ProjectManager.getInstance().getUnitType();
        AngleFormat2 systemCodeType = ProjectManager.getInstance().getAngleFormat();

        CustomTextViewLayoutSelect layoutSelect = findViewById(R.id.linearLayout_OrientationType);
        if (layoutSelect.getSelectedId() == 0) {
            if (LocationManager2.getInstance().isLocationValid()) {
                setViewText(R.id.textView_BaselineLength, StringUtils.format2("%s:%s", getString(R.string.label_point_detail_base_line_length), StringUtils.formatDefault(unitConverter.toDisplayLength(LocationManager2.getInstance().getBaselineLength()))));
                setViewText(R.id.textView_Heading, StringUtils.format2("%s:%s", getString(R.string.label_point_detail_heading), systemCodeType.formatAngle(LocationManager2.getInstance().getHeading())));
            } else {
                setViewText(R.id.textView_BaselineLength, StringUtils.format2("%s:?", getString(R.string.label_point_detail_base_line_length)));
                setViewText(R.id.textView_Heading, StringUtils.format2("%s:?", getString(R.string.label_point_detail_heading)));
            }
        } else if (layoutSelect.getSelectedId() == 1) {
            // Mode 1 needs both a valid main fix and a fresh assistant fix, because the baseline
            // and azimuth come from the two positions.
            if (LocationManager2.getInstance().isLocationValid() && AssistGnssManager.getInstance().isFixFresh()) {
                tagNEhCoord mainAntNE = LocationManager2.getInstance().getNehCoord();
                tagNEhCoord assistantAntNE = AssistGnssManager.getInstance().getNehCoord();

                double distance = GeoMath.distanceNEhFlagged(mainAntNE, assistantAntNE, true);
                double azimuth = GeoMath.azimuth(assistantAntNE.getNorth(), assistantAntNE.getEast(), mainAntNE.getNorth(), mainAntNE.getEast());

                setViewText(R.id.textView_BaselineLength, StringUtils.format2("%s:%s", getString(R.string.label_point_detail_base_line_length), StringUtils.formatDefault(unitConverter.toDisplayLength(distance))));
                setViewText(R.id.textView_Heading, StringUtils.format2("%s:%s", getString(R.string.label_point_detail_heading), systemCodeType.formatAngle(azimuth)));
            } else {
                setViewText(R.id.textView_BaselineLength, StringUtils.format2("%s:?", getString(R.string.label_point_detail_base_line_length)));
                setViewText(R.id.textView_Heading, StringUtils.format2("%s:?", getString(R.string.label_point_detail_heading)));
            }
        }

        CustomTextViewListLayout gnssPointViews = findViewById(R.id.linearLayout_GnssPoint);
        gnssPointViews.clearItems();

        // The name is always set, even when empty. The coordinate row appears when the point is
        // named or has |N| + |E| ≥ 0.0001, and a blank row appears otherwise.
        gnssPointViews.setName(offsetData.remark);

        if ((offsetData.remark.isEmpty() && Math.abs(offsetData.nehCoord.getNorth()) + Math.abs(offsetData.nehCoord.getEast()) < 0.0001)) {
            gnssPointViews.addTextItem("", "");
        } else {
            // The project's north-first setting decides whether the row reads N, E, H or E, N, H.
            if (SettingsStore.getInstance().isNorthFirst()) {
                gnssPointViews.addLabelTextItem(3, StringUtils.format2("%s:%s", getString(R.string.string_n), StringUtils.formatDefault(unitConverter.toDisplayLength(offsetData.nehCoord.getNorth()))), StringUtils.format2("%s:%s", getString(R.string.string_e), StringUtils.formatDefault(unitConverter.toDisplayLength(offsetData.nehCoord.getEast()))), StringUtils.format2("%s:%s", getString(R.string.string_h), StringUtils.formatDefault(unitConverter.toDisplayLength(offsetData.nehCoord.getHeight()))), "");
            } else {
                gnssPointViews.addLabelTextItem(3, StringUtils.format2("%s:%s", getString(R.string.string_e), StringUtils.formatDefault(unitConverter.toDisplayLength(offsetData.nehCoord.getEast()))), StringUtils.format2("%s:%s", getString(R.string.string_n), StringUtils.formatDefault(unitConverter.toDisplayLength(offsetData.nehCoord.getNorth()))), StringUtils.format2("%s:%s", getString(R.string.string_h), StringUtils.formatDefault(unitConverter.toDisplayLength(offsetData.nehCoord.getHeight()))), "");
            }
        }

        // The angle box always follows the stored reference angle, so after a reset it shows the
        // reset value.
        setAngleValue(R.id.editText_Angle, offsetData.referenceAngle);

        CustomTextViewListLayout targetAntViews = findViewById(R.id.linearLayout_TargetPoint);
        targetAntViews.clearItems();

        targetAntViews.setName(offsetData.antennaSerial);

        if ((offsetData.antennaSerial.isEmpty() && Math.abs(offsetData.targetCoord.getNorth()) + Math.abs(offsetData.targetCoord.getEast()) < 0.0001)) {
            targetAntViews.addTextItem("", "");
        } else {
            if (SettingsStore.getInstance().isNorthFirst()) {
                targetAntViews.addLabelTextItem(3, StringUtils.format2("%s:%s", getString(R.string.string_n), StringUtils.formatDefault(unitConverter.toDisplayLength(offsetData.targetCoord.getNorth()))), StringUtils.format2("%s:%s", getString(R.string.string_e), StringUtils.formatDefault(unitConverter.toDisplayLength(offsetData.targetCoord.getEast()))), StringUtils.format2("%s:%s", getString(R.string.string_h), StringUtils.formatDefault(unitConverter.toDisplayLength(offsetData.targetCoord.getHeight()))), "");
            } else {
                targetAntViews.addLabelTextItem(3, StringUtils.format2("%s:%s", getString(R.string.string_e), StringUtils.formatDefault(unitConverter.toDisplayLength(offsetData.targetCoord.getEast()))), StringUtils.format2("%s:%s", getString(R.string.string_n), StringUtils.formatDefault(unitConverter.toDisplayLength(offsetData.targetCoord.getNorth()))), StringUtils.format2("%s:%s", getString(R.string.string_h), StringUtils.formatDefault(unitConverter.toDisplayLength(offsetData.targetCoord.getHeight()))), "");
            }
        }

        CustomTextViewListLayout resultTextViews = findViewById(R.id.linearLayout_Result);
        resultTextViews.clearItems();
        // Result rows appear only for a valid record. Unlike calculateOffset, these rows add the
        // unit symbol to length and height.
        if (offsetData.isValid()) {
            resultTextViews.addTextItem(getString(R.string.label_adjustment_time), offsetData.displayTime);

            resultTextViews.addTextItem(getString(R.string.string_offset_angle), systemCodeType.formatAngle(offsetData.angleOffset));
            resultTextViews.addTextItem(getString(R.string.string_length), StringUtils.formatDefault(unitConverter.toDisplayLength(offsetData.radius)) + unitConverter.getSymbol());
            resultTextViews.addTextItem(getString(R.string.label_height_diff), StringUtils.formatDefault(unitConverter.toDisplayLength(offsetData.heightOffset)) + unitConverter.getSymbol());
        }
    }


    /**
     * Set in onCreate and cleared in closeActivity. Being public and static, it can be read
     * without an instance of this screen.
     */
    public static boolean isActivityRunning = false;

    /**
     * Intercepts every finish. When the record holds a valid result that differs from the saved
     * config, it asks whether to apply it. Apply saves it, sets result 100 and closes; No closes
     * without saving. Otherwise it closes directly, and every path ends in closeActivity.
     */
    @Override
    public void finish() {
        if (!offsetData.isSameAs(OffsetPointCorrectConfig.getInstance()) && offsetData.isValid()) {
            //询问是否保存计算结果
            new MessageDialog(this, R.string.string_prompt, R.string.string_prompt_apply_result, R.string.button_apply, R.string.button_no, false, true)
                    .setListener(new MessageDialog.OnDialogButtonListener() {
                        @Override
                        public void onNegativeClick(View view, DialogInterface dialog, int which) {
                            // Declining closes the screen without saving, so the config keeps its
                            // earlier values.
                            closeActivity();
                        }

                        @Override
                        public void onPositiveClick(View view, DialogInterface dialog, int which) {
                            // Uses the same copy, save and apply sequence as confirmResult.
                            OffsetPointCorrectConfig.getInstance().copyFrom(offsetData);

                            OffsetPointCorrectConfig.getInstance().saveConfig();
                            OffsetPointCorrectConfig.getInstance().applyChanges();

                            setResult(100);

                            closeActivity();
                            return;
                        }
                    }).showQuietly();
        } else {
            closeActivity();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The device screen's request code always refreshes the device list and returns, whatever
        // the result code. Every other request needs resultCode 998 and non-null data.
        super.onActivityResult(requestCode, resultCode, data);

        // 设备连接页面
        if (requestCode == R.id.listLayout_AssistDevice) {
            refreshAssistDeviceList();
            return;
        }

        if (resultCode == 998 && data != null) {
            // ObjectID is -1 when the extra is missing, which selects the coordinate-extras branch
            // below.
            long lID = data.getLongExtra("ObjectID", -1);
            tagNEhCoord pointNE = null;
            String pointName = "";
            tagNEhCoord ne_Offset = null;
            if (lID >= 0) {
                PointRecord pointData = ProjectDatabase.getInstance().getPointById(lID);
                // An id with no database record is ignored, and the current points stay as they
                // were.
                if (null == pointData) {
                    return;
                }

                pointName = pointData.name;

                pointNE = pointData.getNeCoord();
                // The survey offset is taken only when the record has survey data; otherwise it
                // stays null.
                ne_Offset = pointData.surveyData != null ? pointData.surveyData.offsetCoord : ne_Offset;
            } else {
                // Points without an id have no name, and any missing coordinate extra becomes 0.
                pointNE = new tagNEhCoord();

                pointNE.setNorth(data.getDoubleExtra("PointNorth", 0.0));
                pointNE.setEast(data.getDoubleExtra("PointEast", 0.0));
                pointNE.setHeight(data.getDoubleExtra("PointHeight", 0.0));
            }

            // First point: the stored survey offset is subtracted from the coordinate; for
            // example, N = 100.0 with an offset N of 0.5 gives 99.5. The reference angle is then
            // reset to 0 and re-read from the current source, and it stays 0 when that source has
            // no data.
            if (requestCode == R.id.linearLayout_GnssPoint) {
                offsetData.remark = pointName;
                offsetData.nehCoord.set(pointNE);

                if (null != ne_Offset) {
                    offsetData.nehCoord.setNorth(offsetData.nehCoord.getNorth() - ne_Offset.getNorth());
                    offsetData.nehCoord.setEast(offsetData.nehCoord.getEast() - ne_Offset.getEast());
                    offsetData.nehCoord.setHeight(offsetData.nehCoord.getHeight() - ne_Offset.getHeight());
                }

                offsetData.referenceAngle = 0.0;

                CustomTextViewLayoutSelect orientation = findViewById(R.id.linearLayout_OrientationType);
                switch (orientation.getSelectedId()) {
                    case 0:
                        if (LocationManager2.getInstance().isLocationValid()) {
                            offsetData.referenceAngle = LocationManager2.getInstance().getHeading();
                        }
                        break;
                    case 1:
                        if (LocationManager2.getInstance().isLocationValid() && AssistGnssManager.getInstance().isFixFresh()) {
                            tagNEhCoord mainAntNE = LocationManager2.getInstance().getNehCoord();
                            tagNEhCoord assistantAntNE = AssistGnssManager.getInstance().getNehCoord();

                            offsetData.referenceAngle = GeoMath.azimuth(assistantAntNE.getNorth(), assistantAntNE.getEast(), mainAntNE.getNorth(), mainAntNE.getEast());
                        }
                        break;
                    case 2:
                        offsetData.referenceAngle = currentHeading;
                        break;
                }

                // The point has changed, so the stored time is cleared before the views are
                // redrawn.
                offsetData.clearTime();

                refreshResultViews();
            } else if (requestCode == R.id.linearLayout_TargetPoint) {
                offsetData.antennaSerial = pointName;
                offsetData.targetCoord.set(pointNE);
                offsetData.clearTime();
                refreshResultViews();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 重置方位角
            case R.id.imageView_AngleRefresh:
                refreshAngle();
                break;
            // 计算
            case R.id.button_Calculate:
                // The return value is ignored here. On success calculateOffset fills the result
                // rows itself, and on failure it shows a toast or message.
                calculateOffset();
                break;
            case R.id.button_Clear:
                // Clearing resets only the working record. The saved config stays as it was until
                // OK or apply.
                offsetData.reset();

                refreshResultViews();
                break;
            case R.id.button_OK:
                confirmResult();
                break;
            default:
                break;
        }
    }

    /**
     * Marks the screen as running, builds the views, loads the saved config into offsetData,
     * selects its stored mode and then draws the points, results and device row. initViews must
     * run before the copy so the selector and lists exist when they are filled.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        isActivityRunning = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculate_offset_point_correct);

        initViews();

        offsetData.copyFrom(OffsetPointCorrectConfig.getInstance());

        CustomTextViewLayoutSelect lineLayout = findViewById(R.id.linearLayout_OrientationType);
        lineLayout.setSelectedId(offsetData.typeFlags);

        refreshResultViews();

        refreshAssistDeviceList();
    }

    /**
     * Live update for modes 0 and 1. It repeats only the baseline and heading part of
     * refreshResultViews on each location event. Mode 2 is ignored here because the sensor
     * callback drives its label.
     */
    public void onEventMainThread(EventMessages.LocationUpdateEvent event) {
        if (null == event) {
            return;
        }

        CustomTextViewLayoutSelect layoutSelect = findViewById(R.id.linearLayout_OrientationType);
        if (layoutSelect.getSelectedId() == 0) {
            if (LocationManager2.getInstance().isLocationValid()) {
                UnitType unitConverter = ProjectManager.getInstance().getUnitType();
                AngleFormat2 systemCodeType = ProjectManager.getInstance().getAngleFormat();

                setViewText(R.id.textView_BaselineLength, StringUtils.format2("%s:%s", getString(R.string.label_point_detail_base_line_length), StringUtils.formatDefault(unitConverter.toDisplayLength(LocationManager2.getInstance().getBaselineLength()))));
                setViewText(R.id.textView_Heading, StringUtils.format2("%s:%s", getString(R.string.label_point_detail_heading), systemCodeType.formatAngle(LocationManager2.getInstance().getHeading())));
            } else {
                setViewText(R.id.textView_BaselineLength, StringUtils.format2("%s:?", getString(R.string.label_point_detail_base_line_length)));
                setViewText(R.id.textView_Heading, StringUtils.format2("%s:?", getString(R.string.label_point_detail_heading)));
            }
        } else if (layoutSelect.getSelectedId() == 1) {
            if (LocationManager2.getInstance().isLocationValid() && AssistGnssManager.getInstance().isFixFresh()) {
                UnitType unitConverter = ProjectManager.getInstance().getUnitType();
                AngleFormat2 systemCodeType = ProjectManager.getInstance().getAngleFormat();

                tagNEhCoord mainAntNE = LocationManager2.getInstance().getNehCoord();
                tagNEhCoord assistantAntNE = AssistGnssManager.getInstance().getNehCoord();

                double distance = GeoMath.distanceNEhFlagged(mainAntNE, assistantAntNE, true);
                double azimuth = GeoMath.azimuth(assistantAntNE.getNorth(), assistantAntNE.getEast(), mainAntNE.getNorth(), mainAntNE.getEast());

                setViewText(R.id.textView_BaselineLength, StringUtils.format2("%s:%s", getString(R.string.label_point_detail_base_line_length), StringUtils.formatDefault(unitConverter.toDisplayLength(distance))));
                setViewText(R.id.textView_Heading, StringUtils.format2("%s:%s", getString(R.string.label_point_detail_heading), systemCodeType.formatAngle(azimuth)));
            } else {
                setViewText(R.id.textView_BaselineLength, StringUtils.format2("%s:?", getString(R.string.label_point_detail_base_line_length)));
                setViewText(R.id.textView_Heading, StringUtils.format2("%s:?", getString(R.string.label_point_detail_heading)));
            }
        }
    }

    @Override
    public void onPause() {
        // Stops sensor delivery while the screen is hidden. The listener object is kept, so
        // onResume can register it again.
        if (orientationSensor != null) {
            SensorManager sm = (SensorManager) getSystemService(SENSOR_SERVICE);
            sm.unregisterListener(orientationSensor);
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        // Registers the sensors before the base resume. The first call also creates the listener.
        startSensors(true);
        super.onResume();
    }

    //更新配置项
    public void onEventMainThread(EventMessages.DisplayInfoUpdateEvent event) {
        if (null == event) {
            return;
        }

        // The info view's labels are reloaded when display settings change, and their values are
        // left to the view.
        CustomInfoView infoView = findViewById(R.id.custom_display_info_view);
        infoView.reloadLabels();
    }
}
