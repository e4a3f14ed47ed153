/*
 * Edits one point code held in the static editingItem, using a form that initViews builds and
 * loadCodeValue then fills. onCreate and onConfigurationChanged both call these two in that order,
 * because loadCodeValue selects entries that initViews must add first. The entity is either set by
 * the caller, rebuilt from bytes in the "CadEntity" extra, or created blank. Attributes are edited
 * in AttributeEntityEditActivity and held in attributeList until OK or Next copies every form
 * value back into editingItem and returns result code 998 with the list position and a Next flag.
 * Several entity fields hold rows whose names differ: transparency holds the average count,
 * rotation the line width, angle the fill transparency and textSize the line style.
 */
package com.melvilor.project;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ColorPickerDialog;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomEventLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayout;
import com.melvilor.base.widget.CustomTextViewLayoutColor;
import com.melvilor.base.widget.CustomTextViewLayoutLineStyle;
import com.melvilor.base.widget.CustomTextViewLayoutPointStyle;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectCustom;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.project.config.PointSurveyConfig;
import com.melvilor.project.data.CadDataManager;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.custom.AttributeEntityEditActivity;
import com.melvilor.survey.custom.CustomRecordSet;

import app.cad.element.CadBlockEntity;
import app.cad.element.DxfLayer;

import java.util.ArrayList;

public class CodeEditActivity extends CommonBaseActivity implements View.OnClickListener
{
	/**
	 * Shared with the caller. A non-null value on entry means edit mode; otherwise loadCodeValue
	 * creates a new entity here, and OK or Next writes the form into that same object. Being
	 * static, it outlives recreation of this activity.
	 */
	public static CadEntity editingItem = null;

	/**
	 * Working copy of the entity's attributes. It is rebuilt from editingItem.children on load and
	 * replaced by the attribute editor's result. It is copied back into children only on OK or
	 * Next, so leaving any other way drops attribute changes.
	 */
	private CustomRecordSet	attributeList = new CustomRecordSet();
	
	/**
	 * Adds option lists and listeners but sets no entity values, so it must run before
	 * loadCodeValue, which selects among the entries added here.
	 */
	private void initViews()
	{
		bindClickListener(R.id.button_Next, this);
		bindClickListener(R.id.button_OK, this);
		bindClickListener(R.id.layoutSelect_Attributes, this);

		if (PointSurveyConfig.getInstance().isSupportEntityAttribute())
		{
			setViewVisibility(R.id.layoutSelect_Attributes, View.VISIBLE);
		}
		
		CustomInputView inputView = (CustomInputView) findViewById(R.id.inputViewCustom);
		// The custom on-screen input is attached to the name and code fields only when the layout
		// contains it and the settings allow it; finish hides it before closing.
		if (inputView != null && SoftwareSettings.getInstance().isSupported())
        {
			bindInputView(R.id.editText_Name, inputView);
			bindInputView(R.id.editText_Code, inputView);
        }
		
		CustomCheckButton checkButtonAutoConnect = (CustomCheckButton) findViewById(R.id.checkButton_AutoConnect);
		// Auto-connect controls the visibility of the connect type, line layer, line color, line
		// style and fill rows. loadCodeValue sets its checked state from the entity's connectType,
		// which fires this listener.
		checkButtonAutoConnect.setOnCheckedChangeListener(new CustomCheckButton.CheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(Button view, boolean checked) 
			{
				setViewVisibility(R.id.layoutSelect_ConnectType, checked ?  View.VISIBLE : View.GONE);
				setViewVisibility(R.id.layoutSelect_LineLayerName, checked ?  View.VISIBLE : View.GONE);
				setViewVisibility(R.id.layoutColor_LineColor, checked ?  View.VISIBLE : View.GONE);
				setViewVisibility(R.id.linearLayout_LineStyle, checked ?  View.VISIBLE : View.GONE);
				setViewVisibility(R.id.linearLayout_Fill, checked ?  View.VISIBLE : View.GONE);
			}
		});
		
		// Without layer style support, the layer and point style rows are hidden and auto-connect
		// is hidden and forced off, so OK stores TYPE_CONNECT_NULL.
		if (!AppUtils.getInstance().isLayerStyleSupported())
		{
			setViewVisibility(R.id.layoutSelect_LayerName, View.GONE);
			setViewVisibility(R.id.layoutStyle_PointStyle, View.GONE);
			checkButtonAutoConnect.setVisibility(View.GONE);
			checkButtonAutoConnect.setChecked(false);
		}

