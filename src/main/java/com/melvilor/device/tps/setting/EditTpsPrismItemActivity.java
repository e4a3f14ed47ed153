/*
 * Edits one prism entry. When the launching intent has a non-empty PrismName, the fields are
 * filled from its PrismName, PrismConstant and PrismHL extras; otherwise they start empty for a
 * new entry. OK checks the name and returns the values with result code 998 and the Position extra
 * as received. finish is overridden so that, while the custom input panel is visible, a finish
 * request only hides the panel.
 */
package com.melvilor.device.tps.setting;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.StringUtils;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.software.settings.SettingsStore;

public class EditTpsPrismItemActivity extends CommonBaseActivity implements View.OnClickListener
{
    /**
     * Set when the intent carries a non-empty name.
     */
    boolean isEditMode = false;

    /**
     * Runs after every setContentView, so it must find the views and bind the listeners again each
     * time.
     */
    private void initViews() {
        bindClickListener(R.id.button_OK, this);

        CustomInputView inputViewCustom = findViewById(R.id.inputViewCustom);
        // The custom input panel is bound to both fields only when the layout contains it and
        // SettingsStore reports support; otherwise no binding is made.
        if (null != inputViewCustom && SettingsStore.getInstance().isSupported()) {
            bindInputView(R.id.editText_Name, inputViewCustom );
            bindInputView(R.id.textView_PrismConstant, inputViewCustom);
        }

        CustomEditTextLayout textViewPrismConstant = findViewById(R.id.textView_PrismConstant);
        textViewPrismConstant.setUnit("mm");

        String strName = getIntent().getStringExtra("PrismName");

        if (null != strName && !strName.isEmpty()) {
            isEditMode = true;
            setViewText(R.id.editText_Name, strName);

            // Missing numeric extras fall back to 0.0.
            setFormattedNumber(R.id.textView_PrismConstant, getIntent().getDoubleExtra("PrismConstant", 0.0), 2);
            setProjectValue(R.id.textView_PrismHL, getIntent().getDoubleExtra("PrismHL", 0.0), 4);
        }
    }

    @Override
    public void finish() {
        // A visible input panel absorbs the first finish or back request, which only hides it; a
        // second request closes the activity.
        View view = findViewById(R.id.inputViewCustom);
        if (view != null && view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
            return ;
        }
        super.finish();
    }

    @Override
    public void onClick(View v) {
        if (R.id.button_OK == v.getId()) {
            // This is -1 when the caller sent no Position, and the value is returned as received.
            int nPosition = getIntent().getIntExtra("Position", -1);

            String strName = getTextValue(R.id.editText_Name);
            // Empty names and names with line breaks are rejected with a message, and the activity
            // stays open.
            if (strName.isEmpty()) {
                showMessageById(R.string.string_prompt_input_name_error);
                return;
            }
            if (StringUtils.containsLineBreak(strName)) {
                showMessageById(R.string.string_prompt_name_error);
                return;
            }

            Intent returnIntent = new Intent();
            returnIntent.putExtra("Position", nPosition);
            returnIntent.putExtra("PrismName", strName);
            returnIntent.putExtra("PrismConstant", getDoubleText(R.id.textView_PrismConstant));
            returnIntent.putExtra("PrismHL", getDoubleText(R.id.textView_PrismHL));
            // The panel is hidden first so that the overridden finish closes the activity instead
            // of only hiding the panel.
            setResult(998, returnIntent);
            setViewVisibility(R.id.inputViewCustom, View.GONE);
            this.finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The layout is inflated again and initViews refills the fields. Typed values are not
        // carried over: fields show the layout defaults or the intent's values again.
        setContentView(R.layout.activity_tps_prism_item);
        initViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tps_prism_item);
        initViews();
    }

}
