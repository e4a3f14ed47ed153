/*
 * Holds a receiver's correction data-link settings: the link type, radio and serial settings,
 * NTRIP and network details, the protocol configuration and several flags. Five of the values
 * (link code, enabled, secondary, command-set code and flags) form a comma-separated text that
 * toString writes and parseSettings reads back. copyFrom copies another instance's settings into
 * this one's existing nested objects, and convertProtocol translates the protocol configuration
 * between the GOOD_SURVEY and TX command sets' numbering.
 */
package app.device.config;

import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.TextFormat;
import com.melvilor.device.command.CommandType;
import com.melvilor.software.settings.CorsParamConfig;

import java.util.ArrayList;

public class RadioSettings
{
	public DataLinkType linkType = DataLinkType.None;

    public NtripSetting defaultRadio = new NtripSetting();

    /**
     * Null unless a separate radio setting is in force; getEffectiveRadio falls back to
     * defaultRadio while it is null.
     */
    public NtripSetting overrideRadio = null;

    public SerialConfig serialConfig = new SerialConfig();

    public CadCurve ntripConfig = new CadCurve();

    public RadioConfig2 protocolConfig = new RadioConfig2();

    public CoordinateInfo outputConfig = new CoordinateInfo();

    public StringPair ntripAccount = new StringPair();

    public NtripConfig networkConfig = new NtripConfig();

    public CommandType commandType = CommandType.TYPE_COMMAND_UNKNOWN;

    /**
     * mode, channel, timeoutSeconds and supportedLinks take no part in toString, parseSettings or
     * copyFrom; they keep whatever this instance was given.
     */
    public int mode = 0;
    public boolean enabledFlag = false;
    public boolean secondaryFlag = false;
    // The rover relays the received UHF corrections (the rover page's UHF relay switch).
    public boolean relayEnabled = false;
    public int channel = -1;
    public int timeoutSeconds = 30;
    public int flags = 0;

    public ArrayList<DataLinkType> supportedLinks = new ArrayList<>();

    public NtripSetting getEffectiveRadio()
	{
        return overrideRadio != null ? overrideRadio : defaultRadio;
    }

	/**
	 * Keeps only the flag bits the shared CORS configuration's channel mask allows: flags 0b1011
	 * with mask 0b0011 give 0b0011.
	 */
	public int getMaskedFlags()
    {
		return flags & CorsParamConfig.getInstance().getChannelMask();
	}

