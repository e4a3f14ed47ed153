/*
 * Lets the user set how the static-mode antenna height is measured. The measure type and measured
 * height are copied from the device manager's static settings into a local AntennaHeightModel,
 * edited through the form, and written back only when OK is pressed. Text watchers and the type
 * selector recompute the displayed antenna height from the model after each change. finish() first
 * dismisses a visible custom input view instead of closing. It also calls resetPoleLength when the
 * pole length is unchanged from the value read at creation.
 */
package com.melvilor.setting;

import core.gnss.receiver.antenna.AntennaHeightModel;
import core.gnss.receiver.antenna.AntennaInfo;
import core.gnss.receiver.antenna.MeasureLineType;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.CoordinateDisplayConverter;
import com.melvilor.base.StringFormat;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.device.command.DeviceCommandManager2;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.config.SoftwareSettings;

public class SettingStaticAntennaActivity extends CommonBaseActivity
{
    /**
     * Working copy of the measure settings. The device manager's static settings are not touched
     * until OK is pressed.
     */
    private AntennaHeightModel  antennaHeightModel          = new AntennaHeightModel();

    /**
     * Snapshot of the pole length taken in onCreate before the views are built.
     * onConfigurationChanged does not refresh it, so finish() always compares against the value
     * from creation.
     */
    private double              poleLength                  = 0;

    /**
     * 绑定天线高监听器
     * 
     * @return true: 绑定成功
     */
    private boolean bindHeightWatchers()
    {
        // After each edit the field is parsed, stored as the model's measured height, and the
        // derived antenna height field is rewritten from the model.
        CustomEditTextLayout editMeasureHeight = findViewById(R.id.editText_MeasureHeight);
        editMeasureHeight.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }
            
