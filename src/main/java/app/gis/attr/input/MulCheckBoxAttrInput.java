/*
 * Connects a multi-choice text attribute, whose options are plain strings, to an entry row of
 * check buttons and a configuration form. createEditLayout creates one CustomCheckButton per
 * option under itemView. readValue joins the texts of the checked buttons with "|", and
 * setValueText splits such a string to restore the checks. createGisLayout builds rootView with
 * the entry-mode selector, size, a hidden default-type selector, default text and an editable
 * option list. Adding or deleting an option changes the attribute at once, and refreshCheckBoxes
 * then rebuilds the list and the default-area buttons.
 */
package app.gis.attr.input;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomItemListLayout;
import com.melvilor.base.widget.CustomListItemRow;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.base.widget.MessageDialog;

import java.util.ArrayList;

import app.survey.model2.AbstractAttribute;
import app.survey.model2.AttributeStyle;
import app.survey.model2.DefaultValueType;
import app.survey.model2.EnterType;
import app.survey.model2.EntityType;
import app.survey.model2.MultiTextEntity;

public class MulCheckBoxAttrInput extends AttributeView {
	/**
	 * The attribute shared by both layouts. The option list is changed directly by the add and
	 * delete handlers.
	 */
	private MultiTextEntity attribute;
	
	public MulCheckBoxAttrInput(AbstractAttribute attr) {
		this.attribute = (MultiTextEntity)attr;
	}
	
	/**
	 * Each row id is the option's position, so the delete handler can pass it straight to
	 * removeItem.
	 */
	private void refreshCheckBoxes() {
		CustomItemListLayout listLayout = (CustomItemListLayout)rootView.findViewById(R.id.linearLayout_ItemList);
		listLayout.clearItems();
        for (int i = 0; i < attribute.getItemCount(); i++) {
			listLayout.addTextWithValue(attribute.getItem(i), i);
        }		
		listLayout.refreshRows();
		
		// The default-area buttons are removed before being added again, so a refresh does not
		// duplicate them.
		CustomTextViewListLayout mulCheckBoxLayout = (CustomTextViewListLayout) rootView.findViewById(R.id.linearLayout_Default);
		mulCheckBoxLayout.clearItems();
        
        for(int i = 0; i < attribute.getItemCount(); ++i) {
        	CustomCheckButton checkButton = new CustomCheckButton(mulCheckBoxLayout.getContext());
        	checkButton.setText(attribute.getItem(i));
        	mulCheckBoxLayout.addContentView(checkButton);
        }
	}
	
	@Override
	public int getStyleCode() {
		return AttributeStyle.ENTITY_ATTRIBUTE_STYLE_MUL_CHECK_BOX.getValue();
	}

	/**
	 * No check is made even for a required attribute, so tapping the label passes an empty warning
	 * to showErrorDialog.
	 */
	@Override
	public String getWarning () {
		return "";
	}
	
