/*
 * Shows a filter-options dialog for point lists covering layers, point types, a date-time range
 * and image-mark display, prefilled from the launching intent and returned through the result
 * intent. initViews reads the extras "LayerFilter", "PointTypeFilter", "MarkDisplay",
 * "StartDateTime" and "EndDateTime" and builds the two checkbox lists. It registers the checkbox
 * listeners before setting checked states, so those later calls also enable or disable the
 * dependent controls. onClick writes the same keys back with result code 998, using empty strings
 * for filters that are off or fully selected. A configuration change inflates the layout again and
 * reruns initViews from the intent extras.
 */
package com.melvilor.project.data;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.PointType;
import com.melvilor.base.StringUtils;
import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomCheckBoxListLayout;
import com.melvilor.base.widget.CustomDateTimeSelectPicker;
import com.melvilor.base.widget.CustomTextViewLayoutEdit;
import com.melvilor.base.widget.MessageDialog;

import java.util.ArrayList;
import java.util.Date;

public class PointSelectedOptionActivity extends CommonBaseActivity implements View.OnClickListener
{
	// 记录变化前的Window属性  
    private WindowManager.LayoutParams originalAttributes = null;
		
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_point_option_selected);
				
		initViews();
	}

	private void initViews()
	{
		CustomActivityTitle customActivityTitle = (CustomActivityTitle) findViewById(R.id.customActivityTitle);
		customActivityTitle.setBackVisibility(View.GONE);
		
		((CheckBox)findViewById(R.id.checkBox_DateTime)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				// The start and end time fields are enabled only while the date-time filter is
				// ticked.
				PointSelectedOptionActivity.this.setViewEnabled(R.id.textViewStartTime, isChecked);
				PointSelectedOptionActivity.this.setViewEnabled(R.id.textViewEndTime, isChecked);
			}
		});


		CheckBox checkBox = (CheckBox)findViewById(R.id.checkBox_PointSelectAll);
		// Checked before its listener is attached, so this call does not push a select-all onto
		// the layer list.
		checkBox.setChecked(true);
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isSelectAll)
			{
				CustomCheckBoxListLayout customCheckBoxListLayout = (CustomCheckBoxListLayout)findViewById(R.id.checkBoxList_PointLayer);
				customCheckBoxListLayout.setAllSelected(isSelectAll);
			}
		});


		((CheckBox)findViewById(R.id.checkBox_PointLayer)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				// The select-all box is shown only while the layer filter is on, and the layer
				// list is enabled or disabled together with it.
				PointSelectedOptionActivity.this.setViewVisibility(R.id.checkBox_PointSelectAll, isChecked ? View.VISIBLE : View.GONE);

				CustomCheckBoxListLayout customCheckBoxListLayout = (CustomCheckBoxListLayout)findViewById(R.id.checkBoxList_PointLayer);
				customCheckBoxListLayout.setEnabled(isChecked);
			}
		});

		((CheckBox)findViewById(R.id.checkBox_DataType)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				CustomCheckBoxListLayout customCheckBoxListLayout = (CustomCheckBoxListLayout)findViewById(R.id.checkBoxList_DataType);
				customCheckBoxListLayout.setEnabled(isChecked);
			}
		});
		
		String layerFilter;
		// 图层选择项
		{
			CustomCheckBoxListLayout customCheckBoxListLayout = (CustomCheckBoxListLayout)findViewById(R.id.checkBoxList_PointLayer);
			// The list is reset and cleared before the layers are added, which matters when
			// initViews runs again after a configuration change.
			customCheckBoxListLayout.reset();
			customCheckBoxListLayout.setColumnCount(2);
			customCheckBoxListLayout.clear();

			for(int i = 0; i < ProjectDatabase.getInstance().getLayerCount(); ++i)
			{
				customCheckBoxListLayout.addValue(ProjectDatabase.getInstance().getLayerAt(i).name);
			}
			
			layerFilter = getIntent().getStringExtra("LayerFilter");
			// A missing or empty filter means no layer restriction: every layer is ticked and the
			// list is disabled, matching the unchecked layer checkbox set after this block.
			if(null != layerFilter && false == layerFilter.isEmpty())
			{
				customCheckBoxListLayout.setSelectValues(layerFilter);
			}
			else
			{
				customCheckBoxListLayout.setAllSelected(true);
				customCheckBoxListLayout.setEnabled(false);
			}
			
			// Hidden here whatever the filter says; the setChecked call after this block shows it
			// again through the layer checkbox listener when that call ticks the box.
			this.setViewVisibility(R.id.checkBox_PointSelectAll, View.GONE);
			
			if(false == AppUtils.getAppConfig().isLayerSupported())
			{
				this.setViewVisibility(R.id.linearLayout_PointLayer, View.GONE);				
			}
		}
		
		((CheckBox)findViewById(R.id.checkBox_PointLayer)).setChecked(null != layerFilter && false == layerFilter.isEmpty());		
		
		// Filled from the comma-separated PointTypeFilter extra; its size decides both the list
		// selection and whether the type checkbox is ticked.
		ArrayList<Integer> pointTypes;
		// 点类型选择项
		{
			CustomCheckBoxListLayout customCheckBoxListLayout = (CustomCheckBoxListLayout)findViewById(R.id.checkBoxList_DataType);
			customCheckBoxListLayout.reset();
			customCheckBoxListLayout.setColumnCount(2);
			customCheckBoxListLayout.clear();
			
			// Survey and control point entries exist only with GNSS support and TPS entries only
			// with TPS support, while input and calculated points are always listed, so the list
			// holds two to six entries.
			if(AppUtils.getAppConfig().isGnssSupported())
			{
				customCheckBoxListLayout.addItemWithId(getString(R.string.string_measurement_point), PointType.POINT_TYPE_SURVEY.getCode());
				customCheckBoxListLayout.addItemWithId(getString(R.string.string_control_point), PointType.POINT_TYPE_SURVEY_CONTROL.getCode());		
			}
			
			if(AppUtils.getAppConfig().isTpsSupported())
			{
				customCheckBoxListLayout.addItemWithId(getString(R.string.string_tps_point), PointType.POINT_TYPE_TPS_SURVEY.getCode());
				customCheckBoxListLayout.addItemWithId(getString(R.string.string_tps_setup_point), PointType.POINT_TYPE_TPS_SETUP.getCode());
			}		
			
			customCheckBoxListLayout.addItemWithId(getString(R.string.string_input_point), PointType.POINT_TYPE_INPUT.getCode());
			customCheckBoxListLayout.addItemWithId(getString(R.string.string_calculate_point), PointType.POINT_TYPE_CALCULATE.getCode());
			
			pointTypes = new ArrayList<>();
			String typeFilter = getIntent().getStringExtra("PointTypeFilter");
			if(null != typeFilter && false == typeFilter.isEmpty())
			{
				DelimitedRecord record = new DelimitedRecord();
				// For example "3,5" splits into two items and adds 3 and 5; onClick builds the
				// same comma format from getSelectIndexs.
				int itemCount = record.split(typeFilter, ",");
				for(int i = 0; i < itemCount; ++i)
				{
					pointTypes.add(record.getInt(i));
				}			
			}
			
			// With no parsed types the list shows everything ticked and disabled, as the layer
			// list does.
			if(pointTypes.size() > 0)
			{
				customCheckBoxListLayout.setSelectIndexs(pointTypes);
			}
			else
			{
				customCheckBoxListLayout.setAllSelected(true);
				customCheckBoxListLayout.setEnabled(false);
			}
		}
		
		((CheckBox)findViewById(R.id.checkBox_DataType)).setChecked(pointTypes.size() > 0);		
		
		// MarkDisplay is a bit set: bit 1 ticks the marked box and bit 2 the unmarked box, so 3
		// ticks both and 2 only the unmarked one. The default -1 and 0 skip this block, leaving
		// the row's visibility as the layout sets it, and onClick returns MarkDisplay only while
		// the row is visible.
		int eMarkOption = getIntent().getIntExtra("MarkDisplay", -1);
		if(eMarkOption > 0)
		{
			setViewVisibility(R.id.linearLayout_ImageMark, View.VISIBLE);
			setCheckedState(R.id.checkBox_ImageMark, (eMarkOption & 1) > 0);
			setCheckedState(R.id.checkBox_ImageUnMark, (eMarkOption & 2) > 0);
		}
		
		// 时间过滤
		String startDateTime = getIntent().getStringExtra("StartDateTime");
		String endDateTime = getIntent().getStringExtra("EndDateTime");
		// Both ends must be present to turn the filter on; otherwise the fields default to the
		// current day from its start to its end, and the date-time checkbox is not ticked here.
		if(null == startDateTime || startDateTime.isEmpty() || null == endDateTime || endDateTime.isEmpty())
		{
			startDateTime = StringUtils.formatDate("yyyy-MM-dd 00:00:00", new Date(System.currentTimeMillis()));
			endDateTime = StringUtils.formatDate("yyyy-MM-dd 23:59:59", new Date(System.currentTimeMillis()));
		}		
		else
		{
			((CheckBox)findViewById(R.id.checkBox_DateTime)).setChecked(true);
		}
		
		setViewText(R.id.textViewStartTime, startDateTime);
		setViewText(R.id.textViewEndTime, endDateTime);
		
		((CustomTextViewLayoutEdit)findViewById(R.id.textViewStartTime)).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The picker starts from the field's current text, and only the positive button
				// writes the picked value back; cancel leaves the field unchanged.
				final CustomDateTimeSelectPicker dateTimeSelectPicker = new CustomDateTimeSelectPicker(PointSelectedOptionActivity.this);
				dateTimeSelectPicker.setDateTime(PointSelectedOptionActivity.this.getTextValue(R.id.textViewStartTime));
				
				MessageDialog messageDialog = new MessageDialog(PointSelectedOptionActivity.this, dateTimeSelectPicker, PointSelectedOptionActivity.this.getString(R.string.string_select_time), 
						PointSelectedOptionActivity.this.getString(R.string.button_ok), 
						PointSelectedOptionActivity.this.getString(R.string.button_cancel));
				
				messageDialog.setListener(new MessageDialog.OnDialogButtonListener()
				{	
					@Override
					public void onPositiveClick(View dialogView, DialogInterface dialog, int itemSelect)
					{
						PointSelectedOptionActivity.this.setViewText(R.id.textViewStartTime, dateTimeSelectPicker.getDateTimeString());
					}
					
					@Override
					public void onNegativeClick(View dialogView, DialogInterface dialog, int itemSelect)
					{
						
					}
				}).showQuietly();
			}
		});
		
		((CustomTextViewLayoutEdit)findViewById(R.id.textViewEndTime)).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Same flow as the start-time picker, writing to the end-time field.
				final CustomDateTimeSelectPicker dateTimeSelectPicker = new CustomDateTimeSelectPicker(PointSelectedOptionActivity.this);
				dateTimeSelectPicker.setDateTime(PointSelectedOptionActivity.this.getTextValue(R.id.textViewEndTime));
				
				MessageDialog messageDialog = new MessageDialog(PointSelectedOptionActivity.this, dateTimeSelectPicker, PointSelectedOptionActivity.this.getString(R.string.string_select_time), 
						PointSelectedOptionActivity.this.getString(R.string.button_ok), 
						PointSelectedOptionActivity.this.getString(R.string.button_cancel));
				
				messageDialog.setListener(new MessageDialog.OnDialogButtonListener()
				{	
					@Override
					public void onPositiveClick(View dialogView, DialogInterface dialog, int itemSelect)
					{
						PointSelectedOptionActivity.this.setViewText(R.id.textViewEndTime, dateTimeSelectPicker.getDateTimeString());
					}
					
					@Override
					public void onNegativeClick(View dialogView, DialogInterface dialog, int itemSelect)
					{
						
					}
				}).showQuietly();
			}
		});
			
		this.bindClickListener(R.id.button_Cancel, this);
		this.bindClickListener(R.id.button_OK, this);

		this.adjustWindowSize();
	}
	
	private void adjustWindowSize()
	{
		Display display = getWindowManager().getDefaultDisplay();
		Point point = new Point();
		display.getSize(point);
		
		WindowManager.LayoutParams focusWindowAttributes = this.getWindow().getAttributes();
		originalAttributes = new WindowManager.LayoutParams();
		originalAttributes.copyFrom(focusWindowAttributes);
		
		// Height is capped only when title plus content would exceed 95% of the display height,
		// e.g. a 2000 px display gives a 1900 px cap; otherwise the height attribute keeps its
		// current value. Width is always set to 95% of the display width.
		double maxDlgHeight = point.y * 0.95;
		View titleView = findViewById(R.id.customActivityTitle);
		View contentView = findViewById(R.id.linearLayout_Content);
		if (titleView.getHeight() + contentView.getHeight() > maxDlgHeight)
		{
			focusWindowAttributes.height = (int) maxDlgHeight;
		}

		focusWindowAttributes.width = (int)(point.x * 0.95);
		focusWindowAttributes.dimAmount = 0.2f;

		this.getWindow().setAttributes(focusWindowAttributes);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

		// Inflates the layout again and rebuilds every control from the intent extras, which also
		// resizes the window for the new display.
		setContentView(R.layout.activity_point_option_selected);

		initViews();
	}
	
	@Override
	public boolean isExcludedFromTracking()
	{
		return true;
	}

	@Override
	public void setRequestedOrientation(int requestedOrientation)
	{
		// Orientation requests are ignored on API 26
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O)
		{
		}
		else
		{
			super.setRequestedOrientation(requestedOrientation);
		}
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.button_OK)
		{
			// Stays empty when the layer checkbox is off or every layer is ticked, so an empty
			// LayerFilter means no restriction, which initViews reads back the same way.
			String layerFilter = "";
			boolean bUseLayerFilter = getCheckedState(R.id.checkBox_PointLayer);
			if(bUseLayerFilter)
			{
				CustomCheckBoxListLayout customCheckBoxListLayout = (CustomCheckBoxListLayout)findViewById(R.id.checkBoxList_PointLayer);
				if(false == customCheckBoxListLayout.isAllSelected())
				{
					layerFilter = customCheckBoxListLayout.getSelectValues();
				}
			}
			
			String typeFilter = "";
			boolean bUseTypeFilter = getCheckedState(R.id.checkBox_DataType);
			if(bUseTypeFilter)
			{
				// 点类型选择项
				CustomCheckBoxListLayout customCheckBoxListLayout = (CustomCheckBoxListLayout)findViewById(R.id.checkBoxList_DataType);
				if(false == customCheckBoxListLayout.isAllSelected())
				{
					ArrayList<Integer> pointTypes = customCheckBoxListLayout.getSelectIndexs();
					
					// Joins the selected values with commas and no trailing separator, e.g. [3, 5]
					// gives "3,5"; an empty selection yields an empty string.
					for (int i = 0; i < pointTypes.size(); i++)
					{
						if(false == typeFilter.isEmpty())
						{
							typeFilter += ",";
						}
						typeFilter += StringUtils.formatInt(pointTypes.get(i));
					}
				}
			}		
			
			Intent intent = new Intent();
			intent.putExtra("PointTypeFilter", typeFilter);
			intent.putExtra("LayerFilter", layerFilter);

			// 时间过滤
			boolean useDateTimeFilter = getCheckedState(R.id.checkBox_DateTime);
			// Start and end are added only when the date-time filter is on; leaving them out makes
			// initViews fall back to the current day on the next launch with these extras.
			if(useDateTimeFilter)
			{
				intent.putExtra("StartDateTime", getTextValue(R.id.textViewStartTime));
				intent.putExtra("EndDateTime", getTextValue(R.id.textViewEndTime));
			}			
			
			if(getViewVisibility(R.id.linearLayout_ImageMark) == View.VISIBLE)
			{
				// Packs the two boxes into bits 1 and 2, e.g. both ticked gives 3, the inverse of
				// the decoding in initViews.
				int nMarkDisplay = getCheckedState(R.id.checkBox_ImageMark) ? 1 : 0;
				nMarkDisplay |= getCheckedState(R.id.checkBox_ImageUnMark) ? 2 : 0;
				intent.putExtra("MarkDisplay", nMarkDisplay);
			}				
			
			// The caller must match result code 998 to read these extras.
			setResult(998, intent);
			finish();
		}
		else if (v.getId() == R.id.button_Cancel)
		{
			// Finishes without calling setResult, so the caller receives none of the filter
			// extras.
			finish();
		}
	}
}
