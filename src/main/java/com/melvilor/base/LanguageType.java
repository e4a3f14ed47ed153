/*
 * Lists the app's selectable interface languages, each with an integer code that is stored and
 * looked up apart from declaration order. fromValue and fromId turn a stored code back into a
 * constant and fall back to automatic, while fromLegacyCode reads a separate, older numbering.
 * toLocale maps a constant to a java.util.Locale and caches it per constant. applyLocale pushes
 * that locale into a Context's resource configuration. getDisplayName gives each language's own
 * name, except automatic, whose label comes from string resources.
 */
package com.melvilor.base;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.singular.survey.R;

import java.util.Locale;

/**
 * Codes are not the declaration index. Codes 0 to 2 and 10 to 16 equal their index, codes 3 to 8
 * sit one slot later, and codes 18 to 44 sit one slot earlier. The Taiwan constant at index 3
 * holds 9, and no constant holds 17.
 */
public enum LanguageType {
	LANGUAGE_TYPE_AUTO(0),
	LANGUAGE_TYPE_ENGLISH(1),
	LANGUAGE_TYPE_CHINESE(2),
	LANGUAGE_TYPE_CHINESE_TAIWAN(9),
	LANGUAGE_TYPE_PROTUGUESE(3),
	LANGUAGE_TYPE_KOREAN(4),
	LANGUAGE_TYPE_POLISH(5),
	LANGUAGE_TYPE_ESPANOL(6),
	LANGUAGE_TYPE_TURKEY(7),
	LANGUAGE_TYPE_RUSSIAN(8),
	LANGUAGE_TYPE_ITALIAN(10),
	LANGUAGE_TYPE_JAPANESE(11),
	LANGUAGE_TYPE_HUNGARIAN(12),
	LANGUAGE_TYPE_SWEDEN(13),
	LANGUAGE_TYPE_SERBIAN(14),
	LANGUAGE_TYPE_GREECE(15),
	LANGUAGE_TYPE_FRENCH(16),
	LANGUAGE_TYPE_BULGARIAN(18),
	LANGUAGE_TYPE_SLOVAKIA(19),
	LANGUAGE_TYPE_CZECH(20),
	LANGUAGE_TYPE_PERSIAN(21),
	LANGUAGE_TYPE_VIETNAMESE(22),
	LANGUAGE_TYPE_GERMAN(23),
	LANGUAGE_TYPE_ROMANIAN(24),
	LANGUAGE_TYPE_INDONESIAN(25),
	LANGUAGE_TYPE_CAMBODIA(26),
	LANGUAGE_TYPE_UKRAINE(27),
	LANGUAGE_TYPE_LATVIAN(28),
	LANGUAGE_TYPE_ESTONIAN(29),
	LANGUAGE_TYPE_LITHUANIAN(30),
	LANGUAGE_TYPE_ARABIC(31),
	LANGUAGE_TYPE_FINNISH(32),
	LANGUAGE_TYPE_DUTCH(33),
	LANGUAGE_TYPE_DANISH(34),
	LANGUAGE_TYPE_THAI(35),
	LANGUAGE_TYPE_HEBREW(36),
	LANGUAGE_TYPE_KURMANCI(37),
	LANGUAGE_TYPE_KURDISH(38),
	LANGUAGE_TYPE_CROATIAN(39),
	LANGUAGE_TYPE_BOSNIAN(40),
	LANGUAGE_TYPE_BRAZIL_PORTUGAL(41),
	LANGUAGE_TYPE_UZBEKISTAN(42),
	LANGUAGE_TYPE_AZERBAIJANI(43),
	LANGUAGE_TYPE_SERBIAN_LATIN(44);

	/**
	 * Takes the code after the one the previously built constant set. The counter is held in a
	 * nested class because Java forbids an enum constructor from reading the enum's own
	 * non-constant static fields.
	 */
	LanguageType() {
        this.value = NextOrdinal.nextValue;
        NextOrdinal.nextValue = this.value + 1;
    }

