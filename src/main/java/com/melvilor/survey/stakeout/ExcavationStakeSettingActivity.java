/*
 * Edits the same three excavation parameters directly against the RoadStakeoutManager singleton:
 * getSlopeRatio serves as the signed offset, getSlopeFactor as the slope and getSlopeStart as the
 * height. onCreate first seeds the manager from SharedPreferences when its offset is essentially
 * zero, then setupViews fills the widgets and the preview from the manager. Pressing OK validates
 * the input, writes it to both SharedPreferences and the manager, sets result 100 and closes.
 * finish hides a visible input keypad instead of closing.
 */
package com.melvilor.survey.stakeout;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.singular.survey.R;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.software.settings.SoftwareSettings;

public class ExcavationStakeSettingActivity extends CommonBaseActivity implements View.OnClickListener {

    /**
     * Runs on creation and again after a configuration change, because the layout is re-inflated
     * and every widget needs new values and listeners.
     */
    private void setupViews() {
        ExcavationLineView excavationLineView = findViewById(R.id.excavationLineView);
        excavationLineView.setExcavationOffset(RoadStakeoutManager.getInstance().getSlopeRatio());
        excavationLineView.setEntityPolyline(RoadStakeoutManager.getInstance().getAlignment());

        CustomInputView inputViewCustom = (CustomInputView) findViewById(R.id.inputViewCustom);
        // The custom keypad is bound only when the layout contains it and SoftwareSettings reports
        // support.
        if (null != inputViewCustom && SoftwareSettings.getInstance().isSupported())
        {
            bindInputView(R.id.editText_ExcavationOffset, inputViewCustom);
            bindInputView(R.id.editText_ExcavationSlope, inputViewCustom);
            bindInputView(R.id.editText_ExcavationHeight, inputViewCustom);
        }

        //偏移编辑框监听
        CustomEditTextLayout  textLayoutOffset = (CustomEditTextLayout) findViewById(R.id.editText_ExcavationOffset);
        textLayoutOffset.setOnTextChanged(new CustomEditTextLayout.OnTextChangedListener() {
            @Override
            public void onChanged() {
                double  dValue = getProjectDoubleValue(R.id.editText_ExcavationOffset);
                if (getCheckedState(R.id.radio_excavation_left))
                {
                    dValue *= -1;
                }

                ((ExcavationLineView) findViewById(R.id.excavationLineView)).setExcavationOffset(dValue);
            }
        });

        //左边按钮事件处理
        RadioButton     radioButton_left = (RadioButton) findViewById(R.id.radio_excavation_left);
        radioButton_left.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                double  dValue = getProjectDoubleValue(R.id.editText_ExcavationOffset);
                if (getCheckedState(R.id.radio_excavation_left))
                {
                    dValue *= -1;
                }

                ((ExcavationLineView) findViewById(R.id.excavationLineView)).setExcavationOffset(dValue);
            }
        });
        
        // The widgets are filled from the manager, so any unsaved edits are replaced each time
        // this runs.
        setDistanceValue(R.id.editText_ExcavationHeight, RoadStakeoutManager.getInstance().getSlopeStart());

        setFormattedNumber(R.id.editText_ExcavationSlope, RoadStakeoutManager.getInstance().getSlopeFactor(), 4);

        setDistanceValue(R.id.editText_ExcavationOffset, Math.abs(RoadStakeoutManager.getInstance().getSlopeRatio()));
        // When the ratio is zero or positive, the radio buttons keep the state the fresh layout
        // gives them.
        if (RoadStakeoutManager.getInstance().getSlopeRatio() < 0)
        {
            setCheckedState(R.id.radio_excavation_left, true);
        }

        bindClickListener(R.id.button_OK, this);
    }


    private void saveSettings() {
        // The same checks as the fragment's validate; on failure the screen stays open and nothing
        // is saved.
        if (isTextEmpty(R.id.editText_ExcavationOffset))
        {
            showMessageById(R.string.string_prompt_input_value_error);
            return;
        }

        if (Math.abs(getDoubleText(R.id.editText_ExcavationSlope)) < 0.01)
        {
            showMessageById(R.string.string_prompt_input_value_error);
            return;
        }

        // The text holds the magnitude, and the left choice makes it negative, matching what
        // setupViews displays.
        double  dOffset = getProjectDoubleValue(R.id.editText_ExcavationOffset);
        if (getCheckedState(R.id.radio_excavation_left))
        {
            dOffset *= -1;
        }

        double  dSlope = getDoubleText(R.id.editText_ExcavationSlope);
        double  dHeight = getProjectDoubleValue(R.id.editText_ExcavationHeight);

        //保存配置到本地
        SharedPreferences sharedPreferences = getSharedPreferences("Excavation_Config", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putFloat("ExcavationOffset", (float)dOffset);
        editor.putFloat("ExcavationSlope", (float)dSlope);
        editor.putFloat("ExcavationHeight", (float)dHeight);
        editor.commit();

        // The manager is updated after the preferences are committed, so both hold the same signed
        // offset.
        RoadStakeoutManager.getInstance().setSlope(dOffset, dSlope, dHeight);

        setResult(100);
        // Hiding the keypad first matters because finish below would otherwise only hide it and
        // leave the activity open.
        setViewVisibility(R.id.inputViewCustom, View.GONE);
        finish();
    }


    @Override
    public void finish() {
        View view = findViewById(R.id.inputViewCustom);
        if (null != view && view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
        } else {
            super.finish();
        }
    }

    @Override
    public void onClick(View v){
        if (R.id.button_OK == v.getId())
        {
            saveSettings();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        //重新设置布局文件
        setContentView(R.layout.activity_stakeout_excavation_setting);

        setupViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_stakeout_excavation_setting);

        //读取本地保存的配置
        if(Math.abs(RoadStakeoutManager.getInstance().getSlopeRatio()) < 0.0001)
        {
            SharedPreferences sharedPreferences = getSharedPreferences("Excavation_Config", MODE_PRIVATE);
            double dOffset = sharedPreferences.getFloat("ExcavationOffset", 0.0f);
            double dSlope = sharedPreferences.getFloat("ExcavationSlope", 0.5f);
            double dHeight = sharedPreferences.getFloat("ExcavationHeight", 0.0f);

            // A saved offset of zero leaves the manager untouched, so the saved slope and height
            // are ignored in that case.
            if (Math.abs(dOffset) > 0.0001)
            {
                RoadStakeoutManager.getInstance().setSlope(dOffset, dSlope, dHeight);
            }
        }

        setupViews();
    }
}
