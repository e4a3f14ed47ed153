/*
 * Collects the curve stakeout parameters for one curve and returns them to the caller. setupViews
 * fills the form from the intent's mileage range and default mileage, from the CurveStakeout
 * singleton's offset and slope, and from the persisted CurveStakeoutConfig. saveAndReturn
 * validates the input, saves the config and finishes with result code 998, with every value as an
 * extra. On a configuration change the layout is reloaded and setupViews runs again, and finish
 * first hides the custom input view if it is showing.
 */
package com.melvilor.survey.curve;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.RatioUnit;
import com.melvilor.base.TextFormat;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.lineroadlib.MakeType;
import com.melvilor.project.config.CurveStakeoutConfig;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.software.settings.StakeoutConfig;

public class CurveStakeoutSettingActivity extends CommonBaseActivity implements View.OnClickListener {
    /**
     * Mileage bounds from the MinMileage and MaxMileage extras, used for the hint text and for the
     * range check in saveAndReturn.
     */
    private double minMileage = 0.0;
    private double maxMileage = 0.0;

    private void saveAndReturn() {
        // The interval must be filled even when stake points are off, since it is saved to the
        // config in every case.
        if (isTextEmpty(R.id.editText_Interval)) {
            showMessageById(R.string.string_prompt_input_can_not_none);
            return;
        }

        double dSlope = 0;
        CustomEditTextLayout crossSectionSlopeEdiText = (CustomEditTextLayout) this.findViewById(R.id.editText_CrossSectionSlope);
        // A hidden slope field contributes 0; a shown one is converted from the user's slope unit
        // to a plain ratio, the reverse of toPercentScale in setupViews.
        if (crossSectionSlopeEdiText.getVisibility() == View.VISIBLE) {
            RatioUnit ratioUnit = SoftwareSettings.getInstance().getSlopeUnitType();
            dSlope = ratioUnit.toRatio(getDoubleText(R.id.editText_CrossSectionSlope));
        }

        boolean bAutoStakePoint = getCheckedState(R.id.checkButton_AutoStakePoint);
        boolean bStakePoint = getCheckedState(R.id.checkButton_StakePoint);

        double dStakeMileage = getProjectDoubleValue(R.id.editText_Mileage);
        double dStakeOffset = getProjectDoubleValue(R.id.editText_Offset);
        // Offsets are entered unsigned and made negative for the left side: 2.5 with left checked
        // becomes -2.5, matching how setupViews splits the stored sign back out.
        if (getCheckedState(R.id.radio_button_left)) {
            dStakeOffset *= -1;
        }

        double dStakeInterval = getProjectDoubleValue(R.id.editText_Interval);

        MakeType makeType = MakeType.fromValue(((CustomTextViewLayoutSelect) this.findViewById(R.id.layoutSelect_CalculateMode)).getSelectedId());

        if (bStakePoint) {
            if (!bAutoStakePoint) {
                // The mileage is checked only when stake points are on and the user typed it, with
                // 0.001 of slack: for a range of 100 to 500, 500.0008 passes and 500.002 is
                // rejected.
                if (dStakeMileage - minMileage < -0.001D || dStakeMileage - maxMileage > 0.001D) {
                    showMessageById(R.string.string_prompt_mileage_out_of_range);
                    return;
                }
            }
            // Intervals below 0.1 are rejected only in stake point mode.
            if (dStakeInterval < 0.1D) {
                showMessageById(R.string.string_prompt_stake_peg_Interval_more_than_0);
                return;
            }
        }

        // The config is written only after all checks pass, so a rejected input leaves the stored
        // settings unchanged.
        StakeoutConfig.getInstance().setStakeoutEnabled(bAutoStakePoint);

        CurveStakeoutConfig.getInstance().setStakePoint(bStakePoint);
        CurveStakeoutConfig.getInstance().setMakeType(makeType);
        CurveStakeoutConfig.getInstance().setStakeInterval(dStakeInterval);

        CurveStakeoutConfig.getInstance().saveConfig();

        Intent intent = new Intent();
        intent.putExtra("Position", getIntent().getIntExtra("Position", -1));
        intent.putExtra("AutoStakePoint", bAutoStakePoint);
        intent.putExtra("StakePoint", bStakePoint);
        intent.putExtra("StakeMileage", dStakeMileage);
        intent.putExtra("StakeOffset", dStakeOffset);
        intent.putExtra("CrossSectionSlope", dSlope);
        intent.putExtra("MakeType", makeType.getValue());
        intent.putExtra("StakeInterval", dStakeInterval);

        setResult(998, intent);

        // The input view is hidden first because the finish override would otherwise just hide it
        // and return, leaving the screen open.
        setViewVisibility(R.id.inputViewCustom, View.GONE);
        finish();
    }

