/*
 * Supplies the GNSS-specific hooks declared by DeviceConnectFragment, routing each one to the
 * DeviceManager singleton. Settings are persisted through AssistConfig and CorsParamConfig. It
 * also configures a data-link toggle in the base layout and opens the debug I/O screen on request.
 */
package com.melvilor.device.connect;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.device.command.DeviceLinkType;
import com.melvilor.device.command.DeviceManager;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.device.command.DeviceType2;
import com.melvilor.device.io.IoListener;
import com.melvilor.software.settings.AssistConfig;
import com.melvilor.software.settings.CorsParamConfig;
import com.melvilor.software.settings.DeviceConnectConfig;

public class AssistDeviceConnectFragment extends DeviceConnectFragment
{
    @Override
    protected boolean isConnected()
    {
        // Starts a connection through DeviceManager and returns the result of startConnect, rather
        // than only reading the current state.
        return DeviceManager.getInstance().startConnect();
    }

    @Override
    protected DeviceConnectConfig getDeviceSettings()
    {
        return AssistConfig.getInstance();
    }

    @Override
    protected DeviceType2 getDeviceType()
    {
        return DeviceType2.TYPE_GNSS;
    }

    @Override
    protected void initViews()
    {
        super.initViews();

        // The toggle is looked up in rootView after super.initViews has run, and is skipped when
        // there is no root view.
        if (rootView != null)
        {
            CustomCheckButton checkButton = rootView.findViewById(R.id.checkButton_BluetoothDataLink);
            checkButton.setVisibility(AppUtils.isDataLinkHidden() ? View.GONE : View.VISIBLE);
            checkButton.setChecked(CorsParamConfig.getInstance().isAssistDataLink());
            checkButton.setOnCheckedChangeListener(new CustomCheckButton.CheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(Button view, boolean isChecked)
                {
                    // Each toggle stores the new value and saves it at once, so the choice
                    // persists independently of AssistConfig being saved when the screen closes.
                    CorsParamConfig.getInstance().setAssistDataLink(isChecked);
                    CorsParamConfig.getInstance().saveDefault();
                }
            });
        }
    }

    @Override
    protected boolean isCommunicating()
    {
        return DeviceManager.getInstance().isRunning();
    }

    @Override
    protected boolean isDebugEnabled()
    {
        return DeviceManager.getInstance().getChannel().isAvailable();
    }

    @Override
    protected void openDebugIo()
    {
        // Only an explicit FAIL state blocks the debug screen; any other connect state opens it.
        if (DeviceManager.getInstance().getConnectState() == IoListener.ConnectResult.FAIL)
        {
            AppUtils.showToast(AppUtils.getStringRes(R.string.string_prompt_communication_not_connected));
            return;
        }

        Intent intent = new Intent();
        intent.setClass(getContext(), DebugAssistDeviceIoDataActivity.class);
        startActivity(intent);
    }

    @Override
    protected int getDeviceTypeMask()
    {
        return 1;
    }

    @Override
    protected void saveDeviceModel(DeviceModel model)
    {
        DeviceManager.getInstance().setDeviceModel(model);
    }

    @Override
    protected void saveConnectParams(DeviceModel model, DeviceLinkType linkType, String commandMode, int checkStreamCount)
    {
        // Link type and stream count are set first, then the model, so the command mode is sent
        // only after both are in place.
        DeviceManager.getInstance().setConnectionType(linkType, checkStreamCount);
        
        DeviceManager.getInstance().setDeviceModel(model);
        DeviceManager.getInstance().sendCommand(commandMode);
    }

    @Override
    protected void closeConnection()
    {
        // The running flag is cleared before disconnecting, so isCommunicating already reports
        // false while the link is torn down.
        DeviceManager.getInstance().setRunning(false);
        DeviceManager.getInstance().disconnect();
    }

    @Override
    protected void showNameInputDialog()
    {
    }

    @Override
    protected void saveDeviceType(DeviceType2 mode)
    {
    }
}
