/*
 * Runs a timed tilt-sensor calibration on the receiver and reports how it ended. OK sends a
 * SENSOR.CALIBRATE command, FACTORY or POLE depending on the FactoryCalibration extra. Each
 * LocationUpdateEvent then advances a sequence of four directions, each held 15 s with a 5 s
 * rotation between them, and after the last one finishCalibration sends the finish command. The
 * fields calibrating, rotating, directionIndex and startTime form the state shared by the click
 * handler, both event handlers and finishCalibration. A CalibrationStatusEvent code from 720 to
 * 726, or 4 s without one, ends the wait and re-enables OK.
 */
package com.melvilor.device.setting;

import com.melvilor.device.command.CommandResponseHandler;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.singular.survey.R;
import com.melvilor.base.AppConfig;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.FormatUtils;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.ConfirmDialog;
import com.melvilor.device.command.CommandSender;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.location.LocationManager;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.AntennaConfig;
import com.melvilor.survey.function.SurveyMenuHelper;
import com.melvilor.survey.function.FunctionType;
import event.survey.device.message.CalibrationStatusEvent;
import app.device.control.LocationUpdateEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 倾斜设置和校准功能
 *
 */
public class TiltSurveyCalibrationActivity extends CommonEventBaseActivity implements View.OnClickListener {
    /**
     * 是否为厂内测绘校准模式
     */
    private boolean factoryMode = false;
    /**
     * 是否处于校准模式
     */
    private boolean calibrating = false;
    /**
     * 是否处于校准完成模式
     */
    private boolean calibrationDone = false;
    /**
     * Progress bar for the hold and rotation phases; its max of 15 fits both the
     * one-step-per-second hold and the rotation scaled to 15. initViews fetches it again after
     * every setContentView.
     */
    private ProgressBar bubbleProgress = null;
    /**
     * 是否处于旋转模式
     */
    boolean rotating = false;
    /**
     * 校准方向索引
     */
    int directionIndex = 0;
    /**
     * 当前位置校准起始时间
     */
    long startTime = 0;

