/*
 * Reads and writes a device's serial output settings: port, enable flag, parity, baud rate, data
 * type and a per-sentence output rate. On creation the handler polls with a command-13 query
 * packet until a matching ConfigEvent arrives, and loadConfig spreads its semicolon-separated
 * content over the selectors. Apply packs the selectors into a 64-byte command-13 payload, makes
 * it the single item in CodeValueItem and runs it through the waiting layout, whose successful
 * dismissal posts a success prompt. m_nRetryTimes is shared by the handler and the event callback,
 * and a value of -1 ends polling.
 */
package com.melvilor.device.setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import app.device.control.ConfigEvent;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteUtils;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.device.command.CodeValueItem;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandPacketBuilder;
import com.melvilor.device.command.DeviceConnectionManager;

import java.util.ArrayList;
import java.util.List;

public class ComConfigSettingActivity_SV100 extends CommonEventBaseActivity implements View.OnClickListener
{
	/**
	 * Poll tick counter for the initial query, counted up by handler message 1; onEventMainThread
	 * sets it to -1 so any tick still pending does nothing.
	 */
	private int 						m_nRetryTimes = 0;

	/**
	 * 命令监听
	 */
	CustomCommandWaittingLayout.WaittingListener		commandListener = new CustomCommandWaittingLayout.WaittingListener()
	{
		@Override
		public void onStopped()
		{
		}

		// Runs when the waiting layout closes; only a true result posts message 2, so a failed
		// exchange shows no prompt from here.
		@Override
		public void onDismissed(boolean result)
		{
			//应用成功时发送提示消息
			if (result) 
			{
				if (null != m_viewHandler)
				{
					m_viewHandler.sendEmptyMessage(2);
				}
			}
		}	
	};

	/**
	 * 处理界面消息
	 */
	private Handler						m_viewHandler = new Handler()
	{
		// Message 1 is a once-a-second poll tick, 2 the apply-success prompt, and 3 a received
		// configuration carried in the "ConfigParam" bundle entry.
		@Override
		public void handleMessage(Message msg)
		{
			if (1 == msg.what)
			{
				// A negative counter means the reply has arrived, so the tick is dropped and no
				// further tick is scheduled.
				if (m_nRetryTimes >= 0)
				{
					// 每3次重新下发一次查询命令
					if (0 == (m_nRetryTimes % 3))
					{
						// The query carries a zeroed two-byte buffer; since it is sent only on
						// counts 0, 3, 6 and 9, it goes out at most four times.
						byte[]	tempBuffer = new byte[2];
						DeviceConnectionManager.getInstance().sendString(CommandPacketBuilder.buildPacket((short) 13, tempBuffer, 0, 0));
					}

					++m_nRetryTimes;
					// Trace: counts 0 to 10 take eleven ticks one second apart, and the tick that
					// raises 10 to 11 reports failure, about ten seconds after the first one.
					if (m_nRetryTimes > 10)
					{
						showMessageById(R.string.string_prompt_message_get_failed);
						onAdjustStateChanged(false);
						return;
					}
					else
					{
						m_viewHandler.sendEmptyMessageDelayed(1, 1000);
					}
				}
			}
			else if (2 == msg.what)
			{
				showMessageById(R.string.string_prompt_message_succeeded);
			}
			else if (3 == msg.what)
			{
				// onAdjustStateChanged(false) undoes the true passed in onCreate, both here after
				// loading and on timeout above.
				loadConfig(msg.getData().getString("ConfigParam"));
				onAdjustStateChanged(false);
			}
		}
	};
	
	private void initViews()
	{
		bindClickListener(R.id.button_Apply, this);
		bindClickListener(R.id.button_Cancel, this);
		
		// Only COM1 with id 1 exists and it is preselected, so byte 0 of the payload has a value
		// even though the selector is hidden.
		CustomTextViewLayoutSelect layoutSelectComNum = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_ComNum);
		layoutSelectComNum.addLabelWithId("COM1", 1);
		layoutSelectComNum.selectById(1);
		layoutSelectComNum.setVisibility(View.GONE);
		
