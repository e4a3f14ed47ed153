/*
 * Edits one tagSuperHighItem made of a mode (linear or cubic parabola), a mileage and a slope
 * ratio shown in the configured slope unit. An existing entry arrives as a string in the
 * "SuperHighItem" extra and is parsed into the fields. OK or Next builds a fresh item from the
 * fields and returns it serialized under result code 998, with the caller's "Position" and a
 * "NextItem" flag naming the button pressed.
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
import com.melvilor.lineroadlib.SurerMode;
import com.melvilor.lineroadlib.tagSuperHighItem;
import com.melvilor.software.settings.SoftwareSettings;

public class EditSuperHighItemActivity extends CommonBaseActivity implements View.OnClickListener
{
    /**
     * Called after every setContentView, so that listeners, input bindings, the unit label and the
     * mode list attach to the current views.
     */
    private void initViews()
    {
        bindClickListener(R.id.button_Next, this);
        bindClickListener(R.id.button_OK, this);

        CustomInputView customInputView = (CustomInputView)findViewById(R.id.inputViewCustom);

        if (null != customInputView && SoftwareSettings.getInstance().isSupported())
        {
            this.bindInputView(R.id.editText_Mileage, customInputView);
            this.bindInputView(R.id.editText_SlopeRatio, customInputView);
        }

        // The slope field works in the user's ratio unit: the unit's ASCII symbol labels the
        // field, toPercentScale converts the stored ratio for display, and onClick converts back
        // with toRatio.
        RatioUnit ratioUnit = SoftwareSettings.getInstance().getSlopeUnitType();
        ((CustomEditTextLayout) findViewById(R.id.editText_SlopeRatio)).setUnit(ratioUnit.getAsciiSymbol());

        CustomTextViewLayoutSelect textViewLayoutSelect = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_Mode);

        textViewLayoutSelect.addLabelWithId(getString(R.string.string_ultra_model_linear), SurerMode.SURER_MODE_LINEAR.getValue());
        textViewLayoutSelect.addLabelWithId(getString(R.string.string_ultra_model_Parabola3), SurerMode.SURER_MODE_PARABOLA_3.getValue());

        // Linear is preselected; when editing, the parsed item's mode replaces it below.
        textViewLayoutSelect.selectById(SurerMode.SURER_MODE_LINEAR.getValue());

        String strSuperHighItem = getIntent().getStringExtra("SuperHighItem");
        if ( null != strSuperHighItem && !strSuperHighItem.isEmpty() )
        {
            tagSuperHighItem superHighItem = new tagSuperHighItem();
            superHighItem.parseString(strSuperHighItem);

            textViewLayoutSelect.selectById(superHighItem.getMode());

            setDistanceValue(R.id.editText_Mileage, superHighItem.getMileage());

            // The converted slope is shown with 6 decimal places.
            setFormattedNumber(R.id.editText_SlopeRatio, ratioUnit.toPercentScale(superHighItem.getSlopeRatio()), 6);
        }

        // Next appears only for a new entry, where Position is missing (-1) or negative; editing
        // the entry at Position 2, for example, hides it.
        setViewVisibility(R.id.button_Next, (getIntent().getIntExtra("Position", -1) < 0 ) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void finish()
    {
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
            case R.id.button_OK:
            case R.id.button_Next:

                CustomTextViewLayoutSelect textViewLayoutSelect = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_Mode);

                tagSuperHighItem superHighItem = new tagSuperHighItem();
                // The selected id goes through SurerMode.fromValue and back through getValue
                // before it is stored.
                superHighItem.setMode(SurerMode.fromValue(textViewLayoutSelect.getSelectedId()).getValue());
                superHighItem.setMileage(getProjectDoubleValue(R.id.editText_Mileage));
                superHighItem.setSlopeRatio(SoftwareSettings.getInstance().getSlopeUnitType().toRatio(getDoubleText(R.id.editText_SlopeRatio)));

                Intent intent = new Intent();
                intent.putExtra("Position", getIntent().getIntExtra("Position", -1));
                intent.putExtra("SuperHighItem", superHighItem.toString());
                // True only for Next; both buttons return the same item otherwise.
                intent.putExtra("NextItem", (R.id.button_Next == v.getId()));

                setResult(998, intent);

                // Hidden first because finish() would otherwise only dismiss the visible input
                // panel and leave this screen open.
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

        // The layout is re-inflated on rotation, so initViews runs again to rebind the new views
        // and reload the fields from the intent extras.
        setContentView(R.layout.activity_super_high_item_edit);
        initViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_super_high_item_edit);
        initViews();
    }
}