    /**
     * 结束倾斜校准模式
     */
    private void finishCalibration() {
        // Cleared first so that finish() works again and the next location update takes the
        // waiting branch instead of advancing directions.
        calibrating = false;

        // Antenna and clear become usable again but OK is disabled; only a CalibrationStatusEvent
        // in 720–726 or the 4 s timeout in the location handler re-enables it, and both also zero
        // startTime.
        setViewEnabled(R.id.linearLayout_Antenna, true);
        setViewEnabled(R.id.button_OK, false);
        setViewEnabled(R.id.button_Clear, true);

        ImageView imageView = (ImageView) findViewById(R.id.imageView_Drawable);
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
        // The drawable can be null when the image view has none; otherwise the animation started
        // by the location handler is stopped and a redraw is requested.
        if (null != animationDrawable) {
            animationDrawable.stop();
            animationDrawable.invalidateDrawable(imageView.getDrawable());
        }

        // Reused as the start of the 4 s wait for the device's status report; e.g. finished at
        // t=10000 ms, an update at t=14001 ms with no status event yet shows the timeout prompt.
        startTime = System.currentTimeMillis();

        List<CommandItem> listCommand = new ArrayList<>();
        CommandItem deviceCommand = new CommandItem();
        // Sent as "@GNSS,SET,SENSOR.CALIBRATE.FINISH" with a timeout of 5, against 9 for the start
        // and clear commands.
        deviceCommand.description = "SET,SENSOR.CALIBRATE.FINISH";
        deviceCommand.command = FormatUtils.format("@GNSS,%s", deviceCommand.description);
        deviceCommand.waitMode = 3;
        deviceCommand.timeout = 5;
        deviceCommand.responseHeader = "";

        listCommand.add(deviceCommand);
        CommandResponseHandler.getInstance().setCommandList(listCommand);
        CommandResponseHandler.getInstance().start();
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        // In factory mode the clear button is hidden and the title changes; onClick also ignores
        // clear in this mode.
        if (factoryMode) {
            // 隐藏清除校准值按钮
            setViewVisibility(R.id.button_Clear, View.GONE);

            setTitleText(getString(R.string.string_tools_adjust_sensor));
        }

        setClickListener(R.id.linearLayout_Antenna, this);
        setClickListener(R.id.button_OK, this);
        setClickListener(R.id.button_Clear, this);

        UnitType unitConverter = ProjectManager.getInstance().getLengthUnit();

        // Two layouts: with antenna type shown, the height in display units, the unit name and the
        // measure type in brackets; otherwise the height, a plus sign, the offset correctedHeight
        // − height and the unit name. For example, height 1.8 and corrected height 1.865 give the
        // height, "+", 0.065 and the unit name.
        setViewText(R.id.textView_AntennaValue,
                AppConfig.getInstance().isShowAntennaType() ?
                        FormatUtils.format("%s%s[%s]",
                                FormatUtils.formatValue(unitConverter.toDisplayValue(AntennaConfig.getInstance().getHeight()), true),
                                unitConverter.getUnitName(),
                                AntennaConfig.getInstance().getMeasureType().getDisplayName())
                        : FormatUtils.format("%s+%s%s",
                        FormatUtils.formatValue(unitConverter.toDisplayValue(AntennaConfig.getInstance().getHeight()), true),
                        FormatUtils.formatValue(unitConverter.toDisplayValue(AntennaConfig.getInstance().getCorrectedHeight() - AntennaConfig.getInstance().getHeight())),
                        unitConverter.getUnitName()));
        setViewText(R.id.button_OK, getString(R.string.button_start));

        bubbleProgress = (ProgressBar) findViewById(R.id.progressbar_bubble);
        // 15 matches the 15 one-second steps of a hold and the rotation progress scaled to the
        // same range.
        bubbleProgress.setMax(15);
    }

    @Override
    public void finish() {
        // 不允许退出
        if (calibrating) {
            // While a sequence is running every finish() call is ignored, so the screen can be
            // left only after the sequence is stopped or completed.
            return;
        }

        super.finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The layout is inflated again and initViews re-run, so views get their initial texts and
        // listeners while the state fields keep their values, and bubbleProgress points at the new
        // bar.
        setContentView(R.layout.activity_tilt_survey_calibration);

        initViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tilt_survey_calibration);

