/*
 * Collects NTRIP user, password and mount point plus an enable flag, prefilled from the launching
 * intent, and sends them to the receiver as command packets when Apply is pressed. sendNtripConfig
 * packs the fields into a fixed 80-byte buffer and queues it, with a follow-up packet, in
 * CodeValueItem before starting the waiting layout. On success the waiting listener posts message
 * 1 to the handler, which shows a toast and closes the screen. finish refuses to close while the
 * waiting layout is visible, and the enable switch hides or shows the three text fields.
 */
package com.melvilor.device.setting;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.device.command.CodeValueItem;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandPacketBuilder;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceCommand;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.software.settings.SettingsStore;

import java.util.ArrayList;

public class NtripCasterSettingActivity extends CommonBaseActivity implements View.OnClickListener {
    
    /**
     * Bridges the waiting layout to the handler: only a successful dismissal leads to the success
     * path, and a stop does nothing.
     */
    CustomCommandWaittingLayout.WaittingListener commandListener = new CustomCommandWaittingLayout.WaittingListener() 
    {
		@Override
		public void onStopped() 
		{
		}

		@Override
		public void onDismissed(boolean bSuccess) 
		{
			if (bSuccess && null != handler) {
				handler.sendEmptyMessage(1);
			}
		}
    };
    
