/*
 * Edits one tagSuperWidenItem made of a mode (linear, cubic or quartic parabola), a mileage and a
 * width. An existing entry arrives as a string in the "SuperWidenItem" extra and is parsed into
 * the fields. OK or Next reads the fields into a fresh item and returns it serialized under result
 * code 998, together with the caller's "Position" and a "NextItem" flag saying which button was
 * pressed.
 */
package com.melvilor.survey.road;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.lineroadlib.SurerMode;
import com.melvilor.lineroadlib.tagSuperWidenItem;
import com.melvilor.software.settings.SoftwareSettings;

public class EditSuperWidenItemActivity extends CommonBaseActivity implements View.OnClickListener
{
    /**
     * Runs after each setContentView, so that bindings and the mode list attach to the views
     * currently inflated.
     */
    private void initViews()
    {
        bindClickListener(R.id.button_Next, this);
        bindClickListener(R.id.button_OK, this);

        CustomInputView customInputView = (CustomInputView)findViewById(R.id.inputViewCustom);

        // The custom input panel is bound only when the layout contains it and the settings report
        // support for it.
        if (null != customInputView && SoftwareSettings.getInstance().isSupported())
        {
            this.bindInputView(R.id.editText_Mileage, customInputView);
            this.bindInputView(R.id.editText_Width, customInputView);
        }

        CustomTextViewLayoutSelect textViewLayoutSelect = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_Mode);

        textViewLayoutSelect.addLabelWithId(getString(R.string.string_ultra_model_linear), SurerMode.SURER_MODE_LINEAR.getValue());
        textViewLayoutSelect.addLabelWithId(getString(R.string.string_ultra_model_Parabola3), SurerMode.SURER_MODE_PARABOLA_3.getValue());
        textViewLayoutSelect.addLabelWithId(getString(R.string.string_ultra_model_Parabola4), SurerMode.SURER_MODE_PARABOLA_4.getValue());

        // Linear is preselected; a parsed item then selects its own mode instead.
        textViewLayoutSelect.selectById(SurerMode.SURER_MODE_LINEAR.getValue());

        String strSuperWidenItem = getIntent().getStringExtra("SuperWidenItem");
        if ( null != strSuperWidenItem && !strSuperWidenItem.isEmpty() )
        {
            tagSuperWidenItem superWidenItem = new tagSuperWidenItem();
            superWidenItem.parseString(strSuperWidenItem);

            textViewLayoutSelect.selectById(superWidenItem.getMode());

            setDistanceValue(R.id.editText_Mileage, superWidenItem.getMileage());

            // Width is shown as a distance value like the mileage, and onClick reads it back with
            // getProjectDoubleValue.
            setDistanceValue(R.id.editText_Width, superWidenItem.getWiden());
        }

        // Next appears only for a new entry (Position missing or negative); editing an existing
        // position hides it.
        setViewVisibility(R.id.button_Next, (getIntent().getIntExtra("Position", -1) < 0 ) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void finish()
    {
        // While the input panel is visible, the first call only hides it, and a later call closes
        // the screen.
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

                tagSuperWidenItem superWidenItem = new tagSuperWidenItem();
                // The selected id is passed through SurerMode.fromValue and back through getValue
                // before it is stored.
                superWidenItem.setMode(SurerMode.fromValue(textViewLayoutSelect.getSelectedId()).getValue());
                superWidenItem.setMileage(getProjectDoubleValue(R.id.editText_Mileage));
                superWidenItem.setWiden(getProjectDoubleValue(R.id.editText_Width));

                Intent intent = new Intent();
                intent.putExtra("Position", getIntent().getIntExtra("Position", -1));
                intent.putExtra("SuperWidenItem", superWidenItem.toString());
                // True only when Next was pressed; OK and Next otherwise return the same data.
                intent.putExtra("NextItem", (R.id.button_Next == v.getId()));

                setResult(998, intent);

                // Hidden first because finish() would otherwise just dismiss the visible panel.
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

        // After rotation the layout is inflated again, so initViews must rerun to rebind the new
        // views and refill them from the intent.
        setContentView(R.layout.activity_super_weith_item_edit);
        initViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_super_weith_item_edit);
        initViews();
    }
}
