/*
 * Provides a communication debug screen for the device reached through DeviceConnectManager: typed
 * or saved commands are sent to it, and the data it returns is shown in a scrolling list. Device
 * bytes arrive in a callback registered in onCreate and are handed to the UI thread through the
 * Handler as message code 0. An NtripServer relay can be opened from the title bar's right button.
 * While it is open, device data is written to it and anything it receives is sent back to the
 * device. Custom commands are stored as name/value pairs in commandCustomList.ini under the
 * project config directory and listed after the history entries. initViews must run after
 * setContentView, and after receiver is assigned, so that the right button's enabled state is
 * correct.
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
import android.widget.ListView;

import com.singular.survey.R;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.PropertyFile;
import com.melvilor.base.StringUtils;
import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectCustom;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.device.io.AbstractDeviceIo;
import com.melvilor.device.io.NtripServer;
import com.melvilor.device.io.ReceiveCallback;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.SoftwareLicense;
import com.melvilor.software.settings.SettingsStore;

import java.util.ArrayList;
import java.util.List;

public class DebugIoSettingActivity extends CommonBaseActivity implements View.OnClickListener {

	/**
	 * When false, device data is still written to the relay but is not added to the list;
	 * button_OK toggles it.
	 */
	private boolean		displayEnabled = true;
	
	// 通信机
	private AbstractDeviceIo	receiver = null;



	/**
	 * The select list holds the history labels first, at ids 0 to historyCommands.size()-1, then
	 * one label per customCommands entry, so both lists are indexed by that offset; in this
	 * activity nothing adds to historyCommands, so custom ids start at 0.
	 */
	private ArrayList<String>		historyCommands = new ArrayList<String>();
	private ArrayList<String>		customCommands = new ArrayList<String>();

	private ArrayAdapter<String> adapter = null;
	private List<String> dataList = new ArrayList<String>();
	private ListView dataListView = null;
	
    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and may touch the adapter and views: code 0 appends a data line and code 1 shows a message.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            
            switch (msg.what)
            {
            case 0:
	            {
	            	// Caps memory use: once the list holds 1001 lines, the next line clears it
	            	// first, so the list restarts with that single line.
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
            }
        }

    };
	
    /**
     * Wraps the text in a Bundle under "io_data" so it can pass from the receive callback to the
     * handler, which reads the same key.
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
		// 按钮
		bindClickListener(R.id.button_OK, this);
		bindClickListener(R.id.button_Send, this);
		bindClickListener(R.id.button_Clear, this);
		
		CheckBox checkBoxSave = (CheckBox)findViewById(R.id.checkBox_Save);
		// This screen does not use the save option that is in the layout.
		checkBoxSave.setVisibility(View.GONE);
		
		CustomInputView	inputViewCustom = (CustomInputView)findViewById(R.id.inputViewCustom);
		if (null != inputViewCustom)
		{
			// The custom input panel is bound only when the setting enables it; finish hides that
			// panel first whenever it is visible.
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

				// Opening the relay starts sharing. The dialog is not cancelable, so sharing stops
				// only through one of its two buttons, and both close the relay.
				receiver.open();
				
				new MessageDialog(DebugIoSettingActivity.this, getString(R.string.string_prompt), getString(R.string.string_prompt_communication_data_is_being_shared),
                        getString(R.string.button_cancel), null)
                        .setCancelable(false).setListener(new MessageDialog.OnDialogButtonListener()
                        {
                            @Override
                            public void onPositiveClick(View v, DialogInterface dialog, int which)
                            {
                            	receiver.close();
                            }

                            @Override
                            public void onNegativeClick(View v, DialogInterface dialog, int which)
                            {
                            	receiver.close();
                            }
                        }).showQuietly();
			}
		});		
		
		// 历史指令选择框
		CustomTextViewLayoutSelectCustom	commandSelectList = (CustomTextViewLayoutSelectCustom)findViewById(R.id.layoutSelectCustom_Command);

		// 用户自定义指令
		PropertyFile configFile = new PropertyFile();
		// Each entry's key becomes a label and its value the command text, in file order.
		configFile.load(ProjectManager.getInstance().getConfigDir() + "/commandCustomList.ini");
		for (int i = 0; i < configFile.size(); ++i)
		{
			PropertyFile.Entry entry = configFile.getEntry(i);
			commandSelectList.addLabel(entry.key);
			customCommands.add(entry.value);
		}
		
		commandSelectList.setSelectListener(new CustomTextViewLayoutSelect.SelectListener()
		{
			@Override
			public void onSelected(View view, String value, int id)
			{
				// Maps a select id onto the two lists; ids outside both ranges, such as -1, leave
				// the edit field unchanged.
				if (id >= 0 && id < historyCommands.size())
				{
					setViewText(R.id.editText_Command, historyCommands.get(id));
				}
				else if (id >= historyCommands.size() && id < historyCommands.size() + customCommands.size())
				{
					setViewText(R.id.editText_Command, customCommands.get(id - historyCommands.size()));
				}
			}
		});
		// Starts with no selection, so a named command typed from scratch is saved as a new entry.
		commandSelectList.selectById(-1);
		
		dataListView = (ListView) findViewById(R.id.listView_DataList);
		// 定义ArrayAdapter
		adapter = new ArrayAdapter<String>(DebugIoSettingActivity.this, android.R.layout.simple_list_item_1, dataList);
		// dataList是一个List<String>对象，也就是ListView要展示的数据。
		// 为ListView对象dataListView设置Adapter
		dataListView.setAdapter(adapter);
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
		text = text.trim();
		
		// "+++" is sent with no line ending; every other command gets exactly one CR LF appended.
		if (!text.equals("+++"))
		{
			text += "\r\n";
		}
		
		// A failed send only shows a notice; the command can still be saved below.
		if (!DeviceConnectManager.getInstance().sendText(text))
		{
			showMessageById(R.string.string_prompt_communication_not_connected);
		}
		
		CustomTextViewLayoutSelectCustom	commandSelectList = (CustomTextViewLayoutSelectCustom)findViewById(R.id.layoutSelectCustom_Command);
		String name = commandSelectList.getText();
		// Saves when a name is present and either nothing is selected or a custom entry is
		// selected whose stored text differs (ignoring case and line ends) from what was sent. A
		// selected history entry is never saved.
		if (!name.isEmpty() && (commandSelectList.getSelectedId() < 0 || commandSelectList.getSelectedId() >= historyCommands.size() && !text.trim().equalsIgnoreCase(customCommands.get(commandSelectList.getSelectedId() - historyCommands.size()).trim())))
		{
			// Rebuilds the whole custom list. The new name is put first, followed by every
			// existing custom entry whose label differs from it ignoring case, so an entry with
			// the same name is replaced rather than duplicated.
			PropertyFile configFile = new PropertyFile();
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
			configFile.save(ProjectManager.getInstance().getConfigDir() + "/commandCustomList.ini");

			// Removes the custom labels by deleting at the first custom index until only history
			// labels remain, then refills them from configFile, so labels and customCommands stay
			// aligned.
			customCommands.clear();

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
			
			commandSelectList.selectById(historyCommands.size());
		}
	}
	
	@Override
	public void finish()
	{
		View inputViewCustom = findViewById(R.id.inputViewCustom);
		// Back is consumed while the custom input panel is showing: the panel is hidden and the
		// activity stays open.
		if (null != inputViewCustom && inputViewCustom.getVisibility() == View.VISIBLE)
		{
			inputViewCustom.setVisibility(View.GONE);
			return;
		}

		// Closes the relay and drops the device callback, so no further data is posted to this
		// activity's handler.
		if(null != receiver)
		{
			receiver.close();
		}
		
		DeviceConnectManager.getInstance().clearReceiveCallback();

		super.finish();
	}
	
	@Override
	public void onClick(View v)
	{
		if (R.id.button_OK == v.getId())
		{
			// The button reads stop while the display is on and start while it is paused.
			displayEnabled = !displayEnabled;

			setViewText(R.id.button_OK, getString(displayEnabled ? R.string.button_stop : R.string.button_start));
		}
		else if (R.id.button_Send == v.getId())
		{
			// 指令下发
			sendCommand();
		}
		else if (R.id.button_Clear == v.getId())
		{
			// 清空界面
			dataList.clear();
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

		// Inflates the layout again and rebinds the views. dataList is a field, so the shown lines
		// survive and the new adapter wraps the same list.
		setContentView(R.layout.activity_debug_io);
		
		initViews();		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_debug_io);

		//debug ntript service
		receiver = new NtripServer();
		// Only the last 8 characters of the product name are substituted into the relay address;
		// for example a 10-character "ABCDEFGHIJ" becomes "CDEFGHIJ".
		String debugName = SoftwareLicense.getInstance().getProductName();
		if(debugName.length() > 8)
		{
			debugName = debugName.substring(debugName.length() - 8);
		}
		receiver.parseAddress(StringUtils.format2("debug.vendor.example:4060:S%s:123456", debugName));
		// Whatever the relay receives is sent on to the device unchanged.
		receiver.setReceiver(new ReceiveCallback()
		{
			@Override
			public void onReceiverCallBack(int length, byte[] content)
			{
				DeviceConnectManager.getInstance().sendData(length, content);
			}
		});
		

		initViews();
		
		// Device data always goes to the relay, even while the display is paused. The text is
		// decoded with the platform default charset.
		DeviceConnectManager.getInstance().setReceiveCallback(new ReceiveCallback()
		{
			@Override
			public void onReceiverCallBack(int length, byte[] content)
			{
				if(null != receiver)
				{
					receiver.writeBytes(length, content);
				}
				
				if(!displayEnabled)
				{
					return;
				}
				
				String text = new String(content,0,length);
				postIoMessage(text, 0);
			}
		});
	}
}
