/*
 * Keeps the channel groups the app offers: a built-in set chosen by the running app's id, followed
 * by user groups stored in ConfigRadioChannel.ini under the project config directory. getChannel,
 * updateChannel and removeChannel share one position space, with built-in groups first and user
 * groups after them. getInstance builds the single instance and loads both lists on first use.
 * Adding, updating and removing change memory only until saveChannels writes the user groups back.
 * Built-in groups are rebuilt on every load and are never saved.
 */
package com.melvilor.device.setting;

import com.melvilor.base.AppUtils;
import com.melvilor.base.PropertyFile;
import com.melvilor.base.TextFormat;
import com.melvilor.project.ProjectManager;

import java.util.ArrayList;

public class RadioChannelManager
{
	private static RadioChannelManager	instance		= null;
	
	protected ArrayList<RadioChannel2>	presetChannels	= new ArrayList<RadioChannel2>();	// 预设通道
	protected ArrayList<RadioChannel2>	customChannels	= new ArrayList<RadioChannel2>();	// 自定义通道
	
	private PropertyFile				iniFile			= new PropertyFile();
	
	public static RadioChannelManager getInstance()
	{
		if (null == instance)
		{
			instance = new RadioChannelManager();
			// Loading happens only when the instance is created; reading another file later needs
			// an explicit loadCustomChannels call.
			instance.loadCustomChannels();
		}
		
		return instance;
	}
	
	public boolean addChannel(RadioChannel2 channel)
	{
		// The index field of user groups starts at 256 and follows list order. For example, with
		// two groups already stored the new one gets 258. This field is separate from the position
		// getChannel takes. The method always returns true.
		channel.index = customChannels.size() + 256;
		customChannels.add(channel);
		return true;
	}

	public RadioChannel2 getChannel(int index)
	{
		// Takes a position, not the index field: 0..P-1 are built-in groups and P..count-1 map to
		// user group position-P. For example, with 18 built-in groups, position 18 is the first
		// user group. Any other value, negatives included, gives null.
		if (index >= 0 && index < presetChannels.size())
		{
			return presetChannels.get(index);
		}
		else if (index >= presetChannels.size() && index < getChannelCount())
		{
			return customChannels.get(index - presetChannels.size());
		}
		
		return null;
	}
	
