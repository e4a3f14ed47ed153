/*
 * Shows a single-column list of device menu entries and opens the activity for whichever entry is
 * tapped. onCreateView inflates the layout once and caches it. setupMenuGrid wires the
 * RecyclerView to the adapter, with this fragment as click listener, and loadMenuItems then fills
 * the adapter. If setupMenuGrid left the adapter null, loadMenuItems does nothing.
 */
package com.melvilor.device.connect;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.singular.survey.R;
import com.umeng.analytics.MobclickAgent;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonV4Fragment;
import com.melvilor.base.custom.CustomMenuGridAdapter;
import com.melvilor.splash.DeviceMenu;
import com.melvilor.splash.MenuType;
import com.melvilor.splash.ProgramApplication;

import java.util.ArrayList;
import java.util.HashMap;

public class DeviceSettingMenuFragment extends CommonV4Fragment implements CustomMenuGridAdapter.OnMenuClickListener
{
	private RecyclerView menuGridView = null;
	private CustomMenuGridAdapter menuAdapter = null;
	/**
	 * Time in ms of the last accepted menu click; it starts at 0, so the first click is never
	 * treated as rapid.
	 */
	private long lastClickTime = 0;


	//设置菜单列表
	private void setupMenuGrid()
	{
		this.menuGridView = (RecyclerView) this.rootView.findViewById(R.id.gridView_Menu);
		// A span count of 1 puts one item on each row, so the grid acts as a plain list.
		this.menuGridView.setLayoutManager(new GridLayoutManager(this.getContext(), 1));
		try
		{
			this.menuAdapter = new CustomMenuGridAdapter();
		}
		catch (Exception e)
		{
			// Leaves menuAdapter null, which makes loadMenuItems return without filling the list.
			return;
		}
		this.menuAdapter.setItemLayoutRes(R.layout.layout_gridview_menu_list_item);
		this.menuGridView.setAdapter(menuAdapter);
		this.menuAdapter.setMenuClickListener(this);
	}
	
	public void loadMenuItems()
	{
		if (this.menuAdapter == null)
		{
			return;
		}
		ArrayList<MenuType> listItems = DeviceMenu.getMenuItems();
		// The two communication entries are dropped from the list DeviceMenu returns before it
		// reaches the adapter.
		listItems.remove(MenuType.MENU_TYPE_DEVICE_COMMUNICATION);
		listItems.remove(MenuType.MENU_TYPE_TPS_DEVICE_COMMUNICATION);
		this.menuAdapter.setMenuItems(listItems);
		this.menuAdapter.notifyDataSetChanged();
	}


	/**
	 * A click counts as rapid when it comes within 1200 ms of the last accepted click. A rapid
	 * click does not move lastClickTime. For example, after a click accepted at time T, a click at
	 * T+800 is rejected (800 < 1200) and a click at T+1500 is accepted.
	 */
	public boolean isRapidClick()
	{
		long currentTime = System.currentTimeMillis();
		long duration = currentTime - this.lastClickTime;
		if (0 < duration && duration < 1200)
		{
			return true;
		}
		else
		{
			this.lastClickTime = currentTime;
			return false;
		}
	}

	@Override
	public void onMenuClick(MenuType menu)
	{
		if (this.isRapidClick())
		{
			return;
		}

		// A null intent means the entry opens nothing, so the click is ignored.
		Intent intent = DeviceMenu.createMenuIntent(this.getContext(), menu);
		if (intent != null)
		{
			if (ProgramApplication.analyticsEnabled)
			{
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("menu", menu.toString());
				MobclickAgent.onEvent(this.getContext(), "survey", map);
			}

			// The entry's title goes to the started activity under the "Name" extra.
			intent.putExtra("Name", menu.getTitle());
			
			this.startActivity(intent);
		}
	}
	
	@Override
	public String getTitle()
	{
        return AppUtils.getStringRes(R.string.string_device_setting);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState)
	{
		// Reuses the cached view, so the grid and its items are set up only on first creation.
		if (null != rootView)
		{
			return rootView;
		}

		this.rootView = inflater.inflate(R.layout.layout_custom_menu_list, container, false);

		setupMenuGrid();
		loadMenuItems();

		return this.rootView;
	}
	
	public boolean shouldShowBackButton() 
	{
		return true;
	}
}