    private void setupViews() {
        this.bindClickListener(R.id.button_OK, this);

        CustomInputView inputViewCustom = this.findViewById(R.id.inputViewCustom);
        // The custom input view is bound to the four numeric fields only when it exists in the
        // layout and the settings report support.
        if (inputViewCustom != null && SoftwareSettings.getInstance().isSupported()) {
            this.bindInputView(R.id.editText_Mileage,           inputViewCustom);
            this.bindInputView(R.id.editText_CrossSectionSlope, inputViewCustom);
            this.bindInputView(R.id.editText_Interval,          inputViewCustom);
            this.bindInputView(R.id.editText_Offset,            inputViewCustom);
        }

        // mileage range
        minMileage = getIntent().getDoubleExtra("MinMileage", 0.0);
        maxMileage = getIntent().getDoubleExtra("MaxMileage", 0.0);
        double dStakeMileageDefault = getIntent().getDoubleExtra("StakeMileage", 0);
        // An out-of-range default falls back to the start: with a range of 100 to 500, a default
        // of 50 shows 100.
        if (dStakeMileageDefault < minMileage || dStakeMileageDefault > maxMileage) {
            dStakeMileageDefault = minMileage;
        }

        // stake point
        boolean isStakePoint = CurveStakeoutConfig.getInstance().isStakePoint();
        CustomCheckButton checkButtonStakePoint = this.findViewById(R.id.checkButton_StakePoint);
        // The parameter block follows the check state; its visibility is also set directly below,
        // so it matches the stored state even if setChecked does not call the listener.
        checkButtonStakePoint.setOnCheckedChangeListener((Button button, boolean bChecked) -> {
            setViewVisibility(R.id.linearLayout_Param, bChecked ? View.VISIBLE : View.GONE);
        });
        checkButtonStakePoint.setChecked(isStakePoint);
        setViewVisibility(R.id.linearLayout_Param, isStakePoint ? View.VISIBLE : View.GONE);

        // auto stake point
        boolean isAutoStakePointDefault = getIntent().getBooleanExtra("AutoStakePoint", false);
        CustomCheckButton checkButtonAutoStakePoint = this.findViewById(R.id.checkButton_AutoStakePoint);
        checkButtonAutoStakePoint.setOnCheckedChangeListener((Button button, boolean bChecked) -> {
            setViewVisibility(R.id.editText_Mileage, bChecked ? View.GONE : View.VISIBLE);
        });
        // Where auto staking is unsupported, the option is hidden and forced off before its state
        // is applied.
        if (AppUtils.isAutoStakeUnsupported()) {
            isAutoStakePointDefault = false;
            checkButtonAutoStakePoint.setVisibility(View.GONE);
        }
        checkButtonAutoStakePoint.setChecked(isAutoStakePointDefault);

        CustomEditTextLayout inputMileageEdit = ((CustomEditTextLayout) this.findViewById(R.id.editText_Mileage));
        inputMileageEdit.setHintText(TextFormat.format2("%s(%s~%s)",
                getString(R.string.string_mileage),
                TextFormat.formatMileage(minMileage, false, true),
                TextFormat.formatMileage(maxMileage, false, true)));
        
        RatioUnit ratioUnit = SoftwareSettings.getInstance().getSlopeUnitType();
        ((CustomEditTextLayout) this.findViewById(R.id.editText_CrossSectionSlope)).setUnit(ratioUnit.getAsciiSymbol());
        setFormattedNumber(R.id.editText_CrossSectionSlope, ratioUnit.toPercentScale(CurveStakeout.getInstance().getCrossSectionSlope()), 6);

        setDistanceValue(R.id.editText_Mileage, dStakeMileageDefault);

        // The stored offset's sign is shown through the left radio button rather than in the
        // field.
        setDistanceValue(R.id.editText_Offset, Math.abs(CurveStakeout.getInstance().getAssistOffset()));
        if (CurveStakeout.getInstance().getAssistOffset() < 0.0D) {
            setCheckedState(R.id.radio_button_left, Boolean.valueOf(true));
        }

        double dStakeInterval = CurveStakeoutConfig.getInstance().getStakeInterval();

        CustomTextViewLayoutSelectEdit customTextViewLayoutSelectEdit = (CustomTextViewLayoutSelectEdit) this.findViewById(R.id.editText_Interval);
        // Preset interval choices offered next to the free input.
        customTextViewLayoutSelectEdit.addLabelArray(new String[]{"2", "5", "10", "20", "25", "50", "100", "200"});

        setDistanceValue(R.id.editText_Interval, dStakeInterval);

        CustomTextViewLayoutSelect customTextViewLayoutSelect = (CustomTextViewLayoutSelect) this.findViewById(R.id.layoutSelect_CalculateMode);
        customTextViewLayoutSelect.clear();
        customTextViewLayoutSelect.addLabelWithId(getString(R.string.string_make_type_integral_mark),   MakeType.MAKE_TYPE_INTEGRAL_MARK.getValue());
        customTextViewLayoutSelect.addLabelWithId(getString(R.string.string_make_type_integral_space),  MakeType.MAKE_TYPE_INTEGRAL_SPACE.getValue());
        // Choosing a calculation mode shows the interval field again and sets the mileage field's
        // visibility by the current auto-stake check.
        customTextViewLayoutSelect.setSelectListener((View v, String t, int n) -> {
            setViewVisibility(R.id.editText_Interval, View.VISIBLE);

            boolean isAutoStakePoint2 = ((CustomCheckButton) this.findViewById(R.id.checkButton_AutoStakePoint)).isChecked();
            setViewVisibility(R.id.editText_Mileage, isAutoStakePoint2 ? View.GONE : View.VISIBLE);
        });
        customTextViewLayoutSelect.selectById(CurveStakeoutConfig.getInstance().getMakeType().getValue());
    }

    @Override
    public void finish() {
        View inputViewCustom = findViewById(R.id.inputViewCustom);
        // While the custom input view is open, the first finish only closes it and keeps the
        // screen.
        if (null != inputViewCustom && inputViewCustom.getVisibility() == View.VISIBLE) {
            inputViewCustom.setVisibility(View.GONE);
            return;
        }
        super.finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.button_OK == id) {
            saveAndReturn();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The layout is inflated anew, so setupViews must run again to rebind listeners and refill
        // the fields; values typed before the change are replaced by the intent and config
        // defaults.
        setContentView(R.layout.activity_curve_stakeout_setting);
        setupViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_curve_stakeout_setting);
        setupViews();
    }
}