	@Override
	public View createEditLayout(final Context context) {
		
		itemView = inflateLayout(context, R.layout.layout_input_gis_attr_mul_check_box);
		String label = attribute.getName();
		if (!attribute.getValue().isEmpty()) {
			label = attribute.getValue();
		}

		TextView textView = (TextView) itemView.findViewById(R.id.textView_Label);

		if (attribute.getEnterType() == EnterType.ENTER_TYPE_REQUIRED) {
			textView.setText(TextFormat.requiredLabel(label) );
		} else {
			textView.setText(label);
		}
		
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String warning = getWarning();
				showErrorDialog(context, warning);
			};
		});
		
		attribute.getLabel();
		
		final CustomTextViewListLayout mulCheckBoxLayout = (CustomTextViewListLayout) itemView
				.findViewById(R.id.linearLayout_MulCheckBox);
		// The container is emptied first, so child i is always the button for option i. readValue
		// and setValueText cast every child to CustomCheckButton.
		mulCheckBoxLayout.removeAllViews();
		
        for(int i = 0; i < attribute.getItemCount(); ++i) {
        	CustomCheckButton checkButton = new CustomCheckButton(mulCheckBoxLayout.getContext());
        	checkButton.setText(attribute.getItem(i));
        	mulCheckBoxLayout.addContentView(checkButton);
        }
        
        // Disabling covers each button separately, because the container itself is left enabled.
        if (attribute.getEnterType() == EnterType.ENTER_TYPE_DISABLED) {
        	for(int i = 0; i < mulCheckBoxLayout.getChildCount(); ++i) {
        		CustomCheckButton button = (CustomCheckButton)mulCheckBoxLayout.getChildAt(i);
        		button.setEnabled(false);
        	}
        }
        
        if (attribute.getEnterType() == EnterType.ENTER_TYPE_HIDE) {
			itemView.setVisibility(View.GONE);
		}
       
		setTextHighlight(textView, false);
		return itemView;
	}

	@Override
	public View createGisLayout(final Context context, final EntityType type) {
		
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		rootView = layoutInflater.inflate(R.layout.layout_gis_attr_mul_check_box, null, false);
		
		final CustomTextViewLayoutSelect inputType = (CustomTextViewLayoutSelect) rootView.findViewById(R.id.layoutSelect_InputType);
		inputType.clear();
		inputType.addLabelWithId(AppUtils.getStringRes(R.string.string_gis_enter_type_0), 0);
		inputType.addLabelWithId(AppUtils.getStringRes(R.string.string_gis_enter_type_1), 1);
		inputType.addLabelWithId(AppUtils.getStringRes(R.string.string_gis_enter_type_2), 2);
		inputType.addLabelWithId(AppUtils.getStringRes(R.string.string_gis_enter_type_3), 3);
		
		inputType.selectById(attribute.getEnterType().getValue());
		
		setTextValue(R.id.edit_length, "" + attribute.getSize());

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
				setViewVisibility(R.id.edit_default,
						DefaultValueType.DEFAULT_TYPE_ENTER.getValue() == id
								|| DefaultValueType.DEFAULT_TYPE_LAST.getValue() == id ? 
								View.VISIBLE : View.GONE);
			}
		});

		defaultType.selectById(attribute.getDefaultType().getValue());
		// The selector is hidden but still set from the stored type, so saveToItem writes that
		// type back unchanged.
		defaultType.setVisibility(View.GONE);

		// The default text is read from getLabel but saved through setDisplayText.
		setTextValue(R.id.edit_default, "" + attribute.getLabel());
		
		CustomItemListLayout listLayout = (CustomItemListLayout)rootView.findViewById(R.id.linearLayout_ItemList);
		listLayout.setEnableDelete(true);
		listLayout.setOnClickListener(new CustomListItemRow.RowClickListener() {
			
			@Override
			public void onItemSelected(String value, int id) {
				// Removing by position shifts later options down by one, and the refresh renumbers
				// the rows to match.
				attribute.removeItem(id);
				refreshCheckBoxes();
			}
			
			@Override
			public void onItemClick(String value, int id) {
			}
		});
		
		refreshCheckBoxes();
		
		listLayout.setOnRightClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				LayoutInflater layoutInflater = LayoutInflater.from(AppUtils.appContext);
				View itemview = layoutInflater.inflate(R.layout.layout_input_name, null, false);

				final CustomEditTextLayout editText = (CustomEditTextLayout) itemview.findViewById(R.id.editText_Name);
				
				editText.setHintText("");
				editText.setTextInternal("");
				
				new MessageDialog(
						AppUtils.appContext,
						itemview,
						AppUtils.getStringRes(R.string.button_option),
						AppUtils.getStringRes(R.string.button_ok), 
						AppUtils.getStringRes(R.string.button_cancel))
				.setListener(new MessageDialog.OnDialogButtonListener() {
					
					@Override
					public void onPositiveClick(View itemView, DialogInterface dialog, int which) {
						String itemText = editText.getText().toString();
						// An empty option text adds nothing; otherwise the text is appended as the
						// last option.
						if (itemText.isEmpty()) {
							return ;
						}
						
						attribute.addItem(itemText);
						refreshCheckBoxes();
					}
					
					@Override
					public void onNegativeClick(View itemView, DialogInterface dialog, int which) {
					}
				}).setCancelable(false).showQuietly();
			}
		});
		
		return rootView;
	}

	@Override
	public String readValue() {
		CustomTextViewListLayout mulCheckBox = (CustomTextViewListLayout) itemView
				.findViewById(R.id.linearLayout_MulCheckBox);
		String value = "";
		// Options A, B and C with A and C checked give "A|C|", with a trailing separator; no
		// checked boxes give an empty string.
		for (int i = 0; i < mulCheckBox.getChildCount(); ++i) {
			CustomCheckButton checkButton = (CustomCheckButton) mulCheckBox.getChildAt(i);
			if (checkButton.isChecked()) {
				value += checkButton.getText().toString() + "|";
			}
		}
		return value;
	}

	@Override
	public void setInputView(CustomInputView inputView) {
		// Only the length field is bound.
		bindInputView(R.id.edit_length, inputView);
	}
	
	@Override
	public AbstractAttribute saveToItem() {
		CustomTextViewLayoutSelect selector = (CustomTextViewLayoutSelect)rootView.findViewById(R.id.layoutSelect_InputType);
		attribute.setEnterType(EnterType.fromValue(selector.getSelectedId()));

		// Options are not saved here, because add and delete already changed the attribute.
		attribute.setSize(getIntValue(R.id.edit_length));
		
		selector = (CustomTextViewLayoutSelect)rootView.findViewById(R.id.layoutSelect_default_type);
		attribute.setDefaultType(DefaultValueType.fromValue(selector.getSelectedId()));

		attribute.setDisplayText(getTextOfView(R.id.edit_default));

		return attribute;
	}

	@Override
	public boolean setValueText(String valueText) {
		// String.split drops trailing empty parts, so "A|C|" gives A and C. An option whose own
		// text contains "|" is split apart and cannot match.
		String[] mulCheckBoxText = valueText.split("\\|");
	      
        ArrayList<String> valuelists = new ArrayList<String>();
        for(String value : mulCheckBoxText)
        {
        	valuelists.add(value.trim());
        }
        
		final CustomTextViewListLayout mulCheckBoxLayout = (CustomTextViewListLayout) itemView
				.findViewById(R.id.linearLayout_MulCheckBox);
		// Every button is set explicitly, so boxes left checked from earlier but absent from
		// valueText end up unchecked.
		for (int i = 0; i < mulCheckBoxLayout.getChildCount(); ++i) {
			CustomCheckButton checkButton = (CustomCheckButton) mulCheckBoxLayout.getChildAt(i);
			// Both the button text and the entries in valueText are trimmed before matching.
			if (valuelists.contains(checkButton.getText().toString().trim())) {
				checkButton.setChecked(true);
			} else {
				checkButton.setChecked(false);
			}
		}
		// Returns true even when no option matched.
		return true;
	}
	
}
