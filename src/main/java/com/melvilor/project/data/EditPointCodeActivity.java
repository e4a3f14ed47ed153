/*
 * Shows a narrow dialog-style screen for editing one point code. The code arrives in the PointCode
 * extra and goes back in the same extra on OK. The code button either opens
 * CustomCodeSelectActivity for a result or, when there are no library or recent codes, opens the
 * library screen. onActivityResult then replaces or appends the chosen code in the edit field. As
 * in the window setup, applyWindowSize saves the original attributes once and onDestroy restores
 * them.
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
import com.melvilor.base.CustomCodeSelectActivity;
import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomEditTextCodeSpinner;
import com.melvilor.project.CodeLibrary;
import com.melvilor.project.CodeLibraryManager;
import com.melvilor.project.EntityCodeLibraryActivity;
import com.melvilor.software.settings.SoftwareSettings;

//修编坐标成员编码。
public class EditPointCodeActivity extends CommonBaseActivity implements android.view.View.OnClickListener
{
	/**
	 * Window attributes as they were before the first resize; null until applyWindowSize first
	 * runs, then restored in onDestroy.
	 */
	private WindowManager.LayoutParams	savedWindowParams	= null;

	private void initViews() {
		bindClickListener(R.id.button_Cancel, this);
		bindClickListener(R.id.button_OK, this);
		bindClickListener(R.id.imageButton_CodeSelect, this);

		CustomActivityTitle customActivityTitle = (CustomActivityTitle) findViewById(R.id.customActivityTitle);
		customActivityTitle.setBackVisibility(View.GONE);

		Intent intent = getIntent();
		// This may be null when the caller sent no code, in which case the field is filled with
		// that value as given.
		String pointcode = intent.getStringExtra("PointCode");
		setViewText(R.id.editText_Code, pointcode);

		applyWindowSize();
	}

	private void applyWindowSize() {
		Display display = getWindowManager().getDefaultDisplay();
		Point	sizeDisplay=new Point();
		display.getSize(sizeDisplay);

		WindowManager.LayoutParams attributes = getWindow().getAttributes();
		// The copy is made only once, so resizing after a configuration change cannot overwrite
		// the original values with changed ones.
		if (savedWindowParams == null) {
			savedWindowParams = new WindowManager.LayoutParams();
			savedWindowParams.copyFrom(attributes);
		}

		// 95 percent of the current display width; for example, 720 px gives 684 px.
		attributes.width = (int) (sizeDisplay.x * 0.95);
		attributes.dimAmount = 0.2f;
		getWindow().setAttributes(attributes);
	}

	private void openCodeSelector() {
		CodeLibrary codeLibrary = CodeLibraryManager.getInstance().getCurrentLibrary();
		// The selector opens for a non-empty current library, or else for a non-empty recent-code
		// list, passing the current text as CodeValue in both cases.
		if (codeLibrary != null && codeLibrary.size() != 0) {
			Intent intent2 = new Intent();
			intent2.setClass(this, CustomCodeSelectActivity.class);
			intent2.putExtra("CodeValue", getTextValue(R.id.editText_Code));
			startActivityForResult(intent2, 1367);
		} else if (CodeLibraryManager.getInstance().getRecentCodes().size() != 0) {
			Intent intent2 = new Intent();
			intent2.setClass(this, CustomCodeSelectActivity.class);
			intent2.putExtra("CodeValue", getTextValue(R.id.editText_Code));
			startActivityForResult(intent2, 1367);
		} else {
			// With no codes at all, a toast is shown and the library screen is started without a
			// request code, so no result comes back from it.
			AppUtils.showToast(AppUtils.getStringRes(R.string.toast_not_used_code_library));
			Intent intent = new Intent();
			intent.setClass(this, EntityCodeLibraryActivity.class);
			startActivity(intent);
		}
	}

	/**
	 *
	 * @param requestCode 请求识别码
	 * @param resultCode 返回代码
	 * @param data 数据Intent
	 *
	 * @see android.app.Activity#onActivityResult(int, int,
	 * android.content.Intent)
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Only the low 16 bits of requestCode are compared, so 1367 still matches if higher bits
		// were set on the code. resultCode is not checked; only a null data Intent stops the
		// update.
		if (1367 == (requestCode & 0xFFFF))
		{
			if (null == data)
			{
				return;
			}

			CustomEditTextCodeSpinner viewlayoutselect_Code = (CustomEditTextCodeSpinner) findViewById(R.id.editText_Code);
			// The spinner's code list is refreshed before the chosen text is written into it.
			viewlayoutselect_Code.refreshCodes();

			String strCode = data.getStringExtra("resultValue");
			if (strCode != null) {
				// When addCode is set and the field already has text, the new code is joined to
				// it. For example, "TREE" plus "POLE" with separator S becomes "TREE" + S +
				// "POLE". If the field is empty, the chosen code simply replaces it.
				final boolean b_append = data.getBooleanExtra("addCode", false);
				if (b_append) {
					String strCurrentCode = getTextValue(R.id.editText_Code);
					if (!strCurrentCode.isEmpty()) {
						strCode = strCurrentCode + SoftwareSettings.getInstance().getCodeSeparator() + strCode;
					}
				}
				setViewText(R.id.editText_Code, strCode);
			}
		}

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
			Intent	i = new Intent();
			i.putExtra("PointCode", getTextValue(R.id.editText_Code));
			// The caller gets result code 998 with the edited code; Cancel finishes without
			// setResult and returns the default cancelled result.
			setResult(998, i);
			finish();
			break;
		}
		case R.id.button_Cancel:
			finish();
			break;
        case R.id.imageButton_CodeSelect:
            openCodeSelector();
            break;
		default:
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		super.onConfigurationChanged(newConfig);
		
		// The display width changes on rotation, so the 95 percent width is recomputed.
		applyWindowSize();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_point_code_edit);

		initViews();
	}
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		if (savedWindowParams!=null)
		{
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
