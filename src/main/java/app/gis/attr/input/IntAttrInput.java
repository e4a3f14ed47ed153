/*
 * Connects an integer attribute to two Android layouts. The first is an entry row where a number
 * is typed. The second is a configuration form that sets the entry mode, unit, default type,
 * default number, step and display item. createEditLayout fills itemView, which getWarning,
 * readValue, setValueText and onInputViewSet then read. createGisLayout fills rootView, which
 * saveToItem reads back into the same IntAttribute. Each group of methods therefore needs its
 * create method to run first; only onInputViewSet guards against a missing itemView.
 */
package app.gis.attr.input;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.survey.function.DisplayItemType;

import java.util.ArrayList;
import java.util.List;

import app.survey.model2.AbstractAttribute;
import app.survey.model2.AttributeStyle;
import app.survey.model2.DefaultValueType;
import app.survey.model2.EnterType;
import app.survey.model2.EntityType;
import app.survey.model2.IntAttribute;

public class IntAttrInput extends AttributeView {

	/**
	 * The attribute both layouts take their starting values from and that saveToItem writes into;
	 * it is the same object passed to the constructor.
	 */
	private IntAttribute attribute;
	
	public IntAttrInput(AbstractAttribute attr) {
		// The cast throws ClassCastException if the attribute passed in is not an IntAttribute.
		this.attribute = (IntAttribute)attr;
	}
	
	/**
	 * Returns invalidParamText only when the attribute is required and the field text is empty,
	 * otherwise an empty string. The label highlight is set to match either way, so a later valid
	 * check clears an earlier highlight.
	 */
	@Override
	public String getWarning () {
		final CustomEditTextLayout editText = (CustomEditTextLayout) itemView.findViewById(R.id.editText_Input);
		
		boolean isRequired = isRequired(attribute);
		String warning = "";
		if (isRequired && editText.getText().toString().isEmpty()) {
			warning += invalidParamText;
		}
		
		TextView textView = (TextView) itemView.findViewById(R.id.textView_Label);
		setTextHighlight(textView, !warning.isEmpty() );
		return warning;
	}
	
	@Override
	public int getStyleCode() {
		return AttributeStyle.ENTITY_ATTRIBUTE_STYLE_INT32.getValue();
	}

