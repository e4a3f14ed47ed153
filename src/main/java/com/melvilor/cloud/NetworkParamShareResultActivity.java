/*
 * Shows NTRIP caster parameters received as a string in the "DataContent" Intent extra, and lets
 * the user apply them, save them as a rover profile and then apply them, or cancel. When applied
 * with the Network option checked, they go into the receiver connection's defaultRadio. Otherwise
 * the link type becomes ExtendSource, and the app's NtripManager is restarted with them as the
 * saved default. In both cases the rover command list is rebuilt from the current work state,
 * handed to CommandResponseHandler, and run by the waiting layout, whose successful dismissal
 * posts to finishHandler to close the screen.
 */
package com.melvilor.cloud;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.TextFormat;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandResponseHandler;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.device.ntrip.NtripConnectType;
import com.melvilor.device.ntrip.NtripManager;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.setting.WorkModeManager;
import com.melvilor.software.settings.CorsParamConfig;

import app.device.config.DataLinkType;
import app.device.config.NtripConfig;
import app.device.config.RadioSettings;
import app.device.config.ReceiverProfile;
import app.device.config.WorkMode2;

import java.util.ArrayList;

public class NetworkParamShareResultActivity extends CommonBaseActivity implements View.OnClickListener
{
    /**
     * Filled once in onCreate by parse. initViews, applySettings and saveAsConfig all read it
     * afterwards.
     */
    private NtripConfig shareParams = new NtripConfig();

    /**
     * Attached to the waiting layout in applySettings each time commands are started.
     */
    CustomCommandWaittingLayout.WaittingListener commandListener = new CustomCommandWaittingLayout.WaittingListener()
    {
        @Override
        public void onStopped()
        {
        }

        @Override
        public void onDismissed(boolean isSucceed)
        {
            // Only a successful command run closes the screen.
            if (isSucceed && finishHandler != null)
            {
                finishHandler.sendEmptyMessage(0);
            }
        }
    };

    /**
     * A message with what 0 finishes the activity; any other value is ignored.
     */
    private Handler finishHandler = new Handler()
    {

        @Override
        public void handleMessage(Message msg)
        {
            if (msg.what == 0)
            {
                finish();
            }
        }
    };

    private void applySettings()
    {
        // Works on a copy so the live connection in workState changes only through the copyFrom
        // below, and only when the connection is not internal GPS.
        RadioSettings connectionSettings = new RadioSettings();
        connectionSettings.copyFrom(DeviceCommandBase.getInstance().workState.connection);

        if (getCheckedState(R.id.radioButton_Network))
        {
            connectionSettings.linkType = DataLinkType.Network;
            connectionSettings.defaultRadio.copyFrom(shareParams);
        }
        else
        {
            connectionSettings.linkType = DataLinkType.ExtendSource;
            // The running NTRIP session is stopped before the stored CORS settings are rewritten.
            // The new parameters are saved as the default, the connection is set up and started
            // with them, and auto-connect is turned on last.
            NtripManager.getInstance().stop();
            CorsParamConfig.getInstance().setConnectMode(NtripConnectType.fromIndex(0));
            CorsParamConfig.getInstance().copyFrom(shareParams);
            CorsParamConfig.getInstance().saveDefault();
            NtripManager.getInstance().connectWithSettings(
                NtripConnectType.CORS_CONNECT_MODE_NTRIP,
                shareParams.host,
                shareParams.port,
                shareParams.user,
                shareParams.password,
                shareParams.mountpoint,
                shareParams.nodeType,
                shareParams.coordSystem
            );

            NtripManager.getInstance().start();
            CorsParamConfig.getInstance().setAutoConnect(true);
        }

        // Built from the current rover settings plus the edited connection. A null list sends
        // nothing, and the screen stays open.
        ArrayList<CommandItem> listCommand = DeviceCommand2.getInstance().getRoverCommands(DeviceCommandBase.getInstance().workState.roverSetting, connectionSettings);
        if (!DeviceConnectionManager.getInstance().getConnectionType().isInternalGps())
        {
            DeviceCommandBase.getInstance().workState.connection.copyFrom(connectionSettings);
        }

        if (listCommand != null)
        {
            // The new list replaces any commands already queued before the waiting layout starts
            // running them.
            CommandResponseHandler.getInstance().replaceItems(listCommand);

            CustomCommandWaittingLayout waittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
            waittingLayout.setOnCommandListener(commandListener);
            waittingLayout.start();
        }
    }

