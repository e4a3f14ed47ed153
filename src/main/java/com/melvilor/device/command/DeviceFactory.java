/*
 * Lists the equipment makers the app can connect to and gives each an integer code. For a chosen
 * connection type it maps each maker to the device models offered for it. Codes come from the two
 * constructors. A constant given a number takes it and resets a counter held in the nested
 * IdCounter class, and each constant without a number takes the counter's next value, so
 * declaration order fixes every implicit code. fromCode turns an integer back into a constant,
 * getModels sends a connection type to one of five private list builders, and getFactoryList keeps
 * the makers whose list is not empty. Several builders and getDisplayName also read the running
 * app's id, language or software licence flags through AppUtils and SoftwareLicense, so their
 * results depend on which app build is running.
 */
package com.melvilor.device.command;

import com.singular.survey.R;
import com.melvilor.base.AppId;
import com.melvilor.base.AppUtils;
import com.melvilor.software.SoftwareLicense;

import java.util.ArrayList;

/**
 * Codes follow declaration order, not ordinals. TYPE_UNKNOWN is -1, TYPE_FACTORY_GEO is 0, and
 * each constant after it up to TYPE_FACTORY_YZBD adds one, ending at 130. TYPE_FACTORY_DEBUG and
 * TYPE_FACTORY_OTHER are fixed at 255 and 256, and the two constants after them continue at 257
 * and 258. An implicit code is the previous code plus one, so inserting or removing a constant
 * inside a run changes the code of every later implicit constant in that run. An integer saved
 * before such a change would then map through fromCode to a different maker.
 */
public enum DeviceFactory
{
	/**
	 * This explicit -1 is the first value the counter sees, so it sets the counter to 0 and the
	 * next constant starts there.
	 */
	TYPE_UNKNOWN(-1),
	/**
	 * First implicitly numbered constant: it reads 0 from the counter and leaves 1 for
	 * TYPE_FACTORY_STONEX. Its ordinal is 1, one more than its code, because TYPE_UNKNOWN sits at
	 * ordinal 0.
	 */
	TYPE_FACTORY_GEO,
	TYPE_FACTORY_STONEX,
	TYPE_FACTORY_UNISTRONG,
	TYPE_FACTORY_GINTEC,
	TYPE_FACTORY_QIANXUN,
	TYPE_FACTORY_SOUTH,
	TYPE_FACTORY_SOUTH_KOLIDA,
	TYPE_FACTORY_SOUTH_RENTALIX,
	TYPE_FACTORY_SOUTH_SANDING,
	TYPE_FACTORY_ZHD,
	TYPE_FACTORY_ZHD_HUAXING,
	TYPE_FACTORY_ZHD_HISIND,
	TYPE_FACTORY_HUACE,
	TYPE_FACTORY_FOIF,
	TYPE_FACTORY_PENTAX,
	TYPE_FACTORY_KQGEO,
	TYPE_FACTORY_HEMISPHERE,
	TYPE_FACTORY_TOPCON,
	TYPE_FACTORY_SOKKIA,
	TYPE_FACTORY_TRIMBLE,
	TYPE_FACTORY_GEOMAX,
	TYPE_FACTORY_UFO,
	TYPE_FACTORY_GENEQ,
	TYPE_FACTORY_GEODEX,
	TYPE_FACTORY_ESURVEY,
	TYPE_FACTORY_SOUTH_TIANYU,
	TYPE_FACTORY_ZHD_TS,
	TYPE_FACTORY_GEOBOX,
	TYPE_FACTORY_ALLYNAV,
	TYPE_FACTORY_ZX,
	TYPE_FACTORY_HOWAY_GIS,
	TYPE_FACTORY_COM_NAV,
	TYPE_FACTORY_JIEBO,
	TYPE_FACTORY_SINGULAR,
	TYPE_FACTORY_SUNNAV,
	TYPE_FACTORY_ZX_MERIDIAN,
	TYPE_FACTORY_ALPHA_GEO,
	TYPE_FACTORY_GOOD_SURVEY,
	TYPE_FACTORY_ALPHA,
	TYPE_FACTORY_STONE,
	TYPE_FACTORY_ZX_TOKNAV,
	TYPE_FACTORY_TERSUS,
	TYPE_FACTORY_PRONIVO,
	TYPE_FACTORY_JALREZA,
	TYPE_FACTORY_NORTH,
	TYPE_FACTORY_ICEGPS,
	TYPE_FACTORY_QIANXUN_SDK,
	TYPE_FACTORY_TRUST,
	TYPE_FACTORY_SUNNAV_P,
	TYPE_FACTORY_HORIZON,
	TYPE_FACTORY_GEO_POSITION,
	TYPE_FACTORY_FENNEL_CONSTRUCT,
	TYPE_FACTORY_MERIDIAN,	
	TYPE_FACTORY_ZOOM,
	TYPE_FACTORY_ZX_KANQ,
	TYPE_FACTORY_ZX_XMAP,
	TYPE_FACTORY_DA_DAO,	
	TYPE_FACTORY_GZG_GNSS,	
	TYPE_FACTORY_LELYNAV,
	TYPE_FACTORY_ZX_SP,
	TYPE_FACTORY_GEONAV,
	TYPE_FACTORY_VERTAX_NAV,
	TYPE_FACTORY_GEOFIX,
	TYPE_FACTORY_KPL,
	TYPE_FACTORY_CLOUD_MAP,
	TYPE_FACTORY_FMI,
	TYPE_FACTORY_GEOMATOS,
	TYPE_FACTORY_LOVD,
	TYPE_FACTORY_LEVEL_TEC,
	TYPE_FACTORY_PRIMAGEO,
	TYPE_FACTORY_FIELDER,
	TYPE_FACTORY_STELLA,
	TYPE_FACTORY_ISURVEY,
	TYPE_FACTORY_SUPER_GIS,
	TYPE_FACTORY_PILOTNAV,
	TYPE_FACTORY_RGK,
	TYPE_FACTORY_NILAMTEC,	
	TYPE_FACTORY_GUOQING,
	TYPE_FACTORY_ALPHA_TJ,
	TYPE_FACTORY_GEOBOX_2,
	TYPE_FACTORY_DADI,
	TYPE_FACTORY_SEEWE,
	TYPE_FACTORY_INFIPAX,	
	TYPE_FACTORY_SPHERE_FIX,	
	TYPE_FACTORY_ZAELET,
	TYPE_FACTORY_JMS,
	TYPE_FACTORY_GZG,
	TYPE_FACTORY_INTEC,
	TYPE_FACTORY_LOCATO,
	TYPE_FACTORY_APEKS,
	TYPE_FACTORY_TX_KQ,
	TYPE_FACTORY_VD,
	TYPE_FACTORY_YAO_YOU,
	TYPE_FACTORY_YPP,
	TYPE_FACTORY_STANrg,
	TYPE_FACTORY_PRECISE,
	TYPE_FACTORY_LEICA,
	TYPE_FACTORY_NIKON,
	TYPE_FACTORY_JANAK,
	TYPE_FACTORY_TECHNOGIS,
	TYPE_FACTORY_VECTOR,
	TYPE_FACTORY_METTATEC,
	TYPE_FACTORY_TX_VERTAX_NAV,
	TYPE_FACTORY_TECHGEO,
	TYPE_FACTORY_HYPAI,
	TYPE_FACTORY_SINGULAR_PAD,
	TYPE_FACTORY_SINGULAR_SURVPAD,
	TYPE_FACTORY_SHARE,
	TYPE_FACTORY_M_XMAP,
	TYPE_FACTORY_RUNIONE,
	TYPE_FACTORY_ACCROBO,
	TYPE_FACTORY_NST,
	TYPE_FACTORY_GEO_PULSE,
	TYPE_FACTORY_PRECISE_M,
	TYPE_FACTORY_TBNET,
	TYPE_FACTORY_ZHUO_LIN,
	TYPE_FACTORY_LING_YUN,
	TYPE_FACTORY_RIGS,
	TYPE_FACTORY_TECH_GEO,
	TYPE_FACTORY_ZV_NAV,
	TYPE_FACTORY_HNKC,
	TYPE_FACTORY_QUECTEL,
	TYPE_FACTORY_GREEN_VALLEY,
	TYPE_FACTORY_VERA,
	TYPE_FACTORY_GUIDE_MATE,
	TYPE_FACTORY_GEOSUN,
	TYPE_FACTORY_SPERO,
	TYPE_FACTORY_ON4GO,
	TYPE_FACTORY_LX,
	TYPE_FACTORY_MJ,
	TYPE_FACTORY_YZBD,
	/**
	 * 0xff is 255, so the counter jumps past 131 to 254. No constant carries a code in that range,
	 * and fromCode returns TYPE_UNKNOWN for any of those numbers.
	 */
	TYPE_FACTORY_DEBUG(0xff),
	/**
	 * 0x100 is 256, the value the counter already held after TYPE_FACTORY_DEBUG. The explicit
	 * number keeps this constant at 256 even if a constant is later added between the two.
	 */
	TYPE_FACTORY_OTHER(0x100),
	/**
	 * Declared after the fixed codes, this constant and the next take 257 and 258 from the
	 * counter.
	 */
	TYPE_FACTORY_EMLID_REACH,
	TYPE_FACTORY_TOPO_TECH,
	;
	
	// 指定编号，后续未指定编号的常量从此编号之后依次递增
	DeviceFactory(int code)
	{
		this.code = code;
		// Enum constants are built one at a time in declaration order while the enum class
		// initialises, so the next no-argument constructor sees this write. The first touch of
		// IdCounter here also initialises that class, which sets nextCode to 0 just before this
		// assignment replaces it.
		IdCounter.nextCode = code + 1;
	}

    // 未指定编号时取上一个编号加一
    DeviceFactory()
    {
        // Post-increment: the constant takes the current value and advances the counter for the
        // following constant. Example: TYPE_FACTORY_STONEX reads 1 and leaves 2 for
        // TYPE_FACTORY_UNISTRONG. The counter is always set before this runs, because TYPE_UNKNOWN
        // is declared first and uses the numbered constructor.
        code = IdCounter.nextCode++;
    }
	
	
	/**
	 * 返回此枚举类型的常量。
	 */
	public static DeviceFactory fromCode(int code)
	{
		// First tries the array slot whose index equals code and accepts it only if that
		// constant's own code matches. Otherwise it scans every constant in declaration order.
		// Example: for 0, slot 0 holds TYPE_UNKNOWN, whose code is -1, so the scan runs and
		// returns TYPE_FACTORY_GEO.
		DeviceFactory[] factoryArray = DeviceFactory.class.getEnumConstants();
		
		// The range check stops negative numbers, and numbers at or past the 136 constants such as
		// 255 or 258, from indexing the array. Those codes go straight to the scan, which is how
		// 255 finds TYPE_FACTORY_DEBUG.
		if (code < factoryArray.length && code >= 0)
		{
			if (factoryArray[code].getCode() == code)
			{
				return factoryArray[code];
			}
		}
		
		// The codes -1, 0 to 130 and 255 to 258 are all distinct, so the first constant that
		// matches is the only one.
		for (DeviceFactory factory : factoryArray)
		{
			if (factory.getCode() == code)
			{
				return factory;
			}
		}
		
		// Reached for any number no constant carries, such as 131 to 254 or anything above 258.
		// Callers get TYPE_UNKNOWN, never null. A request for -1 also yields TYPE_UNKNOWN, but
		// through the scan above.
		return TYPE_UNKNOWN;
	}
	
