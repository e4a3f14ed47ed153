/*
 * Edits one tagVtcSectionItem: a mileage, a front/back mileage choice, elevation or slope, and
 * radius or curve length. Two selectors switch which field of each pair is visible. An existing
 * item arrives as a string in the "VtcSectionItem" extra and restores every field and selector. A
 * new item takes its pair choices from boolean extras instead. OK or Next checks the required
 * fields, writes all values plus the choice flags into a fresh item, and returns it serialized
 * under result code 998 with "Position" and a "NextItem" flag.
 */
package com.melvilor.survey.road;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.RatioUnit;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.lineroadlib.tagVtcSectionItem;
import com.melvilor.software.settings.SoftwareSettings;

public class EditVerticalCurveItemActivity extends CommonBaseActivity implements View.OnClickListener
{
    /**
     * Runs after every setContentView; all selectors, listeners and field values are rebuilt on
     * the current views.
     */
    private void initViews()
    {
        bindClickListener(R.id.button_Next, this);
        bindClickListener(R.id.button_OK, this);

        CustomInputView customInputView = (CustomInputView)findViewById(R.id.inputViewCustom);

        if (null != customInputView && SoftwareSettings.getInstance().isSupported())
        {
            this.bindInputView(R.id.editText_Mileage, customInputView);
            this.bindInputView(R.id.editText_Elevation, customInputView);
            this.bindInputView(R.id.editText_Slope, customInputView);
            this.bindInputView(R.id.editText_Radius, customInputView);
            this.bindInputView(R.id.editText_Length, customInputView);
        }

        CustomTextViewLayoutSelect textViewLayoutSelect = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_Mode);

        textViewLayoutSelect.addLabel(getString(R.string.string_mileage_front));
        textViewLayoutSelect.addLabel(getString(R.string.string_mileage_back));

        ((CustomEditTextLayout)findViewById(R.id.editText_Mileage)).setOnTextChanged(new CustomEditTextLayout.OnTextChangedListener() {
            @Override
            public void onChanged() {
                // The front/back mileage selector is visible only while MultiStakeRoadManage
                // reports the typed mileage as a double mileage; for any other mileage it is
                // hidden.
                if (MultiStakeRoadManage.getInstance().isDoubleMileage(getProjectDoubleValue(R.id.editText_Mileage)))
                {
                    setViewVisibility(R.id.layoutSelect_Mode, View.VISIBLE);
                }
                else
                {
                    setViewVisibility(R.id.layoutSelect_Mode, View.GONE);
                }
            }
        });

        // Radius and curve length are alternatives: position 0 shows only the radius field and
        // position 1 only the length field.
        CustomTextViewLayoutSelect textViewLayoutSelectInputType = (CustomTextViewLayoutSelect)findViewById(R.id.linearLayout_InputType);

        textViewLayoutSelectInputType.setLabelVisibility(View.GONE);

        textViewLayoutSelectInputType.addLabel(getString(R.string.string_radius));
        textViewLayoutSelectInputType.addLabel(getString(R.string.label_curve_length));

        textViewLayoutSelectInputType.setSelectListener(new CustomTextViewLayoutSelect.SelectListener()
        {
            @Override
            public void onSelected(View view, String label, int position)
            {
                setViewVisibility(R.id.editText_Radius, (0 == position) ? View.VISIBLE : View.GONE);
                setViewVisibility(R.id.editText_Length, (1 == position) ? View.VISIBLE : View.GONE);
            }
        });
        textViewLayoutSelectInputType.selectById(0);

        // Elevation type follows the same pattern: position 0 shows the elevation field and
        // position 1 the slope field.
        CustomTextViewLayoutSelect textViewLayoutSelectElevationType = (CustomTextViewLayoutSelect)findViewById(R.id.linearLayout_ElevationType);

        textViewLayoutSelectElevationType.setLabelVisibility(View.GONE);

        textViewLayoutSelectElevationType.addLabel(getString(R.string.string_elevation));
        textViewLayoutSelectElevationType.addLabel(getString(R.string.string_slope));

        textViewLayoutSelectElevationType.setSelectListener(new CustomTextViewLayoutSelect.SelectListener()
        {
            @Override
            public void onSelected(View view, String label, int position)
            {
                setViewVisibility(R.id.editText_Elevation, (0 == position) ? View.VISIBLE : View.GONE);
                setViewVisibility(R.id.editText_Slope, (1 == position) ? View.VISIBLE : View.GONE);
            }
        });
        textViewLayoutSelectElevationType.selectById(0);

        // The slope field uses the configured ratio unit: its symbol labels the field, the stored
        // ratio is converted with toPercentScale, and onClick converts back with toRatio.
        RatioUnit ratioUnit = SoftwareSettings.getInstance().getSlopeUnitType();
        ((CustomEditTextLayout) findViewById(R.id.editText_Slope)).setUnit(ratioUnit.getAsciiSymbol());

