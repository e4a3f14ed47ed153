/*
 * Provides a communication debug screen for the device driven through TpsDeviceManager: commands
 * are sent to it, and its replies are shown as text or hex. The select list offers built-in
 * commands from TpsCommandBase together with saved custom commands. Device data arrives in a
 * listener set in onCreate and reaches the UI thread through the Handler. Handler code 2 runs a
 * once-per-second watchdog that, while sharing is active, reopens the NtripServer relay after
 * about 90 seconds without relay input. If the Debug box is checked when sharing starts, an
 * IoRecorder feeds the device, and traffic in both directions is mirrored to the relay tagged "<:"
 * or ">:". initViews must run before loadCommandSelectList, and both only after setContentView.
 */
package com.melvilor.device.connect;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.PropertyFile;
import com.melvilor.base.StringUtils;
import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectCustom;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.device.io.AbstractDeviceIo;
import com.melvilor.device.io.DeviceConnection;
import com.melvilor.device.io.IoRecorder;
import com.melvilor.device.io.NtripServer;
import com.melvilor.device.io.ReceiveCallback;
import com.melvilor.device.tps.command.TpsCommandBase;
import com.melvilor.device.tps.command.TpsDeviceManager;
import com.melvilor.device.tps.command.TpsSurveyController;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.SoftwareLicense;
import com.melvilor.software.settings.SettingsStore;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.survey.model.ReflectorType;
import app.survey.model.SurveyMode;

public class DebugTpsIoDataActivity extends CommonBaseActivity implements View.OnClickListener {
	/**
	 * Pausing the display stops only the list updates; the relay and recorder still receive data.
	 */
	private boolean		displayEnabled = true;
	/**
	 * Watchdog state: -1 stops the timer loop, 0 to 90 count seconds without relay input, and any
	 * value above 90 triggers a reconnect.
	 */
	private int			timeoutCounter = 0;
	private AbstractDeviceIo	receiver = null;
	/**
	 * Non-null only from a share started with Debug checked until its dialog is dismissed; while
	 * it is set, relay input is not forwarded to the device.
	 */
	private IoRecorder			debugLogger = null;

	/**
	 * Labels and ids follow the same order: history entries, filled by loadCommandSelectList, come
	 * first and custom entries follow.
	 */
	private ArrayList<String>		historyCommands = new ArrayList<String>();
	private ArrayList<String>		customCommands = new ArrayList<String>();

	private ArrayAdapter<String> adapter = null;
	private List<String> dataList = new ArrayList<String>();
	private ListView dataListView = null;
	

    /**
     * Runs on the main thread. Code 0 appends a line, code 1 shows a message, and code 2 is one
     * watchdog tick.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            
            switch (msg.what)
            {
            case 0:
	            {
	            	// Once the list holds 1001 lines, the next line clears it, so the list
	            	// restarts with one entry.
	            	if(dataList.size() > 1000)
	            	{
	            		dataList.clear();
	            	}
		            Bundle bundle = msg.getData();
		            String value = bundle.getString("io_data");
		            dataList.add(value);
		            adapter.notifyDataSetChanged();
		            dataListView.setSelection(dataListView.getCount() - 1);
	            }
	            break;
            case 1:
	            {
            		Bundle bundle = msg.getData();
            		showMessage(bundle.getString("io_data"));
	            }
	            break;
            case 2:
            {
            	// A negative counter ends the loop because the tick is not rescheduled.
            	if(timeoutCounter < 0)
            	{
            		return;
            	}
            	
            	// Sharing sets the counter to 90, so the first tick makes it 91 and reconnects at
            	// once, resetting it to 0. After that, 91 silent ticks (about 91 seconds) pass
            	// before the next reconnect, because relay input sets any positive count back to
            	// 0.
            	++timeoutCounter;
            	if(timeoutCounter > 90)
            	{
            		//reconnect
            		timeoutCounter = 0;
            		receiver.close();
            		receiver.open();
            	}
            	// Reschedules itself each second until the counter goes negative.
            	handler.sendEmptyMessageDelayed(2, 1000);
            }
            break;
            }
        }
    };
	
    /**
     * Bundles the text under "io_data", the key the handler reads.
     */
    private void postIoMessage(String data, int messageCode)
    {
        
        Message message = new Message();
        message.what = messageCode;
        Bundle bundle = new Bundle();
        bundle.putString("io_data", data);
        message.setData(bundle);
        
        if(handler != null)
        {
        	handler.sendMessage(message);
        }
    }
    
