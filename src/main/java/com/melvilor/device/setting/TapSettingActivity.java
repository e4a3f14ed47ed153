/*
 * Shows a dialog-sized screen that turns the device's TAP rover link on or off and edits the ITRF
 * conversion settings: target frame, source epoch and velocity. initViews fills the widgets from
 * the ItrfParameterConfig singleton and from the AppContext2 work state, then sizes the window. On
 * OK, onClick saves the settings and queues device commands in CodeValueItem only when the chosen
 * on/off state differs from the current link state, then finishes. onDestroy then launches
 * CommandSendActivity for any queued commands and restores the window attributes saved on the
 * first resize.
 */
package com.melvilor.device.setting;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.StringUtils;
import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.coordconvert.ItrfType;
import com.melvilor.device.command.AppContext2;
import com.melvilor.device.command.CodeValueItem;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandSendActivity;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.software.settings.ItrfParameterConfig;

import java.util.ArrayList;

import app.device.config.DataLinkType;
import app.device.config.WorkMode2;

public class TapSettingActivity extends CommonBaseActivity implements View.OnClickListener {
    /**
     * Holds the window attributes as they were before the first resize, so onDestroy can put them
     * back; it stays null if adjustWindowSize never ran.
     */
    private WindowManager.LayoutParams layoutParamsBackup = null;

