package com.melvilor.splash;

import android.app.Activity;
import android.content.Intent;
import com.umeng.analytics.MobclickAgent;
import com.melvilor.base.AppId;
import com.melvilor.base.AppUtils;
import com.melvilor.base.custom.CustomMenuGridAdapter;
import com.melvilor.device.tps.command.TpsDeviceManager;
import com.melvilor.setting.coordsystem.CoordSystemController;
import com.melvilor.setting.coordsystem.CoordSystemType;
import com.melvilor.software.setting.SoftwareSettings;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Builds the menu item lists for the current app id and device mode, loads them into the grid
 * adapter, and opens the activity for a chosen item.
 */
public class DeviceMenu
{
	//当前菜单路径
	protected MenuType				menuType	= null;
	//菜单适配器
	private CustomMenuGridAdapter	gridAdapter	= null;
	private Activity				activity	= null;
	private long					lastClickTime = 0;
	private MenuType				lastClickMenuType = null;
	
	/**
	 * The grid adapter must already be set, because this and the other unguarded accessors do not
	 * check it for null.
	 */
	public int getItemCount()
	{
		return gridAdapter.getMenuCount();
	}
	
	public void setOnItemClickListener(final CustomMenuGridAdapter.OnMenuLongClickListener _ItemClickListener)
	{
		gridAdapter.setMenuLongClickListener(_ItemClickListener);
	}
	
	public void setSelectedMenu(MenuType menuSelected)
	{
		if (gridAdapter != null)
		{
			gridAdapter.removeFavorite(menuSelected);
		}
		
	}
	
	public void setSelectedPosition(int nPosition)
	{
		gridAdapter.setMenuMode(nPosition);
	}
	
	public int getSelectedPosition()
	{
		return gridAdapter.getMenuMode();
	}
	
	public void refreshMenu(MenuType menuParent)
	{
		if (gridAdapter != null)
		{
			gridAdapter.addFavorite(menuParent);
		}
	}
	
	public void openMenuItem(MenuType menuParent, MenuType menuItem)
	{
		if (activity == null || gridAdapter == null)
		{
			return;
		}
		
		// A null intent means the item has nothing to open, so the click is ignored.
		Intent intent = createMenuIntent(menuParent, menuItem);
		if (null == intent)
		{
			return;
		}

		// Any failure while logging analytics or starting the activity is swallowed, so a bad item
		// never crashes the menu.
		try 
		{
			if (ProgramApplication.analyticsEnabled)
			{
			    HashMap<String, String> map = new HashMap<String, String>();
			    map.put("menu", menuItem.toString());
			    MobclickAgent.onEvent(AppUtils.applicationContext,"survey",map);
			}
			// The item title goes to the new activity under the key "Name".
			intent.putExtra("Name", menuItem.getTitle());
			
			activity.startActivity(intent);
		}
		catch (Exception e1)
		{
		}
	}
	
	public boolean hasMenuItems()
	{
		// A menu mode of 0 means there are no items.
		return gridAdapter.getMenuMode() == 0 ? false : true;
	}
	
