/*
 * Shows the SLAM survey screen layout on creation, then runs the view setup step; the class also
 * acts as a view click listener.
 */
package com.melvilor.slam;

import android.os.Bundle;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.CommonBaseActivity;

public class MainSlamSurveyActivity_LX extends CommonBaseActivity implements View.OnClickListener
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_slam_survey);
		
		initViews();
	}

	private void initViews()
	{
		
	}
	
	@Override
	public void onClick(View v)
	{

	}
}
