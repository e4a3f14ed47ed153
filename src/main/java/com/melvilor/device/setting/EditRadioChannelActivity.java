/*
 * Edits one radio channel table, a name plus a list of frequencies, received as the "RadioChannel"
 * string extra and returned under the same key with result code 998. initViews works out how many
 * frequency fields to show from the RadioConfig2 channel count and CommandBase.getCount. It then
 * parses the incoming string into a RadioChannel2 and fills the visible fields in order.
 * saveChannelsAndReturn rejects an empty name, then joins the name and the frequencies with
 * commas. finish first hides a visible input view and closes the screen only on a later call.
 */
package com.melvilor.device.setting;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.StringUtils;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.device.command.CommandBase;
import com.melvilor.software.settings.SettingsStore;

import app.device.config.RadioConfig2;

public class EditRadioChannelActivity extends CommonBaseActivity implements View.OnClickListener
{
	/**
	 * Called from onCreate and after each configuration change; it reads the intent again, so
	 * values typed before a rotation are replaced by the incoming ones.
	 */
	private void initViews()
	{		
		bindClickListener(R.id.button_OK, this);

		setViewVisibility(R.id.linearLayout_Title, View.GONE);

        CustomInputView inputView = (CustomInputView) findViewById(R.id.inputViewCustom);
        if (inputView != null)
        {
			// Every name and channel field is bound to the input view only when SettingsStore
			// reports support.
			if (SettingsStore.getInstance().isSupported())
			{
        		this.bindInputView (R.id.editText_Name, inputView);

        		this.bindInputView (R.id.editText_Channel0, inputView);
        		this.bindInputView (R.id.editText_Channel1, inputView);
        		this.bindInputView (R.id.editText_Channel2, inputView);
        		this.bindInputView (R.id.editText_Channel3, inputView);
        		this.bindInputView (R.id.editText_Channel4, inputView);
        		this.bindInputView (R.id.editText_Channel5, inputView);
        		this.bindInputView (R.id.editText_Channel6, inputView);
        		this.bindInputView (R.id.editText_Channel7, inputView);
        		this.bindInputView (R.id.editText_Channel8, inputView);
        		this.bindInputView (R.id.editText_Channel9, inputView);
        		this.bindInputView (R.id.editText_Channel10, inputView);
        		this.bindInputView (R.id.editText_Channel11, inputView);
        		this.bindInputView (R.id.editText_Channel12, inputView);
        		this.bindInputView (R.id.editText_Channel13, inputView);
        		this.bindInputView (R.id.editText_Channel14, inputView);
        		this.bindInputView (R.id.editText_Channel15, inputView);
        		this.bindInputView (R.id.editText_Channel16, inputView);        		
			}
        }

    	// nMaxChannelCount is the highest channel field index to show: the configured count raised
    	// to at least 8, shifted by getCount() - 1. With 8 channels, getCount() 0 gives 7, so
    	// Channel0 to Channel7 show (eight fields). getCount() 1 gives 8, so Channel1 to Channel8
    	// show (also eight). Sixteen channels with getCount() 1 give 16.
    	int nMaxChannelCount = RadioConfig2.getChannels().length;
    	if (nMaxChannelCount < 8)
    	{
    		nMaxChannelCount = 8;
    	}	        
    	nMaxChannelCount += CommandBase.getInstance().getCount() - 1;

        // Channel0 exists only when getCount() is 0, which makes numbering start at zero; Channel1
        // to Channel7 are not toggled here and keep their layout visibility.
        setViewVisibility(R.id.editText_Channel0, (CommandBase.getInstance().getCount() == 0) ? View.VISIBLE : View.GONE);
        // Fields 8 to 16 appear one by one as nMaxChannelCount reaches their index; any count
        // above 16 has no extra field to show.
        setViewVisibility(R.id.editText_Channel8, (nMaxChannelCount >= 8) ? View.VISIBLE : View.GONE);
        setViewVisibility(R.id.editText_Channel9, (nMaxChannelCount >= 9) ? View.VISIBLE : View.GONE);
        setViewVisibility(R.id.editText_Channel10, (nMaxChannelCount >= 10) ? View.VISIBLE : View.GONE);
        setViewVisibility(R.id.editText_Channel11, (nMaxChannelCount >= 11) ? View.VISIBLE : View.GONE);
        setViewVisibility(R.id.editText_Channel12, (nMaxChannelCount >= 12) ? View.VISIBLE : View.GONE);
        setViewVisibility(R.id.editText_Channel13, (nMaxChannelCount >= 13) ? View.VISIBLE : View.GONE);
        setViewVisibility(R.id.editText_Channel14, (nMaxChannelCount >= 14) ? View.VISIBLE : View.GONE);
        setViewVisibility(R.id.editText_Channel15, (nMaxChannelCount >= 15) ? View.VISIBLE : View.GONE);
        setViewVisibility(R.id.editText_Channel16, (nMaxChannelCount >= 16) ? View.VISIBLE : View.GONE);

        // (电台)通道频率参数
        {
			String strRadioChannel = getIntent().getStringExtra("RadioChannel");
			
        	// Without the extra, radioChannel stays unparsed, so its name and frequency list are
        	// whatever RadioChannel2 starts with.
        	RadioChannel2 radioChannel = new RadioChannel2();
        	if(null != strRadioChannel)	
        	{
        		radioChannel.parse(strRadioChannel);
        	}
            
        	setViewText(R.id.editText_Name, radioChannel.name); 
        	// The name field is made visible unconditionally, whatever its layout state.
        	setViewVisibility(R.id.editText_Name, View.VISIBLE);

        	// Frequencies are filled in only when there is one for every visible field. Fields are filled in order
        	// from index 0, so the count must cover Channel0 (if shown), 1 to 7 and each extra
        	// visible field. Otherwise get() throws.
        	if(radioChannel.frequencies.size() >= ((CommandBase.getInstance().getCount() == 0) ? 1 : 0) + Math.max(7, Math.min(nMaxChannelCount, 16))) 
        	{
        		// nIndex walks the frequency list in order: with getCount() 0 the first frequency
        		// goes to Channel0, and with any other count it goes to Channel1.
        		int nIndex = 0;
        		if (CommandBase.getInstance().getCount() == 0)
        		{
	            	setFormattedNumber(R.id.editText_Channel0, radioChannel.frequencies.get(nIndex++), 5);        			
        		}
            	setFormattedNumber(R.id.editText_Channel1, radioChannel.frequencies.get(nIndex++), 5);
            	setFormattedNumber(R.id.editText_Channel2, radioChannel.frequencies.get(nIndex++), 5);
            	setFormattedNumber(R.id.editText_Channel3, radioChannel.frequencies.get(nIndex++), 5);
            	setFormattedNumber(R.id.editText_Channel4, radioChannel.frequencies.get(nIndex++), 5);
            	setFormattedNumber(R.id.editText_Channel5, radioChannel.frequencies.get(nIndex++), 5);
            	setFormattedNumber(R.id.editText_Channel6, radioChannel.frequencies.get(nIndex++), 5);
            	setFormattedNumber(R.id.editText_Channel7, radioChannel.frequencies.get(nIndex++), 5);            	
            	// These checks repeat the visibility rules above, so each shown extra field takes
            	// the next frequency and hidden ones take none.
            	if (nMaxChannelCount >= 8)
	        	{
            		setFormattedNumber(R.id.editText_Channel8, radioChannel.frequencies.get(nIndex++), 5);
	        	}
            	if (nMaxChannelCount >= 9)
	        	{
            		setFormattedNumber(R.id.editText_Channel9, radioChannel.frequencies.get(nIndex++), 5);
	        	}
            	if (nMaxChannelCount >= 10)
	        	{
            		setFormattedNumber(R.id.editText_Channel10, radioChannel.frequencies.get(nIndex++), 5);
	        	}
            	if (nMaxChannelCount >= 11)
	        	{
            		setFormattedNumber(R.id.editText_Channel11, radioChannel.frequencies.get(nIndex++), 5);
	        	}
            	if (nMaxChannelCount >= 12)
	        	{
            		setFormattedNumber(R.id.editText_Channel12, radioChannel.frequencies.get(nIndex++), 5);
	        	}
            	if (nMaxChannelCount >= 13)
	        	{
            		setFormattedNumber(R.id.editText_Channel13, radioChannel.frequencies.get(nIndex++), 5);
	        	}
            	if (nMaxChannelCount >= 14)
	        	{
            		setFormattedNumber(R.id.editText_Channel14, radioChannel.frequencies.get(nIndex++), 5);
	        	}
            	if (nMaxChannelCount >= 15)
	        	{
            		setFormattedNumber(R.id.editText_Channel15, radioChannel.frequencies.get(nIndex++), 5);
	        	}
            	if (nMaxChannelCount >= 16)
	        	{
            		setFormattedNumber(R.id.editText_Channel16, radioChannel.frequencies.get(nIndex++), 5);
	        	}
            }
        }
    }

