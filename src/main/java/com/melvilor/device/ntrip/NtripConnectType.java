/*
 * Enumerates the connection types for correction-data links, each with a fixed integer index used
 * to look types up and to pick labels and login needs. The constructor records each index and
 * advances a shared counter. fromIndex and fromString turn stored values back into constants, each
 * with its own fallback. getDisplayName and needsAccount switch on the constant to give a UI label
 * and whether an account is required. Indices have gaps: the first block runs from 0 to 28 and the
 * second from 100 to 130.
 */
package com.melvilor.device.ntrip;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;

public enum NtripConnectType
{
	CSD(0),							    // CSD
	PPP(1),                             // PPP
    NTRIP(2),                           // NTRIP
	CUSTOM(3),                          // CUSTOM
	CUSTOM2(4),                         // CUSTOM-ZHD
	CUSTOM3(5),                         // CUSTOM-HUACE
	TCP_CLIENT(6),		                // TCP_CLIENT
	TCP_SERVER(7),						// TCP_SERVER
	LNTRIP(8),
	QIANXUN(9),							// QIANXUN
	TCP_KQGEO(10),						// TCP KQGEO
	NTRIP_ALLYNAV(11),					// NTRIP ALLYNAV
	TERSUS_NET(12),						// TERSUS
	AUTO_CASTER(13),					// NTRIP AutoCaster

	CMCC_HI_TARGET(14),					// CMCC HI-TARGET
	CMCC_TERSUS(15),			 		// CMCC TERSUS
	CMCC_JALREZA(22),					// JalreZa-Net
	CMCC_ALPHA(24),
	CMCC_FIX(26),

	KPL_KWAPPS(28),						// KPL

    CORS_CONNECT_MODE_SERVER( 100),
    CORS_CONNECT_MODE_TCP( 101),
    CORS_CONNECT_MODE_NTRIP( 102),
    CORS_CONNECT_MODE_CUSTOM( 103),
    CORS_CONNECT_MODE_ZHD( 104),
    CORS_CONNECT_MODE_HUACE( 105),
    CORS_CONNECT_MODE_QIANXUN( 109),
    CORS_CONNECT_MODE_NTRIP_ALLYNAV( 111),
    CORS_CONNECT_MODE_TERSUS_NET( 112),
    CORS_CONNECT_MODE_CMCC_TERSUS( 115),			// CMCC TERSUS
    CORS_CONNECT_MODE_CMCC_ALLY_NAV( 120),			// CMCC Ally Nav
    CORS_CONNECT_MODE_NTRIP_JIEBO( 121),
    CORS_CONNECT_MODE_CMCC_JALREZA( 122),		// CMCC JalreZaNet
    CORS_CONNECT_MODE_CMCC_STONEX( 123),			// CMCC StoneX
    CORS_CONNECT_MODE_CMCC_ALPHA( 124),
    CORS_CONNECT_MODE_KPL( 125),			// KPL
    CORS_CONNECT_MODE_CMCC_FIX( 126),		// CMCC FIX
    CORS_CONNECT_MODE_CMCC_COLUD_MAP( 127),		// CMCC CloudMap
    CORS_CONNECT_MODE_CMCC_SINGULAR( 129),
    CORS_CONNECT_MODE_QUECTEL		( 130);

    /**
     * Matches the constant name case-insensitively, so "tcp_client" yields TCP_CLIENT; display
     * labels are not matched. Text that matches no name falls back to NTRIP (index 2), and null
     * text throws on the equalsIgnoreCase call.
     */
    public static NtripConnectType fromString(String text)
    {
        for (NtripConnectType cType : NtripConnectType.class.getEnumConstants())
        {
            if (text.equalsIgnoreCase(cType.toString()))
            {
                return cType;
            }
        }

        return NtripConnectType.NTRIP;
    }

    /**
     * Looks up by stored index, not by declaration position.
     */
    public static NtripConnectType fromIndex(int nIndex)
    {
		NtripConnectType[] vEnums = NtripConnectType.class.getEnumConstants();

		// Fast path: position and index agree only for the first 16 constants (0 to 15).
		// fromIndex(7) returns vEnums[7] directly, while fromIndex(22) finds vEnums[22] holding
		// index 102, falls through to the scan, and gets the constant at position 16.
		if (nIndex < vEnums.length && nIndex >= 0 && vEnums[nIndex].getIndex() == nIndex)
		{
			return vEnums[nIndex];
		}

		for (NtripConnectType cType : vEnums)
		{
			if (cType.getIndex() == nIndex)
			{
				return cType;
			}
		}

        // Indices with no constant, negative ones included (e.g. 16 or -1), end here; this default
        // is index 102, not the NTRIP constant that fromString falls back to.
        return NtripConnectType.CORS_CONNECT_MODE_NTRIP;
    }

    // takes the next free index when none is given
    private NtripConnectType()
	{
		// Java forbids enum constructors from reading the enum's own static fields, so the counter
		// lives in a nested holder class; a constant declared without a number would get the
		// previous index plus one.
		index = IndexCounter.nextIndex++;
	}

    private NtripConnectType(int nNum)
	{
		index = nNum;
		// Keeps the counter one past the last explicit index, e.g. after
		// CORS_CONNECT_MODE_QUECTEL(130) it holds 131.
		IndexCounter.nextIndex = nNum + 1;
	}

    public int getIndex()
	{
		return index;
	}

