/*
 * Shows a read-only list of verification results passed in as intent extras. The first line states
 * for K and R whether each is significant, picking one of two labels from the "trueK" and "trueR"
 * flags. The rest list K, R, m0, mK, mR, a and b with eight decimals. Absent extras read as 0.0 or
 * false.
 */
package com.melvilor.custom;

import android.os.Bundle;

import com.singular.survey.R;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.StringUtils;
import com.melvilor.base.widget.CustomTextViewListLayout;

public class TpsVerificationPreViewActivity extends CommonBaseActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_tps_verification_preview);

		CustomTextViewListLayout customTextViewListLayout = (CustomTextViewListLayout) findViewById(R.id.linearLayout_Result);
		// Cleared first so the list holds just the eight lines added below.
		customTextViewListLayout.clearItems();
		customTextViewListLayout.addTextItem(StringUtils.format2("K%s，R%s", getIntent().getBooleanExtra("trueK", false) ? "显著" : "不显著", getIntent().getBooleanExtra("trueR", false) ? "显著" : "不显著"), "");
		customTextViewListLayout.addTextItem(StringUtils.format2("K=%.8fmm", getIntent().getDoubleExtra("ResultK", 0.0)), "");
		customTextViewListLayout.addTextItem(StringUtils.format2("R=%.8fmm/km", getIntent().getDoubleExtra("ResultR", 0.0)), "");
		
		customTextViewListLayout.addTextItem(StringUtils.format2("m0=%.8fmm", getIntent().getDoubleExtra("ResultM0", 0.0)), "");
		customTextViewListLayout.addTextItem(StringUtils.format2("mK=%.8fmm", getIntent().getDoubleExtra("ResultMk", 0.0)), "");
		customTextViewListLayout.addTextItem(StringUtils.format2("mR=%.8fmm/km", getIntent().getDoubleExtra("ResultMr", 0.0)), "");
		
		customTextViewListLayout.addTextItem(StringUtils.format2("a=%.8fmm", getIntent().getDoubleExtra("ResultA", 0.0)), "");
		customTextViewListLayout.addTextItem(StringUtils.format2("b=%.8fmm/km", getIntent().getDoubleExtra("ResultB", 0.0)), "");
	}
}
