/*
 * Lets the user pick DXF export options, remembers them in shared preferences, and runs the export
 * on a worker thread. onCreate reads an optional RootPath extra. initLayout then restores the last
 * saved option string, wires the checkboxes that show or hide dependent fields, and fills the
 * controls. A click on the export button saves the options and then either exports straight to the
 * given path or opens a file chooser, whose result comes back through onActivityResult.
 * exportToFile copies the control states into the shared exportOptions, and the handler reports
 * the outcome on the UI thread.
 */
package com.melvilor.cad.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.singular.survey.R;
import com.melvilor.base.CadPoint;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.base.custom.FileSelectActivity;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomTextViewLayout;
import com.melvilor.base.widget.CustomTextViewLayoutColor;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.data.CadDataManager;
import com.melvilor.software.settings.SettingsStore;

import java.io.File;
import java.util.ArrayList;

import app.cad.element.ExportConfig;

/**
 * Acts as its own click listener, and only the export button is bound to it.
 */
public class CADExportActivity extends CommonBaseActivity implements View.OnClickListener
{
	/**
	 * Target path from the caller. When it is non-empty, export skips the file chooser and goes
	 * straight to this path, and a successful export hands it back in the 998 result. It stays
	 * null when the intent has no such extra.
	 */
	private String rootPath = "";

	/**
	 * Single options object shared by initLayout, which fills it from preferences, and the export
	 * thread, which overwrites it from the controls just before exporting.
	 */
	private ExportConfig exportOptions = new ExportConfig();
	
