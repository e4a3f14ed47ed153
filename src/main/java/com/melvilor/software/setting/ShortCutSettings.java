/*
 * Keeps the lazily created, process-wide table of key-to-function shortcuts and three keyboard
 * flags. The table and flags are persisted in an ini-style property file in the project config
 * directory. getInstance loads the file once, and the list is then edited in memory. Edits go
 * through addFunctionKey, addShortCut, parseShortCuts or removeShortCut. Only save and
 * parseShortCuts write back, so callers that edit directly must call save to keep the changes.
 * Lookups scan the list linearly and take the first match.
 */
package com.melvilor.software.setting;

import android.view.KeyEvent;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.PropertyFile;
import com.melvilor.base.StringUtils;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceType4;
import com.melvilor.device.tps.command.TpsCommand;
import com.melvilor.device.tps.command.TpsCommandBase;
import com.melvilor.project.ProjectManager;
import com.melvilor.survey.function.FunctionType;
import app.device.config.TiltSensorType;

import java.util.ArrayList;

public class ShortCutSettings {

	/**
	 * Created on the first getInstance call and reused after that, so every caller shares one list
	 * and one set of flags.
	 */
	private static ShortCutSettings						instance			= null;

	//快捷功能设置
	private ArrayList<ShortCutItem> shortCuts = new ArrayList<ShortCutItem>();
	
	///<功能键是否禁用
	private boolean disableDefaultKeycode = false;

	///<数字键是否启用
	private boolean numeralKeycode = false;
	
	///<双击启用
	private boolean enableDoubleClick = false;
	
	/**
	 * Kept as a field so that save rewrites the same property set that load read.
	 */
	private PropertyFile configFile = new PropertyFile();				//装载配置文件
	
