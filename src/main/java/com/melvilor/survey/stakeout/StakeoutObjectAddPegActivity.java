/*
 * Lets the user enter a mileage, a left or right offset and a name for a peg on the current
 * stakeout object, previews its computed coordinates, height and azimuth as the inputs change, and
 * returns the entered values to the caller. onCreate takes the shared object from StakeoutManager
 * and closes if there is none. Because setContentView recreates the views, initViews runs after it
 * both at start and on configuration change. Edits and the side radio call updateResultList, which
 * recomputes through stakeoutObject.calculateStakeNode. OK runs submitResult, which checks the
 * mileage range and returns result code 998 with PointName, Mileage and Offset extras.
 */
package com.melvilor.survey.stakeout;

import app.road.stakeout.StakeoutObject;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.singular.survey.R;
import com.melvilor.base.AngleFormat;
import com.melvilor.base.AppConfig;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.CoordinateDisplayConverter;
import com.melvilor.base.StringFormat;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.lineroadlib.tagStakeNode;
import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.SoftwareSettings;

public class StakeoutObjectAddPegActivity extends CommonBaseActivity implements View.OnClickListener{
	
	/**
	 * Set once in onCreate. Later methods use it without null checks because the activity finishes
	 * before initViews when it is null.
	 */
	StakeoutObject	stakeoutObject = null;
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);			
		setContentView(R.layout.activity_object_add_peg);
				
		stakeoutObject = StakeoutManager.getInstance().getStakeoutObject();
		if (null == stakeoutObject)
		{
			finish();
			return;
		}		
		
		initViews();

		requestEditTextFocus(R.id.editText_Mileage);
	}
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) 
    {
       super.onConfigurationChanged(newConfig); 
       SoftwareSettings.getInstance().getDisplaySettings().apply(this);
       
       // A configuration change reinflates the layout, so every listener and custom-input binding
       // has to be attached again by initViews.
       setContentView(R.layout.activity_object_add_peg);
       
       initViews();
    }
    
    @Override
    public void onClick(View view)
    {
    	int viewID = view.getId();
    	switch(viewID)
        {
	        case R.id.button_OK:  
	        {
	        	submitResult();
	        }
	        break;
        }          
    }
    
    @Override
    public void finish()
    {
        // While the custom input view is visible, finish only hides it and returns. A second call
        // actually closes the activity.
        View v = findViewById(R.id.inputViewCustom);
        if (null != v && View.VISIBLE == v.getVisibility())
        {
        	v.setVisibility(View.GONE);
        	return;
        }         

        super.finish();
    }
    
    private void initViews()
    {   
		setViewOnClickListener(R.id.button_OK, this);
		
		CustomInputView inputViewCustom = (CustomInputView)findViewById(R.id.inputViewCustom);
		if (null != inputViewCustom && SoftwareSettings.getInstance().useCustomInputView())
		{	
			bindCustomInput(R.id.editText_Mileage, inputViewCustom);
			bindCustomInput(R.id.editText_Offset, inputViewCustom);
            bindCustomInput(R.id.editText_OffsetAngle, inputViewCustom);
			bindCustomInput(R.id.editText_Name, inputViewCustom);
		}				

		CustomEditTextLayout editText_Mileage = (CustomEditTextLayout)findViewById(R.id.editText_Mileage);
		// The preview is recomputed on every keystroke in the mileage field.
		editText_Mileage.addTextChangedListener(new TextWatcher(){

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) 
            {
            	updateResultList();
            }

			@Override
			public void afterTextChanged(Editable arg0) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}
        });	
		
		CoordinateDisplayConverter coordinateDisplayConverter = ProjectManager.getInstance().getCoordinateConverter();
		// The title shows the valid range after display conversion. For example, a start of 1000
		// and a length of 250 show as 1000~1250.
		double begin = stakeoutObject.getStartMileage();
		double end = begin + stakeoutObject.getLength();
		editText_Mileage.setTitleText(StringFormat.format("%s(%s~%s)", getString(R.string.string_mileage),
				StringFormat.formatMileage(coordinateDisplayConverter.convertToDisplay(begin), true), 
				StringFormat.formatMileage(coordinateDisplayConverter.convertToDisplay(end), true)));
		
		CustomEditTextLayout editText_Offset = (CustomEditTextLayout)findViewById(R.id.editText_Offset);
		editText_Offset.setOnTextChanged(new CustomEditTextLayout.OnTextChangeListener(){

            @Override
            public void onTextChanged() 
            {
            	updateResultList();
            }
        });
		
		RadioButton radio_button_left = (RadioButton)findViewById(R.id.radio_button_left);
		radio_button_left.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				updateResultList();
			}
			
		});

        // Fills the mileage from the manager's current stake result. If there is no result,
        // nothing changes.
        setViewOnClickListener(R.id.imageView_Mileage, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tagStakeResult data = StakeoutManager.getInstance().getStakeResult();
                if (null != data) {
                    setEditTextValue(R.id.editText_Mileage,data.getMileage());
                }
            }
        });
    }
    
    private void updateResultList()
    { 	
    	CustomTextViewListLayout resultListLayout = (CustomTextViewListLayout) findViewById(R.id.viewListLayout_Result);
    	if (null == resultListLayout)
    	{
    		return;
    	}
    	
    	resultListLayout.clear();
      	
    	//里程
    	if (isEditTextEmpty(R.id.editText_Mileage))
    	{
    	    resultListLayout.setVisibility(View.GONE);
    	    return;
    	}    	
    	
    	double mileage = getEditTextDouble(R.id.editText_Mileage);
    	resultListLayout.setVisibility(View.VISIBLE);
        
    	// The name is regenerated from the display mileage with two decimals on every recompute,
    	// which overwrites any name the user typed. For example, 1234.5 with the prefix setting on
    	// gives "JZ1234.50".
    	setEditTextString(R.id.editText_Name, StringFormat.format("%s%.2f", AppConfig.usePegNamePrefix() ? "JZ" : "", ProjectManager.getInstance().getCoordinateConverter().convertToDisplay(mileage)));

        //左右偏距。
        double offset = getEditTextDouble(R.id.editText_Offset);
        // Left offsets are negative, so 2.5 to the left becomes -2.5. submitResult uses the same
        // convention, so the preview matches the value that is returned.
        if (isViewChecked(R.id.radio_button_left))
        {
            offset *= -1.0;
        }
        
        tagStakeNode stakeNode = new tagStakeNode();
        // stakeNode is filled in place for this mileage and signed offset.
        stakeoutObject.calculateStakeNode(mileage, offset, stakeNode); 

		CoordinateDisplayConverter coordinateDisplayConverter = ProjectManager.getInstance().getCoordinateConverter();
		// North and east are listed in the order chosen in the display settings.
		if (SoftwareSettings.getInstance().isNorthFirst())
		{
			resultListLayout.addItem(getString(R.string.string_export_field_define_north), StringFormat.formatDistance(coordinateDisplayConverter.convertToDisplay(stakeNode.getNorth())));
			resultListLayout.addItem(getString(R.string.string_export_field_define_east), StringFormat.formatDistance(coordinateDisplayConverter.convertToDisplay(stakeNode.getEast())));
		}
		else
		{
			resultListLayout.addItem(getString(R.string.string_export_field_define_east), StringFormat.formatDistance(coordinateDisplayConverter.convertToDisplay(stakeNode.getEast())));
			resultListLayout.addItem(getString(R.string.string_export_field_define_north), StringFormat.formatDistance(coordinateDisplayConverter.convertToDisplay(stakeNode.getNorth())));
		}
		resultListLayout.addItem(getString(R.string.string_export_field_define_height), StringFormat.formatDistance(coordinateDisplayConverter.convertToDisplay(stakeNode.getHeight())));

        AngleFormat angleDisplayConverter = ProjectManager.getInstance().getAngleFormat();
        resultListLayout.addItem(getString(R.string.string_azimuth), angleDisplayConverter.formatAngle(stakeNode.getAzimuth()));
    }
    
    private void submitResult()
    {
        //里程
		double mileage = getEditTextDouble(R.id.editText_Mileage);
		double begin = stakeoutObject.getStartMileage();
		double end = begin + stakeoutObject.getLength();
		// Mileage may fall outside the range by up to 0.001. For example, with a begin of 1000,
		// 999.9995 gives -0.0005 and is accepted, while 999.998 gives -0.002 and is rejected.
		if (mileage - begin < -0.001 || mileage - end > 0.001)
		{
			showToast(R.string.string_prompt_mileage_out_of_range);
			return;
		}
    	
        //左右偏距。
        double offset = getEditTextDouble(R.id.editText_Offset);
        if (isViewChecked(R.id.radio_button_left))
        {
            offset *= -1.0;
        }  	     	
    	
    	Intent intent = new Intent();
    	intent.putExtra("PointName", getEditTextString(R.id.editText_Name));
		intent.putExtra("Mileage", mileage);
		intent.putExtra("Offset", offset);
		// Callers recognise this result by request code 998 and read the three extras.
		setResult(998, intent);

        // The input view is hidden first so that the overridden finish closes the activity instead
        // of only hiding the view.
        setViewVisibility(R.id.inputViewCustom, View.GONE);

        this.finish();
    }
}
