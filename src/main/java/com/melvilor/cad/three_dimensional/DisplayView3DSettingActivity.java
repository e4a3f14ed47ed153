/*
 * Settings screen for the 3D view. Its two check boxes start from the name and grid flags passed
 * in, and OK sends their states back under result code 998, which the caller checks before
 * applying them.
 */
package com.melvilor.cad.three_dimensional;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.CommonBaseActivity;

public class DisplayView3DSettingActivity extends CommonBaseActivity {
	private void bindOkButton() {
		// 绑定确定事件响应函数
		bindClickListener(R.id.button_OK, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				returnResult();
			}
		});

	}

	private void returnResult() {
		Intent intent = new Intent();
		intent.putExtra("DisplayName", getCheckedState(R.id.checkBox_DisplayName));
		intent.putExtra("DisplayGrid", getCheckedState(R.id.checkBox_DisplayGrid));

		// The caller matches this exact code, so a different value would make it ignore the
		// result.
		this.setResult(998, intent);
		this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_display_view_3d_setting);

		bindOkButton();

		setCheckedState(R.id.checkBox_DisplayName, getIntent().getBooleanExtra("DisplayName", false));
		setCheckedState(R.id.checkBox_DisplayGrid, getIntent().getBooleanExtra("DisplayGrid", false));
	}

}
