/*
 * Edits one APN operator entry, which is carried as the string form of a RadioChannelItem in the
 * "ApnOperatorItem" extra. The operator, name, user and password fields map to the item's name,
 * description, address and comment. OK returns the rebuilt string and the caller's Position with
 * result code 998.
 */
package com.melvilor.device.setting;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.software.settings.SettingsStore;

public class EditApnOperatorItemActivity extends CommonBaseActivity implements View.OnClickListener {
	// 初始化界面
	private void initViews() {
		bindClickListener(R.id.button_OK, this);

		CustomInputView inputviewCustom = (CustomInputView) findViewById(R.id.inputViewCustom);
		// The custom input view is bound only when the layout has one and SettingsStore reports
		// support; otherwise the fields use the default input.
		if (inputviewCustom != null && SettingsStore.getInstance().isSupported()) {
			bindInputView(R.id.editText_Operator, inputviewCustom);
			bindInputView(R.id.editText_Name, inputviewCustom);
			bindInputView(R.id.editText_User, inputviewCustom);
			bindInputView(R.id.editText_Password, inputviewCustom);
		}

		String strParam = getIntent().getStringExtra("ApnOperatorItem");
		// A missing or empty extra leaves the fields as the layout defines them.
		if (null != strParam && !strParam.isEmpty()) {
			RadioChannelItem apnOperatorItem = new RadioChannelItem();
			apnOperatorItem.parse(strParam);

			setViewText(R.id.editText_Operator, apnOperatorItem.name);
			setViewText(R.id.editText_Name, apnOperatorItem.description);
			setViewText(R.id.editText_User, apnOperatorItem.address);
			setViewText(R.id.editText_Password, apnOperatorItem.comment);
		}
	}

	@Override
	public void finish() {
		// While the custom input box is visible, finish only hides it, so the first back press
		// closes the box and the second leaves the screen.
		View viewInputBox = findViewById(R.id.inputViewCustom);
		if (null != viewInputBox && viewInputBox.getVisibility() == View.VISIBLE) {
			viewInputBox.setVisibility(View.GONE);
			return;
		}

		super.finish();
	}

	@Override
	public void onClick(View v) {
		if (R.id.button_OK == v.getId()) {
			// An empty operator name makes OK do nothing, with no message shown.
			if (isTextEmpty(R.id.editText_Operator))
				return;

			RadioChannelItem apnOperatorItem = new RadioChannelItem();
			apnOperatorItem.name = getTextValue(R.id.editText_Operator);
			apnOperatorItem.description = getTextValue(R.id.editText_Name);
			apnOperatorItem.address = getTextValue(R.id.editText_User);
			apnOperatorItem.comment = getTextValue(R.id.editText_Password);

			Intent intent = new Intent();
			intent.putExtra("ApnOperatorItem", apnOperatorItem.toString());
			// The caller's Position is echoed unchanged, or -1 when none was given.
			intent.putExtra("Position", getIntent().getIntExtra("Position", -1));
			setResult(998, intent);
			// The input box is hidden first so the overridden finish does not stop at it.
			setViewVisibility(R.id.inputViewCustom, View.GONE);
			finish();
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);

		// The layout is inflated again and initViews refills the fields from the launching
		// intent's extras.
		setContentView(R.layout.activity_operator_item);

		initViews();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_operator_item);

		initViews();
	}
}
