/*
 * Shows the north, east and height offsets passed in the Intent and lets the user confirm them.
 * Unless the BaseCorrect extra is false, a checkbox mirroring the config's check-base-update
 * setting is shown, and the offsets turn red when their horizontal size exceeds 1000. OK refuses
 * an over-1000 offset, stores the checkbox if it changed, and returns result code 100, which the
 * calling screen treats as the signal to save.
 */
package com.melvilor.setting.correct;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.software.settings.BaseCorrectConfig;

public class BaseCorrectCalculateResultActivity extends CommonBaseActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_base_correct_calculate_result);

		double offsetNorth = getIntent().getDoubleExtra("OffsetNorth", 0.0);
		double offsetEast = getIntent().getDoubleExtra("OffsetEast", 0.0);

		setDistanceValue(R.id.editText_OffsetNorth, offsetNorth);
		setDistanceValue(R.id.editText_OffsetEast, offsetEast);
        setDistanceValue(R.id.editText_OffsetHeight, getIntent().getDoubleExtra("OffsetHeight", 0.0));
		
		// Example: offsets of 600 and 900 give sqrt(360000 + 810000) ≈ 1082, over 1000, so all
		// three fields are drawn red; with BaseCorrect false they stay black whatever the size.
		int textColor = Color.BLACK;
        if (getIntent().getBooleanExtra("BaseCorrect", true))
        {
            setViewVisibility(R.id.checkButton_DisplayBaseChanged, View.VISIBLE);
            
            setCheckedState(R.id.checkButton_DisplayBaseChanged, BaseCorrectConfig.getInstance().isCheckBaseUpdate());
            
            if (1000.0 < Math.abs(Math.sqrt(offsetNorth * offsetNorth + offsetEast * offsetEast)))
            {
                textColor = Color.RED;
            }
        }

		((CustomEditTextLayout)findViewById(R.id.editText_OffsetNorth)).setTextColor(textColor);
		((CustomEditTextLayout)findViewById(R.id.editText_OffsetEast)).setTextColor(textColor);
		((CustomEditTextLayout)findViewById(R.id.editText_OffsetHeight)).setTextColor(textColor);

		// 保存
		bindClickListener(R.id.button_OK, new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
                // The offsets are read again from the Intent, so this test matches the one that
                // coloured the fields.
                double offsetNorth = getIntent().getDoubleExtra("OffsetNorth", 0.0);
                double offsetEast = getIntent().getDoubleExtra("OffsetEast", 0.0);
                
                 if (getIntent().getBooleanExtra("BaseCorrect", true) && 1000.0 < Math.abs(Math.sqrt(offsetNorth * offsetNorth + offsetEast * offsetEast)))
                 {
                     showPrompt(getString(R.string.string_prompt_correct_result_error));
                     return;
                 }
			    
			    // The check state is written only when the checkbox is visible and differs from
			    // the current check setting.
			    if (View.VISIBLE == getViewVisibility(R.id.checkButton_DisplayBaseChanged) &&
		                BaseCorrectConfig.getInstance().isCheckBaseUpdate() != getCheckedState(R.id.checkButton_DisplayBaseChanged))
                {
                    BaseCorrectConfig.getInstance().setCheckBaseUpdate(getCheckedState(R.id.checkButton_DisplayBaseChanged));
                }
				
				// The only result this button sets; the calling screen saves only on 100.
				setResult(100);
				finish();
			}
		});
	}
}
