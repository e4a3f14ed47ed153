package com.melvilor.base;

import android.os.Bundle;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.project.ProjectManager;

/**
 * Angle entry and conversion (layout activity_tools_input_angle): the angle typed in the project's
 * angle format is shown in the angle format chosen in the list. OK shows the result, Cancel closes.
 */
public class ToolsInputAngleActivity extends CommonEventBaseActivity implements View.OnClickListener
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tools_input_angle);

        CustomInputView inputView = (CustomInputView) findViewById(R.id.inputViewCustom);
        if (null != inputView)
        {
            bindInputView(R.id.editText_InputAngle, inputView);
        }

        CustomTextViewLayoutSelect formatSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_FormatType);
        for (AngleFormat2 format : AngleFormat2.values())
        {
            formatSelect.addItem(format.getLabel(), format.getIndex());
        }
        formatSelect.selectById(ProjectManager.getInstance().getAngleFormat().getIndex());

        bindClickListener(R.id.button_OK, this);
        bindClickListener(R.id.button_Cancel, this);
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.button_OK)
        {
            showConvertedAngle();
        }
        else if (v.getId() == R.id.button_Cancel)
        {
            finish();
        }
    }

    private void showConvertedAngle()
    {
        double degrees = getAngleValue(R.id.editText_InputAngle);
        AngleFormat2 format = AngleFormat2.fromIndex(((CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_FormatType)).getSelectedId());

        CustomTextViewListLayout listResult = (CustomTextViewListLayout) findViewById(R.id.linearLayout_Result);
        listResult.clearItems();
        listResult.addItem(format.getLabel(), format.formatDefault(degrees));
    }
}