	/**
	 * Stores the explicit code and moves the shared counter past it, so a constant declared next
	 * without a code would get value + 1, for example 45 after SERBIAN_LATIN(44).
	 */
	private LanguageType(int value) {
        this.value = value;
        LanguageType.NextOrdinal.nextValue = value+1;
    }
	
    /**
     * Returns the constant whose code equals value, or automatic when none does: negative codes,
     * 17, or anything above 44. Example: 1 hits the fast path at index 1. For 9, index 9 holds
     * code 8, so the loop scans and returns the Taiwan constant.
     */
    public static LanguageType fromValue(int value) {
        LanguageType[] modes = values();
        // Fast path when the value matches the declaration index
        if (value < modes.length && value >= 0 && modes[value].getValue() == value) {
            return modes[value];
        }

        // This linear scan is needed for every code that is not at its own index.
        for (LanguageType mode : modes) {
            if (mode.getValue() == value) {
                return mode;
            }
        }
        return LANGUAGE_TYPE_AUTO;
    }

    /**
     * Alias of fromValue with the same fallback to automatic.
     */
    public static LanguageType fromId(int value) {
        return fromValue(value);
    }

    /**
     * Same text as getDisplayName, so the automatic entry is localized here too.
     */
    public String getName() {
        return getDisplayName();
    }

    /**
     * Uses an older numbering unrelated to the codes above: 1 is Chinese, 2 is English and 3 is
     * Japanese. Every other code, 0 included, gives automatic. So fromLegacyCode(2) is English
     * while fromValue(2) is Chinese.
     */
    public static LanguageType fromLegacyCode(int code) {
		switch (code) {
			case 1:
				return LANGUAGE_TYPE_CHINESE;
			case 2:
				return LANGUAGE_TYPE_ENGLISH;
			case 3:
				return LANGUAGE_TYPE_JAPANESE;
			default:
				return LANGUAGE_TYPE_AUTO;
		}
	}

