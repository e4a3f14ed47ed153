/*
 * Edits one coordinate element of a road line and returns it to the caller. The element is either
 * the start point or a straight line or circular arc, given by north, east, mileage and, for arcs,
 * a radius and left or right direction. When the StartPoint extra is true, the type, radius and
 * direction views are hidden and the type is fixed to point. North and east can be picked from the
 * project point library: the library is started in select mode, and the chosen ObjectID is looked
 * up in the project database when the result arrives. A valid element is serialized and returned
 * with code 998, the position and a NextItem flag.
 */
package com.melvilor.survey.road;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.lineroadlib.tagCoordinateItem;
import com.melvilor.lineroadlib.tagElementItem;
import com.melvilor.project.data.PointLibraryActivityV2;
import com.melvilor.project.data.PointLibraryMode;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.software.settings.SettingsStore;
import com.melvilor.survey.record.PointRecord;

public class EditCoordinateElementActivity extends CommonBaseActivity implements View.OnClickListener {
	private void initCoordinateElementViews() {
		this.bindClickListener(R.id.button_Next, this);
		this.bindClickListener(R.id.button_OK, this);

		CustomInputView mCustomInputView = (CustomInputView) findViewById(R.id.inputViewCustom);
		if (mCustomInputView != null && SettingsStore.getInstance().isSupported()) {
			this.bindInputView(R.id.editText_Mileage, mCustomInputView);
			this.bindInputView(R.id.editText_North, mCustomInputView);
			this.bindInputView(R.id.editText_East, mCustomInputView);
			this.bindInputView(R.id.editText_Radius, mCustomInputView);
		}

		CustomLabelLayout customLabelLayout = (CustomLabelLayout) findViewById(R.id.linearLayout_Coordinate);
		// The layout id doubles as the request code, so onActivityResult can recognise the reply
		// from the point library.
		customLabelLayout.setOnRightClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();

				Bundle bundle = new Bundle();
				bundle.putInt("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT.getValue());
				intent.putExtras(bundle);

				intent.setClass(EditCoordinateElementActivity.this, PointLibraryActivityV2.class);

				startActivityForResult(intent, R.id.linearLayout_Coordinate);
			}
		});

		if (!getIntent().getBooleanExtra("StartPoint", false)) {
			CustomTextViewLayoutSelect customTextViewLayoutSelect = (CustomTextViewLayoutSelect) findViewById(R.id.viewLayoutSelect_LineType);

			// The labels carry ElementType2 values, while the listener and the save path compare
			// against CoordinateType values. The two enums must agree numerically for the arc
			// fields to appear and for the type to be read back correctly.
			customTextViewLayoutSelect.addLabelWithId(getString(R.string.string_element_straight_line), com.melvilor.lineroadlib.ElementType2.ELEMENT_TYPE_LINE.swigValue());
			customTextViewLayoutSelect.addLabelWithId(getString(R.string.string_element_circle_curve), com.melvilor.lineroadlib.ElementType2.ELEMENT_TYPE_CIRCLE.swigValue());

			customTextViewLayoutSelect.setSelectListener(new CustomTextViewLayoutSelect.SelectListener() {
				@Override
				public void onSelected(View view, String strText, int nValue) {
					// Only a circular arc shows the arc section, the radius and the direction; a
					// straight line hides all three.
					setViewVisibility(R.id.linearLayout_CIRCLE, (com.melvilor.lineroadlib.tagCoordinateItem.CoordinateType.COORDINATE_TYPE_CIRCLE.getValue() == nValue) ? View.VISIBLE : View.GONE);

					setViewVisibility(R.id.editText_Radius, (com.melvilor.lineroadlib.tagCoordinateItem.CoordinateType.COORDINATE_TYPE_CIRCLE.getValue() == nValue) ? View.VISIBLE : View.GONE);

					setViewVisibility(R.id.viewLayoutSelect_Direction, (com.melvilor.lineroadlib.tagCoordinateItem.CoordinateType.COORDINATE_TYPE_CIRCLE.getValue() == nValue) ? View.VISIBLE : View.GONE);
				}
			});

			customTextViewLayoutSelect.selectById(com.melvilor.lineroadlib.ElementType2.ELEMENT_TYPE_LINE.swigValue());

			CustomTextViewLayoutSelect customTextViewLayoutSelect_Direction = (CustomTextViewLayoutSelect) findViewById(R.id.viewLayoutSelect_Direction);
			// The direction labels are added without explicit ids; left is selected by default,
			// and the save path treats selected id 1 as right.
			customTextViewLayoutSelect_Direction.addLabel(getString(R.string.string_left));
			customTextViewLayoutSelect_Direction.addLabel(getString(R.string.string_right));
			customTextViewLayoutSelect_Direction.selectById(0);

		} else {
			// The start point needs only its mileage and coordinates, so the type selector and all
			// arc-only views are hidden.
			setViewVisibility(R.id.viewLayoutSelect_LineType, View.GONE);
			setViewVisibility(R.id.editText_Mileage, View.VISIBLE);
			setViewVisibility(R.id.linearLayout_CIRCLE, View.GONE);
			setViewVisibility(R.id.editText_Radius, View.GONE);
			setViewVisibility(R.id.viewLayoutSelect_Direction, View.GONE);
		}

		// 根据传入参数配置界面
		String strItem = getIntent().getStringExtra("CoordinateItem");
		if (null != strItem && !strItem.isEmpty()) {
			tagCoordinateItem coordinateItem = new tagCoordinateItem();
			coordinateItem.parseString(strItem);

			CustomTextViewLayoutSelect lineTypeView = (CustomTextViewLayoutSelect) findViewById(R.id.viewLayoutSelect_LineType);
			// The stored type is applied to the selector even in start-point mode, where the
			// selector is hidden and the saved type is forced to point anyway.
			lineTypeView.selectById(coordinateItem.getType().getValue());

			setDistanceValue(R.id.editText_Mileage, coordinateItem.getMileage());
			setDistanceValue(R.id.editText_North, coordinateItem.getNorth());
			setDistanceValue(R.id.editText_East, coordinateItem.getEast());
			setDistanceValue(R.id.editText_Radius, coordinateItem.getRadius());
			CustomTextViewLayoutSelect customTextViewLayoutSelect = (CustomTextViewLayoutSelect) findViewById(R.id.viewLayoutSelect_Direction);
			// A right-hand direction maps to id 1 and a left-hand one to id 0, matching how
			// onClick reads it back.
			customTextViewLayoutSelect.selectById(coordinateItem.isDirectionR() ? 1 : 0);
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A result other than 998, or one without data such as a cancelled pick, leaves the fields
		// untouched.
		if (resultCode != 998 || data == null) {
			return;
		}

		tagNEhCoord point = null;
		// A missing ObjectID is looked up as -1; if no point record comes back, nothing is filled.
		PointRecord pointData = ProjectDatabase.getInstance().getPointById(data.getLongExtra("ObjectID", -1L));
		if (pointData == null) {
			return;
		}

		// Only the reply to the coordinate request fills north and east.
		if (R.id.linearLayout_Coordinate == requestCode) {
			point = pointData.getNeCoord();

			setDistanceValue(R.id.editText_North, point.getNorth());
			setDistanceValue(R.id.editText_East, point.getEast());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 设置当前窗口的布局
		setContentView(R.layout.activity_coordinate_element_edit);

		// 交换位置
		swapViewsById(R.id.editText_North, R.id.editText_East);

		// 绑定按键响应函数，?并进行初始化
		initCoordinateElementViews();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// 设置当前窗口的布局
		setContentView(R.layout.activity_coordinate_element_edit);

		// 交换位置
		swapViewsById(R.id.editText_North, R.id.editText_East);

		// 绑定按键响应函数，?并进行初始化
		initCoordinateElementViews();
	}

	@Override
	public void onClick(View v) {
		if (R.id.button_OK == v.getId() || R.id.button_Next == v.getId()) {
			tagCoordinateItem coordinateItem = new tagCoordinateItem();

			// The start point is always saved as a point; any other element takes its type from
			// the line-type selector through fromValue.
			if (getIntent().getBooleanExtra("StartPoint", false)) {
				coordinateItem.setType(com.melvilor.lineroadlib.tagCoordinateItem.CoordinateType.COORDINATE_TYPE_POINT);
			} else {
				CustomTextViewLayoutSelect customTextViewLayoutSelect = (CustomTextViewLayoutSelect) findViewById(R.id.viewLayoutSelect_LineType);

				coordinateItem.setType(com.melvilor.lineroadlib.tagCoordinateItem.CoordinateType.fromValue(customTextViewLayoutSelect.getSelectedId()));
			}

			// North and east are required for every element type.
			if (isTextEmpty(R.id.editText_North) || isTextEmpty(R.id.editText_East)) {
				showMessageById(R.string.string_prompt_point_set_error);
				return;
			}

			// A circular arc needs a radius above zero; for example, 0 or -5 is rejected and focus
			// moves to the radius field so the user can correct it.
			if (com.melvilor.lineroadlib.tagCoordinateItem.CoordinateType.COORDINATE_TYPE_CIRCLE == coordinateItem.getType()) {
				if (getProjectDoubleValue(R.id.editText_Radius) <= 0) {
					showMessageById(R.string.string_prompt_input_value_error);
					focusInput(R.id.editText_Radius);
					return;
				}
			}

			// Mileage, radius and direction are stored for every type, so a line or start point
			// still carries whatever those fields hold.
			coordinateItem.setMileage(getProjectDoubleValue(R.id.editText_Mileage));
			coordinateItem.setNorth(getProjectDoubleValue(R.id.editText_North));
			coordinateItem.setEast(getProjectDoubleValue(R.id.editText_East));
			coordinateItem.setRadius(getProjectDoubleValue(R.id.editText_Radius));

			CustomTextViewLayoutSelect customTextViewLayoutSelect = (CustomTextViewLayoutSelect) findViewById(R.id.viewLayoutSelect_Direction);
			coordinateItem.setDirectionR(1 == customTextViewLayoutSelect.getSelectedId());

			Intent intent = new Intent();
			intent.putExtra("NextItem", (R.id.button_Next == v.getId()));
			intent.putExtra("Position", getIntent().getIntExtra("Position", -1));
			intent.putExtra("CoordinateItem", coordinateItem.toString());
			setResult(998, intent);

			// 关闭键盘窗口
			setViewVisibility(R.id.inputViewCustom, View.GONE);
			finish();
		}
	}
}