	protected ArrayList<MenuType> projectMenuItems()
	{
		menuType = MenuType.MENU_TYPE_MAIN_PROJECT;
		
		//菜单条目
		ArrayList<MenuType> menuItems = new ArrayList<MenuType>();
		menuItems.add(MenuType.MENU_TYPE_PROJECT_MANAGE);
		
		//显示项目文件菜单的条件
		if (AppUtils.getAppId().isProjectFileSupported()
			|| AppUtils.getAppId().isFileBrowserSupported()
			|| AppUtils.getAppId() == AppId.APP_ID_SURVEY_CLOUD_MAP
			|| AppUtils.getAppId().isLiteEdition()
			|| AppUtils.getAppId().isFileExplorerEnabled()
				|| AppUtils.getAppId().isFileExportEnabled())
		{
			menuItems.add(MenuType.MENU_TYPE_PROJECT_FILE);
		}

		if (!AppUtils.isTpsMode()
			|| TpsDeviceManager.getInstance().getIoType().supportsCoordinates())
		{
			if (CoordSystemController.getInstance().getSystemType() == CoordSystemType.SYSTEM_TYPE_LOCAL)
			{
				menuItems.add(MenuType.MENU_TYPE_PROJECT_CALCULATE_CONVERT_PARAMETER);
			}
			menuItems.add(MenuType.MENU_TYPE_PROJECT_STATION_CALIBRATION);
		}
		
		menuItems.add(MenuType.MENU_TYPE_PROJECT_COORDINATE_SYSTEM);
		menuItems.add(MenuType.MENU_TYPE_PROJECT_POINT_LIBRARY);
		menuItems.add(MenuType.MENU_TYPE_PROJECT_CODE_LIBRARY);
		menuItems.add(MenuType.MENU_TYPE_PROJECT_IMPORT);
		menuItems.add(MenuType.MENU_TYPE_PROJECT_EXPORT);
		//TPS模式下不显示轨迹管理
		if (!AppUtils.isTpsMode()
				&& !AppUtils.getAppId().isTrackDisabled()
				&& !AppUtils.getAppId().isLiteEdition())
		{
			menuItems.add(MenuType.MENU_TYPE_PROJECT_TRACK_MANAGE);
		}
		// Kept in a variable so the removal below targets the same item that was added.
		MenuType surveyRangeItem = MenuType.MENU_TYPE_PROJECT_SURVEY_RANGE_SETTING;
		menuItems.add(surveyRangeItem);

		// Uses the same TPS coordinate test as the calibration items above, with one extra flag
		// that can hide the grid-to-ground item.
		if ((!AppUtils.isTpsMode()
				|| TpsDeviceManager.getInstance().getIoType().supportsCoordinates())
				&& !AppUtils.getAppId().isGridToGroundHidden())
		{
			menuItems.add(MenuType.MENU_TYPE_PROJECT_GRID_TO_GROUND);
			// Offset point calibration is only added alongside grid-to-ground, and never in TPS
			// mode.
			if (!AppUtils.isTpsMode() && AppUtils.getAppId().supportsOffsetCalibration())
			{
				menuItems.add(MenuType.MENU_TYPE_PROJECT_OFFSET_POINT_CALIBRATION);
			}
		}
		
		menuItems.add(MenuType.MENU_TYPE_SETTING_LAYERS);
		menuItems.add(MenuType.MENU_TYPE_SOFTWARE_SETTING);

		if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_CLOUD_MAP
				&& AppUtils.isPaymentEnabled())
		{
			menuItems.add(MenuType.MENU_TYPE_SOFTWARE_CORS_PAY);
			menuItems.add(MenuType.MENU_TYPE_SOFTWARE_MARKET);
			menuItems.add(MenuType.MENU_TYPE_SOFTWARE_SIM_PAY);
		}
		