	public void loadPresetChannels()
	{
		// Rebuilt from scratch so repeated loads don't duplicate entries; index fields run 1, 2,
		// 3... in insertion order.
		presetChannels.clear();

		int nPresetCount = 0;

		// Brand-specific groups come first, and an app id with no case here adds none. For
		// example, APP_ID_SURVEY_SOUTH_FIELD_PRO adds three groups with index 1-3, so the first
		// shared group below gets 4.
		switch(AppUtils.getAppId())
		{
		case APP_ID_SURVEY_TERSUS:
		case APP_ID_MINI_SURVEY_TERSUS:
		{
			RadioChannel2 channelTersus = new RadioChannel2();
			channelTersus.index = ++nPresetCount;
			channelTersus.parse("Tersus,457.55,458.05,458.55,459.05,459.55,460.55,461.55,462.55,463.55,464.55,465.55");
			presetChannels.add(channelTersus);
		}
			break;

		case APP_ID_SURVEY_TERSUS_BEIDOU:
		{
			RadioChannel2 channelBeidou = new RadioChannel2();
			channelBeidou.index = ++nPresetCount;
			channelBeidou.parse("Beidou,457.55,458.05,458.55,459.05,459.55,460.55,461.55,462.55,463.55,464.55,465.55");
			presetChannels.add(channelBeidou);
		}
			break;

		case APP_ID_SURVEY_DIMAP:
		case APP_ID_SURVEY_DI_MAP:
		case APP_ID_SURVEY_DI_MAP_TJ:
		{
			RadioChannel2 channelAlpha = new RadioChannel2();
			channelAlpha.index = ++nPresetCount;
			channelAlpha.parse("Alpha,451.125,452.125,453.125,454.125,455.125,456.125,457.125,458.125");
			presetChannels.add(channelAlpha);
		}
			break;

		case APP_ID_SURVEY_ALLYNAV:
		case APP_ID_SURVEY_ALLYNAV_LOGO:
		{
			RadioChannel2 channelBeidou = new RadioChannel2();
			channelBeidou.index = ++nPresetCount;
			channelBeidou.parse("AllyNav,460.0125,461.0125,462.0125,463.0125,464.0125,465.0125,466.0125,467.0125");
			presetChannels.add(channelBeidou);
		}
			break;

		case APP_ID_SURVEY_SUNNAV:
		case APP_ID_SURVEY_SUNNAV_QX:
		case APP_ID_PILING_SUNNAV:
		{
			RadioChannel2 channelBeidou = new RadioChannel2();
			channelBeidou.index = ++nPresetCount;
			channelBeidou.parse("SunNav,460.0125,461.0125,462.0125,463.0125,464.0125,465.0125,466.0125,467.0125");
			presetChannels.add(channelBeidou);
		}
			break;

		case APP_ID_SURVEY_QXWZ:
		{
			RadioChannel2 channelBeidou = new RadioChannel2();
			channelBeidou.index = ++nPresetCount;
			channelBeidou.parse("QXWZ,452.05,452.15,452.25,452.35,452.45,452.55,452.65,452.75");
			presetChannels.add(channelBeidou);
		}
			break;
			
		case APP_ID_SURVEY_VERTAX_NAV:
		{
			RadioChannel2 channelBeidou = new RadioChannel2();
			channelBeidou.index = ++nPresetCount;
			channelBeidou.parse("VertaxNav,460.0125,461.0125,462.0125,463.0125,464.0125,465.0125,466.0125,467.0125");
			presetChannels.add(channelBeidou);
		}
			break;

		case APP_ID_SURVEY_GEO_POSITION:
		{
			RadioChannel2 channelBeidou = new RadioChannel2();
			channelBeidou.index = ++nPresetCount;
			channelBeidou.parse("GeoPosition,463.125,464.125,465.125,466.125,463.625,464.625,465.625,466.625");
			presetChannels.add(channelBeidou);
		}
			break;
			
		case APP_ID_SURVEY_GEO_POSITION_MUYA:
		{
			RadioChannel2 channelBeidou = new RadioChannel2();
			channelBeidou.index = ++nPresetCount;
			channelBeidou.parse("Muya,463.125,464.125,465.125,466.125,463.625,464.625,465.625,466.625");
			presetChannels.add(channelBeidou);
		}
			break;

		case APP_ID_SURVEY_GEO_POSITION_LAYCOM:
		{
			RadioChannel2 channelBeidou = new RadioChannel2();
			channelBeidou.index = ++nPresetCount;
			channelBeidou.parse("Laycom,463.125,464.125,465.125,466.125,463.625,464.625,465.625,466.625");
			presetChannels.add(channelBeidou);
		}
			break;
			
		case APP_ID_SURVEY_TX_INPAD:
		case APP_ID_SURVEY_TX_INSURVEY:
		{
			RadioChannel2 channelBeidou = new RadioChannel2();
			channelBeidou.index = ++nPresetCount;
			channelBeidou.parse("INTEC,450.125,451.125,452.125,453.125,450.625,451.625,452.625,453.625,450.025,451.025,452.025,453.025,450.875,451.875,452.875,453.875,454.125,455.125,456.125,457.125");
			presetChannels.add(channelBeidou);
		}
			break;

		case APP_ID_SURVEY_SOUTH_FIELD_PRO:
		case APP_ID_SURVEY_LOGO_FIELD_PRO:
		case APP_ID_SURVEY_SOUTH_SURVX:
		{
			RadioChannel2 channelSouth = new RadioChannel2();
			channelSouth.index = ++nPresetCount;
			channelSouth.parse("South,463.125,464.125,465.125,466.125,463.625,464.625,465.625,466.625,438.125,440.125,441.125,442.125,443.125,444.125,446.125,447.125");
			presetChannels.add(channelSouth);

			RadioChannel2 channelSouthFarlink1 = new RadioChannel2();
			channelSouthFarlink1.index = ++nPresetCount;
			channelSouthFarlink1.parse("South(Farlink1),430,431,432,433,434,435,436,437,438,439");
			presetChannels.add(channelSouthFarlink1);

			RadioChannel2 channelSouthFarlink2 = new RadioChannel2();
			channelSouthFarlink2.index = ++nPresetCount;
			channelSouthFarlink2.parse("South(Farlink2),440,441,442,443,444,445,446,447,448,449");
			presetChannels.add(channelSouthFarlink2);
		}
			break;
		}
		
		{
			// The groups from here on are added for every app id, after any brand-specific ones.
			RadioChannel2 channelStonex = new RadioChannel2();
			channelStonex.index = ++nPresetCount;
			channelStonex.parse("Stonex,438.125,440.125,441.125,442.125,443.125,444.125,446.125,447.125");
			presetChannels.add(channelStonex);
		}

		{
			RadioChannel2 channelUniStrong = new RadioChannel2();
			channelUniStrong.index = ++nPresetCount;
			channelUniStrong.parse("UniStrong,441.0,442.0,443.0,444.0,445.0,446.0,447.0,448.0");
			presetChannels.add(channelUniStrong);
		}
		
		// Branded editions skip this group, which moves the index of each later shared group down
		// by one.
		if (!AppUtils.getAppId().isBrandedEdition())
		{
			RadioChannel2 channelSouth = new RadioChannel2();
			channelSouth.index = ++nPresetCount;
			channelSouth.parse("South,463.125,464.125,465.125,466.125,463.625,464.625,465.625,466.625");
			presetChannels.add(channelSouth);
		}

		{
			RadioChannel2 channelPentax = new RadioChannel2();
			channelPentax.index = ++nPresetCount;
			channelPentax.parse("PENTAX,433.95,435.6,436.675,437.925,439.275,441.475,443.775,443.95");
			presetChannels.add(channelPentax);
		}

		{
			RadioChannel2 channelHiTarget460 = new RadioChannel2();
			channelHiTarget460.index = ++nPresetCount;
			channelHiTarget460.parse("HiTarget-460,459.325,459.425,459.525,459.625,459.725,459.825,459.925,460.025");
			presetChannels.add(channelHiTarget460);
		}

		{
			RadioChannel2 channelHiTarget445 = new RadioChannel2();
			channelHiTarget445.index = ++nPresetCount;
			channelHiTarget445.parse("HiTarget-445,445.125,445.225,445.325,445.425,445.525,445.626,445.725,445.825");
			presetChannels.add(channelHiTarget445);
		}

		{
			RadioChannel2 channelHiTarget230 = new RadioChannel2();
			channelHiTarget230.index = ++nPresetCount;
			channelHiTarget230.parse("HiTarget-230,230.725,230.825,230.925,231.025,231.125,231.225,231.325,231.425");
			presetChannels.add(channelHiTarget230);
		}

		{
			RadioChannel2 channelComnav = new RadioChannel2();
			channelComnav.index = ++nPresetCount;
			channelComnav.parse("ComNav,455.05,456.05,457.05,458.05,459.05,460.05,461.05,462.05");
			presetChannels.add(channelComnav);
		}

		{
			RadioChannel2 channelHCW = new RadioChannel2();
			channelHCW.index = ++nPresetCount;
			channelHCW.parse("HuaCe,456.05,456.55,457.05,458.05,459.05,460.05,461.05,462.05");
			presetChannels.add(channelHCW);
		}

		{
			RadioChannel2 channelTopcon = new RadioChannel2();
			channelTopcon.index = ++nPresetCount;
			channelTopcon.parse("Topcon,451.55,453.55,455.55,457.55,459.55,461.55,463.55,465.55");
			presetChannels.add(channelTopcon);
		}

		{
			RadioChannel2 channelLeica = new RadioChannel2();
			channelLeica.index = ++nPresetCount;
			channelLeica.parse("Leica,445.0,445.125,445.25,445.375,445.5,445.625,445.75,445.875");
			presetChannels.add(channelLeica);
		}

		{
			RadioChannel2 channelTrimble = new RadioChannel2();
			channelTrimble.index = ++nPresetCount;
			channelTrimble.parse("Trimble,411.05,412.05,413.05,414.05,415.05,416.05,417.05,418.05");
			presetChannels.add(channelTrimble);
		}
	}