	/**
	 * Built on the main thread while the activity is constructed, so messages sent from the export
	 * thread are handled on the UI thread: 1 marks the export as running, 7 is success and 8 is
	 * failure.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
			{
				onAdjustStateChanged(true);		
			}
			break;
			case 7:
			{
				showMessageById(R.string.string_prompt_export_file_succeed);
				onAdjustStateChanged(false);
				
				// A result is set only when the caller supplied the path; otherwise the screen
				// just closes after a successful export.
				if (rootPath != null && !rootPath.isEmpty()) {
					// 返回项目路径
					Intent intent = new Intent();
					intent.putExtra("RootPath", rootPath);
					setResult(998, intent);
				} 

				finish();
			}
			break;
			case 8:
			{
				// On failure the screen stays open, so the user can change options and try again.
				showMessageById(R.string.string_prompt_export_file_failed);
				onAdjustStateChanged(false);				
			}
			break;
			}
		};
	};
	
    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
	protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cad_export);

		rootPath = getIntent().getStringExtra("RootPath");

		if (rootPath != null && !rootPath.isEmpty()) {
			// With a fixed target there is no file to pick, so the button is relabelled as a plain
			// confirmation.
			setViewText(R.id.button_Export, getString(R.string.button_ok));
		}
    	
    	initLayout();		
	}		
	
	private void initLayout()
	{
		SharedPreferences settings = getSharedPreferences("CADExport_Config", MODE_PRIVATE);
		String csConfig = settings.getString("ExportDxfConfig", "");
		// A missing value becomes the empty string, which splits into one empty field and fails
		// the length check below, so ExportConfig's own defaults are kept.
		String[]	configSegment		= csConfig.split("\\|");

		// The saved string has 16 fields written in saveConfigAndExport, but only 13 are required
		// here; fields 13 and 15 are read only when the saved string holds them.
		// Fields 7 to 9 and 14 are written but never read back.
		if (configSegment != null && configSegment.length >= 13) {
			// Each flag field is stored as 1 or 0, and any other number reads as false. For
			// example, "1|0|1|..." turns on the CAD map, turns off line names and turns on the
			// point library.
			exportOptions.cadMap = CadPoint.toInt(configSegment[0]) == 1;
			exportOptions.lineName = CadPoint.toInt(configSegment[1]) == 1;
			exportOptions.pointLibrary = CadPoint.toInt(configSegment[2]) == 1;
			exportOptions.name = CadPoint.toInt(configSegment[3]) == 1;
			exportOptions.code = CadPoint.toInt(configSegment[4]) == 1;
			exportOptions.height = CadPoint.toInt(configSegment[5]) == 1;
			exportOptions.codeLayer = CadPoint.toInt(configSegment[6]) == 1;

			exportOptions.attributeLayer = CadPoint.toInt(configSegment[10]) == 1;
			exportOptions.layerColorName = CadPoint.toInt(configSegment[11]);
			exportOptions.layerColorCode = CadPoint.toInt(configSegment[12]);
			// A saved string of exactly 14 fields restores the height color but keeps the current
			// text height, because field 15 needs all 16 fields.
			if (configSegment.length > 13)
				exportOptions.layerColorHeight = CadPoint.toInt(configSegment[13]);
			if (configSegment.length > 15)
				exportOptions.textHeight = CadPoint.toDouble(configSegment[15]);
		}
		
		// A TextHeight extra from the caller overrides the saved height; without it the saved or
		// default value stays.
		exportOptions.textHeight = getIntent().getDoubleExtra("TextHeight", exportOptions.textHeight);
		
		((CustomCheckButton)findViewById(R.id.checkButton_PointLibrary)).setOnCheckedChangeListener(new CustomCheckButton.CheckedChangeListener() {
			@Override
			public void onCheckedChanged(Button buttonView, boolean isChecked) {
				// Point parameters are shown only while the point library is checked.
				setViewVisibility(R.id.linearLayout_PointParam, isChecked ? View.VISIBLE : View.GONE);
			}
		});

		((CustomCheckButton)findViewById(R.id.checkButton_CadMap)).setOnCheckedChangeListener(new CustomCheckButton.CheckedChangeListener() {
			@Override
			public void onCheckedChanged(Button buttonView, boolean isChecked) {
				// The line-name option is shown only while the CAD map is checked.
				setViewVisibility(R.id.checkButton_LineName, isChecked ? View.VISIBLE : View.GONE);
			}
		});

		setCheckedState(R.id.checkButton_CadMap, exportOptions.cadMap);
		setCheckedState(R.id.checkButton_LineName, exportOptions.lineName);
		setCheckedState(R.id.checkButton_PointLibrary, exportOptions.pointLibrary);
		setCheckedState(R.id.checkButton_Name, exportOptions.name);
		setCheckedState(R.id.checkButton_Code, exportOptions.code);
		setCheckedState(R.id.checkButton_Height, exportOptions.height);
		setCheckedState(R.id.checkButton_CodeLayer, exportOptions.codeLayer);
		
		((CustomCheckButton)findViewById(R.id.checkButton_Name)).setOnCheckedChangeListener(new CustomCheckButton.CheckedChangeListener() {
			@Override
			public void onCheckedChanged(Button buttonView, boolean isChecked) {
				// Each color field is visible only while both its own item and the attribute-layer
				// option are checked. For example, with name checked but attribute layer off, the
				// name color stays hidden.
				setViewVisibility(R.id.textView_layer_color_name, isChecked && getCheckedState(R.id.checkButton_Attribute_Layer) ? View.VISIBLE : View.GONE);
			}
		});		
		
		((CustomCheckButton)findViewById(R.id.checkButton_Code)).setOnCheckedChangeListener(new CustomCheckButton.CheckedChangeListener() {
			@Override
			public void onCheckedChanged(Button buttonView, boolean isChecked) {
				setViewVisibility(R.id.textView_layer_color_code, isChecked && getCheckedState(R.id.checkButton_Attribute_Layer) ? View.VISIBLE : View.GONE);
			}
		});	
		
		((CustomCheckButton)findViewById(R.id.checkButton_Height)).setOnCheckedChangeListener(new CustomCheckButton.CheckedChangeListener() {
			@Override
			public void onCheckedChanged(Button buttonView, boolean isChecked) {
				setViewVisibility(R.id.textView_layer_color_height, isChecked && getCheckedState(R.id.checkButton_Attribute_Layer) ? View.VISIBLE : View.GONE);
			}
		});
		
		((CustomCheckButton)findViewById(R.id.checkButton_Attribute_Layer)).setOnCheckedChangeListener(new CustomCheckButton.CheckedChangeListener() {
			@Override
			public void onCheckedChanged(Button buttonView, boolean isChecked) {
				// Applies the same both-checked rule to all three color fields, reading the item
				// states that were already applied above.
				setViewVisibility(R.id.textView_layer_color_name, isChecked && getCheckedState(R.id.checkButton_Name) ? View.VISIBLE : View.GONE);
				setViewVisibility(R.id.textView_layer_color_code, isChecked && getCheckedState(R.id.checkButton_Code) ? View.VISIBLE : View.GONE);
				setViewVisibility(R.id.textView_layer_color_height, isChecked && getCheckedState(R.id.checkButton_Height) ? View.VISIBLE : View.GONE);
			}
		});		
		
		setCheckedState(R.id.checkButton_Attribute_Layer, exportOptions.attributeLayer);
		
		// Color values are shown as plain integers and parsed back with CadPoint.toInt on save and
		// export.
		setViewText(R.id.textView_layer_color_name, StringUtils.formatInt(exportOptions.layerColorName));
		setViewText(R.id.textView_layer_color_code, StringUtils.formatInt(exportOptions.layerColorCode));
		setViewText(R.id.textView_layer_color_height, StringUtils.formatInt(exportOptions.layerColorHeight));
		
		((CustomTextViewLayoutColor)findViewById(R.id.textView_layer_color_name)).setTitle(getString(R.string.string_layer_text_color) + "[" + getString(R.string.label_point_detail_name) + "]");
		((CustomTextViewLayoutColor)findViewById(R.id.textView_layer_color_code)).setTitle(getString(R.string.string_layer_text_color) + "[" + getString(R.string.label_point_detail_code) + "]");
		((CustomTextViewLayoutColor)findViewById(R.id.textView_layer_color_height)).setTitle(getString(R.string.string_layer_text_color) + "[" + getString(R.string.label_point_detail_elevation) + "]");
		
		UnitType unitType = ProjectManager.getInstance().getUnitType();
		CustomTextViewLayoutSelectEdit	textViewLayout = (CustomTextViewLayoutSelectEdit)findViewById(R.id.editText_TextHeight);
		// Preset heights offered as quick choices in the text-height field.
		String[] defaultValues = new String[]{"0.5", "1.0", "2.0", "3.0", "5.0", "8.0", "10.0"};
		textViewLayout.clear();
		textViewLayout.addLabelArray(defaultValues);
		
		// The stored height is converted to the project's display unit before it is shown. On
		// export it is read back through getUnitDoubleValue.
		double distUnit = unitType.toDisplayValue(exportOptions.textHeight);
		textViewLayout.isValidText(StringUtils.formatDouble(distUnit, true));		
		
		bindClickListener(R.id.button_Export, this);
	}

	/**
	 * @param fileExportPath
	 */
	private void exportToFile(final String fileExportPath)
	{
		// An existing file is never overwritten: the export is refused with the failure message,
		// and the busy state is not entered.
		if (new File(fileExportPath).exists()) {
			showMessageById(R.string.string_prompt_export_file_failed);
			return;
		}

		// Sent before the thread starts, so the busy state is queued before any export work runs.
		handler.sendEmptyMessage(1);
		
		new Thread(new Runnable() 
		{
			@Override
			public void run() 
			{
				// The control states are copied here, overwriting what initLayout loaded, so the
				// export uses the options currently on screen.
				exportOptions.cadMap = getCheckedState(R.id.checkButton_CadMap);
				exportOptions.lineName = getCheckedState(R.id.checkButton_LineName);

				exportOptions.pointLibrary = getCheckedState(R.id.checkButton_PointLibrary);
				exportOptions.name = getCheckedState(R.id.checkButton_Name);
				exportOptions.code = getCheckedState(R.id.checkButton_Code);
				exportOptions.height = getCheckedState(R.id.checkButton_Height);

				exportOptions.codeLayer = getCheckedState(R.id.checkButton_CodeLayer);

				exportOptions.attributeLayer = getCheckedState(R.id.checkButton_Attribute_Layer);
				exportOptions.layerColorName = CadPoint.toInt(getTextValue(R.id.textView_layer_color_name));
				exportOptions.layerColorCode = CadPoint.toInt(getTextValue(R.id.textView_layer_color_code));
				exportOptions.layerColorHeight = CadPoint.toInt(getTextValue(R.id.textView_layer_color_height));

				CustomTextViewLayout textViewLayout = (CustomTextViewLayoutSelectEdit)findViewById(R.id.editText_TextHeight);
				exportOptions.textHeight = textViewLayout.getUnitDoubleValue();
				// The boolean result picks the handler message: true gives 7 (success, then close)
				// and false gives 8 (failure, stay open).
				boolean success = CadDataManager.getInstance().checkLayerAttributes(fileExportPath, SettingsStore.getInstance().getDefaultTextEncoding(), exportOptions);
				handler.sendEmptyMessage(success ? 7 : 8);
			}
		}).start();
	}
	
