/*
 * Builds one combined grid file from two separately chosen grid files, one for the north component
 * and one for the east. Tapping either path field opens the file selector. The chosen file is read
 * into the shared converter, its header is kept in northHeader or eastHeader, and its values are
 * shown. When both headers are present but disagree, the shown values change to red north/east
 * pairs. OK only goes ahead once both headers agree within tolerance; it then asks for a name,
 * writes a .gsb file from the converter holding both reads, registers it in GridFileLibrary and
 * closes the screen.
 */
package com.melvilor.setting.coordsystem;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.FileStorageUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.custom.FileSelectActivity;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomRowValueListLayout;
import com.melvilor.base.widget.CustomTextViewLayoutEdit;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.coordconvert.CGridFileConvert;
import com.melvilor.coordconvert.tagGridHeader;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.format.FormatType;
import com.melvilor.project.format.GridFormat;

import java.io.File;
import java.util.ArrayList;

public class GridFileCreateActivity extends CommonBaseActivity implements View.OnClickListener 
{
	/**
	 * A single converter receives both the north read and the east read and later writes the
	 * combined file, so the same instance must survive from the first selection to the save.
	 */
	private CGridFileConvert gridFileConvert = new CGridFileConvert();
	
	/**
	 * Captured right after the north file is read and null until then; saveGridFile does nothing
	 * while it is null.
	 */
	private tagGridHeader northHeader = null;
	/**
	 * Captured right after the east file is read, with the same null rule as northHeader.
	 */
	private tagGridHeader eastHeader = null;
	