    // 保存并关闭当前窗口
	private void saveChannelsAndReturn()
	{
		// An empty name shows a prompt and returns without setting a result or closing the screen.
		if(isTextEmpty(R.id.editText_Name))
		{
			showMessageById(R.string.string_prompt_input_name_error);
			return;
		}

        String text = this.getTextValue(R.id.editText_Name);
	
        // Channel0 is written only when visible, that is when getCount() was 0, keeping the same
        // field order that initViews uses when filling from the list.
        if (getViewVisibility(R.id.editText_Channel0) == View.VISIBLE)
        {
        	text += StringUtils.format2(",%s", StringUtils.formatWithPrecision(this.getDoubleText(R.id.editText_Channel0), true));
        }
        
    	// Channel1 to Channel7 are always appended, whatever their visibility. For example, name
    	// "A" with getCount() 1 and eight channels gives "A" followed by eight comma-separated
    	// values, seven from here and Channel8 below.
    	text += StringUtils.format2(",%s,%s,%s,%s,%s,%s,%s",
    			StringUtils.formatWithPrecision(this.getDoubleText(R.id.editText_Channel1), true),
    			StringUtils.formatWithPrecision(this.getDoubleText(R.id.editText_Channel2), true),
    			StringUtils.formatWithPrecision(this.getDoubleText(R.id.editText_Channel3), true),
    			StringUtils.formatWithPrecision(this.getDoubleText(R.id.editText_Channel4), true),
    			StringUtils.formatWithPrecision(this.getDoubleText(R.id.editText_Channel5), true),
    			StringUtils.formatWithPrecision(this.getDoubleText(R.id.editText_Channel6), true),
    			StringUtils.formatWithPrecision(this.getDoubleText(R.id.editText_Channel7), true));

    	// Optional fields are added only when visible and in index order, so the value count
    	// follows the same nMaxChannelCount rule that decided which fields to show.
    	if (getViewVisibility(R.id.editText_Channel8) == View.VISIBLE)
        {
    		text += StringUtils.format2(",%s", StringUtils.formatWithPrecision(this.getDoubleText(R.id.editText_Channel8), true));
        }
    	if (getViewVisibility(R.id.editText_Channel9) == View.VISIBLE)
        {
    		text += StringUtils.format2(",%s", StringUtils.formatWithPrecision(this.getDoubleText(R.id.editText_Channel9), true));
        }
    	if (getViewVisibility(R.id.editText_Channel10) == View.VISIBLE)
        {
    		text += StringUtils.format2(",%s", StringUtils.formatWithPrecision(this.getDoubleText(R.id.editText_Channel10), true));
        }
    	if (getViewVisibility(R.id.editText_Channel11) == View.VISIBLE)
        {
    		text += StringUtils.format2(",%s", StringUtils.formatWithPrecision(this.getDoubleText(R.id.editText_Channel11), true));
        }
    	if (getViewVisibility(R.id.editText_Channel12) == View.VISIBLE)
        {
    		text += StringUtils.format2(",%s", StringUtils.formatWithPrecision(this.getDoubleText(R.id.editText_Channel12), true));
        }
    	if (getViewVisibility(R.id.editText_Channel13) == View.VISIBLE)
        {
    		text += StringUtils.format2(",%s", StringUtils.formatWithPrecision(this.getDoubleText(R.id.editText_Channel13), true));
        }
    	if (getViewVisibility(R.id.editText_Channel14) == View.VISIBLE)
        {
    		text += StringUtils.format2(",%s", StringUtils.formatWithPrecision(this.getDoubleText(R.id.editText_Channel14), true));
        }
    	if (getViewVisibility(R.id.editText_Channel15) == View.VISIBLE)
        {
    		text += StringUtils.format2(",%s", StringUtils.formatWithPrecision(this.getDoubleText(R.id.editText_Channel15), true));
        }
    	if (getViewVisibility(R.id.editText_Channel16) == View.VISIBLE)
        {
    		text += StringUtils.format2(",%s", StringUtils.formatWithPrecision(this.getDoubleText(R.id.editText_Channel16), true));
        }

        Intent intent = new Intent();
        intent.putExtra("RadioChannel", text);
        // Same key as the incoming extra, with result code 998.
        setResult(998, intent);
        
        // 隐藏输入窗口
        setViewVisibility(R.id.inputViewCustom, View.GONE);
        // The input view is hidden just above so that this call closes the screen instead of only
        // hiding the input view.
        finish();
	}

	/**
	 * While the input view is visible, a finish call only hides it and keeps the activity open;
	 * the next call, or one made when the view is missing or hidden, closes it.
	 */
	@Override
	public void finish()
	{
        // 隐藏输入窗口
        {
			View view = findViewById(R.id.inputViewCustom);
			if (view != null)
			{
				if (view.getVisibility() == View.VISIBLE)
				{
					view.setVisibility(View.GONE);
					return;
				}
			}
        }
        
        super.finish();
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view)
	{
		int id  = view.getId();
		if(id == R.id.button_OK)
		{
			saveChannelsAndReturn();
		}
	}
	
    /**
     * Re-inflates the layout and reruns initViews, which binds the OK button again on the new
     * views and restores the fields from the intent.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        setContentView(R.layout.activity_radio_default_settings);
        initViews();
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_radio_default_settings);

		setTitleText(getString(R.string.string_radio_channel_setting));
		
		initViews();
	}
}
