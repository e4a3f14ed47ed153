/*
 * Dialog-sized chooser for a node type. The intent's NodeMode preselects a radio button and
 * AlwaysEffect sets the checkbox. Tapping any of the three radio buttons reports 0, 1 or 2 to the
 * static NodeTypeCallback and closes the screen. finish clears the callback on every close, so it
 * must be set again before each launch.
 */
package com.melvilor.cad.activity;

import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;

import com.singular.survey.R;
import com.melvilor.base.CommonBaseActivity;

public class NodeTypeSettingActivity extends CommonBaseActivity
{
	private WindowManager.LayoutParams windowParams = null;

	public interface NodeTypeCallback
	{
		void onTypeChosen(int nodeType);
	}

	private static NodeTypeCallback callback;

	private void initView()
	{
		int nodeMode = getIntent().getIntExtra("NodeMode",0);
		// NodeMode 1 checks arc and 2 checks multi arc; any other value, including the default 0,
		// checks neither here.
		if (nodeMode == 1)
		{
			setCheckedState(R.id.radio_button_arc, true);
		}
		else if (nodeMode == 2)
		{
			setCheckedState(R.id.radio_button_multi_arc, true);
		}

		setCheckedState(R.id.checkButton_AlwaysEffect, getIntent().getBooleanExtra("AlwaysEffect", false));

		((RadioButton)findViewById(R.id.radio_button_node)).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (callback !=  null)
				{
					// Node reports 0, arc 1 and multi arc 2, the same values NodeMode uses above.
					callback.onTypeChosen(0);
				}

				finish();
			}
		});

		((RadioButton)findViewById(R.id.radio_button_arc)).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (callback !=  null)
				{
					callback.onTypeChosen(1);
				}

				finish();
			}
		});

		((RadioButton)findViewById(R.id.radio_button_multi_arc)).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (callback !=  null)
				{
					callback.onTypeChosen(2);
				}

				finish();
			}
		});

		adjustWindowSize();
	}

	private void adjustWindowSize()
	{
		Display display = getWindowManager().getDefaultDisplay();
		Point point = new Point();
		display.getSize(point);

		WindowManager.LayoutParams p = getWindow().getAttributes();
		windowParams = new WindowManager.LayoutParams();
		windowParams.copyFrom(p);
		// 90% of the screen width, capped at 90% of the height when the width exceeds the height;
		// e.g. 1000 by 2000 gives 900.
		p.width = (int) (point.x * 0.9);

		if (p.width > point.y)
		{
			p.width = (int) (point.y * 0.9);
		}

		p.dimAmount = 0.2f;
		getWindow().setAttributes(p);
	}

	public static void setCallback(NodeTypeCallback callback)
	{
		NodeTypeSettingActivity.callback = callback;
	}

	@Override
	public void finish()
	{
		// Cleared on every close, whether a type was chosen or not, so a later choice cannot reach
		// a callback from an earlier launch.
		callback = null;
		super.finish();
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		adjustWindowSize();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_node_type_setting);
		
		initView();
	}
	
	@Override
	public void setRequestedOrientation(int requestedOrientation)
	{
		// Requests are dropped on API level 26 only.
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O)
		{
			return;
		}
		super.setRequestedOrientation(requestedOrientation);
	}

	@Override
	public boolean isExcludedFromTracking()
	{
		return true;
	}

}
