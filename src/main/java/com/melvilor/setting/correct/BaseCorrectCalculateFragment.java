/*
 * Collects the two points for a base correction: a measured point given by latitude, longitude and
 * altitude, and a known point given by north, east and height with a remark. Both live in one
 * settings record, seeded from the stored correction config when the view is first built. Picker
 * and survey screens are launched through the host activity with request code 1904 for the
 * measured point and 1935 for the known point. Their results come back through the host's
 * forwarding into onActivityResult, which fills the record and redraws only the side that changed.
 * buildCorrectData copies the edit fields into the record and hands it out only when both points
 * are set.
 */
package com.melvilor.setting.correct;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonV4Fragment;
import com.melvilor.base.TextFormat;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.base.UnitType;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.nmeaparse.GnssSensorType;
import com.melvilor.nmeaparse.tagGnssRefStationItem;
import com.melvilor.project.data.PointLibraryActivityV2;
import com.melvilor.project.data.PointLibraryMode;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.BaseCorrectConfig;
import com.melvilor.splash.MenuType;
import com.melvilor.survey.MainPointSurveyActivity_Map;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.record.TextPointSurveyActivity;
import com.melvilor.survey.record.PointRecord;

public class BaseCorrectCalculateFragment extends CommonV4Fragment
{
    /**
     * Fully qualified because the survey-record PointRecord imported above is a different class,
     * used for database points; this one is the record handed to the activity and to the config.
     */
    private com.melvilor.software.settings.PointRecord correctData = new com.melvilor.software.settings.PointRecord();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState)
    {
        // The inflated view is kept across calls, so when the pager asks for the page view again
        // the same view is returned and the record is not re-seeded from the config, keeping
        // unsaved picks.
        if (null != rootView)
        {
            return rootView;
        }
        
        rootView = inflater.inflate(R.layout.layout_base_correct_calculate, container, false);
        
        correctData.copyFrom(BaseCorrectConfig.getInstance());
        
        initPointButtons();

        // Re-applies the input panel held by the base class, since the edit fields to bind exist
        // only after inflation.
        setInputView(inputView);
        
        setDecimalFields(R.id.editText_North, R.id.editText_East);
        
        // Both the point list and the edit fields are drawn from the freshly seeded record.
        refreshInputs(true, true);
        
        return rootView;
    }
    
    @Override
    public void setInputView(CustomInputView inputView2)
    {
        super.setInputView(inputView2);
        
        // Four edit fields are bound: the remark, shown in the Name field, and the north, east and
        // elevation values of the known point.
        bindInputView(R.id.editText_Name, inputView2);
        
        bindInputView(R.id.editText_North, inputView2);
        bindInputView(R.id.editText_East, inputView2);
        bindInputView(R.id.editText_Elevation, inputView2);
    }
    
    @Override
    public String getTitle()
    {
        return AppUtils.getStringRes(R.string.button_calculate);
    }
    
    private void initPointButtons()
    {
        CustomTextViewListLayout linearLayout = (CustomTextViewListLayout)rootView.findViewById(R.id.linearLayout_GnssPoint);
        linearLayout.setRightBackground(R.drawable.icon_list_select);
        linearLayout.setOnRightClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent();
                // Selecting a surveyed point from the library answers with request code 1904, the
                // same code the location survey uses, so both fill the measured point.
                intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_SURVEY_POINT.getValue());
                intent.setClass(getContext(), PointLibraryActivityV2.class);
                
                // Started on the host activity rather than the fragment, so the host's
                // onActivityResult receives the result and forwards it here only while this page
                // is current.
                getHostActivity().startActivityForResult(intent, 1904);
            }
        });
        
        linearLayout.setFuncBackground(R.drawable.icon_location);
        linearLayout.setOnFuncClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                startLocationSurvey();
            }
        });
        
        linearLayout = (CustomTextViewListLayout)rootView.findViewById(R.id.linearLayout_KnownPoint);
        // The known-point row shows no value text; its data lives in the edit fields below it.
        linearLayout.setValueVisibility(View.GONE);
        
        linearLayout.setRightBackground(R.drawable.icon_list_select);
        linearLayout.setOnRightClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent();
                // Control point picks and map picks both use 1935 and fill the known point's
                // north, east, height and remark.
                intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_CONTROL_POINT.getValue());
                intent.setClass(getContext(), PointLibraryActivityV2.class);
                getHostActivity().startActivityForResult(intent, 1935);
            }
        });
        
        linearLayout.setFunc2Background(R.drawable.icon_menu_select_point);
        linearLayout.setOnFunc2ClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Picks on the map survey screen, as CommonBaseActivity.startSurveyActivity does
                // for the map choice.
                Intent intent = new Intent();
                intent.putExtra("SurveyWordModeId", WorkMode2.WORK_MODE_SELECT_MAP_POINT.getValue());
                intent.setClass(getContext(), MainPointSurveyActivity_Map.class);
                getHostActivity().startActivityForResult(intent, 1935);
            }
        });
    }

    private void startLocationSurvey()
    {
        // Nothing is started when checkOverTime returns true for the text point survey menu.
        if (DeviceConnectionManager.getInstance().checkOverTime(MenuType.MENU_TYPE_SURVEY_POINT_SURVEY_TEXT))
        {
            return;
        }

        // The survey result comes back on request code 1904 and is read as a measured point,
        // either by ObjectID or from the Org latitude, longitude and altitude extras.
        Intent intent = new Intent();
        intent.putExtra("ReturnSurveyPoint", true);
        intent.putExtra("ControlPoint", true);
        intent.putExtra("SavePointPrompt", true);
        intent.setClass(getContext(), TextPointSurveyActivity.class);
        getHostActivity().startActivityForResult(intent, 1904);
    }

    private void refreshInputs(boolean showList, boolean showEdit)
    {
        // Fetched up front but used only for the altitude line.
        UnitType unitLength = ProjectManager.getInstance().getLengthUnit();
        
        if (showList)
        {
            CustomTextViewListLayout linearLayout = (CustomTextViewListLayout)rootView.findViewById(R.id.linearLayout_GnssPoint);
            linearLayout.clearItems();
            
            linearLayout.addTextItem(getString(R.string.string_name), correctData.name);
            
            // A record with no name and |latitude| + |longitude| under 1e-10 counts as no measured
            // point yet; for example, an empty name with latitude 0 and longitude 0 gives a sum of
            // 0, so the three rows are blank.
            if (correctData.name.isEmpty() &&
                    1e-10 > Math.abs(correctData.blhCoord.getLatitude()) + Math.abs(correctData.blhCoord.getLongitude()))
            {
                linearLayout.addTextItem(getString(R.string.string_latitude), "");
                linearLayout.addTextItem(getString(R.string.string_longitude), "");
                linearLayout.addTextItem(getString(R.string.string_altitude), "");
            }
            else
            {
                AngleFormat2 latLonFormat = ProjectManager.getInstance().getLatLonFormatType();
                
                // The base id row appears only when the record's code matches a reference station
                // stored in the project database; the code is set when a surveyed point with a
                // reference station is picked.
                tagGnssRefStationItem item = ProjectDatabase.getInstance().getGnssRefStation(correctData.code);
                if (null != item)
                {
                    linearLayout.addTextItem(getString(R.string.string_base_id_show), item.getBaseId());
                }
                
                linearLayout.addTextItem(getString(R.string.string_latitude), latLonFormat.formatWithMode(correctData.blhCoord.getLatitude(), AngleFormat2.HEMISPHERE_LATITUDE));
                linearLayout.addTextItem(getString(R.string.string_longitude), latLonFormat.formatWithMode(correctData.blhCoord.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE));
                // Altitude is held in meters and shown converted to the project's length unit with
                // its symbol appended.
                linearLayout.addTextItem(getString(R.string.string_altitude), TextFormat.formatDefault(unitLength.convertFromMeters(correctData.blhCoord.getAltitude())) + unitLength.getSymbol());
            }
        }
        
        if (showEdit)
        {
            setEditText(R.id.editText_Name, correctData.remark);

            // The known point counts as unset when the remark is empty and |north| + |east| is
            // under 0.0001; height is not tested, so a point with only a height still shows blank
            // fields.
            if (correctData.remark.isEmpty() &&
                    0.0001 > Math.abs(correctData.nehCoord.getNorth()) + Math.abs(correctData.nehCoord.getEast()))
            {
                setEditText(R.id.editText_North, "");
                setEditText(R.id.editText_East, "");
                setEditText(R.id.editText_Elevation, "");
            }
            else
            {
                setEditDouble(R.id.editText_North, correctData.nehCoord.getNorth());
                setEditDouble(R.id.editText_East, correctData.nehCoord.getEast());
                setEditDouble(R.id.editText_Elevation, correctData.nehCoord.getHeight());
            }
        }
    }
    
    public com.melvilor.software.settings.PointRecord buildCorrectData()
    {
        // The edit fields are copied into the record before the test, so typed values replace
        // whatever a picker last put there.
        correctData.remark = getEditText(R.id.editText_Name);
        correctData.nehCoord.setNorth(getEditDouble(R.id.editText_North));
        correctData.nehCoord.setEast(getEditDouble(R.id.editText_East));
        correctData.nehCoord.setHeight(getEditDouble(R.id.editText_Elevation));
        
        // Both points must be set, under the same rules refreshInputs uses. Example: name "",
        // latitude 0 and longitude 0 fail the first half, and null is returned even if north and
        // east are filled. The returned object is the fragment's own field, not a new record.
        if (!(correctData.name.isEmpty() &&
                1e-10 > Math.abs(correctData.blhCoord.getLatitude()) + Math.abs(correctData.blhCoord.getLongitude())) &&
                !(correctData.remark.isEmpty() &&
                        0.0001 > Math.abs(correctData.nehCoord.getNorth()) + Math.abs(correctData.nehCoord.getEast())))
        {
            return correctData;
        }
        
        return null;
    }

	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 998 with a non-null Intent is handled; anything else, such as a
        // cancelled picker, leaves the record unchanged.
        if (998 != resultCode)
        {
            return;
        }
        
        if (null == data)
        {
            return;
        }
        
        // Masked to the low 16 bits, as the host also does before forwarding.
        int subRequestCode = requestCode & 0xFFFF;

        if (1935 == subRequestCode)
        {
            // A missing ObjectID reads as -1, so the non-negative test separates a database point
            // from raw coordinates passed as extras.
            if (0 <= data.getLongExtra("ObjectID", -1))
            {
                PointRecord point = ProjectDatabase.getInstance().getPointById(data.getLongExtra("ObjectID", -1));
                if (null == point)
                {
                    return;
                }

                tagNEhCoord nehCoord = point.getNeCoord();

                // The known point takes the database point's name as its remark, along with its
                // north, east and height.
                correctData.remark = point.name;
                correctData.nehCoord.setNorth(nehCoord.getNorth());
                correctData.nehCoord.setEast(nehCoord.getEast());
                correctData.nehCoord.setHeight(nehCoord.getHeight());
            }
            else
            {
                // Raw coordinates carry no name, so the remark is cleared; missing extras default
                // to 0.
                correctData.remark = "";
                correctData.nehCoord.setNorth(data.getDoubleExtra("PointNorth", 0.0));
                correctData.nehCoord.setEast(data.getDoubleExtra("PointEast", 0.0));
                correctData.nehCoord.setHeight(data.getDoubleExtra("PointHeight", 0.0));
            }
            
            // Only the edit fields are redrawn; the measured point list is left as is.
            refreshInputs(false, true);
        }
        else if (1904 == subRequestCode)
        {
            if (0 <= data.getLongExtra("ObjectID", -1))
            {
                PointRecord point = ProjectDatabase.getInstance().getPointById(data.getLongExtra("ObjectID", -1));
                if (null == point)
                {
                    return;
                }
                
                correctData.name = point.name;

                if (null != point.surveyData)
                {
                    correctData.blhCoord.setLatitude(point.surveyData.getLatitude());
                    correctData.blhCoord.setLongitude(point.surveyData.getLongitude());
                    // The altitude is reduced by the phase height only when the sensor type's
                    // value is at or below the bubble type's value. Example: altitude 52.300 and
                    // phase height 0.100 give 52.200, while a higher sensor type keeps 52.300.
                    correctData.blhCoord.setAltitude(point.surveyData.getAltitude() - (point.surveyData.getSensorType().getValue() <= GnssSensorType.TYPE_SENSOR_BUBBLE.getValue() ? point.surveyData.getPhaseHeight() : 0.0));
                    
                    tagGnssRefStationItem item = point.surveyData.getRefStation();
                    if (null != item)
                    {
                        // The reference station's base id becomes the code, and the station is
                        // inserted into the project database so refreshInputs can later find it by
                        // that code and show the base id row.
                        correctData.code = item.getBaseId();
                    
                        ProjectDatabase.getInstance().insertGnssRefStation(item);
                    }
                    else
                    {
                        correctData.code = "";
                    }
                }
                else
                {
                    // Without survey data, the point's own coordinates are used and no station
                    // code is kept.
                    tagBLHCoord blhCoord = point.getBlhCoord();
                    
                    correctData.blhCoord.setLatitude(blhCoord.getLatitude());
                    correctData.blhCoord.setLongitude(blhCoord.getLongitude());
                    correctData.blhCoord.setAltitude(blhCoord.getAltitude());
                    correctData.code = "";
                }
            }
            else
            {
                // The name is left unchanged in this branch; only the coordinates and the code are
                // replaced.
                correctData.blhCoord.setLatitude(data.getDoubleExtra("OrgLatitude", 0.0));
                correctData.blhCoord.setLongitude(data.getDoubleExtra("OrgLongitude", 0.0));
                correctData.blhCoord.setAltitude(data.getDoubleExtra("OrgAltitude", 0.0));
            
                correctData.code = "";
            }
            
            // Only the measured point list is redrawn, so values typed into the known point fields
            // are not overwritten.
            refreshInputs(true, false);
        }
    }
    
	@Override
	public boolean isInputSupported()
	{
		return true;
	}

	@Override
	public void refreshData()
	{
		
	}
}