	@Override
	public View createEditLayout(final Context context) {
		
		itemView = inflateLayout(context, R.layout.layout_input_gis_attr_int);
		
		// The label prefers the attribute's value over its name; for example, name "depth" with an
		// empty value shows "depth".
		String label = attribute.getName();
		if (!attribute.getValue().isEmpty()) {
			label = attribute.getValue();
		}

		TextView textView = (TextView) itemView.findViewById(R.id.textView_Label);

		final CustomEditTextLayout editText = (CustomEditTextLayout) itemView.findViewById(R.id.editText_Input);
		editText.setUnit(attribute.getText());
		
		if (attribute.getEnterType() == EnterType.ENTER_TYPE_REQUIRED) {
			textView.setText(TextFormat.requiredLabel(label) );
		} else {
			textView.setText(label);
		}

		// The field is read-only when entry is disabled, and also when the default type is
		// DEFAULT_TYPE_REAL, even if entry is required.
		if (attribute.getEnterType() == EnterType.ENTER_TYPE_DISABLED
				|| attribute.getDefaultType() ==  DefaultValueType.DEFAULT_TYPE_REAL) {
			editText.setEnabled(false);
		}

		// A hidden attribute still gets a fully built row, so readValue and getWarning keep
		// working on it.
		if (attribute.getEnterType() == EnterType.ENTER_TYPE_HIDE) {
			itemView.setVisibility(View.GONE);
		}

		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String warning = getWarning();
				showErrorDialog(context, warning);
			};
		});

		// The highlight starts off; only a failed check in getWarning turns it on.
		setTextHighlight(textView, false);
		return itemView;
	}

	@Override
	public View createGisLayout(final Context context, final EntityType type) {
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		// Inflated without a parent, so the caller must attach the returned view.
		rootView = layoutInflater.inflate(R.layout.layout_gis_attr_int, null, false);
		
		// Runs after rootView is assigned, so the bindings target the views inflated here.
		setInputView(inputView);

		final CustomTextViewLayoutSelect inputType = (CustomTextViewLayoutSelect) rootView.findViewById(R.id.layoutSelect_InputType);
		inputType.clear();
		// These ids must equal EnterType values, because the selection below uses getValue and
		// saveToItem maps the chosen id back through EnterType.fromValue.
		inputType.addLabelWithId(AppUtils.getStringRes(R.string.string_gis_enter_type_0), 0);
		inputType.addLabelWithId(AppUtils.getStringRes(R.string.string_gis_enter_type_1), 1);
		inputType.addLabelWithId(AppUtils.getStringRes(R.string.string_gis_enter_type_2), 2);
		inputType.addLabelWithId(AppUtils.getStringRes(R.string.string_gis_enter_type_3), 3);

		inputType.selectById(attribute.getEnterType().getValue());

		setTextValue(R.id.edit_unit, attribute.getText());
		
		final CustomTextViewLayoutSelect defaultType = (CustomTextViewLayoutSelect) rootView.findViewById(R.id.layoutSelect_default_type);
		defaultType.addLabelWithId(DefaultValueType.DEFAULT_TYPE_NULL.getLabel(),
				DefaultValueType.DEFAULT_TYPE_NULL.getValue());
		defaultType.addLabelWithId(DefaultValueType.DEFAULT_TYPE_ENTER.getLabel(),
				DefaultValueType.DEFAULT_TYPE_ENTER.getValue());
		defaultType.addLabelWithId(DefaultValueType.DEFAULT_TYPE_LAST.getLabel(),
				DefaultValueType.DEFAULT_TYPE_LAST.getValue());
		
		defaultType.setSelectListener(new CustomTextViewLayoutSelect.SelectListener() {
			
			@Override
			public void onSelected(View v, String text, int id) {
				// ENTER and LAST show the default number field, only LAST shows the step field,
				// and only REAL shows the display item selector.
				setViewVisibility(R.id.edit_default,
						DefaultValueType.DEFAULT_TYPE_ENTER.getValue() == id
								|| DefaultValueType.DEFAULT_TYPE_LAST.getValue() == id ? 
								View.VISIBLE : View.GONE);
				
				setViewVisibility(R.id.edit_add_step,
						DefaultValueType.DEFAULT_TYPE_LAST.getValue() == id ? 
								View.VISIBLE : View.GONE);

				setViewVisibility(R.id.edit_event_index,
						DefaultValueType.DEFAULT_TYPE_REAL.getValue() == id ? 
								View.VISIBLE : View.GONE);
			}
		});

		defaultType.selectById(attribute.getDefaultType().getValue());
		
		setTextValue(R.id.edit_default, TextFormat.formatInt(attribute.getNumber()));
		setTextValue(R.id.edit_add_step, TextFormat.formatInt(attribute.getOffset()));

		// The list holds only DISPLAY_ITEM_TYPE_NULL, so the selector offers a single choice whose
		// id is its code.
		List<DisplayItemType> displayItemList = new ArrayList<DisplayItemType>();
		displayItemList.add(DisplayItemType.DISPLAY_ITEM_TYPE_NULL);

		final CustomTextViewLayoutSelect displayItemSelect = (CustomTextViewLayoutSelect) rootView.findViewById(R.id.edit_event_index);
		for (int i = 0; i < displayItemList.size(); i++) {
			DisplayItemType item = displayItemList.get(i);
			displayItemSelect.addLabelWithId(item.getLabel(), item.getCode());
		}
		displayItemSelect.selectById(attribute.getDisplayItemType().getCode());
		
		return rootView;
	}

	@Override
	public String readValue() {
		CustomEditTextLayout editText = (CustomEditTextLayout) itemView.findViewById(R.id.editText_Input);
		// The int is turned into text, for example 42 becomes "42".
		return "" + editText.getIntValue();
	}

	@Override
	public void setInputView(CustomInputView inputView) {
		super.setInputView(inputView);
		
		bindInputView(R.id.edit_unit, inputView);
		bindInputView(R.id.edit_default, inputView);
		bindInputView(R.id.edit_add_step, inputView);
	}
	
	@Override
	public void onInputViewSet(final CustomInputView inputView) {
		// This can be called before createEditLayout has built the row; in that case nothing is
		// bound.
		if (null == itemView) {
			return;
		}
		
		final CustomEditTextLayout editText = (CustomEditTextLayout) itemView.findViewById(R.id.editText_Input);
		editText.bindInputView(inputView);
	}
	

	@Override
	public AbstractAttribute saveToItem() {
		// Every selector and field is read from rootView, so createGisLayout must have run.
		// Selected ids are mapped back through the same enums that filled the selectors.
		CustomTextViewLayoutSelect selector = (CustomTextViewLayoutSelect)rootView.findViewById(R.id.layoutSelect_InputType);
		
		attribute.setEnterType(EnterType.fromValue(selector.getSelectedId()));
		
		String text = getTextOfView(R.id.edit_unit);
		attribute.setText(text);
		
		selector = (CustomTextViewLayoutSelect)rootView.findViewById(R.id.layoutSelect_default_type);
		attribute.setDefaultType(DefaultValueType.fromValue(selector.getSelectedId()));
		
		attribute.setNumber(getIntValue(R.id.edit_default));
		attribute.setOffset(getIntValue(R.id.edit_add_step));
		
		selector = (CustomTextViewLayoutSelect)rootView.findViewById(R.id.edit_event_index);
		attribute.setDisplayItemType(DisplayItemType.fromCode(selector.getSelectedId()));
		
		return attribute;
	}

	@Override
	public boolean setValueText(String valueText) {
		CustomEditTextLayout editText = (CustomEditTextLayout) itemView.findViewById(R.id.editText_Input);
		// The text is parsed and written back as an integer string, not stored raw. The method
		// returns true whatever the input.
		editText.setTextInternal("" + GeoMath.parseInt(valueText));
		return true;
	}
	
}
