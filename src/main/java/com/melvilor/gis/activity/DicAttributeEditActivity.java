/*
 * Edits a single attribute definition. A type selector lists the attribute styles, and picking one
 * swaps a matching editor view into the content frame. If the launching intent carries an
 * "AttrType" extra, the screen decodes "ValueBytes" into an attribute, fills in the name and
 * remark, and selects its style; otherwise it shows the Next button. OK or Next checks the name,
 * takes the attribute from the current editor, and returns it serialized with result code 998. The
 * returned intent also carries a flag that says whether Next was pressed. The editor field links
 * showEditor, which replaces it, and onClick, which reads it.
 */
package com.melvilor.gis.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.singular.survey.R;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.software.settings.SoftwareSettings;

import app.gis.attr.input.AttributeView;
import app.gis.attr.input.CheckBoxAttributeView;
import app.gis.attr.input.DateTimeAttributeView;
import app.gis.attr.input.DoubleAttrInput;
import app.gis.attr.input.FileAttrInput;
import app.gis.attr.input.GisTextAttrEditor;
import app.gis.attr.input.IntAttrInput;
import app.gis.attr.input.MenuAttrInput;
import app.gis.attr.input.MulCheckBoxAttrInput;
import app.survey.model2.AbstractAttribute;
import app.survey.model2.AttributeStyle;
import app.survey.model2.EntityType;

public class DicAttributeEditActivity extends CommonBaseActivity implements View.OnClickListener, CustomTextViewLayoutSelect.SelectListener{
	/**
	 * Replaced in onCreate by the "EntityType" extra; it is passed to every editor layout and
	 * echoed back in the result.
	 */
	private EntityType entityType = EntityType.ENTITY_TYPE_POINT;
	/**
	 * Stays null until showEditor runs, and is replaced on every style change.
	 */
	private AttributeView  editor = null;

	private void initViews() {
		bindClickListener(R.id.button_Next, this);
		bindClickListener(R.id.button_OK, this);
		
		CustomInputView inputView = (CustomInputView)findViewById(R.id.inputViewCustom);
		if(inputView != null && SoftwareSettings.getInstance().isSupported())
		{
			bindInputView(R.id.editText_Name, inputView);
			bindInputView(R.id.editText_Remark, inputView);
		}

		final CustomTextViewLayoutSelect viewLayoutSelect = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_Type);
		viewLayoutSelect.clear();
		for (int i = 0; i < AttributeStyle.values().length; i++)
		{
			final AttributeStyle type = AttributeStyle.values()[i];
			// NULL and multi-checkbox are never offered, so a multi-checkbox attribute can only
			// arrive here as an existing item.
			if(type != AttributeStyle.ENTITY_ATTRIBUTE_STYLE_NULL && type != AttributeStyle.ENTITY_ATTRIBUTE_STYLE_MUL_CHECK_BOX)
				viewLayoutSelect.addLabelWithId(type.getLabel(), type.getValue());
		}
		viewLayoutSelect.setSelectListener(this);
		viewLayoutSelect.selectById(AttributeStyle.ENTITY_ATTRIBUTE_STYLE_TEXT.getValue());
		
