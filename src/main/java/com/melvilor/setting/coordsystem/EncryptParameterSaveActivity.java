/*
 * Saves the current coordinate system parameters, built by CoordSystemSetting, to a file in a
 * chosen folder. The file is either plain ".sys" or encrypted ".EP" with a limit date and two
 * passwords. onCreate inflates the layout and wires listeners, and the OK button runs
 * saveParameterFile, which validates the inputs and writes through CCoordinateSystemManage.
 * Checking the encrypt box reveals the date and password fields; tapping the date opens a
 * date-only picker, and its choice is written back into that field.
 */
package com.melvilor.setting.coordsystem;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomDateTimeSelectPicker;
import com.melvilor.base.widget.CustomTextViewLayoutEdit;
import com.melvilor.base.widget.CustomTextViewLayoutFilePath;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.coordconvert.CCoordinateSystemManage;
import com.melvilor.coordconvert.tagCoordinateSystemParameter;

//保存参数文件
public class EncryptParameterSaveActivity  extends CommonBaseActivity implements View.OnClickListener
{	


	private void initListeners()
	{
		bindClickListener(R.id.button_OK, this);
		
		((CustomTextViewLayoutEdit) findViewById(R.id.textView_LimitDate)).setOnClickListener(new View.OnClickListener() 
		{
		    @Override
		    public void onClick(View v) 
		    {
		    	final CustomDateTimeSelectPicker calendarView = new CustomDateTimeSelectPicker(EncryptParameterSaveActivity.this);
				// Only the date part is offered, and the field's current text seeds the picker.
				calendarView.setTimeVisible(false);
				calendarView.setDateTime(getTextValue(R.id.textView_LimitDate));
				
				new MessageDialog(EncryptParameterSaveActivity.this, calendarView, getString(R.string.string_select_time), getString(R.string.button_ok), getString(R.string.button_cancel))
				.setListener(new MessageDialog.OnDialogButtonListener()
				{		
		            @Override
		            public void onPositiveClick(View button, DialogInterface dialog, int id)
		            {
		            	// The picked date goes back as text, which saveParameterFile later splits
		            	// on "-".
		            	setViewText(R.id.textView_LimitDate, calendarView.getDateTimeString());
		            }

		            @Override
		            public void onNegativeClick(View button, DialogInterface dialog, int id)
		            {
		            }
		        }).showQuietly();
		  	}

		});		
		
		((CustomCheckButton) findViewById(R.id.checkButton_Encrypt)).setOnCheckedChangeListener(new CustomCheckButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(Button buttonView, boolean isChecked)
			{
				// Hidden (GONE) when unchecked; their values are then ignored on save.
				setViewVisibility(R.id.textView_LimitDate, isChecked ? View.VISIBLE : View.GONE);
				setViewVisibility(R.id.editText_Password, isChecked ? View.VISIBLE : View.GONE);
				setViewVisibility(R.id.editText_AdvancePassword, isChecked ? View.VISIBLE : View.GONE);
			}
			
		});
		
	}
	

	//保存坐标文件
	private void saveParameterFile()
	{

        String folder = ((CustomTextViewLayoutFilePath) findViewById(R.id.textView_FilePath)).getText();
        String filename = getTextValue(R.id.editText_Name).trim();
        
        // Checks run in order: folder, name, then parameters. Each failure stops the save, and the
        // first two also show a message.
        if (folder.equals(""))
        {
            showMessage(getString(R.string.string_select_save_path));
            return ;
        }
        
        if (filename.equals(""))
        {
            showMessage(getString(R.string.string_toast_name_input));
            return ;
        }

        tagCoordinateSystemParameter parameter = CoordSystemSetting.getInstance().buildCoordinateParameter();
        
        // A null parameter ends the save without any message.
        if (null == parameter)
            return ;
        
        // Folder and name are joined with "/"; the extension is added below according to the
        // encrypt choice.
        filename = folder + "/" + filename;
        
        CustomCheckButton checkButtonUse = (CustomCheckButton) findViewById(R.id.checkButton_Encrypt);
        CCoordinateSystemManage coordinateSystemManage = new CCoordinateSystemManage();
        coordinateSystemManage.setCoordinateSystemParameter(parameter);
        
        if (checkButtonUse.isChecked())
        {
            // The extension is appended before the password check; both passwords must be
            // non-empty, or nothing is written.
            filename += ".EP";
            if (getTextValue(R.id.editText_Password).equals("")
                    || getTextValue(R.id.editText_AdvancePassword).equals(""))
            {
                showMessage(getString(R.string.string_toast_empty_password));
                return;
            }
            coordinateSystemManage.setEncrypt(true);
            DelimitedRecord record = new DelimitedRecord();
            // The date text is split on "-", and its first three fields are passed to setLimitDate
            // in that order.
            record.split(((CustomTextViewLayoutEdit) findViewById(R.id.textView_LimitDate)).getText(), "-");

            coordinateSystemManage.setLimitDate(record.getInt(0), record.getInt(1), record.getInt(2));
            
            coordinateSystemManage.setPassword(getTextValue(R.id.editText_Password));
            coordinateSystemManage.setAdvancePassword(getTextValue(R.id.editText_AdvancePassword));
        }
        else
        {
            filename += ".sys";
        }
        
        // On success the new file is announced and the activity closes; on failure it stays open
        // and shows a message.
        if (coordinateSystemManage.save(filename))
        {
            AppUtils.notifyFileChanged(filename);
            
            finish();
        }
        else
        {
            showMessage(getString(R.string.string_prompt_export_file_failed));
        }
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_encrypt_parameter_save);
		
		//初始化按钮监听器
		initListeners();
	}



	@Override
	public void onClick(View v)
	{
		// Only button_OK is handled; other ids do nothing.
		switch (v.getId())
		{
		case R.id.button_OK:
			saveParameterFile();
			break;

		default:
			break;
		}
	}

	
}