    /**
     * Several constants share one label (PPP, TCP_CLIENT and CORS_CONNECT_MODE_TCP all use the TCP
     * linker string), so a label cannot be turned back into a constant.
     */
    public String getDisplayName()
    {
        switch (this)
        {
            case CSD:
                return toString();
            case NTRIP:
                return AppUtils.getStringRes(R.string.string_network_connect_type_ntrip);
            case PPP:
                return AppUtils.getStringRes(R.string.string_device_linker_type_tcp);
            case LNTRIP:
                return AppUtils.getStringRes(R.string.string_network_connect_type_ntrip);
            case NTRIP_ALLYNAV:
                return AppUtils.getStringRes(R.string.string_network_connect_type_allynav);
            case QIANXUN:
                return AppUtils.getStringRes(R.string.string_network_connect_type_qianxun);
            case CMCC_HI_TARGET:
            case CMCC_JALREZA:
            case CMCC_TERSUS:
            case CMCC_ALPHA:
            case CMCC_FIX:
                return AppUtils.getStringRes(R.string.string_network_connect_type_cmcc);
            case KPL_KWAPPS:
                return "KWAPPS";
            case TERSUS_NET:
                return "TCS";
            case CUSTOM:
                return AppUtils.getStringRes(R.string.string_network_connect_type_custom);
            case CUSTOM2:
                return AppUtils.getStringRes(R.string.string_network_connect_type_zhd);
            case CUSTOM3:
                return AppUtils.getStringRes(R.string.string_network_connect_type_huace);
            case TCP_CLIENT:
                return AppUtils.getStringRes(R.string.string_device_linker_type_tcp);
            case TCP_SERVER:
                return AppUtils.getStringRes(R.string.string_tcp_server);
            case TCP_KQGEO:
                return AppUtils.getStringRes(R.string.string_network_connect_type_kqgeo);
            case AUTO_CASTER:
                return "AutoCaster";

            case CORS_CONNECT_MODE_SERVER:
                return AppUtils.getStringRes(R.string.string_tcp_server);
            case CORS_CONNECT_MODE_TCP:
                return AppUtils.getStringRes(R.string.string_device_linker_type_tcp);
            case CORS_CONNECT_MODE_NTRIP:
                return AppUtils.getStringRes(R.string.string_network_connect_type_ntrip);
            case CORS_CONNECT_MODE_QIANXUN:
                return AppUtils.getStringRes(R.string.string_network_connect_type_qianxun);
            case CORS_CONNECT_MODE_ZHD:
                return AppUtils.getStringRes(R.string.string_network_connect_type_zhd);
            case CORS_CONNECT_MODE_TERSUS_NET:
                return "TCS";
            case CORS_CONNECT_MODE_CMCC_JALREZA:
                return AppUtils.getStringRes(R.string.string_network_connect_type_jalreza);

            case CORS_CONNECT_MODE_HUACE:
                return "APIS";

            case CORS_CONNECT_MODE_NTRIP_ALLYNAV:
                return AppUtils.getStringRes(R.string.string_network_connect_type_allynav);
            case CORS_CONNECT_MODE_KPL:
                return AppUtils.getStringRes(R.string.string_network_connect_type_kpl);

            // Prefixes a literal to the shared account-service label so this label differs from
            // the other constants that use that resource.
            case CORS_CONNECT_MODE_CMCC_COLUD_MAP:
                return "YT" + AppUtils.getStringRes(R.string.string_network_connect_type_cmcc);


            case CORS_CONNECT_MODE_NTRIP_JIEBO:
                return AppUtils.getStringRes(R.string.string_network_connect_type_jiebo);

            case CORS_CONNECT_MODE_CMCC_STONEX:
            case CORS_CONNECT_MODE_CMCC_TERSUS:
            case CORS_CONNECT_MODE_CMCC_ALPHA:
            case CORS_CONNECT_MODE_CMCC_FIX:
            case CORS_CONNECT_MODE_CMCC_SINGULAR:
            case CORS_CONNECT_MODE_CMCC_ALLY_NAV:
            case CORS_CONNECT_MODE_QUECTEL:
                return AppUtils.getStringRes(R.string.string_network_connect_type_cmcc);

            // Constants with no case here, such as CORS_CONNECT_MODE_CUSTOM, show their raw
            // constant name.
            default:
                return toString();
        }
    }

    /**
     * True for the constants at indices 14, 15, 22, 24, 26 and 28, plus 109, 115, 120 to 127, 129
     * and 130; everything else, plain NTRIP included, returns false.
     */
    public boolean needsAccount() {
        switch (this) {
            case CMCC_HI_TARGET:
            case CMCC_JALREZA:
            case CMCC_TERSUS:
            case CMCC_ALPHA:
            case CMCC_FIX:
            case KPL_KWAPPS:
            case CORS_CONNECT_MODE_CMCC_STONEX:
            case CORS_CONNECT_MODE_CMCC_TERSUS:
            case CORS_CONNECT_MODE_CMCC_ALPHA:
            case CORS_CONNECT_MODE_CMCC_FIX:
            case CORS_CONNECT_MODE_CMCC_SINGULAR:
            case CORS_CONNECT_MODE_QIANXUN:
            case CORS_CONNECT_MODE_CMCC_JALREZA:
            case CORS_CONNECT_MODE_CMCC_COLUD_MAP:
            case CORS_CONNECT_MODE_NTRIP_JIEBO:
            case CORS_CONNECT_MODE_CMCC_ALLY_NAV:
            case CORS_CONNECT_MODE_KPL:
            case CORS_CONNECT_MODE_QUECTEL:
                return true;
            default:
                return false;

        }
    }

    /**
     * Number used by getIndex and both lookups; unlike ordinal() it has gaps and stops matching
     * declaration position after the first 16 constants.
     */
    private final int index;

	private static class IndexCounter
	{
		private static int nextIndex = 0;
	}
};