	/**
	 * Builds the list of functions that can be offered for assignment. The choice depends on the
	 * current mode and hardware. Total-station mode adds the instrument functions, each gated by
	 * the TpsCommand capability counts. Otherwise the list gets the tilt, laser and camera
	 * entries, depending on the connected device. Layer and road functions appear only when the
	 * app-level switches allow them.
	 */
	private ArrayList<FunctionType> getAvailableFunctions() {
		ArrayList<FunctionType> list = new ArrayList<FunctionType>();
		
		list.add(FunctionType.FUNCTION_TYPE_KEY_POINT_SURVEY);
		list.add(FunctionType.FUNCTION_TYPE_POINT_LIBRARY);
		list.add(FunctionType.FUNCTION_TYPE_MAP_POINT_SURVEY);
		list.add(FunctionType.FUNCTION_TYPE_MAP_POINT_STAKEOUT);

		list.add(FunctionType.FUNCTION_TYPE_CODE_LIBRARY);
		list.add(FunctionType.FUNCTION_TYPE_CODE_LIBRARY_SELECT);
		list.add(FunctionType.FUNCTION_FINISH);
		list.add(FunctionType.FUNCTION_TYPE_SURVEY_SETTING);

		list.add(FunctionType.FUNCTION_TYPE_ZOOM_IN);
		list.add(FunctionType.FUNCTION_TYPE_ZOOM_OUT);
		list.add(FunctionType.FUNCTION_TYPE_MOVE_CENTER);
        list.add(FunctionType.FUNCTION_TYPE_MOVE_CENTER_AUTO);
		list.add(FunctionType.FUNCTION_TYPE_ZOOM_ALL);
		
		if (AppUtils.getInstance().isLayerEnabled())
		{
			list.add(FunctionType.FUNCTION_TYPE_POINT_LAYER);
			list.add(FunctionType.FUNCTION_TYPE_CAD_LAYER);
		}
		
		list.add(FunctionType.FUNCTION_TYPE_NETWORK_MAP_DISPLAY);

		if (AppUtils.isTpsMode())
		{
			list.add(FunctionType.FUNCTION_TYPE_TPS_ANTENNA_SETTING);
			list.add(FunctionType.FUNCTION_TYPE_TPS_MEASURE_MODE);
			list.add(FunctionType.FUNCTION_TYPE_TPS_SETUP);
			list.add(FunctionType.FUNCTION_TYPE_TPS_QUICK_SETUP);
			list.add(FunctionType.FUNCTION_TYPE_TPS_FREE_SETUP);
			
			if (TpsCommand.getInstance().getPlummetCount()>0)
			{
				list.add(FunctionType.FUNCTION_TYPE_TPS_PLUMMET);
			}
			if (TpsCommand.getInstance().getCrossCount()>0)
			{
				list.add(FunctionType.FUNCTION_TYPE_TPS_CROSS);
			}
			
			if (TpsCommand.getInstance().getParseStep()>0)
			{
				list.add(FunctionType.FUNCTION_TYPE_TPS_LASER);
			}

			if (TpsCommand.getInstance().supportsGuideLight())
			{
				list.add(FunctionType.FUNCTION_TYPE_TPS_PILOT);
			}
			
			if (TpsCommand.getInstance().getLcdLightCount()>0)
			{
				list.add(FunctionType.FUNCTION_TYPE_TPS_LCD_LIGHT);
			}
			
			if (null != TpsCommand.getInstance().getMeasureModes())
			{
				list.add(FunctionType.FUNCTION_TYPE_TPS_MEASURE_MODE);
			}
			if (TpsCommandBase.getCurrent().getCommandType().isPadDevice())
			{
				list.add(FunctionType.FUNCTION_TYPE_TPS_BUBBLE);
			}
			list.add(FunctionType.FUNCTION_TYPE_TPS_SETTING);
		}
		else
		{
			if (DeviceCommandBase.getInstance().getSurveyType() != TiltSensorType.None)
			{
				list.add(FunctionType.FUNCTION_TYPE_ELECTRON_BUBBLE);
			}

			if (DeviceCommandBase.getInstance().getProtocolType() != DeviceType4.TYPE_NULL)
			{
				list.add(FunctionType.FUNCTION_TYPE_LASER_POWER);
			
				//图像采集
				if (DeviceCommandBase.getInstance().getProtocolType().isFmiCapable())
				{
					list.add(FunctionType.FUNCTION_TYPE_OPEN_CAMERA);
				}
			}
			
			list.add(FunctionType.FUNCTION_TYPE_DEVICE_RESET);
			list.add(FunctionType.FUNCTION_TYPE_ANTENNA_SETTING);
		}
		
        list.add(FunctionType.FUNCTION_TYPE_POINT_SEARCH);
        list.add(FunctionType.FUNCTION_TYPE_STAKE_COMPASS);
        list.add(FunctionType.FUNCTION_TYPE_STAKE_POINT_PRE);
        list.add(FunctionType.FUNCTION_TYPE_STAKE_POINT_NEXT);
        list.add(FunctionType.FUNCTION_TYPE_STAKE_POINT_LEAST);
        list.add(FunctionType.FUNCTION_TYPE_STAKE_LINE_PRE);
		list.add(FunctionType.FUNCTION_TYPE_STAKE_LINE_NEXT);
        list.add(FunctionType.FUNCTION_TYPE_STAKE_TARGET_INFO);
        list.add(FunctionType.FUNCTION_TYPE_STAKE_TARGET_HEIGHT);
        
        //增加道路放样功能
        if (!AppUtils.getInstance().isCrossSectionHidden())
        {
            list.add(FunctionType.FUNCTION_TYPE_STAKE_ROAD_TRANSECT_PRE); 
            list.add(FunctionType.FUNCTION_TYPE_STAKE_ROAD_TRANSECT_NEXT);
            list.add(FunctionType.FUNCTION_TYPE_STAKE_ROAD_TRANSECT_LEAST);
            list.add(FunctionType.FUNCTION_TYPE_STAKE_ROAD_CROSS_SECTION_MAP);
            
            list.add(FunctionType.FUNCTION_TYPE_TOOL_AREA_CALCULATE);
        }
		
		list.add(FunctionType.FUNCTION_TYPE_TOOL_COORD_CONVERT);
		list.add(FunctionType.FUNCTION_TYPE_TOOL_ANGLE_CONVERT);
		
		return list;
	}
	