            @Override
            public void afterTextChanged(Editable editable)
            {
                double value = getEditTextDouble(R.id.editText_MeasureHeight);
                antennaHeightModel.setMeasureHeight(value);

                setEditTextDouble(R.id.textView_AntennaHeight, antennaHeightModel.getAntennaHeight());
            }
        });

        // This watcher writes the typed length to SoftwareSettings rather than to the model. It
        // then redisplays whatever antenna height the model reports.
        CustomEditTextLayout editPoleLength = findViewById(R.id.editText_ExtendPoleLength);
        editPoleLength.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }
            
            @Override
            public void afterTextChanged(Editable editable)
            {
                double value = getEditTextDouble(R.id.editText_ExtendPoleLength);
                SoftwareSettings.getInstance().setExtendPoleLength(value);

                setEditTextDouble(R.id.textView_AntennaHeight, antennaHeightModel.getAntennaHeight());
            }
        });

        // Always returns true; no path reports failure.
        return true;
    }

    private void setupViews()
    {
        CustomInputView inputViewCustom = (CustomInputView) findViewById(R.id.inputViewCustom);
        // The custom keypad is bound to the two height fields only when the layout contains it and
        // the extend pole is enabled.
        if (inputViewCustom != null)
        {
            if (SoftwareSettings.getInstance().isExtendPoleEnabled())
            {
                bindInputView(R.id.editText_MeasureHeight, inputViewCustom);
                bindInputView(R.id.editText_ExtendPoleLength, inputViewCustom);
            }
        }

        // Seeds the model from the device's static measure settings so the form starts from the
        // current values.
        antennaHeightModel.setMeasureType(DeviceCommandManager2.getInstance().settings.staticSettings.measureModel.getMeasureType());
        antennaHeightModel.setMeasureHeight(DeviceCommandManager2.getInstance().settings.staticSettings.measureModel.getMeasureHeight());

        CustomEditTextLayout editTextLayout = (CustomEditTextLayout) findViewById(R.id.editText_MeasureHeight);
        CoordinateDisplayConverter cFormatBase = ProjectManager.getInstance().getDistanceUnit();
        // The title carries the project distance unit name, for example the measured-height label
        // followed by the unit in parentheses.
        editTextLayout.setTitle(StringFormat.format("%s(%s)", getString(R.string.string_antenna_measure_height), cFormatBase.getUnitName()));
        setEditTextDouble(R.id.editText_MeasureHeight, antennaHeightModel.getMeasureHeight());
        
        // Shows the snapshot taken in onCreate, not the value the pole-length watcher may later
        // store.
        setEditTextDouble(R.id.editText_ExtendPoleLength, poleLength);

        setEditTextDouble(R.id.textView_AntennaHeight, antennaHeightModel.getAntennaHeight());
        
        CustomTextViewLayoutSelect selectViewMeasureType = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_MeasureType);
        // Each item is added with the type's value as its id. The selection listener maps the
        // selected index back through fromIndex.
        selectViewMeasureType.addItem(MeasureLineType.PHASE_CENTER.getName(), MeasureLineType.PHASE_CENTER.getValue());
        selectViewMeasureType.addItem(MeasureLineType.SLANTING_FORM_MEASEURING_LINE.getName(), MeasureLineType.SLANTING_FORM_MEASEURING_LINE.getValue());
        selectViewMeasureType.addItem(MeasureLineType.UPRIGHT_FORM_MEASEURING_LINE.getName(), MeasureLineType.UPRIGHT_FORM_MEASEURING_LINE.getValue());
        selectViewMeasureType.addItem(MeasureLineType.SLANTING_FORM_ALTIMETRY.getName(), MeasureLineType.SLANTING_FORM_ALTIMETRY.getValue());
        selectViewMeasureType.addItem(MeasureLineType.UPRIGHT_DEVICE_BOTTON.getName(), MeasureLineType.UPRIGHT_DEVICE_BOTTON.getValue());
        selectViewMeasureType.setItemSelectListener(new CustomTextViewLayoutSelect.ItemSelectListener()
        {            
            @Override
            public void onItemSelected(View view, String strData, int nIndex)
            {
                antennaHeightModel.setMeasureType(MeasureLineType.fromIndex(nIndex));
                // The pole length field is visible only for SLANTING_FORM_ALTIMETRY and hidden for
                // the other four types.
                setViewVisibility(R.id.editText_ExtendPoleLength, MeasureLineType.fromIndex(nIndex) == MeasureLineType.SLANTING_FORM_ALTIMETRY ? View.VISIBLE : View.GONE);
                setEditTextDouble(R.id.textView_AntennaHeight, antennaHeightModel.getAntennaHeight());
            }
        });
        // Applies the model's current type after the listener is attached.
        selectViewMeasureType.setSelectedId(antennaHeightModel.getMeasureType().getValue());
        
        AntennaInfo curAntennaInfo = DeviceCommandManager2.getInstance().status.measureInfo;
        CustomTextViewListLayout listViewLayout = (CustomTextViewListLayout) findViewById(R.id.linearLayout_Antenna);
        listViewLayout.clearRows();
        if (!curAntennaInfo.name.isEmpty())
        {
            listViewLayout.setName(curAntennaInfo.name);
            // Antenna dimensions are multiplied by 1000 for display in mm. For example, a radius
            // of 0.0825 becomes 82.5 before formatting.
            listViewLayout.addRow(2, StringFormat.format("R:%s mm", StringFormat.formatDouble(curAntennaInfo.radius * 1000.0, true)), 
                                     StringFormat.format("H:%s mm", StringFormat.formatDouble(curAntennaInfo.height * 1000.0, true)), "", "");
            listViewLayout.addRow(2, StringFormat.format("HL1:%s mm", StringFormat.formatDouble(curAntennaInfo.hl1 * 1000.0, true)), 
                                     StringFormat.format("HL2:%s mm", StringFormat.formatDouble(curAntennaInfo.hl2 * 1000.0, true)), "", "");
        }
        else
        {
            // With an empty antenna name, the list shows the "none" text and has no rows.
            listViewLayout.setName(getString(R.string.string_none));
        }

        // Watchers are bound only after the initial field values above are set, so those values do
        // not pass through the watchers. Otherwise filling the pole length field would call
        // setExtendPoleLength.
        bindHeightWatchers();
        
        setClickListener(R.id.button_OK, new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Only here do the edited type and height reach the device manager's static
                // settings.
                DeviceCommandManager2.getInstance().settings.staticSettings.measureModel.setMeasureType(antennaHeightModel.getMeasureType());
                DeviceCommandManager2.getInstance().settings.staticSettings.measureModel.setMeasureHeight(antennaHeightModel.getMeasureHeight());
                
                // Result code 100 tells the caller that OK was pressed.
                setResult(100);
                // The input view is hidden first because finish() returns without closing while it
                // is visible.
                setViewVisibility(R.id.inputViewCustom, View.GONE);
                finish();
            }
        });
    }

    @Override
    public void finish()
    {
        // A visible custom input view is hidden and the call returns, so the first back or finish
        // only dismisses the keypad.
        View inputViewCustom = (View) findViewById(R.id.inputViewCustom);
        if (inputViewCustom != null)
        {
            if (inputViewCustom.getVisibility() == View.VISIBLE)
            {
                inputViewCustom.setVisibility(View.GONE);
                return;
            }
        }

        // Treats differences under 0.0001 as unchanged; for example, 1.8 against 1.80005 counts as
        // equal and triggers the reset.
        if (Math.abs(poleLength - SoftwareSettings.getInstance().getPoleLength()) < 0.0001)
        {
            SoftwareSettings.getInstance().resetPoleLength();
        }

        super.finish();
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        
        // Re-registers the language listener, re-inflates the layout and rebuilds every view. The
        // poleLength snapshot keeps its value from creation.
        SoftwareSettings.getInstance().getLanguage().registerListener(this);
        setContentView(R.layout.activity_setting_antennal_rover);
        
        setupViews();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_setting_antennal_rover);

        poleLength = SoftwareSettings.getInstance().getPoleLength();
        setupViews();
        
        // Starts input on the measured-height field.
        focusView(R.id.editText_MeasureHeight);
    }    
}
