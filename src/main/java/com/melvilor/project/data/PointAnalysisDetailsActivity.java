/*
 * Shows the point analysis details layout, and its only action is the OK button, which closes the
 * screen. onCreate sets the layout, then initViews binds OK to onClick.
 */
package com.melvilor.project.data;

import android.os.Bundle;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.CommonBaseActivity;

public class PointAnalysisDetailsActivity extends CommonBaseActivity implements View.OnClickListener {
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);			
		setContentView(R.layout.activity_point_analysis_details);
		initViews();		
	}	
	
	protected void initViews() {	

		// 设置响应事件
		bindClickListener(R.id.button_OK, this);  	
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		// OK finishes without setting any result for the caller.
		case R.id.button_OK:
		{
	    	finish();
	    	break;
		}


		default:
			break;
		}
	}
}