	/**
	 * Returns protocolConfig expressed for the target command set. If it already uses that set,
	 * the same object is returned, not a copy, so changes to the result change these settings.
	 * Only GOOD_SURVEY to TX and TX to GOOD_SURVEY are translated, each into a new copy; any other
	 * pair returns protocolConfig itself.
	 */
	public RadioConfig2 convertProtocol(CommandType target)
	{
		if (commandType == target)
			return protocolConfig;

		switch (commandType)
		{
            case TYPE_COMMAND_GOOD_SURVEY:
			{
				switch (target)
                {
                    case TYPE_COMMAND_TX: {
						RadioConfig2 config = new RadioConfig2();
						config.copyFrom(protocolConfig);

						// GOOD_SURVEY numbers protocols 0 to 9; each is mapped to a TX protocol
						// code, with the baud rate choosing between the 19200 and 9600 variants
						// for 5, 3 and 2. Channel 3 at 9600 baud becomes SOUTH_9600's code.
						// Numbers with no branch, such as 4 or 8, stay unchanged in the copy.
						int channel = protocolConfig.channel;
						if (channel == 9) {
							// css
							config.channel = RadioProtocol3.PROTOCOL_TYPE_CSS.getCode();
						} else if (channel == 7) {
							// trimtalk 450s
							config.channel = RadioProtocol3.PROTOCOL_TYPE_TrimTalk_450S_P.getCode();
						} else if (channel == 6) {
							// trimmark III
							config.channel = RadioProtocol3.PROTOCOL_TYPE_TrimMask_III_19200.getCode();
						} else if (channel == 5) {
							// satelline 4fsk
							if (config.baudRate == 19200)
								config.channel = RadioProtocol3.PROTOCOL_TYPE_SATEL_4FSK.getCode();
							else
								config.channel = RadioProtocol3.PROTOCOL_TYPE_SATEL_4FSK_9600.getCode();
						} else if (channel == 3) {
							// South
							if (config.baudRate == 19200)
								config.channel = RadioProtocol3.PROTOCOL_TYPE_SOUTH_19200.getCode();
							else
								config.channel = RadioProtocol3.PROTOCOL_TYPE_SOUTH_9600.getCode();
						} else if (channel == 2) {
							// HiTarget
							if (config.baudRate == 19200)
								config.channel = RadioProtocol3.PROTOCOL_TYPE_HiTarget_19200.getCode();
							else
								config.channel = RadioProtocol3.PROTOCOL_TYPE_HiTarget_9600.getCode();
						} else if (channel == 1) {
							// trimtalk
							config.channel = RadioProtocol3.PROTOCOL_TYPE_TRIMTALK_9600.getCode();
						} else if (channel == 0) {
							// pcc 4fsk
							config.channel = RadioProtocol3.PROTOCOL_TYPE_PCC_4FSK.getCode();
						}

						return config;
					}
                    default:
                        break;
				}
			}
			break;

            case TYPE_COMMAND_TX:
            {
				switch (target)
                {
                    case TYPE_COMMAND_GOOD_SURVEY: {
						RadioConfig2 config = new RadioConfig2();
						config.copyFrom(protocolConfig);

						// The reverse mapping also sets the baud rate the GOOD_SURVEY number
						// implies, so SOUTH_9600 goes back to channel 3 at 9600; CSS gets baud
						// 11000 and TrimTalk_450S keeps the copied baud. A code with no branch
						// leaves channel and baud as copied.
						if (protocolConfig.channel == RadioProtocol3.PROTOCOL_TYPE_CSS.getCode()) {
							// css
							config.channel = 9;
							config.baudRate = 11000;
						} else if (protocolConfig.channel == RadioProtocol3.PROTOCOL_TYPE_TrimTalk_450S_P.getCode()) {
							// trimtalk 450s
							config.channel = 7;
                        } else if (protocolConfig.channel == RadioProtocol3.PROTOCOL_TYPE_TrimMask_III_19200.getCode()) {
							// trimmark III
							config.channel = 6;
							config.baudRate = 19200;
                        } else if (protocolConfig.channel == RadioProtocol3.PROTOCOL_TYPE_SATEL_4FSK.getCode()) {
							// satelline 4fsk
							config.channel = 5;
							config.baudRate = 19200;
						} else if (protocolConfig.channel == RadioProtocol3.PROTOCOL_TYPE_SATEL_4FSK_9600.getCode()) {
							// satelline 4fsk
							config.channel = 5;
							config.baudRate = 9600;
						} else if (protocolConfig.channel == RadioProtocol3.PROTOCOL_TYPE_SOUTH_9600.getCode()) {
							// South
							config.channel = 3;
							config.baudRate = 9600;
						} else if (protocolConfig.channel == RadioProtocol3.PROTOCOL_TYPE_SOUTH_19200.getCode()) {
							// South
							config.channel = 3;
							config.baudRate = 19200;
						} else if (protocolConfig.channel == RadioProtocol3.PROTOCOL_TYPE_HiTarget_9600.getCode()) {
							// HiTarget
							config.channel = 2;
							config.baudRate = 9600;
						} else if (protocolConfig.channel == RadioProtocol3.PROTOCOL_TYPE_HiTarget_19200.getCode()) {
							// HiTarget
							config.channel = 2;
							config.baudRate = 19200;
						} else if (protocolConfig.channel == RadioProtocol3.PROTOCOL_TYPE_TRIMTALK_9600.getCode()) {
							// trimtalk
							config.channel = 1;
							config.baudRate = 9600;
						} else if (protocolConfig.channel == RadioProtocol3.PROTOCOL_TYPE_PCC_4FSK.getCode()) {
							// pcc 4fsk
							config.channel = 0;
							config.baudRate = 9600;
						}
						return config;
					}
                    default:
                        break;
				}
			}
			break;
            default:
                break;
		}

		return protocolConfig;
	}

	/**
	 * Reads the five values toString writes, in the same order; other fields are untouched, empty
	 * text changes nothing, and an unknown link code becomes None through DataLinkType.fromCode.
	 */
	public void parseSettings(final String text)
    {
		if (text.isEmpty())
			return;

		DelimitedRecord stringLine = new DelimitedRecord();
		stringLine.split(text, ",");

		linkType = DataLinkType.fromCode(stringLine.getInt(0));
		enabledFlag = (stringLine.getInt(1) == 1);
		secondaryFlag = (stringLine.getInt(2) == 1);
		commandType = CommandType.fromCode(stringLine.getInt(3));
		flags = stringLine.getInt(4);
	}

	public void copyFrom(final RadioSettings source)
    {
		commandType = source.commandType;
		linkType = source.linkType;
		enabledFlag = source.enabledFlag;

		serialConfig.copyFrom(source.serialConfig);
		ntripConfig.copyFrom(source.ntripConfig);

        defaultRadio.copyFrom(source.defaultRadio);

        // A separate NtripSetting is allocated when this instance has none, so the two settings do
        // not end up holding the same override object; a null source override clears this one.
        if (source.overrideRadio != null)
        {
            if (overrideRadio == null)
                overrideRadio = new NtripSetting();

            overrideRadio.copyFrom(source.overrideRadio);
        }
        else
        {
            overrideRadio = null;
        }

        protocolConfig.copyFrom(source.protocolConfig);
		outputConfig.copyFrom(source.outputConfig);
		networkConfig.copyFrom(source.networkConfig);

		secondaryFlag = source.secondaryFlag;
		relayEnabled = source.relayEnabled;
		ntripAccount.copyFrom(source.ntripAccount);

		flags = source.flags;
	}

	@Override
	public String toString()
    {
		// Writes link code, enabled and secondary as 1 or 0, command-set code and flags: an
		// enabled, non-secondary Network link with flags 4 gives "1,1,0," then its command-set
		// code, then ",4".
		return TextFormat.format2("%d,%d,%d,%d,%d", linkType.getCode(), enabledFlag ? 1 : 0, secondaryFlag ? 1 : 0,
                commandType.getCode(), flags);
	}
}