        String strVtcSectionItem = getIntent().getStringExtra("VtcSectionItem");
        // When no item is passed, the radius/length and elevation/slope choices come from the
        // InputCurveLength and InputSlopeRatio extras, both defaulting to false, which selects
        // radius and elevation.
        if ( null != strVtcSectionItem && !strVtcSectionItem.isEmpty() )
        {
            tagVtcSectionItem vtcSectionItem = new tagVtcSectionItem();
            vtcSectionItem.parseString(strVtcSectionItem);

            setDistanceValue(R.id.editText_Mileage, vtcSectionItem.getMileage());

            setDistanceValue(R.id.editText_Elevation, vtcSectionItem.getElevation());
            // The slope is displayed with 6 decimal places.
            setFormattedNumber(R.id.editText_Slope, ratioUnit.toPercentScale(vtcSectionItem.getSlopeRatio1()), 6);

            setDistanceValue(R.id.editText_Radius, vtcSectionItem.getRadius());
            setDistanceValue(R.id.editText_Length, vtcSectionItem.getCurveLength());

            ((CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_Mode)).selectById(vtcSectionItem.getAfterMileage() ? 1 : 0);

            ((CustomTextViewLayoutSelect)findViewById(R.id.linearLayout_InputType)).selectById(vtcSectionItem.getInputCurveLength() ? 1 : 0);
            ((CustomTextViewLayoutSelect)findViewById(R.id.linearLayout_ElevationType)).selectById(vtcSectionItem.getInputSlopeRatio() ? 1 : 0);

            // An existing item keeps its radius-or-length choice; only a new item may switch
            // between the two.
            setViewEnabled(R.id.linearLayout_InputType, false);
        }
        else
        {
            ((CustomTextViewLayoutSelect)findViewById(R.id.linearLayout_InputType)).selectById(getIntent().getBooleanExtra("InputCurveLength", false) ? 1 : 0);
            ((CustomTextViewLayoutSelect)findViewById(R.id.linearLayout_ElevationType)).selectById(getIntent().getBooleanExtra("InputSlopeRatio", false) ? 1 : 0);
        }

        int nPosition = getIntent().getIntExtra("Position", -1);

        // the elevation type is fixed for the first item of the section
        boolean bFirstItem = (nPosition < 0 ) ? getIntent().getIntExtra("SectionItemCount", 0) <= 0 : nPosition == 0 ;
        // For a new entry (Position -1), it counts as first only when SectionItemCount is 0 or
        // missing. For an edited entry, only Position 0 counts, so Position 3 leaves the choice
        // enabled.
        if (bFirstItem)
        {
            setViewEnabled(R.id.linearLayout_ElevationType, false);
        }

        // Next appears only when adding, where Position is negative.
        setViewVisibility(R.id.button_Next, (nPosition < 0 ) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void finish()
    {
        // While the input panel is visible, the first call only hides it, and a later call closes
        // the activity.
        View viewInput = findViewById(R.id.inputViewCustom);
        if (null != viewInput && View.VISIBLE == viewInput.getVisibility())
        {
            viewInput.setVisibility(View.GONE);
        }
        else
        {
            super.finish();
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.button_Next:
            case R.id.button_OK:
                CustomTextViewLayoutSelect textViewLayoutSelectElevationType = (CustomTextViewLayoutSelect)findViewById(R.id.linearLayout_ElevationType);
                // Returns silently, with no message, when the mileage is empty or the field for
                // the selected elevation type is empty; the hidden alternative field is not
                // checked.
                if (isTextEmpty(R.id.editText_Mileage)
                        || (textViewLayoutSelectElevationType.getSelectedId() == 0 && isTextEmpty(R.id.editText_Elevation))
                        || (textViewLayoutSelectElevationType.getSelectedId() == 1 && isTextEmpty(R.id.editText_Slope)))
                {
                    return;
                }

                tagVtcSectionItem vtcSectionItem = new tagVtcSectionItem();

                // Id 1 is the slope choice, the same value that selectById uses for slope above.
                vtcSectionItem.setInputSlopeRatio(textViewLayoutSelectElevationType.getSelectedId() == 1);

                // Set from the selector even while it is hidden because the mileage is not a
                // double mileage.
                vtcSectionItem.setAfterMileage(((CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_Mode)).getSelectedId() == 1);

                vtcSectionItem.setMileage(getProjectDoubleValue(R.id.editText_Mileage));
                // Elevation, slope, radius and length are all read whether visible or not; the two
                // input-type flags record which field of each pair was chosen.
                vtcSectionItem.setElevation(getProjectDoubleValue(R.id.editText_Elevation));
                vtcSectionItem.setSlopeRatio1(SoftwareSettings.getInstance().getSlopeUnitType().toRatio(getDoubleText(R.id.editText_Slope)));
                vtcSectionItem.setRadius(getProjectDoubleValue(R.id.editText_Radius));
                vtcSectionItem.setCurveLength(getProjectDoubleValue(R.id.editText_Length));
                vtcSectionItem.setInputCurveLength(((CustomTextViewLayoutSelect)findViewById(R.id.linearLayout_InputType)).getSelectedId() == 1);

                Intent intent = new Intent();
                intent.putExtra("Position", getIntent().getIntExtra("Position", -1));
                intent.putExtra("VtcSectionItem", vtcSectionItem.toString());
                // True only for Next, so the caller can tell the two buttons apart.
                intent.putExtra("NextItem", (R.id.button_Next == v.getId()));

                setResult(998, intent);

                // Hidden first because finish() would otherwise only dismiss the visible panel and
                // keep this screen open.
                setViewVisibility(R.id.inputViewCustom, View.GONE);

                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        // Rotation inflates the layout again, so initViews reruns to rebind the new views and
        // refill them from the intent extras.
        setContentView(R.layout.activity_vertical_curve_item);
        initViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vertical_curve_item);
        initViews();
    }
}