        // Read before initViews, which needs it to hide the clear button and set the title.
        factoryMode = getIntent().getBooleanExtra("FactoryCalibration", false);
        initViews();
    }

    // 返回前一页面处理结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only the low 16 bits are compared, so e.g. a code of 0x10000 | 1779 still reaches case
        // 1779.
        switch (requestCode & 0xffff) {
            case 1779: {
                // Rebuilds the antenna text with the same two formats as initViews, whatever
                // resultCode came back.
                UnitType unitConverter = ProjectManager.getInstance().getLengthUnit();
                setViewText(R.id.textView_AntennaValue,
                        AppConfig.getInstance().isShowAntennaType() ? FormatUtils.format("%s%s[%s]",
                                FormatUtils.formatValue(unitConverter.toDisplayValue(AntennaConfig.getInstance().getHeight()), true),
                                unitConverter.getUnitName(), AntennaConfig.getInstance().getMeasureType().getDisplayName())
                                : FormatUtils.format("%s+%s%s",
                                FormatUtils.formatValue(unitConverter.toDisplayValue(AntennaConfig.getInstance().getHeight()), true),
                                FormatUtils.formatValue(unitConverter.toDisplayValue(AntennaConfig.getInstance().getCorrectedHeight() - AntennaConfig.getInstance().getHeight())),
                                unitConverter.getUnitName()));
            }
            break;

            default:
                // 其他交由基类处理
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    // 按钮点击
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // OK按钮
            case R.id.button_OK:
                // 正在校准中
                if (calibrating) {
                    // Pressing OK, labelled stop, during the sequence ends it early through the
                    // same path used after the fourth direction.
                    finishCalibration();
                }
                // 校准已完成
                else if (calibrationDone) {
                    // 退出校准
                    finish();
                } else if ((LocationManager.getInstance().getTiltState() & (1 << 10 | 1 << 0 | 1 << 2)) > 0) {
                    // Calibration is refused while any of bits 0, 2 or 10 of the tilt state is set
                    // (mask 0x405); e.g. a state of 4 gives 4 > 0, so only the warning is shown.
                    SurveyMenuHelper.getInstance().showGnssStatusWarning();
                    return;
                }
                // 正常流程
                else {
                    // Starting: the second prompt is hidden, OK becomes stop, and antenna and
                    // clear stay locked until finishCalibration.
                    setViewVisibility(R.id.textView_Prompt2, View.GONE);
                    setViewText(R.id.button_OK, getString(R.string.button_stop));

                    setViewEnabled(R.id.linearLayout_Antenna, false);
                    setViewEnabled(R.id.button_Clear, false);

                    // startTime is not reset here; it is already 0 because OK is only re-enabled
                    // by paths that zero it, so the first location update runs the direction-A
                    // setup.
                    calibrating = true;
                    rotating = false;
                    directionIndex = 0;

                    List<CommandItem> listCommand = new ArrayList<>();
                    CommandItem deviceCommand = new CommandItem();

                    // Factory mode selects the FACTORY variant and otherwise POLE; the command is
                    // "@GNSS," followed by the description.
                    if (factoryMode) {
                        deviceCommand.description = "SET,SENSOR.CALIBRATE.FACTORY";
                    } else {
                        deviceCommand.description = "SET,SENSOR.CALIBRATE.POLE";
                    }
                    deviceCommand.command = FormatUtils.format("@GNSS,%s", deviceCommand.description);
                    deviceCommand.waitMode = 3;
                    deviceCommand.timeout = 9;
                    deviceCommand.responseHeader = "";

                    listCommand.add(deviceCommand);
                    CommandResponseHandler.getInstance().setCommandList(listCommand);
                    CommandResponseHandler.getInstance().start();
                }
                break;

            // 清除倾斜校准值
            case R.id.button_Clear:
                // Guard for factory mode, where initViews has already hidden this button.
                if (factoryMode) {
                    return;
                }

                String strMessage = getString(R.string.string_tilt_survey_clear_calibration);
                // The dialog is built on AppConfig.currentActivity; the clear command is sent only
                // from onConfirm, and cancel does nothing.
                new ConfirmDialog(AppConfig.currentActivity
                        , AppConfig.currentActivity.getString(R.string.string_prompt)
                        , strMessage
                        , AppConfig.currentActivity.getString(R.string.button_ok)
                        , AppConfig.currentActivity.getString(R.string.button_cancel)).setListener(new ConfirmDialog.ConfirmDialogListener() {

                    @Override
                    public void onConfirm(View v, DialogInterface dialog, int which) {
                        List<CommandItem> listCommand = new ArrayList<>();
                        CommandItem deviceCommand = new CommandItem();

                        // Sends "@GNSS,SET,SENSOR.CLEAR.POLE" through the same one-item list
                        // pattern.
                        deviceCommand.description = "SET,SENSOR.CLEAR.POLE";
                        deviceCommand.command = FormatUtils.format("@GNSS,%s", deviceCommand.description);
                        deviceCommand.waitMode = 3;
                        deviceCommand.timeout = 9;
                        deviceCommand.responseHeader = "";

                        listCommand.add(deviceCommand);
                        CommandResponseHandler.getInstance().setCommandList(listCommand);
                        CommandResponseHandler.getInstance().start();
                    }

                    @Override
                    public void onCancel(View v, DialogInterface dialog, int which) {
                    }
                }).show();
                break;

            // 点击天线高区域进行设置
            case R.id.linearLayout_Antenna:
                // Opens the antenna setting function through the menu helper.
                SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_ANTENNA_SETTING.getOrdinal());
                break;

            default:
                break;
        }
    }

    // 接收到定位更新消息
    public void onEventMainThread(LocationUpdateEvent event) {
        if (null == event) {
            return;
        }

        // 更新解状态
        setViewText(R.id.textView_SolutionStates, LocationManager.getInstance().getFixStatusText());

        // 倾斜校准完毕保存等待
        if (!calibrating) {
            // When not calibrating, a nonzero startTime means finishCalibration is waiting for the
            // device's status; after more than 4000 ms without a status event, OK is re-enabled as
            // restart and the timeout prompt is shown.
            if (startTime > 0) {
                if (System.currentTimeMillis() - startTime > 4000) {
                    // Zeroed so the timeout fires only once.
                    startTime = 0;

                    setViewEnabled(R.id.button_OK, true);
                    setViewText(R.id.button_OK, getString(R.string.button_re_start));

                    setViewVisibility(R.id.textView_Prompt2, View.VISIBLE);
                    setViewText(R.id.textView_Prompt2, getString(R.string.SYS_FS_TIMEOUT));
                }
            }
        }
        // 倾斜校准过程中
        else {
            // All timing is sampled on location updates, so a phase ends at the first update after
            // its threshold, not exactly at it.
            long time = System.currentTimeMillis();

            // 初始化
            if (startTime <= 0) {
                // startTime 0 marks the start of a direction: the prompt and picture for
                // directionIndex 0–3 are set, the animation starts and the bar is reset.
                ImageView imageView = (ImageView) findViewById(R.id.imageView_Direction);

                // 设置方向提示
                if (directionIndex == 0) {
                    setViewText(R.id.textView_Prompt, getString(R.string.string_direction_a));
                    imageView.setImageResource(R.drawable.picture_tilt_survey_calibration_a);
                } else if (directionIndex == 1) {
                    setViewText(R.id.textView_Prompt, getString(R.string.string_direction_b));
                    imageView.setImageResource(R.drawable.picture_tilt_survey_calibration_b);
                } else if (directionIndex == 2) {
                    setViewText(R.id.textView_Prompt, getString(R.string.string_direction_c));
                    imageView.setImageResource(R.drawable.picture_tilt_survey_calibration_c);
                } else if (directionIndex == 3) {
                    imageView.setImageResource(R.drawable.picture_tilt_survey_calibration_d);
                    setViewText(R.id.textView_Prompt, getString(R.string.string_direction_d));
                }

                // 设置开始时间
                startTime = time;

                final ImageView retryImageView = (ImageView) findViewById(R.id.imageView_Drawable);
                AnimationDrawable animationDrawable = (AnimationDrawable) retryImageView.getDrawable();
                if (null != animationDrawable) {
                    animationDrawable.start();
                }

                bubbleProgress.setProgress(0);
            } else {
                if (rotating) {
                    // Rotation phase: whole seconds scaled to 15 over 5 s; e.g. 3200 ms elapsed
                    // gives 3 s and 15*3/5 = 9, and 5000 ms gives 15.
                    bubbleProgress.setProgress(15 * ((int) ((time - startTime) / 1000)) / 5);

                    // 完成旋转
                    if (time - startTime >= 5000) {
                        // 旋转完成, 重置进入下一个位置
                        startTime = 0;
                        // Clearing startTime makes the next update show the next direction's
                        // prompt and start its 15 s hold.
                        rotating = false;

                        final ImageView retryImageView = (ImageView) findViewById(R.id.imageView_Drawable);
                        AnimationDrawable animationDrawable = (AnimationDrawable) retryImageView.getDrawable();
                        if (null != animationDrawable) {
                            animationDrawable.stop();
                        }
                    }
                } else {
                    // Hold phase: one step per whole second; e.g. 7400 ms shows 7, and the bar
                    // reaches its max of 15 at 15 s.
                    bubbleProgress.setProgress((int) ((time - startTime) / 1000));

                    // 完成15秒时间
                    if (time - startTime >= 15000) {
                        // 进入下一个方向
                        directionIndex++;
                        // Four holds (indexes 0–3) with three rotations between them; after the
                        // fourth hold the index is 4 and the sequence finishes, roughly 4×15 + 3×5
                        // = 75 s of updates.
                        if (directionIndex >= 4) {
                            setViewText(R.id.textView_Prompt, getString(R.string.string_prompt_finished));

                            finishCalibration();
                        } else {
                            bubbleProgress.setProgress(0);
                            // Starts a 5 s rotation timed from this update.
                            rotating = true;
                            startTime = time;

                            setViewText(R.id.textView_Prompt, getString(R.string.string_rtk_rotate_90));
                        }
                    }
                }
            }
        }
    }

    // 收到设备状态通知信息
    public void onEventMainThread(CalibrationStatusEvent event) {
        if (null == event) {
            return;
        }

        // Only codes 720–726 are handled; each one zeroes startTime, which stops the 4 s timeout
        // and offers OK as restart. If such an event arrives while calibrating is still true, the
        // zeroed startTime makes the next update restart the current direction.
        if (event.getCode() >= 720 && event.getCode() <= 726) {
            startTime = 0;

            setViewEnabled(R.id.button_OK, true);
            setViewText(R.id.button_OK, getString(R.string.button_re_start));

            setViewVisibility(R.id.textView_Prompt2, View.VISIBLE);

            switch (event.getCode()) {
                case 720:
                    // 校准成功
                    setViewText(R.id.textView_Prompt2, getString(R.string.string_ins_calibration_status_0));
                    // Only 720 sets calibrationDone, so the next OK press closes the screen; the
                    // button text becomes close.
                    calibrationDone = true;

                    setViewText(R.id.button_OK, getString(R.string.button_close));
                    // In factory mode, success also sends "@GNSS,GET,SENSOR.INSTALL_ANGLE.FACTORY"
                    // with a timeout of 5.
                    if (factoryMode) {
                        // 读取出厂安装角
                        List<CommandItem> listCommand = new ArrayList<>();
                        CommandItem deviceCommand = new CommandItem();

                        deviceCommand.description = "GET,SENSOR.INSTALL_ANGLE.FACTORY";
                        deviceCommand.command = FormatUtils.format("@GNSS,%s", deviceCommand.description);
                        deviceCommand.waitMode = 3;
                        deviceCommand.timeout = 5;

                        listCommand.add(deviceCommand);
                        CommandResponseHandler.getInstance().setCommandList(listCommand);
                        CommandResponseHandler.getInstance().start();
                    }
                    break;

                case 721:
                    // Codes 721–726 each show their own status string and leave calibrationDone
                    // unchanged.
                    setViewText(R.id.textView_Prompt2, getString(R.string.string_ins_calibration_status_1));
                    break;

                case 722:
                    setViewText(R.id.textView_Prompt2, getString(R.string.string_ins_calibration_status_2));
                    break;

                case 723:
                    setViewText(R.id.textView_Prompt2, getString(R.string.string_ins_calibration_status_3));
                    break;

                case 724:
                    setViewText(R.id.textView_Prompt2, getString(R.string.string_ins_calibration_status_4));
                    break;

                case 725:
                    setViewText(R.id.textView_Prompt2, getString(R.string.string_ins_calibration_status_5));
                    break;

                case 726:
                    setViewText(R.id.textView_Prompt2, getString(R.string.string_ins_calibration_status_6));
                    break;

                default:
                    break;
            }
        }
    }
}
