/*
 * Edits one conical-slope staking item and returns it to the calling screen. Init builds two
 * selectors: location type with ids 0 to 3, and input type with length (0) or slope distance (1).
 * The input type decides which pair of length or slope fields is visible; then the fields are
 * filled from a serialized item if the caller passed one. Mileage can be typed or computed from
 * the current position against the road. RoadStakeState is used when the ReturnToSurveyMain extra
 * is true, MultiStakeRoadManage otherwise, and the same choice checks the mileage on confirm. A
 * valid item is serialized and returned with result code 998.
 */
package com.melvilor.survey.road;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.lineroadlib.RoadErrorType;
import com.melvilor.lineroadlib.tagConicalSlopeItem;
import com.melvilor.lineroadlib.tagStakeNode;
import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.software.settings.SettingsStore;

public class EditConicalSlopeItemActivity extends CommonBaseActivity implements View.OnClickListener
{
	/**
	 * Rebuilds every binding and selector on the freshly inflated views; the selectors are cleared
	 * before their labels are added, and defaults are set before the passed item overrides them.
	 */
	private void initConicalSlopeViews()
	{
		this.bindClickListener(R.id.button_getMileage, this);
		this.bindClickListener(R.id.button_OK, this);
		this.bindClickListener(R.id.button_Next, this);

		CustomInputView mCustomInputView = (CustomInputView) findViewById(R.id.inputViewCustom);
		if (mCustomInputView != null && SettingsStore.getInstance().isSupported()) {
			this.bindInputView(R.id.editText_Name, mCustomInputView);
			this.bindInputView(R.id.editText_Mileage, mCustomInputView);
			this.bindInputView(R.id.editText_Angle, mCustomInputView);
			this.bindInputView(R.id.editText_OffsetLength, mCustomInputView);
			this.bindInputView(R.id.editText_Elevation, mCustomInputView);
			this.bindInputView(R.id.editText_SlopeHeight, mCustomInputView);

			this.bindInputView(R.id.editText_CrossLength, mCustomInputView);
			this.bindInputView(R.id.editText_RoadLength, mCustomInputView);
			this.bindInputView(R.id.editText_CrossSlope, mCustomInputView);
			this.bindInputView(R.id.editText_RoadSlope, mCustomInputView);
		}

		CustomTextViewLayoutSelect customTextViewLayoutSelect = (CustomTextViewLayoutSelect) findViewById(R.id.linearLayout_LocationType);
		customTextViewLayoutSelect.clear();
		customTextViewLayoutSelect.addLabelWithId(getString(R.string.string_location_type_0), 0);
		customTextViewLayoutSelect.addLabelWithId(getString(R.string.string_location_type_1), 1);
		customTextViewLayoutSelect.addLabelWithId(getString(R.string.string_location_type_2), 2);
		customTextViewLayoutSelect.addLabelWithId(getString(R.string.string_location_type_3), 3);
		customTextViewLayoutSelect.selectById(0);

		// A new item defaults to a 90 degree crossing angle; a passed item replaces it below.
		setAngleValue(R.id.editText_Angle, 90.0);

		// 坡面输入方式切换
		CustomTextViewLayoutSelect customTextViewLayoutSelectInputType = (CustomTextViewLayoutSelect) findViewById(R.id.linearLayout_InputType);
		customTextViewLayoutSelectInputType.clear();
		customTextViewLayoutSelectInputType.addLabelWithId(getString(R.string.string_length), 0);
		customTextViewLayoutSelectInputType.addLabelWithId(getString(R.string.string_slope_distance), 1);
		customTextViewLayoutSelectInputType.selectById(0);

		// 输入方式切换时关联显示
		customTextViewLayoutSelectInputType.setSelectListener(new CustomTextViewLayoutSelect.SelectListener() {
			@Override
			public void onSelected(View view, String strText, int nValue) {

				// Value 1, slope distance, shows the two slope fields and hides the two length
				// fields; any other value does the reverse, so only one pair is visible at a time.
				setViewVisibility(R.id.editText_CrossLength, (1 != nValue) ? View.VISIBLE : View.GONE);
				setViewVisibility(R.id.editText_RoadLength, (1 != nValue) ? View.VISIBLE : View.GONE);

				setViewVisibility(R.id.editText_CrossSlope, (1 == nValue) ? View.VISIBLE : View.GONE);
				setViewVisibility(R.id.editText_RoadSlope, (1 == nValue) ? View.VISIBLE : View.GONE);
			}
		});

		// 根据传入参数配置界面
		String strItem = getIntent().getStringExtra("ConicalSlopeItem");
		if (null != strItem && !strItem.isEmpty()) {
			tagConicalSlopeItem conicalSlopeItem = new tagConicalSlopeItem();
			conicalSlopeItem.parseString(strItem);

			setViewText(R.id.editText_Name, conicalSlopeItem.getName());
			setDistanceValue(R.id.editText_Mileage, conicalSlopeItem.getMileage());
			setAngleValue(R.id.editText_Angle, conicalSlopeItem.getCrossAngle());
			// The stored direction type picks one of the four location-type labels, ids 0 to 3.
			customTextViewLayoutSelect.selectById(conicalSlopeItem.getDirectionType());
			setDistanceValue(R.id.editText_OffsetLength, conicalSlopeItem.getOffsetLength());

			setDistanceValue(R.id.editText_Elevation, conicalSlopeItem.getRoadElevation());
			setDistanceValue(R.id.editText_SlopeHeight, conicalSlopeItem.getSlopeHeight());

			customTextViewLayoutSelectInputType.selectById(conicalSlopeItem.getInputType());

			setDistanceValue(R.id.editText_CrossLength, conicalSlopeItem.getCrossLength());
			setDistanceValue(R.id.editText_RoadLength, conicalSlopeItem.getRoadLength());
			// Slopes are plain numbers shown with four decimals, not distance values, and are read
			// back with getDoubleText on confirm.
			setFormattedNumber(R.id.editText_CrossSlope, conicalSlopeItem.getCrossSlope(), 4);
			setFormattedNumber(R.id.editText_RoadSlope, conicalSlopeItem.getRoadSlope(), 4);

		} else {

			// 非查看,录入标桩时显示.查看标桩时不显示
			int nPosition = getIntent().getIntExtra("Position", -1);
			this.setViewVisibility(R.id.button_Next, (nPosition < 0) ? View.VISIBLE : View.GONE);
		}
	}

