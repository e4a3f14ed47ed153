/*
 * Lets the user edit radio channel frequencies, fills the fields from RadioConfig2 and sends the
 * edited list out as commands. initViews, onActivityResult and saveChannelSettings walk the same
 * fields in the same order with the same index rules, so the three must be changed together.
 * Channel 0 is used only when CommandBase reports a count of zero, and channels 8 to 20 depend on
 * the list length plus that count. Saving stores the frequencies, queues the commands in
 * CodeValueItem and starts the waiting layout. A successful dismissal posts message 0 to
 * messageHandler, which sets result 100 and closes the screen.
 */
package com.melvilor.device.setting;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;

import com.singular.survey.R;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomCommandWaittingLayout.WaittingListener;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.device.command.CodeValueItem;
import com.melvilor.device.command.CommandBase;
import com.melvilor.device.command.CommandItem;
import com.melvilor.software.settings.SettingsStore;

import java.util.ArrayList;

import app.device.config.RadioConfig2;

/**
 * Registers itself as the click listener, but onClick only acts on the OK button.
 */
public class RadioDefaultSettingActivity extends CommonBaseActivity implements OnClickListener
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_radio_default_settings);
		
		this.initViews();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// The layout is inflated again, so every listener and field value is rebuilt by initViews
		// and reread from RadioConfig2, because the new views start without the old bindings or
		// text.
		setContentView(R.layout.activity_radio_default_settings);
		this.initViews();
	}	
	
	/**
	 * Back presses and finish calls share this path: a visible custom input view is hidden instead
	 * of closing, and while the command waiting layout is visible the call is ignored and the
	 * screen stays open.
	 */
	@Override
	public void finish()
	{
		View view = findViewById(R.id.inputViewCustom);
		if (view != null && view.getVisibility() == View.VISIBLE)
		{
			view.setVisibility(View.GONE);
		}
		else 
		{
			CustomCommandWaittingLayout commandWaitLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
			if (commandWaitLayout.getVisibility() == View.VISIBLE)
			{
				return;
			}
			else
			{
				// Detaches the waiting listener set in initViews before the screen closes.
				commandWaitLayout.setOnCommandListener(null);
				super.finish();
			}
		}
	}
	
	/**
	 * Reacts only to message 0, which the waiting listener posts after a successful run; other
	 * what values are ignored.
	 */
	private Handler messageHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what == 0)
			{
				// The input view is hidden first because otherwise the finish override would only
				// hide it and leave the screen open.
				RadioDefaultSettingActivity.this.setViewVisibility(R.id.inputViewCustom, View.GONE);
				// Result code 100 is what the starting activity receives after a successful send.
				RadioDefaultSettingActivity.this.setResult(100);
				RadioDefaultSettingActivity.this.finish();
			}
		}
	};
	
	private void initViews()
	{
		this.bindClickListener(R.id.button_OK, this);
		
		CustomInputView customInputView = (CustomInputView) findViewById(R.id.inputViewCustom);
				
		// Fields are tied to the custom input view only when the layout contains it and the
		// settings store reports support; otherwise none of them are bound.
		if (customInputView != null && SettingsStore.getInstance().isSupported())
		{
			this.bindInputView(R.id.editText_Channel0, customInputView);
			this.bindInputView(R.id.editText_Channel1, customInputView);
			this.bindInputView(R.id.editText_Channel2, customInputView);
			this.bindInputView(R.id.editText_Channel3, customInputView);
			this.bindInputView(R.id.editText_Channel4, customInputView);
			this.bindInputView(R.id.editText_Channel5, customInputView);
			this.bindInputView(R.id.editText_Channel6, customInputView);
			this.bindInputView(R.id.editText_Channel7, customInputView);
			this.bindInputView(R.id.editText_Channel8, customInputView);
			this.bindInputView(R.id.editText_Channel9, customInputView);
			this.bindInputView(R.id.editText_Channel10, customInputView);
			this.bindInputView(R.id.editText_Channel11, customInputView);
			this.bindInputView(R.id.editText_Channel12, customInputView);
			this.bindInputView(R.id.editText_Channel13, customInputView);
			this.bindInputView(R.id.editText_Channel14, customInputView);
			this.bindInputView(R.id.editText_Channel15, customInputView);
			this.bindInputView(R.id.editText_Channel16, customInputView);
			this.bindInputView(R.id.editText_Channel17, customInputView);
			this.bindInputView(R.id.editText_Channel18, customInputView);
			this.bindInputView(R.id.editText_Channel19, customInputView);
			this.bindInputView(R.id.editText_Channel20, customInputView);
		}
		
		((CustomLabelLayout)findViewById(R.id.linearLayout_Title)).setOnRightClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(RadioDefaultSettingActivity.this, RadioChannelManageActivity.class);			
				// The title view id doubles as the request code, which onActivityResult checks
				// together with result code 998.
				RadioDefaultSettingActivity.this.startActivityForResult(intent, R.id.linearLayout_Title);
			}
		});
		
		CustomCommandWaittingLayout commandWaitLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
		commandWaitLayout.setOnCommandListener(new WaittingListener()
		{
			@Override
			public void onStopped()
			{
			}
			
			@Override
			public void onDismissed(boolean bSuccess)
			{
				// A failed run posts nothing, so the screen stays open and no result is set.
				if (bSuccess)
				{
					messageHandler.sendEmptyMessage(0);
				}
			}
		});
		
		double[] frequency = RadioConfig2.getFrequencies();
		// With a null array or fewer than eight values, no field is filled or revealed.
		if (frequency != null && frequency.length >= 8)
		{		
			int i = 0;	
			
			// A count of zero adds channel 0 as the first field, so frequency[0] goes there and
			// each later field shifts by one index; otherwise channel 1 takes frequency[0].
			if (CommandBase.getInstance().getCount() == 0)
			{
				this.setViewVisibility(R.id.editText_Channel0, View.VISIBLE);
				this.setFormattedNumber(R.id.editText_Channel0, frequency[i++], 5);			
			}

			this.setFormattedNumber(R.id.editText_Channel1, frequency[i++], 5);
			this.setFormattedNumber(R.id.editText_Channel2, frequency[i++], 5);
			this.setFormattedNumber(R.id.editText_Channel3, frequency[i++], 5);
			this.setFormattedNumber(R.id.editText_Channel4, frequency[i++], 5);
			this.setFormattedNumber(R.id.editText_Channel5, frequency[i++], 5);
			this.setFormattedNumber(R.id.editText_Channel6, frequency[i++], 5);
			this.setFormattedNumber(R.id.editText_Channel7, frequency[i++], 5);
			
			// The highest channel shown is the array length minus one plus the command count.
			// Example: 10 values with count 0 give 9, so channels 0 to 9 show frequency[0] to [9];
			// 9 values with count 1 also give 9, with channels 1 to 9 showing frequency[0] to [8].
			int iMaxCountOfChannel = frequency.length - 1;
			iMaxCountOfChannel += CommandBase.getInstance().getCount();
			
			// Each range check both reveals its field and consumes the next index, so checks must
			// stay in ascending channel order.
			if (iMaxCountOfChannel >= 8)
			{
				this.setViewVisibility(R.id.editText_Channel8, View.VISIBLE);
				this.setFormattedNumber(R.id.editText_Channel8, frequency[i++], 5);
			}
			if (iMaxCountOfChannel >= 9)
			{
				this.setViewVisibility(R.id.editText_Channel9, View.VISIBLE);
				this.setFormattedNumber(R.id.editText_Channel9, frequency[i++], 5);
			}
			if (iMaxCountOfChannel >= 10)
			{
				this.setViewVisibility(R.id.editText_Channel10, View.VISIBLE);
				this.setFormattedNumber(R.id.editText_Channel10, frequency[i++], 5);
			}
			if (iMaxCountOfChannel >= 11)
			{
				this.setViewVisibility(R.id.editText_Channel11, View.VISIBLE);
				this.setFormattedNumber(R.id.editText_Channel11, frequency[i++], 5);
			}
			if (iMaxCountOfChannel >= 12)
			{
				this.setViewVisibility(R.id.editText_Channel12, View.VISIBLE);
				this.setFormattedNumber(R.id.editText_Channel12, frequency[i++], 5);
			}
			if (iMaxCountOfChannel >= 13)
			{
				this.setViewVisibility(R.id.editText_Channel13, View.VISIBLE);
				this.setFormattedNumber(R.id.editText_Channel13, frequency[i++], 5);
			}
			if (iMaxCountOfChannel >= 14)
			{
				this.setViewVisibility(R.id.editText_Channel14, View.VISIBLE);
				this.setFormattedNumber(R.id.editText_Channel14, frequency[i++], 5);
			}
			if (iMaxCountOfChannel >= 15)
			{
				this.setViewVisibility(R.id.editText_Channel15, View.VISIBLE);
				this.setFormattedNumber(R.id.editText_Channel15, frequency[i++], 5);
			}
			if (iMaxCountOfChannel >= 16)
			{
				this.setViewVisibility(R.id.editText_Channel16, View.VISIBLE);
				this.setFormattedNumber(R.id.editText_Channel16, frequency[i++], 5);
			}
			if (iMaxCountOfChannel >= 17)
			{
				this.setViewVisibility(R.id.editText_Channel17, View.VISIBLE);
				this.setFormattedNumber(R.id.editText_Channel17, frequency[i++], 5);
			}
			if (iMaxCountOfChannel >= 18)
			{
				this.setViewVisibility(R.id.editText_Channel18, View.VISIBLE);
				this.setFormattedNumber(R.id.editText_Channel18, frequency[i++], 5);
			}
			if (iMaxCountOfChannel >= 19)
			{
				this.setViewVisibility(R.id.editText_Channel19, View.VISIBLE);
				this.setFormattedNumber(R.id.editText_Channel19, frequency[i++], 5);
			}
			if (iMaxCountOfChannel >= 20)
			{
				this.setViewVisibility(R.id.editText_Channel20, View.VISIBLE);
				this.setFormattedNumber(R.id.editText_Channel20, frequency[i++], 5);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only the channel manager's reply with result 998 is handled; a missing Intent is ignored
		// and the returned string is parsed by RadioChannel2 into a frequency list.
		if (resultCode == 998 && requestCode == R.id.linearLayout_Title)
		{
			if (null == data) return;
			
			String strCommand = data.getStringExtra("RadioChannel");
			
			RadioChannel2 channel = new RadioChannel2();
			channel.parse(strCommand);
			
			// Follows the same index rules as initViews but only changes text, so a field left
			// hidden there stays hidden even when the parsed list is longer.
			if (channel.frequencies.size() >= 8)
			{				
				int i = 0;
				
				if (CommandBase.getInstance().getCount() == 0)
				{
					this.setFormattedNumber(R.id.editText_Channel0, channel.frequencies.get(i++), 5);
				}
				
				this.setFormattedNumber(R.id.editText_Channel1, channel.frequencies.get(i++), 5);
				this.setFormattedNumber(R.id.editText_Channel2, channel.frequencies.get(i++), 5);
				this.setFormattedNumber(R.id.editText_Channel3, channel.frequencies.get(i++), 5);
				this.setFormattedNumber(R.id.editText_Channel4, channel.frequencies.get(i++), 5);
				this.setFormattedNumber(R.id.editText_Channel5, channel.frequencies.get(i++), 5);
				this.setFormattedNumber(R.id.editText_Channel6, channel.frequencies.get(i++), 5);
				this.setFormattedNumber(R.id.editText_Channel7, channel.frequencies.get(i++), 5);
				
				
				// The range now comes from the parsed list size rather than the stored array, with
				// the same formula as in initViews.
				int iMaxCountOfChannel = channel.frequencies.size() - 1;
				iMaxCountOfChannel += CommandBase.getInstance().getCount();
				
				if (iMaxCountOfChannel >= 8)
				{
					this.setFormattedNumber(R.id.editText_Channel8, channel.frequencies.get(i++), 5);					
				}
				if (iMaxCountOfChannel >= 9)
				{
					this.setFormattedNumber(R.id.editText_Channel9, channel.frequencies.get(i++), 5);					
				}
				if (iMaxCountOfChannel >= 10)
				{
					this.setFormattedNumber(R.id.editText_Channel10, channel.frequencies.get(i++), 5);					
				}
				if (iMaxCountOfChannel >= 11)
				{
					this.setFormattedNumber(R.id.editText_Channel11, channel.frequencies.get(i++), 5);					
				}
				if (iMaxCountOfChannel >= 12)
				{
					this.setFormattedNumber(R.id.editText_Channel12, channel.frequencies.get(i++), 5);					
				}
				if (iMaxCountOfChannel >= 13)
				{
					this.setFormattedNumber(R.id.editText_Channel13, channel.frequencies.get(i++), 5);					
				}
				if (iMaxCountOfChannel >= 14)
				{
					this.setFormattedNumber(R.id.editText_Channel14, channel.frequencies.get(i++), 5);					
				}
				if (iMaxCountOfChannel >= 15)
				{
					this.setFormattedNumber(R.id.editText_Channel15, channel.frequencies.get(i++), 5);					
				}
				if (iMaxCountOfChannel >= 16)
				{
					this.setFormattedNumber(R.id.editText_Channel16, channel.frequencies.get(i++), 5);					
				}
				if (iMaxCountOfChannel >= 17)
				{
					this.setFormattedNumber(R.id.editText_Channel17, channel.frequencies.get(i++), 5);					
				}
				if (iMaxCountOfChannel >= 18)
				{
					this.setFormattedNumber(R.id.editText_Channel18, channel.frequencies.get(i++), 5);					
				}
				if (iMaxCountOfChannel >= 19)
				{
					this.setFormattedNumber(R.id.editText_Channel19, channel.frequencies.get(i++), 5);					
				}
				if (iMaxCountOfChannel >= 20)
				{
					this.setFormattedNumber(R.id.editText_Channel20, channel.frequencies.get(i++), 5);					
				}
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		// Only the OK button is bound to this listener, and it triggers the save and send.
		if ( v.getId() == R.id.button_OK)
		{
			this.saveChannelSettings();
		}
	}
	
	/**
	 * 保存电台设置
	 */
	private void saveChannelSettings()
	{
		double[] frequency = RadioConfig2.getFrequencies();
		// Arrays shorter than 8 entries are replaced with 8 zeros, so the eight fixed writes
		// below always have room.
		if (frequency.length < 8)
		{
			frequency = new double[8];
		}
		
		int i = 0;
		
		// Fields are read back in the order they were filled, so index i maps each field to the
		// same array slot it was loaded from.
		if (CommandBase.getInstance().getCount() == 0)
		{
			frequency[i++] = getDoubleText(R.id.editText_Channel0);
		}
		
		frequency[i++] = getDoubleText(R.id.editText_Channel1);
		frequency[i++] = getDoubleText(R.id.editText_Channel2);
		frequency[i++] = getDoubleText(R.id.editText_Channel3);
		frequency[i++] = getDoubleText(R.id.editText_Channel4);
		frequency[i++] = getDoubleText(R.id.editText_Channel5);
		frequency[i++] = getDoubleText(R.id.editText_Channel6);
		frequency[i++] = getDoubleText(R.id.editText_Channel7);
		
		// After the 8-zero replacement the range is 7 plus the count: with count 0 only channels 0
		// to 7 are read, and with count 1 channels 1 to 8 fill slots 0 to 7.
		int iMaxCountOfChannel = frequency.length - 1;
		iMaxCountOfChannel += CommandBase.getInstance().getCount();
		
		if (iMaxCountOfChannel >= 8)
		{
			frequency[i++] = getDoubleText(R.id.editText_Channel8);
		}
		if (iMaxCountOfChannel >= 9)
		{
			frequency[i++] = getDoubleText(R.id.editText_Channel9);
		}
		if (iMaxCountOfChannel >= 10)
		{
			frequency[i++] = getDoubleText(R.id.editText_Channel10);
		}
		if (iMaxCountOfChannel >= 11)
		{
			frequency[i++] = getDoubleText(R.id.editText_Channel11);
		}
		if (iMaxCountOfChannel >= 12)
		{
			frequency[i++] = getDoubleText(R.id.editText_Channel12);
		}
		if (iMaxCountOfChannel >= 13)
		{
			frequency[i++] = getDoubleText(R.id.editText_Channel13);
		}
		if (iMaxCountOfChannel >= 14)
		{
			frequency[i++] = getDoubleText(R.id.editText_Channel14);
		}
		if (iMaxCountOfChannel >= 15)
		{
			frequency[i++] = getDoubleText(R.id.editText_Channel15);
		}
		if (iMaxCountOfChannel >= 16)
		{
			frequency[i++] = getDoubleText(R.id.editText_Channel16);
		}
		if (iMaxCountOfChannel >= 17)
		{
			frequency[i++] = getDoubleText(R.id.editText_Channel17);
		}
		if (iMaxCountOfChannel >= 18)
		{
			frequency[i++] = getDoubleText(R.id.editText_Channel18);
		}
		if (iMaxCountOfChannel >= 19)
		{
			frequency[i++] = getDoubleText(R.id.editText_Channel19);
		}
		if (iMaxCountOfChannel >= 20)
		{
			frequency[i++] = getDoubleText(R.id.editText_Channel20);
		}
		
		RadioConfig2 config = new RadioConfig2();
		// The frequencies are stored through the static setter before the command list is built,
		// so the commands are built after the new values are stored.
		RadioConfig2.setFrequencies(frequency);
		
		ArrayList<CommandItem> listCommand = CommandBase.getInstance().getRadioFrequencyCommands(config);
		// A null list skips the send, so the waiting layout never starts and the screen stays open
		// with no result set.
		if (listCommand != null)
		{
			// The new commands replace the pending items before the waiting layout starts; its
			// successful dismissal is what leads messageHandler to close the screen.
			CodeValueItem.getInstance().replaceItems(listCommand);
			((CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout)).start();
		}
	}
}
