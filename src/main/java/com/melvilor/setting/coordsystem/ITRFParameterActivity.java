/*
 * Provides an activity that edits an ITRF parameter passed in as a string in the "ItrfParameter"
 * extra. setupViews parses that string into a tagItrfParameter, fills the type list, the epoch and
 * the velocity fields, and wires listeners that show or hide fields by type and by the velocity
 * check. Pressing OK builds a new parameter from the fields, puts its toString form in the result
 * under the same extra name with result code 998, and finishes. finish first closes a visible
 * custom input view instead of leaving, and a configuration change reloads the layout and runs
 * setupViews again.
 */
package com.melvilor.setting.coordsystem;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.singular.survey.R;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.coordconvert.ItrfType;
import com.melvilor.coordconvert.tagItrfParameter;
import com.melvilor.software.settings.SoftwareSettings;

public class ITRFParameterActivity extends CommonBaseActivity implements View.OnClickListener {

    /**
     * Runs on every content load, from onCreate and after a configuration change, and always
     * rebuilds the values from the launching intent, not from the fields being replaced.
     */
    private void setupViews()
    {
        bindClickListener(R.id.button_OK, this);

        CustomInputView inputViewCustom = findViewById(R.id.inputViewCustom);
        // The custom input view is attached only when it exists in the layout and SoftwareSettings
        // reports support.
        if (null != inputViewCustom && SoftwareSettings.getInstance().isSupported())
        {
            bindInputView(R.id.editText_ItrfEph, inputViewCustom);
            bindInputView(R.id.editText_VelocityX, inputViewCustom);
            bindInputView(R.id.editText_VelocityY, inputViewCustom);
            bindInputView(R.id.editText_VelocityZ, inputViewCustom);
        }

        tagItrfParameter itrfParameter = new tagItrfParameter();
        // With no extra, the defaults of a new tagItrfParameter are shown.
        String itrfParameterString = getIntent().getStringExtra("ItrfParameter");
        if (null != itrfParameterString)
        {
            itrfParameter.parseString(itrfParameterString);
        }

        CustomCheckButton inputVelocityButton = (CustomCheckButton)findViewById(R.id.checkButton_InputVelocity);
        inputVelocityButton.setOnCheckedChangeListener(new CustomCheckButton.CheckedChangeListener() {
            @Override
            public void onCheckedChanged(Button button, boolean checked) {
                setViewVisibility(R.id.editText_VelocityX, checked ? View.VISIBLE : View.GONE);
                setViewVisibility(R.id.editText_VelocityY, checked ? View.VISIBLE : View.GONE);
                setViewVisibility(R.id.editText_VelocityZ, checked ? View.VISIBLE : View.GONE);
            }
        });
        inputVelocityButton.setChecked(itrfParameter.getInputVelocity());

        CustomTextViewLayoutSelect itrfType = (CustomTextViewLayoutSelect)findViewById(R.id.viewLayoutSelect_Irtf_Type);
        itrfType.clear();
        // Only types whose value is from TYPE_ITRF_NULL up to, but not including,
        // TYPE_ITRF2000ToETRF2000 are listed, each labelled by CoordSystemText.itrfName.
        for (final ItrfType type : ItrfType.class.getEnumConstants())
        {
            if (type.getValue() >= ItrfType.TYPE_ITRF_NULL.getValue() && type.getValue() < ItrfType.TYPE_ITRF2000ToETRF2000.getValue())
            {
                itrfType.addLabelWithId(CoordSystemText.itrfName(type), type.getValue());
            }
        }

        itrfType.setSelectListener(new CustomTextViewLayoutSelect.SelectListener() {
            @Override
            public void onSelected(View view, String selectString, int selectID) {
                // The epoch field is shown only for ids strictly between the null type and the
                // custom type, so it is hidden both for none and for custom.
                setViewVisibility(R.id.editText_ItrfEph, (selectID > ItrfType.TYPE_ITRF_NULL.getValue() && selectID < ItrfType.TYPE_ITRF_CUSTOM.getValue()) ? View.VISIBLE : View.GONE);
                // The velocity block is hidden for the null type or any lower id and shown for
                // every other type.
                setViewVisibility(R.id.linearLayout_Velocity, selectID <= ItrfType.TYPE_ITRF_NULL.getValue() ? View.GONE : View.VISIBLE);
            }
        });

        itrfType.selectById(itrfParameter.getType().getValue());

        // All four values are shown with 6 digits, whether or not their fields are visible.
        setFormattedNumber(R.id.editText_ItrfEph, itrfParameter.getSrcEph(), 6);
        setFormattedNumber(R.id.editText_VelocityX, itrfParameter.getVelocityX(), 6);
        setFormattedNumber(R.id.editText_VelocityY, itrfParameter.getVelocityY(), 6);
        setFormattedNumber(R.id.editText_VelocityZ, itrfParameter.getVelocityZ(), 6);
    }

    @Override
    public void finish() {
        // While the custom input view is visible, finishing only hides it, so the first back
        // action closes the input view and a second one leaves.
        View inputViewCustom = findViewById(R.id.inputViewCustom);
        if (inputViewCustom != null && inputViewCustom.getVisibility() == View.VISIBLE) {
            inputViewCustom.setVisibility(View.GONE);
            return;
        }

        super.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_OK:
                CustomTextViewLayoutSelect itrfType = (CustomTextViewLayoutSelect)findViewById(R.id.viewLayoutSelect_Irtf_Type);

                // Builds a fresh parameter from the current fields, including the epoch and
                // velocities even when they are hidden.
                tagItrfParameter itrfParameter = new tagItrfParameter();
                itrfParameter.setType(ItrfType.fromValue(itrfType.getSelectedId()));
                itrfParameter.setSrcEph(getDoubleText(R.id.editText_ItrfEph));

                itrfParameter.setInputVelocity(getCheckedState(R.id.checkButton_InputVelocity));
                itrfParameter.setVelocityX(getDoubleText(R.id.editText_VelocityX));
                itrfParameter.setVelocityY(getDoubleText(R.id.editText_VelocityY));
                itrfParameter.setVelocityZ(getDoubleText(R.id.editText_VelocityZ));

                Intent itrfParameterIntent = new Intent();
                itrfParameterIntent.putExtra("ItrfParameter", itrfParameter.toString());
                // The caller receives 998 with the serialized parameter under "ItrfParameter", the
                // same extra name this activity reads on start.
                setResult(998, itrfParameterIntent);

                // Hiding the input view first is needed, because otherwise the overridden finish
                // would only close it and the activity would stay open.
                setViewVisibility(R.id.inputViewCustom, View.GONE);

                finish();
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Loading the layout again means setupViews must run to rebind listeners and refill
        // fields, which shows the intent's values again.
        setContentView(R.layout.activity_setting_coord_system_itrf);
        setupViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_coord_system_itrf);

        setupViews();
    }
}