	/**
	 * Loads from disk only once, on the first call. Later calls return the same object even if the
	 * file has since changed; call load to reread it.
	 */
	public static ShortCutSettings getInstance()
	{
		if (null == instance)
		{
			instance = new ShortCutSettings();
			instance.load();
		}
		return instance;
	}

	/**
	 * Turns an Android key code into a short label. It returns the unset label for -1, localized
	 * names for the volume keys, and the character itself for digits and letters. Function keys
	 * are numbered from 1. Any other code comes back as its number in parentheses, for example 200
	 * gives (200).
	 */
	public static String getKeyName(int keyCode)
	{
		if (keyCode == -1)
		{
			return AppUtils.getStringRes(R.string.label_shortcut_no_set);
		}
		else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP)
		{
			return AppUtils.getStringRes(R.string.label_shortcut_vol_up);
		}
		else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
		{
			return AppUtils.getStringRes(R.string.label_shortcut_vol_down);
		}
		else if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9)
		{
			// Android numbers KEYCODE_0 to KEYCODE_9 as 7 to 16, so subtracting 7 gives the digit;
			// KEYCODE_5 (12) gives 5.
			return StringUtils.formatInt(keyCode - 7);
		}
		else if (keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_Z)
		{
			// Offset from KEYCODE_A, so KEYCODE_C, two past A, gives C.
			return StringUtils.format2("%c", 'A' + (keyCode - KeyEvent.KEYCODE_A));
		}
		else if (keyCode >= KeyEvent.KEYCODE_F1 && keyCode <= KeyEvent.KEYCODE_F12)
		{
			// KEYCODE_F1 gives F1, and KEYCODE_F12, eleven past F1, gives F12.
			return StringUtils.format2("F%d", (keyCode - KeyEvent.KEYCODE_F1 + 1));
		}
		else if (keyCode == KeyEvent.KEYCODE_PERIOD)
		{
			return ".";
		}
		else if (keyCode == KeyEvent.KEYCODE_MINUS)
		{
			return "-";
		}
		else if (keyCode == KeyEvent.KEYCODE_DEL)
		{
			return "(DEL)";
		}
		else if (keyCode == KeyEvent.KEYCODE_TAB)
		{
			return "(TAB)";
		}
		else if (keyCode == KeyEvent.KEYCODE_ENTER)
		{
			return "(ENTER)";
		}
		return StringUtils.format2("(%d)", keyCode);
	}
	
	private void clearShortCuts()
	{
		shortCuts.clear();
	}
	
	/**
	 * Adds a binding only when keyCode is positive and the function is not yet in the list. An
	 * existing binding for the same function is kept unchanged, so this cannot rebind a function.
	 * Duplicate keys are not checked.
	 */
	public void addFunctionKey(FunctionType functionType, int keyCode)
	{
		if (keyCode <= 0)
		{
			return;
		}
		
		for(int i=0; i<shortCuts.size(); ++i)
		{
			if (functionType == shortCuts.get(i).function)
			{
				return;
			}
		}
		
		ShortCutItem item = new ShortCutItem();
		item.function = functionType;
		item.key = keyCode;
		shortCuts.add(item);
	}

	/**
	 * Appends without any duplicate check on function or key, unlike addFunctionKey.
	 */
	public void addShortCut(ShortCutItem item)
	{
		shortCuts.add(item);
	}
	
	public void clear()
	{
		shortCuts.clear();
	}
	
	public void setDisableDefaultKeycode(boolean disable)
	{
		disableDefaultKeycode = disable;
	}
	
	public void setEnableDoubleClick(boolean enable)
	{
		enableDoubleClick = enable;
	}
	
	public void setNumeralKeycode(boolean enable)
	{
		numeralKeycode = enable;
	}

	/**
	 * Index must be in 0 to getShortCutCount()-1; otherwise ArrayList throws.
	 */
	public ShortCutItem getShortCut(int index)
	{
		return shortCuts.get(index);
	}
	
	/**
	 * Returns the function of the first item bound to keyCode, or FUNCTION_TYPE_NULL when no item
	 * uses that key.
	 */
	public FunctionType getFunctionByKey(int keyCode)
	{
		FunctionType functionType = FunctionType.FUNCTION_TYPE_NULL;
		for(int i=0; i<shortCuts.size(); ++i)
		{
			if (shortCuts.get(i).key == keyCode)
			{
				functionType = shortCuts.get(i).function;
				break;
			}
		}
		
		return functionType;
	}
	
	/**
	 * Filters getAvailableFunctions against the caller's list, not the stored one, so an editor
	 * can pass its working copy. The available-list order is kept. An empty listItem returns every
	 * available function.
	 */
	public ArrayList<FunctionType> getUnassignedFunctions(ArrayList<ShortCutItem> listItem)
	{
		ArrayList<FunctionType> listResult = new ArrayList<FunctionType>();

		ArrayList<FunctionType> list = getAvailableFunctions();
		for(int i=0; i<list.size(); ++i)
		{
			boolean bAssigned = false;
			for(int j=0; j<listItem.size(); ++j)
			{
				if (list.get(i) == listItem.get(j).function)
				{
					bAssigned = true;
					break;
				}
			}
			if (!bAssigned)
			{
				listResult.add(list.get(i));
			}
		}
		
		return listResult;
	}
	
	/**
	 * Reads newline-separated records of the form "functionOrdinal,keyCode". Blank lines and lines
	 * with fewer than two fields are skipped. A record whose function is already bound replaces
	 * that item in place; otherwise it is appended. The whole table is saved once at the end, and
	 * the method always returns true.
	 */
	public boolean parseShortCuts(String strCommand)
	{
		byte[] byteData = strCommand.getBytes();
		ByteBufferReader buffer = new ByteBufferReader(byteData.length + 16);
		buffer.append(byteData, byteData.length);

		DelimitedRecord record = new DelimitedRecord();
		String strLine = null;
		while (null != (strLine = buffer.readLine()))
		{
			if (strLine.isEmpty())
			{
				continue;
			}
			
			// Fields after the second are ignored; "3,24,x" binds ordinal 3 to key 24.
			int nFieldCount = record.split(strLine, ",");
			if (nFieldCount < 2)
			{
				continue;
			}
			
			ShortCutItem item = new ShortCutItem();
			item.function = FunctionType.fromOrdinal(record.getInt(0));
			item.key = record.getInt(1);
			
			boolean bFound = false;
			for(int i=0; i<shortCuts.size(); ++i)
			{
				if (shortCuts.get(i).function == item.function)
				{
					shortCuts.set(i, item);
					bFound = true;
					break;
				}
			}
			
			if (!bFound)
			{
				addShortCut(item);
			}
		}
		
		save();
		
		return true;
	}
	
	/**
	 * 功能键是否禁用
	 */
	public boolean isDisableDefaultKeycode()
	{
		return disableDefaultKeycode;
	}
	
	/**
	 * 双击是否启用
	 */
	public boolean isDoubleClickEnabled()
	{
		if (!isDoubleClickDefault())
		{
			return false;
		}
		
		return enableDoubleClick;
	}
	
	/**
	 * True only when one item has both this key and this function; a key bound to another function
	 * does not count.
	 */
	public boolean containsShortCut(int key, FunctionType functionType)
	{
		for (int i=0; i<shortCuts.size(); ++i)
		{
			if (shortCuts.get(i).key == key && shortCuts.get(i).function == functionType)
			{
				return true;
			}
		}
		
		return false;
	}

	/**
	 * 数字键是否启用
	 */
	public boolean isNumeralKeycode()
	{
		return numeralKeycode;
	}

	/**
	 * Checks whether keyCode is bound to the key point survey function. The item's position in the
	 * list does not matter.
	 */
	public boolean isPointSurveyKey(int keyCode)
	{
		for(int i=0; i<shortCuts.size(); ++i)
		{
			if (shortCuts.get(i).function == FunctionType.FUNCTION_TYPE_KEY_POINT_SURVEY
					&& shortCuts.get(i).key == keyCode)
			{
				return true;
			}
		}
		
		return false;
	}

	public boolean isDoubleClickDefault()
	{
		return AppUtils.getInstance().isDoubleClickEnabledByDefault();
	}

	/**
	 * Treats system keys as taken even when no shortcut uses them. This lets callers refuse to
	 * bind them.
	 */
	public boolean isKeyAssigned(int keyCode)
	{
		for(int i=0; i<shortCuts.size(); ++i)
		{
			if (shortCuts.get(i).key == keyCode)
			{
				return true;
			}
		}
		
		if (AppUtils.isSystemKey(keyCode))
		{
			return true;
		}
		
		return false;
	}
	
	/**
	 * Empties the list and resets double click to the app default before opening the file. If the
	 * file cannot be loaded, it returns false with an empty table. In that case the two keycode
	 * flags keep whatever values they had before. Entries are numbered from 1 up to the stored
	 * count, and a later entry for the same function replaces the earlier one.
	 */
	public boolean load()
	{
		clearShortCuts();
		
		//设置默认双击
		enableDoubleClick = isDoubleClickDefault();
		
		//打开配置文件
		String fileName = ProjectManager.getInstance().getConfigDir() + "/ConfigShortCuts.ini";
		
		if (!configFile.load(fileName))
		{
			return false;
		}
		
		configFile.getString("[Version]");
		
		int nCount = configFile.getInt("[ShortCutsItemCount]");
		
		disableDefaultKeycode = configFile.getBoolean("[DisableDefaultKeycode]");
		numeralKeycode = configFile.getBoolean("[NumeralKeycode]");
		
		// Older files without this key fall back to the app default instead of false.
		enableDoubleClick = configFile.getBooleanOr("[EnableDoubleClick]", isDoubleClickDefault());
		
		for (int i=0; i<nCount;++i)
		{
			ShortCutItem item = new ShortCutItem();
			item.function = FunctionType.fromOrdinal(configFile.getInt(StringUtils.format2("[ShortCutsFunction%d]", i+1)));
			item.key = configFile.getInt(StringUtils.format2("[ShortCutsKey%d]", i+1));
			
			boolean bFound = false;
			for(int j=0; j<shortCuts.size(); ++j)
			{
				if (shortCuts.get(j).function == item.function)
				{
					shortCuts.set(j, item);
					bFound = true;
					break;
				}
			}
			
			if (!bFound)
			{
				addShortCut(item);
			}
		}
		
		return true;	
	}

	/**
	 * Removes by position, so later items shift down one index; the change is not saved here.
	 */
	public void removeShortCut(int index)
	{
		shortCuts.remove(index);
	}
	
	/**
	 * Writes the flags, the item count and each item's function ordinal and key under keys
	 * numbered from 1. It then saves to the same file name that load uses. load reads only as many
	 * entries as the stored count, so a shorter list needs no cleanup.
	 */
	public void save()
	{
		String fileName = ProjectManager.getInstance().getConfigDir() + "/ConfigShortCuts.ini";

		//保存配置
		configFile.putString("[Version]", "V1.0.0");
		configFile.putBoolean("[DisableDefaultKeycode]", disableDefaultKeycode);
		configFile.putBoolean("[NumeralKeycode]", numeralKeycode);
		configFile.putBoolean("[EnableDoubleClick]", enableDoubleClick);
		
		configFile.putInt("[ShortCutsItemCount]", shortCuts.size());
		for(int i=0; i<shortCuts.size(); ++i)
		{
			ShortCutItem item = shortCuts.get(i);
			configFile.putInt(StringUtils.format2("[ShortCutsFunction%d]", i+1), item.function.getOrdinal());
			configFile.putInt(StringUtils.format2("[ShortCutsKey%d]", i+1), item.key);
		}

		configFile.save(fileName);
	}
	
	public int getShortCutCount()
	{
		return shortCuts.size();
	}
}