		CustomTextViewLayoutSelectEdit select_Average_Count = (CustomTextViewLayoutSelectEdit) findViewById(R.id.linearLayout_Average_Count);
		// The first label is the localized default text and the rest are fixed counts;
		// loadCodeValue shows the default label for a stored count of zero or less.
		select_Average_Count.addLabelArray(new String[]{getString(R.string.string_default), "1", "2", "5", "10", "15", "20", "30", "60", "120", "180",});

		CustomTextViewLayoutSelectCustom customTextViewLayoutSelect = (CustomTextViewLayoutSelectCustom) findViewById(R.id.layoutSelect_Group);
		// Id 0 is the no-group entry, and onClick stores an empty group text when it is selected.
		// The group names from the GroupedArrayList extra follow it.
		customTextViewLayoutSelect.addLabelWithId(TextFormat.format2("(%s)", getString(R.string.string_no_grouped)), 0);
		customTextViewLayoutSelect.addLabels(getIntent().getStringArrayListExtra("GroupedArrayList"));
		
		CustomTextViewLayoutSelect textViewSelect_ConnectType = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_ConnectType);
		ConnectType2 aConnectType2men[] = ConnectType2.class.getEnumConstants();
		// TYPE_CONNECT_NULL is left out because unchecking auto-connect expresses it; every other
		// type is listed with its code as its id, which fromCode turns back into the type.
		for (int i = 0; i < aConnectType2men.length; i++)
		{
			if (aConnectType2men[i] == ConnectType2.TYPE_CONNECT_NULL)
			{
				continue;
			}
			
            textViewSelect_ConnectType.addLabelWithId(aConnectType2men[i].getDisplayName(), aConnectType2men[i].getCode());
		}
        // This is a list position, not a code: index 1 is the second type added above.
        textViewSelect_ConnectType.setDefaultIndex(1);

		{
            CustomTextViewLayoutSelectCustom textViewSelect_LayerName = (CustomTextViewLayoutSelectCustom) findViewById(R.id.layoutSelect_LayerName);
    		// Id -2 marks the default layer entry, and real layers use their list index from 0, so
    		// the two cannot clash. onClick recognises the default by comparing against this same
    		// formatted label and stores an empty name.
    		textViewSelect_LayerName.addLabelWithId(String.format("{%s}", getString(R.string.string_default)), -2);
    		textViewSelect_LayerName.selectById(-2);
    		
            CustomTextViewLayoutSelectCustom textViewSelect_LineLayerName = (CustomTextViewLayoutSelectCustom) findViewById(R.id.layoutSelect_LineLayerName);
            textViewSelect_LineLayerName.addLabelWithId(String.format("{%s}", getString(R.string.string_default)), -2);
            textViewSelect_LineLayerName.selectById(-2);
            	
        	// Layers are listed only while the layer row is still visible, that is, when layer
        	// style support has not hidden it above.
        	if (getViewVisibility(R.id.layoutSelect_LayerName) == View.VISIBLE)
        	{
        		for (int n = 0; n < ProjectDatabase.getInstance().getLayerCount(); n++)
        		{
        			textViewSelect_LayerName.addLabelWithId(ProjectDatabase.getInstance().getLayerAt(n).name, n);
        		}
        	    
        		textViewSelect_LayerName.setSelectListener(new CustomTextViewLayoutSelect.SelectListener() {
        			
        			@Override
        			public void onSelected(View view, String selectString, int selectedId)
        			{
        				// The layer color row is hidden for the default entry. For a real layer it
        				// is filled with that layer's color, replacing the entity's own color on
        				// screen.
        				setViewVisibility(R.id.layoutColor_LayerColor, selectedId == -2 ? View.GONE : View.VISIBLE);
        				if (selectedId >= 0 && selectedId < ProjectDatabase.getInstance().getLayerCount())
        				{
        					SlopeParams layerParam = ProjectDatabase.getInstance().getLayerAt(selectedId);
        					if (null != layerParam)
        					{
        						setViewText(R.id.layoutColor_LayerColor, TextFormat.formatInt(layerParam.color));
        					}
        					
        				}
        			}
        		});

        		
        		for (int n = 0; n < CadDataManager.getInstance().getLayerCount(); n++)
        		{
        			textViewSelect_LineLayerName.addLabelWithId(CadDataManager.getInstance().getLayer(n).getName(), n);
        		}
                
        		textViewSelect_LineLayerName.setSelectListener(new CustomTextViewLayoutSelect.SelectListener() {
        			
        			@Override
        			public void onSelected(View view, String selectString, int selectedId)
        			{
        				// Picking a line layer copies that DXF layer's color into both the line
        				// color and the fill color. The default entry (-2) fails the range check
        				// and leaves both unchanged.
        				if (selectedId >= 0 && selectedId < CadDataManager.getInstance().getLayerCount())
        				{
        					DxfLayer fileLayer = CadDataManager.getInstance().getLayer(selectedId);
        					if (null != fileLayer)
        					{
        						setViewText(R.id.layoutColor_LineColor, TextFormat.formatInt(fileLayer.getColor()));
        						setViewText(R.id.layoutColor_FillColor, TextFormat.formatInt(fileLayer.getColor()));
        					}
        					
        				}
        			}
        		});
        	}
		}

		
		CustomTextViewLayoutSelectEdit lineWidthSelectDouble = (CustomTextViewLayoutSelectEdit) findViewById(R.id.textView_LineWidth);
		String[] aLineValue = new String[]{AppUtils.getStringRes(R.string.string_default),"0.01", "0.02", "0.05", "0.1","0.2","0.5","1.0", };
		lineWidthSelectDouble.clear();
		lineWidthSelectDouble.addLabelArray(aLineValue);

		CustomTextViewLayoutSelect textViewSelect_TransparentDegree = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_FillTransparency);
		// Each id equals its percentage, so the selected id can be stored directly in
		// editingItem.angle. The 80 selected here holds only until loadCodeValue selects the
		// entity's value.
		textViewSelect_TransparentDegree.addLabelWithId("0%", 0);
		textViewSelect_TransparentDegree.addLabelWithId("10%", 10);
		textViewSelect_TransparentDegree.addLabelWithId("20%", 20);
		textViewSelect_TransparentDegree.addLabelWithId("30%", 30);
		textViewSelect_TransparentDegree.addLabelWithId("40%", 40);
		textViewSelect_TransparentDegree.addLabelWithId("50%", 50);
		textViewSelect_TransparentDegree.addLabelWithId("60%", 60);
		textViewSelect_TransparentDegree.addLabelWithId("70%", 70);
		textViewSelect_TransparentDegree.addLabelWithId("80%", 80);
		textViewSelect_TransparentDegree.addLabelWithId("90%", 90);
		textViewSelect_TransparentDegree.addLabelWithId("100%", 100);
		textViewSelect_TransparentDegree.selectById(80);

		CustomTextViewLayoutColor layoutColor_LayerColor = (CustomTextViewLayoutColor) findViewById(R.id.layoutColor_LayerColor);
		// Keeps the point style preview in step with the chosen point color; the line color
		// listener below does the same for the line style preview.
		layoutColor_LayerColor.setOnColorChangeListener(new ColorPickerDialog.ColorListener() {
			
			@Override
			public void onColorSelected(int colorValue, int id) 
			{
				((CustomTextViewLayoutPointStyle) findViewById(R.id.layoutStyle_PointStyle)).setPointColor(colorValue);
			}
		});


		CustomTextViewLayoutColor layoutColor_LineColor = (CustomTextViewLayoutColor) findViewById(R.id.layoutColor_LineColor);
		layoutColor_LineColor.setOnColorChangeListener(new ColorPickerDialog.ColorListener() {
			
			@Override
			public void onColorSelected(int colorValue, int id) 
			{
				((CustomTextViewLayoutLineStyle) findViewById(R.id.layoutStyle_LineStyle)).setLineColor(colorValue);
			}
		});

	}

	/**
	 * Picks the data source. An entity already set by the caller means edit mode, with the title
	 * changed and Next hidden. Bytes in the CadEntity extra fill a new entity and also hide Next.
	 * Otherwise a blank entity is created and the group comes from the SelectGroup extra.
	 */
	private void loadCodeValue()
	{
		String groupName = "";
		
		// When onConfigurationChanged calls this again, the first load has already set
		// editingItem, so this branch runs.
		if (null != editingItem)
		{
			setTitleText(getString(R.string.button_edit));
			setViewVisibility(R.id.button_Next, View.GONE);

			groupName  	= editingItem.text;
			// A fresh set is created so records are not added a second time when this method runs
			// again.
			attributeList = new CustomRecordSet();
			for (int n = 0; n < editingItem.children.size(); n ++)
			{
				attributeList.addRecord(editingItem.children.get(n));
			}
		}
		else
		{
			editingItem = new CadEntity();

			//检查其他传递进来的实体对象
			byte[] bytes = getIntent().getByteArrayExtra("CadEntity");
			if (null != bytes && bytes.length > 0)
			{
				editingItem.parseBytes(bytes);
				
				setViewVisibility(R.id.button_Next, View.GONE);
				groupName  	= editingItem.text;
				for (int n = 0; n < editingItem.children.size(); n ++)
				{
					attributeList.addRecord(editingItem.children.get(n));
				}
			}
			else
			{
				groupName = getIntent().getStringExtra("SelectGroup");
			}
		}
		
		//加载组
        CustomTextViewLayoutSelectCustom customTextViewLayoutSelect = (CustomTextViewLayoutSelectCustom)findViewById(R.id.layoutSelect_Group);
        // An empty group name selects the no-group entry (id 0); any other name is selected by its
        // text.
        if (groupName.isEmpty())
        {
            customTextViewLayoutSelect.selectById(0);
        }
        else
        {
            customTextViewLayoutSelect.setValueText(groupName);
        }

        if (AppUtils.getInstance().isAverageCountSupported())
        {
        	setViewVisibility(R.id.linearLayout_Average_Count, View.VISIBLE);
 			// A count of zero or less shows the default label; for example, a stored 5 shows "5".
 			if (editingItem.transparency > 0)
 			{
 				setViewText(R.id.linearLayout_Average_Count, TextFormat.formatInt(editingItem.transparency));
 			}
 			else
 			{
 				setViewText(R.id.linearLayout_Average_Count, getString(R.string.string_default));
 			}
 		}
		
		
		CustomTextViewLayoutPointStyle pointStyle = (CustomTextViewLayoutPointStyle) findViewById(R.id.layoutStyle_PointStyle);
		pointStyle.setPointColor(editingItem.colorValue);
		pointStyle.setEntityCadBlock(editingItem.fileInfo);

		setViewText(R.id.editText_Name, editingItem.label);
		setViewText(R.id.editText_Code, editingItem.defaultLabel);
		setViewText(R.id.layoutColor_LayerColor, TextFormat.formatInt(editingItem.colorValue));

		// Auto-connect is on exactly when the entity's connect type is not TYPE_CONNECT_NULL.
		setCheckedState(R.id.checkButton_AutoConnect, ConnectType2.TYPE_CONNECT_NULL != editingItem.connectType);

		CustomTextViewLayoutSelect textViewSelect_ConnectType = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_ConnectType);
		// The listener is set before selectById, so the selection below at once shows or hides the
		// dependent rows. Any real type shows line style and width; only polygon also shows fill
		// color and transparency.
		textViewSelect_ConnectType.setSelectListener(new CustomTextViewLayoutSelect.SelectListener() {
			
			@Override
			public void onSelected(View view, String selectString, int newSelectedId)
			{
				ConnectType2 selectedItem = ConnectType2.fromCode(newSelectedId);
				setViewVisibility(R.id.layoutStyle_LineStyle, (selectedItem != ConnectType2.TYPE_CONNECT_NULL) ? View.VISIBLE : View.GONE);
				setViewVisibility(R.id.textView_LineWidth, (selectedItem != ConnectType2.TYPE_CONNECT_NULL) ? View.VISIBLE : View.GONE);
				setViewVisibility(R.id.layoutColor_FillColor, selectedItem == ConnectType2.TYPE_CONNECT_POLYGON ? View.VISIBLE : View.GONE);
				setViewVisibility(R.id.layoutSelect_FillTransparency, selectedItem == ConnectType2.TYPE_CONNECT_POLYGON ? View.VISIBLE : View.GONE);
			}
		});
		textViewSelect_ConnectType.selectById(editingItem.connectType.getCode());

		CustomTextViewLayoutSelectCustom customTextViewLayoutSelect_LayerName = (CustomTextViewLayoutSelectCustom)findViewById(R.id.layoutSelect_LayerName);
        // An empty layer name maps back to the -2 default entry, mirroring onClick, which stores
        // the default as an empty string; the line layer below follows the same rule through
        // customLabel.
        if (editingItem.defaultLayer.isEmpty())
        {
        	customTextViewLayoutSelect_LayerName.selectById(-2);
        }
        else
        {
        	customTextViewLayoutSelect_LayerName.setValueText(editingItem.defaultLayer);
        }

        CustomTextViewLayoutSelectCustom textViewSelect_LineLayerName = (CustomTextViewLayoutSelectCustom) findViewById(R.id.layoutSelect_LineLayerName);
        if (editingItem.customLabel.isEmpty())
        {
        	textViewSelect_LineLayerName.selectById(-2);
        }
        else
        {
        	textViewSelect_LineLayerName.setValueText(editingItem.customLabel);
        }
		
		
		setViewText(R.id.layoutColor_LineColor, TextFormat.formatInt(editingItem.defaultColor));
		CustomTextViewLayoutLineStyle lineStyle = (CustomTextViewLayoutLineStyle) findViewById(R.id.layoutStyle_LineStyle);
		lineStyle.setLineColor(editingItem.defaultColor);
		// The line style is kept in textSize, and onClick reads it back by parsing the line style
		// row's text.
		lineStyle.setLineStyle(editingItem.textSize);
		
        setViewText(R.id.layoutColor_FillColor,  TextFormat.formatInt(editingItem.getEffectiveColor()));

		CustomTextViewLayoutSelect textViewSelect_TransparentDegree = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_FillTransparency);
		// angle holds the fill transparency percentage, matching the ids 0 to 100 added in
		// initViews.
		textViewSelect_TransparentDegree.selectById(editingItem.angle);

		CustomEventLayout layoutSelect_Attributes = (CustomEventLayout) findViewById(R.id.layoutSelect_Attributes);
		layoutSelect_Attributes.setValue(attributeList.getRecordCount() > 0 ? TextFormat.formatInt(attributeList.getRecordCount()) : getString(R.string.string_none));
		
		
		
		CustomTextViewLayoutSelectEdit lineWidthSelectDouble = (CustomTextViewLayoutSelectEdit) findViewById(R.id.textView_LineWidth);
		// rotation holds the line width in internal units. Anything below 0.0001 counts as unset
		// and shows the default label without a unit; otherwise the value goes through the unit
		// converter into display units.
		lineWidthSelectDouble.setUnitVisible(editingItem.rotation > 0.0001);
		if (editingItem.rotation < 0.0001)
		{
			lineWidthSelectDouble.setValueText(AppUtils.getStringRes(R.string.string_default));
		}
		else
		{
			lineWidthSelectDouble.setValueText(TextFormat.formatWithPrecision(ProjectManager.getInstance().getUnitConverter().toDisplayValue(editingItem.rotation), true));
		}
	}
	
	@Override
	public void finish()
	{
		// Back first closes a visible custom input view and returns; only the next call closes the
		// activity.
		View viewInput = findViewById(R.id.inputViewCustom);
		if (viewInput != null && viewInput.getVisibility() == View.VISIBLE)
        {
			viewInput.setVisibility(View.GONE);
			return ;
        }

		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);

		// The line width row's request code goes through mapId before the comparison, while the
		// other two rows compare the request code with their view id directly. After editing, a
		// width below 0.0001 shows as default, and the unit is shown only for a positive width.
		if (CustomTextViewLayout.mapId(requestCode) == R.id.textView_LineWidth)
        {
        	CustomTextViewLayoutSelectEdit lineWidthSelectDouble = (CustomTextViewLayoutSelectEdit) findViewById(R.id.textView_LineWidth);
			if (lineWidthSelectDouble.getUnitDoubleValue() < 0.0001)
			{
				lineWidthSelectDouble.setValueText(AppUtils.getStringRes(R.string.string_default));
			}
			lineWidthSelectDouble.setUnitVisible(lineWidthSelectDouble.getUnitDoubleValue() > 0.0001);
        }
        else if (requestCode == R.id.layoutStyle_PointStyle)
        {
            if (null != data)
            {
                CustomTextViewLayoutPointStyle layoutPointStyle = (CustomTextViewLayoutPointStyle) findViewById(R.id.layoutStyle_PointStyle);
     		    CadBlockEntity entity = layoutPointStyle.getEntityCadBlock();
     		    if (null != entity)
     		    {
    	            // A chosen block fills in the code only while the code field is empty, so a
    	            // typed code is never overwritten.
    	            if (isTextEmpty(R.id.editText_Code))
    	            {
    	            	setViewText(R.id.editText_Code, entity.getName());
    	            }
     		    }
            }
        }
		else if (requestCode == R.id.layoutSelect_Attributes)
		{
	        if (null != data)
	        {
				byte[] bytes = data.getByteArrayExtra("AttributeCustomItem");
				// The editor returns the whole list serialized; it replaces attributeList, and the
				// count label is refreshed.
				attributeList.parseBytes(bytes);
				
				CustomEventLayout layoutSelect_Attributes = (CustomEventLayout) findViewById(R.id.layoutSelect_Attributes);
				layoutSelect_Attributes.setValue(attributeList.getRecordCount() > 0 ? TextFormat.formatInt(attributeList.getRecordCount()) : getString(R.string.string_none));				
	        }
		}
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.layoutSelect_Attributes:
		{
			// The editor receives the current list as bytes and the typed name. The request code
			// is this view's id, which onActivityResult matches.
			Intent intent = new Intent(CodeEditActivity.this, AttributeEntityEditActivity.class);
			intent.putExtra("EditMode", true);
			intent.putExtra("CodeAttribute", true);
			intent.putExtra("EntityName", getTextValue(R.id.editText_Name));
			intent.putExtra("AttributeCustomItem", attributeList.toBytes());
            startActivityForResult(intent, v.getId());
			break;
		}

		case R.id.button_Next:
		case R.id.button_OK:
		{
			// Checks run in this order: non-empty code, code not already in CodeValueItems, no
			// line breaks, and no code separator in name or code. Each failure shows a message and
			// returns, leaving the activity open.
			if (isTextEmpty(R.id.editText_Code))
			{
				//提示：请输入一个非空白文字
				showMessageById(R.string.string_prompt_input_can_not_none);
				return;
			}
			
            ArrayList<String> exceptCodes = getIntent().getStringArrayListExtra("CodeValueItems");
            if (null != exceptCodes)
            {
                // Uniqueness is checked only when the code differs from the entity's current code,
                // so saving an unchanged code in edit mode does not clash with its own entry in
                // the list.
                if (!editingItem.defaultLabel.equals(getTextValue(R.id.editText_Code)))
                {
                    if (exceptCodes.contains(getTextValue(R.id.editText_Code)))
                    {
                        //提示：您输入的编号已存在
                        showMessageById(R.string.string_prompt_input_existed);
                        return;
                    }
                }
            }

            
            editingItem.label = getTextValue(R.id.editText_Name);
            editingItem.defaultLabel = getTextValue(R.id.editText_Code);
            if(TextFormat.containsLineBreak(editingItem.label) || TextFormat.containsLineBreak(editingItem.defaultLabel))
            {
            	//提示：包含非法字符。
				showMessageById(R.string.string_prompt_name_error);
				return;
            }
            if(editingItem.label.indexOf(SoftwareSettings.getInstance().getCodeSeparator()) >= 0 || editingItem.defaultLabel.indexOf(SoftwareSettings.getInstance().getCodeSeparator()) >= 0)
            {
            	//提示：包含非法字符。
				showMessageById(R.string.string_prompt_name_error);
				return;
            }            
            
			CustomTextViewLayoutSelectCustom customTextViewLayoutSelect = (CustomTextViewLayoutSelectCustom)findViewById(R.id.layoutSelect_Group);
			if (customTextViewLayoutSelect.getSelectedId()==0)
			{
                editingItem.text = "";
			}
            else
            {
                editingItem.text = customTextViewLayoutSelect.getText();
            }

			editingItem.lineType = 0;
            CustomTextViewLayoutPointStyle layoutPointStyle = (CustomTextViewLayoutPointStyle) findViewById(R.id.layoutStyle_PointStyle);
            editingItem.fileInfo = layoutPointStyle.getEntityCadBlock();
			editingItem.colorValue = GeoMath.parseInt(getTextValue(R.id.layoutColor_LayerColor));

			// The average count is stored in transparency, narrowed to short.
			editingItem.transparency = (short)getIntText(R.id.linearLayout_Average_Count);

			//自动联线
			if (!getCheckedState(R.id.checkButton_AutoConnect))
			{
				editingItem.connectType=ConnectType2.TYPE_CONNECT_NULL;
			}
			else
			{
				CustomTextViewLayoutSelect textViewSelect_ConnectType = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_ConnectType);
				editingItem.connectType=ConnectType2.fromCode(textViewSelect_ConnectType.getSelectedId());
			}
			
			editingItem.defaultLayer = getTextValue(R.id.layoutSelect_LayerName);
			// The default entry is recognised by its formatted label and stored as an empty name,
			// which loadCodeValue maps back to id -2.
			if (editingItem.defaultLayer.equals(TextFormat.format2("{%s}", getString(R.string.string_default))))
			{
				editingItem.defaultLayer = "";
			}
			editingItem.customLabel = getTextValue(R.id.layoutSelect_LineLayerName);
			if (editingItem.customLabel.equals(TextFormat.format2("{%s}", getString(R.string.string_default))))
			{
				editingItem.customLabel = "";
			}
            editingItem.defaultColor = GeoMath.parseInt(getTextValue(R.id.layoutColor_LineColor));
			editingItem.textSize = (short)GeoMath.parseInt(getTextValue(R.id.layoutStyle_LineStyle));
			// The width is read only while its row is visible. A hidden row stores 0.0, which
			// loadCodeValue later shows as the default.
			if (getViewVisibility(R.id.textView_LineWidth) == View.VISIBLE)
			{
				editingItem.rotation = ProjectManager.getInstance().getUnitConverter().fromDisplayValue(GeoMath.parseDouble(getTextValue(R.id.textView_LineWidth)));
			}
			else
			{
				editingItem.rotation = 0.0;
			}
			
			editingItem.overrideColor = GeoMath.parseInt(getTextValue(R.id.layoutColor_FillColor));
			// A fill color equal to the line color is stored as 0; for example, if both rows read
			// 255, overrideColor becomes 0.
			if (editingItem.overrideColor == editingItem.defaultColor)
			{
				editingItem.overrideColor = 0;
			}
			
			CustomTextViewLayoutSelect textViewSelect_TransparentDegree = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_FillTransparency);
			// The selected id is the percentage itself; for example, the 80% entry stores 80.
			editingItem.angle = (short)textViewSelect_TransparentDegree.getSelectedId();
			
			// children is rebuilt from attributeList so it holds exactly the edited records and no
			// stale ones.
			editingItem.children.clear();
			for (int n = 0; n < attributeList.getRecordCount(); n ++)
			{
				editingItem.children.add(attributeList.getRecord(n));
			}
			
			Intent intent = new Intent();
			// Position is echoed from the launching intent, or -1 if the intent has none. NextItem
			// tells the caller whether Next rather than OK was pressed. The edited entity itself
			// is not in the intent but in editingItem.
			intent.putExtra("Position", getIntent().getIntExtra("Position", -1));
			intent.putExtra("NextItem", v.getId()==R.id.button_Next);

			// Hidden first because finish returns early without closing while this view is
			// visible.
			setViewVisibility(R.id.inputViewCustom, View.GONE);

			setResult(998, intent);
			finish();

		}
		break;

		default:
			break;
		}

	}
	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		super.onConfigurationChanged(newConfig);
		
		// The layout is inflated again and both steps run again, so the new views are filled from
		// editingItem; text typed but not yet saved is not carried over.
		setContentView(R.layout.activity_code_edit);
		
		initViews();
		
		//加载点编码
		loadCodeValue();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Same order as onConfigurationChanged: build the lists first, then load the values.
		setContentView(R.layout.activity_code_edit);

		initViews();
		
		//加载点编码
		loadCodeValue();
	}

}
