/*
 * Screen that works out a map correction offset from two points kept in the shared static
 * calcData: a map position and an origin point taken from the point library, a text point survey
 * or a map pick. Picks come back through onActivityResult with result code 998; they fill the
 * origin, redraw the rows and recompute the offset straight away. Clear empties calcData, and OK
 * copies it into the software settings' map correction parameter and saves the config. Because
 * calcData is static it keeps its values between visits, and onCreate seeds it from the saved
 * settings only when it is invalid. When started with ReturnToSurveyMain, the map-pick actions
 * return 998 to the caller instead of opening the map screen themselves.
 */
package com.melvilor.setting.correct;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.singular.survey.R;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.layer.CoordinateRecord;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.data.PointLibraryActivityV2;
import com.melvilor.project.data.PointLibraryMode;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.splash.MenuType;
import com.melvilor.survey.MainPointSurveyActivity_Map;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.record.PointRecord;
import com.melvilor.survey.record.TextPointSurveyActivity;

public class NetworkMapCorrectCalculateActivity extends CommonBaseActivity implements OnClickListener
{
    /**
     * Static and public, so its values outlive this activity instance and are seen again the next
     * time the screen opens; onCreate relies on this to keep work in progress.
     */
    public static CoordinateRecord calcData = new CoordinateRecord();
	
	/**
	 * Set from the ReturnToSurveyMain extra in onCreate; when true, the map-pick actions finish
	 * with result 998 and a work mode instead of starting MainPointSurveyActivity_Map.
	 */
	boolean				    returnToSurveyMain = false;
	