    /**
     * Listeners are registered before the stored values are applied with setChecked and
     * selectById, so applying those values can drive the same show/hide rules the user triggers
     * later.
     */
    private void initViews() {
        bindClickListener(R.id.button_Cancel, this);
        bindClickListener(R.id.button_OK, this);

        CustomActivityTitle customActivityTitle = findViewById(R.id.customActivityTitle);
        customActivityTitle.setBackVisibility(View.GONE);

        final RadioButton radioButton_TurnOn = findViewById(R.id.radioButton_TurnOn);
        radioButton_TurnOn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The whole ITRF parameter panel is visible only while TAP is switched on.
                findViewById(R.id.linearLayout_ITRFParam).setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });

        CustomCheckButton customCheckButtonItrfType = findViewById(R.id.checkButton_IrtfType);
        CustomTextViewLayoutSelect customTextViewLayoutSelectItrfType = findViewById(R.id.layoutSelect_IrtfTarget);
        // Each label's id is the integer value of an ItrfType, so the select listener and onClick
        // turn a selected id back into a type with ItrfType.fromValue.
        customTextViewLayoutSelectItrfType.addLabelWithId(AppUtils.getStringRes(R.string.string_none), ItrfType.TYPE_ITRF_NULL.getValue());
        customTextViewLayoutSelectItrfType.addLabelWithId("ITRF1997", ItrfType.TYPE_ITRF2014To1997.getValue());
        customTextViewLayoutSelectItrfType.addLabelWithId("ITRF2000", ItrfType.TYPE_ITRF2014To2000.getValue());
        customTextViewLayoutSelectItrfType.addLabelWithId("ITRF2005", ItrfType.TYPE_ITRF2014To2005.getValue());
        customTextViewLayoutSelectItrfType.addLabelWithId("ITRF2008", ItrfType.TYPE_ITRF2014To2008.getValue());
        customTextViewLayoutSelectItrfType.addLabelWithId("ETRF2000", ItrfType.TYPE_ITRF2014ToETRF2000.getValue());

        // Only one of two input styles is used: a single check button when ITRF is supported,
        // otherwise the frame drop-down. onClick tells them apart by whether the drop-down is
        // VISIBLE.
        if (AppUtils.isItrfSupported()) {
            customCheckButtonItrfType.setOnCheckedChangeListener(new CustomCheckButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(Button buttonView, boolean isChecked) {
                    findViewById(R.id.editText_ItrfEph);
                    findViewById(R.id.linearLayout_Velocity).setVisibility(isChecked ? View.VISIBLE : View.GONE);
                }
            });

            // The check button counts as on for both the TAP-specific and the plain 2014-to-1997
            // type.
            customCheckButtonItrfType.setChecked(ItrfParameterConfig.getInstance().getType() == ItrfType.TYPE_ITRF2014To1997_TAP || ItrfParameterConfig.getInstance().getType() == ItrfType.TYPE_ITRF2014To1997);
        } else {
            customTextViewLayoutSelectItrfType.setSelectListener(new CustomTextViewLayoutSelect.SelectListener() {

                @Override
                public void onSelected(View view, String label, int id) {
                    ItrfType itrfType = ItrfType.fromValue(id);
                    // Epoch and velocity fields only matter for a real target frame, so both are
                    // hidden when "none" is selected.
                    findViewById(R.id.editText_ItrfEph).setVisibility(itrfType != ItrfType.TYPE_ITRF_NULL ? View.VISIBLE : View.GONE);
                    findViewById(R.id.linearLayout_Velocity).setVisibility(itrfType == ItrfType.TYPE_ITRF_NULL ? View.GONE : View.VISIBLE);
                }
            });

            customTextViewLayoutSelectItrfType.setVisibility(View.VISIBLE);
            customCheckButtonItrfType.setVisibility(View.GONE);

            // 初始化选中的坐标框架类型。
            if (ItrfParameterConfig.getInstance().getType() == ItrfType.TYPE_ITRF2014To1997_TAP) {
                customTextViewLayoutSelectItrfType.selectById(ItrfType.TYPE_ITRF2014To1997.getValue());
            } else {
                customTextViewLayoutSelectItrfType.selectById(ItrfParameterConfig.getInstance().getType().getValue());
            }
        }

        CustomCheckButton customCheckButtonVelocityInput = findViewById(R.id.checkButton_InputVelocity);
        customCheckButtonVelocityInput.setOnCheckedChangeListener(new CustomCheckButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(Button buttonView, boolean isChecked) {
                // The three velocity components are shown only while manual velocity input is
                // checked.
                findViewById(R.id.editText_VelocityX).setVisibility(isChecked ? View.VISIBLE : View.GONE);
                findViewById(R.id.editText_VelocityY).setVisibility(isChecked ? View.VISIBLE : View.GONE);
                findViewById(R.id.editText_VelocityZ).setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });

        ((CustomEditTextLayout) findViewById(R.id.editText_ItrfEph)).setTextInternal(StringUtils.formatDefault(ItrfParameterConfig.getInstance().getSrcEph()));

        // 初始化速度
        customCheckButtonVelocityInput.setChecked(ItrfParameterConfig.getInstance().getInputVelocity());
        ((CustomEditTextLayout) findViewById(R.id.editText_VelocityX)).setTextInternal(StringUtils.formatWithPrecision(ItrfParameterConfig.getInstance().getVelocityX(),true));
        ((CustomEditTextLayout) findViewById(R.id.editText_VelocityY)).setTextInternal(StringUtils.formatWithPrecision(ItrfParameterConfig.getInstance().getVelocityY(),true));
        ((CustomEditTextLayout) findViewById(R.id.editText_VelocityZ)).setTextInternal(StringUtils.formatWithPrecision(ItrfParameterConfig.getInstance().getVelocityZ(),true));

        // 当前链路类型是TAP且工作模式为流动站则认为开启。
        boolean enable = AppContext2.getInstance().workState.connection.linkType == DataLinkType.TAP && AppContext2.getInstance().workState.workMode == WorkMode2.Rover ;
        // The switch reflects the device's current state, not the saved config: on only when the
        // link is TAP and the mode is rover.
        radioButton_TurnOn.setChecked(enable);

        // In onCreate the views have not been measured yet, so getHeight() returns 0 and the
        // height cap is not applied here. Later calls from onConfigurationChanged see real
        // heights.
        adjustWindowSize();
    }

    // 强制更改了Activity窗口的Size适应
    private void adjustWindowSize() {
        // 强制更改了Activity窗口的Size适应
        Display dispDev = getWindowManager().getDefaultDisplay();
        Point dispPoint = new Point();
        dispDev.getSize(dispPoint);

        // getAttributes returns the live parameters, so the backup is copied only on the first
        // call, before any of them are changed here.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        if (layoutParamsBackup == null) {
            layoutParamsBackup = new WindowManager.LayoutParams();
            layoutParamsBackup.copyFrom(layoutParams);
        }

        // 计算最大允许高度
        double dMaxHeight = dispPoint.y * 0.95;

        // 内容高度超出了最大高度 则限制对话框窗口高度为最大高度
        View viewTitle = findViewById(R.id.customActivityTitle);
        View viewContent = findViewById(R.id.linearLayout_Content);
        // The height is changed only when title plus content exceed the limit; otherwise it keeps
        // its existing value.
        if (viewTitle.getHeight() + viewContent.getHeight() > dMaxHeight) {
            layoutParams.height = (int) dMaxHeight;
        }

        // 宽度直接强制设定
        layoutParams.width = (int) (dispPoint.x * 0.95);

        // Dims what lies behind the window only lightly.
        layoutParams.dimAmount = 0.2f;

        getWindow().setAttributes(layoutParams);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The resize is re-run with the new display size; the backup is not overwritten because it
        // is already set.
        super.onConfigurationChanged(newConfig);

        // 响应屏幕配置改变
        adjustWindowSize();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.button_Cancel:
            finish();
            break;

        case R.id.button_OK: {
            // The current link state is read before anything changes, so commands are only built
            // when the requested state differs from it.
            boolean isDeviceRoverTap = AppContext2.getInstance().workState.connection.linkType == DataLinkType.TAP && AppContext2.getInstance().workState.workMode == WorkMode2.Rover;

            ArrayList<CommandItem> commandItemList = new ArrayList<>();

            boolean isChecked = ((RadioButton) findViewById(R.id.radioButton_TurnOn)).isChecked();

            // When switched on, every ITRF and velocity setting is stored, whether or not its
            // field is visible.
            if (isChecked) {
                CustomTextViewLayoutSelect customTextViewLayoutSelectItrfType = findViewById(R.id.layoutSelect_IrtfTarget);
                if (customTextViewLayoutSelectItrfType.getVisibility() == View.VISIBLE) {
                    ItrfParameterConfig.getInstance().setType(ItrfType.fromValue(customTextViewLayoutSelectItrfType.getSelectedId()));

                    CustomEditTextLayout customEditTextLayoutEph =  findViewById(R.id.editText_ItrfEph);
                    ItrfParameterConfig.getInstance().setSrcEph(customEditTextLayoutEph.getDoubleValue());
                } else {
                    CustomCheckButton customCheckButtonItrfType = findViewById(R.id.checkButton_IrtfType);

                    // In check-button mode the epoch field is ignored and the source epoch is
                    // always stored as 2000.0.
                    ItrfParameterConfig.getInstance().setType(customCheckButtonItrfType.isChecked() ? ItrfType.TYPE_ITRF2014To1997_TAP : ItrfType.TYPE_ITRF_NULL);

                    CustomEditTextLayout customEditTextLayoutEph =  findViewById(R.id.editText_ItrfEph);
                    ItrfParameterConfig.getInstance().setSrcEph(2000.0);
                }
                CustomCheckButton customCheckButtonVelocityInput =  findViewById(R.id.checkButton_InputVelocity);
                ItrfParameterConfig.getInstance().setInputVelocity(customCheckButtonVelocityInput.isChecked());
                CustomEditTextLayout customEditTextLayoutVelocityX =  findViewById(R.id.editText_VelocityX);
                ItrfParameterConfig.getInstance().setVelocityX(customEditTextLayoutVelocityX.getDoubleValue());
                CustomEditTextLayout customEditTextLayoutVelocityY =  findViewById(R.id.editText_VelocityY);
                ItrfParameterConfig.getInstance().setVelocityY(customEditTextLayoutVelocityY.getDoubleValue());
                CustomEditTextLayout customEditTextLayoutVelocityZ =  findViewById(R.id.editText_VelocityZ);
                ItrfParameterConfig.getInstance().setVelocityZ(customEditTextLayoutVelocityZ.getDoubleValue());

                // All setters run first and are persisted together here.
                ItrfParameterConfig.getInstance().saveConfig();

                // Two commands are queued in this order, first the link and then the mode. Each
                // responseHeader is the prefix expected in the device's reply.
                if (!isDeviceRoverTap) {
                    // 发送设置流动站指令
                    CommandItem linkCommandItem = new CommandItem();
                    linkCommandItem.command = StringUtils.format2("roverlink tap");
                    linkCommandItem.responseHeader = "<roverlink";
                    linkCommandItem.sendMode = 3;
                    linkCommandItem.waitMode = 9;
                    linkCommandItem.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
                    commandItemList.add(linkCommandItem);

                    // 发送设置流动站指令
                    CommandItem roverCommandItem = new CommandItem();
                    roverCommandItem.command = StringUtils.format2("mode rover %s", "tap");
                    roverCommandItem.responseHeader = "<mode-rover";
                    roverCommandItem.sendMode = 3;
                    roverCommandItem.waitMode = 9;
                    roverCommandItem.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
                    commandItemList.add(roverCommandItem);

                    // 按当前连接类型立即更新工作模式
                    if (DeviceConnectionManager.getInstance().getConnectionType().isInternalPad()) {
                        AppContext2.getInstance().workState.workMode = WorkMode2.Rover;
                        AppContext2.getInstance().workState.connection.linkType = DataLinkType.TAP;
                        DeviceConnectionManager.getInstance().setNmeaOutputEnabled(true);
                    }
                }
            } else {
                // When switched off, a "mode idle" command is sent only if the device is currently
                // a TAP rover. On an internal pad the work mode is cleared, but the link type is
                // left as TAP.
                if (isDeviceRoverTap) {
                    // 发送关闭TAP链路指令
                    CommandItem stopCommandItem = new CommandItem();
                    stopCommandItem.command = "mode idle";
                    stopCommandItem.responseHeader = "<mode-idle";
                    stopCommandItem.sendMode = 3;
                    stopCommandItem.waitMode = 9;
                    stopCommandItem.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
                    commandItemList.add(stopCommandItem);

                    // 按当前连接类型立即更新工作模式
                    if (DeviceConnectionManager.getInstance().getConnectionType().isInternalPad()) {
                        AppContext2.getInstance().workState.workMode = WorkMode2.NULL;
                        DeviceConnectionManager.getInstance().setNmeaOutputEnabled(false);
                    }
                }
            }

            // An empty list leaves any already queued commands untouched instead of replacing them
            // with nothing.
            if (commandItemList.size() > 0) {
                // 设置待发送的指令
                CodeValueItem.getInstance().replaceItems(commandItemList);
            }

            // Finishing leads to onDestroy, which starts the command sender if the queue is not
            // empty.
            finish();
        }

        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initViews, because initViews looks up every widget by id.
        setContentView(R.layout.activity_tap_setting);

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The check looks at the whole shared queue, so commands queued before this screen opened
        // also start the sender. The application context is used because this activity is being
        // destroyed.
        if (CodeValueItem.getInstance().getQueueSize() > 0) {
            Intent intent = new Intent();
            intent.setClass(AppUtils.appContext, CommandSendActivity.class);
            AppUtils.launchIntent(intent);
        }

        // 在销毁活动的时候恢复原始窗口的Size
        if (layoutParamsBackup != null) {
            // Puts back the attributes copied before the first resize.
            getWindow().setAttributes(layoutParamsBackup);
        }
    }

    // SDK 26 下忽略屏幕方向请求
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Only on API level 26 (Android 8.0) are orientation requests dropped; every other level
        // passes them to the base class.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }
    
    @Override
    public boolean isExcludedFromTracking() {
        return true;
    }
}
