/*
 * Describes one radio protocol a receiver offers: its name, numeric id, allowed channels, an
 * optional selected channel index and a bit set of capabilities. The constructors differ only in
 * how much they set; capabilities default to 3 and the index to -1. The flag tests decode those
 * bits, and the alias methods at the end expose the same id, index and flags under the names other
 * callers use.
 */
package app.device.config;

import com.melvilor.base.AppUtils;
import com.melvilor.device.command.DeviceCommandBase;

import java.util.ArrayList;

/**
 * Describes one radio protocol: its name, its protocol id and the channels it allows.
 */
public class ProtocolInfo
{
	private String name = "";
	private int protocolId = -1;
	/**
	 * getChannels hands out this list itself, so a caller that adds or removes channels changes
	 * this ProtocolInfo.
	 */
	private ArrayList<Integer> channels = new ArrayList<>();
	private int channelIndex = -1;
	/**
	 * Bit 0 (1) marks send, bit 1 (2) receive, bit 2 (4) advanced and bit 7 (0x80) the extended
	 * flag. The default 3 sets send and receive; flags 5 give send and, with auto-save on,
	 * advanced, but no receive.
	 */
	private int capabilityFlags = 3;

	public ProtocolInfo(final String protocolName, final int id)
    {
		name = protocolName;
		protocolId = id;
		channels.clear();
	}

	public ProtocolInfo(final String protocolName, final int id, final Integer channel)
	{
		name = protocolName;
		protocolId = id;
		channels.clear();
		channels.add(channel);
	}

	public ProtocolInfo(final String protocolName, final int id, final ArrayList<Integer> channelList)
	{
		name = protocolName;
		protocolId = id;
		channels.clear();
		if (channelList != null)
		{
			channels.addAll(channelList);
		}
	}

	public ProtocolInfo(
			final String protocolName, final int id, final int flags, final ArrayList<Integer> channelList)
	{
		name = protocolName;
		protocolId = id;
		capabilityFlags = flags;
		channels.clear();
		if (channelList != null)
		{
			channels.addAll(channelList);
		}
	}

	public ProtocolInfo(
			final String protocolName,
			final int id,
			final int flags,
			final ArrayList<Integer> channelList,
			final int channelIdx)
	{
		name = protocolName;
		protocolId = id;
		capabilityFlags = flags;
		channels.clear();
		if (channelList != null)
		{
			channels.addAll(channelList);
		}
		channelIndex = channelIdx;
	}

	public int getChannelIndex()
	{
		return channelIndex;
	}

	public ArrayList<Integer> getChannels()
	{
		return channels;
	}

	/**
	 * Under custom branding a protocol named exactly "Lora" shows a generic label, Chinese or
	 * English by the app language; every other name, and Lora without that branding, shows as
	 * given.
	 */
	public String getDisplayName()
	{
		// 定制版本中Lora协议显示为专用协议名称
		if (name.equals("Lora") && AppUtils.getConfig().isCustomBranding())
		{
			return AppUtils.isChinese() ? "专用协议" : "SP Protocol";
		}

		return name;
	}

	public boolean hasExtendedFlag()
	{
		return (capabilityFlags & 0x80) > 0;
	}

	public boolean isAdvancedEnabled()
	{
		// Needs both bit 2 and auto-save on the shared command instance, so the answer can change
		// while the flags stay the same.
		return (capabilityFlags & 4) > 0 && DeviceCommandBase.getInstance().isAutoSave();
	}

	public boolean hasSendFlag()
	{
		return (capabilityFlags & 1) > 0;
	}

	public boolean hasReceiveFlag()
	{
		return (capabilityFlags & 2) > 0;
	}

	// The names the command sets and setting screens use for the same values: the number given at
	// construction is the protocol's code, a base sends and a rover receives.

	public String getName()
	{
		return name;
	}

	public String getCommandName()
	{
		return name;
	}

	public int getCode()
	{
		return protocolId;
	}

	public int getValue()
	{
		return protocolId;
	}

	public int getId()
	{
		return protocolId;
	}

	public int getModeCode()
	{
		return protocolId;
	}

	public int getIndex()
	{
		return channelIndex;
	}

	public int getChannelNumber()
	{
		return channelIndex;
	}

	public boolean isBaseSupported()
	{
		return hasSendFlag();
	}

	public boolean isRoverSupported()
	{
		return hasReceiveFlag();
	}
}