	/**
	 * 型号
	 */
	public ArrayList<DeviceModel> getModels(DeviceType2 connectMode)
	{
		// Each check compares by identity, so a null connectMode matches none of the four checks.
		// Null, like every connection type not named here, gets the RTK list. The four checks test
		// distinct values, so their order does not change the result. Every builder creates a new
		// ArrayList on each call, so a caller may change the returned list without affecting later
		// calls.
		if (connectMode == DeviceType2.TYPE_TPS)
		{
			return tpsModels();
		}
		
		if (connectMode == DeviceType2.TYPE_SLAM)
		{
			return slamModels();
		}


		if (connectMode == DeviceType2.TYPE_LOCAL)
		{
			return localModels();
		}

		
		// TYPE_EXPAND maps to the radar builder, which ignores the maker and gives every constant
		// the same one model.
		if (connectMode == DeviceType2.TYPE_EXPAND)
		{
			return radarModels();
		}
		
		return rtkModels();
	}

	/**
	 * The makers offered for a device type: every maker with models of that type, in the list's
	 * order.
	 */
	public static ArrayList<DeviceFactory> getFactoryList(DeviceType2 deviceType)
	{
		// Each maker's list comes from getModels, so the result is subject to the same app id,
		// language and licence checks. The makers come out in declaration order, with TYPE_UNKNOWN
		// first. rtkModels, localModels and radarModels never return an empty list. So for every
		// connection type except TYPE_TPS and TYPE_SLAM, all 136 constants are returned,
		// TYPE_UNKNOWN and TYPE_FACTORY_DEBUG included. The filter only removes makers for TPS and
		// SLAM.
		ArrayList<DeviceFactory> factories = new ArrayList<DeviceFactory>();
		for (DeviceFactory factory : values())
		{
			if (!factory.getModels(deviceType).isEmpty())
			{
				factories.add(factory);
			}
		}
		return factories;
	}
	
	/**
	 * Only six makers get a model here. TYPE_FACTORY_PRONIVO, TYPE_FACTORY_LEVEL_TEC and
	 * TYPE_FACTORY_ALPHA_GEO share one model, and TYPE_FACTORY_SHARE, TYPE_FACTORY_GREEN_VALLEY
	 * and TYPE_FACTORY_LX each have their own. Every other maker gets an empty list, which keeps
	 * it out of getFactoryList for TYPE_SLAM.
	 */
	private ArrayList<DeviceModel> slamModels()
	{
		ArrayList<DeviceModel> deviceModelList = new ArrayList<>();

		switch (this)
		{
			case TYPE_FACTORY_PRONIVO:
			case TYPE_FACTORY_LEVEL_TEC:
			case TYPE_FACTORY_ALPHA_GEO:
				deviceModelList.add(DeviceModel.TYPE_MODEL_TX_SLAM_RTK);
				break;

			case TYPE_FACTORY_SHARE:
				deviceModelList.add(DeviceModel.TYPE_MODEL_SHARE_SLAM_RTK);
				break;

			case TYPE_FACTORY_GREEN_VALLEY:
				deviceModelList.add(DeviceModel.TYPE_MODEL_GREEN_VALLEY_SLAM_RTK);
				break;

			case TYPE_FACTORY_LX:
				deviceModelList.add(DeviceModel.TYPE_MODEL_LX_SLAM_RTK);
				break;

			default:
				break;
		}

		return deviceModelList;
	}

	/**
	 * Never looks at this, so every constant offers the same single model for TYPE_EXPAND, and
	 * getFactoryList returns all of them.
	 */
	private ArrayList<DeviceModel> radarModels()
	{
		ArrayList<DeviceModel> modelsList = new ArrayList<DeviceModel>();
		modelsList.add(DeviceModel.TYPE_MODEL_RADAR_LY);
		return modelsList;
	}
	