	/**
	 * Rebuilds the value list after each file selection, from the header just loaded or, when the
	 * two headers conflict, from both. The type of the passed header decides whether values are
	 * shown as lengths or as angles.
	 */
	private void showGridHeaderValues(tagGridHeader gridHeader)
	{
		// A null header leaves the list untouched, including any values shown earlier.
		if (null == gridHeader)
		{
			return;
		}
		
		CustomRowValueListLayout valueListLayout_Value = (CustomRowValueListLayout)findViewById(R.id.valueListLayout_Value);
		
		valueListLayout_Value.setVisibility(View.VISIBLE);
		// The list is cleared first because it is rebuilt on every selection; without this, rows
		// from the previous file would pile up below the new ones.
		valueListLayout_Value.clearItems();
		
		// 南北向与东西向格网范围不一致时，以红色显示两者的差异
		if (null != eastHeader 
				&& null != northHeader
				&& (eastHeader.getNGSType() != northHeader.getNGSType()
					|| Math.abs(eastHeader.getDNmin()- northHeader.getDNmin()) > 0.0001
					|| Math.abs(eastHeader.getDNmax() - northHeader.getDNmax()) > 0.0001
					|| Math.abs(eastHeader.getDEmin() - northHeader.getDEmin()) > 0.0001
					|| Math.abs(eastHeader.getDEmax() - northHeader.getDEmax()) > 0.0001
					|| Math.abs(eastHeader.getDNstep() - northHeader.getDNstep()) > 0.0001
					|| Math.abs(eastHeader.getDEstep() - northHeader.getDEstep()) > 0.0001)
				)
		{
			// Reached when both headers exist and either the types differ or any of the six range
			// values differ by more than 0.0001. For example, steps of 0.5 and 0.50005 count as
			// equal, while 0.5 and 0.5002 count as different. Only the passed header's type picks
			// the format, so on a type mismatch the other file's values are shown in that same
			// unit.
			if (0 == gridHeader.getNGSType())
			{
				// Type 0 values are lengths in meters, converted to the project length unit. Each
				// red row shows the north file's value, a slash, then the east file's value.
				UnitType lengthUnit = ProjectManager.getInstance().getLengthUnit();
				
				valueListLayout_Value.addColoredTextItem(getString(R.string.string_min_north), 
						TextFormat.format2("%s/%s",
								TextFormat.formatDefault(lengthUnit.convertFromMeters(northHeader.getDNmin())),
								TextFormat.formatDefault(lengthUnit.convertFromMeters(eastHeader.getDNmin()))),
						Color.RED);
				valueListLayout_Value.addColoredTextItem(getString(R.string.string_max_north), 
						TextFormat.format2("%s/%s",
								TextFormat.formatDefault(lengthUnit.convertFromMeters(northHeader.getDNmax())),
								TextFormat.formatDefault(lengthUnit.convertFromMeters(eastHeader.getDNmax()))),
						Color.RED);
				valueListLayout_Value.addColoredTextItem(getString(R.string.string_min_east), 
						TextFormat.format2("%s/%s",
								TextFormat.formatDefault(lengthUnit.convertFromMeters(northHeader.getDEmin())),
								TextFormat.formatDefault(lengthUnit.convertFromMeters(eastHeader.getDEmin()))),
						Color.RED);
				valueListLayout_Value.addColoredTextItem(getString(R.string.string_max_east), 
						TextFormat.format2("%s/%s",
								TextFormat.formatDefault(lengthUnit.convertFromMeters(northHeader.getDEmax())),
								TextFormat.formatDefault(lengthUnit.convertFromMeters(eastHeader.getDEmax()))),
						Color.RED);
				valueListLayout_Value.addColoredTextItem(getString(R.string.string_spacing_north), 
						TextFormat.format2("%s/%s",
								TextFormat.formatDefault(lengthUnit.convertFromMeters(northHeader.getDNstep())),
								TextFormat.formatDefault(lengthUnit.convertFromMeters(eastHeader.getDNstep()))),
						Color.RED);
				valueListLayout_Value.addColoredTextItem(getString(R.string.string_spacing_east), 
						TextFormat.format2("%s/%s",
								TextFormat.formatDefault(lengthUnit.convertFromMeters(northHeader.getDEstep())),
								TextFormat.formatDefault(lengthUnit.convertFromMeters(eastHeader.getDEstep()))),
						Color.RED);
			}
			else
			{
				// Any other type is angular: each value is divided by 3600 to turn seconds into
				// degrees, so 135000 becomes 37.5. Extents are formatted in latitude or longitude
				// mode, and steps with HEMISPHERE_NONE.
				AngleFormat2 latitudeFormat = ProjectManager.getInstance().getLatLonFormatType();
				valueListLayout_Value.addColoredTextItem(getString(R.string.string_min_latitude), 
						TextFormat.format2("%s/%s",
								latitudeFormat.formatWithMode(northHeader.getDNmin()/3600.0, AngleFormat2.HEMISPHERE_LATITUDE),
								latitudeFormat.formatWithMode(eastHeader.getDNmin()/3600.0, AngleFormat2.HEMISPHERE_LATITUDE)),
						Color.RED);
				valueListLayout_Value.addColoredTextItem(getString(R.string.string_max_latitude), 
						TextFormat.format2("%s/%s",
								latitudeFormat.formatWithMode(northHeader.getDNmax()/3600.0, AngleFormat2.HEMISPHERE_LATITUDE),
								latitudeFormat.formatWithMode(eastHeader.getDNmax()/3600.0, AngleFormat2.HEMISPHERE_LATITUDE)),
						Color.RED);
				valueListLayout_Value.addColoredTextItem(getString(R.string.string_min_longitude), 
						TextFormat.format2("%s/%s",
								latitudeFormat.formatWithMode(northHeader.getDEmin()/3600.0, AngleFormat2.HEMISPHERE_LONGITUDE),
								latitudeFormat.formatWithMode(eastHeader.getDEmin()/3600.0, AngleFormat2.HEMISPHERE_LONGITUDE)),
						Color.RED);
				valueListLayout_Value.addColoredTextItem(getString(R.string.string_max_longitude), 
						TextFormat.format2("%s/%s",
								latitudeFormat.formatWithMode(northHeader.getDEmax()/3600.0, AngleFormat2.HEMISPHERE_LONGITUDE),
								latitudeFormat.formatWithMode(eastHeader.getDEmax()/3600.0, AngleFormat2.HEMISPHERE_LONGITUDE)),
						Color.RED);
				valueListLayout_Value.addColoredTextItem(getString(R.string.string_spacing_latitude), 
						TextFormat.format2("%s/%s",
								latitudeFormat.formatWithMode(northHeader.getDNstep()/3600.0, AngleFormat2.HEMISPHERE_NONE),
								latitudeFormat.formatWithMode(eastHeader.getDNstep()/3600.0, AngleFormat2.HEMISPHERE_NONE)),
						Color.RED);
				valueListLayout_Value.addColoredTextItem(getString(R.string.string_spacing_longitude), 
						TextFormat.format2("%s/%s",
								latitudeFormat.formatWithMode(northHeader.getDEstep()/3600.0, AngleFormat2.HEMISPHERE_NONE),
								latitudeFormat.formatWithMode(eastHeader.getDEstep()/3600.0, AngleFormat2.HEMISPHERE_NONE)),
						Color.RED);
			}
		}
		else if (0 == gridHeader.getNGSType())
		{
			// Reached when the headers agree or only one file has been read; the passed header
			// alone is shown in normal colour, with type 0 values as lengths converted from
			// meters.
			UnitType lengthUnit = ProjectManager.getInstance().getLengthUnit();
			
			valueListLayout_Value.addTextItem(getString(R.string.string_min_north), 
					TextFormat.formatDefault(lengthUnit.convertFromMeters(gridHeader.getDNmin())));
			valueListLayout_Value.addTextItem(getString(R.string.string_max_north), 
					TextFormat.formatDefault(lengthUnit.convertFromMeters(gridHeader.getDNmax())));
			valueListLayout_Value.addTextItem(getString(R.string.string_min_east), 
					TextFormat.formatDefault(lengthUnit.convertFromMeters(gridHeader.getDEmin())));
			valueListLayout_Value.addTextItem(getString(R.string.string_max_east), 
					TextFormat.formatDefault(lengthUnit.convertFromMeters(gridHeader.getDEmax())));
			valueListLayout_Value.addTextItem(getString(R.string.string_spacing_north), 
					TextFormat.formatDefault(lengthUnit.convertFromMeters(gridHeader.getDNstep())));
			valueListLayout_Value.addTextItem(getString(R.string.string_spacing_east), 
					TextFormat.formatDefault(lengthUnit.convertFromMeters(gridHeader.getDEstep())));
		}
		else
		{
			// Angular single-header case, using the same seconds-to-degrees division as the red
			// branch.
			AngleFormat2 latitudeFormat = ProjectManager.getInstance().getLatLonFormatType();
			valueListLayout_Value.addTextItem(getString(R.string.string_min_latitude),
					 latitudeFormat.formatWithMode(gridHeader.getDNmin()/3600.0, AngleFormat2.HEMISPHERE_LATITUDE));
			valueListLayout_Value.addTextItem(getString(R.string.string_max_latitude), 
					latitudeFormat.formatWithMode(gridHeader.getDNmax()/3600.0, AngleFormat2.HEMISPHERE_LATITUDE));
			valueListLayout_Value.addTextItem(getString(R.string.string_min_longitude), 
					latitudeFormat.formatWithMode(gridHeader.getDEmin()/3600.0, AngleFormat2.HEMISPHERE_LONGITUDE));
			valueListLayout_Value.addTextItem(getString(R.string.string_max_longitude), 
					latitudeFormat.formatWithMode(gridHeader.getDEmax()/3600.0, AngleFormat2.HEMISPHERE_LONGITUDE));
			valueListLayout_Value.addTextItem(getString(R.string.string_spacing_latitude), 
					latitudeFormat.formatWithMode(gridHeader.getDNstep()/3600.0, AngleFormat2.HEMISPHERE_NONE));
			valueListLayout_Value.addTextItem(getString(R.string.string_spacing_longitude), 
					latitudeFormat.formatWithMode(gridHeader.getDEstep()/3600.0, AngleFormat2.HEMISPHERE_NONE));
		}	
	}
	