    public Locale toLocale() {
        // Fixed languages reuse the cached Locale instance. Automatic never stores one, so each
        // call reads the JVM default as it is at that moment.
        if (locale != null && this != LANGUAGE_TYPE_AUTO) {
            return locale;
        }

        Locale resolved;
		switch (this) {
			case LANGUAGE_TYPE_ENGLISH:
				resolved = Locale.ENGLISH;
				break;
			case LANGUAGE_TYPE_CHINESE:
				resolved = Locale.CHINESE;
				break;
			case LANGUAGE_TYPE_CHINESE_TAIWAN:
				resolved = Locale.TAIWAN;
				break;
			case LANGUAGE_TYPE_PROTUGUESE:
				resolved = new Locale("pt");
				break;
			case LANGUAGE_TYPE_KOREAN:
				resolved = Locale.KOREAN;
				break;
			case LANGUAGE_TYPE_POLISH:
				resolved = new Locale("pl");
				break;
			case LANGUAGE_TYPE_ESPANOL:
				resolved = new Locale("es");
				break;
			case LANGUAGE_TYPE_TURKEY:
				resolved = new Locale("tr");
				break;
			case LANGUAGE_TYPE_RUSSIAN:
				resolved = new Locale("ru");
				break;
			case LANGUAGE_TYPE_ITALIAN:
				resolved = new Locale("it");
				break;
			case LANGUAGE_TYPE_JAPANESE:
				resolved = new Locale("ja");
				break;
			case LANGUAGE_TYPE_HUNGARIAN:
				resolved = new Locale("hu");
				break;
			case LANGUAGE_TYPE_SWEDEN:
				resolved = new Locale("sv");
				break;
			case LANGUAGE_TYPE_SERBIAN:
				resolved = new Locale("sr");
				break;
			case LANGUAGE_TYPE_SERBIAN_LATIN:
				resolved = new Locale("se");
				break;
			case LANGUAGE_TYPE_GREECE:
		    	resolved = new Locale("el");
				break;
			case LANGUAGE_TYPE_FRENCH:
				resolved = new Locale("fr");
				break;
			case LANGUAGE_TYPE_BULGARIAN:
				resolved = new Locale("bg");
				break;
			case LANGUAGE_TYPE_SLOVAKIA:
				resolved = new Locale("sk");
				break;
			case LANGUAGE_TYPE_CZECH:
				resolved = new Locale("cs");
				break;
			case LANGUAGE_TYPE_PERSIAN:
				resolved = new Locale("fa");
				break;
			case LANGUAGE_TYPE_VIETNAMESE:
				resolved = new Locale("vi");
				break;
			case LANGUAGE_TYPE_GERMAN:
				resolved = new Locale("de");
				break;
			case LANGUAGE_TYPE_ROMANIAN:
				resolved = new Locale("ro");
				break;
			case LANGUAGE_TYPE_INDONESIAN:
				resolved = new Locale("in");
				break;
			case LANGUAGE_TYPE_CAMBODIA:
				resolved = new Locale("ca");
				break;
			case LANGUAGE_TYPE_UKRAINE:
				resolved = new Locale("uk");
				break;
			case LANGUAGE_TYPE_LATVIAN:
				resolved = new Locale("lv");
				break;
			case LANGUAGE_TYPE_ESTONIAN:
				resolved = new Locale("as");
				break;
			case LANGUAGE_TYPE_LITHUANIAN:
				resolved = new Locale("lt");
				break;
			case LANGUAGE_TYPE_ARABIC:
				resolved = new Locale("ar");
				break;
			case LANGUAGE_TYPE_FINNISH:
				resolved = new Locale("fi");
				break;
			case LANGUAGE_TYPE_DUTCH:
				resolved = new Locale("nl");
				break;
			case LANGUAGE_TYPE_DANISH:
				resolved = new Locale("da");
				break;
			case LANGUAGE_TYPE_THAI:
				resolved = new Locale("th");
				break;
			case LANGUAGE_TYPE_HEBREW:
				resolved = new Locale("he");
				break;
			case LANGUAGE_TYPE_KURMANCI:
				resolved = new Locale("ku");
				break;
			case LANGUAGE_TYPE_KURDISH:
				resolved = new Locale("kr");
				break;
			case LANGUAGE_TYPE_CROATIAN:
				resolved = new Locale("hr");
				break;
			case LANGUAGE_TYPE_BOSNIAN:
				resolved = new Locale("bo");
				break;
			case LANGUAGE_TYPE_BRAZIL_PORTUGAL:
				resolved = new Locale("br");
				break;
			case LANGUAGE_TYPE_UZBEKISTAN:
				resolved = new Locale("uz");
				break;
			case LANGUAGE_TYPE_AZERBAIJANI:
				resolved = new Locale("az");
				break;
			default:
				// Only automatic reaches this branch, since every other constant has a case.
				// Returning here skips the cache write below.
				return Locale.getDefault();
		}

		// The first call per constant fills the cache, and later calls get this same instance back
		// from the check above.
		locale = resolved;
		return locale;
	}

