/*
 * Read-only screen that draws one bridge item with DrawBridgeItemView. The item arrives as the
 * RoadBridgeItem string extra and is parsed into a tagRoadBridgeItem. The OK button just closes
 * the screen.
 */
package com.melvilor.survey.road;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.lineroadlib.tagRoadBridgeItem;

public class RoadBridgeMapViewActivity extends CommonBaseActivity
{
	private void initViews()
	{
		String bridgeString = getIntent().getStringExtra("RoadBridgeItem");
		tagRoadBridgeItem bridgeItem = new tagRoadBridgeItem();
		bridgeItem.parseString(bridgeString);
		((DrawBridgeItemView) findViewById(R.id.drawBridgeItemView)).setRoadBridgeItem(bridgeItem);

		this.bindClickListener(R.id.button_OK, new View.OnClickListener()
		{		
			@Override
			public void onClick(View arg0)
			{
				finish();
			}
		});
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		
		// Reloading the layout replaces every view, so initViews must run again to reattach the
		// drawn item and the OK listener from the intent.
		setContentView(R.layout.activity_bridge_map_view);
		
		initViews();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_bridge_map_view);

		initViews();
	}
}