	/**
	 * Goes ahead only when both headers exist, share a type and match on all six range values
	 * within 0.0001, which is the exact negation of the red-display test. In every other case OK
	 * does nothing and shows no message.
	 */
	private void saveGridFile()
	{
		if (null != eastHeader 
				&& null != northHeader
				&& eastHeader.getNGSType() == northHeader.getNGSType()
				&& !(Math.abs(eastHeader.getDNmin()- northHeader.getDNmin()) > 0.0001)
				&& !(Math.abs(eastHeader.getDNmax() - northHeader.getDNmax()) > 0.0001)
				&& !(Math.abs(eastHeader.getDEmin() - northHeader.getDEmin()) > 0.0001)
				&& !(Math.abs(eastHeader.getDEmax() - northHeader.getDEmax()) > 0.0001)
				&& !(Math.abs(eastHeader.getDNstep() - northHeader.getDNstep()) > 0.0001)
				&& !(Math.abs(eastHeader.getDEstep() - northHeader.getDEstep()) > 0.0001)
				)
		{
			// Name prompt; the positive callback reads the typed name back through its anchor
			// view.
			View aDialogView = LayoutInflater.from(AppUtils.context).inflate(R.layout.layout_input_name, null, false);
			
			MessageDialog dialog = new MessageDialog(AppUtils.context, aDialogView, AppUtils.getStringRes(R.string.button_save),
	                AppUtils.getStringRes(R.string.button_ok), AppUtils.getStringRes(R.string.button_cancel))
	                .setListener(new MessageDialog.OnDialogButtonListener()
	                {
	                    @Override
	                    public void onPositiveClick(View anchor, DialogInterface dialog, int witch)
	                    {
	                        CustomEditTextLayout editName = (CustomEditTextLayout) anchor.findViewById(R.id.editText_Name);
	                        
	                        // The name is trimmed, so a name of only spaces counts as empty, and
	                        // the callback returns without saving or showing a message.
	                        String strName = editName.getText().toString().trim();
	                        
	                        if (strName.isEmpty())
	                        {
	                            return;
	                        }
	                        
	                        // A name containing a line break is rejected with a message, and
	                        // nothing is written.
	                        if (TextFormat.containsLineBreak(strName))
	                        {
	                            showMessageById(R.string.string_prompt_name_error);
	                            return;
	                        }
	                        
	                        // New library entry; its label keeps the name as typed, slashes
	                        // included.
	                        ModeOption modeOption = new ModeOption();
	                        modeOption.label = strName;
	                        
	                        int i = 0;
	                        
	                        // 文件名已存在时追加序号
	                        modeOption.path = TextFormat.format2("@/%s.gsb", strName.replace('/', '_'));
	                        // Slashes become underscores so the name cannot add directory levels.
	                        // Numbering starts at 1 and rises until resolvePath gives a free file:
	                        // for the name 'a/b', with '@/a_b.gsb' and '@/a_b_1.gsb' already
	                        // taken, the loop ends at '@/a_b_2.gsb'.
	                        while(new File(modeOption.resolvePath()).exists())
	                        {
	                            i++;
	                            modeOption.path = TextFormat.format2("@/%s_%d.gsb", strName.replace('/', '_'), i);
	                        }
	                        
	                        // The file is written to the resolved path from the converter holding
	                        // both reads, while the library entry keeps the short '@' form.
	                        gridFileConvert.saveGridFile(modeOption.resolvePath());
	                        
	                        // The entry is registered and saved before finish, so the manage
	                        // screen, which reloads its list when this screen returns, shows the
	                        // new file.
	                        GridFileLibrary.getInstance().addGridFile(modeOption);
	                        
	                        GridFileLibrary.getInstance().save();
	                        
	                        showMessageById(R.string.toast_save_succeed);

	                        finish();
	                    }
	                    
                        @Override
                        public void onNegativeClick(View anchor, DialogInterface dialog, int witch)
                        {
                        }
	                });
	
			dialog.showQuietly();
		}
	}
	
