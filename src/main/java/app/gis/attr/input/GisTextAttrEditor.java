/*
 * Edits one text attribute of a GIS feature through two forms. createEditLayout builds the
 * data-entry row held in itemView, and createGisLayout builds the attribute-definition form held
 * in rootView, which saveToItem writes back into the same TextEntity. readValue, setValueText and
 * getWarning read itemView, so createEditLayout must run first; saveToItem reads rootView, so
 * createGisLayout must run first. A static scanTargetView links the row's QR scan button to
 * fillScanTarget: the button records its input field and starts a scan, and the result is later
 * pushed into that field.
 */
package app.gis.attr.input;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.survey.function.DisplayItemType;
import com.melvilor.tools.QrShareHandler;

import java.util.ArrayList;

import app.survey.model2.AbstractAttribute;
import app.survey.model2.AttributeStyle;
import app.survey.model2.DefaultValueType;
import app.survey.model2.EnterType;
import app.survey.model2.EntityType;
import app.survey.model2.TextEntity;

public class GisTextAttrEditor extends AttributeView
{
	private TextEntity	attribute;
	
	/**
	 * Shared by all instances: the input waiting for a scan result, or null. Only one target
	 * exists at a time, and a newer scan button press replaces it.
	 */
	private static TextView scanTargetView = null;
	
	static public void fillScanTarget(String text)
	{
		// A null result cancels the pending target. A non-null result fills the target once and
		// clears it, so a later result with no new button press goes nowhere.
		if (null == text)
		{
			scanTargetView = null;
			return;
		}
		
		if (null != scanTargetView)
		{
			scanTargetView.setText(text);
			
			scanTargetView = null;
		}
	}
	
	public GisTextAttrEditor(AbstractAttribute abstractAttribute) 
	{
		// The cast throws ClassCastException for any attribute that is not a TextEntity.
		attribute = (TextEntity) abstractAttribute;
	}
	
	@Override
	public String getWarning()
	{
		String inputString = ((CustomEditTextLayout) itemView.findViewById(R.id.editText_Input)).getText().toString();
		
		String strWarning = "";

		// Only a required attribute left empty produces a warning. The label is highlighted
		// exactly when the returned text is non-empty, and an empty string means the input is
		// valid.
		if (isRequired(attribute) && inputString.isEmpty())
		{
			strWarning += invalidParamText;
		}
		
		setTextHighlight((TextView)itemView.findViewById(R.id.textView_Label), !strWarning.isEmpty());
		
		return strWarning;
	}
	

	@Override
	public int getStyleCode()
	{
		return  AttributeStyle.ENTITY_ATTRIBUTE_STYLE_TEXT.getValue();
	}
	