		Intent intent = getIntent();
		// A missing "AttrType" falls back to NULL, which marks a new attribute rather than an
		// edit.
		AttributeStyle attributeStyle = AttributeStyle.fromValue(intent.getIntExtra("AttrType", AttributeStyle.ENTITY_ATTRIBUTE_STYLE_NULL.getValue()));
		if(AttributeStyle.ENTITY_ATTRIBUTE_STYLE_NULL != attributeStyle) {
			// editing an existing attribute
			boolean isEditableLayer = getIntent().getBooleanExtra("EditableLayer", true);

			AbstractAttribute attrItem = attributeStyle.createEditor();
			// The bytes must have been written by an attribute of this same style, since the
			// decoder is created from it.
			attrItem.fromBytes(getIntent().getByteArrayExtra("ValueBytes"));
			
			setViewText(R.id.editText_Name, attrItem.getName());
			setViewText(R.id.editText_Remark, attrItem.getValue());
			// Overrides the text-style default chosen just above.
			viewLayoutSelect.selectById(attributeStyle.getValue());
			// On a locked layer only the type is frozen; the name and remark stay editable.
			if(!isEditableLayer) {
				viewLayoutSelect.setEnabled(false);
			}

			showEditor(attributeStyle, attrItem);
		}
		else {
			setViewVisibility(R.id.button_Next, View.VISIBLE);
		}
	}

	private void showEditor(AttributeStyle attrStyle, AbstractAttribute attributeItem) {
		// A null item means the style was changed in the selector, so the editor starts from an
		// empty attribute of the new style.
		if(attributeItem == null)
			attributeItem = attrStyle.createEditor();

		switch(attrStyle) {
		// Covers TEXT and any style without its own case, including NULL.
		default: 
			editor = new GisTextAttrEditor(attributeItem);
			break;
		case ENTITY_ATTRIBUTE_STYLE_INT32:
			editor = new IntAttrInput(attributeItem);
			break;
		case ENTITY_ATTRIBUTE_STYLE_DOUBLE:
			editor = new DoubleAttrInput(attributeItem);
			break;
		case ENTITY_ATTRIBUTE_STYLE_FILE:
			editor = new FileAttrInput(attributeItem);
			break;
		case ENTITY_ATTRIBUTE_STYLE_DATETIME:
			editor = new DateTimeAttributeView(attributeItem);
			break;
		case ENTITY_ATTRIBUTE_STYLE_CHECK_BOX:
			editor = new CheckBoxAttributeView(attributeItem);
			break;
		case ENTITY_ATTRIBUTE_STYLE_MENU:
			editor = new MenuAttrInput(attributeItem);
			break;
		case ENTITY_ATTRIBUTE_STYLE_MUL_CHECK_BOX:
			editor = new MulCheckBoxAttrInput(attributeItem);
			break;
		}
		
		FrameLayout mainFrame = (FrameLayout)findViewById(R.id.layout_content);
		// Drops the previous editor's layout so only one editor is shown at a time.
		mainFrame.removeAllViews();
		mainFrame.addView(editor.createGisLayout(this, entityType));
		
        CustomInputView view = (CustomInputView)findViewById(R.id.inputViewCustom);
        if(view != null && SoftwareSettings.getInstance().isSupported())
        {
        	editor.setInputView(view);
        }
	}
		

	@Override
	public void onSelected(View categoryView, String categoryName, int categoryId) {
		AttributeStyle attrStyle = AttributeStyle.fromValue(categoryId);
		// Switching style discards whatever was entered in the previous editor.
		showEditor(attrStyle, null);
	}
    

    @Override
    public void finish() {
        // a visible custom keyboard is hidden first instead of closing the screen
        View customView = findViewById(R.id.inputViewCustom);
        if(customView != null && customView.getVisibility() == View.VISIBLE)
        {
            customView.setVisibility(View.GONE);
        }
        else
        {
            super.finish();
        }
    }


	@Override
	public void onClick(View v) {
		// Both buttons share this path; they differ only in the "NextItem" flag sent back.
		if(R.id.button_OK == v.getId() || R.id.button_Next == v.getId()) {
			if(isTextEmpty(R.id.editText_Name)) {
				showMessageById(R.string.string_prompt_input_name_error);
				return;
			}
			final CustomTextViewLayoutSelect viewLayoutSelect = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_Type);
			// The style is read from the selector, except for multi-checkbox, which the selector
			// does not list. A disabled selector keeps the original style.
			AttributeStyle attrStyle = AttributeStyle.fromValue(viewLayoutSelect.getSelectedId());
			if(editor instanceof MulCheckBoxAttrInput)
				attrStyle = AttributeStyle.ENTITY_ATTRIBUTE_STYLE_MUL_CHECK_BOX;
			
			if(editor == null)
				return;
			
			AbstractAttribute attrItem = editor.saveToItem();

			attrItem.setName(getTextValue(R.id.editText_Name));
			attrItem.setValue(getTextValue(R.id.editText_Remark));

			Intent intent = new Intent();
			// Echoes the caller's list slot so it can replace that attribute; -1 marks a new one.
			intent.putExtra("Position", getIntent().getIntExtra("Position", -1));
			intent.putExtra("EntityType", entityType.getValue());
			intent.putExtra("AttrType", attrStyle.getValue());
			intent.putExtra("ValueBytes", attrItem.toBytes());
			intent.putExtra("NextItem", (R.id.button_Next == v.getId()));

			// 998 is the result code the calling screen tests for.
			setResult(998, intent);
			
			// The keyboard is hidden first because finish() would otherwise only hide it and keep
			// the screen open.
			setViewVisibility(R.id.inputViewCustom, View.GONE);
			
			finish();
		}
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
	    super.onConfigurationChanged(newConfig);

	    // Re-inflating and re-running initViews resets the fields from the intent, so text typed
	    // since launch is lost.
	    setContentView(R.layout.activity_gis_attribute_edit);  

	    initViews();	
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_gis_attribute_edit);  
	    
	    entityType = EntityType.fromValue(getIntent().getIntExtra("EntityType", EntityType.ENTITY_TYPE_POINT.getValue()));

	    initViews();	
	}

}
