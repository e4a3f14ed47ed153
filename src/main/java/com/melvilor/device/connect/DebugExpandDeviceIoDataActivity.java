/*
 * Works as a text terminal for the device manager's data listener: incoming chunks are decoded,
 * queued through a handler, and appended to a list view that follows the newest line. Typed
 * commands get escape handling and a CR LF terminator before sendText. Pausing drops received data
 * rather than queuing it. The listener is set in onCreate and cleared only when finish goes past
 * hiding the input panel.
 */
package com.melvilor.device.connect;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.singular.survey.R;
import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.device.io.ReceiveCallback;
import com.melvilor.software.settings.SettingsStore;
import device.radar.DeviceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Same debug screen as the assist variant, but reading from and writing to the expansion device's
 * manager, device.radar.DeviceManager, instead of com.melvilor.device.command.DeviceManager.
 */
public class DebugExpandDeviceIoDataActivity extends CommonBaseActivity implements View.OnClickListener
{
	/**
	 * Read on every callback. It is flipped only by the start/stop button, whose label shows the
	 * action it will take next.
	 */
	private boolean				receiving			= true;
	private ArrayAdapter<String>	dataAdapter			= null;
	private List<String>		dataList			= new ArrayList<>();
	private ListView			listView		= null;

	/**
	 * Message code 0 appends a received chunk as a new list row, and code 1 shows the text as a
	 * prompt.
	 */
	private Handler handler = new Handler()
	{
		// 重写消息处理函数
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 0:
				{
					// Limits growth by clearing everything once the size is past 1000, rather than
					// dropping only the oldest rows.
					if (dataList.size() > 1000)
						dataList.clear();
					
					String str = msg.getData().getString("io_data");
					dataList.add(str);
					
					dataAdapter.notifyDataSetChanged();

					// Selecting the last row keeps the newest data in view.
					listView.setSelection(listView.getCount() - 1);
				}
				break;

				case 1:
				{
					String strMessage = msg.getData().getString("io_data");
					showMessage(strMessage);
				}
				break;
			}

		}
	};

	// 定义发送消息的方法
	private void sendIoDataMessage(String strData, int nWhat)
	{
		Message msg = new Message();
		msg.what = nWhat;

		Bundle b = new Bundle();
		b.putString("io_data", strData);
		msg.setData(b);

		// 发送消息
		if (handler != null)
		{
			handler.sendMessage(msg);
		}
	}
	
	private void initViews()
	{
		bindClickListener(R.id.button_OK, this);
		bindClickListener(R.id.button_Send, this);
		bindClickListener(R.id.button_Clear, this);

		setViewVisibility(R.id.layoutSelectCustom_Command, View.GONE);
		setViewVisibility(R.id.checkBox_Save, View.GONE);

		CustomInputView	inputViewCustom = (CustomInputView)findViewById(R.id.inputViewCustom);
		if (null != inputViewCustom && SettingsStore.getInstance().isSupported())
		{
			bindInputView(R.id.editText_Command, inputViewCustom);
		}

		listView = (ListView) findViewById(R.id.listView_DataList);
		dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, dataList);
		listView.setAdapter(dataAdapter);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig); // 将新的参数传入
		// A new content view discards the old widgets, so calling initViews again is required.
		// dataList keeps its lines across the change.
		setContentView(R.layout.activity_debug_io);
		
		initViews();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_debug_io);

		initViews();
		
		DeviceManager.getInstance().setDataListener(new ReceiveCallback()
		{
			ByteBufferReader reader = new ByteBufferReader();

			@Override
			public void onReceiverCallBack(int nLen, byte[] receiveByte)
			{
				if (!receiving)
					return;

				// Decodes only the first nLen bytes of the buffer, using the platform default
				// charset.
				String str = new String(receiveByte, 0, nLen);
				
				sendIoDataMessage(str, 0);
			}
		});
		
	}

	/**
	 * 发送命令
	 */
	private void sendCommand()
	{
		String	strCommand = getTextValue(R.id.editText_Command);
		if (strCommand.isEmpty())
		{
			return;
		}
		
        strCommand = strCommand.replace("\\r\\n", "\r\n").trim();
        // The string "+++" goes out exactly as typed. Every other command gets a CR LF appended,
        // so a trailing escape typed by the user is not doubled.
        if (!strCommand.equals("+++"))
        {
        	strCommand += "\r\n";
		}
        
		// A false result is reported to the user as not connected.
		if (!DeviceManager.getInstance().sendText(strCommand))
		{
			showMessageById(R.string.string_prompt_communication_not_connected);
		}
	}

	@Override
	public void finish()
	{
		//是否是软键盘输入状态,是则退出软键盘输入
		View	softInputFrameLayout = findViewById(R.id.inputViewCustom);
		if (softInputFrameLayout != null && softInputFrameLayout.getVisibility() == View.VISIBLE)
		{
			softInputFrameLayout.setVisibility(View.GONE);
		}
		else
		{
			// Clears the listener so no data is posted to this activity after it closes.
			DeviceManager.getInstance().clearDataListener();
			super.finish();
		}
	}

	@Override
	public void onClick(View v)
	{
		//  开始/停止
		if (R.id.button_OK == v.getId())
		{
			receiving = !receiving;

			setViewText(R.id.button_OK, getString(receiving ? R.string.button_stop : R.string.button_start));
		}	
		//  发送
		else if (R.id.button_Send == v.getId())
		{
			sendCommand();
		}
		//  清除
		else if (R.id.button_Clear == v.getId())
		{
			dataList.clear();
			dataAdapter.notifyDataSetChanged();
		}
	}

}