	/**
	 * Loads built-in groups first, so they exist even when the file load fails and false is
	 * returned. User groups are cleared before the read, so a failed read leaves none.
	 */
	public boolean loadCustomChannels()
	{
		//加入预设电台频率组
		loadPresetChannels();

		customChannels.clear();
		
		// Same path that saveChannels writes, so the keys read here must match the ones it puts.
		String strFileName = ProjectManager.getInstance().getConfigDir() + "/ConfigRadioChannel.ini";

		if (!iniFile.load(strFileName))
			return false;
		
		iniFile.getString("[Version]");
		
		// Item keys are 1-based: a count of 3 reads [RadioChannelItem1] through
		// [RadioChannelItem3].
		int nItemCount = iniFile.getInt("[RadioChannelItemCount]");
		
		for (int i = 0; i < nItemCount; ++i)
		{
			RadioChannel2	radioChannel = new RadioChannel2();
			// addChannel sets this again as 256 plus the current list size. That is the same value
			// here, because the list was cleared and fills in order.
			radioChannel.index = 256 + i;
			
			// If the entry comes back null or empty, parse returns early and the group is still
			// added with an empty name and no values.
			radioChannel.parse(iniFile.getString(TextFormat.format2("[RadioChannelItem%d]", i + 1)));
			
			addChannel(radioChannel);
		}
		
		return true;
	}
	