	// 键盘窗口显示时先关闭键盘窗口
	@Override
	public void finish() {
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
		setContentView(R.layout.activity_edit_conical_slope_item);

		// 绑定按键响应函数，?并进行初始化
		initConicalSlopeViews();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// 设置当前窗口的布局
		setContentView(R.layout.activity_edit_conical_slope_item);

		// 绑定按键响应函数，?并进行初始化
		initConicalSlopeViews();
	}

	@Override
	public void onClick(View v) {
		if (R.id.button_getMileage == v.getId()) {
			// Without a valid position fix the button does nothing.
			if (!LocationManager2.getInstance().isLocationValid()) {
				return;
			}

			// The stake calculation turns the current north, east and height into a result whose
			// mileage fills the field; on any error the field is left unchanged and no message is
			// shown.
			tagNEhCoord neCoord = LocationManager2.getInstance().getNehCoord();
			tagStakeResult stakeResult = new tagStakeResult();

			if (getIntent().getBooleanExtra("ReturnToSurveyMain", false)) {
				if (RoadErrorType.SUCCEED != RoadStakeState.getInstance().stakeCalculate(neCoord.getNorth(), neCoord.getEast(), neCoord.getHeight(), stakeResult)) {
					return;
				}

				setDistanceValue(R.id.editText_Mileage, stakeResult.getMileage());
			} else {
				if (RoadErrorType.SUCCEED != MultiStakeRoadManage.getInstance().stakeCalculate(neCoord.getNorth(), neCoord.getEast(), neCoord.getHeight(), stakeResult)) {
					return;
				}

				setDistanceValue(R.id.editText_Mileage, stakeResult.getMileage());
			}
		} else if (R.id.button_OK == v.getId() || R.id.button_Next == v.getId()) {
			// 有效性检查
			if (isTextEmpty(R.id.editText_Name)) {
				showMessageById(R.string.string_prompt_input_name_error);
				return;
			}

			if (isTextEmpty(R.id.editText_Mileage) || isTextEmpty(R.id.editText_OffsetLength)) {
				showMessageById(R.string.string_prompt_input_value_error);
				return;
			}

			tagStakeNode stakeNode = new tagStakeNode();
			// The mileage must lie on the selected road. Lookup uses zero offset and a 90 degree
			// angle; the node it fills is not used further, only the success of the lookup.
			if (getIntent().getBooleanExtra("ReturnToSurveyMain", false)) {
				if (!RoadStakeState.getInstance().getNodeFormMileage(getProjectDoubleValue(R.id.editText_Mileage), false, 0.0, 90.0, stakeNode)) {
					showMessageById(R.string.string_prompt_mileage_out_of_range);
					return;
				}
			} else {
				if (!MultiStakeRoadManage.getInstance().getNodeFormMileage(getProjectDoubleValue(R.id.editText_Mileage), false, 0.0, 90.0, stakeNode)) {
					showMessageById(R.string.string_prompt_mileage_out_of_range);
					return;
				}
			}

			CustomTextViewLayoutSelect customTextViewLayoutSelect = (CustomTextViewLayoutSelect) findViewById(R.id.linearLayout_LocationType);
			CustomTextViewLayoutSelect customTextViewLayoutSelectInputType = (CustomTextViewLayoutSelect) findViewById(R.id.linearLayout_InputType);
			// Slope-distance mode needs a slope height of at least 0.001 and both slopes of at
			// least 0.01; length mode needs both lengths of at least 0.001. For example, a cross
			// slope of 0.005 in mode 1 is rejected with a value-error message.
			if (1 == customTextViewLayoutSelectInputType.getSelectedId()) {
				if (getProjectDoubleValue(R.id.editText_SlopeHeight) < 0.001 || getDoubleText(R.id.editText_CrossSlope) < 0.01 || getDoubleText(R.id.editText_RoadSlope) < 0.01) {
					showMessageById(R.string.string_prompt_input_value_error);
					return;
				}
			} else {
				if (getProjectDoubleValue(R.id.editText_CrossLength) < 0.001 || getProjectDoubleValue(R.id.editText_RoadLength) < 0.001) {
					showMessageById(R.string.string_prompt_input_value_error);
					return;
				}
			}

			// 获取录入信息
			tagConicalSlopeItem item = new tagConicalSlopeItem();
			item.setName(getTextValue(R.id.editText_Name));
			item.setMileage(getProjectDoubleValue(R.id.editText_Mileage));
			item.setCrossAngle(getAngleValue(R.id.editText_Angle));
			item.setDirectionType(customTextViewLayoutSelect.getSelectedId());
			item.setOffsetLength(getProjectDoubleValue(R.id.editText_OffsetLength));
			item.setRoadElevation(getProjectDoubleValue(R.id.editText_Elevation));
			item.setSlopeHeight(getProjectDoubleValue(R.id.editText_SlopeHeight));

			item.setInputType(customTextViewLayoutSelectInputType.getSelectedId());
			item.setCrossLength(getProjectDoubleValue(R.id.editText_CrossLength));
			item.setRoadLength(getProjectDoubleValue(R.id.editText_RoadLength));
			item.setCrossSlope(getDoubleText(R.id.editText_CrossSlope));
			item.setRoadSlope(getDoubleText(R.id.editText_RoadSlope));

			// 返回坡面放样参数信息
			Intent intent = new Intent();
			intent.putExtra("Position", getIntent().getIntExtra("Position", -1));
			intent.putExtra("ConicalSlopeItem", item.toString());
			// Position is echoed back, and NextItem is true only for the Next button, so the
			// caller can tell which button confirmed the item.
			intent.putExtra("NextItem", (R.id.button_Next == v.getId()));
			setResult(998, intent);

			// 关闭键盘窗口
			setViewVisibility(R.id.inputViewCustom, View.GONE);
			// The keyboard is hidden just before finish so the override closes the screen rather
			// than only hiding the keyboard.
			finish();
		}
	}
}
