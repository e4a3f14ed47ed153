package com.melvilor.device.setting;

import android.os.Bundle;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandResponseHandler;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.device.command.DeviceCommandBase;

import app.device.config.BaseStartMode;
import app.device.config.ReceiverProfile;
import app.device.config.WorkMode2;

import java.util.ArrayList;

/**
 * Work mode of the connected receiver (the device menu's "working mode" entry): rover or base, and
 * for a base its ID and start mode. Apply sends the command set's commands for the chosen mode from
 * the receiver's current settings, as the rover and base pages do; Stop sends the base stop
 * commands.
 */
public class WorkModeSettingActivity_Singular extends CommonEventBaseActivity implements View.OnClickListener {

    CustomCommandWaittingLayout.WaittingListener commandListener =
            new CustomCommandWaittingLayout.WaittingListener() {

                @Override
                public void onStopped() {}

                @Override
                public void onDismissed(boolean isRunning) {
                    refreshViews();
                }
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_mode_setting_singular);

        ReceiverProfile profile = DeviceCommandBase.getInstance().workState;

        CustomTextViewLayoutSelect workModeSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_WorkMode);
        workModeSelect.clear();
        workModeSelect.addLabelWithId(WorkMode2.Rover.getLabel(), WorkMode2.Rover.getCode());
        workModeSelect.addLabelWithId(WorkMode2.Base.getLabel(), WorkMode2.Base.getCode());
        workModeSelect.selectById(profile.workMode == WorkMode2.Base ? WorkMode2.Base.getCode() : WorkMode2.Rover.getCode());
        workModeSelect.setSelectListener(new CustomTextViewLayoutSelect.SelectListener() {
            @Override
            public void onSelected(View view, String szLabel, int nId) {
                refreshViews();
            }
        });

        CustomTextViewLayoutSelect startModeSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_BaseStartMode);
        startModeSelect.clear();
        startModeSelect.addLabelWithId(BaseStartMode.SINGLE.getLabel(), BaseStartMode.SINGLE.getCode());
        startModeSelect.addLabelWithId(BaseStartMode.REPEAT.getLabel(), BaseStartMode.REPEAT.getCode());
        startModeSelect.selectById(profile.baseSetting.mode.getCode());

        setViewText(R.id.editText_BaseID, profile.baseSetting.stationName);

        setViewOnClickListener(R.id.button_Apply, this);
        setViewOnClickListener(R.id.button_Stop, this);
        setViewOnClickListener(R.id.button_Cancel, this);

        refreshViews();
    }

    private boolean isBaseSelected() {
        CustomTextViewLayoutSelect workModeSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_WorkMode);
        return workModeSelect.getSelectedId() == WorkMode2.Base.getCode();
    }

    private void refreshViews() {
        setViewVisibility(R.id.linearLayout_BaseParam, isBaseSelected() ? View.VISIBLE : View.GONE);
        setViewVisibility(R.id.button_Stop,
                DeviceCommandBase.getInstance().workState.workMode == WorkMode2.Base ? View.VISIBLE : View.GONE);
    }

    private void sendCommands(ArrayList<CommandItem> commandItems) {
        if (commandItems == null) {
            return;
        }

        CommandResponseHandler.getInstance().replaceItems(commandItems);

        CustomCommandWaittingLayout commandWaittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
        commandWaittingLayout.setOnCommandListener(commandListener);
        commandWaittingLayout.startWithClose(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.button_Apply) {
            ReceiverProfile profile = new ReceiverProfile();
            profile.copyFrom(DeviceCommandBase.getInstance().workState);

            if (isBaseSelected()) {
                profile.baseSetting.stationName = getViewText(R.id.editText_BaseID);
                profile.baseSetting.mode = BaseStartMode.fromCode(
                        ((CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_BaseStartMode)).getSelectedId());
                sendCommands(DeviceCommand2.getInstance().getBaseCommands(profile.baseSetting, profile.connection));
            } else {
                sendCommands(DeviceCommand2.getInstance().getRoverCommands(profile.roverSetting, profile.connection));
            }
        } else if (id == R.id.button_Stop) {
            sendCommands(DeviceCommand2.getInstance().getStopBaseCommands());
        } else if (id == R.id.button_Cancel) {
            finish();
        }
    }
}
