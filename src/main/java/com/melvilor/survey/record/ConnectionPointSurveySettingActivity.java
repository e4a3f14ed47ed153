/*
 * Dialog for the conditions under which points are recorded automatically: by time interval, by
 * distance interval, or after stopping for a while, each optionally in 3D. The radio buttons are
 * packed into a store mode from 0 to 4. Modes 1 and 3 mean distance, 2 and 4 mean stopping, 3 and
 * 4 add 3D, and 0 means time. The PointRecordMode extra picks the store: TPS continuum uses
 * RecordPointConfig setters, and any other mode uses the fields of the continuum
 * PointRecordConfig. initSurveyConfigView loads the values, onCheckedChanged shows the matching
 * inputs, and onClick writes them back, saves them and returns result code 100.
 */
package com.melvilor.survey.record;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.singular.survey.R;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.TextFormat;
import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.software.settings.PointRecordConfig;
import com.melvilor.software.settings.RecordPointConfig;
import com.melvilor.survey.PointRecordMode;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.setting.SurveySettingActivity;

public class ConnectionPointSurveySettingActivity extends CommonBaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener
{
    /**
     * Window attributes from before the first resize, restored in onDestroy.
     */
    private WindowManager.LayoutParams savedWindowParams = null;

    private void initSurveyConfigView()
    {
        RadioButton radioButton_TimeInterval = ((RadioButton)findViewById(R.id.radio_button_time_interval));
        radioButton_TimeInterval.setOnCheckedChangeListener(this);
        RadioButton radioButton_DistanceInterval = ((RadioButton)findViewById(R.id.radio_button_dist_interval));
        radioButton_DistanceInterval.setOnCheckedChangeListener(this);
        RadioButton radioButton_StopAwhile = ((RadioButton)findViewById(R.id.radio_button_stop_a_while));
        radioButton_StopAwhile.setOnCheckedChangeListener(this);

        // Each select-edit gets preset choices. Step time and wait time are in seconds; step
        // length and wait limit have no unit here and go through the distance helpers.
        CustomTextViewLayoutSelectEdit customTextViewLayoutSelectEdit_Time = (CustomTextViewLayoutSelectEdit)findViewById(R.id.linearLayout_Record_Step_Time);
        customTextViewLayoutSelectEdit_Time.setUnit("s");
        customTextViewLayoutSelectEdit_Time.addLabelArray(new String[]{"0.2", "0.5", "1", "2", "3", "5", "10", "15", "20", "30"});

        CustomTextViewLayoutSelectEdit customTextViewLayoutSelectEdit_StepLength = (CustomTextViewLayoutSelectEdit)findViewById(R.id.linearLayout_Record_Step_Length);
        customTextViewLayoutSelectEdit_StepLength.addLabelArray(new String[]{"0.2", "0.5", "1", "2", "3", "5", "10", "15"});

        CustomTextViewLayoutSelectEdit customTextViewLayoutSelectEdit_WaitTime = (CustomTextViewLayoutSelectEdit)findViewById(R.id.linearLayout_Record_Wait_Time);
        customTextViewLayoutSelectEdit_WaitTime.setUnit("s");
        customTextViewLayoutSelectEdit_WaitTime.addLabelArray(new String[]{"3", "5", "8", "10", "15"});

        CustomTextViewLayoutSelectEdit customTextViewLayoutSelectEdit_WaitRange = (CustomTextViewLayoutSelectEdit)findViewById(R.id.linearLayout_Record_Wait_Limit);
        customTextViewLayoutSelectEdit_WaitRange.addLabelArray(new String[]{"0.05", "0.08", "0.1", "0.15", "0.2", "0.5"});

        // Without the extra the mode defaults to continuum, so the non-TPS branch is used.
        PointRecordMode pointRecordMode = PointRecordMode.fromValue(getIntent().getIntExtra("PointRecordMode", PointRecordMode.POINT_RECORD_MODE_CONTINUUM.getValue()));


        if (pointRecordMode == PointRecordMode.POINT_RECORD_MODE_TPS_CONTINUUM)
        {
            int nStoreMode = RecordPointConfig.getInstance().getAutoMode();

            // Mode 0 checks neither button, so the time option is left as it is.
            if (nStoreMode == 1 || nStoreMode == 3)
            {
                setCheckedState(R.id.radio_button_dist_interval, true);
            }

            if (nStoreMode == 2 || nStoreMode == 4)
            {
                setCheckedState(R.id.radio_button_stop_a_while, true);
            }

            // 3D is on only for modes 3 and 4.
            setCheckedState(R.id.radio_button_3d, (nStoreMode == 3 || nStoreMode == 4));

            setViewText(R.id.linearLayout_Record_Step_Time, TextFormat.formatWithPrecision(RecordPointConfig.getInstance().getStepTime(), true));
            // Step length and accuracy limit go through setDistanceValue, while step time and wait
            // time are set as plain numbers.
            setDistanceValue(R.id.linearLayout_Record_Step_Length, RecordPointConfig.getInstance().getStepLength());
            setViewText(R.id.linearLayout_Record_Wait_Time, TextFormat.formatInt(RecordPointConfig.getInstance().getWaitTime()));
            setDistanceValue(R.id.linearLayout_Record_Wait_Limit, RecordPointConfig.getInstance().getAccuracyLimit());

            CustomActivityTitle customActivityTitle = (CustomActivityTitle)findViewById(R.id.customActivityTitle);
            customActivityTitle.setBackVisibility(View.GONE);
        }
        else
        {
            // In the continuum store, smoothMode holds the store mode, smoothFactor the step time,
            // smoothLimit the step length, filterCount the wait time and filterWeight the wait
            // limit.
            PointRecordConfig pointRecordConfig = RecordPointConfig.getInstance().getStoreConditionContinuum();
            int nStoreMode = pointRecordConfig.smoothMode;

            if (nStoreMode == 1 || nStoreMode == 3)
            {
                setCheckedState(R.id.radio_button_dist_interval, true);
            }

            if (nStoreMode == 2 || nStoreMode == 4)
            {
                setCheckedState(R.id.radio_button_stop_a_while, true);
            }

            setCheckedState(R.id.radio_button_3d, (nStoreMode == 3 || nStoreMode == 4));

            setViewText(R.id.linearLayout_Record_Step_Time, TextFormat.formatWithPrecision(pointRecordConfig.smoothFactor, true));
            setDistanceValue(R.id.linearLayout_Record_Step_Length, pointRecordConfig.smoothLimit);
            setViewText(R.id.linearLayout_Record_Wait_Time, TextFormat.formatInt(pointRecordConfig.filterCount));
            setDistanceValue(R.id.linearLayout_Record_Wait_Limit, pointRecordConfig.filterWeight);

            CustomActivityTitle customActivityTitle = (CustomActivityTitle)findViewById(R.id.customActivityTitle);
            // Only the non-TPS dialog offers a title-bar link to the full survey settings for
            // automatic point work.
            customActivityTitle.setOnRightClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    Intent intent = new Intent(ConnectionPointSurveySettingActivity.this, SurveySettingActivity.class);
                    intent.putExtra("SurveyWorkMode", WorkMode2.WORK_MODE_SURVEY_AUTO_POINT.getValue());
                    startActivity(intent);
                }
            });

            customActivityTitle.setBackVisibility(View.GONE);
        }

        bindClickListener(R.id.button_Cancel, this);
        bindClickListener(R.id.button_OK, this);

        adjustDialogWindow();
    }

    private void adjustDialogWindow()
    {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        WindowManager.LayoutParams windowParams = getWindow().getAttributes();
        if (savedWindowParams == null)
        {
            savedWindowParams = new WindowManager.LayoutParams();
            savedWindowParams.copyFrom(windowParams);
        }

        // Width becomes 95% of the display width, for example 720 px gives 684 px.
        int width = (int)(size.x * (0.95));

        windowParams.width = width;
        windowParams.dimAmount = 0.2f;
        getWindow().setAttributes(windowParams);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked)
    {
        // The three buttons are kept exclusive here: checking one unchecks the other two. The
        // uncheck events this causes do nothing, because each branch acts only when checked is
        // true.
        int id = compoundButton.getId();
        if (id == R.id.radio_button_time_interval)
        {
            if (checked)
            {
                setCheckedState(R.id.radio_button_dist_interval, false);
                setCheckedState(R.id.radio_button_stop_a_while, false);

                setViewVisibility(R.id.linearLayout_Record_Step_Time, View.VISIBLE);
                // Time mode hides the length and wait inputs and shows only the step time.
                setViewVisibility(R.id.linearLayout_Length, View.GONE);

                setViewVisibility(R.id.linearLayout_Record_Wait_Time, View.GONE);
                setViewVisibility(R.id.linearLayout_Record_Wait_Limit, View.GONE);
            }
        }
        else if (id == R.id.radio_button_dist_interval)
        {
            if (checked)
            {
                setCheckedState(R.id.radio_button_time_interval, false);
                setCheckedState(R.id.radio_button_stop_a_while, false);

                setViewVisibility(R.id.linearLayout_Record_Step_Time, View.GONE);
                CustomTextViewLayoutSelectEdit customTextViewLayoutSelectEdit_StepLength = (CustomTextViewLayoutSelectEdit)findViewById(R.id.linearLayout_Record_Step_Length);
                // The step length field is reused: it is titled as the distance interval here and
                // as the minimum distance in stop mode.
                customTextViewLayoutSelectEdit_StepLength.setTitle(getString(R.string.string_distance_interval));
                setViewVisibility(R.id.linearLayout_Length, View.VISIBLE);

                setViewVisibility(R.id.linearLayout_Record_Wait_Time, View.GONE);
                setViewVisibility(R.id.linearLayout_Record_Wait_Limit, View.GONE);
            }
        }
        else if (id == R.id.radio_button_stop_a_while)
        {
            if (checked)
            {
                setCheckedState(R.id.radio_button_time_interval, false);
                setCheckedState(R.id.radio_button_dist_interval, false);

                setViewVisibility(R.id.linearLayout_Record_Step_Time, View.GONE);
                CustomTextViewLayoutSelectEdit customTextViewLayoutSelectEdit_StepLength = (CustomTextViewLayoutSelectEdit)findViewById(R.id.linearLayout_Record_Step_Length);
                customTextViewLayoutSelectEdit_StepLength.setTitle(getString(R.string.string_distance_minimum));
                setViewVisibility(R.id.linearLayout_Length, View.VISIBLE);

                // Only stop mode shows wait time and wait limit.
                setViewVisibility(R.id.linearLayout_Record_Wait_Time, View.VISIBLE);
                setViewVisibility(R.id.linearLayout_Record_Wait_Limit, View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View view)
    {
        int id = view.getId();
        if (id == R.id.button_Cancel)
        {
            finish();
        }
        else if (id == R.id.button_OK)
        {
            // Stays 0, the time mode, when neither distance nor stop is checked. For example, stop
            // with 3D gives 4, and distance without 3D gives 1.
            int nStoreMode = 0;
            if (((RadioButton)findViewById(R.id.radio_button_stop_a_while)).isChecked())
            {
                nStoreMode = (getCheckedState(R.id.radio_button_3d) ? 4 : 2);
            }
            else if (((RadioButton)findViewById(R.id.radio_button_dist_interval)).isChecked())
            {
                nStoreMode = (getCheckedState(R.id.radio_button_3d) ? 3 : 1);
            }

            // All four values are read whatever mode is chosen, so hidden inputs are saved too.
            double dStepTime = getDoubleText(R.id.linearLayout_Record_Step_Time);
            double dStepLength = getProjectDoubleValue(R.id.linearLayout_Record_Step_Length);
            int nWaitTime = getIntText(R.id.linearLayout_Record_Wait_Time);
            double dWaitLimit = getProjectDoubleValue(R.id.linearLayout_Record_Wait_Limit);

            // The same extra and default as in initSurveyConfigView choose the store, so values go
            // back where they were loaded from.
            PointRecordMode pointRecordMode = PointRecordMode.fromValue(getIntent().getIntExtra("PointRecordMode", PointRecordMode.POINT_RECORD_MODE_CONTINUUM.getValue()));
            if (pointRecordMode == PointRecordMode.POINT_RECORD_MODE_TPS_CONTINUUM)
            {
                RecordPointConfig.getInstance().setAutoMode(nStoreMode);
                RecordPointConfig.getInstance().setStepTime(dStepTime);
                RecordPointConfig.getInstance().setStepLength(dStepLength);
                RecordPointConfig.getInstance().setWaitTime(nWaitTime);
                RecordPointConfig.getInstance().setAccuracyLimit(dWaitLimit);
            }
            else
            {
                PointRecordConfig pointRecordConfig = RecordPointConfig.getInstance().getStoreConditionContinuum();
                pointRecordConfig.smoothMode = nStoreMode;
                pointRecordConfig.smoothFactor = dStepTime;
                pointRecordConfig.smoothLimit = dStepLength;
                pointRecordConfig.filterCount = nWaitTime;
                pointRecordConfig.filterWeight = dWaitLimit;
            }

            // Both branches are saved through this one call after their values are set.
            RecordPointConfig.getInstance().save();

            // Result code 100 is set only on OK; Cancel finishes without setting a result.
            setResult(100);

            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Resizing again keeps the width at 95% of the new display width.
        adjustDialogWindow();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_survey_config);

        initSurveyConfigView();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (savedWindowParams != null)
        {
            // Restores the attributes saved by the first adjustDialogWindow call.
            getWindow().setAttributes(savedWindowParams);
        }
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation)
    {
        // Orientation requests are ignored on API level 26 exactly; other levels pass them to the
        // base class.
        if(android.os.Build.VERSION.SDK_INT==android.os.Build.VERSION_CODES.O)
        {
            return;
        }
        else
        {
            super.setRequestedOrientation(requestedOrientation);
        }
    }

    @Override
    public boolean isExcludedFromTracking()
    {
        return true;
    }
}