	@Override
	public View createEditLayout(final Context context)
	{
		itemView = inflateLayout(context, R.layout.layout_input_gis_attr_text);
		String   txtTitle = attribute.getName();
		// The label shows the attribute's value when it has one, else its name.
		if (!attribute.getValue().isEmpty())
		{
			txtTitle = attribute.getValue();
		}
		
		TextView textViewLabel = (TextView)itemView.findViewById(R.id.textView_Label);
		if (attribute.getEnterType() == EnterType.ENTER_TYPE_REQUIRED)
		{
			textViewLabel.setText(TextFormat.requiredLabel(txtTitle));
		}
		else
		{
			textViewLabel.setText(txtTitle);
		}
		
		// Disabled attributes and those with default type REAL get a read-only input.
		if (EnterType.ENTER_TYPE_DISABLED == attribute.getEnterType()
				|| DefaultValueType.DEFAULT_TYPE_REAL == attribute.getDefaultType())
		{
			itemView.findViewById(R.id.editText_Input).setEnabled(false);
		}
		
		// Hidden attributes are still built, so readValue and getWarning keep working on the row.
		if (attribute.getEnterType() == EnterType.ENTER_TYPE_HIDE)
		{	
			itemView.setVisibility(View.GONE);
		}
		
		// Tapping the label runs validation again and shows the current warning through
		// showErrorDialog.
		textViewLabel.setOnClickListener(new View.OnClickListener()
		{
            public void onClick(View v)
            {
            	String strWarning = getWarning();
            	
            	showErrorDialog(context, strWarning);
            }
        });
        
        setTextHighlight(textViewLabel, false);
        
        View buttonScan = itemView.findViewById(R.id.button_QR_scan);
		// The scan button appears only when extra is 1, the value saveToItem stores from the scan
		// checkbox.
		buttonScan.setVisibility(attribute.getExtra() == 1 ? View.VISIBLE : View.GONE);
		buttonScan.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Records this row's input as the static target before starting the scan, so
				// fillScanTarget knows where the result goes.
				scanTargetView = (TextView) itemView.findViewById(R.id.editText_Input);
				QrShareHandler.getInstance().startScan();
			}
		});
		
		return itemView;
	}
	
	@Override
	public View createGisLayout(Context context, EntityType entityType)
	{
		LayoutInflater factory = LayoutInflater.from(context);

		rootView = factory.inflate(R.layout.layout_gis_attr_text, null, false);

		// Called after rootView is inflated; the override below binds the unit, default, length
		// and step fields to the shared input view.
		setInputView(inputView);
		
		CustomTextViewLayoutSelect selectEnterType = (CustomTextViewLayoutSelect) rootView.findViewById(R.id.layoutSelect_InputType);
		// Enter-type ids 0 to 3 must match EnterType values, because the stored type is selected
		// through getValue and saved back through EnterType.fromValue.
		selectEnterType.clear();
		selectEnterType.addLabelWithId(AppUtils.getStringRes(R.string.string_gis_enter_type_0), 0);
		selectEnterType.addLabelWithId(AppUtils.getStringRes(R.string.string_gis_enter_type_1), 1);
		selectEnterType.addLabelWithId(AppUtils.getStringRes(R.string.string_gis_enter_type_2), 2);
		selectEnterType.addLabelWithId(AppUtils.getStringRes(R.string.string_gis_enter_type_3), 3);
		selectEnterType.selectById(attribute.getEnterType().getValue());
		
		setTextValue(R.id.edit_length, TextFormat.formatInt(attribute.getSize()));
		
		CustomTextViewLayoutSelect selectDefaultType = (CustomTextViewLayoutSelect) rootView.findViewById(R.id.layoutSelect_default_type);
		selectDefaultType.addLabelWithId(DefaultValueType.DEFAULT_TYPE_NULL.getLabel(), DefaultValueType.DEFAULT_TYPE_NULL.getValue());	
		selectDefaultType.addLabelWithId(DefaultValueType.DEFAULT_TYPE_ENTER.getLabel(), DefaultValueType.DEFAULT_TYPE_ENTER.getValue());	
		selectDefaultType.addLabelWithId(DefaultValueType.DEFAULT_TYPE_LAST.getLabel(), DefaultValueType.DEFAULT_TYPE_LAST.getValue());	
		selectDefaultType.addLabelWithId(DefaultValueType.DEFAULT_TYPE_REAL.getLabel(), DefaultValueType.DEFAULT_TYPE_REAL.getValue());	
		selectDefaultType.setSelectListener(new CustomTextViewLayoutSelect.SelectListener()
		{
			@Override
			public void onSelected(View view, String strLabel, int nId)
			{
				// ENTER and LAST show the default text field, LAST also shows the step field, and
				// REAL shows only the display-item selector; NULL hides all three.
				setViewVisibility(R.id.edit_default, (DefaultValueType.DEFAULT_TYPE_ENTER.getValue() == nId || DefaultValueType.DEFAULT_TYPE_LAST.getValue() == nId) ? View.VISIBLE : View.GONE);
				setViewVisibility(R.id.edit_add_step, DefaultValueType.DEFAULT_TYPE_LAST.getValue() == nId ? View.VISIBLE : View.GONE);
				setViewVisibility(R.id.edit_event_index, DefaultValueType.DEFAULT_TYPE_REAL.getValue() == nId ? View.VISIBLE : View.GONE);
			}
		});
		// The listener is attached before the stored type is selected, so if selecting notifies
		// it, the form opens with matching fields.
		selectDefaultType.selectById(attribute.getDefaultType().getValue());
		
		setTextValue(R.id.edit_default, attribute.getLabel());
		setTextValue(R.id.edit_add_step, TextFormat.formatInt(attribute.getOffset()));
		
		// NULL is always offered. Points add position, precision and time items, and polylines and
		// polygons add length and area items; any other entity type gets NULL alone.
		ArrayList<DisplayItemType> itemTypes = new ArrayList<DisplayItemType>();
		itemTypes.add(DisplayItemType.DISPLAY_ITEM_TYPE_NULL);
		if (EntityType.ENTITY_TYPE_POINT == entityType)
		{
			itemTypes.add(DisplayItemType.DISPLAY_ITEM_TYPE_MILEAGE);
			itemTypes.add(DisplayItemType.DISPLAY_ITEM_TYPE_OFFSET);
			itemTypes.add(DisplayItemType.DISPLAY_ITEM_TYPE_NORTH);
			itemTypes.add(DisplayItemType.DISPLAY_ITEM_TYPE_EAST);
			itemTypes.add(DisplayItemType.DISPLAY_ITEM_TYPE_ELEVATION);
			itemTypes.add(DisplayItemType.DISPLAY_ITEM_TYPE_LON);
			itemTypes.add(DisplayItemType.DISPLAY_ITEM_TYPE_LAT);
			itemTypes.add(DisplayItemType.DISPLAY_ITEM_TYPE_ALT);
			itemTypes.add(DisplayItemType.DISPLAY_ITEM_TYPE_AntennaHeight);
			itemTypes.add(DisplayItemType.DISPLAY_ITEM_TYPE_RefStationDist);
			itemTypes.add(DisplayItemType.DISPLAY_ITEM_TYPE_HRMS);
			itemTypes.add(DisplayItemType.DISPLAY_ITEM_TYPE_VRHS);
			itemTypes.add(DisplayItemType.DISPLAY_ITEM_TYPE_NRMS);
			itemTypes.add(DisplayItemType.DISPLAY_ITEM_TYPE_ERMS);
			itemTypes.add(DisplayItemType.DISPLAY_ITEM_TYPE_PDOP);
			itemTypes.add(DisplayItemType.DISPLAY_ITEM_TYPE_HDOP);
			itemTypes.add(DisplayItemType.DISPLAY_ITEM_TYPE_VDOP);
			itemTypes.add(DisplayItemType.DISPLAY_ITEM_TYPE_LOCAL_DATETIME);
			itemTypes.add(DisplayItemType.DISPLAY_ITEM_TYPE_UTC_DATETIME);

		}
		else if (EntityType.ENTITY_TYPE_POLYLINE == entityType || EntityType.ENTITY_TYPE_POLYGON == entityType)
		{
			itemTypes.add(DisplayItemType.DISPLAY_ITEM_TYPE_LENGTH);
			itemTypes.add(DisplayItemType.DISPLAY_ITEM_TYPE_LENGTH_3D);
			itemTypes.add(DisplayItemType.DISPLAY_ITEM_TYPE_POLYGON_LENGTH);
			itemTypes.add(DisplayItemType.DISPLAY_ITEM_TYPE_POLYGON_LENGTH_3D);
			itemTypes.add(DisplayItemType.DISPLAY_ITEM_TYPE_POLYGON_AREA);
			itemTypes.add(DisplayItemType.DISPLAY_ITEM_TYPE_POLYGON_AREA_3D);
		}
		
		CustomTextViewLayoutSelect selectDispalyMode = (CustomTextViewLayoutSelect) rootView.findViewById(R.id.edit_event_index);
		for (int i=0; i<itemTypes.size();++i)
		{
			DisplayItemType item = itemTypes.get(i);
			selectDispalyMode.addLabelWithId(item.getLabel(), item.getCode());
		}
		selectDispalyMode.selectById(attribute.getDisplayItemType().getCode());
		
		CustomCheckButton checkButtonScan = (CustomCheckButton) rootView.findViewById(R.id.checkbox_Scan);
		// The checkbox mirrors extra == 1, the same flag that shows the scan button in the entry
		// row.
		checkButtonScan.setChecked(attribute.getExtra() == 1);

		return rootView;
	}

	@Override
	public String readValue()
	{
		// Reads straight from the entry row; itemView is null until createEditLayout has run.
		return ((CustomEditTextLayout) itemView.findViewById(R.id.editText_Input)).getText().toString();
	}

	@Override
	public boolean setValueText(String value)
	{
		((CustomEditTextLayout) itemView.findViewById(R.id.editText_Input)).setTextInternal(value);

		// Always reports success.
		return true;
	}

	@Override
	public void onInputViewSet(CustomInputView view)
	{
		// Before createEditLayout the entry row does not exist, so binding is skipped.
		if (null == itemView)
		{
			return;
		}
		
		((CustomEditTextLayout) itemView.findViewById(R.id.editText_Input)).bindInputView(view);
	}
	
	@Override
	public void setInputView(CustomInputView view)
	{
		super.setInputView(view);
		
		bindInputView(R.id.edit_unit, view);
		bindInputView(R.id.edit_default, view);
		bindInputView(R.id.edit_length, view);
		bindInputView(R.id.edit_add_step, view);
	}
	
	@Override
	public AbstractAttribute saveToItem()
	{
		// Reads every field from rootView, so createGisLayout must have run first; the selector
		// ids convert back through fromValue and fromCode.
		CustomTextViewLayoutSelect selectEnterType = (CustomTextViewLayoutSelect) rootView.findViewById(R.id.layoutSelect_InputType);
		attribute.setEnterType(EnterType.fromValue(selectEnterType.getSelectedId()));
			
		attribute.setSize(getIntValue(R.id.edit_length));
		
		CustomTextViewLayoutSelect  selectDefaultType = (CustomTextViewLayoutSelect) rootView.findViewById(R.id.layoutSelect_default_type);
		attribute.setDefaultType(DefaultValueType.fromValue(selectDefaultType.getSelectedId()));
			
		attribute.setDisplayText(getTextOfView(R.id.edit_default));
			
		attribute.setOffset(getIntValue(R.id.edit_add_step));

        CustomTextViewLayoutSelect selectDispalyMode = (CustomTextViewLayoutSelect) rootView.findViewById(R.id.edit_event_index);
        // The chosen display item is stored through setUnit.
        attribute.setUnit(DisplayItemType.fromCode(selectDispalyMode.getSelectedId()));
		
        CustomCheckButton checkButtonScan = (CustomCheckButton) rootView.findViewById(R.id.checkbox_Scan);
        
        // A value of 1 shows the scan button in the entry row, and 0 hides it.
        attribute.setExtra(checkButtonScan.isChecked() ? 1: 0);
        
		return attribute;
	}
}