	/**
	 * Function: saveConfigAndExport
	 *
	 */
	private void saveConfigAndExport()
	{
		// With neither the CAD map nor the point library checked, the click does nothing: no
		// options are saved and no export starts.
		if (getCheckedState(R.id.checkButton_CadMap) || getCheckedState(R.id.checkButton_PointLibrary)) {
			CustomTextViewLayout textViewLayout = (CustomTextViewLayoutSelectEdit)findViewById(R.id.editText_TextHeight);
			// Fifteen integers followed by the text height, sixteen fields in all, which
			// initLayout reads back by position. Reordering or dropping a field here shifts every
			// later field on restore.
			String csConfig = StringUtils.format("%d|%d|%d|%d|%d|%d|%d|%d|%d|%d|%d|%d|%d|%d|%d|%s",

					getCheckedState(R.id.checkButton_CadMap) ? 1 : 0,
					getCheckedState(R.id.checkButton_LineName) ? 1 : 0,

					getCheckedState(R.id.checkButton_PointLibrary) ? 1 : 0,
					getCheckedState(R.id.checkButton_Name) ? 1 : 0,
					getCheckedState(R.id.checkButton_Code) ? 1 : 0,
					getCheckedState(R.id.checkButton_Height) ? 1 : 0,
					getCheckedState(R.id.checkButton_CodeLayer) ? 1 : 0,
					
					CadPoint.toInt(getTextValue(R.id.textView_layer_color)),
					0,

					1,

					getCheckedState(R.id.checkButton_Attribute_Layer) ? 1 : 0,
					
					CadPoint.toInt(getTextValue(R.id.textView_layer_color_name)),
					CadPoint.toInt(getTextValue(R.id.textView_layer_color_code)),
					CadPoint.toInt(getTextValue(R.id.textView_layer_color_height)),
					0,
					StringUtils.doubleToString(textViewLayout.getUnitDoubleValue()));

			//保存配置
			SharedPreferences.Editor editor = getSharedPreferences("CADExport_Config", MODE_PRIVATE).edit();
			editor.putString("ExportDxfConfig", csConfig);
			// commit writes synchronously, so the options are stored before the export or the
			// chooser starts.
			editor.commit();
			
			if (rootPath != null && !rootPath.isEmpty()) {
				exportToFile(rootPath);
			} else {
				ArrayList<String> arrayFileFormat = new ArrayList<String>();
				arrayFileFormat.add(StringUtils.format("%s(*.%s)", getString(R.string.label_format_export_name_cad), "dxf"));
				
				Intent intent = new Intent();  
				intent.putExtra("RootPath", ProjectManager.getInstance().getRootPath());
				intent.putStringArrayListExtra("FileFormatList", arrayFileFormat);
				intent.putExtra("InputNameEnable", true);
				intent.setClass(CADExportActivity.this, FileSelectActivity.class);
				// The button id doubles as the request code, and onActivityResult matches it.
				startActivityForResult(intent, R.id.button_Export);
			}			
		}		
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
    	super.onActivityResult(requestCode, resultCode, data);
    	
    	// Here 998 marks a confirmed pick, with the chosen path under the RootPath extra; it is
    	// also the code this screen returns to its own caller.
    	if (998 == resultCode) {
			if (R.id.button_Export == requestCode) {
				// A confirmed pick without data or extras is ignored, and the screen stays open.
				if (null == data)
					return;

				Bundle bundle = data.getExtras();
				if (null != bundle) {
					exportToFile(bundle.getString("RootPath"));
				}
			}
    	} else{
    		// Any other result for the chooser request, such as a cancel, closes this screen too.
    		if (R.id.button_Export == requestCode) {
    			finish();
    		}
    	}	
    }	

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) 
	{
		// Only the export button leads to saving and exporting.
		if (R.id.button_Export == v.getId()) {
			saveConfigAndExport();
		}
	}

}
