/*
 * Keeps one radio setting together with a channel-to-frequency table that is static and so shared
 * by every instance. The stored channel index picks a table slot, and a stored frequency below
 * 0.0001 means the table value is used. After an accepted change of index or table entry, the
 * stored frequency is reset to -1. How the stored index maps to a slot depends on DeviceCommand2's
 * count: with 0 it is used as it is, otherwise it is treated as one-based. parse and toString
 * exchange an eight-field comma record, and parseFrequencies and formatFrequencies exchange a
 * pipe-separated frequency list.
 */
package app.device.config;

import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.TextFormat;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.device.command.DeviceCommandBase;

import java.util.ArrayList;
import java.util.Iterator;

public class RadioConfig2
{
	/**
	 * Shared by all instances; setFrequencies, parseFrequencies and setFrequency replace or write
	 * into it, so a change made through one object is seen by every other.
	 */
	private static double[] frequencies = {
			438.125, 440.125, 441.125,  442.125, 443.125,
			444.125, 446.125, 447.125
	};

	public int channel = -1;
	public int channelIndex = 1;
	public double frequency = -1.0;
	public PowerLevel2 power = PowerLevel2.High;

	public String label = "";
	public int code = 0;
	public int level = 0;
	public double powerLevel = 25.0;
	public double offset = 0.0;
	public double ratio = 0.0;
	public Integer baudRate = 9600;
	public String remark = "";
	public int regionCode = -1;

	public String band = "900M";
	public int dataRate = 19200;
	public int depth = 0;
	public int stopBits = 2;
	public int timeoutMs = 13;
	public int syncMode = 0;


	public static boolean isLegacyMode()
	{
		return false;
	}

	/**
	 * Returns the array itself, not a copy; getChannels and getChannelFrequencies return the same
	 * reference, so a caller's writes change the shared table.
	 */
	public static double[] getFrequencies() {
		return RadioConfig2.frequencies;
	}

	/**
	 * The channel table: one frequency per channel (see getFrequencies).
	 */
	public static double[] getChannels() {
		return getFrequencies();
	}

	public static double[] getChannelFrequencies() {
		return getFrequencies();
	}

	public static void setFrequencies(double[] frequencies) {
		RadioConfig2.frequencies = frequencies;
	}

	public int getChannel()
	{
		return getChannelForRole(WorkMode2.NULL);
	}

	/**
	 * Returns baudRate when the protocol's list contains it or is empty. Otherwise it returns the
	 * protocol's channel index if positive, else the list's first entry. For example, with [9600,
	 * 19200] and baudRate 4800, the result is that index, or 9600 when the index is 0 or below.
	 */
	public int getChannelForRole(WorkMode2 role)
	{
		ArrayList<Integer> channels =  getProtocolForRole(role).getChannels();
		if (!channels.contains(this.baudRate) && channels.size() > 0)
		{
			int channl = getProtocolForRole(role).getChannelIndex();
			if (channl > 0)
				return channl;
			return channels.get(0);
		}
		return this.baudRate;
	}

	public double getFrequency()
	{
		if (getChannelIndex() >= 0 && getChannelIndex() < frequencies.length)
			return frequencies[getChannelIndex()];
		return 0;
	}

	/**
	 * With a count of 0 the stored index is zero-based and negatives become 0. Otherwise it is
	 * one-based, so a stored 3 gives slot 2 and a stored 0 or below gives slot 0. The result is
	 * never below 0.
	 */
	public int getChannelIndex()
	{
		if (DeviceCommand2.getInstance().getCount() == 0)
			return this.channelIndex < 0 ? 0: this.channelIndex;
		return this.channelIndex < 1 ? 0 : this.channelIndex - 1;
	}

	public double getFrequencyOrDefault()
	{
		// Any value below 0.0001, including the -1 set by the setters, falls back to the table
		// slot; if that slot is past the table end, the stored value itself is returned.
		if (this.frequency < 0.0001 && getChannelIndex() < frequencies.length)
			return frequencies[getChannelIndex()];
		return this.frequency;
	}

	public String formatFrequencies() {
		String str = "";
		// Joins entries with | at 5 decimals, the form parseFrequencies reads back; an empty table
		// gives an empty string.
		for(int i = 0; i < frequencies.length; i++) {
			if(i != 0) {
				str += "|";
			}
			str += TextFormat.formatDecimals(frequencies[i], 5, true);
		}
		return str;
	}

	public PowerLevel2 getPower() {
		// A null or empty device list leaves the stored power as the answer; the field itself is
		// never changed here.
		ArrayList<PowerLevel2> powers = DeviceCommandBase.getInstance().getRadioPowerLevels();
		if (powers != null && powers.size() > 0)
		{
			// 判断列表是否已经包含当前的格式
			if (powers.contains(this.power)) {
				return this.power;
			} else { // 如果列表不包含当前格式则取列表的第一项
				return powers.get(0);
			}
		}
		return this.power;
	}

	public ProtocolInfo getProtocol()
	{
		return getProtocolForRole(WorkMode2.NULL);
	}

