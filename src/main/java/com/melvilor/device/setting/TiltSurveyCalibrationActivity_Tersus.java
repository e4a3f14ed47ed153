/*
 * Runs a tilt calibration against a reference point the user chooses. The point comes back on
 * request 1909, either from the point library or from CenterPointSurveyActivity_Tersus; it is
 * stored in targetPoint and shown as plane coordinates. Start turns targetPoint into three values
 * through AngleMath and sends a "tilt calib" command that carries the timeout from the edit box
 * (150 by default). Progress arrives as BubbleAngleEvent and is relayed through progressHandler to
 * the timer view and info text. At 100, the result string of the TersusProtocol command object is
 * shown.
 */
package com.melvilor.device.setting;

import com.melvilor.device.command.CommandResponseHandler;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.AngleMath;
import com.melvilor.base.AppConfig;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.FormatUtils;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.ConfirmDialog;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.base.widget.CustomTimerView;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.command.CommandSender;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceCommandManager2;
import com.melvilor.device.command.TersusProtocol;
import com.melvilor.nmeaparse.GnssSensorType;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.data.PointDataStore;
import com.melvilor.project.data.PointLibraryActivityV2;
import com.melvilor.project.data.PointLibraryMode;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.record.PointRecord;
import app.device.control.BubbleAngleEvent;

import java.util.ArrayList;

/**
 * 倾斜测量参数设置功能
 *
 */
public class TiltSurveyCalibrationActivity_Tersus extends CommonEventBaseActivity implements View.OnClickListener {
    /**
     * Reference point, starting as a new tagBLHCoord; only onActivityResult fills it, and
     * startCalibration refuses to run while isValid() is false.
     */
    private tagBLHCoord targetPoint = new tagBLHCoord();