		if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_MERIDIAN)
		{
			menuItems.add(MenuType.MENU_TYPE_TOOLS_SHARE);
			if (SoftwareSettings.getInstance().getCloudServerIndex() == 1)
			{
				menuItems.add(MenuType.MENU_TYPE_TOOLS_DATA_SHARE);
			}
		}
		
		if (!AppUtils.getAppId().isAboutHidden())
		{
			menuItems.add(MenuType.MENU_TYPE_SOFTWARE_ABOUT);
		}

		//该版本去掉坐标转换、点校正、求差改正值和测量范围菜单项
		if(AppUtils.getAppId() == AppId.APP_ID_SURVEY_JALREZA_HUASI)
		{
			// These removals run after every add, so they apply whatever flags added the items;
			// removing an item that was never added leaves the list unchanged.
			menuItems.remove(MenuType.MENU_TYPE_PROJECT_CALCULATE_CONVERT_PARAMETER);
			menuItems.remove(MenuType.MENU_TYPE_PROJECT_STATION_CALIBRATION);
			menuItems.remove(MenuType.MENU_TYPE_PROJECT_GRID_TO_GROUND);
			menuItems.remove(MenuType.MENU_TYPE_PROJECT_OFFSET_POINT_CALIBRATION);
			menuItems.remove(surveyRangeItem);
		}

		return menuItems;
	}
	
	//菜单列表
	public CustomMenuGridAdapter loadMenu(MenuType menuParent)
	{
		// Returns null and leaves the adapter unchanged when there is no adapter or no parent
		// menu.
		if (gridAdapter == null || menuParent == null)
		{
			return null;
		}
		
		com.melvilor.base.MenuType	displayType = SoftwareSettings.getInstance().getDisplayMenuType();
		// The item layout is reapplied on every load, so a change in the display setting shows up
		// on the next load.
		gridAdapter.setItemLayoutRes(displayType.getItemLayoutRes());
		
		switch (menuParent)
		{
		case MENU_TYPE_NULL:
			if (AppUtils.getAppId() == AppId.APP_ID_LOCATION_SERVER)
			{
				gridAdapter.setLongPressEnabled(false);
				gridAdapter.setMenuItems(getPilingMenu());
			}
			else if (AppUtils.getAppId() == AppId.APP_ID_FACTORY_CALIBRATION)
			{
				gridAdapter.setLongPressEnabled(false);
				gridAdapter.setMenuItems(getDeviceToolsMenu());
			}
			else if (AppUtils.getAppId().isFunctionLocked())
			{
				gridAdapter.setLongPressEnabled(false);
				if (AppUtils.getAppId() == AppId.APP_ID_MINI_SURVEY_JIEBO)
				{
					gridAdapter.setMenuItems(getProjectMenu());
				}
				else if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_SOUTH_CH)
				{
					gridAdapter.setMenuItems(getPilingMenu());
				}
				else if (AppUtils.getAppId().isSettingMenuApp())
				{
					gridAdapter.setMenuItems(getSettingMenu());
				}
				else
				{
					gridAdapter.setMenuItems(getFullProjectMenu());
				}
			}
			else if (AppUtils.getAppId().isPiling())
			{
				gridAdapter.setLongPressEnabled(false);
				gridAdapter.setMenuItems(getSoftwareMenu());
			}
			else
			{
				gridAdapter.setLongPressEnabled(true);
				// projectMenuItems() builds a new list on each call, so appending the other menus
				// here does not affect later project-menu loads.
				ArrayList<MenuType> list = projectMenuItems();

				list.addAll(getMainMenu());
				list.addAll(getMainSurveyMenu());
				list.addAll(getToolsMenu());
				
				gridAdapter.setMenuItems(list);
			}
			// Set after the branches because projectMenuItems() changes menuType to the project
			// menu, and the combined root menu must still report MENU_TYPE_NULL.
			menuType = MenuType.MENU_TYPE_NULL;
			break;
		case MENU_TYPE_MAIN_PROJECT:
			gridAdapter.setLongPressEnabled(true);
			gridAdapter.setMenuItems(projectMenuItems());
			break;
		case MENU_TYPE_MAIN_DEVICE:
			gridAdapter.setLongPressEnabled(true);
			gridAdapter.setMenuItems(getMainMenu());
			break;
		case MENU_TYPE_MAIN_SURVEY:
			gridAdapter.setLongPressEnabled(true);
			gridAdapter.setMenuItems(getMainSurveyMenu());
			break;
		case MENU_TYPE_MAIN_TOOLS:
			gridAdapter.setLongPressEnabled(true);
			gridAdapter.setMenuItems(getToolsMenu());
			break;
		// Other parent types leave the adapter's current items in place.
		default:
			break;
		}
		
		return gridAdapter;
	}

	//菜单项重复点击判断
	public boolean isRepeatClick(MenuType menuType)
	{
		long	curClickTime = System.currentTimeMillis();
		long	timeD = curClickTime - lastClickTime;
		// A click counts as repeated only within 1200 ms of the last accepted click and on the
		// same menu type; a gap of zero or less, as when the clock moves back, is never treated as
		// repeated.
		if ((0 < timeD && timeD < 1200) && lastClickMenuType == menuType)
		{
			return true;
		}

		// The time is stored only for accepted clicks, so a burst of rapid clicks is measured from
		// the first one that got through, not from the latest.
		lastClickTime = curClickTime;
		return false;
	}
}
