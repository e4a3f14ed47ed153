/*
 * Edits one road alignment element. It is either the start point (name, mileage, north and east)
 * or a segment: a straight line, a circular curve or an easement curve, with its length, azimuth,
 * radii and left or right direction. initElementViews reads the launching intent's extras
 * ("StartPoint", "ElementItem", "PreElementItem", "Position", "Azimuth") to choose which fields
 * appear and to prefill them. The line-type selector then drives updateFieldVisibility. onClick
 * checks the input, builds a tagElementItem and returns its toString form under "ElementItem" with
 * result code 998, which is the same code it accepts back from the point library when a start
 * coordinate is picked.
 */
package com.melvilor.survey.road;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.singular.survey.R;
import com.melvilor.base.BearingMode;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.lineroadlib.tagElementItem;
import com.melvilor.project.data.PointLibraryActivityV2;
import com.melvilor.project.data.PointLibraryMode;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.software.settings.SettingsStore;
import com.melvilor.survey.record.PointRecord;

/**
 * Acts as the click listener for both the OK and Next buttons, which onClick handles on one shared
 * path.
 */
public class EditElementActivity extends CommonBaseActivity implements View.OnClickListener
{
	/**
	 * Shows only the fields the given type uses. A point shows name, mileage and coordinates. A
	 * circle shows azimuth, type, one radius, length and direction. An easement shows start and
	 * end radius rows instead of the single radius. Straight, and any type not listed, shows
	 * azimuth, type and length only.
	 */
	private void updateFieldVisibility(com.melvilor.lineroadlib.ElementType2 elementType)
	{
		switch (elementType)
		{
		case ELEMENT_TYPE_POINT:
			setViewVisibility(R.id.editText_Name, View.VISIBLE);
			setViewVisibility(R.id.editText_Mileage, View.VISIBLE);
			setViewVisibility(R.id.linearLayout_Coordinate, View.VISIBLE);
			setViewVisibility(R.id.editText_North, View.VISIBLE);
			setViewVisibility(R.id.editText_East, View.VISIBLE);
			setViewVisibility(R.id.editText_Azimuth, View.GONE);
			setViewVisibility(R.id.radioGroup_Bearing, View.GONE);
			setViewVisibility(R.id.viewLayoutSelect_LineType, View.GONE);
			setViewVisibility(R.id.linearLayout_StartRadius, View.GONE);
			setViewVisibility(R.id.linearLayout_EndRadius, View.GONE);
			setViewVisibility(R.id.editText_Radius, View.GONE);
			setViewVisibility(R.id.editText_Length, View.GONE);
			setViewVisibility(R.id.viewLayoutSelect_Direction, View.GONE);
			break;
		case ELEMENT_TYPE_CIRCLE:
			setViewVisibility(R.id.editText_Name, View.GONE);
			setViewVisibility(R.id.editText_Mileage, View.GONE);
			setViewVisibility(R.id.linearLayout_Coordinate, View.GONE);
			setViewVisibility(R.id.editText_North, View.GONE);
			setViewVisibility(R.id.editText_East, View.GONE);
			setViewVisibility(R.id.editText_Azimuth, View.VISIBLE);
			// The quadrant radio group only matters in bearing mode, because onClick reads the
			// checked quadrant only when the azimuth mode is MODE_BEARING.
			setViewVisibility(R.id.radioGroup_Bearing, SettingsStore.getInstance().getAzimuthMode() == BearingMode.MODE_BEARING ? View.VISIBLE : View.GONE);
			setViewVisibility(R.id.viewLayoutSelect_LineType, View.VISIBLE);
			setViewVisibility(R.id.linearLayout_StartRadius, View.GONE);
			setViewVisibility(R.id.linearLayout_EndRadius, View.GONE);
			setViewVisibility(R.id.editText_Radius, View.VISIBLE);
			setViewVisibility(R.id.editText_Length, View.VISIBLE);
			setViewVisibility(R.id.viewLayoutSelect_Direction, View.VISIBLE);
			break;
		case ELEMENT_TYPE_EASE:
			setViewVisibility(R.id.editText_Name, View.GONE);
			setViewVisibility(R.id.editText_Mileage, View.GONE);
			setViewVisibility(R.id.linearLayout_Coordinate, View.GONE);
			setViewVisibility(R.id.editText_North, View.GONE);
			setViewVisibility(R.id.editText_East, View.GONE);
			setViewVisibility(R.id.editText_Azimuth, View.VISIBLE);
			setViewVisibility(R.id.radioGroup_Bearing, SettingsStore.getInstance().getAzimuthMode() == BearingMode.MODE_BEARING ? View.VISIBLE : View.GONE);
			setViewVisibility(R.id.viewLayoutSelect_LineType, View.VISIBLE);
			setViewVisibility(R.id.linearLayout_StartRadius, View.VISIBLE);
			setViewVisibility(R.id.linearLayout_EndRadius, View.VISIBLE);
			// The single radius field is hidden here because an easement stores separate start and
			// end radii taken from their own rows.
			setViewVisibility(R.id.editText_Radius, View.GONE);
			setViewVisibility(R.id.editText_Length, View.VISIBLE);
			setViewVisibility(R.id.viewLayoutSelect_Direction, View.VISIBLE);
			break;
		case ELEMENT_TYPE_LINE:
		default:
			setViewVisibility(R.id.editText_Name, View.GONE);
			setViewVisibility(R.id.editText_Mileage, View.GONE);
			setViewVisibility(R.id.linearLayout_Coordinate, View.GONE);
			setViewVisibility(R.id.editText_North, View.GONE);
			setViewVisibility(R.id.editText_East, View.GONE);
			setViewVisibility(R.id.editText_Azimuth, View.VISIBLE);
			setViewVisibility(R.id.radioGroup_Bearing, SettingsStore.getInstance().getAzimuthMode() == BearingMode.MODE_BEARING ? View.VISIBLE : View.GONE);
			setViewVisibility(R.id.viewLayoutSelect_LineType, View.VISIBLE);
			setViewVisibility(R.id.linearLayout_StartRadius, View.GONE);
			setViewVisibility(R.id.linearLayout_EndRadius, View.GONE);
			setViewVisibility(R.id.editText_Radius, View.GONE);
			setViewVisibility(R.id.editText_Length, View.VISIBLE);
			// Direction is hidden for a straight line, yet onClick still writes the selector's
			// current choice into every segment it saves.
			setViewVisibility(R.id.viewLayoutSelect_Direction, View.GONE);
			break;
		}
	}

