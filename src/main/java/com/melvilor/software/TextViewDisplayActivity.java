package com.melvilor.software;

import android.os.Bundle;
import android.widget.EditText;

import com.singular.survey.R;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.widget.CustomActivityTitle;

/**
 * Shows the user agreement ("DataType" 0) or the privacy policy ("DataType" 1) that the activation
 * screen links to, read-only.
 */
public class TextViewDisplayActivity extends CommonBaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_view_display);

        int dataType = getIntent().getIntExtra("DataType", 0);
        ((CustomActivityTitle) findViewById(R.id.customActivityTitle)).setTitle(
                getString(dataType == 0 ? R.string.string_user_agreement : R.string.string_privacy_policy));

        EditText editTextValue = (EditText) findViewById(R.id.editText_Value);
        editTextValue.setKeyListener(null);
    }
}
