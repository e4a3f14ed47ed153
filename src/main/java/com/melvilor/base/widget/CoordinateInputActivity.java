/*
 * Lets the user type or pick one point as NEh, BLH or XYZ coordinates and hands it back to the
 * calling activity as an Intent result. onCreate inflates the layout and calls initLayout.
 * initLayout reads the launch extras (allowed-type bitmask, starting type, default values, name
 * options) to decide which fields and radio buttons appear, and onCheckedChanged then shows only
 * the checked type's fields. The OK button checks the name, may store an NEh point and log it
 * through exportPointRecord, and then returnCoordinateResult packs the checked type's values and
 * finishes.
 */
package com.melvilor.base.widget;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.singular.survey.R;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.GeoMath;
import com.melvilor.base.PointType;
import com.melvilor.base.TextFormat;
import com.melvilor.coordconvert.CoordType;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.coordconvert.tagXYZCoord;
import com.melvilor.project.config.PointSurveyConfig;
import com.melvilor.project.data.DataLogger;
import com.melvilor.project.data.PointLibraryActivityV2;
import com.melvilor.project.data.PointLibraryMode;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.project.data.StakeoutManager;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.record.NehPointRecord;
import com.melvilor.survey.record.PointRecord;

import java.util.Calendar;

public class CoordinateInputActivity extends CommonBaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener
{
    /**
     * Builds the result Intent from the fields of the given type, using the same extra keys that
     * initLayout reads as defaults from the launch Intent. If a BLH angle is malformed, or an XYZ
     * value converts to an out-of-range latitude or longitude, it shows an error and returns
     * without setting a result, so the activity stays open for correction.
     */
    private void returnCoordinateResult(CoordType coordType)
    {
        Intent mIntent = new Intent();
        mIntent.putExtra("CoordinateType", coordType.getValue());
        
        mIntent.putExtra("PointName", getTextValue(R.id.editText_Name));

        // Passes the caller's Position extra back unchanged, or -1 when the launch Intent had
        // none.
        mIntent.putExtra("Position", getIntent().getIntExtra("Position", -1));

        if (coordType == CoordType.TYPE_COORD_NEH)
        {
            mIntent.putExtra("PointNorth", getProjectDoubleValue(R.id.editText_North));

            mIntent.putExtra("PointEast", getProjectDoubleValue(R.id.editText_East));

            mIntent.putExtra("PointHeight", getProjectDoubleValue(R.id.editText_Elevation));
        }
        else if (coordType == CoordType.TYPE_COORD_BLH)
        {
            // Malformed latitude or longitude text stops here, before any angle is parsed into the
            // Intent.
            if (!isAngleInputValid(R.id.editText_Latitude) || !isAngleInputValid(R.id.editText_Longitude))
            {
                showMessageById(R.string.string_prompt_input_value_error);
                return;
            }

            mIntent.putExtra("Latitude", getAngleValue(R.id.editText_Latitude));

            mIntent.putExtra("Longitude", getAngleValue(R.id.editText_Longitude));

            mIntent.putExtra("Altitude", getProjectDoubleValue(R.id.editText_Altitude));
        }
        else if (coordType == CoordType.TYPE_COORD_XYZ)
        {
            tagXYZCoord xyzCoord = new tagXYZCoord();
            xyzCoord.setX(getProjectDoubleValue(R.id.editText_X));
            xyzCoord.setY(getProjectDoubleValue(R.id.editText_Y));
            xyzCoord.setZ(getProjectDoubleValue(R.id.editText_Z));
            
            // The XYZ values are converted to BLH with the current coordinate system only to
            // range-check them. The accepted range is latitude -90..90 and longitude -180..360,
            // and the extras still carry the raw X, Y and Z.
            tagBLHCoord blhCoord = CoordSystemSetting.getInstance().xyzToBlh(xyzCoord);
            if (blhCoord.getLatitude() < -90.0 || blhCoord.getLatitude() > 90.0
                    || blhCoord.getLongitude() < -180.0 || blhCoord.getLongitude() > 360.0)
            {
                showMessageById(R.string.string_prompt_input_value_error);
                return;
            }

            mIntent.putExtra("X", getProjectDoubleValue(R.id.editText_X));

            mIntent.putExtra("Y", getProjectDoubleValue(R.id.editText_Y));

            mIntent.putExtra("Z", getProjectDoubleValue(R.id.editText_Z));
        }
        
        // The custom input view must be hidden first. The overridden finish only closes the
        // activity when that view is not visible, so without this step finish() below would just
        // hide the view.
        setViewVisibility(R.id.inputViewCustom, View.GONE);
        
        // 998 is the same result code that onActivityResult in this class accepts from the point
        // library.
        setResult(998, mIntent);
        finish();
    }
    