	/**
	 * Wires buttons and the keypad, then fills the form from the intent. With "ElementItem" it
	 * edits an existing element; otherwise it seeds a new one from "Azimuth" and "PreElementItem".
	 * It runs again after every layout reload.
	 */
	private void initElementViews()
	{
		bindClickListener(R.id.button_OK, this);
		bindClickListener(R.id.button_Next, this);

		// 绑定自定义输入键盘
		CustomInputView customInputView = (CustomInputView)findViewById(R.id.inputViewCustom);
		// The custom keypad is bound only when the layout contains it and the settings report
		// support; otherwise the fields keep their default input.
		if (null != customInputView && SettingsStore.getInstance().isSupported())
		{
			bindInputView(R.id.editText_Mileage, customInputView);
			bindInputView(R.id.editText_Name, customInputView);
			bindInputView(R.id.editText_North, customInputView);
			bindInputView(R.id.editText_East, customInputView);
			bindInputView(R.id.editText_StartRadius, customInputView);
			bindInputView(R.id.editText_Radius, customInputView);
			bindInputView(R.id.editText_Length, customInputView);
			bindInputView(R.id.editText_EndRadius, customInputView);
			bindInputView(R.id.editText_Azimuth, customInputView);
		}

		// 初始化视图显示内容
		boolean bStartPoint = getIntent().getBooleanExtra("StartPoint", false);
		// Segment mode: the type labels are keyed by swigValue, so the id the selector returns can
		// be turned back into an ElementType2 with swigToEnum, both in the listener and in
		// onClick.
		if (!bStartPoint)
		{
			CustomTextViewLayoutSelect viewLayoutSelectLineType = (CustomTextViewLayoutSelect)findViewById(R.id.viewLayoutSelect_LineType);
			viewLayoutSelectLineType.addLabelWithId(getString(R.string.string_element_straight_line), com.melvilor.lineroadlib.ElementType2.ELEMENT_TYPE_LINE.swigValue());
			viewLayoutSelectLineType.addLabelWithId(getString(R.string.string_element_circle_curve), com.melvilor.lineroadlib.ElementType2.ELEMENT_TYPE_CIRCLE.swigValue());
			viewLayoutSelectLineType.addLabelWithId(getString(R.string.string_element_gradual_curve), com.melvilor.lineroadlib.ElementType2.ELEMENT_TYPE_EASE.swigValue());
			// This listener is the only place segment mode calls updateFieldVisibility, so the
			// field layout follows the type only through selector callbacks such as the selectById
			// calls below.
			viewLayoutSelectLineType.setSelectListener(new CustomTextViewLayoutSelect.SelectListener()
			{
				@Override
				public void onSelected(View view, String str, int id)
				{
					com.melvilor.lineroadlib.ElementType2 elementType = com.melvilor.lineroadlib.ElementType2.swigToEnum(id);
					updateFieldVisibility(elementType);
				}
			});
			viewLayoutSelectLineType.selectById(com.melvilor.lineroadlib.ElementType2.ELEMENT_TYPE_LINE.swigValue());

			CustomTextViewLayoutSelect viewLayoutSelectDirection = (CustomTextViewLayoutSelect)findViewById(R.id.viewLayoutSelect_Direction);
			// The labels are added without ids; the code treats id 0 as left and 1 as right,
			// matching isDirectionR() ? 1 : 0 on load and getSelectedId() == 1 on save.
			viewLayoutSelectDirection.addLabel(getString(R.string.string_left));
			viewLayoutSelectDirection.addLabel(getString(R.string.string_right));
			viewLayoutSelectDirection.selectById(0);

			CheckBox checkBoxStartMax = (CheckBox) findViewById(R.id.checkBox_StartMax);
			// Checking this box marks the start radius as infinite: the field is locked and shows
			// "∞". Unchecking re-enables it empty, so the user must type a radius again.
			checkBoxStartMax.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					CustomEditTextLayout editTextStartRadius = (CustomEditTextLayout) findViewById(R.id.editText_StartRadius);

					if (isChecked) {
						editTextStartRadius.setEnabled(false);
						editTextStartRadius.setTextInternal("∞");
					} else {
						editTextStartRadius.setEnabled(true);
						editTextStartRadius.setTextInternal("");
					}
				}
			});

			CheckBox checkBoxEndMax = (CheckBox) findViewById(R.id.checkBox_EndMax);
			checkBoxEndMax.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					CustomEditTextLayout editTextEndRadius = (CustomEditTextLayout) findViewById(R.id.editText_EndRadius);

					if (isChecked) {
						editTextEndRadius.setEnabled(false);
						editTextEndRadius.setTextInternal("∞");
					} else {
						editTextEndRadius.setEnabled(true);
						editTextEndRadius.setTextInternal("");
					}
				}
			});
		}
		else
		{
			// Start-point mode shows only point fields and lets the coordinate row's right button
			// pick a stored point instead of typing one.
			updateFieldVisibility(com.melvilor.lineroadlib.ElementType2.ELEMENT_TYPE_POINT);

			((CustomLabelLayout) this.findViewById(R.id.linearLayout_Coordinate))
					.setOnRightClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putInt("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT.getValue());
							intent.putExtras(bundle);
							intent.setClass(com.melvilor.survey.road.EditElementActivity.this, PointLibraryActivityV2.class);
							// The row's view id doubles as the request code, which
							// onActivityResult compares to know the result belongs to this row.
							startActivityForResult(intent, R.id.linearLayout_Coordinate);
						}
					});
		}

		// 线元数据
		String strItemCodeValue = getIntent().getStringExtra("ElementItem");
		// An existing element is being edited, and its serialized form is parsed back into the
		// form fields.
		if( null != strItemCodeValue && !strItemCodeValue.isEmpty())
		{
			tagElementItem element = new tagElementItem();
			element.parse(strItemCodeValue);

			if(bStartPoint)
			{
				setViewText(R.id.editText_Name, element.getName());
				setDistanceValue(R.id.editText_Mileage, element.getMileage());
				setDistanceValue(R.id.editText_North, element.getNorth());
				setDistanceValue(R.id.editText_East, element.getEast());
			}
			else
			{
				setDistanceValue(R.id.editText_Length, element.getLength());
				setDistanceValue(R.id.editText_StartRadius, element.getStartRadius());
				// A circle's single radius field is filled from the start radius because onClick
				// saves a circle with start and end radius equal.
				setDistanceValue(R.id.editText_Radius, element.getStartRadius());
				setDistanceValue(R.id.editText_EndRadius, element.getEndRadius());
				setDistanceValue(R.id.editText_Mileage, element.getMileage());

				CustomTextViewLayoutSelect viewLayoutSelectLineType = (CustomTextViewLayoutSelect)findViewById(R.id.viewLayoutSelect_LineType);
				viewLayoutSelectLineType.selectById(element.getType().swigValue());

				CustomTextViewLayoutSelect viewLayoutSelectDirection = (CustomTextViewLayoutSelect)findViewById(R.id.viewLayoutSelect_Direction);
				viewLayoutSelectDirection.selectById(element.isDirectionR() ? 1 : 0 );

				// A negative radius is the infinity marker that onClick writes as -1. For example,
				// a saved easement with start -1 and end 500 checks only the start box, so its
				// field shows "∞" while the end keeps 500.
				if (com.melvilor.lineroadlib.ElementType2.ELEMENT_TYPE_EASE == element.getType())
				{
					CheckBox startCheckBox = (CheckBox) findViewById(R.id.checkBox_StartMax);
					CheckBox endCheckBox = (CheckBox) findViewById(R.id.checkBox_EndMax);
					if (element.getStartRadius() < 0.0)
					{
						startCheckBox.setChecked(true);
					}
					if (element.getEndRadius() < 0.0)
					{
						endCheckBox.setChecked(true);
					}
				}
			}

			BearingMode bearingMode = SettingsStore.getInstance().getAzimuthMode();
			// Quadrants 1 to 4 map to NE, SE, SW and NW, the same mapping onClick uses when
			// saving. Any other value leaves the radio buttons as the layout set them.
			int nQuadrant = bearingMode.quadrant(element.getAzimuth());
			if( 4 == nQuadrant )
			{
				setCheckedState(R.id.radio_button_NW, true);
			}
			else if( 3 == nQuadrant )
			{
				setCheckedState(R.id.radio_button_SW, true);
			}
			else if( 2 == nQuadrant )
			{
				setCheckedState(R.id.radio_button_SE, true);
			}
			else if( 1 == nQuadrant )
			{
				setCheckedState(R.id.radio_button_NE, true);
			}
			// The field shows the normalized angle; together with the checked quadrant,
			// normalizeToQuadrant in onClick rebuilds the full azimuth from it.
			setAngleValue(R.id.editText_Azimuth,bearingMode.normalizeAngle(element.getAzimuth()));
		}
		else
		{
			// For a new element, Next is offered only when "Position" is absent or negative (the
			// default -1); a given position hides it.
			setViewVisibility(R.id.button_Next, getIntent().getIntExtra("Position", -1) < 0 ? View.VISIBLE : View.GONE);

			// Without an "Azimuth" extra the new element starts at 0.0.
			double dValue = getIntent().getDoubleExtra("Azimuth",0.0);
			// 象限值
			BearingMode bearingMode = SettingsStore.getInstance().getAzimuthMode();
			int nQuadrant = bearingMode.quadrant(dValue);
			if( 4 == nQuadrant )
			{
				setCheckedState(R.id.radio_button_NW, true);
			}
			else if( 3 == nQuadrant )
			{
				setCheckedState(R.id.radio_button_SW, true);
			}
			else if( 2 == nQuadrant )
			{
				setCheckedState(R.id.radio_button_SE, true);
			}
			else if( 1 == nQuadrant )
			{
				setCheckedState(R.id.radio_button_NE, true);
			}
			setAngleValue(R.id.editText_Azimuth,bearingMode.normalizeAngle(dValue));

			// The previous element proposes a type for the new one. After a straight line comes an
			// easement starting at infinity. After a circle of radius 300 turning right comes a
			// right easement starting at 300 and ending at infinity. An easement with a positive
			// end radius is followed by a circle of that radius, and one ending at infinity by a
			// straight line.
			strItemCodeValue = getIntent().getStringExtra("PreElementItem");
			if( null != strItemCodeValue && !strItemCodeValue.isEmpty())
			{
				tagElementItem element = new tagElementItem();
				element.parse(strItemCodeValue);
				CustomTextViewLayoutSelect viewLayoutSelectLineType = (CustomTextViewLayoutSelect)findViewById(R.id.viewLayoutSelect_LineType);
				if( com.melvilor.lineroadlib.ElementType2.ELEMENT_TYPE_LINE == element.getType() )
				{
					viewLayoutSelectLineType.selectById(com.melvilor.lineroadlib.ElementType2.ELEMENT_TYPE_EASE.swigValue());

					CheckBox startCheckBox = (CheckBox) findViewById(R.id.checkBox_StartMax);
					// Checking the box also runs its listener, which locks the start radius field
					// and shows "∞".
					startCheckBox.setChecked(true);
				}
				else if( com.melvilor.lineroadlib.ElementType2.ELEMENT_TYPE_CIRCLE == element.getType() )
				{
					viewLayoutSelectLineType.selectById(com.melvilor.lineroadlib.ElementType2.ELEMENT_TYPE_EASE.swigValue());
					setDistanceValue(R.id.editText_StartRadius, element.getStartRadius());

					CheckBox endCheckBox = (CheckBox) findViewById(R.id.checkBox_EndMax);
					endCheckBox.setChecked(true);

					CustomTextViewLayoutSelect viewLayoutSelectDirection = (CustomTextViewLayoutSelect)findViewById(R.id.viewLayoutSelect_Direction);
					viewLayoutSelectDirection.selectById(element.isDirectionR() ? 1 : 0 );
				}
				else if (com.melvilor.lineroadlib.ElementType2.ELEMENT_TYPE_EASE == element.getType())
				{
					// A positive end radius means the easement ends on a finite curve; -1 marks an
					// infinite end, which leads to a straight line.
					if( element.getEndRadius() > 0.0 )
					{
						viewLayoutSelectLineType.selectById(com.melvilor.lineroadlib.ElementType2.ELEMENT_TYPE_CIRCLE.swigValue());

						setDistanceValue(R.id.editText_Radius, element.getEndRadius());

						CustomTextViewLayoutSelect viewLayoutSelectDirection = (CustomTextViewLayoutSelect)findViewById(R.id.viewLayoutSelect_Direction);
						viewLayoutSelectDirection.selectById(element.isDirectionR() ? 1 : 0 );
					}
					else
					{
						viewLayoutSelectLineType.selectById(com.melvilor.lineroadlib.ElementType2.ELEMENT_TYPE_LINE.swigValue());
					}
				}
				else
				{
					viewLayoutSelectLineType.selectById(com.melvilor.lineroadlib.ElementType2.ELEMENT_TYPE_LINE.swigValue());
				}
			}

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_element_edit);
		// Runs before initElementViews on each inflation, so it is repeated wherever the layout is
		// loaded again.
		swapViewsById(R.id.editText_North, R.id.editText_East);
		initElementViews();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// Reloading the layout creates new views, so initElementViews refills them from the intent
		// extras and rewires listeners; values typed but not carried in the intent are not
		// restored.
		setContentView(R.layout.activity_element_edit);//重新加载布局文件
		swapViewsById(R.id.editText_North, R.id.editText_East);
		initElementViews();
	}

	@Override
	public void finish()
	{
		// A visible custom keypad is hidden on the first finish call instead of closing the
		// screen; only a later call, with the keypad hidden, really finishes.
		View view = findViewById(R.id.inputViewCustom);
		if (null != view && view.getVisibility() == View.VISIBLE)
		{
			view.setVisibility(View.GONE);
		}
		else
		{
			super.finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// 998 is the success code this screen also uses for its own result. A missing "ObjectID"
		// becomes -1, and a lookup that returns no point leaves the form unchanged.
		if (998 == resultCode && data != null) {

			PointRecord pointRecord = ProjectDatabase.getInstance().getPointById(data.getLongExtra("ObjectID", -1));
			if (null == pointRecord) {
				return;
			}

			// Only the coordinate row's request is handled. It fills name, north and east from the
			// picked point; mileage is left as typed.
			if (R.id.linearLayout_Coordinate == requestCode) {
				tagNEhCoord coord = pointRecord.getNeCoord();
				setViewText(R.id.editText_Name, pointRecord.name);
				setDistanceValue(R.id.editText_North, coord.getNorth());
				setDistanceValue(R.id.editText_East, coord.getEast());
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		// OK and Next build the same element; the only difference in the result is the "NextItem"
		// flag.
		if (R.id.button_OK == v.getId() || R.id.button_Next == v.getId())
		{
			tagElementItem elementItem = new tagElementItem();
			Intent dataIntent = getIntent();
			boolean bStartPoint = dataIntent.getBooleanExtra("StartPoint", false);
			if (bStartPoint)
			{
				elementItem.setType(com.melvilor.lineroadlib.ElementType2.ELEMENT_TYPE_POINT);
				// A start point needs both north and east; name and mileage are not checked before
				// they are stored.
				if( isTextEmpty(R.id.editText_North) || isTextEmpty(R.id.editText_East) )
				{
					showMessageById(R.string.string_prompt_point_set_error);
					return;
				}
				elementItem.setName(getTextValue(R.id.editText_Name));
				elementItem.setNorth(getProjectDoubleValue(R.id.editText_North));
				elementItem.setEast(getProjectDoubleValue(R.id.editText_East));
				elementItem.setMileage(getProjectDoubleValue(R.id.editText_Mileage));
			}
			else
			{
				// Every segment needs a length above zero. On failure the user is told, the length
				// field is focused and nothing is returned.
				if( Double.compare(getProjectDoubleValue(R.id.editText_Length), 0.0) <= 0 )
				{
					showMessageById(R.string.string_prompt_input_value_error);
					focusInput(R.id.editText_Length);
					return;
				}
				CustomTextViewLayoutSelect viewLayoutSelectLineType = (CustomTextViewLayoutSelect)findViewById(R.id.viewLayoutSelect_LineType);
				// The element type is whatever the selector shows, decoded from its id through
				// swigToEnum.
				elementItem.setType(com.melvilor.lineroadlib.ElementType2.swigToEnum(viewLayoutSelectLineType.getSelectedId()));
				elementItem.setLength(getProjectDoubleValue(R.id.editText_Length));

				// 方位角象限
				double dValue = getAngleValue(R.id.editText_Azimuth);
				// The quadrant stays 0 when not in bearing mode or when no radio button is
				// checked, and that value goes to normalizeToQuadrant as is.
				int nQuadrant = 0;
				BearingMode bearingMode = SettingsStore.getInstance().getAzimuthMode();
				if (bearingMode == BearingMode.MODE_BEARING) {
					if (getCheckedState(R.id.radio_button_NE)) {
						nQuadrant = 1;
					} else if (getCheckedState(R.id.radio_button_SE)) {
						nQuadrant = 2;
					} else if (getCheckedState(R.id.radio_button_SW)) {
						nQuadrant = 3;
					} else if (getCheckedState(R.id.radio_button_NW)) {
						nQuadrant = 4;
					}
				}
				elementItem.setAzimuth(bearingMode.normalizeToQuadrant(dValue, nQuadrant));

				// Radius checks depend on the type; a straight line needs no radius, so it passes
				// straight to the direction step.
				if( com.melvilor.lineroadlib.ElementType2.ELEMENT_TYPE_CIRCLE == elementItem.getType() )
				{
					if( Double.compare(getProjectDoubleValue(R.id.editText_Radius), 0.0) <= 0 )
					{
						showMessageById(R.string.string_prompt_input_value_error);
						focusInput(R.id.editText_Radius);
						return;
					}

					// Both radii get the same value, which is why editing reads the start radius
					// back into the single radius field.
					elementItem.setStartRadius(getProjectDoubleValue(R.id.editText_Radius));
					elementItem.setEndRadius(elementItem.getStartRadius());
				}
				else if( com.melvilor.lineroadlib.ElementType2.ELEMENT_TYPE_EASE == elementItem.getType() )
				{
					double startRadius = getProjectDoubleValue(R.id.editText_StartRadius);
					double endRadius = getProjectDoubleValue(R.id.editText_EndRadius);

					// 起点或终点半径为无穷大时记为-1
					{
						CheckBox startCheckBox = (CheckBox) findViewById(R.id.checkBox_StartMax);
						CheckBox endCheckBox = (CheckBox) findViewById(R.id.checkBox_EndMax);

						// A checked box replaces the parsed field value, so the "∞" text in a
						// locked field never reaches the saved element.
						startRadius = startCheckBox.isChecked() ? -1 : startRadius;
						endRadius = endCheckBox.isChecked() ? -1 : endRadius;
					}

					// Only when both ends are zero or infinite is the easement rejected. For
					// example, start -1 with end 500 is accepted, while both boxes checked gives
					// -1 and -1 and is refused.
					if(Double.compare(startRadius, 0.0) <= 0 && Double.compare(endRadius, 0.0) <= 0)
					{
						showMessageById(R.string.string_prompt_input_value_error);
						focusInput(R.id.editText_StartRadius);
						return;
					}

					elementItem.setStartRadius(startRadius);
					elementItem.setEndRadius(endRadius);
				}

				CustomTextViewLayoutSelect viewLayoutSelectDirection = (CustomTextViewLayoutSelect)findViewById(R.id.viewLayoutSelect_Direction);
				// Right is stored only when the selector's id is 1; any other id saves the element
				// as turning left.
				elementItem.setDirectionR(viewLayoutSelectDirection.getSelectedId() == 1);
			}

			Intent intent = new Intent();
			// "NextItem" is true only for the Next button. "Position" is echoed back unchanged, -1
			// when the caller gave none.
			intent.putExtra("NextItem", (R.id.button_Next == v.getId()) ? true : false);
			intent.putExtra("Position", getIntent().getIntExtra("Position", -1));
			// The element travels as its toString form, the same text that parse reads from the
			// "ElementItem" extra when editing.
			intent.putExtra("ElementItem", elementItem.toString());
			setResult(998, intent);
			// The keypad is hidden before finish so the overridden finish closes the screen at
			// once instead of only hiding the keypad.
			setViewVisibility(R.id.inputViewCustom, View.GONE);
			finish();
		}
	}
}