    /**
     * Asks for a profile name in a dialog. OK stores a rover profile that copies the current work
     * state with the shared parameters, then applies them; Cancel does nothing.
     */
    private void saveAsConfig()
    {
        View viewInputName = LayoutInflater.from(AppUtils.context).inflate(R.layout.layout_input_name, null, false);

        MessageDialog messageDialog =
                new MessageDialog(
                        AppUtils.context,
                        viewInputName,
                        AppUtils.getStringRes(R.string.command_function_save_config),
                        AppUtils.getStringRes(R.string.button_ok),
                        AppUtils.getStringRes(R.string.button_cancel)
                );

        messageDialog.setListener(new MessageDialog.OnDialogButtonListener()
        {
            @Override
            public void onPositiveClick(View view, DialogInterface dialog, int id)
            {
                CustomEditTextLayout editText = (CustomEditTextLayout) view.findViewById(R.id.editText_Name);

                ReceiverProfile workMode = new ReceiverProfile();
                workMode.copyFrom(DeviceCommandBase.getInstance().workState);
                workMode.description = editText.getText().toString();
                workMode.workMode = WorkMode2.Rover;
                // With Network checked, the parameters go into defaultRadio, as applySettings
                // does; otherwise they go into networkConfig.
                workMode.connection.linkType = getCheckedState(R.id.radioButton_Network) ? DataLinkType.Network : DataLinkType.ExtendSource;
                if (getCheckedState(R.id.radioButton_Network))
                {
                    workMode.connection.defaultRadio.copyFrom(shareParams);
                }
                else
                {
                    workMode.connection.networkConfig.copyFrom(shareParams);
                }
                
                // The mode list is written out only when addMode returns true. The success toast
                // and applySettings follow either way.
                if (WorkModeManager.getInstance().addMode(workMode))
                {
                    WorkModeManager.getInstance().saveModes();
                }

                showMessageById(R.string.toast_save_succeed);
                applySettings();
            }

            @Override
            public void onNegativeClick(View view, DialogInterface dialog, int id)
            {

            }

        });
        
        messageDialog.showQuietly();
    }

    public void initViews()
    {
        // The Network/external choice is made visible only when Network is among the rover link
        // types.
        ArrayList<DataLinkType> linkTypes =  DeviceCommandBase.getInstance().getLinkTypes(WorkMode2.Rover);
        if (linkTypes.contains(DataLinkType.Network))
        {
            setViewVisibility(R.id.layout_RadioGroup, View.VISIBLE);        
        }

        // Network is preselected only when it is already the current link type.
        if (DeviceCommandBase.getInstance().workState.connection.linkType == DataLinkType.Network)
        {
            setCheckedState(R.id.radioButton_Network, true);
        }

        CustomTextViewListLayout textViewListLayout = (CustomTextViewListLayout) findViewById(R.id.linearLayout_RoverDataLink);
        textViewListLayout.addLabelTextItem(2,
                TextFormat.format2("%s:%s", getString(R.string.string_server_ip), shareParams.host),
                TextFormat.format2("%s:%s", getString(R.string.string_remote_port), shareParams.port),
                "",
                "");
        textViewListLayout.addLabelTextItem(2,
                TextFormat.format2("%s:%s", getString(R.string.string_user), shareParams.user),
                TextFormat.format2("%s:%s", getString(R.string.string_password), "******"),
                "",
                "");
        textViewListLayout.addLabelTextItem(1,
                TextFormat.format2("%s:%s", getString(R.string.string_ntrip_mount_point), shareParams.mountpoint),
                "",
                "",
                "");

        bindClickListener(R.id.button_Apply, this);
        bindClickListener(R.id.button_Save_As, this);
        bindClickListener(R.id.button_Cancel, this);
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.button_Apply)
        {
            applySettings();
        }
        else if (v.getId() == R.id.button_Save_As)
        {
            saveAsConfig();
        }
        else if (v.getId() == R.id.button_Cancel)
        {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_network_param_share_result);

        // Must run before initViews, because the labels and later actions read the parsed fields.
        shareParams.parse(getIntent().getStringExtra("DataContent"));
        
        initViews();
    }

}
