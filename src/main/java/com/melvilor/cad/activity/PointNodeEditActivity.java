/*
 * Edits the north, east and elevation of one point node, received as PointNorth, PointEast and
 * PointHeight extras that default to 0.0. OK returns result 998 with the three values and the
 * incoming Position, which is -1 when absent. After each layout inflate, the north and east fields
 * are swapped before initView binds and fills them. A configuration change inflates the layout
 * again but keeps the values already typed.
 */
package com.melvilor.cad.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.software.settings.SettingsStore;

public class PointNodeEditActivity extends CommonBaseActivity implements View.OnClickListener
{
	private void initView()
	{
		CustomInputView customInputView = (CustomInputView)findViewById(R.id.inputViewCustom);
		if (customInputView != null && SettingsStore.getInstance().isSupported())
		{
			bindInputView(R.id.editText_North, customInputView);
			bindInputView(R.id.editText_East, customInputView);
			bindInputView(R.id.editText_Elevation, customInputView);
		}

		// Values arrive through the intent, so initView after a re-inflate writes the launch
		// values, not the edited ones.
		setDistanceValue(R.id.editText_North, getIntent().getDoubleExtra("PointNorth", 0.0));
		setDistanceValue(R.id.editText_East, getIntent().getDoubleExtra("PointEast", 0.0));
		setDistanceValue(R.id.editText_Elevation, getIntent().getDoubleExtra("PointHeight", 0.0));


		bindClickListener(R.id.button_OK, this);
	}


	@Override
	public void finish()
	{
		// An open custom input panel is closed instead of the screen, so back first hides the
		// panel.
		View viewCustomInput = findViewById(R.id.inputViewCustom);
		if (viewCustomInput != null && viewCustomInput.getVisibility() == View.VISIBLE)
		{
			viewCustomInput.setVisibility(View.GONE);
			return;
		}

		super.finish();
	}


	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.button_OK)
		{
			Intent intentResult = new Intent();

			Bundle bundle = new Bundle();

			// Position is passed back unchanged so the caller can match these values to the node
			// it sent.
			bundle.putInt("Position", getIntent().getIntExtra("Position", -1));
			bundle.putDouble("PointNorth", getProjectDoubleValue(R.id.editText_North));
			bundle.putDouble("PointEast", getProjectDoubleValue(R.id.editText_East));
			bundle.putDouble("PointHeight", getProjectDoubleValue(R.id.editText_Elevation));

			intentResult.putExtras(bundle);

			setResult(998, intentResult);

			// The panel must be hidden first; otherwise finish would only hide it and the screen
			// would stay open with the result already set.
			setViewVisibility(R.id.inputViewCustom, View.GONE);

			finish();
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		
		// Inflating the layout again drops the values typed so far, so they are read first and put
		// back after initView has loaded the intent values.
		double dNorth = getProjectDoubleValue(R.id.editText_North);
		double dEast = getProjectDoubleValue(R.id.editText_East);
		double dHeight = getProjectDoubleValue(R.id.editText_Elevation);
		setContentView(R.layout.activity_point_node_edit);
		
		swapViewsById(R.id.editText_North, R.id.editText_East);

		initView();

		setDistanceValue(R.id.editText_North, dNorth);
		setDistanceValue(R.id.editText_East, dEast);
		setDistanceValue(R.id.editText_Elevation, dHeight);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_point_node_edit);
		
		// North and east trade places right after inflating, before initView binds the input panel
		// and writes the values.
		swapViewsById(R.id.editText_North, R.id.editText_East);

		initView();
	}
	
}
