package com.melvilor.layer.wms;

import android.content.Intent;

import com.singular.survey.R;
import com.melvilor.base.CommonGridBaseFragment;
import com.melvilor.base.custom.WmsLayerAdapter;
import com.melvilor.software.settings.SoftwareSettings;

import java.util.ArrayList;

/**
 * The WMS page of the network map server settings: lists the servers held by WmsLayerStore (add,
 * edit, delete as WmsServerConfigManageActivity does); configChanged tells the host to save the store.
 */
public class WmsConfigSettingFragment extends CommonGridBaseFragment
{
	private boolean configChanged = false;

	public boolean isConfigChanged()
	{
		return configChanged;
	}

	@Override
	protected int getLayoutId()
	{
		return R.layout.layout_common_list_fragment;
	}

	@Override
	public String getTitle()
	{
		return "WMS";
	}

	@Override
	protected void setupAdapter()
	{
		try
		{
			if (adapter == null)
			{
				adapter = new WmsLayerAdapter(getContext(), this);
			}
			((WmsLayerAdapter) adapter).setShowDisplayIcon(SoftwareSettings.getInstance().getValidNetworkMapType().isWmsCustom());
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return;
		}

		gridView.setAdapter(adapter);
	}

	@Override
	protected void onAddItem()
	{
		getHostActivity().startActivityForResult(new Intent(getContext(), WmsLayerSelectActivity.class), 203);
	}

	@Override
	protected void editItem(int index)
	{
		if (index < 0)
			return;

		WmsLayerEntry item = (WmsLayerEntry) adapter.getItem(index);

		Intent intent = new Intent(getContext(), WmsLayerSelectActivity.class);
		intent.putExtra("Position", index);
		intent.putExtra("ServerName", item.name);
		intent.putExtra("ConfigUrl", item.url);
		// The entry's remark carries the saved "name,title;" layer list the select screen reads back.
		intent.putExtra("AllLayerValue", item.remark);

		getHostActivity().startActivityForResult(intent, 239);
	}

	@Override
	public void onItemClick(int index)
	{
		if (adapter.isSelectionMode())
		{
			adapter.toggleItem(index);
			return;
		}

		if (index < 0)
			return;

		WmsLayerEntry wmsLayer = (WmsLayerEntry) adapter.getItem(index);
		// Only entries with a saved layer list open for editing.
		if (wmsLayer != null && !wmsLayer.remark.isEmpty())
		{
			editItem(index);
		}
	}

	@Override
	protected void deleteItems(ArrayList<Integer> itemList)
	{
		// Removed from the highest index down so earlier removals do not shift the others.
		for (int i = itemList.size() - 1; i >= 0; i--)
		{
			WmsLayerStore.getInstance().removeLayer(itemList.get(i));
		}
		configChanged = true;
		refreshView();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);

		if (998 == resultCode && intent != null)
		{
			if (requestCode == 203)
			{
				WmsLayerEntry wmsLayer = new WmsLayerEntry();
				wmsLayer.name = intent.getStringExtra("ServerName");
				wmsLayer.alias = intent.getStringExtra("Remark");
				wmsLayer.group = intent.getStringExtra("BaseUrl");
				wmsLayer.remark = intent.getStringExtra("AllLayerValue");
				wmsLayer.url = intent.getStringExtra("ConfigUrl");
				wmsLayer.user = intent.getStringExtra("UserName");
				wmsLayer.password = intent.getStringExtra("Password");

				WmsLayerStore.getInstance().addLayer(wmsLayer);
				configChanged = true;
				refreshView();
			}
			else if (requestCode == 239)
			{
				// Only name and URL change on edit; the other fields keep their stored values.
				WmsLayerEntry wmsLayer = WmsLayerStore.getInstance().getLayer(intent.getIntExtra("Position", -1));
				wmsLayer.name = intent.getStringExtra("ServerName");
				wmsLayer.url = intent.getStringExtra("ConfigUrl");
				configChanged = true;
				refreshView();
			}
		}
	}
}