    /**
     * Receives the progress messages posted by the BubbleAngleEvent handler; built with the
     * no-argument constructor, so it handles them on the thread that created the activity.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only message type 1, carrying an int "Progress", is acted on.
            if (msg.what == 1) {
                View progressView = findViewById(R.id.linearLayout_Progress);
                int progress = msg.getData().getInt("Progress");
                CustomTimerView customTimerView = (CustomTimerView) findViewById(R.id.timerView);
                // -2 is tested before the general ≤ 0 case, so it only shows a warning and leaves
                // the views and timer position untouched.
                if (progress == -2) {
                    setViewText(R.id.textView_info, getString(R.string.string_calibration_warning));
                    return;
                } else if (progress <= 0) {
                    if (progressView.getVisibility() == View.VISIBLE) {
                        progressView.setVisibility(View.GONE);
                    }

                    if (customTimerView.getVisibility() == View.VISIBLE) {
                        customTimerView.setVisibility(View.GONE);
                    }
                    setViewText(R.id.textView_info, getString(R.string.string_calibration_failed));
                    return;
                } else if (progress == 100) {
                    if (progressView.getVisibility() == View.VISIBLE) {
                        progressView.setVisibility(View.GONE);
                    }

                    setViewText(R.id.textView_info, getString(R.string.string_calibration_finish));

                    // 更新调校日期
                    {
                        final DeviceCommandBase deviceCommand1 = DeviceCommandManager2.getInstance();
                        if (null != deviceCommand1 && deviceCommand1 instanceof TersusProtocol) {
                            setViewText(R.id.editText_LastTime, ((TersusProtocol) deviceCommand1).tiltResult);
                        }
                    }
                } else {
                    // Values 1–99, and any above 100, clear the info text and make the progress
                    // view visible.
                    setViewText(R.id.textView_info, "");
                    if (progressView.getVisibility() == View.GONE) {
                        progressView.setVisibility(View.VISIBLE);
                    }
                }

                // Reached only for 100 and the in-progress values, so the timer (max 100) follows
                // them.
                customTimerView.setPosValue(progress);
            }
        }
    };

    private void initViews() {
        // 设置按钮事件
        setClickListener(R.id.button_Cancel, this);
        setClickListener(R.id.button_Start, this);

        // Default timeout, later read back into the command description.
        setEditTextValue(R.id.editText_Timeout, 150);

        // 更新调校日期
        {
            // Shows the last result string when the active device command object is a
            // TersusProtocol; otherwise the field keeps its layout value.
            final DeviceCommandBase deviceCommand1 = DeviceCommandManager2.getInstance();
            if (null != deviceCommand1 && deviceCommand1 instanceof TersusProtocol) {
                setViewText(R.id.editText_LastTime, ((TersusProtocol) deviceCommand1).tiltResult);
            }
        }

        CustomTimerView customTimerView = (CustomTimerView) findViewById(R.id.timerView);
        // A max of 100 matches the progress value the handler treats as completion.
        customTimerView.setMode(0);
        customTimerView.setMaxValue(100);

        CustomTextViewListLayout customTextViewListLayout = (CustomTextViewListLayout) findViewById(R.id.linearLayout_GnssPoint);
        customTextViewListLayout.setName("");
        customTextViewListLayout.clearItems();
        // Blank rows until a point is chosen; onActivityResult replaces them.
        customTextViewListLayout.addItems(3, "", "", "", "");

        // 设置按钮事件
        customTextViewListLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 弹出界面选择测量点
                Intent intent = new Intent();
                intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_SURVEY_POINT.getValue());
                intent.setClass(TiltSurveyCalibrationActivity_Tersus.this, PointLibraryActivityV2.class);
                // Library selection and on-site measurement share request code 1909, so both
                // results go through the same branch of onActivityResult.
                startActivityForResult(intent, 1909);
            }
        });

        // 设置按钮事件
        customTextViewListLayout.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 弹出界面进行测量
                Intent intent = new Intent();
                intent.setClass(TiltSurveyCalibrationActivity_Tersus.this, CenterPointSurveyActivity_Tersus.class);
                startActivityForResult(intent, 1909);
            }
        });
    }

    private void startCalibration() {
        // Stops here with a toast until a point has been set.
        if (!targetPoint.isValid()) {
            showToast(R.string.string_prompt_input_value_error);
            return;
        }

        double heading[] = new double[1];
        double pitch[] = new double[1];
        double roll[] = new double[1];
        // heading, pitch and roll are one-element arrays used as out-parameters; the conversion
        // the file reaches through AngleMath is GeoMath's WGS84 BLH -> ECEF X/Y/Z, the only one
        // taking a point and three out-arrays.
        AngleMath.blhToXyzWgs84(targetPoint.getLatitude(), targetPoint.getLongitude(), targetPoint.getHeight(), heading, pitch, roll);

        // The description carries the timeout and the three converted values to four decimals;
        // e.g. timeout 150 gives "tilt calib 150 " followed by three numbers such as 12.3457. The
        // command field is the fixed "#tilt,calib".
        ArrayList<CommandItem> listCommand = new ArrayList<>();
        CommandItem deviceCommand = new CommandItem();
        deviceCommand.description = FormatUtils.format("tilt calib %d %.4f %.4f %.4f"
                , getEditTextInt(R.id.editText_Timeout)
                , heading[0]
                , pitch[0]
                , roll[0]);
        deviceCommand.command = "#tilt,calib";
        deviceCommand.waitMode = 3;
        deviceCommand.timeout = 9;
        deviceCommand.responseHeader = "";

        listCommand.add(deviceCommand);

        final CustomTimerView customTimerView = (CustomTimerView) findViewById(R.id.timerView);
        // Timer and info text are reset before waiting, so an earlier result or failure text does
        // not remain.
        customTimerView.setPosValue(0);
        setViewText(R.id.textView_info, "");

        // The list goes to the response handler, and then the waiting layout's start() is called
        // with no command listener set.
        CommandResponseHandler.getInstance().setCommandList(listCommand);

        CustomCommandWaittingLayout commandWaittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
        commandWaittingLayout.setOnCommandListener(null);
        commandWaittingLayout.start();
    }

    private void resetCalibration() {
        new ArrayList<CommandItem>();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode & 0xffff) {
            case 1909:
                // 选择点坐标
                if (998 == resultCode && null != data) {
                    // Looks the point up by ObjectID (default -1). If it is not found, the
                    // Latitude, Longitude and Altitude extras are used, each defaulting to 0.0,
                    // and the name stays empty.
                    PointRecord searchPointInfo = PointDataStore.getInstance().findPoint(data.getLongExtra("ObjectID", -1));
                    String szDescription = "";

                    if (searchPointInfo == null) {
                        targetPoint.setLatitude(data.getDoubleExtra("Latitude", 0.0));
                        targetPoint.setLongitude(data.getDoubleExtra("Longitude", 0.0));
                        targetPoint.setHeight(data.getDoubleExtra("Altitude", 0.0));
                    } else {
                        szDescription = searchPointInfo.name;
                        if (null != searchPointInfo.getDataPoint()) {
                            targetPoint.setLatitude(searchPointInfo.getDataPoint().getLatitude());
                            targetPoint.setLongitude(searchPointInfo.getDataPoint().getLongitude());
                            // Altitude minus antenna height when the sensor type value is at most
                            // that of TYPE_SENSOR_BUBBLE, otherwise altitude as is; e.g. altitude
                            // 101.5 with antenna height 1.8 gives 99.7.
                            targetPoint.setHeight(searchPointInfo.getDataPoint().getAltitude() - ((searchPointInfo.getDataPoint().getSensorType().getValue() <= GnssSensorType.TYPE_SENSOR_BUBBLE.getValue())
                                    ? searchPointInfo.getDataPoint().getAntennaHeight() : 0.0));
                        } else {
                            // Without a data point, the stored BLH coordinate is copied as is.
                            tagBLHCoord blhCoord = searchPointInfo.getBlhCoord();

                            targetPoint.setLatitude(blhCoord.getLatitude());
                            targetPoint.setLongitude(blhCoord.getLongitude());
                            targetPoint.setHeight(blhCoord.getHeight());
                        }
                    }

                    // Converted to north/east/height in the current coordinate system for display
                    // only; targetPoint stays in BLH.
                    tagNEhCoord nehCoord = CoordSystemSetting.getInstance().toNEh(targetPoint.getLatitude(), targetPoint.getLongitude(), targetPoint.getHeight());
                    UnitType unitConverter = ProjectManager.getInstance().getLengthUnit();

                    CustomTextViewListLayout customTextViewListLayout = (CustomTextViewListLayout) findViewById(R.id.linearLayout_GnssPoint);
                    customTextViewListLayout.setName(szDescription);
                    customTextViewListLayout.clearItems();
                    // Row order follows the north-first setting, N, E, H or E, N, H, each value in
                    // display units, with an empty fourth entry.
                    if (SoftwareSettings.getInstance().isNorthFirst()) {
                        customTextViewListLayout.addItems(3, FormatUtils.format("%s:%s", AppConfig.getResString(R.string.string_n),
                                        FormatUtils.formatValue(unitConverter.toDisplayValue(nehCoord.getNorth()))),
                                FormatUtils.format("%s:%s", AppConfig.getResString(R.string.string_e),
                                        FormatUtils.formatValue(unitConverter.toDisplayValue(nehCoord.getEast()))),
                                FormatUtils.format("%s:%s", AppConfig.getResString(R.string.string_h),
                                        FormatUtils.formatValue(unitConverter.toDisplayValue(nehCoord.getHeight()))),
                                "");
                    } else {
                        customTextViewListLayout.addItems(3, FormatUtils.format("%s:%s", AppConfig.getResString(R.string.string_e),
                                        FormatUtils.formatValue(unitConverter.toDisplayValue(nehCoord.getEast()))),
                                FormatUtils.format("%s:%s", AppConfig.getResString(R.string.string_n),
                                        FormatUtils.formatValue(unitConverter.toDisplayValue(nehCoord.getNorth()))),
                                FormatUtils.format("%s:%s", AppConfig.getResString(R.string.string_h),
                                        FormatUtils.formatValue(unitConverter.toDisplayValue(nehCoord.getHeight()))),
                                "");
                    }
                }
                break;

            // 其他交由基类处理
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    // 按钮点击
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_Cancel:
                new ConfirmDialog(this, R.string.string_prompt, R.string.dialog_message_cancel_calibrate, R.string.button_yes, R.string.button_no).setListener(new ConfirmDialog.ConfirmDialogListener() {

                    @Override
                    public void onConfirm(View v, DialogInterface dialog, int which) {
                        // Runs only after the user confirms the cancel prompt.
                        resetCalibration();
                    }

                    @Override
                    public void onCancel(View v, DialogInterface dialog, int which) {

                    }
                }).show();
                break;

            case R.id.button_Start:
                startCalibration();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tilt_survey_calibration_tersus);

        initViews();
    }

    // 收到进度更新消息
    public void onEventMainThread(BubbleAngleEvent event) {
        if (null == event) {
            return;
        }

        // The value is passed on unchanged; progressHandler decides what -2, values ≤ 0, 100 and
        // other values mean.
        int progress = event.getProgress();

        Bundle bundle = new Bundle();
        bundle.putInt("Progress", progress);
        Message message = new Message();
        message.what = 1;
        message.setData(bundle);

        // Posted rather than applied here, so the view update runs on a later pass of the
        // handler's message loop.
        progressHandler.sendMessage(message);
    }

}