	/**
	 * Request codes 2797 and 2719 match the north and east pickers started in onClick. resultCode
	 * is not checked, so any returned intent counts as a choice, while a result with no intent
	 * falls through to super.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		//  选择北向格网文件
		if (requestCode == 2797
				&& null != intent)
		{
			// The picker returns the chosen path under the same 'RootPath' key that onClick used
			// to pass the start directory.
			String filePathName = intent.getStringExtra("RootPath");
			
			CustomTextViewLayoutEdit textView_NorthFilePath = (CustomTextViewLayoutEdit) findViewById(R.id.textView_NorthFilePath);
			textView_NorthFilePath.isValidText(FileStorageUtils.toDisplayPath(filePathName));
			
			// The read and the header capture are paired, so northHeader holds the north file's
			// header even though the east read uses the same converter.
			gridFileConvert.readNorth(filePathName);
			northHeader = gridFileConvert.getGridHeader();
			
			// The freshly loaded header is passed in; if an east header already exists and
			// conflicts with it, the red comparison is shown.
			showGridHeaderValues(northHeader);
		}
		else if (requestCode == 2719
				&& null != intent)
		{	// 选择东向格网文件
			String filePathName = intent.getStringExtra("RootPath");
						
			CustomTextViewLayoutEdit textView_NorthFilePath = (CustomTextViewLayoutEdit) findViewById(R.id.textView_EastFilePath);
			textView_NorthFilePath.isValidText(FileStorageUtils.toDisplayPath(filePathName));
			
			// East counterpart of the north read; the header is captured right after, so
			// eastHeader belongs to this file.
			gridFileConvert.readEast(filePathName);
			eastHeader = gridFileConvert.getGridHeader();
			
			showGridHeaderValues(eastHeader);
		}
		else
		{
			super.onActivityResult(requestCode, resultCode, intent);
		}
	}
	
	@Override
	public void onClick(View anchor)
	{
		switch (anchor.getId())
		{
		case R.id.button_OK:
			//  保存格网文件
			saveGridFile();
			break;
		case R.id.button_Cancel:
			finish();
			break;
		// Both pickers are set up the same way: a GRD-only format list, the grid import format
		// type and the grid project directory as start path. They differ only in request code,
		// which onActivityResult uses to tell north from east.
		case R.id.textView_NorthFilePath:
		{
			// 选择北向格网文件
			Intent intent = new Intent(this, FileSelectActivity.class);
			ArrayList<String> arrayExtend = new ArrayList<String>();
			arrayExtend.add(TextFormat.format2("%s(*.GRD)", AppUtils.getStringRes(R.string.label_format_name_grid)));
			intent.putExtra("DataFormatType", FormatType.FORMAT_TYPE_GRID_FILE_IMPORT.getValue());
			intent.putExtra("RootPath", GridFormat.getInstance().getProjectDirectory());
			intent.putStringArrayListExtra("FileFormatList", arrayExtend);        		
			startActivityForResult(intent, 2797);
			break;
		}
		case R.id.textView_EastFilePath:
		{
			// 选择东向格网文件
			Intent intent = new Intent(this, FileSelectActivity.class);
			ArrayList<String> arrayExtend = new ArrayList<String>();
			arrayExtend.add(TextFormat.format2("%s(*.GRD)", AppUtils.getStringRes(R.string.label_format_name_grid)));
			intent.putExtra("DataFormatType", FormatType.FORMAT_TYPE_GRID_FILE_IMPORT.getValue());
			intent.putExtra("RootPath", GridFormat.getInstance().getProjectDirectory());
			intent.putStringArrayListExtra("FileFormatList", arrayExtend);        		
			startActivityForResult(intent, 2719);
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Binds both path fields and both buttons to onClick; no file is read until the user makes a
	 * selection.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_grid_file);

		bindClickListener(R.id.textView_NorthFilePath, this);
		bindClickListener(R.id.textView_EastFilePath, this);
		bindClickListener(R.id.button_Cancel, this);
		bindClickListener(R.id.button_OK, this);
	}

}