	/**
	 * Builds the RTK-side list for the maker, in the order the models are added. Many makers offer
	 * the same model, most often TYPE_MODEL_GEO_RTK and TYPE_MODEL_TX_RTK, so a chosen model alone
	 * does not identify the maker. The app-dependent branches call AppUtils.getAppId() again for
	 * each test. Makers with no case of their own, such as TYPE_FACTORY_LEICA or
	 * TYPE_FACTORY_ZOOM, reach the default and get NMEA0183 and LOCAL_GPS.
	 */
	private ArrayList<DeviceModel> rtkModels()
	{
		ArrayList<DeviceModel> deviceModelList = new ArrayList<DeviceModel>();
		switch (this)
		{
		
		case TYPE_FACTORY_STONEX:
			deviceModelList.add(DeviceModel.TYPE_MODEL_GEO_RTK);
			deviceModelList.add(DeviceModel.TYPE_MODEL_GOOD_SURVEY_RTK_K6);
			break;
		case TYPE_FACTORY_GEO:
			deviceModelList.add(DeviceModel.TYPE_MODEL_GEO_RTK);
			break;
		case TYPE_FACTORY_UNISTRONG:
			deviceModelList.add(DeviceModel.TYPE_MODEL_GEO_RTK);
			break;
		case TYPE_FACTORY_ESURVEY:
			deviceModelList.add(DeviceModel.TYPE_MODEL_GEO_RTK);
			break;
		case TYPE_FACTORY_UFO:
			deviceModelList.add(DeviceModel.TYPE_MODEL_GEO_RTK);
			break;
		case TYPE_FACTORY_GINTEC:
			deviceModelList.add(DeviceModel.TYPE_MODEL_GEO_RTK);
			deviceModelList.add(DeviceModel.TYPE_MODEL_ZX_RTK);
			deviceModelList.add(DeviceModel.TYPE_MODEL_SOUTH_RTK_SIC_II);
			deviceModelList.add(DeviceModel.TYPE_MODEL_GPS_TB8_F9P);
			deviceModelList.add(DeviceModel.TYPE_MODEL_HUASI_GIM_MINI);
			deviceModelList.add(DeviceModel.TYPE_MODEL_PDA_LOVD);
			break;
		case TYPE_FACTORY_GEOMAX:
			deviceModelList.add(DeviceModel.TYPE_MODEL_GEO_RTK);
			break;

		// The two QIANXUN constants differ in model here, though getDisplayName gives both the
		// same name.
		case TYPE_FACTORY_QIANXUN:
			deviceModelList.add(DeviceModel.TYPE_MODEL_GEO_RTK_SR3);
			break;
		case TYPE_FACTORY_QIANXUN_SDK:
			deviceModelList.add(DeviceModel.TYPE_MODEL_QXWZ_SDK);
			break;

		case TYPE_FACTORY_SOUTH:
		case TYPE_FACTORY_SOUTH_KOLIDA:
		case TYPE_FACTORY_SOUTH_RENTALIX:
		case TYPE_FACTORY_SOUTH_SANDING:
			// One shared list for the four South group constants. Three app ids get the SDK model
			// first, and every other app gets SOUTH_RTK_SIC_II there. Either way the list has five
			// entries, and the last four are the same.
			if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_SOUTH_FIELD_PRO ||
					AppUtils.getAppId() == AppId.APP_ID_SURVEY_LOGO_FIELD_PRO ||
					AppUtils.getAppId() == AppId.APP_ID_SURVEY_SOUTH_SURVX)
			{
				deviceModelList.add(DeviceModel.TYPE_MODEL_SOUTH_RTK_SDK);
			}
			else
			{
				deviceModelList.add(DeviceModel.TYPE_MODEL_SOUTH_RTK_SIC_II);
			}
			deviceModelList.add(DeviceModel.TYPE_MODEL_SOUTH_RTK_HEX);
			deviceModelList.add(DeviceModel.TYPE_MODEL_SINGULAR_T8PRO_V2);
			deviceModelList.add(DeviceModel.TYPE_MODEL_PDA_YAO_YOU);
			deviceModelList.add(DeviceModel.TYPE_MODEL_SOUTH_PAD);
			break;

		case TYPE_FACTORY_SOUTH_TIANYU:
			deviceModelList.add(DeviceModel.TYPE_MODEL_SOUTH_RTK_SIC_II);
			break;

		// The three ZHD constants offer nested subsets: HUAXING drops V60 and V100 from the plain
		// ZHD list, and HISIND also drops V8_A8.
		case TYPE_FACTORY_ZHD:
			deviceModelList.add(DeviceModel.TYPE_MODEL_ZHD_RTK_V8_A8);
			deviceModelList.add(DeviceModel.TYPE_MODEL_ZHD_RTK_V30_A10);
			deviceModelList.add(DeviceModel.TYPE_MODEL_ZHD_RTK_V60);
			deviceModelList.add(DeviceModel.TYPE_MODEL_ZHD_RTK_V90_A12);
			deviceModelList.add(DeviceModel.TYPE_MODEL_ZHD_RTK_IRTK5_A16);
			deviceModelList.add(DeviceModel.TYPE_MODEL_ZHD_RTK_V100);
			break;
		case TYPE_FACTORY_ZHD_HUAXING:
			deviceModelList.add(DeviceModel.TYPE_MODEL_ZHD_RTK_V8_A8);
			deviceModelList.add(DeviceModel.TYPE_MODEL_ZHD_RTK_V30_A10);
			deviceModelList.add(DeviceModel.TYPE_MODEL_ZHD_RTK_V90_A12);
			deviceModelList.add(DeviceModel.TYPE_MODEL_ZHD_RTK_IRTK5_A16);
			break;
		case TYPE_FACTORY_ZHD_HISIND:
			deviceModelList.add(DeviceModel.TYPE_MODEL_ZHD_RTK_V30_A10);
			deviceModelList.add(DeviceModel.TYPE_MODEL_ZHD_RTK_V90_A12);
			deviceModelList.add(DeviceModel.TYPE_MODEL_ZHD_RTK_IRTK5_A16);
			break;
		case TYPE_FACTORY_ZHD_TS:
			deviceModelList.add(DeviceModel.TYPE_MODEL_ZHD_RTK_TS3);
			break;

		case TYPE_FACTORY_HUACE:
			deviceModelList.add(DeviceModel.TYPE_MODEL_HUACE_RTK);
			break;
		case TYPE_FACTORY_FOIF:
			deviceModelList.add(DeviceModel.TYPE_MODEL_GEO_RTK_FOIF);
			deviceModelList.add(DeviceModel.TYPE_MODEL_FOIF_RTK_A30);
			break;

		case TYPE_FACTORY_PENTAX:
			// The ZX RTK family test runs first, then the Allynav test, so an app id that passed
			// both would take the first branch. A ZX-family app gets ZX_RTK, plus GEO_RTK when one
			// licence flag is set, giving one or two models. An Allynav app gets one model, and
			// any other app gets GEO_RTK and PENTAX_RTK_G5.
			if (AppUtils.getAppId().isZxRtkFamily())
			{
				deviceModelList.add(DeviceModel.TYPE_MODEL_ZX_RTK);
				// Masking with 0x04 isolates a single bit, so the test depends on that bit alone,
				// whatever the other option flags hold.
				if ((SoftwareLicense.getInstance().getOptionFlags() & 0x04) > 0)
				{
					deviceModelList.add(DeviceModel.TYPE_MODEL_GEO_RTK);
				}
			}
			else if (AppUtils.getAppId().isAllynav())
			{
				deviceModelList.add(DeviceModel.TYPE_MODEL_ALLYNAV_RTK_V2);
			}
			else
			{
				deviceModelList.add(DeviceModel.TYPE_MODEL_GEO_RTK);
				deviceModelList.add(DeviceModel.TYPE_MODEL_PENTAX_RTK_G5);
			}
			break;

		case TYPE_FACTORY_TBNET:
			deviceModelList.add(DeviceModel.TYPE_MODEL_ALLYNAV_RTK);
			deviceModelList.add(DeviceModel.TYPE_MODEL_ALLYNAV_RTK_V2);
			break;

		case TYPE_FACTORY_RIGS:
			deviceModelList.add(DeviceModel.TYPE_MODEL_TX_RTK);
			break;

		case TYPE_FACTORY_ZHUO_LIN:
			deviceModelList.add(DeviceModel.TYPE_MODEL_COMNAV_RTK);
			break;

		case TYPE_FACTORY_KQGEO:
			deviceModelList.add(DeviceModel.TYPE_MODEL_KQGEO_RTK_M8);
			deviceModelList.add(DeviceModel.TYPE_MODEL_KQGEO_RTK_M8_PRO);
			deviceModelList.add(DeviceModel.TYPE_MODEL_KQGEO_RTK_M8_MINI);
			break;

		case TYPE_FACTORY_HEMISPHERE:
			deviceModelList.add(DeviceModel.TYPE_MODEL_GEO_RTK_S321);
			deviceModelList.add(DeviceModel.TYPE_MODEL_GEO_M1G2);
			break;

		case TYPE_FACTORY_SOKKIA:
			deviceModelList.add(DeviceModel.TYPE_MODEL_SOKKIA_RTK_GCX2_3);
			break;

		case TYPE_FACTORY_TOPCON:
			deviceModelList.add(DeviceModel.TYPE_MODEL_SOKKIA_RTK_HIPERVR);
			break;

		case TYPE_FACTORY_TRIMBLE:
			deviceModelList.add(DeviceModel.TYPE_MODEL_TRIMBLE_RTK_R2);
			break;

		case TYPE_FACTORY_EMLID_REACH:
			deviceModelList.add(DeviceModel.TYPE_MODEL_EMLID_REACH_RS_M);
			deviceModelList.add(DeviceModel.TYPE_MODEL_EMLID_REACH_RS2);
			deviceModelList.add(DeviceModel.TYPE_MODEL_EMLID_REACH_RS3);
			deviceModelList.add(DeviceModel.TYPE_MODEL_EMLID_REACH_RX);
			deviceModelList.add(DeviceModel.TYPE_MODEL_EMLID_REACH_RX2);
			break;

		case TYPE_FACTORY_TOPO_TECH:
			deviceModelList.add(DeviceModel.TYPE_MODEL_EMLID_REACH_PDA);
			deviceModelList.add(DeviceModel.TYPE_MODEL_SINGULAR_T8PRO_V2);
			break;

		case TYPE_FACTORY_GENEQ:
			deviceModelList.add(DeviceModel.TYPE_MODEL_SOUTH_RTK_SIC_II);
			deviceModelList.add(DeviceModel.TYPE_MODEL_GEO_RTK);
			deviceModelList.add(DeviceModel.TYPE_MODEL_NMEA0183);
			break;

		case TYPE_FACTORY_GEODEX:
			deviceModelList.add(DeviceModel.TYPE_MODEL_ZX_RTK);
			deviceModelList.add(DeviceModel.TYPE_MODEL_TX_RTK);
			break;

		case TYPE_FACTORY_GEOBOX:
			deviceModelList.add(DeviceModel.TYPE_MODEL_GEO_RTK);
			deviceModelList.add(DeviceModel.TYPE_MODEL_EMLID_FORA_FIX2);
			break;
		case TYPE_FACTORY_GEOBOX_2:
			deviceModelList.add(DeviceModel.TYPE_MODEL_FORA_RTK);
			break;
		case TYPE_FACTORY_ALLYNAV:
			// The first three branches pick a list by exact app id, and the LOGO app then splits
			// again on its app tag. LOGO's second branch and the final else add the same models in
			// the same order. That is seven models, or nine when AppUtils.isChinese() is false,
			// which inserts GEO_RTK and SOUTH_RTK_SIC_II just before PDA_YAO_YOU.
			if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_ALLYNAV_SMA)
			{
				deviceModelList.add(DeviceModel.TYPE_MODEL_ALLYNAV_RTK_V2);
				deviceModelList.add(DeviceModel.TYPE_MODEL_ALLYNAV_RTK_R10);
				deviceModelList.add(DeviceModel.TYPE_MODEL_ALLYNAV_RTK);
				deviceModelList.add(DeviceModel.TYPE_MODEL_TX_RTK);
			}
			else if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_ALLYNAV_GEOCELL)
			{
				deviceModelList.add(DeviceModel.TYPE_MODEL_ALLYNAV_RTK_R10);
				deviceModelList.add(DeviceModel.TYPE_MODEL_ALLYNAV_RTK_R10_2);
				deviceModelList.add(DeviceModel.TYPE_MODEL_ALLYNAV_RTK);
			}
			else if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_ALLYNAV_LOGO)
			{
				// equals is called on the tag, so this branch relies on getAppTag returning a
				// non-null string for the LOGO app id. A tag that differs in any character falls
				// to the longer list.
				if (AppUtils.getAppId().getAppTag().equals("Android_Survey_AllyNav_A"))
				{
					deviceModelList.add(DeviceModel.TYPE_MODEL_ALLYNAV_RTK_R10);
					deviceModelList.add(DeviceModel.TYPE_MODEL_ALLYNAV_RTK_V2);
				}
				else
				{
					deviceModelList.add(DeviceModel.TYPE_MODEL_GOOD_SURVEY_RTK_K6);
					deviceModelList.add(DeviceModel.TYPE_MODEL_ALLYNAV_RTK_R10);
					deviceModelList.add(DeviceModel.TYPE_MODEL_ALLYNAV_RTK);
					deviceModelList.add(DeviceModel.TYPE_MODEL_ALLYNAV_RTK_V2);
					deviceModelList.add(DeviceModel.TYPE_MODEL_TX_RTK);
					deviceModelList.add(DeviceModel.TYPE_MODEL_TX_RTK_1);
					if (!AppUtils.isChinese())
					{
						deviceModelList.add(DeviceModel.TYPE_MODEL_GEO_RTK);
						deviceModelList.add(DeviceModel.TYPE_MODEL_SOUTH_RTK_SIC_II);
					}
					deviceModelList.add(DeviceModel.TYPE_MODEL_PDA_YAO_YOU);
				}
			}
			else
			{
				deviceModelList.add(DeviceModel.TYPE_MODEL_GOOD_SURVEY_RTK_K6);
				deviceModelList.add(DeviceModel.TYPE_MODEL_ALLYNAV_RTK_R10);
				deviceModelList.add(DeviceModel.TYPE_MODEL_ALLYNAV_RTK);
				deviceModelList.add(DeviceModel.TYPE_MODEL_ALLYNAV_RTK_V2);
				deviceModelList.add(DeviceModel.TYPE_MODEL_TX_RTK);
				deviceModelList.add(DeviceModel.TYPE_MODEL_TX_RTK_1);
				if (!AppUtils.isChinese())
				{
					deviceModelList.add(DeviceModel.TYPE_MODEL_GEO_RTK);
					deviceModelList.add(DeviceModel.TYPE_MODEL_SOUTH_RTK_SIC_II);
				}
				deviceModelList.add(DeviceModel.TYPE_MODEL_PDA_YAO_YOU);
			}

			// Runs after whichever branch was taken, so every app id other than
			// APP_ID_SURVEY_ALLYNAV gets NMEA0183 and LOCAL_GPS appended. Example: the GEOCELL app
			// gets R10, R10_2 and ALLYNAV_RTK, then these two, five models in all.
			if (AppUtils.getAppId() != AppId.APP_ID_SURVEY_ALLYNAV)
			{
				deviceModelList.add(DeviceModel.TYPE_MODEL_NMEA0183);
				deviceModelList.add(DeviceModel.TYPE_MODEL_LOCAL_GPS);
			}

			break;

		// Seven constants share this one-model list, so they differ only in name and in their TPS
		// lists.
		case TYPE_FACTORY_ZX:
		case TYPE_FACTORY_ZX_SP:
		case TYPE_FACTORY_ZX_MERIDIAN:
		case TYPE_FACTORY_GEONAV:
		case TYPE_FACTORY_KPL:
		case TYPE_FACTORY_ZX_KANQ:
		case TYPE_FACTORY_ZX_XMAP:
			deviceModelList.add(DeviceModel.TYPE_MODEL_ZX_RTK);
			break;

		case TYPE_FACTORY_JALREZA:
			deviceModelList.add(DeviceModel.TYPE_MODEL_TX_RTK);
			// The JALREZA GONGTU app adds LOCAL_GPS after TX_RTK, giving two models; every other
			// app gets one.
			if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_JALREZA_GONGTU)
			{
				deviceModelList.add(DeviceModel.TYPE_MODEL_LOCAL_GPS);
			}
			break;

		case TYPE_FACTORY_PRECISE:
			deviceModelList.add(DeviceModel.TYPE_MODEL_TX_RTK);
			deviceModelList.add(DeviceModel.TYPE_MODEL_GEO_RTK);
			break;

		case TYPE_FACTORY_CLOUD_MAP:
			deviceModelList.add(DeviceModel.TYPE_MODEL_TX_RTK);
			deviceModelList.add(DeviceModel.TYPE_MODEL_QXWZ_SDK);
			deviceModelList.add(DeviceModel.TYPE_MODEL_GEO_RTK);
			deviceModelList.add(DeviceModel.TYPE_MODEL_SOUTH_RTK_SIC_II);
			deviceModelList.add(DeviceModel.TYPE_MODEL_COMNAV_RTK);
			deviceModelList.add(DeviceModel.TYPE_MODEL_NMEA_ZHD);
			break;

		case TYPE_FACTORY_ZX_TOKNAV:
			deviceModelList.add(DeviceModel.TYPE_MODEL_ZX_RTK);
			deviceModelList.add(DeviceModel.TYPE_MODEL_ZX_RTK_1);
			deviceModelList.add(DeviceModel.TYPE_MODEL_PDA_LOVD);
			break;
			
		case TYPE_FACTORY_TERSUS:
			deviceModelList.add(DeviceModel.TYPE_MODEL_TERSUS_RTK);
			// The extra K6 model needs two things: one of the two Tersus app ids, and an app tag
			// other than the one compared here. So the plain tag gets one model, and any other tag
			// under those ids gets two.
			if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_TERSUS || AppUtils.getAppId() == AppId.APP_ID_MINI_SURVEY_TERSUS)
			{
				if (!AppUtils.getAppId().getAppTag().equals("Android_Survey_Tersus"))
				{
					deviceModelList.add(DeviceModel.TYPE_MODEL_GOOD_SURVEY_RTK_K6);
				}
			}
			break;

		case TYPE_FACTORY_PRONIVO:
			deviceModelList.add(DeviceModel.TYPE_MODEL_ZX_RTK);
			deviceModelList.add(DeviceModel.TYPE_MODEL_GOOD_SURVEY_RTK);
			break;
		
		case TYPE_FACTORY_HOWAY_GIS:
			deviceModelList.add(DeviceModel.TYPE_MODEL_HOWAY_P78P);
			deviceModelList.add(DeviceModel.TYPE_MODEL_HOWAY_T38P);
			break;
			
		case TYPE_FACTORY_COM_NAV:
			deviceModelList.add(DeviceModel.TYPE_MODEL_COMNAV_RTK);
			break;
		
		case TYPE_FACTORY_SINGULAR:
			deviceModelList.add(DeviceModel.TYPE_MODEL_SINGULAR_RTK_X1);
			deviceModelList.add(DeviceModel.TYPE_MODEL_COMNAV_RTK);
			deviceModelList.add(DeviceModel.TYPE_MODEL_NMEA0183);
			deviceModelList.add(DeviceModel.TYPE_MODEL_ALLYNAV_RTK_R10);
			deviceModelList.add(DeviceModel.TYPE_MODEL_SINGULAR_T6);
			deviceModelList.add(DeviceModel.TYPE_MODEL_SINGULAR_T8PRO);
			deviceModelList.add(DeviceModel.TYPE_MODEL_PDA_LOVD);
			break;
			
		case TYPE_FACTORY_SINGULAR_PAD:
			deviceModelList.add(DeviceModel.TYPE_MODEL_SINGULAR_RTK_X1);
			break;

		case TYPE_FACTORY_SINGULAR_SURVPAD:
			deviceModelList.add(DeviceModel.TYPE_MODEL_SINGULAR_RTK_X1);
			deviceModelList.add(DeviceModel.TYPE_MODEL_SINGULAR_T8PRO_V2);
			break;
			
		case TYPE_FACTORY_GEOMATOS:
			deviceModelList.add(DeviceModel.TYPE_MODEL_COMNAV_RTK);
			deviceModelList.add(DeviceModel.TYPE_MODEL_SINGULAR_RTK_X1);
			deviceModelList.add(DeviceModel.TYPE_MODEL_ALLYNAV_RTK_R10);
			break;
			
		case TYPE_FACTORY_LOVD:
			deviceModelList.add(DeviceModel.TYPE_MODEL_PDA_LOVD);
			break;

		case TYPE_FACTORY_YAO_YOU:
            deviceModelList.add(DeviceModel.TYPE_MODEL_PDA_YAO_YOU);
		    break;

		case TYPE_FACTORY_JANAK:
			deviceModelList.add(DeviceModel.TYPE_MODEL_TX_RTK);
			deviceModelList.add(DeviceModel.TYPE_MODEL_TX_RTK_1);
			deviceModelList.add(DeviceModel.TYPE_MODEL_GOOD_SURVEY_RTK_K6);
			deviceModelList.add(DeviceModel.TYPE_MODEL_PDA_LOVD);
			break;
			
		case TYPE_FACTORY_TECHNOGIS:
		case TYPE_FACTORY_TECHGEO:
			deviceModelList.add(DeviceModel.TYPE_MODEL_TX_RTK);
			break;
			
		case TYPE_FACTORY_LEVEL_TEC:
			deviceModelList.add(DeviceModel.TYPE_MODEL_GOOD_SURVEY_RTK_K6);
			deviceModelList.add(DeviceModel.TYPE_MODEL_TX_RTK);
			deviceModelList.add(DeviceModel.TYPE_MODEL_GOOD_SURVEY_RTK);
			break;
			
		case TYPE_FACTORY_PRIMAGEO:
			deviceModelList.add(DeviceModel.TYPE_MODEL_TX_RTK);
			break;
			
		case TYPE_FACTORY_FIELDER:
			deviceModelList.add(DeviceModel.TYPE_MODEL_ALPHA_RTK);
			break;

		case TYPE_FACTORY_LOCATO:
			deviceModelList.add(DeviceModel.TYPE_MODEL_TX_RTK);
			deviceModelList.add(DeviceModel.TYPE_MODEL_GOOD_SURVEY_RTK);
			break;
			
		case TYPE_FACTORY_STELLA:
			deviceModelList.add(DeviceModel.TYPE_MODEL_TX_RTK);
			deviceModelList.add(DeviceModel.TYPE_MODEL_GOOD_SURVEY_RTK);
			deviceModelList.add(DeviceModel.TYPE_MODEL_GOOD_SURVEY_RTK_2);
			deviceModelList.add(DeviceModel.TYPE_MODEL_GOOD_SURVEY_RTK_K6);
			break;
			
		case TYPE_FACTORY_ISURVEY:
			deviceModelList.add(DeviceModel.TYPE_MODEL_ZX_RTK);
			deviceModelList.add(DeviceModel.TYPE_MODEL_TX_RTK);
			deviceModelList.add(DeviceModel.TYPE_MODEL_GEO_RTK_U1);
			deviceModelList.add(DeviceModel.TYPE_MODEL_HUASI_GIM_MINI);
			deviceModelList.add(DeviceModel.TYPE_MODEL_HUASI_GDM);
			deviceModelList.add(DeviceModel.TYPE_MODEL_GEO_M1G2);
			break;

		case TYPE_FACTORY_SUPER_GIS:
			deviceModelList.add(DeviceModel.TYPE_MODEL_GEO_RTK);
			break;

		case TYPE_FACTORY_PILOTNAV:
			deviceModelList.add(DeviceModel.TYPE_MODEL_GOOD_SURVEY_RTK);
			deviceModelList.add(DeviceModel.TYPE_MODEL_GEO_RTK);
			break;

		case TYPE_FACTORY_STANrg:
			deviceModelList.add(DeviceModel.TYPE_MODEL_GEO_RTK);
			deviceModelList.add(DeviceModel.TYPE_MODEL_GOOD_SURVEY_RTK);
			break;

		case TYPE_FACTORY_RGK:
			deviceModelList.add(DeviceModel.TYPE_MODEL_COMNAV_RTK);
			deviceModelList.add(DeviceModel.TYPE_MODEL_SINGULAR_RTK_X1);
			break;

		case TYPE_FACTORY_ON4GO:
			deviceModelList.add(DeviceModel.TYPE_MODEL_SINGULAR_RTK_X1);
			break;

		case TYPE_FACTORY_FENNEL_CONSTRUCT:
			deviceModelList.add(DeviceModel.TYPE_MODEL_COMNAV_RTK);
			deviceModelList.add(DeviceModel.TYPE_MODEL_FGS_LITE);
			deviceModelList.add(DeviceModel.TYPE_MODEL_ALLYNAV_RTK_R10);
			break;
			
		case TYPE_FACTORY_ALPHA_GEO:
			deviceModelList.add(DeviceModel.TYPE_MODEL_PDA_LOVD);
			deviceModelList.add(DeviceModel.TYPE_MODEL_PDA_YAO_YOU);
			// Four app-id tests shape this list. ZX_RTK is left out only for SURPRO_RU. TX_RTK_2
			// comes from one of two later tests, and since SURPRO_RU and the ART_GEO or SURPRO
			// pair cannot match at once, it is never added twice. The last four models are skipped
			// for both SURPRO ids. Traced through: SURPRO_RU gets 9 models ending in TX_RTK_2 and
			// TX_RTK_3, SURPRO gets 9 ending in TX_RTK_2, ART_GEO gets 13, and any other app gets
			// 12 without TX_RTK_2.
			if (AppUtils.getAppId() != AppId.APP_ID_SURVEY_ALPHA_SURPRO_RU)
			{
				deviceModelList.add(DeviceModel.TYPE_MODEL_ZX_RTK);
			}
			deviceModelList.add(DeviceModel.TYPE_MODEL_TX_RTK);
			deviceModelList.add(DeviceModel.TYPE_MODEL_GOOD_SURVEY_RTK_K6);
			deviceModelList.add(DeviceModel.TYPE_MODEL_GOOD_SURVEY_RTK);
			deviceModelList.add(DeviceModel.TYPE_MODEL_GOOD_SURVEY_RTK_2);
			deviceModelList.add(DeviceModel.TYPE_MODEL_TX_RTK_1);
			if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_ALPHA_SURPRO_RU)
			{
				deviceModelList.add(DeviceModel.TYPE_MODEL_TX_RTK_2);
				deviceModelList.add(DeviceModel.TYPE_MODEL_TX_RTK_3);
			}
			if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_ART_GEO ||
					AppUtils.getAppId() == AppId.APP_ID_SURVEY_ALPHA_SURPRO)
			{
				deviceModelList.add(DeviceModel.TYPE_MODEL_TX_RTK_2);
			}
			if (AppUtils.getAppId() != AppId.APP_ID_SURVEY_ALPHA_SURPRO &&
					AppUtils.getAppId() != AppId.APP_ID_SURVEY_ALPHA_SURPRO_RU)
			{
				deviceModelList.add(DeviceModel.TYPE_MODEL_GEO_RTK);
				deviceModelList.add(DeviceModel.TYPE_MODEL_SOUTH_RTK_SIC_II);
				deviceModelList.add(DeviceModel.TYPE_MODEL_TERSUS_RTK);
				deviceModelList.add(DeviceModel.TYPE_MODEL_COMNAV_RTK);
			}
			break;
			
		case TYPE_FACTORY_STONE:
			deviceModelList.add(DeviceModel.TYPE_MODEL_GOOD_SURVEY_RTK);
			break;

		case TYPE_FACTORY_GOOD_SURVEY:
			deviceModelList.add(DeviceModel.TYPE_MODEL_GOOD_SURVEY_RTK_K6);
			deviceModelList.add(DeviceModel.TYPE_MODEL_GOOD_SURVEY_RTK);
			break;

		case TYPE_FACTORY_LELYNAV:
			deviceModelList.add(DeviceModel.TYPE_MODEL_GOOD_SURVEY_RTK);
			break;

		case TYPE_FACTORY_ALPHA:
			deviceModelList.add(DeviceModel.TYPE_MODEL_ALPHA_RTK);
			deviceModelList.add(DeviceModel.TYPE_MODEL_ALPHA_RTK_1);
			deviceModelList.add(DeviceModel.TYPE_MODEL_COMNAV_RTK);
			// GEO_RTK is appended last only when AppUtils does not report it as hidden, giving
			// three or four models.
			if (!AppUtils.isGeoRtkHidden())
			{
				deviceModelList.add(DeviceModel.TYPE_MODEL_GEO_RTK);
			}
			break;

		case TYPE_FACTORY_ALPHA_TJ:
			deviceModelList.add(DeviceModel.TYPE_MODEL_ALPHA_RTK);
			break;

		case TYPE_FACTORY_SUNNAV:
			deviceModelList.add(DeviceModel.TYPE_MODEL_ALLYNAV_RTK_R10);
			deviceModelList.add(DeviceModel.TYPE_MODEL_SINGULAR_RTK_X1);
			deviceModelList.add(DeviceModel.TYPE_MODEL_COMNAV_RTK);
			deviceModelList.add(DeviceModel.TYPE_MODEL_ALLYNAV_RTK);
			deviceModelList.add(DeviceModel.TYPE_MODEL_SOUTH_RTK_SIC_II);
			deviceModelList.add(DeviceModel.TYPE_MODEL_GEO_RTK_1);
			deviceModelList.add(DeviceModel.TYPE_MODEL_GEO_RTK);
			break;

		case TYPE_FACTORY_SUNNAV_P:
			deviceModelList.add(DeviceModel.TYPE_MODEL_SUNNAV_T200);
			break;

		case TYPE_FACTORY_NST:
			deviceModelList.add(DeviceModel.TYPE_MODEL_SINGULAR_RTK_X1);
			break;

		case TYPE_FACTORY_GEO_PULSE:
			deviceModelList.add(DeviceModel.TYPE_MODEL_GOOD_SURVEY_RTK);
			deviceModelList.add(DeviceModel.TYPE_MODEL_TX_RTK);
			break;

		case TYPE_FACTORY_PRECISE_M:
			deviceModelList.add(DeviceModel.TYPE_MODEL_TX_RTK);
			deviceModelList.add(DeviceModel.TYPE_MODEL_TX_RTK_1);
			deviceModelList.add(DeviceModel.TYPE_MODEL_TX_RTK_2);
			deviceModelList.add(DeviceModel.TYPE_MODEL_TX_RTK_3);
			break;

		case TYPE_FACTORY_VERTAX_NAV:
			deviceModelList.add(DeviceModel.TYPE_MODEL_ALLYNAV_RTK);
			deviceModelList.add(DeviceModel.TYPE_MODEL_ALLYNAV_RTK_R10);
			deviceModelList.add(DeviceModel.TYPE_MODEL_GEO_RTK);
			break;

		case TYPE_FACTORY_TX_VERTAX_NAV:
			deviceModelList.add(DeviceModel.TYPE_MODEL_TX_RTK);
			deviceModelList.add(DeviceModel.TYPE_MODEL_XSG_RTK);
			deviceModelList.add(DeviceModel.TYPE_MODEL_ICEGPS_NEW_RTK);
			break;

		case TYPE_FACTORY_GEOFIX:
			deviceModelList.add(DeviceModel.TYPE_MODEL_GOOD_SURVEY_RTK_K6);
			deviceModelList.add(DeviceModel.TYPE_MODEL_GOOD_SURVEY_RTK);
			deviceModelList.add(DeviceModel.TYPE_MODEL_GEO_RTK);
			deviceModelList.add(DeviceModel.TYPE_MODEL_ALPHA_RTK);
			deviceModelList.add(DeviceModel.TYPE_MODEL_ALPHA_RTK_1);
			break;

		case TYPE_FACTORY_JIEBO:
			deviceModelList.add(DeviceModel.TYPE_MODEL_HUASI_GIM_MINI_4);
			deviceModelList.add(DeviceModel.TYPE_MODEL_HUASI_GIM_MINI);
			// The GDM model is added only in the MINI_SURVEY_JIEBO app, giving two or three
			// models.
			if (AppUtils.getAppId() == AppId.APP_ID_MINI_SURVEY_JIEBO)
			{
				deviceModelList.add(DeviceModel.TYPE_MODEL_HUASI_GDM);
			}
			break;
			
		case TYPE_FACTORY_NORTH:
			deviceModelList.add(DeviceModel.TYPE_MODEL_NORTH_RTK);
			break;

		case TYPE_FACTORY_ICEGPS:
			deviceModelList.add(DeviceModel.TYPE_MODEL_ICEGPS_NEW_RTK);
			deviceModelList.add(DeviceModel.TYPE_MODEL_ICEGPS_RTK);
			break;
			
			
		case TYPE_FACTORY_GREEN_VALLEY:
			deviceModelList.add(DeviceModel.TYPE_MODEL_GREEN_VALLEY_SLAM_RTK);
			break;

		case TYPE_FACTORY_RUNIONE:
			deviceModelList.add(DeviceModel.TYPE_MODEL_TX_RTK);
			deviceModelList.add(DeviceModel.TYPE_MODEL_PAD_UNIONE);
			break;

		case TYPE_FACTORY_ACCROBO:
			deviceModelList.add(DeviceModel.TYPE_MODEL_PDA_YAO_YOU);
			break;
			
		case TYPE_FACTORY_M_XMAP:
			deviceModelList.add(DeviceModel.TYPE_MODEL_GOOD_SURVEY_RTK);
			break;
			
		case TYPE_FACTORY_JMS:
			deviceModelList.add(DeviceModel.TYPE_MODEL_JMS_RTK);
			break;

		case TYPE_FACTORY_TRUST:
			deviceModelList.add(DeviceModel.TYPE_MODEL_GOOD_SURVEY_RTK_K6);
			break;

		case TYPE_FACTORY_HORIZON:
			deviceModelList.add(DeviceModel.TYPE_MODEL_TX_RTK);
			deviceModelList.add(DeviceModel.TYPE_MODEL_TX_RTK_1);
			break;

		case TYPE_FACTORY_GEO_POSITION:
			deviceModelList.add(DeviceModel.TYPE_MODEL_HI_TARGET_RTK_V200);
			// Outside APP_ID_SURVEY_GEO_POSITION this maker offers only the V200 model. Inside
			// that app, eleven more follow it, twelve in all.
			if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_GEO_POSITION)
			{
				deviceModelList.add(DeviceModel.TYPE_MODEL_GOOD_SURVEY_RTK_2);
				deviceModelList.add(DeviceModel.TYPE_MODEL_GOOD_SURVEY_RTK);
				deviceModelList.add(DeviceModel.TYPE_MODEL_ZX_RTK_1);
				deviceModelList.add(DeviceModel.TYPE_MODEL_ZX_RTK);
				deviceModelList.add(DeviceModel.TYPE_MODEL_PDA_LOVD);
                deviceModelList.add(DeviceModel.TYPE_MODEL_PDA_YAO_YOU);
				deviceModelList.add(DeviceModel.TYPE_MODEL_SINGULAR_T6);
				deviceModelList.add(DeviceModel.TYPE_MODEL_GEO_RTK);
				deviceModelList.add(DeviceModel.TYPE_MODEL_SOUTH_RTK_SIC_II);
				deviceModelList.add(DeviceModel.TYPE_MODEL_COMNAV_RTK);
				deviceModelList.add(DeviceModel.TYPE_MODEL_NMEA0183);
			}
			break;

		case TYPE_FACTORY_MERIDIAN:
			deviceModelList.add(DeviceModel.TYPE_MODEL_TX_RTK);
			deviceModelList.add(DeviceModel.TYPE_MODEL_PDA_LOVD);
			deviceModelList.add(DeviceModel.TYPE_MODEL_PDA_YAO_YOU);
			deviceModelList.add(DeviceModel.TYPE_MODEL_PAD_UNIONE);
			break;

		case TYPE_FACTORY_NILAMTEC:
			deviceModelList.add(DeviceModel.TYPE_MODEL_GOOD_SURVEY_RTK_K6);
			break;

		case TYPE_FACTORY_GUOQING:
			deviceModelList.add(DeviceModel.TYPE_MODEL_ZKZT_RTK);
			break;
		case TYPE_FACTORY_INFIPAX:
			deviceModelList.add(DeviceModel.TYPE_MODEL_HI_TARGET_RTK_V300);
			break;

		case TYPE_FACTORY_DA_DAO:
			deviceModelList.add(DeviceModel.TYPE_MODEL_DA_DAO_RTK);
			break;

		case TYPE_FACTORY_SPHERE_FIX:
			deviceModelList.add(DeviceModel.TYPE_MODEL_ZX_RTK);
			break;

		case TYPE_FACTORY_VERA:
			deviceModelList.add(DeviceModel.TYPE_MODEL_ZX_RTK);
			break;

		case TYPE_FACTORY_GUIDE_MATE:
			deviceModelList.add(DeviceModel.TYPE_MODEL_GEO_RTK);
			break;

		case TYPE_FACTORY_ZAELET:
		case TYPE_FACTORY_VECTOR:
			deviceModelList.add(DeviceModel.TYPE_MODEL_TX_RTK);
			break;

		case TYPE_FACTORY_METTATEC:
			deviceModelList.add(DeviceModel.TYPE_MODEL_TX_RTK);
			deviceModelList.add(DeviceModel.TYPE_MODEL_NMEA0183);
			break;

		case TYPE_FACTORY_TECH_GEO:
			deviceModelList.add(DeviceModel.TYPE_MODEL_ALPHA_RTK);
			break;

		case TYPE_FACTORY_HYPAI:
			deviceModelList.add(DeviceModel.TYPE_MODEL_GEO_RTK);
			break;

		case TYPE_FACTORY_GZG_GNSS:
			deviceModelList.add(DeviceModel.TYPE_MODEL_GZG_GNSS_1);
			deviceModelList.add(DeviceModel.TYPE_MODEL_GZG_GNSS_1P);
			deviceModelList.add(DeviceModel.TYPE_MODEL_GZG_GNSS_1J);
			deviceModelList.add(DeviceModel.TYPE_MODEL_GZG_GNSS_1JP);
			break;

		case TYPE_FACTORY_GZG:
			deviceModelList.add(DeviceModel.TYPE_MODEL_ALPHA_RTK);
			break;

		case TYPE_FACTORY_INTEC:
			deviceModelList.add(DeviceModel.TYPE_MODEL_TX_RTK);
			// The TX_INPAD app adds TX_RTK_1 and PDA_YAO_YOU after TX_RTK; other apps get TX_RTK
			// alone.
			if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_TX_INPAD)
			{
				deviceModelList.add(DeviceModel.TYPE_MODEL_TX_RTK_1);
				deviceModelList.add(DeviceModel.TYPE_MODEL_PDA_YAO_YOU);
			}
			break;

		case TYPE_FACTORY_APEKS:
			deviceModelList.add(DeviceModel.TYPE_MODEL_TX_RTK);
			deviceModelList.add(DeviceModel.TYPE_MODEL_TX_RTK_1);
			deviceModelList.add(DeviceModel.TYPE_MODEL_TX_RTK_2);
			deviceModelList.add(DeviceModel.TYPE_MODEL_TX_RTK_3);
			deviceModelList.add(DeviceModel.TYPE_MODEL_TX_RTK_4);
			deviceModelList.add(DeviceModel.TYPE_MODEL_TX_RTK_5);
			deviceModelList.add(DeviceModel.TYPE_MODEL_TX_RTK_6);
			deviceModelList.add(DeviceModel.TYPE_MODEL_TX_RTK_8);
			deviceModelList.add(DeviceModel.TYPE_MODEL_TX_RTK_7);
			deviceModelList.add(DeviceModel.TYPE_MODEL_GOOD_SURVEY_RTK_K6);
			deviceModelList.add(DeviceModel.TYPE_MODEL_SINGULAR_T8PRO_V2);
            deviceModelList.add(DeviceModel.TYPE_MODEL_PDA_YAO_YOU);
			break;

		case TYPE_FACTORY_TX_KQ:
			deviceModelList.add(DeviceModel.TYPE_MODEL_TX_RTK);
			deviceModelList.add(DeviceModel.TYPE_MODEL_HUASI_GIM_MINI);
			break;

		case TYPE_FACTORY_VD:
			deviceModelList.add(DeviceModel.TYPE_MODEL_NMEA_PIGO);
			deviceModelList.add(DeviceModel.TYPE_MODEL_NMEA_PIGO_V2);
			break;

		case TYPE_FACTORY_ZV_NAV:
			deviceModelList.add(DeviceModel.TYPE_MODEL_ZV_NAV_RTK);
			break;

		case TYPE_FACTORY_MJ:
			deviceModelList.add(DeviceModel.TYPE_MODEL_MJ_RTK_BDXT);
			break;

		case TYPE_FACTORY_YZBD:
			deviceModelList.add(DeviceModel.TYPE_MODEL_NMEA_YZBD_NAV);
			break;

		case TYPE_FACTORY_QUECTEL:
			deviceModelList.add(DeviceModel.TYPE_MODEL_QUECTEL_RTK);
			break;

		case TYPE_FACTORY_GEOSUN:
			deviceModelList.add(DeviceModel.TYPE_MODEL_GEOSUN_RTK);
			break;

		case TYPE_FACTORY_HNKC:
			deviceModelList.add(DeviceModel.TYPE_MODEL_HNKC_RTK);
			break;

		case TYPE_FACTORY_FMI:
			deviceModelList.add(DeviceModel.TYPE_MODEL_NMEA_FMI);
			deviceModelList.add(DeviceModel.TYPE_MODEL_NMEA_IM19);
			break;

		case TYPE_FACTORY_YPP:
			deviceModelList.add(DeviceModel.TYPE_MODEL_YPP980);
			break;

		case TYPE_FACTORY_OTHER:
			// In the NFIELD app this maker offers LOCAL_GPS alone, and getDisplayName renames it
			// for the same app id. Every other app gets NMEA0183 before LOCAL_GPS.
			if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_MERIDIAN_NFIELD)
			{
				deviceModelList.add(DeviceModel.TYPE_MODEL_LOCAL_GPS);
			}
			else
			{
				deviceModelList.add(DeviceModel.TYPE_MODEL_NMEA0183);
				deviceModelList.add(DeviceModel.TYPE_MODEL_LOCAL_GPS);
			}
			break;

 		// TYPE_FACTORY_DEBUG gets one fixed model, unlike the generic default.
 		case TYPE_FACTORY_DEBUG:
			deviceModelList.add(DeviceModel.TYPE_MODEL_ICEGPS_NEW_RTK);
			break;
		
		// This case has no break, so it falls into default. TYPE_UNKNOWN gets GEO_RTK followed by
		// the two generic models, three in all, while a maker with no case gets only the two.
		case TYPE_UNKNOWN:
			deviceModelList.add(DeviceModel.TYPE_MODEL_GEO_RTK);
		default:
			deviceModelList.add(DeviceModel.TYPE_MODEL_NMEA0183);
			deviceModelList.add(DeviceModel.TYPE_MODEL_LOCAL_GPS);
			break;
		}
		
		return deviceModelList;
	}
	
	/**
	 * Same single model for every maker, so getFactoryList returns every constant for TYPE_LOCAL.
	 */
	private ArrayList<DeviceModel> localModels()
	{
		ArrayList<DeviceModel> deviceModelList = new ArrayList<DeviceModel>();
		deviceModelList.add(DeviceModel.TYPE_MODEL_LOCAL_GPS);
		return deviceModelList;
	}
	
	/**
	 * Builds the total-station list. Unlike rtkModels, its default adds nothing, so a maker
	 * missing from this switch gets an empty list and is left out of getFactoryList for TYPE_TPS.
	 * Some makers appear in this switch and in rtkModels, and some appear only in this one, such
	 * as TYPE_FACTORY_LEICA, TYPE_FACTORY_NIKON and TYPE_FACTORY_ZOOM.
	 */
	private ArrayList<DeviceModel> tpsModels()
	{
		ArrayList<DeviceModel> deviceModelList = new ArrayList<DeviceModel>();
		switch (this)
		{
		// GINTEC and GEODEX share the 122CR model; GINTEC also adds TPS_SOUTH after it.
		case TYPE_FACTORY_GINTEC:
			deviceModelList.add(DeviceModel.TYPE_MODEL_TPS_GEODEX_122CR);
			deviceModelList.add(DeviceModel.TYPE_MODEL_TPS_SOUTH);
			break;

		case TYPE_FACTORY_GEOMAX:
			deviceModelList.add(DeviceModel.TYPE_MODEL_TPS_GEOMAX_ZT16);
			break;

		case TYPE_FACTORY_FENNEL_CONSTRUCT:
			deviceModelList.add(DeviceModel.TYPE_MODEL_TPS_TS1000);
			deviceModelList.add(DeviceModel.TYPE_MODEL_TPS_F310);
			break;

		case TYPE_FACTORY_ALPHA_GEO:
			deviceModelList.add(DeviceModel.TYPE_MODEL_TPS_FOIF_NEW);
			deviceModelList.add(DeviceModel.TYPE_MODEL_TPS_FOIF_NEW_V2);
			deviceModelList.add(DeviceModel.TYPE_MODEL_TPS_FOIF_PAD);
			deviceModelList.add(DeviceModel.TYPE_MODEL_TPS_FOIF_PAD_AUTO);
			deviceModelList.add(DeviceModel.TYPE_MODEL_TPS_RENTALIX_PAD_AUTO);
			break;

		case TYPE_FACTORY_STONEX:
			deviceModelList.add(DeviceModel.TYPE_MODEL_TPS_FOIF);
			deviceModelList.add(DeviceModel.TYPE_MODEL_TPS_FOIF_630);
			deviceModelList.add(DeviceModel.TYPE_MODEL_TPS_ALPHA);
			break;

		case TYPE_FACTORY_GEODEX:
			deviceModelList.add(DeviceModel.TYPE_MODEL_TPS_GEODEX_122CR);
			break;

		case TYPE_FACTORY_ZX_TOKNAV:
			deviceModelList.add(DeviceModel.TYPE_MODEL_TPS_RENTALIX_PAD);
			break;

		case TYPE_FACTORY_SINGULAR:
			deviceModelList.add(DeviceModel.TYPE_MODEL_TPS_RENTALIX_PAD_1);
			deviceModelList.add(DeviceModel.TYPE_MODEL_TPS_RENTALIX_PAD_AUTO);
			deviceModelList.add(DeviceModel.TYPE_MODEL_TPS_RENTALIX);
			deviceModelList.add(DeviceModel.TYPE_MODEL_TPS_TS1000);
			deviceModelList.add(DeviceModel.TYPE_MODEL_TPS_F310);
			break;

		case TYPE_FACTORY_GEOMATOS:
			deviceModelList.add(DeviceModel.TYPE_MODEL_TPS_TS1000);
			break;

		case TYPE_FACTORY_ALPHA:
			// The plain TPS_ALPHA model is put first only for APP_ID_SURVEY_DI_MAP and
			// APP_ID_SURVEY_DIMAP, so the list has two or three models.
			if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_DI_MAP ||
					AppUtils.getAppId() == AppId.APP_ID_SURVEY_DIMAP)
			{
				deviceModelList.add(DeviceModel.TYPE_MODEL_TPS_ALPHA);
			}
			deviceModelList.add(DeviceModel.TYPE_MODEL_TPS_ALPHA_PAD);
			deviceModelList.add(DeviceModel.TYPE_MODEL_TPS_ALPHA_AUTO);
			break;

		// The one TPS list here with four different makers' models.
		case TYPE_FACTORY_MERIDIAN:
			deviceModelList.add(DeviceModel.TYPE_MODEL_TPS_TX_PAD);
			deviceModelList.add(DeviceModel.TYPE_MODEL_TPS_SOUTH_AUTO);
			deviceModelList.add(DeviceModel.TYPE_MODEL_TPS_ALPHA);
			deviceModelList.add(DeviceModel.TYPE_MODEL_TPS_GEOMAX_ZT16);
			break;

		case TYPE_FACTORY_ZOOM:
			deviceModelList.add(DeviceModel.TYPE_MODEL_TPS_ZOOM);
			break;

		case TYPE_FACTORY_SOUTH:
			// Apps of the South family get the pad and Rentalix models first. TPS_SOUTH is always
			// added last.
			if (AppUtils.getAppId().isSouthFamily())
			{
				// A South family app therefore gets ten models here, and any other app gets only
				// TPS_SOUTH.
				deviceModelList.add(DeviceModel.TYPE_MODEL_TPS_SOUTH_PAD);
				deviceModelList.add(DeviceModel.TYPE_MODEL_TPS_RENTALIX);
				deviceModelList.add(DeviceModel.TYPE_MODEL_TPS_RENTALIX_V2);
				deviceModelList.add(DeviceModel.TYPE_MODEL_TPS_RENTALIX_RQS);
				deviceModelList.add(DeviceModel.TYPE_MODEL_TPS_RENTALIX_RCS);
				deviceModelList.add(DeviceModel.TYPE_MODEL_TPS_RENTALIX_PAD_2);
				deviceModelList.add(DeviceModel.TYPE_MODEL_TPS_RENTALIX_PAD_3);
				deviceModelList.add(DeviceModel.TYPE_MODEL_TPS_RENTALIX_PAD);
				deviceModelList.add(DeviceModel.TYPE_MODEL_TPS_RENTALIX_PAD_AUTO);
			}
			deviceModelList.add(DeviceModel.TYPE_MODEL_TPS_SOUTH);
			break;

		case TYPE_FACTORY_SOUTH_KOLIDA:
			deviceModelList.add(DeviceModel.TYPE_MODEL_TPS_KTS440);
			break;

		case TYPE_FACTORY_SOUTH_RENTALIX:
			deviceModelList.add(DeviceModel.TYPE_MODEL_TPS_RENTALIX);
			deviceModelList.add(DeviceModel.TYPE_MODEL_TPS_RENTALIX_V2);
			deviceModelList.add(DeviceModel.TYPE_MODEL_TPS_RENTALIX_RQS);
			deviceModelList.add(DeviceModel.TYPE_MODEL_TPS_RENTALIX_RCS);
			deviceModelList.add(DeviceModel.TYPE_MODEL_TPS_RENTALIX_PAD);
			deviceModelList.add(DeviceModel.TYPE_MODEL_TPS_RENTALIX_PAD_AUTO);
			break;

		case TYPE_FACTORY_SOUTH_SANDING:
			deviceModelList.add(DeviceModel.TYPE_MODEL_TPS_SANDING);
			break;

		case TYPE_FACTORY_FOIF:
			deviceModelList.add(DeviceModel.TYPE_MODEL_TPS_FOIF);
			deviceModelList.add(DeviceModel.TYPE_MODEL_TPS_FOIF_630);
			// The two pad models follow the two fixed ones only in the two named apps, giving two
			// or four models.
			if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_FOIF_SURV_STAR ||
					AppUtils.getAppId() == AppId.APP_ID_X_SURVEY)
			{
				deviceModelList.add(DeviceModel.TYPE_MODEL_TPS_FOIF_PAD);
				deviceModelList.add(DeviceModel.TYPE_MODEL_TPS_FOIF_PAD_AUTO);
			}
			break;

		case TYPE_FACTORY_SPERO:
			deviceModelList.add(DeviceModel.TYPE_MODEL_TPS_FOIF_PAD);
			break;

		case TYPE_FACTORY_SOKKIA:
			deviceModelList.add(DeviceModel.TYPE_MODEL_TPS_SOKKIA);
			break;

		case TYPE_FACTORY_TRIMBLE:
			deviceModelList.add(DeviceModel.TYPE_MODEL_TPS_TRIMBLE);
			break;

		case TYPE_FACTORY_LEICA:
			deviceModelList.add(DeviceModel.TYPE_MODEL_TPS_LEICA_GSI);
			deviceModelList.add(DeviceModel.TYPE_MODEL_TPS_LEICA_GEOCOM);
			break;

		case TYPE_FACTORY_NIKON:
			deviceModelList.add(DeviceModel.TYPE_MODEL_TPS_NIKON);
			break;

		case TYPE_FACTORY_INTEC:
			deviceModelList.add(DeviceModel.TYPE_MODEL_TPS_ALPHA);
			break;

		case TYPE_FACTORY_APEKS:
			deviceModelList.add(DeviceModel.TYPE_MODEL_TPS_TX_PAD);
			deviceModelList.add(DeviceModel.TYPE_MODEL_TPS_ASCII);
			break;

		// Six makers, TYPE_FACTORY_OTHER among them, share the ASCII model as their only TPS
		// entry. TYPE_FACTORY_DADI and TYPE_FACTORY_SEEWE have no RTK case, so they get the two
		// generic models there.
		case TYPE_FACTORY_ZHD:
		case TYPE_FACTORY_DADI:
		case TYPE_FACTORY_SEEWE:
		case TYPE_FACTORY_HUACE:
		case TYPE_FACTORY_TOPCON:
		case TYPE_FACTORY_OTHER:
			deviceModelList.add(DeviceModel.TYPE_MODEL_TPS_ASCII);
			break;

		// Four makers whose single TPS entry is the TX pad model.
		case TYPE_FACTORY_RIGS:
		case TYPE_FACTORY_ALLYNAV:
		case TYPE_FACTORY_JALREZA:
		case TYPE_FACTORY_TX_KQ:
			deviceModelList.add(DeviceModel.TYPE_MODEL_TPS_TX_PAD);
			break;

		// An empty list here is what getFactoryList reads as no TPS support for the maker.
		default:
			break;
		}
		
		return deviceModelList;
	}
	
	
	
	/**
	 * Returns the number given at construction, which fromCode matches on. It is not the ordinal:
	 * TYPE_FACTORY_GEO has ordinal 1 but code 0.
	 */
	public int getCode()
	{
		return code;
	}
	
	/**
	 * Maps each maker to the name shown for it. The name comes from a string resource through
	 * AppUtils, from a fixed literal, or from a choice on the app id or AppUtils.isChinese(), so
	 * it can differ between app builds and is worked out again on every call. Names are not
	 * unique. TYPE_FACTORY_M_XMAP and TYPE_FACTORY_ZX_XMAP both return XMAP, and several grouped
	 * cases share one resource. Constants without a case, TYPE_UNKNOWN among them, break out of
	 * the switch and get the literal Unknown.
	 */
	public String getDisplayName()
	{
		switch (this)
		{
		case TYPE_FACTORY_GEO:
			return AppUtils.getStringRes(R.string.string_factory_type_geo);

		case TYPE_FACTORY_STONEX:
			return AppUtils.getStringRes(R.string.string_factory_type_stonex);

		case TYPE_FACTORY_UNISTRONG:
			return AppUtils.getStringRes(R.string.string_factory_type_unistrong);

		case TYPE_FACTORY_ESURVEY:
			return AppUtils.getStringRes(R.string.string_factory_type_esurvey);

		case TYPE_FACTORY_UFO:
			return AppUtils.getStringRes(R.string.string_factory_type_ufo);

		case TYPE_FACTORY_GINTEC:
			return AppUtils.getStringRes(R.string.string_factory_type_gintec);

		case TYPE_FACTORY_GEOMAX:
			return AppUtils.getStringRes(R.string.string_factory_type_geomax);

		case TYPE_FACTORY_QIANXUN:
			return AppUtils.getStringRes(R.string.string_factory_type_qianxun);
		// Same resource as TYPE_FACTORY_QIANXUN, so only their model lists tell the two apart.
		case TYPE_FACTORY_QIANXUN_SDK:
			return AppUtils.getStringRes(R.string.string_factory_type_qianxun);

		case TYPE_FACTORY_SOUTH:
			return AppUtils.getStringRes(R.string.string_factory_type_south);
			
		case TYPE_FACTORY_SOUTH_KOLIDA:
			return AppUtils.getStringRes(R.string.string_factory_type_kolida);
			
		case TYPE_FACTORY_SOUTH_RENTALIX:
			return AppUtils.getStringRes(R.string.string_factory_type_rentalix);
			
		case TYPE_FACTORY_SOUTH_SANDING:
			return AppUtils.getStringRes(R.string.string_factory_type_sanding);
			
		case TYPE_FACTORY_SOUTH_TIANYU:
			return AppUtils.getStringRes(R.string.string_factory_type_tianyu);

		case TYPE_FACTORY_ZHD:
			return AppUtils.getStringRes(R.string.string_factory_type_hitarget);
			
		case TYPE_FACTORY_DADI:
			return "Dadi";
		
		case TYPE_FACTORY_SEEWE:
			// Picks between two literals with AppUtils.isChinese() instead of a string resource,
			// as TYPE_FACTORY_ALPHA_TJ and TYPE_FACTORY_HNKC also do.
			return (AppUtils.isChinese() ? "讯威" : "XunWei");

		case TYPE_FACTORY_ZHD_HUAXING:
			return AppUtils.getStringRes(R.string.string_factory_type_huaxing);

		case TYPE_FACTORY_ZHD_HISIND:
			return AppUtils.getStringRes(R.string.string_factory_type_hisind);

		case TYPE_FACTORY_ZHD_TS:
			return AppUtils.getStringRes(R.string.string_factory_type_ts);

		case TYPE_FACTORY_HUACE:
			return AppUtils.getStringRes(R.string.string_factory_type_huace);

		case TYPE_FACTORY_FOIF:
			return AppUtils.getStringRes(R.string.string_factory_type_foif);
			
		case TYPE_FACTORY_SPERO:
			return "Spero";

		case TYPE_FACTORY_PENTAX:
			return AppUtils.getStringRes(R.string.string_factory_type_pentax);

		case TYPE_FACTORY_TBNET:
			return AppUtils.getStringRes(R.string.string_factory_type_tbnet);

		case TYPE_FACTORY_RIGS:
			return AppUtils.getStringRes(R.string.string_factory_type_rigs);

		case TYPE_FACTORY_ZHUO_LIN:
			return AppUtils.getStringRes(R.string.string_factory_type_zhuolin);

		case TYPE_FACTORY_LING_YUN:
			return AppUtils.getStringRes(R.string.string_factory_type_ling_yun);

		case TYPE_FACTORY_KQGEO:
			return AppUtils.getStringRes(R.string.string_factory_type_kqgeo);

		case TYPE_FACTORY_HEMISPHERE:
			return AppUtils.getStringRes(R.string.string_factory_type_hemisphere);

		case TYPE_FACTORY_SOKKIA:
			return AppUtils.getStringRes(R.string.string_factory_type_sokkia);

		case TYPE_FACTORY_TOPCON:
			return AppUtils.getStringRes(R.string.string_factory_type_topcon);
		
		case TYPE_FACTORY_TRIMBLE:
			return AppUtils.getStringRes(R.string.string_factory_type_trimble);

		case TYPE_FACTORY_LEICA:
			return AppUtils.getStringRes(R.string.string_factory_type_leica);

		case TYPE_FACTORY_NIKON:
			return AppUtils.getStringRes(R.string.string_factory_type_nikon);

		case TYPE_FACTORY_EMLID_REACH:
			return AppUtils.getStringRes(R.string.string_factory_type_emlid_reach);
			
		case TYPE_FACTORY_TOPO_TECH:
			return "TopoTECH";
			
		case TYPE_FACTORY_GENEQ:
			return AppUtils.getStringRes(R.string.string_factory_type_geneq);
			
		case TYPE_FACTORY_GEODEX:
			return AppUtils.getStringRes(R.string.string_factory_type_geodex);


		// Both GEOBOX constants show one name, though rtkModels gives them different models.
		case TYPE_FACTORY_GEOBOX:
		case TYPE_FACTORY_GEOBOX_2:
			return AppUtils.getStringRes(R.string.string_factory_type_geobox);

		case TYPE_FACTORY_ALLYNAV:
            // The SMA and GEOCELL apps show their own literal names, and every other app uses the
            // resource. These are two of the app ids that also choose the model list in rtkModels.
            if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_ALLYNAV_SMA)
            {
                return "SMAJAYU";
            }
            else if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_ALLYNAV_GEOCELL)
            {
                return "GEOCELL";
            }
			return AppUtils.getStringRes(R.string.string_factory_type_allynav);

		case TYPE_FACTORY_ZX:
			return AppUtils.getStringRes(R.string.string_factory_type_zx);

		case TYPE_FACTORY_ZX_MERIDIAN:
			return AppUtils.getStringRes(R.string.string_factory_type_meridian);
			

		case TYPE_FACTORY_JALREZA:
			return AppUtils.getStringRes(R.string.string_factory_type_jalreza);
			
		case TYPE_FACTORY_PRECISE:
			return AppUtils.getStringRes(R.string.string_factory_type_precise);

		case TYPE_FACTORY_CLOUD_MAP:
			return AppUtils.getStringRes(R.string.string_factory_type_cloud_map);
			
		case TYPE_FACTORY_ZX_TOKNAV:
			return AppUtils.getStringRes(R.string.string_factory_type_tok_nav);
			
		case TYPE_FACTORY_TERSUS:
            // Only the TERSUS_BEIDOU app gets the literal; others, including both app ids tested
            // in rtkModels, use the resource.
            if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_TERSUS_BEIDOU)
            {
                return "山东北斗";
            }
            return AppUtils.getStringRes(R.string.string_factory_type_tersus);
			
		case TYPE_FACTORY_PRONIVO:
			return AppUtils.getStringRes(R.string.string_factory_type_pro_nivo);
			
		case TYPE_FACTORY_HOWAY_GIS:
			return AppUtils.getStringRes(R.string.string_factory_type_howay_gis);
			
		case TYPE_FACTORY_COM_NAV:
			return AppUtils.getStringRes(R.string.string_factory_type_com_nav);
			
		case TYPE_FACTORY_SINGULAR:
		case TYPE_FACTORY_SINGULAR_PAD:
		case TYPE_FACTORY_SINGULAR_SURVPAD:
			return AppUtils.getStringRes(R.string.string_factory_type_singular);

		case TYPE_FACTORY_GEOMATOS:
			return "GEOMATOS HOLDING GROUP";

		case TYPE_FACTORY_LOVD:
			return AppUtils.getStringRes(R.string.string_factory_type_lovd);

        case TYPE_FACTORY_YAO_YOU:
            return AppUtils.getStringRes(R.string.string_factory_type_yao_you);

		case TYPE_FACTORY_JANAK:
			return "Janak";

		case TYPE_FACTORY_TECHNOGIS:
			return "TechnoGIS GNSS";
			
		case TYPE_FACTORY_LEVEL_TEC:
			return "Leveltec";
			
		case TYPE_FACTORY_PRIMAGEO:
			return "PRIMAGEO";
			
		case TYPE_FACTORY_FIELDER:
			return "FIELDER";

		case TYPE_FACTORY_LOCATO:
			return "LOCATO";
			
		case TYPE_FACTORY_STELLA:
			return "STELLA";

		case TYPE_FACTORY_ISURVEY:
			return "爱测绘";


		case TYPE_FACTORY_SUPER_GIS:
			return "Super GIS";
			
		case TYPE_FACTORY_PILOTNAV:
			return "Pilotnav";
			
		case TYPE_FACTORY_STANrg:
			return "STANrg";

		case TYPE_FACTORY_RGK:
			return "RGK";
			
		case TYPE_FACTORY_ON4GO:
			return "on4go";

		case TYPE_FACTORY_FENNEL_CONSTRUCT:
			return AppUtils.getStringRes(R.string.string_factory_type_fennel_construct);
			
		case TYPE_FACTORY_ALPHA_GEO:
            // ART_GEO is tested before FOR_GEO. Any other app, including the SURPRO ids that
            // change the model list, uses the resource.
            if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_ART_GEO)
            {
                return "Art-Geo";
            }
            if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_FOR_GEO)
            {
                return "FORGEO";
            }
			return AppUtils.getStringRes(R.string.string_factory_type_alpha_geo);
			
		case TYPE_FACTORY_STONE:
			return AppUtils.getStringRes(R.string.string_factory_type_stone);
			
		case TYPE_FACTORY_GOOD_SURVEY:
			return AppUtils.getStringRes(R.string.string_factory_type_good_survey);

		case TYPE_FACTORY_LELYNAV:
			return AppUtils.getStringRes(R.string.string_factory_type_lelynav);

		case TYPE_FACTORY_ZX_SP:
			return "Spectra Precision";

		case TYPE_FACTORY_GEONAV:
		    // Two ZX app ids replace the default GEONAV literal; the model list is the same for
		    // all apps.
		    if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_ZX_NAVIGO)
            {
                return "GEONAVIK";
            }
            if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_ZX_FIELD_MAPPER)
            {
                return "SkyMapper";
            }
			return "GEONAV";
			
		case TYPE_FACTORY_KPL:
			return AppUtils.getStringRes(R.string.string_factory_type_kpl);

		case TYPE_FACTORY_ALPHA:
			return AppUtils.getStringRes(R.string.string_factory_type_alpha);

		case TYPE_FACTORY_ALPHA_TJ:
			return (AppUtils.isChinese() ? "中国铁建" : "TJ");

		case TYPE_FACTORY_SUNNAV:
		case TYPE_FACTORY_SUNNAV_P:
			return AppUtils.getStringRes(R.string.string_factory_type_sun_nav);

		case TYPE_FACTORY_NST:
			return "NST";

		case TYPE_FACTORY_GEO_PULSE:
			return "Geo Pulse";

		case TYPE_FACTORY_PRECISE_M:
			return "Precise";

		case TYPE_FACTORY_TX_VERTAX_NAV:
		case TYPE_FACTORY_VERTAX_NAV:
			return "VertaxNav";

		case TYPE_FACTORY_GEOFIX:
			return "GEOFIX";


		case TYPE_FACTORY_JIEBO:
			return AppUtils.getStringRes(R.string.string_factory_type_jie_bo);
			
		case TYPE_FACTORY_NORTH:
			return AppUtils.getStringRes(R.string.string_factory_type_north);
			
		case TYPE_FACTORY_ICEGPS:
			return AppUtils.getStringRes(R.string.string_factory_type_icegps);
			
		case TYPE_FACTORY_SHARE:
		    return AppUtils.getStringRes(R.string.string_factory_type_share);
			
		case TYPE_FACTORY_GREEN_VALLEY:
		    return AppUtils.getStringRes(R.string.string_factory_type_green_valley);

		case TYPE_FACTORY_LX:
			return AppUtils.getStringRes(R.string.string_factory_type_lx);

		case TYPE_FACTORY_RUNIONE:
			return AppUtils.getStringRes(R.string.string_factory_type_runione);
			
		case TYPE_FACTORY_ACCROBO:
			return "ACCROBO";
			
		case TYPE_FACTORY_M_XMAP:
			return "XMAP";
			
		case TYPE_FACTORY_JMS:
			return "JMS";

		case TYPE_FACTORY_TRUST:
			return "TRUST";

		case TYPE_FACTORY_HORIZON:
			return "HORIZON";

		case TYPE_FACTORY_GEO_POSITION:
		    // MUYA and LAYCOM get literals. This does not follow rtkModels, which tests a
		    // different app id, APP_ID_SURVEY_GEO_POSITION.
		    if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_GEO_POSITION_MUYA)
            {
                return "Muya";
            }
		    if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_GEO_POSITION_LAYCOM)
            {
                return "Laycom";
            }
			return AppUtils.getStringRes(R.string.string_factory_type_survey_space);

		case TYPE_FACTORY_MERIDIAN:
			return AppUtils.getStringRes(R.string.string_factory_type_meridian_gnss);

		case TYPE_FACTORY_NILAMTEC:
			return "Nilamtec Standalone GNSS";

		case TYPE_FACTORY_GUOQING:
			return "SurMap";
			
		case TYPE_FACTORY_INFIPAX:
			return "Infipax";

		case TYPE_FACTORY_DA_DAO:
			return AppUtils.getStringRes(R.string.string_factory_type_da_dao);

		case TYPE_FACTORY_SPHERE_FIX:
			return AppUtils.getStringRes(R.string.string_factory_type_sphere_fix);


		case TYPE_FACTORY_VERA:
			return AppUtils.getStringRes(R.string.string_factory_type_vera);

		case TYPE_FACTORY_GUIDE_MATE:
			return AppUtils.getStringRes(R.string.string_factory_type_guidemate);


		case TYPE_FACTORY_ZAELET:
			return "Zaelet";
			
		case TYPE_FACTORY_VECTOR:
			return "Vector";

		case TYPE_FACTORY_METTATEC:
			return "Mettatec";

		case TYPE_FACTORY_TECHGEO:
		case TYPE_FACTORY_TECH_GEO:
			return "TechGeo";

		case TYPE_FACTORY_HYPAI:
            return "海派海洋";

		case TYPE_FACTORY_GZG_GNSS:
			return "GZG-GNSS";

		case TYPE_FACTORY_GZG:
			return "GZG";

		case TYPE_FACTORY_INTEC:
			// Only the TX_INSURVEY app renames this maker, while rtkModels widens its list for
			// TX_INPAD instead.
			if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_TX_INSURVEY)
			{
				return "InSurvey";
			}
			return "Intec";

		case TYPE_FACTORY_APEKS:
			return "Apeks";

		case TYPE_FACTORY_TX_KQ:
			return "KanQ";

		case TYPE_FACTORY_VD:
			return "Vanavara Digital";

		case TYPE_FACTORY_ZOOM:
			return AppUtils.getStringRes(R.string.string_factory_type_zoom);

		case TYPE_FACTORY_ZX_KANQ:
			return AppUtils.getStringRes(R.string.string_factory_type_kanq);

		case TYPE_FACTORY_ZV_NAV:
			return AppUtils.getStringRes(R.string.string_factory_type_zvnav);

		case TYPE_FACTORY_MJ:
			return "MJ";
			
		case TYPE_FACTORY_YZBD:
			return AppUtils.getStringRes(R.string.string_factory_type_yzbd);

		case TYPE_FACTORY_QUECTEL:
			return AppUtils.getStringRes(R.string.string_factory_type_quectel);

		case TYPE_FACTORY_GEOSUN:
			return AppUtils.getStringRes(R.string.string_factory_type_geosun);

		case TYPE_FACTORY_HNKC:
			return AppUtils.isChinese() ? "华南勘察" : "HNKC" ;

		case TYPE_FACTORY_ZX_XMAP:
            return "XMAP";

		case TYPE_FACTORY_FMI:
            return "FEYMAN";

		case TYPE_FACTORY_YPP:
            return "亦辅平";

		case TYPE_FACTORY_DEBUG:
            return "Debug";

		case TYPE_FACTORY_OTHER:
			// Pairs with rtkModels, where the same app id cuts this maker's list to LOCAL_GPS.
			if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_MERIDIAN_NFIELD)
			{
				return "Nilamtec Built-in GNSS";
			}
			return AppUtils.getStringRes(R.string.string_factory_type_other);
		
		// TYPE_UNKNOWN and every constant without a case above, such as TYPE_FACTORY_HOWAY_GIS,
		// end here.
		default:
			break;
		}
		
		return "Unknown";
	}


	// 为未指定编号的常量依次分配编号
	private static class IdCounter
	{
	    /**
	     * Kept in a nested holder class because an enum's constructors may not use the enum's own
	     * non-constant static fields, while a nested class's static field is allowed. It is
	     * initialised on first use inside TYPE_UNKNOWN's constructor. Once every constant exists
	     * it holds 259, and no code in this enum reads it again.
	     */
	    private static int nextCode = 0;
	}
	
	/**
	 * Set once per constant by one of the two constructors. It is the unique key that fromCode
	 * searches for and getCode returns.
	 */
	private final int code;  
}
