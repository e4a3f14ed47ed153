/*
 * Lets the user enter or edit the before and after mileage of one broken-chain item and hands it
 * back to the calling screen. The caller may pass an existing item as a serialized string and a
 * list position. The fields are filled from that string, and on confirm the pair is serialized
 * again and returned with result code 998. The same init routine runs on create and after a
 * configuration change, because the layout is inflated again each time and the new views need
 * their listeners and values.
 */
package com.melvilor.survey.road;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.lineroadlib.tagBrokenChainItem;
import com.melvilor.software.settings.SettingsStore;

/*
 *      调整里程设置界面
 */
public class EditBrokenChainItemActivity extends CommonBaseActivity implements View.OnClickListener
{
	private void initBrokenChainViews()
	{
		this.bindClickListener(R.id.button_Next, this);
		this.bindClickListener(R.id.button_OK, this);

		CustomInputView mCustomInputView = (CustomInputView) findViewById(R.id.inputViewCustom);
		// The custom keyboard is attached only when its view exists in the layout and the settings
		// report support; otherwise the fields keep the normal system input.
		if (mCustomInputView != null && SettingsStore.getInstance().isSupported()) {
			this.bindInputView(R.id.editText_BeforeMileage, mCustomInputView);
			this.bindInputView(R.id.editText_AfterMileage, mCustomInputView);
		}

		// A missing or empty string means a new item, so both mileage fields stay blank.
		String strItem = getIntent().getStringExtra("BrokenChainItem");
		if (null != strItem && !strItem.isEmpty()) {
			tagBrokenChainItem brokenChainItem = new tagBrokenChainItem();
			brokenChainItem.parseString(strItem);
			setDistanceValue(R.id.editText_BeforeMileage, brokenChainItem.getBeforMileage());
			setDistanceValue(R.id.editText_AfterMileage, brokenChainItem.getAfterMileage());
		}
		// A position of -1, meaning none was passed, marks a new entry; only then is Next shown,
		// so the user can go on to add another item.
		int nPosition = getIntent().getIntExtra("Position", -1);
		this.setViewVisibility(R.id.button_Next, (nPosition < 0) ? View.VISIBLE : View.GONE);
	}

	// 键盘窗口显示时先关闭键盘窗口
	@Override
	public void finish() {
		// The first back press only hides a visible custom keyboard; a second press, with the
		// keyboard gone, really closes the screen.
		View view = findViewById(R.id.inputViewCustom);
		if (null != view && view.getVisibility() == View.VISIBLE) {
			view.setVisibility(View.GONE);
		} else {
			super.finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 设置当前窗口的布局
		setContentView(R.layout.activity_broken_chain_item);

		// 绑定按键响应函数，?并进行初始化
		initBrokenChainViews();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// 设置当前窗口的布局
		setContentView(R.layout.activity_broken_chain_item);

		// 绑定按键响应函数，?并进行初始化
		initBrokenChainViews();
	}

	@Override
	public void onClick(View v) {
		// 返回
		if (R.id.button_OK == v.getId() || R.id.button_Next == v.getId()) {
			// Both mileages must be filled in, otherwise the click does nothing and shows no
			// message.
			if (!isTextEmpty(R.id.editText_BeforeMileage) && !isTextEmpty(R.id.editText_AfterMileage)) {
				tagBrokenChainItem brokenChainItem = new tagBrokenChainItem();
				brokenChainItem.setBeforMileage(getProjectDoubleValue(R.id.editText_BeforeMileage));
				brokenChainItem.setAfterMileage(getProjectDoubleValue(R.id.editText_AfterMileage));

				Intent intent = new Intent();
				// The incoming position is echoed back unchanged, still -1 when the caller gave
				// none, so the caller knows which entry to replace.
				intent.putExtra("Position", getIntent().getIntExtra("Position", -1));
				intent.putExtra("BrokenChainItem", brokenChainItem.toString());

				// The flag is true only for the Next button, telling the caller which of the two
				// buttons confirmed the item.
				intent.putExtra("NextItem", (R.id.button_Next == v.getId()));
				setResult(998, intent);

				// 关闭键盘窗口
				setViewVisibility(R.id.inputViewCustom, View.GONE);
				// The keyboard is hidden first so that the overridden finish really closes the
				// screen instead of just hiding the keyboard.
				finish();
			}
		}
	}
}
