/*
 * Shows a dialog-sized screen where the user types a point-name value and picks whether it renames
 * points or adds to or removes from their names, then returns that choice to the caller. onCreate
 * loads the layout and wires the buttons and radio listener, then sizes the window to 95% of the
 * screen width. It keeps a copy of the window attributes from before the first resize and puts
 * them back in onDestroy. OK checks the input and packs it into result extras according to the
 * checked radio button; Cancel just finishes.
 */
package com.melvilor.project.data;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.singular.survey.R;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.TextFormat;
import com.melvilor.base.widget.CustomActivityTitle;

public class EditPointNameActivity extends CommonBaseActivity implements View.OnClickListener{

	// 记录原始Window属性
    private WindowManager.LayoutParams	m_activityWindowParams = null; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);		
		
		setContentView(R.layout.activity_point_name_edit);			
		initViews();		
	}

	@Override
	protected void onDestroy() {		
		super.onDestroy();
		
		// The copy is null only if the window was never resized, so there is nothing to put back.
		if (null != m_activityWindowParams)
		{
			getWindow().setAttributes(m_activityWindowParams);
		}		
	}
	
	@Override
	public void setRequestedOrientation(int requestOrientation) {
		// Android 8.0 上不设置屏幕方向
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
			return;
		}
		super.setRequestedOrientation(requestOrientation);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// 配置变化(如屏幕旋转)时重新设置窗口尺寸
		setDialogWindowSize();
	}

	private void initViews() {	

		// 设置响应事件
		bindClickListener(R.id.button_Cancel, this);

		bindClickListener(R.id.button_OK, this);    	

		
		CustomActivityTitle customTitle = (CustomActivityTitle) findViewById(R.id.customActivityTitle);
		customTitle.setBackVisibility(View.GONE);

		RadioButton radioButtonRename = (RadioButton) findViewById(R.id.radio_button_rename);
    	radioButtonRename.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
    	{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {			
				// While rename is checked, the prefix/remove options are hidden and the title text
				// is shown; unchecking it reverses both.
				setViewVisibility(R.id.radioGroup_Append, isChecked ? View.GONE : View.VISIBLE);
				setViewVisibility(R.id.textView_Title, isChecked ? View.VISIBLE : View.GONE);
			}
    		
    	});
    	
        setDialogWindowSize();
    }

    private void setDialogWindowSize(){
        // 设置对话框的尺寸
        // 先获取屏幕的尺寸
        Display display = getWindowManager().getDefaultDisplay();
        Point displaySize = new Point();
        display.getSize(displaySize);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Only the first call copies the attributes, so later calls after a rotation do not
        // overwrite the saved original with already-resized values.
        if (null == m_activityWindowParams)
        {
            m_activityWindowParams = new WindowManager.LayoutParams(); 	
            m_activityWindowParams.copyFrom(lp); 
        }

        // 设置尺寸, 宽度设置为屏幕宽度的95%
        lp.width = (int) ((double)displaySize.x * 0.95);

        // 调整完别忘了设置回去
        lp.dimAmount = 0.2f;
        window.setAttributes(lp);
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.button_Cancel:
		{
			finish();
			break;
		}
		case R.id.button_OK:
		{
			
			String strInput = getTextValue(R.id.editText_Value);
			
			// Empty or null input shows a prompt and keeps the dialog open without setting a
			// result.
			if (strInput == null || strInput.isEmpty())
			{
				showMessageById(R.string.string_prompt_input_can_not_none);
				return;
			}
			
			// 检查名称是否合法
			if (TextFormat.containsLineBreak(strInput))
			{
				showMessageById(R.string.string_prompt_name_error);
				return;
			}
			
	    	Intent intent = new Intent();
	    	
	    	// Rename sends only "StartName"; otherwise "Prefix" carries the prefix radio state and
	    	// the text goes under "RemoveValue" or "AppendValue" depending on the remove radio.
	    	if (getCheckedState(R.id.radio_button_rename))
	    	{
	    		intent.putExtra("StartName", strInput);
	    	}
	    	else
	    	{
		    	intent.putExtra("Prefix", getCheckedState(R.id.radio_button_prefix));
		    	if (getCheckedState(R.id.radio_button_remove))
		    	{
		    		intent.putExtra("RemoveValue", strInput);
		    	}
		    	else
		    	{
		    		intent.putExtra("AppendValue", strInput);
		    	}
	    	}

	    	// Callers must check for result code 998 to read these extras; Cancel leaves the
	    	// result unset.
	    	setResult(998, intent);
	    	finish();
	    	break;
		}


		default:
			break;
		}
	}

	@Override
	public boolean isExcludedFromTracking() {
		return true;
	}
}
