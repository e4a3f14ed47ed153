/*
 * Lets the user choose a serial baud rate and an output rate for each of nine NMEA sentences, then
 * sends the matching commands to the device. setupViews fills the selectors and restores the rates
 * from a stored string of "CODE:ms" pairs joined by "|", falling back to a default when nothing is
 * stored. Apply makes saveConfig rebuild that string from the selectors, get commands for it from
 * CommandBase, load them into CodeValueItem and start the waiting layout. A successful dismissal
 * shows a message through uiHandler, and finish is blocked while the waiting layout is visible.
 */
package com.melvilor.device.setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.StringUtils;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.device.command.CodeValueItem;
import com.melvilor.device.command.CommandBase;
import com.melvilor.device.command.CommandItem;
import com.melvilor.software.settings.SettingsStore;

import java.util.ArrayList;

public class ComConfigSettingActivity
	extends CommonBaseActivity 
	implements View.OnClickListener
{

	/**
	 * Message 1 is sent only by commandListener on a successful dismissal and shows the success
	 * prompt.
	 */
	private Handler		uiHandler			= new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1: {
				showMessageById(R.string.string_prompt_message_succeeded);
			}
				break;
			}
		}
	};

	/**
	 * onDismissed with a true flag means the commands completed; a false flag shows nothing.
	 */
	CustomCommandWaittingLayout.WaittingListener				commandListener = new CustomCommandWaittingLayout.WaittingListener() {
		@Override
		public void onStopped() {

		}

		@Override
		public void onDismissed(boolean flag) {
			if (flag && uiHandler != null) {
				uiHandler.sendEmptyMessage(1);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_com_config_setting);

		setupViews();
	}

	// 视图初始化
	private void setupViews() 
	{
		bindClickListener(R.id.button_Apply, this);

		// COM Baud rate
		{
			CustomTextViewLayoutSelectEdit selectEditBaudRate = (CustomTextViewLayoutSelectEdit) findViewById(R.id.layoutSelectEdit_BaudRate);
			// The five listed rates are offered as choices in the selector.
			String []strBaudRate = {"4800", "9600", "38400", "57600", "115200"};
	        selectEditBaudRate.addLabelArray(strBaudRate);

	        selectEditBaudRate.isValidText("115200");
			
			selectEditBaudRate.setVisibility(View.VISIBLE);
		}

		// NMEA 0183 Frequency of data output (1/s)
		{
			// The list order matters: the restore code below picks selectors by fixed index, from
			// GGA at 0 to GRS at 8.
			ArrayList<Integer> itemArray = new ArrayList<Integer>();
			itemArray.add(R.id.layoutSelect_GPGGA);
			itemArray.add(R.id.layoutSelect_GPGSA);
			itemArray.add(R.id.layoutSelect_GPGSV);
			itemArray.add(R.id.layoutSelect_GPGST);

            itemArray.add(R.id.layoutSelect_GPVTG);
            itemArray.add(R.id.layoutSelect_GPRMC);
            itemArray.add(R.id.layoutSelect_GPGLL);
            itemArray.add(R.id.layoutSelect_GPZDA);
            itemArray.add(R.id.layoutSelect_GPGRS);
			
			for (int i = 0; i < itemArray.size(); i++) {
				CustomTextViewLayoutSelect layoutSelectItem = (CustomTextViewLayoutSelect) findViewById(itemArray
						.get(i));
				
				// Each label's id is the output period in milliseconds, e.g. 20Hz is 50 and 2S is
				// 2000, with 0 meaning OFF.
				layoutSelectItem.addLabelWithId("20Hz", 50);
				layoutSelectItem.addLabelWithId("10Hz", 100);
				layoutSelectItem.addLabelWithId("5Hz", 200);
				layoutSelectItem.addLabelWithId("2Hz", 500);

				layoutSelectItem.addLabelWithId("1Hz", 1000);

				layoutSelectItem.addLabelWithId("OFF", 0);

				layoutSelectItem.addLabelWithId("2S", 2000);
				layoutSelectItem.addLabelWithId("5S", 5000);
				layoutSelectItem.addLabelWithId("10S", 10000);

				// Every sentence starts at OFF, so codes absent from the stored string stay off.
				layoutSelectItem.selectById(0);
			}
			
			String strNmeaString = SettingsStore.getInstance().getComNmea0183String();
			
			if (strNmeaString.isEmpty())
			{
				// Default when nothing is stored: GGA, GSA, GST and ZDA at 1 s and GSV at 5 s.
				strNmeaString = "GGA:1000|GSA:1000|GSV:5000|GST:1000|ZDA:1000";
			}
			
			DelimitedRecord lines = new DelimitedRecord();
			DelimitedRecord items = new DelimitedRecord();

			int num = lines.split(strNmeaString, "\\|");
			for (int j = 0; j < num; j++)
			{
				// Each entry splits into the code and its period id, e.g. "GSV:5000" selects the
				// 5S choice for GSV.
				items.split(lines.getString(j),":");

				String	strText = items.getString(0);

				CustomTextViewLayoutSelect layoutSelectItem = null;
				if (strText.equals("GGA"))
				{
					layoutSelectItem = (CustomTextViewLayoutSelect) findViewById(itemArray.get(0));
				}
				else if (strText.equals("GSA"))
				{
					layoutSelectItem = (CustomTextViewLayoutSelect) findViewById(itemArray.get(1));
				}
				else if (strText.equals("GSV"))
				{
					layoutSelectItem = (CustomTextViewLayoutSelect) findViewById(itemArray.get(2));
				}
				else if (strText.equals("GST"))
				{
					layoutSelectItem = (CustomTextViewLayoutSelect) findViewById(itemArray.get(3));
				}
				else if (strText.equals("VTG"))
                {
                    layoutSelectItem = (CustomTextViewLayoutSelect) findViewById(itemArray.get(4));
                }
				else if (strText.equals("RMC"))
                {
                    layoutSelectItem = (CustomTextViewLayoutSelect) findViewById(itemArray.get(5));
                }
				else if (strText.equals("GLL"))
                {
                    layoutSelectItem = (CustomTextViewLayoutSelect) findViewById(itemArray.get(6));
                }
				else if (strText.equals("ZDA"))
                {
                    layoutSelectItem = (CustomTextViewLayoutSelect) findViewById(itemArray.get(7));
                }
				else if (strText.equals("GRS"))
                {
                    layoutSelectItem = (CustomTextViewLayoutSelect) findViewById(itemArray.get(8));
                }

				// Unrecognised codes find no selector and are skipped.
				if (layoutSelectItem != null)
				{
					layoutSelectItem.selectById (items.getInt(1));
				}
			}
		}
	}

	private void saveConfig() {
		// Saving walks the selectors in the same fixed order, so the output string always lists
		// the codes in that order.
		ArrayList<Integer> itemArray = new ArrayList<Integer>();
		itemArray.add(R.id.layoutSelect_GPGGA);
		itemArray.add(R.id.layoutSelect_GPGSA);
		itemArray.add(R.id.layoutSelect_GPGSV);
		itemArray.add(R.id.layoutSelect_GPGST);
        itemArray.add(R.id.layoutSelect_GPVTG);
        itemArray.add(R.id.layoutSelect_GPRMC);
        itemArray.add(R.id.layoutSelect_GPGLL);
        itemArray.add(R.id.layoutSelect_GPZDA);
        itemArray.add(R.id.layoutSelect_GPGRS);

		String strNmeaString = "";
		for (int j = 0; j < itemArray.size(); j++) {
			String strText = "";
			switch (itemArray.get(j)) {
			case R.id.layoutSelect_GPGGA:
				strText = "GGA";
				break;
			case R.id.layoutSelect_GPGSA:
				strText = "GSA";
				break;
			case R.id.layoutSelect_GPGSV:
				strText = "GSV";
				break;
			case R.id.layoutSelect_GPGST:
				strText = "GST";
				break;
            case R.id.layoutSelect_GPVTG:
                strText = "VTG";
                break;
            case R.id.layoutSelect_GPRMC:
                strText = "RMC";
                break;
            case R.id.layoutSelect_GPGLL:
                strText = "GLL";
                break;
            case R.id.layoutSelect_GPZDA:
                strText = "ZDA";
                break;
            case R.id.layoutSelect_GPGRS:
                strText = "GRS";
                break;
			}

			if (strText.isEmpty()) {
				continue;
			}

			CustomTextViewLayoutSelect layoutSelect = (CustomTextViewLayoutSelect) findViewById(itemArray.get(j));

			if (null == layoutSelect) {
				continue;
			}

			// Every selector is written, OFF as 0, e.g. "GGA:1000|GSA:0|GSV:5000|...".
			if (!strNmeaString.isEmpty()) {
				strNmeaString += "|";
			}

			strNmeaString += StringUtils.format2("%s:%d", strText, layoutSelect.getSelectedId());
		}

        // The baud rate and rate string are turned into device commands in one call.
        ArrayList<CommandItem> commandList = CommandBase.getInstance().getTextCommands(getIntText(R.id.layoutSelectEdit_BaudRate), strNmeaString);

		// With a null command list nothing is sent and no message appears.
		if (commandList != null) {
			CodeValueItem.getInstance().replaceItems(commandList);

			// 发送写设置命令
			CustomCommandWaittingLayout customCommandWaitting = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
			customCommandWaitting.setOnCommandListener(commandListener);

			customCommandWaitting.start();
		}
	}

	@Override
	public void finish()
	{
		CustomCommandWaittingLayout customCommandWaitting = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
		// Leaving is refused while commands are still being sent.
		if (customCommandWaitting.getVisibility() == View.VISIBLE) {
			return;
		}
		// The listener is cleared before leaving so a late dismissal cannot post to this closed
		// screen.
		customCommandWaitting.setOnCommandListener(null);

		super.finish();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.button_Apply:
			if (true) 
			{
				saveConfig();
			}
			break;
		}
	}
}