	/**
	 * Fixed languages return a hard-coded name written in that language, so a language list reads
	 * the same under any UI locale. Only automatic goes through string resources and follows the
	 * current locale.
	 */
	public String getDisplayName() {
		switch (this) {
			case LANGUAGE_TYPE_AUTO:
				return AppUtils.getStringRes(R.string.string_language_type_auto);
			case LANGUAGE_TYPE_ENGLISH:
				return "English";
			case LANGUAGE_TYPE_CHINESE:
				return "中文(简体)";
			case LANGUAGE_TYPE_CHINESE_TAIWAN:
		        return "中文(繁體)";
			case LANGUAGE_TYPE_PROTUGUESE:
		        return "Português";
			case LANGUAGE_TYPE_KOREAN:
		        return "한글";
			case LANGUAGE_TYPE_POLISH:
		        return "w języku polskim";
			case LANGUAGE_TYPE_ESPANOL:
		        return "Espanol";
			case LANGUAGE_TYPE_TURKEY:
		        return "Türkçe";
			case LANGUAGE_TYPE_RUSSIAN:
		        return "русский";
			case LANGUAGE_TYPE_ITALIAN:
		        return "Italiano";
			case LANGUAGE_TYPE_JAPANESE:
		        return "日本語";
			case LANGUAGE_TYPE_HUNGARIAN:
		        return "magyar";
			case LANGUAGE_TYPE_SWEDEN:
		        return "svenska";
			case LANGUAGE_TYPE_SERBIAN:
		        return "Српски (Цириллиц)";
			case LANGUAGE_TYPE_SERBIAN_LATIN:
                return "Serbian (Latin)";
			case LANGUAGE_TYPE_GREECE:
		        return "Ελληνικά";
			case LANGUAGE_TYPE_FRENCH:
		        return "Le français";
			case LANGUAGE_TYPE_BULGARIAN:
		        return "български";
			case LANGUAGE_TYPE_SLOVAKIA:
		        return "slovenský";
			case LANGUAGE_TYPE_CZECH:
		        return "čeština";
			case LANGUAGE_TYPE_PERSIAN:
		        return "فارسی"; 
			case LANGUAGE_TYPE_VIETNAMESE:
		        return "Tiếng Việt";
			case LANGUAGE_TYPE_GERMAN:
		        return "Deutsch";
			case LANGUAGE_TYPE_ROMANIAN:
		        return "Română";
			case LANGUAGE_TYPE_INDONESIAN:
		        return "bahasa Indonesia";
			case LANGUAGE_TYPE_CAMBODIA:
		        return "\u1780\u1798\u17d2\u1796\u17bb\u1787\u17b6\u17d4";
			case LANGUAGE_TYPE_UKRAINE:
		        return "Україна";
			case LANGUAGE_TYPE_LATVIAN:
		        return "Latvijas"; 
			case LANGUAGE_TYPE_ESTONIAN:
		        return "Eesti keel"; 
			case LANGUAGE_TYPE_LITHUANIAN:
		        return "Lietuva"; 
			case LANGUAGE_TYPE_ARABIC:
		        return "بالعربية"; 
			case LANGUAGE_TYPE_FINNISH:
		        return "Suomen kieli"; 
		    case LANGUAGE_TYPE_DUTCH:
		        return "Nederlands";
		    case LANGUAGE_TYPE_DANISH:
		        return "Dansk";
		    case LANGUAGE_TYPE_THAI:
		        return "ภาษาไทย";
		    case LANGUAGE_TYPE_HEBREW:
		        return "היברית";
		    case LANGUAGE_TYPE_KURMANCI:
		        return "Kurdish kurmanci";
		    case LANGUAGE_TYPE_KURDISH:
		        return "Kurdish sorani";
			case LANGUAGE_TYPE_CROATIAN:
				return "Hrvatska";
			case LANGUAGE_TYPE_BOSNIAN:
				return "Bosanski";
			case LANGUAGE_TYPE_BRAZIL_PORTUGAL:
				return "Brasil Portugal";
			case LANGUAGE_TYPE_UZBEKISTAN:
				return "Uzbekistan";
			case LANGUAGE_TYPE_AZERBAIJANI:
				return "Azərbaycan dili";
			default:
				return "";
		}
	}

	/**
	 * Writes toLocale() into the Configuration held by the context's Resources, then submits it
	 * with updateConfiguration. Resources looked up afterwards through that Resources object
	 * resolve against the new locale. For automatic, this means the JVM default at call time.
	 */
	public void applyLocale(Context context) {
		Resources resources = context.getResources();
		Configuration configuration = resources.getConfiguration();
		configuration.locale = toLocale();
		resources.updateConfiguration(configuration, resources.getDisplayMetrics());
	}

    // Next value handed to constants declared without an explicit value
    private static class NextOrdinal
    {
        /**
         * Starts at 0 by Java's default and is advanced by each constructor call as the constants
         * are built.
         */
        private static int nextValue;
    }
    /**
     * The stable code that fromValue matches, which is not the enum ordinal.
     */
    public int getValue()
    {
        return this.value;
    }
    private final int value;
    /**
     * Filled lazily by toLocale and stays null for automatic.
     */
    private Locale locale = null;
}