	public void removeChannel(int nIndex)
	{
		// Built-in positions fail this check, so they can't be removed. Out-of-range positions are
		// ignored.
		if (nIndex >= presetChannels.size() && nIndex < getChannelCount())
		{
			customChannels.remove(nIndex - presetChannels.size());

			// Renumbers the remaining user groups so their index fields stay 256, 257, ... in list
			// order, matching what addChannel assigns. For example, removing the middle one of
			// three turns 258 into 257.
			for (int i = 0; i < customChannels.size(); ++i)
			{
				customChannels.get(i).index = 256 + i;
			}
		}
	}
	
	/**
	 * Writes only user groups; the built-in ones come back from loadPresetChannels on each load.
	 */
	public void saveChannels()
	{
		String strFileName = ProjectManager.getInstance().getConfigDir() + "/ConfigRadioChannel.ini";

		iniFile.putString("[Version]", "V1.0.0");

		// The count and 1-based item keys mirror what loadCustomChannels reads back. Each item
		// goes through RadioChannel2.toString, so commas in names are escaped.
		iniFile.putInt("[RadioChannelItemCount]", customChannels.size());
		
		for (int i = 0; i < customChannels.size(); ++i)
		{
			RadioChannel2	radioChannel = customChannels.get(i);
			
			iniFile.putString(TextFormat.format2("[RadioChannelItem%d]", i + 1), radioChannel.toString());
		}
		
		iniFile.save(strFileName);
	}

	/**
	 * Looks up by position like getChannel and copies name and values into the existing object, so
	 * its index and list place are kept. Built-in groups can be edited this way too, but those
	 * edits vanish on the next load. Returns true whether or not a group was found.
	 */
	public boolean updateChannel(int nIndex, RadioChannel2 radioChannel)
	{
		RadioChannel2	item = getChannel(nIndex);
		if (null != item)
		{
			item.copyFrom(radioChannel);
		}

		return true;
	}
	
	public int getChannelCount()
	{
		return customChannels.size() + presetChannels.size();
	}
}