    // initial Layout
    private void initLayout()
    {
        // Applies the launch extras to a freshly inflated layout. onCreate and
        // onConfigurationChanged both call this after setContentView, and onConfigurationChanged
        // writes the user's typed values back only after it returns.
        bindClickListener(R.id.button_Clear, this);
        bindClickListener(R.id.button_OK, this);

        CustomInputView customNumberInputLayoutView = (CustomInputView) findViewById(R.id.inputViewCustom);
        // Every name and coordinate field is bound to the custom input view only when that view
        // exists in the layout and SoftwareSettings reports support. Otherwise no field is bound
        // to it.
        if (customNumberInputLayoutView != null && SoftwareSettings.getInstance().isSupported())
        {
            bindInputView(R.id.editText_Name, customNumberInputLayoutView);
            bindInputView(R.id.editText_Latitude, customNumberInputLayoutView);
            bindInputView(R.id.editText_Longitude, customNumberInputLayoutView);
            bindInputView(R.id.editText_Altitude, customNumberInputLayoutView);
            bindInputView(R.id.editText_North, customNumberInputLayoutView);
            bindInputView(R.id.editText_East, customNumberInputLayoutView);
            bindInputView(R.id.editText_Elevation, customNumberInputLayoutView);
            bindInputView(R.id.editText_X, customNumberInputLayoutView);
            bindInputView(R.id.editText_Y, customNumberInputLayoutView);
            bindInputView(R.id.editText_Z, customNumberInputLayoutView);            
        }

        {
            // The coordinate row's right-hand action opens the point library in select mode. The
            // request code is this row's view id, which onActivityResult checks before handling
            // the returned point.
            CustomTextViewListLayout customNumberInputLayout = (CustomTextViewListLayout) findViewById(R.id.linearLayout_Coordinate);
            customNumberInputLayout.setValueVisibility(View.GONE);
            customNumberInputLayout.setOnRightClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    Intent mIntent = new Intent();
                    mIntent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT.getValue());
                    mIntent.setClass(CoordinateInputActivity.this, PointLibraryActivityV2.class);
                    startActivityForResult(mIntent, R.id.linearLayout_Coordinate);
                }
            });            
        }

        // 有效的坐标体系 (位掩码: 1 = NEh, 2 = BLH, 4 = XYZ)
        {
            // Worked example with the default of 1: only NEh is shown. A value of 3 (1|2) shows
            // NEh and BLH together with the radio group, while 4 shows only XYZ and hides the
            // group.
            int vaildCoordType = getIntent().getIntExtra("VaildCoordType", 1);
            setViewVisibility(R.id.radioButton_Neh, ((vaildCoordType & 1) > 0) ? View.VISIBLE : View.GONE);
            setViewVisibility(R.id.radioButton_BLH, ((vaildCoordType & 2) > 0) ? View.VISIBLE : View.GONE);
            setViewVisibility(R.id.radioButton_XYZ, ((vaildCoordType & 4) > 0) ? View.VISIBLE : View.GONE);
            
            setViewVisibility(R.id.layout_RadioGroup, (vaildCoordType == 1 
                    || vaildCoordType == 2
                    || vaildCoordType == 4) ? View.GONE : View.VISIBLE);
        
            // Only when NEh is the sole allowed type does the row get a second button. That button
            // calls startSurveyActivity in select-point work mode, passing the row's id.
            if (vaildCoordType == 1)
            {
                CustomTextViewListLayout customNumberInputLayout = (CustomTextViewListLayout) findViewById(R.id.linearLayout_Coordinate);
                customNumberInputLayout.setFunc2Background(R.drawable.icon_menu_select_point);
                customNumberInputLayout.setOnFunc2ClickListener(
                        new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View view)
                            {
                                startSurveyActivity(WorkMode2.WORK_MODE_SELECT_POINT, R.id.linearLayout_Coordinate);
                            }
                        }
                        );
            }
        }
        
        // 输入点名
        if (getIntent().getBooleanExtra("InputName", false))
        {
            // The name field starts from the PointName extra. When InputName is false the field is
            // hidden instead, and the OK handler skips its name checks.
            CustomEditTextLayout editText = (CustomEditTextLayout)findViewById(R.id.editText_Name);
            editText.setTextInternal(getIntent().getStringExtra("PointName"));
            
            // With SavePointPrompt set, the Clear button is shown and the save check box starts
            // from the stored isSaveNewPoint preference.
            if (getIntent().getBooleanExtra("SavePointPrompt", false))
            { 
                setViewVisibility(R.id.button_Clear, View.VISIBLE);
                
                setCheckedState(R.id.checkButton_Save, SoftwareSettings.getInstance().isSaveNewPoint());
                
                editText.setOnTextChanged(new CustomEditTextLayout.OnTextChangedListener()
                {
                    @Override
                    public void onChanged()
                    {
                        // The save box is hidden while the typed name equals the original
                        // PointName, ignoring case, so the given point is not offered for saving
                        // again. Any other name shows the box.
                        if (getTextValue(R.id.editText_Name).equalsIgnoreCase(getIntent().getStringExtra("PointName")))
                        {
                            setViewVisibility(R.id.checkButton_Save, View.GONE);
                        }
                        else
                        {
                            setViewVisibility(R.id.checkButton_Save, View.VISIBLE);    
                        }
                    }
                });
                
                // with no name and no north coordinate given, generate a new name automatically
                if (isTextEmpty(R.id.editText_Name)
                        && !(Math.abs(getIntent().getDoubleExtra("PointNorth", 0.0)) > 0.0001))
                {
                    // A serial name is generated only when saving is checked. nextSerial continues
                    // from the last stakeout point name using the configured add step.
                    if (getCheckedState(R.id.checkButton_Save))
                    {
                        editText.setTextInternal(TextFormat.nextSerial(StakeoutManager.getInstance().getLastPointName(), PointSurveyConfig.getInstance().getPointNameAddStep()));
                    }
                }
                else
                {
                    // When a name or a non-zero north was given, Clear is relabelled as the
                    // new-point action, because pressing it replaces the given point with blank
                    // NEh fields.
                    setViewText(R.id.button_Clear, getString(R.string.string_new_point));
                }
            }
        }
        else
        {
            setViewVisibility(R.id.editText_Name, View.GONE);
        }

        ((RadioButton)findViewById(R.id.radioButton_Neh)).setOnCheckedChangeListener(this);
        ((RadioButton)findViewById(R.id.radioButton_BLH)).setOnCheckedChangeListener(this);
        ((RadioButton)findViewById(R.id.radioButton_XYZ)).setOnCheckedChangeListener(this);

        // The starting type comes from the CoordinateType extra, defaulting to NEh. Checking its
        // radio button triggers onCheckedChanged, which was registered just above and shows only
        // that type's fields.
        CoordType coordType = CoordType.fromValue(getIntent().getIntExtra("CoordinateType", CoordType.TYPE_COORD_NEH.getValue()));
        switch (coordType)
        {
        case TYPE_COORD_NEH:
        {
            ((RadioButton)findViewById(R.id.radioButton_Neh)).setChecked(true);

            double defaultNorth = getIntent().getDoubleExtra("PointNorth", 0.0);
            double defaultEast = getIntent().getDoubleExtra("PointEast", 0.0);
            double defaultEl = getIntent().getDoubleExtra("PointHeight", 0.0);
            // Defaults are written only if the sum of their absolute values exceeds 0.0001. Absent
            // extras read as 0.0, so an all-zero point leaves the fields empty rather than filling
            // them with zeros.
            if (Math.abs(defaultNorth) + Math.abs(defaultEast) + Math.abs(defaultEl) > 0.0001)
            {
                setDistanceValue(R.id.editText_North, defaultNorth);
                setDistanceValue(R.id.editText_East, defaultEast);
                setDistanceValue(R.id.editText_Elevation, defaultEl);
            }
            break;
        }
        case TYPE_COORD_BLH:
        {
            ((RadioButton)findViewById(R.id.radioButton_BLH)).setChecked(true);

            double defaultLatitude = getIntent().getDoubleExtra("Latitude", 0.0);
            double defaultLongitude = getIntent().getDoubleExtra("Longitude", 0.0);
            double defaultAltitude = getIntent().getDoubleExtra("Altitude", 0.0);
            if (Math.abs(defaultLatitude) + Math.abs(defaultLongitude) + Math.abs(defaultAltitude) > 0.0001)
            {
                // Latitude and longitude use hemisphere angle formatting, while altitude uses the
                // plain distance format.
                setAngleValueWithFormat(R.id.editText_Latitude, defaultLatitude, AngleFormat2.HEMISPHERE_LATITUDE);
                setAngleValueWithFormat(R.id.editText_Longitude, defaultLongitude, AngleFormat2.HEMISPHERE_LONGITUDE);
                setDistanceValue(R.id.editText_Altitude, defaultAltitude);
            }
            break;
        }
        case TYPE_COORD_XYZ:
        {
            // The save box is hidden for XYZ because the OK handler stores a point only when the
            // type is NEh.
            setViewVisibility(R.id.checkButton_Save, View.GONE);
            ((RadioButton)findViewById(R.id.radioButton_XYZ)).setChecked(true);
            
            double xPosition = getIntent().getDoubleExtra("X", 0.0);
            double yPosition = getIntent().getDoubleExtra("Y", 0.0);
            double zPosition = getIntent().getDoubleExtra("Z", 0.0);
            if (Math.abs(xPosition) + Math.abs(yPosition) + Math.abs(zPosition) > 0.0001)
            {
                setDistanceValue(R.id.editText_X, xPosition);
                setDistanceValue(R.id.editText_Y, yPosition);
                setDistanceValue(R.id.editText_Z, zPosition);
            }
            break;
        }
        default:
            break;
        }

        // HeightTransfer hides north and east so that only elevation is entered.
        // returnCoordinateResult still reads the hidden fields into the NEh result.
        if (getIntent().getBooleanExtra("HeightTransfer", false))
        {
            setViewVisibility(R.id.editText_North, View.GONE);
            setViewVisibility(R.id.editText_East, View.GONE);
        }
    }

    // 进入横屏,竖屏状态
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        // Rotation re-inflates the whole layout, so the text of all ten name and coordinate fields
        // is captured before setContentView replaces the views.
        int[] fieldIds = {R.id.editText_Name, R.id.editText_Latitude, R.id.editText_Longitude, R.id.editText_Altitude,
                R.id.editText_North, R.id.editText_East, R.id.editText_Elevation,
                R.id.editText_X, R.id.editText_Y, R.id.editText_Z};
        String[] fieldValues = new String[fieldIds.length];
        for (int i = 0; i < fieldIds.length; i++)
        {
            fieldValues[i] = getTextValue(fieldIds[i]);
        }
        int[] radioIds = {R.id.radioButton_Neh, R.id.radioButton_BLH, R.id.radioButton_XYZ};
        // A value of 0 means no radio button was checked. In that case the restore step below
        // leaves the type that initLayout selected.
        int checkedRadioId = 0;
        for (int radioId : radioIds)
        {
            if (((RadioButton)findViewById(radioId)).isChecked())
            {
                checkedRadioId = radioId;
            }
        }
        boolean saveChecked = getCheckedState(R.id.checkButton_Save);

        setContentView(R.layout.activity_coordinate_input);
        // swapViewsById follows every setContentView, just as in onCreate, so both paths produce
        // the same field order before initLayout runs.
        swapViewsById(R.id.editText_North, R.id.editText_East);

        // 初始化Layout
        initLayout();

        // Keep what the user entered before the layout was inflated again.
        if (checkedRadioId != 0)
        {
            ((RadioButton)findViewById(checkedRadioId)).setChecked(true);
        }
        setCheckedState(R.id.checkButton_Save, saveChecked);
        for (int i = 0; i < fieldIds.length; i++)
        {
            setViewText(fieldIds[i], fieldValues[i]);
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The order is inflate, then swap north and east, then initLayout; initLayout looks up the
        // views, so it needs the layout in place.
        setContentView(R.layout.activity_coordinate_input);
        swapViewsById(R.id.editText_North, R.id.editText_East);

        // 初始化Layout
        initLayout();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a 998 result for the coordinate row's request code is handled. An ObjectID of 0 or
        // more loads that stored point. A missing ObjectID (-1) means the extras carry NEh values,
        // which are returned to the caller directly.
        if (resultCode == 998 && R.id.linearLayout_Coordinate == requestCode && data != null)
        {
            long objectId = data.getLongExtra("ObjectID", -1);

            if (objectId >= 0)
            {
                PointRecord pointRecord = ProjectDatabase.getInstance().getPointById(objectId);

                // An id with no stored point leaves the form unchanged and the activity open.
                if (pointRecord == null)
                {
                    return;
                }
                
                setViewText(R.id.editText_Name, pointRecord.name);
                // The save box is hidden because the point already exists in the database, so the
                // OK handler will not store it again.
                setViewVisibility(R.id.checkButton_Save, View.GONE);
                
                // The checked radio button decides which stored representation fills the fields.
                // XYZ is the fallback when no button is checked.
                CoordType coordType = CoordType.TYPE_COORD_XYZ;
                if (((RadioButton)findViewById(R.id.radioButton_Neh)).isChecked())
                {
                    coordType = CoordType.TYPE_COORD_NEH;                    
                }
                else if (((RadioButton) findViewById(R.id.radioButton_BLH)).isChecked())
                {
                    coordType = CoordType.TYPE_COORD_BLH;      
                }
                else if (((RadioButton)findViewById(R.id.radioButton_XYZ)).isChecked())
                {
                    coordType = CoordType.TYPE_COORD_XYZ;
                }
                
                if (coordType == CoordType.TYPE_COORD_NEH)
                {
                    tagNEhCoord pointNeh = pointRecord.getNeCoord();
                    {
                        setDistanceValue(R.id.editText_North, pointNeh.getNorth());
                        setDistanceValue(R.id.editText_East, pointNeh.getEast());
                        setDistanceValue(R.id.editText_Elevation, pointNeh.getHeight());
                    }                    
                }
                else
                {
                    tagBLHCoord pointBlh = pointRecord.getBlhCoord();
                    if (coordType == CoordType.TYPE_COORD_BLH)
                    {
                        setAngleValueWithFormat(R.id.editText_Latitude, pointBlh.getLatitude(), AngleFormat2.HEMISPHERE_LATITUDE);
                        setAngleValueWithFormat(R.id.editText_Longitude, pointBlh.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE);
                        setDistanceValue(R.id.editText_Altitude, pointBlh.getAltitude());
                    }
                    else
                    {
                        double[] x = new double[1];
                        double[] y = new double[1];
                        double[] z = new double[1];
                        // XYZ is derived from the stored BLH with the WGS84 conversion, which
                        // fills the three one-element arrays as output parameters.
                        GeoMath.blhToXyzWgs84(pointBlh.getLatitude(), pointBlh.getLongitude(), pointBlh.getAltitude(), x, y, z);
                        
                        setDistanceValue(R.id.editText_X, x[0]);
                        setDistanceValue(R.id.editText_Y, y[0]);
                        setDistanceValue(R.id.editText_Z, z[0]);
                    }
                }
                
                // Pressing OK programmatically runs the chosen point through the same name checks
                // and result path right away, without waiting for the user.
                onClick(findViewById(R.id.button_OK));
            }
            else
            {
                // Builds an NEh result straight from the returned extras, skipping field
                // validation and saving. It still keeps the name currently in the field and the
                // caller's Position.
                Intent intent = new Intent();
                intent.putExtra("CoordinateType", CoordType.TYPE_COORD_NEH.getValue());

                intent.putExtra("PointName", getTextValue(R.id.editText_Name));
                intent.putExtra("Position", getIntent().getIntExtra("Position", -1));

                intent.putExtra("PointNorth", data.getDoubleExtra("PointNorth", 0.0));
                intent.putExtra("PointEast", data.getDoubleExtra("PointEast", 0.0));
                intent.putExtra("PointHeight", data.getDoubleExtra("PointHeight", 0.0));
                
                // Hidden first for the same reason as in returnCoordinateResult; otherwise finish
                // would only hide the input view.
                setViewVisibility(R.id.inputViewCustom, View.GONE);
                setResult(998, intent);
                finish();
            }
        }
    }

    @Override
    public void finish()
    {
        // A first finish call while the custom input view is visible only hides that view and
        // keeps the activity open. The activity closes only when the view is absent or already
        // hidden.
        View view = findViewById(R.id.inputViewCustom);
        if (view != null && view.getVisibility() == View.VISIBLE)
        {
            view.setVisibility(View.GONE);    
        }
        else
        {
            super.finish();   
        }
    }
    
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
        case R.id.button_OK:
        {
            // When a name is requested, the OK handler rejects an empty name or one containing a
            // line break. It then takes the coordinate type from the radio buttons, may save the
            // point, and returns the result.
            String pointName = getTextValue(R.id.editText_Name);
            
            if (getIntent().getBooleanExtra("InputName", false))
            {
                if (pointName == null || pointName.isEmpty())
                {
                    showMessageById(R.string.string_prompt_input_name_null);
                    return;
                }
                
                // A line break would split the single-line log records that exportPointRecord
                // writes with the name.
                if (TextFormat.containsLineBreak(pointName))
                {
                    showMessageById(R.string.string_prompt_name_error);
                    return;
                }
            }
            
            CoordType coordType = CoordType.TYPE_COORD_XYZ;
            if (((RadioButton)findViewById(R.id.radioButton_Neh)).isChecked())
            {
                coordType = CoordType.TYPE_COORD_NEH;                    
            }
            else if (((RadioButton) findViewById(R.id.radioButton_BLH)).isChecked())
            {
                coordType = CoordType.TYPE_COORD_BLH;      
            }
            else if (((RadioButton)findViewById(R.id.radioButton_XYZ)).isChecked())
            {
                coordType = CoordType.TYPE_COORD_XYZ;
            }
            
            // 保存点
            if (getViewVisibility(R.id.checkButton_Save) == View.VISIBLE && coordType == CoordType.TYPE_COORD_NEH)
            {
                // The point is saved only for NEh while the save box is visible. The box state is
                // first persisted as the new default whenever it differs from the stored setting,
                // and that setting then decides whether to save.
                if (SoftwareSettings.getInstance().isSaveNewPoint() != getCheckedState(R.id.checkButton_Save))
                {
                    SoftwareSettings.getInstance().setSaveNewPoint(getCheckedState(R.id.checkButton_Save));
                    SoftwareSettings.getInstance().saveConfig();
                }

                if (SoftwareSettings.getInstance().isSaveNewPoint())
                {
                    PointRecord pointRecord = new PointRecord();
                    pointRecord.name = pointName;
                    pointRecord.code = "";
                    pointRecord.setPointType(PointType.POINT_TYPE_INPUT);

                    NehPointRecord inputPointRecord = pointRecord.inputPoint;
                    inputPointRecord.coordType = coordType;
                    
                    inputPointRecord.nehCoord.setNorth(getProjectDoubleValue(R.id.editText_North));
                    inputPointRecord.nehCoord.setEast(getProjectDoubleValue(R.id.editText_East));
                    inputPointRecord.nehCoord.setHeight(getProjectDoubleValue(R.id.editText_Elevation));

                    // The BLH form is computed from the entered NEh with the current coordinate
                    // system and stored with the record.
                    tagBLHCoord blhCoord = CoordSystemSetting.getInstance().nehToBlh(
                            inputPointRecord.nehCoord.getNorth(),
                            inputPointRecord.nehCoord.getEast(),
                            inputPointRecord.nehCoord.getHeight());
                    
                    inputPointRecord.blhCoord.set(blhCoord);

                    // If a stakeout point already has this name, a confirm dialog is shown.
                    // Continue saves the point and returns an NEh result, and Cancel leaves the
                    // form open. The return below keeps the result from being sent before the user
                    // answers.
                    if (StakeoutManager.getInstance().hasStakeoutPoint(pointName))
                    {
                        new MessageDialog(AppUtils.currentActivity, R.string.string_prompt, R.string.string_prompt_point_name_repetition_prompt, R.string.button_continue, R.string.button_cancel)
                        .setListener(new MessageDialog.OnDialogButtonListener()
                        {
                            @Override
                            public void onPositiveClick(View v, DialogInterface dlg, int whichButton)
                            {
                                exportPointRecord(pointRecord);
                                
                                returnCoordinateResult(CoordType.TYPE_COORD_NEH);
                            }

                            @Override
                            public void onNegativeClick(View v, DialogInterface dlg, int whichButton)
                            {
                                
                            }
                        })
                        .showQuietly();
                        
                        return;
                    }

                    exportPointRecord(pointRecord);
                }
            }
            
            // Reached when no save was needed, or right after a new point was saved.
            returnCoordinateResult(coordType);
            break;           
        }
        case R.id.button_Clear:
        {
            // Clear sets the name to the next serial after the last stakeout point name when
            // saving is checked, and blanks it otherwise. Only the NEh fields are cleared.
            setViewText(R.id.editText_Name, getCheckedState(R.id.checkButton_Save) ?
                        TextFormat.nextSerial(StakeoutManager.getInstance().getLastPointName(), PointSurveyConfig.getInstance().getPointNameAddStep()) : "");

            setViewText(R.id.editText_North, "");

            setViewText(R.id.editText_East, "");

            setViewText(R.id.editText_Elevation, "");
            break;
        }
        default:
            break;
        }
    }

    // 保存点并写入日志
    private void exportPointRecord(PointRecord pointRecord)
    {
        // Inserts the point, then writes three things: a date and time header to the record log, a
        // GS line to both the raw and record logs, and a padded line to the E50 log.
        long pointId = ProjectDatabase.getInstance().insertPoint(pointRecord);

        int resultType = pointId < 0 ? -1 : (pointId == 0 ? 0 : 1);
        
        // The header has two CRLF-terminated lines: --DT with the date as MM-dd-yyyy and --TM with
        // the time as HH:mm:ss.
        String startDataTime = TextFormat.format2("--DT%s\r\n--TM%s\r\n", TextFormat.formatDate("MM-dd-yyyy", Calendar.getInstance().getTime()),
                TextFormat.formatDate("HH:mm:ss", Calendar.getInstance().getTime()));

        DataLogger.getInstance().writeRecordLog(startDataTime);

        tagNEhCoord neResult = pointRecord.getNeCoord();
        // Coordinates use four decimals, so a north of 1234.5 is written as "N 1234.5000". The
        // point type's name follows "--".
        String sGSDataString = TextFormat.format2("GS,PN%s,N %.4f,E %.4f,EL%.4f,--%s\r\n", pointRecord.name,
                neResult.getNorth(), neResult.getEast(), neResult.getHeight(), pointRecord.getPointType().getName());

        DataLogger.getInstance().writeRawLog(sGSDataString);
        DataLogger.getInstance().writeRecordLog(sGSDataString);

        DataLogger.getInstance().writeRawLog("Initialization time 0,00s\r\n");
        // Each of the five fields is left-justified in a 16-character slot. For example, the name
        // "P1" is followed by 14 spaces before the north value.
        String sE50Message = TextFormat.format2("08KI%-16s%-16s%-16s%-16s%-16s\r\n", pointRecord.name,
                TextFormat.formatDefault(neResult.getNorth()),
                TextFormat.formatDefault(neResult.getEast()),
                TextFormat.formatDefault(neResult.getHeight()),
                pointRecord.code);

        DataLogger.getInstance().writeE50Log(sE50Message);
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked)
    {
        // Only the newly checked button acts and the previous button's uncheck event is ignored,
        // so each switch updates visibility once. Of the nine coordinate fields, only the checked
        // type's three stay visible.
        if (isChecked)
        {
            setViewVisibility(R.id.editText_North, button.getId() ==R.id.radioButton_Neh ? View.VISIBLE : View.GONE);
            setViewVisibility(R.id.editText_East, button.getId() == R.id.radioButton_Neh ? View.VISIBLE : View.GONE);
            setViewVisibility(R.id.editText_Elevation, button.getId() == R.id.radioButton_Neh ? View.VISIBLE : View.GONE);

            setViewVisibility(R.id.editText_Latitude, button.getId() == R.id.radioButton_BLH ? View.VISIBLE : View.GONE);
            setViewVisibility(R.id.editText_Longitude, button.getId() == R.id.radioButton_BLH ? View.VISIBLE : View.GONE);
            setViewVisibility(R.id.editText_Altitude, button.getId() == R.id.radioButton_BLH ? View.VISIBLE : View.GONE);

            setViewVisibility(R.id.editText_X, button.getId() == R.id.radioButton_XYZ ? View.VISIBLE : View.GONE);
            setViewVisibility(R.id.editText_Y, button.getId() == R.id.radioButton_XYZ ? View.VISIBLE : View.GONE);
            setViewVisibility(R.id.editText_Z, button.getId() == R.id.radioButton_XYZ ? View.VISIBLE : View.GONE);
        }
    }
}
