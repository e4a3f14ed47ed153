/*
 * Shows a compact search dialog in which the user picks a search mode and types a value, then
 * hands both back to the calling activity. initViews fills the mode selector, wires the two
 * buttons and sizes the window. adjustWindowSize saves the window's starting attributes into
 * originalAttributes only on its first call, and onDestroy puts them back. Pressing OK with an
 * empty field keeps the dialog open; otherwise the selected mode id and the text go back as extras
 * "FindMode" and "FindValue" with result code 998.
 */
package com.melvilor.project.data;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;

public class PointSearchActivity extends CommonBaseActivity implements View.OnClickListener
{
	// 记录变化前的Window属性  
    private WindowManager.LayoutParams originalAttributes = null;
		
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_point_search);
				
		initViews();
	}

	private void initViews()
	{
	    CustomTextViewLayoutSelect selectLayoutSelect = (CustomTextViewLayoutSelect) findViewById(R.id.linearLayout_Query);
        selectLayoutSelect.setLabelVisibility(View.GONE);

        // These ids are the values later returned as FindMode; the first entry uses 7, which
        // equals 1 | 2 | 4, the ids of the other three entries.
        selectLayoutSelect.addLabelWithId(AppUtils.getStringRes(R.string.string_all), 7);
        selectLayoutSelect.addLabelWithId(AppUtils.getStringRes(R.string.string_name), 1);
        selectLayoutSelect.addLabelWithId(AppUtils.getStringRes(R.string.string_code), 2);
        selectLayoutSelect.addLabelWithId(AppUtils.getStringRes(R.string.label_function_cad_text), 4);

        selectLayoutSelect.selectById(7);
    
		this.bindClickListener(R.id.button_Cancel, this);
		this.bindClickListener(R.id.button_OK, this);

		this.adjustWindowSize();
	}
	
	private void adjustWindowSize()
	{
		Display display = getWindowManager().getDefaultDisplay();
		Point point = new Point();
		display.getSize(point);
		
		WindowManager.LayoutParams focusWindowAttributes = this.getWindow().getAttributes();
		// Copy only on the first call: getAttributes returns the live object, which this method
		// changes in place, so copying again later would save the already resized values.
		if (originalAttributes == null)
		{
			originalAttributes = new WindowManager.LayoutParams();
			originalAttributes.copyFrom(focusWindowAttributes);
		}
		
		// Width becomes 95% of the display width, e.g. 1080 px gives 1026 px;
		// onConfigurationChanged recomputes it because the display width differs after rotation.
		focusWindowAttributes.width = (int)(point.x * 0.95);
		focusWindowAttributes.dimAmount = 0.2f;

		this.getWindow().setAttributes(focusWindowAttributes);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

		adjustWindowSize();
	}
	
    @Override
    public boolean isExcludedFromTracking()
    {
        return true;
    }

	@Override
	public void setRequestedOrientation(int requestedOrientation)
	{
		// Orientation requests are ignored on API 26
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O)
		{
		}
		else
		{
			super.setRequestedOrientation(requestedOrientation);
		}
	}

	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
		case R.id.button_Cancel:
			finish();
			break;
		case R.id.button_OK:
			if (isTextEmpty(R.id.editText_Select))
			{
				focusInput(R.id.editText_Select);
				
				showMessageById(R.string.string_prompt_input_can_not_none);
				
				return;
			}
			
			CustomTextViewLayoutSelect customTextViewLayoutSelect = (CustomTextViewLayoutSelect) findViewById(R.id.linearLayout_Query);
			
			Intent intent = new Intent();
			intent.putExtra("FindMode", customTextViewLayoutSelect.getSelectedId());
			intent.putExtra("FindValue", getTextValue(R.id.editText_Select));
			setResult(998, intent);
			finish();
			break;
		}		
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		if(originalAttributes != null)
		{
			this.getWindow().setAttributes(originalAttributes);
		}
	}
}
