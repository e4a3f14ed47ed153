/*
 * Keeps one process-wide list of mobile APN entries: region presets first, then user-added
 * entries. Only the user entries are saved, to apnConfig.ini in the project config directory.
 * Callers use one combined position: 0 to presets−1 are presets, and the rest map onto the user
 * list, as in getItem, indexOf and removeItem. Each user entry also keeps its own index field,
 * equal to 256 plus its place in the user list. The first getInstance call loads the file, and
 * changes last only after saveToFile.
 */
package com.melvilor.device.setting;

import com.melvilor.base.AppUtils;
import com.melvilor.base.PropertyFile;
import com.melvilor.base.TextFormat;
import com.melvilor.project.ProjectManager;

import java.util.ArrayList;

public class ApnManager {
	private static ApnManager	instance = null;
	
	/**
	 * Rebuilt by loadPresetItems on every load and never written to the file.
	 */
	protected ArrayList<RadioChannelItem>			defaultList			=	new ArrayList<RadioChannelItem>();
	
	protected ArrayList<RadioChannelItem>			userList			=	new ArrayList<RadioChannelItem>();
	
	private PropertyFile	iniFile	= new PropertyFile();
	
	public static ApnManager getInstance()
	{
		if (instance == null)
		{
			instance	=	new ApnManager();
			instance.loadFromFile();
		}
		
		return instance;
	}
	
	public boolean addItem(RadioChannelItem item)
	{
		for (int i = 0; i < getCount(); ++i)
		{
			RadioChannelItem	pin		=	getItem(i);
			// Names are compared case-insensitively against presets and user entries alike, so a
			// duplicate name returns false and is not added.
			if (item.name.equalsIgnoreCase(pin.name))
			{
				return false;
			}			
		}
		
		// Example: with two user entries already present, the new one gets index 258.
		item.index	=	userList.size() + 256;
		userList.add(item);
		
		return true;
	}
	

	public int getInvalidIndex() {
		return -1;
	}
	
	public int getCount()
	{
		return userList.size() + defaultList.size();
	}
	

	/**
	 * Example with 3 presets and 2 user entries: 2 returns the last preset, 3 the first user
	 * entry, and 5 or −1 returns null.
	 */
	public RadioChannelItem getItem(int index) {
		if (index >= 0 && index < defaultList.size())
		{
			return defaultList.get(index);
		}
		else if (index >= defaultList.size() && index < getCount())
		{
			return userList.get(index - defaultList.size());
		}
		else 
		{
			return null;
		}
	}
	
	public int indexOf(String apnName, String userName, String password)
	{
		for (int i = 0; i < getCount(); ++i)
		{
			RadioChannelItem	pin		=	getItem(i);
			// description holds the APN name, address the user and comment the password, and only
			// the APN name ignores case. Returns the combined position, or −1, the same value
			// getInvalidIndex gives.
			if (pin.description.equalsIgnoreCase(apnName) && pin.address.equals(userName) && pin.comment.equals(password))
			{
				return i;
			}
		}
		
		return -1;
	}
	
	public void loadPresetItems() {
		defaultList.clear();
		
		// Outside that region the preset list stays empty, so combined positions start at the user
		// entries.
		if (AppUtils.isChinaRegion()) {
			RadioChannelItem item	=	new RadioChannelItem();
			item.name	=	"中国移动";
			item.description	=	"CMNET";
			item.address	=	"";
			item.comment	=	"";
			defaultList.add(item);

			item	=	new RadioChannelItem();
			item.name	=	"中国联通";
			item.description	=	"3GNET";
			item.address	=	"";
			item.comment	=	"";
			defaultList.add(item);

			item	=	new RadioChannelItem();
			item.name	=	"中国电信";
			item.description	=	"CTNET";
			item.address	=	"ctnet@mycdma.cn";
			item.comment	=	"vnet.mobi";
			defaultList.add(item);
		}
	}
	
	/**
	* @brief	读取预设及用户的 APN 列表
	*
	* @return Boolean ：true；false
	*/
	public boolean loadFromFile()
	{
		// Clearing both lists first stops a repeated load from duplicating entries. If the file
		// cannot be read, false is returned with presets loaded and no user entries.
		loadPresetItems();
		userList.clear();		

		String	szFileName	=	ProjectManager.getInstance().getConfigDir() + "/apnConfig.ini";

		if (!iniFile.load(szFileName))
			return false;
		
		// The value is read and discarded.
		iniFile.getString("[Version]");
		
		int apnNum = iniFile.getInt("[APNItemCount]");
		

		String	item	=	null;
		for (int index=0;index<apnNum;index++){
			RadioChannelItem comInfo =new RadioChannelItem();
			comInfo.index = index+256;
		    // Keys are 1-based, so the first entry comes from "[APNItem1]". addItem then
		    // overwrites the index set above and drops entries whose name is already present.
		    item 			= iniFile.getString(TextFormat.format2("[APNItem%d]",index+1));
		    comInfo.parse(item);
		    addItem(comInfo);
		}
		
		return true;
	}

	public void removeItem(int nIndex) {
		// Positions inside the preset range are ignored, so presets cannot be removed.
		if (nIndex >= defaultList.size() && nIndex < getCount()) {
			userList.remove(nIndex - defaultList.size());
			
			// Renumbering keeps each index at 256 plus its new position once the gap is closed.
			for (int index = 0; index < userList.size(); ++index) {
				RadioChannelItem	pin	=	userList.get(index);
				pin.index	=	index + 256;
			}
		}
	}

	public void saveToFile() {
		String	szFileName	=	ProjectManager.getInstance().getConfigDir() + "/apnConfig.ini";
		
		iniFile.putString("[Version]", "V1.0.0");
		iniFile.putInt("[APNItemCount]", userList.size());
		
		for(int index=0;index<userList.size();index++){
			RadioChannelItem item = userList.get(index);
			iniFile.putString(TextFormat.format2("[APNItem%d]", index+1), item.toString());
		}

		iniFile.save(szFileName);
	}

	public boolean updateItem(int nIndex, RadioChannelItem item) {
		RadioChannelItem	pin	=	getItem(nIndex);
		
		if (pin != null)
		{
			// Copies into the stored object in place. True is returned whether or not nIndex
			// matched an entry.
			pin.copyFrom(item);
		}
		
		return true;
	}
}