    /**
     * Handles message 1 from the waiting listener on the main thread; any other message code is
     * ignored.
     */
    private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message modbusResponseDatagram) 
		{
			switch (modbusResponseDatagram.what) {
			case 1:
                    showToast(R.string.string_prompt_message_succeeded);
                    finish();
				break;

			default:
				break;
			}
		}
    };    
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ntrip_caster_setting);
		
		initViews();
    }
	
	private void initViews()
	{
		setViewClickListener(R.id.button_Apply, this);
        
		CustomInputView customInputView = (CustomInputView)findViewById(R.id.inputViewCustom);
		// The three fields are bound to the custom input view only when that view exists in the
		// layout and the settings store reports support; otherwise they are left unbound.
		if (customInputView != null && SettingsStore.getInstance().isSupported())
		{
			bindInputView(R.id.editText_NtripUser, customInputView);
			bindInputView(R.id.editText_NtripPassword, customInputView);
			bindInputView(R.id.editText_NtripMountPoint, customInputView);
		}

        // Prefills from intent extras; this also runs after a configuration change, so text typed
        // before a rotation is replaced by the extras.
        setViewText(R.id.editText_NtripUser, getIntent().getStringExtra("NtripUser"));
        setViewText(R.id.editText_NtripPassword, getIntent().getStringExtra("NtripPassword"));
        setViewText(R.id.editText_NtripMountPoint, getIntent().getStringExtra("NtripMountPoint"));
		
        CustomCheckButton customCheckButton = (CustomCheckButton)findViewById(R.id.checkButton_Enabled);
        customCheckButton.setOnCheckedChangeListener(new CustomCheckButton.CheckedChangeListener() 
        {
			@Override
			public void onCheckedChanged(Button buttonView, boolean isChecked) 
			{
				setViewVisibility(R.id.editText_NtripUser, !isChecked ? View.GONE : View.VISIBLE);
				setViewVisibility(R.id.editText_NtripPassword, !isChecked ? View.GONE : View.VISIBLE);
				setViewVisibility(R.id.editText_NtripMountPoint, !isChecked ? View.GONE : View.VISIBLE);
			}
		});
        
        // Set after the listener is attached, so a change raised here also sets the fields'
        // visibility; a missing extra means disabled.
        customCheckButton.setChecked(getIntent().getBooleanExtra("Enabled", false));
	}
	
	private void sendNtripConfig()
	{
        // 发送配置
        ArrayList<CommandItem> commandArray = new ArrayList<>();
        
        DeviceCommand deviceCommand = DeviceCommand.createDefault();
        
        // Packets are built only for the TYPE_COMMAND_SINGULAR protocol with the enable switch
        // shown; otherwise the list stays empty and the screen just closes.
        if (deviceCommand.getType() == CommandType.TYPE_COMMAND_SINGULAR && findViewById(R.id.checkButton_Enabled).getVisibility() == View.VISIBLE)
        {
        	// Layout: byte 0 enable, byte 1 format code, user at offset 4 (up to 16 bytes),
        	// password at 24 (up to 12), mount point at 40 (up to 32); every other byte stays
        	// zero.
        	byte[] networkConfig = new byte[80];
        	
        	// 使能
    		networkConfig[0] = (byte) (getCheckedState(R.id.checkButton_Enabled) ? 1 : 0);

    		// 差分格式
    		String strFormat = DeviceCommandBase.getInstance().workState.baseSetting.dataFormat;
    		// Maps the base data format case-insensitively: CMR to 6, RTCM30 to 4, RTCM23 to 3,
    		// anything else to 5.
    		if (strFormat.equalsIgnoreCase("CMR"))
    			networkConfig[1] = 6;
    		else if (strFormat.equalsIgnoreCase("RTCM30"))
    			networkConfig[1] = 4;
    		else if(strFormat.equalsIgnoreCase("RTCM23"))
    			networkConfig[1] = 3;
    		else
    			networkConfig[1] = 5;

    		// 用户名
    		byte[] strUser = getTextValue(R.id.editText_NtripUser).getBytes();    		
    		// Each string is cut to its field width, so it never spills into the next field; a
    		// 20-byte user name keeps only its first 16 bytes at offsets 4 to 19, while a 5-byte
    		// one leaves offsets 9 to 19 zero.
    		System.arraycopy(strUser, 0, networkConfig, 4, Math.min(strUser.length, 16));

    		// 用户密码
    		byte[] strPassword = getTextValue(R.id.editText_NtripPassword).getBytes();    		
    		System.arraycopy(strPassword, 0, networkConfig, 24, Math.min(strPassword.length, 12));

    		// Mount Point
    		byte[] strMountPoint = getTextValue(R.id.editText_NtripMountPoint).getBytes();    		
    		System.arraycopy(strMountPoint, 0, networkConfig, 40, Math.min(strMountPoint.length, 32));

            CommandItem customCommand = new CommandItem();
            customCommand.command = CommandPacketBuilder.buildPacket((short)0x61, networkConfig, 2, 0);
            customCommand.responseHeader = "@GECN61";
            customCommand.sendMode = 3;
            customCommand.waitMode = 9;
            customCommand.description = AppUtils.getStringRes(R.string.command_function_set_start_record);
            commandArray.add(customCommand);

        	// The second packet uses the same command id with a two-byte zero payload and is sent
        	// after the configuration, in list order.
        	byte[] outputConfig = new byte[2];
        	outputConfig[0] = 0;
        	
            CommandItem outputCommand = new CommandItem();
            outputCommand.command = CommandPacketBuilder.buildPacket((short)0x61, outputConfig, 0, 0);
            outputCommand.responseHeader = "@GECN61";
            outputCommand.sendMode = 3;
            outputCommand.waitMode = 9;
            outputCommand.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
            commandArray.add(outputCommand);
        }

        // With an empty list nothing is sent and the screen closes at once.
        if (commandArray.size() > 0)
        {
	        CodeValueItem.getInstance().replaceItems(commandArray);
	        CustomCommandWaittingLayout customCommandWaittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
	        customCommandWaittingLayout.setOnCommandListener(commandListener);
	        customCommandWaittingLayout.start();
        }
        else
        {
        	finish();
        }
	}

	@Override
	public void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);
		
		// Rebuilds the layout and reruns initViews, so listeners and prefilled values are set up
		// again on the new views.
		setContentView(R.layout.activity_ntrip_caster_setting);
		initViews();
	}
	
	@Override
	public void finish() {
		CustomCommandWaittingLayout customCommandWaittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
		// Returns without closing while the waiting layout is visible, so no finish call can close
		// the screen mid-exchange; the listener is cleared only when the screen really closes.
		if (customCommandWaittingLayout.getVisibility() == View.VISIBLE)
			return;
		
		// 清除接口函数
		customCommandWaittingLayout.setOnCommandListener(null);
		
		super.finish();
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.button_Apply)
		{
            sendNtripConfig();
		}
	}

}