	private void initViews()
	{
		bindClickListener(R.id.button_OK, this);
		bindClickListener(R.id.button_Send, this);
		bindClickListener(R.id.button_Clear, this);
		
		CustomInputView	inputViewCustom = (CustomInputView)findViewById(R.id.inputViewCustom);
		if (null != inputViewCustom)
		{
			if (SettingsStore.getInstance().isCustomInputEnabled())
			{
				bindInputView(R.id.editText_Command, inputViewCustom);
			}
		}
		
        // 边标题
		CustomActivityTitle customActivityTitle = (CustomActivityTitle)findViewById(R.id.customActivityTitle);
		customActivityTitle.setRightButtonEnable(receiver!=null);
		customActivityTitle.setOnRightClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(null == receiver)
				{
					return;
				}
				
				// The code does not open the relay directly: starting at 90 makes the first tick
				// close and reopen it.
				timeoutCounter = 90;
				handler.sendEmptyMessage(2);
				
				// Recording is set up only if Debug is checked at the moment sharing starts.
				if (getCheckedState(R.id.checkBox_Debug))
				{
					debugLogger = new IoRecorder();
					debugLogger.setReceiver(new ReceiveCallback()
					{
						@Override
						public void onReceiverCallBack(int length, byte[] content)
						{
							// Recorder data goes to the device and is mirrored to the relay tagged
							// "<:".
							TpsDeviceManager.getInstance().sendBytes(length, content);
							
							if (null != receiver)
							{
								receiver.sendText("<:");
								receiver.writeBytes(length, content);
							}
						}
					});
					debugLogger.open();
				}
				
				new MessageDialog(DebugTpsIoDataActivity.this, getString(R.string.string_prompt), getString(R.string.string_prompt_communication_data_is_being_shared),
                        getString(R.string.button_cancel), null)
                        .setCancelable(false).setListener(new MessageDialog.OnDialogButtonListener()
                        {
                            @Override
                            public void onPositiveClick(View v, DialogInterface dialog, int which)
                            {
                            	// Takes the same lock as the relay callback, so its
                            	// check-and-reset of a positive count cannot overwrite this -1.
                            	synchronized (DebugTpsIoDataActivity.this)
                            	{
                            		timeoutCounter = -1;
                            	}
        						// Both buttons stop the watchdog, close the relay, and close and
        						// drop the recorder.
        						receiver.close();
        						
        						if(null != debugLogger)
        						{
        							debugLogger.close();
        							debugLogger = null;
        						}
                            }

                            @Override
                            public void onNegativeClick(View v, DialogInterface dialog, int which)
                            {
                            	synchronized (DebugTpsIoDataActivity.this)
                            	{
                            		timeoutCounter = -1;
                            	}
        						receiver.close();
        						
        						if(null != debugLogger)
        						{
        							debugLogger.close();
        							debugLogger = null;
        						}
                            }
                        }).showQuietly();
			}
		});		
		
		// 历史指令选择框
		CustomTextViewLayoutSelectCustom	commandSelectList = (CustomTextViewLayoutSelectCustom)findViewById(R.id.layoutSelectCustom_Command);
		commandSelectList.setSelectListener(new CustomTextViewLayoutSelect.SelectListener()
		{
			@Override
			public void onSelected(View view, String value, int id)
			{
				// Stored commands are trimmed before being shown, so their line endings never
				// reach the edit field; sendCommand appends CR LF again.
				if (id >= 0 && id < historyCommands.size())
				{
					setViewText(R.id.editText_Command, historyCommands.get(id).trim());
				}
				else if (id >= historyCommands.size() && id < historyCommands.size() + customCommands.size())
				{
					setViewText(R.id.editText_Command, customCommands.get(id - historyCommands.size()).trim());
				}
			}
		});
		commandSelectList.selectById(-1);

		dataListView = (ListView) findViewById(R.id.listView_DataList);
		// 定义ArrayAdapter
		adapter = new ArrayAdapter<String>(DebugTpsIoDataActivity.this, android.R.layout.simple_list_item_1, dataList);
		// dataList是一个List<String>对象，也就是ListView要展示的数据。
		// 为ListView对象dataListView设置Adapter
		dataListView.setAdapter(adapter);
	}
	
	private void loadCommandSelectList()
	{
		// 历史指令选择框
		CustomTextViewLayoutSelectCustom	commandSelectList = (CustomTextViewLayoutSelectCustom)findViewById(R.id.layoutSelectCustom_Command);
		// Rebuilds the history entries from scratch; it runs on create and after every
		// configuration change.
		commandSelectList.clear();
		
		historyCommands.clear();
		
		// Built-in entries are added only when no DeviceConnection is current, and each only when
		// its command is non-null, so the labels and historyCommands keep the same indices.
		if(null == DeviceConnection.getCurrent())
		{
			if(TpsCommandBase.getCurrent().getStartCommand() != null)
			{
				commandSelectList.addLabel("Angle Mode");
				historyCommands.add(TpsCommandBase.getCurrent().getStartCommand());
			}
			String modeCommand = TpsCommandBase.getCurrent().getModeCommand(SurveyMode.MODE_SURVEY_DISTANCE);
			if(modeCommand != null)
			{
				commandSelectList.addLabel("Distance Mode");
				historyCommands.add(modeCommand);
			}
			if(TpsCommandBase.getCurrent().getAngleCommand() != null)
			{
				commandSelectList.addLabel("Get Angle");
				historyCommands.add(TpsCommandBase.getCurrent().getAngleCommand());
			}
			if(TpsCommandBase.getCurrent().getDistanceCommand() != null)
			{
				commandSelectList.addLabel("Get Distance");
				historyCommands.add(TpsCommandBase.getCurrent().getDistanceCommand());
			}
			
			if(TpsCommandBase.getCurrent().getStopDistanceCommand() != null)
			{
				commandSelectList.addLabel("Stop Survey");
				historyCommands.add(TpsCommandBase.getCurrent().getStopDistanceCommand());
			}
			
			if(TpsCommandBase.getCurrent().getPlainText() != null)
			{
				commandSelectList.addLabel("Switch to other site");
				historyCommands.add(TpsCommandBase.getCurrent().getPlainText());
			}

			if(TpsCommandBase.getCurrent().getAutoAimCommand(false) != null)
			{
				commandSelectList.addLabel("Automatic aiming");
				// The entry is included based on getAutoAimCommand(false), but the text stored is
				// getDefaultAutoAimCommand().
				historyCommands.add(TpsCommandBase.getCurrent().getDefaultAutoAimCommand());
			}
			if(TpsCommandBase.getCurrent().getEndCommand() != null)
			{
				commandSelectList.addLabel("Stop rotating");
				historyCommands.add(TpsCommandBase.getCurrent().getEndCommand());
			}
	
			if(TpsCommandBase.getCurrent().getTargetTypeCommand(ReflectorType.TYPE_TARGET_REFLECTORLESS) != null)
			{
				commandSelectList.addLabel("Non-Prism");
				historyCommands.add(TpsCommandBase.getCurrent().getTargetTypeCommand(ReflectorType.TYPE_TARGET_REFLECTORLESS));
			}
			if(TpsCommandBase.getCurrent().getTargetTypeCommand(ReflectorType.TYPE_TARGET_SHEET) != null)
			{
				commandSelectList.addLabel("Sheet");
				historyCommands.add(TpsCommandBase.getCurrent().getTargetTypeCommand(ReflectorType.TYPE_TARGET_SHEET));
			}
			if(TpsCommandBase.getCurrent().getTargetTypeCommand(ReflectorType.TYPE_TARGET_PRISM) != null)
			{
				commandSelectList.addLabel("Prism");
				historyCommands.add(TpsCommandBase.getCurrent().getTargetTypeCommand(ReflectorType.TYPE_TARGET_PRISM));
			}
		}
		
		// 用户自定义指令
		PropertyFile configFile = new PropertyFile();
		// Uses a custom list file separate from the one used by the other debug screen.
		configFile.load(ProjectManager.getInstance().getConfigDir() + "/commandTpsCustomList.ini");
		
		for (int i = 0; i < configFile.size(); ++i)
		{
			PropertyFile.Entry entry = configFile.getEntry(i);
			commandSelectList.addLabel(entry.key);
			customCommands.add(entry.value);
		}
		
		//选择框
		CheckBox checkBoxSave = (CheckBox)findViewById(R.id.checkBox_Save);
		// AppUtils.debugFileName is shared state: a non-empty value means a save file is active,
		// and the box shows that.
		if(!AppUtils.debugFileName.isEmpty())
		{
			checkBoxSave.setChecked(true);
		}
		checkBoxSave.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if(((CheckBox)findViewById(R.id.checkBox_Save)).isChecked())
				{
					// Checking the box creates a name only when none exists, built from
					// "Debug(Tps)_", the current time as yyyyMMddHHmm and ".dbg", and shows it
					// through message code 1; unchecking clears the name.
					if(AppUtils.debugFileName.isEmpty())
					{
						AppUtils.debugFileName = "Debug(Tps)_" + StringUtils.formatDate("yyyyMMddHHmm", new Date(System.currentTimeMillis()))  + ".dbg";
						postIoMessage(AppUtils.debugFileName, 1);
					}
				}
				else
				{
					AppUtils.debugFileName = "";
				}
			}
		});
	}

	/*
	 * 指令下发
	 */
	private void sendCommand()
	{
		String text = getTextValue(R.id.editText_Command);
		if (text.isEmpty())
		{
			return;
		}
		
		//转义 '\r' '\n'
		text = text.replace("\\r\\n", "\r\n");
		// Typed backslash-r backslash-n become real CR LF, and trim removes any at the ends:
		// typing A\r\nB\r\n gives "A", CR, LF, "B".
		text = text.trim();
		
		// Every command, including "+++", gets exactly one CR LF.
		text += "\r\n";
		
		if (!TpsDeviceManager.getInstance().sendString(text))
		{
			showMessageById(R.string.string_prompt_communication_not_connected);
		}
		
		CustomTextViewLayoutSelectCustom	commandSelectList = (CustomTextViewLayoutSelectCustom)findViewById(R.id.layoutSelectCustom_Command);
		String name = commandSelectList.getText();
		// && binds tighter than ||, so the command is saved when a name is present and either
		// nothing is selected or a selected custom entry's text differs, ignoring case and
		// surrounding whitespace. A selected built-in entry is never saved.
		if (!name.isEmpty() && (commandSelectList.getSelectedId() < 0 || commandSelectList.getSelectedId() >= historyCommands.size() && !text.trim().equalsIgnoreCase(customCommands.get(commandSelectList.getSelectedId() - historyCommands.size()).trim())))
		{
			PropertyFile configFile = new PropertyFile();
			// The new name goes first, then every other custom entry whose label differs ignoring
			// case, so an entry with the same name is replaced.
			configFile.putString(name, text);
	
			for (int i = historyCommands.size(); i < commandSelectList.size(); ++i)
			{
				String label = commandSelectList.getLabel(i);
				if (!label.equalsIgnoreCase(name))
				{
					configFile.putString(label, customCommands.get(i - historyCommands.size()));
				}
			}
			
			//save to file
			configFile.save(ProjectManager.getInstance().getConfigDir() + "/commandTpsCustomList.ini");
	
			customCommands.clear();
			// Removes the custom labels at the first custom index until only built-in labels
			// remain, then refills them from configFile to keep labels and customCommands aligned.
			while (historyCommands.size() < commandSelectList.size())
			{
				commandSelectList.removeAt(historyCommands.size());
			}
			
			for (int i = 0; i < configFile.size(); ++i)
			{
				PropertyFile.Entry entry = configFile.getEntry(i);
				commandSelectList.addLabel(entry.key);
				customCommands.add(entry.value);
			}
			
			// Selects the first custom slot.
			commandSelectList.selectById(historyCommands.size());
		}
	}
	
	@Override
	public void finish()
	{
		// Re-enters azimuth mode only when no DeviceConnection is current and the survey mode is
		// not continuous.
		if((DeviceConnection.getCurrent() == null) && !TpsSurveyController.getInstance().getMode().isContinuous())
		{
			TpsSurveyController.getInstance().enterAzimuthMode();
		}
		
		super.finish();
	}
	
	@Override
	public void onClick(View v)
	{
		if (R.id.button_OK == v.getId())
		{
			displayEnabled = !displayEnabled;

			setViewText(R.id.button_OK, getString(displayEnabled ? R.string.button_stop : R.string.button_start));
		}
		else if (R.id.button_Send == v.getId())
		{
			sendCommand();
		}
		else if (R.id.button_Clear == v.getId())
		{
			dataList.clear();
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		
		// Re-inflates the layout, rebinds the views and reloads the select list; shown lines
		// survive because dataList is a field.
		setContentView(R.layout.activity_debug_io);
		
		initViews();		
		
		loadCommandSelectList();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_debug_io);

		// Ends azimuth mode under the same condition that finish checks before re-entering it.
		if((DeviceConnection.getCurrent() == null) && !TpsSurveyController.getInstance().getMode().isContinuous())
		{
			TpsSurveyController.getInstance().endAzimuthMode();
		}
		
		//debug ntript service
		receiver = new NtripServer();
		// Keeps only the last 8 characters of the product name, so "ABCDEFGHIJ" becomes
		// "CDEFGHIJ".
		String debugName = SoftwareLicense.getInstance().getProductName();
		if(debugName.length() > 8)
		{
			debugName = debugName.substring(debugName.length() - 8);
		}
		receiver.parseAddress(StringUtils.format2("debug.vendor.example:4060:T%s:123456", debugName));
		receiver.setReceiver(new ReceiveCallback()
		{
			@Override
			public void onReceiverCallBack(int length, byte[] content)
			{
				// Any relay input shows the link is alive: a positive count goes back to 0 under
				// the lock, and -1 is left alone.
				synchronized (DebugTpsIoDataActivity.this)
				{
					if(timeoutCounter > 0)
					{
						timeoutCounter = 0;
					}
				}
				
        		// While recording, relay input is dropped here instead of being sent to the
        		// device.
        		if(null != debugLogger)
    	        {
    	        	return;
    	        }

				TpsDeviceManager.getInstance().sendBytes(length, content);
			}
		});

		initViews();
		loadCommandSelectList();
		
		TpsDeviceManager.getInstance().setDataListener(new ReceiveCallback()
		{
			@Override
			public void onReceiverCallBack(int length, byte[] content)
			{
				// Reads the field once, so a dialog button that nulls it between the check and the
				// write cannot cause a null dereference.
				IoRecorder logger = debugLogger;
				if(null != logger)
		        {
					logger.writeBytes(length, content);

					if (null != receiver)
					{
						// With a recorder, device data is mirrored to the relay tagged ">:";
						// without one, it goes to the relay untagged.
						receiver.sendText(">:");
						receiver.writeBytes(length, content);
					}
				}
				else
				{
					if (null != receiver)
					{
						receiver.writeBytes(length, content);
					}
				}
				
				if(!displayEnabled)
				{
					return;
				}

				String text;
				
				// In hex mode each byte becomes "%02X ", so bytes 0x41 and 0x0D give "41 0D ".
				// Otherwise the text is decoded with the default charset.
				if (getCheckedState(R.id.checkBox_Hex))
				{
					text = "";
					for (int i = 0; i < length; ++i)
					{
						text += StringUtils.format2("%02X ", content[i]);
					}
				}
				else
				{
					text = new String(content,0,length);
				}
				postIoMessage(text, 0);
			}
		});
	}
	
	@Override
	public void onDestroy()
	{
		// Closes the relay and clears the device listener, so device data stops reaching this
		// activity.
		if(null != receiver)
        {
        	receiver.close();
        }
		
		TpsDeviceManager.getInstance().clearDataListener();
        
		super.onDestroy();
	}
	
}
