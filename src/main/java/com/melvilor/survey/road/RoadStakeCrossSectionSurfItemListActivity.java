/*
 * Reuses the cross-section list screen to show the design's cross-section surface items from
 * RoadStakeState as a read-only grid, with add, import, long press and the normal function bar all
 * turned off. Because reloadNodes is overridden, the parent's refresh paths fill surfItems instead
 * of the stake list.
 */
package com.melvilor.survey.road;

import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.custom.CrossSectSurfAdapter;
import com.melvilor.lineroadlib.tagDesignCrossSectSurfItem;

import java.util.ArrayList;

public class RoadStakeCrossSectionSurfItemListActivity extends RoadStakeCrossSectionNodeListActivity
{
	private ArrayList<tagDesignCrossSectSurfItem> surfItems = new ArrayList<>();
	
	// 打开
	@Override
	protected void initView()
	{
		setViewVisibility(R.id.button_Add, View.GONE);
		setViewVisibility(R.id.button_Import, View.GONE);

		try
		{
			if (null == adapter)
			{
				adapter = new CrossSectSurfAdapter(this, this, surfItems);
			}
			adapter.setLongPressEnabled(false);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return;
		}
		gridView.setAdapter(adapter);

		reloadNodes();
		
		setViewVisibility(R.id.layout_function_normal, View.GONE);
	}

	@Override
	protected void reloadNodes()
	{
		surfItems.clear();
		for (int i = 0; i < RoadStakeState.getInstance().getCrossSectionSurfCount(); ++i)
		{
			// A new item is created per index and filled by getCrossSectionSurfItemAt, so each
			// entry is its own object.
			tagDesignCrossSectSurfItem surfItem = new tagDesignCrossSectSurfItem();
			RoadStakeState.getInstance().getCrossSectionSurfItemAt(i, surfItem);
			surfItems.add(surfItem);
		}

		adapter.setSelectedPosition(-1);
	}
}