		CustomCheckButton checkButton_Enable = (CustomCheckButton) findViewById(R.id.checkButton_Enable);
		checkButton_Enable.setOnCheckedChangeListener(new CustomCheckButton.CheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(Button buttonView, boolean isChecked)
			{
				setViewVisibility(R.id.linearLayout_ComParam, isChecked ? View.VISIBLE : View.GONE);
			}
		});

		//校验位
		CustomTextViewLayoutSelect layoutSelectParity = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_ParityType);
		layoutSelectParity.addLabel(getString(R.string.string_com_parity_type_0));
		layoutSelectParity.addLabel(getString(R.string.string_com_parity_type_1));
		layoutSelectParity.addLabel(getString(R.string.string_com_parity_type_2));
		
		// 波特率
		CustomTextViewLayoutSelectEdit layoutSelectBaudRate = (CustomTextViewLayoutSelectEdit)findViewById(R.id.layoutSelectEdit_BaudRate);
		// Editable list: applyConfig reads back the text through getIntText, not an index, so a
		// typed rate outside this list is also sent.
		layoutSelectBaudRate.addLabelArray(new String[]{"4800", "9600", "38400", "57600",  "115200"});
		
		
		CustomTextViewLayoutSelect layoutSelectDataType = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_DataType);
		// Nmea0183 is the only data type, and its id 1 is what the listener below tests to show
		// the sentence rate section.
		layoutSelectDataType.addLabelWithId("Nmea0183", 1);
		layoutSelectDataType.setVisibility(View.GONE);
		layoutSelectDataType.setSelectListener(new CustomTextViewLayoutSelect.SelectListener() 
		{			
			@Override
			public void onSelected(View v, String strDescription, int nId)
			{
				setViewVisibility(R.id.linearLayout_NmeaParam, (1==nId) ? View.VISIBLE : View.GONE);
			}
		});
		
		List<Integer> idLayoutSelectMeaNum = new ArrayList<Integer>();
		
		idLayoutSelectMeaNum.add(R.id.layoutSelect_GPGGA);
		idLayoutSelectMeaNum.add(R.id.layoutSelect_GPGLL);
		idLayoutSelectMeaNum.add(R.id.layoutSelect_GPGSA);
		idLayoutSelectMeaNum.add(R.id.layoutSelect_GPGST);
		idLayoutSelectMeaNum.add(R.id.layoutSelect_GPGSV);
		idLayoutSelectMeaNum.add(R.id.layoutSelect_GPRMC);
		idLayoutSelectMeaNum.add(R.id.layoutSelect_GPVTG);
		idLayoutSelectMeaNum.add(R.id.layoutSelect_GPZDA);
		
		for (int i = 0; i < idLayoutSelectMeaNum.size(); ++i)
		{
			CustomTextViewLayoutSelect layoutSelect = (CustomTextViewLayoutSelect)findViewById(idLayoutSelectMeaNum.get(i));
			// Ids encode the rate: positive is outputs per second, 0 is off, negative is the
			// interval in seconds, so "5S" is -5; every sentence starts at OFF.
			layoutSelect.addLabelWithId("20Hz", 20);
			layoutSelect.addLabelWithId("10Hz", 10);
			layoutSelect.addLabelWithId("5Hz", 5);
			layoutSelect.addLabelWithId("2Hz", 2);
			layoutSelect.addLabelWithId("1Hz", 1);
			layoutSelect.addLabelWithId("OFF", 0);
			layoutSelect.addLabelWithId("2S", -2);
			layoutSelect.addLabelWithId("5S", -5);
			layoutSelect.addLabelWithId("10S", -10);
			layoutSelect.selectById(0);
		}
	}
		
	/**
	 * Payload layout: byte 0 port, 1 enable, 2 parity, bytes 4 to 7 baud rate, byte 8 data type,
	 * byte 27 the sentence count, then four bytes per sentence from byte 28; bytes not written
	 * stay zero.
	 */
	private void applyConfig()
	{
		CustomTextViewLayoutSelect layoutSelectComNum			=	(CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_ComNum);
		CustomTextViewLayoutSelect	layoutSelectParity			=	(CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_ParityType);
		CustomTextViewLayoutSelect layoutSelectDataType			= 	(CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_DataType);
				
		byte[]	data = new byte[64];
		
		data[0] 		= (byte) layoutSelectComNum.getSelectedId();
		data[1] 		= (byte) (getCheckedState(R.id.checkButton_Enable) ? 1 : 0);
		data[2] 		= (byte) layoutSelectParity.getSelectedId();
		ByteUtils.writeIntLE(getIntText(R.id.layoutSelectEdit_BaudRate), data, 4);
		data[8] 		= (byte) layoutSelectDataType.getSelectedId();
		
		List<Integer> listMessageId	=	new ArrayList<>();
		// Numeric sentence ids sent to the device; the switch below pairs each with its rate
		// selector, and loadConfig matches the same ids on the way back.
		listMessageId.add(218);
		listMessageId.add(219);
		listMessageId.add(221);
		listMessageId.add(222);
		listMessageId.add(223);
		listMessageId.add(225);
		listMessageId.add(226);
		listMessageId.add(227);
		
		data[27] 		= (byte) listMessageId.size();
		for (int i=0; i<listMessageId.size(); i++)
		{
			int		nMessageNameId	= listMessageId.get(i);
			
			int		nResLayoutSelectId	= -1;
			
			switch (nMessageNameId) 
			{
			case 218:
				nResLayoutSelectId	= R.id.layoutSelect_GPGGA;
				break;
			case 219:
				nResLayoutSelectId	= R.id.layoutSelect_GPGLL;
				break;
			case 221:
				nResLayoutSelectId	= R.id.layoutSelect_GPGSA;
				break;
			case 222:
				nResLayoutSelectId	= R.id.layoutSelect_GPGST;
				break;
			case 223:
				nResLayoutSelectId	= R.id.layoutSelect_GPGSV;
				break;
			case 225:
				nResLayoutSelectId	= R.id.layoutSelect_GPRMC;
				break;
			case 226:
				nResLayoutSelectId	= R.id.layoutSelect_GPVTG;
				break;
			case 227:
				nResLayoutSelectId	= R.id.layoutSelect_GPZDA;
				break;

			default:
				break;
			}
			
			// Slot i starts at 28 + 4i: the id as a little-endian short, an on flag that is 1 for
			// any nonzero rate, then the rate; the last slot, i = 7, fills bytes 56 to 59 of the
			// 64.
			int	nStartIndex	= i * 4 + 28;
			ByteUtils.writeShortLE((short)nMessageNameId, data, nStartIndex);
			CustomTextViewLayoutSelect layoutSelect	=	(CustomTextViewLayoutSelect)findViewById(nResLayoutSelectId);
			
			int		nSelectId	= 0;
			if (null != layoutSelect)
			{
				nSelectId	=	layoutSelect.getSelectedId();
			}
			
			data[nStartIndex + 2]	= (byte) (0 == nSelectId ? 0 : 1);
			// The byte cast keeps the sign in two's complement, so -5 goes out as 251, which
			// loadConfig turns back into -5.
			data[nStartIndex + 3]	= (byte) nSelectId;
		}
		
		ArrayList<CommandItem>	commandItemList	=	new ArrayList<CommandItem>();
		CommandItem	commandItem	=	new CommandItem();
		// The reply is recognised by the "@GECN0D;" header, and replaceItems below puts this
		// command in place of any earlier list before the waiting layout sends it.
		commandItem.command = CommandPacketBuilder.buildPacket((short) 13, data, 2, 0);
		commandItem.responseHeader = "@GECN0D;";
		commandItem.sendMode = 3;
		commandItem.waitMode = 9;
		commandItem.description = AppUtils.getStringRes(R.string.string_device_param);
		commandItemList.add(commandItem);
		
		//替换命令列表，并启动通信
		CodeValueItem.getInstance().replaceItems(commandItemList);
		
		// 启动数据通讯
		CustomCommandWaittingLayout commandWaittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
		// The listener is attached before start so the dismissal that reports the outcome reaches
		// commandListener.
		commandWaittingLayout.setOnCommandListener(commandListener); 
		commandWaittingLayout.start();
	}
	
	/**
	 * Expects ";"-separated fields: port, enable, parity, baud rate, data type, sentence count,
	 * then three fields per sentence (id, on flag, rate) from index 6; fewer than five fields
	 * leaves the screen unchanged.
	 */
	private void loadConfig(String strSettingParam)
	{
		DelimitedRecord delimitedRecord = new DelimitedRecord();
		int resultCount = delimitedRecord.split(strSettingParam, ";");
		if (resultCount < 5)
		{
			return;
		}
		
		((CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_ComNum)).selectById(delimitedRecord.getInt(0));
		setCheckedState(R.id.checkButton_Enable, delimitedRecord.getBoolean(1));
		((CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_ParityType)).selectById(delimitedRecord.getInt(2));
		setTextResId(R.id.layoutSelectEdit_BaudRate, delimitedRecord.getInt(3));
		((CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_DataType)).selectById(delimitedRecord.getInt(4));
		
		
		int	nMessageCount	=	delimitedRecord.getInt(5);
		for (int i = 0; i < nMessageCount; i++) 
		{
			// Sentence i uses indices 6 + 3i to 8 + 3i, so the second sentence reads 9, 10 and 11.
			int nMessageNameId	= delimitedRecord.getInt(6 + i * 3);
			int nSelectId	= delimitedRecord.getInt(8 + i * 3);
			
			// Rates arrive as unsigned byte values; those above 128 are shifted back to negatives,
			// for example 251 becomes -5 to match the "5S" entry.
			if (nSelectId > 128)
			{
				nSelectId	-= 256;
			}
			
			// -1 has no entry in the rate list and is shown as 1Hz; a cleared on flag then
			// overrides any rate with OFF.
			if (-1 == nSelectId)
			{
				nSelectId	= 1;
			}
			
			if (!delimitedRecord.getBoolean(7 + i * 3))
			{
				nSelectId	= 0;
			}
			
			int		nResLayoutSelectId	= -1;
			
			switch (nMessageNameId) 
			{
			case 218:
				nResLayoutSelectId	= R.id.layoutSelect_GPGGA;
				break;
			case 219:
				nResLayoutSelectId	= R.id.layoutSelect_GPGLL;
				break;
			case 221:
				nResLayoutSelectId	= R.id.layoutSelect_GPGSA;
				break;
			case 222:
				nResLayoutSelectId	= R.id.layoutSelect_GPGST;
				break;
			case 223:
				nResLayoutSelectId	= R.id.layoutSelect_GPGSV;
				break;
			case 225:
				nResLayoutSelectId	= R.id.layoutSelect_GPRMC;
				break;
			case 226:
				nResLayoutSelectId	= R.id.layoutSelect_GPVTG;
				break;
			case 227:
				nResLayoutSelectId	= R.id.layoutSelect_GPZDA;
				break;

			default:
				break;
			}

			// An id outside the switch leaves -1, for which findViewById returns null, so unknown
			// sentences are skipped.
			CustomTextViewLayoutSelect layoutSelect	=	(CustomTextViewLayoutSelect)findViewById(nResLayoutSelectId);
			if (null != layoutSelect)
			{
				layoutSelect.selectById(nSelectId);
			}			
		}

	}
	
	/**
	 * 关闭窗口
	 */
	@Override
	public void finish()
	{
		// Closing is refused while the waiting layout is visible, so Cancel does nothing during a
		// command exchange; the listener is cleared first so a later dismissal no longer reaches
		// this screen.
		CustomCommandWaittingLayout commandWaittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
		if (commandWaittingLayout.getVisibility()==View.VISIBLE)
		{
			return;
		}
		
		//清空监听
		commandWaittingLayout.setOnCommandListener(null);
		
		super.finish();
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		if (id == R.id.button_Apply)
		{
			applyConfig();
		}
		else if (id == R.id.button_Cancel)
		{
			finish();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_com_config_setting_sv100);

		
		// Selectors are filled before the first tick so a fast reply already has entries to
		// select; that first tick runs at once and sends the first query.
		initViews();
		
		//设置状态变更
		onAdjustStateChanged(true);

		//启动定时器，下发接受命令
		m_viewHandler.sendEmptyMessage(1);
	}

	public void onEventMainThread(ConfigEvent event)
	{
		// Only command 13 replies are taken; the content is forwarded as message 3 rather than
		// applied here, so it is handled in the handler's queue order.
		if (event != null && event.getCommandId() == 13) {
			m_nRetryTimes	= -1;

			Message message = new Message();
			message.what = 3;

			Bundle bundle = new Bundle();
			bundle.putString("ConfigParam", event.getContent());

			message.setData(bundle);
			if (null != m_viewHandler) {
				m_viewHandler.sendMessage(message);
			}
		}
	}
}