	public ProtocolInfo getProtocolForRole(WorkMode2 role)
	{
		ArrayList<ProtocolInfo> channelList = DeviceCommandBase.getInstance().getChannelList();
		ProtocolInfo protocolInfo;
		if (channelList.size() > 0)
		{
			for (Iterator<ProtocolInfo> it = channelList.iterator(); it.hasNext(); )
			{
				protocolInfo = it.next();
				// Base skips entries without the receive flag and Rover skips entries without the
				// send flag; NULL applies no filter.
				if ((role == WorkMode2.Base && !protocolInfo.hasReceiveFlag()) || (role == WorkMode2.Rover && !protocolInfo.hasSendFlag()))
					continue;

				// Only the low 8 bits are compared, so a channel of 0x105 matches an id of 5.
				if ((protocolInfo.getId() & 0xff) == (this.channel & 0xff))
				{
					return protocolInfo;
				}
			}

			// With no match, the first entry is returned even if the role filter above would have
			// skipped it.
			return channelList.get(0);
		}
		else
		{
			// With an empty list, a placeholder protocol is built around the stored channel.
			protocolInfo = new ProtocolInfo("Unkown", this.channel);
			return protocolInfo;
		}
	}

	/**
	 * The same as parseFrequencies.
	 */
	public void setFrequencyList(final String data) {
		parseFrequencies(data);
	}

	public void parseFrequencies(final String data) {
		if(data == null || data.isEmpty())
			return;

        DelimitedRecord lineDivide = new DelimitedRecord();
		int count = lineDivide.split(data, "\\|");
		// A table of the same length is overwritten in place, so anyone holding the array from
		// getFrequencies sees the new values; a different count allocates a new array.
		if(count != frequencies.length) {
			frequencies = new double[count];
		}
		for(int i = 0; i < count; i++) {
			frequencies[i] = lineDivide.getDouble(i);
		}
		if (getChannelIndex() >= 0 && getChannelIndex() < frequencies.length)
			this.frequency = frequencies[getChannelIndex()];
	}

	/**
	 * Reads the eight fields in toString order. toString writes getFrequencyOrDefault rather than
	 * the raw field, so a stored -1 goes out and comes back as the table frequency.
	 */
	public void parse(final String data)
	{
		if(data == null || data.isEmpty())
			return;
		DelimitedRecord lineDivide = new DelimitedRecord();
		lineDivide.split(data, ",");

		this.channel = lineDivide.getInt(0);
		this.channelIndex = lineDivide.getInt(1);
		this.frequency = lineDivide.getDouble(2);
		this.power = PowerLevel2.fromCode(lineDivide.getInt(3));
		this.baudRate = lineDivide.getInt(4);
		this.label = lineDivide.getString(5);
		this.code = lineDivide.getInt(6);
		this.regionCode = lineDivide.getInt(7);
	}

	/**
	 * Also copies fields that parse and toString do not carry, such as powerLevel, remark, band
	 * and syncMode; the shared frequency table is left untouched.
	 */
	public void copyFrom(RadioConfig2 other)
	{
		this.channelIndex = other.channelIndex;
		this.frequency = other.frequency;
		this.channel = other.channel;
		this.powerLevel = other.powerLevel;
		this.offset = other.offset;
		this.ratio = other.ratio;
		this.baudRate = other.baudRate;
		this.remark = other.remark;
		this.power = other.power;
		this.label = other.label;
		this.code = other.code;
		this.regionCode = other.regionCode;

		this.depth = other.depth;
		this.stopBits = other.stopBits;
		this.timeoutMs = other.timeoutMs;
		this.band = other.band;
		this.dataRate = other.dataRate;
		this.syncMode = other.syncMode;
	}

	/**
	 * Writes into the shared table slot of the current channel and sets the stored value to -1, so
	 * later reads go through the table; an index past the end changes nothing.
	 */
	public void setFrequency(double frequency)
	{
		if (getChannelIndex() >= 0 && getChannelIndex() < RadioConfig2.frequencies.length)
		{
			this.frequency = -1;
			RadioConfig2.frequencies[getChannelIndex()] = frequency;
		}
	}

	public void setChannelIndex(int channelIndex)
	{
		// The bound adds the count back: with 8 entries and a count of 1, indexes up to 8 are
		// accepted (8 - 1 < 8), and a stored 8 maps to slot 7.
		if (channelIndex - DeviceCommand2.getInstance().getCount() < frequencies.length)
		{
			this.channelIndex = channelIndex;
			this.frequency = -1;
		}
	}

	public void selectFrequency(double frequency)
	{
		for (int i = 0; i < RadioConfig2.frequencies.length; i++)
		{
			if (Math.abs(frequency - RadioConfig2.frequencies[i]) < 0.000001)
			{
				// Adding the count converts the slot to its stored form: with a count of 1, slot 2
				// is stored as 3, which getChannelIndex maps back to 2.
				setChannelIndex(i + DeviceCommand2.getInstance().getCount());
				return;
			}
		}
		// With no entry within 0.000001, the index is set one past the last slot. With a count of
		// 1 this maps to the last slot, which setFrequency overwrites with the new value. With a
		// count of 0 the slot is out of range, so the table stays as it is.
		this.channelIndex = RadioConfig2.frequencies.length;
		setFrequency(frequency);
	}


	@Override
	public String toString()
	{
		return TextFormat.format2("%d,%d,%s,%d,%d,%s,%d,%d",
				this.channel,
				this.channelIndex,
				TextFormat.formatDecimals(this.getFrequencyOrDefault(), 5, true),
				this.power.getCode(),
				this.baudRate,
				this.label,
				this.code,
				this.regionCode
				);
	}
}
