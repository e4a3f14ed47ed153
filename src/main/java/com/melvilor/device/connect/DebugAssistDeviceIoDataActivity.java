/*
 * Shows text received from the device manager in a scrolling list and sends typed commands back to
 * it. Bytes reach the ReceiveCallback registered in onCreate, become a string, and are posted to
 * the handler, which adds them to dataList and scrolls to the end. The start/stop button flips
 * receiving, which decides whether incoming data is kept or dropped. The receiver stays registered
 * until finish really closes the screen.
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
import com.melvilor.device.command.DeviceManager;
import com.melvilor.device.io.ReceiveCallback;
import com.melvilor.software.settings.SettingsStore;

import java.util.ArrayList;
import java.util.List;

public class DebugAssistDeviceIoDataActivity extends CommonBaseActivity implements View.OnClickListener
{
	/**
	 * When false, the callback drops incoming bytes without buffering them, so anything that
	 * arrives while paused is lost.
	 */
	private boolean				receiving			= true;
	private ArrayAdapter<String>	dataAdapter			= null;
	private List<String>		dataList			= new ArrayList<>();
	private ListView			listView		= null;

	/**
	 * The activity's fields are set up on the main thread, so this no-argument Handler uses the
	 * main looper and all list and view changes run there.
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
					// Once the list holds more than 1000 lines, the next message empties it: at
					// 1001 lines, the 1002nd line leaves only itself.
					if (dataList.size() > 1000)
						dataList.clear();
					
					String strData = msg.getData().getString("io_data");
					dataList.add(strData);
					
					dataAdapter.notifyDataSetChanged();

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

		// The adapter wraps dataList itself, so after a rebuild it still shows every line
		// collected so far.
		listView = (ListView) findViewById(R.id.listView_DataList);
		dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, dataList);
		listView.setAdapter(dataAdapter);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig); // 将新的参数传入
		// Reloading the layout replaces every view, so initViews must run again to rebind the
		// listeners and the list.
		setContentView(R.layout.activity_debug_io);
		
		initViews();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_debug_io);

		initViews();
		
		DeviceManager.getInstance().setReceiver(new ReceiveCallback()
		{
			ByteBufferReader reader = new ByteBufferReader();

			@Override
			public void onReceiverCallBack(int nLen, byte[] receiveByte)
			{
				if (!receiving)
					return;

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
		
        // Typed "\r\n" escapes become real CR LF, and trim then strips any at the ends, so typing
        // AT\r\n gives "AT" before one terminator is added back.
        strCommand = strCommand.replace("\\r\\n", "\r\n").trim();
        if (!strCommand.equals("+++"))
        {
        	strCommand += "\r\n";
		}
        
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
		// The first back press only hides a visible custom input. The next one unregisters the
		// receiver before the activity closes.
		if (softInputFrameLayout != null && softInputFrameLayout.getVisibility() == View.VISIBLE)
		{
			softInputFrameLayout.setVisibility(View.GONE);
		}
		else
		{
			DeviceManager.getInstance().clearReceiver();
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