	private void initView() 
	{
        bindClickListener(R.id.button_Clear, this);      
        bindClickListener(R.id.button_OK, this);        
    
        CustomTextViewListLayout mapLayout = (CustomTextViewListLayout) findViewById(R.id.linearLayout_Map);
        // useRightSelectMode decides whether the pick action sits on a right-side icon of the row
        // or on the whole row; both branches run the same action.
        if (this.useRightSelectMode())
        {
            mapLayout.setRightBackground(R.drawable.icon_menu_select_point);
            mapLayout.setOnRightClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {  
                    if (returnToSurveyMain)
                    {
                        Intent intent = new Intent();
                        // The caller receives the map-point selection work mode and the
                        // network-map display function type, so it can open point selection on its
                        // own map.
                        intent.putExtra("SurveyWordModeId", WorkMode2.WORK_MODE_SELECT_MAP_POINT.getValue());
                        intent.putExtra("FunctionType",FunctionType.FUNCTION_TYPE_NETWORK_MAP_DISPLAY.getOrdinal());               
                        setResult(998, intent);
                        finish();
                    }
                    else
                    {  
                        Intent intent = new Intent();
                        intent.putExtra("SurveyWordModeId", WorkMode2.WORK_MODE_SELECT_MAP_POINT.getValue());
                        intent.setClass(NetworkMapCorrectCalculateActivity.this, MainPointSurveyActivity_Map.class);      
                        // The row's view id is used as the request code; onActivityResult acts
                        // only on the GnssPoint code, so a result returned under this code is not
                        // applied here.
                        startActivityForResult(intent, R.id.linearLayout_Map);                        
                    }
                }
            });
        }
        else
        {
            mapLayout.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {  
                    if (returnToSurveyMain)
                    {
                        Intent intent = new Intent();
                        intent.putExtra("SurveyWordModeId", WorkMode2.WORK_MODE_SELECT_MAP_POINT.getValue());
                        intent.putExtra("FunctionType",FunctionType.FUNCTION_TYPE_NETWORK_MAP_DISPLAY.getOrdinal());               
                        setResult(998, intent);
                        finish();
                    }
                    else
                    {  
                        Intent intent = new Intent();
                        intent.putExtra("SurveyWordModeId", WorkMode2.WORK_MODE_SELECT_MAP_POINT.getValue());
                        intent.setClass(NetworkMapCorrectCalculateActivity.this, MainPointSurveyActivity_Map.class);      
                        startActivityForResult(intent, R.id.linearLayout_Map);                        
                    }
                }
            });
        }
        
        CustomTextViewListLayout gnssLayout = (CustomTextViewListLayout) findViewById(R.id.linearLayout_GnssPoint);
        if (this.useRightSelectMode())
        {
            gnssLayout.setRightBackground(R.drawable.icon_list_select);
            gnssLayout.setOnRightClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {  
                    { 
                        Intent intent = new Intent();	            	
                        // The point library opens in survey-point selection mode; the chosen point
                        // comes back as an ObjectID extra under the GnssPoint request code.
                        intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_SURVEY_POINT.getValue());	
                        intent.setClass(NetworkMapCorrectCalculateActivity.this, PointLibraryActivityV2.class);		
                        startActivityForResult(intent, R.id.linearLayout_GnssPoint);
                    }
                }
            });
        }
        else
        {
            gnssLayout.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {  
                    { 
                        Intent intent = new Intent();	            	
                        intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_SURVEY_POINT.getValue());	
                        intent.setClass(NetworkMapCorrectCalculateActivity.this, PointLibraryActivityV2.class);		
                        startActivityForResult(intent, R.id.linearLayout_GnssPoint);
                    }
                }
            });
        }
        // The function icon starts a text point survey, the same action as the custom key in
        // onCustomKeyDown.
        gnssLayout.setFuncBackground(R.drawable.icon_location);          
        gnssLayout.setOnFuncClickListener(new OnClickListener() {           

            @Override
            public void onClick(View arg0) 
            {
                startTextPointSurvey();
            }
        });
		
        // The second function icon picks a point on the map in point-selection mode; because it
        // uses the GnssPoint request code, its result fills the origin just like a library pick.
        gnssLayout.setFunc2Background(R.drawable.icon_menu_select_point);          
        gnssLayout.setOnFunc2ClickListener(new OnClickListener() {           

            @Override
            public void onClick(View arg0) 
            {
                if (returnToSurveyMain)
                {
                    Intent intent = new Intent();
                    intent.putExtra("SurveyWordModeId", WorkMode2.WORK_MODE_SELECT_POINT.getValue());
                    intent.putExtra("FunctionType",FunctionType.FUNCTION_TYPE_NETWORK_MAP_DISPLAY.getOrdinal());               
                    setResult(998, intent);
                    finish();
                }
                else
                {  
                    Intent intent = new Intent();
                    intent.putExtra("SurveyWordModeId", WorkMode2.WORK_MODE_SELECT_POINT.getValue());
                    intent.setClass(NetworkMapCorrectCalculateActivity.this, MainPointSurveyActivity_Map.class);      
                    startActivityForResult(intent, R.id.linearLayout_GnssPoint);                        
                }
            }
        });
		
		CustomTextViewListLayout resultLayout = (CustomTextViewListLayout) findViewById(R.id.linearLayout_Result);
		// The result area starts empty; onCreate fills it later, through refreshResultView and
		// calculateCorrection, after calcData has been seeded.
		resultLayout.clearItems();
	}
    
    private boolean useRightSelectMode()
    {
        return AppUtils.getInstance().isRightSelectEnabled();
    }

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.button_Clear:
			// Clear only empties calcData and redraws; the saved map correction parameter stays
			// unchanged until OK is pressed.
			this.setResult( 100 );
			calcData.clear();
			refreshResultView();					
			break;	
			
		case R.id.button_Calculate:
		    calculateCorrection();
			break;		

		case R.id.button_OK:
            saveCorrectionAndExit();
			break;
		}
	}
    
    private void saveCorrectionAndExit()
    {
        // When no offset has been computed, calcData is cleared so that half-filled point data is
        // not saved as the correction parameter.
        if (!calcData.hasOffset())
        {
            calcData.clear();
        }
        
        // The settings object takes a copy of calcData and saveConfig writes it to disk; result
        // 100 is set just before the screen closes.
        SoftwareSettings.getInstance().getMapCorrectParameter().copyFrom(calcData);
        
        SoftwareSettings.getInstance().saveConfig();
       
        this.setResult(100);
        this.finish();        
    }
    
    private void calculateCorrection()
    {        
        // A coordinate pair whose absolute latitude plus absolute longitude is below 1e-10 counts
        // as unset. With an empty label and origin (0, 0), or a position at (0, 0), the method
        // returns without a message and leaves the result rows as they are.
        if (calcData.label.isEmpty() && Math.abs(calcData.origin.getLatitude()) + Math.abs(calcData.origin.getLongitude()) < 0.0000000001)
        {
            return;
        }
        else if (Math.abs(calcData.position.getLatitude()) + Math.abs(calcData.position.getLongitude()) < 0.0000000001)
        {
            return;
        }
        
        // Points more than two degrees apart cannot be used for the correction
        if (Math.abs(calcData.origin.getLatitude() - calcData.position.getLatitude()) > 2.0
            || Math.abs(calcData.origin.getLongitude() - calcData.position.getLongitude()) > 2.0 )
        {
            // Example: origin latitude 30.0 and position latitude 32.5 differ by 2.5, which
            // exceeds 2.0, so the error is shown and no offset is computed.
            showMessageById (R.string.string_calculation_error);
                
            return ;
        }
        
        // When updateOffset fails, the equal-points message is shown but execution goes on, and
        // the rows below display whatever getNehOffset then returns.
        if (!calcData.updateOffset())
        {
            showMessageById(R.string.string_prompt_coordinate_point_equal_error);
        } 
        
        // Offsets are held in meters and converted to the project length unit for display; unlike
        // refreshResultView, no unit symbol is appended here.
        final UnitType unitType = ProjectManager.getInstance().getLengthUnit();
        
        tagNEhCoord offsetNeh = calcData.getNehOffset();
        
        CustomTextViewListLayout resultLayout = (CustomTextViewListLayout) findViewById(R.id.linearLayout_Result);
        resultLayout.clearItems();
        
        // The north and east rows follow the north-first display setting, which is the same rule
        // refreshResultView uses.
        if ( SoftwareSettings.getInstance().isDisplayNorthFirst() )
        {
            resultLayout.addTextItem( getString(R.string.label_adjustment_value_north), TextFormat.formatDefault(unitType.convertFromMeters(offsetNeh.getNorth())));
            resultLayout.addTextItem( getString(R.string.label_adjustment_value_east), TextFormat.formatDefault(unitType.convertFromMeters(offsetNeh.getEast())));
        }
        else
        {
            resultLayout.addTextItem( getString(R.string.label_adjustment_value_east), TextFormat.formatDefault(unitType.convertFromMeters(offsetNeh.getEast())));
            resultLayout.addTextItem( getString(R.string.label_adjustment_value_north), TextFormat.formatDefault(unitType.convertFromMeters(offsetNeh.getNorth())));
        }
    }
    
    private void startTextPointSurvey()
    {        
        // If checkOverTime returns true for the text-survey menu type, no survey is started.
        if (DeviceConnectionManager.getInstance().checkOverTime(MenuType.MENU_TYPE_SURVEY_POINT_SURVEY_TEXT))
        {  
            return;
        }         
        
        {
            Intent intent = new Intent();
            // The survey screen is asked to return the surveyed point and to prompt for saving it;
            // the reply uses the GnssPoint request code and so fills the origin.
            intent.putExtra("ReturnSurveyPoint", true); 
            intent.putExtra("SavePointPrompt", true); 
            intent.setClass(NetworkMapCorrectCalculateActivity.this, TextPointSurveyActivity.class);           
            startActivityForResult(intent, R.id.linearLayout_GnssPoint); 
        }
    }
    
    private void refreshResultView()
    {
        AngleFormat2 angleFormat = ProjectManager.getInstance().getLatLonFormatType();
        
        CustomTextViewListLayout mapLayout = (CustomTextViewListLayout) findViewById(R.id.linearLayout_Map);
        mapLayout.clearItems();
        // An unset position (near-zero latitude plus longitude) is shown as blank fields rather
        // than as zero angles.
        if (Math.abs(calcData.position.getLatitude()) + Math.abs(calcData.position.getLongitude()) <0.0000000001)
        {
            mapLayout.addTextItem( getString(R.string.string_latitude), ""); 
            mapLayout.addTextItem( getString(R.string.string_longitude), "");            
        }
        else
        {
            mapLayout.addTextItem( getString(R.string.string_latitude), angleFormat.formatWithMode(calcData.position.getLatitude(), AngleFormat2.HEMISPHERE_LATITUDE)); 
            mapLayout.addTextItem( getString(R.string.string_longitude), angleFormat.formatWithMode(calcData.position.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE));
        }
        
        CustomTextViewListLayout gnssLayout = (CustomTextViewListLayout) findViewById(R.id.linearLayout_GnssPoint);
        gnssLayout.clearItems();
        // The name row is always added, even when the label is empty, so the row count does not
        // change between the set and unset states.
        gnssLayout.addTextItem( getString(R.string.string_name), calcData.label);
        if (Math.abs(calcData.origin.getLatitude()) + Math.abs(calcData.origin.getLongitude()) <0.0000000001)
        {
            gnssLayout.addTextItem( getString(R.string.string_latitude), "");  
            gnssLayout.addTextItem( getString(R.string.string_longitude), "");
        }
        else
        {
            gnssLayout.addTextItem( getString(R.string.string_latitude), angleFormat.formatWithMode(calcData.origin.getLatitude(),  AngleFormat2.HEMISPHERE_LATITUDE));  
            gnssLayout.addTextItem( getString(R.string.string_longitude), angleFormat.formatWithMode(calcData.origin.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE));
        }
        
        tagNEhCoord offsetNeh = calcData.getNehOffset();
        
        CustomTextViewListLayout resultLayout = (CustomTextViewListLayout) findViewById(R.id.linearLayout_Result);
        resultLayout.clearItems();
        
        // Offset rows appear only when calcData has an offset; otherwise the result area stays
        // empty after the clear above.
        if(calcData.hasOffset())
        {
            final UnitType unitType = ProjectManager.getInstance().getLengthUnit();
            if ( SoftwareSettings.getInstance().isDisplayNorthFirst() )
            {
                resultLayout.addTextItem( getString(R.string.label_adjustment_value_north), TextFormat.formatDefault(unitType.convertFromMeters(offsetNeh.getNorth())) + unitType.getSymbol());
                resultLayout.addTextItem( getString(R.string.label_adjustment_value_east), TextFormat.formatDefault(unitType.convertFromMeters(offsetNeh.getEast())) + unitType.getSymbol());
            }
            else
            {
                resultLayout.addTextItem( getString(R.string.label_adjustment_value_east), TextFormat.formatDefault(unitType.convertFromMeters(offsetNeh.getEast())) + unitType.getSymbol());
                resultLayout.addTextItem( getString(R.string.label_adjustment_value_north), TextFormat.formatDefault(unitType.convertFromMeters(offsetNeh.getNorth())) + unitType.getSymbol());
            }
        }
    }
    
    @Override
    public void finish() {
        
        
        // Only delegates to the base class; calcData is not reset, so the points stay in place for
        // the next visit.
        super.finish();
    }
	
	@Override
	protected boolean onCustomKeyDown() 
	{
		// The custom key starts a text point survey, and the method returns true in every case.
		this.startTextPointSurvey();
		
		return true;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);
		
		// Only result code 998 with a non-null intent is handled; cancelled or other results leave
		// calcData unchanged.
		if (resultCode == 998 && intent != null)
        {    
            if (requestCode==R.id.linearLayout_GnssPoint)
            {	
                String pointName = "";
                tagBLHCoord blhCoord = new tagBLHCoord();
                
                // An ObjectID of 0 or more selects a database point, which supplies both name and
                // coordinates, and a missing record aborts without changing calcData. Without an
                // ObjectID, the Latitude, Longitude and Altitude extras default to 0 and the name
                // stays empty.
                final long objectId = intent.getLongExtra("ObjectID", -1);
                if (objectId >= 0)
                {
                    PointRecord record = ProjectDatabase.getInstance().getPointById(objectId);
                    if (null == record)
                    {
                        return;
                    }
                    
                    pointName = record.name;
                    
                    blhCoord = record.getBlhCoord();
                }
                else
                {
                    blhCoord.setLatitude(intent.getDoubleExtra("Latitude", 0));	                
                    blhCoord.setLongitude(intent.getDoubleExtra("Longitude", 0));
                    blhCoord.setAltitude(intent.getDoubleExtra("Altitude", 0));
                }
                
                // Only latitude and longitude go into the origin, even though altitude was read.
                // The rows are redrawn and the offset is recomputed at once, so no extra button
                // press is needed.
                calcData.label = pointName;
                calcData.origin.setLatitude(blhCoord.getLatitude());
                calcData.origin.setLongitude(blhCoord.getLongitude());
                
                refreshResultView();
                
                calculateCorrection();
            }
        }
	}	
	

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
				
		setContentView(R.layout.activity_calculate_correct_network_map);
		
		returnToSurveyMain = getIntent().getBooleanExtra("ReturnToSurveyMain", false);
		
		initView();	
		
        // Saved settings seed calcData only when calcData is invalid and the settings hold an
        // offset, so values from an earlier visit are not overwritten.
        if (calcData.isInvalid() && SoftwareSettings.getInstance().getMapCorrectParameter().hasOffset())
        {
            calcData.copyFrom(SoftwareSettings.getInstance().getMapCorrectParameter());
        }
		
		refreshResultView();
        
        // Runs after refreshResultView and fills the result rows with freshly computed values; it
        // returns early when either point is still unset.
        calculateCorrection();
	}
}
