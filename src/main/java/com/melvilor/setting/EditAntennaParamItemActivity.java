/*
 * An activity for editing one named entry of four numbers. An existing entry can arrive as CSV
 * text in the "AntennaInfo" extra, and it is parsed into a NamedPosition to prefill the fields
 * with each number multiplied by 1000. On OK the name is required. The four fields are divided by
 * 1000 back into a new NamedPosition, and its string form is returned with the caller's "Position"
 * extra under result code 998. finish is overridden, so an open custom input panel is dismissed
 * first instead of closing the screen.
 */
package com.melvilor.setting;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.software.settings.SettingsStore;

import app.device.config.NamedPosition;

public class EditAntennaParamItemActivity extends CommonBaseActivity implements View.OnClickListener 
{
	boolean hasExistingInfo = false;
	
	/**
	 * Looks up views, so it must run after setContentView. Both onCreate and
	 * onConfigurationChanged call it in that order.
	 */
	private void initViews() {
	    bindClickListener(R.id.button_OK, this);

	    CustomInputView inputViewCustom =
	            (CustomInputView) findViewById(R.id.inputViewCustom);

	    // The custom input panel is wired to the five fields only when the layout contains it and
	    // SettingsStore reports support.
	    if (inputViewCustom != null && SettingsStore.getInstance().isSupported()) {
	        bindInputView(R.id.editText_Name, inputViewCustom);
	        bindInputView(R.id.textView_R, inputViewCustom);
	        bindInputView(R.id.textView_H, inputViewCustom);
	        bindInputView(R.id.textView_HL1, inputViewCustom);
	        bindInputView(R.id.textView_HL2, inputViewCustom);
	    }

	    String sAntennaInfo = getIntent().getStringExtra("AntennaInfo");
	    // A missing or empty extra leaves the fields blank, for a new entry.
	    if (sAntennaInfo != null && !sAntennaInfo.isEmpty()) {
	        hasExistingInfo = true;

	        NamedPosition antennaParamItem = new NamedPosition();
	        antennaParamItem.parseCsv(sAntennaInfo);

	        setViewText(R.id.editText_Name, antennaParamItem.name);
	        // Values are shown multiplied by 1000 with two decimals. OK multiplies by 0.001, so
	        // 0.0655 shows as 65.50 and saves back as 0.0655.
	        setFormattedNumber(
	                R.id.textView_R,
	                antennaParamItem.latitude * 1000.0,
	                2
	        );
	        setFormattedNumber(
	                R.id.textView_H,
	                antennaParamItem.longitude * 1000.0,
	                2
	        );
	        setFormattedNumber(
	                R.id.textView_HL1,
	                antennaParamItem.height * 1000.0,
	                2
	        );
	        setFormattedNumber(
	                R.id.textView_HL2,
	                antennaParamItem.accuracy * 1000.0,
	                2
	        );
	    }
	}
	
	
	@Override
	public void finish()
	{
		// When the input panel is showing, back or finish only hides it and the activity stays
		// open.
		View inputViewCustom = findViewById(R.id.inputViewCustom);
		if (inputViewCustom != null && inputViewCustom.getVisibility() == View.VISIBLE) {
		    inputViewCustom.setVisibility(View.GONE);

		    return;
		}
		super.finish();
	}
	
	
	
	@Override
	public void onClick(View v) 
	{
	    if (R.id.button_OK == v.getId()) 
	    {        	
	        // Without a name nothing is returned and the screen stays open.
	        if (isTextEmpty(R.id.editText_Name)) 
	        {
	            showMessageById(R.string.string_prompt_input_name_error);
	            return;
	        }

	        NamedPosition antennaParamItem = new NamedPosition();
	        antennaParamItem.name = getTextValue(R.id.editText_Name);       
	        antennaParamItem.latitude = 0.001 * getDoubleText(R.id.textView_R);
	        antennaParamItem.longitude = 0.001 * getDoubleText(R.id.textView_H);
	        antennaParamItem.height = 0.001 * getDoubleText(R.id.textView_HL1);
	        antennaParamItem.accuracy = 0.001 * getDoubleText(R.id.textView_HL2);
	        
	        Intent resultIntent = new Intent();
	        // The caller's list position is echoed back, or −1 if it was absent, so the caller can
	        // tell which entry was edited.
	        resultIntent.putExtra("Position", getIntent().getIntExtra("Position", -1));
			resultIntent.putExtra("AntennaInfo", antennaParamItem.toString());
	        // The caller must check for result code 998 to accept the edited entry.
	        setResult(998, resultIntent);
	        
	        
	        // The panel must be hidden first, or the overridden finish would only hide it and
	        // return.
	        setViewVisibility(R.id.inputViewCustom, View.GONE);

	        // 结束当前页面
	        finish();
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Re-inflating replaces all views, so initViews must rebind the listeners and refill the
		// fields from the intent.
		setContentView(R.layout.activity_antenna_param_item);

		initViews();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_antenna_param_item);
		
		initViews();
	}

	

}
