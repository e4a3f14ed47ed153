/*
 * Edits one intersection point of a road line and returns it to the screen that opened it. Fields
 * are filled by parsing the "IntersectItem" string extra into a tagIntersectItem. North and east
 * can also be picked from the point library. OK or Next checks that north and east are filled,
 * then sends back a new item string with result code 998, a NextItem flag and the caller's
 * Position. When the configuration changes, the layout is inflated again, so setContentView,
 * swapViewsById and initInputViews must run again in that order, with the typed texts restored
 * afterwards.
 */
package com.melvilor.survey.road;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.singular.survey.R;
import com.melvilor.base.AppId;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.lineroadlib.tagIntersectItem;
import com.melvilor.project.data.PointLibraryActivityV2;
import com.melvilor.project.data.PointLibraryMode;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.software.settings.SettingsStore;
import com.melvilor.survey.record.PointRecord;

public class EditCrossPointActivity extends CommonBaseActivity implements View.OnClickListener {
	/**
	 * Runs after every setContentView, because each inflation creates new views that need
	 * listeners and values again. The custom keyboard is bound only when the layout has it and the
	 * setting turns it on.
	 */
	private void initInputViews() {
		bindClickListener(R.id.button_OK, this);
		bindClickListener(R.id.button_Next, this);

		CustomInputView customInputView = (CustomInputView) this.findViewById(R.id.inputViewCustom);
		if (customInputView != null && SettingsStore.getInstance().isCustomKeyboardEnabled()) {
			bindInputView(R.id.editText_Mileage, customInputView);
			bindInputView(R.id.editText_Name, customInputView);
			bindInputView(R.id.editText_North, customInputView);
			bindInputView(R.id.editText_East, customInputView);
			bindInputView(R.id.editText_LengthFirstCurve, customInputView);
			bindInputView(R.id.editText_AFirstCurve, customInputView);
			bindInputView(R.id.editText_RadiusFirstCircle, customInputView);
			bindInputView(R.id.editText_LengthFirstCircle, customInputView);
			bindInputView(R.id.editText_LengthSecondCurve, customInputView);
			bindInputView(R.id.editText_ASecondCurve, customInputView);
			bindInputView(R.id.editText_LineLength, customInputView);
		}

		// Only one custom build replaces the hint of the line length field.
		if (AppUtils.isCustomVersion() && AppUtils.getAppId() == AppId.APP_ID_SURVEY_JALREZA_HUASI) {
			((CustomEditTextLayout) findViewById(R.id.editText_LineLength)).setHintText("直线长[与上一点间]");
		}

		((CustomLabelLayout) findViewById(R.id.linearLayout_Coordinate)).setOnRightClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putInt("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT.getValue());
				intent.putExtras(bundle);
				intent.setClass(EditCrossPointActivity.this, PointLibraryActivityV2.class);
				// The layout id is used as the request code so that onActivityResult can tell this
				// pick apart and put the chosen point into the coordinate fields.
				startActivityForResult(intent, R.id.linearLayout_Coordinate);
			}
		});

		// When the StartPoint extra is true, linearLayout_Content is hidden.
		this.setViewVisibility(R.id.linearLayout_Content, getIntent().getBooleanExtra("StartPoint", false) ? View.GONE : View.VISIBLE);

		CustomCheckButton checkButtonInputLength = (CustomCheckButton)findViewById(R.id.checkButton_InputLength);
		checkButtonInputLength.setOnCheckedChangeListener(new CustomCheckButton.CheckedChangeListener() {

			@Override
			public void onCheckedChanged(Button checkButton, boolean isChecked) {
				setViewVisibility(R.id.editText_LineLength, isChecked ? View.VISIBLE : View.GONE);
			}
		});
		// The box starts unchecked and is re-checked below when the parsed item has isInputLength
		// set.
		checkButtonInputLength.setChecked(false);

		String strIntersectItem = getIntent().getStringExtra("IntersectItem");
		if (strIntersectItem != null && !strIntersectItem.isEmpty()) {
			tagIntersectItem intersectItem = new tagIntersectItem();
			intersectItem.parse(strIntersectItem);

			setDistanceValue(R.id.editText_Mileage, intersectItem.getMileage());
			setViewText(R.id.editText_Name, intersectItem.getName());
			setDistanceValue(R.id.editText_North, intersectItem.getNorth());
			setDistanceValue(R.id.editText_East, intersectItem.getEast());

			setCheckedState(R.id.checkButton_InputLength, intersectItem.isInputLength());

			// A value at or below 1e-6 leaves the field blank instead of showing zero. For
			// example, Ls1 = 0 stays empty, while Ls1 = 35.5 is written through setProjectValue
			// with 6. The same rule applies to A1, Ls2 and A2.
			if (intersectItem.getLs1() > 0.000001){
				setProjectValue(R.id.editText_LengthFirstCurve, intersectItem.getLs1(), 6);
			}
			if (intersectItem.getA1() > 0.000001){
				setProjectValue(R.id.editText_AFirstCurve, intersectItem.getA1(), 6);
			}

			// The radius is always written, even when it is zero, unlike the spiral parameters.
			setDistanceValue(R.id.editText_RadiusFirstCircle, intersectItem.getRadius());

			if (intersectItem.getLs2() > 0.000001){
				setProjectValue(R.id.editText_LengthSecondCurve, intersectItem.getLs2(), 6);
			}
			if (intersectItem.getA2() > 0.000001){
				setProjectValue(R.id.editText_ASecondCurve, intersectItem.getA2(), 6);
			}

			if (intersectItem.isInputLength()) {
				setDistanceValue(R.id.editText_LineLength, intersectItem.getLineLength());
			}
		}
	}

	@Override
	public void finish() {
		View viewInput = this.findViewById(R.id.inputViewCustom);
		if (viewInput != null) {
			if (viewInput.getVisibility() == View.VISIBLE) {
				viewInput.setVisibility(View.GONE);
				return;
			}
		}

		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// With result code 998, the returned ObjectID is looked up, defaulting to -1 when missing.
		// If no point is found, the fields stay unchanged.
		switch (resultCode) {
			case 998:
				if (data != null) {
					long nPointID = data.getLongExtra("ObjectID", -1);

					PointRecord tmpPoint = ProjectDatabase.getInstance().getPointById(nPointID);
					if (tmpPoint == null) {
						return;
					}

					if (R.id.linearLayout_Coordinate == requestCode) {
						tagNEhCoord	neCoord = tmpPoint.getNeCoord();
						setViewText(R.id.editText_Name, tmpPoint.name);
						setDistanceValue(R.id.editText_North, neCoord.getNorth());
						setDistanceValue(R.id.editText_East, neCoord.getEast());
					}
				}
				break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		int[] fieldIds = {R.id.editText_Mileage, R.id.editText_Name, R.id.editText_North, R.id.editText_East,
				R.id.editText_LengthFirstCurve, R.id.editText_AFirstCurve, R.id.editText_RadiusFirstCircle,
				R.id.editText_LengthFirstCircle, R.id.editText_LengthSecondCurve, R.id.editText_ASecondCurve,
				R.id.editText_LineLength};
		String[] fieldTexts = new String[fieldIds.length];
		for (int i = 0; i < fieldIds.length; i++) {
			fieldTexts[i] = getTextValue(fieldIds[i]);
		}
		boolean isInputLength = getCheckedState(R.id.checkButton_InputLength);

		//切换屏幕方向时的操作
		setContentView(R.layout.activity_intersect_point_edit);
		// Keeps the north and east fields in the same swapped order that onCreate uses.
		swapViewsById(R.id.editText_North, R.id.editText_East);
		initInputViews();

		for (int i = 0; i < fieldIds.length; i++) {
			setViewText(fieldIds[i], fieldTexts[i]);
		}
		setCheckedState(R.id.checkButton_InputLength, isInputLength);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_intersect_point_edit);
		swapViewsById(R.id.editText_North, R.id.editText_East);
		initInputViews();

		focusInput(R.id.editText_Name);
	}

	@Override
	public void onClick(View v) {
		if (R.id.button_OK == v.getId() || R.id.button_Next == v.getId()) {
			// Only north and east are required. The other fields are read as they are, even when
			// empty.
			if (isTextEmpty(R.id.editText_North) || isTextEmpty(R.id.editText_East)) {
				this.showMessageById(R.string.string_prompt_point_set_error);
				return;
			}

			tagIntersectItem intersectItem = new tagIntersectItem();
			intersectItem.setName(getTextValue(R.id.editText_Name));
			intersectItem.setNorth(getProjectDoubleValue(R.id.editText_North));
			intersectItem.setEast(getProjectDoubleValue(R.id.editText_East));
			intersectItem.setLs1(getProjectDoubleValue(R.id.editText_LengthFirstCurve));
			intersectItem.setA1(getProjectDoubleValue(R.id.editText_AFirstCurve));
			intersectItem.setRadius(getProjectDoubleValue(R.id.editText_RadiusFirstCircle));
			intersectItem.setLs2(getProjectDoubleValue(R.id.editText_LengthSecondCurve));
			intersectItem.setA2(getProjectDoubleValue(R.id.editText_ASecondCurve));
			intersectItem.setMileage(getProjectDoubleValue(R.id.editText_Mileage));

			// The line length is stored only when the box is checked. Otherwise only the flag is
			// cleared.
			final boolean isInputLength = getCheckedState(R.id.checkButton_InputLength);
			if (isInputLength) {
				intersectItem.setLineLength(getProjectDoubleValue(R.id.editText_LineLength));
				intersectItem.setInputLength(true);
			}
			else {
				intersectItem.setInputLength(false);
			}

			Intent intent = new Intent();
			// NextItem is true only for the Next button. Position comes back unchanged, or as -1
			// when the caller gave none.
			intent.putExtra("NextItem", R.id.button_Next == v.getId() ? true : false);
			intent.putExtra("Position", this.getIntent().getIntExtra("Position", -1));
			intent.putExtra("IntersectItem", intersectItem.toString());
			setResult(998, intent);

			// The keyboard is hidden first so that the overridden finish does not stop at hiding
			// it.
			setViewVisibility(R.id.inputViewCustom, View.GONE);
			finish();
		}
	}
}
