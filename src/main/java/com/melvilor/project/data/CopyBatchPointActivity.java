/*
 * Shows a narrow dialog-style screen where the user sets options for copying a batch of points: an
 * optional start name, entered only while the rename check button is on, and a point type chosen
 * from two PointType entries. onCreate inflates the layout and initViews wires the buttons and the
 * list, then sizes the window. onConfigurationChanged resizes the window again, and onDestroy puts
 * the saved window attributes back. On OK, onClick checks the name and returns it together with
 * the selected type code in a result Intent.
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
import android.widget.Button;

import com.singular.survey.R;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.PointType;
import com.melvilor.base.TextFormat;
import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;

//復製批次坐標成員。
public class CopyBatchPointActivity extends CommonBaseActivity implements android.view.View.OnClickListener
{
	/**
	 * Window attributes as they were before the first resize; null until applyWindowSize first
	 * runs, then restored in onDestroy.
	 */
	private WindowManager.LayoutParams	savedWindowParams	= null;

	private void initViews() {
		bindClickListener(R.id.button_Cancel, this);
		bindClickListener(R.id.button_OK, this);

		CustomActivityTitle customActivityTitle = (CustomActivityTitle) findViewById(R.id.customActivityTitle);
		customActivityTitle.setBackVisibility(View.GONE);

		CustomCheckButton customCheckButton = (CustomCheckButton) findViewById(R.id.checkButton_Rename);
		customCheckButton.setOnCheckedChangeListener(new CustomCheckButton.CheckedChangeListener() {

			@Override
			public void onCheckedChanged(Button button, boolean bChecked) {
				// The name row is visible only while the rename button is checked, so OK reads the
				// name only in that state.
				setViewVisibility(R.id.linearLayout_Name, bChecked ? View.VISIBLE : View.GONE);
			}
		});

		CustomTextViewLayoutSelect customTextViewLayoutSelect = (CustomTextViewLayoutSelect) findViewById(R.id.viewLayoutSelect_Property_Type);
		customTextViewLayoutSelect.addLabelWithId(PointType.POINT_TYPE_INPUT.getName(), PointType.POINT_TYPE_INPUT.getCode());
		customTextViewLayoutSelect.addLabelWithId(PointType.POINT_TYPE_INPUT_CONTROL.getName(), PointType.POINT_TYPE_INPUT_CONTROL.getCode());
		// Input is preselected, so OK always has a type code to return.
		customTextViewLayoutSelect.selectById(PointType.POINT_TYPE_INPUT.getCode());

		applyWindowSize();
	}

	private void applyWindowSize()
	{
		Display display = getWindowManager().getDefaultDisplay();
		Point	sizeDisplay=new Point();
		display.getSize(sizeDisplay); 

		WindowManager.LayoutParams attributes = getWindow().getAttributes();
		// The copy is taken only on the first call, so a later resize after a configuration change
		// cannot overwrite the original values with already-changed ones.
		if (savedWindowParams == null) {
			savedWindowParams = new WindowManager.LayoutParams();
			savedWindowParams.copyFrom(attributes);
		}

		// 95 percent of the display width, recomputed on every call; for example, a 1080 px
		// display gives 1026 px.
		attributes.width = (int) (sizeDisplay.x * 0.95);
		attributes.dimAmount = 0.2f;
		getWindow().setAttributes(attributes);
	}

	/**
	 * 被单击响应函数
	 *
	 * @param v
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.button_OK:
		{
			// Stays empty when rename is off, so the caller receives "" rather than a missing
			// extra.
			String startName = "";
			if (getCheckedState(R.id.checkButton_Rename))
			{
				startName = getTextValue(R.id.editText_Value);
				// An empty or multi-line name shows a prompt and returns early, leaving the dialog
				// open without a result.
				if ((startName==null) || startName.isEmpty())
				{
					showMessageById(R.string.string_prompt_input_can_not_none);
					return;
				}

				if (TextFormat.containsLineBreak(startName))
				{
					showMessageById(R.string.string_prompt_name_error);
					return;
				}

			}
			CustomTextViewLayoutSelect customTextViewLayoutSelect = (CustomTextViewLayoutSelect)findViewById(R.id.viewLayoutSelect_Property_Type);

			Intent	i = new Intent();
			i.putExtra("StartName", startName);
			// The selected id is the PointType code passed to addLabelWithId in initViews.
			i.putExtra("PointType", customTextViewLayoutSelect.getSelectedId());
			
			// The caller gets result code 998 with the StartName and PointType extras; Cancel
			// finishes without setResult, so the caller gets the default cancelled result.
			setResult(998, i);
			finish();
			break;
		}
		case R.id.button_Cancel:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

		// The display width changes on rotation, so the 95 percent width must be recomputed.
		applyWindowSize();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_copy_batch_point);

		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (savedWindowParams != null) {
			getWindow().setAttributes(savedWindowParams);
		}
	}
	
	/**
	 * 设置Activity 方向，android 8.0系统下忽略
	 * @param screenOrientation
	 * 指定Activity 为某一方向显示
	 */
	@Override
	public void setRequestedOrientation(int screenOrientation) 
	{  
	    // This is an equality test, so orientation requests are dropped only on API level 26 and
	    // pass through on every other level.
	    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O)   
	    {  
	       return;
	    }
	    
	    super.setRequestedOrientation(screenOrientation);
	}
	
	@Override
	public boolean isExcludedFromTracking()
    {
    	return true;
    }
}
